package com.lorsatix.ftp.gui;

import java.awt.Color;

/**
 * Where the connector writes the commands and replies it exchanges.
 */
public abstract class GuiBridge {
	public abstract void append(String text);

	public abstract void setForeground(Color color);
}
