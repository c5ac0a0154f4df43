package com.borland.cylavan.gui.view;

/**
 * Maps the change package icons used for the change package
 * and utilities to the actual icon file.
 *
 */
public class ChangePackageIcons
{
    /**
     * Every icon below is a fixed index into this one image strip. Reordering the image means
     * renumbering these methods.
     */
    private static final String CHANGE_PACKAGE_DETAILS_ICONS_FILE = "CP_ViewerIcons.png";

    /**
     * Returns a new IconInfo on each call; nothing is cached.
     */
    private static IconInfo getIconAt(int index)
    {
        return new IconInfo(CHANGE_PACKAGE_DETAILS_ICONS_FILE, index);
    }

    /**
     * Get the Detail icon used within the ChangePackage models.
     *
     * @return Detail icon used within the ChangePackage models.
     */
    public static IconInfo getDetailIcon()
    {
        // Indices 0 through 6 are used, in the order the methods appear.
        return getIconAt(0);
    }

    /**
     * Get the History icon used within ChangePackage models.
     *
     * @return History icon used within ChangePackage models.
     */
    public static IconInfo getHistoryIcon()
    {
        return getIconAt(1);
    }

    /**
     * Get the Label icon used within ChangePackage models.
     *
     * @return Label icon used within ChangePackage models.
     */
    public static IconInfo getLabelIcon()
    {
        return getIconAt(2);
    }

    /**
     * Get the Link icon used within ChangePackage models.
     *
     * @return Link icon used within ChangePackage models.
     */
    public static IconInfo getLinkIcon()
    {
        return getIconAt(3);
    }

    /**
     * Get the Changes icon used within ChangePackage models.
     *
     * @return Changes icon used within ChangePackage models.
     */
    public static IconInfo getChangesIcon()
    {
        return getIconAt(4);
    }

    /**
     * Get the Changed Items icon used within ChangePackage models.
     *
     * @return Changed Items icon used within ChangePackage models.
     */
    public static IconInfo getChangedItemsIcon()
    {
        return getIconAt(5);
    }

    /**
     * Get the Replays Icon used within CP models.
     *
     * @return Replays Icon used within CP models.
     */
    public static IconInfo getReplaysIcon()
    {
        return getIconAt(6);
    }
}
