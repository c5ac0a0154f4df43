/*
 * Drives the ODA Driver end to end against a StubServer running on a free port in a daemon thread.
 * It first creates project Demo and checks in one file through the SDK and the command-line
 * processor. It then opens one connection three times: with a wrong password, with a stored
 * password that cannot be decrypted, and with the right one. The open connection prepares selects
 * on File and reads the single row back by column name and by index. The server is closed in
 * finally whatever fails.
 */
package org.eclipse.birt.report.data.oda.starteam.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylavan.CommandProcessor;
import com.cylavan.Project;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Properties;

import org.eclipse.birt.report.data.oda.cylavan.encryption.EncryptionHelper;
import org.eclipse.datatools.connectivity.oda.IConnection;
import org.eclipse.datatools.connectivity.oda.IDriver;
import org.eclipse.datatools.connectivity.oda.IQuery;
import org.eclipse.datatools.connectivity.oda.IResultSet;
import org.eclipse.datatools.connectivity.oda.IResultSetMetaData;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.StubServer;

/** The driver as BIRT drives it, against the server stand-in. */
class OdaHostTest
{
	@Test
	void openRunsASelectAndWrongPasswordIsRefused( @TempDir Path tmp ) throws Exception
	{
		// Port 0 binds any free port, and getPort reports the bound one, which every later address
		// uses.
		StubServer server = new StubServer( 0 );
		Thread t = new Thread( server::serve );
		// The thread is a daemon so that a serve loop still blocked after close cannot keep the
		// JVM running.
		t.setDaemon( true );
		t.start();
		try
		{
			com.cylavan.Server s = new com.cylavan.Server( "localhost", server.getPort() );
			s.logOn( "Administrator", "Administrator" );
			new Project( s, "Demo", tmp.resolve( "root" ).toString(), null ).update();
			s.disconnect();
			Files.write( tmp.resolve( "a.txt" ), "one".getBytes( StandardCharsets.UTF_8 ) );
			// The add command checks a.txt in from tmp with the description first, which is what
			// the second selected column returns below.
			new CommandProcessor().execute( "add -p \"Administrator:Administrator@localhost:" + server.getPort()
					+ "/Demo/Demo\" -fp \"" + tmp + "\" -d first a.txt" );

			IDriver driver = new Driver();
			driver.setAppContext( new HashMap<String, Object>() );
			IConnection connection = driver.getConnection( null );
			Properties props = new Properties();
			props.setProperty( "STSERVER", "localhost" );
			props.setProperty( "STPORT", "" + server.getPort() );
			props.setProperty( "STPROJECT", "Demo" );
			props.setProperty( "STVIEW", "Demo" );
			props.setProperty( "STUSER", "Administrator" );
			props.setProperty( "STPASSWORD", "wrong" );
			// A refused log-on must leave the connection closed, so the same object can be opened
			// again with other properties below.
			assertThrows( RuntimeException.class, () -> connection.open( props ) );
			assertFalse( connection.isOpen() );
			// a stored password that another user's helper can't decrypt is told as such, not sent
			props.setProperty( "STPASSWORD", new EncryptionHelper( ).decrypt( "c3SilyZnUEY0NTGoh2ReOCI=" ) );
			assertTrue( assertThrows( RuntimeException.class, () -> connection.open( props ) ).getMessage( )
					.startsWith( "Decryption of data source credentials failed" ) );

			props.setProperty( "STPASSWORD", "Administrator" );
			connection.open( props );
			IQuery query = connection.newQuery( null );
			query.prepare( "select Name, Description from File order by Name" );
			IResultSetMetaData md = query.getMetaData();
			assertEquals( 2, md.getColumnCount() );
			IResultSet rows = query.executeQuery();
			assertTrue( rows.next() );
			assertEquals( "a.txt", rows.getString( "Name" ) );
			assertEquals( "first", rows.getString( 2 ) );
			assertFalse( rows.next() );

			query.prepare( "select * from File" );
			// select * yields more than the two named columns; the exact count follows the File
			// type's properties, so only a lower bound is checked.
			assertTrue( query.getMetaData().getColumnCount() > 2 );
			connection.close();
		}
		finally
		{
			server.close();
		}
	}
}
