package com.borland.cylavan.admintool.model;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of the XML document. Each config's schedule is one ScheduledScriptDetails element.
 */
@XmlRootElement( name="Schedules" )
public class Schedules
{
	@XmlElement( name="ScheduledScriptDetails" )
	ArrayList<ScheduledScriptDetails>	m_configs;

	public Schedules()
	{
		m_configs = new ArrayList<ScheduledScriptDetails>();
	}

	public Schedules( ArrayList<ScheduledScriptDetails> _details )
	{
		// The list passed in is kept, not copied, so both sides see later changes.
		m_configs = _details;
	}

	public int getCount()
	{
		return m_configs.size();
	}

	/**
	 * Add the scripts for a config, replacing any existing entry for it
	 * @param _ConfigName config name used as the key
	 * @param _details the scheduled scripts for that config
	 */
	public void AddScheduledScripts(	String _ConfigName,
										ScheduledScriptDetails _details)
	{
		ScheduledScriptDetails	ssd =
			LookupByConfigName(	_ConfigName );

		if( ssd == null )
		{
			m_configs.add( _details );
		}
		else
		{
			int	indexToUpdate =
				LookupIndexByConfigName(	_ConfigName );

			if( indexToUpdate >= 0 )
			{
				m_configs.set( indexToUpdate, _details );
			}
		}
	}

	/**
	 * Lookup by config name
	 * @return the ScheduledScriptDetails or null if not found
	 */
	public ScheduledScriptDetails LookupByConfigName(String _configName)
	{
		// Config names match exactly and with case. Null entries are skipped and the first match
		// wins.
		for( int curIndex=0; curIndex<m_configs.size(); curIndex++ )
		{
			ScheduledScriptDetails	details = m_configs.get( curIndex );

			if( details != null )
			{
				if( details.configName.equals( _configName) )
				{
					return details;
				}
			}
		}
		return null;
	}

	/**
	 * Lookup index by config name
	 * @return the index of the ScheduledScriptDetails or -1 if not found
	 */
	public int LookupIndexByConfigName(String _configName)
	{
		for( int curIndex=0; curIndex<m_configs.size(); curIndex++ )
		{
			ScheduledScriptDetails	details = m_configs.get( curIndex );

			if( details != null )
			{
				if( details.configName.equals( _configName) )
				{
					return curIndex;
				}
			}
		}
		return -1;
	}
}
