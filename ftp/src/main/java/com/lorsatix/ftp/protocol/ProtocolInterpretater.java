package com.lorsatix.ftp.protocol;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Sends commands on the control connection and reads the replies (RFC 959).
 */
public class ProtocolInterpretater {

	/**
	 * A command name used by the state actions, its FTP verb, and the transfer it needs: 1 save,
	 * 2 send, 3 listing, 0 none.
	 */
	public static class CommandID {
		public String commandName;
		public String verb;
		public int commandId;

		public CommandID(String commandName, String verb, int commandId) {
			this.commandName = commandName;
			this.verb = verb;
			this.commandId = commandId;
		}
	}

	public CommandID[] commandId = new CommandID[] {
			new CommandID("user", "USER", 0), new CommandID("pass", "PASS", 0),
			new CommandID("cwd", "CWD", 0), new CommandID("cdup", "CDUP", 0),
			new CommandID("smnt", "SMNT", 0), new CommandID("printWD", "PWD", 0),
			new CommandID("quit", "QUIT", 0), new CommandID("noop", "NOOP", 0),
			new CommandID("restart", "REST", 0), new CommandID("passive", "PASV", 0),
			new CommandID("port", "PORT", 0), new CommandID("mode", "MODE", 0),
			new CommandID("type", "TYPE", 0), new CommandID("structure", "STRU", 0),
			new CommandID("upload", "STOR", 2), new CommandID("storeUniq", "STOU", 2),
			new CommandID("download", "RETR", 1), new CommandID("list", "LIST", 3),
			new CommandID("append", "APPE", 2), new CommandID("renameFrom", "RNFR", 0),
			new CommandID("renameTo", "RNTO", 0), new CommandID("delete", "DELE", 0),
			new CommandID("removeDir", "RMD", 0), new CommandID("makeDir", "MKD", 0),
			new CommandID("abort", "ABOR", 0), new CommandID("authentication", "AUTH", 0),
			new CommandID("bufferSize", "PBSZ", 0), new CommandID("protection", "PROT", 0) };

	private Socket sock;
	private OutputStream out;
	private BufferedReader in;
	private Replay replay = new Replay();

	public ProtocolInterpretater(Socket sock) throws IOException {
		this.sock = sock;
		this.out = sock.getOutputStream();
		this.in = new BufferedReader(new InputStreamReader(sock.getInputStream(),
				StandardCharsets.UTF_8));
	}

	/**
	 * Writes the verb of the named command and its parameters, e.g. cwd with pub gives CWD pub.
	 */
	public void command(String name, String params) throws IOException {
		String verb = null;
		for (int i = 0; i < commandId.length; i++) {
			if (commandId[i].commandName.equals(name)) {
				verb = commandId[i].verb;
			}
		}
		if (verb == null) {
			throw new IllegalArgumentException("Unknown command " + name);
		}
		String line = (params == null || params.length() == 0) ? verb : verb + " " + params;
		out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
		replay.setCommand(line);
	}

	/**
	 * Reads one reply. A multi-line reply starts with "ddd-" and ends with the line that starts
	 * with the same code and a space.
	 */
	public void replay() throws IOException {
		String first = readLine();
		String code = first.substring(0, 3);
		StringBuilder text = new StringBuilder(first);
		if (first.length() > 3 && first.charAt(3) == '-') {
			String next;
			do {
				next = readLine();
				text.append("\r\n").append(next);
			} while (!next.startsWith(code + " "));
		}
		replay.setReply(Integer.parseInt(code), text.toString());
	}

	private String readLine() throws IOException {
		String line = in.readLine();
		if (line == null) {
			throw new EOFException("Connection closed by server");
		}
		return line;
	}

	public Replay getReplay() {
		return replay;
	}

	/**
	 * The local address of the control connection with the port, as a PORT command takes it:
	 * 127.0.0.1 and 2048 give 127,0,0,1,8,0.
	 */
	public String getEncodedHostAddress(int port) {
		return sock.getLocalAddress().getHostAddress().replace('.', ',') + "," + (port / 256)
				+ "," + (port % 256);
	}
}
