package com.lorsatix.ftp.connector.factory;

import com.lorsatix.ftp.event.SignalHandler;
import com.lorsatix.ftp.transfer.Transfer;
import com.lorsatix.ftp.transfer.TransferAction;

/**
 * Makes the transfer action of a file command. The action reports its progress to the handler,
 * which may be null.
 */
public abstract class FileActionFactory {
	public abstract TransferAction newInstance(String fileName, SignalHandler handler,
			Transfer trans);

	protected TransferAction withHandler(TransferAction action, SignalHandler handler) {
		if (handler != null) {
			action.addSignalHandler(handler);
		}
		return action;
	}
}
