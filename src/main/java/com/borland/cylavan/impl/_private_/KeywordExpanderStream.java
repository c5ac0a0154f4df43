package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.File;
import com.borland.cylavan.impl.HistoryLine;
import com.borland.cylavan.impl.User;
import com.borland.cylavan.impl.util.DateTimeFormat;
import com.borland.cylavan.util.Encoding;

import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

/**
 * An <code>OutputStream</code> that expands keywords on the way to a file.
 *
 */
class KeywordExpanderStream extends OutputStream {
  /**
   * A line longer than this is processed in pieces, so a keyword split across the boundary is
   * written without expansion.
   */
  static final int g_cbMaxLineLength = 4096;
  static DateTimeFormat g_localFormat = DateTimeFormat.getLocalDateTimeInstance();
  static DateFormat g_utcFormat;

  static {
    SimpleTimeZone zone = new SimpleTimeZone(0, "GMT");
    g_utcFormat = new SimpleDateFormat("yyyy'-'MM'-'dd' 'HH':'mm':'ss'Z'");
    // The zone has offset 0, so the literal 'Z' appended by the pattern matches the printed time.
    g_utcFormat.setTimeZone(zone);
  }

  OutputStream m_outStrm = null;
  File m_stFile = null;
  boolean m_bExpanding = true;
  byte[] m_bytebuffer = new byte[g_cbMaxLineLength];
  int m_cbLineLength = 0;
  StringBuffer m_charbuffer = new StringBuffer();
  String m_encodingName = Encoding.getDefaultPlatformEncoding().getName();
  String m_modifiedBy = null;
  String m_fileName = null;
  boolean m_bWarnedLog = false;
  boolean m_bSawCRLast = false;
  boolean m_bSawDollar = false;

  /**
     Initializes the <code>KeywordExpanderStream</code> and allows
     the developer to setup the keyword to be inserted.

     @param strm the stream to which data is written.  This stream is called with the keyword expanded data
     @param file the File on whose behalf the keyword expansion is being performed.  This File is used to gather
     the values to be inserted into the keywords.
   */
  public KeywordExpanderStream(OutputStream strm, File file) {
    m_outStrm = strm;
    m_stFile = file;
    // The modifier's name is looked up once here and reused for every Author, Header, Id and
    // History expansion.
    m_modifiedBy = m_stFile.getServer().getUser(m_stFile.getModifiedBy()).getName();

    try {
      m_fileName = m_stFile.getLocalName();
    } catch (IOException e) {
      // Not in the view, so it's just the same as getName() anyway...
      m_fileName = m_stFile.getName();
    }
  }

  /**
     Expands any keywords in the pending line, then closes the
     destination stream.
   */
  public void close() throws IOException {
    // Runs a last line that has no line ending through expansion before the destination is closed.
    if (m_cbLineLength > 0) {
      checkForKeyword();
    }
    m_outStrm.close();
  }

  /* (non-Javadoc)
@see java.io.OutputStream#flush()
   */
  public void flush() throws IOException {
    // Bytes held for the current line are not written here; only close or the next line ending
    // sends them on.
    m_outStrm.flush();
  }

  /* (non-Javadoc)
@see java.io.OutputStream#write(byte[])
   */
  public void write(byte[] b) throws IOException {
    for (int i = 0; i < b.length; i++)
      processByte(b[i]);
  }

  /* (non-Javadoc)
@see java.io.OutputStream#write(int)
   */
  public void write(int value) throws IOException {
    processByte((byte) value);
  }

  /* (non-Javadoc)
@see java.io.OutputStream#write(byte[], int, int)
   */
  public void write(byte[] b, int off, int len) throws IOException {
    for (int i = off; i < off + len; i++)
      processByte(b[i]);
  }

  /**
     Called to process a single byte from the incoming stream.

     @param b value to process
     @throws IOException if the underlying stream throws an exception
   */
  private void processByte(byte b) throws IOException {
    // After $NoKeywords$ is seen, every later byte goes straight through unchanged.
    if (!m_bExpanding) {
      m_outStrm.write(b);
      return;
    }

    if (m_cbLineLength >= m_bytebuffer.length) {
      // If we have filled the buffer, we must process whatever we have so far
      checkForKeyword();  // Process whatever keywords we can
      addByteToBuffer(b);
    } else {
      // A CR followed by LF stays in one buffer so the line ending is seen whole; a CR followed by
      // anything else ends the line on its own.
      if (m_bSawCRLast) {
        if (b == '\n') {
          addByteToBuffer(b);  // Include the CR-LF in the same buffer
          checkForKeyword();
        } else { // The last character was a CR, but we didn't see a LF next
          checkForKeyword();  // Process any keywords we have so far...
          addByteToBuffer(b);
        }
      } else if (b == '\n') {
        addByteToBuffer(b);
        checkForKeyword();
      } else {
        addByteToBuffer(b);
      }
    }
  }

