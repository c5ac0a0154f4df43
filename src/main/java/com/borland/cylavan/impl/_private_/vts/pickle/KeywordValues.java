/*
 * Holds a set of keyword values read from a Command: six strings, a revision number, a time and
 * two string lists, all of which dump prints.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;
import java.io.PrintStream;

public class KeywordValues {
	private static final String EMPTY = "";
  public String m_author = EMPTY;
  public String m_header = EMPTY;
  public String m_locker = EMPTY;
  public String m_workfile = EMPTY;
  public String m_project = EMPTY;
  public String m_folder = EMPTY;
  public int m_revision = -1;
  public double m_date = 0;
  /**
   * Empty arrays rather than null let dump loop over the lists even before read replaces them.
   */
  public String[] m_log = new String[0];
  public String[] m_reason = new String[0];

  public static KeywordValues read(Command cmd) throws IOException {
    KeywordValues values = new KeywordValues();
    // The six strings are read in a fixed order (author, header, locker, workfile, project,
    // folder) before the revision int and the time.
    values.m_author = cmd.readString();
    values.m_header = cmd.readString();
    values.m_locker = cmd.readString();
    values.m_workfile = cmd.readString();
    values.m_project = cmd.readString();
    values.m_folder = cmd.readString();
    values.m_revision = cmd.readInt();
    values.m_date = cmd.readTime();

    // Each list is prefixed by its element count. A count of zero yields an empty array, and a
    // negative count makes the allocation throw NegativeArraySizeException.
    int count = cmd.readInt();
    values.m_log = new String[count];
    for (int ii = 0; ii < count; ii++)
      values.m_log[ii] = cmd.readString();

    count = cmd.readInt();
    values.m_reason = new String[count];
    for (int ii = 0; ii < count; ii++)
      values.m_reason[ii] = cmd.readString();

    return values;
  }

  public void dump(PrintStream out) {
    out.println("===== Keyword Values =====");
    out.println("Author: " + m_author);
    out.println("Header: " + m_header);
    out.println("Locker: " + m_locker);
    out.println("WorkFile: " + m_workfile);
    out.println("Project: " + m_project);
    out.println("Folder: " + m_folder);
    out.println("Revision: " + m_revision);
    // The date prints both as the raw double and as DateTime text, so the stored number can be
    // checked against its rendering.
    out.println("Date: " + m_date + " " + new DateTime(m_date));
    for (int ii = 0; ii < m_log.length; ii++)
      out.println("Log [" + ii + "]: " + m_log[ii]);
    for (int ii = 0; ii < m_reason.length; ii++)
      out.println("Reason [" + ii + "]: " + m_reason[ii]);
    out.println("===== End Keyword Values =====");
  }
}
