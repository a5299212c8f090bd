package com.lorsatix.ftp.event;

/**
 * Receives the signals that the connector, the controller and the actions send.
 */
public interface SignalHandler {
	public void handleSignal(Signal signal);
}
