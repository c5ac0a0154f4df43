/*
 * Turns a message subject and an XML body into typed event objects that expose fields read from
 * one EventData element. MPXMessage splits the subject into server GUID, optional view ID, type,
 * subtype and verb, strips control bytes from the body, builds the document, and requires an
 * STEvent root with at least one EventData child. Each subclass constructor takes the message and
 * an index, copies the shared header through the base constructor, reads its own fields with the
 * required-element helpers, and finally calls dump(). Every parse or broker failure is reported
 * through internalError or the other throw helpers, all of which raise MPXException through
 * ProtocolException.CommandExceptionEx. When the workspace option for event logging is on, each
 * received document is also written to a log folder.
 */
package com.cylavan;

import com.cylavan.exceptions.MPXException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.Base64;
import com.borland.cylavan.impl.util.ByteOrder;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.GUID;
import com.cylavan.util.Platform;
import com.borland.cylavan.impl.xml.XMLDocument;
import com.borland.cylavan.impl.xml.XMLElement;
import com.borland.cylavan.impl.xml.XMLException;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
* Parses the MPX event data.
*/
abstract class MPXEvent
{
	/*=============================================================================
	== T Y P E S, C O N S T A N T S , M A C R O S , A N D  M E M B E R S
	===============================================================================
	*/

	public static final String VERB_ADDED = "New";
	/**
	 * Verb strings that can appear as the last subject component and are copied into m_strVerb.
	 */
	public static final String VERB_CHANGED = "Modify";
	public static final String VERB_DELETED = "Delete";

	/**
	 * Header fields copied from MPXMessage by the parsing constructor, or set directly by the
	 * synthetic constructor at the type/subtype/verb level.
	 */
	public String m_strType;
	public String m_strSubtype;
	public String m_strVerb;
	public String m_serverGuid;
	/**
	 * The single EventData element this event was built from; subclass constructors read all their
	 * fields from it.
	 */
	public XMLElement m_eventData;
	/**
	 * Stays -1 unless the subject carried a "ViewID=" component.
	 */
	public int m_viewID = - 1;
	protected Server_CacheManager m_scm;//NOPMD (protected)

	/**
	 * Maps marker strings found in element text back to single-character strings; used by
	 * getStringValue only when the body contained control bytes.
	 */
	private final static Hashtable<String, String> badXMLChars = new Hashtable<String, String>();
	/**
	 * Maps each control byte value that process() removes to its replacement bytes; every entry is
	 * an empty array, so those bytes are dropped.
	 */
	private final static Hashtable<Integer, byte[]> badXMLBytes = new Hashtable<Integer, byte[]>();
	/**
	 * Copied from MPXMessage.hasBadXMLChars; when true, getStringValue runs the marker replacement
	 * on every text value it returns.
	 */
	private boolean m_hasParsingException = false;

	public static final String EMPTY_STRING = "";

	/**
	 * Result of splitting one incoming message: the header from the subject plus every EventData
	 * element of the body, from which one MPXEvent per index is built.
	 */
	static final class MPXMessage
	{

		/**
		 * For a ServerControl subject these stay null, because the assignments happen only in the
		 * non-ServerControl branch.
		 */
		String strSubtype, strVerb;
		String strType;
		XMLElement[] eventDataList;
		/**
		 * -1 when the subject has no "ViewID=" component.
		 */
		int viewID = - 1;
		String serverGuid;
		/**
		 * Set when process() removed at least one control byte from the body.
		 */
		boolean hasBadXMLChars;

		/**
		 * Parses the subject first and the body second; a subject whose view ID is not numeric is
		 * reported through throwSubjectException before any XML is built.
		 */
		MPXMessage(byte[] body, String strSubject) throws MPXException
		{
			// Example: components {"", "abc", "ViewID=5", "Item", "Props", "Modify"} give
			// serverGuid "abc", viewID 5, type "Item", subtype "Props" and verb "Modify". Index 0
			// is never read.
			String[] path = MPXClient.split(strSubject, "/");
			// Only NumberFormatException is caught here; a subject with too few components raises
			// ArrayIndexOutOfBoundsException, which leaves this constructor uncaught.
			try
			{
				serverGuid = path[1];
				String strType;
				strType = path[2];
				// Index of the next unread subject component; it moves one further when a view ID
				// is present, so type, subtype and verb are always the three components after it.
				int iComponent = 3;
				// A ServerControl subject carries no subtype or verb, so nothing after the type is
				// read.
				if(!strType.equalsIgnoreCase("ServerControl"))
				{
					if(strType.startsWith("ViewID="))
					{
						// Seven is the length of the "ViewID=" prefix, so "ViewID=42" gives "42".
						String vid = strType.substring(7);
						viewID = Integer.parseInt(vid);
						// The component holding the view ID is not the type, so the real type is
						// the next component.
						strType = path[iComponent++]; //read new type
					}
					// The local variable shadows the field, so the field is written only here.
					this.strType = strType;
					this.strSubtype = path[iComponent++];
					this.strVerb = path[iComponent++];
				}
			}
			catch(NumberFormatException ex)
			{
				throwSubjectException(strSubject);
			}

			/*
			 * Create the top-level document object from the message body.
			 */
			XMLDocument doc = null;
			// Body parsing errors of either kind are converted into the same MPXException path.
			try
			{
				// A one-element array lets the static process() report a second result alongside
				// the document it returns.
				boolean[] hasBadXMLChars = new boolean[1];
				doc = MPXEvent.process(body, hasBadXMLChars);
				this.hasBadXMLChars = hasBadXMLChars[0];
			}
			catch(IOException ex)
			{
				throwParseException(ex);
			}
			catch(XMLException ex)
			{
				throwParseException(ex);
			}

			/*
			 * Get a reference to the <EventData> elements.
			 */
			XMLElement root = MPXEvent.getRequiredElement(doc);
			// Fails unless the root has at least one EventData child, so eventDataList is never
			// empty after a successful construction.
			eventDataList = MPXEvent.getRequiredElementList(root, "EventData");

			// Logging happens only after the document has passed the structural checks above.
			MPXEvent.logMessage(doc, strSubject);
		}

		/**
		 * Gives the number of events this message holds; each valid index in 0 to length-1 maps to
		 * one MPXEvent.
		 */
		int getDataLength()
		{
			return eventDataList == null ? 0 : eventDataList.length;
		}
	}//inner class MPXMessage

	/**
	 * nIndex must be a valid index into msg.eventDataList; the chosen element becomes m_eventData
	 * for the subclass to read.
	 */
	MPXEvent(Server_CacheManager scm, MPXMessage msg, int nIndex)
	{
		// Runs the empty constructor first so field initializers such as m_viewID = -1 apply
		// before the copied values overwrite them.
		this();
		this.m_scm = scm;
		m_eventData = msg.eventDataList[nIndex];
		m_serverGuid = msg.serverGuid;
		m_viewID = msg.viewID;
		m_strType = msg.strType;
		m_strSubtype = msg.strSubtype;
		m_strVerb = msg.strVerb;
		// Carries the body-level flag into each event so every string read from this event goes
		// through the marker replacement.
		m_hasParsingException = msg.hasBadXMLChars;
	}

	/**
	 * Leaves every header field at its initializer value; used by the synthetic constructor and by
	 * the parsing constructor through this().
	 */
	MPXEvent()
	{
	}

