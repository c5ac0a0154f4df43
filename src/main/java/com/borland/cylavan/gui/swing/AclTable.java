/*
 * Shows an AclTableModel in a single-selection table without grid lines, through a
 * TableModelAdapter. Callers edit the entries through getAclTableModel and then call
 * refreshTableData so the table rereads its rows.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.AclTableModel;
import com.caltalix.cylavan.gui.utility.StTable;

import javax.swing.ListSelectionModel;

/**
 * The access control list of the access rights dialogs: one row per entry (user or group, and
 * grant or deny), in the order the entries are checked.
 */
public class AclTable extends StTable
{
    private static final long serialVersionUID = 1L;

    private AclTableModel m_aclModel = new AclTableModel();
    private TableModelAdapter m_swingModel = new TableModelAdapter(m_aclModel);

    public AclTable()
    {
        setModel(m_swingModel);
        setShowGrid(false);
        // Only one entry can be selected at a time.
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    public AclTableModel getAclTableModel()
    {
        return m_aclModel;
    }

    /**
     * Shows the entries of the model again after they changed.
     */
    public void refreshTableData()
    {
        m_swingModel.fireTableDataChanged();
    }
}
