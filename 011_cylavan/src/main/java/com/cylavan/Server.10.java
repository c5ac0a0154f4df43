package com.cylavan;
import com.cylavan.util.Assert;
import com.cylavan.util.DateTime;
import com.cylavan.util.GUID;
import com.cylavan.util.MD5;
import com.cylavan.util.StreamUtils;
import com.cylavan.util.UTF8;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

public class Server {

	private static final class TcpIpConnection extends Connection {
		private static final class BinaryCommand extends Command {
			BinaryCommand(Server svr, Socket socket) throws IOException {
				super(svr);
				m_aSendFile = new SendCommandFile(this, new BufferedOutputStream(socket.getOutputStream(), 65536));
				m_aReceiveFile = new ReceiveCommandFile(this, new BufferedInputStream(socket.getInputStream(), 65536));
			}
			void resetForNewCommand(
						int sessionTag, int clientTimestamp, int commandflags, int keyID, int compaction,
						Cipher sendCipher, Cipher receiveCipher, int commandID, GUID clientID,
						int connectID, int componentID, double commandTime, int commandUserID
			) throws IOException {
				m_bPopping = false;
				m_bPushing = false;
				m_ClientID = clientID;
				m_nConnectID = connectID;
				m_nComponentID = componentID;
				m_nCommandID = commandID;
				m_nCommandUserID = commandUserID;
				m_commandTime = commandTime;
				m_nSessionTag = sessionTag;
				// A client timestamp of zero means "none given", and a fresh one is generated.
				m_nClientTimestamp = clientTimestamp != 0 ? clientTimestamp : generateClientTimestamp();
				m_nFlags = commandflags;
				// Parameter checking is carried to the server as flag 0x10.
				if (m_checkingParameters) {
					m_nFlags |= 0x10;
				}
				m_nKeyID = keyID;
				// Both files are reset before compaction or ciphers are set, so settings from the
				// previous command do not leak into this one.
				m_aSendFile.reset();
				m_aReceiveFile.reset();
				// bit 0: compaction, bit 1: encryption
				if ((commandflags & 1) != 0) {
					enableCompaction(compaction);
				}
				if ((commandflags & 2) != 0) {
					enableEncryption(keyID, sendCipher, receiveCipher);
				}
			}
			void enableCompaction(int level) {
				if (level != 0) {
					m_nFlags |= 1;
					m_aSendFile.setCompaction(level);
					m_aReceiveFile.setCompaction(level);
				}
			}
			void enableEncryption(int algId, Cipher enc, Cipher dec) {
				m_nFlags |= 2;
				m_aSendFile.setCipher(enc);
				m_aReceiveFile.setCipher(dec);
			}

			void terminatePush() throws IOException {
				getSendFile().close();
				m_bPushing = false;
			}

			void terminatePop() throws IOException {
				try {
					// the server appends its thread ID and a terminating zero
					if (!m_isCanceled && (m_nFlags & 0x100) != 0) {
						setServerThreadID(readInt());
						if (readInt() != 0) {
							Assert.internalError("BinaryCommand.terminatePop()");
						}
					}
					try {
						getReceiveFile().close();
					} catch (ProtocolException exc) {
						// After a cancel, a protocol error while closing the receive file is
						// expected and dropped. Otherwise it is rethrown.
						if (!m_isCanceled) {
							throw exc;
						}
					}
					m_bPopping = false;
					endCommand();
				} catch (Command.CommandExceptionDetected exc) {
					popException();
				}
			}

			/**
			 * Field order must match what the server sends: server, comment, subcode, flag, tag,
			 * time, process name, then count name/variant pairs.
			 */
			void popException() throws IOException {
				String server = readString();
				String comment = readString();
				int subcode = readInt();
				boolean descending = readBoolean();
				int tag = readInt();
				double currentTime = readTime();
				String processName = readString();
				int count = readInt();
				Hashtable values = new Hashtable();
				for (int i = 0; i < count; ++i) {
					values.put(readString(), Variant.read(this).getData());
				}
				new ProtocolException.CommandExceptionEx().thrwSE(getServer(), server, comment, subcode, processName, descending, currentTime, tag, values);
			}

			public final void writeTime(double value) throws IOException {
				writeDouble(value);
			}

			/**
			 * Java milliseconds are converted to the OA date form that readTime returns as a
			 * double.
			 */
			public final void writeTime(Date value) throws IOException {
				writeDouble(DateTime.fromJavaMsecToOATime(value.getTime()));
			}

			public final double readTime() throws IOException {
				return readDouble();
			}

