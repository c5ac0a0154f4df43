/*
 * Supplies the details pane used in a view compare or merge preview. setupVCMItemDetailsPane
 * creates the general details tab and the source/target diff tab, each at most once. It creates
 * the target/merge diff tab only when the session is not an active compare. getTabIDs then offers
 * the diff tabs for file types only.
 */
package com.borland.cylavan.gui.vcm;

import com.borland.cylavan.gui.swing.ItemDetailsPane;
import com.borland.cylavan.gui.util.ObjectList;
import com.cylavan.File;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.MergeType;
import com.cylavan.viewcomparemerge.Session;

public class VCMItemDetailsPane extends ItemDetailsPane
{
	static final long serialVersionUID=0;

    private VCMDetailsComponent m_detailcomp;
    private VCMDiffDetails m_diffPanelSourceTarget;
    private VCMDiffDetails m_diffPanelTargetMerge;

    VCMItemDetailsPane()
    {
    	super(false);
    }

    protected void init()
    {
    }

    protected ObjectList getTabIDs(Type type)
    {
        ObjectList list=new ObjectList();
        if(type instanceof File.Type)
        {
            if(m_diffPanelSourceTarget!=null)
               list.add(m_diffPanelSourceTarget.getID());
            if(m_diffPanelTargetMerge!=null)
               list.add(m_diffPanelTargetMerge.getID());
        }
        return list;
    }

    /**
     * The view must be a MergePreview, or the cast throws. isCompare is fixed into the details
     * component on the first call only. The target/merge tab, once created, stays even if a later
     * session is a compare.
     */
    public void setupVCMItemDetailsPane(View view)
    {
        MergePreview mergePreview=(MergePreview)view;
        Session session=mergePreview.getSession();
        boolean isCompare=session.isActive() && session.getMergeType().equals(MergeType.COMPARE);

        if(m_detailcomp==null)
        {
            m_detailcomp=new VCMDetailsComponent(isCompare);
            // Only the general details tab is added at once. The diff tabs are registered here,
            // but are offered per type through getTabIDs.
            registerDetailTab(m_detailcomp, m_detailcomp);
            addDetailTab(m_detailcomp.getID());
        }
        if(m_diffPanelSourceTarget==null)
        {
            m_diffPanelSourceTarget=new VCMDiffDetails(false);
            registerDetailTab(m_diffPanelSourceTarget, m_diffPanelSourceTarget);
        }
        if(!isCompare && m_diffPanelTargetMerge==null)
        {
            m_diffPanelTargetMerge=new VCMDiffDetails(true);
            registerDetailTab(m_diffPanelTargetMerge, m_diffPanelTargetMerge);
        }
    }

}
