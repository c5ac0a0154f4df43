package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemLabelModel;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.ViewConfigModel;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.FolderScopeComponent;
import com.borland.cylavan.gui.swing.LabelTable;
import com.cylavan.Folder;
import com.cylavan.Label;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumnModel;

/////////////////////////////////////////////////////////////////////////////////
// ItemLabelComponent: GUI for handling Item <-> Labels associations           //
/////////////////////////////////////////////////////////////////////////////////

public class ItemLabelComponent extends JPanel
{
   /**
    * Every layout change calls redisplayContents(), which rebuilds the panel around the same
    * table, checkboxes, scope and configurator. State held in those widgets survives a layout
    * switch.
    */
   private static final long serialVersionUID = 1L;
   
   private View m_view;
   private boolean m_isFolder = false;
   private boolean m_labelsOnly = false;
   
   private ViewConfigComponent m_config;
   private FolderScopeComponent m_scope;
   
   private JCheckBox m_showViewLabels;
   private JCheckBox m_showRevLabels;
   private LabelTable m_labelTable;
   
   private ErrorHandlerImpl m_handler = new ErrorHandlerImpl(this);
   
   private IViewMembers m_items;
   private ViewMember m_item;
   private Folder m_folder;
   
   
   /////////////////////////////////////////////////////////////////////////
   // Construction
   
   public ItemLabelComponent()
   {
      initContents();
   }
   
   
   /////////////////////////////////////////////////////////////////////////
   // UI Parameters Manipulation
   
   public void setView(View view)
   {
      m_view = view;
      // A null view leaves the table holding whatever labels it already had. The configurator
      // model is still given the null view.
      if (m_view != null)
         m_labelTable.setLabels(SDKDisplayNames.getSortedViewLabels(m_view, 2));

      m_config.getModel().setView(m_view);
   }
   
   
   public View getView()
   {
      return m_view;
   }
   
   
   /**
    * Sets whether to show the Folder Scope component.
    * @param isFolder
    */
   
   public void setShowFolderScope(boolean isFolder)
   {  
      m_isFolder = isFolder;
      redisplayContents();
   }
   
   
   /**
    * @return Whether to show the Folder Scope component.
    */
   
   public boolean isShowFolderScope()
   {
      return m_isFolder;
   }
   
   /**
    * Convenience method to store the folder being displayed so that 
    * it can be used when attaching/detaching the folder.
    * @param folder
    */
   
   public void setFolder(Folder folder)
   {
      m_folder = folder;
   }
   
   /**
    * @return Folder set by {@link #setFolder(Folder)} or null.
    */
   
   public Folder getFolder()
   {
      return m_folder;
   }
   
   
   /**
    * Sets whether to show only the label table.
    * @param labelsOnly 
    */
   
   public void setShowLabelsOnly(boolean labelsOnly)
   {  
      m_labelsOnly = labelsOnly;
      redisplayContents();
   }
   
   
   /**
    * @return Whether to show only the label table.
    */
   
   public boolean isShowLabelsOnly()
   {
      return m_labelsOnly;
   }
   
   
   /**
    * Convenience method to store the items being displayed so that 
    * they can be used when attaching/detaching items.
    * @param items
    */
   
   public void setItems(IViewMembers items)
   {
      m_items = items;
   }
   
   
   /**
    * @return The set of items set by {@link #setItems(IViewMembers)} or null.
    */
   
   public IViewMembers getItems()
   {
      return m_items;
   }
   
   
   /**
    * Convenience method to store the item being displayed so that 
    * it can be used when attaching/detaching the item.
    * @param item
    */
   
   public void setItem(ViewMember item)
   {
      m_item = item;
   }
   
   
   /**
    * @return Item set by {@link #setItem(ViewMember)} or null.
    */
   
