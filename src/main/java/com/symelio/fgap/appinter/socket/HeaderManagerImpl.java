package com.symelio.fgap.appinter.socket;

import com.symelio.fgap.appinter.bean.Header;
import com.symelio.util.ChangeIntShortToByte;

import org.apache.log4j.Logger;

/**
 * 头部信息封装类
 */
public class HeaderManagerImpl implements HeaderManagerInter {

		private Logger log = Logger.getLogger(HeaderManagerImpl.class);
//	 包 长 度	4个	
	// 包 标 识 	2个	
	public static final String PACKAGE_FLAG = "FG";
//	发送版本 	2个	
	public static final short SENDER_VER = 0x033;
//	包 类 型 	1个	
//	地 址 		32个	
//	流水序列号	4个	
//	命    令  	2个
	
	
	public byte[] createHeader(byte[] user, short commd, char packettype, int datalength) {
		// Only its length of 4 is used in the sum below; it is then replaced.
		byte[] packet_len = new byte[4]; //包 长 度

		byte[]  packet_flag      = PACKAGE_FLAG.getBytes();
		byte[]  sender_ver       = ChangeIntShortToByte.shortToByteArray(SENDER_VER);
		byte    packet_type      = (byte)packettype;
		// A fresh sequence number is generated on every call.
		byte[]  seq              = ChangeIntShortToByte.createSeq();
		byte[]  comd             = ChangeIntShortToByte.shortToByteArray(commd);

		// Total length 4+2+2+1+32+4+2+datalength, which is 47 + datalength when user is 32 bytes
		// and the flag is 2 bytes.
		packet_len = ChangeIntShortToByte.intToByteArray(packet_len.length+packet_flag.length+sender_ver.length+1+user.length+seq.length+comd.length+datalength);

		return uniteBytes(packet_len, packet_flag, sender_ver, packet_type, user, seq, comd);
	}

	public byte[] toHeaderBytes(Header header) {
		// Subtracting 47 undoes the +47 applied in Header, so packetLen comes out unchanged.
		return this.createHeader(header.getUser(), header.getComd(), (char)header.getPacketType(), header.getPacketLen() - 47);
	}
	
	public byte[] createHeader(Header header) {
		// Unlike the overload above, this one takes seq and packetLen from the header as they are.
		// seq must be 4 bytes.
		byte[] packet_len   =  ChangeIntShortToByte.intToByteArray(header.getPacketLen());//包 长 度
		byte[] packet_flag  = header.getPackageFlag().getBytes();
		byte[] sender_ver   = ChangeIntShortToByte.shortToByteArray(header.getSenderVer());
		byte  packet_type   = header.getPacketType(); 
		byte[] user         = header.getUser();
		byte[] seq          = header.getSeq();
		byte[] comd         = ChangeIntShortToByte.shortToByteArray(header.getComd());
		return uniteBytes(packet_len, packet_flag, sender_ver, packet_type, user, seq, comd);
	}

	public Header resolveHeader(byte[] headerbytes) {

		// A wrong length gives null rather than an exception.
		if (headerbytes.length != 47) {
			log.error("包头长度不正确!");
			return null;
		}
		
		byte[] packet_len    = new byte[4]; //包 长 度
		// 包 标 识 	2个	
		byte[] packet_flag   = new byte[2];
		// 发送版本 	2个	
		byte[] sender_ver    = new byte[2];
		// 包 类 型 	1个	
		byte  packet_type    = 0;
		// 地 址 		32个	
		byte[] user          = new byte[32];
		// 流水序列号	4个	
		byte[] seq           = new byte[4];
		// 命    令  	2个
		byte[] comd          = new byte[2];
		
		// index=0  len4个  0、1、2、3
		// index=4  flag2个  4、5
		// index=6  sender_ver2个  6、7
		// index=8  packet_type1个  
		// index=9  user32个  9-40
		// index=41 seq4个  41-44
		// index=45 comd2个 45-46
		for(int i=0,j=0;i<headerbytes.length;i++){
			if(i<4){//包 长 度	4个
				packet_len[i] = headerbytes[i];
			} else if(i>=4 && i<6){// 包 标 识 	2个
				if (i==4) {
					j=0;
				}
				packet_flag[j++] = headerbytes[i];
			} else if(i>=6 && i<8){// 发送版本 	2个	
				if (i==6) {
					j=0;
				}
				sender_ver[j++] = headerbytes[i];
			} else if(i==8){// 包 类 型 	1个
				packet_type = headerbytes[i];
			} else if(i>=9 && i<41){// 地 址 32个
				if (i==9) {
					j=0;
				}
				user[j++] = headerbytes[i];
			} else if(i>=41 && i<45){// 流水序列号	4个	
				if (i==41) {
					j=0;
				}
				seq[j++] = headerbytes[i];
			} else if(i>=45 && i<47){//命    令  	2个
				if (i==45) {
					j=0;
				}
				comd[j++] = headerbytes[i];
			}
		}
		Header header = new Header();
		// 包 长 度	4个
		header.setPacketLen(ChangeIntShortToByte.byteArrayToInt(packet_len));
		// 包 标 识 	2个	
		header.setPackageFlag(new String(packet_flag));
		// 发送版本 	2个
		header.setSenderVer(ChangeIntShortToByte.byteArrayToShort(sender_ver));
		// 包 类 型 	1个	
		header.setPacketType(packet_type);
		// 地 址 		32个	
		header.setUser(user);
		// 流水序列号	4个	
		header.setSeq(seq);
		// 命    令  	2个
		header.setComd(ChangeIntShortToByte.byteArrayToShort(comd));
		return header;
	}

	/**
	 * 包 长 度	4个
	 * 包 标 识 	2个
	 * 发送版本 	2个
	 * 包 类 型 	1个
	 * 地 址		32个
	 * 流水序列号	4个
	 * 命    令  	2个
	 */
	private byte[] uniteBytes(byte[] packet_len,
	byte[] packet_flag,
	byte[] sender_ver,
	byte packet_type,
	byte[] user,
	byte[] seq,
	byte[] comd) {

		// The output is always 47 bytes. Offsets come from the actual array lengths, so standard
		// sizes put user at 9, seq at 41 and comd at 45.
		byte[] header = new byte[47];
		int packet_len_index  = 0;
		int packet_flag_index = packet_len_index + packet_len.length;
		int sender_ver_index  = packet_flag_index + packet_flag.length;
		int packet_type_index = sender_ver_index + sender_ver.length;
		int user_index        = packet_type_index + 1;
		int seq_index         = user_index + user.length;
		int comd_index        = seq_index + seq.length;
		
		// Checks run from the last field backward, so each index lands in the latest field that
		// starts at or before it.
		for(int i=0;i<header.length;i++){
			if(i>=comd_index){
				header[i] = comd[i - comd_index];
			} else if(i >= seq_index){
				header[i] = seq[i - seq_index];
			} else if(i >= user_index){
				header[i] = user[i - user_index];
			} else if(i >= packet_type_index){
				header[i] = packet_type;
			} else if(i >= sender_ver_index){
				header[i] = sender_ver[i - sender_ver_index];
			} else if(i >= packet_flag_index){
				header[i] = packet_flag[i - packet_flag_index];
			} else if(i >= packet_len_index){
				header[i] = packet_len[i - packet_len_index];
			}
		}
		return header;
	}



}