  /**
     Helper method used for processing Bytes
     @param b value to process
   */
  private void addByteToBuffer(byte b) {
    // m_bSawDollar stays set until the line is handled, while m_bSawCRLast reflects only the most
    // recent byte.
    m_bytebuffer[m_cbLineLength++] = b;
    if (b == '$') m_bSawDollar = true;
    m_bSawCRLast = b == '\r';
  }

  /**
     Checks the buffer for any keywords, then writes it to the output
     stream.
   */
  private void checkForKeyword() throws IOException {
    if (m_cbLineLength == 0) return;

    if (!m_bSawDollar) {
      // Never saw a dollar sign, so write the line immediately:
      m_outStrm.write(m_bytebuffer, 0, m_cbLineLength);
      m_cbLineLength = 0;
      return;
    } else {
      m_charbuffer.setLength(0);
      // The line is decoded with the platform's default encoding, and any rewritten text is
      // encoded back with the same one.
      m_charbuffer.append(new String(m_bytebuffer, 0, m_cbLineLength, m_encodingName));
      String current = m_charbuffer.toString();
      // Only the first keyword on a line is examined; any later $...$ on the same line is written
      // as it stands.
      int dollar1 = current.indexOf("$");
      int dollar2 = current.indexOf("$", dollar1 + 1);
      int colon = current.indexOf(":", dollar1 + 1);

      if (dollar1 < 0 || (dollar2 < 0 && colon < 0)) {
        // Didn't see the end of the keyword.  Continue.
        m_outStrm.write(m_bytebuffer, 0, m_cbLineLength);
        m_cbLineLength = 0;
        m_bSawDollar = false;
        return;
      }

      String value = "";
      String keyword;
      // The keyword ends at a colon that comes before the closing $. Old text from the colon up to
      // the $ is deleted so the new value replaces it. With getRevisionNumber returning 12,
      // "$Revision: 12 $" becomes "$Revision$" and then "$Revision: 13$".
      if (colon >= 0 && (dollar2 <= 0 || colon <= dollar2))
        if (colon > 0 && colon < dollar2) {
          m_charbuffer.delete(colon, dollar2);
          dollar2 = colon;
          keyword = m_charbuffer.substring(dollar1 + 1, colon);
        } else
          keyword = m_charbuffer.substring(dollar1 + 1, colon);
      else
        keyword = m_charbuffer.substring(dollar1 + 1, dollar2);

      boolean history = false;
      // Keywords guarded by dollar2 > 0 need a closing $; without one they fall through to the
      // unchanged write at the end.
      if (keyword.equals("Author") && dollar2 > 0) {
        value = m_modifiedBy;
        m_charbuffer.insert(dollar2, new StringBuffer().append(": ").append(value).toString());
      } else if (keyword.equals("Date") && dollar2 > 0) {
        value = g_localFormat.format(m_stFile.getModifiedTime());
        m_charbuffer.insert(dollar2, new StringBuffer().append(": ").append(value).toString());
      } else if (keyword.equals("DateUTC") && dollar2 > 0) {
        Date date = m_stFile.getModifiedTime().toJavaDate();
        value = g_utcFormat.format(date);
        m_charbuffer.insert(dollar2, new StringBuffer().append(": ").append(value).toString());
      } else if (keyword.equals("Folder") && dollar2 > 0) {
        value = m_stFile.getParentFolderName();
        m_charbuffer.insert(dollar2, new StringBuffer().append(": ").append(value).toString());
      } else if (keyword.equals("Header") && dollar2 > 0) {
        value = g_localFormat.format(m_stFile.getModifiedTime());
        m_charbuffer.insert(dollar2,
            new StringBuffer().append(": ").append(m_fileName).append(", ").append(m_stFile.getRevisionNumber() + 1).append(", ").
            append(value).append(", ").append(m_modifiedBy).toString());
      } else if (keyword.equals("HeaderUTC") && dollar2 > 0) {
        Date date = m_stFile.getModifiedTime().toJavaDate();
        value = g_utcFormat.format(date);
        m_charbuffer.insert(dollar2,
                new StringBuffer().append(": ").append(m_fileName).append(", ").append(m_stFile.getRevisionNumber() + 1).append(", ").
                append(value).append(", ").append(m_modifiedBy).toString());
      } else if (keyword.equals("History") && (dollar2 < 0 || colon < 0)) {
        if (colon < 0) m_charbuffer.setCharAt(dollar2, ':');// Add a colon instead
        // Wait until the end of keyword expansion to expand Log and History keywords.
        // Just remember the position, and process them later...
        history = true;
      } else if (keyword.equals("Id") && dollar2 > 0) {
        Date date = m_stFile.getModifiedTime().toJavaDate();
        value = g_utcFormat.format(date);
        m_charbuffer.insert(dollar2,
            new StringBuffer().append(": ").append(m_fileName).append(",v ").append(m_stFile.getDotNotation()).append(", ").
            append(value).append(", ").append(m_modifiedBy).toString());
      } else if (keyword.equals("Locker") && dollar2 > 0) {
        int lockerID = m_stFile.getLocker();
        // A locker ID of -1 means the file is not locked, so an empty value is inserted.
        if (lockerID == -1)
          m_charbuffer.insert(dollar2, ": ");
        else {
          User locker = m_stFile.getServer().getUser(lockerID);
          String lockerName = locker.getName();
          m_charbuffer.insert(dollar2, new StringBuffer().append(": ").append(lockerName).toString());
        }
      } else if (keyword.equals("Log") || keyword.startsWith("Log[") || keyword.equals("LogUTC") || keyword.startsWith("LogUTC[")) {
        // The warning is printed at most once per stream. The line itself is still written, minus
        // any text that stood between its colon and closing $.
        if (!m_bWarnedLog) {
          System.out.println(new StringBuffer().append("Warning: 'Log' keyword ignored in file: ").append(m_stFile.getFullName()).
                             toString());
          m_bWarnedLog = true;
        }
        // Historical Log keyword is ignored.  The new HistoryKeyword
        // replaces this.
      } else if (keyword.equals("NoKeywords") && colon < 0) {
        // The line holding $NoKeywords$ is written as it is; only the bytes after it skip
        // expansion.
        m_bExpanding = false; // stop expanding keywords
      } else if (keyword.equals("Project") && dollar2 > 0) {
        value = m_stFile.getView().getProject().getName();
        m_charbuffer.insert(dollar2, new StringBuffer().append(": ").append(value).toString());
      } else if (keyword.equals("Revision") && dollar2 > 0) {
        m_charbuffer.insert(dollar2, new StringBuffer().append(": ").append(m_stFile.getRevisionNumber() + 1).toString());
      } else if (keyword.equals("Subproject") && dollar2 > 0) {
        value = m_stFile.getParentFolder().getName();
        m_charbuffer.insert(dollar2, new StringBuffer().append(": ").append(value).toString());
      } else if (keyword.equals("Workfile") && dollar2 > 0) {
        m_charbuffer.insert(dollar2, new StringBuffer().append(": ").append(m_fileName).toString());
      } else {
        // An unrecognised keyword or a missing terminator writes the original bytes, so the colon
        // deletion above is discarded.
        m_outStrm.write(m_bytebuffer, 0, m_cbLineLength);
        m_cbLineLength = 0;
        return;
      }

      m_outStrm.write(m_charbuffer.toString().getBytes(m_encodingName));
      if (history)
        expandHistoryKeyword(dollar1, colon < 0);
      m_cbLineLength = 0;
      m_bSawDollar = false;
    }
  }

