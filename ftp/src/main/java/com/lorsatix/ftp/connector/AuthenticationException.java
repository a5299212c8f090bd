package com.lorsatix.ftp.connector;

/**
 * Error from authentication and accounting, a 4x3 or 5x3 reply
 */
public class AuthenticationException extends FtpSessionException {
	AuthenticationException() {

	}
}
