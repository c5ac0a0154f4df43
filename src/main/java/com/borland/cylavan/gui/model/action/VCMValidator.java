package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.IViewMembers;
import com.cylavan.Share;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.MergeType;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to immediately check if operations are valid, given the current options.
 */
public class VCMValidator
{
    /**
     * Bit flags returned by getDefaultOptionSelection. SOURCE_AND_TARGET has both bits set, so it
     * equals 0x3.
     */
    public static final int SOURCE = 0x1;
    public static final int TARGET = 0x2;
    public static final int SOURCE_AND_TARGET = SOURCE | TARGET;
    private boolean currentTargetable;
    private boolean childTargetable;
    private boolean parentTargetable;
    private boolean hasChildren;
    private boolean hasParent;
    private boolean sourceAndTargetArePredefined;
    private VCMOptions options;
    private View view;

    /**
     * List of Views that are common to CPs in process-scope
     */
    private List cachedCommonViews = null;

    /**
     *
     * @param view the user selected View
     * @param options the VCM options for this View
     */
    public VCMValidator(View view, VCMOptions options, boolean sourceAndTargetArePredefined)
    {
        init(view, options, sourceAndTargetArePredefined);
    }

    /**
     *
     * @param view the user selected View
     * @param options the VCM options for this View
     */
    public void init(View view, VCMOptions options, boolean sourceAndTargetArePredefined)
    {
        this.view = view; //view currently shown...
        this.options = options; //simply the associated options
        this.sourceAndTargetArePredefined = sourceAndTargetArePredefined;

        // The current View can be a target only if it is writable and the options hold no change
        // package item type.
        currentTargetable = isWritable(view) && !options.hasChangePackageItemType(); //cannot be targets for VCM

        // hasChildren becomes true at the first accessible child. The loop stops at the first
        // accessible writable child, so childTargetable is never true unless hasChildren is.
        View children[] = view.getDerivedViews();
        for (int i = 0; i < children.length; i++)
        {
            View thisView = children[i];
            if (thisView.isAccessible())
            {
                hasChildren = true;
                if (isWritable(thisView))
                {
                    childTargetable = true;
                    break;
                }
            }
        }

        View parent = view.getParentView();
        // A parent that exists but is not accessible counts as no parent, so hasParent and
        // parentTargetable stay false.
        if (parent != null && parent.isAccessible())
        {
            this.hasParent = true;
            parentTargetable = isWritable(parent);
        }
    }

    /**
     * Leaves every flag false and view and options null. The validation methods dereference view
     * and options, so a subclass must set them first.
     */
    protected VCMValidator()
    {
    }

    /**
     * A View is writable if it is neither read-only nor a reference View.
     */
    protected boolean isWritable(View view)
    {
        return !view.isReadOnly() && !view.isReference();
    }

    /**
     * An operation is offered when the current View can take at least one role: target, source, or
     * both.
     */
    public boolean isValidForType(MergeType type)
    {
        return isTargetOptionValid(type) ||
                isSourceOptionValid(type) ||
                isSourceAndTargetOptionValid(type);
    }

    /**
     * @return true if the scope is not full and contains at least one process item type
     */
    protected boolean isProcessScoped()
    {
        // Both conditions are needed. A process item type in a full scope does not make the scope
        // process-scoped.
        boolean hasFolderOrProcessScope = !options.isFullScope();
        boolean hasProcessScope = false; //check for the presence of at least one ProcessItemType
        for (int i = 0; i < options.getTypeScope().length; i++)
        {
            if (options.getTypeScope()[i] instanceof VCMOptions.ProcessItemType)
            {
                hasProcessScope = true;
                break;
            }
        }
        return hasFolderOrProcessScope && hasProcessScope;
    }

    public boolean isTargetOptionValid(MergeType type)
    {
        // With predefined roles, only COMPARE stays valid, through isSourceAndTargetOptionValid,
        // which ignores this flag.
        if (sourceAndTargetArePredefined)
        {
            return false;
        }
        if (type == MergeType.PROMOTE)
        {
            if (!hasChildren)
            {
                return false; //the current View must have accessible children.
            }
            if (!hasNonReferenceChildren(view))
            {
                return false; //cannot promote to reference views.
            }
            // Under process scope, at least one child must be among the Views that share the
            // process items.
            if (isProcessScoped() && !childrenContainsShare(view))
            {
                return false; //children MUST contain the shares being iterated over for process-scope.
            }
        }
        else if (type == MergeType.REBASE)
        {
            if (!hasParent)
            {
                return false; //the visible View has no parent, rebase doesn't work.
            }
            if (view.isReference())
            {
                return false; //rebasing into reference Views is not allowed.
            }
            if (isProcessScoped() && !parentContainsShare(view))
            {
                return false; //accept the View if the common list contains the parent.
            }
        }
        else if (type == MergeType.COMPARE || type == MergeType.REPLICATE)
        {
            // COMPARE and REPLICATE skip the writability check below.
            return hasParent || hasChildren; //compare between this View and another REQUIRES some other View
        }
        // PROMOTE and REBASE reach here only after their checks pass. Any other type also needs
        // the current View to be writable.
        return currentTargetable; //must be writable by default means the user can write to it
    }

    public boolean isSourceAndTargetOptionValid(MergeType type)
    {
        return type == MergeType.COMPARE;
    }

    public boolean isTargetSelectionRequired(MergeType type)
    {
        return type == MergeType.REBASE || type == MergeType.REPLICATE;
    }

