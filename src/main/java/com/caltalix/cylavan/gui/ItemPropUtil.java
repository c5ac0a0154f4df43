/*
 * Static helpers behind item property screens. They resolve group names by ID with one refresh
 * retry, pick which properties take part in comparisons and sort them by display name, and build
 * localized relation labels for query parts. They also build pick lists from catalogs, build
 * labels and views, each with a leading "no value" entry whose ID is -1. Further helpers gate task
 * and requirement types on licenses, check the Windows native setup, canonicalize view paths and
 * recognize a specific server exception.
 */
package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.L10N;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypedResourceUtils;
import com.borland.cylavan.gui.model.StringView;
import com.caltalix.cylavan.gui.license.Licenses;
import com.cylavan.File;
import com.cylavan.Group;
import com.cylavan.Label;
import com.cylavan.Property;
import com.cylavan.QueryPart;
import com.cylavan.Requirement;
import com.cylavan.Server;
import com.cylavan.Task;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.WinProfile;
import com.borland.cylavan.impl.util.FileUtils;
import com.cylavan.util.NativeFileAccess;

import java.io.IOException;
import java.util.Vector;

public class ItemPropUtil
{
	private static final String UNKNOWN_PROP_TYPE = "Unexpected property type: {0}"; //$NON-NLS-1$
	/**
	 * Indexed by a nibble value from 0 to 15 to get its hex digit.
	 */
	private static final String HEX_VALUES = "0123456789ABCDEF"; //$NON-NLS-1$
	private static final String OPEN_BRACKET = "["; //$NON-NLS-1$
	private static final String CLOSE_BRACKET = "]"; //$NON-NLS-1$
	private static final String ONE_SPACE_STRING = " "; //$NON-NLS-1$
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$
	private static final String OS_WINDOWS = "windows";
	private static final String SYSTEM_PROP_OS_NAME = "os.name";
	private static final String CSTPROJECT_MANAGER_EXCEPTION = "CStProjectManagerException";
	private static final String STSDK_CAPI_ENCRYPT_CONTEXT = "StSDKCAPIEncryptContext_02"; //$NON-NLS-1$
	private static final String STWIN_PROFILE = "StWinProfile"; //$NON-NLS-1$
	private static final String STSDK_NATIVE_FILE_ACCES_01 = "StSDKNativeFileAccess_02"; //$NON-NLS-1$
	private static final String STSDK_OS_ENVIRONMENT = "StSDKOSEnvironment_01"; //$NON-NLS-1$
	private static final String ENV_CYLAVAN_APP = "CylaVanApp"; //$NON-NLS-1$

	
	/**
	 * Any Throwable from getDisplayValue yields an empty string instead of propagating.
	 */
	private static String getObjectDisplay(Object val, Property prop)
	{
		String result = null;
		try
		{
			result = prop.getDisplayValue(val);
		}
		catch (Throwable t)
		{
			result = EMPTY_STRING;
		}
		return result;
	}
	
	/**
	 * Masking gives 0 to 255, so the output is always two characters. For example, byte -1 becomes
	 * 255, giving high 15 and low 15, which appends "FF"; byte 10 appends "0A".
	 */
	private static void appendHex(byte val, StringBuffer buff)
	{
		int xx = ((int)val) & 0xFF;
		int high = xx / 16;
		int low = xx & 0x0F;
		
		buff.append(HEX_VALUES.charAt(high));
		buff.append(HEX_VALUES.charAt(low));
	}
	
    public static String getGroupName(Server server, int id)
    {
    	// -1 means no group and gives an empty name without any server call.
    	if(id == -1)
    		return EMPTY_STRING;
    	Group result = null;
    	Group[] groups = server.getGroups();
    	for(int i=0;i<groups.length;i++)
    	{
    		if(groups[i].getID() == id)
    		{
    			result = groups[i];
    			break;
    		}
    	}
    	// A miss triggers one refreshGroups and a second search. An ID still missing after that
    	// returns a formatted message containing the ID rather than throwing.
    	if(result == null)
    	{
    		server.refreshGroups();
    		groups = server.getGroups();
    		for(int i=0;i<groups.length;i++)
        	{
        		if(groups[i].getID() == id)
        		{
        			result = groups[i];
        			break;
        		}
        	}
    	}
    	if(result == null)
    		return Res.formatKey(Res.ITEM_PROP_BAD_GROUPID, new Object[] {new Integer(id)});
    	return result.getName();
    }
	
