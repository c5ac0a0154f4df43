/*
 * Keeps the wizard's file list for a Swing table, one Object[Col_Size] row per file holding name,
 * size and location, and always shows one extra blank row after the stored ones. setData edits a
 * stored row, or appends a new row via addNew when the edited row is not stored yet. Cells left
 * empty are filled from m_defaultMap by getDefaultData. For the name column, getDefaultName turns
 * the default into a unique file name built from the file type, a counter and an extension.
 * getColumnData and getPathColumnData join one column of every row into a single delimited string.
 */
package com.borland.cylavan.admintool.gui.wizard;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class FileInputTableModel extends AbstractTableModel
{
	private static final String SYSTEM_PROP_FILE_SEPARATOR = "file.separator";
	private static final String EMPTY_STRING = "";
		
    // Position of table columns
	public static final int Col_Size       = 3;
    public static final int Pos_Col_Name   = 0;
    public static final int Pos_Col_Size   = 1;
    public static final int Pos_Col_Location   = 2;
    /**
     * Separator of the running platform; getPathColumnData appends it to location values.
     */
    public static final String fs = System.getProperty(SYSTEM_PROP_FILE_SEPARATOR);
    public static final String fs_unix = "/";

    /**
     * Each element is an Object[Col_Size] indexed by Pos_Col_Name, Pos_Col_Size and
     * Pos_Col_Location.
     */
    private Vector m_dataList = new Vector();
    /**
     * Integer column index mapped to that column's default; for the name column the value is a
     * base name, not a final name.
     */
    private HashMap m_defaultMap    = new HashMap();
    /**
     * Inserted into every generated name between the base name and the counter.
     */
    private String  m_fileType      = "data";
    private String  m_primaryDataFileExt;
    private String  m_secondaryDataFileExt;

    /**
     * Initializes the resource strings from the localized
     * resource bundle.
     */
    private final String[] columnNames =
    {
	Res.getString(Res.COLUMN_FILE_NAMES),
	Res.getString(Res.COLUMN_INITIAL_SIZE),
	Res.getString(Res.COLUMN_LOCATION)
    };

    /**
     * The primary extension is used for the name generated in row 0 and the secondary extension
     * for every other row.
     */
    public FileInputTableModel (String primaryDataFileExt, String secondaryDataFileExt)
    {
        // Definition of extensions
        m_primaryDataFileExt    = primaryDataFileExt;
        m_secondaryDataFileExt  = secondaryDataFileExt;

    }

    /** extensions holds the primary and the secondary data file extension. */
    public FileInputTableModel (String[] extensions)
    {
        // The array needs at least two elements, otherwise ArrayIndexOutOfBoundsException is
        // thrown.
        this(extensions[0], extensions[1]);
    }

    public String getColumnName(int col)
    {
        return columnNames[col];
    }
    public int getColumnCount()
    {
        return columnNames.length;
    }
    public Object getValueAt(int row, int column)
    {
        // Rows at or beyond the stored count, including the extra blank row, read as null.
        if ( m_dataList.size() > row )
            return ((Object[])m_dataList.get(row))[column];
        else
            return null;
    }
    public int getRowCount()
    {
        // One more than the stored rows, so the table always offers an empty row for new input.
        return m_dataList.size()+1;
    }
    /**
     * Replaces every row with count default rows; passing column -1 makes addNew take every cell
     * from the defaults.
     */
    public void createDefaultValues(int count)
    {
        this.m_dataList.clear();

        for ( int i = 0; i < count ; i++ ){
            // Add a new entry
            addNew(i, -1, null);
        }

        // Update dialog .
        this.fireTableDataChanged();
    }


    /**
     * Appends as given without firing a table event, unlike setData and removeData.
     */
    public void addData(Object[] newData)
    {
        m_dataList.add(newData);
    }

    public void setData(int row, int column, Object data)
    {
        if ( m_dataList.size() > row ) // one entry was already saved
        {
            // Null or empty input restores the cell's default instead of storing an empty value.
            if ( data != null && data.toString().length() != 0 )
            {
                // Use entered value
                ((Object[])m_dataList.get(row))[column] = data;
            }
            else
            {
                ((Object[])m_dataList.get(row))[column] = getDefaultData(row, column);
            }
        }
        else
        {
            // Call addNew
            addNew(row, column, data);
        }

        // Update dialog .
        this.fireTableDataChanged();
    }

    public void removeData(int row)
    {
        if ( row >= m_dataList.size() )
            return;

        m_dataList.remove(row);

        // Update dialog .
        this.fireTableDataChanged();
    }

    public void removeAll()
    {
        m_dataList.clear();

        // Update dialog .
        this.fireTableDataChanged();
    }

    public void addDefaultValue(int key, Object value)
    {
        m_defaultMap.put(new Integer(key), value);
    }

    public void setFileType(String type)
    {
        m_fileType = type;
    }

    /**
     * Skips the row being edited, so a row's own current value never counts as a duplicate;
     * compares with equals against every other stored cell.
     */
    public boolean isUniqueValue(int row, int column, Object newValue)
    {
        // check if the new value is unique in the table
        for ( int i = 0; i < m_dataList.size() ; i++ )
        {
            if ( i != row && ((Object[])m_dataList.get(i))[column].equals(newValue)) {
                // Value is not unique
                return false;
            }
        }

        return true;
    }

    /**
     * With values a and b and delimiter ";" the result is "a;b"; an empty list gives "".
     */
    public String getColumnData(int columnPos, String delimiter)
    {
        String aRes = EMPTY_STRING;

        for ( int i = 0; i < m_dataList.size(); i++)
        {
            aRes += ((Object[])m_dataList.get(i))[columnPos];

            if ( i < m_dataList.size()-1 )
                aRes += delimiter;
        }
        return aRes;
    }

    public String getPathColumnData(int columnPos, String delimiter){

        String aRes = EMPTY_STRING;
        for ( int i = 0; i < m_dataList.size(); i++)
        {
            String aData = ((Object[])m_dataList.get(i))[columnPos].toString();
            aRes += aData;
            // Values shorter than two characters are left as they are; with fs "/" the value
            // "data/x" becomes "data/x/".
            if ( aData.length() >= 2 && !aData.endsWith(fs) )
                aRes += fs; // append file separator

            if ( i < m_dataList.size()-1 )
                aRes += delimiter;
        }

        return aRes;
    }

    void addNew(int row, int column, Object data)
    {
        Object[] aNewData = new Object[Col_Size];
        for ( int i = 0; i < Col_Size; i++ )
        {
            if ( i == column && data != null && data.toString().length() > 0)
            {
                aNewData[i] = data;
            }
            else
            {
                aNewData[i] = getDefaultData(row, i);
            }
        }
        m_dataList.add(aNewData);
    }



    /**
     * Returns null when the column has no default; the name column's default is turned into a
     * generated name.
     */
    Object getDefaultData(int row, int column)
    {
        if ( m_defaultMap.containsKey(new Integer(column)) )
        {
            switch (column)
            {
                case Pos_Col_Name:
                    return getDefaultName(row, m_defaultMap.get(new Integer(column)).toString());

                case Pos_Col_Size:
                case Pos_Col_Location:
                default:
                    return m_defaultMap.get(new Integer(column));
            }
        }

        return null;
    }

    /**
     * Returns the name for the new file.
     */
    String getDefaultName(int row, String defaultName)
    {
        // The counter starts at row, and the loop increments it before use, so row 0 first tries
        // 01.
        int startNo = row;
        String aRes;  // The returning value
        String fixedDefaultName = new String(); // Fixed forename

        // Replace spaces with underscores
        for ( int i = 0; i < defaultName.length(); i++ )
        {
            // Spaces in the base name become underscores, so "My Base" becomes "My_Base".
            fixedDefaultName += defaultName.charAt(i) == ' ' ? '_' : defaultName.charAt(i) ;
        }

        // Retries with the next counter until no other row has the name: base "My Base", type
        // "data", row 0, extension "ext" first gives "My_Base_data_01.ext", then
        // "My_Base_data_02.ext" if that name is taken; "00" pads to two digits but 100 stays
        // "100".
        do
        {
            // NAME_<filetype>_01.<ext>
            aRes = fixedDefaultName + "_" + m_fileType + "_" +
                   // Add counter for new file
                   (new DecimalFormat("00")).format(++startNo) +   "." ;

            aRes = aRes + (row == 0 ? m_primaryDataFileExt : m_secondaryDataFileExt);

        }while (!isUniqueValue(row, 0, aRes));

        return aRes;
    }
}
