/*
 * Shows and edits the server's access-control list as a table of entries, each pairing a principal
 * with a grant or deny flag and a set of permissions, and sends the edited list back through
 * update(). The constructor refreshes the server's administration data before init() builds the
 * tab, so the AclModel starts from fresh rights. The table's selection listener is the hub: it
 * pushes the selected entry into a shared ACESource, and the permission toggles, the Select All
 * and Clear All buttons, and the grant/deny radio buttons all act on that entry. Edits set
 * m_bACLEntryChanged, which close() uses to decide whether to ask about saving.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.AclModel;
import com.borland.cylavan.admintool.model.UsersAndGroupsListModel;
import com.cylavan.ACE;
import com.cylavan.Permission;
import com.cylavan.PermissionCollection;
import com.cylavan.Principal;
import com.cylavan.Server;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicArrowButton;

public class AccessRightsComponent extends AdminToolPanel
{
   /**
    * These strings are passed to UI.horiz and UI.vert between components, as layout arguments next
    * to the panels and buttons they separate.
    */
   private static final String TWO = "2";
   private static final String FOUR = "4";
   private static final String SPACE_STRING = " ";
   private static final String SPRING_CONSTRAINT = "spring";
   private static final String TEN = "10";

   /**
    * Created in addServerTab from the server's current rights; update(), the buttons and the
    * selection listener all read and change it, so it must exist before any of them run.
    */
   private AclModel m_model = null;
   private Server m_server = null;

   /**
    * Set to true by reordering, adding or deleting an entry, or by any data change on the selected
    * entry; only close() reads it, and this class only ever sets it to true.
    */
   private boolean m_bACLEntryChanged = false;

   public AccessRightsComponent(Server server)
   {
      // m_server must be assigned before init(), because addServerTab reads the rights through it.
      m_server = server;
      // Refreshing first means the AclModel built in addServerTab starts from the server's current
      // rights.
      m_server.getAdministration().refresh();
      init();
   }

   /**
    * Called by close() when the user chooses to save; it depends on init() having created m_model.
    */
   public void update()
   {
      // The dependency pass runs over the entries before they are handed to setRights, so an entry
      // that can view the configuration is saved with log viewing as well.
      ACE[] aAclList = m_model.getAcl();

      // check dependencies (e.g. if user has SERVER_VIEW_CONFIGURATION, he/she can also view logs)
      for (int i = 0; i < aAclList.length; i++)
         checkDependencies(aAclList[i]);

      m_server.getAdministration().setRights(m_model.getAcl());
   }

   /**
    * Changes the entry in place and only ever adds a permission, never removes one; an entry that
    * already has SERVER_VIEW_LOG, or lacks SERVER_VIEW_CONFIGURATION, is left as it is.
    */
   private void checkDependencies(ACE aAcl)
   {
      // if user has SERVER_VIEW_CONFIGURATION, he/she can also view logs
      if (aAcl.hasPermission(Permission.SERVER_VIEW_CONFIGURATION) && !aAcl.hasPermission(Permission.SERVER_VIEW_LOG))
         aAcl.addPermission(Permission.SERVER_VIEW_LOG);
   }


   //******************************************************************************************************
   // Private methods

   private void init()
   {
      // The server tab is the only tab added here; it fills the centre of the BorderLayout.
      setLayout(new BorderLayout());
      JTabbedPane tabs = new JTabbedPane();
      addServerTab(tabs);
      add(tabs, BorderLayout.CENTER);
      invalidate();
   }

   private void addServerTab(JTabbedPane tabs)
   {
      // The model wraps the rights read from the administration object, and the JTable below shows
      // the model's rows in the order the model holds them.
      m_model = new AclModel(m_server.getAdministration().getRights(), m_server);
      final JTable table = new JTable(m_model);

      table.setShowGrid(false);
      table.setShowVerticalLines(false);
      table.setShowHorizontalLines(false);
      // With zero spacing and no grid lines, the rows are drawn as a plain list with no cell
      // separators.
      table.setIntercellSpacing(new Dimension(0, 0));

      table.setPreferredScrollableViewportSize(new Dimension(250, 100));
      // Single selection means every handler can treat getMaxSelectionIndex() as the one selected
      // row.
      table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      // One ACESource is shared by all controls on this tab: the selection listener sets its
      // entry, and the buttons, radio buttons and permission toggles read or change that entry
      // through it.
      ACESource source = new ACESource(null);

      // Select All and Clear All change only the permissions in this collection, so a permission
      // left out of it is kept as it is by both buttons.
      final PermissionCollection allPerms = new PermissionCollection();
      // All relevant permissions go here so that the "Select All" and "Clear All" buttons work properly
      allPerms.add(Permission.SERVER_VIEW_LOG);
      allPerms.add(Permission.SERVER_VIEW_DIAGNOSTICS);
      allPerms.add(Permission.SERVER_VIEW_CONFIGURATION);
      allPerms.add(Permission.SERVER_MODIFY_CONFIGURATION);
      allPerms.add(Permission.SERVER_ADMIN_REMOTELY);
      allPerms.add(Permission.SERVER_ADMIN_USER_ACCOUNTS);
      allPerms.add(Permission.SERVER_VIEW_SYSTEM_POLICY);
      allPerms.add(Permission.SERVER_MODIFY_SYSTEM_POLICY);
      allPerms.add(Permission.GENERIC_CHANGE_ACCESS_RIGHTS);
      allPerms.add(Permission.SERVER_VIEW_SECURITY_LOG);
      allPerms.add(Permission.SERVER_CREATE_PROJECT);
      allPerms.add(Permission.SERVER_MODIFY_SCHEMA);
      allPerms.add(Permission.SERVER_ADD_COLLABORATION_USER);
      allPerms.add(Permission.SERVER_REPLICATION_RIGHTS);
      allPerms.add(Permission.SERVER_VIEW_COMMAND_STATS);
      allPerms.add(Permission.SERVER_ADMINISTER_COMPONENT_RIGHTS);

      // Select All and Clear All start disabled; only the table's selection listener enables them,
      // once a row is selected.
      JButton selectAllBtn = UIComponentFactory.createButton(Res.getActionInfo(Res.SELECT_ALL_BUTTON));
      selectAllBtn.setEnabled(false);
      selectAllBtn.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            try
            {
               // getACE() is null when no row is selected, and the button then does nothing;
               // otherwise all listed permissions are added and fireACEDataChanged tells the
               // source's listeners, including the one that sets m_bACLEntryChanged.
               ACE entry = source.getACE();
               if (entry != null)
               {
                  Iterator itr = allPerms.iterator();
                  while (itr.hasNext())
                     entry.addPermission((Permission)itr.next());
                  source.fireACEDataChanged();
               }
            }
            catch (Throwable err)
            {
                 ErrorHandler.showError(AccessRightsComponent.this, err);
            }
         }
      });

      JButton clearAllBtn = UIComponentFactory.createButton(Res.getActionInfo(Res.CLEAR_ALL_BUTTON));
      clearAllBtn.setEnabled(false);
      clearAllBtn.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            try
            {
               // Same flow as Select All but removing each listed permission, so an entry with
               // none of them stays unchanged apart from the change notification.
               ACE entry = source.getACE();
               if (entry != null)
               {
                  Iterator itr = allPerms.iterator();
                  while (itr.hasNext())
                     entry.removePermission((Permission)itr.next());
                  source.fireACEDataChanged();
               }
            }
            catch (Throwable err)
            {
                 ErrorHandler.showError(AccessRightsComponent.this, err);
           }
         }
      });


      // The arrow buttons reorder entries in the model; each is enabled only by the selection
      // listener and only when a move in its direction is possible.
      JButton upBtn = new BasicArrowButton(BasicArrowButton.NORTH);
      JButton downBtn = new BasicArrowButton(BasicArrowButton.SOUTH);
      upBtn.setEnabled(false);
      downBtn.setEnabled(false);

      upBtn.setToolTipText(Res.getString(Res.TOOLTIP_UP_BUTTON));
      downBtn.setToolTipText(Res.getString(Res.TOOLTIP_DOWN_BUTTON));

      upBtn.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            if (!table.getSelectionModel().isSelectionEmpty())
            {
               int index = table.getSelectionModel().getMaxSelectionIndex();
               // When moveUp succeeds the selection follows the moved row; for example, with row 3
               // selected, moveUp(3) moves it to index 2 and row 2 is then selected, which runs
               // the selection listener again and updates the arrow buttons.
               if (m_model.moveUp(index))
               {
                  table.getSelectionModel().setSelectionInterval(index - 1, index - 1);
                  m_bACLEntryChanged = true;
               }
            }
         }
      });

      downBtn.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            if (!table.getSelectionModel().isSelectionEmpty())
            {
               int index = table.getSelectionModel().getMaxSelectionIndex();
               // Mirror of the up button: after moveDown(index) succeeds, the row at index + 1 is
               // selected so the same entry stays selected.
               if (m_model.moveDown(index))
               {
                  table.getSelectionModel().setSelectionInterval(index + 1, index + 1);
                  m_bACLEntryChanged = true;
               }
            }
         }
      });

      // Grant starts selected, so before any entry is loaded the pair shows grant.
      final JRadioButton grantBtn = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.GRANT_ACTION), true);
      final JRadioButton denyBtn = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.DENY_RADIOBUTTON), false);
      // By creating a dummy ButtonGroup and adding the radio buttons to it, we get Swing to make sure that
      // only one button is selected at any time. This has no other side effect (because we never ask the
      // ButtonGroup for its state)
      ButtonGroup group = new ButtonGroup();
      group.add(grantBtn);
      group.add(denyBtn);
      grantBtn.setEnabled(false);
      denyBtn.setEnabled(false);

      grantBtn.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
           try
           {
              ACE entry = source.getACE();
              if (entry != null)
              {
                 // After a click the grant button is selected, so this sets the entry to granted.
                 entry.setGranted(grantBtn.isSelected());
                 source.fireACEDataChanged();
                 // fireTableDataChanged makes the JTable drop its selection, so the selected row
                 // is saved first and selected again afterwards; that new selection fires the
                 // selection listener, which loads the same entry back into the source.
                 int selected = table.getSelectedRow();
                 m_model.fireTableDataChanged();
                 table.setRowSelectionInterval(selected, selected);
              }
           }
           catch (Throwable err)
           {
                ErrorHandler.showError(AccessRightsComponent.this, err);
           }
        }
      });

      denyBtn.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
           try
           {
              ACE entry = source.getACE();
              if (entry != null)
              {
                 // Clicking deny selects it, so !isSelected() gives false and the entry becomes a
                 // deny entry; the row is then saved and selected again, as in the grant handler.
                 entry.setGranted(!denyBtn.isSelected());
                 source.fireACEDataChanged();
                 int selected = table.getSelectedRow();
                 m_model.fireTableDataChanged();
                 table.setRowSelectionInterval(selected, selected);
              }
           }
           catch (Throwable err)
           {
                ErrorHandler.showError(AccessRightsComponent.this, err);
            }
        }
      });

      // Keeps the radio buttons in step with the source's entry. setSelected does not fire
      // ActionEvents, so this does not call the grant or deny handlers back.
      source.addACESourceListener(new ACESourceListener()
      {
         public void aclEntryChanged(ACE entry)
         {
            // aclEntryChanged is called when another entry is set on the source; with null nothing
            // is updated and the radio buttons keep their last state.
            if (source.getACE() != null)
            {
                grantBtn.setSelected(source.getACE().isGranted());
                denyBtn.setSelected(!source.getACE().isGranted());
            }
         }

         public void aclEntryDataChanged()
         {
            if (source.getACE() != null)
            {
               grantBtn.setSelected(source.getACE().isGranted());
               denyBtn.setSelected(!source.getACE().isGranted());
            }

            // Every change to the selected entry's data, whichever control made it, marks the list
            // as changed for close().
            m_bACLEntryChanged = true;
         }

      });

      // ***************************************************************************************
      // bottom buttons
      JButton newEntryBtn = UIComponentFactory.createButton(Res.getActionInfo(Res.NEW_BUTTON));
      newEntryBtn.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            try
            {
               // The dialog lists the server's users and groups; the grant and deny check boxes
               // are placed in one ButtonGroup so only one can be selected, and only
               // grant.isSelected() is read to set the new entry's flag.
               final UsersAndGroupsListModel listModel = new UsersAndGroupsListModel(m_server);
               final JCheckBox grant = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.GRANT_ACTION), true);
               final JCheckBox deny = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.DENY_CHECKBOX), false);
               ButtonGroup grp = new ButtonGroup();
               grp.add(grant);
               grp.add(deny);
               JList list = new JList(listModel);
               Component component = UI.horiz(
                  new JScrollPane(list), TEN,
                  UI.vert(grant, FOUR, deny, SPRING_CONSTRAINT));

               int val = JOptionPane.showConfirmDialog(AccessRightsComponent.this, component, Res.getString(Res.TITLE_ADD_USER_OR_GROUP), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);

               // Cancel or closing the dialog adds nothing; OK with no list selection shows a
               // warning and also adds nothing.
               if (val == JOptionPane.OK_OPTION)
               {
                  if (!list.getSelectionModel().isSelectionEmpty())
                  {
                     int index = list.getSelectionModel().getMaxSelectionIndex();
                     // The ID from the list model decides, by its high bit, whether the group or
                     // the user lookup is used; for example, an ID with that bit set goes to
                     // findGroup and the same ID without it goes to findUser.
                     int id = listModel.getIDAt(index);
                     Principal prncpl = null;

                     // the high bit of the id marks a group
                     if ((id & 0x80000000) != 0)
                        prncpl = (Principal)m_server.findGroup(id);
                     else
                       prncpl = (Principal)m_server.findUser(id);

                     m_model.addACE(new ACE(prncpl, grant.isSelected()));
                     int rows = m_model.getRowCount();
                     // Selecting the last row puts the new entry into the source through the
                     // selection listener, so its permissions can be set straight away.
                     table.setRowSelectionInterval(rows-1, rows-1);
                     m_bACLEntryChanged = true;
                  }
                  else
                     UI.warn(AccessRightsComponent.this, Res.getString(Res.WARNING_SELECT_USER_OR_GROUP));
               }
            }
            catch (Throwable err)
            {
                ErrorHandler.showError(AccessRightsComponent.this, err);
            }
         }
      });

      JButton deleteEntryBtn = UIComponentFactory.createButton(Res.getActionInfo(Res.DELETE_BUTTON));
      // Delete starts disabled and is enabled only while a row is selected.
      deleteEntryBtn.setEnabled(false);
      deleteEntryBtn.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
           try
           {
              if (!table.getSelectionModel().isSelectionEmpty())
              {
                 int index = table.getSelectionModel().getMaxSelectionIndex();
                 m_model.removeACE(index);
                 // Clearing the selection runs the selection listener's empty branch, which sets
                 // the source's entry to null and disables the entry controls.
                 table.getSelectionModel().clearSelection();
                 m_bACLEntryChanged = true;
              }
           }
           catch (Throwable err)
           {
                 ErrorHandler.showError(AccessRightsComponent.this, err);
            }
         }
      });

      // The only place that decides which controls are enabled while the tab is in use, and the
      // only place that tells the source which entry is selected.
      table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
         public void valueChanged(ListSelectionEvent e)
         {
            if (!table.getSelectionModel().isSelectionEmpty())
            {
               int index = table.getSelectionModel().getMaxSelectionIndex();
               // Rows are assumed to follow the getAcl() array order, so the selected row index
               // indexes that array directly.
               ACE selected = m_model.getAcl()[index];
               source.setACE(selected);
               selectAllBtn.setEnabled(true);
               clearAllBtn.setEnabled(true);
               grantBtn.setEnabled(true);
               denyBtn.setEnabled(true);
               deleteEntryBtn.setEnabled(true);
               upBtn.setEnabled(index != 0);
               // For example, with 3 rows and index 2 selected, up is enabled and down is disabled
               // because 2 + 1 equals the row count; with 1 row both are disabled.
               downBtn.setEnabled(index + 1 != m_model.getRowCount());
            }
            else
            {
               upBtn.setEnabled(false);
               downBtn.setEnabled(false);
               source.setACE(null);
               selectAllBtn.setEnabled(false);
               clearAllBtn.setEnabled(false);
               grantBtn.setEnabled(false);
               denyBtn.setEnabled(false);
               deleteEntryBtn.setEnabled(false);
            }
         }
      });

   // ***************************************************************************************
      PermissionToggle aViewServerDiagToggle = UIComponentFactory.createPermissionToggle(Res.getActionInfo(Res.VIEW_STATISTICS_LOG_INFO_PERMISSIONTOGGLE), Permission.SERVER_VIEW_COMMAND_STATS, source);
      // Each toggle is created with one permission and the shared source; the two vertical columns
      // hold the server-operation permissions.
      Container ops = UI.horiz(
                            UI.vert(
                                 UIComponentFactory.createPermissionToggle(Res.getActionInfo(Res.VIEW_SERVER_LOG_PERMISSIONTOGGLE), Permission.SERVER_VIEW_LOG, source),
                                 aViewServerDiagToggle,
                                 UIComponentFactory.createPermissionToggle(Res.getActionInfo(Res.VIEW_SYSTEM_CONFIGURATION_PERMISSIONTOGGLE), Permission.SERVER_VIEW_CONFIGURATION, source),
                                 UIComponentFactory.createPermissionToggle(Res.getActionInfo(Res.MODIFY_SYSTEM_CONFIGURATION_PERMISSIONTOGGLE), Permission.SERVER_MODIFY_CONFIGURATION, source),
                                 UIComponentFactory.createPermissionToggle(Res.getActionInfo(Res.REMOTELY_ADMINISTER_SERVER_PERMISSIONTOGGLE), Permission.SERVER_ADMIN_REMOTELY, source)),
                            UI.vert(
                                 UIComponentFactory.createPermissionToggle(Res.getActionInfo(Res.ADMINISTER_USER_ACCOUNTS_PERMISSIONTOGGLE), Permission.SERVER_ADMIN_USER_ACCOUNTS, source),
                                 UIComponentFactory.createPermissionToggle(Res.getActionInfo(Res.VIEW_SYSTEM_POLICY_PERMISSIONTOGGLE), Permission.SERVER_VIEW_SYSTEM_POLICY, source),
                                 UIComponentFactory.createPermissionToggle(Res.getActionInfo(Res.MODIFY_SYSTEM_POLICY_PERMISSIONTOGGLE), Permission.SERVER_MODIFY_SYSTEM_POLICY, source),
                                 UIComponentFactory.createPermissionToggle(Res.getActionInfo(Res.CHANGE_SERVER_SECURITY_SETTINGS_PERMISSIONTOGGLE), Permission.GENERIC_CHANGE_ACCESS_RIGHTS, source),
                                 UIComponentFactory.createPermissionToggle(Res.getActionInfo(Res.VIEW_SECURITY_LOG_PERMISSIONTOGGLE), Permission.SERVER_VIEW_SECURITY_LOG, source))
                            );
      JPanel opsPanel = new JPanel();
      opsPanel.setBorder(new TitledBorder(Res.getString(Res.SERVER_OPERATIONS_TITLED_BORDER)));
      opsPanel.add(ops);

      JPanel stardiskPanel = new JPanel();
      stardiskPanel.setBorder(new TitledBorder(Res.getString(Res.STARDISK_OPERATIONS_TITLED_BORDER)));
      // Each of the next five panels holds a single toggle with its own titled border, built the
      // same way as the toggles above.
      stardiskPanel.add(UI.horiz(
         UIComponentFactory.createPermissionToggle(Res.getActionInfo(Res.CREATE_NEW_USERS_PERMISSIONTOGGLE),
         Permission.SERVER_ADD_COLLABORATION_USER,
         source), SPRING_CONSTRAINT));


      JPanel replicatePanel = new JPanel();
      replicatePanel.setBorder(new TitledBorder(Res.getString(Res.REPLICATION_SUPPORT_TITLED_BORDER)));
      replicatePanel.add(UI.horiz(
         UIComponentFactory.createPermissionToggle(Res.getActionInfo(Res.CHANGE_USER_OPERATION_TIME_PERMISSIONTOGGLE),
         Permission.SERVER_REPLICATION_RIGHTS,
         source), SPRING_CONSTRAINT));


      JPanel projectOpsPanel = new JPanel();
      projectOpsPanel.setBorder(new TitledBorder(Res.getString(Res.PROJECT_OPERATIONS_TITLED_BORDER)));
      projectOpsPanel.add(UI.horiz(
         UIComponentFactory.createPermissionToggle(Res.getActionInfo(Res.CREATE_PROJECTS_PERMISSIONTOGGLE),
         Permission.SERVER_CREATE_PROJECT,
         source), SPRING_CONSTRAINT));

      JPanel customsPanel = new JPanel();
      customsPanel.setBorder(new TitledBorder(Res.getString(Res.CUSTOMIZATIONS_TITLED_BORDER)));
      customsPanel.add(UI.horiz(
         UIComponentFactory.createPermissionToggle(Res.getActionInfo(Res.ADD_MODIFY_DBSCHEMA_PERMISSIONTOGGLE),
         Permission.SERVER_MODIFY_SCHEMA,
         source), SPRING_CONSTRAINT));

      JPanel compLevelPanel = new JPanel();
      compLevelPanel.setBorder(new TitledBorder(Res.getString(Res.COMPONENT_OPERATIONS_TITLED_BORDER)));
      compLevelPanel.add(UI.horiz(
         UIComponentFactory.createPermissionToggle(Res.getActionInfo(Res.ADMINISTER_COMPONENT_RIGHTS_PERMISSIONTOGGLE),
         Permission.SERVER_ADMINISTER_COMPONENT_RIGHTS,
         source), SPRING_CONSTRAINT));

      // The grid has six cells but five panels are added, so the last cell stays empty.
      JPanel optionsPanel = new JPanel(new GridLayout(3, 2, 3, 3));
      optionsPanel.add(stardiskPanel);
      optionsPanel.add(replicatePanel);
      optionsPanel.add(projectOpsPanel);
      optionsPanel.add(customsPanel);
      optionsPanel.add(compLevelPanel);

      // ***************************************************************************************
      JScrollPane tableScroll = new JScrollPane(table);
      JPanel btns = new JPanel();
      btns.setLayout(new BorderLayout());
      btns.add(UI.vert(upBtn, TEN, downBtn), BorderLayout.NORTH);

      JPanel mainPanel = new JPanel();
      JLabel aLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.USERS_AND_GROUPS_LABEL));
      aLabel.setLabelFor(table);
      // Arrow buttons go on the left, the users-and-groups table with New and Delete in the
      // middle, and the grant/deny choice, Select All, Clear All and the permission panels on the
      // right.
      mainPanel.add(UI.horiz(
      UI.vert(new JLabel(SPACE_STRING), btns),
      TWO,
      UI.vert(
         UI.left(aLabel),
         tableScroll,
         TEN,
         UI.horiz(SPRING_CONSTRAINT, newEntryBtn, SPRING_CONSTRAINT, deleteEntryBtn, SPRING_CONSTRAINT)
      ),
      UI.vert(UI.horiz(
            TEN,
            grantBtn, TEN, denyBtn, SPRING_CONSTRAINT, selectAllBtn, FOUR, clearAllBtn),
            opsPanel,
            optionsPanel,
            SPRING_CONSTRAINT)
      ));

      JPanel p = new JPanel();
      p.add(mainPanel);

      tabs.add(Res.getString(Res.TAB_SERVER), p);
      // Selecting row 0 fires the selection listener, which loads the first entry and enables the
      // controls; an empty table fires no selection event, so the disabled state is set directly
      // here, matching the listener's empty branch.
      if (table.getRowCount() > 0)
         table.getSelectionModel().setSelectionInterval(0, 0);
      else
      {
         upBtn.setEnabled(false);
         downBtn.setEnabled(false);
         source.setACE(null);
         selectAllBtn.setEnabled(false);
         clearAllBtn.setEnabled(false);
         grantBtn.setEnabled(false);
         denyBtn.setEnabled(false);
         deleteEntryBtn.setEnabled(false);
      }
    }

    // always reports clean; pending changes are handled in close()
    public boolean isDirty()
    {
        return false;
    }

    // ask user if want to save changes and if they do, save them
    public boolean close(boolean doSave)
    {
        try
        {
            // No prompt is shown if saving was not requested or nothing changed; either way the
            // panel may close.
            if (!doSave || !m_bACLEntryChanged)
                return true;

            String title = getTabTitle();
            // Yes saves through update() and No discards the changes, and both allow closing;
            // Cancel or closing the dialog returns false to keep the panel open.
            int val = JOptionPane.showConfirmDialog(this, Res.formatKey(Res.SAVE_CHANGES_MESSAGE, new String[] {title}), Res.getString(Res.SAVE_CHANGES_TITLE), JOptionPane.YES_NO_CANCEL_OPTION);
            if (val == JOptionPane.YES_OPTION)
            {
                update();
                return true;
            }
            else if (val == JOptionPane.NO_OPTION)
                return true;
            else
                return false;
        }
        catch (Exception exc)
        {
            // If saving or the dialog throws, the error is shown and false keeps the panel open,
            // so the unsaved changes are not lost.
            ErrorHandler.showError(this, exc);
            return false;
        }
    }

}
