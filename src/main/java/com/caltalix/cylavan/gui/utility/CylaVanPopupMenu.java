package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.gui.swing.OpMenuItem;
import com.borland.cylavan.gui.swing.CylaVanFrame;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicPopupMenuUI;

/**
 * This class adds an internal connection to the target component.
 */
public class CylaVanPopupMenu extends JPopupMenu
{
	// A reference to the invoking window
	private Component m_component;

	/**
	 * Pixels kept clear between the menu and the right and bottom edges of the monitor.
	 */
	static final int minMenuInset = 40;

	public CylaVanPopupMenu(final Component component)
	{
		super();
		m_component = component;

		// replace the built-in menu key listener with our own
		BasicPopupMenuUI ui = (BasicPopupMenuUI)getUI();

		try
		{
			// Uninstall runs while the UI still holds its default key listener, so that is the
			// listener removed; the replacement is stored and registered only afterwards.
			uninstallListeners(ui);
			installListeners(ui);
		}
		catch (Exception e1)
		{
			// Reflection failures are only printed and construction carries on.
			e1.printStackTrace();
		}

		addPopupMenuListener(new PopupMenuListener()
		{
			public void popupMenuWillBecomeVisible(PopupMenuEvent e)
			{
				// Enablement is refreshed on every opening, before the menu shows.
				OpMenuItem.refreshEnablement(CylaVanPopupMenu.this);
				// Tell the invoking window that its child menu is opened
				CylaVanFrame.setFrameMenuOpened(m_component, true);
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
			{
				// Tell the invoking window that its child menu is closed.
				CylaVanFrame.setFrameMenuOpened(m_component, false);
			}

			public void popupMenuCanceled(PopupMenuEvent e)
			{
			}
		});
	}

	/**
	 * Installs the internal listeners in the menu
	 *
	 * @param ui the ui of the menu to install
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchFieldException
	 * @throws SecurityException
	 */
	private void installListeners(BasicPopupMenuUI ui) throws NoSuchMethodException,
			IllegalAccessException, InvocationTargetException,
			NoSuchFieldException, SecurityException
	{
		// Depends on the private field "menuKeyListener" and the private installListeners method
		// declared on BasicPopupMenuUI itself.
		Field menuKeyListenerField = BasicPopupMenuUI.class
				.getDeclaredField("menuKeyListener");
		menuKeyListenerField.setAccessible(true);
		menuKeyListenerField.set(ui, new BorlandBasicMenuKeyListener(
				this));

		Method installListenersMethod = BasicPopupMenuUI.class
				.getDeclaredMethod("installListeners");
		installListenersMethod.setAccessible(true);
		installListenersMethod.invoke(ui);
	}

	/**
	 * Uninstall the listeners in the menu
	 *
	 * @param ui the ui of the menu
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	private void uninstallListeners(BasicPopupMenuUI ui)
			throws NoSuchMethodException, IllegalAccessException,
			InvocationTargetException
	{
		Method uninstallListenersMethod = BasicPopupMenuUI.class
				.getDeclaredMethod("uninstallListeners");
		uninstallListenersMethod.setAccessible(true);
		uninstallListenersMethod.invoke(ui);
	}

	public void show(Component comp, int x, int y)
	{
		Point point;
		// Every show is shifted so that the menu stays on the monitor under the invoking point.
		point = getPopupMenuOrigin(comp, x, y);
		super.show(comp, point.x, point.y);
	}

	/**
	 * @param point the point in the screen coordinate
	 * @return Gets the bound of the monitor containing the point if any
	 */
	private Rectangle getScreenBoundsContainingPoint(Point point)
	{
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gs = ge.getScreenDevices();
		for (int j = 0; j < gs.length; j++)
		{
		    GraphicsConfiguration gc = gs[j].getDefaultConfiguration();
		    Rectangle gcBounds = gc.getBounds();
		    // The first monitor whose bounds contain the point wins.
		    if (gcBounds.contains(point))
		    {
    		    // Return a copy so we do not modify the bounds by mistake.
		        return new Rectangle(gcBounds);
		    }
		}
		// When no monitor contains the point, the primary screen size is used, anchored at 0,0.
		return new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
	}


	/**
	 * Given an comp, and an origin point relative to this comp, return a
	 * point in the coordinates of this component representing the correct origin for
	 * a popup menu that it's contained within the bounds of the screen.
	 */
	protected Point getPopupMenuOrigin(Component comp, int x, int y)
	{
		// Intersect the bounds of the menu with the bounds of the
		// monitor containing the cursor.

		Point p = new Point(x, y);
		SwingUtilities.convertPointToScreen(p, comp);

		Rectangle monitorRect = getScreenBoundsContainingPoint(p);

		Dimension menuSize = getSize();
		// Before the menu has ever been shown its size is zero, so the preferred size is used.
		if (menuSize.width == 0)
			menuSize = getPreferredSize();

		// Example: a monitor at x 0, width 1920, and a menu 200 wide give right = 1920 - 40 - 200
		// = 1680; a click at screen x 1800 moves x left by 120. The same shift is valid for
		// comp-relative x.
		int right = monitorRect.x + monitorRect.width - minMenuInset - menuSize.width;
		if (p.x > right)
			x -= p.x - right;

		// The menu only ever moves up or left; nothing keeps it from crossing the top or left
		// edge.
		int bottom = monitorRect.y + monitorRect.height - minMenuInset - menuSize.height;
		if (p.y > bottom)
			y -= p.y - bottom;

		return new Point(x, y);
	}

	/**
	 * remove the key accelerator
	 */
	public JMenuItem add(JMenuItem menuItem)
	{
		// The item itself is changed, so any other menu holding the same item loses its
		// accelerator as well.
		if (!(menuItem instanceof JMenu))
			menuItem.setAccelerator(null);
		else
			removeAccelerator((JMenu) menuItem);
		return super.add(menuItem);
	}

	/**
	 * remove the key accelerator of a menu and all the sub tree
	 *
	 * @param menu the root to start
	 */
	public void removeAccelerator(JMenu menu)
	{
		// Recurses through submenus. Null entries, such as separators, are skipped. Items added to
		// a submenu after this call keep their accelerators.
		for (int i = 0; i < menu.getItemCount(); i++)
		{
			JMenuItem item = menu.getItem(i);
			if (item != null)
				if (!(item instanceof JMenu))
					item.setAccelerator(null);
				else
					removeAccelerator((JMenu) item);
		}
	}
}
