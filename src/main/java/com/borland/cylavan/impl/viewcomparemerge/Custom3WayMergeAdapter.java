/*
 * Feeds a fixed application and 3-way command line, both given at construction, to the file merge
 * adapter it extends, and always reports 3-way merge as supported.
 */
package com.borland.cylavan.impl.viewcomparemerge;

/**
 * A file merge adapter that runs a custom application for 3-way merges.
 */
public class Custom3WayMergeAdapter extends FileMergeAdapter
{
    private final String m_application;
    private final String m_commandline;

    public Custom3WayMergeAdapter( ItemDifference diff, String application, String commandLine )
    {
        // The difference goes to the base adapter, and both strings are stored unchecked.
        super(diff);
        m_application = application;
        m_commandline = commandLine;
    }

    protected String getApplication()
    {
        return m_application;
    }

    protected boolean supports3WayMerge()
    {
        return true;
    }

    protected String get3WayMergeCommandLine()
    {
        return m_commandline;
    }
}
