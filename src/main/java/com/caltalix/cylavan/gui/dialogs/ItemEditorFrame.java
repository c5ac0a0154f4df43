package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.model.IItemEditor;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemLockingModel;
import com.borland.cylavan.gui.model.ItemModel;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.util.ObjectIterator;
import com.borland.cylavan.gui.util.ObjectMap;
import com.borland.cylavan.gui.view.ItemViewUtils;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.EliteUtils;
import com.caltalix.cylavan.gui.basic.CannotEditItemException;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.ChangePackage;
import com.cylavan.ChangeRequest;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Task;
import com.cylavan.Topic;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A generic container that will switch between viewing/editing
 * various kinds of CylaVan items (within the context of a
 * list of items) using a simple interface.
 */
public class ItemEditorFrame extends OkCancelFrame
{
 private static final long serialVersionUID = 1L;

 private static final String EMPTY = "";
 private static final String CANNOT_EDIT_EXCEPTION = "The selected item cannot be edited."; // not localized

 /**
  * The model containing the list of documents to
  * edit. This can be a single-document model.
  */
 private IViewMembers m_itemList = null;

 /**
  * The index of the item being displayed when
  * the frame is first opened.
  */
 private int m_firstItemIndex = -1;

 /**
  * Whether or not the current item being edited is
  * read-only.  This model determines this based on
  * locking information, item type, and user edit
  * rights.
  */
 private boolean m_isReadOnly;

 /**
  * Whether we should override the item read-only
  * state and force read-only mode.
  */
 private boolean m_forceReadOnly = false;

 /**
  * The index of the item currently being
  * edited.
  */
 private int m_currentItemIndex = -1;

 /**
  * True if we secured an edit lock on entry.
  */
 private boolean m_acquiredLock = false;

 /**
  * The next button. hidden if only one document is being edited.
  */
 protected JButton m_next;

 /**
  * The previous button. hidden if only one document is being edited.
  */
 protected JButton m_prev;

 /**
  * The apply button.
  */
 protected JButton m_apply;

 /**
  * The reset button.
  */
 protected JButton m_reset;

 /**
  * Whether or not we are in the middle of changing items/commit an edit.
  */
 private boolean m_isUpdating = false;

 /**
  * Whether or not we are in the middle of creating a new item.
  */
 private boolean m_isNewItem = false;

 /**
  * The item editor to use for this frame.
  */
 private IItemEditor m_editor = null;

 /**
  * Create the Frame to handle the editing.
  */
 public ItemEditorFrame(
    IItemEditor editor,
    IViewMembers list,
    int firstItemIndex,
    boolean forceReadOnly)
 {
  super(AppName.getAppName());

  initFrame(editor, list, firstItemIndex, forceReadOnly);
 }

 /**
  * Setup the user interface.
  */
 private void initFrame(
    IItemEditor editor,
    IViewMembers list,
    int firstItemIndex,
    boolean forceReadOnly)
 {
  m_itemList = list;
  m_firstItemIndex = firstItemIndex;
  m_currentItemIndex = firstItemIndex;
  m_forceReadOnly = forceReadOnly;

  // Grab the first item and check to see if we can
  // edit it.
  ViewMember first = list.getAt(firstItemIndex);
  markAsRead(first);

  // Refresh existing items that may be edited.
  if (shouldDiscard(first))
    first.getCache().refresh();

  // Must be set before the button panel is built, since Apply and Reset are added to the panel
  // only when this is false.
  m_isReadOnly = m_forceReadOnly || !ItemModel.isEditable(first);

  // Now build the interface.
  if (!(first instanceof Folder))
  {
   getContentPane().removeAll();
   getContentPane().setLayout(new BorderLayout());

   JPanel buttonPanel = createExtendedButtonPanel();
   getContentPane().add(buttonPanel, BorderLayout.SOUTH);

   lockOnEdit(first);
   enableButtons();
   pack();
   UIUtil.center(this);
  }

  // Show/hide the next/previous buttons depending on
  // what items we are dealing with.
  if (list.size() == 1)
  {
   if (m_next != null)
    m_next.setVisible(false);
   if (m_prev != null)
    m_prev.setVisible(false);
  }

  // If we're making this for a new item, enable the
  // commit buttons.
  if (first.isNew() && !(first instanceof File))
  {
   m_isNewItem = true;

   if (m_apply != null)
    m_apply.setEnabled(true);

   if (m_reset != null)
    m_reset.setEnabled(true);
  }

  // Force a user list refresh.
  refreshUsers();

  try
  {
   // Use the supplied editor and get the editor component
   // to drop in our interface.
   m_editor = editor;

   m_editor.setReadOnly(m_isReadOnly);
   m_editor.setItem(first);

   Object component = m_editor.getComponent();
   if (component instanceof JComponent)
   {
    // Wrap the editor component in a panel.
    JPanel pan = new JPanel();
    pan.setLayout(new BorderLayout());
    pan.add((JComponent) component, BorderLayout.CENTER);
    addCenterPanel(pan);
   }

   // Set the title for the dialog.
   setTitleForItem(first);
  }
  catch (CannotEditItemException exc)
  {
   // This wraps the checked exception in NestedException, so the constructor fails instead of
   // leaving a frame with no editor. The message is not localized.
   throw new NestedException(CANNOT_EDIT_EXCEPTION, exc);
  }
 }

