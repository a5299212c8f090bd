package com.lorsatix.ftp.transfer.processer;

import com.lorsatix.ftp.transfer.Transfer;
import com.lorsatix.ftp.transfer.TransferAction;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Sends localCWD/fileName for an upload, append or unique store. Type I keeps the bytes; any
 * other type is text, whose line ends, LF or CRLF, go as CRLF.
 */
public class SendFileAction extends TransferAction {
	private String fileName = null;
	private Transfer trans = null;

	public SendFileAction(String fileName, Transfer trans) {
		this.fileName = fileName;
		this.trans = trans;
	}

	@Override
	public void transfer(Socket socket) throws IOException {
		boolean text = !"I".equals(trans.getType());
		OutputStream out = new BufferedOutputStream(socket.getOutputStream());
		long total = 0;
		try (InputStream in = new FileInputStream(new File(localCWD, fileName))) {
			byte[] buf = new byte[8192];
			byte last = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				for (int i = 0; i < n && text; i++) {
					if (buf[i] == '\n' && last != '\r') {
						out.write('\r');
					}
					out.write(buf[i]);
					last = buf[i];
				}
				if (!text) {
					out.write(buf, 0, n);
				}
				total += n;
				signal.setProgress(fileName, total, false);
				signal.signal();
			}
		}
		out.flush();
		signal.setProgress(fileName, total, true);
		signal.signal();
	}
}
