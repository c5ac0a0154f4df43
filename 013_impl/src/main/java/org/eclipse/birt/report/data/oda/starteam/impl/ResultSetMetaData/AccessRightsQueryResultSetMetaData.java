package org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData;

import java.sql.Types;

/**
 * Gives access-rights query results a fixed ten-column layout. The three parallel arrays describe
 * column i+1 at entry i in each, so they must keep the same length and order.
 */
public class AccessRightsQueryResultSetMetaData extends CylaVanResultsSetMetaData
{
	public AccessRightsQueryResultSetMetaData()
	{
		String[] columns = new String[]{"Type", "Display Name", "Is Container ACE", "Principal ID", "Principal Name", "Is Group", "Granted", "Denied", "Permission ID", "Permission"};
		// The three BOOLEAN columns are 3, 6, 7 and 8, and the two INTEGER ID columns are 4 and 9.
		int[] columnType = new int[]{Types.VARCHAR,Types.VARCHAR,Types.BOOLEAN,Types.INTEGER,Types.VARCHAR,Types.BOOLEAN,Types.BOOLEAN,Types.BOOLEAN,Types.INTEGER,Types.VARCHAR};
		String[] columnTypeName = new String[]{"String", "String", "Boolean", "Integer", "String", "Boolean", "Boolean", "Boolean", "Integer", "String"};
		
		this.setColumns(columns);
		this.setColumnType(columnType);
		this.setColumnTypeName(columnTypeName);
	}
}
