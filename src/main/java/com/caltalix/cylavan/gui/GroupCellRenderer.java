package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.IGroupTableModel;
import com.borland.cylavan.gui.model.ITableColumn;
import com.borland.cylavan.gui.swing.IconCache;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class GroupCellRenderer extends JLabel implements TableCellRenderer, Serializable {
    // Static strings:
    private static final String EMPTY_STRING = ""; //$NON-NLS-1$
    private static final String GROUP_UNEXPAND_ICON_FILE = "images/group_unex.gif"; //$NON-NLS-1$
    private static final String GROUP_EXPAND_ICON_FILE = "images/group_ex.gif"; //$NON-NLS-1$
	private IGroupTableModel m_model;

    /**
     * How many (in pixels) each group row is indented
     */
    protected int m_indent = 0;

    private int m_groupColumn;
    
	public static final int CELL_BORDER_WIDTH = 6;
	protected Border m_emptyBorder = new EmptyBorder(new Insets( 0, CELL_BORDER_WIDTH, 0, CELL_BORDER_WIDTH ) );
	/**
     * For group headings, this is the with of everything to the left of where
     * our renderer is drawn.  This is used during repainting so that we can
     * clear our region of anything dropped on it.
     */
    protected int m_leftWidth;
	private Color		m_unselectedForeground;
	private Color		m_unselectedBackGround;
    
    /**
     * Static icons are shared by all instances and loaded by the first constructor. The indent
     * size equals the width of the expand icon.
     */
    static Icon m_openicon = null;
    static Icon m_closedicon = null;
    public static int GROUP_INDENT_SIZE = 0;
    
	public GroupCellRenderer(IGroupTableModel model)
    {
        if(m_openicon==null){
            m_openicon      = new ImageIcon( getClass().getResource( GROUP_EXPAND_ICON_FILE ) );
            m_closedicon    = new ImageIcon( getClass().getResource( GROUP_UNEXPAND_ICON_FILE ) );
            GROUP_INDENT_SIZE = m_openicon.getIconWidth();
        }
		m_model				= model;
		setOpaque(true);
	}

	/**
	 * These overrides record the colours as the unselected colours. Rendering uses the super
	 * setters, so selection colours never overwrite the stored values.
	 */
	public void setForeground( Color c )
    {
		super.setForeground( c );
		m_unselectedForeground = c;
	}
    
	public void setBackground( Color c )
    {
		super.setBackground( c );
		m_unselectedBackGround = c;
	}
    
	public void updateUI()
    {
		super.updateUI();
		// Resetting to null makes later rendering use the table's own colours.
		setForeground(null);
		setBackground(null);
	}

	/**
	 * Look for and fix the background color of the table. Return the component.
	 */
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column )
    {
        // If we're suspended, unless we have to, we shouldn't have much work to do:
        if ( table != null && table instanceof ItemListTable && ( (ItemListTable)table ).isSuspendPaint() )
        {
            // While painting is suspended, the renderer is returned with whatever content it last
            // held.
            return this;
        }
		Icon icon = null;
		String text = null;
        
        // One instance renders every cell, so the state for each cell is reset here.
        m_indent = 0;
        m_leftWidth = 0;
        m_groupColumn = -1;
        
		if ( value != null )
        {
			Object rowObject = m_model.getRowObject(row);   
			if ( m_model.isGroup(rowObject) )
            {
                m_groupColumn = column;
                // Collect the total width of all widgets before ours in the group row,
                // we may need this at 'clear time'.  
                m_leftWidth = 0;
                // Adds the widths of the view columns to the left of this one; for example,
                // columns of 100 and 80 give 180.
                TableColumnModel cm = table.getColumnModel();
                for( int i = 0; i < column; i++ )
                {
                    m_leftWidth += cm.getColumn(i).getWidth();
                }
                
                if ( column == 0 )
                {
    				if ( m_model.isExpanded(rowObject) )
                        icon = m_openicon;
    				else 
                        icon = m_closedicon;
                    text = value.toString();                
                }
                else
                {
                    // Show no icon, modify the indent so that we can clear our row.
                    // compensate for the 4 pixels that we add to that first indent.
                    m_leftWidth -= ( GROUP_INDENT_SIZE + 4 );
                    icon = null;
                    text = value.toString();
                }
			}
            else
            {
                // The view column is converted to its model index, so reordered columns still get
                // their own icon.
                ITableColumn cinfo = m_model.getTableColumn( table.convertColumnIndexToModel(column) );
				icon = IconCache.getIcon( cinfo.getIcon(rowObject) );
                text = value.toString();
                if ( column == 0 )
                    m_indent = GROUP_INDENT_SIZE;
            }
		}
		
		setBorder(m_emptyBorder);
		if (isSelected){
			super.setBackground( table.getSelectionBackground() );
			super.setForeground( table.getSelectionForeground() );
		}else{
			super.setForeground(m_unselectedForeground != null ? m_unselectedForeground : table.getForeground());
            // Unselected group cells always get a light gray background, ignoring any stored
            // colour.
            if(m_groupColumn>=0){
                super.setBackground(Color.lightGray);
            }
            else{
                super.setBackground(m_unselectedBackGround != null ? m_unselectedBackGround : table.getBackground());
            }
		}

		setIcon( icon );
		setText( text == null ? EMPTY_STRING : text );
		return this;
	}

    public void paint( Graphics g )
    {
        // For group cells after the first column the indent is negative, for example -160, so the
        // painting is shifted left across the row. The full bounds are filled with the background
        // first.
        int indent = ( m_indent - m_leftWidth );
        if( indent != 0 )
        {
            g.setColor( getBackground() );
            Rectangle r = getBounds();
            g.fillRect(0, 0, r.width, r.height);
            g.translate( indent, 0 );
        }
        
        if( m_groupColumn >= 0 ){
            Rectangle compbounds=getBounds();
            // Group cells are widened to 1500 pixels before painting so their text is not clipped
            // at the column edge.
            this.setBounds(compbounds.x,compbounds.y,1500,compbounds.height);
            super.paint( g );
        }else{
            super.paint( g );
        }
            
        if( indent != 0 )
        {
            // Undoes the translation so the graphics context is returned unshifted.
            g.translate( 0-indent, 0 );
        }
    }
}
