package com.lorsatix.ftp.connector;

/**
 * Exceptions and error for file actions
 */
public class FileActionException extends FtpSessionException {
	/**
	 * The package-private constructor means only classes in this package, such as
	 * StateAction.testReply, can throw it.
	 */
	FileActionException () {
		
	}
}
