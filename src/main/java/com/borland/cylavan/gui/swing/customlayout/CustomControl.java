package com.borland.cylavan.gui.swing.customlayout;

import com.borland.cylavan.gui.model.ItemBinding;
import com.borland.cylavan.gui.model.customlayout.ElementInfo;
import com.borland.cylavan.gui.model.customlayout.ElementInfoConverter;
import com.cylavan.ViewMember;

import javax.swing.JComponent;

/**
 * Base class for the custom layout controls. It is subclassed for each of the
 * different control types.
 * 
 */
public abstract class CustomControl implements ItemBinding
{
	/**
	 * An empty property name means the control is not bound to any property, as tested in
	 * isPropertyControl().
	 */
	private static final String EMPTY = "";

	// general controls attributes
	protected JComponent m_component;
	protected String m_name = EMPTY;
	protected String m_propertyName = EMPTY;
	protected String m_autoMove = "None";
	protected String m_autoSize = "None";
	protected int m_tabIndex = 0;

	// used to access RTD custom panel event and then user marked this control as a property control
	protected CustomControlAction m_workflowListener = null;
	
	
	/**
	 * Update this control's value with the new value.
	 */
	abstract public void setControlValue(final ViewMember item, boolean init);

	/**
	 * Set the value of the control that is set by the user. Any error checking
	 * should be done before this method is called.
	 */
	abstract public boolean doUpdateOfValue(ViewMember item, boolean doChange);

	/**
	 * This will update only the displayed value of this control. It will
	 * <u>not</u> change the underlying object, nor will it create the values to
	 * be listed in this control's drop-down list (if applicable). It will only
	 * change what displays when not dropped down (again, if applicable).
	 */
	public void updateControlValue(ViewMember item, Object value)
	{
	}

	/**
	 * The RTD panel will call this method to add an event listener. This allow
	 * the RTD panel to be notified of any changes made to the controls that
	 * have property values
	 * 
	 * @param listener
	 *            the event listener that is defined in the RTD panel.
	 */
	public void addControlAction(CustomControlAction listener)
	{
		m_workflowListener = listener;
	}

	/*
	 * verify the user input
	 * 
	 * @return false if input is invalid
	 */
	public boolean verifyInput()
	{
		return true;
	}

	/**
	 * This will set the actual component that will be displayed by the
	 * container.
	 */
	public void setComponent(JComponent comp)
	{
		m_component = comp;
	}

	/**
	 * This will return the component that is actually put in the custom
	 * container.
	 */
	public JComponent getComponent()
	{
		return m_component;
	}

	/**
	 * This will return if the control is connected to a property or not.
	 */
	public boolean isPropertyControl()
	{
		return getPropertyAtt().equals(EMPTY) ? false : true;
	}

	/**
	 * This will return the name of the property that this control represents.
	 * If there's no property, it will return EMPTY;
	 */
	public String getPropertyAtt()
	{
		return m_propertyName;
	}

