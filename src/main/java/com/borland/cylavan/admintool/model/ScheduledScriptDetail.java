/*
 * Holds one scheduled script entry for JAXB: type code, script name, frequency, hour, minute and a
 * list of day values. JAXB fills the annotated fields through the private no-argument constructor,
 * while other code sets values only through the two public constructors, since every setter is
 * private.
 */
package com.borland.cylavan.admintool.model;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

/**
 * A detailed description of a scheduled action that will take place
 * @see ScheduledScriptDetails 
 *
 */
public class ScheduledScriptDetail
{
	@XmlElement( name="dbTypeCode" )
	private int	m_dbTypeCode;

	@XmlElement( name="scriptName" )
	private String	m_scriptName;

	@XmlElement( name="frequency" )
	private int	m_frequency;

	@XmlElement( name="hour" )
	private int	m_hour;

	@XmlElement( name="minute" )
	private int	m_minute;

	/**
	 * Written as a daysOfWeek element holding one day element per entry.
	 */
	@XmlElementWrapper( name="daysOfWeek" )
	@XmlElement( name="day" )
	private ArrayList<Integer>	m_daysOfWeek;

	/**
	 * Seen by jaxb, not by users
	 */
	private ScheduledScriptDetail()
	{
		m_daysOfWeek = new ArrayList<Integer>();
	}

	/**
	 * Clone another item
	 * @param another
	 */
	public ScheduledScriptDetail( ScheduledScriptDetail another )
	{
		setDbTypeCode( another.m_dbTypeCode );
		setScriptName( another.getScriptName() );
		setFrequency( another.getFrequency() );
		setHour( another.getHour() );
		setMinute( another.getMinute() );

		// The copy gets its own list, so changes to one copy's days do not show in the other; a
		// null source list gives an empty one.
		m_daysOfWeek = new ArrayList<Integer>();
		ArrayList<Integer>	anotherList = another.getDaysOfWeek();
		for ( int i=0; anotherList != null && i<anotherList.size(); i++ )
		{
			m_daysOfWeek.add( anotherList.get( i ) );
		}
	}

	public ScheduledScriptDetail(	int _dbTypeCode,
									String _scriptName,
									int _frequency,
									int _hour,
									int _minute,
									ArrayList<Integer> _daysOfWeek)
	{
		setDbTypeCode( _dbTypeCode );
		setScriptName( _scriptName );
		setFrequency( _frequency );
		setHour( _hour );
		setMinute( _minute );
		// The given list is stored itself, so later changes by the caller show here, and null
		// stays null.
		setDaysOfWeek( _daysOfWeek );
	}

	public int getDbTypeCode()
	{
		return m_dbTypeCode;
	}

	private void setDbTypeCode(int _dbTypeCode)
	{
		m_dbTypeCode = _dbTypeCode;
	}

	public String getScriptName()
	{
		return m_scriptName;
	}

	private void setScriptName(String _scriptName)
	{
		m_scriptName = _scriptName;
	}

	public int getFrequency()
	{
		return m_frequency;
	}

	private void setFrequency(int _frequency)
	{
		m_frequency = _frequency;
	}

	public int getHour()
	{
		return m_hour;
	}

	private void setHour(int _hour)
	{
		m_hour = _hour;
	}

	public int getMinute()
	{
		return m_minute;
	}

	private void setMinute(int _minute)
	{
		m_minute = _minute;
	}

	public ArrayList<Integer> getDaysOfWeek()
	{
			// Returns the held list, not a copy.
			return m_daysOfWeek;
	}

	private void setDaysOfWeek(ArrayList<Integer> _daysOfWeek)
	{
			m_daysOfWeek = _daysOfWeek;
	}

	public boolean HasDayOfWeek( int _day )
	{
		// Null and empty both mean no days. contains boxes _day to an Integer and compares by
		// equals: with [1, 3], 3 gives true and 2 false.
		if( m_daysOfWeek == null )
		{
			return false;
		}

		if( m_daysOfWeek.size()== 0 )
		{
			return false;
		}

		if( m_daysOfWeek.contains( _day ) )
		{
			return true;
		}

		return false;
	}
}
