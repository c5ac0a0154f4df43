package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.util.ObjectIterator;
import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.util.ObjectMap;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.cylavan.BinaryProperty;
import com.cylavan.BooleanProperty;
import com.cylavan.BuildNumber;
import com.cylavan.Catalog;
import com.cylavan.ChangePackage;
import com.cylavan.ChangeRequest;
import com.cylavan.DateProperty;
import com.cylavan.DateTimeProperty;
import com.cylavan.EnumeratedProperty;
import com.cylavan.EnumeratedValue;
import com.cylavan.File;
import com.cylavan.FileBasedStatusManager;
import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.Group;
import com.cylavan.IntegerProperty;
import com.cylavan.Item;
import com.cylavan.Label;
import com.cylavan.LinkValue;
import com.cylavan.LongIntegerProperty;
import com.cylavan.MapProperty;
import com.cylavan.ObjectArrayProperty;
import com.cylavan.ObjectProperty;
import com.cylavan.Project;
import com.cylavan.PromotionState;
import com.cylavan.Property;
import com.cylavan.Query;
import com.cylavan.QueryNode;
import com.cylavan.QueryPart;
import com.cylavan.Requirement;
import com.cylavan.Server;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Task;
import com.cylavan.TextProperty;
import com.cylavan.TimeSpanProperty;
import com.cylavan.Topic;
import com.cylavan.Trace;
import com.cylavan.Type;
import com.cylavan.TypeCollection;
import com.cylavan.TypedResource;
import com.cylavan.User;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.DateTimeFormat;
import com.borland.cylavan.impl.util.FileUtils;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.MergeType;
import com.cylavan.viewcomparemerge.Session;

import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Contains utility methods for creating display strings for SDK objects.
 */
public class SDKDisplayNames {
	private static final String UNKNOWN_PROP_TYPE = "Unexpected property type: {0}";
	private static final String DEFAULT_PROFILE_NAME = "Default";

	/**
	 * This method returns a display string for the specified Property.
	 */
	public static String getPropertyDisplayName(Property p) {
		return p.getDisplayName();
	}

	/**
	 * This method renders the view format:
	 * "<servername>:Project-ViewName (ViewPath) <Profile Name>".
	 */
	private static final String VIEW_COMPONENT_TITLE = "{0}:{1}-{2} ({3}) <{4}>";

	/**
	 * Format for dates in history panels: the date followed by the time elapsed since it.
	 */
	private static final String HISTORY_DATE = "{0} ({1})";

	/**
	 * Returns a view name.  If the cache can't resolve it and refresh is allowed,
	 * it will be refreshed by running a query on the server.  If there is still
	 * no value then an empty string is returned.
	 */
	public static String getViewName(Server s, int objID, boolean refresh) {
		if (objID == -1)
			return "";
		Type t = s.getTypes().VIEW;
		return getFromCatalog(objID, t, refresh);
	}

	public static String getDisplayValue(TypedResource item, Property prop) {
		try {

			// Checked before getValue so that blanked file properties never touch the working
			// file.
			if (displayEmptyString(item, prop))
				return "";

			Object val = item.getValue(prop);
			if (prop instanceof TimeSpanProperty) {
				return getTimeSpanDisplay((TimeSpanProperty) prop, val);
			}

			if (prop instanceof File.Type.StatusProperty) {
				// The status property holds an array, and only its first value is used.
				EnumeratedValue ev = ((EnumeratedValue[]) val)[0];
				File file = (File) item;
				// The code may be one of the FILE_STATUS_* values above instead of an SDK status
				// code.
				int code = getNewStatusIntegerValue(file, ev);
				return getNewStatusDisplayString(code, ev);
			}

			// The EOL property has no meaning for binary files, so a fixed "undefined" text is
			// shown instead.
			if (item.isNew() == false && SDKTypeUtils.isFile(item.getType())) {
				File file = (File) item;

				if (prop.getName().equals("EOL")) {
					if (file.isBinary())
						return Res.getString(Res.FILE_EOL_CHAR_UNDEFINED);
				}
			}

			// processed items
			if (prop instanceof ChangePackage.Type.ProcessItemProperty) {
				if (val instanceof ChangeRequest) {
					return ((ChangeRequest) val).getDisplayName() + " \"" + ((ChangeRequest) val).getSynopsis() + "\"";
				} else if (val instanceof Requirement) {
					return ((Requirement) val).getDisplayName() + " \"" + ((Requirement) val).getName() + "\"";
				} else if (val instanceof Task) {
					return ((Task) val).getDisplayName() + " \"" + ((Task) val).getName() + "\"";
				} else if (val instanceof ChangePackage) {
					return ((ChangePackage) val).getDisplayName();
				} else if (val instanceof LinkValue) {
					LinkValue lv = (LinkValue) val;
					if (lv.isInternalLink()) {
						return lv.getDescription();
					}
				}
			}

			// Values not handled above use the property's own formatting. Any throwable on the way
			// yields "".
			return prop.getDisplayValue(val);
		} catch (Throwable e) {
			// ignore
		}
		return "";
	}

	/**
	 * This flag indicates that file has been modified in the working directory,
	 * while it was deleted in the cache area (remote working directory).
	 */
	public static int FILE_STATUS_MODIFIED_AND_DELETED_REMOTELY = File.Status.UNKNOWN.getCode() + 1;

	/**
	 * This flag indicates that file has been deleted in the cache area
	 * (remote working directory), while the same version exists in the working directory.
	 */
	public static int FILE_STATUS_DELETED_REMOTELY = File.Status.UNKNOWN.getCode() + 2;

	/**
	 * This flag indicates that file has been deleted in the working directory,
	 * while the same version exists in the cache area (remote working directory).
	 */
	public static int FILE_STATUS_DELETED_LOCALLY = File.Status.UNKNOWN.getCode() + 3;


	/**
	 * Get the display string for the new file statuses.
	 */
	public static String getNewStatusDisplayString(int code, EnumeratedValue ev) {
		// The extra codes start just above File.Status.UNKNOWN, so they cannot collide with the
		// SDK codes that are compared against UNKNOWN. Any other code uses the enum's own name.
		if (code == FILE_STATUS_MODIFIED_AND_DELETED_REMOTELY)
			return Res.getString(Res.FILE_STATUS_MODIFIED_AND_DELETED_REMOTELY);
		else if (code == FILE_STATUS_DELETED_REMOTELY)
			return Res.getString(Res.FILE_STATUS_DELETED_REMOTELY);
		else if (code == FILE_STATUS_DELETED_LOCALLY)
			return Res.getString(Res.FILE_STATUS_DELETED_LOCALLY);
		return ev.getDisplayName();
	}

	/**
	 * Get the code for the new file statuses.
	 */
	public static int getNewStatusIntegerValue(File file, EnumeratedValue ev) {
		try {
			View view = file.getView();
			// Only MISSING and NEW can be reinterpreted as one of the extra statuses; every other
			// status falls through to the item's own code.
			if (ev.equals(File.Status.MISSING) || ev.equals(File.Status.NEW)) {
				// If preference is not set to show deleted remotely make sure that
				// the logic that follows does not run.
				if (ExtraPersonalOptions.getShowDeletedFileStatuses() && view.getConfiguration().isTip()) {
					// The extra statuses depend on the local status cache, so they are computed
					// only when the preference is on and the view is at tip.
					FileBasedStatusManager m = view.getFileStatusManager();
					boolean cs = file.getParentFolder().getCaseSensitiveFileNames();
					String fullName = file.getFullName();
					java.io.File workingFile = new java.io.File(fullName);

					// A null record means the file was never synchronized here, so the SDK status
					// stands.
					File.WorkspaceSync sync = m.getStatusInformation(workingFile, cs);

					// A status record exists, so the file was synchronized before and has been deleted on one side.
					if (sync != null) {

						// A new item with a sync record was once synchronized, so its server copy
						// is gone. A non-new item that is MISSING has lost its working file
						// instead.
						if (file.isNew()) {
							boolean isModified = false;

							// Check file size
							File.Digest digest = sync.getFileDigest();
							// The cheapest checks run first: size, then timestamp, and an MD5 hash
							// only when the timestamps disagree and the option allows it.
							long localSize = file.getWorkingFileSize();
							long syncSize = digest.getFileSize();
							if (localSize != syncSize)
								isModified = true;
							else {
								// Check time
								DateTime dt = file.getWorkingFileModifiedTime();
								double localTime = dt.toOATime();
								double syncTime = digest.getFileTime().toOATime();
								if (!sameStatusTimes(localTime, syncTime)) {
									// Check whether the setting is on for using HASH value.
									boolean useMD5 = CylaVanClientOptions.getDefault().getFileUseMD5ToCalculateStatus();
									// With hashing off, a timestamp mismatch alone counts as a
									// modification.
									if (!useMD5) {
										isModified = true;
									} else {
										// Compare the MD5 hashes
										MD5 localMd5 = new MD5();
										localMd5.computeFileMD5(workingFile);
										MD5 remoteMd5 = digest.getFileMD5();
										if (!localMd5.equals(remoteMd5))
											isModified = true;
										else {
											// Check for the version of file sync record
											if (sync instanceof File.SyncRecord) {
												File.SyncRecord sr = (File.SyncRecord) sync;
												// The content matches, so only the time is stored
												// back into the record. The next call then passes
												// the timestamp test without rehashing the file.
												sr.setFileTime(dt);
												// Update Status Cache by resetting the same values, only adjust time
												m.setStatusInformation(sync, workingFile, cs);
											} else if (sync instanceof File.WebCacheWorkSpaceSync) {
												File.WebCacheWorkSpaceSync wc = (File.WebCacheWorkSpaceSync) sync;
												wc.setFileTime(dt);
												// Update Status Cache by resetting the same values, only adjust time
												m.setStatusInformation(sync, workingFile, cs);
											} else {
												// A record of any other kind cannot have its time
												// updated, so it is reported as modified.
												isModified = true;
											}
										}
									}
								}
							}
							// Report whether the working file differs from the last synchronized version.
							if (isModified)
								return FILE_STATUS_MODIFIED_AND_DELETED_REMOTELY;
							else
								return FILE_STATUS_DELETED_REMOTELY;
						} else {
							// Reached for a MISSING item that is not new.
							return FILE_STATUS_DELETED_LOCALLY;
						}
					}
				}
			}
		} catch (IOException ie) {
			// fall back to the item's own status
		}
		// Also the result when an IOException from hashing or the status cache ends the check
		// early.
		return ev.getCode();
	}

	/**
	 * Compares two OLE times, treating them as equal if they differ by less than
	 * a hundredth of a second or by exactly one hour within that tolerance.
	 */
	private static boolean sameStatusTimes(double aTime1, double aTime2) {
		// OLE times count days, so the tolerances below are fractions of a day.
		double delta = Math.abs(aTime1 - aTime2);
		if (delta < HUNDRETH_SECOND)
			return true;
		// A gap of exactly one hour, within the same tolerance, also counts as equal. A two-hour
		// gap does not.
		delta = Math.abs(delta - ONE_HOUR);
		if (delta < HUNDRETH_SECOND)
			return true;
		return false;
	}

