/*
 * A change request editor built on CPCItemEditor that lays out six panels in a tabbed pane:
 * synopsis, description, solution, custom, attachments and comment. setNewValues drives each item
 * switch: it resets the update flags and refills m_initialValues from the item's properties. It
 * then builds the tabs on first use, refreshes them for later items, or clears them when the item
 * is null. For a save, verifyInput checks the synopsis and the required custom properties, and
 * doUpdateOfValues gathers each panel's update flag. updateItem then calls update on the change
 * request only when a flag or the caller reports a change, and getSetValues returns the edited
 * texts under the same keys as the initial values.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.swing.ItemAttachmentPanel;
import com.borland.cylavan.gui.util.Hashtable;
import com.caltalix.cylavan.gui.ItemPropUtil;
import com.caltalix.cylavan.gui.dialogs.CPCItemEditor;
import com.caltalix.cylavan.gui.dialogs.CRDescriptionPanel;
import com.caltalix.cylavan.gui.dialogs.CRSolutionPanel;
import com.caltalix.cylavan.gui.dialogs.CRSynopsisPanel;
import com.caltalix.cylavan.gui.dialogs.ItemCommentPanel;
import com.caltalix.cylavan.gui.dialogs.ItemCustomPanel;
import com.cylavan.ChangeRequest;
import com.cylavan.Item;
import com.cylavan.PropertyCollection;
import com.cylavan.Type;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

public class CRItemEditor extends CPCItemEditor
{

   private static final long      serialVersionUID     = 1L;

   /**
    * The Comment initial value when the type has that property, so a new comment starts blank.
    */
   private static final String    EMPTY                = "";

   /**
    * Members that are class specific
    */
   private ChangeRequest          m_cr;
   /**
    * Cached by setInitialValues for the property checks.
    */
   private Type                   crType;
   private JTabbedPane            tab;
   /**
    * These three flags are set by doUpdateOfValues, reset by setNewValues, and read by updateItem
    * and isItemDirty.
    */
   private boolean                m_attachmentUpdated  = false;
   private boolean                m_synopsisUpdated    = false;
   private boolean                m_customUpdated      = false;

   private ItemCommentPanel       m_commentPanel;
   private ItemCustomPanel        m_customPanel;
   private CRSolutionPanel        m_solutionPanel;
   private CRDescriptionPanel     m_descriptionPanel;
   private ItemAttachmentPanel    m_attachmentPanel;
   private CRSynopsisPanel        m_synopsisPanel;

   //
   // CTOR
   //
   public CRItemEditor()
   {
      super();
      initCREditor();
   }

   private void initCREditor()
   {
      createTabPanel();
   }

   // ===============================================================
   //
   // CPCItemEditor overrides return what the base class cares about
   //
   protected String getItemText(Item item)
   {
      // The cast goes through Object, so it compiles whatever the relation between Item and
      // ChangeRequest is, and fails at run time if item is not a ChangeRequest.
      ChangeRequest cr = (ChangeRequest)(Object)item;

      String title = Res.getString(Res.NEW_CR_DIALOG_TITLE);
      // Existing items get a numbered title: for example, number 42 is formatted into
      // CR_BASIC_DIALOG_TITLE, while new items keep the generic title.
      if( !item.isNew() )
         title = Res.formatKey(Res.CR_BASIC_DIALOG_TITLE, new Object[] { new Integer(cr.getNumber()) });

      return title;
   }

   // ===============================================================
   //
   // Tab Panel based methods
   //
   public void createTabPanel()
   {
      // Called from the constructor, so tab exists before setNewValues adds to it, clears it or
      // counts its components.
      tab = new JTabbedPane();
      add(tab, BorderLayout.CENTER);
   }

   /**
    * Tab order matters: verifyInput selects index 0 for synopsis errors and index 3 for custom
    * errors.
    */
   public void addTabs(ChangeRequest cr)
   {
      // Synopsis
      m_synopsisPanel = new CRSynopsisPanel( cr, SDKDisplayNames.getSortedViewLabels(cr.getView(), 2) );
      m_synopsisPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      tab.addTab(Res.getString(Res.SYNOPSIS_TAB_NAME), m_synopsisPanel);

      // Description
      m_descriptionPanel = new CRDescriptionPanel( m_cr, m_initialValues.get("Description"), m_initialValues.get("TestCommand"));
      m_descriptionPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      tab.addTab(Res.getString(Res.DESCRIPTION_TAB_NAME), m_descriptionPanel);

      // Solution
      m_solutionPanel = new CRSolutionPanel( m_cr, m_initialValues.get("WorkAround"), m_initialValues.get("Fix") );
      m_solutionPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      tab.addTab(Res.getString(Res.SOLUTION_TAB_NAME), m_solutionPanel);

      // Custom
      m_customPanel = new ItemCustomPanel(cr, this);
      m_customPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      tab.addTab(Res.getString(Res.CUSTOM_TAB_NAME), m_customPanel);

      // Attachments
      m_attachmentPanel = new ItemAttachmentPanel(cr);
      m_attachmentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      tab.addTab(Res.getString(Res.ATTACHMENTS_TAB_NAME), m_attachmentPanel);

      // Comment
      PropertyCollection pc = cr.getType().getProperties();
      // The comment panel receives the stored Comment value, while m_initialValues holds EMPTY for
      // that key.
      m_commentPanel = new ItemCommentPanel(cr.getValue(pc.find("Comment")));
      m_commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      tab.addTab(Res.getString(Res.COMMENT_TAB_NAME), m_commentPanel);
   }

   /**
    * Reuses the panels built by addTabs, giving each the new item and initial values, instead of
    * creating new ones.
    */
   public void updateTabs(ChangeRequest cr)
   {
      // Synopsis
      m_synopsisPanel.setNewItem(cr);
      m_synopsisPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

      // Description
      m_descriptionPanel.setNewItem(m_cr, m_initialValues.get("Description"), m_initialValues.get("TestCommand"));
      m_descriptionPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

      // Solution
      m_solutionPanel.setNewItem(m_cr, m_initialValues.get("WorkAround"), m_initialValues.get("Fix") );
      m_solutionPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

      // Custom
      m_customPanel.setNewItem(cr, this);
      m_customPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

      // Attachments
      m_attachmentPanel.setNewItem(cr);
      m_attachmentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

      // Comment
      PropertyCollection pc = cr.getType().getProperties();
      m_commentPanel.setNewItem(cr.getValue(pc.find("Comment")));
      m_commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
   }

