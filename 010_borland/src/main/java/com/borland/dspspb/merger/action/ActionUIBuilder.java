/*
 * Builds a menu bar, tool bar or context popup menu from a map of action ids to actions.
 */
package com.borland.dspspb.merger.action;

import java.util.Map;

import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

public interface ActionUIBuilder {

	JMenuBar buildMenuBar(Map idToAction);

	JToolBar buildToolBar(Map idToAction);

	JPopupMenu buildPopupMenu(Map idToAction, String contextId);

}
