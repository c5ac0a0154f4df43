package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.NestedException;
import com.cylavan.ChangeRequest;
import com.cylavan.EnumeratedProperty;
import com.cylavan.EnumeratedValue;
import com.cylavan.Item;
import com.cylavan.Project;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Requirement;
import com.cylavan.Server;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.SupportedFeatures;
import com.cylavan.Task;
import com.cylavan.Trace;
import com.cylavan.Type;
import com.cylavan.User;
import com.cylavan.View;
import com.cylavan.exceptions.TypeNotFoundException;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public class ProcessItem
{
	public static final String PROJECT_PROCESS_SELECT_REQ = "ProcessSelectRequirement";
	public static final String PROJECT_PROCESS_SHOW_REQ_APPROVED = "ProcessShowReqApproved";
	public static final String REQ_STATUS = "Status";
	public static final String REQ_NUMBER = "RequirementNumber";
	public static final String REQ_NAME = "Name";
	public static final int REQ_STATUS_COMPLETE = 6;
	public static final int REQ_STATUS_APPROVED = 9;

	private static final String EMPTY_STRING = "";

	private static final String LF		= "\n";
	private static final String SPACE	= " ";

	private static final String HTML_HTML = "<html>";
	private static final String HTML_BODY = "<body>";
	private static final String HTML_BR = "<BR>";

	private static final String HTML_HTML_CLOSE = "</html>";
	private static final String HTML_BODY_CLOSE = "</body>";

	private static final String LBRACKET="[";
	private static final String RBRACKET="]";
	private static final String COLON=":";
	private static final String SLASH="/";

	/**
	 * Holds the message from the most recent failed check and is shared by every caller. Checks
	 * set it before the test that may fail, so getProcessItemErrorMsg returns the reason for the
	 * latest false result.
	 */
	static private String m_processItemErrorMessage = EMPTY_STRING;

/**
 * This method determines if the supplied project
 * uses process item rules for required state
 */
	public static boolean requiresProcessRules(Project project)
	{
		return project.isProcessItemRequired();
	}

/**
 * This method gets the message to display to the user
 * when prompting to use the process item of the project.
 * @return a String containing the message to display.
 */
	public static String getProcessItemUseMsg(Item item)
	{
		return Res.formatKey(Res.PROCESS_ITEM_USE_MSG, new Object[] { getProcessItemName(item) });
	}


/**
 * This method sets the status of the item to a non-closed
 * state for Process Item use. Change Requests are also made
 * the responsibility of the logged in user.
 */
	public static boolean markProcessItemOpen(Item item)
	{
		if (item == null)
			return false;

		Project project = item.getView().getProject();

		// The lock check comes first, so an item locked by someone else is left unchanged.
		if (isLockedByAnotherUser(item))
		{
      m_processItemErrorMessage = Res.getString(Res.PROCESS_ITEM_LOCKED_BY_USER_ERROR_MSG);
      return false;
    }
    
		// If the project doesn't require process rules, then just
		// set the status to the normal open state
		Item.Type type = item.getType();

		boolean isValidPIType = project.isProcessItemTypeEnabled(type);
		// The type must be enabled only when the project enforces process rules; otherwise any
		// handled type can be opened.
		if ( requiresProcessRules(project) && !isValidPIType)
		{
			m_processItemErrorMessage = Res.formatKey(Res.PROCESS_ITEM_BAD_TYPE_ERROR_MSG, new Object[] {type.getDisplayName()});
			return false;
		}

		if (SDKTypeUtils.isChangeRequest(type))
		{
			ChangeRequest cr = (ChangeRequest)item;

			if (!requiresProcessRules(project))
			{
				cr.setStatus(ChangeRequest.Status.IN_PROGRESS);
				cr.setResponsibility(item.getServer().getLoggedInUser());
			}
			else
			{
				// Under process rules IN_PROGRESS is preferred. OPEN is used only when IN_PROGRESS
				// is disabled and OPEN is enabled, so IN_PROGRESS is still set when both are
				// disabled.
				if (!project.isActiveProcessItemStateEnabled(ChangeRequest.Status.IN_PROGRESS) && project.isActiveProcessItemStateEnabled(ChangeRequest.Status.OPEN))
				{
					cr.setStatus(ChangeRequest.Status.OPEN);
				}
				else
				{
					cr.setStatus(ChangeRequest.Status.IN_PROGRESS);
				}

				cr.setResponsibility(item.getServer().getLoggedInUser());
			}
		}
		else if (SDKTypeUtils.isTask(type))
		{
			Task task = (Task)item;

			if (!requiresProcessRules(project))
			{
				task.setStatus(Task.Status.IN_PROGRESS);
			}
			else
			{
				// Same preference as for change requests: READY_TO_START only when IN_PROGRESS is
				// disabled and READY_TO_START is enabled.
				if (!project.isActiveProcessItemStateEnabled(Task.Status.IN_PROGRESS) && project.isActiveProcessItemStateEnabled(Task.Status.READY_TO_START))
				{
					task.setStatus(Task.Status.READY_TO_START);
				}
				else
				{
					task.setStatus(Task.Status.IN_PROGRESS);
				}
			}
		}
		else if (SDKTypeUtils.isRequirement(type))
		{
			Requirement req = (Requirement)item;

			if (!requiresProcessRules(project))
			{
				req.setStatus(Requirement.Status.APPROVED);
			}
			else
			{
				req.setStatus(Requirement.Status.APPROVED);
			}
		}
		else if (SDKTypeUtils.isCustomComponent(type) || SDKTypeUtils.isRestrictedType(type))
		{
      // Custom and restricted types take the first non-disabled active state, in the order the
      // project returns them.
      Property p = ProcessItem.getStatusProperty(type);
      EnumeratedValue[] openStates = ProcessItem.getOpenStates(type,project);
      if (openStates.length == 0)
      {
        m_processItemErrorMessage = Res.formatKey(Res.PROCESS_ITEM_BAD_TYPE_ERROR_MSG, new Object[] {type.getDisplayName()});
        return false;
      }
      item.setValue(p,openStates[0]);
    }
		else
			m_processItemErrorMessage = Res.formatKey(Res.PROCESS_ITEM_BAD_TYPE_ERROR_MSG, new Object[] {type.getDisplayName()});

		// All status and responsibility changes from the branches above are saved in this single
		// update.
		item.update();

		return true;
	}

/**
 * This method obtains the available open states for
 * an item type that is valid for use as a Process Item
 */
  public static EnumeratedValue[] getOpenStates(Item.Type type, Project project)
  {
    // Order is kept and disabled states are dropped, so the result may be an empty array.
    EnumeratedValue[] possibleStates = project.getActiveProcessItemStates(type);
    Vector v = new Vector();

    for (int i = 0; i < possibleStates.length; ++i)
    {
      EnumeratedValue ev = possibleStates[i];
      if (!ev.isDisabled())
        v.add(ev);
    }

    return (EnumeratedValue[]) v.toArray(new EnumeratedValue[v.size()]);
  }

/**
 * This method returns the display name of the supplied Item
 * that is used to represent that Item as a Process Item
 */
	public static String getProcessItemName(Item item)
	{
		if (item == null)
			return EMPTY_STRING;

		Item.Type type = item.getType();

		// The type display name, a space, then the value of the primary descriptor.
		return type.getDisplayName() + SPACE + item.getDisplayValue(type.getPrimaryDescriptor());
	}

/**
 * Limits the length of the ToolTip
 */
	public static String getProcessToolTip(Item item)
	{
		// The tooltip is cut to 70 characters; getFullProcessToolTip gives the wrapped full text.
		return SDKDisplayNames.shorten(getProcessItemValue(item), 70);
	}

/**
 * This method returns the full Process Item value, wrapped
 * into lines of about 72 characters (plain text or HTML)
 * when it is longer than that.
 */
	public static String getFullProcessToolTip(Item item, boolean asHTML)
	{
		String value = getProcessItemValue(item);
		// Values of 72 characters or fewer are returned as-is, without HTML wrapping even when
		// asHTML is true.
		if (value.length() > 72)
		{
			int i;
			StringBuffer sub = new StringBuffer(value.length());
			if (asHTML) sub.append(HTML_HTML).append(HTML_BODY);

			if (value.indexOf(LF) >= 0)
			{
				// Text that already has line breaks is returned unchanged in plain mode; only HTML
				// output needs them converted.
				if (!asHTML)
					return value;

				// Each line becomes a segment separated by <BR>. StringTokenizer skips empty
				// tokens, so blank lines disappear rather than producing consecutive breaks.
				StringTokenizer token = new StringTokenizer(value, LF);
				boolean first = true;

				while (token.hasMoreTokens())
				{
					String word = token.nextToken();

					if (!first)
						sub.append(HTML_BR);
					else
						first = false;

					sub.append(word);
				}
			}
			else
			{
				// The default tokenizer splits on any whitespace, so runs of spaces or tabs
				// collapse to a single space in the wrapped result.
				StringTokenizer token = new StringTokenizer(value);
				i = 0;
				boolean first = true;
				while (token.hasMoreTokens())
				{
					String word = token.nextToken();
					if (first)
					{
						sub.append(word);
						i += word.length();
						first = false;
					}
					else
					{
						// A word moves to a new line when the current line length plus the word
						// reaches 72; the joining space is not counted. With i at 65, a 7-letter
						// word gives 72 and wraps, while a 6-letter word is appended with a space
						// and i becomes 72.
						if ((i+word.length()) >= 72)
						{
							sub.append(asHTML ? HTML_BR : LF);
							sub.append(word);
							i = word.length();
						}
						else
						{
							sub.append(SPACE);
							sub.append(word);
							i += word.length()+1;
						}
					}
				}
			}
			if (asHTML) sub.append(HTML_BODY_CLOSE).append(HTML_HTML_CLOSE);
			return sub.toString();
		}
		return value;
	}

/**
 * This method determines the value of the supplied Item
 * that is used to represent that Item as a Process Item
 */
	public static String getProcessItemValue(Item item)
	{
		if (item == null)
			return EMPTY_STRING;

		Item.Type type = item.getType();
		// Types without a secondary descriptor produce an empty value, so tooltips and displays
		// show nothing after the name.
		Property p = type.getSecondaryDescriptor();
		if (p == null) 
			return EMPTY_STRING;
		return item.getDisplayValue(p);
	}

/**
 * This method gets the display name of the supplied Item
 * used to represent that Item as a Process Item. The
 * path to the Item is also included if the Item does not
 * reside in the supplied active View.
 * @param view the current active View
 */
	public static String getProcessItemDisplay(Item item, View view)
	{
		if (item == null)
			return EMPTY_STRING;

		String prefix = EMPTY_STRING;

		// Determine the Process Item's parent
		if (view != null && !view.isEqualTo(item.getView()))
		{
			// The path prefix is added only when an active view is given and it differs from the
			// item's own view.
			View itemView = item.getView();
			String fullName = itemView.getName();
			View parent = itemView.getParentView();
			// Parent names are prepended, so a view Child under Root yields "Root:Child" and the
			// prefix reads "[Project/Root:Child]: ".
			while (parent != null)
			{
				fullName = parent.getName() + COLON + fullName;
				parent = parent.getParentView();
			}
			prefix = prefix + LBRACKET + item.getView().getProject().getName() + SLASH + fullName + RBRACKET + COLON+SPACE;
		}

		String name = getProcessItemName(item);
		String primary = getProcessItemValue(item);

		return prefix + name+" - "+SDKDisplayNames.shorten(primary,60);
	}

/**
 * This method is a helper which returns true if the Type
 * is an Item Type that can be used as a Process Item
 */
	public static boolean isProcessItemType(Project project, Type type)
	{
		if (!(type instanceof Item.Type)) return false;

		Item.Type itemType = (Item.Type)type;

		if (!isPotentialProcessItemType(type))
		{
			return false;
		}

		if (project != null && project.isProcessItemRequired())
		{
			m_processItemErrorMessage = Res.formatKey(Res.PROCESS_ITEM_BAD_TYPE_ERROR_MSG, new Object[] {SDKDisplayNames.getTypeDisplayName(type)});
			return project.isProcessItemTypeEnabled(itemType);
		}

		return true;
	}

/**
 * This method return the correct status property for both 
 * classic and 12.0 based Types
 */
	public static EnumeratedProperty getStatusProperty(Type type)
	{
		final Server server = type.getServer();
		final SupportedFeatures sf = server.getSupportedFeatures();
		final boolean is120 = sf.supportsReleaseTwelveZeroFeatures();

		// On 12.0 servers the type supplies its own status property, and non-item types yield
		// null. On classic servers the property name depends on the type; tasks use
		// "StTaskStatus".
		if (is120)
		{
			if (!(type instanceof Item.Type))
				return null;
			Item.Type t = (Item.Type) type;
			return t.getStatusProperty();
		}
		else
		{
			final PropertyCollection pc = type.getProperties();

			if (SDKTypeUtils.isChangeRequest(type))
			{
				return (EnumeratedProperty) pc.find("Status");
			}
			else if (SDKTypeUtils.isTask(type))
			{
				return (EnumeratedProperty) pc.find("StTaskStatus");
			}
			else if (SDKTypeUtils.isRequirement(type))
			{
				return (EnumeratedProperty) pc.find("Status");
			}
		}
		return null;
	}

/**
 * This method obtains the Closed State for the supplied Item Type.
 * For 12.0 types this is the first closed state of the status property,
 * otherwise for Classic types this is simply the Closed state that we require
 * (the value of which can vary between types).
 */
	public static EnumeratedValue getCloseState(Item.Type type)
	{
		final Server server = type.getServer();
		final SupportedFeatures sf = server.getSupportedFeatures();
		final boolean is120 = sf.supportsReleaseTwelveZeroFeatures();

		// Returns the first value flagged as closed in getAllValues order, or null when there is
		// none, which then rules the type out as a process item.
		if (is120)
		{
			final EnumeratedProperty ep = type.getStatusProperty();
			final EnumeratedValue[] evs = ep.getAllValues();	// Get all values

			for (int i=0; i<evs.length; i++)	// For all enum values find a closed state
			{
				if (evs[i].isClosedState())
				{
					return evs[i];
				}
			}

		}
		else
		{
			// Classic types use a fixed closing code per type: FIXED, FINISHED or COMPLETE.
			final EnumeratedProperty ep = getStatusProperty(type);
			if (SDKTypeUtils.isChangeRequest(type))
			{
				return ep.findValue(ChangeRequest.Status.FIXED.getCode());
			}
			else if (SDKTypeUtils.isTask(type))
			{	
				return ep.findValue(Task.Status.FINISHED.getCode());
			}
			else if (SDKTypeUtils.isRequirement(type))
			{	
				return ep.findValue(Requirement.Status.COMPLETE.getCode());
			}

		}
		return null;

	}

	/**
	 * Determines if an Item can be used as the active Process Item
	 * @param project the Project containing the Item
	 * @param item the ProcessItem to validate
	 * @return true if the active State exists and it not disabled
	 */
	public static boolean isPotentialProcessItem(Project project, Item item)
	{
		// An item that has never been saved can never be a process item.
		if (item.isNew()) return false;

		final Item.Type type = item.getType();

		boolean ret = false;

		// Determine if the Item is a kind that is supported by this helper
		if ( !isPotentialProcessItemType(type))
			return false;	// we're done since only certain types support Process Items

		// Obtain the status Property depending on the Server version
		EnumeratedProperty ep = getStatusProperty(type);

		// Are we enforcing state rules to begin with?
		if (project != null && project.isProcessItemRequired())
		{
			// Determine if the ItemType is enabled
			m_processItemErrorMessage = Res.formatKey(Res.PROCESS_ITEM_BAD_TYPE_ERROR_MSG, new Object[] {SDKDisplayNames.getTypeDisplayName(type)});

			if (!project.isProcessItemTypeEnabled(type))
				return false;

			// Determine the status (active state) of the Item and test it against the known set of valid active states.
			EnumeratedValue[] vals = item.getEnumeratedValues(ep);
			// Only the first value of the status property is compared against the enabled active
			// states. An item with no status value is rejected.
			if (vals.length == 0) return false;
			EnumeratedValue val = vals[0];

			m_processItemErrorMessage = Res.formatKey(Res.PROCESS_ITEM_BAD_STATUS_ERROR_MSG, new Object[] { type.getDisplayName(), val.getDisplayName() });

			if (!project.isActiveProcessItemStateEnabled(vals[0]))
				return false;

			ret = true;
		}
		else
		{
			// Without enforced rules, any supported type qualifies whatever its current state.
			ret = true;		// No rules to enforce
		}

		return ret;
	}

/**
 * This method checks to see first if the supplied type
 * is one that is capable of being a Process Item, then
 * also determines further if it has a usable closed state.
 */
	public static boolean isPotentialProcessItemType(Type typeInfo)
	{
		if (typeInfo == null)
			return false;

		// The bad-type message is set up front so that each false return below leaves a matching
		// reason.
		m_processItemErrorMessage = Res.formatKey(Res.PROCESS_ITEM_BAD_TYPE_ERROR_MSG, new Object[] {SDKDisplayNames.getTypeDisplayName(typeInfo)});

		// Restricted types are not handled
		if (SDKTypeUtils.isRestrictedType(typeInfo))
		{
			return false;
		}

		EnumeratedProperty ep = getStatusProperty(typeInfo);

		if (ep == null)				// No status property, so it can't be a Process Item
		{
			return false;
		}

		// The cast holds because a non-null status property under 12.0 comes only from an
		// Item.Type.
		EnumeratedValue closeState = getCloseState((Item.Type) typeInfo);
		if (closeState == null)
		{
			return false;
		}
		if (closeState.isDisabled())
		{
			return false;
		}

		return true;
	}


/**
 * This method obtains information about the Process Item
 * that is to be the active Process Item within the
 * supplied Project.  If there is a valid and useable
 * Process Item State available it is returned true.
 *
 * @param item the Item to check for its state
 * @param project the Project that might be tracking Item states
 * @return true if the supplied Item is in a useable state for the supplied project
 */
	public static boolean getValidProcessItemStateNoDiscard(Item item, Project project)
	{
		return getProcessItemState(item, project, false, false);
	}


/**
 * This method obtains information about the Process Item
 * that is to be the active Process Item within the
 * supplied Project.  If there is a valid and useable
 * Process Item State available it is returned true.
 *
 * @param item the Item to check for its state
 * @param project the Project that might be tracking Item states
 */
	public static boolean getValidProcessItemState(Item item, Project project)
	{
		return getValidProcessItemState(item, project, false);
	}


/**
 * This method obtains information about the Process Item
 * that is to be the active Process Item.  If there is a
 * valid and useable state of the Process Item we return
 * true.
 *
 * @param checkLockState true to check the lock state of the Item against another user
 */
	public static boolean getValidProcessItemState(Item item, Project project, boolean checkLockState)
	{
		return getProcessItemState(item, project, checkLockState, true);
	}


/**
 * This method obtains information about the Process Item
 * that is to be the active Process Item. For certain types
 * of operations we do not want to discard changes that this
 * Item might possess.
 */
	public static boolean getProcessItemStateWithoutDiscarding(Item item, Project project, boolean checkLockState)
	{
		return getProcessItemState(item, project, checkLockState, false);
	}


/**
 * This method obtains information about the Process Item
 * that is to be the active Process Item.  If there is a
 * valid and useable state of the Process Item we return
 * true.
 *
 * @param checkLockState true to check the lock state of the Item against another user
 * @param discard whether to refresh the cache of the Item
 * @return true if there is a usable Process Item selected
 */
	public static boolean getProcessItemState(Item item, Project project, boolean checkLockState, boolean discard)
	{
		// Order matters here. Eligibility is judged before any refresh, and the lock test comes
		// after the refresh, so it reads the refreshed locker when discard is true.
		if (item == null)
		{
			m_processItemErrorMessage = Res.getString(Res.NO_PROCESS_ITEM_SELECTED_ERROR_MSG);
			return false;
		}

		// Primary state check for a Process Item and if it can be used as such
		if (!isPotentialProcessItem(project, item))
			return false;

		// Refresh the Item's cache when discarding
		if (discard)
			item.getCache().refresh();

		// If we also want to check the lock state of the Item
		if (checkLockState && isLockedByAnotherUser(item))
		{
			m_processItemErrorMessage = Res.getString(Res.PROCESS_ITEM_LOCKED_BY_USER_ERROR_MSG);
			return false;
		}

		return true;
	}


/**
 * This helper is used to determine if the supplied Item
 * is currently locked by another user (someone besides
 * the currently logged in user)
 */
	public static boolean isLockedByAnotherUser(Item item)
	{
    // Servers below revision level 81 always report the item as not locked. A lock held by the
    // logged-in user does not count.
    if (item.getServer().getRevisionLevel() >= 81)
    {
			User locker = item.getLocker();
			if (locker != null && !locker.equals(item.getServer().getLoggedInUser()))
				return true;
		}
		return false;
	}


/**
 * This method gets the error message specifying the reason
 * for being unable to Use this Item as Changed.
 * @return String containing the error message
 */
	public static String getProcessItemErrorMsg()
	{
		return m_processItemErrorMessage;
	}

/**
 * This method sets the active Process Item Item.
 * @param item the Item to set as active
 * @param view the View to set it for
 */
	public static void setProcessItem(Item item, View view)
	{
		Project project = view.getProject();
		if (!getValidProcessItemState(item, project))
		{
			// Validation refreshes the item's cache but does not check locks. The exception
			// carries the reason left by the failing check.
			throw new BasicClientException(getProcessItemErrorMsg());
		}

		try
		{
			CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
			opts.setProcessItem(item, view);
			opts.save();
		}
		catch (IOException ioe)
		{
			throw new NestedException("Unable to setProcessItem", ioe);
		}
	}

	/**
	 * Used by client code to determine if an Item given is the same as the item known to be the current
	 * Process Item.
	 *
	 * @param item to use as the comparison
	 * @return true if the given item is the current Process Item
	 */
	public static boolean isCurrentProcessItem(Item item, View view)
	{
		try
		{
			CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
			// Reloading picks up process item changes saved elsewhere before the stored item is
			// read.
			opts.reloadIfNeeded();

			Item pi = opts.getProcessItem(view);
			if (pi == null) {
				return false;
			}
			// Only item IDs are compared, and the stored item is not revalidated here. A stored
			// item whose type can no longer be found counts as not current.
			return (pi.getItemID() == item.getItemID());
		}
		catch (IOException ioe)
		{
			throw new NestedException("Unable to call isCurrentProcessItem", ioe);
		}
		catch (TypeNotFoundException ex)
		{
			return false;
		}
	}

/**
 * This method clears the active Process Item.
 */
	public static void clearProcessItem(View view)
	{
		try
		{
			CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
			opts.setProcessItem(null, view);
			opts.save();
		}
		catch (IOException ioe)
		{
			throw new NestedException("Unable to clearProcessItem", ioe);
		}
	}

	/**
	 * This method clears the active Process ONLY if it does not fit our RULES for process Items.
	 */
	public static void clearProcessItemIfNotValid(View view)
	{
		try
		{
			final Project project = view.getProject();
			// getProcessItem already clears a stored item that fails full validation; what remains
			// is rechecked against the eligibility rules alone.
			final Item item = ProcessItem.getProcessItem(view);		// does some cleansing.
			if (item == null)	return;	// nothing to clean up.

			if (!isPotentialProcessItem(project, item))
			{
				CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
				opts.setProcessItem(null, view);
				opts.save();
			}
		}
		catch (IOException ioe)
		{
			throw new NestedException("Unable to clearProcessItem", ioe);
		}
	}

/**
 * This method is used to obtain an ID for the
 * active Process Item that is suitable for use
 * in many SDK calls to act on that Process Item.
 * If no Process Item is set or if it is no longer
 * a valid process item we merely return -1.
 */
	public static int getProcessItemID(View view)
	{
		try
		{
			CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
			opts.reloadIfNeeded();

	  	Item pi = opts.getProcessItem(view);
	  	// A stored item that no longer passes validation is cleared from the saved options as a
	  	// side effect, and -1 is returned.
	  	if (pi != null)		// Can't use if not valid, clear processItem
			{
	  		if (!getValidProcessItemState(pi, view.getProject()))
	  		{
	  			clearProcessItem(view);
	  			pi = null;
	  		}
	  	}

	  	// If there is no Process Item we indicate by returning -1.

	  	int ID = -1;
	  	if (pi != null)
	  			ID = pi.getItemID();

	  	return ID;
		}
		catch (IOException ioe)
		{
			throw new NestedException("Unable to getProcessItemID", ioe);
		}
		catch (TypeNotFoundException ex)
		{
			return -1;
		}
	}


/**
 * This method is used to obtain an ID for the
 * active Process Item's class that is suitable for
 * use in many SDK calls to act on that Process Item.
 * If no Process Item is set or if it is no longer
 * a valid process item we merely return -1.
 */
	public static int getProcessClassID(View view)
	{
		try
		{
			CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
			opts.reloadIfNeeded();

	  	Item pi = opts.getProcessItem(view);
	  	if (pi != null)		// Can't use if not valid, clear processItem
			{
	  		if (!getValidProcessItemState(pi, view.getProject()))
	  		{
	  			clearProcessItem(view);
	  			pi = null;
	  		}
	  	}

	  	// If there is no Process Item we indicate by returning -1.

	  	int cID = -1;
	  	if (pi != null)
	  			cID = pi.getType().getClassID();

	  	return cID;
		}
		catch (IOException ioe)
		{
			throw new NestedException("Unable to getProcessClassID", ioe);
		}
		catch (TypeNotFoundException ex)
		{
			return -1;
		}
	}


/**
 * This method gets the current process item for the supplied
 * View, as designated by the user. If that Item is no longer
 * a valid Process Item it is cleared. It will return null if
 * no valid Process Item is set.
 */
	public static Item getProcessItem(View view)
	{
		try
		{
			CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
			opts.reloadIfNeeded();

			// First, see if the User has indicated a Process Item within this View.
			Item pi = opts.getProcessItem(view);

			if (pi != null)
			{
				// An invalid stored item is removed from the saved options, so later calls see no
				// process item for this view.
				if (!getValidProcessItemState(pi, view.getProject()))
				{
					clearProcessItem(view);
					pi = null;
				}
			}
			return pi;
		}
		catch (IOException ioe)
		{
			throw new NestedException("Unable to get active process item", ioe);
		}
		catch (TypeNotFoundException ex)
		{
			return null;
		}
	}


	public static void linkProcessItem(Item source, Item processItem)
	{
		// The trace runs from source to processItem, so the order of the arguments matters.
		LinkSupport.getDefaultLinkSupport().createTrace(Trace.TraceType.PROCESS_ITEM, source, processItem);
	}
}
