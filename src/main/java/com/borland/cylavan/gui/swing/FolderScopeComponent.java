/*
 * Lets the user pick one of three folder scopes, coded 0 to 2, with radio buttons in one
 * ButtonGroup stacked left-aligned. The initial scope selects a button at construction and through
 * setInitialScope, while getScope reads the current selection. setEnabled and isEnabled keep their
 * own flag and pass it to the three buttons.
 */
package com.borland.cylavan.gui.swing;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FolderScopeComponent extends JPanel
{
  // Implementation

  // Scopes: 0 = folder only, 1 = folder and items, 2 = everything in subtree
  public FolderScopeComponent()
  {
    // init reads m_initialScope, so it must be set first; a new component starts on scope 0.
    m_initialScope = 0;
    init();
  }

  public void setInitialScope(int initialScope)
  {
    // getInitialScope keeps returning this stored value after the user changes the selection;
    // getScope gives the current choice.
    m_initialScope = initialScope;

    m_folderOnly.setSelected(m_initialScope == 0);
    m_folderAndItems.setSelected(m_initialScope == 1);
    m_folderTree.setSelected(m_initialScope == 2);
  }

  public int getInitialScope()
  {
    return m_initialScope;
  }

  // private implementation

  private void init()
  {
    m_folderOnly = ButtonFactory.createRadioButton(Res.getActionInfo(Res.FOLDER_SCOPE_FOLDER_ONLY_RADIO_ACTION), null);
    m_folderOnly.setSelected(m_initialScope == 0);

    m_folderAndItems = ButtonFactory.createRadioButton(Res.getActionInfo(Res.FOLDER_SCOPE_FOLDER_AND_ITEMS_RADIO_ACTION), null);
    m_folderAndItems.setSelected(m_initialScope == 1);

    m_folderTree = ButtonFactory.createRadioButton(Res.getActionInfo(Res.FOLDER_SCOPE_EVERYTHING_IN_SUBTREE_RADIO_ACTION), null);
    m_folderTree.setSelected(m_initialScope == 2);

    // The group keeps at most one of the three buttons selected.
    ButtonGroup group = new ButtonGroup();
    group.add(m_folderOnly);
    group.add(m_folderAndItems);
    group.add(m_folderTree);

    Box b = Box.createVerticalBox();
    Box row = null;
    row = Box.createHorizontalBox();
    row.add(m_folderOnly);
    row.add(Box.createHorizontalGlue());
    b.add(row);
    row = Box.createHorizontalBox();
    row.add(m_folderAndItems);
    row.add(Box.createHorizontalGlue());
    b.add(row);
    row = Box.createHorizontalBox();
    row.add(m_folderTree);
    row.add(Box.createHorizontalGlue());
    b.add(row);
    add(b);
  }

  public int getScope()
  {
    // Returns 0 as well when no button is selected.
    if (m_folderOnly.isSelected())
      return 0;
    else if (m_folderAndItems.isSelected())
      return 1;
    else if (m_folderTree.isSelected())
      return 2;
    else
      return 0;
  }

  /**
   * Only the three buttons are switched; the panel's own enabled state is left as is, and
   * isEnabled reports this separate flag instead.
   */
  public void setEnabled(boolean value)
  {
    m_enabled = value;
    m_folderOnly.setEnabled(value);
    m_folderAndItems.setEnabled(value);
    m_folderTree.setEnabled(value);
  }

  public boolean isEnabled()
  {
    return m_enabled;
  }

  // Data

  private int m_initialScope;

  private JRadioButton m_folderOnly;

  private JRadioButton m_folderAndItems;

  private JRadioButton m_folderTree;

  private boolean m_enabled = true;

}
