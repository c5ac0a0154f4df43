/*
 * Records which protocol revision levels this client knows and picks the one to use with a given
 * server. The static block registers each known level into a newest-first list of
 * CommandRevisionLevel objects and into a table from short revision numbers to product version
 * strings, then derives the sorted array returned by getSupportedRevs. chooseAPIRevision walks
 * that list for a level the peer supports, and equalOrGreater compares a short revision plus a
 * dotted API revision against a required pair. All state is filled once during class
 * initialisation and is only read afterwards.
 */
package com.borland.cylavan.impl._private_.vts.comm;

import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DotNotation;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Command revision information. This class is used internally. It should not be directly accessed.
 */
public class SystemRevisionNumbers
{
    /**
     * Maps protocol revision numbers to product version numbers.
     */
    private static final Hashtable m_revinfo = new Hashtable();

    /**
     * Command revision levels, newest first.
     */
    private static final Vector m_commandRevisionLevels = new Vector();

    /** Revision information in the form of an array. */
    private static final short[] m_supportedRevs;

    /**
     * Matches the reserved short revision that addRevision(String, String) gives every dotted
     * level.
     */
    public static final short REV_FORWARD_COMPATIBILITY = 100;

    /**
     * Several feature names share one dotted value (START_90 and EXPANDEDPROPERTYSUPPORT,
     * PROPERTY_TYPE_LIMITS and CONVERT_PROPERTY_TYPE), so registering each of them adds a
     * duplicate level to the list.
     */
    public static final String START_90     = "1.30";
    public static final String EXPANDEDPROPERTYSUPPORT = "1.30";
    public static final String LARGE_FILES  = "1.31";
    public static final String PROPERTY_TYPE_LIMITS     = "1.32";
    public static final String CONVERT_PROPERTY_TYPE    = "1.32";
    public static final String CONTENTPROPERTY            = "1.33";
    public static final String PRELOADED_CONTENT          = "1.34";
    public static final String OBJECT_OWNERSHIP_REMOVED   = "1.35";
    public static final String NEW_LABEL_READONLY_PROPERTIES = "1.36";
    public static final String NEW_USER_CERTIFICATE = "1.37";
    public static final String DELETED_ITEMS         = "1.38";  // 9.0.28
    public static final String LICENSE_USAGE_DEPRECATED = "1.39";  // 9.0.36

    // This revision level indicates whether or not the server supports
    // labeling command forms on rolled back views.
    public static final String LABEL_COMMANDS_ON_ROLLED_BACK_VIEW = "1.40";  // 9.0.41

    public static final String BUILTIN_GROUP_FLAG         = "1.41";  // 9.0.69

    public static final String SHARE_FOLDER_ONLY          = "1.42";
    public static final String GET_SERVER_TIME            = "1.43";
    public static final String CACHE_AGENT_BULK_FETCH     = "1.44";
    public static final String MPX_TRANSMITTER            = "1.45";  //9.0.100
    public static final String CMDFLAG_BULKIFY            = "1.46";  //9.0.134
    public static final String FOLDER_EXCLUDE_FLAGS_FIX   = "1.47";
    public static final String BULK_CREATE_LINKS          = "1.48";
    public static final String CHECKIN_MANAGE_LOCKS_FIX   = "1.49";
    public static final String BULK_FILE_UPDATE           = "1.50";

    public static final String PROJECT_AND_VIEW_PROPERTY_CHANGES = "1.53";  // 9.0.184
    public static final String ATOMIC_BEHAVIOR_FLAG              = "1.54";
    public static final String GET_GROUP_MEMBERSHIP              = "1.55";

    public static final String BULK_FETCH_LINKS                  = "1.56";
    public static final String LOCK_ITEMS_AT_VIEW_TIP_CONFIGURATION = "1.57";
    public static final String SERVER_CFG_MAP_AT_LOGIN = "1.58";

    /**
     * Shares its value with NEW_LABEL_READONLY_PROPERTIES and is not registered on its own in the
     * static block.
     */
    public static final String NEW_MPX_EVENT2   = "1.36";

