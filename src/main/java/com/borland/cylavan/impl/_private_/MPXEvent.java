/*
 * Parses an event that arrives as XML bytes into its header fields, and gives subclasses typed
 * readers for values in the event body. The byte constructor builds the document. If the parser
 * rejects it, reprocess drops the byte values listed in its switch, parses again and sets
 * m_hasParsingException. From then on, getStringValue swaps delimited marker strings in element
 * text for the characters they map to. The required-value readers all go through getElement, which
 * rejects duplicate children, and parse failures reported through throwParseException end in
 * internalError, which throws an MPXException with error code 10 built by the Server. The static
 * throw helpers build the other MPXException codes the same way, adding 1000 to codes passed in by
 * the caller.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.MPXException;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.Base64;
import com.borland.cylavan.impl.util.ByteOrder;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.xml.XMLDocument;
import com.borland.cylavan.impl.xml.XMLElement;
import com.borland.cylavan.impl.xml.XMLException;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Subclasses are built in this package through the package-private constructors; the public header
 * fields stay null or 0 until a constructor fills them.
 */
public abstract class MPXEvent {
	/**
	 * Verb values for comparison with m_strVerb, which the byte constructor reads from the
	 * EventVerb element.
	 */
	public static final String VERB_ADDED = "New";
	public static final String VERB_CHANGED = "Modify";
	public static final String VERB_DELETED = "Delete";

	/**
	 * Parsed document for the life of the event; it stays null for events built with the
	 * three-string constructor.
	 */
	private XMLDocument m_xml = null;

	/**
	 * The byte constructor sets these to the single EventHeader and EventData children of the
	 * root; subclasses read their own fields from m_eventData.
	 */
	public XMLElement m_eventHeader = null;
	public XMLElement m_eventData = null;
	public String m_strType = null;
	public String m_strSubtype = null;
	public String m_strVerb = null;
	/**
	 * Read from the header's Revision element; stays 0 for events built from type, subtype and
	 * verb.
	 */
	public int m_nRevision = 0;
	protected Server m_server;
	/**
	 * Set only when reprocess succeeds after the first parse failed; from then on every text
	 * getStringValue returns for this event goes through marker substitution.
	 */
	private boolean m_hasParsingException = false;
	/**
	 * Maps each delimited marker string that may appear in element text to the single-character
	 * string getStringValue puts in its place.
	 */
	private static final Hashtable badXMLChars = new Hashtable();
	/**
	 * Maps each byte value handled by the switch in reprocess to an empty array, so writing the
	 * mapped value drops that byte from the copy.
	 */
	private static final Hashtable badXMLBytes = new Hashtable();

