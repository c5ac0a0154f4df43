/*
 * Runs file operations on an explicit list of view members outside any view component. Each public
 * helper builds the matching Operation and hands it to doOperation. doOperation wraps the list in
 * a stub ItemContainer that reports it as both the selection and all items, builds an error
 * handler from the parent, and runs the operation if it is enabled. Check-in gets a second chance:
 * if the operation as a whole is disabled, the items are checked one by one, and it still runs
 * when any item qualifies.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.File;
import com.cylavan.Type;
import com.cylavan.ViewMember;

import java.io.IOException;

public class FileActionUtils
{
    public static void checkinFiles(Object parentComponent, IViewMembers list)
    {
        doOperation(parentComponent, new FileCheckinOp(), list);
    }
    
    public static void checkinFiles(Object parentComponent, CheckinContext context, IViewMembers list)
    {
        doOperation(parentComponent, new FileCheckinOp(context), list);
    }
    
    public static void checkinFiles(Object parentComponent, CheckinContext context, ReasonContext reasonContext, IViewMembers list)
    {
        doOperation(parentComponent, new FileCheckinOp(context, reasonContext), list);
    }
    
    public static void checkoutFiles(Object parentComponent, IViewMembers list)
    {
        doOperation(parentComponent, new FileCheckoutOp(), list);
    }
    
    public static void checkoutFiles(Object parentComponent, CheckoutContext context, IViewMembers list)
    {
        doOperation(parentComponent, new FileCheckoutOp(context), list);
    }

    public static void addFiles(Object parentComponent, IViewMembers list)
    {
        doOperation(parentComponent, new FileAddOp(), list);
    }
    
    public static void addFiles(Object parentComponent, AddFileContext context, ReasonContext reasonContext, IViewMembers list)
    {
        doOperation(parentComponent, new FileAddOp(context, reasonContext), list);
    }

    public static void lockItems(Object parentComponent, IViewMembers list, boolean promptUser, int defaultLockType)
    {
        doOperation(parentComponent, new ItemLockOp(promptUser, defaultLockType), list);
    }
    
    public static boolean doCheckoutMerge(Object parentComponent, File file) throws IOException
    {
        // Builds a default checkout context from the project of the file's view and passes the
        // same file as both file arguments; the result is whatever MergeUtils returns.
        return MergeUtils.doCheckoutMerge(FileUtils.createDefaultCheckoutContext(file.getView().getProject()), file, file, DialogUtils.createErrorHandler(parentComponent), parentComponent);
    }

    public static void doOperation(Object parent, Operation op, final IViewMembers list)
    {
        ErrorHandler handler = DialogUtils.createErrorHandler(parent);
        
        // The stub ignores selection and refresh callbacks, so an operation that tries to update a
        // view through it changes nothing on screen.
        ItemContainer container = new ItemContainer()
        {
            public void selectAll(){}
            public IViewMembers getSelectedItems()
            {
                return list;
            }

            public IViewMembers getAllItems()
            {
                return list;
            }

            public void refreshProperties(IViewMembers items)
            {
            }

            public void itemsRemoved(IViewMembers items)
            {
            }

            public void itemsAdded(IViewMembers items)
            {
            }

            public void selectItems(IViewMembers items)
            {
            }

            public boolean isInitialized()
            {
                return true;
            }

            public void setSelectedItems(IViewMembers items)
            {
            }

            public boolean getAllowsMultiSelect()
            {
                return false;
            }

            public Type getItemType()
            {
                // Reads the type of the first element, so the list must be non-empty whenever an
                // operation asks for the item type.
                return list.getAt(0).getType();
            }
            
        };
        
        if(op.isEnabled(container, handler))
        {
            // Each run gets its own new DefaultOperationLoggingContext.
            op.performAction(container, handler, new DefaultOperationLoggingContext());
        }
        else if(op instanceof FileCheckinOp)
        {
            FileCheckinOp fco = (FileCheckinOp)op;
            
            boolean enabled = false;
            
            if(list != null)
            {
                int len = list.size();
                // Items in read-only views are skipped unless the check-in op allows them. For
                // example, with two items where the first is in a read-only view the op does not
                // allow, the first is passed over; if the second is new, it sets enabled and ends
                // the scan.
                boolean readOnlyOK = fco.isEnabledForROView();
                
                for(int i = 0; i < len; ++i)
                {
                    ViewMember item = list.getAt(i);
            
                    if(!readOnlyOK && fco.isViewRO(item.getView()))
                        continue;
            
                    if(item.isNew() || fco.isItemEnabled(item))
                    {
                        enabled = true;
                        break;
                    }
                }
            }
            
            // When no item qualifies, the call returns silently without any message.
            if(enabled)
            {
                fco.performAction(container, handler, new DefaultOperationLoggingContext());
            }
        }        
    }
    
    public static void diffFile(Object parentComponent, File file)
    {
        // Wraps the single file in a ViewMemberList so it follows the same doOperation path as the
        // list helpers.
        doOperation(parentComponent, new FileDiffOp(), new ViewMemberList(file));
    }
}
