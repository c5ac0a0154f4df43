/*
 * Shows context popup menus when the factory's PopupInvoker asks for them. Each instance registers
 * an observer on construction and removes it in dispose. With a fixed ActionUIBuilder, it builds
 * the menu from the current action set. With an ApplicationView, it reacts only to components
 * inside the active pane, using the view's builder and that pane's actions.
 */
package com.borland.dspspb.merger.action;

import com.borland.dspspb.merger.view.ApplicationPane;
import com.borland.dspspb.merger.view.ApplicationView;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class PopupSupport {

	private PopupInvoker _invoker;
	private ApplicationView myOwner;
	private ActionUIBuilder _actionUIBuilder;
	private PopupInvoker.Observer _observer = new PopupInvoker.Observer(){
		public void showPopupMenu(Component c, Point p, String context) {
			show(c, p, context);
		}
	};

	public PopupSupport(ActionUIBuilder actionUIBuilder) {
		_actionUIBuilder = actionUIBuilder;
		_invoker = ActionFactory.getInstance().getPopupInvoker();
		_invoker.addObserver(_observer);
	}

	public PopupSupport(ApplicationView owner) {
		myOwner = owner;
		_invoker = ActionFactory.getInstance().getPopupInvoker();
		_invoker.addObserver(_observer);
	}

	private void show(Component c, Point p, String context) {
		ActionUIBuilder actionUIBuilder = null;
		ActionSet actionSet = null;

		if (_actionUIBuilder != null) { // we don't check if c is showing, this is bad side effect
			actionUIBuilder = _actionUIBuilder;
			actionSet = CurrentActionSetAccess.getCurrentActionSet();
		} else {
			ApplicationPane activePane = myOwner.getActiveApplicationPane();
			// Requests from components outside the active pane, or when no pane is active, leave
			// both values null, so no menu is shown.
			if (activePane != null && SwingUtilities.isDescendingFrom(c, activePane.getUIComponent())) {
				actionUIBuilder = myOwner.getActionUIBuilder();
				actionSet = activePane.getActions();
			}
		}
		if (actionUIBuilder != null && actionSet != null) {
			JPopupMenu menu = actionUIBuilder.buildPopupMenu(actionSet.getIdToActionsMap(), context);
			// A null point places the menu at the component's top-left corner, (0, 0).
			int x = (p == null) ? 0 : p.x;
			int y = (p == null) ? 0 : p.y;
			if (menu != null) {
				try {
					menu.show(c, x, y);
				} catch (Exception e) {
					JOptionPane.showMessageDialog(c, e.toString());
				}
			}
		}
	}

	public void dispose() {
		_invoker.removeObserver(_observer);
	}
}
