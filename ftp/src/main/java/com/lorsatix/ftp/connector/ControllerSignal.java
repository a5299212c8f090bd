package com.lorsatix.ftp.connector;

import com.lorsatix.ftp.event.Signal;

/**
 * Describes Signal propagating the state of communication object
 *
 */
public class ControllerSignal extends Signal{
	private ConnectionController controller = null;
	
	public ControllerSignal ( ) {
		
	}
	/**
	 * The no-argument constructor leaves the controller null until setController is called.
	 */
	public ControllerSignal (ConnectionController controller) {
		this.controller = controller;
	}
	public void setController (ConnectionController controller) {
		this.controller = controller;
	}
	
	/**
	 * Returns ConnectionController object, which sent this signal.
	 * 
	 * @return the controller
	 */
	public ConnectionController getController() {
		return this.controller;
	}
}
