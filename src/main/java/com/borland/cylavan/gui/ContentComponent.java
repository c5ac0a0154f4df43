/*
 * Builds a content view: a folder tree on the left, a set of item panes (one per component type,
 * shown as tabs along the bottom) and an item details pane, arranged in two split panes whose
 * divider positions are saved per view. Selecting a folder in the tree records it as the current
 * folder and passes it to the selected items pane. Selecting items updates the details pane
 * through a coalesced idle callback. Switching tabs sets up a pane the first time it is shown and
 * restores its folder. Full refreshes run under a status wait with m_isRefreshing set and painting
 * suspended, then rebuild the tree root on the event dispatch thread. An operation listener,
 * registered only while the component is displayed, refreshes after delete, new-folder, label and
 * check-in operations. init() has to build the UI before canFrameClose, onViewSet and the refresh
 * methods run, because they dereference m_folderTree.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.ComponentOrderModel;
import com.borland.cylavan.gui.model.DesktopOperationListener;
import com.borland.cylavan.gui.model.ExtraPersonalOptions;
import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.FolderTreePath;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemRevisionListener;
import com.borland.cylavan.gui.model.ItemTransferListener;
import com.borland.cylavan.gui.model.ItemViewer;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.ToolItems;
import com.borland.cylavan.gui.model.TransferableObject;
import com.borland.cylavan.gui.model.ViewModel;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.model.action.IStatusControl;
import com.borland.cylavan.gui.model.action.ItemsOperationListener;
import com.borland.cylavan.gui.model.action.OperationListenerManager;
import com.borland.cylavan.gui.model.action.PostItemsOpEvent;
import com.borland.cylavan.gui.model.action.PreItemsOpEvent;
import com.borland.cylavan.gui.model.action.VetoOperationException;
import com.borland.cylavan.gui.swing.EmbeddedEditorsPane;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.IconCache;
import com.borland.cylavan.gui.swing.ItemDetailsPane;
import com.borland.cylavan.gui.swing.ItemsPane;
import com.borland.cylavan.gui.util.IdleEventListener;
import com.borland.cylavan.gui.util.IdleEventManager;
import com.borland.cylavan.gui.view.IconInfo;
import com.borland.cylavan.gui.view.ItemPropertyIcons;
import com.borland.cylavan.gui.view.ToolbarIcons;
import com.caltalix.cylavan.gui.FolderPropertyChangeEvent;
import com.caltalix.cylavan.gui.FolderPropertyChangeListener;
import com.caltalix.cylavan.gui.FolderTree;
import com.caltalix.cylavan.gui.FolderTreeNode;
import com.caltalix.cylavan.gui.ItemSelectionEvent;
import com.caltalix.cylavan.gui.ItemSelectionListener;
import com.caltalix.cylavan.gui.utility.StDragSource;
import com.caltalix.cylavan.gui.utility.StDropTarget;
import com.caltalix.cylavan.gui.utility.StScrollPane;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.caltalix.cylavan.gui.utility.Workarounds;
import com.cylavan.Folder;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class is a {@link Component} that aggregates UI objects to show and manipulate an Item.
 */
public class ContentComponent extends ViewComponent implements FocusContainer, FolderTree.ToolTipProvider {
   /**
    * Settings keys for the two split panes; init passes them through getViewLevelKey, so each view
    * keeps its own divider positions.
    */
   private static String DETAILS_SPLITTER = "UIShell::Application\\Window State\\Details Splitter";
   private static String FOLDER_SPLITTER = "UIShell::Application\\Window State\\Folder Splitter";

   private static final long serialVersionUID = 0L;
   private FolderTree m_folderTree = null;
   /**
    * Last-modified time of the default client options file, read in the constructor;
    * fullRefreshImpl compares it with the current time to decide whether to reload the options and
    * discard the view's cached folders.
    */
   private long m_clientOptionsTimeStamp = 0;
   /**
    * Holds one tab per component type, each tab's component being an ItemsPane; created in init,
    * so it is null until then.
    */
   private JTabbedPane m_itemsTab = null;
   /**
    * Details pane actually laid out and driven by this component; when init() builds the UI this
    * is the same object as m_itemsDetailsPane.
    */
   private ItemDetailsPane m_detailsTab;
   private SplitterPersister m_folderSplitterPersister;
   private SplitterPersister m_detailsSplitterPersister;
   private EmbeddedEditorsPane m_embeddedEditorsPane;

   /**
    * Maps tab title to items pane; getSelectedTypeViewer finds the active pane by the selected
    * tab's title, so titles must be unique, which addUninitializedItemType enforces.
    */
   private HashMap< String, ItemsPane> m_itemComponents =
         new HashMap< String, ItemsPane>();
   private ItemSelectionListener m_itemListener = null;
   /**
    * Folder most recently pushed to the selected items pane; folderChanged compares against it by
    * identity, and onViewSet resets it to null.
    */
   private Folder m_currentFolder = null;
   private StDropTarget m_dropTarget;
   private StDragSource m_dragSource;
   private ItemTransferListener m_transferListener = null;
   /**
    * Created once by init() and also used there as the guard that keeps the UI from being built
    * twice.
    */
   ItemDetailsPane m_itemsDetailsPane;
   /**
    * Links each pane to its type, for lazy setup in initializeItemsPane and for reverse lookup in
    * selectComponentTab and setComponentTabIcon.
    */
   private Map<ItemsPane, Type> m_paneToTypeMapping = new HashMap<ItemsPane, Type>();


   /**
    * Standard constructor to create a ContentComponent.
    */
   public ContentComponent() {
      // If the options file cannot be read, the time stays 0, so the first full refresh sees any
      // real file time as a change and reloads.
      try {
         m_clientOptionsTimeStamp = CylaVanClientOptions.getDefaultFile().lastModified();
      } catch (Exception e) {
         //Swallow
      }
   }


   /* (non-Javadoc)
    * @see com.borland.cylavan.gui.ViewComponent#onComponentSetCurrent(String)
    */
   public void onComponentSetCurrent(String options) {
      // init() builds the UI only once, so repeated activation does no further work.
      init();
   }


