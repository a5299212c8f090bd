/*
 * Sends QUIT through the inherited command method, then closes the connection controller if it is
 * still alive.
 */
package com.lorsatix.ftp.connector;

/**
 * Logging out from ftp server
 */
public class LogoutStateAction extends StateAction {
	ConnectionController connection = null;

	public LogoutStateAction() {

	}

	public LogoutStateAction(ConnectionController connection) {
		this.connection = connection;
	}

	@Override
	public synchronized void performAction() throws Exception {
		command("quit", null);
		if (this.connection.isAlive()) {
			this.connection.close();
		}
	}
}
