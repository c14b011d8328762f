/*
 * Holds a one-byte result code and a message; the no-argument constructor leaves the code at zero
 * and the message null.
 */
package com.symelio.fet.appinter.bean;

public class FetResultBean {
	private byte rep;
	private String message;
	public byte getRep() {
		return rep;
	}
	public void setRep(byte rep) {
		this.rep = rep;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public FetResultBean(byte rep, String message) {
		super();
		this.rep = rep;
		this.message = message;
	}
	public FetResultBean() {
		super();
	}
	

}
