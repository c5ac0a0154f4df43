package com.cylavan;


import java.util.StringTokenizer;

public class URIMapper {
	private static final String SLASH_SLASH = "://"; //$NON-NLS-1$
	private static final String SLASH = "/"; //$NON-NLS-1$
	private static final String BANG = "!"; //$NON-NLS-1$
	private static final String UNDERSCORE = "_"; //$NON-NLS-1$
	private static final String EQUALS = "="; //$NON-NLS-1$
	private static final String SEMICOLON = ";"; //$NON-NLS-1$
	private static final String QUESTION_MARK = "?"; //$NON-NLS-1$
		
	/**
		<pre> Converts between ALM URIs and CylaVan URLs.
		
		Headers...
			ALM URIs start with alm://cylavan! and CylaVan URLs start with cylavan://
			The headers are stripped and added depending on the direction of the conversion.
						
		Namespaces...
			For ALM
				<serverid>_<projid>/<othernamespace>
				- multiple "other namespaces" are separated by a slash "/"
		
			For CylaVan 
				<serverid>;id=guid/<projid>;ns=Project;scheme=id/<othernamespace>;scheme=id...;scope=full
				- multiple "other namespaces" are separated by a slash "/"
		
		Queries...
			- alm query element 		corresponding cylavan query element
			  ============			=======================================	
			  referenceview			refview
			  version			ver
		</pre>
	**/ 
	private static final String ALM_HEADER = "alm"; //$NON-NLS-1$
	private static final String SCHEME = "cylavan"; //$NON-NLS-1$
	private static final String CYLAVAN_HEADER = SCHEME;
	private static final String GUID_SCHEME = "guid"; //$NON-NLS-1$
	
	private static final String SCHEME_PARAM = "scheme"; //$NON-NLS-1$
	private static final String ID_PARAM = "id"; //$NON-NLS-1$
	private static final String PROJECT_PARAM = "Project"; //$NON-NLS-1$
	private static final String NAMESPACE_PARAM = "ns"; //$NON-NLS-1$
	/**
	 * Carries its own leading ';', so it is appended as is rather than through appendParam.
	 */
	private static final String SCOPE = ";scope=full"; //$NON-NLS-1$
	
	private static final String CYLAVAN_VERSION = "ver"; //$NON-NLS-1$
	private static final String ALM_VERSION = "version"; //$NON-NLS-1$
	
	private static final String CYLAVAN_FILE = "File"; //$NON-NLS-1$
	private static final String CYLAVAN_CHANGEREQUEST = "ChangeRequest"; //$NON-NLS-1$
	private static final String CYLAVAN_VIEW = "View"; //$NON-NLS-1$
	private static final String CYLAVAN_PROJECT = "Project"; //$NON-NLS-1$
	private static final String CYLAVAN_TOPIC = "Topic"; //$NON-NLS-1$
	private static final String CYLAVAN_TASK = "Task"; //$NON-NLS-1$
	private static final String CYLAVAN_LINK = "Link"; //$NON-NLS-1$
	private static final String CYLAVAN_TRACE = "Trace"; //$NON-NLS-1$
	private static final String CYLAVAN_FOLDER = "Folder"; //$NON-NLS-1$
	private static final String CYLAVAN_REQUIREMENT = "Requirement"; //$NON-NLS-1$
	private static final String CYLAVAN_AUDIT = "Audit"; //$NON-NLS-1$
	private static final String CYLAVAN_QUERY = "Query"; //$NON-NLS-1$
	private static final String CYLAVAN_PROMOTIONSTATE = "PromotionState"; //$NON-NLS-1$
	
	private static final String CYLAVAN_REF_VIEW = "refview"; //$NON-NLS-1$
	private static final String ALM_REF_VIEW = "referenceview"; //$NON-NLS-1$
	
