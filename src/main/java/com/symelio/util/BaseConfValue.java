/*
 * Loads /baseconf.properties from the classpath once, when the class is initialised, and exposes
 * the gateway address, port, user name and password as constants.
 */
package com.symelio.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 网关地址和账号,读自 baseconf.properties
 */
public class BaseConfValue {

	public static final String IPADDR;
	public static final int PORT;
	public static final String USERNAME;
	public static final String PASSWORD;

	static {
		Properties conf = new Properties();
		try (InputStream in = BaseConfValue.class.getResourceAsStream("/baseconf.properties")) {
			conf.load(in);
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
		IPADDR = conf.getProperty("ipaddr");
		// A missing or non-numeric port makes parseInt throw here, which fails class
		// initialisation like the IOException above.
		PORT = Integer.parseInt(conf.getProperty("port"));
		USERNAME = conf.getProperty("username");
		PASSWORD = conf.getProperty("password");
	}
}
