/*
 * Runs real transfers between a Session and a fresh FtpTestServer: the listing made at login,
 * binary and text files in passive and active mode, append, recursive download and delete, and
 * abort. Results are checked on files in the server's home and in the session's local directory,
 * and the test waits for file lengths where a transfer must end first.
 */
package com.lorsatix.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorsatix.ftp.connector.FtpSessionException;
import com.lorsatix.ftp.folder.Folder;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Listings, file transfers in both types and both modes, recursion and abort, against a real
 * server.
 */
public class DataTransferTest {
	private static final byte[] BINARY = { 0, 1, '\r', '\n', 'x', '\n', (byte) 255 };
	private static final String NL = System.lineSeparator();

	private FtpTestServer server;
	private Session session;

	@Before
	public void start() throws Exception {
		server = new FtpTestServer();
		session = new Session();
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Uses the platform charset both ways; the test text is plain ASCII.
	 */
	private void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes());
	}

	private String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	/**
	 * Polls for up to 20 seconds until the file has exactly the given length.
	 */
	private void awaitFile(File file, long length) throws InterruptedException {
		FtpTestServer.await(file + " of " + length + " bytes",
				() -> file.length() == length);
	}

	@Test
	public void loginListsTheFirstDirectory() throws Exception {
		write(new File(server.home, "my file.txt"), "12345");
		new File(server.home, "sub").mkdir();
		session.login(server);
		Folder folder = session.lastListing();
		// The listing has exactly two entries, the file and sub, and each mode is the
		// ten-character form that Permission reads.
		assertEquals(2, folder.getFileList().getCount());
		Folder.DataSourceProfile file = folder.getByName("my file.txt");
		assertEquals(5, file.getSize());
		assertFalse(file.getPermission().isDirectory());
		assertTrue(file.getPermission().isOwnerRead());
		assertEquals("10", String.valueOf(file.getPermission().getMode().length()));
		assertTrue(folder.getByName("sub").getPermission().isDirectory());
		// checkDir gives the name for a directory and null for a file.
		assertEquals("sub", session.connector.checkDir("sub"));
		assertNull(session.connector.checkDir("my file.txt"));
		// The connector hands out the very Folder the session last received.
		assertTrue(session.connector.getFolder() == folder);
	}

	@Test
	public void binaryDownloadAndUploadKeepBytesPassive() throws Exception {
		Files.write(new File(server.home, "data.bin").toPath(), BINARY);
		Files.write(new File(session.local, "up.bin").toPath(), BINARY);
		session.transfer.setType("I");
		session.login(server);
		session.connector.download("data.bin");
		session.connector.upload("up.bin");
		awaitFile(new File(server.home, "up.bin"), BINARY.length);
		assertTrue(session.log.toString(), session.log.indexOf("PASV") >= 0);
		assertArrayEquals(BINARY, Files.readAllBytes(new File(session.local, "data.bin").toPath()));
		assertArrayEquals(BINARY, Files.readAllBytes(new File(server.home, "up.bin").toPath()));
	}

	@Test
	public void textDownloadAndAppendConvertLineEndsActive() throws Exception {
		write(new File(server.home, "notes.txt"), "one\ntwo\n");
		write(new File(session.local, "more.txt"), "three\n");
		// Active mode with a free local port: the PORT argument starts with the loopback address
		// 127,0,0,1, followed by the two port bytes.
		session.transfer.setPassive(false);
		session.transfer.setType("A");
		session.connector.login("127.0.0.1", server.port, FtpTestServer.freePort(), "alice", "secret");
		session.awaitListings(1);
		session.connector.download("notes.txt");
		session.connector.append("more.txt");
		session.awaitLog("APPE more.txt");
		FtpTestServer.await("append", () -> new File(server.home, "more.txt").length() > 0);
		assertTrue(session.log.indexOf("PORT 127,0,0,1,") >= 0);
		assertTrue(session.log.indexOf("TYPE A") >= 0);
		// In type A the server sends each LF line end as CRLF, and saving turns each CRLF into the
		// local separator.
		assertEquals("one" + NL + "two" + NL, read(new File(session.local, "notes.txt")));
	}

	@Test
	public void appendAddsToTheRemoteFile() throws Exception {
		write(new File(server.home, "log.txt"), "abc");
		write(new File(session.local, "log.txt"), "def");
		session.transfer.setType("I");
		session.login(server);
		session.connector.append("log.txt");
		// Three bytes on the server plus three appended give six bytes, abcdef.
		awaitFile(new File(server.home, "log.txt"), 6);
		assertEquals("abcdef", read(new File(server.home, "log.txt")));
	}

	@Test
	public void recursiveDownloadMirrorsAndDeleteRemovesATree() throws Exception {
		write(new File(server.home, "tree/a.txt"), "a");
		write(new File(server.home, "tree/sub/b.txt"), "bb");
		session.transfer.setType("I");
		session.login(server);
		// refused (550): the walk must not go on in the parent directory
		session.connector.recursiveAction("missing", "delete");
		// The whole tree is mirrored locally, including the nested sub folder.
		session.connector.recursiveAction("tree", "download");
		awaitFile(new File(session.local, "tree/sub/b.txt"), 2);
		awaitFile(new File(session.local, "tree/a.txt"), 1);
		session.connector.recursiveAction("tree", "delete");
		FtpTestServer.await("tree deleted", () -> !new File(server.home, "tree").exists());
	}

	@Test
	public void abortStopsARunningDownload() throws Exception {
		// This replacement server limits alice's downloads to 50000 bytes a second, so the 1000000
		// zero bytes take about 20 seconds and the abort comes mid-transfer.
		server.stop();
		server = new FtpTestServer(false, false, 50000);
		Files.write(new File(server.home, "big.bin").toPath(), new byte[1000000]);
		session.transfer.setType("I");
		session.login(server);
		session.connector.download("big.bin");
		File local = new File(session.local, "big.bin");
		// Abort goes out only after some bytes have reached the local file, so the transfer is
		// running.
		FtpTestServer.await("transfer started", () -> local.length() > 0);
		try {
			session.connector.abort();
		} catch (FtpSessionException e) {
			// the 426 of the broken transfer may come before the reply to ABOR
		}
		session.awaitLog("ABOR");
		session.connector.pwd();
		// PWD followed directly by its 257 in the log shows the replies are back in step after the
		// abort.
		session.awaitLog("PWD\r\n257 ");
		assertTrue(local.length() < 1000000);
		// abort after an action that made no transfer sends ABOR alone
		session.connector.mkdir("made");
		session.awaitLog("MKD made\r\n257 ");
		session.connector.abort();
	}
}
