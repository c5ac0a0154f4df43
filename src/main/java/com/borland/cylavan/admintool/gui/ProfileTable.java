/*
 * A JTable over a ProfileModel that paints column 0 with ProfileTabelCellRenderer and uses the
 * standard renderers for every other column.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.ProfileModel;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ProfileTable extends JTable
{

    private ProfileModel m_profileModel;

    public ProfileTable(ProfileModel dm)
    {
        super(dm);
        this.m_profileModel = dm;
    }

    public TableCellRenderer getCellRenderer(int row, int column)
    {
        if (column == 0)
        {
            // A new renderer, which loads its three icons again, is created on every call for
            // column 0.
            return new ProfileTabelCellRenderer(this.m_profileModel);
        }
        else
        {
            return super.getCellRenderer(row, column);
        }
    }

}
