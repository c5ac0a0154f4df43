/*
 * Edits many selected view members at once through one placeholder item of their type, then copies
 * the edited values into every member and saves them all together. The constructor builds the
 * placeholder, `_setItem` binds it to the item model and loads a layout by type name, and
 * `loadTabbedPane` rebuilds the tabs from that layout while `_setItem` keeps the selected tab by
 * title. `apply` pushes the model's values into each member and commits them in one transaction.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.IItemEditor;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemModelListener;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.CylaVanLogger;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.model.customlayout.RendererUtils;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.ItemAttachmentPanel;
import com.borland.cylavan.gui.swing.customlayout.CustomTabbedPane;
import com.caltalix.cylavan.gui.dialogs.ItemCommentPanel;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.cylavan.Item;
import com.cylavan.PropertyCollection;
import com.cylavan.Server;
import com.cylavan.Transaction;
import com.cylavan.ViewMember;
import com.cylavan.Workflow;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

public class CustomBulkItemEditor extends CustomItemEditor implements ItemModelListener, IItemEditor
{

      private static final long serialVersionUID = 1L;
      private static final String EMPTY = "";
      /**
       * Passed to the superclass constructor so the base editor runs in bulk mode.
       */
      private static final boolean BULKEDIT = true;

      /**
       * The selected members; `apply` also casts this to `ViewMemberList` to reach its cache.
       */
      private IViewMembers items = null;

      protected ItemCommentPanel m_commentPanel;
      protected ItemAttachmentPanel m_attachmentPanel;
      /**
       * Created once per editor; every control is bound to it, never to a real member.
       */
      private Item dummy = null;
      private Transaction transaction = null;
      public CustomBulkItemEditor(IViewMembers items)
      {
         super(BULKEDIT);
         this.items = items;
         // The placeholder's folder and type come from the first member only.
         Item item = (Item)items.get(0);
         dummy = SDKTypeUtils.createNewItem(item.getParentFolder(), item.getType());
         setLayout(new BorderLayout());

      }

      @Override
      public void _setItem(ViewMember item, boolean readOnly, boolean useReadOnly)
      {
         ErrorHandlerImpl handle = new ErrorHandlerImpl(this);

         // The editor always works on a placeholder item of the selected items' type
         item = dummy;
         
         try
         {
            if ( ( item != null ) && ( ! m_itemModel.isFromSameServer(item) ) )
               refreshUsers(item);

            // The read-only flag is passed only when `useReadOnly` is set; otherwise null is
            // passed.
            m_itemModel.setItem(item, handle, useReadOnly ? new Boolean(readOnly) : null);

            m_currentInfo = RendererUtils.loadGenericRendererFile(item.getType().getName());
         }
         catch (Exception exc)
         {
            // A failure is only reported here, and the method still goes on to rebuild the tabs.
            handle.handleError(null, null, exc, null, null, 0, 0, 1);
         }

         // Save the currently selected tab if one exists
         String tabTitle = null;
         if (m_tabPanel != null)
         {
            JTabbedPane jtp = m_tabPanel.getJTabbedPane();
            if (jtp != null)
            {
               int tabSelection = jtp.getSelectedIndex();
               tabTitle = jtp.getTitleAt(tabSelection);
            }
         }

         // Recreate the tabbed pane to match the item
         loadTabbedPane();

         // If there was already a tab, restore the current selection
         if (tabTitle != null && m_tabPanel != null)
         {
            JTabbedPane jtp = m_tabPanel.getJTabbedPane();
            if (jtp != null)
            {
               // Search for the same tab and select it if found
               int index = jtp.indexOfTab(tabTitle);
               if (index != -1)
                  jtp.setSelectedIndex(index);
            }
         }

         revalidate();
         repaint();

      }

      @Override
      protected void loadTabbedPane()
      {
         // Without a layout the old pane and its bindings are dropped and no tabs are shown.
         if (m_currentInfo == null)
         {
            if (m_tabPanel != null)
               remove(m_tabPanel);
            m_itemModel.removeAllItemBindings();
            m_tabPanel = null;
            return;
         }
         // Create the JTabbedPane
         if (m_tabPanel != null)
         {
            remove(m_tabPanel);
            // Old bindings are cleared before the new pane is built, so the model holds no
            // bindings to discarded controls.
            m_itemModel.removeAllItemBindings();
            m_tabPanel = null;
         }
         ViewMember current = m_itemModel.getItem();
         m_tabPanel = new CustomTabbedPane(current, m_itemModel, items, true);
         loadElementInfo(m_currentInfo);
         m_tabPanel.setControlValues(current, true);
         m_tabPanel.addCustomActions(new WorkAction());
         // Runs after the layout is loaded and the control values are set, so properties are
         // initialized against the new controls.
         m_itemModel.initializeProperties();

         add(m_tabPanel, BorderLayout.CENTER);
         m_attachmentPanel = new ItemAttachmentPanel(current);
         m_attachmentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
         // The attachment and comment tabs are added after the layout's tabs, so they come last.
         m_tabPanel.getJTabbedPane().addTab(Res.getString(Res.ATTACHMENTS_TAB_NAME), m_attachmentPanel);

         PropertyCollection pc = current.getType().getProperties();
         // The comment tab reads the placeholder's property named "Comment".
         m_commentPanel = new ItemCommentPanel(current.getValue(pc.find("Comment")));
         m_commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
         m_tabPanel.getJTabbedPane().addTab(Res.getString(Res.COMMENT_TAB_NAME), m_commentPanel);
      }

      @Override
      public boolean apply()
      {
         if(items.size() < 0)
            return false;
         // The first member's server is used to check the login and to run the transaction for all
         // members.
         Server s = items.getAt(0).getServer();
         if( s!= null && s.isConnected() && s.getLoggedInUser()!= null)
         {
            Boolean b = s.getAdministration().getConfiguration().getEnableSDKWorkflow();
            if(Boolean.TRUE.equals(b))
            {
               // The workflow loaded here is removed in the finally block whether saving succeeds
               // or fails.
               Workflow.fromStarFlowExtensions(items.getAt(0).getView());
            }
            try
            {
               for(int i =0; i<items.size(); i++)
               {
                  // Values go into every member before anything is saved; one failure returns
                  // false with no transaction run, though earlier members already hold the new
                  // values.
                  if (!m_itemModel.doUpdateOfValuesIntoItem(items.getAt(i), m_errorHandler))
                     return false;
               }
               transaction = new Transaction(s);
               // All saves are queued in one transaction and sent by a single execute.
               for(int i=0; i<items.size(); i++)
               {
                  transaction.save(items.getAt(i));
               }
               transaction.execute();
               ((ViewMemberList)items).getCache().discard();
               ((ViewMemberList)items).getCache().refresh();
              CylaVanLogger.getDefaultLogger().logMessage("cylavan.item.bulkeditprops " + items.getAt(0).getType().getName());
              reset();

               return true;
            }
            catch(Exception exc)
            {
               ErrorHandler.showError(this, exc);
               return false;
            }
            finally
            {
               items.getAt(0).getView().removeWorkflow();
            }
         }
         // Reached when the server is null, disconnected or has no logged-in user.
         return false;
      }

   

}