    private static boolean isCompareProperty(Property prop)
    {
		// Every user-modifiable property is compared. Among the rest, only Comment on any type,
		// MD5 on file types and WorkRecCount on task types are included.
		if(prop.isUserModifiable())
			return true;
		Type type = prop.getType();
		if(prop.getName().equals("Comment"))
			return true;
		if(type instanceof File.Type)
		{
			if(prop.getName().equals("MD5"))
				return true;
		}
		else if(type instanceof Task.Type)
		{
			if(prop.getName().equals("WorkRecCount"))
				return true;
		}
		return false;
    }
    
	public static Property[] getCompareProperties(Type type)
	{
		Vector v = new Vector();
		Property[] all = (Property[])type.getProperties().toArray(new Property[0]);
		for(int i=0;i<all.length;i++)
		{
			if(isCompareProperty(all[i]))
				v.addElement(all[i]);
		}
		Property[] result = new Property[v.size()];
		v.copyInto(result);
		// Filtering keeps the type's property order; the sort then orders the result by localized
		// display name.
		L10N.sort(result, new StringView()
		{
			public String getText(Object o)
			{
				return ((Property)o).getDisplayName();
			}
		});
		return result;
	}

	public static boolean hasProperty(Type type, String name)
	{
		// A property exists when find returns non-null.
		return type.getProperties().find(name) != null;
	}
	
	public static String verifyOSSetup()
	{
		// null means either that os.name is unavailable or that the checks passed. Only on Windows
		// are native file access and the server list path tried, and any Throwable from them
		// returns its localized message.
		String osname = System.getProperty(SYSTEM_PROP_OS_NAME);
		if (osname == null)
			return null;

		osname = osname.toLowerCase();
		if (osname.indexOf(OS_WINDOWS) != -1)
		{
			try
			{
				// see if native file access can be loaded
				new NativeFileAccess();

				// see if we can read the server list file
				WinProfile.getServerListPath();
			}
			catch (Throwable th)
			{
				return th.getLocalizedMessage();
			}
		}

		// everything seemed ok
		return null;
	}
	

	public static String getViewCanonicalPath(View view)
	{
		String path = view.getPath();
		// A null path is returned as null. On IOException the unresolved path is returned
		// unchanged.
		if (path != null)
		{
			try
			{
				// The path is first resolved with the server's client path delimiter and then made
				// canonical.
				String delim = view.getServer().getClientContext().getFilePathDelimiter();
				path = new java.io.File(FileUtils.fullyResolvedPath(path, delim)).getCanonicalPath();
			}
			catch (IOException e)
			{
			}
		}
		return path;
	}
	
    private static QueryOp queryOp(Property prop, int code, boolean ignoreFlag)
    {
        return new QueryOp(getQueryPartRelationName(prop, code, ignoreFlag), code, ignoreFlag);
    }

    private static QueryOp queryOp(Property prop, int code)
    {
        // The label is always built with ignore false, and the QueryOp gets no ignore flag.
        return new QueryOp(getQueryPartRelationName(prop, code, false), code);
    }
    
