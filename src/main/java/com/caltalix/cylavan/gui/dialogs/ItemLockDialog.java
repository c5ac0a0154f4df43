package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;


/**
 * Dialog that prompts the user to select what kind of
 * lock to apply to an item (e.g., exclusive, unlocked, etc.),
 * and also prompts the user to select whether or not a
 * "break lock" -- if the current lock is held
 * by another user -- should be forced first.
 */

public class ItemLockDialog extends OkCancelDialog
{
  // Constructors
  //-------------

  public ItemLockDialog(Frame owner, String title,
      com.cylavan.Type type, int defaultLockType)
  {
    super(owner, title, false);

    initialize(type, defaultLockType);
  }

  public ItemLockDialog(Dialog owner, String title,
      com.cylavan.Type type, int defaultLockType)
  {
    super(owner, title, false);

    initialize(type, defaultLockType);
  }

  /**
   * Static helper method for creating an <code>ItemLockDialog</code> whose
   * parent is determined at runtime.
   */
  public static ItemLockDialog create(
                   Component component,
                   String title,
                   com.cylavan.Type type,
                   int defaultLockType)
  {
    Window top = UIUtil.findWindow(component);
    if (top == null)
    {
      return new ItemLockDialog(
                   (Frame) null,
                   title,
                   type,
                   defaultLockType);
    }
    else if (top instanceof Frame)
    {
      return new ItemLockDialog(
                   (Frame) top,
                   title,
                   type,
                   defaultLockType);
    }
    else if (top instanceof Dialog)
    {
      return new ItemLockDialog(
                   (Dialog) top,
                   title,
                   type,
                   defaultLockType);
    }
    // A window that is neither a Frame nor a Dialog gets no owner, the same as when no window is
    // found.
    return new ItemLockDialog(
                 (Frame) null,
                 title,
                 type,
                 defaultLockType);
  }

  // Initialization Helpers
  //-----------------------

  // Add a label naming the item type, a selector for the
  // lock status and a separate checkbox for "break lock".
  private void initialize(com.cylavan.Type type, int defaultLockType)
  {
    // Create radio buttons for the three possible states:
    // - Unlocked
    // - Exclusive
    // - Nonexclusive
    m_unlock = ButtonFactory.createRadioButton(
                 Res.getActionInfo(
                    Res.ITEM_LOCK_DIALOG_UNLOCKED_RADIO_ACTION),
                 null);
    m_unlock.setSelected(false);

    m_exclusive = ButtonFactory.createRadioButton(
                 Res.getActionInfo(
                    Res.ITEM_LOCK_DIALOG_EXCLUSIVE_RADIO_ACTION),
                 null);
    // Exclusive starts selected. The branches below then move the selection to whichever button
    // matches defaultLockType.
    m_exclusive.setSelected(true);

    m_nonexclusive = ButtonFactory.createRadioButton(
                 Res.getActionInfo(
                    Res.ITEM_LOCK_DIALOG_NON_EXCLUSIVE_RADIO_ACTION),
                 null);
    m_nonexclusive.setSelected(false);

    // Radio button group ensures only one can be active at a time
    ButtonGroup group = new ButtonGroup();
    // Only m_exclusive is selected when the buttons join the group. A later setSelected(true) on
    // another button makes the group deselect Exclusive, so exactly one stays selected.
    group.add(m_unlock);
    group.add(m_exclusive);
    group.add(m_nonexclusive);

    // Create checkbox for breaking the lock of another user.
    // Default to unchecked.
    m_break = ButtonFactory.createCheckBox(
                 Res.getActionInfo(
                    Res.ITEM_LOCK_DIALOG_BREAK_LOCK_CHECKBOX_ACTION),
                 null);
    m_break.setSelected(false);

    // Select the current lock on this item.
    if (defaultLockType == ViewMember.LockType.UNLOCKED.getID())
    {
      m_unlock.setSelected(true);
    }
    else if (defaultLockType == ViewMember.LockType.NON_EXCLUSIVE.getID())
    {
      m_nonexclusive.setSelected(true);
    }
    // Any other lock type defaults to EXCLUSIVE.
    else
    {
      m_exclusive.setSelected(true);
    }

    // Create the GUI layout
    Box b = Box.createVerticalBox();

    Box h = null;
    h = Box.createHorizontalBox();
    // The type's display name fills the single argument of the lock status label format.
    String display = SDKDisplayNames.getTypeDisplayName(type);
    h.add(
      ButtonFactory.createLabel(
        Res.getActionInfo(
          Res.ITEM_LOCK_DIALOG_LOCK_STATUS_FORMAT_LABEL_ACTION),
        new Object[] { display }));
    h.add(Box.createHorizontalGlue());
    b.add(h);

    h = Box.createHorizontalBox();
    h.add(m_unlock);
    h.add(m_exclusive);
    h.add(m_nonexclusive);
    h.add(Box.createHorizontalGlue());
    b.add(h);

    h = Box.createHorizontalBox();
    h.add(m_break);
    h.add(Box.createHorizontalGlue());
    b.add(h);

    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());
    panel.add(b, BorderLayout.CENTER);
    this.addCenterPanel(panel);
  }

  // Public Instance Methods
  //------------------------

  // Map to the appropriate LockType based on selected status of radio button.
  public int getLockStatus()
  {
    if (m_unlock.isSelected())
      return ViewMember.LockType.UNLOCKED.getID();
    if (m_exclusive.isSelected())
      return ViewMember.LockType.EXCLUSIVE.getID();
    if (m_nonexclusive.isSelected())
      return ViewMember.LockType.NON_EXCLUSIVE.getID();
    // This is reached only if no radio button is selected. Initialize never leaves the dialog in
    // that state, and clicks on a grouped radio button cannot clear it.
    return ViewMember.LockType.UNCHANGED.getID();
  }

  public boolean getBreakLock()
  {
    // This is independent of the radio choice. The caller combines the two answers.
    return m_break.isSelected();
  }

  // Data Members
  //-------------

  private JRadioButton m_unlock;
  private JRadioButton m_exclusive;
  private JRadioButton m_nonexclusive;
  private JCheckBox m_break;
}
