/*
 * Drives a JFTPConnectorPanel through its own buttons, lists and path boxes against a real
 * FtpTestServer, one fresh server, temporary local directory and panel per test. PanelDriver posts
 * each click to the event thread and returns at once, so every test then polls with await until
 * the server's files, the local directory, the panel's lists or its log show the result. Dialog
 * answers are queued in ui.answers before the click that raises the dialog, and the messages of
 * answered dialogs are read back from ui.shown. The server and the driver's answering thread are
 * stopped after each test.
 */
package com.lorsatix.ftp.clientgui;

import static com.lorsatix.ftp.FtpTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorsatix.ftp.FtpTestServer;
import com.lorsatix.ftp.client.gui.TransferController;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JCheckBox;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The client window's actions, driven through its own controls against a real server.
 */
public class JFTPConnectorPanelTest {
	private FtpTestServer server;
	private File local;
	private PanelDriver ui;

	@Before
	public void start() throws Exception {
		server = new FtpTestServer();
		// The canonical path is used so that goLocal, which waits for dir.equals(panel.localCWD),
		// can match local.getPath() with the string the panel reports.
		local = Files.createTempDirectory("local").toFile().getCanonicalFile();
		JFTPConnectorPanel[] panel = new JFTPConnectorPanel[1];
		// The panel is built on the event thread, with the same one-element array used to get it
		// back out of the lambda.
		EventQueue.invokeAndWait(() -> panel[0] = new JFTPConnectorPanel());
		ui = new PanelDriver(panel[0]);
	}

	@After
	public void stop() {
		// Stops the driver's answering thread, which otherwise keeps polling the windows every 50
		// ms.
		ui.close();
		server.stop();
	}

	private File write(File dir, String name, String text) throws Exception {
		File file = new File(dir, name);
		// Creates missing parent directories, so a name such as "docs/sub/b.txt" builds a whole
		// tree.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes());
		return file;
	}

	/**
	 * Waits until a showing window of the type exists, then returns the last matching one that
	 * Window.getWindows lists.
	 */
	private <T extends Window> T window(Class<T> type) throws InterruptedException {
		await(type.getSimpleName(), () -> Arrays.stream(Window.getWindows())
				.anyMatch(w -> type.isInstance(w) && w.isShowing()));
		return type.cast(Arrays.stream(Window.getWindows())
				.filter(w -> type.isInstance(w) && w.isShowing()).reduce((a, b) -> b).get());
	}

	private void radio(String text) throws Exception {
		JRadioButton button = PanelDriver.find(ui.panel, JRadioButton.class, b -> text.equals(b.getText()));
		// Clicks and waits on the event thread, so the mode is set before the next step uses it.
		EventQueue.invokeAndWait(button::doClick);
	}

	@Test
	public void windowOpensWithLocalListAndRoots() throws Exception {
		// main opens its own frame; the test finds it among the showing windows rather than
		// through the driver's panel.
		JFTPConnector.main(new String[0]);
		Frame frame = window(Frame.class);
		assertEquals("FTPConnector", frame.getTitle());
		JFTPConnectorPanel panel = PanelDriver.find(frame, JFTPConnectorPanel.class, p -> true);
		PanelDriver window = new PanelDriver(panel);
		// The local list starts in the process's working directory, so it must hold every name new
		// File(".") lists.
		assertTrue(window.names(panel.listModel1).containsAll(Arrays.asList(new File(".").list())));
		JComboBox<?> path = PanelDriver.find(window.local(), JComboBox.class, b -> true);
		assertEquals("/", path.getItemAt(0));
		window.close();
		frame.dispose();
		// each resize adds the spacers that the next one removes
		int[] counts = new int[2];
		// Four resizes run in one event-thread task; if each resize left spacers the next did not
		// remove, the count after the fourth call would exceed the count after the second.
		EventQueue.invokeAndWait(() -> {
			ui.panel.sizeChanged();
			ui.panel.sizeChanged();
			counts[0] = ui.panel.panel1.getComponentCount();
			ui.panel.sizeChanged();
			ui.panel.sizeChanged();
			counts[1] = ui.panel.panel1.getComponentCount();
		});
		assertEquals(counts[0], counts[1]);
		// a list's icons stay with their items
		FolderListModel model = new FolderListModel();
		ImageIcon second = new ImageIcon();
		model.addItem("first", new ImageIcon());
		model.addItem("second", second);
		// Removing "first" moves "second" to index 0, and its icon must move with it.
		model.removeItem("first");
		assertSame(second, model.getIcon(0));
	}

