/*
 * Keeps one check-box menu item per internal frame, holds them in a list and a ButtonGroup so only
 * one is checked at a time, and mirrors them into a JMenu once one is set. Each lookup by frame
 * builds a temporary WindowFrameItem as a search key and relies on its equals, which compares the
 * wrapped frames. Items added before setMenu are copied into the menu when it is set; items added
 * afterwards go straight into it.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.vcm.VCMInternalFrame;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;

/**
 *   Manages a MDI JMenu.
 */
public class MDIMenuManager
{
	public MDIMenuManager()
	{
	}

	public void setMenu(JMenu menu)
	{
		if (menu != null)
		{
			m_menu = menu;

			// The separator is appended on every call with a non-null menu, before the existing
			// items, so the frame items follow whatever the menu already holds.
			m_menu.addSeparator();

			WindowFrameItem item;
			for (int i = 0; i < getAllFrames(); i++)
			{
				item = (WindowFrameItem) m_frameList.elementAt(i);
				m_menu.add(item);
			}
		}
		else
		{
			m_menu = null;
		}
	}

	/**
	 * Returns the number of stored items, which setMenu uses as its loop bound.
	 */
	public int getAllFrames()
	{
			return m_frameList.size();
	}

	public void addFrameItem(JInternalFrame frame, ActionListener listener)
	{
		WindowFrameItem item = new WindowFrameItem(frame);
		item.addActionListener(listener);
		m_frameList.addElement(item);
		// Joining the group makes checking this item uncheck the one checked before.
		m_frameGroup.add(item);

		if (m_menu != null)
			m_menu.add(item);
	}

	public void deleteFrameItem(JInternalFrame frame)
	{
		WindowFrameItem found;

		// This item only serves as a search key: indexOf finds the stored item through
		// WindowFrameItem.equals. For a frame that was never added, index stays -1 and nothing
		// changes.
		WindowFrameItem item = new WindowFrameItem(frame);
		int index = m_frameList.indexOf(item);

		if (index != -1)
		{
			found  = (WindowFrameItem) m_frameList.elementAt(index);
			m_frameList.removeElement(found);

			m_frameGroup.remove(found);

			if (m_menu != null)
				m_menu.remove(found);
		}
	}

	public void selectFrameItem(JInternalFrame frame)
	{
		WindowFrameItem found;

		WindowFrameItem item = new WindowFrameItem(frame);
		int index = m_frameList.indexOf(item);

		if (index != -1)
		{
			found  = (WindowFrameItem) m_frameList.elementAt(index);
			found.setSelected(true);
		}
	}

	public void updateFrameItem(JInternalFrame frame)
	{
		WindowFrameItem found;

		WindowFrameItem item = new WindowFrameItem(frame);
		int index = m_frameList.indexOf(item);

		if (index != -1)
		{
			found  = (WindowFrameItem) m_frameList.elementAt(index);

			// View frames show their short title and keep the full title as a tooltip; other
			// frames show the full title and their tooltip is left unchanged.
			if (frame instanceof ViewInternalFrame)
			{
				found.setText(((ViewInternalFrame) frame).getShortTitle());
				found.setToolTipText(frame.getTitle());
			}
			else
			{
				found.setText(frame.getTitle());
			}
		}
	}

	/**
	 * Any failure, such as an index outside 0 to size-1, yields null instead of an exception.
	 */
	public JInternalFrame getFrameAt(int index)
	{
		try
		{
			WindowFrameItem item = (WindowFrameItem) m_frameList.elementAt(index);
			return item.getInternalFrame();
		}
		catch(Exception exc)
		{
			return null;
		}
	}

	//	internal class implementation.
	private class WindowFrameItem extends JCheckBoxMenuItem
	{
		/**
		 * View frames get their short title as text and a tooltip, which is the VCM tooltip for
		 * VCM frames and the full title otherwise; any other frame gets only its title and no
		 * tooltip.
		 */
		public WindowFrameItem(JInternalFrame frame)
		{
			m_frame = frame;

			if (frame instanceof ViewInternalFrame)
			{
				setText(((ViewInternalFrame) frame).getShortTitle());

				if (frame instanceof VCMInternalFrame)
				{
					setToolTipText(((VCMInternalFrame) frame).getVCMTitleTooltip());
				}
				else
					setToolTipText(frame.getTitle());
			}
			else
			{
				setText(frame.getTitle());
			}
		}

		public JInternalFrame getInternalFrame()
		{
			return m_frame;
		}

		/**
		 * Two items are equal when they wrap equal frames, which is what lets the manager find a
		 * stored item from a freshly built key.
		 */
		public boolean equals(Object obj)
		{
			if (obj instanceof WindowFrameItem)
			{
				WindowFrameItem item = (WindowFrameItem) obj;

				if (item.getInternalFrame().equals(m_frame))
					return true;
			}

			return false;
		}

		private JInternalFrame m_frame;
	}

	private JMenu			m_menu = null;
	/**
	 * Holds WindowFrameItem objects in the order they were added; the same objects sit in the
	 * group and in the menu.
	 */
	private Vector			m_frameList = new Vector();
	private ButtonGroup		m_frameGroup = new ButtonGroup();




}
