package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.ItemLockingModel;
import com.borland.cylavan.gui.model.ItemModel;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.util.ObjectIterator;
import com.borland.cylavan.gui.util.ObjectMap;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.ItemList;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;


/**
 * Dialog that displays the properties of an Item.
 * Extended by various Item-based properties dialogs.
 */

public abstract class ItemPropertiesDialog extends PropertiesDialog
{
  // Constants
  //----------

  private static final long serialVersionUID = 1l;

  private static final String EMPTY = "";

  // Constructors
  //-------------

  public ItemPropertiesDialog(Frame owner,
    ItemList list, int firstItemIndex)
  {
    super(owner, EMPTY);

    commonInit(owner, list, firstItemIndex);
  }

  public ItemPropertiesDialog(Dialog owner,
    ItemList list, int firstItemIndex)
  {
    super(owner, EMPTY);

    commonInit(owner, list, firstItemIndex);
  }

  // Setup shared by both constructors.
  private void commonInit(Component owner,
    ItemList list, int firstItemIndex)
  {
    m_itemList = list;
    m_firstItemIndex = firstItemIndex;
    m_currentItemIndex = firstItemIndex;
    Item first = list.getItem(firstItemIndex);
    // Read-only is decided once from the first item. It applies to every item the dialog steps
    // through, and it governs lockOnEdit and unlockAfterEdit.
    m_isReadOnly = !ItemModel.isEditable(first);

    // Props dialogs for everything other than folder
    // implement next and previous, so put buttons on bottom.
    if (!(first instanceof Folder))
    {
      // Create a dialog that contains the properties panels.
      getContentPane().removeAll();
      getContentPane().setLayout(new BorderLayout());

      // Folders keep the base layout. No button panel is built, so m_next, m_prev, m_apply and
      // m_reset stay null, hence the null checks further down.
      JPanel buttonPanel = createExtendedButtonPanel();
      getContentPane().add(buttonPanel, BorderLayout.SOUTH);

      // Get the edit lock.
      lockOnEdit(first);
      // This must follow createExtendedButtonPanel, because enableButtons dereferences the
      // navigation and Apply/Reset buttons.
      enableButtons();

      // Set the size of the dialog
      pack();
      setLocationRelativeTo(owner);
    }

    // Mark the item as read and refresh it if needed.
    markAsRead(first);
    if (shouldDiscard(first))
    {
      first.getCache().refresh();
    }

    // If the list contains only one item
    // hide the next and previous buttons.
    if (list.size() == 1)
    {
      if (m_next != null)
        m_next.setVisible(false);
      if (m_prev != null)
        m_prev.setVisible(false);
    }

    // A new item (other than a file) keeps
    // Apply and Reset enabled.
    if (first.isNew() && !(first instanceof File))
    {
      m_isNewItem = true;
      if (m_apply != null)
        m_apply.setEnabled(true);
      if (m_reset != null)
        m_reset.setEnabled(true);
    }
  }

  // -----------------------------------------------
  // Operations that protect the Item while being edited
  // -----------------------------------------------

  /**
   * Get (and hold) the edit lock for the item being edited,
   * unless the dialog is read-only.
   */
  public void lockOnEdit(Item item)
  {
    // A read-only dialog never asks for the lock. m_acquiredLock is false in that case or when
    // locking fails, and it is handed to unlockAfterEdit later.
    m_acquiredLock = !m_isReadOnly
      && ItemLockingModel.lockForEdit(item, new ErrorHandlerImpl(this));
  }

  /**
   * Release the edit lock taken on the item, passing along whether
   * this dialog acquired it. Nothing is released for a read-only dialog.
   */
  public void unlockAfterEdit(Item item)
  {
    if (!m_isReadOnly)
      ItemLockingModel.unlockAfterEdit(item, m_acquiredLock,
        /* force */false);
    // Cleared even for a read-only dialog, so the next item never starts with a stale value.
    m_acquiredLock = false;
  }

