/*
 * Drives a JButton bound to a named property of a ViewMember. Depending on the type given, the
 * property's string value is either run as a command or used as the start location of a file or
 * folder chooser. setControlValue with init true records the initial value and attaches the click
 * listener, while later calls and updateControlValue only refresh m_currentValue. A chooser
 * selection that differs from the current value becomes the new current value, marks the control
 * changed and notifies the workflow listener. doUpdateOfValue compares the current value with the
 * initial one and writes the current value back to the property when asked.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.caltalix.cylavan.gui.utility.CustomFileChooser;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Property;
import com.cylavan.ViewMember;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;

/**
 * CustomButtonControl wraps a JButton and is used for custom layout browse
 * file, browse folder, and run command.
 */
public class CustomButtonControl extends CustomControl
{
  /**
   * button action for showing a file selector
   */
  public static final String FILE = "Browse File";
  /**
   * button action for showing a directory selector
   */
  public static final String FOLDER = "Browse Folder";
  /**
   * button action for running a command
   */
  public static final String RUN = "Run Command";

  /**
   * Set when the chooser picks a new path; doUpdateOfValue compares values instead of reading this
   * flag.
   */
  private boolean m_hasChanged = false;

  /**
   * Value read from the property on the init call; it is the baseline doUpdateOfValue compares
   * against.
   */
  private Object m_initialValue = null;
  /**
   * Latest value, coming from the property, updateControlValue or the chooser; when it is a String
   * it takes precedence over the property on click.
   */
  private Object m_currentValue = null;
  private String m_type = FILE;

  /**
   * constructs a new CustomButtonControl wrapped around a JButton
   * @param type FILE, FOLDER, or RUN
   */
  public CustomButtonControl(String type)
  {
    // The type is compared with equals against RUN and FILE, so any other string is handled like
    // FOLDER by the click handler.
    m_type = type;
    m_component = new JButton();
  }

  /**
   * updates the controls value to use the one in the transient map in the
   * event the property has changed
   */
  public void updateControlValue(ViewMember it, Object value)
  {
    // Ignored unless this control is bound to a property.
    if (isPropertyControl())
    {
      m_currentValue = value;
    }
  }

  /**
   * set the controls value and sets up event handling
   * @see com.borland.cylavan.gui.swing.customlayout.CustomControl
   */
  public void setControlValue(final ViewMember it, boolean init)
  {
    if (isPropertyControl())
    {
      // If the property name is not found on the item's type, nothing happens, and on init the
      // listener is then never attached.
      final Property prop = it.getType().getProperties().find(m_propertyName);

      if (prop != null)
      {
        Object val = it.getValue(prop);

        // The listener is added only when init is true, so each call with init true adds another
        // listener.
        if (init)
        {
          m_initialValue = val;
          m_currentValue = val;

          ((JButton) m_component).addActionListener(new ActionListener()
          {
            public void actionPerformed(ActionEvent ev)
            {
              try
              {
                // The property is looked up again at click time. A String m_currentValue wins;
                // otherwise the property's current value is used if it is a String, and with
                // neither the click does nothing.
                Property property = it.getType().getProperties().find(m_propertyName);
                String value = null;
                if ((m_currentValue != null) && (m_currentValue instanceof String))
                {
                  value = (String) m_currentValue;
                }
                else if(property != null)
                {
                  Object obj = it.getValue(property);
                  if ((obj != null) && (obj instanceof String))
                  {
                    value = (String) obj;
                  }
                }

                if (value != null)
                {
                  if (m_type.equals(RUN))
                  {
                    // In RUN mode the value is handed to Runtime.exec as the command line, and no
                    // property value changes.
                    Runtime.getRuntime().exec(value);
                  }
                  else
                  {
                    // The value seeds the chooser; FILE limits selection to files, and every other
                    // type limits it to directories.
                    JFileChooser chooser = new CustomFileChooser(value);
                    if (m_type.equals(FILE))
                    {
                      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                    }
                    else
                    {
                      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                    }

                    chooser.setApproveButtonText(Res.getString(Res.FILE_CHOOSER_OK_TEXT));
                    chooser.setDialogTitle(Res.getString(Res.FILE_CHOOSER_SELECT_TEXT));

                    int option = chooser.showDialog(m_component, Res.getString(Res.FILE_CHOOSER_OK_TEXT));

                    if (option == JFileChooser.APPROVE_OPTION)
                    {
                      // Only a path different from m_currentValue counts as a change, so picking
                      // the current path again neither sets m_hasChanged nor notifies the
                      // listener.
                      if (!chooser.getSelectedFile().getPath().equals(m_currentValue))
                      {
                        m_currentValue = chooser.getSelectedFile().getPath();
                        m_hasChanged = true;

                        if (m_workflowListener != null)
                        {
                          m_workflowListener.propertyChanged(property, m_currentValue);
                        }
                      }

                      // The selection's parent folder is passed to UIUtil.setFileChooserDir
                      // whether or not the path changed.
                      UIUtil.setFileChooserDir(chooser.getSelectedFile().getParentFile());
                    }
                  }
                }
              }
              catch (Exception exc)
              {
                // Failures from exec or the chooser are reported against the button rather than
                // thrown.
                ErrorHandler.showError(m_component, exc);
              }
            }
          });
        }
        else
        {
          // Later calls refresh only the current value, leaving the initial value as the baseline.
          m_currentValue = val;
        }
      }
    }
  }

  /**
   * if file or directory selected and a new value has been selected
   * returns true and updates the property with the new selected value
   * 
   */
  public boolean doUpdateOfValue(ViewMember it, boolean doChange)
  {
    try
    {
      // RUN buttons never report a change. Otherwise a change means m_currentValue no longer
      // equals m_initialValue; if m_currentValue is null, the equals call throws and the catch
      // below returns false.
      if (m_type.equals(RUN))
      {
        return false;
      }
      else if (m_currentValue.equals(m_initialValue))
      {
        return false;
      }
      else
      {
        // With doChange false this only reports whether something changed. With true it also
        // writes m_currentValue into the property, skipping the write if the property is missing
        // but still returning true.
        if (doChange)
        {
          Property prop = it.getType().getProperties().find(m_propertyName);
          if (prop != null)
          {
            it.setValue(prop, m_currentValue);
          }
        }

        return true;
      }
    }
    catch (Exception exc)
    {
      return false;
    }
  }

  /**
   * sets the text on the button
   * @see com.borland.cylavan.gui.swing.customlayout.CustomControl
   */
  protected void setCaptionAtt(String val)
  {
    ((JButton) m_component).setText(val);
  }

  /**
   * sets the access key for the button
   * @see com.borland.cylavan.gui.swing.customlayout.CustomControl
   */
  protected void setAccessKeyAtt(Object val)
  {
    // Only the first character of a non-empty String becomes the mnemonic; any other value leaves
    // the mnemonic as it is.
    if ((val instanceof String) && (((String) val).length() > 0))
    {
      ((JButton) m_component).setMnemonic(((String) val).charAt(0));
    }
  }

}
