/*
 * Plain holder for one history revision. read fills its public fields from a Command in a fixed
 * order, starting with a revision ID of two ints.
 */
package com.cylavan;



import java.io.IOException;

/**
 * An ItemRevisionEX is a lightweight object that is used to manage history data.
 */

public class ItemRevisionEX {
  private static final String EMPTY = "";
	
  /**
   * Filled only by read. Until then, IDs are -1, strings are empty and the time is zero.
   */
  public RevisionID m_revisionID = null;
  public int m_pathRevision = -1;
  public String m_dotNotation = EMPTY;
  /**
   * Filled from Command.readTime.
   */
  public double m_time = 0;
  public int m_userID = -1;
  public int m_viewID = -1;
  public String m_comment = EMPTY;

  /**
   * On the wire, a revision ID is two ints: the write time ID, then the view ID.
   */
  static RevisionID readRevisionID(Command cmd) throws IOException {
    int writeTimeID = cmd.readInt();
    int viewID = cmd.readInt();
    return new RevisionID(writeTimeID, viewID);
  }

  /**
   * Field order must match the sender: revision ID, path revision, dot notation, time, user ID,
   * view ID, comment.
   */
  public static ItemRevisionEX read(Command cmd) throws IOException {
    // An IOException during any read propagates, so a partly read revision is never returned.
    ItemRevisionEX rev = new ItemRevisionEX();
    rev.m_revisionID = readRevisionID(cmd);
    rev.m_pathRevision = cmd.readInt();
    rev.m_dotNotation = cmd.readString();
    rev.m_time = cmd.readTime();
    rev.m_userID = cmd.readInt();
    rev.m_viewID = cmd.readInt();
    rev.m_comment = cmd.readString();

    return rev;
  }
}
