/*
 * Shows the items of one item type in a Swing panel, either as a sortable, groupable table or, for
 * types that allow it, as an item tree. What is shown depends on the selected folder, the scope
 * and a filter picked from a combo box. Changes to type, folder, scope or filter all lead to
 * showItems, which loads properties from the server, gathers members through an ItemListProvider
 * and hands them to the table or tree, keeping selection, expanded groups and horizontal scroll
 * where possible. Edits to columns, sort order or query mark the selected FilterFlag dirty until
 * they are saved or reset. For file types, a daemon thread polls a java.nio WatchService on the
 * current folder (and its subfolders in full scope) and schedules a refresh on the Swing event
 * thread when disk entries change.
 */
package com.borland.cylavan.gui.swing;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.file.FileFolderScan;
import com.borland.cylavan.gui.ChangeComponent;
import com.borland.cylavan.gui.ContentComponent;
import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.ViewComponent;
import com.borland.cylavan.gui.model.BasicClientException;
import com.borland.cylavan.gui.model.DesktopOperationListener;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ExtraPersonalOptions;
import com.borland.cylavan.gui.model.FindContext;
import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.GroupNode;
import com.borland.cylavan.gui.model.ICollapsable;
import com.borland.cylavan.gui.model.IDiskWatchSupport;
import com.borland.cylavan.gui.model.IFilteredItems;
import com.borland.cylavan.gui.model.IFolderSelection;
import com.borland.cylavan.gui.model.IFolderTreeModel;
import com.borland.cylavan.gui.model.IGroupPropertiesSupport;
import com.borland.cylavan.gui.model.ILinkSupport;
import com.borland.cylavan.gui.model.INewItemContext;
import com.borland.cylavan.gui.model.IProcessItemContext;
import com.borland.cylavan.gui.model.IScopable;
import com.borland.cylavan.gui.model.ISearchable;
import com.borland.cylavan.gui.model.ITableColumn;
import com.borland.cylavan.gui.model.IViewContext;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.IViewTypeContext;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ItemTransferListener;
import com.borland.cylavan.gui.model.ItemsManager;
import com.borland.cylavan.gui.model.L10N;
import com.borland.cylavan.gui.model.LinkSupport;
import com.borland.cylavan.gui.model.LocalFileCache;
import com.borland.cylavan.gui.model.MarkAsReadModel;
import com.borland.cylavan.gui.model.NIVFolderModel;
import com.borland.cylavan.gui.model.PropertyColumn;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.ShortcutContainer;
import com.borland.cylavan.gui.model.StatusBarListener;
import com.borland.cylavan.gui.model.StringView;
import com.borland.cylavan.gui.model.TraceUtils;
import com.borland.cylavan.gui.model.TransferableObject;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.model.action.DefaultMenus;
import com.borland.cylavan.gui.model.action.DefaultOperationLoggingContext;
import com.borland.cylavan.gui.model.action.FileOpenOp;
import com.borland.cylavan.gui.model.action.IStatusControl;
import com.borland.cylavan.gui.model.action.ItemEditOp;
import com.borland.cylavan.gui.model.action.Operation;
import com.borland.cylavan.gui.model.action.StartVCMOp;
import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.gui.util.ObjectIterator;
import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.util.ObjectMap;
import com.caltalix.cylavan.Items;
import com.caltalix.cylavan.QueryInfo;
import com.caltalix.cylavan.gui.CustomItemTree;
import com.caltalix.cylavan.gui.EliteUtils;
import com.caltalix.cylavan.gui.FilterFlag;
import com.caltalix.cylavan.gui.FilterRenderer;
import com.caltalix.cylavan.gui.FolderTree;
import com.caltalix.cylavan.gui.ItemListContext;
import com.caltalix.cylavan.gui.ItemListSelectionModel;
import com.caltalix.cylavan.gui.ItemListTable;
import com.caltalix.cylavan.gui.ItemListTableModel;
import com.caltalix.cylavan.gui.ItemPropUtil;
import com.caltalix.cylavan.gui.ItemSelectionEvent;
import com.caltalix.cylavan.gui.ItemSelectionListener;
import com.caltalix.cylavan.gui.ItemTree;
import com.caltalix.cylavan.gui.LinkChangeManager;
import com.caltalix.cylavan.gui.MainImpl;
import com.caltalix.cylavan.gui.MultiListSelectionModel;
import com.caltalix.cylavan.gui.RequirementTree;
import com.caltalix.cylavan.gui.TaskTree;
import com.caltalix.cylavan.gui.TopicTree;
import com.caltalix.cylavan.gui.ViewContext;
import com.caltalix.cylavan.gui.dialogs.FilterDialog;
import com.caltalix.cylavan.gui.dialogs.FilterNameDialog;
import com.caltalix.cylavan.gui.dialogs.QueriesDialog;
import com.caltalix.cylavan.gui.utility.StDrop;
import com.caltalix.cylavan.gui.utility.StDropTarget;
import com.caltalix.cylavan.gui.utility.StScrollPane;
import com.caltalix.cylavan.gui.utility.CylaVanPopupMenu;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.caltalix.cylavan.gui.utility.Workarounds;
import com.cylavan.Audit;
import com.cylavan.ChangePackage;
import com.cylavan.File;
import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.NetMonitor;
import com.cylavan.Project;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Query;
import com.cylavan.Requirement;
import com.cylavan.Server;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Task;
import com.cylavan.Topic;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;
import com.cylavan.events.CacheAgentEvent;
import com.cylavan.events.CacheAgentListener;
import com.cylavan.events.ServerCommandEvent;
import com.cylavan.events.ServerCommandListener;
import com.cylavan.exceptions.CommandAbortedException;
import com.cylavan.exceptions.NoSuchPropertyException;
import com.borland.cylavan.impl.util.Attributes;
import com.borland.cylavan.impl.util.FileAccess;
import com.borland.cylavan.impl.util.FileUtils;
import com.cylavan.util.Platform;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.ViewCompareMergeProperty;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class ItemsPane extends JPanel implements ShortcutContainer, ItemContainer, FocusContainer, StDrop, IFilteredItems,
        IFolderSelection, ICollapsable, IViewContext, INewItemContext, ILinkSupport, ISearchable, IScopable, IViewTypeContext,
        IGroupPropertiesSupport, IDiskWatchSupport {

    /**
     * A pluggable source for the members that are displayed. show calls it once, either up front
     * with a null folder or after the folder's properties have been loaded. setItemListProvider
     * swaps the implementation, and null restores the default one.
     */
    public static interface ItemListProvider {
        public ViewMemberList gather(Folder folder, IFolderTreeModel model, boolean recurse, Filter filter, Query query, boolean includeNIVFolders, boolean refresh, Property[] retdProps);
    }
    private static Log m_logger = LogFactory.getLogger(ItemsPane.class);
    /**
     * Cache-agent progress is reported once per this many items received. For example, after 1,499
     * items the status still reads 1000 of the total, and it moves to 1500 on the 1,500th item.
     */
    private static final int CACHE_AGENT_CHUNK_SIZE = 500;
    /**
     * Only server commands with this name update the item counter during show and showTree; events
     * for other commands are ignored.
     */
    private static final String REFRESH_ITEMS_SERVER_CMD_NAME = "PROJ_CMD_REFRESH_ITEMS";
    private static final String NULL_TYPE_ERR = "Type can not be null.";
    private static String FILE_TYPE = "Type";
    /**
     * Holds one FilterFlag per filter offered in the combo. Each FilterComboModel is built over
     * this same vector. A flag's dirty state marks unsaved edits to its filter, and the update
     * methods keep or rebuild flags based on it.
     */
    private Vector<FilterFlag> m_currentFlags = new Vector<FilterFlag>();
    private Filter[] m_filters = null;
    /**
     * Default filters built once, for types that do not support stored filters and queries;
     * getAllFilters returns the same array on later calls.
     */
    private Filter[] m_localFilters = null;
    private Query[] m_queries = null;
    /**
     * Public and assigned by initforType; it stays null until a type has been set, so any method
     * that touches it needs setType first.
     */
    public ItemListTable m_table = null;
    public ItemTree m_tree = null;
    private Type m_type = null;
    private View m_view = null;
    private boolean m_forceRefresh = false;
    private boolean m_shouldCollapse = false;
    /**
     * Item IDs (as Integer) of the items that were selected before showViewType switched views.
     * While this is non-null, show and showTree restore selection from these IDs instead of
     * reading the current selection. A later event-thread pass clears it.
     */
    private ObjectList m_toggleSelection = null;
    private ObjectList m_desktopListeners = new ObjectList();
    private ObjectList m_statusBarListeners = new ObjectList();
    private IStatusControl m_statusControl = null;
    private IProcessItemContext m_processItemContext = null;
    /**
     * setCurrentFilter passes this as scrollToItem and sets it back to true afterwards. A scroll
     * suppression requested through refreshFiltersList therefore lasts for exactly one filter
     * change.
     */
    private boolean m_scrollOnRefresh = true;
    private static final int[] DEFAULT_VIEW_TYPES = {0, 1};
    /**
     * View type 0 is the table and 1 is the tree. canShowViewType accepts only the values listed
     * here, and setAllowedViewTypes replaces a null list with the default.
     */
    private int[] m_allowedViewTypes = DEFAULT_VIEW_TYPES;
    private boolean useOldFileIO = MainImpl.m_useOLDFileIO;
    /**
     * The single error handler used for menus, operations, warnings and load failures in this
     * pane.
     */
    private ErrorHandlerImpl m_handler = new ErrorHandlerImpl(this);
    /**
     * Each link phase fires an active-item change, so desktop listeners re-evaluate their state
     * while links are started, completed or cancelled.
     */
    private LinkChangeManager m_linkman = new LinkChangeManager() {

        public void linksStarted(IViewMembers old, IViewMembers started) {
            fireActiveItemChanged();
        }

        public void linksCompleted() {
            fireActiveItemChanged();
        }

        public void linksCanceled() {
            fireActiveItemChanged();
        }
    };
    private ViewContext m_viewContext = null;
    private JComboBox m_filterChooser;
    private IFolderTreeModel m_treeModel = null;
    private Folder m_currentFolder = null;
    private Filter m_previousFilter = null;
    private Filter m_currentFilter = null;
    /**
     * When true, loads include the folder's descendants and disk watching registers every
     * subfolder. The tree load receives it as its recurse argument.
     */
    private boolean m_fullScope = false;
    private boolean m_includeNIVFolders = false;
    /**
     * Holds the properties of the current filter's columns, in model column order.
     * updateSelectedFilterColumns and updateSortedColumn use it to map table columns back to
     * filter columns.
     */
    private Property[] m_displayProps = null;
    /**
     * The lower-cased prefix typed so far for table type-ahead. It is null when no match is active
     * and is replaced by each result of findMatch.
     */
    private String incrementalMatch = null;
    private CylaVanPopupMenu m_headerPopup;
    private CylaVanPopupMenu m_popup;
    /**
     * While this is false, combo selections do not reload items. It is set false around combo
     * model swaps so that rebuilding the list does not start a load.
     */
    private boolean m_doShowItems = true;
    /**
     * Cleared while show rebuilds the table columns, so header events during the rebuild do not
     * rewrite the selected filter's columns. show sets it back to true once sorting is done.
     */
    private boolean m_doUpdateColumn = true;
    private boolean m_headerIsDragging = false;
    /**
     * True while arrow, Home or End keys move through the open filter popup. Browsing the list
     * therefore does not switch filters, and the key release clears the flag.
     */
    private boolean m_isFilterArrow = false;
    /**
     * Swallows the first action event the filter combo delivers in this pane's lifetime, such as
     * the one caused by the programmatic selection at the end of the first initforType.
     */
    private boolean m_isFirstFilter = true;
    private JComponent m_treeComp = null;
    private JComponent m_listComp = null;
    private ItemListSelectionModel m_selectionModel;
    /**
     * 0 means the table and 1 means the tree. isShowingViewType also checks that the matching
     * component is actually inside this panel.
     */
    private int m_viewType = 0;
    private FindContext m_findContext = new FindContext();
    private ItemListContext m_itemListContext = null;
    private ObjectList m_selectionListeners = new ObjectList();
    /**
     * Exists only for types that have a ReadStatus property. show sets it to null during a reload
     * so that selection changes caused by the rebuild do not mark items read, and puts it back in
     * finally.
     */
    private MarkAsReadModel m_markReadModel = null;

    private Thread diskWatchThread;
    private DiskPollRunner diskPollRunner;
    private WatchService watchService;
    /**
     * Maps each watched folder path to its WatchKey. resetCurrentlyWatchedFolders cancels and
     * clears all of them before each new registration.
     */
    private ConcurrentMap<Path, WatchKey> foldersBeingWatched = new ConcurrentHashMap<Path, WatchKey>();

    private ItemSelectionListener m_selectionAdapter = new ItemSelectionListener() {

        public void valueChanged(ItemSelectionEvent ev) {
            // In the table view, adjusting events (mid-drag) are dropped so listeners hear one
            // event per finished selection. The tree view passes every event on.
            if (isShowingViewType(0) && ev.getValueIsAdjusting()) {
                return;
            }
            if (m_markReadModel != null) {
                m_markReadModel.updateMarkRead();
            }
            fireSelectionChanged(ev);
        }
    };
    /**
     * Keyed by canonical folder path; each value maps local file names to Attributes loaded by
     * updateFileAttributeCache. It is null until first needed, and the keepcache=false system
     * property clears it before a load.
     */
    private Hashtable m_fileAttributeCache = null;

    public Hashtable getFileAttributeCache() {
        return m_fileAttributeCache;
    }

    /**
     * The scan from the last file gather on the local-aware path. It is set to null after an
     * old-style gather, so refreshPropertiesImpl only refreshes status through a scan that matches
     * the current list.
     */
    private FileFolderScan m_scanFiles = null;

    public FileFolderScan getScanFiles() {
        return m_scanFiles;
    }

    /**
     * Delegates to the table, so it may only be called after initforType has run.
     */
    public void suspendPaint(boolean value) {
        m_table.suspendPaint(value);
    }

    /**
     * Starts without a type; setType must be called before the table, tree or filter combo exist.
     * Constructing StDropTarget with this pane routes drops to canAcceptDrop and completeDrop.
     */
    public ItemsPane() {
        m_linkman.setLinkSupport(LinkSupport.getDefaultLinkSupport());
        m_type = null;
        new StDropTarget(this);
    }

    public ErrorHandler getErrorHandler() {
        return m_handler;
    }

    public void addDesktopOperationListener(DesktopOperationListener l) {
        m_desktopListeners.add(l);
    }

    public void removeDesktopOperationListener(DesktopOperationListener l) {
        m_desktopListeners.remove(l);
    }

    public void addStatusBarListener(StatusBarListener l) {
        m_statusBarListeners.add(l);
    }

    public void removeStatusBarListener(StatusBarListener l) {
        m_statusBarListeners.remove(l);
    }

    public void setStatusControl(IStatusControl statusControl) {
        m_statusControl = statusControl;
    }

    public IStatusControl getStatusControl() {
        return m_statusControl;
    }

    public void setProcessItemContext(IProcessItemContext ctx) {
        m_processItemContext = ctx;
    }

    public IProcessItemContext getProcessItemContext() {
        return m_processItemContext;
    }

    /**
     * The popups and the filter combo are not children of this panel, so a look-and-feel change
     * has to reach them explicitly. JPanel's constructor already calls updateUI before these
     * fields exist, which is why the helper skips null components.
     */
    public void updateUI() {
        super.updateUI();
        updateUI(m_headerPopup);
        updateUI(m_filterChooser);
        updateUI(m_popup);
    }

    private static void updateUI(Component c) {
        if (c != null) {
            SwingUtilities.updateComponentTreeUI(c);
        }
    }

    /**
     * Reloads and reselects the first added item. A null or empty list does nothing.
     */
    public void itemsAdded(IViewMembers newItems) {
        if (newItems != null && newItems.size() > 0) {
            refreshItemsWithSelection(newItems);
        }
    }

    /**
     * Reloads with no specific item to reselect; show restores the previous selection for rows
     * that still exist.
     */
    public void itemsRemoved(IViewMembers removedItems) {
        if (removedItems != null && removedItems.size() > 0) {
            refreshItemsWithSelection(null);
        }
    }

    /**
     * Forwards the display lifecycle to the link manager, both on addNotify and on removeNotify.
     */
    public void addNotify() {
        super.addNotify();
        m_linkman.addNotify();
    }

    public void removeNotify() {
        super.removeNotify();
        m_linkman.removeNotify();
    }

    /**
     * Does nothing before initforType, or for types that have no tree view.
     */
    public void addItemTransferListener(ItemTransferListener itl) {
        if (m_tree != null) {
            m_tree.addItemTransferListener(itl);
        }
    }

    public void removeItemTransferListener(ItemTransferListener itl) {
        if (m_tree != null) {
            m_tree.removeItemTransferListener(itl);
        }
    }

    protected ItemListTable createItemListTable() {
        return new ItemListTable();
    }

    /**
     * Accepts only copy drops, and only once a type is set. TraceUtils decides, given the view of
     * the enclosing ViewComponent, or null when no ViewComponent contains this pane.
     */
    public boolean canAcceptDrop(Point pt, TransferableObject transfer, int action) {

        if (action == Workarounds.getDNDCopy()) {
            if (m_type != null) {
                ViewComponent vc = ViewComponent.getViewComponent(this);
                View v = (vc != null) ? vc.getView() : null;
                return TraceUtils.canAcceptDropForCopy(m_type, v, transfer);
            }
        }

        return false;
    }

    /**
     * Completes copy drops into the current folder; any other action reports false.
     */
    public boolean completeDrop(TransferableObject to, Point pt, int action) {
        if (action == Workarounds.getDNDCopy()) {
            return TraceUtils.completeDropForCopy(this, getFolder(), to, pt);
        }

        return false;
    }

    /**
     * Rebuilds every child for a new type: the tree (if allowed) and the table with their mouse
     * and key handlers, the filter list and combo, the combined selection model, the header popup
     * and the mark-read model. It must run before any method that touches m_table or
     * m_filterChooser.
     */
    protected void initforType(Type componentType) {
        m_type = componentType;
        removeAll();

        // createItemTree returns null when the tree view is not allowed for this type, so every
        // tree step below is guarded.
        m_tree = createItemTree(componentType);
        if (m_tree != null) {
            JScrollPane sp = new StScrollPane(m_tree);
            m_treeComp = sp;
            m_tree.addMouseListener(new MouseAdapter() {

                public void mouseClicked(MouseEvent e) {
                    if (UIUtil.isDoubleClick(e)) {
                        // A double-click opens an item only when exactly one is selected; with
                        // several selected the click is just consumed.
                        final IViewMembers sel = m_tree.getItemListSelectionModel().getSelection();
                        m_logger.debug("Selections: ", String.valueOf(sel.size()), null);
                        if (sel.size() == 1) {
                            UIUtil.runAlways(m_tree, new Runnable() {

                                public void run() {
                                    handleDoubleClick(sel.getAt(0));
                                }
                            }, m_tree);
                        }
                        e.consume();
                    }
                }
            });

            m_tree.addKeyListener(new KeyAdapter() {

                public void keyPressed(KeyEvent e) {
                    // Alt+Enter is left to other handlers. A plain Enter opens the first selected
                    // item even when several are selected.
                    boolean altPressed = ((e.getModifiers() & InputEvent.ALT_MASK) != 0);
                    if (!altPressed) {
                        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                            final IViewMembers sel = m_tree.getItemListSelectionModel().getSelection();
                            if (sel.size() >= 1) {
                                UIUtil.runAlways(m_tree, new Runnable() {

                                    public void run() {
                                        handleDoubleClick(sel.getAt(0));
                                    }
                                }, m_tree);
                            }
                            e.consume();
                        }
                    }
                }
            });
        }

        // Shared by the table and the tree. It reloads with refresh=true under a status wait with
        // three steps, then pushes this type to the frame.
        ActionListener refreshListener = new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                Runnable runner = new Runnable() {

                    public void run() {
                        showItems(true);
                    }
                };
                UIUtil.doStatusWait(ItemsPane.this, runner, m_statusControl, Res.getString(Res.STATUS_DIALOG_UPDATING_TABLE_ITEMS_TITLE), 3, false, null);
                resetFrameProperties();
            }
        };
        m_table = createItemListTable();
        m_table.setType(m_type);
        if (m_tree != null) m_tree.setRefreshListener(refreshListener);
        m_table.setRefreshListener(refreshListener);

        // Filters and queries are reloaded from the type before getAllFilters reads them, so the
        // combo reflects what is stored.
        m_type.refreshFiltersAndQueries();
        m_filters = getAllFilters(componentType);
        m_queries = componentType.getQueries();
        // m_filters must be filled before getDefaultFilter, which searches it. Both the previous
        // and the current filter start at the default.
        m_previousFilter = m_currentFilter = getDefaultFilter();
        m_currentFlags = new Vector<FilterFlag>();
        for (int i = 0; i < m_filters.length; i++) {
            m_currentFlags.addElement(new FilterFlag(m_filters[i]));
        }

        m_filterChooser = new JComboBox(new FilterComboModel(m_currentFlags));

        m_filterChooser.setRenderer(new FilterRenderer());

        m_filterChooser.addKeyListener(new KeyListener() {

            public void keyPressed(KeyEvent e) {
                // Navigation keys count as browsing only while the popup is open; with the popup
                // closed the combo's normal selection path applies.
                if ((e.getKeyCode() == KeyEvent.VK_DOWN) || (e.getKeyCode() == KeyEvent.VK_UP)) {
                    if (m_filterChooser.isPopupVisible()) {
                        m_isFilterArrow = true;
                    }
                } else if ((e.getKeyCode() == KeyEvent.VK_HOME) || (e.getKeyCode() == KeyEvent.VK_END)) {
                    if (m_filterChooser.isPopupVisible()) {
                        m_isFilterArrow = true;
                    }
                } else if ((e.getKeyCode() == KeyEvent.VK_ENTER) || (e.getKeyCode() == KeyEvent.VK_SPACE)) {
                    // Selecting the same index again makes the combo fire an action event. Enter
                    // or Space therefore commits the current entry after action events were
                    // suppressed while browsing.
                    m_filterChooser.setSelectedIndex(m_filterChooser.getSelectedIndex());
                }
            }

            public void keyReleased(KeyEvent e) {
                m_isFilterArrow = false;
            }

            public void keyTyped(KeyEvent e) {
            }
        });
        m_filterChooser.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                try {
                    // The event is ignored while browsing with the keys and on the pane's first
                    // combo event. Otherwise the chosen flag's filter becomes current and items
                    // reload through setCurrentFilter.
                    if (!m_isFilterArrow && !m_isFirstFilter) {
                        FilterFlag flag = (FilterFlag) m_filterChooser.getSelectedItem();
                        if (flag != null) {
                            Filter sel = flag.getFilter();
                            setCurrentFilter(sel);
                        }
                    }

                    m_isFirstFilter = false;
                    m_isFilterArrow = false;
                } catch (Exception exc) {
                    m_isFilterArrow = false;
                }
            }
        });

        setLayout(new BorderLayout());

        final JScrollPane sp = new StScrollPane(m_table);
        m_table.hookScrollButton(sp);

        m_table.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                // The scroll bar limits are read up front so that Home and End can jump straight
                // to the top or bottom after changing the selection.
                int max = sp.getVerticalScrollBar().getMaximum();
                int min = sp.getVerticalScrollBar().getMinimum();
                // Stays -1 for keys that do not expand or collapse groups, which skips
                // expandSelectedGroup at the end.
                int expandType = -1;
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_ADD:
                        expandType = ItemListTable.EXPAND_GROUP;
                        break;

                    case KeyEvent.VK_MULTIPLY:
                        expandType = ItemListTable.EXPAND_GROUP_AND_DESCENDANTS;
                        break;

                    case KeyEvent.VK_RIGHT:
                        expandType = ItemListTable.EXPAND_GROUP_OR_MOVE;
                        break;

                    case KeyEvent.VK_LEFT:
                        expandType = ItemListTable.COLLAPSE_GROUP_OR_MOVE;
                        break;

                    case KeyEvent.VK_SUBTRACT:
                        expandType = ItemListTable.COLLAPSE_GROUP;
                        break;

                    case KeyEvent.VK_HOME:
                        int first;
                        // Shift+Home extends the selection from row 0 to the last selected row.
                        // For example, rows 3 to 5 selected become rows 0 to 5.
                        if (e.isShiftDown()) {
                            int[] rows = m_table.getSelectedRows();
                            if (rows.length > 0) {
                                first = rows[rows.length - 1];
                                m_table.setRowSelectionInterval(0, first);
                                sp.getVerticalScrollBar().setValue(min);
                                e.consume();
                            }
                        } else {
                            if (m_table.getRowCount() > 0) {
                                m_table.setRowSelectionInterval(0, 0);
                                sp.getVerticalScrollBar().setValue(min);
                                e.consume();
                            }
                        }
                        break;

                    case KeyEvent.VK_END:
                        // last is -1 for an empty table. Shift+End extends from the first selected
                        // row to the last row. Plain End is skipped when there are no rows.
                        int last = m_table.getRowCount() - 1;
                        if (e.isShiftDown()) {
                            first = m_table.getSelectedRow();
                            if (first != -1) {
                                m_table.setRowSelectionInterval(first, last);
                                sp.getVerticalScrollBar().setValue(max);
                                e.consume();
                            }
                        } else {
                            if (last >= 0) {
                                m_table.setRowSelectionInterval(last, last);
                                sp.getVerticalScrollBar().setValue(max);
                                e.consume();
                            }
                        }
                        break;

                    case KeyEvent.VK_ENTER:
                        final IViewMembers sel = m_table.getItemListSelectionModel().getSelection();
                        // With Alt held, the event is left unconsumed for other handlers.
                        boolean altPressed = ((e.getModifiers() & InputEvent.ALT_MASK) != 0);
                        if (altPressed) {
                            break;
                        }
                        if (sel.size() >= 1) {
                            UIUtil.runAlways(m_table, new Runnable() {

                                public void run() {
                                    handleDoubleClick(sel.getAt(0));
                                }
                            }, m_table);
                        }
                        e.consume();
                        break;

                    default:
                        // Any other key without Alt, and not a tab, feeds type-ahead when exactly
                        // one row is selected. If extending the previous prefix finds nothing, the
                        // search restarts at the next row with just this character, so pressing
                        // one letter repeatedly steps through items that start with it.
                        char ch = e.getKeyChar();
                        if (!e.isAltDown() && ch != '\t') {
                            if (m_table.getSelectedRowCount() == 1) {
                                int row = m_table.getSelectedRow();
                                if (row >= 0) {
                                    String matchStr = findMatch(row, incrementalMatch, ch);
                                    if ((matchStr == null) && (incrementalMatch != null)) {
                                        matchStr = findMatch(row + 1, null, ch);
                                    }

                                    incrementalMatch = matchStr;
                                    if (matchStr != null) {
                                        e.consume();
                                    }
                                }
                            }
                        }
                        break;
                }

                // Expand and collapse keys are consumed only when the table actually changed a
                // group. Otherwise the arrow keys keep their normal navigation.
                if (expandType >= 0) {
                    if (m_table.expandSelectedGroup(expandType)) {
                        e.consume();
                    }
                }
            }
        });
        m_table.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                Point p = e.getPoint();
                int row = m_table.rowAtPoint(p);
                ItemListTableModel model = (ItemListTableModel) m_table.getModel();
                // A double-click on a group row toggles that group. On an item row it opens the
                // item when exactly one is selected.
                GroupNode group = model.getGroupAtRow(row);
                if (UIUtil.isDoubleClick(e)) {
                    if (group == null) {
                        final IViewMembers sel = m_table.getItemListSelectionModel().getSelection();
                        m_logger.debug("Selections: ", String.valueOf(sel.size()), null);
                        if (sel.size() == 1) {
                            UIUtil.runAlways(m_table, new Runnable() {

                                public void run() {
                                    handleDoubleClick(sel.getAt(0));
                                }
                            }, m_table);
                        }
                    } else {
                        int op = group.isExpanded() ? ItemListTable.COLLAPSE_GROUP : ItemListTable.EXPAND_GROUP;
                        m_table.expandSelectedGroup(op);
                    }
                    e.consume();
                }
            }
        });
        m_listComp = sp;

        // When a tree exists it is shown first and the view type starts at 1; otherwise the table
        // is shown with view type 0.
        if (m_treeComp != null) {
            add(m_treeComp, BorderLayout.CENTER);
            m_viewType = 1;
        } else {
            add(m_listComp, BorderLayout.CENTER);
            m_viewType = 0;
        }

        // Detaches from the model built by a previous initforType, so the replaced components stop
        // forwarding selection events here.
        if (m_selectionModel != null) {
            m_selectionModel.removeItemSelectionListener(m_selectionAdapter);
        }
        if (m_tree != null) {
            // MultiListSelectionModel combines the tree and table selections, with the tree first;
            // showViewType later tells it which side is in use.
            m_selectionModel = new MultiListSelectionModel(m_tree.getItemListSelectionModel(), m_table.getItemListSelectionModel());
        } else {
            m_selectionModel = m_table.getItemListSelectionModel();
        }
        m_selectionModel.addItemSelectionListener(m_selectionAdapter);

        // Right-clicks on the empty viewport area below the rows still open the item popup. Both
        // press and release are checked because platforms differ on which one is the popup
        // trigger.
        sp.getViewport().addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent e) {
                m_logger.debug("Mouse pressed on viewport");
                if (e.isPopupTrigger()) {
                    m_popup.show(sp.getViewport(), e.getX(), e.getY());
                }
            }

            public void mouseReleased(MouseEvent e) {
                m_logger.debug("Mouse released on viewport");
                if (e.isPopupTrigger()) {
                    m_popup.show(sp.getViewport(), e.getX(), e.getY());
                }
            }
        });
        m_table.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseDragged(MouseEvent event) {
                // Records a header drag, so the following release can write moved or resized
                // columns into the filter.
                m_headerIsDragging = true;
            }
        });
        m_table.getTableHeader().addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent event) {
                int mods = event.getModifiers();
                if ((mods & InputEvent.BUTTON1_MASK) != 0) {
                    // Clicks are ignored while the header shows the wait cursor, so no second sort
                    // starts during a load.
                    if (m_table.getTableHeader().getCursor().getType() != Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR).getType()) {
                        int col = m_table.columnAtPoint(event.getPoint());
                        if (col != -1) {
                            updateSortedColumn(col);
                        }
                    }
                }
            }

            public void mouseReleased(MouseEvent event) {
                // Only a release that ends a drag persists columns; plain clicks are handled by
                // the sort listener above.
                if (m_headerIsDragging) {
                    updateSelectedFilterColumns();
                }
                m_headerIsDragging = false;
            }
        });

        // The column header menu is built for this type and anchored to the table header, which
        // shows it on the platform's popup trigger.
        JavaMenuBuilder builder = new JavaMenuBuilder(this, m_handler);
        m_headerPopup = builder.startPopupMenu(this);
        DefaultMenus.buildItemListColumnHeaderMenu(builder, m_type);
        m_headerPopup.setInvoker(m_table.getTableHeader());

        m_table.getTableHeader().addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    if (m_headerPopup != null) {
                        m_headerPopup.show(e.getComponent(), e.getX(), e.getY());
                    }
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    if (m_headerPopup != null) {
                        m_headerPopup.show(e.getComponent(), e.getX(), e.getY());
                    }
                }
            }
        });

        // Selects the flag that matches the previous filter by name and public flag. On the pane's
        // first set-up, the resulting action event is the one m_isFirstFilter swallows.
        ComboBoxModel newModel = m_filterChooser.getModel();
        for (int i = 0; i < newModel.getSize(); i++) {
            FilterFlag flag = (FilterFlag) newModel.getElementAt(i);
            Filter it = flag.getFilter();
            if (it.getName().equals(m_previousFilter.getName()) && it.isPublic() == m_previousFilter.isPublic()) {
                m_filterChooser.setSelectedItem(flag);
                break;
            }
        }

        if (m_type.getProperties().find("ReadStatus") != null) {
            m_markReadModel = new MarkAsReadModel();
            m_markReadModel.setItemContainer(this);
        }
    }

    /**
     * Returns true if this pane is used for a VCM merge. Subclasses override
     * this; the value is used to look up the last used filter.
     */
    protected boolean isVCMMerge() {
        return false;
    }

    /**
     * Picks the filter last used for this view and type (looked up separately for isVCMMerge) if
     * it still exists and its query is visible. Otherwise it takes the first filter whose query is
     * visible, then the first filter, or null when there are none.
     */
    private Filter getDefaultFilter() {
        // check prefs
        Integer fid = null;
        if (m_view != null && m_type != null) {
            fid = ExtraPersonalOptions.getLastFilterID(m_view, m_type, isVCMMerge());
        }
        if (fid != null) {
            int id = fid.intValue();
            for (int i = 0; i < m_filters.length; i++) {
                Filter f = m_filters[i];
                if (f.getID() == id) {
                    // if associated query is hidden then do not use this filter
                    if (f.getQuery() == null || m_type.hasQuery(f.getQuery().getID())) {
                        return f;
                    }
                }
            }
        }

        // Hidden queries are detected through m_type.hasQuery, so a filter whose query was hidden
        // is passed over here in the same way as in the preference lookup.
        for (int i = 0; i < m_filters.length; i++) {
            Filter f = m_filters[i];
            // if associated query is hidden then do not use this filter
            if (f.getQuery() == null || m_type.hasQuery(f.getQuery().getID())) {
                return f;
            }
        }

        // nothing special to return
        return m_filters.length > 0
                ? m_filters[0]
                : null;
    }

    /**
     * Creates the context once and returns the same object afterwards, so the ctx of the first
     * call is the one kept. Without a ctx, the view context comes from the enclosing frame's
     * active view component, looked up on each call. Item lists are handed out as read-only
     * copies.
     */
    public ItemListContext getItemListContext(final ViewContext ctx) {
        if (m_itemListContext == null) {
            m_itemListContext = new ItemListContext() {

                public ViewContext getViewContext() {
                    if (ctx != null) {
                        return ctx;
                    }

                    CylaVanFrame frame = CylaVanFrame.findFrame(ItemsPane.this);
                    ViewComponent vc = (frame != null) ? frame.getActiveViewComponent() : null;
                    return (vc != null) ? vc.getViewContext() : null;
                }

                public com.caltalix.cylavan.Type getType() {
                    if (m_type != null) {
                        // The pane's interface types are cast through Object to the impl classes
                        // that the wrap methods accept; a null type, filter, query or folder gives
                        // null.
                        return com.caltalix.cylavan.Type.wrap((com.borland.cylavan.impl.Type)(Object)m_type);
                    }
                    return null;
                }

                public boolean isFullScope() {
                    return m_fullScope;
                }

                public Items getSelectedItems() {
                    ViewMemberList list = new ViewMemberList(getSelectionModel().getSelection());
                    list.setReadOnly();
                    return list.toCaltaLixItems();
                }

                public Items getAllItems() {
                    ViewMemberList list = new ViewMemberList(getItemList());
                    list.setReadOnly();
                    return list.toCaltaLixItems();
                }

                public com.caltalix.cylavan.Filter getCurrentFilter() {
                    if (m_currentFilter != null) {
                        return com.caltalix.cylavan.Filter.wrap((com.borland.cylavan.impl.Filter)(Object)m_currentFilter);
                    }
                    return null;
                }

                public QueryInfo getCurrentQuery() {
                    Query q = ItemsPane.this.getCurrentQuery();
                    if (q != null) {
                        return QueryInfo.wrap((com.borland.cylavan.impl.Query)(Object)q);
                    }
                    return null;
                }

                public com.caltalix.cylavan.Folder getCurrentFolder() {
                    if (m_currentFolder != null) {
                        return com.caltalix.cylavan.Folder.wrap((com.borland.cylavan.impl.Folder)(Object)m_currentFolder);
                    }
                    return null;
                }

                public void refreshItems(Items list) {
                    ItemsPane.this.refreshItems(list != null
                            ? new ViewMemberList(list)
                            : null);
                }

                public void addItemSelectionListener(ItemSelectionListener l) {
                    ItemsPane.this.addItemSelectionListener(l);
                }

                public void removeItemSelectionListener(ItemSelectionListener l) {
                    ItemsPane.this.removeItemSelectionListener(l);
                }
            };
        }
        return m_itemListContext;
    }

    /**
     * The popup is built even before initforType, but it is only attached to the table and tree
     * once they exist.
     */
    public void recreatePopup() {
        m_popup = createPopupMenu(m_handler);
        if (m_table == null) {
            return;
        }

        m_table.usePopup(m_popup);

        if (m_tree != null) {
            m_tree.usePopup(m_popup);
        }
    }

    /**
     * Change package types get their own context menu; every other type gets the item list menu.
     */
    protected CylaVanPopupMenu createPopupMenu(ErrorHandlerImpl handler) {
        JavaMenuBuilder builder = new JavaMenuBuilder(this, handler);
        final CylaVanPopupMenu popup = builder.startPopupMenu(this);
        if (SDKTypeUtils.isChangePackage(getItemType())) {
            DefaultMenus.buildChangePackageContextMenu(builder, this);
        } else {
            DefaultMenus.buildItemListContextMenu(builder, this);
        }
        return popup;
    }

    /**
     * Audit items do nothing. Change packages start with StartVCMOp in
     * READ_ONLY_OR_WRITABLE_IF_MINE mode, files open with FileOpenOp, and all other types open in
     * ItemEditOp. Each operation reports through the pane's error handler.
     */
    protected void handleDoubleClick(ViewMember item) {
        Type type = item.getType();

        if (((Object) type) instanceof Audit.Type) {
            return;
        }

        Operation op = null;
        if (type instanceof ChangePackage.Type) {
            op = new StartVCMOp(StartVCMOp.READ_ONLY_OR_WRITABLE_IF_MINE);
        } else if (type instanceof File.Type) {
            op = new FileOpenOp();
        } else {
            op = new ItemEditOp();
        }

        op.performAction(this, m_handler, new DefaultOperationLoggingContext());
    }

    // ILinkSupport implementation
    public LinkSupport getLinkSupport() {
        // No link support is offered while the view is a MergePreview.
        return (getView() instanceof MergePreview) ? null : m_linkman.getLinkSupport();
    }

    public void setLinkSupport(LinkSupport support) {
        m_linkman.setLinkSupport(support);
    }

    public ItemListTable getItemListTable() {
        return m_table;
    }

    public JComboBox getFilterChooser() {
        return m_filterChooser;
    }

    public ItemTree getItemTree() {
        return m_tree;
    }

    /**
     * Access to the item type.
     */
    public Type getType() {
        return m_type;
    }

    /**
     * Access to the Type of Items in this ItemContainer.
     */
    public Type getItemType() {
        return m_type;
    }

    /**
     * Sets the item type and rebuilds the pane if the type changed.
     */
    public void setType(Type type) {
        // A null type is rejected. Setting the same type again skips the rebuild but still pushes
        // the type to the frame.
        if (type == null) {
            throw new IllegalArgumentException(NULL_TYPE_ERR);
        }

        if (m_type != type) {
            // Clearing the folder makes the next setFolder count as a change and reload, even for
            // the same folder object.
            m_currentFolder = null;
            initforType(type);
            fireActiveTypeChanged();
        }
        resetFrameProperties();
        CylaVanFrame frame = CylaVanFrame.findFrame(this);
        if (frame != null) {
            frame.setProperties(type, null);
        }
    }

    /**
     * Acts on whichever view is showing; the table expands through its model's groups.
     */
    public void expandAll() {
        if (isShowingViewType(1)) {
            m_tree.expandAll();
        } else {
            m_table.getItemListTableModel().expandAll();
        }
    }

    public boolean isSelectionAdjusting() {
        if (isShowingViewType(0)) {
            return m_table.isSelectionAdjusting();
        }
        return false;
    }

    public boolean shouldEnableMenusFromSelection() {

        if (isShowingViewType(1)) {
            return m_tree.isRightClickSelect();
        }

        return m_table.isRightClickSelect();
    }

    public void collapseAll() {
        if (isShowingViewType(1)) {
            m_tree.collapseAll();
        } else {
            m_table.getItemListTableModel().collapseAll();
        }
    }

    /**
     * Select-all applies only to the table, which matches getAllowsMultiSelect reporting
     * multi-select only outside the tree view.
     */
    public void selectAll() {
        if (!isShowingViewType(1)) {
            m_table.selectAll();
        }
    }

    public boolean getAllowsMultiSelect() {
        return !isShowingViewType(1);
    }

    /**
     * Focus goes to the visible view. Before initforType, nothing happens.
     */
    public void requestFocus() {
        if (isShowingViewType(1)) {
            if (m_tree == null) {
                return;
            }
            m_tree.requestFocus();
        } else {
            if (m_table == null) {
                return;
            }
            m_table.requestFocus();
        }
    }

    public boolean requestFocusInWindow() {
        if (isShowingViewType(1)) {
            if (m_tree == null) {
                return false;
            }

            return m_tree.requestFocusInWindow();
        } else {
            if (m_table == null) {
                return false;
            }

            return m_table.requestFocusInWindow();
        }
    }

    public void selectItems(IViewMembers list) {
        if (isShowingViewType(1)) {
            m_tree.selectItems(list);
        } else {
            m_table.selectItems(list);
        }
    }

    public void setSelectedItems(IViewMembers list) {
        if (isShowingViewType(1)) {
            m_tree.setSelectedItems(list);
        } else {
            m_table.setSelectedItems(list);
        }
    }

    /**
     * Makes the next setFolder reload even if the folder and the NIV setting are unchanged;
     * setFolder always clears it again.
     */
    public void forceRefreshOnSetFolder() {
        this.m_forceRefresh = true;
    }

    /**
     * Reloads only when forced, when the folder object differs, or when the NIV-folder setting
     * changes; otherwise only the tree model reference is replaced. For file types it starts the
     * disk watcher once and then re-registers the watched folders for the new folder and scope.
     */
    public void setFolder(Folder folder, IFolderTreeModel model, boolean isFolderTreeRefreshing, boolean includeNIVFolders) {
        m_logger.debug("ItemListComponent.setFolder , refresh: ", String.valueOf(m_forceRefresh), null);

        try {
            m_treeModel = model;
            if ((m_forceRefresh) || m_currentFolder != folder || m_includeNIVFolders != includeNIVFolders) {
                m_currentFolder = folder;
                m_includeNIVFolders = includeNIVFolders;
                // m_view follows the folder, and startWatcherThread below names its thread after
                // this view and its project.
                m_view = (folder != null) ? folder.getView() : null;
                refreshItems(null, isFolderTreeRefreshing);
                if ((watchService == null) && SDKTypeUtils.isFile(m_type)) {
                    startWatcherThread();
                }
                resetCurrentlyWatchedFolders();
                if (SDKTypeUtils.isFile(m_type)) {
                    registerForDiskWatch(getCurrentFolder());
                }
            }
        } finally {
            // Cleared in finally, so an exception during the reload does not leave the next call
            // forced.
            this.m_forceRefresh = false;
        }
    }

    /**
     * Creates the WatchService and starts a daemon poll thread at the lowest priority; being a
     * daemon, it does not keep the JVM alive. An IOException is printed and no thread is started.
     */
    private void startWatcherThread() {
        try {
            watchService = FileSystems.getDefault().newWatchService();
            diskPollRunner = new DiskPollRunner();
            diskWatchThread =
                    new Thread(null, diskPollRunner, "Disk Watch Thread " + m_view.getProject().getName() + ":" + m_view.getName());
            diskWatchThread.setPriority(Thread.MIN_PRIORITY);
            diskWatchThread.setDaemon(true);
            diskWatchThread.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The loop run on the watcher thread. terminate, pause and resume flip volatile flags that the
     * loop reads on each pass, so changes made from other threads are seen.
     */
    public class DiskPollRunner implements Runnable {

        private volatile boolean stop = false;
        private volatile boolean paused = false;

        public void terminate() {
            stop = true;
        }

        public void pause() {
            paused = true;
        }

        /**
         * Re-registers from the current folder and scope before unpausing, so the watch keys match
         * what the pane shows when polling resumes.
         */
        public void resume() {
            resetCurrentlyWatchedFolders();
            if (SDKTypeUtils.isFile(m_type)) {
                registerForDiskWatch(getCurrentFolder());
            }
            paused = false;
        }

        public void run() {
            int count = 0;
            long startTime = System.currentTimeMillis();
            while (!stop) {
                if (watchService != null && !paused) {
                    try {
                        // now check for events from watchservice
                        // drain pending keys so that a burst of events causes a single refresh
                        boolean refresh = false;
                        // The first poll waits up to five seconds; once a key arrives, further
                        // keys are drained with 20 ms polls. Each key's events are discarded and
                        // the key reset, and the whole burst leads to one refreshActiveFrame. For
                        // example, changes in two watched folders arriving together give two keys
                        // but one refresh.
                        for (WatchKey key = watchService.poll(5, TimeUnit.SECONDS);
                                key != null;
                                key = watchService.poll(20, TimeUnit.MILLISECONDS)) {
                            refresh = true;
                            key.pollEvents();
                            // A WatchKey that is not reset stays signalled and is never queued
                            // again, so that folder would stop reporting.
                            key.reset();
                        }
                        if (refresh) {
                            refreshActiveFrame();
                        }
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    /**
     * Cancels every registered key, then empties the map, so keys from an old folder or scope stop
     * reporting.
     */
    private void resetCurrentlyWatchedFolders() {
        // first cancel all the active keys
        if (foldersBeingWatched.size() > 0) {
            for (Path path : foldersBeingWatched.keySet()) {
                foldersBeingWatched.get(path).cancel();
            }
            foldersBeingWatched.clear();
        }
    }

    /**
     * Registers the folder's working path for create, delete and modify events when it exists on
     * disk. A WatchService reports only direct entries of a registered directory, hence the
     * explicit recursion in full scope.
     */
    private void registerForDiskWatch(Folder folder) {
        Path folderPath = Paths.get(folder.getPath());
        try {
            if (Files.exists(folderPath)) {
                WatchKey key =
                        folderPath.register(watchService,
                                StandardWatchEventKinds.ENTRY_CREATE,
                                StandardWatchEventKinds.ENTRY_DELETE,
                                StandardWatchEventKinds.ENTRY_MODIFY);
                foldersBeingWatched.put(folderPath, key);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        //recurse in if full scope
        if (m_fullScope) {
            // The recursion continues into subfolders even when this folder's own path was missing
            // or failed to register.
            for (Folder subFolder : folder.getSubFolders()) {
                registerForDiskWatch(subFolder);
            }
        }
    }

    /**
     * Rebuilds filters, queries and the combo for type, and makes selectedFilter both current and
     * previous. The flag whose filter equals selectedFilter is selected on the new model before it
     * is installed.
     */
    public void refreshFilters(Type type, Filter selectedFilter) {
        m_filters = getAllFilters(type);
        m_queries = type.getQueries();
        m_currentFilter = selectedFilter;
        m_previousFilter = selectedFilter;
        m_currentFlags = new Vector<FilterFlag>();
        FilterFlag currentFilterFlag = null;
        for (int i = 0; i < m_filters.length; i++) {
            FilterFlag filterFlag = new FilterFlag(m_filters[i]);
            m_currentFlags.addElement(filterFlag);
            if (m_filters[i].equals(selectedFilter)) {
                currentFilterFlag = filterFlag;
            }
        }
        ComboBoxModel model = new FilterComboModel(m_currentFlags);
        if (currentFilterFlag != null) {
            model.setSelectedItem(currentFilterFlag);
        }
        m_filterChooser.setModel(model);
        CylaVanFrame frame = CylaVanFrame.findFrame(this);
        if (frame != null) {
            frame.setProperties(type, null);
        }
        resetFrameProperties();
    }

    /*
     * Refresh the items in an active frame - called by the watcher thread to refresh
     * the active frame when items have changed
     */
    private void refreshActiveFrame() {
        // Runs on the Swing event thread because the poll thread must not touch components.
        // Nothing happens while the server is disconnected. Otherwise the items reload; if the
        // active frame's component for this view uses an NIVFolderModel folder tree, that tree is
        // refreshed too, with the refreshing flag forced on and then restored.
        SwingUtilities.invokeLater(
                new Runnable() {

                    public void run() {
                        Server server = m_type.getServer();
                        if (server.isConnected()) {
                            refreshItems();
                            ViewComponent vc = CylaVanFrame.getActiveFrame().getViewComponent(getView());
                            if (vc instanceof ContentComponent) {
                                ContentComponent cc = (ContentComponent) vc;
                                FolderTree ft = cc.getFolderTree();
                                IFolderTreeModel ifm = ft.getFolderTreeModel();
                                if (ifm instanceof NIVFolderModel) {
                                    boolean existingIsRefreshingValue = vc.isRefreshing();
                                    vc.setRefreshing(true);
                                    ft.refreshWithoutFocus();
                                    vc.setRefreshing(existingIsRefreshingValue);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Loads the current folder under a four-step status wait, passing focusComp through to it. On
     * a folder change made by the user (not a folder-tree refresh), the scope drops back to the
     * folder alone when the client option asks for that.
     */
    public void refreshItems(final Component focusComp, final boolean isFolderTreeRefreshing) {
        Runnable r = new Runnable() {

            public void run() {
                String res = (m_currentFolder != null)
                        ? Res.STATUS_DIALOG_SELECTING_FOLDER_TEXT
                        : Res.STATUS_DIALOG_UPDATING_TABLE_ITEMS_TITLE;
                advanceStatus(Res.getString(res));
                if (m_tree != null) {
                    m_tree.setFolder(m_currentFolder);
                }
                // The scope is reset before showItems, so this load already uses the narrowed
                // scope.
                if (!isFolderTreeRefreshing && resetScopeToLocalOnFolderChange()) {
                    m_fullScope = false;
                }

                showItems(false);
            }
        };

        String res = (m_currentFolder != null)
                ? Res.STATUS_DIALOG_SELECTING_FOLDER_TITLE
                : Res.STATUS_DIALOG_SELECTING_FILTER_TITLE;
        UIUtil.doStatusWait(this, r, m_statusControl, Res.getString(res), 4, false, focusComp);
        resetFrameProperties();
    }

    public Folder getFolder() {
        return m_currentFolder;
    }

    public Folder getCurrentFolder() {
        return m_currentFolder;
    }

    public View getView() {
        return m_view;
    }

    public void setView(View view) {
        this.m_view = view;
    }

    public void setViewContext(ViewContext vctx) {
        this.m_viewContext = vctx;
    }

    public View[] getRelatedViews() {
        // Returns null when there is no process item context or no view yet.
        if ((m_processItemContext != null) && (m_view != null)) {
            return m_processItemContext.getRelatedActiveViews(m_view);
        }
        return null;
    }

    /**
     * Returns the items of the visible view; the table's list is used whenever the tree is not the
     * component shown.
     */
    public IViewMembers getItemList() {

        if (isShowingViewType(1)) {
            return m_tree.getItemList();
        }

        return m_table.getItems();
    }

    public FindContext getFindContext() {
        return m_findContext;
    }

    public ItemListSelectionModel getSelectionModel() {
        return m_selectionModel;
    }

    /**
     * Resolves the current filter's query by ID against m_queries, so the returned object is the
     * query loaded for the type. It is null when there is no filter, the filter has no query, or
     * the ID is not among the loaded queries.
     */
    public Query getCurrentQuery() {
        if (m_currentFilter != null) {
            for (int i = 0; i < m_queries.length; i++) {
                if (m_currentFilter.getQuery() != null && m_queries[i].getID() == m_currentFilter.getQuery().getID()) {
                    return m_queries[i];
                }
            }
        }
        return null;
    }

    public Filter getCurrentFilter() {
        return m_currentFilter;
    }

    public Filter getFilter() {
        return m_currentFilter;
    }

    /**
     * In the tree view, the tree expands and selects the IDs first; the table is updated in every
     * case, so both views agree if the user switches. A null array does nothing.
     */
    public void setSelectionByItemIDs(final int[] itemIDs) {
        if (itemIDs == null) {
            return;
        }
        if (isShowingViewType(1)) {
            if (itemIDs.length > 0) {
                ObjectList v = new ObjectList();
                for (int i = 0; i < itemIDs.length; i++) {
                    v.add(new Integer(itemIDs[i]));
                }
                m_tree.expandAndSelectByItemIDs(v);
            }
        }
        try {
            ItemListTableModel model = (ItemListTableModel) m_table.getModel();
            // All groups holding the items are expanded before any row index is looked up, because
            // expanding a group inserts rows and would shift indices found earlier. The row
            // selection is marked adjusting until the finally block clears it, even if a lookup
            // fails.
            m_table.getSelectionModel().setValueIsAdjusting(true);
            int index;
            for (int i = 0; i < itemIDs.length; i++) {
                model.findAndExpandItem(itemIDs[i]);
            }

            boolean first = true;
            for (int i = 0; i < itemIDs.length; i++) {
                index = model.findItem(itemIDs[i]);
                if (index == -1) {
                    continue;
                }
                // The first found row replaces the old selection and later ones are added; IDs not
                // present in the table are skipped.
                if (first) {
                    m_table.setRowSelectionInterval(index, index);
                    first = false;
                } else {
                    m_table.addRowSelectionInterval(index, index);
                }
            }
        } finally {
            m_table.getSelectionModel().setValueIsAdjusting(false);
        }
    }

    /**
     * The tree view selects only the first item. The table selects every item it finds and scrolls
     * the first one into view.
     */
    public void setSelectionByItems(Item[] items) {
        if (isShowingViewType(1)) {
            if (items.length > 0) {
                m_tree.expandAndSelectItem(items[0], true);
            }
        } else {
            try {
                ItemListTableModel model = (ItemListTableModel) m_table.getModel();
                m_table.getSelectionModel().setValueIsAdjusting(true);
                for (int i = 0; i < items.length; i++) {
                    model.findAndExpandItem(items[i]);
                }
                boolean first = true;
                for (int i = 0; i < items.length; i++) {
                    int index = model.findItem(items[i]);
                    if (index != -1) {
                        if (first) {
                            m_table.setRowSelectionInterval(index, index);

                            // make sure selected rows is visible in table
                            int height = (index - 1) * m_table.getRowHeight();
                            if (m_listComp != null && m_listComp instanceof JScrollPane) {
                                height += ((JScrollPane) m_listComp).getViewport().getHeight();
                            }

                            // With index 10, row height 16 and a 200-pixel viewport, y = 9*16 +
                            // 200 = 344. Scrolling that 16-pixel rectangle into view from above
                            // puts the viewport top at 160, which is row 10, so the first selected
                            // row lands at the top.
                            m_table.scrollRectToVisible(new Rectangle(0, height, 0, m_table.getRowHeight()));

                            first = false;
                        } else {
                            m_table.addRowSelectionInterval(index, index);
                        }
                    }
                }
            } finally {
                m_table.getSelectionModel().setValueIsAdjusting(false);
            }
        }
    }

    /**
     * Adds to the existing selection rather than replacing it. The table path expands all groups
     * first and scrolls to the first item in the same way as setSelectionByItems.
     */
    public void addSelectionByItems(IViewMembers items) {
        if (isShowingViewType(1)) {
            if (items.size() > 0) {
                m_tree.expandAndSelectItems(items, true);
            }
        } else {
            ItemListTableModel model = (ItemListTableModel) m_table.getModel();

            int length = items.size();

            for (int i = 0; i < length; i++) {
                model.findAndExpandItem(items.getAt(i));
            }

            int index;
            for (int i = 0; i < length; i++) {
                index = model.findItem(items.getAt(i));
                if (i == 0) {
                    m_table.addRowSelectionInterval(index, index);

                    // make sure selected rows is visible in table
                    int height = (index - 1) * m_table.getRowHeight();
                    if (m_listComp != null && m_listComp instanceof JScrollPane) {
                        height += ((JScrollPane) m_listComp).getViewport().getHeight();
                    }

                    m_table.scrollRectToVisible(new Rectangle(0, height, 0, m_table.getRowHeight()));
                } else {
                    m_table.addRowSelectionInterval(index, index);
                }
            }

        }
    }

    /**
     * Ignored while m_doShowItems is false. The outgoing filter becomes the previous one (or the
     * new one if none was current), so show can fall back when the new filter's query is missing.
     * The reload passes m_forceRefresh as refresh and m_scrollOnRefresh as scrollToItem.
     */
    private void setCurrentFilter(Filter filter) {
        if (m_doShowItems) {
            if (m_currentFilter != null) {
                m_previousFilter = m_currentFilter;
            } else {
                m_previousFilter = filter;
            }
            m_currentFilter = filter;
            try {
                Runnable r = new Runnable() {

                    public void run() {
                        showItems(null, m_forceRefresh, m_scrollOnRefresh);
                    }
                };
                UIUtil.doStatusWait(this, r, m_statusControl, Res.getString(Res.STATUS_DIALOG_SELECTING_FILTER_TITLE), 3, true, null);
                resetFrameProperties();
            } finally {
                m_scrollOnRefresh = true;
            }
        }
    }

    /**
     * Acts only on a real change. It reloads without refresh and, on a later event-thread pass,
     * advances the status display and fires an active-item change.
     */
    public void setIncludeNIVFolder(boolean includeNIV) {
        if (m_includeNIVFolders != includeNIV) {
            m_includeNIVFolders = includeNIV;
            Runnable r = new Runnable() {

                public void run() {
                    showItems(false);
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            advanceStatus(Res.getString(Res.STATUS_DIALOG_REFRESHING_DISPLAY_TEXT));
                            fireActiveItemChanged();
                        }
                    });
                }
            };
            UIUtil.doStatusWait(this, r, m_statusControl, Res.getString(Res.STATUS_DIALOG_DISPLAYING_FILES_TEXT), 4, true, null);
            resetFrameProperties();
        }
    }

    /**
     * As with setIncludeNIVFolder, a change reloads the items. For file types the disk watch is
     * rebuilt afterwards, because registerForDiskWatch recurses only in full scope.
     */
    public void setFullScope(boolean full) {
        if (m_fullScope != full) {
            m_fullScope = full;
            Runnable r = new Runnable() {

                public void run() {
                    showItems(false);
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            advanceStatus(Res.getString(Res.STATUS_DIALOG_REFRESHING_DISPLAY_TEXT));
                            fireActiveItemChanged();
                        }
                    });
                }
            };
            UIUtil.doStatusWait(this, r, m_statusControl, Res.getString(Res.STATUS_DIALOG_DISPLAYING_FILES_TEXT), 4, true, null);
            resetFrameProperties();
            resetCurrentlyWatchedFolders();
            if (SDKTypeUtils.isFile(m_type)) {
                registerForDiskWatch(getCurrentFolder());
            }
        }
    }

    public boolean isFullScope() {
        return m_fullScope;
    }

    public Property[] getDisplayProperties() {
        return m_displayProps;
    }

    /**
     * A null status control is allowed; status text is then simply dropped.
     */
    private void advanceStatus(String text) {
        if (m_statusControl != null) {
            m_statusControl.next(text);
        }
    }

    private void setSubDisplay(String text) {
        if (m_statusControl != null) {
            m_statusControl.setSubDisplay(text);
        }
    }

    /**
     * Reloads with refresh=true directly through showItems, without a status wait.
     */
    public void refreshItems() {
        showItems(true);
    }

    private void showItems(boolean refresh) {
        showItems(null, refresh, true);
    }

    /**
     * Dispatches to showTree or show depending on which view is visible, always with the pane's
     * current folder, scope, filter and queries.
     */
    private void showItems(final ViewMember selected, final boolean refresh, final boolean scrollToItem) {
        if (isShowingViewType(1)) {
            showTree(m_currentFolder, m_fullScope, m_type.getName(), m_currentFilter, m_filters, m_queries, m_tree, selected, refresh, scrollToItem);
        } else {
            show(m_currentFolder, m_treeModel, m_fullScope, m_includeNIVFolders, m_type, m_currentFilter, m_queries, m_table, selected, refresh, scrollToItem);
        }
    }

    public boolean expandAndSelectItem(Item it) {
        if (isShowingViewType(1)) {
            return m_tree.expandAndSelectItem(it, true);
        }

        return m_table.expandAndSelectItem(it);
    }

    /**
     * Loads props for the existing subfolders of f (all descendants when recurse), but not for f
     * itself. refreshFolderProperties does the same through list.refresh; show picks between the
     * two by its refresh decision.
     */
    public static void populateFolderProperties(Folder f, Property[] props, boolean recurse) {
        ViewMemberList list = new ViewMemberList();
        collectFolders(list, f, recurse);
        list.populate(props);
    }

    public static void refreshFolderProperties(Folder f, Property[] props, boolean recurse) {
        ViewMemberList list = new ViewMemberList();
        collectFolders(list, f, recurse);
        list.refresh(props);
    }

    /**
     * Folders that are not yet stored, and their subtrees, are skipped. A null or new root yields
     * nothing.
     */
    private static void collectFolders(ViewMemberList list, Folder f, boolean recurse) {
        if (f != null && !f.isNew()) {
            Folder[] subs = f.getSubFolders();
            for (int i = 0; i < subs.length; i++) {
                if (!subs[i].isNew()) {
                    list.add(subs[i]);
                    if (recurse) {
                        collectFolders(list, subs[i], recurse);
                    }
                }
            }
        }
    }

    /**
     * Chooses how members are found by type: change packages across the whole view when there is
     * no folder, files through gatherFiles or FileFolderScan, folders through gatherFolders, and
     * every other type through the static gather.
     */
    private ItemListProvider m_defaultItemListProvider = new ItemListProvider() {

        public ViewMemberList gather(Folder folder, IFolderTreeModel model, boolean recurse, Filter filter, Query query, boolean includeNIVFolders, boolean refresh, Property[] props) {
            ViewMemberList items = null;
            Type type = getType();
            boolean isFolder = SDKTypeUtils.isFolder(type);

            // Only the VCMMerge perspective includes folders the user made invisible.
            String perspective = DialogUtils.getViewPerspective(ItemsPane.this);
            boolean includeUserInvisible = "VCMMerge".equals(perspective);
            // Without a folder, only change-package types get members, taken from the whole view.
            // Their cache is refreshed or populated with props, and a query, when given, keeps
            // only the members it accepts.
            if (folder == null) {
                ViewMemberCollection c = null;
                if (getType() instanceof ChangePackage.Type) {
                    c = getView().getViewMembers((ChangePackage.Type) getType());
                }
                if (c != null) {
                    if (refresh) {
                        c.getCache().refresh(new PropertyCollection(props));
                    } else {
                        c.getCache().populate(new PropertyCollection(props));
                    }
                    if (query != null) {
                        items = new ViewMemberList();
                        Iterator<Object> iter = c.iterator();
                        while (iter.hasNext()) {
                            ViewMember vm = (ViewMember) iter.next();
                            if (isFolder && SDKTypeUtils.isRegistryFolder((Folder) vm)) {
                                continue;
                            }
                            if (query.evaluate(null, vm)) {
                                items.add(vm);
                            }
                        }
                    }
                }
                if (items == null) {
                    items = new ViewMemberList(c);
                }
            } else if (!includeUserInvisible && !folder.getEffectiveUserVisible()) {
                // skip this folder no attempt to recurse
                items = new ViewMemberList();
            } else if (type instanceof File.Type) {
                // Old file IO, or a filter without a local context, uses gatherFiles and drops any
                // previous scan. Otherwise a FileFolderScan builds the list from server and disk.
                if (useOldFileIO || !showLocal(filter)) {
                    items = new ViewMemberList();
                    gatherFiles(folder, model, recurse, includeUserInvisible, includeNIVFolders, filter, query, items, m_statusControl);
                    checkUserCancelled();
                    if (m_scanFiles != null) {
                        m_scanFiles.clear();
                    }
                    m_scanFiles = null;
                } else {
                    // Starts from a fixed base and ORs in 1 when the filter shows server items,
                    // 0x20 when user-invisible folders are included, and 4 when recursing. For
                    // example, a recursive BOTH filter outside VCMMerge gives 32768|1|4 = 32773.
                    int ffsFlags = 32768;
                    if (showServer(filter)) {
                        ffsFlags |= 1;
                    }
                    if (includeUserInvisible) {
                        ffsFlags |= 0x20;
                    }
                    if (recurse) {
                        ffsFlags |= 4;
                    }
                    // Setting the keepcache system property to false drops the attribute cache, so
                    // this load rebuilds it from disk.
                    String keepCache = System.getProperty("keepcache");
                    if (keepCache != null) {
                        if (keepCache.equalsIgnoreCase("false")) {
                            m_fileAttributeCache = null;
                        }
                    }
                    if (folder != null) {
                        updateFileAttributeCache(folder, recurse, refresh);
                    }
                    m_scanFiles = new FileFolderScan(folder, model, ffsFlags, includeNIVFolders, m_statusControl, m_fileAttributeCache);
                    checkUserCancelled();
                    items = m_scanFiles.getFiles(query, folder, model, includeNIVFolders, m_statusControl);
                    // File status is computed for all found files in one call, and skipped when
                    // nothing was found.
                    if (items.size() > 0) {
                        File[] fileArr = new File[items.size()];
                        items.toArray(fileArr);
                        m_scanFiles.updateStatus(fileArr);
                    }
                }
            } else if (getType() instanceof Folder.Type) {
                items = new ViewMemberList();
                gatherFolders(folder, model, recurse, includeUserInvisible, filter, query, items);
            } else {
                items = new ViewMemberList();
                // Other item types use the static gather, always with NIV folders excluded.
                ItemsPane.gather(folder, model, recurse, type, query, items, includeUserInvisible, false);
            }
            return items;
        }
    };
    private ItemListProvider m_itemListProvider = m_defaultItemListProvider;

    public void setItemListProvider(ItemListProvider ilp) {
        this.m_itemListProvider = ilp != null
                ? ilp
                : m_defaultItemListProvider;
    }

    public ItemListProvider getItemListProvider() {
        return m_itemListProvider;
    }

    /**
     * Loads the table view. It saves selection, expanded groups and horizontal scroll, resolves
     * the filter's query, loads properties from the server while listeners report progress,
     * gathers the members, installs them with the filter's columns, widths and grouping, sorts,
     * and restores groups, selection and scroll. It does nothing without a filter.
     */
    private void show(final Folder folder, final IFolderTreeModel model, final boolean recurse, final boolean includeNIVFolders, final Type type, final Filter filter, final Query[] queries,
            final ItemListTable table, final ViewMember reselect, final boolean refresh, final boolean scrollToItem) {
        if (filter == null) {
            return;
        }

        ObjectList currentSelection = new ObjectList();

        // save horizontal scroll bar location
        int horizontalScrollValue = 0;
        if (m_listComp instanceof JScrollPane) {
            horizontalScrollValue = ((JScrollPane)m_listComp).getHorizontalScrollBar().getValue();
        }

        ServerCommandListener scl = null;
        CacheAgentListener cal = null;
        // The mark-read model is set aside and nulled while loading, so selection changes made by
        // the rebuild do not mark items read; finally puts it back.
        MarkAsReadModel markReadModel = m_markReadModel;
        int i = 0;
        Server server = (folder != null)
                ? folder.getServer()
                : type.getServer();
        // A server with MPX enabled always takes the refresh path, whatever refresh says.
        boolean useRefresh = refresh || server.isMPXEnabled();
        try {
            m_markReadModel = null;
            // After a view switch, the IDs saved in m_toggleSelection are restored instead of the
            // table's current rows.
            if (m_toggleSelection == null) {
                currentSelection = table.getSelectedRowObjects();
            } else {
                currentSelection = m_toggleSelection;
            }

            table.setShouldCollapse(m_shouldCollapse);
            // Expanded groups are stored per server before the reload and restored by
            // expandStoredGroups once the new items are sorted.
            table.storeExpandedGroups(server);

            if (reselect != null) {
                // The item to reselect is refreshed first, so it shows current values.
                reselect.getCache().refresh();
            }

            // Column header events are ignored from here until sorting finishes; the catch paths
            // only re-enable them when the table is emptied.
            m_doUpdateColumn = false;

            Query query = null;
            if (filter.getQuery() != null) {
                for (i = 0; i < queries.length; i++) {
                    if (queries[i].getID() == filter.getQuery().getID()) {
                        query = queries[i];
                        break;
                    }
                }
            }

            // The filter names a query that is not among the loaded queries. The warning is queued
            // on the event thread, the previous filter is reinstated, its combo entry is selected
            // and the method returns; finally still restores selection and scroll.
            if (query == null && filter.getQuery() != null) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        m_handler.handleMessage(null, Res.getString(Res.ASSOCIATED_QUERY_NOT_FOUND_WARNING_MSG), null, 0, 0, 0);
                    }
                });

                m_currentFilter = m_previousFilter;
                ComboBoxModel newModel = m_filterChooser.getModel();
                for (i = 0; i < newModel.getSize(); i++) {
                    FilterFlag flag = (FilterFlag) newModel.getElementAt(i);
                    Filter it = flag.getFilter();

                    if (it.getName().equals(m_previousFilter.getName()) && it.isPublic() == m_previousFilter.isPublic()) {
                        m_filterChooser.setSelectedItem(flag);
                        table.expandStoredGroups();
                        m_shouldCollapse = false;
                        return;
                    }
                }
            }

            // The properties to load come from the filter, the query, the tree and the type; see
            // getPopulateProps.
            Property[] props = getPopulateProps(filter, query, type, m_tree);
            ViewMemberList finalItems = null;
            int itemCount = 0;

            // With a folder, only the expected count is needed now, for progress. Without a
            // folder, the provider runs first and its size becomes the total.
            if (folder != null) {
                itemCount = countItems(folder, type, recurse);
            } else {
                finalItems = m_itemListProvider.gather(null, null, false, filter, query, includeNIVFolders, useRefresh, null);
                itemCount = finalItems.size();
            }

            advanceStatus(Res.getString(Res.STATUS_DIALOG_REFRESHING_SERVER_ITEMS_TEXT));
            final int total = itemCount;
            // Reports progress for the refresh-items command: on the first start event and on
            // every end event.
            scl = new ServerCommandListener() {

                private boolean m_started = false;

                public void start(ServerCommandEvent e) {
                    if (e.getCommandName().equals(REFRESH_ITEMS_SERVER_CMD_NAME) && (m_started == false)) {
                        showItemCount(e.getItemsSoFar(), e.getItemsExpected());
                        m_started = true;
                    }
                }

                public void end(ServerCommandEvent e) {
                    if (e.getCommandName().equals(REFRESH_ITEMS_SERVER_CMD_NAME)) {
                        showItemCount(e.getItemsSoFar(), e.getItemsExpected());
                    }
                }

                public void error(ServerCommandEvent e) {
                }
            };
            NetMonitor.addServerCommandListener(scl);
            // The status step count before loading. The cache-agent listener and the check after
            // loading advance the status only while the count still equals this, so the
            // cache-agent step appears once whether or not any item arrives.
            final int itemsLoadingState = (m_statusControl != null)
                    ? m_statusControl.getCount()
                    : 0;
            final IStatusControl fstatusControl = m_statusControl;
            cal = new CacheAgentListener() {

                private int m_count = 0;
                private int m_itemsInChunk = 0;

                public void itemReceived(CacheAgentEvent e) {
                    m_itemsInChunk++;
                    // The first item received moves the status on to the cache-agent step; later
                    // items only count toward the next 500-item report.
                    if (fstatusControl != null && fstatusControl.getCount() == itemsLoadingState) {
                        advanceStatus(Res.getString(Res.STATUS_DIALOG_REFRESHING_CA_ITEMS_TEXT));
                    }
                    if (m_itemsInChunk == CACHE_AGENT_CHUNK_SIZE) {
                        m_itemsInChunk = 0;
                        m_count += CACHE_AGENT_CHUNK_SIZE;
                        showItemCount(m_count, total);
                    }
                }

                public void itemMissed(CacheAgentEvent e) {
                }
            };
            NetMonitor.addCacheAgentListener(cal);

            if (folder != null && !folder.isNew()) {
                if (SDKTypeUtils.isFolder(type)) {
                    if (useRefresh) {
                        refreshFolderProperties(folder, props, recurse);
                    } else {
                        populateFolderProperties(folder, props, recurse);
                    }

                } else {
                    if (useRefresh) {
                        // The depth argument is -1 when recursing and 0 otherwise, the same
                        // convention countItems uses.
                        folder.refreshItems((Item.Type) type, new PropertyCollection(props), (recurse ? -1 : 0));
                    } else {
                        folder.populate((Item.Type) type, new PropertyCollection(props), (recurse ? -1 : 0));
                    }
                }
            }

            // The listeners are removed right after the load, so later server traffic does not
            // update this pane's status. Setting them to null tells the catch block they are
            // already gone.
            NetMonitor.removeServerCommandListener(scl);
            scl = null;
            if (m_statusControl != null && m_statusControl.getCount() == itemsLoadingState) {
                advanceStatus(Res.getString(Res.STATUS_DIALOG_REFRESHING_CA_ITEMS_TEXT));
            }
            NetMonitor.removeCacheAgentListener(cal);
            cal = null;

            if (folder != null) {
                advanceStatus(Res.getString(Res.STATUS_DIALOG_REFRESHING_LOCAL_ITEMS_TEXT));
                // Gathering after the load lets the provider work on items whose properties are
                // already present. In the VCMTest perspective, deleted items are then dropped.
                finalItems = m_itemListProvider.gather(folder, model, recurse, filter, query, includeNIVFolders, refresh, null);
                if ("VCMTest".equals(DialogUtils.getViewPerspective(this))) {
                    checkForDeletedItems(finalItems);
                }

            }
            ItemsManager.chargeCatalog(finalItems, props, type);
            table.setItems(finalItems);
            ExtraPersonalOptions.cacheShowDeletedFileStatuses();

            advanceStatus(Res.getString(Res.STATUS_DIALOG_SORTING_AND_GROUPING_TEXT));

            Filter.Grouping[] gsinfo = filter.getGroupings();
            Filter.Column[] sourceCols = filter.getColumns();
            // Table columns follow the filter's columns in order, and m_displayProps keeps the
            // matching property for each model column.
            ITableColumn[] cinfo = new ITableColumn[sourceCols.length];
            m_displayProps = new Property[sourceCols.length];
            for (i = 0; i < sourceCols.length; i++) {
                Property prop = type.getProperties().find(sourceCols[i].getProperty().getID());
                cinfo[i] = new PropertyColumn(prop);
                m_displayProps[i] = prop;
            }

            ItemListTableModel tableModel = table.getItemListTableModel();
            // Sorting left from the previous filter is cleared, and grouping is applied only when
            // the filter defines it.
            tableModel.clearSorting();
            if (gsinfo != null) {
                tableModel.setGroupSortInfo(gsinfo);
            }
            tableModel.setColumnInfo(cinfo);

            TableColumnModel colModel = table.getColumnModel();
            Font font = table.getFont();
            TableColumn col;
            for (i = 0; i < sourceCols.length; i++) {
                col = colModel.getColumn(i);
                // Stored widths are scaled by the table font size through convertWidth.
                col.setPreferredWidth(convertWidth(sourceCols[i].getPixelWidth(), font));
            }

            tableModel.sort(true);
            // Column updates are re-enabled only once the columns and sort order have settled.
            m_doUpdateColumn = true;
            table.expandStoredGroups();
            if (reselect != null) {
                table.expandAndSelectItem(reselect);
            }
            fireActiveItemChanged();
        } catch (BasicClientException e) {
            m_handler.handleMessage(null, e.getMessage(), null, 0, 0, 0);
        } catch (Throwable except) {
            // Other failures first detach any progress listeners still registered. Then they
            // either report a filter that refers to a missing property or show the error; if the
            // item no longer exists, the table is emptied and stored groups are cleared.
            if (scl != null) {
                NetMonitor.removeServerCommandListener(scl);
                scl = null;
            }
            if (cal != null) {
                NetMonitor.removeCacheAgentListener(cal);
                cal = null;
            }
            if (except instanceof NoSuchPropertyException) {
                m_handler.handleMessage(null, Res.getString(Res.SELECTED_FILTER_REFERS_TO_BAD_PROPERTY_ERROR_MSG), null, 0, 0, 0);
            } else {
                m_handler.handleError(null, null, except, null, null, 0,
                        0, 1);
                if (ItemPropUtil.isItemNoLongerExistsException(except)) {
                    table.setItems(null);
                    m_doUpdateColumn = true;
                }
                table.clearExpandedGroups();
                m_shouldCollapse = false;
            }
        } finally {
            // The saved selection is put back unless a specific item was reselected or a collapse
            // was requested.
            if (reselect == null && !m_shouldCollapse) {
                table.selectRowObjects(currentSelection, scrollToItem);
            }
            m_markReadModel = markReadModel;
            m_shouldCollapse = false;
            // set scroll bar back to where it was before the refresh, only if component is JScrollPane
            if (m_listComp instanceof JScrollPane) {
                JScrollBar bar = ((JScrollPane)m_listComp).getHorizontalScrollBar();
                int horizScrollMin = bar.getMinimum();
                int horizScrollMax = bar.getMaximum();
                // make sure scroll value is valid for the bar
                if(horizontalScrollValue >= horizScrollMin && horizontalScrollValue <= horizScrollMax) {
                    bar.setValue(horizontalScrollValue);
                }
            }
        }
    }

    /**
     * Updates the status bar display to show the current item count out of the
     * total number of items.
     */
    private void showItemCount(int count, int total) {
        // Any exception while formatting or showing the count is rethrown as
        // CommandAbortedException to the component that delivered the event.
        try {
            setSubDisplay(Res.formatKey(Res.STATUS_DIALOG_ITEMS_LOADING_TEXT, new Object[]{count, total}));
        } catch (Exception exc) {
            throw new CommandAbortedException(exc.getMessage());
        }
    }

    /**
     * Call setCount to check if the user cancelled this operation. If the user
     * did cancel the operation, then we abort by throwing an exception.
     */
    private void checkUserCancelled() {
        if ((m_statusControl != null) && m_statusControl.isCanceled()) {
            try {
                m_statusControl.setCount(m_statusControl.getCount());
            } catch (Exception exc) {
                throw new CommandAbortedException(exc.getMessage());
            }
        }
    }

    /**
     * Returns the total number of Items of the specified type for the given
     * folder, including all descendant folders if recurse is true.
     *
     * @param folder The Folder containing Items of this type.
     * @param type The Item Type to use to count Items in this Folder.
     * @return The total number of items of the specified type for the given
     * folder.
     */
    private int countItems(Folder folder, Type type, boolean recurse) {
        int total = 0;
        if (folder != null) {
            // When recursing, the folder counts items itself with depth -1; otherwise the direct
            // items of the type are counted. A null folder gives 0.
            if (recurse) {
                total = (int) folder.countItems((Item.Type) type, -1);
            } else {
                total = folder.getItems((Item.Type) type).size();
            }
        }
        return total;
    }

    /**
     * Type-ahead search on the current filter's first column. It starts at the selected item's
     * position in the item list, or at a group row's first item, and returns the new lower-case
     * prefix or null when nothing matches.
     */
    private String findMatch(int row, String prevMatch, char current) {
        ItemListTableModel model = (ItemListTableModel) m_table.getModel();
        Type type = getItemType();
        Filter.Column[] info = getFilter().getColumns();
        int id = info[0].getProperty().getID();
        Property prop = type.getProperties().find(id);

        int start = -1;
        ViewMember item = model.getItemAt(row);
        if (item == null) {
            GroupNode group = model.getGroupAtRow(row);
            if (group != null) {
                start = group.firstIndex();
            }
        } else {
            start = model.getTableLookupModel().indexInItemList(item);
            // The previous prefix is kept only if the selected item's display value still starts
            // with it. For example, prefix "re" on "readme" plus 'a' searches for "rea", while on
            // "notes" the search restarts with "a".
            if (prevMatch != null && prevMatch.length() > 0) {
                String disp = SDKDisplayNames.getDisplayValue(item, prop).toLowerCase();
                if (disp.indexOf(prevMatch) != 0) { // match must start with
                    prevMatch = null;
                }
            }
        }

        if (start >= 0) {
            String match = ("" + current).toLowerCase();
            if (prevMatch != null) {
                match = prevMatch + match;
            }
            IViewMembers all = m_table.getItems();
            for (int i = start; i < all.size(); i++) {
                item = all.getAt(i);
                if (item != null) {
                    String disp = SDKDisplayNames.getDisplayValue(item, prop).toLowerCase();
                    if (disp.indexOf(match) == 0) { // display value must start with the match
                        // If the match is already the first selected item, the selection is left
                        // as is so no selection event fires; otherwise the match becomes the only
                        // selection.
                        IViewMembers items = getSelectionModel().getSelection();
                        if (items.getAt(0) == item) {
                            return match;
                        }
                        m_table.setSelectedItems(new ViewMemberList(item));
                        return match;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The tree-view counterpart of show, run through UIUtil.runAlways. It resolves the query,
     * loads properties, rebuilds the tree for the folder and scope with the filter's groupings,
     * and restores selection and horizontal scroll. The type arrives by name and is looked up on
     * the view's server.
     */
    private void showTree(final Folder folder, final boolean recurse, final String type, final Filter filter, final Filter[] filters, final Query[] queries,
            final ItemTree tree, final ViewMember reselect, final boolean refresh, final boolean scrollToItem) {
        if (filter == null) {
            return;
        }

        Runnable runner = new Runnable() {

            public void run() {
                ServerCommandListener scl = null;
                boolean needToRemoveSCL = false;
                try {
                    IViewMembers currentSelection = null;
                    // Selection is saved only when the views are not being switched; after a
                    // switch, the IDs in m_toggleSelection are used instead.
                    if (m_toggleSelection == null) {
                        currentSelection = tree.getSelectedItems();
                    }
                    // save horizontal scroll bar location
                    int horizontalScrollValue = 0;
                    if (m_treeComp instanceof JScrollPane) {
                        horizontalScrollValue = ((JScrollPane)m_treeComp).getHorizontalScrollBar().getValue();
                    }
                    Filter.Grouping[] gsinfo;
                    Query query = null;
                    if (filter.getQuery() != null) {
                        for (int i = 0; i < queries.length; i++) {
                            if (queries[i].getID() == filter.getQuery().getID()) {
                                query = queries[i];
                                break;
                            }
                        }
                    }
                    gsinfo = filter.getGroupings();
                    if (query == null && filter.getQuery() != null) {
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                m_handler.handleMessage(null, Res.getString(Res.ASSOCIATED_QUERY_NOT_FOUND_WARNING_MSG), null, 0, 0, 0);
                            }
                        });
                        m_currentFilter = m_previousFilter;
                        ComboBoxModel newModel = m_filterChooser.getModel();
                        for (int i = 0; i < newModel.getSize(); i++) {
                            FilterFlag flag = (FilterFlag) newModel.getElementAt(i);
                            Filter it = flag.getFilter();

                            if (it.getName().equals(m_previousFilter.getName()) && it.isPublic() == m_previousFilter.isPublic()) {
                                m_filterChooser.setSelectedItem(flag);
                                m_shouldCollapse = false;
                                return;
                            }
                        }
                    }

                    // Without a folder, no properties are requested and nothing is loaded from the
                    // server.
                    Property[] props = new Property[0];
                    Type typeObject = getView().getServer().getTypes().find(type);
                    if (folder != null) {
                        props = getPopulateProps(filter, query, typeObject, m_tree);
                    }
                    advanceStatus(Res.getString(Res.STATUS_DIALOG_REFRESHING_SERVER_ITEMS_TEXT));
                    countItems(folder, typeObject, recurse);
                    scl = new ServerCommandListener() {

                        private boolean m_started = false;

                        public void start(ServerCommandEvent e) {
                            if (e.getCommandName().equals(REFRESH_ITEMS_SERVER_CMD_NAME) && (m_started == false)) {
                                try {
                                    setSubDisplay(Res.formatKey(Res.STATUS_DIALOG_ITEMS_LOADING_TEXT, new Object[]{e.getItemsSoFar(), e.getItemsExpected()}));
                                } catch (Exception exc) {
                                    throw new CommandAbortedException(exc.getMessage());
                                }
                                m_started = true;
                            }
                        }

                        public void end(ServerCommandEvent e) {
                            if (e.getCommandName().equals(REFRESH_ITEMS_SERVER_CMD_NAME)) {
                                try {
                                    setSubDisplay(Res.formatKey(Res.STATUS_DIALOG_ITEMS_LOADING_TEXT, new Object[]{e.getItemsSoFar(), e.getItemsExpected()}));
                                } catch (Exception exc) {
                                    throw new CommandAbortedException(exc.getMessage());
                                }
                            }
                        }

                        public void error(ServerCommandEvent e) {
                        }
                    };
                    NetMonitor.addServerCommandListener(scl);
                    needToRemoveSCL = true;

                    if (folder != null && !folder.isNew()) {
                        if (refresh || folder.getServer().isMPXEnabled()) {
                            folder.refreshItems((Item.Type) typeObject, new PropertyCollection(props), (recurse ? -1 : 0));
                        } else {
                            folder.populate((Item.Type) typeObject, new PropertyCollection(props), (recurse ? -1 : 0));
                        }
                    }
                    NetMonitor.removeServerCommandListener(scl);
                    needToRemoveSCL = false;

                    // keeper holds the collapse request, because m_shouldCollapse is cleared right
                    // after the tree is rebuilt while the reselection below still needs the
                    // earlier value.
                    boolean[] keeper = {m_shouldCollapse};
                    tree.setShouldCollapse(m_shouldCollapse);

                    advanceStatus(Res.getString(Res.STATUS_DIALOG_UPDATING_TREE_ITEMS_TEXT));
                    tree.setFolder(folder, recurse, query, gsinfo);
                    advanceStatus(Res.getString(Res.STATUS_DIALOG_UPDATING_TREE_DISPLAY_TEXT));
                    m_shouldCollapse = false;

                    Filter.Column[] sourceCols = filter.getColumns();
                    m_displayProps = new Property[sourceCols.length];

                    // Display properties are resolved only with a folder; otherwise the array
                    // stays filled with nulls.
                    if (folder != null) {
                        Type realType = folder.getServer().getTypes().find(type);
                        for (int i = 0; i < sourceCols.length; i++) {
                            Property prop = realType.getProperties().find(sourceCols[i].getProperty().getID());
                            m_displayProps[i] = prop;
                        }
                    }

                    // An explicit item is reselected first. Otherwise, unless a collapse was
                    // requested, the saved selection or the saved IDs are restored; an empty ID
                    // list selects nothing.
                    if (reselect != null) {
                        tree.expandAndSelectItem(reselect, scrollToItem);
                    } else if (!keeper[0]) {
                        if (m_toggleSelection == null) {
                            tree.expandAndSelectItems(currentSelection, scrollToItem);
                        } else if (m_toggleSelection.size() > 0) {
                            tree.expandAndSelectByItemIDs(m_toggleSelection);
                        }
                    }
                    // set scroll bar back to where it was before the refresh, only if component is JScrollPane
                    if (m_treeComp instanceof JScrollPane) {
                        JScrollBar bar = ((JScrollPane)m_treeComp).getHorizontalScrollBar();
                        int horizScrollMin = bar.getMinimum();
                        int horizScrollMax = bar.getMaximum();
                        // make sure scroll value is valid for the bar
                        if(horizontalScrollValue >= horizScrollMin && horizontalScrollValue <= horizScrollMax) {
                            bar.setValue(horizontalScrollValue);
                        }
                    }
                    fireActiveItemChanged();
                } catch (Exception except) {
                    // The server listener is removed only if it is still registered at the time of
                    // the failure.
                    if (needToRemoveSCL && scl != null) {
                        NetMonitor.removeServerCommandListener(scl);
                    }

                    if (except instanceof NoSuchPropertyException) {
                        m_handler.handleMessage(null, Res.getString(Res.SELECTED_FILTER_REFERS_TO_BAD_PROPERTY_ERROR_MSG), null, 0, 0, 0);
                    } else {
                        m_handler.handleError(null, null, except, null, null, 0,
                                0, 1);
                        if (ItemPropUtil.isItemNoLongerExistsException(except)) {
                            tree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
                        }
                        m_shouldCollapse = false;
                    }
                }
            }
        };

        UIUtil.runAlways(this, runner);
    }

    /**
     * Collects the properties a load must fetch, keyed by name so each appears once: those the
     * tree needs, ReadStatus when the type has it, a fixed set for files or folders, the query's
     * properties, and the filter's column and grouping properties. resolveAllDependencies then
     * adds any properties these depend on.
     */
    private static Property[] getPopulateProps(Filter filter, Query query, Type type, ItemTree tree) {
        ObjectMap props = new ObjectMap();
        if (tree != null) {
            String[] treeprops = tree.getRequiredProperties(type);
            if (treeprops != null) {
                for (int i = 0; i < treeprops.length; i++) {
                    // A tree property that cannot be looked up is skipped silently.
                    try {
                        Property p = type.getProperties().find(treeprops[i]);
                        props.put(p.getName(), p);
                    } catch (Exception e) {
                    }
                }
            }
        }

        if (type.getProperties().find("ReadStatus") != null) {
            Property p = type.getProperties().find("ReadStatus");
            props.put(p.getName(), p);
        }

        if (type instanceof File.Type) {
            Property p = type.getProperties().find("Charset");
            props.put(p.getName(), p);
            p = type.getProperties().find("RootObjectID");
            props.put(p.getName(), p);
            p = type.getProperties().find("ContentVersion");
            props.put(p.getName(), p);
            p = type.getProperties().find("ID");
            props.put(p.getName(), p);
            p = type.getProperties().find("RevisionNumber");
            props.put(p.getName(), p);
            p = type.getProperties().find("DotNotation");
            props.put(p.getName(), p);
            p = type.getProperties().find("Name");
            props.put(p.getName(), p);
            p = type.getProperties().find(FILE_TYPE);
            props.put(p.getName(), p);
            p = type.getProperties().find("MD5");
            props.put(p.getName(), p);
            p = type.getProperties().find("ExclusiveLocker");
            props.put(p.getName(), p);
            p = type.getProperties().find("NonExclusiveLockers");
            props.put(p.getName(), p);
            p = type.getProperties().find("Executable");
            props.put(p.getName(), p);
            p = type.getProperties().find("ModifiedTime");
            props.put(p.getName(), p);
            p = type.getProperties().find("EOL");
            props.put(p.getName(), p);
        } else if (SDKTypeUtils.isFolder(type)) {
            Property p = type.getProperties().find("Name");
            props.put(p.getName(), p);
            p = type.getProperties().find("ExcludeFlags");
            props.put(p.getName(), p);
            p = type.getProperties().find("ExcludeSpec");
            props.put(p.getName(), p);
            p = type.getProperties().find("WorkingFolder");
            props.put(p.getName(), p);

        }

        if (query != null) {
            Property[] properties = (Property[]) query.getProperties().toArray(new Property[0]);
            for (int i = 0; i < properties.length; i++) {
                Property p = properties[i];
                props.put(p.getName(), p);
            }
        }

        if (filter != null) {
            Filter.Column[] cinfo = filter.getColumns();
            if (cinfo != null) {
                for (int i = 0; i < cinfo.length; i++) {
                    Property p = type.getProperties().find(cinfo[i].getProperty().getID());
                    props.put(p.getName(), p);
                }
            }
            Filter.Grouping[] gsinfo = filter.getGroupings();
            if (gsinfo != null) {
                for (int i = 0; i < gsinfo.length; i++) {
                    Property p = type.getProperties().find(gsinfo[i].getProperty().getID());
                    props.put(p.getName(), p);
                }
            }
        }

        Property[] allprops = new Property[props.size()];
        ObjectIterator enums = props.values();
        for (int i = 0; enums.hasNext(); i++) {
            allprops[i] = (Property) enums.next();
        }

        return (Property[]) Property.resolveAllDependencies(new PropertyCollection(allprops)).toArray(new Property[0]);
    }

    /**
     * BOTH counts as local here and as server in showServer, which rejects only LOCAL. LOCAL
     * therefore means local only, SERVER means server only, and BOTH means both.
     */
    public static boolean showLocal(Filter filter) {
        return ((filter.getContext() == Filter.Context.LOCAL) || (filter.getContext() == Filter.Context.BOTH));
    }

    public static boolean showServer(Filter filter) {
        return (filter.getContext() != Filter.Context.LOCAL);
    }

    /**
     * Adds the folder's items of the type that the query accepts (all of them when query is null).
     * When recursing, it walks the model's children and skips user-invisible ones unless
     * includeUserInvisible is set.
     */
    private static void gather(Folder f, IFolderTreeModel model, boolean recurse, Type type, Query query, ViewMemberList result, boolean includeUserInvisible, boolean includeNIVFolders) {
        Folder[] subs;
        Item item;
        int i;
        Item[] items = ItemsManager.getFolderItems(f, type);
        for (i = 0; i < items.length; i++) {
            item = items[i];
            if (query == null || query.evaluate(null, item)) {
                result.add(item);
            }
        }
        if (recurse) {
            subs = model.getChildren(f, includeNIVFolders);
            for (i = 0; i < subs.length; i++) {
                f = subs[i];
                if (includeUserInvisible || f.getUserVisible()) {
                    gather(f, model, recurse, type, query, result, includeUserInvisible, includeNIVFolders);
                }
            }
        }
    }

    /**
     * Removes deleted members in place through the iterator; a null list is ignored.
     */
    private static void checkForDeletedItems(ViewMemberList items) {
        if (items != null) {
            Iterator<Object> iter = items.iterator();
            while (iter.hasNext()) {
                ViewMember item = (ViewMember) iter.next();

                if (item.isDeleted()) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Create the default filters for this component that are appropriate for
     * the specified type.
     *
     * @param type The type for the filter.
     * @return The filters for this component.
     */
    protected Filter[] createDefaultFilters(Type type) {
        return SDKTypeUtils.createDefaultFilters(type, false);
    }

    /**
     * MergePreview views see every filter. Otherwise a filter is kept when it lists no projects or
     * lists this view's project, and only if none of its properties is a ViewCompareMergeProperty.
     */
    protected Filter[] filterFilters(Type type, Filter[] filters) {
        Filter[] result;
        if (getView() instanceof MergePreview) {
            result = filters;
        } else {
            ArrayList<Filter> list = new ArrayList<Filter>();
            for (Filter f : filters) {
                Project[] filterProjects = f.getProjects();
                List<Project> filterProjectsList;
                // If there are associated projects, then does this view's project belong?
                boolean match = false;
                if (filterProjects.length > 0) {
                    filterProjectsList = Arrays.asList(filterProjects);
                    if (filterProjectsList.contains(m_view.getProject())) {
                        match = true;
                    }
                }
                if (filterProjects.length <= 0 || match) {
                    // If the filter has a ViewCompareMerge Property then it
                    // is not applicable to regular items panes
                    Property[] props = (Property[]) f.getProperties().toArray(new Property[0]);
                    boolean haveProp = false;
                    for (Property p : props) {
                        if (((Object) p) instanceof ViewCompareMergeProperty) {
                            haveProp = true;
                            break;
                        }
                    }
                    if (!haveProp) {
                        list.add(f);
                    }
                }
            }
            result = list.toArray(new Filter[list.size()]);
        }
        return result;
    }

    /**
     * For types with stored filters, returns those that apply here; if none apply, default filters
     * are created and saved. Other types get default filters built once and cached. The result is
     * sorted by name with L10N.sort, and the frame is told about the type.
     */
    public Filter[] getAllFilters(Type type) {
        Filter[] result;
        if (SDKTypeUtils.supportsFiltersAndQueries(type)) {
            Filter[] all = type.getFilters();
            result = filterFilters(type, all);
            // When no stored filter applies, each default is checked against the stored filters
            // with the same name and publicness, and the user is asked whether to delete such a
            // filter before the default is saved.
            if (result.length == 0) {
                m_logger.debug("Creating new private filter: Temporary for type: " + type.getName());
                result = createDefaultFilters(type);
                for (Filter f : result) {
                    for (int i = 0; i < all.length; i++) {
                        Filter existing = all[i];
                        if (existing.getName().equals(f.getName()) && existing.isPublic() == f.isPublic()) {
                            String msg = Res.getString(Res.DELETING_FILTER_W_BAD_PID);
                            msg = MessageFormat.format(msg, f.getName(), type.getName());
                            if (UserInput.yesNoMessage(m_handler, msg, 0)) {
                                existing.delete();
                                // Removes entry i from the local copy. With three filters and i =
                                // 1, the new array keeps entries 0 and 2, so later defaults are
                                // not compared against the deleted filter.
                                Filter[] previous = all;
                                all = new Filter[all.length - 1];
                                System.arraycopy(previous, 0, all, 0, i);
                                if (i < all.length) {
                                    System.arraycopy(previous, i + 1, all, i, all.length - i);
                                }
                            }
                            break;
                        }
                    }
                    // Each default is saved whether or not a clash was found, and the type's
                    // filter list is reloaded once after the loop.
                    f.update();
                }
                type.refreshFiltersAndQueries();
            }
        } else {
            if (m_localFilters == null) {
                m_localFilters = createDefaultFilters(type);
            }
            result = m_localFilters;
        }

        L10N.sort(result, new StringView() {

            public String getText(Object o) {
                return ((Filter) o).getName();
            }
        });
        CylaVanFrame frame = CylaVanFrame.findFrame(this);
        if (frame != null) {
            frame.setProperties(type, null);
        }
        resetFrameProperties();
        return result;
    }

    /**
     * Scales a stored width by font size over 8. For example, 100 stored pixels at a 12-point font
     * give 100*12/8 = 150; updateSelectedFilterColumns applies the inverse (150*8/12 = 100) when
     * saving.
     */
    public static int convertWidth(int pixels, Font font) {
        int fsize = font.getSize();
        return ((pixels * fsize) / 8);
    }

    /**
     * Reloads the filter list and the items with a forced refresh, optionally collapsing groups.
     * m_forceRefresh is raised for the duration of the doStatusWait call and put back in finally.
     * setCurrentFilter reads it as the refresh argument when refreshFiltersList reselects the
     * filter.
     */
    public synchronized void componentRefresh(boolean collapse, final boolean scrollToItem) {
        m_shouldCollapse = collapse;
        Runnable runner = new Runnable() {

            public void run() {
                advanceStatus(Res.getString(Res.STATUS_DIALOG_REFRESHING_FILTERS_TEXT));
                refreshFiltersList(true, scrollToItem);
            }
        };
        boolean saveForceRefresh = m_forceRefresh;
        try {
            m_forceRefresh = true;
            UIUtil.doStatusWait(this, runner, m_statusControl, Res.getString(Res.STATUS_DIALOG_COMPONENT_REFRESH_TITLE), 5, true, null);
            resetFrameProperties();
        } finally {
            m_forceRefresh = saveForceRefresh;
        }
    }

    /**
     * Posted to the event thread, then loads with refresh=true under a status wait, reselecting
     * the first given item when there is one.
     */
    private void refreshItemsWithSelection(final IViewMembers selection) {
        /*
         * Defer the refresh until the Swing events already queued have been
         * processed.
         */
        Runnable runner = new Runnable() {

            public void run() {
                ViewMember item = null;
                if (selection != null) {
                    item = selection.getAt(0);
                }
                showItems(item, true, true);
            }
        };

        Runnable r2 = new Runnable() {

            public void run() {
                UIUtil.doStatusWait(ItemsPane.this, runner, m_statusControl, Res.getString(Res.STATUS_DIALOG_UPDATING_TABLE_ITEMS_TITLE), 3, false, null);
            }
        };

        SwingUtilities.invokeLater(r2);
    }

    /**
     * Refresh the specified ViewMembers. This method provides synchronization
     * so that only one 'refresh' operation can be ongoing at any time.
     *
     * @param selection The selected ViewMembers to be refreshed. If this is
     * null, then no items are refreshed.
     */
    public void refreshProperties(IViewMembers selection) {
        refreshItems(selection);
        resetFrameProperties();
    }

    /**
     * Discards the cached values of stored items in the selection and repopulates them with the
     * properties the current filter and query need, using the first item's type. Items that are
     * not yet stored are skipped. A null or empty selection does nothing.
     */
    private synchronized void refreshPropertiesImpl(IViewMembers selection) {
        if (selection == null || selection.size() == 0) {
            return;
        }
        ViewMemberList list = new ViewMemberList();
        Type type = selection.getAt(0).getType();

        ViewMember vm;
        int len = selection.size();
        for (int i = 0; i < len; i++) {
            vm = selection.getAt(i);
            if (vm instanceof Item && !vm.isNew()) {
                Item item = (Item) vm;
                list.add(item);
                item.getCache().discard();
            }
        }

        if (list.size() > 0) {
            Query query = null;
            if (m_currentFilter != null && m_currentFilter.getQuery() != null) {
                for (int i = 0; i < m_queries.length; i++) {
                    if (m_queries[i].getID() == m_currentFilter.getQuery().getID()) {
                        query = m_queries[i];
                        break;
                    }
                }
            }
            Property[] props = getPopulateProps(m_currentFilter, query, type, m_tree);
            list.populate(props);
            // File status from the last scan is refreshed for the repopulated items. A selection
            // event then makes listeners reread them, and the pane repaints.
            if (m_scanFiles != null) {
                m_scanFiles.refreshStatus(list);
            }
        }

        fireSelectionChanged(new ItemSelectionEvent(m_selectionModel, false));
        repaint();
    }

    /**
     * Perform any modifications to the filter prior to it being placed in the
     * filter list.
     */
    protected Filter createNewFilter(Filter filt) {
        return filt;
    }

    /**
     * On OK, the combo is rebuilt from the dialog's flags with m_doShowItems off. Then the
     * dialog's chosen filter, or else the previously selected one, or else the first entry is
     * selected through the combo, which goes to its action listener. When the dialog was cancelled
     * but changed the list, only the rebuild and reselection happen.
     */
    public void showFilterDialog() {
        View view = getView();
        if (view == null) {
            return;
        }
        FilterDialog dialog = FilterDialog.create(this, Res.getString(Res.FILTERS_TITLE), view, getType(), m_currentFlags);
        dialog.setFilterProvider(new FilterDialog.FilterProvider() {

            public Filter createNewFilter(Filter filt) {
                return ItemsPane.this.createNewFilter(filt);
            }

            public Filter[] getAllFilters(Type type) {
                return ItemsPane.this.getAllFilters(type);
            }
        });
        dialog.setSelectedFilter(m_currentFilter);
        dialog.setVisible(true);
        if (dialog.isOK()) {
            FilterFlag current = (FilterFlag) m_filterChooser.getSelectedItem();
            m_currentFlags = dialog.getFilterList();
            m_queries = getType().getQueries();
            // The model swap happens with loading disabled so only the explicit selection that
            // follows can trigger a reload.
            m_doShowItems = false;
            m_filterChooser.setModel(new FilterComboModel(m_currentFlags));
            m_doShowItems = true;
            Filter filt = dialog.getSelectedFilter();
            if (filt != null) {
                // current is now the new selection
                ComboBoxModel newModel = m_filterChooser.getModel();
                for (int i = 0; i < newModel.getSize(); i++) {
                    FilterFlag flag = (FilterFlag) newModel.getElementAt(i);
                    Filter it = flag.getFilter();
                    if (it.getName().equals(filt.getName()) && it.isPublic() == filt.isPublic()) {
                        m_filterChooser.setSelectedItem(flag);
                        break;
                    }
                }
            } else {
                filt = current.getFilter();
                // check if current is still in there
                ComboBoxModel newModel = m_filterChooser.getModel();
                for (int i = 0; i < newModel.getSize(); i++) {
                    FilterFlag flag = (FilterFlag) newModel.getElementAt(i);
                    Filter it = flag.getFilter();
                    if (it.getName().equals(filt.getName()) && it.isPublic() == filt.isPublic()) {
                        m_filterChooser.setSelectedItem(flag);
                        return;
                    }
                }
                if (newModel.getSize() > 0) {
                    m_filterChooser.setSelectedIndex(0);
                }
            }
        } else if (dialog.needNewList()) {
            FilterFlag current = (FilterFlag) m_filterChooser.getSelectedItem();
            m_currentFlags = dialog.getFilterList();
            m_doShowItems = false;
            m_filterChooser.setModel(new FilterComboModel(m_currentFlags));
            m_doShowItems = true;
            // check if current is still in there
            Filter filt = current.getFilter();
            ComboBoxModel newModel = m_filterChooser.getModel();
            for (int i = 0; i < newModel.getSize(); i++) {
                FilterFlag flag = (FilterFlag) newModel.getElementAt(i);
                Filter it = flag.getFilter();
                if (it.getName().equals(filt.getName()) && it.isPublic() == filt.isPublic()) {
                    m_filterChooser.setSelectedItem(flag);
                    return;
                }
            }
            if (newModel.getSize() > 0) {
                m_filterChooser.setSelectedIndex(0);
            }
        }
    }

    /**
     * Accepts only filters of this pane's type, and selects the combo entry with the same name and
     * publicness. Other filters only update the frame.
     */
    public void setFilter(Filter filt) {
        if (filt != null) {
            if (filt.getType() == getType()) {
                ComboBoxModel newModel = m_filterChooser.getModel();
                for (int i = 0; i < newModel.getSize(); i++) {
                    FilterFlag flag = (FilterFlag) newModel.getElementAt(i);
                    Filter it = flag.getFilter();
                    if (it.getName().equals(filt.getName()) && it.isPublic() == filt.isPublic()) {
                        m_filterChooser.setSelectedItem(flag);
                        return;
                    }
                }
            }
            CylaVanFrame frame = CylaVanFrame.findFrame(this);
            if (frame != null)
                frame.setProperties(filt.getType(), null);
            resetFrameProperties();
        }
    }

    /**
     * Selects the first filter that has no query and a context other than LOCAL; returns false
     * when no such filter exists.
     */
    public boolean showAllItems() {
        ComboBoxModel newModel = m_filterChooser.getModel();
        for (int i = 0; i < newModel.getSize(); i++) {
            FilterFlag flag = (FilterFlag) newModel.getElementAt(i);
            Filter it = flag.getFilter();
            int queryID = (it.getQuery() == null) ? -1 : it.getQuery().getID();
            Filter.Context context = it.getContext();
            if (queryID == -1 && context.getID() != Filter.Context.LOCAL.getID()) {
                m_filterChooser.setSelectedItem(flag);
                return true;
            }
        }
        return false;
    }

    /**
     * Refreshes queries before and, if the dialog asks, after the dialog. Choosing a different
     * query changes the selected filter in memory and marks its flag dirty; saveCurrentSettings is
     * what stores it. Any OK or list change reloads the items.
     */
    public void showQueriesDialog() {
        View view = getView();
        if (view == null) {
            return;
        }
        Type type = getType();
        m_type.refreshFiltersAndQueries();
        m_queries = m_type.getQueries();
        QueriesDialog dialog = QueriesDialog.create(this, view, type, m_currentFlags);
        int queryID = (m_currentFilter.getQuery() == null) ? -1 : m_currentFilter.getQuery().getID();
        if (queryID != -1) {
            Query queryInfo = m_type.getQuery(queryID);
            dialog.selectQuery(queryInfo);
        }
        dialog.setVisible(true);
        if (dialog.needToRefreshList()) {
            m_type.refreshFiltersAndQueries();
            m_queries = m_type.getQueries();
        }
        if (dialog.isOK()) {
            if (m_currentFilter.getQuery() != dialog.getSelectedQuery()) {
                FilterFlag flag = (FilterFlag) m_filterChooser.getSelectedItem();
                if (flag != null) {
                    flag.setDirty(true);
                    m_currentFilter = flag.getFilter();
                    m_currentFilter.setQuery(dialog.getSelectedQuery());
                }
            }
            Runnable runner = new Runnable() {

                public void run() {
                    showItems(false);
                }
            };
            UIUtil.doStatusWait(this, runner, m_statusControl, Res.getString(Res.STATUS_DIALOG_SELECTING_QUERY_TITLE), 3, false, null);
        } else if (dialog.needToRefreshList()) {
            Runnable runner = new Runnable() {

                public void run() {
                    showItems(true);
                }
            };
            UIUtil.doStatusWait(this, runner, m_statusControl, Res.getString(Res.STATUS_DIALOG_SELECTING_QUERY_TITLE), 3, false, null);
        }
        resetFrameProperties();
    }

    /**
     * Applies a query of this pane's type to the selected filter in memory, marking its flag
     * dirty, and reloads. Queries of other types, and null, only update the frame.
     */
    public void setQuery(Query query) {
        if (query != null && query.getType() == getType()) {
            if (!query.equals(m_currentFilter.getQuery())) {
                FilterFlag flag = (FilterFlag) m_filterChooser.getSelectedItem();
                if (flag != null) {
                    flag.setDirty(true);
                    m_currentFilter = flag.getFilter();
                    m_currentFilter.setQuery(query);
                }
            }
            CylaVanFrame frame = CylaVanFrame.findFrame(this);
            if (frame != null) {
                frame.setProperties(query.getType(), null);
            }
            resetFrameProperties();
            Runnable runner = new Runnable() {

                public void run() {
                    showItems(false);
                }
            };
            UIUtil.doStatusWait(this, runner, m_statusControl, Res.getString(Res.STATUS_DIALOG_SELECTING_QUERY_TITLE), 3, false, null);
        }
        resetFrameProperties();
    }

    /**
     * Reloads filters and queries while keeping dirty flags, then reselects the current filter by
     * ID. With showItems true, the reselection loads items through the combo; with false,
     * m_currentFilter is set directly and nothing loads. m_doShowItems is true again on exit.
     */
    public void refreshFiltersList(boolean showItems, boolean scrollOnRefresh) {
        FilterFlag flag = (FilterFlag) m_filterChooser.getSelectedItem();
        if (flag != null) {
            Filter filt = flag.getFilter();
            m_type.refreshFiltersAndQueries();
            m_queries = m_type.getQueries();
            m_doShowItems = false;
            m_scrollOnRefresh = scrollOnRefresh;
            try {
                updateAllButDirty(getAllFilters(m_type), m_filterChooser.getModel());
                m_doShowItems = showItems;
                ListModel newModel = m_filterChooser.getModel();
                for (int i = 0; i < newModel.getSize(); i++) {
                    FilterFlag newFlag = (FilterFlag) newModel.getElementAt(i);
                    Filter it = newFlag.getFilter();
                    if (it.getID() == filt.getID()) {
                        m_filterChooser.setSelectedItem(newFlag);
                        if (!showItems) {
                            m_currentFilter = it;
                        }
                        return;
                    }
                }
            } finally {
                m_doShowItems = true;
            }
        }
        resetFrameProperties();
    }

    /**
     * Saves the selected filter's current settings, either in place or as a new filter under the
     * name and visibility the user picks. Failures are reported through the pane's error handler.
     */
    public void saveCurrentSettings() {
        try {
            FilterFlag flag = (FilterFlag) m_filterChooser.getSelectedItem();
            if (flag != null) {
                Filter filt = flag.getFilter();
                FilterNameDialog dialog = FilterNameDialog.create(this, Res.getString(Res.SAVE_CURRENT_SETTINGS_TITLE));
                dialog.setName(filt.getName());
                dialog.setPublic(filt.isPublic());
                dialog.setVisible(true);
                if (dialog.isOK()) {
                    FilterFlag newFlag;
                    String name = dialog.getName();
                    boolean pub = dialog.isPublic();
                    // The same name and visibility update the stored filter in place and clear its
                    // dirty mark.
                    if (name.equals(filt.getName()) && pub == filt.isPublic()) {
                        filt.update();
                        flag.setDirty(false);
                        ((FilterComboModel) m_filterChooser.getModel()).fireChange();
                    } else {
                        ListModel model = m_filterChooser.getModel();
                        for (int i = 0; i < model.getSize(); i++) {
                            newFlag = (FilterFlag) model.getElementAt(i);
                            Filter it = newFlag.getFilter();
                            // Names are compared without case, and only against filters with the
                            // same publicness.
                            if (it.getName().toLowerCase().equals(name.toLowerCase()) && pub == it.isPublic()) {
                                m_handler.handleMessage(null, Res.getString(Res.FILTER_WITH_NAME_EXISTS_WARNING_MSG), null, 0, 0, 0);
                                return;
                            }
                        }

                        // New filters use the server context, except for file types, which copy
                        // the source filter's context.
                        Filter.Context context = Filter.Context.SERVER;
                        if (m_type instanceof File.Type) {
                            context = filt.getContext();
                        }
                        Filter newFilt = new Filter((ViewMember.Type) m_type, name, context, pub);
                        newFilt.setColumns(filt.getColumns());
                        newFilt.setGroupings(filt.getGroupings());
                        newFilt.setQuery(filt.getQuery());
                        newFilt.update();
                        m_type.refreshFiltersAndQueries();
                        m_doShowItems = false;
                        // The list is rebuilt keeping other dirty flags, but the source filter's
                        // flag is rebuilt from the stored copy. Its unsaved edits now live only in
                        // the new filter.
                        updateAllButSelected(getAllFilters(m_type), m_filterChooser.getModel(), filt);
                        m_doShowItems = true;
                        ListModel newModel = m_filterChooser.getModel();
                        for (int i = 0; i < newModel.getSize(); i++) {
                            newFlag = (FilterFlag) newModel.getElementAt(i);
                            Filter it = newFlag.getFilter();
                            if (it.getName().equals(dialog.getName()) && it.isPublic() == dialog.isPublic()) {
                                m_filterChooser.setSelectedItem(newFlag);
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            m_handler.handleError(null, null, e, null, null, 0,
                    0, 1);
        }
    }

    /**
     * Discards the unsaved edits of the selected filter by rebuilding its flag from the stored
     * filters, then reselects it with a collapse requested.
     */
    public void resetCurrentSettings() {
        FilterFlag flag = (FilterFlag) m_filterChooser.getSelectedItem();
        if (flag != null) {
            Filter selected = flag.getFilter();
            m_type.refreshFiltersAndQueries();
            m_doShowItems = false;
            updateAllButSelected(getAllFilters(m_type), m_filterChooser.getModel(), selected);
            m_doShowItems = true;
            ListModel newModel = m_filterChooser.getModel();
            for (int i = 0; i < newModel.getSize(); i++) {
                FilterFlag newFlag = (FilterFlag) newModel.getElementAt(i);
                Filter it = newFlag.getFilter();
                if (it.getName().equals(selected.getName()) && it.isPublic() == selected.isPublic()) {
                    m_shouldCollapse = true;
                    m_filterChooser.setSelectedItem(newFlag);
                    return;
                }
            }
        }
    }

    /**
     * Rebuilds m_currentFlags in the order of filters, matching old flags with indexOf, so by
     * FilterFlag.equals. Dirty flags are kept so unsaved edits survive, except the one whose
     * filter has selected's name and publicness, which is rebuilt. The combo then gets a new model
     * over the same vector.
     */
    public void updateAllButSelected(Filter[] filters, ListModel model, Filter selected) {
        FilterFlag[] flags = new FilterFlag[filters.length];
        for (int j = 0; j < flags.length; j++) {
            int index = m_currentFlags.indexOf(new FilterFlag(filters[j]));
            if (index != -1) {
                if (m_currentFlags.elementAt(index).isDirty()) {
                    Filter it = m_currentFlags.elementAt(index).getFilter();
                    if (it.getName().equals(selected.getName()) && it.isPublic() == selected.isPublic()) {
                        flags[j] = new FilterFlag(filters[j]);
                    } else {
                        flags[j] = m_currentFlags.elementAt(index);
                    }
                } else {
                    flags[j] = new FilterFlag(filters[j]);
                }
            } else {
                flags[j] = new FilterFlag(filters[j]);
            }
        }

        m_currentFlags.removeAllElements();
        for (int k = 0; k < flags.length; k++) {
            m_currentFlags.addElement(flags[k]);
        }
        m_filterChooser.setModel(new FilterComboModel(m_currentFlags));
        resetFrameProperties();
    }

    /**
     * Like updateAllButSelected, but every dirty flag is kept, including the selected one.
     */
    public void updateAllButDirty(Filter[] filters, ListModel model) {
        FilterFlag[] flags = new FilterFlag[filters.length];
        for (int j = 0; j < flags.length; j++) {
            int index = m_currentFlags.indexOf(new FilterFlag(filters[j]));
            if (index != -1) {
                if (m_currentFlags.elementAt(index).isDirty()) {
                    flags[j] = m_currentFlags.elementAt(index);
                } else {
                    flags[j] = new FilterFlag(filters[j]);
                }
            } else {
                flags[j] = new FilterFlag(filters[j]);
            }
        }

        m_currentFlags.removeAllElements();
        for (int k = 0; k < flags.length; k++) {
            m_currentFlags.addElement(flags[k]);
        }
        m_filterChooser.setModel(new FilterComboModel(m_currentFlags));
        resetFrameProperties();
    }

    /**
     * Set the columns for the current filter to the displayed list of columns.
     * Note these will only take effect the next time the frame is refreshed.
     */
    public void updateSelectedFilterColumns() {
        // Each view column is mapped to its model index, then to its display property, then to the
        // filter column for that property. Widths are stored as width*8/fontSize. If any view
        // column has no filter column, the filter's columns are left unchanged.
        if (m_doUpdateColumn) {
            FilterFlag flag = (FilterFlag) m_filterChooser.getSelectedItem();
            if (flag != null) {
                flag.setDirty(true);
                m_currentFilter = flag.getFilter();
                Filter filt = flag.getFilter();
                Filter.Column[] info = filt.getColumns();
                TableColumnModel model = m_table.getColumnModel();
                Filter.Column[] res = new Filter.Column[model.getColumnCount()];
                for (int j = 0; j < model.getColumnCount(); j++) {
                    int index = m_table.convertColumnIndexToModel(j);
                    Property pp = m_displayProps[index];
                    for (int k = 0; k < info.length; k++) {
                        Filter.Column it = info[k];
                        int id = it.getProperty().getID();
                        Property prop = m_type.getProperties().find(id);
                        if (prop == pp) {
                            res[j] = it;
                            res[j].setPixelWidth(((model.getColumn(j).getWidth()) * 8) / m_table.getFont().getSize());
                            break;
                        }
                    }
                    if (res[j] == null) {
                        return;
                    }
                }
                filt.setColumns(res);
                ((FilterComboModel) m_filterChooser.getModel()).fireChange();
            }
        }
        resetFrameProperties();
    }

    /**
     * Update the currently selected filter with information regarding the
     * item's table current sort state. A single grouping is added to the
     * filter based on the current sort order of the table.
     *
     * @param column The column number being sorted.
     */
    public void updateSortedColumn(int column) {
        FilterFlag flag = (FilterFlag) m_filterChooser.getSelectedItem();
        if (flag != null) {
            flag.setDirty(true);
            m_currentFilter = flag.getFilter();

            /*
             * Store this new sort order in the current Filter using a single
             * Grouping.
             */
            int modelCol = m_table.convertColumnIndexToModel(column);
            boolean asc = true;

            // A positive sortDirection for the column stores a descending grouping; anything else
            // stores an ascending one.
            if (m_table.getItemListTableModel().sortDirection(modelCol) > 0) {
                asc = false;
            }
            Filter.Column[] info = m_currentFilter.getColumns();
            Property pp = m_displayProps[modelCol];
            Filter.Grouping[] groupInfo = new Filter.Grouping[1];
            Filter.Grouping[] groupings;
            for (int k = 0; k < info.length; k++) {
                Filter.Column it = info[k];
                int id = it.getProperty().getID();
                Property prop = m_type.getProperties().find(id);
                if (prop == pp) {
                    groupInfo[0] = new Filter.Grouping(prop, false);
                    groupInfo[0].setAscending(asc);
                    groupings = m_currentFilter.getGroupings();
                    // Date-only, text-value and case settings are copied from an existing grouping
                    // on the same property, so re-sorting keeps how that property was grouped.
                    for (Filter.Grouping gsi : groupings) {
                        if (gsi.getProperty().getID() == id) {
                            groupInfo[0].setByDateOnly(gsi.isByDateOnly());
                            groupInfo[0].setByTextValue(gsi.isByTextValue());
                            groupInfo[0].setCaseSensitive(gsi.isCaseSensitive());
                            break;
                        }
                    }
                    break;
                }
            }
            // The single new grouping replaces all groupings of the filter before the items
            // reload.
            m_currentFilter.setGroupings(groupInfo);
            resetFrameProperties();
            Runnable runner = new Runnable() {

                public void run() {
                    showItems(false);
                }
            };
            UIUtil.doStatusWait(this, runner, m_statusControl,
                    Res.getString(Res.STATUS_DIALOG_UPDATING_TABLE_ITEMS_TITLE),
                    3, false, null);
            resetFrameProperties();
        }
    }

    /**
     * A combo model built over m_currentFlags itself, so changes to the vector show through.
     * fireChange repaints every entry after a flag or filter changes in place.
     */
    private class FilterComboModel extends DefaultComboBoxModel {

        public FilterComboModel(Vector<FilterFlag> data) {
            super(data);
        }

        public FilterComboModel(Object[] array) {
            super(array);
        }

        public void fireChange() {
            fireContentsChanged(this, 0, getSize());
        }
    }

    /**
     * Picks the tree class by item type; it returns null when the tree view is not allowed for the
     * type.
     */
    private ItemTree createItemTree(Type type) {
        if ((canShowViewType(1, type))) {
            if (type instanceof Topic.Type) {
                return new TopicTree(type);
            } else if (type instanceof Task.Type) {
                return new TaskTree(type);
            } else if (type instanceof Requirement.Type) {
                return new RequirementTree(type);
            } else {
                return new CustomItemTree(type);
            }
        }
        return null;
    }

    /**
     * A null list restores the default of both views.
     */
    protected void setAllowedViewTypes(int[] types) {
        m_allowedViewTypes = types != null ? types : DEFAULT_VIEW_TYPES;
    }

    public boolean canShowViewType(int viewType) {
        return canShowViewType(viewType, getType());
    }

    /**
     * Searches m_allowedViewTypes from the end; i ends at -1 when viewType is absent. With the
     * default {0, 1}, 0 gives true, 1 gives true only for tree types, and 2 gives false.
     */
    public boolean canShowViewType(int viewType, Type type) {
        int i = m_allowedViewTypes.length;
        while (--i >= 0) {
            if (viewType == m_allowedViewTypes[i]) {
                break;
            }
        }

        return (i >= 0) && ((viewType != 1) || SDKTypeUtils.isTreeType(type));
    }

    /**
     * Switches between table (0) and tree (1) when allowed and not already shown. It swaps the
     * child component, tells the MultiListSelectionModel which side is in use, saves the selection
     * as item IDs, reloads, and clears the saved IDs on a later event-thread pass.
     */
    public void showViewType(int viewType) {
        if (canShowViewType(viewType) && !isShowingViewType(viewType)) {
            m_viewType = viewType;
            IViewMembers sel = getSelectedItems();
            removeAll();
            if (m_viewType == 0) {
                add(m_listComp, BorderLayout.CENTER);
                ((MultiListSelectionModel) m_selectionModel).setFirstInUse(false);
            } else if (m_viewType == 1) {
                add(m_treeComp, BorderLayout.CENTER);
                ((MultiListSelectionModel) m_selectionModel).setFirstInUse(true);
            }
            // IDs are saved rather than members because the other view reloads its items and
            // matches the selection by ID.
            if (sel != null) {
                m_toggleSelection = new ObjectList();
                for (int i = 0; i < sel.size(); i++) {
                    m_toggleSelection.add(new Integer(sel.getAt(i).getID()));
                }
            }

            Runnable runner = new Runnable() {

                public void run() {
                    showItems(false);
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            advanceStatus(Res.getString(Res.STATUS_DIALOG_REFRESHING_DISPLAY_TEXT));
                            m_toggleSelection = null;
                        }
                    });
                }
            };
            UIUtil.doStatusWait(this, runner, m_statusControl, Res.getString(Res.STATUS_DIALOG_REFRESHING_DISPLAY_TEXT), 4, false, null);
        }
        resetFrameProperties();
    }

    /**
     * Checks the requested type against m_viewType and also that its component is actually inside
     * this panel, so it reports false before initforType and for a missing tree.
     */
    public boolean isShowingViewType(int viewType) {
        if (viewType == m_viewType) {
            if (viewType == 0) {
                return isAncestorOf(m_table);
            } else if (viewType == 1 && m_tree != null) {
                return isAncestorOf(m_tree);
            }
        }

        return false;
    }

    public int getViewType() {
        return m_viewType;
    }

    /**
     * Access to the most currently active CP filter in the current Frame
     * window.
     *
     * @return The active Change Package Filter in this Frame window or null if
     * there is none to be found.
     */
    public Filter getCPFilter() {
        // A change-package pane uses its own filter. Any other pane asks the enclosing
        // ChangeComponent for its change-package viewer, and returns null when there is none.
        ItemsPane cpPane = null;
        if (SDKTypeUtils.isChangePackage(getItemType())) {
            cpPane = this;
        } else {
            ViewComponent vc = ViewComponent.getViewComponent(this);
            cpPane = (vc instanceof ChangeComponent) ? ((ChangeComponent) vc).getChangePackageTypeViewer() : null;
        }

        return (cpPane != null) ? cpPane.getFilter() : null;
    }

    /**
     * Access to the selected viewer of the enclosing ChangeComponent.
     *
     * @return The selected viewer or null if this pane is not inside a
     * ChangeComponent.
     */
    public String getSelectedViewer() {
        ViewComponent vc = ViewComponent.getViewComponent(this);
        return (vc instanceof ChangeComponent) ? ((ChangeComponent) vc).getSelectedViewer() : null;
    }

    /**
     * Reads the client option on each call, reloading it if needed; any failure keeps the default
     * of true.
     */
    private boolean resetScopeToLocalOnFolderChange() {
        boolean result = true;
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            result = wso.getWorkspaceChangeScopeFolder();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * -1 stands for no query, the same value showAllItems and showQueriesDialog derive for filters
     * without one.
     */
    public String getQueryName(int id) {
        if (id == -1) {
            return null;
        }
        for (int i = 0; i < m_queries.length; i++) {
            if (id == m_queries[i].getID()) {
                return m_queries[i].getName();
            }
        }
        return null;
    }

    /**
     * Returns a read-only copy, or an empty one when no selection model exists yet.
     */
    public IViewMembers getSelectedItems() {
        ItemListSelectionModel ilsm = getSelectionModel();
        ViewMemberList list = (ilsm != null)
                ? new ViewMemberList(ilsm.getSelection())
                : new ViewMemberList();
        list.setReadOnly();
        return list;
    }

    public IViewMembers getAllItems() {
        ViewMemberList list = new ViewMemberList(getItemList());
        list.setReadOnly();
        return list;
    }

    /**
     * Synchronized on the pane, like refreshPropertiesImpl, so property refreshes do not overlap.
     */
    public synchronized void refreshItems(IViewMembers list) {
        refreshPropertiesImpl(list);
    }

    /**
     * The same listener is never registered twice.
     */
    public void addItemSelectionListener(ItemSelectionListener l) {
        if (!m_selectionListeners.contains(l)) {
            m_selectionListeners.add(l);
        }
    }

    public void removeItemSelectionListener(ItemSelectionListener l) {
        m_selectionListeners.remove(l);
    }

    /**
     * The event is re-sourced to this pane. A failing listener is skipped so the others still hear
     * the change, and an active-item change follows.
     */
    private void fireSelectionChanged(ItemSelectionEvent ev) {
        ItemSelectionEvent newEvent = new ItemSelectionEvent(this, ev.getValueIsAdjusting());
        ObjectIterator enums = m_selectionListeners.iterator();
        ItemSelectionListener l;
        while (enums.hasNext()) {
            l = (ItemSelectionListener) enums.next();
            try {
                l.valueChanged(newEvent);
            } catch (Throwable t) {
            }
        }
        fireActiveItemChanged();
    }

    /**
     * The same gather as the overload below, with no status control, so it cannot be cancelled.
     */
    public void gatherFiles(Folder f, IFolderTreeModel model, boolean recurse, boolean includeUserInvisible, boolean includeNIV, Filter filter, Query query, ViewMemberList result) {
        gatherFiles(f, model, recurse, includeUserInvisible, includeNIV, filter, query, result, null);
    }

    /**
     * Stops at once when the status control reports a cancel. Folders that are skipped end the
     * recursion into their subtrees. Server files come from the folder's FILE items, local-only
     * files from addLocalFiles, each filtered by query. Recursion needs a model.
     */
    public void gatherFiles(Folder f, IFolderTreeModel model, boolean recurse, boolean includeUserInvisible, boolean includeNIV, Filter filter, Query query, ViewMemberList result, IStatusControl statusControl) {
        Folder[] subs;
        Item item;
        int i;

        if ((statusControl != null) && statusControl.isCanceled()) {
            return;
        }

        // Folders the user made invisible and, unless NIV folders are included, folders not yet on
        // the server contribute no files, nor do their subfolders.
        if (!includeUserInvisible && !f.getUserVisible()) {
            return;
        }

        if (!includeNIV && f.isNew()) {
            return;
        }

        if (showServer(filter)) {
            Item[] items = ItemsManager.getFolderItems(f, f.getServer().getTypes().FILE);
            for (i = 0; i < items.length; i++) {
                item = items[i];
                if ((query == null) || query.evaluate(null, item)) {
                    result.add(item);
                }
            }
        }
        if (showLocal(filter)) {
            addLocalFiles(f, result, query);
        }
        if (recurse && (model != null)) {
            subs = model.getChildren(f, includeNIV);
            for (i = 0; i < subs.length; i++) {
                gatherFiles(subs[i], model, recurse, includeUserInvisible, includeNIV, filter, query, result, statusControl);
            }
        }
    }

    /**
     * Adds files present in the folder on disk but unknown to the server, as new File items.
     * Server file names that exist on disk are recorded under their canonical names so they can be
     * excluded.
     */
    private void addLocalFiles(Folder folder, ViewMemberList result, Query query) {
        java.io.File dir = new java.io.File(folder.getPath());
        if (dir.exists() && dir.isDirectory()) {
            Hashtable existing = new Hashtable(50);

            // find entries on server
            Item[] repo = ItemsManager.getFolderItems(folder, folder.getServer().getTypes().FILE);
            for (int i = 0; i < repo.length; i++) {
                String name = repo[i].getStringValue(repo[i].getType().getProperties().find("Name"));
                java.io.File raw = new java.io.File(dir, name);
                if (raw.exists()) {
                    // get canonical name
                    try {
                        java.io.File f = new java.io.File(raw.getCanonicalPath());
                        String canonicalName = f.getName();
                        existing.put(canonicalName, canonicalName);
                    } catch (IOException ioe) {
                    }
                }
            }

            String folderCanonPath = FileUtils.getCanonicalPathName(folder.getPath(), Platform.getCaseSensitiveFileNames());
            Hashtable fileAttributeMap = null;

            if (m_fileAttributeCache != null) {
                fileAttributeMap = (Hashtable) m_fileAttributeCache.get(folderCanonPath);
            }

            // The folder's listing comes from the attribute cache, which is filled for this folder
            // alone when missing or empty.
            if ((fileAttributeMap == null) || fileAttributeMap.isEmpty()) {
                updateFileAttributeCache(folder, false, false);
                fileAttributeMap = (Hashtable) m_fileAttributeCache.get(folderCanonPath);
            }

            String[] localNames = (String[]) fileAttributeMap.keySet().toArray(new String[0]);
            ObjectList lnames = new ObjectList(localNames.length);
            for (int i = 0; i < localNames.length; i++) {
                String localName = localNames[i];
                // Kept are names that are not directories, not excluded by the folder, and not
                // already stored on the server.
                if (!((Attributes) fileAttributeMap.get(localName)).isDirectory) {
                    if (!folder.isExcluded(localName)) {
                        if (existing.get(localName) == null) {
                            lnames.add(localName);
                        }
                    }
                }
            }
            ObjectIterator enums = lnames.iterator();
            String name;
            Item.Type fileType = (Item.Type) folder.getServer().getTypes().find("File");
            while (enums.hasNext()) {
                name = (String) enums.next();
                // Each local-only name becomes a File item created in the folder, so it is tested
                // against the query like a server item.
                File newf = (File) fileType.createItem(folder);
                newf.setName(name);
                if (query == null || query.evaluate(null, newf)) {
                    result.add(newf);
                }
            }
        }
    }

    /**
     * Collects child folders of f, and in recursion their descendants. Stored folders are kept for
     * server filters and not-yet-stored ones for local filters; BOTH keeps both, and registry
     * folders are never kept. A user-invisible folder adds nothing unless includeUserInvisible.
     */
    public static void gatherFolders(Folder f, IFolderTreeModel model, boolean recurse, boolean includeUserInvisible, Filter filter, Query query, ViewMemberList result) {
        if (!includeUserInvisible && !f.getUserVisible()) {
            return;
        }
        boolean collectNIV = showLocal(filter);
        boolean collectRemote = showServer(filter);

        Item item;
        int i;
        Item[] items = model.getChildren(f, collectNIV);
        for (i = 0; i < items.length; i++) {
            item = items[i];
            if (!SDKTypeUtils.isRegistryFolder((Folder) item)) {
                if ((item.isNew() && collectNIV) || (!item.isNew() && collectRemote)) {
                    if ((query == null) || query.evaluate(null, item)) {
                        result.add(item);
                    }
                }
            }
        }
        if (recurse) {
            Folder[] subs = model.getChildren(f, collectNIV);
            for (i = 0; i < subs.length; i++) {
                gatherFolders(subs[i], model, recurse, includeUserInvisible, filter, query, result);
            }
        }
    }

    /**
     * A state change fires an active-view change. Any other change only updates the status bar
     * listeners.
     */
    public void notifyProcessItemChanged(boolean itemStateChanged) {
        if (itemStateChanged) {
            fireActiveViewChanged();
        } else {
            fireStatusBarProcessItemChanged();
        }
    }

    public Property[] getSelectedGroupProperties() {
        return m_table.getSelectedGroupProperties();
    }

    public GroupNode[] getCurrentGrouping() {
        return m_table.getItemListTableModel().getGroups();
    }

    /**
     * Marks the selected filter as edited and reloads without refresh.
     */
    public void filterChanged() {
        FilterFlag flag = (FilterFlag) m_filterChooser.getSelectedItem();
        if (flag != null) {
            flag.setDirty(true);
        }
        resetFrameProperties();
        Runnable runner = new Runnable() {

            public void run() {
                showItems(false);
            }
        };
        UIUtil.doStatusWait(this, runner, m_statusControl, Res.getString(Res.STATUS_DIALOG_SELECTING_FILTER_TITLE), 3, false, null);
        resetFrameProperties();
    }

    public void resetCurrentFilter() {
        this.resetCurrentSettings();
        this.resetFrameProperties();
    }

    /**
     * Pushes this pane's type to the enclosing frame when there is one; many state changes end
     * with this call.
     */
    void resetFrameProperties() {
        CylaVanFrame frame = CylaVanFrame.findFrame(this);
        if (frame != null)
            frame.setProperties(m_type, null);
    }

    public void saveCurrentFilter() {
        this.saveCurrentSettings();
        resetFrameProperties();
    }

    /**
     * Notifies desktop listeners in registration order, then updates the frame.
     */
    private void fireActiveViewChanged() {
        for (int i = 0; i < m_desktopListeners.size(); i++) {
            DesktopOperationListener l = (DesktopOperationListener) m_desktopListeners.get(i);
            l.activeViewChanged();
        }
        resetFrameProperties();
    }

    private void fireActiveTypeChanged() {
        for (int i = 0; i < m_desktopListeners.size(); i++) {
            DesktopOperationListener l = (DesktopOperationListener) m_desktopListeners.get(i);
            l.activeTypeChanged();
        }
        resetFrameProperties();
    }

    private void fireActiveItemChanged() {
        for (int i = 0; i < m_desktopListeners.size(); i++) {
            DesktopOperationListener l = (DesktopOperationListener) m_desktopListeners.get(i);
            l.activeItemChanged();
        }
        resetFrameProperties();
    }

    private void fireStatusBarProcessItemChanged() {
        for (int i = 0; i < m_statusBarListeners.size(); i++) {
            StatusBarListener l = (StatusBarListener) m_statusBarListeners.get(i);
            l.statusBarProcessItemChanged();
        }
        resetFrameProperties();
    }

    /**
     * Determines whether the expand all button is enabled.
     *
     * @return True, if the expand button is currently enabled.
     */
    public boolean canExpandAll() {
        // The tree always allows expand all. The table allows it only when the current filter's
        // first grouping is a group.
        if (isShowingViewType(1)) {
            return true;
        }
        if (m_currentFilter == null)
            return false;
        Filter.Grouping[] info = m_currentFilter.getGroupings();
        if (info == null || info.length < 1)
            return false;
        return info[0].isGroup();
    }

    /**
     * Determines whether the collapse all button is enabled.
     *
     * @return True if the collapse button is currently enabled.
     */
    public boolean canCollapseAll() {
        return canExpandAll();
    }
    /**
     * Built lazily from the item list context and cached. An empty array marks that nothing is to
     * be added, so the factory is not called again until discardEliteMenuItems.
     */
    private JMenuItem[] m_elitePopups = null;
    private JMenuItem[] m_eliteMenuItems = null;

    public void discardEliteMenuItems() {
        m_elitePopups = m_eliteMenuItems = null;
    }

    public JMenuItem[] getElitePopupMenuItems() {
        if (m_elitePopups == null) {
            m_elitePopups = EliteUtils.createComponentPopupMenuItems(getItemListContext(m_viewContext));
            if (m_elitePopups == null) {
                m_elitePopups = new JMenuItem[0];
            }
        }
        return m_elitePopups;
    }

    public JMenuItem[] getEliteComponentMenuItems() {
        if (m_eliteMenuItems == null) {
            m_eliteMenuItems = EliteUtils.createComponentMenuItems(getItemListContext(m_viewContext));
            if (m_eliteMenuItems == null) {
                m_eliteMenuItems = new JMenuItem[0];
            }
        }
        return m_eliteMenuItems;
    }

    public boolean isFocusedContainer() {
        return focusedContainer(false) != null;
    }

    public void resetFocus(boolean over_ride_focus_state) {
        FocusContainer fc = focusedContainer(false);
        if (fc != null) {
            fc.resetFocus(over_ride_focus_state);
        }
    }

    public FocusContainer focusedContainer() {
        return focusedContainer(true);
    }

    /**
     * The table is asked first, then the tree. A container that is focused but not focusable is
     * asked for its own focused container instead.
     */
    private FocusContainer focusedContainer(boolean needFocusable) {
        FocusContainer fc = focusedContainer(m_table, needFocusable);
        if (fc == null) {
            fc = focusedContainer(m_tree, needFocusable);
        }
        return fc;
    }

    private FocusContainer focusedContainer(FocusContainer fc, boolean needFocusable) {
        if (fc != null && fc.isFocusedContainer()) {
            return (needFocusable && !fc.isFocusableContainer())
                    ? fc.focusedContainer()
                    : fc;
        }
        return null;
    }

    public boolean isFocusableContainer() {
        return false;
    }

    /**
     * Update the cache with information about the specified folder
     *
     * @param folder the folder to cache local files info for
     * @param showAll Whether or not to recurse an update down all descendants
     * from this folder
     * @param refresh Whether or not to replace entries in the cache for folders
     * already present
     */
    protected void updateFileAttributeCache(Folder folder, boolean showAll, boolean refresh) {
        boolean addFolderToCache = false;
        // Keys are the canonical folder path computed with the platform's case-sensitivity
        // setting; addLocalFiles looks entries up with the same key.
        String folderPath = FileUtils.getCanonicalPathName(folder.getPath(), Platform.getCaseSensitiveFileNames());
        if (m_fileAttributeCache == null) {
            m_fileAttributeCache = new Hashtable();
        }
        if (!m_fileAttributeCache.containsKey(folderPath)) {
            addFolderToCache = true;
        }
        // Children are updated first, even when this folder is already cached.
        if (showAll) {
            for (Folder f : m_treeModel.getChildren(folder, m_includeNIVFolders)) {
                updateFileAttributeCache(f, showAll, refresh);
            }
        }
        // A folder is read from disk only when it is not cached yet or when refresh asks for
        // replacement.
        if (addFolderToCache || refresh) {
            java.io.File dir = new java.io.File(folderPath);
            String[] localNames = LocalFileCache.getCachedLocalFileNames(dir);
            if (localNames == null) {
                return;
            }
            Attributes[] fileAttArray = new Attributes[localNames.length];
            Hashtable fileAttData = new Hashtable(localNames.length);
            int i = 0;
            for (String name : localNames) {
                fileAttArray[i] = new Attributes();
                // Each entry's fileName is the full path, for example folder path P and name a.txt
                // give P + delimiter + a.txt. Attributes for all entries are then loaded in one
                // Platform call.
                fileAttArray[i].fileName = folderPath + Platform.getFilePathDelimiter() + name;
                fileAttData.put(name, fileAttArray[i]);
                i++;
            }
            Platform.loadFileAttributes(fileAttArray);
            m_fileAttributeCache.put(folderPath, fileAttData);
        }
    }

    /*
     * Return true if the ItemsPane is initialized
     */
    public boolean isInitialized() {
        // True once setType has assigned a type.
        return m_type != null;
    }

    /**
     * The disk-watch controls do nothing until setFolder has started the watcher for a file type.
     */
    @Override
    public void pauseDiskWatch() {
        if (diskPollRunner != null) {
            diskPollRunner.pause();
        }
    }

    @Override
    public void resumeDiskWatch() {
        if (diskPollRunner != null) {
            diskPollRunner.resume();
        }
    }

    @Override
    public void terminateDiskWatch() {
        if (diskPollRunner != null) {
            diskPollRunner.terminate();
        }
    }
}
