/*
 * Embeds a LinksComponent with enhanced filter options hidden; each setControlValue call passes
 * the ViewMember to it, and the control never reports an edit.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.caltalix.cylavan.gui.LinksComponent;
import com.cylavan.ViewMember;

public class CustomLinksControl extends CustomControl
{
  public CustomLinksControl()
  {
    m_component = new LinksComponent();
    ((LinksComponent)m_component).showEnhancedFilterOptions(false);
  }

  public void setControlValue(ViewMember item, boolean init)
  {
    ((LinksComponent)m_component).setItem(item);
  }

    public boolean doUpdateOfValue(ViewMember item, boolean doChange)
  {
    return false;
  }

}