   public ViewMember getItem()
   {
      return m_item;
   }
   
   
   /////////////////////////////////////////////////////////////////////////
   // Initialization and layout
   
   
   private void initContents()
   {
      // Create label table
      m_labelTable = new LabelTable(3)
      {
         private static final long serialVersionUID = 1L;
         
         // Returning false keeps plain Tab as the focus-traversal key, so Tab leaves the table
         // instead of being used by it.
         public boolean isManagingFocus() { return false; }
      };

      // Create folder scope component
      m_scope = new FolderScopeComponent();
      m_scope.setInitialScope(0);
      
      // Create configurator
      m_config = new ViewConfigComponent();
      ViewConfigModel model = m_config.getModel();
      // Revisions are offered in the configurator, and the starting configuration is the tip.
      model.setIncludeRevisions(true);
      model.setViewConfiguration(ViewConfiguration.createTip());
      
      // Create two checkboxes for display revision_labels and view_labels
      m_showRevLabels = ButtonFactory.createCheckBox(
            Res.getActionInfo(Res.ATTACH_LABEL_DIALOG_REVISION_LABELS_CHECKBOX_ACTION),
            null);
      // Both checkboxes start ticked to match setShowRevisionLabels(true) and
      // setShowViewLabels(true) below. The listeners only push later clicks, so the initial states
      // must agree.
      m_showRevLabels.setSelected(true);
      
      m_showViewLabels = ButtonFactory.createCheckBox(
            Res.getActionInfo(Res.ATTACH_LABEL_DIALOG_VIEW_LABELS_CHECKBOX_ACTION),
            null);
      m_showViewLabels.setSelected(true);
      
      // Configure our label table.
      m_labelTable.setShowTypeColumn(true);
      m_labelTable.setShowRevisionLabels(true);
      m_labelTable.setShowViewLabels(true);
      
      // With auto-resize off, columns keep the widths set below and the scroll pane scrolls
      // sideways instead of squeezing them.
      m_labelTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      
      TableColumnModel colModel = m_labelTable.getColumnModel();
      // Columns 0 and 3 must exist once the type column is shown. getColumn throws for an index
      // outside the column model.
      colModel.getColumn(0).setMinWidth(100);
      colModel.getColumn(0).setMaxWidth(2000);
      colModel.getColumn(0).setPreferredWidth(200);
      
      colModel.getColumn(3).setMinWidth(100);
      colModel.getColumn(3).setMaxWidth(2000);
      colModel.getColumn(3).setPreferredWidth(150);
      
      // Setup button listeners
      m_showRevLabels.addActionListener(
            new ActionListener()
            {
               public void actionPerformed(ActionEvent e)
               {
                  m_labelTable.setShowRevisionLabels(
                        m_showRevLabels.isSelected());
               }
            }
         );
      
      m_showViewLabels.addActionListener(
            new ActionListener()
            {
               public void actionPerformed(ActionEvent e)
               {  
                  m_labelTable.setShowViewLabels(
                        m_showViewLabels.isSelected());
               }
            }
         );
   
      // This runs last because redisplayContents() uses every field created above.
      redisplayContents();
   }
   
   
   private void redisplayContents()
   {
      // Clears the previous layout so repeated setShowFolderScope or setShowLabelsOnly calls don't
      // stack copies. The table gets a fresh scroll pane each time.
      removeAll();
      
      Box all = Box.createVerticalBox();
      
      JScrollPane sp = new JScrollPane(m_labelTable);
      sp.setPreferredSize(new Dimension(700,300));
      sp.getViewport().setBackground(m_labelTable.getBackground());
      
      Box r = Box.createHorizontalBox();
      r.add(m_showViewLabels);
      r.add(Box.createHorizontalStrut(6));
      r.add(m_showRevLabels);
      r.add(Box.createHorizontalGlue());
      all.add(r);
      
      // Labels-only hides both lower components. Otherwise folder mode shows the scope component
      // in place of the configurator.
      if (!m_labelsOnly)
      {
         if (m_isFolder)
         {
            m_scope.setBorder(new TitledBorder(Res.getString(
                  Res.ATTACH_LABEL_TITLE_BORDER)));
            all.add(m_scope);
         }
         else
         {
            m_config.setBorder(new TitledBorder(Res.getString(
                  Res.ATTACH_TO_ITEMS_TITLE_BORDER)));
            all.add(m_config);
         }
      }
      
      setLayout(new BorderLayout());
      add(sp, BorderLayout.CENTER);
      add(all, BorderLayout.SOUTH);
   }
   
   
   /**
    * @return The scope selected if this is a folder, or -1 if not a folder.
    */
   
   public int getScope()
   {
      // attachFolder() and detachFolder() pass this value on as given, including -1.
      if (m_isFolder)
         return m_scope.getScope();
      else
         return -1;
   }
   
   
   /**
    * @return The view configuration set in the ViewConfigComponent or
    * null if only the label table is shown.
    */
   