    private static String getQueryPartRelationName(Property prop, int relation, boolean ignore)
    {
	    // The label depends on both relation and property class. Date and date-time properties get
	    // separate wording, NOT_EQUAL groups date with date-time and text with object, and the
	    // day/week relations ignore the property. The string relations choose case wording from
	    // ignore.
	    if (relation == QueryPart.Relation.LESS_THAN.getID())
	    	if(prop instanceof com.cylavan.DateProperty)
	    		return Res.getString(Res.ITEM_PROP_BEFORE_DATE);
	    	else if(prop instanceof com.cylavan.DateTimeProperty)
	    		return Res.getString(Res.ITEM_PROP_BEFORE);
	    	else
	    		return Res.getString(Res.ITEM_PROP_LESS_THAN);
	    else if (relation == QueryPart.Relation.LESS_THAN_OR_EQUAL_TO.getID())
	    	if(prop instanceof com.cylavan.DateProperty)
	    		return Res.getString(Res.ITEM_PROP_ON_OR_BEFORE_DATE);
	    	else if(prop instanceof com.cylavan.DateTimeProperty)
	    		return Res.getString(Res.ITEM_PROP_ON_OR_BEFORE);
	    	else
	    		return Res.getString(Res.ITEM_PROP_SAME_OR_LESS);
	    else if (relation == QueryPart.Relation.EQUAL_TO.getID())
	    	if(prop instanceof com.cylavan.DateProperty)
	    		return Res.getString(Res.ITEM_PROP_ON_DATE);
	    	else if(prop instanceof com.cylavan.DateTimeProperty)
	    		return Res.getString(Res.ITEM_PROP_ON);
	    	else
		    	return Res.getString(Res.ITEM_PROP_EQUALS);
	    else if (relation == QueryPart.Relation.GREATER_THAN_OR_EQUAL_TO.getID())
	    	if (prop instanceof com.cylavan.DateProperty)
	    		return Res.getString(Res.ITEM_PROP_ON_OR_AFTER_DATE);
	    	else if(prop instanceof com.cylavan.DateTimeProperty)
	    		return Res.getString(Res.ITEM_PROP_ON_OR_AFTER);
	    	else
	    		return Res.getString(Res.ITEM_PROP_SAME_OR_GREATER);
	    else if (relation == QueryPart.Relation.GREATER_THAN.getID())
	    	if (prop instanceof com.cylavan.DateProperty)
		    		return Res.getString(Res.ITEM_PROP_AFTER_DATE);
	    	else if (prop instanceof com.cylavan.DateTimeProperty)
		    		return Res.getString(Res.ITEM_PROP_AFTER);
	    	else
	    		return Res.getString(Res.ITEM_PROP_GREATER_THAN);
	    else if (relation == QueryPart.Relation.NOT_EQUAL_TO.getID())
	    	if( (prop instanceof com.cylavan.DateTimeProperty) || (prop instanceof com.cylavan.DateProperty))
	    		return Res.getString(Res.ITEM_PROP_NOT_ON);
	    	else if ((prop instanceof com.cylavan.TextProperty) || (prop instanceof com.cylavan.ObjectProperty))
	    		return Res.getString(Res.ITEM_PROP_IS_NOT);
	    	else
	    		return Res.getString(Res.ITEM_PROP_NOT_EQUAL);
	    else if (relation == QueryPart.Relation.DATE_WITHIN_LAST_DAYS.getID())
	    	return Res.getString(Res.ITEM_PROP_LAST_DAYS);
	    else if (relation == QueryPart.Relation.DATE_WITHIN_LAST_WEEKS.getID())
	        return Res.getString(Res.ITEM_PROP_LAST_WEEKS);
	    else if (relation == QueryPart.Relation.DATE_OLDER_THAN_DAYS.getID())
	    	return Res.getString(Res.ITEM_PROP_OLDER_THAN_DAYS);
	    else if (relation == QueryPart.Relation.DATE_OLDER_THAN_WEEKS.getID())
	    	return Res.getString(Res.ITEM_PROP_OLDER_THAN_WEEKS);
	    else if(relation == QueryPart.Relation.STRING_CONTAINS_TEXT.getID())
	    {
	    	if(ignore)
	    		return Res.getString(Res.ITEM_PROP_CONTAINS_IGNORE_CASE);
	    	else
	    		return Res.getString(Res.ITEM_PROP_CONTAINS_MATCH_CASE);
	    }
	    else if(relation == QueryPart.Relation.STRING_STARTS_WITH_TEXT.getID())
	    {
	    	if(ignore)
	    		return Res.getString(Res.ITEM_PROP_STARTS_WITH_IGNORE_CASE);
	    	else
	    		return Res.getString(Res.ITEM_PROP_STARTS_WITH_MATCH_CASE);
	    }
	    else if(relation == QueryPart.Relation.STRING_ENDS_WITH_TEXT.getID())
	    {
	    	if(ignore)
	    		return Res.getString(Res.ITEM_PROP_ENDS_WITH_IGNORE_CASE);
	    	else
	    		return Res.getString(Res.ITEM_PROP_ENDS_WITH_MATCH_CASE);
	    }
	    // An unrecognized relation returns a formatted message with its number rather than
	    // throwing.
	    return Res.formatKey(Res.ITEM_PROP_UNKNOWN_RELATION, new Object[] {new Integer(relation)});
    }

	private static ListItem[] getValuesFromCatalog(View view, Type type)
	{
		com.cylavan.Catalog cat = type.getCatalog();
		// populate must run before getAllIDs so the catalog's IDs are loaded.
		cat.populate();
		int[] allIDs = cat.getAllIDs();
		int len = allIDs.length;
		ListItem[] result = new ListItem[len];
		for(int i=0;i<len;i++)
		{
			int val = allIDs[i];
			result[i] = new ListItem(
				SDKDisplayNames.getFromCatalog(cat, val, type, false), val);
		}
		L10N.sort(result, new StringView()
		{
			public String getText(Object o)
			{
				return ((ListItem)o).getText();
			}
		});
		// add a 'no-selection' record
		ListItem[] all = new ListItem[result.length + 1];
		// The "no value" entry is added after sorting so it stays first. For example, 3 catalog
		// IDs produce 4 entries, with -1 at index 0.
		all[0] = new ListItem(Res.getString(Res.NO_VALUE_SELECTED), -1);
		System.arraycopy(result, 0, all, 1, result.length);
		return all;
	}	

