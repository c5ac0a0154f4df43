/*
 * Binds a PropertyCheckBox to a named property of a ViewMember through two configured values. The
 * box is selected when the property matches the checked value, and an update writes back the
 * checked or unchecked value. Enumerated properties are compared and stored as integer codes
 * parsed from those values, and other properties by their string forms. The first setControlValue
 * call with init true records the starting selection and attaches a listener that reports each
 * click to the workflow listener. doUpdateOfValue compares the selection against that starting
 * state.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.caltalix.cylavan.gui.utility.PropertyCheckBox;
import com.cylavan.EnumeratedProperty;
import com.cylavan.Property;
import com.cylavan.ViewMember;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

/**
 * CustomCheckboxControl wraps a PropertyCheckBox for use in custom layouts.
 * 
 */
public class CustomCheckboxControl extends CustomControl
{

  private static final String EMPTY = "";
  /**
   * Values for the two states, set from the checked and unchecked attributes; m_checked must be
   * set before any value is read, since both comparisons dereference it.
   */
  private Object m_checked;
  private Object m_unchecked;
  /**
   * Selection captured on initialization; doUpdateOfValue reports a change only when the current
   * selection differs from it.
   */
  private boolean m_initChecked = false;

  /**
    * constructs an empty checkbox
    */
  public CustomCheckboxControl()
  {
    m_component = new PropertyCheckBox(EMPTY);
  }

  /**
   * sets the current value of the checkbox if it is updated
   * @see com.borland.cylavan.gui.swing.customlayout.CustomControl
   */
  public void updateControlValue(ViewMember it, Object value)
  {
    // The value and m_checked are compared by toString, so an Integer 1 matches a checked
    // attribute of "1".
    if (isPropertyControl())
    {
      ((PropertyCheckBox) m_component).setSelected(value.toString().equals(m_checked.toString()));
    }
  }

  /**
   * takes the value from the property (passed in) and sets the checkbox
   * accordingly.  it also establishes the listener if this is the first time
   * the control has been used.
   */
  public void setControlValue(ViewMember it, boolean init)
  {
    if (isPropertyControl())
    {
      final Property prop = it.getType().getProperties().find(m_propertyName);

      boolean selected = false;
      // For enumerated properties m_checked must be a String holding the integer code; for
      // example, checked "2" selects the box when the property's integer value is 2. A non-String
      // checked value is rejected with IllegalStateException.
      if (prop instanceof EnumeratedProperty)
      {
        if (!(m_checked instanceof String))
        {
          throw new IllegalStateException("Checkbox checked value is not a string");
        }
        Integer code = it.getIntegerValue(prop);
        selected = code.equals(Integer.valueOf(m_checked.toString()));
      }
      else
      {
        // Other properties match by string form, and a null value leaves the box unchecked.
        Object value = it.getValue(prop);
        selected = value != null && value.toString().equals(m_checked.toString());
      }
      ((PropertyCheckBox) m_component).setSelected(selected);

      if (init)
      {
        // Read back from the box after setting it, so this is the selection computed above.
        m_initChecked = ((PropertyCheckBox) m_component).isSelected();
        
        ((PropertyCheckBox) m_component).addActionListener(new ActionListener()
        {
          // Clicks report the raw checked or unchecked attribute, not the coerced form that
          // doUpdateOfValue writes.
          public void actionPerformed(ActionEvent ev)
          {
            if (m_workflowListener != null)
            {
              m_workflowListener.propertyChanged(prop,
                  ((PropertyCheckBox) m_component).isSelected() ? m_checked : m_unchecked);
            }
          }
        });
      }
    }
  }

  /**
   * if the currently selected value has been changed, returns true and updates
   * out the property
   * @see com.borland.cylavan.gui.swing.customlayout.CustomControl
   */
  public boolean doUpdateOfValue(ViewMember it, boolean doChange)
  {
    if (isPropertyControl())
    {
      // Only a difference from the initial selection counts, so checking and then unchecking the
      // box again reports no change.
      if (((PropertyCheckBox) m_component).isSelected() != m_initChecked)
      {
        if (doChange)
        {
          Property prop = it.getType().getProperties().find(m_propertyName);
          if (((PropertyCheckBox) m_component).isSelected())
          {
            // Writes the value for the current state, coerced to an Integer for enumerated
            // properties.
            it.setValue(prop, coerceObject(prop, m_checked));
          }
          else
          {
            it.setValue(prop, coerceObject(prop, m_unchecked));
          }
        }
        return true;
      }
      else
      {
        return false;
      }
    }
    return false;
  }

  /**
   * method to handle enumerated properties which take ints NOT strings 
   * (even if the value is sent as a string to begin with)
   * @param prop the property in question
   * @param object the value passed into setControlValue
   * @return the appropriate type (e.g. Integer for an enum, String or 
   * other Object wrapper otherwise)
   */
  private Object coerceObject(Property prop, Object object)
  {
    if (object == null)
    {
      return null;
    }
    if (prop instanceof EnumeratedProperty)
    {
      // Enumerated properties take integer codes, so "3" becomes 3; a non-numeric value throws
      // NumberFormatException.
      return Integer.parseInt(object.toString());
    }
    return object;
  }

  /**
   * sets the text for the checkbox
   * @see com.borland.cylavan.gui.swing.customlayout.CustomControl
   */
  protected void setCaptionAtt(String val)
  {
    ((PropertyCheckBox) m_component).setText(val);
  }

  /**
   * sets the mnemonic for the checkbox
   * @see com.borland.cylavan.gui.swing.customlayout.CustomControl
   */
  protected void setAccessKeyAtt(Object val)
  {
    if (val instanceof String)
    {
      String accessKey = (String) val;
      // An empty key is ignored, and only the first character is used.
      if (accessKey.length() > 0)
        ((PropertyCheckBox) m_component).setMnemonic(accessKey.charAt(0));
    }
  }

  /**
   * sets the value for the checked attribute
   * @see com.borland.cylavan.gui.swing.customlayout.CustomControl
   */
  protected void setCheckedAtt(Object val)
  {
    m_checked = val;
  }

  /**
   * sets the value for the unchecked attribute
   * @see com.borland.cylavan.gui.swing.customlayout.CustomControl
   */
  protected void setUncheckedAtt(Object val)
  {
    m_unchecked = val;
  }

  /**
   * sets the position of the text (label) relative to the checkbox
   * @see com.borland.cylavan.gui.swing.customlayout.CustomControl
   */
  protected void setTextAlignAtt(Object val)
  {
    if (val instanceof String)
    {
      String align = (String) val;
      // "Right" puts the text to the left of the box, "Center" centers it, and any other String
      // puts the text to the right; non-String values change nothing.
      if (align.equals("Right"))
      {
        ((PropertyCheckBox) m_component).setHorizontalTextPosition(JLabel.LEFT);
      }
      else if (align.equals("Center"))
      {
        ((PropertyCheckBox) m_component).setHorizontalTextPosition(JLabel.CENTER);
      }
      else
      {
        ((PropertyCheckBox) m_component).setHorizontalTextPosition(JLabel.RIGHT);
      }
    }
  }
}
