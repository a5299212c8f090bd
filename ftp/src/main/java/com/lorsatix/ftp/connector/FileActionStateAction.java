package com.lorsatix.ftp.connector;

import com.lorsatix.ftp.connector.factory.FileActionFactory;
import com.lorsatix.ftp.event.SignalHandler;
import com.lorsatix.ftp.event.SignalHandlerFactory;
import com.lorsatix.ftp.protocol.ProtocolInterpretater;
import com.lorsatix.ftp.transfer.Transfer;
import com.lorsatix.ftp.transfer.TransferAction;
import com.lorsatix.ftp.transfer.processer.DataTransferProcesser;
import com.lorsatix.ftp.transfer.processer.ListingAction;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements FTP file action procedures
 */
public class FileActionStateAction extends StateAction {
	private String fileName = null;
	private int id = 0;
	private String command = null;
	private SignalHandlerFactory factory = null;
	private SignalHandler handler = null;
	private SignalHandler handlerProc = null;
	private SignalHandler listingHandler = null;
	private String sockHost = null;
	private Transfer trans = null;
	private boolean openDataTransfer = false;
	private int sockPort = -1;
	private int userPort = -1;
	private String username = null;
	private String password = null;
	private Thread thread = null;
	private boolean openDataConnection = false;
	private String localCWD = null;
	private boolean isConnectionError = false;
	private boolean urlConnect = false;

	private boolean verbose = false;

	private DataTransferProcesser proc = null;
	private StateSignal procSignal = new StateSignal();

	private FileActionFactory saveFileFactory = null;
	private FileActionFactory sendFileFactory = null;

	private ExecutorService pool = null;

	/**
	 * The index into this array is the id used by setCommandParams and getIdByName, so reordering
	 * changes what an id means.
	 */
	public static final String[] commandsByName = new String[]{"upload","storeUniq", "download",
			"list", "append", "renameFrom",	"renameTo", "delete", "removeDir", "makeDir", "abort", "restart"};
	
	public FileActionStateAction() {
		// Any value of the property, even an empty one, turns on timing output.
		if(System.getProperty("com.lorsatix.ftp.debug") != null){
			verbose = true;
		}
	}
	public void setSaveFileActionFactory(FileActionFactory factory) {
		this.saveFileFactory = factory;
	}

	public void setSendFileActionFactory(FileActionFactory factory) {
		this.sendFileFactory = factory;
	}

	public void setExecutorService(ExecutorService service) {
		this.pool = service;
	}

	/**
	 * Returns executor service
	 * 
	 * @return ExecutorService
	 */
	public ExecutorService getExecutorService() {
		return this.pool;
	}

	public void setSignalHandlerFactory(SignalHandlerFactory factory) {
		this.factory = factory;
	}

	public void setDTPSignalHandler(SignalHandler handler) {
		this.handler = handler;
	}

	public void setProcSignalHandler(SignalHandler handlerProc) {
		this.handlerProc = handlerProc;
		procSignal.addSignalHandler(handlerProc);
	}
	
	public void setListingSignalHandler(SignalHandler l) {
		this.listingHandler = l;
	}

	public void setTransfer(Transfer trans) {
		this.trans = trans;
	}

	/**
	 * Returns the Transfer object
	 * 
	 * @return the Transfer
	 */
	public Transfer getTransfer() {
		return this.trans;
	}

	public synchronized void setDTPHost(String host) {
		this.sockHost = host;
	}

	/**
	 * Returns the host name for the DTP connection
	 * 
	 * @return dtp host name
	 */
	public String getDTPHost() {
		return this.sockHost;
	}

	/**
	 * Returns the port of the connection
	 * 
	 * @return the port
	 */
	public int getDTPPort() {
		return this.sockPort;
	}

	public synchronized void setDTPPort(int port) {
		this.sockPort = port;
	}

