package com.borland.cylavan.admintool.logon;

/**
 * Identifies the public interface for classes that extend the functionality
 * of buttons.
 */
public interface IButtonExtension {
    /**
     * These are the values getExtensionLocation returns, giving the side of the owning button
     * where the extension is drawn.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    /**
     * Returns the location where the button extension would like to be
     * drawn when the owning button is drawn on the screen.
     */
    public int getExtensionLocation();

    /**
     * Returns the component that should be drawn as the button extension.
     */
    public Object getButtonExtension();
}
