/*
 * Shows a horizontal row of icon buttons, one per component GUID that has notifications, and opens
 * a NotificationFrame for a GUID when its button is clicked. register caches an icon and tooltip
 * per GUID, and show can build a button only for a registered GUID. Each button is created once
 * and kept in two maps, one in each direction. The shared listener uses the reverse map to find
 * the GUID of a clicked button. hide and hideAll take buttons out of the visible list and dispose
 * their frames. reconfig rebuilds the row from that list after every change.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.NotificationItemsContext;
import com.borland.cylavan.gui.model.NotificationUI;
import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.gui.view.IconInfo;
import com.cylavan.Type;
import com.borland.cylavan.impl.util.GUID;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class SimpleNotificationUI extends JPanel implements NotificationUI
{
	/**
	 * Buttons stay in both maps after hide, so a later show reuses the same button instead of
	 * creating a new one.
	 */
	private Hashtable m_guidToButton = new Hashtable(); // Hashtable<GUID, JButton>
	private Hashtable m_buttonToGUID = new Hashtable(); // Hashtable<JButton, GUID>
	/**
	 * Visible buttons in the order they were shown; reconfig lays them out left to right in this
	 * order.
	 */
	private Vector/*<JButton>*/ m_visibleButtons = new Vector();

	/**
	 * Keyed by component GUID, like m_toolTips.
	 */
	private Hashtable m_icons = new Hashtable();    // for the notification types
	private Hashtable/*<GUID, String>*/ m_toolTips = new Hashtable();
	private ActionListener m_btnAction;
	/**
	 * Frames are created on the first click and removed in hide or hideAll, so the next click
	 * builds a fresh one.
	 */
	private Hashtable/*<GUID,NotificationFrame>*/ m_frames = new Hashtable(); // these are the windows that could appear if clicked
	private NotificationItemsContext m_context = null;

	public SimpleNotificationUI()
	{
		// One listener serves every button and ignores sources that have no mapped GUID.
		m_btnAction = new ActionListener() {
							public void actionPerformed(ActionEvent e)
							{
								Object src = e.getSource();
								GUID comp = (GUID) m_buttonToGUID.get(src);
								if (comp != null)
									showNotificationFrame(comp);
							}
						};
		setLayout(new BorderLayout());
	}

	/**
	 * Frames that already exist are switched to the new context; frames created later take it in
	 * showNotificationFrame.
	 */
	public void setNotificationItemsContext(NotificationItemsContext context)
	{
		m_context = context;
		Enumeration enums = m_frames.keys();
		while (enums.hasMoreElements())
		{
			Object frame = m_frames.get(enums.nextElement());
			((NotificationFrame)frame).setNotificationItemsContext(m_context);
		}
	}

	public NotificationItemsContext getNotificationItemsContext()
	{
		return m_context;
	}

	public void register(Type type)
	{
		Icon icon;
		String tooltip;
		GUID componentGUID = type.getComponentGUID();

		// Only the first registration per GUID builds an icon and tooltip; later types with the
		// same GUID are ignored.
		if (m_icons.get(componentGUID) == null)
		{
			String typeName = type.getName();
			icon = null;
			// Tries the stock icon for the type name first and falls back to a custom-type icon.
			IconInfo iconInfo = com.borland.cylavan.gui.view.ItemIcons.getStockTypeIcon(typeName);
			if (iconInfo != null)
				icon = IconCache.getIcon(iconInfo);
			if (icon == null)
				icon = IconCache.getIcon(IconInfo.getCustomTypeIconInfo(type, false));
			tooltip = com.caltalix.cylavan.gui.Res.formatKey(com.caltalix.cylavan.gui.Res.NEW_CUSTOM_ITEMS, new Object[] { type.getDisplayName() });

			m_icons.put(componentGUID, icon);
			m_toolTips.put(componentGUID, tooltip);
		}
	}

	public void show(GUID componentGUID)
	{
		JButton btn = (JButton) m_guidToButton.get(componentGUID);
		if (btn == null)
		{
			Object icon = m_icons.get(componentGUID);
			Object tooltip = m_toolTips.get(componentGUID);
			// For an unregistered GUID both values are null, btn stays null, and show does
			// nothing.
			if ((icon != null) && (tooltip != null))
			{
				btn = new JButton((Icon) icon);
				btn.setToolTipText((String)tooltip);
				btn.setBorder(BorderFactory.createEmptyBorder());

				m_guidToButton.put(componentGUID, btn);
				m_buttonToGUID.put(btn, componentGUID);
				btn.addActionListener(m_btnAction);
			}
		}
		// The contains check stops duplicates, and the layout is rebuilt only when the list
		// actually changes.
		if ((btn != null) && (!m_visibleButtons.contains(btn)))
		{
			m_visibleButtons.addElement(btn);
			reconfig();
		}
	}

	public void hide(GUID componentGUID)
	{
		// An unknown GUID does nothing; a known one loses its button from the row and its frame.
		Object btn = m_guidToButton.get(componentGUID);
		if (btn != null)
		{
			m_visibleButtons.removeElement(btn);

			NotificationFrame frame = getFrame(componentGUID);
			// Only displayable frames are hidden and disposed, but the map entry is removed in
			// either case.
			if ((frame != null) && (frame.isDisplayable()))
			{
				if (frame.isVisible())
					frame.setVisible(false);
				frame.dispose();
			}
			m_frames.remove(componentGUID);
			reconfig();
		}
	}

	/**
	 * Applies the hide steps to every known GUID, then rebuilds the layout once at the end.
	 */
	public void hideAll()
	{
		Enumeration enums = m_guidToButton.keys();
		while (enums.hasMoreElements())
		{
			Object guid = enums.nextElement();
			Object btn = m_guidToButton.get(guid);
			if (btn != null)
			{
				m_visibleButtons.removeElement(btn);

				NotificationFrame frame = getFrame((GUID) guid);
				if ((frame != null) && (frame.isDisplayable()))
				{
					if (frame.isVisible())
						frame.setVisible(false);
					frame.dispose();
				}
				m_frames.remove(guid);
			}
		}

		reconfig();
	}

	/**
	 * Only frames already opened by a click are refreshed.
	 */
	public void refresh(GUID componentGUID)
	{
		NotificationFrame frame = getFrame(componentGUID);
		if (frame != null)
			frame.refresh(false);
	}

	private void showNotificationFrame(GUID componentGUID)
	{
		NotificationFrame frame = getFrame(componentGUID);
		if (frame == null)
		{
			frame = new NotificationFrame();
			frame.setNotificationItemsContext(m_context);
			frame.setComponentGUID(componentGUID);
			m_frames.put(componentGUID, frame);
		}
		// Refreshes on every click, and calls setVisible only when the frame is not already
		// showing.
		frame.refresh(true);
		if (!frame.isShowing())
			frame.setVisible(true);
	}

	private void reconfig()
	{
		// Rebuilds all content from m_visibleButtons instead of adding or removing single buttons.
		removeAll();
		Box b = Box.createHorizontalBox();
		Enumeration enums = m_visibleButtons.elements();
		while (enums.hasMoreElements())
		{
			JComponent c = (JComponent)enums.nextElement();
			b.add(c);
		}
		add(b, BorderLayout.NORTH);
		// Makes the container lay out again and repaint after the children change.
		invalidate();
		revalidate();
		repaint();
	}

	private NotificationFrame getFrame(GUID component)
	{
		return (NotificationFrame) m_frames.get(component);
	}
}
