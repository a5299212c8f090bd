/*
 * Reads a LIST transfer from the data connection as UTF-8 in 4096-character chunks until the
 * server closes it, then parses the whole text into a Folder and signals it.
 */
package com.lorsatix.ftp.transfer.processer;

import com.lorsatix.ftp.folder.Folder;
import com.lorsatix.ftp.transfer.TransferAction;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Reads a LIST reply from the data connection and signals the parsed folder.
 */
public class ListingAction extends TransferAction {
	private StringBuffer buffer = null;

	/**
	 * The buffer is appended to and never cleared, so any text already in it is parsed with the
	 * listing.
	 */
	public ListingAction(StringBuffer buffer) {
		this.buffer = buffer;
	}

	@Override
	public void transfer(Socket socket) throws IOException {
		Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
		char[] chars = new char[4096];
		int n;
		while ((n = in.read(chars)) != -1) {
			buffer.append(chars, 0, n);
		}
		signal.setFolder(new Folder(buffer.toString()));
		signal.signal();
	}
}
