package org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData;

import org.eclipse.datatools.connectivity.oda.IResultSetMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;

/**
 * Serves as the base for result metadata with a fixed column layout. A subclass fills three
 * parallel arrays in its constructor: names, java.sql.Types codes and type-name strings. The ODA
 * getters then map a 1-based column index onto those arrays. Display length, precision, scale and
 * nullability are the same constants for every column.
 */
public abstract class CylaVanResultsSetMetaData implements IResultSetMetaData
{
	/**
	 * Lookup is by position only, so duplicate names are allowed. The differences layout, for
	 * example, has "Name" twice.
	 */
	private String[] columns;
	private int[] columnType;
	private String[] columnTypeName;
	
	public String[] getColumns()
	{
		// Returns the stored array itself, so a caller that writes into it changes this metadata.
		return columns;
	}

	public int[] getColumnType()
	{
		return columnType;
	}

	public String[] getColumnTypeName()
	{
		return columnTypeName;
	}

	public void setColumns( String[] columns )
	{
		this.columns = columns;
	}

	public void setColumnType( int[] columnType )
	{
		this.columnType = columnType;
	}

	public void setColumnTypeName( String[] columnTypeName )
	{
		this.columnTypeName = columnTypeName;
	}

	
	/*
	 * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#getColumnCount()
	 */
	public int getColumnCount() throws OdaException
	{
		// Needs setColumns to have run first. The count comes from the names array alone, so both
		// type arrays need at least as many entries.
		return this.columns.length;
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#getColumnName(int)
	 */
	public String getColumnName( int index ) throws OdaException
	{
		// ODA indexes start at 1, so index 1 reads columns[0]. Index 0, or any index above the
		// count, throws ArrayIndexOutOfBoundsException.
		return this.columns[index-1];
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#getColumnLabel(int)
	 */
	public String getColumnLabel( int index ) throws OdaException
	{
		// The label is always the same string as the name.
		return this.columns[index-1];
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#getColumnType(int)
	 */
	public int getColumnType( int index ) throws OdaException
	{
		return this.columnType[index-1];
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#getColumnTypeName(int)
	 */
	public String getColumnTypeName( int index ) throws OdaException
	{
		return this.columnTypeName[index-1];
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#getColumnDisplayLength(int)
	 */
	public int getColumnDisplayLength( int index ) throws OdaException
	{
		// Returns 0 for display length, precision and scale on every column, whatever its type.
		return 0;
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#getPrecision(int)
	 */
	public int getPrecision( int index ) throws OdaException
	{
		return 0;
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#getScale(int)
	 */
	public int getScale( int index ) throws OdaException
	{
		return 0;
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#isNullable(int)
	 */
	public int isNullable( int index ) throws OdaException
	{
		// Returns nullability code 1 for every column. PropertyListResultSetMetaData reports 2
		// instead.
		return 1;
	}

}
