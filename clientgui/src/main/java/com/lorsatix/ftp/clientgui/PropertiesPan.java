/*
 * Shows the properties of one file in an always-on-top frame with two tabs: General holds name,
 * size, date and read/write/exec check boxes plus a Close button, and Advanced holds owner, group
 * and permission. The constructor builds the whole widget tree once through initComponents. After
 * that, the setters fill the read-only fields from either a local File or a RemoteFile. Close
 * disposes the frame.
 */
package com.lorsatix.ftp.clientgui;

import com.lorsatix.ftp.beans.RemoteFile;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 *  This cass will show properties
 */
public class PropertiesPan extends JFrame {
	
	/**
	 * The last remote file passed in; localFile below is its local counterpart, and the two are
	 * set independently.
	 */
	RemoteFile file = null;
	File localFile = null;
			
	public PropertiesPan() {
		initComponents();
	}
	
	/**
	 * Only stores the file; nothing on screen changes until setLocalProperties is called.
	 */
	public void setFile(File aFile) {
		localFile = aFile;
	}

	public void setRemoteFile(RemoteFile aFile) {
		file = aFile;
	}

	/**
	 * Fills only the name and the read and write boxes; size, date, the exec box and the Advanced
	 * fields keep whatever text they held before.
	 */
	public void setLocalProperties(File aFile) {
		localFile = aFile;
		jTextField1.setText(localFile.getName());
		jCheckBox1.setSelected(localFile.canRead());
		jCheckBox2.setSelected(localFile.canWrite());
		
	}
	
	/**
	 * A null file is ignored, so the values of the previously shown file stay on screen.
	 */
	public void setRemoteProperties(RemoteFile aFile) {
		if (aFile != null) {
			file = aFile;
			jTextField4.setText(file.getOwner());
			jTextField5.setText(file.getGroup());
			jTextField6.setText(file.getPermissionString());
			jTextField1.setText(file.getFileName());
			// The size is converted with Integer.toString, so a file of 2048 bytes shows as "2048"
			// with no unit.
			jTextField2.setText(Integer.toString(file.getSize()));
			jTextField3.setText(file.getDate());
			// Each box is set in both directions so that a flag left over from a previously shown
			// file is cleared.
			if (file.isForRead()) 	jCheckBox1.setSelected(true) ;
			else jCheckBox1.setSelected(false);
			if (file.isForWrite()) 	jCheckBox2.setSelected(true);
			else jCheckBox2.setSelected(false);
			if (file.isForExec()) 	jCheckBox3.setSelected(true);
			else jCheckBox3.setSelected(false);
		}
	}
	
	public void closeWindow() {
		this.dispose();
	}
	
