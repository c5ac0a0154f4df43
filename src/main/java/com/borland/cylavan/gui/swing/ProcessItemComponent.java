/*
 * Builds a Swing panel for choosing one process item on a server. The left side is a tree of
 * projects, views and folders, and the right side has one tab per process item type, each holding
 * a LinkedItemListComponent. Each tab is paired with a ProcessItemInfo through two maps keyed by
 * the tab title. Tree selection, the recurse toggle, the tab change and the permitted, assigned
 * and linked radio buttons all push the current view or folder and list mode into the selected
 * tab's info, then reload its table. setServer must run before any tab exists, and setItems calls
 * it when no server is set yet; isValidInput then checks the first selected row and keeps it as
 * the chosen process item.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.ExtraPersonalOptions;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ProcessItem;
import com.borland.cylavan.gui.model.ProcessItemInfo;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.util.IdleEventListener;
import com.borland.cylavan.gui.util.IdleEventManager;
import com.borland.cylavan.gui.util.ObjectIterator;
import com.borland.cylavan.gui.util.ObjectMap;
import com.borland.cylavan.gui.view.ToolbarIcons;
import com.caltalix.cylavan.gui.LinkedItemListComponent;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.Type;
import com.cylavan.TypeCollection;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.MergePreview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Acts as the dialog's input validator; isValidInput decides whether the current selection can be
 * accepted.
 */
public class ProcessItemComponent extends javax.swing.JPanel implements com.borland.cylavan.gui.model.InputValidator {

  private static final long serialVersionUID = 1L;
  private static final String EMPTY= "";

  /**
   * Holds one tab per process item type, titled with the type's display name; getSelectedType
   * returns that title, which is the key into m_tables and m_processInfo.
   */
  private JTabbedPane m_itemsTab;
  /**
   * These three radio buttons share one ButtonGroup, so exactly one list mode (linked, permitted
   * or assigned) is selected at a time.
   */
  private JRadioButton m_linked;
  private JRadioButton m_permitted;
  private JRadioButton m_assigned;
  /**
   * Recursion only matters while a folder is selected, and the button is hidden while a view is
   * selected.
   */
  private JToggleButton m_recurseBtn;

  /**
   * Maps tab title to its ProcessItemInfo; it stays null until setServer runs and is replaced with
   * a new map on each setServer call.
   */
  private ObjectMap m_processInfo;
  /**
   * Maps tab title to the LinkedItemListComponent shown in that tab; filled in step with
   * m_processInfo by addTypeTab.
   */
  private ObjectMap m_tables;

  private Server m_server = null;
  /**
   * Holds the items the linked list is based on; while this is null, the linked mode makes no
   * change in the listeners or in updateTable.
   */
  private IViewMembers m_items = null;
  /**
   * Set only when isValidInput succeeds, so it stays null until then.
   */
  private Item m_processItem = null;
  private boolean m_linkItems = false;
  private ErrorHandlerImpl m_handler;
  /**
   * When true, isValidInput accepts an item only if ProcessItem reports a valid state for it; the
   * value is also copied into every info created later.
   */
  private boolean m_restrictStatus = true;
  /**
   * Captured once from the first items given in VCM mode and never replaced, so later setItems
   * calls with target-view items keep the merge preview.
   */
  private MergePreview m_mergeView;
  private boolean m_bVCM;
  private JLabel m_serverLabel;
  private ProjectViewFolderTree m_tree;


  private Project m_project;

  public ProcessItemComponent (Project project) {
    this(project, false);
  }

  /**
   * The mode flag and project are stored before init, because init reads m_bVCM to decide whether
   * to build the VCM check box.
   */
  public ProcessItemComponent (Project project, boolean bVCM) {
    m_handler = new ErrorHandlerImpl(this);
    m_bVCM = bVCM;
    m_project = project;
    init();
  }

