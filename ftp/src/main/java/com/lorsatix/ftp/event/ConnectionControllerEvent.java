package com.lorsatix.ftp.event;

import java.util.EventObject;

/**
 * A change of the control connection; its source is the ConnectionController.
 */
public class ConnectionControllerEvent extends EventObject {
	public ConnectionControllerEvent(Object source) {
		super(source);
	}
}
