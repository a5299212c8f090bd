/*
 * Runs the FTP login, sending USER and then PASS with the stored login parameters when the server
 * replies 331. performAction uses the action id to choose between this login sequence and a single
 * command whose name setCommandParams looked up in commandsByName.
 */
package com.lorsatix.ftp.connector;

/**
 * Performs the login to the FTP server and the directory commands
 */
public class LoginStateAction extends StateAction {
	private String user = null;
	private String pass = null;
	private boolean connected = false;
	private int id = 0;

	public static final String[] commandsByName = new String[] { "cwd", "cdup",
			"smnt", "printWD" };

	public int getIdByName(String name) {
		for (int i = 0; i < commandsByName.length; i++) {
			if (commandsByName[i].equals(name)) {
				return i;
			}
		}
		return -1;
	}

	public void setCommandParams(int id, String params) {
		if (id > -1 && id < commandsByName.length) {
			this.name = commandsByName[id];
		}
		this.parameters = params;
	}

	/**
	 * Sets connected state
	 * 
	 * @param mode
	 *            the connected state
	 */
	public void setConnected(boolean mode) {
		this.connected = mode;
	}

	public void setActionId(int id) {
		this.id = id;
	}

	public void setLoginParams(String user, String pass) {
		this.user = user;
		this.pass = pass;
	}

	@Override
	public synchronized void performAction() throws Exception {
		// Id 2 sends the one command set by setCommandParams and drops any FtpSessionException; id
		// 1 and every other id run the login.
		switch (this.id) {
		case 1:
			stateAction();
			break;

		case 2:
			singleCommandAction();
			break;

		default:
			stateAction();
		}
	}

	private void stateAction() throws Exception {
		this.message();
		this.command("user", this.user);

		// A reply other than 331 means no password was asked for, so handlers are only signaled
		// once more and PASS is not sent.
		if (this.inter.getReplay().getValue() != 331) {
			this.message();
		} else {
			if (this.inter.getReplay().getValue() == 230) {
				this.message();
				return;
			}
			this.command("pass", this.pass);
		}
	}

}
