/*
 * Builds column metadata from a CylaVan property collection rather than from fixed arrays. A
 * column's name and label are the property's name, its SQL type comes from the property's runtime
 * class, and its type name comes from getType(). Display length, precision, scale and nullability
 * are constants shared by every column. The collection is kept by reference, so later changes to
 * it show up in the count and in every per-column answer.
 */
package org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData;

import com.cylavan.BooleanProperty;
import com.cylavan.DateProperty;
import com.cylavan.DateTimeProperty;
import com.cylavan.DoubleProperty;
import com.cylavan.IntegerProperty;
import com.cylavan.LongIntegerProperty;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;

import java.sql.Types;

import org.eclipse.datatools.connectivity.oda.IResultSetMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;

/**
 * Describes columns straight from a CylaVan PropertyCollection. The 1-based column index i maps
 * to properties.get(i-1), so the column count follows the collection size.
 */
public class PropertyListResultSetMetaData implements IResultSetMetaData
{
	/**
	 * Must not be null. Every per-column getter and getColumnCount dereference it, and only the
	 * four constant getters do not.
	 */
	private PropertyCollection properties;
	
	public PropertyListResultSetMetaData(PropertyCollection properties)
	{
		this.properties = properties;
	}
	
	/*
	 * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#getColumnCount()
	 */
	public int getColumnCount() throws OdaException
	{
		return this.properties.size();
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#getColumnName(int)
	 */
	public String getColumnName( int index ) throws OdaException
	{
		return ((Property)this.properties.get( index-1 )).getName();
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#getColumnLabel(int)
	 */
	public String getColumnLabel( int index ) throws OdaException
	{
		return ((Property)this.properties.get( index-1 )).getName();
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#getColumnType(int)
	 */
	public int getColumnType( int index ) throws OdaException
	{
		Property p = (Property)this.properties.get( index-1 );
		// The tests run in this order and the first instanceof match wins. If one property class
		// extends another, the earlier test decides the code.
		if (p instanceof BooleanProperty) return Types.BOOLEAN;
		if (p instanceof DateTimeProperty) return Types.TIMESTAMP;
		if (p instanceof DateProperty) return Types.DATE;
		if (p instanceof IntegerProperty) return Types.INTEGER;
		if (p instanceof LongIntegerProperty) return Types.BIGINT;
		if (p instanceof DoubleProperty) return Types.DOUBLE;
		// unknown property type
		return -1;
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#getColumnTypeName(int)
	 */
	public String getColumnTypeName( int index ) throws OdaException
	{
		// The type name comes from getType() and not from the class tests above. So it can still
		// name a type for which getColumnType returned -1.
		return ((Property)this.properties.get(index-1 )).getType().toString();
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#getColumnDisplayLength(int)
	 */
	public int getColumnDisplayLength( int index ) throws OdaException
	{
		// Returns a fixed 8 for every column, whatever the property's type or the length of its
		// values.
		return 8;
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#getPrecision(int)
	 */
	public int getPrecision( int index ) throws OdaException
	{
		// Returns -1 for precision and scale on every column, where the fixed-layout base class
		// returns 0.
		return -1;
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#getScale(int)
	 */
	public int getScale( int index ) throws OdaException
	{
		return -1;
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#isNullable(int)
	 */
	public int isNullable( int index ) throws OdaException
	{
		// Returns nullability code 2 for every column, where CylaVanResultsSetMetaData returns 1.
		return 2;
	}
}