	static {
		// Every badXMLChars key is this one-character delimiter, a marker body, then the delimiter
		// again.
		String delimiter = new String(new byte[] {0x7f});
		badXMLChars.put(new String(delimiter + "01" + delimiter), new String(new byte[] {0x01}));
		badXMLChars.put(new String(delimiter + "02" + delimiter), new String(new byte[] {0x02}));
		badXMLChars.put(new String(delimiter + "03" + delimiter), new String(new byte[] {0x03}));
		badXMLChars.put(new String(delimiter + "04" + delimiter), new String(new byte[] {0x04}));
		badXMLChars.put(new String(delimiter + "05" + delimiter), new String(new byte[] {0x05}));
		badXMLChars.put(new String(delimiter + "06" + delimiter), new String(new byte[] {0x06}));
		badXMLChars.put(new String(delimiter + "07" + delimiter), new String(new byte[] {0x07}));
		badXMLChars.put(new String(delimiter + "08" + delimiter), new String(new byte[] {0x08}));
		badXMLChars.put(new String(delimiter + "" + delimiter), new String(new byte[] {0x0b}));
		badXMLChars.put(new String(delimiter + "" + delimiter), new String(new byte[] {0x0c}));
		badXMLChars.put(new String(delimiter + "" + delimiter), new String(new byte[] {0x0e}));
		badXMLChars.put(new String(delimiter + "" + delimiter), new String(new byte[] {0x0f}));
		badXMLChars.put(new String(delimiter + "10" + delimiter), new String(new byte[] {0x10}));
		badXMLChars.put(new String(delimiter + "11" + delimiter), new String(new byte[] {0x11}));
		badXMLChars.put(new String(delimiter + "12" + delimiter), new String(new byte[] {0x12}));
		badXMLChars.put(new String(delimiter + "13" + delimiter), new String(new byte[] {0x13}));
		badXMLChars.put(new String(delimiter + "14" + delimiter), new String(new byte[] {0x14}));
		badXMLChars.put(new String(delimiter + "15" + delimiter), new String(new byte[] {0x15}));
		badXMLChars.put(new String(delimiter + "16" + delimiter), new String(new byte[] {0x16}));
		badXMLChars.put(new String(delimiter + "17" + delimiter), new String(new byte[] {0x17}));
		badXMLChars.put(new String(delimiter + "18" + delimiter), new String(new byte[] {0x18}));
		badXMLChars.put(new String(delimiter + "19" + delimiter), new String(new byte[] {0x19}));
		badXMLChars.put(new String(delimiter + "" + delimiter), new String(new byte[] {0x1a}));
		badXMLChars.put(new String(delimiter + "" + delimiter), new String(new byte[] {0x1b}));
		badXMLChars.put(new String(delimiter + "" + delimiter), new String(new byte[] {0x1c}));
		badXMLChars.put(new String(delimiter + "" + delimiter), new String(new byte[] {0x1d}));
		badXMLChars.put(new String(delimiter + "" + delimiter), new String(new byte[] {0x1e}));
		badXMLChars.put(new String(delimiter + "" + delimiter), new String(new byte[] {0x1f}));
		// The values are empty arrays, not replacement bytes, so reprocess removes these bytes
		// instead of escaping them.
		badXMLBytes.put(new Integer(0x00), new byte[0]);
		badXMLBytes.put(new Integer(0x01), new byte[0]);
		badXMLBytes.put(new Integer(0x02), new byte[0]);
		badXMLBytes.put(new Integer(0x03), new byte[0]);
		badXMLBytes.put(new Integer(0x04), new byte[0]);
		badXMLBytes.put(new Integer(0x05), new byte[0]);
		badXMLBytes.put(new Integer(0x06), new byte[0]);
		badXMLBytes.put(new Integer(0x07), new byte[0]);
		badXMLBytes.put(new Integer(0x08), new byte[0]);
		badXMLBytes.put(new Integer(0x0b), new byte[0]);
		badXMLBytes.put(new Integer(0x0c), new byte[0]);
		badXMLBytes.put(new Integer(0x0e), new byte[0]);
		badXMLBytes.put(new Integer(0x0f), new byte[0]);
		badXMLBytes.put(new Integer(0x10), new byte[0]);
		badXMLBytes.put(new Integer(0x11), new byte[0]);
		badXMLBytes.put(new Integer(0x12), new byte[0]);
		badXMLBytes.put(new Integer(0x13), new byte[0]);
		badXMLBytes.put(new Integer(0x14), new byte[0]);
		badXMLBytes.put(new Integer(0x15), new byte[0]);
		badXMLBytes.put(new Integer(0x16), new byte[0]);
		badXMLBytes.put(new Integer(0x17), new byte[0]);
		badXMLBytes.put(new Integer(0x18), new byte[0]);
		badXMLBytes.put(new Integer(0x19), new byte[0]);
		badXMLBytes.put(new Integer(0x1a), new byte[0]);
		badXMLBytes.put(new Integer(0x1b), new byte[0]);
		badXMLBytes.put(new Integer(0x1c), new byte[0]);
		badXMLBytes.put(new Integer(0x1d), new byte[0]);
		badXMLBytes.put(new Integer(0x1e), new byte[0]);
		badXMLBytes.put(new Integer(0x1f), new byte[0]);
	}

	/**
	 * Shared constants are returned for empty or zero results, so those readers allocate nothing
	 * and every caller gets the same instance.
	 */
	public static final String EMPTY_STRING = "";
	private final static Double ZERO_DOUBLE = new Double(0.0);
	private final static DateTime ZERO_DATE = new DateTime(0.0);
	private final static byte[] EMPTY_BYTES = new byte[0];
	private final static int[] EMPTY_INTS = new int[0];

