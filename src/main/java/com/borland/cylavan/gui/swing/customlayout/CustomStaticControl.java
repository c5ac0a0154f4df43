/*
 * Shows a property's display value, or a fixed caption, in a label. setControlValue fills the
 * label from the item and, on the initial call, remembers that text; doUpdateOfValue then reports
 * a change when the label text differs from it, for example after updateControlValue shows a new
 * value. enableUI does nothing.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.cylavan.Property;
import com.cylavan.ViewMember;

import javax.swing.JLabel;

public class CustomStaticControl extends CustomControl
{
	// The item's initial value 
	private  String m_initValue;
	
	public CustomStaticControl()
	{
		// Create the label
		m_component = new JLabel();
	}

	public void enableUI(boolean enable) 
	{
		// do nothing
	}


	public void updateControlValue(ViewMember item, Object value)
	{
		if (isPropertyControl())
		{
			// The property is looked up by name on the item's type; if it is not found, the label
			// is left unchanged.
			Property prop = item.getType().getProperties().find(m_propertyName);
			if (prop != null)
			{
				String strValue = SDKDisplayNames.getObjectDisplay(value, prop);
				if (strValue != null)
					((JLabel)m_component).setText(strValue);
			}
		}
	}

	public void setControlValue( ViewMember item, boolean init ) 
	{
		if (isPropertyControl())
		{
			Property prop = item.getType().getProperties().find(m_propertyName);
			if (prop != null)
			{
				String strValue = SDKDisplayNames.getDisplayValue(item, prop);
				if (strValue != null)
					((JLabel)m_component).setText(strValue);

				// Only the init call records the baseline, so later refreshes are compared against
				// the first loaded text.
				if (init)
					m_initValue = strValue;
			}
		}
	}

	public boolean doUpdateOfValue( ViewMember item, boolean doChange ) 
	{
		if (isPropertyControl())
		{
			
			String strValue = ((JLabel)m_component).getText();
			
			// With no baseline this returns false. Example: baseline "Open" and label now "Closed"
			// gives true.
			if (m_initValue != null && !m_initValue.equals(strValue))
				return true;
		}
		return false;
	}

	protected void setCaptionAtt(String value)
	{
		((JLabel)m_component).setText(value);
		
	}

	protected void setTextAlignAtt(Object value)
	{
		if (value instanceof String)
		{
	        // Find out the alignment
	        String html = (String) value;
	    	
        	// The text position is set and then copied into the horizontal alignment, so the text
        	// and its placement in the label agree.
        	if (html.equals("Right"))
        		((JLabel)m_component).setHorizontalTextPosition(JLabel.RIGHT);
        	else if (html.equals("Center"))
        		((JLabel)m_component).setHorizontalTextPosition(JLabel.CENTER);
        	else
        		((JLabel)m_component).setHorizontalTextPosition(JLabel.LEFT);
        	((JLabel)m_component).setHorizontalAlignment(((JLabel)m_component).getHorizontalTextPosition());
		}
	   	
	}
}
