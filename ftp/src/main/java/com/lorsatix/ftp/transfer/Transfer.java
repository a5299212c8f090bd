package com.lorsatix.ftp.transfer;

/**
 * The transfer parameters sent ahead of each data transfer: passive or active with its PORT
 * address, and the representation type. Mode and structure are left at the server's defaults.
 */
public class Transfer {
	private boolean passive = false;
	private String port = null;
	private String type = null;

	public boolean isPassive() {
		return passive;
	}

	public void setPassive(boolean passive) {
		this.passive = passive;
	}

	/**
	 * Returns the representation type, "A" or "I"; null until set
	 * 
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Sets the PORT argument, h1,h2,h3,h4,p1,p2.
	 */
	public void setPort(String port) {
		this.port = port;
	}

	/**
	 * One mark per TransferParamStateAction command (passive, port, mode, type, structure). Mark
	 * 0 true sends PASV; marks 1 to 4 true skip their command: PORT when passive, TYPE when no
	 * type is set, and mode and structure always.
	 */
	public boolean[] createValuesMarks() {
		return new boolean[] { passive, passive, true, type == null, true };
	}

	/**
	 * The parameters for the same commands, in the same order.
	 */
	public String[] createValuesArray() {
		return new String[] { null, port, null, type, null };
	}
}
