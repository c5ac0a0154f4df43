/*
 * Fetches file content and cached item data from a cache agent over a small HTTP/1.1 protocol.
 * findAvailableCacheAgent picks the nearest agent that accepts a connection. fetchRequestList
 * finishes empty-content requests locally, splits the other distinct MD5s among reusable worker
 * threads, each with its own HTTPClient connection, and blocks in checkThreadProgress until they
 * finish. Each worker sends a list of public MD5s and reads back a multipart reply; every part is
 * decrypted, optionally gunzipped, checked against its MD5, and fanned out to one
 * CacheAgentReceiver per request sharing that MD5. Receivers write through optional keyword, EOL
 * and MD5 filters to a temp file that is then moved into place, or parse property lines into
 * cached item data.
 */
package com.cylavan;

import com.cylavan.exceptions.MPXException;
import com.borland.cylavan.impl.util.Base64;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.Encoding;
import com.borland.cylavan.impl.util.FileUtils;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.MD5Stream;
import com.borland.cylavan.impl._private_.util.SocketUtils;
import com.cylavan.util.Platform;
import com.borland.cylavan.impl.util.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Random;
import java.util.Stack;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

/**
 * CacheAgentClient class is the client side of the caching agent.  It forms
 * HTTP requests to the caching agent to retrieve file content as requested.
 */
final class CacheAgentClient
{
	/**
	 * Lets an HTTPClient poll the owning client's cancel flag, so cancelRequest ends the part loop
	 * in fetchMD5List once the part being read is done.
	 */
	private static final class HTTPRqst implements CacheAgentClient.HTTPRequestStopper
	{
		CacheAgentClient m_client;

		HTTPRqst(CacheAgentClient client)
		{
			m_client = client;
		}

		/**
		 * Reads the live flag on each call, so a cancel set after the connection was created is
		 * still seen.
		 */
		public boolean isRequestCancelled()
		{
			return m_client.m_bCancelRequest;
		}
	}

	// Keys of the table returned by HTTPClient.pingCacheAgent()
	//
	public static final String PING_BYTES = "PingBytes";
	/**
	 * The value is a Long of milliseconds from sending /PING to reading its body; PING_BYTES maps
	 * to a Long of bytes read on that connection.
	 */
	public static final String PING_MSEC  = "PingTime";

	/**
	 * A constructor argument above zero replaces m_maxFetchThreads. spawnWorkerThreads starts one
	 * thread per m_minThreadFiles distinct MD5s, with at least one and no more than the maximum.
	 */
	public static final short DEFAULT_MAX_THREADS      = 5;
	public static final short DEFAULT_MIN_THREAD_FILES = 5;

	/**
	 * Output filter that buffers one line at a time and rewrites $Keyword$ or $Keyword: value$
	 * markers with values taken from the file and request before passing bytes on. A line ends at
	 * LF, at a lone CR, or when the 65536-byte buffer fills. History markers open a block: lines
	 * after the marker are held until a line made of the marker's prefix plus a dollar. Lines
	 * without a dollar are written without being decoded.
	 */
	private static final class KeywordExpanderStream
			extends OutputStream
	{
		/**
		 * Line buffer capacity. A longer line is split, and each piece is scanned on its own, so a
		 * marker that straddles the split is not expanded.
		 */
		static final int g_cbMaxLineLength = 65536;

		OutputStream				m_outStrm		= null;
		File						m_stFile		= null;
		/**
		 * Cleared by a $NoKeywords$ marker (one without a colon); from then on every byte goes
		 * straight to m_outStrm and no more lines are scanned.
		 */
		boolean						m_bExpanding	= true;
		byte[]						m_bytebuffer	= new byte[g_cbMaxLineLength];
		/**
		 * Bytes of the current line held in m_bytebuffer. checkForKeyword sets it back to zero
		 * after it writes or holds the line.
		 */
		int							m_cbLineLength	= 0;
		StringBuffer				m_charbuffer;
		/**
		 * Lines held while a History block is open. They are written when the block's end line,
		 * another recognised or unrecognised keyword line, or close arrives.
		 */
		StringBuffer				m_multiLineBuffer;
		/**
		 * History entry text prepared by expandHistoryKeyword when the marker had no closing
		 * dollar. It is written just before m_multiLineBuffer when the end line is found.
		 */
		StringBuffer				m_historyExpansionBuffer;
		String						m_encodingName;
		String						m_modifiedBy;
		String						m_fileName;
		/**
		 * True when the last buffered byte was CR, so processByte uses the next byte to decide
		 * whether the line ends as CR or CRLF.
		 */
		boolean						m_bSawCRLast;
		/**
		 * Set when the current line has a dollar. Lines without one are passed on raw, skipping
		 * the decode and the keyword scan.
		 */
		boolean						m_bSawDollar;
		boolean						m_noClosingDollar;
		boolean						m_historyExpansionInProgress;
		/**
		 * Text before the dollar on the History marker line, such as a comment leader.
		 * isHistoryKeywordEnd uses it to spot the line that closes the block.
		 */
		String						m_historyKeywordPrefix;
		/**
		 * The request's line ending, placed between Log entries by expand.
		 */
		String						m_eol;
		Keywords.LogLine[]			m_logLines;

		/**
		 * The modifier's user name is looked up once here, as several keywords use it. stFile must
		 * not be null. request may be null, which leaves m_logLines and m_eol null; Log markers
		 * are then written without any log text.
		 */
		public KeywordExpanderStream(OutputStream outStrm, File stFile, CacheAgentCheckoutRequest request)
		{
			m_charbuffer				 = new StringBuffer();
			m_multiLineBuffer			 = new StringBuffer();
			m_historyExpansionBuffer	 = new StringBuffer();
			Encoding encoding			 = Encoding.getDefaultPlatformEncoding();
			m_encodingName				 = encoding.getPlatformName();

			// Falls back to the encoding's own name when it has no platform name. The name is
			// later passed to String and getBytes to decode and re-encode lines.
			if (m_encodingName == null)
				m_encodingName = encoding.getName();

			m_fileName					 = null;
			m_bSawCRLast				 = false;
			m_bSawDollar				 = false;
			m_noClosingDollar			 = false;
			m_historyExpansionInProgress = false;
			m_historyKeywordPrefix		 = "";
			m_outStrm					 = outStrm;
			m_stFile					 = stFile;
			m_modifiedBy				 = m_stFile.getServer().findUser(m_stFile.getModifiedBy()).getName();

			// A working file name that cannot be resolved falls back to the plain name, used by
			// Header, HeaderUTC, Id and Workfile.
			try
			{
				m_fileName = stFile.getWorkingFileName();
			}
			catch (IOException e)
			{
				m_fileName = stFile.getName();
			}

			if (request != null)
			{
				m_logLines = request.m_history;

				m_eol = request.getEOLString();
			}
		}

		/**
		 * @see java.io.OutputStream#close()
		 */
		public void close()
				throws IOException
		{
			// Flushes a last line that had no line ending and then any held block text before
			// closing the wrapped stream. Without this, the file's tail would never reach the
			// disk.
			if (m_cbLineLength > 0)
				checkForKeyword();

			if (m_multiLineBuffer.length() > 0)
			{
				m_outStrm.write(m_multiLineBuffer.toString().getBytes());
				m_multiLineBuffer.delete(0, m_multiLineBuffer.length());
			}

			m_outStrm.close();
		}

		/**
		 * @see java.io.OutputStream#flush()
		 */
		public void flush()
				throws IOException
		{
			m_outStrm.flush();
		}

		/**
		 * @see java.io.OutputStream#write(int)
		 */
		public void write(int b)
				throws IOException
		{
			processByte((byte)b);
		}

		/**
		 * @see java.io.OutputStream#write(byte[])
		 */
		public void write(byte[] b)
				throws IOException
		{
			for (int i = 0; i < b.length; ++i)
				processByte(b[i]);
		}

		/**
		 * @see java.io.OutputStream#write(byte[], int, int)
		 */
		public void write(byte[] b, int off, int len)
				throws IOException
		{
			for (int i = off; i < off + len; ++i)
				processByte(b[i]);
		}

		/**
		 * Decides where lines end. A LF is buffered and then the line is checked. After a CR, a LF
		 * joins the CR's line, while any other byte first ends the CR's line and then starts the
		 * next. A full buffer is checked before the byte is added, so the array never overflows.
		 * Example: bytes a, CR, b give the lines "a\r" and "b".
		 */
		private void processByte(byte b)
				throws IOException
		{
			if (!m_bExpanding)
				m_outStrm.write(b);
			else if (m_cbLineLength >= m_bytebuffer.length)
			{
				checkForKeyword();
				addByteToBuffer(b);
			}
			else if (m_bSawCRLast)
			{
				if (b == '\n')
				{
					addByteToBuffer(b);
					checkForKeyword();
				}
				else
				{
					checkForKeyword();
					addByteToBuffer(b);
				}
			}
			else if (b == '\n')
			{
				addByteToBuffer(b);
				checkForKeyword();
			}
			else
				addByteToBuffer(b);
		}

		/**
		 * The caller has made room. m_bSawDollar stays set for the rest of the line;
		 * checkForKeyword clears it.
		 */
		private void addByteToBuffer(byte b)
		{
			m_bytebuffer[m_cbLineLength++] = b;

			if (b == '$')
				m_bSawDollar = true;

			m_bSawCRLast = (b == '\r');
		}

		/**
		 * A line closes the History block when, after trimLeft, it starts with the marker's prefix
		 * and the next character is a dollar. Example: with prefix "// ", the line "  // $" trims
		 * to "// $" and matches, while "// text" does not.
		 */
		private boolean isHistoryKeywordEnd(String buff)
		{
			buff = trimLeft(buff);

			return ((buff.length() > m_historyKeywordPrefix.length()) &&
					buff.startsWith(m_historyKeywordPrefix) &&
					(buff.charAt(m_historyKeywordPrefix.length()) == '$'));
		}

		/**
		 * When the prefix is non-empty and found in the line, drops everything before its first
		 * occurrence. Otherwise strips only leading spaces and tabs.
		 */
		private String trimLeft(String buff)
		{
			int start = buff.indexOf(m_historyKeywordPrefix);

			if ((m_historyKeywordPrefix.length() > 0) && (start != -1))
				return buff.substring(start);
			else
			{
				int				cur = 0;
				int				cnt = 0;
				int				len = buff.length();

				while ((cnt < len) && ((buff.charAt(cnt) == ' ') || (buff.charAt(cnt) == '\t')))
				{
					++cur;
					++cnt;
				}

				return buff.substring(cur, len);
			}
		}

		/**
		 * Handles one buffered line. The line is decoded, and only its first marker is examined:
		 * the keyword runs from the first dollar to the next colon or dollar. A recognised keyword
		 * gets ": value" inserted before the closing dollar, after any old value between the colon
		 * and the closing dollar has been removed. An unrecognised keyword leaves the original
		 * bytes untouched. m_cbLineLength is reset on every path that consumes the line.
		 */
		private void checkForKeyword()
				throws IOException
		{
			if (m_cbLineLength == 0)
				return;

			if (!m_bSawDollar)
			{
				if (m_historyExpansionInProgress)
					m_multiLineBuffer.append(new String(m_bytebuffer, 0, m_cbLineLength));
				else
					m_outStrm.write(m_bytebuffer, 0, m_cbLineLength);

				m_cbLineLength = 0;

				return;
			}

			m_charbuffer.setLength(0);
			m_charbuffer.append(new String(m_bytebuffer, 0, m_cbLineLength, m_encodingName));

			String buff = m_charbuffer.toString();
			int    dlr1 = buff.indexOf("$");
			int    dlr2 = buff.indexOf("$", dlr1 + 1);
			int    ln = buff.indexOf(":", dlr1 + 1);

			// Goes on only when a dollar is followed by a second dollar or a colon. A lone dollar
			// takes the else branch, where the line is passed on or held unchanged.
			if ((dlr1 >= 0) && ((dlr2 >= 0) || (ln >= 0)))
			{
				String keyword = "";
				boolean hasHistory = false;

				// A colon before the closing dollar, or a colon with no closing dollar, marks an
				// already expanded or open marker, and the keyword ends at the colon.
				if ((ln >= 0) && ((dlr2 <= 0) || (ln <= dlr2)))
				{
					keyword = m_charbuffer.substring(dlr1 + 1, ln);

					if ((ln > 0) && (ln < dlr2))
					{
						// Removes the old value. For "$Revision: 1.2 $", dlr1 is 0, ln 9 and dlr2
						// 15. Characters 9 to 14 are deleted, leaving "$Revision$", and dlr2 moves
						// to 9, where the new ": value" is inserted.
						m_charbuffer.delete(ln, dlr2);
						dlr2 = ln;
					}
					else
						m_noClosingDollar = true;
				}
				else
					keyword = m_charbuffer.substring(dlr1 + 1, dlr2);

				// Each simple keyword needs a closing dollar (dlr2 > 0). Without one the chain
				// reaches the final else, and the line is copied unchanged.
				if (keyword.equals("Author") && (dlr2 > 0))
					m_charbuffer.insert(dlr2, ": " + m_modifiedBy);
				else if (keyword.equals("Date") && (dlr2 > 0))
					m_charbuffer.insert(dlr2, ": " + Keywords.formatDate(m_stFile.getModifiedTime(), false));
				else if (keyword.equals("DateUTC") && (dlr2 > 0))
					m_charbuffer.insert(dlr2, ": " + Keywords.formatDate(m_stFile.getModifiedTime(), true));
				else if (keyword.equals("Folder") && (dlr2 > 0))
					m_charbuffer.insert(dlr2, ": " + m_stFile.getParentFolderName());
				else if (keyword.equals("Header") && (dlr2 > 0))
					m_charbuffer.insert(dlr2, ": " + m_fileName + ", " + m_stFile.getViewVersion() + ", " + Keywords.formatDate(m_stFile.getModifiedTime(), false) + ", " + m_modifiedBy);
				else if (keyword.equals("HeaderUTC") && (dlr2 > 0))
					m_charbuffer.insert(dlr2, ": " + m_fileName + ", " + m_stFile.getViewVersion() + ", " + Keywords.formatDate(m_stFile.getModifiedTime(), true) + ", " + m_modifiedBy);
				else if (keyword.equals("History") && ((dlr2 < 0) || (ln < 0)))
				{
					// History is handled only without a closing dollar or without a colon. The
					// prefix is the text before the first dollar. With no colon, the closing
					// dollar becomes a colon, so "$History$" is written as "$History:".
					int p1 = m_charbuffer.toString().indexOf("$", 0);

					m_historyKeywordPrefix = m_charbuffer.substring(0, p1);
					hasHistory = true;

					if (ln < 0)
						m_charbuffer.setCharAt(dlr2, ':');
				}
				else if (keyword.equals("Id") && (dlr2 > 0))
					m_charbuffer.insert(dlr2, ": " + m_fileName + ",v " + m_stFile.getDotNotation().toString() + ", " + Keywords.formatDate(m_stFile.getModifiedTime(), true) + ", " + m_modifiedBy);
				else if (keyword.equals("Locker") && (dlr2 > 0))
				{
					// A file with no locker gets an empty value, ": ".
					int id = (m_stFile.getLocker() != null) ? m_stFile.getLocker().getID() : -1;

					if (id == -1)
						m_charbuffer.insert(dlr2, ": ");
					else
						m_charbuffer.insert(dlr2, ": " + m_stFile.getServer().findCachedUser(id).getName());
				}
				else if (keyword.equals("Log") || keyword.startsWith("Log[") ||
						 keyword.equals("LogUTC") || keyword.startsWith("LogUTC["))
				{
					// Log[n] and LogUTC[n] limit the entries to n only when n is above 1. A
					// missing or unparsable count, or n of 1 or less, keeps every entry. Example:
					// "Log[3]" gives maxLines 3 with cap true; "Log[1]" is not capped.
					int     maxLines = -1;
					boolean cap      = false;
					boolean useUTC   = (keyword.indexOf("UTC") != -1);

					if (keyword.indexOf("[") != -1)
					{
						String txt = keyword.substring(keyword.indexOf("[") + 1, keyword.indexOf("]"));

						try
						{
							maxLines = Integer.parseInt(txt);

							if (maxLines > 1)
								cap = true;
						}
						catch (NumberFormatException e)
						{
						}
					}

					int    p1 = -1;
					String buffStr = m_charbuffer.toString();

					p1 = buffStr.indexOf("$");

					// Where the log text goes: just after the colon of an open marker, but at the
					// closing dollar whenever there is one, which wins when both exist.
					int p0 = -1;

					if (ln > -1)
						p0 = ln + 1;

					if (dlr2 > -1)
						p0 = dlr2;

					if (m_logLines != null)
					{
						if (p1 > -1)
						{
							// The text before the first dollar becomes every entry's prefix.
							// "postfix" tells expand that a colon is already present, and "first"
							// that a closing dollar follows. Nothing is inserted when the request
							// supplied no log lines.
							String logText = expand(m_charbuffer.substring(0, p1), m_eol, cap, maxLines, m_logLines, useUTC, (ln > -1), (dlr2 > -1));

							if (p0 > -1)
								m_charbuffer.insert(p0, logText);
						}
					}
				}
				else if (keyword.equals("NoKeywords") && (ln < 0))
					m_bExpanding = false;
				else if (keyword.equals("Project") && (dlr2 > 0))
					m_charbuffer.insert(dlr2, ": " + m_stFile.getView().getProject().getName());
				else if (keyword.equals("Revision") && (dlr2 > 0))
					m_charbuffer.insert(dlr2, ": " + m_stFile.getViewVersion());
				else if (keyword.equals("Subproject") && (dlr2 > 0))
					m_charbuffer.insert(dlr2, ": " + m_stFile.getParentFolder().getName());
				else if (keyword.equals("Workfile") && (dlr2 > 0))
					m_charbuffer.insert(dlr2, ": " + m_fileName);
				else if (keyword.equals("WorkingPath") && (dlr2 > 0))
					m_charbuffer.insert(dlr2, ": " + m_stFile.getWorkingFilePath());
				else
				{
					// Unrecognised keyword: any open History block ends and its held lines are
					// written, then this line's original bytes go out unchanged.
					if (m_historyExpansionInProgress)
					{
						m_outStrm.write(m_multiLineBuffer.toString().getBytes());
						m_historyExpansionInProgress = false;
						m_multiLineBuffer.delete(0, m_multiLineBuffer.length());
						hasHistory = false;
					}

					m_outStrm.write(m_bytebuffer, 0, m_cbLineLength);
					m_cbLineLength = 0;

					return;
				}

				// A recognised keyword also ends an open History block. Its held lines are written
				// before this line, keeping the file's order.
				if (m_historyExpansionInProgress)
				{
					m_outStrm.write(m_multiLineBuffer.toString().getBytes());
					m_historyExpansionInProgress = false;
					m_multiLineBuffer.delete(0, m_multiLineBuffer.length());
					hasHistory = false;
				}

				// The edited line is re-encoded with the same encoding that decoded it, so
				// untouched characters keep their bytes.
				m_outStrm.write(m_charbuffer.toString().getBytes(m_encodingName));

				// After a History marker line, the new entry is written at once when the marker
				// had a closing dollar, or held when it had none. The lines that follow are then
				// held until the end line.
				if (hasHistory)
				{
					if (m_noClosingDollar)
						expandHistoryKeyword(dlr1, (ln < 0), false);
					else
						expandHistoryKeyword(dlr1, (ln < 0), true);

					m_historyExpansionInProgress = true;
				}

				m_cbLineLength = 0;
				m_bSawDollar   = false;
			}
			else
			{
				// The line has a dollar but no second dollar or colon, so it holds no marker.
				if (m_historyExpansionInProgress)
				{
					// The end line of a History block releases the held entry text and then the
					// held lines, and the block closes.
					if (isHistoryKeywordEnd(m_charbuffer.toString()))
					{
						m_outStrm.write(m_historyExpansionBuffer.toString().getBytes());
						m_outStrm.write(m_multiLineBuffer.toString().getBytes());
						m_cbLineLength               = 0;
						m_bSawDollar                 = false;
						m_historyExpansionInProgress = false;
					}
					else
					{
						m_multiLineBuffer.append(new String(m_bytebuffer, 0, m_cbLineLength,
															m_encodingName));
						m_cbLineLength = 0;
						m_bSawDollar   = false;
					}
				}
				else
				{
					m_outStrm.write(m_bytebuffer, 0, m_cbLineLength);
					m_cbLineLength = 0;
					m_bSawDollar   = false;
				}
			}
		}

		/**
		 * Builds the text inserted into a Log marker: a colon if the marker had none, a line
		 * ending, one formatted entry per LogLine (stopping at maxLines when capped), then either
		 * the prefix when a closing dollar follows, or the last line ending removed. Example:
		 * prefix "# ", two entries, closing dollar, no colon gives ":" + eol + entry1 + entry2 +
		 * "# ".
		 */
		private String expand(String prefix, String eol, boolean cap, int maxLines, Keywords.LogLine[] lines, boolean useUTC, boolean postfix, boolean first)
		{
			StringBuffer log = new StringBuffer(1000);

			if (!postfix)
				log.append(":");

			log.append(eol);

			int numLines = lines.length;

			for (int i = 0; (i < numLines); ++i)
			{
				if (cap && (i >= maxLines))
					break;

				log.append(lines[i].format(prefix, eol, useUTC));
			}

			// With a closing dollar, end with the prefix; otherwise drop
			// the trailing end-of-line.
			//
			if (first)
				log.append(prefix);
			else
				log.delete((log.length() - eol.length()), log.length());

			return log.toString();
		}

		/**
		 * Formats one history entry for the file's current revision, using the prefix before the
		 * marker and the line ending found on the marker line. With a closing dollar the entry is
		 * written at once; otherwise it is held in m_historyExpansionBuffer. When appendColon is
		 * set (the marker had no colon), a line of prefix plus "$" follows to end the block.
		 */
		private void expandHistoryKeyword(int dlr1, boolean appendColon, boolean dollar)
				throws IOException
		{
			String             prefix = m_charbuffer.substring(0, dlr1);
			int                len = m_charbuffer.length() - 1;
			String             eol = Platform.EOL.CRLF.getEOL();

			// Line ending detection: "\r\n" keeps CRLF, a "\n" alone picks LF, a final "\r" picks
			// CR, and a line with no ending keeps CRLF.
			if (m_charbuffer.charAt(len) == '\n')
			{
				if (m_charbuffer.charAt(len - 1) != '\r')
					eol = Platform.EOL.LF.getEOL();
			}
			else if (m_charbuffer.charAt(len) == '\r')
				eol = Platform.EOL.CR.getEOL();

			Keywords.HistoryLine historyLine = new Keywords.HistoryLine();

			historyLine.setVersion(m_stFile.getContentVersion());
			historyLine.setViewName(m_stFile.getView().getName());
			historyLine.setDotNotation(m_stFile.getDotNotation().toString());
			historyLine.setDateTime(m_stFile.getModifiedTime());
			historyLine.setAuthor(m_modifiedBy);
			historyLine.setComment(m_stFile.getComment());

			String historyText = historyLine.format(prefix, eol);

			if (dollar)
				m_outStrm.write(historyText.getBytes(m_encodingName));
			else
				m_historyExpansionBuffer.append(new String(historyText.getBytes(m_encodingName)));

			if (appendColon)
				if (dollar)
					m_outStrm.write((prefix + "$" + eol).getBytes(m_encodingName));
				else
					m_historyExpansionBuffer.append(new String((prefix + "$" + eol).getBytes(m_encodingName)));
		}
	}


