/*
 * List model of the hives of one named server configuration, rebuilt by updateElements from
 * ServerApp's flat string array, which holds nine fields per hive. The list shows hive names.
 * getHiveInfo and getIndexByID give access to the full InterimHiveInfo records. The backing list
 * is a synchronized ArrayList.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.configtools.ServerApp;
import com.borland.cylavan.admintool.configtools.StatusEventImpl;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractListModel;

public class HiveListModel extends AbstractListModel
{
	static private final String EMPTY_STRING = "";
	/**
	 * Strings per hive in getHiveInfoList's result, in the order name, id, archive dir, cache dir,
	 * root dir, max cache size, interval, limit, allow-new flag.
	 */
	static private final int HIVE_INFO_PROPERTIES_NUMBER = 9;
	
	private List m_hiveArray = Collections.synchronizedList(new ArrayList());
	private String m_configName;
	private Component m_component;
	
	/**
	 * Loads the hives of the given server configuration.
	 */
	public HiveListModel(String configName, Component component) 
	{
		m_configName = configName;
		m_component = component;
		updateElements();
	}
	
	/**
	 *  Get rid of all data in the model.
	 */
	public void clearAll()
	{
		// Clears without firing a list event; updateElements fires contentsChanged after
		// refilling.
		m_hiveArray.clear();
	}
	
	/**
	 *  @return The number of items in the model. 
	 */
	public int getSize()
	{
		return (m_hiveArray.size());
	}
	
	/**
	 * Returns an Object at the specified index. 
	 */
	public Object getElementAt(int row)
	{
		// A bad row index or a null entry is swallowed and shown as an empty string.
		try
		{
	
			InterimHiveInfo hiveInfo = (InterimHiveInfo)m_hiveArray.get(row);
			if (hiveInfo == null)
				throw new Exception();
			
			return hiveInfo.name;
		}			
		catch (Exception e)
		{		
		}
	  	
		return EMPTY_STRING;
	}	

	/*
	 * Handling user UI gesture to select a row in to a table
	 */
	public boolean onRowSelected(int RowNo) 
	{
		return(false);
	}
	
	public void updateElements()
	{		
		this.clearAll();
		String[] hiveInfoList;
	
		StatusEventImpl EventImpl = new StatusEventImpl(m_component);
		// Installs a status listener for this component into the static ServerApp field before the
		// query, replacing any earlier listener.
		ServerApp.m_eventListener = EventImpl;
		
		hiveInfoList = ServerApp.getHiveInfoList(m_configName);
		// Integer division drops an incomplete trailing group: 20 strings give 2 hives and the
		// last 2 strings are ignored.
		int hiveCount = hiveInfoList.length / HIVE_INFO_PROPERTIES_NUMBER;
		InterimHiveInfo hiveInfo;
		for (int i=0; i<hiveCount; i++)
		{
			hiveInfo = new InterimHiveInfo();
			hiveInfo.name = hiveInfoList[i*HIVE_INFO_PROPERTIES_NUMBER + 0];
			// A non-numeric id, size, interval or limit throws NumberFormatException out of this
			// method, leaving the hives added so far in the list.
			hiveInfo.id = Long.valueOf(hiveInfoList[i*HIVE_INFO_PROPERTIES_NUMBER + 1]);
			hiveInfo.archiveDir = hiveInfoList[i*HIVE_INFO_PROPERTIES_NUMBER + 2];
			hiveInfo.cacheDir = hiveInfoList[i*HIVE_INFO_PROPERTIES_NUMBER + 3];
			hiveInfo.rootDir = hiveInfoList[i*HIVE_INFO_PROPERTIES_NUMBER + 4];
			hiveInfo.maxCacheSize = Long.valueOf(hiveInfoList[i*HIVE_INFO_PROPERTIES_NUMBER + 5]);
			hiveInfo.interval = Long.valueOf(hiveInfoList[i*HIVE_INFO_PROPERTIES_NUMBER + 6]);
			hiveInfo.limit = Long.valueOf(hiveInfoList[i*HIVE_INFO_PROPERTIES_NUMBER + 7]);
			// Only the exact string "1" means new items are allowed.
			hiveInfo.bAllowNew = hiveInfoList[i*HIVE_INFO_PROPERTIES_NUMBER + 8].compareTo("1")==0 ? true:false;
			m_hiveArray.add(i, hiveInfo);
		}
		fireContentsChanged(this, 0, m_hiveArray.size());
	}
	
	public InterimHiveInfo getHiveInfo(int row)
	{
		InterimHiveInfo hiveInfo;
		// Unlike getElementAt, a bad row throws IndexOutOfBoundsException here.
		hiveInfo = (InterimHiveInfo)m_hiveArray.get(row);
		return hiveInfo;	
	}

	public int getIndexByID(Long id) {
	    // Linear search by Long.equals; a null id or no match returns -1.
	    if (id == null)
		{
		    return -1;	
		}
		int hiveCount = getSize(); 
	    for (int i=0; i<hiveCount; i++) 
		{
		    InterimHiveInfo hiveInfo = (InterimHiveInfo)m_hiveArray.get(i);
			if ( id.equals(hiveInfo.id) ) 
			{
				return i; 
			}
		}
		return -1; 		
	}
}
