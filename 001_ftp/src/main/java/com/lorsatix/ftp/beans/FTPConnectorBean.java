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

	/**
	 * Makes the connector; each 257 reply then fires "RemoteCWD" with the new directory.
	 */
	public void initConnector(GuiBridge bridge) throws Exception {
		connector = new FTPConnector(bridge);
		connector.addConnectorSignalHandler(new SignalHandler() {
			public void handleSignal(Signal signal) {
				if (((ConnectorSignal) signal).getConnectorState() == 257) {
					changes.firePropertyChange("RemoteCWD", null, connector.getRemoteCWD());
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
		try {
			if (connector.checkDir(remoteFileName) != null) {
				connector.recursiveAction(remoteFileName, "delete");
			} else {
				connector.delete(remoteFileName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads the remote file, or mirrors the whole tree when the last listing shows a
	 * directory.
	 */
	public void download() {
		try {
			if (connector.checkDir(remoteFileName) != null) {
				connector.recursiveAction(remoteFileName, "download");
			} else {
				connector.download(remoteFileName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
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
