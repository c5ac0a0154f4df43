package com.borland.cylavan.vcmutility;

import com.cylavan.util.Platform;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the preview settings gathered from the options file and command line. toString gives a
 * one-line summary of them.
 */
class PreviewOptions
{
    //========================================================================
    // Instance data
    //========================================================================

    /**
     * List of FileSpec objects for the one/more filenames/wildcards found in
     * the options file or on the command line to be previewed.
     *
     * Never null, may be empty.
     * Never contains null entries.
     */
    private List<FileSpec> m_fileList;

    /**
     * When true, create a working folder for items that don't currently have
     * one.
     */
    private boolean m_bCreateWorkingFolders;

    /** Override default EOL conversion (saved in option file)
     *  non-null = override, null = leave alone.
     */
    private Boolean m_bConvertEOL;

    /**
     * Override for the default end of line option (saved in the options file).
     * EOL.UNKNOWN means leave the saved option alone.
     */
    private int m_EOL = Platform.EOL.UNKNOWN.getID();

    /** Override option. */
    private boolean m_bOverride;

    /** Read-only option. */
    private boolean m_bReadOnly;

    /**
     * Replace default base path with this folder.
     */
    private String m_basePath;


    // Preview filters.

    /**
     * Set to true when a filter option is specified.
     */
    private boolean m_bFilterSpecified;

    /** Filter C (current) */
    private boolean m_bFilterCurrent;

    /** Filter G (merge) */
    private boolean m_bFilterMerge;

    /** Filter I (missing) */
    private boolean m_bFilterMissing;

    /** Filter M (modified) */
    private boolean m_bFilterModified;

    /** Filter O (outofdate) */
    private boolean m_bFilterOutOfDate;

    /** Filter U (unknown) */
    private boolean m_bFilterUnknown;


    //========================================================================
    // Ctor and initialization
    //========================================================================

    /*
     * Creates preview options with an empty file list.
     */
    PreviewOptions()
    {
        // The list is created once and never replaced, which keeps getFileList non-null.
        this.m_fileList = new ArrayList<FileSpec>();
    }

    //========================================================================
    // Public Interface
    //========================================================================

    /**
     * Returns FileSpec objects as a List<FileSpec>.
     *
     * Never null.
     */
    List<FileSpec> getFileList()
    {
        // This returns the live list, not a copy, so callers add and remove FileSpec entries
        // directly on these options.
        return this.m_fileList;
    }

    boolean getCreateWorkingFolders() { return this.m_bCreateWorkingFolders; }
    void setCreateWorkingFolders(boolean bCreateWorkingFolders)
    {
        this.m_bCreateWorkingFolders = bCreateWorkingFolders;
    }
    /**
     * Tri-state: null means keep the saved EOL conversion, TRUE turns it on and FALSE turns it
     * off.
     */
    Boolean getConvertEOL() { return this.m_bConvertEOL; }
    void setConvertEOL(Boolean bConvertEOL) { this.m_bConvertEOL = bConvertEOL; }
    /**
     * This is the id of a Platform.EOL value. toString requires CR, CRLF or LF whenever conversion
     * is TRUE.
     */
    int getEOL() { return this.m_EOL; }
    void setEOL(int EOL) { this.m_EOL = EOL; }
    boolean getOverride() { return this.m_bOverride; }
    void setOverride(boolean f) { this.m_bOverride = f; }
    boolean getReadOnly() { return this.m_bReadOnly; }
    void setReadOnly(boolean f) { this.m_bReadOnly = f; }
    String getBasePath() { return this.m_basePath; }
    void setBasePath(String s) { this.m_basePath = s; }
    boolean getFilterSpecified() { return this.m_bFilterSpecified; }
    void setFilterSpecified(boolean f) { this.m_bFilterSpecified = f; }
    boolean getFilterCurrent() { return this.m_bFilterCurrent; }
    void setFilterCurrent(boolean f) { this.m_bFilterCurrent = f; }
    boolean getFilterMerge() { return this.m_bFilterMerge; }
    void setFilterMerge(boolean f) { this.m_bFilterMerge = f; }
    boolean getFilterMissing() { return this.m_bFilterMissing; }
    void setFilterMissing(boolean f) { this.m_bFilterMissing = f; }
    boolean getFilterModified() { return this.m_bFilterModified; }
    void setFilterModified(boolean f) { this.m_bFilterModified = f; }
    boolean getFilterOutOfDate() { return this.m_bFilterOutOfDate; }
    void setFilterOutOfDate(boolean f) { this.m_bFilterOutOfDate = f; }
    boolean getFilterUnknown() { return this.m_bFilterUnknown; }
    void setFilterUnknown(boolean f) { this.m_bFilterUnknown = f; }

    /**
     * Get a compact string representation of the options, listing the files
     * and the options that are set.
     */
    @Override
    public String toString()
    {
        StringBuilder s = new StringBuilder();

        s.append("Files");
        for (FileSpec f : this.m_fileList)
        {
            // Each entry is printed with its own toString, one space before each. An empty list
            // gives just "Files".
            s.append(" " + f);
        }

        if (this.m_bCreateWorkingFolders)
        {
            s.append(" +cwf");
        }

        if (this.m_bConvertEOL != null)
        {
            // Unboxing is safe here because null was ruled out above.
            if (this.m_bConvertEOL)
            {
                s.append(" +eol ");
                if (this.m_EOL == Platform.EOL.CR.getID())
                {
                    s.append("CR");
                }
                else if (this.m_EOL == Platform.EOL.CRLF.getID())
                {
                    s.append("CRLF");
                }
                else if (this.m_EOL == Platform.EOL.LF.getID())
                {
                    s.append("LF");
                }
                else
                {
                    // Bad value.
                    throw new RuntimeException("Unknown EOL value: " + this.m_EOL);
                }
            }
            else
            {
                s.append(" +eol off");
            }
        }

        // Letters always come out in the order C G I M O U, whatever order the flags were set in.
        // Merge and Modified give " +filter GM". A filter with no flag set gives " +filter " with
        // a trailing space.
        if (this.m_bFilterSpecified)
        {
            s.append(" +filter ");
            if (this.m_bFilterCurrent) s.append("C");
            if (this.m_bFilterMerge) s.append("G");
            if (this.m_bFilterMissing) s.append("I");
            if (this.m_bFilterModified) s.append("M");
            if (this.m_bFilterOutOfDate) s.append("O");
            if (this.m_bFilterUnknown) s.append("U");
        }

        if (this.m_bOverride)
        {
            s.append(" +o");
        }

        if (this.m_bReadOnly)
        {
            s.append(" +ro");
        }

        if (this.m_basePath != null)
        {
            // The path is printed verbatim between double quotes, with no escaping. For example,
            // with an empty list, cwf and ro set: "Files +cwf +ro".
            s.append(" +rp \"" + this.m_basePath + "\"");
        }

        return s.toString();
    }
}
