package com.symelio.fgap.appinter.socket;

import com.symelio.fgap.appinter.bean.Header;

/***
 * 
 * 获取包头
 */
public interface HeaderManagerInter {
	/**
	 * 创建包头
	 * @param user 地址
	 * @param commd 命令
	 * @param packettype  包类型
	 * @param datalength  数据长度
	 * @return
	 */
	public byte[] createHeader(byte[] user,short commd,char packettype,int datalength);
	
	/**
	 * 解析包头
	 * @param headerbytes
	 * @return
	 */
	public Header resolveHeader(byte[] headerbytes);
	/**
	 * 创建包头
	 * @param header
	 * @return
	 */
	public byte[] createHeader(Header header);

}
