package org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData;

import java.sql.Types;

/**
 * Gives life-cycle query results a fixed ten-column layout, made of parallel name, SQL type and
 * type-name arrays.
 */
public class LifeCycleQueryResultSetMetaData extends CylaVanResultsSetMetaData
{
	public LifeCycleQueryResultSetMetaData()
	{
		String[] columns = new String[]{"ViewMember ID", "Display Name", "DotNotation", "Folder Path", "Modified Time", "Modified By", "ID", "View", "Deleted Time", "Deleted By"};
		// Modified Time (5) and Deleted Time (9) are TIMESTAMP, named "DateTime". ViewMember ID
		// (1) and ID (7) are INTEGER.
		int[] columnType = new int[]{Types.INTEGER,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.TIMESTAMP,Types.VARCHAR,Types.INTEGER,Types.VARCHAR,Types.TIMESTAMP,Types.VARCHAR};
		String[] columnTypeName = new String[]{"Integer", "String", "String", "String", "DateTime", "String", "Integer", "String","DateTime", "String"};
		
		this.setColumns(columns);
		this.setColumnType(columnType);
		this.setColumnTypeName(columnTypeName);
	}
}
