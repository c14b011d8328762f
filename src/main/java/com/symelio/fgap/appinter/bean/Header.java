package com.symelio.fgap.appinter.bean;

import com.symelio.fgap.appinter.socket.HeaderManagerImpl;

/**
 * 包头
 */
public class Header {
	// 包 长 度		int			4个
	private int packetLen;
	// 包 标 识 		string		2个
	private String packageFlag =HeaderManagerImpl.PACKAGE_FLAG;
	// 发送版本 		short		2个
	private short senderVer = HeaderManagerImpl.SENDER_VER;
	// 包 类 型 		char		1个
	private byte packetType;
	// 地 址 			byte[] 		32个
	private byte[] user;
	// 流水序列号	int			4个
	private byte[] seq;
	// 命    令  	short		2个
	private short comd;
	
	public Header() {
		super();
	}

	public Header(int packetLen, String packageFlag, short senderVer,
			byte packetType, byte[] user, byte[] seq, short comd) {
		super();
		this.packetLen = packetLen;
		this.packageFlag = packageFlag;
		this.senderVer = senderVer;
		this.packetType = packetType;
		this.user = user;
		this.seq = seq;
		this.comd = comd;
	}
	/**
	 * 
	 * 参数说明
	 * @param user 单元地址 
	 * @param commd 命令
	 * @param packettype 包类型
	 * @param datalength 数据长度
	 */
	public Header(byte[] user,short commd,char  packettype,int datalength){
		// This constructor leaves seq null and keeps the default packageFlag and senderVer.
		this.user = user ;
		this.comd = commd;
		this.packetType = (byte) packettype;
		// Adds the fixed 47-byte header to the data length. An authentication packet with 50 data
		// bytes gets packetLen 97.
		this.packetLen = datalength+47;
	}
	/**
	 * 包 长 度
	 * @return
	 */
	public int getPacketLen() {
		return packetLen;
	}
	/**包 长 度 int 4个*/
	public void setPacketLen(int packetLen) {
		this.packetLen = packetLen;
	}
	/**
	 * 包 标 识 string 2个
	 * @return
	 */
	public String getPackageFlag() {
		return packageFlag;
	}
	/**包 标 识 string 2个*/
	public void setPackageFlag(String packageFlag) {
		this.packageFlag = packageFlag;
	}
	/**
	 * 发送版本 short 2个
	 * @return
	 */
	public short getSenderVer() {
		return senderVer;
	}
	/**发送版本 short 2个*/
	public void setSenderVer(short senderVer) {
		this.senderVer = senderVer;
	}
	/**
	 * 包 类 型 char 1个
	 * @return
	 */
	public byte getPacketType() {
		return packetType;
	}
	/**包 类 型 char 1个*/
	public void setPacketType(byte packetType) {
		this.packetType = packetType;
	}
	/**
	 * 地 址byte[] 32个
	 * @return
	 */
	public byte[] getUser() {
		return user;
	}
	/**
	 * 地 址 32个
	 * @param user
	 */
	public void setUser(byte[] user) {
		this.user = user;
	}
	/**
	 * 流水序列号int 4个
	 * @return
	 */
	public byte[] getSeq() {
		return seq;
	}
	/**
	 * 流水序列号	int	4个
	 * @param seq
	 */
	public void setSeq(byte[] seq) {
		this.seq = seq;
	}
	/**
	 * 命 令short 2个
	 * @return
	 */
	public short getComd() {
		return comd;
	}
	/** 命 令short 2个*/
	public void setComd(short comd) {
		this.comd = comd;
	}
	/**
	 * 将包头转换为字节流
	 * @return
	 */
	public byte[] toBytes(){
		
		// toHeaderBytes rebuilds the bytes from user, comd, packetType and packetLen only.
		// packageFlag, senderVer and seq on this object are not used, and a new sequence number is
		// created instead.
		return new HeaderManagerImpl().toHeaderBytes(this);
		
	}
	
	
}
