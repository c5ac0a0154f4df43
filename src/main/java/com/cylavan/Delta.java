/*
 * Holds one revision delta: a FileInfo, an ordered array of DiffChange line ranges and a block of
 * modified-line bytes. readFromVault reads these from a stream in a fixed order with a marker int
 * before and after the change list, and readFromWire reads the same three parts from a Command
 * with no markers. construct then replays the changes through DiffArg objects, carrying a
 * Positions cursor from one change to the next, and finishes by passing the remaining source lines
 * to copyLines.
 */
package com.cylavan;

import com.cylavan.util.Assert;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class Delta {
	public FileInfo m_fileInfo;
	public DiffChange[] m_changes;
	public byte[] m_modLines;

	protected Delta() {
	}

	/**
	 * Cursor shared across processChange calls: the source and target positions start at 1 and the
	 * mod line position starts at 0.
	 */
	class Positions {
		public int nSourceLine;
		public int nTargetLine;
		public int nModLine;

		Positions() {
			nSourceLine = 1;
			nTargetLine = 1;
			nModLine = 0;
		}
	}

	/**
	 * Both arg2 and arg3 get this delta's FileInfo, and arg3 is built from m_modLines. Changes are
	 * applied in array order, and each call returns the cursor that the next call uses, so
	 * reordering m_changes changes the result.
	 */
	public void construct(DiffArg arg1, DiffArg arg2) {
		arg2.setFileInfo(m_fileInfo);
		DiffArg arg3 = new DiffArg(m_fileInfo);
		arg3.create(m_modLines);

		Positions positionsObj = new Positions();

		int index = 0;
		int len = m_changes.length;

		for (; index < len; index++) {
			positionsObj = arg2.processChange(m_changes[index], arg1, arg3, positionsObj);
		}

		// After the last change, copyLines is passed one less than the final source position. With
		// no changes this is 0.
		arg2.copyLines(arg1, positionsObj.nSourceLine - 1);
	}

	/**
	 * The order of reads is FileInfo, marker, change count, the changes, marker, then the modified
	 * lines. The same rev is passed to every nested reader.
	 */
	public static Delta readFromVault(InputStream istream, int rev) throws IOException {
		// marker expected before and after the change list
		int MAGICNUM = -1412571974;

		Delta delta = new Delta();

		delta.m_fileInfo = FileInfo.readFromVault(istream, rev);

		System.out.println(delta.m_fileInfo);

		int value = readInt(istream);

		if (value != MAGICNUM) {
			Assert.internalError("Delta.readFromVault(), m1");
		}

		// A negative count raises IOException before any change is read. A count of zero gives an
		// empty changes array.
		int nChangesLen = readInt(istream);
		checkLength(nChangesLen);
		Vector changeList = new Vector();

		for (int i = 0; i < nChangesLen; i++) {
			DiffChange change = DiffChange.readFromVault(istream, rev);
			changeList.addElement(change);
			System.out.println(change);
		}

		DiffChange[] changes = new DiffChange[changeList.size()];
		changeList.copyInto(changes);
		delta.m_changes = changes;

		int tmp = readInt(istream);

		if (tmp != MAGICNUM) {
			Assert.internalError("Delta.readFromVault(), m2");
		}

		delta.m_modLines = readModLines(istream, rev);
		return delta;
	}

	/**
	 * Reads an int length, then exactly that many bytes one at a time. A read of -1 means the
	 * stream ended early, and this is reported through Assert.internalError.
	 */
	private static byte[] readBytes(InputStream istream) throws IOException {
		int nbytesLen = readInt(istream);
		checkLength(nbytesLen);
		ByteArrayOutputStream nbytes = new ByteArrayOutputStream();

		int i;

		for (i = 0; i < nbytesLen;) {
			int v = istream.read();
			if (v == -1) {
				Assert.internalError("Delta.readBytes(), v=-1");
			}

			nbytes.write(v & 255);
			i++;
		}

		return nbytes.toByteArray();
	}

	/**
	 * The first int is read and discarded, and a length-prefixed byte block follows in the same
	 * layout as readBytes.
	 */
	private static byte[] readCompBytes(InputStream istream) throws IOException {
		readInt(istream);

		int i;
		int nbytesLen = readInt(istream);
		checkLength(nbytesLen);
		ByteArrayOutputStream newBytes = new ByteArrayOutputStream();

		for (i = 0; i < nbytesLen;) {
			int v = istream.read();
			if (v == -1) {
				Assert.internalError("Delta.readCompBytes(), v=-1");
			}

			newBytes.write(v & 255);
			i++;
		}

		Assert.internalError("Delta.readCompBytes()");
		return newBytes.toByteArray();
	}

	/**
	 * Only negative values are rejected. Zero and any positive value pass.
	 */
	private static void checkLength(int len) throws IOException {
		if (len < 0) {
			throw new IOException("Invalid length: " + len);
		}
	}

	/**
	 * For rev 1 the bytes are always raw. For rev 2 a leading int selects the format: 0 reads raw
	 * bytes and 1 reads the compressed form. Any other rev or selector leaves the result null.
	 */
	private static byte[] readModLines(InputStream istream, int rev) throws IOException {
		byte[] retVal = null;
		switch (rev) {
		case 1:
			retVal = readBytes(istream);
			break;
		case 2:
			int cmp = readInt(istream);

			switch (cmp) {
			case 0:
				retVal = readBytes(istream);
				break;
			case 1:
				retVal = readCompBytes(istream);
				break;
			default:
				Assert.internalError("Delta.readModLines(), cmp=" + cmp);
				Assert.internalError("Delta.readModLines(), rev=" + rev);
			}

			break;
		default:
			Assert.internalError("Delta.readModLines(), rev=" + rev);
		}

		return retVal;
	}

	/**
	 * Change count and changes are read as in readFromVault, and the modified lines arrive as a
	 * single blob.
	 */
	public static Delta readFromWire(Command command) throws IOException {
		Delta retVal = new Delta();
		retVal.m_fileInfo = FileInfo.readFromWire(command);
		int changesCount = command.readInt();
		checkLength(changesCount);
		Vector changeList = new Vector();

		for (int i = 0; i < changesCount; ++i) {
			changeList.addElement(DiffChange.readFromWire(command));
		}

		retVal.m_changes = new DiffChange[changeList.size()];
		changeList.copyInto(retVal.m_changes);

		retVal.m_modLines = command.readBlob();
		return retVal;
	}

	/**
	 * Prints the file info and one line per change. m_modLines is not included.
	 */
	public String toString() {
		String sep = System.getProperty("line.separator");
		StringBuffer sB = new StringBuffer();
		sB.append(super.toString() + sep);
		sB.append(" FileInfo: " + m_fileInfo + sep);

		for (int i = 0; i < m_changes.length; ++i) {
			sB.append(" Changes[" + i + "]: " + m_changes[i] + sep);
		}

		return sB.toString();
	}

	/**
	 * Assembles four bytes with the lowest byte first. For example, the bytes 0x01 0x02 0x00 0x00
	 * give 0x0201, which is 513. At end of stream read() returns -1, and -1 & 255 is 0xFF, so a
	 * short stream adds 0xFF bytes instead of failing.
	 */
	public static int readInt(InputStream istream) throws IOException {
		int n = 0;
		n += (istream.read() & 255) << 0;
		n += (istream.read() & 255) << 8;
		n += (istream.read() & 255) << 16;
		n += (istream.read() & 255) << 24;
		return n;
	}

	/**
	 * Reads two bytes with the low byte first and then narrows the value to a short. For example,
	 * 0xFF 0xFF gives -1.
	 */
	public static short readShort(InputStream istream) throws IOException {
		int n = 0;
		n += (istream.read() & 255) << 0;
		n += (istream.read() & 255) << 8;
		return (short) (n & '\uffff');
	}
}