	/**
	 * One hour as a fraction of a day: 1/24 ≈ 0.0417.
	 */
	private static final double ONE_HOUR = 1 / 24d;
	/**
	 * 1 / 8,640,000 of a day, about 1.16e-7, which is 10 ms.
	 */
	private static final double HUNDRETH_SECOND = 1.0 / ((60 * 60 * 24) * 100);

	public static String getDisplayValue(TypedResource item, String propName) {
		try {
			Property prop = item.getType().getProperties().find(propName);
			return getDisplayValue(item, prop);
		} catch (Throwable e) {
			// ignore
		}
		return "";
	}

	/**
	 * This method always returns a display string for the Property value passed in.<br>
	 * The string is truncated at 503 characters.
	 * This method should only be used to display Text Property values.<br>
	 */
	public static String getShortDisplayValue(ViewMember item, Property prop) {
		// 500 characters plus a possible "..." gives at most 503.
		return shorten(getDisplayValue(item, prop), 500);
	}

	/**
	 * This method always returns a display string for the Property value passed in.<br>
	 * The string is truncated at 503 characters.
	 * This method should only be used to display Text Property values.<br>
	 */
	public static String getShortDisplayValueForHistory(ViewMember item, Property prop) {
		return shorten(getDisplayValueForHistory(item, prop), 500);
	}

	/**
	 * Replaces tabs and line breaks with spaces and keeps at most max
	 * characters, appending "..." if the string was cut.
	 */
	public static String shorten(String source, int max) {
		int len = source.length();
		// The result keeps at most max characters. For example, 600 characters with max 500 gives
		// 500 characters plus "...", 503 in all.
		int use = max > len ? len : max;

		// The operator applies as max > len ? len : (max + 3); the extra 3 leaves room for the
		// ellipsis.
		StringBuffer buff = new StringBuffer(max > len ? len : max + 3);
		for (int i = 0; i < use; i++) {
			char ch = source.charAt(i);
			switch (ch) {
				case '\t':
				case '\r':
				case '\n':
					// Each control character is replaced separately, so "\r\n" becomes two spaces.
					buff.append(" "); // keep on a single line
					break;
				default:
					buff.append(ch);
					break;
			}
		}
		if (use < len) {
			buff.append(ELLIPSES);
		}
		return buff.toString();
	}

	private static final String ELLIPSES = "...";
	private static final String CR = "\r";
	private static final String LF = "\n";
	private static final String CRLF = "\r\n";

	private static Object FILE_NEW_PROP = new Object();
	private static Object FILE_EXISTS_PROP = new Object();
	private static Object FILE_NEW_OR_EXISTS_PROP = new Object();
	// Properties that may still be displayed for new files; all others display an empty string.
	private static ObjectMap checkEmptyStringTable;

	static {
		// Constructing table of properties that has to display empty string for New files.
		checkEmptyStringTable = new ObjectMap();
		checkEmptyStringTable.put("Name", FILE_NEW_PROP);
		checkEmptyStringTable.put("Status", FILE_NEW_PROP);
		checkEmptyStringTable.put("LocalFileExists", FILE_NEW_PROP);
		checkEmptyStringTable.put("Extension", FILE_NEW_PROP);
		checkEmptyStringTable.put("Path", FILE_NEW_PROP);
		checkEmptyStringTable.put("Folder", FILE_NEW_PROP);
		checkEmptyStringTable.put("Folder Path", FILE_NEW_PROP);

		// Local properties that apply to new and existing files.
		checkEmptyStringTable.put("LocalSize", FILE_NEW_OR_EXISTS_PROP);
		checkEmptyStringTable.put("LocalTimeStamp", FILE_NEW_OR_EXISTS_PROP);
		// Properties that apply to existing synchronized files only
		checkEmptyStringTable.put("SyncContentVersion", FILE_EXISTS_PROP);
		checkEmptyStringTable.put("SyncSize", FILE_EXISTS_PROP);
		checkEmptyStringTable.put("SyncTime", FILE_EXISTS_PROP);
		checkEmptyStringTable.put("SyncMD5", FILE_EXISTS_PROP);
		checkEmptyStringTable.put("SyncOnPathToRoot", FILE_EXISTS_PROP);
		checkEmptyStringTable.put("SyncPathVersion", FILE_EXISTS_PROP);
	}

	private static boolean displayEmptyString(TypedResource resource, Property prop) {
		if (resource instanceof File) {
			// Keys are internal property names, so display names are never matched here.
			Object value = checkEmptyStringTable.get(prop.getName());
			File file = (File) resource;
			// A new file shows only the properties marked for new files or for both. Unlisted
			// properties and sync-only properties show blank.
			if (file.isNew()) {
				return value == null || value == FILE_EXISTS_PROP;
			}
			// For an existing file, unlisted and new-only properties are always shown. Local and
			// sync properties blank out when there is no working file.
			if (value == null || value == FILE_NEW_PROP)
				return false;
			// Local and sync properties need the working file.
			return !file.isWorkingFileAvailable();
		}
		return false;
	}


	/**
	 * This method returns a display string for the EnumeratedProperty with the specified value.
	 */
	public static String getEnumDisplayName(EnumeratedProperty p, int code) {
		return p.getEnumDisplayName(code);
	}

	/**
	 * This method returns a display string for the Type.
	 */
	public static String getTypeDisplayName(Type type) {
		// Trace types are always shown with the external-link name, never their own display name.
		if (type instanceof Trace.Type)
			return Res.getString(Res.EXTERNAL_LINK_TYPE_NAME);
		return type.getDisplayName();
	}

	/**
	 * This method returns the name of the ProcessTask Object Type.
	 */
	public static String getProcessTaskTypeDisplayName() {
		return Res.getString(Res.PROCESS_TASK_TYPE_DISPLAY_NAME);
	}

	/**
	 * This method returns the tab display string for the specified TypeName.
	 * Built-in types use localized tab names; other types use the Type's
	 * display string from the active view's server.
	 */
	public static String getComponentTabName(String typeName) {
		// Built-in names match case-insensitively here, unlike getComponentMenuInfo. Other names
		// fall back to the raw type name when there is no active view or the type is not found.
		if (typeName.equalsIgnoreCase("File"))
			return Res.getString(Res.FILE_TAB_NAME);
		if (typeName.equalsIgnoreCase("ChangeRequest"))
			return Res.getString(Res.CHANGE_REQUEST_TAB_NAME);
		if (typeName.equalsIgnoreCase("Topic"))
			return Res.getString(Res.TOPIC_TAB_NAME);
		if (typeName.equalsIgnoreCase("Task"))
			return Res.getString(Res.TASK_TAB_NAME);
		if (typeName.equalsIgnoreCase("Requirement"))
			return Res.getString(Res.REQUIREMENT_TAB_NAME);
		if (typeName.equalsIgnoreCase("Audit"))
			return Res.getString(Res.AUDIT_TAB_NAME);
		if (typeName.equalsIgnoreCase("Folder"))
			return Res.getString(Res.FOLDER_TAB_NAME);
		CylaVanDesktop top = CylaVanDesktopContext.getDesktop();
		if (top != null) {
			View view = top.getActiveView();
			if (view != null) {
				Server s = view.getServer();
				TypeCollection tc = s.getTypes();
				Type type = tc.find(typeName);
				if (type != null)
					return type.getDisplayName();
			}
		}
		return typeName;
	}

	/**
	 * This method returns the tab display string, given SDK Type object.
	 */
	public static String getComponentTabNameFromType(Type type) {
		return type.getDisplayName();
	}

	/**
	 * This method returns a window menu item for the specified Type.
	 */
	public static ActionInfo getComponentMenuInfo(Type type) {
		String typeName = (type == null ? null : type.getName());
		// A null type or type name gives an empty menu entry.
		if (typeName == null)
			return new ActionInfo("", "");

		if (typeName.equals("File"))
			return Res.getActionInfo(Res.TYPE_MENU_FILE);
		if (typeName.equals("ChangeRequest"))
			return Res.getActionInfo(Res.TYPE_MENU_CHANGEREQUEST);
		if (typeName.equals("Topic"))
			return Res.getActionInfo(Res.TYPE_MENU_TOPIC);
		if (typeName.equals("Task"))
			return Res.getActionInfo(Res.TYPE_MENU_TASK);
		if (typeName.equals("Requirement"))
			return Res.getActionInfo(Res.TYPE_MENU_REQUIREMENT);
		if (typeName.equals("Audit"))
			return Res.getActionInfo(Res.TYPE_MENU_AUDIT);
		if (typeName.equals("Folder"))
			return Res.getActionInfo(Res.TYPE_MENU_FOLDER);
		return new ActionInfo(type.getDisplayName(), "");
	}

	public static String getObjectDisplay(Object val, Property prop) {
		try {
			return prop.getDisplayValue(val);
		} catch (Throwable t) {
			// bad value, not an int, or no such label, etc
			return "";
		}
	}

	/**
	 * Returns a property value given the object type, object id and the property type id.
	 * If refresh is true the catalog entry is refreshed from the server first.
	 * Returns an empty string for an id of -1.
	 */
	public static String getPropertyFromCatalog(Server s, int objID, int propertyID, Type t, boolean refresh) {
		if (objID == -1)
			return "";

		Catalog cat = t.getCatalog();
		if (refresh) {
			// The refresh runs before the lookup so that the value read below is current.
			cat.refreshIDs(new int[]{objID});
		}

		Property prop = t.getProperties().find(propertyID);
		Object val = cat.get(objID, prop);
		if (prop == null) {
			return val.toString();
		}
		return getObjectDisplay(val, prop);
	}

	/**
	 * Returns a display string for a Property value without truncating it.<br>
	 * Date values are followed by the time elapsed since them.
	 */
	public static String getDisplayValueForHistory(ViewMember item, Property prop) {
		try {
			Object val = item.getValue(prop);
			if (val instanceof DateTime) {
				DateTime time = (DateTime) val;
				// An OLE time of 0 means the date is not set.
				if (time.toOATime() == 0)
					return "";
				CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
				try {
					wso.reloadIfNeeded();
				} catch (IOException e) {
				}
				String datePart = null;
				// With the UTC option on, history dates ignore the property's own format and use
				// the fixed GMT pattern.
				if (wso.getWorkspaceHistoryUTC()) {
					datePart = UTC_FORMAT.format(time.toJavaDate());
				} else {
					datePart = getObjectDisplay(val, prop);
				}
				return MessageFormat.format(HISTORY_DATE, datePart, getTimeSince(time));
			}
			return getObjectDisplay(val, prop);
		} catch (Throwable e) {
		}
		return "";
	}

	/**
	 * Usually the value of the primary descriptor of the item.  This
	 * is a convenience method.
	 */
	public static String getItemPrimaryDescriptor(ViewMember item) {
		Property primary = item.getType().getPrimaryDescriptor();
		return primary != null ? getDisplayValue(item, primary) :
		  Res.getString(Res.ITEM_PROP_BAD_ITEM_DISPLAY);
	}

