/*
 * Holds a vault file's flag word and end-of-line value, built either from a vault stream or from a
 * command. The low four bits of the flag word give the file type and the high byte holds flags, so
 * the accessors mask out the part they need.
 */
package com.cylavan;

import com.borland.cylavan.impl._private_.vts.pickle.Util;


import java.io.IOException;
import java.io.InputStream;

/**
 * This class contains information about a file in a vault.
 */
public class FileInfo {
  
  /**
   * FILE_TYPE and FILE_FLAGS select the two bit fields. The type values are compared for equality
   * after masking, not tested bit by bit.
   */
  class FileType {
    public final static int FILE_TYPE     = 0x000F;
    public final static int UNKNOWN       = 0x0000;
    public final static int ASCII         = 0x0001;
    public final static int MBCS          = 0x0002;
    public final static int UNICODE       = 0x0004;
    public final static int BINARY        = 0x0008;

    // flags
    public final static int FILE_FLAGS    = 0xFF00;
    public final static int HAS_END_CR    = 0x0100;
    public final static int HAS_END_TERM  = 0x0200;
  }

  private int m_flags;
  private short m_eol;
  private short m_reserved;

  public void setHasEOL() {
     m_flags = m_flags | FileType.HAS_END_TERM;
  }

  public boolean hasEndingTerminator() {
    return ((m_flags & FileType.HAS_END_TERM) == FileType.HAS_END_TERM);
  }

  public short getEOL() {
    return m_eol;
  }

  public int getFileType() {
     // For example, flags 0x0204 mask to 0x0004, which isUnicode reports as UNICODE.
     return (m_flags & FileType.FILE_TYPE);
  }

  public boolean isUnicode() {
    return (getFileType() == FileType.UNICODE);
  }

  public boolean isBinary() {
    return (getFileType() == FileType.BINARY);
  }

  protected FileInfo() {}

  /**
   * Reads an int of flags, then two shorts, in the order the vault stream stores them.
   */
  public static FileInfo readFromVault(InputStream input, int archiveVersion) throws IOException {
    FileInfo fileInfo = new FileInfo();

    fileInfo.m_flags = Util.readInt(input);

    fileInfo.m_eol = Util.readShort(input);
    fileInfo.m_reserved = Util.readShort(input);

    return fileInfo;
  }

  public static FileInfo readFromWire(Command cmd) throws IOException {
    FileInfo fileInfo = new FileInfo();
    fileInfo.m_flags = cmd.readInt();
    fileInfo.m_eol = cmd.readShort();
    // The wire form carries no reserved short, so it is zeroed here.
    fileInfo.m_reserved = 0;
    return fileInfo;
  }


  public String toString() {
    StringBuffer sb = new StringBuffer();
    // Flags are shown in hex to match the mask constants, and eol is shown in decimal.
    sb.append(super.toString()).append("[flags=").append(Integer.toHexString(m_flags)).append(", eol=").append(m_eol).append("]");
    return sb.toString();
  }
  
}
