/*
 * Supplies the bean's icons: getIcon maps each of the four SimpleBeanInfo icon kinds to a GIF path
 * and loads it with loadImage, returning null for any other kind.
 */
package com.caltalix.cylavan.gui.basic;

import java.awt.Image;
import java.beans.SimpleBeanInfo;

/**
 * This class is used internally by the JavaBean and BeanBox to get 
 * the correct icon for this component.
 */
public class ItemsPaneBeanInfo extends SimpleBeanInfo
{
    public Image getIcon(int iconKind)
    {
        Image ret;
        
        switch( iconKind )
        {
            case ICON_COLOR_16x16:
                ret = loadImage( COLOR_16_ICON );
                break;
                
            case ICON_COLOR_32x32:
                ret = loadImage( COLOR_32_ICON );
                break;
                
            case ICON_MONO_16x16:
                ret = loadImage( MONO_16_ICON );
                break;

            case ICON_MONO_32x32:
                ret = loadImage( MONO_32_ICON );
                break;
            
            // Unrecognised icon kinds fall through to null, which bean tools read as no icon
            // available.
            default:
                ret = null;
                break;
        }
        
        return ret;
    }
    
    /**
     * loadImage resolves these paths relative to this class's package, and a missing file gives
     * null rather than an exception.
     */
    private static final String COLOR_32_ICON = "images/ItemsPaneColor32.gif";
    private static final String COLOR_16_ICON = "images/ItemsPaneColor16.gif";
    private static final String MONO_32_ICON = "images/ItemsPaneMono32.gif";
    private static final String MONO_16_ICON = "images/ItemsPaneMono16.gif";

}
