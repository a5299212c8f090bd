package com.lorsatix.ftp.connector.factory;

import com.lorsatix.ftp.event.SignalHandler;
import com.lorsatix.ftp.transfer.Transfer;
import com.lorsatix.ftp.transfer.TransferAction;
import com.lorsatix.ftp.transfer.processer.SendFileAction;

/**
 * Makes the action that sends a file for upload, append and unique store.
 */
public class SendFileActionFactory extends FileActionFactory {
	@Override
	public TransferAction newInstance(String fileName, SignalHandler handler, Transfer trans) {
		return withHandler(new SendFileAction(fileName, trans), handler);
	}
}