	/**
	 * Runs once when the class loads, so both tables are complete before any message is processed.
	 */
	static
	{
		// fill the lookup tables once
		String key127 = new String(new byte[]{ 127 });
		// Each entry pairs a marker string, built from a byte 127 on either side of a short text,
		// with the single-character string it is turned back into by getStringValue.
		badXMLChars.put(key127 + "01" + key127, new String(new byte[]{ 1 }));
		badXMLChars.put(key127 + "02" + key127, new String(new byte[]{ 2 }));
		badXMLChars.put(key127 + "03" + key127, new String(new byte[]{ 3 }));
		badXMLChars.put(key127 + "04" + key127, new String(new byte[]{ 4 }));
		badXMLChars.put(key127 + "05" + key127, new String(new byte[]{ 5 }));
		badXMLChars.put(key127 + "06" + key127, new String(new byte[]{ 6 }));
		badXMLChars.put(key127 + "07" + key127, new String(new byte[]{ 7 }));
		badXMLChars.put(key127 + "08" + key127, new String(new byte[]{ 8 }));
		// These entries share the same key, so each put replaces the value left by the one before
		// it and the table keeps only the last.
		badXMLChars.put(key127 + "" + key127, new String(new byte[]{ 11 }));
		badXMLChars.put(key127 + "" + key127, new String(new byte[]{ 12 }));
		badXMLChars.put(key127 + "" + key127, new String(new byte[]{ 14 }));
		badXMLChars.put(key127 + "" + key127, new String(new byte[]{ 15 }));
		badXMLChars.put(key127 + "10" + key127, new String(new byte[]{ 16 }));
		badXMLChars.put(key127 + "11" + key127, new String(new byte[]{ 17 }));
		badXMLChars.put(key127 + "12" + key127, new String(new byte[]{ 18 }));
		badXMLChars.put(key127 + "13" + key127, new String(new byte[]{ 19 }));
		badXMLChars.put(key127 + "14" + key127, new String(new byte[]{ 20 }));
		badXMLChars.put(key127 + "15" + key127, new String(new byte[]{ 21 }));
		badXMLChars.put(key127 + "16" + key127, new String(new byte[]{ 22 }));
		badXMLChars.put(key127 + "17" + key127, new String(new byte[]{ 23 }));
		badXMLChars.put(key127 + "18" + key127, new String(new byte[]{ 24 }));
		badXMLChars.put(key127 + "19" + key127, new String(new byte[]{ 25 }));
		badXMLChars.put(key127 + "" + key127, new String(new byte[]{ 26 }));
		badXMLChars.put(key127 + "" + key127, new String(new byte[]{ 27 }));
		badXMLChars.put(key127 + "" + key127, new String(new byte[]{ 28 }));
		badXMLChars.put(key127 + "" + key127, new String(new byte[]{ 29 }));
		badXMLChars.put(key127 + "" + key127, new String(new byte[]{ 30 }));
		badXMLChars.put(key127 + "" + key127, new String(new byte[]{ 31 }));
		// Keys are the byte values matched by the test in process(); the empty arrays mean each
		// such byte produces no output.
		badXMLBytes.put(new Integer(0), new byte[]{});
		badXMLBytes.put(new Integer(1), new byte[]{});
		badXMLBytes.put(new Integer(2), new byte[]{});
		badXMLBytes.put(new Integer(3), new byte[]{});
		badXMLBytes.put(new Integer(4), new byte[]{});
		badXMLBytes.put(new Integer(5), new byte[]{});
		badXMLBytes.put(new Integer(6), new byte[]{});
		badXMLBytes.put(new Integer(7), new byte[]{});
		badXMLBytes.put(new Integer(8), new byte[]{});
		badXMLBytes.put(new Integer(11), new byte[]{});
		badXMLBytes.put(new Integer(12), new byte[]{});
		badXMLBytes.put(new Integer(14), new byte[]{});
		badXMLBytes.put(new Integer(15), new byte[]{});
		badXMLBytes.put(new Integer(16), new byte[]{});
		badXMLBytes.put(new Integer(17), new byte[]{});
		badXMLBytes.put(new Integer(18), new byte[]{});
		badXMLBytes.put(new Integer(19), new byte[]{});
		badXMLBytes.put(new Integer(20), new byte[]{});
		badXMLBytes.put(new Integer(21), new byte[]{});
		badXMLBytes.put(new Integer(22), new byte[]{});
		badXMLBytes.put(new Integer(23), new byte[]{});
		badXMLBytes.put(new Integer(24), new byte[]{});
		badXMLBytes.put(new Integer(25), new byte[]{});
		badXMLBytes.put(new Integer(26), new byte[]{});
		badXMLBytes.put(new Integer(27), new byte[]{});
		badXMLBytes.put(new Integer(28), new byte[]{});
		badXMLBytes.put(new Integer(29), new byte[]{});
		badXMLBytes.put(new Integer(30), new byte[]{});
		badXMLBytes.put(new Integer(31), new byte[]{});
	}

	/** Process bad XML bytes **/
	static XMLDocument process(byte[] bodyData, boolean[] hasBadXMLChars) throws IOException, XMLException
	{
		// Reads the body byte by byte so each value can be tested as an unsigned int in 0 to 255.
		ByteArrayInputStream swap2 = new ByteArrayInputStream(bodyData);
		ByteArrayOutputStream swap = new ByteArrayOutputStream();
		// The loop runs exactly bodyData.length times, so read() never returns -1 inside it.
		for (int i=0;i<bodyData.length;i++)
		{
			int val = swap2.read();
			// Matches 0 to 8, 11, 12 and 14 to 31, which leaves tab (9), line feed (10) and
			// carriage return (13) untouched. Example: the bytes 'a', 0x01, 'b' become "ab" and
			// set the flag.
			if (val >= 0 && val <= 8 || val == 11 || val == 12 || 
				val >= 14 && val < 32)
			{
				// Writes the table entry for this byte instead of the byte itself; since every
				// entry is empty, the byte is removed.
				swap.write(badXMLBytes.get(new Integer(val)));
				// Set once any byte is removed; it is never reset within this call.
				hasBadXMLChars[0] = true;
			}
			else
				swap.write(val);
		}
		// Flushing and closing a ByteArrayOutputStream does not discard its contents, so
		// toByteArray() below still returns everything written.
		swap.flush();
		swap.close();
		// The document is built from the filtered copy, never from the original body.
		return XMLDocument.build(new ByteArrayInputStream(swap.toByteArray()), true);
	}

	/**
	 * Builds an event without a message, for callers that create events locally; m_eventData stays
	 * null, so none of the required-element readers can be used on it.
	 */
	MPXEvent(String strType, String strSubtype, String strVerb)
	{
		this();
		this.m_strType = strType;
		this.m_strSubtype = strSubtype;
		this.m_strVerb = strVerb;
	}

	/*=============================================================================
	== A C C E S S O R S
	===============================================================================
	*/

	// GetEventType===========================================================

	/**
	 An event type of a MPX event.
	 @return the event type.
	 */
	public String getEventType()
	{
		// Null for events built from a ServerControl subject.
		return m_strType;
	}

	/**
	 Gets ther server GUID.
	 @return ther server GUID as string.
	 */
	public String getServerGUID()
	{
		// Null for events built with the synthetic constructor.
		return m_serverGuid;
	}

	/**
	 An event sub type of a MPX event.
	 @return the event sub type.
	 @see #getEventType
	 @see #getEventVerb
	 */
	public String getEventSubtype()
	{
		return m_strSubtype;
	}

	/**
	 An event verb of a MPX event.
	 @return the event verb.
	 @see #getEventType
	 @see #getEventSubtype
	 */
	public String getEventVerb()
	{
		return m_strVerb;
	}

	/*=============================================================================
	== X M L   A C C E S S
	===============================================================================
	*/

	public static XMLElement getElement(XMLElement node, String name) throws MPXException
	{
		// Returns null when no child has this name, the single child when there is one, and
		// reports a parse error when there are two or more.
		XMLElement returns = null;
		XMLElement child[] = node.getChildren(name);
		for(XMLElement element : child)
		{
			// A second match means the name is ambiguous, so it is treated as malformed input.
			if(returns != null)
				throwParseException("MPXEvent.getElement(), name=" + name);
			returns = element;
		}
		return returns;
	}

	/**
	 * The root name only has to start with "STEvent", so any root whose name begins with that
	 * prefix is accepted.
	 */
	private static XMLElement getRequiredElement(XMLDocument doc) throws MPXException
	{
		XMLElement root = doc.getRootElement();
		// A missing root is reported with an empty name in the message.
		if(root == null || !root.getName().startsWith("STEvent"))
			throwParseException("MPXEvent.getRequiredElement(), name=" + (root != null ? root.getName() : ""));
		return root;
	}

	/**
	 Gets a single child of an XML node.
	 @param parent the parent node.
	 @param name the name of the required node.
	 @return the named node.
	 */
	public static XMLElement getRequiredElement(XMLElement parent, String name) throws MPXException
	{
		// Adds the "must exist" rule on top of getElement's "at most one" rule, so the result is
		// exactly one child.
		XMLElement returns = getElement(parent, name);
		if(returns == null)
			throwParseException("MPXEvent.getRequiredElement(), name=" + name);
		return returns;
	}

	/**
	 Gets a collection of children of an XML node.
	 @param parent the parent node.
	 @param name the name of the required nodes.
	 @return the array of the named nodes.
	 */
	public static XMLElement[] getRequiredElementList(XMLElement parent, String name)throws MPXException
	{
		// Unlike getRequiredElement, any number of matching children from one upward is accepted.
		XMLElement[] returns = parent.getChildren(name);
		if(returns == null || returns.length == 0)
			throwParseException("MPXEvent.getRequiredElementList(), name=" + name);
		return returns;
	}

