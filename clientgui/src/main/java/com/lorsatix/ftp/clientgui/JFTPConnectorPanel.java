/*
 * Swing panel for an FTP client: connection fields and option buttons along the top, a log, a
 * horizontal split with the local directory on the left and the remote listing on the right, and
 * action buttons at the bottom. User actions go to fTPConnectorBean1, while remote listings come
 * back through ListFolderListener.handleSignal, which rebuilds listModel2, jComboBox2 and the
 * arrayRemote snapshot. The local side lists java.io.File children into localFiles, then into
 * listModel1 and arrayLocal. Both snapshots feed the overwrite prompts and the property dialogs.
 * Construction order matters: widgets first, icons before the first local listing, then the bean,
 * which replaces the one initComponents made.
 */
package com.lorsatix.ftp.clientgui;

import com.lorsatix.ftp.beans.FTPConnectorBean;
import com.lorsatix.ftp.beans.RemoteFile;
import com.lorsatix.ftp.client.gui.TransferController;
import com.lorsatix.ftp.event.ConnectionClosedEvent;
import com.lorsatix.ftp.event.ConnectionControllerEvent;
import com.lorsatix.ftp.event.ConnectionControllerListener;
import com.lorsatix.ftp.event.ConnectionFinishedEvent;
import com.lorsatix.ftp.event.ConnectionOpenedEvent;
import com.lorsatix.ftp.event.SignalHandler;
import com.lorsatix.ftp.folder.Folder;
import com.lorsatix.ftp.gui.GuiBridge;
import com.lorsatix.ftp.transfer.Transfer;
import com.lorsatix.ftp.transfer.TransferSignal;
import com.lorsatix.ftp.util.FolderStack;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Also a PropertyChangeListener: propertyChange receives the bean's events and the log messages of
 * its StringBridge.
 */
public class JFTPConnectorPanel extends javax.swing.JPanel implements PropertyChangeListener {

    /**
     * Transfer settings shared with fTPConnectorBean1 through setTransfer; resetTransfer and the
     * passive flag are written into it before each upload or download.
     */
    private Transfer transfer = new Transfer();

    /**
     * Folder of the most recent remote listing, set by ListFolderListener.handleSignal; download0
     * looks up the selected name in it to learn whether it is a directory, so it stays null until
     * a listing has arrived.
     */
    private Folder folder = null;

    String user = null;

    String password = null;

    String Host = null;

    /**
     * Stays -1 until login parses the port text field.
     */
    int Port = -1;

    String remoteFile = null;

    String localFile = null;

    boolean passive = false;

    boolean anonymous = false;

    /**
     * When true, the delete, upload and download methods take their names from multSelectedLocal
     * or multSelectedRemote instead of the list selection, so the matching array must be non-null
     * by then.
     */
    boolean multi_selection = false;

    String multSelectedRemote[] = null;

    String multSelectedLocal[] = null;

    /**
     * RemoteFile objects of the last remote listing, copied before listEventHandler drains the
     * list; fileExists and findRemoteFile search it.
     */
    Object arrayRemote[] = null;

    /**
     * ListItem objects of the last local listing, copied the same way by setLocalListValues;
     * download0 checks overwrites against it.
     */
    Object arrayLocal[] = null;

    /**
     * Model behind jList1, the local list.
     */
    FolderListModel listModel1 = new FolderListModel();

    /**
     * Model behind jList2, the remote list.
     */
    FolderListModel listModel2 = new FolderListModel();

    /**
     * Index 0 holds the folder icon and index 1 the file icon; listLocalDir and listEventHandler
     * choose between them by isDirectory.
     */
    javax.swing.ImageIcon images[] = new javax.swing.ImageIcon[2];

    /**
     * Directory currently shown on the local side; refreshLocalCWD and localCDUP keep it in step
     * with localCWD, and createLocalDir and localDelete work inside it.
     */
    java.io.File selectedFile = null;

    /**
     * Local working directory as a path string. listLocalDir copies it into the jComboBox1 editor,
     * so it has to be set before that method runs.
     */
    String localCWD = null;

    String selectedRemoteFile = null;

    String selectedLocalFile = null;

    /**
     * Filled by listLocalDir and emptied again by setLocalListValues, so it only holds items
     * between those two calls.
     */
    LinkedList localFiles = new LinkedList();

    /**
     * Set from a RemoteFiles property event; getByName searches it.
     */
    LinkedList remoteFiles = new LinkedList();

    boolean shareware = true;

    boolean connected = false;

    boolean applet = false;

    boolean restricted = false;

    boolean sslAuth = false;

    boolean securePort = false;

    boolean secureDTP = false;

    boolean verbose = false;

    boolean protOnLogin = false;

    ListFolderListener listener = null;

    String keystorePath = null;

    String keystorePassword = null;

    volatile boolean dirchanged = false;

    private boolean staticHost;

    java.util.Properties props = new java.util.Properties();

    boolean registered = false;

    boolean safty = false;

    long timeLeft;

    int pathcount = 1;

    long progID;

    /**
     * Looks the icons up relative to this class's package. An exception is printed, and any icon
     * not yet created when it happens stays null.
     */
    protected synchronized void loadImages() {
        java.net.URL fdir = getClass().getResource("IMAGES/FOLDER.GIF");

        java.net.URL ffile = getClass().getResource("IMAGES/FILE.GIF");

        try {
            images[0] = new javax.swing.ImageIcon(fdir);

			images[1] = new javax.swing.ImageIcon(ffile);

        } catch (Exception e) {
			e.printStackTrace();
        }
    }

    public void setRegistered(boolean b) {
        registered = b;
    }

    public void disableOptions() {
        jCheckBox2.setEnabled(false);

        jRadioButton5.setEnabled(false);

        jRadioButton6.setEnabled(false);
    }

    public void setTimeLeft(long time) {
        timeLeft = time;
    }

    public void setProgID(long id) {
        progID = id;
    }

    public void showRegRemind() {
    }

    public void setSafty(boolean status) {
        safty = status;
    }

    public java.util.Properties getProperties() {
        return this.props;
    }

    /**
     * Fills jComboBox1 with the canonical path of each filesystem root from File.listRoots; the
     * argument is not read, and a root whose canonical path throws is skipped silently.
     */
    public void setSysRoot(java.io.File sysroot) {
        java.io.File roots[] = java.io.File.listRoots();

        for (int i = 0; i < roots.length; i++) {
            java.io.File file = roots[i];

            try {
                jComboBox1.addItem(file.getCanonicalPath());
            } catch (IOException ioe) {
            }
        }
    }

    public Transfer getTransfer() {
        return transfer;
    }

    public void fastGo() {
        // Takes the typed text of the editable combo box as the new local directory. A path that
        // is not a readable directory makes listFiles return null, which lists as one blank entry.
        localCWD = (String) jComboBox1.getEditor().getItem();

        refreshLocalCWD();
    }

    public void remoteFastGo() {
        String name = (String) jComboBox2.getEditor().getItem();

        // Looks the typed name up among the entries of the current remote Folder; only an entry
        // whose permission says directory leads to a change of directory and a new listing.
        Folder.DataSourceProfile prof = fTPConnectorBean1.getFolder()
                .getByName(name);

        // An entry without permission data is ignored and nothing changes.
        if (prof.getPermission() != null) {

            if (prof.getPermission().isDirectory()) {
                fTPConnectorBean1.changeRemoteCWD(name);

                fTPConnectorBean1.listRemoteFolder();

                remoteListEvent();
            }

        }
    }

    public void initComboBox2() {
        // Gives the remote combo box a root entry before any listing arrives; listEventHandler
        // later removes all items and refills it.
        jComboBox2.addItem("/");
    }

    protected synchronized void loadFilesList() {
        // Starts at the process working directory ".", lists it, fills the root combo box and only
        // then records its canonical path as localCWD and selectedFile.
        java.io.File file = new java.io.File(".");

        listLocalDir(file.listFiles());

        setSysRoot(file);

        setLocalListValues(localFiles);

        selectedFile = file;

        try {
            localCWD = selectedFile.getCanonicalPath();

        } catch (java.io.IOException e) {
			// A failing canonical path is printed and localCWD keeps its previous value.
			e.printStackTrace();

        }
    }

