/*
 * Tracks open views and runs one polling timer per component item type, showing a component in the
 * NotificationUI when a view reports new notification items for it. notifyView registers a view,
 * starts timers according to personal options and shows components with pending items.
 * refreshTimers reconciles timers with the current activation and interval options. disposeView
 * drops a view's items and, once no views remain, hides everything and stops timers.
 * setNotificationUI must come first, since most paths call m_ui without a null check.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.AbstractTimer;
import com.borland.cylavan.gui.util.Hashtable;
import com.cylavan.Item;
import com.cylavan.Server;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Type;
import com.cylavan.TypeCollection;
import com.cylavan.View;
import com.cylavan.ViewMemberCollection;
import com.borland.cylavan.impl.util.GUID;
import com.cylavan.viewcomparemerge.MergePreview;

import java.util.Enumeration;
import java.util.Vector;

public class NotificationManager implements NotificationItemsContext
{
	/**
	 * Default polling interval in seconds when no interval option is set.
	 */
	private static final String PERSONAL_OPTIONS_SIX_HUNDRED = "600";
	private static final String PERSONAL_OPTIONS_FALSE = "0";
	private static final String PERSONAL_OPTIONS_TRUE = "1";
	/**
	 * Maps a component GUID to a Vector of pending items, filled by notify.
	 */
	private Hashtable m_items = new Hashtable();
	/**
	 * Maps a type name to its timer, one timer per name shared by all views.
	 */
	private Hashtable m_timers = new Hashtable();
	protected Vector m_views = new Vector();
	private NotificationUI m_ui = null;
	
	/**
	 * Also registers this manager as the UI's item context so the UI can call back into it.
	 */
	public void setNotificationUI(NotificationUI ui)
	{
		m_ui = ui;
		m_ui.setNotificationItemsContext(this);
	}
	
	public NotificationUI getNotificationUI()
	{
		return m_ui;
	}
	
	public Vector getViews()
	{
		return new Vector(m_views);
	}

	/**
	 * MergePreview views are ignored; others are added once, then each component type in the
	 * server's configured order is checked.
	 */
	public void notifyView(View v)
	{
		if (v instanceof MergePreview)
			return;
		
		if (!m_views.contains(v))		
			m_views.addElement(v);
		
		Server s = v.getServer();							
		TypeCollection types = s.getTypes();
		String[] typeNames =  ExtraPersonalOptions.getComponentOrder(s);
		
		for (int i = 0; i < typeNames.length; i++)
		{
			Type t =  types.find(typeNames[i]);
			
			// Only component types other than file, folder and audit types get timers and
			// notifications.
			if (t != null && t.isComponentType() && !SDKTypeUtils.isFile(t) && !SDKTypeUtils.isFolder(t) && !SDKTypeUtils.isAudit(t))
			{
				String typeName = t.getName();
				if (m_timers.get(typeName) == null) // only add the timer if there is no previously existing timer
					addTimer(t);
				
				
				// A missing activation option counts as enabled for this immediate check.
				try
				{
					CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
					opts.reloadIfNeeded();
					
					String activate = ExtraPersonalOptions.getCheckNewItemActivatedKey(typeName, v.getServer());
					
					if (activate != null)
					{
						String enabled = opts.getOption(activate, PERSONAL_OPTIONS_TRUE);
						
						if (enabled.equals(PERSONAL_OPTIONS_TRUE) && v.hasNewNotificationItems((Item.Type)t))
							m_ui.show(t.getComponentGUID());
					}
				}
				catch (Exception e)
				{
					// A failure for one type is swallowed so the remaining types are still
					// checked.
					;
				}
			}
		}	
	}	

	/**
	 * Reads the type order and options through the first non-null view's server and applies them
	 * to every timer.
	 */
	public void refreshTimers()
	{
		if (m_views.size() == 0)
			return;
		
		try
		{
			CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
			opts.reloadIfNeeded();
			
			View v = null;
			
			for (int i = 0; i < m_views.size(); i++)
			{
				Object o =  m_views.elementAt(i);
				if (o != null)
				{	
					v = (View)o;
					break;
				}
			}
			
			if (v == null)
			{	
				return;
			}
			
			String[] types = ExtraPersonalOptions.getComponentOrder( v.getServer());
			TypeCollection col = v.getServer().getTypes();
			Vector actv = new Vector(), intv = new Vector(), names = new Vector();
			
			for (int i = 0; i < types.length; i++)
			{
				String typeName = types[i];
				if (typeName.equals("File") || typeName.equals("Folder") || typeName.equals("Audit"))
					continue;
				// A first pass reads activation and interval options into three parallel vectors;
				// the second pass acts on them by index.
				String activatedKey =
					ExtraPersonalOptions.getCheckNewItemActivatedKey(typeName, v.getServer());
				String intervalKey =
					ExtraPersonalOptions.getCheckNewItemIntervalKey(typeName, v.getServer());
				
				actv.add(opts.getOption(activatedKey, PERSONAL_OPTIONS_FALSE));	
				intv.add(opts.getOption(intervalKey, PERSONAL_OPTIONS_SIX_HUNDRED));
				names.add(typeName);
			}
			
			for (int i = 0; i < actv.size(); i++)
			{
				String activateKey = (String)actv.get(i);
				String intervalKey = (String)intv.get(i);
				String typeName = (String)names.get(i);
								
				Object existingTimer = m_timers.get(typeName);
				
				// A disabled type's timer is stopped but kept in the map, so a later enable
				// restarts it below.
				if (activateKey.equals(PERSONAL_OPTIONS_FALSE)) //stop the timer of this type
				{
					if (existingTimer != null)
					{
						AbstractTimer timer = (AbstractTimer)existingTimer;
						if (timer.isRunning())
							timer.stop();
					}
				}
				else if (existingTimer != null)
				{			
					AbstractTimer timer = (AbstractTimer)existingTimer;
					// getDelay is in milliseconds, so a delay of 600000 compares equal to an
					// interval of 600.
					int delay = timer.getDelay()/1000;
					
					try 
					{
						int interval = Integer.parseInt(intervalKey);
						
						// A changed interval replaces the timer; the continue skips the start
						// below because addTimer starts the new one.
						if (delay != interval)
						{
							timer.stop();
							m_timers.remove(typeName);
							addTimer(v.getServer().getTypes().find(typeName));
							continue;
						}
					}
					catch (Exception e)
					{
						// A non-numeric interval keeps the existing timer and falls through to
						// restarting it.
						;
					}
					
					if (!timer.isRunning())
						timer.start();
				}
				else
					addTimer(v.getServer().getTypes().find(typeName));
			}
		}
		catch (Exception e)
		{
			;
		}
	}

	/**
	 * Returns a copy of the list; a null or unknown GUID gives an empty array.
	 */
	public Item[] getAllItems(GUID component)
	{
		if (component != null)
		{
			Vector v = (Vector)m_items.get(component);
			if (v != null)
			{
				Item [] result = new Item[v.size()];
				v.copyInto(result);
				return result;
			}
		}
		return new Item[0];
	}

	public void removeAllItems(GUID component)
	{
		if (component != null)
		{
			m_items.remove(component);
			m_ui.hide(component);
		}
	}

	/**
	 * Drops every item with the same item ID; when none remain the entry is removed and the
	 * component hidden.
	 */
	public void removeItem(GUID component, Item item)
	{
		if (component != null && item != null)
		{
			Item [] items = getAllItems(component);
			Vector newList = new Vector();
			for (int i = 0; i < items.length; i++)
			{
				if (items[i].getItemID() != item.getItemID())
					newList.addElement(items[i]);			
			}
			m_items.put(component, newList);
			if (newList.size() == 0)
			{
				m_items.remove(component);
				m_ui.hide(component);
			}
		}
	}
	
	/**
	 * Asks each view for new items of the type with this GUID on its server and passes them to
	 * notify, which adds them to the pending list and shows the component.
	 */
	public void refreshItems(GUID component)
	{
		if (component != null)
		{
			Enumeration enums = m_views.elements();
			while (enums.hasMoreElements())
			{						
				View v = (View)enums.nextElement();
				Item.Type t = (Item.Type)typeForGUID(v.getServer(), component);
				if (t != null && v.hasNewNotificationItems(t))
				{
					ViewMemberCollection vc = v.getNewNotificationItems(t);
					Item[] items = new Item[vc.size()];
					vc.toArray(items);
					
					notify(items);
				}
			}
		}
	}

	public void disposeView(View view)
	{
		if (m_views.contains(view))
		{
			// Every component's list loses the items from this view; an emptied list stays in the
			// map and its component is hidden, otherwise the UI is refreshed.
			m_views.removeElement(view);
			Enumeration enums = m_items.keys();
			while (enums.hasMoreElements())
			{
				GUID comp = (GUID)enums.nextElement();
				Item [] items = getAllItems(comp);
				Vector newList = new Vector();
				boolean removed = false;
				for (int i = 0; i < items.length; i++)				
				{
					if (items[i].getView() != view)
						newList.addElement(items[i]);
					else
						removed = true;
				}				
				if (removed)
				{
					m_items.put(comp, newList);
					if (newList.size() == 0)
						m_ui.hide(comp);
					else
						m_ui.refresh(comp);
				}
			}
			if (m_views.size() == 0)
			{
				m_ui.hideAll();
				stopTimers();
			}
		}
	}

	/**
	 * Starts a timer only when the activation option is exactly 1; the interval defaults to 600
	 * seconds and stays 600 if not numeric, e.g. 120 gives a 120000 ms delay.
	 */
	private void addTimer(final Type type)
	{
		try
		{
			CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
			opts.reloadIfNeeded();
			String typeName = type.getName();
			
			String activateKey =  ExtraPersonalOptions.getCheckNewItemActivatedKey(typeName, type.getServer());
			String intervalKey =  ExtraPersonalOptions.getCheckNewItemIntervalKey(typeName, type.getServer());
			
			if (activateKey != null && intervalKey != null)
			{	
				String enabled = opts.getOption(activateKey, PERSONAL_OPTIONS_FALSE);
				String temp = opts.getOption(intervalKey, PERSONAL_OPTIONS_SIX_HUNDRED);
				
				if (enabled.equals(PERSONAL_OPTIONS_TRUE))
				{
					int seconds = 600;
					
					try { seconds = Integer.parseInt(temp); } catch (Exception e) { ; }
					
					final Item.Type t = (Item.Type)type;
					m_ui.register(t);
					AbstractTimer timer = new AbstractTimer(seconds * 1000)
					{ 
						// Looks the type up by name on each view's own server; logged-off servers
						// are skipped, and an error for one view does not stop the others.
						public void performAction()
						{
							Enumeration enums = m_views.elements();
							while (enums.hasMoreElements())
							{
								try
								{																
									View v = (View)enums.nextElement();
									Server s = v.getServer();
									if (!s.isLoggedOn())
										continue;
									Item.Type serverSpecificType = (Item.Type)s.getTypes().find(t.getName());
									if (serverSpecificType != null && v.hasNewNotificationItems(serverSpecificType))
									{																
										m_ui.show(serverSpecificType.getComponentGUID());
									}
								}
								catch (Exception e)
								{
									;
								}
							}
						}
					};
					timer.start();
					// Stored under the type name so notifyView and refreshTimers find it.
					m_timers.put(type.getName(), timer);
				}
			}
		}
		catch (Exception e)
		{
			;
		}
	}
	
	/**
	 * Stops every timer and removes it, so the next notifyView or refreshTimers creates fresh
	 * ones.
	 */
	protected void stopTimers()
	{
		Enumeration enums = m_timers.keys();
		while (enums.hasMoreElements())
		{
			Object type = enums.nextElement();
			Object timer = m_timers.get(type);
			if (timer != null)
			{
				((AbstractTimer)timer).stop();	
				m_timers.remove(type);
			}
		}
	}

	/**
	 * Appends each item to its component's list, collecting each GUID once; for each touched
	 * component it refreshes the object IDs of all pending items through the first item's catalog,
	 * then refreshes and shows the component.
	 */
	private void notify(Item [] items)
	{
		Vector guids = new Vector();
		for (int i = 0; i < items.length; i++)
		{
			Item item = items[i];
			GUID guid = item.getType().getComponentGUID();
			if (!guids.contains(guid))
				guids.addElement(guid);
			Vector v = (Vector)m_items.get(guid);
			if (v == null)
			{
				v = new Vector();
				m_items.put(guid, v);
			}
			v.addElement(item);			
		}
		Enumeration enums = guids.elements();
		while (enums.hasMoreElements())
		{
			GUID g = (GUID)enums.nextElement();
			Item [] allItems = getAllItems(g);
			if (allItems.length > 0)
			{
				int [] ids = new int[allItems.length];
				for (int i = 0; i < allItems.length; i++)
					ids[i] = allItems[i].getObjectID();
				allItems[0].getType().getCatalog().refreshIDs(ids);
			}
			m_ui.refresh(g);
			m_ui.show(g);
		}
	}
	
	/**
	 * Linear search of the server's types; returns null when no type carries this component GUID.
	 */
	private Type typeForGUID(Server s, GUID component)
	{
		TypeCollection types = s.getTypes();
		for (int i = 0; i < types.size(); i++)
		{
			Type t = (Type)types.get(i);
			if (component.equals(t.getComponentGUID()))
				return t;
		}
		return null;
	}
}
