package com.borland.cylavan.admintool.gui;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Defines the behavior of an object in the main tabbed pane
 * 
 */
public abstract class AdminToolPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private static final String EMPTY = "";

	public String getTabTitle() {
		String ret = EMPTY;
		Container parent = getParent();
		Component child = this;
		// Climb the ancestors to the tabbed pane, keeping child as the pane's direct child,
		// because the tab holds that child and not necessarily this panel.
		while (parent != null && !(parent instanceof JTabbedPane)) {
			child = parent;
			parent = parent.getParent();
		}
		if (parent instanceof JTabbedPane) {
			int index = ((JTabbedPane) parent).indexOfComponent(child);
			// If child is not a tab, the title stays empty.
			if (index != -1)
				ret = ((JTabbedPane) parent).getTitleAt(index);
		}
		return ret;
	}

	public String getAdminToolTitle() {
		String ret = EMPTY;
		Container parent = getParent();
		// This returns an empty title when the panel is not inside an AdminToolWrapper.
		while (parent != null && !(parent instanceof AdminToolWrapper)) {
			parent = parent.getParent();
		}
		if (parent instanceof AdminToolWrapper)
			ret = ((AdminToolWrapper) parent).getWrapperTitle();
		return ret;
	}

	public void setAdminToolTitle(String title) {
		Container parent = getParent();
		// This does nothing when the panel is not inside an AdminToolWrapper.
		while (parent != null && !(parent instanceof AdminToolWrapper)) {
			parent = parent.getParent();
		}
		if (parent instanceof AdminToolWrapper)
			((AdminToolWrapper) parent).setWrapperTitle(title);
	}

	public JButton getOKButton() {
		Container parent = getParent();
		// This returns null when no AdminToolWrapper encloses the panel.
		while (parent != null && !(parent instanceof AdminToolWrapper)) {
			parent = parent.getParent();
		}
		JButton ok = null;
		if (parent instanceof AdminToolWrapper)
			ok = ((AdminToolWrapper) parent).getOKButton();
		return ok;
	}

	public JButton getCancelButton() {
		Container parent = getParent();
		while (parent != null && !(parent instanceof AdminToolWrapper)) {
			parent = parent.getParent();
		}
		JButton cancel = null;
		if (parent instanceof AdminToolWrapper)
			cancel = ((AdminToolWrapper) parent).getCancelButton();
		return cancel;
	}

	/**
	 * Update buttons and dirty title when data changes
	 */
	public void updateAdminToolTitle() {
		// The default does nothing, and subclasses override it.
		return;
	}

	/**
	 * Whether or not the tab can be edited
	 * 
	 * @return True if it can, false otherwise
	 */
	public boolean isEditable() {
		return true;
	}

	/**
	 * Tab knows if it has been modified
	 */
	public abstract boolean isDirty();

	/**
	 * Called when tab is closed
	 * 
	 * @return true if the tab was closed
	 */
	public abstract boolean close(boolean bUserAction);

}
