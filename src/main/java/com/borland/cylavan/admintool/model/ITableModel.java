package com.borland.cylavan.admintool.model;

/**
 * Reports all information required to display the
 * items of a table, regardless of what those items
 * are to be expected to be
 */
public interface ITableModel
{
    /**
     * Gives back the exact number of rows
     * managed by this table model
     * @return the rows number
     */
    public int getRowCount();

    /**
     * Gives back the exact number of columns
     * managed by this table model
     * @return the columns number
     */
    public int getColumnCount();
  
    /**
     * Gives back an interface for displaying
     * a column
     * @param column the column index
     * @return the column display interface
     */
    public ITableColumn getTableColumn(int column);
    
    /** 
     * Gives back the exact row object
     * made available to be extracted
     * by this table model
     * @param row the row index
     * @return the row object 
     */
    public Object getRowObject(int row);
}
