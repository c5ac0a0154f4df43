package com.cylavan;






import com.borland.cylavan.impl._private_.ThroughputTracker;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An object of this class represents a pairing between a server
 * and the cache agent that serves it. Clients of the CylaVan
 * library have no direct control over cache agent objects: they can
 * only query read-only properties such as <code>getVersion</code> and <code>isRoot</code>.
 * <p>
 */
public class CacheAgent
{
    private boolean m_bIsCachingFileContent = true;
    private String m_caVersion = "";
    private String[] m_ipAddresses = null;
    private boolean m_bIsRootCA = false;
    private String m_hostName = "";
    private int m_port = 5201;
    private String[] m_serverGuids = null;
    private String[] m_objectTypes = null;
    private boolean m_bAllObjectTypes = false;
    private boolean m_bIsCachingAllProjects = false;
    private Map m_serverProjectMap = null;
    private ThroughputTracker m_tracker = new ThroughputTracker();

    /**
     * Builds the agent from the reported key/value map. "PingBytes" and "PingTime" must be present
     * as Long values: a missing key throws NullPointerException and another type throws
     * ClassCastException. Other keys keep the field defaults when absent.
     */
    CacheAgent(Map securityMap, Server svrForCA)
    {
        String value = (String)securityMap.get("version");
        if (value != null)
        {
            m_caVersion = value;
        }
        
        long pingBytes = ((Long)securityMap.get("PingBytes")).longValue();
        long pingTime = ((Long)securityMap.get("PingTime")).longValue();
        ThroughputTracker tracker = getThroughputTracker();
        tracker.track("ping", pingBytes, pingTime);
        
        value = (String)securityMap.get("addresses");
        m_ipAddresses = parseCSVList(value);
        
        value = (String)securityMap.get("rootca");
        // Only "true", in any case, marks the root agent. Any other value or no value leaves it
        // false.
        if (value != null && value.equalsIgnoreCase("true"))
        {
            m_bIsRootCA = true;
        }
        
        value = (String)securityMap.get("hostname");
        if (value != null)
        {
            m_hostName = value;
        }
        
        value = (String)securityMap.get("port");
        if (value != null)
        {
            try
            {
                // A non-numeric port keeps the default 5201.
                m_port = Integer.parseInt(value);
            }
            catch (NumberFormatException ex)
            {
                // keep the default port
            }
        }

        value = (String)securityMap.get("serverguids");
        m_serverGuids = parseCSVList(value);
        
        // verify that the cache agent actually caches the server we're connected to
        String ourGuid = svrForCA.getRepositoryID().getCanonicalFormat();
        
        boolean foundIt = false;
        // The guid comparison is exact, so the reported guid must match the canonical format
        // character for character. An absent or empty "serverguids" list always ends in the
        // exception below.
        for (int i = 0; i < m_serverGuids.length; i++)
        {
            if (m_serverGuids[i].equals(ourGuid))
            {
                foundIt = true;
                break;
            }
        }
        
        if (!foundIt)
        {
            // getCacheAgents isn't supposed to return
            // CAs that don't service the specified server
            throw new IllegalStateException();
        }
        
        value = (String)securityMap.get("filecontent");
        // File content caching stays on unless the value is "false", ignoring case.
        if (value != null && value.equalsIgnoreCase("false"))
        {
            m_bIsCachingFileContent = false;
        }
        
        value = (String)securityMap.get("objecttypes");
        
        // if the ObjectTypes tag is absent, then
        // just file content will be cached
        if (value == null)
        {
            m_objectTypes = new String[0];
        }
        else if (value.equalsIgnoreCase("all"))
        {
            // this means that every tagged item and folder
            // type will be cached
            m_objectTypes = new String[0];
            // Both branches leave the list empty. Only m_bAllObjectTypes tells "all types" apart
            // from "file content only".
            m_bAllObjectTypes = true;
        }
        else
        {
            // the value is a list of database tables
            m_objectTypes = parseCSVList(value);
        }
        
        m_serverProjectMap = new HashMap();
        value = (String)securityMap.get("projects");
        if (value == null)
        {
            // no projects tag means that all projects are cached
            m_bIsCachingAllProjects = true;
        }
        else
        {
            // For example, "{G1: p1, p2}{G2: All}" maps "g1" to ["p1","p2"] and "g2" to ["All"]. A
            // clause without a second part after ':' is skipped, and a repeated guid replaces the
            // earlier entry.
            String[] clauses = parseServerClauses(value);
            
            for (int i = 0; i < clauses.length; i++)
            {
                String[] clause = MPXClient.split(clauses[i], ":");
                if (clause.length >= 2)
                {
                    String serverGuid = clause[0];
                    serverGuid = serverGuid.trim();
                    // Lowercased to match the lowercased lookups in cachesProject and
                    // isCachingAllProjects.
                    serverGuid = serverGuid.toLowerCase();
                    
                    String[] projectIDs = MPXClient.split(clause[1], ",");
                    List projectIDList = new ArrayList();

                    for (int j = 0; j < projectIDs.length; j++)
                    {
                        projectIDList.add(projectIDs[j].trim());
                    }
                    m_serverProjectMap.put(serverGuid, toArray(projectIDList));
                }
            }
        }
    }
    
