package com.borland.cylavan.gui.vcm;

import com.borland.cylavan.gui.model.GroupNode;
import com.borland.cylavan.gui.model.ITableColumn;
import com.borland.cylavan.gui.model.PropertyColumn;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.caltalix.cylavan.gui.ItemCellRenderer;
import com.caltalix.cylavan.gui.ItemListTable;
import com.caltalix.cylavan.gui.ItemListTableModel;
import com.caltalix.cylavan.gui.ItemListTableTooltip;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergeAction;
import com.cylavan.viewcomparemerge.MergePreview;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * The <tt>VCMItemTableTooltip</tt> creates the tooltip for a difference row of a VCM item table.
 * It lists the merged, source, target and common items, and for the Merge Status column
 * describes the action each row performs when clicked.
 */
public class VCMItemTableTooltip extends ItemListTableTooltip {

   private ItemDifference m_diff;
   
   /**
    * Create a <tt>VCMItemTableTooltip</tt> which may be displayed for
    * the cell <i>row</i>, <i>column</i> in the <i>table</i>.
    *
    * @param table the <tt>ItemListTable</tt> parent of this tooltip
    * @param row the row in the <i>table</i> of the cell in question
    * @param column the column in the <i>table</i> of the cell in question
    */
   public VCMItemTableTooltip(VCMItemListTable table, int row, int column) {
      super(table, row, column);
      
      m_diff = getDifferenceAtRow(table, row);
      // Fails when the row's member is not an Item in a merge preview or the session has no
      // difference for it.
      if (m_diff == null) {
         throw new IllegalArgumentException();
      }
      // Set when both the action and the default action are "ignore"
      boolean defaultIgnore = false;
      boolean hasCommon = false;
      
      // Configure grid with result, source, destination, ancestor
      // When result is "ignore" and the default is ignore, then we should show the table 
      // with only Source, Target, and Common rows.
      // Otherwise, show result, source, target, optional Common.
      ViewMemberList items = new ViewMemberList();
      // When column is Merge Status
      PropertyColumn colInfo = getPropertyColumn();
      Property prop = colInfo.getProperty();
      if ("VCMMergeStatus".equals(prop.getName())) {
         // -1 tells TooltipTable to show every column and doAction to act per row; it must be set
         // before TooltipTable is built below.
         m_modelCol = -1;
         // Include merged item unless both action and default action are ignore
         if (!(MergeAction.IGNORE.equals(m_diff.getAction()) && 
               MergeAction.IGNORE.equals(m_diff.getDefaultAction()))) {
            // Added first so the merged item is row 0, followed by source, target and common.
            items.add(m_diff.getMergedItem());
         } else {
            defaultIgnore = true;
         }
      }
      // Source item
      Item source = m_diff.getSourceItemForCompare();
      if (source != null) {
         items.add(source);
      }
      // Target item
      Item target = m_diff.getTargetItemForCompare();
      if (target != null) {
         items.add(target);
         // Common item
         Item common = m_diff.getSourceAncestor();
         // The common ancestor is listed only when a target exists as well.
         if (common != null) {
            items.add(common);
            hasCommon = true;
         }
      }
     
      // Load the displayed property values of the listed items
      populateNonMergeItems(items);

      // Its constructor reads m_modelCol, so it comes after the column check above.
      TooltipTable child = this.new TooltipTable(table);
      // Set indentation equal to item's
      child.setIndentLevel(GroupNode.rowDepth(((ItemListTableModel)m_table.getModel()).getGroups(), row));
      ((ItemListTableModel)child.getModel()).setItemList(items);

      createTooltip(child);
      
      // Status row depends on action, default action, and column 
      if (defaultIgnore && getUseSourceAction() == null) {
         // Rules for m_actionRowCount: 0 when both actions are ignore and the source offers no
         // action; 1 when the action is ignore, differs from the default, or is share; otherwise
         // one less when a common row is shown.
         m_actionRowCount = 0;
      } else if (m_diff.getAction() == MergeAction.IGNORE ||
            m_diff.getAction() != m_diff.getDefaultAction() ||
            m_diff.getAction() == MergeAction.SHARE) {
         m_actionRowCount = 1;
      } else if (hasCommon) {
         m_actionRowCount--;
      }
   }
   
   /**
    * Returns the first legal action that is overwrite, or share or reverse share when the default
    * needs review; legal-action order decides between them. Null when there is no source item or
    * nothing matches.
    */
   private MergeAction getUseSourceAction() {
      MergeAction action = null;
      // Only available when a source item exists
      if (m_diff.getSourceItem() != null) {
         // Share actions are offered only when the default action needs review
         boolean includeShare = (MergeAction.NEEDS_REVIEW.equals(m_diff.getDefaultAction()));
         MergeAction[] actions = m_diff.getLegalActions();
         for (MergeAction a : actions) {
            if (MergeAction.OVERWRITE.equals(a)) {
               action = a;
               break;
            } else if (includeShare &&
                  (MergeAction.SHARE.equals(a) || 
                        MergeAction.REVERSE_SHARE.equals(a))) {
               action = a;
               break;
            }
         }
      }
      return action;
   }
   
