/*
 * Edits one item through a tabbed form built from the item's layout information, which an
 * ItemModel holds. _setItem loads the item into the model, which returns the form's ElementInfo.
 * loadTabbedPane then discards any old pane and builds a new CustomTabbedPane, feeding it the
 * form's single property sheet and the item's current values. Edits flow both ways: changes made
 * in the pane's controls reach the model through WorkAction, and model-side changes reach the pane
 * through the ItemModelListener callbacks. Either kind of change turns on enableReset, and apply
 * and reset both end by reloading the item, which rebuilds the pane.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IItemEditor;
import com.borland.cylavan.gui.model.ItemModel;
import com.borland.cylavan.gui.model.ItemModelListener;
import com.borland.cylavan.gui.model.customlayout.ElementInfo;
import com.borland.cylavan.gui.model.customlayout.ElementInfoConverter;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.customlayout.CustomControlAction;
import com.borland.cylavan.gui.swing.customlayout.CustomTabbedPane;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * CustomItemEditor is an editor panel that shows an item's properties
 * in a custom layout. It supports viewing and updating item properties
 * through a tabbed panel built from the item's layout information.
 */
public class CustomItemEditor  extends JPanel implements ItemModelListener, IItemEditor
{
	private static final long serialVersionUID = 1L;

	private static final String EMPTY = "";

	/**
	 * Created in the constructor with this panel registered as its listener; it holds the current
	 * item, its edited values and the read-only flag.
	 */
	private ItemModel m_itemModel;
    private CustomTabbedPane m_tabPanel = null;
    /**
     * Form layout the model returned for the current item; null means no pane is shown.
     */
    private ElementInfo m_currentInfo = null;
    /**
     * Caption taken from the form's attributes and returned by getItemText for any item.
     */
    private String m_elementTitle = EMPTY;

    /**
     * Shared handler used by apply and doUpdateOfValues; _setItem creates a fresh handler for each
     * call instead.
     */
    private ErrorHandlerImpl m_errorHandler = null;
    
    /**
     * Set whenever a property changes from either side, and cleared only by reset.
     */
    private boolean m_enableReset = false;

    private boolean m_bFirstUpdate = true;

    public CustomItemEditor()
    {
    	setLayout(new BorderLayout());
        m_itemModel = new ItemModel();
        m_itemModel.addItemModelListener(this);
        m_errorHandler = new ErrorHandlerImpl(this);
    }

    public void put(String key, String value)
    {
        try
        {

            // Each known key goes to its attribute setter. Width and Height are parsed as
            // integers, Sizable is true only for the exact value Yes, and unknown keys are
            // ignored. Any exception, such as one from a non-numeric width, is caught, and that
            // key is skipped.
            if (key.equals("Name"))
                setNameAtt(value);
            else if (key.equals("Type"))
                setTypeAtt(value);
            else if (key.equals("Width"))
                setWidthAtt(Integer.parseInt(value));
            else if (key.equals("Height"))
                setHeightAtt(Integer.parseInt(value));
            else if (key.equals("Sizable"))
            {
                if (value.equals("Yes"))
                    setSizableAtt(true);
                else
                    setSizableAtt(false);
            }
            else if (key.equals("Caption"))
                setCaptionAtt(value);
        }
        catch(Exception e)
        {
        }
    }

    protected String getItemText(Item item)
    {
        return m_elementTitle;
    }

    private void loadTabbedPane()
    {
        // With no layout, any existing pane is removed together with its model bindings, leaving
        // the editor empty.
        if (m_currentInfo == null)
        {
            if (m_tabPanel != null)
                this.remove(m_tabPanel);
            m_itemModel.removeAllItemBindings();
            m_tabPanel = null;
            return;
        }

        if (m_tabPanel != null)
        {
            this.remove(m_tabPanel);
            m_itemModel.removeAllItemBindings();
            m_tabPanel = null;
        }

        // The new pane is built only after the old one is gone, and loadElementInfo must follow
        // its creation because it passes the property sheet on to m_tabPanel.
        ViewMember current = m_itemModel.getItem();

		//create a custom tabbed pane for this to process the element
        m_tabPanel = new CustomTabbedPane(current,this.m_itemModel);

		//pass the custom tabbed pane the top level element info
        loadElementInfo(m_currentInfo);
		//set its current values
        m_tabPanel.setControlValues(current, true);
		m_tabPanel.addCustomActions(new WorkAction());
        m_itemModel.initializeProperties();        
        this.add(m_tabPanel, BorderLayout.CENTER);
        
    }