	/**
	 Gets the required String attribute of an XML node.
	 @param element the XML Node.
	 @param key The attribute name
	 @return Required String attribute
	 */
	public static String getRequiredStringAttribute(XMLElement element, String key) throws MPXException
	{
		// A missing attribute is the only failure; an attribute present with an empty value is
		// returned as is.
		String returns = null;
		if((returns = getAttributeValue(element, key)) != null)
		{
			return returns;
		}
		else
			throwParseException("MPXEvent.getRequiredStringAttribute(), node=" + element.getName() + ", =" + key);
		// The empty string is returned only if the throw helper above returns normally.
		return "";//NOPMD
	}

	/**
	 Gets the required integer attribute of an XML node.
	 @param element the XML Node.
	 @param key The attribute name
	 @return Required int attribute
	 */
	public static int getRequiredIntAttribute(XMLElement element, String key) throws MPXException
	{
		// A missing attribute is reported before any number parsing is attempted.
		String stringValue = getRequiredStringAttribute(element, key);
		try
		{
			// Example: "42" gives 42; " 42" or "4.2" are not accepted by Integer.parseInt and are
			// reported with the node, name and value.
			return Integer.parseInt(stringValue);
		}
		catch(NumberFormatException ex)
		{
			throwParseException("MPXEvent.getRequiredIntAttribute(), node=" +element.getName()+ "; name=" + key + ", value=\"" + stringValue + "\"");
		}
		return 0;//NOPMD
	}

	/**
	 Gets an attribute value from the node.
	 @param node the XML Node.
	 @param key name of the attribute
	 @return the attribute value.
	 */
	public static String getAttributeValue(XMLElement node, String key)
	{
		// May return null; getRequiredStringAttribute relies on that to detect a missing
		// attribute.
		return node.getAttributeValue(key);
	}

	/**
	 Throws a parsing exception.
	 @throws MPXException.
	 @param reason the reason to throw a parameter.
	 */
	public static void throwParseException(String reason) throws MPXException
	{
		// All parse failures share the UNEXPECTED error code and the MPX_INTERNAL_ERROR_FMT
		// message via internalError.
		internalError(reason);
	}

	/**
	 Throws a parsing exception.
	 @throws MPXException.
	 @param reason the reason is represented by another exception (i.e. XMLException).
	 */
	public static void throwParseException(Throwable reason) throws MPXException
	{
		// Only the cause's localized message is kept; its stack trace is not passed on.
		internalError(reason.getLocalizedMessage());
	}

	/**
	 Throws an exception with a subject.
	 @param subject the subject.
	 @throws MPXException.
	 */
	public static void throwSubjectException(String subject) throws MPXException
	{
		// Used when the subject itself, rather than the body, is malformed.
		internalError("Subject '" + subject + "'");
	}

	/*=============================================================================
	== A C C E S S O R S    ( P A R S E R S )
	===============================================================================
	*/

	/**
	 Gets a required string property of an XML node.
	 @param parentElement the parent XML node
	 @param name the element name.
	 @return the string property of the node.
	 */
	public String getRequiredString(XMLElement parentElement, String name) throws MPXException
	{
		// Combines the exactly-one-child rule with getStringValue, so marker replacement applies
		// here too.
		return getStringValue(getRequiredElement(parentElement, name));
	}

	/**
	 Gets string value of the XML node.
	 @param element the XML node
	 @return the string property of the node.
	 */
	public String getStringValue(XMLElement element)
	{
		// Returns the element text unchanged unless the body had control bytes removed.
		String xmlValue = null;
		xmlValue = element.getText();
		if(m_hasParsingException)
		{
			// The keys are taken from the shared table on every call; their iteration order is not
			// fixed, so keys are replaced one after another in whatever order the table yields.
			Object[] repStrKeys = badXMLChars.keySet().toArray();
			//replace invalid chars
			for(int i = 0; i < repStrKeys.length; i++)
			{
				String key = (String) repStrKeys[i];
				// Each search starts again from the beginning of the updated text, so every
				// occurrence of the key is replaced, including ones formed by an earlier
				// replacement.
				int pos = xmlValue.indexOf(key);
				while(pos != - 1)
				{
					// The text is rebuilt as the part before the marker, the mapped value, and the
					// part after it.
					String start = xmlValue.substring(0, pos);
					String middle = badXMLChars.get(key);
					String end = xmlValue.substring(pos + key.length(), xmlValue.length());
					xmlValue = start + middle + end;
					pos = xmlValue.indexOf(key);
				}
			}
		}
		return xmlValue;
	}

	/**
	 Gets a required integer property of an XML node.
	 @param parentElement the parent XML node
	 @param name the element name.
	 @return the integer property of the node.
	 */
	public int getRequiredInteger(XMLElement parentElement, String name) throws MPXException
	{
		// Reads the single named child and parses its text as an int.
		return getIntValue(getRequiredElement(parentElement, name));
	}

	/**
	 Gets int value of the XML node.
	 @param element the XML node
	 @return the int property of the node.
	 */
	public int getIntValue(XMLElement element) throws MPXException
	{
		// Uses the text after marker replacement, so numeric parsing sees the same text as string
		// readers.
		String stringValue = getStringValue(element);
		int intValue = 0;
		try
		{
			// Empty text also fails here, since Integer.parseInt rejects "".
			intValue = Integer.parseInt(stringValue);
		}
		catch(NumberFormatException ex)
		{
			throwParseException("MPXEvent.getIntValue(), node=" + element.getName() + "" + stringValue + "\"");
		}
		return intValue;
	}

	/**
	 * Boxes through Variant.toInteger rather than constructing an Integer directly.
	 */
	public Integer getIntegerValue(XMLElement element) throws MPXException
 {
  return Variant.toInteger(getIntValue(element));    
 }

	/** Gets long value of the XML node */
	public long getLongValue(XMLElement element) throws MPXException
	{
		// Same rules as getIntValue but over the full 64-bit range, e.g. "5000000000" parses here
		// but not in getIntValue.
		String stringValue = getStringValue(element);
		long longValue = 0;
		try
		{
			longValue = Long.parseLong(stringValue);
		}
		catch(NumberFormatException ex)
		{
			throwParseException("MPXEvent.getLongValue(), node=" + element.getName() + "" + stringValue + "\"");
		}
		return longValue;
	}

	/**
	 * Shared instance returned for every zero reading, so repeated zeros do not allocate.
	 */
	private static final Double ZERO_DOUBLE = new Double(0.0);

	/**
	 * The value is carried as Base64 text, decoded to bytes, then read as a double by
	 * ByteOrder.readDouble.
	 */
	public double getFloatValue(XMLElement element)
	{
		byte[] array = getBinaryValue(element);
		return ByteOrder.readDouble(array);
	}

	public Double getDoubleValue(XMLElement element)
	{
		double value = getFloatValue(element);
		// -0.0 also compares equal to 0.0, so a negative zero is returned as the shared
		// positive-zero instance.
		if(value == 0.0)
			return ZERO_DOUBLE;
		return new Double(value);
	}
	/** Gets time, which is double format, property of an XML node. */
	public DateTime getRequiredTime(XMLElement parentNode, String name) throws MPXException
	{
		// ZERO_DATE is only the starting value; it is returned only if the error helper for an
		// unknown type returns normally.
		DateTime dtTime = ZERO_DATE;
		XMLElement timeNode = getRequiredElement(parentNode, name);
		String type = getRequiredStringAttribute(timeNode, "Type");
		// Only the "sttime" encoding is accepted for a time element; any other Type attribute is a
		// parse error.
		if(type.equals("sttime"))
		{
			dtTime = getDateTimeValue(timeNode);
		}
		else
			throwParseException("MPXEvent.getRequiredTime(), type=" + type);
		return dtTime;
	}

	/**
	 * Declared after first use in the source, but only read inside instance methods, so it is
	 * already initialised whenever those run.
	 */
	private static final DateTime ZERO_DATE = new DateTime(0.0);

	/** Gets DateTime, which is double format, property of an XML node. */
	public DateTime getDateTimeValue(XMLElement element)
	{
		// Uses the same Base64-encoded double as getFloatValue; a zero value returns the shared
		// ZERO_DATE instead of a new DateTime.
		double value = getFloatValue(element);
		if(value == 0.0)
			return ZERO_DATE;
		return new DateTime(value);
	}

	/**
	 * Shared empty result so empty text and empty decoding both return the same zero-length array.
	 */
	private static final byte[] EMPTY_BYTES = new byte[0];

	/** Gets Base64 encoded binary property of an XML node. */
	public byte[] getBinaryValue(XMLElement element)
	{
		byte[] decoded;
		String xmlValue = getStringValue(element);
		// Empty text is returned as empty bytes without calling the decoder.
		if(xmlValue.length() == 0)
			return EMPTY_BYTES;
		decoded = Base64.decode(xmlValue);
		if(decoded.length == 0)
			return EMPTY_BYTES;
		return decoded;
	}

