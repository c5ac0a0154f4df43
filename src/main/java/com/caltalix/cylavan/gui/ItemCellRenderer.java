/*
 * Renders item-table cells as a single reused label: group rows get an expand or collapse icon, an
 * item count and a gray background, while item rows take their icon, bold state and alignment from
 * the model's column info. getTableCellRendererComponent stores the indent, the summed width of
 * the columns to the left, the icon-frame state and the colors in fields that paint reads
 * afterwards, so paint depends on the latest render call. The icons and GROUP_INDENT_SIZE are
 * static and loaded by the first instance. setForeground and setBackground record the colors used
 * for unselected cells, and updateUI clears them so the table's colors apply.
 */
package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.GroupNode;
import com.borland.cylavan.gui.model.HAlign;
import com.borland.cylavan.gui.model.ITableColumn;
import com.borland.cylavan.gui.model.PropertyColumn;
import com.borland.cylavan.gui.swing.IconCache;
import com.borland.cylavan.gui.vcm.VCMItemListTable;
import com.borland.cylavan.gui.vcm.VCMItemTableTooltip;
import com.cylavan.ViewMember;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * 
 * ItemCellRenderer
 */
public class ItemCellRenderer extends JLabel implements TableCellRenderer, Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Look-and-feel key looked up through UIManager for the folder icon.
	 */
	private static final String TREE_CLOSEDICON_PROPERTY = "Tree.closedIcon"; //$NON-NLS-1$
	/**
	 * Image paths are resolved relative to this class by getResource, and the expand image's width
	 * becomes GROUP_INDENT_SIZE.
	 */
	private static final String GROUP_UNEXPAND_ICON_FILE = "images/group_unex.gif"; //$NON-NLS-1$
	private static final String GROUP_EXPAND_ICON_FILE = "images/group_ex.gif"; //$NON-NLS-1$
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$
	//
	private Font m_plainFont = null;
	/**
	 * Both fonts are derived once by cacheFonts from the label's initial font, and each cell picks
	 * one of them.
	 */
	private Font m_boldFont = null;
	protected ItemListTableModel m_model = null;
	/**
	 * Pixels by which paint shifts the content, reset on every render call to GROUP_INDENT_SIZE
	 * times a depth.
	 */
	protected int m_indent = 0;
	/**
	 * Sum of the widths of the view columns to the left of a group cell, which paint subtracts
	 * from m_indent.
	 */
	protected int m_leftWidth = 0;
	/**
	 * When true, paint widens the label and skips the icon frame.
	 */
	private boolean m_isGroupLine = false;
	//
	protected Border m_emptyBorder = new EmptyBorder(new Insets(0, 10, 0, 10));
	/**
	 * Color of the one-pixel line borders below.
	 */
	protected Color m_insetColor = Color.lightGray;
	protected int m_insetWidth = 1;
	/**
	 * These three borders are returned by getBorderForColumn, while the render method installs
	 * m_emptyBorder.
	 */
	protected Border m_leftborder = new LineBorder(m_insetColor);
	protected Border m_middleborder = new LineBorder(m_insetColor);
	protected Border m_rightborder = new LineBorder(m_insetColor);
	//
	static Icon m_openicon = null;
	static Icon m_closedicon = null;
	static Icon m_folderIcon = null;
	/**
	 * One indent step in pixels per depth level, equal to the expand icon's width.
	 */
	public static int GROUP_INDENT_SIZE = 0;
	//
	private Color m_unselectedForeground;
	/**
	 * Null means the unselected cells use the table's own colors.
	 */
	private Color m_unselectedBackGround;
	//
	boolean iconRectShown;
	/**
	 * Together with iconRectShown, this is set on each render from VCMItemListTable, and paint
	 * draws a raised or lowered 3D frame around the icon with it.
	 */
	boolean iconRectUp;
	
	// External members
	/**
	 * Constructor
	 */
	public ItemCellRenderer(ItemListTableModel model)
	{
		// The shared icons are loaded lazily by the first instance.
		if (m_openicon == null){
			// Because of the static null check, only the first constructed instance loads the
			// shared icons.
			m_openicon = new ImageIcon(getClass().getResource(GROUP_EXPAND_ICON_FILE));
			m_closedicon = new ImageIcon(getClass().getResource(GROUP_UNEXPAND_ICON_FILE));
			m_folderIcon = UIManager.getIcon(TREE_CLOSEDICON_PROPERTY);
			GROUP_INDENT_SIZE = m_openicon.getIconWidth();
		}
		// Must run before any per-cell setFont, while the label still has its look-and-feel font.
		cacheFonts();
		m_model = model;
		// Opaque, so the selection and group backgrounds are actually painted.
		setOpaque(true);
	}
    
    /**
     * Sets the foreground and remembers it as the unselected foreground.
     * @see javax.swing.JComponent#setForeground(java.awt.Color)
     */
    public void setForeground(Color c){
        super.setForeground(c);
        // Recorded so that unselected cells can restore it after the selection colors have gone
        // through super.setForeground.
        m_unselectedForeground = c;
    }

    /**
     * Sets the background and remembers it as the unselected background.
     * @see javax.swing.JComponent#setBackground(java.awt.Color)
     */
    public void setBackground(Color c){
        super.setBackground(c);
        m_unselectedBackGround = c;
    }
    
    /**
     * @see javax.swing.JComponent#updateUI()
     */
    public void updateUI(){
        super.updateUI();
        // Fall back to the table's colors after a L&F change
        setForeground(null);
        setBackground(null);
    }
    
	/**
	 * Called by the JTable to render a cell...
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
		int column)
	{
        boolean isItemListTable = ((table != null) && (table instanceof ItemListTable));
        // Performance!
        if ((table != null) && (table instanceof ItemListTable) && ((ItemListTable)table).isSuspendPaint()){
            // Performance: Just return the cell without setting bounds, setText(), 
            // setFont(), etc.
            return this;            
        }
        //
		// Figure out what we are rendering...
		Icon icon = null;
		GroupNode group = null;
		String text = null;
		boolean bold = false;
		//
		m_indent = 0;
		// Reset on every call because the same label serves all cells and paint reads these
		// fields.
		m_leftWidth = 0;
		m_isGroupLine = false;
		//
		int align = JLabel.LEFT;
		// A null value gives an empty cell with no icon and left alignment.
		if (value != null)
		{
			if (value instanceof GroupNode){
			    
				// Rendering a group node, adjust left and indent
				// by the position of the node in the tree.
				m_isGroupLine = true;
				// Total width of the columns left of this one.
                m_leftWidth = 0;
				// For example, view columns 100 and 80 wide before column 2 give m_leftWidth 180.
				TableColumnModel cm = table.getColumnModel();
				for (int i = 0 ; i<column; i++){
				    m_leftWidth = m_leftWidth + cm.getColumn(i).getWidth();
				}

				// Populate the cell
				group = (GroupNode) value;
				if (column == 0){
					// With an indent size of 16 and a depth of 2, column 0 is indented 32 pixels.
					m_indent = GROUP_INDENT_SIZE * group.depth();
					if (group.isExpanded()){
						icon = m_openicon;
					}
					else{
						icon = m_closedicon;
					}
				}
				else{
					// With an indent size of 16 and a depth of 1 this gives 36, and paint shifts
					// by 36 - 180 = -144, so the text lands 36 pixels from the table's left edge.
					m_indent = GROUP_INDENT_SIZE * (group.depth()+1) + 4;
					icon = null;
				}
				//
				String suffix = EMPTY_STRING;
				// Exactly one leaf uses the single-item text, and any other count, zero included,
				// is formatted into the multiple-items text.
				int cnt = group.numLeaves();
				if (cnt == 1){
					suffix = Res.getString(Res.ITEM_CELL_RENDERER_SINGLE_ITEM);
				}
				else{
					suffix = Res.formatKey(Res.ITEM_CELL_RENDERER_MULTIPLE_ITEMS, new Object[] { new Integer(cnt) });
				}
				text = group.getText();
				text = Res.formatKey(Res.ITEM_CELL_RENDERER_GROUP_DISPLAY, new Object[] { text, suffix });
			}
			else{
				// Rendering an item, get the information from
				// the table's column info model
				ITableColumn[] cols = m_model.getColumnInfo();
				// The bound check uses the view index, whereas the lookup below converts it to the
				// model index.
				if (column >= cols.length){
					return null;
				}
				ITableColumn cinfo = m_model.getColumnInfo()[table.convertColumnIndexToModel(column)];
				// The row doubles as the model's item index, and a null item leaves the text plain
				// and without an icon.
				ViewMember src = m_model.getItemAt(row);
				if (src != null){
					bold = cinfo.isBold(src);
				}
				align = convertAlign(cinfo.getHorizontalAlignment());
				
                boolean iconDisabled = false;
                ItemListTableModel model = null;
                if (isItemListTable){
                    ItemListTable itemListTable = (ItemListTable)table;
                    model = (ItemListTableModel)itemListTable.getModel();
                    iconDisabled = model.isIconDisabled(column);
                }
                    
                
				// Get the icon...
				if (src != null){
				    // Any Throwable raised while resolving the icon just leaves the cell without
				    // one.
				    try{
                        if (iconDisabled){
                            icon = null;
                        }
                        else{
                            icon = IconCache.getIcon(cinfo.getIcon(src));
                        }                        
				    }
				    catch(Throwable t){
                        icon = null;
                    }
				}
				// Figure out the indent level - only leftmost
				// table column gets indented, only indent for
				// remaining groups, not total number of groups.
				int indentCount = 0;
				if (column == 0){
					// Replaces the column's alignment so that indented text stays left-aligned.
					align = JLabel.LEFT;
					indentCount = GroupNode.rowDepth(m_model.getGroups(), row);
				}
				// The text is the value's toString, which tooltip tables may replace below.
				text = value.toString();
    								
				// Tooltip tables supply their own indent level and cell text.
				if (table instanceof VCMItemTableTooltip.TooltipTable){
				    VCMItemTableTooltip.TooltipTable tooltipTable = (VCMItemTableTooltip.TooltipTable)table;
				    if (column == 0){
				        indentCount = tooltipTable.getIndentLevel();
				    }
				    if (cinfo instanceof PropertyColumn){
			            text = tooltipTable.getCellText(text, row, (PropertyColumn)cinfo);
				    }
				    // No column icons in tooltip tables
				    icon = null;
				}				
				m_indent = GROUP_INDENT_SIZE * indentCount;
			}
		}
		else{
			text = EMPTY_STRING;
			icon = null;
		}
		//
		setBorder(m_emptyBorder);
		setHorizontalAlignment(align);
		//
		if (isSelected){
			// The super setters apply the selection colors without overwriting the recorded
			// unselected colors.
			super.setBackground(table.getSelectionBackground());
			super.setForeground(table.getSelectionForeground());
		}
		else{
			super.setForeground(m_unselectedForeground != null ? m_unselectedForeground : table.getForeground());
			if (group == null){
				super.setBackground(m_unselectedBackGround != null ? m_unselectedBackGround : table.getBackground());
			}
			else{
				// Unselected group rows always get a light gray background.
				super.setBackground(Color.lightGray);
			}
		}
		setFont(getFont(table, bold));
		setIcon(icon);
	    if (icon != null & table instanceof VCMItemListTable){
	        VCMItemListTable itemTable = (VCMItemListTable)table;
	        // The frame shows only on the table's current in-button cell, and only when an icon is
	        // set.
	        iconRectShown = row == itemTable.getInButtonRow() && column == itemTable.getInButtonColumn();
	        iconRectUp = itemTable.getInButtonUp();
	    }
	    else{
	        iconRectShown = false;
	    }
		setText(text == null ? EMPTY_STRING : text);
		//
		return this;
	}
	
	/**
	 * Column 0 gets the left border, column max the right one and all others the middle one; when
	 * max is 0, the left border wins.
	 */
	protected Border getBorderForColumn(int column, int max){
		if (column == 0){
			return m_leftborder;
		}
		else if (column == max){
			return m_rightborder;
		}
		else{
			return m_middleborder;
		}
	}

	/**
	 * 
	 * @see javax.swing.JComponent#paint(java.awt.Graphics)
	 */
	public void paint(Graphics g){
		// Negative for group cells to the right of column 0, which pulls the content back toward
		// the table's left edge.
		int indent = m_indent - m_leftWidth;
		//
		if (indent != 0){
			// Fills the whole cell before shifting, so the strip the shifted label no longer
			// covers still shows the background.
			g.setColor(getBackground());
			Rectangle r = getBounds();
			g.fillRect(0, 0, r.width, r.height);
			g.translate(indent, 0);
		}
		if (m_isGroupLine){
            // Widen group lines so the text spans across the columns.
            Rectangle compbounds = this.getBounds();
            // A width of 1500 pixels lets the group text run past the label's own column.
            this.setBounds(compbounds.x, compbounds.y, 1500, compbounds.height);
			super.paint(g);
		}
		else{
			super.paint(g);
			if (iconRectShown){
				Rectangle r = getIconRect();
				if (r != null){
					((Graphics2D)g).draw3DRect(r.x, r.y, r.width, r.height, iconRectUp);
				}
			}
		}
		//
		if (indent != 0){
			// Undoes the translation so the Graphics is handed back unchanged.
			g.translate(0 - indent, 0);
		}
	}
	
	/**
	 * Get the rectangle for the icon...
	 */
	public Rectangle getIconRect(){
		Icon icon = getIcon();
		if (icon != null)
		{
			// x and y come from the label's text-position settings, and the frame is one pixel
			// wider than the icon and one pixel shorter than the label.
			int x = getHorizontalTextPosition() - 2;
			int y = getVerticalTextPosition();
			Rectangle r = getBounds();
			int width = icon.getIconWidth() + 1;
			return new Rectangle(x,y, width, r.height-1);
		}
		return null;
	}
	
	private Font getFont(JTable table, boolean bold){
		// The table argument is not consulted.
		return bold ? m_boldFont : m_plainFont;
	}

	private void cacheFonts(){
		Font src = getFont();
		m_plainFont = src.deriveFont(Font.PLAIN);
		m_boldFont = src.deriveFont(Font.BOLD);		
	}
	
	/**
	 * Maps a column alignment to a label alignment; null and trailing align right.
	 */
	public static int convertAlign(HAlign a){
		// Every other non-null value maps to LEFT, so this never yields centering.
		return (a != null && a != HAlign.TRAILING) ? JLabel.LEFT : JLabel.RIGHT;
	}
	
}
