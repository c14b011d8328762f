/*
 * Feeds byte streams to ReadDataUtil.readBaseData. It expects header and data back for a complete
 * packet, and TransfersDataException for a stream that ends inside the header or a header
 * declaring no data.
 */
package com.symelio.fgap.appinter.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.symelio.exception.TransfersDataException;
import com.symelio.fgap.appinter.bean.BaseProtocolFromatBean;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.junit.Test;

public class ReadDataUtilTest {

	/**
	 * The declared datalength and the appended bytes are passed separately, so a header could
	 * disagree with its payload; callers here keep them equal.
	 */
	private static byte[] packet(int datalength, byte[] data) {
		byte[] header = new HeaderManagerImpl().createHeader(ReadDataUtil.getUser("admin_web"), (short) 0x1001, 'A', datalength);
		byte[] bytes = Arrays.copyOf(header, 47 + data.length);
		System.arraycopy(data, 0, bytes, 47, data.length);
		return bytes;
	}

	@Test
	public void readsWholePacket() throws Exception {
		byte[] data = { 1, 2, 3 };
		// A 50-byte stream: the 47-byte header declares 3 data bytes, which are read back intact
		// along with the command.
		BaseProtocolFromatBean protocol = ReadDataUtil.readBaseData(new ByteArrayInputStream(packet(3, data)));
		assertEquals(0x1001, protocol.getHeader().getComd());
		assertArrayEquals(data, protocol.getData());
	}

	@Test(expected = TransfersDataException.class)
	public void streamEndingInsideHeaderThrows() throws Exception {
		// 20 zero bytes end before the 47-byte header is complete.
		ReadDataUtil.readBaseData(new ByteArrayInputStream(new byte[20]));
	}

	@Test(expected = TransfersDataException.class)
	public void headerWithNoDataThrows() throws Exception {
		// The packet length is exactly 47, so the stream holds the whole packet, yet zero data
		// bytes must still be rejected.
		ReadDataUtil.readBaseData(new ByteArrayInputStream(packet(0, new byte[0])));
	}
}
