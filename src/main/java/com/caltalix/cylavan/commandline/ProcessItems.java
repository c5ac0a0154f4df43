package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.ChangeRequest;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.Link;
import com.caltalix.cylavan.ProcessItem;
import com.caltalix.cylavan.ProcessItemUsage;
import com.caltalix.cylavan.Project;
import com.caltalix.cylavan.PropertyEnums;
import com.caltalix.cylavan.PropertyNames;
import com.caltalix.cylavan.CylaVanClientOptions;
import com.caltalix.cylavan.Task;
import com.caltalix.cylavan.Type;
import com.caltalix.cylavan.View;
import com.caltalix.util.GUID;

import java.io.IOException;

/**
 * Static helpers for change requests, tasks and requirements: type tests, display strings, status
 * resets, selection rules and the user's stored active item.
 */
class ProcessItems
{
	//========================================================================= 
	private static final String EMPTY = ""; //$NON-NLS-1$ 

	// CylaVan property names on process items (CR, Requirement and Task)
	public static final String STATUS = "Status"; //$NON-NLS-1$ 
	public static final String PRIORITY = "Priority"; //$NON-NLS-1$ 
	public static final String REQUIREMENT_NUMBER = "RequirementNumber"; //$NON-NLS-1$ 
	public static final String NAME = "Name"; //$NON-NLS-1$ 
	public static final String PARENT_REQUIREMENT_ID = "ParentRequirementID"; //$NON-NLS-1$ 
	// Status values
	public static final int STATUS_0 = 0;
	public static final int STATUS_1 = 1;
	public static final int STATUS_2 = 2;
	public static final int STATUS_3 = 3;
	public static final int STATUS_4 = 4;
	public static final int STATUS_5 = 5;
	public static final int STATUS_6 = 6;
	public static final int STATUS_7 = 7;
	public static final int STATUS_8 = 8;
	public static final int STATUS_9 = 9;
	public static final int TASK_STATUS_0 = 0;
	public static final int TASK_STATUS_1 = 1;
	public static final int TASK_STATUS_2 = 2;
	public static final int TASK_STATUS_3 = 3;
	// project properties
	public static final String PROCESS_SELECT_REQUIREMENT = "ProcessSelectRequirement"; //$NON-NLS-1$ 
	public static final String PROCESS_SHOW_REQ_APPROVED = "ProcessShowReqApproved"; //$NON-NLS-1$ 

	//========================================================================= 
	private static final GUID REQUIREMENT_TYPE_GUID = new GUID("3f650429-d29a-4c7e-b086-4a60d853678d"); //$NON-NLS-1$ 
	/**
	 * Returns true if the type represents a Requirement type.
	 */
	public static boolean isRequirementType(Type type)
	{
		// Requirements are recognised by component GUID; change requests and tasks are matched by
		// exact, case-sensitive type name.
		return REQUIREMENT_TYPE_GUID.equals((type.getComponentGUID()));
	}

	//========================================================================= 
	/**
	 * Return RequirementDisplayName.
	 */
	public static String getRequirementDisplayName()
	{
		return Messages.getMessage(Messages.PROCESS_ITEM_REQUIREMENT_DISPLAY);
	}

	//========================================================================= 
	public static String getTypeDisplayName(Type type)
	{
		if (type.getName().equals("ChangeRequest"))
			return Messages.getMessage(Messages.PROCESS_ITEM_CHANGE_REQUEST_DISPLAY);
		if (isRequirementType(type))
			return getRequirementDisplayName();
		return type.getDisplayName();
	}

	//========================================================================= 
	public static String truncateSynopsis(String synopsis, int maxLen)
	{
		// Tabs, CR and LF each become one space so the result stays on one line. A longer text
		// keeps maxLen chars plus "...", e.g. "ab\tcdef" with maxLen 4 gives "ab c...". A null
		// synopsis throws, and maxLen is expected to be 0 or more.
		int len = synopsis.length();
		int max = maxLen > len ? len : maxLen;
		// Three extra chars are reserved only when the "..." suffix will be added.
		StringBuffer out = new StringBuffer(maxLen > len ? len : maxLen + 3);
		for (int i = 0; i < max; ++i)
		{
			char ch = synopsis.charAt(i);
			if (ch == '\t' || ch == '\r' || ch == '\n')
				out.append(" "); //$NON-NLS-1$ 
			else
				out.append(ch);
		}
		if (max < len)
			out.append("..."); //$NON-NLS-1$ 
		return out.toString();
	}

