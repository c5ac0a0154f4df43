package com.borland.cylavan.gui.vcm;

import com.borland.cylavan.gui.model.FileDiffContent;
import com.borland.cylavan.gui.model.ItemViewer;
import com.borland.cylavan.gui.model.ToolItems;
import com.borland.cylavan.gui.model.action.DiffFileReference;
import com.borland.cylavan.gui.swing.DeltaDiffPanel;
import com.cylavan.File;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

/**
 * File diff panel in one of two modes: target against merged, or source against target. Each mode
 * has its own ID and tab name.
 */
public class VCMDiffDetails extends DeltaDiffPanel implements ItemViewer
{
    static final long serialVersionUID = 0L;
    String m_tabDisplayName;
    ItemDifference m_diff;
    boolean m_bShowMerged;
    Item m_item;

    VCMDiffDetails( boolean bShowMerged )
    {
        // bShowMerged = TRUE to compare target with merged, FALSE to compare source with target
        super();
        m_bShowMerged = bShowMerged;
        m_tabDisplayName = Res.getString( bShowMerged ? Res.VCM_FILE_DIFF_TGT_MRG : Res.VCM_FILE_DIFF_SRC_TGT );
    }

    /**
     * Get a string uniquely identifying this ItemViewer.
     * @return a string uniquely identifying this ItemViewer.
     */
   public String getID()
   {
       return m_bShowMerged ? "VCM_FileDiff2" : "VCM_FileDiff1";
   }

    /**
     * Get the singular display name of this object.
     * @return the singular display name of this object.
     */
   public String getTabDisplayName()
   {
       return m_tabDisplayName;
   }

    /**
     * Get the tool items that are appropriate for the current state
     * of this ItemViewer.
     * @return the tool items that are appropriate for the current
     *         state of this ItemViewer
     */
    public ToolItems getToolItems()
    {
        return null;
    }

    /**
      * Set the item to show in the panel. Anything other than an
      * item of a merge preview clears the panel.
      * @param vm ViewMember to use in the panel.
      */
     public void setItem( ViewMember vm )
     {
         // Only items of a MergePreview view are shown; anything else resolves to null and clears
         // the panel.
         Item item = vm instanceof Item && vm.getView() instanceof MergePreview ? (Item)vm : null;
         // Compared by reference. Passing the same item again skips the difference lookup and the
         // refresh.
         if ( m_item != item )
         {
             m_item = item;
             m_diff = null;
             if ( m_item != null )
             {
                 MergePreview view = (MergePreview)m_item.getView();
                 Session session = view.getSession();
                 m_diff = session.getDifferencesForMergedItem( m_item );
             }
             refresh();
         }
     }

    /**
     * Properties are not shown in this panel.
     * @param properties ignored.
     */
   public void setProperties( Property[] properties )
   {
       // Nothing to do
   }

    /**
     * Refresh the details panel with current item.
     */
    public void refresh()
    {
		File left = null;
		File right = null;
		// Only File differences are shown; for every other type both sides stay null.
		if (m_diff != null && m_diff.getType() instanceof File.Type) {
            File tgt = (File)m_diff.getTargetItemForCompare();
            if ( tgt != null && tgt.isDeleted() )
            {
                tgt = null;  // deleted files are not compared
            }
            if (m_bShowMerged) {
				left = tgt;
                right = (File) m_diff.getMergedItem();
                if (right != null )
                {
                	// In merged mode an unresolved file merge clears both sides, not just the
                	// merged one.
                	if ( m_diff.isUnresolvedFileMerge() )
                    {
                	    // nothing to show for an unresolved file merge
                	    right = null;
                	    left = null;
                    }
                }
			} else {
                left = (File) m_diff.getSourceItemForCompare();
                if ( left != null && left.isDeleted() )
                {
                    left = null;  // deleted files are not compared
                }
                right = tgt;
			}
		}
        DiffFileReference leftDiffFile = DiffFileReference.makeReferenceToFile( left );
        DiffFileReference rightDiffFile = DiffFileReference.makeReferenceToFile( right );
        // When sameFiles reports the same pair as now shown, display and focus are left untouched.
        if ( sameFiles( leftDiffFile, rightDiffFile )  )
        {
            return;
        }

		FileDiffContent fdc = null;
        fdc = createDiffContent( left, right );
        if (fdc != null) {
            fdc.setDiffFileReferences(leftDiffFile, rightDiffFile);
        }

        // The focus owner is captured before the update and asked for focus again after it. If
        // reading it throws, focus is simply not restored.
        Component withFocus = null;
        try
        {
            withFocus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        }
        catch( Throwable th )
        {
            // ignore all Exceptions and Errors
        }

        updateDisplayFiles( fdc );

        if ( withFocus != null )
            withFocus.requestFocus();
    }

   /**
     * Set the item and properties to show in the panel. The panel
     * is refreshed again if the item did not change.
     * @param item ViewMember to show in the panel.
     * @param props Property[] of properties, ignored by this panel.
     * @param refresh not used.
     */
    public void setItem(ViewMember item, Property[] props,
                        boolean refresh)
    {
        // setItem refreshes only when the resolved item changes, so the same item passed again is
        // refreshed here instead.
        Item prevItem = m_item;
        setItem(item);
        setProperties(props);
        if ( prevItem == item )
        {
            refresh();
        }
    }
}
