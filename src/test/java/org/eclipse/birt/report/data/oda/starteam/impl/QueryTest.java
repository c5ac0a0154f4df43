/*
 * Checks Query.prepare and the select grammar without a server. Keyword selects such as select
 * access-rights from File must map to their own fixed metadata class and column list. Queries
 * built by the designer's SelectQueryModel, including every canned one, must render to text that
 * CommandProcessor parses. Malformed queries must be refused with the expected exception type.
 */
package org.eclipse.birt.report.data.oda.starteam.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.borland.cylavan.gui.model.PropertyRelation;
import com.borland.cylavan.gui.model.SelectQueryModel;
import com.cylavan.CommandProcessor;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData.AccessRightsQueryResultSetMetaData;
import org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData.AgileBreakdownQueryResultSetMetaData;
import org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData.ChangesQueryResultSetMetaData;
import org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData.CylaVanResultsSetMetaData;
import org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData.DifferencesQueryResultSetMetaData;
import org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData.HistoricalRevisionsQueryResultSetMetaData;
import org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData.LifeCycleQueryResultSetMetaData;
import org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData.LinkedItemQueryResultSetMetaData;
import org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData.LinksQueryResultSetMetaData;
import org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData.ScopeChangeQueryResultsSetMetaData;
import org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData.WorkRecordsQueryResultSetMetaData;
import org.eclipse.birt.report.data.oda.starteam.ui.wizards.CylaVanCannedQueries;
import org.eclipse.datatools.connectivity.oda.IResultSetMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;
import org.junit.jupiter.api.Test;

class QueryTest
{
	@Test
	void keywordSelectsGetTheirFixedSchema( ) throws Exception
	{
		// LinkedHashMap keeps insertion order, so keywords are checked, and failures reported, in
		// the order listed here.
		Map<String, CylaVanResultsSetMetaData> schemas = new LinkedHashMap<String, CylaVanResultsSetMetaData>( );
		schemas.put( "access-rights", new AccessRightsQueryResultSetMetaData( ) );
		schemas.put( "differences", new DifferencesQueryResultSetMetaData( ) );
		schemas.put( "historical-revisions", new HistoricalRevisionsQueryResultSetMetaData( ) );
		schemas.put( "lifecycle", new LifeCycleQueryResultSetMetaData( ) );
		schemas.put( "linked-items", new LinkedItemQueryResultSetMetaData( ) );
		schemas.put( "links", new LinksQueryResultSetMetaData( ) );
		schemas.put( "workrecords", new WorkRecordsQueryResultSetMetaData( ) );
		schemas.put( "scope-change", new ScopeChangeQueryResultsSetMetaData( ) );
		schemas.put( "changes", new ChangesQueryResultSetMetaData( ) );
		schemas.put( "agile-breakdown", new AgileBreakdownQueryResultSetMetaData( ) );
		for ( Map.Entry<String, CylaVanResultsSetMetaData> e : schemas.entrySet( ) )
		{
			// A fresh Query and CommandProcessor for each keyword, so each prepare starts with
			// nothing left over from the previous one.
			Query query = new Query( new CommandProcessor( ), null, false );
			query.prepare( "select " + e.getKey( ) + " from File" );
			IResultSetMetaData md = query.getMetaData( );
			CylaVanResultsSetMetaData expected = e.getValue( );
			// The class must match exactly, not just the column count, since each keyword has its
			// own metadata subclass; the keyword is the failure message.
			assertEquals( expected.getClass( ), md.getClass( ), e.getKey( ) );
			// All three arrays must hold one entry per reported column, so column i maps to entry
			// i - 1 in each of them.
			assertEquals( expected.getColumns( ).length, md.getColumnCount( ), e.getKey( ) );
			assertEquals( expected.getColumnType( ).length, md.getColumnCount( ), e.getKey( ) );
			assertEquals( expected.getColumnTypeName( ).length, md.getColumnCount( ), e.getKey( ) );
			for ( int i = 1; i <= md.getColumnCount( ); i++ )
				assertEquals( expected.getColumns( )[i - 1], md.getColumnName( i ) );
		}
	}

	@Test
	void queriesTheDesignerBuildsParseAndBrokenOnesAreRefused( ) throws Exception
	{
		// Every canned query the designer offers must parse; an exception from parse fails the
		// test.
		for ( SelectQueryModel canned : CylaVanCannedQueries.get( ) )
			new CommandProcessor( ).parse( canned.toQuery( ) );

		// Builds one model that uses every clause the designer can set at once: a column list and
		// type, history, an at date, an output file with a separator, a where list mixing OR and
		// AND, included and excluded folders, and an order-by list.
		SelectQueryModel model = new SelectQueryModel( );
		model.setOutputColumnsAndType( Arrays.asList( "Name", "Status" ), "ChangeRequest" );
		model.setHistory( true );
		model.setAtClause( SelectQueryModel.AtConstraint.DATE_TIME, "01/02/2020 10:00:00" );
		model.setFileName( "out.csv", ";", true );
		model.setWhereClauseWithPropertyList( Arrays.asList(
				new PropertyRelation( "Status", "=", "Open", PropertyRelation.JoinType.OR ),
				new PropertyRelation( "Priority", ">", "2", PropertyRelation.JoinType.AND ) ) );
		Map<String, Boolean> folders = new LinkedHashMap<String, Boolean>( );
		folders.put( "src", true );
		folders.put( "doc", false );
		model.setForFolders( folders );
		model.setOrderByClause( SelectQueryModel.OrderByConstraint.PROPERTY_LIST, Arrays.asList( "Name", "Status" ) );
		new CommandProcessor( ).parse( model.toQuery( ) );

		Query query = new Query( new CommandProcessor( ), null, false );
		// A plain select with a where clause must keep its output columns, in their order, as the
		// metadata columns.
		query.prepare( "select Name, Status from ChangeRequest where Status = \"Open\"" );
		assertArrayEquals( new String[] { "Name", "Status" },
				new String[] { query.getMetaData( ).getColumnName( 1 ), query.getMetaData( ).getColumnName( 2 ) } );

		// A select with no column list fails in prepare as OdaException, while the parser itself
		// throws IllegalArgumentException for the ~ operator and for an at clause on version.
		assertThrows( OdaException.class, ( ) -> new Query( new CommandProcessor( ), null, false ).prepare( "select from File" ) );
		assertThrows( IllegalArgumentException.class, ( ) -> new CommandProcessor( ).parse( "select * from File where Name ~ \"x\"" ) );
		assertThrows( IllegalArgumentException.class, ( ) -> new CommandProcessor( ).parse( "select * from File at version = \"1\"" ) );
	}
}
