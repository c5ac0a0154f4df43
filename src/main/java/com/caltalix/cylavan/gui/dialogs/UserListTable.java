package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.swing.KeySelectionManager;
import com.caltalix.cylavan.gui.utility.StTable;

import java.awt.Dimension;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class UserListTable extends StTable
{
    /**
     * A headerless table that allows several row ranges to be selected, and jumps to a row when
     * the user types.
     */
    public UserListTable(TableModel model)
    {
        super(model);
        //  Multiple selection, no grid and no cell spacing.
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0,0));
        TableColumn column = null;
        for (int i = 0; i < model.getColumnCount(); i++)
        {
            column = getColumnModel().getColumn(i);
        }
        //  Make sure we don't use our table headers.
        setTableHeader(null);
        //  Set this up so that keyboard select will jump to the row we're looking for.
        addKeyListener(new KeySelectionManager(this));
        
    }
    /**
     * The listener is attached to the row selection model. It therefore also gets adjusting events
     * while a drag selection is in progress.
     */
    public void setSelectionListener(ListSelectionListener listener)
    {
        ListSelectionModel model = getSelectionModel();
        model.addListSelectionListener(listener);
    }
    
}
