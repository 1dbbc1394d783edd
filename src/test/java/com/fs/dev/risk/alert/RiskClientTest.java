/*
 * Round-trips frames through in-memory streams. printOut writes a two-byte length and then the
 * UTF-8 text, and receive reads the frames back in order, returning null for a zero length.
 */
package com.fs.dev.risk.alert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

public class RiskClientTest {

	@Test
	public void framedTextComesBackWhole() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// 20 ASCII bytes plus six characters of three UTF-8 bytes each make 38 bytes, though the
		// string has 26 chars, so the length counts bytes.
		String text = "77=A,93=RKFQ010,134=\u0e04\u0e33\u0e2a\u0e31\u0e48\u0e07";
		RiskClient.printOut(out, text);
		RiskClient.printOut(out, "77=D");
		byte[] framed = out.toByteArray();
		// two-byte big-endian length of the UTF-8 bytes
		assertEquals(text.getBytes("UTF-8").length, ((framed[0] & 0xFF) << 8) + (framed[1] & 0xFF));

		ByteArrayInputStream in = new ByteArrayInputStream(framed);
		assertEquals(text, RiskClient.receive(in));
		assertEquals("77=D", RiskClient.receive(in));
	}

	@Test
	public void zeroLengthFrameEndsReading() throws Exception {
		// A frame of length zero makes receive return null.
		assertNull(RiskClient.receive(new ByteArrayInputStream(new byte[] { 0, 0 })));
	}
}
