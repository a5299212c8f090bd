package com.lorsatix.ftp.transfer.processer;

import com.lorsatix.ftp.connector.Connector;
import com.lorsatix.ftp.connector.StateAction;
import com.lorsatix.ftp.transfer.Transfer;
import com.lorsatix.ftp.transfer.TransferAction;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

/**
 * Opens one data connection and runs the transfer action on it. Passive mode connects to the
 * server's address; active mode listens on the local port for the server.
 */
public class DataTransferProcesser implements Runnable {
	private String host = null;
	private int port = -1;
	private boolean secureSocket = false;
	private ServerSocket server = null;
	private volatile Socket socket = null;
	private StateAction stateAction = null;
	private TransferAction transferAction = null;
	private volatile boolean accepted = false;
	private volatile boolean closed = false;

	/**
	 * Passive mode: connects to the host and port of the 227 reply. The transfer action reads the
	 * transfer's type itself.
	 */
	public DataTransferProcesser(String host, int port, Transfer trans) {
		this.host = host;
		this.port = port;
	}

	/**
	 * Active mode: setPort must follow.
	 */
	public DataTransferProcesser(Transfer trans) {
	}

	/**
	 * Binds the listening socket at once, so it is ready before the command goes out. The
	 * server gets 10 seconds to connect.
	 */
	public void setPort(int port) throws IOException {
		server = Connector.getServerSocketFactory(false).createServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(port));
		server.setSoTimeout(10000);
	}

	/**
	 * With TLS the data connection is protected too, and this side is the TLS client in both
	 * modes (RFC 4217).
	 */
	public void setSecureSocket(boolean mode) {
		this.secureSocket = mode;
	}

	public void setStateAction(StateAction action) {
		this.stateAction = action;
	}

	public void setTransferAction(TransferAction action) {
		this.transferAction = action;
	}

	public boolean isAccepted() {
		return accepted;
	}

	public boolean isClosed() {
		return closed;
	}

	public void run() {
		try {
			if (server == null) {
				socket = Connector.getSocketFactory(secureSocket).createSocket(host, port);
			} else {
				Socket plain = server.accept();
				socket = !secureSocket ? plain
						: ((SSLSocketFactory) Connector.getSocketFactory(true)).createSocket(plain,
								plain.getInetAddress().getHostAddress(), plain.getPort(), true);
			}
			accepted = true;
			transferAction.transfer(socket);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
			closed = true;
			// wakes the state action that waits for the end of the transfer
			synchronized (stateAction) {
				stateAction.notifyAll();
			}
		}
	}

	/**
	 * Closes the data connection and the listening socket; a transfer still running ends.
	 */
	public void close() {
		try {
			if (server != null) {
				server.close();
			}
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
