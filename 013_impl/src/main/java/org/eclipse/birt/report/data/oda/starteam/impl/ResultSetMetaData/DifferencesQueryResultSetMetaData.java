package org.eclipse.birt.report.data.oda.starteam.impl.ResultSetMetaData;

import java.sql.Types;

/**
 * Gives differences query results a sixteen-column layout. Name, Folder, DotNotation and
 * RevisionNumber each appear twice, so a column can only be told apart by its position.
 */
public class DifferencesQueryResultSetMetaData extends CylaVanResultsSetMetaData
{
	public DifferencesQueryResultSetMetaData()
	{
		String[] columns = new String[]{"Name","Label1","Label2","Folder", "Change Type",
				"DotNotation","RevisionNumber","Type","Name","Folder","DotNotation","RevisionNumber","Status","Responsibility","Synopsis","Comment"};
		// Each array has 16 entries. RevisionNumber at positions 7 and 12 is the only INTEGER
		// column, and every other column is VARCHAR.
		int[] columnType = new int[]{Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,
				Types.VARCHAR,Types.INTEGER,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.INTEGER,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR};
		String[] columnTypeName = new String[]{"String", "String", "String", "String", "String",
				"String", "Integer", "String", "String", "String", "String", "Integer", "String", "String", "String", "String"};
		
		this.setColumns(columns);
		this.setColumnType(columnType);
		this.setColumnTypeName(columnTypeName);
	}
}