	/**
	 * Canonical spellings for type names. getCylaVanNamespaceFormat matches against these
	 * ignoring case and writes the entry as spelled here.
	 */
	private static final String[] cylaVanNs = {
		CYLAVAN_VERSION,
		CYLAVAN_FILE, 
		CYLAVAN_TRACE,
		CYLAVAN_CHANGEREQUEST,
		CYLAVAN_VIEW, 
		CYLAVAN_PROJECT, 
		CYLAVAN_TOPIC, 
		CYLAVAN_TASK, 
		CYLAVAN_QUERY, 
		CYLAVAN_PROMOTIONSTATE, 
		CYLAVAN_LINK, 
		CYLAVAN_FOLDER, 
		CYLAVAN_REQUIREMENT, 
		CYLAVAN_AUDIT};
		
	/**
	Converts to a CylaVan formatted URL (constructed)
	**/
	public static String toCylaVanURL(String inALMURL) {
		// Any Throwable returns the input unchanged instead of a partial URL. This includes a null
		// input and a server_project token with nothing after the underscore.
		try {
			/* Setup the hook */
			StringBuffer buffer = new StringBuffer();
			
			/* If there is no alm header then this is not an alm lifecycle url and
			 * this operation is not defined.
			 */
			if (!checkForALMHeader(inALMURL)) 
				return inALMURL;
			
			appendHeader(buffer, false);
			inALMURL = stripALMHeader(inALMURL);
			
			/* Split out the query part from the namespace and work on that first */
			String[] pathAndQueryParts = split(inALMURL, QUESTION_MARK, true);
			String namespacePart = pathAndQueryParts[0];
			String queryPart = null;
			// split always returns two entries, so queryPart is null exactly when the URL has no
			// '?'.
			if (pathAndQueryParts.length == 2) {
				queryPart = pathAndQueryParts[1];
			}
			
			/* Now tokenize and process the namespace part */
			StringTokenizer tokenizer = new StringTokenizer(namespacePart, SLASH);
			/* this is used to keep track of the first parameter which needs to be handled differently */
			boolean firstNamespace = true;

			// StringTokenizer skips empty tokens, so doubled or trailing slashes do not reach the
			// output.
			while (tokenizer.hasMoreTokens()) {
				String token = tokenizer.nextToken();
				
				/* First tokens may have underscores in them, ie. en_5 */
				if (token.indexOf(UNDERSCORE) != -1) {
					// Any token with an underscore takes this branch, not only the first. Only the
					// text up to a second underscore is used, so "a_b_c" yields "a" and "b".
					appendServerGUIDAndProjectID(buffer, token);
				}
				else {
					// For a first token without an underscore, "abc" followed by "def" gives
					// "abc;id=guid/def;scheme=id".
					buffer.append(getCylaVanNamespaceFormat(token));
					
					// firstNamespace turns false after the first token whichever branch ran. So
					// id=guid is written here only when the first token has no underscore.
					if (firstNamespace) {
						/* Since the first namespace gets expressed as the server guid we 
						 * insert the guid scheme tag here 
						 */
						appendParam(buffer, ID_PARAM, GUID_SCHEME);
					}
					else {
						/* All subsequent namespaces are defined to use the id scheme */
						appendParam(buffer, SCHEME_PARAM, ID_PARAM);
					}
						
				}
				
				// The slash is written only between tokens, never after the last one.
				if (tokenizer.hasMoreTokens())
					buffer.append(SLASH);
				
				firstNamespace = false;
			}
			
			/* Always append the scope as the last parameter before the query */
			buffer.append(SCOPE);
			
			/* Now append the query element */
			if (queryPart != null)
				appendQueryPart(buffer, queryPart, false);
			
			return buffer.toString();
		}
		catch (Throwable t) {
			return inALMURL;
		}
		
	}
	
	
	
	
	/**
	 * find must not be empty. Otherwise indexOf returns pos1 every time, pos1 never advances and
	 * the loop never ends. Matches do not overlap, so replaceAll("aaa", "aa", "b") gives "ba".
	 */
	private static String replaceAll(String inString, String find, String replace) {
		StringBuffer buf = new StringBuffer(inString.length());
		int pos1 = 0;
		int pos2 = 0;
		while ((pos2 = inString.indexOf(find, pos1)) >= 0) {
			buf.append(inString.substring(pos1, pos2));
			buf.append(replace);
			/*
			 * nextOffset = pos2 + find.length()
			 */
			pos1 = pos2 + find.length();
		}
		// The text after the last match, or the whole string when nothing matched, is copied
		// unchanged.
		buf.append(inString.substring(pos1));
		return buf.toString();
	}
	