	/**
	 * Runs once, from the constructor; every widget field used by the setters is created here.
	 */
	private void initComponents() {
		
		jLabel1 = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		jLabel5 = new javax.swing.JLabel("Owner: ");
		jLabel6 = new javax.swing.JLabel("Group: ");
		jLabel7 = new javax.swing.JLabel("Permission: ");
				
		jTextField1 = new javax.swing.JTextField(20);
		jTextField2 = new javax.swing.JTextField(20);
		jLabel3 = new javax.swing.JLabel();
		jTextField3 = new javax.swing.JTextField(20);
		jLabel4 = new javax.swing.JLabel();
		jTextField4 = new javax.swing.JTextField(20);
		jTextField5 = new javax.swing.JTextField(20);
		jTextField6 = new javax.swing.JTextField(20);
		jCheckBox1 = new javax.swing.JCheckBox();
		jCheckBox2 = new javax.swing.JCheckBox();
		jCheckBox3 = new javax.swing.JCheckBox();
		jButton1 = new javax.swing.JButton();
		basePanel = new javax.swing.JPanel();
		
		setTitle("Properties");
		// Keeps the properties window above other windows while it is open.
		setAlwaysOnTop(true);		
		jLabel1.setText("File Name");

		jLabel2.setText("Size");

		// The text fields are display-only; edits could not be written back to the file anyway.
		jTextField1.setEditable(false);

		jTextField2.setEditable(false);


		jLabel3.setText("Date/Time");

		jTextField3.setEditable(false);

		jLabel4.setText("Attributes");

		jCheckBox1.setText("For Read");
		// Empty border and zero margin let the three boxes sit tightly in the attribute grid.
		jCheckBox1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBox1.setMargin(new java.awt.Insets(0, 0, 0, 0));

		jCheckBox2.setText("For Write");
		jCheckBox2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBox2.setMargin(new java.awt.Insets(0, 0, 0, 0));

		jCheckBox3.setText("For Exec");
		jCheckBox3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBox3.setMargin(new java.awt.Insets(0, 0, 0, 0));

		jButton1.setText("Close");
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		JPanel filePanel = new JPanel();
		JPanel sizePanel = new JPanel();
		advancePanel = new JPanel();


		JPanel datePanel = new JPanel();
		JPanel attrPanel = new JPanel();
		JPanel contentPanel = new JPanel();
		JPanel operationsPanel = new JPanel();
		
		JPanel ownerPanel =  new JPanel();
		JPanel groupPanel =  new JPanel();
		JPanel permisPanel = new JPanel();
		advancePanel.setLayout(new javax.swing.BoxLayout(advancePanel, javax.swing.BoxLayout.Y_AXIS));
	
		filePanel.setLayout(new javax.swing.BoxLayout(filePanel, javax.swing.BoxLayout.X_AXIS));
	
		sizePanel.setLayout(new javax.swing.BoxLayout(sizePanel, javax.swing.BoxLayout.X_AXIS));
	
		datePanel.setLayout(new javax.swing.BoxLayout(datePanel, javax.swing.BoxLayout.X_AXIS));
	
		contentPanel.setLayout(new javax.swing.BoxLayout(contentPanel, javax.swing.BoxLayout.Y_AXIS));
	
		operationsPanel.setLayout(new javax.swing.BoxLayout(operationsPanel, javax.swing.BoxLayout.X_AXIS));
		
		// A 2 by 2 grid holding three check boxes, so the fourth cell stays empty.
		attrPanel.setLayout(new GridLayout(2, 2));
		
		ownerPanel.setLayout(new javax.swing.BoxLayout(ownerPanel, javax.swing.BoxLayout.X_AXIS));
		groupPanel.setLayout(new javax.swing.BoxLayout(groupPanel, javax.swing.BoxLayout.X_AXIS));
		permisPanel.setLayout(new javax.swing.BoxLayout(permisPanel, javax.swing.BoxLayout.X_AXIS));

		

		filePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		advancePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		filePanel.add(jLabel1);
		filePanel.add(Box.createRigidArea(new Dimension(20,20)));
		filePanel.add(jTextField1);

		sizePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		sizePanel.add(jLabel2);
		// The gap after the Size label is 53 pixels, against 20 beside File Name and Date/Time.
		sizePanel.add(Box.createRigidArea(new Dimension(53,20)));
		sizePanel.add(jTextField2);

		datePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		datePanel.add(jLabel3);
		datePanel.add(Box.createRigidArea(new Dimension(20,20)));
		datePanel.add(jTextField3);
		
		attrPanel.add(jCheckBox1);
		attrPanel.add(jCheckBox2);
		attrPanel.add(jCheckBox3);
		attrPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPanel.add(filePanel);
		contentPanel.add(sizePanel);
		contentPanel.add(datePanel);
		contentPanel.add(attrPanel);
		basePanel.setLayout(new java.awt.BorderLayout());
			

		basePanel.add(contentPanel, java.awt.BorderLayout.CENTER);
		operationsPanel.add(Box.createRigidArea(new Dimension(50,20)));
		operationsPanel.add(jButton1);
		operationsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		basePanel.add(operationsPanel, java.awt.BorderLayout.SOUTH);
		// The same 200 by 270 size is set on the General panel and on the frame.
		basePanel.setPreferredSize(new Dimension(200, 270));
		setPreferredSize(new Dimension(200, 270));
		
		ownerPanel.add(jLabel5);
		ownerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		ownerPanel.add(jTextField4);
		
		groupPanel.add(jLabel6);
		groupPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		groupPanel.add(jTextField5);
		
		jTextField5.setEditable(false);
		jTextField6.setEditable(false);
		jTextField4.setEditable(false);
		
		permisPanel.add(jLabel7);
		permisPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		advancePanel.add(ownerPanel);
		advancePanel.add(groupPanel);
		advancePanel.add(permisPanel);
		 
		// A 200 by 120 rigid area under the three rows takes up the rest of the Advanced tab's
		// height.
		advancePanel.add(Box.createRigidArea(new Dimension(200,120)));
		
		// Added after permisPanel was placed in advancePanel; it still shows there because it is
		// added to the child panel itself.
		permisPanel.add(jTextField6);
		
		// tabPane is created by its field initializer, which runs before the constructor body, so
		// it already exists here.
		tabPane.addTab("General",  basePanel);
		tabPane.addTab("Advanced", advancePanel);
		this.add(tabPane);

	 }
		
	/**
	 * Returns the General tab's panel; it is null only if read before initComponents has run.
	 */
	public JPanel getBasePanel() {
		return basePanel;
	}
	
	/**
	 * Returns the Advanced tab's panel.
	 */
	public JPanel getAdvancedPanel() {
		return advancePanel;
	}
		/**
		 * The Close button's listener forwards here, and the window is disposed through
		 * closeWindow.
		 */
		private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
	 	closeWindow();
	}

	/**
	 * Package-visible and initialised at its declaration, unlike the widget fields below, which
	 * initComponents creates.
	 */
	JTabbedPane tabPane = new JTabbedPane();
	private javax.swing.JTextField jTextField1;
	private javax.swing.JTextField jTextField2;
	private javax.swing.JTextField jTextField3;
	private javax.swing.JTextField jTextField4;
	private javax.swing.JTextField jTextField5;
	private javax.swing.JTextField jTextField6;

	private javax.swing.JCheckBox jCheckBox1;
	private javax.swing.JCheckBox jCheckBox2;
	private javax.swing.JCheckBox jCheckBox3;
	private javax.swing.JPanel basePanel;
	private javax.swing.JPanel advancePanel;
	private javax.swing.JButton jButton1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;

}
