package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.Server_CacheManager;
import com.borland.cylavan.impl._private_.url.URIMapper;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.DotNotation;

import java.util.StringTokenizer;

public class LinkValue
{
	// This class represents the internal type LinkValue, which is in turn used to implement
	// all of the concrete link types.
	
	// Link values come in two forms, depending on the destination:
	// - CylaVan is the destination
	// - Some other system is the destination
	// If a CylaVan source is an item in the same repository, then it is used directly: all
	// of the information about the source and destination items is included in the link value, and
	// the application provider can resolve the link value to the desired item.
	// If a CylaVan source points to an item in a different repository, then we write
	// an external link value built from the item's URL.
	
	/**
	 * The constant that means a value for this property has not been set.
	 */
	public static final LinkValue VALUE_NOT_SET = null;
	
	/**
	 * Only 0 is ever assigned as a type. Values from forURL whose URL is not a CylaVan one keep
	 * -1, and toQueryVariant always writes -1.
	 */
	private static final int REFERENCE_TYPE_CYLAVAN = 0;
	private static final int REFERENCE_TYPE_UNKNOWN = -1;				

	private static String EMPTY_STRING = "";
	private Server_CacheManager m_serverCacheMgr = null;

	/** The kind of reference; REFERENCE_TYPE_CYLAVAN for a CylaVan item. */
	private int m_typeOfReference = REFERENCE_TYPE_UNKNOWN;
	
	/** The project ID for the CylaVan item. */ 
	private int m_projectID = -1;				
	
	/** The view ID for the CylaVan item.*/
	private int m_viewID = -1;			
	
	/** The class ID for the CylaVan item.*/
	private int m_classIDOfValue = -1;	
											
	/** The view member ID for the CylaVan item.*/
	private int m_vmID = -1;

	/** The timestamp for the CylaVan item. */
	private DateTime m_timestamp = DateTimeProperty.VALUE_NOT_SET;
	
	/** The external ID for the non-CylaVan item.*/
	private String m_externalID = EMPTY_STRING;		

	/**
	 * Holds a query suffix that starts with '?', for example "?dot=1.2". It is kept apart from
	 * m_externalID so that getURL can append it again.
	 */
	private String m_versionID = EMPTY_STRING;

	private String m_description = EMPTY_STRING;
	
	/**
	 * Returns an internal link when the item and the view share a Server object or a repository
	 * ID. Otherwise it returns an external link built from the item's URL.
	 */
	public static LinkValue getLinkTo(ViewMember vm, View v)
	{
		if(vm == null)
			Assert.nullArgument("ViewMember");
		
		if(v == null)
			Assert.nullArgument("View");
		
		if(isExternalLinkRequired(vm, v))
			return getExternalLinkTo(vm);
		else
			return getInternalLinkTo(vm);
	}
	
	/**
	 * Only valid for internal links, meaning m_vmID is not -1. It also needs a server cache
	 * manager to look up the type by class ID.
	 */
	public Type getType()
	{
		if(isInternalLink() == false)
			Assert.internalError("LinkValue.resolve()");
		
 		Server server = getServer();
 		return server.typeForClassID(m_classIDOfValue);
	}
	
	public static LinkValue forViewMember(ViewMember member, View view)
	{
		if(member == null)
			Assert.nullArgument("Item");
		
		if(view == null)
			Assert.nullArgument("View");
		
		if(isExternalLinkRequired(member, view))
			return forExternalLink(member);
		else
			return forInternalLink(member);
	}
	
	/**
	 * An internal link is built first, only to produce the item's URL. The result is a plain URL
	 * link with no server cache manager and with m_vmID at -1.
	 */
	public static LinkValue forExternalLink(ViewMember viewMember)
	{
		if(viewMember == null)
			Assert.nullArgument("Item");
		
		LinkValue lv = forInternalLink(viewMember);
		String externalId = lv.getURL();
		String displayName = viewMember.getDisplayName();
		String projectDisplayName = viewMember.getView().getProject().getName();
		String desc = Res.formatKey("EXTERNAL_CYLAVAN_LINK_FMT", new Object[]{displayName, projectDisplayName});
		return forURL(externalId, desc);
	}
	
