package com.lorsatix.ftp.transfer.processer;

import com.lorsatix.ftp.transfer.Transfer;
import com.lorsatix.ftp.transfer.TransferAction;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Saves the data of a download to localCWD/fileName. Type I keeps the bytes; any other type is
 * text, whose CRLF line ends become the local line end.
 */
public class SaveFileAction extends TransferAction {
	private String fileName = null;
	private Transfer trans = null;

	public SaveFileAction(String fileName, Transfer trans) {
		this.fileName = fileName;
		this.trans = trans;
	}

	@Override
	public void transfer(Socket socket) throws IOException {
		boolean text = !"I".equals(trans.getType());
		byte[] lineEnd = System.lineSeparator().getBytes();
		InputStream in = socket.getInputStream();
		long total = 0;
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(
				new File(localCWD, fileName)))) {
			byte[] buf = new byte[8192];
			boolean cr = false;
			int n;
			while ((n = in.read(buf)) != -1) {
				for (int i = 0; i < n && text; i++) {
					// a CR is held back until the next byte shows whether it ends a line
					if (cr && buf[i] == '\n') {
						out.write(lineEnd);
					} else {
						if (cr) {
							out.write('\r');
						}
						if (buf[i] != '\r') {
							out.write(buf[i]);
						}
					}
					cr = buf[i] == '\r';
				}
				if (!text) {
					out.write(buf, 0, n);
				}
				total += n;
				signal.setProgress(fileName, total, false);
				signal.signal();
			}
			if (cr) {
				out.write('\r');
			}
		}
		signal.setProgress(fileName, total, true);
		signal.signal();
	}
}
