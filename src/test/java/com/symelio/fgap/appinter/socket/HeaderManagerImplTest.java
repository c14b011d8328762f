/*
 * Round-trips packet headers through HeaderManagerImpl. A header from createHeader or
 * Header.toBytes is 47 bytes, and resolveHeader reads each field back unchanged.
 */
package com.symelio.fgap.appinter.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.symelio.fgap.appinter.bean.Header;

import org.junit.Test;

public class HeaderManagerImplTest {

	private final HeaderManagerImpl manager = new HeaderManagerImpl();

	@Test
	public void createdHeaderReadsBackEachField() {
		byte[] user = ReadDataUtil.getUser("admin_web");
		byte[] bytes = manager.createHeader(user, (short) 0x4001, 'R', 65);
		assertEquals(47, bytes.length);
		Header header = manager.resolveHeader(bytes);
		// The packet length includes the header: 47 + 65 = 112 for 65 data bytes.
		assertEquals(47 + 65, header.getPacketLen());
		assertEquals("FG", header.getPackageFlag());
		assertEquals(0x033, header.getSenderVer());
		assertEquals('R', header.getPacketType());
		assertArrayEquals(user, header.getUser());
		// Only the serial's size is checked, because its value comes from a process-wide counter
		// that other code also advances.
		assertEquals(4, header.getSeq().length);
		assertEquals(0x4001, header.getComd());
	}

	@Test
	public void headerBytesDeclareDataPlusHeaderLength() {
		Header header = new Header(ReadDataUtil.getUser("admin_web"), (short) 0x4002, 'R', 130);
		assertEquals(47 + 130, manager.resolveHeader(header.toBytes()).getPacketLen());
	}

	@Test
	public void resolveHeaderOfWrongLengthGivesNull() {
		// One byte short of 47 gives null rather than an exception.
		assertNull(manager.resolveHeader(new byte[46]));
	}
}
