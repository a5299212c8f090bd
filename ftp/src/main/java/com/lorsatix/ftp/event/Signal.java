package com.lorsatix.ftp.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of every signal. It keeps its handlers and calls them in the order they were added.
 */
public class Signal {
	/**
	 * A handler may be added while another thread signals, so iteration works on a snapshot.
	 */
	private List<SignalHandler> handlers = new CopyOnWriteArrayList<SignalHandler>();

	public void addSignalHandler(SignalHandler handler) {
		handlers.add(handler);
	}

	public void signal() {
		for (SignalHandler handler : handlers) {
			handler.handleSignal(this);
		}
	}
}
