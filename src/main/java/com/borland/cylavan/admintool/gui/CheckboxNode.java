/*
 * Holds one entry for CheckboxTree: a wrapped object, the label text that toString returns, a
 * checked flag, an enabled flag and a list of child entries. Checking or unchecking an entry sets
 * the enabled flag of its direct children only, so grandchildren keep their own enabled state.
 */
package com.borland.cylavan.admintool.gui;

import java.util.Vector;

public class CheckboxNode 
{
    private String m_name  = null;

    private Object  m_object  = null;  
    private boolean m_selected = false;
    private boolean m_enabled  = true;
    
    /**
     * Returned as is by getChildren, so callers change this list itself; CheckboxTree reads it
     * only while it is being built.
     */
    private Vector  m_children = null;

    public CheckboxNode( Object object, 
                         String name, 
                         boolean selected ) 
    {
        m_children = new Vector();
        m_selected = selected;
        m_object   = object;
        m_name     = name;
    }

    public Object getObject() { return m_object; }
    public boolean isSelected() { return m_selected; }

    /**
     * Also sets each direct child's enabled flag to the new value, so unchecking a parent greys
     * out its children and the tree then ignores clicks on them.
     */
    public void setSelected( boolean newValue ) 
    { 
        m_selected = newValue; 
        enableChildren(m_selected);
    }

    public boolean isEnabled() { return m_enabled; }

    public void setEnabled( boolean enabled ) { m_enabled = enabled; }

    public void setName( String name ) { m_name = name; }

    public String toString() { return m_name; }

    /**
     * Two entries match when their wrapped objects are equal and their labels match; removeChild
     * relies on this, since Vector.remove drops the first equal element.
     */
    public boolean equals( Object o ) 
    {
        if ( o instanceof CheckboxNode ) {
            CheckboxNode cn = (CheckboxNode) o;
            return cn.getObject().equals( getObject()) &&
                   cn.toString().equals( toString() );
        }
        return false;
    }

    public void enableChildren( boolean enabled ) 
    {
        for ( int i=0; i < m_children.size(); i++ ) {
            CheckboxNode cn = (CheckboxNode) m_children.elementAt(i);
            cn.setEnabled( enabled );
        }
    }

    public void addChild( CheckboxNode child ) 
    {
        m_children.add(child);
    }

    public void removeChild( CheckboxNode child ) 
    {
        m_children.remove(child);
    }

    public Vector getChildren() 
    {
        return m_children;
    }
}
