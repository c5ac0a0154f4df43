/*
 * Drives a SAX parse of one settings file and checks its nesting with the nested Handler, which
 * tracks element depth and collects the text of each profile's two children. Whenever a
 * ServerProfile closes with both children present, Handler calls the subclass's loadProfile with
 * the trimmed description and profile name. Profiles are therefore delivered one at a time during
 * the parse. A structural mismatch is thrown from Handler as a RuntimeException with a formatted
 * message. An error partway through the file leaves the profiles that were already delivered in
 * place.
 */
package com.cylavan;


import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the settings file with SAX and hands each complete ServerProfile to loadProfile as a
 * description and profile name pair.
 */
public abstract class MPXClientSettingsParser
{
	protected MPXClientSettingsParser() {}

	//
	// public methods
	//

	public void parse(File file)
	  throws FileNotFoundException, IOException
	{
		// The stream is opened before any of the catch clauses can apply, so a missing file
		// surfaces as FileNotFoundException; the finally block closes the stream whatever the
		// outcome.
		InputStream is = null;

		try
		{
			is = new BufferedInputStream(new FileInputStream(file));

			// The handler keeps this parser so that it can call loadProfile back on it.
			Handler h = new Handler(this);
			SAXParserFactory factory = null;
			SAXParser saxParser = null;

			factory = SAXParserFactory.newInstance();
			// The settings file never needs external entities or DTDs
			disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
			disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
			disableFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
			saxParser = factory.newSAXParser();
			// Runs the whole document through the handler's callbacks before returning.
			saxParser.parse(is, h);
		}
		catch (SAXException ex)
		{
			// Malformed XML surfaces as an unchecked SDKRuntimeException, while I/O errors still
			// propagate as IOException.
			throw new ProtocolException.CommandExceptionEx().nwSDKRE
			  ("CYLAVAN_XML_INVALID_FORMAT_FMT", Res.getString("CYLAVAN_XML_INVALID_FORMAT_FMT"), ex);
		}
		catch (ParserConfigurationException ex)
		{
			throw new ProtocolException.CommandExceptionEx().nwSDKRE
			  ("CYLAVAN_XML_UNEXPECTED_ERROR_PARSING", Res.getString("CYLAVAN_XML_UNEXPECTED_ERROR_PARSING"), ex);
		}
		finally
		{
			if (is != null)
				is.close();
		}
	}

	//
	// private methods
	//

	private static void disableFeature(SAXParserFactory factory, String feature)
	{
		try
		{
			factory.setFeature(feature, false);
		}
		catch (Exception ex)
		{
			// the parser does not know this feature; nothing to disable
		}
	}

	//
	// protected abstract methods
	//

	protected abstract void loadProfile(String server, String profileName);
	
	//
	// nested classes
	//

	private static class Handler extends DefaultHandler
	{
		MPXClientSettingsParser m_parser = null;
		/**
		 * Number of currently open elements: 0 before CylaVan, then the MPX root, ServerProfiles,
		 * ServerProfile, and at 4 the children of a profile. Anything deeper is rejected.
		 */
		private int depth = 0;
		/**
		 * Non-null only between the start and the end of a profile child, which makes it the
		 * switch that lets characters collect text.
		 */
		private StringBuffer m_buffer = null;

		/**
		 * Null means that child has not yet been read in the current profile; both fields return
		 * to null after loadProfile is called.
		 */
		private String m_description = null;
		private String m_profileName = null;

		/**
		 * These flags tell endElement which of the two fields the collected text belongs to.
		 */
		private boolean m_bDescription = false;
		private boolean m_bProfileName = false;

		public Handler(MPXClientSettingsParser parser)
		{
			m_parser = parser;
		}

		/**
		 * Always throws, so a caller never continues past a wrong element name.
		 */
		private void expected(String expected, String actual)
		{
			throw new RuntimeException(Res.formatKey("CYLAVAN_XML_EXPECTED_BEGINNING_TAG_FMT",
			  new Object[] {expected, actual}));
		}

