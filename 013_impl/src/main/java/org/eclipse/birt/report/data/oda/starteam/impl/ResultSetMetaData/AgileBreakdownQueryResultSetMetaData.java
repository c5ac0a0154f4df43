/*
 * Describes the ten columns of the agile breakdown result set and passes them to the base metadata
 * class through its three setters.
 */
package org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData;

import java.sql.Types;

public class AgileBreakdownQueryResultSetMetaData extends CylaVanResultsSetMetaData
{
	public AgileBreakdownQueryResultSetMetaData()
	{
		// One row per task of each story of a sprint or plan; a story without tasks has one row
		// with the task columns empty.
		String[] columns = new String[]{"Display Name", "Story ViewMemberID", "Story", "Status", "EstimatedPoints", "Task ViewMemberID", "Task", "StTaskStatus", "StTaskEstimatedHours", "StTaskActualHours"};
		// Types and type names line up with columns by index, so a column added or moved must
		// change all three arrays at the same position; the task hours columns are typed as text,
		// not numbers.
		int[] columnType = new int[]{Types.VARCHAR,Types.INTEGER,Types.VARCHAR,Types.VARCHAR,Types.DOUBLE,Types.INTEGER,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR};
		String[] columnTypeName = new String[]{"String", "Integer", "String", "String", "Double", "Integer", "String", "String", "String", "String"};
		
		this.setColumns(columns);
		this.setColumnType(columnType);
		this.setColumnTypeName(columnTypeName);
	}
}
