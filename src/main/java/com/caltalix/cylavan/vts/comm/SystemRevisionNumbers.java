/*
 * Keeps two tables from internal system revision numbers to release names and to API revisions,
 * filled once by the static initializer through addRevision. Once the tables are filled, the
 * initializer stores the registered revisions in descending order. getRevisionName reads the name
 * table, while getSupportedRevs and equalOrGreater delegate to the implementation class.
 * chooseAPIRevision takes the API revision registered for a system revision and reduces it against
 * the client's API revision with findCommonAncestor. That method walks both dotted strings through
 * the mutually recursive findBranch and findVersion.
 */
package com.caltalix.cylavan.vts.comm;

import com.caltalix.util.Assert;
import com.caltalix.util.QuickSort;
import com.caltalix.util.SortCompare;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
System Revision Numbers.  
<p> Known CylaVan system revisions, their release names and the API
revisions they support.
*/

public class SystemRevisionNumbers
{
    /**
     * Several constants share a value (68, 72 and 80), so they mark features that arrived at the
     * same revision, not distinct revisions.
     */
    public final static short REV_42 = 63;
    public final static short REV_SECURE_COMMANDS = 66;
    public final static short REV_PORTABLE_VTS = 67;
    public final static short REV_SHUTDOWN_SUPPORTED = 68;
    public final static short REV_IDARRAY_STREAMED_AS_INTARRAY = 68;
    public final static short REV_MOVE_FOLDER_DELETE_ABANDONS_VIEWS = 69;
    public final static short REV_SHARE_FLAGS_ADDED = 71;
    public final static short REV_PROTOCOL_TCPIPXML_SUPPORTED = 72; 
    public final static short REV_FALCON_ADDED_CLIENT_PROPS = 72; // same as REV_PROTOCOL_TCPIPXML_SUPPORTED
    public final static short REV_SERVER_LICENSE_INFO_SUPPORTED = 73;
    public final static short REV_GET_SERVER_LOCK = 76;
    public final static short REV_REPLICATION_SUPPORT = 79;
    public final static short REV_CLIENT_STATUS = 80;
    public final static short REV_FIRST_5_2_BUILD = 80;
    public final static short REV_CORRECTED_REF_MODIFIED_TIME = 82;
    public final static short REV_MODIFIED_CREATE_LINK = 83;

    public final static short REV_CONCURRENT_LICENSES_SUPPORTED = 84; // 5.2 Build 76 ;

    /**
     * Revisions at or above this value are reported as "5.3+" by getRevisionName and must be
     * registered with an API revision.
     */
    public final static short REV_FORWARD_COMPATIBILITY = 100;

    // The key is an internal short value
    // The value is a dotted external version number
    private final static Hashtable m_revinfo = new Hashtable();

    // The key is an internal short value
    // The value is the API revision number
    private final static Hashtable m_apirevinfo = new Hashtable();

    /**
     * Assigned once at the end of the static block; it holds the registered revisions in
     * descending order.
     */
    private final static short[] m_supportedRevs;