	//========================================================================= 
	/**
	 * TRUE if process is required.
	 */
	public static boolean isProcessRequired(Project project)
	{
		String propName = "ProcessRequired";
		// A project whose type lacks the property counts as not requiring a process, and any
		// nonzero value means it is required.
		return (project.getType().hasPropertyForName(propName) && project.getInt(propName) != 0);
	}

	//========================================================================= 
	/**
	 * Resets the status of a change request, task or requirement and saves the item.
	 *
	 *@param item    the item to update
	 */
	public static void applyProcessStatus(Item item)
	{
		// A null item is ignored.
		if (item == null)
			return;
		PropertyNames props = item.getPropertyNames();
		PropertyEnums enums = item.getServer().getPropertyEnums();
		boolean doUpdate = false;
		if (isChangeRequest(item))
		{
			// For a change request: status STATUS_5, responsibility back to the user who entered
			// it, and AddressedIn set to -2.
			item.put(STATUS, new Integer(STATUS_5));
			item.put("Responsibility", new Integer(item.getInt("EnteredBy")));
			item.put("AddressedIn", new Integer(-2));
			doUpdate = true;
		}
		else if (isTask(item))
		{
			item.put("StTaskStatus", new Integer(TASK_STATUS_3));
			doUpdate = true;
		}
		else if (isRequirement(item))
		{
			item.put(STATUS, new Integer(STATUS_6));
			doUpdate = true;
		}
		// Only change requests, tasks and requirements are saved; other types are left untouched.
		if (doUpdate)
			item.update();
	}

	//========================================================================= 
	/**
	 * Applies the process status to every process task in progress for the
	 * checked-in item.
	 *
	 * @param itemCheckedIn     the item just checked-in
	 *
	 * @param containingView    the view containing the item just checked-in
	 */
	public static void checkinProcessTasks(Item itemCheckedIn, View containingView)
	{
		ProcessItem processItem = new ProcessItem(itemCheckedIn, containingView);
		// Tasks are only updated for an enhanced item in an active state, and a null array means
		// there are none.
		if (processItem.isEnhanced() && processItem.isActiveState())
		{
			Item tasksCheckedOut[] = processItem.getAllProcessTasksInProgress(ProcessItemUsage.CHECKIN);
			if (tasksCheckedOut != null)
			{
				for (int i = 0; i < tasksCheckedOut.length; i++)
					applyProcessStatus(tasksCheckedOut[i]);
			}
		}
	}

	//========================================================================= 
	/**
	 * Returns the display string of the item with its number.
	 */
	public static String getItemDisplayName(Item item)
	{
		// A null item gives an empty string, but an item that is not a process item throws instead
		// of falling back to a default.
		if (item == null)
			return EMPTY;
		if (isChangeRequest(item))
			return Messages.formatMessage(Messages.PROCESS_ITEM_CHANGE_REQUEST_ITEM_DISPLAY, new Object[]{ new Integer(((ChangeRequest) item).getNumber()) });
		if (isTask(item))
			return Messages.formatMessage(Messages.PROCESS_ITEM_TASK_ITEM_DISPLAY, new Object[]{ new Integer(((Task) item).getNumber()) });
		if (isRequirement(item))
			return Messages.formatMessage(Messages.PROCESS_ITEM_REQUIREMENT_ITEM_DISPLAY, new Object[]{ new Integer(item.getInt(REQUIREMENT_NUMBER)) });
		throw new RuntimeException(Messages.formatMessage(Messages.PROCESS_ITEM_INVALID_PROCESS_ITEM_ERROR_MSG, new Object[]{getTypeDisplayName(item.getType())}));
	}

	//========================================================================= 
	/**
	 * Returns the synopsis for this item, truncated to 70 characters.
	 */
	public static String getItemSynopsis(Item item)
	{
		// A null item gives an empty string, and a non-process item throws
		// IllegalArgumentException.
		if (item == null)
			return EMPTY;

		String synopsis = EMPTY;
		if (isChangeRequest(item))
			synopsis = ((ChangeRequest) item).getSynopsis();
		else if (isTask(item))
			synopsis = ((Task) item).getName();
		else if (isRequirement(item))
			synopsis = item.getString(NAME);
		else
			throw new IllegalArgumentException(Messages.formatMessage(Messages.PROCESS_ITEM_INVALID_PROCESS_ITEM_ERROR_MSG, new Object[]{getTypeDisplayName(item.getType())}));
		// The result is at most 73 chars: 70 plus "..." when the text is longer.
		return truncateSynopsis(synopsis, 70);
	}

