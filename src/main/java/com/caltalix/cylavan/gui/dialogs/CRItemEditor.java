package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.swing.ItemAttachmentPanel;
import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.impl.ChangeRequest;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Type;
import com.caltalix.cylavan.gui.ItemPropUtil;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

/**
 * Item editor panel for Change Requests. Each group of like properties have
 * been grouped into individual tabbed panels. The majority of the properties
 * will appear on the Custom tabbed panel.
 */
public class CRItemEditor extends CPCItemEditor
{

    private static final String EMPTY = ""; //$NON-NLS-1$

    /**
     * A null m_cr means no item is set; setInitialValues and getSetValues check for it and return
     * early.
     */
    private ChangeRequest m_cr; // cached current change request
    private Type crType;
    private JTabbedPane tab;
    private boolean m_attachmentUpdated = false;
    private boolean m_synopsisUpdated   = false;
    private boolean m_customUpdated     = false;

    private ItemCommentPanel   m_commentPanel;
    private ItemCustomPanel    m_customPanel;
    private CRSolutionPanel    m_solutionPanel;
    private CRDescriptionPanel m_descriptionPanel;
    private ItemAttachmentPanel  m_attachmentPanel;
    private CRSynopsisPanel m_synopsisPanel;

    public CRItemEditor()
    {
        initCREditor();
    }

    /**
     * Initializes the Change Request Item Editor tab panels.
     */
    private void initCREditor()
    {
        createTabPanel();
    }

    /* (non-Javadoc)
     * @see com.caltalix.cylavan.gui.dialogs.CPCItemEditor#getItemText(com.borland.cylavan.impl.Item)
     */
    /* Override getItemText() to handle the title depending
       on whether the item is a new item or an existing one */
    protected String getItemText( Item item )
    {
        // The cast requires the item to be a ChangeRequest. New items get the generic title;
        // existing ones are titled with their number.
        ChangeRequest cr = (ChangeRequest)item;
        String title = Res.getString( Res.NEW_CR_DIALOG_TITLE );
        if( item.isNew() == false )
		    title = Res.formatKey( Res.CR_BASIC_DIALOG_TITLE, new Object[] {new Integer(cr.getNumber())} );
		return title;
    }

    /**
     * Creates the Change Request tab panel
     */
    public void createTabPanel()
    {
        // The tab pane is created once. Tabs are added on the first non-null item.
        tab = new JTabbedPane();
        add( tab, BorderLayout.CENTER );
    }

    /**
     * Adds the tabs to the tab panel.
     * @param cr The current Change Request from which to get the field
     * values. This will be used for dynamic field updates.
     */
    public void addTabs( ChangeRequest cr )
    {
        // General Properties Tab
        m_synopsisPanel = new CRSynopsisPanel( cr, SDKDisplayNames.getSortedViewLabels(
                                               cr.getView(), 2 ) );
        m_synopsisPanel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );
        // verifyInput depends on this tab order: synopsis at index 0 and custom at index 3.
        tab.addTab( Res.getString( Res.SYNOPSIS_TAB_NAME ), m_synopsisPanel );

