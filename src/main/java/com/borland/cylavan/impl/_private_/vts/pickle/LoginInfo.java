package com.borland.cylavan.impl._private_.vts.pickle;

import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;

/**
 * Information returned from the Login command specifying the state of the
 * user's password.
 */
public class LoginInfo {
   // byte[0]
   private int m_flags = 0;
   private final static int NEEDS_PASSWORD_CHANGE = 0x0001;
   // byte[1]
   private int m_nPasswordValidDays = -1;
   // byte[2]
   private int m_nMinPasswordLength = 0;
   // Manually set whether the password has been changed
   private boolean m_bPasswordHasChanged = false;

  public LoginInfo() {
  }

  /**
   * Once setPasswordHasChanged(true) has been called, this returns false whatever the server flag
   * says.
   */
  public boolean getNeedsPasswordChange() {
    return !m_bPasswordHasChanged && ((m_flags & NEEDS_PASSWORD_CHANGE) == NEEDS_PASSWORD_CHANGE);
  }

  /**
   * -1 means the server sent no value for this byte.
   */
  public int getPasswordValidDays() {
    return m_nPasswordValidDays;
  }

  public int getMinPasswordLength() {
    return m_nMinPasswordLength;
  }

  public void read(Command cmd) throws IOException {
     // Raw login info consists of a byte array of zero to three bytes:
     // Byte 0: bit field
     //         0x0001: NEEDS_PASSWORD_CHANGE
     // Byte 1: Password Valid Days
     // Byte 2: Minimum Password Length
     byte raw[] = cmd.readRawLoginInfo();
     // Bytes that are missing keep their defaults: flags 0, valid days -1, minimum length 0. A
     // null array keeps all three defaults.
     if (raw != null) {
       // Java bytes are signed, so a raw value above 127 reads as negative. For example, 200
       // becomes -56.
       if (raw.length > 0)
         m_flags = raw[0];
       if (raw.length > 1)
         m_nPasswordValidDays = raw[1];
       if (raw.length > 2)
         m_nMinPasswordLength = raw[2];
     }
  }

  /**
   * Manually indicate a password change so that further calls to getNeedsPasswordChange will return false
   * @param hasChanged whether the password has change
   */
  public void setPasswordHasChanged(boolean hasChanged) {
    m_bPasswordHasChanged = hasChanged;
  }

  public String toString() {
    String nl = System.getProperty("line.separator");
    StringBuffer sb = new StringBuffer();

    sb.append((super.toString() + nl));
    sb.append("NeedsPasswordChange: " + getNeedsPasswordChange() + nl);
    sb.append("PasswordValidDays: " + getPasswordValidDays() + nl);
    sb.append("MinPasswordLength: " + getMinPasswordLength() + nl);
    return sb.toString();
  }


}
