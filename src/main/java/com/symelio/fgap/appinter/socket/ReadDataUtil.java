/*
 * Reads one framed packet from a stream. First it reads a fixed 47-byte header and parses it with
 * HeaderManagerImpl.resolveHeader. The header's packet length minus 47 gives the body size, and
 * the body is then read in full. Protocol problems raise TransfersDataException, and other
 * failures are wrapped as TransferNetWorkException. getUser builds the 32-byte address used in
 * headers.
 */
package com.symelio.fgap.appinter.socket;

import com.symelio.exception.TransferNetWorkException;
import com.symelio.exception.TransfersDataException;
import com.symelio.fgap.appinter.bean.BaseProtocolFromatBean;
import com.symelio.fgap.appinter.bean.Header;

import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * 
 * 读取数据工具
 */
public class ReadDataUtil {
	private static Logger log = Logger.getLogger(ReadDataUtil.class);       //写日志
	
	/**
	 * 读取数据
	 * 
	 * @param input
	 * @return
	 * @throws Exception
	 * @throws TransferNetWorkException 
	 * @throws TransfersDataException 
	 */
	public static BaseProtocolFromatBean readBaseData(InputStream input) throws TransfersDataException, TransferNetWorkException,Exception {
		try{
			int sign =0;
			
			//读取包头
			log.debug("begin read header...");
			byte[] mybyte = new byte[47]; 					//包头设为定长
			//读取包信息头部
			sign = input.read(mybyte, 0, 47);
			if(sign!=47){
				do{
					int t = input.read(mybyte, sign, 47 - sign);
					// A result of zero or less means the stream ended before the header was
					// complete.
					if(t<=0)
						throw new TransfersDataException("接收包头数据失败！读取长度:"+sign);
					sign+=t;
				}while(sign!=47);
			}
			String temp ="";
			for(int i=0;i<47;i++){
				temp+=mybyte[i]+" ";
			}
			log.debug("end read header...");
			log.debug("包头:"+ temp);
			HeaderManagerImpl cmdheader = new HeaderManagerImpl();
			// resolveHeader returns null only for an array that is not 47 bytes long, which mybyte
			// never is.
			Header head = cmdheader.resolveHeader(mybyte);			//读取包头内容
			log.debug("包命令:"+head.getComd());
			log.debug("包长度:"+head.getPacketLen());
			
			// packetLen includes the header, so a value of 97 means a 50-byte body.
			int length =head.getPacketLen() -47;
			if(length<=0){
			
				// The rest of the stream is drained before throwing; this blocks until the peer
				// closes or a read timeout fires.
				clearData(input);
				throw new TransfersDataException("返回数据长度小于等于0,请检查服务是否正确!");
			}else{
				// The cap is 100*1024*1024 bytes.
				if(length>104857600){
					clearData(input);
					throw	new TransfersDataException("数据长度超出范围！接收长度为:"+length );
				}
			}
			
			byte[] databyte = new byte[length];
			//读取包信息
			sign = input.read(databyte, 0, length);
			if(sign!=length){
				do{
					int t = input.read(databyte, sign,length - sign);
					if(t<=0)
						throw new TransfersDataException("解析通信协议获取数据长度，未能到对应数据！数据长度为:"+length );
					sign+=t;
				}while(sign!=length);
			}
			
			//组装返回参数
			if(databyte.length > 0){
				BaseProtocolFromatBean protocolbean  = new BaseProtocolFromatBean();
				protocolbean.setData(databyte);
				protocolbean.setHeader(head);
				return protocolbean;
			}
		}catch(TransfersDataException e ){
			throw e;
		}catch (Exception e) {
				throw new TransferNetWorkException("网络错误",e);
		}
		return null;
		
	}
	
	/**
	 * 清理数据出错
	 * @param input
	 */
	private static void clearData(InputStream input){
		byte[] mybyte = new byte[100]; 
		
		try {
			// Discards data until end of stream; an IOException also ends the loop.
			while(input.read(mybyte)!=(-1)){
				
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	  * 将地址封装成字节
	  * @param username 用户名
	  * @return
	  */
	  public static byte[] getUser(String username) {
		  // A null name gives null; any other name gives exactly 32 bytes, cut off or zero-padded.
		  byte[] userBytes = null;
		  if (username != null) {			  
			  userBytes = new byte[32];
			  byte[] usernameBytes = username.getBytes();
			  for (int i=0;i<usernameBytes.length && i<userBytes.length;i++) {
				  userBytes[i] = usernameBytes[i];
			  }
			  return userBytes;
		  }
		  return userBytes;
	  	}
	  
	  /**
	   * Prints the nine byte values of "admin_web" followed by 23 zeros.
	   */
	  public static void main(String[] args) {
		  byte[] users = ReadDataUtil.getUser("admin_web");
		  for(int i =0;i<users.length;i++){
			  System.out.print(users[i]+" ");
		  }
		  
	}

}