	private static final String PERIOD = ".";

	/**
	 * Returns the primary descriptor for files and folders; for other items
	 * the primary descriptor combined with the type display name.
	 */
	public static String getItemPrimaryDisplay(ViewMember item) {
		String name = getItemPrimaryDescriptor(item);
		if (item instanceof File)
			return name;
		else if (item instanceof Folder)
			return name;

		String res = Res.ITEM_PROP_ITEM_NAME_PRIMARY_DISPLAY;
		try {
			// Integer.decode also accepts forms such as "-5", "0x1F" and "#1F". Any of these
			// selects the numeric-descriptor format; other text keeps the name format.
			Integer.decode(name);
			res = Res.ITEM_PROP_ITEM_PRIMARY_DISPLAY;
		} catch (NumberFormatException ex) {
			// do nothing
		}
		return Res.formatKey(res, new Object[]{getTypeDisplayName(item.getType()), name});
	}

	/**
	 * Returns an objects secondary descriptor.
	 * The secondary descriptors may be needed so that disambiguate records
	 * (e.g., versions of the same file have the same name but versions differ)
	 */
	public static String getSecondaryDescriptor(int objID, Type t, boolean refresh) {
		if (objID == -1)
			return "";

		Catalog cat = t.getCatalog();
		if (refresh) {
			cat.refreshIDs(new int[]{objID});
		}

		Property[] secondary = getSecondaryDescriptors(t);
		String result = "";
		for (int i = 0; i < secondary.length; i++) {
			Object val = cat.get(objID, secondary[i]);
			String disp = getObjectDisplay(val, secondary[i]);
			// The first descriptor is always taken, even when empty. Later ones are appended only
			// when they have text.
			if (i == 0) {
				result = disp;
			} else if (disp.length() > 0) {
				result = Res.formatKey(Res.SECONDARY_DESCRIPTOR_BUILDER, new Object[]{result, disp});
			}
		}
		return result;
	}

	private static Property[] getSecondaryDescriptors(Type t) {
		Catalog cat = t.getCatalog();
		Property[] properties = (Property[]) cat.getProperties().toArray(new Property[0]);

		// Add all non-primary descriptors
		ObjectList v = new ObjectList();
		for (int i = 0; i < properties.length; i++) {
			Property p = properties[i];
			// Secondary descriptors are every descriptor except the primary one, in catalog order.
			if (!p.isPrimaryDescriptor() && p.isDescriptor()) {
				v.add(p);
			}
		}
		// return the array
		Property[] result = new Property[v.size()];
		v.toArray(result);
		return result;
	}

	/**
	 * Returns an objects primary descriptor.  The catalog is refreshed if
	 * refresh is true or it does not already have the given id.
	 */
	public static String getFromCatalog(Server s, int objID, Type t, boolean refresh) {
		if (objID == -1)
			return "";
		return getFromCatalog(objID, t, refresh);
	}

	/**
	 * Returns an objects primary descriptor.  The catalog is refreshed if
	 * refresh is true or it does not already have the given id.
	 */
	public static String getFromCatalog(int objID, Type t, boolean refresh) {
		return getFromCatalog(t.getCatalog(), objID, t, refresh);
	}

	/**
	 * Returns an objects primary descriptor.  The catalog is refreshed if
	 * refresh is true or it does not already have the given id.
	 */
	public static String getFromCatalog(Catalog cat, int objID, Type t, boolean refresh) {
		if (objID == -1)
			return "";
		// The next-build pseudo label is answered from resources instead of the catalog.
		if (t instanceof Label.Type && objID == Label.NEXT_BUILD.getID())
			return Res.getString(Res.ITEM_PROP_NEXT_BUILD);

		// An id the catalog has never seen forces a refresh whatever the caller asked.
		if (!cat.hasID(objID)) {
			refresh = true;
		}
		if (refresh) {
			cat.refreshIDs(new int[]{objID});
		}

		// get the value of the primary descriptor
		Object val = cat.getPrimaryDescriptor(objID);
		Property primary = getPrimaryDescriptor(t);
		if (primary == null) {
			return val.toString();
		}
		return getObjectDisplay(val, primary);
	}

	/**
	 * Returns an objects primary descriptor Property.
	 */
	public static Property getPrimaryDescriptor(Type t) {
		Property[] properties = (Property[]) t.getProperties().toArray(new Property[0]);
		for (int i = 0; i < properties.length; i++) {
			// The first primary descriptor wins. A type without one returns null, and callers then
			// fall back to toString.
			if (properties[i].isPrimaryDescriptor()) {
				return properties[i];
			}
		}
		return null;
	}

	/**
	 * Returns a users name, refreshing the server's user list if the id is not found.
	 */
	public static String getUserName(Server server, int id) {
		if (id == -1)
			return "";
		// The logged-in-user id is a placeholder, not a real user, so it is shown as the localized
		// "me" text.
		if (id == User.LOGGED_IN_USER.getID())
			return Res.getString(Res.ME_VALUE);
		User result = null;
		User[] users = server.getUsers();
		for (int i = 0; i < users.length; i++) {
			if (users[i].getID() == id) {
				result = users[i];
				break;
			}
		}
		// The user list may be stale, so it is refreshed once and searched again. A still-unknown
		// id gets the bad-user text that contains the id.
		if (result == null) {
			server.refreshUsers();
			users = server.getUsers();
			for (int i = 0; i < users.length; i++) {
				if (users[i].getID() == id) {
					result = users[i];
					break;
				}
			}
		}
		if (result == null) {
			return Res.formatKey(Res.ITEM_PROP_BAD_USERID, new Object[]{new Integer(id)});
		}
		return result.getName();
	}

	private static DateTimeFormat LOCAL_FORMAT = DateTimeFormat.getLocalDateTimeInstance();
	private static DateTimeFormat SHORT_DATE_FORMAT = DateTimeFormat.getDateInstance(3);
	private static DateFormat UTC_FORMAT;
	private static DateFormat FILE_UTC_FORMAT;

	/**
	 * Returns a string with the UTC (GMT) format of the given Date.
	 */
	public static String getUTCDisplay(Date d) {
		return (UTC_FORMAT.format(d));
	}

	/**
	 * Returns a string with the UTC (GMT) format of the given Date.
	 * This is for Windows file system compatible timestamps.
	 */
	public static String getFileUTCDisplay(Date d) {
		return (FILE_UTC_FORMAT.format(d));
	}

	private static final String GMT_TIMEZONE = "GMT";

	/**
	 * The Java milliseconds for OLE time 0. Date arguments equal to it are blanked, matching the
	 * toOATime() == 0 checks on DateTime.
	 */
	private static final long OLEDATE_ZERO = new DateTime(0.0).toJavaMsec();

	private static final String UTC_PATTERN = "yyyy'-'MM'-'dd' 'HH':'mm':'ss'Z'";
	// This is the file system compatible pattern where ISO 8601 uses colon to separate "HH:mm:ss", ":" char is not compatible
	// with windows OS local file system.
	private static final String FILE_UTC_PATTERN = "yyyy'-'MM'-'dd'T'HH'-'mm'-'ss'Z'";

	static {
		// Both UTC patterns end in a literal 'Z', so the formats must really run at zero offset.
		SimpleTimeZone gmt = new SimpleTimeZone(0, GMT_TIMEZONE);
		UTC_FORMAT = new SimpleDateFormat(UTC_PATTERN);
		UTC_FORMAT.setTimeZone(gmt);
		FILE_UTC_FORMAT = new SimpleDateFormat(FILE_UTC_PATTERN);
		FILE_UTC_FORMAT.setTimeZone(gmt);
	}

	/**
	 * Returns a string with the local date and time formatted based on the
	 * user's locale.
	 */
	public static String getTimeDisplay(DateTime d) {
		if (d == null || d.toOATime() == 0) {
			return " ";
		}
		// The shared format instance is used only under its own lock.
		synchronized (LOCAL_FORMAT) {
			try {
				return LOCAL_FORMAT.format(d);
			} catch (Throwable th) {
				th.printStackTrace();
				return " ";
			}
		}
	}

	/**
	 * This method returns the time passed since the given date to now.
	 */
	public static String getTimeSince(DateTime date) {
		long now = System.currentTimeMillis();
		long then = date.toJavaMsec();
		return getTimeSpan((now - then) / 1000);
	}

	/**
	 * Calculates the count and bound for a timespan string.
	 */
	public static void timeSpan(long seconds, int primaryUnits, int secondaryUnits,
								long[] result, String[] display) {
		// The magnitude is split into units and the sign is applied to both parts. For example,
		// -3700 s with HOURS/MINS gives p = 1 and s = 100 / 60 = 1, so the results are -1 and -1.
		int factor = (seconds < 0) ? -1 : 1;
		long value = seconds * factor;
		// A zero span is shown as one second, with no secondary part.
		if (seconds == 0) {
			result[0] = 1;
			result[1] = 0;
			display[0] = formatUnit(1, SECS);
			display[1] = "";
			return;
		}
		// compute the primary and secondary units of time
		long p = value / primaryUnits;
		// Worked example: 90061 s with DAYS/HOURS gives p = 1 and s = (90061 - 86400) / 3600 = 1,
		// so the text reads 1 day and 1 hour. The leftover minute and second are dropped.
		long s = (value - (p * primaryUnits)) / secondaryUnits;
		result[0] = p * factor;
		result[1] = s * factor;
		display[0] = formatUnit(result[0], primaryUnits);
		display[1] = formatUnit(result[1], secondaryUnits);
	}

	static String formatUnit(long value, int units) {
		return MessageFormat.format(getUnitFormat(units), new Long(value));
	}

	// seconds units
	private static final int SECS = 1;
	private static final int MINS = 60;
	private static final int HOURS = MINS * 60;
	private static final int DAYS = HOURS * 24;
	private static final int WEEKS = DAYS * 7;
	/**
	 * A month is a twelfth of a 365-day year: 2,628,000 s, about 30.4 days. A year is 31,536,000
	 * s; both fit in an int.
	 */
	private static final int MONTHS = DAYS * 365 / 12;
	private static final int YEARS = DAYS * 365;

	static String getUnitFormat(int units) {
		switch (units) {
			case SECS:
				return Res.getString(Res.TIME_SPAN_SECONDS);
			case MINS:
				return Res.getString(Res.TIME_SPAN_MINUTES);
			case HOURS:
				return Res.getString(Res.TIME_SPAN_HOURS);
			case DAYS:
				return Res.getString(Res.TIME_SPAN_DAYS);
			case WEEKS:
				return Res.getString(Res.TIME_SPAN_WEEKS);
			case MONTHS:
				return Res.getString(Res.TIME_SPAN_MONTHS);
			case YEARS:
				return Res.getString(Res.TIME_SPAN_YEARS);
			default:
				// Only the unit constants above are valid here.
				throw new RuntimeException("invalid timespan units: " + units);
		}
	}

