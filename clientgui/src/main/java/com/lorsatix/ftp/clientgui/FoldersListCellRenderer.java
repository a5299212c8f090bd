package com.lorsatix.ftp.clientgui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

/**
 * This class overrides the DefaultCellRender and will display the text next to an Icon
 * from the FolderList cell renderer.
 *
 */
public class FoldersListCellRenderer extends DefaultListCellRenderer {
		
	/*
	 * (non-Javadoc)
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	public Component getListCellRendererComponent(
		JList list,
		Object value,
		int index,
		boolean isSelected,
		boolean cellHasFocus) {
			
		Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// The list's model must be a FolderListModel with an icon at this index, or this line
		// throws.
		ImageIcon icon = ((FolderListModel)list.getModel()).getIcon(index);
		// Set after the super call so it replaces any icon the default renderer chose for this
		// cell.
		this.setIcon(icon);		
		return c;
	}
}
