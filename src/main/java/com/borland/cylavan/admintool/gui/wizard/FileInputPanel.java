/*
 * Puts a FileInputTable inside a titled, scrolled panel with a Delete button beside it, and turns
 * the table's rows into "~"-delimited strings of names, sizes, locations or full paths. The
 * constructor builds the FileInputTableModel, seeds it with one default name, size and location,
 * then creates the table on it. The table's last row is left out of getRowCount, getTotalFileSizes
 * and getFileFullPath, and FileInputTable disables Delete when that row is selected. The table
 * starts disabled with no selection, and useDefault switches between editing and a refilled
 * default set.
 */
package com.borland.cylavan.admintool.gui.wizard;

import com.borland.cylavan.admintool.gui.UIComponentFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class FileInputPanel extends JPanel 
{
	private static final String DELIMITER = "~";
	private static final String EMPTY_STRING = "";
	private static final int Table_Height = 210;
	
	/**
	 * Static and package-visible, so every instance and FileInputTable's setData split and join
	 * with the same delimiter.
	 */
	static String m_delimiter = DELIMITER;
	JScrollPane m_scrollPane = new JScrollPane();
	JButton m_delete = UIComponentFactory.createButton(Res.getActionInfo(Res.DELETE_BUTTON));
	
    FileInputTable m_table;
    FileInputTableModel m_model;
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	
	/**
	 * An exception from jbInit is only printed; construction carries on and still builds the model
	 * and table.
	 */
	public FileInputPanel(String title, String defaultName, String defaultSize, String defaultLocation
						, String primaryDataFileExt, String secondaryDataFileExt) 
	{
        try {
            jbInit();
            setBorder(BorderFactory.createTitledBorder(title));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        // Created after jbInit; the Delete listener added there reads m_model only when clicked.
        m_model = new FileInputTableModel(primaryDataFileExt, secondaryDataFileExt);
        setDefaults(defaultName, defaultSize, defaultLocation);
        m_table = new FileInputTable(this, m_model);
        m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        m_scrollPane.setViewportView(m_table);
        // Keeps the scroll pane's preferred width but fixes its height to Table_Height.
        m_scrollPane.setPreferredSize(new Dimension(m_scrollPane.getPreferredSize().width, Table_Height));
        
        m_table.clearSelection();
        m_table.setEnabled(false);
	}
	
    private void jbInit() throws Exception 
	{
        setLayout(new BorderLayout());
        add(m_scrollPane);

        Box box = Box.createVerticalBox();
        // The strut places the button a fifth of the spare height down. A 26-pixel button gives
        // (210 - 26) / 5 = 36 after integer division.
        box.add(Box.createVerticalStrut((Table_Height - m_delete.getPreferredSize().height) / 5));
        box.add(m_delete);
		
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        panel.add(box);
        add(panel, BorderLayout.EAST);

        m_delete.addActionListener(new ActionListener() 
		{
            @Override
            public void actionPerformed(ActionEvent e) {
            	// Delete is enabled only while a row other than the last is selected, so this
            	// index is a real data row.
            	m_model.removeData(m_table.getSelectedRow());
            }
        });
    }
    
    /**
     * One less than the table's row count, leaving out the final row; 4 table rows give 3.
     */
    public int getRowCount()
    {
    	return m_table.getRowCount() - 1;
    }
	
	public String getFileNames() 
	{ 
		return m_model.getColumnData(0, m_delimiter); 
	}
	
	public String getFileSizes() 
	{ 
		return m_model.getColumnData(1, m_delimiter); 
	}
	
	/**
	 * Sums column 1 over the rows counted by getRowCount, parsing each cell's text as an Integer.
	 * For example, "100" and "250" give 350, while an empty or non-numeric size throws
	 * NumberFormatException.
	 */
	public Integer getTotalFileSizes() 
	{
		Integer nTotal = new Integer(0);
		
		for(int i = 0; i < getRowCount(); ++i) {
			Integer nSize = new Integer(m_model.getValueAt(i, 1).toString());
			nTotal = new Integer(nTotal.intValue() + nSize.intValue());
		}
		
		return nTotal; 
	}
	
	public String getFileLocations() 
	{ 
		return m_model.getPathColumnData(2, m_delimiter); 
	}
	
	/**
	 * For each counted row, appends location, then fs unless the text built so far already ends
	 * with fs, then the name. Rows are joined by the delimiter with none after the last.
	 */
	public String getFileFullPath()
	{
		String aResStr = EMPTY_STRING;
		int rowCount = m_model.getRowCount() - 1;
		
		for(int i = 0; i < rowCount; ++i) {
			aResStr += m_model.getValueAt(i, 2); // path
			if(!aResStr.substring(aResStr.length() - 1).equals(FileInputTableModel.fs)) {
				aResStr += FileInputTableModel.fs;
			}
			aResStr += m_model.getValueAt(i, 0); // name
			if(i < rowCount - 1) {
				aResStr += m_delimiter;
			}
		}
		
		return aResStr;
	}
	
	/**
	 * Turning defaults on disables the table and Delete, cancels edits, clears the model and
	 * refills it through createDefaultValues(3), then reruns onSelectionChanged to set Delete.
	 * Turning them off enables the table, and enables Delete only if a row is selected.
	 */
	public void useDefault(boolean bUseDefault) 
	{
		m_table.setEnabled(!bUseDefault);
		m_delete.setEnabled(!bUseDefault && m_table.getSelectedRowCount() > 0);
		if(bUseDefault) {
			m_table.removeAll();
			((FileInputTableModel)(m_table.getModel())).createDefaultValues(3);
			m_table.onSelectionChanged();
		}
	}
	
	/**
	 * Each setter passes its column index (0 name, 1 size, 2 location) to the model's
	 * addDefaultValue.
	 */
	public void setDefaults(String name, String size, String location)
	{
		setDefaultName(name);
		setDefaultSize(size);
		setDefaultLocation(location);
	}
	
	public void setDefaultName(String defaultName)
	{
		m_model.addDefaultValue(0, defaultName);
	}
	
	public void setDefaultSize(String defaultSize)
	{
		m_model.addDefaultValue(1, defaultSize);
	}
	
	public void setDefaultLocation(String defaultLocation)
	{
		m_model.addDefaultValue(2, defaultLocation);
	}
	
	public void setFileType(String type)
	{
		m_model.setFileType(type);
	}
}