	/**
	 * Uses viewMember.getID(), whereas getInternalLinkTo uses getVMID().
	 */
	private static LinkValue forInternalLink(ViewMember viewMember)
	{
		if(viewMember == null)
			Assert.nullArgument("Item");
		
		LinkValue lv = new LinkValue();
		lv.m_serverCacheMgr = viewMember.getServer().getServerCacheManager();
		lv.m_typeOfReference = REFERENCE_TYPE_CYLAVAN; 
		lv.m_projectID = viewMember.getView().getProject().getID();
		lv.m_viewID = viewMember.getView().getID();
		lv.m_classIDOfValue = viewMember.getType().getClassID();
		lv.m_vmID = viewMember.getID();
		lv.m_timestamp = viewMember.getModifiedTime();
		
		// If the dot notation prints as "1.2", the version ID becomes "?dot=1.2".
		StringBuffer sb = new StringBuffer();
		sb.append("?dot=");
		sb.append(viewMember.getDotNotation());
		lv.m_versionID = sb.toString();
		
		lv.m_description = viewMember.getDisplayName();
		return lv;
	}	
	
	public static LinkValue getInternalLinkTo(ViewMember vm)
	{
		if(vm == null)
			Assert.nullArgument("ViewMember");
		
		return getInternalLinkTo(vm, null, null);
	}
	
	Server getServer()
	{
		return m_serverCacheMgr.getServer();
	}
	
	// package
	static LinkValue getInternalLinkTo(ViewMember vm, String desc, DateTime timestamp)
	{
		if(vm == null)
			Assert.internalError("LinkValue.getInternalLinkTo(), vm=null");
		
		if(desc == null)
			desc = vm.getDisplayName();
			
		if(timestamp == null)
			timestamp = vm.getModifiedTime();
		
		LinkValue lv = new LinkValue();
		lv.m_serverCacheMgr = vm.getServer().getServerCacheManager();
		lv.m_typeOfReference = REFERENCE_TYPE_CYLAVAN; // This indicates this value is for a CylaVan item.
		lv.m_projectID = vm.getView().getProject().getID();
		lv.m_viewID = vm.getView().getID();
		lv.m_classIDOfValue = vm.getType().getClassID();
		lv.m_vmID = vm.getVMID();
		lv.m_timestamp = timestamp;
		
		StringBuffer sb = new StringBuffer();
		sb.append("?dot=");
		sb.append(vm.getDotNotation());
		lv.m_versionID = sb.toString();
		
		lv.m_description = desc;
		return lv;
	}
	
	/**
	 * Copies every field by reference, including the timestamp object and the server cache
	 * manager.
	 */
	public LinkValue(LinkValue lv)
	{
		m_serverCacheMgr = lv.m_serverCacheMgr;
		m_typeOfReference = lv.m_typeOfReference; 
		m_projectID = lv.m_projectID;
		m_viewID = lv.m_viewID;
		m_classIDOfValue = lv.m_classIDOfValue;
		m_vmID = lv.m_vmID;
		m_timestamp = lv.m_timestamp;
		m_externalID = lv.m_externalID;
		m_versionID = lv.m_versionID;
		m_description = lv.m_description;	
	}
	
	// package
	LinkValue asOf(DateTime asOf)
	{
		LinkValue lv = new LinkValue(this);
		lv.m_timestamp = asOf;
		return lv;
	}
	
	public static LinkValue getExternalLinkTo(ViewMember vm)
	{
		if(vm == null)
			Assert.nullArgument("ViewMember");
		
		LinkValue lv = getInternalLinkTo(vm);
		String externalId = lv.getURL();
		String displayName = vm.getDisplayName();
		String projectDisplayName = vm.getView().getProject().getName();
		String desc = Res.formatKey("EXTERNAL_CYLAVAN_LINK_FMT", new Object[]{displayName, projectDisplayName});
		return forURL(externalId, desc);
	}
	
