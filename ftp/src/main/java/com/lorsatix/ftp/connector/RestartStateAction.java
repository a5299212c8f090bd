/*
 * Holds a restart offset and, when performed, passes "restart" and that offset to the inherited
 * command method; each method logs its call to standard output.
 */
package com.lorsatix.ftp.connector;

public class RestartStateAction extends StateAction
{
	private long restartMarker = 0;

	public long getRestartMarker()
	{
		System.out.println("RestartStateAction.class, getRestartMarker()");
		return restartMarker;
	}

	public void setRestartMarker(long marker)
	{
		System.out.println("RestartStateAction.class, setRestartMarker(long marker)"+marker);
		this.restartMarker = marker;
	}

    public synchronized void performAction() throws Exception
	{
		System.out.println("RestartStateAction.class, performAction()");
		// The marker goes out as decimal text, so 0, the value before any setRestartMarker call,
		// is sent as "0".
		super.command("restart", Long.toString(restartMarker));
	}
}