	/*=============================================================================
	== A C C E S S O R S    ( P A R S E R S )
	===============================================================================
	*/

	/**
	 The getIDArrayValue() API returns an array of RawID given the XMLElement
	 @param RawIDsElement the element which has RawIDs
	 @return an array of RawIDs parsed from the element. An empty array if the
	 size is zero
	 @throws MPXException
	 */
	public int[] getIDArrayValue(XMLElement RawIDsElement) throws MPXException
	{
		// Same as getIntArray with the default child name "RawID".
		return getIntArray(RawIDsElement);
	}

	/** Gets an array of integer IDs properties of an XML node. */
	public int[] getRequiredIntArray(XMLElement parentElement, String name) throws MPXException
	{
		// The named child must exist exactly once; its children then follow the Size-then-items
		// layout of getIntArray.
		return getIntArray(getRequiredElement(parentElement, name));
	}

	/**
	 * Two-level lookup: the list node is a required child of parentElement, and its items are
	 * named by the third argument rather than "RawID".
	 */
	public int[] getRequiredIntArray(XMLElement parentElement, String parentName, String name) throws MPXException
 {
  XMLElement listNode = getRequiredElement(parentElement, parentName);
  return getIntArray(listNode, name);
 }

	/**
	 * Delegates with "RawID" as the item name.
	 */
	public int[] getIntArray(XMLElement element) throws MPXException
 {
  return getIntArray(element, "RawID");            
 }

	/**
	 * The first child must be named "Size" and every later child must carry the item name, e.g.
	 * Size 2, RawID 7, RawID 9 gives {7, 9}.
	 */
	public int[] getIntArray(XMLElement element, String name) throws MPXException
	{
		int[] value;
		Vector<Integer> v = new Vector<Integer>();
		XMLElement[] children = element.getChildren();
		// -1 means the Size child has not been read yet; it decides whether the next child is
		// checked against "Size" or against the item name.
		int nSize = - 1;
		for(XMLElement nextChild : children)
		{
			String type = nextChild.getName();
			// Only the first child can satisfy this branch, because nSize becomes non-negative
			// after a valid Size is read.
			if(nSize < 0)
			{
				if(type.equals("Size"))
				{
					nSize = getIntValue(nextChild);
					// A negative Size is reported through Assert.internalError rather than through
					// the parse-error path.
					if(nSize < 0)
						Assert.internalError("MPXEvent.getIntArray(), nSize=" + nSize);
				}
				else
					throwParseException("MPXEvent.getIntArray(), name=\"" + type + "\", expected=Size");
			}
			else if(type.equals(name))
			{
				v.addElement(getIntegerValue(nextChild));
			}
			else
				throwParseException("MPXEvent.getIntArray(), name=\"" + type + "\", expected=\"" + name + "\"");
		}
		// The declared Size must equal the number of items read. An element with no children
		// leaves nSize at -1 and the count at 0, so it fails this check.
		if(nSize != v.size())
			Assert.internalError("MPXEvent.getIntArray(), nSize=" + nSize + ", v.size()=" + v.size());
		// A Size of 0 with no items returns the shared empty array.
		if(nSize == 0)
			return EMPTY_INTS;
		value = new int[nSize];
		int nValue = 0;
		// Unboxes the collected Integers into a plain int array of exactly nSize entries, keeping
		// document order.
		Object[] arr = v.toArray();
		for(int i = 0; i < arr.length; i++)
		{
			value[nValue++] = ((Integer) (arr[i])).intValue();
		}
		return value;
	}

	/*=============================================================================
	== T E S T
	===============================================================================
	*/

	public String toString(int[] iArray)
	{
		// Example: {3, 5, 8} gives "{3,5,8}"; an empty array gives "{}".
		StringBuffer sb = new StringBuffer();
		sb.append('{');
		for(int i = 0; i < iArray.length; i++)
		{
			if(i > 0)
				sb.append(',');
			sb.append(iArray[i]);
		}
		sb.append('}');
		return sb.toString();
	}

	/**
	 * Example: an item event with type "Item", subtype "Props" and verb "Modify" gives
	 * "MPXItemEvent: Item/Props/Modify"; an empty subtype omits both subtype and verb.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(getMyClassName());
		sb.append(": ");
		sb.append(getEventType());
		String strSubtype = getEventSubtype();
		// Assumes a non-null subtype; the synthetic constructors pass "" for events without one.
		if(strSubtype.length() != 0)
		{
			sb.append('/');
			sb.append(strSubtype);
			String strVerb = getEventVerb();
			if(strVerb.length() != 0)
			{
				sb.append('/');
				sb.append(strVerb);
			}
		}
		return sb.toString();
	}

	public String getMyClassName()
	{
		// Example: "com.cylavan.MPXEvent$MPXItemEvent" is cut after the last '.' and then after
		// the last '$', giving "MPXItemEvent".
		String myName = getClass().getName();

		int idx = myName.lastIndexOf(".");
		if(idx >= 0)
			myName = myName.substring(idx + 1);

		idx = myName.lastIndexOf("$");
		if(idx >= 0)
			myName = myName.substring(idx + 1);

		return myName;
	}

	public void dump()
	{
		// Every parsing subclass constructor ends by calling this, so each event is passed to
		// NetMonitor once its fields are filled.
		NetMonitor.onMPXMessageReceived(this);
	}

	/*=============================================================================
	== L O G G I N G
	===============================================================================
	*/

	private static void logMessage(XMLDocument doc, String strSubject)
	{
		// LOG is fixed when the class loads, so changing the option later has no effect on a
		// running client.
		if(LOG)
		{
			// Stays false unless the index line and the XML file are both handled without an
			// IOException.
			boolean fLog = false;
			// May be null when the log file could not be opened; that path falls through to the
			// "Event not logged." message.
			Writer w = getLogFile();
			if(w != null)
			{
				Date msgTime = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat();
				try
				{
					// The per-event file name is chosen before writing so the index line can link
					// to it.
					String efn = getEventLogFilename();
					// Each index entry is one HTML line: the formatted receive time and a link
					// whose text is the subject and whose target is the per-event XML file.
					w.write(sdf.format(msgTime) + ": <a href=\"" + efn + "\" target=\"_blank\">" + strSubject + "" + EOL);
					String fn = LOG_FOLDER_NAME;
					// On Windows the log folder lives in the directory containing the ini file;
					// elsewhere the relative folder name is used. This must match the folder
					// chosen in getLogFile.
					if(Platform.isWin32())
						fn = new java.io.File(WinProfile.getCylaVanIniPath()).getParent() + "//" + LOG_FOLDER_NAME;
					// saveXML catches its own failures, so an XML write error does not stop the
					// index line from being flushed.
					saveXML(new java.io.File(fn, efn), doc);
					w.flush();
					fLog = true;
				}
				catch(IOException exc)
				{/* log a failure message below */}
			}
			if(!fLog)
				System.out.println("Event not logged.");
		}
	}

	private static Writer getLogFile()
	{
		// Opened lazily on first use and then kept open for the life of the class; a failed open
		// leaves it null, so the next call tries again.
		if(m_logwriter == null)
		{
			//try to create the file
			try
			{
				String fn = LOG_FOLDER_NAME;
				if(Platform.isWin32())
					fn = new java.io.File(WinProfile.getCylaVanIniPath()).getParent() + "//" + LOG_FOLDER_NAME;
				java.io.File dir = new java.io.File(fn);
				// Only the last path component is created; mkdir fails quietly if its parent does
				// not exist.
				if(!dir.exists())
					dir.mkdir();
				java.io.File datafile = new java.io.File(dir, "Events.html");
				// Opened in append mode, so entries from earlier runs are kept.
				m_logwriter = new BufferedWriter(new FileWriter(datafile.getPath(), true));
				m_logwriter.write("" + EOL);
			}
			catch(IOException e)
			{
			}
		}
		return m_logwriter;
	}

	private static String getEventLogFilename()
	{
		// Ensures a strictly increasing name per call: two calls at time 1000 give "1000.xml" and
		// "1001.xml", and a third at 1000 gives "1002.xml".
		long time = System.currentTimeMillis();
		if(time <= m_logtime)
			time = m_logtime + 1;
		m_logtime = time;
		return time + ".xml";
	}

