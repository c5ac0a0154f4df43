/*
 * Holds one user account's fields as a cached record that is filled from a server reply and sent
 * back in a request. readUserInfo and writeUserInfo walk the same leading field order through a
 * Command, so that order must match what the server sends and expects, or every field after a
 * mismatch is read into the wrong place. The password is kept only in its 128-byte mangled form,
 * and a zero-length array means "leave unchanged". The server never returns the password, so
 * reading keeps whatever is set locally. copy and isEqualTo let the cache duplicate and compare
 * records without sharing their arrays.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.UTF8;

import java.io.IOException;

/**
 * The cached data of a user account (UserAccount): name, contact fields, logon name, password
 * (mangled, as sent to the server), account status, access policy and times, groups, logon count,
 * workstations and license.
 */
public class UserAccount_Data extends Cacheable {
  /**
   * Size of every mangled password; the last byte holds the byte count, so the text itself may use
   * at most 127 bytes, which also keeps the count within one byte.
   */
  private static final int MAX_PASSWORD = 128;

  /**
   * -1 means no ID yet; isNew tests for it and readUserInfo replaces it with the server's value.
   */
  private int      m_id               = -1;
  private String   m_name             = "";
  private String   m_email            = "";
  private String   m_address          = "";
  private String   m_fax              = "";
  private String   m_pager            = "";
  private String   m_phone            = "";
  private String   m_voiceMail        = "";
  private String   m_logOnName        = "";
  /**
   * Starts as the zero-length null password, so a record written without setPassword asks for no
   * password change.
   */
  private byte[]   m_password         = getNullPassword();
  private int      m_accountStatus    = 0;
  private int      m_accessPolicy     = 0;
  /**
   * Per-day access windows indexed 0 to 6, each day having two start and two end times; a day
   * index outside that range throws ArrayIndexOutOfBoundsException in the accessors.
   */
  private int[]    m_startTimes1      = new int[7];
  private int[]    m_startTimes2      = new int[7];
  private int[]    m_endTimes1        = new int[7];
  private int[]    m_endTimes2        = new int[7];
  private int      m_timeZoneShift    = 0;
  private int[]    m_groupIDs         = new int[0];
  private int      m_logOnCount       = 0;
  private String[] m_workstations     = new String[0];
  private boolean  m_validateThroughDirectoryService = false;
  private String   m_distinguishedName = "";
  private boolean  m_hasFixedLicense  = false;
  private int      m_licenseType      = 0;
  private int      m_blsSlipGuid      = 0;
  private DateTime m_createdTime      = null;

  public boolean isNew() { return m_id == -1; }

  public int getID() { return m_id; }
  public void setID(int id) { m_id = id; }

  public String getName() { return m_name; }
  public void setName(String name) { m_name = name; }

  public String getEmailAddress() { return m_email; }
  public void setEmailAddress(String emailAddress) { m_email = emailAddress; }

  public String getPostalAddress() { return m_address; }
  public void setPostalAddress(String postalAddress) { m_address = postalAddress; }

  public String getFaxNumber() { return m_fax; }
  public void setFaxNumber(String faxNumber) { m_fax = faxNumber; }

  public String getPagerNumber() { return m_pager; }
  public void setPagerNumber(String pagerNumber) { m_pager = pagerNumber; }

  public String getPhoneNumber() { return m_phone; }
  public void setPhoneNumber(String phoneNumber) { m_phone = phoneNumber; }

  public String getVoiceMailNumber() { return m_voiceMail; }
  public void setVoiceMailNumber(String voiceMailNumber) { m_voiceMail = voiceMailNumber; }

  public String getLogOnName() { return m_logOnName; }
  public void setLogOnName(String logOnName) { m_logOnName = logOnName; }

  /**
   * @return the mangled password, or the null password when it is not to change
   */
  public byte[] getPassword() { return m_password; }
  /**
   * A null password is treated as empty, which still mangles to a full 128-byte buffer, so
   * isPasswordNull is false afterwards; only markPasswordClear restores the zero-length form.
   */
  public void setPassword(String password) { m_password = manglePassword(password == null ? "" : password); }
  public boolean isPasswordNull() { return m_password.length == 0; }
  public void markPasswordClear() { m_password = getNullPassword(); }

  public int getAccountStatus() { return m_accountStatus; }
  public void setAccountStatus(int status) { m_accountStatus = status; }

  public int getAccessPolicy() { return m_accessPolicy; }
  public void setAccessPolicy(int policy) { m_accessPolicy = policy; }