    public void loadElementInfo(ElementInfo elementInfo)
    {
        // Allow only one form.
        if (elementInfo.getType() != ElementInfo.ElementType.FORM)
            return;

        Object value;

        // Only form elements are processed; each attribute that is present is passed to put as
        // text, with Sizable first converted to layout form by ElementInfoConverter.
        value = elementInfo.getAttribute(ElementInfo.ElementAttribute.NAME);
        if (value != null)
            put("Name", value.toString());
        
        value = elementInfo.getAttribute(ElementInfo.ElementAttribute.WIDTH);
        if (value != null)
            put("Width", value.toString());
        
        value = elementInfo.getAttribute(ElementInfo.ElementAttribute.HEIGHT);
        if(value != null)
            put("Height", value.toString());
        
        value = elementInfo.getAttribute(ElementInfo.ElementAttribute.SIZABLE);
        if(value != null)
            put("Sizable", ElementInfoConverter.getUtil().toLayoutAttribute(value.toString()));
        
        value = elementInfo.getAttribute(ElementInfo.ElementAttribute.CAPTION);
        if(value != null)
            put("Caption", value.toString());
        
        // Example: a form with two child elements, or with one child that is not a property sheet,
        // keeps its attributes but loads nothing into the pane.
        ElementInfo[] children = elementInfo.getChildElements();

        // there should be only one propertysheet
        if (children.length != 1)
            return;
        if (children[0].getType() != ElementInfo.ElementType.PROPERTYSHEET)
            return;

        if (m_tabPanel instanceof CustomTabbedPane)
        {
            m_tabPanel.loadElementInfo(children[0]);
        }

    }

    public void setItem(ViewMember item)
    {
    	_setItem(item, false, false);
    }

    public void setItem(ViewMember item, boolean readOnly)
    {
    	_setItem(item, readOnly, true);
    }    
	
    private void _setItem(ViewMember item, boolean readOnly, boolean useReadOnly)
    {
        ErrorHandlerImpl handle = new ErrorHandlerImpl(this);

        try
        {
            // Make sure we have fresh User info.
            if (item != null)
            {
                // Users are refreshed on the item's server only when that server differs from the
                // server of the model's current item.
                if ( !m_itemModel.isFromSameServer(item) )
                {
                    refreshUsers(item);
                }
            }
            
            // The one-argument setItem passes null here instead of a read-only value.
            m_currentInfo = m_itemModel.setItem(item, handle, useReadOnly ? new Boolean(readOnly) : null);
        }
        catch (Exception exc)
        {
			// A failure is reported through the handler; the pane is still rebuilt below from the
			// previous m_currentInfo, since the assignment did not complete.
			handle.handleError(null, null, exc, null, null, 0, 0, 1);
        }

        // The selected tab's title is saved before the rebuild and used afterwards to reselect the
        // tab with the same title; if no such tab exists, the new pane keeps its default
        // selection.
        String tabTitle = null;
    	if (m_tabPanel != null)
    	{    	
            JTabbedPane jtp = m_tabPanel.getJTabbedPane();    		
        	if (jtp!=null)
        	{
        		int tabSelection = jtp.getSelectedIndex();
        		tabTitle = jtp.getTitleAt(tabSelection);
        	}
    	}
        loadTabbedPane();

    	if ( (tabTitle!=null) && (m_tabPanel != null) )
    	{    	
            JTabbedPane jtp = m_tabPanel.getJTabbedPane();    		
        	if (jtp!=null)
        	{
        		int index = jtp.indexOfTab(tabTitle);
        		if (index != -1)
        			jtp.setSelectedIndex(index);
        	}
    	}
    	
        this.revalidate();    	
        this.repaint();
    }
    