	@Test
	public void connectShowsTheDialogueAndListsThenDisconnects() throws Exception {
		write(server.home, "a.txt", "a");
		ui.connect(server);
		ui.awaitRemote("a.txt", true);
		// The log shows the login commands with the password masked, and the password text itself
		// never appears.
		assertTrue(ui.log(), ui.log().contains("USER alice") && ui.log().contains("PASS ******"));
		assertFalse(ui.log().contains("secret"));
		await("opened dialog", () -> ui.shown.contains("New connection open"));
		ui.click(ui.panel, "Disconnect");
		await("closed dialog", () -> ui.shown.contains("Connection closed"));
		await("disconnected", () -> !ui.panel.isConnected());
		// The first check box the driver finds switches the next login to anonymous, as the USER
		// anonymous line checks.
		EventQueue.invokeAndWait(PanelDriver.find(ui.panel, JCheckBox.class, b -> true)::doClick);
		ui.connect(server);
		assertTrue(ui.log().contains("USER anonymous"));
	}

	@Test
	public void remoteNavigationFollowsThePathBox() throws Exception {
		write(server.home, "docs/sub/b.txt", "b");
		ui.connect(server);
		JComboBox<?> path = PanelDriver.find(ui.remote(), JComboBox.class, b -> true);
		ui.awaitRemote("docs", true);
		// A double click on a directory lists it and puts its path, /docs, in the remote path box.
		ui.doubleClick(ui.remote(), "docs");
		ui.awaitRemote("sub", true);
		await("path /docs", () -> "/docs".equals(path.getEditor().getItem()));
		ui.click(ui.remote(), "CDUP");
		ui.awaitRemote("docs", true);
		await("path /", () -> "/".equals(path.getEditor().getItem()));
		// A name typed into the path box is resolved against the current directory when Go is
		// clicked.
		EventQueue.invokeAndWait(() -> path.getEditor().setItem("docs"));
		ui.click(ui.remote(), "Go");
		ui.awaitRemote("sub", true);
	}

	@Test
	public void remoteMkDirRenameDeleteAndProperties() throws Exception {
		write(server.home, "a.txt", "12345");
		write(server.home, "b.txt", "b");
		write(server.home, "c.txt", "c");
		write(server.home, "tree/sub/x.txt", "x");
		write(server.home, "tree2/y.txt", "y");
		ui.connect(server);
		ui.awaitRemote("tree", true);
		// The name is queued before the click, because the driver answers the input dialog from
		// the queue as soon as it shows.
		ui.answers.add("newdir");
		ui.click(ui.remote(), "MkDir");
		ui.awaitRemote("newdir", true);
		ui.select(ui.remote(), "a.txt");
		ui.answers.add("z.txt");
		ui.click(ui.remote(), "Rename");
		ui.awaitRemote("z.txt", true);
		ui.select(ui.remote(), "z.txt");
		ui.click(ui.remote(), "Properties");
		PropertiesPan props = window(PropertiesPan.class);
		JTextField name = PanelDriver.find(props.getBasePanel(), JTextField.class, f -> true);
		await("properties", () -> "z.txt".equals(name.getText()));
		// The first field of the advanced panel shows the owner that the test server lists for its
		// files.
		assertEquals("user", PanelDriver.find(props.getAdvancedPanel(), JTextField.class, f -> true).getText());
		props.dispose();
		// One file and two directories are selected together; the directories are deleted with
		// their contents.
		ui.select(ui.remote(), "b.txt", "tree", "tree2");
		ui.click(ui.remote(), "Delete");
		await("b and trees deleted", () -> !new File(server.home, "b.txt").exists()
				&& !new File(server.home, "tree").exists() && !new File(server.home, "tree2").exists());
		ui.awaitRemote("b.txt", false);
		ui.awaitRemote("tree", false);
		ui.awaitRemote("tree2", false);
		ui.awaitRemote("z.txt", true);
		// each walk took its own listings, not the one that followed the delete before it
		assertFalse(ui.log(), ui.log().contains("550 "));
		ui.select(ui.remote(), "c.txt");
		ui.click(ui.remote(), "Delete");
		ui.awaitRemote("c.txt", false);
		assertFalse(new File(server.home, "c.txt").exists());
		// the list may be between its clear and its refill when c.txt is first gone
		ui.awaitRemote("z.txt", true);
		ui.awaitRemote("newdir", true);
		assertTrue(new File(server.home, "z.txt").exists());
	}

