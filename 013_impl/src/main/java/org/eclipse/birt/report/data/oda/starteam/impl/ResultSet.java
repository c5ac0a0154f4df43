/*
 * Holds the rows as a String[][] with a cursor that next moves forward from -1, capped by maxRows.
 * Every typed getter goes through getString(int), which also sets wasNull, and then parses the
 * text; the name-based getters first map the name to an index with findColumn. close drops the
 * rows, after which next returns false and the getters throw.
 */
package org.eclipse.birt.report.data.oda.starteam.impl;

import com.borland.cylavan.impl.util.ISO8601;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import org.eclipse.datatools.connectivity.oda.IBlob;
import org.eclipse.datatools.connectivity.oda.IClob;
import org.eclipse.datatools.connectivity.oda.IResultSet;
import org.eclipse.datatools.connectivity.oda.IResultSetMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;

/**
 * The rows of one query, as the command processor returned them: every value is text, and the
 * typed getters convert it (dates and times from ISO 8601). An empty value reads as null.
 */
public class ResultSet implements IResultSet
{
	/**
	 * rows[r][c - 1] is column c of row r; rows may differ in length.
	 */
	private String[][] rows;
	private IResultSetMetaData metaData;
	/**
	 * Zero or negative means every row is visited.
	 */
	private int maxRows = 0;
	/**
	 * Index into rows of the current row, -1 before the first next.
	 */
	private int cursor = -1;
	/**
	 * Set by every getString, so the typed getters update it too.
	 */
	private boolean wasNull = false;

	ResultSet( String[][] rows, IResultSetMetaData metaData )
	{
		this.rows = rows;
		this.metaData = metaData;
	}

	public IResultSetMetaData getMetaData() throws OdaException
	{
		return this.metaData;
	}

	public void close() throws OdaException
	{
		// The cursor is kept, so after close next returns false and every getter throws "No
		// current row".
		this.rows = new String[0][];
	}

	/**
	 * 0 means no limit.
	 */
	public void setMaxRows( int max ) throws OdaException
	{
		this.maxRows = max;
	}

	public boolean next() throws OdaException
	{
		// With 10 rows, maxRows 3 gives a limit of 3, while 20 or 0 gives 10.
		int limit = ( this.maxRows > 0 && this.maxRows < this.rows.length ) ? this.maxRows : this.rows.length;
		// At the end the cursor stays on the last row, so further calls keep returning false
		// without moving.
		if ( this.cursor + 1 >= limit )
			return false;
		this.cursor++;
		return true;
	}

	/**
	 * 1-based, 0 before the first next().
	 */
	public int getRow() throws OdaException
	{
		return this.cursor + 1;
	}

	public String getString( int index ) throws OdaException
	{
		// Thrown before the first next and after close.
		if ( this.cursor < 0 || this.cursor >= this.rows.length )
			throw new OdaException( "No current row" ); //$NON-NLS-1$
		String[] row = this.rows[this.cursor];
		// An index outside the row reads as null rather than failing, for example column 5 of a
		// row with 3 values.
		String value = index >= 1 && index <= row.length ? row[index - 1] : null;
		// A missing value and an empty string both count as null.
		this.wasNull = value == null || value.length() == 0;
		return this.wasNull ? null : value;
	}

	public String getString( String columnName ) throws OdaException
	{
		return getString( findColumn( columnName ) );
	}

	public int getInt( int index ) throws OdaException
	{
		String value = getString( index );
		// Null gives 0, with wasNull true to tell it from a real 0; the text is trimmed, and text
		// that is not a number throws NumberFormatException, not OdaException.
		return value == null ? 0 : Integer.parseInt( value.trim() );
	}

	public int getInt( String columnName ) throws OdaException
	{
		return getInt( findColumn( columnName ) );
	}

	public double getDouble( int index ) throws OdaException
	{
		String value = getString( index );
		// Null gives 0.0, with wasNull set as for getInt.
		return value == null ? 0 : Double.parseDouble( value.trim() );
	}

	public double getDouble( String columnName ) throws OdaException
	{
		return getDouble( findColumn( columnName ) );
	}

	public BigDecimal getBigDecimal( int index ) throws OdaException
	{
		String value = getString( index );
		// Null stays null here instead of becoming zero.
		return value == null ? null : new BigDecimal( value.trim() );
	}

	public BigDecimal getBigDecimal( String columnName ) throws OdaException
	{
		return getBigDecimal( findColumn( columnName ) );
	}

	public Date getDate( int index ) throws OdaException
	{
		// Built from the same milliseconds as the timestamp, so the time of day is carried along.
		Timestamp t = getTimestamp( index );
		return t == null ? null : new Date( t.getTime() );
	}

	public Date getDate( String columnName ) throws OdaException
	{
		return getDate( findColumn( columnName ) );
	}

	public Time getTime( int index ) throws OdaException
	{
		Timestamp t = getTimestamp( index );
		return t == null ? null : new Time( t.getTime() );
	}

	public Time getTime( String columnName ) throws OdaException
	{
		return getTime( findColumn( columnName ) );
	}

	public Timestamp getTimestamp( int index ) throws OdaException
	{
		String value = getString( index );
		// ISO8601.parse gives the milliseconds since the epoch that Timestamp takes.
		return value == null ? null : new Timestamp( ISO8601.parse( value ) );
	}

	public Timestamp getTimestamp( String columnName ) throws OdaException
	{
		return getTimestamp( findColumn( columnName ) );
	}

	public IBlob getBlob( int index ) throws OdaException
	{
		// Blob and clob access throw the unchecked UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}

	public IBlob getBlob( String columnName ) throws OdaException
	{
		throw new UnsupportedOperationException();
	}

	public IClob getClob( int index ) throws OdaException
	{
		throw new UnsupportedOperationException();
	}

	public IClob getClob( String columnName ) throws OdaException
	{
		throw new UnsupportedOperationException();
	}

	public boolean getBoolean( int index ) throws OdaException
	{
		// Boolean.parseBoolean is true only for "true" in any case; null or empty reads as false.
		return Boolean.parseBoolean( getString( index ) );
	}

	public boolean getBoolean( String columnName ) throws OdaException
	{
		return getBoolean( findColumn( columnName ) );
	}

	public Object getObject( int index ) throws OdaException
	{
		// Returns the String or null as stored, with no conversion by column type.
		return getString( index );
	}

	public Object getObject( String columnName ) throws OdaException
	{
		return getObject( findColumn( columnName ) );
	}

	public boolean wasNull() throws OdaException
	{
		// Reflects the last getString call, including the ones made inside the typed getters.
		return this.wasNull;
	}

	/**
	 * The first column of that name, ignoring case.
	 */
	public int findColumn( String columnName ) throws OdaException
	{
		// Names are compared in column order from 1, so the first match wins when names repeat; a
		// null or unknown name raises OdaException.
		for ( int i = 1; i <= this.metaData.getColumnCount(); i++ )
			if ( this.metaData.getColumnName( i ).equalsIgnoreCase( columnName ) )
				return i;
		throw new OdaException( "No column " + columnName ); //$NON-NLS-1$
	}
}