	public static String getTimeSpan(long delta) {
		long d = delta;
		if (d < 0) {
			d = d * -1; // * by negative one
		}

		long[] units = new long[2];
		String[] display = new String[2];
		// The unit pair is chosen by magnitude, but the signed delta is passed on so future times
		// come out negative. Under a minute, SECS/SECS always leaves the secondary part 0.
		if (d < MINS) {
			timeSpan(delta, SECS, SECS, units, display);
		} else if (d < HOURS) {
			timeSpan(delta, MINS, SECS, units, display);
		} else if (d < DAYS) {
			timeSpan(delta, HOURS, MINS, units, display);
		} else if (d < WEEKS) {
			timeSpan(delta, DAYS, HOURS, units, display);
		} else if (d < MONTHS) {
			timeSpan(delta, WEEKS, DAYS, units, display);
		} else if (d < YEARS) {
			timeSpan(delta, MONTHS, WEEKS, units, display);
		} else {
			timeSpan(delta, YEARS, MONTHS, units, display);
		}

		String fmtOne = Res.getString(Res.TIME_SPAN_SIMPLE);
		String fmtBoth = Res.getString(Res.TIME_SPAN_COMPOUND);
		String fmt = fmtBoth;
		// An even amount, such as exactly 2 hours, uses the single-unit format.
		if (units[1] == 0) {
			fmt = fmtOne;
		}
		return MessageFormat.format(fmt, display[0], display[1]);
	}

	/**
	 * Returns a string with the local date and time formatted based on the
	 * user's locale.
	 */
	public static String getTimeDisplay(Date d) {
		if (d == null || d.getTime() == OLEDATE_ZERO) {
			return " ";
		}
		return getTimeDisplay(new DateTime(d.getTime()));
	}

	/**
	 * Returns a string with the local date formatted based on the
	 * user's locale.  The date format is short (e.g., 12/22/97).
	 */
	public static String getShortDateDisplay(DateTime d) {
		// OLE times of 2 or less are shown blank here. This is stricter than the zero check in
		// getTimeDisplay.
		if (d == null || d.toOATime() <= 2) {
			return " ";
		}
		synchronized (SHORT_DATE_FORMAT) {
			return SHORT_DATE_FORMAT.format(d);
		}
	}

	/**
	 * Returns a string with the local date formatted based on the
	 * user's locale.  The date format is short (e.g., 12/22/97).
	 */
	public static String getShortDateDisplay(com.borland.cylavan.impl.util.Date d) {
		if (d == null || d.toDateTime().toOATime() <= 2) {
			return " ";
		}
		synchronized (SHORT_DATE_FORMAT) {
			return SHORT_DATE_FORMAT.format(d.toDateTime());
		}
	}

	/**
	 * Returns a string with the local date formatted based on the
	 * user's locale.  The date format is short (e.g., 12/22/97).
	 */
	public static String getShortDateDisplay(Date d) {
		if (d == null || d.getTime() == OLEDATE_ZERO) {
			return " ";
		}
		return getShortDateDisplay(new DateTime(d.getTime()));
	}

	/**
	 * Returns the HAlign enum for the specified Property type.
	 */
	public static HAlign getHorizontalAlignment(Property prop) {
		if ((prop instanceof IntegerProperty) || (prop instanceof LongIntegerProperty))
			return HAlign.TRAILING;
		return HAlign.LEADING;
	}

	/**
	 * This method returns a localized name for the CR line terminator.
	 */
	public static String getCRName() {
		return Res.getString(Res.EOL_CR_NAME);
	}

	/**
	 * This method returns a localized name for the LF line terminator.
	 */
	public static String getLFName() {
		return Res.getString(Res.EOL_LF_NAME);
	}

	/**
	 * This method returns a localized name for the CRLF line terminator.
	 */
	public static String getCRLFName() {
		return Res.getString(Res.EOL_CRLF_NAME);
	}

	/**
	 * This method returns a localized name for the specified line
	 * terminator string.
	 */
	public static String getEOLDisplay(String eol) {
		if (eol == null) {
			return "";
		} else if (eol.equals(CR)) {
			return getCRName();
		} else if (eol.equals(LF)) {
			return getLFName();
		} else if (eol.equals(CRLF)) {
			return getCRLFName();
		}
		// Unknown line terminators are shown as CRLF.
		return getCRLFName();
	}

	/**
	 * Returns the name of the logged in user (must already be logged in).
	 */
	public static String getLoggedInUserName(Server server) {
		User u = server.getLoggedInUser();
		if (u == null)
			return "";
		return u.getName();
	}

	/**
	 * This method returns the SDK build string.
	 */
	public static String getSDKBuildString() {
		return BuildNumber.getBuildString();
	}

	/**
	 * Returns the full absolute path.
	 */
	public static String getViewCanonicalPath(View view) {
		String path = view.getPath();
		try {
			// The path is resolved with the server's delimiter and then made canonical. An
			// IOException returns the unresolved path.
			String delim = view.getServer().getClientContext().getFilePathDelimiter();
			return new java.io.File(FileUtils.fullyResolvedPath(path, delim)).getCanonicalPath();
		} catch (IOException ioe) {
			// fall back to the unresolved path
			return path;
		}
	}

	/**
	 * Returns the title used for views in various places in the UI.
	 */
	public static String getViewTitle(View view) {
		if (view instanceof MergePreview) {
			return getMergeViewTitle((MergePreview) view);
		}

		// A null view yields "". The instanceof check above is false for null, so it is reached
		// safely.
		return view != null ? MessageFormat.format(VIEW_COMPONENT_TITLE,
		  new Object[]{getServerName(view), view.getProject().getName(),
					   view.getName(), getViewCanonicalPath(view), DEFAULT_PROFILE_NAME}) : "";
	}

	public static String getServerName(View view) {
		Server s = view.getServer();
		ServerConnectionsModel model = ServerConnectionsModel.getDefault();
		String sname = model.findDescriptionForServer(s);
		// The address is used when no saved connection has a description for the server.
		if (sname == null)
			sname = s.getAddress();
		return sname;
	}

	/**
	 * Returns the text describing the view configuration of this view,
	 * or an empty string for a tip configuration.
	 */
	public static String getViewConfigText(View view) {
		ViewConfiguration config = view.getConfiguration();
		if (config.isTip())
			return "";
		String vcText;
		if (config.isTimeBased()) {
			vcText = "(" + SDKDisplayNames.getTimeDisplay(config.getTime()) + ")";
		} else if (config.isLabelBased()) {
			int labelID = config.getLabel().getID();
			Type type = view.getServer().getTypes().LABEL;
			Catalog cat = type.getCatalog();
			// The catalog is refreshed here, and the lookup passes false so it does not refresh a
			// second time.
			cat.refreshIDs(new int[]{labelID});
			String lname = SDKDisplayNames.getFromCatalog(labelID, type, false);
			vcText = "(" + Res.formatKey(Res.LABEL, new Object[]{lname}) + ")";
		} else if (config.isPromotionStateBased()) {
			int promID = config.getPromotionState().getID();
			Type type = view.getServer().getTypes().PROMOTION_STATE;
			Catalog cat = type.getCatalog();
			cat.refreshIDs(new int[]{promID});
			String pname = SDKDisplayNames.getFromCatalog(promID, type, false);
			vcText = "(" + Res.formatKey(Res.PROMO, new Object[]{pname}) + ")";
		} else {
			vcText = "";

		}
		return vcText;
	}

	/**
	 * Calculate the title used for merge windows.
	 */
	private static String getMergeViewTitle(MergePreview view) {
		Session session = view.getSession();
		View sourceView = session.getSourceView();
		View targetView = session.getTargetView();
		String roTxt = session.isReadOnly() ? Res.getString(Res.READ_ONLY_STRING) : "";
		ChangePackage cp = session.getChangePackage();
		// A change package locked by someone else adds the locker's name to the read-only text.
		if (cp != null && ItemLockingModel.isLockedByAnotherUser(cp)) {
			String name = cp.getLocker().getName();
			roTxt = Res.formatKey(Res.LOCKED_BY_STRING, new Object[]{roTxt, name});
		}
		MergeType mergeType = session.getMergeType();
		String title;
		if (mergeType.equals(MergeType.PROMOTE) ||
		  mergeType.equals(MergeType.REBASE)) {
			// Promote and rebase titles show the source configuration only when the source is not
			// at tip.
			String vcText = sourceView.getConfiguration().isTip() ? "" : " " + getViewConfigText(sourceView);
			title = Res.formatKey(Res.VCM_MDI_REBASE_TITLE, new Object[]{getServerName(view), view.getProject().getName(), targetView.getName(),
						session.getMergeType().getName(), sourceView.getName(), vcText, roTxt});
		} else {
			String sourceViewTitle = session.getSourceView().getName();
			if (!session.getSourceView().getConfiguration().isTip()) {
				sourceViewTitle += " " + getViewConfigText(sourceView);
			}
			String targetViewTitle = targetView.getName();
			String vcText = "";
			if (!targetView.getConfiguration().isTip()) {
				vcText = " " + getViewConfigText(targetView);
				targetViewTitle += vcText;
			}
			title = Res.formatKey(Res.VCM_MDI_TITLE, new Object[]{getServerName(view), view.getProject().getName(), targetView.getName(),
						vcText, session.getMergeType().getName(),
						sourceViewTitle, targetViewTitle, roTxt});
		}
		// Unsaved merge sessions are marked with a "* " prefix.
		if (session.isDirty()) {
			title = "* " + title;
		}
		return title;
	}