   /**
    * Loads, in one call per item, the parent table's column properties except client-calculated
    * ones; null items and items in a view with ID -1 are skipped.
    */
   private void populateNonMergeItems(ViewMemberList items) {
      ITableColumn[] cinfo =  ((ItemListTableModel) m_table.getModel()).getColumnInfo();
      ArrayList<Property> props = new ArrayList<Property>(cinfo.length); 
      for (int i=0; i<cinfo.length; i++) {
         if (cinfo[i] instanceof PropertyColumn) {
            Property prop = ((PropertyColumn)cinfo[i]).getProperty();
            if (!prop.isClientCalculated()) {
               props.add(prop);
            }
         }
      }
      Property[] properties = props.toArray(new Property[props.size()]);
      for (int i=0; i<items.size(); i++) {
         ViewMember item = items.getAt(i);
         if (item != null && item.getView().getViewID() != -1) {
            item.getCache().populate(new PropertyCollection(properties));
         }
      }
   }
   
   /**
    * The <tt>TooltipTable</tt> is a custom table created by <tt>VCMItemTableTooltip</tt>.
    * First row, if not the result item, it indicates the result of the merge.
    * If the result item, it indicates the action of the merge.
    * Second row shows the source item's values.
    * Third row shows the target item's values.
    * Fourth row shows the common item's values (when known).
    */
   public class TooltipTable extends ItemListTableTooltip.TooltipTable{
      static final long serialVersionUID = 0;
      
      int m_indent;
      
      /**
       * Creates a <tt>VCMItemTableTooltip</tt>.Table with the parent's columns.
       *
       * @param parent the parent table
       */
      TooltipTable(ItemListTable parent) {
         super(new ItemListTableModel(null));
         ITableColumn[] cinfo = ((ItemListTableModel) parent.getModel()).getColumnInfo();
         ItemListTableModel model = (ItemListTableModel) this.getModel();
         // When column is one for VCMMergeStatus, show all columns; otherwise only the hovered one
         if (m_modelCol < 0) { 
            model.setColumnInfo(cinfo);
         } else {
            model.setColumnInfo(new ITableColumn[] { cinfo[m_modelCol] });
         }
         setDefaultRenderer(Object.class, new ItemCellRenderer(model));
      }
      
      public int getIndentLevel() {
         return m_indent;
      }
      
      public void setIndentLevel(int indent) {
         m_indent = indent;
      }
      
      /**
       * Retrieve the text to be displayed.
       * The <i>row</i> and <i>column</i> correspond to the location of the tooltip table,
       * rather than the location of the cell that caused the pop-up to be displayed.
       *
       * @param text the string to be localized
       * @param row the row of the text in the tooltip's table
       * @param colInfo the <tt>PropertyColumn</tt> of the cell
       * @return the localized text to be displayed
       */
      public String getCellText(String text, int row, PropertyColumn colInfo) {
         // Get column's property
         Property prop = colInfo.getProperty();
         // Describe rows only when more than one column is shown
         ItemListTableModel model = (ItemListTableModel)getModel();
         if (model.getColumnCount() > 1) {
            // For Merge Status column, add descriptive text
            if ("VCMMergeStatus".equals(prop.getName())) {
               String param = null;
               // True when the action differs from the default, so row 0 offers to restore the
               // default.
               boolean restoreOnly = !m_diff.getAction().equals(m_diff.getDefaultAction());
               // When action and default action are ignore, there's no merged item row
               if (MergeAction.IGNORE.equals(m_diff.getAction()) && !restoreOnly) {
                  // Both actions ignore means no merged row, so the index shifts by one: displayed
                  // row 0 is read as the source row.
                  row++;
               }
               // Two rows or fewer: action row and one item row; otherwise merged, source, target
               // and common.
               if (model.getRowCount() <= 2) {
                  // Showing Source and Target
                  if (row == 0)
                  { // First row shows Skip or Restore action
                     if (restoreOnly) {
                        text = Res.VCM_TOOLTIP_RESTORE_ACTION;
                        param = m_diff.getDefaultAction().getName();
                     } else { // Not restoring is 'skip'
                        text = Res.VCM_TOOLTIP_SKIP_ACTION;
                        param = m_diff.getAction().getName();
                     }
                  } else {// Second row shows source, or target when there is no source
                     if (m_diff.getSourceItem() != null) {
                        MergeAction action = restoreOnly ? null : getUseSourceAction();
                        if (action != null) {
                           text = Res.VCM_TOOLTIP_USE_SOURCE;
                           param = action.getName();
                        } else {
                           text = Res.VCM_TOOLTIP_SOURCE;
                        }
                     } else {
                        text = Res.VCM_TOOLTIP_TARGET;
                     }
                  }
               } else {
                  // Showing Merged, Source, Target, and Common items
                  switch (row) {
                  case 0:
                     if (restoreOnly) {
                        text = Res.VCM_TOOLTIP_RESTORE_ACTION;
                        param = m_diff.getDefaultAction().getName();
                     } else {
                        text = m_diff.getAction().includes(MergeAction.MERGE) ? 
                              Res.VCM_TOOLTIP_RESOLVE_MERGE : Res.VCM_TOOLTIP_PROPERTIES;
                     }
                     break;
                  case 1:
                     {
                     MergeAction action = restoreOnly ? null : getUseSourceAction();
                     if (action != null) {
                        text = Res.VCM_TOOLTIP_USE_SOURCE;
                        param = action.getName();
                     } else {
                        text = Res.VCM_TOOLTIP_SOURCE;
                     }
                     break;
                     }
                  case 2:
                     text = (restoreOnly || MergeAction.IGNORE.equals(m_diff.getAction())) ? Res.VCM_TOOLTIP_TARGET : Res.VCM_TOOLTIP_USE_TARGET_SKIP;
                     break;
                  case 3:
                     text = Res.VCM_TOOLTIP_COMMON;
                     break;
                  default:
                     return null;
                  }
               }
               // Until here text holds a resource key; when param is set, the action name fills
               // the message's {0}.
               text = Res.getString(text);
               if (param != null) {
                  text = MessageFormat.format(text, param);
               }
            } else if (row == 0 && model.getItemAt(0) == m_diff.getMergedItem()) {
               // Avoid repetition in first row when reviewed item is the result
               text = null;
            }
         }
         return text;
      }