    /**
     * Order matters here: each addRevision call must not compare below the entry already at the
     * front of the list, so new levels belong at the end of this block. The array is computed
     * last, once every entry exists.
     */
    static
    {
        // This is the only entry with its own short revision. Every later call files its level
        // under 100, so m_revinfo ends with just the keys 84 and 100, the latter mapped to the
        // last description written.
        addRevision((short)84, "5.2.076");

        addRevision("5.3.003",          "1.0");
        addRevision("5.3.003",          "1.1");
        addRevision("5.3.003",          "1.2");
        addRevision("5.3.003",          "1.3");
        addRevision("5.3.003",          "1.4");
        addRevision("5.3.033",          "1.5");
        addRevision("5.3.051",          "1.6");
        addRevision("5.3.097",          "1.7");
        addRevision("5.3.125",          "1.8");
        addRevision("5.4",              "1.9");
        addRevision("6.0",              "1.10");
        addRevision("6.0.017",          "1.11");
        addRevision("6.0.029",          "1.12");
        addRevision("6.0.032",          "1.13");
        addRevision("6.0.051",          "1.14");
        addRevision("7.0.001",          "1.15");
        addRevision("7.0.004",          "1.16");
        addRevision("7.0.011",          "1.17");
        addRevision("7.0.043",          "1.18");
        addRevision("7.0.030",          "1.19");
        addRevision("7.0.045",          "1.21"); // 1.20 was skipped
        addRevision("7.0.056",          "1.22");
        addRevision("7.0.071",          "1.23");
        addRevision("7.0.082",          "1.24");
        addRevision("7.0.115",          "1.25");
        addRevision("8.0.172.29",       "1.25.1.0");
        addRevision("8.5.156",          "1.26");
        addRevision("8.5.189",          "1.28");
        addRevision("8.5.193",          "1.29");

        addRevision("9.0",              START_90);
        addRevision("9.0",              EXPANDEDPROPERTYSUPPORT);
        addRevision("9.0",              LARGE_FILES);
        addRevision("9.0",              PROPERTY_TYPE_LIMITS);
        addRevision("9.0",              CONVERT_PROPERTY_TYPE);

        addRevision("9.0.10",           CONTENTPROPERTY);
        addRevision("9.0.10",           PRELOADED_CONTENT);
        addRevision("9.0.10",           OBJECT_OWNERSHIP_REMOVED);
        addRevision("9.0.10",           NEW_LABEL_READONLY_PROPERTIES);
        addRevision("9.0.28",           DELETED_ITEMS);
        addRevision("9.0.36",           LICENSE_USAGE_DEPRECATED);
        addRevision("9.0.41",           LABEL_COMMANDS_ON_ROLLED_BACK_VIEW);
        addRevision("9.0.69",           BUILTIN_GROUP_FLAG);
        addRevision("9.0.74",           SHARE_FOLDER_ONLY);
        addRevision("9.0.74",           GET_SERVER_TIME);
        addRevision("9.0.96",           CACHE_AGENT_BULK_FETCH);
        addRevision("9.0.100",          MPX_TRANSMITTER);
        addRevision("9.0.134",          CMDFLAG_BULKIFY);
        addRevision("9.0.135",          FOLDER_EXCLUDE_FLAGS_FIX);
        addRevision("9.0.142",          BULK_CREATE_LINKS);
        addRevision("9.0.146",          CHECKIN_MANAGE_LOCKS_FIX);
        addRevision("9.0.155",          BULK_FILE_UPDATE);
        addRevision("9.0.184",          PROJECT_AND_VIEW_PROPERTY_CHANGES);
        addRevision("9.0.196",          ATOMIC_BEHAVIOR_FLAG);
        addRevision("9.0.227",          GET_GROUP_MEMBERSHIP);
        addRevision("9.5.1.0",          BULK_FETCH_LINKS);
        addRevision("9.5.1.1",          LOCK_ITEMS_AT_VIEW_TIP_CONFIGURATION);
        addRevision("9.6.8.0",          SERVER_CFG_MAP_AT_LOGIN);

        m_supportedRevs = calculateSupportedRevs();
    }

    private SystemRevisionNumbers(){}

    private static void addRevision(short nRev, String sDescription)
    {
        addRevision(new CommandRevisionLevel(nRev));
        m_revinfo.put(new Short(nRev), sDescription);
    }