    static
    {
        // Registered without an API revision, which addRevision accepts only below
        // REV_FORWARD_COMPATIBILITY.
        addRevision(REV_CONCURRENT_LICENSES_SUPPORTED, "5.2.076");
		
		// Every call below uses the same key 100, so each put replaces the previous one;
		// afterwards m_revinfo maps 100 to "8.5.156" and m_apirevinfo maps 100 to "1.26".
		addRevision(REV_FORWARD_COMPATIBILITY,"5.3.003", "1.0");
		addRevision(REV_FORWARD_COMPATIBILITY,"5.3.003", "1.1");
		addRevision(REV_FORWARD_COMPATIBILITY,"5.3.003", "1.2");
		addRevision(REV_FORWARD_COMPATIBILITY,"5.3.003", "1.3");
		addRevision(REV_FORWARD_COMPATIBILITY,"5.3.003", "1.4");
		addRevision(REV_FORWARD_COMPATIBILITY,"5.3.033", "1.5"); 
		addRevision(REV_FORWARD_COMPATIBILITY,"5.3.051", "1.6");
		addRevision(REV_FORWARD_COMPATIBILITY,"5.3.097", "1.7");
                addRevision(REV_FORWARD_COMPATIBILITY,"5.3.125", "1.8");
                addRevision(REV_FORWARD_COMPATIBILITY,"5.4", "1.9");
                addRevision(REV_FORWARD_COMPATIBILITY,"6.0", "1.10");
	        addRevision(REV_FORWARD_COMPATIBILITY,"6.0.017", "1.11");
		addRevision(REV_FORWARD_COMPATIBILITY,"6.0.029", "1.12");
		addRevision(REV_FORWARD_COMPATIBILITY,"6.0.032", "1.13");
                addRevision(REV_FORWARD_COMPATIBILITY,"6.0.051", "1.14");
                addRevision(REV_FORWARD_COMPATIBILITY,"7.0.001", "1.15");
	          addRevision(REV_FORWARD_COMPATIBILITY,"7.0.004", "1.16");
                addRevision(REV_FORWARD_COMPATIBILITY,"7.0.011", "1.17");
                addRevision(REV_FORWARD_COMPATIBILITY,"7.0.043", "1.18");
                addRevision(REV_FORWARD_COMPATIBILITY,"7.0.030", "1.19");
                addRevision(REV_FORWARD_COMPATIBILITY,"7.0.045", "1.21");
                addRevision(REV_FORWARD_COMPATIBILITY,"7.0.056", "1.22");
                addRevision(REV_FORWARD_COMPATIBILITY,"7.0.071", "1.23");
                addRevision(REV_FORWARD_COMPATIBILITY,"7.0.082", "1.24");
                addRevision(REV_FORWARD_COMPATIBILITY,"7.0.115", "1.25");
                addRevision(REV_FORWARD_COMPATIBILITY,"8.5.156", "1.26");

        // Must follow every addRevision call because it snapshots the keys of m_revinfo; with the
        // entries above it yields {100, 84}.
        m_supportedRevs = calculateSupportedRevs();
    }

    static public short[] getSupportedRevs()
    {
        return com.borland.cylavan.impl._private_.vts.comm.SystemRevisionNumbers.getSupportedRevs();
    }

    static public String getRevisionName(short v)
    {
        // For example 120 gives "5.3+", 84 gives "5.2.076", and 63 gives null because only 84 and
        // 100 are registered.
        if (v >= REV_FORWARD_COMPATIBILITY)
        {
            return "5.3+";
        }
        else
        {
            // Keys are stored as Short, so the lookup key must be a Short too; an Integer with the
            // same value would not match.
            Object info = m_revinfo.get(new Short(v));
            if (info == null)
            {
                return null;
            }
            else
            {
                return (String)info;
            }
        }
    }

    static public boolean equalOrGreater(short systemVersion, String staging, short revisionName, String apiName)
    {
        return com.borland.cylavan.impl._private_.vts.comm.SystemRevisionNumbers.equalOrGreater(systemVersion,
                                                                                                 staging,
                                                                                                 revisionName,
                                                                                                 apiName);
    }

    private SystemRevisionNumbers()
    {
    }

    static private void addRevision(short rev, String name)
    {
        addRevision(rev, name, null);
    }

    static private void addRevision(short rev, String name, String api_version)
    {
        // The API table is written only when a version is given, while the name table below is
        // written on every call.
        if (api_version != null)
        {
            m_apirevinfo.put(new Short(rev), api_version);
        }
        else
        {
            // A forward-compatible revision registered without an API revision is reported through
            // Assert.internalError.
            if (rev >= REV_FORWARD_COMPATIBILITY)
            {
                Assert.internalError("SystemRevisionNubmers.addRevision()");
            }
        }
        m_revinfo.put(new Short(rev), name);
    }

