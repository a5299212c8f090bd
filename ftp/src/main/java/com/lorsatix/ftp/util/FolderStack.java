package com.lorsatix.ftp.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of a folder in listing order.
 */
public class FolderStack {
	private List<Object> items = new ArrayList<Object>();

	public void add(Object item) {
		items.add(item);
	}

	public Object get(int i) {
		return items.get(i);
	}

	public int getCount() {
		return items.size();
	}
}
