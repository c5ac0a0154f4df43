/*
 * Describes the eight columns of the change history result set and passes them to the base
 * metadata class through its three setters.
 */
package org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData;

import java.sql.Types;

public class ChangesQueryResultSetMetaData extends CylaVanResultsSetMetaData
{
	public ChangesQueryResultSetMetaData()
	{
		// One row per property that a revision changed: the revision, then the property with its
		// value before and after.
		String[] columns = new String[]{"ViewMemberID", "Display Name", "RevisionNumber", "ModifiedTime", "ModifiedUserID", "Property", "Old Value", "New Value"};
		// These arrays line up with columns by index: ModifiedTime is the only TIMESTAMP column,
		// with the type name DateTime, and Old Value and New Value are always text whatever the
		// property's own type.
		int[] columnType = new int[]{Types.INTEGER,Types.VARCHAR,Types.INTEGER,Types.TIMESTAMP,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR};
		String[] columnTypeName = new String[]{"Integer", "String", "Integer", "DateTime", "String", "String", "String", "String"};
		
		this.setColumns(columns);
		this.setColumnType(columnType);
		this.setColumnTypeName(columnTypeName);
	}
}