	/**
	 * The url must not be null. "cylavan:" URLs are first mapped to the ALM form. The result
	 * never has a server cache manager and is never internal, because m_vmID stays -1.
	 */
	public static LinkValue forURL(String url, String desc)
	{
		if(url.startsWith("cylavan:"))
			url = URIMapper.toALMURI(url);
		
		LinkValue lv = new LinkValue();
		lv.m_description = desc;
		
		// A CylaVan URL keeps its version part after the '?'
		if( url.startsWith("alm://cylavan") && url.indexOf("?") != -1 )
		{
			lv.m_externalID = url.substring(0, url.indexOf("?"));
			lv.m_versionID = url.substring(url.indexOf("?"), url.length());  
		}
		else
			lv.m_externalID = url;
		
		// Only CylaVan URLs get the CylaVan reference type. Any other URL keeps
		// REFERENCE_TYPE_UNKNOWN.
		if( url.startsWith("alm://cylavan") || url.startsWith("cylavan:") )
			lv.m_typeOfReference = REFERENCE_TYPE_CYLAVAN;
		
		return lv;
	}
	
	// package
	static LinkValue forLinkEndpoint(int projectID, LinkEndpoint lep, ViewMember vm)
	{
		if(lep == null)
			Assert.nullArgument("LinkEndpoint");
		
		if(vm == null)
			vm = lep.resolveToDisembodiedRevision();

		LinkValue lv = getInternalLinkTo(vm);		
		lv.m_projectID = projectID;
		lv.m_viewID = lep.getViewID();
		return lv;
	}
	
	/**
	 * Same Server instance or same repository ID means the destination is reachable internally.
	 */
	private static boolean isExternalLinkRequired(ViewMember vm, View v)
	{
		Server vmServer = vm.getServer();
		Server vServer = v.getServer();
		if(vmServer == vServer)
			return false;			// destination is CylaVan, and is same server
		if(vmServer.getRepositoryID().equals(vServer.getRepositoryID()))
			return false;			// destination is CylaVan, and is same repository
		return true;
	}
	
	private LinkValue()
	{ 
	}
	
	public String getDescription()
	{
		return m_description;
	}

	/**
	 * Internal means the link carries a view member ID. The reference type is not checked, so a
	 * CylaVan URL link is still not internal.
	 */
	public boolean isInternalLink()
	{
		return m_vmID != -1;
	}
	
	public int getVMID()
	{
		return m_vmID;
	}
	
	public boolean isCylaVanLink()
	{ 
		return m_typeOfReference == REFERENCE_TYPE_CYLAVAN;		
	}
	
	/**
	 * The check short-circuits, so getServer() is only called for internal links. Both the view ID
	 * and the repository ID must match.
	 */
	public boolean isInternalTo(View view)
	{
		return ( isInternalLink() 
				&& (m_viewID == view.getID()) 
				&& getServer().getRepositoryID().equals( view.getServer().getRepositoryID() ));
	}
	
	public boolean isInternalTo(Project project)
	{
		return ( isInternalLink() 
				&& (m_projectID == project.getID()) 
				&& getServer().getRepositoryID().equals( project.getServer().getRepositoryID() ));
	}
	
