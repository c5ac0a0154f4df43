/*
 * A Swing panel that lists the changes and change packages tied to one item in a sortable,
 * optionally grouped table, and feeds the selection to popup-menu actions and compare or view
 * tools. The constructor builds the table and model adapter first, then the optional header of
 * checkboxes and radio buttons, then wires their listeners, the popup and the focus colouring, in
 * that order. setItem or setChangePackage push data into ChangesTableModel, and setChangePackages
 * fires a full table refresh and re-enables the popup items. Column widths are saved through the
 * model in a font-relative unit whenever the user drags a header edge or sorts. getToolItems turns
 * the first selected change into a list of revisions.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.CPDetailsContext;
import com.borland.cylavan.gui.model.ChangesTableModel;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ExtraPersonalOptions;
import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.IChangeContainer;
import com.borland.cylavan.gui.model.ItemViewer;
import com.borland.cylavan.gui.model.ToolItems;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.model.action.DefaultMenus;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.JavaMenuBuilder;
import com.borland.cylavan.gui.swing.OpMenuItem;
import com.borland.cylavan.gui.swing.SortHeaderRenderer;
import com.borland.cylavan.gui.swing.TableModelAdapter;
import com.borland.cylavan.gui.view.ChangePackageIcons;
import com.borland.cylavan.gui.view.IconInfo;
import com.caltalix.cylavan.gui.GroupCellRenderer;
import com.caltalix.cylavan.gui.utility.StTable;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Change;
import com.cylavan.ChangePackage;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.TimeSpan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ChangeViewerComponent extends JPanel implements CPDetailsContext.DetailsPanel,ItemViewer,IChangeContainer,FocusContainer
{
    /**
     * Constant serial version; the panel is Serializable through JPanel.
     */
    private static final long serialVersionUID = 0l;//Satisfy Serializable

    //member vars
    private ErrorHandler               m_handler;
    /**
     * Swing adapter over m_model; every model change has to be announced through it
     * (fireTableDataChanged or a TableModelEvent) or the table keeps showing stale rows.
     */
    private TableModelAdapter          m_swingmodel;
    private ChangesTableModel          m_model;
    private StTable                    m_table;
    /**
     * Package-private item currently shown; null means no item, and refresh passes it to the model
     * as is.
     */
    Item                               m_item;
    private JPopupMenu                 m_popup;
    /**
     * Tracks keyboard focus of the table, set by the focus listener and read by isFocusedContainer
     * and resetFocus.
     */
    private boolean                    m_hasFocus = false;
    /**
     * Selection colour the table had at construction, restored each time the table regains focus.
     */
    private Color                      m_default = null;
    /**
     * Set while the mouse drags on the table header and cleared on release, so only a drag, not a
     * plain click, saves column widths from the release handler.
     */
    private boolean                    m_headerIsDragging = false;

    /**
     * This checkbox and the three buttons below exist only when the panel is built with grouping;
     * otherwise they stay null, and createActions and the isXxxSelected queries check for that.
     */
    private JCheckBox                  m_showChangePackages;

    private JCheckBox                  m_latestRevisionsOnly;

    /**
     * Client options store used to remember which radio button was chosen; it stays null if
     * CylaVanClientOptions.getDefault throws, and every use checks for null.
     */
    CylaVanClientOptions m_stco = null;
    // Workspace::ChangesPaneSelectedRadioButton
    private static final String SELECTED_RADIO_BUTTON = "Workspace::ChangesPaneSelectedRadioButton";
    /**
     * Both radio buttons share one ButtonGroup, so exactly one is selected once the header is
     * built; the choice decides whether a change's source or target item is used.
     */
    JRadioButton m_showChangesForItemAsSource;
    JRadioButton m_showChangesForItemAsTarget;
    JScrollPane  m_scrollPane;

    /**
     *
     * @param showGrouping
     */
    public ChangeViewerComponent( boolean showGrouping )
    {
        // The order below matters: createTable loads m_stco before createHeaderPanel reads it, the
        // header must exist before createActions adds listeners to its buttons, and the popup must
        // exist before fixEnablement refreshes it.
        super();

        m_handler = new ErrorHandlerImpl(this);

        m_model = new ChangesTableModel(showGrouping,false);

        this.createTable();

        this.setLayout(new BorderLayout());
        m_scrollPane = new JScrollPane(m_table);
        // Painting the viewport with the table colour keeps the empty area below the last row from
        // showing a different background.
        m_scrollPane.getViewport().setBackground(m_table.getBackground());
        this.add( m_scrollPane, BorderLayout.CENTER);
        if( showGrouping )
        {
            // The header is only added in grouping mode, so in the other mode the panel behaves as
            // if the target radio button were selected and change packages were shown.
            final JPanel headerPanel = this.createHeaderPanel();//TODO depending on the context, may want to create this
            this.add( headerPanel, BorderLayout.NORTH);
        }

        this.createActions();

        this.setupPopup();

        this.fixEnablement();

        // Slight amount of code to help paint the selected row selection
        // color a bit nicer when focus is elsewhere
        m_default = m_table.getSelectionBackground();
        // Swaps the selection colour so selected rows look dimmer, in the shared non-focused
        // colour, while another component has focus.
        m_table.addFocusListener( new FocusAdapter()
        {
            public void focusGained( FocusEvent e )
            {
                m_hasFocus = true;
                m_table.setSelectionBackground(m_default);
            }

            public void focusLost( FocusEvent e )
            {
                m_hasFocus = false;
                m_table.setSelectionBackground( FocusContainer.DEFAULT_NON_FOCUSED_COLOR);
            }
        });

        // Save the column widths after dragging the vertical edge of the column header.
        m_table.getTableHeader().addMouseMotionListener( new MouseMotionAdapter()
        {
            public void mouseDragged( MouseEvent event )
            {
                m_headerIsDragging = true;
            };
        });
        // The flag is cleared in finally, so an exception while saving widths cannot leave the
        // panel thinking a drag is still in progress.
        m_table.getTableHeader().addMouseListener( new MouseAdapter()
        {
           public void mouseClicked( MouseEvent event) {}
           public void mouseReleased( MouseEvent event )
           {
               try
               {
                   if( m_headerIsDragging )
                       updateColumnInfo();
               }
               finally
               {
                   m_headerIsDragging = false;
               }
           }
        });

    } // ctor


    /**
     * Builds the context menu through JavaMenuBuilder and fills it with the standard change menu;
     * the table is set as invoker so menu actions relate to the table.
     */
    private void setupPopup()
    {
        JavaMenuBuilder builder = new JavaMenuBuilder(this, m_handler);

        m_popup = builder.startPopupMenu(this);
        m_popup.setInvoker(m_table);

        DefaultMenus.buildChangeMenu(builder);
    }

    /**
     * Stores current widths in view order: each visible column is mapped back to its model column,
     * its pixel width is converted to a font-relative unit, and the reordered array is saved
     * through the model. With a 12-point font a 150 pixel column is stored as 150*8/12 = 100;
     * integer division drops any remainder.
     */
    private void updateColumnInfo()
    {
        ChangesTableModel.ChangeColumn[] showing = m_model.getColumns();
        TableColumnModel model     = m_table.getColumnModel();
        ChangesTableModel.ChangeColumn[] res = new ChangesTableModel.ChangeColumn[model.getColumnCount()];

        int fontSize = m_table.getFont().getSize();

        for(int i=0;i<model.getColumnCount();i++)
        {
            int index = m_table.convertColumnIndexToModel(i);
            // Width is scaled by 8/fontSize so saved widths follow the font size; configureColumns
            // applies the inverse.
            int colwidth = ((model.getColumn(i).getWidth() * 8)/fontSize );
            showing[index].setWidth(colwidth);
            res[i] = showing[index];
        }

        m_model.saveColumnState(res);
    }

    /**
     * Applies saved widths to the freshly built table, converting back from font-relative units to
     * pixels with width*fontSize/8, so a stored 100 at 12 points becomes 150 pixels. Columns with
     * a stored width of 0 or less keep the default width. Column i of the column model is paired
     * with column i of the model array, which matches the order the table creates its columns in.
     */
    private void configureColumns()
    {
        ChangesTableModel.ChangeColumn[] cols = m_model.getColumns();
        TableColumnModel colModel = m_table.getColumnModel();
        if(colModel.getColumnCount() > 0)
        {
            int fsize = this.getFont().getSize();
            int len = colModel.getColumnCount();
            for(int i=0;i<len;i++)
            {
                TableColumn col = colModel.getColumn(i);
                int width = cols[i].getWidth();
                if( width > 0)
                {
                    int neww = width*fsize/8;
                    col.setPreferredWidth(neww);
                    col.setWidth( neww );
                }
            }
        }
    }

    /**
     *
     * @see com.caltalix.cylavan.gui.IManageable#onComponentSetCurrent()
     */
    public void onComponentSetCurrent()
    {
        ;
    }

    /**
     *
     * @see com.caltalix.cylavan.gui.IManageable#getID()
     */
    public String getID()
    {
        return "Changes";
    }

    /**
     *
     * @see com.caltalix.cylavan.gui.IManageable#getTitle()
     */
    public String getTitle()
    {
        return Res.getString(Res.CHANGE_TITLE);
    }

    public IconInfo getToolbarIcon()
    {
        return ChangePackageIcons.getChangesIcon();
    }

    /**
     *
     * @see com.caltalix.cylavan.gui.IManageable#getActionInfo()
     */
    @Override
    public ActionInfo getActionInfo()
    {
        return Res.getActionInfo(Res.CHANGE_VIEWER_ACTION);
    }

    public String canFrameClose()
    {
        return null;
    }

    public void saveUserSettings()
    {
        ;
    }

    /**
     *
     * @see com.caltalix.cylavan.gui.view.ChangesPane#getChangePackage()
     */
    public ChangePackage getChangePackage()
    {
        final ChangePackage[] cps = m_model.getChangePackages();
        return cps.length > 0 ? cps[0] : null;
    }//fn

    /**
     *
     * @see com.caltalix.cylavan.gui.view.ChangesPane#setChangePackage(com.cylavan.ChangePackage)
     * @see com.caltalix.cylavan.gui.model.CPDetailsContext.DetailsPanel#setItem(ViewMember)
     */
    public void setChangePackage(final ChangePackage changePackage,final Property[] props,final boolean realize)
    {
        // Compares by reference, so passing the package already shown does nothing; props and
        // realize are not used here.
        if( changePackage != getChangePackage() )
        {
            // A null package clears the table by passing an empty array rather than null.
            setChangePackages( changePackage != null ? new ChangePackage[] { changePackage } : new ChangePackage[0]);
        }
    }

    /**
     * Central update path: the model gets the new packages, the adapter tells the table every row
     * may have changed, and popup enablement is recomputed for the new rows.
     */
    private void setChangePackages( final ChangePackage[] cps )
    {
        m_model.setChangePackages(cps);
        this.m_swingmodel.fireTableDataChanged();
        this.fixEnablement();
    }


    /**
     * @see com.borland.cylavan.gui.model.ItemViewer#getCurrentItemViewer()
     */
    public ItemViewer getCurrentItemViewer()
    {
        return this;
    }


    /**
     *
     * @see com.borland.cylavan.gui.model.actionComponent#getAllItemViewers()
     */
    public ItemViewer[] getAllItemViewers()
    {
        return new ItemViewer[] { this };
    }


    public void addSelectionListener( final ListSelectionListener listener )
    {
        m_table.getSelectionModel().addListSelectionListener(listener);
    }

    public boolean isSelectionAdjusting()
    {
        return m_table.getSelectionModel().getValueIsAdjusting();
    }

    private void createTable()
    {
        try
        {
            // Options are loaded here, before the header panel is built, so the remembered radio
            // button choice can be restored.
            m_stco = CylaVanClientOptions.getDefault();
            m_stco.reloadIfNeeded();
        }
        catch(IOException e1)
        {
        }
        m_swingmodel = new TableModelAdapter(m_model);
        m_table = new StTable(m_swingmodel);
        // Registering the group renderer for Object makes it the renderer for every column whose
        // class is not more specific.
        m_table.setDefaultRenderer(new Object().getClass(), new GroupCellRenderer(m_model));
        // Columns are not repainted live while being dragged in the header; AUTO_RESIZE_OFF keeps
        // the saved widths from being squeezed to fit the viewport.
        m_table.getTableHeader().setUpdateTableInRealTime(false);
        m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        m_table.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_table.setShowGrid(false);
        m_table.setShowVerticalLines(false);
        m_table.setShowHorizontalLines(false);
        m_table.setIntercellSpacing(new Dimension(0,0));

        this.configureColumns();

        // Mouse handling covers three jobs: toggling a group's expander in column 0, opening the
        // popup, and running the first popup action on double click.
        m_table.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                final Point p = e.getPoint();
                final int row = m_table.rowAtPoint(p);
                final int col = m_table.columnAtPoint(p);
                final Rectangle rect = m_table.getCellRect( row, col, false );

                // Only a press in the expander area of a group row toggles it: x is measured from
                // the cell's left edge, and the hot zone runs from left+2 up to right-2, leaving a
                // two pixel margin on each side of the indent.
                if( col == 0) // Determine if they clicked on the expand collapse button.
                {
                    final Object rowObject = m_model.getRowObject(row);
                    if( m_model.isGroup(rowObject) )
                    {
                        final int x = p.x - rect.x;
                        final int left  = 6; // (1+5) white pixel and five pixels indent per level 0
                        final int right = left+GroupCellRenderer.GROUP_INDENT_SIZE;
                        if( x >= left+2 && x < right-2 )
                        {
                            toggleGroup( rowObject, row );
                        }
                    }
                }
                // The popup trigger is checked on both press and release because platforms differ
                // in which of those events reports it; right-clicking an unselected row first
                // selects only that row so the menu acts on what was clicked.
                if (e.isPopupTrigger() && m_popup != null)
                {
                    if (row != -1 && !m_table.isRowSelected(row))
                    {
                        m_table.setRowSelectionInterval(row, row );
                    } // if
                    showPopup(e.getComponent(), e.getX(), e.getY());
                }
            }

            public void mouseReleased(MouseEvent e)
            {
                if (e.isPopupTrigger() && m_popup != null)
                {
                    final int row = m_table.rowAtPoint(e.getPoint());
                    if (row != -1 && !m_table.isRowSelected(row))
                    {
                        m_table.setRowSelectionInterval(row, row );
                    } // if
                    showPopup(e.getComponent(), e.getX(), e.getY());
                } // if
            } // mouseReleased()

            // Double click runs menu entry 0 through doPopupAction, the same entry Enter uses.
            public void mouseClicked( MouseEvent e )
            {
                if(UIUtil.isDoubleClick(e))
                    doPopupAction(0);//Go to Item

            }
        });

        m_table.addKeyListener(new KeyAdapter()
        {
            // Key handling: Enter runs the first popup entry, the context-menu key opens the popup
            // at the selected row's top-left cell, keypad plus and minus expand or collapse a
            // group, and Left and Right either collapse or expand a group or move the selection
            // one row. Home and End also move the scrollbar to its minimum or maximum so the new
            // selection is brought into view.
            public void keyPressed(KeyEvent e)
            {
                final JScrollBar vertSB = m_scrollPane.getVerticalScrollBar();
                final int max = vertSB.getMaximum();
                final int min = vertSB.getMinimum();
                int selRow = m_table.getSelectedRow();
                final Object rowObject = m_model.getRowObject(selRow);
                switch (e.getKeyCode())
                {
                case KeyEvent.VK_ENTER:
                    doPopupAction(0);//Go to item
                    e.consume();
                    break;

                case KeyEvent.VK_CONTEXT_MENU:
                    // Needs a selected row, because the popup is placed at that row's first cell.
                    if (m_popup != null && selRow >= 0)
                    {
                        final Rectangle rect = m_table.getCellRect(selRow, 0, false);
                        showPopup( e.getComponent(), (int)rect.getX(), (int)rect.getY());
                        e.consume();
                    }
                    break;

                case KeyEvent.VK_ADD:
                    if( m_model.isGroup(rowObject) && !m_model.isExpanded(rowObject) )
                        toggleGroup(rowObject,selRow);
                    break;

                case KeyEvent.VK_SUBTRACT:
                    if( m_model.isGroup(rowObject) && m_model.isExpanded(rowObject) )
                        toggleGroup(rowObject,selRow);
                    break;

                case KeyEvent.VK_LEFT:
                    if( m_model.isGroup(rowObject) && m_model.isExpanded(rowObject))
                        toggleGroup(rowObject,selRow);//Collapse
                    else if( selRow > 0 )
                    {
                        selRow--;
                        m_table.setRowSelectionInterval( selRow,selRow );
                    }
                    break;

                case KeyEvent.VK_RIGHT:
                    if( m_model.isGroup(rowObject) && !m_model.isExpanded(rowObject))
                        toggleGroup(rowObject,selRow);//Expand
                    else if( selRow+1 < m_model.getRowCount() )
                    {
                        selRow++;
                        m_table.setRowSelectionInterval( selRow,selRow );
                    }
                    break;

                case KeyEvent.VK_HOME:
                    if( m_table.getRowCount() > 0 )
                    {
                        m_table.setRowSelectionInterval(0,0);
                        vertSB.setValue(min);
                        e.consume();
                    }
                    break;

                case KeyEvent.VK_END:
                    if( m_table.getRowCount() > 0 )
                    {
                        selRow = m_table.getRowCount()-1;
                        m_table.setRowSelectionInterval( selRow, selRow );
                        vertSB.setValue( max );
                        e.consume();
                    }
                    break;
                }//switch
            }//keyPressed

        });

        // A click anywhere on the header sorts by the model column under the pointer, even after
        // columns have been reordered, and the column state is saved afterwards together with the
        // widths.
        final MouseAdapter sortMouseListener = new MouseAdapter() {
            public void mouseClicked(final MouseEvent e) {
                final TableColumnModel columnModel = m_table.getColumnModel();
                final int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                final int column = m_table.convertColumnIndexToModel(viewColumn);
                m_model.sort( column );
                m_swingmodel.fireTableDataChanged();
                updateColumnInfo();
            }
        };

        final JTableHeader th = m_table.getTableHeader();
        th.addMouseListener(sortMouseListener);
        th.setDefaultRenderer( new SortHeaderRenderer(m_model) );

    }

    /**
     * Expanding or collapsing changes the number of rows, so the whole table is told to rebuild;
     * the group row is then reselected, and since rows above it are unchanged its index stays the
     * same.
     */
    private void toggleGroup( final Object group, final int row )
    {
        m_model.expandCollapse( group );
        m_table.tableChanged(new TableModelEvent( m_swingmodel ));
        m_table.setRowSelectionInterval(row, row );
    }

    /**
     * Builds the grouping-mode controls and restores their state: the radio choice comes from the
     * client options (target when no option is stored or the store is missing), the show-packages
     * checkbox from personal options defaulting to true. The latest-revisions checkbox is disabled
     * while packages are shown, and the model starts with latest-only filtering off.
     */
    private JPanel createHeaderPanel()
    {
        JPanel panel = new JPanel(new BorderLayout());
        this.m_showChangePackages = ButtonFactory.createCheckBox(Res.getActionInfo(Res.CHANGE_DETAIL_SHOW_CHANGE_PACKAGES_ACTION), null);
        this.m_latestRevisionsOnly = ButtonFactory.createCheckBox(Res.getActionInfo(Res.CHANGE_DETAIL_SHOW_LATEST_REVISION_ACTION), null);
        this.m_showChangesForItemAsSource = ButtonFactory.createRadioButton(Res.getActionInfo(Res.CHANGE_DETAIL_ITEM_AS_SOURCE_ACTION), null);
        this.m_showChangesForItemAsTarget = ButtonFactory.createRadioButton(Res.getActionInfo(Res.CHANGE_DETAIL_ITEM_AS_TARGET_ACTION), null);
        final ButtonGroup group = new ButtonGroup();
        group.add(m_showChangesForItemAsSource);
        group.add(m_showChangesForItemAsTarget);
        // Any stored value other than the target action's id, including the source id, selects the
        // source button.
        String selectedRB = Res.CHANGE_DETAIL_ITEM_AS_TARGET_ACTION;
        if ( null != m_stco )
        {
            selectedRB = m_stco.getOption(ChangeViewerComponent.SELECTED_RADIO_BUTTON, Res.CHANGE_DETAIL_ITEM_AS_TARGET_ACTION);
        }
        if ( Res.CHANGE_DETAIL_ITEM_AS_TARGET_ACTION.equals(selectedRB) )
        {
            m_showChangesForItemAsTarget.setSelected(true);
        }
        else
        {
            m_showChangesForItemAsSource.setSelected(true);
        }

        m_showChangePackages.setSelected(ExtraPersonalOptions.getShowChangePackagesInItemDetails(true));
        if( m_model != null )
            m_model.setShowGroups(m_showChangePackages.isSelected());

        m_latestRevisionsOnly.setEnabled(!m_showChangePackages.isSelected());
        if( m_model != null )
            m_model.setShowLatestRevisionsOnly(false);

        Box box = Box.createHorizontalBox();
        box.add(m_showChangePackages);
        box.add(Box.createHorizontalStrut(6));
        box.add(m_latestRevisionsOnly);
        box.add(Box.createHorizontalStrut(6));
        box.add(Box.createHorizontalGlue());
        box.add(m_showChangesForItemAsSource);
        box.add(Box.createHorizontalStrut(6));
        box.add(m_showChangesForItemAsTarget);
        box.add(Box.createHorizontalStrut(6));
         panel.add(box,BorderLayout.CENTER);

         return( panel );
    } // createHeaderPanel()

    /**
     * Listeners are added only to controls that exist, since all four are null when the panel is
     * built without grouping.
     */
    private void createActions()
    {
        if(m_showChangesForItemAsSource != null)
        m_showChangesForItemAsSource.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {

                // Switching between source and target reloads the change packages for the item and
                // then remembers the choice under SELECTED_RADIO_BUTTON.
                refreshChangePackages();
                if ( null != m_stco )
                {
                    m_stco.setOption(ChangeViewerComponent.SELECTED_RADIO_BUTTON, Res.CHANGE_DETAIL_ITEM_AS_SOURCE_ACTION );
                }
            }
        });

        if(m_showChangesForItemAsTarget != null)
        m_showChangesForItemAsTarget.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                refreshChangePackages();
                if ( null != m_stco )
                {
                    m_stco.setOption(ChangeViewerComponent. SELECTED_RADIO_BUTTON, Res.CHANGE_DETAIL_ITEM_AS_TARGET_ACTION );
                }
            }
        });

        if(m_showChangePackages != null)
            m_showChangePackages.addActionListener( new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                // Showing packages as groups and filtering to latest revisions are exclusive in
                // the UI: while packages are shown the latest-only checkbox is disabled. The
                // choice is saved to personal options before the data is reloaded.
                final boolean selected = m_showChangePackages.isSelected();

                m_latestRevisionsOnly.setEnabled(!selected);
                m_model.setShowGroups( selected );
                ExtraPersonalOptions.setShowChangePackagesInItemDetails(selected);

                refreshChangePackages(); /*TODO refactor to see if we can eliminate this code and use only m_model.setChangePackages */
            }
        });

        if(m_latestRevisionsOnly != null)
        m_latestRevisionsOnly.addActionListener( new ActionListener()
        {
            public void actionPerformed( final ActionEvent e )
            {
                // Reapplies the packages already in the model rather than reloading them, so the
                // new filter takes effect on the current data.
                final boolean selected = m_latestRevisionsOnly.isSelected();
                m_model.setShowLatestRevisionsOnly( selected );
                setChangePackages( m_model.getChangePackages() );
            }
        });
    }

    /**
     * Runs refresh through UIUtil.runAlways with this panel as the context.
     */
    private void refreshChangePackages()
    {
        UIUtil.runAlways(this,new Runnable(){
            public void run(){
                refresh();
            }
        });
    }

    /**
     * Recomputes which popup entries are enabled for the current selection and data; called after
     * each data change and before each popup is shown.
     */
    private void fixEnablement()
    {
        UIUtil.runAlwaysNoFocus(this,new Runnable(){
            public void run(){
                OpMenuItem.refreshEnablement(m_popup);
            }
        });
    }


    private void showPopup(final Component c, final int x, final int y)
    {
        this.fixEnablement();
        m_popup.show(c, x, y);
    } // showPopup()

    /**
     * Clicks the popup entry at the given index only when it exists and is an OpMenuItem, so
     * separators or other menu elements are ignored; index 0 is the entry used for Enter and
     * double click.
     */
    private void doPopupAction(final int index)
    {
        if (m_popup != null)
        {
            final MenuElement[] elements = m_popup.getSubElements();
            if (index >= 0 && index < elements.length)
            {
                final MenuElement el = elements[index];
                if ((el.getComponent() instanceof OpMenuItem))
                {
                    ((OpMenuItem) el.getComponent()).doClick();
                } // if
            } // if
        } // if
    } // doPopupAction()

    public JTable getTable()
    {
        return m_table;
    }


    /**
     * Looks up the same member, by type and id, in a view of the member's own view configured at
     * the given time. The one-element holder lets the anonymous runnable hand back its result,
     * which is read right after runAlways returns; the result may be null when the member did not
     * exist then.
     */
    private ViewMember findItemInCreatedView( final ViewMember changedRev, final DateTime time )
    {
        final ViewMember[] holder = new ViewMember[1];
        Runnable runner = new Runnable()
        {
            public void run()
            {
                final ViewConfiguration config = ViewConfiguration.createFrom(time);
                final View priorView = new View( changedRev.getView(),config);
                holder[0] = priorView.findViewMember(
                    (ViewMember.Type)changedRev.getType(),//FindByType
                    changedRev.getID());//findById
            }
        };

        UIUtil.runAlways(this,runner);
        return holder[0];
    }


    /**
     *
     * @see com.caltalix.cylavan.gui.model.IChangeContainer#getToolItems()
     */
    public ToolItems getToolItems()
    {
        // Builds the tool input for the selection: with a change selected it picks the source or
        // target item per the radio buttons and returns a prior/current pair to compare, a single
        // revision to view, or the revision found one second before the change for a deleted item.
        // With no change selected it falls back to the first selected change package, and returns
        // null when nothing usable is selected.
        final Change change = this.getFirstSelectedChange();
        ToolItems ti = null;

        if( change != null )
        {
            Item priorRev = null;
            Item changedRev = isSourceSelected() ? change.getSourceItem() : change.getTargetItem();
            if( changedRev == null )
                return null;

            if( !changedRev.isDeleted() )
            {
                // A disembodied revision is replaced by the member found in a view one second
                // after the change was created; if none is found, or it is not an Item, an empty
                // ToolItems is returned.
                if( changedRev.isDisembodied() )//Can get disembodied
                {
                    //TODO investigate this
                    //Checking in a CP with a Modify that was later deleted yields this condition (for Source anyway)
                    final DateTime priorTime = change.getCreatedTime().add( TimeSpan.fromSeconds(1) );
                    final ViewMember found = findItemInCreatedView( changedRev, priorTime );
                    if( !(found instanceof Item) )
                        return new ToolItems();
                    changedRev = (Item)found;
                }

                final DateTime changedTime = changedRev.getModifiedTime();
                // Scans the history for the first entry not newer than the changed revision and
                // takes the entry after it as the prior revision. With a changed time of 10 and
                // history times 30, 20, 10, 5, entries 30 and 20 are skipped, 10 stops the scan
                // and 5 becomes priorRev; if the match is the last entry there is no prior
                // revision and the single revision is viewed instead.
                final Item[] history = (Item[])changedRev.getHistory().toArray(new Item[0]);
                for( int i=0; i < history.length; i++)
                {
                    final DateTime histTime = history[i].getModifiedTime();
                    if( changedTime.compareTo(histTime) < 0 )
                        continue;
                    if( ++i < history.length )
                        priorRev = history[i];
                    break;
                }

                if( priorRev != null )
                {
                   final ViewMemberList list = new ViewMemberList(priorRev);
                   list.add(changedRev);
                   ti = new ToolItems( list, 1 );//Compare
                }
                else ti = new ToolItems( new ViewMemberList(changedRev), 2);//View
            }
            else
            {
                // For a deleted item the lookup uses a time one second before the change was
                // created, when the item still existed.
                final DateTime priorTime = change.getCreatedTime().subtract( TimeSpan.fromSeconds(1) );
                final ViewMember found = findItemInCreatedView( changedRev, priorTime );
                ti = new ToolItems( new ViewMemberList(found), 3 );
            }
        }
        else
        {
            final ChangePackage vm = getFirstSelectedChangePackage();
            if( vm != null )
                ti = new ToolItems( new ViewMemberList(vm), 0 );

        }
        return ti;
    }

    public ChangePackage[] getSelectedChangePackages()
    {
        // The selection helpers pass raw table row indices to the model, so they assume no row
        // sorter is installed and view rows equal model rows; getSelectedRow returns -1 when
        // nothing is selected, and the model decides what that yields.
        return m_model.getChangePackagesAtRows(m_table.getSelectedRows());
    }

    public Change[] getSelectedChanges()
    {
        return m_model.getChangesAtRows(m_table.getSelectedRows());
    }

    public ChangePackage getFirstSelectedChangePackage()
    {
        return m_model.getChangePackageAtRow(m_table.getSelectedRow());
    }

    public Change getFirstSelectedChange()
    {
        return m_model.getChangeAtRow(m_table.getSelectedRow());
    }

    public boolean isSourceSelected()
    {
        // Without the header the source button is null, so this is false and isTargetSelected is
        // true: panels without grouping always work on target items.
        return m_showChangesForItemAsSource != null && m_showChangesForItemAsSource.isSelected();
    }

    public boolean isTargetSelected()
    {
        return m_showChangesForItemAsTarget == null || m_showChangesForItemAsTarget.isSelected();
    }

    public boolean showingChangePackages()
    {
        // True without the header, matching the grouping being on by default.
        return m_showChangePackages == null || m_showChangePackages.isSelected();
    }

    /**
     *
     * @see com.caltalix.cylavan.gui.IManageable#getTabDisplayName()
     */
    public String getTabDisplayName()
    {
        return getTitle();
    }

    /**
     * Reloads from scratch: the model gets the current item, computes the change packages with
     * this panel as context, and setChangePackages refreshes the table and popup.
     */
    public void refresh()
    {

        m_model.setItem(m_item);
        final ChangePackage[] packages = m_model.getCPs(this);
        setChangePackages(packages);
    }

    /**
     *
     * @see com.caltalix.cylavan.gui.model.CPDetailsContext.DetailsPanel#setItem(ViewMember)
     */
    public void setItem( final ViewMember item )
    {
        // Only null or an Item is accepted; any other ViewMember is ignored. The reference check
        // skips the reload when the same item is set again.
        if( item == null || item instanceof Item)
            if( item != m_item )
            {
                m_item = (Item)item;
                m_model.setItem(m_item);

                refresh();
            }

    }//fn

    /** @see com.caltalix.cylavan.gui.model.CPDetailsContext.DetailsPanel#setItem(ViewMember,Property[],boolean)  */
    public void setItem( final ViewMember item, final Property[] props, final boolean realize)
    {
          // When realize is true the data is reloaded even if the item did not change, because
          // setItem alone returns early for the same item; for a new item this reloads twice.
          setItem(item);
          if( realize )
              refresh();
    }//fn

    public void setProperties( final Property[] props )
    {
        ;//ignored
    }

    //FocusContainer
    public boolean isFocusedContainer()
    {
        return m_hasFocus;
    }

     /**
     * @see com.borland.cylavan.gui.model.FocusContainer#isFocusableContainer()
     */
    public boolean isFocusableContainer()
    {
        return true;
    }

    /**
     * Unless forced, this does nothing when the table does not hold focus. The work is posted to
     * the event queue so it runs after pending focus changes.
     */
    public void resetFocus(boolean over_ride_focus_state)
    {
        if( !over_ride_focus_state )
            if( !isFocusedContainer() )
                return;

        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                m_table.requestFocusInWindow();
                // With no selection getSelectedRow gives -1 and the method stops after requesting
                // focus.
                int i = 0;
                if( m_table.getSelectedRowCount() >= 0 )
                    i = m_table.getSelectedRow();
                if( i < 0 )
                    return;
                try
                {
                  // Reselecting the same row under valueIsAdjusting lets listeners skip the
                  // intermediate clear; the flag is reset in finally so an exception cannot leave
                  // the model stuck in adjusting mode. changeSelection also moves the lead and
                  // anchor to column 0 of that row.
                  final ListSelectionModel selModel = m_table.getSelectionModel();
                  selModel.setValueIsAdjusting(true);
                  m_table.clearSelection();
                  m_table.setRowSelectionInterval( i, i );
                  m_table.scrollRectToVisible(m_table.getCellRect(i, 0, true));
                  m_table.changeSelection(i, 0, false, false);
                }
                finally
                {
                  m_table.getSelectionModel().setValueIsAdjusting(false);
                }
            }
        });
    } // resetFocus()

    /**
     * @see com.borland.cylavan.gui.model.FocusContainer#focusedContainer()
     */
    public FocusContainer focusedContainer()
    {
        return isFocusedContainer() ? this : null;
    }//fn

    /**
     *
     * @see com.borland.cylavan.gui.model.actionComponent#getItem()
     */
    public Item getItem()
    {
        return m_item;
    }//fn

}//class
