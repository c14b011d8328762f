/*
 * Authenticates a user against a server over TCP. strutCertData packs the name, password, client
 * type and session type into 50 bytes, and toAttestation wraps them in a header with command
 * 0x1001 and type 'R'. UserCert then connects, writes the header and data, and reads one reply
 * with ReadDataUtil.readBaseData. dealwithCertResult turns the reply's first byte into "success"
 * or an error text. Connection settings sit in fields whose defaults come from BaseConfValue; the
 * five-argument toAttestation overwrites them, so later calls on the same instance reuse them.
 */
package com.symelio.fgap.appinter.socket;

import com.symelio.fgap.appinter.bean.BaseProtocolFromatBean;
import com.symelio.fgap.appinter.bean.Header;
import com.symelio.fgap.appinter.bean.UserAccessBean;
import com.symelio.util.BaseConfValue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * 验证过程实现类
 */
public class AttestationImpl implements AttestationInter{
	
	private Logger log = Logger.getLogger(AttestationImpl.class);   //日志
	
	
	
	private HeaderManagerImpl commdheader = new HeaderManagerImpl();      //获取头部信息
	
	private String username = BaseConfValue.USERNAME;				       //用户名
	
	private String passwd = BaseConfValue.PASSWORD;          			  //密码
	
	private int port = BaseConfValue.PORT;					   			  //端口
	
	private String ip =BaseConfValue.IPADDR;      					     //ip地址
	
	/**
	 * Written as byte 48 of the credential block.
	 */
	private char clientType = 'Z';									//终端类型
	/**
	 * Connect timeout in milliseconds; -1 selects a fixed 10000 ms connect and sets no read
	 * timeout.
	 */
	private int timeOut = 10000;									//socket超时 
	
	
	
	
	
	public AttestationImpl() {
		super();
	}


	/**
	 * Unlike the four-argument constructor, this one also sets the timeout; clientType stays 'Z'.
	 */
	public AttestationImpl(String username,String passwd,int port,String ip,int timeOut){
		
		this.username = username;
		this.passwd = passwd;
		this.port = port;
	    this.ip = ip;
	    this.timeOut = timeOut;
		
	}
	
	
	public AttestationImpl(String username, String passwd, int port, String ip) {
		super();
		this.username = username;
		this.passwd = passwd;
		this.port = port;
		this.ip = ip;
	}
	
	/**
	 * The assignments persist on this instance after the call returns.
	 */
	public UserAccessBean toAttestation(String username, String passwd, int port, String ip,char sessionType  ) throws Exception{
		this.username = username;
		this.passwd = passwd;
		this.port = port;
		this.ip = ip;
		return this.toAttestation(sessionType);
		
	}


	/**
	 * 进行验证操作
	 */
	public UserAccessBean toAttestation(char sessionType) throws Exception{
		//1.组装包			
		BaseProtocolFromatBean protocol = new BaseProtocolFromatBean();
		//验证信息
		byte[] data = this.strutCertData(sessionType);
		//验证包头
		Header header = new Header(this.getUser(),(short)0x1001,'R',data.length);
		
		// For the 50-byte block the header's packetLen is 50+47=97; toHeaderBytes subtracts the 47
		// again when serialising.
		protocol.setData(data);
		protocol.setHeader(header);
		return this.UserCert(protocol);
	}
	
