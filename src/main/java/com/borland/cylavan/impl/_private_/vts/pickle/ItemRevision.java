/*
 * Holds one revision's history data as public fields read from a Command, and dump prints them for
 * inspection. The fields start at -1, 0 or empty, and read overwrites them all.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

import com.borland.cylavan.impl.RevisionID;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;
import java.io.PrintStream;

/**
 * An ItemRevision is a lightweight object that is used to manage history data.
 */

public class ItemRevision {
  private static final String EMPTY = "";
	
  public RevisionID m_revisionID = null;
  public int m_pathRevision = -1;
  public String m_dotNotation = EMPTY;
  public double m_time = 0;
  public int m_userID = -1;
  public int m_viewID = -1;
  public String m_comment = EMPTY;

  static RevisionID readRevisionID(Command cmd) throws IOException {
    // A RevisionID travels as two ints, the write-time ID and then the view ID, and is rebuilt
    // from them.
    int writeTimeID = cmd.readInt();
    int viewID = cmd.readInt();
    return new RevisionID(writeTimeID, viewID);
  }

  public static ItemRevision read(Command cmd) throws IOException {
    ItemRevision rev = new ItemRevision();
    // Reads must follow the wire order: revision ID pair, path revision, dot notation, time, user
    // ID, view ID, then comment.
    rev.m_revisionID = readRevisionID(cmd);
    rev.m_pathRevision = cmd.readInt();
    rev.m_dotNotation = cmd.readString();
    rev.m_time = cmd.readTime();
    rev.m_userID = cmd.readInt();
    rev.m_viewID = cmd.readInt();
    rev.m_comment = cmd.readString();

    return rev;
  }

  public void dump(PrintStream out) {
    out.println("===== ItemRevision =====");
    out.println("RevisionID: " + m_revisionID);
    out.println("PathRevision: " + m_pathRevision);
    out.println("DotNotation: " + m_dotNotation);
    // The stored time is a double, converted through DateTime for readable output.
    out.println("Time: " + new DateTime(m_time));
    out.println("UserID: " + m_userID);
    out.println("ViewID: " + m_viewID);
    out.println("Comment: " + m_comment);
    out.println("===== End ItemRevision =====");
  }
}
