/*
 * Encodes strings as Base64 after first serializing them with DataOutputStream.writeUTF, so the
 * output starts with the two-byte length prefix followed by modified UTF-8 bytes. The static
 * initializer fills a 64-entry alphabet and a 255-slot reverse table. encode runs toUtf8 and then
 * encodeBytes, which reads the shared static encodeTable. staticSuperCleaningRoutine nulls both
 * tables, so encode needs staticClinitSuperClone to rebuild them before it is used again.
 */
package app.sms;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import multime.MultiME;

public final class Base64 {
	private static byte[] encodeTable;
	private static byte[] decodeTable;

	static {
		MultiME.classLoaded("s.ai");
		// The reverse table is indexed by character code, and every slot that is not a Base64
		// character holds -1.
		decodeTable = new byte[255];
		encodeTable = new byte[64];

		// Base64 decoding table
		for (int i = 0; i < 255; i++)
		{
			decodeTable[i] = -1; // mark all as invalid
		}
		// These loops run downward, but the order does not matter. Each letter maps to its offset,
		// so 'A' is 0, 'C' is 2 and 'Z' is 25.
		for (int i = 'Z'; i >= 'A'; i--)
		{
			decodeTable[i] = (byte) (i - 'A');
		}
		for (int i = 'z'; i >= 'a'; i--)
		{
			decodeTable[i] = (byte) (i - 'a' + 26);
		}
		for (int i = '9'; i >= '0'; i--)
		{
			decodeTable[i] = (byte) (i - '0' + 52);
		}
		decodeTable['+'] = 62;
		decodeTable['/'] = 63;


			// Base64 alphabet for encoding
		int idx = 0;
		// A 6-bit value indexes this table directly: 0 to 25 are 'A' to 'Z', 26 to 51 are 'a' to
		// 'z', 52 to 61 are digits, 62 is '+' and 63 is '/'.
		for (int i = 0; i <= 25; i++)
		{
			encodeTable[idx++] = (byte) ('A' + i);
		}
		for (int i = 26; i <= 51; i++)
		{
			encodeTable[idx++] = (byte) ('a' + i - 26);
		}
		for (int i = 52; i <= 61; i++)
		{
			encodeTable[idx++] = (byte) ('0' + i - 52);
		}
		encodeTable[idx++] = (byte) '+';
		encodeTable[idx] = (byte) '/';
	}

	public static String encode(String s) {
		// For "hi" the serialized bytes are 00 02 68 69, so the result is "AAJoaQ==" and not the
		// Base64 of "hi" alone.
		byte[] data = toUtf8(s);
		return new String(encodeBytes(data));
	}

