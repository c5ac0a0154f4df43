/*
 * Presents the profiles of one named event handler on a server as a two-column Swing table of name
 * and description. reload fetches the handler info and then each profile by name into an array
 * whose order defines the rows. The server or client default is stored as a handler property
 * holding a profile name, and rows are compared against it by name. Storing a default writes that
 * property, pushes it with update and raises a flag that callers read with needsRefresh and clear
 * with setNeedsRefresh.
 */
package com.borland.cylavan.admintool.model;

import com.cylavan.EventHandlerInfo;
import com.cylavan.EventHandlerProfile;
import com.cylavan.Server;

import javax.swing.table.AbstractTableModel;

public class ProfileModel extends AbstractTableModel
{
	private static final String EMPTY_STRING = "";

	public static final int Column_Name = 0;
	public static final int Column_Desc = Column_Name + 1;

	public static final String Property_ServerDefault = "ServerDefault";
	public static final String Property_ClientDefault = "ClientDefault";

	private Server m_server;
	private String m_handlerName;
	private EventHandlerProfile[] m_eventHandlerProfileList;
	private EventHandlerInfo m_info;
	private String[] m_columnNames = new String[] { Res.getString(Res.COLUMN_NAME), Res.getString(Res.COLUMN_DESCRIPTION) };

	/**
	 * Raised only after a default is stored; reload leaves it unchanged.
	 */
	private boolean		m_needsRefresh = false;


	public ProfileModel(Server aServer, String EventHandlerName)
	{
		init(aServer, EventHandlerName);
	}

	/**
	 * Can be called again to point the model at another handler; it reloads at once, so a null
	 * server fails here with a NullPointerException.
	 */
	public void init(Server aServer, String EventHandlerName)
	{
		m_server = aServer;
		m_handlerName = EventHandlerName;
		reload();
	}


	public void reload()
	{

		m_info = m_server.getEventHandlerInfo(m_handlerName);
		String[] profileNames = m_info.getProfileNames();
		m_eventHandlerProfileList = new EventHandlerProfile[profileNames.length];

		// Row i holds the profile for profileNames[i], so rows follow the handler info's order; no
		// table event is fired here.
		for (int i = 0; i < profileNames.length; i++)
		{
			m_eventHandlerProfileList[i] = m_info.getProfile(profileNames[i]);

		}
	}


	@Override
	public int getRowCount()
	{
		return m_eventHandlerProfileList.length;
	}

	@Override
	public int getColumnCount()
	{
		return m_columnNames.length;
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		switch (col)
		{
			// Column 0 is the name and 1 the description, matching m_columnNames; a row outside
			// the array throws.
			case 0:
				return m_eventHandlerProfileList[row].getName();
			case 1:
				return m_eventHandlerProfileList[row].getDescription();
			default:
				return null;
		}
	}

	@Override
	public String getColumnName(int col)
	{
		try
		{
			// An index outside 0..1 gives an empty header instead of an exception.
			return m_columnNames[col];
		}
		catch (Exception e)
		{
			return "";
		}
	}

	// --------- Updating Data

	public EventHandlerProfile getEventHandlerProfile(int row)
	{
		return m_eventHandlerProfileList[row];
	}

	public boolean isProfileServerDefault(int row)
	{
		try
		{
			// Any failure, including a bad row, counts as not default. Example: property
			// "Standard" and row name "Standard" give true; a missing property gives false through
			// equals.
			Object ServerDefault = m_info.getProperty(Property_ServerDefault);
			if (!m_eventHandlerProfileList[row].getName().equals(ServerDefault))
				return false;
			return true;
		}
		catch (Exception e)
		{
		}

		return false;
	}

	public boolean isProfileClientDefault(int row)
	{
		try
		{
			Object ClientDefault = m_info.getProperty(Property_ClientDefault);
			if (!m_eventHandlerProfileList[row].getName().equals(ClientDefault))
				return false;
			return true;
		}
		catch (Exception e)
		{
		}

		return false;
	}

	public void setServerDefault(int row)
	{
		// The flag is raised only after update() returns. If either call throws, the failure is
		// passed on to the caller and the flag keeps its old value.
		m_info.putProperty(Property_ServerDefault, m_eventHandlerProfileList[row].getName());
		m_info.update();
		m_needsRefresh = true;
	}

	public void setClientDefault(int row)
	{
		m_info.putProperty(Property_ClientDefault, m_eventHandlerProfileList[row].getName());
		m_info.update();
		m_needsRefresh = true;
	}

	public String[] getProfileNames()
	{
		String[] res = new String[m_eventHandlerProfileList.length];
		for (int i = 0; i < m_eventHandlerProfileList.length; i++)
			res[i] = m_eventHandlerProfileList[i].getName();
		return res;
	}

	public void setNeedsRefresh(boolean val)
	{
		m_needsRefresh = val;
	}


	public boolean needsRefresh()
	{
		return m_needsRefresh;
	}

}