  /**
     Handles '$History[:].[:]$' expansion
   */
  private void expandHistoryKeyword(int dollarPos, boolean bColonExists) throws IOException {
    String prefix = m_charbuffer.substring(0, dollarPos);
    int idx = m_charbuffer.length() - 1;
    // CRLF is used when the line has no ending of its own, as with a last line flushed by close or
    // a line cut at the buffer limit.
    String terminator = "\r\n";        // Use CRLF by default
    if (m_charbuffer.charAt(idx) == '\n') {
      if (m_charbuffer.charAt(idx - 1) != '\r')
        terminator = "\n";           // Not a CRLF
    } else if (m_charbuffer.charAt(idx) == '\r')
      terminator = "\r";           // Just CR
    HistoryLine hl = new HistoryLine();
    hl.setVersion(m_stFile.getContentVersion());
    hl.setViewName(m_stFile.getView().getName());
    hl.setDotNotation(m_stFile.getDotNotation());
    hl.setDateTime(m_stFile.getModifiedTime());
    hl.setAuthor(m_modifiedBy);
    hl.setComment(m_stFile.getComment());
    String s = hl.format(prefix, terminator);
    m_outStrm.write(s.getBytes(m_encodingName));
    // For the "$History$" form a closing line of prefix plus "$" follows the entry; for
    // "$History:" nothing more is written.
    if (bColonExists)
      m_outStrm.write(new StringBuffer().append(prefix).append("$").append(terminator).toString().getBytes(m_encodingName));
  }
}
