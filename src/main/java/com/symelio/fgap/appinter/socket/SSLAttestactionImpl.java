package com.symelio.fgap.appinter.socket;

/**
 * 通过ssl 验证接口
 */
public class SSLAttestactionImpl {
	
	
}
