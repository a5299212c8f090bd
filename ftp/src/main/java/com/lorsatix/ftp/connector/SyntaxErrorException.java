package com.lorsatix.ftp.connector;

/**
 * Error from connection 
 * syntax
 */
public class SyntaxErrorException extends FtpSessionException {
    /**
     * The package-private constructor limits throwing to this package, such as
     * StateAction.testReply.
     */
    SyntaxErrorException (){
    	
    }
}
