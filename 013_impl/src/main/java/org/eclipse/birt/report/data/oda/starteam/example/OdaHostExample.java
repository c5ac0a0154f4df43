/*
 * Plays the host side of the data driver from the command line, in the order a host uses it:
 * driver and app context, connection, query, metadata, rows, then closing. The six required
 * arguments become connection properties, and the query is either the seventh argument or the
 * first canned query. Output is one tab-separated header of column names followed by one
 * tab-separated line per row.
 */
package org.eclipse.birt.report.data.oda.starteam.example;

import java.util.HashMap;
import java.util.Properties;

import org.eclipse.birt.report.data.oda.starteam.impl.Driver;
import org.eclipse.birt.report.data.oda.starteam.ui.wizards.CylaVanCannedQueries;
import org.eclipse.datatools.connectivity.oda.IConnection;
import org.eclipse.datatools.connectivity.oda.IDriver;
import org.eclipse.datatools.connectivity.oda.IQuery;
import org.eclipse.datatools.connectivity.oda.IResultSet;
import org.eclipse.datatools.connectivity.oda.IResultSetMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;

/**
 * Example: plays the ODA host the way BIRT drives the data driver, and prints the columns and
 * rows of one query. Usage:
 * OdaHostExample host port project view user password [query]
 * Without a query it runs the first canned query.
 */
public class OdaHostExample
{
	public static void main( String[] args ) throws OdaException
	{
		// Fewer than six arguments print the usage line to standard error and exit with status 2.
		if ( args.length < 6 )
		{
			System.err.println( "usage: OdaHostExample host port project view user password [query]" ); //$NON-NLS-1$
			System.exit( 2 );
		}
		IDriver driver = new Driver();
		// The driver gets an empty app context before any connection is made.
		driver.setAppContext( new HashMap<String, Object>() );
		IConnection connection = driver.getConnection( "org.eclipse.birt.report.data.oda.starteam" ); //$NON-NLS-1$

		Properties props = new Properties();
		// The arguments map in order to STSERVER, STPORT, STPROJECT, STVIEW, STUSER and
		// STPASSWORD; the port stays text.
		props.setProperty( "STSERVER", args[0] ); //$NON-NLS-1$
		props.setProperty( "STPORT", args[1] ); //$NON-NLS-1$
		props.setProperty( "STPROJECT", args[2] ); //$NON-NLS-1$
		props.setProperty( "STVIEW", args[3] ); //$NON-NLS-1$
		props.setProperty( "STUSER", args[4] ); //$NON-NLS-1$
		props.setProperty( "STPASSWORD", args[5] ); //$NON-NLS-1$
		connection.open( props );

		// The query is created with a null data set type.
		IQuery query = connection.newQuery( null );
		// A seventh argument is used as the query text; otherwise the first canned query is turned
		// into text by toQuery.
		query.prepare( args.length > 6 ? args[6] : CylaVanCannedQueries.get()[0].toQuery() );
		// The metadata is read from the prepared query, before it runs; its columns are numbered
		// from 1.
		IResultSetMetaData md = query.getMetaData();
		StringBuilder header = new StringBuilder();
		for ( int i = 1; i <= md.getColumnCount(); i++ )
			header.append( i > 1 ? "\t" : "" ).append( md.getColumnName( i ) ); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println( header );

		IResultSet rows = query.executeQuery();
		while ( rows.next() )
		{
			StringBuilder line = new StringBuilder();
			for ( int i = 1; i <= md.getColumnCount(); i++ )
				line.append( i > 1 ? "\t" : "" ).append( rows.getString( i ) ); //$NON-NLS-1$ //$NON-NLS-2$
			System.out.println( line );
		}
		// Closed in the reverse of the order they were opened.
		rows.close();
		query.close();
		connection.close();
	}
}
