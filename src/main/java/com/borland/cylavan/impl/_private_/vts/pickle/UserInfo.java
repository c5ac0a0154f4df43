/*
 * Extends the inherited user record with account status, a seven-slot access-policy schedule,
 * group IDs, a log-on count and workstation names, all held in public fields. readUserInfo fills
 * them from a Command in one fixed wire order, after readSelfUserInfo has read the inherited part.
 * toString prints them beneath the inherited text. writeUserInfo writes nothing and only calls
 * Assert.internalError.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;
import java.text.MessageFormat;

public class UserInfo extends SelfUserInfo
{
  public int m_accountStatus;
  public int m_accessPolicyDaysAllowed;
  /**
   * Both schedule arrays have exactly seven slots, filled by index from the wire. toString pairs
   * slot i of this array with slot i of m_accessPolicyTimes2, for example "  0: 1 .. 2".
   */
  public int[] m_accessPolicyTimes1 = new int[7];
  public int[] m_accessPolicyTimes2 = new int[7];
  public int m_accessPolicyTimeZoneShift;
  /**
   * Null until readUserInfo runs. toString reads the length of this array and of m_workstations,
   * so it needs a prior read.
   */
  public int[] m_groupIDs;

  public int m_logOnCount;
  public String[] m_workstations;

  public void writeUserInfo(Command cmd) throws IOException {
    Assert.internalError("UserInfo.writeUserInfo()");
  }

  public void readUserInfo(Command cmd) throws IOException {
    // The inherited fields come first in the stream, so this call must run before any field below
    // is read.
    readSelfUserInfo(cmd);

    m_accountStatus = cmd.readInt();
    m_accessPolicyDaysAllowed = cmd.readInt();
    // The two schedules arrive interleaved: for each index 0 to 6, the entry for the first array
    // is followed by the entry for the second, fourteen ints in all.
    for (int i=0; i<7; i++) {
      m_accessPolicyTimes1[i] = cmd.readInt();
      m_accessPolicyTimes2[i] = cmd.readInt();
    }
    m_accessPolicyTimeZoneShift = cmd.readInt();
    // The list is count-prefixed: a count of 3 means three ints follow, 0 gives an empty array,
    // and a negative count throws NegativeArraySizeException.
    m_groupIDs = new int[cmd.readInt()];
    for (int i=0; i<m_groupIDs.length; i++)
      m_groupIDs[i] = cmd.readInt();
    m_logOnCount = cmd.readInt();

    // The workstation list uses the same count-then-items layout, with strings in place of ints.
    m_workstations = new String[cmd.readInt()];
    for (int i=0; i<m_workstations.length; i++)
      m_workstations[i] = cmd.readString();
  }

  public String toString() {
    String lineEnd = System.getProperty ("line.separator");
    StringBuffer buf = new StringBuffer();
    buf.append(super.toString() + lineEnd);

    buf.append(" AccountStatus: " + m_accountStatus + lineEnd);
    buf.append(" AccessPolicyDaysAllowed: " + m_accessPolicyDaysAllowed + lineEnd);
    buf.append(" AccessPolicyTimes: " + m_accessPolicyTimeZoneShift + lineEnd);
    String timeEntryFmt = "  {0}: {1} .. {2}" + lineEnd;
    for (int i=0; i<7; i++) {
      buf.append(MessageFormat.format(timeEntryFmt, new Integer(i), new Integer(m_accessPolicyTimes1[i]), new Integer(m_accessPolicyTimes2[i])));
    }
    buf.append(" AccessPolicyTimeZoneShift: " + m_accessPolicyTimeZoneShift + lineEnd);

    buf.append("GroupIDs:");
    for (int i=0; i<m_groupIDs.length; i++) {
      buf.append(" " + Integer.toString(m_groupIDs[i]));
    }
    buf.append(lineEnd);

    buf.append("LogOnCount: " + m_logOnCount + lineEnd);

    buf.append("Workstations: " + lineEnd);
    for (int i=0; i<m_workstations.length; i++) {
      buf.append(" " + m_workstations[i]);
    }

    buf.append(lineEnd);

    return buf.toString();
  }
}
