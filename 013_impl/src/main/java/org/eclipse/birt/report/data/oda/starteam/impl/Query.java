/*
 * Exposes the processor's select language as an ODA query. prepare must succeed before
 * executeQuery, which otherwise fails as not prepared, and close undoes prepare, so the object
 * needs another prepare before it runs again. The text goes through the processor's parser and
 * then columnsOf, which picks the column layout from the words between select and from.
 * executeQuery sends the same text back to the processor and wraps the returned string rows with
 * that layout and the current row limit. Parameters, sorting, specifications and cancel are not
 * supported.
 */
package org.eclipse.birt.report.data.oda.starteam.impl;

import com.cylavan.CommandProcessor;
import com.cylavan.Filter;
import com.cylavan.Type;
import com.cylavan.ViewMemberCollection;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData.AccessRightsQueryResultSetMetaData;
import org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData.AgileBreakdownQueryResultSetMetaData;
import org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData.ChangesQueryResultSetMetaData;
import org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData.CylaVanResultsSetMetaData;
import org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData.DifferencesQueryResultSetMetaData;
import org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData.HistoricalRevisionsQueryResultSetMetaData;
import org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData.LifeCycleQueryResultSetMetaData;
import org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData.LinkedItemQueryResultSetMetaData;
import org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData.LinksQueryResultSetMetaData;
import org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData.PropertyListResultSetMetaData;
import org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData.ScopeChangeQueryResultsSetMetaData;
import org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData.WorkRecordsQueryResultSetMetaData;
import org.eclipse.birt.report.data.oda.starteam.impl.i18n.Messages;
import org.eclipse.datatools.connectivity.oda.IParameterMetaData;
import org.eclipse.datatools.connectivity.oda.IQuery;
import org.eclipse.datatools.connectivity.oda.IResultSet;
import org.eclipse.datatools.connectivity.oda.IResultSetMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;
import org.eclipse.datatools.connectivity.oda.SortSpec;
import org.eclipse.datatools.connectivity.oda.spec.QuerySpecification;

/**
 * A select query run by the connection's command processor. prepare checks the text and works
 * out the result columns: a fixed schema for the keyword selects, the type's properties for *,
 * and the named properties or the filter's columns otherwise. executeQuery runs it, limited to
 * the selected items when the connection was given them.
 */
public class Query implements IQuery
{
	private CommandProcessor processor;
	private ViewMemberCollection selectedItems;
	/**
	 * When false, execute receives null instead of selectedItems.
	 */
	private boolean useSelectedItems;

	/**
	 * Null until a prepare succeeds and again after close; executeQuery checks it to detect an
	 * unprepared query.
	 */
	private String queryText;
	private IResultSetMetaData metaData;
	/**
	 * Read only when executeQuery builds a ResultSet, so changing it later does not affect a
	 * result set already returned.
	 */
	private int maxRows = 0;

	public Query( CommandProcessor processor, ViewMemberCollection selectedItems, boolean useSelectedItems )
	{
		this.processor = processor;
		this.selectedItems = selectedItems;
		this.useSelectedItems = useSelectedItems;
	}

	/**
	 * A text the processor does not accept fails with its reason.
	 */
	public void prepare( String queryText ) throws OdaException
	{
		try
		{
			// Parsing runs first so the processor rejects bad text before columnsOf slices it by
			// position.
			this.processor.parse( queryText );
			// Trimming keeps leading blanks from shifting the fixed "select" offset that columnsOf
			// skips.
			this.metaData = columnsOf( queryText.trim() );
		}
		catch ( RuntimeException e )
		{
			// Only the message survives. Because the assignments come after the calls that can
			// fail, a failed prepare leaves the metadata and text from any earlier successful
			// prepare in place.
			throw new OdaException( e.getMessage() );
		}
		this.queryText = queryText;
	}