	/**
	 Checks for a url coming from Advanced Lifecycle Modeling (ALM), ie. one
	 where the part before the first "!" is alm://cylavan
	**/
	private static boolean checkForALMHeader(String url) {
		StringBuffer almProtocol = new StringBuffer();
		almProtocol.append(ALM_HEADER);
		almProtocol.append(SLASH_SLASH);
		almProtocol.append(CYLAVAN_HEADER);
		
		// Only the text before the first "!" is compared, and the comparison is case-sensitive.
		if (url.indexOf(BANG) != -1) {
			if (url.substring(0, url.indexOf(BANG)).equals(almProtocol.toString()))
				return true;
		}
		
		// A URL with no '!' at all is never treated as an ALM URI.
		return false;
	}
	
	/**
	 Returns split parts (max of 2 elements) where the first part is the part before the 
	 separator and the second part is the part after it.
	 
	 @return parts String[] Contains the split parts 
	 			[actualString, null] -- the separator was not found in the string
	 			["part1_of_string", ""] -- nothing follows the separator
	 			["part1_of_string", "part2_of_string"] -- ok 
	 			
	 @param actualString Contains the string to be split
	 @param regExp Contains the string to split on
	 @param splitFirstOccurrence If true then split on the first occurrence of the separator, otherwise split on the last occurrence.
	 
	**/
	private static String[] split(String actualString, String regExp, boolean splitFirstOccurrence) {
		/* all values null by default */
		String[] parts = new String[]{null, null};
		
		// regExp is matched as plain text, not as a regular expression.
		int endPathPart = -1;
		// For "a?b?c" split on "?", the first occurrence gives ["a", "b?c"] and the last gives
		// ["a?b", "c"].
		if (splitFirstOccurrence)
			endPathPart = actualString.indexOf(regExp);
		else
			endPathPart = actualString.lastIndexOf(regExp);
			
		if (endPathPart == -1) {
			parts[0] = actualString;
			parts[1] = null;
		}
		else {
			parts[0] = actualString.substring(0, endPathPart);
			
			/* We test to make sure there is at least another part */
			int secondStartPos = endPathPart + regExp.length();
			
			// A separator at the very end, as in "a?", gives ["a", ""], so the second part is
			// present but empty rather than null.
			if (secondStartPos >= actualString.length())		
				parts[1] = ""; //$NON-NLS-1$
			else 
				parts[1] = actualString.substring(secondStartPos);
		}

		
		return parts;
	}
	
	/**
	 * Writes ";param=value", e.g. ";scheme=id".
	 */
	private static void appendParam(StringBuffer buffer, String param, String value) {
		buffer.append(SEMICOLON);
		buffer.append(param);
		buffer.append(EQUALS);
		buffer.append(value);
	}
	
	private static void appendHeader(StringBuffer buffer, boolean toALM) {
		if (toALM) {
			buffer.append(ALM_HEADER);
			buffer.append(SLASH_SLASH);
			buffer.append(CYLAVAN_HEADER);
			buffer.append(BANG);
		}
		else {
			buffer.append(CYLAVAN_HEADER);
			buffer.append(SLASH_SLASH);
		}
	}
	
	
	/**
	 * Replaces substrings anywhere in the query, keys and values alike. For example, "refview=2"
	 * becomes "referenceview=2".
	 */
	private static String convertQueryElementToALM(String queryElement) {
		/* We do 2 replacements, the reference view is replaced first, then the version */
		return replaceAll(replaceAll(queryElement, CYLAVAN_REF_VIEW, ALM_REF_VIEW), CYLAVAN_VERSION, ALM_VERSION);
	}
	
