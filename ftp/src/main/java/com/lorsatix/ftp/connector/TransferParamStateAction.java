/*
 * Sends the transfer parameter commands chosen by the Transfer's value marks, in commandsByName
 * order. In active mode it first encodes the local host and data port as the port value.
 * FtpSessionException and TransferParamException are dropped in performAction.
 */
package com.lorsatix.ftp.connector;

import com.lorsatix.ftp.transfer.Transfer;

/**
 * Sets transfer parameters to the FTP server
 * 
 */
public class TransferParamStateAction extends StateAction {

	private Transfer trans = null;
	private int port = -1;
	private String numHost = null;

	public static final String[] commandsByName = new String[] { "passive",
			"port", "mode", "type", "structure" };

	public TransferParamStateAction() {

	}

	public TransferParamStateAction(Transfer trans, int port) {
		this.trans = trans;
		this.port = port;
	}

	/**
	 * Sets the transfer object
	 * 
	 * @param trans
	 *            the Transfer
	 */
	public void setTransfer(Transfer trans) {
		this.trans = trans;
	}

	/**
	 * Sets the port
	 * 
	 * @param port
	 *            the port
	 */
	public void setDTPPort(int port) {
		this.port = port;
	}

	@Override
	public synchronized void performAction() throws Exception {
		try {
			stateAction();
		} catch (FtpSessionException e) {

		} catch(TransferParamException e){
			
		}
	}

	private void stateAction() throws Exception {
		System.out.println(this.trans.isPassive() ? "Passive action" : "");

		// Only active mode needs PORT, so the encoded address is stored into the transfer before
		// the values array is built.
		if (!this.trans.isPassive()) {
			this.numHost = inter.getEncodedHostAddress(this.port);
			this.trans.setPort(this.numHost);
		}

		boolean[] marks = this.trans.createValuesMarks();
		String[] values = this.trans.createValuesArray();

		// Mark 0 sends the passive command when it is true, whereas each later command is sent
		// only when its mark is false.
		if (marks[0])
			command(commandsByName[0], values[0]);
		for (int i = 1; i < marks.length; i++) {
			if (!marks[i])
				command(commandsByName[i], values[i]);
		}

	}
}
