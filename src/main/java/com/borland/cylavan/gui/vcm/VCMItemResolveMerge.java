package com.borland.cylavan.gui.vcm;

import com.borland.cylavan.gui.ViewComponent;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ItemsPane;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.caltalix.cylavan.gui.dialogs.NestedDialog;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Listens to the details table's popup menu so that, while the popup is open, Escape is unbound
 * from the dialog and closes only the popup; the binding is restored when the popup closes or is
 * cancelled.
 */
public class VCMItemResolveMerge implements PopupMenuListener {

   ItemDifference m_diff;
   VCMDetailsComponent m_detailsArea;
   
   private JDialog m_dialog;
   private ButtonHandler m_buttonHandler;

   private Action m_escape = null;
   
   /** The CLOSE button **/
   private static final ActionInfo CLOSE = Res.getActionInfo(Res.BTN_IDCLOSE);
   
   private static final String ESCAPE = "escape";
   
   /**
    * Environment for a Resolve Merge dialog.
    * @param diff the change encapsulated by a row in the table
    */
   public VCMItemResolveMerge(ItemDifference diff) {
      m_diff = diff;
   }
   
   /**
    * Show the dialog.
    * @param source the <tt>Component</tt> that causes the dialog to be shown
    * @return true only if table's model refreshed
    */
   public boolean showDialog(Object source) {
      boolean update = false;
      // Shows nothing and returns false when there is no difference or the source is not a
      // Component.
      if (m_diff != null && source instanceof Component) {
         Component c = (Component)source;
         createDialog(source);
         m_detailsArea.setDifference(m_diff);
         m_detailsArea.setProperties(getDisplayProperties(c));
         // Must follow setDifference and setProperties because it scans the table rows those fill,
         // and it needs m_buttonHandler from createDialog.
         selectNextMergeProperty();
         m_dialog.setSize(800, 400);
         m_dialog.setLocationRelativeTo(c);
         m_dialog.setVisible(true);
         // The dialog is modal, so setVisible(true) blocks until it is hidden; only then is the
         // refresh state final.
         update = m_detailsArea.getTable().isRefreshed();
         m_dialog.dispose();
         // After this, setEscapeAction and removeEscapeAction would throw, so the instance serves
         // a single showing.
         m_dialog = null; // Assert that this dialog can't be called again
      }
      return update;
   }
   
