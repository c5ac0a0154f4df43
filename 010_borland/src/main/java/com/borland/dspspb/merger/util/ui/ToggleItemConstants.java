/*
 * Action property keys shared by the toggle menu item and the toolbar toggle button.
 */
package com.borland.dspspb.merger.util.ui;

public interface ToggleItemConstants
{
    public static final String SELECTED_KEY = "SelectedKey";
    public static final String SELECTED_ICON_KEY = "SelectedIcon";
}
