/*
 * A JTable over FileInputTableModel with one stored editor per column (name, number, location),
 * one shared renderer and single-row selection. It reaches back into its FileInputPanel to enable
 * or disable the Delete button. Selection changes run onSelectionChanged, which also remembers the
 * last non-negative selected row. Both setData overloads clear the table, cancelling any edit, and
 * rebuild rows from "~"-delimited strings: one splits full paths into name and location, the other
 * takes them separately. Sizes are parsed as floats and truncated, with blank or unknown-text
 * fallbacks, and one data-changed event is fired after all rows are added.
 */
package com.borland.cylavan.admintool.gui.wizard;

import java.awt.Color;
import java.util.StringTokenizer;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class FileInputTable extends JTable
{
    private FileInputPanel m_parent;
	private StTableCellRenderer m_cellRenderer;
    private boolean m_bReadOnlyMode = false;
	private TableCellEditor m_nameEditor ;
	private TableCellEditor m_sizeEditor ;
    private TableCellEditor m_locationEditor ;
    /**
     * Starts at 0 and keeps its last value when the selection is cleared.
     */
    private int m_currSelectedRow = 0;
	
	private static final String EMPTY_STRING = "";
	
	public FileInputTable(FileInputPanel parent, FileInputTableModel tableModel) 
	{
		super(tableModel);
        m_parent = parent;

        m_cellRenderer = new StTableCellRenderer();
        // Each editor field is given this table and the column index it edits.
        m_nameEditor = new DefaultCellEditor(new NameField(this, 0));
        m_sizeEditor = new DefaultCellEditor(new NumberField(this, 1));
        m_locationEditor = new DefaultCellEditor(new LocationField(this, 2));

        setShowHorizontalLines(true);
        setShowVerticalLines(true);
        setBackground(Color.white);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		ListSelectionModel rowSM = getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener() 
		{
            @Override
            public void valueChanged(ListSelectionEvent e) 
            {
                // Skips intermediate events while a selection is still being dragged, so the
                // update runs once it settles.
                if (e.getValueIsAdjusting()) 
                	return;
                onSelectionChanged();
            }
        });
		
		TableColumn fileNameColumn = getColumnModel().getColumn(0); 
		TableColumn fileSizeColumn = getColumnModel().getColumn(1);
		TableColumn filePathColumn = getColumnModel().getColumn(2);
		
		fileNameColumn.setPreferredWidth(105);
		fileSizeColumn.setPreferredWidth(105);
		filePathColumn.setPreferredWidth(440);
	}
	
	void onSelectionChanged() 
	{
		ListSelectionModel lsm = getSelectionModel();
        if (m_parent != null) 
		{
			// Delete is disabled when nothing is selected or when the last row is selected; with 4
			// rows, selecting index 3 disables it. A null parent skips the button update.
			if(lsm.isSelectionEmpty() || (lsm.getMinSelectionIndex() == getRowCount() - 1)) 
			{
				m_parent.m_delete.setEnabled(false);
			} 
			else 
			{
				m_parent.m_delete.setEnabled(true);
			} 
        }
        // getSelectedRow is -1 with no selection, so the stored row keeps its previous value.
        if (getSelectedRow() >= 0) {
            m_currSelectedRow = getSelectedRow();
        }
	}

    public int getCurrentSelectedRow() {
        return m_currSelectedRow;
    }
	
	@Override
	public boolean isCellEditable(int row, int col) 
	{
		// Every cell shares one editable flag, whatever its row or column.
		return !m_bReadOnlyMode;
	}
	
	@Override
	public TableCellRenderer getCellRenderer (int row, int column) 
	{
		return m_cellRenderer;
	}
	
	@Override
	public TableCellEditor getCellEditor(int row, int column) 
	{		
		// Columns 0 to 2 reuse the stored editors; any other column gets a new plain text editor
		// on every call.
		switch(column) 
		{
			case 0:
				return m_nameEditor;
			case 1:
				return m_sizeEditor;
			case 2:
				return m_locationEditor;
		}
		return new DefaultCellEditor(new JTextField());
	}
	
	@Override
	public void removeAll()
	{
		// Cancelling discards any value being edited before the model's rows are cleared.
		m_nameEditor.cancelCellEditing();
		m_sizeEditor.cancelCellEditing();
		m_locationEditor.cancelCellEditing();
		((FileInputTableModel)getModel()).removeAll();
	}
	
	public void setReadOnlyMode(boolean bReadOnly) 
	{
		m_bReadOnlyMode = bReadOnly;
	}
	
	public void setData(String filePaths, String fileSizes)
	{
		removeAll();
		// StringTokenizer skips empty tokens, so "a~~b" yields two paths. Sizes are paired with
		// paths by token order.
		StringTokenizer Paths = new StringTokenizer(filePaths, FileInputPanel.m_delimiter);
		StringTokenizer Sizes = new StringTokenizer(fileSizes, FileInputPanel.m_delimiter);
		while(Paths.hasMoreTokens()) 
		{
			Object[] aData = new Object[3];
			
			// Parse Path info to 1.file name and 2.location
			String Path = Paths.nextToken();
			int pos;
			// Splits at the last fs, or else at the last "/"; with neither, the whole token is the
			// name and the location is "". For example, "x/y/z.dat" gives name "z.dat" and
			// location "x/y/" either way.
			if( (pos = Path.lastIndexOf(FileInputTableModel.fs)) < 0) 
			{
				if( (pos = Path.lastIndexOf("/")) < 0) 
				{
					aData[0] = Path;
					aData[2] = EMPTY_STRING;
				}
				else 
				{
					aData[0] = Path.substring(pos + 1); // file name
					aData[2] = Path.substring(0,pos+1); // remove a file name
				}
			}
			else 
			{
				aData[0] = Path.substring(pos + 1);
				aData[2] = Path.substring(0,pos+1);
			}
			
			try	{ 
				if(Sizes.hasMoreTokens()) 
				{
					// Truncates through Float, so "100.7" becomes "100". Running out of sizes
					// gives "", and unparsable text gives the UNKNOWN_STRING resource.
					aData[1] = new Integer(new Float(Sizes.nextToken()).intValue()).toString();
				}
				else 
				{				
					aData[1] = new String(EMPTY_STRING);
				}
			} 
			catch (Exception e) { aData[1] = new String(Res.getString(Res.UNKNOWN_STRING));}
			
			(((FileInputTableModel)getModel())).addData(aData);	
		}
		((AbstractTableModel)getModel()).fireTableDataChanged();
	}
	
	/**
	 * Names and locations arrive as separate lists and are stored as given, without splitting on a
	 * separator. Rows are driven by the name list, with missing sizes or locations filled with "".
	 */
	public void setData(String fileName, String fileSize, String location)
	{
		removeAll();
		StringTokenizer Names = new StringTokenizer(fileName, FileInputPanel.m_delimiter);
		StringTokenizer Sizes = new StringTokenizer(fileSize, FileInputPanel.m_delimiter);
		StringTokenizer Locations = new StringTokenizer(location, FileInputPanel.m_delimiter);
		while(Names.hasMoreTokens()) {
			Object[] aData = new Object[3];
			aData[0] = Names.nextToken();
			
			try	{ 
				if(Sizes.hasMoreTokens()) 
					aData[1] = new Integer(new Float(Sizes.nextToken()).intValue()).toString();
				else 
					aData[1] = new String(EMPTY_STRING);
			} 
			catch (Exception e) { aData[1] = new String(Res.getString(Res.UNKNOWN_STRING));}    
			
			if(Locations.hasMoreTokens()) 
				aData[2] = Locations.nextToken();
			else 
				aData[2] = new String(EMPTY_STRING);
			
			(((FileInputTableModel)getModel())).addData(aData);	
		}
		((AbstractTableModel)getModel()).fireTableDataChanged();
	}
	
}