  /**
   * Return true if we locked the item.
   */
  public boolean isMyLock(Item item)
  {
    // Folders always report false without consulting the locking model.
    return (item instanceof Folder)? false :
      ItemLockingModel.isMyLock(item);
  }

  /**
   * Return true if this item should be refreshed when it is loaded:
   * never for new items, otherwise when the item is editable.
   */
  public boolean shouldDiscard(Item item)
  {
    // Don't discard New items.
    if (item.isNew())
       return false;
    else
    {
      return ItemModel.isEditable(item);
    }
  }

  /**
   * Get the item list.
   * This allows the extended button panel to refer to it.
   */
  protected ItemList getItemList()
  {
    return m_itemList;
  }

  /**
   * Get the index of first item.
   * This allows the extended button panel to refer to it.
   */
  protected int getFirstItemIndex()
  {
    return m_firstItemIndex;
  }

  /**
   * Get the index of the current item.
   * This allows the extended button panel to refer to it.
   */
  protected int getCurrentItemIndex()
  {
    return m_currentItemIndex;
  }

  /**
   * Callback for extended panels where they should put
   * the given title of the frame or dialog.
   */
  protected abstract void setTitleForItem(Item item);

  /**
   * Return the text that names the given item in messages.
   */
  protected abstract String getItemText(Item item);

  /**
   * Show the values of the given item in the panels.
   */
  protected abstract void setNewValues(Item item);

  /**
   * If the current values in the panel are acceptable,
   * return true and do not change the dialog.
   * If the values are unacceptable, prompt the user
   * as needed and return false.
   */
  protected abstract boolean verifyInput();

  /**
   * Return a reference to the current item being edited.
   */
  protected abstract Item getCurrentItem();

  /**
   * Create a panel with an extended button array consisting of
   * Previous, Next, OK, Cancel, Apply and Reset.
   */
  public JPanel createExtendedButtonPanel()
  {
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BorderLayout());
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

