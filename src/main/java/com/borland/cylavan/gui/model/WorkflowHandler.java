/*
 * Forms the base of a workflow handler that broadcasts property changes, value limits and enabled
 * states about a view member to registered ItemModelListeners, in the order they were added.
 * Subclasses supply the workflow rules through processPropertyChange, isRequired and
 * initializeProperties, working against the item given to setItem.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Property;
import com.cylavan.ViewMember;

import java.util.Vector;

/**
 * Abstract base class for workflow cascade supervisor
 */
public abstract class WorkflowHandler
{
    protected Vector m_listeners = new Vector();
    protected ViewMember m_item;

    public void addItemModelListener(ItemModelListener l)
    {
        // Duplicates are not checked, so a listener added twice is notified twice. removeElement
        // removes only the first match.
        m_listeners.addElement(l);
    }

    public void removeItemModelListener(ItemModelListener l)
    {
        m_listeners.removeElement(l);
    }

    public void removeAllItemModelListeners()
    {
        m_listeners.removeAllElements();
    }

    public void propertyChanged(Property prop, Object value)
    {
        for ( int i = 0; i < m_listeners.size(); i++ )
        {
            ((ItemModelListener)m_listeners.elementAt(i)).propertyChanged(prop, value);
        }
    }

    public void limitValues(Property prop, Object[] values)
    {
        for ( int i = 0; i < m_listeners.size(); i++ )
        {
            ((ItemModelListener)m_listeners.elementAt(i)).limitValues(prop, values);
        }
    }

    public void enableProperty(Property prop, boolean state)
    {
        for ( int i = 0; i < m_listeners.size(); i++ )
        {
            ((ItemModelListener)m_listeners.elementAt(i)).enableProperty(prop, state);
        }
    }

    /**
     * A null item throws a RuntimeException and leaves the previous item in place.
     */
    public void setItem(ViewMember item)
    {
        if (item == null)
            throw new RuntimeException("Item cannot be null");
        m_item = item;
    }

    protected abstract void processPropertyChange(Property prop, Object value);

    public abstract boolean isRequired(Property prop);

    public abstract void initializeProperties();
}