	public void setUsername(String name) {
		this.username = name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUserDTPPort(int port) {
		this.userPort = port;
	}

	public void setOpenDataTransfer(boolean mode) {
		this.openDataTransfer = mode;
	}

	public void setLocalCWD(String cwd) {
		this.localCWD = cwd;
	}

	public int getIdByName(String name) {
		for (int i = 0; i < commandsByName.length; i++) {
			if (commandsByName[i].equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * An out-of-range id keeps the previous name but still replaces the parameters.
	 */
	public void setCommandParams(int id, String params) {
		if (id > -1 && id < commandsByName.length) {
			this.name = commandsByName[id];
		}

		this.parameters = params;
	}

	public void setActionId(int id) {
		this.id = id;
	}

	/**
	 * Interrupts the executor and closes the processor of the last transfer first, if there was
	 * one, since a server may read no command while it sends, then sends abort to the server.
	 * Holding the monitor keeps the waiting transfer from reading a reply or going on before the
	 * abort has its reply.
	 */
	public synchronized void terminate() throws Exception {
		try {
			if (this.pool != null)
				this.pool.shutdownNow ();
			if (this.proc != null)
				this.proc.close();
			this.command("abort", null);
		} catch (InterruptedException e) {

		}
	}

	@Override
	public synchronized void performAction() throws Exception {
		// 1 runs a file transfer and 2 sends one command with session errors ignored. Any other id
		// does nothing.
		switch (this.id) {
		case 1:
			stateAction();
			break;

		case 2:
			singleCommandAction();
			break;

		default:
			break;
		}
	}

	private synchronized void stateAction() throws Exception {
		this.fileAction(this.name, this.parameters);
	}

	private synchronized void fileAction(String command, String params)
	throws Exception {
		StringBuffer listBuffer = null;
		int id = -1;
		// The scan keeps the last matching entry. The id stays -1 when no name matches, and then
		// no transfer action is chosen.
		ProtocolInterpretater.CommandID[] cmds = inter.commandId;
		for (int k = 0; k < cmds.length; k++) {
			if (command.equals(cmds[k].commandName)) {
				id = cmds[k].commandId;
			}
		}
		// A listing is collected into a buffer that starts with CRLF.
		if (command.startsWith("list")) {
			listBuffer = new StringBuffer("\r\n");
		}
		transfer(this.proc, params, id, listBuffer);

		// After the data connection closes, reads the server's second reply for the transfer and
		// signals it.
		this.replayMessage();

	}

	private void sendMsg(String msg) {
		procSignal.setStateAction(this);
		procSignal.setMessage(msg + "\r\n");
		procSignal.signal();
	}

	/**
	 * Each call makes a new processor and keeps it in the proc field, which terminate closes.
	 * Passive mode connects to the host and port given by the server; active mode uses userPort.
	 */
	private synchronized void transfer(DataTransferProcesser proc,
			String params, int id, StringBuffer listBuffer) throws Exception {
		if (trans.isPassive()) {
			proc = new DataTransferProcesser(sockHost, sockPort, trans);
			if(verbose)System.out.println("Data Transfer Processor time:"+System.currentTimeMillis());
		} else {
			proc = new DataTransferProcesser(trans);
			proc.setPort(userPort);
			if(verbose)System.out.println("Data Transfer Processor time:"+System.currentTimeMillis());
		}
		this.proc = proc;
		proc.setSecureSocket(this.secureSocket);
		sendMsg("Data Transfer Processer created");
		proc.setStateAction(this);

		TransferAction act = null;

		// These ids come from the interpreter's command table: 1 uses the save factory, 2 the send
		// factory, 3 a listing.
		switch (id) {
		case 1:
			act = this.saveFileFactory.newInstance(params, handler, trans);
			break;
		case 2:
			act = this.sendFileFactory.newInstance(params, handler, trans);
			break;
		case 3:
			act = new ListingAction(listBuffer);
			act.addSignalHandler(this.factory.getHandler());
			act.addSignalHandler(this.listingHandler);
			break;
		default:
			break;
		}

		act.setLocalCWD(this.localCWD);
		proc.setTransferAction(act);

		// Each transfer gets a fresh single-thread executor, which replaces the previous one in
		// the pool field. It is shut down at once, so its thread ends with the processor.
		this.pool = Executors.newSingleThreadExecutor ();
		this.pool.execute ( proc );
		this.pool.shutdown ( );

		// The processor is started before the command is sent, because the server may open or
		// expect the data connection as soon as the command arrives.
		this.command(this.name, params);

		// wait up to sleepTime ms for the data connection to be accepted
		int sleepTime = 10000;
		// The loop sleeps interval ms between checks, so it makes at most 100 of them.
		int time = 0;
		int interval = 100;
		synchronized (this) {
			try {
				while (time < sleepTime && !proc.isAccepted ( )) {
					Thread.sleep(interval);
					time += interval;
				}
			} catch (InterruptedException e) {
				// Restores the interrupt flag for callers; the acceptance check below then decides
				// the outcome.
				Thread.currentThread().interrupt();
				e.printStackTrace();
			}
		}

		// Without a data connection the close wait below would never end, so the processor and
		// executor are stopped and the call fails.
		if (!proc.isAccepted ( )) {
			if(verbose)System.out.println("Processor not Accepted, shutdown");
			proc.close ( );
			this.pool.shutdownNow ( );
			throw new FtpSessionException();
		}
		if (!proc.isClosed()) {
			if(verbose)System.out.println("wait for Processor closed");
			// wait releases this object's monitor between checks and returns every 100 ms to
			// recheck, rather than relying on a notify.
			synchronized (this) {
				while (!proc.isClosed( ))
					this.wait(100);
			}
		}

		if(verbose)System.out.println("Finish action time:"+System.currentTimeMillis());

	}

}
