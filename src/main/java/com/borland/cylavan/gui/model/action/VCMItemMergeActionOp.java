package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.cylavan.Item;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergeAction;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;

/**
 * Sets a merge action on the differences of the selected items, handled
 * as a multi-items operation.
 */
public class VCMItemMergeActionOp extends MultiItemsOperation
{

    MergeAction m_action;
    Session m_session;


    VCMItemMergeActionOp(MergeAction action, Session session)
    {
        m_action = action;
        m_session = session;
    }

    protected boolean useProgressDialog()
    {
        return true;
    }

    protected String getSkippedMessage()
    {
        return Res.getString(Res.VCM_MERGE_ACTION_SKIPPED_MESSAGE);
    }

    public String getID()
    {
        return "cylavan.vcmitem.mergeaction";
    }

    /**
     * Return the first non-null difference returned by the session's methods
     */
    private ItemDifference getDifferenceForItem(Item item) {
        ItemDifference diff = null;
        if (item.getView() instanceof MergePreview) {
            // Items in a merge preview are looked up as merged items first.
            diff = m_session.getDifferencesForMergedItem(item);
        }

        // Otherwise fall back to the source item, then the target item.
        if (diff == null) {
            diff = m_session.getDifferencesForSourceItem(item);
            if (diff == null)
                diff = m_session.getDifferencesForTargetItem(item);
        }

        return diff;
    }

    protected boolean isItemEnabled(ViewMember item)
    {
        // Members that are not Items have no difference and are never enabled.
        ItemDifference diff = item instanceof Item ? getDifferenceForItem((Item)item) : null;
        if (diff != null) {
            Session session = diff.getSession();
            if (session.isReadOnly())
                return false;

            // No merge action on a session with an alternate path set
            // that is not committed.
            if (session.hasAlternatePathSet() && !session.isCommitted())
                return false;

            // Only an action different from the current one is offered.
            if (diff.getAction() != null && !m_action.equals(diff.getAction()))
                return diff.isLegalAction(m_action);
        }
        return false;
    }

    protected boolean isEnabledForROView()
    {
        return false;
    }


    protected boolean actionStarted(ItemContainer view, ErrorHandler handler)
    {
        // Nothing runs without a selection.
        return view.getSelectedItems().size() > 0;
    }

    protected void actionEnded(ItemContainer view, PostItemsOpEvent status, ErrorHandler handler)
    {
        // Refresh the items whose action was set.
        if (status.getSuccess().size() > 0)
            view.refreshProperties(status.getSuccess());
    }


    protected String getItemDisplayName(ViewMember item)
    {
        return SDKDisplayNames.getItemPrimaryDisplay(item);
    }

    protected String getOperationDisplayName()
    {
        return Res.getString(Res.VCM_SET_MERGE_ACTION);
    }

    protected int performSingleItemAction(ViewMember item, boolean last, ItemContainer container,
                    OperationControl progress, ErrorHandler handler)
    {
        ItemDifference diff = item instanceof Item ? getDifferenceForItem((Item)item) : null;
        // Returns 2 when no action is set and 0 when the item ends up with m_action.
        if (diff == null)
            return 2;

        // If the current action is the same as the action to take, just return
        // a success rather than attempting to set the same action again.
        if (m_action.equals(diff.getAction())) return 0;

        if (isItemEnabled(item)) {
            diff.setAction(m_action);
            return 0;
        }
        else {
                return 2;
        }

    }

}