 /**
  * Lock the specified item for edit.
  */
 public void lockOnEdit(ViewMember item)
 {
  // Only true when the frame is editable and the lock call succeeded, so unlockAfterEdit knows
  // whether this frame holds the lock it releases.
  m_acquiredLock = !m_isReadOnly && ItemLockingModel.lockForEdit(item, new ErrorHandlerImpl(this));
 }

 /**
  * Unlock the specified item.
  */
 public void unlockAfterEdit(ViewMember item)
 {
  if (!m_isReadOnly)
   ItemLockingModel.unlockAfterEdit(item, m_acquiredLock, false);

  // Cleared even for read-only items, so a later unlock never releases a lock twice.
  m_acquiredLock = false;
 }

 /**
  * Checks whether the specified item is a new file.
  */
 private boolean isNewFile(ViewMember item)
 {
  // A new file counts as a local item that is not yet on the server. Its dirty state is not
  // treated as an edit that would be lost.
  return (item instanceof File) && item.isNew();
 }

 /**
  * Checks whether the specified item is checked out by some other user.
  */
 private boolean isLockedByAnotherUser(ViewMember item)
 {
  // Folders cannot be locked
  if (item instanceof Folder)
   return false;

  return ItemLockingModel.isLockedByAnotherUser(item);
 }

 /**
  * Returns whether we need to discard changes on this item when switching items.
  */
 public boolean shouldDiscard(ViewMember item)
 {
  // New items have nothing on the server to reload, and read-only items hold no edits to throw
  // away.
  return (!item.isNew() && !m_isReadOnly);
 }

 /**
  * Returns the item list we are using.
  */
 protected IViewMembers getItemList()
 {
  return m_itemList;
 }

 /**
  * Returns the index of the first item we were editing when we
  * created the frame.
  */
 protected int getFirstItemIndex()
 {
  return m_firstItemIndex;
 }

 /**
  * Returns the index of the current item being edited.
  */
 protected int getCurrentItemIndex()
 {
  return m_currentItemIndex;
 }

