/*
 * Shows the items of an IViewMembers list one at a time in an IItemEditor, with Previous/Next
 * navigation plus OK, Cancel, Apply and Reset. The constructors call initDialog, which loads the
 * first item through setItem, builds the button bar, wraps the editor component as the centre
 * panel and walks the component tree attaching one shared listener, so edits re-run enableButtons.
 * Navigation, Apply and Reset go through updatePanels, which optionally applies the editor and
 * then moves m_currentItemIndex by a step while staying in range. Closing is handled in
 * setVisible(false): Cancel discards pending changes, and OK applies them, hiding the dialog only
 * when the apply completes. Each item's read status is saved on load so an EditViewMembers list
 * can mark items as edited.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.EditViewMembers;
import com.borland.cylavan.gui.model.ErrorHandlerOption;
import com.borland.cylavan.gui.model.IItemEditor;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemLockingModel;
import com.borland.cylavan.gui.model.ItemModel;
import com.borland.cylavan.gui.model.ItemModelListener;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.DetailsComponent;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.ItemAttachmentPanel;
import com.borland.cylavan.gui.swing.TaskTimePanel;
import com.borland.cylavan.gui.view.ItemViewUtils;
import com.caltalix.cylavan.gui.basic.CannotEditItemException;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.dialogs.RequirementResponsibilityPanel;
import com.caltalix.cylavan.gui.dialogs.TaskResourcePanel;
import com.caltalix.cylavan.gui.dialogs.TopicOptionsPanel;
import com.caltalix.cylavan.gui.utility.Length256Field;
import com.caltalix.cylavan.gui.utility.PropertyCheckBox;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.MergePreview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.CellRendererPane;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class ItemEditorDialog extends OkCancelDialog
{
	private static final long serialVersionUID = 1L;
	/**
	 * Initial title handed to the superclass; setTitleForItem replaces it once the first item is
	 * loaded.
	 */
	private static final String EMPTY = "";
	private static final String CANNOT_EDIT_EXCEPTION = "The selected item cannot be edited.";
	private IViewMembers m_itemList = null;
	/**
	 * Indexes into m_itemList; both stay -1 until initDialog stores the caller's starting index.
	 */
	private int m_firstItemIndex = -1;
	private int m_currentItemIndex = -1;
	protected JButton m_next;
	protected JButton m_prev;
	protected JButton m_apply;
	protected JButton m_reset;
	/**
	 * True while an updatePanels runnable is applying or moving; Next and Previous ignore clicks
	 * while it is set, but Apply does not check it.
	 */
	private boolean m_isUpdating = false;
	private IItemEditor m_editor = null;
	/**
	 * One of -1 (no tracked read state), 0 (read) or 1 (unread), as returned by getReadStatus for
	 * the item when it was loaded.
	 */
	private int m_initialReadStatus;
	private boolean m_forceReadOnly;
	private ErrorHandlerImpl m_handler = new ErrorHandlerImpl(this);
	/**
	 * A single listener instance is registered on every child, so all of them funnel into
	 * enableButtons.
	 */
	private ButtonEnablementListener m_buttonEnablementListener = new ButtonEnablementListener();

	/**
	 * Picks the constructor from the type of the window that holds component: a Dialog owner or a
	 * Frame owner, with null treated as a Frame. Any other window type leaves dlg null. The dialog
	 * is packed and shown only when the editor ended up holding an item, but it is returned even
	 * if it was not shown.
	 */
	public static ItemEditorDialog createItemEditorDialog(Object component, IItemEditor editor, IViewMembers list,
			int firstItemIndex, boolean forceReadOnly)
	{
		ItemEditorDialog dlg = null;
		Window owner = UIUtil.findWindow(component);
		if (owner instanceof Dialog)
		{
			dlg = new ItemEditorDialog((Dialog)owner, editor, list, firstItemIndex, forceReadOnly);
		}
		else if (owner == null || (owner instanceof Frame))
		{
			dlg = new ItemEditorDialog((Frame)owner, editor, list, firstItemIndex, forceReadOnly);
		}
		if (dlg != null && dlg.getEditorItem() != null)
		{
			dlg.pack();
			dlg.setVisible(true);
		}
		return dlg;
	}

	public ItemEditorDialog(Frame owner, IItemEditor editor, IViewMembers list, int firstItemIndex, boolean forceReadOnly)
	{
		super(owner, EMPTY);
		initDialog(owner, editor, list, firstItemIndex, forceReadOnly);
	}

	public ItemEditorDialog(Dialog owner, IItemEditor editor, IViewMembers list, int firstItemIndex, boolean forceReadOnly)
	{
		super(owner, EMPTY);
		initDialog(owner, editor, list, firstItemIndex, forceReadOnly);
	}

	/**
	 * Update the EditAllList if the current item has been edited. Passing true to
	 * the method will force this item to be marked as edited.
	 * 
	 * @param force
	 */
	private void updateEditList(boolean force)
	{
		if (!(m_itemList instanceof EditViewMembers))
			return; // This only applies to editing all items in a view.
		EditViewMembers editedItems = (EditViewMembers)m_itemList;
		// An item counts as edited when forced (a completed apply) or when its read status differs
		// from the value saved at load time, so a change to the unread flag alone still marks it.
		if (force || readStatusChanged())
			editedItems.setEdited(m_currentItemIndex);
		// The list's current index follows the dialog even when nothing is marked edited.
		editedItems.setCurrentIndex(m_currentItemIndex);
	}

	/**
	 * Returns the ViewMember item that is the current focus of the editor
	 * 
	 * @return ViewMember - the item being edited in this dialog, or null
	 */
	public ViewMember getEditorItem()
	{
		if (m_editor != null)
			return m_editor.getItem();
		return null;
	}

	private void setItem(ViewMember item)
	{
		try
		{
			// Only persisted, editable items outside a MergePreview are reloaded. A dirty item
			// first has its cache discarded, so the editor shows stored values rather than
			// leftover edits. The cast assumes any dirty ViewMember here is an Item.
			if (item != null && !item.isNew() && !m_editor.isReadOnly() && !(item.getView() instanceof MergePreview))
			{
				if (item.isDirty())
				{
					Item itm = (Item)item;
					itm.getCache().discard();
				}
				item.getCache().refresh();
			}

			// Captured after the refresh so readStatusChanged compares against the freshly loaded
			// state.
			saveInitialReadStatus(item);

			boolean isReadOnly = m_forceReadOnly;
			// folders that are not from history keep the forced read-only setting
			if (!isReadOnly && (!(item instanceof Folder) || item.isFromHistory()))
			{
				// Example with forceReadOnly false: a File gets isReadOnly = !isEditable(file),
				// while a non-history Folder skips this and stays editable.
				isReadOnly = !ItemModel.isEditable(item);
			}

			m_editor.setItem(item, isReadOnly);
			updateEditList(false);
		}
		catch (CannotEditItemException exc)
		{
			// Rethrows the checked exception wrapped with a fixed message. Inside updatePanels the
			// generic catch reports it through the error handler.
			throw new NestedException(CANNOT_EDIT_EXCEPTION, exc);
		}
	}

	/**
	 * Returns -1 when the item has no meaningful read state: null, new, from history, disembodied,
	 * or a type with no ReadStatus property. Otherwise returns 1 for unread and 0 for read. Two -1
	 * values compare equal, so such items never count as changed.
	 */
	private int getReadStatus(ViewMember item)
	{
		if (item == null || item.isNew() || item.isFromHistory() || item.isDisembodied())
		{
			return -1;
		}
		else if (item.getType().getProperties().find("ReadStatus") == null)
		{
			return -1;
		}
		else
			return item.isUnread() ? 1 : 0;
	}

	private void saveInitialReadStatus(ViewMember item)
	{
		m_initialReadStatus = getReadStatus(item);
	}

	private boolean readStatusChanged()
	{
		return (m_initialReadStatus != getReadStatus(m_editor.getItem()));
	}

	private void initDialog(Component owner, IItemEditor editor, IViewMembers list, int firstItemIndex, boolean forceReadOnly)
	{
		// Fields are set before setItem because setItem reads m_editor and updateEditList reads
		// m_currentItemIndex. A null list fails at getAt.
		m_itemList = list;
		m_forceReadOnly = forceReadOnly;
		m_firstItemIndex = firstItemIndex;
		m_currentItemIndex = firstItemIndex;
		ViewMember first = list.getAt(firstItemIndex);
		m_editor = editor;
		setItem(first);
		// Clears whatever the superclass placed in the content pane; the OK and Cancel buttons are
		// re-added inside the new button box.
		getContentPane().removeAll();
		getContentPane().setLayout(new BorderLayout());
		// add the buttons to the south
		JPanel buttonPanel = createExtendedButtonPanel();
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// Needs the buttons created above, since enableButtons dereferences every button field.
		enableButtons();
		pack();
		setLocationRelativeTo(owner);
		// With a single item there is nowhere to navigate, so Previous and Next are hidden rather
		// than only disabled.
		if (list.size() == 1)
		{
			if (m_next != null)
				m_next.setVisible(false);
			if (m_prev != null)
				m_prev.setVisible(false);
		}
		enableButtons();
		Object o = m_editor.getComponent();
		// An editor component that is not a JComponent is not added, leaving the centre empty.
		if (o instanceof JComponent)
		{
			JPanel pan = new JPanel();
			pan.setLayout(new BorderLayout());
			pan.add((JComponent)o, BorderLayout.CENTER);
			addCenterPanel(pan);
		}
		setTitleForItem(first);
		// add listeners
		addListenersToChildren(this);

	}

	/**
	 * Every callback except limitValues re-runs enableButtons, so keystrokes, selections, caret
	 * moves, model changes and table edits all refresh button state and the title.
	 */
	class ButtonEnablementListener extends KeyAdapter implements ItemListener, ContainerListener, CaretListener, ActionListener,
			ChangeListener, ItemModelListener, TableModelListener
	{
		public void keyReleased(KeyEvent e)
		{
			enableButtons();
		}

		public void itemStateChanged(ItemEvent e)
		{
			enableButtons();
		}

		public void componentAdded(ContainerEvent e)
		{
			enableButtons();
		}

		public void componentRemoved(ContainerEvent e)
		{
			enableButtons();
		}

		public void caretUpdate(CaretEvent e)
		{
			enableButtons();
		}

		public void actionPerformed(ActionEvent e)
		{
			enableButtons();
		}

		public void stateChanged(ChangeEvent e)
		{
			enableButtons();
		}

		public void propertyChanged(Property prop, Object value)
		{
			enableButtons();
		}

		public void limitValues(Property prop, Object[] values)
		{
			;
		}

		public void enableProperty(Property prop, boolean enable)
		{
			enableButtons();
		}

		public void tableChanged(TableModelEvent e)
		{
			enableButtons();
		}
	}

	/**
	 * Depth-first walk that handles children before the component itself. Only the key listener is
	 * removed before being added, which keeps exactly one per component across repeated walks (for
	 * example after Reset). The other listeners are added on each pass.
	 */
	private void addListenersToChildren(Component component)
	{
		if (component instanceof Container)
		{
			Container container = (Container)component;
			for (int i = 0; i < container.getComponents().length; i++)
			{
				addListenersToChildren(container.getComponent(i));
			}
		}
		component.removeKeyListener(m_buttonEnablementListener);
		component.addKeyListener(m_buttonEnablementListener);
		if (component instanceof JComboBox)
		{
			((JComboBox)component).addItemListener(m_buttonEnablementListener);
		}

		if (component instanceof CellRendererPane)
		{
			// A renderer pane gets a container listener only when it sits inside one of these four
			// panels; renderer panes elsewhere are not watched.
			if ((SwingUtilities.getAncestorOfClass(ItemAttachmentPanel.class, component) != null)
					|| (SwingUtilities.getAncestorOfClass(RequirementResponsibilityPanel.class, component) != null)
					|| (SwingUtilities.getAncestorOfClass(TaskResourcePanel.class, component) != null)
					|| (SwingUtilities.getAncestorOfClass(TopicOptionsPanel.class, component) != null))
				((CellRendererPane)component).addContainerListener(m_buttonEnablementListener);
		}
		if (component instanceof Length256Field)
		{
			((Length256Field)component).addCaretListener(m_buttonEnablementListener);
		}
		if (component instanceof PropertyCheckBox)
		{
			((PropertyCheckBox)component).addChangeListener(m_buttonEnablementListener);
		}
		if (component instanceof JButton)
		{
			// Walks exactly four parents up from the button, and the button is watched only if
			// that ancestor is a TaskTimePanel.
			if (component.getParent().getParent().getParent().getParent() instanceof TaskTimePanel)
			{
				((JButton)component).addChangeListener(m_buttonEnablementListener);
			}
		}
		// Custom editors report property changes through their item model instead of through Swing
		// events.
		if (component instanceof CustomItemEditor)
		{
			((CustomItemEditor)component).getItemModel().addItemModelListener(m_buttonEnablementListener);
		}
		if (component instanceof DetailsComponent)
		{
			((DetailsComponent)component).getTableModel().addTableModelListener(m_buttonEnablementListener);
		}
	}

	/**
	 * Example: a new File or Folder returns false, which disables OK and Apply; a new item of any
	 * other type, or any existing item, returns true.
	 */
	private boolean canUpdateItem(ViewMember item)
	{
		if (item.isNew())
			return !((item instanceof File) || (item instanceof Folder));
		return true;
	}

	/**
	 * Used to skip the read-only and locked warnings for new files and folders, so their dirty
	 * state does not block navigation or closing.
	 */
	private boolean isNewFileorFolder(ViewMember item)
	{
		if ((((item instanceof File)) && (item.isNew())))
		{
			return true;
		}
		else if ((((item instanceof Folder)) && (item.isNew())))
		{
			return true;
		}
		return false;
	}

	protected int getFirstItemIndex()
	{
		return m_firstItemIndex;
	}

	protected int getCurrentItemIndex()
	{
		return m_currentItemIndex;
	}

	/**
	 * Create and return a new JPanel that has the buttons to be used in this
	 * dialog box subclass.
	 */
	public JPanel createExtendedButtonPanel()
	{
		// Builds all four extra buttons and wires their actions. The box layout below uses
		// m_okButton and cancel, which come from the superclass.
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		m_next = ButtonFactory.createButton(Res.getActionInfo(Res.ITEM_PROP_DIALOG_NEXT_BUTTON_ACTION), null);
		// Editable editor: a dirty item prompts Yes/No/Cancel. Yes applies and moves, No moves
		// without applying, and Cancel or any other answer stays put. Read-only editor: a dirty
		// item that is not a new file or folder shows a locked or read-only message and does not
		// move; otherwise it moves.
		m_next.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (!m_isUpdating && m_editor != null)
				{
					if (!m_editor.isReadOnly())
					{
						if (m_editor.isDirty())
						{
							ErrorHandlerOption opt = m_handler.handleMessage(null, Res.formatKey(Res.ITEM_CHANGED_WARNING_MSG,
									new Object[]{getItemText(m_itemList.getAt(m_currentItemIndex))}), new ErrorHandlerOption[]{
									ErrorHandlerOption.YES, ErrorHandlerOption.NO, ErrorHandlerOption.CANCEL}, 1, 1, 0);
							if (opt == ErrorHandlerOption.YES)
								updatePanels(true, 1);
							else if (opt == ErrorHandlerOption.NO)
								updatePanels(false, 1);
						}
						else
							updatePanels(false, 1);
					}
					else
					{
						if (m_editor.isDirty()
								&& !isNewFileorFolder(m_itemList.getAt(m_currentItemIndex)))
						{
							String message;
							if (ItemLockingModel.isLockedByAnotherUser(m_itemList.getAt(m_currentItemIndex)))
							{
								message = Res.getString(Res.ITEM_EDITOR_LOCKED_EXCEPTION);

							}
							else
							{
								message = Res.getString(Res.ITEM_EDITOR_READ_ONLY_EXCEPTION);
							}

							m_handler.handleMessage(null, message, null, 0, 0, 1);
						}
						else
							updatePanels(false, 1);
					}
				}
			}
		});
		m_prev = ButtonFactory.createButton(Res.getActionInfo(Res.ITEM_PROP_DIALOG_PREVIOUS_BUTTON_ACTION), null);
		// Same decision tree as Next, with a step of -1.
		m_prev.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (!m_isUpdating && m_editor != null)
				{
					if (!m_editor.isReadOnly())
					{
						if (m_editor.isDirty())
						{
							ErrorHandlerOption opt = m_handler.handleMessage(null, Res.formatKey(Res.ITEM_CHANGED_WARNING_MSG,
									new Object[]{getItemText(m_itemList.getAt(m_currentItemIndex))}), new ErrorHandlerOption[]{
									ErrorHandlerOption.YES, ErrorHandlerOption.NO, ErrorHandlerOption.CANCEL}, 1, 1, 0);
							if (opt == ErrorHandlerOption.YES)
								updatePanels(true, -1);
							else if (opt == ErrorHandlerOption.NO)
								updatePanels(false, -1);
						}
						else
							updatePanels(false, -1);
					}
					else
					{
						if (m_editor.isDirty()
								&& !isNewFileorFolder(m_itemList.getAt(m_currentItemIndex)))
						{
							String message;
							if (ItemLockingModel.isLockedByAnotherUser(m_itemList.getAt(m_currentItemIndex)))
							{
								message = Res.getString(Res.ITEM_EDITOR_LOCKED_EXCEPTION);

							}
							else
							{
								message = Res.getString(Res.ITEM_EDITOR_READ_ONLY_EXCEPTION);
							}
							m_handler.handleMessage(null, message, null, 0, 0, 1);
						}
						else
							updatePanels(false, -1);
					}
				}
			}
		});
		m_apply = ButtonFactory.createButton(Res.getActionInfo(Res.ITEM_PROP_DIALOG_APPLY_BUTTON_ACTION), null);
		// Unlike Next and Previous, Apply never prompts and never moves.
		m_apply.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (m_editor != null)
				{
					if (!m_editor.isReadOnly())
					{
						// A step of 0 means that after a completed apply the same index passes the
						// range check, and setItem reloads the current item from the repository.
						updatePanels(true, 0);
					}
					else
					{
						// In a read-only editor Apply only warns when there are edits; otherwise
						// it does nothing.
						if (m_editor.isDirty()
								&& !isNewFileorFolder(m_itemList.getAt(m_currentItemIndex)))
						{
							String message;
							if (ItemLockingModel.isLockedByAnotherUser(m_itemList.getAt(m_currentItemIndex)))
							{
								message = Res.getString(Res.ITEM_EDITOR_LOCKED_EXCEPTION);

							}
							else
							{
								message = Res.getString(Res.ITEM_EDITOR_READ_ONLY_EXCEPTION);
							}
							m_handler.handleMessage(null, message, null, 0, 0, 1);
						}
					}
				}
			}
		});
		m_reset = ButtonFactory.createButton(Res.getActionInfo(Res.ITEM_PROP_DIALOG_RESET_BUTTON_ACTION), null);
		m_reset.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				if (m_editor != null)
				{
					// The editor's reset runs first, then a step-0 update reloads the current
					// item. The tree is then walked again so components present after the reset
					// get listeners; the cast requires the editor to be a Container.
					m_editor.reset();
					updatePanels(false, 0);
					addListenersToChildren((Container)m_editor);
				}
			}
		});
		/*
		 * make all buttons the same size and lay them out side by side in the panel
		 */
		UIUtil.makeSameSize(new JComponent[]{m_okButton, cancel, m_next, m_prev, m_apply, m_reset});
		// Previous and Next sit on the left, and the glue pushes OK, Cancel and any Apply/Reset to
		// the right edge.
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
		// Apply and Reset are placed only when the editor is editable at construction time. The
		// buttons still exist and enableButtons still updates them.
		if (!m_editor.isReadOnly())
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
	 * count is the step: +1 for Next, -1 for Previous, 0 to stay. The move happens only while the
	 * new index stays in range. Example: index 4 in a list of 5 with count 1 gives 5 > 4, so
	 * nothing moves. The work runs as a runnable through UIUtil.runAlways.
	 */
	public synchronized void updatePanels(boolean doUpdate, int count)
	{
		if (doUpdate)
		{
			Runnable runner = new Runnable()
			{
				public void run()
				{
					try
					{
						m_isUpdating = true;
						// apply reports whether the changes were committed. The item is marked
						// edited on that result, and the dialog moves only when it is true, so a
						// failed apply keeps the user on the same item.
						boolean completed = m_editor.apply();
						updateEditList(completed);
						if (completed && m_currentItemIndex + count <= (m_itemList.size() - 1)
								&& m_currentItemIndex + count >= 0)
						{
							m_currentItemIndex = m_currentItemIndex + count;
							ViewMember nextItem = m_itemList.getAt(m_currentItemIndex);
							setItem(nextItem);
							enableButtons();
						}
						m_isUpdating = false;
					}
					catch (Exception exc)
					{
						m_handler.handleError(null, null, exc, null, null, 0, 0, 1);
						// The flag is cleared on both the normal and the error path, so a failure
						// cannot leave Next and Previous permanently ignored.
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
				public void run()
				{
					try
					{
						m_isUpdating = true;
						// No apply is done on this path: the step is taken and any pending editor
						// changes are left behind when setItem loads the next item.
						if (m_currentItemIndex + count <= (m_itemList.size() - 1) && m_currentItemIndex + count >= 0)
						{
							m_currentItemIndex = m_currentItemIndex + count;
							ViewMember nextItem = m_itemList.getAt(m_currentItemIndex);
							setItem(nextItem);
							enableButtons();
						}
						m_isUpdating = false;
					}
					catch (Exception exc)
					{
						m_handler.handleError(null, null, exc, null, null, 0, 0, 1);
						m_isUpdating = false;
					}
				}
			};
			UIUtil.runAlways(this, runner);
		}
	}

	/**
	 * Recomputes every button from the current index and editor state. Example with 3 items: at
	 * index 0 Previous is off and Next is on; at index 2 Next is off. OK and Apply need an
	 * updatable item in an editable editor. It also refreshes the title on each call.
	 */
	public void enableButtons()
	{
		ViewMember item = m_itemList.getAt(m_currentItemIndex);
		boolean canUpdate = canUpdateItem(item) && !m_editor.isReadOnly();
		cancel.setEnabled(true);
		m_next.setEnabled(m_currentItemIndex < m_itemList.size() - 1);
		m_prev.setEnabled(m_currentItemIndex > 0);
		m_okButton.setEnabled(canUpdate);
		m_apply.setEnabled(canUpdate);
		if (m_editor instanceof CustomItemEditor)
		{
			// Custom editors decide Reset themselves; other editors enable it only while dirty.
			m_reset.setEnabled(((CustomItemEditor)m_editor).enableReset());
		}
		else
		{
			m_reset.setEnabled(m_editor.isDirty());
		}
		setTitleForItem(m_itemList.getAt(m_currentItemIndex));
	}

	/**
	 * Calls the superclass directly so the deferred OK runnable can hide the dialog without
	 * re-entering the close logic below.
	 */
	public void finishVisible(boolean vis)
	{
		super.setVisible(vis);
	}

	public void setVisible(boolean vis)
	{
		try
		{
			// Showing passes straight through. Hiding an already hidden dialog does nothing.
			if (vis)
			{
				super.setVisible(vis);
				return;
			}
			if (!isVisible())
			{
				return;
			}
			ViewMember it = m_itemList.getAt(m_currentItemIndex);
			// A close that is not OK counts as Cancel: a dirty, persisted item in an editable
			// editor has its cache discarded so the edits are dropped, and then the editor is
			// cleared.
			if (!isOK() || m_editor == null)
			{ // cancel or cancel-type close
				if (m_editor != null)
				{
					if (it != null && !it.isNew() && !m_editor.isReadOnly() && it.isDirty())
						it.getCache().discard();
					try
					{
						m_editor.setItem(null);
					}
					catch (Exception exc)
					{
						;
					}
				}
				else
				{
					// When there is no editor, only a persisted item is refreshed, since a new
					// item has nothing stored to reload from.
					if (!it.isNew())
						it.getCache().refresh();
				}
				super.setVisible(vis);
			}
			else
			{ // ok
				if (!m_editor.isReadOnly())
				{
					// A new item is applied even when the editor reports no changes.
					if (m_editor.isDirty() || it.isNew())
					{
						Runnable runner = new Runnable()
						{
							public void run()
							{
								// The dialog hides only when the apply completes. Otherwise it
								// stays open with the edits, so the user can correct them.
								boolean completed = m_editor.apply();
								// Now mark the item in the edit list as edited
								if (m_itemList instanceof EditViewMembers)
								{
									// The item is marked edited when the apply completed or its
									// read status changed since load, matching the rule in
									// updateEditList.
									boolean updated = completed || readStatusChanged();
									if (updated)
									{
										EditViewMembers editedItems = (EditViewMembers)m_itemList;
										editedItems.setEdited(m_currentItemIndex);
									}
								}
								if (completed)
								{
									// look out for exceptions
									try
									{
										// null out the ItemEditor
										m_editor.setItem(null);
									}
									catch (Exception exc)
									{
										;
									}
									finishVisible(vis);
								}
							}
						};
						UIUtil.runAlways(this, runner);
					}
					else
					{ // clean editor and old item
						// look out for exceptions
						try
						{
							// null out the ItemEditor
							m_editor.setItem(null);
						}
						catch (Exception exc)
						{
							;
						}
						super.setVisible(vis);
					}
				}
				else
				{ // read only
					// For a read-only editor with edits, OK shows the locked or read-only message
					// and the dialog stays open.
					if (m_editor.isDirty()
							&& !isNewFileorFolder(m_itemList.getAt(m_currentItemIndex)))
					{
						String message;
						if (ItemLockingModel.isLockedByAnotherUser(it))
						{
							message = Res.getString(Res.ITEM_EDITOR_LOCKED_EXCEPTION);
						}
						else
						{
							message = Res.getString(Res.ITEM_EDITOR_READ_ONLY_EXCEPTION);
						}
						m_handler.handleMessage(null, message, null, 0, 0, 1);
					}
					else
					{ // not dirty, or new file or new folder
						// null out the ItemEditor
						try
						{
							m_editor.setItem(null);
						}
						catch (Exception exc)
						{
							;
						}
						super.setVisible(vis);
					}
				}
			}
		}
		catch (Exception exc)
		{
			// Any exception during closing is reported and the dialog is hidden anyway.
			UserInput.showError(m_handler, exc);
			super.setVisible(vis);
		}
	}

	/**
	 * Basic item title, used inside the unsaved-changes prompt.
	 */
	private String getItemText(ViewMember item)
	{
		return ItemViewUtils.getBasicTitleForItem(item);
	}

	private void setTitleForItem(ViewMember item)
	{
		if (m_editor != null)
		{
			// The complete title reflects whether the editor is editable; enableButtons calls this
			// on every refresh.
			setTitle(ItemViewUtils.getCompleteTitleForItem(item, !m_editor.isReadOnly()));
		}
		else
		{
			setTitle("");
		}
	}
}