	/**
	 * This method will store the value associated with this key. It will parse
	 * through and limit the keys to valid ones and store the value appropriately.
	 */
	public void put(String key, String value)
	{
		// Any exception thrown while parsing or applying a value is swallowed, so a non-numeric
		// size or a setter failure leaves that attribute unchanged. Keys with no match are
		// ignored.
		try
		{
			// general attributes
			if (key.equals("Name"))
				setNameAtt(value);
			else if (key.equals("Type"))
				setTypeAtt(value);
			else if (key.equals("Label"))
				setLabelAtt(value);
			else if (key.equals("Label Position"))
			{
				setLabelPositionAtt(value);
			}
			else if (key.equals("Hidden"))
				setHiddenAtt(value.equals("Yes"));
			else if (key.equals("Disabled"))
				setDisabledAtt(value.equals("Yes"));
			else if (key.equals("Auto Move"))
				setAutoMoveAtt(value);
			else if (key.equals("Auto Size"))
				setAutoSizeAtt(value);
			else if (key.equals("X Position"))
				setXPositionAtt(Integer.parseInt(value));
			else if (key.equals("Y Position"))
				setYPositionAtt(Integer.parseInt(value));
			else if (key.equals("Width"))
				setWidthAtt(Integer.parseInt(value));
			else if (key.equals("Height"))
				setHeightAtt(Integer.parseInt(value));

			else if (key.equals("Info-Tip"))
				setInfoTipAtt(value);
			else if (key.equals("Date/Time"))
				setDateTimeAtt(value);
			else if (key.equals("Sizable"))
				setSizableAtt(value.equals("Yes"));
			else if (key.equals("Caption"))
				setCaptionAtt(value);
			else if (key.equals("Property"))
				setPropertyAtt(value);
			else if (key.equals("Button Type"))
				setButtonTypeAtt(value);
			else if (key.equals("Tab Index"))
				setTabIndexAtt(Integer.parseInt(value));
			else if (key.equals("Multi-line"))
				setMultiLineAtt(value.equals("Yes"));
			else if (key.equals("Access Key"))
				setAccessKeyAtt(value);
			else if (key.equals("Checked State"))
				setCheckedAtt(value);
			else if (key.equals("Unchecked State"))
				setUncheckedAtt(value);
			else if (key.equals("Text-align"))
				setTextAlignAtt(value);
			else if (key.equals("Height Extended"))
				setHeightExAtt(Integer.parseInt(value));
			else if (key.equals("Sort"))
				setSortAtt(value);
			else if (key.equals("Win32 Group"))
				setWin32GroupAtt(value.equals("Yes"));
			else if (key.equals("Horizontal Alignment"))
				setHAlignAtt(value);
			else if (key.equals("Vertical Alignment"))
				setVAlignAtt(value);
			else if (key.equals("Border"))
				setBorderAtt(value);
			else if (key.equals("Rows"))
				setRowsAtt(Integer.parseInt(value));
			else if (key.equals("Columns"))
				setColumnsAtt(Integer.parseInt(value));
			else if (key.equals("Control"))
				setControlAtt(value);
			else if (key.equals("Length Property"))
				setLengthPropertyAtt(value);
			else if (key.equals("Value"))
				setValueAtt(value);
		}
		catch (Exception e)
		{
		}
	}

	// General Attributes
	/**
	 * This method will set the name of the control, stored in
	 * {@link CustomControl#m_name m_name}.
	 */
	protected void setNameAtt(String name)
	{
		m_name = name;
	}

	/**
	 * This method will get the name of the control, stored in
	 * {@link CustomControl#m_name m_name}.
	 */
	public String getNameAtt()
	{
		return m_name;
	}

	/**
	 * This method will set the 'Type' attribute. It is not used in a general
	 * sense, but rather in specific implementations.
	 */
	@SuppressWarnings("unused")
	protected void setTypeAtt(Object type)
	{
	}

	/**
	 * This is to disable this control. It will disable the component that is
	 * associated with this control.
	 */
	protected void setDisabledAtt(boolean val)
	{
		// This needs m_component to be set before attributes are applied; if it is not, the
		// exception is swallowed by put and the attribute is dropped.
		m_component.setEnabled(!val);
	}

	/**
	 * This will set m_autoMove to val.
	 */
	protected void setAutoMoveAtt(String val)
	{
		m_autoMove = val;
	}

	/**
	 * This will set m_autoSize to val.
	 */
	protected void setAutoSizeAtt(String val)
	{
		m_autoSize = val;
	}

	/**
	 * This will set the location of the control to x,Y. Note that only the X
	 * part of the location is being modified.
	 */
	protected void setXPositionAtt(int val)
	{
		// keep the current Y location
		final int pos = m_component.getY();
		// The attribute value is converted to pixels before use, and the current Y is kept so that
		// X and Y can arrive in either order.
		final int pixels = LayoutConversionUtility.getUtil().toXPixels(val);
		m_component.setLocation(pixels, pos);
	}

