package com.lorsatix.ftp.connector;

import com.lorsatix.ftp.FTPConnector;
import com.lorsatix.ftp.event.Signal;

/**
 * Describes the signal generated from Connector.
 */
public class ConnectorSignal extends Signal {

	/**
	 * 220, 250 and 550 match FTP reply codes. 750 lies outside the 1xx–5xx reply range, so it
	 * cannot clash with a server reply.
	 */
	public static final int CONNECTED = 220; // Confirmation of server being connected
												
	public static final int CWD_CHANGED = 250; // Confirmation of a current
												// working directory change
	public static final int CWD_CHANGED_ERROR = 550; // Operation failed change
														// of the current
														// working directory
	public static final int LISTING_FINISHED = 750; // Signals the end of a data
													// stream

	private int state = 0;
	private FTPConnector connector = null;

	public ConnectorSignal() {

	}

	public ConnectorSignal(FTPConnector connector) {
		this.connector = connector;
	}

	public void setConnector(FTPConnector connector) {
		this.connector = connector;
	}
	
	/**
	 * Returns the connector generating this Signal
	 * 
	 * @return the connector
	 */
	public FTPConnector getConnector() {
		return this.connector;
	}

	/**
	 * Defaults to 0, which matches none of the constants above.
	 */
	public void setConnectorState(int state) {
		this.state = state;
	}

	/**
	 * Returns the connector state
	 * 
	 * @return the connector state
	 */
	public int getConnectorState() {
		return this.state;
	}
}