	private IResultSetMetaData columnsOf( String text )
	{
		// Keywords are matched on the lowercase copy, while the type and column names are cut from
		// the original text so they keep their case.
		String lower = text.toLowerCase();
		// For "select Name, Status from File", from is 19, columns becomes "name, status" and
		// typeName becomes "File". Without " from ", substring throws, and prepare reports that as
		// an OdaException.
		int from = lower.indexOf( " from " );
		// The first six characters are skipped whatever they are, so the text is assumed to start
		// with select.
		String columns = lower.substring( "select".length(), from ).trim();
		String typeName = text.substring( from + " from ".length() ).trim().split( "\\s+" )[0];

		// Keyword selects get a fixed schema no matter which type follows from; "select Links from
		// X" matches because the comparison uses the lowercase copy.
		if ( columns.equals( "access-rights" ) ) return new AccessRightsQueryResultSetMetaData();
		if ( columns.equals( "differences" ) ) return new DifferencesQueryResultSetMetaData();
		if ( columns.equals( "historical-revisions" ) ) return new HistoricalRevisionsQueryResultSetMetaData();
		if ( columns.equals( "lifecycle" ) ) return new LifeCycleQueryResultSetMetaData();
		if ( columns.equals( "linked-items" ) ) return new LinkedItemQueryResultSetMetaData();
		if ( columns.equals( "links" ) ) return new LinksQueryResultSetMetaData();
		if ( columns.equals( "workrecords" ) ) return new WorkRecordsQueryResultSetMetaData();
		if ( columns.equals( "scope-change" ) ) return new ScopeChangeQueryResultsSetMetaData();
		if ( columns.equals( "changes" ) ) return new ChangesQueryResultSetMetaData();
		if ( columns.equals( "agile-breakdown" ) ) return new AgileBreakdownQueryResultSetMetaData();

		// One column per property of the named type; an unknown type fails through type().
		if ( columns.equals( "*" ) )
			return new PropertyListResultSetMetaData( type( typeName ).getProperties() );

		List<String> names = new ArrayList<String>();
		// For example, select filter "By Status" from File. Every filter whose name matches,
		// ignoring case, adds its columns in order. If none match, the result has zero columns.
		if ( columns.startsWith( "filter" ) )
		{
			Type type = type( typeName );
			// The name is taken between the first two double quotes anywhere in the text. With
			// fewer than two quotes, substring throws and prepare fails.
			String filterName = text.substring( text.indexOf( '"' ) + 1, text.indexOf( '"', text.indexOf( '"' ) + 1 ) );
			for ( Filter filter : type.getFilters() )
				if ( filter.getName().equalsIgnoreCase( filterName ) )
					for ( Filter.Column column : filter.getColumns() )
						names.add( column.getProperty().getName() );
		}
		else
		{
			// Names keep their original case and any duplicates; "Name, Status" gives "Name" and
			// "Status".
			for ( String name : text.substring( "select".length(), from ).split( "," ) )
				names.add( name.trim() );
		}
		// The processor returns every property value as text.
		CylaVanResultsSetMetaData md = new CylaVanResultsSetMetaData() {};
		// Parallel arrays indexed like names: every column is VARCHAR with type name "String".
		int[] types = new int[names.size()];
		String[] typeNames = new String[names.size()];
		Arrays.fill( types, Types.VARCHAR );
		Arrays.fill( typeNames, "String" ); //$NON-NLS-1$
		md.setColumns( names.toArray( new String[names.size()] ) );
		md.setColumnType( types );
		md.setColumnTypeName( typeNames );
		return md;
	}

	private Type type( String typeName )
	{
		// A missing type becomes an IllegalArgumentException, which prepare turns into an
		// OdaException.
		Type type = this.processor.getServer().getTypes().find( typeName );
		if ( type == null )
			throw new IllegalArgumentException( "Type not found: " + typeName );
		return type;
	}

	public void setAppContext( Object context ) throws OdaException
	{
	}

	public void setProperty( String name, String value ) throws OdaException
	{
	}

	public void close() throws OdaException
	{
		// maxRows is kept; only the prepared state is cleared.
		this.metaData = null;
		this.queryText = null;
	}

	public void setMaxRows( int max ) throws OdaException
	{
		this.maxRows = max;
	}

	public int getMaxRows() throws OdaException
	{
		return this.maxRows;
	}

	public IResultSetMetaData getMetaData() throws OdaException
	{
		return this.metaData;
	}