    public ViewMember getItem()
    {
        return m_itemModel.getItem();
    }

    public ItemModel getItemModel()
    {
        return m_itemModel;
    }

    public boolean isDirty()
    {
        return m_itemModel.isItemDirty();
    }

    public boolean enableReset()
    {
        return m_enableReset;
    }

    public void setReadOnly(boolean value)
    {
        m_itemModel.setReadOnly(value);
    }

    public boolean isReadOnly()
    {
        return m_itemModel.isReadOnly();
    }

    public boolean apply()
    {
        // On success, the item is reloaded from the model, which rebuilds the pane with the stored
        // values.
        boolean success = m_itemModel.updateItem(m_errorHandler);

        if (success)
        {
            setItem(m_itemModel.getItem());
        }

        return success;
    }

    public boolean getSupportsUpdateOfValues()
    {
        return true;
    }

    public boolean doUpdateOfValues(ViewMember item)
    {
        return m_itemModel.doUpdateOfValuesIntoItem(item, m_errorHandler);
    }

    public void reset()
    {
        // The model's values are reverted first, then the item is reloaded to rebuild the pane,
        // and only after that is enableReset cleared.
        m_itemModel.resetItem();
        this.setItem(this.getItem());
        m_enableReset = false;
    }

    public boolean canEditItem(ViewMember item)
    {
        return m_itemModel.isValidLayoutInfoAvailable(item);
    }

    public void setTypeAtt(String type)
    {
    }

    public void setNameAtt(String name)
    {
    }

    public void setWidthAtt(int value)
    {
    }

    public void setHeightAtt(int value)
    {
    }

    public void setSizableAtt(boolean val)
    {
    }

    public void setCaptionAtt(String val)
    {
        m_elementTitle = val;
    }
    
    private void refreshUsers(ViewMember item) 
    {
    	item.getServer().refreshUsers();
	}

    ///////////////////////////////////////////////////
    //ItemModelListener impl

    public void propertyChanged(Property prop, Object value)
    {
        // Model changes that arrive while no pane exists are dropped and do not enable reset.
        if (m_tabPanel != null)
        {
            m_tabPanel.updateProperty(prop, value);
            m_enableReset = true;
        }
    }

    public void limitValues(Property prop, Object[] values)
    {
        if (m_tabPanel != null)
            m_tabPanel.limitValues(prop, values);
    }

    public void enableProperty(Property prop, boolean enable)
    {
        if (m_tabPanel != null)
        {
        }
    }



     /**
     * WorkAction implements CustomControlAction
     * so that we can listen for any property changes within the panel.
     * Each change is set into the ItemModel and enables reset.
     */
    private class WorkAction implements CustomControlAction
    {
        public WorkAction()
        {
        }

        public void propertyChanged(Property prop, Object value)
        {
               m_itemModel.setPropertyValue(prop, value);
               m_enableReset = true;
        }
    }

    public JComponent getComponent()
    {
        return this;
    }

    public void setErrorHandler(ErrorHandler handler)
    {
    }

    public void paint (Graphics g)
    {
        if (m_bFirstUpdate==true)
        {
            m_bFirstUpdate=false;
            // The focus request is deferred with invokeLater so it runs after this paint finishes,
            // and it happens only once per editor because the flag is cleared first.
            javax.swing.SwingUtilities.invokeLater(
                new Runnable()
                {
                  public void run() {
                      // No tabbed pane exists when the item has no layout info
                      if (m_tabPanel != null && m_tabPanel.getJTabbedPane() != null)
                          m_tabPanel.getJTabbedPane().requestFocus();
                  }
                });
        }
        super.paint(g);
    }
}
