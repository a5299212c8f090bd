package com.lorsatix.ftp.event;

/**
 * Hands out the handler that each new listing reports to.
 */
public abstract class SignalHandlerFactory {
	public abstract SignalHandler getHandler();
}
