package com.lorsatix.ftp.client.gui;

import com.lorsatix.ftp.FTPConnector;
import com.lorsatix.ftp.event.Signal;
import com.lorsatix.ftp.event.SignalHandler;
import com.lorsatix.ftp.transfer.TransferSignal;

import java.awt.EventQueue;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The window of a running transfer: the file and the bytes moved, an Abort button, and a box
 * that closes the window when the file is done.
 */
public class TransferController extends JFrame implements SignalHandler {

	private FTPConnector connector = null;

	private boolean multifile = false;

	/**
	 * Signalled each time a file is done.
	 */
	private Signal signal = new Signal();

	private JLabel fileLabel = new JLabel();

	private JLabel bytesLabel = new JLabel("0 bytes");

	private JCheckBox closeBox = new JCheckBox("Close when done");

	private JButton abortButton = new JButton("Abort");

	public TransferController(FTPConnector connector, String fileName) {
		super("Transfer");
		this.connector = connector;
		fileLabel.setText(fileName);
		abortButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				abort();
			}
		});
		JPanel panel = new JPanel(new GridLayout(4, 1));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(fileLabel);
		panel.add(bytesLabel);
		panel.add(closeBox);
		panel.add(abortButton);
		add(panel);
	}

	public void setCloseWindowSelected(boolean selected) {
		closeBox.setSelected(selected);
	}

	public void setMultifile(boolean multifile) {
		this.multifile = multifile;
	}

	/**
	 * True for uploads, false for downloads.
	 */
	public void setLocalFile(boolean local) {
		setTitle(local ? "Upload" : "Download");
	}

	public void addSignalHandler(SignalHandler handler) {
		signal.addSignalHandler(handler);
	}

	private void abort() {
		try {
			connector.abort();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the progress the file actions report. When a file is done its handlers are
	 * signalled, and with the box checked a single file closes the window.
	 */
	public void handleSignal(Signal s) {
		TransferSignal ts = (TransferSignal) s;
		final String name = ts.getFileName();
		final String bytes = ts.getBytes() + " bytes";
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				fileLabel.setText(name);
				bytesLabel.setText(bytes);
			}
		});
		if (ts.isFinished()) {
			signal.signal();
			if (closeBox.isSelected() && !multifile) {
				dispose();
			}
		}
	}
}
