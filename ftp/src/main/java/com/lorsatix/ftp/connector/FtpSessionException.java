package com.lorsatix.ftp.connector;

/**
 * Is thrown during the FTPSession.
 */
public class FtpSessionException extends Exception {
    /**
     * Base type for the reply errors thrown by StateAction.testReply; catching it also catches
     * them.
     */
    public FtpSessionException(){
    	
    }
    public FtpSessionException ( String msg ){
    	super ( msg );
    }
}