	/**
	 * Returns an abbreviated view title, for use when there is limited space.
	 */
	public static String getShortViewTitle(View view) {
		// Merge previews return their full merge title without abbreviation.
		if (view instanceof MergePreview) {
			return getMergeViewTitle((MergePreview) view);
		}

		// maximum lengths of the title and its parts
		final int MAX_SIZE = 50;
		final int PROJ_LEN = 10;
		final int VIEW_LEN = 30;
		final int PATH_LEN = 10;
		final String ELLIPSES = "...";
		final String LPAREN = "(";
		final String RPAREN = ")";

		String title = getViewTitle(view);
		StringBuffer abbrevTitle = new StringBuffer();
		abbrevTitle.append(title);
		if (title.length() > MAX_SIZE) {
			// Abbreviate the path
			String path = title.substring(title.lastIndexOf(LPAREN) + 1, title.lastIndexOf(RPAREN));
			StringBuffer abbrevPath = new StringBuffer();
			String[] roots = RuntimeEnvironment.listRoots();
			if (roots != null && roots.length > 0) {
				int rootidx = -1;
				for (int i = 0; i < roots.length; i++) {
					String root = roots[i];
					if (path.startsWith(root)) {
						rootidx = i;
						break;
					}
				}
				if (rootidx >= 0) {
					String root = roots[rootidx];
					// The path is shortened only when it is longer than the root plus 20
					// characters. With a 3-character root, that means more than 23.
					int max = PATH_LEN * 2 + root.length();
					if (path.length() > max) {
						String pathpart = path.substring(path.indexOf(root) + root.length());
						abbrevPath.append(root);
						if (pathpart.length() > 0) {
							StringTokenizer tok = new StringTokenizer(pathpart, java.io.File.separator);
							String[] tokens = new String[tok.countTokens()];
							int i = 0;
							while (tok.hasMoreTokens()) {
								tokens[i] = tok.nextToken();
								i++;
							}
							if (tokens.length > 0) {
								if (tokens.length == 1) {
									// One path token
									String token = tokens[0];
									// A lone path segment longer than 20 characters is cut to 20
									// followed by "...".
									if (token.length() > PATH_LEN * 2) {
										// Token is too long, so shorten it
										abbrevPath.append(token.substring(0, PATH_LEN * 2));
										abbrevPath.append(ELLIPSES);
									} else {
										// Token is short enough, so append it
										abbrevPath.append(token);
									}
								} else {
									// Multiple path tokens
									int pos = -1;
									// The first segment is kept only if it has at most 10
									// characters.
									if (tokens[0].length() <= PATH_LEN) {
										// Append first path token
										abbrevPath.append(tokens[0]);
										abbrevPath.append(java.io.File.separator);
										pos = 0;
									}
									// Look for a qualifying last path token
									boolean pathadded = false;
									for (int j = tokens.length - 1; j >= 0; j--) {
										if (j == 0 || tokens[j].length() > PATH_LEN)
											continue; // first token is handled above
										if (j > pos + 1) {
											abbrevPath.append(ELLIPSES);
										}
										if (j < (tokens.length - 1)) {
											abbrevPath.append(java.io.File.separator);
										}
										pathadded = true;
										break;
									}
									if (!pathadded) {
										abbrevPath.append(ELLIPSES);
									}
								}
							}
						}
						// swap the original path for the shortened one
						int idx = abbrevTitle.toString().indexOf(path);
						StringBuffer repl = new StringBuffer();
						repl.append(abbrevTitle.toString().substring(0, idx));
						repl.append(abbrevPath.toString());
						repl.append(abbrevTitle.toString().substring(idx + path.length()));
						abbrevTitle = repl;
					}
				}
			}
			// Abbreviate project and view names
			if (abbrevTitle.length() > MAX_SIZE) {
				// Project name
				String projname = view.getProject().getName();
				int projlen = projname.length();
				if (projlen > PROJ_LEN) {
					// Assemble shortened name
					String abbrevproj = projname.substring(0, PROJ_LEN) + ELLIPSES;
					// swap the original name for the shortened one
					int idx = abbrevTitle.toString().indexOf(projname);
					if (idx >= 0) {
						StringBuffer repl = new StringBuffer();
						repl.append(abbrevTitle.toString().substring(0, idx));
						repl.append(abbrevproj.toString());
						repl.append(abbrevTitle.toString().substring(idx + projlen));
						abbrevTitle = repl;
					}
				}
				// View name
				String viewname = view.getName();
				int viewlen = viewname.length();
				if (viewlen > VIEW_LEN) {
					// Assemble shortened name
					String abbrevview = viewname.substring(0, VIEW_LEN) + ELLIPSES;
					// swap the original name for the shortened one
					int idx = abbrevTitle.toString().indexOf(viewname);
					if (idx >= 0) {
						StringBuffer repl = new StringBuffer();
						repl.append(abbrevTitle.toString().substring(0, idx));
						repl.append(abbrevview.toString());
						repl.append(abbrevTitle.toString().substring(idx + viewlen));
						abbrevTitle = repl;
					}
				}
			}
		}
		return abbrevTitle.toString();
	}

	//------------------------------------------------------------------------
	// Get File Save File Name

	private static final String SHORTCUT_FILE_EXT = "stx";

	private static final String UNDERSCORE = "_";

	/**
	 * Separates project and view names in the default shortcut file name.
	 */
	private static final String HYPHEN = "-";

	public static String getDefaultShortcutFileName(View view) {
		// The capacity estimate covers the hyphen, the period and some slack; the builder grows if
		// it is exceeded.
		int len = SHORTCUT_FILE_EXT.length() + view.getProject().getName().length()
		  + view.getName().length() + 5;
		StringBuilder buf = new StringBuilder(len);
		buf.append(view.getProject().getName()).append(HYPHEN).append(view.getName())
		  .append(PERIOD).append(SHORTCUT_FILE_EXT);
		return buf.toString();
	}

	/**
	 * Return the default item shortcut file name
	 */
	public static String getDefaultShortcutFileName(ShortcutContainer container) {
		IViewMembers items = container.getSelectedItems();
		Type type = container.getType();

		String name = "";
		if (items != null && items.size() > 0) {
			if (items.size() > 1) {
				if (type instanceof File.Type) {
					name = Res.getString(Res.SAVE_SHORTCUT_FILES_NAME) + PERIOD + SHORTCUT_FILE_EXT;
				} else if (type instanceof ChangeRequest.Type) {
					name = Res.getString(Res.SAVE_SHORTCUT_CHANGE_REQUESTS_NAME) + PERIOD + SHORTCUT_FILE_EXT;
				} else if (type instanceof Task.Type) {
					name = Res.getString(Res.SAVE_SHORTCUT_TASKS_NAME) + PERIOD + SHORTCUT_FILE_EXT;
				} else if (type instanceof Topic.Type) {
					name = Res.getString(Res.SAVE_SHORTCUT_TOPICS_NAME) + PERIOD + SHORTCUT_FILE_EXT;
				} else if (type instanceof Requirement.Type) {
					name = Res.getString(Res.SAVE_SHORTCUT_REQUIREMENTS_NAME) + PERIOD + SHORTCUT_FILE_EXT;
				} else {
					name = Res.formatKey(Res.SAVE_SHORTCUT_DEFAULT_NAME, new Object[]{type.getDisplayName()}) +
					  PERIOD + SHORTCUT_FILE_EXT;
				}
			} else {
				ViewMember sample = items.getAt(0);
				if (type instanceof File.Type) {
					name = ((File) sample).getName() + PERIOD + SHORTCUT_FILE_EXT;
				} else {
					// A single non-file item gives "<type> _<descriptor>.stx".
					name = getTypeDisplayName(type) + " " + UNDERSCORE + getItemPrimaryDescriptor(sample) + PERIOD + SHORTCUT_FILE_EXT;
				}
			}
		} else {
			name = getTypeDisplayName(type) + PERIOD + SHORTCUT_FILE_EXT;
		}
		return name;
	}

	//------------------------------------------------------------------------
	// Get AccessRights Title

	/**
	 * Returns the title used for the access rights dialog.
	 */
	public static String getAccessRightsTitle(Object sdkObject) {
		if (sdkObject instanceof Server) {
			Server s = (Server) sdkObject;
			ServerConnectionsModel model = ServerConnectionsModel.getDefault();
			String sname = model.findDescriptionForServer(s);
			if (sname == null)
				sname = s.getAddress();
			return Res.formatKey(Res.SERVER_ADMIN_ACCESS_RIGHTS_TITLE,
			  new Object[]{sname});
		} else if (sdkObject instanceof Project) {
			return Res.formatKey(Res.PROJECT_ACCESS_RIGHTS_TITLE,
			  new Object[]{((Project) sdkObject).getName()});
		} else if (sdkObject instanceof View) {
			return Res.formatKey(Res.VIEW_ACCESS_RIGHTS_TITLE,
			  new Object[]{((View) sdkObject).getName()});
		} else if (sdkObject instanceof PromotionState) {
			return Res.formatKey(Res.PROMOTION_STATE_ACCESS_RIGHTS_DIALOG_TITLE,
			  new Object[]{((PromotionState) sdkObject).getName()});
		} else if (sdkObject instanceof Item) {
			Item item = (Item) sdkObject;
			return Res.formatKey(Res.ITEM_ACCESS_RIGHTS_TITLE,
			  new Object[]{SDKDisplayNames.getTypeDisplayName(item.getType()),
						   SDKDisplayNames.getItemPrimaryDescriptor(item)});
		} else if (sdkObject instanceof Type) {
			return Res.formatKey(Res.COMPONENT_ACCESS_RIGHTS_TITLE,
			  new Object[]{getTypeDisplayName((Type) sdkObject)});
		} else if (sdkObject instanceof Filter) {
			return Res.formatKey(Res.FILTER_ACCESS_RIGHTS_DIALOG_TITLE,
			  new Object[]{((Filter) sdkObject).getName()});
		} else if (sdkObject instanceof Query) {
			return Res.formatKey(Res.QUERY_ACCESS_RIGHTS_DIALOG_TITLE,
			  new Object[]{((Query) sdkObject).getName()});
		}
		return "";
	}

	//------------------------------------------------------------------------
	// Property Compare Methods

	/**
	 * Returns an array of Properties that can be compared in a Property Compare.
	 */
	public static Property[] getCompareProperties(Type type) {
		ObjectList v = new ObjectList();

		Property[] all = (Property[]) type.getProperties().toArray(new Property[0]);
		for (int i = 0; i < all.length; i++) {
			if (isCompareProperty(all[i])) {
				v.add(all[i]);
			}
		}

		Property[] result = new Property[v.size()];
		v.toArray(result);
		L10N.sort(result, new StringView() {
			public String getText(Object o) {
				return (((Property) o).getDisplayName());
			}
		});
		return result;
	}

	/**
	 * Returns true if the Property can be displayed in a Property Compare.
	 */
	private static boolean isCompareProperty(Property prop) {
		// Every user-modifiable property can be compared. Beyond that, only the names listed below
		// qualify.
		if (prop.isUserModifiable())
			return true;

		Type type = prop.getType();

		if (prop.getName().equals("Comment"))
			return true;

		if (prop.getName().equals("AttachmentNames"))
			if (type.getProperties().find("AttachmentNames") != null)
				return true;

		if (type instanceof File.Type) {
			if (prop.getName().equals("MD5"))
				return true;
		} else if (type instanceof Task.Type) {
			if (prop.getName().equals("WorkRecCount"))
				return true;
		}

		return false;
	}

	/**
	 * Returns the HTML text for the property compare display.
	 */
	public static String generateCompareHTML(IViewMembers list, int max, Property[] props) {
		// A max below 1 counts as 1, and there are never more columns than items. An empty list
		// gives 0 value columns.
		int cols = Math.min(list.size(), Math.max(1, max));
		IViewMembers l = list;
		if (list.size() > cols) {
			ViewMemberList limited = new ViewMemberList();
			for (int i = 0; i < cols; i++)
				limited.addValid(list.getAt(i));
			l = limited;
		}
		// Only the items that will become columns are populated.
		l.populate(props);
		StringBuffer buff = new StringBuffer();
		buff.append("<html><body><table width=100% cellspacing=5 cellpadding=0>\n");
		buff.append("<tr><th align=left bgcolor=#D4D0C8 border=1 frame=box>");
		buff.append(Res.getString(Res.DETAILS_COMPONENT_PROPERTY_COLUMN));
		buff.append("</th>");
		for (int i = 0; i < cols; i++) {
			buff.append("<th align=left bgcolor=#D4D0C8 border=1 frame=box>");
			buff.append(compareItemName(list.getAt(i)) + "</th>");
		}
		buff.append("</tr>");
		for (int i = 0; i < props.length; i++) {
			if (props[i].isDisabled() == false) {
				buff.append("<tr>");
				boolean same = true;
				ObjectList cellValues = new ObjectList(cols + 1);
				cellValues.add(getPropertyDisplayName(props[i]));
				if (cols > 0) {
					String str = getDisplayValue(list.getAt(0), props[i]);
					cellValues.add(escape(str));
					for (int col = 1; col < cols; col++) {
						String s = getDisplayValue(list.getAt(col), props[i]);
						// Once one column differs, the whole row is marked. That includes the
						// property name cell, which is emitted bold along with the values.
						if (same)
							same = str.equals(s);
						cellValues.add(escape(s));
					}
				}
				ObjectIterator iter = cellValues.iterator();
				while (iter.hasNext()) {
					String s = (String) iter.next();
					buff.append("<td valign=top align=left>");
					if (same)
						buff.append(s);
					else {
						buff.append("<b>");
						buff.append(s);
						buff.append("</b>");
					}
					buff.append("</td>");
				}
				buff.append("</tr>\n");
			}
		}
		buff.append("</table></body></html>\n");
		return buff.toString();
	}

