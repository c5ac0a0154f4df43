/*
 * Identifies one file revision by root object ID, object ID, object version, content version and a
 * dot-notation string. The default constructor sets every number to -1, so isValid reports false
 * until setRevisionInfo or read fills the fields. readGuts and writeGuts use the same field order
 * on a Command, so a written ID reads back unchanged.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;

/**
 * A FileRevisionID is an internal identifier for a file version.
 */
public class FileRevisionID {
	private static final String EMPTY = "";
	
  private int m_nRootID;
  private int m_nObjectID;
  private int m_nObjectVersion;
  private int m_nContentVersion;
  private String m_dotNotation;

  public FileRevisionID () {
    m_nRootID = -1;
    m_nObjectID = -1;
    m_nObjectVersion = -1;
	m_nContentVersion = -1;
    m_dotNotation = EMPTY;
  }

  /**
   * Copies field by field; the dot-notation String reference is shared, but Strings cannot change,
   * so neither copy can alter the other through it.
   */
  public FileRevisionID (FileRevisionID id) {
    m_nRootID = id.getRootObjectID();
    m_nObjectID = id.getObjectID();
    m_nObjectVersion = id.getObjectVersion();
    m_nContentVersion = id.getContentVersion();
    m_dotNotation = id.m_dotNotation;
  }

  public int getRootObjectID() {
    return m_nRootID;
  }

  public int getObjectID() {
    return m_nObjectID;
  }

  public int getObjectVersion() {
    return m_nObjectVersion;
  }

  public int getContentVersion() {
    return m_nContentVersion;
  }

  public String getDotNotation() {
    return m_dotNotation;
  }

  public void setRevisionInfo(int rootID, int objectID, int objectVersion, int contentVersion, String dotNotation) {
    m_nRootID = rootID;
    m_nObjectID = objectID;
    m_nObjectVersion = objectVersion;
    m_nContentVersion = contentVersion;
    m_dotNotation = dotNotation;
  }

  /**
   * Any single -1, or a null or empty dot notation, makes the ID invalid; a freshly constructed ID
   * already fails on its root ID of -1.
   */
  public boolean isValid() {
    return (   m_nRootID != -1
            && m_nObjectID != -1
            && m_nObjectVersion != -1
            && m_dotNotation != null && m_dotNotation.length() > 0
            && m_nContentVersion != -1);
  }

  public static FileRevisionID read(Command cmd) throws IOException {
    FileRevisionID ret = new FileRevisionID ();

    ret.readGuts(cmd);
    return ret;
  }

  private void readGuts(Command cmd) throws IOException {
    m_nRootID = cmd.readInt();
    m_nObjectID = cmd.readInt();
    m_nObjectVersion = cmd.readInt();
    // The dot notation sits between the object version and the content version on the wire, not at
    // the end, and writeGuts mirrors this order.
    m_dotNotation = cmd.readString();
    m_nContentVersion = cmd.readInt();
  }

  public void writeGuts(Command cmd) throws IOException {
    cmd.writeInt (m_nRootID);
    cmd.writeInt (m_nObjectID);
    cmd.writeInt (m_nObjectVersion);
    cmd.writeString (m_dotNotation);
    cmd.writeInt (m_nContentVersion);
  }

  public String toString() {
    String nl = System.getProperty("line.separator");
    StringBuffer sb = new StringBuffer();

    sb.append((super.toString() + nl));
    sb.append(" RootID: " + m_nRootID + nl);
    sb.append(" ObjectID: " + m_nObjectID + nl);
    sb.append(" ObjectVersion: " + m_nObjectVersion + nl);
    sb.append(" ContentVersion: " + m_nContentVersion + nl);
    sb.append(" DotNotation: " + m_dotNotation + nl);
    return sb.toString();
  }
}
