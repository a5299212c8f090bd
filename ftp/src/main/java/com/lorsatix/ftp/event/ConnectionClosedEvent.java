package com.lorsatix.ftp.event;

/**
 * The control connection was closed.
 */
public class ConnectionClosedEvent extends ConnectionControllerEvent {
	public ConnectionClosedEvent(Object source) {
		super(source);
	}
}
