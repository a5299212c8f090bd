/*
 * Drives an FTP session by turning method calls into state actions queued on a
 * ConnectionController, which runs on a single-thread executor that login starts, and by reacting
 * in handleSignal to the signals those actions send back. Callers set security, factories,
 * handlers and listeners first, then call login, which queues authentication, login, optional data
 * protection, transfer parameters and a first listing. Later calls such as cwd, list, download or
 * delete queue more actions and flag a new transaction. handleSignal keeps the connection state,
 * data-channel address, directory-change flag and latest listing in shared fields, passes state
 * codes to ConnectorSignal handlers and echoes commands and replies to the GUI bridge.
 * recursiveAction relies on this by waiting until each listing arrives.
 */
package com.lorsatix.ftp;

import com.lorsatix.ftp.connector.AuthenticationStateAction;
import com.lorsatix.ftp.connector.ConnectionController;
import com.lorsatix.ftp.connector.ConnectorSignal;
import com.lorsatix.ftp.connector.ControllerSignal;
import com.lorsatix.ftp.connector.FileActionStateAction;
import com.lorsatix.ftp.connector.LoginStateAction;
import com.lorsatix.ftp.connector.LogoutStateAction;
import com.lorsatix.ftp.connector.StateAction;
import com.lorsatix.ftp.connector.StateSignal;
import com.lorsatix.ftp.connector.TransferParamStateAction;
import com.lorsatix.ftp.connector.factory.FileActionFactory;
import com.lorsatix.ftp.connector.factory.SaveFileActionFactory;
import com.lorsatix.ftp.connector.factory.SendFileActionFactory;
import com.lorsatix.ftp.event.ConnectionControllerListener;
import com.lorsatix.ftp.event.Signal;
import com.lorsatix.ftp.event.SignalHandler;
import com.lorsatix.ftp.event.SignalHandlerFactory;
import com.lorsatix.ftp.folder.Folder;
import com.lorsatix.ftp.folder.Permission;
import com.lorsatix.ftp.gui.GuiBridge;
import com.lorsatix.ftp.protocol.Replay;
import com.lorsatix.ftp.transfer.Transfer;
import com.lorsatix.ftp.transfer.TransferSignal;
import com.lorsatix.ftp.util.FolderStack;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Class that provides methods to issue FTP commands and reports the
 * exchanged commands and replies to the GUI.
 */
@SuppressWarnings("rawtypes")
public class FTPConnector implements SignalHandler
{
    private String line = null;

    private boolean login = false;

    private String sockHost = null;

    private String localHost = null;

    private int sockPort = -1;

    private String remoteHost = null;

    private String numHost = null;

    private int userPort = -1;

    private String user = null;

    private String passwd = null;

    private String keystorePassword = null;

    /**
     * Transfer settings shared by queued actions. When it is null, each new action gets a fresh
     * Transfer, and handleSignal then reports passive as false.
     */
    private Transfer trans = null;

    private Transfer backup = null;

    /**
     * Created anew by each login that runs while not connected, so command methods that
     * dereference it need login to have run first.
     */
    private ConnectionController cc;

    private GuiBridge text;

    private boolean secureDTPSock = false;

    private boolean passive = false;

    private boolean connected = false;

    private boolean performauth = false;

    private boolean secureSocket = false;

    private Folder folder = null;

    private String keystoreLocation = null;

    /**
     * Handed to each file action as its data-transfer signal handler.
     */
    private SignalHandler handler = null;

    private SignalHandler handlerProc = null;

    private SignalHandlerFactory factory = null;

    /**
     * Set by a 250 reply and cleared by a 550 reply in handleSignal, and also cleared by cdup;
     * recursiveAction reads it after the listing wait to learn whether its cwd succeeded.
     */
    private volatile boolean dirchanged = false;

    /**
     * Broadcasts connector state codes, such as reply 220 or LISTING_FINISHED, to the handlers
     * added through addConnectorSignalHandler.
     */
    private ConnectorSignal signal = null;

    /**
     * Local directory passed to each file action; a recursive download moves it into each created
     * subfolder and puts it back afterwards.
     */
    private String localCWD = null;

    /**
     * Updated from the quoted path in the 257 reply to PWD; the 257 of MKD names the new folder.
     */
    private String remoteCWD = "/";

    /**
     * Listeners here are copied into the ConnectionController only when login creates it, so a
     * listener added after login reaches only the next controller.
     */
    private LinkedList controllerList = new LinkedList();

