package com.lorsatix.ftp.beans;

import com.lorsatix.ftp.FTPConnector;
import com.lorsatix.ftp.connector.ConnectorSignal;
import com.lorsatix.ftp.event.ConnectionControllerListener;
import com.lorsatix.ftp.event.Signal;
import com.lorsatix.ftp.event.SignalHandler;
import com.lorsatix.ftp.event.SignalHandlerFactory;
import com.lorsatix.ftp.folder.Folder;
import com.lorsatix.ftp.gui.GuiBridge;
import com.lorsatix.ftp.transfer.Transfer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The client window's way to the FTPConnector. The connector's checked exceptions are printed
 * here, since the window calls these methods without try.
 */
public class FTPConnectorBean {
	private FTPConnector connector = null;

	private PropertyChangeSupport changes = new PropertyChangeSupport(this);

	private String host = null;

	private int port = -1;

	private String user = null;

	private String password = null;

	private boolean anonymous = false;

	private boolean passive = false;

	private String localFileName = null;

	private String remoteFileName = null;

	private File currentFile = null;

	private Folder folder = null;

	private ExecutorService worker = Executors.newSingleThreadExecutor();

	/**
	 * Counts the finished listings, so the worker can wait for the one it asked for.
	 */
	private AtomicInteger listings = new AtomicInteger();

	/**
	 * Makes the connector. Each 257 reply then fires "RemoteCWD" with the current directory, and so
	 * does each finished listing, as its listeners rebuild the window's remote path box.
	 */
	public void initConnector(GuiBridge bridge) throws Exception {
		connector = new FTPConnector(bridge);
		connector.addConnectorSignalHandler(new SignalHandler() {
			public void handleSignal(Signal signal) {
				int state = ((ConnectorSignal) signal).getConnectorState();
				if (state == 257 || state == ConnectorSignal.LISTING_FINISHED) {
					changes.firePropertyChange("RemoteCWD", null, connector.getRemoteCWD());
				}
				if (state == ConnectorSignal.LISTING_FINISHED) {
					listings.incrementAndGet();
				}
			}
		});
	}

	public FTPConnector getConnector() {
		return connector;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	public void setListingHandlerFactory(SignalHandlerFactory factory) {
		connector.setSignalHandlerFactory(factory);
	}

	public void addConnectionControllerListener(ConnectionControllerListener listener) {
		connector.addConnectionControllerListener(listener);
	}

	public void setTransfer(Transfer trans) {
		connector.setTransfer(trans);
	}

	/**
	 * Sets the handler of the file transfers' progress.
	 */
	public void setSignalHandler(SignalHandler handler) {
		connector.setSignalHandler(handler);
	}

	public void setSecureDTPSock(boolean secure) {
		connector.setSecureDTPSock(secure);
	}

	public void prot(boolean prot) {
		connector.protectDTP(prot);
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}

	public void setPassive(boolean passive) {
		this.passive = passive;
	}

	/**
	 * Logs in anonymously when anonymous is set; active transfers use local port 2048.
	 */
	public void login() {
		try {
			connector.getTransfer().setPassive(passive);
			connector.login(host, port, "2048", anonymous ? null : user, password);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void disconnect() {
		try {
			connector.quit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void changeRemoteCWD(String dir) {
		try {
			connector.cwd(dir);
			connector.pwd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cdup() {
		try {
			connector.cdup();
			connector.pwd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void listRemoteFolder() {
		try {
			connector.list("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void mkdir(String dirName) {
		try {
			connector.mkdir(dirName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void rename(String oldName, String newName) {
		try {
			connector.rename(oldName, newName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the remote file, or the whole tree when the last listing shows a directory.
	 */
	public void delete() {
		remoteFileAction("delete");
	}

	/**
	 * Downloads the remote file, or mirrors the whole tree when the last listing shows a
	 * directory.
	 */
	public void download() {
		remoteFileAction("download");
	}

	/**
	 * Runs on the bean's own thread, one action after another, since a tree's walk waits for its
	 * listings and the window's listing handler needs the monitor that the window's caller holds.
	 * A delete or a tree's walk ends with a listing of the current folder, for the window's list;
	 * the next action waits for it, since a walk would take it for the listing of its own folder.
	 */
	private void remoteFileAction(final String action) {
		final String name = remoteFileName;
		final boolean directory = connector.checkDir(name) != null;
		worker.execute(new Runnable() {
			public void run() {
				try {
					if (directory) {
						connector.recursiveAction(name, action);
					} else if ("delete".equals(action)) {
						connector.delete(name);
					} else {
						connector.download(name);
					}
					if (directory || "delete".equals(action)) {
						int before = listings.get();
						connector.list("");
						while (listings.get() == before) {
							Thread.sleep(100);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void upload() {
		try {
			connector.upload(localFileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setLocalCWD(String localCWD) {
		connector.setLocalCWD(localCWD);
	}

	public void setLocalFileName(String name) {
		this.localFileName = name;
	}

	public void setRemoteFileName(String name) {
		this.remoteFileName = name;
	}

	public String getRemoteFileName() {
		return remoteFileName;
	}

	public void setCurrentFile(File file) {
		this.currentFile = file;
	}

	public void setFolder(Folder folder) {
		this.folder = folder;
	}

	/**
	 * Returns the last listing
	 * 
	 * @return the folder
	 */
	public Folder getFolder() {
		return folder;
	}
}