	/**
	 * Finds an available caching agent.
	 * @param server This MPX server
	 * @param mpxClient This MPX client
	 * @return a <code>CacheAgentInfo</code> for the found Cache Agent, or
	 * <code>null</code> if no Cache Agent was found.
	 * @throws MPXException --
	 */
	static CacheAgentInfo findAvailableCacheAgent(Server server, MPXClient mpxClient)
			throws MPXException
	{
		// Agents arrive sorted nearest first. Each agent's comma-separated address list is tried
		// in order, and the first address that accepts a TCP connection wins. The returned info
		// holds only that one address, not the full list.
		CacheAgentFinder finder = new CacheAgentFinder();
		CacheAgentInfo[] cas	= finder.findAvailableCacheAgents(server, mpxClient);

		if (cas == null)
			return null;

		for (int i = 0; i < cas.length; i++)
		{
			CacheAgentInfo ca	   = cas[i];
			String         addrStr = ca.getAddresses();

			// Example: "a, b" is tried as "a", then as "b" after the remainder is trimmed. Returns
			// null when no address of any agent answers.
			while ((addrStr != null) && (addrStr.length() > 0))
			{
				String address = null;
				int    caIndex = addrStr.indexOf(',');

				if (caIndex == -1)
				{
					address = addrStr;
					addrStr = "";
				}
				else
				{
					address = addrStr.substring(0, caIndex);
					addrStr = addrStr.substring(caIndex + 1).trim();
				}

				if (CacheAgentFinder.pingCacheAgent(address, cas[i].getPort()))
					return new CacheAgentInfo(address, cas[i].getGUIDs(), cas[i].getHostName(), cas[i].getPort(), cas[i].isRootCA());
			}
		}
		
		return null;
	}

	/**
	 * Compared with each request's raw MD5, so requests with empty content are finished locally
	 * instead of being fetched.
	 */
	private static final byte[] EMPTY_FILE_MD5 =
	{
		(byte)0xD4, (byte)0x1D, (byte)0x8C, (byte)0xD9, (byte)0x8F, 0x00, (byte)0xB2, 0x04,
		(byte)0xE9, (byte)0x80, 0x09, (byte)0x98, (byte)0xEC, (byte)0xF8, 0x42, 0x7E
	};

	// MD5 that represents an empty file
	//
	public static final MD5		EmptyFileMD5 = new MD5(EMPTY_FILE_MD5);

	/**
	 * Upper bound on worker threads per fetch, and the number of MD5s each thread should have
	 * before another thread is added.
	 */
	public int                  m_maxFetchThreads	 = DEFAULT_MAX_THREADS;
	public int                  m_minThreadFiles	 = DEFAULT_MIN_THREAD_FILES;
	/**
	 * Set by cancelRequest and read by every HTTPClient through HTTPRqst. fetchRequestList resets
	 * it to false before starting workers.
	 */
	public boolean              m_bCancelRequest	 = false;
	/**
	 * Idle worker threads kept for reuse. checkThreadProgress pushes finished workers and
	 * getWorkerThread pops them.
	 */
	private Stack		        m_workerStack		 = new Stack();
	private boolean             m_isAvailable		 = true;
	/**
	 * Set by pingMPXCacheAgent from the ping reply. It is null before any ping and after a failed
	 * one, which makes hasFileContent false.
	 */
	private CacheAgent		    m_features			 = null;
	private Server              m_server;
	private String              m_caAddress;
	private int                 m_caPort;
	/**
	 * Idle HTTPClient connections. Workers' connections are pushed back as they finish, and pings
	 * push theirs back at once.
	 */
	private Stack		        m_connStack				   = new Stack();
	/**
	 * Workers of the current fetch, indexed by thread number. Slots are cleared as workers finish,
	 * or all at once on cancel.
	 */
	CacheAgentClientThread[]	m_workerThreadArray		   = new CacheAgentClientThread[0];
	private int					m_nNumberOfThreads         = 0;

	private static PrintStream	g_logOut = null;

	/**
	 * A numThreads of zero or less keeps the default maximum. No socket is opened here; an
	 * HTTPClient opens one on its first request.
	 */
	CacheAgentClient(Server server, String caAddress, int caPort, int numThreads)
	{
		m_server = server;

		if (numThreads > 0)
			m_maxFetchThreads = numThreads;

		m_caAddress = caAddress;
		m_caPort    = caPort;
	}

	CacheAgentClient(Server server, CacheAgentInfo ca, int numThreads)
	{
		this(server, ca.getAddresses(), ca.getPort(), numThreads);
	}

	public boolean hasFileContent()
	{
		return (m_features == null) ? false : m_features.cachesFileContent();
	}

	/**
	 * Fetches one content by raw MD5 into the given stream, using a one-request list with no
	 * checkout manager. Success means a receiver finished and cleared the request's cache-miss
	 * flag.
	 */
	boolean attemptFetch(MD5 md5, OutputStream strm)
	{
		CacheAgentCheckoutRequestList requestList = new CacheAgentCheckoutRequestList(md5, strm);

		fetchRequestList(requestList, true);

		return (!requestList.isCacheMiss());
	}

	public void cancelRequest()
	{
		m_bCancelRequest = true;
	}

	/**
	 * Produces an empty result by starting a receiver and finishing it without writing, so the
	 * usual temp-file, filter and move steps still run. A skipped file counts as done. The return
	 * value is whatever setRequestStatus reports.
	 */
	private boolean fetchEmptyFile(CacheAgentCheckoutRequestList requestList,
			CacheAgentCheckoutRequest			  request,
			CacheAgentClientCallback			  clientCallback)
	{
		if (request.getOptions().isFileSkipped())
			return true;

		// Create and store to physical file
		//
		CacheAgentReceiver receiver = clientCallback.startRequest(request);

		if (receiver == null)
			return requestList.setRequestStatus(request, FileRequest.REQUEST_STATUS_FAILED, FileRequest.FAILURE_IO_ERROR,
												new IOException(Res.getString("MPX_FILE_CACHE_CANNOT_RECEIVE_CONTENT")));

		Exception e = receiver.finish();

		if (e == null)
		{
			return requestList.setRequestStatus(request, FileRequest.REQUEST_STATUS_ONGOING, FileRequest.FAILURE_NONE, null);
		}
		else
			return requestList.setRequestStatus(request, FileRequest.REQUEST_STATUS_FAILED, FileRequest.FAILURE_IO_ERROR, e);
	}

	/**
	 * The list must be a CacheAgentCheckoutRequestList. A list with no indexed MD5 returns at
	 * once. Empty-content requests are finished first; if any other distinct MD5 remains, workers
	 * are started and this call blocks in checkThreadProgress until every worker has finished or
	 * the manager cancels.
	 */
	public boolean fetchRequestList(CheckoutRequestList requestList, boolean fetchContent)
	{
		CacheAgentClientCallback clientCallback;
		CacheAgentCheckoutRequestList caRequestList;

		try
		{
			try
			{
				caRequestList  = (CacheAgentCheckoutRequestList)requestList;
				clientCallback = new CacheAgentClientCallback(caRequestList, fetchContent);

				int MD5_count  = caRequestList.getMD5Count();

				if (MD5_count == 0)
					return true;

				// Example: 7 distinct MD5s, one of them the empty-content MD5, leaves 6 to fetch
				// from the agent.
				Vector rMD5Vector = caRequestList.getRawMD5Vector(EmptyFileMD5);

				if (rMD5Vector != null)
				{
					--MD5_count;   // Exclude the empty file MD5

					CacheAgentCheckoutRequest[] requestArray = (CacheAgentCheckoutRequest[])rMD5Vector.toArray(new CacheAgentCheckoutRequest[0]);

					for (int i = 0; i < requestArray.length; i++)
						if (!fetchEmptyFile(caRequestList, requestArray[i], clientCallback))
						{
						}
				}

				if (MD5_count != 0)
				{
					m_bCancelRequest = false;

					spawnWorkerThreads(caRequestList, clientCallback, caRequestList.m_COManager);
					checkThreadProgress(caRequestList.m_COManager);

					return true;
				}

				return true;
			}
			catch (Throwable e)
			{
			}
		}
		catch (Exception e)
		{
		}

		return true;
	}