    /**
     * Copies the items into listModel1 by removing them one by one, so the passed list, usually
     * localFiles, is empty afterwards; arrayLocal keeps the array taken before the loop.
     */
    private void setLocalListValues(LinkedList list) {
        arrayLocal = list.toArray();

        listModel1.clear();

        if (list != null) {

            while (!list.isEmpty()) {
                ListItem item = (ListItem) list.remove();

                listModel1.addItem(item.getName(), item.getIcon());
            }
        }
    }

    /**
     * Both lists get the same renderer type and a SharedListSelectionHandler tagged 1 for local
     * and 2 for remote. loadFilesList runs last, so the first local listing goes into a model the
     * list already displays.
     */
    private void initLists() {
        jList1.setCellRenderer(new FoldersListCellRenderer());

        jList1.setModel(listModel1);

        jList1.addListSelectionListener(new SharedListSelectionHandler(this,
                1));

        jList2.setCellRenderer(new FoldersListCellRenderer());

        jList2.setModel(listModel2);

        jList2.addListSelectionListener(new SharedListSelectionHandler(this,
                2));

        loadFilesList();
    }

    /**
     * GuiBridge handed to the bean in initBean; each append becomes a "message" property change,
     * which propertyChange turns into text in jTextArea1. PropertyChangeSupport skips an event
     * whose old and new values are equal and non-null, so the same message twice in a row appears
     * only once.
     */
    public class StringBridge extends GuiBridge {

        private java.beans.PropertyChangeSupport changes = new java.beans.PropertyChangeSupport(
                this);

        public void addPropertyChangeListener(
                java.beans.PropertyChangeListener l) {
            changes.addPropertyChangeListener(l);
        }

        public void removePropertyChangeListener(
                java.beans.PropertyChangeListener l) {
            changes.removePropertyChangeListener(l);
        }

        String msg = null;

        public void append(String message) {
            setMessage(message);
        }

        /**
         * Colour requests have no effect on the log.
         */
        public void setForeground(java.awt.Color color) {
        }

        public String getMessage() {
            return msg;
        }

        public void setMessage(String msg) {
            String old = this.msg;

            this.msg = msg;

            changes.firePropertyChange("message", old, msg);
        }
    }

    /**
     * The modal dialog comes first, so connected stays true until the user dismisses it.
     */
    public void connClosed() {
        javax.swing.JOptionPane.showMessageDialog(this, "Connection closed");

        connected = false;
    }

    /**
     * Sets the flag before showing the modal dialog, the reverse of connClosed.
     */
    public void connOpened() {
        this.connected = true;

        javax.swing.JOptionPane.showMessageDialog(this,
                "New connection open");
    }

    public void connFinish() {
        connected = false;

        javax.swing.JOptionPane.showMessageDialog(this, "Session finished");
    }

