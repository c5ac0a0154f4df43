/*
 * A replaceable singleton that creates action UI builders and a shared popup invoker. The default
 * builder ignores the action map and returns empty bars and menus, and setInstance lets a subclass
 * replace it. The popup invoker is created on first request and disposed when the factory is
 * finalized.
 */
package com.borland.dspspb.merger.action;

import java.net.URL;
import java.util.Map;

import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

public class ActionFactory  {

	private static ActionFactory instance = new ActionFactory();

	protected static void setInstance(ActionFactory instance) {
		ActionFactory.instance = instance;
	}

	public static ActionFactory getInstance() {
		return instance;
	}

	public ActionUIBuilder createActionUIBuilder() {
		// The cast selects the URL overload with a null document URL.
		return createActionUIBuilder((URL) null);
	}

	public ActionUIBuilder createActionUIBuilder(URL documentURL) {
		return new ActionUIBuilder() {
			public JMenuBar buildMenuBar(Map idToAction) {
				return new JMenuBar();
			}

			public JToolBar buildToolBar(Map idToAction) {
				return new JToolBar();
			}

			public JPopupMenu buildPopupMenu(Map idToAction, String contextId) {
				return new JPopupMenu();
			}
		};
	}

	protected PopupInvoker invoker;

	public PopupInvoker getPopupInvoker() {
			if (invoker == null) {
				invoker = new DefaultPopupInvoker();
			}
			return invoker;
		}

	protected void finalize() {
		if (invoker != null) {
			invoker.dispose();
		}
	}

}
