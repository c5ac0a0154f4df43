/*
 * Static helpers that recognise change requests, tasks and requirements and apply a project's
 * process settings to them. Change requests and tasks are recognised by type name, and
 * requirements by the type's component GUID. Integer properties on the project decide whether a
 * process item is required, which kinds can be selected and which statuses are accepted. The class
 * also stores and reads the active process item through CylaVanClientOptions, resets items to an
 * initial state, and formats descriptions and short synopses for display.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.ChangeRequest;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.Link;
import com.caltalix.cylavan.ProcessItem;
import com.caltalix.cylavan.ProcessItemUsage;
import com.caltalix.cylavan.Project;
import com.caltalix.cylavan.CylaVanClientOptions;
import com.caltalix.cylavan.Task;
import com.caltalix.cylavan.Type;
import com.caltalix.cylavan.View;
import com.caltalix.util.GUID;

import java.io.IOException;

class ProcessItemUtil
{
    private static final String EMPTY_STRING = "";

    public static final String STATUS_PROPERTY = "Status";  //NON-NLS
    public static final String PRIORITY_PROPERTY = "Priority";  //NON-NLS
    public static final String REQUIREMENT_NUMBER_PROPERTY = "RequirementNumber"; //NON-NLS
    public static final String NAME_PROPERTY = "Name";  //NON-NLS
    public static final String PARENT_REQUIREMENT_ID_PROPERTY = "ParentRequirementID";  //NON-NLS

    public static final int INDEX_0 = 0;
    public static final int INDEX_1 = 1;
    public static final int INDEX_2 = 2;
    public static final int INDEX_3 = 3;
    public static final int INDEX_4 = 4;
    public static final int INDEX_5 = 5;
    public static final int INDEX_6 = 6;
    public static final int INDEX_7 = 7;
    public static final int INDEX_8 = 8;
    public static final int INDEX_9 = 9;
    
    public static final int OPTION_0 = 0;
    public static final int OPTION_1 = 1;
    public static final int OPTION_2 = 2;
    public static final int OPTION_3 = 3;
    
    public static final String SELECT_REQUIREMENT_OPTION = "ProcessSelectRequirement"; //NON-NLS
    public static final String SHOW_REQ_APPROVED_OPTION = "ProcessShowReqApproved"; //NON-NLS
    
    /**
     * Requirement types are recognised by comparing against this component GUID rather than by
     * type name.
     */
    private static final GUID COMPONENT_GUID = new GUID("3f650429-d29a-4c7e-b086-4a60d853678d"); //NON-NLS
    
    public static boolean isRequirementType(Type type)
    {
        return COMPONENT_GUID.equals(type.getComponentGUID());
    }
    
    public static String getRequirementDisplayName()
    {
        return Messages.getMessage("PROCESS_ITEM_REQUIREMENT_DISPLAY");
    }
    
    /**
     * Change requests and requirements get localized display text; every other type uses the
     * display name the type itself supplies.
     */
    public static String getDisplayNameForType(Type type)
    {
        String typeName = type.getName();
        if (typeName.equals("ChangeRequest")) //NON-NLS
            return Messages.getMessage("PROCESS_ITEM_CHANGE_REQUEST_DISPLAY");
        if (isRequirementType(type))
            return getRequirementDisplayName();
        return type.getDisplayName();
    }
    
    /**
     * Copies at most maxLength characters, turning tab, CR and LF into spaces, and appends "..."
     * only when text was cut. For example, "a\tbcdef" with maxLength 4 gives "a bc...", while a
     * string exactly maxLength long is returned without the ellipsis.
     */
    public static String truncateForDisplay(String s, int maxLength)
    {
        int srcLen = s.length();
        int len = maxLength > srcLen ? srcLen : maxLength;
        StringBuffer buf = new StringBuffer(maxLength > srcLen ? srcLen : maxLength+3);
        for (int i=0; i < len; i++)
        {
            char c = s.charAt(i);
            if (c == '\t' || c == '\r' || c == '\n')
            {
                buf.append(" ");
            }
            else
            {
                buf.append(c);
            }
        }
        if (len < srcLen)
        {
            buf.append("...");
        }
        return buf.toString();
    }
    
    public static boolean isProcessRequired(Project project)
    {
        String propName = "ProcessRequired"; //NON-NLS
        // The hasPropertyForName guard means a project whose type lacks the property never
        // requires a process item.
        return project.getType().hasPropertyForName(propName) && 
            project.getInt(propName) != 0;
    }
    
    /**
     * Does nothing for null. Each recognised kind gets its fixed initial status value, and a
     * change request is also reassigned to the user in its EnteredBy field. update is called only
     * when one of the branches changed the item, so items of other types are left untouched.
     */
    public static void setProcessInitialState(Item item)
    {
        if (item == null) return;
        
        boolean updated = false;
        
        if (isChangeRequest(item))
        {
            //set the initial status
            item.put("Status", new Integer(5)); //NON-NLS
            //assign to it's originator
            item.put("Responsibility", new Integer(item.getInt("EnteredBy"))); //NON-NLS
            item.put("AddressedIn", new Integer(-2)); //NON-NLS
            updated = true;
        }
        else if (isTask(item))
        {
            //set the initial state
            item.put("StTaskStatus", new Integer(3)); //NON-NLS
            updated = true;
        }
        else if (isRequirement(item))
        {
            item.put(STATUS_PROPERTY, new Integer(6));
            updated = true;
        }
        if (updated)
        {
            item.update();
        }
    }
    
    /**
     * Acts only when the wrapped item is enhanced and in an active state. Each in-progress task
     * for check-in usage is then reset through setProcessInitialState; a null task list means
     * there is nothing to reset.
     */
    public static void resetInProgressProcessTasks(Item item, View viewRef)
    {
        ProcessItem pi = new ProcessItem(item, viewRef);
        if (pi.isEnhanced() && pi.isActiveState())
        {
            Item tasks[] = pi.getAllProcessTasksInProgress(ProcessItemUsage.CHECKIN);
            if (tasks != null)
            {
                for(int i=0; i < tasks.length; i++)
                {
                    setProcessInitialState(tasks[i]);
                }
            }
        }
    }
    
    /**
     * Returns an empty string for null and throws RuntimeException for any item that is not one of
     * the three process kinds.
     */
    public static String describeProcessItem(Item item)
    {
        if (item == null)
            return EMPTY_STRING;
        String result = null;
        if (isChangeRequest(item))
        {
            ChangeRequest request = (ChangeRequest)item;
            result = Messages.getMessage("PROCESS_ITEM_CHANGE_REQUEST_ITEM_DISPLAY", new Object[]{new Integer(request.getNumber())});
        }
        else if (isTask(item))
        {
            Task task = (Task)item;
            result = Messages.getMessage("PROCESS_ITEM_TASK_ITEM_DISPLAY", new Object[]{new Integer(task.getNumber())});
        }
        else if (isRequirement(item))
        {
            result = Messages.getMessage("PROCESS_ITEM_REQUIREMENT_ITEM_DISPLAY", 
                new Object[]{new Integer(item.getInt(REQUIREMENT_NUMBER_PROPERTY))});
        }
        else 
        {
            throw new RuntimeException(Messages.getMessage("PROCESS_ITEM_INVALID_PROCESS_ITEM_ERROR_MSG", 
                new Object[]{getDisplayNameForType(item.getType())}));
        }
        return result;
    }
    
    /**
     * Picks the synopsis, task name or requirement Name depending on the kind and truncates it to
     * 70 characters. Unknown kinds throw IllegalArgumentException.
     */
    public static String getProcessItemSynopsis(Item item)
    {
        if (item == null)
            return EMPTY_STRING;
        String result = EMPTY_STRING;
        if (isChangeRequest(item))
        {
            ChangeRequest request = (ChangeRequest)item;
            result = request.getSynopsis();
        }
        else if (isTask(item))
        {
            Task task = (Task)item;
            result = task.getName();
        }
        else if (isRequirement(item))
        {
            result = item.getString(NAME_PROPERTY);
        }
        else 
        {
            throw new IllegalArgumentException(Messages.getMessage("PROCESS_ITEM_INVALID_PROCESS_ITEM_ERROR_MSG", 
                new Object[]{getDisplayNameForType(item.getType())}));
        }
        return truncateForDisplay(result, 70);
    }
    
    /**
     * When the project requires process items, each kind is selectable only if its matching
     * project flag is non-zero. Otherwise any change request, task or requirement is selectable.
     */
    public static boolean isSelectableProcessItem(Item item)
    {
        if (item == null)
                return false;
        
        Project project = item.getView().getProject();
        
        if (ProcessItemUtil.isProcessRequired(project))
        {
            if (isChangeRequest(item))
                return project.getInt("ProcessSelectCR") != 0; //NON-NLS
            if (isTask(item))
                return project.getInt("ProcessSelectTask") != 0; //NON-NLS
            if (isRequirement(item))
                return project.getInt(SELECT_REQUIREMENT_OPTION) != 0;
            else
                return false;
        }
        else
        {
            return isChangeRequest(item) || isTask(item) || isRequirement(item);
        }
    }
    
    public static boolean isProcessType(Type type)
    {
        if (type == null) return false;
        
        if (type.getName().equals("ChangeRequest")) //NON-NLS
        {
            return true;
        }
        else if (type.getName().equals("Task")) //NON-NLS
        {
            return true;
        }
        else if (isRequirementType(type))
        {
            return true;
        }
        return false;
    }
    
    /**
     * First throws for an unselectable type or for a lock held by someone else. It returns true
     * when the project does not require process items. Otherwise the result follows the per-kind
     * status filters below, and an unexpected status throws.
     */
    public static boolean isProcessItemAvailable(Item item) throws IOException
    {
        if (item == null)
            return false;
        
        Project project = item.getView().getProject();
        
        if (!isSelectableProcessItem(item))
        {
            throw new IOException(Messages.getMessage("PROCESS_ITEM_INVALID_PROCESS_ITEM_TYPE_ERROR_MSG", 
                new Object[]{item.getType().getDisplayName()}));
        }
        
        item.discard();
          
        //refuse items locked by another user
        int userID = item.getServer().getMyUserAccount().getID();
        // A negative locker value passes this check; only a lock held by a different user ID is
        // refused.
        if (item.getLocker() >= 0 && item.getLocker() != userID)
        {
            throw new IOException(Messages.getMessage("PROCESS_ITEM_LOCKED_BY_USER_ERROR_MSG"));
        }
        
        if (!isProcessRequired(project))
        {
            return true;
        }
        
        if (ProcessItemUtil.isChangeRequest(item))
        {
            if (project.getInt("ProcessSelectCR") != 0) //NON-NLS
            {
                // When both show flags are zero, any status is accepted. Otherwise status 1 needs
                // ProcessShowCROpen and status 2 needs ProcessShowCRInProgress. For example, with
                // only Open enabled, an item in status 2 returns false, and status 3 throws.
                if (project.getInt("ProcessShowCROpen") == 0 && //NON-NLS
                    project.getInt("ProcessShowCRInProgress") == 0) //NON-NLS
                {
                    return true;
                }
                else
                {
                    int status = item.getInt("Status"); //NON-NLS
                    if (status == 1)
                    {
                        return project.getInt("ProcessShowCROpen") != 0; //NON-NLS
                    }
                    else 
                    if (status == 2)
                    {
                        return project.getInt("ProcessShowCRInProgress") != 0; //NON-NLS
                    }
                    else
                    {
                        throw new IOException(Messages.getMessage("PROCESS_ITEM_BAD_CR_STATE_ERROR_MSG"));
                    }
                }
            }
        }
        else if (isTask(item))
        {
            if (project.getInt("ProcessSelectTask") != 0) //NON-NLS
            {
                if (project.getInt("ProcessShowTaskReady") == 0 && //NON-NLS
                    project.getInt("ProcessShowTaskInProgress") == 0) //NON-NLS
                {
                    return true;
                }
                else
                {
                    int status = item.getInt("StTaskStatus"); //NON-NLS
                    if (status == 1)
                    {
                        return project.getInt("ProcessShowTaskReady") != 0; //NON-NLS
                    }
                    else 
                    if (status == 2)
                    {
                        return project.getInt("ProcessShowTaskInProgress") != 0; //NON-NLS
                    }
                    else
                    {
                        throw new IOException(Messages.getMessage("PROCESS_ITEM_BAD_TASK_STATE_ERROR_MSG"));
                    }
                }
            }
        }
        else if (isRequirement(item))
        {
            if (project.getInt(ProcessItemUtil.SELECT_REQUIREMENT_OPTION) != 0)
            {
                // With the approved filter off, any requirement is accepted. With it on, only
                // status 9 passes and every other status throws.
                if (project.getInt(ProcessItemUtil.SHOW_REQ_APPROVED_OPTION) == 0)
                {
                    return true;
                }
                else
                {
                    int status = item.getInt(STATUS_PROPERTY);
                    if (status == 9)
                    {
                        return project.getInt(ProcessItemUtil.SHOW_REQ_APPROVED_OPTION) != 0;
                    }
                    else
                    {
                        throw new IOException(Messages.getMessage("PROCESS_ITEM_BAD_REQUIREMENT_STATE_ERROR_MSG"));
                    }
                }
            }
        }
            
        // Reached when the kind's select flag is zero or the item matches none of the three kinds.
        return false;
    }
    
    public static void saveProcessItemForItem(Item item) throws IOException
    {
        saveProcessItem(item, item.getView());
    }
    
    /**
     * Loads the default options into a fresh instance, records the item for the view and saves.
     * clearProcessItem reuses this path with a null item.
     */
    public static void saveProcessItem(Item item, View view) throws IOException
    {
        CylaVanClientOptions opt = new CylaVanClientOptions();
        opt.loadDefault();
        opt.setProcessItem(item, view);
        opt.save();
    }
    
    public static void clearProcessItem(View view) throws IOException
    {
        saveProcessItem(null, view);
    }
    
    public static int getActiveItemID(View view) throws IOException
    {
        // The key combines the lowercased repository ID, the view ID and "ItemID". reloadIfNeeded
        // runs before the read so that stored changes are seen. A missing or non-numeric value
        // yields -1.
        String sectionKey = "Project Component::ProcessActiveItem\\" //NON-NLS
                            + view.getServer().getRepositoryID().toString().toLowerCase() + "\\" + view.getID() + "\\ItemID"; //NON-NLS
        CylaVanClientOptions opt = CylaVanClientOptions.getDefault();
        opt.reloadIfNeeded();
        String valueStr = opt.getOption(sectionKey ,null);
        int value = -1;
        if (valueStr != null)
        {
            try
            {
                value = Integer.parseInt(valueStr);
            }
            catch(Exception e) {}
        }
        return value;
    }
    
    public static int getActiveClassID(View view) throws IOException
    {
        // Same key layout as getActiveItemID but ending in "ClassID"; it also falls back to -1.
        String sectionKey = "Project Component::ProcessActiveItem\\" //NON-NLS
                            + view.getServer().getRepositoryID().toString().toLowerCase() + "\\" + view.getID() + "\\ClassID"; //NON-NLS
        CylaVanClientOptions opt = CylaVanClientOptions.getDefault();
        opt.reloadIfNeeded();
        String valueStr = opt.getOption(sectionKey, null);
        int value = -1;
        if (valueStr != null)
        {
            try
            {
                value = Integer.parseInt(valueStr);
            }
            catch(Exception e) {}
        }
        return value;
    }
    
    public static Item getActiveProcessItem(View view) throws IOException
    {
        // Reads through a freshly loaded options instance rather than the shared default used by
        // the ID getters above.
        CylaVanClientOptions opt = new CylaVanClientOptions();
        opt.loadDefault();
        return opt.getProcessItem(view);
    }
    public static void linkAndPinItems(Item item1, Item item2)
    {
        Link.linkAndPin(item1, item2, "", true); //NON-NLS
    }
    
    private static boolean isTask(Item item)
    {
        return item.getType().getName().equals("Task"); //NON-NLS
    }
    
    private static boolean isChangeRequest(Item item)
    {
        return item.getType().getName().equals("ChangeRequest"); //NON-NLS
    }
    
    /**
     * Requirements have no fixed type name, so the check goes through the component GUID.
     */
    private static boolean isRequirement(Item item)
    {
        return isRequirementType(item.getType());
    }
}