	/**
	 * This will set the location of the control to X,y. Note that only the Y
	 * part of the location is being modified.
	 */
	protected void setYPositionAtt(int val)
	{
		// keep the current X location
		final int pos = m_component.getX();
		// Converted to pixels, keeping the current X so that the two position keys are independent
		// of each other.
		final int pixels = LayoutConversionUtility.getUtil().toYPixels(val);
		m_component.setLocation(pos, pixels);
	}

	/**
	 * This will set the width of the control to val.
	 */
	protected void setWidthAtt(int val)
	{
		// Only the width changes; the current height is kept, so Width and Height can be applied
		// in either order.
		final int height = m_component.getHeight();
		final int pixels = LayoutConversionUtility.getUtil().toXPixels(val);
		m_component.setSize(pixels, height);
	}

	/**
	 * This will set the height of the control to val.
	 */
	protected void setHeightAtt(int val)
	{
		// Only the height changes; the current width is kept.
		final int width = m_component.getWidth();
		final int pixels = LayoutConversionUtility.getUtil().toYPixels(val);
		m_component.setSize(width, pixels);
	}

	/**
	 * This will set the tool tip text of the control to val.
	 */
	protected void setInfoTipAtt(String val)
	{
		m_component.setToolTipText(val);
	}

	/**
	 * This will set the tab index of the component to val.
	 */
	protected void setTabIndexAtt(int val)
	{
		m_tabIndex = val;
	}

	/**
	 * This will return this component's tab index
	 */
	public int getTabIndexAtt()
	{
		return m_tabIndex;
	}

	/**
	 * This will set aspects of the control to display the value of the given
	 * property, val.
	 */
	protected void setPropertyAtt(String val)
	{
		m_propertyName = val;
	}

	/**
	 * Sets the control's 'Label' attribute. Base Control class does nothing
	 * with this attribute.
	 */
	protected void setLabelAtt(String label)
	{
	}

	/**
	 * Sets the control label position.
	 */
	protected void setLabelPositionAtt(@SuppressWarnings("unused")
	Object pos)
	{
	}

	/**
	 * Sets if a control visible.
	 * Base Control class does nothing with this attribute
	 */
	protected void setHiddenAtt(@SuppressWarnings("unused")
	boolean val)
	{
	}

	/**
	 * This method will set the 'DateTime' attribute. It is not used in a
	 * general sense, but rather in specific implementations.
	 */
	protected void setDateTimeAtt(@SuppressWarnings("unused")
	Object val)
	{
	}

	/**
	 * This method will set the 'Sizable' attribute. It is not used in a general
	 * sense, but rather in specific implementations.
	 */
	protected void setSizableAtt(@SuppressWarnings("unused")
	boolean val)
	{
	}

	/**
	 * This method will set the 'Caption' attribute. It is not used in a general
	 * sense, but rather in specific implementations.
	 */
	protected void setCaptionAtt(@SuppressWarnings("unused")
	String val)
	{
	}

	/**
	 * This method will set the 'Button Type' attribute. It is not used in a
	 * general sense, but rather in specific implementations.
	 */
	protected void setButtonTypeAtt(@SuppressWarnings("unused")
	Object val)
	{
	}

	/**
	 * This method will set the 'Multi-line' attribute. It is not used in a
	 * general sense, but rather in specific implementations.
	 */
	protected void setMultiLineAtt(@SuppressWarnings("unused")
	boolean val)
	{
	}

	/**
	 * This method will set the 'Access Key' attribute. It is not used in a
	 * general sense, but rather in specific implementations.
	 */
	protected void setAccessKeyAtt(@SuppressWarnings("unused")
	Object val)
	{
	}

	/**
	 * This method will set the 'Checked State' attribute. It is not used in a
	 * general sense, but rather in specific implementations.
	 */
	protected void setCheckedAtt(@SuppressWarnings("unused")
	Object val)
	{
	}

