/*
 * Base class for file commands that can tie their work to a process item (a change request,
 * requirement or task) chosen through command-line options. checkItemRequired rejects a run when
 * the project demands a process item and no option names one. resolveProcessItem looks up the
 * named item, validates it with ProcessItemUtil and stores it in processItem. getProcessItem and
 * markProcessItem read that stored item later, so resolveProcessItem has to run first.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.Project;
import com.caltalix.cylavan.View;

import java.io.IOException;
import java.util.StringTokenizer;

public abstract class ProcessItemFileCommand extends Command2
{
    /**
     * Defaults to true. A subclass can clear it through setMarkItemEnabled, and markProcessItem
     * then does nothing even when ProcessMarkItem is set.
     */
    private boolean markItemEnabled = true;
    /**
     * Stays null until resolveProcessItem finds a valid item; it also stays null when no process
     * option is given.
     */
    private Item processItem = null;
    
    protected void checkItemRequired() throws IOException
    {
        // The check applies only when the project type defines ProcessRequired and its value is
        // non-zero; otherwise a missing item is allowed.
        if (ProcessItemUtil.isProcessRequired(getView().getProject()))
        {
            if (!isProcessItemRequested())
            {
                throw new IOException(Messages.getMessage("FILE_COMMAND_PROCESS_ITEM_NOT_SPECIFIED_ERROR_MSG"));
            }
        }
    }
    
    protected Item getProcessItem()
    {
        return processItem;
    }
    
    protected void resolveProcessItem() throws IOException
    {
        if (isProcessItemRequested())
        {
            // A lookup that finds nothing gives the not-found error. isProcessItemAvailable can
            // throw on its own for an unselectable type, a lock held by another user or an
            // unexpected status. It returns false when the project's status filters exclude the
            // item, which leads to the bad-state error.
            processItem = lookupProcessItem();
            if (processItem == null)
            {
                throw new IOException(Messages.getMessage("FILE_COMMAND_PROCESS_ITEM_NOT_FOUND_ERROR_MSG"));
            }
            if (!ProcessItemUtil.isProcessItemAvailable(processItem))
            {
                throw new IOException(Messages.getMessage("FILE_COMMAND_BAD_PROCESS_ITEM_STATE"));
            }
        }
    }
    
    protected boolean isProcessItemRequested()
    {
        return isOptionSet("ProcessChangeRequest") || 
            isOptionSet("ProcessRequirement") || 
            isOptionSet("ProcessTask") || 
            isOptionSet("ProcessActiveItem"); 
    }
    
    private Item lookupProcessItem() throws IOException
    {
        Item item = null;
        String itemPath = null;
        String numberPropName = null;
        String typeName = null;
                   
        // Only one option is honoured. ProcessActiveItem wins over the rest, followed by
        // ChangeRequest, Requirement and Task in that order. Each path option sets the type name
        // and the property that holds the item number.
        if (isOptionSet("ProcessActiveItem"))
        {
            item = ProcessItemUtil.getActiveProcessItem(getView());
            if (item == null)
            {
                throw new IOException(Messages.getMessage("FILE_COMMAND_ACTIVE_PROCESS_NOT_SET"));
            }
        }
        
        else          
            
        if (isOptionSet("ProcessChangeRequest"))
        {
            itemPath = getOptionValue("ProcessChangeRequest");
            typeName = "ChangeRequest"; //NON-NLS
            numberPropName = "ChangeNumber"; //NON-NLS
        }
        else
        if (isOptionSet("ProcessRequirement"))
        {
            itemPath = getOptionValue("ProcessRequirement");
            typeName = "Requirement"; //NON-NLS
            numberPropName = ProcessItemUtil.REQUIREMENT_NUMBER_PROPERTY;
        }
        else
        if (isOptionSet("ProcessTask"))
        {
            itemPath = getOptionValue("ProcessTask");
            typeName = "Task"; //NON-NLS
            numberPropName = "StTaskNumber"; //NON-NLS
        }
        
        // itemPath is still null when the active item was used, so the parsing and folder search
        // below are skipped.
        if (itemPath != null)
        {
            String itemNumber = null;
            int idx = -1;
            
            // The text after the last slash is the item number. For example, "Proj/View/Docs/42"
            // yields number "42" and folder path "Proj/View/Docs". With no slash, itemNumber stays
            // null, parseInt throws, and the bad-item error is reported.
            int lastSlash = itemPath.lastIndexOf("/");
            if (lastSlash >= 0)
            {
                itemNumber = itemPath.substring(lastSlash + 1);
                itemPath = itemPath.substring(0, lastSlash);
            }
            
            // The folder is resolved before the number is parsed, so a bad folder path is reported
            // ahead of a bad number.
            Folder folder = findFolder(itemPath);
            
            int number = -1;
            try
            {
                number = Integer.parseInt(itemNumber);
            }
            catch(Exception e)
            {
                throw new IOException(Messages.getMessage("FILE_COMMAND_BAD_PROCESS_ITEM_ERROR_MSG"));
            }
            
            item = findItem(folder, typeName, numberPropName, number);
        }
        
        return item;
    }
    
    /**
     * First treats the path as relative to the current view's root folder, skipping a leading
     * token that matches the root's name; an empty path returns that root. If that resolves to
     * null, the path is read again as project, then view, then folders inside that view. A path
     * with a project but no view token is an error.
     */
    private Folder findFolder(String pathSpec) throws IOException
    {
        Folder folder = null;
        
        /*
         * We specified the process item as an absolute path in the current view
         */
        StringTokenizer tok = new StringTokenizer(pathSpec, "/"); //NON-NLS
        
        if (!tok.hasMoreTokens())
        {
            return getView().getRootFolder();
        }
        else
        {
            View currentView = getView();
            String firstPart = normalizeName(tok.nextToken());
            Folder viewRoot = currentView.getRootFolder();
            if (matchesFolderName(viewRoot, firstPart))
            {
                folder = resolveSubfolder(viewRoot, tok, true, false);
            }
            else
            {
                folder = resolveSubfolder(viewRoot, new StringTokenizer(pathSpec, "/"), true, false); //NON-NLS
            }
        }
        if (folder != null)
        {
            return folder;
        }
        
        /*
         * Assume we specified the process item as a path that includes 
         * the project/view prefix and find it 
         */
        tok = new StringTokenizer(pathSpec, "/");
        folder = null;
        
        // Safe without a hasMoreTokens check: an empty pathSpec already returned the root above,
        // so at least one token exists.
        String projName = normalizeName(tok.nextToken());
        Project curProject = findProject(projName);
        if (curProject == null)
        {
            //there is no project to bind to
            throw new IOException(Messages.getMessage("FILE_COMMAND_PROCESS_ITEM_VIEW_NOT_FOUND", new Object[]{pathSpec}));
        }
        
        if (tok.hasMoreTokens())
        {
            View curView = findView(curProject, normalizeName(tok.nextToken()));
            if (curView == null)
            {
                //there is no view to bind to
                throw new IOException(Messages.getMessage("FILE_COMMAND_PROCESS_ITEM_VIEW_NOT_FOUND", new Object[]{pathSpec}));
            }
            else
            {
                //build the remaining path spec
                String remainPath = "";
                // Each remaining token is joined with a leading slash, for example "/Docs/Specs".
                // StringTokenizer drops empty tokens, so the leading slash does no harm when the
                // string is tokenized again.
                while(tok.hasMoreTokens())
                {
                    remainPath = remainPath + "/" + tok.nextToken(); //NON-NLS
                }
                tok = new StringTokenizer(remainPath, "/"); //NON-NLS
                Folder root = curView.getRootFolder();
                if (tok.hasMoreTokens())
                {
                    String firstPath = normalizeName(tok.nextToken());
                    if (matchesFolderName(root, firstPath))
                    {
                        folder = resolveSubfolder(root, tok, true, false);
                    }
                    else
                    {
                        folder = resolveSubfolder(root, new StringTokenizer(remainPath, "/"), true, false); //NON-NLS
                    }
                }
                else
                {
                    folder = root;
                }
            }
        }
        else
        {            
            throw new IOException(Messages.getMessage("FILE_COMMAND_PROCESS_ITEM_VIEW_NOT_FOUND", new Object[]{pathSpec}));
        }        
        return folder;
    }
    
    private Item findItem(Folder folder, String typeName, String numberPropName, int itemNumber)
    {
        if (folder == null)
        {
            return null;
        }
        
        // Loads items of the requested type together with their number property before getItems
        // reads them.
        folder.populateNow(typeName, new String[]{numberPropName}, 0);
        Item[] items = folder.getItems(typeName);
        
        if (items != null)
        {
            for(int i=0; i < items.length; i++)
            {
                // The cast assumes the number property holds an Integer. On duplicate numbers the
                // first match in the returned array wins.
                if (itemNumber == ((Integer) items[i].get(numberPropName)).intValue())
                {
                    return items[i];
                }
            }
        }
        return null;
    }
    
    protected void markProcessItem()
    {
        //when marking is requested, reset the process item and its in-progress tasks
        if (isOptionSet("ProcessMarkItem") && markItemEnabled) //NON-NLS
        {
            ProcessItemUtil.setProcessInitialState(processItem);
            ProcessItemUtil.resetInProgressProcessTasks(processItem, getView());
            processItem.discard();
            printMessage(Messages.getMessage("FILE_COMMAND_PROCESS_ITEM_UPDATED", 
                new Object[]{ProcessItemUtil.describeProcessItem(processItem)}));
        }
    }

    protected boolean isMarkItemEnabled()
    {
        return markItemEnabled;
    }

    protected void setMarkItemEnabled(boolean markItemEnabled)
    {
        this.markItemEnabled = markItemEnabled;
    }
}
