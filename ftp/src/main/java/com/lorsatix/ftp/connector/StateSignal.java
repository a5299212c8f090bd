package com.lorsatix.ftp.connector;

import com.lorsatix.ftp.event.Signal;

/**
 * Signal of a state action, sent after each reply it reads.
 */
public class StateSignal extends Signal {
	private StateAction action = null;
	private String message = null;

	public void setStateAction(StateAction action) {
		this.action = action;
	}

	/**
	 * Returns the action whose interpreter holds the reply.
	 * 
	 * @return the state action
	 */
	public StateAction getStateAction() {
		return this.action;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