	private static void saveXML(java.io.File file, XMLDocument doc)
	{
		// Rechecks the same class-wide flag, so the method does nothing when logging is off even
		// if called directly.
		if(LOG)
		{
			try
			{
				/* Save XML to file. */
				try
				{
					// Any Throwable from writing is caught and printed, so logging never
					// propagates an error to message parsing.
					doc.write(file);
				}
				catch(Throwable ex)
				{
					System.out.println("\n** Exception in saveXML():");
					System.out.println("   " + ex.getMessage());
					ex.printStackTrace();
				}
			}
			catch(Exception ex)
			{
				System.out.println("\n** Exception in saveXML():");
				System.out.println("   " + ex.getMessage());
				System.out.println(ex.getStackTrace());
			}
		}
	}

	/*=============================================================================
	== T H R O W    E X C E P T I O N S
	===============================================================================
	*/

	public static void throwNotInstalledException() throws MPXException
	{
		// Each of these helpers pairs a fixed MPXException error code with a localized message
		// looked up through Res.
		new ProtocolException.CommandExceptionEx().thrwMPXE(MPXException.ErrorCode.NOT_INSTALLED.getID(), Res.getString("MPX_IS_NOT_INSTALLED"));
	}

	public static void throwMulticastNotSupportedException() throws MPXException
	{
		new ProtocolException.CommandExceptionEx().thrwMPXE(MPXException.ErrorCode.MULTICAST_NOT_SUPPORTED.getID(), Res.getString("MPX_MULTICAST_IS_NOT_SUPPORTED"));
	}

	public static void throwNoDefaultClientProfileException() throws MPXException
	{
		new ProtocolException.CommandExceptionEx().thrwMPXE(MPXException.ErrorCode.NO_DEFAULT_PROFILE.getID(), Res.getString("DEFAULT_MPX_PROFILE_IS_MISSING"));
	}

	public static void throwNoSuchProfileException(String name) throws MPXException
	{
		new ProtocolException.CommandExceptionEx().thrwMPXE(MPXException.ErrorCode.NO_SUCH_PROFILE.getID(), Res.formatKey("MPX_PROFILE_IS_MISSING_FMT", new Object[]{ name }));
	}

	public static void throwConnectException() throws MPXException
	{
		String msg = Res.getString("MPX_MESSAGE_BROKER_PROBLEM");
		new ProtocolException.CommandExceptionEx().thrwMPXE(MPXException.ErrorCode.CANNOT_CONNECT.getID(), msg);
	}

	public static void throwConnectException(String brokerUrl) throws MPXException
	{
		String msg;
		msg = Res.getString("MPX_MESSAGE_BROKER_PROBLEM");
		// This overload uses the NOT_CONNECTED code, while the no-argument overload uses
		// CANNOT_CONNECT; the broker URL is passed along as an extra argument.
		new ProtocolException.CommandExceptionEx().thrwMPXE(MPXException.ErrorCode.NOT_CONNECTED.getID(), msg, brokerUrl);
	}

	public static void throwConnectException(int code,  String brokerUrl) throws MPXException
	{
		String msg;
		msg = Res.getString("MPX_MESSAGE_BROKER_PROBLEM");
		// Codes supplied by the caller are shifted by 1000 before being used, e.g. a code of 5
		// becomes 1005.
		new ProtocolException.CommandExceptionEx().thrwMPXE(code+1000, msg, brokerUrl);
		
	}

	public static void throwNotConnectedException() throws MPXException
	{
		new ProtocolException.CommandExceptionEx().thrwMPXE(MPXException.ErrorCode.NOT_CONNECTED.getID(), Res.getString("MPX_MESSAGE_BROKER_NOT_CONNECTED"));
	}

	public static void throwNotRespondingException() throws MPXException
	{
		String msg;
		msg = Res.getString("MPX_MESSAGE_BROKER_NOT_RESPONDING");
		new ProtocolException.CommandExceptionEx().thrwMPXE(MPXException.ErrorCode.NO_RESPONSE.getID(), msg);
	}

	public static void throwNotRespondingException(int code, String brokerUrl) throws MPXException
	{
		String msg;
		msg = Res.getString("MPX_MESSAGE_BROKER_NOT_RESPONDING");
		// Same 1000 offset as the connect overload with a caller code.
		new ProtocolException.CommandExceptionEx().thrwMPXE(code+1000, msg, brokerUrl);
	}

	public static void throwMessageThreadException() throws MPXException
	{
		new ProtocolException.CommandExceptionEx().thrwMPXE(MPXException.ErrorCode.NO_MESSAGE_THREAD.getID(), Res.getString("MPX_MESSAGE_BROKER_THREAD_NOT_RESPONDING"));
	}

	public static void throwEventTransmitterNotRespondingException() throws MPXException
	{
		new ProtocolException.CommandExceptionEx().thrwMPXE(MPXException.ErrorCode.NO_TRANSMITTER.getID(), Res.getString("MPX_EVENT_TRANSMITTER_NOT_RESPONDING"));
	}

	public static void internalError(String message) throws MPXException
	{
		// Wraps the given text in the MPX_INTERNAL_ERROR_FMT message; every parse and subject
		// error ends here.
		new ProtocolException.CommandExceptionEx().thrwMPXE(MPXException.ErrorCode.UNEXPECTED.getID(), Res.formatKey("MPX_INTERNAL_ERROR_FMT", new Object[]{ message }));
	}

	public static void throwMPXException(int nErrorCode, String strMessage) throws MPXException
	{
		// Like the other caller-code helpers, adds 1000 to the given code.
		new ProtocolException.CommandExceptionEx().thrwMPXE(nErrorCode + 1000, strMessage);
	}

	/**
	 * Reads a required ViewID and a required ViewConfig element describing which configuration the
	 * view uses.
	 */
	static final class MPXViewConfigEvent extends MPXEvent
	{
		private int m_nViewID;
		private ViewConfiguration m_config;
		MPXViewConfigEvent(Server_CacheManager scm, MPXMessage msg, int nIndex) throws MPXException
		{
			super(scm, msg, nIndex);
			// The view ID must be read before parseViewConfig, which passes m_nViewID into the
			// configurations it builds.
			m_nViewID = getRequiredInteger(m_eventData, "ViewID");
			XMLElement viewConfigElement = getRequiredElement(m_eventData, "ViewConfig");
			m_config = parseViewConfig(viewConfigElement);
			dump();
		}

		public int getViewID()
		{
			return m_nViewID;
		}

		public ViewConfiguration getViewConfiguration()
		{
			return m_config;
		}
		
		private ViewConfiguration parseViewConfig(XMLElement element) throws MPXException
		{
			// Any ConfigType other than the four handled below leaves the result null.
			ViewConfiguration viewConfiguration = null;
			if (element != null)
			{
				String configType = getRequiredStringAttribute(element, "ConfigType");
				// "Current" needs no further data; "Time" reads the element text as a Base64
				// double; "Label" and "Promotion" read the element text as an int ID.
				if (configType.equals("Current"))
				{
					viewConfiguration = ViewConfiguration.createTip();
				}
				else if (configType.equals("Time"))
				{
					viewConfiguration = ViewConfiguration.createFrom(getDateTimeValue(element));
				}
				else if (configType.equals("Label"))
				{
					int labelID = getIntValue(element);
					// The Label and Promotion configurations are built only when a cache manager
					// was supplied; without one the result stays null.
					if (m_scm != null)
					{
						int projectId = 1;
						viewConfiguration = new ViewConfiguration(projectId,labelID,m_nViewID);
					}	
				}
				else if (configType.equals("Promotion"))
				{
					int promotionStateId = getIntValue(element);
					if (m_scm != null)
					{
						int projectId  = 3;
						viewConfiguration = new ViewConfiguration(projectId,promotionStateId,m_nViewID);
					}
				}	
			}
			else viewConfiguration = ViewConfiguration.createTip();
			return viewConfiguration;	
		}
		
		public String toString()
		{
			// Calls toString on the configuration, so it relies on parseViewConfig having produced
			// one.
			return super.toString() + " (" + getViewID() + ", " + 
				getViewConfiguration().toString() + ")";
		}
	}

	/**
	 * Reads the required Object child with ClassID and ObjectID, then its optional Properties.
	 */
	static final class MPXObjectEvent extends MPXPropertiesEvent
	{
		public static final String VERB_REVISION_CHANGED = "ModifyRevision";
		private int m_classID;
		private int m_objectID;
		/*package*/MPXObjectEvent(Server_CacheManager scm, MPXMessage msg, int nIndex) throws MPXException
		{
			super(scm, msg, nIndex);
			XMLElement objectElement = getRequiredElement(m_eventData, "Object");
			m_classID = getRequiredInteger(objectElement, "ClassID");
			m_objectID = getRequiredInteger(objectElement, "ObjectID");
			// Properties is optional: getElement returns null when it is absent, and
			// parseProperties then adds nothing.
			XMLElement propertiesElement = getElement(objectElement, "Properties");
			super.parseProperties(propertiesElement);
			dump();
		}