    /**
     * Created by login with one thread, which runs the ConnectionController.
     */
    private ExecutorService pool;

    private boolean actionControl = true;

    private boolean protOnLogin = false;

    private FileActionFactory saveFileFactory = null;

    private FileActionFactory sendFileFactory = null;

    private int tempCount = 0;

    /**
     * Requires a prior login, which creates the pool; the controller task already running is
     * allowed to finish.
     */
    public synchronized void shutdownConnectionController() throws IOException
    {
        pool.shutdown();
    }

    /**
     * With no GUI bridge, handleSignal only updates state and never displays commands or replies.
     */
    public FTPConnector()
    {
        signal = new ConnectorSignal(this);
    }
    
    /**
     * Registers every stored listener on the current controller; login calls it right after
     * building cc.
     */
    private void addCCListeners()
    {
        ListIterator iterator = controllerList.listIterator(0);
        while (iterator.hasNext())
        {
            ConnectionControllerListener listener =
                (ConnectionControllerListener)iterator.next();
            cc.addConnectionControllerListener(listener);
        }
    }

    /**
     * Set signal handler for this connector.
     * 
     * @param handler
     */
    public void setSignalHandler(SignalHandler handler)
    {
        this.handler = handler;
    }

    public void setProcSignalHandler(SignalHandler handlerProc)
    {
        this.handlerProc = handlerProc;
    }

    public void addConnectorSignalHandler(SignalHandler handler)
    {
        signal.addSignalHandler(handler);
    }

    public void setSaveFileActionFactory(FileActionFactory saveFileFactory)
    {
        this.saveFileFactory = saveFileFactory;
    }

    public void setSendFileActionFactory(FileActionFactory sendFileFactory)
    {
        this.sendFileFactory = sendFileFactory;
    }

    public void setLocalCWD(String localCWD)
    {
        this.localCWD = localCWD;
    }

    public void setKeystorePassword(String keystorePassword)
    {
        this.keystorePassword = keystorePassword;
    }

    public void setKeystoreLocation(String keystoreLocation)
    {
        this.keystoreLocation = keystoreLocation;
    }

    public void setSecureDTPSock(boolean secureDTPSock)
    {
        this.secureDTPSock = secureDTPSock;
    }

    public Folder getFolder()
    {
        return folder;
    }

    /**
     * Takes the text between the first and last double quote, e.g. 257 "/pub/docs" is current
     * directory gives /pub/docs. A line without quotes makes substring throw.
     */
    private String cleanRCWD(String reply)
    {
        return reply.substring(reply.indexOf('"') + 1,
            reply.lastIndexOf('"'));
    }

    /**
     * Sends NOOP through the current state action directly instead of queuing a new action.
     */
    public synchronized void noop() throws Exception
    {
        StateAction clientState = cc.getCurrentStateAction();
        clientState.command("noop", "");
    }

    public void setProtOnLogin(boolean protOnLogin)
    {
        this.protOnLogin = protOnLogin;
    }

    public String getRemoteCWD()
    {
        return remoteCWD;
    }

    /**
     * Host from the last 227 reply; null until one arrives.
     */
    public String getDTPHost()
    {
        return sockHost;
    }

    public void setSecureSocket(boolean secureSocket)
    {
        this.secureSocket = secureSocket;
    }

    public void setPerformAuth(boolean performauth)
    {
        this.performauth = performauth;
    }

    public boolean isPerformAuth()
    {
        return performauth;
    }

    public String getLocalHost()
    {
        return localHost;
    }

    /**
     * Set to the user port at the end of login, then replaced by the port of each 227 reply.
     */
    public int getDTPPort()
    {
        return sockPort;
    }

    public int getActiveDTPPort()
    {
        return userPort;
    }

    public void addConnectionControllerListener(ConnectionControllerListener listener)
    {
        controllerList.add(listener);
    }

    public void removeConnectionControllerListener(
        ConnectionControllerListener listener)
    {
        controllerList.remove(listener);
    }

    /**
     * Creates a connector that writes the exchanged commands and replies
     * to the given GUI bridge.
     * 
     * @param text
     */
    public FTPConnector(GuiBridge text) throws Exception
    {
        this.text = text;
        signal = new ConnectorSignal(this);
    }

    public Transfer getTransfer()
    {
        return trans;
    }

    public void setTransfer(Transfer trans)
    {
        this.trans = trans;
    }