    public boolean isSourceSelectionRequired(MergeType type)
    {
        return type == MergeType.PROMOTE || type == MergeType.REPLICATE;
    }

    public boolean isSourceOptionValid(MergeType type)
    {
        if (sourceAndTargetArePredefined)
        {
            return false;
        }
        if (type == MergeType.PROMOTE)
        {
            if (view.isReference())
            {
                return false; //promotion from reference views is not allowed.
            }
            // With this View as the PROMOTE source, the parent is the target, so the parent must
            // be writable.
            return parentTargetable; //cannot promote to read-only parents
        }
        else if (type == MergeType.REBASE)
        {
            if (!hasNonReferenceChildren(view))
            {
                return false; //cannot rebase from views without any valid sources
            }
            // With this View as the REBASE source, a child is the target. childTargetable only
            // records that some accessible child is writable.
            return childTargetable; //cannot rebase from views not-writable...
        }
        else if (type == MergeType.COMPARE || type == MergeType.REPLICATE)
        {
            return hasParent || hasChildren; //compare between this view and another REQUIRES some other view
        }
        // Any other type is valid as a source when roles are not predefined.
        return true; //all options are set to be source eligible by default
    }

    /**
     * This method is a relatively heavy operation. It may iterate through all of the children of the
     * current View. Therefore, it should be called sparingly.
     *
     * @return SOURCE, TARGET or SOURCE | TARGET
     */
    public int getDefaultOptionSelection(MergeType type)
    {
        // Falls back to TARGET without checking that TARGET is valid.
        if (type.equals(MergeType.PROMOTE))
        {
            return isSourceOptionValid(type) ? SOURCE : TARGET;
        }
        else if (type.equals(MergeType.REBASE))
        {
            // With predefined roles, a rebase whose source is this View defaults to SOURCE.
            if(sourceAndTargetArePredefined && options.source != null && options.source.equals(view))
            {
                return SOURCE; //rebasing the source, so make the default SOURCE
            }
            return isTargetOptionValid(type) ? TARGET : SOURCE; //this is true if the only item being source is rebasable (writable)
        }
        else if (type.equals(MergeType.REPLICATE))
        {
            return SOURCE;
        }
        else if (type.equals(MergeType.COMPARE))
        {
            return SOURCE_AND_TARGET;
        }
        return SOURCE; //under encroaching scope, the user can choose the opposite... So this choice should
                       //not be detrimental.
    }

    private boolean hasNonReferenceChildren(View view)
    {
        View derivedViews[] = view.getDerivedViews();
        for (int i = 0; i < derivedViews.length; i++)
        {
            // Inaccessible children are ignored, the same way init ignores them.
            if (derivedViews[i].isAccessible() && !derivedViews[i].isReference())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Verifies that the chilren of the parameter view
     * contain Items that appear in process-scoped shares.
     * @param view The view to check the children of
     * @return true if the children contain shares
     */
    protected boolean childrenContainsShare(View view)
    {
        return findChildrenWithShare(view).size() > 0;
    }

    /**
     * Verifies that the parent of the parameter view is present in
     * the list of views that iterated shares are common to.
     * @param view The view to check the parent of
     * @return true if the parent is present in the common share list.
     */
    protected boolean parentContainsShare(View view)
    {
        List common = getCommonViews();
        View parent = view.getParentView();
        return common.contains(parent); //if the common Views contain the parent of this view, the user can rebase into this view.
    }

    /**
     * Adds every View in which the parameter item is shared to the list.
     */
    private void addViewsItemAppearsIn(List views, ViewMember item)
    {
        // Each share adds its View once, and the list keeps the order in which Views were first
        // seen.
        Share [] shares = item.getAllShares();
        for (int i = 0; i < shares.length; i++)
        {
            Share share = shares[i];
            View view = share.getView();
            if (!views.contains(view))
            {
                views.add(view); //avoid dupes
            }
        }
    }

    /**
     * Update the list of views common to CPs in process-scope.
     * @return the list of views that process items appear in.
     */
    private List getCommonViews()
    {
        // A new list is built on every call, so earlier results are never reused and each call
        // reflects the current typeScope.
        cachedCommonViews = new ArrayList(); //empty the list for "clear"
        for (int i = 0; i < options.typeScope.length; i++)
        {
            VCMOptions.ItemType type = options.typeScope[i];
            if (type instanceof VCMOptions.ProcessItemType)
            {
                IViewMembers items = ((VCMOptions.ProcessItemType) type).m_items;
                for (int j = 0; j < items.size(); j++)
                {
                    addViewsItemAppearsIn(cachedCommonViews, items.getAt(j));
                }
            }
        }
        return cachedCommonViews;
    }

    /**
     * Search through the child Views, returning those which contain PI from the CPs in process-scope.
     */
    private List findChildrenWithShare(View parent)
    {
        // Children keep derived-view order; only those found among the common Views are returned.
        List validViews = getCommonViews(); //list of views that common CPs appear in
        View children[] = parent.getDerivedViews();
        List validChildren = new ArrayList();
        for (int j = 0; j < children.length; j++)
        {
            View view = children[j];
            if (validViews.contains(view))
            {
                validChildren.add(view);
            }
        }
        return validChildren;
    }

    public boolean hasChildren()
    {
        return hasChildren;
    }

    public boolean isCurrentTargetable()
    {
        return currentTargetable;
    }

    public boolean isChildTargetable()
    {
        return childTargetable;
    }

    public boolean isParentTargetable()
    {
        return parentTargetable;
    }

    public boolean hasParent()
    {
        return hasParent;
    }
}