		public int getClassID()
		{
			return m_classID;
		}

		public int getObjectID()
		{
			return m_objectID;
		}

		public String toString()
		{
			return super.toString() + " (" + getObjectID() + ")";
		}
	}

	/**
	 * Reads both an Item child and an Object child; the properties of both are appended to the
	 * same list, item first.
	 */
	static final class MPXItemEvent extends MPXPropertiesEvent
	{
		private int m_classID;
		private int m_objectID;
		private int m_itemID;

		/*package*/MPXItemEvent(Server_CacheManager scm, MPXMessage msg, int nIndex) throws MPXException
		{
			super(scm, msg, nIndex);
			XMLElement objectElement = getRequiredElement(m_eventData, "Item");
			m_itemID = getRequiredInteger(objectElement, "ItemID");
			XMLElement propertiesElement = getElement(objectElement, "Properties");
			// Item properties are parsed before the object's, so in the by-name and by-ID lookups
			// an object property with the same name or ID replaces the item's value.
			super.parseProperties(propertiesElement);
			// The same local variable is reused for the Object element once the Item element is
			// done.
			objectElement = getRequiredElement(m_eventData, "Object");
			m_classID = getRequiredInteger(objectElement, "ClassID");
			m_objectID = getRequiredInteger(objectElement, "ObjectID");
			propertiesElement = getElement(objectElement, "Properties");
			parseProperties(propertiesElement);
			dump();
		}

		public int getClassID()
		{
			return m_classID;
		}

		public int getObjectID()
		{
			return m_objectID;
		}

		public int getItemID()
		{
			return m_itemID;
		}

		public String toString()
		{
			return super.toString() + " (" + getItemID() + ", " + getObjectID() + ")";
		}
	}

	/**
	 * Carries a class ID, an item ID exposed as the folder ID, and a required sttime timestamp.
	 */
	static final class MPXFolderContentEvent extends MPXEvent
	{
		private int m_nClassID;
		private int m_nItemID;
		private DateTime m_time;

		MPXFolderContentEvent(Server_CacheManager scm, MPXMessage msg, int nIndex)
		throws MPXException
		{
			super(scm, msg, nIndex);
			m_nClassID = getRequiredInteger(m_eventData, "ClassID");
			m_nItemID = getRequiredInteger(m_eventData, "ItemID");
			m_time = getRequiredTime(m_eventData, "Time");
			dump();
		}

		public int getClassID()
		{
			return m_nClassID;
		}

		public int getFolderID()
		{
			return m_nItemID;
		}

		public DateTime getTime()
		{
			return m_time;
		}

		public String toString()
		{
			return super.toString() + " (" + getFolderID() + ", " + getClassID() + ")";
		}
	}

	/**
	 * Reads ObjectID and UserID, plus an optional 64-bit GlobalID.
	 */
	protected static final class MPXQueryEvent extends MPXEvent
 {
		private int m_nObjectID;
		private long m_nGlobalID;
		private int m_nUserID;

		MPXQueryEvent(Server_CacheManager scm, MPXMessage msg, int nIndex) throws MPXException
		{
			super(scm, msg, nIndex);
			m_nObjectID = getRequiredInteger(m_eventData, "ObjectID");
			m_nUserID = getRequiredInteger(m_eventData, "UserID");
			// Without a GlobalID element the object ID is used, widened to long.
			m_nGlobalID = m_nObjectID;// default
			XMLElement globalIDDataElement = getElement(m_eventData, "GlobalID");
			// The element was found once already; the required lookup finds it again and reads its
			// text as a long.
			if (globalIDDataElement != null)
				m_nGlobalID = getLongValue(getRequiredElement(m_eventData, "GlobalID"));
			dump();
		}

		public long getGlobalID()
		{
			return m_nGlobalID;
		}

		public int getObjectID()
		{
			return m_nObjectID;
		}

		public int getUserID()
		{
			return m_nUserID;
		}

		public boolean isPublic()
		{
			// A user ID of -1 marks the event as public.
			return m_nUserID == - 1;
		}

		public String toString()
		{
			return super.toString() + " (" + getObjectID() + ", " + getUserID() + ")";
		}
	}

	/**
	 * Built either from a message with a required ItemID and time, or locally from a folder ID
	 * alone, in which case m_time stays null.
	 */
	static final class MPXFolderHierarchyEvent extends MPXEvent
	{
		private int m_nItemID = - 1;
		private DateTime m_time = null;

		MPXFolderHierarchyEvent(Server_CacheManager scm, MPXMessage msg, int nIndex) throws MPXException
		{
			super(scm, msg, nIndex);
			// The create flag has no initializer, so both constructors set it explicitly; the
			// setter methods below are the only way to turn it on afterwards.
			m_bIsCreateViewEvent = false;
			m_nItemID = getRequiredInteger(m_eventData, "ItemID");
			m_time = getRequiredTime(m_eventData, "Time");
			dump();
		}

		MPXFolderHierarchyEvent(int nItemID)
		{
			// A locally built event gets type "Folder", subtype "Hierarchy" and verb "Modify", but
			// no server GUID and no EventData element.
			super("Folder", "Hierarchy", "Modify");
			m_bIsCreateViewEvent = false;
			m_nItemID = nItemID;
		}

		public int getFolderID()
		{
			return m_nItemID;
		}

		public DateTime getTime()
		{
			return m_time;
		}

		/**
		 * Declared after the constructors but set by them; as a field without an initializer it
		 * starts false in either case.
		 */
		private boolean m_bIsCreateViewEvent;

		void setIsCreateViewEvent()
		{
			m_bIsCreateViewEvent = true;
		}

		public boolean isCreateViewEvent()
		{
			return m_bIsCreateViewEvent;
		}

		/**
		 * The initializer runs before any constructor body, so the delete flag starts false for
		 * both constructors.
		 */
		private boolean m_bIsDeleteViewEvent = false;

		void setIsDeleteViewEvent()
		{
			m_bIsDeleteViewEvent = true;
		}

		public boolean isDeleteViewEvent()
		{
			return m_bIsDeleteViewEvent;
		}

		public String toString()
		{
			return super.toString() + " (" + getFolderID() + ")";
		}
	}

	/**
	 * Maps the ServerControl text to one of the int codes below; from a message only startup,
	 * shutdown and UNKNOWN can result.
	 */
	static final class MPXServerControlEvent extends MPXEvent
	{
		private int m_controlFunction;
		/**
		 * Codes 11 and 12 are produced only through the int constructor, never by parsing a
		 * message.
		 */
		public static final int UNKNOWN = 0;
		public static final int SERVER_STARTUP = 1;
		public static final int SERVER_SHUTDOWN = 2;
		public static final int TRANSMITTER_ONLINE = 11;
		public static final int TRANSMITTER_OFFLINE = 12;

		MPXServerControlEvent(Server_CacheManager scm, MPXMessage msg, int nIndex) throws MPXException
		{
			super(scm, msg, nIndex);
			// Starts at UNKNOWN so any unrecognised text leaves that value.
			m_controlFunction = UNKNOWN;
			String strControlFunction = getRequiredString(m_eventData, "ServerControl");
			if(strControlFunction.equals("ServerStartup"))
			{
				m_controlFunction = SERVER_STARTUP;
			}
			else if(strControlFunction.equals("ServerShutdown"))
			{
				m_controlFunction = SERVER_SHUTDOWN;
			}
			else
				m_controlFunction = UNKNOWN;
			dump();
		}

		MPXServerControlEvent(int nFunction)
		{
			// Local events get empty subtype and verb, so toString prints only the type before the
			// function name.
			super("ServerControl", "", "");
			m_controlFunction = nFunction;
			dump();
		}

		public int getControlFunction()
		{
			return m_controlFunction;
		}

		public String toString()
		{
			return super.toString() + " (" + controlFunctionToString(getControlFunction()) + ")";
		}

		private static String controlFunctionToString(int nFunction)
		{
			// Unmatched codes are printed as "nFunction=" plus the number, e.g. 7 gives
			// "nFunction=7".
			if(nFunction == SERVER_STARTUP)
			{
				return "ServerStartup";
			}
			else if(nFunction == SERVER_SHUTDOWN)
			{
				return "ServerShutdown";
			}
			else if(nFunction == TRANSMITTER_ONLINE)
			{
				return "TransmitterOnline";
			}
			else if(nFunction == TRANSMITTER_OFFLINE)
			{
				return "TransmitterOffline";
			}
			else
				return "nFunction=" + nFunction;
		}
	}