	/**
	 * This method will set the 'Unchecked State' attribute. It is not used in a
	 * general sense, but rather in specific implementations.
	 */
	protected void setUncheckedAtt(@SuppressWarnings("unused")
	Object val)
	{
	}

	/**
	 * This method will set the 'Text-align' attribute. It is not used in a
	 * general sense, but rather in specific implementations.
	 */
	protected void setTextAlignAtt(@SuppressWarnings("unused")
	Object val)
	{
	}

	/**
	 * This method will set the 'Height Extended' attribute. It is not used in a
	 * general sense, but rather in specific implementations.
	 */
	protected void setHeightExAtt(@SuppressWarnings("unused")
	int val)
	{
	}

	/**
	 * This method will set the 'Sort' attribute. It is not used in a general
	 * sense, but rather in specific implementations.
	 */
	protected void setSortAtt(@SuppressWarnings("unused")
	Object val)
	{
	}

	/**
	 * This method will set the 'Win32 Group' attribute. It is not used in a
	 * general sense, but rather in specific implementations.
	 */
	protected void setWin32GroupAtt(@SuppressWarnings("unused")
	boolean val)
	{
	}

	/**
	 * This method will set the 'Horizontal Alignment' attribute. It is not used in a
	 * general sense, but rather in specific implementations.
	 */
	protected void setHAlignAtt(@SuppressWarnings("unused")
	String val)
	{
	}

	/**
	 * This method will set the 'Vertical Alignment' attribute. It is not used in a
	 * general sense, but rather in specific implementations.
	 */
	protected void setVAlignAtt(@SuppressWarnings("unused")
	String val)
	{
	}

	/**
	 * This method will set the 'Border' attribute. It is not used in a general
	 * sense, but rather in specific implementations.
	 */
	protected void setBorderAtt(@SuppressWarnings("unused")
	String val)
	{
	}

	/**
	 * This method will set the 'Rows' attribute. It is not used in a general
	 * sense, but rather in specific implementations.
	 */
	protected void setRowsAtt(@SuppressWarnings("unused")
	int val)
	{
	}

	/**
	 * This method will set the 'Columns' attribute. It is not used in a general
	 * sense, but rather in specific implementations.
	 */
	protected void setColumnsAtt(@SuppressWarnings("unused")
	int val)
	{
	}

	/**
	 * This method will set the 'Control' attribute. It is not used in a general
	 * sense, but rather in specific implementations.
	 */
	protected void setControlAtt(@SuppressWarnings("unused")
	Object val)
	{
	}

	/**
	 * This method will set the 'Length Property' attribute. It is not used in a
	 * general sense, but rather in specific implementations.
	 */
	protected void setLengthPropertyAtt(@SuppressWarnings("unused")
	String val)
	{
	}

	/**
	 * This method will set the 'Value' attribute. It is not used in a general
	 * sense, but rather in specific implementations.
	 */
	protected void setValueAtt(@SuppressWarnings("unused")
	String val)
	{
	}

	/**
	 * Maps ElementInfo.ElementAttributes to attributes in the layout xml.
	 * For example: LEFT maps to X Position, TOP maps to Y Position.
	 *
	 */
	private static class elementToLayout
	{
		private ElementInfo.ElementAttribute m_elementAttribute;
		private String m_layoutAttribute; // key to control class put(String, String) method
		public elementToLayout(ElementInfo.ElementAttribute elementAttribute, String layoutAttribute)
		{
			m_elementAttribute = elementAttribute;
			m_layoutAttribute = layoutAttribute;
		}
	}
	
