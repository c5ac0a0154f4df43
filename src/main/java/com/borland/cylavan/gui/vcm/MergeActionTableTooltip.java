/*
 * Builds the hover tooltip for a merge-action cell, listing the legal merge actions for that row's
 * difference other than the one already chosen. The constructor looks up the difference and
 * filters its legal actions. It wraps them in a one-column MergeActionModel and hands a
 * TooltipTable over that model to the base class. When a tooltip row is picked, doAction applies
 * that action and returns a code saying whether the MOVE bit or the conflict status changed.
 */
package com.borland.cylavan.gui.vcm;

import com.borland.cylavan.gui.model.PropertyColumn;
import com.caltalix.cylavan.gui.ItemListTable;
import com.caltalix.cylavan.gui.ItemListTableModel;
import com.caltalix.cylavan.gui.ItemListTableTooltip;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergeAction;
import com.cylavan.viewcomparemerge.MergeActionProperty;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class MergeActionTableTooltip extends ItemListTableTooltip
{
    private ItemDifference m_diff;

    public MergeActionTableTooltip(VCMItemListTable sorceTable, int row, int column)
    {
        super(sorceTable, row, column);

        m_diff = VCMItemTableTooltip.getDifferenceAtRow(sorceTable, row);
        // A row with no difference cannot have a tooltip, so construction fails.
        if(m_diff==null)
            throw new IllegalArgumentException();

        MergeAction[] legalActions = m_diff.getLegalActions();
        // The capacity leaves out one slot for the current action, which is filtered out below.
        ArrayList<MergeAction> list = new ArrayList<MergeAction>(legalActions.length - 1);
        MergeAction curAction = m_diff.getAction();

        MergeAction ma;
        for (int i = 0; i < legalActions.length; i++)
        {
            ma = legalActions[i];

            // don't include the active action in the tooltip list
            if (!ma.equals(curAction))
                list.add(ma);
        }

        MergeAction[] actions = list.toArray(new MergeAction[list.size()]);

        MergeActionModel model = new MergeActionModel(actions);
        TooltipTable child = new TooltipTable(model);
        // The row count given to the base class matches the model built from the filtered actions.
        setActionRowCount(actions.length);
        createTooltip(child);
    }

    public static boolean isMergeActionColumn(ItemListTable parent, int column)
    {
        // The view column is converted to a model column because the table's columns may be
        // reordered.
        int modelCol = parent.convertColumnIndexToModel(column);
        ItemListTableModel model = (ItemListTableModel) parent.getModel();
        PropertyColumn propCol = (PropertyColumn) model.getColumnInfo()[modelCol];
        return (Object) propCol.getProperty() instanceof MergeActionProperty;
    }

    public class TooltipTable extends ItemListTableTooltip.TooltipTable
    {
        TooltipTable(AbstractTableModel model)
        {
            super(model);
        }

        protected int doAction(int row)
        {
            // Both flags are read before setAction so they can be compared with the state after
            // it.
            boolean hasConflict = m_diff.isUnresolved();
            boolean hasMove = m_diff.getAction()!=null && m_diff.getAction().includes(MergeAction.MOVE);

            MergeActionModel model = (MergeActionModel)getModel();

            // The row indexes the filtered array, so it never points at the action that was
            // current when the tooltip was built.
            m_diff.setAction(model.getActionAt(row));

            // the MOVE bit changed
            if (m_diff.getAction().includes(MergeAction.MOVE) != hasMove)
                return 2;

            // the conflict status changed
            if (m_diff.isUnresolved() != hasConflict)
                return 1;

            // A MOVE change returns 2 even if the conflict status also changed.
            return 0;
        }
    }


    /*--------------------------------------------------------------------------
      Inner Classes
      --------------------------------------------------------------------------*/
    private class MergeActionModel extends AbstractTableModel
    {
        /**
         * Row i of the tooltip table is m_actions[i].
         */
        MergeAction[] m_actions;

        MergeActionModel(MergeAction[] actions)
        {
            m_actions = actions;
        }

        /*--------------------------------------------------------------------------
          Miscellaneous
          --------------------------------------------------------------------------*/
        public int getRowCount()
        {
            return m_actions.length;
        }

        public int getColumnCount()
        {
            return 1;
        }

        public Object getValueAt(int row, int column)
        {
            // The single column shows each action's name.
            return m_actions[row].getName();
        }

        /**
         * Returns the MergeAction at the given row.
         */
        public MergeAction getActionAt(int row)
        {
            return m_actions[row];
        }
    }
}
