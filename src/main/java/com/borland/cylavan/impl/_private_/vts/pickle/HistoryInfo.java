/*
 * Reads a history record from a Command and keeps only its first change entry, which
 * CurrentRevision returns.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;

public class HistoryInfo {
  ChangeInfo m_currentRev = null;

  public HistoryInfo() {}

  public static HistoryInfo read(Command cmd) throws IOException {
    HistoryInfo ret = new HistoryInfo();
    ret.readGuts(cmd);
    return ret;
  }

  public ChangeInfo CurrentRevision() {
    return m_currentRev;
  }

  public void readGuts(Command cmd) throws IOException {
    // These header values and arrays must be read in this order to move the Command past them,
    // even though none of them is kept.
    int refCount   = cmd.readInt();
    double created = cmd.readTime();

    int dbVer      = cmd.readInt();
    double refDate = cmd.readTime();
    int lastRef    = cmd.readInt();

    int[] counts        = cmd.readIntArray();
    String[] names      = cmd.readStringArray();
    int[] locks         = cmd.readIntArray();
    String[] logins     = cmd.readStringArray();
    int[] groups        = cmd.readIntArray();
    String[] groupNames = cmd.readStringArray();

    int histCount = cmd.readInt();
    for (int ii = 0; ii < histCount; ii++) {
      // Only the first entry is stored, but later ones are still read so the stream stays aligned;
      // with a count of zero, CurrentRevision returns null.
      if (ii == 0)
        m_currentRev = ChangeInfo.read(cmd);
      else
        ChangeInfo.read(cmd);
    }
  }
}