	/**
	 * The size must match the number of entries filled in below; an empty slot would cause a
	 * NullPointerException in loadElementInfo.
	 */
	private final static elementToLayout[] m_elementToLayoutTable = new elementToLayout[31];
	private final static void populateElementToLayoutTable()
	{
		m_elementToLayoutTable[0] = new elementToLayout(ElementInfo.ElementAttribute.AUTO_MOVE,"Auto Move"); 
		m_elementToLayoutTable[1] = new elementToLayout(ElementInfo.ElementAttribute.AUTO_SIZE,"Auto Size"); 
		m_elementToLayoutTable[2] = new elementToLayout(ElementInfo.ElementAttribute.ACCESSKEY,"Access Key");
		m_elementToLayoutTable[3] = new elementToLayout(ElementInfo.ElementAttribute.BORDER,"Border");
		m_elementToLayoutTable[4] = new elementToLayout(ElementInfo.ElementAttribute.CAPTION,"Caption");
		m_elementToLayoutTable[5] = new elementToLayout(ElementInfo.ElementAttribute.CHECKED,"Checked State");
		m_elementToLayoutTable[6] = new elementToLayout(ElementInfo.ElementAttribute.COLUMNS,"Columns");
		m_elementToLayoutTable[7] = new elementToLayout(ElementInfo.ElementAttribute.CONTROL,"Control");		
		m_elementToLayoutTable[8] = new elementToLayout(ElementInfo.ElementAttribute.H_ALIGN,"Horizontal Alignment");
		m_elementToLayoutTable[9] = new elementToLayout(ElementInfo.ElementAttribute.HEIGHT,"Height");
		m_elementToLayoutTable[10] = new elementToLayout(ElementInfo.ElementAttribute.HEIGHTEX,"Height Extended");
		m_elementToLayoutTable[11] = new elementToLayout(ElementInfo.ElementAttribute.LEFT,"X Position");
		m_elementToLayoutTable[12] = new elementToLayout(ElementInfo.ElementAttribute.LENGTHPROPERTY,"Length Property");		
		m_elementToLayoutTable[13] = new elementToLayout(ElementInfo.ElementAttribute.MULTI_LINE,"Multi-line");		
		m_elementToLayoutTable[14] = new elementToLayout(ElementInfo.ElementAttribute.NAME,"Name");		
		m_elementToLayoutTable[15] = new elementToLayout(ElementInfo.ElementAttribute.POSITION,"Label Position");
		m_elementToLayoutTable[16] = new elementToLayout(ElementInfo.ElementAttribute.PROPERTY,"Property");		
		m_elementToLayoutTable[17] = new elementToLayout(ElementInfo.ElementAttribute.ROWS,"Rows");		
		m_elementToLayoutTable[18] = new elementToLayout(ElementInfo.ElementAttribute.SIZABLE,"Sizable");		
		m_elementToLayoutTable[19] = new elementToLayout(ElementInfo.ElementAttribute.SORT,"Sort");			
		m_elementToLayoutTable[20] = new elementToLayout(ElementInfo.ElementAttribute.TABINDEX,"Tab Index");
		m_elementToLayoutTable[21] = new elementToLayout(ElementInfo.ElementAttribute.TEXT_ALIGN,"Text-align");
		m_elementToLayoutTable[22] = new elementToLayout(ElementInfo.ElementAttribute.TOOLTIP, "Info-Tip");
		m_elementToLayoutTable[23] = new elementToLayout(ElementInfo.ElementAttribute.TOP, "Y Position");
		m_elementToLayoutTable[24] = new elementToLayout(ElementInfo.ElementAttribute.UNCHECKED, "Unchecked State");
		m_elementToLayoutTable[25] = new elementToLayout(ElementInfo.ElementAttribute.VALUE, "Value");
		m_elementToLayoutTable[26] = new elementToLayout(ElementInfo.ElementAttribute.V_ALIGN, "Vertical Alignment");
		m_elementToLayoutTable[27] = new elementToLayout(ElementInfo.ElementAttribute.WIDTH, "Width");
		// The property list has no layout key and is never passed to put.
		m_elementToLayoutTable[28] = new elementToLayout(ElementInfo.ElementAttribute.PROPERTYLIST, null);
		// "Image" is not a put key; loadElementInfo hands this value straight to the image control
		// as bytes. "Content Type" below has no branch in put and is ignored there.
		m_elementToLayoutTable[29] = new elementToLayout(ElementInfo.ElementAttribute.IMAGEDATA, "Image");	
		m_elementToLayoutTable[30] = new elementToLayout(ElementInfo.ElementAttribute.CONTENT_TYPE, "Content Type");		
	}
	
