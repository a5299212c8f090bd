package com.lorsatix.ftp.clientgui;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 *  This is the main clas that sets up the window, options and size of the window, it starts it and 
 *  also adds the main class jftpconnectorpan to the window to do the work.
 */


public class JFTPConnector {
	public static void main(String[] args) {
		final JFrame frame = new JFrame("FTPConnector");
		// Closing the window does nothing by itself; shutdown goes through panel.closeProg() in
		// the listener below.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		final JFTPConnectorPanel panel = new JFTPConnectorPanel();
		
		// The path is relative to the panel's package, so the image sits in an images folder next
		// to these classes.
		URL url = panel.getClass().getResource("images/main5.gif");
		ImageIcon img = null;
		try {
			img = new ImageIcon(url);
		} catch (Exception ex) {
		}
		frame.setIconImage(img.getImage());
		
		frame.addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					panel.closeProg();
				}
			});
		
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenSize = tk.getScreenSize();
		// The preferred size is set before it is read so centering uses 630x410; on a 1280x1024
		// screen the frame goes to 325, 307.
		panel.setPreferredSize(new Dimension (630, 410));
		Dimension size = panel.getPreferredSize();
		frame.setLocation(screenSize.width/2 - size.width/2, screenSize.height/2 - size.height/2);
				
		// The panel is added, packed and shown on the event dispatch thread.
		EventQueue.invokeLater(
			new Runnable(){
				public void run() {
					frame.add(panel);
					frame.pack();
					frame.setVisible(true);
				}
			}
		);
	}
}
