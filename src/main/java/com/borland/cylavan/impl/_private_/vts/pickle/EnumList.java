/*
 * Holds an enumerated value list as parallel arrays indexed by position, with a code, a text ID
 * and display text for each entry. Lists come from given arrays, from another list, or from a
 * Command through read and readGuts, and writeGuts sends codes, text IDs and texts back. Equality
 * and hashing use only codes and text IDs, so lists that differ only in text compare equal.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;

public class EnumList {
  private int[] m_IDs;
  private int[] m_flags;
  private int[] m_codes;
  private int[] m_textIDs;
  private String[] m_texts;
  private int m_languageCode;
  private int m_defaultIndex;

  EnumList(int size, int[] codes, int[] textIDs, String[] texts) {
    m_textIDs = textIDs;
    m_texts = texts;

    if (codes == null) {
      // Without codes, each position is its own code, so size 3 gives {0, 1, 2}. Math.max stops a
      // negative size from throwing on allocation, and the loop then runs zero times.
      m_codes = new int[Math.max(size, 0)];
      for (int i = 0; i < size; i++) {
        m_codes[i] = i; // support old implementation which has no codes - codes are (0:n)
      }
    } else {
      m_codes = codes; // from new implementation, explicit code values
    }
  }


  EnumList(EnumList enl) {
  	// The arrays are shared, not copied, so setAt on either list shows in both.
  	m_codes = enl.getCodes();
    m_texts = enl.getTexts();
    m_textIDs = enl.getTextIDs();
  }
  
  EnumList() {
  }
  
  /**
   * Override Object equals
   */
  public boolean equals(Object target) {
    if (target == null || !(target instanceof EnumList)) {
      return false;
    }

    EnumList targetList = (EnumList)target;

    int nCodes = m_codes.length;
    if (nCodes != targetList.getCodes().length) {
      return false;
    }
    
    // Position order matters, so the same codes in a different order compare unequal.
    for (int ii = 0; ii < nCodes; ii++) {
      if (m_codes[ii] != targetList.getCodes()[ii] || m_textIDs[ii] != targetList.getTextIDs()[ii]) {
        return false;
      }
    }
    
    return true;
  }

  /**
   * Override Object hashCode
   */
  public int hashCode() {
    int hashCode = 0;
    int nIDs = m_codes.length;
    
    hashCode = hashCode + nIDs;
    
    for (int ii = 0; ii < nIDs; ii++) {
      // Mixing with 37 over the same arrays that equals uses keeps equal lists hashing alike; one
      // entry with code 2 and text ID 5 gives ((0+1)*37+2)*37+5 = 1448.
      hashCode = 37 * hashCode + m_codes[ii];
      hashCode = 37 * hashCode + m_textIDs[ii];
    }
    return hashCode;
  }

  public int getSize() {
     if (m_codes.length != m_textIDs.length) {
       Assert.internalError("EnumList.getSize()");
     }

     return m_codes.length;
  }

  public int getCodeAt(int i) {
     return m_codes[i];
  }

  public String getTextAt(int i) {
    return m_texts[i];
  }

  public int getTextIDAt(int i) {
    return m_textIDs[i];
  }

  public void setAt(int i, String text) {
    m_texts[i] = text;
  }

  public void setAt(int i, int textID) {
    m_textIDs[i] = textID;
  }

  public void setLangauge(int languageID) {
    m_languageCode = languageID;
  }

  public int getDefault() {
    return m_defaultIndex;
  }

  public int[] getCodes() {
    return m_codes;
  }

  public int[] getTextIDs() {
    return m_textIDs;
  }

  public String[] getTexts() {
    return m_texts;
  }

  public String toString() {
    String nl = System.getProperty("line.separator");
    StringBuffer sb = new StringBuffer();

    sb.append(super.toString() + nl);

    for (int i = 0; i < m_codes.length; i++) {
      sb.append("  " + m_codes[i] + ": " + m_texts[i] + nl);
    }
    return sb.toString();
  }

  public static EnumList read(Command cmd) throws IOException {
    EnumList ret = new EnumList();
    ret.readGuts(cmd);
    return ret;
  }

  public void readGuts(Command cmd) throws IOException {
     // Fields arrive as IDs, codes, text IDs, texts, flags, then the default index, so reordering
     // any read shifts every later field.
     m_IDs = cmd.readIntArray();
     m_codes = cmd.readIntArray();
     m_textIDs = cmd.readIntArray();
     m_texts = cmd.readStringArray();
     m_flags = cmd.readIntArray();
     m_defaultIndex = cmd.readInt();
  }

  public void writeGuts(Command cmd) throws IOException {
    // Only codes, text IDs, texts and a zero language int are written; the IDs, flags and default
    // index are not sent.
    cmd.writeIntArray(m_codes);
    cmd.writeIntArray(m_textIDs);
    cmd.writeStringArray(m_texts);
    cmd.writeInt(0); // language ID
  }
}
