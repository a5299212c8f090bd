package com.lorsatix.ftp.event;

/**
 * The control connection was opened.
 */
public class ConnectionOpenedEvent extends ConnectionControllerEvent {
	public ConnectionOpenedEvent(Object source) {
		super(source);
	}
}
