package com.lorsatix.ftp.protocol;

import java.net.ProtocolException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The last reply read from the server, and the last command line sent.
 */
public class Replay {
	private static final Pattern ADDRESS = Pattern
			.compile("\\((\\d+),(\\d+),(\\d+),(\\d+),(\\d+),(\\d+)\\)");

	private int value = 0;
	private String line = "";
	private String command = "";
	private String host = null;
	private int port = -1;

	void setReply(int value, String line) {
		this.value = value;
		this.line = line;
	}

	void setCommand(String command) {
		this.command = command;
	}

	/**
	 * Returns the three digit reply code
	 * 
	 * @return the code
	 */
	public int getValue() {
		return value;
	}

	/**
	 * The lines of a multi-line reply are joined by CRLF.
	 */
	public String getLine() {
		return line;
	}

	public String getCommand() {
		return command;
	}

	/**
	 * Reads the data address of a 227 reply, e.g. (127,0,0,1,8,0) gives host 127.0.0.1 and port
	 * 2048.
	 */
	public void doPort() throws ProtocolException {
		Matcher m = ADDRESS.matcher(line);
		if (!m.find()) {
			throw new ProtocolException("No address in reply: " + line);
		}
		host = m.group(1) + "." + m.group(2) + "." + m.group(3) + "." + m.group(4);
		port = Integer.parseInt(m.group(5)) * 256 + Integer.parseInt(m.group(6));
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
}