    static private short[] calculateSupportedRevs()
    {
        int size;

        size = m_revinfo.size();
        Short[] allrevs = new Short[size];
        int i = 0;
        // Hashtable enumeration order is arbitrary, so the keys are sorted afterwards.
        for (Enumeration e = m_revinfo.keys(); e.hasMoreElements(); )
        {
            allrevs[i++] = (Short)e.nextElement();
        }

        // sort in descending order
        QuickSort.sortArray(allrevs, new SortCompare()
        {
            public int compare(Object left, Object right)
            {
                Short left_s = (Short)left;
                Short right_s = (Short)right;

                // Both values are shorts, so the int subtraction cannot overflow; right minus left
                // puts larger revisions first.
                return (right_s.shortValue() - left_s.shortValue());
            }
        });

        short[] rval = new short[size];
        for (int j = 0; j < size; j++)
        {
            rval[j] = allrevs[j].shortValue();
        }

        return rval;
    }

    static public boolean isClientManagedStatus(short rev)
    {
        // Returns true for every revision.
        return true;
    }



    static boolean supportsSingleBlockFileStreaming(short system_revision, String api_revision)
    {
        // Asks equalOrGreater whether the given pair reaches system revision 100 with API revision
        // "1.7".
        return equalOrGreater(system_revision, api_revision, REV_FORWARD_COMPATIBILITY, "1.7");
    }

    static private boolean isSameOrAncestor(String ancestor, String other)
    {
        // True when other extends or exceeds ancestor: ("1.7", "1.26") reduces to "1.7" and holds,
        // while ("1.26", "1.7") reduces to "1.7" and fails.
        String do_the_magic = findCommonAncestor(ancestor, other);
        return do_the_magic.equals(ancestor);
    }



    static String chooseAPIRevision(short clientSystemRevision, String clientAPIRevision)
    {
        // Only revision 100 has an API entry, so any other client revision leaves default_api
        // null.
        String default_api = (String)m_apirevinfo.get(new Short(clientSystemRevision));
        String shared_api_revision = null;
        if (default_api == null)
        {
            Assert.internalError("SystemRevisionNumbers.chooseAPIRevision()");
        }

        // With the table above and a client API of "1.7", "1.26" and "1.7" reduce to "1.7", since
        // 7 is below 26 numerically.
        shared_api_revision = SystemRevisionNumbers.findCommonAncestor(default_api, clientAPIRevision);

        return shared_api_revision;
    }

    // Returns the dotted prefix shared by both revisions, followed by the lower
    // of the first differing components.
    static private String findCommonAncestor(String first, String second)
    {
        // Tracing "1.26" and "1.7": findBranch matches the first tokens "1", then findVersion
        // compares 26 with 7 and appends the lower, giving "1.7"; if the first components differ,
        // the result is the empty string.
        StringTokenizer st_first = new StringTokenizer(first, ".");
        StringTokenizer st_second = new StringTokenizer(second, ".");


        return SystemRevisionNumbers.findBranch("", st_first, st_second);
    }

    static private String findVersion(String shared_so_far, StringTokenizer first, StringTokenizer second)
    {
        String who_knows = shared_so_far;

        // When the first components match, each string needs a second component, or nextToken
        // throws NoSuchElementException.
        String first_version = first.nextToken();
        String second_version = second.nextToken();
        // Matching components recurse into findBranch, which keeps the next pair only if it
        // matches too; "1.7.2" and "1.7.3" give "1.7".
        if (first_version.equals(second_version))
        {
            // Equal, still uncertain
            who_knows += "." + first_version + SystemRevisionNumbers.findBranch(".", first, second);
        }
        else
        {
            // Components are compared as integers, so "26" ranks above "7"; a non-numeric
            // component throws NumberFormatException.
            int first_num = Integer.parseInt(first_version);
            int second_num = Integer.parseInt(second_version);

            if (second_num > first_num)
            {
                who_knows += "." + first_version; // use the lower version
            }
            else
            {
                who_knows += "." + second_version;
            }
        }
        return who_knows;
    }

    static private String findBranch(String parent, StringTokenizer possible_child_1, StringTokenizer possible_child_2)
    {
        String branch = "";

        // When either string runs out of components, the branch is empty, so "1.7" and "1.7.3"
        // give "1.7".
        if (possible_child_1.hasMoreTokens() && possible_child_2.hasMoreTokens())
        {
            String first = possible_child_1.nextToken();
            String second = possible_child_2.nextToken();
            if (first.equals(second))
            {
                branch = parent + findVersion(first, possible_child_1, possible_child_2);
            }
        }

        return branch;
    }




}
