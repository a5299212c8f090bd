package com.lorsatix.ftp.connector;

/**
 * Exception throws during invalid parameters during transfer
 * parameter data transfer connection 
 */
public class TransferParamException extends Exception {

}
