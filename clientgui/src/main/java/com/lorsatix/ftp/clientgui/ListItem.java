package com.lorsatix.ftp.clientgui;

import javax.swing.ImageIcon;

/**
 * An entry of the local list: its name and the icon shown beside it.
 */
public class ListItem {
	private String name = null;
	private ImageIcon icon = null;

	public ListItem(String name, ImageIcon icon) {
		this.name = name;
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public ImageIcon getIcon() {
		return icon;
	}
}