	private final static boolean DEBUG = false;
	private final static boolean LOG = false;

	/**
	 * Written once, when getLogFile first opens the log file.
	 */
	private final static String EOL =
	    System.getProperty("line.separator");
	/**
	 * Folder, relative to the working directory, in which getLogFile creates Events.html.
	 */
	private static final String LOG_FOLDER_NAME = "MPX Event Log";


//---------------------------------------------------------------------------
	/**
	 * Parse a generic event.
	 *
	 */
	MPXEvent(Server server, String strXML)
	        throws MPXException {
		// The text is converted with the platform default charset before parsing, so non-ASCII
		// content parses correctly only if that charset matches the encoding the text was sent in.
		this(server, strXML.getBytes());
	}

//---------------------------------------------------------------------------

	/**
	 * Parse a generic event.
	 *
	 */
	MPXEvent(Server server, byte[] abXML)
	        throws MPXException {
		// Stored first because reprocess and throwParseException both report through m_server, and
		// either may run before the constructor ends.
		m_server = server;

		try {
			try {
				// The first attempt parses the raw bytes; an XMLException sends the same bytes to
				// reprocess, which either returns a document or throws MPXException.
				m_xml = XMLDocument.build(abXML, true);
			}
			catch (XMLException e) {
				m_xml = reprocess(abXML);
			}

			// The header is read in a fixed order: a root whose name starts with STEvent, exactly
			// one EventHeader and one EventData, then the four header values; the first missing or
			// duplicated element stops construction with an MPXException.
			XMLElement root = getRequiredElement(server, m_xml);
			m_eventHeader = getRequiredElement(server, root, "EventHeader");
			m_eventData = getRequiredElement(server, root, "EventData");

			m_strType = getRequiredString(server, m_eventHeader, "EventType");
			m_strSubtype = getRequiredString(server, m_eventHeader, "EventSubtype");
			m_strVerb = getRequiredString(server, m_eventHeader, "EventVerb");
			// Revision must be a plain decimal int, such as 42; any other text makes getIntValue
			// throw.
			m_nRevision = getRequiredInteger(server, m_eventHeader, "Revision");
		}
		catch (IOException e) {
			// An IOException becomes an MPXException carrying only its localized message.
			throwParseException(m_server, e);
		}
	}

//---------------------------------------------------------------------------

	XMLDocument reprocess(byte[] abXML)
	        throws MPXException {
		// Copies the input, drops every byte value listed in the switch, then parses the copy; for
		// example, input with one such byte inside element text gives a copy one byte shorter.
		XMLDocument xml = null;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(abXML);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The loop reads exactly abXML.length bytes, so read() never returns its -1
			// end-of-stream value here.
			for (int i = 0; i < abXML.length; i++) {
				int nextInt = bais.read();
				switch (nextInt) {
				case 0x00:
				case 0x01:
				case 0x02:
				case 0x03:
				case 0x04:
				case 0x05:
				case 0x06:
				case 0x07:
				case 0x08:
				case 0x0b:
				case 0x0c:
				case 0x0e:
				case 0x0f:
				case 0x10:
				case 0x11:
				case 0x12:
				case 0x13:
				case 0x14:
				case 0x15:
				case 0x16:
				case 0x17:
				case 0x18:
				case 0x19:
				case 0x1a:
				case 0x1b:
				case 0x1c:
				case 0x1d:
				case 0x1e:
				case 0x1f:
					// The table entry is an empty array, so nothing is written for this byte.
					baos.write((byte[]) badXMLBytes.get(new Integer(nextInt)));
					break;
				default:
					// write(int) keeps only the low eight bits, which here is the byte just read.
					baos.write(nextInt);
				}
			}
			baos.flush();
			baos.close();
			// The second parse reads a stream over the filtered copy, not the original array.
			bais = new ByteArrayInputStream(baos.toByteArray());
			xml = XMLDocument.build(bais, true);
			// Set only after the second parse succeeds, so a failed retry leaves the flag false.
			m_hasParsingException = true;
			return xml;
		}
		catch (IOException e) {
			throwParseException(m_server, e);
		}
		catch (XMLException e) {
			throwParseException(m_server, e);
		}
		// Reached only if throwParseException returned, which it cannot do because internalError
		// ends in a throw.
		return xml;
	}