		/**
		 * Checks each element against the level it opens at, then increments depth. With the
		 * layout saveTo writes, CylaVan opens at 0, CylaVanMPXClient at 1, ServerProfiles at 2,
		 * ServerProfile at 3 and ServerDescription at 4, which leaves depth at 5 inside it; any
		 * element started at that point is refused by the last branch.
		 */
		public void startElement(String namespaceURI, String localName, String qName, Attributes attrs)
		{
			if (depth == 4)
			{
				// A profile's children must come in order, description first and then profile
				// name. A third child is rejected.
				if (m_description == null)
				{
					if (!qName.equals(MPXClientSettings.ELT_SERVER_NAME))
					{
						expected(MPXClientSettings.ELT_SERVER_NAME, qName);
					}

					m_buffer = new StringBuffer();
					m_bDescription = true;
				}
				else if (m_profileName == null)
				{
					if (!qName.equals(MPXClientSettings.ELT_PROFILE_NAME))
					{
						expected(MPXClientSettings.ELT_PROFILE_NAME, qName);
					}

					m_buffer = new StringBuffer();
					m_bProfileName = true;
				}
				else
				{
					// Reached only when the profile already has both children, so a third child of
					// any name is refused.
					throw new RuntimeException(Res.formatKey("CYLAVAN_XML_UNEXPECTED_ENDING_TAG_FMT",
					  new Object[] {MPXClientSettings.ELT_PROFILE, qName}));
				}
			}
			else if (depth == 3)
			{
				if (!qName.equals(MPXClientSettings.ELT_PROFILE))
				{
					expected(MPXClientSettings.ELT_PROFILE, qName);
				}
			}
			else if (depth == 2)
			{
				if (!qName.equals(MPXClientSettings.ELT_PROFILE_LIST))
				{
					expected(MPXClientSettings.ELT_PROFILE_LIST, qName);
				}
			}
			else if (depth == 1)
			{
				// The older root name is accepted for reading, but saveTo always writes the new
				// one.
				if (!qName.equals(MPXClientSettings.ELT_MPXROOT) && !qName.equals(MPXClientSettings.ELT_MPXROOT_OLD))
				{
					expected(MPXClientSettings.ELT_MPXROOT, qName);
				}
			}
			else if (depth == 0)
			{
				if (!qName.equals(MPXClientSettings.ELT_ROOT))
				{
					expected(MPXClientSettings.ELT_ROOT, qName);
				}
			}
			else
			{
				throw new RuntimeException(Res.formatKey("SUB_ELEMENT_NOT_ALLOWED_FMT",
				  new Object[] {qName}));
			}

			depth += 1;
		}

		/**
		 * SAX may split one element's text across several calls, so the pieces are appended rather
		 * than replacing the buffer.
		 */
		public void characters(char[] ch, int start, int length) throws SAXException
		{
			// Text is collected only inside a profile's child element; text anywhere else is
			// dropped.
			if (m_buffer != null)
			{
				m_buffer.append(ch, start, length);
			}
		}

		public void endElement(String namespaceURI, String sName, String qName)
		{
			// Decrementing first makes depth equal to the element's level at startElement, so 4
			// here means a profile child is closing.
			depth -= 1;

			if (depth == 4 && m_buffer != null)
			{
				// Trimmed, so the padding saveTo writes around values is removed. An empty element
				// yields "" and still counts as present.
				String str = m_buffer.toString().trim();
				if (m_bDescription)
					m_description = str;
				else if (m_bProfileName)
					m_profileName = str;

				// Clearing the buffer and the flags stops any text that follows the child from
				// being collected.
				m_buffer = null;
				m_bDescription = false;
				m_bProfileName = false;
			}
			else if (depth == 3)
			{
				// Both children are required when a profile closes, and the fields are then
				// cleared for the next profile.
				if (m_description == null)
				{
					throw new RuntimeException(Res.formatKey("CYLAVAN_XML_MISSING_TAG_FMT",
					  new Object[] {MPXClientSettings.ELT_SERVER_NAME, MPXClientSettings.ELT_PROFILE}));
				}

				if (m_profileName == null)
				{
					throw new RuntimeException(Res.formatKey("CYLAVAN_XML_MISSING_TAG_FMT",
					  new Object[] {MPXClientSettings.ELT_PROFILE_NAME, MPXClientSettings.ELT_PROFILE}));
				}

				// Each profile reaches the subclass as soon as it closes, before any later profile
				// is checked.
				m_parser.loadProfile(m_description, m_profileName);
				m_description = null;
				m_profileName = null;
			}
		}
	}
}