	// Modified UTF-8 with a two-byte length prefix
	private static byte[] toUtf8(String aString) {
		byte[] result;
		try {
			// writeUTF throws when the encoded form is longer than 65535 bytes, and in that case
			// this method returns null.
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(b);
			dos.writeUTF(aString);
			result = b.toByteArray();
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	private static byte[] encodeBytes(byte[] bArray) {
		int bits = bArray.length * 8;
		byte b1, b2, b3, c1, c2, c3, c4;
		byte[] encodedData = null;

		// extra is 0, 8 or 16, the bits left after the full 3-byte groups. For 4 input bytes,
		// length is 1 and extra is 8, so 8 output characters are allocated.
		int extra = (bits % 24);
		int padding = (extra != 0) ? 1 : 0;
		int length = (bits / 24);

		if (padding != 0) {
			encodedData = new byte[(length + 1) * 4];
		} else {
			encodedData = new byte[(length) * 4];
		}

		for (int i = 0; i < length; i++) {
			byte b = bArray[i*3];
			// The low two bits of the first byte become the top two bits of the second sextet.
			b1 = (byte) (b & (byte) 3);
			c2 = (byte) (b1 << 4);
			// A shift on a Java byte keeps the sign, so for negative bytes the copied sign bits
			// are cleared by XOR. For example 0xFF >> 2 gives 0xFF, and XOR with 0xC0 leaves 0x3F,
			// which is 63.
			c1 = ((b) & (byte) 128) == 0 ? (byte) (b >> 2) : (byte) ((b >> 2) ^ (byte) 192);

			b = bArray[i*3+1];
			b2 = (byte) (b & (byte) 15);
			c3 = (byte) (b2 << 2);
			// The same sign correction applies here: shifting right by 4 copies four sign bits,
			// and XOR with 0xF0 clears them.
			c2 = ((b) & (byte) 128) == 0 ? (byte) (c2 | ((b >> 4))) : (byte) (c2 | ((b >> 4) ^ (byte)240));

			b = bArray[i*3+2];
			b3 = (byte) (b & (byte) 63);
			c4 = b3;
			// Shifting right by 6 leaves six copied sign bits in a negative byte, and XOR with
			// 0xFC clears them so only the top two data bits remain.
			c3 = ((b) & (byte) 128) == 0 ? (byte) (c3 | ((b >> 6))) : (byte) (c3 | ((b >> 6) ^ (byte) 252));

			encodedData[i*4] = encodeTable[c1];
			encodedData[i*4+1] = encodeTable[c2];
			encodedData[i*4+2] = encodeTable[c3];
			encodedData[i*4+3] = encodeTable[c4];
		}

		// One leftover byte yields two characters and "==". Two leftover bytes yield three
		// characters and a single "=".
		if (extra == 8) {
			byte b = bArray[length*3];
			b1 = (byte) (b & (byte) 3);
			c2 = (byte) (b1 << 4);
			c1 = ((b) & (byte) 128) == 0 ? (byte) (b >> 2) : (byte) ((b >> 2) ^ (byte) 192);
			encodedData[length*4] = encodeTable[c1];
			encodedData[length*4+1] = encodeTable[c2];
			encodedData[length*4+2] = (byte) '=';
			encodedData[length*4+3] = (byte) '=';
		} else if (extra == 16) {
			byte b = bArray[length*3];
			b1 = (byte) (b & (byte) 3);
			c2 = (byte) (b1 << 4);
			c1 = ((b) & (byte) 128) == 0 ? (byte) (b >> 2) : (byte) ((b >> 2) ^ (byte) 192);

			b = bArray[length*3+1];
			b2 = (byte) (b & (byte) 15);
			c2 = ((b) & (byte) 128) == 0 ? (byte) (c2 | ((b >> 4))) : (byte) (c2 | ((b >> 4) ^ (byte)240));
			c3 = (byte) (b2 << 2);

			encodedData[length*4] = encodeTable[c1];
			encodedData[length*4+1] = encodeTable[c2];
			encodedData[length*4+2] = encodeTable[c3];
			encodedData[length*4+3] = (byte) '=';
		}

		return encodedData;
	}

	/**
	 * Repeats the static initializer so the tables are usable again after
	 * staticSuperCleaningRoutine has nulled them.
	 */
	public static void staticClinitSuperClone() {
		MultiME.classLoaded("s.ai");
		decodeTable = new byte[255];
		encodeTable = new byte[64];

		for (int i = 0; i < 255; i++)
		{
			decodeTable[i] = -1;
		}
		for (int i = 'Z'; i >= 'A'; i--)
		{
			decodeTable[i] = (byte) (i - 'A');
		}
		for (int i = 'z'; i >= 'a'; i--)
		{
			decodeTable[i] = (byte) (i - 'a' + 26);
		}
		for (int i = '9'; i >= '0'; i--)
		{
			decodeTable[i] = (byte) (i - '0' + 52);
		}
		decodeTable['+'] = 62;
		decodeTable['/'] = 63;

		int idx = 0;
		for (int i = 0; i <= 25; i++)
		{
			encodeTable[idx++] = (byte) ('A' + i);
		}
		for (int i = 26; i <= 51; i++)
		{
			encodeTable[idx++] = (byte) ('a' + i - 26);
		}
		for (int i = 52; i <= 61; i++)
		{
			encodeTable[idx++] = (byte) ('0' + i - 52);
		}
		encodeTable[idx++] = (byte) '+';
		encodeTable[idx] = (byte) '/';
	}

	public static void staticSuperCleaningRoutine() {
		decodeTable = null;
		encodeTable = null;
	}

}