	private void spawnWorkerThreads(CacheAgentCheckoutRequestList	requestList,
			CacheAgentClientCallback					clientCallback,
			CheckoutManager								mgr)
	{
		int      nMD5s = requestList.getMD5Count();
		int      nThreads;
		int      nFilesPerThread;

		// Exclude the empty file MD5
		//
		if (requestList.getRawMD5Vector(EmptyFileMD5) != null)
			--nMD5s;

		nThreads = nMD5s / m_minThreadFiles;

		if (nThreads == 0)
			nThreads = 1;
		else if (nThreads > m_maxFetchThreads)
			nThreads = m_maxFetchThreads;

		// Example with the defaults: 23 MD5s give 23/5 = 4 threads of 23/4 = 5 files, and the last
		// thread takes 23 - 15 = 8. Three MD5s give one thread with all 3. Sixty give 12 threads,
		// capped at 5, of 12 files each.
		nFilesPerThread = (nThreads == 1) ? nMD5s : (nMD5s / nThreads);

		if (nFilesPerThread == 0)
			nFilesPerThread = 1;

		m_nNumberOfThreads = nThreads;
		m_workerThreadArray   = new CacheAgentClientThread[m_nNumberOfThreads];

		CheckoutManager.Progress progress = null;

		if (mgr != null)
		{
			progress = mgr.getProgress();
			progress.initializeStatistics(m_nNumberOfThreads);
		}

		// Spawn the threads to do the fetching
		//
		int	                       iMD5CurLoc			= 0;
		int                        offset				= 0;
		StringBuffer               publicMD5List		= new StringBuffer();
		CacheAgentCheckoutRequest  request				= null;

		MD5[] rawMD5Array = requestList.getRawMD5s();
		
		for (int i = 0; i < nThreads; i++)
		{
			int curFiles = ((i == (nThreads - 1)) ? (nMD5s - offset) : nFilesPerThread);

			if (progress != null)
				progress.getStatisticsByThread(i).setCheckoutPhase(CheckoutManager.Progress.Phase.CHECKING_OUT, curFiles);

			publicMD5List.setLength(0);

			for (int j = 0; j < curFiles; j++)
			{
				// The inner loop skips the empty-content MD5 without counting it, so each run
				// still holds curFiles real MD5s. The order of getRawMD5s decides which MD5 falls
				// into which run. A cancel here returns with only some workers started.
				do
				{
					if ((mgr != null) && mgr.isCanceled())
						return;

					MD5 MD5 = rawMD5Array[iMD5CurLoc++];
					
					// Empty files will be handled directly.
					//
					if (MD5.equals(EmptyFileMD5))
						continue;

					Vector caRequests = requestList.getRawMD5Vector(MD5);
					// Only the first request of an MD5 group supplies the public MD5.
					// initializeRequests later tags every request of the group with this thread's
					// index.
					request = (CacheAgentCheckoutRequest)caRequests.elementAt(0);

					request.setThreadID(i);

					String MD5Str = request.getPublicMD5();

					// Each entry is a 32-character public MD5 plus CRLF, which is the 34-character
					// step that initializeRequests relies on.
					publicMD5List.append(MD5Str + Platform.EOL.CRLF.getEOL());
					break;
				}
				while (true);
			}

			// Each worker gets its own connection. startMD5Fetch returns only after the worker has
			// begun the fetch.
			m_workerThreadArray[i] = getWorkerThread();

			log("Using worker thread #" + m_workerThreadArray[i].getThreadID() +
				" to fetch " + curFiles + " MD5s.");

			m_workerThreadArray[i].startMD5Fetch(requestList,
					clientCallback,
					getClientConnection(),
					publicMD5List.toString(), i);
			offset += curFiles;
		}
	}

	/**
	 * New threads are daemons. Their start() blocks until run() is running, so a thread taken from
	 * here is ready to be signalled.
	 */
	private CacheAgentClientThread getWorkerThread()
	{
		CacheAgentClientThread currentThread = null;

		if (m_workerStack.empty())
		{
			currentThread = new CacheAgentClientThread(this);
			currentThread.setDaemon(true);
			currentThread.start();
		}
		else
			currentThread = (CacheAgentClientThread)m_workerStack.pop();

		return currentThread;
	}

	/**
	 * Polls the current workers under this client's monitor. A finished worker has its clock
	 * stopped, its connection and itself returned to the stacks, and its slot cleared. While any
	 * worker is still fetching, the loop waits up to 10 seconds or until a worker notifies at the
	 * end of its fetch. Each pass stops at the first active worker, so later finished workers are
	 * collected on a later pass.
	 */
	private void checkThreadProgress(CheckoutManager mgr)
	{
		int nThreads = m_workerThreadArray.length;

		do
		{
			boolean bFoundActiveThread = false;

			synchronized (this)
			{
				for (int i = 0; !bFoundActiveThread && (i < nThreads); i++)
				{
					// Every remaining worker is flagged to stop and woken. Its slot is cleared
					// without pushing the worker or its connection back onto the stacks.
					if ((mgr != null) && mgr.isCanceled())
					{
						// A canceled worker may still be fetching, so it is not reused; it stops once its fetch returns.
						for (int j = 0; j < nThreads; j++)
						{
							if (m_workerThreadArray[j] != null)
							{
								m_workerThreadArray[j].m_bStopping = true;
								synchronized (m_workerThreadArray[j].m_requestLock)
								{
									m_workerThreadArray[j].m_requestLock.notifyAll();
								}
								m_workerThreadArray[j] = null;
							}
						}
						return;
					}

					CacheAgentClientThread currentThread = m_workerThreadArray[i];

					if (currentThread != null)
					{
						if (currentThread.isFetching())
							bFoundActiveThread = true;
						else
						{
							if (mgr != null)
								mgr.getProgress().getStatisticsByThread(i).stopClock();

							// The connection must be taken before the slot is cleared; after this
							// both are available to the next fetch.
							m_connStack.push(currentThread.getHttpClient());
							m_workerStack.push(currentThread);
							m_workerThreadArray[i] = null;
							currentThread.getHttpClient().freeMemory();
						}
					}
				}

				if (bFoundActiveThread)
				{
					try
					{
						// Workers notify this monitor when a fetch ends, so the wait usually
						// returns well before the 10-second limit.
						wait(10 * 1000);
					}
					catch (InterruptedException e)
					{
						log("CacheAgentClient 'wait' was interrupted");
					}
				}
			}

			if (!bFoundActiveThread)
				break;
		}
		while (true);
	}

	/**
	 * Stops only idle workers in m_workerStack: each is flagged and woken so its run loop exits.
	 * Then every idle connection's socket is closed. Workers still listed in m_workerThreadArray
	 * are left alone here.
	 */
	void stopThreads()
	{
		CacheAgentClientThread currentThread = null;
		log("Shutting down worker threads");

		while (!m_workerStack.empty())
		{
			currentThread = (CacheAgentClientThread)m_workerStack.pop();

			if (currentThread.isAlive())
			{
				currentThread.m_bStopping = true;

				synchronized (currentThread.m_requestLock)
				{
					try
					{
						currentThread.m_requestLock.notifyAll();
					}
					catch (IllegalMonitorStateException e)
					{}
				}
			}
		}

		while (!m_connStack.empty())
			((HTTPClient)m_connStack.pop()).closeConnection();
	}

	/**
	 * Reuses an idle connection when there is one. A new connection carries the server's
	 * repository ID as its Server-GUID and a stopper tied to this client.
	 */
	private HTTPClient getClientConnection()
	{
		HTTPClient conn = null;

		if (m_connStack.empty())
			conn = new HTTPClient(m_caAddress, m_caPort, m_server.getRepositoryID().getCanonicalFormat(), getRequestStopper());
		else
			conn = (HTTPClient)m_connStack.pop();

		return conn;
	}

	private HTTPRequestStopper getRequestStopper()
	{
		return new HTTPRqst(this);
	}

	public CacheAgent getCacheAgent()
	{
		return m_features;
	}

	/**
	 * Returns the round-trip milliseconds of a /PING, or -1 when the ping fails. The connection
	 * goes back to the idle stack either way.
	 */
	public Long getPingTimeForCacheAgent()
	{
		HTTPClient caClient = getClientConnection();
		Hashtable  table    = caClient.pingCacheAgent();

		m_connStack.push(caClient);

		if (table == null)
			return new Long(-1);
		else
			return (Long)table.get(PING_MSEC);
	}

	/**
	 * A successful ping replaces m_features with a CacheAgent built from the reply fields. If that
	 * constructor throws IllegalStateException, false is returned and m_features keeps its earlier
	 * value.
	 */
	public boolean pingMPXCacheAgent()
	{
		HTTPClient caClient = getClientConnection();
		Hashtable  table    = caClient.pingCacheAgent();

		m_connStack.push(caClient);

		if (table == null)
		{
			m_features = null;
			return false;
		}
		else
		{
			try
			{
				m_features = new CacheAgent(table, m_server);
				return true;
			}
			catch (IllegalStateException e)
			{
				return false;
			}
		}
	}

	/**
	 * Only tests whether a TCP connection opens within three seconds; no HTTP is exchanged.
	 */
	public boolean isAlive()
	{
		return CacheAgentFinder.pingCacheAgent(m_caAddress, m_caPort);
	}

	public boolean isAvailable()
	{
		return m_isAvailable;
	}

	public void setUnavailable()
	{
		m_isAvailable = false;
	}

	/**
	 * CacheAgentClientCallback.  This callback is the consumer of the file data
	 * stream.
	 */
	private static final class CacheAgentClientCallback
	{
		/**
		 * Shared by every worker of one fetch, so all receivers write to the same list and mode.
		 */
		private CacheAgentCheckoutRequestList m_requestList;
		private boolean					m_fetchFileContent;

		public CacheAgentClientCallback(CacheAgentCheckoutRequestList requestList, boolean fetchFileContent)
		{
			m_requestList      = requestList;
			m_fetchFileContent = fetchFileContent;
		}

		/**
		 * One receiver is made per request. If startFile fails, the request is marked failed here,
		 * and null tells the caller to skip it.
		 */
		public CacheAgentReceiver startRequest(CacheAgentCheckoutRequest request)
		{
			CacheAgentReceiver receiver = new CacheAgentReceiver(m_requestList,
					request,
					m_fetchFileContent);
			Exception ex = receiver.startFile();

			if (ex == null)
				return receiver;
			else
			{
				m_requestList.setRequestStatus(request, FileRequest.REQUEST_STATUS_FAILED, FileRequest.FAILURE_IO_ERROR, ex);
				return null;
			}
		}
	}

	/**
	 * Long-lived worker. It waits on m_requestLock, runs one MD5 fetch on its HTTPClient, then
	 * notifies the owning client's monitor so checkThreadProgress can collect it. In the
	 * handshake, startMD5Fetch sets m_bHaveFetchRequest and keeps notifying until run sets
	 * m_bFetchStarted.
	 */
	private static final class CacheAgentClientThread extends Thread
	{
		/**
		 * Shared by every worker in the process; getNextThreadID hands out 1, 2, 3 and so on for
		 * thread names and logs.
		 */
		private static int g_nextThreadID = 1;
		private int m_threadID = getNextThreadID();
		private boolean m_bRunning = false;
		private boolean m_bFetching = false;
		private boolean m_bFetchStarted = false;
		private boolean m_bStopping = false;
		private boolean m_bHaveFetchRequest = false;
		private CacheAgentClient m_cacheClient;
		private Object m_startLock = new Object();
		private Object m_requestLock = new Object();
		private HTTPClient m_httpClient = null;
		private CacheAgentClientCallback m_clientCallback = null;
		private CheckoutManager m_COManager = null;

		/**
		 * Synchronised so that threads built at the same time never get the same ID.
		 */
		static synchronized int getNextThreadID()
		{
			int ID = g_nextThreadID;

			g_nextThreadID += 1;
			return ID;
		}

		CacheAgentClientThread(CacheAgentClient cacheClient)
		{
			m_cacheClient = cacheClient;
			this.setName("CacheAgent Thread " + m_threadID);
		}

		int getThreadID()
		{
			return m_threadID;
		}

		void setFetchStarted(boolean bStarted)
		{
			m_bFetchStarted = bStarted;
		}

		boolean isFetchStarted()
		{
			return m_bFetchStarted;
		}

		void setHaveFetchRequest(boolean bHaveRequest)
		{
			m_bHaveFetchRequest = bHaveRequest;
		}

		boolean haveFetchRequest()
		{
			return m_bHaveFetchRequest;
		}

		boolean isFetching()
		{
			return m_bFetching;
		}

		HTTPClient getHttpClient()
		{
			return m_httpClient;
		}

		/**
		 * Notifies repeatedly because the worker may not yet be waiting on m_requestLock; the loop
		 * ends once run() sets m_bFetchStarted. The flag is cleared first so a value left from the
		 * previous fetch cannot end the loop early.
		 */
		void signalMainThreadToStart()
		{
			CacheAgentClient.log("Cache worker thread #" + m_threadID + 
							 " signaling main thread to start");
			setFetchStarted(false);
			setHaveFetchRequest(true);

			do
			{
				synchronized (m_requestLock)
				{
					try
					{
						m_requestLock.notify();
					}
					catch (IllegalMonitorStateException e)
					{
						CacheAgentClient.log("CacheAgentClientThread.startMD5Fetch " +
										 "notify: " + e);
					}
				}
			}
			while (!isFetchStarted());
		}

		/**
		 * Waits on m_startLock until run() sets m_bRunning, so getWorkerThread returns only a
		 * running thread. The check is inside the lock, so a notify that came before the wait is
		 * not missed.
		 */
		public void start()
		{
			super.start();

			do
			{
				synchronized (m_startLock)
				{
					try
					{
						if (!m_bRunning)
							m_startLock.wait();
					}
					catch (InterruptedException e)
					{
						CacheAgentClient.log("CacheAgentClientThread.startLock " +
										 "wait: " + e);
					}
				}
			}
			while (!m_bRunning);
		}

		/**
		 * Binds this fetch's callback and connection and builds the connection's request list
		 * before waking the thread. Any previous fetch's references are overwritten.
		 */
		void startMD5Fetch(CacheAgentCheckoutRequestList requestList,
				CacheAgentClientCallback	  clientCallback,
				HTTPClient					  connection,
				String						  publicMD5List, int threadID)
		{
			m_clientCallback = clientCallback;
			m_httpClient	  = connection;
			m_httpClient.initializeRequests(requestList, publicMD5List, threadID);
			m_COManager      = requestList.m_COManager;
			signalMainThreadToStart();
		}

		private void fetch()
		{
			m_httpClient.fetchMD5List(m_clientCallback, m_COManager);
		}