// ===============================================================

   public void setInitialValues()
   {
      if( m_cr == null )
         return;

      crType = m_cr.getType();
      // Each of the five keys gets the stored value when the type has that property, except
      // Comment, which gets EMPTY. A missing property gets nullObject, which setChangedValue
      // skips.
      PropertyCollection pc = crType.getProperties();

      // ===============
      if( ItemPropUtil.hasProperty(crType, "Description") )
         m_initialValues.put("Description", m_cr.getValue(pc.find("Description")));
      else
         m_initialValues.put("Description", nullObject);

      // ===============
      if( ItemPropUtil.hasProperty(crType, "TestCommand") )
         m_initialValues.put("TestCommand", m_cr.getValue(pc.find("TestCommand")));
      else
         m_initialValues.put("TestCommand", nullObject);

      // ===============
      if( ItemPropUtil.hasProperty(crType, "WorkAround") )
         m_initialValues.put("WorkAround", m_cr.getValue(pc.find("WorkAround")));
      else
         m_initialValues.put("WorkAround", nullObject);

      // ===============
      if( ItemPropUtil.hasProperty(crType, "Fix") )
         m_initialValues.put("Fix", m_cr.getValue(pc.find("Fix")));
      else
         m_initialValues.put("Fix", nullObject);

      // ===============
      if( ItemPropUtil.hasProperty(crType, "Comment") )
         m_initialValues.put("Comment", EMPTY);
      else
         m_initialValues.put("Comment", nullObject);

   }

   /**
    * Returns an empty table when no change request is set, and otherwise the five current texts
    * read from the panels.
    */
   public Hashtable getSetValues()
   {

      Hashtable setValues = new Hashtable();

      if( m_cr == null )
         return setValues;

      // ===============
      setValues.put("Description", m_descriptionPanel.getDescription());
      setValues.put("TestCommand", m_descriptionPanel.getCommand());
      setValues.put("WorkAround", m_solutionPanel.getWorkAround());
      setValues.put("Fix", m_solutionPanel.getFix());
      setValues.put("Comment", m_commentPanel.getComment());

      return setValues;
   }

   protected void setNewValues(ViewMember item)
   {
      // A null item leaves m_cr null, which clears the tabs below.
      ChangeRequest cr = null;
      if( item != null )
         cr = (ChangeRequest) item;

      m_cr = cr;

      // The server's user list is refreshed each time a non-null item is set, before the panels
      // are built or updated.
      if( null != m_cr )
         m_cr.getServer().refreshUsers();

      // Resetting the flags keeps edits to the previous item from marking the new one dirty.
      m_attachmentUpdated = false;
      m_synopsisUpdated = false;
      m_customUpdated = false;

      // Clear first, then refill, so no key from the previous item's type survives into addTabs or
      // updateTabs.
      m_initialValues.clear();
      setInitialValues();

      if( cr == null )
      {
         tab.removeAll();
      }
      else
      {
         // No tabs means either first use or a null item that came before, so the panels are
         // recreated rather than updated.
         if( tab.getComponentCount() == 0 )
            addTabs(cr);
         else
            updateTabs(cr);
      }

      // Needed after tabs are added or removed so the pane lays out and paints its new contents.
      tab.revalidate();
      tab.repaint();
   }

   /**
    * Replaces m_cr and passes the item to five panels. The comment panel is not given the item.
    */
   public void setInternalItem(ViewMember item)
   {
      m_cr = (ChangeRequest) item;
      m_customPanel.setInternalItem(item);
      m_solutionPanel.setInternalItem(item);
      m_descriptionPanel.setInternalItem(item);
      m_attachmentPanel.setInternalItem(item);
      m_synopsisPanel.setInternalItem(item);
   }

   protected ViewMember getCurrentItem()
   {
      return m_cr;
   }

   /**
    * Values equal to nullObject are skipped, so properties absent from the type are never written.
    * The key is cast to String.
    */
   public void setChangedValue(Object key, Object value)
   {
      if( !value.equals(nullObject) )
      {
         PropertyCollection pc = m_cr.getType().getProperties();
         m_cr.setValue(pc.find((String) key), value);
      }
   }

   /**
    * update is sent only when the caller or one of the panel flags reports a change. The method
    * returns true in every case.
    */
   public boolean updateItem(boolean changed)
   {
      if( (changed || m_attachmentUpdated || m_synopsisUpdated || m_customUpdated) )
      {
         m_cr.update();
         m_currentItemChanged = true;
      }

      return true;
   }

   /**
    * The three panel updates run with the same doChange before the base class runs its own
    * updates.
    */
   public boolean doUpdateOfValues(boolean doChange)
   {

      m_synopsisUpdated = m_synopsisPanel.updateSynopsis(doChange);
      m_attachmentUpdated = m_attachmentPanel.updateAttachments(doChange);

      m_customUpdated = m_customPanel.updateCustomProps(doChange);

      return super.doUpdateOfValues(doChange);
   }

   public boolean verifyInput()
   {
      boolean proceed = true;

      // The synopsis is checked first, and on failure tab 0 is selected and the custom check is
      // skipped.
      proceed = m_synopsisPanel.verifySynopsis();

      if( !proceed )
         tab.setSelectedIndex(0);

      if( proceed )
      {
         proceed = m_customPanel.verifyRequired();
         // Index 3 is the custom tab in the order addTabs builds.
         if( !proceed )
            tab.setSelectedIndex(3);
      }
      return proceed;
   }

   public boolean isItemDirty()
   {
      // Dirty state comes only from the flags set by the last doUpdateOfValues, not from the
      // description, solution or comment texts.
      if( m_attachmentUpdated || m_synopsisUpdated || m_customUpdated )
         return true;
      else
         return false;
   }
}