	/**
	 * Internal links are built as a cylavan: URI and then mapped to ALM form. External links
	 * rejoin the external ID and the version ID that forURL split apart.
	 */
	public String getURL()
	{
		if(isInternalLink())
		{
			if( getServer() == null )
				return EMPTY_STRING;
			
			String sURI = "";
			
			View view = getView(m_viewID);
			// For a reference view the path uses the parent view's ID. The reference view ID goes
			// into the query, and '?' in the version ID becomes '&'. With view 12 and "?dot=1.2",
			// the query is "?refview=12&dot=1.2".
			if( view != null && view.isReference() )
			{
				sURI = "cylavan://" + getServer().getRepositoryID().getCanonicalFormat() +
						";id=guid" +
						"/" + m_projectID +         // project ID
						";ns=" + "Project" +
						";scheme=id/" + view.getParentView().getID() +         // parent view ID
						";ns=" + "View" +
						";scheme=id/" + m_vmID + 	// vm ID 
						";ns=" + getServer().typeForClassID(m_classIDOfValue).getName() +
						";scheme=id" +
                        ";scope=full" + 
                        "?refview=" + m_viewID + m_versionID.replace('?','&');      // reference view ID   
			}
			else
				sURI = "cylavan://" + getServer().getRepositoryID().getCanonicalFormat() +
						";id=guid" +
						"/" + m_projectID + 	// project ID 
						";ns=" + "Project" +
						";scheme=id/" + m_viewID + 	// view ID
						";ns=" + "View" +
						";scheme=id/" + m_vmID + 	// vm ID
						";ns=" + getServer().typeForClassID(m_classIDOfValue).getName() +
						";scheme=id" +
                        ";scope=full"+                                                          
                        m_versionID;							// dot notation
			
			return URIMapper.toALMURI(sURI);
		}
		else
		{
			String url = EMPTY_STRING;
			
			if(m_externalID != null)
				url = url + m_externalID;
			
			if( m_versionID != null && !(m_versionID.length() == 0) )
				url = url + m_versionID;

			return url;
		}
	}
	
	/**
	 * Only internal links carry a timestamp. External links throw here.
	 */
	public DateTime getTimeStamp()
	{
		if(isInternalLink())
			return m_timestamp;
		else
			throw new UnsupportedOperationException();
	}	
	
	public String getVersionID()
	{
		return m_versionID;
	}
	
	/**
	 * Prefers the dot= value. Otherwise it returns the value of the first non-empty parameter, or
	 * the whole token when there is no '='. "?rev=7" gives "7", and no usable token gives "".
	 */
	public String getVersion()
	{
		DotNotation dn = getDotNotation();
		if( dn != null )
			return dn.toString();
		
		String versionID = getVersionID();
		if( versionID != null )
		{
			StringTokenizer st = new StringTokenizer( versionID, "?&" );
			while( st.hasMoreTokens() )
			{
				String token = st.nextToken().trim();
				if( token.length() == 0 )
					continue;
				int nPos = token.indexOf("=");
				if( nPos >= 0 )
					token = token.substring( nPos + 1 ).trim();
				if( token.length() == 0 )
					continue;
				return token;
			}
		}

		return "";
	}
	
	/**
	 * Returns the first "dot=" parameter, or null when there is none.
	 */
	public DotNotation getDotNotation()
	{
		String versionID = getVersionID();
		if( versionID != null )
		{
			StringTokenizer st = new StringTokenizer( versionID, "?&" );
			String prefix = "dot=";
			while( st.hasMoreTokens() )
			{
				String token = st.nextToken().trim();
				if( token.startsWith( prefix ))
					return new DotNotation( token.substring( prefix.length() ).trim() );
			}
		}
		
		return null;
	}
	
	int getClassID() // package
	{ 
		return m_classIDOfValue; 
	}
	
	static LinkValue fromVariant(Server server, Variant v)
	{
		if( v == null )
			return null;
		
		return fromVariant(server, v.getVariantArray());
	}
	
	/**
	 * An empty or null array means the value is not set, so null is returned. Any length other
	 * than NPARTS is rejected as a type mismatch. server must not be null.
	 */
	static LinkValue fromVariant(Server server, Variant[] avParts)
	{
		if( (avParts == null) || (avParts.length == 0) )
			return VALUE_NOT_SET;
		
		if( avParts.length != NPARTS)
			throw new ClassCastException(Res.formatKey("PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT", 
					new Object[]{avParts.toString(), "Variant[" + avParts.length + "]",
						LinkValue.class.getName()}));
		
		LinkValue lv = new LinkValue();
		lv.m_serverCacheMgr = server.getServerCacheManager();
		lv.m_typeOfReference = avParts[TYPE_PART].getInt();
		lv.m_projectID = avParts[PROJECT_PART].getInt();
		lv.m_viewID = avParts[VIEW_PART].getInt(); 
		lv.m_classIDOfValue = avParts[CLASSID_PART].getInt();
		lv.m_vmID = avParts[ITEM_PART].getInt();
		lv.m_timestamp = avParts[TIME_PART].getTime();
		lv.m_externalID = avParts[EXTERNALID_PART].getString();
		lv.m_versionID = avParts[VERSIONID_PART].getString();
		lv.m_description = avParts[DESCRIPTION_PART].getString();
		return lv;
	}
	
