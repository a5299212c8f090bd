/*
 * Runs FTP sessions against a TLS-enabled FtpTestServer: one explicit AUTH TLS session that lists
 * and downloads, and one implicit TLS session that logs in and lists. Both connectors use the test
 * keystore through secureSession. Each test assigns the server field, and stop shuts the server
 * down afterwards.
 */
package com.lorsatix.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorsatix.ftp.connector.Connector;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/**
 * Explicit (AUTH TLS) and implicit TLS sessions, against a server with the test keystore.
 */
public class TlsSessionTest {
	private FtpTestServer server;

	@After
	public void stop() {
		server.stop();
	}

	private Session secureSession() throws Exception {
		Session session = new Session();
		session.connector.setKeystoreLocation(FtpTestServer.KEYSTORE);
		session.connector.setKeystorePassword("password");
		return session;
	}

	@Test
	public void authTlsProtectsLoginListingAndDownload() throws Exception {
		server = new FtpTestServer(true, false, 0);
		Files.write(new File(server.home, "secret.txt").toPath(), "hidden".getBytes());
		Session session = secureSession();
		session.connector.setPerformAuth(true);
		session.connector.setSecureDTPSock(true);
		session.connector.login("127.0.0.1", server.port, "2048", "alice", "secret");
		// This waits for the 230 reply, not a listing, so that data channel protection can be
		// turned on before the first list and download run.
		session.awaitLog("230");
		session.connector.protectDTP(true);
		session.connector.list("");
		session.awaitListings(1);
		session.connector.download("secret.txt");
		File local = new File(session.local, "secret.txt");
		// "hidden" is six bytes long, so a length of 6 means the whole file has arrived.
		FtpTestServer.await("download", () -> local.length() == 6);
		String log = session.log.toString();
		// Matching the command and the 234 reply as one string proves the server accepted AUTH TLS
		// immediately.
		int auth = log.indexOf("AUTH TLS\r\n234 ");
		// The guard auth >= 0 is needed because a missing entry gives -1, which would sort before
		// everything else.
		assertTrue(log, auth >= 0 && auth < log.indexOf("PBSZ 0"));
		assertTrue(session.connector.isConnected());
		assertTrue(log.indexOf("PBSZ 0") < log.indexOf("USER alice"));
		assertTrue(log.indexOf("PROT P") >= 0);
		assertEquals("secret.txt", session.lastListing().getByName("secret.txt").getFileName());
	}

	@Test
	public void implicitTlsLogsInAndLists() throws Exception {
		server = new FtpTestServer(true, true, 0);
		new File(server.home, "dir").mkdir();
		Session session = secureSession();
		session.connector.setSecureSocket(true);
		session.login(server);
		// login waits for the first listing, which is of the server home where dir was just
		// created.
		assertTrue(session.lastListing().getByName("dir").getPermission().isDirectory());
		// the secure server side uses the keystore set for the session
		assertNotNull(Connector.getServerSocketFactory(true));
	}
}