		/**
		 * Loop: wait to be woken, leave if stopping, otherwise run the pending fetch. The finally
		 * block clears the pending request and the per-fetch references, then, under the owning
		 * client's monitor, clears m_bFetching and notifies, which wakes checkThreadProgress.
		 */
		public void run()
		{
			CacheAgentClient.log("Cache worker thread #" + m_threadID + " started");

			synchronized (m_startLock)
			{
				m_bRunning = true;

				try
				{
					m_startLock.notify();
				}
				catch (IllegalMonitorStateException e)
				{
					CacheAgentClient.log("CacheAgentClientThread.startLock " +
									 "notify: " + e);
				}
			}

			while (!m_bStopping)
			{
				synchronized (m_requestLock)
				{
					try
					{
						m_requestLock.wait();
					}
					catch (InterruptedException e)
					{
						CacheAgentClient.log("CacheAgentClientThread.run " +
										 "wait[1]: " + e);
					}
				}

				if (m_bStopping)
					break;

				if (haveFetchRequest())
				{ // fetch MD5s
					CacheAgentClient.log("CacheAgentClientThread #" + m_threadID +
									 " starting fetch");
					m_bFetching    = true;
					m_bFetchStarted = true;

					if ((m_COManager != null) && m_COManager.isCanceled())
						return;

					try
					{
						fetch();
					}
					finally
					{
						setHaveFetchRequest(false);
						CacheAgentClient.log("CacheAgentClientThread #" + m_threadID +
										 " finishing fetch");
						m_clientCallback = null;
						m_COManager      = null;

						synchronized (m_cacheClient)
						{
							m_bFetching = false;

							try
							{
								m_cacheClient.notify();
							}
							catch (IllegalMonitorStateException e)
							{
								CacheAgentClient.log("CacheAgentClientThread.run " +
												 "notify[2]: " + e);
							}
						}
					}
				}
			}

			CacheAgentClient.log("Cache worker thread #" + m_threadID + " terminating");
			m_bRunning = false;
		}
	}

	/**
	 * Implemented by HTTPRqst; HTTPClient polls it between parts of the reply.
	 */
	private interface HTTPRequestStopper
	{
		public boolean isRequestCancelled();
	}

	/**
	 * HTTPClient provides an HTTP-specific client-end protocol that talks to
	 * the caching agent.
	 */
	private static final class HTTPClient
	{
		/**
		 * Line ending used for every request line, header and MD5 list entry, and expected after
		 * each reply part.
		 */
		private static final String CRLF = Platform.EOL.CRLF.getEOL();
		private static final String PREFIX = "--";
		private static final String EMPTY = "";

		static final String BOUNDARY	 = "boundary";
		static final String COMPRESSION  = "compression";
		static final String CONTENT_MD5  = "content-md5";
		static final String CONTENT_TYPE = "content-type";
		static final String CONTENT_LENGTH = "content-length";

		static final String HTTP11_VERSION = "HTTP/1.1";
		static final String MULTIPART	  = "multipart";

		/**
		 * Size of both socket buffers and of m_buffer, so content is handed to receivers in chunks
		 * of at most 64 KiB.
		 */
		private static final int BUFFER_SIZE = 64 * 1024;
		/**
		 * A read that blocks longer than five minutes fails with an IOException, which the read
		 * helpers turn into m_bEOF.
		 */
		private static final int SOCKET_TIMEOUT_MILLIS = 300000;
		private static final int CONNECT_TIMEOUT_SECS = 3;

		private String m_caAddress;
		private int    m_port;
		private Socket m_httpSocket;
		private java.io.InputStream  m_httpIn;
		private java.io.OutputStream m_httpOut;
		private java.io.OutputStreamWriter m_outWriter;
		/**
		 * Set on end of stream, on an I/O or protocol error, and by markAllFailed. sendRequest
		 * closes and reopens the socket when it finds the flag set.
		 */
		private boolean			 m_bEOF;
		/**
		 * Bytes left in the current body or part. It is shared by pingCacheAgent, readBodyFields
		 * and readLineMax, and by processPart with storeMD5FromResponse.
		 */
		private long			 m_contentLength;
		private CacheAgentCheckoutRequestList m_requestList			   = null;
		/**
		 * Every request served by this connection's current fetch; markAllFailed walks it.
		 */
		private Vector			 m_requests						   = null;
		private String			 m_serverGUID;
		private HTTPRequestStopper m_requestStopper;
		private String			 m_publicMD5List				   = EMPTY;
		private byte[]			 m_buffer						   = new byte[BUFFER_SIZE];
		/**
		 * When true, the Server-GUID header is left out of /MD5LIST.
		 */
		private boolean 		 m_preventMissForwarding		   = false;

		HTTPClient(String address, int port, String serverGUID, HTTPRequestStopper req)
		{
			m_caAddress		 = address;
			m_port			 = port;
			m_requestStopper  = req;
			m_serverGUID	  = serverGUID;
		}

		void closeConnection()
		{
			if (m_httpSocket == null)
				return;

			try
			{
				m_httpSocket.close();
			}
			catch (IOException e)
			{
			}

			m_httpSocket = null;
		}

		/**
		 * Cuts the CRLF list back into public MD5s in 34-character steps and gathers every request
		 * that shares each one. Each request is tagged with the thread index, so progress goes to
		 * that thread's statistics. Example: a 68-character list holds 2 entries, at characters
		 * 0..32 and 34..66.
		 */
		void initializeRequests(CacheAgentCheckoutRequestList requestList,
				String publicMD5List, int threadID)
		{
			m_requestList	   = requestList;
			m_publicMD5List = publicMD5List;

			// Each entry is a 32-character public MD5 followed by CRLF
			//
			int nCount = m_publicMD5List.length() / 34;

			CacheAgentClient.log("Fetching " + nCount + " MD5s");
			m_requests = new Vector();

			for (int iCurRequest = 0; iCurRequest < nCount; iCurRequest++)
			{
				String guid = m_publicMD5List.substring(
					(iCurRequest * 34),
					(iCurRequest * 34) + 32);
				Vector MD5Vector = m_requestList.getPublicMD5Vector(guid);

				if (MD5Vector != null)
				{
					CheckoutRequest[] requestArray = (CheckoutRequest[])MD5Vector.toArray(new CheckoutRequest[0]);

					for (int i = 0; i < requestArray.length; i++)
					{
						CheckoutRequest request = requestArray[i];
						request.setThreadID(threadID);
						m_requests.addElement(request);
					}
				}
			}
		}

		/**
		 * Sends the MD5 list and checks for a 200 reply with a multipart content type and a quoted
		 * boundary. It then reads parts until the end boundary, end of stream, a failure or a
		 * cancel. Any problem with the reply headers fails every request of this connection that
		 * is still new.
		 */
		void fetchMD5List(CacheAgentClientCallback clientCallback, CheckoutManager mgr)
		{
			Hashtable  headers   = null;
			String	   serverGUID = "";

			if (!m_preventMissForwarding && (m_serverGUID != null) && (m_serverGUID.length() > 0))
				serverGUID = "Server-GUID: " + m_serverGUID + CRLF;

			headers = new Hashtable();

			int    retCode = sendRequest("/MD5LIST", serverGUID, m_publicMD5List, headers);

			if (retCode != 200)
			{
				markAllFailed(128, unexpectedError("fetchMD5List(), code=" + retCode));
				return;
			}

			m_contentLength = 0;

			String lenStr = (String)headers.get(CONTENT_LENGTH);

			if (lenStr != null)
			{
				try
				{
					m_contentLength = Long.parseLong(lenStr);
				}
				catch (NumberFormatException e)
				{
				}
			}

			String contentType = (String)headers.get(CONTENT_TYPE);

			if (contentType == null)
			{
				markAllFailed(128, unexpectedError("fetchMD5List(), contentType=null"));
				return;
			}

			if (!contentType.regionMatches(true, 0, MULTIPART, 0, MULTIPART.length()))
			{
				markAllFailed(128, unexpectedError("fetchMD5List(), contentType=\"" + contentType + "\""));
				return;
			}

			int boundaryNdx = contentType.toLowerCase(Locale.ENGLISH).indexOf(BOUNDARY);

			if (boundaryNdx == -1)
			{
				markAllFailed(128, unexpectedError("fetchMD5List(), boundary=null"));
				return;
			}

			// Skips "boundary" plus two characters (the "=" and the opening quote) and takes the
			// text up to the closing quote. Example: multipart/mixed; boundary="xyz" gives xyz.
			boundaryNdx += (BOUNDARY.length() + 2);

			int    endOfBoundary = contentType.indexOf('"', boundaryNdx);
			String boundary = contentType.substring(boundaryNdx, endOfBoundary);
			boolean bDone = false;

			while (!m_bEOF && !bDone)
			{
				if ((mgr != null) && mgr.isCanceled())
					break;

				bDone = processPart(clientCallback, boundary, mgr);

				// Checked after each part, so a cancel takes effect between parts and fails
				// whatever is still new.
				if (m_requestStopper != null)
				{
					if (m_requestStopper.isRequestCancelled())
					{
						markAllFailed(128, new IOException(Res.getString("MPX_FILE_CACHE_REQUESTS_CANCELLED")));
						bDone = true;
					}
				}
			}
		}

		void freeMemory()
		{
			m_requestList	 = null;
			m_publicMD5List = EMPTY;
		}

		/**
		 * Fails only requests that are still NEW, leaving finished ones alone. It also sets
		 * m_bEOF, which stops the part loop and makes the next sendRequest reconnect. With no list
		 * or manager it returns before doing either.
		 */
		private void markAllFailed(int status,
				Exception				  ex)
		{
			if ((m_requests == null) || (m_requestList == null) ||
				(m_requestList.m_COManager == null))
				return;

			CheckoutRequest[] requestArray = (CheckoutRequest[])m_requests.toArray(new CheckoutRequest[0]);

			for (int i = 0; i < requestArray.length; i++)
			{
				CheckoutRequest request = requestArray[i];

				if (request.getStatus() == FileRequest.REQUEST_STATUS_NEW)
					markRequestFailed(request, status, ex);
			}

			m_bEOF = true;
		}

		/**
		 * Same as markAllFailed, limited to the requests that share one public MD5, and without
		 * setting m_bEOF.
		 */
		private void markMD5Failed(String MD5Str, int status, Exception ex)
		{
			if ((m_requestList == null) || (m_requestList.m_COManager == null))
				return;

			Vector requestVector = m_requestList.getPublicMD5Vector(MD5Str);

			if (requestVector == null)
				return;

			CheckoutRequest[] requestArray = (CheckoutRequest[])requestVector.toArray(new CheckoutRequest[0]);
			for (int i = 0; i < requestArray.length; i++)
			{
				CheckoutRequest request = requestArray[i];
				if (request.getStatus() == FileRequest.REQUEST_STATUS_NEW)
					markRequestFailed(request, status, ex);
			}
		}

		/**
		 * Returns true without marking when there is no list or manager. Otherwise it returns
		 * setRequestStatus's answer, which storeMD5FromResponse uses to decide whether to keep
		 * going.
		 */
		private boolean markRequestFailed(CheckoutRequest request,
				int statusCode,
				Exception				  ex)
		{
			if (m_requestList == null)
				return true;

			if (m_requestList.m_COManager == null)
				return true;

			return m_requestList.setRequestStatus(request, FileRequest.REQUEST_STATUS_FAILED, statusCode, ex);
		}

		private boolean markRequestSuccess(CheckoutRequest request, long size)
		{
			if ((m_requestList == null) ||
				(m_requestList.m_COManager == null))
				return true;

			return m_requestList.setRequestStatus(request, FileRequest.REQUEST_STATUS_ONGOING, FileRequest.FAILURE_NONE, null);
		}

		private boolean markRequestSkipped(CheckoutRequest request)
		{
			if ((m_requestList == null) ||
				(m_requestList.m_COManager == null))
				return true;

			return m_requestList.setRequestStatus(request, FileRequest.REQUEST_STATUS_CANCELED, FileRequest.FAILURE_NONE, null);
		}

		/**
		 * The connect waits at most three seconds. Both streams are buffered by 64 KiB, and the
		 * writer uses the platform default charset. A new socket clears m_bEOF.
		 */
		private boolean openConnection()
		{
			m_httpSocket = null;

			try
			{
				m_httpSocket = SocketUtils.connectWithTimeout(m_caAddress, m_port, CONNECT_TIMEOUT_SECS);
				m_httpSocket.setSoTimeout(SOCKET_TIMEOUT_MILLIS);
				m_httpIn	 = new BufferedInputStream(m_httpSocket.getInputStream(), BUFFER_SIZE);
				m_httpOut	 = new BufferedOutputStream(m_httpSocket.getOutputStream(), BUFFER_SIZE);
				m_outWriter  = new java.io.OutputStreamWriter(m_httpOut);
				m_bEOF		 = false;
			}
			catch (IOException e)
			{
				closeConnection();
				return false;
			}

			return true;
		}

		/**
		 * Counts every byte read on this connection by readLine and readLineMax, not only the
		 * ping's, and is reported as PING_BYTES.
		 */
		private int m_bytesInPing = 0;

		/**
		 * Times a /PING exchange: status and headers, then a body of "name: value" lines bounded
		 * by Content-Length. It returns the body fields with lower-cased names plus PING_BYTES and
		 * PING_MSEC, or null for a non-200 reply or an end of stream inside the body.
		 */
		Hashtable pingCacheAgent()
		{
			Date	start = new Date();
			Hashtable table = new Hashtable();
			int     retCode = sendRequest("/PING", "", "", table);

			if (retCode != 200)
			{
				m_bEOF = true;
				return null;
			}

			m_contentLength = 0;

			String lenStr = (String)table.get(CONTENT_LENGTH);

			if (lenStr != null)
			{
				try
				{
					m_contentLength = Long.parseLong(lenStr);
				}
				catch (NumberFormatException e)
				{
				}
			}

			table = new Hashtable();

			if (readBodyFields(table))
			{
				m_bEOF = true;
				return null;
			}

			Date	elapsed = new Date();
			long    msec = elapsed.getTime() - start.getTime();

			table.put(CacheAgentClient.PING_BYTES, new Long(m_bytesInPing));
			table.put(CacheAgentClient.PING_MSEC, new Long(msec));
			return table;
		}

		/**
		 * @return true when no more parts should be read
		 */
		private boolean processPart(CacheAgentClientCallback clientCallback, String boundary, CheckoutManager mgr)
		{
			// A part is a boundary line ("--", the boundary, an optional "--", then CRLF), header
			// fields up to a blank line, Content-Length bytes of content, and a CRLF. A zero
			// length means the agent lacks that MD5, and only its requests fail. Any framing error
			// fails everything still new. Returns true when no more parts should be read.
			String line = readLine();

			if (m_bEOF)
				return true;

			// The curLine must start with two dashes, followed by the boundary
			// string, and end with CRLF
			//
			if (!line.startsWith(PREFIX) ||
				(line.length() < (boundary.length() + 2)) ||
				!line.substring(2,
								(2 + boundary.length())).equals(boundary) ||
				!line.substring(line.length() - 2).equals(CRLF))
			{
				markAllFailed(128, unexpectedError("processPart(), line=\"" + line + "\""));
				return true;
			}

			// "--boundary--" ends the body. Example: with boundary xyz, the line "--xyz--\r\n" has
			// "--" at positions 5 to 7.
			if (line.substring(2 + boundary.length(),
							   4 + boundary.length()).equals(PREFIX))
			{ // end of boundary
				return true;
			}

			Hashtable fields = new Hashtable();

			if (readEnvelopeFields(fields))
			{
				markAllFailed(128, unexpectedError("processPart(), eof"));
				return true;
			}

			String lStr = (String)fields.get(CONTENT_LENGTH);

			if (lStr == null)
			{
				markAllFailed(128, unexpectedError("processPart(), ContentLength=null"));
				return true;
			}

			m_contentLength = 0;

			try
			{
				m_contentLength = Long.parseLong(lStr);
			}
			catch (NumberFormatException e)
			{
			}

			String md5Str = (String)fields.get(CONTENT_MD5);

			if (md5Str == null)
			{
				markAllFailed(128, unexpectedError("processPart(), ContentMD5=null"));
				return true;
			}

			// Public MD5s are 32 hex characters, matching the keys of the list's public MD5 table.
			if (md5Str.length() != 32)
			{
				markAllFailed(128, unexpectedError("processPart(), MD5.length=" + md5Str.length()));
				return true;
			}

			int usesCompression = 0;
			String cmpStr = (String)fields.get(COMPRESSION);

			if (cmpStr != null)
			{
				try
				{
					usesCompression = Integer.parseInt(cmpStr);
				}
				catch (NumberFormatException e)
				{
				}
			}

			if (m_contentLength == 0)
			{
				if (m_requestList.m_COManager != null)
					markMD5Failed(md5Str, 32,
							new IOException(Res.getString("MPX_FILE_CACHE_MISSING_MD5")));
			}
			else
			{
				storeMD5FromResponse(clientCallback, m_contentLength, md5Str, usesCompression, mgr);

				if (m_bEOF)
					return true;
			}

			// The CRLF after the content must be present; it keeps the stream lined up on the next
			// boundary line.
			String line2 = readLine();

			if (m_bEOF || !line2.equals(CRLF))
			{
				markAllFailed(128, unexpectedError("processPart(), crlf=null"));
				return true;
			}

			return false;
		}

