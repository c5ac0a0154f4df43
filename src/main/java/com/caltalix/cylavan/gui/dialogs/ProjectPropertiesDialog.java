/*
 * Shows and edits a project's properties in a tabbed dialog with name, options, optional
 * process-rules and editors tabs. Construction refreshes the project, then setInitialValues
 * snapshots its property values into the inherited map, using the nullObject sentinel for any
 * property the project's type lacks. createTabPanel seeds the panels from that snapshot. When the
 * inherited doUpdateOfValues runs, it compares that snapshot with getSetValues, writes changed
 * entries through setChangedValue and commits them with updateItem.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.util.Hashtable;
import com.caltalix.cylavan.gui.ItemPropUtil;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Project;
import com.cylavan.PropertyCollection;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ProjectPropertiesDialog extends PropertiesDialog {
   private static final String EMPTY = "";
   private Project m_project;
   private com.cylavan.Type projType;
   private NamePropertiesPanel m_namePanel;
   private ProjectProcessRulesPanel m_rulesPanel;
   private ProjectOptionsPanel m_optionsPanel;
   private ProjectEditorsPanel m_editorsPanel;
   private JTabbedPane m_tab;
   private boolean m_isReqUpdated = false;
   private boolean m_isRulesSupported = true;

   public ProjectPropertiesDialog(Frame owner, String title, Project project) {
      super(owner, title);
      m_project = project;
      // The refresh comes before setInitialValues, which reads the project's values, and before
      // createTabPanel, which builds the panels from them. m_initialValues already exists because
      // the superclass constructor creates it.
      m_project.refresh();
      // Must run before createTabPanel, since that method reads projType, m_isRulesSupported and
      // m_initialValues, which are all set here.
      setInitialValues();
      addCenterPanel(createTabPanel(project));
   }

   public ProjectPropertiesDialog(Dialog owner, String title, Project project) {
      super(owner, title);
      m_project = project;
      m_project.refresh();
      setInitialValues();
      addCenterPanel(createTabPanel(project));
   }
   
   /**
    * Factory method that will generate an instance of a ProjectPropertiesDialog
    * of the correct type (e.g., a Frame-owned dialog or a Dialog-owned
    * dialog) depending upon the window containing the component. If that
    * window is a Frame, a Frame-owned dialog is returned; if it is a Dialog,
    * a Dialog-owned dialog is returned. Otherwise a parent-less Frame dialog
    * is returned.
    * 
    * @param comp  the parent component that has spawned the dialog.
    * @param title  the title of the dialog
    * @param project  the Project item used in the dialog.
    * @return  a reference to the new dialog.
    */
   public static ProjectPropertiesDialog
   create (Component comp, String title, Project project) {
      // The owner type passed to the constructors depends on the enclosing window; with no window,
      // or one that is neither Frame nor Dialog, the owner is a null Frame.
      Window top = UIUtil.findWindow(comp);
      if (top == null) {
         return new ProjectPropertiesDialog(
                  (Frame) null, title, project);
      }
      if (top instanceof Frame) {
         return new ProjectPropertiesDialog(
                            (Frame) top, title, project);
      }
      if (top instanceof Dialog) {
         return new ProjectPropertiesDialog(
                                 (Dialog) top, title, project);
      }
      
      return new ProjectPropertiesDialog(
               (Frame) null, title, project);
   }

   public JPanel createTabPanel(Project project) {
      
      JPanel panel = new JPanel();
      panel.setLayout(new BorderLayout());
      m_tab = new JTabbedPane();

      // Creator and creation time are shown only when the project's type defines those properties;
      // otherwise the panel gets an empty string.
      m_namePanel = new NamePropertiesPanel(m_initialValues.get("Name"),
                                              m_initialValues.get("Description"),
                                              (ItemPropUtil.hasProperty(projType, "CreatedUserID"))?
                                              SDKDisplayNames.getDisplayValue(m_project, "CreatedUserID") : EMPTY,
                                              (ItemPropUtil.hasProperty(projType, "CreatedTime"))?
                                              SDKDisplayNames.getDisplayValue(m_project, "CreatedTime") : EMPTY);
      m_namePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      m_tab.addTab(Res.getString(Res.NAME_TAB_NAME), m_namePanel);
      m_optionsPanel = new ProjectOptionsPanel(m_initialValues.get("UseKeywords"),
                                                 m_initialValues.get("KWFileExt"),
                                                 m_initialValues.get("ForceCheckinReason"),
                                                 m_initialValues.get("RequireLockForCheckin"),
                                                 m_initialValues.get("MarkUnlockedFilesReadOnly"));
      m_optionsPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      m_tab.addTab(Res.getString(Res.OPTIONS_TAB_NAME), m_optionsPanel);
      // The process-rules tab exists only when the type defines "ProcessRequired"; m_rulesPanel
      // stays null otherwise.
      if (m_isRulesSupported) {
         m_rulesPanel = new ProjectProcessRulesPanel(m_project);
         m_rulesPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
         m_tab.addTab(Res.getString(Res.PROCESS_RULES_TAB_NAME), m_rulesPanel);
         // The options tab takes the rules panel's preferred width and a fixed 380-pixel height.
         m_optionsPanel.setPreferredSize(new Dimension(m_rulesPanel.getPreferredSize().width, 380));
      }
      else {
         // Without a rules panel, the options tab keeps its own preferred width but still gets the
         // 380-pixel height.
         m_optionsPanel.setPreferredSize(new Dimension(m_optionsPanel.getPreferredSize().width, 380));
      }
      m_editorsPanel = new ProjectEditorsPanel(m_project);
      m_editorsPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      m_tab.addTab (Res.getString(Res.EDITORS_TAB_NAME), m_editorsPanel);
      panel.add(m_tab, BorderLayout.CENTER);
      return panel;
   }

   public void setInitialValues() {
      projType = m_project.getType();
      // Decides whether the rules tab is built and whether "ProcessRequired" is snapshotted below.
      m_isRulesSupported = m_project.getType().getProperties().find("ProcessRequired") != null;
      // Each block below follows one pattern: store the project's current value when the type has
      // the property, else store nullObject. The entry is still present either way, so the base
      // class compares every key.
      PropertyCollection pc = projType.getProperties();
      if (ItemPropUtil.hasProperty(projType, "Name"))
         m_initialValues.put("Name", m_project.getValue(pc.find("Name")));
      else
         m_initialValues.put("Name", nullObject);
      
      if (ItemPropUtil.hasProperty(projType, "Description"))
         m_initialValues.put("Description", m_project.getValue(pc.find("Description")));
      else
         m_initialValues.put("Description", nullObject);
      
      if (ItemPropUtil.hasProperty(projType, "UseKeywords"))
         m_initialValues.put("UseKeywords", m_project.getValue(pc.find("UseKeywords")));
      else
         m_initialValues.put("UseKeywords",  nullObject);
      
      if (ItemPropUtil.hasProperty(projType, "KWFileExt"))
         m_initialValues.put("KWFileExt", m_project.getValue(pc.find("KWFileExt")));
      else
         m_initialValues.put("KWFileExt",  nullObject);
      
      if (ItemPropUtil.hasProperty(projType, "ForceCheckinReason"))
         m_initialValues.put("ForceCheckinReason", m_project.getValue(pc.find("ForceCheckinReason")));
      else
         m_initialValues.put("ForceCheckinReason",  nullObject);
      
      if (ItemPropUtil.hasProperty(projType, "RequireLockForCheckin"))
         m_initialValues.put("RequireLockForCheckin", m_project.getValue(pc.find("RequireLockForCheckin")));
      else
         m_initialValues.put("RequireLockForCheckin",  nullObject);
      
      if (ItemPropUtil.hasProperty(projType, "MarkUnlockedFilesReadOnly"))
         m_initialValues.put("MarkUnlockedFilesReadOnly", m_project.getValue(pc.find("MarkUnlockedFilesReadOnly")));
      else
         m_initialValues.put("MarkUnlockedFilesReadOnly",  nullObject);
      
      if (m_isRulesSupported) {
         if (ItemPropUtil.hasProperty(projType, "ProcessRequired"))
            m_initialValues.put("ProcessRequired", m_project.getValue(pc.find("ProcessRequired")));
         else
            m_initialValues.put("ProcessRequired", nullObject);
      }
   }

   /**
    * Keys match those stored by setInitialValues, so the base class can pair old and new values by
    * key.
    */
   public Hashtable getSetValues() {
      Hashtable setValues = new Hashtable();

      setValues.put("Name", this.m_namePanel.getSTName());
      setValues.put("Description", this.m_namePanel.getSTDescription());
      setValues.put("UseKeywords", this.m_optionsPanel.getKeyword());
      setValues.put("KWFileExt", this.m_optionsPanel.getExtensions());
      setValues.put("ForceCheckinReason", this.m_optionsPanel.getRevision());
      setValues.put("RequireLockForCheckin", this.m_optionsPanel.getLock());
      setValues.put("MarkUnlockedFilesReadOnly", this.m_optionsPanel.getMark());
      return setValues;
   }

   public void setChangedValue(Object key,  Object value) {
      // The nullObject sentinel marks a property the type lacks, and such values are never written
      // back to the project.
      if (!value.equals(nullObject)) {
         // The String key names a property, which is looked up on the project's type at write
         // time.
         m_project.setValue(m_project.getType().getProperties().find((String) key), value);
      }
   }

   /**
    * Commits only when a field changed or m_isReqUpdated is set. Returning false after showing the
    * error lets doUpdateOfValues reopen the dialog or flag the failure.
    */
   public boolean updateItem(boolean changed) {
      if (changed || m_isReqUpdated) {
         try {
            m_project.update();
         }
         catch (Exception e) {
            ErrorHandler.showError(this, e);
            return false;
         }
      }
      return true;
   }

   public boolean doUpdateOfValues(boolean doChange) {
      return super.doUpdateOfValues(doChange);
   }

   public boolean isItemDirty() {
     // A true value makes the base class commit and write the comment even when no field differs.
     if (m_isReqUpdated)
       return true;
     return false;
   }
}
