/*
 * Converts shorts and ints to and from big-endian byte arrays and hands out packet serial numbers
 * from one process-wide counter.
 */
package com.symelio.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * int、short与字节数组互转(网络字节序)
 */
public class ChangeIntShortToByte {

	private static final AtomicInteger SEQ = new AtomicInteger();

	public static byte[] shortToByteArray(short s) {
		return new byte[] { (byte) (s >> 8), (byte) s };
	}

	public static byte[] intToByteArray(int i) {
		return new byte[] { (byte) (i >> 24), (byte) (i >> 16), (byte) (i >> 8), (byte) i };
	}

	public static short byteArrayToShort(byte[] b) {
		// Masking with 0xff stops sign extension: {0x40, 0x01} gives 0x4001, and {0xff, 0xff}
		// gives -1.
		return (short) (((b[0] & 0xff) << 8) | (b[1] & 0xff));
	}

	public static int byteArrayToInt(byte[] b) {
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}

	/**
	 * 新包的流水序列号,每包加一
	 */
	public static byte[] createSeq() {
		return intToByteArray(SEQ.incrementAndGet());
	}
}
