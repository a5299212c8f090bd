/*
 * Builds a JFTPConnectorApplet on the event thread and gives it an AppletStub whose getParameter
 * answers from a map of page parameters, so that init reads host, port and user as a page would
 * give them. The first test checks that the panel takes these values as fixed, disabled fields
 * with Exit hidden, then connects to an FtpTestServer with only a typed password and waits for the
 * remote listing. The second checks that a port that is not a number makes start fail with
 * NumberFormatException.
 */
package com.lorsatix.ftp.clientgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorsatix.ftp.FtpTestServer;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.EventQueue;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The applet in a page's place: its parameters, the panel without Exit, and a session in it.
 */
@SuppressWarnings("removal")
public class JFTPConnectorAppletTest {

	private JFTPConnectorApplet start(String port) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sameHost", "true");
		params.put("host", "127.0.0.1");
		params.put("port", port);
		params.put("sameUser", "true");
		params.put("user", "alice");
		// A one-element array lets the lambda run on the event thread hand back the applet it
		// builds, since a lambda can only capture effectively final locals.
		JFTPConnectorApplet[] applet = new JFTPConnectorApplet[1];
		EventQueue.invokeAndWait(() -> applet[0] = new JFTPConnectorApplet());
		applet[0].setStub(new AppletStub() {
			public boolean isActive() {
				return true;
			}

			public URL getDocumentBase() {
				return null;
			}

			public URL getCodeBase() {
				return null;
			}

			// Only getParameter carries data; the panel's settings all come through it from the
			// map above.
			public String getParameter(String name) {
				return params.get(name);
			}

			public AppletContext getAppletContext() {
				return null;
			}

			public void appletResize(int width, int height) {
			}
		});
		// init reads the parameters through the stub, so setStub must come first; with the port
		// "ftp" the NumberFormatException that the second test expects comes out of start.
		applet[0].init();
		return applet[0];
	}

	@Test
	public void parametersSetThePanelWhichConnectsAndLists() throws Exception {
		FtpTestServer server = new FtpTestServer();
		Files.write(new File(server.home, "page.txt").toPath(), "p".getBytes());
		JFTPConnectorApplet applet = start(String.valueOf(server.port));
		applet.start();
		JFTPConnectorPanel panel = applet.panel;
		assertTrue(panel.isStaticHost());
		assertEquals("127.0.0.1", panel.getHost());
		assertEquals(server.port, panel.getPort());
		assertEquals("alice", panel.getUser());
		assertFalse(PanelDriver.find(applet.getContentPane(), JButton.class,
				b -> "Exit".equals(b.getText())).isVisible());
		// Each value the page gave must show in a text field the user cannot edit.
		for (String shown : new String[] { "127.0.0.1", String.valueOf(server.port), "alice" }) {
			assertFalse(PanelDriver.find(panel, JTextField.class, f -> shown.equals(f.getText())).isEnabled());
		}
		PanelDriver ui = new PanelDriver(panel);
		// the page gives host, port and user; only the password is typed
		panel.setPasswordField("secret");
		ui.click(panel, "Connect");
		// The listing of page.txt shows that the login with the page's user and the typed password
		// succeeded.
		ui.awaitRemote("page.txt", true);
		// Stops the driver's dialog-answering thread before the applet and the server stop.
		ui.close();
		applet.stop();
		server.stop();
	}

	@Test(expected = NumberFormatException.class)
	public void portThatIsNoNumberEndsInit() throws Exception {
		start("ftp");
	}
}