   /**
    * Initialize the Component UI.
    */
   protected void init() {
      // The UI is built only when a view exists and only on the first call; it uses the
      // narrow-details layout (wideDetails false).
      if (m_itemsDetailsPane == null && getView() != null) {
         m_itemsDetailsPane = new ItemDetailsPane(isDropSupported());
         init(false, m_itemsDetailsPane);
      }
   }


   /**
    * Returns the static ID of simple name of this component type. This value CANNOT be
    * localized and is used as a non-rendered identifier for the type.
    *
    * @return The component ID string.
    */
   public String getID() {
      return "Content";
   }


   /* (non-Javadoc)
    * @see com.borland.cylavan.gui.ViewComponent#getFrameIcon()
    */
   public IconInfo getFrameIcon() {
      return ToolbarIcons.getContentPerspectiveIcon();
   }


   /* (non-Javadoc)
    * @see com.borland.cylavan.gui.ViewComponent#getToolbarIcon()
    */
   public IconInfo getToolbarIcon() {
      return ToolbarIcons.getContentPerspectiveIcon();
   }


   /* (non-Javadoc)
    * @see com.borland.cylavan.gui.ViewComponent#getActionInfo()
    */
   public ActionInfo getActionInfo() {
      return Res.getActionInfo(Res.CONTENT_PERSPECTIVE_ACTION);
   }


   /**
    * Passed to the ItemDetailsPane constructor in init(); subclasses may override it to disable
    * dropping onto the details pane.
    */
   protected boolean isDropSupported() {
      return true;
   }


   /* (non-Javadoc)
    * @see com.borland.cylavan.gui.Windowable#canFrameClose()
    */
   public String canFrameClose() {
      // Divider positions are saved before the superclass is asked whether the frame may close, so
      // they are stored even when the close is refused.
      m_folderSplitterPersister.saveSettings();
      m_detailsSplitterPersister.saveSettings();
      String stopCloseMsg = super.canFrameClose();
      // A null message means the close is allowed; only then is the details item cleared and this
      // component removed as the tree's tool tip provider.
      if (stopCloseMsg == null) {
         if (m_itemsDetailsPane != null) {
            m_itemsDetailsPane.setItem(null);
         }
         m_folderTree.removeToolTipProvider(this);
      }
      return stopCloseMsg;
   }


   /* (non-Javadoc)
    * @see com.borland.cylavan.gui.ViewComponent#onViewSet(String)
    */
   protected void onViewSet(String options) {
      // init() has to run first so m_folderTree exists; clearing m_currentFolder makes the next
      // folderChanged treat any folder as new, even the one previously shown.
      init();
      m_currentFolder = null;
      resetAll();
      // Row 0 is the tree's root row; the tree's selection-changed flag is reset after these
      // programmatic steps.
      if (getSelectFolderWithView())
         m_folderTree.setSelectionRow(0);
      m_folderTree.setFocused();
      m_folderTree.setSelectionChanged(false);
   }


   /**
    * Returns the {@link FolderTree} used to allow selection of {@link Folder}s in an {@link View}.
    *
    * @return The directory tree for the ContentComponent.
    */
   public FolderTree getFolderTree() {
      return m_folderTree;
   }


   /* (non-Javadoc)
    * @see com.borland.cylavan.gui.ViewComponent#addItemRevisionListener(com.borland.cylavan.gui.model.ItemRevisionListener)
    */
   public void addItemRevisionListener(ItemRevisionListener l) {
      // The listener also goes to the details pane only when it exists, so a listener added before
      // init reaches only the superclass.
      super.addItemRevisionListener(l);
      if (m_detailsTab != null) {
         m_detailsTab.addItemRevisionListener(l);
      }
   }


   /* (non-Javadoc)
    * @see com.borland.cylavan.gui.ViewComponent#removeItemRevisionListener(com.borland.cylavan.gui.model.ItemRevisionListener)
    */
   public void removeItemRevisionListener(ItemRevisionListener l) {
      super.removeItemRevisionListener(l);
      // The details pane is detached only when, after the superclass call, m_revisionListeners
      // still maps l to a DesktopOperationListener.
      DesktopOperationListener dol = m_revisionListeners.get(l);
      if (dol != null && m_detailsTab != null) {
         m_detailsTab.removeItemRevisionListener(l);
      }
   }


   /**
    * Create the Display of the UI.
    */
   protected void init(boolean wideDetails, ItemDetailsPane detailsPane) {
      // Created before the tree so the same listener can be attached to the tree here and to every
      // items pane in addUninitializedItemType; any completed transfer re-runs
      // componentRefresh(false).
      m_transferListener = new ItemTransferListener() {
         public void itemsTransferred(final TransferableObject to) {
            componentRefresh(false);
         }
      };
      m_folderTree = new FolderTree();
      m_folderTree.addFolderPropertyChangeListener(
            new FolderPropertyChangeListener() {
               public void folderChanged(FolderPropertyChangeEvent evt) {
                  handleFolderPropChange(evt);
               }
            });
      m_folderTree.addItemTransferListener(m_transferListener);
      // Drag and drop support for the folder tree; the copy-or-move action setting comes from
      // Workarounds.
      m_dropTarget = new StDropTarget(m_folderTree);
      m_dragSource =
            new StDragSource(m_folderTree, Workarounds.getDNDCopyOrMove());

      m_itemsTab = new JTabbedPane(SwingConstants.BOTTOM);
      m_detailsTab = detailsPane;

      // With wideDetails false: top = [tree | right], right = [items over details], and top fills
      // the component. With wideDetails true: top = [tree | items], right = [top over details],
      // and right fills the component, so details span the full width.
      JSplitPane right = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
      JSplitPane top = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

      // The 5x5 minimum sizes let each divider be dragged almost to the edge of its split pane.
      m_itemsTab.setMinimumSize(new Dimension(5, 5));
      right.setTopComponent(wideDetails ? top : m_itemsTab);
      m_detailsTab.setMinimumSize(new Dimension(5, 5));
      right.setBottomComponent(m_detailsTab);
      m_folderTree.setMinimumSize(new Dimension(5, 5));
      Component folderPane = new StScrollPane(m_folderTree);
      top.setLeftComponent(folderPane);
      top.setRightComponent(wideDetails ? m_itemsTab : right);

      setLayout(new BorderLayout());
      add(wideDetails ? right : top, BorderLayout.CENTER);
      // Each persister is bound to its split pane and a view-level key; canFrameClose calls
      // saveSettings on both, and the embedded editors pane receives both.
      m_folderSplitterPersister =
            new SplitterPersister(getViewLevelKey(FOLDER_SPLITTER), 0.25D, top);

      m_detailsSplitterPersister =
            new SplitterPersister(getViewLevelKey(DETAILS_SPLITTER), 0.66D, right);

      // Morph back into an embedded editor compound window owned by the desktop
      m_embeddedEditorsPane = new EmbeddedEditorsPane(this);
      // The embedded editors pane is set up with both persisters before being installed as this
      // component's embedded editor.
      m_embeddedEditorsPane.init(m_folderSplitterPersister,
            m_detailsSplitterPersister);
      setEmbeddedEditor(m_embeddedEditorsPane);
      // end embedded editor window code

      addListeners();
   }


