/*
 * Exercises the two designer wizard pages on a real SWT shell. Before each test, a repeating 100
 * ms timer closes every other shell it finds and records its title and label texts in dialogs.
 * This keeps the modal message boxes opened by button handlers from blocking the test, and lets
 * their wording be asserted afterwards. Widgets are found by a depth-first walk from the shell, so
 * their indices follow creation order.
 */
package org.eclipse.birt.report.data.oda.starteam.ui.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylavan.Project;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.StubServer;

/** The designer pages; needs a display (Xvfb). Each dialog is read and closed by a timer. */
class WizardPagesTest
{
	private Display display;
	private Shell shell;
	/**
	 * Filled by the timer in the order the dialogs appeared; each entry is the dialog title, a
	 * colon and the texts of its labels.
	 */
	private final List<String> dialogs = new ArrayList<String>( );

	@BeforeEach
	void openShell( )
	{
		display = Display.getDefault( );
		shell = new Shell( display );
		// timerExec fires only once, so the runnable schedules itself again at the end; the timer
		// then keeps firing inside the event loop a modal dialog runs while a handler waits.
		display.timerExec( 100, new Runnable( ) {
			public void run( )
			{
				if ( shell.isDisposed( ) )
					return; // the test is over: its timer must not close the next test's shell
				for ( Shell s : display.getShells( ) )
					if ( s != shell && !s.isDisposed( ) )
					{
						dialogs.add( s.getText( ) + ": " + labels( s ) );
						s.close( );
					}
				display.timerExec( 100, this );
			}
		} );
	}

	@AfterEach
	void closeShell( )
	{
		// Disposing the shell also ends the timer chain, through the isDisposed check.
		shell.dispose( );
	}

	@Test
	void dataSourcePageTestsTheConnection( @TempDir Path tmp ) throws Exception
	{
		StubServer server = new StubServer( 0 );
		Thread t = new Thread( server::serve );
		t.setDaemon( true );
		t.start( );
		try
		{
			com.cylavan.Server s = new com.cylavan.Server( "localhost", server.getPort( ) );
			s.logOn( "Administrator", "Administrator" );
			new Project( s, "Demo", tmp.toString( ), null ).update( );
			s.disconnect( );

			CylaVanDataSourceWizardPage page = new CylaVanDataSourceWizardPage( "source" );
			page.createControl( shell );
			// The text fields are filled in page order, matching the values array: server, port,
			// project, view, user, password.
			List<Control> fields = all( shell, Text.class );
			String[] values = { "localhost", "" + server.getPort( ), "Demo", "Demo", "Administrator", "Administrator" };
			for ( int i = 0; i < values.length; i++ )
				( ( Text ) fields.get( i ) ).setText( values[i] );
			assertTrue( page.isPageComplete( ) );
			// The first button on the page is taken to be the connection test button.
			Button test = ( Button ) all( shell, Button.class ).get( 0 );
			test.notifyListeners( SWT.Selection, new Event( ) );
			( ( Text ) fields.get( 3 ) ).setText( "Nowhere" );
			test.notifyListeners( SWT.Selection, new Event( ) );

			assertEquals( 2, dialogs.size( ), dialogs.toString( ) );
			assertTrue( dialogs.get( 0 ).contains( "Connection succeeded." ), dialogs.get( 0 ) );
			assertTrue( dialogs.get( 1 ).contains( "Connection failed." ), dialogs.get( 1 ) );
			// The project typed into the page comes back under the STPROJECT key the driver reads.
			assertEquals( "Demo", page.collectCustomProperties( ).getProperty( "STPROJECT" ) );
		}
		finally
		{
			server.close( );
		}
	}

	@Test
	void dataSetCheckButtonTellsAValidQueryFromABrokenOne( )
	{
		// no data source design: the connection fails and the page opens in design mode
		CylaVanDataSetWizardPage page = new CylaVanDataSetWizardPage( "query" );
		page.createControl( shell );
		Text queryText = ( Text ) all( shell, Text.class ).get( 0 );
		Button check = null;
		for ( Control c : all( shell, Button.class ) )
			if ( "Check".equals( ( ( Button ) c ).getText( ) ) )
				check = ( Button ) c;

		// Entry 1 of the canned list serves as a valid query; the truncated select after it has no
		// type after from.
		queryText.setText( CylaVanCannedQueries.get( )[1].toQuery( ) );
		check.notifyListeners( SWT.Selection, new Event( ) );
		queryText.setText( "select access-rights from" );
		check.notifyListeners( SWT.Selection, new Event( ) );

		// Three dialogs: the connection error shown when the page opens, then one for each Check
		// press.
		assertEquals( 3, dialogs.size( ), dialogs.toString( ) );
		assertTrue( dialogs.get( 0 ).startsWith( "Server Connection Error" ), dialogs.get( 0 ) );
		assertTrue( dialogs.get( 1 ).contains( "The query is valid." ), dialogs.get( 1 ) );
		assertTrue( dialogs.get( 2 ).contains( "The query is not valid." ), dialogs.get( 2 ) );
	}

	@Test
	void historyAndDeletedCanBeTickedBeforeAQueryIsPicked( )
	{
		CylaVanDataSetWizardPage page = new CylaVanDataSetWizardPage( "query" );
		page.createControl( shell );
		for ( Control c : all( shell, Button.class ) )
			if ( "History".equals( ( ( Button ) c ).getText( ) ) || "Deleted".equals( ( ( Button ) c ).getText( ) ) )
			{
				// Both boxes must be enabled with no query picked, and firing Selection on them
				// must not throw.
				assertTrue( c.isEnabled( ) );
				( ( Button ) c ).setSelection( true );
				c.notifyListeners( SWT.Selection, new Event( ) );
			}
	}

	private static String labels( Control c )
	{
		StringBuilder sb = new StringBuilder( );
		for ( Control l : all( c, Label.class ) )
			sb.append( ( ( Label ) l ).getText( ) ).append( ' ' );
		return sb.toString( );
	}

	private static List<Control> all( Control c, Class<?> type )
	{
		List<Control> found = new ArrayList<Control>( );
		if ( type.isInstance( c ) )
			found.add( c );
		if ( c instanceof Composite )
			for ( Control child : ( ( Composite ) c ).getChildren( ) )
				found.addAll( all( child, type ) );
		return found;
	}
}
