package com.cylavan;

import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DotNotation;

import java.util.Hashtable;
import java.util.Vector;

// don't forget to update and fix REV_FORWARD_COMPATIBILITY when adding a new revision

final class SystemRevisionNumbers {

    /*
     * Product versions keyed by base revision level
     */
    private static final Hashtable m_revinfo = new Hashtable();

    /*
     * Command Revision level structure -- ordered highest first
     */
    private static final Vector m_commandRevisionLevels = new Vector();

    /**
     * Pairs a base revision level with a dot-notation API revision. Invariant: the level is null
     * exactly when the base is below REV_FORWARD_COMPATIBILITY.
     */
    private static final class CommandRevisionLevel {
        public static final short REV_FORWARD_COMPATIBILITY = 100;

        /*
         * Base Revision Number
         */
        private final int m_base;

        /*
         * Sub Revision Number
         */
        private final DotNotation m_level;

        public CommandRevisionLevel(final int base, final DotNotation level) {
            // For example, base 100 with a null level fails, and so does base 99 with a level.
            if ((base < REV_FORWARD_COMPATIBILITY) != (level == null)) {
                Assert.internalError("CommandRevisionLevel(), base=" + base + ", level=" + level);
            }
            m_base = base;
            m_level = level;
        }

        public DotNotation getDotNotation() {
            return m_level;
        }

        public boolean isSupportedBy(final CommandRevisionLevel cmdrev) {
            // Different bases are never compatible. At the dot-notation bases, this level must be
            // an ancestor of cmdrev's level. m_level is non-null there because the bases match.
            if (m_base == cmdrev.m_base) {
                if (cmdrev.m_base >= REV_FORWARD_COMPATIBILITY)
                    return (m_level.isAncestorOf(cmdrev.m_level));
                else
                    return true;
            }

            return false;
        }

        public int compareTo(final CommandRevisionLevel cmdrev) {
            return CommandRevisionLevel.compare(this, cmdrev);
        }

        public static int compare(final CommandRevisionLevel cmdrev1, final CommandRevisionLevel cmdrev2) {
            // -- compare base numbers
            final int base = cmdrev1.m_base - cmdrev2.m_base;
            // When the bases differ the result is clamped to -1 or 1. Sub levels are compared only
            // when the bases are equal.
            if (base < 0) {
                return -1;
            }
            if (base > 0) {
                return 1;
            }

            // -- compare sub level numbers
            if (cmdrev1.m_level == null || cmdrev2.m_level == null){
                // Levels are null only below REV_FORWARD_COMPATIBILITY, so two equal low bases
                // compare as equal.
                return 0;
            }
            return cmdrev1.m_level.compareTo(cmdrev2.m_level);
        }

        public String toString() {
            final StringBuffer sb = new StringBuffer();
            sb.append('[');
            sb.append(m_base);
            if (m_level != null) {
                sb.append(", \"");
                sb.append(m_level.toString());
                sb.append("\"");
            }
            sb.append(']');
            return sb.toString();
        }
    }

    // ==================================================================
    //  Public Constants
    // ==================================================================

    /*
     * Base command revision level whose API revisions are distinguished
     * by dot notation.
     */
    public static final short REV_FORWARD_COMPATIBILITY = 100;

    /**
     * Only the dot-notation base is offered.
     */
    private static final short[] m_supportedRevs = { REV_FORWARD_COMPATIBILITY };

    static {
        // Revisions must be registered lowest first; each one must be strictly greater than the
        // last, or addRevision fails. This block relies on m_revinfo and m_commandRevisionLevels
        // being declared above it, so they exist before it runs.
        final String RELEASE_110 = "1.74";
        addRevision("11.0.0.49", RELEASE_110);
        final String RELEASE_120 = "1.93";
        addRevision("12.0.0.0", RELEASE_120);
        final String RELEASE_125 = "1.99";
        addRevision("12.5.0.0", RELEASE_125);
        final String RELEASE_130 = "1.103";
        addRevision("13.0.0.0", RELEASE_130);
        final String RELEASE_140 = "1.135";
        addRevision("14.0.0.0", RELEASE_140);
        final String RELEASE_140U3 = "1.136";
        addRevision("14.0.3.0", RELEASE_140U3);
        final String RELEASE_140U4 = "1.137";
        addRevision("14.0.4.0", RELEASE_140U4);
    }

    /*
     * Hide constructor
     */
    private SystemRevisionNumbers() {
        // private constructor so noone accidently tries to instantiate this class
    }