  public void setServer (Server server) {
    m_server = server;
    setDescription(server);
    // Old tabs and infos are thrown away, and addTypeTab fills the fresh maps created on the next
    // lines.
    m_itemsTab.removeAll();
    m_processInfo = new ObjectMap();
    m_tables = new ObjectMap();

    TypeCollection tc = server.getTypes();
    String[] tabNames = ExtraPersonalOptions.getComponentOrder();

    // A type gets a tab only if it is a process item type and its internal name appears in the
    // component order; tabs follow the server's type order, not the component order.
    for (int i=0; i<tc.size(); i++) {
      Type type = (Type)tc.get(i);

      // Only show tabs for process item types listed in the component order
      if (ProcessItem.isProcessItemType(m_project,type)) {
        for (int x=0; x<tabNames.length; x++) {
          if (tabNames[x].equals(type.getName())) {
            addTypeTab(type);
            break;
          }
        }
      }
    }

      //  If we already have items, set them again
      // for the process info objects.
    if (m_items!=null) {
      ObjectIterator enums = m_processInfo.keys();

      while (enums.hasNext()) {
        ProcessItemInfo info = (ProcessItemInfo)m_processInfo.get(enums.next());
        info.setItems(m_items);
      }
    }

    // The tree is rebuilt for the new server; a root replaces the model root only when it is a
    // TreeNode, and the model is reloaded either way.
    m_tree.clear();

    Object root =m_tree.getProjectViewFolderModel().createProjectViewFolderTree(server, this.m_tree.getTreeBuilder());
    if(root instanceof TreeNode){
    ((javax.swing.tree.DefaultTreeModel)m_tree.getModel()).setRoot((TreeNode)root);
    }
    ((javax.swing.tree.DefaultTreeModel)m_tree.getModel()).reload();
    
    // Deferred so the assigned list is shown once the new tabs have settled.
    initialSelect();
  }

  public Server getServer() {
    return m_server;
  }

  public void setItems (IViewMembers items) {
    // With no server yet, the server is taken from the first item; m_items is cleared first so
    // setServer does not push the old list into the new infos, and the new list is pushed below.
    if ( m_server==null && items!=null && items.size()>0) {
      m_items = null;
      setServer(items.getAt(0).getServer());
    }

    m_items = items;

    if (m_bVCM) {
      if (m_mergeView==null && items!=null && items.size()>0) {
        // This cast assumes that in VCM mode the first item's view is a MergePreview.
        m_mergeView = (MergePreview)items.getAt(0).getView();
      }
    }

    // If no server was ever set (for example items was null or empty), there are no infos yet and
    // nothing is pushed.
    if (m_processInfo!=null) {
      ObjectIterator enums = m_processInfo.keys();

      while (enums.hasNext()) {
        ProcessItemInfo info = (ProcessItemInfo)m_processInfo.get(enums.next());
        info.setItems(items);
      }

      // Selecting the first item's view in the tree fires the tree listener, which refreshes the
      // tables; with no items, the assigned-list reset is scheduled instead.
      if (m_items!=null && m_items.size()>0)
        setView(m_items.getAt(0).getView());
      else
        initialSelect();
    }
  }

  public IViewMembers getItems() {
    return m_items;
  }

  /**
   * Stores the flag for future tabs, enables or disables the linked radio button, and updates the
   * existing infos before resetting to the assigned list.
   */
  public void setAllowLinkItems (boolean linkItems) {
    m_linkItems = linkItems;
    m_linked.setEnabled(linkItems);

    if (m_processInfo!=null) {
      ObjectIterator enums = m_processInfo.keys();

      while (enums.hasNext()) {
        ProcessItemInfo info = (ProcessItemInfo)m_processInfo.get(enums.next());
        info.setLinked(linkItems);
      }
      initialSelect();
    }
  }

  public boolean isAllowLinkItems() {
    return m_linkItems;
  }

  public Item getProcessItem() {
    return m_processItem;
  }

  /**
   * Only stores the flag and passes it to existing infos; tables are not reloaded here, so the
   * change shows on the next refresh or validation.
   */
  public void restrictStatus(boolean restrictStatus) {
    m_restrictStatus = restrictStatus;

    if (m_processInfo!=null) {
      ObjectIterator enums = m_processInfo.keys();

      while (enums.hasNext()) {
        ProcessItemInfo info = (ProcessItemInfo)m_processInfo.get(enums.next());
        info.restrictStatus(restrictStatus);
      }
    }
  }

  public void setInitialTypeFilter (com.cylavan.Filter filter) {
  }

  /**
   * Selecting the view in the tree fires the tree selection listener, which pushes the view into
   * every info and reloads the table.
   */
  public void setView (View view) {
    m_tree.selectView(view);
  }

  public void setFolder (Folder folder) {
    m_tree.selectFolder(folder);
  }
  public Object getSelectedObject(){
  	return m_tree.getSelectedObject();
  }

  /**
   * doClick is used instead of setSelected so that the action listener runs; the check avoids
   * toggling when the state already matches.
   */
  public void setRecurse (boolean recurse) {
    if (recurse != m_recurseBtn.isSelected()) {
      m_recurseBtn.doClick();
    }
  }