    /**
     * Keeps the collection's iteration order. Every element must be a String, otherwise the cast
     * throws ClassCastException.
     */
    private static String[] toArray(Collection c)
    {
        Iterator iter = c.iterator();
        String[] array = new String[c.size()];
        
        int i = 0;
        while (iter.hasNext())
        {
            array[i++] = (String)iter.next();
        }
        
        return array;
    }
    
    /**
     * Returns the port on which the cache agent is listening.
     * 
     * @return	The port number on which the cache agent is listening
     */
    public int getPort()
    {
        return m_port;
    }
    
    /**
     * Returns the host name of the cache agent.
     * 
     * @return	The host name of the cache agent.
     */
    public String getHostName()
    {
        return m_hostName;
    }
    
    /**
     * Returns the currently reported version number of the cache agent.
     * 
     * @return The version number string reported by the cache agent,
     * or the empty string if the cache agent didn't report a version number.
     */
    public String getVersion()
    {
        return m_caVersion;
    }
    
    /**
     * Determines if the cache agent is caching file content for items returned
     * by the server.
     * 
     * @return true if the cache agent is caching file content for items returned
     * by the server, false otherwise.
     */
    public boolean cachesFileContent()
    {
        return m_bIsCachingFileContent;
    }
    
    /**
     * Returns true if the cache agent caches property values for all
     * object types, or for at least one listed object type.
     * 
     * @return true if the cache agent caches object property content,
     * false otherwise
     */
    public boolean cachesObjectPropertyContent()
    {
        return m_bAllObjectTypes || m_objectTypes.length > 0;
    }
    
    /**
     * Indicates if the cache agent is the root cache agent.
     */
    public boolean isRoot()
    {
        return m_bIsRootCA;
    }

    /**
     * Returns true if the indicated type is cached by the cache agent,
     * false if it isn't.
     *
     * @param type type to test
     * @return true if the cache agent caches the indicated type, false otherwise
     * 
	 */
    public boolean cachesType(Type type)
    {
        // With "all" object types, CAs cache only folder types and
        // item types, excluding audits.
        if (type != null)
        {
            // The "all" path covers item and folder types except "Audit", by exact name. Otherwise
            // it falls through to an empty table list and returns false.
            if (m_bAllObjectTypes &&
                (type.isItemType() || type instanceof Folder.Type) &&
                !type.getName().equals("Audit"))
            {
                // the cache agent has indicated that
                // it will cache all tagged item and folder types!
                return true;
            }
            
            Type.MetaData data = type.getTypeData();
            for (int i = 0; i < m_objectTypes.length; i++)
            {
                // Table names are compared ignoring case.
                if (m_objectTypes[i].equalsIgnoreCase(data.getDBTableName()))
                {
                    return true;
                }                
            }
            
            return false;
        }
        else
        {
            return false;
        }    
    }
    
