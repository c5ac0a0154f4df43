/*
 * Wraps an item editor's component in a scroll pane so it can be a tab page, and records the
 * item's view version to tell when the item has changed behind the editor. Mouse exit and focus
 * loss refresh the tab title and may raise an out-of-date or merge warning. Construction, apply,
 * reset and removal re-register this wrapper as focus and mouse listener on the editor's whole
 * component tree. Focus fields let focus be restored to the last focused child, and compare finds
 * a nested editor that can update values and shows a property comparison dialog.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.IItemEditor;
import com.borland.cylavan.gui.model.ItemModel;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.view.ItemViewUtils;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Panel wrapper to tab pages created by {@link EmbeddedEditorsTabPane}.
 */
public class EmbeddedEditorWrapper extends JPanel implements MouseListener,
		FocusListener, FocusContainer {
	private static final long serialVersionUID = 1L;
	/**
	 * Suffix appended to a title whenever isDirty reports true.
	 */
	private static final String DIRTY_FLAG = " * ";
	private IItemEditor m_editor;
	private EmbeddedEditorsTabPane m_tabPane;
	private boolean m_wasNew;
	/**
	 * Version captured at construction, after a successful apply and on reset; when it differs
	 * from the item's current version the editor is treated as in merge.
	 */
	private int m_viewVersion;
	/**
	 * Stops the warning from repeating on every mouse exit or focus loss; it is cleared only by
	 * onReset.
	 */
	private boolean m_warnedOfMerge = false;
	/**
	 * Set only while not in merge, then reused with the out-of-date flag once the versions
	 * diverge.
	 */
	private String m_oldLongTitle;

	/**
	 * Set on focusGained and cleared on focusLost, so non-null means a child currently has focus.
	 */
	Component m_currentFocus = null;
	/**
	 * Unlike m_currentFocus this is not cleared on focus loss, so resetFocus can still return
	 * focus here.
	 */
	Component m_lastFocus = null;

	private void updateViewVersion() {
		m_viewVersion = m_editor.getItem().getViewVersion();
	}

	public EmbeddedEditorWrapper(IItemEditor editor,
			EmbeddedEditorsTabPane tabPane) {
		m_editor = editor;
		ViewMember item = m_editor.getItem();
		// The item is writable if it is editable, or if it is a folder that is not from history.
		boolean b_isReadOnly = true;
		if (ItemModel.isEditable(item)) {
			b_isReadOnly = false;
		} else if (item instanceof Folder) {
			if (!((Folder) item).isFromHistory()) {
				b_isReadOnly = false;
			}
		}
		// Only an editor that is not yet read-only is changed, so a read-only editor stays
		// read-only.
		if (!m_editor.isReadOnly()) {
			m_editor.setReadOnly(b_isReadOnly);
		}

		m_tabPane = tabPane;
		m_wasNew = editor.getItem().isNew();
		updateViewVersion();

		this.setLayout(new BorderLayout());
		JScrollPane sp = new JScrollPane((JComponent) editor.getComponent());

		this.add(sp, BorderLayout.CENTER);
		// Removing before adding keeps this wrapper from being registered twice on the same
		// component.
		resetListeners();
	}

	public boolean isEditorInMerge(boolean force_message) {
		// For example, a captured version of 3 with the item now at 4 means the editor is in
		// merge.
		boolean inMerge = (m_viewVersion != m_editor.getItem().getViewVersion());
		// Warns the first time a change is detected, or every time when forced, as onApply does.
		if (inMerge && (!m_warnedOfMerge || force_message)) {
			m_warnedOfMerge = true;
			m_tabPane.setSelectedComponent(this);

			ErrorHandler handler = new ErrorHandlerImpl(this);
			String msg;
			
			// Unsaved edits get the merge warning; a clean editor is only told it is out of date.
			if (isDirty()) {
				msg = Res.getString(Res.ITEM_EDITOR_MERGE_WARNING);
			} else {
				msg = Res.getString(Res.ITEM_EDITOR_OUT_OF_DATE_WARNING);
			}
			UserInput.showError(handler, msg);
		}
		return inMerge;
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
		m_tabPane.updateTitle(this);
		isEditorInMerge(false);
	}

	public void focusLost(FocusEvent e) {
		m_currentFocus = null;
		// The page may already be gone from the tab pane, so the title is updated only while it is
		// still there.
		if (m_tabPane.indexOfComponent(this) != -1) {
			m_tabPane.updateTitle(this);
			isEditorInMerge(false);
		}
	}

	public void focusGained(FocusEvent e) {
		Object source = e.getSource();
		if (source instanceof Component) {
			Component c = (Component) source;
			m_currentFocus = c;
			m_lastFocus = c;
		}
	}

	/**
	 * One-shot read: the flag is cleared once it is returned.
	 */
	public boolean wasNew() {
		boolean ret = m_wasNew;
		m_wasNew = false;
		return ret;
	}

	public void addListeners() {
		addListeners(m_editor.getComponent());
	}

	/**
	 * Registers on every descendant component; objects that are not Components are ignored.
	 */
	private void addListeners(Object o) {
		if (o instanceof Component) {
			Component c = (Component) o;
			c.addFocusListener(this);
			c.addMouseListener(this);
			if (c instanceof Container) {
				Container container = (Container) c;
				Component[] cs = container.getComponents();
				for (int i = 0; i < cs.length; i++) {
					addListeners(cs[i]);
				}
			}
		}
	}

	public void removeListeners() {
		Object c = m_editor.getComponent();
		if (c instanceof Component) {
			removeListeners((Component) c);
		}
	}

	/**
	 * Walks the same tree as addListeners so child registrations are removed too.
	 */
	private void removeListeners(Component c) {
		c.removeMouseListener(this);
		c.removeFocusListener(this);
		if (c instanceof Container) {
			Container container = (Container) c;
			Component[] cs = container.getComponents();
			for (int i = 0; i < cs.length; i++) {
				removeListeners(cs[i]);
			}
		}
	}

	/**
	 * Determines whether the given item is the same as (or a continuation of)
	 * the item managed by this editor.
	 */
	public boolean isSameItem(ViewMember item) {
		ViewMember editorItem = m_editor.getItem();
		// New items match only by reference; saved items must be equal and also at the same view
		// version.
		if (editorItem.isNew()) {
			return item == editorItem;
		} else {
			return editorItem.equals(item)
					&& (editorItem.getViewVersion() == item.getViewVersion());
		}
	}

	public boolean isDirty() {
		ViewMember item = m_editor.getItem();
		// New folders and files are never reported dirty, whatever the editor says.
		if (item.isNew() && (item instanceof Folder || item instanceof File)) {
			return false;
		}
		return m_editor.isDirty();
	}

	public ViewMember getItem() {
		return m_editor.getItem();
	}

	public String getLongTitle() {
		String title;
		// While in merge the last good title is kept and the out-of-date flag is added.
		if (isEditorInMerge(false)) {
			title = m_oldLongTitle
					+ Res.getString(Res.ITEM_EDITOR_OUT_OF_DATE_FLAG);
		} else {
			ViewMember item = m_editor.getItem();
			title = ItemViewUtils.getCompleteTitleForItem(item,
					!m_editor.isReadOnly());
			m_oldLongTitle = title;
		}
		return addDirtyFlag(title);
	}

	private static final int MAX_LENGTH = 24;

	public String getTitle(boolean includeDirtyFlag) {
		ViewMember item = m_editor.getItem();
		String title = ItemViewUtils.getBasicTitleForItem(item);
		// A 30-character title becomes its first 23 characters plus "...", 26 in all; a title of
		// 24 characters is kept whole.
		if (title.length() > MAX_LENGTH) {
			title = title.substring(0, 23) + "...";
		}
		if (includeDirtyFlag) {
			title = addDirtyFlag(title);
		}
		return title;
	}

	private String addDirtyFlag(String title) {
		if (isDirty()) {
			return title + DIRTY_FLAG;
		}
		return title;
	}

	public boolean onApply() {
        // Records newness before apply so a later wasNew call reports whether this apply saved a
        // new item.
        m_wasNew = m_editor.getItem().isNew();
		// Short-circuits: when in merge a forced warning is shown and apply is skipped.
		boolean ok = !isEditorInMerge(true) && m_editor.apply();
		if (ok) {
			// A failed apply keeps the old version, so merge detection still works afterwards.
			updateViewVersion();
		}
		resetListeners();
		return ok;
	}

	public void onReset() {
		m_editor.reset();
		updateViewVersion();
		m_warnedOfMerge = false;
		resetListeners();
	}

	public void onRemoveFromTab(boolean discard) {
		try {
			ViewMember vm = m_editor.getItem();
			// The item is detached before its cache is discarded, and any exception during this
			// cleanup is swallowed.
			m_editor.setItem(null);
			if (vm != null && discard) {
				vm.getCache().discard();
			}
		} catch (Exception exc) {
			/* Cleanup failures are ignored. */
		}
		resetListeners();
	}

	private void resetListeners() {
		removeListeners();
		addListeners();
	}

	/**
	 * Depth-first: each child is tested before the search descends into it, and the first match
	 * wins.
	 */
	private static Component findChildComponent(Object o, Class<?> clazz) {
		if (o instanceof Container) {
			Container container = (Container) o;
			Component[] children = container.getComponents();
			for (int i = 0; i < children.length; i++) {
				Component c = children[i];
				if (clazz.isAssignableFrom(c.getClass()))
					return c;
				c = findChildComponent(c, clazz);
				if (c != null)
					return c;
			}
		}
		return null;
	}

	private IItemEditor getEditor() {
		Class<?> clazz = null;
		try {
			clazz = Class.forName("com.borland.cylavan.gui.model.IItemEditor");
		} catch (ClassNotFoundException e) {
		}
		if (clazz != null) {
			// Only children are searched, so the editor's top component itself is never returned.
			Component c = findChildComponent(m_editor.getComponent(), clazz);
			if (c instanceof IItemEditor) {
				return (IItemEditor) c;
			}
		}
		return null;
	}

	private IItemEditor getEditorForUpdateOfValues() {
		IItemEditor updateEditor = getEditor();
		return ((updateEditor != null) && updateEditor
				.getSupportsUpdateOfValues()) ? updateEditor : null;
	}

	public boolean isCompareSupported() {
		return getEditorForUpdateOfValues() != null;
	}

	public void onCompare() {
		IItemEditor updateEditor = getEditorForUpdateOfValues();
		if (updateEditor != null) {
            ViewMember repoItem = null;
			ViewMember editItem = m_editor.getItem();
			boolean isEditorInMerge = isEditorInMerge(false);
			if (isEditorInMerge) {
				// Picks the history entry at size minus the captured version; for example, size 5
				// and version 3 gives index 2.
				ViewMemberCollection history = editItem.getHistory();
				editItem = (ViewMember) history.get(history.size()
						- m_viewVersion);
			} else {
				editItem = editItem.copy();
			}
			repoItem = editItem.copy();
			// Outside a merge the repository copy's cache is discarded; editItem then takes the
			// editor's values before both are shown.
			if (!isEditorInMerge) {
				repoItem.getCache().discard();
			}
			updateEditor.doUpdateOfValues(editItem);
			DialogUtils.showComparePropsDialog(this, repoItem, editItem);
		}
	}

	@Override
	public boolean isFocusedContainer() {
		return m_currentFocus != null;
	}

	@Override
	public void resetFocus(final boolean over_ride_focus_state) {
		// Unless overridden, focus is restored only when a child currently has focus.
		if (!over_ride_focus_state && !isFocusedContainer()) {
			return;
		}

		// Deferred to the event dispatch thread so it runs after pending events.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				if (m_lastFocus != null) {
					m_lastFocus.requestFocusInWindow();
				}
			}
		});

	}

	@Override
	public FocusContainer focusedContainer() {
		return this;
	}

	@Override
	public boolean isFocusableContainer() {
		return true;
	}
}