	/**
	 * Carries a class ID and a required sttime timestamp.
	 */
	static final class MPXClassEvent extends MPXEvent //NOPMD final class is proper
	{
		private int m_nClassID;
		private DateTime m_time;

		MPXClassEvent(Server_CacheManager scm, MPXMessage msg, int nIndex) throws MPXException
		{
			super(scm, msg, nIndex);
			m_nClassID = getRequiredInteger(m_eventData, "ClassID");
			m_time = getRequiredTime(m_eventData, "Time");
			dump();
		}

		public int getClassID()
		{
			return m_nClassID;
		}

		public DateTime getTime()
		{
			return m_time;
		}

		public String toString()
		{
			return super.toString() + " (" + getClassID() + ")";
		}
	}

	/**
	 * Reads a user ID, a required Size-prefixed list of group IDs, a user name, and an optional
	 * tenant ID.
	 */
	static final class MPXGroupMembershipEvent extends MPXEvent //NOPMD final class is proper
	{
		private int m_userID;
		private String m_userName;
		private int m_tenantID;
		private int[] m_groupIDs;

		MPXGroupMembershipEvent(Server_CacheManager scm, MPXMessage msg, int nIndex) throws MPXException
		{
			super(scm, msg, nIndex);
			m_userID = getRequiredInteger(m_eventData, "UserID");
			m_groupIDs = getRequiredIntArray(m_eventData, "GroupIDs");
			m_userName = getRequiredString(m_eventData, "UserName");
			XMLElement tenantIDDataElement = getElement(m_eventData, "TenantID");
			// Without a TenantID element the tenant stays 0.
			if(tenantIDDataElement != null)
				m_tenantID = getRequiredInteger(m_eventData, "TenantID");
			dump();
		}

		public int getUserID()
		{
			return m_userID;
		}

		public String getName()
		{
			return m_userName;
		}

		public int[] getGroupIDs()
		{
			return m_groupIDs;
		}

		public int getTenant()
		{
			return m_tenantID;
		}

		public String toString()
		{
			return super.toString() + " (" + getUserID() + ", " + toString(getGroupIDs()) + ")";
		}
	}

	/**
	 * Carries the class and object concerned and the Size-prefixed list of user IDs to notify.
	 */
	static final class MPXNotifyEvent extends MPXEvent //NOPMD final class is proper
	{

		private int m_classID;
		private int m_objectID;
		private int[] m_userIDs;

		MPXNotifyEvent(Server_CacheManager scm, MPXMessage msg, int nIndex) throws MPXException
		{
			super(scm, msg, nIndex);
			m_classID = getRequiredInteger(m_eventData, "ClassID");
			m_objectID = getRequiredInteger(m_eventData, "ObjectID");
			m_userIDs = getRequiredIntArray(m_eventData, "UserIDs");
			dump();
		}

		public int getClassID()
		{
			return m_classID;
		}

		public int getObjectID()
		{
			return m_objectID;
		}

		public int[] getUserIDs()
		{
			return m_userIDs;
		}

		public String toString()
		{
			return super.toString() + " (" + getObjectID() + ", " + toString(getUserIDs()) + ")";
		}
	}

	/**
	 * Same fields and rules as MPXQueryEvent: GlobalID falls back to ObjectID and a user ID of -1
	 * means public.
	 */
	static final class MPXFilterEvent extends MPXEvent //NOPMD final class is proper
	{
		private int m_nObjectID;
		private long m_nGlobalID;
		private int m_nUserID;

		MPXFilterEvent(Server_CacheManager scm, MPXMessage msg, int nIndex) throws MPXException
		{
			super(scm, msg, nIndex);
			m_nObjectID = getRequiredInteger(m_eventData, "ObjectID");
			m_nUserID = getRequiredInteger(m_eventData, "UserID");
			m_nGlobalID = m_nObjectID;// default
			XMLElement globalIDDataElement = getElement(m_eventData, "GlobalID");
			if(globalIDDataElement != null)
				m_nGlobalID = getLongValue(getRequiredElement(m_eventData, "GlobalID"));
			dump();
		}

		public long getGlobalID()
		{
			return m_nGlobalID;
		}

		public int getObjectID()
		{
			return m_nObjectID;
		}

		public int getUserID()
		{
			return m_nUserID;
		}

		public boolean isPublic()
		{
			return m_nUserID == - 1;
		}

		public String toString()
		{
			return super.toString() + " (" + getObjectID() + ", " + getUserID() + ")";
		}
	}

	static final class MPXAccessRightsEvent extends MPXEvent
	{
		private int m_classID;
		private int m_objectID;
		private String m_componentGUID;
		private int m_typeID;

		/**
		 * Which fields are read depends on the subtype; fields a subtype does not read keep their
		 * defaults, 0 for ints and null for the GUID string.
		 */
		MPXAccessRightsEvent(Server_CacheManager scm, MPXMessage msg, int nIndex) throws MPXException
		{
			super(scm, msg, nIndex);
			if(getEventSubtype().equals("ComponentObjectACL"))
			{
				m_classID = getRequiredInteger(m_eventData, "ClassID");
				m_objectID = getRequiredInteger(m_eventData, "ObjectID");
				m_componentGUID = getRequiredString(m_eventData, "ComponentGUID");
			}
			else if(getEventSubtype().equals("ComponentACL"))
			{
				m_componentGUID = getRequiredString(m_eventData, "ComponentGUID");
			}
			else if(getEventSubtype().equals("ComponentLevelACL"))
			{
				m_componentGUID = getRequiredString(m_eventData, "ComponentGUID");
				m_classID = getRequiredInteger(m_eventData, "ClassID");
			}
			else if(getEventSubtype().equals("ObjectACL"))
			{
				m_classID = getRequiredInteger(m_eventData, "ClassID");
				m_objectID = getRequiredInteger(m_eventData, "ObjectID");
			}
			else if(getEventSubtype().equals("ContainerACL"))
			{
				m_typeID = getRequiredInteger(m_eventData, "ContainerTypeID");
				m_objectID = getRequiredInteger(m_eventData, "ObjectID");
			}
			else if(getEventSubtype().equals("ContainerLevelACL"))
			{
				m_objectID = getRequiredInteger(m_eventData, "ObjectID");
				m_typeID = getRequiredInteger(m_eventData, "ContainerTypeID");
				m_classID = getRequiredInteger(m_eventData, "ClassID");
			}
			else if(getEventSubtype().equals(""))
			{
				m_objectID = getRequiredInteger(m_eventData, "ObjectID");
				m_classID = getRequiredInteger(m_eventData, "ClassID");
			}
			else if(getEventSubtype().equals("ServerACL"))
			{
				// server-wide rights carry no additional data
			}
			dump();
		}

		public int getClassID()
		{
			return m_classID;
		}

		public int getObjectID()
		{
			return m_objectID;
		}

		public int getTypeID()
		{
			return m_typeID;
		}

		public GUID getComponentGUID()
		{
			// Creates a new GUID from the stored string on every call.
			return new GUID(m_componentGUID);
		}

		public String toString()
		{
			return super.toString() + " (" + getClassID() + ", " + getObjectID() + ")";
		}
	}

	/**
	 * Both ClassID and TenantID are required.
	 */
	static final class MPXComponentSettingsEvent extends MPXEvent
	{
		private int m_classID;
		private int m_tenantID;

		MPXComponentSettingsEvent(Server_CacheManager scm, MPXMessage msg, int nIndex) throws MPXException
		{
			super(scm, msg, nIndex);
			m_classID = getRequiredInteger(m_eventData, "ClassID");
			m_tenantID = getRequiredInteger(m_eventData, "TenantID");
			dump();
		}

		public int getClassID()
		{
			return m_classID;
		}

		public int getTenantID()
		{
			return m_tenantID;
		}

		public String toString()
		{
			return super.toString() + " (" + getClassID() + ", " + getTenantID() + ")";
		}
	}

	/**
	 * Reads a required Capacities block holding a tenant, an item and a list of per-user
	 * capacities.
	 */
	static final class MPXSprintCapacityEvent extends MPXEvent
	{
		public int m_classID;
		public int m_tenantID;
		public int m_itemID;
		public Hashtable<Integer, Double> m_capacities;

