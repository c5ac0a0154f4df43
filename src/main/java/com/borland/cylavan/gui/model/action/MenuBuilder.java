/*
 * Declares the calls used to build menu contents: submenus started at the end or at an index,
 * plain and check items tied to operations and shortcuts, separators, removal by index, a context
 * object and clearing.
 */
package com.borland.cylavan.gui.model.action;

public interface MenuBuilder
{

    public abstract void startSubMenu(ActionInfo actionInfo);

    public abstract void startSubMenuAt(ActionInfo actionInfo, int index);

    public abstract void addSeparator();

    public abstract void addMenuItem(ActionInfo actionInfo, Operation operation, Shortcut shortcut);

    public abstract void addCheckMenuItem(ActionInfo actionInfo, ToggleOperation toggleop, Shortcut shortcut);

    public abstract void addCustomMenus();

    public abstract void addToolExtensions();

    public abstract void removeMenuItemAt(int index);

    public abstract void endSubMenu();

    public abstract void setContext(Object obj);

    public abstract void clear();

    public abstract void addRecentProjectsMenu(ActionInfo actionInfo);
}