    /**
     * Receives connection changes from the bean. Opened events run connOpened on the calling
     * thread; closed and finished events are moved onto the Swing event thread with invokeLater.
     */
    public class MyConnectionControllerListener extends
            ConnectionControllerListener {
        public void connectionStateChanged(ConnectionControllerEvent evt) {

            if (evt instanceof ConnectionOpenedEvent) {
                connOpened();
            } else if (evt instanceof ConnectionClosedEvent) {
                java.awt.EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        connClosed();
                    }
                });

            } else if (evt instanceof ConnectionFinishedEvent) {
                java.awt.EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        connFinish();
                    }
                });

            }
        }
    }

    /**
     * Must run after initBean, which creates listener; before that this.listener is null.
     */
    public void addListFolderPropertyChanger(
            java.beans.PropertyChangeListener listener) {
        this.listener.addPropertyChangeListener(listener);
    }

    public void removeListFolderPropertyChanger(
            java.beans.PropertyChangeListener listener) {
        this.listener.removePropertyChangeListener(listener);
    }

    /**
     * Wires a new FTPConnectorBean: a StringBridge for log messages, one shared ListFolderListener
     * for listings through its factory, a connection listener, the shared Transfer, and this panel
     * as property listener. It replaces the bean assigned in initComponents, so it must follow
     * initComponents.
     */
    public void initBean() {

        StringBridge bridge = new StringBridge();

        bridge.addPropertyChangeListener(this);

        fTPConnectorBean1 = new com.lorsatix.ftp.beans.FTPConnectorBean();
        try {

            // A failing initConnector is printed and the rest of the wiring still runs.
            this.fTPConnectorBean1.initConnector(bridge);
        } catch (Exception e) {
			e.printStackTrace();
        }

        final FTPConnectorBean bean = this.fTPConnectorBean1;

        listener = new ListFolderListener(bean);

        this.fTPConnectorBean1.setListingHandlerFactory(new ListFolderListenerFactory(
                listener));

        this.fTPConnectorBean1
                .addConnectionControllerListener(new MyConnectionControllerListener());

        this.fTPConnectorBean1.setTransfer(transfer);

        this.fTPConnectorBean1.addPropertyChangeListener(this);

        // Forwards this panel's own property events to the bean. Names are compared exactly and
        // case-sensitively; of the setters in this class only setLocalCWD fires a name handled
        // here, and "Host" does nothing.
        addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                String prop = evt.getPropertyName();

                if (prop.equals("Host"))
					;
				else if (prop.equals("LocalCWD")) {
                    bean.setLocalCWD((String) evt.getNewValue());
                } else if (prop.equals("selectedFile")) {
                    bean.setCurrentFile((java.io.File) evt.getNewValue());
                } else if (prop.equals("selectedLocalFile")) {
                    bean.setLocalFileName((String) evt.getNewValue());
                } else if (prop.equals("selectedRemoteFile")) {
                    bean.setRemoteFileName((String) evt.getNewValue());
                }
            }
        });
    }

    /** Creates new form JFTPConnectorPanel */
    public JFTPConnectorPanel() {

        // Widgets first; icons next, because initLists lists the local directory and reads images;
        // then the bean, replacing the one initComponents made; then the remote root entry.
        initComponents();

        loadImages();

        initLists();

        initBean();

        initComboBox2();

        // Only the presence of the system property is tested.
        if (System.getProperty("com.lorsatix.ftp.debug") != null)
            verbose = true;
    }

    /**
     * Reads every setting from the widgets, so values given earlier through setHost, setPort or
     * setUser count only as far as they reached the text fields. Port text that is not an integer
     * makes Integer.parseInt throw NumberFormatException out of login before anything is sent to
     * the bean.
     */
    public void login() {
        passive = jRadioButton3.isSelected();

        if (jTextField2.getText() != null)
            Port = Integer.parseInt(jTextField2.getText());

        Host = jTextField1.getText();

        user = jTextField3.getText();

        password = new String(jPasswordField1.getPassword());

        anonymous = jCheckBox1.isSelected();

        if (user != null && Host != null && password != null) {
            fTPConnectorBean1.setHost(Host);
            fTPConnectorBean1.setPort(Port);
            fTPConnectorBean1.setUser(user);
            fTPConnectorBean1.setPassword(password);
            fTPConnectorBean1.setAnonymous(anonymous);
            fTPConnectorBean1.setPassive(passive);

            fTPConnectorBean1.login();
        }
    }

    /**
     * Rebuilds the remote list and the remote combo box from one listing. The RemoteFile objects
     * are copied into arrayRemote before the loop removes them, so the passed list is empty on
     * return; names go into the combo box at indexes 0, 1, 2 in listing order.
     */
    protected void listEventHandler(LinkedList list) {

        if (list != null) {

            listModel2.clear();

            arrayRemote = list.toArray();

            int index = 0;

            jComboBox2.removeAllItems();

            while (!list.isEmpty()) {
                RemoteFile file = (RemoteFile) list.remove();

                javax.swing.ImageIcon image = file.isDirectory() ? images[0]
                        : images[1];
                listModel2.addItem(file.getFileName(), image);
                jComboBox2.insertItemAt(file.getFileName(), index++);
            }
        }
    }

    /**
     * getHandler returns the same ListFolderListener every time, so all listings share its
     * filesList and its property listeners.
     */
    public class ListFolderListenerFactory extends
            com.lorsatix.ftp.event.SignalHandlerFactory {

        ListFolderListener handler = null;

        public ListFolderListenerFactory(ListFolderListener handler) {
            this.handler = handler;
        }

        public SignalHandler getHandler() {

            return handler;
        }
    }

    synchronized public void setFolder(Folder folder) {
        this.folder = folder;
    }

    /**
     * Turns a listing signal into RemoteFile objects and pushes them to the panel.
     */
    public class ListFolderListener implements
            com.lorsatix.ftp.event.SignalHandler {

        FTPConnectorBean bean = null;

        LinkedList filesList = null;

        java.beans.PropertyChangeSupport changes = new java.beans.PropertyChangeSupport(
                this);

        public void addPropertyChangeListener(
                java.beans.PropertyChangeListener l) {
            changes.addPropertyChangeListener(l);
        }

        public void removePropertyChangeListener(
                java.beans.PropertyChangeListener l) {
            changes.removePropertyChangeListener(l);
        }

        public ListFolderListener() {
        }

        public ListFolderListener(FTPConnectorBean bean) {
            this.bean = bean;
        }

        /**
         * Expects a TransferSignal; any other Signal type fails the cast with ClassCastException.
         * The Folder is stored on both the panel and the bean before its entries are read, and
         * null profiles in its stack are skipped.
         */
        public void handleSignal(com.lorsatix.ftp.event.Signal o) {
            LinkedList oldList = this.filesList;

            filesList = new LinkedList();

            Folder.DataSourceProfile profile = null;

            RemoteFile file = null;

            Folder folder = ((TransferSignal) o).getFolder();

            setFolder(folder);

            bean.setFolder(folder);

            FolderStack stack = folder.getFileList();

            for (int i = 0; i < stack.getCount(); i++) {
                profile = (Folder.DataSourceProfile) stack.get(i);

                if (profile != null) {
                    file = new RemoteFile(profile);

                    filesList.add(file);
                }
            }

            // Fired before listEventHandler drains this same list, so a listener that keeps the
            // reference finds it empty afterwards.
            changes.firePropertyChange("FilesList", oldList, filesList);

            listEventHandler(filesList);
        }
    }

    public void setMultSelectedRemote(String list[]) {
        multSelectedRemote = list;
    }

    public void setMultSelectedLocal(String list[]) {
        multSelectedLocal = list;
    }

    public void setMultiSelection(boolean select) {
        multi_selection = select;
    }

    public void setSelectedRemoteFile(String file) {
        selectedRemoteFile = file;
    }

    public String getSelectedRemoteFile() {
        return selectedRemoteFile;
    }

    public String getSelectedLocalFile() {
        return selectedLocalFile;
    }

    public void setSelectedLocalFile(String file) {
        selectedLocalFile = file;
    }

    /**
     * Also hides the Exit button, whose handler would end the JVM through System.exit.
     */
    public void setApplet(boolean app) {
        applet = app;

        jButton15.setVisible(false);

    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }

    public void localFileEvent() {
        selectedLocalFile = (String) jList1.getSelectedValue();
    }

    public void remoteFileEvent() {
        selectedRemoteFile = (String) jList2.getSelectedValue();
    }

    public void localListEvent() {
        localFile = (String) jList1.getSelectedValue();
    }

    /**
     * Double-click action on a remote entry: the selected name becomes both the new remote
     * directory and the bean's remote file name, then a fresh listing is requested and the
     * selection cleared.
     */
    synchronized public void remoteListEvent() {
        remoteFile = (String) jList2.getSelectedValue();

        // send manual command to connector

        fTPConnectorBean1.changeRemoteCWD(remoteFile);

        fTPConnectorBean1.setRemoteFileName(remoteFile);

        fTPConnectorBean1.listRemoteFolder();

        jList2.clearSelection();

    }

    /**
     * Changes into whatever name the bean last recorded as remote file name, as set by
     * remoteListEvent, recursiveUpload, deleteRemote0 or download0, then relists.
     */
    public void listRemoteFolder() {
        String dir = fTPConnectorBean1.getRemoteFileName();

        fTPConnectorBean1.changeRemoteCWD(dir);

        fTPConnectorBean1.listRemoteFolder();

    }

    /**
     * The new directory shows up once the listing signal comes back through ListFolderListener.
     */
    public void makeDir(String dirName) {

        fTPConnectorBean1.mkdir(dirName);

        fTPConnectorBean1.listRemoteFolder();

    }

    /**
     * Returns true when the name is absent from the snapshot, or when the user answers Yes to
     * overwriting; No or Cancel return false. islocal picks how entries are read: ListItem names
     * for arrayLocal, RemoteFile names for arrayRemote. Example: uploading report.txt while the
     * last remote listing holds report.txt asks once, and No skips that file.
     */
    private boolean fileExists(String filename, Object originalList[],
            boolean islocal) {
        for (int i = 0; i < originalList.length; i++) {
            String listfilename = islocal ? ((ListItem) originalList[i])
                    .getName() : ((RemoteFile) originalList[i]).getFileName();

            if (listfilename.equals(filename)) {

                int op = javax.swing.JOptionPane.showConfirmDialog(this,
                        "File " + filename + " already exist, Overwrite it?");

                switch (op) {
                case javax.swing.JOptionPane.YES_OPTION:
                    return true;

                case javax.swing.JOptionPane.NO_OPTION:
                    return false;

                case javax.swing.JOptionPane.CANCEL_OPTION:
                    return false;

                }
            }
        }

        return true;
    }

    /**
     * Both paths are localCWD plus the platform separator plus a bare name; the old name comes
     * from selectedLocalFile, and the local list is rebuilt afterwards.
     */
    public void renameLocal(String newname) {
        java.io.File newFile = new java.io.File(localCWD + File.separator
                + newname);

        java.io.File oldFile = new java.io.File(localCWD + File.separator
                + selectedLocalFile);

        oldFile.renameTo(newFile);

        refreshLocalCWD();
    }

    /**
     * A cancelled dialog returns null and nothing is renamed on either side.
     */
    public void renameInput(boolean islocal) {
        String newname = null;

        newname = javax.swing.JOptionPane.showInputDialog(this, "Rename to:");

        if (newname != null) {
            if (islocal) {
                renameLocal(newname);
            }

            else {
                rename(newname);
            }

        }
    }

    /**
     * A cancelled dialog returns null and no directory is made on either side.
     */
    public void mkdirInput(boolean islocal) {
        String dirname = null;

        dirname = javax.swing.JOptionPane.showInputDialog(this,
                "New directory name:");

        if (dirname != null) {
            if (islocal) {
                createLocalDir(dirname);
            }

            else {
                makeDir(dirname);
            }
        }
    }

    /**
     * Opens a TransferController window on the bean's connector, marked multifile for several
     * names or a directory. For downloads a handler refreshes the local list on each signal so
     * arrived files appear. The window becomes the bean's signal handler last, once it is already
     * visible.
     */
    public void createTransferController(String filename, boolean islocal,
            boolean multifile) {
        com.lorsatix.ftp.client.gui.TransferController pan = new TransferController(
                fTPConnectorBean1.getConnector(), filename);

        pan.setCloseWindowSelected(true);

        pan.setMultifile(multifile);

        if (!islocal)
            pan.addSignalHandler(new SignalHandler() {
                public void handleSignal(com.lorsatix.ftp.event.Signal s) {
                    refreshLocalCWD();
                }
            });

        pan.setLocalFile(islocal);

        pan.pack();

        pan.setVisible(true);

        fTPConnectorBean1.setSignalHandler(pan);
    }

    /**
     * Builds ListItems into a fresh list that replaces localFiles; the models are untouched until
     * setLocalListValues. An empty directory, like an unreadable one, yields a single blank entry.
     */
    private void listLocalDir(java.io.File listFiles[]) {
        LinkedList list = new LinkedList();

        int index = 0;

        // listFiles is null when the directory does not exist or cannot be read
        if (listFiles != null && listFiles.length != 0) {
            for (index = 0; index < listFiles.length; index++) {
                javax.swing.ImageIcon icon = listFiles[index].isDirectory() ? images[0]
                        : images[1];

                list.add(new ListItem(listFiles[index].getName(), icon));
            }
        } else {
            list.add(new ListItem("", null));
        }

        localFiles = list;

        // The editor shows localCWD as it is at this moment, so callers set localCWD first.
        jComboBox1.getEditor().setItem(localCWD);
    }

    /**
     * Rebuilds selectedFile from localCWD and redraws the local list; most local actions end here.
     */
    public void refreshLocalCWD() {
        selectedFile = new java.io.File(localCWD);

        listLocalDir(selectedFile.listFiles());

        setLocalListValues(localFiles);
    }

    /**
     * "A" and "I" are the FTP TYPE codes for ASCII and image (binary) transfer; if neither radio
     * button is selected the previous type stays.
     */
    private void resetTransfer() {
        if (jRadioButton1.isSelected()) {
            transfer.setType("A");
        } else if (jRadioButton2.isSelected()) {

            transfer.setType("I");
        }
    }

    public void clearRemoteSelection() {
        jList2.getSelectionModel().clearSelection();
    }

    public void clearLocalSelection() {
        jList1.getSelectionModel().clearSelection();
    }

    /**
     * Mirrors a local directory tree on the server: make the directory remotely, enter it on both
     * sides, upload plain files, recurse into subdirectories, then step up on both sides. Example:
     * docs holding a.txt and img/b.png gives mkdir docs, cd docs, upload a.txt, mkdir img, cd img,
     * upload b.png, cdup and local up to docs, cdup and local up to the start; order follows
     * listFiles.
     */
    public void recursiveUpload(java.io.File folder) {
        try {
            // setLocalCWD fires LocalCWD, which the listener from initBean forwards to the bean; a
            // failing canonical path leaves both localCWD and selectedFile unchanged.
            setLocalCWD(folder.getCanonicalPath());

            selectedFile = folder;

        } catch (IOException ioe) {
        }

        java.io.File list[] = folder.listFiles();

        fTPConnectorBean1.mkdir(folder.getName());

        fTPConnectorBean1.setRemoteFileName(folder.getName());

        fTPConnectorBean1.changeRemoteCWD(folder.getName());

        for (int i = 0; i < list.length; i++) {
            if (list[i].isDirectory()) {
                recursiveUpload(list[i]);
            } else {
                String name = list[i].getName();

                // localCDUP after a subdirectory sets localCWD without firing an event, so the
                // bean is given the current directory explicitly before each upload.
                fTPConnectorBean1.setLocalCWD(localCWD);

                fTPConnectorBean1.setTransfer(transfer);

                fTPConnectorBean1.setLocalFileName(name);

                fTPConnectorBean1.upload();

            }
        }

        // Steps back up on both sides, so the caller's loop continues in the parent on server and
        // disk alike.
        fTPConnectorBean1.cdup();

        localCDUP();
    }

    /**
     * Resolves against selectedFile rather than localCWD; refreshLocalCWD keeps them equal. An
     * existing name or a failed creation only makes mkdir return false, which is not checked.
     */
    public void createLocalDir(String name) {
        try {
            File file = new File(selectedFile.getCanonicalPath()
                    + File.separator + name);

            file.mkdir();
        } catch (IOException ioe) {
        }
    }

    public void createRemoteDir(String name) {
    }

    /**
     * Children go first because File.delete fails on a directory that still has entries.
     */
    public void recursiveDelete(java.io.File folder) {
        java.io.File list[] = folder.listFiles();

        for (int i = 0; i < list.length; i++) {
            if (list[i].isDirectory()) {
                recursiveDelete(list[i]);
            } else {
                list[i].delete();
            }
        }

        folder.delete();
    }

    /**
     * The old name is the remote name last recorded by selection or property events; the listing
     * is requested again afterwards.
     */
    public void rename(String newname) {
        String oldname = getSelectedRemoteFile();

        fTPConnectorBean1.rename(oldname, newname);

        fTPConnectorBean1.listRemoteFolder();

    }

    /**
     * Linear search of localCWD's entries by exact name; returns null when none matches.
     */
    private java.io.File findFile(String filename) {
        java.io.File list[] = (new File(localCWD)).listFiles();

        java.io.File file = null;

        for (int i = 0; i < list.length; i++) {
            file = list[i];

            if (file.getName().equals(filename)) {
                return file;
            }
        }

        return null;
    }

    /**
     * Searches the arrayRemote snapshot of the last listing; returns null when none matches.
     */
    private RemoteFile findRemoteFile(String filename) {
        Object list[] = this.arrayRemote;

        RemoteFile file = null;

        for (int i = 0; i < list.length; i++) {
            file = (RemoteFile) list[i];

            if (file.getFileName().equals(filename)) {
                return file;
            }
        }

        return null;
    }

    /**
     * Yes ends the whole JVM with status 1; No, Cancel or closing the dialog keep the program
     * running.
     */
    public void closeProg() {
        int op = javax.swing.JOptionPane.showConfirmDialog(this,
                "Do you really want to exit?");

        switch (op) {

        case javax.swing.JOptionPane.YES_OPTION:
            System.exit(1);

            break;

        }

    }

    /**
     * Only a directory is entered; a double-clicked plain file changes nothing, and the selection
     * is cleared either way.
     */
    public void openLocalCWD() {
        String filename = (String) jList1.getSelectedValue();

        File file = new File(localCWD + File.separator + filename);

        try {
            if (file.isDirectory()) {
                localCWD = file.getCanonicalPath();

                refreshLocalCWD();
            }
        } catch (IOException ioe) {
			ioe.printStackTrace();
        }

        jList1.clearSelection();
    }

    /**
     * Receives events from the bean and from StringBridge. Message text is appended to the log as
     * it comes, with no newline added; RemoteCWD puts the server's directory into the remote combo
     * box editor.
     */
    public void propertyChange(java.beans.PropertyChangeEvent evt) {
        String prop = evt.getPropertyName();

        if (prop.equals("RemoteFiles")) {
            remoteFiles = (LinkedList) evt.getNewValue();
        } else if (prop.equals("SelectedRemoteFile")) {

            selectedRemoteFile = (String) evt.getNewValue();
        } else if (prop.equals("selectedRemoteFile")) {

            selectedLocalFile = (String) evt.getNewValue();
        } else if (prop.equals("message")) {

            String info = (String) evt.getNewValue();

            jTextArea1.append(info);
        } else if (prop.equals("RemoteCWD")) {

            String info = (String) evt.getNewValue();

            jComboBox2.getEditor().setItem(info);
        }
    }

    public void setShareware(boolean sh) {
        shareware = sh;
    }

    public void uncheck() {
        jCheckBox1.setSelected(false);
    }

    public void sharewareNote() {
        javax.swing.JOptionPane.showMessageDialog(this,
                "This feature is not active in free version");

    }

    public void clearText() {
        jTextArea1.setText("");
    }

    /**
     * Builds the widget tree: jPanel5 with two BoxLayout rows at NORTH (panel1 for host, port,
     * user and password, panel4 for transfer type, mode and anonymous), jPanel6 with the log and
     * the split pane at CENTER, and jPanel7 with the main buttons at SOUTH. Each button's listener
     * calls one private handler further down.
     */
    private void initComponents() {

        setOpaque(true);

        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();

        jPanel6.setLayout(new java.awt.BorderLayout());

        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        buttonGroup3 = new javax.swing.ButtonGroup();
        // Replaced by initBean, which the constructor runs afterwards.
        fTPConnectorBean1 = new com.lorsatix.ftp.beans.FTPConnectorBean();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();
        jTextField1 = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jTextField2 = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jTextField3 = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jPasswordField1 = new javax.swing.JPasswordField();
        jRadioButton1 = new javax.swing.JRadioButton();
        jRadioButton2 = new javax.swing.JRadioButton();
        jRadioButton4 = new javax.swing.JRadioButton();
        jCheckBox1 = new javax.swing.JCheckBox();
        jCheckBox2 = new javax.swing.JCheckBox();
        jRadioButton5 = new javax.swing.JRadioButton();
        jRadioButton6 = new javax.swing.JRadioButton();
        jButton6 = new javax.swing.JButton();
        jButton7 = new javax.swing.JButton();
        jButton8 = new javax.swing.JButton();
        jButton9 = new javax.swing.JButton();
        jButton15 = new javax.swing.JButton();
        jRadioButton3 = new javax.swing.JRadioButton();
        jPanel4 = new javax.swing.JPanel();
        jButton11 = new javax.swing.JButton();
        jButton12 = new javax.swing.JButton();
        jButton14 = new javax.swing.JButton();
        jScrollPane4 = new javax.swing.JScrollPane();
        jList2 = new javax.swing.JList();
        jButton13 = new javax.swing.JButton();
        jButton10 = new javax.swing.JButton();
        jComboBox2 = new javax.swing.JComboBox();
        jButton17 = new javax.swing.JButton();
        jButton18 = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jButton5 = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        jList1 = new javax.swing.JList();
        jComboBox1 = new javax.swing.JComboBox();
        jButton16 = new javax.swing.JButton();

        // A 5-pixel matte border in the background colour acts as an outer margin.
        setBorder(new javax.swing.border.MatteBorder(5, 5, 5, 5, getBackground()));
        panel1 = new JPanel();
        panel4 = new JPanel();

        panel1.setLayout(new javax.swing.BoxLayout(panel1,
                BoxLayout.X_AXIS));

        panel4.setLayout(new javax.swing.BoxLayout(panel4,
        BoxLayout.X_AXIS));

        JPanel p1 = new JPanel();

        JPanel p2 = new JPanel();

        // Five rows, one per side button: CDUP, MkDir, Delete, Rename, Properties; p2 is laid out
        // the same way for the remote side.
        p1.setLayout(new java.awt.GridLayout(5, 1));

        p2.setLayout(new java.awt.GridLayout(5, 1));

        setLayout(new BorderLayout());

        // The connection rows stack vertically, as do the buttons of leftPanel and rightPanel.
        jPanel5.setLayout(new javax.swing.BoxLayout(jPanel5, BoxLayout.Y_AXIS));
        jPanel5.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(10,
                10)));
        jScrollPane1.setAutoscrolls(true);
        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);
        panel1.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(10,
                10)));
        jPanel6.setBorder(new javax.swing.border.MatteBorder(5, 5, 5, 5,
                getBackground()));
        jPanel6.add(jScrollPane1, java.awt.BorderLayout.NORTH);
        jLabel1.setText("Host");
        panel1.add(jLabel1);
        panel1.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                10, 10)));
        jTextField1.setColumns(16);

        jTextField2.setColumns(16);

        jTextField3.setColumns(16);

        jTextField1.setMaximumSize(new java.awt.Dimension(70, 20));

        jTextField2.setMaximumSize(new java.awt.Dimension(70, 20));

        jTextField3.setMaximumSize(new java.awt.Dimension(70, 20));

        jTextField1.setMinimumSize(new java.awt.Dimension(70, 20));

        jTextField2.setMinimumSize(new java.awt.Dimension(70, 20));

        jTextField3.setMinimumSize(new java.awt.Dimension(70, 20));

        jPasswordField1.setMinimumSize(new java.awt.Dimension(70, 20));

        // setStaticHost and setSameUser also enable or disable the host, port and user fields
        // after construction.
        if (staticHost)
            jTextField1.setEnabled(false);

        panel1.add(jTextField1);

        panel1.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                10, 10)));

        jLabel2.setText("Port");
        panel1.add(jLabel2);
        panel1.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                10, 10)));
        // Standard FTP control port as the default.
        jTextField2.setText("21");
        if (staticHost)
            jTextField2.setEnabled(false);
        panel1.add(jTextField2);
        panel1.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                50, 10)));

        jLabel3.setText("Username");
        panel1.add(jLabel3);
        panel1.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                10, 10)));
        if (sameUser)
            jTextField3.setEnabled(false);
        panel1.add(jTextField3);
        panel1.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                10, 10)));
        jLabel4.setText("Password");
        panel1.add(jLabel4);
        panel1.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                10, 10)));
        jPasswordField1.setColumns(16);
        jPasswordField1.setMaximumSize(new java.awt.Dimension(50, 20));
        jPasswordField1.setToolTipText("password");
        // Overrides the 50-pixel maximum set just above with the host field's preferred size.
        jPasswordField1
                .setMaximumSize(this.jTextField1.getPreferredSize());
        panel1.add(jPasswordField1);
        panel1.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                10, 10)));
        jPanel5.add(panel1);
        jPanel5.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                10, 10)));
        // buttonGroup1 holds Text and Binary, read by resetTransfer; buttonGroup2 holds Active and
        // Passive, read by login.
        buttonGroup1.add(jRadioButton1);
        jRadioButton1.setSelected(true);
        jRadioButton1.setText("Text");
        jRadioButton1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0,
                0));
        jRadioButton1.setMargin(new java.awt.Insets(0, 0, 0, 0));

        panel1.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                10, 10)));

        panel4.add(jRadioButton1);

        panel4.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                10, 10)));
        buttonGroup1.add(jRadioButton2);
        jRadioButton2.setText("Binary");
        jRadioButton2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0,
                0));
        jRadioButton2.setMargin(new java.awt.Insets(0, 0, 0, 0));

        panel4.add(jRadioButton2);

        panel4.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                40, 10)));
        buttonGroup2.add(jRadioButton4);
        jRadioButton4.setText("Active");
        jRadioButton4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0,
                0));
        jRadioButton4.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButton4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jRadioButton4MouseClicked(evt);
            }
        });

        panel4.add(jRadioButton4);

        panel4.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                10, 10)));
        buttonGroup2.add(jRadioButton3);
        // Passive starts selected; login copies this state into passive, and upload0 and download0
        // pass it to transfer.
        jRadioButton3.setSelected(true);
        jRadioButton3.setText("Passive");
        jRadioButton3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0,
                0));
        jRadioButton3.setMargin(new java.awt.Insets(0, 0, 0, 0));
        panel4.add(jRadioButton3);
        panel4.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                30, 10)));

        jCheckBox1.setText("Anonymous");
        jCheckBox1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBox1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBox1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jCheckBox1MouseClicked(evt);
            }
        });


        panel4.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                10, 10)));

        panel4.add(jCheckBox1);
        panel4.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                10, 10)));

        panel4.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                10, 10)));
        panel4.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                20, 10)));

        buttonGroup3.add(jRadioButton6);
        panel4.add(
                javax.swing.Box.createRigidArea(new java.awt.Dimension(20,
                        10)));

        jPanel5.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                630, 10)));

        jPanel5.add(panel4);

        jPanel5.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                630, 10)));

        add(jPanel5, java.awt.BorderLayout.NORTH);
        jButton6.setText("Connect");
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                connect(evt);
            }
        });

        jPanel7.setLayout(new javax.swing.BoxLayout(jPanel7,
        BoxLayout.X_AXIS));

        jPanel7.add(jButton6);
        jPanel7.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                10, 20)));
        jButton7.setText("Disconnect");
        jButton7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                disconnect(evt);
            }
        });

        jPanel7.add(jButton7);
        jPanel7.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                10, 20)));
        jButton8.setText("Download");
        jButton8.setOpaque(true);
        jButton8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                download(evt);
            }
        });

        jPanel7.add(jButton8);
        jPanel7.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                10, 20)));
        jButton9.setText("Upload");
        jButton9.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                upload(evt);
            }
        });

        jPanel7.add(jButton9);
        jPanel7.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                10, 20)));
        jPanel7.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                10, 20)));
        jButton15.setText("Exit");
        jButton15.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton15ActionPerformed(evt);
            }
        });

        jPanel7.add(jButton15);
        jPanel7
                .setBorder(new javax.swing.border.MatteBorder(2, 2, 2, 2,
                        getBackground()));
        add(jPanel7, java.awt.BorderLayout.SOUTH);
        jPanel4.setLayout(new java.awt.BorderLayout());
        // Holds the remote buttons and sits EAST of the remote list in jPanel4.
        leftPanel = new javax.swing.JPanel();
        leftPanel.setLayout(new javax.swing.BoxLayout(leftPanel, BoxLayout.Y_AXIS));

        p2.setBorder(new javax.swing.border.MatteBorder(2, 2, 2, 2,
                getBackground()));
        jButton10.setText("CDUP");
        jButton10.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                remoteCDUP(evt);
            }
        });

        p2.add(jButton10);
        jButton13.setText("Rename");
        jButton13.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                renameRemote(evt);
            }
        });

        p2.add(jButton13);
        jButton11.setText("MkDir");
        jButton11.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mkRemoteDir(evt);
            }
        });

        p2.add(jButton11);
        jButton12.setText("Delete");
        jButton12.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteRemote(evt);
            }
        });

        jButton12.setOpaque(true);
        p2.add(jButton12);
        jButton14.setText("Properties");
        jButton14.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                remoteProps(evt);
            }
        });

        p2.add(jButton14);
        leftPanel.add(p2);
        leftPanel
                .add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                        50, 35)));
        jList2.setLayoutOrientation(javax.swing.JList.VERTICAL);
        // Double-clicks on a remote entry change the remote directory through jList2MouseClicked.
        jList2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jList2MouseClicked(evt);
            }

            public void mousePressed(java.awt.event.MouseEvent evt) {
                jList2MousePressed(evt);
            }
        });

        jScrollPane4.setViewportView(jList2);
        jPanel4.add(jScrollPane4, java.awt.BorderLayout.CENTER);
        jPanel4.add(leftPanel, java.awt.BorderLayout.EAST);
        jComboBox2.setEditable(true);
        javax.swing.JPanel northrpanel = new javax.swing.JPanel();
        northrpanel.setLayout(new javax.swing.BoxLayout(northrpanel,
                BoxLayout.X_AXIS));
        northrpanel.add(jComboBox2);
        jButton17.setText("Go");
        jButton17.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton17ActionPerformed(evt);
            }
        });

        northrpanel.add(jButton17);

        northrpanel.setBorder(new javax.swing.border.MatteBorder(2, 2, 2,
                2, getBackground()));

        jPanel4.add(northrpanel, java.awt.BorderLayout.NORTH);

        jPanel1.setLayout(new java.awt.BorderLayout());
        // Holds the local buttons and sits WEST of the local list in jPanel1.
        rightPanel = new javax.swing.JPanel();
        rightPanel.setLayout(new javax.swing.BoxLayout(rightPanel, BoxLayout.Y_AXIS));

        jButton1.setText("CDUP");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                localCDUP(evt);
            }
        });

        p1.add(jButton1);
        jButton2.setText("MkDir");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mkLocalDir(evt);
            }
        });

        p1.add(jButton2);

        jButton3.setText("Delete");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                localDelete(evt);
            }
        });

        p1.add(jButton3);
        jButton4.setText("Rename");
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        p1.add(jButton4);
        jButton5.setText("Properties");
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                localProp(evt);
            }
        });

        p1.add(jButton5);
        p1
                .setBorder(new javax.swing.border.MatteBorder(2, 2, 2, 2,
                        getBackground()));
        rightPanel.add(p1);
        rightPanel.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                50, 35)));
        jPanel1.add(rightPanel, java.awt.BorderLayout.WEST);

        jList1.setLayoutOrientation(javax.swing.JList.VERTICAL);
        jList1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                openLocal(evt);
            }
        });

        jScrollPane2.setViewportView(jList1);
        jPanel1.add(jScrollPane2, java.awt.BorderLayout.CENTER);
        javax.swing.JPanel northlpanel = new javax.swing.JPanel();
        northlpanel.setLayout(new javax.swing.BoxLayout(northlpanel, BoxLayout.X_AXIS));

        jComboBox1.setEditable(true);
        northlpanel.add(jComboBox1);
        jButton16.setText("Go");
        jButton16.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton16ActionPerformed(evt);
            }
        });

        // Each resize event flips the layout between the states of doOnMinimize and doOnResized;
        // see sizeChanged.
        this.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                sizeChanged();
            }
        });

        northlpanel.add(jButton16);

        northlpanel.setBorder(new javax.swing.border.MatteBorder(2, 2, 2, 2,
                getBackground()));

        jPanel1.add(northlpanel, java.awt.BorderLayout.NORTH);

        // Wide rigid areas keep the two top rows at a fixed extent; spacers holds further ones of
        // the same sizes for the resize toggle.
        panel1.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                550, 20)));

        panel4.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                550, 20)));

        jPanel4
                .setBorder(new javax.swing.border.MatteBorder(2, 2, 2, 2,
                        getBackground()));

        jPanel1
                .setBorder(new javax.swing.border.MatteBorder(2, 2, 2, 2,
                        getBackground()));

        // to the split pane

        jSplitPane1 = new javax.swing.JSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT,
                jPanel1, jPanel4);

        // The panes are redrawn while the divider is still being dragged.
        jSplitPane1.setContinuousLayout(true);

        jSplitPane1.setOneTouchExpandable(true);

        // 315 is half of the 630-pixel preferred width set below, giving the local and remote
        // panes equal shares, with local on the left.
        jSplitPane1.setDividerLocation(315);

        // The split asks for 630 by 285 pixels, inside a panel that asks for 630 by 410.
        jSplitPane1.setPreferredSize(new java.awt.Dimension(630, 285));

        jPanel6.add(jSplitPane1, java.awt.BorderLayout.CENTER);

        add(jPanel6, java.awt.BorderLayout.CENTER);
        setPreferredSize(new java.awt.Dimension(630, 410));

        rightPanel.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                50, 350)));

        leftPanel.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(
                50, 350)));

    }

    int resizeCount = 0;

    boolean myminimized = false;

    boolean usersize = true;

    /**
     * The rigid areas of panel1, panel4, rightPanel and leftPanel, added on resize and removed on
     * minimize.
     */
    java.awt.Component[] spacers = {
            javax.swing.Box.createRigidArea(new java.awt.Dimension(550, 20)),
            javax.swing.Box.createRigidArea(new java.awt.Dimension(550, 20)),
            javax.swing.Box.createRigidArea(new java.awt.Dimension(50, 350)),
            javax.swing.Box.createRigidArea(new java.awt.Dimension(50, 350)) };

    /**
     * Alternates on each resize event regardless of the new size: from the constructed state the
     * first resize runs doOnMinimize with the divider at 300, the second runs doOnResized with the
     * divider at half the screen width, and the third minimizes again.
     */
    public void sizeChanged() {

        if (myminimized) {
            doOnResized();
        } else {
            doOnMinimize();
        }

    }

    /**
     * Removing a component that is not in the container does nothing, so the first call after
     * construction only moves the divider.
     */
    public void doOnMinimize() {

        panel1.remove(spacers[0]);

        panel4.remove(spacers[1]);

        rightPanel.remove(spacers[2]);

        leftPanel.remove(spacers[3]);

        jSplitPane1.setDividerLocation(300);

        myminimized = true;
    }

    /**
     * Adds the spacers that doOnMinimize removes; one added already moves to the end. The divider
     * goes to half the screen width, not the panel width: on a 1920-pixel-wide screen it lands at
     * 960.
     */
    public void doOnResized() {

        panel1.add(spacers[0]);

        panel4.add(spacers[1]);

        rightPanel.add(spacers[2]);

        leftPanel.add(spacers[3]);

        int dwidth = java.awt.Toolkit.getDefaultToolkit().getScreenSize().width;

        dwidth = dwidth / 2;

        jSplitPane1.setDividerLocation(dwidth);

        myminimized = false;
    }

    public void setDividerLocation(int n) {
        jSplitPane1.setDividerLocation(n);
    }

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {

        renameInput(true);
    }

    private void jButton17ActionPerformed(java.awt.event.ActionEvent evt) {

        remoteFastGo();
    }

    private void jButton16ActionPerformed(java.awt.event.ActionEvent evt) {

        fastGo();
    }

    private void jButton15ActionPerformed(java.awt.event.ActionEvent evt) {

        closeProg();
    }

    private void jList2MousePressed(java.awt.event.MouseEvent evt) {

        evt.consume();
    }

    /**
     * Keeps anonymous in step with the check box; login reads the box again anyway.
     */
    private void jCheckBox1MouseClicked(java.awt.event.MouseEvent evt) {

        anonymous = jCheckBox1.isSelected();
    }

    private void jRadioButton4MouseClicked(java.awt.event.MouseEvent evt) {

    }

    private void jRadioButton6MouseClicked(java.awt.event.MouseEvent evt) {

    }

    public void set990PortSock() {
        securePort = true;
    }

    public void setSSLAuthSock() {
        sslAuth = true;
    }

    private void setDefaultSelection() {
        jRadioButton5.setSelected(true);
    }

    private void jRadioButton5MouseClicked(java.awt.event.MouseEvent evt) {

    }

    /**
     * Only a click count above 1 navigates; single clicks just select.
     */
    private void jList2MouseClicked(java.awt.event.MouseEvent evt) {

        if (evt.getClickCount() > 1) {
            remoteListEvent();
        }
    }

    /**
     * Runs only while not connected. The flag is set as soon as login returns, not only by
     * connOpened; connClosed and connFinish clear it.
     */
    private void connect(ActionEvent evt) {
        // connect user
        if (isConnected() == false) {

            clearText();

            login();

            setConnected(true);
        }
    }

    private synchronized void openLocal(java.awt.event.MouseEvent evt) {

        if (evt.getClickCount() > 1) {

            openLocalCWD();
        }
    }

    private void remoteProps(java.awt.event.ActionEvent evt) {
        final PropertiesPan pp = new PropertiesPan();

        java.awt.Dimension dialogSize = pp.getMinimumSize();

        java.awt.Dimension dim = java.awt.Toolkit.getDefaultToolkit()
                .getScreenSize();

        pp.setResizable(false);

        // Centres the dialog on the screen by its minimum size: on a 1920 by 1080 screen a 400 by
        // 300 dialog goes to 760, 390.
        pp.setLocation((int) dim.getWidth() / 2
                - (int) dialogSize.getWidth() / 2, (int) dim.getHeight() / 2
                - (int) dialogSize.getHeight() / 2);

        // Filling and showing run later on the event thread, and the selected remote name is read
        // then, from arrayRemote.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                RemoteFile file = findRemoteFile(getSelectedRemoteFile());

                pp.setRemoteProperties(file);

                pp.pack();

                pp.setVisible(true);
            }
        });
    }

    private void localProp(java.awt.event.ActionEvent evt) {
        final PropertiesPan pp = new PropertiesPan();

        java.awt.Dimension dialogSize = pp.getMinimumSize();

        java.awt.Dimension dim = java.awt.Toolkit.getDefaultToolkit()
                .getScreenSize();

        pp.setResizable(false);

        pp.setLocation((int) dim.getWidth() / 2
                - (int) dialogSize.getWidth() / 2, (int) dim.getHeight() / 2
                - (int) dialogSize.getHeight() / 2);

        // findFile reads localCWD when this runs; a name that is not found passes null to
        // setLocalProperties.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                java.io.File file = findFile(getSelectedLocalFile());

                pp.setLocalProperties(file);

                pp.pack();

                pp.setVisible(true);
            }
        });
    }

    private void renameRemote(java.awt.event.ActionEvent evt) {
        renameInput(false);
    }

    /**
     * Deletes each chosen local name by matching it against the entries of selectedFile, sending
     * directories through recursiveDelete. The message names one file or all; any answer but Yes
     * deletes nothing, and the list is redrawn either way. In single mode the name comes from
     * jList1's selection.
     */
    synchronized private void localDelete(java.awt.event.ActionEvent evt) {

        int count = multi_selection ? multSelectedLocal.length : 1;

        String msg = null;

        if (multi_selection) {
            msg = "Delete All files?";
        } else {
            msg = "Delete file :" + selectedLocalFile;
        }

        int op = javax.swing.JOptionPane.showConfirmDialog(this, msg);

        switch (op) {
        case javax.swing.JOptionPane.YES_OPTION:

            for (int i = 0; i < count; i++) {
                String name = multi_selection ? multSelectedLocal[i]
                        : (String) jList1.getSelectedValue();

                setSelectedLocalFile(name);

                java.io.File[] list = selectedFile.listFiles();

                for (int j = 0; j < list.length; j++) {

                    String nameTmp = list[j].getName();

                    if (nameTmp.equals(selectedLocalFile)) {
                        if (list[j].isDirectory()) {
                            recursiveDelete(list[j]);
                        } else {
                            list[j].delete();
                        }
                    }
                }

                // Refreshes localFiles only; the visible list is redrawn once by refreshLocalCWD
                // after the loop.
                listLocalDir(selectedFile.listFiles());
            }
            break;

        default:
            break;
        }

        refreshLocalCWD();

        clearLocalSelection();
    }

    /**
     * Asks on the calling thread, then runs deleteRemote0 later on the event thread; any answer
     * but Yes does nothing.
     */
    synchronized private void deleteRemote(java.awt.event.ActionEvent evt) {
        final String msg = multi_selection ? "Delete all selected files?"
                : "Delete file :" + selectedRemoteFile;

        int op = javax.swing.JOptionPane.showConfirmDialog(this, msg);

        switch (op) {
        case javax.swing.JOptionPane.YES_OPTION:
            java.awt.EventQueue.invokeLater(new Runnable() {
                public void run() {
                    deleteRemote0();
                }
            });

            break;

        default:
            break;
        }

    }

    /**
     * delete takes no argument, so each name travels through setRemoteFileName first and is also
     * recorded as selectedRemoteFile.
     */
    private void deleteRemote0() {
        int count = multi_selection ? multSelectedRemote.length : 1;

        String name = null;

        for (int i = 0; i < count; i++) {

            name = multi_selection ? multSelectedRemote[i] : (String) jList2
                    .getSelectedValue();

            selectedRemoteFile = name;

            fTPConnectorBean1.setRemoteFileName(name);

            fTPConnectorBean1.delete();
        }
    }

    /**
     * Relists after cdup so the remote pane follows the new directory.
     */
    synchronized private void remoteCDUP(java.awt.event.ActionEvent evt) {
        fTPConnectorBean1.cdup();

        fTPConnectorBean1.listRemoteFolder();

    }

    synchronized private void mkRemoteDir(java.awt.event.ActionEvent evt) {
        mkdirInput(false);
    }

    /**
     * The refresh runs right after the dialog, so a new local directory shows at once.
     */
    private void mkLocalDir(java.awt.event.ActionEvent evt) {
        mkdirInput(true);

        refreshLocalCWD();
    }

    private void localCDUP(java.awt.event.ActionEvent evt) {
        localCDUP();

    }

    /**
     * At a filesystem root, which has no parent, nothing changes.
     */
    private void localCDUP() {
        String parentDir = selectedFile.getParent();

        if (parentDir == null)
            return;

        // If the canonical path throws, selectedFile has already moved to the parent while
        // localCWD keeps its old value.
        try {
            java.io.File file = new java.io.File(parentDir);

            selectedFile = file;

            localCWD = selectedFile.getCanonicalPath();

        } catch (IOException e) {
        }

        listLocalDir(selectedFile.listFiles());

        setLocalListValues(localFiles);
    }

    /**
     * The work itself is deferred to the Swing event thread with invokeLater.
     */
    synchronized public void upload(java.awt.event.ActionEvent evt) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                upload0();
            }
        });
    }

    /**
     * Single mode uploads jList1's selection; multi mode uploads multSelectedLocal, with "..." as
     * the window label. One TransferController opens first, multifile for several names or a
     * directory. Each name is checked against the last remote listing in arrayRemote; directories
     * go through recursiveUpload, plain files straight to the bean with a relist after each.
     */
    synchronized public void upload0() {

        transfer.setPassive(passive);

        String localFileName = null;

        int count = multi_selection ? multSelectedLocal.length : 1;

        localFileName = !multi_selection ? (String) jList1.getSelectedValue()
                : "...";

        java.io.File localFile = new java.io.File(localCWD + File.separator
                + localFileName);

        // A name that does not exist locally counts as not a directory.
        boolean isDir = localFile.exists() ? localFile.isDirectory() : false;

        createTransferController(localFileName, true, multi_selection || isDir);

        for (int i = 0; i < count; i++) {

            String fname = multi_selection ? multSelectedLocal[i] : (String) jList1
                    .getSelectedValue();

            if (fileExists(fname, arrayRemote, false)) {
                if (fname != null) {
                    resetTransfer();

                    java.io.File file = new java.io.File(localCWD
                            + File.separator + fname);

                    if (file.isDirectory()) {
                        recursiveUpload(file);
                    } else {
                        fTPConnectorBean1.setLocalCWD(localCWD);

                        fTPConnectorBean1.setTransfer(transfer);

                        fTPConnectorBean1.setLocalFileName(fname);

                        fTPConnectorBean1.upload();

                        fTPConnectorBean1.listRemoteFolder();
                    }
                }
            }
        }

        // Final relist through the panel method, which first changes into the bean's recorded
        // remote file name.
        listRemoteFolder();
    }

    public void download(java.awt.event.ActionEvent evt) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                download0();
            }
        });

    }

    /**
     * Searches remoteFiles, filled by RemoteFiles events, not the arrayRemote snapshot; returns
     * null for a null or unknown name.
     */
    public RemoteFile getByName(String name) {
        RemoteFile file = null;

        ListIterator it = null;

        if (name != null) {
            it = remoteFiles.listIterator();

            while (it.hasNext()) {
                file = (RemoteFile) it.next();

                if (name.equals(file.getFileName()))
                    return file;
            }
        }
        return null;
    }

    /**
     * Remote counterpart of upload0. In single mode the directory flag comes from the Folder of
     * the last listing, so a listing must have arrived and contain the name; multi mode always
     * marks the window multifile. Each name is checked against arrayLocal before download, and the
     * remote selection is cleared at the end.
     */
    synchronized public void download0() {

        transfer.setPassive(passive);

        String ffilename = null;

        int count = multi_selection ? multSelectedRemote.length : 1;

        String fname = !multi_selection ? (String) jList2.getSelectedValue()
                : "...";

        boolean isdir = true;

        if (!multi_selection)
            isdir = folder.getByName(fname).getPermission().isDirectory();

        createTransferController(fname, false, isdir);

        for (int i = 0; i < count; i++) {

            ffilename = multi_selection ? multSelectedRemote[i]
                    : (String) jList2.getSelectedValue();


            if (fileExists(ffilename, arrayLocal, true)) {
                if (ffilename != null) {
                    // The bean receives the current local directory and transfer type before every
                    // file, so each one lands in the directory shown at that moment.
                    fTPConnectorBean1.setLocalCWD(localCWD);

                    resetTransfer();

                    fTPConnectorBean1.setTransfer(transfer);

                    fTPConnectorBean1.setRemoteFileName(ffilename);

                    fTPConnectorBean1.download();

                }
            }
        }

        clearRemoteSelection();
    }

    public void setSecureDTP(boolean secure) {
        fTPConnectorBean1.setSecureDTPSock(secure);
    }

    /**
     * Runs only while connected; the connected flag is cleared later by connClosed or connFinish,
     * not here.
     */
    private void disconnect(java.awt.event.ActionEvent evt) {
        // disconnect user
        if (isConnected()) {

            fTPConnectorBean1.disconnect();

            clearText();

        }

    }

    public void sendProtCommand(boolean prot) {
        fTPConnectorBean1.prot(prot);
    }

    /**
     * Support for this panel's own properties; initBean registers its forwarder here during
     * construction, which works because field initializers run before the constructor body.
     */
    private java.beans.PropertyChangeSupport propertyChangeSupport = new java.beans.PropertyChangeSupport(
            this);

    public String getTextField1() {
        return jTextField1.getText();
    }

    public void setTextField1(String textField1) {
        jTextField1.setText(textField1);
    }

    public String getTextField2() {
        return jTextField2.getText();
    }

    public void setTextField2(String textField2) {
        jTextField2.setText(textField2);
    }

    public String getTextField3() {
        return jTextField3.getText();
    }

    public void setTextField3(String textField3) {
        jTextField3.setText(textField3);
    }

    /**
     * Builds a new String from the field's char array on each call.
     */
    public String getPasswordField() {
        return new String(jPasswordField1.getPassword());
    }

    public void setPasswordField(String passwordField) {
        jPasswordField1.setText(passwordField);

    }

    public void addPropertyChangeListener(
            java.beans.PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(
            java.beans.PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    private boolean sameUser = false;

    /**
     * Disables the user field while sameUser is set; no property event fires.
     */
    public void setSameUser(boolean sameUser) {
        this.sameUser = sameUser;
        jTextField3.setEnabled(!sameUser);
    }

    public boolean isStaticHost() {
        return staticHost;
    }

    /**
     * Locks or unlocks the host and port fields together and fires "staticHost" with old and new
     * values.
     */
    public void setStaticHost(boolean staticHost) {
        boolean oldValue = this.staticHost;

        this.staticHost = staticHost;
        jTextField1.setEnabled(!staticHost);
        jTextField2.setEnabled(!staticHost);

        propertyChangeSupport.firePropertyChange("staticHost", Boolean.valueOf(
                oldValue), Boolean.valueOf(staticHost));
    }

    public String getHost() {
        return Host;
    }

    /**
     * Keeps the field, the host text field and a "host" event in step; login reads the text field.
     */
    public void setHost(String newHost) {
        String old = this.Host;

        this.Host = newHost;
        jTextField1.setText(newHost);

        propertyChangeSupport.firePropertyChange("host", old, Host);

    }

    /**
     * Only sets the field and fires "LocalCWD", which initBean forwards to the bean; the local
     * list is not redrawn.
     */
    public void setLocalCWD(String newDir) {

        String old = this.localCWD;

        this.localCWD = newDir;

        propertyChangeSupport.firePropertyChange("LocalCWD", old, localCWD);

    }

    public int getPort() {
        return Port;
    }

    /**
     * Writes the number into the port field, which login parses again.
     */
    public void setPort(int port) {
        int oldValue = this.Port;

        this.Port = port;
        jTextField2.setText(Integer.toString(port));

        propertyChangeSupport.firePropertyChange("port", Integer.valueOf(
                oldValue), Integer.valueOf(this.Port));
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        String oldValue = this.user;

        this.user = user;
        jTextField3.setText(user);

        propertyChangeSupport.firePropertyChange("user", oldValue, user);

    }

    public String getPassword() {
        return this.password;
    }

    /**
     * Unlike setHost and setUser, this leaves jPasswordField1 untouched, and login takes the
     * password from that field.
     */
    public void setPassword(String password) {
        String oldValue = this.password;

        this.password = password;

        propertyChangeSupport
                .firePropertyChange("password", oldValue, password);

    }

    public void setProperties(java.util.Properties props) {
        this.props = props;
    }

    /**
     * The only protected field, so subclasses reach the bean directly; assigned in initComponents
     * and again in initBean.
     */
    protected com.lorsatix.ftp.beans.FTPConnectorBean fTPConnectorBean1;

    private javax.swing.JLabel jLabel1;

    private javax.swing.JLabel jLabel2;

    private javax.swing.JLabel jLabel3;

    private javax.swing.JLabel jLabel4;

    private javax.swing.JPanel jPanel4;

    private javax.swing.JButton jButton6;

    private javax.swing.JButton jButton7;

    private javax.swing.JButton jButton8;

    private javax.swing.JButton jButton9;

    private javax.swing.JButton jButton10;

    private javax.swing.JButton jButton11;

    private javax.swing.JButton jButton12;

    private javax.swing.JButton jButton1;

    private javax.swing.JButton jButton2;

    private javax.swing.JButton jButton3;

    private javax.swing.JButton jButton4;

    private javax.swing.JButton jButton5;

    private javax.swing.JButton jButton13;

    private javax.swing.JButton jButton14;

    private javax.swing.JButton jButton17;

    private javax.swing.JButton jButton18;

    private javax.swing.JButton jButton15;

    private javax.swing.JButton jButton16;

    private javax.swing.JList jList1;

    private javax.swing.JList jList2;

    private javax.swing.JComboBox jComboBox1;

    private javax.swing.JComboBox jComboBox2;

    private javax.swing.JPasswordField jPasswordField1;

    private javax.swing.JTextField jTextField1;

    private javax.swing.JTextField jTextField2;

    private javax.swing.JTextField jTextField3;

    private javax.swing.JTextArea jTextArea1;

    private javax.swing.JPanel jPanel5;

    private javax.swing.JPanel jPanel6;

    private javax.swing.JPanel jPanel7;

    javax.swing.JPanel leftPanel;

    javax.swing.JPanel rightPanel;

    JPanel panel1;

    JPanel panel4;

    private javax.swing.JRadioButton jRadioButton1;

    private javax.swing.JRadioButton jRadioButton2;

    private javax.swing.JRadioButton jRadioButton3;

    private javax.swing.JRadioButton jRadioButton4;

    private javax.swing.JRadioButton jRadioButton5;

    private javax.swing.JRadioButton jRadioButton6;

    private javax.swing.JCheckBox jCheckBox1;

    private javax.swing.JCheckBox jCheckBox2;

    private javax.swing.JScrollPane jScrollPane1;

    private javax.swing.JScrollPane jScrollPane2;

    private javax.swing.JScrollPane jScrollPane4;

    private javax.swing.JPanel jPanel1;

    private javax.swing.JPanel jPanel2;

    private javax.swing.ButtonGroup buttonGroup1;

    private javax.swing.ButtonGroup buttonGroup2;

    private javax.swing.ButtonGroup buttonGroup3;

    private javax.swing.JSplitPane jSplitPane1;

}
