package com.lorsatix.ftp.folder;

/**
 * The mode of a listed entry, from its ten characters, e.g. drwxr-x---.
 */
public class Permission {
	private String mode;

	public Permission(String mode) {
		this.mode = mode;
	}

	public boolean isDirectory() {
		return mode.charAt(0) == 'd';
	}

	public boolean isOwnerRead() {
		return mode.charAt(1) == 'r';
	}

	public boolean isOwnerWrite() {
		return mode.charAt(2) == 'w';
	}

	/**
	 * s also means executable, with the set-user-ID bit.
	 */
	public boolean isOwnerExecute() {
		return mode.charAt(3) == 'x' || mode.charAt(3) == 's';
	}

	public String getMode() {
		return mode;
	}
}