    /**
     * Set signal handler factory for this connector.
     * 
     * @param factory
     */
    public void setSignalHandlerFactory(SignalHandlerFactory factory)
    {
        this.factory = factory;
    }

    /**
     * Requires login to have created cc.
     */
    public void finishSession()
    {

        cc.finish();
    }

    /**
     * Called by {@link TimeoutTask} once its delay has elapsed.
     */
    void timeouted()
    {
    }

    @SuppressWarnings("unused")
    private int checkLocalPort(int startPort)
    {
        InetSocketAddress addr = null;
        int i = startPort;
        while (true)
        {
            try
            {
                addr = new InetSocketAddress(i);
                if (addr == null)
                {
                    i++;
                }
                else
                    return i;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                i++;
            }
        }
    }

    /**
     * Looks the name up in the last received listing and returns it only when the entry is a
     * directory; otherwise null. folder is null until a listing arrives.
     */
    public String checkDir(String dirName)
    {
        Permission perms = null;
        Folder.DataSourceProfile dsp = null;
        dsp = folder.getByName(dirName);
        if (dsp != null)
            perms = dsp.getPermission();
        if ((perms != null) && perms.isDirectory())
            return dirName;
        else
            return null;
    }

    /**
     * 
     * Issue a cwd command to the server.
     * 
     * @param dirName
     * directory name to be used in the cwd commands.
     * @exception Exception
     * in case something bad happen.
     */
    public synchronized void cwd(String dirName) throws Exception
    {
        // Cleared so a caller waiting for the next listing does not see the flag left by an
        // earlier one.
        newfolder = false;
        loginStateAction("cwd", dirName);
        cc.setNewTransaction(true);
        
    }
    
    public void pwd() throws Exception
    {
        newfolder = false;
        loginStateAction("printWD", null);
        cc.setNewTransaction(true);
    }

    /**
     * connected is cleared at once, so a later login builds a new controller even before the
     * logout action has run.
     */
    public void quit() throws Exception
    {
        connected = false;
        actionControl = false;
        LogoutStateAction ftpState = new LogoutStateAction(cc);
        ftpState.addSignalHandler(this);
        cc.addToTransactionList(ftpState);
        cc.setNewStateAction(true);
    }

    /**
     * The current state action must be a FileActionStateAction, or the cast throws
     * ClassCastException.
     */
    public void abort() throws Exception
    {
        FileActionStateAction action =
            (FileActionStateAction)cc.getCurrentStateAction();
        action.terminate();
    }