   /* (non-Javadoc)
    * @see com.borland.cylavan.gui.ViewComponent#getShowNIVFolders(com.cylavan.View)
    */
   protected boolean getShowNIVFolders(View view) {
      // Per-view option; fullRefreshImpl and resetAll read it so the tree's non-in-view folder
      // display follows the view's setting.
      return ExtraPersonalOptions.getShowNIVFolders(view);
   }


   /**
    * Reset all UI settings for the ContentComponent.
    */
   private void resetAll() {
      // Without a view only the tree root is cleared; existing tabs and panes are left as they
      // are.
      if (getView() == null) {
         m_folderTree.setRootFolder(null);
      } else {
         // Old panes are discarded: their disk watches are stopped before m_itemComponents is
         // cleared, because terminateDiskWatches walks that map.
         m_itemsTab.removeAll();
         terminateDiskWatches();
         m_itemComponents.clear();
         m_paneToTypeMapping.clear();
         // add all the types...
         if (getView() != null) {
            // Every type gets a pane, but only the first (i == 0) is set up now; the others are
            // set up by the tab change listener when first selected. With three types, only the
            // first tab's pane is initialized here.
            Type[] components = getComponentTypes();
            for (int i = 0; i < components.length; i++) {
               Type type = components[i];
               ItemsPane newPane;
               advanceStatus(Res.formatKey(Res.LOADING_TYPE_COMPONENT,
                     new Object[] { type.getDisplayName() }));
               newPane = addUninitializedItemType(type);
               if (i == 0) {
                  initializeItemsPane(newPane);
               }
            }
            // Details are configured for the first type, which owns tab 0, and emptied; tab 0 is
            // then selected to match.
            if (m_itemsTab.getTabCount() > 0) {
               m_detailsTab.reconfigureDetails(components[0]);
               m_detailsTab.setItem(null);
               m_itemsTab.setSelectedIndex(0);
            }
         }
         advanceStatus(Res.getString(Res.REFRESHING_FOLDER_TREE));
         // The tree root is replaced only after the panes exist, and the view's non-in-view folder
         // setting is applied to the tree.
         Folder root = getView().getRootFolder();
         boolean showNIV = getShowNIVFolders(getView());
         m_folderTree.setRootFolder(root);
         m_folderTree.setShowNIVFolders(showNIV);
         recreatePopupMenus();
      }
   }


   /**
    * Creates a pane through doCreateItemsPane, records its type and wires the shared item
    * selection and transfer listeners; m_itemListener is set in addListeners during init, which
    * runs before resetAll.
    */
   private ItemsPane addUninitializedItemType(Type type) {
      ItemsPane table = doCreateItemsPane();
      m_paneToTypeMapping.put(table, type);
      table.addItemSelectionListener(m_itemListener);
      if (m_transferListener != null) {
         table.addItemTransferListener(m_transferListener);
      }
      String dname = SDKDisplayNames.getComponentTabNameFromType(type);
      // Duplicate titles get the type name appended: if two types both display as "Files", the
      // second tab becomes "Files_" plus its type name, keeping m_itemComponents keys unique.
      if (m_itemsTab.indexOfTab(dname) != -1)
         dname = dname + "_" + type.getName();
      m_itemsTab.addTab(dname, table);
      m_itemComponents.put(dname, table);
      return table;
   }


   /**
    * Order of tabs comes from ComponentOrderModel for the view's server; subclasses can override
    * it to show other types.
    */
   protected Type[] getComponentTypes() {
      return ComponentOrderModel.getComponentOrder(getView().getServer());
   }

   // used internally to reduce calls while the tree selection changes alot (ex: when scrolling through a View using the arrow key)
   private IdleEventListener detailsIdleEvent = new IdleEventListener() {
      public void idleEvent() {
         ItemsPane comp = getSelectedTypeViewer();
         if (comp != null) {
            IViewMembers items = comp.getSelectedItems();
            ViewMember item =
                  items != null && items.size() == 1 ? items.getAt(0) : null;
            m_detailsTab.setItem(item, comp.getDisplayProperties(), true);
         }
      }
   };


   /**
    * Implements {@link FolderTree.ToolTipProvider}, specifically to provide a tool tip for a {@link Folder}.
    */
   public String getFolderToolTip(Folder folder) {
      // Tool tip text for a tree folder, the same text used for the folder's icon.
      return ItemPropertyIcons.getFolderIconToolTip(folder);
   }


