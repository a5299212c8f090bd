/*
 * Stand-in for a browser's applet support, which is not to be had here: it hosts
 * JFTPConnectorApplet as a web page would. Each argument name=value is an applet parameter; the
 * applet gets init() and start(), then shows in a window. Run it with java's source launcher
 * against the built classes, as the README says.
 */
import com.lorsatix.ftp.clientgui.JFTPConnectorApplet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

public class AppletViewer {
	public static void main(String[] args) throws Exception {
		final Map<String, String> params = new HashMap<String, String>();
		for (String arg : args) {
			int eq = arg.indexOf('=');
			params.put(arg.substring(0, eq), arg.substring(eq + 1));
		}
		JFTPConnectorApplet applet = new JFTPConnectorApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() {
				return true;
			}

			public URL getDocumentBase() {
				return getCodeBase();
			}

			public URL getCodeBase() {
				try {
					return new File(".").toURI().toURL();
				} catch (MalformedURLException e) {
					throw new IllegalStateException(e);
				}
			}

			public String getParameter(String name) {
				return params.get(name);
			}

			public AppletContext getAppletContext() {
				return null;
			}

			public void appletResize(int width, int height) {
			}
		});
		applet.init();
		applet.start();
		JFrame frame = new JFrame("JFTPConnectorApplet");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(applet);
		frame.pack();
		frame.setVisible(true);
	}
}
