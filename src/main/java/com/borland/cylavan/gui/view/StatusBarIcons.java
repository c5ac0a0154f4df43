/*
 * Hands out IconInfo descriptors for the status bar: three come from the shared StatusBar.gif
 * image and are told apart by the numbers 0, 1 and 2, and one is a country flag file chosen from a
 * locale.
 */
package com.borland.cylavan.gui.view;

import java.util.Locale;

/**
 * StatusBar icon definitions.
 */
public class StatusBarIcons
{
    private static final String STATUS_BAR_ICONS = "StatusBar.gif"; //$NON-NLS-1$
    private static final String FLAG_PREFIX = "flag-"; //$NON-NLS-1$
	private static final String ICON_SUFFIX = ".gif"; //$NON-NLS-1$

    public static IconInfo getProcessStatusBarIcon()
    {
        return new IconInfo(STATUS_BAR_ICONS, 0);
    }
	
    public static IconInfo getMPXEnabledStatusBarIcon()
    {
        return new IconInfo(STATUS_BAR_ICONS, 1);
    }
	
    public static IconInfo getMPXDisabledStatusBarIcon()
    {
        return new IconInfo(STATUS_BAR_ICONS, 2);
    }
    
    public static IconInfo getDefaultLocaleStatusBarIcon()
    {
		return getLocaleStatusBarIcon(Locale.getDefault());
    }

    public static IconInfo getLocaleStatusBarIcon(Locale locale)
    {
    	// Locale.GERMANY yields "flag-de.gif", while a locale with no country, such as
    	// Locale.ENGLISH, yields "flag-.gif".
    	String imagename = FLAG_PREFIX + locale.getCountry().toLowerCase() + ICON_SUFFIX;
        return new IconInfo(imagename);        
    }
}
