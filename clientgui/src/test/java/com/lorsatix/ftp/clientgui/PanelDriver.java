package com.lorsatix.ftp.clientgui;

import com.lorsatix.ftp.FtpTestServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

/**
 * Drives a JFTPConnectorPanel as a user does: its buttons, lists and fields. Its dialogs are
 * answered from a queue ("no", or the text of an input; anything else says yes), and message
 * dialogs are acknowledged; every dialog's message is kept in shown.
 */
public class PanelDriver {
	public final JFTPConnectorPanel panel;
	public final List<String> shown = new CopyOnWriteArrayList<String>();
	public final Queue<String> answers = new ConcurrentLinkedQueue<String>();
	private final Thread answerer;

	public PanelDriver(JFTPConnectorPanel panel) {
		this.panel = panel;
		answerer = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					JOptionPane pane = w instanceof JDialog && w.isShowing()
							? find((JDialog) w, JOptionPane.class, p -> true) : null;
					if (pane != null) {
						// after the dialog's own shown event, which resets the pane's value
						EventQueue.invokeLater(() -> answer(pane));
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		answerer.setDaemon(true);
		answerer.start();
	}

	/**
	 * Stops answering dialogs.
	 */
	public void close() {
		answerer.interrupt();
	}

	private void answer(JOptionPane pane) {
		if (pane.getValue() != JOptionPane.UNINITIALIZED_VALUE) {
			return;
		}
		shown.add(String.valueOf(pane.getMessage()));
		if (pane.getWantsInput()) {
			pane.setInputValue(answers.poll());
			pane.setValue(JOptionPane.OK_OPTION);
		} else if (pane.getOptionType() == JOptionPane.DEFAULT_OPTION) {
			pane.setValue(JOptionPane.OK_OPTION);
		} else {
			pane.setValue("no".equals(answers.poll()) ? JOptionPane.NO_OPTION : JOptionPane.YES_OPTION);
		}
	}

	public static <T> T find(Container root, Class<T> type, Predicate<T> test) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && test.test(type.cast(c))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public Container local() {
		return (Container) find(panel, JSplitPane.class, p -> true).getLeftComponent();
	}

	public Container remote() {
		return (Container) find(panel, JSplitPane.class, p -> true).getRightComponent();
	}

	/**
	 * Clicks the button on the event thread and returns at once, as a dialog may follow.
	 */
	public void click(Container side, String text) {
		JButton button = find(side, JButton.class, b -> text.equals(b.getText()));
		EventQueue.invokeLater(button::doClick);
	}

	public JList<?> list(Container side) {
		return find(side, JList.class, l -> true);
	}

	public String log() {
		return find(panel, JTextArea.class, t -> true).getText();
	}

	public List<String> names(FolderListModel model) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < model.getSize(); i++) {
			names.add(String.valueOf(model.getElementAt(i)));
		}
		return names;
	}

	/**
	 * Selects the named entries of the list, as a click or a ctrl-click does.
	 */
	public void select(Container side, String... names) throws Exception {
		JList<?> list = list(side);
		List<String> all = names((FolderListModel) list.getModel());
		int[] indices = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			indices[i] = all.indexOf(names[i]);
		}
		EventQueue.invokeAndWait(() -> list.setSelectedIndices(indices));
	}

	public void doubleClick(Container side, String name) throws Exception {
		select(side, name);
		JList<?> list = list(side);
		EventQueue.invokeLater(() -> list.dispatchEvent(new MouseEvent(list,
				MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false)));
	}

	public void goLocal(String dir) throws Exception {
		EventQueue.invokeAndWait(() -> find(local(), javax.swing.JComboBox.class, b -> true)
				.getEditor().setItem(dir));
		click(local(), "Go");
		FtpTestServer.await("local " + dir, () -> dir.equals(panel.localCWD));
	}

	/**
	 * Connects as alice and waits for the remote list.
	 */
	public void connect(FtpTestServer server) throws Exception {
		panel.setTextField1("127.0.0.1");
		panel.setTextField2(String.valueOf(server.port));
		panel.setTextField3("alice");
		panel.setPasswordField("secret");
		click(panel, "Connect");
		// the log may still hold the end of an earlier session until Connect clears it
		FtpTestServer.await("remote list", () -> log().contains("230")
				&& log().indexOf("226", log().indexOf("230")) > 0);
	}

	public void awaitRemote(String name, boolean present) throws InterruptedException {
		FtpTestServer.await(name + (present ? " listed" : " gone") + "; log:\n" + log(),
				() -> names(panel.listModel2).contains(name) == present);
	}
}
