/*
 * Builds an FTPConnector wired to recorders, as a test would use it: text the connector shows goes
 * into log, each connection state event goes into events, and every signal the handler receives
 * adds its folder to listings. A test creates a Session, calls login or drives the connector
 * itself, then polls these recorders through awaitLog and awaitListings. The log and lists are
 * thread-safe types, so the connector can append to them while a test reads them. The connector
 * works in a fresh temporary directory of its own, with passive transfers.
 */
package com.lorsatix.ftp;

import com.lorsatix.ftp.event.ConnectionControllerEvent;
import com.lorsatix.ftp.event.ConnectionControllerListener;
import com.lorsatix.ftp.event.SignalHandler;
import com.lorsatix.ftp.event.SignalHandlerFactory;
import com.lorsatix.ftp.folder.Folder;
import com.lorsatix.ftp.gui.GuiBridge;
import com.lorsatix.ftp.transfer.Transfer;
import com.lorsatix.ftp.transfer.TransferSignal;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An FTPConnector joined as a caller joins it, recording the log, the listings and the
 * connection events.
 */
public class Session {
	public final StringBuffer log = new StringBuffer();
	public final List<Folder> listings = new CopyOnWriteArrayList<Folder>();
	public final List<ConnectionControllerEvent> events =
			new CopyOnWriteArrayList<ConnectionControllerEvent>();
	public final Transfer transfer = new Transfer();
	public final File local;
	public final FTPConnector connector;

	public Session() throws Exception {
		// Each session gets a new empty directory, so downloaded files from one test never show up
		// in another.
		local = Files.createTempDirectory("ftplocal").toFile();
		connector = new FTPConnector(new GuiBridge() {
			public void append(String text) {
				log.append(text);
			}

			public void setForeground(Color color) {
			}
		});
		// passive by default: a failed active transfer keeps its port for the 10 s accept limit
		transfer.setPassive(true);
		connector.setTransfer(transfer);
		connector.setLocalCWD(local.getAbsolutePath());
		// The factory hands out this single handler on every call, and it casts each signal to
		// TransferSignal, so a signal of any other type would throw ClassCastException.
		final SignalHandler listing = s -> listings.add(((TransferSignal) s).getFolder());
		connector.setSignalHandlerFactory(new SignalHandlerFactory() {
			public SignalHandler getHandler() {
				return listing;
			}
		});
		connector.addConnectionControllerListener(new ConnectionControllerListener() {
			public void connectionStateChanged(ConnectionControllerEvent evt) {
				events.add(evt);
			}
		});
	}

	/**
	 * Logs alice in and waits for the first listing.
	 */
	public Session login(FtpTestServer server) throws Exception {
		connector.login("127.0.0.1", server.port, "2048", "alice", "secret");
		// Login counts as finished once the first listing arrives, not when the 230 reply is seen.
		awaitListings(1);
		return this;
	}

	public void awaitLog(String text) throws InterruptedException {
		FtpTestServer.await(text + " in log", () -> log.indexOf(text) >= 0);
	}

	public void awaitListings(int count) throws InterruptedException {
		FtpTestServer.await(count + " listings", () -> listings.size() >= count);
	}

	public Folder lastListing() {
		// Throws IndexOutOfBoundsException if no listing has arrived yet, because the index
		// becomes -1.
		return listings.get(listings.size() - 1);
	}

	public boolean hasEvent(Class<?> type) {
		// isInstance also matches subclasses of the given event type.
		return events.stream().anyMatch(type::isInstance);
	}
}
