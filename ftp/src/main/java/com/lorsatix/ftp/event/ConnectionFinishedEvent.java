package com.lorsatix.ftp.event;

/**
 * The session was finished.
 */
public class ConnectionFinishedEvent extends ConnectionControllerEvent {
	public ConnectionFinishedEvent(Object source) {
		super(source);
	}
}