	//========================================================================= 
	/**
	 * Answers true if the item is a process item that may be selected.
	 * If the project requires a process, the project's selection settings
	 * for the item's type decide.
	 *@param    item the item to check
	 *@returns true if the item is a selectable CR, task or requirement
	 */
	public static boolean isSelectable(Item item)
	{
		if (item == null)
			return false;
		Project project = item.getView().getProject();
		PropertyNames props = item.getPropertyNames();
		PropertyEnums enums = item.getServer().getPropertyEnums();

		// When a process is required, each type is gated by its own project select flag and other
		// types are refused. Otherwise any change request, task or requirement qualifies.
		if (isProcessRequired(project))
		{
			if (isChangeRequest(item))
				return project.getInt("ProcessSelectCR") != 0;
			if (isTask(item))
				return project.getInt("ProcessSelectTask") != 0;
			if (isRequirement(item))
				return project.getInt(PROCESS_SELECT_REQUIREMENT) != 0;
			return false;
		}
		return isChangeRequest(item) || isTask(item) || isRequirement(item);
	}

	//========================================================================= 
	//Answers true if the type is an enhanced process item type
	public static boolean isProcessType(Type type)
	{
		if (type == null)
			return false;
		if (type.getName().equals("ChangeRequest"))
			return true;
		if (type.getName().equals("Task"))
			return true;
		if (isRequirementType(type))
			return true;
		return false;
	}

	//========================================================================= 
	/**
	 * Answer true if an item from this view can be activated given the process related
	 * restrictions of the project.  Throws an exception with a suitable message for
	 * display to the user if the item is not selectable, is locked by another user or
	 * is in an unexpected state.
	 */
	public static boolean checkProcessItem(Item item)
		throws java.io.IOException
	{
		if (item == null)
			return false;

		Project project = item.getView().getProject();
		PropertyNames props = item.getPropertyNames();
		PropertyEnums enums = item.getServer().getPropertyEnums();
		if (!isSelectable(item))
			throw new IOException(Messages.formatMessage(Messages.PROCESS_ITEM_INVALID_PROCESS_ITEM_TYPE_ERROR_MSG, new Object[]{item.getType().getDisplayName()}));

		//Refresh the item, locker authorization performed below.
		item.discard();

		// A negative locker ID counts as unlocked; only a lock held by another user blocks.
		int userID = item.getServer().getMyUserAccount().getID();
		if (item.getLocker() >= 0 && item.getLocker() != userID)
			throw new IOException(Messages.getMessage(Messages.PROCESS_ITEM_LOCKED_BY_USER_ERROR_MSG));

		// Without a required process, passing the selectability and lock checks is enough.
		if (!isProcessRequired(project))
			return true;

		if (isChangeRequest(item))
		{
			if (project.getInt("ProcessSelectCR") != 0)
			{
				// If neither show flag is set, any status passes. Otherwise only STATUS_1 and
				// STATUS_2 return, each decided by its own flag, and any other status throws.
				if (project.getInt("ProcessShowCROpen") == 0 && project.getInt("ProcessShowCRInProgress") == 0)
					return true;
				int crStatus = item.getInt(STATUS);
				if (crStatus == STATUS_1)
					return project.getInt("ProcessShowCROpen") != 0;
				if (crStatus == STATUS_2)
					return project.getInt("ProcessShowCRInProgress") != 0;
				throw new IOException(Messages.getMessage(Messages.PROCESS_ITEM_BAD_CR_STATE_ERROR_MSG));
			}
		}
		else if (isTask(item))
		{
			if (project.getInt("ProcessSelectTask") != 0)
			{
				// Same rule as for change requests, using TASK_STATUS_1 and TASK_STATUS_2 and the
				// task show flags.
				if (project.getInt("ProcessShowTaskReady") == 0 && project.getInt("ProcessShowTaskInProgress") == 0)
					return true;
				int taskStatus = item.getInt("StTaskStatus");
				if (taskStatus == TASK_STATUS_1)
					return project.getInt("ProcessShowTaskReady") != 0;
				if (taskStatus == TASK_STATUS_2)
					return project.getInt("ProcessShowTaskInProgress") != 0;
				throw new IOException(Messages.getMessage(Messages.PROCESS_ITEM_BAD_TASK_STATE_ERROR_MSG));
			}
		}
		else if (isRequirement(item))
		{
			if (project.getInt(PROCESS_SELECT_REQUIREMENT) != 0)
			{
				// With the approved flag off, any status passes. With it on, only STATUS_9 is
				// accepted and every other status throws.
				if (project.getInt(PROCESS_SHOW_REQ_APPROVED) == 0)
					return true;
				int requirementStatus = item.getInt(STATUS);
				if (requirementStatus == STATUS_9)
					return project.getInt(PROCESS_SHOW_REQ_APPROVED) != 0;
				throw new IOException(Messages.getMessage(Messages.PROCESS_ITEM_BAD_REQUIREMENT_STATE_ERROR_MSG));
			}
		}

		return false;
	}

