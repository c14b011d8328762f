/*
 * Returns the outcome of an authentication attempt: a result byte, the connected socket on success
 * and an error text on failure.
 */
package com.symelio.fgap.appinter.bean;

import java.net.Socket;

public class UserAccessBean {

	/**
	 * The no-argument constructor keeps 0x01, the value AttestationImpl uses for success.
	 */
	private byte result = 0x01;
	/**
	 * When set on success the socket is still open, and the caller must close it.
	 */
	private Socket socket;
	private String errorMessage;
	public UserAccessBean() {
		super();
	}
	public UserAccessBean(byte result, Socket socket, String errorMessage) {
		super();
		this.result = result;
		this.socket = socket;
		this.errorMessage = errorMessage;
	}
	
	public byte getResult() {
		return result;
	}
	public void setResult(byte result) {
		this.result = result;
	}
	public Socket getSocket() {
		return socket;
	}
	public void setSocket(Socket socket) {
		this.socket = socket;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

}
