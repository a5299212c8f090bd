package com.lorsatix.ftp.transfer;

import com.lorsatix.ftp.event.Signal;
import com.lorsatix.ftp.folder.Folder;

/**
 * Signal of a data transfer: the folder of a listing, or the progress of a file.
 */
public class TransferSignal extends Signal {
	private Folder folder = null;
	private String fileName = null;
	private long bytes = 0;
	private boolean finished = false;

	public void setFolder(Folder folder) {
		this.folder = folder;
	}

	public Folder getFolder() {
		return folder;
	}

	/**
	 * Sets the file, the bytes moved so far, and whether the file is done.
	 */
	public void setProgress(String fileName, long bytes, boolean finished) {
		this.fileName = fileName;
		this.bytes = bytes;
		this.finished = finished;
	}

	public String getFileName() {
		return fileName;
	}

	public long getBytes() {
		return bytes;
	}

	public boolean isFinished() {
		return finished;
	}
}