   /**
    * Overwrite the escape key's default action.
    * @param action the <tt>Action</tt> to run when Escape is typed
    */
   public void setEscapeAction(Action action) {
      // Bound on the root pane for WHEN_IN_FOCUSED_WINDOW so Escape fires whichever child has
      // focus; a later call replaces the earlier action.
      m_dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), ESCAPE);
      m_dialog.getRootPane().getActionMap().put(ESCAPE, action);
   }
   
   /**
    * Remove the escape key's action.
    * @return the <tt>Action</tt> that ESC was bound to, or null
    */
   public Action removeEscapeAction() {
      // Null when nothing is bound, which the popup listener treats as nothing to restore.
      Action action = m_dialog.getRootPane().getActionMap().get(ESCAPE);
      m_dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
      m_dialog.getRootPane().getActionMap().remove(ESCAPE);
      return action;
   }
   
   /**
    * Select the table cell needing resolution of merged property.
    */
   private void selectNextMergeProperty() {
      // Select the first row needing merge
      VCMItemDetailsTable table = m_detailsArea.getTable();
      VCMItemDetailsTableModel model = table.m_model;
      ListSelectionModel selModel = table.getSelectionModel();
      int rowCnt = model.getRowCount();
      // rowCnt means no row found; it stays so, and nothing is selected, until a merged item
      // exists.
      int selRow = rowCnt;
      // Do not try a property if have not yet merged
      if (m_diff.getMergedItem() != null) {
         int row = selModel.getMinSelectionIndex();
         // Do not try a property if it is still selected
         if (selModel.getMaxSelectionIndex() == row) {
            // With no selection both indices are -1, so the scan starts at row 0; with row 2
            // selected it starts at 3. A multi-row selection leaves selRow at rowCnt and skips the
            // scan.
            selRow = row+1;
         }
      }
      for ( ; selRow<rowCnt; selRow++) {
         Property p = model.getProperty(selRow);
         // A row without a property stands for file content and matches when the difference is a
         // file merge.
         if (p != null ? m_diff.isPropertyMergeFor(p) : m_diff.isFileMerge()) {
            break;
         }
      }
      // No wrap-around: if no later row needs a merge, the current selection is kept.
      if (selRow < rowCnt) {
         selModel.setSelectionInterval(selRow, selRow);
      }
      // Called directly because an unchanged selection fires no selection event.
      enabledButtons();
   }
   
   /**
    * Set buttons' availability to current selection.
    */
   private void enabledButtons() {
      VCMItemDetailsTable table = m_detailsArea.getTable();
      for (ActionInfo actionInfo : table.getOperationActionInfos()) {
         // Buttons are matched by display text, the same string used as their action command.
         m_buttonHandler.enableButton(actionInfo, table.isOperationEnabled(actionInfo.getDisplayText()));
      }
   }
   
   /**
    * Obtain the properties visible in <tt>source</tt>'s selected table.
    * @param source the <tt>Component</tt> from which a relative dialog position
    * @return the visible properties, or the difference type's primary descriptor if not found.
    */
   private Property[] getDisplayProperties(Component source) {
      // Find parent for properties from parent's selected viewer
      Component c = source;
      // Starts at the parent, not the source itself; ends on the nearest ViewComponent ancestor or
      // null.
      while((c = c.getParent()) != null && !(c instanceof ViewComponent)) {
         ;
      }
      if (c != null) {
         ViewComponent vc = (ViewComponent)c;
         ItemsPane ip = vc.getSelectedTypeViewer();
         if (ip != null) {
            return ip.getDisplayProperties();
         }
      }
      // Fall back to difference type if no parent is found
      return new Property[] { m_diff.getType().getPrimaryDescriptor() };
   }
   
   /*
    * Instantiate the resolve merge Dialog.
    * @param source the dialog's parent component
    */
   public void createDialog(Object source) {
      
      // Select the merged or source or target item, which ever is found first
      Item item = m_diff.getMergedItem();
      // At least one of merged, source or target must exist, or item.getType() throws.
      if (item == null) {
         item = m_diff.getSourceItem();
         if (item == null) {
            item = m_diff.getTargetItem();
         }
      }
      Type type = item.getType();
      String typeName = type.getName();
      Property p = type.getPrimaryDescriptor();
      // File Merge: Show the source primary descriptor
      if (m_diff.isUnresolvedPropertyMergeFor(p)) {
         item = m_diff.getSourceItem();
      }
      Object value = item.getValue(p);
      String itemName = value.toString();
      
      String title = Res.formatKey(Res.RESOLVE_MERGE_DLG_TITLE, new Object[] { typeName, itemName });
      
      // Every branch makes the dialog modal, which showDialog relies on to block; the owner is a
      // Frame, a Dialog, or none.
      Window top = UIUtil.findWindow(source);
      if (top instanceof Frame) {
         m_dialog = new JDialog((Frame)top, title, true);
         // Keep input method composition enabled except on Mac
         if (!RuntimeEnvironment.isMac()) {
        	 m_dialog.getInputContext().setCompositionEnabled(true);
         }
      } else if (top instanceof Dialog){
         m_dialog = new NestedDialog((Dialog) top, title, true);
      } else {
         m_dialog = new JDialog((Frame)null, title, true);
         // Keep input method composition enabled except on Mac
         if (!RuntimeEnvironment.isMac()) {
        	 m_dialog.getInputContext().setCompositionEnabled(true);
         }
      }
      
      // Hiding is enough: showDialog resumes after the modal call and disposes the dialog.
      AbstractAction cancelAction = new AbstractAction() {
         private static final long serialVersionUID = 0;
         public void actionPerformed(ActionEvent ev) {
             m_dialog.setVisible(false);
         }
      };
      setEscapeAction(cancelAction);
      
      Container contentPane = m_dialog.getContentPane();
      
      JPanel whole = new JPanel();
      whole.setLayout(new BorderLayout());
      whole.setBorder(new EmptyBorder(6, 6, 6, 6));
      
      View view = item.getView();
      boolean isCompare = false;
      // Only an active, read-only merge preview session opens the details in compare mode.
      if (view instanceof MergePreview) {
         Session session = ((MergePreview)view).getSession();
         isCompare = session.isActive() && session.isReadOnly();
      }
      
      m_detailsArea = new VCMDetailsComponent(isCompare);
      
      whole.add(m_detailsArea, BorderLayout.CENTER);

      contentPane.setLayout(new BorderLayout());
      contentPane.add(whole, BorderLayout.CENTER);
      
      m_buttonHandler = this.new ButtonHandler(m_dialog, 10, 
            new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                  String command = e.getActionCommand();
                  // Close is recognised by display text; every other command is handed to the
                  // table as an operation name.
                  if (command.equals(CLOSE.getDisplayText())) {
                     m_dialog.setVisible(false);
                  }
                  else {
                     VCMItemDetailsTable table = m_detailsArea.getTable();
                     table.doOperation(command);
                     selectNextMergeProperty();
                     enabledButtons();
                  }
               }
      });
      VCMItemDetailsTable table = m_detailsArea.getTable();
      table.addPopupMenuListener(this);
      // 3 operations
      ActionInfo[] opActionInfos = table.getOperationActionInfos();
      // Only the first three operations get buttons and there must be at least three; all start
      // disabled until enabledButtons runs.
      for (int i=0; i<3; i++) {
         m_buttonHandler.addButton(opActionInfos[i], false);
      }
      // Close button
      m_buttonHandler.addButton(CLOSE, true);

      // Must run after the last button so all are sized alike and trailing glue balances the
      // leading glue.
      m_buttonHandler.finish();

      // Adapt buttons availability to selection
      table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent e) {
              // Skips intermediate events while the user is still dragging a selection.
              if (!e.getValueIsAdjusting()) {
                  enabledButtons();
              }
          }
      });
      
      whole.add(m_buttonHandler.getButtonSpace(), BorderLayout.SOUTH);

      // Pack the dialog to fit its contents
      m_dialog.pack(); 
   }
   
   /**
    * Lays out one centered row of buttons under a 6-pixel gap; for four buttons: glue, b1, strut,
    * b2, strut, b3, strut, b4, glue.
    */
   private class ButtonHandler {
      
      private JDialog m_parent;
      private Box m_vSpace;
      private Box m_buttonSpace;
      private ArrayList<JButton> m_buttons = new ArrayList<JButton>();
      
      private int m_strutSize;
      
      private ActionListener m_listener;
      
      /**
       * Create a <tt>ButtonHandler</tt>.
       * @param parent the parent <tt>JDialog</tt>
       * @param strutSize the size of the separating strut
       * @param listener the <tt>ActionListener</tt> to attach to each button
       */
      ButtonHandler(JDialog parent, int strutSize, ActionListener listener) {
         this.m_parent = parent;
         this.m_strutSize = strutSize;
         this.m_listener = listener;
         this.m_vSpace = Box.createVerticalBox();
         this.m_buttonSpace = Box.createHorizontalBox();
         m_vSpace.add(Box.createVerticalStrut(6));
         m_vSpace.add(m_buttonSpace);
      }
      
      /**
       * Add a button to the button space.
       * @param resourceCmd the <tt>ActionInfo</tt> to be used for the resources
       * @param bDefault true if button should be dialog's default button
       * @return the added <tt>JButton</tt>
       */
      JButton addButton(ActionInfo resourceCmd, boolean bDefault) {
        // Glue precedes only the first button; each later one is separated by a strut of
        // m_strutSize, 10 pixels here.
        m_buttonSpace.add(m_buttons.size() > 0 ? Box.createHorizontalStrut(m_strutSize) : Box.createGlue());
        JButton button =  ButtonFactory.createButton(resourceCmd, null);
        // Buttons whose ActionInfos share a display text are enabled, disabled and dispatched
        // together.
        button.setActionCommand(resourceCmd.getDisplayText());
        button.addActionListener(m_listener);
        m_buttonSpace.add(button);
        m_buttons.add(button);

        if (bDefault) {
          // Enter then activates this button; here that is Close.
          m_parent.getRootPane().setDefaultButton(button);
        }
        return button;
      }
      
      private void enableButton(ActionInfo resourceCmd, boolean enabled) {
         for (JButton b : m_buttons) {
            if (b.getActionCommand().equals(resourceCmd.getDisplayText())) {
               b.setEnabled(enabled);
            }
         }
      }
  
      private void finish() {
        //
        // Make all buttons the most appropriate size
        //
        UIUtil.makeSameSize(m_buttons.toArray(new JButton[m_buttons.size()]));
        m_buttonSpace.add(Box.createGlue());
      }
      
      private Box getButtonSpace() {
         return m_vSpace;
      }
   }

   
   @Override
   /** 
    * Remove the escape key's default action.
    */
   public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
      // Guard keeps a second visible event from overwriting the saved action with null.
      if (m_escape == null) {
         m_escape = removeEscapeAction();
      }
   }

   @Override
   /** 
    * Restore the escape key's default action.
    */
   public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
      // Restores only what was saved, so both close paths may fire without rebinding twice.
      if (m_escape != null) {
         setEscapeAction(m_escape);
         m_escape = null;
      }
   }

   @Override
   /** 
    * Restore the escape key's default action.
    */
   public void popupMenuCanceled(PopupMenuEvent event) {
      if (m_escape != null) {
         setEscapeAction(m_escape);
         m_escape = null;
      }
   }
}