	private static String escape(String rawText) {
		StringBuffer out = new StringBuffer(rawText.length());
		int len = rawText.length();
		boolean lastCR = false;
		for (int i = 0; i < len; i++) {
			char c = rawText.charAt(i);
			switch (c) {
				case '<':
					out.append("&lt;");
					break;
				case '>':
					out.append("&gt;");
					break;
				case '&':
					out.append("&amp;");
					break;
				// A CR is held back: CRLF yields a single <br>, and a lone CR yields <br> just
				// before the next ordinary character.
				case '\r':
					lastCR = true;
					break;
				case '\n':
					out.append("<br>");
					lastCR = false;
					break;
				default:
					if (lastCR)
						out.append("<br>");
					lastCR = false;
					out.append(c);
			}
		}
		return out.toString();
	}

	private static String compareItemName(ViewMember item) {
		if (item.isDirty()) {
			return (Res.getString(Res.ITEM_IS_LOCAL));
		}
		return Res.formatKey(Res.PROPERTY_COMPARE_ITEM_NAME, new Object[]{getItemPrimaryDisplay(item),
					item.getStringValue(item.getType().getProperties().find("DotNotation"))});
	}

	//------------------------------------------------------------------------
	//	Convert Filter Attributes to String Methods

	/**
	 * Returns a comma delimited string of columns of the specified Filter.
	 */
	public static String getFilterColumnString(Filter filter) {
		String fieldsText = "";
		if (filter != null) {
			Type type = filter.getType();
			Filter.Column info[] = filter.getColumns();
			for (int i = 0; i < info.length; i++) {
				Filter.Column it = info[i];
				int id = it.getProperty().getID();
				Property prop = type.getProperties().find(id);
				fieldsText += getPropertyDisplayName(prop);
				if (i < (info.length - 1))
					fieldsText += ", ";
			}
		}
		return fieldsText;
	}

	/**
	 * Returns a comma delimited string of groupings for the specified Filter.
	 */
	public static String getFilterGroupSortString(Filter filter) {
		String sortText = "";
		if (filter != null) {
			Type type = filter.getType();
			Filter.Grouping sortInfo[] = filter.getGroupings();
			for (int i = 0; i < sortInfo.length; i++) {
				Filter.Grouping it = sortInfo[i];
				int id = it.getProperty().getID();
				Property prop = type.getProperties().find(id);
				sortText += getPropertyDisplayName(prop);
				if (it.isAscending()) {
					sortText += " (" + Res.getString(Res.GROUP_SORT_UP_TEXT);
				} else {
					sortText += " (" + Res.getString(Res.GROUP_SORT_DOWN_TEXT);
				}
				if (it.isGroup())
					sortText += ", " + Res.getString(Res.GROUP_SORT_GROUP_TEXT) + ")";
				else
					sortText += ")";
				if (i < (sortInfo.length - 1))
					sortText += ", ";
			}
			// A filter with no groupings is shown as the "off" text. A null filter gives "".
			if (sortText.equals("")) {
				sortText = Res.getString(Res.OPTION_OFF);
			}
		}
		return sortText;
	}

	/**
	 * Returns a context display string for the specified Filter.
	 */
	public static String getFilterContextString(Filter filter) {
		if (filter != null) {
			int context = filter.getContext().getID();
			// Unknown contexts get the same label as SERVER.
			if (context == Filter.Context.LOCAL.getID()) {
				return Res.getString(Res.ITEMS_NOT_IN_VIEW_CONTEXT_LABEL);
			} else if (context == Filter.Context.BOTH.getID()) {
				return Res.getString(Res.ALL_ITEMS_CONTEXT_LABEL);
			} else if (context == Filter.Context.SERVER.getID()) {
				return Res.getString(Res.ITEMS_IN_VIEW_CONTEXT_LABEL);
			}
			return Res.getString(Res.ITEMS_IN_VIEW_CONTEXT_LABEL);
		}
		return "";
	}


	//------------------------------------------------------------------------
	// Query/ QueryPart Methods



	/**
	 * Returns a display string for the QueryPart.
	 */
	public static String getQueryPartDisplay(Type type, QueryPart part) {
		try {
			Property prop = part.getProperty();
			String value = "";
			String propName = getPropertyDisplayName(prop);
			// For key-contains-value queries, the value is a two-element array: the key, then the
			// value.
			if (prop instanceof MapProperty && part.getRelation().getID() == QueryPart.Relation.KEY_CONTAINS_VALUE.getID()) {
				Object pairs[] = (Object[]) part.getValue();
				String key = (String) pairs[0];
				String v = pairs[1].toString();
				return (Res.formatKey(Res.QUERY_PART_MAP_KEY_VALUE, new Object[]{propName, key, v}));
			}
			value = getQueryValueDisplay(prop, part);
			String opname = getQueryPartRelationName(prop, part.getRelation().getID(), part.isCaseIgnored());
			return (Res.formatKey(Res.ITEM_PROP_GET_QUERY_DISPLAY, new Object[]{getPropertyDisplayName(prop), opname, value}));
		} catch (Exception e) {
			// shouldn't happen
			return part.toString();
		}
	}

	private static final String TIMESPAN_FORMAT = "[[d+, ]h+, ]m+[, s.0:2+]";

	public static String getTimeSpanDisplay(TimeSpanProperty p, Object v) {
		// This sets the format on the shared property object itself, so later displays through
		// that property use it as well.
		p.setDisplayFormat(TIMESPAN_FORMAT);
		return p.getDisplayValue(v);
	}

	/**
	 * Prepares the value in the QueryPart for display.
	 */
	public static String getQueryValueDisplay(Property prop, QueryPart part) {
		try {
			Object val = part.getValue();
			StringBuffer buff = null;
			Server server = prop.getType().getServer();
			if (prop instanceof BinaryProperty) {
				byte[] barray = (byte[]) val;
				// Three characters per byte: two hex digits and a space. For example, bytes 0x0A
				// and 0xFF give "[0A FF]".
				buff = new StringBuffer(barray.length * 3);
				buff.append("[");
				for (int i = 0; i < barray.length; i++) {
					if (i != 0) {
						buff.append(" ");
					}
					appendHex(barray[i], buff);
				}
				buff.append("]");
				return (buff.toString());
			} else if (prop instanceof ObjectArrayProperty) {
				int intarray[] = (int[]) val;
				buff = new StringBuffer(intarray.length * 4);
				buff.append("[");
				boolean isUser = SDKTypeUtils.isUserListProperty(prop);
				boolean isGroup = SDKTypeUtils.isGroupListProperty(prop);
				for (int i = 0; i < intarray.length; i++) {
					int id = intarray[i];
					// A user or group id that the server cannot find is shown as "?".
					String name = "?";
					if (i != 0)
						buff.append(" ");
					if (isUser) {
						User user = server.findUser(id);
						if (user != null)
							name = user.getDisplayName();
					} else if (isGroup) {
						Group group = server.findGroup(id);
						if (group != null)
							name = group.getDisplayName();
					} else {
						name = Integer.toString(id);
					}
					buff.append(name);
				}
				buff.append("]");
				return (buff.toString());
			} else if (prop instanceof ObjectProperty) {
				ObjectProperty op = (ObjectProperty) prop;
				Type tp = op.getTypeOfValue();
				if (tp instanceof User.Type) {
					return getUserName(server, ((Integer) val).intValue());
				} else if (tp instanceof View.Type) {
					return getViewName(server, ((Integer) val).intValue(), false);
				} else {
					return getFromCatalog(((Integer) val).intValue(), op.getTypeOfValue(), false);
				}
			} else if (prop instanceof EnumeratedProperty) {
				return (getEnumDisplayName((EnumeratedProperty) prop, ((Integer) val).intValue()));
			} else if ((prop instanceof DateTimeProperty) || (prop instanceof DateProperty)) {
				// For the within-last and older-than relations, the value is a count of days or
				// weeks and is shown as is.
				if (isTimeDuration(part.getRelation().getID()))
					return (MessageFormat.format("{0}", new Object[]{val}));
				else if (
				  prop.getType() instanceof Task.Type &&
					(prop.getName().equals("StTaskEstimatedStart") ||
					 prop.getName().equals("StTaskEstimatedFinish") ||
					 prop.getName().equals("StTaskActualStart") ||
					 prop.getName().equals("StTaskActualFinish"))
					)
					return getShortDateDisplay((DateTime) val);
				else if (prop instanceof DateProperty) {
					return getShortDateDisplay((com.borland.cylavan.impl.util.Date) val);
				} else {
					// format the DateTime directly rather than through the Property
					return getTimeDisplay((DateTime) val);
				}
			} else if (prop instanceof TextProperty) {
				return (val.toString());
			} else if (prop instanceof TimeSpanProperty) {
				return (getTimeSpanDisplay((TimeSpanProperty) prop, val));
			} else {
				return (MessageFormat.format("{0}", new Object[]{val}));
			}
		} catch (Exception e) {
			// shouldn't happen
			return "";
		}
	}

	public static boolean isTimeDuration(int relation) {
		return (relation == QueryPart.Relation.DATE_WITHIN_LAST_WEEKS.getID() ||
		  relation == QueryPart.Relation.DATE_WITHIN_LAST_DAYS.getID() ||
		  relation == QueryPart.Relation.DATE_OLDER_THAN_WEEKS.getID() ||
		  relation == QueryPart.Relation.DATE_OLDER_THAN_DAYS.getID());
	}


