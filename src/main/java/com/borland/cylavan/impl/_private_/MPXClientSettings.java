/*
 * Keeps an in-memory list of server profile entries and stores it as a small XML file. load and
 * loadFrom fill the list through the inherited parse, which calls back loadProfile once for each
 * profile element. The getters, setters and removers find entries either by host and port or by a
 * free-form server description. save and saveTo rewrite the whole list. m_myFile holds the file
 * last loaded or saved, so save() writes back there and only falls back to the default location
 * when neither has run.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.ServerInfo;
import com.borland.cylavan.impl.util.Encoding;
import com.borland.cylavan.impl.util.Platform;
import com.borland.cylavan.impl.util.XMLUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Vector;

public class MPXClientSettings extends MPXClientSettingsParser
{
	/**
	 * Declares UTF-8, which matches the encoding saveTo passes to its writer.
	 */
	private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	// XML Elements
	static final String ELT_ROOT = "CylaVan";
	/**
	 * These names are package-visible so the parser's handler checks against the same constants
	 * saveTo writes.
	 */
	static final String ELT_MPXROOT = "CylaVanMPXClient";
	static final String ELT_PROFILE_LIST = "ServerProfiles";
	static final String ELT_PROFILE = "ServerProfile";
	static final String ELT_SERVER_NAME = "ServerDescription";
	static final String ELT_PROFILE_NAME = "MPXProfileName";

	// Older root element name, still accepted when parsing
	static final String ELT_MPXROOT_OLD = "CaltalixMPXClient";

	// MPX Profile Items
	Vector m_profiles = new Vector();

	// Owning file or null
	File m_myFile = null;

	//
	// public methods
	//

	public void load()
	  throws IOException
	{
		File file = ConfigFilesBase.getCylaVanXML();
		loadFrom(file);
	}
	
	public void loadFrom(File settings)
	  throws IOException
	{
		// A missing file is not an error: m_myFile is still set, so a later save() creates it
		// there. Parsed entries are appended to whatever m_profiles already holds; nothing is
		// cleared first.
		if (settings.exists())
			parse(settings);

		m_myFile = settings;
	}

	public void loadProfile(String server, String profileName)
	{
		MPXProfileInfo info = null;

		// Splitting at the last colon keeps colons inside the host, e.g. "::1:8080" gives host
		// "::1" and port "8080".
		int colonPos = server.lastIndexOf(":");
		String host = null,
		  port = null;

		if (colonPos >= 0)
		{
			host = server.substring(0, colonPos);
			port = server.substring(colonPos + 1, server.length());

			info = new MPXProfileInfo(host, port);
		}
		else
		{
			// With no colon, the whole string becomes a description-only entry.
			info = new MPXProfileInfo(server);
		}

		info.setProfileName(profileName);
		// Appended without a duplicate check; lookups return the first match in list order.
		m_profiles.addElement(info);
	}

	public MPXProfileInfo getProfile(String host, String port)
	{
		if (host == null || port == null)
			return null;

		Enumeration iter = m_profiles.elements();
		MPXProfileInfo info = null;

		while (iter.hasMoreElements())
		{
			info = (MPXProfileInfo) iter.nextElement();
			// Host and endpoint are compared as strings, so port "8080" does not match "08080".
			if (host.equals(info.getHost()) && port.equals(info.getEndpoint()))
				return info;
		}

		return null;
	}

	public MPXProfileInfo getProfile(String serverDescription)
	{
		if (serverDescription == null)
			return null;

		Enumeration iter = m_profiles.elements();
		MPXProfileInfo info = null;

		while (iter.hasMoreElements())
		{
			info = (MPXProfileInfo) iter.nextElement();
			if (serverDescription.equals(info.getServerDescription()))
				return info;
		}

		return null;
	}

	/**
	 * Get the MPX Profile for the server
	 */
	public MPXProfileInfo getProfile(ServerInfo server)
	{
		MPXProfileInfo info = null;

		if (server != null)
		{
			// Host and port are tried first, with the int port turned into decimal text (8080
			// becomes "8080"); the description is only a fallback.
			info = getProfile(server.getHost(), Integer.toString(server.getPort()));
			if (info == null)
			{
				info = getProfile(server.getDescription());
			}
		}

		return info;
	}

	/**
	 * Get the MPX Profile Name for the server
	 */
	public String getProfileName(ServerInfo server)
	{
		MPXProfileInfo info = getProfile(server);

		if (info != null)
		{
			return info.getProfileName();
		}

		// Returns an empty string, not null, when no entry matches.
		return "";
	}

	/**
	 * Associate a server with an MPX Profile Name
	 */
	public void setProfileName(String host, String port, String profileName)
	{
		if (host == null || port == null)
			return;

		MPXProfileInfo info = getProfile(host, port);
		// Updates an existing entry rather than adding a second one, so repeated calls leave one
		// entry per host and port.
		if (info == null)
		{
			info = new MPXProfileInfo(host, port);
			m_profiles.addElement(info);
		}

		info.setProfileName(profileName);
	}

	public void setProfileName(String serverDescription, String profileName)
	{
		if (serverDescription == null)
			return;

		MPXProfileInfo info = getProfile(serverDescription);
		if (info == null)
		{
			info = new MPXProfileInfo(serverDescription);
			m_profiles.addElement(info);
		}

		info.setProfileName(profileName);
	}

	public void setProfileName(ServerInfo server, String profileName)
	{
		if (server != null)
		{
			// Always ensures a host-and-port entry exists. A description entry is only updated if
			// one is already present and is never created.
			MPXProfileInfo info = getProfile(server.getHost(), Integer.toString(server.getPort()));
			if (info == null)
			{
				info = new MPXProfileInfo(server.getHost(), Integer.toString(server.getPort()));
				m_profiles.addElement(info);
			}

			info.setProfileName(profileName);

			info = getProfile(server.getDescription());
			if (info != null)
			{
				info.setProfileName(profileName);
			}
		}
	}

	public void removeProfile(String host, String port)
	{
		if (host == null || port == null)
			return;

		MPXProfileInfo info = getProfile(host, port);
		if (info != null)
		{
			m_profiles.removeElement(info);
		}
	}

	public void removeProfile(String serverDescription)
	{
		if (serverDescription == null)
			return;

		MPXProfileInfo info = getProfile(serverDescription);
		if (info != null)
		{
			m_profiles.removeElement(info);
		}
	}

	public void removeProfile(ServerInfo server)
	{
		if (server != null)
		{
			// Removes both forms of the entry; each call drops only the first match.
			removeProfile(server.getHost(), Integer.toString(server.getPort()));
			removeProfile(server.getDescription());
		}
	}

	public void save()
	  throws IOException
	{
		File actualFile = m_myFile;
		if (m_myFile == null)
			actualFile = ConfigFilesBase.getCylaVanXML();

		saveTo(actualFile);
	}

	public void saveTo(File fileToSave)
	  throws IOException
	{
		BufferedWriter wr = null;

		try
		{
			String eol = Platform.getEOL();
			wr = new BufferedWriter(new OutputStreamWriter
			  (new FileOutputStream(fileToSave),
				Encoding.UTF_8.getPlatformName()));

			wr.write(XML_HEADER + eol);
			wr.write("<" + ELT_ROOT + ">" + eol);

			wr.write("    <" + ELT_MPXROOT + ">" + eol);
			wr.write("        <" + ELT_PROFILE_LIST + ">" + eol);

			Enumeration iter = m_profiles.elements();
			MPXProfileInfo info = null;

			while (iter.hasMoreElements())
			{
				info = (MPXProfileInfo) iter.nextElement();

				wr.write("            <" + ELT_PROFILE + ">" + eol);

				wr.write("                <" + ELT_SERVER_NAME + ">");
				// isObsolete picks the stored form. Otherwise host "h" with endpoint "8080" is
				// written as "h:8080", which loadProfile splits back at the last colon.
				if (info.isObsolete())
				{
					wr.write(XMLUtils.escape(info.getServerDescription()));
				}
				else
				{
					wr.write(XMLUtils.escape(info.getHost() + ":" + info.getEndpoint()));
				}
				// The indentation before the closing tag becomes part of the element's text; the
				// parser's trim() removes it on reading.
				wr.write("                </" + ELT_SERVER_NAME + ">" + eol);

				wr.write("                <" + ELT_PROFILE_NAME + ">");
				wr.write(XMLUtils.escape(info.getProfileName()));
				wr.write("                </" + ELT_PROFILE_NAME + ">" + eol);

				wr.write("            </" + ELT_PROFILE + ">" + eol);
			}

			wr.write("        </" + ELT_PROFILE_LIST + ">" + eol);
			wr.write("    </" + ELT_MPXROOT + ">" + eol);
			wr.write("</" + ELT_ROOT + ">" + eol);
		}
		finally
		{
			// Closing in finally releases the file even when a write throws.
			if (wr != null)
				wr.close();
		}

		// Only reached after a complete write, so a failed save leaves the previous file as the
		// save() target.
		m_myFile = fileToSave;
	}
}
