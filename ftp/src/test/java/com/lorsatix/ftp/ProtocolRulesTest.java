/*
 * Tests the pieces under a session without an FTP server. ProtocolInterpretater and Replay run
 * against a loopback pair written to by hand, Folder parses a listing string, and the send and
 * save actions convert line ends. One test uses a fake server that greets once and then hangs up.
 */
package com.lorsatix.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorsatix.ftp.event.ConnectionClosedEvent;
import com.lorsatix.ftp.folder.Folder;
import com.lorsatix.ftp.protocol.ProtocolInterpretater;
import com.lorsatix.ftp.protocol.Replay;
import com.lorsatix.ftp.transfer.Transfer;
import com.lorsatix.ftp.transfer.processer.SaveFileAction;
import com.lorsatix.ftp.transfer.processer.SendFileAction;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The rules under the sessions: reading replies, parsing listings and addresses, and the line ends
 * of text transfers.
 */
public class ProtocolRulesTest {

	/**
	 * Two ends of a loopback connection.
	 */
	private static Socket[] pair() throws Exception {
		// The listening socket closes once it has accepted; the two connected ends stay open.
		try (ServerSocket server = new ServerSocket(0)) {
			Socket client = new Socket("127.0.0.1", server.getLocalPort());
			return new Socket[] { client, server.accept() };
		}
	}

	@Test
	public void repliesAreReadWholeAndCommandsWritten() throws Exception {
		Socket[] ends = pair();
		OutputStream server = ends[1].getOutputStream();
		server.write("230-Welcome\r\n 230 inside\r\n230 Done\r\n200 Next\r\n".getBytes());
		ProtocolInterpretater inter = new ProtocolInterpretater(ends[0]);
		Replay replay = inter.getReplay();
		assertEquals("", replay.getCommand());
		inter.replay();
		assertEquals(230, replay.getValue());
		assertEquals("230-Welcome\r\n 230 inside\r\n230 Done", replay.getLine());
		inter.replay();
		assertEquals(200, replay.getValue());
		// Parameters with spaces go out as they are, empty parameters give the bare verb, and the
		// last command is kept without CRLF.
		inter.command("cwd", "my dir");
		inter.command("noop", "");
		BufferedReader sent = new BufferedReader(new InputStreamReader(ends[1].getInputStream()));
		assertEquals("CWD my dir", sent.readLine());
		assertEquals("NOOP", sent.readLine());
		assertEquals("NOOP", replay.getCommand());
		// 2048 is 8 times 256 plus 0, so the port bytes are 8,0.
		assertEquals("127,0,0,1,8,0", inter.getEncodedHostAddress(2048));
	}

	@Test(expected = ProtocolException.class)
	public void passiveReplyWithoutAddressIsRefused() throws Exception {
		Socket[] ends = pair();
		// The first 227 carries 127,0,0,1 and port 8*256+1 = 2049. The second has no address, so
		// its doPort throws the expected ProtocolException.
		ends[1].getOutputStream().write("227 Entering Passive Mode (127,0,0,1,8,1)\r\n227 No\r\n".getBytes());
		ProtocolInterpretater inter = new ProtocolInterpretater(ends[0]);
		inter.replay();
		inter.getReplay().doPort();
		assertEquals("127.0.0.1", inter.getReplay().getHost());
		assertEquals(2049, inter.getReplay().getPort());
		inter.replay();
		inter.getReplay().doPort();
	}

	@Test
	public void serverClosingTheConnectionClosesTheSession() throws Exception {
		try (ServerSocket fake = new ServerSocket(0)) {
			Session session = new Session();
			session.connector.login("127.0.0.1", fake.getLocalPort(), "2048", "alice", "secret");
			// The fake server greets, reads one command line and closes. The session must then log
			// the end of stream and fire the closed event.
			try (Socket s = fake.accept()) {
				s.getOutputStream().write("220 hello\r\n".getBytes());
				new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
			}
			FtpTestServer.await("closed event", () -> session.hasEvent(ConnectionClosedEvent.class));
			session.awaitLog("Connection closed by server");
		}
	}

	@Test
	public void listingLinesAreParsed() {
		// The blank first line and the total line give no entry. The double space inside a name is
		// kept, and a date with a year in place of the time is read as it stands.
		Folder folder = new Folder("\r\ntotal 2\r\n"
				+ "drwxr-xr-x 2 owner group 4096 Jan 01 12:00 two  words\r\n"
				+ "-rw-r----- 1 ann staff 10 Feb 2 2020 f.txt\r\n");
		assertEquals(2, folder.getFileList().getCount());
		Folder.DataSourceProfile dir = (Folder.DataSourceProfile) folder.getFileList().get(0);
		assertEquals("two  words", dir.getFileName());
		assertTrue(dir.getPermission().isDirectory());
		assertTrue(dir.getPermission().isOwnerExecute());
		Folder.DataSourceProfile file = folder.getByName("f.txt");
		assertEquals("ann", file.getOwner());
		assertEquals("staff", file.getGroup());
		assertEquals("Feb 2 2020", file.getDate());
		assertTrue(file.getPermission().isOwnerWrite());
		assertFalse(file.getPermission().isOwnerExecute());
		assertNull(folder.getByName("none"));
	}

	@Test
	public void textTransfersConvertLineEnds() throws Exception {
		File dir = Files.createTempDirectory("text").toFile();
		// The bare LF gains a CR, the CRLF stays as it is, and the final c gets no line end.
		Files.write(new File(dir, "out.txt").toPath(), "a\nb\r\nc".getBytes());
		Transfer text = new Transfer();
		text.setType("A");
		Socket[] ends = pair();
		SendFileAction send = new SendFileAction("out.txt", text);
		send.setLocalCWD(dir.getPath());
		send.transfer(ends[0]);
		// Closing the sending end lets readAllBytes return.
		ends[0].close();
		assertEquals("a\r\nb\r\nc", new String(ends[1].getInputStream().readAllBytes()));

		ends = pair();
		// CRLF becomes the local separator and the lone CR before c stays. The trailing CR, held
		// back until end of stream, is still written.
		ends[1].getOutputStream().write("a\r\nb\rc\r\n\r".getBytes());
		ends[1].close();
		SaveFileAction save = new SaveFileAction("in.txt", text);
		save.setLocalCWD(dir.getPath());
		save.transfer(ends[0]);
		String nl = System.lineSeparator();
		assertEquals("a" + nl + "b\rc" + nl + "\r", Files.readString(new File(dir, "in.txt").toPath()));
	}
}