   public ViewConfiguration getViewConfiguration()
   {
      // In labels-only mode attachItems() passes this null configuration to the model.
      if (!m_labelsOnly)
         return m_config.getModel().getViewConfiguration();
      else
         return null;
   }
   
   
   /**
    * @return The selected label
    */
   
   public Label getSelectedLabel()
   {
      return m_labelTable.getSelectedLabel();
   }
   
   
   /**
    * Shows the component, giving focus to the label table.
    */
   
   public void show()
   {
      // Focus is requested on the table before the panel is made visible.
      m_labelTable.requestFocus();
      super.show();
   }
   
   
   public void setVisible(boolean vis)
   {
      // Routes through the same focus request as show(), so both entry points focus the table.
      if (vis)
         m_labelTable.requestFocus();
      
      super.setVisible(vis);
   }
   

   /**
    * Attaches the selected label to the selected items
    * @return true if the label successfully attached. 
    */
   
   public boolean attachItems()
   {
      // The selection is read again for the call, so it is taken at call time. true means only
      // that a label was selected and the model call returned without throwing. The items may
      // still be null if setItems was never called.
      if (getSelectedLabel() != null)
      {
         ItemLabelModel.attachItems(
               getSelectedLabel(),
               getItems(),
               getViewConfiguration());
         
         return true;
      }
      else
      {  
         m_handler.handleMessage(
               null,
               Res.getString(Res.NO_LABEL_SELECTED_ERROR_MSG),
               null,
               0,
               0,
               0);
               
         return false;
      }
   }
   
   
   /**
    * Attaches the selected label to the selected item
    * @return true if the label successfully attached.
    */
   
   public boolean attachItem()
   {
      // Same rule as attachItems(): the item comes from setItem and may be null.
      if (getSelectedLabel() != null)
      {
         ItemLabelModel.attachItem(
               getSelectedLabel(),
               getItem());
         return true;
      }
      else
      {
         m_handler.handleMessage(
               null,
               Res.getString(Res.NO_LABEL_SELECTED_ERROR_MSG),
               null,
               0,
               0,
               0);
         
         return false;
      }
   }
   

   /**
    * Removes the selected label from the selected items
    * @return true if the label was successfully removed.
    */
   
   public boolean detachItems()
   {
      // The items come from setItems and may be null.
      if (getSelectedLabel() != null)
      {
         ItemLabelModel.detachItems(getSelectedLabel(), getItems());
         return true;
      }
      else
      {
         m_handler.handleMessage(
               null,
               Res.getString(Res.NO_LABEL_SELECTED_ERROR_MSG),
               null,
               0,
               0,
               0);
         
         return false;
      }
   }
   
   
   /**
    * Removes the selected label from the selected item
    * @return true if the label was successfully removed
    */
   
   public boolean detachItem()
   {
      if (getSelectedLabel() != null)
      {
         ItemLabelModel.detachItem(getSelectedLabel(), getItem());
         return true;
      }
      else
      {  
         m_handler.handleMessage(
               null,
               Res.getString(Res.NO_LABEL_SELECTED_ERROR_MSG),
               null,
               0,
               0,
               0);
         
         return false;
      }
   }
   

   /**
    * Attaches the selected label to the selected folder
    * @return true if the label was successfully attached.
    */
   public boolean attachFolder()
   {
      // Uses the folder from setFolder, which may be null, and the scope from getScope(), which is
      // -1 outside folder mode.
      if (getSelectedLabel() != null)
      {
         ItemLabelModel.attachFolder(
               getSelectedLabel(),
               getFolder(),
               getScope());
         return true;
      }
      else
      {  
         m_handler.handleMessage(
               null,
               Res.getString(Res.NO_LABEL_SELECTED_ERROR_MSG),
               null,
               0,
               0,
               0);
               
         return false;
      }
   }
   
   
   /**
    * Removes the selected label from the selected folder
    * @return true if the label was successfully removed.
    */
   
   public boolean detachFolder()
   {
      if (getSelectedLabel() != null)
      {
         ItemLabelModel.detachFolder(
               getSelectedLabel(),
               getFolder(),
               getScope());
         return true;
      }
      else
      {  
         m_handler.handleMessage(
               null,
               Res.getString(Res.NO_LABEL_SELECTED_ERROR_MSG),
               null,
               0,
               0,
               0);
               
         return false;
      }
   }
}
