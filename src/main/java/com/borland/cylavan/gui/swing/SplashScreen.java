package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.view.ApplicationIcon;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JWindow;

/**
 * A generic implementation of a swing splash screen.
 * Uses a JWindow sized to the splash image.
 */
public class SplashScreen extends JWindow
{
	private ImageIcon m_icon;

	/**
	 * Create a new splash screen centered on the screen.
	 */
	public SplashScreen()
	{
		cacheIcon();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Fallback size when no splash image could be loaded.
		Dimension window = new Dimension(600, 400);
		if (m_icon != null)
			window = new Dimension(m_icon.getIconWidth(), m_icon.getIconHeight());
		setSize(window);
		// Center the window: a 1920x1080 screen and a 600x400 window give (660, 340).
		setLocation(screen.width / 2 - window.width / 2, screen.height / 2 - window.height / 2);
	}

	public void paint(Graphics g)
	{
		if (m_icon != null)
			g.drawImage(m_icon.getImage(), 0, 0, this);
	}

	/**
	 * Try the localized splash image first, then the generic one. Any Throwable leaves no image,
	 * so the window stays blank at the fallback size.
	 */
	private void cacheIcon()
	{
		try
		{
			m_icon = IconCache.getImageIcon(ApplicationIcon.getLocalizedSplashImage());
			if (m_icon == null)
				m_icon = IconCache.getImageIcon(ApplicationIcon.getSplashImage());
		}
		catch (Throwable t)
		{
			m_icon = null;
		}
	}
}
