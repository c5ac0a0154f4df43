package com.cylavan;
import com.cylavan.util.Assert;
import com.cylavan.util.DateTime;
import com.cylavan.util.DotNotation;

import java.io.IOException;
import java.util.Vector;

public abstract class ViewMember 
	extends VersionedObject 
	implements LockableObject, ISecurable
{	
	LiveObject.WebCacheLiveObject getProxy(ArtifactCacheManager.Context cntxt)
	{
		return new WebCacheViewMember(cntxt, this);
	}
	
	public final static class LockType
	{
		private LockType(String name, int id)
		{
			m_name = name;
			m_id = id;
		}
		
		public String getName()
		{
			return m_name;
		}
		
		public int getID()
		{
			return m_id;
		}
		
		private String m_name;
		private int m_id;	
		
	    /**
	     * Names come from localized resources and may differ between locales, so equality and
	     * lookup use only the id.
	     */
	    public static final LockType UNLOCKED = new LockType(Res.getString("LOCK_TYPE_UNLOCKED"), //$NON-NLS-1$
	    		0);
	    
	    public static final LockType EXCLUSIVE = new LockType(Res.getString("LOCK_TYPE_EXCLUSIVE"), //$NON-NLS-1$
	    			1);
	    
	    public static final LockType NON_EXCLUSIVE = new LockType(Res.getString("LOCK_TYPE_NON_EXCLUSIVE"), //$NON-NLS-1$
	    		2);
	    
	    public static final LockType UNCHANGED = new LockType(Res.getString("LOCK_TYPE_UNCHANGED"), //$NON-NLS-1$
	    		3);
	    
	    public static final LockType[] ALL = { 
	    		UNLOCKED, EXCLUSIVE, NON_EXCLUSIVE, UNCHANGED };	
		
		/**
		 * Returns the Lock type that corresponds to the given
		 * lock type identifier, or null.
		 */
		public static LockType fromID(int lockTypeID)
		{
			for (int i = 0; i < ALL.length; i++)
				if (ALL[i].getID() == lockTypeID)
					return ALL[i];
			return null;
		}
		
	    /**
	     * Translates from locktype enumerator to local representation.
	     * @param value - the enumerator value
	     * @return returns LockType for the given enumeration
	     */
	    static LockType get(final EnumeratedValue value)
	    {
	        // Codes must agree with the ids given to the constants above: 0 to 3.
	        switch (value.getCode())
	        {
	        case 0 : return LockType.UNLOCKED;
	        case 1 : return LockType.EXCLUSIVE;
	        case 2 : return LockType.NON_EXCLUSIVE;
	        case 3 : return LockType.UNCHANGED;
	        }
	        
	        Assert.internalError("LockType::get"); //$NON-NLS-1$
	        return null;
	    }
	    
	    public boolean equals(Object other)
	    {
	    	if (this == other)
	    		return true;	    	
	    	
	    	if (other instanceof LockType)
	    		return (m_id == ((LockType)other).m_id);
	    	
	    	return false;
	    }
	    
	    public int hashCode()
	    {
	    	return m_id;
	    }
	}

	public static final class MyLock
		extends EnumeratedValue
	{
		private static final long serialVersionUID = -3673534658751272402L;
		
		private MyLock(int id)
		{
			super();
			
			m_id = id;
		}		
		
		public int getID()
		{
			return m_id;
		}
		
		public int getCode()
		{
			return getID();
		}
		
		private final int m_id;
		
		public static final MyLock NOT_LOCKED_BY_ME = new MyLock(0);
		public static final MyLock EXCLUSIVELY_LOCKED_BY_ME = new MyLock(1);
		public static final MyLock NON_EXCLUSIVELY_LOCKED_BY_ME = new MyLock(2);
		
		public static final MyLock[] ALL = new MyLock[] {
			NOT_LOCKED_BY_ME,
			EXCLUSIVELY_LOCKED_BY_ME,
			NON_EXCLUSIVELY_LOCKED_BY_ME
		};
		
		 /**
		 * Translates from the lock enumerator to local representation.
		 * @param value - the enumerator value
		 * @return returns MyLock for the given enumeration
		 */
	    static MyLock get(final EnumeratedValue value)
	    {
	        // Codes must agree with the MyLock ids 0 to 2.
	        switch (value.getCode())
	        {
	        case 0 : return MyLock.NOT_LOCKED_BY_ME;
	        case 1 : return MyLock.EXCLUSIVELY_LOCKED_BY_ME;
	        case 2 : return MyLock.NON_EXCLUSIVELY_LOCKED_BY_ME;
	        }
	        
	        Assert.internalError("MyLock::get"); //$NON-NLS-1$
	        return null;
	    }
	    
		/**
		 * Return the MyLock object corresponding
		 * to the given lock id.
		 */
		public static MyLock fromID(int id)
		{
			for (int i = 0; i < ALL.length; i++)
				if (ALL[i].getID() == id)
					return ALL[i];
			return null;
		}
		
		/**
		 * Returns null for a null value or one whose parent property is not a MyLockProperty. A
		 * known code from the same server yields the shared constant from ALL. Any other code, or
		 * a known code from another server, yields a new MyLock outside ALL.
		 */
		public static MyLock fromValue(EnumeratedValue ev)
		{
			if((ev != null) 
				&& (!(ev.getParentProperty() instanceof Type.MyLockProperty)))
				ev = null;
			
			if(ev != null)
			{
				for(int i = 0; i < ALL.length; i++)
					if((ALL[i].getID() == ev.getCode())
						&& (EnumeratedValue.sameServer(ALL[i], ev)))
					{
						// The shared constant is returned rather than a copy, so whatever copyInto
						// writes into it is seen by every holder of that constant.
						ev.copyInto(ALL[i]);
						
						return ALL[i];
					}
			}
			
			// unknown MyLock value
			if((ev != null) 
				&& (ev.getParentProperty() instanceof Type.MyLockProperty))
			{
				// Because equals and hashCode use only the id, this object equals a constant with
				// the same id even when it came from another server.
				MyLock extendedMyLock = new MyLock(ev.getCode());
				
				ev.copyInto(extendedMyLock);
				
				return extendedMyLock;
			}
			
			return null;
		}
		
	    public boolean equals(Object other)
	    {
	    	if (this == other)
	    		return true;	    	
	    	
	    	if (other instanceof MyLock)
	    		return (m_id == ((MyLock)other).m_id);
	    	
	    	return false;
	    }
	    
	    public int hashCode()
	    {
	    	return m_id;
	    }		
	}
	
	public static class WebCacheViewMember
		extends VersionedObject.WebCacheVersionedObject
		implements ArtifactCacheManager.Securable
	{
		WebCacheViewMember(ArtifactCacheManager.Context cntxt, ViewMember vm)
		{
			super(cntxt, vm);
		}
		
		public View.WebCacheView getView()
		{
			View view = ((ViewMember)m_liveObject).getView();			
			
			return new View.WebCacheView(m_cntxt, view);
		}
			
		public void lock(LockType lockType, boolean recursive)
		{
			ArtifactCacheManager cacheManager = getManager();
			
			JobRunner.lock(m_cntxt.getUserEx(), cacheManager,
				new ViewMemberCollection((ViewMember)m_liveObject), lockType, recursive);
		}
		
	    /**
	     * By default the member is locked exclusively and recursively. unlock uses a non-recursive
	     * UNLOCKED request.
	     */
	    public void lock()
	    {
	    	lock(LockType.EXCLUSIVE, true);
	    }

	    /**
	     * Returns null when nobody holds the lock.
	     */
	    public User.WebCacheUser getLocker()
	    {
	    	User user = ((ViewMember)m_liveObject).getLocker();
	    	
	    	if(user == null)
	    		return null;
	    	
	    	return (User.WebCacheUser)user.getProxy(m_cntxt);
	    }

	    public DotNotation getDotNotation()
	    {
	    	return ((ViewMember)m_liveObject).getDotNotation();
	    }

	    public int getPresentationID()
	    {
	    	return ((ViewMember)m_liveObject).getPresentationID();
	    }

	    public String getComment()
	    {
	    	return ((ViewMember)m_liveObject).getComment();
	    }

		public String getExternalID()
		{
	    	return ((ViewMember)m_liveObject).getExternalID();
		}

		public void setExternalID(String externalID)
		{
			super.setValue("ExternalID", externalID); //$NON-NLS-1$
		}
		
	    public String getExternalURL()
	    {
	    	return ((ViewMember)m_liveObject).getExternalURL();
	    }
	    
		public void setExternalURL(String externalURL)
		{
			super.setValue("ExternalURL", externalURL); //$NON-NLS-1$
		}
	    
	    public void unlock()
	    {
	    	lock(LockType.UNLOCKED, false);
	    }
	    
	    public void setRights(ACE.WebCacheACE[] aces)
	    {
	    	JobRunner.assign(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(),
	    		(ViewMember)m_liveObject, aces);
	    }
	    
	    public ACE.WebCacheACE[] getRights()
	    {
	    	return JobRunner.queryRights(m_cntxt.getUserEx(),
	    		m_cntxt.getArtifactCacheManager(),
	    		(ViewMember)m_liveObject);
	    }
	    
	    /**
	     * The proxy array is created for this member's type, so its element type follows the type.
	     * It has one entry per historical revision.
	     */
	    public WebCacheViewMember[] getHistory()
	    {
	    	ViewMember[] members = (ViewMember[])
	    		JobRunner.queryHistory(
	    			m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(),
	    			new ViewMemberCollection((ViewMember)m_liveObject))
	    		.getHistory((ViewMember)m_liveObject).toArray(new ViewMember[] { });
	    	
	    	WebCacheViewMember[] proxies =
	    		TypeCollection.toArray(
	    			(ViewMember.Type.WebCacheViewMemberType)m_liveObject.getType().getProxy(m_cntxt), members.length);
	    	
	    	for (int i = 0; i < proxies.length; i++)
	    		proxies[i] = (WebCacheViewMember)members[i].getProxy(m_cntxt);
	    	
	    	return proxies;
	    }
	    
	    public Share.WebCacheShare[] getShareTree()
	    {
	    	Share[] shares = JobRunner.queryShareTree(m_cntxt.getUserEx(),
	    		m_cntxt.getArtifactCacheManager(), (ViewMember)m_liveObject);
	    	
	    	Share.WebCacheShare[] proxies = new Share.WebCacheShare[shares.length];	    	
	    	for (int i = 0; i < proxies.length; i++)
	    		proxies[i] = new Share.WebCacheShare(m_cntxt, shares[i]);
	    	
	    	return proxies;
	    }      
	    
	    /**
	     * A revision taken from history first takes its snapshot time from the current member in
	     * the view with the same type and ID. Only then is it made writable and saved.
	     */
	    public void updateRevisionComment(String revisionComment)
	    {
			if(isFromHistory())
			{
				WebCacheViewMember member = getView().findViewMember(
					(ViewMember.Type.WebCacheViewMemberType)getType(), getID());
				
				((ViewMember)m_liveObject)
					.setSnapshotTime(((ViewMember)member.m_liveObject).getSnapshotTime());
			}
			
			makeWritable();
			
			ArtifactCacheManager cacheManager = getManager();
			
			// The save result replaces the wrapped object, and the proxy is marked read-only again
			// afterwards. A later edit must call makeWritable again.
			m_liveObject = JobRunner.save(m_cntxt.getUserEx(), 
					cacheManager, (ViewMember)m_liveObject, revisionComment);
			
			m_isWritable = false;	    	
	    }

	    public ViewMemberRevision.WebCacheViewMemberRevision[] getViewMemberRevisions()
	    {
	    	ViewMemberRevision[] revisions = JobRunner.queryRevisions(m_cntxt.getUserEx(),
	    		m_cntxt.getArtifactCacheManager(), (ViewMember)m_liveObject);
	    	
	    	ViewMemberRevision.WebCacheViewMemberRevision[] proxies =
	    		new ViewMemberRevision.WebCacheViewMemberRevision[revisions.length];
	    	
	    	for (int i = 0; i < proxies.length; i++)
	    		proxies[i] = new ViewMemberRevision.WebCacheViewMemberRevision(m_cntxt, revisions[i]);
	    	
	    	return proxies;
	    	
	    }
	    
	    public Content.WebCacheContent[] getAttachments()
	    {
	    	// An attachment array already held is used as is, an empty one included. Only a null
	    	// one causes a fetch.
	    	Content[] attachments = ((ViewMember)m_liveObject).m_content;
	    	
	    	if(attachments == null)
	    		attachments = ((ViewMember)m_liveObject).getAttachments();
	    	
	    	Content.WebCacheContent[] proxies = new Content.WebCacheContent[attachments.length];
	    	for(int i = 0; i < attachments.length; i++)
	    		proxies[i] = new Content.WebCacheContent(m_cntxt, attachments[i]);
	    	
	    	return proxies;
	    }
	    
	    public void setAttachments(Content.WebCacheContent[] attachments)
		{
			// A null array leaves attachments unchanged. An empty array is passed on as zero
			// attachments.
			if(attachments == null)
				return; // do nothing
			
			makeWritable();
			
			Content[] content = new Content[attachments.length];
			for(int i = 0; i < content.length; i++)
				content[i] = attachments[i].getContent();
			
			((ViewMember)m_liveObject).transactAttachments(content);
		}
	    
	    public Label.WebCacheLabel[] getLabels()
	    {
	    	Label[] labels = JobRunner.queryLabels(
	    		m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(),
	    		(Item)m_liveObject);
	    	
	    	Label.WebCacheLabel[] proxies = new Label.WebCacheLabel[labels.length];
	    	
	    	for (int i = 0; i < labels.length; i++)
	    		proxies[i] = (Label.WebCacheLabel)labels[i].getProxy(m_cntxt);	    	
	    	return proxies;
	    }	
	    
	    public Trace.WebCacheTrace[] getTraces()
	    {
	    	Trace[] traces = m_cntxt
	    		.getArtifactCache()
	    		.getTraces(m_cntxt.getUserEx(), (ViewMember)m_liveObject);
	    
	    	Trace.WebCacheTrace[] proxies = new Trace.WebCacheTrace[traces.length];
	    	for(int i = 0; i < proxies.length; i++)
	    	{
	    		if((m_liveObject != null)
	    			&& (traces[i].getView() != null))
	    		{
	    			View refreshView = ((ViewMember)m_liveObject).getView();
	    			View traceView = traces[i].getView();
	    			
		    		// When this member is in the recycle bin and the trace is not, the trace is
		    		// copied before its view is changed. This keeps the cached trace unmodified.
		    		if((refreshView instanceof RecycleBin)
		    			&& (!(traceView instanceof RecycleBin)))
			    	{
			    		traces[i] = (Trace)traces[i].copy();
			    		
			    		traces[i].setView(refreshView);
			    	}
	    		}
	    		
	    		proxies[i] = new Trace.WebCacheTrace(m_cntxt, traces[i]);
	    	}
	    		
	    	return proxies;	    	
	    }
	    
	    public WebCacheViewMember[] getTracedResources(
	    	ViewMember.Type.WebCacheViewMemberType type, Boolean backreference, 
	    	Filter.WebCacheFilter filter)
	    {
	    	// Any missing piece of context gives an empty array typed by the member type rather
	    	// than null.
	    	if((m_cntxt == null) || (m_cntxt.getArtifactCache() == null)
	    		|| (m_cntxt.getUserEx() == null) || (m_liveObject == null)
	    		|| (m_cntxt.getServerEx() == null) || (type == null))
	    		return TypeCollection.toArray(type, 0);
	    	
	    	ArtifactCache cache = m_cntxt.getArtifactCache();
	    	if(cache == null)
	    		return TypeCollection.toArray(type, 0);
	    	
	    	
	    	if(m_cntxt.getServerEx().getTypes() == null)
	    		return TypeCollection.toArray(type, 0);
	    	
	    	ViewMember[] tracedResources = cache
	    		.getTraceEndPoints(m_cntxt.getUserEx(), 
	    			(ViewMember)m_liveObject, (Item.Type)type.m_type, backreference);

	    	// Filter and sort the end points
	    	if(filter != null)
	    	{
	    		Vector vec = new Vector();
	    		User user = (User)m_cntxt.getUserEx();
	    		Filter theSelection = filter.m_filter;
	    		Query query = (theSelection != null) ? theSelection.getQuery() : null;
	    		Query.Context context = null;
	    		
	    		// A query context is built only when there is a query. With no query every end
	    		// point passes, but the list is still sorted by the selection.
	    		if(query != null)
	    			context = new Query.Context(user);
	    		
	    		for(int i = 0; i < tracedResources.length; i++)
	    		{
	    			ViewMember member = (ViewMember)tracedResources[i];
	    			// no filter or object passes through, so add to our results
	    			if(query == null || query.evaluate(context, member))
	    				vec.add(member);
	    		}
	    		
	    		// Without a filter, end points keep the order the cache returned.
	    		tracedResources = (ViewMember[]) ViewMemberListManager.sort(vec, theSelection)
	    			.toArray(new ViewMember[0]);
	    	}	    	
	    	
	    	WebCacheViewMember[] proxies = TypeCollection.toArray(type, tracedResources.length);
	    	for(int i = 0; i < tracedResources.length; i++)
	    		proxies[i] = (Item.WebCacheItem)((Item)tracedResources[i]).getProxy(m_cntxt);
	    	
	    	return proxies;
	    }	    

	    /**
	     * A null property gives an empty string rather than a lookup.
	     */
	    public String getDisplayValue(Property.WebCacheProperty property)
	    {
	    	if(property == null)
	    		return EMPTY_STRING;
	    	
	    	return ((ViewMember)m_liveObject).getDisplayValue(property.m_property);
	    }

	    public DateTime getDeletedTime()
	    {
	    	return ((ViewMember)m_liveObject).getDeletedTime();
	    }

	    public User.WebCacheUser getDeletedBy()
	    {
	    	User user = ((ViewMember)m_liveObject).getDeletedBy();
	    	
	    	// If the live object has no deleting user, the user is resolved from the DeletedUserID
	    	// property instead.
	    	if(user == null)
	    		return getDeletedUser(m_liveObject.getType().getProperties()
	    			.find("DeletedUserID")); //$NON-NLS-1$
	    	
	    	return (User.WebCacheUser)user.getProxy(m_cntxt);
	    }

	    public boolean isDeleted()
	    {
	    	return ((ViewMember)m_liveObject).isDeleted();
	    }

	    public boolean isFloating()
	    {
	    	return ((ViewMember)m_liveObject).isFloating();
	    }
	    
	    /**
	     * Pinned is defined only as not floating.
	     */
	    public boolean isPinned()
	    {
	    	return (!isFloating());
	    }
	    
	    /**
	     * A null time means float to the tip. Nothing is done if the member already floats, or if
	     * it is already pinned to the requested time.
	     */
	    public void pinTo(DateTime newPinnedTime)
	    {
	    	if((newPinnedTime == null) && isFloating())
	    		return;
	    	
	    	ViewMember viewMember = (ViewMember)m_liveObject;
	    	
	    	DateTime currentPinnedTime = viewMember.getDateTimeValue(
	    		viewMember.getType().getProperties().find("ConfigurationTime")); //$NON-NLS-1$
	    	
	    	if(currentPinnedTime.equals(newPinnedTime))
	    		return;
	    	
	    	ViewConfiguration viewConfig = (newPinnedTime == null) ?
	    		ViewConfiguration.createTip() : ViewConfiguration.createFrom(newPinnedTime);
	    	
	    	ViewMemberBehavior vmBehavior = new ViewMemberBehavior(viewConfig);
	    	
	    	// The pinned result replaces the wrapped object.
	    	m_liveObject = JobRunner.pinTo(m_cntxt.getUserEx(), 
    			m_cntxt.getArtifactCacheManager(), (ViewMember)m_liveObject, vmBehavior);
	    }

	    public void unpin()
	    {
	    	pinTo(null);
	    }
	    
	    /**
	     * The member counts as unread when the current user's id appears in ReadStatusUserList.
	     */
	    public boolean isUnread()
	    {
	    	Object obj = super.getValue("ReadStatusUserList"); //$NON-NLS-1$
	    	
	    	if(obj != null)
	    	{
	    		User.WebCacheUser[] users = (User.WebCacheUser[])obj;
	    		
	    		for(int i = 0; i < users.length; i++)
	    			if(users[i].getID() == m_cntxt.userID)
	    				return true;
	    	}
	    	
	    	return false;
	    }
	    
	    /**
	     * Folders and files are rejected with IllegalStateException carrying the type name. For
	     * other types the server is called only when the unread state equals newStatus, so true
	     * marks an unread member read and false marks a read member unread.
	     */
	    public void modifyReadStatus(boolean newStatus)
	    {
	    	String typeName = getType().getName();
	    	
	        if(("Folder".equals(typeName) //$NON-NLS-1$
	        	|| "File".equals(typeName))) //$NON-NLS-1$
	            throw new IllegalStateException(typeName);
	        
	        if(isUnread() == newStatus)
		        JobRunner.markAsRead(
		        	m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(), 
		        	(com.cylavan.ViewMember)m_liveObject, newStatus);	    	
	    }
	}
	
	private static final class CacheServiceEx implements CacheService
	{
		private CacheServiceEx(ViewMember vm)
		{
			m_vm = vm;
		}
		
		/**
		 * The no-argument forms pass an empty collection, not null. A null collection is passed on
		 * as a null property array.
		 */
		public void populate()
		{
			populate(new com.cylavan.PropertyCollection());
		}

		/**
		 * Always reports populated, whatever the state of the wrapped member.
		 */
		public boolean isPopulated()
		{
			return true;
		}

		public boolean isRefreshRequired()
		{
			return isRefreshRequired(new com.cylavan.PropertyCollection());
		}

		public void refresh()
		{
			refresh(new com.cylavan.PropertyCollection());
		}
		
		public void populate(com.cylavan.PropertyCollection properties)
		{
			m_vm.populate(properties == null ? null : (Property[])properties.toArray(new Property[0]));
		}
		
		public boolean isPopulated(com.cylavan.PropertyCollection properties)
		{
			return m_vm.isPopulated(properties == null ? null : (Property[])properties.toArray(new Property[0]));
		}
		
		public boolean isRefreshRequired(com.cylavan.PropertyCollection properties)
		{
			return m_vm.isRefreshRequired(properties == null ? null : (Property[])properties.toArray(new Property[0]));
		}
		
		public void refresh(com.cylavan.PropertyCollection properties)
		{
			m_vm.refresh(properties == null ? null : (Property[])properties.toArray(new Property[0]));
		}
		
		public boolean isDiscarded()
		{
			return m_vm.isDiscarded();
		}
		
		public void discard()
		{
			m_vm.discard();
		}
		
		public boolean areElementsPopulated()
		{
			return true;
		}
		
		private final ViewMember m_vm;
	}
	
	private static abstract class ItemRefsCommand
		extends CommandMacro
	{
		public ItemRefsCommand(ViewMember theItem)
		{
			m_theItem = theItem;
		}
		
		public abstract Share[] getReferences();
		
		CommandRoute getCommandRoute()
		{
			return m_route;
		}
		
		ViewMember m_theItem;
		private final CommandRoute m_route = new CommandRoute(
    		Integer.MIN_VALUE, 
			0, 
    		10062, 
    		"PROJ_CMD_GET_ITEM_REFERENCES"); //$NON-NLS-1$
	}
	
	private static final class ItemRefsCommandEx
		extends ItemRefsCommand
	{
		private ItemRefsCommandEx(ViewMember theItem, Server server)
		{
			super(theItem);
			
			// The share type is resolved once from the server and reused for every share built in
			// pop.
			m_type = server.getTypes().SHARE;
		}
		
		public boolean isRetrySupported()
		{
			return true;
		}
		
		public Share[] getReferences()
		{
			return m_refs;
		}
				
		
		/**
		 * Field order is VMID, object ID, then revision number.
		 */
		public void push(Command cmd) throws IOException
		{
			cmd.writeInt(m_theItem.getCommandVMID());
			cmd.writeInt(m_theItem.getObjectID());
			cmd.writeInt(m_theItem.getRevisionNumber());
		}
		
		/**
		 * Reads a share count. Each share then has a property count followed by that many property
		 * id and Variant pairs. The reading order must match the order of the reply.
		 */
		public void pop(Command cmd) throws IOException
		{
			int reflen = cmd.readInt();
			
			m_refs = new Share[reflen];
				
			for(int i = 0; i < reflen; ++i)
			{
				Share ref = new Share(m_type);
				int nfids = cmd.readInt();
				
				for(int j = 0; j < nfids; ++j)
				{
					int pid = cmd.readInt();
					ref.setByPropertyID(pid, Variant.read(cmd).getData());
				}
				
				m_refs[i] = ref;
			}
		}
		
		Share[] m_refs;
		private com.cylavan.Type m_type;
	}

	private static final String EMPTY_STRING = ""; //$NON-NLS-1$	
	protected Folder m_parentFolder;
	protected boolean m_disembodied = false;
	protected View m_view;
	private Content[] m_content;
	private boolean m_markForDelete;
	private int m_VMID;	

	/**
	 * A class representing the value of the ShareState property.
	 * 
	 * The share states available include ShareState.NOT_SHARED, 
	 * ShareState.ROOT_SHARE, and ShareState.DERIVED_SHARE. The
	 * ALL member gives an array of all the above.
	 */
	public static final class ShareState extends EnumeratedValue
	{
		private static final long serialVersionUID = -6873950768873083774L;
		private final int m_id;
		
		// Cannot create these from outside.
		private ShareState(int id)
		{
			m_id = id;
		}
		
		/** 
		 * Get the identifier for this share state value.
		 */
		public int getID()
		{
			return m_id;
		}
		
		/**
		 * Overrides the getCode method for enumerated values - get the identifier
		 */
		public int getCode()
		{
			return getID();
		}
		
	    // Value enumerations.		
	    public static final ShareState NOT_SHARED = new ShareState(1);
	    public static final ShareState ROOT_SHARE = new ShareState(2);
	    public static final ShareState DERIVED_SHARE = new ShareState(3);	    
	    
	    /**
	     * All of the share states that are defined.
	     */
	    public static final ShareState[] ALL = 
	    {
	    	NOT_SHARED, ROOT_SHARE, DERIVED_SHARE
	    };	    

	    /**
	     * Returns the ShareState object corresponding to the given value
	     * (or null). The result is from among the ALL objects when matching
	     * one of them, and a new object otherwise.
	     */
	    public static ShareState fromValue(EnumeratedValue val)
	    {
			// If the EV is our type, return one of the predefined values
	    	// that we know about (assuming we know about it). Otherwise,
	    	// return a new one for it.
			if(val != null
				&& (val.getParentProperty()
					instanceof Type.ShareStateProperty))
			{
				// Same rules as MyLock.fromValue: a match needs both the same code and the same
				// server, and the shared constant is the object returned and passed to copyInto.
				for(int i = 0; i < ALL.length; i++)
					if(ALL[i].getID() == val.getCode()
						&& sameServer(ALL[i], val))
					{
						val.copyInto(ALL[i]);
						return ALL[i];
					}
			}
			
			if((val != null) && (val.getParentProperty() instanceof Type.ShareStateProperty))
			{
				// An unknown share state value...
				ShareState extended = new ShareState(val.getCode());
				val.copyInto(extended);
				return extended;
			}
			
			return null;
	    }
	    
	    /**
	     * Returns the predefined ShareState object corresponding to the
	     * identifier (or null).
	     */
	    public static ShareState fromID(int id)
	    {
	    	for(int i = 0; i < ALL.length; i++)
	    		if(ALL[i].getID() == id)
	    			return ALL[i];
	    	return null;
	    }	    

		public boolean equals(Object other)
		{
			if(this == other)
				return true;
		
			if(other instanceof ShareState)
		    	return (m_id == ((ShareState)other).m_id);

		    return false;
		}
	
		public int hashCode()
		{
			return m_id;
		}
	}	
}
