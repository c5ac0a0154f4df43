package com.borland.cylavan.admintool.model;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * Describes configuration indepdent information
 * about how often to perform certain actions
 *
 */
public class ScheduledScriptDetails 
{
	/**
	 * Config name that this is for
	 */
	@XmlAttribute( name="configName" )
	public String	configName;

	@XmlElement( name="ScheduledScriptDetail" )
	ArrayList<ScheduledScriptDetail>	m_details;

	public ScheduledScriptDetails()
	{
		m_details = new ArrayList<ScheduledScriptDetail>();
	}

	/**
	 * Clone another instance
	 * @param _details
	 */
	public ScheduledScriptDetails( ScheduledScriptDetails _details )
	{
		// The field has no initializer and this constructor does not call the other one, so the
		// list is null here.
		if( m_details == null )
		{
			m_details = new ArrayList<ScheduledScriptDetail>();
		}

		for( int i=0; i<_details.getCount(); i++ )
		{
			ScheduledScriptDetail	aDetail = _details.m_details.get( i );
			// Each detail is copied, so edits to the copy do not reach the source.
			m_details.add( new ScheduledScriptDetail( aDetail ) );
		}

		configName = _details.configName;
	}

	public int getCount()
	{
		return m_details.size();
	}

	/**
	 * Add a detail, replacing any existing one with the same script name
	 * @param _detail the detail to add
	 */
	public void AddScheduledScriptDetail(ScheduledScriptDetail _detail)
	{
		// The lookup uses this object's own configName, so only the script name decides whether an
		// entry is replaced.
		ScheduledScriptDetail	ssd =
			LookupByFilename(	configName,
								_detail.getScriptName() );

		if( ssd == null )
		{
			m_details.add( _detail );
		}
		else
		{
			int	indexToUpdate =
				LookupIndexByFilename(	configName,
										_detail.getScriptName() );

			if( (indexToUpdate < m_details.size())  &&
				(indexToUpdate>=0) )
			{
				m_details.set( indexToUpdate, _detail );
			}
		}
	}

	/**
	 * Lookup by filename
	 * @return the ScheduledScriptDetail or null if not found
	 */
	public ScheduledScriptDetail LookupByFilename(	String _configName,
													String _filename)
	{
		// The config name must match exactly, while script names below match ignoring case, e.g.
		// "Backup.js" finds "backup.js".
		if( configName.compareTo( _configName ) != 0 )
			return null;
		
		for( int curIndex=0; curIndex<m_details.size(); curIndex++ )
		{
			ScheduledScriptDetail	detail = m_details.get( curIndex );
			if( detail.getScriptName().compareToIgnoreCase( _filename ) == 0 )
			{
				return detail;
			}
		}
		return null;
	}

	/**
	 * Lookup index by filename
	 * @return the index of the ScheduledScriptDetail or -1 if not found
	 */
	public int LookupIndexByFilename(	String _configName,
										String _filename)
	{
		if( configName.compareTo( _configName ) != 0 )
			return -1;
		
		for( int curIndex=0; curIndex<m_details.size(); curIndex++ )
		{
			ScheduledScriptDetail	detail = m_details.get( curIndex );
			if( detail.getScriptName().compareToIgnoreCase( _filename ) == 0 )
			{
				return curIndex;
			}
		}
		return -1;
	}
	

	public void Wipe()
	{
		m_details.clear();
	}

	public void setConfigName(String _configName)
	{
		configName = _configName;
	}
}