	@Test
	public void downloadAndUploadFilesAndDirectories() throws Exception {
		// Holds 4 bytes, x, LF, y, LF, which the first download must bring over byte for byte.
		write(server.home, "one.txt", "x\ny\n");
		write(server.home, "two.bin", "2\r\n");
		write(server.home, "three.bin", "3\r\n");
		write(server.home, "tree/sub/b.txt", "b");
		write(local, "up.txt", "u\n");
		write(local, "updir/f.txt", "f");
		ui.goLocal(local.getPath());
		ui.connect(server);
		ui.awaitRemote("tree", true);
		ui.select(ui.remote(), "one.txt");
		ui.click(ui.panel, "Download");
		await("one.txt", () -> new File(local, "one.txt").length() == 4);
		assertEquals("x\ny\n", new String(Files.readAllBytes(new File(local, "one.txt").toPath())));
		await("local list", () -> ui.names(ui.panel.listModel1).contains("one.txt"));
		ui.select(ui.remote(), "one.txt");
		// one.txt now exists locally, so this download asks whether to overwrite, and "no"
		// refuses.
		ui.answers.add("no");
		ui.click(ui.panel, "Download");
		await("overwrite question", () -> ui.shown.stream().anyMatch(m -> m.contains("already exist")));
		// In Binary mode "2\r\n" keeps its CR and arrives as 3 bytes.
		radio("Binary");
		ui.select(ui.remote(), "two.bin", "three.bin");
		ui.click(ui.panel, "Download");
		await("two and three", () -> new File(local, "two.bin").length() == 3
				&& new File(local, "three.bin").length() == 3);
		TransferController transfer = window(TransferController.class);
		// The transfer window's byte label shows the 3 bytes of a finished file.
		await("bytes shown", () -> PanelDriver.find(transfer, JLabel.class, l -> l.getText().equals("3 bytes")) != null);
		// The first button in the transfer window is Abort, and clicking it puts ABOR in the log.
		PanelDriver.find(transfer, javax.swing.JButton.class, b -> true).doClick();
		await("abort sent", () -> ui.log().contains("ABOR"));
		ui.select(ui.remote(), "tree");
		ui.click(ui.panel, "Download");
		await("tree", () -> new File(local, "tree/sub/b.txt").exists());
		// Mirroring the tree walks into its directories and then back to /.
		await("walk back to /", () -> ui.log().contains("Directory changed to /."));
		ui.awaitRemote("one.txt", true);
		ui.select(ui.local(), "up.txt");
		ui.click(ui.panel, "Upload");
		await("up.txt", () -> new File(server.home, "up.txt").length() == 2);
		// the window lists the directory of the last remote name afterwards, here tree
		await("in tree", () -> ui.log().contains("257 \"/tree\""));
		// Goes back to /, where up.txt was stored, before checking the list.
		ui.click(ui.remote(), "CDUP");
		ui.awaitRemote("up.txt", true);
		ui.select(ui.local(), "updir");
		ui.click(ui.panel, "Upload");
		await("updir", () -> new File(server.home, "updir/f.txt").length() == 1);
		ui.click(ui.panel, "Disconnect");
		await("disconnected", () -> !ui.panel.isConnected());
		// Active mode makes the server connect back to the client for the data transfer.
		radio("Active");
		ui.connect(server);
		ui.select(ui.remote(), "two.bin");
		// The local copy is removed so the download is not held up by the overwrite question.
		new File(local, "two.bin").delete();
		ui.click(ui.panel, "Download");
		await("active download", () -> new File(local, "two.bin").length() == 3);
		// In PORT the last two numbers give the port as 8 * 256 + 0 = 2048, the local port the
		// bean's login passes for active transfers.
		assertTrue(ui.log().contains("PORT 127,0,0,1,8,0"));
	}