	static Variant toVariant(LinkValue v)
	{
		if(v == null)
			return Variant.NULL_STRUCT;
		
		return v.toVariant();
	}
	
	/**
	 * The parts are written by *_PART index, which must match what fromVariant reads back.
	 */
	private Variant toVariant()
	{
		Variant[] avParts = new Variant[NPARTS];
		avParts[TYPE_PART] = new Variant(m_typeOfReference);
		avParts[PROJECT_PART] = new Variant(m_projectID);
		avParts[VIEW_PART] = new Variant(m_viewID);
		avParts[CLASSID_PART] = new Variant(m_classIDOfValue);
		avParts[ITEM_PART] = new Variant(m_vmID);
		avParts[TIME_PART] = new Variant(m_timestamp);
		avParts[EXTERNALID_PART] = new Variant(m_externalID);
		avParts[VERSIONID_PART] = new Variant(m_versionID);
		avParts[DESCRIPTION_PART] = new Variant(m_description);
		return new Variant(avParts);
	}
	
	/**
	 * Keeps only the project, view, class, item and external IDs. Type, time, version and
	 * description are replaced with fixed values.
	 */
	Variant toQueryVariant() 
	{
		Variant[] avParts = new Variant[NPARTS];
		avParts[TYPE_PART] = new Variant(REFERENCE_TYPE_UNKNOWN);
		avParts[PROJECT_PART] = new Variant(m_projectID);
		avParts[VIEW_PART] = new Variant(m_viewID);
		avParts[CLASSID_PART] = new Variant(m_classIDOfValue);
		avParts[ITEM_PART] = new Variant(m_vmID);
		avParts[TIME_PART] = new Variant(DateTime.CURRENT_SERVER_TIME);
		avParts[EXTERNALID_PART] = new Variant(m_externalID);
		avParts[VERSIONID_PART] = new Variant(EMPTY_STRING);
		avParts[DESCRIPTION_PART] = new Variant(EMPTY_STRING);
		return new Variant(avParts);
	}

	/**
	 * Class ID and server are not compared. The timestamp and the string fields must not be null,
	 * or equals throws.
	 */
	public boolean isEqualTo(LinkValue other)
	{
		if(other == null)							return false;	
		if(this == other)							return true;
		if(m_typeOfReference != other.m_typeOfReference)	return false;
		if(m_projectID != other.m_projectID)		return false;
		if(m_viewID != other.m_viewID)				return false;
		if(m_vmID != other.m_vmID)					return false;
		if(m_timestamp.equals(other.m_timestamp) == false)		return false;
		if(m_externalID.equals(other.m_externalID) == false)	return false;
		if(m_versionID.equals(other.m_versionID) == false)		return false;
		if(m_description.equals(other.m_description) == false)	return false;
		return true;
	}
	
	public boolean equals(Object other)
	{
		if(other instanceof LinkValue)
			return isEqualTo((LinkValue)other);
		return false;
	}
	
	/**
	 * Hashes the same fields that isEqualTo compares, so equal values hash equally. Overflow
	 * simply wraps.
	 */
	public int hashCode()
	{
		int result = m_typeOfReference;
		result = result * 37 + m_projectID;
		result = result * 37 + m_viewID;
		result = result * 37 + m_vmID;
		result = result * 37 + m_timestamp.hashCode();
		result = result * 37 + m_externalID.hashCode();
		result = result * 37 + m_versionID.hashCode();
		result = result * 37 + m_description.hashCode();
		return result;
	}
	
	public String toString()
	{
		return getURL();
	}
	