    private static void addRevision(final String productVersion, final String apiRevision) {
        addRevision( new CommandRevisionLevel(REV_FORWARD_COMPATIBILITY, new DotNotation(apiRevision)) );
        m_revinfo.put(new Short(REV_FORWARD_COMPATIBILITY), productVersion);
    }

    /**
     * Each new entry goes in at index 0, so the vector stays ordered highest first.
     * chooseAPIRevision's first-match loop relies on that order.
     */
    private static void addRevision(final CommandRevisionLevel cmdrev) {
        // -- make sure they are ordered highest to lowest
        if (m_commandRevisionLevels.size() > 0
            && ((CommandRevisionLevel)m_commandRevisionLevels.elementAt(0)).compareTo(cmdrev) >= 0) {
            Assert.internalError("SystemRevisionNumbers.addRevision()");
        }
        m_commandRevisionLevels.insertElementAt(cmdrev, 0);
    }

    public static short[] getSupportedRevs()
    {
        return m_supportedRevs;
    }

    /*
     * Public Release Numbers
     */
    public static final String RELEASE_110 = "1.74";
    /**
     * Keep these values equal to the ones registered in the static block.
     */
    public static final String RELEASE_120 = "1.93";
    public static final String RELEASE_125 = "1.99";
    public static final String RELEASE_130 = "1.103";
    public static final String RELEASE_140 = "1.135";
    public static final String RELEASE_140U3 = "1.136";
    public static final String RELEASE_140U4 = "1.137";
    public static final String RELEASE_151 = "1.138";

    /**
     * Single block file streaming came with command API 1.7 at revision 100.
     */
    static boolean supportsSingleBlockFileStreaming(short srcServerRevision, String srcServerAPIRevision) {
        return equalOrGreater(srcServerRevision, srcServerAPIRevision, REV_FORWARD_COMPATIBILITY, "1.7");
    }

    /*
     * Comparison utilities
     */
    public static boolean equalOrGreater(final short revision, final String dotcode, final short desired, final String desiredDotcode) {
        // Any higher base revision satisfies the request, whatever the dot code.
        if (revision > desired) {
            return true;
        }
        if (revision == desired) {
            return SystemRevisionNumbers.isSameOrAncestor(desiredDotcode, dotcode);
        }
        return false;
    }

    private static boolean isSameOrAncestor(final String cmdDotcode, final String svrDotcode) {
        final DotNotation cmdDot = new DotNotation(cmdDotcode);
        final DotNotation svrDot = new DotNotation(svrDotcode);
        // Argument order matters: the requested release is tested as the ancestor, and the
        // server's revision as the descendant.
        return cmdDot.isAncestorOf(svrDot);
    }

    /**
     * Attempts to choose an API Revision level to use for the connection.
     *
     * The following is the order of preferred level to choose:
     * 1) an explicitly designated level, if specified and supported
     * 2) the highest level supported by both client and server
     *
     * Returns null if none are suitable
     */
    static String chooseAPIRevision(final short servInfoRevisionLevel, final String servInfoAPIRevision, final String clientPreferredRevision) {

        // The level is never null here, so a servInfoRevisionLevel below REV_FORWARD_COMPATIBILITY
        // trips the constructor's check.
        final CommandRevisionLevel serverInfoCmdRevLevel = new CommandRevisionLevel(servInfoRevisionLevel, new DotNotation(servInfoAPIRevision));

        // if possible, attempt to use their chosen API level; otherwise fall back to the best match below.
        if (clientPreferredRevision != null) {
            // This is built on the server's own base, so only the dot-notation ancestry test
            // decides. The returned string comes from DotNotation.toString, not from the raw
            // input.
            final CommandRevisionLevel clientPreferredLevel = new CommandRevisionLevel(servInfoRevisionLevel, new DotNotation(clientPreferredRevision));
            if ( clientPreferredLevel.isSupportedBy(serverInfoCmdRevLevel) ) {
                return clientPreferredLevel.getDotNotation().toString();
            }
        }

        // iterate from highest to lowest API Revsion levels, and pick the highest one supported by both
        // client and server. This is the preferred "happy path" way to do it.
        final Object[] revels = m_commandRevisionLevels.toArray();
        // Candidates run highest first, so the first supported one is the best level common to
        // client and server.
        for (int i = 0; i < revels.length; i++) {
            final CommandRevisionLevel cand = (CommandRevisionLevel)revels[i];

            if ( cand.isSupportedBy(serverInfoCmdRevLevel) ) {
                final String bestMatch = cand.getDotNotation().toString();
                return bestMatch;
            }
        }

        // no supported revisions
        return null;
    }
}