//---------------------------------------------------------------------------
	/**
	 * Construct an event from its type, subtype and verb.
	 *
	 */
	MPXEvent(String strType, String strSubtype, String strVerb)
	{
		// Nothing is parsed here: m_xml, the header elements and m_server stay null and
		// m_nRevision stays 0.
		m_strType = strType;
		m_strSubtype = strSubtype;
		m_strVerb = strVerb;
	}

//---------------------------------------------------------------------------

	public String getEventType()
	{
		return (m_strType);
	}

//---------------------------------------------------------------------------

	public String getEventSubtype()
	{
		return (m_strSubtype);
	}

//---------------------------------------------------------------------------
	public String getEventVerb()
	{
		return (m_strVerb);
	}

//---------------------------------------------------------------------------
	public int getEventRevision()
	{
		return (m_nRevision);
	}

//---------------------------------------------------------------------------

	public static XMLElement getElement(final Server server,
									XMLElement parent,
									String strName)
	        throws MPXException {
		// Returns the only child named strName, or null if there is none; a second match throws,
		// so two EventHeader children fail on the second pass of the loop.
		XMLElement e = null;
		XMLElement[] rg = parent.getChildren(strName);
		for (int i = 0, len = rg.length; i < len; i++) {
			if (e != null) {
				throwParseException(server, "MPXEvent.getElement(), name=" + strName);
			}
			e = rg[i];
		}
		return (e);
	}

//---------------------------------------------------------------------------

	private static XMLElement getRequiredElement(final Server server,
												final XMLDocument xml)
	        throws MPXException {
		// The root name only has to begin with STEvent, so any suffix after it is accepted; a
		// document with no root also throws.
		XMLElement root = xml.getRootElement();
		if ((root == null) || (!root.getName().startsWith("STEvent"))) {
			throwParseException(server, "MPXEvent.getRequiredElement(), name=" +
			        (root == null ? null : root.getName()));
		}
		return (root);
	}

//---------------------------------------------------------------------------

	public XMLElement getRequiredElement(final Server server,
										final XMLElement parent,
										final String strName)
	        throws MPXException {
		// Unlike getElement, this does not accept a missing child: null from getElement becomes an
		// MPXException.
		XMLElement e = getElement(server, parent, strName);
		if (e == null) {
			throwParseException(server, "MPXEvent.getRequiredElement(), name=" + strName);
		}

		return (e);
	}

//---------------------------------------------------------------------------
	public String getRequiredStringAttribute(final Server server,
	                                         final XMLElement node,
	                                         final String name)
	        throws MPXException {
		// A missing attribute throws; an attribute that is present but empty comes back as an
		// empty string.
		String value = getAttributeValue(node, name);
		if (value != null) {
			return (value);
		}

		throwParseException(server, "MPXEvent.getRequiredStringAttribute(), " +
		        "node=" + node.getName() + ", =" + name);
		// Only satisfies the compiler, since throwParseException never returns normally.
		return (EMPTY_STRING);
	}

//---------------------------------------------------------------------------
	public int getRequiredIntAttribute(final Server server,
	                                    final XMLElement node,
	                                    final String name)
	        throws MPXException {
		// The attribute must be present and hold a decimal int: "12" gives 12, while "12a" or ""
		// throws an MPXException.
		String value = getRequiredStringAttribute(server, node, name);
		try {
			return (Integer.parseInt(value));
		}
		catch (NumberFormatException ee) {
			throwParseException(server, "MPXEvent.getRequiredIntAttribute(), " +
			        "node=" + node.getName() + "; name=" + name +
			        ", value=\"" + value + "\"");
			return (0);
		}
	}

//---------------------------------------------------------------------------
	public String getAttributeValue(final XMLElement node,
	                                    final String name) {
		return (node.getAttributeValue(name));
	}

