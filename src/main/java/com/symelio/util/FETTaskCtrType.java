/*
 * Task control commands, each with a byte code: START is 1 and STOP is 2.
 */
package com.symelio.util;

/**
 * FET任务控制类型
 */
public enum FETTaskCtrType {
	START((byte) 1),
	STOP((byte) 2);

	private final byte code;

	FETTaskCtrType(byte code) {
		this.code = code;
	}

	public byte getCode() {
		return code;
	}
}
