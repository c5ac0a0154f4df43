package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.view.IconInfo;
import com.borland.cylavan.gui.view.ItemPropertyIcons;
import com.cylavan.EnumeratedValue;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.IsActionOverriddenProperty;
import com.cylavan.viewcomparemerge.MergeActionProperty;

/**
 * Displays a Property in a column
 */
public class PropertyColumn implements ITableColumn
{
	private static final String MYLOCK_ICON_FILE = "MyLock.gif";
	private static final String UNLOCKED_ICON_FILE = "Unlocked.gif";
	private static final String LOCKED_ICON_FILE = "Locked.gif";
	private static final String EMPTY_STRING = "";

	private Property m_prop=null;
	private IconInfo m_mylock;
	private IconInfo m_unlocked;
	private IconInfo m_locked;
	private boolean m_isLocker = false;
	private boolean m_forHistory = false;
	private String m_title = null;
	   
	/**
	 * Supply the property to retrieve values from.
	 * @param prop the property to display.
	 */
	public PropertyColumn(Property prop)
	{
		this(prop, false, null);
	}

	/**
	 * @param prop the property to display.
	 * @param forHistory true if the column shows history values.
	 * @param title the alternate title for the column, or null.
	 */
	public PropertyColumn(Property prop, boolean forHistory, String title)
	{
		// setProperty runs first so that the locker flag and its three lock icons are ready before
		// the history flag and title are stored.
		setProperty(prop);
		m_forHistory = forHistory;
		m_title = title;
	}
	
	/**
	 * @see com.borland.cylavan.gui.model.ITableColumn#getDisplayValue(Object)
	 */
	public String getDisplayValue(Object src)
	{
		if (src instanceof ViewMember && m_prop!=null)
		{
			final ViewMember vm = (ViewMember)src;
			// History columns format the value with the history variant of the display name. Other
			// columns use the current short display value.
			return m_forHistory ? SDKDisplayNames.getShortDisplayValueForHistory(vm, m_prop) : SDKDisplayNames.getShortDisplayValue(vm, m_prop);
		}
		else
		{
			return EMPTY_STRING;
		}
	}

	/**
	 * @see com.borland.cylavan.gui.model.ITableColumn#getColumnDisplayName
	 */
	public String getColumnDisplayName()
	{
		// A non-null title wins, even an empty one. Only a null title falls back to the property's
		// display name.
		if (m_title != null)
			return m_title;
		return (m_prop != null) ? SDKDisplayNames.getPropertyDisplayName(m_prop) : EMPTY_STRING;
	}

	/**
	 * @see com.borland.cylavan.gui.model.ITableColumn#getIcon(java.lang.Object)
	 */
	public IconInfo getIcon(final Object src)
	{
		if (src instanceof ViewMember && m_prop!=null)
		{
			ViewMember item = (ViewMember)src;
			// Any Throwable from the SDK calls below is swallowed and the method falls through to
			// a null icon.
			try
			{
				// New items skip the lock check entirely. Only file and folder types get a
				// property icon, and other new items get none.
				if (item.isNew())
				{
					if ((SDKTypeUtils.isFile(item.getType()) || SDKTypeUtils.isFolder(item.getType()))
							&& ItemPropertyIcons.hasIcon(m_prop))
					{
						return ItemPropertyIcons.getItemIcon(item, m_prop);
					}
					else
					{
						return null;
					}
				}

				if (m_isLocker)
				{
					// A locker ID of -1 shows the unlocked icon, the session user's own ID shows
					// the own-lock icon, and any other ID shows the locked icon.
					final int id = item.getIntegerValue(item.getType().getProperties().find("ExclusiveLocker"));
					if (id == -1)
					{
						return m_unlocked;
					}
					else if (item.getServer().getSession().getUser().getID() == id)
					{
						return m_mylock;
					}
					else
					{
						return m_locked;
					}
				}
				if (ItemPropertyIcons.hasIcon(m_prop))
				{
					return ItemPropertyIcons.getItemIcon(item, m_prop);
				}
				else
				{
					return null;
				}
			}
	        catch (final Throwable e) /* do nothing, shouldn't happen. */
	        {
	        }
		}
		return null;
	}

	/** Determine if the specified item's text should be rendered in bold. */
	public boolean isBold(final Object rowObject)
	{
		// History columns are never bold. Otherwise a row is bold when its merge action is
		// overridden or its ReadStatus is unread.
		return m_forHistory ? false : ((rowObject instanceof Item && isOverriddenMergeAction((Item) rowObject)) || (rowObject instanceof ViewMember && isUnReadStatus((ViewMember) rowObject)));
	}

	/**
	 * Is this property ID for the property?
	 * @param pid the property ID
	 * @return true if and only if it is the property id
	 * of the property for this column.
	 */
	public boolean isPropertyID(int pid)
	{
		if (m_prop==null)
		{
			return false;
		}
		return pid == m_prop.getID();
	}

	/**
	 * Return the property represented by this column.
	 *
	 * @return the property
	 */
	public Property getProperty()
	{
		return m_prop;
	}

	/**
	 * Let the column know which property it should display.
	 * @param prop the new property to show in the column.
	 */
	public void setProperty(Property prop)
	{
		m_prop = prop;
		// The name match ignores case. Lock icons are built only for locker columns. Switching to
		// another property clears the flag but keeps the old icons.
		if (prop != null && prop.getName().equalsIgnoreCase("ExclusiveLocker"))
		{
			m_isLocker = true;
			m_mylock = new IconInfo(MYLOCK_ICON_FILE, 0);
			m_unlocked = new IconInfo(UNLOCKED_ICON_FILE, 0);
			m_locked = new IconInfo(LOCKED_ICON_FILE, 0);
		}
		else
			m_isLocker = false;
	}

	/**
	 * Sets the alternate title for the column.
	 * 
	 * @param title The alternate title.
	 */
	public void setTitle(String title)
	{
		m_title = title;
	}
	
	public HAlign getHorizontalAlignment()
	{
		if (m_prop == null)
			return HAlign.LEADING;
		
		return SDKDisplayNames.getHorizontalAlignment(m_prop);
	}

	/**
	 * Determine if the specified item's merge action has been overridden.
	 * 
	 * @param item The item.
	 * @return Whether the item should be bolded.
	 */
	private boolean isOverriddenMergeAction(final Item item)
	{
		if (m_prop instanceof MergeActionProperty)
		{
			// Only MergeActionProperty columns can bold a row. The check reads the item's
			// VCMIsActionOverridden value.
			final IsActionOverriddenProperty prop = (IsActionOverriddenProperty)item.getType().getProperties().find("VCMIsActionOverridden");
			final Object o = item.getValue(prop);
			if (o == null)
				return false;
			// The value must be an EnumeratedValue array. An empty array gives false, and only the
			// first element's code is compared with YES.
			final EnumeratedValue[] values = (EnumeratedValue[]) o;
			if (values.length > 0)
				return values[0].getCode() == prop.YES_VALUE.getCode();
		}

		return false;
	}

	/**
	 * Determine if the specified item's text should be rendered in bold.
	 * 
	 * @param item The ViewMember.
	 * @return Whether the item should be bolded.
	 */
	private static boolean isUnReadStatus(final ViewMember item)
	{
		if (item == null)
			return false;

		try
		{
	        // Types without a ReadStatus property are never bold. Any Throwable here also yields
	        // false.
	        if (item.getType().getProperties().find("ReadStatus") == null)
	        	return false;
	        
	        return item.isUnread();
		}
        catch (final Throwable t)
        {
        	return false;
        }
	}
}