    /**
     * Walks a remote directory tree depth first, downloading or deleting every file. Each level
     * queues cwd and list, waits for the listing, handles its entries, then goes back up with
     * cdup.
     */
    public synchronized void recursiveAction(String dirName, String action)
        throws Exception
    {
        String tempCWD = "";
        FolderStack flist = null;
        tempCount += 1;
        // Entries . and .. are skipped so the walk never climbs or loops in place.
        if (".".equals(dirName) || "..".equals(dirName))
            return;
        if ("download".equals(action))
        {
            // A name that would lead outside localCWD, such as ../x, ends this branch before any
            // local folder is made.
            if (!isWithinLocalDir(localCWD, dirName))
                return;
            // mkdir's result is ignored; a folder that already exists is simply reused.
            File f = new File(localCWD + File.separator + dirName);
            f.mkdir();
            tempCWD = localCWD;
            try
            {
                localCWD = f.getCanonicalPath();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // Cleared before cwd so that only a 250 reply to this cwd can set it.
        dirchanged = false;
        cwd(dirName);
        list("");
        // wait releases this object's monitor, which handleSignal, also synchronized, needs before
        // it can store the listing and call notify; the 100 ms timeout rechecks the flag in case a
        // notify comes before the wait.
        synchronized (this)
        {
            while (!newfolder)
            {
                wait(100);
            }
        }
        // A refused cwd (550) leaves the server in the parent directory, so this listing is the
        // parent's: the walk ends here, without acting on its entries or going up.
        if (!dirchanged)
        {
            if ("download".equals(action))
                localCWD = tempCWD;
            return;
        }
        // Taken into a local once, because nested calls replace folder with their own listings.
        flist = folder.getFileList();
        for (int i = 0; i < flist.getCount(); i++)
        {
            String fileName =
                ((Folder.DataSourceProfile)flist.get(i)).getFileName();
            if ((!".".equals(fileName)) && (!"..".equals(fileName)))
            {
                // Subdirectories recurse before the loop continues, so a nested call replaces
                // folder and localCWD and then restores localCWD on return.
                if (((Folder.DataSourceProfile)flist.get(i)).getPermission().isDirectory())
                {
                    this.recursiveAction(fileName, action);
                }
                else
                {
                    if ("download".equals(action))
                    {
                        if (isWithinLocalDir(localCWD, fileName))
                            download(fileName);
                    }
                    else if ("delete".equals(action))
                        delete(fileName);
                }
            }
        }
        // cdup comes after all entries, so for delete the directory is removed from its parent
        // once its contents are gone; for download, localCWD goes back to the parent saved in
        // tempCWD.
        cdup();
        if ("delete".equals(action))
            removedir(dirName);
        else
            localCWD = tempCWD;
    }

    /**
     * Both paths are canonicalised, so .. and links are resolved before the prefix test. With base
     * /tmp/dl, name a gives /tmp/dl/a and true; ../x gives /tmp/x and false; an empty name or .
     * gives /tmp/dl itself, which fails the length test.
     */
    private boolean isWithinLocalDir(String base, String name)
        throws IOException
    {
        String basePath =
            new File(base + File.separator).getCanonicalPath();
        String targetPath =
            new File(base + File.separator + name).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath
            : basePath + File.separator;
        return targetPath.startsWith(prefix)
            && targetPath.length() > prefix.length();
    }

    public synchronized void delete(String fileName) throws Exception
    {
        fileAction("delete", fileName, false);
        cc.setNewTransaction(true);
    }

    /**
     * Queues renameFrom with its own transaction, then a renameTo action built here; unlike the
     * ones createFileActionObject builds, it gets no transfer, factories or signal handlers.
     */
    public void rename(String oldName, String newName) throws Exception
    {
        synchronized (cc)
        {
            fileAction("renameFrom", oldName, false);
            cc.setNewTransaction(true);
            FileActionStateAction action = new FileActionStateAction();
            int id = action.getIdByName("renameTo");
            action.setActionId(2);
            action.setCommandParams(id, newName);
            cc.addToTransactionList(action);
            cc.setNewTransaction(true);
        }
    }

    public void removedir(String dirName) throws Exception
    {
        fileAction("removeDir", dirName, false);
        cc.setNewTransaction(true);
    }

    public void mkdir(String dirName) throws Exception
    {
        fileAction("makeDir", dirName, false);
        cc.setNewTransaction(true);
    }

    /**
     * dirchanged is cleared after queuing, so a value read later refers to a newer cwd.
     */
    public void cdup() throws Exception
    {
        loginStateAction("cdup", null);
        cc.setNewTransaction(true);
        dirchanged = false;
    }

    /**
     * Queues a PROT command, P for protected or C for clear, without flagging a new transaction;
     * it runs with whatever transaction is flagged next.
     */
    public void protectDTP(boolean prot)
    {
        AuthenticationStateAction action =
            new AuthenticationStateAction(cc);
        action.setActionId(2);
        int id = action.getIdByName("protection");
        action.setCommandParams(id, prot? "P" : "C");
        action.addSignalHandler(this);
        cc.addToTransactionList(action);
    }

    /**
     * Opens the control connection and queues the start of the session; it always returns true,
     * and an earlier connection whose 220 greeting arrived makes it return at once.
     */
    public synchronized boolean login(String host, int port, String userPort,
        String user, String passwd) throws Exception
    {
        if (connected)
        {
            return true;
        }
        LoginStateAction loginAction = new LoginStateAction();
        // A null user logs in as anonymous with anonymous as password, whatever passwd was given.
        if (user == null)
        {
            user = "anonymous";
            passwd = "anonymous";
        }
        this.user = user;
        this.passwd = passwd;
        loginAction.setLoginParams(user, passwd);
        loginAction.addSignalHandler(this);
        // A non-numeric userPort makes parseInt throw NumberFormatException. Ports
        // below 1024 or above 65535 fall back to 2048.
        this.userPort = Integer.parseInt(userPort);
        if ((this.userPort < 1024) || (this.userPort > 65535))
            this.userPort = 2048;
        // A negative port, or one above 65535, falls back to the standard FTP control port 21.
        if ((port < 0) || (port > 65535))
            port = 21;
        // Each login builds a fresh controller, so listeners, security flags and keystore settings
        // must be set on this connector before the call.
        cc = new ConnectionController(host, port);
        addCCListeners();
        //For SSL/TLS
        cc.setSecureSocket(secureSocket);
        cc.setSecureDTPSock(secureDTPSock);
        if (secureSocket)
        {
            cc.setKeystoreLocation(keystoreLocation);
            cc.setKeystorePassword(keystorePassword);
        }
        cc.addSignalHandler(this);
        // The controller starts running before the actions below are queued; it works through them
        // in queue order.
        pool = Executors.newSingleThreadExecutor();
        pool.execute(cc);
        if (performauth)
        {
            //The authentication-state-action is queued ahead of the
            //login-state-action, so the username/password pair is
            //sent only after authentication.
            AuthenticationStateAction auth = new AuthenticationStateAction(cc);
            auth.setKeystoreLocation(keystoreLocation);
            auth.setKeystorePassword(keystorePassword);
            auth.addSignalHandler(this);
            cc.addToTransactionList(auth);
        }
        cc.addToTransactionList(loginAction);
        // PROT P is queued only when both the control and data sockets are secure and protOnLogin
        // is set.
        if (secureSocket && secureDTPSock)
        {
            if (protOnLogin)
                protectDTP(true);
        }
        // Queues transfer parameters and a listing of the starting directory, then one flag starts
        // the whole queued sequence.
        fileAction("list", null, true);
        cc.setNewTransaction(true);
        // Until a 227 reply gives a server port, the data port is the user port.
        sockPort = this.userPort;
        return true;
    }

    public synchronized void download(String fileName) throws Exception
    {
        fileAction("download", fileName, true);
        cc.setNewTransaction(true);
    }

    public synchronized void upload(String fileName) throws Exception
    {
        fileAction("upload", fileName, true);
        cc.setNewTransaction(true);
    }

    public synchronized void append(String fileName) throws Exception
    {
        fileAction("append", fileName, true);
        cc.setNewTransaction(true);
    }

    public synchronized void list(String listdir) throws Exception
    {
        fileAction("list", listdir, true);
        cc.setNewTransaction(true);
    }

    /**
     * Builds a LoginStateAction for a named command such as cwd, cdup or printWD, always with
     * action id 2, and queues it without flagging a transaction.
     */
    private synchronized void loginStateAction(String command, String dirName)
        throws Exception
    {
        actionControl = false;
        int id = -1;
        int active = 2;
        LoginStateAction action = new LoginStateAction();
        id = action.getIdByName(command);
        action.setActionId(active);
        action.setCommandParams(id, dirName);
        action.addSignalHandler(this);
        cc.addToTransactionList(action);
    }

    /**
     * Commands that open a data connection (list, download, upload, append) first queue a
     * transfer-parameter action so it runs before the file action.
     */
    private synchronized void fileAction(String commands, String fileName,
        boolean withTransferParams) throws Exception
    {
        if (withTransferParams)
            createTransferParamObject(null);
        createFileActionObject(null, commands, fileName);
    }

    /**
     * Queues a TransferParamStateAction built from trans, or a fresh Transfer, and the user port;
     * the argument is not read.
     */
    public synchronized void createTransferParamObject(
        TransferParamStateAction action) throws Exception
    {
        action = new TransferParamStateAction(
            (trans == null) ? new Transfer() : trans, userPort);
        action.addSignalHandler(this);
        cc.addToTransactionList(action);
    }

    public synchronized void createFileActionObject(FileActionStateAction action,
        String commands, String fileName) throws Exception
    {
        actionControl = false;
        // Before login there is no controller, and the request is dropped without queuing
        // anything.
        if (cc == null)
        {
            return;
        }
        int id = -1;
        int active = 0;
        action = new FileActionStateAction();
        id = action.getIdByName(commands);
        // Command ids below 5 get action id 1, the rest action id 2; e.g. id 3 gives 1 and id 7
        // gives 2.
        active = (id < 5) ? 1 : 2;
        action.setActionId(active);
        action.setCommandParams(id, fileName);
        action.setTransfer((trans == null) ? new Transfer() : trans);
        action.setSignalHandlerFactory(factory);
        action.setDTPSignalHandler(handler);
        // Default save and send factories are created per action when none were set.
        if (saveFileFactory == null)
        {
            SaveFileActionFactory saverFactory = new SaveFileActionFactory();
            action.setSaveFileActionFactory(saverFactory);
        }
        else
            action.setSaveFileActionFactory(saveFileFactory);
        if (sendFileFactory == null)
        {
            SendFileActionFactory sendFactory = new SendFileActionFactory();
            action.setSendFileActionFactory(sendFactory);
        }
        else
            action.setSendFileActionFactory(sendFileFactory);
        action.setListingSignalHandler(this);
        action.addSignalHandler(this);
        action.setUsername(user);
        action.setPassword(passwd);
        action.setUserDTPPort(userPort);
        action.setLocalCWD(localCWD);
        cc.addToTransactionList(action);
    }

    /**
     * Stores the state code on the shared ConnectorSignal and sends it to its registered handlers.
     */
    private void sendMessage(int state)
    {
        signal.setConnectorState(state);
        signal.signal();
    }

    /**
     * Set by handleSignal when a listing arrives and cleared by cwd and pwd; recursiveAction waits
     * on it.
     */
    private volatile boolean newfolder = false;

    /**
     * Single entry point for all signals from queued actions and the controller; being
     * synchronized, it runs only while recursiveAction is inside wait or outside the monitor.
     */
    public synchronized void handleSignal(Signal signal)
    {
        String tempLine = null;
        int reply = 0;
        //Check the passive flag
        passive = (trans != null) && trans.isPassive();

        actionControl = true;
        if (signal instanceof TransferSignal)
        {
            // The new listing replaces folder, and notify wakes a recursiveAction waiting for it.
            folder = ((TransferSignal)signal).getFolder();
            newfolder = true;
            notify();
            sendMessage(ConnectorSignal.LISTING_FINISHED);
        }
        else if (signal instanceof ControllerSignal)
        {
            String msg = ((ControllerSignal)signal).getController().getMessage();
            if (text != null)
                text.append(msg + "\r\n");
        }
        else if (signal instanceof StateSignal)
        {
            StateAction s = null;
            s = ((StateSignal)signal).getStateAction();
            Replay replyHandle = s.getProtocolInterpretater().getReplay();
            reply = replyHandle.getValue();
            switch (reply)
            {
                // The server greeting marks the session connected and records the local address of
                // the control socket.
                case (220):
                {
                    connected = true;
                    localHost = cc.getLocalAddress();
                    sendMessage(reply);
                    break;
                }
                // A 227 passive reply is parsed into the host and port that the controller uses
                // for the next data connection.
                case (227):
                {
                    try
                    {
                        replyHandle.doPort();
                    }
                    catch (Exception e)
                    {
                        // The next data connection gets no address rather than the last one, and
                        // the reply is not signalled as a success.
                        e.printStackTrace();
                        cc.setDTPAddress(null, -1);
                        break;
                    }
                    sockHost = replyHandle.getHost();
                    sockPort = replyHandle.getPort();
                    cc.setDTPAddress(sockHost, sockPort);
                    sendMessage(reply);
                    break;
                }
                case (150):
                {

                    // A 150 reply marks the file action's data transfer as open.
                    if (s instanceof FileActionStateAction)
                    {
                        FileActionStateAction action = (FileActionStateAction)s;
                        action.setOpenDataTransfer(true);
                    }
                    break;
                }
                case (250):
                {
                    
                    dirchanged = true;
                    sendMessage(reply);
                    break;
                }
                case (550):
                {
                    dirchanged = false;
                    sendMessage(reply);
                    break;
                }
                case (257):
                {
                    // 257 also answers MKD, so only a PWD reply updates remoteCWD.
                    if (replyHandle.getCommand().equals("PWD"))
                        remoteCWD = cleanRCWD(replyHandle.getLine());
                    sendMessage(reply);
                    break;
                }
            }
            // A connector made without a GUI bridge shows nothing.
            if (text == null)
                return;
            // Except after 226, the command that caused the reply is echoed in red before the
            // reply.
            if (reply != 226)
            {
                text.setForeground(Color.red);
                tempLine = replyHandle.getCommand() + "\r\n";
                
                // The password is masked, so PASS secret shows as PASS ******.
                if(tempLine.startsWith("PASS"))
                    text.append("PASS ******\r\n");
                else
                    text.append(tempLine);
            }
            
            // The reply line itself is always shown in blue.
            text.setForeground(Color.blue);
            tempLine = replyHandle.getLine() + "\r\n";
            text.append(tempLine);
            
        }
    }
    
    public boolean isConnected()
    {
        return connected;
    }

    /**
     * True only after a 250 reply and before the next cwd start, cdup or 550 reply clears it.
     */
    public boolean isDirChanged()
    {
        return dirchanged;
    }

    public boolean isPassive()
    {
        return passive;
    }
}