  public int getAccessStartTime1(int day) { return m_startTimes1[day]; }
  public int getAccessStartTime2(int day) { return m_startTimes2[day]; }
  public int getAccessEndTime1(int day) { return m_endTimes1[day]; }
  public int getAccessEndTime2(int day) { return m_endTimes2[day]; }
  public void setAccessTimes(int day, int start1, int start2, int end1, int end2) {
    m_startTimes1[day] = start1;
    m_startTimes2[day] = start2;
    m_endTimes1[day] = end1;
    m_endTimes2[day] = end2;
  }

  public int getPolicyTimeZoneShift() { return m_timeZoneShift; }
  public void setPolicyTimeZoneShift(int shift) { m_timeZoneShift = shift; }

  /**
   * Both directions clone, so callers never hold the array this record keeps; setGroupIDs throws
   * NullPointerException on null.
   */
  public int[] getGroupIDs() { return m_groupIDs.clone(); }
  public void setGroupIDs(int[] ids) { m_groupIDs = ids.clone(); }
  public boolean hasGroup(int id) {
    for (int i = 0; i < m_groupIDs.length; i++)
      if (m_groupIDs[i] == id)
        return true;
    return false;
  }
  /**
   * A duplicate ID is ignored; otherwise the array grows by exactly one and the new ID goes last,
   * so the order of addition is kept.
   */
  public void addGroupID(int id) {
    if (hasGroup(id))
      return;
    int[] ids = new int[m_groupIDs.length + 1];
    System.arraycopy(m_groupIDs, 0, ids, 0, m_groupIDs.length);
    ids[m_groupIDs.length] = id;
    m_groupIDs = ids;
  }

  public int getLogOnCount() { return m_logOnCount; }

  public String[] getWorkstations() { return m_workstations.clone(); }

  public boolean getValidateThroughDirectoryService() { return m_validateThroughDirectoryService; }
  public void setValidateThroughDirectoryService(boolean b) { m_validateThroughDirectoryService = b; }

  public String getDistinguishedName() { return m_distinguishedName; }
  public void setDistinguishedName(String distinguishedName) { m_distinguishedName = distinguishedName; }

  public boolean getHasFixedLicense() { return m_hasFixedLicense; }
  public void setHasFixedLicense(boolean b) { m_hasFixedLicense = b; }

  public int getLicenseType() { return m_licenseType; }
  public void setLicenseType(int type) { m_licenseType = type; }

  public int getBLSSlipGuid() { return m_blsSlipGuid; }
  public void setBLSSlipGuid(int guid) { m_blsSlipGuid = guid; }

  /**
   * @return the time the account was created, or null if the server has not said
   */
  public DateTime getCreatedTime() { return m_createdTime; }

  public Object copy() {
    // Whatever super.copy returns, every array is replaced by a fresh clone so edits to the copy's
    // times, groups or workstations do not reach this record; the strings are immutable and can be
    // shared.
    UserAccount_Data d = (UserAccount_Data) super.copy();
    d.m_startTimes1 = m_startTimes1.clone();
    d.m_startTimes2 = m_startTimes2.clone();
    d.m_endTimes1 = m_endTimes1.clone();
    d.m_endTimes2 = m_endTimes2.clone();
    d.m_groupIDs = m_groupIDs.clone();
    d.m_workstations = m_workstations.clone();
    return d;
  }

  /**
   * Each value is consumed in turn from the command, so the order of these reads must match what
   * the server sends.
   */
  public void readUserInfo(Command cmd) throws IOException {
    m_id = cmd.readInt();
    m_name = cmd.readString();
    m_email = cmd.readString();
    m_address = cmd.readString();
    m_fax = cmd.readString();
    m_pager = cmd.readString();
    m_phone = cmd.readString();
    m_voiceMail = cmd.readString();
    m_logOnName = cmd.readString();
    // Consuming the password slot keeps the following fields aligned, and m_password is left as it
    // was.
    cmd.readString(); // the server never sends a password back
    m_accountStatus = cmd.readInt();
    m_accessPolicy = cmd.readInt();
    // Each day sends its four times together, start1, start2, end1, end2, for days 0 through 6,
    // giving 28 ints in all.
    for (int i = 0; i < 7; i++) {
      m_startTimes1[i] = cmd.readInt();
      m_startTimes2[i] = cmd.readInt();
      m_endTimes1[i] = cmd.readInt();
      m_endTimes2[i] = cmd.readInt();
    }
    m_timeZoneShift = cmd.readInt();
    // Group IDs and workstations arrive as a count followed by that many entries; a count of zero
    // gives an empty array.
    m_groupIDs = new int[cmd.readInt()];
    for (int i = 0; i < m_groupIDs.length; i++)
      m_groupIDs[i] = cmd.readInt();
    m_logOnCount = cmd.readInt();
    m_workstations = new String[cmd.readInt()];
    for (int i = 0; i < m_workstations.length; i++)
      m_workstations[i] = cmd.readString();
  }