    m_next = ButtonFactory.createButton(
               Res.getActionInfo(Res.ITEM_PROP_DIALOG_NEXT_BUTTON_ACTION),
               null);
    m_next.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // Ignore clicks while an update is running.
          if (!m_isUpdating)
          {
            if (ItemModel.isEditable(
              m_itemList.getItem(m_currentItemIndex)))
            {
              // Only editable items are checked. A true result leads to the Save / Discard /
              // Cancel prompt; false moves on without asking.
              boolean doUpdate = doUpdateOfValues(false);
              if (doUpdate)
              {
                int res = JOptionPane.showConfirmDialog(
                  UIUtil.findOptionParent(ItemPropertiesDialog.this),
                  Res.formatKey(Res.ITEM_CHANGED_WARNING_MSG,
                    new Object[] { getItemText(
                      m_itemList.getItem(m_currentItemIndex)) }),
                  AppName.getAppName(),
                  JOptionPane.YES_NO_CANCEL_OPTION,
                  JOptionPane.WARNING_MESSAGE);

                // Cancel, or closing the prompt, matches neither branch, so the dialog stays on
                // the current item with its edits.
                if (res == JOptionPane.YES_OPTION) // "Save"
                {
                  updatePanels(true, 1); // Try to Save before showing next
                }
                else if (res == JOptionPane.NO_OPTION) // "Discard"
                {
                  updatePanels(false, 1); // Discard before showing next
                }
              }
              else
              {
                updatePanels(false, 1); // Show next
              }
            }
            else
            {
              updatePanels(false, 1); // Show next
            }
          }
        }
      });

    m_prev = ButtonFactory.createButton(
               Res.getActionInfo(Res.ITEM_PROP_DIALOG_PREVIOUS_BUTTON_ACTION),
               null);
    m_prev.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // Ignore clicks while an update is running.
          if (!m_isUpdating)
          {
            if (ItemModel.isEditable(
              m_itemList.getItem(m_currentItemIndex)))
            {
              boolean doUpdate = doUpdateOfValues(false);
              if (doUpdate)
              {
                int res = JOptionPane.showConfirmDialog(
                  UIUtil.findOptionParent(ItemPropertiesDialog.this),
                  Res.formatKey(Res.ITEM_CHANGED_WARNING_MSG,
                    new Object[] { getItemText(
                      m_itemList.getItem(m_currentItemIndex)) }),
                  AppName.getAppName(),
                  JOptionPane.YES_NO_CANCEL_OPTION,
                  JOptionPane.WARNING_MESSAGE);

                if (res == JOptionPane.YES_OPTION)
                {
                  updatePanels(true, -1); // Try to Save before showing previous
                }
                else if (res == JOptionPane.NO_OPTION)
                {
                  updatePanels(false, -1); // Discard before showing previous
                }
              }
              else
              {
                updatePanels(false, -1);
              }
            }
            // Item not editable, just show previous.
            else
            {
              updatePanels(false, -1);
            }
          }
        }
      });

    m_apply = ButtonFactory.createButton(
                Res.getActionInfo(Res.ITEM_PROP_DIALOG_APPLY_BUTTON_ACTION),
                null);
    m_apply.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          if (ItemModel.isEditable(
            m_itemList.getItem(m_currentItemIndex)))
          {
            // Apply on a non-editable item does nothing.
            updatePanels(true, 0); // Try to Save but don't advance
          }
        }
      });

    m_reset = ButtonFactory.createButton(
                Res.getActionInfo(Res.ITEM_PROP_DIALOG_RESET_BUTTON_ACTION),
                null);
    m_reset.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent ev)
        {
          // 1. Rollback any changes.
          Item item = m_itemList.getItem(m_currentItemIndex);
          // Editable saved items are discarded and redisplayed. A new item keeps the values
          // already entered. A saved item that is not editable is left as is.
          if (shouldDiscard(item))
          {
            item.getCache().discard();
            updatePanels(false, 0); // Refresh but don't advance
          }
          // 2. If the item hasn't been posted, discard the cache
          // but keep the values already entered.
          else if (item.isNew())
          {
            ObjectMap table = new ObjectMap();

            // Save the populated values of all non-calculated
            // properties, keyed by property name.
            Property[] props = (Property[])item.getType().getProperties().toArray(new Property[0]);
            for (int i = 0; i < props.length; i++)
            {
              Property p = props[i];
              // Calculated properties are not kept, so they are never written back with setValue.
              if (!p.isClientCalculated() && !p.isServerCalculated())
              {
                // Only populated properties are saved, so a property never set stays unset after
                // the discard.
                if (item.getCache().isPopulated(new PropertyCollection(new Property[] { p })))
                  table.put(p.getName(), item.getValue(p));
              }
            }

            // Discard the item's cache.
            item.getCache().discard();

            // Put the saved values back into the Item.
            ObjectIterator e = table.keys();
            while (e.hasNext())
            {
              String key = (String)e.next();
              Object value = table.get(key);
              // Values are keyed by property name, so find maps each one back to its Property
              // after the cache is discarded.
              item.setValue(item.getType().getProperties().find(key), value);
            }

            updatePanels(false, 0); // Refresh but don't advance
          }
        }
      });
    // Give all the buttons the same size.
    UIUtil.makeSameSize(new JComponent[] {
                          m_okButton,
                          cancel,
                          m_next,
                          m_prev,
                          m_apply,
                          m_reset });
    Box box = Box.createHorizontalBox();
    box.add(Box.createHorizontalStrut(12));
    box.add(m_prev);
    box.add(Box.createHorizontalStrut(6));
    box.add(m_next);
    box.add(Box.createHorizontalStrut(6));
    box.add(Box.createHorizontalGlue());
    box.add(Box.createHorizontalStrut(6));
    box.add(m_okButton);
    box.add(Box.createHorizontalStrut(6));
    box.add(cancel);
    // Apply and Reset are laid out only if the item at the current index (the first item while the
    // panel is built) is editable. The buttons still exist, and enableButtons still toggles them.
    if (ItemModel.isEditable(
      getItemList().getItem(getCurrentItemIndex())))
    {
      box.add(Box.createHorizontalStrut(6));
      box.add(m_apply);
      box.add(Box.createHorizontalStrut(6));
      box.add(m_reset);
    }
    buttonPanel.add(box, BorderLayout.CENTER);
    return buttonPanel;
  }

  /**
   * Update panel and index pointer to show the next or
   * previous item of the array.
   * @param count -- is +1 or -1 to show the next or previous item,
   *        or 0 to refresh the current item.
   */
  public synchronized void updatePanels(boolean doUpdate, final int count)
  {
    if (doUpdate)
    {
      // On failure nothing changes. verifyInput has already prompted the user.
      if (verifyInput())
      {
        Runnable runner = new Runnable()
        {
          public void run()
          {
            try
            {
              // While this is true, the Next and Previous listeners ignore clicks. It is cleared
              // on both the normal path and the exception path.
              m_isUpdating = true;

              // Try to update values
              doUpdateOfValues(true);

              // Make sure new index within array bounds
              if (((m_currentItemIndex + count) <= (m_itemList.size() - 1))
              &&  (m_currentItemIndex + count >= 0))
              {
                // First unlock current item before making new one current
                // (But don't do if Refresh from Save)
                if (count != 0)
                  unlockAfterEdit(m_itemList.getItem(m_currentItemIndex));

                // Advance index
                m_currentItemIndex += count;

                // Get the new current item
                Item nextItem = m_itemList.getItem(m_currentItemIndex);

                // Lock the new item.
                // (But don't do if Refresh from Save)
                if (count != 0)
                  lockOnEdit(nextItem);

                markAsRead(nextItem);
                if (shouldDiscard(nextItem))
                {
                  nextItem.getCache().refresh();
                }
                setNewValues(nextItem);

                // Enable the buttons in case changed
                enableButtons();
              }
              m_isUpdating = false;
            }
            catch (Exception exc)
            {
              ErrorHandler.showError(ItemPropertiesDialog.this, exc);
              m_isUpdating = false;
            }
          }
        };

        UIUtil.runAlways(this, runner);
      }
    }
    else
    {
      Runnable runner = new Runnable()
      {
        public void run()
        {
          try
          {
            m_isUpdating = true;

            //Make sure new index within array bounds
            if (((m_currentItemIndex + count) <= (m_itemList.size() - 1))
            &&  (m_currentItemIndex + count >= 0))
            {
              // First unlock current item before making new one current
              // Dont do unlock if Refresh from Save.
              if (count != 0)
                unlockAfterEdit(m_itemList.getItem(m_currentItemIndex));

              // Advance index
              m_currentItemIndex += count;

              // Get the new current item
              Item nextItem = m_itemList.getItem(m_currentItemIndex);

              // Lock the new item.
              // Don't need to before a refresh from Save.
              if (count != 0)
                lockOnEdit(nextItem);

              markAsRead(nextItem);
              if (shouldDiscard(nextItem))
              {
                nextItem.getCache().refresh();
              }
              setNewValues(nextItem);

              // Enable the buttons in case changed
              enableButtons();
            }
            m_isUpdating = false;
          }
          catch (Exception exc)
          {
            ErrorHandler.showError(ItemPropertiesDialog.this, exc);
            m_isUpdating = false;
          }
        }
      };

      UIUtil.runAlways(this, runner);
    }
  }

  /**
   * Enable/disable the buttons related to next/previous,
   * and Apply/Reset.
   */
  public void enableButtons()
  {
    // With a single item, both Previous and Next end up disabled.
    if (m_currentItemIndex <= 0)
    {
      m_prev.setEnabled(false);
    }
    else
    {
      m_prev.setEnabled(true);
    }
    if (m_currentItemIndex >= m_itemList.size() - 1)
    {
      m_next.setEnabled(false);
    }
    else
    {
      m_next.setEnabled(true);
    }

    // m_isNewItem is set only when the dialog opens on a new non-file item. After that, Apply and
    // Reset are never disabled here, even after stepping to other items.
    if (!m_isNewItem)
    {
      // If the current item is new, disable Apply and Reset.
      if (m_itemList.getItem(m_currentItemIndex).isNew())
      {
        m_apply.setEnabled(false);
        m_reset.setEnabled(false);
      }
      else
      {
        m_apply.setEnabled(true);
        m_reset.setEnabled(true);
      }
    }
  }

  /**
   * Calls the inherited setVisible(boolean), bypassing the
   * unlock and save done in setVisible() here.
   */
  public void finishVisible(boolean vis)
  {
    // Going straight to the superclass avoids the unlock and save in this class's setVisible.
    super.setVisible(vis);
  }

  public void setVisible(final boolean vis)
  {
    // If setting visibility to FALSE, we are closing
    // the dialog, and need to UNLOCK current item.
    if (!vis)
    {
      // Ignore a close of a dialog that is already hidden.
      if (!isVisible())
      {
        // A second close on a hidden dialog would otherwise unlock and save again.
        return;
      }

      // On every close the lock is released first, before any save is attempted.
      unlockAfterEdit(m_itemList.getItem(m_currentItemIndex));

      // If the Dialog was CLOSED without using Cancel button.
      if (isOK())
      {
        // Save the changes only if the item is editable.
        if (ItemModel.isEditable(
          m_itemList.getItem(m_currentItemIndex)))
        {
          Runnable runner = new Runnable()
          {
            public void run()
            {
              // Try to do the update, and save if possible.
              doUpdateOfValues(true);

              // If an error occurred during the update, keep
              // the dialog open.
              if (!m_exceptionDuringUpdate)
              {
                // The dialog hides only if the update raised no error. finishVisible skips this
                // override, so the unlock and save are not repeated.
                finishVisible(vis);
              }
            }
          };

          UIUtil.runAlways(this, runner);
        }
        else
        {
          // Changes to the dialog cannot be saved, so just close it.
          super.setVisible(vis);
        }
      }
      else
      {
        // Canceling out of the dialog, just let it close normally
        super.setVisible(vis);
      }
    }
    else
    {
      // Visible is TRUE, opening the dialog
      super.setVisible(vis);
    }
  }

  // Mark the item as read unless it comes from history
  // or is disembodied.
  private void markAsRead(Item item)
  {
    // History and disembodied items are never marked as read.
    if (!(item.isFromHistory() || item.isDisembodied()))
      ItemModel.markAsRead(item);
  }

  /**
   * Refresh the users of the server the items belong to.
   */
  protected void refreshUsers()
  {
    // An empty list does nothing. The first item's server is the one refreshed for the whole list.
    if (m_itemList.size() > 0)
    {
      // Get the server from one of the Items.
      Item sample = m_itemList.getItem(0);
      sample.getServer().refreshUsers();
    }
  }

  // Data Members
  //-------------

  private ItemList m_itemList = null;

  /**
   * -1 until commonInit assigns the real index.
   */
  private int m_firstItemIndex = -1;
  private boolean m_isReadOnly;
  private int m_currentItemIndex = -1;
  private boolean m_acquiredLock = false;

  protected JButton m_next;
  protected JButton m_prev;
  protected JButton m_apply;
  protected JButton m_reset;

  // Use this flag to prevent re-entrant update logic
  private boolean m_isUpdating = false;

  // Use this flag to help buttons stay enabled
  // on a new item while doing an Apply
  private boolean m_isNewItem = false;
}