	@Test
	public void localGoOpenCdupMkDirRenameDeleteAndProperties() throws Exception {
		write(local, "l1.txt", "1");
		write(local, "l2.txt", "2");
		write(local, "l3.txt", "3");
		write(local, "ldir/inner.txt", "i");
		ui.goLocal(local.getPath());
		ui.doubleClick(ui.local(), "ldir");
		await("in ldir", () -> ui.names(ui.panel.listModel1).contains("inner.txt"));
		ui.click(ui.local(), "CDUP");
		await("back", () -> ui.names(ui.panel.listModel1).contains("ldir"));
		ui.answers.add("made");
		ui.click(ui.local(), "MkDir");
		await("made", () -> new File(local, "made").isDirectory());
		ui.select(ui.local(), "l1.txt");
		ui.answers.add("r.txt");
		ui.click(ui.local(), "Rename");
		await("renamed", () -> new File(local, "r.txt").exists());
		ui.select(ui.local(), "r.txt");
		ui.click(ui.local(), "Properties");
		PropertiesPan props = window(PropertiesPan.class);
		JTextField name = PanelDriver.find(props.getBasePanel(), JTextField.class, f -> true);
		await("properties", () -> "r.txt".equals(name.getText()));
		props.dispose();
		ui.select(ui.local(), "l2.txt", "l3.txt");
		ui.click(ui.local(), "Delete");
		await("l2 and l3 deleted", () -> !new File(local, "l2.txt").exists()
				&& !new File(local, "l3.txt").exists());
		ui.select(ui.local(), "ldir");
		ui.click(ui.local(), "Delete");
		await("ldir deleted", () -> !new File(local, "ldir").exists());
		assertTrue(new File(local, "r.txt").exists());
		// CDUP at a filesystem root stays there
		List<Throwable> errors = new CopyOnWriteArrayList<Throwable>();
		// Any exception that the CDUP click throws on the event thread is collected here instead
		// of only being printed.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
		try {
			ui.goLocal("/");
			ui.click(ui.local(), "CDUP");
			// An empty task queued after the click, so once it returns the click has already been
			// handled.
			EventQueue.invokeAndWait(() -> { });
		} finally {
			// The default handler is reset even if a step fails, so later tests do not report into
			// this list.
			Thread.setDefaultUncaughtExceptionHandler(null);
		}
		assertTrue(errors.toString(), errors.isEmpty());
		// CDUP at / leaves the local directory at /.
		assertEquals("/", ui.panel.localCWD);
	}

	@Test
	@SuppressWarnings("removal")
	public void exitAsksThenEnds() throws Exception {
		int[] status = { -1 };
		// A security manager that allows everything but turns System.exit into a SecurityException
		// after recording the exit code, so the test JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			// "no" answers the first exit question, after which no exit may happen.
			ui.answers.add("no");
			ui.click(ui.panel, "Exit");
			await("question", () -> ui.shown.contains("Do you really want to exit?"));
			// Gives an unwanted exit 300 ms to show up before checking that the status is still
			// -1.
			Thread.sleep(300);
			assertEquals(-1, status[0]);
			// The answer queue is now empty, and the driver answers anything but "no" with yes, so
			// this exit goes through with status 1.
			ui.click(ui.panel, "Exit");
			await("exit", () -> status[0] == 1);
		} finally {
			// Removes the security manager even when an assertion fails, so later tests can exit
			// normally.
			System.setSecurityManager(null);
		}
	}
}
