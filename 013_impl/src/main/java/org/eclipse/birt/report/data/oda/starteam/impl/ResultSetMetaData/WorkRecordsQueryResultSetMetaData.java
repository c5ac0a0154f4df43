package org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData;

import java.sql.Types;

/**
 * Gives work-record query results a fixed nine-column layout, made of parallel name, SQL type and
 * type-name arrays.
 */
public class WorkRecordsQueryResultSetMetaData extends CylaVanResultsSetMetaData
{
	public WorkRecordsQueryResultSetMetaData()
	{
		String[] columns = new String[]{"ViewMemberID", "StTaskName", "StTaskNumber", "ID", "StWorkUserID", "StWorkDate", "StWorkHours", "StWorkRemainingHours", "StWorkComment"};
		// StWorkDate (6) is DATE with the type name "Date". The hours columns, StWorkHours and
		// StWorkRemainingHours, are typed VARCHAR and not numeric.
		int[] columnType = new int[]{Types.INTEGER,Types.VARCHAR,Types.INTEGER,Types.INTEGER,Types.VARCHAR,Types.DATE,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR};
		String[] columnTypeName = new String[]{"Integer", "String", "Integer", "Integer", "String", "Date", "String", "String", "String"};
		
		this.setColumns(columns);
		this.setColumnType(columnType);
		this.setColumnTypeName(columnTypeName);
	}
}
