package com.lorsatix.ftp.transfer;

import com.lorsatix.ftp.event.SignalHandler;

import java.io.IOException;
import java.net.Socket;

/**
 * The work done on one data connection: a listing, or a file saved or sent.
 */
public abstract class TransferAction {
	protected TransferSignal signal = new TransferSignal();
	protected String localCWD = null;

	public void addSignalHandler(SignalHandler handler) {
		signal.addSignalHandler(handler);
	}

	public void setLocalCWD(String cwd) {
		this.localCWD = cwd;
	}

	/**
	 * Called by the DataTransferProcesser with the open data connection, which it closes
	 * afterwards.
	 */
	public abstract void transfer(Socket socket) throws IOException;
}
