package com.borland.cylavan.gui.swing.customlayout;

import com.borland.cylavan.gui.model.ItemModel;
import com.borland.cylavan.gui.model.ItemModelListener;
import com.borland.cylavan.gui.model.customlayout.ElementInfo;
import com.borland.cylavan.gui.model.customlayout.ElementInfoConverter;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Property;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The item can be edited with this control.  You set the item referenced
 * by this control by calling the setItem method.  The loadElementInfo method
 * applies the layout that will be displayed by this control. Note that there
 * are currently several limitations to the capabilities of this control:
 * 1.  The control cannot be sized; the width and height attributes are not used.
 * 2.  The form can only hold a single PropertySheet.
 * 
 */
public class CustomItemEditor extends JPanel implements ItemModelListener
{
    /**
     * Attribute fields start empty or zero until put() or loadElementInfo() assigns them.
     */
    private static final String EMPTY = ""; //$NON-NLS-1$

    private ItemModel m_itemModel;
    private CustomTabbedPane m_tabPanel = null;
    private ElementInfo m_currentInfo = null;
    private String m_elementTitle = EMPTY;
    private String m_typeAtt = EMPTY;
    private String m_nameAtt = EMPTY;
    private int m_widthAtt = 0;
    private int m_heightAtt = 0;
    private ErrorHandlerImpl m_errorHandler = null;

    /**
     * Constructor for the CustomItemEditor 
     */
    public CustomItemEditor()
    {
        setLayout(new BorderLayout());
        m_itemModel = new ItemModel();
        m_itemModel.addItemModelListener(this);
        m_errorHandler = new ErrorHandlerImpl(this);
    }

	/**
     * Sets the attributes specified by the custom.layout
     * file element's attribute key and value.
     * @param key The name of the attribute 
     * @param value The value of the attribute
     */
    public void put( String key, String value )
    {
        // Unknown keys are ignored. A non-numeric Width or Height, or a null key or value, throws
        // inside the try and is swallowed, so the earlier value stays.
        try
        {
            if( key.equals( "Name" ) )
                setNameAtt( value );
            else if( key.equals( "Type" ) )
                setTypeAtt( value );
            else if( key.equals( "Width" ) )
                setWidthAtt( Integer.parseInt( value ) );
            else if( key.equals( "Height" ) )
                setHeightAtt( Integer.parseInt( value ) );
            else if( key.equals( "Sizable" ) )
                setSizableAtt( value.equals( "Yes" ) );
            else if( key.equals( "Caption" ) )
                setCaptionAtt( value );
        }
        catch( Exception exc )
        {
            // Do Nothing
        }
    }

	/**
	 * The title comes from the layout's Caption attribute, not from the item, and stays empty
	 * until a Caption is put.
	 */
	protected String getItemText( Item item )
    {
        return m_elementTitle;
    }

    /**
     * Load the tabbed pane, and apply the layout attributes that define it.
     */
    private void loadTabbedPane()
    {
        // If there is no layout info, any existing pane and its bindings are removed and the
        // editor is left empty.
        if( m_currentInfo == null )
        {
            if( m_tabPanel != null )
                remove( m_tabPanel );
            m_itemModel.removeAllItemBindings();
            m_tabPanel = null;
            return;
        }
        
        // Called to unload an element info before loading another one.
        if( m_tabPanel != null )
        {
            // The old pane and its model bindings are dropped before the new pane is built, so the
            // model is never bound to controls that are no longer shown.
            remove( m_tabPanel );
            m_itemModel.removeAllItemBindings();
            m_tabPanel = null;
        }
        
        // This item is bound, and available for use in binding
        Item current = m_itemModel.getItem();
        // The pane must exist before loadElementInfo runs, because that method only forwards the
        // property sheet to a non-null m_tabPanel.
        m_tabPanel = new CustomTabbedPane( current, m_itemModel );
        loadElementInfo( m_currentInfo );
        // The steps run in order: apply the layout, fill the controls from the item, wire edits
        // back to the model, initialize the model properties, then show the pane.
        m_tabPanel.setControlValues( current, true );
        m_tabPanel.addCustomActions( new WorkAction() );
        m_itemModel.initializeProperties();
        add( m_tabPanel, BorderLayout.CENTER );
        
    }