//---------------------------------------------------------------------------
	public static void throwParseException(final Server server, String message)
	        throws MPXException {
		// Every parse failure goes through the same internal-error path, so callers always get
		// error code 10 with this message placed in the format text.
		internalError(server, message);
	}

//---------------------------------------------------------------------------
	public static void throwParseException(final Server server, Throwable th)
	        throws MPXException {
		// Only the throwable's localized message is passed on, not the throwable itself.
		throwParseException(server, th.getLocalizedMessage());
	}

//---------------------------------------------------------------------------
	public String getRequiredString(final Server server,
	                                final XMLElement parent,
	                                final String strName)
	        throws MPXException {
		// The text passes through getStringValue, so marker substitution applies after a
		// reprocessed parse.
		XMLElement e = getRequiredElement(server, parent, strName);
		return (getStringValue(e));
	}

//---------------------------------------------------------------------------

	public String getStringValue(final XMLElement e) {
		// Returns the element text unchanged unless the first parse of this event failed and
		// reprocess was used.
		String text = e.getText();
		if (m_hasParsingException) {
			// Restore the control characters that were escaped for XML transport
			Enumeration keysEnum = badXMLChars.keys();
			int i = 0;
			while (keysEnum.hasMoreElements()) {
				String badChar = (String) keysEnum.nextElement();
				// Each pass searches again from the start of the updated text until no key is
				// left; with a key K mapped to c, the text aKbK becomes acbK and then acbc.
				for (int j = text.indexOf(badChar); j != -1; j = text.indexOf(badChar)) {
					String beginning = text.substring(0, j);
					String replaceChar = (String) badXMLChars.get(badChar);
					String end = text.substring(j + badChar.length(), text.length());
					text = beginning + replaceChar + end;
				}
			}
		}
		return (text);
	}

//---------------------------------------------------------------------------
	public int getRequiredInteger(final Server server,
	                                final XMLElement parent,
	                                final String strName)
	        throws MPXException {
		// Looks up a required child and parses its text with getIntValue.
		XMLElement e = getRequiredElement(server, parent, strName);
		return (getIntValue(server, e));
	}

//---------------------------------------------------------------------------
	public int getIntValue(final Server server, final XMLElement e)
	        throws MPXException {
		// The text is parsed as decimal with no trimming, so surrounding whitespace makes
		// Integer.parseInt fail and this throws an MPXException.
		String value = getStringValue(e);
		int nValue = 0;
		try {
			nValue = Integer.parseInt(value);
		}
		catch (NumberFormatException ee) {
			throwParseException(server, "MPXEvent.getIntValue(), " +
			"node=" + e.getName() + "" + value + "\"");
		}
		return (nValue);
	}

//---------------------------------------------------------------------------
	public Integer getIntegerValue(final Server server, final XMLElement e)
	        throws MPXException {
		// Boxes the result through Variant.toInteger; getIntArray stores these boxed values in its
		// Vector.
		return (Variant.toInteger(getIntValue(server, e)));
	}

//---------------------------------------------------------------------------
	public long getLongValue(final Server server, final XMLElement e)
	        throws MPXException {
		// Same steps as getIntValue but with Long.parseLong, so values outside the int range parse
		// as well.
		String value = getStringValue(e);
		long lValue = 0;
		try {
			lValue = Long.parseLong(value);
		}
		catch (NumberFormatException ee) {
			throwParseException(server, "MPXEvent.getLongValue(), " +
			"node=" + e.getName() + "" + value + "\"");
		}
		return (lValue);
	}

//---------------------------------------------------------------------------

	public double getFloatValue(final XMLElement e) {
		// A floating value travels as Base64 text; ByteOrder.readDouble turns the decoded bytes
		// into a double.
		final byte[] ab = getBinaryValue(e);
		return (ByteOrder.readDouble(ab));
	}
//---------------------------------------------------------------------------

	public Double getDoubleValue(final XMLElement e) {
		final double dbl = getFloatValue(e);
		// Because -0.0 == 0.0 in Java, negative zero also maps to the shared ZERO_DOUBLE.
		if (dbl == 0.0) {
			return (ZERO_DOUBLE);
		}
		return (new Double(dbl));
	}