  /**
   * Writes the same leading fields in the same order as readUserInfo, putting the mangled
   * password, or the zero-length null password, in the slot the server leaves empty on reads. It
   * ends after the group IDs, so the log-on count and workstations are only read, never sent.
   */
  public void writeUserInfo(Command cmd) throws IOException {
    cmd.writeInt(m_id);
    cmd.writeString(m_name);
    cmd.writeString(m_email);
    cmd.writeString(m_address);
    cmd.writeString(m_fax);
    cmd.writeString(m_pager);
    cmd.writeString(m_phone);
    cmd.writeString(m_voiceMail);
    cmd.writeString(m_logOnName);
    cmd.writePassword(m_password);
    cmd.writeInt(m_accountStatus);
    cmd.writeInt(m_accessPolicy);
    for (int i = 0; i < 7; i++) {
      cmd.writeInt(m_startTimes1[i]);
      cmd.writeInt(m_startTimes2[i]);
      cmd.writeInt(m_endTimes1[i]);
      cmd.writeInt(m_endTimes2[i]);
    }
    cmd.writeInt(m_timeZoneShift);
    cmd.writeInt(m_groupIDs.length);
    for (int i = 0; i < m_groupIDs.length; i++)
      cmd.writeInt(m_groupIDs[i]);
  }

  /**
   * Equality holds only when neither side carries a pending password, since any mangled password,
   * even of the empty string, makes isPasswordNull false. Log-on count, workstations and created
   * time are not compared.
   */
  public boolean isEqualTo(Cacheable other) {
    if (!(other instanceof UserAccount_Data))
      return false;
    UserAccount_Data that = (UserAccount_Data) other;
    return m_id == that.m_id && m_name.equals(that.m_name) && m_email.equals(that.m_email)
        && m_address.equals(that.m_address) && m_fax.equals(that.m_fax) && m_pager.equals(that.m_pager)
        && m_phone.equals(that.m_phone) && m_voiceMail.equals(that.m_voiceMail)
        && m_logOnName.equals(that.m_logOnName) && isPasswordNull() && that.isPasswordNull()
        && m_accountStatus == that.m_accountStatus && m_accessPolicy == that.m_accessPolicy
        && java.util.Arrays.equals(m_startTimes1, that.m_startTimes1)
        && java.util.Arrays.equals(m_startTimes2, that.m_startTimes2)
        && java.util.Arrays.equals(m_endTimes1, that.m_endTimes1)
        && java.util.Arrays.equals(m_endTimes2, that.m_endTimes2)
        && m_timeZoneShift == that.m_timeZoneShift && java.util.Arrays.equals(m_groupIDs, that.m_groupIDs)
        && m_validateThroughDirectoryService == that.m_validateThroughDirectoryService
        && m_distinguishedName.equals(that.m_distinguishedName) && m_hasFixedLicense == that.m_hasFixedLicense
        && m_licenseType == that.m_licenseType && m_blsSlipGuid == that.m_blsSlipGuid;
  }

  /**
   * Leaves the password out of the text.
   */
  public String getDebugString() {
    return "UserAccount_Data id=" + m_id + " name=" + m_name + " logon=" + m_logOnName;
  }

  /**
   * The password as sent to the server: 128 bytes, the UTF-8 bytes XORed with their count, then
   * 0xFF filler, and the count XOR 0xFF in the last byte (Connection.unmangle reverses it).
   */
  public static byte[] manglePassword(String password) {
    // Example: "abc" gives the bytes 0x61 0x62 0x63, each XORed with 3 to 0x62 0x61 0x60; bytes 3
    // through 126 stay 0xFF and byte 127 is 3 ^ 0xFF = 0xFC. An empty string gives all 0xFF, since
    // 0 ^ 0xFF is 0xFF.
    byte[] data = UTF8.StringToUtf8(password);
    // The check counts UTF-8 bytes, so each non-ASCII character uses two to four of the 127.
    Assert.isTrue(data.length < MAX_PASSWORD, "maximum password length is 127 characters");
    byte[] mangled = new byte[MAX_PASSWORD];
    // Filling first makes every byte past the password and before the count 0xFF without a second
    // loop.
    java.util.Arrays.fill(mangled, (byte) 0xFF);
    for (int i = 0; i < data.length; i++)
      mangled[i] = (byte) (data[i] ^ data.length);
    mangled[MAX_PASSWORD - 1] = (byte) (data.length ^ 0xFF);
    return mangled;
  }

  /**
   * "No password": sent when the password is not to change.
   */
  public static byte[] getNullPassword() {
    // A fresh zero-length array each call; its length of zero is what isPasswordNull tests.
    return new byte[0];
  }
}
