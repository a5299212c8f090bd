package com.lorsatix.ftp.folder;

import com.lorsatix.ftp.util.FolderStack;

/**
 * A remote directory, parsed from a Unix-style LIST reply such as
 * drwxr-xr-x 2 owner group 4096 Jan 01 12:00 name. Blank lines and lines of fewer than nine
 * fields, such as "total 8", are skipped; the name is the rest of the line and may hold spaces.
 */
public class Folder {

	/**
	 * One entry of the listing.
	 */
	public static class DataSourceProfile {
		private String fileName;
		private Permission permission;
		private String owner;
		private String group;
		private long size;
		private String date;

		DataSourceProfile(String[] fields) {
			this.permission = new Permission(fields[0]);
			this.owner = fields[2];
			this.group = fields[3];
			this.size = Long.parseLong(fields[4]);
			this.date = fields[5] + " " + fields[6] + " " + fields[7];
			this.fileName = fields[8];
		}

		public String getFileName() {
			return fileName;
		}

		public Permission getPermission() {
			return permission;
		}

		public String getOwner() {
			return owner;
		}

		public String getGroup() {
			return group;
		}

		public long getSize() {
			return size;
		}

		/**
		 * Returns the date as listed, e.g. Jan 01 12:00
		 * 
		 * @return the date text
		 */
		public String getDate() {
			return date;
		}
	}

	private FolderStack fileList = new FolderStack();

	public Folder(String listing) {
		String[] lines = listing.split("\r?\n");
		for (int i = 0; i < lines.length; i++) {
			String[] fields = lines[i].replaceFirst("^\\s+", "").split("\\s+", 9);
			if (fields.length == 9 && fields[4].matches("\\d+")) {
				fileList.add(new DataSourceProfile(fields));
			}
		}
	}

	public FolderStack getFileList() {
		return fileList;
	}

	/**
	 * Returns the entry of that name, or null.
	 */
	public DataSourceProfile getByName(String name) {
		for (int i = 0; i < fileList.getCount(); i++) {
			DataSourceProfile profile = (DataSourceProfile) fileList.get(i);
			if (profile.getFileName().equals(name)) {
				return profile;
			}
		}
		return null;
	}
}
