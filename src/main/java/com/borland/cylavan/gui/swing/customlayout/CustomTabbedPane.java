package com.borland.cylavan.gui.swing.customlayout;

import com.borland.cylavan.gui.model.ItemModel;
import com.borland.cylavan.gui.model.customlayout.ElementInfo;
import com.borland.cylavan.gui.model.customlayout.ElementInfoConverter;
import com.borland.cylavan.gui.util.ObjectList;
import com.cylavan.Property;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Panel wrapping a JTabbedPane with one CustomPage per property-page child. Value, update, limit
 * and action calls are passed on to every page in order.
 */
public class CustomTabbedPane extends JPanel 
{
	private static final long serialVersionUID = 1L;
	private static final String EMPTY = "";
	
	// The JTabbedPane object 
	private JTabbedPane m_pane = null;

	// The item associated with this tabbed PropertyPage
	private ViewMember  m_item = null;
	
	// List of tabs on this tabbed pane
	private ObjectList  m_tabs = new ObjectList();

	// The item model, passed on to each page
	private ItemModel m_itemModel = null;
	
	/**
	 * Constructor
	 * 
	 * @param item - the item associated with this tabbed PropertyPage
	 * @param model - the item model
	 */
	public CustomTabbedPane(ViewMember item, ItemModel model)
	{
		// Set the item 
		m_item = item;
		m_itemModel = model;
		
		// Set the layout for this panel
		setLayout(new BorderLayout());
		
		// Create the JTabbedPane
		m_pane = new JTabbedPane();

		add(m_pane, BorderLayout.CENTER);
	}
	
	/**
	 * Gets the JTabbedPane for adding tabs and whatever.
	 * 
	 * @return The JTabbedPane object
	 */
	public JTabbedPane getJTabbedPane()
	{
		return m_pane;
	}
	
	/**
	 * Generic attribute setter
	 */
    public void put(String key, String value)
    {
        // Find the right method to call...
        try
        {
        	// Non-numeric sizes or positions, and any other exception, are swallowed, so that
        	// attribute is just skipped. Unknown keys are ignored.
        	if (key.equals("X Position"))
        	{
                setXPositionAtt(Integer.parseInt(value));
        	}
        	else if (key.equals("Y Position"))
        	{
                setYPositionAtt(Integer.parseInt(value));
        	}
        	else if (key.equals("Width"))
        	{
        		setWidthAtt(Integer.parseInt(value));
        	}
        	else if (key.equals("Height"))
        	{
        		setHeightAtt(Integer.parseInt(value));
        	}
        	else if (key.equals("Label Position"))
        	{
        		setPositionAtt(value);
        	}
        }
        catch (Exception e) {}
    }
   
	public void loadElementInfo(ElementInfo elementInfo) 
	{
		// Get the x position 
		Object att = elementInfo.getAttribute(ElementInfo.ElementAttribute.LEFT);
		if (att != null)
		{
			put("X Position", att.toString());
		}
		
		// Get the y position 
		att = elementInfo.getAttribute(ElementInfo.ElementAttribute.TOP);
		if (att != null)
		{
			put("Y Position", att.toString());
		}
		
		// Get the width 
		att = elementInfo.getAttribute(ElementInfo.ElementAttribute.WIDTH);
		if (att != null)
		{
			put("Width", att.toString());
		}
		
		// Get the height
		att = elementInfo.getAttribute(ElementInfo.ElementAttribute.HEIGHT);
		if (att != null)
		{
			put("Height", att.toString());
		}
		
		// Get the position
		att = elementInfo.getAttribute(ElementInfo.ElementAttribute.POSITION);
		if (att != null)
		{
			// The position is converted to layout wording first, so setPositionAtt sees values
			// such as "Above", "Below" or "Right".
			put("Label Position", ElementInfoConverter.getUtil().toLayoutAttribute(att.toString()));
		}
		
		// Pages are created after the pane geometry is applied.
		addChildren(elementInfo);
	}
	
	/**
	 * Creates all children property pages for this tabbed panel
	 *
	 */
	protected void addChildren(ElementInfo panelInfo)
	{
		ElementInfo[] childElements = panelInfo.getChildElements();
		
		if (childElements == null)
			return;

		// Walk the array of child elements and create a CustomPage for each child
		for(int i=0;i<childElements.length;i++)
		{
			if (childElements[i].getType() == ElementInfo.ElementType.PROPERTYPAGE)
			{
				// i counts all child elements. It equals the tab index only when every earlier
				// child is a property page.
				CustomPage page = new CustomPage(m_item, m_pane, i, m_itemModel);
				
				// Check for a label
				Object label = childElements[i].getAttribute(ElementInfo.ElementAttribute.CAPTION);

				if (label != null)
				{
					m_pane.addTab(label.toString(), page);
				}
				else
				{
					// A page with no caption gets a tab with an empty title.
					m_pane.addTab(EMPTY, page);
				}
				
				// Add the page to our List 
				m_tabs.add(page);
		       
		        // Load the kids for this tab 
				page.loadElementInfo(childElements[i]);
			}
		}
	}