//---------------------------------------------------------------------------

	public DateTime getRequiredTime(final Server server,
	                                final XMLElement parent,
	                                final String strName)
	        throws MPXException {
		// This initial value is returned only if throwParseException returned, which it does not.
		DateTime date = ZERO_DATE;
		XMLElement e = getRequiredElement(server, parent, strName);
		String strType = getRequiredStringAttribute(server, e, "Type");
		// Only a Type attribute that is exactly sttime is read; any other value, including one in
		// different case, throws.
		if (strType.equals("sttime")) {
			return getDateTimeValue(e);
		}
		else {
			throwParseException(server, "MPXEvent.getRequiredTime(), " +
			                    "type=" + strType);
		}
		return (date);
	}
//---------------------------------------------------------------------------

	public DateTime getDateTimeValue(final XMLElement e) {
		// Dates use the same Base64 double encoding as getFloatValue, and zero maps to the shared
		// ZERO_DATE.
		final double date = getFloatValue(e);
		if (date == 0.0) {
			return (ZERO_DATE);
		}
		return (new DateTime(date));
	}
//---------------------------------------------------------------------------

	public byte[] getBinaryValue(final XMLElement e) {
		// Both empty text and text that decodes to no bytes return the shared EMPTY_BYTES.
		String text = getStringValue(e);
		if (text.length() == 0) {
			return (EMPTY_BYTES);
		}
		byte[] ab = Base64.decode(text);
		if (ab.length == 0) {
			return (EMPTY_BYTES);
		}
		return (ab);
	}

//---------------------------------------------------------------------------
	public int[] getIDArrayValue(final Server server, final XMLElement element)
	        throws MPXException {
		// ID arrays are read with the default child name RawID.
		return (getIntArray(server, element));
	}

//---------------------------------------------------------------------------
	public int[] getRequiredIntArray(final Server server,
	                                final XMLElement parent,
	                                final String strName)
	        throws MPXException {
		// Looks up the named element that holds the array, then reads it with RawID items.
		XMLElement e = getRequiredElement(server, parent, strName);
		return (getIntArray(server, e));
	}

//---------------------------------------------------------------------------
	public int[] getRequiredIntArray(final Server server,
	                                final XMLElement parent,
	                                final String strName,
	                                final String strChild)
	        throws MPXException {
		// Same lookup, but the caller names the item child instead of RawID.
		XMLElement e = getRequiredElement(server, parent, strName);
		return (getIntArray(server, e, strChild));
	}

//---------------------------------------------------------------------------
	public int[] getIntArray(final Server server, final XMLElement element)
	        throws MPXException {
		return (getIntArray(server, element, "RawID"));
	}

//---------------------------------------------------------------------------
	public int[] getIntArray(final Server server,
	                            final XMLElement element,
	                            final String strChild)
	        throws MPXException {
		// Expects a Size child first and then only children named strChild, whose count must equal
		// Size; for example Size 2, RawID 5, RawID 9 gives {5, 9}.
		Vector v = new Vector();
		int nSize = -1;
		XMLElement[] rg = element.getChildren();
		for (int i = 0, len = rg.length; i < len; i++) {
			XMLElement e = rg[i];
			String strName = e.getName();
			// A negative nSize means Size has not been read yet, so any other child before it
			// throws.
			if (nSize < 0) {
				if (strName.equals("Size")) {
					nSize = getIntValue(server, e);
					if (nSize < 0) {
						// A negative Size such as -3 is passed to Assert.internalError rather than
						// throwParseException.
						Assert.internalError("MPXEvent.getIntArray(), nSize=" + nSize);
					}
				}
				else {
					throwParseException(server, "MPXEvent.getIntArray(), " +
					                    "name=\"" + strName + "\", " +
					                    "expected=Size");
				}
			}
			else {
				if (strName.equals(strChild)) {
					v.addElement(getIntegerValue(server, e));
				}
				else {
					throwParseException(server, "MPXEvent.getIntArray(), " +
					                    "name=\"" + strName + "\", " +
					                    "expected=\"" + strChild + "\"");
				}
			}
		}
		// An element with no children leaves nSize at -1 and the Vector empty, so this check also
		// catches that case.
		if (nSize != v.size()) {
			Assert.internalError("MPXEvent.getIntArray(), " +
			                     "nSize=" + nSize + ", " +
			                     "v.size()=" + v.size());
		}
		// Size 0 with no items returns the shared EMPTY_INTS.
		if (nSize == 0) {
			return (EMPTY_INTS);
		}
		// Copies the boxed values into a new array in document order.
		int[] rgnIDs = new int[nSize];
		int i = 0;
		for (Enumeration enumer = v.elements(); enumer.hasMoreElements(); ) {
			rgnIDs[i++] = ((Integer) enumer.nextElement()).intValue();
		}
		return (rgnIDs);
	}
