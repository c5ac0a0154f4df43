/*
 * Base for actions on the label panel of one item; each action works on either the single selected
 * revision or the single selected label. Subclasses choose which with applyToItem and say whether
 * read-only views are allowed with allowWhenReadOnly. isEnabled requires exactly one selection of
 * the chosen kind and, unless read-only is allowed, a view whose item labels can change.
 * performAction then runs the subclass action on element 0, wrapped in the listener hooks of
 * OperationListenerManager.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IItemLabels;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Label;
import com.cylavan.View;
import com.cylavan.ViewMember;

abstract public class LabelTreeOperation extends Operation
{
    /**
     * True means the operation works on the selected revision and false means it works on the
     * selected label; performAction and isEnabled both branch on this value.
     */
    abstract protected boolean applyToItem();
    abstract protected boolean allowWhenReadOnly();
    abstract protected void doItemAction(IItemLabels labelComponent, ViewMember element, ErrorHandler errorHandler);
    abstract protected void doLabelAction(IItemLabels labelComponent, Label label, ErrorHandler errorHandler);
    
    /**
     * Does nothing unless thing is an IItemLabels. It reads element 0 without checking the size,
     * so it depends on isEnabled having confirmed a single selection.
     */
    public void performAction(Object thing, ErrorHandler errorHandler)
    {
        if (thing instanceof IItemLabels)
        {
            IItemLabels lbls = (IItemLabels)thing;            
            
            OperationListenerManager manager = OperationListenerManager.getManager();
            
            ViewMemberList items = new ViewMemberList();
            
            if (applyToItem())
            {
                IViewMembers revs = lbls.getSelectedRevisions();
                items.addAll(revs);
                
                // Hook order is preHookItems, preSubHookItems, the action, postSubHookItems, then
                // postHookItems. postSubHookItems fires whether or not the action throws.
                manager.preHookItems(new PreItemsOpEvent(thing, items, this));
                
                boolean success = true;
                
                try
                {
                    manager.preSubHookItems(new PreItemsOpEvent(thing, items, this));

                    doItemAction(lbls, revs.getAt(0), errorHandler);
                }
                catch (Throwable t)
                {
                    // On any Throwable, the items go in the second argument of PostItemsOpEvent
                    // instead of the first. The error is shown through m_context and is not
                    // rethrown, so postHookItems still fires.
                    success = false;
                    manager.postSubHookItems(new PostItemsOpEvent(thing, null, items, null, this));
                    m_context.showError(t);
                }
                
                if (success)
                {
                    manager.postSubHookItems(new PostItemsOpEvent(thing, items, null, null, this));
                    manager.postHookItems(new PostItemsOpEvent(thing, items, null, null, this));
                }
                else
                {
                    manager.postHookItems(new PostItemsOpEvent(thing, null, items, null, this));                    
                }
            }
            else
            {
                // In label mode the hook events carry the panel's item, not the labels. Listeners
                // therefore always see a list with one element.
                Label[] labels = lbls.getSelectedLabels();
                items.add(lbls.getItem());
                
                manager.preHookItems(new PreItemsOpEvent(thing, items, this));
                
                boolean success = true;
                
                try
                {
                    manager.preSubHookItems(new PreItemsOpEvent(thing, items, this));

                    doLabelAction(lbls, labels[0], errorHandler);
                }
                catch (Throwable t)
                {
                    success = false;
                    manager.postSubHookItems(new PostItemsOpEvent(thing, null, items, null, this));
                    m_context.showError(t);
                }
                
                if (success)
                {
                    manager.postSubHookItems(new PostItemsOpEvent(thing, items, null, null, this));
                    manager.postHookItems(new PostItemsOpEvent(thing, items, null, null, this));
                }
                else
                {
                    manager.postHookItems(new PostItemsOpEvent(thing, null, items, null, this));                    
                }
            }            
        }
    }
    
    /**
     * The selected element must be of the kind given by applyToItem. For example, two selected
     * revisions give len 2 and disable the action. A null label array counts as zero.
     */
    public boolean isEnabled(Object thing, ErrorHandler errorHandler)
    {
        if (thing instanceof IItemLabels)
        {
            IItemLabels lbls = (IItemLabels)thing;
            
            int len = 0;
            if (applyToItem())
            {
                IViewMembers revs = lbls.getSelectedRevisions();
                len = revs.size();
            }
            else
            {
                Label[] labels = lbls.getSelectedLabels();
                len = (labels == null) ? 0 : labels.length;
            }
                
            if (len != 1)
            {
                return false;
            }
            
            // The read-only check uses the view of the panel's item, not of the selection.
            View view = lbls.getItem().getView();
            if (!allowWhenReadOnly() && !ItemLabelOp.canChangeItemLabels(view))
            {
                return false;
            }
            
            return true;
        }
        
        return false;
    }
}