 /**
  * Creates and returns the "extended" button panel, containing "OK", "Cancel",
  * "Next", "Previous", "Apply" and "Reset" jbuttons.
  */
 public JPanel createExtendedButtonPanel()
 {
  JPanel buttonPanel = new JPanel();
  buttonPanel.setLayout(new BorderLayout());
  buttonPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

  m_next = ButtonFactory.createButton(Res.getActionInfo(Res.ITEM_PROP_DIALOG_NEXT_BUTTON_ACTION), null);
  m_next.addActionListener(new ActionListener()
   {
    @Override
public void actionPerformed(ActionEvent e)
    {
     // Clicks are ignored while an update is running or before the editor is set.
     if (!m_isUpdating && (m_editor != null))
     {
      if (!m_isReadOnly) // Dialog is being edited
      { // Prompt user if data changed...
       if (m_editor.isDirty())
       {
        int res = JOptionPane.showConfirmDialog(
        	UIUtil.findOptionParent(ItemEditorFrame.this),
         Res.formatKey(Res.ITEM_CHANGED_WARNING_MSG, new Object[] { getItemText(m_itemList.getAt(m_currentItemIndex)) }),
         AppName.getAppName(),
         JOptionPane.YES_NO_CANCEL_OPTION,
         JOptionPane.QUESTION_MESSAGE);

        // Yes commits and then moves, No moves without committing, and Cancel or closing the
        // prompt leaves the current item shown.
        if (res == JOptionPane.YES_OPTION)
         updatePanels(true, 1);
        else if (res == JOptionPane.NO_OPTION)
         updatePanels(false, 1);
        // Else don't let the change happen...
       }
       else
       {
        updatePanels(false, 1);
       }
      }
      else // Dialog is being viewed
      {
       // In view mode, unsaved edits cannot be kept. The user gets an error and stays on the item.
       // New files are exempt from this check.
       if (m_editor.isDirty() && !isNewFile(m_itemList.getAt(m_currentItemIndex)))
       {
        String message;
        if (isLockedByAnotherUser(m_itemList.getAt(m_currentItemIndex)))
         message = Res.getString(Res.ITEM_EDITOR_LOCKED_EXCEPTION);
        else
         message = Res.getString(Res.ITEM_EDITOR_READ_ONLY_EXCEPTION);

        JOptionPane.showMessageDialog(
        	UIUtil.findOptionParent(ItemEditorFrame.this),
         message,
         AppName.getAppName(),
         JOptionPane.ERROR_MESSAGE);
        return;
       }
       else
       {
        updatePanels(false, 1);
       }
      }
     }
    }
   }
  );

  m_prev = ButtonFactory.createButton(Res.getActionInfo(Res.ITEM_PROP_DIALOG_PREVIOUS_BUTTON_ACTION), null);
  m_prev.addActionListener(new ActionListener()
   {
    @Override
public void actionPerformed(ActionEvent e)
    {
     if (!m_isUpdating && (m_editor != null))
     {
      if (!m_isReadOnly) // Dialog is being edited
      { // Prompt user if data changed...
       if (m_editor.isDirty())
       {
        int res = JOptionPane.showConfirmDialog(
        	UIUtil.findOptionParent(ItemEditorFrame.this),
         Res.formatKey(Res.ITEM_CHANGED_WARNING_MSG, new Object[] { getItemText(m_itemList.getAt(m_currentItemIndex)) }),
         AppName.getAppName(),
         JOptionPane.YES_NO_CANCEL_OPTION,
         JOptionPane.QUESTION_MESSAGE);

        if (res == JOptionPane.YES_OPTION)
         updatePanels(true, -1);
        else if (res == JOptionPane.NO_OPTION)
         updatePanels(false, -1);
       }
       else
       {
        updatePanels(false, -1);
       }
      }
      else // Dialog is being viewed
      {
       if (m_editor.isDirty() && !isNewFile(m_itemList.getAt(m_currentItemIndex)))
       {
        String message;
        if (isLockedByAnotherUser(m_itemList.getAt(m_currentItemIndex)))
         message = Res.getString(Res.ITEM_EDITOR_LOCKED_EXCEPTION);
        else
         message = Res.getString(Res.ITEM_EDITOR_READ_ONLY_EXCEPTION);

        JOptionPane.showMessageDialog(
        	UIUtil.findOptionParent(ItemEditorFrame.this),
         message,
         AppName.getAppName(),
         JOptionPane.ERROR_MESSAGE);
        return;
       }
       else
       {
        updatePanels(false, -1);
       }
      }
     }
    }
   }
  );

  m_apply = ButtonFactory.createButton(Res.getActionInfo(Res.ITEM_PROP_DIALOG_APPLY_BUTTON_ACTION), null);
  m_apply.addActionListener(new ActionListener()
   {
    @Override
public void actionPerformed(ActionEvent e)
    {
     if (m_editor != null)
     {
      if (!m_isReadOnly)
      {
       updatePanels(true, 0);
      }
      else
      {
       // In read-only mode Apply commits nothing. It only warns when there are edits other than on
       // a new file.
       if (m_editor.isDirty() && !isNewFile(m_itemList.getAt(m_currentItemIndex)))
       {
        String message;
        if (isLockedByAnotherUser(m_itemList.getAt(m_currentItemIndex)))
         message = Res.getString(Res.ITEM_EDITOR_LOCKED_EXCEPTION);
        else
         message = Res.getString(Res.ITEM_EDITOR_READ_ONLY_EXCEPTION);

        JOptionPane.showMessageDialog(
        	UIUtil.findOptionParent(ItemEditorFrame.this),
         message,
         AppName.getAppName(),
         JOptionPane.ERROR_MESSAGE);
        return;
       }
      }
     }
    }
   }
  );

  m_reset = ButtonFactory.createButton(Res.getActionInfo(Res.ITEM_PROP_DIALOG_RESET_BUTTON_ACTION), null);
  m_reset.addActionListener(new ActionListener()
   {
    @Override
public void actionPerformed(ActionEvent ev)
    {
     ViewMember item = m_itemList.getAt(m_currentItemIndex);
     // For an existing editable item, all cached changes are discarded. An existing read-only item
     // matches neither branch, so Reset does nothing.
     if (shouldDiscard(item))
     {
      // If the object was an existing local item, then we should
      // just throw out all of the cached changes.
      item.getCache().discard();

      updatePanels(false, 0);
     }
     else if (item.isNew())
     {
      // If the object is a new one that is not saved to the
      // server, we should just keep a clone of the old
      // property values and apply them in after discarding
      // the changed cached data.
      ObjectMap table = new ObjectMap();

      // Test each property to see if it had been explicitly specified.
    Property[] props = (Property[]) item.getType().getProperties().toArray(new Property[0]);
    for (int i = 0; i < props.length; i++)
    {
     Property p = props[i];

       // If the property is calculated by the server or the client or if the
       // property isn't populated, then don't make a copy of the value.
       // Otherwise, note the old value so that it is re-added after the item
       // cache has been discarded.
       if (
        !p.isClientCalculated()
         &&
        !p.isServerCalculated()
         &&
        item.getCache().isPopulated(new PropertyCollection(new Property[] { p })))
       {
        table.put(p, item.getValue(p));
       }
      }

      // Now discard the object cache and re-apply
      // fields that weren't explicitly set on the
      // item.
      item.getCache().discard();

      for (ObjectIterator e = table.keys(); e.hasNext();)
      {
       Property key = (Property) e.next();
       Object value = table.get(key);
       item.setValue(key, value);
      }

      updatePanels(false, 0);
     }
    }
   }
  );

  // Apply and Reset are sized here even when they are not added to the box.
  UIUtil.makeSameSize(new JComponent[]{m_okButton, cancel, m_next, m_prev, m_apply, m_reset});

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

  // Uses the read-only state at build time. If the frame opens read-only, Apply and Reset are
  // never added, even when a later item is editable.
  if (!m_isReadOnly)
  {
   box.add(Box.createHorizontalStrut(6));
   box.add(m_apply);

   box.add(Box.createHorizontalStrut(6));
   box.add(m_reset);
  }

  enableButtons();

  buttonPanel.add(box, BorderLayout.CENTER);

  return buttonPanel;
 }

