/*
 * Sends a properties request either to a label properties operation or to an item edit operation,
 * depending on what the source has selected. setDelegate chooses again on every isEnabled call and
 * every three-argument performAction call, and stores the choice in m_delegate. getID also reads
 * m_delegate, so the ID it reports follows the most recent choice. The two-argument performAction
 * is not part of this routing and throws.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IItemLabels;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.cylavan.Label;

public class LabelTreePropertiesOp extends Operation
{
    /**
     * Holds the operation picked by the last setDelegate call. Null means nothing suitable is
     * selected; getID then returns an empty string and isEnabled returns false.
     */
    private Operation m_delegate = null;
    
    private Operation m_labelprops = new LabelPropertiesOp();
    private Operation m_itemprops = new HistoryItemEditOp();
    
    public LabelTreePropertiesOp()
    {
    }

    public String getID()
    {
        return (m_delegate == null) ? "" : m_delegate.getID(); //$NON-NLS-1$
    }
    
    public void performAction(Object source, ErrorHandler errorHandler,
    		OperationLoggingContext context)
    {
    	setDelegate(source);
        if (m_delegate != null)
            m_delegate.performAction(source, errorHandler, context);
    }
    
    private void setDelegate(Object source)
    {
    	m_delegate = null;
    	
        if (source instanceof IItemLabels)
        {
            IItemLabels labels = (IItemLabels)source;
            
            Label[] lbls = labels.getSelectedLabels();
            if (lbls != null && lbls.length > 0)
            {
                m_delegate = m_labelprops;
            }
        }
        
        // This test runs after the label test. A source that is both kinds and has selected items
        // therefore gets the item edit operation, even when labels are selected too.
        if (source instanceof ItemContainer)
        {
            ItemContainer container = (ItemContainer)source;
            
            IViewMembers items = container.getSelectedItems();
            if (items != null && items.size() > 0)
            {
                m_delegate = m_itemprops;
            }        
        }
    }
    
    public void performAction(Object thing, ErrorHandler errorHandler)
    {
        throw new RuntimeException("Shouldn't get here"); //$NON-NLS-1$
    }
    
    public boolean isEnabled(Object thing, ErrorHandler errorHandler)
    {
        // The delegate is chosen first so that enablement follows that operation's own rules.
        setDelegate(thing);
        
        if (m_delegate != null)
        {
            return m_delegate.isEnabled(thing, errorHandler);
        }
        
        return false;
    }
}
