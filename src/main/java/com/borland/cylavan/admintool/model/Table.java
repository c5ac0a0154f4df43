/*
 * A JTable set up for single-row selection on a white background with no grid lines. It also has a
 * helper that adds a listener to the table's row selection model.
 */
package com.borland.cylavan.admintool.model;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

class Table extends JTable
{
    public Table(AbstractTableModel aTableModel)
    {
      super(aTableModel);

      setShowHorizontalLines(false);
      setShowVerticalLines(false);
      setBackground(Color.white);

      setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    protected void setListSelectionListener(ListSelectionListener aListSelectionListener)
    {
        ListSelectionModel rowSM = getSelectionModel();
        // Listeners are added, not replaced, so each call adds one more listener.
        rowSM.addListSelectionListener(aListSelectionListener);
    }

}
