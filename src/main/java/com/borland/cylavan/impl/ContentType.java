package com.borland.cylavan.impl;

import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The <code>ContentType</code> class represents
 * the contents of a Multipurpose Internet Mail Extensions (<b>MIME</b>)
 * header.  Parameters are addressed based on their name by using
 * method {@link #getParameter}.  The types, subtypes, and the parameter
 * names are provided as <code>String</code> objects.
 */

public final class ContentType
{

	// PREDEFINED CONTENT TYPE CONSTANTS
	final static public ContentType PLAIN_TEXT = ContentType.fromString("text/plain");
	final static public ContentType HTML_TEXT = ContentType.fromString("text/html");
	final static public ContentType ANY_TEXT = ContentType.fromString("text/*");
	final static public ContentType BINARY = ContentType.fromString("application/octet-stream");
	// GENERIC CONTENT TYPE SUBPARTS (primary and sub)
	final static public String ANY_TYPE = "*";

	private static final String EMPTY_STRING = "";
	private ContentType.Parameters m_parameters = null;
	private String m_sPrimaryType = EMPTY_STRING;
	private String m_sSubType = EMPTY_STRING;
	private final int SEPARATOR = ';';
	private final int EQUAL_SIGN = '=';
	private static final String STR_ATTRIBUTE = new String("Attribute");
	private static final String STR_VALUE = new String("Value");
	private static final String STR_UNKNOWN = new String("Unknown");
	private static final String STR_EQUAL_SIGN = new String("=");
	private static final String STR_SEPARATOR = new String(";");
	private static final String STR_SPACE = new String(" ");

	/**
	* Class method
	* The supplied string representing a <code>ContentType</code> object
	* is parsed and returned as a <code>ContentType</code> structured object
	*
	* @return    <code>ContentType</code> structured object, or <code>null</code> if the
	*            string is empty or cannot be parsed
	*/
	public static ContentType fromString(String str)
	{
		// A null argument throws NullPointerException here. Only the empty string returns null
		// without parsing; whitespace-only input fails in the parser and also yields null.
		if (str.equals(EMPTY_STRING))
		{
			return null;
		}
		ContentType cType = null;
		// Any parse failure, including the IllegalArgumentException for bad syntax, is swallowed,
		// so callers get null instead of an exception.
		try
		{
			cType = new ContentType(str);
		}
		catch (Exception ex)
		{
		}
		return cType;
	}

	private void setToken(StreamTokenizer tokenizer)
	{
		// Every printable ASCII character except these MIME special characters becomes a word
		// character. The specials, and anything outside 32..126, stay ordinary after resetSyntax
		// and come back as single-character tokens whose type is the character code.
		char[] c_park = {'(', ')', '<', '>', '@', ',', ';', ':', '\\', '"', '/', '[', ']', '?', '=', '{', '}'};
		boolean found;
		for (int i_ii = 32; i_ii < 127; i_ii++)
		{
			found = false;
			int i_left = 0;
			while (found == false && i_left < c_park.length)
			{
				if (i_ii == c_park[i_left++])
					found = true;
			}
			if (!found)
				tokenizer.wordChars(i_ii, i_ii);
		}
	}

	private ContentType(String strContentType) throws IllegalArgumentException
	{
		parse(strContentType);
	}

	private String nomalizeAsterisks(String i_tokString)
	{
		// Any run of asterisks collapses to one, so a subtype "**" or "***" becomes "*" and then
		// matches as ANY_TYPE. A lone "*" and strings without '*' are returned unchanged.
		if (i_tokString.length() > 1 && i_tokString.indexOf('*') > -1)
		{
			String s_ret = i_tokString;
			int i_pos = s_ret.indexOf("**");
			while (i_pos != -1)
			{
				s_ret = new StringBuffer(s_ret.substring(0, i_pos)).append("*").append(s_ret.substring(i_pos + 2)).toString();
				i_pos = s_ret.indexOf("**");
			}
			return s_ret;
		}
		return i_tokString;
	}

	private void parse(String i_strContentType)
	{
		String s_org = i_strContentType.trim();
		int i_tokToken;
		// The tokenizer reads the untrimmed input because whitespace is skipped anyway. The
		// trimmed copy appears only in error messages.
		StreamTokenizer itokStreamTokenizer = new StreamTokenizer(new StringReader(i_strContentType));
		itokStreamTokenizer.resetSyntax();
		//
		setToken(itokStreamTokenizer);
		itokStreamTokenizer.quoteChar('"');
		// These whitespace calls must come after setToken, which marks the space as a word
		// character. If they came earlier, the space would keep its word bit and adjacent words
		// would merge into one token.
		itokStreamTokenizer.whitespaceChars(' ', ' ');
		itokStreamTokenizer.whitespaceChars('\t', '\t');
		itokStreamTokenizer.whitespaceChars('\r', '\r');
		itokStreamTokenizer.whitespaceChars('\n', '\n');
		try
		{
			i_tokToken = itokStreamTokenizer.nextToken();
			if (i_tokToken == StreamTokenizer.TT_WORD)
			{
				m_sPrimaryType = nomalizeAsterisks(itokStreamTokenizer.sval);
			}
			else
			{
				throw new IllegalArgumentException(Res.formatKey(Res.CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT, new Object[]{s_org, Res.CONTENT_TYPE_PRIMARY}));
			}
			i_tokToken = itokStreamTokenizer.nextToken();
			// After setToken a '/' is an ordinary character, so ttype holds its character code.
			i_tokToken = (i_tokToken == StreamTokenizer.TT_EOF) ? StreamTokenizer.TT_EOF : itokStreamTokenizer.ttype;
			if (i_tokToken != '/')
			{
				throw new IllegalArgumentException(Res.formatKey(Res.CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT, new Object[]{s_org, "/"}));
			}
			i_tokToken = itokStreamTokenizer.nextToken();
			if (i_tokToken == StreamTokenizer.TT_WORD)
			{
				m_sSubType = nomalizeAsterisks(itokStreamTokenizer.sval);
			}
			else
			{
				throw new IllegalArgumentException(Res.formatKey(Res.CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT, new Object[]{s_org, Res.CONTENT_TYPE_SUBTYPE}));
			}
			i_tokToken = itokStreamTokenizer.nextToken();
			i_tokToken = (i_tokToken == StreamTokenizer.TT_EOF) ? StreamTokenizer.TT_EOF : itokStreamTokenizer.ttype;
			if (i_tokToken == SEPARATOR)
			{
				// Parameter text is cut from the raw string after the first ';'. Primary type and
				// subtype are words and cannot hold ';', so that first ';' is the one just read.
				String s_temp = i_strContentType.substring(i_strContentType.indexOf(SEPARATOR) + 1).trim();
				m_parameters = new ContentType.Parameters(s_temp);
			}
			else if (i_tokToken != StreamTokenizer.TT_EOF)
			{
				// Anything after the subtype other than ';' or end of input is rejected;
				// "text/plain extra" fails here.
				throw new IllegalArgumentException(Res.formatKey(Res.CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR2_FMT, new Object[]{s_org, "EOF", ";"}));
			}
		}
		catch (IOException ex)
		{
		}
	}

	/**
	* Constructor which accepts as input a <code>primary</code> and a <code>sub</code> String
	* type thus creating a <code>ContentType</code> object.
	* @param primary, the primary type of this content type
	* @param sub, the subtype of the content type corresponding to <code>primary</code>
	* @param parameters, list of parameters associated with this content type
	*
	*/
	public ContentType(String primary, String sub, ContentType.Parameters parameters)
	{
		m_sPrimaryType = primary;
		m_sSubType = sub;
		m_parameters = parameters;
	}

	/**
	* Constructor which creates a <code>ContentType</code> object without parameters.
	* @param primary, the primary type of this content type
	* @param sub, the subtype of the content type corresponding to <code>primary</code>
	*/
	public ContentType(String primary, String sub)
	{
		this(primary, sub, null);
	}

	/**
	* Of two ContentType objects, it returns true the parameter names & value are the same, only their CASE
	* may differ. Of course the same assumption CAN NOT be made if two parameters with identical name
	* BUT different values case fall in either <code>ContentType cType1</code> or <code>ContentType cType2</code>.
	* No attempt is made to resolve the latter case.
	*
	* @return    boolean returns <true</b> if both objects are equal
	* @return    boolean returns <false</b> if both objects are not equal
	*/
	protected boolean isEqualTo(ContentType cType1)
	{
		String otherBase = cType1.getBaseType().toLowerCase();
		String thisBase = this.getBaseType().toLowerCase();
		if (otherBase.compareTo(thisBase) != 0)
		{
			return false;
		}
		// Only if the above is OK look into the parameters
		// Parameter comparison is not case sensitive
		ContentType.Parameters p1 = this.getParameterList();
		ContentType.Parameters p2 = cType1.getParameterList();
		// A type without parameters equals only another without them. An empty Parameters object
		// is not treated as null, so a type with an empty list differs from one with none.
		if (p1 == null)
		{
			if (p2 == null)
			{
				return true;
			}      // both contenttype params are nulls... they match

			return false;                  // the first ContentType has a null parameter
			// and the second does not

		}
		else
		{
			return (this.getParameterList().isEqualTo(p2));
		}
	}

	/**
	* Get string representing the primary and sub part of the content-type
	*
	* @return  <code>String</code>, primary/sub part of the content type
	*
	*/
	public String getBaseType()
	{
		StringBuffer sBuff = new StringBuffer(100);
		sBuff.append(m_sPrimaryType);
		sBuff.append('/');
		sBuff.append(m_sSubType);
		return sBuff.toString();
	}

	/**
	* Get parameter given its name
	*
	* @param name, the name of the paramater sought
	*
	* @return  <code>String</code>, parameter value
	*
	*/
	public String getParameter(String name)
	{
		// Null comes back both when there are no parameters and when the name is absent.
		if (m_parameters == null)
		{
			return null;
		}
		return m_parameters.get(name);
	}

	/**
	* Get parameters
	*
	* @return <code>ContentType.Parameters</code>, list of parameters associated with this content type
	*
	*/
	public ContentType.Parameters getParameterList()
	{
		return m_parameters;
	}

	/**
	* Sets value of parameter
	*
	* @param name, parameter name
	* @param value, parameter value
	*
	* @return <code>ContentType</code>, new instance of contenttype
	*/
	public ContentType setParameter(String name, String value)
	{
		ContentType.Parameters params;
		if (m_parameters == null)
		{
			// Parameters.set copies the table, so this instance stays unchanged and the caller
			// must use the returned ContentType.
			params = new ContentType.Parameters().set(name, value);
		}
		else
		{
			params = m_parameters.set(name, value);
		}
		return new ContentType(this.getPrimaryType(), this.getSubType(), params);
	}

	/**
	* Get primary type
	*
	* @return <code>String</code> primary type
	*/
	public String getPrimaryType()
	{
		return m_sPrimaryType;
	}

	/**
	* Get sub type of primary type
	*
	* @return <code>String</code> subtype
	*/
	public String getSubType()
	{
		return m_sSubType;
	}

	/**
	* Tests whether or not the specified content-type string matches the
	* specified match string.
	*
	* @param  mime content type
	*
	* @return <true> if the string matches; <false> otherwise
	*/
	public boolean match(String content_type)
	{
		// Unlike fromString, this constructs directly, so a malformed string throws
		// IllegalArgumentException instead of giving false.
		return match(new ContentType(content_type));
	}

	/**
	* Tests whether or not the specified content-type matches the
	* specified match content.
	*
	* @param   mime content type
	*
	* @return <true> if the contenttype matches; <false> otherwise
	*/
	public boolean match(ContentType cType)
	{

		if (cType == null)
		{
			return false;
		}

		String primaryType = cType.getPrimaryType();
		String subType = cType.getSubType();

		boolean matchPrimary, matchSub = true;

		matchPrimary = ((!primaryType.equals(ANY_TYPE) && !this.getPrimaryType().equals(ANY_TYPE)) ? primaryType.equalsIgnoreCase(this.getPrimaryType()) : true);

		matchSub = ((!subType.equals(ANY_TYPE) && !this.getSubType().equals(ANY_TYPE)) ? subType.equalsIgnoreCase(this.getSubType()) : true);

		return (matchPrimary && matchSub);
	}

	/**
	 * The toString method implementation.
	 *
	 * @return    String representing object
	 */
	public String toString()
	{
		StringBuffer retval = new StringBuffer(100);
		retval.append(getBaseType());
		// The "; " separator and the parameters, in sorted name order, are written only when at
		// least one parameter exists.
		if (null != m_parameters && 0 < m_parameters.size())
		{
			retval.append(STR_SEPARATOR + STR_SPACE);
			retval.append(m_parameters.toString());
		}
		return retval.toString();
	}

	public static String toString(ContentType cType)
	{
		// A null argument throws NullPointerException.
		return cType.toString();
	}

	/**
	 * The ContentType.Parameters class encapsulates a Set of parameter list
	 * to form a &quot;parameter list&quot;. Following is an example of a
	 * <code>Parameters</code> object.
	 * <PRE>
	 *
	 *    Content-type: text/html; name1=value1; name2=value2
	 *
	 * </PRE>
	 * @see           com.borland.cylavan.impl.ContentType
	 */
	public final class Parameters
	{
		/**
		 * Keys are lowercase names when added through parse or set. Values keep the case and
		 * quotes they were given.
		 */
		private Hashtable m_parameterValuePairs;

		/**
		 * The given table is used directly, without copying; set passes it a fresh clone.
		 */
		private Parameters(Hashtable i_ht)
		{
			m_parameterValuePairs = new Hashtable();
			m_parameterValuePairs = i_ht;
		}

		public Parameters()
		{
			m_parameterValuePairs = new Hashtable();
		}

		/**
		 * The expected-token state maps to message text: ';' and '=' as themselves, and a word as
		 * Attribute after ';' or Value after '='.
		 */
		private String getExpectedString(int i_Current, int i_previous)
		{
			switch (i_Current)
			{
				// return STR_UNKNOWN if nothing else matches
				default:
					return STR_UNKNOWN;
				case ';':
					return STR_SEPARATOR;
				case '=':
					return STR_EQUAL_SIGN;
				case StreamTokenizer.TT_WORD:
					if (i_previous == ';')
					{
						return STR_ATTRIBUTE;
					}
					else if (i_previous == '=')
					{
						return STR_VALUE;
					}
					else
					{
						return STR_UNKNOWN;
					}
			}
		}

		/**
		 * This is a state machine over attribute '=' value, repeated after each ';'. i_previous
		 * starts as ';' so the first word is read as an attribute name.
		 */
		private void parse(String i_strParametersSource)
		{
			StreamTokenizer itokStreamTokenizer = null;
			itokStreamTokenizer = new StreamTokenizer(new StringReader(i_strParametersSource));
			itokStreamTokenizer.resetSyntax();
			//
			setToken(itokStreamTokenizer);
			itokStreamTokenizer.quoteChar('"');
			itokStreamTokenizer.whitespaceChars(' ', ' ');
			itokStreamTokenizer.whitespaceChars('\t', '\t');
			itokStreamTokenizer.whitespaceChars('\r', '\r');
			itokStreamTokenizer.whitespaceChars('\n', '\n');
			try
			{
				// i_current is the token type expected next, i_previous the token type last seen
				int i_current = StreamTokenizer.TT_EOF;
				// Empty or whitespace-only text leaves the table empty without error.
				int i_result = itokStreamTokenizer.nextToken();
				if (i_result == StreamTokenizer.TT_EOF)
				{
					return;
				}
				else
				{
					i_current = StreamTokenizer.TT_WORD;
				}
				int i_previous = SEPARATOR;
				String s_attribute = null;
				do
				{
					i_result = itokStreamTokenizer.ttype;
					switch (i_result)
					{
						case StreamTokenizer.TT_WORD:
						{
							if (i_current == i_result)
							{
								if (i_previous == ';')
								{
									// Names are lowercased so get finds them in any case. A
									// repeated name keeps the last value given.
									s_attribute = itokStreamTokenizer.sval.toLowerCase();
									i_current = '=';
								}
								else if (i_previous == '=')
								{
									m_parameterValuePairs.put(s_attribute, itokStreamTokenizer.sval);
									i_current = ';';
								}
							}
							else
							{
								throw new IllegalArgumentException(Res.formatKey(Res.CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT, new Object[]{new String(itokStreamTokenizer.sval), getExpectedString(i_current, i_previous)}));
							}
							break;
						}
						case '"':
						{
							if ((i_current == i_result) || (i_current == StreamTokenizer.TT_WORD))
							{
								// Quoted values keep their double quotes, which the tokenizer
								// strips; name="a b" stores a value including both quote
								// characters.
								String s_theString = new StringBuffer("\"").append(itokStreamTokenizer.sval).append("\"").toString();
								m_parameterValuePairs.put(s_attribute, s_theString);
								i_current = ';';
							}
							else
							{
								throw new IllegalArgumentException(Res.formatKey(Res.CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT, new Object[]{new String(itokStreamTokenizer.sval), getExpectedString(i_current, i_previous)}));
							}
							break;
						}
						case '\'':
						{
							if ((i_current == i_result) || (i_current == StreamTokenizer.TT_WORD))
							{
								String s_theString = new StringBuffer("'").append(itokStreamTokenizer.sval).append("'").toString();
								m_parameterValuePairs.put(s_attribute, s_theString);
								i_current = ';';
							}
							else
							{
								throw new IllegalArgumentException(Res.formatKey(Res.CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT, new Object[]{new String(itokStreamTokenizer.sval), getExpectedString(i_current, i_previous)}));
							}
							break;
						}
						case '=':
						{
							if (i_current == i_result)
							{
								i_current = StreamTokenizer.TT_WORD;
							}
							else
							{
								throw new IllegalArgumentException(Res.formatKey(Res.CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT, new Object[]{STR_EQUAL_SIGN, getExpectedString(i_current, i_previous)}));
							}
							break;
						}
						case ';':
						{
							if (i_current == i_result)
							{
								i_current = StreamTokenizer.TT_WORD;
							}
							else
							{
								throw new IllegalArgumentException(Res.formatKey(Res.CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT, new Object[]{STR_SEPARATOR, getExpectedString(i_current, i_previous)}));
							}
							break;
						}
						case '\n':
						{
							break;
						}
						// Any other ordinary character, such as ',' or '/', or one outside
						// printable ASCII, is rejected. The message shows its numeric character
						// code.
						default:
						{
							throw new IllegalArgumentException(Res.formatKey(Res.CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT, new Object[]{new String(new StringBuffer().append("").append(i_result).toString()), getExpectedString(i_current, i_previous)}));
						}
					}
					i_previous = i_result;
				}
				while ((i_result = itokStreamTokenizer.nextToken()) != StreamTokenizer.TT_EOF);
			}
			catch (IOException ex)
			{
			}
		}

		public Parameters(String s)
		throws IllegalArgumentException
		{
			m_parameterValuePairs = new Hashtable();
			parse(s);
		}

		/**
		* Get parameter value corresponding to specified name
		*
		* @param name, parameter name
		*
		* @return <code>String</code>, parameter value
		*/
		public String get(String name)
		{
			// The name is lowercased to match the stored keys; a null name throws
			// NullPointerException.
			return (String) m_parameterValuePairs.get(name.toLowerCase());
		}

		public String[] getSortedNames()
		{
			int i_i = 0;
			String[] s_sortedNames = new String[m_parameterValuePairs.size()];
			for (Enumeration e = m_parameterValuePairs.keys(); e.hasMoreElements(); )
			{
				s_sortedNames[i_i++] = (String) e.nextElement();
			}
			// Names are sorted by String.compareTo, giving a fixed order for toString and for
			// pairing names in isEqualTo, whatever the Hashtable order.
			QuickSort.sortArray(s_sortedNames, new SortCompare()
			{
				public int compare(Object first, Object second)
				{
					return ((String) first).compareTo((String) second);
				}
			});
			return s_sortedNames;
		}

		protected boolean isEqualTo(ContentType.Parameters p)
		{
			// Sizes must match first, so each sorted name can be paired with the one at the same
			// index in p.
			if (p != null && this.size() == p.size())
			{
				String[] thisOrdered = this.getSortedNames();
				String[] pOrdered = p.getSortedNames();
				for (int ii = 0; ii < thisOrdered.length; ii++)
				{
					// First comparison is not case sensitive
					if (thisOrdered[ii].toLowerCase().compareTo(pOrdered[ii].toLowerCase()) != 0)
					{
						return false;
					}
					String thisValue, otherValue;
					// Both values are looked up by this object's name and compared ignoring case,
					// quotes included.
					thisValue = this.get(thisOrdered[ii]);
					otherValue = p.get(thisOrdered[ii]);
					// Values are compared ignoring case
					if (thisValue.toLowerCase().compareTo(otherValue.toLowerCase()) != 0)
					{
						return false;
					}
				}
				return true;
			}
			else
			{
				return false;
			}
		}

		/**
		* Sets value of parameter
		*
		* @param name, name of parameter
		* @param value, value of parameter
		*
		* @return <code>ContentType.Parameters</code>, newly created instance of Parameters Class
		*/
		public ContentType.Parameters set(String name, String value)
		{
			// The table is copied so the receiver and any ContentType holding it stay unchanged;
			// an existing name is replaced.
			Hashtable newParams = (Hashtable) m_parameterValuePairs.clone();
			newParams.put(name.toLowerCase(), value);
			return new ContentType.Parameters(newParams);
		}

		/**
		* Get number of  paramaters
		*
		* @return <code>int</code>, number of parameters
		*/
		public int size()
		{
			return m_parameterValuePairs.size();
		}

		/**
		 * The toString method implementation.
		 *
		 * @return    String representing object
		 */
		public String toString()
		{
			StringBuffer retval = new StringBuffer(100);
			String[] names = getSortedNames();
			for (int i = 0; i < names.length; i++)
			{
				String name = names[i];
				String value = (String) m_parameterValuePairs.get(name);
				if (null != value)
				{
					if (0 < i)
					{
						retval.append(STR_SEPARATOR + STR_SPACE);
					}
					retval.append(name);
					retval.append(STR_EQUAL_SIGN);
					retval.append(value);
				}
			}
			return retval.toString();
		}

	}

}