   /**
    * Add listeners to various UI components to listen to selection events.
    */
   private void addListeners() {
      // Fires when the tree's "ShowNIVFolders" property changes; ignored during refresh, because
      // refresh code sets that flag itself and then pushes the folder explicitly.
      m_folderTree.addPropertyChangeListener(
            "ShowNIVFolders",
            new PropertyChangeListener() {
               public void propertyChange(PropertyChangeEvent evt) {
                  if (!m_isRefreshing)
                     folderNIVChanged();
               }
            });

      // Tree selection events are ignored while m_isRefreshing is set; refresh paths call
      // forceFolderChanged themselves after re-selecting.
      m_folderTree.addTreeSelectionListener(new TreeSelectionListener() {
         public void valueChanged(TreeSelectionEvent e) {
            if (m_isRefreshing)
               return;
            // handle tree selection in ART
            final TreeSelectionEvent ev = e;
            // The runner reads the selection model when it runs, not the event, so it uses
            // whatever path is selected at that moment; non-folder nodes are ignored.
            Runnable runner = new Runnable() {
               public void run() {
                  m_logger.debug("FOLDER TREE SELECTION LISTENER valueChanged");
                  TreeSelectionModel model = m_folderTree.getSelectionModel();
                  TreePath path = model.getSelectionPath();
                  if (path != null) {
                     Object sel = path.getLastPathComponent();
                     if (sel instanceof FolderTreeNode) {
                        Folder folder =
                              ((FolderTreeNode) sel).getFolder();
                        folderChanged(folder);
                     }
                  }
                  m_folderTree.requestFocus();
               }
            };
            // Three ways to run: if this component's status control is already started, run
            // inline; otherwise borrow a status control (its own or the selected pane's) for a
            // status wait; if none exists, use UIUtil.runAlways.
            if (m_statusControl != null && m_statusControl.isStarted()) {
               UIUtil.checkART(m_statusControl);
               runner.run();
            } else {
               IStatusControl sc = m_statusControl;
               if (sc == null) {
                  ItemsPane ip = getSelectedTypeViewer();
                  if (ip != null) {
                     sc = ip.getStatusControl();
                  }
               }
               if (sc != null) {
                  // use item pane's status display but still run in ST thread first...
                  final Runnable fRunner = runner;
                  Runnable newRunner = new Runnable() {
                     public void run() {
                        // The tree work must run on the event dispatch thread; Swing's
                        // invokeAndWait cannot be called from that thread itself, hence the direct
                        // call there.
                        if (SwingUtilities.isEventDispatchThread()) {
                           fRunner.run();
                        } else {
                           try {
                              SwingUtilities.invokeAndWait(fRunner);
                           } catch (Exception e) {
                              // should not ever get here...
                           }
                        }
                     }
                  };
                  // make sure we always fire to that everything gets cleaned up correctly...
                  UIUtil.doStatusWait(
                        ContentComponent.this,
                        newRunner,
                        sc,
                        Res.getString(Res.STATUS_DIALOG_SELECTING_FOLDER_TITLE),
                        4,
                        true,
                        m_folderTree);
               } else {
                  UIUtil.runAlways(ContentComponent.this, runner, m_folderTree);
               }
            }
         }
      });

      m_folderTree.addToolTipProvider(this);

      // Only settled selections (not mid-drag adjustments) schedule the idle details update.
      m_itemListener = new ItemSelectionListener() {
         public void valueChanged(ItemSelectionEvent e) {
            // handle item selection
            if (!e.getValueIsAdjusting()) {
               IdleEventManager.callOnce(detailsIdleEvent);
            }
         }
      };

      // Listens to the tab model, so it runs on every change of the selected tab, including
      // programmatic ones from selectComponentTab and resetAll.
      m_itemsTab.getModel().addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent evt) {
            // get at least the currently selected folder
            Runnable runner = new Runnable() {
               public void run() {
                  m_logger.debug("TAB CHANGED");
                  ItemsPane itemComp = getSelectedTypeViewer();
                  if (itemComp != null) {
                     // Lazy setup: a pane added by resetAll without initialization is set up on
                     // its first selection.
                     if (!itemComp.isInitialized())
                        initializeItemsPane(itemComp);
                     // When the options say to restore folder context, a pane that never had a
                     // folder gets the root and the tree selects the root; a pane that had one
                     // gets that folder re-selected in the tree.
                     if (restoreFolderSelectionOnTabChange()) {
                        m_logger.debug("restore folder sel");
                        Folder compFolder = itemComp.getFolder();
                        if (compFolder == null) {
                           m_logger.debug("folder was null");
                           Folder root = m_folderTree.getRootFolder();
                           itemComp.setFolder(
                                 root,
                                 m_folderTree.getFolderTreeModel(),
                                 m_isRefreshing,
                                 m_folderTree.getShowNIVFolders());
                           // we need to select the root by default...
                           TreePath path = m_folderTree.getPathFor(root);
                           if (path != null) {
                              m_folderTree.scrollPathToVisible(path);
                              m_folderTree.setSelectionPath(path);
                              m_folderTree.setSelectionChanged(false);
                           }
                        } else {
                           // check if the user was on this tab with the same bag configuration active...
                           TreePath oldPath = m_folderTree.getSelectionPath();
                           // If the pane's folder is still in the tree, it is re-selected. When it
                           // equals the already selected path, the tree fires no selection event,
                           // so the folder is pushed to the pane directly; a different path
                           // reaches the pane through the tree selection listener.
                           TreePath path = m_folderTree.getPathFor(compFolder);
                           if (path != null) {
                              m_logger.debug("selecting old folder path");
                              // re-select the old path
                              m_folderTree.scrollPathToVisible(path);
                              m_folderTree.setSelectionPath(path);
                              m_folderTree.setSelectionChanged(false);
                              if (oldPath != null) {
                                 if (oldPath.equals(path)) {
                                    m_logger.debug("SAME PATH!!");
                                    itemComp.setFolder(
                                          compFolder,
                                          m_folderTree.getFolderTreeModel(),
                                          m_isRefreshing,
                                          m_folderTree.getShowNIVFolders());
                                 } else {
                                    m_logger.debug("DIFFERENT PATH!!");
                                 }
                              }
                           } else {
                              // The pane's old folder is no longer in the tree, so the pane falls
                              // back to the component's current folder.
                              m_logger.debug("Re-selecting current folder");
                              // we need to select the current folder by default...
                              itemComp.setFolder(
                                    getCurrentFolder(),
                                    m_folderTree.getFolderTreeModel(),
                                    m_isRefreshing,
                                    m_folderTree.getShowNIVFolders());
                           }
                        }
                     } else {
                        // Without folder-context restore, every tab simply shows the component's
                        // current folder.
                        itemComp.setFolder(
                              getCurrentFolder(),
                              m_folderTree.getFolderTreeModel(),
                              m_isRefreshing,
                              m_folderTree.getShowNIVFolders());
                     }
                     // After the pane has its folder, details are reconfigured for its type and
                     // active-type listeners are notified.
                     setupDetailsForItemsPane(itemComp);
                     fireActiveTypeChanged();
                  }
               }
            };
            // With getSelectFolderWithView the full runner runs under a status wait on the event
            // thread and focus moves to the pane; otherwise only lazy setup and the notification
            // happen, and no folder is pushed.
            if (getSelectFolderWithView()) {
               UIUtil.doStatusWait(
                     ContentComponent.this,
                     UIUtil.getEDTSyncRunner(runner),
                     m_statusControl,
                     Res.getString(Res.STATUS_DIALOG_TAB_CHANGE_TITLE),
                     8,
                     false,
                     m_itemsTab);
               ItemsPane selectedItemComp = getSelectedTypeViewer();
               if (selectedItemComp != null) {
                  selectedItemComp.requestFocusInWindow();
               }
            } else {
               // make sure the pane gets initialized, otherwise focus is not assigned correctly...
               final ItemsPane itemComp = getSelectedTypeViewer();
               if (itemComp != null && !itemComp.isInitialized()) {
                  initializeItemsPane(itemComp);
               }
               fireActiveTypeChanged();
            }
         }
      });
   }


   /**
    * Takes the single selected item (or null for zero or several) and reconfigures details for the
    * pane's type; runs synchronously on the event thread, and any failure is only logged.
    */
   private void setupDetailsForItemsPane(final ItemsPane itemComp) {
      IViewMembers sel = itemComp.getSelectedItems();
      ViewMember item = null;
      if (sel != null && sel.size() == 1) {
         item = sel.getAt(0);
      }
      final ViewMember finalItem = item;
      // use EDT to guarantee updates happen AFTER the itemComp is built
      Runnable runner = new Runnable() {
         public void run() {
            // ensure details is re-configured for the newly active itemComp
            m_detailsTab.reconfigureDetails(itemComp.getItemType());
            // be sure to set the item
            m_detailsTab.setItem(finalItem, itemComp.getDisplayProperties(), false);
         }
      };
      try {
         if (SwingUtilities.isEventDispatchThread()) {
            runner.run();
         } else {
            SwingUtilities.invokeAndWait(runner);
         }
      } catch (Throwable th) {
         m_logger.debug("problem updating DetailsTab on EDT", th);
      }
   }


   /**
    * Returns the current item viewing component for the view. This method is used to determine
    * which particular type of items for the ContentComponent is active.
    */
   public ItemsPane getSelectedTypeViewer() {
      // Returns null before init, with no tabs, or with no selection; otherwise looks up the pane
      // by the selected tab's title.
      if (m_itemsTab == null || m_itemsTab.getTabCount() == 0)
         return null;
      int index = m_itemsTab.getSelectedIndex();
      if (index == -1)
         return null;
      return m_itemComponents.get(m_itemsTab.getTitleAt(index));
   }


   /**
    * Returns all instances of ItemsPane for this view.
    */
   public ItemsPane[] getAllTypeViewers() {
      // Order follows the HashMap, not the tab order.
      return m_itemComponents.values()
            .toArray(new ItemsPane[m_itemComponents.size()]);
   }


   /**
    * Returns the current folder.
    *
    * @return The current {@link Folder}.
    */
   public Folder getCurrentFolder() {
      return m_currentFolder;
   }


   /**
    * Returns the Root folder for the view associated with this desktop
    * @return The {@link Folder} for this view.
    */
   public Folder getRootFolder() {
      return m_folderTree != null ? m_folderTree.getRootFolder() : null;
   }


   /**
    * Once the selected folder has changed, inform the view so the filter options can be worked on the folder.
    *
    * @param folder The currently selected folder.
    */
   private void folderChanged(Folder folder) {
      // Identity comparison; during a refresh the same folder is still pushed so the pane reloads.
      if (m_currentFolder == folder && !m_isRefreshing) {
         m_logger.debug("ViewComponent.folderChanged : SAME");
         return; // folder did not change
      }
      m_logger.debug("ViewComponent.folderChanged : different, Refresh : ",
            Boolean.valueOf(m_isRefreshing), null);
      forceFolderChanged(folder);
   }


   /**
    * Skips the identity check in folderChanged; the refresh paths call this directly so the pane
    * is always told, and m_currentFolder is updated even when no pane is selected.
    */
   private void forceFolderChanged(Folder folder) {
      m_currentFolder = folder;
      ItemsPane comp = getSelectedTypeViewer();
      if (comp != null) {
         comp.setFolder(
               folder,
               m_folderTree.getFolderTreeModel(),
               m_isRefreshing,
               m_folderTree.getShowNIVFolders());
      } else {
         m_logger.error("folder selection changed but no selected Item component");
      }
   }


   /**
    * Once the selected folder has its NIV status changed, inform the view so the filter options can be worked on the folder.
    */
   private void folderNIVChanged() {
      // Re-pushes the current folder with true where the other calls pass m_isRefreshing, so the
      // pane reloads with the new non-in-view setting.
      m_logger.debug("ViewComponent.folderNIVChanged : different, Refresh : ",
            Boolean.valueOf(m_isRefreshing), null);
      ItemsPane comp = getSelectedTypeViewer();
      if (comp != null) {
         comp.setFolder(
               m_currentFolder,
               m_folderTree.getFolderTreeModel(),
               true,
               m_folderTree.getShowNIVFolders());
      } else {
         m_logger.error("folder Show NIV changed but no selected Item component");
      }
   }


   private void handleFolderPropChange(FolderPropertyChangeEvent evt) {
      // Same path: only properties changed, so active-view listeners are notified and the items
      // refresh only if visibility changed. Different path (folder moved or renamed): full refresh
      // with scrolling.
      if (evt.getNewPath().equals(evt.getOldPath())) {
         m_logger.debug(
               "Done editing folder and the path has NOT changed: ",
               evt.getNewPath(),
               null);
         fireActiveViewChanged();
         if (evt.getOldVisibility() != evt.getNewVisibility())
            componentRefresh(false);
      } else {
         m_logger.debug(
               "Done editing folder and the path has changed from : "
               + evt.getOldPath()
               + " to: ",
               evt.getNewPath(),
               null);
         fullRefresh(true);
      }
   }


   /**
    * This method encapsulates the following operations to refresh the UI:
    *  <ol>
    *     <li>Re-fetch the View
    *     <li>Re-populate the folder tree maintaining current folder selection (optional)
    *     <li>Re-populate View member table(s) maintaining view member selection (optional)
    *  </ol>
    *
    * @param scrollToItem true to scroll open normal tree nodes to show the current selection, false
    * not to do this.
    */
   public void fullRefresh(boolean scrollToItem) {
      // Refreshes items and folders; scrollToItem controls scrolling the re-selected folder into
      // view.
      fullRefreshImpl(false, scrollToItem);
   }


   /**
    * Explicitly refresh the root of the folder tree.
    */
   public void folderComponentRefresh() {
      // Folder-only refresh: skips componentRefresh and does not mark other panes for refresh.
      fullRefreshImpl(true, true);
   }

   // common implementation for the above methods


   private void fullRefreshImpl(final boolean folderOnly, final boolean scrollToItem) {
      // The selected pane is captured before anything changes; it is excluded from the loop below
      // and is refreshed only if the old folder is found again in the new tree.
      final ItemsPane itemComp = getSelectedTypeViewer();
      if (!folderOnly)
         componentRefresh(false);
      Runnable runner = new Runnable() {
         public void run() {
            setRefreshCompleted(false);
            FolderTreePath folderID = null;
            long start = System.currentTimeMillis();
            // The current folder is captured as a FolderTreePath so it can be looked up again
            // after setRootFolder replaces the tree contents.
            folderID = FolderTreePath.createPathForFolder(m_currentFolder);
            try {
               // check if changes were made to the CylaVanClientOptions to make sure
               // that we pick up any changes we need to *immediately*
               long lastModified = CylaVanClientOptions.getDefaultFile().lastModified();
               // A changed timestamp means the options file was edited: it is reloaded and the
               // view's cached folders are discarded so folder changes show immediately.
               boolean changed = m_clientOptionsTimeStamp != lastModified;
               if (changed) {
                  m_clientOptionsTimeStamp = lastModified;
                  // reload the options file
                  CylaVanClientOptions.getDefault().reloadIfNeeded();
                  // discard the cached folder hierarchy...
                  getView().discardFolders();
               }
            } catch (IOException e) {
               //swallow :-(
            }
            if (!folderOnly) {
               // allow each component to refresh its folder because, for the most part, they all
               // will be explicitly working with active filter settings !
               for (ItemsPane comp : m_itemComponents.values()) {
                  if (comp != itemComp) {
                     comp.forceRefreshOnSetFolder();
                  }
               }
            }
            advanceStatus(Res.getString(Res.STATUS_DIALOG_REFRESHING_FOLDERS_TEXT));
            // The folder members cache is populated only while the server is connected; folders
            // are refreshed only when the view says it is required.
            if (getView().getServer().isConnected()) {
               getView().getViewMembers(getView().getServer().getTypes().FOLDER).getCache()
                     .populate();
            }
            if (getView().isRefreshFoldersRequired()) {
               getView().refreshFolders();
            }
            final Folder newRoot = getView().getRootFolder();
            // The non-in-view flag is taken from the new root's view and applied before the root
            // so the tree is built with it.
            final boolean showNIV = getShowNIVFolders(newRoot.getView());
            final FolderTreePath fpath = folderID;
            final Runnable r = new Runnable() {
               public void run() {
                  m_folderTree.setShowNIVFolders(showNIV);
                  m_folderTree.setRootFolder(newRoot);
                  // re-select the folder & mark the files in this folder
                  TreePath path = m_folderTree.getPathFor(fpath);
                  if (path != null) {
                     if (itemComp != null) {
                        itemComp.forceRefreshOnSetFolder();
                     }
                     if (scrollToItem) {
                        m_folderTree.scrollPathToVisible(path);
                     }
                     m_folderTree.setSelectionPath(path);
                     m_folderTree.setSelectionChanged(false);
                  }
                  Folder sel = m_folderTree.getSelectedFolder();
                  if (sel == null) {
                     m_folderTree.setSelectedFolder(newRoot);
                     sel = m_folderTree.getSelectedFolder();
                  }
                  if (sel != null) {
                     forceFolderChanged(sel);
                  }
                  setRefreshCompleted(true);
               }
            };
            // Tree updates run on the event thread; a failure is only logged, and then
            // setRefreshCompleted(true) has not been called.
            try {
               if (SwingUtilities.isEventDispatchThread()) {
                  r.run();
               } else {
                  SwingUtilities.invokeAndWait(r);
               }
            } catch (Throwable t) {
               m_logger.debug("problem with invokeAndWait refresh", t);
            }
            long finish = System.currentTimeMillis();
            m_logger.debug(
                  "Full Refresh took ",
                  new Long(finish - start)
                        .toString(),
                  "ms",
                  null);
         }
      };
      // Wrapped in suspendAndDoStatusWait so tree selection events are ignored and painting is
      // suspended; 9 is passed as total, veto is true and no focus component is given.
      suspendAndDoStatusWait(
            this,
            runner,
            m_statusControl,
            Res.getString(Res.STATUS_DIALOG_REFRESHING_PROJECT_TITLE),
            9,
            true,
            null);
   }


   // same functionality as the app method, but makes sure paint is suspended before we display the glass pane etc...
   public void suspendAndDoStatusWait(
         final Component comp,
         final Runnable runner,
         final IStatusControl control,
         final String caption,
         final int total,
         final boolean veto,
         final Component focus) {
      // m_isRefreshing is set, and tree and pane painting suspended, for the length of the status
      // wait; the finally block restores the previous flag value, so nested calls keep an outer
      // refresh active, and re-enables painting even on exceptions.
      final ItemsPane itemComp = getSelectedTypeViewer();
      boolean oldRefresh = m_isRefreshing;
      try {
         m_isRefreshing = true;
         m_folderTree.setDisableRepaint(true);
         if (itemComp != null)
            itemComp.suspendPaint(true);
         UIUtil.doStatusWait(comp, runner, control, caption, total, veto, focus);
      } finally {
         m_isRefreshing = oldRefresh;
         m_folderTree.setDisableRepaint(false);
         if (itemComp != null)
            itemComp.suspendPaint(false);
         repaint();
      }
   }


   /**
    * Reads the workspace folder context option after reloading the options if needed; any failure
    * leaves the default true.
    */
   private boolean restoreFolderSelectionOnTabChange() {
      boolean result = true;
      try {
         CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
         wso.reloadIfNeeded();
         result = wso.getWorkspaceFolderContext();
      } catch (Exception e) {
         // swallow :-)
      }
      return result;
   }


   public void initializeItemsPane(ItemsPane pane) {
      // A pane not in m_paneToTypeMapping gets a null type here.
      setupItemsPane(pane, getTypeForItemsPane(pane));
   }


   private Type getTypeForItemsPane(ItemsPane pane) {
      return m_paneToTypeMapping.get(pane);
   }


   /**
    * Linear search over the map; returns the first pane whose type equals the given one, or null.
    */
   private ItemsPane getItemsPaneForType(Type type) {
      for (ItemsPane p : m_paneToTypeMapping.keySet()) {
         if (m_paneToTypeMapping.get(p)
               .equals(type))
            return p;
      }
      return null;
   }


   public void selectComponentTab(Type type) {
      ItemsPane pane = getItemsPaneForType(type);
      // A type without a tab produces a user-visible error message instead of a tab switch.
      if (pane == null) {
         ErrorHandlerImpl handler = new ErrorHandlerImpl(this);
         handler.handleMessage(
               null,
               Res.formatKey(
                     Res.TYPE_COMPONENT_IS_NOT_DISPLAYED,
                     new Object[] { type.getDisplayName() }),
               null,
               0,
               0,
               0);
      } else {
         // Selecting the tab fires the tab change listener, which sets up the pane and restores
         // its folder.
         int idx = m_itemsTab.indexOfComponent(pane);
         m_itemsTab.setSelectedIndex(idx);
      }
   }


   public void setComponentTabIcon(Type type, IconInfo iconInfo) {
      ItemsPane comp = getItemsPaneForType(type);
      if (comp != null) {
         int idx = m_itemsTab.indexOfComponent(comp);
         // The icon is set only when the pane exists and is still a tab in m_itemsTab.
         if (idx >= 0)
            m_itemsTab.setIconAt(idx, IconCache.getIcon(iconInfo));
      }
   }


   /**
    * Allows the {@link ContentComponent} to mark a folder as current.
    *
    * @param folder The {@link Folder} to be used.
    */
   public void setCurrentFolder(Folder folder) {
      // Null, unchanged and not-in-tree folders are ignored; otherwise the tree selection changes
      // and the tree selection listener performs the folder change.
      if (folder != null && getCurrentFolder() != folder) {
         TreePath path = m_folderTree.getPathFor(folder);
         // re-select the old path
         if (path != null) {
            m_folderTree.scrollPathToVisible(path);
            m_folderTree.setSelectionPath(path);
         }
      }
   }


   /**
    * Sets the details pane for the view and folder.
    *
    * @param pane The {@link String} name for the details pane.
    */
   public void setSelectedDetailsPane(String pane) {
      // Delegates to the details pane; valid names are those it defines.
      m_detailsTab.setSelectedTab(pane);
   }


   public String getSelectedDetailsPane() {
      // Returns the details pane's currently selected tab name.
      return m_detailsTab.getSelectedTab();
   }


   public void refreshDetailsPane() {
      // Both refreshDetailsPane overloads delegate to the details pane, this one without a tab ID
      // and the next with one.
      m_detailsTab.refreshDetails();
   }


   public void refreshDetailsPane(String tabID) {
      m_detailsTab.refreshDetails(tabID);
   }


   public ItemDetailsPane getItemDetailsPane() {
      // Null until init() has created the details pane.
      return m_itemsDetailsPane;
   }


   /**
    * Prefers the tool items of the viewer selected in the details pane; otherwise builds them from
    * the selected pane's selection, with source type 2 for a single new item and 0 otherwise.
    * Returns null when nothing is selected.
    */
   public ToolItems getToolItems() {
      ToolItems ti = null;
      // get source model of the current filter
      ItemViewer iv = m_detailsTab.getSelectedItemViewer();
      if (iv != null) {
         ti = iv.getToolItems();
      }
      // default to content table item selection...
      if (ti == null) {
         ItemsPane ip = getSelectedTypeViewer();
         if (ip != null) {
            IViewMembers list =
                  ip.getSelectionModel() != null ? ip.getSelectionModel().getSelection()
                  : null;
            if (list != null && list.size() > 0) {
               int sourceType =
                     list.size() == 1 && list.getAt(0).isNew() ?
                           2
                           : 0;
               ti = new ToolItems(list, sourceType);
            }
         }
      }
      return ti;
   }


   public void addNotify() {
      // The items operation listener is registered only while the component is displayed and
      // removed again in removeNotify.
      super.addNotify();
      OperationListenerManager.getManager().addItemsOperationListener(m_listener);
   }


   public void removeNotify() {
      super.removeNotify();
      OperationListenerManager.getManager().removeItemsOperationListener(m_listener);
   }

   /**
    * Only postHook does work; the pre hooks never veto and sub-operation results are ignored.
    */
   private ItemsOperationListener m_listener = new ItemsOperationListener() {
      public void preHook(PreItemsOpEvent ev) throws VetoOperationException {
         // do nothing
      }


      public void postHook(PostItemsOpEvent ev) {
         postProcessEvent(ev.getOperation().getID(), ev.getSuccess());
      }


      public void preSubHook(PreItemsOpEvent ev) throws VetoOperationException {
         // do nothing
      }


      public void postSubHook(PostItemsOpEvent ev) {
         // do nothing
      }
   };


   private void postProcessEvent(
         final String operationID,
         final IViewMembers success) {
      // Null results are ignored, and operation IDs other than those listed below schedule
      // nothing.
      if (success == null)
         return;
      Runnable runner = null;
      //refresh
      if (operationID.equals("cylavan.item.delete")
            || operationID.equals("cylavan.folder.new")
            || operationID.equals("cylavan.item.detachlabel")
            || operationID.equals("cylavan.folder.label")
            || operationID.equals("cylavan.link.file.detach.label")
            || operationID.equals("cylavan.link.file.checkin")
            || operationID.equals("cylavan.item.link.checkin.all")) {
         // Scheduled with invokeLater and then run through UIUtil.runAlways, so refreshing happens
         // after the operation's own event handling finishes.
         runner = new Runnable() {
            public void run() {
               Runnable r2 = new Runnable() {
                  public void run() {
                     View view = getView();
                     if (view != null) {
                        int len = success.size();
                        if (len > 0) {
                           ViewMember test = success.getAt(0);
                           // Acts only if the first succeeded member belongs to this component's
                           // view; only that first member's type is checked.
                           if (test.getView() == view) {
                              boolean folderChange =
                                    operationID.equals("cylavan.item.delete")
                                          || operationID.equals("cylavan.folder.new");
                              boolean processItemChange =
                                    operationID.equals("cylavan.link.file.checkin")
                                          || operationID.equals(
                                                "cylavan.item.link.checkin.all");
                              boolean labelDetachedAndItemRemoved = false;
                              // Label operations cause a full refresh only when the view's
                              // configuration comes from a label or promotion state; otherwise
                              // they change nothing here. Check-ins only update the status bar.
                              if ((operationID.equals("cylavan.item.detachlabel")
                                    || operationID.equals("cylavan.folder.label")
                                    || operationID.equals(
                                          "cylavan.link.file.detach.label"))
                                    && test != null
                                    && ViewModel.isConfigFromLabelOrPromotionState(
                                          view.getConfiguration())) {
                                 labelDetachedAndItemRemoved = true;
                              }
                              if (labelDetachedAndItemRemoved) {
                                 fullRefresh(true);
                              } else if (processItemChange) {
                                 fireStatusBarProcessItemChanged();
                              }
                              // handle refreshing folder when delete/new folder happens...
                              else if (folderChange && SDKTypeUtils.isFolder(test.getType())) {
                                 // Deleted or new folders: the hierarchy is reloaded with
                                 // m_isRefreshing set so the re-selection is ignored by the tree
                                 // listener, then the selected folder (or the root) is pushed
                                 // explicitly; the previous flag and repainting are restored in
                                 // finally.
                                 boolean oldRefresh = m_isRefreshing;
                                 try {
                                    m_isRefreshing = true;
                                    m_folderTree.setDisableRepaint(true);
                                    m_folderTree.refreshFolderHierarchy();
                                    Folder sel = m_folderTree.getSelectedFolder();
                                    if (sel == null)
                                       sel = m_folderTree.getRootFolder();
                                    ItemsPane comp = getSelectedTypeViewer();
                                    if (comp != null) {
                                       comp.forceRefreshOnSetFolder();
                                    }
                                    m_folderTree.setSelectedFolder(sel);
                                    forceFolderChanged(sel);
                                 } finally {
                                    m_isRefreshing = oldRefresh;
                                    m_folderTree.setDisableRepaint(false);
                                 }
                              }
                              else if (folderChange && SDKTypeUtils.isFile(test.getType())) {
                                 // maybe check if the current component is the file type????
                                 ItemsPane comp = getSelectedTypeViewer();
                                 // Deleted files only refresh the component's items; the folder
                                 // tree is left as is.
                                 if (comp != null) {
                                    componentRefresh(false);
                                 }
                              }
                           }
                        }
                     }
                  }
               };
               UIUtil.runAlways(ContentComponent.this, r2);
            }
         };
      }
      if (runner != null)
         SwingUtilities.invokeLater(runner);
   }


   public boolean isFocusedContainer() {
      // True when any child container reports focus.
      return focusedContainer(false) != null;
   }


   /* (non-Javadoc)
    * @see com.borland.cylavan.gui.model.FocusContainer#resetFocus(boolean)
    */
   public void resetFocus(boolean over_ride_focus_state) {
      // Forwards the reset to the child that has focus; nothing happens if none does.
      FocusContainer fc = focusedContainer(false);
      if (fc != null) {
         fc.resetFocus(over_ride_focus_state);
      }
   }


   public FocusContainer focusedContainer() {
      return focusedContainer(true);
   }


   /**
    * Checks, in order, the folder tree, the details pane, the current embedded editor and then
    * each items pane; the first one with focus wins. When a focusable container is required and
    * that child is not focusable, its own focusedContainer result is returned.
    */
   private FocusContainer focusedContainer(boolean needFocusable) {
      ArrayList<FocusContainer> fcs = new ArrayList<FocusContainer>();
      fcs.add(m_folderTree);
      fcs.add(m_detailsTab);
      if (m_embeddedEditorsPane != null) {
         fcs.add(m_embeddedEditorsPane.getCurrentEditorWrapper());
      }
      fcs.addAll(m_itemComponents.values());

      for (FocusContainer fc : fcs) {
         if (fc != null && fc.isFocusedContainer()) {
            return needFocusable && !fc.isFocusableContainer()
                  ? fc.focusedContainer()
                  : fc;
         }
      }
      return null;
   }


   public boolean isFocusableContainer() {
      // This component never takes focus itself, so callers needing a focusable container are sent
      // to a child.
      return false;
   }


   /* (non-Javadoc)
    * @see com.caltalix.cylavan.util.IDisposable#dispose()
    */
   public void dispose() {
      // Disk watches are stopped before the superclass disposes the component.
      terminateDiskWatches();
      super.dispose();
   }

   private void terminateDiskWatches() {
      // Stops the disk watch of every pane currently in m_itemComponents; resetAll calls this
      // before clearing the map.
      for (ItemsPane itemsPane : m_itemComponents.values()) {
         itemsPane.terminateDiskWatch();
      }
   }

}
