/*
 * Carries the current user's own record: a numeric ID followed by nine strings of contact and
 * logon details. readSelfUserInfo and writeSelfUserInfo move the fields through a Command in one
 * fixed order. Both must change together, or every field after a change will be misread. toString
 * gives a multi-line summary for diagnostics.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;

public class SelfUserInfo
{  
	public int m_id;          // user ID

	public String m_fullName;  // user full name
	public String m_email;     // user email address
	public String m_address;	  // user address
	public String m_fax;       // user fax number
	public String m_pager;     // user pager number
	public String m_phone;     // user phone number
	public String m_voiceMail; // user voicemail address

	public String m_logonName; // user logon name
	public String m_password;  // user login password
	
	
   /**
    * Reads the ID as an int, then the strings in declaration order, ending with the logon name and
    * then the password.
    */
   public void readSelfUserInfo(Command cmd)
      throws IOException
   {
      m_id = cmd.readInt();
      m_fullName = cmd.readString();
      m_email = cmd.readString();
      m_address = cmd.readString();
      m_fax = cmd.readString();
      m_pager = cmd.readString();
      m_phone = cmd.readString();
      m_voiceMail = cmd.readString();
      m_logonName = cmd.readString();
      m_password = cmd.readString();
   }
   
   public void writeSelfUserInfo(Command cmd)
      throws IOException
   {
      // Write the values
      cmd.writeInt(m_id);
      cmd.writeString(m_fullName);
      cmd.writeString(m_email);
      cmd.writeString(m_address);
      cmd.writeString(m_fax);
      cmd.writeString(m_pager);
      cmd.writeString(m_phone);
      cmd.writeString(m_voiceMail);
      cmd.writeString(m_logonName);
      cmd.writeString(m_password);
   }   
   
   /**
    * Prints the ID in hexadecimal, so 255 shows as 0xff, and leaves the password out.
    */
   public String toString()
   {
      String EOL = System.getProperty("line.separator");
      StringBuffer sb = new StringBuffer();
      sb.append(super.toString() + EOL);
      sb.append("ID: 0x" + Integer.toHexString(m_id) + EOL);
      sb.append("LogonName: " + m_logonName + EOL);
      sb.append("FullName: " + m_fullName + EOL);
      sb.append("Email: " + m_email + EOL);
      sb.append("Address: " + m_address + EOL);
      sb.append("Fax: " + m_fax + EOL);
      sb.append("Pager: " + m_pager + EOL);
      sb.append("Phone: " + m_phone + EOL);
      sb.append("VoiceMail: " + m_voiceMail + EOL);
      
      return (sb.toString());
   }  
}
