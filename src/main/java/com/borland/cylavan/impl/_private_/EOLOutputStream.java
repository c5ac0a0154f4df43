/*
 * Rewrites line endings as bytes pass through: LF, CR LF and a lone CR each become the EOL string
 * given to the constructor, encoded as US-ASCII. A CR is held back until the next byte shows
 * whether an LF follows, so close must run to emit the ending for a trailing CR.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.util.Encoding;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class EOLOutputStream
  extends FilterOutputStream
{
  public EOLOutputStream(OutputStream out, String eolString)
    throws IOException
  {
    super(out);
    m_eol = eolString.getBytes(Encoding.US_ASCII.getPlatformName());
  }
  
  /**
   * Array writes inherited from FilterOutputStream arrive here one byte at a time. Example with a
   * CR LF ending: a, CR, b gives a, EOL, b; a, CR, LF, b gives a, EOL, b, with one EOL for the
   * pair; two CRs in a row give two EOLs.
   */
  public void write(int b)
    throws IOException
  {
    // Line feeds and lone carriage returns become the configured EOL.
    if (b == '\n')
      out.write(m_eol);
    else if (b == '\r')
    {
      if (m_last == '\r')
        out.write(m_eol);
    }  // Swallow carriage returns.
    else
    {
      if (m_last == '\r')
        out.write(m_eol);
      out.write(b);
    }
    m_last = b;
  }
  
  public void close()
    throws IOException
  {
    // A trailing carriage return still needs its EOL.
    if (m_last == '\r')
    {
      out.write(m_eol);
      out.flush();
    }
    super.close();
  }
  
  private byte[]    m_eol = null;
  private byte[]    m_tmp = new byte[1];
  private int       m_last = -1;
}
