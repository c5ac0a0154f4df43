package com.borland.cylavan.gui.view;

/**
 * Maps the custom property icons.
 */
public class CustomPropertyIcons
{
    /**
     * The four property states are indices 0 to 3 in this one image. Keep the image order in step
     * with these getters.
     */
    private static final String PROPERTY_ICONS_FILE = "PropertyIcons.gif";

    /**
     * Get the enabled user property icon. Custom properties of this
     * sort should have a check mark to indicate that the property
     * is enabled for display for the current management type.
     *
     * @return enabled user property icon.
     */
    public static IconInfo getUserPropertyEnabledIcon()
    {
        // Index 0 is the checked state.
        return new IconInfo(PROPERTY_ICONS_FILE, 0);
    }

    /**
     * Get the disabled user property icon. Custom properties of this
     * sort should have an x to indicate that the property is disabled
     * for display for the current management type.
     *
     * @return disabled user property icon.
     */
    public static IconInfo getUserPropertyDisabledIcon()
    {
        return new IconInfo(PROPERTY_ICONS_FILE, 1);
    }

    /**
     * Get the modifiable property icon. Custom properties of this
     * sort are gray, indicating that it is not enabled for the management
     * type however a user with Modify Type Property access can enable it for
     * display.
     *
     * @return modifiable property icon.
     */
    public static IconInfo getModifiablePropertyIcon()
    {
        // Index 2 is the gray state that a user with Modify Type Property access can still enable.
        return new IconInfo(PROPERTY_ICONS_FILE, 2);
    }

    /**
     * Get the restricted property icon. Custom properties of this
     * sort are gray and the check mark or x will be hidden indicating
     * that it's not enabled for the management type nor can a user modify
     * the property without Modify Type Property access.
     *
     * @return restricted property icon.
     */
    public static IconInfo getRestrictedPropertyIcon()
    {
        // Index 3 is gray with no mark, for users who cannot change the property.
        return new IconInfo(PROPERTY_ICONS_FILE, 3);
    }
}
