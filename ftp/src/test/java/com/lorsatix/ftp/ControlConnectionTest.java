/*
 * Runs a Session's connector against a fresh FtpTestServer for each test and checks the control
 * dialogue through the session's log and recorded events. It covers login, password masking, a
 * refused connection, directory and file commands, quit and finishing a session. Checks wait with
 * awaitLog or FtpTestServer.await instead of reading results straight after each call.
 */
package com.lorsatix.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorsatix.ftp.event.ConnectionClosedEvent;
import com.lorsatix.ftp.event.ConnectionFinishedEvent;
import com.lorsatix.ftp.event.ConnectionOpenedEvent;
import com.lorsatix.ftp.event.SignalHandler;
import com.lorsatix.ftp.event.SignalHandlerFactory;

import java.io.File;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Login, directory commands and the end of a session, against a real server.
 */
public class ControlConnectionTest {
	private FtpTestServer server;
	private Session session;

	/**
	 * Every test gets a new server with its own temporary home and a new session, so files and
	 * events do not carry over.
	 */
	@Before
	public void start() throws Exception {
		server = new FtpTestServer();
		session = new Session();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void namedLoginShowsDialogueWithPasswordMasked() throws Exception {
		session.login(server);
		session.awaitLog("230");
		assertTrue(session.log.toString(), session.log.indexOf("USER alice") >= 0);
		// The logged dialogue shows the password masked and never in clear.
		assertTrue(session.log.indexOf("PASS ******") >= 0);
		assertFalse(session.log.indexOf("secret") >= 0);
		assertTrue(session.connector.isConnected());
		assertTrue(session.hasEvent(ConnectionOpenedEvent.class));
	}

	@Test
	public void anonymousLogin() throws Exception {
		// With a null user and password, the connector sends USER anonymous.
		session.connector.login("127.0.0.1", server.port, "2048", null, null);
		session.awaitLog("230");
		assertTrue(session.log.indexOf("USER anonymous") >= 0);
	}

	@Test
	public void connectorWithoutBridgeOrTransferLogsInAndLists() throws Exception {
		new File(server.home, "dir").mkdir();
		FTPConnector c = new FTPConnector();
		// This handler ignores every signal, so the folder comes from the connector alone. Login
		// still lists the home, and checkDir returns the name of a directory.
		c.setSignalHandlerFactory(new SignalHandlerFactory() {
			public SignalHandler getHandler() {
				return s -> { };
			}
		});
		c.login("127.0.0.1", server.port, FtpTestServer.freePort(), "alice", "secret");
		FtpTestServer.await("listing", () -> c.getFolder() != null);
		assertTrue(c.isConnected());
		assertEquals("dir", c.checkDir("dir"));
	}

	@Test
	public void wrongPasswordShows530AndSessionGoesOn() throws Exception {
		// A 530 for a wrong password leaves the control connection open: PWD is still sent and no
		// closed event fires.
		session.connector.login("127.0.0.1", server.port, "2048", "alice", "wrong");
		session.awaitLog("530");
		session.connector.pwd();
		session.awaitLog("PWD");
		assertFalse(session.hasEvent(ConnectionClosedEvent.class));
	}

	@Test
	public void refusedConnectionIsReportedAndClosed() throws Exception {
		// Port 0 picks a free port, and closing the socket at once leaves nothing listening there,
		// so the connection is refused.
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		session.connector.login("127.0.0.1", port, "2048", "alice", "secret");
		session.awaitLog("failed");
		FtpTestServer.await("closed event", () -> session.hasEvent(ConnectionClosedEvent.class));
		assertFalse(session.connector.isConnected());
	}

	@Test
	public void directoryAndFileCommands() throws Exception {
		File home = server.home;
		new File(home, "old.txt").createNewFile();
		new File(home, "gone.txt").createNewFile();
		new File(home, "empty").mkdir();
		session.login(server);
		FTPConnector c = session.connector;
		c.mkdir("made");
		// the 257 of MKD names the new folder, not the current one
		session.awaitLog("MKD made");
		assertEquals("/", c.getRemoteCWD());
		c.cwd("made");
		c.pwd();
		session.awaitLog("\"/made\"");
		// The remote working directory follows the PWD replies: "/made" after cwd made, and "/"
		// again after cdup.
		FtpTestServer.await("RemoteCWD /made", () -> "/made".equals(c.getRemoteCWD()));
		c.cdup();
		c.pwd();
		FtpTestServer.await("RemoteCWD /", () -> "/".equals(c.getRemoteCWD()));
		c.rename("old.txt", "new.txt");
		c.delete("gone.txt");
		c.removedir("empty");
		// noop runs on the last action, which must have ended
		session.awaitLog("RMD empty");
		c.noop();
		session.awaitLog("NOOP");
		// The server's home is checked on disk, so each command must have run on the server and
		// not only been logged.
		assertTrue(new File(home, "made").isDirectory());
		assertTrue(new File(home, "new.txt").exists());
		assertFalse(new File(home, "old.txt").exists());
		assertFalse(new File(home, "gone.txt").exists());
		assertFalse(new File(home, "empty").exists());
	}

	@Test
	public void quitClosesAndANewLoginWorks() throws Exception {
		// The same connector logs in again after QUIT. Two listings and two opened events show
		// that both sessions ran.
		session.login(server);
		session.connector.quit();
		FtpTestServer.await("closed event", () -> session.hasEvent(ConnectionClosedEvent.class));
		assertTrue(session.log.indexOf("QUIT") >= 0);
		session.connector.login("127.0.0.1", server.port, "2048", "alice", "secret");
		session.awaitListings(2);
		assertEquals(2, session.events.stream().filter(e -> e instanceof ConnectionOpenedEvent).count());
	}

	@Test
	public void finishSessionFiresFinished() throws Exception {
		// finishSession is checked through ConnectionFinishedEvent, not through the
		// ConnectionClosedEvent that quit gives.
		session.login(server);
		session.connector.finishSession();
		FtpTestServer.await("finished event",
				() -> session.hasEvent(ConnectionFinishedEvent.class));
	}
}