	/**
	 * 创建socket并发送验证包
	 * 
	 * @param reprotocol
	 * @return
	 * @throws Exception
	 */
	public UserAccessBean UserCert(BaseProtocolFromatBean reprotocol)   throws Exception{
		//1./建立socket 
		InetAddress addr =null;
		// Declared outside the try so the catch block can close a half-opened socket.
		Socket socket = null;
		try {
			addr = InetAddress.getByName(this.ip);
			socket = new Socket();
			
			if (this.timeOut != -1) {
				socket.connect(new InetSocketAddress(addr, this.port),
						this.timeOut);
				
				 // This 30 s read timeout bounds the blocking reads in readBaseData; the -1 branch
				 // sets none, so its reads can wait indefinitely.
				 socket.setSoTimeout(30*1000);
			}else{
				socket.connect(new InetSocketAddress(addr, this.port), 10000);
			}
			
			// toHeaderBytes rebuilds the header from the user, command, type and length, and takes
			// its sequence bytes from ChangeIntShortToByte.createSeq, not from the Header.
			OutputStream output = socket.getOutputStream();
			//2.发送包头					
			output.write(commdheader.toHeaderBytes(reprotocol.getHeader()));     
			//3.发送包信息数据
			output.write(reprotocol.getData());							             
			//4.读取验证信息
			InputStream input = socket.getInputStream();						    
			//读取包信息
			BaseProtocolFromatBean protocol = ReadDataUtil.readBaseData(input);    
			
			byte[] databyte = protocol.getData();
			String result = this.dealwithCertResult(databyte);
			// On success the socket is returned still open for the caller's further use.
			if("success".equals(result)){
				return new 	UserAccessBean((byte) 0x01,socket,"");
			}else{
				// On a rejected login the socket is closed here and the bean carries no socket,
				// only the server's text.
				socket.close();	
				return new 	UserAccessBean((byte) 0x00,null,result);
			}
			
			
		} catch (Exception e) {
			// Reached only by exceptions; close failures are just printed, so the original
			// exception is the one rethrown.
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			log.error("创建socket错误地址:"+this.ip+"端口："+this.port,e);
			throw e;
		}
		
	}
	
	/**
	 * 处理验证结果
	 * @param databyte
	 */
	public String dealwithCertResult(byte[] databyte){
		
		// Example: reply {0x02,'b','a','d',0x00,...} gives index 4 and returns the three bytes
		// "bad". With no zero byte the text runs to the end. A one-byte non-0x01 reply gives an
		// empty string.
		if(databyte.length > 0){
			//成功
			if(databyte[0] == 0x01){
				return "success";
			}else{
				//失败
				int index =databyte.length;
				for(int i=1;i<databyte.length;i++){
					//找到字符串的末尾
					if(databyte[i] == 0x00){
						index =i;
						break;
					}
				}
				// Decoded with the platform default charset.
				log.error(new String(databyte,1,index-1));
				return new String(databyte,1,index-1);
			}
		}else{
			log.error("处理数据长度数据长度为0");
			return"数据长度为0";
		}
	}
	

	/**
	 * 组装验证信息
	 * 
	 * @return
	 */
	public byte[] strutCertData(char sessionType) {
		
		// The name is cut to 16 bytes and zero-padded when shorter; the password below is cut to
		// 32 bytes in the same way.
		byte[] user = new byte[16];
		byte[] usernameBytes = username.getBytes();
		for(int i=0;i<usernameBytes.length;i++){
			if(i!=16){
				user[i]= usernameBytes[i];
			}else{
				break;
			}
		}		
		byte[] pass = new byte[32];
		byte[] passwds = passwd.getBytes();
		for(int i=0;i<passwds.length;i++){
			if(i!=32){
				pass[i]= passwds[i];
			}else{
				break;
			}
		}
		
		
		// The char-to-byte casts keep only the low 8 bits.
		byte ctype = (byte) clientType;
		byte stype = (byte) sessionType;
		
		// Layout: bytes 0-15 hold the name, 16-47 the password, 48 the client type and 49 the
		// session type.
		byte[] data = new byte[50];
		
		//用户名密码终端类型连接类型
		for(int i =0,j=0;i<50;i++,j++){
			if(i<16){
				data[i] = user[j];
			} if (i>=16 && i<48){
				if(i==16){
					// Resets j so the password copy starts at pass[0] when data reaches offset 16.
					j=0;
				}
				data[i] = pass[j];
			}
			if(i == 48){
				data[i] = ctype;
			}
			if(i == 49){
				data[i] = stype;
			}
			
		}
		return data;
	}
	
	public Logger getLog() {
		return log;
	}
	public void setLog(Logger log) {
		this.log = log;
	}
	public HeaderManagerImpl getCommdheader() {
		return commdheader;
	}
	public void setCommdheader(HeaderManagerImpl commdheader) {
		this.commdheader = commdheader;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public char getClientType() {
		return clientType;
	}
	public void setClientType(char clientType) {
		this.clientType = clientType;
	}
	
	public int getTimeOut() {
		return timeOut;
	}
	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}
	
	
	/**用户名*/
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	/**密码*/
	public String getPasswd() {
		return passwd;
	}
	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	/**
	 * Gives the 32-byte header address, which is wider than the 16-byte name field in the
	 * credential block.
	 */
	@Override
	public byte[] getUser() {
		return ReadDataUtil.getUser(this.getUsername());
	}
	
	
	
	
	

}