//---------------------------------------------------------------------------

	public String toString(final int[] rgnIDs) {
		// Formats ids inside braces with commas and no spaces, so {3,7} for two ids and {} for an
		// empty array.
		StringBuffer sb = new StringBuffer();
		sb.append('{');
		for (int i = 0, len = rgnIDs.length; i < len; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(rgnIDs[i]);
		}
		sb.append('}');
		return (sb.toString());
	}
//---------------------------------------------------------------------------

	public String toString()
	{
		// Builds the class name, a colon and the type, then the subtype and verb joined by
		// slashes; the verb is added only when the subtype is non-empty, so type T, an empty
		// subtype and verb V give Name: T.
		StringBuffer sb = new StringBuffer();
		sb.append(getMyClassName());
		sb.append(": ");
		sb.append(getEventType());
		String ps = getEventSubtype();
		if (ps.length() != 0) {
			sb.append('/')
			        .append(ps);
			String pv = getEventVerb();
			if (pv.length() != 0) {
				sb.append('/')
				        .append(pv);
			}
		}
		return (sb.toString());
	}

//---------------------------------------------------------------------------

	public String getMyClassName()
	{
		// Cuts only at the last dot, so a nested class such as a.b.Outer$Inner gives Outer$Inner.
		String strName = getClass()
		        .getName();

		int nIndex = strName.lastIndexOf(".");
		if (nIndex >= 0) {
			strName = strName.substring(nIndex + 1);
		}
		return (strName);
	}

//---------------------------------------------------------------------------

	public void dump() {
	}

//---------------------------------------------------------------------------
	private void logEvent() {
	}

//---------------------------------------------------------------------------
	private static Writer m_logwriter = null;
	private static long m_logtime = 0L;

	/**
	 * Opened lazily and held in a static field, so later calls from any event return the same
	 * writer.
	 */
	private static Writer getLogFile() {
		if (m_logwriter == null) {
			try {
				File folder = new File(LOG_FOLDER_NAME);
				if (!folder.exists()) {
					folder.mkdir();
				}
				File file = new File(folder, "Events.html");
				// Opened in append mode, so entries already in Events.html are kept.
				m_logwriter = new BufferedWriter(new FileWriter(file.getPath(), true));
				m_logwriter.write("" + EOL);
			}
			catch (IOException e) {
			}
		}
		// If opening failed, the writer stays null, null is returned, and the next call tries to
		// open the file again.
		return (m_logwriter);
	}

//---------------------------------------------------------------------------
	private String getEventLogFilename() {
		// Generate a unique XML filename based on the current time,
		// making sure it doesn't match a filename of a recent log entry.
		long time = System.currentTimeMillis();
		// With m_logtime 1000 and a clock reading 1000, time becomes 1001 and the name is
		// 1001.xml; storing 1001 makes the next call in the same millisecond give 1002.
		if (time <= m_logtime) {
			time = m_logtime + 1L;
		}
		m_logtime = time;

		return ("" + time + ".xml");
	}

//---------------------------------------------------------------------------
	private void saveXML(File file) {
	}

//---------------------------------------------------------------------------
	public static void throwNotInstalledException(final Server server)
	        throws MPXException {
		// Each throw helper asks the Server to build an MPXException with a fixed code and a
		// localized Res message, then throws it.
		throw (server.newMPXException(1,
		        Res.getString(Res.MPX_IS_NOT_INSTALLED)));
	}