	/**
	 * Returns the relation name.
	 */
	private static String getQueryPartRelationName(Property prop, int relation, boolean ignore) {
		if (relation == QueryPart.Relation.LESS_THAN.getID()) {
			if (prop instanceof DateProperty) {
				return (Res.getString(Res.ITEM_PROP_BEFORE_DATE));
			} else if (prop instanceof DateTimeProperty) {
				return (Res.getString(Res.ITEM_PROP_BEFORE));
			} else {
				return (Res.getString(Res.ITEM_PROP_LESS_THAN));
			}
		} else if (relation == QueryPart.Relation.LESS_THAN_OR_EQUAL_TO.getID()) {
			if (prop instanceof DateProperty) {
				return (Res.getString(Res.ITEM_PROP_ON_OR_BEFORE_DATE));
			} else if (prop instanceof DateTimeProperty) {
				return (Res.getString(Res.ITEM_PROP_ON_OR_BEFORE));
			} else {
				return (Res.getString(Res.ITEM_PROP_SAME_OR_LESS));
			}
		} else if (relation == QueryPart.Relation.EQUAL_TO.getID()) {
			if (prop instanceof DateProperty) {
				return (Res.getString(Res.ITEM_PROP_ON_DATE));
			} else if (prop instanceof DateTimeProperty) {
				return (Res.getString(Res.ITEM_PROP_ON));
			} else if (prop instanceof TextProperty) {
				if (ignore) {
					return (Res.getString(Res.ITEM_PROP_EQUALS_WITH_IGNORE_CASE));
				} else {
					return (Res.getString(Res.ITEM_PROP_EQUALS));
				}
			} else {
				return (Res.getString(Res.ITEM_PROP_EQUALS));
			}
		} else if (relation == QueryPart.Relation.GREATER_THAN_OR_EQUAL_TO.getID()) {
			if (prop instanceof DateProperty) {
				return (Res.getString(Res.ITEM_PROP_ON_OR_AFTER_DATE));
			} else if (prop instanceof DateTimeProperty) {
				return (Res.getString(Res.ITEM_PROP_ON_OR_AFTER));
			} else {
				return (Res.getString(Res.ITEM_PROP_SAME_OR_GREATER));
			}
		} else if (relation == QueryPart.Relation.GREATER_THAN.getID()) {
			if (prop instanceof DateProperty) {
				return (Res.getString(Res.ITEM_PROP_AFTER_DATE));
			} else if (prop instanceof DateTimeProperty) {
				return (Res.getString(Res.ITEM_PROP_AFTER));
			} else {
				return (Res.getString(Res.ITEM_PROP_GREATER_THAN));
			}
		} else if (relation == QueryPart.Relation.NOT_EQUAL_TO.getID()) {
			if ((prop instanceof DateTimeProperty) || (prop instanceof DateProperty)) {
				return (Res.getString(Res.ITEM_PROP_NOT_ON));
			} else if ((prop instanceof TextProperty) || (prop instanceof ObjectProperty)) {
				return (Res.getString(Res.ITEM_PROP_IS_NOT));
			} else {
				return (Res.getString(Res.ITEM_PROP_NOT_EQUAL));
			}
		} else if (relation == QueryPart.Relation.DATE_WITHIN_LAST_DAYS.getID()) {
			return (Res.getString(Res.ITEM_PROP_LAST_DAYS));
		} else if (relation == QueryPart.Relation.DATE_WITHIN_LAST_WEEKS.getID()) {
			return (Res.getString(Res.ITEM_PROP_LAST_WEEKS));
		} else if (relation == QueryPart.Relation.DATE_OLDER_THAN_DAYS.getID()) {
			return (Res.getString(Res.ITEM_PROP_OLDER_THAN_DAYS));
		} else if (relation == QueryPart.Relation.DATE_OLDER_THAN_WEEKS.getID()) {
			return (Res.getString(Res.ITEM_PROP_OLDER_THAN_WEEKS));
		} else if (relation == QueryPart.Relation.STRING_CONTAINS_TEXT.getID()) {
			if (ignore)
				return (Res.getString(Res.ITEM_PROP_CONTAINS_IGNORE_CASE));
			else
				return (Res.getString(Res.ITEM_PROP_CONTAINS_MATCH_CASE));
		} else if (relation == QueryPart.Relation.STRING_STARTS_WITH_TEXT.getID()) {
			if (ignore)
				return (Res.getString(Res.ITEM_PROP_STARTS_WITH_IGNORE_CASE));
			else
				return (Res.getString(Res.ITEM_PROP_STARTS_WITH_MATCH_CASE));
		} else if (relation == QueryPart.Relation.STRING_ENDS_WITH_TEXT.getID()) {
			if (ignore)
				return (Res.getString(Res.ITEM_PROP_ENDS_WITH_IGNORE_CASE));
			else
				return (Res.getString(Res.ITEM_PROP_ENDS_WITH_MATCH_CASE));
		} else if (relation == QueryPart.Relation.CONTAINS.getID()) {
			return Res.getString(Res.ITEM_PROP_CONTAINS);
		} else if (relation == QueryPart.Relation.CONTAINS_KEY.getID()) {
			return Res.getString(Res.ITEM_PROP_CONTAINS_KEY);
		} else if (relation == QueryPart.Relation.CONTAINS_VALUE.getID()) {
			return Res.getString(Res.ITEM_PROP_CONTAINS_VALUE);
		} else if (relation == QueryPart.Relation.KEY_CONTAINS_VALUE.getID()) {
			return Res.getString(Res.ITEM_PROP_KEY_CONTAINS_VALUE);
		} else {
			return (Res.formatKey(Res.ITEM_PROP_UNKNOWN_RELATION, new Object[]{new Integer(relation)}));
		}
	}

	private final static String HEX_VALUES = "0123456789ABCDEF";

	private static void appendHex(byte val, StringBuffer buff) {
		// Masking turns the signed byte into 0..255, so the high nibble index stays within 0..15.
		int xx = (val & 0xff);
		int high = xx / 16;
		int low = xx & 0x0f;
		buff.append(HEX_VALUES.charAt(high));
		buff.append(HEX_VALUES.charAt(low));
	}


	/**
	 * This method takes a given QueryNode, and determines if it is valid.  If so,
	 * the method returns null, otherwise it returns the offending (bad) node.
	 */
	public static QueryNode badQueryNode(QueryNode node, boolean isRoot) {
		QueryNode[] subs = node.getQueryNodes();
		int num = node.getQueryParts().length + subs.length;
		// A NOT node needs exactly one child. The root of any other operator needs at least one,
		// and nested nodes need at least two.
		if (node.getOperator() == QueryNode.Operator.NOT) {
			if (num != 1)
				return node;
		} else {
			if (isRoot && num < 1)
				return node;
			if (isRoot == false && num < 2)
				return node;
		}
		for (int i = 0; i < subs.length; i++) {
			// The search is depth-first, and the first invalid node found is returned.
			QueryNode bad = badQueryNode(subs[i], false);
			if (bad != null)
				return bad;
		}
		return null;
	}


	/**
	 * Returns a human readable string-version of the supplied query, using the
	 * supplied type for field names.
	 */
	public static String humanReadableQuery(Type type, QueryNode node) {
		String nodeOp = "";
		if (node.getOperator() == QueryNode.Operator.AND)
			nodeOp = Res.getString(Res.ITEM_PROP_AND_OPERATOR);
		else if (node.getOperator() == QueryNode.Operator.OR)
			nodeOp = Res.getString(Res.ITEM_PROP_OR_OPERATOR);
		else if (node.getOperator() == QueryNode.Operator.NOT)
			nodeOp = Res.getString(Res.ITEM_PROP_NOT_OPERATOR);

		StringBuffer buff = new StringBuffer();
		QueryPart[] parts = node.getQueryParts();
		QueryNode[] nodes = node.getQueryNodes();
		if (node.getOperator() == QueryNode.Operator.NOT) {
			buff.append(nodeOp + " ");
			// A NOT node with the wrong number of children is rendered as "()" rather than
			// failing.
			if (parts.length + nodes.length != 1) {
				buff.append("()");
			} else if (parts.length == 1) {
				buff.append(getQueryPartDisplay(type, parts[0]));
			} else if (nodes.length == 1) {
				buff.append("(");
				buff.append(humanReadableQuery(type, nodes[0]));
				buff.append(")");
			}
		} else {
			// parts
			for (int i = 0; i < parts.length; i++) {
				if (i != 0)
					buff.append(" " + nodeOp + " ");
				buff.append(getQueryPartDisplay(type, parts[i]));
			}
			// sub nodes
			if (nodes.length > 0) {
				if (parts.length > 0) {
					buff.append(" " + nodeOp + " ");
				}
				for (int i = 0; i < nodes.length; i++) {
					if (i != 0)
						buff.append(" " + nodeOp + " ");
					buff.append("( ");
					buff.append(humanReadableQuery(type, nodes[i]));
					buff.append(" )");
				}
			}
		}
		return buff.toString();
	}


	//------------------------------------------------------------------------
	// Property & Relation Info Methods



	/**
	 * Returns the menu label values for the QueryValues ObjectProperties.
	 */
	private static ListItem[] getPossibleQueryValues(View view, Type type) {
		if (type instanceof Label.Type)
			return getValuesForLabels(view);
		if (type instanceof View.Type)
			return getValuesForViews(view);
		if (type instanceof User.Type)
			return getValuesForUsers(view);
		if (type instanceof Group.Type)
			return getValuesForGroups(view);
		return null;
	}

	public static ListItem createNoUser() {
		return new ListItem(Res.getString(Res.NO_VALUE_SELECTED), -1);
	}

	public static ListItem createMeUser() {
		return new ListItem(Res.getString(Res.ME_VALUE), User.LOGGED_IN_USER.getID());
	}

	/**
	 * Returns the menu labels for Users in the Query Page.
	 */
	private static ListItem[] getValuesForUsers(View view) {
		Server server = view.getServer();
		User[] users = server.getUsers();

		ObjectList v = new ObjectList();
		// -1 stands for "no value", the same id that getUserName and the catalog lookups turn into
		// "".
		v.add(new ListItem(Res.getString(Res.NO_VALUE_SELECTED), -1));
		v.add(new ListItem(Res.getString(Res.ME_VALUE), User.LOGGED_IN_USER.getID()));
		for (int i = 0; i < users.length; i++) {
			v.add(new ListItem(users[i].getName(), users[i].getID()));
		}

		ListItem[] result = new ListItem[v.size()];
		v.toArray(result);
		return result;
	}

	/**
	 * Returns the menu labels for Groups in the Query Page.
	 */
	private static ListItem[] getValuesForGroups(View view) {
		Server server = view.getServer();
		Group[] groups = server.getGroups();

		ObjectList v = new ObjectList();
		v.add(new ListItem(Res.getString(Res.NO_VALUE_SELECTED), -1));
		for (int i = 0; i < groups.length; i++) {
			v.add(new ListItem(groups[i].getName(), groups[i].getID()));
		}

		ListItem[] result = new ListItem[v.size()];
		v.toArray(result);
		return result;
	}

