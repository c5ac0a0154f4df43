/*
 * A panel wrapping a ViewSelectionPanel, with two word-wrapped instruction texts and an optional
 * "open in new window" check box. A tree selection listener keeps the selection from being cleared
 * and enables OK only for an accessible view. A mouse listener turns a double click into a
 * synthetic Enter key press and release on this component. setSelectedView rebuilds the view list
 * from the project's refreshed default view, then selects the given view.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.OkEnabler;
import com.borland.cylavan.gui.model.OkEnablerListener;
import com.borland.cylavan.gui.model.SDKTypedResourceUtils;
import com.borland.cylavan.gui.swing.ViewSelectionPanel;
import com.borland.cylavan.gui.util.ObjectList;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.View;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class SelectViewComponent extends JPanel implements OkEnabler {
	private ViewSelectionPanel m_viewPanel;

	/**
	 * Adding a listener does not report the current state; listeners first hear from the next tree
	 * selection change.
	 */
	private ObjectList m_listeners = new ObjectList();

	public SelectViewComponent() {
		// Defaults to no "open in new window" check box.
		this(false);
	}

	/**
	 * If 'addOpenInNewWindowCheckBox' is true then a 'Open View in New Window'
	 * check box is added to the view selection panel.
	 * 
	 * @param addOpenInNewWindowCheckBox
	 *            if true then adds an 'Open In New Window' check box to the
	 *            view selection panel.
	 */
	public SelectViewComponent(boolean addOpenInNewWindowCheckBox) {

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		JTextArea select = UIUtil.createWordWrap(Res.getString(Res.SWITCH_VIEWS_INSTRUCTIONS));
		select.setBorder(BorderFactory.createEmptyBorder());
		// The empty border plus the panel's background and font make the text areas look like
		// plain labels.
		select.setBackground(panel.getBackground());
		select.setFont(panel.getFont());

		JTextArea details = UIUtil.createWordWrap(Res.getString(Res.VIEW_DETAIL_INSTRUCTIONS));
		details.setBorder(BorderFactory.createEmptyBorder());
		details.setBackground(panel.getBackground());
		details.setFont(panel.getFont());

		Box box = Box.createVerticalBox();
		box.add(select);
		box.add(Box.createVerticalStrut(6));
		box.add(details);
		box.add(Box.createVerticalStrut(6));

		panel.add(box, BorderLayout.CENTER);

		m_viewPanel = new ViewSelectionPanel(panel, addOpenInNewWindowCheckBox);
		m_viewPanel.addTreeSelectionListener(new ViewSelectionAction());
		// The owner passed here is this component, so synthesized Enter events target it.
		m_viewPanel.addTreeSelectionMouseListener(new ViewSelectionMouseAction(this));
		m_viewPanel.setPreferredSize(new Dimension(600, 400));

		setLayout(new BorderLayout());
		add(m_viewPanel, BorderLayout.CENTER);

	}

	public boolean openNewWindow() {
		// Delegates the "open in new window" choice to the view panel.
		return m_viewPanel.openNewWindow();
	}

	public void setSelectedView(View view) {
		if (view != null) {
			// The view list is rebuilt around the project's refreshed default view before the view
			// is selected, so the view must already be in the rebuilt list; getProject() must be
			// non-null.
			View defaultView = SDKTypedResourceUtils.getRefreshedDefaultView(view.getProject());
			m_viewPanel.updateViewList(defaultView);
			m_viewPanel.selectView(view);
		}
	}

	public View getSelectedView() {
		return m_viewPanel.getSelectedView();
	}

	// OkEnabler
	public void addOkEnablerListener(OkEnablerListener l) {
		m_listeners.add(l);
	}

	public void removeOkEnablerListener(OkEnablerListener l) {
		m_listeners.remove(l);
	}

	/**
	 * Sends the value to each listener even when it has not changed.
	 */
	private void fireOkChanged(boolean enable) {
		for (int i = 0; i < m_listeners.size(); i++) {
			OkEnablerListener l = (OkEnablerListener) m_listeners.get(i);
			l.setOKEnabled(enable);
		}
	}

	private class ViewSelectionAction implements TreeSelectionListener {
		public ViewSelectionAction() {
		}

		public void valueChanged(TreeSelectionEvent e) {
			TreeSelectionModel model = SelectViewComponent.this.m_viewPanel.getTree().getSelectionModel();
			TreePath path = model.getSelectionPath();
			if (path == null) {
				// Restoring the old lead path normally raises another selection event that takes
				// the normal path; with no old lead path, the selection stays empty.
				model.setSelectionPath(e.getOldLeadSelectionPath());
				return;
			}

			// A node that yields no view, or an inaccessible view, disables OK.
			if (getSelectedView() == null) {
				fireOkChanged(false);
			} else {
				View view = getSelectedView();
				if (view.isAccessible())
					fireOkChanged(true);
				else
					fireOkChanged(false);
			}

			// Runs after every non-empty selection change.
			m_viewPanel.resetFields();
		}
	}

	private class ViewSelectionMouseAction extends MouseAdapter {
		private Component owner;

		public ViewSelectionMouseAction(Component component) {
			this.owner = component;
		}

		// A double click acts like pressing Enter on the owner.
		@Override
		public void mouseClicked(MouseEvent e) {
			if (UIUtil.isDoubleClick(e)) {
				// dispatchEvent is the enclosing component's method, since MouseAdapter has none,
				// so both events are delivered to SelectViewComponent itself. A press followed by
				// a release with no modifiers mimics a complete Enter keystroke for whatever
				// handles Enter there.
				dispatchEvent(new KeyEvent(this.owner, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
				dispatchEvent(new KeyEvent(this.owner, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
			}
		}
	}
}
