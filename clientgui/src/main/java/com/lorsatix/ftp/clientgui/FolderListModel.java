package com.lorsatix.ftp.clientgui;

import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ImageIcon;

/**
 * This class implements a List Model providing a list of sting objects to display
 * to a list object or other object that uses a ListModel and should have an associated
 * list of icons in the icons vector.
 */
public class FolderListModel extends AbstractListModel {
	
	/**
	 * Parallel vectors: the item at index i in data is shown with the icon at index i in icons,
	 * and addItem, removeItem and clear change both together.
	 */
	Vector data = null;
   Vector icons = null;
   
   /** 
    * Class constructor does nothing just setups the default Vectors
    */
   public FolderListModel() {
   	data = new Vector(5);
   	icons = new Vector(5);
   }
   
   /** 
    * Method called when ever data has been changed to display those chanes.
    */
   private void update() {
   	// Called after every change so attached lists repaint; the range runs from 0 to the current
   	// size.
   	this.fireContentsChanged(this, 0, this.getSize());
   }
   
   /**
    * Returns the icon stored at the given position.
    */
   public ImageIcon getIcon(int aElementAt) {
		return (ImageIcon)icons.elementAt(aElementAt);
	}

	/**
    * Appends an item together with its icon.
    */
   public void addItem(Object anObject, ImageIcon anIcon) {
   	data.addElement(anObject);
   	icons.addElement(anIcon);
   	update();
   }
   
   /**
    * Removes all items and icons.
    */
   public void clear() {
   	data = new Vector(5);
   	icons = new Vector(5);
   	update();
   }
   
   /**
    * Removes the given item together with its icon.
    */
   public void removeItem(Object anObject) {
   	int index = data.indexOf(anObject);
   	if (data.removeElement(anObject)) icons.removeElementAt(index);
   	update();
   }
   
   /*
    *  (non-Javadoc)
    * @see javax.swing.ListModel#getSize()
    */
   public int getSize() {
   	return data.size();
   }
   
   /*
    * (non-Javadoc)
    * @see javax.swing.ListModel#getElementAt(int)
    */
   public Object getElementAt(int aElementAt) {
   	int size = getSize();
   
   	// An index past the end wraps around: with 5 items, index 7 returns item 2.
   	return data.elementAt(aElementAt % size);
   }
}