      @Override
      protected int doAction(int row) { 
         // Conflict and move state are captured before any change to detect what the click
         // altered.
         boolean hasConflict = m_diff.isUnresolved();
         boolean hasMove = m_diff.getAction().includes(MergeAction.MOVE);
         boolean forceRefresh = false;
         ViewMember mi = m_diff.getMergedItem();
         ItemListTableModel model = ((ItemListTableModel)m_childTable.getModel());
         ViewMember ui = model.getItemAt(row);
         boolean doUpdate = false;
         // Empty in the Merge Status layout, so the copy loop below does nothing there.
         Property[] props = new Property[0];
         if (m_modelCol >= 0) {
            props = new Property[] { getPropertyColumn().getProperty() }; 
         } else {
            // The merged row restores the default action, ignores in the two-row layout, or opens
            // the modal resolve dialog.
            if (ui == m_diff.getMergedItem()) {
               if (m_diff.getAction() != null && !m_diff.getAction().equals(m_diff.getDefaultAction())) {
                  m_diff.setAction(m_diff.getDefaultAction());
               } else if (model.getRowCount() <= 2) {
                  m_diff.setAction(MergeAction.IGNORE);
               } else {
                  VCMItemResolveMerge merge = new VCMItemResolveMerge(m_diff);
                  forceRefresh = merge.showDialog(m_table);
               }
            } else {
               if (ui == m_diff.getTargetItem()) {
                  m_diff.setAction(MergeAction.IGNORE);
               } else if (ui == m_diff.getSourceItem()) {
                  MergeAction useSource = getUseSourceAction();
                  if (useSource != null) {
                     m_diff.setAction(useSource);
                  }
               }
            }
         }
         for (Property p : props) {
            if (m_diff.isPropertyMergeFor(p)) {
               // Copies the clicked row's value into the merged item only for a property under
               // merge; update runs once after the loop.
               mi.setValue(p, ui.getValue(p));
               doUpdate = true;
            }
         }
         if (doUpdate) {
            mi.update();
         }
         // 2 when the move state changed, 1 when refreshed or the conflict state changed, else 0
         if (m_diff.getAction().includes(MergeAction.MOVE) != hasMove) {
            return 2;
         }
         // Example: move flag unchanged, dialog refreshed the table, conflict unchanged gives 1.
         return (!forceRefresh && m_diff.isUnresolved() == hasConflict) ? 0 : 1;
      }
   }
   
   /**
    * Null for a null table, a member that is not an Item, or a view that is not a merge preview;
    * the session lookup may also return null.
    */
   static ItemDifference getDifferenceAtRow(ItemListTable table, int row) {
      ItemDifference diff = null;
      if (table != null) {
         ViewMember item = ((ItemListTableModel) table.getModel()).getItemAt(row);
         if (item instanceof Item) {
            View view = item.getView();
            if (view instanceof MergePreview) {
               MergePreview preview = (MergePreview)view; 
               diff = preview.getSession().getDifferencesForMergedItem((Item)item); 
            }
         }
      }
      return diff;
   }

}
