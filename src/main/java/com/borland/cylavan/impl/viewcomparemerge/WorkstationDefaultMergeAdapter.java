package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.CylaVanClientOptions;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;

public class WorkstationDefaultMergeAdapter extends FileMergeAdapter
{
    private FileMergeAdapter m_impl = null;

    /**
     * A custom merge tool is used only when alternate merge is on and the merge path is non-blank
     * after trimming. Otherwise, including when reading options throws IOException, the CylaVan
     * adapter is used.
     */
    public WorkstationDefaultMergeAdapter(ItemDifference source)
    {
        super(source);

        try
        {
            CylaVanClientOptions shared = CylaVanClientOptions.getDefault();
            String path;
            if (shared.getFileUseAlternateMerge()
               && (path = shared.getFileMergePath()) != null
               && (path = path.trim()).length() != 0)
            {
                String args = shared.getFileMergeOptions();
                // Missing options become an empty argument string.
                if (args == null)
                    args = ""; //$NON-NLS-1$
                m_impl = new Custom3WayMergeAdapter(source, path, args);
            }
        }
        catch (IOException ignored)
        {
            // use CylaVan default merge adapter below
        }
        if (m_impl == null)
        {
            // use CylaVan default merge adapter
            m_impl = new CylaVanFileMergeAdapter(source);
        }
    }

    protected String getApplication()
    {
        if (m_impl == null)
            Assert.internalError("WorkstationDefaultMergeAdapter.getApplication()"); //$NON-NLS-1$
        // m_impl is always set by the constructor, so this call just delegates.
        return m_impl.getApplication();
    }

    public int merge()
        throws IOException
    {
        if (m_impl == null)
            Assert.internalError("WorkstationDefaultMergeAdapter.merge()"); //$NON-NLS-1$
        return m_impl.merge();
    }
}
