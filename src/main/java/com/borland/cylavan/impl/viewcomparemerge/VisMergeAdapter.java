/*
 * Runs a three-way merge through the VisMerge application by building its argument list. Two
 * toggles add flags ahead of the file arguments: auto-merge of lines with no conflicts, which is
 * on by default, and ignore white space, which is off by default. run3WayMerge then passes the
 * application name to the base adapter's runCustomCommand.
 */
package com.borland.cylavan.impl.viewcomparemerge;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class VisMergeAdapter extends FileMergeAdapter
{
    private final static String APP = "VisMerge"; //$NON-NLS-1$
    private final static String AUTO_MERGE = "-am"; //$NON-NLS-1$
    private final static String IGNORE_WHITESPACE = "-iw"; //$NON-NLS-1$

    private boolean m_bAutoMerge = true;
    private boolean m_bIgnoreWhiteSpace = false;

    public VisMergeAdapter(ItemDifference source)
    {
        super(source);
    }

    public boolean getAutoMergeLinesWithNoConflicts()
    {
        return m_bAutoMerge;
    }

    public void setAutoMergeLinesWithNoConflicts(boolean val)
    {
        m_bAutoMerge = val;
    }

    public boolean getIgnoreWhiteSpace()
    {
        return m_bIgnoreWhiteSpace;
    }

    public void setIgnoreWhiteSpace(boolean val)
    {
        m_bIgnoreWhiteSpace = val;
    }

    protected String getApplication()
    {
        return APP;
    }

    protected boolean supports3WayMerge()
    {
        return true;
    }

    /**
     * The application name comes from getApplication, so a subclass that overrides it changes what
     * is launched here.
     */
    protected int run3WayMerge()
        throws IOException
    {
        return runCustomCommand(getApplication());
    }

    protected void addCommandLineParameters(Vector appArguments)
    {
        if (m_bAutoMerge)
        {
            appArguments.addElement(AUTO_MERGE);
        }
        if (m_bIgnoreWhiteSpace)
        {
            appArguments.addElement(IGNORE_WHITESPACE);
        }

        // The names of sourceFile and targetFile are reused below as the side
        // labels.
        File sourceFile = getSourceFile();
        File targetFile = getTargetFile();
        File ancestorFile = getCommonAncestor();
        File fileResult = getOutputFile();

        // We pass the title as the window title for VisMerge along with left and right
        // descriptions that contain the names of the files being passed in.
        String title = Res.formatKey(
            ResIDs.VISMERGE_RESULT_WINDOW_TITLE_FMT, new Object[] { fileResult.getName(), ancestorFile.getName() } );

        // The arguments are positional, so their order matters: ancestor, target, source, result,
        // then the title and the two side labels. With the defaults, the vector gains eight
        // entries: "-am", four file arguments, the title and two names. Turning on white-space
        // ignoring inserts "-iw" after "-am", for nine entries.
        appArguments.addElement(getFileArg(ancestorFile));
        appArguments.addElement(getFileArg(targetFile));
        appArguments.addElement(getFileArg(sourceFile));
        appArguments.addElement(getFileArg(fileResult));
        appArguments.addElement(title);
        appArguments.addElement(sourceFile.getName());
        appArguments.addElement(targetFile.getName());
    }
}