		MPXSprintCapacityEvent(Server_CacheManager scm, MPXMessage msg, int nIndex) throws MPXException
		{
			super(scm, msg, nIndex);
			m_classID = getRequiredInteger(m_eventData, "ClassID");
			XMLElement capacitiesElement = getRequiredElement(m_eventData, "Capacities");
			m_tenantID = getRequiredInteger(capacitiesElement, "TenantID");
			m_itemID = getIntValue(getRequiredElement(capacitiesElement, "ItemID"));
			Hashtable<Integer, Double> capacities = new Hashtable<Integer, Double>();
			// The UserCapacities element is required, but it may hold no UserCapacity children,
			// which gives an empty table.
			XMLElement[] userCapacities = getRequiredElement(capacitiesElement, "UserCapacities").getChildren("UserCapacity");
			for(int i = 0; i < userCapacities.length; i++)
			{
				int userID = getIntValue(getRequiredElement(userCapacities[i], "UserID"));
				// Each capacity is a Base64-encoded double, read the same way as floating-point
				// properties.
				Double capacity = getDoubleValue(getRequiredElement(userCapacities[i], "Capacity"));
				// Keyed by user ID, so a second entry for the same user replaces the first.
				capacities.put(Variant.toInteger(userID), capacity);
			}
			m_capacities = capacities;
			dump();
		}

		public int getClassID()
		{
			return m_classID;
		}

		public int getTenantID()
		{
			return m_tenantID;
		}

		public String toString()
		{
			return super.toString() + " (" + m_itemID + ")";
		}
	}

	/**
	 * Keeps parsed properties in document order and builds lookup tables by name and by ID lazily
	 * on first use.
	 */
	static abstract class MPXPropertiesEvent extends MPXEvent
	{
		/**
		 * One parsed property: its numeric ID, its name and the value produced by getParsedValue.
		 */
		private static final class Prop
		{
			int pid;
			String pname;
			Object pvalue;
			    Prop(int pid, String name, Object val)
    {
     this.pid = pid;
     this.pname = name;
     this.pvalue = val;
    }
		}
		/**
		 * The ordered list is the source of truth; the two tables below are built from it.
		 */
		Vector<Prop> m_properties = new Vector<Prop>();
		/**
		 * Null until the first lookup by name, then built once and never rebuilt; properties
		 * parsed after that lookup do not appear in it.
		 */
		Hashtable<String, Object> m_byName;
		Hashtable<Integer, Object> m_byID;
		
		MPXPropertiesEvent(Server_CacheManager scm, MPXMessage msg, int nIndex) throws MPXException
		{
			super(scm, msg, nIndex);
		}

		/**
		 * IDs in the order the properties were parsed, duplicates included.
		 */
		public Integer[] getPropertyIDs()
		{
			Object[] objs = m_properties.toArray();
			Integer[] names = new Integer[m_properties.size()];
			for (int i = 0 ; i < objs.length;i++)
			{
				names[i] = new Integer(((Prop)objs[i]).pid);
			}
			return names;
		}

		public String[] getPropertyNames()
		{
			Object[] objs = m_properties.toArray();
			String[] names = new String[m_properties.size()];
			for (int i = 0 ; i < objs.length;i++)
			{
				names[i] = ((Prop)objs[i]).pname;
			}
			return names;
		}

		public Object getValue(int PropertyID)
		{
			return getValue(new Integer(PropertyID));
		}

		public Object getValue(Integer PropertyID)
		{
			// Built on the first ID lookup; when two properties share an ID, the later one in the
			// list wins.
			if(m_byID == null)
			{
				m_byID = new Hashtable<Integer, Object>();
				Object[] objs = m_properties.toArray();
				for (int i = 0 ; i < objs.length;i++)
				{
					Prop prop = (Prop)objs[i];
					m_byID.put(new Integer(prop.pid),prop.pvalue);
				}
			}
			// Returns null both for an unknown ID and for a property whose parsed value was null.
			return m_byID.get(PropertyID);
		}

		public Object getValue(String value)
		{
			// Built on the first name lookup; as with IDs, a later property with the same name
			// replaces an earlier one.
			if(m_byName == null)
			{
				m_byName = new Hashtable<String, Object>();
				Object[] objs = m_properties.toArray();
				for (int i = 0 ; i < objs.length;i++)
				{
					Prop prop = (Prop)objs[i];
					m_byName.put(prop.pname,prop.pvalue);
				}
			}
			return m_byName.get(value);
		}

		/* METHODS - parsing */
		public void setProperties(MPXPropertiesEvent propValues)
		{
			// Takes over the other event's list and tables by reference, so both events share the
			// same collections afterwards and later parsing on either is seen by both.
			this.m_properties = propValues.m_properties;
			this.m_byName = propValues.m_byName;
			this.m_byID = propValues.m_byID;
		}

		public void parseProperties(XMLElement propertiesElement) throws MPXException
		{
			// A null element means the event had no Properties block, so nothing is added.
			if(propertiesElement != null)
			{
				XMLElement[] propertyElements = propertiesElement.getChildren("Property");
				for(XMLElement propertyElement : propertyElements)
				{
					parseProperty(propertyElement);
				}
			}
		}

		public void parseProperty(final XMLElement propertyElement) throws MPXException
		{
			// Type, Name and PropertyID attributes are all required; a missing one stops parsing
			// of the whole event.
			String propertyType = getRequiredStringAttribute(propertyElement, "Type");
			String propertyName = getRequiredStringAttribute(propertyElement, "Name");
			int propertyID = getRequiredIntAttribute(propertyElement, "PropertyID");

			Object propertyValue = getParsedValue(propertyType, propertyElement);

			// Appended in document order; the lookup tables are not updated here.
			m_properties.addElement(new Prop(propertyID, propertyName, propertyValue));
		}

		private Object getParsedValue(String propertyType, XMLElement propertyElement) throws MPXException
		{
			Object propertyValue = null;
			// Chooses the reader by the Type attribute: "long" gives a 32-bit Integer, "stint64" a
			// Long, "stbinary" bytes, "sttime" a DateTime, "stfloat64" a Double, "stidlist" an int
			// array and "struct" a Variant of parts.
			if(propertyType.equals("string"))
			{
				propertyValue = getStringValue(propertyElement);
			}
			else if(propertyType.equals("long"))
			{
				propertyValue = getIntegerValue(propertyElement);
			}
			else if(propertyType.equals("stint64"))
			{
				propertyValue = new Long(getLongValue(propertyElement));
			}
			else if(propertyType.equals("stbinary"))
			{
				propertyValue = getBinaryValue(propertyElement);
			}
			else if(propertyType.equals("sttime"))
			{
				propertyValue = getDateTimeValue(propertyElement);
			}
			else if(propertyType.equals("stfloat64"))
			{
				propertyValue = getDoubleValue(propertyElement);
			}
			else if(propertyType.equals("stidlist"))
			{
				propertyValue = getIDArrayValue(propertyElement);
			}
			else if(propertyType.equals("struct"))
			{
				propertyValue = getStructValue(propertyElement);
			}
			else
				throwParseException("MPXPropertiesEvent.parseProperty(), type=\"" + propertyType + "\".");
			return propertyValue;
		}

		private Variant getStructValue(XMLElement propertyElement) throws MPXException
		{
			Object propertyValue = null;
			// Parts and each Part are read from the property element; each Part carries its own
			// Type attribute and is parsed with the same rules, so structs can nest.
			XMLElement elementParts = propertyElement.getChild("Parts");
			XMLElement[] parts = elementParts.getChildren("Part");
			Variant[] structParts = new Variant[parts.length];
			for(int i = 0; i < parts.length; i++)
			{
				String type = getRequiredStringAttribute(parts[i], "Type");
				Object partValue = getParsedValue(type, parts[i]);
				// Each part value is wrapped as a Variant in document order, and the whole array
				// becomes one Variant.
				structParts[i] = Variant.createVariant(partValue);
			}
			return new Variant(structParts);
		}
	}

	/*=============================================================================
	== D A T A  M E M B E R S
	===============================================================================
	*/

	private static final int[] EMPTY_INTS = new int[0];

	private static final boolean DEBUG = false;
	/**
	 * Read in the static block below; it controls both logMessage and saveXML.
	 */
	private static final boolean LOG;

	static
	{
		// Any IOException while reading the default options leaves them null, which turns logging
		// off.
		CylaVanClientOptions options = null;
		try
		{
			options = CylaVanClientOptions.getDefault();
		}
		catch(IOException ex)
		{}
		// Logging is on only when the options load and their event-logging setting is true.
		LOG = (options != null) ? (options.getWorkspaceLogEvents()) : false;
	}

	/**
	 * Line ending appended to each index line in the log file.
	 */
	private static final String EOL = Platform.getEOL();
	/**
	 * Folder holding Events.html and the per-event XML files.
	 */
	private static final String LOG_FOLDER_NAME = "MPX Event Log";
	/**
	 * Shared by all events; opened once by getLogFile and never closed here.
	 */
	private static Writer m_logwriter = null;
	/**
	 * Last time value used for a per-event file name, so getEventLogFilename never repeats a name
	 * within one run.
	 */
	private static long m_logtime = 0;
}
