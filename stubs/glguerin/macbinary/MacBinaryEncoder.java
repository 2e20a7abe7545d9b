// Stands in for glguerin.macbinary.MacBinaryEncoder of the glguerin file-forker / MacBinary
// library, which no Maven registry serves. Written from its one caller, VFS_URL.doMacBinary: it
// writes MacBinary II, a 128-byte header followed by the data fork and the resource fork, each
// padded with zeros to a multiple of 128 bytes.
package glguerin.macbinary;

import glguerin.io.FileForker;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Vector;

public class MacBinaryEncoder {

	FileForker forker = null;

	public MacBinaryEncoder() {
	}

	/**
	 * Only format 2, MacBinary II, is written.
	 */
	public void setFormat(int format) throws IOException {
		if (format != 2)
			throw new IOException("Unsupported MacBinary format " + format);
	}

	public void setForkerPieces(FileForker forker) {
		this.forker = forker;
	}

	public long getEncodedLength() throws IOException {
		return 128 + padded(forkLength(false)) + padded(forkLength(true));
	}

	public InputStream getEncodedStream() throws IOException {
		long dataLength = forkLength(false);
		long resLength = forkLength(true);
		Vector parts = new Vector();
		parts.addElement(new ByteArrayInputStream(makeHeader(dataLength, resLength)));
		parts.addElement(forker.makeForkInputStream(false));
		parts.addElement(new ByteArrayInputStream(new byte[(int) (padded(dataLength) - dataLength)]));
		parts.addElement(forker.makeForkInputStream(true));
		parts.addElement(new ByteArrayInputStream(new byte[(int) (padded(resLength) - resLength)]));
		return new SequenceInputStream(parts.elements());
	}

	long forkLength(boolean resFork) throws IOException {
		if (forker == null)
			throw new IOException("No forker set");
		long length = forker.getForkLength(resFork);
		// The header holds each fork length in 4 bytes.
		if (length > 0xFFFFFFFFL)
			throw new IOException("Fork too long for MacBinary: " + length);
		return length;
	}

	static long padded(long length) {
		return (length + 127) / 128 * 128;
	}

	/**
	 * Name at 1-64, type and creator (65-72) and Finder info left zero, fork lengths at 83 and
	 * 87, version bytes 129 at 122 and 123, CRC-16/XMODEM of bytes 0-123 at 124.
	 */
	byte[] makeHeader(long dataLength, long resLength) throws IOException {
		byte[] name = forker.getName().getBytes("x-MacRoman");
		if (name.length == 0)
			throw new IOException("Empty file name");
		byte[] h = new byte[128];
		int nameLength = Math.min(name.length, 63);
		h[1] = (byte) nameLength;
		System.arraycopy(name, 0, h, 2, nameLength);
		putInt(h, 83, dataLength);
		putInt(h, 87, resLength);
		h[122] = (byte) 129;
		h[123] = (byte) 129;
		int crc = crc16(h, 124);
		h[124] = (byte) (crc >> 8);
		h[125] = (byte) crc;
		return h;
	}

	static void putInt(byte[] b, int loc, long value) {
		b[loc] = (byte) (value >> 24);
		b[loc + 1] = (byte) (value >> 16);
		b[loc + 2] = (byte) (value >> 8);
		b[loc + 3] = (byte) value;
	}

	static int crc16(byte[] b, int length) {
		int crc = 0;
		for (int x = 0; x < length; x++) {
			crc ^= (b[x] & 0xff) << 8;
			for (int bit = 0; bit < 8; bit++) {
				if ((crc & 0x8000) != 0)
					crc = (crc << 1) ^ 0x1021;
				else
					crc = crc << 1;
			}
			crc &= 0xffff;
		}
		return crc;
	}
}
