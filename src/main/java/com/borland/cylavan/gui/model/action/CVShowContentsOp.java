package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IChangeContainer;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.CylaVanLogger;
import com.borland.cylavan.gui.model.ToolItems;
import com.cylavan.Change;
import com.cylavan.File;
import com.cylavan.LinkValue;
import com.cylavan.ViewMember;

import java.io.IOException;

/**
 * Change viewer action that diffs two files like CVCompareContentsOp, reading them from
 * getToolItems.
 */
public class CVShowContentsOp extends Operation
{
    public String getID()
    {
        return "cylavan.changeviewer.compare.show.content";
    }

    public boolean keepFocus()
    {
        return true;
    }

    public boolean isEnabled(Object source, ErrorHandler h)
    {
        if (!(source instanceof IChangeContainer))
            return false;
        IChangeContainer cc = (IChangeContainer) source;
        Change [] hh = cc.getSelectedChanges();
        // Proceeds only with exactly one change or exactly one change package selected. The link
        // checks below read the first selected change, when there is one.
        if(hh.length != 1 && cc.getSelectedChangePackages().length != 1)
            return false;
        if(hh.length == 0 || hh[0] == null)
            return true;
    	// Disabled only when both links exist and report the same non-null version ID. A missing
    	// link or a missing source version ID leaves it enabled.
    	LinkValue lvS = hh[0].getSourceLink();
    	LinkValue lvT = hh[0].getTargetLink();
    	String lvSvid = lvS != null ? lvS.getVersionID() : null;
	//Disable compare when source and target link to the same version.
	if (lvS != null && lvT != null && lvSvid != null && lvSvid.equals(lvT.getVersionID()))
		return false;
	else
        	return true;
    }

    public void performAction(Object source, ErrorHandler h)
    {
        IViewMembers items = getCompareItems(source);
        if(items != null)
        {
            OperationListenerManager.getManager();

            // getCompareItems returns items only when entries 0 and 1 are both Files, so these
            // casts hold.
            File src = (File) items.getAt(0);
            File tgt = (File) items.getAt(1);

            try
            {
                // The last argument is true whenever a client auto EOL setting exists.
                m_context.diffRemote(this, h, src, tgt, (FileUtils.getClientAutoEOL() != null));

                // Logging is skipped when either file is null.
                if ( src != null && tgt != null )
                {
                    CylaVanLogger.getDefaultLogger().logMessage(getID() + " " + src.getDisplayName() + " " + tgt.getDisplayName());
                }
            }
            catch (IOException ioe)
            {
                // An IOException from the diff is rethrown wrapped in NestedException, not
                // reported through h.
                throw(new NestedException(ioe));
            }
        }
    }

    /**
     * Null unless source is a container whose tool items hold Files at positions 0 and 1.
     */
    IViewMembers getCompareItems(Object source)
    {
        IViewMembers items = null;
        if (source instanceof IChangeContainer)
        {
            IChangeContainer cc = (IChangeContainer) source;
            ToolItems ti = cc.getToolItems();
            if (ti != null)
            {
                items = ti.getItems();
                ViewMember left = items.getAt(0);
                ViewMember right = items.getAt(1);
                if (!(left instanceof File) || !(right instanceof File))
                    items = null;
            }
        }
        return items;
    }
}