    /**
     * Loads the ElementInfo into the Custom Item Editor
     * @param elementInfo The Element Info to be loaded.
     */
    public void loadElementInfo( ElementInfo elementInfo )
    {
        // Only FORM elements are applied; any other element type is ignored without notice.
        if( elementInfo.getType() != ElementInfo.ElementType.FORM )
            return;
        
        // Load the Form attributes
        Object value = elementInfo.getAttribute( ElementInfo.ElementAttribute.NAME );
        if( value != null )
        {
            put( "Name", value.toString() );
        }
        value = elementInfo.getAttribute( ElementInfo.ElementAttribute.WIDTH );
        if( value != null )
        {
            put( "Width", value.toString() );
        }
        value = elementInfo.getAttribute( ElementInfo.ElementAttribute.HEIGHT );
        if( value != null )
        {
            put( "Height", value.toString() );
        }
        value = elementInfo.getAttribute( ElementInfo.ElementAttribute.SIZABLE );
        if( value != null )
        {
            // The stored Sizable value is converted to layout form before put() compares it with
            // "Yes".
            put( "Sizable", ElementInfoConverter.getUtil().toLayoutAttribute( value.toString() ) );
        }
        value = elementInfo.getAttribute( ElementInfo.ElementAttribute.CAPTION );
        if( value != null )
        {
            put( "Caption", value.toString() );
        }

        // Get the child elements; only a single property sheet is supported.
        ElementInfo[] children = elementInfo.getChildElements();
        // The form's attributes are kept even when it has no property sheet. The sheet is loaded
        // only when there is exactly one child and that child is a PROPERTYSHEET.
        if( children.length != 1 )
            return;
        if( children[0].getType() != ElementInfo.ElementType.PROPERTYSHEET )
            return;
        // Find the first property sheet
        if( m_tabPanel instanceof CustomTabbedPane )
        {
            m_tabPanel.loadElementInfo( children[0] );
        }
    }

    /**
     * Sets the item in the tab panel.
     * @param item The Item to be added to the tab panel
     */
    public void setItem(Item item)
    {
        // Users are refreshed only when the new item comes from a different server than the
        // current one.
        ErrorHandlerImpl handle = new ErrorHandlerImpl( this );
        try
        {
            if( item != null )
            {
                if( m_itemModel.isFromSameServer( item ) == false )
                    refreshUsers( item );
            }
            // A null item is also passed to the model. The info it returns decides whether a pane
            // is built. If an exception is thrown before this assignment, it is swallowed and the
            // previous m_currentInfo stays.
            m_currentInfo = m_itemModel.setItem( item, handle );
        }
        catch( Exception exc )
        {
            // Do Nothing
        }

        // The selected tab is remembered by title because the pane is rebuilt from scratch. If the
        // new layout has no tab with that title, the default selection stays.
        String tabTitle = null;
        if( m_tabPanel != null )
        {
            JTabbedPane jtp = m_tabPanel.getJTabbedPane();
            if( jtp != null )
            {
                int tabSelection = jtp.getSelectedIndex();
                tabTitle = jtp.getTitleAt(tabSelection);
            }
        }
        loadTabbedPane();
        if( tabTitle != null && m_tabPanel != null )
        {
            JTabbedPane jtp = m_tabPanel.getJTabbedPane();
            if( jtp != null )
            {
            	int index = jtp.indexOfTab(tabTitle);
            	if( index != -1 )
                	jtp.setSelectedIndex(index);
            }
        }
        // The layout and paint are refreshed because the pane child may have been removed and
        // replaced.
        revalidate();
        repaint();
    }
    
    /**
     * Get the current item that is associated with this GUI component.
     * @return The current item
     */
    public Item getItem()
    {
        return m_itemModel.getItem();
    }
    
