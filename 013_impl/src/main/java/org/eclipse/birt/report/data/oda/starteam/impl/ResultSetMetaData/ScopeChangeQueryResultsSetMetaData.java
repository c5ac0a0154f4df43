package org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData;

import java.sql.Types;

/**
 * Gives scope-change query results a fixed thirteen-column layout, made of parallel name, SQL type
 * and type-name arrays.
 */
public class ScopeChangeQueryResultsSetMetaData extends CylaVanResultsSetMetaData
{
	public ScopeChangeQueryResultsSetMetaData()
	{
		String[] columns = new String[]{"Sprint", "ModifiedTime", "ModifiedUserID", "Deleted", "ViewMemberID", "Type", "ID", "DotNotation", "RevisionNumber", "EstimatedPoints", "Description", "CreatedTime", "DeletedTime"};
		// EstimatedPoints (10) is the only DOUBLE column and Deleted (4) the only BOOLEAN.
		// ModifiedTime, CreatedTime and DeletedTime (2, 12 and 13) are TIMESTAMP.
		int[] columnType = new int[]{Types.VARCHAR,Types.TIMESTAMP,Types.VARCHAR,Types.BOOLEAN,Types.INTEGER,Types.VARCHAR,Types.INTEGER,Types.VARCHAR,Types.INTEGER,Types.DOUBLE,Types.VARCHAR,Types.TIMESTAMP,Types.TIMESTAMP};
		String[] columnTypeName = new String[]{"String", "DateTime", "String", "Boolean", "Integer", "String", "Integer", "String", "Integer", "Double", "String", "DateTime",  "DateTime"};
		
		this.setColumns(columns);
		this.setColumnType(columnType);
		this.setColumnTypeName(columnTypeName);
	}
}