	/**
	 * Returns the menu labels for Labels in the Query Page.
	 */
	private static ListItem[] getValuesForLabels(View view) {
		// get the labels for the user to choose from
		Label[] lbls = getSortedViewLabels(view, view.getProject().getID(), view.getID(),
		  SDKDisplayNames.ALL_LABELS);

		ObjectList all = new ObjectList();
		all.add(new ListItem(Res.getString(Res.NO_VALUE_SELECTED), -1));
		for (int i = 0; i < lbls.length; i++) {
			Label lbl = lbls[i];
			if (lbl.isDeleted() == false) {
				if (lbl.isBuildLabel()) {
					all.add(new ListItem(lbl.getName(), lbl.getID()));
				}
			}
		}
		// The next-build entry always comes last, after the live build labels; deleted and
		// non-build labels are skipped.
		all.add(new ListItem(Res.getString(Res.NEXT_BUILD), Label.NEXT_BUILD.getID()));
		ListItem[] result = new ListItem[all.size()];
		all.toArray(result);
		return result;
	}

	/**
	 * Returns the menu labels for Views in the Query Page.
	 */
	private static ListItem[] getValuesForViews(View view) {
		final View[] views = SDKTypedResourceUtils.getRefreshedViews(view.getProject());
		L10N.sort(views, new StringView() {
			public String getText(Object o) {
				return (((View) o).getName());
			}
		});

		ObjectList all = new ObjectList();
		all.add(new ListItem(Res.getString(Res.NO_VALUE_SELECTED), -1));
		for (int i = 0; i < views.length; i++) {
			View v = views[i];
			if (view.getID() != -1)
				all.add(new ListItem(v.getName(), v.getID()));
		}
		ListItem[] result = new ListItem[all.size()];
		all.toArray(result);
		return result;
	}

	/**
	 * Returns an array of key-value pair listitems.
	 */
	public static ListItem[] getPossibleQueryValues(View view, Property prop) {

		if (prop instanceof ObjectArrayProperty) {
			return getPossibleQueryValues(view, ((ObjectArrayProperty) prop).getTypeOfMembers());
		} else if (prop instanceof ObjectProperty) {
			return getPossibleQueryValues(view, ((ObjectProperty) prop).getTypeOfValue());
		} else if (prop instanceof EnumeratedProperty) {
			EnumeratedValue[] vals = ((EnumeratedProperty) prop).getAllValues();
			ListItem[] result = new ListItem[vals.length];
			for (int i = 0; i < vals.length; i++) {
				result[i] = new ListItem(getEnumDisplayName((EnumeratedProperty) prop, vals[i].getCode()),
				  vals[i].getCode());
			}
			return result;
		} else {
			return null;
		}
	}

	public static boolean areQueryValuesComboBased(Property prop) {
		if ((prop instanceof ObjectProperty) ||
		  (prop instanceof EnumeratedProperty))
			return (true);
		return (false);
	}

	/**
	 * Returns an array of Enumerated menu labels.
	 */
	public static QueryOp[] getQueryOperators(Property prop) {
		Vector validOperators = new Vector();
		if (prop instanceof BooleanProperty) {
			validOperators.add(QueryPart.Relation.EQUAL_TO);
		} else {
			// Boolean properties offer only EQUAL_TO. Other properties offer every relation they
			// report as supported, in the order of Relation.ALL.
			for (int i = 0; i < QueryPart.Relation.ALL.length; i++) {
				QueryPart.Relation operator = QueryPart.Relation.ALL[i];
				if (prop.isQueryRelationSupported(operator))
					validOperators.add(operator);
			}
		}
		Vector ops = new Vector();
		for (int i = 0; i < validOperators.size(); i++) {
			QueryPart.Relation validOperator = (QueryPart.Relation) validOperators.get(i);
			ops.add(queryOp(prop, validOperator.getID(), false));
			// For text properties, each case-sensitive operator is followed at once by its
			// ignore-case variant, so both share the same code.
			if (prop instanceof TextProperty) {
				// some are case sensitive
				if (validOperator == QueryPart.Relation.EQUAL_TO ||
				  validOperator == QueryPart.Relation.STRING_CONTAINS_TEXT ||
				  validOperator == QueryPart.Relation.STRING_STARTS_WITH_TEXT ||
				  validOperator == QueryPart.Relation.STRING_ENDS_WITH_TEXT ||
				  validOperator == QueryPart.Relation.CONTAINS_VALUE) {
					// add the case insensitive variant too
					ops.add(queryOp(prop, validOperator.getID(), true));
				}
			}
		}

		return (QueryOp[]) ops.toArray(new QueryOp[ops.size()]);
	}

	private static QueryOp queryOp(Property prop, int code, boolean ignoreFlag) {
		return (new QueryOp(getQueryPartRelationName(prop, code, ignoreFlag), code, ignoreFlag));
	}

	private static QueryOp queryOp(Property prop, int code) {
		return (new QueryOp(getQueryPartRelationName(prop, code, false), code));
	}

	//-------------------------------------------------------------------------
	// CRLF to Newline  Methods


    /**
     * Determine if two non-null strings are equal when converted to a standard line
     * ending (using \r\n only).  The two strings are equal if:
     *      They differ only in newline/crlf where only one string has crs or lfs
     *      They differ only in newline/crlf where one string has crs and the other has
     *         lfs (regardless of mixing)
      */
	public static boolean isCRLFEqual(String a, String b)
	{
		return getCRLFString(a).equals(getCRLFString(b));
	}

    /**
     * Converts lone \r and \n line endings to crlf.
     * Does not change existing \r\n sequences.
     */
    public static String getCRLFString(String text) {
        if(text.indexOf((int)'\n') == -1 && text.indexOf((int)'\r') == -1) {
            return text; // no need to do anything
        } else {
            if(text.length() == 0) return text;
            try {
                final StringBuffer b = new StringBuffer(text.length());
                char previous = 'a';
                for(int i = 0; i < text.length(); i++) {
                    final char current = text.charAt(i);
                    if(current == '\n') {
                        // The "\r" before this "\n" has already been written as "\r\n". For
                        // example, "a\rb\nc\r\n" becomes "a\r\nb\r\nc\r\n".
                        if(previous != '\r') {
                            b.append("\r\n");
                        }
                    } else if(current == '\r') {
                        b.append("\r\n");
                    } else {
                        b.append(current);
                    }
                    previous = current;
                }
                return b.toString();
            } catch(Exception exc) {
				exc.printStackTrace();
            }
            return text;
        }
    }




    /**
     * Check if EOLs (end-of-lines) are mixed within this string. Can only detect
     * presence of \r and \n; -- do not use if types of mixings matter.
     * @return true if mix of them, false if consistent
      */
    public static boolean containsMixedEOL(String text) {
        boolean loneEol = false;
        boolean crlf = false;
        char previous = 'a';
        for(int i = 0; i < text.length(); i++) {
            final char current = text.charAt(i);
            if(current == '\n') {
                if(previous != '\r') {
                    loneEol = true;
                }
            } else if(current == '\r') {
                // A CR at the very end, or one not followed by LF, is a lone line ending. For
                // example, "x\r\ny\n" counts as mixed, while "x\ny\n" does not.
                if(i < text.length() - 1) {
                    char next = text.charAt(i + 1);
                    if(next != '\n') {
                        loneEol = true;
                    } else {
                        crlf = true;
                    }
                } else {
                    loneEol = true;
                }
            }
            previous = current;
        }

        // It must have both types of newlines in there.
        return loneEol && crlf;
    }

    /**
     * Converts CR and CRLF line endings to LF.
     */
    public static String getLFString(String text) {
        if(text.indexOf((int)'\n') == -1 && text.indexOf((int)'\r') == -1) {
            return text; // no need to do anything
        } else {
            if(text.length() == 0) return text;
            try {
                final StringBuffer b = new StringBuffer(text.length());
                char previous = 'a';
                for(int i = 0; i < text.length(); i++) {
                    final char current = text.charAt(i);
                    if(current == '\n') {
                        // As above, but the target is LF: "a\r\nb\rc" becomes "a\nb\nc".
                        if(previous != '\r') {
                            b.append("\n");
                        }
                    } else if(current == '\r') {
                        b.append("\n");
                    } else {
                        b.append(current);
                    }
                    previous = current;
                }
                return b.toString();
            } catch(Exception exc) {
				exc.printStackTrace();
            }
            return text;
        }
    }

	/**
	 * Returns labels in display order from the given view and project ids.
	 */
	public static Label[] getSortedViewLabels(View v, int projID, int viewID, int whatLabels) {
		Project project = v.getServer().findProject(projID);
		// The project and view are looked up by id, and their labels are fetched through the given
		// view.
		View view = project.findView(viewID);
		Label[] labels = v.fetchAllLabels(view);
		return getSortedViewLabels(labels, whatLabels);
	}

	/**
	 * Returns labels in display order from the given view.
	 */
	public static Label[] getSortedViewLabels(View v, int whatLabels) {
		Label[] labels = v.fetchAllLabels();
		return getSortedViewLabels(labels, whatLabels);
	}

	/**
	 * Returns the value of the 'Sort Labels By Name' setting.
	 */
	public static boolean getSortByLabelNameOption() {
		boolean sortByName = false;
		try {
			CylaVanClientOptions stco = CylaVanClientOptions.getDefault();
			stco.reloadIfNeeded();
			String sortOption = stco.getOption("Workspace::Sort Labels By Name", "0");
			// Any value other than "0" means sort by name. A failure to read options keeps the
			// default of false.
			sortByName = (!sortOption.equals("0"));
		} catch (Throwable th) {
		}
		return sortByName;
	}

	/**
	 * Returns the view labels in display order.
	 */
	private static Label[] getSortedViewLabels(Label[] labels, int whatLabels) {
		Label[] all;
		boolean sortByName = getSortByLabelNameOption();
		// Values other than the two filter constants keep every label. In that case the caller's
		// array is itself sorted in place.
		if (whatLabels == REVISION_LABELS_ONLY) {
			ObjectList tmp = new ObjectList();
			for (int i = 0; i < labels.length; i++) {
				if (labels[i].isRevisionLabel())
					tmp.add(labels[i]);
			}
			all = new Label[tmp.size()];
			tmp.toArray(all);
		} else if (whatLabels == VIEW_LABELS_ONLY) {
			ObjectList tmp = new ObjectList();
			for (int i = 0; i < labels.length; i++) {
				if (labels[i].isViewLabel())
					tmp.add(labels[i]);
			}
			all = new Label[tmp.size()];
			tmp.toArray(all);
		} else {
			all = labels;
		}
		if (sortByName) {
			L10N.sort(all, new StringView() {
				public String getText(Object o) {
					return (((Label) o).getName());
				}
			});
		} else {
			// newest first, then by descending id
			SortCompare sc = new SortCompare() {
				public int compare(Object a, Object b) {
					if (a instanceof Label && b instanceof Label) {
						Label la = (Label) a;
						Label lb = (Label) b;
						DateTime ta = la.getTime();
						DateTime tb = lb.getTime();
						// Newest first. Equal times are ordered by descending id, so the result is
						// deterministic.
						int ret = tb.compareTo(ta);
						if (ret == 0)
							ret = lb.getID() - la.getID();
						return ret;
					}
					// Non-label entries compare as equal.
					return 0;
				}
			};
			QuickSort.sortArray(all, sc);
		}
		return all;
	}

	public static final int VIEW_LABELS_ONLY = 0;
	public static final int REVISION_LABELS_ONLY = 1;
	public static final int ALL_LABELS = 2;
}
