package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.view.IconInfo;

//-------------------------------------------------------------------------
// Toolbar menu context interface
//-------------------------------------------------------------------------

/**
 * This interface defines the methods that any class that provides
 * a toolbar context menu will need to implement
 */
public interface IToolbarMenuContext {

    /**
     * Build the menu. The menu will be empty, so just fill it in.
     *
     * @param menuBuilder The menu builder that is used to create
     * MenuElement's.
     */
    public void buildMenu(MenuBuilder menuBuilder);

    /**
     * If the toolbar context has a mix of buttons and menus, then this must be non-null
     * If the entire toolbar has menu context, this may be null, in which case the 
     * Toolbar's icon will be used for the menu display button instead.   
     */
    public IconInfo getIcon();

    /**
     * This must be non-null if the entire toolbar has menu context. If the the toolbar's context
     * is the mixed type (a mix of buttons and menus) this may be null.
     */
    public IconInfo getRolloverIcon();

    /**
     * If the toolbar has a mix of buttons and menus, determine if this component is a button or menu. Otherwise, ignore it.
     *
     * @param x the x position in this component
     * @param y the y position in this component
     * @return true if this is a menu click or false if it is a button click 
     */
    public boolean isMenuClick(int x, int y);

}
