package com.borland.cylavan.gui.view;

/**
 * Maps the icons used by the embedded editor actions.
 */
public class EmbeddedEditorIcons
{
    /**
     * Six action icons at indices 0 to 5 share this image file.
     */
    private static final String EMBEDDED_EDITOR_ICONS_FILE = "embeddededitoricons.gif";

    /**
     * Get the compare icon.
     *
     * @return compare icon.
     */
    public static IconInfo getCompareIcon()
    {
        // Index 0 is compare; the order below must match the image.
        return new IconInfo(EMBEDDED_EDITOR_ICONS_FILE,0);
    }

    /**
     * Get the close all icon.
     *
     * @return close all icon.
     */
    public static IconInfo getCloseAllIcon()
    {
        return new IconInfo(EMBEDDED_EDITOR_ICONS_FILE,1);
    }

    /**
     * Get the Ok icon.
     *
     * @return ok icon.
     */
    public static IconInfo getOkIcon()
    {
        return new IconInfo(EMBEDDED_EDITOR_ICONS_FILE,2);
    }

    /**
     * Get the Cancel icon.
     *
     * @return cancel icon.
     */
    public static IconInfo getCancelIcon()
    {
        return new IconInfo(EMBEDDED_EDITOR_ICONS_FILE,3);
    }

    /**
     * Get the Apply icon.
     *
     * @return apply icon.
     */
    public static IconInfo getApplyIcon()
    {
        return new IconInfo(EMBEDDED_EDITOR_ICONS_FILE,4);
    }

    /**
     * Get the Reset icon.
     *
     * @return reset icon.
     */
    public static IconInfo getResetIcon()
    {
        return new IconInfo(EMBEDDED_EDITOR_ICONS_FILE,5);
    }
}
