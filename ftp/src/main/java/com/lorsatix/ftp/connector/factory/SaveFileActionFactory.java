/*
 * Wraps a download's file name and transfer in a SaveFileAction, attaching the progress handler
 * only when it is not null.
 */
package com.lorsatix.ftp.connector.factory;

import com.lorsatix.ftp.event.SignalHandler;
import com.lorsatix.ftp.transfer.Transfer;
import com.lorsatix.ftp.transfer.TransferAction;
import com.lorsatix.ftp.transfer.processer.SaveFileAction;

/**
 * Makes the action that saves a download.
 */
public class SaveFileActionFactory extends FileActionFactory {
	@Override
	public TransferAction newInstance(String fileName, SignalHandler handler, Transfer trans) {
		// FileActionStateAction calls this factory when the interpreter's command table gives id
		// 1.
		return withHandler(new SaveFileAction(fileName, trans), handler);
	}
}
