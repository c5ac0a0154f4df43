/*
 * Wraps a DateTimeChooser so a form control can show and edit the date or date-time property of a
 * ViewMember named by m_propertyName. When setControlValue is called with init true, it loads the
 * property, keeps a copy in m_initDate and attaches a listener that sends each chooser action to
 * m_workflowListener. doUpdateOfValue compares the chooser's current selection with that copy to
 * decide whether anything changed, and writes it back if asked. updateControlValue pushes an
 * outside DateTime into the chooser without moving the baseline.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.caltalix.cylavan.gui.utility.DateTimeChooser;
import com.cylavan.Property;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.DateTime;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

public class CustomDateControl extends CustomControl
{
  private String m_dateTime;
  /**
   * The value loaded on the init call; doUpdateOfValue treats only a selection different from it
   * as an edit.
   */
  private DateTime m_initDate;
  
  public CustomDateControl(String dateTime )
  {
    m_dateTime = "Both";
    // The chooser shows the current time until setControlValue loads the property.
    m_component = new DateTimeChooser(new Date());
    m_dateTime = dateTime;
  }
  
  public void updateControlValue(ViewMember item, Object value)
  {
    if( isPropertyControl() )
    {
      // Only DateTime values are applied here; any other type leaves the chooser as it is.
      if( value instanceof DateTime )
        ((DateTimeChooser)m_component).setTime(((DateTime)value).toJavaDate());
    }
  }
  
  public void setControlValue(ViewMember item, boolean init)
  {
    if( isPropertyControl() )
    {
      Property prop = item.getType().getProperties().find(m_propertyName);
      if (prop != null )
      {
        Object obj = item.getValue(prop);
        if( obj instanceof DateTime )
        {
          DateTime date = (DateTime)obj;
          // The baseline is built from the milliseconds, so it is a separate DateTime from the one
          // the item returned.
          if( init )
            m_initDate = new DateTime(date.toJavaMsec());
          ((DateTimeChooser)m_component).setTime( date.toJavaDate() );
        }
        // A date-only value hides the time part, and its baseline is taken from the converted
        // DateTime.
        if( obj instanceof com.borland.cylavan.impl.util.Date )
        {
          com.borland.cylavan.impl.util.Date date = (com.borland.cylavan.impl.util.Date)obj;
          if( init )
            m_initDate = new DateTime(date.toDateTime().toJavaMsec());
          ((DateTimeChooser)m_component).setShowTime(false);
          ((DateTimeChooser)m_component).setTime( date.toDateTime().toJavaDate() );
        }
      }
    }
    // The listener is attached only on the init call, so later refreshes with init false do not
    // add more listeners.
    if( init && isPropertyControl() )
    {
      Property prop = item.getType().getProperties().find(m_propertyName);
      if (prop != null )
      {
        ((DateTimeChooser)m_component).setActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent ev)
          {
            // With no workflow listener set, chooser actions are not passed on.
            if( m_workflowListener != null )
              m_workflowListener.propertyChanged(prop, new DateTime(((DateTimeChooser)m_component).getSelectedDateTime()));
          }
        });
      }
    }
  }
  
  public boolean doUpdateOfValue(ViewMember item, boolean doChange)
  {
    if( isPropertyControl() )
    {
      Property prop = item.getType().getProperties().find(m_propertyName);
      if (prop != null )
      {
        DateTime set = new DateTime(((DateTimeChooser)m_component).getSelectedDateTime());
        // With doChange false this only reports the change, so a caller can check for edits
        // without saving them.
        if( !set.equals(m_initDate) )
        {
          if( doChange )
            item.setDateTimeValue(prop, set);
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Only a String replaces m_dateTime; any other object leaves it unchanged.
   */
  protected void setDateTimeAtt(Object date)
  {
    if(date instanceof String )
      m_dateTime = (String)date;
  }

}
