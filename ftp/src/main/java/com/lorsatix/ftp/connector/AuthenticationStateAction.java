package com.lorsatix.ftp.connector;

import com.lorsatix.ftp.protocol.ProtocolInterpretater;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Protects the control connection with TLS (AUTH TLS, RFC 4217) and sets the protection of the
 * data connections (PROT).
 */
public class AuthenticationStateAction extends StateAction {
	private ConnectionController controller = null;
	private String keystoreLocation = null;
	private String keystorePassword = null;
	private int id = 0;

	/**
	 * The index into this array is the id accepted by setCommandParams.
	 */
	public static final String[] commandsByName = new String[] { "authentication",
			"bufferSize", "protection" };

	public AuthenticationStateAction(ConnectionController controller) {
		this.controller = controller;
	}

	public void setKeystoreLocation(String location) {
		this.keystoreLocation = location;
	}

	public void setKeystorePassword(String password) {
		this.keystorePassword = password;
	}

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

	public void setActionId(int id) {
		this.id = id;
	}

	@Override
	public synchronized void performAction() throws Exception {
		// 2 sends one command, such as PROT; any other id runs the authentication.
		switch (this.id) {
		case 2:
			singleCommandAction();
			break;

		default:
			stateAction();
		}
	}

	/**
	 * After 234 the control connection is wrapped in TLS and handed to the controller; PBSZ 0
	 * already goes over TLS.
	 */
	private void stateAction() throws Exception {
		this.message();
		this.command("authentication", "TLS");
		if (this.inter.getReplay().getValue() != 234) {
			return;
		}
		Connector.setKeystoreLocation(keystoreLocation);
		Connector.setKeystorePassword(keystorePassword);
		SSLSocketFactory factory = (SSLSocketFactory) Connector.getSocketFactory(true);
		SSLSocket secure = (SSLSocket) factory.createSocket(this.sock,
				this.sock.getInetAddress().getHostAddress(), this.sock.getPort(), true);
		secure.startHandshake();
		setSocket(secure);
		setProtocolInterpretater(new ProtocolInterpretater(secure));
		controller.setControlConnection(secure, this.inter);
		this.command("bufferSize", "0");
	}
}
