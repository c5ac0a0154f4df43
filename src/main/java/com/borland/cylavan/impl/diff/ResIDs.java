package com.borland.cylavan.impl.diff;

/**
 * Each key must equal a key in Resources.m_impl. New String makes distinct instances, so compare
 * keys with equals, never ==.
 */
class ResIDs
{
    /**
     * End of the file.
     * 0 param
     */
    public static final String END_OF_FILE = new String("END_OF_FILE");

    /**
     * First difference
     */
    public static final String FIRST_DIFF = new String("FIRST_DIFF");

    /**
     * Last difference
     */
    public static final String LAST_DIFF = new String("LAST_DIFF");

    /**
     * Next difference
     */
    public static final String NEXT_DIFF = new String("NEXT_DIFF");

    /**
     * Parameter type required.
     * 1 param
     */
    public static final String PARAM_TYPE_REQUIRED_FMT = new String("PARAM_TYPE_REQUIRED_FMT");

    /**
     * Previous difference
     */
    public static final String PREV_DIFF = new String("PREV_DIFF");

    /**
     * Label for source file
     */
    public static final String SOURCE_FILE = new String("SOURCE_FILE");

    /**
     * Label for target file
     */
    public static final String TARGET_FILE = new String("TARGET_FILE");

    /**
     * Too many differences were detected
     */
    public static final String TOO_MANY_DIFFS = new String("TOO_MANY_DIFFS");

    /**
     * Top of the file.
     * 0 param
     */
    public static final String TOP_OF_FILE = new String("TOP_OF_FILE");
}
