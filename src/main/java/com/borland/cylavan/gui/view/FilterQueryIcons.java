package com.borland.cylavan.gui.view;

/**
 * Used to map the Public and Private view filter icons.
 */
public class FilterQueryIcons
{
    /**
     * Each filter icon is its own file, so both use index 0.
     */
    private static final String FILTER_PUBLIC = "FilterPublic.gif";
    private static final String FILTER_PRIVATE = "FilterPrivate.gif";

    /**
     * Get the root public view filter icon.
     *
     * @return root public view filter icon.
     */
    public static IconInfo getPublicIcon()
    {
        return new IconInfo(FILTER_PUBLIC,0);
    }

    /**
     * Get the root private view filter icon.
     *
     * @return root private view filter icon.
     */
    public static IconInfo getPrivateIcon()
    {
        return new IconInfo(FILTER_PRIVATE,0);
    }

}