	/**
	 * get the attribute values from the metadata and save them in the control
	 */
	public void loadElementInfo(ElementInfo elementInfo)
	{
		// The shared table is filled on first use; slot 0 being set is taken to mean the whole
		// table is filled.
		if (m_elementToLayoutTable[0] == null)
			populateElementToLayoutTable();
		for (int i=0; i < m_elementToLayoutTable.length; ++i)
		{
			if (m_elementToLayoutTable[i].m_layoutAttribute != null) // some are intentionally null
			{
				Object value = elementInfo.getAttribute(m_elementToLayoutTable[i].m_elementAttribute);
				if (value != null)
				{
					// Image data is a byte array and is not passed through put as a string.
					if (m_elementToLayoutTable[i].m_layoutAttribute.equals("Image")) // byte array
					{
						try {
							((CustomImageControl)this).setImageDataBytes((byte[])value);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
					else if (ElementInfoConverter.getUtil().needConversion(m_elementToLayoutTable[i].m_elementAttribute) == true)
							put(m_elementToLayoutTable[i].m_layoutAttribute, 
									ElementInfoConverter.getUtil().toLayoutAttribute(value.toString()));
					else
						put(m_elementToLayoutTable[i].m_layoutAttribute, value.toString());
				}
			}			
		}
		
		// special handling for image control size
		if (this instanceof CustomImageControl)
		{		
			Object width = elementInfo.getAttribute(ElementInfo.ElementAttribute.WIDTH);
			Object height = elementInfo.getAttribute(ElementInfo.ElementAttribute.HEIGHT);
			if (width == null)
				((CustomImageControl)this).createImageWidth();
			if (height == null)
				((CustomImageControl)this).createImageHeight();			
		}
	}
	
	/**
	 * set label attributes values from element info.
	 * The caption, labelposition, and textalign are attributes of both the actual control and its
	 * label.
	 */
	public void setLabelAttributes(ElementInfo labelInfo)
	{
		// The caption is used as given, while position and alignment are converted to layout form
		// first, matching how loadElementInfo treats converted attributes.
		Object val = labelInfo.getAttribute(ElementInfo.ElementAttribute.CAPTION);
		if (val != null)
			setCaptionAtt(val.toString());
		val =labelInfo.getAttribute(ElementInfo.ElementAttribute.POSITION);
		if (val != null)
			setLabelPositionAtt(ElementInfoConverter.getUtil().toLayoutAttribute(val.toString()));
		val = labelInfo.getAttribute(ElementInfo.ElementAttribute.TEXT_ALIGN);
		if (val != null)
			setTextAlignAtt(ElementInfoConverter.getUtil().toLayoutAttribute(val.toString()));
	}

    //
    // ItemBinding interface
    //

    public String getPropertyName()
    {
        return m_propertyName;
    }

    public boolean same(ViewMember item)
    {
    	// Calls with doChange false, so checking for sameness never writes to the item.
    	return ! doUpdateOfValue(item, false);
    }

    public boolean updateItem(ViewMember item)
    {
    	// Returns true when the control differed from its initial value and that value was
    	// written.
    	return doUpdateOfValue(item, true);
    }

    public void updateUI(ViewMember item)
    {
        // Always a non-init call, so it reloads the value without attaching listeners again.
        setControlValue(item, false);
    }

    public void enableUI(boolean enabled)
    {
        // Safe to call before a component exists; it does nothing in that case.
        if (m_component != null)
            m_component.setEnabled(enabled);
    }


}
