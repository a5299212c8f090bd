/*
 * Presents one remote entry of a listing to the client window by reading every value from the
 * wrapped Folder.DataSourceProfile on each call. The read, write and execute flags are the owner's
 * bits from the profile's permission, and the directory flag comes from that permission too.
 */
package com.lorsatix.ftp.beans;

import com.lorsatix.ftp.folder.Folder;

/**
 * A remote entry as the client window shows it.
 */
public class RemoteFile {
	private Folder.DataSourceProfile profile;

	public RemoteFile(Folder.DataSourceProfile profile) {
		this.profile = profile;
	}

	public String getFileName() {
		return profile.getFileName();
	}

	public String getOwner() {
		return profile.getOwner();
	}

	public String getGroup() {
		return profile.getGroup();
	}

	public String getPermissionString() {
		return profile.getPermission().getMode();
	}

	public int getSize() {
		return (int) profile.getSize();
	}

	public String getDate() {
		return profile.getDate();
	}

	public boolean isForRead() {
		return profile.getPermission().isOwnerRead();
	}

	public boolean isForWrite() {
		return profile.getPermission().isOwnerWrite();
	}

	public boolean isForExec() {
		return profile.getPermission().isOwnerExecute();
	}

	public boolean isDirectory() {
		return profile.getPermission().isDirectory();
	}
}