		/**
		 * @param fieldList
		 * @return true if eof
		 */
		private boolean readEnvelopeFields(Hashtable fieldList)
		{
			// Reads header lines until a bare CRLF, lower-casing names and trimming values. A line
			// that starts with a space or tab is appended to the previous value. Each field reads
			// one line ahead, and that line becomes the next field or ends the loop. Returns true
			// at end of stream.
			fieldList.clear();

			String curLine = readLine();

			while (!m_bEOF && !curLine.equals(CRLF))
			{
				// split field-name and field-value
				//
				String fldName  = null;
				String fldValue = null;
				int    firstColon   = curLine.indexOf(':', 0);

				if (firstColon == -1)
				{
					fldName  = curLine.toLowerCase(Locale.ENGLISH).trim();
					fldValue = EMPTY;
				}
				else
				{
					fldName  = curLine.substring(0, firstColon).toLowerCase(Locale.ENGLISH).trim();
					fldValue = curLine.substring(firstColon + 1).trim();
				}

				// add additional field-values; the first line that is not a
				// continuation becomes the next field
				//
				do
				{
					if (m_bEOF)
						break;

					curLine = readLine();

					if (0 == curLine.length())
						break;

					if ((curLine.charAt(0) != ' ') && (curLine.charAt(0) != '\t'))
						break;

					fldValue += curLine.trim();
				}
				while (true);
				fieldList.put(fldName, fldValue);
			}

			return m_bEOF;
		}

		private boolean readBodyFields(Hashtable fieldList)
		{
			// Like readEnvelopeFields, but bounded by m_contentLength instead of a blank line, and
			// without continuations. A blank line becomes a field with an empty name.
			fieldList.clear();

			String curLine = null;

			while (!m_bEOF)
			{
				if (m_contentLength <= 0)
					break;

				// break down the line into field-name and field-value
				//
				String fldName  = null;
				String fldValue = null;

				curLine = readLineMax();

				int    firstColon = curLine.indexOf(':', 0);

				if (firstColon == -1)
				{
					fldName  = curLine.toLowerCase(Locale.ENGLISH).trim();
					fldValue = EMPTY;
				}
				else
				{
					fldName  = curLine.substring(0, firstColon).toLowerCase(Locale.ENGLISH).trim();
					fldValue = curLine.substring(firstColon + 1).trim();
				}

				fieldList.put(fldName, fldValue);
			}

			return m_bEOF;
		}

		/**
		 * Reads byte by byte up to and including LF, turning each byte into the char of the same
		 * value, so bytes are not decoded as any charset. At end of stream it returns what was
		 * read and sets m_bEOF.
		 */
		private String readLine()
		{
			StringBuffer buffer = new StringBuffer();
			int n = 0;
			do
			{
				try
				{
					n = m_httpIn.read();
					m_bytesInPing++;
					 if (n == -1)
						 m_bEOF = true;
				}
				catch (IOException e)
				{
					m_bEOF = true;
				}
				if (!m_bEOF)
				{
					char c = (char)n;
					buffer.append(c);
				}
			} while (!m_bEOF && (n != '\n'));
			return buffer.toString();
		}

		/**
		 * Like readLine, but each byte is counted against m_contentLength and reading stops when
		 * that reaches zero. A body with no final LF is still read in full, and nothing past it is
		 * taken.
		 */
		private String readLineMax()
		{
			StringBuffer buffer = new StringBuffer();

			int n = 0;

			while (!m_bEOF)
			{
				if (m_contentLength <= 0)
					break;
				
				try
				{
					n = m_httpIn.read();
					m_bytesInPing++;
					if (n == -1)
						m_bEOF = true;
				}
				catch (IOException e)
				{
					m_bEOF = true;
				}
				if (!m_bEOF)
				{
					char c = (char)n;
					buffer.append(c);
					m_contentLength--;
					if (n == '\n')
						break;
				}
			}
			return buffer.toString();
		}

		/**
		 * @return the HTTP status code, or -1 on failure
		 */
		private int readResponseLine()
		{
			// read first line and check version, then get code
			//
			String curLine = readLine();
			if (m_bEOF)
				return -1;

			if (!curLine.startsWith(HTTP11_VERSION))
			{
				CacheAgentClient.log("Unrecognizable response status line: " + curLine);
				m_bEOF = true;
				return -1;
			}
			// Takes the three characters after "HTTP/1.1 " as the code. Example: "HTTP/1.1 200 OK"
			// gives "200"; a non-numeric code gives -1.
			String retCodeStr = curLine.substring(HTTP11_VERSION.length() + 1, HTTP11_VERSION.length() + 4);
			int retCode = -1;
			try
			{
				retCode = Integer.parseInt(retCodeStr);
			}
			catch (NumberFormatException e)
			{}
			return retCode;
		}

		/**
		 * Writes a GET with Content-Length and the entity as its body, then reads the status line
		 * and headers into envelopeFields. A reused socket that fails on write or on the status
		 * read is reopened once and the request is sent again; a new socket gets no retry. Returns
		 * the status code, or -1 with m_bEOF set.
		 */
		private int sendRequest(String urlCondition, String accept, String entity, Hashtable envelopeFields)
		{
			if ((m_httpSocket != null) && m_bEOF)
				closeConnection();

			boolean bNewSock = false;
			if (m_httpSocket == null)
			{
				if (!openConnection())
					return -1;
				bNewSock = true;
			}

			StringBuffer buffer = new StringBuffer();
			buffer.append("GET " + urlCondition + " " + HTTP11_VERSION + CRLF);
			buffer.append("Host: " + m_caAddress + ":" + m_port + CRLF);
			buffer.append("Connection: Keep-Alive" + CRLF);
			buffer.append("Content-Length: " + entity.length() + CRLF);
			// accept holds extra header lines, each ending in CRLF, or is empty; the CRLF appended
			// after it ends the header block.
			buffer.append(accept);
			buffer.append(CRLF);

			try
			{
				m_outWriter.write(buffer.toString());
				if (entity.length() > 0)
					m_outWriter.write(entity);
				m_outWriter.flush();
			}
			catch (IOException e)
			{
				CacheAgentClient.log("Socket write failed: " + e + " (attempting retry)");
				m_bEOF = true;
			}

			int retCode = -1;
			if (!m_bEOF)
				retCode = readResponseLine();

			if (m_bEOF && !bNewSock)
			{
				// Retry the request with a new socket connection
				//
				closeConnection();
				if (!openConnection())
					return -1;

				try
				{
					m_outWriter.write(buffer.toString());
					if (entity.length() > 0)
						m_outWriter.write(entity);
					m_outWriter.flush();
				}
				catch (IOException e)
				{
					CacheAgentClient.log("Socket write failed: " + e);
					m_bEOF = true;
					return -1;
				}
				retCode = readResponseLine();
			}

			if ((retCode != -1) && !readEnvelopeFields(envelopeFields))
				return retCode;

			m_bEOF = true;
			return -1;
		}

		/**
		 * Streams one part's content to every request sharing its MD5. A receiver is started for
		 * each request, except skipped or canceled ones when a manager is present. The content is
		 * then read through EncryptedChunkStream, and GZIPInputStream when compression is above
		 * zero, in chunks; each chunk is added to a digest and written to every live receiver. At
		 * the end the digest must equal the raw MD5, or every receiver aborts and all new requests
		 * fail.
		 */
		private void storeMD5FromResponse(CacheAgentClientCallback clientCallback,
				long					 length,
				String					 md5Str,
				int						 usesCompression, CheckoutManager mgr)
		{
			CacheAgentClient.log("Storing MD5=" + md5Str + ", length=" + length +
						   ", compression=" + usesCompression);
			Vector MD5Vector = m_requestList.getPublicMD5Vector(md5Str);

			if (MD5Vector == null)
			{
				markAllFailed(128, unexpectedError("storeMD5FromResponse(), MD5=" + md5Str));
				return;
			}
			CacheAgentCheckoutRequest[] requestArray = (CacheAgentCheckoutRequest[])MD5Vector.toArray(new CacheAgentCheckoutRequest[0]);
			int                        handleCount  = requestArray.length;
			CacheAgentReceiver         handles[]	= new CacheAgentReceiver[handleCount];
			boolean fSuccess = true;
			CacheAgentCheckoutRequest request = null;
			for (int i = 0; i < handleCount; ++i)
			{
				request = requestArray[i];
				if (request.getCheckoutManager() != null)
				{
					if (request.getOptions().isFileSkipped() || (request.getStatus() == FileRequest.REQUEST_STATUS_CANCELED))
						continue;
					setCurrentRequest(request);
				}

				// Create and store to physical file
				//
				handles[i] = clientCallback.startRequest(request);
				if (handles[i] == null)
					fSuccess &= markRequestFailed(request, FileRequest.FAILURE_OTHER, unexpectedError("storeMD5FromResponse(), receiver[" + i + "]=null"));
			}

			if (!fSuccess)
				return;

			boolean truncated       = false;
			// Every request in a public-MD5 group was built from the same raw MD5, so the last one
			// supplies the key and the expected digest for all of them.
			byte[] md5Data          = request.getRawMD5().getData();
			EncryptedChunkStream es = new EncryptedChunkStream(m_httpIn, md5Data, length);
			InputStream md5Stream   = es;

			if (usesCompression > 0)
			{
				try
				{
					CacheAgentClient.log("Creating GZIPInputStream");
					md5Stream = new GZIPInputStream(es);
				}
				catch (IOException e)
				{
					CacheAgentClient.log("Error receiving content for MD5 '" + md5Str + "': " + e);
					truncated = true;
				}
			}
			else
				CacheAgentClient.log("Not using compression");

			MessageDigest contentDigest = null;

			try
			{
				contentDigest = MessageDigest.getInstance("MD5");
			}
			catch (NoSuchAlgorithmException e)
			{
				CacheAgentClient.log("Cannot verify content for MD5 '" + md5Str + "': " + e);
				truncated = true;
			}
			boolean bReachedEOF = false;

			// The inner loop fills m_buffer, or reaches the end of content, before handing it on,
			// so receivers get large chunks rather than single socket reads.
			while (!bReachedEOF && !truncated)
			{
				int remaining  = m_buffer.length;
				int offset     = 0;

				try
				{
					while (!bReachedEOF && remaining > 0)
					{
						if ((mgr != null) && mgr.isCanceled())
						{
							// A cancel aborts the receivers still open and closes the stream.
							try
							{
								md5Stream.close();
							}
							catch (IOException e)
							{
							}
							for (int i = 0; i < handleCount; i++)
								if (handles[i] != null)
								{
									handles[i].abortTransfer();
									handles[i] = null;
								}
							return;
						}

						int readInt = md5Stream.read(m_buffer, offset, remaining);
						CacheAgentClient.log("Read " + readInt + " from md5Stream");

						if (readInt > 0)
						{
							remaining -= readInt;
							offset    += readInt;
						}
						else
						{
							bReachedEOF = true;   // no more data in this stream

							// The decompressed stream has ended, yet encrypted bytes of this part
							// are still unread, so gzip stopped early and the content counts as
							// lost.
							if (es.available() > 0)
							{
								// A gzipped file did not decompress; file is lost.
								//
								CacheAgentClient.log("Compresser malfunction; " +
													 "aborting requests");
								truncated = true;   // file is lost
							}
						}
					}
				}
				catch (IOException e)
				{
					truncated = true;
				}
				if (!truncated && (offset > 0))
				{
					contentDigest.update(m_buffer, 0, offset);
					CacheAgentClient.log("Writing " + offset + " to callback");
					for (int i = 0; i < handleCount; i++)
						if ((handles[i] != null) &&
							!handles[i].write(m_buffer, offset))
						{
							handles[i].abortTransfer();
							handles[i] = null;

							if (!markRequestFailed(requestArray[i],
												   FileRequest.FAILURE_OTHER,
												   unexpectedError("storeMD5FromResponse(), MD5=" + md5Str + ", write=false")))
							{
								truncated = true;
								break;
							}
						}
				}
			}
			// The digest covers the decrypted and decompressed bytes, so this checks what the
			// receivers were given against the MD5 that was asked for.
			if (!truncated && !MessageDigest.isEqual(contentDigest.digest(), md5Data))
			{
				CacheAgentClient.log("Content received does not match MD5: " + md5Str);
				truncated = true;
			}
			try
			{
				md5Stream.close();
			}
			catch (IOException e)
			{
			}
			if (truncated)
			{
				CacheAgentClient.log("Unexpected EOF receiving content for MD5: " + md5Str);
				for (int i = 0; i < handleCount; i++)
					if (handles[i] != null)
					{
						handles[i].abortTransfer();
						handles[i] = null;
					}
				markAllFailed(128, unexpectedError("storeMD5FromResponse(), MD5=" + md5Str + ", eof"));
			}
			else
			{
				for (int i = 0; i < handleCount; i++)
				{
					if (handles[i] == null)
						continue;
					CacheAgentCheckoutRequest req = requestArray[i];
					if ((req.getCheckoutManager() != null) && req.getOptions().isFileSkipped())
					{
						markRequestSkipped(req);
						continue;
					}
					if (req.getStatus() == FileRequest.REQUEST_STATUS_CANCELED)
						continue;
					Exception ex = handles[i].finish();
					if (req.getCheckoutManager() != null)
					{
						if (ex == null)
							markRequestSuccess(req, length);
						else
							markRequestFailed(req, FileRequest.FAILURE_IO_ERROR, ex);
					}
				}
			}
		}

		/**
		 * Limits reads to one part's content length and passes each chunk through RC4.rc4 with a
		 * key built from the raw MD5 bytes. close only zeroes the remaining length; the socket
		 * stream stays open for the next part.
		 */
		private static final class EncryptedChunkStream extends InputStream
		{
			InputStream m_inStream;
			long	  m_contentLength;
			RC4.Key   m_rc4Key;
			byte[]	  singleByte = new byte[1];

			EncryptedChunkStream(InputStream inStrm, byte[] md5Data, long length)
			{
				m_inStream	   = inStrm;
				m_contentLength = length;
				m_rc4Key		   = new RC4.Key(md5Data);
			}

			/**
			 * Remaining bytes of this part. storeMD5FromResponse uses it to tell whether data was
			 * left unread after the decompressed stream ended.
			 */
			public int available() throws IOException
			{
				// Remaining content length, truncated to an int
				//
				return (int)m_contentLength;
			}