    /**
     * The description is stored under key 100 each time, replacing the previous one, while the
     * level list grows by one entry per call.
     */
    private static void addRevision(String sDescription, String sRevNum)
    {
        int reserved = 100;
        addRevision(new CommandRevisionLevel(reserved, new DotNotation(sRevNum)));
        m_revinfo.put(new Short((short)reserved), sDescription);
    }

    /**
     * Keeps the list newest first: each level must not compare below element 0 and is inserted
     * at index 0. An out-of-order level is an internal error; a repeated level is allowed, since
     * several names share one value.
     */
    private static void addRevision(final CommandRevisionLevel commandRevisionLevel)
    {
        if ((m_commandRevisionLevels.size() > 0)
            && (((CommandRevisionLevel)m_commandRevisionLevels.elementAt(0)).compareTo(commandRevisionLevel) > 0))
        {
            Assert.internalError("SystemRevisionNumbers.addRevision()");    //new revisions should be inserted at the begining of the list
        }

        m_commandRevisionLevels.insertElementAt(commandRevisionLevel, 0);
    }



    /** Returns the supported revision levels for the VTS. */
    public static short[] getSupportedRevs() { return m_supportedRevs; }



    /**
     * Hashtable enumeration order is unspecified, so the keys are copied out and sorted. With keys
     * 84 and 100 the comparator returns 100 - 84 = 16 for (84, 100), putting 100 first, and the
     * result is {100, 84}. Subtracting two shorts cannot overflow an int.
     */
    private static short[] calculateSupportedRevs()
    {
        int len = m_revinfo.size();

        Short[] aRevBackwards = new Short[len];

        Enumeration keys = m_revinfo.keys();
        int i = 0;
        while (keys.hasMoreElements())
            aRevBackwards[i++] = (Short) keys.nextElement();

        // Sort in descending order
        QuickSort.sortArray(aRevBackwards, new SortCompare()
        {
            public int compare(Object left, Object right)
            {
                return ((Short) right).shortValue() - ((Short) left).shortValue();
            }
        });

        short [] supportedRevs = new short[len];
        for (int j = 0; j < len; j++)
            supportedRevs[j] = aRevBackwards[j].shortValue();

        return supportedRevs;
    }

    /**
     * True when the server revision is above 100, or is exactly 100 with an API revision that
     * "1.7" is the same as or an ancestor of.
     */
    static boolean supportsSingleBlockFileStreaming(short srcServerRevision, String srcServerAPIRevision)
    {
        return equalOrGreater(srcServerRevision, srcServerAPIRevision, REV_FORWARD_COMPATIBILITY, "1.7");
    }

    /**
     * Compares the short revisions first: 101 against 100 is true and 84 against 100 is false,
     * whatever the dotted strings say. Only on a tie are the dotted revisions consulted, and then
     * b_apiRevision must be the same as or an ancestor of a_apiRevision by DotNotation's rule.
     */
    public static boolean equalOrGreater(short a_revision, String a_apiRevision, short b_revision, String b_apiRevision)
    {
        if (a_revision > b_revision)
            return true;
        if (a_revision == b_revision)
        {
            return isSameOrAncestor(b_apiRevision, a_apiRevision);
        }
        else
            return false;
    }

    /* TODO: cache the primary DotNotation object to avoid doing all the parsing each time */
    private static boolean isSameOrAncestor(String a_gen, String a_progeny)
    {
        return new DotNotation(a_gen).isAncestorOf(new DotNotation(a_progeny));
    }

    /**
     * Wraps the peer's pair in a CommandRevisionLevel and scans the list newest first, returning
     * the dotted form of the first entry the peer supports. Finding no match is an internal error;
     * the null return is reached only if internalError returns.
     */
    static String chooseAPIRevision(short rev, String revNum)
    {
        final CommandRevisionLevel peerCommandRevisionLevel = new CommandRevisionLevel(rev, new DotNotation(revNum));

        Enumeration levels = m_commandRevisionLevels.elements();
        while (levels.hasMoreElements())
        {
            CommandRevisionLevel commandAPIRevisionLevel = (CommandRevisionLevel)levels.nextElement();
            if (commandAPIRevisionLevel.isSupportedBy(peerCommandRevisionLevel))
                return commandAPIRevisionLevel.getDotNotation().toString();
        }

        Assert.internalError("SystemRevisionNumbers.chooseAPIRevision()");
        return null;
    }
}
