package com.lorsatix.ftp.clientgui;

import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class gets the file list selected and determine what is selected and call events for corresponding
 * local or remote lists.
 */
public class SharedListSelectionHandler implements ListSelectionListener {
		
		private JFTPConnectorPanel panel = null;	
		/**
		 * 1 sends events to the local handlers; any other value sends them to the remote handlers.
		 */
		private int number = -1;
		
		public SharedListSelectionHandler(JFTPConnectorPanel localPan, int aNum) {
			
			panel = localPan;
			number = aNum;
			
		}
		
		/*
		 * (non-Javadoc)
		 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
		 */
		public void valueChanged(ListSelectionEvent e){		 
			JList list = (JList)e.getSource();
			
			ListSelectionModel lsmod = list.getSelectionModel();
			FolderListModel flm = (FolderListModel)list.getModel();

			// Skips events fired mid-drag and events that leave nothing selected, so each finished
			// selection is handled once.
			if (!e.getValueIsAdjusting() && !lsmod.isSelectionEmpty()) {
				int min = lsmod.getMinSelectionIndex();
				int max = lsmod.getMaxSelectionIndex();
				// One selected row is a single selection; two or more take the multiple path.
				int size = list.getSelectedIndices().length;

				if (size == 1) {
					panel.setMultiSelection(false);
					if (number == 1) panel.localFileEvent();
					else panel.remoteFileEvent();
					
				} else {
					panel.setMultiSelection(true);
					// Collect the selected values between the lowest and highest selected index.
					String[] vals = new String[max - min + 1];
					int x = 0;
									
					for (int i = min; i <= max; i++) {
						if (lsmod.isSelectedIndex(i)) {
							// Assumes the list holds String items.
							vals[x] = (String)flm.getElementAt(i);
							x++;
						}
					}

					// vals is sized for the whole span and trimmed to the rows actually selected:
					// rows 2, 5 and 7 give a span of 6 and 3 values.
					String[] finalVal = new String[x];
					System.arraycopy(vals, 0, finalVal, 0, x);
					
					if (number == 1) panel.setMultSelectedLocal(finalVal);
					else panel.setMultSelectedRemote(finalVal);
				}
			}
 		}
	}
