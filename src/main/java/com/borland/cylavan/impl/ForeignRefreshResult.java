package com.borland.cylavan.impl;

/**
 * The <code>ForeignRefreshResult</code> class tells whether files or folders were changed
 * during a refresh of a Foreign project.
 */
public final class ForeignRefreshResult
{
    private boolean m_bFilesChanged = false;
    private boolean m_bFoldersChanged = false;

    ForeignRefreshResult(boolean bFilesChanged, boolean bFoldersChanged)
    {
        m_bFilesChanged   = bFilesChanged;
        m_bFoldersChanged = bFoldersChanged;
    }

    /**
     * Merging ORs each flag, so a flag that is true stays true, and frr must be non-null. Example:
     * files true and folders false, merged with files false and folders true, gives true for both.
     */
    void add(ForeignRefreshResult frr)
    {
        m_bFilesChanged   = m_bFilesChanged || frr.getFilesChanged();
        m_bFoldersChanged = m_bFoldersChanged || frr.getFoldersChanged();
    }

    /**
     * Returns <code>true</code> if any files have been changed; otherwise returns <code>false</code>.
     * @return <code>true</code> when any of the files being refreshed have been changed;
     * otherwise returns <code>false</code>.
     */
    public boolean getFilesChanged()
    {
        return m_bFilesChanged;
    }

    /**
     * Returns <code>true</code> when folders have been changed, added, or deleted;
     * otherwise returns <code>false</code>.
     * @return <code>True</code> when folders have been changed, added, or deleted. Otherwise <code>false</code>
     */
    public boolean getFoldersChanged()
    {
        return m_bFoldersChanged;
    }
}
