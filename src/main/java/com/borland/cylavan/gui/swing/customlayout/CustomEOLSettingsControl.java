/*
 * A placeholder control backed by an empty JPanel that never reads the item and never reports a
 * change.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.cylavan.ViewMember;

import javax.swing.JPanel;

public class CustomEOLSettingsControl extends CustomControl
{
  
  public CustomEOLSettingsControl()
  {
    m_component = new JPanel();
  }

  public void setControlValue(ViewMember item, boolean init)
  {
  }
  
  public boolean doUpdateOfValue(ViewMember item, boolean doChange)
  {
    return false;
  }

}