			public void close() throws IOException
			{
				m_contentLength = 0;
			}

			public boolean markSupported()
			{
				return false;
			}

			public int read() throws IOException
			{
				if (m_contentLength <= 0)
					return -1;
				if (read(singleByte, 0, 1) == -1)
					return -1;

				return singleByte[0] & 0xFF;
			}

			public int read(byte[] b) throws IOException
			{
				return read(b, 0, b.length);
			}

			/**
			 * Never reads past the part: len is cut to the bytes left. Example: with 100 bytes
			 * left and len 65536, at most 100 are read. Only the bytes actually read are decrypted
			 * and subtracted.
			 */
			public int read(byte[] b, int offset, int len) throws IOException
			{
				if (m_contentLength <= 0)
					return -1;
				if (len > m_contentLength)
					len = (int)m_contentLength;
				int readInt = m_inStream.read(b, offset, len);
				if (readInt == -1)
				{
					m_contentLength = 0;
					return -1;
				}
				RC4.rc4(b, offset, readInt, m_rc4Key);
				m_contentLength -= readInt;
				return readInt;
			}
		}

		/**
		 * @param request The file request that just started.
		 */
		private void setCurrentRequest(CacheAgentCheckoutRequest request)
		{
			// Shows the request's revision as the current file in its thread's statistics. The
			// caller uses it only when the request has a checkout manager, since getStatistics
			// returns null otherwise.
			CheckoutManager.Progress.Statistics stats = getStatistics(request);
			stats.setCurrentFile(request.getCheckoutRevision());
		}

		/**
		 * Logs the message and returns, without throwing, an IOException whose text is the
		 * formatted resource with "HTTPClient." before the message.
		 */
		private IOException unexpectedError(String strMsg)
		{
			strMsg = Res.formatKey("MPX_FILE_CACHE_UNEXPECTED_ERROR_FMT", new Object[]
			{
				"HTTPClient." + strMsg
			});
			CacheAgentClient.log(strMsg);
			return new IOException(strMsg);
		}

		private CheckoutManager.Progress.Statistics getStatistics(CheckoutRequest request)
		{
			CheckoutManager checkoutManager = request.getCheckoutManager();

			if (checkoutManager == null)
				return null;

			CheckoutManager.Progress progress = checkoutManager.getProgress();

			return progress.getStatisticsByThread(request.getThreadID());
		}
	}

	/**
	 * CacheAgentReceiver writes the file content to a temporary file, or
	 * collects cached item data.
	 */
	private static final class CacheAgentReceiver
	{
		/**
		 * Public fields shared with CacheAgentClient code; m_outStrm is the outermost stream of
		 * the filter chain, and m_md5Strm its innermost digesting layer.
		 */
		public  CacheAgentCheckoutRequestList   m_requestList;
		public  CacheAgentCheckoutRequest		m_request;
		public  java.io.File					  m_tempFile;
		public  OutputStream					  m_outStrm;
		public  MD5Stream						  m_md5Strm;
		private CheckoutManager.Progress.Statistics m_statistics;
		private ByteArrayOutputStream			  m_baos			  = null;
		/**
		 * Set when the list writes to a caller's stream; content then goes there and no temp file
		 * is made.
		 */
		private OutputStream				  	  m_contentStream;
		/**
		 * True when the EOL or keyword filters may change the bytes. finish then records the
		 * digest of the bytes written instead of the raw MD5.
		 */
		public boolean							  m_bConverting		  = false;
		/**
		 * False means the content is a property listing for a cached item, gathered in m_baos and
		 * parsed in finish.
		 */
		private boolean							  m_fetchFileContent  = true;
		private long							  m_startedAt		  = (new Date()).getTime();
		/**
		 * Starts with every cached property of the list; populateProperties removes each one it
		 * fills, so what is left was not supplied.
		 */
		private Hashtable						  m_missedProperties  = new Hashtable();

		/**
		 * m_statistics is set only when the list has a checkout manager; the file path in write
		 * and startFile uses it.
		 */
		CacheAgentReceiver(CacheAgentCheckoutRequestList requestList,
						   CacheAgentCheckoutRequest request,
						   boolean fetchFileContent)
		{
			m_contentStream = requestList.getContentStreamForWriting();
			m_requestList = requestList;
			m_request	  = request;

			if (m_requestList.m_COManager != null)
				m_statistics = m_requestList.m_COManager.getProgress().getStatisticsByThread(m_request.getThreadID());

			m_fetchFileContent = fetchFileContent;

			// Every cached property starts out as missed; populateProperties()
			// removes the ones it fills in.
			//
			Object[] propertyList = m_requestList.m_CACachedProperties.keySet().toArray();

			for (int i = 0; i < propertyList.length; i++)
				m_missedProperties.put(propertyList[i], CacheAgentCheckoutRequestList.isTrue);
		}

		/**
		 * @return true if write request was successfully processed; false
		 * otherwise.
		 */
		boolean write(byte[] buffer, int count)
		{
			// Three targets, checked in order: the item-data buffer, the caller's stream, or the
			// filter chain into the temp file. A false return means this receiver has already
			// aborted, and the caller then fails its request.
			if (!m_fetchFileContent)
			{
				// If we didn't ask for a missed item, we will cache the buffer
				// into the ByteArrayOutputStream we created for this item.
				//
				m_baos.write(buffer, 0, count);
				return true;
			}

			if (m_contentStream != null)
			{
				try
				{
					m_contentStream.write(buffer, 0, count);
				}
				catch (IOException e)
				{
					abortTransfer();
					return false;
				}

				return true;
			}

			// Write to the file...
			//
			validate("FileCacheReceiver", "write");

			try
			{
				m_outStrm.write(buffer, 0, count);
				m_statistics.incrementTotalBytesCheckedOut(count);
			}
			catch (IOException e)
			{
				CacheAgentClient.log("CacheAgentReceiver.write(): " + e);
				abortTransfer();
				return false;
			}

			return true;
		}

		/**
		 * Finishes by mode. For item data: parse the properties, log a receipt or a miss, and
		 * clear the miss flag. For a caller stream: just clear the miss flag. For a file: close
		 * the filter chain, then copy the temp file into the request's stream and delete it, or
		 * move it onto the resolved file. Returns null on success, or the exception that stopped
		 * it.
		 */
		Exception finish()
		{
			if (!m_fetchFileContent)
			{
				// If this was a callback to populate cached item data, we will fill
				// the cached item's properties and revisions with the data retrieved.
				//
				boolean retval      = populateProperties();

				long    elapsedTime = (new Date().getTime()) - m_startedAt;
				long    bgnTime     = (new Date().getTime());

				if (retval)
					// If the item was built successfully, record it in the log.
					//
					NetMonitor.onItemReceived(true, m_request.m_item, m_baos.size(), (int)elapsedTime, m_missedProperties.keySet().toArray());
				else
					// Otherwise, record that the item was a miss.
					//
					NetMonitor.onItemMissed(true, m_request.m_item);

				// Now we set the request as not a cache miss.
				//
				m_request.m_isCacheMiss = false;

				long endTime = (new Date().getTime());
				// Measures only the logging and flag update after parsing; the time spent
				// receiving is in elapsedTime.
				long addedMS = endTime - bgnTime;
				m_requestList.incrementTotals(m_baos.size(), addedMS);

				return null;
			}

			if (m_contentStream != null)
			{
				m_request.m_isCacheMiss = false;
				m_contentStream = null;
				return null;
			}

			validate("FileCacheReceiver", "finish");

			java.io.File stFile    = m_request.getResolvedFile();
			InputStream inStrm = null;

			try
			{
				if (m_request.useCheckoutToStream())
				{
					// Closing the chain first flushes every filter, including the keyword
					// expander's last line, into the temp file before it is read back.
					m_outStrm.close();
					m_outStrm = null;
					inStrm	  = new FileInputStream(m_tempFile);
					StreamUtils.bufferedTransfer(inStrm, m_request.getCheckoutToStream(), (64*1024));
					inStrm.close();
					m_tempFile.delete();
					return null;
				}
				else
				{
					m_outStrm.close();
					m_outStrm = null;	

					if (!transferContent())
					{
						String msg = Res.formatKey("FAILED_TO_TRANSFER_CONTENT_FMT",
												   new Object[]
						{
							stFile.getCanonicalPath()
						});

						CacheAgentClient.log("CacheAgentReceiver.finish(): " + msg);
						abortTransfer();
						return new IOException(msg);
					}

					if (m_requestList.m_COManager != null)
						m_requestList.m_COManager.getProgress().incrementProgress(m_request, 8);
				}
			}
			catch (IOException e)
			{
				CacheAgentClient.log("CacheAgentReceiver.finish(): Error renaming temp file: " + e);
				abortTransfer();

				if (inStrm != null)
				{
					try
					{
						inStrm.close();
					}
					catch (IOException ex)
					{
					}
				}

				return e;
			}

			if (getUpdateStatus() && !m_request.isAlternatePath())
			{
				MD5 contentMD5 = new MD5();

				// With conversion the bytes on disk differ from the fetched ones, so the digest of
				// the written bytes and the file's length describe the file as it is.
				if (m_bConverting)
				{
					contentMD5.setData(m_md5Strm.getMD5());
					m_request.setBytesWritten(stFile.length());
				}
				else
					contentMD5.setData(m_request.getRawMD5().getData());

				// Unless the options ask for the current time, the file gets the revision's
				// content modified time. Failures there are ignored, and the file keeps its
				// current time.
				if (!m_request.getOptions().getTimeStampNow())
				{
					File.Type.ContentModifiedTimeProperty cmtp = m_request.getCheckoutRevision().getProperties().CONTENT_MODIFIFIED_TIME;

					try
					{
						try
						{
							Platform.setFileLastModified(stFile, ((DateTime)m_request.getCheckoutRevision().getDefaultValue(cmtp)).toOATime());
						}
						catch (IOException e)
						{
						}
					}
					catch (Exception e)
					{
					}
				}

				m_request.getCheckoutRevision().updateStatus(stFile.length(),
						new DateTime(stFile.lastModified()), contentMD5);
				m_request.setNeedsCheckout(false);
			}

			long elapsedTime = (new Date().getTime()) - m_startedAt;
			NetMonitor.onItemReceived(false, m_request.m_item, stFile.length(), (int)elapsedTime, null);

			return null;
		}

		/**
		 * Aborts the transfer and logs when a non-stream request has no temp file, or when the
		 * output stream is missing.
		 */
		private void validate(String className, String funcName)
		{
			if (!m_request.useCheckoutToStream() && (m_tempFile == null))
			{
				abortTransfer();
				CacheAgentClient.log(className + "." + funcName +
								 "(), m_tempFile == null");
			}

			if (m_outStrm == null)
			{
				abortTransfer();
				CacheAgentClient.log(className + "." + funcName +
								 "(), m_outStrm == null");
			}
		}

		/**
		 * Sets up the output for one request. Item data gets a fresh byte buffer, and a caller
		 * stream needs nothing. For files, a temp file is made next to the target and the filters
		 * are stacked: content filter, keyword expander, EOL converter, MD5 stream, buffered file
		 * stream. Writes pass through them in that order.
		 */
		Exception startFile()
		{
			if (!m_fetchFileContent)
			{
				// If this is a callback to cache item data, we'll make the
				// ByteArrayOutputStream object to hold it.
				//
				m_baos = new ByteArrayOutputStream();
				return null;
			}

			// If we wrote to another content stream, then we won't need
			// to write anything ourselves.
			//
			if (m_contentStream != null)
				return null;

			try
			{
				m_statistics.setCurrentFile(m_request.getCheckoutRevision());

				// A skipped file gets neither a temp file nor a stream.
				if (m_request.getOptions().isFileSkipped())
					return null;

				if (!createTempFile())
					return new IOException(Res.getString("FAILED_TO_CREATE_TEMPFILE"));

				File file = m_request.getCheckoutRevision();

				if (file == null)
					return new IOException(Res.getString("SPECIFIED_VERSION_CANNOT_BE_FOUND"));

				m_outStrm = new BufferedOutputStream(new FileOutputStream(m_tempFile), (64*1024));

				boolean bKeywordExpansion = m_request.getOptions().getKeywordExpansionEnabled() && file.getUsesKeywords(m_request.getOptions());
				// Only ASCII-typed files are converted; other character sets go to disk byte for
				// byte unless a content filter changes them.
				boolean bTranslateContent = !File.CharacterSet.ASCII.equals(file.getCharacterSet());

				// Content in a non-ASCII character set is written as is,
				// without keyword expansion or EOL conversion.
				//
				if (bTranslateContent)
					bKeywordExpansion = false;

				// A CRLF target needs no conversion, so getEOLChars returns null for it and no EOL
				// stream is added.
				String eolToUse = getEOLChars();

				if (!bTranslateContent)
				{
					if (bKeywordExpansion || (eolToUse != null))
					{
						m_bConverting = true;
						m_outStrm = m_md5Strm = new MD5Stream(m_outStrm);
					}

					if (eolToUse != null)
						m_outStrm = new EOLOutputStream(m_outStrm, eolToUse);

					if (bKeywordExpansion)
						m_outStrm = new KeywordExpanderStream(m_outStrm, file, m_request);
				}

				// Let the client insert content filters here, if they want.
				//
				if (m_request.getOptions().getContentFilter() != null)
					m_outStrm = m_request.getOptions().getContentFilter().getOutputStream(m_request.getCheckoutRevision(), m_outStrm);
			}
			catch (IOException e)
			{
				CacheAgentClient.log("CacheAgentReceiver.startFile(): Error starting check-out: " + e);
				abortTransfer();
				return e;
			}

			return null;
		}

		/**
		 * Rewrites line endings: each CR is written as the single target byte, and the next 1, 2
		 * or 4 bytes are dropped, sized by the encoding detected on the first write. Example for
		 * single-byte text with an LF target: "a\r\nb" becomes "a\nb". The byte is "\r" for a CR
		 * target and "\n" otherwise.
		 */
		private static final class EOLOutputStream extends FilterOutputStream
		{
			private byte	m_eol;
			private String  m_rqdEOL;
			private boolean m_1byte;
			private boolean m_2bytes;
			private boolean m_4bytes;
			private int		m_eat;

			public EOLOutputStream(OutputStream stream, String eol)
					throws IOException
			{
				super(stream);
				this.m_rqdEOL = eol;
				this.m_eat	  = 0;
				this.m_eol	  = -1;
			}

			/**
			 * @see java.io.FilterOutputStream#write(byte[], int, int)
			 */
			public void write(byte[] b, int off, int len)
					throws IOException
			{
				// The encoding is detected once, from the first block. FilterOutputStream's block
				// write then sends every byte through write(int), where the rewriting happens.
				if (m_eol == -1)
				{
					Encoding encoding = FileUtils.getEncoding(b, len);
					m_1byte = ((encoding.getRegisteredID() == Encoding.US_ASCII.getRegisteredID()) ||
							(encoding.getRegisteredID() == Encoding.UTF_8.getRegisteredID()));
					m_2bytes = ((encoding.getRegisteredID() == Encoding.UTF_16BE.getRegisteredID()) ||
							   (encoding.getRegisteredID() == Encoding.UTF_16LE.getRegisteredID()));
					m_4bytes = ((encoding.getRegisteredID() == Encoding.UTF_32BE.getRegisteredID()) ||
							   (encoding.getRegisteredID() == Encoding.UTF_32LE.getRegisteredID()));
					m_eol = (m_rqdEOL.equals("\r")) ? ((byte)'\r') : ((byte)'\n');
				}

				super.write(b, off, len);
			}