	/**
	 * An internal link whose project or view cannot be found falls back to resolving the URL
	 * through the application.
	 */
	public Item toCylaVanItem()
	{
		if(isInternalLink())
		{
			Project p = getServer().findProject(m_projectID);
			if(p != null)
			{
				View v = p.findView(m_viewID);
				if(v != null)
					return resolveTo(v);
			}
		}
		
		// Resolve the URL through the application:
		Application app = m_serverCacheMgr == null ? new Application() : getServer().getApplication();
		Item sourceItem = (Item)app.resolve(getURL());
		return sourceItem;
	}
	
	/**
	 * A member missing from the view is returned in disembodied form. A member found in the view
	 * is returned with a snapshot time unless the timestamp is CURRENT_SERVER_TIME.
	 */
	ViewMember toCylaVanViewMember()
	{
		if(isInternalLink())
		{
			Project p = getServer().findProject(m_projectID);
			if(p != null)
			{
				View v = p.findView(m_viewID);
				if(v != null)
				{
					Server server = v.getServer();
					Type t = server.typeForClassID(m_classIDOfValue);
					ViewMember vm = v.findViewMember(t, m_vmID);

					if( vm == null )
						return v.getDisembodiedViewMember(m_vmID, t);
					
					if( !DateTime.CURRENT_SERVER_TIME.equals( m_timestamp ))
					{
						// Pick the newest history revision not later than the timestamp
						if (m_timestamp.compareTo( vm.getModifiedTime() ) < 0)
						{
							ViewMemberCollection historyList = vm.getViewMemberHistory();
							// The first entry not later than the timestamp is taken, so the
							// history must be ordered newest first.
							for (int i = 0; i < historyList.size(); i++)
							{
								if (m_timestamp.compareTo( ((ViewMember)historyList.get(i)).getModifiedTime()) >= 0)
								{
									ViewMember historyMember = historyList.getAt(i);
									historyMember.setSnapshotTime(m_timestamp);
									return historyMember;
								}
							}
						}	

						// A copy gets the snapshot time, so the member found in the view is not
						// altered.
						vm = vm.copy();
						vm.setSnapshotTime(m_timestamp);
					}

					return vm;
				}
			}
		}
		
		// Resolve the URL through the application:
		Application app = m_serverCacheMgr == null ? new Application() : getServer().getApplication();
		Item sourceItem = (Item)app.resolve(getURL());
		return sourceItem;
	}
	
	/**
	 * Returns null when the project is not found.
	 */
	View getView(int nViewID)
	{
		Project p = getServer().findProject(m_projectID);
		
		if( p != null )
			return p.findView( nViewID );
		
		return null;
	}
	
	// package
	Item resolveTo(View v)
	{
		if(isInternalLink() == false)
			Assert.internalError("LinkValue.resolve()");
		
		if(m_viewID != v.getID())
			Assert.internalError("LinkValue.resolve(), v1=" + m_viewID + "; v2=" + v.getID());
		
		Server server = v.getServer();
		Type t = server.typeForClassID(m_classIDOfValue);
		Item item = v.findItem(t, m_vmID);

		if(item != null)
			return resolveTo(item);
		
		return v.getDisembodiedItem(m_vmID, t); 
	}

	/**
	 * CURRENT_SERVER_TIME returns the live item itself. Any other timestamp gives a history
	 * revision or a time-stamped copy.
	 */
	Item resolveTo(Item item) // package
	{
		if( DateTime.CURRENT_SERVER_TIME.equals(m_timestamp) )
			return item;
		else
		{
			if(m_timestamp.compareTo( item.getModifiedTime()) < 0)
			{
				Item[] history = item.getHistory();
				for (int i = 0; i < history.length; i++) 
				{
					if (m_timestamp.compareTo( history[i].getModifiedTime()) >= 0) 
					{
						history[i].setSnapshotTime(m_timestamp);
						return history[i];
					}
				}
			}

			item = (Item)item.copy();
			item.setSnapshotTime(m_timestamp);
		}
		return item;
	}

	/**
	 * Fixed layout of the stored variant array, with indices 0 to 8. Changing an index changes how
	 * stored values are read.
	 */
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
}
