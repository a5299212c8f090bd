package com.lorsatix.ftp;

import static org.junit.Assert.fail;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.impl.DefaultFtpServerContext;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * An Apache FtpServer on a loopback port with a temporary home, for the user alice (password
 * secret) and anonymous. With tls it uses the test keystore, explicitly or implicitly.
 */
public class FtpTestServer {
	public static final String KEYSTORE = new File("../ftp/src/test/resources/test.jks")
			.getAbsolutePath();

	public final File home;
	public final int port;
	private final FtpServer server;

	public FtpTestServer() throws Exception {
		this(false, false, 0);
	}

	/**
	 * A downloadRate above 0 limits alice's downloads to that many bytes a second. The server
	 * reads no command while it sends a file.
	 */
	public FtpTestServer(boolean tls, boolean implicit, int downloadRate) throws Exception {
		home = Files.createTempDirectory("ftphome").toFile();
		DefaultFtpServerContext context = new DefaultFtpServerContext();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(0);
		if (tls) {
			SslConfigurationFactory ssl = new SslConfigurationFactory();
			ssl.setKeystoreFile(new File(KEYSTORE));
			ssl.setKeystorePassword("password");
			listener.setSslConfiguration(ssl.createSslConfiguration());
			listener.setImplicitSsl(implicit);
		}
		context.addListener("default", listener.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		users.save(user("alice", "secret", downloadRate));
		users.save(user("anonymous", null, 0));
		context.setUserManager(users);
		server = new DefaultFtpServer(context);
		server.start();
		port = context.getListener("default").getPort();
		// the client's TLS sockets trust the test certificate
		System.setProperty("javax.net.ssl.trustStore", KEYSTORE);
		System.setProperty("javax.net.ssl.trustStorePassword", "password");
	}

	private BaseUser user(String name, String password, int downloadRate) {
		BaseUser user = new BaseUser();
		user.setName(name);
		user.setPassword(password);
		user.setHomeDirectory(home.getAbsolutePath());
		user.setAuthorities(Arrays.<Authority>asList(new WritePermission(),
				new TransferRatePermission(downloadRate, 0)));
		return user;
	}

	public void stop() {
		server.stop();
	}

	/**
	 * A free local port for active transfers.
	 */
	public static String freePort() throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			return String.valueOf(free.getLocalPort());
		}
	}

	/**
	 * Polls the condition for up to 20 seconds.
	 */
	public static void await(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}
}
