/*
 * Configures a connector panel from the page's parameters and then adds it to the applet. Each
 * start launches a thread that idles until stop clears the shared running flag.
 */
package com.lorsatix.ftp.clientgui;

import javax.swing.JApplet;

/**
 * Creates an applet that may be embedded in a web page.
 * @see JFTPConnectorPanel
 * @see java.lang.Runnable
 * @see javax.swing.JApplet
 */

public class JFTPConnectorApplet extends JApplet implements Runnable {
  
  JFTPConnectorPanel panel = new JFTPConnectorPanel();
  boolean isRunning;
  
  public JFTPConnectorApplet() {
    super();
    isRunning = false;
  }
  
  public synchronized void init() {
    panel.setApplet(true);
    Boolean staticHost, sameUser;
    // Boolean.valueOf gives true only for "true" in any case, so a missing parameter leaves host
    // and user unset.
    staticHost = Boolean.valueOf(getParameter("sameHost"));
    sameUser = Boolean.valueOf(getParameter("sameUser"));
    
    String host = null, port;
    if (staticHost.booleanValue()) {
      host = getParameter("host");
      port = getParameter("port");
      panel.setStaticHost(staticHost.booleanValue());
      panel.setHost(host);
      // A missing or non-numeric port parameter makes parseInt throw NumberFormatException out of
      // init.
      panel.setPort(Integer.parseInt(port));
    }
    if (sameUser.booleanValue()) {
      panel.setSameUser(sameUser.booleanValue());
      panel.setUser(getParameter("user"));
    }
    addPanel();
  }

  public synchronized void start() {
    isRunning = true;
    (new Thread(this)).start();
  }
  
  public synchronized void stop() {
    isRunning = false;
  }

  public void addPanel() {
    getContentPane().add(panel);
  }
  
  public void run() {
    synchronized (this) {
      try {
        // wait releases the monitor, so the synchronized stop can clear the flag, ending the loop
        // within about 100 ms.
        while (isRunning)
          wait(100);
      }
      catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
}