  /********************** P R I V A T E    M E T H O D S *******************************/

  private void init() {
    setLayout(new java.awt.BorderLayout());

    Box vbox = Box.createVerticalBox();
    if (m_bVCM) {
      vbox.add(createVCMBox());
      vbox.add(javax.swing.Box.createVerticalStrut(6));
    }
    vbox.add(createCenterPanel());
    // Listeners are attached after createCenterPanel because they reference m_itemsTab and the
    // radio buttons created there.
    addListeners();
    add(vbox, java.awt.BorderLayout.CENTER);

    if (m_itemsTab.getTabCount()>0) {
      m_itemsTab.setSelectedIndex(0);
    }
  }

  /**
   * Builds the server label text from the server's own description, then the connections model's
   * description, then the server address; a null server gives an empty label.
   */
  private void setDescription(Server server) {
    String description = "";
    if (server != null) {
      description = server.getServerInfo().getDescription();

      if (description == null) {
        ServerConnectionsModel serverModel = ServerConnectionsModel.getDefault();

        description = serverModel.findDescriptionForServer(server);
        if (description == null) {
          description = server.getAddress();
        }
      }
    }

    m_serverLabel.setText(description);
  }

  private void initialSelect() {
    // Registers initEvent with the idle manager so the reset runs later instead of immediately.
    IdleEventManager.addListener(initEvent, 50, true);
  }

  /**
   * Resets the selected tab to assigned mode: it selects the assigned radio button, clears linked
   * values and loads the assigned items; other tabs are left alone and are refreshed when
   * selected.
   */
  private IdleEventListener initEvent = new IdleEventListener() {
    public void idleEvent() {
      Runnable runner = new Runnable() {
        public void run() {
          String typename = getSelectedType();
          if (typename!=null && m_items!=null) {
            LinkedItemListComponent itemComponent = (LinkedItemListComponent)m_tables.get(typename);
            ProcessItemInfo info = (ProcessItemInfo)m_processInfo.get(typename);

            m_assigned.setSelected(true);        // Set the radio buttons
            info.setLinked(false);
            info.setAssigned(true);
            itemComponent.setLinkedValues(null);
            itemComponent.setColumnInfo(info.getColumns());
            itemComponent.setItemList(info.getAssignedItems());
          }
        }
      };
      UIUtil.runAlways(ProcessItemComponent.this, runner, m_assigned);
    }
  };

