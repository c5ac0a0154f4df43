package org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData;

import java.sql.Types;

/**
 * Gives link query results a fifteen-column layout. Several names repeat: Type at 2, 6 and 14,
 * View at 7 and 15, ViewMemberID at 1 and 12, and Description at 8 and 9.
 */
public class LinksQueryResultSetMetaData extends CylaVanResultsSetMetaData
{
	public LinksQueryResultSetMetaData()
	{
		String[] columns = new String[]{"ViewMemberID", "Type", "Display Name", "Created By", "Created Time", 
				"Type", "View", "Description", 
				"Description", "External Reference", "Version", "ViewMemberID", "Timestamp", "Type", "View"};
		// Each array has 15 entries. INTEGER sits at 1, 11 and 12, TIMESTAMP at 5 and 13, and the
		// rest are VARCHAR.
		int[] columnType = new int[]{Types.INTEGER,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.TIMESTAMP,
				Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,
				Types.VARCHAR,Types.VARCHAR,Types.INTEGER,Types.INTEGER,Types.TIMESTAMP,Types.VARCHAR,Types.VARCHAR};
		String[] columnTypeName = new String[]{"Integer", "String", "String", "String", "DateTime", 
				"String", "String", "String", 
				"String", "String", "Integer", "Integer",  "DateTime", "String", "String"};
		
		this.setColumns(columns);
		this.setColumnType(columnType);
		this.setColumnTypeName(columnTypeName);
	}
}
