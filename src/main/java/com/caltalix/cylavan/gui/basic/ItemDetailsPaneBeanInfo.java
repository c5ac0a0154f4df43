/*
 * Supplies JavaBeans icons for the item details pane bean, mapping each of the four standard icon
 * kinds to an image resource that SimpleBeanInfo.loadImage reads.
 */
package com.caltalix.cylavan.gui.basic;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

public class ItemDetailsPaneBeanInfo extends SimpleBeanInfo
{
    /**
     * Paths are resolved by loadImage relative to this class, so the images must sit in an images
     * folder beside it.
     */
    private static final String COLOR_32_ICON = "images/StarColor32.gif";
    private static final String COLOR_16_ICON = "images/StarColor16.gif";
    private static final String MONO_32_ICON = "images/StarMono32.gif";
    private static final String MONO_16_ICON = "images/StarMono16.gif";


    public Image getIcon(int iconKind)
    {
        Image ret;
        switch (iconKind)
        {
            case BeanInfo.ICON_COLOR_16x16:
                ret = loadImage(COLOR_16_ICON);
                break;
            case BeanInfo.ICON_COLOR_32x32:
                ret = loadImage(COLOR_32_ICON);
                break;
            case BeanInfo.ICON_MONO_16x16:
                ret = loadImage(MONO_16_ICON);
                break;
            case BeanInfo.ICON_MONO_32x32:
                ret = loadImage(MONO_32_ICON);
                break;
            // Any other icon kind returns null, meaning no icon is offered.
            default:
                ret = null;
        }

        return ret;
    }
}
