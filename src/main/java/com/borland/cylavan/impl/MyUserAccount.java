/*
 * Holds the logged-on user's own account on the client side. readGuts fills the fields from a
 * server command, the setters change them locally, and update sends them back through
 * CmdModifyUser. A new password is kept only in the form returned by
 * UserAccount_Data.manglePassword and is flagged so that update can tell the login info it
 * changed. Group membership comes from a lazily fetched list of group IDs when the server supports
 * that command; otherwise the group itself is asked.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CmdGetGroupMembershipForUser;
import com.borland.cylavan.impl._private_.CmdModifyUser;
import com.borland.cylavan.impl._private_.MyUserAccountImpl;
import com.borland.cylavan.impl._private_.UserAccountMarshaller;
import com.borland.cylavan.impl._private_.UserAccount_Data;
import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;


public final class MyUserAccount extends MyUserAccountImpl
{
	private Server m_server;
	private int m_id;
	private String m_fullName;
	private String m_email;
	private String m_address;
	private String m_fax;
	private String m_pager;
	private String m_phone;
	private String m_voiceMail;
	private String m_logonName;
	private byte[] m_password;
	private int m_minPasswordLength = 0;

	/**
	 * Set by setPassword and cleared by update after the login info records the change.
	 */
	private boolean m_bNewPassword = false;

	/**
	 * Null until getGroupIDs first fetches the list; after that the list is reused.
	 */
	private int[] m_groupIDs = null;


	MyUserAccount(Server server)
	{
		m_server = server;
	}

	MyUserAccount(Server server, int id)
	{
		m_server = server;
		m_id = id;
	}

	public User getUser()
	{
		return m_server.getUser(getID());
	}

	public int getID()
	{
		return m_id;
	}

	public String getName()
	{
		return m_fullName;
	}

	public void setName(String name)
	{
		m_fullName = name;
	}

	public String getEmailAddress()
	{
		return m_email;
	}

	public void setEmailAddress(String email)
	{
		m_email = email;
	}

	public String getPostalAddress()
	{
		return m_address;
	}

	public void setPostalAddress(String address)
	{
		m_address = address;
	}

	public String getFaxNumber()
	{
		return m_fax;
	}

	public void setFaxNumber(String fax)
	{
		m_fax = fax;
	}

	public String getPagerNumber()
	{
		return m_pager;
	}

	public void setPagerNumber(String pager)
	{
		m_pager = pager;
	}

	public String getPhoneNumber()
	{
		return m_phone;
	}

	public void setPhoneNumber(String phone)
	{
		m_phone = phone;
	}

	public String getVoiceMailNumber()
	{
		return m_voiceMail;
	}

	public void setVoiceMailNumber(String voiceMail)
	{
		m_voiceMail = voiceMail;
	}

	public String getLogOnName()
	{
		return m_logonName;
	}

	public void setPassword(String clearTextPassword)
	{
		// Only the mangled bytes are kept; no field holds the clear text.
		m_password = UserAccount_Data.manglePassword(clearTextPassword);
		m_bNewPassword = true;
	}

	public int getMinimumPasswordLength()
	{
		return m_minPasswordLength;
	}

	public boolean getPasswordChangeRequired()
	{
		// Both password-status answers come from the server's login info, not from fields read
		// into this account.
		return m_server.getLoginInfo().getNeedsPasswordChange();
	}

	public int getPasswordDaysRemaining()
	{
		return m_server.getLoginInfo().getPasswordValidDays();
	}


	public void update()
	{
		// The password flag is cleared only after execute returns, so an exception thrown by the
		// command leaves the flag set.
		new CmdModifyUser(new UserAccountMarshaller(m_server), this).
			execute(m_server.useConnection(), m_server.getSession().getID(), 0, 0);
		if (m_bNewPassword)
		{
			m_server.getLoginInfo().setPasswordHasChanged(true);
			m_bNewPassword = false;
		}
	}


	public void readGuts(Command cmd) throws IOException
	{
		// Fields are read one after another, so their order must match writeGuts for every field
		// both methods handle; the minimum password length is read last.
		m_id = cmd.readInt();
		m_fullName = cmd.readString();
		m_email = cmd.readString();
		m_address = cmd.readString();
		m_fax = cmd.readString();
		m_pager = cmd.readString();
		m_phone = cmd.readString();
		m_voiceMail = cmd.readString();
		m_logonName = cmd.readString();
		m_password = cmd.readVariantBytes();
		m_minPasswordLength = cmd.readInt();
	}

	public void writeGuts(Command cmd) throws IOException
	{
		cmd.writeInt(m_id);
		cmd.writeString(m_fullName);
		cmd.writeString(m_email);
		cmd.writeString(m_address);
		cmd.writeString(m_fax);
		cmd.writeString(m_pager);
		cmd.writeString(m_phone);
		cmd.writeString(m_voiceMail);
		cmd.writeString(m_logonName);
		cmd.writeVariantBytes(m_password);
	}


	public MyUserAccount copy()
	{
		// Copies the account fields and shares the same password array, but the copy starts with
		// the new-password flag false and no cached group IDs.
		MyUserAccount newbie = new MyUserAccount(m_server);
		newbie.m_id = m_id;
		newbie.m_fullName = m_fullName;
		newbie.m_email = m_email;
		newbie.m_address = m_address;
		newbie.m_fax = m_fax;
		newbie.m_pager = m_pager;
		newbie.m_phone = m_phone;
		newbie.m_voiceMail = m_voiceMail;
		newbie.m_logonName = m_logonName;
		newbie.m_password = m_password;
		newbie.m_minPasswordLength = m_minPasswordLength;
		return newbie;
	}


	public boolean isEqualTo(MyUserAccount that)
	{
		if (that == null)
			return false;
		if (that.m_id != m_id
			|| !that.m_fullName.equals(m_fullName)
			|| !that.m_email.equals(m_email)
			|| !that.m_address.equals(m_address)
			|| !that.m_fax.equals(m_fax)
			|| !that.m_pager.equals(m_pager)
			|| !that.m_phone.equals(m_phone)
			|| !that.m_voiceMail.equals(m_voiceMail)
			|| !that.m_logonName.equals(m_logonName)
			|| that.m_minPasswordLength != m_minPasswordLength)
			return false;

		// Passwords match when both are null or both hold the same bytes; lengths 8 and 9, for
		// example, return false before any byte is compared.
		if ((that.m_password == null) != (m_password == null))
			return false;
		if (m_password != null)
		{
			if (that.m_password.length != m_password.length)
				return false;
			for (int i = 0; i < m_password.length; ++i)
				if (that.m_password[i] != m_password[i])
					return false;
		}

		return true;
	}

	public boolean isMemberOf(Group g)
	{
		// When the membership command is supported, a null ID list counts as not a member.
		if ( CmdGetGroupMembershipForUser.isSupported(m_server) )
		{
			int[] gids = getGroupIDs();
			if (gids != null)
			{
				int gid = g.getID();
				for (int i=0; i<gids.length; i++)
					if (gids[i]==gid)
						return(true);
				return(false);
			}
			return(false);
		}
		else
		{
			return ( g.isMember(getID()) );
		}
	}

	/**
	 * Runs the membership command only while the cache is null, so a null result makes the next
	 * call run it again.
	 */
	private int[] getGroupIDs()
	{
		if (m_groupIDs==null)
		{
			CmdGetGroupMembershipForUser cmdGetGid = new CmdGetGroupMembershipForUser(m_server, this.getID());
			cmdGetGid.execute();
			m_groupIDs = cmdGetGid.getGroupIDs();
		}
		return(m_groupIDs);
	}


	public String toString()
	{
		String nl = System.getProperty("line.separator");
		StringBuffer buf = new StringBuffer();
		// The ID is printed in hex, so 255 shows as "ID: 0xff"; the password is left out of the
		// text.
		buf.append("ID: 0x").append(Integer.toHexString(m_id)).append(nl);
		buf.append("LogonName: ").append(m_logonName).append(nl);
		buf.append("FullName: ").append(m_fullName).append(nl);
		buf.append("e-mail: ").append(m_email).append(nl);
		buf.append("Address: ").append(m_address).append(nl);
		buf.append("Fax: ").append(m_fax).append(nl);
		buf.append("Pager: ").append(m_pager).append(nl);
		buf.append("Phone: ").append(m_phone).append(nl);
		buf.append("VoiceMail: ").append(m_voiceMail).append(nl);
		buf.append("MinPasswordLen: ").append(m_minPasswordLength).append(nl);
		return buf.toString();
	}


}