			/**
			 * Negative lengths are rejected before any allocation or read.
			 */
			private static void checkCount(int n) throws IOException {
				if (n < 0) {
					throw new IOException("Invalid length: " + n);
				}
			}

			/**
			 * Caps the first allocation at 1024 so a large declared count does not reserve memory
			 * up front. The array grows only as elements actually arrive.
			 */
			private static int initialCapacity(int n) {
				return n < 1024 ? n : 1024;
			}

			/**
			 * Doubles the capacity but never past the declared count. For n = 3000: 1024 grows to
			 * 2048, then to 2048 + min(2048, 952) = 3000.
			 */
			private static int grownLength(int current, int n) {
				return current + Math.min(current, n - current);
			}

			/**
			 * Counts above 65536 are read in 64 KiB chunks into a growing buffer. Memory then
			 * tracks the bytes really received rather than the declared n. For n = 150000 that is
			 * three reads: 65536, 65536 and 18928.
			 */
			private byte[] popBytes(int n) throws IOException {
				checkCount(n);
				final int chunkSize = 65536;
				if (n <= chunkSize) {
					byte[] value = new byte[n];
					pop(value, n, 1342177280);
					return value;
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
				byte[] chunk = new byte[chunkSize];
				int left = n;
				while (left > 0) {
					int want = left < chunkSize ? left : chunkSize;
					pop(chunk, want, 1342177280);
					out.write(chunk, 0, want);
					left -= want;
				}
				return out.toByteArray();
			}

			public final void writeShort(short value) throws IOException {
				ByteOrder.writeShort(m_aBuf, value);
				push(m_aBuf, 0, 2, 285212672);
			}

			/**
			 * Must use the same type tag as writeShort. Each read below pairs with its write this
			 * way.
			 */
			public final short readShort() throws IOException {
				pop(m_aBuf, 2, 285212672);
				return ByteOrder.readShort(m_aBuf);
			}

			public final void writeUShort(short value) throws IOException {
				ByteOrder.writeShort(m_aBuf, value);
				push(m_aBuf, 0, 2, 301989888);
			}

			public final short readUShort() throws IOException {
				pop(m_aBuf, 2, 301989888);
				return ByteOrder.readShort(m_aBuf);
			}

			public final void writeInt(int value) throws IOException {
				ByteOrder.writeInt(m_aBuf, value);
				push(m_aBuf, 0, 4, 553648128);
			}

			public final int readInt() throws IOException {
				pop(m_aBuf, 4, 553648128);
				return ByteOrder.readInt(m_aBuf);
			}

			public final void writeUInt(int value) throws IOException {
				ByteOrder.writeInt(m_aBuf, value);
				push(m_aBuf, 0, 4, 570425344);
			}

			public final int readUInt() throws IOException {
				pop(m_aBuf, 4, 570425344);
				return ByteOrder.readInt(m_aBuf);
			}

			public final void writeLong(long value) throws IOException {
				ByteOrder.writeLong(m_aBuf, value);
				push(m_aBuf, 0, 8, 1627389952);
			}

			public final long readLong() throws IOException {
				pop(m_aBuf, 8, 1627389952);
				return ByteOrder.readLong(m_aBuf);
			}

			public final void writeDouble(double value) throws IOException {
				ByteOrder.writeDouble(m_aBuf, value);
				push(m_aBuf, 0, 8, 1073741824);
			}

			public final double readDouble() throws IOException {
				pop(m_aBuf, 8, 1073741824);
				return ByteOrder.readDouble(m_aBuf);
			}

			public final void writeString(String value) throws IOException {
				// Null writes nothing, not even a length. The reader must already know whether the
				// value is present.
				if (value == null) return;
				byte[] bin = UTF8.StringToUtf8(value);
				int n = bin.length;
				ByteOrder.writeInt(m_aBuf, n);
				push(m_aBuf, 0, 4, 553648128);
				if (n > 0) push(bin, 0, n, 1342177280);
			}

			public final String readString() throws IOException {
				pop(m_aBuf, 4, 553648128);
				int n = ByteOrder.readInt(m_aBuf);
				// A zero or negative length yields an empty string and consumes no payload bytes.
				if (n <= 0) return m_emptyString;
				byte[] bin = popBytes(n);
				return UTF8.Utf8ToString(bin);
			}
			private static final String m_emptyString = "";

			public final void writePassword(String value) throws IOException {
				if (value == null) return;
				writeString(value);
			}

			public final void writePassword(byte[] value) throws IOException {
				if (value == null) return;
				writeBlob(value);
			}

			public final byte[] readRawLoginInfo() throws IOException {
				return readRaw(4);
			}

			public final void writeStringArray(String[] value) throws IOException {
				if (value == null) return;
				int n = value.length;
				ByteOrder.writeInt(m_aBuf, n);
				push(m_aBuf, 0, 4, 553648128);
				for (int i = 0; i < n; ++i) {
					writeString(value[i]);
				}
			}

			public final String[] readStringArray() throws IOException {
				pop(m_aBuf, 4, 553648128);
				int n = ByteOrder.readInt(m_aBuf);
				checkCount(n);
				String[] value = new String[initialCapacity(n)];
				for (int i = 0; i < n; ++i) {
					if (i == value.length) value = Arrays.copyOf(value, grownLength(i, n));
					value[i] = readString();
				}
				return value;
			}

			public final void writeIntArray(int[] value) throws IOException {
				if (value == null) return;
				int n = value.length;
				writeInt(n);
				for (int i = 0; i < n; ++i) {
					writeInt(value[i]);
				}
			}

			public final int[] readIntArray() throws IOException {
				int n = readInt();
				// Zero returns a shared zero-length array instead of allocating a new one.
				if (n == 0) return m_emptyIntArray;
				checkCount(n);
				int[] value = new int[initialCapacity(n)];
				for (int i = 0; i < n; ++i) {
					if (i == value.length) value = Arrays.copyOf(value, grownLength(i, n));
					value[i] = readInt();
				}
				return value;
			}
			private static final int[] m_emptyIntArray = new int[0];

			public final void writeVariantStruct(Variant[] value) throws IOException {
				if (value == null) return;
				int n = value.length;
				writeInt(n);
				for (int i = 0; i < n; ++i) {
					value[i].writeGuts(this);
				}
			}

			public final Variant[] readVariantStruct() throws IOException {
				int n = readInt();
				if (n == 0) return m_emptyVariantArray;
				checkCount(n);
				Variant[] value = new Variant[initialCapacity(n)];
				for (int i = 0; i < n; ++i) {
					if (i == value.length) value = Arrays.copyOf(value, grownLength(i, n));
					value[i] = Variant.read(this);
				}
				return value;
			}
			private static final Variant[] m_emptyVariantArray = new Variant[0];

			public final void writeVariantBytes(byte[] value) throws IOException {
				if (value == null) return;
				writeInt(value.length);
				if (value.length > 0) {
					push(value, 0, value.length, 1342177280);
				}
			}

			public final byte[] readVariantBytes() throws IOException {
				int n = readInt();
				if (n > 0) {
					return popBytes(n);
				} else {
					return m_emptyByteArray;
				}
			}
			private static final byte[] m_emptyByteArray = new byte[0];

			public final void writeVariantIDs(int[] value) throws IOException {
				if (value == null) return;
				writeIntArray(value);
			}

			public final int[] readVariantIDs() throws IOException {
				return readIntArray();
			}

			public final void writeBlob(byte[] value) throws IOException {
				if (value == null) return;
				int n = value.length;
				writeInt(n);
				push(value, 0, n, 1342177280);
			}

			public final byte[] readBlob() throws IOException {
				int n = readInt();
				return popBytes(n);
			}

			public final long readStream(OutputStream out) throws IOException {
				long total = 0;
				int readBuffSize = 65536;
				byte[] buf = new byte[readBuffSize];
				BufferedOutputStream bos = new BufferedOutputStream(out, readBuffSize);
				// Each chunk is an int length followed by that many bytes. -1 ends the stream, and
				// any other negative length fails in checkCount. The return value is the payload
				// total, without the length prefixes.
				for (int n = readInt(); n != -1; n = readInt()) {
					checkCount(n);
					int leftBytes = n;
					while (leftBytes != 0) {
						int want = readBuffSize > leftBytes ? leftBytes : readBuffSize;
						pop(buf, want, 1342177280);
						bos.write(buf, 0, want);
						leftBytes -= want;
					}
					total += n;
				}
				bos.flush();
				return total;
			}

			public long writeFileStream(InputStream contents, long length, StreamUtils.Listener listener) throws IOException {
				if (null == contents) return -1L;
				// A leading long -1 announces chunked file streaming to the reader.
				writeLong(-1l); // Signaling new file streaming
				return writeStream(contents, length, listener);
			}

			public final long writeStream(InputStream contents, StreamUtils.Listener listener) throws IOException {
				if (null == contents) return -1L;
				long total = 0;
				try {
					final int writeBufSize = 65536;
					BufferedInputStream bis = new BufferedInputStream(contents, writeBufSize);
					byte[] buf = new byte[writeBufSize];
					int n = 0;
					// Every chunk is sent as an int length plus data, and an int -1 closes the
					// stream. An early return for a listener refusal or any Throwable returns -1
					// without writing that terminator.
					while (n != -1) {
						n = bis.read(buf, 0, writeBufSize);
						if (n != -1) {
							total += n;
							writeInt(n);
							push(buf, 0, n, 1342177280);
							if (listener != null && !listener.bytesTransferred(n)) {
								return -1l;
							}
						}
					}
				} catch (Throwable e) {
					return -1;
				}
				writeInt(-1);
				return total;
			}

			private long writeStream(InputStream contents, long length, StreamUtils.Listener listener) throws IOException {
				// Peers at revision 1.28 or later also get the total length as a long before the
				// chunks.
				if (SystemRevisionNumbers.equalOrGreater(getRevisionLevel(), getCommandAPIRevisionLevel(), (short) 100, "1.28")) {
					writeLong(length); // Sending the stream length
				}
				return writeStream(contents, listener);
			}

			public int readBuffer(byte[] buff, int off) throws IOException {
				return -1;
			}

			// Implementing 64bit single block file stream
			private static final class BinaryChunkInputStream extends InputStream {
				private BinaryCommand m_cmd;
				private boolean m_Done = false;
				private byte[] tmp = new byte[1];
				private int m_left = 0;
				private boolean m_bUseSingleBlockFileStreaming = false;
				private long m_leftInLongBlock = 0;

				BinaryChunkInputStream(BinaryCommand cmd) throws IOException {
					m_cmd = cmd;
					m_bUseSingleBlockFileStreaming = true;
					// The stream opens with a long. -1 means chunked mode: int-length chunks
					// ending with an int -1. Any other value is the length of one contiguous
					// block.
					if (m_bUseSingleBlockFileStreaming) {
						m_leftInLongBlock = m_cmd.readLong();
						if (m_cmd.hasGZIPContents())
							m_cmd.setReadingGZIPContents(true);
						// -1 announces chunked streaming instead of a single block
						if (m_leftInLongBlock == -1) {
							m_bUseSingleBlockFileStreaming = false;
						}
					}
				}

				public int read(byte buff[], int start, int len) throws IOException {
					if (len == 0)
						return 0;

					if (m_Done)
						return -1;
					if (m_left == 0) {  // time for a new chunk
						if (m_bUseSingleBlockFileStreaming) {
							if (m_leftInLongBlock <= 0) {
								m_Done = true;
								// Underlying file stream done.
								return -1;
							}
							// A single-block length is a long, but a read can only cover an int. A
							// 3,000,000,000-byte block is served as 2147483647 bytes, then
							// 852516353.
							m_left = Integer.MAX_VALUE;
							if (m_leftInLongBlock < m_left)
								m_left = (int) m_leftInLongBlock;
							m_leftInLongBlock -= m_left;
						} else {
							int n = m_cmd.readInt();
							if (n == -1) {
								// no more chunks
								m_Done = true;
								return -1;
							}
							checkCount(n);
							m_left = n;
						}
					}

					int wanted = (len > m_left) ? m_left : len;
					m_cmd.pop(buff, start, wanted, 1342177280);
					m_left -= wanted;
					return wanted;
				}

				public int read(byte[] b) throws IOException {
					return read(b, 0, b.length);
				}

				public int read() throws IOException {
					// Masking with 0xff returns 0..255, so a 0xFF byte is not mistaken for end of
					// stream (-1).
					return read(tmp, 0, 1) == -1 ? -1 : tmp[0] & 0xff;
				}
			}

			public InputStream getChunkStream() throws IOException {
				InputStream stream = new BinaryChunkInputStream(this);
				return new BufferedInputStream(stream, 65536);
			}

			public void writeMD5(MD5 value) throws IOException {
				if (null == value)
					return;
				byte[] data = value.getData();
				writeInt(data.length);
				push(data, 0, data.length, 1342177280);
			}

			public MD5 readMD5() throws IOException {
				MD5 value = new MD5();
				int count = readInt();
				// A zero or negative count means no digest and returns null.
				if (count <= 0)
					return null;
				byte[] data = popBytes(count);
				value.setData(data);
				return value;
			}

			public void writeGUID(GUID value) throws IOException {
				if (null == value)
					return;
				byte[] data = value.getData();
				//invert the GUID bytes for serialization
				writeUInt((((data[0] & 0xFF) << 0) + ((data[1] & 0xFF) << 8) + ((data[2] & 0xFF) << 16) + ((data[3] & 0xFF) << 24)));
				// Bytes 4-5 and 6-7 are each packed into a short, low byte first. Bytes 8-15
				// follow raw.
				writeUShort((short)((((short) (data[4] & 0xFF)) << 0) + (((short) (data[5] & 0xFF)) << 8)));
				writeUShort((short)((((short) (data[6] & 0xFF)) << 0) + (((short) (data[7] & 0xFF)) << 8)));

				byte d2[] = new byte[8];

				for (int i = 8; i < 16; i++)
					d2[i - 8] = data[i];
				writeRaw(d2);
			}

			public GUID readGUID() throws IOException {
				byte[] data = new byte[16];

				// Inverse of writeGUID: ints and shorts are split back into bytes, low byte first,
				// then the last eight bytes are copied as is.
				int i1 = readUInt();
				data[0] = (byte) ((i1 >>> 0) & 0xFF);
				data[1] = (byte) ((i1 >>> 8) & 0xFF);
				data[2] = (byte) ((i1 >>> 16) & 0xFF);
				data[3] = (byte) ((i1 >>> 24) & 0xFF);

				short s1 = readUShort();
				data[4] = (byte) ((s1 >>> 0) & 0xFF);
				data[5] = (byte) ((s1 >>> 8) & 0xFF);

				s1 = readUShort();
				data[6] = (byte) ((s1 >>> 0) & 0xFF);
				data[7] = (byte) ((s1 >>> 8) & 0xFF);

				//copy the remaining 8 bytes into the 16 byte array
				byte[] b2 = readRaw(8);

				for (int i = 8; i < 16; i++)
					data[i] = b2[i - 8];

				return new GUID(data);
			}

			public final void writeByte(byte value) throws IOException {
				m_aBuf[0] = value;
				push(m_aBuf, 0, 1, 1342177280);
			}

			public final byte readByte() throws IOException {
				pop(m_aBuf, 1, 1342177280);
				return m_aBuf[0];
			}

			public final void writeRaw(byte[] value) throws IOException {
				if (value == null) return;
				push(value, 0, value.length, 1342177280);
			}

			public final byte[] readRaw(int count) throws IOException {
				return popBytes(count);
			}

			public final byte[] readRaw() throws IOException {
				int count = readInt();
				return popBytes(count);
			}

			/**
			 * Booleans go on the wire as a 4-byte int. Any non-zero value reads back as true.
			 */
			public final void writeBoolean(boolean value) throws IOException {
				writeInt(value ? 1 : 0);
			}

			public final boolean readBoolean() throws IOException {
				return readInt() != 0;
			}

			/**
			 * Read order must match writeLocale: language, country, variant.
			 */
			public final Locale readLocale() throws IOException {
				String language = readString();
				String country = readString();
				String variant = readString();
				return new Locale(language, country, variant);
			}

			public final void writeLocale(Locale value) throws IOException {
				if (value == null) return;
				writeString(value.getLanguage());
				writeString(value.getCountry());
				writeString(value.getVariant());
			}

			public final GUID[] readGUIDArray() throws IOException {
				int count = readInt();
				checkCount(count);
				GUID[] a = new GUID[initialCapacity(count)];
				for (int i = 0; i < count; ++i) {
					if (i == a.length) a = Arrays.copyOf(a, grownLength(i, count));
					a[i] = readGUID();
				}
				return a;
			}

		}

	}

	private static final class CmdConsumeLicense extends CmdMacroGlobalServiceCommand {
		public CmdConsumeLicense(Server server, int userID, GUID sessionID) {
			super(server, 65535);
			m_userID = userID;
			m_sessionID = sessionID;
		}
		public boolean isRetrySupported() {
			return true;
		}

		/**
		 * The session GUID goes first, then the user ID. The reply carries no payload, so pop
		 * reads nothing.
		 */
		public void push(Command cmd) throws IOException {
			cmd.writeGUID(m_sessionID);
			cmd.writeInt(m_userID);
		}

		public void pop(Command cmd) throws IOException {
		}

		int m_userID;
		GUID m_sessionID;
		private final CommandRoute m_route = new CommandRoute(1073741824, 0, 2062, "SRVR_CMD_CONSUME_LICENSE");
		CommandRoute getCommandRoute() {
			return m_route;
		}

	}

}