    /**
     * Returns true if the indicated project is cached by the cache agent,
     * false if it isn't.
     *
     * @param project project to test
     * @return true if the cache agent caches the indicated project, false otherwise
     * 
	 */
    public boolean cachesProject(Project project)
    {
        if (project != null)
        {
            if (isCachingAllProjects(project.getServer()))
            {
                return true;
            }
            else
            {
                String canonicalForm = project.getServer().getRepositoryID().
                    getCanonicalFormat().toLowerCase();
                    
                String[] projectNames = (String[])m_serverProjectMap.get(
                    canonicalForm);
                    
                if (projectNames == null || projectNames.length == 0)
                {
                    return false;
                }
                    
                // "All" only counts in the first position. Elsewhere it is treated as an ordinary
                // pattern.
                if (projectNames[0].equalsIgnoreCase("All"))
                {
                    return true;
                }
                    
                for (int j = 0; j < projectNames.length; j++)
                {
                    String projectName = projectNames[j];
                    if (matchesPattern(project.getName(), projectName))
                    {
                        return true;
                    }
                }
            }
            
            return false;
        }
        else
        {
            return false;
        }
    }
    
    String[] getIPAddresses()
    {
        return m_ipAddresses;
    }
    
    boolean isCachingAllObjectTypes()
    {
        return m_bAllObjectTypes;
    }
    
    String[] getServerGUIDs()
    {
        return m_serverGuids;
    }
    
    /**
     * A missing "projects" tag means every server's projects are cached, whatever the server.
     */
    private boolean isCachingAllProjects(Server server)
    {
        String canonicalForm = server.getRepositoryID().
            getCanonicalFormat();
            
        if (m_bIsCachingAllProjects)
        {
            return true;
        }
        else
        {
            String[] projectNames = (String[])
                m_serverProjectMap.get(
                    canonicalForm.toLowerCase());

            if (projectNames == null || projectNames.length == 0)
            {
                return false;
            }

            return projectNames[0].equalsIgnoreCase("All");                
        }    
    }
    
    /**
     * For example, " a, ,b," gives ["a","","b"]. Inner empty entries stay as empty strings, and an
     * empty trailing entry is dropped.
     */
    private String[] parseCSVList(String csv)
    {
        if (csv == null || csv.length() == 0)
        {
            return new String[0];
        }
        else
        {
            int comma = 0;
            List<String> list = new ArrayList<String>();
            
            comma = csv.indexOf(',', 0);
            while (comma >= 0)
            {
                String csType = csv.substring(0, comma).trim();
                list.add(csType);
                csv = csv.substring(comma + 1);
                comma = csv.indexOf(',', 0);
            }
            
            csv = csv.trim();
            if (csv.length() > 0)
            {
                list.add(csv);
            }
            return toArray(list);
        }    
    }
    
    /**
     * Text outside braces is ignored, and a '{' inside a clause stays part of it. For example,
     * "{a:1}x{b:2" gives ["a:1"], because the unterminated clause is dropped.
     */
    private String[] parseServerClauses(String clauses)
    {
        if (clauses == null || clauses.length() == 0)
        {
            return new String[0];
        }
        
        List list = new ArrayList();
        
        int lcurly = clauses.indexOf('{', 0);
        int rcurly = -1;
        
        while (lcurly >= 0)
        {
            rcurly = clauses.indexOf('}', lcurly + 1);
            if (rcurly >= 0)
            {
                // get the string from one character after
                // the left curly brace to one character before
                // the right curly brace
                String clause = clauses.substring(lcurly + 1, rcurly);
                list.add(clause.trim());
                lcurly = clauses.indexOf('{', rcurly + 1);
            }
            else
            {
                // unterminated clause: nothing more to parse
                break;
            }
        }
        
        return toArray(list);
    }
    