    /**
     * Indicates whether the item has changed since the last time the apply()
     * method was called.
     * @return True if the item has changed, otherwise false.
     */
    public boolean isDirty()
    {
        return m_itemModel.isItemDirty();
    }
    
    /**
     * Set the read only state of all components contained in the item editor.
     * By default the item editor is read/write.
     * @param value True if the controls of item editor are read-only, otherwise false for
     * default value.
     */
    public void setReadOnly(boolean value)
    {
        m_itemModel.setReadOnly(value);
    }

  	/**
     * Indicates whether the components contained in the item editor
     * are read-only.
     * @return True if the item editor is read-only, otherwise false for default value.
     */
    public boolean isReadOnly()
    {
        return m_itemModel.isReadOnly();
    }
    
    /**
     * Apply any changes in the selected item to the server.
     * @return True if the update succeeded, otherwise false.
     */
    public boolean apply()
    {
        // On success, setItem is run again with the model's item so the controls show the stored
        // values and the current tab stays selected.
        boolean success = m_itemModel.updateItem( m_errorHandler );
        if( success )
        {
            setItem( m_itemModel.getItem() );
        }
        return success;
    }
    
    /**
     * Reverts the item in the item editor and its components back
     * to its stored values. 
     */
	public void reset()
    {
        m_itemModel.resetItem();
    }

    /**
     * Indicates whether a given item is editable.
     * An item cannot be edited if the item does not have
     * layout information.
     * Note that you must create an item editor instance before
     * calling this method.
     * 
     * @param item The item which will be tested if it can be edited; typically
     * this will be used to test an item before calling setItem.
     */
    public boolean canEditItem( Item item )
    {
        return m_itemModel.isValidLayoutInfoAvailable( item );
    }

    /**
     * @param type The type to set.
     */
    public void setTypeAtt( String type )
    {
        m_typeAtt = type;
    }
    /**
     * @param name The name to set.
     */
    public void setNameAtt( String name )
    {
        m_nameAtt = name;
    }
    /**
     * @param value The width to set.
     */
    public void setWidthAtt( int value )
    {
        m_widthAtt = value;
    }
    /**
     * @param value The height to set.
     */
    public void setHeightAtt( int value )
    {
        m_heightAtt = value;
    }
    /**
     * Sizing is not supported; the value is ignored.
     * @param val The sizable to set.
     */
    public void setSizableAtt( boolean val )
    {
    }
    /**
     * @param val The caption to set.
     */
    public void setCaptionAtt( String val )
    {
        m_elementTitle = val;
    }

    /**
     * Refreshes the users.
     * @param item The item used to refresh the users.
     */
    private void refreshUsers( Item item )
    {
        item.getServer().refreshUsers();
    }
    /* (non-Javadoc)
     * @see com.borland.cylavan.gui.model.ItemModelListener#propertyChanged(com.borland.cylavan.impl.Property, java.lang.Object)
     */
    public void propertyChanged( Property prop, Object value )
    {
        // Model notifications are ignored while no pane is loaded.
        if( m_tabPanel != null )
            m_tabPanel.updateProperty(prop, value);
    }
    /* (non-Javadoc)
     * @see com.borland.cylavan.gui.model.ItemModelListener#limitValues(com.borland.cylavan.impl.Property, java.lang.Object[])
     */
    public void limitValues( Property prop, Object[] values )
    {
        if( m_tabPanel != null )
            m_tabPanel.limitValues( prop, values );
    }
    /* (non-Javadoc)
     * @see com.borland.cylavan.gui.model.ItemModelListener#enableProperty(com.borland.cylavan.impl.Property, boolean)
     */
    public void enableProperty( Property prop, boolean enable )
    {
        if( m_tabPanel != null )
        {
            // Not implemented at this time
        }
    }
    
    /**
     * This class routes value changes from the pane's controls back into the item model.
     */
    private class WorkAction implements CustomControlAction
    {
        public WorkAction()
        {
            // Do nothing
        }
        /**
         * Passes the changed value on to the item model.
         */
        public void propertyChanged( Property prop, Object value ) 
        {
        	m_itemModel.setPropertyValue( prop, value );
        }
    }
	
}