	/**
	 * The processor's header row, if any, is left out of the rows.
	 */
	public IResultSet executeQuery() throws OdaException
	{
		if ( this.queryText == null )
			throw new OdaException( Messages.getString( "query_QUERY_NOT_PREPARED" ) );
		String[][] rows;
		try
		{
			// Processor failures are rethrown as OdaException carrying only the message, as in
			// prepare.
			rows = this.processor.execute( this.queryText, this.useSelectedItems ? this.selectedItems : null );
		}
		catch ( RuntimeException e )
		{
			throw new OdaException( e.getMessage() );
		}
		// A null answer is treated as an empty result.
		if ( rows == null )
			rows = new String[0][];
		// When the processor can return a header, the first row is dropped; for example 3 rows
		// give 2 data rows. Column names come from the prepared metadata, not from that row.
		if ( this.processor.canReturnHeader() && rows.length > 0 )
			rows = Arrays.copyOfRange( rows, 1, rows.length );
		// Rows are paired with the layout from prepare, so the column count comes from the
		// prepared text, not from the returned rows.
		ResultSet resultSet = new ResultSet( rows, this.metaData );
		resultSet.setMaxRows( this.maxRows );
		return resultSet;
	}

	public void clearInParameters() throws OdaException
	{
	}

	/**
	 * Each parameter setter throws the unchecked UnsupportedOperationException, not OdaException.
	 */
	public void setInt( String parameterName, int value ) throws OdaException
	{
		throw new UnsupportedOperationException();
	}

	public void setInt( int parameterId, int value ) throws OdaException
	{
		throw new UnsupportedOperationException();
	}

	public void setDouble( String parameterName, double value ) throws OdaException
	{
		throw new UnsupportedOperationException();
	}

	public void setDouble( int parameterId, double value ) throws OdaException
	{
		throw new UnsupportedOperationException();
	}

	public void setBigDecimal( String parameterName, BigDecimal value ) throws OdaException
	{
		throw new UnsupportedOperationException();
	}

	public void setBigDecimal( int parameterId, BigDecimal value ) throws OdaException
	{
		throw new UnsupportedOperationException();
	}

	public void setString( String parameterName, String value ) throws OdaException
	{
		throw new UnsupportedOperationException();
	}

	public void setString( int parameterId, String value ) throws OdaException
	{
		throw new UnsupportedOperationException();
	}

	public void setDate( String parameterName, Date value ) throws OdaException
	{
		throw new UnsupportedOperationException();
	}

	public void setDate( int parameterId, Date value ) throws OdaException
	{
		throw new UnsupportedOperationException();
	}

	public void setTime( String parameterName, Time value ) throws OdaException
	{
		throw new UnsupportedOperationException();
	}

	public void setTime( int parameterId, Time value ) throws OdaException
	{
		throw new UnsupportedOperationException();
	}

	public void setTimestamp( String parameterName, Timestamp value ) throws OdaException
	{
		throw new UnsupportedOperationException();
	}

	public void setTimestamp( int parameterId, Timestamp value ) throws OdaException
	{
		throw new UnsupportedOperationException();
	}

	public void setBoolean( String parameterName, boolean value ) throws OdaException
	{
		throw new UnsupportedOperationException();
	}

	public void setBoolean( int parameterId, boolean value ) throws OdaException
	{
		throw new UnsupportedOperationException();
	}

	public void setObject( String parameterName, Object value ) throws OdaException
	{
		throw new UnsupportedOperationException();
	}

	public void setObject( int parameterId, Object value ) throws OdaException
	{
		throw new UnsupportedOperationException();
	}

	public void setNull( String parameterName ) throws OdaException
	{
		throw new UnsupportedOperationException();
	}

	public void setNull( int parameterId ) throws OdaException
	{
		throw new UnsupportedOperationException();
	}

	public int findInParameter( String parameterName ) throws OdaException
	{
		throw new UnsupportedOperationException();
	}

	public IParameterMetaData getParameterMetaData() throws OdaException
	{
		// The query takes no parameters, so there is no parameter metadata.
		return null;
	}

	public void setSortSpec( SortSpec sortBy ) throws OdaException
	{
		throw new UnsupportedOperationException();
	}

	public SortSpec getSortSpec() throws OdaException
	{
		return null;
	}

	public void setSpecification( QuerySpecification querySpec ) throws OdaException, UnsupportedOperationException
	{
		throw new UnsupportedOperationException();
	}

	public QuerySpecification getSpecification()
	{
		return null;
	}

	public String getEffectiveQueryText()
	{
		// The text as given to prepare, without trimming; null before prepare and after close.
		return this.queryText;
	}

	public void cancel() throws OdaException, UnsupportedOperationException
	{
		// Running queries cannot be interrupted.
		throw new UnsupportedOperationException();
	}
}
