/*
 * Shows an ItemLabelTree for a ViewMember in a scroll pane; every setControlValue call reloads the
 * tree, whether init or not, and no change is ever reported.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.caltalix.cylavan.gui.ItemLabelTree;
import com.cylavan.ViewMember;

import javax.swing.JScrollPane;

public class CustomItemLabelsControl extends CustomControl
{
  private ItemLabelTree m_labels;
  
  public CustomItemLabelsControl()
  {
    m_labels = new ItemLabelTree();
    m_component = new JScrollPane(m_labels);
  }

  public void setControlValue(ViewMember item, boolean init)
  {
    m_labels.setItem(item);
  }

  public boolean doUpdateOfValue(ViewMember item, boolean doChange)
  {
    return false;
  }

}
