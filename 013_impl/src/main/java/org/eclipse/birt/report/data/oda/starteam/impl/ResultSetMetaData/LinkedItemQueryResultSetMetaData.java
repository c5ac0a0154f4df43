package org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData;

import java.sql.Types;

/**
 * Gives linked-item query results a thirteen-column layout. "Type" and "Display Name" appear at
 * both positions 1–2 and 3–4, so readers must pick them by index.
 */
public class LinkedItemQueryResultSetMetaData extends CylaVanResultsSetMetaData
{
	public LinkedItemQueryResultSetMetaData()
	{
		String[] columns = new String[]{"Type", "Display Name", "Type", "Display Name", 
				"ViewMember ID", "View", "RevisionNumber", "DotNotation", "Folder Path", "Modified By", "Modified Time", "CylaVan URL", "Deleted"};
		// Each array has 13 entries. ViewMember ID (5) and RevisionNumber (7) are INTEGER,
		// Modified Time (11) is TIMESTAMP and Deleted (13) is BOOLEAN.
		int[] columnType = new int[]{Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,
				Types.INTEGER,Types.VARCHAR,Types.INTEGER,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.TIMESTAMP,Types.VARCHAR,Types.BOOLEAN};
		String[] columnTypeName = new String[]{"String", "String", "String", "String",
				"Integer", "String", "Integer", "String", "String", "String", "DateTime", "String", "Boolean"};
		
		this.setColumns(columns);
		this.setColumnType(columnType);
		this.setColumnTypeName(columnTypeName);
	}
}
