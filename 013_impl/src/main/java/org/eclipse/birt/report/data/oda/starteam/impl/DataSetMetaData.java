/*
 * Gives fixed answers about the data source: version 1.0, a fixed product name, the product
 * version read from BuildNumber, SQL:1999 style state codes, false for every supports question and
 * no sort mode. Its only state is the connection it was built for. The constructor is
 * package-private, so only this package creates instances.
 */
package org.eclipse.birt.report.data.oda.starteam.impl;

import com.cylavan.BuildNumber;

import org.eclipse.datatools.connectivity.oda.IConnection;
import org.eclipse.datatools.connectivity.oda.IDataSetMetaData;
import org.eclipse.datatools.connectivity.oda.IResultSet;
import org.eclipse.datatools.connectivity.oda.OdaException;

/**
 * What the data source supports: one result set per query, no parameters, no sorting by the
 * host.
 */
public class DataSetMetaData implements IDataSetMetaData
{
	private IConnection connection;

	DataSetMetaData( IConnection connection )
	{
		this.connection = connection;
	}

	public IConnection getConnection() throws OdaException
	{
		return this.connection;
	}

	/**
	 * The driver has no catalogue of data source objects.
	 */
	public IResultSet getDataSourceObjects( String catalog, String schema, String object, String version ) throws OdaException
	{
		// Throws the unchecked UnsupportedOperationException, which a caller catching only
		// OdaException will not catch.
		throw new UnsupportedOperationException();
	}

	public int getDataSourceMajorVersion() throws OdaException
	{
		return 1;
	}

	public int getDataSourceMinorVersion() throws OdaException
	{
		return 0;
	}

	public String getDataSourceProductName() throws OdaException
	{
		return "CylaVan"; //$NON-NLS-1$
	}

	public String getDataSourceProductVersion() throws OdaException
	{
		// The version string comes from the build information at run time, not from this class.
		return BuildNumber.getBuildString();
	}

	public int getSQLStateType() throws OdaException
	{
		return IDataSetMetaData.sqlStateSQL99;
	}

	public boolean supportsMultipleResultSets() throws OdaException
	{
		return false;
	}

	public boolean supportsMultipleOpenResults() throws OdaException
	{
		return false;
	}

	public boolean supportsNamedResultSets() throws OdaException
	{
		return false;
	}

	public boolean supportsNamedParameters() throws OdaException
	{
		return false;
	}

	public boolean supportsInParameters() throws OdaException
	{
		return false;
	}

	public boolean supportsOutParameters() throws OdaException
	{
		return false;
	}

	public int getSortMode()
	{
		return IDataSetMetaData.sortModeNone;
	}
}