    /**
     * Each position setter keeps the other coordinate. Layout units become pixels through
     * LayoutConversionUtility.
     */
    public void setXPositionAtt(int value)
    {
    	int Y = m_pane.getY();
    	int X = LayoutConversionUtility.getUtil().toXPixels(value);
    	m_pane.setLocation(X, Y);
    }
    
    public void setYPositionAtt(int value)
    {
    	int X = m_pane.getX();
    	int Y = LayoutConversionUtility.getUtil().toYPixels(value);
    	m_pane.setLocation(X, Y);
    }
    
    public void setWidthAtt(int value)
    {
    	// Width keeps the current preferred height, and the height setter keeps the width, so
    	// Width and Height can arrive in either order.
    	int h = m_pane.getPreferredSize().height;
    	int w = LayoutConversionUtility.getUtil().toXPixels(value);
    	
    	m_pane.setPreferredSize(new Dimension(w, h));
    }

    public void setHeightAtt(int value)
    {
    	int w = m_pane.getPreferredSize().width;
    	int h = LayoutConversionUtility.getUtil().toYPixels(value);
    	
    	m_pane.setPreferredSize(new Dimension(w, h));
    }

    public void setPositionAtt(String value)
	{
    	String position = value;

    	// "Above" and "Top" both mean top. Any unrecognised value puts the tabs on the left.
    	if (position.equals("Right"))
    		m_pane.setTabPlacement(JTabbedPane.RIGHT);
        else if (position.equals("Above") || position.equals("Top"))
        	m_pane.setTabPlacement(JTabbedPane.TOP);
        else if (position.equals("Below"))
    		m_pane.setTabPlacement(JTabbedPane.BOTTOM);
    	else 
    		m_pane.setTabPlacement(JTabbedPane.LEFT);
	 
	}

    /**
     * Populates all the controls this dialog using the specified item
     * 
     * @param item - the item containing the data for controls
     * @param init - indicates whether this method is being called for initial control population
     */
    public void setControlValues(ViewMember item, boolean init)
    {
    	for(int i=0;i<m_tabs.size();i++)
    	{
    		CustomPage tab = (CustomPage) m_tabs.get(i);
    		
    		tab.setControlValues(item, init);
    	}
    }
    
    /**
     * Updates the underlying object with data in the View
     * 
     * @param item 
     * @param doChange
     * @return boolean
     */
    public boolean doUpdateOfValues(ViewMember item, boolean doChange)
    {
    	// True if any page reports a change. There is no early exit, so every page still receives
    	// doChange.
    	boolean result = false;
    	
    	for(int i=0;i<m_tabs.size();i++)
    	{
    		CustomPage tab = (CustomPage) m_tabs.get(i);
    		
    		boolean cnt = tab.doUpdateOfValues(item, doChange);
    		
    		if (cnt)
    			result = cnt;
    	}
    	
    	return result;
    }

 
 	/**
 	 * Updates the given Property control by setting its value
 	 * 
 	 * @param p Property
 	 * @param value Object
 	 */
 	public void updateProperty(Property p, Object value) 
 	{
 
    	for(int i=0;i<m_tabs.size();i++)
    	{
    		CustomPage tab = (CustomPage) m_tabs.get(i);
    		
    		// Passes the member given at construction, not a caller-supplied one.
    		tab.updateProperty(m_item, p, value);
    	}
 	}
 
 	/**
 	 * Enables/disables any UI elements based on limited values
 	 * 
 	 * @param p Property
 	 * @param value Object[]
 	 */
 	public void limitValues(Property p, Object[] value) 
 	{
 		
    	for(int i=0;i<m_tabs.size();i++)
    	{
    		CustomPage tab = (CustomPage) m_tabs.get(i);
    		
    		tab.limitValues(m_item, p, value);
    	}
 	}
    public void addCustomActions(CustomControlAction action)
    {
    	// Let all of the children control define workflow actions
		for( int i=0; i<m_tabs.size(); i++)
		{
			CustomPage page = (CustomPage) m_tabs.get(i);
		
			page.addCustomActions(action);
		}
	}

}
