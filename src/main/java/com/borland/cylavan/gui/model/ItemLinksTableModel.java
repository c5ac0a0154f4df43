/*
 * Shows, as a sortable 15-column table, the links and traces attached to one selected view member,
 * with one LinkWrapper per row. setItem records the item and clears the cached trace sets, but the
 * rows are rebuilt only by update. Depending on the this-view-only, enhanced-only and
 * include-external flags, update collects traces, wraps them, re-sorts them if a sort column is
 * set, and then calls the optional IUpdate callback. Each cell's text and icon goes through
 * getValueAt or getPropertyIcon, which call isResolved to pick between a resolved-item path and an
 * unresolved path that uses only link and trace data. The include-external flag is read from the
 * client options at construction and written back by saveSettings.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.view.IconInfo;
import com.borland.cylavan.gui.view.ItemIcons;
import com.cylavan.Application;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Link;
import com.cylavan.LinkValue;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Server;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Task;
import com.cylavan.Trace;
import com.cylavan.TraceCollection;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.exceptions.DisembodiedException;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.GUID;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import java.io.IOException;

public class ItemLinksTableModel implements ISortTableModel {

	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	private static final String MYLOCK_ICON_FILE = "MyLock.gif"; //$NON-NLS-1$
	private static final String UNLOCKED_ICON_FILE = "Unlocked.gif"; //$NON-NLS-1$
	private static final String LOCKED_ICON_FILE = "Locked.gif"; //$NON-NLS-1$
	private static final String EXTERNAL_LINK_ICON_FILE = "externalLink.gif"; //$NON-NLS-1$
	private static final String EXTERNAL_LINK_SOURCE_ICON_FILE = "externalLinkSource.gif"; //$NON-NLS-1$

	/**
	 * Each icon is built once per model and returned as the same instance for every matching cell
	 * in the lock and external-link columns.
	 */
	private IconInfo m_mylock = new IconInfo(MYLOCK_ICON_FILE, 0);
	private IconInfo m_unlocked = new IconInfo(UNLOCKED_ICON_FILE, 0);
	private IconInfo m_locked = new IconInfo(LOCKED_ICON_FILE, 0);
	private IconInfo m_externalLink = new IconInfo(EXTERNAL_LINK_ICON_FILE, 0);
	private IconInfo m_externalLinkSource = new IconInfo(EXTERNAL_LINK_SOURCE_ICON_FILE, 0);

	/**
	 * Item whose links are listed; when null, the next update produces an empty row array.
	 */
	private ViewMember m_viewMember = null;
	/**
	 * Rows in display order. This is null until the first update, and getRowCount then reports 0;
	 * doSort may replace the array with a reversed copy.
	 */
	private LinkWrapper[] m_links = null;
	/**
	 * Lazily filled by gatherEnhancedLinks in enhanced mode and cleared by setItem, so it lasts
	 * across updates for the same item.
	 */
	private LinkWrapper[] m_enhancedLinks = null;
	/**
	 * All traces of the current item, fetched on first use in all-views mode and cleared by
	 * setItem.
	 */
	private TraceCollection m_allLinksAndTraces = null;

	/**
	 * One LinkColumn per index 0..14, filled by setupColumns before anything else reads it.
	 */
	private ITableColumn[] m_cols = null;

    /**
     * Option values are stored and compared as the strings "0" and "1".
     */
    private static final String WS_OPTION_FALSE = Integer.toString(0);
    private static final String WS_OPTION_TRUE = Integer.toString(1);
       
    /**
     * getSearchedServers reads this only when external links are included and enhanced mode is
     * off; update clears it when there is nothing to show.
     */
    private Server[] m_searchedServerList;

    /**
     * When true, update uses the item's shared traces in its own view and ignores the
     * enhanced-only flag.
     */
    private boolean showLinksInThisViewOnly = true;

	private boolean m_showEnhancedLinksOnly = false;
	/**
	 * Loaded from the client options in the constructor. If that load fails, it keeps this field
	 * default of false.
	 */
	private boolean m_includeExternalLinks = false;
	private boolean m_resolveOtherViewLinks = false;

	private static final String SHOW_EXTERNAL_LINKS_KEY = "show_external_links"; //$NON-NLS-1$
	private static final String RESOLVE_OTHER_VIEW_LINKS_KEY = "resolve_other_view_links"; //$NON-NLS-1$

	// cache of last valid view, used to return view info even when no java object link is present
	private View m_lastValidView = null;

	// Information on the column by which to sort
	private int m_sortedColumn = -1;
	/**
	 * Used together with m_sortedColumn; a column of -1 means update leaves rows in collection
	 * order.
	 */
	private boolean m_ascending = false;

	/**
	 * Implemented by callers to learn when update has finished rebuilding the rows; it is called
	 * at most once per update.
	 */
	public interface IUpdate {
		void serverSearched();
	}

	/**
	 * Binds a fixed column index and forwards name, text and icon requests to the outer model, so
	 * all 15 columns share the same dispatch code.
	 */
	private class LinkColumn extends AbstractTableColumn {
		private int m_col = 0;
		public LinkColumn(int col) {
			m_col = col;
		}

		public String getColumnDisplayName() {
			return ItemLinksTableModel.this.columnName(m_col);
		}

		public String getDisplayValue(Object o) {
			return ItemLinksTableModel.this.getValueAt(o, m_col);
		}

		public IconInfo getIcon(Object o) {
			return ItemLinksTableModel.this.getPropertyIcon(o, m_col);
		}
	}

	/**
	 * Columns are built before the options are read, so the model is usable even when the options
	 * cannot be loaded.
	 */
	public ItemLinksTableModel() {
		setupColumns();
        try {
            CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
            opts.reloadIfNeeded();
            // A missing key yields "1", so external links are shown by default; any stored value
            // other than "1" turns them off.
            m_includeExternalLinks = opts.getOption(SHOW_EXTERNAL_LINKS_KEY, WS_OPTION_TRUE).equals(WS_OPTION_TRUE);
            m_resolveOtherViewLinks = opts.getOption(RESOLVE_OTHER_VIEW_LINKS_KEY, WS_OPTION_FALSE).equals(WS_OPTION_TRUE);
        } catch (IOException ioe) {
            // keep the defaults
        }
	}

	/**
	 * Returns null both before the first update and for any row outside 0..length-1.
	 */
	public Object getRowObject(int row) {
		if (m_links == null) {
			return null;
		}
		if (row >= 0 && row < m_links.length) {
			return m_links[row];
		}
		return null;
	}

	/**
	 * This is always 15, because the constructor fills m_cols through setupColumns.
	 */
	public int getColumnCount() {
		return m_cols.length;
	}

	/**
	 * There is no bounds check, so an index outside 0..14 throws ArrayIndexOutOfBoundsException.
	 */
	public ITableColumn getTableColumn(int col) {
		return m_cols[col];
	}

	public int getRowCount() {
		if (m_links == null) {
			return 0;
		}
		return m_links.length;
	}

	private void setupColumns() {
		// Must match the cases 0..14 in columnName and in both value switches; those methods
		// return an empty string for higher indices.
		int len = 15;
		m_cols = new ITableColumn[len];
		for (int i = 0; i < len; i++) {
			m_cols[i] = new LinkColumn(i);
		}
	}

	/**
	 * Formats the item's type display name and the value of its primary descriptor through a
	 * resource pattern. A null item gives an empty string.
	 */
	public String getLinkedItemDisplayValue(ViewMember item) {
		if (item == null) {
			return EMPTY_STRING;
		}
		Type type = item.getType();
		Property primary = type.getPrimaryDescriptor();
		return Res.formatKey(
				Res.LINKED_ITEM_DISPLAY_VALUE,
				new Object[]{
						type.getDisplayName(),
						item.getDisplayValue(primary)});
	}

	/**
	 * Returns the child item only when the child endpoint is in the same view as the parent
	 * endpoint, by looking it up in the link's view by type and VMID. In every other case it
	 * returns null.
	 */
	private ViewMember getChildItemFromView(Link link) {
		if (link == null)
			return null;

		Link.Endpoint child = link.getChildEndpoint();
		ViewMember linkItem = null;
		if (child.getViewID() == link.getParentEndpoint().getViewID()) {
			linkItem = link.getView().findItem((Item.Type) child.getType(), child.getVMID());
		}
		return linkItem;
	}

	/**
	 * A row is resolved when its view is known and either the Link's child endpoint is in that
	 * view, or the Trace's opposite end is a CylaVan link that is internal to the view or on a
	 * connected server whose view is open in the desktop. Non-CylaVan ends and any exception in
	 * the remote lookup count as unresolved. The cast assumes a LinkWrapper; the callers catch a
	 * failure.
	 */
	private boolean isResolved(Object o) {
		LinkWrapper lw = (LinkWrapper) o;
		View v = lw.getView();
		Object linkObject = lw.getLinkObject();
		if (v == null)
			return false;
		if (linkObject instanceof Trace) {
			Trace trace = (Trace) linkObject;
			boolean itemIsSource = lw.isItemSourceOfLink();
			// The opposite end is chosen relative to the wrapped item's direction, so a
			// target-side row checks the trace's source.
			LinkValue lv = LinkSupport.getOppositeLinkValue(trace, itemIsSource);
			if (!lv.isCylaVanLink()) {
				return false;
			}

			if (lv.isInternalTo(v)) {
				return true;
			}

			String url = lv.getURL();
			if (ServerConnectionsModel.isServerConnected(url)) {
				try {
					Application app = ServerConnectionsModel.getDefault().getApplication();
					View view = app.resolveToView(url);
					if (view == null) {
						return false;
					}
					CylaVanDesktop desktop = DialogUtils.getDesktop(null);
					if (desktop == null) {
						return false;
					}
					if (desktop.getViewComponent(view) == null) {
						return false;
					}
					return true;
				} catch (Exception e) {
					return false;
				}
			}
			return false;
		}

		// For a plain Link, the row is resolved only when the child endpoint's view ID equals the
		// wrapper's view ID.
		int viewID = v.getViewID();
		Link link = (Link) linkObject;
		Link.Endpoint child = link.getChildEndpoint();
		return (viewID == child.getViewID());
	}

	/**
	 * isResolved casts before anything else, so a null or non-LinkWrapper argument, like any other
	 * failure, produces a null icon rather than an exception.
	 */
	public IconInfo getPropertyIcon(Object o, int col) {
		try {
			if (isResolved(o)) {
				return getResolvedPropertyIcon(o, col);
			}
			return getUnresolvedPropertyIcon(o, col);
		} catch (Throwable t) {
			return null;
		}
	}

	/**
	 * Only column 12 (lock state), column 5 (type) and column 3 (external marker) get icons on
	 * this path; every other column returns null.
	 */
	private IconInfo getUnresolvedPropertyIcon(Object o, int col) {
		boolean itemIsSource = true;
		if (o instanceof LinkWrapper) {
			LinkWrapper lw = (LinkWrapper) o;
			o = lw.getLinkObject();
			itemIsSource = lw.isItemSourceOfLink();
		}

		// lock icon in the file status column
		if (col == 12) {
			if (o instanceof Link) {
    			Link link = (Link) o;
    			ViewMember linkItem = getChildItemFromView(link);
    			if (linkItem != null) {
    				if (linkItem instanceof File) {
    					PropertyCollection pc = linkItem.getType().getProperties();
    					int id = linkItem.getIntegerValue(pc.find("ExclusiveLocker")); //$NON-NLS-1$
    					if (id == -1) {
    						return m_unlocked;
    					} else {
    						if (linkItem.getServer().getSession().getUser().getID() == id) {
    							return m_mylock;
    						} else {
    							return m_locked;
    						}
    					}
    				}
    			}
			}
		} else
		// type icon
		if (col == 5) {
			// If the child is not loaded in the view, the generic icon for the endpoint type is
			// used. Otherwise getTypeIcon can pick the process-task or custom-type variant from
			// the loaded item.
			if (o instanceof Link) {
    			Link link = (Link) o;
    			Link.Endpoint child = link.getChildEndpoint();
    			if (child != null) {
    				Type type = child.getType();
    				ViewMember linkItem = getChildItemFromView(link);
    				if (linkItem == null) {
    					return ItemIcons.getTypeIcon(type);
    				} else {
    					return getTypeIcon(type.getName(), linkItem);
    				}
    			}
			} else if (o instanceof Trace) {
				// The type name comes from the opposite end of the trace, and the stock icon is
				// tried first.
				Trace trace = (Trace) o;
				LinkValue lv = LinkSupport.getOppositeLinkValue(trace, itemIsSource);
				String s = LinkWrapper.getTypeName(lv);
				if (s == null) {
					return null;
				}
				IconInfo ret = ItemIcons.getStockTypeIcon(s);
				if (ret != null) {
					return ret;
				}

				// A custom type is looked up in the trace server's catalog only when the opposite
				// URL maps to that same logged-in server. A null lvServer fails the equals test.
				Server server = trace.getServer();
				Server lvServer = ServerConnectionsModel.getLoggedInServer(lv.getURL());
				if (server.equals(lvServer)) {
					Type type = server.getTypes().find(s);
					if (type != null) {
						return IconInfo.getCustomTypeIconInfo(type, false); // type icon
					}
				}
			}
		} 
		else 
			// external links column
			if (col == 3)
			{
				// Trace rows are marked by direction: when the item is the source the row gets
				// m_externalLink, otherwise m_externalLinkSource. Plain links get no icon.
				if (o instanceof Trace) {
					return itemIsSource ? m_externalLink : m_externalLinkSource;
				} 
				else
				{
					return null;
				}
			}
			
		return null;
	}

	/**
	 * If no name is given, it is taken from the item's type. Only "Task" is matched without regard
	 * to case; a process task gets the enhanced icon. Otherwise the stock icon is used, with a
	 * custom type icon as fallback when an item is present.
	 */
	public IconInfo getTypeIcon(String s, ViewMember linkItem) {
		if (s == null) {
			if (linkItem == null) {
				return null;
			}
			s = linkItem.getType().getName();
		}
		if ("Task".equalsIgnoreCase(s)) { //$NON-NLS-1$
			if (linkItem instanceof Task) {
				Task t = (Task) linkItem;
				if (t.isProcessTask()) {
					return ItemIcons.getEnhancedProcessTaskIcon();
				}
			}
			return ItemIcons.getTaskIcon();
		}
		IconInfo ret = ItemIcons.getStockTypeIcon(s);
		if (ret == null && linkItem != null) { // handle custom type
			ret = IconInfo.getCustomTypeIconInfo(linkItem.getType(), false);
		}
		return ret;
	}

	/**
	 * Used both by LinkColumn and by the sort comparator, so rows sort on exactly the text shown.
	 * Any Throwable becomes an empty string.
	 */
	private String getValueAt(Object o, int col) {
		try {
			if (isResolved(o)) {
				return getResolvedValueAt(o, col);
			}
			return getUnresolvedValueAt(o, col);
		} catch (Throwable t) {
			return EMPTY_STRING;
		}
	}

	/**
	 * Cell text built from link or trace data alone. Traces are checked first, then Links;
	 * anything else, and any column outside 0..14, gives an empty string.
	 */
	private String getUnresolvedValueAt(Object o, int col) {
		if (o == null) {
			return EMPTY_STRING;
		}
		boolean itemIsSource = true;
		// -1 means the item ID is unknown, which skips the VMID comparison in the View column.
		int itemID = -1;
		if (o instanceof LinkWrapper) {
			LinkWrapper lw = (LinkWrapper) o;
			o = lw.getLinkObject();
			itemIsSource = lw.isItemSourceOfLink();
			itemID = lw.getItemID();
		}

		if (o instanceof Trace) {
			Trace trace = (Trace) o;
			LinkValue lv = LinkSupport.getOppositeLinkValue(trace, itemIsSource);
			Server server = trace.getServer();

			switch (col) {
				case 0: // Created By
					return trace.getCreatedBy().getName();
				case 1: // Created On
					return SDKDisplayNames.getTimeDisplay(trace.getCreatedTime());
				case 2: // Type
					Property traceType = trace.getProperties().find("Type"); //$NON-NLS-1$
					return SDKDisplayNames.getShortDisplayValue(trace, traceType);
				case 3: // View
					// When exactly one end has the item's VMID, the other end's view is named. For
					// example, itemID 42 with source VMID 42 and target VMID 57 shows the target's
					// view name on the trace's server.
					if (itemID != -1) {
						LinkValue src = trace.getSource();
						LinkValue trgt = trace.getTarget();
						if (src != null && src.getVMID() == itemID && trgt != null && trgt.getVMID() != itemID) {
							return SDKDisplayNames.getViewName(server, trgt.getViewID(), false);
						}
						else
						if (trgt != null && trgt.getVMID() == itemID && src != null && src.getVMID() != itemID) {
							return SDKDisplayNames.getViewName(server, src.getViewID(), false);
						}
					}
					// For a target-side item, the trace's own view is shown together with its
					// server name.
					if (!itemIsSource) {
						View v = trace.getView();
						String serverName = SDKDisplayNames.getServerName(v);
						String viewName = SDKDisplayNames.getViewName(server, v.getID(), false);
						return Res.formatKey(Res.LINKED_EXTERNAL_VIEW_FORMAT,
								new Object[]{serverName, viewName});
					} else {
						// For a source-side item, the opposite end must be a CylaVan link on a
						// logged-in server. The server label falls back from the connection
						// description to the address, and the view ID is parsed from the URL.
						if (!lv.isCylaVanLink()) {
							return EMPTY_STRING;
						}
						// this is source
						String url = lv.getURL();
						Server targetServer = ServerConnectionsModel.getLoggedInServer(url);
						if (targetServer == null) {
							return EMPTY_STRING;
						} else {
							ServerConnectionsModel model = ServerConnectionsModel.getDefault();
							String serverName = model.findDescriptionForServer(targetServer);
							if (serverName == null) {
								serverName = targetServer.getAddress();
							}
							int viewID = SDKTypeUtils.getViewID(url);
							String viewName = SDKDisplayNames.getViewName(targetServer, viewID, false);
							return Res.formatKey(Res.LINKED_EXTERNAL_VIEW_FORMAT,
									new Object[]{serverName, viewName});
						}
					}
				case 4: // Folder
					return EMPTY_STRING; // always empty for unresolved
				case 5: // Type

					// A missing type name returns null rather than an empty string, and getValueAt
					// passes that null on to the caller.
					String s = LinkWrapper.getTypeName(lv);
					if (s == null) {
						return null;
					}

					GUID guid = SDKTypeUtils.getServerGUID(lv.getURL());

					// When the URL's repository GUID matches this server, the server's own catalog
					// is used. Otherwise a built-in type name, matched without regard to case, is
					// mapped to this server's display name, and any other name gives an empty
					// string.
					if (server.getRepositoryID().equals(guid)) {
						Type type = server.getTypes().find(s);
						if (type != null) {
							return type.getDisplayName();
						}
					}
					if ("ChangeRequest".equalsIgnoreCase(s)) { //$NON-NLS-1$
						return server.getTypes().CHANGE_REQUEST.getDisplayName();
					}
					if ("File".equalsIgnoreCase(s)) { //$NON-NLS-1$
						return server.getTypes().FILE.getDisplayName();
					}
					if ("Folder".equalsIgnoreCase(s)) { //$NON-NLS-1$
						return server.getTypes().FOLDER.getDisplayName();
					}
					if ("Requirement".equalsIgnoreCase(s)) { //$NON-NLS-1$
						return server.getTypes().REQUIREMENT.getDisplayName();
					}
					if ("Task".equalsIgnoreCase(s)) { //$NON-NLS-1$
						return server.getTypes().TASK.getDisplayName();
					}
					if ("Topic".equalsIgnoreCase(s)) { //$NON-NLS-1$
						return server.getTypes().TOPIC.getDisplayName();
					}
					if ("ChangePackage".equalsIgnoreCase(s)) { //$NON-NLS-1$
						return server.getTypes().CHANGE_PACKAGE.getDisplayName();
					}
					return EMPTY_STRING; // always empty for unresolved
				case 6: // Name
					String description = lv.getDescription();
					if (lv.isCylaVanLink()) {
						// For CylaVan links the text between the first and last double quote is
						// kept. For example, a "b c" d gives b c. With fewer than two quotes the
						// description is returned whole.
						int start = description.indexOf('"');
						if (start >= 0) {
							int end = description.lastIndexOf('"');
							if (end > start) {
								description = description.substring(start + 1, end);
							}
						}
					}
					return description;
				case 7: // Details
					return lv.getURL();
				case 8: // Version
					return LinkWrapper.getDotNotation(lv);
				case 9: // Selection Version
					// The item's own end is the opposite of the opposite end; its version is shown
					// only when it is pinned.
					LinkValue ownEnd = LinkSupport.getOppositeLinkValue(trace, !itemIsSource);
					if (ownEnd.isPinned()) {
						return ownEnd.getDotNotation().toString();
					} else {
						return EMPTY_STRING;
					}
				case 10: // Comment
					return trace.getComment();
				case 11: // Description
					return trace.getDescription();
				case 12: // File Status
					return EMPTY_STRING;
				case 13: // Locked By
					return EMPTY_STRING;
				case 14: // Folder Path
					return EMPTY_STRING;
			}
		}

		if (o instanceof Link) {
			Link link = (Link) o;
			Link.Endpoint child = link.getChildEndpoint();
			Server server = link.getServer();
			// Folder type used for the catalog lookup in the Folder column.
			Type folderType = server.getTypes().FOLDER;

			switch (col) {
				case 0: // Created By
					return link.getCreatedBy().getName();
				case 1: // Created On
					return SDKDisplayNames.getTimeDisplay(link.getCreatedTime());
				case 2: // Type
					return EMPTY_STRING; // always a normal link
				case 3: // View
					return SDKDisplayNames.getViewName(server, child.getViewID(), false);
				case 4: // Folder
					return SDKDisplayNames.getFromCatalog(child.getFolderObjectID(), folderType, false);
				case 5: // Type
					return SDKDisplayNames.getTypeDisplayName(child.getType());
				case 6: // Name
					return SDKDisplayNames.getFromCatalog(child.getObjectID(), child.getType(), false);
				case 7: // Details
					return SDKDisplayNames.getSecondaryDescriptor(child.getObjectID(),
							child.getType(), false);
				case 8: // Version
					// An unpinned child has no fixed version, so the cell stays empty.
					if (child.isPinned()) {
						return child.getDotNotation().toString();
					} else {
						return EMPTY_STRING;
					}
				case 9: // Selection Version
					Link.Endpoint parent = link.getParentEndpoint();
					if (parent.isPinned()) {
						return parent.getDotNotation().toString();
					} else {
						return EMPTY_STRING;
					}
				case 10: // Comment
					return link.getComment();
				case 11: // Description
					return EMPTY_STRING; // always empty
				case 12: // File Status

					// Status is shown only when the child is a File loaded in the same view.
					ViewMember item = getChildItemFromView(link);

					if (child != null) {
						if (item instanceof File) {
							File f = (File) item;
							Property prop = f.getType().getProperties().find("Status"); //$NON-NLS-1$
							return SDKDisplayNames.getShortDisplayValue(f, prop);
						}
					}
					return EMPTY_STRING;
				case 13: // Locked By

					item = getChildItemFromView(link);
					if (child != null) {
						if (item instanceof File) {
							File f = (File) item;
							Property prop = f.getType().getProperties().find("ExclusiveLocker"); //$NON-NLS-1$
							return SDKDisplayNames.getShortDisplayValue(f, prop);
						}
					}
					return EMPTY_STRING;
				case 14: // Folder Path
					// The folder search is scoped by the currently selected item and targets the
					// link's parent folder item ID.
					return folderPath(m_viewMember, link.getParentFolderItemID());
			}
		}

		return EMPTY_STRING;
	}


	/**
	 * Icons for resolved rows, taken from the wrapper's resolved opposite item. Unlike the
	 * unresolved path, the lock icon is not limited to File items.
	 */
	private IconInfo getResolvedPropertyIcon(Object o, int col) {
		if (!(o instanceof LinkWrapper)) {
			return null;
		}
		LinkWrapper lw = (LinkWrapper) o;
		o = lw.getLinkObject();
		boolean itemIsSource = lw.isItemSourceOfLink();

		// lock icon in the file status column
		if (col == 12) {
			ViewMember linkItem = lw.getResolvedOpposite();
			if (linkItem != null) {
				PropertyCollection pc = linkItem.getType().getProperties();
				int id = linkItem.getIntegerValue(pc.find("ExclusiveLocker")); //$NON-NLS-1$
				if (id == -1) {
					return m_unlocked;
				} else {
					if (linkItem.getServer().getSession().getUser().getID() == id) {
						return m_mylock;
					} else {
						return m_locked;
					}
				}
			}
		} else {
			// type icon column
			if (col == 5) {
				// Both the opposite type name and the resolved item are passed, so getTypeIcon can
				// fall back to the item's own type.
				String typeName = lw.getOppositeTypeName();
				ViewMember linkItem = lw.getResolvedOpposite();
				return getTypeIcon(typeName, linkItem);
			} 
			else
				// external link column
				if (col == 3)
			{
				// There is an external link icon
				if (o instanceof Trace) 
				{
					return itemIsSource ? m_externalLink : m_externalLinkSource;
				} 
				else 
				{
					return null;
				}
			}
		}
		return null;
	}

	// Column values taken from the resolved opposite item where one is available.
	private String getResolvedValueAt(Object o, int col) {
		if (!(o instanceof LinkWrapper)) {
			return EMPTY_STRING;
		}
		LinkWrapper lw = (LinkWrapper) o;
		o = lw.getLinkObject();
		boolean itemIsSource = lw.isItemSourceOfLink();

		if (o instanceof Trace) {
			Trace trace = (Trace) o;
			LinkValue lv = LinkSupport.getOppositeLinkValue(trace, itemIsSource);
			Server server = trace.getServer();

			switch (col) {
				case 0: // Created By
					return trace.getCreatedBy().getName();
				case 1: // Created On
					return SDKDisplayNames.getTimeDisplay(trace.getCreatedTime());
				case 2: // Type
					Property traceType = trace.getProperties().find("Type"); //$NON-NLS-1$
					return SDKDisplayNames.getShortDisplayValue(trace, traceType);
				case 3: // View
					// The view comes from the resolved item, or from the trace itself when the
					// item is the target. Matching server addresses, compared without regard to
					// case, give a plain view name; otherwise the server name is added; with no
					// view the result is N/A.
					View v = null;
					ViewMember item = lw.getResolvedOpposite();
					if (item != null) {
						v = item.getView();
						server = item.getServer();	// ref into view's server for repository name
					} 
					else
						if (!itemIsSource) 
						{
						v = trace.getView();
						}

					if (v != null) 
					{
							Server itemServer = item.getServer();
							Server traceServer = trace.getServer();
							if ( itemServer != null && traceServer != null && (itemServer.getAddress().equalsIgnoreCase(traceServer.getAddress()) == true) )
							{
								return SDKDisplayNames.getViewName(server, v.getViewID(), false);
							}
						
						String serverName = SDKDisplayNames.getServerName(v);
						String viewName = v.getDisplayName();
						return Res.formatKey(Res.LINKED_EXTERNAL_VIEW_FORMAT, new Object[]{serverName, viewName});
					}
					return Res.getString(Res.LINKED_COLUMN_VALUE_NA);
				case 4: // Folder
					ViewMember vm = lw.getResolvedOpposite();
					// Only Item instances have a parent folder here; any other resolved member
					// shows N/A.
					if (vm instanceof Item) {
						return ((Item) vm).getParentFolder().getName();
					}
					return Res.getString(Res.LINKED_COLUMN_VALUE_NA);
				case 5: // Type
					item = lw.getResolvedOpposite();
					if (item != null) {
						return item.getType().getDisplayName();
					} else {
						// With no resolved item, the type name is parsed from the opposite end's
						// URL.
						String typeName = SDKTypeUtils.getTypeName(lv.getURL());
						return SDKDisplayNames.getComponentTabName(typeName);
					}
				case 6: // Name
					item = lw.getResolvedOpposite();
					if (item != null) {
						// The primary descriptor value is rendered by the property itself rather
						// than by the item.
						Property primaryDescriptorProperty = item.getType().getPrimaryDescriptor();
						Object primaryDescriptorValue = item.getValue(primaryDescriptorProperty);
						return primaryDescriptorProperty.getDisplayValue(primaryDescriptorValue);
					} else {
						String s = lv.getDescription();
						if (lv.isCylaVanLink()) {
							int start = s.indexOf('"');
							if (start >= 0) {
								int end = s.lastIndexOf('"');
								if (end > start) {
									s = s.substring(start + 1, end);
								}
							}
						}
						return s;
					}
				case 7: // Details
					item = lw.getResolvedOpposite();
					if (item != null) {
						Property secondaryDescriptorProperty = item.getType().getSecondaryDescriptor();
						Object secondaryDescriptorValue = item.getValue(secondaryDescriptorProperty);
						return secondaryDescriptorProperty.getDisplayValue(secondaryDescriptorValue);
					} else {
						return Res.getString(Res.LINKED_COLUMN_VALUE_NA);
					}
				case 8: // Version
					return LinkWrapper.getDotNotation(lv);
				case 9: // Selection Version
					LinkValue ownEnd = LinkSupport.getOppositeLinkValue(trace, !itemIsSource);
					if (ownEnd.isPinned()) {
						return ownEnd.getDotNotation().toString();
					} else {
						return EMPTY_STRING;
					}
				case 10: // Comment
					return trace.getComment();
				case 11: // Description
					return trace.getDescription();
				case 12: // File Status
					ViewMember linkItem = lw.getResolvedOpposite();
					if (linkItem instanceof File) {
						File f = (File) linkItem;
						Property prop = f.getType().getProperties().find("Status"); //$NON-NLS-1$
						return SDKDisplayNames.getShortDisplayValue(f, prop);
					}

					// A File end that did not resolve shows N/A, so it can be told apart from
					// non-file rows, which stay empty.
					if ("File".equals(lw.getOppositeTypeName())) { //$NON-NLS-1$
						return Res.getString(Res.LINKED_COLUMN_VALUE_NA);
					}
					return EMPTY_STRING;

				case 13: // Locked By
					linkItem = lw.getResolvedOpposite();
					if (linkItem != null) {
						Property prop = linkItem.getType().getProperties().find("ExclusiveLocker"); //$NON-NLS-1$
						return SDKDisplayNames.getShortDisplayValue(linkItem, prop);
					}
					return EMPTY_STRING;
				case 14: // Folder Path
					item = lw.getResolvedOpposite();
					if (item instanceof Item) {
						// The folder search is scoped by the opposite item itself, and the target
						// is that item's own parent folder.
						return folderPath(item, ((Item) item).getParentFolder().getID());
					}
					return Res.getString(Res.LINKED_COLUMN_VALUE_NA);
			}
			// Trace columns outside 0..14 fall through to an empty string.
			return EMPTY_STRING;
		}

		// link
		if (o instanceof Link) {
			Link link = (Link) o;
			Link.Endpoint child = link.getChildEndpoint();
			Server server = link.getServer();
			Type folderType = server.getTypes().FOLDER;

			switch (col) {
				case 0: // Created By
					return link.getCreatedBy().getName();
				case 1: // Created On
					return SDKDisplayNames.getTimeDisplay(link.getCreatedTime());
				case 2: // Type
					return EMPTY_STRING; // always a normal link
				case 3: // View
					return SDKDisplayNames.getViewName(server, child.getViewID(), false);
				case 4: // Folder
					return SDKDisplayNames.getFromCatalog(child.getFolderObjectID(), folderType, false);
				case 5: // Type
					return SDKDisplayNames.getTypeDisplayName(child.getType());
				case 6: // Name
					return SDKDisplayNames.getFromCatalog(child.getObjectID(), child.getType(), false);
				case 7: // Details
					return SDKDisplayNames.getSecondaryDescriptor(child.getObjectID(),
							child.getType(), false);
				case 8: // Version
					if (child.isPinned()) {
						return child.getDotNotation().toString();
					} else {
						return EMPTY_STRING;
					}
				case 9: // Selection Version
					Link.Endpoint parent = link.getParentEndpoint();
					if (parent.isPinned()) {
						return parent.getDotNotation().toString();
					} else {
						return EMPTY_STRING;
					}
				case 10: // Comment
					return link.getComment();
				case 11: // Description
					return EMPTY_STRING; // always empty
				case 12: // File Status
					// Same columns as the unresolved Link path, except that columns 12 to 14 read
					// from the resolved opposite item.
					ViewMember item = lw.getResolvedOpposite();
					if (item instanceof File) {
						File f = (File) item;
						Property prop = f.getType().getProperties().find("Status"); //$NON-NLS-1$
						return SDKDisplayNames.getShortDisplayValue(f, prop);
					}
					return EMPTY_STRING;
				case 13: // Locked By
					item = lw.getResolvedOpposite();
					if (item != null) {
						Property prop = item.getType().getProperties().find("ExclusiveLocker"); //$NON-NLS-1$
						return SDKDisplayNames.getShortDisplayValue(item, prop);
					}
					return EMPTY_STRING;
				case 14: // Folder Path
					item = lw.getResolvedOpposite();
					// A null resolved item leaves no scope folder, so the result is the
					// unavailable message unless the folder ID is -1.
					return folderPath(item, link.getParentFolderItemID());
			}
			return EMPTY_STRING;
		}

		return EMPTY_STRING;
	}

	/**
	 * An ID of -1 gives an empty string. The search starts at the root of the source's folder
	 * tree: the source itself when it is a Folder, otherwise its parent folder. A folder that is
	 * not found, or a DisembodiedException, gives the unavailable message.
	 */
	private String folderPath(ViewMember source, int folderItemID) {
		  try {
			  	if (folderItemID ==  -1) {
			  		return EMPTY_STRING;
			  	}
				Folder folder = null;
				Folder f = null;
				if (source instanceof Folder) {
					f = (Folder) source;
				} else if (source instanceof Item){
					Item it = (Item)source;
					f = it.getParentFolder();
				}
				if (f != null) {
					//Get the root folder of the source folder for the scope to find the linked folder
					folder = FolderModel.findFolder(getRootFolder(f), folderItemID);
				}
				if (folder == null) {
					return Res.getString(Res.LINKS_COMPONENT_FOLDER_PATH_UNAVAILABLE);
				} else {
					return folder.getFolderHierarchy();
				}
		  } catch (DisembodiedException exc) {
			  return Res.getString(Res.LINKS_COMPONENT_FOLDER_PATH_UNAVAILABLE); 
		  }
	}

	/**
	 * Gets the top most folder
	 * @param f
	 **/
  	private Folder getRootFolder(Folder f) {
  		// Recurses up the parent chain, so the depth equals the folder nesting level; a folder
  		// with no parent is its own root.
  		Folder parent = f.getParentFolder();
  		if (parent == null) {
  			return f;
  		} else {
  			return getRootFolder(parent);
  		}
  	 }


	/**
	 * Uses the cached view rather than the current item, so it still answers after setItem(null).
	 */
	public Server getLastValidServer() {
		if (m_lastValidView != null) {
			return m_lastValidView.getServer();
		}
		return null;
	}

	/**
	 * Does nothing for the same item. Otherwise it clears both trace caches but leaves m_links
	 * untouched, so update must follow. A null item keeps the previous m_lastValidView.
	 */
	public void setItem(ViewMember item) {
		if (m_viewMember != item) {
			m_viewMember = item;
			if (item != null) {
				View newView = item.getView();
				m_lastValidView = newView;
			}
			m_allLinksAndTraces = null;
			m_enhancedLinks = null;
		}
	}

	public ViewMember getItem() {
		return m_viewMember;
	}

    /**
     * Returns an empty array unless a list exists, external links are included and enhanced mode
     * is off. Descriptions keep the list's order.
     */
    public String[] getSearchedServers() {
        int size = (m_searchedServerList!=null && m_includeExternalLinks == true && m_showEnhancedLinksOnly == false) ? m_searchedServerList.length : 0;
        String[] servers = new String[size];
        if (size>0) {
            for (int i = 0; i < m_searchedServerList.length; i++) {
                servers[i] = m_searchedServerList[i].getServerInfo().getDescription();
            }
        }
        return servers;
    }

	public void update(IUpdate notify) {

		// no item, a new item or an audit: nothing to show
		if (m_viewMember == null || m_viewMember.isNew()
            || SDKTypeUtils.isAudit(m_viewMember.getType())) {
			m_searchedServerList = null;
			// An empty array rather than null, so row lookups see zero rows.
			m_links = new LinkWrapper[0];
		} 
        else if (showLinksInThisViewOnly) {
		    if (m_viewMember instanceof Item) {
				// Passing null asks only for traces shared in the item's own view. The external
				// filter applies only to this Item case; other members get getTraces(true)
				// unfiltered.
				TraceCollection linksAndTracesInThisView = ((Item) m_viewMember).getSharedTraces(null);
                if (m_includeExternalLinks) {
                    m_links = copyTraceCollectionToLinkWrapperArray(linksAndTracesInThisView);
                } else {
                    TraceCollection internalLinksAndTraces = removeExternalTraces(linksAndTracesInThisView);
                    m_links = copyTraceCollectionToLinkWrapperArray(internalLinksAndTraces);
                }
			} 
            else {
                m_links = copyTraceCollectionToLinkWrapperArray(m_viewMember.getTraces(true));
			}
		} 
        else {

			// a different item is selected
			if (m_allLinksAndTraces == null) {
				// Fetched once per item and its cache populated up front; it is reused until
				// setItem or refresh clears it.
				m_allLinksAndTraces = m_viewMember.getTraces(true);
				m_allLinksAndTraces.getCache().populate();
			}

			// now save the links in the table data

			if (m_showEnhancedLinksOnly) {
				if (m_enhancedLinks == null) {
					gatherEnhancedLinks(); // cache these
				}
				m_links = m_enhancedLinks;
			} else {
				if (m_includeExternalLinks) {
					m_links = copyTraceCollectionToLinkWrapperArray(m_allLinksAndTraces);
				} else {
					TraceCollection internalLinksAndTraces = removeExternalTraces(m_allLinksAndTraces);
					m_links = copyTraceCollectionToLinkWrapperArray(internalLinksAndTraces);
				}
			}
		}

		// Re-sorting here keeps freshly built rows in the order last chosen by the user.
		if (m_sortedColumn != -1) {
			doSort();
		}
		if (notify != null) {
			notify.serverSearched();
		}
	}

	/**
	 * Builds a new collection holding only traces whose source and target are both internal links;
	 * the input collection is not modified.
	 */
	private TraceCollection removeExternalTraces(TraceCollection linksAndTracesInThisView) {
		TraceCollection internalLinksAndTraces = new TraceCollection();
		for (int i = 0; i < linksAndTracesInThisView.size(); i++) {
			Trace trace = (Trace) linksAndTracesInThisView.get(i);
			if (trace.getSource().isInternalLink() && trace.getTarget().isInternalLink()) {
				internalLinksAndTraces.add(trace);
			}
		}
		return internalLinksAndTraces;
	}

	/**
	 * Requires a non-null m_viewMember. The direction flag is true when the item's VMID equals the
	 * source's VMID; for example, an item with VMID 42 on a trace whose source VMID is 42 is the
	 * source, and any other value makes it the target.
	 */
	private LinkWrapper[] copyTraceCollectionToLinkWrapperArray(TraceCollection traceCollection) {
        if (traceCollection.size() == 0)
            return new LinkWrapper[0];
        
        LinkWrapper[] links = new LinkWrapper[traceCollection.size()];
		for (int i = 0; i < traceCollection.size(); i++) {
			Trace trace = (Trace)traceCollection.get(i);
			links[i] = new LinkWrapper(m_viewMember.getID(), trace, (m_viewMember.getVMID() == trace.getSource().getVMID())); 
		}
		return links;
		
	}

	private String columnName(int col) {
		switch (col) {
			case 0:
				return Res.getString(Res.LINKS_COMPONENT_CREATED_BY_COLUMN_NAME);
			case 1:
				return Res.getString(Res.LINKS_COMPONENT_CREATED_ON_COLUMN_NAME);
			case 2:
				return Res.getString(Res.LINKS_TRACE_TYPE_COLUMN_NAME);
			case 3:
				return Res.getString(Res.LINKS_COMPONENT_VIEW_COLUMN_NAME);
			case 4:
				return Res.getString(Res.LINKS_COMPONENT_FOLDER_COLUMN_NAME);
			case 5:
				return Res.getString(Res.LINKS_COMPONENT_ITEM_TYPE_COLUMN_NAME);
			case 6:
				return Res.getString(Res.LINKS_COMPONENT_ITEM_COLUMN_NAME);
			case 7:
				return Res.getString(Res.LINKS_COMPONENT_ITEM_DETAILS_COLUMN_NAME);
			case 8:
				return Res.getString(Res.LINKS_COMPONENT_ITEM_VERSION_COLUMN_NAME);
			case 9:
				return Res.getString(Res.LINKS_COMPONENT_SELECTION_VERSION_COLUMN_NAME);
			case 10:
				return Res.getString(Res.LINKS_COMPONENT_COMMENT_COLUMN_NAME);
			case 11:
				return Res.getString(Res.LINKS_COMPONENT_DESCRIPTION_COLUMN_NAME);
			case 12:
				return Res.getString(Res.LINKS_COMPONENT_FILE_STATUS_COLUMN_NAME);
			case 13:
				return Res.getString(Res.LINKS_COMPONENT_LOCKED_BY_COLUMN_NAME);
			case 14:
				return Res.getString(Res.LINKS_COMPONENT_FOLDER_PATH_COLUMN_NAME);
			default:
				return EMPTY_STRING;
		}
	}

	/**
	 * Clearing m_viewMember first makes setItem see a change, which drops the caches and refreshes
	 * m_lastValidView; rows change only on the next update.
	 */
	public void refresh() {
		ViewMember item = m_viewMember;
		m_viewMember = null; // force this to refresh again...
		setItem(item);
	}


	/**
	 * @see com.borland.cylavan.gui.model.ISortTableModel#sort(int, boolean)
	 */
	public void sort(int column, boolean ascending) {
		m_sortedColumn = column;
		m_ascending = ascending;
		doSort();
	}

	/**
	 * @see com.borland.cylavan.gui.model.ISortTableModel#sort(int)
	 */
	public void sort(int column) {
		if (column != m_sortedColumn) {
			m_sortedColumn = column;
			m_ascending = true;
		} else {
			m_ascending = !m_ascending;
		}

		doSort();
	}

	/**
	 * Text columns sort by their displayed text through L10N, and the time column sorts by
	 * creation time with QuickSort, where a null time compares equal. Descending order is made by
	 * reversing the ascending result into a new array, so [a,b,c] becomes [c,b,a].
	 */
	private void doSort() {
		if (m_links != null) {

			if (!isTimeColumn(m_sortedColumn)) {
				StringView sv = new StringView() {
					public String getText(Object a) {
						return ItemLinksTableModel.this.getValueAt(a, m_sortedColumn);
					}
				};
				L10N.sort(m_links, sv); 
			} else {
				SortCompare sc = new SortCompare() {
					public int compare(Object a, Object b) {
					if (a instanceof LinkWrapper && b instanceof LinkWrapper) 
					{
						LinkWrapper la = (LinkWrapper) a;
						LinkWrapper lb = (LinkWrapper) b;
						DateTime ta = la.getCreatedTime();
						DateTime tb = lb.getCreatedTime();
								return (ta!=null && tb!=null) ? ta.compareTo(tb) : 0;
					}
					return 0;
					}
				};
				QuickSort.sortArray(m_links, sc);
			}
			if (!m_ascending) // only positive and negative
			{
				LinkWrapper[] opp = new LinkWrapper[m_links.length];
				for (int i = 0; i < m_links.length; i++) {
					opp[i] = m_links[m_links.length - (i + 1)];
				}
				m_links = opp;
			}
		}
	}

	/**
	 * @see com.borland.cylavan.gui.model.ISortTableModel#getSortDirection(int)
	 */
	public int getSortDirection(int column) {
		// Returns 1 for ascending, -1 for descending, and 0 for any column that is not the sort
		// column.
		if (column == m_sortedColumn) {
			return (m_ascending) ? 1 : -1; // only positive and negative
		} else {
			return 0;
		}
	}

	/**
	 * Only Created On sorts by DateTime; every other column, including dates shown as text, sorts
	 * as a string.
	 */
	private boolean isTimeColumn(int column) {
		return (column == 1);
	}

	/**
	 * Takes effect on the next update, and only when this-view-only mode is off.
	 */
	public void showEnhancedLinksOnly(boolean value) {
		m_showEnhancedLinksOnly = value;
	}

	/**
	 * Takes effect on the next update; saveSettings stores the value.
	 */
	public void setIncludeExternalLinks(boolean value) {
		m_includeExternalLinks = value;
	}

	public boolean getIncludeExternalLinks() {
		return m_includeExternalLinks;
	}

	/**
	 * Reloading first keeps the other stored options current before only the external-links key is
	 * written. An IOException is swallowed, so the caller gets no failure signal.
	 */
	public void saveSettings() {
		try {
			CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
			opts.reloadIfNeeded();
			opts.setOption(SHOW_EXTERNAL_LINKS_KEY, m_includeExternalLinks ? WS_OPTION_TRUE : WS_OPTION_FALSE);
			opts.save();
		} catch (IOException e) {
		}
	}

	private void gatherEnhancedLinks() {
		// Reset to empty first, so a non-Item member or a null item yields zero rows instead of
		// the previous item's links.
		m_enhancedLinks = new LinkWrapper[0];
		if (m_viewMember != null && m_viewMember instanceof Item) {
			View[] vv = m_viewMember.getView().getProject().getAccessibleViews();
			ObjectList vl = new ObjectList();
			TraceCollection tc = ((Item) m_viewMember).getSharedTraces(vv); // searches all accessible views
			Trace[] traces = (Trace[]) tc.toArray(new Trace[0]);
			for (int i = 0; i < traces.length; i++) {
				// Direction here compares root object IDs rather than VMIDs, so the item counts as
				// the source when the trace source shares its root object.
				vl.add(new LinkWrapper(
						m_viewMember.getID(),
						traces[i],
						traces[i].getSource().getRootObjectID() == m_viewMember.getRootObjectID()));
			}
			m_enhancedLinks = new LinkWrapper[vl.size()];
			vl.toArray(m_enhancedLinks);
		}
	}

    /**
     * Read by update on its next call; it is true by default.
     */
    public void showLinksInThisViewOnly(boolean value) {
        showLinksInThisViewOnly = value;
    }

}
