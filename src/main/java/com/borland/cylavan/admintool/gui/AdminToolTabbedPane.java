/*
 * Hosts AdminToolPanel instances, each wrapped in an AdminToolWrapper and shown with a
 * CompositeIcon made of a close target plus the caller's icon. A mouse press on that icon asks the
 * panel to close and removes the tab only if the panel agrees. Alt+Left and Alt+Right cycle
 * through tabs with wrap-around. Dirty panels get a title suffix through updateTitles, and
 * tooltips over the close icon are reworded through Res.
 */
package com.borland.cylavan.admintool.gui;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Delegate for the AdminToolPanel tabs to keep things in synch
 */
public class AdminToolTabbedPane extends JTabbedPane {
	private static final String CLOSE_ICON_FILE = "/com/borland/cylavan/admintool/icons/close_button16.gif";
	/**
	 * The suffix for modified tabs; titles are checked for it as a suffix so it is appended at
	 * most once.
	 */
	private static final String DIRTY_FLAG = " * ";

	public AdminToolTabbedPane() {
		super();

		setRequestFocusEnabled(false);

		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// Closing reacts to the press itself, not to a completed click, so releasing elsewhere
		// does not cancel it.
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent ev) {
				checkMouseEvent(ev);
			}
		});

		setFocusable(true);
		setFocusCycleRoot(true);
		registerKeyboardActions();
	}

	private void registerKeyboardActions() {
		// The bindings use WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so they fire while any component
		// inside the pane has focus.
		registerKeyboardAction(new SelectPrevTabAction(), KeyStroke
				.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.ALT_MASK),
				WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		registerKeyboardAction(new SelectNextTabAction(), KeyStroke
				.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.ALT_MASK),
				WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

	public boolean isFocusable() {
		// An empty pane reports itself unfocusable, so focus traversal skips it until a tab
		// exists.
		return (getTabCount() == 0 ? false : super.isFocusable());
	}

	private void selectTab(int index) {
		setSelectedIndex(index);
	}

	private void selectedNextTab() {
		// Wraps from the last tab to the first: with 3 tabs, index 2 becomes 0 and index 1 becomes
		// 2.
		int newIndex = (getSelectedIndex() == getTabCount() - 1 ? 0
				: getSelectedIndex() + 1);
		selectTab(newIndex);
	}

	private void selectPrevTab() {
		// Wraps from the first tab to the last: with 3 tabs, index 0 becomes 2.
		int newIndex = (getSelectedIndex() == 0 ? getTabCount() - 1
				: getSelectedIndex() - 1);
		selectTab(newIndex);
	}

	private class SelectPrevTabAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			selectPrevTab();
		}
	}

	private class SelectNextTabAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			selectedNextTab();
		}
	}

	/**
	 * Update titles when data changes inside these tabs
	 */
	public void updateTitles() {
		int nTabs = getTabCount();
		for (int i = 0; i < nTabs; i++) {
			// Each tab component must be an AdminToolWrapper, as addToolPanel creates; any other
			// component makes this cast fail.
			AdminToolWrapper wrap = (AdminToolWrapper) getComponentAt(i);
			AdminToolPanel atPanel = wrap.getToolPanel();
			if (atPanel.isDirty()) {
				String title = getTitleAt(i);
				// A dirty tab "Users" becomes "Users * "; later calls see the suffix and leave it
				// unchanged, and the suffix is never removed here.
				if (!title.endsWith(DIRTY_FLAG))
					setTitleAt(i, title + DIRTY_FLAG);
			}
		}
	}

	/**
	 * 
	 * Adds the panel with content to the tabs
	 */
	public void addToolPanel(AdminToolPanel panel, String tabTitle,
			String wrapperTitle, Icon icon) {
		// Except for ImportExportManagerPanel, a panel whose tab title already exists is not
		// added; the existing tab is selected instead.
		if (!(panel instanceof ImportExportManagerPanel)) {
			for (int i = 0; i < getTabCount(); i++) {
				String title = getTitleAt(i);
				if (title.equals(tabTitle)) {
					// Select the tab
					setSelectedIndex(i);
					return;
				}
			}
		}
		IconClickTarget target = new IconClickTarget(new ImageIcon(getClass().getResource(CLOSE_ICON_FILE)));
		// The close target comes first, and indexForHit and findHit later ask this CompositeIcon
		// whether a point falls on an icon.
		CompositeIcon comp = new CompositeIcon(new Icon[] { target, icon }, 2, 0);
		AdminToolWrapper wrap = new AdminToolWrapper(panel, wrapperTitle);
		if (!panel.isEditable())
			wrap.setOKInvisible(Res.getActionInfo(Res.OK_ACTION));
		addTab(tabTitle, comp, wrap);
		// Select the tab
		selectTab(getTabCount() - 1);
	}

	public void close() {
		int nTabs = getTabCount();
		for (int i = 0; i < nTabs; i++) {
			AdminToolWrapper wrap = (AdminToolWrapper) getComponentAt(i);
			AdminToolPanel atPanel = wrap.getToolPanel();
			// Select this tab before closing it
			setSelectedIndex(i);
			atPanel.close(true);
		}
	}

	public void checkMouseEvent(MouseEvent e) {
		final int hitIndex = indexForHit(e);
		if (hitIndex != -1) {
			// The second press of a double-click is ignored, so only the first press can close a
			// tab.
			if (e.getClickCount() == 2)
				return;

			int index = hitIndex;

			if (index > -1 && index < getTabCount()) {
				AdminToolWrapper wrap = (AdminToolWrapper) getComponentAt(index);
				AdminToolPanel atPanel = wrap.getToolPanel();
				if (atPanel != null) {
					try {
						// The tab is removed only when the panel agrees to close; an exception is
						// printed and the tab stays.
						if (atPanel.close(true))
							removeTabAt(index);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	private int indexForHit(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_PRESSED
				&& !SwingUtilities.isRightMouseButton(e) && !e.isShiftDown()
				&& !e.isAltDown() && !e.isControlDown()) {
			// Returns the first tab whose composite icon reports a hit at the press point;
			// right-button presses or any Shift, Alt or Ctrl modifier give -1.
			for (int i = 0; i < getTabCount(); i++) {
				Icon icon = getIconAt(i);
				if (icon instanceof CompositeIcon) {
					CompositeIcon ci = (CompositeIcon) icon;
					if (ci.findHit(e.getPoint()) != null) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	boolean isHit(MouseEvent e) {
		// Uses the same press filter as indexForHit, but tests only the icon of the tab under the
		// point.
		return e.getID() == MouseEvent.MOUSE_PRESSED
				&& !SwingUtilities.isRightMouseButton(e)
				&& isSingleClickCloseHit(e.getPoint()) && !e.isShiftDown()
				&& !e.isAltDown() && !e.isControlDown();
	}

	/**
	 * Returns true if an icon is hit at the pt.
	 */
	private boolean isSingleClickCloseHit(Point pt) {
		return (findHit(pt) != null);
	}

	/**
	 * Returns the icon at the compositeIcon[index].findHit(pt) if found, null
	 * otherwise
	 */
	private Icon findHit(int index, Point pt) {
		if (index > -1 && getTabCount() > index) {
			Icon icon = getIconAt(index);
			if (icon instanceof CompositeIcon) {
				return ((CompositeIcon) icon).findHit(pt);
			}
		}
		return null;
	}

	/**
	 * Returns The icon at the pt, null if no hit.
	 */
	private Icon findHit(Point pt) {
		CompositeIcon icon = findCompositeIcon(pt);
		if (icon != null) {
			return icon.findHit(pt);
		}
		return null;
	}

	/**
	 * Returns the CompositeIcon at the pt, null if no hit.
	 */
	private CompositeIcon findCompositeIcon(Point pt) {
		if (getUI() != null) {
			// indexAtLocation gives -1 when no tab lies at the point, which the range check below
			// turns into null.
			int index = indexAtLocation(pt.x, pt.y);

			if (index > -1 && getTabCount() > index) {
				Icon icon = getIconAt(index);
				if (icon instanceof CompositeIcon) {
					return (CompositeIcon) icon;
				}
			}
		}
		return null;
	}

	public String getToolTipText(MouseEvent event) {
		String text = super.getToolTipText(event);
		if (text != null) {
			int index = indexAtLocation(event.getX(), event.getY());
			Point pt = event.getPoint();
			// Tooltip "Users" over the close icon is formatted with Res.TAB_CLOSE_TOOLTIP;
			// elsewhere, or when super returns null, the text passes through unchanged.
			if (findHit(index, pt) != null) {
				text = Res.formatKey(Res.TAB_CLOSE_TOOLTIP, new Object[] { text });
			}
		}
		return text;
	}

}
