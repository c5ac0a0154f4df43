package com.caltalix.cylavan.gui.basic;

import com.borland.cylavan.gui.model.LinkSupport;

import javax.swing.JFrame;

/**
 * Links CylaVan components to allow drag and drop support between
 * the components.
 */
public class LinkContext
{
    /**
     * Constructor. Creates a context to link 2 or more
     * CylaVan components.
     */
    public LinkContext()
    {
        this( null );
    }
    
    private LinkContext( JFrame frame )
    {
        // The delegate is fixed at construction; every pane given this context receives it through
        // getDelegate.
        m_delegate = LinkSupport.getDefaultLinkSupport();
    }
    
    /*
     * Returns the link support used to link components. 
     */
    LinkSupport getDelegate()
    {
        return m_delegate;
    }

    private LinkSupport m_delegate = null;
}
