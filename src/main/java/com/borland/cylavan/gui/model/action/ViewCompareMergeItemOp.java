package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.ViewComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IGroupPropertiesSupport;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.util.ObjectList;
import com.cylavan.Audit;
import com.cylavan.ChangePackage;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.MergePreview;

/**
 * This action invokes the VCM wizard while pre-selecting some View items. If the
 * selected node type (as represented by the visible item type) is a Change Package,
 * then only the Change Packages and all related items are added to the wizard.
 * Any other type performs the regular action of "all item types" within the View.
 *
 */
public class ViewCompareMergeItemOp extends ItemOperation
{
    public String getID()
    {
        return "cylavan.item.comparemerge";
    }

    /**
     * Desktop is active among zero or more items from the selected type,
     * and the activeView is not a VCM preview.
     */
    protected boolean isEnabled(
        ItemContainer container,
        ErrorHandler h)
    {
        CylaVanDesktop desktop = DialogUtils.getDesktop(container);
        if (desktop != null)
        {
            View view = desktop.getActiveView();
            // The operation stays disabled while the active View is a merge preview.
            if ( (view != null) && !(view instanceof MergePreview))
            {
                if (isChangePackage(container))
                {
                    // CPs selected only
                    // All CPs must be committed
                    // There must be at least one selected CP
                    IViewMembers list = container.getSelectedItems();
                    for (int i = 0; i < list.size(); i++)
                    {
                        // The cast assumes every selected item in a change package container is a
                        // ChangePackage.
                        ChangePackage cp = (ChangePackage) list.get(i);
                        if (!cp.isCommitted())
                        {
                            return false;
                        }
                    }
                    // An empty selection passes the loop unchanged, so this check is what requires
                    // at least one CP.
                    return (list.size() > 0);
                }
                else if (isVCMType(container.getItemType()))
                {
                    // Selection must be a VCM type. If selection is a Sprint or a story, there must be
                    // only one story or Sprint selected. Otherwise, there must be at least one non-new
                    // item selected.
                    if (SDKTypeUtils.isSprint(container.getItemType()) || SDKTypeUtils.isStory(container.getItemType()))
                    {
                        // Sprints and stories need exactly one selected item. Zero or several
                        // selected items disable the operation.
                        return (container.getSelectedItems().size() == 1);
                    }
                    else
                    {
                        // Other VCM types need at least one selected item that is not new.
                        return (getNonNewItems(container) != null);
                    }
                }
            }
        }
        return false;
    }

    protected void cleanup()
    {
    }

    /**
     * Determines whether or not VCM can be performed on items of the parameter type.
     */
    private boolean isVCMType(Type type)
    {
        boolean vcmType = false;
        if (type instanceof Item.Type)
        {
            // Item types other than audits qualify, and folders qualify too. Any other type gives
            // false.
            vcmType = !(type instanceof Audit.Type); //audits cannot be promoted, merged, replicated or rebased.
        }
        else if (type instanceof Folder.Type)
        {
            vcmType = true;
        }
        return vcmType;
    }

    private boolean isChangePackage(ItemContainer container)
    {
        return container.getItemType() instanceof ChangePackage.Type;
    }

    private IViewMembers getNonNewItems(ItemContainer container)
    {
        IViewMembers list = container.getSelectedItems().getValid(false);
        // Null rather than an empty list tells callers that no usable item is selected.
        return list.size() > 0 ? list : null; //no non-new items means this shouldn't be enabled
    }

    /**
     * If the parameter container is grouping changepackages by process item, then the
     * selected process item is returned here. Otherwise, null is returned.
     */
    private ViewMember getSelectedProcessItemFromGrouping(ItemContainer container)
    {
        //single grouper present...
        if(container instanceof IGroupPropertiesSupport)
        {
            //there is only one selected grouper
            Property[] properties = ((IGroupPropertiesSupport)container).getSelectedGroupProperties();
            // Only a single grouping property that is the process item property counts. Grouping
            // by several properties falls back to the regular selection.
            if(properties.length == 1 && properties[0] instanceof ChangePackage.Type.ProcessItemProperty)
            {
                // The process item comes from the first selected CP, so this assumes at least one
                // selected item.
                ChangePackage cp = (ChangePackage)container.getSelectedItems().get(0);
                return cp.getProcessItem();
            }
        }
        return null;
    }

    protected void performItemsAction(
        ItemContainer container,
        ErrorHandler handler)
    {
        CylaVanDesktop desktop = DialogUtils.getDesktop(container);
        if (desktop == null)
            return;

        ViewComponent vc = desktop.getActiveViewComponent();
        if (vc == null)
            return;

        ObjectList selTypes = new ObjectList();

        // Passed to VCMOptions as true only when the selection came from process item grouping.
        boolean isActivePIType = false;
        ViewMember processItems;

        //if the View is showing changepackages grouped by process item, select the process item and don't
        //select any of the CPs in the visible container.
        if((processItems = getSelectedProcessItemFromGrouping(container)) != null)
        {
            isActivePIType = true;
            selTypes.add(new ViewMemberList(processItems));
        }
        else
        {
            // The selected node is added. Other types are included if they are open.
            selTypes.add(getNonNewItems(container));
            
            int selIndex = -1;
            if (!isChangePackage(container)) //don't add anyone when this container contains CPs...
            {
                ItemContainer ips[] = vc.getAllTypeViewers();
                // Searches backwards for the container among the open type viewers. selIndex ends
                // at -1 if the container is not one of them, and then no other types are added.
                for (selIndex = ips.length - 1; selIndex >= 0 && ips[selIndex] != container;)
                    selIndex--;
                if (selIndex >= 0)
                {
                    // Every other initialized, unrestricted type viewer adds its non-new items as
                    // one more entry.
                    for (int i = 0; i < ips.length; i++)
                        if ((ips[i] != container) && ips[i].isInitialized())
                        {
                            ItemContainer ic = ips[i];
                            Type icType = ic.getItemType();
                            if(!SDKTypeUtils.isRestrictedType(icType))
                                selTypes.add(getNonNewItems(ips[i]));
                            
                        }
                }
            }
        }

        if (selTypes.size() > 0)
        {
            // One IViewMembers per entry, in the order added, with the selected container's items
            // first.
            IViewMembers[] itemsByType = new IViewMembers[selTypes.size()];
            selTypes.toArray(itemsByType);

            View curView = desktop.getActiveView();
            VCMOptions options = new VCMOptions(
                                        curView.getServer(),
                                        itemsByType,
                                        (selTypes.size() > 0),
                                        isActivePIType);
            // A VCM View is created only when the wizard returns true.
            if (m_context.showVCMWizard(desktop, curView, options))
                DialogUtils.createVCMView(options, desktop, handler);
        }
    }
}
