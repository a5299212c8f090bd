package com.lorsatix.ftp.connector;

import com.lorsatix.ftp.event.SignalHandler;
import com.lorsatix.ftp.protocol.ProtocolInterpretater;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Supposes to describe different states of ftp connection.
 * 
 */
public class StateAction {
	protected InputStream in = null;
	protected OutputStream out = null;

	protected ProtocolInterpretater inter;

	protected StateSignal signal = null;

	protected String name = null;
	protected String parameters = null;

	protected Socket sock = null;

	protected boolean secureSocket = false;

	protected boolean isRunning = false;

	public StateAction() {
		// Created here so handlers can be added before any other setup.
		this.signal = new StateSignal();
	}

	public void setSocket(Socket sock) {
		this.sock = sock;
	}

	public Socket getSocket() {
		return this.sock;
	}

	/**
	 * Sets the Secure Socket mode. Set true if ssl used.
	 * 
	 * @param mode
	 *            the secureSocket
	 */
	public void setSecureSocket(boolean mode) {
		this.secureSocket = mode;
	}

	public void setInputStream(InputStream in) throws Exception {
		this.in = in;
	}

	public void setOutputStream(OutputStream out) throws Exception {
		this.out = out;
	}

	public void setProtocolInterpretater(ProtocolInterpretater inter) {
		this.inter = inter;
	}

	public ProtocolInterpretater getProtocolInterpretater() {
		return this.inter;
	}

	public void addSignalHandler(SignalHandler handler) {
		this.signal.addSignalHandler(handler);
	}

	/**
	 * Returns true if the task is running
	 * 
	 * @return the isRunning
	 */
	public synchronized boolean isRunning() {
		return this.isRunning;
	}

	/**
	 * @param isRunning
	 *            the isRunning to set
	 */
	public synchronized void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}

	private void stateAction() throws Exception {

	}

	protected void message() {
		this.signal.setStateAction(this);
		this.signal.signal();
	}

	/**
	 * Reads one more reply without sending a command, for the second reply that follows a data
	 * transfer.
	 */
	protected synchronized void replayMessage() throws Exception {
		this.inter.replay();
		this.signal.setStateAction(this);
		this.signal.signal();
	}

	/**
	 * Performs a command and replays the result
	 * 
	 * @param name
	 *            command name
	 * @param params
	 *            command params
	 */
	public synchronized void command(String name, String params)
			throws Exception {
		// Each command reads exactly one reply. Handlers are signalled before testReply, so they
		// see error replies too.
		this.inter.command(name, params);
		this.inter.replay();
		this.message();
		this.testReply();
	}

	/**
	 * Tests the replay form server
	 * 
	 * @throws FtpSessionException
	 */
	protected void testReply() throws Exception {
		// Splits the code into digits. 550 gives 5 and 5, so it throws FileActionException; 500
		// throws SyntaxErrorException, 421 ConnectionsException and 530 AuthenticationException.
		// Codes below 400, and other second digits such as the 4 in 441, pass.
		int value = this.inter.getReplay().getValue();
		int d100 = value / 100;
		int d10 = (value - d100 * 100) / 10;

		if (d100 > 3) {
			switch (d10) {
			case 0:
				throw new SyntaxErrorException();
			case 2:
				throw new ConnectionsException();
			case 3:
				throw new AuthenticationException();
			case 5:
				throw new FileActionException();
			}
		}
	}

	/**
	 * FtpSessionException and its subclasses are dropped, since command already signalled the
	 * reply. Other exceptions still propagate.
	 */
	protected synchronized void singleCommandAction() throws Exception {
		try {
			this.command(this.name, this.parameters);
		} catch (FtpSessionException e) {

		}
	}

	/**
	 * Performs the actions
	 */
	public synchronized void performAction() throws Exception {

	}

	public void run() {

	}

}