			/**
			 * @see java.io.FilterOutputStream#write(int)
			 */
			public void write(int b)
					throws IOException
			{
				// Bytes still to drop after the last CR; they are counted down one per byte
				// written.
				if (m_eat != 0)
				{
					--m_eat;
					return;
				}

				if (b == '\r')
				{
					if (m_1byte)
						m_eat = 1;
					else if (m_2bytes)
						m_eat = 2;
					else if (m_4bytes)
						m_eat = 4;

					out.write(m_eol);
				}
				else
					out.write(b);
			}
		}

		private String getEOLChars()
		{
			String eol = m_request.getEOLString();

			if ("\r\n".equals(eol))
				return null;
			else
				return eol;
		}

		private boolean getUpdateStatus()
		{
			return m_request.getOptions().getUpdateStatus();
		}

		/**
		 * On success m_tempFile is cleared, so a later abortTransfer cannot delete the moved file.
		 */
		private boolean transferContent()
		{
			java.io.File stFile = m_request.getResolvedFile();

			boolean bTransferred = transferContent(m_tempFile, stFile);

			if (bTransferred)
				m_tempFile = null;

			return bTransferred;
		}

		private boolean transferContent(java.io.File srcFile, java.io.File destFile)
		{
			try
			{
				if (renameOrCopyFile(srcFile, destFile, false))
					return true;
				else
				{
					CacheAgentClient.log("CacheAgentReceiver.transferContent(): Failed to save to \"" +
									 destFile.getCanonicalPath() + "\".");
					abortTransfer();
					return false;
				}
			}
			catch (IOException e)
			{
				CacheAgentClient.log("CacheAgentReceiver.transferContent(): Error renaming temp file: " +
								 e);
				abortTransfer();
			}

			return false;
		}

		/**
		 * @return true if the temporary file was created.
		 */
		private boolean createTempFile()
		{
			// The temp file goes in the target's own folder, with up to ten mkdirs attempts for
			// missing folders, so the final move can be a rename. Stream checkouts use the system
			// temp folder instead. In the folder case only a name is chosen here; the file appears
			// when startFile opens it.
			try
			{
				if (!m_request.useCheckoutToStream())
				{
					String tmpDir = m_request.getResolvedFile().getParent();

					java.io.File tmpNdx = new java.io.File(tmpDir);
					int retry = 0;
					while ((!tmpNdx.exists()) && (retry < 10) && (!tmpNdx.mkdirs()))
						retry++;
					if (!tmpNdx.exists())
					{
						CacheAgentClient.log("CacheAgentReceiver.createTempFile(): " +
											 "Could not create parent folders: "+tmpDir);
						return false;
					}
					m_tempFile = createTempFile("~stmpxco", ".tmp", tmpNdx);
				}
				else
					m_tempFile = java.io.File.createTempFile("~stmpxco", ".tmp");
				
				return true;
			}
			catch (IOException e)
			{
				CacheAgentClient.log("CacheAgentReceiver.createTempFile(): " +
								 e);
				return false;
			}
		}

		/**
		 * Closes the chain and deletes the temp file. Once both fields are null, further calls do
		 * nothing.
		 */
		void abortTransfer()
		{
			if (m_outStrm != null)
			{
				try
				{
					m_outStrm.close();
				}
				catch (IOException e)
				{
				}

				m_outStrm = null;
			}

			if (m_tempFile != null)
			{
				if (m_tempFile.exists())
					m_tempFile.delete();

				m_tempFile = null;
			}
		}

		private static int m_nCounter  = -1;  // -1 until seeded with a random start value
		private static final Object m_counter_sync = new Object();

		private static final Object tmpFileLock = new Object();

		/**
		 * Names are prefix + counter + suffix, using one process-wide counter that starts at a
		 * random value from 0 to 65535 and is incremented under m_counter_sync. Example: a start
		 * of 4660 gives "~stmpxco4660.tmp", then "~stmpxco4661.tmp".
		 */
		private java.io.File generateFile(String prefix, String suffix, java.io.File directory)
				throws IOException
		{
			int nNdx;

			synchronized (m_counter_sync)
			{
				if (m_nCounter == -1)
				{
					Random rand = new Random();
					m_nCounter = rand.nextInt() & 0xFFFF;// Start at a random number, using just the low-order word
				}
				nNdx = m_nCounter++;  // always increment to keep names unique
			}
			return new java.io.File(directory, prefix + Integer.toString(nNdx) + suffix);
		}

		/**
		 * Only logs odd arguments and goes on. A null suffix becomes ".tmp".
		 */
		private java.io.File createTempFile(String prefix, String suffix, java.io.File iNdx)
				throws IOException
		{
			if (prefix == null)
				CacheAgentClient.log("FileClientReceiver.createTempFile(), prefix=null");

			if (iNdx == null)
				CacheAgentClient.log("FileClientReceiver.createTempFile(), directory=null");

			if ((prefix != null) && (prefix.length() < 3))
				CacheAgentClient.log("FileClientReceiver.createTempFile(), prefix=\"" + prefix + "\".");

			if (suffix == null)
				suffix = ".tmp";

			java.io.File stLockFile = null;

			synchronized (tmpFileLock)
			{
				do
				{
					stLockFile = generateFile(prefix, suffix, iNdx);
				}
				while (stLockFile == null);
			}

			return stLockFile;
		}

		private byte[]	   m_itemData = null;
		private Hashtable  m_propMap = new Hashtable();

		/**
		 * Type codes from the second field of each property line; parseProperty chooses the value
		 * format from them.
		 */
		private static final int eLong	  = 1;
		private static final int eDouble  = 2;
		private static final int eTime	  = 3;
		private static final int eText	  = 4;
		private static final int eBlob	  = 5;
		private static final int eIDArray = 6;
		private static final int eInt64   = 8;
		private static final int eVariant = 9;

		/**
		 * @return true on success, false on failure
		 */
		private boolean populateProperties()
		{
			// Parses the received lines into m_propMap, then accepts the data only if its ClassID,
			// ID, RevisionNumber and ModifiedTime equal the requested item's. Every property that
			// cachePropertyValue allows is then stored into the item's cached object by pid and
			// removed from m_missedProperties. Empty data is treated as a miss.
			if (m_baos.size() == 0)
				return false;

			m_itemData = m_baos.toByteArray();

			int offset = 0;

			// Each call returns the offset just past its line's LF, so the loop ends at the end of
			// the data.
			while (offset < m_itemData.length)
				offset = parseProperty(offset);

			// Check to make sure that the ClassID matches the requested item's class.
			//
			Object idClass = m_propMap.get("ClassID");

			if (idClass == null)
			{
				CacheAgentClient.log("CSV file has no 'ClassID' line for item " + m_request.m_item.getID());
				return false;
			}

			int our_idClass = m_request.m_item.getType().getClassID();

			if (((Integer)idClass).intValue() != our_idClass)
			{
				CacheAgentClient.log("Item " + m_request.m_item.getID() + " CSV file ClassID should be " + our_idClass + " but is: " + (Integer)idClass);
				return false;
			}

			// Check to make sure that the ObjectID received matches the
			// requested item's ObjectID.
			//
			PropertyCollection pc         = m_request.m_item.getType().getProperties();
			// Map keys are pids written as decimal strings; a pid of 12 is looked up as "12".
			int                id_pid	  = pc.find("ID").getID();
			Object             id_objid   = m_propMap.get(Integer.toString(id_pid));

			if (id_objid == null)
			{
				CacheAgentClient.log("CSV file has no 'ObjectID' element for item " + m_request.m_item.getID());
				return false;
			}

			int our_id_objid = m_request.m_item.getObjectID();
			
			if (((Integer)id_objid).intValue() != our_id_objid)
			{
				CacheAgentClient.log("Item " + m_request.m_item.getID() + " CSV file ObjectID should be " + our_id_objid +" but is: "+(Integer)id_objid);
				return false;
			}


			// Next, make sure that we have a RevisionNumber and that it
			// matches the requested item's revision.
			//
			int    rev_pid     = pc.find("RevisionNumber").getID();
			Object rev_numobj  = m_propMap.get(Integer.toString(rev_pid));

			if (rev_numobj == null)
			{
				CacheAgentClient.log("CSV file has no 'RevisionNumber' property for item " + m_request.m_item.getID());
				return false;
			}

			int our_rev_numobj = m_request.m_item.getRevisionNumber();
			
			if (((Integer)rev_numobj).intValue() != our_rev_numobj)
			{
				CacheAgentClient.log("Item "+m_request.m_item.getID()+" CSV file RevisionNumber should be "+
									 our_rev_numobj+" but is: "+(Integer)rev_numobj);
				return false;
			}

			int pid_modTime = pc.find("ModifiedTime").getID();
			
			DateTime modTime    = (DateTime)m_propMap.get(Integer.toString(pid_modTime));

			if (modTime == null)
			{
				CacheAgentClient.log("CSV file has no 'ModifiedTime' property for item " + m_request.m_item.getID());
				return false;
			}

			if (!modTime.equals(m_request.m_item.getModifiedTime()))
			{
				CacheAgentClient.log("Item "+m_request.m_item.getID()+" CSV file ModifiedTime should be "+
						 		m_request.m_item.getModifiedTime().toISO8601String()+" but is: "+modTime.toISO8601String());
				return false;
			}

			// Get the item's cached data object
			//
			ViewMember.ViewMember_Data cachedObject = (ViewMember.ViewMember_Data)m_request.m_item.getCachedObject();

			// Enumerate the contents of the hashtable, and put each value into a slot by
			// its pid in the cached object's field array.
			//
			Object[] pidList = m_propMap.keySet().toArray();

			for (int i = 0; i < pidList.length; i++)
			{
				String key = (String)pidList[i];

				// ClassID has already been handled and can be skipped
				//
				if (key.equals("ClassID"))
					continue;

				try
				{
					// A non-numeric key throws NumberFormatException, which is logged, and that
					// property is skipped.
					int      pid  = new Integer(key);
					Property prop = pc.find(pid);

					if (cachePropertyValue(prop))
					{
						cachedObject.put(cachedObject.indexForPid(pid), prop.toValue(m_propMap.get(key)));

						// Remove this property. What is left in the keyset at the
						// end are the properties that were absent and need to be
						// loaded using a new request.
						//
						m_missedProperties.remove(prop);
					}
				}
				catch (RuntimeException e)
				{
					CacheAgentClient.log(e.getMessage());
				}
			}

			// Signal that we succeeded in populating the client item.
			//
			return true;
		}

		/**
		 * cachePropertyValue() -- Should the value of this property be cached?
		 */
		private boolean cachePropertyValue(Property prop)
		{
			// True when the property is in the list's cached set, or is named ID, RevisionNumber
			// or ModifiedTime. Example: "ID" is cached even when absent from the set; any other
			// name only when it is in the set.
			String fieldname = prop.getName();

			boolean coreproperty = !((m_requestList.m_CACachedProperties.get(prop) == null) &&
									 !(("ID".equals(fieldname)) ||
									   ("RevisionNumber".equals(fieldname)) ||
									   ("ModifiedTime".equals(fieldname))));

			return coreproperty;
		}

