package com.lorsatix.ftp.connector;

import com.lorsatix.ftp.event.ConnectionClosedEvent;
import com.lorsatix.ftp.event.ConnectionControllerEvent;
import com.lorsatix.ftp.event.ConnectionControllerListener;
import com.lorsatix.ftp.event.ConnectionFinishedEvent;
import com.lorsatix.ftp.event.ConnectionOpenedEvent;
import com.lorsatix.ftp.event.SignalHandler;
import com.lorsatix.ftp.protocol.ProtocolInterpretater;

import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns the control connection and runs the queued state actions on it, one after another, in
 * the order they were queued.
 */
public class ConnectionController implements Runnable {
	private String host = null;
	private int port = -1;

	/**
	 * Replaced by setControlConnection once the connection is protected by TLS.
	 */
	private volatile Socket sock = null;
	private volatile ProtocolInterpretater inter = null;

	private boolean secureSocket = false;
	private boolean secureDTPSock = false;

	private LinkedList<StateAction> transactionList = new LinkedList<StateAction>();
	private boolean newTransaction = false;
	private volatile boolean alive = false;

	private volatile StateAction currentStateAction = null;
	private volatile String dtpHost = null;
	private volatile int dtpPort = -1;
	private volatile String message = null;

	private ControllerSignal signal = new ControllerSignal(this);
	private List<ConnectionControllerListener> listeners =
			new CopyOnWriteArrayList<ConnectionControllerListener>();

	public ConnectionController(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/**
	 * Connects, reads the greeting, then runs the actions as setNewTransaction releases them.
	 * The monitor of this controller is held only while the queue is read, never while an action
	 * runs.
	 */
	public void run() {
		try {
			Socket s = Connector.getSocketFactory(secureSocket).createSocket(host, port);
			setControlConnection(s, new ProtocolInterpretater(s));
			inter.replay();
		} catch (Exception e) {
			sendMessage("Connection to " + host + ":" + port + " failed: " + e);
			close();
			return;
		}
		alive = true;
		fireEvent(new ConnectionOpenedEvent(this));
		sendMessage("Connected to " + host + ":" + port);
		while (alive) {
			StateAction action = null;
			try {
				action = nextStateAction();
			} catch (InterruptedException e) {
				return;
			}
			if (action == null) {
				return;
			}
			try {
				action.setSocket(sock);
				action.setInputStream(sock.getInputStream());
				action.setOutputStream(sock.getOutputStream());
				action.setProtocolInterpretater(inter);
				action.setSecureSocket(secureDTPSock);
				if (action instanceof FileActionStateAction) {
					((FileActionStateAction) action).setDTPHost(dtpHost);
					((FileActionStateAction) action).setDTPPort(dtpPort);
				}
				currentStateAction = action;
				action.performAction();
			} catch (EOFException e) {
				sendMessage(e.getMessage());
				close();
			} catch (Exception e) {
				sendMessage(e.toString());
			}
		}
	}

	/**
	 * Waits until actions are queued and released, and takes the first. Actions queued without a
	 * release wait for the next one. Returns null once the loop has been ended.
	 */
	private synchronized StateAction nextStateAction() throws InterruptedException {
		while (alive && !(newTransaction && !transactionList.isEmpty())) {
			wait();
		}
		if (!alive) {
			return null;
		}
		StateAction action = transactionList.removeFirst();
		if (transactionList.isEmpty()) {
			newTransaction = false;
		}
		return action;
	}

	public synchronized void addToTransactionList(StateAction action) {
		transactionList.add(action);
	}

	public synchronized void setNewTransaction(boolean mode) {
		newTransaction = mode;
		notifyAll();
	}

	public void setNewStateAction(boolean mode) {
		setNewTransaction(mode);
	}

	/**
	 * Hands over the control connection, as AuthenticationStateAction does with the TLS socket
	 * and its interpreter; the following actions run on them.
	 */
	public void setControlConnection(Socket sock, ProtocolInterpretater inter) {
		this.sock = sock;
		this.inter = inter;
	}

	/**
	 * Returns the action running, or between actions the last one run
	 * 
	 * @return the state action
	 */
	public StateAction getCurrentStateAction() {
		return currentStateAction;
	}

	public String getLocalAddress() {
		return sock.getLocalAddress().getHostAddress();
	}

	/**
	 * The server's data address from the last 227 reply, handed to the next file actions.
	 */
	public void setDTPAddress(String host, int port) {
		this.dtpHost = host;
		this.dtpPort = port;
	}

	public String getMessage() {
		return message;
	}

	public void addSignalHandler(SignalHandler handler) {
		signal.addSignalHandler(handler);
	}

	public void addConnectionControllerListener(ConnectionControllerListener listener) {
		listeners.add(listener);
	}

	public boolean isAlive() {
		return alive;
	}

	public void setSecureSocket(boolean mode) {
		this.secureSocket = mode;
	}

	public void setSecureDTPSock(boolean mode) {
		this.secureDTPSock = mode;
	}

	public void setKeystoreLocation(String location) {
		Connector.setKeystoreLocation(location);
	}

	public void setKeystorePassword(String password) {
		Connector.setKeystorePassword(password);
	}

	/**
	 * Closes the control connection and ends the loop.
	 */
	public void close() {
		endLoop();
		fireEvent(new ConnectionClosedEvent(this));
	}

	/**
	 * Ends the session: the loop ends and the connection is closed.
	 */
	public void finish() {
		endLoop();
		fireEvent(new ConnectionFinishedEvent(this));
	}

	private void endLoop() {
		synchronized (this) {
			alive = false;
			notifyAll();
		}
		try {
			if (sock != null) {
				sock.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void sendMessage(String msg) {
		message = msg;
		signal.signal();
	}

	private void fireEvent(ConnectionControllerEvent evt) {
		for (ConnectionControllerListener listener : listeners) {
			listener.connectionStateChanged(evt);
		}
	}
}
