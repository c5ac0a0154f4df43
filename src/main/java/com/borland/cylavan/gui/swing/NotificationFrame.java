/*
 * Shows notification items in a table inside a frame whose View menu can clear the list, refresh
 * it or open the selected item. An anonymous table model reads rows, columns and cell text from
 * the current NotificationModel, and each public method that changes that model then fires a table
 * event so the table redraws. Double-click, Enter and the Properties menu item all open the
 * selected item in an editor and then drop it from the list.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.ITableColumn;
import com.borland.cylavan.gui.model.ItemEditorManager;
import com.borland.cylavan.gui.model.NotificationItemsContext;
import com.borland.cylavan.gui.model.NotificationModel;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.borland.cylavan.gui.view.ApplicationIcon;
import com.caltalix.cylavan.gui.Images;
import com.caltalix.cylavan.gui.utility.StTable;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Item;
import com.borland.cylavan.impl.util.GUID;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

// This frame contains the table that displays the notification items.
public class NotificationFrame extends JFrame
{
    private static final long serialVersionUID = 1L;
    static private final String EMPTY_STRING = "";

    private JTable m_table;
    private AbstractTableModel m_tableModel;
    private JMenuItem m_clear;
    private JMenuItem m_refresh;
    private JMenuItem m_prop;
    /**
     * Source of every row and column; the table model falls back to zero rows and empty text while
     * this is null.
     */
    private NotificationModel m_model = null;

    /** Creates a new instance of NotificationFrame */
    public NotificationFrame()
    {
        if( !RuntimeEnvironment.isMac() )
        {
            // Enables input-method composition on every platform except Mac.
            getInputContext().setCompositionEnabled( true );
        }
        ImageIcon applicationIcon = Images.getIcon( ApplicationIcon.getIcon().getName() );
        setIconImage( applicationIcon.getImage() );

        // Menus are built before init so that m_prop already exists when the table's selection
        // listener runs.
        setJMenuBar( createMenus() );

        init();

        // Must come after init, because setNotificationModel fires events on the table model that
        // init creates.
        setNotificationModel( new NotificationModel() );
    }

    public void setNotificationModel( NotificationModel model )
    {
        m_model = model;
        setTitle( m_model.getDisplayTitle() );
        m_tableModel.fireTableDataChanged();
        // The structure change is fired as well because a new model may have other columns; the
        // table then rebuilds its columns from getColumnCount and getColumnName.
        m_tableModel.fireTableStructureChanged();
    }

    public NotificationModel getNotificationModel()
    {
        return m_model;
    }

    public void setNotificationItemsContext( NotificationItemsContext context )
    {
        // Only the rows change here, so a data-changed event is enough and the columns stay as
        // they are.
        m_model.setNotificationItemsContext( context );
        m_tableModel.fireTableDataChanged();
    }

    public void setComponentGUID( GUID guid )
    {
        m_model.setComponentGUID( guid );
        setTitle( m_model.getDisplayTitle() );
        m_tableModel.fireTableDataChanged();
    }

    private void init()
    {
        m_tableModel = new AbstractTableModel()
        {
            private static final long serialVersionUID = 1L;
            
            public int getRowCount()
            {
                return m_model != null ? m_model.getRowCount() : 0;
            }

            public int getColumnCount()
            {
                return m_model != null ? m_model.getColumnCount() : 0;
            }

            public Object getValueAt( int rowIndex, int columnIndex )
            {
                if( m_model != null )
                {
                    Object rowObj = m_model.getRowObject( rowIndex );
                    ITableColumn column = m_model.getTableColumn( columnIndex );
                    // An unknown column, or no model, is shown as an empty string.
                    if( column != null )
                    {
                        return column.getDisplayValue( rowObj );
                    }
                    
                }
                return EMPTY_STRING;
            }

            public String getColumnName( int column )
            {
                if( m_model != null )
                {
                    ITableColumn tableColumn = m_model.getTableColumn( column );
                    if( tableColumn != null )
                    {
                        return tableColumn.getColumnDisplayName();
                    }
                }
                return EMPTY_STRING;
            }
        };
        m_table = new StTable( m_tableModel );

        // dynamically enable/disable the Properties menu item
        m_table.getSelectionModel().addListSelectionListener( new ListSelectionListener()
        {
            public void valueChanged( ListSelectionEvent e )
            {
                // Properties is enabled only while a row is selected; getSelectedRow returns -1
                // when none is.
                m_prop.setEnabled( m_table.getSelectedRow() >= 0 );
            }
        } );


        m_table.addMouseListener( new MouseAdapter()
        {
            public void mouseClicked( MouseEvent mouseEvent )
            {
                if( UIUtil.isDoubleClick( mouseEvent ) )
                {
                    showProperties();
                }
            }
        } );

        m_table.addKeyListener( new KeyAdapter()
        {
            public void keyPressed( KeyEvent keyEvent )
            {
                if( keyEvent.getKeyCode() == KeyEvent.VK_ENTER )
                {
                    showProperties();
                    // The event is consumed so the table does not also act on the Enter key.
                    keyEvent.consume();
                }
            }
        } );

        JScrollPane scrollPane = new JScrollPane( m_table );
        // The viewport takes the table's background so the area below the last row matches the
        // rows.
        scrollPane.getViewport().setBackground( m_table.getBackground() );

        getContentPane().setLayout( new BorderLayout() );
        getContentPane().add( scrollPane, BorderLayout.CENTER );

        pack();
    }

    private JMenuBar createMenus()
    {
        JMenuBar menuBar = new JMenuBar();

        JMenu viewMenu = ButtonFactory.createMenu( Res.getActionInfo( Res.NOTIFICATION_FRAME_VIEW_MENU_ACTION ), null );
        {
            m_clear = ButtonFactory.createMenuItem( Res.getActionInfo( Res.NOTIFICATION_FRAME_CLEAR_ALL_MENU_ACTION ),
                    null, null );
            m_clear.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent ae )
                {
                    m_model.removeAllItems();
                }
            } );
            viewMenu.add( m_clear );
        }
        {
            m_refresh = ButtonFactory.createMenuItem( Res.getActionInfo( Res.NOTIFICATION_FRAME_REFRESH_MENU_ACTION ), null,
                    null );
            m_refresh.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent ae )
                {
                    refresh( true );
                }
            } );
            viewMenu.add( m_refresh );
        }
        {
            m_prop = ButtonFactory.createMenuItem( Res.getActionInfo( Res.NOTIFICATION_FRAME_PROPERTIES_MENU_ACTION ), null,
                    null );
            m_prop.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent ae )
                {
                    showProperties();
                }
            } );
            viewMenu.add( m_prop );
            // Starts disabled because no row is selected yet; the selection listener turns it on.
            m_prop.setEnabled( false );
        }
        menuBar.add( viewMenu );
        return menuBar;
    }

    /**
     * Does nothing when no row is selected or the row has no item. Otherwise it opens the editor
     * and then removes the item, so each opened notification leaves the list.
     */
    private void showProperties()
    {
        int row = m_table.getSelectedRow();
        if( row >= 0 )
        {
            Item item = m_model.getItemAt( row );
            if( item != null)
            {
                ItemEditorManager.editItem( this, item );
                m_model.removeItem( item );
                // The enabled state and the table are updated only while rows remain after the
                // removal.
                if( m_model.getRowCount() > 0 )
                {
                    m_prop.setEnabled( m_table.getSelectedRow() >= 0 );
                    m_tableModel.fireTableDataChanged();
                }
            }
        }
    }

    /**
     * Passes queryView on to the model's refresh and then redraws every row.
     */
    public void refresh( boolean queryView )
    {
        m_model.refresh( queryView );
        m_tableModel.fireTableDataChanged();
    }
}