	/**
	 * Both replacements scan the whole query, keys and values alike, so
	 * "referenceview=1&version=2" becomes "refview=1&ver=2" and a value containing "version" is
	 * shortened too.
	 */
	private static String convertQueryElementToCylaVan(String queryElement) {
		/* We do 2 replacements, the reference view is replaced first, then the version */
		return replaceAll(replaceAll(queryElement, ALM_REF_VIEW, CYLAVAN_REF_VIEW), ALM_VERSION, CYLAVAN_VERSION);
	}
	
	private static String stripALMHeader(String inURL) {
		// Everything after the first '!' is kept, so a later '!' stays in the path. Without any
		// '!', indexOf gives -1 and the whole string is returned.
		return inURL.substring(inURL.indexOf(BANG)+1, inURL.length());
	}
	
	private static String getServerGUID(String namespaceSegment) {
		String[] serverIDAndProjectID = split(namespaceSegment, SEMICOLON, true);
		
		return serverIDAndProjectID[0];
	}
	
	/**
	 @param namespaceSegment String Contains the segment of the namespace, eg. xydh745_4545   
	**/
	private static void appendServerGUIDAndProjectID(StringBuffer buffer, String namespaceSegment) {
		/* segment is of the form: dfjdkfueewrt_29 */
		StringTokenizer findSegment1 = new StringTokenizer(namespaceSegment, UNDERSCORE);
		
		/* The first token is the server guid, the second the project id */
		String serverGUID = findSegment1.nextToken();
		// With no text after the underscore this throws NoSuchElementException, and toCylaVanURL
		// then returns its input. A leading underscore does the same, since the empty first token
		// is skipped.
		String projectID = findSegment1.nextToken();
		
		buffer.append(serverGUID);
		
		/* The first ID is a guid */
		appendParam(buffer, ID_PARAM, GUID_SCHEME);
		
		/* Append the slash missed by the StringTokenizer */
		buffer.append(SLASH);
		
		/* Now append the projectid */
		buffer.append(projectID);
		// Example: "en_5" writes "en;id=guid/5;ns=Project;scheme=id".
		appendParam(buffer, NAMESPACE_PARAM, PROJECT_PARAM);
		
		/* We forced the project to have id=guid above, so we subsequently need to re-set the scheme
		 * because it will STILL be at guid, when really all others are id
		 */
		appendParam(buffer, SCHEME_PARAM, ID_PARAM);
	}
	
	private static void appendQueryPart(StringBuffer buffer, String queryPart, boolean almQuery) {
		buffer.append(QUESTION_MARK);
		if (almQuery)
			buffer.append(convertQueryElementToALM(queryPart));
		else
			buffer.append(convertQueryElementToCylaVan(queryPart));
	}
	
	/**
	 Compares namespace tokens with supported cylavan namespaces and does and any needed fixups.
	 **/
	private static String getCylaVanNamespaceFormat(String uriSegment) {
		// Only the first '=' splits, so in "a=b=c" the compared text is "b=c", which matches
		// nothing and is returned unchanged.
		StringBuffer s = new StringBuffer();
		// The text after the first "=" is matched against cylaVanNs, and the text before it is
		// kept as is. For example, "7=file" becomes "7=File".
		String[] namespaceAndGuid = split(uriSegment, EQUALS, true);
		
		// A segment ending in '=' gives an empty name, and an unknown name such as "7=Bogus" gives
		// no match; both come back unchanged.
		String namespace = namespaceAndGuid[1];
		
		/* Set the namespace part */
		s.append(namespaceAndGuid[0]);
		// This prefix is discarded on every path that returns uriSegment and is used only when a
		// name matches.
		s.append(EQUALS);
		
		/* No namespace given, so keep the segment as is */
		if (namespace == null)
			return uriSegment;
							
		/* run thru known namespace set to try and get a namespace match
		 * which will allow us to set the correct case 
		 */
		for (int i = 0; i < cylaVanNs.length; i++) {
			/* if we hit then replace again and return */
			if (cylaVanNs[i].equalsIgnoreCase(namespace)) {
				/* replace with the correct case */
				s.append(cylaVanNs[i]);
				
				// Because "ver" is in the list, "x=VER" becomes "x=ver".
				return s.toString();
			}
		}
		
		/* if we got here then we don't know the namespace, so keep it as is. */
		return uriSegment;
	}
}