	//========================================================================= 
	/**
	 * Save the specified item as the user's active process item for the item's own view.
	 */
	public static void saveActiveItem(Item item)
		throws java.io.IOException
	{
		saveActiveItemTo(item, item.getView());
	}

	//========================================================================= 
	/**
	 * Save the specified item, or null to clear it, as the user's active process item
	 * for the given view.
	 */
	public static void saveActiveItemTo(Item item, View view)
		throws java.io.IOException
	{
		// A fresh instance is loaded from the defaults before the item is set, and the change is
		// kept only once save runs.
		CylaVanClientOptions options = new CylaVanClientOptions();
		options.loadDefault();
		options.setProcessItem(item, view);
		options.save();
	}

	//========================================================================= 
	/**
	 * Clears the user's active process item for the view.
	 */
	public static void clearActiveItem(View view)
		throws java.io.IOException
	{
		saveActiveItemTo(null, view);
	}

	//========================================================================= 
	/**
	 * Return the user's currently active process item ID or -1 if there is none or if the
	 * option is corrupted.
	 *
	 * @param    view  The view identifying which process is involved.
	 */
	public static int getActiveItemId(View view)
		throws java.io.IOException
	{
		// Key layout is "Project Component::ProcessActiveItem\<repository ID in lower case>\<view
		// ID>\ItemID", e.g. view 12 ends in "\12\ItemID". A missing or non-numeric value yields
		// -1, since parse errors are swallowed.
		String option = "Project Component::ProcessActiveItem\\" + view.getServer().getRepositoryID().toString().toLowerCase() + "\\" + view.getID() + "\\ItemID"; //$NON-NLS-1$ //$NON-NLS-2$ 
		CylaVanClientOptions options = CylaVanClientOptions.getDefault();
		// The shared default instance is refreshed before reading, unlike the fresh instances used
		// for saving and loading.
		options.reloadIfNeeded();
		String itemID = options.getOption(option, null);
		int ret = -1;
		if (itemID != null)
		{
			try
			{
				ret = Integer.parseInt(itemID);
			}
			catch (Exception e) {}
		}
		return ret;
	}

	//========================================================================= 
	/**
	 * Return the user's currently active process item class ID or -1 if there is none or if
	 * the option is corrupted.
	 *
	 * @param    view  The view identifying which process is involved.
	 */
	public static int getActiveClassId(View view)
		throws java.io.IOException
	{
		// Same key as getActiveItemId but ending in ClassID; a missing or non-numeric value yields
		// -1.
		String option = "Project Component::ProcessActiveItem\\" + view.getServer().getRepositoryID().toString().toLowerCase() + "\\" + view.getID() + "\\ClassID"; //$NON-NLS-1$ //$NON-NLS-2$ 
		CylaVanClientOptions options = CylaVanClientOptions.getDefault();
		options.reloadIfNeeded();

		String classID = options.getOption(option, null);

		int ret = -1;
		if (classID != null)
		{
			try
			{
				ret = Integer.parseInt(classID);
			}
			catch (Exception e) {}
		}
		return ret;
	}

	//========================================================================= 
	/**
	 * Loads the user's active process item for the view from the default options.
	 */
	public static Item loadActiveItem(View view)
		throws java.io.IOException
	{
		// Uses a fresh instance loaded from the defaults rather than the shared default.
		CylaVanClientOptions options = new CylaVanClientOptions();
		options.loadDefault();
		return options.getProcessItem(view);
	}

	//========================================================================= 
	/**
	 * Links baseItem to targetItem and pins the link.
	 */
	public static void linkAndPin(Item baseItem, Item targetItem)
	{
		// Passes an empty string for the third argument.
		Link.linkAndPin(baseItem, targetItem, EMPTY, true);
	}

	//========================================================================= 
	//Answers true if the item is a Task
	private static boolean isTask(Item item)
	{
		return item.getType().getName().equals("Task");
	}

	//========================================================================= 
	//Answers true if the item is a Change Request
	private static boolean isChangeRequest(Item item)
	{
		return item.getType().getName().equals("ChangeRequest");
	}

	//========================================================================= 
	//Answers true if the item is a Requirement
	private static boolean isRequirement(Item item)
	{
		return isRequirementType(item.getType());
	}
}
