package com.cylavan;

import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.DotNotation;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public final class LinkValue
{
	private static final int REFERENCE_TYPE_CYLAVAN = 0;
	private static final int REFERENCE_TYPE_UNKNOWN = -1;

	/**
	 * Wraps a LinkValue for a web cache context. Equality and hash code come from the wrapped link
	 * alone, and the context is ignored.
	 */
	public static final class WebCacheLinkValue
	{
		private ArtifactCacheManager.Context m_cntxt;
		LinkValue m_link;

		WebCacheLinkValue(ArtifactCacheManager.Context cntxt, LinkValue link)
		{
			m_cntxt = cntxt;
			m_link = link;
		}

		public static WebCacheLinkValue create(ArtifactCacheManager.Context cntxt, String url, String description)
		{
			LinkValue linkVal = LinkValue.forURL(url, description);
			return new WebCacheLinkValue(cntxt, linkVal);
		}

		public String getDescription()
		{
			return m_link.getDescription();
		}

		public boolean isInternalLink()
		{
			return m_link.isInternalLink();
		}

		public int getID()
		{
			return m_link.getVMID();
		}

		public boolean isCylaVanLink()
		{
			return m_link.isCylaVanLink();
		}

		public boolean isInternalTo(View.WebCacheView view)
		{
			if (view == null)
				return false;
			return m_link.isInternalTo(view.getView());
		}

		public boolean isInternalTo(Project.WebCacheProject project)
		{
			if (project == null)
				return false;
			return m_link.isInternalTo(project.getProject());
		}

		public String getURL()
		{
			return m_link.getURL();
		}

		/**
		 * Returns null for external links, a missing server or an unknown project.
		 */
		public Project.WebCacheProject getProject()
		{
			if (!isInternalLink())
				return null;

			Server server = m_cntxt.getServerEx();
			Project project = null;
			if (server != null)
				project = server.findProject(m_link.getProjectID());

			if (project == null)
				return null;
			return (Project.WebCacheProject) project.getProxy(m_cntxt);
		}

		public View.WebCacheView getView()
		{
			if (!isInternalLink())
				return null;

			View view = m_link.getView();
			if (view == null)
				return null;
			return (View.WebCacheView) view.getProxy(m_cntxt);
		}

		public DateTime getTimeStamp()
		{
			if (isInternalLink())
				return m_link.getTimeStamp();
			return null;
		}

		public boolean isPinned()
		{
			return m_link.isPinned();
		}

		public boolean isFloating()
		{
			return !isPinned();
		}

		public String getVersionID()
		{
			return m_link.getVersionID();
		}

		public String getVersion()
		{
			return m_link.getVersion();
		}

		/**
		 * LinkValue.getType asserts an internal link, so external links return null here first.
		 */
		public ViewMember.Type.WebCacheViewMemberType getType()
		{
			if (!isInternalLink())
				return null;
			return (ViewMember.Type.WebCacheViewMemberType) m_link.getType().getProxy(m_cntxt);
		}

		public static WebCacheLinkValue forViewMember(ViewMember.WebCacheViewMember vm, View.WebCacheView context)
		{
			if (context == null || vm == null)
				return null;

			View view = context.getView();
			LinkValue lv = LinkValue.forViewMember((ViewMember) vm.m_liveObject, view);

			if (lv == null)
				return null;

			return new WebCacheLinkValue(vm.m_cntxt, lv);
		}

		/**
		 * Returns pairs of {target, source} links for the change package and task links among the
		 * given links. A null array gives an empty 2 x 0 array. All links must belong to the same
		 * user ID, or the argument assertion fails.
		 */
		public static Object getTargets(WebCacheLinkValue[] links)
		{
			if (links == null)
				return new WebCacheLinkValue[2][0];

			Hashtable changePackages = new Hashtable();
			Vector changePackageLinks = new Vector();
			Vector tasks = new Vector();
			User user = null;
			ArtifactCache cache = null;
			Server.WebCacheServer webCacheServer = null;

			for (int i = 0; i < links.length; i++)
			{
				if (user == null)
					user = links[i].m_cntxt.getUserEx();
				else if (user.getID() != links[i].m_cntxt.getUserEx().getID())
					Assert.argIsTrue(false, "getTargets");

				if (cache == null)
					cache = links[i].m_cntxt.getArtifactCache();
				if (webCacheServer == null)
					webCacheServer = links[i].m_cntxt.getServer();

				LinkValue link = links[i].m_link;

				// A change package link is collected both as a query source and as a pair source,
				// keyed by its VMID.
				if (link.isInternalLink() && "ChangePackage".equals(link.getType().getName()))
				{
					changePackages.put(new Integer(link.m_vmID), links[i]);
					changePackageLinks.add(link);
				}

				// A task link counts only when its view and type are cached and the first process
				// usage value is not OTHER. Its live task is then queried for links.
				if (link.isInternalLink() && cache != null && "Task".equals(link.getType().getName()))
				{
					Project.WebCacheProject wpj = webCacheServer.findProject(link.m_projectID);
					if (wpj != null)
					{
						View.WebCacheView wv = wpj.findView(link.m_viewID);
						ViewMember.Type.WebCacheViewMemberType webType = (ViewMember.Type.WebCacheViewMemberType) webCacheServer.findType(link.m_classIDOfValue);
						if (cache.isCached(wv, webType))
						{
							ViewMember.WebCacheViewMember wvm = wv.findViewMember(webType, link.m_vmID);
							Task.WebCacheTask task = (Task.WebCacheTask) wvm;
							if (task != null)
							{
								Object usage = task.getValue("StTaskProcessUsage");
								if (usage != null)
								{
									EnumeratedValue[] taskProcUsage = (EnumeratedValue[]) usage;
									if (taskProcUsage != null && !taskProcUsage[0].equals(Task.ProcessUsage.OTHER))
									{
										tasks.add(task.m_liveObject);
										changePackages.put(new Integer(link.m_vmID), links[i]);
									}
								}
							}
						}
					}
				}
			}

			if (changePackageLinks.size() == 0 && tasks.size() == 0)
				return new WebCacheLinkValue[2][0];

			ArtifactCacheManager.Context cntxt = new ArtifactCacheManager.Context(user.getServer().getRepositoryID().toString(), user.getID());

			// Query links for tasks
			Hashtable taskTargets;
			Task[] tasksArr = (Task[]) tasks.toArray(new Task[tasks.size()]);
			Hashtable taskHash = new Hashtable();
			for (int i = 0; i < tasksArr.length; i++)
			{
				LinkValue[] taskLinks = JobRunner.queryLinksEx(user, cntxt.getArtifactCacheManager(), tasksArr[i]);
				// The targets are kept as Hashtable keys with a dummy value. WebCacheLinkValue
				// equality delegates to the LinkValue, so equal links from different contexts
				// collapse into one entry.
				Hashtable targets = new Hashtable();
				// Throw out duplicates
				for (int j = 0; j < taskLinks.length; j++)
					targets.put(new WebCacheLinkValue(cntxt, taskLinks[j]), Boolean.TRUE);
				taskHash.put(new Integer(tasksArr[i].getID()), targets);
			}

			// Query all links in the change packages and add the targets to the tasks
			LinkValue[] lvArr = (LinkValue[]) changePackageLinks.toArray(
					new LinkValue[changePackageLinks.size()]);

			Change[] changes = JobRunner.queryChanges(user, cache.getManager(), lvArr);
			for (int i = 0; i < changes.length; i++)
			{
				Change c = changes[i];

				LinkValue targetLink = c.getTargetLink();
				if (targetLink == null)
					continue;

				// Targets found through changes are filed under the change package's ID. That ID
				// is the same key used for the sources in changePackages.
				Integer taskKey = new Integer(c.getChangePackage().getID());
				if (!taskHash.containsKey(taskKey))
					taskHash.put(taskKey, new Hashtable());

				taskTargets = (Hashtable) taskHash.get(taskKey);
				taskTargets.put(new WebCacheLinkValue(cntxt, targetLink), Boolean.TRUE);
			}

			Integer[] taskKeys = (Integer[]) taskHash.keySet().toArray(new Integer[0]);
			Vector tuples = new Vector();
			for (int i = 0; i < taskKeys.length; i++)
			{
				WebCacheLinkValue sourceLink = (WebCacheLinkValue) changePackages.get(taskKeys[i]);
				taskTargets = (Hashtable) taskHash.get(taskKeys[i]);
				WebCacheLinkValue[] targetsForTask = (WebCacheLinkValue[]) taskTargets.keySet().toArray(new WebCacheLinkValue[0]);

				for (int j = 0; j < targetsForTask.length; j++)
				{
					WebCacheLinkValue pair[] = new WebCacheLinkValue[2];
					pair[0] = targetsForTask[j];
					pair[1] = sourceLink;
					tuples.add(pair);
				}
			}

			// Builds the result as an array of pairs, each holding the target link first and the
			// source link second.
			return (WebCacheLinkValue[][]) tuples.toArray(new WebCacheLinkValue[tuples.size()][]);
		}

		public DotNotation getDotNotation()
		{
			return m_link.getDotNotation();
		}

		public boolean equals(Object o)
		{
			if (this == o)
				return true;

			if (o instanceof LinkValue.WebCacheLinkValue)
				return ((LinkValue.WebCacheLinkValue) o).m_link.equals(m_link);
			return false;
		}

		public int hashCode()
		{
			return m_link.hashCode();
		}
	}

	/**
	 * A link that is not set is represented by null.
	 */
	public static final LinkValue VALUE_NOT_SET = null;

	/**
	 * Constructs a LinkValue referring to the given ViewMember. If the caller view is in a different CylaVan
	 * server then an external link is constructed, otherwise a CylaVan link is constructed.
	 */
	public static LinkValue getLinkTo(ViewMember vm, View caller)
	{
		if (vm == null)
			Assert.nullArgument("ViewMember");
		if (caller == null)
			Assert.nullArgument("View");

		if (isExternalLinkRequired(vm, caller))
			return getExternalLinkTo(vm);
		else
			return getInternalLinkTo(vm);
	}

	/**
	 * Creates a new LinkValue to the given Item that is
	 * appropriate for a given destination View. The returned link will point to an
	 * external document if the destination View belongs to a different server than the Item.
	 * If the destination and Item belong to the same server, the returned link will
	 * be a CylaVan internal link. 
	 * 
	 * @param item The Item to which to create the link
	 * @param destinationView The destination view into which the LinkValue will be saved
	 * @return A LinkValue which refers to the Item
	 */
	public static LinkValue forViewMember(ViewMember item, View destinationView)
	{
		if (item == null)
			Assert.nullArgument("Item");
		if (destinationView == null)
			Assert.nullArgument("View");

		if (isExternalLinkRequired(item, destinationView))
			return forExternalLink(item);
		else
			return forInternalLink(item);
	}

	/**
	 * Creates a new LinkValue to a given ViewMember that will work in other Views in
	 * other CylaVan servers. The returned link holds the CylaVan URL of the ViewMember
	 * and a description built from the ViewMember's display name and its project name.
	 * @param item The item to which to link
	 * @return a LinkValue referring to the item's URL.
	 */
	public static LinkValue forExternalLink(ViewMember item)
	{
		if (item == null)
			Assert.nullArgument("Item");

		// The URL comes from the internal link. It is empty when the member's server is not
		// connected or has no types.
		String url = forInternalLink(item).getURL();
		String displayName = item.getDisplayName();
		String projectPath = item.getView().getProject().getName();
		String description = Res.formatKey("EXTERNAL_CYLAVAN_LINK_FMT", // NLS_MANAGED
				new Object[]
				{ displayName, projectPath });
		return forURL(url, description);
	}

	/**
	 * Unlike getInternalLinkTo, this reads the modified time and dot notation unconditionally, so
	 * a missing permission is not tolerated here.
	 */
	static LinkValue forInternalLink(ViewMember item)
	{
		if (item == null)
			Assert.nullArgument("Item");

		LinkValue lv = new LinkValue();
		lv.m_server = item.getType().getServer();
		lv.m_typeOfReference = LinkValue.REFERENCE_TYPE_CYLAVAN;

		lv.m_projectID = item.getView().getProject().getID();
		lv.m_viewID = item.getView().getID();

		lv.m_classIDOfValue = item.getType().getClassID();
		lv.m_vmID = item.getVMID();

		lv.m_timestamp = item.getModifiedTime();
		lv.m_versionID = "?dot=" + item.getDotNotation().toString();
		lv.m_description = item.getDisplayName();
		return lv;
	}

	static LinkValue forLinkEndpoint(Link.Endpoint endpoint)
	{
		LinkValue lv = new LinkValue();

		lv.m_classIDOfValue = endpoint.m_type.getClassID();
		lv.m_description = endpoint.getParent().getComment();
		lv.m_projectID = endpoint.getView().getProject().getID();
		lv.m_viewID = endpoint.getViewID();
		lv.m_server = endpoint.getType().getServer();
		lv.m_timestamp = endpoint.getParent().getCreatedTime();
		lv.m_typeOfReference = LinkValue.REFERENCE_TYPE_CYLAVAN;
		lv.m_versionID = "?dot=" + endpoint.getDotNotation().toString();
		lv.m_vmID = endpoint.getVMID();
		return lv;
	}

	/**
	 * Constructs a LinkValue referring to the given ViewMember using a CylaVan URL. 
	 * The CylaVan URL can be used by cylavan:// protocol-aware applications to find the
	 * referenced ViewMember.
	 */
	public static LinkValue getInternalLinkTo(ViewMember vm)
	{
		if (vm == null)
			Assert.nullArgument("ViewMember");
		return getInternalLinkTo(vm, null, null);
	}

	Server getServer()
	{
		return m_server;
	}

	static LinkValue getInternalLinkTo(ViewMember vm, String description, DateTime timestamp)
	{
		if (vm == null)
			Assert.internalError("LinkValue.getInternalLinkTo(), vm=null");

		if (description == null)
			description = vm.getDisplayName();

		// Without permission to read the modified time, the link is built without a timestamp. Any
		// other server error is passed on.
		if (timestamp == null)
			try
			{
				timestamp = vm.getModifiedTime();
			}
			catch (ServerException ex)
			{
				// Without permission to read the modified time, the link is created without a timestamp
				if (ex.getClassName().equals("CStSecurityException"))
				{
				}
				else
					throw ex;
			}

		LinkValue lv = new LinkValue();
		lv.m_server = vm.getType().getServer();
		lv.m_typeOfReference = LinkValue.REFERENCE_TYPE_CYLAVAN;

		lv.m_projectID = vm.getView().getProject().getID();
		lv.m_viewID = vm.getView().getID();

		lv.m_classIDOfValue = vm.getType().getClassID();
		lv.m_vmID = vm.getVMID();

		if (timestamp != null)
			lv.m_timestamp = timestamp;
		// The version is set only when the type has a DotNotation property and the member has a
		// value for it. Otherwise the link stays floating unless a timestamp was set.
		Property p = vm.getType().getProperties().find("DotNotation");
		if (vm.hasValue(p))
		{
			DotNotation dn = vm.getDotNotation();
			if (dn != null)
				lv.m_versionID = "?dot=" + dn.toString();
		}

		if (description != null)
			lv.m_description = description;

		return lv;
	}

	/**
	 * Copy constructor; makes this LinkValue an independent, but identical, copy of
	 * <code>otherLink</code>.
	 * 
	 * @param otherLink
	 *            The LinkValue being cloned.
	 */
	public LinkValue(LinkValue otherLink)
	{
		this();
		this.m_server = otherLink.m_server;
		this.m_typeOfReference = otherLink.m_typeOfReference;
		this.m_projectID = otherLink.m_projectID;
		this.m_viewID = otherLink.m_viewID;
		this.m_classIDOfValue = otherLink.m_classIDOfValue;
		this.m_vmID = otherLink.m_vmID;
		this.m_roID = otherLink.m_roID;
		this.m_timestamp = otherLink.m_timestamp;
		this.m_externalID = otherLink.m_externalID;
		this.m_versionID = otherLink.m_versionID;
		this.m_description = otherLink.m_description;
	}

	/**
	 * Returns a copy pinned to the given time. The original link is left unchanged.
	 */
	LinkValue asOf(DateTime date)
	{
		LinkValue clone = new LinkValue(this);
		clone.m_timestamp = date;
		return clone;
	}

	/**
	 * The endpoint gives no project, so the project ID stays -1. Without an endpoint type, the
	 * reference type and class ID keep their unknown defaults of -1.
	 */
	static LinkValue fromLinkEndpoint(Link.Endpoint endpoint, Server server)
	{
		LinkValue lv = new LinkValue();

		lv.m_server = server;

		if (endpoint.m_type != null)
		{
			lv.m_typeOfReference = LinkValue.REFERENCE_TYPE_CYLAVAN;
			lv.m_classIDOfValue = endpoint.m_type.getClassID();
		}

		lv.m_projectID = -1;
		lv.m_viewID = endpoint.getViewID();
		lv.m_vmID = endpoint.getVMID();
		// String concatenation formats the dot notation, with "null" when it is absent.
		lv.m_versionID = "?dot=" + endpoint.getDotNotation();
		lv.m_description = ""; // NWDEXCLUDE

		return lv;
	}

	/**
	 * Constructs an external LinkValue to <code>vm</code>. The link holds the CylaVan URL of
	 * <code>vm</code> and a description built from its display name and its project name.
	 *
	 * @param vm The ViewMember to which to create the link
	 * @return A LinkValue which refers to the ViewMember
	 */
	public static LinkValue getExternalLinkTo(ViewMember vm)
	{
		if (vm == null)
			Assert.nullArgument("ViewMember");

		String url = getInternalLinkTo(vm).getURL();
		String displayName = vm.getDisplayName();
		String projectPath = vm.getView().getProject().getName();
		String description = Res.formatKey("EXTERNAL_CYLAVAN_LINK_FMT",// NLS_MANAGED
				new Object[]
				{ displayName, projectPath });

		return LinkValue.forURL(url, description);
	}

	/**
	 * Constructs a LinkValue to a given, external URL. For cylavan:// URLs, any query string
	 * is kept as the version of the link.
	 * @param url The external URL
	 * @param description The description displayed for the LinkValue. Null is permitted.
	 * @return A LinkValue which refers to the URL
	 */
	public static LinkValue forURL(String url, String description)
	{
		if (url == null)
			Assert.nullArgument("url");
		if (description == null)
			description = "";

		LinkValue lv = new LinkValue();
		lv.m_description = description;

		// Allow cylavan URLs to contain a version dot
		if (url.startsWith("cylavan://") && url.indexOf("?") != -1)
		{
			lv.m_externalID = url.substring(0, url.indexOf('?'));
			lv.m_versionID = url.substring(url.indexOf('?'), url.length());
		}
		else
		{
			lv.m_externalID = url;
		}

		// The looser "cylavan:" prefix decides the reference type. A CylaVan URL without "//" is
		// typed CylaVan but keeps its query inside the external ID.
		if (url.startsWith("cylavan:"))
			lv.m_typeOfReference = LinkValue.REFERENCE_TYPE_CYLAVAN;
		return lv;
	}

	/**
	 * The project and view of the resolved revision are replaced by the given project ID and the
	 * endpoint's view.
	 */
	static LinkValue forLinkEndpoint(int projectID, Link.Endpoint item, ViewMember disembodiedItem)
	{
		if (item == null)
			Assert.nullArgument("LinkEndpoint");

		if (disembodiedItem == null)
			disembodiedItem = item.resolveToDisembodiedRevision();

		LinkValue lv = getInternalLinkTo(disembodiedItem);
		lv.m_projectID = projectID;
		lv.m_viewID = item.getViewID();
		return lv;
	}

	/**
	 * An internal link is kept when both sides share the same Server object or the same repository
	 * ID. Otherwise the target can only be reached by URL.
	 */
	private static boolean isExternalLinkRequired(ViewMember vm, View dest)
	{
		if (vm.getProject().getServer() == dest.getProject().getServer())
			return false;
		if (vm.getProject().getServer().getRepositoryID().equals(dest.getProject().getServer().getRepositoryID()))
			return false;
		return true;
	}

	/**
	 * Constructs a new LinkValue which represents a "NULL" link.
	 */
	private LinkValue()
	{
	}

	private static String EMPTY_STRING = ""; // NWDEXCLUDE

	Server m_server;

	/**
	 * The defaults of -1 and empty strings describe a link that refers to nothing.
	 */
	private int m_typeOfReference = LinkValue.REFERENCE_TYPE_UNKNOWN;
	private int m_projectID = -1;
	private int m_viewID = -1;
	private int m_classIDOfValue = -1;
	private int m_vmID = -1;
	private int m_roID = -1;

	private DateTime m_timestamp = DateTimeProperty.VALUE_NOT_SET;
	private String m_externalID = EMPTY_STRING;

	private String m_versionID = EMPTY_STRING;
	private String m_description = EMPTY_STRING;

	transient ViewMemberCollection m_history;

	private static final int NPARTS = 9;

	private static final int TYPE_PART = 0;
	private static final int PROJECT_PART = 1;
	private static final int VIEW_PART = 2;
	private static final int CLASSID_PART = 3;
	private static final int ITEM_PART = 4;
	private static final int TIME_PART = 5;
	private static final int EXTERNALID_PART = 6;
	private static final int VERSIONID_PART = 7;
	private static final int DESCRIPTION_PART = 8;

	public String getDescription()
	{
		return m_description;
	}

	/**
	 * Indicates if this LinkValue refers to an internal ViewMember, as opposed to an external URL.
	 * @return true if this is an internal link, otherwise false
	 */
	public boolean isInternalLink()
	{
		return m_vmID > -1;
	}

	/**
	 * Returns the VMID referred to by the link, or -1 if the link is not an internal link as determined by isInternalLink()
	 * @return the VMID of the ViewMember to which this link refers, or -1 if the LinkValue is not internal.
	 */
	public int getVMID()
	{
		return m_vmID;
	}

	/**
	 * Returns the Root Object ID of the ViewMember that was last resolved using this LinkValue.
	 * @return the root object ID of the ViewMember to which this LinkValue refers. If <code>toCylaVanItem()</code> has never
	 * resolved a ViewMember, the value returned by this method will be -1.
	 */

	public int getRootObjectID()
	{
		return m_roID;
	}

	void setROID(int roid)
	{
		m_roID = roid;
	}

	/**
	 * Indicates if this LinkValue is a CylaVan link as opposed to a non-CylaVan URL.
	 * To determine if a LinkValue refers to a ViewMember, use <code>isInternalLink()</code>.
	 * @return true if this LinkValue is a CylaVan link, false if this LinkValue refers to a non-CylaVan URL. 
	 * @see LinkValue#isInternalLink
	 */
	public boolean isCylaVanLink()
	{
		return m_typeOfReference == REFERENCE_TYPE_CYLAVAN;
	}

	/**
	 * Indicates whether the LinkValue is a CylaVan reference to a ViewMember that belongs to the
	 * given <code>view</code>.
	 */
	public boolean isInternalTo(View view)
	{
		// Requires an internal link with a non-null server, the same view ID and the same
		// repository ID.
		return isInternalLink() && m_viewID == view.getID() && getServer().getRepositoryID().equals(view.getServer().getRepositoryID());
	}

	/**
	 * Indicates whether the LinkValue is a CylaVan reference to a ViewMember that belongs to the
	 * given <code>project</code>.
	 */
	public boolean isInternalTo(Project project)
	{
		return isInternalLink() && m_projectID == project.getID() && getServer().getRepositoryID().equals(project.getServer().getRepositoryID());
	}

	/**
	 * Same URL as getURL but without the version query, so it names the member rather than a
	 * pinned revision.
	 */
	String getURLEx()
	{
		if (isInternalLink())
		{
			Server server = getServer();
			if (server == null || !server.isConnected() || !server.hasTypes())
				return EMPTY_STRING;

			String refViewQuery = "";

			String protocol = "cylavan";
			String repository = server.getRepositoryID().getCanonicalFormat();
			String projPathElem = Type.MetaData.getCanonicalName("Project");
			int viewID = m_viewID;
			String projectPathElem;
			String viewPathElem;
			String typePathElem;

			viewPathElem = Type.MetaData.getCanonicalName("View");
			View view = this.getView(viewID);

			// for a reference view, address the parent view and pass the reference view as a query parameter
			if (view != null && view.getParentView() != null && view.isReference())
			{
				viewID = view.getParentView().getID();
				refViewQuery = "?refview=" + m_viewID;
			}

			projectPathElem = m_projectID + ";ns=" + projPathElem + ";scheme=id";
			viewPathElem = viewID + ";ns=" + viewPathElem + ";scheme=id";
			typePathElem = m_vmID + ";ns=" + server.getTypes().find(m_classIDOfValue).getName() + ";scheme=id;scope=full";

			String url = protocol + "://" + repository + ";id=guid" + "/" + projectPathElem + "/" + viewPathElem + "/" + typePathElem + refViewQuery;
			return url;
		}
		else
		{
			String url = EMPTY_STRING;
			if (m_externalID != null)
				url += m_externalID;
			return url;
		}
	}

	/**
	 * Returns a URL which can be used to reference this LinkValue using the CylaVan URL standard.
	 * @return A String representation of a CylaVan URL or a non-CylaVan URL, depending on the LinkValue.
	 * @see LinkValue#isCylaVanLink
	 */
	public String getURL()
	{
		if (isInternalLink())
		{
			Server server = getServer();
			// Without a connected server that has its types, an internal link has no URL and an
			// empty string is returned. toString then returns an empty string as well.
			if (server == null || !server.isConnected() || !server.hasTypes())
				return EMPTY_STRING;

			String refViewQuery = "";
			String versionQuery = m_versionID;

			String protocol = "cylavan";
			String repository = server.getRepositoryID().getCanonicalFormat();
			String projPathElem = Type.MetaData.getCanonicalName("Project");
			int viewID = m_viewID;
			String projectPathElem;
			String viewPathElem;
			String typePathElem;

			viewPathElem = Type.MetaData.getCanonicalName("View");
			View view = this.getView(viewID);

			// for a reference view, address the parent view and pass the reference view as a query parameter
			if (view != null && view.getParentView() != null && view.isReference())
			{
				viewID = view.getParentView().getID();
				refViewQuery = "?refview=" + m_viewID;
				// Only one '?' may start the query, so the version's '?' becomes '&'. With refview
				// 12 and version "?dot=1.2" the URL ends in "?refview=12&dot=1.2".
				versionQuery = m_versionID.replace('?', '&');
			}

			projectPathElem = m_projectID + ";ns=" + projPathElem + ";scheme=id";
			viewPathElem = viewID + ";ns=" + viewPathElem + ";scheme=id";
			typePathElem = m_vmID + ";ns=" + server.getTypes().find(m_classIDOfValue).getName() + ";scheme=id;scope=full";

			String url = protocol + "://" + repository + ";id=guid" + "/" + projectPathElem + "/" + viewPathElem + "/" + typePathElem + refViewQuery + versionQuery;
			return url;
		}
		else
		{
			String url = EMPTY_STRING;
			if (m_externalID != null)
				url += m_externalID;
			if (m_versionID != null && m_versionID.length() > 0)
				url += m_versionID;
			return url;
		}
	}

	/**
	 * Returns the timestamp of an internal link.
	 * @throws UnsupportedOperationException if this is not an internal link.
	 */
	public DateTime getTimeStamp()
	{
		// External links have no timestamp. WebCacheLinkValue.getTimeStamp checks for this and
		// returns null instead of throwing.
		if (isInternalLink())
			return m_timestamp;

		throw new UnsupportedOperationException();
	}

	/*
	 * Marks this LinkValue as floating by clearing its timestamp and version.
	 */
	void setToFloat()
	{
		m_timestamp = DateTime.CURRENT_SERVER_TIME;
		m_versionID = EMPTY_STRING;
	}

	/**
	 * Returns true if this LinkValue has a timestamp other than the current server time,
	 * or a version string. Pinned LinkValues refer to a particular ViewMember version.
	 */
	public boolean isPinned()
	{
		// Pinned means a timestamp other than the current server time, or a non-empty version.
		// Both must be cleared, as setToFloat does, for a link to float.
		return !DateTime.CURRENT_SERVER_TIME.equals(m_timestamp) || !EMPTY_STRING.equals(m_versionID);
	}

	/**
	 * Returns true if this LinkValue is not pinned. If true, this LinkValue is one which may resolve
	 * to different versions of the ViewMember, depending upon the context in which it is resolved.
	 */
	public boolean isFloating()
	{
		return !isPinned();
	}

	/**
	 * Returns the version string of this LinkValue: the query string which follows the question
	 * mark "?" in the URL, including the question mark, e.g. <tt>"?dot=1.2"</tt>.
	 * It may be split into a series of delimiter-separated name/value pairs using StringTokenizer.
	 * When one of the tokens starts with 'dot=', the rest of the token is the dot notation string.
	 * @return the version String, or an empty String if the LinkValue has none.
	 */
	public String getVersionID()
	{
		return m_versionID;
	}

	void setVersionID(String dotNotation)
	{
		m_versionID = "?dot=" + dotNotation;
	}

	/**
	 * Returns the external ID of this LinkValue, i.e. its URL without the version query string.
	 */
	public String getExternalID()
	{
		return m_externalID;
	}

	/**
	 * Returns the version of this LinkValue. If the version string contains a dot notation,
	 * the dot notation is returned. Otherwise the value of the first non-empty parameter of the
	 * version string is returned, e.g. for "?version=1.2&amp;rev=xx" the result is "1.2".
	 */
	public String getVersion()
	{
		// If this is a CylaVan link, always return by dot notation
		DotNotation dn = getDotNotation();
		if (dn != null)
			return dn.toString();

		// Otherwise, return the value of the first non-empty query parameter
		String version = getVersionID();
		if (version != null)
		{
			// Example: "?version=1.2&rev=xx" splits into "version=1.2" and "rev=xx", and "1.2" is
			// returned. A token without '=' is returned whole. A token such as "x=" yields an
			// empty value and is skipped.
			StringTokenizer st = new StringTokenizer(version, "?&"); // NWDEXCLUDE

			while (st.hasMoreTokens())
			{
				version = st.nextToken().trim();
				if (version.length() == 0)
					continue;

				int posOfEquals = version.indexOf("=");
				if (posOfEquals >= 0)
					version = version.substring(posOfEquals + 1).trim();

				if (version.length() == 0)
					version = null;

				if (version != null)
					return version;
			}
		}

		return EMPTY_STRING;
	}

	/**
	 * Gets the type of the value that this LinkValue refers to.
	 */
	public ViewMember.Type getType()
	{
		// Only internal links carry a class ID that can be looked up.
		if (!isInternalLink())
			Assert.internalError("LinkValue.resolve()");

		return (ViewMember.Type) getServer().getTypes().find(m_classIDOfValue);
	}

	ViewMember.Type getTypeEx()
	{
		return (ViewMember.Type) getServer().getTypes().findEx(m_classIDOfValue);
	}

	/**
	 * Returns the Dot Notation specified in the LinkValue's version string, if any. This dot
	 * notation represents the pinned version of the ViewMember to which this LinkValue refers.
	 * @return an instance of the class DotNotation, or null if the version string has no "dot=" parameter.
	 */
	public DotNotation getDotNotation()
	{
		// from a string of name/value pairs (delimited by '&'), pick
		// out the "dot=" pair's value and return it as a DotNotation.
		String query = getVersionID();
		if (query != null)
		{
			// "?foo=1&dot=2.3" yields the tokens "foo=1" and "dot=2.3", so the dot notation is
			// "2.3". A "dot=" pair takes precedence over the first-parameter rule in getVersion.
			StringTokenizer queryTokens = new StringTokenizer(query, "?&"); // NWDEXCLUDE
			String dotKey = "dot=";
			while (queryTokens.hasMoreTokens())
			{
				String nextToken = queryTokens.nextToken().trim();
				if (nextToken.startsWith(dotKey))
					return new DotNotation(nextToken.substring(dotKey.length()).trim());
			}
		}
		return null;
	}

	public int getClassID()
	{
		return m_classIDOfValue;
	}

	static LinkValue fromVariant(Server server, Variant variant)
	{
		if (variant == null)
			return null;
		return fromVariant(server, variant.getVariantArray());
	}

	/**
	 * Null or empty input means no link and yields VALUE_NOT_SET, which is null. Any other length
	 * than NPARTS (9) is rejected. The *_PART indexes must match those used in toVariant.
	 */
	static LinkValue fromVariant(Server server, Variant[] val)
	{
		if (val == null || val.length == 0)
			return VALUE_NOT_SET;

		if (val.length != LinkValue.NPARTS)
			throw new ClassCastException(Res.formatKey("PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT", new Object[]
			{ val.toString(), "Variant[" + val.length + "]", LinkValue.class.getName() }));

		LinkValue lv = new LinkValue();
		lv.m_server = server;

		lv.m_typeOfReference = val[LinkValue.TYPE_PART].getInt();
		lv.m_projectID = val[LinkValue.PROJECT_PART].getInt();
		lv.m_viewID = val[LinkValue.VIEW_PART].getInt();
		lv.m_classIDOfValue = val[LinkValue.CLASSID_PART].getInt();
		lv.m_vmID = val[LinkValue.ITEM_PART].getInt();

		lv.m_timestamp = val[LinkValue.TIME_PART].getTime();
		lv.m_externalID = val[LinkValue.EXTERNALID_PART].getString();
		lv.m_versionID = val[LinkValue.VERSIONID_PART].getString();
		lv.m_description = val[LinkValue.DESCRIPTION_PART].getString();
		return lv;
	}

	static Variant toVariant(LinkValue lv)
	{
		if (lv == null)
			return Variant.NULL_STRUCT;
		return lv.toVariant();
	}

	private Variant toVariant()
	{
		Variant[] val = new Variant[LinkValue.NPARTS];

		val[LinkValue.TYPE_PART] = new Variant(m_typeOfReference);
		val[LinkValue.PROJECT_PART] = new Variant(m_projectID);
		val[LinkValue.VIEW_PART] = new Variant(m_viewID);
		val[LinkValue.CLASSID_PART] = new Variant(m_classIDOfValue);
		val[LinkValue.ITEM_PART] = new Variant(m_vmID);
		val[LinkValue.TIME_PART] = new Variant(m_timestamp);
		val[LinkValue.EXTERNALID_PART] = new Variant(m_externalID);
		val[LinkValue.VERSIONID_PART] = new Variant(m_versionID);
		val[LinkValue.DESCRIPTION_PART] = new Variant(m_description);
		return new Variant(val);
	}

	/**
	 * The query form carries an unknown type, the current server time and an empty version and
	 * description. Only project, view, class, item and external ID identify the target.
	 */
	Variant toQueryVariant()
	{
		Variant[] val = new Variant[LinkValue.NPARTS];
		val[LinkValue.TYPE_PART] = new Variant(REFERENCE_TYPE_UNKNOWN);
		val[LinkValue.PROJECT_PART] = new Variant(m_projectID);
		val[LinkValue.VIEW_PART] = new Variant(m_viewID);
		val[LinkValue.CLASSID_PART] = new Variant(m_classIDOfValue);
		val[LinkValue.ITEM_PART] = new Variant(m_vmID);
		val[LinkValue.TIME_PART] = new Variant(DateTime.CURRENT_SERVER_TIME);
		val[LinkValue.EXTERNALID_PART] = new Variant(m_externalID);
		val[LinkValue.VERSIONID_PART] = new Variant(EMPTY_STRING);
		val[LinkValue.DESCRIPTION_PART] = new Variant(EMPTY_STRING);
		return new Variant(val);
	}

	/**
	 * Determines whether or not this link points to the same ViewMember as
	 * <code>otherLink</code>.
	 * @param otherLink The LinkValue to be compared against.
	 * @return true if this LinkValue refers to the same ViewMember as <code>otherLink</code>.
	 */
	public boolean isEqualTo(LinkValue otherLink)
	{
		if (otherLink == null)
			return false;

		if (this == otherLink)
			return true;

		if (this.m_typeOfReference != otherLink.m_typeOfReference)
			return false;

		if (this.m_projectID != otherLink.m_projectID)
			return false;

		if (this.m_viewID != otherLink.m_viewID)
			return false;

		if (this.m_vmID != otherLink.m_vmID)
			return false;

		// The timestamp, external ID, version and description are dereferenced here and in
		// hashCode, so they must not be null.
		if (!this.m_timestamp.equals(otherLink.m_timestamp))
			return false;

		if (!this.m_externalID.equals(otherLink.m_externalID))
			return false;

		if (!this.m_versionID.equals(otherLink.m_versionID))
			return false;

		if (!this.m_description.equals(otherLink.m_description))
			return false;

		return true;
	}

	/**
	 * Determines whether or not this link points to the same ViewMember as
	 * <code>otherValue</code>.
	 * @param otherValue The object to be compared against. This method accepts LinkValue types only
	 * @return true if this LinkValue refers to the same ViewMember as <code>otherValue</code>.
	 */
	public boolean equals(Object otherValue)
	{
		if (this == otherValue)
			return true;

		if (otherValue instanceof LinkValue)
			return this.isEqualTo((LinkValue) otherValue);

		return false;
	}

	/**
	 * Uses the same fields that isEqualTo compares, so equal links hash alike. Class ID, root
	 * object ID and server are excluded from both. The products may overflow and wrap, which is
	 * harmless for a hash.
	 */
	public int hashCode()
	{
		int hash = this.m_typeOfReference;
		hash *= 37;
		hash += this.m_projectID;
		hash *= 37;
		hash += this.m_viewID;
		hash *= 37;
		hash += this.m_vmID;
		hash *= 37;
		hash += this.m_timestamp.hashCode();
		hash *= 37;
		hash += this.m_externalID.hashCode();
		hash *= 37;
		hash += this.m_versionID.hashCode();
		hash *= 37;
		hash += this.m_description.hashCode();
		return hash;
	}

	/**
	 * Returns the String representation of this LinkValue.
	 * @return The LinkValue's URL, as returned by getURL().
	 */
	public String toString()
	{
		return getURL();
	}

	/**
	 * Finds the current member without applying the link's timestamp. Returns null if the project,
	 * view or type is missing.
	 */
	ViewMember getTipItem()
	{
		if (isInternalLink())
		{
			Project project = getServer().findProject(m_projectID);
			if (project != null)
			{
				View view = project.findView(m_viewID);
				if (view != null)
				{
					Item.Type type = (Item.Type) view.getServer().getTypes().findEx(m_classIDOfValue);
					if (type != null)
					{
						return view.findItem(type, m_vmID);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Resolves the link value to a ViewMember. If an internal link cannot be resolved to a
	 * ViewMember locally, a resolution via the link's URL is attempted.
	 * @return an instance of ViewMember or one of its subclasses appropriate to
	 * this LinkValue, or null if the link could not be resolved.
	 */
	public ViewMember toCylaVanItem()
	{
		// If the project and view are found, the local result is returned even when it is null.
		// The URL path below is tried only when the link is external or its project or view cannot
		// be found.
		if (isInternalLink())
		{
			Project project = getServer().findProject(m_projectID);
			if (project != null)
			{
				View view = project.findView(m_viewID);
				if (view != null)
				{
					ViewMember item = resolveTo(view);
					if (item != null)
					{
						// Records the root object ID so getRootObjectID reflects the last
						// resolution.
						setROID(item.getRootObjectID());
					}

					return item;
				}
			}
		}

		// Attempt resolution by URL.
		String url = getURL();
		Application app = getServer() == null ? new Application() : getServer().getApplication();
		ViewMember tipItem = null;
		try
		{
			tipItem = (ViewMember) app.resolve(url);
		}
		catch (RuntimeException ex)
		{
			throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_RESOLVING_LINK_VALUE_URL_FMT", Res.formatKey( // NLS_EXCEPTION EN
					"ERROR_RESOLVING_LINK_VALUE_URL_FMT", new Object[]
					{ url, ex.getMessage() }), ex);
		}

		if (tipItem != null)
		{
			setROID(tipItem.getRootObjectID());
		}

		return tipItem;
	}

	View getView()
	{
		return getView(m_viewID);
	}

	/**
	 * Gets the View with the given ID in the project referenced by this LinkValue.
	 */

	View getView(int viewID)
	{
		Server server = getServer();
		if (server == null || !server.isConnected() || !server.hasTypes())
			return null;

		Project project = server.findProject(m_projectID);
		if (project != null)
		{
			return project.findView(viewID);
		}
		return null;
	}

	/**
	 * Fills m_history for a batch of links. Links whose server lacks release twelve features, or
	 * that already carry history, are skipped.
	 */
	static void getHistory(LinkValue[] links)
	{
		// Populate the cache for the linked ViewMembers
		Hashtable vmToLinkHash = new Hashtable();
		ViewMemberCollection vms = new ViewMemberCollection();
		for (int i = 0; i < links.length; i++)
		{
			if (!links[i].getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
				continue;

			if (links[i].m_history != null)
				continue;

			if (!links[i].isInternalLink())
				continue;

			View view = links[i].getView();
			if (view == null)
				continue;

			ViewMember vm = view.findViewMember(links[i].getType(), links[i].getVMID());
			if (vm == null)
				continue;

			vms.add(vm);
		}

		// Populates the collected members in one batch before the second pass reads their modified
		// times.
		vms.getCache().populate();

		// Create list of ViewMembers to fetch history
		ViewMemberCollection vmsToFetch = new ViewMemberCollection();
		for (int i = 0; i < links.length; i++)
		{
			if (!links[i].getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
				continue;

			if (links[i].m_history != null)
				continue;

			View view = links[i].getView();
			if (view == null)
				continue;

			ViewMember vm = view.findViewMember(links[i].getType(), links[i].getVMID());
			if (vm == null)
				continue;

			// Only fetch history if the link predates the current revision
			if (links[i].m_timestamp.compareTo(vm.getModifiedTime()) < 0)
				vmsToFetch.add(vm);

			// Create table keyed to VM->LVs to record link history later
			if (!vmToLinkHash.containsKey(vm))
				vmToLinkHash.put(vm, new Vector());

			Vector linksForVm = (Vector) vmToLinkHash.get(vm);
			linksForVm.add(links[i]);
		}

		ViewMemberCollection.HistoryContainer histCon = vmsToFetch.getHistory();

		// Record the fetched history on each link
		ViewMember[] vmArr = (ViewMember[]) vmToLinkHash.keySet().toArray(
				new ViewMember[vmToLinkHash.size()]);

		for (int i = 0; i < vmArr.length; i++)
		{
			Vector linksForVm = (Vector) vmToLinkHash.get(vmArr[i]);
			LinkValue[] linkvaArr = (LinkValue[]) linksForVm.toArray(
					new LinkValue[linksForVm.size()]);
			for (int j = 0; j < linkvaArr.length; j++)
				linkvaArr[j].m_history = histCon.getHistory(vmArr[i]);
		}
	}

	ViewMember resolveTo(View view)
	{
		if (!isInternalLink())
			Assert.internalError("LinkValue.resolve()");

		// Bail if referenced view is different from the target view
		if (view == null || m_viewID != view.getID() || view.isReferentView(m_viewID))
			return null;

		ViewMember vm = null;
		ViewMember.Type type = (ViewMember.Type) view.getServer().getTypes().findEx(m_classIDOfValue);
		if (type != null)
		{
			vm = view.findViewMember(type, m_vmID);
			if (vm != null)
			{
				return resolveTo(vm, true);
			}
		}

		// fall back to a disembodied ViewMember
		return view.getDisembodiedViewMember(type, m_vmID);
	}

	/**
	 * Resolves this link against the given ViewMember. For a link with a fixed timestamp, returns
	 * the history revision at that time if one is found, otherwise a copy of <code>vm</code>
	 * with its snapshot time set to the link's timestamp.
	 */
	ViewMember resolveTo(ViewMember vm, boolean tip)
	{
		if (vm == null)
			return null;

		// A link with the current server time is floating and resolves to vm unchanged. Only
		// pinned links look for an older revision.
		if (!DateTime.CURRENT_SERVER_TIME.equals(this.m_timestamp))
		{
			if (this.m_timestamp.compareTo(vm.getModifiedTime()) < 0)
			{
				// An empty or missing history is fetched again from vm. A history filled by
				// getHistory is reused.
				if (m_history == null || m_history.size() == 0)
				{
					m_history = vm.getHistory();
				}

				ViewMember[] histItemArr = (ViewMember[]) m_history.toArray(
						new ViewMember[0]);

				// Try to find a history revision that is not newer than this LinkValue's timestamp
				for (int i = 0; i < histItemArr.length; i++)
				{
					if (this.m_timestamp.compareTo(histItemArr[i].getModifiedTime()) >= 0)
					{
						ViewMember toRet = histItemArr[i];
						// Sets the snapshot time on the history entry itself, not on a copy.
						toRet.setSnapshotTime(m_timestamp);
						return toRet;
					}
				}
			}

			// Works on a copy so the caller's vm keeps its own snapshot time. A tip member is
			// copied whole, any other through copyViewMember(1).
			vm = tip ? vm.copy() : vm.copyViewMember(1);
			vm.setSnapshotTime(m_timestamp);
		}

		return vm;
	}

	/**
	 * Returns the ID of the Project that contains the View on which the LinkValue points.
	 */

	public int getProjectID()
	{
		return m_projectID;
	}

	/**
	 * Returns the ID of the View that this LinkValue points to.
	 */

	public int getViewID()
	{
		return m_viewID;
	}

	/**
	 * Moves the link onto the reference view when it points at that view's referent. Changing
	 * m_viewID changes equals and hashCode, so a link stored as a hash key must not be moved.
	 */
	void resolveToReferenceView(View referentView)
	{
		if (referentView.hasValue("Flags") && referentView.isReference() && referentView.isReferentView(m_viewID))
			m_viewID = referentView.getID();
	}
}