 /**
  * Optionally commit changes on the current item and move by the given
  * number of items, if applicable.
  */
 public synchronized void updatePanels(final boolean doUpdate, final int count)
 {
  if (doUpdate)
  {
   Runnable runner = new Runnable()
   {
    @Override
public void run()
    {
     try
     {
      m_isUpdating = true;

      // When apply returns false, nothing below runs: the current item, its lock and the editor
      // stay as they were.
      boolean completed = m_editor.apply();

      // If we finished the edit and we are not at the last
      // or first item yet, then advance to the next item.
      if (completed &&
       (m_currentItemIndex + count) <= m_itemList.size() - 1 &&
       (m_currentItemIndex + count) >= 0)
      {
       // Unlock before the index and m_isReadOnly change, so the release uses the previous item
       // and its own read-only state.
       if (count != 0)
        unlockAfterEdit(m_itemList.getAt(m_currentItemIndex));

       m_currentItemIndex += count;
       ViewMember nextItem = m_itemList.getAt(m_currentItemIndex);

       // Recompute read-only before lockOnEdit, because lockOnEdit reads m_isReadOnly to decide
       // whether to lock the new item at all.
       m_isReadOnly = m_forceReadOnly || !ItemModel.isEditable(nextItem);

       // With count 0 (Apply in place) the item keeps its existing lock, but the cache is still
       // refreshed and the editor reloaded.
       if (count != 0)
        lockOnEdit(nextItem);

       markAsRead(nextItem);
       nextItem.getCache().refresh();

       m_editor.setItem(nextItem);

       enableButtons();
      }

      // Reset on both the success path and the catch path; while it is true, Next and Previous
      // ignore clicks.
      m_isUpdating = false;
     }
     catch (Exception exc)
     {
      ErrorHandler.showError(ItemEditorFrame.this, exc);
      m_isUpdating = false;
     }

    }
   };

   UIUtil.runAlways(this, runner);
  }
  else
  {
   Runnable runner = new Runnable()
   {
    @Override
public void run()
    {
     try
     {
      m_isUpdating = true;

      // If we can advance to the next or previous item, do it.
      if (
       (m_currentItemIndex + count) <= m_itemList.size() - 1 &&
       (m_currentItemIndex + count) >= 0)
      {
       if (count != 0)
        unlockAfterEdit(m_itemList.getAt(m_currentItemIndex));

       m_currentItemIndex += count;
       ViewMember nextItem = m_itemList.getAt(m_currentItemIndex);

       m_isReadOnly = m_forceReadOnly || !ItemModel.isEditable(nextItem);

       if (count != 0)
        lockOnEdit(nextItem);

       markAsRead(nextItem);

       if (shouldDiscard(nextItem))
        nextItem.getCache().refresh();

       m_editor.setItem(nextItem);

       enableButtons();
      }

      m_isUpdating = false;
     }
     catch (Exception exc)
     {
      ErrorHandler.showError(ItemEditorFrame.this, exc);
      m_isUpdating = false;
     }

    }
   };
   UIUtil.runAlways(this, runner);
  }
 }