//---------------------------------------------------------------------------
	public static void throwMulticastNotSupportedException(final Server server)
	        throws MPXException {
		throw (server.newMPXException(12,
		        Res.getString(Res.MPX_MULTICAST_IS_NOT_SUPPORTED)));
	}

//---------------------------------------------------------------------------
	public static void throwNoDefaultClientProfileException(final Server server)
	        throws MPXException {
		throw (server.newMPXException(2,
		        Res.getString(Res.DEFAULT_MPX_PROFILE_IS_MISSING)));
	}

//---------------------------------------------------------------------------
	public static void throwNoSuchProfileException(final Server server,
												final String strProfile)
	        throws MPXException {
		// The profile name is placed into the localized format text.
		throw server.newMPXException(3,
		                                Res.formatKey(Res.MPX_PROFILE_IS_MISSING_FMT,
		                                        new Object[] { strProfile }));
	}

//---------------------------------------------------------------------------

	public static void throwConnectException(final Server server)
	        throws MPXException {
		throw server.newMPXException(4,
		                                Res.getString(Res.MPX_MESSAGE_BROKER_PROBLEM));
	}
//---------------------------------------------------------------------------

	public static void throwConnectException(final Server server,
	                                         final String strMessage)
	        throws MPXException {
		// Uses the broker problem text and attaches strMessage as a separate detail string.
		throw server.newMPXException(5,
		        Res.getString(Res.MPX_MESSAGE_BROKER_PROBLEM),
		        strMessage);
	}
//---------------------------------------------------------------------------

	public static void throwConnectException(final Server server,
	                                         final int nErrorCode1,
	                                         final String strMessage1)
	        throws MPXException {
		// Message broker error codes are offset by 1000
		throw server.newMPXException(nErrorCode1 + 1000,
		        Res.getString(Res.MPX_MESSAGE_BROKER_PROBLEM),
		        strMessage1);
	}
//---------------------------------------------------------------------------

	public static void throwNotConnectedException(final Server server)
	        throws MPXException {
		throw server.newMPXException(5,
		                                Res.getString(Res.MPX_MESSAGE_BROKER_NOT_CONNECTED));
	}

//---------------------------------------------------------------------------
	public static void throwNotRespondingException(final Server server)
	        throws MPXException {
		throw server.newMPXException(6,
		                                Res.getString(Res.MPX_MESSAGE_BROKER_NOT_RESPONDING));
	}

//---------------------------------------------------------------------------
	public static void throwNotRespondingException(final Server server,
	                                         final int nErrorCode1,
	                                         final String strMessage1)
	        throws MPXException {
		// Adds 1000 to the caller's code, as throwConnectException does, so 7 becomes 1007.
		throw server.newMPXException(nErrorCode1 + 1000,
		        Res.getString(Res.MPX_MESSAGE_BROKER_NOT_RESPONDING),
		        strMessage1);
	}
//---------------------------------------------------------------------------

	public static void throwMessageThreadException(final Server server)
	        throws MPXException {
		throw server.newMPXException(7,
		                                Res.getString(Res.MPX_MESSAGE_BROKER_THREAD_NOT_RESPONDING));
	}

//---------------------------------------------------------------------------
	public static void throwEventTransmitterNotRespondingException(final Server server)
	        throws MPXException {
		throw server.newMPXException(8,
		                                Res.getString(Res.MPX_EVENT_TRANSMITTER_NOT_RESPONDING));
	}

//---------------------------------------------------------------------------
	public static void internalError(final Server server, final String strDesc)
	        throws MPXException {
		// All parse failures end here with code 10 and strDesc formatted into the internal-error
		// text.
		throw (server.newMPXException(10,
		        Res.formatKey(Res.MPX_INTERNAL_ERROR_FMT, new Object[] { strDesc })));
	}

	public static void throwMPXException(final Server server, final int errorCode, final String message)
	        throws MPXException {
		// The caller's message is used as is, and errorCode gets the same 1000 offset as the
		// broker helpers.
		throw (server.newMPXException(errorCode + 1000, message));
	}
}