		/**
		 * @param startOffset
		 * @return the offset following the parsed property
		 */
		private int parseProperty(int startOffset)
		{
			// Reads one "<pid>,<type>,<value>" line starting at startOffset. The key of the line
			// at offset 0 is taken as exactly seven characters; later pids are digit runs. Values
			// that fail to parse are logged and left out. Example for a later line: "12,1,-5\n"
			// gives pid "12", type 1 and Integer -5, and returns the offset after the LF.
			int   offset = startOffset;
			Object   value;
			int type;

			// Each property line is <pid> "," <type> "," <value> NL.
			//
			// get PID
			//
			int pidOffset = offset;

			// The first line's key is "ClassID", which is seven characters long.
			//
			if (offset == 0)
				offset = 7;
			else
				while (offset < m_itemData.length && Character.isDigit((char)m_itemData[offset]))
					offset++;

			String pidStr      = new String(m_itemData, pidOffset, offset - pidOffset);

			while ((offset < m_itemData.length) &&
				   !Character.isDigit((char)m_itemData[offset]))
				offset++;

			int    typeCodeOffset = offset;

			while ((offset < m_itemData.length) &&
				   Character.isDigit((char)m_itemData[offset]))
				offset++;

			String typeCodeStr	= new String(m_itemData, typeCodeOffset, offset - typeCodeOffset);
			int    typeCode 		= Integer.parseInt(typeCodeStr);

			value = null;	// assume failure

			// skip to value section
			//
			if ((offset < m_itemData.length) && (m_itemData[offset] == ','))
				offset++;

			switch (typeCode)
			{
				case eLong:
					{
						int   valueOffset = offset;

						// the value may be negative
						if ((offset < m_itemData.length) &&
							(m_itemData[offset] == '-'))
							offset++;

						while ((offset < m_itemData.length) &&
							   Character.isDigit((char)m_itemData[offset]))
							offset++;

						try
						{
							String valStr = new String(m_itemData, valueOffset, offset - valueOffset);
							value = (valStr.length() == 0) ? null : new Integer(valStr);
						}
						catch (Exception e)
						{
							CacheAgentClient.log(e.getMessage());
							value = null;
						}

						break;
					}

				// Double and time values are Base64 of eight little-endian bytes holding the
				// double's bits; readLong rebuilds the long. For eTime that double is passed to
				// DateTime.
				case eDouble:
					{
						int   valueOffset = offset;

						while ((offset < m_itemData.length) &&
							   (m_itemData[offset] != '\n'))
							offset++;
						try
						{
							String   valueStr  = new String(m_itemData, valueOffset, offset - valueOffset);
							byte[]   valueData = Base64.decode(valueStr);
							long	 valLong   = readLong(valueData, 0);
							value = new Double(Double.longBitsToDouble(valLong));
						}
						catch (Exception e)
						{
							CacheAgentClient.log(e.getMessage());
							value = null;
						}

						break;
					}

				case eTime:
					{
						int   valueOffset = offset;

						while ((offset < m_itemData.length) &&
							   (m_itemData[offset] != '\n'))
							offset++;
						try
						{
							String valueStr  = new String(m_itemData, valueOffset, offset - valueOffset);
							byte[] valueData = Base64.decode(valueStr);
							long   valLong   = readLong(valueData, 0);
							value = new DateTime(Double.longBitsToDouble(valLong));
						}
						catch (Exception e)
						{
							CacheAgentClient.log(e.getMessage());
							value = null;
						}

						break;
					}

				// Text is length-prefixed as "<n>,<n bytes of UTF-8>", so it may contain LFs.
				// Example: "5,hello" gives "hello", and the offset moves past all five bytes
				// before looking for the line end.
				case eText:
					{
						int   lengthOffset = offset;

						while ((offset < m_itemData.length) &&
							   Character.isDigit((char)m_itemData[offset]))
							offset++;
						try
						{
							String cbTextStr = new String(m_itemData, lengthOffset, offset - lengthOffset);
							int	   cbText	 = Integer.parseInt(cbTextStr);
							offset++;	/* skip past comma separator */

							try
							{
								value = new String(m_itemData, offset, cbText, Encoding.UTF_8.getPlatformName());
							}
							catch (UnsupportedEncodingException e)
							{
								CacheAgentClient.log(e.getMessage());
							}

							offset += cbText;
						}
						catch (Exception e)
						{
							CacheAgentClient.log(e.getMessage());
							value = null;
						}

						break;
					}

				case eBlob:
					{
						int   valueSt = offset;

						while ((offset < m_itemData.length) &&
							   (m_itemData[offset] != '\n'))
							offset++;
						try
						{
							String blobstr = new String(m_itemData, valueSt, offset - valueSt);
							value = Base64.decode(blobstr);
						}
						catch (Exception e)
						{
							CacheAgentClient.log(e.getMessage());
							value = null;
						}

						break;
					}

				// "<count>,<id>,<id>...": the first number sizes the int array and the rest fill
				// it in order. Example: "3,7,8,9" gives {7, 8, 9}; an empty value stays null.
				case eIDArray:
					{
						int idArrOffset = offset;

						while ((offset < m_itemData.length) &&
							   (m_itemData[offset] != '\n'))
							offset++;
						try
						{
							String idarrstr = new String(m_itemData, idArrOffset, offset - idArrOffset);

							if (idarrstr.length() != 0)
							{
								String[] idarrstrBreakup = MPXClient.split(idarrstr,",");
								value = new int[new Integer(idarrstrBreakup[0]).intValue()];

								for (int j = 1; j < idarrstrBreakup.length; j++)
									((int[])value)[j - 1] = new Integer(idarrstrBreakup[j]).intValue();
							}
						}
						catch (Exception e)
						{
							CacheAgentClient.log(e.getMessage());
							value = null;
						}

						break;
					}

				case eInt64:
					{
						int   valueOffset = offset;

						// the value may be negative
						if ((offset < m_itemData.length) &&
							(m_itemData[offset] == '-'))
							offset++;

						while ((offset < m_itemData.length) &&
							   Character.isDigit((char)m_itemData[offset]))
							offset++;

						try
						{
							String valStr = new String(m_itemData, valueOffset, offset - valueOffset);
							value = (valStr.length() == 0) ? null : new Long(valStr);
						}
						catch (Exception e)
						{
							CacheAgentClient.log(e.getMessage());
							value = null;
						}

						break;
					}

				// "<count>,<type>,<lifetime>,<base64 value>,<code>,<status>": the first number
				// sizes the Variant array, and fields 1 to 5 fill slots 0 to 4 by position. Fields
				// after the fifth are ignored.
				case eVariant:
					{
						int   valueOffset = offset;

						while ((offset < m_itemData.length) &&
							   (m_itemData[offset] != '\n'))
							offset++;
						try
						{
							String varstr = new String(m_itemData, valueOffset, offset - valueOffset);
							if (varstr.length() != 0)
							{
								String[] varstrBreakup	= MPXClient.split(varstr,",");
								value = new Variant[new Integer(varstrBreakup[0]).intValue()];
								for (int j = 1; j < varstrBreakup.length; j++)
								{
									switch (j)
									{
										case 1:     /* type */
											((Variant[])value)[j - 1] = new Variant(varstrBreakup[j]);
											break;

										case 2:     /* lifetime */
										{
											// Only a leading minus and the digits after it are
											// used; for "42s" the lifetime is 42.
											int cbPos = 0;

											if (varstrBreakup[j].length() > 0 && varstrBreakup[j].charAt(0) == '-')
												cbPos++;

											while (cbPos < varstrBreakup[j].length() &&
												   Character.isDigit(varstrBreakup[j].charAt(cbPos)))
												cbPos++;

											try
											{
												String varstrBreakupNum = varstrBreakup[j].substring(0, cbPos);
												Long lifetime = (varstrBreakupNum.length() == 0) ? null : new Long(varstrBreakupNum);
												((Variant[])value)[j - 1] = new Variant(lifetime.longValue());
											}
											catch (Exception e)
											{
												CacheAgentClient.log(e.getMessage());
												value = null;
											}

											break;
										}

										case 3:     /* value */
										{
											((Variant[])value)[j - 1] = new Variant(Base64.decode(varstrBreakup[j]));
											break;
										}

										case 4:     /* code */
										case 5:     /* status */
										{
											int cbCur = 0;

											if (varstrBreakup[j].length() > 0 && varstrBreakup[j].charAt(0) == '-')
												cbCur++;

											while (cbCur < varstrBreakup[j].length() &&
												   Character.isDigit(varstrBreakup[j].charAt(cbCur)))
												cbCur++;

											try
											{
												String varstrBreakupNum = varstrBreakup[j].substring(0, cbCur);
												Integer varInteger = (varstrBreakupNum.length() == 0) ? null : new Integer(varstrBreakupNum);
												((Variant[])value)[j - 1] = new Variant(varInteger.intValue());
											}
											catch (Exception e)
											{
												CacheAgentClient.log(e.getMessage());
												value = null;
											}

											break;
										}
									}
								}
							}
						}
						catch (Exception e)
						{
							CacheAgentClient.log(e.getMessage());
							value = null;
						}

						break;
					}

				// An unknown type code skips to the line end, and with no value the pid is not
				// stored.
				default:
					{
						CacheAgentClient.log("Skipping property ID " + pidStr + " with unknown typecode: " + typeCode);

						while ((offset < m_itemData.length) &&
							   (m_itemData[offset] != '\n'))
							offset++;
						break;
					}
			}

			if (value != null)
				m_propMap.put(pidStr, value);
			else
				CacheAgentClient.log("Skipping property ID " + pidStr + " with missing/null value: ");

			while ((offset < m_itemData.length) &&
				   (m_itemData[offset] != '\n'))
				offset++;

			// Steps past the LF. For a last line without one, this moves past the end of the data,
			// which ends the loop in populateProperties.
			offset++;
			return offset;
		}

		/**
		 * Little-endian: the byte at offset is the lowest. Example: 01 00 00 00 00 00 00 00 gives
		 * 1, and 00 01 00 00 00 00 00 00 gives 256.
		 */
		private static long readLong(byte[] bytes, int offset)
		{
			return ((0xFFL & bytes[offset++]) << 0)
				   + ((0xFFL & bytes[offset++]) << 8)
				   + ((0xFFL & bytes[offset++]) << 16)
				   + ((0xFFL & bytes[offset++]) << 24)
				   + ((0xFFL & bytes[offset++]) << 32)
				   + ((0xFFL & bytes[offset++]) << 40)
				   + ((0xFFL & bytes[offset++]) << 48)
				   + ((0xFFL & bytes[offset++]) << 56);
		}
	}

	/**
	 * In the same folder with bSync false, an existing target is made writable and deleted, then
	 * the source is renamed; a failed delete returns false. Otherwise the content is copied with a
	 * 64 KiB buffer, the source is left in place, and the copy gets the source's modification
	 * time.
	 */
	static boolean renameOrCopyFile(java.io.File src, java.io.File dest, boolean bSync) throws IOException
	{
		if (!bSync && src.getParent().equals(dest.getParent()))
		{
			//	File is in the same directory; perform rename
			//
			if (dest.exists())
			{
				if (!Platform.getFileWritable(dest))
					Platform.setFileWritable(dest, true);

				if (!dest.delete())
				{
					CacheAgentClient.log("CacheAgentReceiver.renameOrCopyFile(): Could not delete file: " +
										 dest.getCanonicalPath());

					return false;
				}
			}

			return src.renameTo(dest);
		}
		else
		{
			//	Otherwise copy the content
			//
			boolean retval = false;

			FileInputStream fis = null;
			FileOutputStream fos = null;

			try
			{
				fis = new FileInputStream(src);
				fos = new FileOutputStream(dest);
				StreamUtils.bufferedTransfer(fis, fos, (64*1024));
				retval = true;
			}
			finally
			{
				try
				{
					if (fis != null)
					{
						fis.close();
						fis = null;
					}
				}
				catch (IOException e)
				{
					fis = null;
				}

				try
				{
					if (fos != null)
					{
						fos.close();
						fos = null;
					}
				}
				catch (IOException e)
				{
					fos = null;
				}

				// Runs after both streams are closed, even when the copy threw.
				dest.setLastModified(src.lastModified());
			}
			return retval;
		}

	}

	/**
	 * CacheAgentFinder class implements the process of finding the caching
	 * agent.
	 */
	private static final class CacheAgentFinder
	{
		private static final int CONNECT_TIMEOUT_SECS = 3;

		/**
		 * Ping times that differ by less than this many milliseconds count as equal, so root
		 * status decides between the two agents.
		 */
		private static final long NEGLIGIBLE_TIME_DIFFERENCE = 3;
		private Vector m_caVector = null;
		private String[] m_localIPAddresses;
		/**
		 * Ping results by host name, so one sort pings each host only once unless the stored value
		 * is -1. Cleared after each sort.
		 */
		private Hashtable m_pingTimesForCacheAgents = new Hashtable();

		/**
		 * Collects every IP address of the local host name for localHostProximity. An unknown
		 * local host is turned into the exception that nwSDKRE returns, which is thrown.
		 */
		private CacheAgentFinder()
		{
			try
			{
				InetAddress[] localHostAddrs = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
				m_localIPAddresses = new String[localHostAddrs.length];

				for (int i = 0; i < localHostAddrs.length; i++)
					m_localIPAddresses[i] = localHostAddrs[i].getHostAddress();
			}
			catch (UnknownHostException e)
			{
				throw new ProtocolException.CommandExceptionEx().nwSDKRE(null, e.getMessage());
			}
		}

		/**
		 * Returns:
		 * -1 ca1 is closer to this client than ca2
		 * 1 ca2 is closer to this client than ca1
		 * 0 ca1 and ca2 are at the same distance
		 */
		private int compareHostAddress(CacheAgentInfo ca1, CacheAgentInfo ca2, Server server)
		{
			// Orders by address proximity first. On a tie, it compares ping times: under 3 ms
			// apart, a non-root agent is preferred; a failed ping (-1) ranks last; otherwise the
			// lower ping comes first. Each comparison that needs a ping builds short-lived clients
			// for both agents.
			int localDistance1 = localHostProximity(ca1);
			int localDistance2 = localHostProximity(ca2);

			if (localDistance1 < localDistance2)
				return -1;

			if (localDistance1 > localDistance2)
				return 1;

			CacheAgentClient client1 = new CacheAgentClient(server, ca1, 0);
			CacheAgentClient client2 = new CacheAgentClient(server, ca2, 0);

			Long ping1 = (Long)m_pingTimesForCacheAgents.get(ca1.getHostName());

			if ((ping1 == null) || (ping1.longValue() == -1))
			{
				ping1 = client1.getPingTimeForCacheAgent();
				m_pingTimesForCacheAgents.put(ca1.getHostName(), ping1);
			}

			Long ping2 = (Long)m_pingTimesForCacheAgents.get(ca2.getHostName());

			if ((ping2 == null) || (ping2.longValue() == -1))
			{
				ping2 = client2.getPingTimeForCacheAgent();
				m_pingTimesForCacheAgents.put(ca2.getHostName(), ping2);
			}

			// Example: pings of 10 and 12 ms differ by 2, so if only ca1 is a root agent, 1 is
			// returned and ca2 sorts first. Pings of 10 and 20 return -1.
			if (Math.abs(ping1.longValue() - ping2.longValue()) < NEGLIGIBLE_TIME_DIFFERENCE)
			{
				if (!ca1.isRootCA() && ca2.isRootCA())
					return -1;

				if (ca1.isRootCA() && !ca2.isRootCA())
					return 1;
			}



			if ((ping1.longValue() == -1) && (ping2.longValue() == -1))
				return 0;

			if (ping1.longValue() == -1)
				return 1;

			if (ping2.longValue() == -1)
				return -1;

			if (ping1 < ping2)
				return -1;

			if (ping1 > ping2)
				return 1;

			return 0;
		}

		/**
		 * Finds the caching agents known to the MPX client, sorted by their
		 * proximity to this client machine.
		 */
		private CacheAgentInfo[] findAvailableCacheAgents(Server server, MPXClient mpxClient)
				throws MPXException
		{
			// Returns null when there is no client or no agent is known; otherwise the agents
			// sorted nearest first.
			if (mpxClient == null)
				return null;

			m_caVector = mpxClient.findCacheAgents(server);

			if ((m_caVector == null) || (m_caVector.size() == 0))
				return null;

			CacheAgentInfo[] cas = (CacheAgentInfo[])m_caVector.toArray(new CacheAgentInfo[m_caVector.size()]);

			sortCacheAgentList(cas, server);

			m_pingTimesForCacheAgents.clear();
			return cas;
		}

		/**
		 * Computes the distance (0 to 4) between the cache agent's addresses
		 * and the local host IP addresses.
		 */
		private int localHostProximity(CacheAgentInfo ca)
		{
			int		minDistance = 4;
			String  addrStr	 = ca.getAddresses();

			// check all cache agent addresses, and compare with all host addresses
			//
			while (addrStr.length() > 0)
			{
				String address = null;
				int    caIndex = addrStr.indexOf(",");

				if (caIndex == -1)
				{
					address = addrStr;
					addrStr = "";
				}
				else
				{
					address = addrStr.substring(0, caIndex);
					addrStr = addrStr.substring(caIndex + 1);
				}

				// check for exact match
				//
				for (int i = 0; i < m_localIPAddresses.length; i++)
				{
					if (m_localIPAddresses[i].equals(address))
						return 0;
				}

				// Check for addresses with same prefix (match each group of digits
				// separated by '.')
				//
				for (int i = 0; i < m_localIPAddresses.length; i++)
				{
					int distance = 0;
					int letterNdx = 0;

					// Count the number of matching digit groups and compute the
					// 'distance' of this cache agent address.
					//
					while ((letterNdx < m_localIPAddresses[i].length()) &&
							(letterNdx < address.length()) &&
							(address.charAt(letterNdx) == m_localIPAddresses[i].charAt(letterNdx)))
					{
						if (address.charAt(letterNdx) == '.')
							distance++;

						letterNdx++;
					}

					distance = 4 - distance;

					// Now we check the distance against our lowest known distance.
					// If it's lower, save it, so we can return it at the end.
					//
					if (distance < minDistance)
						minDistance = distance;
				}
			}

			return minDistance;
		}

		/**
		 * Sort the list of cache agents in order of increasing distance from the local computer.
		 */
		private void sortCacheAgentList(CacheAgentInfo[] cas, Server server)
		{
			// Insertion sort using compareHostAddress. A swap moves the agent left until its left
			// neighbour is no farther away.
			if (cas.length < 2)
				return;


			for (int i = 1; i < cas.length; i++)
			{
				if (compareHostAddress(cas[i - 1], cas[i], server) > 0)
				{
					int j = i;

					do
					{
						CacheAgentInfo temp = cas[j];
						cas[j] = cas[j - 1];
						cas[j - 1] = temp;
					}
					while ((--j > 0) && (compareHostAddress(cas[j - 1], cas[j], server) > 0));
				}
			}
		}

		/**
		 * Ping the caching agent.  We simply try to connect to the caching
		 * agent and then close this connection, if we can connect.
		 */
		static boolean pingCacheAgent(String caAddress, int port)
		{
			// Success means only that a connection opened within three seconds; it is closed at
			// once.
			Socket connection = null;

			try
			{
				connection = SocketUtils.connectWithTimeout(caAddress, port, CONNECT_TIMEOUT_SECS);

				return true;
			}
			catch (IOException e)
			{
				return false;
			}
			finally
			{
				if (connection != null)
				{
					try
					{
						connection.close();
					}
					catch (IOException e)
					{
					}

					connection = null;
				}
			}
		}
	}

	/**
	 * Writes nothing until setLog installs a stream. Any failure while printing is caught, so
	 * logging cannot interrupt a fetch.
	 */
	static void log(String text)
	{
		if (g_logOut != null)
		{
			try
			{
				try
				{
					g_logOut.println(text);
				}
				catch (Throwable e)
				{
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * One stream serves every client in the process; null turns logging off.
	 */
	static void setLog(PrintStream stream)
	{
		g_logOut = stream;
	}
}