 /**
  * Enables and disables "prev", "next", OK, "Apply" and "Reset" buttons as necessary.
  */
 public void enableButtons()
 {
  // At index 0 Previous is disabled, and at the last index Next is disabled. With a single item
  // both are disabled.
  if (m_currentItemIndex <= 0)
   m_prev.setEnabled(false);
  else
   m_prev.setEnabled(true);

  if (m_currentItemIndex >= (m_itemList.size() - 1))
   m_next.setEnabled(false);
  else
   m_next.setEnabled(true);

  if (!m_isNewItem)
  {
   if (m_isReadOnly)
   {
    m_okButton.setEnabled(false);
    m_apply.setEnabled(false);
   }
   else
   {
    m_okButton.setEnabled(true);
    m_apply.setEnabled(true);
   }

   // This overrides the choice above. For an existing item, Apply ends up enabled even when
   // read-only, which is why the Apply handler checks m_isReadOnly itself.
   if (m_itemList.getAt(m_currentItemIndex).isNew())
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

  setTitleForItem(m_itemList.getAt(m_currentItemIndex));
 }

 /**
  * Used when we want to show or hide the dialog both
  * from the internal threading callback or externally.
  */
 public void finishVisible(boolean vis)
 {
  // Hides or shows through the superclass, skipping the unlock and apply steps in setVisible.
  super.setVisible(vis);
 }

 /**
  * When hiding/showing, make sure the item state is properly
  * managed.
  */
 @Override
public void setVisible(final boolean vis)
 {
  if (!vis)
  {
   // If we're already not visible when we get the hide, do nothing.
   if (!isVisible())
    return;

   ViewMember it = m_itemList.getAt(m_currentItemIndex);

   // The lock is released before the changes are applied.
   unlockAfterEdit(it);

   if (isOK() && m_editor != null)
   {
    // If the editor is still in edit mode, then apply
    // the changes before we continue.
    if (!m_isReadOnly)
    {
     // The dialog hides only if apply succeeds. On failure it stays open with the edits intact.
     Runnable runner = new Runnable()
     {
      @Override
public void run()
      {
       boolean fin = m_editor.apply();

       // If we were successful applying, then complete
       // the process by hiding the dialog.
       if (fin)
       {
        // Calls the superclass hide directly, so this override is not entered again.
        finishVisible(vis);
       }
      }
     };
     UIUtil.runAlways(this, runner);
    }
    else
    {
     // Only get dirty state if we're not implicitly
     // overwriting a local file or dir
     if (m_editor.isDirty() && !isNewFile(m_itemList.getAt(m_currentItemIndex)))
     {
      String message;
      if (isLockedByAnotherUser(it))
       message = Res.getString(Res.ITEM_EDITOR_LOCKED_EXCEPTION);
      else
       message = Res.getString(Res.ITEM_EDITOR_READ_ONLY_EXCEPTION);

      JOptionPane.showMessageDialog(
      	UIUtil.findOptionParent(ItemEditorFrame.this),
       message,
       AppName.getAppName(),
       JOptionPane.ERROR_MESSAGE);
      return;
     }
     else
     {
      // Just finish hiding the dialog.
      super.setVisible(vis);
     }
    }
   }
   else
   {
    // Discard all data if editing fails or is cancelled.
    if (m_editor != null && !it.isNew() && !m_editor.isReadOnly() && it.isDirty())
     it.getCache().discard();

    // Just hide the dialog.
    super.setVisible(vis);
   }
  }
  else
   super.setVisible(vis);
 }

 /**
  * Marks the specified object as having been read.
  */
 private void markAsRead(ViewMember item)
 {
  ItemModel.markAsRead(item);
 }

 /**
  * Forces a refresh of the users on the server of the
  * first item in the list, if there is one.
  */
 protected void refreshUsers()
 {
  // Just grab the first item if there is one and use its
  // server object to refresh the users.
  if (m_itemList.size() > 0)
  {
   ViewMember sample = m_itemList.getAt(0);
   sample.getServer().refreshUsers();
  }
 }

 /**
  * Returns text used for dialog title and message box text.
  */
 private String getItemText(ViewMember item)
 {
  if (item instanceof File)
  {
   File file = (File) item;
   return Res.formatKey(Res.FILE_DIALOG_TITLE, new Object[] { file.getName() });
  }
  else if (item instanceof ChangeRequest)
  {
   ChangeRequest cr = (ChangeRequest) item;
   String title = Res.getString(Res.NEW_CR_DIALOG_TITLE);
   if (!item.isNew())
    title = Res.formatKey(Res.CR_BASIC_DIALOG_TITLE, new Object[] { new Integer(cr.getNumber()) });
   return title;
  }
  else if (item instanceof Folder)
  {
   return Res.getString(Res.FOLDER_PROPS_ITEM_NAME);
  }
  else if (item instanceof Task)
  {
   Task task = (Task) item;
   String title = Res.getString(Res.NEW_TASK_DIALOG_TITLE);
   if (!item.isNew())
    title = Res.formatKey(Res.TASK_BASIC_DIALOG_TITLE, new Object[] { new Integer(task.getNumber()) });
   return title;
  }
  else if (item instanceof Topic)
  {
   Topic topic = (Topic) item;

   String title = Res.getString(Res.NEW_TOPIC_DIALOG_TITLE);
   if (!item.isNew())
    title = Res.formatKey(Res.TOPIC_NUMBER_DIALOG_TITLE, new Object[] { new Integer(topic.getNumber()) });

   return title;
  }
  else if (EliteUtils.isRequirementsComponent(item.getType()))
  {
   String title = Res.getString(Res.NEW_REQUIREMENT_DIALOG_TITLE);

   if (!item.isNew())
   {
    // If the requirement is in edit mode, use the actual requirement number
    // instead of the db id.
    PropertyCollection pc = item.getType().getProperties();
    // Requirements are titled with their RequirementNumber property rather than the database id.
    Integer number = item.getIntegerValue(pc.find("RequirementNumber"));

    title = Res.formatKey(Res.NONREADONLY_REQUIREMENT_DIALOG_TITLE, new Object[] { number });
   }

   return title;
  }
  else if (item instanceof ChangePackage)
  {
   String title = Res.getString(Res.NEW_CHANGEPACKAGE_DIALOG_TITLE);

   if (!item.isNew())
    title = Res.getString(Res.CHANGEPACKAGE_DIALOG_TITLE);

   return title;
  }
  else
  {
   // All other types have no text.
   return EMPTY;
  }
 }

 /**
  * Set the title for the specified item using a reasonable localized
  * default.
  */
 private void setTitleForItem(ViewMember item)
 {
  setTitle(ItemViewUtils.getCompleteTitleForItem(item, !m_isReadOnly));
 }
}