	/**
	 * Returns true if the pattern matches the name, false if not.
	 * Characters are compared case-insensitively.
	 * Specials chars recognized in the pattern are:
	 * <p>* - any number of characters</p>
	 *
	 * @param name  the name of the node
	 * @param pattern  the pattern to match against
	 */
	static boolean matchesPattern(String name, String pattern)
	{
		// An empty name never matches. An empty pattern matches any non-empty name.
		if ((name == null) || (name.length() == 0))
		{
			return false;
		}
		
		if ((pattern == null) || (pattern.length() == 0))
		{
			return true;
		}
		
		int pIndex = 0;
		int nIndex = 0;
		int nLen = name.length();
		int pLen = pattern.length();
		
		while (nIndex < nLen)
		{
			if (pIndex >= pLen)
			{
				return false;
			}
			else if (matchesChar(name.charAt(nIndex), pattern.charAt(pIndex)))
			{
				nIndex = nIndex + 1;
				pIndex = pIndex + 1;
			}
			else if (pattern.charAt(pIndex) == '*')
			{
				// Consecutive '*' characters collapse into one.
				do
				{
					pIndex = pIndex + 1;
				}
				while ((pIndex < pLen) && (pattern.charAt(pIndex) == '*'));
				
				// if wildcard is last char (with or without other
				// '*' chars before it)
				if (pIndex >= pLen)
				{
					return true;
				}
				
				boolean foundFirstMatch = false;
				
				while (true)
				{
					while ((nIndex < nLen) && 
						!matchesChar(name.charAt(nIndex), pattern.charAt(pIndex)))
					{
						nIndex = nIndex + 1;
					}
				
					// there are no more chars to search,
					// but there are still pattern chars to match
					if (nIndex >= nLen)
					{
						return false;
					}
				
					// found what could be the first char
					// of a matching sequence
					
					int oldPIndex = pIndex;
					int oldNIndex = nIndex;
					do
					{
						pIndex = pIndex + 1;
						nIndex = nIndex + 1;
					}
					while ((nIndex < nLen) && (pIndex < pLen) &&
							 (pattern.charAt(pIndex) != '*') &&
							 (matchesChar(name.charAt(nIndex), pattern.charAt(pIndex))));
				
					// The literal run reached the pattern's end or the next '*', so the outer loop
					// resumes from the current positions.
					if (pIndex >= pLen || pattern.charAt(pIndex) == '*')
					{
						// the outer <b>while</b> loop continues
						// searching from this point
						break;
					}
				
					// The partial run failed. Matching restarts at the first pattern character
					// after '*', and at the name character after the run's start.
					pIndex = oldPIndex;
					nIndex = oldNIndex + 1;
				}
			} 
			else
			{
				// inner pattern match failed on a non-wildcard
				return false;
			}
		}
		
		// Trailing '*' characters match an empty remainder, so "abc" matches "abc**".
		while (pIndex < pLen && pattern.charAt(pIndex) == '*')
		{
			pIndex = pIndex + 1;
		}
		
		return (pIndex >= pLen);
	}
	
	/**
	 * Compares a character from a name with a character from a pattern.
	 *
	 * @param nameChar character from a name
	 * @param patternChar character from a pattern
	 * @return true if the supplied characters are equal, non-case-sensitive
	 */
	private static boolean matchesChar(char nameChar, char patternChar) 
	{
		// Exact equality is tried first, and lowercasing only happens on a mismatch.
		boolean equalChars = (nameChar == patternChar);
		
		if (!equalChars)
		{
			equalChars = (Character.toLowerCase(nameChar) == 
				Character.toLowerCase(patternChar));     
		}
		
		return equalChars;
	}	
	
	
	ThroughputTracker getThroughputTracker()
	{
	    return m_tracker;
	}
}
