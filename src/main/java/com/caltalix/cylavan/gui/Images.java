package com.caltalix.cylavan.gui;

import java.net.URL;

import javax.swing.ImageIcon;

/** 
 * Loads icons from the images folder of this package.
 */

public class Images
{
   
	private static Images m_singleton = null;
	private static final Object sync = new Object();
    
	private Images()
    {
	}
	
	/**
	 * Get a reference to our singleton
	 */
	private static Images getSingleton()
    {
		if (m_singleton == null)
			synchronized (sync)
            {
				if (m_singleton == null)
					m_singleton = new Images();
			}
		return m_singleton;
	}
	
	/*
	 * Get an icon from our package, converting it to an ImageIcon 
	 */
	public static ImageIcon getIcon( String name )
    {
		// Looks the name up under "images/" relative to this class's package. Returns null when no
		// such resource exists.
		URL res = getSingleton().getClass().getResource("images/"+name);
		if (res != null)
			return new ImageIcon(res);
		return null;
	}
}