  /**
   * When checked, the list is built from the merge preview view, and when unchecked from the
   * session's target view; the new list goes through setItems, which updates infos and tree.
   * Before a merge view is captured, clicking does nothing.
   */
  private javax.swing.Box createVCMBox() {
    JCheckBox viewButton = ButtonFactory.createCheckBox(Res.getActionInfo(Res.PROCESS_ITEM_DIALOG_SELECT_VIEW_ACTION), null);
    viewButton.setSelected(true);

    viewButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (m_mergeView!=null) {
          View view = m_mergeView;
          if (!((JCheckBox)e.getSource()).isSelected()) {
            view = m_mergeView.getSession().getTargetView();
          }
          setItems(new ViewMemberList(view.getRootFolder()));
        }
      }
    });

    Box box = Box.createHorizontalBox();
    box.add(viewButton);
    box.add(Box.createHorizontalGlue());
    return box;
  }

  /**
   * Buttons are shown in the order permitted, assigned, linked; assigned starts selected, and
   * linked starts enabled only if linking is allowed.
   */
  private javax.swing.Box createTopBox() {
    m_linked = ButtonFactory.createRadioButton(Res.getActionInfo(Res.PROCESS_ITEM_DIALOG_LIST_LINKED_ITEMS_RADIO_ACTION), null);
    m_linked.setEnabled(m_linkItems);
    m_permitted = ButtonFactory.createRadioButton(Res.getActionInfo(Res.PROCESS_ITEM_DIALOG_LIST_PERMITTED_RADIO_ACTION), null);
    m_assigned = ButtonFactory.createRadioButton(Res.getActionInfo(Res.PROCESS_ITEM_DIALOG_LIST_ASSIGNED_TO_ME_RADIO_ACTION), null);
    m_assigned.setSelected(true);

    javax.swing.ButtonGroup group = new javax.swing.ButtonGroup();
    group.add(m_linked);
    group.add(m_permitted);
    group.add(m_assigned);

    Box box = Box.createHorizontalBox();
    box.add(m_permitted);
    box.add(Box.createHorizontalStrut(6));
    box.add(m_assigned);
    box.add(Box.createHorizontalStrut(6));
    box.add(m_linked);

    box.add(Box.createHorizontalGlue());

    return box;
  }

  private javax.swing.JPanel createCenterPanel() {
    // Create the label with the server description
    Box vbox = Box.createVerticalBox();
    m_serverLabel = new JLabel();
    vbox.add(UI.left(m_serverLabel));

    // Create the label for the tree
    vbox.add(UI.left(ButtonFactory.createLabel(Res.getActionInfo(Res.PROCESS_ITEM_DIALOG_TREE_LABEL_ACTION))));

    // Create the projectview tree
    m_tree = new ProjectViewFolderTree();
    // Views and folders update every info (all tabs, not only the visible one) and then the
    // visible table; a Project or empty selection is undone by restoring the previous lead path.
    m_tree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
      public void valueChanged(javax.swing.event.TreeSelectionEvent e) {
        // Tree selection listener; projects cannot be selected
        final Object selectedObject =m_tree.getSelectedObject();
        if (selectedObject!=null && !(selectedObject instanceof Project)) {
          UIUtil.runAlways(ProcessItemComponent.this, new Runnable() {
            public void run() {
              // Hidden for views, shown for folders, because only folder loading takes the recurse
              // flag.
              m_recurseBtn.setVisible(!(selectedObject instanceof View));
              ObjectIterator enums = m_processInfo.keys();

              while (enums.hasNext()) {
                ProcessItemInfo info = (ProcessItemInfo)m_processInfo.get(enums.next());

                if (selectedObject instanceof View) {
                  info.setView ((View)selectedObject);
                }
                else if (selectedObject instanceof Folder) {
                  info.setFolder ((Folder)selectedObject, m_recurseBtn.isSelected());
                }
              }

              updateTable();
            }
          });
        } else {
          TreePath oldPath = e.getOldLeadSelectionPath();
          if (oldPath != null) {
            m_tree.getSelectionModel().setSelectionPath(oldPath);
          }
        }
      }
    });

    JScrollPane pane = new JScrollPane(m_tree);
    // Fixes the tree's preferred width at 175 pixels and keeps the pane's own preferred height.
    pane.getViewport().setPreferredSize(new java.awt.Dimension(175, pane.getPreferredSize().height));

    m_recurseBtn = ButtonFactory.createToolbarToggleButton(Res.getActionInfo(Res.ALL_DESCENDANTS_TOGGLE_BUTTON_ACTION),
        IconCache.getIcon(ToolbarIcons.getItemAllDescendantsIcon()), null, null);
    // Reapplies the selected folder with the new recurse state to every info; with a view selected
    // the click changes no data.
    m_recurseBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        UIUtil.runAlways(ProcessItemComponent.this, new Runnable() {
          public void run() {
            final Object selectedObject = m_tree.getSelectedObject();
            if (selectedObject!=null && selectedObject instanceof Folder) {
              ObjectIterator enums = m_processInfo.keys();
              while (enums.hasNext()) {
                ProcessItemInfo info = (ProcessItemInfo)m_processInfo.get(enums.next());
                info.setFolder((Folder)selectedObject, m_recurseBtn.isSelected());
              }
              updateTable();
            }
          }
        });
      }
    });

    JPanel left = new javax.swing.JPanel();
    left.setLayout(new java.awt.BorderLayout());
    left.add(vbox, java.awt.BorderLayout.NORTH);
    left.add(pane, java.awt.BorderLayout.CENTER);
    left.setBorder(javax.swing.BorderFactory.createEmptyBorder(6,6,0,0));
    // A minimum width of zero lets the split divider shrink this side fully.
    left.setMinimumSize(new java.awt.Dimension(0, left.getMinimumSize().height));

    m_itemsTab = new JTabbedPane(JTabbedPane.TOP) {
      // Toggle buttons are added as plain children instead of tabs
      public void insertTab(String title, javax.swing.Icon icon, java.awt.Component component, String tip, int index) {
        if (component instanceof JToggleButton) {
          if (component != null) {
            component.setVisible (true);
            addImpl(component, null, -1);
          }
        }
        else {
          super.insertTab (title, icon, component, tip, index);
        }
      }
    };
    // The recurse toggle is handed to the custom tab UI, which is how it sits beside the tabs
    // rather than in the tree panel.
    m_itemsTab.setUI (new ProcessItemTabbedPaneUI(m_recurseBtn));
    m_itemsTab.setPreferredSize(new java.awt.Dimension(200, pane.getViewport().getPreferredSize().height));
    m_itemsTab.removeAll();

    JPanel right = new javax.swing.JPanel();
    right.setLayout(new java.awt.BorderLayout());
    right.add(createTopBox(), java.awt.BorderLayout.NORTH);
    right.add(m_itemsTab, java.awt.BorderLayout.CENTER);
    right.setBorder(javax.swing.BorderFactory.createEmptyBorder(6,0,0,6));
    right.setMinimumSize(new java.awt.Dimension(0, right.getMinimumSize().height));

    JSplitPane splitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    splitter.setLeftComponent(left);
    splitter.setRightComponent(right);
    // The left side takes a third of any extra width when the split pane is resized.
    splitter.setResizeWeight(.33);
    splitter.setDividerLocation(.4);

    JPanel all = new JPanel();
    all.setLayout(new java.awt.BorderLayout());
    all.add(splitter, java.awt.BorderLayout.CENTER);

    return all;
  }

  /**
   * Checks the first selected row of the visible tab. It fails with a warning if there are no
   * tabs, if the first row is not an Item or nothing is selected, or if status is restricted and
   * the item's state is not valid. On success it stores the item and returns true.
   */
  public boolean isValidInput() {
    String type = getSelectedType();
    if (type!=null) {
      LinkedItemListComponent comp = (LinkedItemListComponent)m_tables.get(type);

      IViewMembers list = comp.getSelectedItems();
      // Only the first selected member counts; an empty selection gives null, which fails the
      // instanceof test below.
      ViewMember vm = list.size()>0 ? list.getAt(0) : null;
      if (vm instanceof Item) {
        Item item = (Item)vm;

        if (m_restrictStatus) {
          if (ProcessItem.getValidProcessItemState(item, m_project, false)) {
            m_processItem = item;
            return true;
          }
          else {
            //not valid state
            m_handler.handleMessage(null, ProcessItem.getProcessItemErrorMsg(), null, 0, 0, 1);
          }
        }
        else {
          m_processItem = item;
          return true;
        }
      }
      else {
        m_handler.handleMessage(null, Res.getString(Res.SELECT_PROCESS_ITEM_WARNING_MESSAGE), null, 0, 0, 1);
      }
    }
    else {
      m_handler.handleMessage(null, Res.getString(Res.NO_VALID_TYPES_WARNING_MESSAGE), null, 0, 0, 1);
    }
    return false;
  }

  private void addListeners() {

    // A tab switch reloads the newly visible table to match the current radio button and tree
    // selection.
    m_itemsTab.getModel().addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        UIUtil.runAlways(ProcessItemComponent.this, new Runnable() {
          public void run() {
            updateTable();
          }
        });
      }
    });

    // Acts only with items present and only when the tab is not already linked; columns are set
    // before sorting, and linked values before the list, so the table shows linked columns for the
    // linked items.
    m_linked.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        UIUtil.runAlways(ProcessItemComponent.this, new Runnable() {
          public void run() {
            if (m_items!=null) {
              String typename = getSelectedType();
              if (typename!=null) {
                LinkedItemListComponent itemComponent = (LinkedItemListComponent)m_tables.get(typename);
                ProcessItemInfo info = (ProcessItemInfo)m_processInfo.get(typename);

                if (!info.isLinked()) {
                  info.setLinked(true);
                  info.setAssigned(false);
                  itemComponent.clearSorting();
                  itemComponent.setColumnInfo(info.getColumns());
                  itemComponent.sort(false);
                  itemComponent.setLinkedValues(info.getLinkedInfo());
                  itemComponent.setItemList(info.getLinkedItems());
                }
              }
            }
          }
        });
      }
    });
    // Acts only when the tab is not already in permitted mode (linked or assigned). Leaving linked
    // mode clears sorting and drops linked values, and in that case the final sort is skipped
    // because one already ran.
    m_permitted.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        UIUtil.runAlways(ProcessItemComponent.this, new Runnable() {
          public void run() {
            String typename = getSelectedType();
            if (typename!=null) {
              LinkedItemListComponent itemComponent = (LinkedItemListComponent)m_tables.get(typename);
              ProcessItemInfo info = (ProcessItemInfo)m_processInfo.get(typename);

              if (info.isLinked() || info.isAssigned()) {
                boolean sort = true;
                if (info.isLinked()) {
                  info.setLinked(false);
                  itemComponent.clearSorting();
                  itemComponent.setColumnInfo(info.getColumns());
                  itemComponent.sort(false);

                  itemComponent.setLinkedValues(null) ;
                  sort = false;
                }

                info.setAssigned(false);
                itemComponent.setItemList(info.getPermittedItems());
                if (sort) {
                  itemComponent.sort(false);
                }
              }
            }
          }
        });
      }
    });
    // Acts only when the tab is linked or not yet assigned, and follows the same sort rule as the
    // permitted handler, then loads the assigned items.
    m_assigned.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        UIUtil.runAlways(ProcessItemComponent.this, new Runnable() {
          public void run() {
            String typename = getSelectedType();
            if (typename!=null) {
              LinkedItemListComponent itemComponent = (LinkedItemListComponent)m_tables.get(typename);
              ProcessItemInfo info = (ProcessItemInfo)m_processInfo.get(typename);

              if (info.isLinked() || (!info.isAssigned())) {
                boolean sort = true;
                if (info.isLinked()) {
                  info.setLinked(false);
                  itemComponent.clearSorting();
                  itemComponent.setColumnInfo(info.getColumns());
                  itemComponent.sort(false);

                  itemComponent.setLinkedValues(null) ;
                  sort = false;
                }

                info.setAssigned(true);
                itemComponent.setItemList(info.getAssignedItems());
                if (sort) {
                  itemComponent.sort(false);
                }
              }
            }
          }
        });
      }
    });
  }

  /**
   * Re-syncs the visible tab with the selected radio button, and unlike the button handlers always
   * reloads the list. Example: linked selected with m_items null fails the first test, and the
   * other two tests are false because the group allows only one selection, so nothing changes.
   */
  private void updateTable() {
    String typename = getSelectedType();

    if (typename!=null) {
      LinkedItemListComponent itemComponent = (LinkedItemListComponent)m_tables.get(typename);
      ProcessItemInfo info = (ProcessItemInfo)m_processInfo.get(typename);

      if (info!=null) {
        boolean sort = true;

        if (m_linked.isSelected() && m_items!=null) {
          if (!info.isLinked()) {
            info.setLinked(true);
            itemComponent.clearSorting();
            itemComponent.sort(false);
          }
          info.setAssigned(false);
          itemComponent.setColumnInfo(info.getColumns());
          itemComponent.setLinkedValues(info.getLinkedInfo()) ;
          itemComponent.setItemList(info.getLinkedItems());
        }
        else if (m_permitted.isSelected()) {
          // Coming from linked mode, sorting is reset and sorted once here, so the later sort is
          // skipped through sort = false.
          if (info.isLinked()) {
            info.setLinked(false);
            itemComponent.clearSorting();
            itemComponent.sort(false);
            itemComponent.setLinkedValues(null) ;
            sort = false;
          }

          info.setAssigned(false);
          itemComponent.setColumnInfo(info.getColumns());
          itemComponent.setItemList(info.getPermittedItems());
          if (sort) itemComponent.sort(false);
        }
        else if (m_assigned.isSelected()) {
          if (info.isLinked()) {
            info.setLinked(false);
            itemComponent.clearSorting();
            itemComponent.sort(false);
            itemComponent.setLinkedValues(null) ;
            sort = false;
          }

          info.setAssigned(true);
          itemComponent.setColumnInfo(info.getColumns());
          itemComponent.setItemList(info.getAssignedItems());
          if (sort) itemComponent.sort(false);
        }
      }
    }
  }

  /**
   * The display name is both the tab title and the key in both maps; the info receives the current
   * status, items and link settings before it is attached to the table.
   */
  private void addTypeTab (Type type) {
    if (type!=null) {
      LinkedItemListComponent comp= new LinkedItemListComponent();
      String name = SDKDisplayNames.getTypeDisplayName(type);

      m_itemsTab.addTab(name, comp);
      m_tables.put(name, comp);

      ProcessItemInfo info= new ProcessItemInfo(m_project);
      info.restrictStatus(m_restrictStatus);
      info.initFromType(type);
      info.setItems(m_items);
      info.setLinked(m_linkItems);
      comp.setInfo(info);
      comp.setColumnInfo(info.getColumns());

      m_processInfo.put(name, info);
    }
  }

  /**
   * Returns the visible tab's title, or null when there are no tabs or none is selected; callers
   * use null to skip all work.
   */
  private String getSelectedType () {
    if (m_itemsTab.getTabCount()==0) return null;
    int index = m_itemsTab.getSelectedIndex();
    if (index==-1) return null;

    return m_itemsTab.getTitleAt(index);
  }
}
