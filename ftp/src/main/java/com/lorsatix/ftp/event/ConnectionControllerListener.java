package com.lorsatix.ftp.event;

/**
 * Told when the control connection opens, closes or its session finishes.
 */
public abstract class ConnectionControllerListener {
	public abstract void connectionStateChanged(ConnectionControllerEvent evt);
}