        // These panels read m_initialValues, so setInitialValues must run before addTabs;
        // setNewValues keeps that order.
        m_descriptionPanel = new CRDescriptionPanel( m_cr, m_initialValues
                .get( "Description" ), m_initialValues.get( "TestCommand" ) ); //$NON-NLS-1$ //$NON-NLS-2$
        m_descriptionPanel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );
        tab.addTab( Res.getString( Res.DESCRIPTION_TAB_NAME ), m_descriptionPanel );

        m_solutionPanel = new CRSolutionPanel( m_cr, m_initialValues
                .get( "WorkAround" ), m_initialValues.get( "Fix" ) ); //$NON-NLS-1$ //$NON-NLS-2$
        m_solutionPanel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );
        tab.addTab( Res.getString( Res.SOLUTION_TAB_NAME ), m_solutionPanel );

        m_customPanel = new ItemCustomPanel( cr, this );
        m_customPanel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );
        tab.addTab( Res.getString( Res.CUSTOM_TAB_NAME ), m_customPanel );

        m_attachmentPanel = new ItemAttachmentPanel( cr );
        m_attachmentPanel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );
        tab.addTab( Res.getString( Res.ATTACHMENTS_TAB_NAME ), m_attachmentPanel );

        // This panel is given the item's current Comment value, while m_initialValues records
        // EMPTY for Comment.
        m_commentPanel = new ItemCommentPanel( cr.getValue( "Comment" ) ); //$NON-NLS-1$
        m_commentPanel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );
        tab.addTab( Res.getString( Res.COMMENT_TAB_NAME ), m_commentPanel );
    }

    public void updateTabs( ChangeRequest cr )
    {
        // The existing panels are reused and given the new item instead of being rebuilt, so the
        // tab pane keeps its components.
        m_synopsisPanel.setNewItem( cr );
        m_synopsisPanel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );
        m_descriptionPanel.setNewItem( m_cr, m_initialValues.get( "Description" ), m_initialValues.get( "TestCommand" ) ); //$NON-NLS-1$ //$NON-NLS-2$
        m_descriptionPanel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );
        m_solutionPanel.setNewItem( m_cr, m_initialValues.get( "WorkAround" ), m_initialValues.get( "Fix" ) ); //$NON-NLS-1$ //$NON-NLS-2$
        m_solutionPanel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );
        m_customPanel.setNewItem( cr, this );
        m_customPanel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );
        m_attachmentPanel.setNewItem( cr );
        m_attachmentPanel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );
        m_commentPanel.setNewItem( cr.getValue( "Comment" ) ); //$NON-NLS-1$
        m_commentPanel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );
    }

    /**
     * Sets the initial values for all fields in the editor. This is used to
     * return the field to its original value when updates are attempted.
     */
    public void setInitialValues()
    {
        // Unknown items will not have an item set
        if( m_cr == null )
        {
            // With no item the map stays empty, because setNewValues cleared it just before this
            // call.
            return;
        }

        crType = m_cr.getType();

        // Standard properties
        if( ItemPropUtil.hasProperty( crType, "Description" ) ) //$NON-NLS-1$
        {
            m_initialValues.put( "Description", m_cr //$NON-NLS-1$
                    .getValue( "Description" ) ); //$NON-NLS-1$
        }
        else
        {
            m_initialValues.put( "Description", nullObject ); //$NON-NLS-1$
        }        
        if( ItemPropUtil.hasProperty( crType, "TestCommand" ) )                 //$NON-NLS-1$
        {
            m_initialValues.put( "TestCommand", m_cr                    //$NON-NLS-1$
                    .getValue( "TestCommand" ) );                              //$NON-NLS-1$
        }
        else
        {
            m_initialValues.put( "TestCommand", nullObject );                   //$NON-NLS-1$
        }        
        if( ItemPropUtil.hasProperty( crType, "WorkAround" ) )                    //$NON-NLS-1$
        {
            m_initialValues.put( "WorkAround", m_cr                     //$NON-NLS-1$
                    .getValue( "WorkAround" ) );                                 //$NON-NLS-1$
        }
        else
        {
            m_initialValues.put( "WorkAround", nullObject );                      //$NON-NLS-1$
        }        
        if( ItemPropUtil.hasProperty( crType, "Fix" ) )                             //$NON-NLS-1$
        {
            m_initialValues.put( "Fix", m_cr.getValue( "Fix" ) );       //$NON-NLS-1$ //$NON-NLS-2$
        }
        else
        {
            m_initialValues.put( "Fix", nullObject );                           //$NON-NLS-1$
        }        
        if( ItemPropUtil.hasProperty( crType, "Comment" ) )         //$NON-NLS-1$
        {
            // Comment always starts from EMPTY, not from the stored value.
            m_initialValues.put( "Comment", EMPTY );                            //$NON-NLS-1$
        }
        else
        {
            m_initialValues.put( "Comment", nullObject );                       //$NON-NLS-1$
        }
    }

    /**
     * @return Returns the values that were set
     */
    public Hashtable getSetValues()
    {
        Hashtable setValues = new Hashtable();

        // With no item, an empty table is returned, and the panels are not read.
        if( m_cr == null )
            return setValues;

        // Pull the standard properties
        setValues.put( "Description", m_descriptionPanel.getDescription() );           //$NON-NLS-1$
        setValues.put( "TestCommand", m_descriptionPanel.getCommand() );               //$NON-NLS-1$
        setValues.put( "WorkAround", m_solutionPanel.getWorkAround() );     //$NON-NLS-1$
        setValues.put( "Fix", m_solutionPanel.getFix() );                   //$NON-NLS-1$
        setValues.put( "Comment", m_commentPanel.getComment() );                       //$NON-NLS-1$

        return setValues;
    }

    /**
     * Updates all panels with the new item
     * 
     * @param item
     *            The new Item.
     */
    protected void setNewValues( Item item )
    {
        // Get current change request and set values
        ChangeRequest cr = null;
        if( item != null )
        {
            // The cast requires a non-null item to be a ChangeRequest.
            cr = (ChangeRequest)item;
        }
        m_cr = cr;
        if( m_cr != null )
        {
            m_cr.getServer().refreshUsers();
        }
        // The flags are reset and the initial values rebuilt before addTabs or updateTabs, which
        // read them.
        m_attachmentUpdated = false;
        m_synopsisUpdated = false;
        m_customUpdated = false;
        m_initialValues.clear();
        setInitialValues();
        if( cr == null )
        {
            // A null item removes all tabs, so the next non-null item rebuilds them through
            // addTabs.
            tab.removeAll();
        }
        else
        {
            // The pane has no components on the first item or after a null item cleared it; in
            // every other case the panels are updated in place.
            if( tab.getComponentCount() == 0 )
            {
                addTabs( cr );
            }
            else
            {
                updateTabs( cr );
            }
        }
        tab.revalidate();
        tab.repaint();
    }
    
    protected Item getCurrentItem()
    {
        return m_cr;
    }
    
    /**
     * Attempts to set the changed property.
     * 
     * @param key
     *            The property
     * @param value
     *            The new value for the property.
     */
    public void setChangedValue( Object key, Object value )
    {
        // A value equal to nullObject is never written, and a null value throws here. The key must
        // be a String.
        if( value.equals( nullObject ) == false )
			m_cr.setValue( (String)key, value );
    }

    /**
     * Updates the item with the accumulated changes. Any of the fields with
     * unsaved changes will be updated on the server.
     * 
     * @return True if the update was successful, otherwise false.
     */
    public boolean updateItem( boolean changed )
    {
        // The server update runs when the caller reports a change or when any panel reported one
        // in the last doUpdateOfValues.
        if( changed || m_attachmentUpdated || m_synopsisUpdated || m_customUpdated )
        	{
            m_cr.update();
            m_currentItemChanged = true;
        	}
        return true;
    }

    public boolean doUpdateOfValues( boolean doChange )
    {
    	// Each panel's result is saved before the superclass call. These flags drive updateItem
    	// and isItemDirty.
    	m_synopsisUpdated = m_synopsisPanel.updateSynopsis( doChange );
      m_attachmentUpdated = m_attachmentPanel.updateAttachments( doChange );
      m_customUpdated = m_customPanel.updateCustomProps( doChange );
      return super.doUpdateOfValues( doChange );
    }

    /**
     * Verify input before an attempt to update the item
     * @return True if the input is acceptable otherwise false
     */
    public boolean verifyInput()
    {
        boolean proceed = true;
        // Synopsis is checked first. If it fails, tab 0 is selected and the custom check is
        // skipped; a failed custom check selects tab 3.
        proceed = m_synopsisPanel.verifySynopsis();
        if( proceed == false )
            tab.setSelectedIndex( 0 );
        if( proceed == true )
        {
        	proceed = m_customPanel.verifyRequired();
        	if( proceed == false )
        		tab.setSelectedIndex( 3 );
        }
        return proceed;
    }

    /**
     * Return an indication of whether the item has been changed and needs to be saved.
     */
	public boolean isItemDirty()
	{
		// This reflects only the flags from the last doUpdateOfValues. setNewValues resets them
		// for each new item.
		if( m_attachmentUpdated == false && m_synopsisUpdated == false && m_customUpdated == false )
			return false;
		return true;
	}

}
