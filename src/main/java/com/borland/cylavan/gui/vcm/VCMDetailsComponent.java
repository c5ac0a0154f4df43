package com.borland.cylavan.gui.vcm;

import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.ItemViewer;
import com.borland.cylavan.gui.model.ToolItems;
import com.borland.cylavan.gui.swing.TableModelAdapter;
import com.caltalix.cylavan.gui.utility.StScrollPane;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.ItemDifference;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableColumnModel;

/**
 * Property table for one item or one difference. isCompare picks the model's compare mode and
 * leaves column 3 unsized.
 */
public class VCMDetailsComponent extends JPanel implements ItemViewer, FocusContainer
{
    static final long                 serialVersionUID = 0L;

    private VCMItemDetailsTableModel  m_model = null;
    private TableModelAdapter         m_swingmodel = null;
    private VCMItemDetailsTable       m_table = null;

    public VCMDetailsComponent()
    {
        this( false );
    }

    public VCMDetailsComponent( boolean isCompare )
    {
        createTable( isCompare );
        setLayout( new BorderLayout() );

        // column widths are set once, on the first paint with a known viewport width
        final boolean sizeDone[] = new boolean[]{false};
        // The flag lives in a one-element array because the anonymous subclass can only read final
        // locals.
        JScrollPane sp = new StScrollPane( m_table )
        {
            static final long serialVersionUID = 0L;
            protected void paintComponent( Graphics g )
            {
                super.paintComponent(g);

                if ( m_table.isVisible() && !sizeDone[0] )
                {
                    TableColumnModel colModel = m_table.getColumnModel();
                    Container tp = m_table.getParent();

                    // If the table is not yet inside a viewport, sizing is tried again on a later
                    // paint.
                    if (tp instanceof JViewport)
                    {
                        int width =  tp.getSize().width;
                        // Widths are 3/15, 4/15 and 4/15 of the viewport, and column 3 takes the
                        // rest, so integer rounding goes to the last column. Example: width 500
                        // gives sec 33, so columns are 99, 132, 132 and 137.
                        int sec   = width/15;
                        colModel.getColumn(0).setPreferredWidth(3*sec);
                        colModel.getColumn(1).setPreferredWidth(4*sec);
                        colModel.getColumn(2).setPreferredWidth(4*sec);
                        if ( !isCompare )
                            colModel.getColumn(3).setPreferredWidth(width-11*sec);
                        colModel.setColumnMargin(0);

                        // Set before revalidate/repaint so the repaint they cause does not size
                        // the columns again.
                        sizeDone[0] = true;
                        ((JScrollPane)tp.getParent()).revalidate();
                        ((JScrollPane)tp.getParent()).repaint();
                    }
                }
            }
        };
        add( sp );
    }

    /**
     * Get a string uniquely identifying this ItemViewer.
     * @return a string uniquely identifying this ItemViewer.
     */
   public String getID()
   {
       return "VCM_Detail";
   }

    /**
     * Get the singular display name of this object.
     * @return the singular display name of this object.
     */
   public String getTabDisplayName()
   {
       return Res.getString( Res.VCM_DETAILS_PROPERTY_COLUMN );
   }

    /**
     * Get the tool items that are appropriate for the current state
     * of this ItemViewer.
     * @return the tool items that are appropriate for the current
     *         state of this ItemViewer
     */
    public ToolItems getToolItems()
    {
        return null;
    }

    private void createTable( boolean isCompare )
    {
        m_model = new VCMItemDetailsTableModel( isCompare );
        m_swingmodel = new TableModelAdapter( m_model );
        m_table = new VCMItemDetailsTable( m_model );
        // The table is built on the raw model but displays through the Swing adapter that wraps
        // it.
        m_table.setModel( m_swingmodel );
        m_table.getTableHeader().setUpdateTableInRealTime(false);
        m_table.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
        m_table.setShowGrid( false );
        m_table.updateUI();
    }


    /**
     * Refresh the details table for the given ViewMember.
     * @param item ViewMember to show in the details table; anything
     * other than an Item clears the details table.
     */
   public synchronized void setItem( ViewMember item )
   {
       // Non-Item members are passed on as null, which clears the table.
       m_model.setItem( ( item instanceof Item ? (Item)item : null ) );
       // Actions are set up again after every model change.
       m_table.setupActions();
   }

   public synchronized void setDifference( ItemDifference diff )
   {
       m_model.setDifference( diff );
       m_table.setupActions();
   }

    /**
     * Set the properties that should be shown in the table.
     * Pass an empty array to clear the details table.
     * @param displayProps Property[] of properties to show in the table.
     */
   public synchronized void setProperties( Property[] displayProps )
   {
       m_model.setProperties( displayProps );
   }

    /**
     * Refresh the details table with current set of properties
     * for the current set of items.
     */
   public void refresh()
   {
       m_swingmodel.fireTableDataChanged();
   }

   /**
     * Set the item and properties to show in the table, then
     * refresh the table.
     * @param item ViewMember to show in the details table.
     * @param props Property[] of properties to show in the table.
     * @param refresh not used; the table is always refreshed.
     */
    public void setItem(ViewMember item, Property[] props,
                        boolean refresh)
    {
        setItem(item);
        setProperties(props);
        refresh();
    }

    public VCMItemDetailsTable getTable()
    {
        return m_table;
    }

    public boolean isTableEnabled()
    {
        return m_table.isEnabled();
    }

    /**
     * This panel is not focusable itself; focus questions go to its table.
     */
    public boolean isFocusedContainer()
    {
        if (getTable().isFocusedContainer()) {
            return true;
        }

        return false;
    }

    public boolean isFocusableContainer()
    {
        return false;
    }

    public void resetFocus( boolean over_ride_focus_state ) {
        if (getTable().isFocusedContainer()) {
            getTable().resetFocus( over_ride_focus_state);
        }
    }

    /**
     * Returns the table when it is focusable, otherwise whatever the table reports as focused, or
     * null when the table has no focus.
     */
    public FocusContainer focusedContainer()
    {
        if (getTable().isFocusedContainer()) {
            if (!getTable().isFocusableContainer()) {
                return getTable().focusedContainer();
            }

            return getTable();
        }

        return null;
    }
}
