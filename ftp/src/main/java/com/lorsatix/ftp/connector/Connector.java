package com.lorsatix.ftp.connector;

import java.io.FileInputStream;
import java.security.KeyStore;

import javax.net.ServerSocketFactory;
import javax.net.SocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Creates socket factories depending on the secure mode.
 * For the secure mode the keys are read from a JKS keystore.
 */
public class Connector {
	private static String keystoreLocation = null;
	private static String password = null;
	
	public static void setKeystoreLocation(String location) {
		keystoreLocation = location;
	}

	public static void setKeystorePassword(String pswd) {
		password = pswd;
	}

	/**
	 * When secure, builds a TLS client factory from the keystore and password set through the two
	 * setters; otherwise returns the platform default. Any failure, including an unset password or
	 * location, is printed and null is returned.
	 */
	public static SocketFactory getSocketFactory(boolean secure) {
		System.out.println(keystoreLocation);
		if (secure) {
			try (FileInputStream in = new FileInputStream(keystoreLocation)) {
				char[] passphrase = password.toCharArray();
				SSLContext ctx = SSLContext.getInstance("TLS");
				KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
				KeyStore ks = KeyStore.getInstance("JKS");
				ks.load(in, passphrase);
				kmf.init(ks, passphrase);
				// Only key managers are supplied; the null trust managers and random source leave
				// the platform defaults in place.
				ctx.init(kmf.getKeyManagers(), null, null);
				return ctx.getSocketFactory();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			return SocketFactory.getDefault ();
		}
		return null;
	}

	/**
	 * Like the client side, this loads the keystore and password set through the two setters.
	 * Failures are dropped silently and null is returned.
	 */
	public static ServerSocketFactory getServerSocketFactory(boolean secure) {
		if (secure) {
			try (FileInputStream in = new FileInputStream(keystoreLocation)) {
				char[] passphrase = password.toCharArray();
				SSLContext ctx = SSLContext.getInstance("TLS");
				KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
				KeyStore ks = KeyStore.getInstance("JKS");
				ks.load(in, passphrase);
				kmf.init(ks, passphrase);
				ctx.init(kmf.getKeyManagers(), null, null);
				return ctx.getServerSocketFactory();
			} catch (Exception e) {
			}
		}else{
			return ServerSocketFactory.getDefault ();
		}
		return null;
	}
}
