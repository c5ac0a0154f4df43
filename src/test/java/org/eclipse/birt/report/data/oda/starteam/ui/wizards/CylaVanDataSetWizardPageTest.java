package org.eclipse.birt.report.data.oda.starteam.ui.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import org.junit.jupiter.api.Test;

/** Needs a display (Xvfb). Dialogs are read and closed by a timer. */
class CylaVanDataSetWizardPageTest
{
	@Test
	void checkButtonTellsAValidQueryFromABrokenOne( )
	{
		Display display = Display.getDefault( );
		Shell shell = new Shell( display );
		List<String> dialogs = new ArrayList<String>( );
		display.timerExec( 100, new Runnable( ) {
			public void run( )
			{
				for ( Shell s : display.getShells( ) )
					if ( s != shell && !s.isDisposed( ) )
					{
						dialogs.add( s.getText( ) + ": " + labels( s ) );
						s.close( );
					}
				if ( !shell.isDisposed( ) )
					display.timerExec( 100, this );
			}
		} );
		try
		{
			// no data source design: the connection fails and the page opens in design mode
			CylaVanDataSetWizardPage page = new CylaVanDataSetWizardPage( "query" );
			page.createControl( shell );
			Text queryText = ( Text ) find( shell, Text.class, null );
			Button check = ( Button ) find( shell, Button.class, "Check" );

			queryText.setText( CylaVanCannedQueries.get( )[1].toQuery( ) );
			check.notifyListeners( SWT.Selection, new Event( ) );
			queryText.setText( "select access-rights from" );
			check.notifyListeners( SWT.Selection, new Event( ) );

			assertEquals( 3, dialogs.size( ), dialogs.toString( ) );
			assertTrue( dialogs.get( 0 ).startsWith( "Server Connection Error" ), dialogs.get( 0 ) );
			assertTrue( dialogs.get( 1 ).contains( "The query is valid." ), dialogs.get( 1 ) );
			assertTrue( dialogs.get( 2 ).contains( "The query is not valid." ), dialogs.get( 2 ) );
		}
		finally
		{
			shell.dispose( );
		}
	}

	private static String labels( Control c )
	{
		StringBuilder sb = new StringBuilder( );
		if ( c instanceof Label )
			sb.append( ( ( Label ) c ).getText( ) ).append( ' ' );
		if ( c instanceof Composite )
			for ( Control child : ( ( Composite ) c ).getChildren( ) )
				sb.append( labels( child ) );
		return sb.toString( );
	}

	static Control find( Control c, Class<?> type, String text )
	{
		if ( type.isInstance( c ) && ( text == null || text.equals( ( ( Button ) c ).getText( ) ) ) )
			return c;
		if ( c instanceof Composite )
			for ( Control child : ( ( Composite ) c ).getChildren( ) )
			{
				Control found = find( child, type, text );
				if ( found != null )
					return found;
			}
		return null;
	}
}
