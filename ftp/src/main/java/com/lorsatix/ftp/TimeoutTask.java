package com.lorsatix.ftp;

/**
 * Waits the given number of milliseconds, then reports the timeout to the
 * connector.
 */
class TimeoutTask implements Runnable {
    final long millis;
    final FTPConnector connector;

    TimeoutTask(FTPConnector connector, long millis) {
        this.connector = connector;
        this.millis = millis;
    }

    /**
     * Sleeps, then calls timeouted. An interrupt during the sleep skips that call; otherwise the
     * thread's interrupt flag is set afterwards.
     */
    public void run() {
        synchronized (this) {
            try {
                Thread.sleep(millis);
                connector.timeouted();
                Thread.currentThread().interrupt();
            } catch (InterruptedException ignore) {
                ignore.printStackTrace();
            }
        }
    }
}
