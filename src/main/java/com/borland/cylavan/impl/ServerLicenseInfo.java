package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CmdGetLicenseServerInfoList;
import com.borland.cylavan.impl._private_.ServerLicenseInfoImpl;
import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.util.Hashtable;

/**
 * <p>ServerLicenseInfo contains license information for a CylaVan server</p>
 */
final public class ServerLicenseInfo extends ServerLicenseInfoImpl {
  /**
   * All counts stay 0 until readGuts has read a reply.
   */
  private int m_nTotalFixedLicenses = 0;
  private int m_nAvailFixedLicenses = 0;
  private int m_nTotalFloatingLicenses = 0;
  private int m_nAvailFloatingLicenses = 0;
  private int m_nUnassignedLicenseUsers = 0;
  /**
   * These tables stay null unless readGuts took the branch that fills them. getBLSSlipGUIDs and
   * getNumUsersForBLSLicense read them directly.
   */
  private java.util.Hashtable m_BLSSlipGUIDs = null;
  private java.util.Hashtable m_numberOfUsers = null;
  private Server m_server = null;
  /**
   * Package-private constructor
   * 
   */
  ServerLicenseInfo(Server server) {
    m_server = server;
  }

  // ********************************************************
  // Public Java API
  // ********************************************************

  /**
   * Obtain the number of CylaVan users that are not assigned a user-specific (fixed) license *
   * @return number of users without an assigned license
   */
  public int getUnassignedLicenseUsers() {
    return m_nUnassignedLicenseUsers;
  }

  /**
   * Obtain the number of CylaVan user-specific (fixed) licenses *
   * @return total number of user-specific (fixed) licenses
   */
  public int getTotalFixedLicenses() {
    return m_nTotalFixedLicenses;
  }

  /**
   * Obtain the number of CylaVan user-specific (fixed) licenses currently available *
   * @return number of available user-specific (fixed) licenses
   */
  public int getAvailableFixedLicenses() {
    return m_nAvailFixedLicenses;
  }

  /**
   * Obtain the total number of floating licenses. *
   * @return total number of floating licenses
   */
  public int getTotalFloatingLicenses() {
    return m_nTotalFloatingLicenses;
  }

  /**
   * Obtain the number of available floating licenses. *
   * @return number of available floating licenses
   */
  public int getAvailableFloatingLicenses() {
    return m_nAvailFloatingLicenses;
  }

  /**
   * Returns an array of BLSLicenseInfo objects. An empty array is returned if BLS licensing is not supported.
   */
  public BLSLicenseInfo[] getBLSLicenses() {
    // Each call sends a new command to the server; the result is not cached.
    if (m_server.getSupportedFeatures().hasBLSLicensing()) {
      CmdGetLicenseServerInfoList cmd = new CmdGetLicenseServerInfoList(m_server);
      cmd.execute();
      return cmd.getLicenseInfos();
    } else {
      return new BLSLicenseInfo[0];
    }
  }

  /**
   * Returns an array of Slip GUID's associated with the BLS licenses
   */
  public int[] getBLSSlipGUIDs() {
    // The GUIDs come from a Hashtable, so their order is hash order, not stream order, and
    // repeated GUIDs appear once.
    int[] ai = new int[m_BLSSlipGUIDs.size()];
    int i = 0;
    for (java.util.Enumeration enum1 = m_BLSSlipGUIDs.elements(); enum1.hasMoreElements();) {
      java.lang.Integer integer = (java.lang.Integer)enum1.nextElement();
      ai[i++] = integer.intValue();
    }

    return ai;
  }

  /**
   * Returns the number of users for a BLS floating license
   */
  public int getNumUsersForBLSLicense(int i) {
    // A GUID not present in the reply reports 0 users.
    Integer integer = (Integer)m_numberOfUsers.get(new Integer(i));
    if (integer == null) {
      return 0;
    } else {
      return integer.intValue();
    }
  }

  // ********************************************************
  // Implementation
  // ********************************************************

  /**
   * Reads the instance from the command.
   */
  public void readGuts(Command cmd) throws java.io.IOException {
    // Reads must follow the stream layout exactly: four ints, one unused raw value, then the
    // optional block.
    m_nTotalFixedLicenses = cmd.readInt();
    m_nAvailFixedLicenses = cmd.readInt();
    m_nTotalFloatingLicenses = cmd.readInt();
    m_nAvailFloatingLicenses = cmd.readInt();

    cmd.readRaw(); // value is not used
    // The remaining fields are read only when the command supports them. Otherwise unassigned
    // users stay 0 and both tables stay null.
    if (cmd.supports((short) 100, "1.25")) {
      m_nUnassignedLicenseUsers = cmd.readInt();
      // The count i is followed by i pairs of (GUID, user count).
      int i = cmd.readInt();
      m_BLSSlipGUIDs = new Hashtable(i);
      m_numberOfUsers = new Hashtable(i);
      for (int j = 0; j < i; j++) {
        Integer integer = new Integer(cmd.readInt());
        m_BLSSlipGUIDs.put(integer, integer);
        // A repeated GUID overwrites the earlier user count.
        m_numberOfUsers.put(integer, new Integer(cmd.readInt()));
      }
    }
  }
}
