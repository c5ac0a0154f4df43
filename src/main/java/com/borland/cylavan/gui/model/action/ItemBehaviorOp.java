/*
 * Edits the configuration and branch-on-change behavior of the selected items in two phases. In
 * actionStarted, one BehaviorComponent dialog gathers the new settings for the whole selection and
 * stores them in the fields. Then performSingleItemAction applies them to each item through its
 * ViewMemberBehavior. actionStarted must therefore run before any item is processed. cleanup
 * clears the stored configuration afterwards, and actionEnded refreshes the container's
 * properties.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.BehaviorComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ErrorHandlerOption;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.UserInput;
import com.cylavan.Item;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberBehavior;
import com.cylavan.viewcomparemerge.MergePreview;

//-------------------------------------------------------------------------
// Item Behavior
//-------------------------------------------------------------------------

/**
 * This class provides the ability to update the configuration and changeonmodify
 * properties of a version controlled item.
 */
public class ItemBehaviorOp extends MultiItemsOperation {

    /**
     * Set in actionStarted from the dialog and read by performSingleItemAction for every item; it
     * is null again after cleanup.
     */
    private ViewConfiguration m_configuration;    
    private boolean m_branch;    
    private boolean m_branchEnabled;    
    /**
     * The two update flags start true on each confirmed dialog and are turned off only when the
     * user answers No for an unchanged setting.
     */
    private boolean m_updateConfig;    
    private boolean m_updateBranch;    

    protected void cleanup() {
        super.cleanup();
        m_configuration = null;        
    }

    public String getID() {
        return "cylavan.item.behavior";
    }

    protected boolean useProgressDialog() {
        return true;
    }

    protected String getSkippedMessage() {
        return "";    
    }

    /**
     * False for a null or empty selection, or for more items than getMaxSelection allows, where a
     * negative maximum means no limit. Every item must then pass isItemEnabled. The read-only view
     * check applies only when isEnabledForROView is false, so here it never rejects.
     */
    protected boolean isEnabled(ItemContainer c, ErrorHandler h) {
        IViewMembers items = c.getSelectedItems();
        if (items != null) {                                           
            int len = items.size();
            if (len == 0) { 
                return false;
            }
            int max = getMaxSelection();
            if (max < 0 || len <= max) {
                boolean readOnlyOK = isEnabledForROView();
                for (int i = 0; i < len; ++i) {
                    ViewMember item = items.getAt(i); 
                    if (!readOnlyOK && isViewRO(item.getView())) {
                        return false;
                    }  
                    if (!isItemEnabled(item)) {
                        return false;
                    }
                }       
                return true;
            }
        }
        return false;   
    }

    protected boolean isItemEnabled (ViewMember item) {
        return item != null && !item.isNew() && !(item.getView() instanceof MergePreview);        
    }
    
    protected boolean isEnabledForROView() {
        return true;    
    }

    /**
     * Returns false if the dialog is cancelled, which stops the operation before any item is
     * changed.
     */
    protected boolean actionStarted(ItemContainer c, ErrorHandler h) {
        BehaviorComponent behavior = new BehaviorComponent();
        IViewMembers items = c.getSelectedItems();
        behavior.setItems(items);  
        String title = Res.getString(Res.ITEM_BEHAVIOR_TITLE);
        if (m_context.showOKCancelWithPack(behavior, null, c, title, null, null)) {
            m_branchEnabled = behavior.getBranchEnabled ();            
            m_branch        = behavior.getBranchOnChange();
            m_configuration = behavior.getViewConfiguration();  
      
            m_updateConfig = true;
            m_updateBranch = true;                 
            boolean branchChanged =  behavior.isBranchChanged();
            boolean configChanged =  behavior.isConfigurationChanged();

            // With several items, each setting the dialog left unchanged triggers a Yes/No/Cancel
            // warning: Cancel aborts, No skips that setting, and Yes applies the unchanged value
            // to all items. For example, with the branch unchanged and a No answer, only the
            // configuration is written.
            if (items.size() > 1) {
                if (!branchChanged) {
                    String unchanged = Res.getString(Res.BEHAVIOR_BRANCH_UNCHANGED_TEXT);
                    ErrorHandlerOption option = UserInput.yesNoCancel(h, Res.formatKey(Res.BEHAVIOR_UNCHANGED_FORMAT, new Object[] {unchanged}), ErrorHandler.WARNING);
                    if (ErrorHandlerOption.CANCEL.equals (option)) {
                        return false;
                    } else if (ErrorHandlerOption.NO.equals (option)) {
                        m_updateBranch = false;
                    }
                }
                if (!configChanged) {
                    String unchanged = Res.getString(Res.BEHAVIOR_CONFIG_UNCHANGED_TEXT);
                    ErrorHandlerOption option = UserInput.yesNoCancel(h, Res.formatKey(Res.BEHAVIOR_UNCHANGED_FORMAT, new Object[] {unchanged}), ErrorHandler.WARNING);
                    if (ErrorHandlerOption.CANCEL.equals (option)) {
                        return false;
                    } else if (ErrorHandlerOption.NO.equals (option)) {
                        m_updateConfig = false;
                    }
                }
            }
            return true;
        }
        return false;
    }
    
    protected void actionEnded(ItemContainer c, PostItemsOpEvent event, ErrorHandler h) {
        c.refreshProperties(event.getSuccess());
    }
    protected String getItemDisplayName(ViewMember item) {
        return SDKDisplayNames.getItemPrimaryDisplay(item);
    }

    protected String getOperationDisplayName() {
        return Res.getString(Res.BEHAVIOR_OPERATION_NAME);
    }
    /**
     * New members and members that are not an Item return 2 and are left untouched.
     */
    protected int performSingleItemAction(ViewMember vm, boolean last, ItemContainer container, OperationControl progress, ErrorHandler h) {
        if (vm.isNew() || !(vm instanceof Item))
            return 2;

        Item item = (Item)vm;
        ViewMemberBehavior b = item.getBehavior();

        if (m_updateConfig) {
            // A tip configuration is stored as a floating configuration; any other value is set as
            // a fixed configuration.
            if (m_configuration.isTip()) {            
                b.setFloatingConfig();
            }
            else { 
                b.setConfiguration(m_configuration);
            }
        }    
        // Branch-on-change is written only when the dialog enabled it and the user did not decline
        // an unchanged value.
        if (m_branchEnabled && m_updateBranch) {
            b.setBranchOnChange(m_branch);
        }
        // Writes the changed behavior back to the item; changes made to b are only recorded on the
        // item through this call.
        item.setBehavior(b);
        return 0;
    }
    
}
