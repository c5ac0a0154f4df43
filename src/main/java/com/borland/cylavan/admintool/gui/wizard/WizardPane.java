/*
 * Panel whose children are shown one at a time through a DeckLayout; each method forwards to the
 * layout with this panel as the container and picks a child by position, index or name.
 */
package com.borland.cylavan.admintool.gui.wizard;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class WizardPane extends JPanel
{
  // The DeckLayout that does all the work.
  protected DeckLayout layout;

  public WizardPane()
  {
    setLayout(layout = new DeckLayout());
    // Insets of 11 pixels at top and bottom and 6 on the right, with none on the left.
    setBorder(new EmptyBorder(11, 0, 11, 6));
  }

  public void first()
  {
    layout.first(this);
  }

  public int next()
  {
    return layout.next(this);
  }

  public int back()
  {
    return layout.previous(this);
  }

  public void last()
  {
    layout.last(this);
  }

  public void setPanel(int index)
  {
    layout.show(this, index);
  }

  public void setPanel(String name)
  {
    layout.show(this, name);
  }
}