	private static ListItem[] getValuesForLabels(View view)
	{
		Label[] lbls = SDKDisplayNames.getSortedViewLabels(
			view, view.getProject().getID(), view.getID(), 2);
		Vector all = new Vector();
		all.addElement(new ListItem(Res.getString(Res.NO_VALUE_SELECTED), -1));
		for(int i=0;i<lbls.length;i++)
		{
			Label lbl = lbls[i];
			// Only build labels that are not deleted are listed, in the order getSortedViewLabels
			// returns. "No value" always comes first and NEXT_BUILD last.
			if(!lbl.isDeleted() && lbl.isBuildLabel())
				all.addElement(new ListItem(lbl.getName(), lbl.getID()));
		}
		all.addElement(new ListItem(
		Res.getString(Res.NEXT_BUILD), Label.NEXT_BUILD.getID()));
		ListItem[] result = new ListItem[all.size()];
		all.copyInto(result);
		return result;
	}
	
	private static ListItem[] getValuesForViews(View view)
	{
		View[] views = SDKTypedResourceUtils.getRefreshedViews(view.getProject());
		L10N.sort(views, new StringView()
		{
			public String getText(Object o)
			{
				return ((View)o).getName();
			}
		});
		Vector all = new Vector();
		all.addElement(new ListItem(Res.getString(Res.NO_VALUE_SELECTED), -1));
		for(int i=0;i<views.length;i++)
		{
			View v = views[i];
			// Views with ID -1 are skipped, keeping -1 unique to the "no value" entry.
			if(v.getID() != -1)
				all.addElement(new ListItem(v.getName(), v.getID()));
		}
		ListItem[] result = new ListItem[all.size()];
		all.copyInto(result);
		return result;		
	}

    
    public static String getEnumDisplayName(com.cylavan.EnumeratedProperty p, int code)
    {
    	return p.getEnumDisplayName(code);
    }
    
    public static boolean isTimeDuration(int relation)
    {
	    // True only for the four day and week window relations.
	    if (relation == QueryPart.Relation.DATE_WITHIN_LAST_WEEKS.getID() ||
	   	    relation == QueryPart.Relation.DATE_WITHIN_LAST_DAYS.getID() ||
	        relation == QueryPart.Relation.DATE_OLDER_THAN_WEEKS.getID() ||
	   	    relation == QueryPart.Relation.DATE_OLDER_THAN_DAYS.getID())
	   		return true;
	   	 else
	   		return false;
    } 

	public static boolean hasLicenseToEdit(Type type)
	{
		// Only task and requirement types depend on a license; every other type is editable.
		if (type instanceof Task.Type)
			return Licenses.getLicenses().canUseTasks();
		else if (type instanceof Requirement.Type)
			return Licenses.getLicenses().canUseRequirements();
		else
			return true; // everything other than Tasks and Requirements
	}
	
	public static void checkLicense(Type type)
	{
		if(type instanceof Requirement.Type)
		{
			// Missing licenses throw a RuntimeException naming the type's display name. Other
			// types pass silently.
			if(!Licenses.getLicenses().canUseRequirements())
				throw new RuntimeException(Res.formatKey(Res.NO_COMPONENT_LICENSE_ERR,
				new Object[] { SDKDisplayNames.getTypeDisplayName(type) }));
		}
		else if(type instanceof Task.Type)
		{
			if(!Licenses.getLicenses().canUseTasks())
				throw new RuntimeException(Res.formatKey(Res.NO_COMPONENT_LICENSE_ERR,
				new Object[] { SDKDisplayNames.getTypeDisplayName(type) }));
		}
	}
	
    /**
     * A utility method used by various classes in the GUI to determine whether a given Throwable is of the
     * type thrown when the Item it describes no longer exists.
     * This method should be used to recognize this exception instead of simply examining the message
     * because the message is localized and may change or may not be available in all locales.
     */
	public static boolean isItemNoLongerExistsException(Throwable th)
	{
		if(th instanceof com.cylavan.exceptions.ServerException)
		{
			com.cylavan.exceptions.ServerException e = (com.cylavan.exceptions.ServerException)th;
			// Matching uses error code 321 together with the class name, not the localized
			// message.
			if(e.getErrorCode() == 321
			&& e.getClassName().equals(CSTPROJECT_MANAGER_EXCEPTION))
			{
				return true;
			}
		}
		return false;
	}

}
