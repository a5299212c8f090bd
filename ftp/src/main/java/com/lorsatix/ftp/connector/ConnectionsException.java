package com.lorsatix.ftp.connector;

/**
 * Error from the connection, a 4x2 or 5x2 reply
 */
public class ConnectionsException extends FtpSessionException {
	ConnectionsException() {

	}
}
