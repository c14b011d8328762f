/*
 * Mutable pair of a packet header and the data bytes that follow it; both fields stay null until
 * their setters run.
 */
package com.symelio.fgap.appinter.bean;

/**
 * 协议包:包头和数据
 */
public class BaseProtocolFromatBean {

	private Header header;
	private byte[] data;

	public BaseProtocolFromatBean() {
		super();
	}
	public Header getHeader() {
		return header;
	}
	public void setHeader(Header header) {
		this.header = header;
	}
	public byte[] getData() {
		return data;
	}
	public void setData(byte[] data) {
		this.data = data;
	}

}
