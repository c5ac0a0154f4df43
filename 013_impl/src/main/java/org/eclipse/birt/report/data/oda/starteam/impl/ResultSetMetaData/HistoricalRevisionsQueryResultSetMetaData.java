package org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData;

import java.sql.Types;

/**
 * Gives historical revision query results a fixed nine-column layout, made of parallel name, SQL
 * type and type-name arrays.
 */
public class HistoricalRevisionsQueryResultSetMetaData extends CylaVanResultsSetMetaData
{
	public HistoricalRevisionsQueryResultSetMetaData()
	{
		String[] columns = new String[]{"ViewMemberID", "Name", "Description", "Folder", "RevisionNumber", "DotNotation", "Version", "ModifiedTime", "ModifiedUserID"};
		// ModifiedTime at position 8 is the only TIMESTAMP column, with the type name "DateTime".
		// Positions 1, 5 and 7 are INTEGER.
		int[] columnType = new int[]{Types.INTEGER,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.INTEGER,Types.VARCHAR,Types.INTEGER,Types.TIMESTAMP,Types.VARCHAR};
		String[] columnTypeName = new String[]{"Integer", "String", "String", "String", "Integer", "String", "Integer", "DateTime", "String"};
		
		this.setColumns(columns);
		this.setColumnType(columnType);
		this.setColumnTypeName(columnTypeName);
	}
}
