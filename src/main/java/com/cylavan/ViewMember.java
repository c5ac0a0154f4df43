/*
 * Defines the abstract base for every object held in a view, along with its lock, my-lock and
 * share-state enumerations, its type metadata and client-calculated properties, a web-cache proxy,
 * and the per-type cache of fetched member data. Reads go through getValue and getDefaultValue to
 * the view when one is set, or to this object's unsaved m_newData and cached replica otherwise; a
 * replica value that is missing is fetched from the server on demand. Writes pass validateForPut
 * and workflow authorization into m_newData, with a dirty bit per cache index. update later sends
 * only the dirty, non-calculated properties through CmdPutViewMemberData, with the dirty Comment
 * sent as the reason string. Server work is done by small CommandMacro classes whose push writes a
 * request and whose pop reads the reply in the same field order, while ViewMember_Cache merges
 * sparse fetched data and MPX events into cached ViewMember_Data and reports changes to listeners
 * and event queues.
 */
package com.cylavan;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.DotNotation;

import java.io.IOException;
import java.util.Vector;
import com.cylavan.exceptions.ServerException;
import java.util.BitSet;
import com.cylavan.exceptions.NoSuchPropertyException;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.StreamUtils;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;
import com.cylavan.exceptions.LockingException;
import java.util.EventListener;
import com.cylavan.events.ViewMemberUpdateEvent;
import com.cylavan.events.ViewMemberUpdateListener;

/**
 * This is the abstract base type for all items that are viewable or editable within a view; it contains features common to all such objects. This cannot be created directly but must be created through a concrete view member.
 * 
 */
public abstract class ViewMember 
	extends VersionedObject 
	implements LockableObject, ISecurable
{	
	/**
	 * Wraps this live member in a WebCacheViewMember bound to the given cache context; each call
	 * builds a new proxy object rather than reusing one.
	 */
	LiveObject.WebCacheLiveObject getProxy(ArtifactCacheManager.Context cntxt)
	{
		return new WebCacheViewMember(cntxt, this);
	}
	
	/**
	 * Closed set of lock kinds, each with a localized display name and a numeric id; equality and
	 * hashing use the id alone, so two LockType objects with the same id compare equal even if
	 * their names differ.
	 */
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
	     * The ids 0 to 3 given here are the codes that get() and fromID() match; UNCHANGED (id 3)
	     * is the value putMyLock treats as a request that does nothing.
	     */
	    public static final LockType UNLOCKED = new LockType(Res.getString("LOCK_TYPE_UNLOCKED"), //$NON-NLS-1$
	    		0);
	    
	    public static final LockType EXCLUSIVE = new LockType(Res.getString("LOCK_TYPE_EXCLUSIVE"), //$NON-NLS-1$
	    			1);
	    
	    public static final LockType NON_EXCLUSIVE = new LockType(Res.getString("LOCK_TYPE_NON_EXCLUSIVE"), //$NON-NLS-1$
	    		2);
	    
	    public static final LockType UNCHANGED = new LockType(Res.getString("LOCK_TYPE_UNCHANGED"), //$NON-NLS-1$
	    		3);
	    
	    /**
	     * fromID scans this array, so a constant left out of it could not be found by id.
	     */
	    public static final LockType[] ALL = { 
	    		UNLOCKED, EXCLUSIVE, NON_EXCLUSIVE, UNCHANGED };	
		
		/**
		 * Returns the Lock type that corresponds to the given
		 * lock type identifier, or null.
		 */
		public static LockType fromID(int lockTypeID)
		{
			// Linear scan over the four constants; fromID(2) returns NON_EXCLUSIVE, while
			// fromID(7) matches nothing and falls through to null.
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
	        // Maps an enumerated value's code onto the shared constants; codes 0 to 3 map to
	        // UNLOCKED, EXCLUSIVE, NON_EXCLUSIVE and UNCHANGED in that order.
	        switch (value.getCode())
	        {
	        case 0 : return LockType.UNLOCKED;
	        case 1 : return LockType.EXCLUSIVE;
	        case 2 : return LockType.NON_EXCLUSIVE;
	        case 3 : return LockType.UNCHANGED;
	        }
	        
	        // Any other code is reported as an internal error, and if Assert.internalError
	        // returns, the caller receives null.
	        Assert.internalError("LockType::get"); //$NON-NLS-1$
	        return null;
	    }
	    
	    /**
	     * Identity short-cuts the check; otherwise two lock types are equal when their ids match,
	     * regardless of display name.
	     */
	    public boolean equals(Object other)
	    {
	    	if (this == other)
	    		return true;	    	
	    	
	    	if (other instanceof LockType)
	    		return (m_id == ((LockType)other).m_id);
	    	
	    	return false;
	    }
	    
	    /**
	     * The id doubles as the hash code, which keeps hashCode consistent with the id-only
	     * equals.
	     */
	    public int hashCode()
	    {
	    	return m_id;
	    }
	}

	/**
	 * Enumerated value describing the current user's own lock on a member: 0 not locked by me, 1
	 * exclusively locked by me, 2 non-exclusively locked by me. These ids line up with LockType's
	 * UNLOCKED, EXCLUSIVE and NON_EXCLUSIVE ids, which is what MyLockProperty.calculate relies on.
	 */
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
		
		/**
		 * getCode returns the id so that the EnumeratedValue machinery and the switch in get() see
		 * the same numbers.
		 */
		public int getCode()
		{
			return getID();
		}
		
		private final int m_id;
		
		public static final MyLock NOT_LOCKED_BY_ME = new MyLock(0);
		public static final MyLock EXCLUSIVELY_LOCKED_BY_ME = new MyLock(1);
		public static final MyLock NON_EXCLUSIVELY_LOCKED_BY_ME = new MyLock(2);
		
		/**
		 * Both fromID and fromValue scan this array to find the shared constant for a code.
		 */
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
	        // Codes 0, 1 and 2 map to the three shared constants; code 3, which exists for
	        // LockType, is not a MyLock and goes to the internal-error path.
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
			// fromID(1) returns EXCLUSIVELY_LOCKED_BY_ME; an id outside 0 to 2 yields null.
			for (int i = 0; i < ALL.length; i++)
				if (ALL[i].getID() == id)
					return ALL[i];
			return null;
		}
		
		/**
		 * Resolves an enumerated value to a MyLock in three steps: a value not owned by a
		 * MyLockProperty is treated as null; a value whose code and server match a shared constant
		 * returns that constant after copying the value's state into it; any other MyLockProperty
		 * value gets a fresh MyLock carrying its code. For example, a MyLockProperty value with
		 * code 5 yields a new MyLock(5), which equals any other MyLock with id 5.
		 */
		public static MyLock fromValue(EnumeratedValue ev)
		{
			// Clearing ev here makes the rest of the method fall through to the final null for
			// values of any other property.
			if((ev != null) 
				&& (!(ev.getParentProperty() instanceof Type.MyLockProperty)))
				ev = null;
			
			if(ev != null)
			{
				for(int i = 0; i < ALL.length; i++)
					if((ALL[i].getID() == ev.getCode())
						&& (EnumeratedValue.sameServer(ALL[i], ev)))
					{
						// copyInto writes ev's state into the shared static constant, so every
						// holder of that constant sees the most recently copied state.
						ev.copyInto(ALL[i]);
						
						return ALL[i];
					}
			}
			
			// unknown MyLock value
			if((ev != null) 
				&& (ev.getParentProperty() instanceof Type.MyLockProperty))
			{
				// A non-null ev reaching this point carried a code with no predefined constant
				// from the same server, so an extended MyLock is made for it.
				MyLock extendedMyLock = new MyLock(ev.getCode());
				
				ev.copyInto(extendedMyLock);
				
				return extendedMyLock;
			}
			
			return null;
		}
		
	    /**
	     * Identity first, then id comparison against other MyLock objects only.
	     */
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
	
	/**
	 * Proxy used by the web cache layer: it holds the live ViewMember in m_liveObject and the
	 * cache context in m_cntxt. Reads are delegated to the live object; writes and queries run
	 * through JobRunner with the context's user and ArtifactCacheManager, and several of them
	 * replace m_liveObject with the object JobRunner returns.
	 */
	public static class WebCacheViewMember
		extends VersionedObject.WebCacheVersionedObject
		implements ArtifactCacheManager.Securable
	{
		WebCacheViewMember(ArtifactCacheManager.Context cntxt, ViewMember vm)
		{
			super(cntxt, vm);
		}
		
		/**
		 * A new WebCacheView wrapping the live member's view is built on each call.
		 */
		public View.WebCacheView getView()
		{
			View view = ((ViewMember)m_liveObject).getView();			
			
			return new View.WebCacheView(m_cntxt, view);
		}
			
		/**
		 * The single member is wrapped in a ViewMemberCollection so that JobRunner applies the
		 * lock type, with the recursive flag, as the context user.
		 */
		public void lock(LockType lockType, boolean recursive)
		{
			ArtifactCacheManager cacheManager = getManager();
			
			JobRunner.lock(m_cntxt.getUserEx(), cacheManager,
				new ViewMemberCollection((ViewMember)m_liveObject), lockType, recursive);
		}
		
	    /**
	     * The no-argument form requests an exclusive, recursive lock.
	     */
	    public void lock()
	    {
	    	lock(LockType.EXCLUSIVE, true);
	    }

	    /**
	     * A member without an exclusive locker gives null; otherwise the locking user is returned
	     * as that user's proxy for this context.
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

		/**
		 * Unlike the getter, which reads through the live object, the setter writes by property
		 * name through the inherited generic setValue.
		 */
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
	    
	    /**
	     * Unlocking sends UNLOCKED with recursion turned off.
	     */
	    public void unlock()
	    {
	    	lock(LockType.UNLOCKED, false);
	    }
	    
	    /**
	     * JobRunner assigns the given access-control entries to the live member on behalf of the
	     * context user.
	     */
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
	     * Queries history for a one-member collection, extracts this member's own history as an
	     * array, and converts each entry to its proxy.
	     */
	    public WebCacheViewMember[] getHistory()
	    {
	    	ViewMember[] members = (ViewMember[])
	    		JobRunner.queryHistory(
	    			m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(),
	    			new ViewMemberCollection((ViewMember)m_liveObject))
	    		.getHistory((ViewMember)m_liveObject).toArray(new ViewMember[] { });
	    	
	    	// TypeCollection.toArray supplies an array of members.length slots for this member's
	    	// type proxy; the loop below fills every slot.
	    	WebCacheViewMember[] proxies =
	    		TypeCollection.toArray(
	    			(ViewMember.Type.WebCacheViewMemberType)m_liveObject.getType().getProxy(m_cntxt), members.length);
	    	
	    	for (int i = 0; i < proxies.length; i++)
	    		proxies[i] = (WebCacheViewMember)members[i].getProxy(m_cntxt);
	    	
	    	return proxies;
	    }
	    
	    /**
	     * One WebCacheShare per Share returned by JobRunner, in the same order.
	     */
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
	     * Saves the live member with a new revision comment: it first aligns the snapshot time for
	     * history members, makes the proxy writable, saves through JobRunner with the comment,
	     * swaps in the saved object, and finally clears the writable flag.
	     */
	    public void updateRevisionComment(String revisionComment)
	    {
			// For a member taken from history, the live object's snapshot time is replaced with
			// that of the member currently found in the view under the same type and ID before the
			// save.
			if(isFromHistory())
			{
				WebCacheViewMember member = getView().findViewMember(
					(ViewMember.Type.WebCacheViewMemberType)getType(), getID());
				
				((ViewMember)m_liveObject)
					.setSnapshotTime(((ViewMember)member.m_liveObject).getSnapshotTime());
			}
			
			makeWritable();
			
			ArtifactCacheManager cacheManager = getManager();
			
			m_liveObject = JobRunner.save(m_cntxt.getUserEx(), 
					cacheManager, (ViewMember)m_liveObject, revisionComment);
			
			// After the save the proxy is read-only again until makeWritable is called by the next
			// write.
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
	    
	    /**
	     * Pending attachments set through setAttachments but not yet saved take priority; only
	     * when there are none are the stored attachments read from the live member. Proxies keep
	     * the array order.
	     */
	    public Content.WebCacheContent[] getAttachments()
	    {
	    	Content[] attachments = ((ViewMember)m_liveObject).m_content;
	    	
	    	if(attachments == null)
	    		attachments = ((ViewMember)m_liveObject).getAttachments();
	    	
	    	Content.WebCacheContent[] proxies = new Content.WebCacheContent[attachments.length];
	    	for(int i = 0; i < attachments.length; i++)
	    		proxies[i] = new Content.WebCacheContent(m_cntxt, attachments[i]);
	    	
	    	return proxies;
	    }
	    
	    /**
	     * Stores attachments as pending content on the live member through transactAttachments;
	     * nothing is sent to the server here, and a null array leaves the pending content
	     * untouched.
	     */
	    public void setAttachments(Content.WebCacheContent[] attachments)
		{
			if(attachments == null)
				return; // do nothing
			
			// makeWritable runs before the pending content is replaced on the live object.
			makeWritable();
			
			Content[] content = new Content[attachments.length];
			for(int i = 0; i < content.length; i++)
				content[i] = attachments[i].getContent();
			
			((ViewMember)m_liveObject).transactAttachments(content);
		}
	    
	    /**
	     * JobRunner returns the labels attached to the live member; each one is wrapped through
	     * its own getProxy for this context.
	     */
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
	    
	    /**
	     * Fetches the live member's traces from the artifact cache and wraps each in a
	     * WebCacheTrace, redirecting traces whose view does not match a member in the recycle bin.
	     */
	    public Trace.WebCacheTrace[] getTraces()
	    {
	    	Trace[] traces = m_cntxt
	    		.getArtifactCache()
	    		.getTraces(m_cntxt.getUserEx(), (ViewMember)m_liveObject);
	    
	    	Trace.WebCacheTrace[] proxies = new Trace.WebCacheTrace[traces.length];
	    	for(int i = 0; i < proxies.length; i++)
	    	{
	    		// A trace is redirected only when the live member sits in a RecycleBin view while
	    		// the trace's view is not a RecycleBin.
	    		if((m_liveObject != null)
	    			&& (traces[i].getView() != null))
	    		{
	    			View refreshView = ((ViewMember)m_liveObject).getView();
	    			View traceView = traces[i].getView();
	    			
		    		if((refreshView instanceof RecycleBin)
		    			&& (!(traceView instanceof RecycleBin)))
			    	{
			    		// The trace is copied first so the trace held by the cache keeps its own
			    		// view; only the copy is pointed at the member's view.
			    		traces[i] = (Trace)traces[i].copy();
			    		
			    		traces[i].setView(refreshView);
			    	}
	    		}
	    		
	    		proxies[i] = new Trace.WebCacheTrace(m_cntxt, traces[i]);
	    	}
	    		
	    	return proxies;	    	
	    }
	    
	    /**
	     * Returns the end points of traces from the live member to items of the given type, with
	     * backreference choosing the direction; when a filter is given the end points are first
	     * passed through its query and then sorted by it.
	     */
	    public WebCacheViewMember[] getTracedResources(
	    	ViewMember.Type.WebCacheViewMemberType type, Boolean backreference, 
	    	Filter.WebCacheFilter filter)
	    {
	    	// Any missing context, cache, user, live object, server or type yields an empty array
	    	// sized for the type instead of an exception.
	    	if((m_cntxt == null) || (m_cntxt.getArtifactCache() == null)
	    		|| (m_cntxt.getUserEx() == null) || (m_liveObject == null)
	    		|| (m_cntxt.getServerEx() == null) || (type == null))
	    		return TypeCollection.toArray(type, 0);
	    	
	    	ArtifactCache cache = m_cntxt.getArtifactCache();
	    	if(cache == null)
	    		return TypeCollection.toArray(type, 0);
	    	
	    	
	    	// A server whose type list is not loaded also yields an empty result.
	    	if(m_cntxt.getServerEx().getTypes() == null)
	    		return TypeCollection.toArray(type, 0);
	    	
	    	ViewMember[] tracedResources = cache
	    		.getTraceEndPoints(m_cntxt.getUserEx(), 
	    			(ViewMember)m_liveObject, (Item.Type)type.m_type, backreference);

	    	// Filter and sort the end points
	    	if(filter != null)
	    	{
	    		Vector vec = new Vector();
	    		User user = m_cntxt.getUserEx();
	    		Filter theSelection = filter.m_filter;
	    		// A filter with no selection or no query lets every end point through; a query is
	    		// evaluated with a context for the context user.
	    		Query query = (theSelection != null) ? theSelection.getQuery() : null;
	    		Query.Context context = null;
	    		
	    		if(query != null)
	    			context = new Query.Context(user);
	    		
	    		for(int i = 0; i < tracedResources.length; i++)
	    		{
	    			ViewMember member = tracedResources[i];
	    			// no filter or object passes through, so add to our results
	    			if(query == null || query.evaluate(context, member))
	    				vec.add(member);
	    		}
	    		
	    		// Surviving end points are sorted according to the filter's selection before being
	    		// converted back to an array.
	    		tracedResources = (ViewMember[]) ViewMemberListManager.sort(vec, theSelection)
	    			.toArray(new ViewMember[0]);
	    	}	    	
	    	
	    	// Each end point is converted to its proxy, so the result has one entry per remaining
	    	// end point.
	    	WebCacheViewMember[] proxies = TypeCollection.toArray(type, tracedResources.length);
	    	for(int i = 0; i < tracedResources.length; i++)
	    		proxies[i] = (Item.WebCacheItem)((Item)tracedResources[i]).getProxy(m_cntxt);
	    	
	    	return proxies;
	    }	    

	    /**
	     * A null property gives the empty string rather than an exception.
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

	    /**
	     * Asks the live member for the deleting user first; when that is null, falls back to the
	     * inherited getDeletedUser with the type's DeletedUserID property.
	     */
	    public User.WebCacheUser getDeletedBy()
	    {
	    	User user = ((ViewMember)m_liveObject).getDeletedBy();
	    	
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
	    
	    public boolean isPinned()
	    {
	    	return (!isFloating());
	    }
	    
	    /**
	     * Pins the member to a time, or with null floats it at the tip. It returns early when
	     * asked to float an already floating member or to pin to the time it is already pinned to;
	     * otherwise it builds a tip or time-based configuration behavior and pins through
	     * JobRunner, replacing the live object with the result.
	     */
	    public void pinTo(DateTime newPinnedTime)
	    {
	    	if((newPinnedTime == null) && isFloating())
	    		return;
	    	
	    	ViewMember viewMember = (ViewMember)m_liveObject;
	    	
	    	DateTime currentPinnedTime = viewMember.getDateTimeValue(
	    		viewMember.getType().getProperties().find("ConfigurationTime")); //$NON-NLS-1$
	    	
	    	// The current ConfigurationTime equals the requested time, so there is nothing to
	    	// change.
	    	if(currentPinnedTime.equals(newPinnedTime))
	    		return;
	    	
	    	// A null time selects the tip configuration; any other time selects a configuration
	    	// taken from that time.
	    	ViewConfiguration viewConfig = (newPinnedTime == null) ?
	    		ViewConfiguration.createTip() : ViewConfiguration.createFrom(newPinnedTime);
	    	
	    	ViewMemberBehavior vmBehavior = new ViewMemberBehavior(viewConfig);
	    	
	    	// JobRunner returns the re-pinned member, which replaces the live object so later
	    	// reads see the new pin.
	    	m_liveObject = JobRunner.pinTo(m_cntxt.getUserEx(), 
    			m_cntxt.getArtifactCacheManager(), (ViewMember)m_liveObject, vmBehavior);
	    }

	    public void unpin()
	    {
	    	pinTo(null);
	    }
	    
	    /**
	     * The member counts as unread when the context user's ID appears in the ReadStatusUserList
	     * value; a missing list means read.
	     */
	    public boolean isUnread()
	    {
	    	Object unreadBy = super.getValue("ReadStatusUserList"); //$NON-NLS-1$
	    	
	    	if(unreadBy != null)
	    	{
	    		User.WebCacheUser[] users = (User.WebCacheUser[])unreadBy;
	    		
	    		// The list holds user proxies, and each is compared with the context's user ID.
	    		for(int i = 0; i < users.length; i++)
	    			if(users[i].getID() == m_cntxt.userID)
	    				return true;
	    	}
	    	
	    	return false;
	    }
	    
	    /**
	     * Folder and File types are rejected with an IllegalStateException carrying the type name.
	     */
	    public void modifyReadStatus(boolean newStatus)
	    {
	    	String typeName = getType().getName();
	    	
	        if(("Folder".equals(typeName) //$NON-NLS-1$
	        	|| "File".equals(typeName))) //$NON-NLS-1$
	            throw new IllegalStateException(typeName);
	        
	        // The request is sent only when the current unread state equals newStatus: newStatus
	        // true on an unread member sends markAsRead(true), while the same call on a member
	        // already read does nothing.
	        if(isUnread() == newStatus)
		        JobRunner.markAsRead(
		        	m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(), 
		        	(ViewMember)m_liveObject, newStatus);	    	
	    }
	}
	
	/**
	 * Adapts a ViewMember to the CacheService interface, turning each PropertyCollection into a
	 * Property array (null is passed through as null) and delegating to the member's populate,
	 * isPopulated, refresh, isRefreshRequired and discard.
	 */
	private static final class CacheServiceEx implements CacheService
	{
		private CacheServiceEx(ViewMember vm)
		{
			m_vm = vm;
		}
		
		/**
		 * The no-argument forms pass a new empty collection, which becomes an empty Property
		 * array; hasMyValues and the cache's getBitsForPropertyNames treat an empty list as all
		 * properties.
		 */
		public void populate()
		{
			populate(new PropertyCollection());
		}

		/**
		 * Reports populated unconditionally, unlike the property-list form, which asks the member.
		 */
		public boolean isPopulated()
		{
			return true;
		}

		public boolean isRefreshRequired()
		{
			return isRefreshRequired(new PropertyCollection());
		}

		public void refresh()
		{
			refresh(new PropertyCollection());
		}
		
		/**
		 * populate goes through the member's view, so the member must have one.
		 */
		public void populate(PropertyCollection properties)
		{
			m_vm.populate(properties == null ? null : (Property[])properties.toArray(new Property[0]));
		}
		
		public boolean isPopulated(PropertyCollection properties)
		{
			return m_vm.isPopulated(properties == null ? null : (Property[])properties.toArray(new Property[0]));
		}
		
		public boolean isRefreshRequired(PropertyCollection properties)
		{
			return m_vm.isRefreshRequired(properties == null ? null : (Property[])properties.toArray(new Property[0]));
		}
		
		public void refresh(PropertyCollection properties)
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
		
		/**
		 * Element population is reported as complete unconditionally.
		 */
		public boolean areElementsPopulated()
		{
			return true;
		}
		
		private final ViewMember m_vm;
	}
    //##########################################################################
    private abstract static class ItemRefsCommand
      extends CommandMacro
    {
		/**
		 * Base for the share-reference request: it holds the member whose shares are wanted and
		 * supplies the command route; subclasses write the request and collect the Share results.
		 */
		public ItemRefsCommand(ViewMember theItem)
		{
			m_theItem = theItem;
		}
      public abstract Share[] getReferences();              /* name */

      CommandRoute getCommandRoute()
		{
			return m_route;
		}

      ViewMember m_theItem;
      /**
       * The route is built per command instance and is returned unchanged by getCommandRoute.
       */
      private final CommandRoute m_route =
        new CommandRoute( Integer.MIN_VALUE,             /* translator */
        0,                                             /* routeMode */
        10062,                                         /* cmdID */
        "PROJ_CMD_GET_ITEM_REFERENCES" );
	}
	
	/**
	 * Reads the reply into Share objects of the server's SHARE type, which is captured once in the
	 * constructor.
	 */
	private static final class ItemRefsCommandEx
		extends ItemRefsCommand
	{
		private ItemRefsCommandEx(ViewMember theItem, Server server)
		{
			super(theItem);
			
			// The SHARE type is taken from the server's type list at construction so pop can build
			// Share objects without looking it up again.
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
		 * The request is the member's wire VMID (anything at or below -1 is sent as -1), its
		 * object ID and its revision number, in that order.
		 */
		public void push(Command cmd) throws IOException
		{
			cmd.writeInt(m_theItem.getCommandVMID());
			cmd.writeInt(m_theItem.getObjectID());
			cmd.writeInt(m_theItem.getRevisionNumber());
		}
		
		/**
		 * The reply is a share count, then for each share a count of properties followed by that
		 * many property-ID and Variant pairs. For example, a reply of 2 shares with 3 pairs each
		 * produces two Share objects with three properties set.
		 */
		public void pop(Command cmd) throws IOException
		{
			int reflen = cmd.readInt();
			
			m_refs = new Share[reflen];
				
			for(int i = 0; i < reflen; ++i)
			{
				Share ref = new Share(m_type);
				// Each share carries its own count of property entries.
				int nfids = cmd.readInt();
				
				for(int j = 0; j < nfids; ++j)
				{
					int pid = cmd.readInt();
					// Values are set by property ID, so IDs the SHARE type does not know are
					// handled by setByPropertyID itself.
					ref.setByPropertyID(pid, Variant.read(cmd).getData());
				}
				
				m_refs[i] = ref;
			}
		}
		
		Share[] m_refs;
		private com.cylavan.Type m_type;
	}

	/**
	 * Returned by the proxy's getDisplayValue when no property is given.
	 */
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$	
    /**
     * Filled lazily by getParentFolder; while it is set, verifyNotDisembodied lets a disembodied
     * member through.
     */
    protected Folder       m_parentFolder;
    /**
     * When true, the member is not an active part of its view; verifyNotDisembodied rejects most
     * server operations for such members unless a parent folder is known.
     */
    protected boolean m_disembodied = false;
	protected View m_view;		// the context in which this item was fetched / created

    /**
     * transactAttachments sets this array and saveAttachments sends it and clears it; copyInto
     * shares the same array reference with the copy.
     */
    private Content[] m_content;          // transient property used for transactions with attachments

    /**
     * saveAttachments skips members with this flag set, so their pending attachments are never
     * sent.
     */
    private boolean        m_markForDelete; // set by markForTransactionalDeletion

    /** The Unique VM identifier. */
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
	    /**
	     * Share state ids start at 1, unlike LockType and MyLock; isRootShareImpl treats every
	     * value other than DERIVED_SHARE's id 3 as a root share.
	     */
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
				// A known code from the same server resolves to the shared constant, into which
				// the incoming value's state is copied.
				for(int i = 0; i < ALL.length; i++)
					if(ALL[i].getID() == val.getCode()
						&& sameServer(ALL[i], val))
					{
						// The shared static constant is updated in place, so every holder of
						// ROOT_SHARE, for example, sees the state of the last value resolved to
						// it.
						val.copyInto(ALL[i]);
						return ALL[i];
					}
			}
			
			// A ShareStateProperty value whose code matched no constant, such as code 4, becomes a
			// new ShareState with that code; values of other properties give null.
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
	    	// fromID(3) returns DERIVED_SHARE; ids outside 1 to 3 give null.
	    	for(int i = 0; i < ALL.length; i++)
	    		if(ALL[i].getID() == id)
	    			return ALL[i];
	    	return null;
	    }	    

		/**
		 * Equality compares ids only, so an extended ShareState equals any other ShareState with
		 * the same id.
		 */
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
	/**
	 * Metadata for view-member types: it installs a PropertyCollection that adds the client-side
	 * VMID, MyLock, read-status and bookmark properties, and wires the three attachment properties
	 * to depend on each other whenever property maps are refreshed.
	 */
	public static class Type extends VersionedObject.Type
	{
		public static final String NAME = "ViewMember";

		/**
		 * Wraps this type in a web-cache proxy for the given context; each call builds a new
		 * proxy.
		 */
		com.cylavan.Type.WebCacheType getProxy(ArtifactCacheManager.Context context)
		{
			return new WebCacheViewMemberType(context, this);
		}

		/**
		 * Type proxy whose factory methods each create a new property of a given kind on this
		 * type, delegating to that property kind's web-cache create method with the proxy's
		 * context.
		 */
		public static class WebCacheViewMemberType
		extends com.cylavan.Type.WebCacheType
		{
			WebCacheViewMemberType(ArtifactCacheManager.Context context,
				ViewMember.Type type)
			{
				super(context,
					type);
			}

			public BooleanProperty.WebCacheBooleanProperty newBooleanProperty(String name)
			{
				return BooleanProperty.WebCacheBooleanProperty.create(m_cntxt, this, name);
			}

			public ContentProperty.WebCacheContentProperty newContentProperty(String name)
			{
				return ContentProperty.WebCacheContentProperty.create(m_cntxt, this, name);
			}

			public DateProperty.WebCacheDateProperty newDateProperty(String name)
			{
				return DateProperty.WebCacheDateProperty.create(m_cntxt, this, name);
			}

			public DateTimeProperty.WebCacheDateTimeProperty newDateTimeProperty(String name)
			{
				return DateTimeProperty.WebCacheDateTimeProperty.create(m_cntxt, this, name);
			}

			public DoubleProperty.WebCacheDoubleProperty newDoubleProperty(String name)
			{
				return DoubleProperty.WebCacheDoubleProperty.create(m_cntxt, this, name);
			}

			public EnumeratedProperty.WebCacheEnumeratedProperty newEnumeratedProperty(String name)
			{
				return EnumeratedProperty.WebCacheEnumeratedProperty.create(m_cntxt, this, name);
			}

			public IntegerProperty.WebCacheIntegerProperty newIntegerProperty(String name)
			{
				return IntegerProperty.WebCacheIntegerProperty.create(m_cntxt, this, name);
			}

			public LongIntegerProperty.WebCacheLongIntegerProperty newLongIntegerProperty(String name)
			{
				return LongIntegerProperty.WebCacheLongIntegerProperty.create(m_cntxt, this, name);
			}

			public MapProperty.WebCacheMapProperty newMapProperty(String name)
			{
				return MapProperty.WebCacheMapProperty.create(m_cntxt, this, name);
			}

			/**
			 * User arrays and group arrays share the same ObjectArrayProperty proxy class and
			 * differ only in which create method is called.
			 */
			public ObjectArrayProperty.WebCacheObjectArrayProperty newUserArrayProperty(String name)
			{
				return ObjectArrayProperty.WebCacheObjectArrayProperty.createUserArrayProperty(m_cntxt, this, name);
			}

			public ObjectArrayProperty.WebCacheObjectArrayProperty newGroupArrayProperty(String name)
			{
				return ObjectArrayProperty.WebCacheObjectArrayProperty.createGroupArrayProperty(m_cntxt, this, name);
			}

			/**
			 * Single user and group references likewise share ObjectProperty and differ only in
			 * the factory used.
			 */
			public ObjectProperty.WebCacheObjectProperty newUserProperty(String name)
			{
				return ObjectProperty.WebCacheObjectProperty.createUserProperty(m_cntxt, this, name);
			}

			public ObjectProperty.WebCacheObjectProperty newGroupProperty(String name)
			{
				return ObjectProperty.WebCacheObjectProperty.createGroupProperty(m_cntxt, this, name);
			}

			public TextProperty.WebCacheTextProperty newTextProperty(String name)
			{
				return TextProperty.WebCacheTextProperty.create(m_cntxt, this, name);
			}

			public TimeSpanProperty.WebCacheTimeSpanProperty newTimeSpanProperty(String name)
			{
				return TimeSpanProperty.WebCacheTimeSpanProperty.create(m_cntxt, this, name);
			}
		}

		public static final class IsBranchOnChangeProperty
		extends BooleanProperty
		{
			public static final String NAME = "BranchOnChange";
	
			protected IsBranchOnChangeProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type,
					fixup(md));
			}
		}

		/**
		 * Named ParentRevision; BranchableObjectImpl.getParentRevision reads the PathRevision
		 * property instead, not this one.
		 */
		public static final class ParentBranchRevisionProperty
		extends IntegerProperty
		{
			public static final String NAME = "ParentRevision";
	
			protected ParentBranchRevisionProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type,
					md);
			}
		}

		public static final class ParentObjectIDProperty
		extends IntegerProperty
		{
			public static final String NAME = "ParentObjectID";

			ParentObjectIDProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type,
					md);
			}
		}

		/**
		 * Named PathRevision; its integer value is the first term of
		 * BranchableObjectImpl.getViewVersion.
		 */
		public static final class ParentBranchLengthProperty
		extends IntegerProperty
		{
			public static final String NAME = "PathRevision";

			ParentBranchLengthProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type,
					md);
			}
		}

		/**
		 * Read as an integer by BranchableObjectImpl.getRootObjectID, and compared by
		 * makeRevisionFrom for branchable types.
		 */
		public static final class RootObjectIDProperty
		extends IntegerProperty
		{
			public static final String NAME = "RootObjectID";

			protected RootObjectIDProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type,
					md);
			}
		}

		/**
		 * Stored as text and turned into a DotNotation by getDotNotation.
		 */
		public static final class DotNotationProperty
		extends TextProperty
		{
			public static final String NAME = "DotNotation";

			protected DotNotationProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type,
					md);
			}
		}

		/**
		 * isDeleted treats a value other than null or -1 in ItemDeletedUserID as the sign that the
		 * member is deleted.
		 */
		public static final class ItemDeletedByProperty
		extends ObjectProperty
		{
			public final static String NAME = "ItemDeletedUserID";

			ItemDeletedByProperty(ViewMember.Type type, MetaData md)
			{
				super(type, md);
			}
		}

		public static final class ItemDeletedTimeProperty
		extends DateTimeProperty
		{
			public final static String NAME = "ItemDeletedTime";

			ItemDeletedTimeProperty(ViewMember.Type type, MetaData md)
			{
				super(type, md);
			}
		}

		/**
		 * Integer property built from constants rather than server metadata; its value is
		 * calculated on the client from the member's VMID.
		 */
		public final static class ViewMemberIDProperty
		extends IntegerProperty
		{
			public final static String NAME = "ViewMemberID";
			private final static int ID = 3207174;

			ViewMemberIDProperty(ViewMember.Type type)
			{
				// The constructor arguments are passed as given to IntegerProperty, with
				// translations looked up under VMID and a default value of 0.
				super(type,
					ID,
					0,
					NAME,
					NameUtils.getTranslations("VMID"),
					1,
					-1,
					new Variant(0));
			}

			/**
			 * The flag methods fix how the property framework treats this property: stored,
			 * calculated on the client rather than the server, system-defined and enabled, and not
			 * user-defined, header, descriptor, advanced, view-specific, revision-independent or
			 * user-modifiable.
			 */
			public boolean isStored()
			{
				return true;
			}

			public final boolean isCalculated()
			{
				return true;
			}

			public final boolean isHeader()
			{
				return false;
			}

			public final boolean isSysDefined()
			{
				return true;
			}

			public final boolean isUserDefined()
			{
				return false;
			}

			public final boolean isClientCalculated()
			{
				return true;
			}

			public final boolean isServerCalculated()
			{
				return false;
			}

			public final boolean isGenericCalculated()
			{
				return false;
			}

			public final boolean isPrimaryDescriptor()
			{
				return false;
			}

			public final boolean isDescriptor()
			{
				return false;
			}

			public final boolean isUserModifiable()
			{
				return false;
			}

			public final boolean isAdvanced()
			{
				return false;
			}

			public final boolean isDisabled()
			{
				return false;
			}

			public final boolean isEnabled()
			{
				return true;
			}

			public final boolean isViewSpecific()
			{
				return false;
			}

			public final boolean isRevisionIndependent()
			{
				return false;
			}

			public final boolean isItemProperty()
			{
				return false;
			}

			/**
			 * The VMID is boxed and passed through toValue; a member with VMID 42 yields
			 * toValue(Integer 42).
			 */
			protected Object calculate(TypedResource o)
			{
				ViewMember obj = (ViewMember)o;
				return toValue(
					new Integer(
						obj.getVMID()));
			}
		}

		/**
		 * Client-calculated enumerated property with the values 0, 1 and 2 for the current user's
		 * lock; its value comes from getMyLockType through invoke, and it depends on the exclusive
		 * and non-exclusive locker properties.
		 */
		public final static class MyLockProperty
		extends EnumeratedProperty
		{
			public final static String NAME = "MyLock";
			private final static int CLIENTPROP_USER_LOCK_STATE_id = 3207170;
			private final static String CLIENTPROP_USER_LOCK_STATE_name = "MyLock";
			/**
			 * invoke compares the requested method name with this constant to route the
			 * calculation to getMyLockType.
			 */
			final static String CLIENTPROP_MY_LOCK_method = "getMyLockType";

			protected MyLockProperty(ViewMember.Type type)
			{
				super(type,
					CLIENTPROP_USER_LOCK_STATE_id,
					0,
					NAME,
					NameUtils.getTranslations("GENERIC_MY_LOCK"),
					2,
					-1,
					new Variant(0),
					new EnumeratedValue[]
					{
						new EnumeratedValue(
							0,
							NameUtils.getTranslations("MY_LOCK_NOT_LOCKED_BY_ME")),
						new EnumeratedValue(
							1,
							NameUtils.getTranslations("MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME")),
						new EnumeratedValue(
							2,
							NameUtils.getTranslations("MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME"))
					});
				// The locker properties are looked up on the type and registered as dependents;
				// cache bit sets for client-calculated properties are built from their dependents.
				setDependentProperties(
					new Property[] {
					type.getProperties().find(ExclusiveLockerProperty.NAME),
					type.getProperties().find(NonExclusiveLockersProperty.NAME)});
				setMethod(CLIENTPROP_MY_LOCK_method);
			}

			/**
			 * Only keys known to MyLock.fromID (0 to 2) produce an instance; any other key yields
			 * null.
			 */
			protected EnumeratedValue createInstance(int key)
			{
				if(MyLock.fromID(key) != null)
				{
					return new MyLock(key);
				}
				return null;
			}

			/**
			 * Maps a MyLock to this property's own enumerated value with the same id; null stays
			 * null.
			 */
			public EnumeratedValue fromValue(MyLock value)
			{
				if(value == null)
					return null;
				return findValue(value.getID());
			}

			/**
			 * MyLock arguments are first converted to this property's enumerated value so the base
			 * conversion receives a value it owns.
			 */
			protected EnumeratedValue[] toEnumeratedValues(Object o)
			{
				if(o instanceof MyLock)
					o = fromValue((MyLock)o);
				return super.toEnumeratedValues(o);
			}

			/**
			 * For a view member the value is the id of getMyLockType; when the exclusive locker is
			 * the session user, EXCLUSIVE gives Integer 1, matching EXCLUSIVELY_LOCKED_BY_ME.
			 */
			protected Object calculate(TypedResource o)
			{
				if(o instanceof ViewMember)
				{
					return new Integer(
						((ViewMember)o).getMyLockType().getID());
				}
				else
				{
					// Any other resource receives the first default value, or null when there are
					// no defaults.
					EnumeratedValue[] values = getDefaultValues();
					return values.length > 0 ?
						values[0] :
						null;
				}
			}
		}

		public final static class ConfigurationTimeProperty
		extends DateTimeProperty
		{
			public final static String NAME = "ConfigurationTime";

			protected ConfigurationTimeProperty(ViewMember.Type type, MetaData md)
			{
				super(type, md);
			}
		}

		/**
		 * Read by getExternalID; written by setExternalID after a server feature check.
		 */
		public final static class ExternalIDProperty
		extends TextProperty
		{
			public final static String NAME = "ExternalID";

			protected ExternalIDProperty(ViewMember.Type type, MetaData md)
			{
				super(type, md);
			}
		}

		public final static class ExternalURLProperty
		extends TextProperty
		{
			public final static String NAME = "ExternalURL";

			protected ExternalURLProperty(ViewMember.Type type, MetaData md)
			{
				super(type, md);
			}
		}

		/**
		 * Object-valued property; getValue converts its stored ID to the referenced object through
		 * transform.
		 */
		public final static class ResponsibilityProperty
		extends ObjectProperty
		{
			public final static String NAME = "Responsibility";

			ResponsibilityProperty(ViewMember.Type type, MetaData md)
			{
				super(type, md);
			}
		}

		/**
		 * Text property holding the names of non-exclusive lockers joined by ", ", as built by
		 * getNonExclusiveLockers and searched by isNonExclusiveLocker.
		 */
		public final static class NonExclusiveLockersProperty
		extends TextProperty
		{
			public final static String NAME = "NonExclusiveLockers";

			protected NonExclusiveLockersProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type,
					md);
			}
		}

		/**
		 * Boolean property calculated on the client by invoking isUnread; it depends on
		 * ReadStatusUserList and is added only when the type has that list.
		 */
		public final static class IsUnreadProperty
		extends BooleanProperty
		{
			public final static String NAME = "ReadStatus";
			private final static int CLIENTPROP_READ_STATUS_id = 3207171;
			private final static String CLIENTPROP_READ_STATUS_method = "isUnread";

			IsUnreadProperty(com.cylavan.Type type)
			{
				super(type,
					CLIENTPROP_READ_STATUS_id,
					0,
					NAME,
					NameUtils.getTranslations("CHANGEREQUEST_READ_STATUS"),
					12,
					-1,
					new Variant(0),
					new EnumeratedValue[]
					{
						new EnumeratedValue(0, NameUtils.getTranslations(
							"READ_STATUS_READ")),
						new EnumeratedValue(1, NameUtils.getTranslations(
							"READ_STATUS_UNREAD"))
					});

				// The method name registered here must match the name invoke dispatches on.
				setMethod(CLIENTPROP_READ_STATUS_method);
				setDependentProperties(new Property[]
				{
					type.getProperties().find(UnreadByUsersProperty.NAME)
				});
			}
		}

		/**
		 * Boolean bookmark flag calculated by invoking isBookmarked; it depends on FlagUserList
		 * and is added only when the type has that list.
		 */
		public final static class IsBookmarkedProperty
		extends BooleanProperty
		{
			public final static String NAME = "Bookmark";
			private final static int CLIENTPROP_FLAG_id = 3207172;
			private final static String CLIENTPROP_FLAG_method = "isBookmarked";

			IsBookmarkedProperty(com.cylavan.Type type)
			{
				super(type,
					CLIENTPROP_FLAG_id,
					0,
					NAME,
					NameUtils.getTranslations("GENERIC_FLAG"),
					12,
					-1,
					new Variant(0),
					new EnumeratedValue[]
					{
						new EnumeratedValue(0,
							NameUtils.getTranslations("FLAG_NO")),
						new EnumeratedValue(1,
							NameUtils.getTranslations("FLAG_YES"))
					});

				setMethod(CLIENTPROP_FLAG_method);
				setDependentProperties(new Property[]
				{
					type.getProperties().find(FlaggedByUsersProperty.NAME)
				});
			}
		}

		/**
		 * Holds the exclusive locker's user ID, which getLocker, getExclusiveLocker and
		 * getMyLockType read as an Integer.
		 */
		public final static class ExclusiveLockerProperty
		extends ObjectProperty
		{
			public final static String NAME = "ExclusiveLocker";

			protected ExclusiveLockerProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type,
					md);
			}
		}

		/**
		 * refreshPropertyMaps makes this count depend on the attachment ID and name properties,
		 * and each of those on the other two.
		 */
		public final static class AttachmentCountProperty
		extends IntegerProperty
		{
			public final static String NAME = "AttachmentCount";

			protected AttachmentCountProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type,
					md);
			}
		}

		public final static class AttachmentIDsProperty
		extends ObjectArrayProperty
		{
			public final static String NAME = "AttachmentIDs";

			protected AttachmentIDsProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type,
					md);
			}
		}

		public final static class AttachmentNamesProperty
		extends TextProperty
		{
			public final static String NAME = "AttachmentNames";

			protected AttachmentNamesProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type,
					md);
			}
		}

		public final static class CommentProperty
		extends TextProperty
		{
			public final static String NAME = "Comment";

			protected CommentProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type,
					md);
			}
		}

		/**
		 * Enumerated property for the share state; it converts ShareState objects to its own
		 * enumerated values in the same way MyLockProperty does for MyLock.
		 */
		public static final class ShareStateProperty
		extends EnumeratedProperty
		{
			public final static String NAME = "ShareState";

			protected ShareStateProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type,
					md);
			}

			/**
			 * Only ids 1 to 3 known to ShareState.fromID produce an instance; any other key gives
			 * null.
			 */
			protected EnumeratedValue createInstance(int key)
			{
				if(ShareState.fromID(key) != null)
					return new ShareState(key);
				return null;
			}

			/**
			 * A ShareState maps to this property's enumerated value with the same id; null maps to
			 * null.
			 */
			public EnumeratedValue fromValue(ShareState value)
			{
				return value==null ?
					null :
					findValue(value.getID());
			}

			protected EnumeratedValue[] toEnumeratedValues(Object o)
			{
				if(o instanceof ShareState)
					o = fromValue((ShareState)o);
				return super.toEnumeratedValues(o);
			}
		}

		/**
		 * List of user IDs read as an int array by isBookmarked.
		 */
		public final static class FlaggedByUsersProperty
		extends ObjectArrayProperty
		{
			public final static String NAME = "FlagUserList";

			protected FlaggedByUsersProperty(ViewMember.Type type, MetaData md)
			{
				super(type, md);
			}
		}

		/**
		 * List of user IDs read as an int array by isUnread.
		 */
		public final static class UnreadByUsersProperty
		extends ObjectArrayProperty
		{
			public final static String NAME = "ReadStatusUserList";

			protected UnreadByUsersProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type, md);
			}
		}

		/**
		 * Property collection for view-member types: after the base collection is built from the
		 * server's properties, it appends the client-side VMID and MyLock properties, plus
		 * read-status and bookmark properties when their backing lists exist.
		 */
		public static class PropertyCollection
		extends com.cylavan.PropertyCollection
		{
			public final MyLockProperty MY_LOCK;
			public final ViewMemberIDProperty VIEWMEMBER_ID;

			protected PropertyCollection(ViewMember.Type type,
				Property[] p)
			{
				super(type,
					p);

				// The collection is unlocked only for these additions; the finally block locks it
				// again even if an add throws.
				setReadOnly(false);
				try
				{
					// Assigning inside the add call sets the final fields while registering the
					// properties.
					add(VIEWMEMBER_ID = new ViewMemberIDProperty(type),
						false);
					add(MY_LOCK = new MyLockProperty(type),
						false);
					// Read-status and bookmark flags are added only when the server-defined user
					// lists they are calculated from are present.
					if(find(UnreadByUsersProperty.NAME) != null)
						add(new IsUnreadProperty(type),
							false);
					if(find(FlaggedByUsersProperty.NAME) != null)
						add(new IsBookmarkedProperty(type),
							false);
				}
				finally
				{
					setReadOnly(true);
				}
			}
		}

		protected Type(Server svr,
			MetaData md)
		{
			super(svr,
				md);
		}

		/**
		 * Hook that makes this type's property list a Type.PropertyCollection, so the client-side
		 * properties are always included.
		 */
		protected com.cylavan.PropertyCollection newPropertyCollection(
			Property[] properties)
		{
			return new Type.PropertyCollection(this, properties);
		}

		/**
		 * After the base refresh, each attachment property present (count, IDs, names) is given
		 * the other two as dependents.
		 */
		MetaData refreshPropertyMaps(MetaData newMD,
			MetaData oldMD)
		{
			MetaData overwritten = super.refreshPropertyMaps(newMD, oldMD);

			// after initializing properties and things, save off the dependency info.
			Property countProp = getProperties().find(
				AttachmentCountProperty.NAME),
				idsProp = getProperties().find(
					AttachmentIDsProperty.NAME),
				namesProp = getProperties().find(
					AttachmentNamesProperty.NAME);

			// Each block runs only when its own property exists; the dependents it registers are
			// the other two as found, for example count depends on IDs and names.
			if(countProp != null)
			{
				com.cylavan.PropertyCollection pc = new com.cylavan.PropertyCollection();
				pc.add(idsProp);
				pc.add(namesProp);
				countProp.setDependentProperties(
					(Property[])pc.toArray(new Property[0]));
			}
			if(idsProp != null)
			{
				com.cylavan.PropertyCollection pc = new com.cylavan.PropertyCollection();
				pc.add(countProp);
				pc.add(namesProp);
				idsProp.setDependentProperties(
					(Property[])pc.toArray(new Property[0]));
			}
			if(namesProp != null)
			{
				com.cylavan.PropertyCollection pc = new com.cylavan.PropertyCollection();
				pc.add(countProp);
				pc.add(idsProp);
				namesProp.setDependentProperties(
					(Property[])pc.toArray(new Property[0]));
			}

			return overwritten;
		}

		Workflow getWorkflow()
		{
			return super.getWorkflow();
		}
	}

	/**
	 * The constructors differ in how the type and server are found; the ones with a server and
	 * view also assign a new VMID through initialize.
	 */
	protected ViewMember(
		com.cylavan.Type type)
	{
		super(type);
	}

	protected ViewMember(
		com.cylavan.Type type,
		TypedResource.TypedResource_Data data)
	{
		super(type,
			data);
	}

	/**
	 * The type is looked up by name on the server; without a server the type passed on is null.
	 */
	protected ViewMember(
		String typeName,
		Server svr,
		View parentView)
	{
		this(
			(Type)(svr != null ?
				svr.getTypes().typeForName(typeName) :
				null),
			svr,
			parentView);
	}

	/**
	 * getNextID supplies the initial VMID passed to initialize.
	 */
	protected ViewMember(
		com.cylavan.Type type,
		Server svr,
		View parentView)
	{
		super(type);
		initialize(type,
			parentView,
			svr,
			getNextID());
	}

	protected ViewMember(
		com.cylavan.Type type,
		View parentView)
	{
		// The server comes from the view's project, so parentView must not be null here.
		this(type,
			parentView.getProject().getServer(),
			parentView);
	}

	/**
	 * Dispatches the method names registered by client-calculated properties: isUnread,
	 * isBookmarked and the MyLock method; any other name goes to the superclass.
	 */
	protected Object invoke(String method)
	throws IOException
	{
		if ("isUnread".equals(method))
		{
			return new Boolean(isUnread());
		}
		else if ("isBookmarked".equals(method))
		{
			return new Boolean(isBookmarked());
		}
		else if (Type.MyLockProperty.CLIENTPROP_MY_LOCK_method.equals(method))
		{
			return getMyLockType();
		}

		return super.invoke(method);
	}

	/**
	 * Checks the type exists on the server, then sets the VMID and view and resets unsaved data
	 * and dirty flags.
	 */
	void initialize(com.cylavan.Type type,
		View parentView,
		Server svr,
		int vmid)
	{
		// When a server is given and has no type of this name, the missing type is reported
		// through CommandExceptionEx.thrwTNFE.
		if(svr != null &&
			svr.getTypes().find(type.getName()) == null)
			new ProtocolException.CommandExceptionEx().thrwTNFE(
				type.getName(), svr);

		// setVMID runs before setView, and markClean last, so the new member starts with no
		// unsaved values and a dirty bit set sized to the type.
		setVMID(vmid);
		setView(parentView);

		markClean();
	}

	/**
	 * Flag 0 means the source is populated before copying.
	 */
	public ViewMember copy()
	{
		return copyViewMember(0);
	}

	/**
	 * The copy is created through the server's factory for the same type and view, then filled by
	 * copyInto.
	 */
	ViewMember copyViewMember(int flags)
	{
		ViewMember newObj =
			getProject().getServer().newViewMember(
				getType(), getView());
		copyInto(newObj, flags);
		return newObj;
	}
	/**
	 * Copies this member into dst; flag bit 1 (COPY_NO_POPULATE in the cache) skips the populate
	 * step, which change notifications use to copy the current state without a fetch.
	 */
	void copyInto(ViewMember dst,
		int flags)
	{
		// bit 1 set: copy without populating first
		if((flags & 1) == 0)
		{
			try
			{
				// A ServerException from populate is rethrown only inside a transaction; outside
				// one the copy proceeds with whatever data is cached.
				populate();
			}
			catch(ServerException ex)
			{
				// outside a transaction a failed populate is ignored
				if(getServer().isInTransaction())
					throw ex;
			}
		}
		// The base class copies its data first, and then the view-member fields below are copied
		// on top.
		super.copyInto(
			dst);
		dst.m_VMID = m_VMID;
		dst.m_bIsNew = m_bIsNew;
		dst.m_disembodied = m_disembodied;
		// The dirty bits are cloned so later edits to either member do not mark the other dirty.
		dst.m_dirtyProperties = (BitSet)m_dirtyProperties.clone();
		dst.m_bIsFromHistory = m_bIsFromHistory;
		dst.m_markForDelete = m_markForDelete;
		// The pending attachment array is shared by reference, not copied.
		dst.m_content = m_content;
	}

	/**
	 * Two members are equal when their IDs (their VMIDs) match and compare confirms they come from
	 * the same repository.
	 */
	public boolean equals(
		Object o)
	{
		if(this == o)
			return true;

		boolean ret = false;
		if(o instanceof ViewMember)
		{
			// getID returns the VMID, which is also the hash code, keeping equals and hashCode
			// consistent.
			ret = getID() == ((ViewMember)o).getID();
			if(ret)
			{
				// Disallow equality for items from disparate repositories
				ret = compare(this, (ViewMember)o);
			}
		}
		return ret;
	}

	/**
	 * Requires both types to be present with the same type ID, both servers to be known and to
	 * have repository IDs, and those IDs to be equal; any missing piece gives false.
	 */
	private boolean compare(ViewMember me, ViewMember them)
	{
		Type myType = (Type)me.getType();
		Type theirType = (Type)them.getType();
		if (myType == null || theirType == null)
		{
			return false;
		}
		if (myType.getID() != theirType.getID())
		{
			return false;
		}
		Server selfServer = myType.getServer();
		Server otherServer = theirType.getServer();
		if (selfServer == null || otherServer == null)
		{
			return false;
		}
		// Servers without a repository ID cannot be matched, so such members are never equal to
		// one another under equals.
		if (!selfServer.hasRepositoryID() || !otherServer.hasRepositoryID())
		{
			return false;
		}

		return selfServer.getRepositoryID().equals(otherServer.getRepositoryID());
	}

	/**
	 * The VMID is the hash, matching the ID comparison in equals.
	 */
	public int hashCode()
	{
		return m_VMID;
	}

	/**
	 * A stricter comparison than equals: the VMID, view ID, new, disembodied, marked-for-delete
	 * and from-history flags, and the pending attachment array reference must all match before
	 * property values are compared.
	 */
	public boolean isEqualTo(
		ViewMember other)
	{
		if(this == other)
			return true;

		if(other != null &&
			other.m_VMID == m_VMID &&
			other.m_view.getID() == m_view.getID() &&
			other.m_bIsNew == m_bIsNew &&
			other.m_disembodied == m_disembodied &&
			other.m_markForDelete == m_markForDelete &&
			other.m_content == m_content &&
			other.m_bIsFromHistory == m_bIsFromHistory)
		{
			// Both members are put in one collection and populated together so super.isEqualTo
			// compares populated values.
			ViewMemberCollection vmc = new ViewMemberCollection(true);
			vmc.add(this, false);
			vmc.add(other, false);
			vmc.getCache().populate();
			return super.isEqualTo(
				other);
		}

		return false;
	}

	/**
	 * Holds the methods for dealing with branchable objects.
	 */
	private static final class BranchableObjectImpl
	{
        private final ViewMember m_impl;

		public BranchableObjectImpl(
            ViewMember mem)
        {
            m_impl = mem;
        }

		public int getRootObjectID()
		{
			return getRootObjectID(
                m_impl);
		}

		/**
		 * The root object ID is read as an integer from the RootObjectID property.
		 */
		static int getRootObjectID(
			ViewMember mem)
		{
			Property rootIDProp = mem.getType().getProperties().find(Type.RootObjectIDProperty.NAME);
			return mem.getIntegerValue(rootIDProp);
		}

		public int getViewVersion()
		{
			return getViewVersion(
                m_impl);
		}

		static int getViewVersion(
            ViewMember mem)
		{
			// The view version is PathRevision plus the revision number (when the type has one)
			// plus 1; for example PathRevision 3 and revision 2 give 6, while without a
			// RevisionNumber property PathRevision 3 gives 4.
			return mem.getParentRevision() +
				(mem.getType().getProperties().find("RevisionNumber") != null ?
						mem.getRevisionNumber() :
						0) +
				1;
		}

		public int getParentRevision()
		{
			return getParentRevision(
                m_impl);
		}

		static int getParentRevision(ViewMember mem)
		{
			// The PathRevision property is read through the view via getDefaultValue, not from
			// this object's own data.
			Property parentRevProp = mem.getType().getProperties().find(
                Type.ParentBranchLengthProperty.NAME);
			Object value = mem.getDefaultValue(parentRevProp);
			// A missing value counts as 0.
			return value != null ? ((Integer)value).intValue() : 0;
		}
    }
    /**
     * The reference ID used by VersionedObject is the VMID.
     */
    int getRefID() { return getVMID(); } //from VersionedObject

    /**
     * Returns the cached data of this view member, creating and caching it when there is none yet.
     *
     * @return The cached data of this view member.
     */
    Cacheable getCachedObject()
    {
        Cacheable cachedObject = super.getCachedObject();
        if (cachedObject == null) {
            // The new data is keyed by the current VMID, which is why setVMID installs a copy with
            // the new VMID when it changes.
            cachedObject = new ViewMember_Data(getVMID(), getType().getTypeData());
            setCachedObject(cachedObject);
        }
        return cachedObject;
    }
    
    // package
    /**
     * Set the cached object on this item.
     * 
     * @param cachedObject The new cached object for this item.
     */
    void setCachedObject(Cacheable cachedObject) {
        super.setCachedObject(cachedObject);
    }

    /**
     * Sets the new unsaved data for this item.
     *
     * @param newData New unsaved-data for this item.
     */
    void setNewData(TypedResource.TypedResource_Data newData)
    {
        m_newData = newData;
    }

    /**
     * Mark this item as not dirty.
     */
    void markClean() {
        // Dropping the unsaved data discards all pending edits; the fresh bit set clears every
        // dirty flag.
        setNewData(null);
        if (getType() != null) {
            // The bit set is sized to the type's cacheable property count, one bit per cache
            // index.
            m_dirtyProperties = new BitSet(getType().getCacheablePropertyCount());
        }
    }

    /**
     * Mark this item as deleted or not deleted.
     */
    void markDeleted(boolean deleted, boolean discardTimes)
    {
        // The raw base accessor is used so that no data is created when none exists; in that case
        // nothing is marked.
        ViewMember_Data oldData = (ViewMember_Data)super.getCachedObject();
        if (oldData == null) {
            return;
        }
        ViewMember_Data newData = oldData;
        // A copy is installed, and the old data marked dirty, only when a known deleted flag
        // flips; an unknown (null) flag is set in place on the existing data.
        if (oldData.isDeleted() != null && oldData.isDeleted().booleanValue() != deleted) {
            newData = (ViewMember_Data) oldData.copy();
            setCachedObject(newData);
            oldData.setDirty(true);
        }
        // Deleting with discardTimes also drops the cached deletion time and user so they are
        // fetched again on the next read.
        if (deleted && discardTimes) {
            discardCachedValue(getType().indexForName("ItemDeletedTime"));
            discardCachedValue(getType().indexForName("ItemDeletedUserID"));
        }
        newData.setDeleted(deleted);
    }

    /**
     * Retrieves the view for this ViewMember.
     *
     * @return The view for this ViewMember.
     */
    public View getView() { return m_view; }

    /**
     * Retrieves the project for this item.
     *
     * @return The project for this item, or null if it has no view.
     */
    Project getProject() { return ((m_view == null) ? null : m_view.getProject()); }

    /**
     * Sets the view for this ViewMember.
     *
     * @param theView The new view for this ViewMember.
     */
    void setView(View theView)
    {
        m_view = theView;
    }

    /**
     * Retrieves the Unique VM identifier of this ViewMember.
     *
     * @return The Unique VM identifier of this ViewMember.
     */
    public int getVMID() { return m_VMID; }

    /**
     * Returns the VMID to send across the wire.
     * Any value of -1 or below is sent as -1.
     */
    int getCommandVMID()
    {
        // Negative VMIDs are normalized for the wire: -5 is sent as -1, and 7 is sent as 7.
        int myVMID = getVMID();
        if (myVMID <= -1) {
            myVMID = -1;
        }
        return myVMID;
    }

    // package
    /**
     * Sets the Unique VM identifier of this ViewMember.
     *
     * @param vmid The new Unique VM identifier.
     */
    void setVMID(int vmid)
    {
        // Any VMID of 0 or above marks the member as no longer new, even when the VMID is
        // unchanged.
        if (vmid > -1) {
            setNew(false);
        }
        // Setting the same VMID again changes nothing further.
        if (vmid == m_VMID) {
            return;
        }
        m_VMID = vmid;
        if (getType() == null) {
            return;
        }
        // When cached data exists under a different ID, a copy carrying the new VMID replaces it
        // rather than the existing data being altered.
        ViewMember_Data viewMemberData = (ViewMember_Data) super.getCachedObject();
        if (viewMemberData != null && vmid != viewMemberData.getID()) {
            ViewMember_Data newViewMemberData = (ViewMember_Data) viewMemberData.copy();
            newViewMemberData.setVMID(vmid);
            setCachedObject(newViewMemberData);
        }
    }

    /**
     * @return The ID of this view member.
     */
    public int getID()
    {
        return getVMID();
    }
    /**
     * @return ID by which object is known in the UI:
     * the GlobalID where the type has one,
     * otherwise the same as getID().
     */
    public int getPresentationID()
    {
        // When the type has a GlobalID property, its value replaces the ID; otherwise the VMID is
        // used.
        int pid = getID();
        Property p = getType().getProperties().find("GlobalID");
        if(p != null) {
            // The GlobalID long is narrowed with intValue, keeping only its low 32 bits.
            pid = ((Long)getValue(p)).intValue();   
        }
        return pid;
    }
    /**
     * Returns true if the ViewMember is read-only.
     *
     * @return True if this ViewMember is read-only.
     */
    public boolean isReadOnly() {
        // The view decides when there is one; otherwise the member's own rules in amIReadOnly
        // apply.
        return ((getView() == null) ? amIReadOnly() : getView().isReadOnly(this));
    }

    /**
     * Returns read-only status of this view member by looking at its view.
     * @return True if this view member is read-only.
     */
    boolean amIReadOnly()
    {
        // You can't be read-only if you are new, don't have a view or you are disembodied
        if (isNew() || (getView() == null) || isDisembodied()) {
            // New, view-less and disembodied members are never read-only.
            return false;
        }
        com.cylavan.Type type = getType();
        // A type ReadOnly flag set to true makes the member read-only even in a tip view.
        if (type.getProperties().find("ReadOnly") != null && getBooleanValue(type.getProperties().find("ReadOnly"))) {
            return true;
        }
        // Otherwise a tip configuration is writable, and a non-tip configuration follows the
        // view's own read-only flag.
        if (getView().getConfiguration().isTip()) {
            return false;
        }
        if (!getView().isReadOnly()) {
            return false;
        }
        return true;
    }

    /**
     * Returns the values of the named integer array property.
     *
     * @param property The integer array property to get the value of.
     * @return The value of the integer array property.
     */
    public int[] getIntegerArrayValue(Property property)
    {
        // AttachmentIDs is served by getAttachmentIDs, which trims the list to the clamped
        // attachment count.
        if (property.getName().equals("AttachmentIDs")) {
            return getAttachmentIDs();
        }
        return super.getIntegerArrayValue(property);
    }

    /*
     * New comment APIs
     */
    /**
     * Sets the revision comment for this ViewMember.
     *
     * @param comment New revision comment for this item.
     */
    public void updateRevisionComment(String comment)
    {
        // With a view the update is routed through it; without one the command is sent directly.
        if (getView() == null) {
            updateMyRevisionComment(comment);
        } else {
            getView().updateRevisionComment(this, comment);
        }
    }

    // package
    /**
     * Sets the revision comment for this item directly on the server.
     * The ViewMember must not be new.
     *
     * @param comment New revision comment for this item.
     */
    void updateMyRevisionComment(String comment)
    {
        // Sends the new comment for this member's current revision and then updates local memory:
        // the cached Comment is discarded, and for non-folders the new text is written into the
        // replica.
        if (comment == null) {
            Assert.nullArgument("String");
        }
        int vmID = getVMID();
        // A VMID of -1 marks a member that was never saved, which has no revision to comment on.
        if (vmID == -1) {
            throw new IllegalStateException(Res.getString("NEW_ITEM_UPDATE_REVISION_COMMENT"));
        }
        int latestObjectID = getObjectID();
        int version = getRevisionNumber();
        CmdUpdateRevisionComment cmd = new CmdUpdateRevisionComment(vmID, latestObjectID, version, comment);
        Server server = getServer();
        cmd.execute(server.useConnection(),
                    server.getSession().getID(),
                    server.getViewSession(getView()).getID(),
                    getType().getClassID());
        
        // update client side memory
        Property commentProp = getType().getProperties().find("Comment");
        // removeCachedServerCalculatedProperty requires Comment to be server-calculated and not
        // dirty, reporting an internal error otherwise.
        removeCachedServerCalculatedProperty(commentProp);
        // Folders only get the discard, so their comment is fetched again on the next read.
        if (!(this instanceof Folder)) {
            initializeReplicaValue(commentProp, comment);
        }
    }

    /**
     * A command to update the comment of a specific revision of an item
     */
    private static final class CmdUpdateRevisionComment extends CommandMacro
    {
        /**
         * Carries the member's VMID, object ID and revision number, which identify the revision
         * whose comment changes.
         */
        public CmdUpdateRevisionComment(int vmID, int latestObjectID, int version, String comment)
        {
            m_itemID      = vmID;   // vmID whose revision comment will be changed
            m_objectID    = latestObjectID; // objectID of the item
            m_version     = version;        // the revision number of the item
            m_comment     = comment;        // the comment of that revision
        }

        public boolean isRetrySupported()
        {
            return true;
        }

        /**
         * Request order: VMID, object ID, revision number, comment string.
         */
        public void push(Command cmd) throws IOException
        {
            cmd.writeInt(m_itemID);
            cmd.writeInt(m_objectID);
            cmd.writeInt(m_version);
            cmd.writeString(m_comment);
        }
        /**
         * The reply carries nothing to read.
         */
        public void pop (Command cmd) throws IOException { }

        ///////////////////////////////////////////////////////////////////////
        /// INTERNAL STUFF
        ///////////////////////////////////////////////////////////////////////
        private static final CommandRoute m_route =
        new CommandRoute(Integer.MIN_VALUE,
                         524288,
                         2031,
                         "PROJ_CMD_UPDATE_REVISION_COMMENT");
        CommandRoute getCommandRoute()
        {
            return m_route;
        }

        private int    m_itemID;
        private int    m_objectID;
        private int    m_version;
        private String m_comment;
    }

    /**
     * Executes a command macro for this view member.
     *
     * @param cmd the <code>CommandMacro</code> to execute.
     */
    void executeCommand(CommandMacro cmd)
    {
        // The last argument is the PROJECT component ID, where most commands in this class pass
        // the type's class ID.
        Server server = getServer();
        cmd.execute(server.useConnection(),
                    server.getSession().getID(),
                    server.getViewSession(getView()).getID(),
                    server.getComponentID(ServerComponentInfo.PROJECT));
    }

    /**
     * Returns the effective <code>ViewMemberBehavior</code> for this view member.
     * 
     * @return The effective <code>ViewMemberBehavior</code> for this view member.
     */
    public ViewMemberBehavior getBehavior()
    {
        // The view supplies the behavior when there is one; otherwise it is read from a one-member
        // collection.
        return (getView() == null) ? getMyViewMemberBehavior() : getView().getBehavior(this);
    }

    ViewMemberBehavior getMyViewMemberBehavior()
    {
        verifyNotDisembodied();
        // Disembodied members without a parent folder are rejected before the behavior is queried.
        return new ViewMemberCollection(this).getViewMemberBehavior().getBehavior(this);
    }

    /**
     * Sets the <code>ViewMemberBehavior</code> for this view member.
     * 
     * @param behavior The <code>ViewMemberBehavior</code> to set.
     */
    public void setBehavior(ViewMemberBehavior behavior)
    {
        setBehavior(behavior, false);
    }
    
    /**
     * After setting the behavior, the non-silent form copies the effective behavior back into the
     * caller's object so it shows what actually applies.
     */
    void setBehavior(ViewMemberBehavior behavior, boolean silent)
    {
        if (behavior == null) {
            Assert.nullArgument("ViewMemberBehavior");
        }
        if (getView() == null) {
            setMyBehavior(behavior);
        } else {
            getView().setBehavior(this, behavior);
        }
        // Silent callers keep their behavior object unchanged.
        if (!silent) {
            behavior.setFrom(getBehavior());
        }
    }

    /**
     * Applies a behavior to a member outside a view: the current data is marked dirty and replaced
     * with a copy, the behavior is sent through a BehaviorContainer, the member's entry is dropped
     * from the view cache and the member is refreshed.
     */
    void setMyBehavior(ViewMemberBehavior behavior)
    {
        verifyNotDisembodied();
        // getCachedObject creates the data if none exists, so a data object is always available to
        // mark.
        ViewMember_Data oldData = (ViewMember_Data)getCachedObject();
        oldData.setDirty(true);

        // The copy replaces the stale data, which stays marked dirty for anyone still holding it.
        ViewMember_Data newData = (ViewMember_Data) oldData.copy();
        setCachedObject(newData);

        // The behavior is applied through a container holding this member and its behavior.
        ViewMemberCollection.BehaviorContainer container = new ViewMemberCollection.BehaviorContainer();
        container.setBehavior(this, behavior);
        ViewMemberCollection.setViewMemberBehavior(container);

        // invalidate the cache, else the old behavior would be returned from there
        getView().getViewConfigCacheManager().getViewMemberCacheManager(getType()).getCache().discard(getVMID());
        
        // The refresh reloads the member so its properties reflect the new behavior.
        refresh();
    }
    
    /**
     * Sets the view member behavior to float with the tip configuration.
     */
    public void setFloatingConfiguration()
    {
        // Floating means following the tip configuration; unlike setBehavior, the behavior object
        // is not read back afterwards.
        ViewMemberBehavior behavior = new ViewMemberBehavior(ViewConfiguration.createTip());
        if (getView() == null) {
            setMyBehavior(behavior);
        } else {
            getView().setBehavior(this, behavior);
        }
    }

    /**
     * Sets the view member behavior to a fixed configuration.
     * 
     * @param configuration The desired fixed configuration.
     */
    public void setFixedConfiguration(ViewConfiguration configuration)
    {
        // Pins the member to the given configuration, through the view when there is one.
        ViewMemberBehavior behavior = new ViewMemberBehavior(configuration);
        if (getView() == null) {
            setMyBehavior(behavior);
        } else {
            getView().setBehavior(this, behavior);
        }
    }

    /**
     * Sets the view member to automatically branch when modified.
     * 
     * @param doBranch Specifies whether or not the view member will branch when modified.
     */
    public void setBranchOnChange(boolean doBranch)
    {
        // The behavior carries only the branch-on-change flag.
        ViewMemberBehavior behavior = new ViewMemberBehavior(doBranch);
        if (getView() == null) {
            setMyBehavior(behavior);
        } else {
            getView().setBehavior(this, behavior);
        }
    }
    
    ///////////////////////////////////////////////////////////////////////
    ///// CHECK IN RELATED STUFF
    ///////////////////////////////////////////////////////////////////////
    /**
     * Unsets dirty comment for check in operation.
     *
     * @return Current dirty comment.
     */
    String unsetDirtyComment()
    {
        // Returns the dirty Comment text ("" when Comment is not dirty or holds null) and clears
        // its dirty flag, because the comment travels as the update command's reason.
        String comment = "";
        try {
            String propertyName = "Comment";
            if (isDirty(propertyName)) {
                Property property = getType().getProperties().find(propertyName);
                comment = getStringValue(property);
                if (comment == null) {
                    comment = "";
                }
                // Clearing the flag keeps the comment from being reported dirty after its text has
                // been taken as the reason.
                setDirty(propertyName, false);
            }
        } catch (NoSuchPropertyException doNothing) {
            // should "never" occur
            comment = "";
        }
        return comment;
    }

    /**
     * Build the list of dirty-properties on this specific item.
     *
     * @return List of all dirty-properties within this object.
     */
    Property[] getDirtyProperties()
    {
        // Collects every property whose dirty bit is set, skipping client- and server-calculated
        // ones; Comment, being server-calculated, is never included.
        Property[] props = (Property[])getType().getProperties().toArray(new Property[0]);
        int propCount = props.length;
        Vector dirtyProps = new Vector();

        for (int loop = 0; loop < propCount; loop++) {
            Property prop = props[loop];
            // The dirty bit is looked up by cache index, the same index setMyCachedValue marks.
            if (!prop.isClientCalculated() && !prop.isServerCalculated() && isDirtyProperty(prop.getCacheIndex())) {
                dirtyProps.addElement(prop);
            }
        }
        return (Property[])dirtyProps.toArray(new Property[dirtyProps.size()]);
    }


    ////////////////////////////////////////////////////////////////////////////
    /// attachments
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Writes the attachment with the given ID to the given stream.
     */
    void getAttachment(int attachmentID, OutputStream out, Server server) throws IOException
    {
        // The attachment is fetched with view session 0 and the type's class ID, and streamed
        // straight into out.
        new CmdGetAttachment(attachmentID, out).execute(server.useConnection(),
                                                        server.getSession().getID(),
                                                        0,
                                                        getType().getClassID());
    }

    /**
     * Gets the attachment specified by the attachmentID property
     */
    private static final class CmdGetAttachment extends CommandMacro
    {
        /**
         * The retry flag starts true and is cleared as soon as pop begins reading.
         */
        public CmdGetAttachment(int attachmentID, OutputStream out)
        {
            m_id        = attachmentID;
            m_out       = out;
            m_bCanRetry = true;
        }

        /**
         * Once reading has started, bytes may already be in the output stream, so a retry would
         * write them again.
         */
        public boolean isRetrySupported()
        {
            return m_bCanRetry;
        }

        // write all arguments, if any
        public void push(Command cmd) throws IOException
        {
            // The request is just the attachment ID.
            cmd.writeInt(m_id);
        }

        // read all arguments
        public void pop(Command cmd) throws IOException
        {
            // Servers at or above the given revision send chunked file data, optionally
            // gzip-compressed; older servers send a single stream read by readStream.
            Server server = cmd.getServer();
            boolean supportsFileTransfers = SystemRevisionNumbers.equalOrGreater(
                                                server.getRevisionLevel(),
                                                server.getCommandAPIRevisionLevel(),
                                                (short)100,
                                                "1.93");
            InputStream in = null;
            // The digest is updated by bufferedTransfer while bytes are copied.
            MD5 md5 = new MD5();	// digest computed while transferring
            
            // From here on the command is not retried.
            m_bCanRetry = false;
            if(supportsFileTransfers)
            {
                boolean hadGZIPed = false;
                try{
                    // A leading boolean says whether the chunks are gzip-compressed; if so, the
                    // command is flagged and the chunk stream is wrapped in a GZIPInputStream.
                    hadGZIPed = cmd.readBoolean();
                    if(!hadGZIPed)
                        in = cmd.getChunkStream();
                    else 
                    {
                        cmd.setHasGZIPContents(true);
                        in = new GZIPInputStream(cmd.getChunkStream());
                    }
                    // Data is copied in 64 KiB (65536-byte) buffers.
                    StreamUtils.bufferedTransfer(in, m_out, 65536, md5);
                }
                finally{
                    // The gzip flags are cleared and the stream closed even when the transfer
                    // fails, so later reads on the command do not treat data as compressed.
                    if(hadGZIPed)
                    {
                       cmd.setHasGZIPContents(false);
                       cmd.setReadingGZIPContents(false);
                    }
                    if(in != null)
                       in.close();
                }
            }
            else
            {
                // read the attachment
                cmd.readStream(m_out);
                m_out.flush();  // always flush
            }
        }

        private int          m_id;
        private OutputStream m_out;
        private boolean      m_bCanRetry;

        //
        // These are the server representations of both the route information parsed
        // by the CommandDispatcher, as well as the classID, which is unique to this class
        //
        private static final CommandRoute m_route =
        new CommandRoute(16777216,
                         131072,
                         1016,
                         "PROJ_CMD_LIST_GET_ATTACHMENT");
        CommandRoute getCommandRoute()
        {
            return m_route;
        }
    }

    /**
     * Creates an attachment and returns an ID of created attachment.
     *
     * @param attachment inmemory variable.
     * @return ID of created attachment.
     */
    private int createAttachment(Content attachment, InputStream in) throws IOException
    {
        Server server = getServer();
        attachment.getMD5(); // md5 can be undefined but it's too many layers back to determine that here.
        
        // check content on the vault
        Content.checkVault(server, new Object[]{attachment});
             
        // The content's vault state is checked first; the command then uploads the data or refers
        // to stored content and returns the new attachment ID.
        CmdCreateAttachment cmd = new CmdCreateAttachment(attachment, in);
        cmd.execute(server.useConnection(),
                    server.getSession().getID(),
                    0,
                    getType().getClassID());
        return cmd.getAttachmentID();
    }

    /**
     * Adds an attachment to the object and returns the id of that attachment.
     */
    private static final class CmdCreateAttachment extends CommandMacro
    {
        /**
         * Holds the content, its name and the stream that supplies new data.
         */
        public CmdCreateAttachment(Content content, InputStream in)
        {
            m_content    = content;
            m_name       = content.getName();
            m_source     = in;
        }

        public int getAttachmentID()
        { 
            return m_id;
        }

        public boolean isRetrySupported()
        {
            return isRetrySupportedForEditCommand();
        }

        // write all arguments, if any
        public void push(Command cmd) throws IOException
        {
            // Two server revision thresholds decide the request layout: newer servers accept
            // content already in storage, and newer still also take a 64-bit size.
            Server server = cmd.getServer();
            boolean supportsBackedByStorage = SystemRevisionNumbers.equalOrGreater(
                                                server.getRevisionLevel(),
                                                server.getCommandAPIRevisionLevel(),
                                                (short)100,
                                                "1.82");
            boolean supports32bitSize = SystemRevisionNumbers.equalOrGreater(
                                                server.getRevisionLevel(),
                                                server.getCommandAPIRevisionLevel(),
                                                (short)100,
                                                "1.87");
            // For saved content on newer servers the request carries the saved flag, MD5 bytes,
            // hive ID, compression level and, where supported, the size, so the data itself need
            // not be sent.
            if (supportsBackedByStorage) {
                cmd.writeBoolean(m_content.isSaved());
                if (m_content.isSaved()) {
                    cmd.writeBlob(m_content.getMD5().getData());
                    cmd.writeInt(m_content.getHiveID());
                    cmd.writeInt(m_content.getCompressionLevel());
                    // The size is written only for servers that accept it.
                    if (supports32bitSize) {
                        cmd.writeLong(m_content.getSize());
                    }
                }
            }
            // The name always follows the storage fields and precedes any data.
            cmd.writeString(m_name);
            // Older servers always receive the raw stream; newer ones receive a file stream only
            // for content not yet saved.
            if(!supportsBackedByStorage) {
                cmd.writeStream(m_source, null);
            }
            else {
                if(!m_content.isSaved()) {// the hive will request it if needed
                	cmd.writeFileStream(m_source, m_content.getSize(), null);
                }
            }
        }

        // read all arguments
        public void pop(Command cmd) throws IOException
        {
            // The reply is the ID of the new attachment.
            m_id = cmd.readInt();
        }

        private Content      m_content;
        private InputStream  m_source;
        private String       m_name;
        private int          m_id; // id of created attachment

        //
        // These are the server representations of both the route information parsed
        // by the CommandDispatcher, as well as the classID, which is unique to this class
        //
        private static final CommandRoute m_route =
        new CommandRoute(16777216,
                         131072,
                         1015,
                         "PROJ_CMD_LIST_ADD_ATTACHMENT");
        CommandRoute getCommandRoute()
        {
            return m_route;
        }
    }

    /**
     * Returns the attachment IDs.
     *
     * @return List of attachment IDs of this object.
     */
    int[] getAttachmentIDs()
    {
        // Uses the count clamped by getAttachmentCount and copies that many IDs; a count of 3 with
        // IDs [7, 8] and three names clamps to 2 and returns [7, 8].
        int attachmentCount = getAttachmentCount();
        if (attachmentCount <= 0) {
            return new int [0];    // no attachments
        }
        // The raw value is converted with toObjectIDArray before copying.
        Object value = getCachedValue(getType().getProperties().find("AttachmentIDs"));
        int [] source = Property.toObjectIDArray(value);
        int [] result = new int[attachmentCount];
        for (int i = 0; i < result.length; i++) {
            result[i]  = source[i];
        }
        return result;
    }

    /**
     * Returns the attachment names.
     *
     * @return List of attachment names of this object.
     */
    String[] getAttachmentNames()
    {
        int attachmentCount = getAttachmentCount();
        if (attachmentCount <= 0) {
            return new String [0];    // no attachments
        }
        // Names are stored as one text value joined by newline characters and split on them here.
        String [] names = getStringArray("AttachmentNames", "\n", false);
        String [] result = new String[attachmentCount];
        for (int i = 0; i < result.length; i++) {
            result[i]  = names[i];
        }
        return result;
    }

    /**
     * Sets the attachments list caused automatically with the insertion and deletion of attachments.
     * Note: For internal use only.
     *
     * @param attachmentNames attachment names.
     * @param attachmentIDs   attachment IDs.
     */
    void setAttachments(String[] attachmentNames, int[] attachmentIDs)
    {
        // Writes the names as one newline-joined text value together with the IDs and the count;
        // names and IDs must be non-null arrays of the same length.
        if (attachmentNames == null) {
            Assert.nullArgument("String[]", "names");
        }
        if (attachmentIDs == null) {
            Assert.nullArgument("int[]", "IDs");
        }
        int count = attachmentIDs.length;
        // A length mismatch is rejected, because getAttachments pairs names and IDs by position.
        if (attachmentNames.length != count) {
            String message = Res.getString("ATTACHMENT_NAMES_AND_IDS_MUST_MATCH");
            throw new IllegalArgumentException(message);
        }

        // built a name list separated by New Line...
        String namesList = "";
        for(int i = 0; i < count; i++){
            String name = attachmentNames[i];
            // A newline inside a name would split it in two when read back, so it is rejected;
            // ["a.txt", "b.png"] is stored as "a.txt\nb.png".
            if(name.indexOf("\n") != -1) {
                throw new IllegalArgumentException(Res.getString("ATTACHMENT_NAME_CONTAIN_NEWLINE"));
            }
            if(i > 0) {
                namesList += "\n";
            }
            namesList += name;
        }
        // The three writes go through setCachedValue, so each is checked against workflow and
        // marked dirty when it differs from the replica.
        setCachedValue("AttachmentNames", namesList);
        setCachedValue("AttachmentIDs", attachmentIDs);
        setCachedValue("AttachmentCount", new Integer(count));
    }

    /**
     * Removes attachment with attachmentID.
     *
     * @param attachmentID Attachment ID to be removed.
     */
    private void removeAttachment(int attachmentID)
    {
        // Finds the position of the ID, rebuilds the name list without that position, removes the
        // ID and lowers the count. For IDs [4, 9, 12] and names a, b, c, removing 9 leaves names
        // "a\nc".
        int[] IDs = getAttachmentIDs();
        int removeIndex = -1;
        for (int inx = 0; inx < IDs.length; inx++) {
            if (IDs[inx] == attachmentID) {
                removeIndex = inx;
                break;
            }
        }
        // An ID not attached to this member is rejected.
        if (removeIndex == -1) {
            throw new IllegalArgumentException(Res.getString("ATTACHMENT_ID_MISSING"));
        }
        String namesList = "";
        int count = 0;
        String[] names = getAttachmentNames();
        // getAttachmentIDs and getAttachmentNames use the same clamped count, so a found index
        // beyond the names is reported as an internal error.
        if (removeIndex >= names.length) {
            Assert.internalError("Item.removeAttachment()");
        }
        for (int inx = 0; inx < names.length; inx++) {
            if (inx != removeIndex) {
                if(count++ == 0) {
                    namesList = names[inx];
                } else {
                    namesList += "\n" + names[inx];
                }
            }
        }
        com.cylavan.Type typeData = getType();
        // The inherited removeFromIntegerArray updates the count and ID properties together.
        removeFromIntegerArray(typeData.getProperties().find("AttachmentCount"),
                               typeData.getProperties().find("AttachmentIDs"),
                               attachmentID);
        setCachedValue("AttachmentNames", namesList);
    }

    /**
     * Protect against server-side errors in the attachment count, attachment name set and the attachment id set.
     * 
     * @return The safe count of attachments requested for later iterations.
     */
    private int getAttachmentCount()
    {
        // Returns the smallest of the stored count, the number of IDs and the number of names; a
        // count of 5 with 4 IDs and 3 names gives 3.
        PropertyCollection propCol = getType().getProperties();
        int count = ((Integer)getCachedValue(propCol.find("AttachmentCount"))).intValue();

        int idCount = Property.toObjectIDArray(getCachedValue(propCol.find("AttachmentIDs"))).length;
        int nameCount = getStringArray("AttachmentNames", "\n", false).length;

        // see if we need to fix the attachment count
        if (count > idCount) {
            // Both clamps only lower the count, never raise it.
            count = idCount;
        }
        if (count > nameCount) {
            count = nameCount;
        }
        return count;
    }

    /**
     * Gets the attachments for this object as content.
     *
     * @see Content
     *
     * @return Will return content for each attachment.
     */
    public Content[] getAttachments()
    {
        // A type without an AttachmentIDs property has no attachments, so an empty array is
        // returned.
        Property prop = getType().getProperties().find("AttachmentIDs");
        if (prop == null) {
            // we may have an old server, and/or not be subscribed to this service:
            return new Content[0];
        }
        // IDs and names come from the same clamped count, so they pair by position.
        int[] attachmentIDs = getAttachmentIDs();
        String[] names = getAttachmentNames();
        Content[] result = new Content[attachmentIDs.length];
        for (int i = 0; i < result.length; i++){
            result[i] = new Content();
            result[i].setAttachmentSource(this, attachmentIDs[i]);
            result[i].setName(names[i]);
        }
        return result;
    }

    /**
     * Collection walker, used to persist attachments
     *
     * @param viewMembers list of ViewMembers
     *
     */
    static void saveAttachments(ViewMemberCollection viewMembers)
    {
        // Sends pending attachments for each member in the collection, skipping members marked for
        // deletion or with nothing pending.
        for (int i = 0; i < viewMembers.size(); i++) {
            ViewMember member = viewMembers.getAt(i);
            if(member.isMarkedForDelete() || member.m_content == null) {
                continue;
            }
            // The pending array is cleared only after the send returns, so a failed send leaves it
            // in place.
            member.setAttachments(member.m_content);
            member.m_content = null;
        }
    }

    /**
     * Stores the array as pending content for saveAttachments; a null array is rejected.
     */
    void transactAttachments(Content[] content)
    {    
        if(content == null) {
            String message = Res.getString("ERROR_ATTACHMENT_NAME_REQUIRED");
            throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_ATTACHMENT_NAME_REQUIRED", message);
        }    
        m_content = content;
    }

    /**
     * Updates attachments.
     * <PRE>
     * Notes:
     *    1) This operation will effect the server.
     * </PRE>
     *
     * @param content content of attachment to be added.
     */
    public void setAttachments(Content[] content)
    {
        // Replaces the attachment list with the given contents, in order. It validates every
        // entry, uploads new ones, handles the IDs left after pruning, and writes the final list;
        // for example, with current IDs [4, 9] and a list of content 9 plus a new file that
        // receives ID 15, the final IDs are [9, 15].
        Property prop = getType().getProperties().find("AttachmentIDs");
        if (prop == null) {
            // we may have an old server, and/or not be subscribed to this service:
            String message = Res.formatKey("ERROR_UNSUBSCRIBED_TO_ATTACHMENT_SERVICE_FMT", new String[]{getType().getName()});
            throw new ProtocolException.CommandExceptionEx()
                                             .nwSDKRE("ERROR_UNSUBSCRIBED_TO_ATTACHMENT_SERVICE_FMT", message);
        }
        // A null array is treated as an empty list, which leaves no attachments.
        if (content == null) {
            content = new Content [0];
        }

        // Collects IDs of this member's existing attachments named in the new list.
        Hashtable preservedContents = new Hashtable();

        // first pass for out-of-scope problems
        int contentInx = 0;
        // The first pass only validates, so nothing is uploaded if any entry fails.
        for (; contentInx < content.length; contentInx++) {
            if (content[contentInx].getName() == null) {
                String message = Res.getString("ERROR_ATTACHMENT_NAME_REQUIRED");
                throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_ATTACHMENT_NAME_REQUIRED", message);
            }

            // An attachment taken from another member must come from a member of the same type
            // name.
            ViewMember contentAttachmentContainer = content[contentInx].getAttachmentContainer();

            // containers with different type names are bad news...
            if (contentAttachmentContainer != null
                    && !getType().getName().equals(contentAttachmentContainer.getType().getName())) {

                String message = Res.formatKey("ERROR_CONTENT_OBJECT_BELONGS_TO_DIFFERENT_TYPE",
                                               new String[]{content[contentInx].getName(),
                                               contentAttachmentContainer.getType().getName()});
                throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_CONTENT_OBJECT_BELONGS_TO_DIFFERENT_TYPE", message);
            }

            // only existing attachments of this object are candidates to be preserved
            if (content[contentInx].getID() != -1 && this.equals(contentAttachmentContainer)) {
                // Only contents with a real ID that belong to this member are recorded.
                preservedContents.put(new Integer(content[contentInx].getID()), content[contentInx]);
            }

            // New contents (ID -1) must be able to open a stream; it is opened and closed here
            // only as a test.
            if (content[contentInx].getID() == -1) {    // test for input stream source
                try {
                    // An IOException from the test is rethrown as a CommandExceptionEx with its
                    // message.
                    InputStream in = content[contentInx].getStreamFromDataSource();
                    if (in == null) {
                        String message = Res.formatKey("ERROR_ATTACHMENT_STREAM_REQUIRED_FMT", new String[]{content[contentInx].getName()});
                        throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_ATTACHMENT_STREAM_REQUIRED_FMT", message);
                    }
                    // The test stream is closed at once; the upload pass opens a new one.
                    in.close();
                } catch (IOException e) {
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE(null, e.getMessage());
                }
            }
        }

        // next remove stale attachments
        int[] oldTransIDs = getAttachmentIDs();
        // Every ID currently attached is removed from the map, so only IDs of this member's
        // contents that are not in the current attachment list remain.
        for (int oldTransInx = 0; oldTransInx < oldTransIDs.length; oldTransInx++) {
            preservedContents.remove(new Integer(oldTransIDs[oldTransInx]));
        }

        // add new attachments
        for (contentInx = 0; contentInx < content.length; contentInx++) {
            // Only new contents are uploaded; existing ones keep their IDs.
            if (content[contentInx].getID() == -1) {    // test for input stream source
                InputStream in = null;
                int id = -1;
                try {
                    in = content[contentInx].getStreamFromDataSource();
                    // The stream is closed in the finally block whether the upload succeeds or
                    // not, and close errors are ignored.
                    id = createAttachment(content[contentInx], in);
                } catch (IOException e) {
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE(null, e.getMessage());
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException eaten) {/* */}
                }
                // The content now points at this member and its new ID, which the final loop
                // reads.
                content[contentInx].setAttachmentSource(this, id);
            }
        }

        // next remove stale attachments
        Object[] preservedIDs = preservedContents.keySet().toArray();
        // IDs left in the map after the pruning above are passed to removeAttachment.
        for (int preservedInx = 0; preservedInx < preservedIDs.length; preservedInx++) {
            Integer oldAttID = (Integer)preservedIDs[preservedInx];
            removeAttachment(oldAttID.intValue());
        }

        // next just reorder the list (this also caches the entire list)
        int[] ids = new int[content.length];
        // The final arrays follow the order of the given contents, so this also sets the display
        // order.
        String[] names = new String[content.length];
        for (contentInx = 0; contentInx < content.length; contentInx++) {
            ids[contentInx] = content[contentInx].getID();
            names[contentInx] = content[contentInx].getName();
        }
        // The cached names, IDs and count are replaced together, which marks them dirty for the
        // next update.
        setAttachments(names, ids);
    }

    ////////////////////////////////////////////////////////////////////////////
    ///// BRANCHING RELATED STUFF
    ////////////////////////////////////////////////////////////////////////////
    private BranchableObjectImpl getBranchableObject()
    {
        // Non-branchable types get null, and the callers below fall back to the superclass or to
        // 0.
        BranchableObjectImpl obj = null;
        if(getType().isBranchable()) {
            obj = new BranchableObjectImpl(this);
        }
        return obj;
    }

    public boolean isBranchable()
    {
        return getType().isBranchable();
    }

    /**
     * Branchable members compute the view version from PathRevision and RevisionNumber; others use
     * the superclass value.
     */
    @Override
    public int getViewVersion() {
        BranchableObjectImpl obj = getBranchableObject();
        if (obj != null) {
            return obj.getViewVersion();
        }

        return super.getViewVersion();
    }

    @Override
    public int getRootObjectID() {
        BranchableObjectImpl obj = getBranchableObject();
        if (obj != null) {
            return obj.getRootObjectID();
        }

        return super.getRootObjectID();
    }

    /**
     * Non-branchable members have parent revision 0.
     */
    public int getParentRevision() {
        BranchableObjectImpl obj = getBranchableObject();
        if (obj != null) {
            return obj.getParentRevision();
        }

        return 0;
    }

    /**
     * Returns null when the server knows no user with the ID.
     */
    String getMyUserName(int userID) {
        User user = getServer().findUser(userID);
        if (user != null) {
            return user.getName();
        }

        return null;
    }

    /**
     * The session user holds an exclusive lock when the ExclusiveLocker ID equals their user ID;
     * otherwise a non-exclusive lock when their name is in the non-exclusive list; otherwise the
     * member counts as unlocked.
     */
    public LockType getMyLockType() {
        Integer locker = (Integer) getDefaultValue(getType().getProperties().find("ExclusiveLocker"));
        int userID = getProject().getServer().getSession().getUserID();
        if ((locker != null) && (locker.intValue() == userID)) {
            return LockType.EXCLUSIVE;
        }

        // The non-exclusive check uses the user's name, not the ID.
        if (isNonExclusiveLocker(userID)) {
            return LockType.NON_EXCLUSIVE;
        }

        return LockType.UNLOCKED;
    }

    /**
     * A user counts as a non-exclusive locker when their name is one of the names in the
     * NonExclusiveLockers text. The names are joined with ", " (see getNonExclusiveLockers), and a
     * name may itself hold a comma, so the name is matched whole between separators.
     */
    private boolean isNonExclusiveLocker(int userID) {
        String userName = getMyUserName(userID);
        String allUserNames = getStringValue(getType().getProperties().find("NonExclusiveLockers"));
        // Padding both sides with ", " matches whole names only: for list "alpha, beta, gamma",
        // "beta" is found as ", beta, " while "bet" is not found.
        return (userName != null) && (allUserNames != null)
                && (", " + allUserNames + ", ").indexOf(", " + userName + ", ") != -1;
    }

    /**
     * Reads the cached ExclusiveLocker ID and returns the matching cached user; no ID means no
     * locker.
     */
    public User getLocker() {
        Integer userID = (Integer) getCachedValue("ExclusiveLocker");
        if (userID == null) {
            return null;
        }

        return getProject().getServer().findCachedUser(userID);
    }

    public User getExclusiveLocker() {
        Integer userID = (Integer) getCachedValue("ExclusiveLocker");
        if (userID == null) {
            return null;
        }

        return getProject().getServer().findCachedUser(userID);
    }

    public void lockExclusive() {
        putLock(LockType.EXCLUSIVE, false);
    }

    public void lockExclusive(boolean isPutOutOfDate) {
        putLock(LockType.EXCLUSIVE, isPutOutOfDate);
    }

    public void lockNonExclusive() {
        putLock(LockType.NON_EXCLUSIVE, false);
    }

    public void unlock() {
        putLock(LockType.UNLOCKED, false);
    }

    /**
     * Locking is routed through the view, which decides how the lock is applied to this member.
     */
    public void putLock(LockType type, boolean isPutOutOfDate) {
        getView().putLock(this, type, isPutOutOfDate);
    }

    /**
     * Sends a lock change for this member, first returning early when the request would change
     * nothing for the command user. After a successful send it refreshes the non-exclusive locker
     * list from the command.
     */
    void putMyLock(LockType type, boolean isPutOutOfDate) {
        Server server = getServer();
        boolean alreadylocked = false;

        // UNCHANGED asks for no change and sends nothing.
        if (LockType.UNCHANGED.equals(type)) {
            return;
        }

        // Types without an ExclusiveLocker property cannot be exclusively locked, so the request
        // is dropped.
        if (LockType.EXCLUSIVE.equals(type)) {
            Property lockerProperty = getType().getProperties().find("ExclusiveLocker");
            if (null == lockerProperty) {
                return;
            }

            User lockerUser = getExclusiveLocker();
            int userID = (lockerUser == null) ? -1 : lockerUser.getID();

            // The exclusive request is skipped only when the locker value is present in this
            // member's own data and names the command user.
            alreadylocked = hasMyValues(new Property[]{lockerProperty});
            if ((alreadylocked) && (server.getCommandUser() == userID)) {
                return;
            }
        }
        // A non-exclusive request is skipped when the command user's name is already in the list.
        if (LockType.NON_EXCLUSIVE.equals(type)) {
            if (isNonExclusiveLocker(server.getCommandUser())) {
                return;
            }
        }
        // Unlocking proceeds only when the command user holds an exclusive or non-exclusive lock,
        // or when isPutOutOfDate is set.
        if (LockType.UNLOCKED.equals(type)) {
            alreadylocked = false;
            Property lockerProperty = getType().getProperties().find("ExclusiveLocker");
            if (lockerProperty != null) {
                User lockerUser = getExclusiveLocker();
                int userID = (lockerUser == null) ? -1 : lockerUser.getID();
                if (hasMyValues(new Property[]{lockerProperty}) && (server.getCommandUser() == userID)) {
                    alreadylocked = true;
                }
            }

            if (isNonExclusiveLocker(server.getCommandUser())) {
                alreadylocked = true;
            }

            // For example, an unlock with no lock held and isPutOutOfDate false returns without
            // contacting the server.
            if ((!alreadylocked) && (!isPutOutOfDate)) {
                return;
            }
        }
        // The lock type travels as its numeric id, together with the out-of-date flag.
        CmdLockViewMember cmdPutLock = new CmdLockViewMember(this, type.getID(), isPutOutOfDate);
        try {
            cmdPutLock.execute(server.useConnection(), server.getSession().getID(),
                    server.getViewSession(getView()).getID(), getType().getClassID());
        } catch (LockingException ex) {
            // A LockingException is tagged with this member before being rethrown, so the caller
            // can tell which member failed.
            new ProtocolException.CommandExceptionEx().setVM(ex, this);
            throw ex;
        }
        // Runs only after a successful command, so a failed lock leaves the cached locker list
        // untouched.
        cmdPutLock.populateNonExclusiveLockers();
    }

    /**
     * Joins the names of the given users with ", "; users alpha and beta give "alpha, beta".
     */
    String getNonExclusiveLockers(int[] userIDs) {
        String retVal = "";

        for (int i = 0; i < userIDs.length; ++i) {
            int userID = userIDs[i];
            String userName = null;
            User user = getServer().findUser(userID);
            if (user != null) {
                userName = user.getName();
                if (userName == null) {
                    userName = "";
                }
            }

            // The separator is added only once the result is non-empty, so an empty first name
            // adds no leading separator.
            if (!retVal.equals("")) {
                retVal += ", ";
            }
            retVal += userName;
        }
        return retVal;
    }

    /**
     * The false flag asks the view for labels attached directly; getAllLabels passes true.
     */
    public Label[] getAttachedLabels() {
        return getView().getLabels(this, false);
    }

    public Label[] getAllLabels() {
        return getView().getLabels(this, true);
    }

    /**
     * Queries labels directly by project, view and VMID; disembodied members without a parent
     * folder are rejected first.
     */
    Label[] getMyLabels(boolean recurse) {
        verifyNotDisembodied();
        View view = getView();
        int projectID = view.getProject().getID();
        int viewID = view.getID();
        int VMID = getVMID();

        // The label query runs while holding this member's lock.
        synchronized (this) {
            return new Label.LabelMethods(view).getLabels(projectID, viewID, VMID, true, true, recurse);
        }
    }

    /**
     * Looks up the member's history entry for the label in a one-member collection, populates it,
     * and returns the first match or null.
     */
    public ViewMember getFromHistory(Label label) {
        ViewMemberCollection vms = new ViewMemberCollection(this).getFromHistory(label);
        vms.getCache().populate();
        return (vms.size() > 0) ? vms.getAt(0) : null;
    }

    public ViewMember getFromHistory(PromotionState state) {
        ViewMemberCollection vms = new ViewMemberCollection(this).getFromHistory(state);
        vms.getCache().populate();
        return (vms.size() > 0) ? vms.getAt(0) : null;
    }

    public ViewMember getFromHistory(DateTime time) {
        ViewMemberCollection vms = new ViewMemberCollection(this).getFromHistory(time);
        vms.getCache().populate();
        return (vms.size() > 0) ? vms.getAt(0) : null;
    }

    void setParentFolder(Folder f) {
    }

    /**
     * Scans the whole populated history for the first entry whose view version equals the one
     * given, returning null when none matches.
     */
    public ViewMember getFromHistory(int viewVersion) {
        synchronized (this) {
            ViewMember retval = null;
            // getHistory already populates the collection; populating again here relies on the
            // cache to skip what is already loaded.
            ViewMemberCollection allViewMembers = getHistory();
            allViewMembers.getCache().populate();
            Object[] vmArray = allViewMembers.toArray();
            ViewMember vmTemp;
            for (int i = 0; i < vmArray.length; i++) {
                vmTemp = (ViewMember) vmArray[i];
                // The comparison uses getViewVersion, so for branchable types it is PathRevision
                // plus revision number plus 1.
                if (vmTemp.getViewVersion() == viewVersion) {
                    retval = vmTemp;
                    break;
                }
            }

            return retval;
        }
    }

    /**
     * Reads history through the view when there is one, otherwise directly, and populates it
     * before returning.
     */
    public ViewMemberCollection getHistory() {
        ViewMemberCollection history = null;
        if (m_view != null) {
            history = getView().getHistory(this);
        } else {
            history = getMyViewMemberHistory();
        }
        if (history != null) {
            history.getCache().populate();
        }
        return history;
    }

    /**
     * Builds a one-member collection, asks for its history, and returns this member's part.
     */
    ViewMemberCollection getMyViewMemberHistory() {
        return new ViewMemberCollection(this).getHistory().getHistory(this);
    }

    /**
     * getCachedObject creates empty data if needed, in which case the snapshot time is the zero
     * date.
     */
    DateTime getSnapshotTime() {
        return ((ViewMember.ViewMember_Data) getCachedObject()).getSnapshotTime();
    }

    /**
     * The time is written on the cached data, so it is lost when that data is replaced by a fetch
     * or discard.
     */
    void setSnapshotTime(DateTime aTime) {
        ((ViewMember.ViewMember_Data) getCachedObject()).setSnapshotTime(aTime);
    }

    /**
     * copyInto copies this flag, so copies keep the disembodied state.
     */
    void setDisembodied(boolean disembodied) {
        m_disembodied = disembodied;
    }

    /**
     * Used to find out whether this is a disembodied view member, i.e. one that is not an active part of the View.
     */
    public boolean isDisembodied() {
        return m_disembodied;
    }

    /**
     * A disembodied member is rejected only when it has no parent folder; with one it passes.
     */
    void verifyNotDisembodied() {
        if (this.isDisembodied()) {
            // The rejection is raised through CommandExceptionEx.thrwDE with the
            // disembodied-operation message.
            if (m_parentFolder == null) {
                new ProtocolException.CommandExceptionEx().thrwDE(getDisembodiedMessage(), this);
            }
        }
    }

    String getDisembodiedMessage() {
        return Res.getString("DISEMBODIED_ITEM_OPERATION");
    }

    public void remove() {
        removeMyself();
    }

    /**
     * Deletes the member on the server by VMID; an unsaved member has nothing to delete and is
     * ignored.
     */
    void removeMyself() {
        if (this.isNew()) {
            return;
        }
        // The command needs a saved VMID, which is why new members return early.
        CmdDeleteViewMember cmdDeleteViewMember = new CmdDeleteViewMember(getVMID());
        Server server = getServer();
        cmdDeleteViewMember.execute(server.useConnection(), server.getSession().getID(),
                server.getViewSession(getView()).getID(), getType().getClassID());
        // Only plain view-member types are removed from the view's collection and reported here;
        // Item and TreeItem types skip this local step.
        if ((getType() instanceof ViewMember.Type) && !(getType() instanceof Item.Type)
                && !(getType() instanceof TreeItem.Type)) {
            getView().getViewMembers((ViewMember.Type) getType()).removeViewMember(this);
            ViewMemberEventNotifier delegate = getView().getViewMemberNotifier(getType(), false);
            if (delegate != null) {
                delegate.onViewMemberRemoved(this);
            }
        }
    }

    /**
     * Sends the VMID of the member to delete; the reply carries nothing.
     */
    private static final class CmdDeleteViewMember extends CommandMacro {
        private int m_itemid;

        public CmdDeleteViewMember(int itemid) {
            m_itemid = itemid;
        }

        @Override
        public boolean isRetrySupported() {
            return isRetrySupportedForEditCommand();
        }

        @Override
        public void push(Command cmd) throws IOException {
            cmd.writeInt(m_itemid);
        }

        @Override
        public void pop(Command cmd) throws IOException {
        }

        /**
         * The route is shared by all delete commands and returned by getCommandRoute.
         */
        private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 524288, 2005,
                "PROJ_CMD_DELETE_ITEM");

        @Override
        CommandRoute getCommandRoute() {
            return m_route;
        }
    }

    /**
     * A clean member discards any leftover unsaved data and sends nothing.
     */
    public void update() {
        if (!isDirty()) {
            m_newData = null;
            return;
        }
        // The workflow check runs before the view update, and the member is unbound from the
        // workflow only after a successful update.
        ensureUpdateableForWorkflow();
        getView().update(this, false, true);
        unbindWorkflow();
    }

    /**
     * Carries state from preUpdate to putObject and postUpdate: the dirty properties, the comment
     * used as reason, the data before the update, and whether the member was new.
     */
    static class SharedData {
        Property[] objectProperties;
        String comment;
        ViewMember_Data olddata;
        boolean bNew;

        SharedData(Property[] a, String c, ViewMember_Data o, boolean b) {
            objectProperties = a;
            comment = c;
            olddata = o;
            bNew = b;
        }
    }

    /**
     * Runs the three update phases in order: capture state, send the put command at once, then
     * update local state and notify.
     */
    void updateMyself(boolean isPutOutOfDate, boolean isOneOfMulti) {
        SharedData sharedData = preUpdate();
        putObject(sharedData, true);
        postUpdate(sharedData.bNew, isOneOfMulti, sharedData.olddata);
    }

    /**
     * Captures what will be sent and swaps in a copy of the cached data, so olddata stays as the
     * pre-update snapshot used for change events.
     */
    SharedData preUpdate() {
        boolean isNew = isNew();
        if (isNew) {
            verifyNotDisembodied();
            // For new members the view's collection for this type is fetched before the save.
            getView().getViewMembers((ViewMember.Type) getType());
        }

        // The current data is marked dirty and a copy installed; the reply of the put command
        // fills the copy.
        ViewMember_Data olddata = (ViewMember_Data) getCachedObject();
        olddata.setDirty(true);
        setCachedObject((ViewMember_Data) olddata.copy());
        // Dirty properties are collected before the comment's dirty flag is cleared; Comment is
        // server-calculated, so it is not among them anyway.
        Property[] objectProperties = getDirtyProperties();
        String comment = unsetDirtyComment();

        return new SharedData(objectProperties, comment, olddata, isNew);
    }

    /**
     * Adds new members to the view, clears unsaved data, and when isOneOfMulti is set, reports the
     * addition or change to the view's notifier.
     */
    void postUpdate(boolean isNew, boolean isOneOfMulti, ViewMember_Data oldData) {
        if (isNew) {
            getView().addViewMember(this);
        }

        // markClean runs before notification so listeners see a clean member.
        markClean();

        // Notifications are sent only when the caller passes isOneOfMulti.
        if (isOneOfMulti) {
            ViewMemberEventNotifier delegate = getView().getViewMemberNotifier(getType(), false);
            if (delegate != null) {
                if (isNew) {
                    delegate.onViewMemberAdded(this);
                } else {
                    // The old copy is made without a populate and given the pre-update data, so
                    // listeners receive both the before and after states.
                    ViewMember copy = copyViewMember(1);
                    copy.setCachedObject(oldData);
                    delegate.onViewMemberChanged(copy, this);
                }
            }
        }
    }

    /**
     * Builds the put command when the member is new or has dirty properties; otherwise returns
     * null with nothing sent.
     */
    CommandMacro putObject(SharedData sharedData, boolean isOneOfMulti) {
        Property[] objectProperties = sharedData.objectProperties;
        String comment = sharedData.comment;
        // An existing member with no dirty properties needs no server call.
        if (isNew() || (objectProperties.length > 0)) {
            Server server = getServer();
            int flags = 0;

            CmdPutViewMemberData cmdPutViewMemberData = new CmdPutViewMemberData(this, objectProperties, comment,
                    new TypedResource_Marshaler(), flags, false, sharedData);
            // when not executing right away, the command is handed back to the caller
            if (!isOneOfMulti) {
                // With isOneOfMulti false the command is returned unsent, for the caller to run,
                // for example inside a CmdBulkViewMemberUpdate.
                return cmdPutViewMemberData;
            }

            // With isOneOfMulti true the command is executed immediately, and null is returned.
            cmdPutViewMemberData.execute(server.useConnection(), server.getSession().getID(),
                    server.getViewSession(getView()).getID(), getType().getClassID());
        }
        return null;
    }

    /**
     * Sends all dirty properties with the force flag set, without SharedData, postUpdate or
     * markClean, so the member's local dirty state is left as it was apart from the comment.
     */
    void forceUpdate() {
        View view = getView();
        Server server = getServer();

        String comment = unsetDirtyComment();
        boolean catalog = true;
        boolean force = true;

        // Flags 1 and isForceUpdate true mark this as a forced update.
        CmdPutViewMemberData cmdPutViewMemberData = new CmdPutViewMemberData(this, getDirtyProperties(), comment,
                new TypedResource_Marshaler(), force ? 1 : 0, catalog, null);
        cmdPutViewMemberData.execute(server.useConnection(), server.getSession().getID(),
                server.getViewSession(view).getID(), getType().getClassID());
    }

    /**
     * Batches several put commands into one request: push writes the count and then each command's
     * request, and pop reads each reply in the same order.
     */
    static final class CmdBulkViewMemberUpdate extends CmdPutViewMemberData {
        private Vector m_commands;

        public CmdBulkViewMemberUpdate() {
            m_commands = new Vector();
        }

        public void add(CmdPutViewMemberData command) {
            m_commands.addElement(command);
        }

        /**
         * The batch can be retried only when every contained command can.
         */
        @Override
        public boolean isRetrySupported() {
            Object[] cmds = m_commands.toArray();

            for (int cmdCnt = 0; cmdCnt < cmds.length; cmdCnt++) {
                if (!((CmdPutViewMemberData) cmds[cmdCnt]).isRetrySupported()) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public void prepareForRetry() {
            Object[] cmds = m_commands.toArray();

            for (int cmdCnt = 0; cmdCnt < cmds.length; cmdCnt++) {
                ((CmdPutViewMemberData) cmds[cmdCnt]).prepareForRetry();
            }
        }

        @Override
        public boolean isBulkCommand() {
            return true;
        }

        /**
         * The count leads, so the server knows how many item requests follow.
         */
        @Override
        public void push(Command cmd) throws IOException {
            cmd.writeInt(m_commands.size());
            Object[] cmds = m_commands.toArray();

            for (int cmdCnt = 0; cmdCnt < cmds.length; cmdCnt++) {
                ((CmdPutViewMemberData) cmds[cmdCnt]).push(cmd);
            }
        }

        /**
         * Replies are read in the order the commands were added.
         */
        @Override
        public void pop(Command cmd) throws IOException {
            Object[] cmds = m_commands.toArray();

            for (int cmdCnt = 0; cmdCnt < cmds.length; cmdCnt++) {
                ((CmdPutViewMemberData) cmds[cmdCnt]).pop(cmd);
            }
        }

        /**
         * Maps each member to the SharedData it was sent with; a member added twice keeps its last
         * entry.
         */
        Hashtable getVMs() {
            Hashtable results = new Hashtable();

            CmdPutViewMemberData[] vmArray = new CmdPutViewMemberData[m_commands.size()];
            vmArray = (CmdPutViewMemberData[]) m_commands.toArray(vmArray);

            for (int cmdCnt = 0; cmdCnt < vmArray.length; cmdCnt++) {
                results.put(vmArray[cmdCnt].getViewMember(), vmArray[cmdCnt].getData());
            }

            return results;
        }
    }

    /**
     * Sends one member's dirty properties and comment, and reads back the saved VMID, snapshot
     * time and property values.
     */
    static class CmdPutViewMemberData extends CommandMacro {
        private ViewMember m_vm;
        private Property[] m_unsavedProperties;
        private int m_newVMID;
        private TypedResource_Marshaler m_marshaler;
        private String m_reason;
        private int m_flags;
        private boolean m_isForceUpdate;
        private SharedData m_data;
        private Folder m_root;
        private PropertyCollection m_properties;

        private CmdPutViewMemberData() {
        }

        /**
         * The root folder and property collection are captured at construction, before the command
         * is sent.
         */
        public CmdPutViewMemberData(ViewMember vm, Property[] unsavedProperties, String reason,
                TypedResource_Marshaler marshaler, int flags, boolean isForceUpdate, SharedData data) {
            this.m_vm = vm;
            this.m_unsavedProperties = unsavedProperties;
            this.m_reason = reason;
            this.m_marshaler = marshaler;
            this.m_flags = flags;
            this.m_isForceUpdate = isForceUpdate;
            this.m_data = data;

            // Disembodied members have no root folder, and push then sends -1 in its place.
            if (!this.m_vm.isDisembodied()) {
                m_root = this.m_vm.getView().getRootFolder();
            }

            // The type's properties are kept so pop can read the reply against the same
            // collection.
            m_properties = this.m_vm.getType().getProperties();
        }

        SharedData getData() {
            return m_data;
        }

        @Override
        public boolean isRetrySupported() {
            return isRetrySupportedForEditCommand();
        }

        public int getViewMemberID() {
            return m_newVMID;
        }

        /**
         * Request order: force flag as int, wire VMID, root folder wire VMID or -1, dirty property
         * values, reason, snapshot time, flags.
         */
        @Override
        public void push(Command cmd) throws IOException {
            cmd.writeInt(m_isForceUpdate ? 1 : 0);
            cmd.writeInt(m_vm.getCommandVMID());
            // A missing root folder is sent as -1, the same value used for disembodied members.
            if ((m_vm.isDisembodied()) || m_root == null) {
                cmd.writeInt(-1);
            } else {
                cmd.writeInt(m_root.getCommandVMID());
            }
            // Only the properties listed as unsaved are marshaled.
            m_marshaler.writeItemProperties(m_vm, m_unsavedProperties, cmd);
            cmd.writeString(m_reason);
            // The cached snapshot time is sent in OA time form; a member with no snapshot sends
            // the zero date.
            cmd.writeTime(m_vm.getSnapshotTime().toOATime());
            cmd.writeInt(m_flags);
        }

        /**
         * Reads the VMID, snapshot time and property values; a new member takes the VMID the
         * server assigned.
         */
        @Override
        public void pop(Command cmd) throws IOException {
            // Existing members keep their VMID, and the returned one stays available through
            // getViewMemberID.
            m_newVMID = cmd.readInt();
            if (m_vm.isNew()) {
                m_vm.setVMID(m_newVMID);
            }

            // The time precedes the item values in the reply and is read first.
            double snapshotTimeUtc = cmd.readTime();
            m_marshaler.readItem(m_vm, cmd, m_properties);
            // The snapshot time is stored on the cached data after the values are read into it.
            m_vm.setSnapshotTime(new DateTime(snapshotTimeUtc));
            // A member just saved is known not to be deleted, so the flag is set to false without
            // discarding deletion times.
            m_vm.markDeleted(false, false);
        }

        private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 524288, 2004,
                "PROJ_CMD_UPDATE_ITEM");

        @Override
        CommandRoute getCommandRoute() {
            return m_route;
        }

        ViewMember getViewMember() {
            return m_vm;
        }
    }

    /**
     * Reads the view's value and, for object-valued properties, turns stored IDs into the
     * referenced objects.
     */
    @Override
    public Object getValue(Property property) throws NoSuchPropertyException {
        Object retval = getDefaultValue(property);

        // object-valued properties hold IDs; turn them into the referenced objects
        if (property instanceof ObjectProperty) {
            // A single ID becomes one object through transform; an ID array becomes an array of
            // objects.
            retval = transform((ObjectProperty) property, (Integer) retval);
        } else if (property instanceof ObjectArrayProperty) {
            retval = transform((ObjectArrayProperty) property, getProject().getServer(), (int[]) retval);
        }
        return retval;
    }

    @Override
    Object getDefaultValue(Property property) {
        View view = getView();
        return ((property != null) && (view != null)) ? property.toValue(view.getValue(this, property)) : null;
    }

    /**
     * Resolves an ID by the type of object the property refers to: users and groups from the
     * server cache, projects, views and labels from the current context first and then wider
     * searches. null or -1 gives null, as does an ID that cannot be found.
     */
    private Object transform(ObjectProperty property, Integer id) {
        if ((id == null) || (property == null)) {
            return null;
        }

        // -1 is the stored value for no reference.
        if (-1 == id.intValue()) {
            return null;
        }

        // The type is found from the class ID of the property's values.
        com.cylavan.Type type = getProject().getServer().getTypes().find(property.getClassIDOfValue());

        if (type instanceof User.Type) {
            return getProject().getServer().findCachedUser(id);
        } else if (type instanceof Group.Type) {
            return getProject().getServer().findCachedGroup(id);
        } else if (type instanceof Project.Type) {
            // The current project is returned directly when its ID matches; otherwise the server
            // is asked.
            int realID = id.intValue();
            if (getView().getProject().getID() == realID) {
                return getView().getProject();
            } else {
                return getServer().findProject(realID);
            }
        } else if (type instanceof View.Type) {
            // Views are searched in order: the member's own view, the project's views, then the
            // server.
            int realID = id.intValue();
            if (getView().getID() == realID) {
                return getView();
            }

            // look for the view in the project first, then on the server
            if (getProject().findView(realID) != null) {
                // The project lookup runs twice, once to test and once to return.
                return getProject().findView(realID);
            }
            View xview = getServer().findView(realID);
            if (xview != null) {
                return xview;
            }

            // for history items, build the view from the catalog
            if (isFromHistory()) {
                // For history members a view not found elsewhere is built from the type's catalog
                // name and description.
                Catalog views = type.getCatalog();
                if (views != null) {
                    String viewname = (String) views.get(realID, type.getProperties().find("Name"));
                    String viewdesc = (String) views.get(realID, type.getProperties().find("Description"));
                    return new View(getServer(), getProject(), realID, viewname, viewdesc);
                }
            }
        } else if (type instanceof Label.Type) {
            // Labels are looked up in the member's view first, then in every accessible view of
            // the project.
            int realID = id.intValue();
            Label lbl = getView().findLabel(realID);
            if (lbl != null) {
                return lbl;
            }
            View[] views = getView().getProject().getAccessibleViews();
            for (int ii = 0; ii < views.length; ii++) {
                lbl = views[ii].findLabel(realID);
                if (lbl != null) {
                    return lbl;
                }
            }
        } else {
            // A reference to any other type is reported as an internal error.
            Assert.internalError("ViewMember::transform " + type.getName());
        }
        return null;

    }

    /**
     * Returns this member's own value for a property: attachment count and IDs use the clamped
     * helpers, client-calculated properties are calculated, and all others come from cached
     * values.
     */
    Object getMyValue(Property property) throws NoSuchPropertyException {
        if (property == null) {
            return null;
        }

        String propertyName = property.getName();

        // The count is clamped to the number of IDs and names, so callers never index past either
        // list.
        if (propertyName.equals("AttachmentCount")) {
            return new Integer(getAttachmentCount());
        }

        if (propertyName.equals("AttachmentIDs")) {
            return getAttachmentIDs();
        }

        // Client-calculated properties are computed from the member instead of being read from the
        // cache.
        if (property.isClientCalculated()) {
            return property.calculate(this);
        }

        return getCachedValue(property);
    }

    /**
     * An unknown property ID is reported through thrwNSPE with the type name.
     */
    Object getByPropertyID(int propertyID) throws NoSuchPropertyException {
        Property property = getType().getProperties().find(propertyID);
        if (property == null) {
            new ProtocolException.CommandExceptionEx().thrwNSPE(getType().getName(), propertyID);
        }

        return getDefaultValue(property);
    }

    /**
     * Rejects a null property, validates the value, and stores it through setCachedValue,
     * returning the previous pending value.
     */
    @Override
    public Object setValue(Property property, Object value) throws ClassCastException, NoSuchPropertyException {
        if (property == null) {
            throw new IllegalArgumentException();
        }

        String propertyName = property.getName();
        // Validation runs before the value is stored, so a rejected value leaves nothing pending.
        validateForPut(propertyName, property, value);

        return setCachedValue(property, value);
    }

    @Override
    Object setByPropertyID(int propertyID, Object value) throws ClassCastException, NoSuchPropertyException {
        Property property = getType().getProperties().find(propertyID);
        if (property == null) {
            new ProtocolException.CommandExceptionEx().thrwNSPE(getType().getName(), propertyID);
        }
        return setValue(property, value);
    }

    /**
     * The view decides when there is one; otherwise the member's own cached data is checked.
     */
    boolean isPopulated(Property[] properties) {
        if (getView() != null) {
            return getView().hasValues(this, properties);
        }

        return hasMyValues(properties);
    }

    /**
     * Checks that this member's own data holds values for the given properties; calculated
     * properties without a cache index are checked through their dependents.
     */
    boolean hasMyValues(Property[] properties) {
        if (properties == null || properties.length == 0) {
            // A null or empty list means every cacheable property must have a value.
            return hasAllValues();
        }

        ViewMember_Data data = (ViewMember_Data) super.getCachedObject();
        if (data == null || data.isEmpty()) {
            return false;
        }

        // Empty data means nothing is populated; full data means everything is.
        if (data.isFull()) {
            return true;
        }
        // check that every property has a value; calculated properties are checked through their dependents
        for (int that = 0; that < properties.length; that++) {
            // Properties with a cache index must have a value at that index.
            int propertyIndex = properties[that].getCacheIndex();
            if (propertyIndex >= 0) {
                if (!hasValue(propertyIndex)) {
                    return false;
                }
            }
            // A property with index -1 is not cached itself, so each of its dependents must have a
            // value instead.
            if (propertyIndex == -1) {
                Property[] dependantProperties = properties[that].getMyDependents();
                for (int ii = 0; ii < dependantProperties.length; ii++) {
                    if (!hasValue(dependantProperties[ii].getCacheIndex())) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Creates the unsaved data for this type the first time it is needed.
     */
    @Override
    TypedResource.TypedResource_Data getNewData()
    {
        if (m_newData == null)
        {
            m_newData = new TypedResource.TypedResource_Data(m_type.getTypeData());
        }

        return m_newData;
    }

    @Override
    void initializeCachedProperty(Property p, Object oValue)
    {
        this.initializeReplicaValue(p, oValue);
    }

    /**
     * Writes into the replica, the copy of server values, not into unsaved data, so the value is
     * not marked dirty; the member is also marked as no longer new.
     */
    void initializeReplicaValue(String key, Object oValue)
    {
        int index = this.indexForName(key);
        if (index >= 0)
        {
            // Names without a cache index are ignored, but the member is still marked as no longer
            // new.
            this.getReplica().put(index, oValue);
        }
        this.setNew(false);
    }

    /**
     * Same as the name-based form, using the property's cache index.
     */
    void initializeReplicaValue(Property p, Object oValue)
    {
        int index = p.getCacheIndex();
        if (index >= 0)
        {
            this.getReplica().put(index, oValue);
        }

        this.setNew(false);
    }

    /**
     * Removes a value from the replica so that the next read fetches it again.
     */
    void discardCachedValue(int index)
    {
        if (this.getCachedObject() != null)
        {
            this.getReplica().remove(index);
        }
    }

    Object getCachedValue(String key)
        throws
        NoSuchPropertyException
    {
        PropertyCollection pc = this.getType().getProperties();
        Property p = pc.find(key);
        return this.getCachedValue(p);
    }

    /**
     * Returns the replica value at the property's index, filling a missing one first: new members
     * receive the property's generic default, and existing members trigger a server fetch.
     */
    @Override
    Object getReplicaValue(Property p)
    {
        int index = p.getCacheIndex();
        TypedResource.TypedResource_Data replica = this.getReplica();

        if (!replica.hasValue(index))
        {
            if (this.isNew())
            {
                // a new object has nothing on the server, so use the generic default
                replica.put(index, p.getGenericDefaultValue());
            }
            else
            {
                // The trace message names the type and property, for example Defect.get("Status").
                String       sPropertyName = p.getName();
                String sTraceMsg = getType().getName()
                                    + ".get("
                                    + "\"" + sPropertyName + "\")";
                // flag the server that this property access triggers a fetch
                getProject().getServer().setPropertyTriggersServerFetch(sPropertyName);
                try
                {
                    // The fetch is logged to the network monitor before it starts.
                    NetMonitor.println(Res.formatKey("FETCH_TRIGGERED_NET_MONITOR_MSG_FMT", new Object[] { sTraceMsg }));                    

                    // if the cacheable data doesn't agree on number of properties then discard it then re populate
                    if (((ViewMember_Data)getCachedObject()).m_typeData.getCacheablePropertyCount()
                            != 
                            p.getType().getCacheablePropertyCount())
                    {
                        // Cached data sized for an older property count is dropped, so
                        // getCachedObject builds data matching the current type.
                        this.setCachedObject(null);
                    }
                    
                    // After the fetch the replica is read again, since the fetch may have replaced
                    // it.
                    this.retrieveReplicatedData(this.getProject().getServer());
                    replica = this.getReplica();
                }
                finally
                {
                    // The fetch marker on the server is cleared even when the fetch fails.
                    getProject().getServer().setPropertyTriggersServerFetch(null);
                }
            }
        }

        return replica.get(index);
    }

    /**
     * The view supplies cached values when there is one; otherwise the member's own data is used.
     */
    @Override
    Object getCachedValue(Property p)
    {
        if (m_view != null)
        {
            return this.getView().getCachedValue(this, p);
        }

        return this.getMyCachedValue(p);
    }

    /**
     * Unsaved values take precedence over the replica; a null property gives null.
     */
    Object getMyCachedValue(Property p)
    {
        if (p == null)
        {
            return null;
        }

        int iProperty = p.getCacheIndex();

        // A pending new value, even one equal to the replica's, is returned instead of the replica
        // value.
        if (this.hasNewValue(iProperty))
        {
            return this.getNewData().get(iProperty);
        }

        return this.getReplicaValue(p);
    }

    Object setCachedValue(String name, Object value)
    {
        PropertyCollection pc = this.getType().getProperties();
        Property p = pc.find(name);
        return this.setCachedValue(p, value);
    }

    @Override
    Object setCachedValue(Property p, Object valueParam)
    {
        authorizeForWorkflow(p, valueParam);
        return setValueEx(p, valueParam, false);
    }

    /**
     * Stores through the view or directly, then applies workflow initialization unless the caller
     * has already validated.
     */
    @Override
    Object setValueEx(Property p, Object valueParam, boolean bValidationAlreadyDone)
    {
        Object oOldValue = null;
        if (this.getView() != null)
        {
            oOldValue = this.getView().setCachedValue(this, p, valueParam);
        }
        else // no view, so set the value on this object directly
        {
            oOldValue = this.setMyCachedValue(p, valueParam);
        }
        // Workflow initialization runs after the store, so it sees the new value.
        if (!bValidationAlreadyDone)
        {
            initializeFromWorkflow(p);
        }
        return oOldValue;
    }

    /**
     * Stores a value as unsaved data and marks its dirty bit only when it differs from the
     * replica's value, so setting a value back to the server value clears the flag. For example,
     * replica "x": setting "y" marks it dirty, and setting "x" again clears the bit while the
     * pending data still holds "x".
     */
    Object setMyCachedValue(Property p, Object valueParam)
    {
        boolean bUnchangedValue = false;
        Object oOldValue = null;

        Object value = null;
        if (valueParam != null)
        {
            value = p.toValue(valueParam);
        }
        else
        {
            // A null argument is replaced with the property's null value rather than stored as
            // Java null.
            value = this.getNullValue(p);
        }

        // Comments are always marked dirty on a set.
        if (!p.getName().equals("Comment"))
        {
            // Comment is not compared, so it is marked dirty on every set.
            bUnchangedValue = Property.areValuesEqual(value, this.getReplicaValue(p));
        }

        int index = p.getCacheIndex();
        // The previous pending value, not the replica value, is what the method returns.
        oOldValue = this.getNewData().put(index, value);

        this.setDirty(index, !bUnchangedValue);

        return oOldValue;
    }

    /**
     * Every cacheable index must hold a value; one gap returns false.
     */
    boolean hasAllValues()
    {
        for (int i = 0; i < this.getType().getCacheablePropertyCount(); i++)
        {
            if (!this.hasValue(i))
            {
                return false;
            }
        }

        return true;
    }

    void retrieveReplicatedData()
    {
        this.retrieveReplicatedData(this.getServer());
    }

    /**
     * Fetches this member on its own, with no property list and the flag false.
     */
    void retrieveReplicatedData(Server server)
    {
        Vector vViewMembers = new Vector();

        vViewMembers.addElement(this);

        PopulateViewMembers pvm = new PopulateViewMembers(server);
        pvm.populateValues(vViewMembers, null, false);
    }

    ////// Traces

    // Records the view of the endpoint and the ID of its type
    private static void cache(Hashtable cache, Link.Endpoint ep)
    {
        if (ep != null)
        {
            Integer viewId = new Integer(ep.getViewID());
            if (!cache.containsKey(viewId) )
            {
                cache.put(viewId, new Hashtable());
                Hashtable oSupportedTypes = (Hashtable) cache.get(viewId);
                com.cylavan.Type link_type = ep.getType();
                if( link_type != null )
                    oSupportedTypes.put( new Integer(link_type.getID()), Boolean.TRUE );
            }
        }
    }

    /**
     * Only internal link values are recorded, keyed the same way as endpoints.
     */
    private static void cache(Hashtable cache, LinkValue linkValue)
    {
        if( linkValue != null && linkValue.isInternalLink() )
        {
            Integer viewId = new Integer(linkValue.getViewID());
            if( !cache.containsKey(viewId) )
            {
                cache.put(viewId, new Hashtable());
                Hashtable oSupportedTypes = (Hashtable) cache.get(viewId);
                com.cylavan.Type link_type = linkValue.getType();
                if( link_type != null )
                    oSupportedTypes.put( new Integer(link_type.getID()), Boolean.TRUE );
            }
        }
    }

    // Populates the primary descriptor and modified time of the recorded types in each recorded view
    private static void cache(Server feedServer, Hashtable cache)
    {
        // Populates the primary descriptor and modified time of each recorded type in each
        // recorded view; a missing or disconnected server skips the step.
        if (feedServer == null || !feedServer.isConnected())
        {
            return;
        }

        // The view IDs are copied to an array so the table can be read while iterating.
        final Integer[] vids = (Integer[])cache.keySet().toArray(new Integer[0]);

        for (int i = 0; i < vids.length; i++)
        {
            View v = feedServer.findView(vids[i]);
            if( v != null )
            {
                Hashtable oSupportedTypes = (Hashtable) cache.get(vids[i]);
                Integer[] tids = (Integer[])oSupportedTypes.keySet().toArray( new Integer[] {} );
                for( int j = 0; j < tids.length; j ++ )
                {
                    // Type IDs the server no longer knows are skipped.
                    com.cylavan.Type t = feedServer.getTypes().findEx( tids[j].intValue() );
                    if( t != null )
                    {
                        // The request asks only for the primary descriptor and ModifiedTime.
                        Folder rootFolder = v.getRootFolder();
                        PropertyCollection requestedProperties = new PropertyCollection();
                        requestedProperties.dontQueryNames();
                        requestedProperties.add( t.getPrimaryDescriptor(), false );
                        requestedProperties.add( t.getProperties().find( "ModifiedTime" ) );
                        // Item types are populated from the view's root folder, other view-member
                        // types through the view's collection for that type.
                        if( t instanceof Item.Type )
                        {
                            if( rootFolder != null )
                                rootFolder.populate((Item.Type)t, requestedProperties, -1);
                        }
                        else if( t instanceof ViewMember.Type )
                        {
                            v.getViewMembers((ViewMember.Type)t ).getCache().populate(requestedProperties);
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects this member's traces in every direction and pin type, reusing fully populated
     * copies already held by the view, optionally adds ghost traces built from server links,
     * populates the types they reference, and returns a read-only populated collection.
     */
    public TraceCollection getTraces(boolean populateGhostTraces)
    {
        TraceCollection traces = new TraceCollection();

        // view IDs mapped to the IDs of the types referenced in that view
        Hashtable cache = new Hashtable();

        // The trace finder comes from the server's application.
        TraceFinder finder = this.getServer().getApplication().getTraceFinder();
        TraceCollection traceArray = finder.getTraces(this,
                                                      TraceFinder.Direction.ANY,
                                                      TraceFinder.PinType.ANY);

        Trace[] traceArrayInternal = (Trace[]) traceArray.toArray(
                                                                  new Trace[traceArray.size()]);

        for (int i = 0; i < traceArrayInternal.length; i++)
        {
            // The view's own trace with the same ID is looked up for reuse.
            Trace vTrace = (Trace) this.getView().getTraces().find(traceArrayInternal[i]
                                                                                   .getID());
            // a fully populated trace of the same view is copied into the fetched one
            if (vTrace != null
                && vTrace.getView().equals(traceArrayInternal[i].getView())
                && vTrace.hasAllValues())
            {
                // Only a fully populated trace from the same view is copied over the fetched one.
                vTrace.copyInto(traceArrayInternal[i]);
            }

            traces.add(traceArrayInternal[i]);
            // Both ends of each trace are recorded for the type populate step.
            this.cache( cache, traceArrayInternal[i].getSource() );
            this.cache( cache, traceArrayInternal[i].getTarget() );
        }

        // Links are fetched only when ghost traces are requested.
        Link[] linkArray = null;
        if (populateGhostTraces)
        {
            // populate ghost traces if the flag is set
            linkArray = this.findLinks();

            for (int i = 0; i < linkArray.length; i++)
            {
                this.cache( cache, linkArray[i].getChildEndpoint() );
                this.cache( cache, linkArray[i].getParentEndpoint() );
            }
        }

        // the referenced types are populated before the ghost traces are added
        this.cache( getServer(), cache );

        // Ghost traces are added after the referenced types are populated.
        if (linkArray != null)
        {
            for (int i = 0; i < linkArray.length; i++)
            {
                // Each link is wrapped in an adapter so it can sit in the collection as a trace.
                Trace ghostTrace = new LinkToTraceAdapter(linkArray[i]);
                // added as a persistent object, then marked new again
                ghostTrace.m_bIsNew = false;
                traces.add(ghostTrace);
                ghostTrace.m_bIsNew = true;
            }
        }

        // The collection is locked before its contents are populated.
        traces.setReadOnly(true);
        traces.getCache().populate();

        return traces;
    }

    /**
     * Fetches the links of this member's peer in the server view; with no peer there are no links.
     */
    public Link[] findLinks()
    {
        // Links are read against the peer member in the server view, not this member.
        ViewMember vm = getView().getPeerViewMemberForServerView(this);

        if (vm == null)
        {
            return new Link[0];
        }

        Server server = this.getServer();

        // For a non-disembodied item, folder IDs are populated so that readLink can resolve the
        // item's parent folder object ID.
        if (vm instanceof Item && !vm.isDisembodied())
        {
            // populate the folder IDs of the view so the item's parent folder can be resolved
            Folder.Type.PropertyCollection pc = (Folder.Type.PropertyCollection) server.getTypes().FOLDER.getProperties();
            // Only the ID property is requested for the folders.
            TypedResource.Type.IDProperty id = pc.ID;
            // The -1 argument is passed to the root folder's populate as given.
            vm.getView().getRootFolder().populate(server.getTypes().FOLDER, new PropertyCollection(id), -1);
            Folder f = vm.getParentFolder();
            if(f != null)
            {
                f.getObjectID();
            }
        }

        // The command is built for the peer member, which supplies the VMID and view used by push
        // and pop.
        CmdGetLinks clsCommand = new CmdGetLinks(vm);

        clsCommand.execute(server.useConnection(),
                           server.getSession().getID(),
                           server.getViewSession(vm.getView()).getID(),
                           server.getComponentID(ServerComponentInfo.PROJECT));
        return clsCommand.getLinks();
    }

    /**
     * Reads the links of one member: push sends its wire VMID and a zero time, and pop builds Link
     * objects with parent and child endpoints.
     */
    static class CmdGetLinks
        extends CommandMacro
    {
        /**
         * The route is shared by every instance through the static field.
         */
        private final static CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE,
                                                                     0,
                                                                     10300,
                                                                     "PROJ_CMD_LINK_GET_INFO");

        @Override
        CommandRoute getCommandRoute()
        {
            return m_route;
        }

        private ViewMember m_vm;
        private Link[]     m_links;

        public CmdGetLinks(ViewMember vm)
        {
            m_vm = vm;
        }

        public Link[] getLinks()
        {
            return m_links;
        }

        @Override
        public boolean isRetrySupported()
        {
            return true;
        }

        @Override
        public void push(Command c)
            throws
            IOException
        {
            // A command without a member is an internal error.
            if (m_vm == null)
            {
                Assert.internalError("CmdGetLinks.push()");
            }

            pushImpl(c, m_vm);
        }

        /**
         * The request is the member's wire VMID followed by a zero time.
         */
        protected static void pushImpl(Command c, ViewMember vm)
            throws
            IOException
        {
            // The wire VMID sends any negative VMID as -1.
            c.writeInt(vm.getCommandVMID());
            c.writeTime(0.0);
        }

        @Override
        public void pop(Command c)
            throws
            IOException
        {
            if (m_vm == null)
            {
                Assert.internalError("CmdGetLinks.pop()");
            }

            m_links = popImpl(c, m_vm);
        }

        /**
         * The reply is a count followed by that many link records.
         */
        protected static Link[] popImpl(Command c, ViewMember vm)
            throws
            IOException
        {
            // The count sizes the array, and each record is read in order.
            int iCount = c.readInt();

            Link[] linkArray = new Link[iCount];
            for (int i = 0; i < iCount; i++)
            {
                linkArray[i] = readLink(c, vm);
            }

            return linkArray;
        }

        /**
         * Reads one link record field by field in reply order: link ID, creator, time, parent
         * endpoint data, child endpoint data, and comment.
         */
        private static Link readLink(Command c, ViewMember vm)
            throws
            IOException
        {
            Server server = vm.getServer();
            // Each link is created against the member, its server and its view.
            Link link = new Link(vm, server, vm.getView());
            link.setID(c.readInt());
            link.setCreatedUserID(c.readInt());
            link.setCreatedTime(new DateTime(c.readTime()));

            // The parent endpoint's view ID, member ID and dot notation come first.
            int iParentEndpointParentViewMemberViewID = c.readInt();
            int iParentEndpointParentViewMemberID = c.readInt();
            String dotNotation = c.readString();

            // if the ViewMember is an Item, get the ParentFolderItemId from the Item to correctly
            // initialize the Link.Endpoint; otherwise parentFolderId stays -1
            int parentFolderId = -1;
            // The parent folder ID is available only for non-disembodied items; other members
            // leave it at -1.
            if( vm instanceof Item )
            {
                Item item = (Item)vm;
                if( !item.isDisembodied() )
                {
                    Folder f = item.getParentFolder();
                    if( f != null )
                        parentFolderId = f.getObjectID();
                }
            }
            // The parent endpoint is this member, using its type, wire VMID and view ID.
            Link.Endpoint parent = new Link.Endpoint(link, (ViewMember.Type) vm.getType(), vm.getCommandVMID(),
                                                     iParentEndpointParentViewMemberViewID,
                                                     iParentEndpointParentViewMemberID,
                                                     new DotNotation(dotNotation),
                                                     vm.getView().getViewID(), parentFolderId);

            // The child endpoint fields follow: view ID, then the link's parent folder item ID.
            int iChildEndpointParentViewMemberViewID = c.readInt();

            link.setParentFolderItemID(c.readInt());

            int iChildEndpointParentFolderItemID = c.readInt();
            int iChildEndpointViewMemberID = c.readInt();

            // The child's type is found from the class ID in the reply.
            com.cylavan.Type type = server.getTypes().find(c.readInt());
            int iChildEndpointParentViewMemberID = c.readInt();
            int iChildEndpointParentViewMemberVID = c.readInt();
            c.readString(); // name, not used
            c.readString(); // description, not used
            dotNotation = c.readString();

            // The child endpoint is built from the reply values and the type found above.
            Link.Endpoint child = new Link.Endpoint(link, (ViewMember.Type) type, iChildEndpointViewMemberID, iChildEndpointParentViewMemberID, iChildEndpointParentViewMemberVID, new DotNotation(dotNotation), iChildEndpointParentViewMemberViewID, iChildEndpointParentFolderItemID);

            // The link comment is the last field of the record.
            String sLinkComment = c.readString();

            link.setComment(sLinkComment);
            link.setParentEndpoint(parent);
            link.setChildEndpoint(child);

            return link;
        }
    }

    ////// Display Value

    public String getDisplayValue(Property p)
    {
        // The view's value is formatted by the property.
        return p.getDisplayValue(this.getDefaultValue(p));
    }

    ////// Internal convenience members

    void discard()
    {
        // Discards through the view when there is one; otherwise the member drops its own data.
        if (this.getView() == null)
        {
            this.discardMyself();
        }
        else
        {
            this.getView().discard(this);
        }
    }

    @Override
    void validateForPut(String name, Property p, Object value)
    {
        if (!isDisembodied()
            && null != m_parentFolder
            && !m_parentFolder.isDisembodied())
        {
            this.getServer();
        }
        super.validateForPut(name, p, value);
    }
    
    /**
     * Drops this member's data and pending changes; history members keep their ID and revision
     * number so they still refer to the same revision.
     */
    void discardMyself()
    {
        // Non-history members are also removed from the view's cache by VMID.
        if (!this.isFromHistory())
        {
            // discard from my view's cache
            this.getView().getViewConfigCacheManager().getViewMemberCacheManager(
                this.getType()).getCache().discard(this.getVMID());
        }
        if (this.isFromHistory())
        {
            // store ID and RevisionNumber
            Object itemId = this.getCachedValue("ID");
            // ID and revision are saved before the data is dropped.
            Object revNum = this.getCachedValue("RevisionNumber");

            // discard old field
            this.setCachedObject(null);

            // put old values back in cache
            this.getReplica().putByName("ID", itemId);
            // The saved values are written into the fresh replica created by getReplica.
            this.getReplica().putByName("RevisionNumber", revNum);
        }
        else
        {
            this.setCachedObject(null);
        }
        // Unsaved data and dirty flags are reset in every case.
        this.markClean();
    }

    /**
     * Data with a known deleted flag or any value counts as present; null or empty data counts as
     * discarded.
     */
    boolean isDiscarded()
    {
        ViewMember_Data data = (ViewMember_Data) super.getCachedObject();

        if (data != null && (data.isDeleted() != null || !data.isEmpty()))
        {
            return false;
        }

        return true;
    }

    /**
     * Sets the flag that saveAttachments reads to skip this member.
     */
    void markForTransactionalDeletion(boolean value)
    {
        m_markForDelete = value;
    }

    boolean isMarkedForDelete()
    {
        return m_markForDelete;
    }

    /**
     * Reads the deleted flag without fetching: new and history members are never deleted, and an
     * unknown flag counts as not deleted.
     */
    boolean isDeletedEx()
    {
        if (this.m_bIsNew || this.m_bIsFromHistory)
        {
            return false;
        }

        Boolean deleted = ((ViewMember_Data) this.getCachedObject()).isDeleted();
        return Boolean.TRUE.equals(deleted);
    }

    /**
     * A member floats when its ConfigurationTime equals the not-set marker; any other time means
     * it is pinned.
     */
    public boolean isFloating()
    {
        DateTime pinTime = this.getDateTimeValue(this.getType().getProperties()
                                                                     .find("ConfigurationTime"));
        return (DateTimeProperty.VALUE_NOT_SET.equals(pinTime));
    }

    public boolean isPinned()
    {
        return !this.isFloating();
    }


    /**
     * Returns the deleted flag, loading it once from ItemDeletedUserID when it is unknown; new and
     * history members are never deleted.
     */
    public boolean isDeleted()
    {
        if (this.isNew() || this.isFromHistory())
        {
            return false;
        }

        // A discarded member is refreshed so the flag can be computed from fresh data.
        if (this.isDiscarded())
        {
            this.refresh();
        }

        ViewMember_Data data = (ViewMember_Data) this.getCachedObject();

        // Only fetch the delete flag once...
        if (data.isDeleted() == null)
        {
            // The flag is set to false first so it is known; it is turned to true when a deleting
            // user is recorded.
            this.markDeleted(false, false);
            Integer userId = (Integer) this.getDefaultValue(this.getType().getProperties()
                                                                          .find("ItemDeletedUserID"));
            // A deleting user ID that is neither null nor -1 marks the member deleted.
            if (userId != null && userId.intValue() != -1)
            {
                this.markDeleted(true, false);
            }
            // refetch the cached data after marking
            data = (ViewMember_Data) this.getCachedObject();
        }

        // The data is read again above because markDeleted may have installed a copy.
        return data.isDeleted();
    }

    /**
     * Deleted members return ItemDeletedTime; others return the not-set marker.
     */
    public DateTime getDeletedTime()
    {
        if (this.isDeleted())
        {
            return this.getDateTimeValue(this.getType().getProperties().find("ItemDeletedTime"));
        }
        else
        {
            return DateTimeProperty.VALUE_NOT_SET;
        }
    }

    /**
     * A null DotNotation text gives null rather than an empty notation.
     */
    public DotNotation getDotNotation()
    {
        String dnStr = this.getStringValue(this.getType().getProperties().find("DotNotation"));
        if (dnStr == null)
        {
            return null;
        }
        return new DotNotation(dnStr);
    }


    public String getComment()
    {
        return this.getStringValue(this.getType().getProperties().find("Comment"));
    }

    public void setComment(String value)
    {
        this.setStringValue(this.getType().getProperties().find("Comment"), value);
    }

    public String getExternalID()
    {
        return this.getStringValue(this.getType().getProperties().find("ExternalID"));
    }

    /**
     * The server's supported features must pass verifyIsRelease140Server before ExternalID is
     * written.
     */
    public void setExternalID(String value)
    {
        this.getProject().getServer().getSupportedFeatures().verifyIsRelease140Server();
        this.setStringValue(this.getType().getProperties().find("ExternalID"), value);
    }

    public String getExternalURL()
    {
        return this.getStringValue(this.getType().getProperties().find("ExternalURL"));
    }

    /**
     * The same server feature check guards ExternalURL.
     */
    public void setExternalURL(String value)
    {
        this.getProject().getServer().getSupportedFeatures().verifyIsRelease140Server();
        this.setStringValue(this.getType().getProperties().find("ExternalURL"), value);
    }

    /**
     * The deleting user is read only for deleted members, converted by getValue from the stored
     * ID.
     */
    public User getDeletedBy()
    {
        if (this.isDeleted())
        {
            return (User) getValue(this.getType().getProperties().find("ItemDeletedUserID"));
        }
        return null;
    }

    /**
     * A null property list asks for all properties.
     */
    void populate()
    {
        // call the polymorphic version
        this.populate((Property[]) null);
    }

    /**
     * Properties are ensured first so cache indexes exist before the view populates.
     */
    void populate(Property[] properties)
    {
        // make sure the type's properties are loaded before populating
        getType().ensureProperties();

        this.getView().populate(this, properties);
    }

    /**
     * Populates this member's own data: disembodied and history members are fetched directly,
     * existing members are fetched with the true flag and then a change event is fired, and new
     * members are left as they are.
     */
    void populateMyself(Property[] properties)
    {
        String[] asProperties = null;

        // Property objects are converted to names for PopulateViewMembers.
        if (null != properties)
        {
            asProperties = new String[properties.length];

            for (int i = 0; i < properties.length; i++)
            {
                asProperties[i] = properties[i].getName();
            }
        }

        // package the ViewMember into a Vector as expected by populateValues
        Vector vViewMembers = new Vector();
        vViewMembers.addElement(this);

        // disembodied and historical members are populated without the view's cache
        if (this.isDisembodied() || 
            this.isFromHistory())
        {
            // Disembodied and history members are fetched with the false flag.
            PopulateViewMembers pvm = new PopulateViewMembers(this.getServer());

            pvm.populateValues(vViewMembers, asProperties, false);
        }
        else if (!this.isNew())
        {
            // keep the data from before populating so a change can be reported afterwards
            Cacheable cachedObject = super.getCachedObject();

            // The data held before the fetch is kept so a replacement can be detected.
            PopulateViewMembers pvm = new PopulateViewMembers(this.getServer());

            pvm.populateValues(vViewMembers, asProperties, true);            

            // fireChangedEvent reports only when the fetch installed a different data object.
            fireChangedEvent( cachedObject );
        }
    }

    boolean isRefreshRequired()
    {
        return isRefreshRequired((Property[]) null);
    }

    /**
     * The view decides whether a refresh is required.
     */
    boolean isRefreshRequired(Property[] properties)
    {
        return this.getView().isRefreshPropertiesRequired(this, properties);
    }

    /**
     * Disembodied and history members always need a refresh; otherwise the view cache decides, and
     * any missing view, manager, type or cache means no refresh.
     */
    boolean isRefreshMyPropertiesRequired(Property[] properties)
    {
        String[] asProperties = null;

        if (null != properties)
        {
            asProperties = new String[properties.length];

            for (int i = 0; i < properties.length; i++)
            {
                asProperties[i] = properties[i].getName();
            }
        }

        if (this.isDisembodied() || 
            this.isFromHistory())
        {
            return true;
        }
        else
        {
            // package ViewMember into Vector as expected by isRefreshRequired
            Vector vViewMembers = new Vector();
            vViewMembers.addElement(this);

            View view = getView();

            // Each missing link in the chain to the cache returns false, so no refresh is
            // attempted.
            if (view == null)
            {
                return false;
            }

            ViewConfiguration_CacheManager viewManager = view.getViewConfigCacheManager();

            if (viewManager == null)
            {
                return false;
            }

            com.cylavan.Type type = getType();

            if (type == null)
            {
                return false;
            }

            ViewMember_CacheManager cacheManager = viewManager.getViewMemberCacheManager(type);

            if (cacheManager == null)
            {
                return false;
            }

            ViewMember_Cache cache = cacheManager.getCache();

            if (cache == null)
            {
                return false;
            }

            // The cache receives the member as a one-element array along with the property names.
            return cache.isRefreshRequired(vViewMembers.toArray(), asProperties);
        }
    }

    void refresh()
    {
        this.refresh((Property[]) null);
    }

    /**
     * Properties are ensured first, then the refresh goes through the view.
     */
    void refresh(Property[] properties)
    {
        // make sure the type's properties are loaded before refreshing
        getType().ensureProperties();

        this.getView().refresh(this, properties);
    }

    /**
     * Refreshes this member's data when isRefreshRequired says so: disembodied and history members
     * are discarded and populated again, while others refresh through the view cache and then fire
     * a change event.
     */
    void refreshMyself(Property[] properties)
    {
        String[] asProperties = null;

        if (null != properties)
        {
            asProperties = new String[properties.length];

            for (int i = 0; i < properties.length; i++)
            {
                asProperties[i] = properties[i].getName();
            }
        }

        // No refresh happens when the view reports none is needed.
        if (this.isRefreshRequired(properties))
        {
            // disembodied and historical members are discarded and populated again
            if (this.isDisembodied() || 
                this.isFromHistory())
            {
                // Discarding first makes the following populate fetch from scratch.
                this.discard();
                this.populate(properties);
            }
            else
            {
                // keep the data from before refreshing so a change can be reported afterwards
                Cacheable cachedObject = this.getCachedObject();

                // package the ViewMember into a Vector as expected by refresh
                Vector vViewMembers = new Vector();
                vViewMembers.addElement(this);

                // The view cache manager for this member's type performs the refresh.
                ViewConfiguration_CacheManager viewManager = this.getView().getViewConfigCacheManager();
                ViewMember_CacheManager cacheManager =
                    viewManager.getViewMemberCacheManager(this.getType());

                // No listener is passed, so the change event below is the only notification.
                cacheManager.getCache().refresh(this.getView(), vViewMembers, asProperties, null);

                // The event fires only when the cache installed a different data object.
                fireChangedEvent( cachedObject );
            }
        }
    }

    // *******************************
    // *** CACHE SERVICE METHODS *****
    // *******************************
    public CacheService getCache()
    {
        // Each call returns a new adapter over this member.
        return new CacheServiceEx(this);
    }

    /**
     * Reports a change when the cached data is no longer the object given, passing a copy that
     * holds the old data alongside this member.
     */
    void fireChangedEvent(Cacheable cacheable)
    {
        // Identity comparison: a refresh that kept the same data object fires nothing.
        if (cacheable != this.getCachedObject())
        {
            // Without a notifier for this type, no event is sent.
            ViewMemberEventNotifier notifier = this.getView().getViewMemberNotifier(this.getType(), false);
            if (notifier != null)
            {
                // a copy holding the previous data is reported alongside this member
                ViewMember oldMember = this.copyViewMember(1);
                // The copy is made without populating and then given the old data, so it shows the
                // state before the change.
                oldMember.setCachedObject(cacheable);
                notifier.onViewMemberChanged(oldMember, this);
            }
        }
    }

    /**
     * Gets the ACL (Access Control List) for this object.
     *
     * @see com.cylavan.ACE
     */
    public ACE[] getRights()
    {
        // The view supplies the ACL when there is one; otherwise it is fetched directly.
        if (this.getView() == null)
        {
            return this.getMyACL();
        }

        return this.getView().getACL(this);
    }

    /**
     * Fetches this member's ACL from the server; the true flag is passed to getItemACL, where
     * getCachedRights passes false.
     */
    ACE[] getMyACL()
    {
        verifyNotDisembodied();

        // The request covers one VMID and one securable, this member.
        SecurityAccess.GetACLDetails response = SecurityAccess.getItemACL(getServer(), getView(),
                                                                           new int[]
        {
            this.getVMID()}, new ISecurable[]
        {
            this}, true);


        // fromRaw receives whether an ACL exists for the VMID and its ACE managers.
        return SecurityAccess.ACEManager.fromRaw((response.exists(getVMID())),
                                                              response.getAceManagers(getVMID()),
                                                              this);
    }

    /**
     * Reads the ACL with the false flag; a null response gives the shared empty array.
     */
    ACE[] getCachedRights()
    {
        verifyNotDisembodied();

        SecurityAccess.GetACLDetails response = SecurityAccess.getItemACL(getServer(), getView(),
                                                                           new int[]
        {
            this.getVMID()}, new ISecurable[]
        {
            this}, false);
        if (response == null)
        {
            return SecurityAccess.ZERO_ACES;
        }
        return SecurityAccess.ACEManager.fromRaw((response.exists(getVMID())),
                                                              response.getAceManagers(getVMID()),
                                                              this);
    }

    /**
     * The member's view is its parent container for security purposes.
     */
    public ISecurableContainer getParentContainer()
    {
        return this.getView();
    }

    /**
     * A null permission set is never granted; otherwise the view decides, or the server directly
     * when there is no view.
     */
    public boolean hasPermissions(PermissionCollection permissions)
    {
        if (null == permissions)
        {
            return false;
        }

        if (null == getView())
        {
            return this.hasMyPermission(permissions.getPermissions());
        }

        return this.getView().hasPermission(this, permissions.getPermissions());
    }

    /**
     * Tests the permission bits directly against the server; disembodied members without a parent
     * folder are rejected first.
     */
    boolean hasMyPermission(int permissions)
    {
        this.verifyNotDisembodied();

        return SecurityAccess.itemAccessTest(getServer(), getView(), this.getVMID(), permissions);
    }

    /**
     * Drops a server-calculated value from both the replica and unsaved data and clears its dirty
     * flag, so the next read fetches it again.
     */
    void removeCachedServerCalculatedProperty(Property prop)
    {
        // The property must be server-calculated; otherwise an internal error is reported.
        if (!prop.isServerCalculated()) Assert.internalError("ViewMember.removeCachedServerCalculatedProperty(), !prop.isServerCalculated()");
        int index = prop.getCacheIndex();
        // A dirty value would lose a pending edit, so it is reported as an internal error.
        if (isDirtyProperty(index)) Assert.internalError("ViewMember.removeCachedServerCalculatedProperty(), isDirty( index )");
        discardCachedValue(index);
        // Unsaved data is touched only if it exists, so no new data is created here.
        if (m_newData!=null) getNewData().remove(index);
        setDirty(index, false);
    }
    //##########################################################################

    public void setRights( ACE[] rights )
    {
        // Through the view when there is one; otherwise set directly on the server.
        if( getView() == null)
            setMyACL( rights );
        else
            getView().setACL(this, rights );
    }

    void setMyACL( ACE[] aces )
    {
      verifyNotDisembodied();
      // The ACL is written with the VMID, object ID and type ID of this member.
      SecurityAccess.setItemACL(getServer(),getView(),getVMID(),getObjectID(),getType().getID(),aces);
    }
    //##########################################################################
    // internal implementation for getting parent, which is instanceof
    // Folder.  Does not consider context view; uses real parent.
    protected Folder getParentFolder()
    {
      // Disembodied members without a parent folder are rejected before the server is asked.
      verifyNotDisembodied();
      // The server lookup runs once; the result is kept in m_parentFolder.
      if( m_parentFolder == null )
        m_parentFolder = getServer().getParentFolder( this );
      return m_parentFolder;
    }

    //##########################################################################
    String getParentFolderHierarchyEx()
    {
      // Items use their own parent folder hierarchy; other members use the root folder of their
      // view.
      if( this instanceof Item )
        return (( Item ) this).getParentFolderHierarchy();
      else
        return getView().getRootFolder().getFolderHierarchy();
    }

    //##########################################################################
    static boolean isReverseShare( View c1, View c2 )
    {
      // c1 is a reverse share of c2 when both come from the same repository and c1's parent view
      // is accessible and has c2's view ID.
      if( !fromSameServer( c1, c2 ) )
        return false;

      // A view without a parent view cannot be a reverse share.
      View c1ParentView = c1.getParentView();
      if( c1ParentView == null )
        return false;

      if( !c1ParentView.isAccessible() )
        return false;

      if( c1ParentView.getViewID() == c2.getViewID() )
        return true;

      return false;
    }

    //##########################################################################
    static boolean fromSameServer( View c1, View c2 )
    {
      // The same server object counts as the same server; otherwise the repository IDs must be
      // equal.
      if( c1.getServer() == c2.getServer() )
        return true;

      return c1.getServer().getRepositoryID().equals( c2.getServer().getRepositoryID() );
    }

    //##########################################################################
    static boolean fromSameServer( ViewMember c1, ViewMember c2 )
    {
      // Members are compared through their views' servers.
      return fromSameServer( c1.getView(), c2.getView() );
    }

    //##########################################################################
    ViewMember shareImpl( Folder toFolder, boolean doNotHandleOverwrites, boolean doNotHandleDeleted, boolean branchOnShare, boolean isReverseShare, boolean reverseShareToTip )
    {
      // Shares this member into toFolder on the server, creates a local member for the new share
      // with the returned VMID, copies the shareable property values into it, and attaches it to
      // the target view's collection.
      if( toFolder == null )
        Assert.nullArgument( "Folder" );

      // Sharing across repositories is rejected with an IllegalArgumentException.
      if( !fromSameServer( toFolder, this ) )
      {
        String errorMsg = Res.getString( "SHARE_ITEMS_WITHIN_SAME_SERVER" );
        throw new IllegalArgumentException( errorMsg );
      }

      // folder must not be disembodied; this is a server operation.
      toFolder.verifyNotDisembodied();

      //------------------------------------------------------------
      // access the server
      //------------------------------------------------------------
      Server server = getServer() ;
      // The type is captured once for the command and the new member.
      com.cylavan.Type vmType = getType();

      //------------------------------------------------------------
      // build and run protocol command
      //------------------------------------------------------------
      CmdShareItem cmdShareItem =
        new CmdShareItem( toFolder, this,
                          doNotHandleDeleted, ViewConfiguration.createFrom( getModifiedTime() ),
                          branchOnShare, isReverseShare, reverseShareToTip );

      // The command runs in the target view's session, not this member's.
      cmdShareItem.execute( server.useConnection(),  // connection
                            server.getSession().getID(),
                            server.getViewSession( toFolder.getView() ).getID(),
                            vmType.getClassID() );

      //------------------------------------------------------------
      // process results
      //------------------------------------------------------------
      ViewMember newItem = server.newViewMember( vmType, toFolder.getView() );

      // The new member takes the VMID the server returned.
      newItem.setVMID( cmdShareItem.getItemID() );

      //-----------------------------------------------------------
      // make sure properties exist before we use them
      //-----------------------------------------------------------
      newItem.getType().ensureProperties();

      // Properties must be ensured before copySharedProperties reads them.
      copySharedProperties(newItem);

      //-----------------------------------------------------------
      // now put the new item in the repository
      //-----------------------------------------------------------
      attach( newItem, toFolder );

      // the cached ShareState of this item may no longer be valid
      if(getServer().isMPXEnabled())
        discardCachedValue(getType().indexForName("ShareState"));

      // The new member is returned after being attached to the target view.
      return newItem;
    }

    private static final class CmdShareItem
      extends CommandMacro
    {
      /**
       * Records the member, target folder and configurations for a one-item share request.
       */
      public CmdShareItem( Folder targetFolder, ViewMember itemToShare, boolean doNotHandleOverwrites, ViewConfiguration shareConfig, boolean branchOnShare, boolean nativeReverseShare,boolean reverseShareToTip)
      {
        m_vm        = itemToShare;
        m_folder         = targetFolder;
        m_view = m_vm.getView();
        m_config = m_view.getConfiguration();
         // For a deleted member, the configuration is taken from the time of the first revision
         // returned, or from its modified time when there are no revisions or the member is
         // disembodied.
         if(m_vm.isDeleted()){
            ViewMemberRevision[] revs = null;
            // Disembodied members are not queried for revisions.
            if ( !m_vm.isDisembodied()) revs = m_vm.getViewMemberRevisions();

            if(revs !=null && revs.length>0){
                m_config = ViewConfiguration.createFrom(revs[0].getTime());
            }
            else{
              m_config = ViewConfiguration.createFrom(m_vm.getModifiedTime());
            }
         }
        // a native reverse share to the tip uses the current server time as share configuration
        m_shareConfig = shareConfig;
        m_branchOnShare = branchOnShare;
        m_nativeReverseShare = nativeReverseShare;
        // The share configuration argument is used unless this is a native reverse share to the
        // tip.
        if(m_nativeReverseShare&&reverseShareToTip){

            m_shareConfig = ViewConfiguration.createFrom(DateTime.CURRENT_SERVER_TIME);
        }
      }

      public boolean isRetrySupported()
      {
        return isRetrySupportedForEditCommand();
      }

      public int getItemID()
      {
        return m_newVMID;
      }

      /**
       * Request order: repository GUID, source view ID, source configuration, target folder VMID,
       * item count 1, item VMID, a true flag, reverse flag, share configuration, branch flag and
       * object ID.
       */
      public void push( Command c ) throws java.io.IOException
      {
        c.writeGUID( m_vm.getServer().getRepositoryID() );
        c.writeInt(m_view.getViewID());
        m_config.writeGuts( c );
        c.writeInt( m_folder.getCommandVMID() );
        c.writeInt( 1 /* one item to share */ );
        c.writeInt( m_vm.getCommandVMID() );
        // This boolean is written as true regardless of the constructor's arguments.
        c.writeBoolean(true /*doNotHandleOverwrites*/);
        c.writeBoolean(m_nativeReverseShare);
        m_shareConfig.writeGuts( c );
        c.writeBoolean( m_branchOnShare );
        // The object ID is sent only when branching; otherwise -1.
        c.writeInt( m_branchOnShare ? m_vm.getObjectID() : -1 );
      }

      public void pop( Command c ) throws java.io.IOException
      {
        int count = c.readInt();
        // The reply must describe exactly one shared item; another count is reported as an
        // internal error.
        if( count != 1 )
          Assert.internalError( "CmdShareItem.pop(), count=" + count + ".");

        m_newVMID = c.readInt();
      }

      private ViewMember m_vm;
      private View m_view;
      private ViewConfiguration m_config;
      private Folder     m_folder;
      private int        m_newVMID;
      private boolean    m_branchOnShare   ;
      private ViewConfiguration m_shareConfig;
      private boolean    m_nativeReverseShare;
      //----------------------------------------------------------
      // CMD
      //----------------------------------------------------------
      private static final CommandRoute m_route =
        new CommandRoute(
          Integer.MIN_VALUE,                             /* translator */
          524288,                                        /* routeMode */
          2022,                                          /* cmdID */
          "PROJ_CMD_SHARE_ITEMS" );                      /* name */

      CommandRoute getCommandRoute()
      {
        return m_route;
      }
    }

    //##########################################################################
    void copySharedProperties( ViewMember newItem )
    {
       // Copies values into the new member's cached data: non-calculated, non-view-specific values
       // that this member has are copied, and view-specific ones are removed so they are fetched
       // in the new view.
       Object[] props = getType().getProperties().toArray();
       ViewMember_Data newD = (ViewMember_Data)newItem.getCachedObject();

       for( int ii = 0; ii < props.length; ++ii )
       {
         Property p = (Property)props[ ii ];
         String name = p.getName();

         // get constant values
         if(    !p.isClientCalculated()
             && !p.isViewSpecific()
             && hasValue( name ))
         {
             // Values are read through the view, then stored by name in the new data.
             newD.putByName( name, getDefaultValue( p ) );
         }
         else if(    p.isViewSpecific() )
         {
             newD.remove( newD.indexForName( name ) );
         }
       }

       // The new share starts as not deleted.
       newD.setDeleted( false );

       // The data is marked clean so the copied values are not treated as stale.
       newD.setDirty( false );

   }

    //##########################################################################
    //reverse share into parent view, with a new comment and mergeTip
    Hashtable reverseShareToImpl( Folder toFolder, View newView, Item fromItem, ViewMemberBehavior newBehavior, Share share )
    {
      // Uses the defaults for reverse sharing from an item: overwrites not handled, no branch on
      // share, current time.
      return reverseShareToImpl( toFolder, newView, true,
                         fromItem, false, true, newBehavior, share );
    }

    /**
     * Reverse-shares this member into toFolder. From a tip configuration it shares directly, and
     * when the shared member's version differs from fromItem it makes a new revision from
     * fromItem, all in its own transaction when one is needed. From a non-tip configuration it
     * finds the same member in the tip view and repeats the operation from there.
     */
    Hashtable reverseShareToImpl( Folder toFolder, View newView, boolean doNotHandleOverwrites,
                           ViewMember fromItem, boolean branchOnShare, boolean useCurrentTime, ViewMemberBehavior behavior, Share share )
    {
      if( toFolder == null )
        Assert.nullArgument( "Folder" );

       // Disembodied members without a parent folder are rejected before anything is shared.
       verifyNotDisembodied();
       View fromView = getView();
       //the target view must be the tip of this view-member's own view
       if( newView != null && ( fromView.getID() != newView.getID() || !newView.getConfiguration().isTip() ) )
       {
         String errorMsg = Res.getString( "REVERSE_SHARE_FROM_WRONG_VIEW" );
         throw new IllegalArgumentException( errorMsg );
       }

       // The configuration of this member's own view decides between the two paths.
       ViewConfiguration fromConfig = fromView.getConfiguration();
       if( !isFromHistory() && fromConfig.isTip() )
       {
         Folder fromFolder = getParentImpl();
         Server server = getProject().getServer();
         // open an own transaction only when a revision may have to be made from fromItem
         boolean ownTransaction = !server.isInTransaction() && fromItem != null;
         // Opening a transaction here lets the share and the following revision commit or roll
         // back together.
         if( ownTransaction )
           server.beginTransaction();

         // Initialized to null so the rollback can tell that nothing was shared.
         ViewMember reverseShare = null;
         boolean isFirstShareOfItsBranch = false;
         try
         {
           try
           {
             // The third argument, true when there is no fromItem, is passed through as the
             // useCurrentTime flag.
             reverseShare = reverseShareImpl( toFolder, doNotHandleOverwrites, fromItem == null );
           }
           catch( ServerException se )
           {
             throw se;
           }
           //the shared revision is not the tip: make it the new tip revision
           if( fromItem != null && reverseShare.getViewVersion() != fromItem.getViewVersion() )
           {
             // Branchable members first get a branch comment and a forced update before the
             // revision is made.
             if( isBranchable() )
             {
               setComment( Res.getString( "BRANCH_AFTER_REVERSE_SHARE_NON_TIP" ) );
               forceUpdate();
             }
             String dotNotation = fromItem.getDotNotation().toString();
             // The dot notation of fromItem is used in the revision comment.
             reverseShare.makeRevisionFrom( fromItem,
                 Res.formatKey( "REVERSE_SHARE_OF_NON_TIP_CAUSES_ROLLBACK_FMT", new Object[]{ dotNotation } ), true,
                 null );
           }
           if( ownTransaction )
             server.commitTransaction();
         }
         catch( Throwable t )
         {
           // Any failure rolls back the own transaction and undoes the local share, then rethrows
           // runtime exceptions or wraps others.
           if( ownTransaction )
             server.rollbackTransaction();
           // rollbackReverseShare does nothing when no shared member was created.
           rollbackReverseShare( reverseShare, toFolder, fromFolder, isFirstShareOfItsBranch );
           if( t instanceof RuntimeException )
             throw (RuntimeException) t;
           throw new ProtocolException.CommandExceptionEx().nwSDKRE( t );
         }
         // The map pairs the new shared member with this member.
         Hashtable result = new Hashtable();
         result.put( reverseShare, this );
         // Cached lock values are dropped from both members so they are fetched again.
         discardLockProperties( this, reverseShare );
         return result;
       }

       //reverse share from a non-tip configuration: use the view-member of the tip view
       if( newView == null )
         newView = new View( fromView, ViewConfiguration.createTip() );

       // The tip view must contain this member by type and VMID; otherwise an
       // IllegalStateException is thrown.
       ViewMember newItem = newView.findViewMember( (ViewMember.Type) this.getType(), this.getVMID() );
       if( newItem == null )
       {
         String errorMsg = Res.getString( "REVERSE_SHARE_ITEM_MISSING_FROM_TIP" );
         throw new IllegalStateException( errorMsg );
       }
       //the case v1->v2 and r2 revision of the same item
       ViewMember mergeTip = this;
       // The same view version means the tip already holds this revision, so no revision is made
       // after sharing.
       if( newItem.getViewVersion() == this.getViewVersion() )
         mergeTip = null;

       //reverse share r2 from v1, into tip v2 view
       return newItem.reverseShareToImpl( toFolder, newView, true,
                       mergeTip, true, useCurrentTime, behavior, share );
    }

    ViewMember reverseShareImpl( Folder toFolder, boolean doNotHandleOverwrites, boolean useCurrentTime )
    {
      // Reverse sharing is a share with branch-on-share and the reverse flag set, forwarding the
      // current-time flag.
      return shareImpl(toFolder, doNotHandleOverwrites, true, true, true, useCurrentTime  );
    }

    /**
     * The default reverse-share target hierarchy is the view's root folder.
     */
    Folder getParentImpl()
    {
      //override to specifiy reverse-share folder hierarchy target
      return getView().getRootFolder();
    }


    /**
     * Copies every non-calculated, user-modifiable value of otherItem into this member and saves
     * it when anything changed; the optional comment is set only when there is something to save.
     */
    void makeRevisionFrom( ViewMember otherItem, String comment, boolean save, java.io.File content )
    {
        // For branchable types both members must share a root object ID; otherwise an internal
        // error is reported.
        if( ( m_type.isBranchable() && getRootObjectID() != otherItem.getRootObjectID() ) )
          Assert.internalError( "Item.makeRevisionFrom()" );

        Property[] props = (Property[]) getType().getProperties().toArray( new Property[]{} );

        for( int i = 0; i < props.length; ++i )
        {
          Property property = props[ i ];
          // Values are read from otherItem through its view and written through setCachedValue, so
          // workflow checks and dirty marking apply.
          if( !property.isCalculated() && property.isUserModifiable() )
            setCachedValue( property, otherItem.getDefaultValue( property ) );
        }

        // Nothing is sent when save is false or no value changed.
        if( save && isDirty() )
        {
          if( comment != null )
            setComment( comment );
          update();
        }
    }

    /**
     * Removes the cached ExclusiveLocker and NonExclusiveLockers values from both members, using
     * indexes from recentItem's type for both.
     */
    private static void discardLockProperties( ViewMember recentItem, ViewMember tipItem )
    {
      int index =  recentItem.getType().indexForName( "ExclusiveLocker" );
      ViewMember_Data md = (ViewMember_Data) (recentItem.getCachedObject() );
      md.remove(index );
      md = (ViewMember_Data) (tipItem.getCachedObject() );
      md.remove(index );
      index =  recentItem.getType().indexForName( "NonExclusiveLockers" );
      md = (ViewMember_Data) (recentItem.getCachedObject() );
      md.remove(index );
      md = (ViewMember_Data) (tipItem.getCachedObject() );
      md.remove(index );
    }

    void rollbackReverseShare( ViewMember tipItem, Folder tipFolder, Folder fromFolder, boolean isFirstShareOfItsBranch )
    {
      // Undoes a local share: the shared member is removed from the target view's collection and
      // its data discarded; with no shared member nothing happens.
      if( tipItem != null )
      {
        if( tipFolder != null ){
          detach( tipItem, tipFolder );
        }
        tipItem.discard();
      }
    }
    /**
     * The collection is made writable only for the add, and read-only again in the finally block.
     */
    void attach(ViewMember item, Folder f)
    {
      ViewMemberCollection filter = f.getView().getViewMembers( (ViewMember.Type) item.getType() );
      try{
        filter.setReadOnly( false );
        filter.add( item, false );
      }
      finally{
        filter.setReadOnly( true );
      }
    }

    /**
     * The remove is wrapped the same way, so the collection stays read-only even if remove throws.
     */
    void detach( ViewMember item, Folder f )
    {
      ViewMemberCollection filter = f.getView().getViewMembers( (ViewMember.Type) item.getType() );
      try{
        filter.setReadOnly( false );
        filter.remove( item );
      }
      finally{
        filter.setReadOnly( true );
      }
    }

    /**
     * The type is looked up by name on the new server and the member moved to the new view; cached
     * data is left as it is.
     */
    void relocate( Server newServer, View newContextView )
    {
      m_type = newServer.getTypes().find( getType().getName() );
      //set to the new context view
      setView( newContextView );
    }

    /**
     * Without a share there is no branch to be first of.
     */
    boolean isFirstShareOfNewBranch( Share share )
    {
        if (share != null)
            return share.isFirstOfItsBranch();
        return false;
    }

    public boolean isRootShare()
    {
      return isRootShareImpl();
    }

    /**
     * Prefers the ShareState property: the member is a root share unless the state is
     * DERIVED_SHARE. Without a usable state it walks the share tree and treats a share with no
     * parent as root.
     */
    boolean isRootShareImpl()
    {
      com.cylavan.Type type = getType();
        if( type.getProperties().find( "ShareState" ) != null )
        {
            Property prop = type.getProperties().find( "ShareState" );
            // A missing ShareState value triggers a populate before it is read.
            if (!hasValue(prop.getName()))
            {
                populate();
            }

            Property[] props = {prop};
            if (isPopulated(props))
            {
                // NOT_SHARED (1) and ROOT_SHARE (2) both count as root, and only DERIVED_SHARE (3)
                // does not.
                return getIntegerValue(prop) != ShareState.DERIVED_SHARE.getID();
            }
        }

        Share shareInfo = getShare();
        if (shareInfo != null) 
        {
            try
            {
                // A share with no parent share is the root of the share tree.
                return shareInfo.getParentShare() == null;
            }
            catch (IllegalStateException ex)
            {
                // An IllegalStateException from the parent lookup counts as not a root share.
                return false;
            }
        }
        return false;
    }

    //##########################################################################
    public Share getShare( ViewConfiguration config )
    {
        // Fetches the share of this member in the given configuration; disembodied members without
        // a parent folder are rejected.
        verifyNotDisembodied();
        getServer().getTypes().SHARE.ensureProperties();
        Server server = getServer() ;
        // The request uses the member's wire VMID and the configuration.
        CmdGetItemReference cmdGetItemReference = new CmdGetItemReference(server.getTypes().SHARE, getCommandVMID(), config );

            cmdGetItemReference.execute( server.useConnection(), server.getSession().getID(),    server.getViewSession(getView() ).getID(), server.getComponentID(ServerComponentInfo.PROJECT)  );
            return cmdGetItemReference.getItemReference();
    }
//##########################################################################
    private static final class  CmdGetItemReference
    extends CommandMacro
    {
        /**
         * Holds the item VMID, configuration and SHARE type used to read the reply.
         */
        public CmdGetItemReference(com.cylavan.Type type,int itemID, ViewConfiguration config )
        {
            m_itemID = itemID;
            m_config = config;
            m_type = type;
        }

        // Tells whether this command can be retried when an exception occurs on the command's execution.
        public boolean isRetrySupported()
        {
            return true;
        }

        public Share getItemReference()
        {
            return m_itemReference;
        }

        /**
         * Request order: VMID, then the configuration.
         */
        public void push (Command c )
        throws java.io.IOException
        {
            c.writeInt(m_itemID);
            m_config.writeGuts( c );
        }
        /**
         * The reply is a property count followed by property-ID and Variant pairs, read into one
         * new Share.
         */
        public void pop( Command c )
        throws java.io.IOException
        {
            m_itemReference = new Share(m_type);
            int count = c.readInt();
             {
            for (int ii = 0; ii < count; ii++)
            {
                int PropID = c.readInt();
                Variant v = Variant.read(c);
                m_itemReference.setByPropertyID(PropID, v.getData());
            }
             }
        }

        private int m_itemID;
        private com.cylavan.Type m_type;
        private Share m_itemReference;
        private ViewConfiguration m_config;


        private static final CommandRoute m_route =
        new CommandRoute(
        Integer.MIN_VALUE,
        0,
        10063,
        "PROJ_CMD_GET_ITEM_REFERENCE");

        CommandRoute getCommandRoute()
        {
        return m_route;
        }
    }



    //##########################################################################
    // get the Share of this view-member among all shares of the item
    public Share getShare()
    {
        // Picks, among all shares of the item, the one whose VMID is this member's; null when none
        // matches.
        Share[] allRefs = getAllShares();
        {
            int count = allRefs.length;
            for (int i = 0; i < count; i++)
            {
                Share r = allRefs[i];
                if (r.getVMID() == getVMID())
                    return r;
            }
        }
        return null;
    }

    //##########################################################################
    public Share[] getAllShares()
    {
      verifyNotDisembodied();
      // The SHARE type's properties are ensured before shares are read.
      getServer().getTypes().SHARE.ensureProperties();
      return getReferencesImpl();
   }
    private Share[] getReferencesImpl()
    {
        // to get the ref. item with the server-view.
        Server server = getServer() ;
        // The shares are requested for the peer member in the server view.
        ViewMember refItem = getView().getPeerViewMemberForServerView( this );
        com.cylavan.Type type = refItem.getType();
        Property[] props = { type.getProperties().find( "ID" ),
                             type.getProperties().find( "RevisionNumber" ),
        };

        // ID and RevisionNumber are populated because ItemRefsCommandEx.push sends the object ID
        // and revision number.
        refItem.populate( props );
        ItemRefsCommand cmdGetReferences =
          new ItemRefsCommandEx( refItem, server );

          cmdGetReferences.execute( server.useConnection(),
                            server.getSession().getID(),
                            server.getViewSession( refItem.getView() ).getID(), server.getComponentID(ServerComponentInfo.PROJECT) );
          Share[] result = cmdGetReferences.getReferences();
          // The flat list is linked into a tree before being returned.
          buildShareTree( result );
          return result;

    }



    /**
     * Links a flat share list, stored as a pre-order walk, into a tree rooted at the first entry;
     * entries left over get empty child arrays. Derived counts [2, 0, 1, 0] make entries 1 and 2
     * children of the root and entry 3 a child of entry 2.
     */
    private void buildShareTree( Share[] refs )
    {
      if( refs != null && ( refs.length > 0 ) )
      {
        int nextRefIndex = buildShareTree( refs[ 0 ], (Share) null, 1, refs );
        // Entries the walk did not reach are given empty children rather than left unset.
        if( nextRefIndex != refs.length )
        {
          // Didn't consume all references
          for( int i = nextRefIndex; i < refs.length; i++ )
            refs[ i ].setChildren( new Share[ 0 ] );
        }
      }
    }

    /**
     * Sets the parent, then takes the next derivedCount entries as children, each followed by its
     * own descendants, and returns the index after the last entry used.
     */
    private int buildShareTree( Share ref, Share parentRef,
                                int nextRefIndex, Share[] refs )
    {
      ref.setParent( parentRef );

      int derivedCount = ref.getDerivedCount();
      Share derivedRefs[] = new Share[ derivedCount ];
      for( int di = 0; di < derivedCount; di++ )
      {
        // When the list runs out, the remaining child slots stay null.
        if( nextRefIndex < refs.length )
        {
          Share derivedRef = refs[ nextRefIndex++ ];
          nextRefIndex = buildShareTree( derivedRef, ref, nextRefIndex, refs );
          derivedRefs[ di ] = derivedRef;
        }
      }
      ref.setChildren( derivedRefs );
      return nextRefIndex;
    }

    //##########################################################################
    public boolean isUnread()
    {
        // The member is unread for the session user when their ID appears in ReadStatusUserList; a
        // missing list means read.
        Object value = getDefaultValue( getType().getProperties().find("ReadStatusUserList" ) );
        if (value==null) return false;
        int[] userIDList = (int[])value;
        int userID = getProject().getServer().getSession().getUserID();
        int count = userIDList.length;
        for( int i=0; i<count; i++)
        {
            if( userIDList[i] == userID )
                return true;
        }
        return false;
    }

    /**
     * Without a view the status is changed directly; otherwise through the view.
     */
    public void modifyReadStatus(boolean readStatus)
    {
        if( getView() == null) //single item outside of view
            modifyMyReadStatusForUser( readStatus );
        else
            getView().modifyReadStatusForUser( this, readStatus );
    }

    /**
     * Changes the session user's read status after refreshing the member: Folder and File types
     * are rejected, and the command is sent only when the status would change.
     */
    void modifyMyReadStatusForUser(boolean readStatus )
    {
        String name = getType().getName();
        if( "Folder".equals(name) || "File".equals(name) )
            throw new IllegalStateException(name);

        refresh();
        // Status is encoded as 1 for read and 0 for unread; an unread member asked to be marked
        // read compares 0 with 1 and sends the command, while a member already read compares 1
        // with 1 and sends nothing.
        int oldStatus = isUnread()? 0: 1;
        int newStatus = readStatus ? 1: 0;
        if( oldStatus != newStatus )
            modifyMyReadStatusForUserEx( readStatus  );
    }

    /**
     * Sends the read flag for this member and then drops the cached ReadStatusUserList, so the
     * next isUnread reads it again.
     */
    void modifyMyReadStatusForUserEx(boolean readStatus )
    {
        int itemID = getVMID();
        int classID =  getType().getClassID();

        //"listSetRead"
        CmdListSetRead cmdListSetRead = new CmdListSetRead( itemID, readStatus  );

        cmdListSetRead.execute( getServer().useConnection(), getServer().getSession().getID(),
                        getServer().getViewSession( getView() ).getID(), classID );
        discardCachedValue( getType().getProperties().find( "ReadStatusUserList" ).getCacheIndex() );
    }

    //listSetRead
    static final class  CmdListSetRead
        extends CommandMacro
    {
        /**
         * A one-item form and a many-item form share the same request layout.
         */
        public CmdListSetRead( int itemID, boolean bSetAsRead )
        {
            m_itemIDs = new int[]{ itemID };
            m_bSetAsRead = bSetAsRead;
        }

        public CmdListSetRead( int[] itemIDs, boolean bSetAsRead )
        {
            m_itemIDs = itemIDs;
            m_bSetAsRead = bSetAsRead;
        }

        public boolean isRetrySupported()
        {
            return true;
        }

        public void pop(Command c)
            throws java.io.IOException
        {
            // empty
        }

        public void push(Command c)
            throws java.io.IOException
        {
            // Request order: the ID array written as one int array, then the read flag.
            c.writeIntArray( m_itemIDs );
            c.writeBoolean( m_bSetAsRead );
        }

        private int[] m_itemIDs;
        private boolean m_bSetAsRead;

        private static final CommandRoute m_route =
          new CommandRoute(
              Integer.MIN_VALUE,
              65536,
              1014,
              "PROJ_CMD_LIST_SET_READ" );

        CommandRoute getCommandRoute()
        {
            return m_route;
        }
    }

    //##########################################################################
    public boolean isBookmarked()
    {
        // The member is bookmarked for the session user when their ID appears in FlagUserList; a
        // missing list means not bookmarked.
        Object value = getDefaultValue( getType().getProperties().find("FlagUserList" ) );
        if (value==null) return false;
        int[] userIDList = (int[])value;
        int userID = getProject().getServer().getSession().getUserID();
        int count = userIDList.length;
        for( int i=0; i<count; i++)
        {
            if( userIDList[i] == userID )
                return true;
        }
        return false;
    }

    /**
     * Without a view the bookmark is changed directly; otherwise through the view.
     */
    public void modifyBookmark( boolean bookmark ){
        if( getView() == null ) //single item outside of view
            modifyMyFlagForUser( bookmark );
        else
            getView().modifyFlagForUser( this, bookmark );
    }

    /**
     * Sends the bookmark flag for this member and drops the cached FlagUserList; only Folder is
     * rejected here, and no comparison with the current state is made.
     */
    void modifyMyFlagForUser( boolean bookmark ){
        if( "Folder".equals( getType().getName()))
            throw new IllegalStateException( "Folder" );

        int itemID = getVMID();
        int classID =  getType().getClassID();

        CmdSetBookmark cmdSetBookmark = new CmdSetBookmark( itemID, bookmark  );
        cmdSetBookmark.execute( getServer().useConnection(), getServer().getSession().getID(),
                        getServer().getViewSession( getView() ).getID(), classID );
        discardCachedValue( getType().getProperties().find( "FlagUserList" ).getCacheIndex() );
    }

	/**
	 * Sets or clears the bookmark flag on one or more items.
	 */
	static final class CmdSetBookmark extends CommandMacro
	{
		/**
		 * A one-item form and a many-item form share the same request layout.
		 */
		public CmdSetBookmark(int itemID, boolean flagged)
		{
			m_itemIDs = new int[] { itemID };
			m_flagged = flagged;
		}

		public CmdSetBookmark(int[] itemIDs, boolean flagged)
		{
			m_itemIDs = itemIDs;
			m_flagged = flagged;
		}

		public boolean isRetrySupported()
		{
			return true;
		}

		/**
		 * Write the item count, the item IDs and the flag.
		 */
		public void push(Command cmd)
			throws IOException
		{
			// Request order: the item count, each ID, then the flag; the IDs are written one by
			// one rather than as one int array as CmdListSetRead writes them.
			cmd.writeInt(m_itemIDs.length);
			for (int i = 0; i < m_itemIDs.length; i++)
			{
				cmd.writeInt(m_itemIDs[i]);
			}
			cmd.writeBoolean(m_flagged);
		}

		public void pop(Command cmd)
			throws IOException
		{
		}

		private static final CommandRoute m_route =
			new CommandRoute(
				Integer.MIN_VALUE, 1048576,
				1001, "PROJ_CMD_SET_BOOKMARK");
		/* CommandRoute getCommandRoute() */
		CommandRoute getCommandRoute()
		{
			return m_route;
		}

		private int[] m_itemIDs;
		private boolean m_flagged;
	}

	/**
	 * Fetches the revisions of one member in the configuration of the view it was given.
	 */
	private static final class CmdGetViewMemberRevisions extends CmdMacroProjectSpecificCommand
	{
		public static ViewMemberRevision[] getViewMemberRevisions(ViewMember viewMember)
		{
			ViewMemberRevision.Type viewMemberRevisionType = viewMember.getServer().getTypes().VIEW_MEMBER_REVISION;
			View view = viewMember.getView();
			// The request uses the member's wire VMID and the VIEW_MEMBER_REVISION type.
			CmdGetViewMemberRevisions command = new CmdGetViewMemberRevisions(
				viewMember.getServer(),
				view,
				viewMemberRevisionType,
				viewMember.getCommandVMID());
			command.execute();
			return command.getViewMemberRevisions();
		}

		/**
		 * Create an VMID/type headed view command.
		 */
		public CmdGetViewMemberRevisions(
			Server server, View project, com.cylavan.Type type, int itemID)
		{
			super(server, project);
			m_itemID = itemID;
			// The configuration comes from the view passed as project.
			m_config = project.getConfiguration();
			m_type = type;
		}

		/**
		 * Retrieve the appropriate ViewMemberRevison array
		 * after successfully completing the fetch.
		 */
		public ViewMemberRevision[] getViewMemberRevisions()
		{
			return m_ViewMemberRevisions;
		}

		/**
		 * We can retry the whole enchilada.
		 */
		public boolean isRetrySupported()
		{
			return true;
		}

		/**
		 * Write the object ID and configuration.
		 */
		public void push(Command cmd)
			throws IOException
		{
			// Request order: VMID, then the configuration.
			cmd.writeInt(m_itemID);
			m_config.writeGuts(cmd);
		}

		/**
		 * Read a revision count followed by a property ID/value
		 * bag for each ViewMemberRevision.
		 */
		public void pop(Command cmd)
			throws IOException
		{
			// Read the revisions vector
			Vector revisions = new Vector();
			// The reply is a revision count, each followed by its own property count and
			// property-ID and Variant pairs.
			int count = cmd.readInt();
			for (int i = 0; i < count; i++)
			{
				ViewMemberRevision vmRevision = new ViewMemberRevision(m_type);
				// Read the property bag
				int pcount = cmd.readInt();
				for (int j = 0; j < pcount; j++)
				{
					int pid = cmd.readInt();
					vmRevision.setByPropertyID(pid, Variant.read(cmd).getData());
				}
				revisions.addElement(vmRevision);
			}

			// Cache the ViewMemberRevisions array we've just read
			m_ViewMemberRevisions = (ViewMemberRevision[])revisions.toArray(new ViewMemberRevision[revisions.size()]);
		}

		// Private methods and data
		private static final CommandRoute m_route =
			new CommandRoute(
				Integer.MIN_VALUE, 0,
				10065, "PROJ_CMD_GET_ITEM_REVISIONS");
		/* CommandRoute getCommandRoute() */
		CommandRoute getCommandRoute()
		{
			return m_route;
		}

		private int m_itemID;
		private ViewConfiguration m_config;
		private com.cylavan.Type m_type;
		private ViewMemberRevision[] m_ViewMemberRevisions;
	}

	/**
	 * Ensures the revision type's properties before the command reads many values by property ID.
	 */
	public ViewMemberRevision[] getViewMemberRevisions()
	{
		Server server = this.getServer();

		com.cylavan.Type type = server.getTypes().VIEW_MEMBER_REVISION;
		type.ensureProperties();	// this optimizes the repeated calls to pidForIndex()

		return CmdGetViewMemberRevisions.getViewMemberRevisions(this);
	}


	/**
	 * Get the workflow for the current type from the view. Returns
	 * <code>null</code> if there is no view.
	 */
	/* Workflow getWorkflow() */
	Workflow getWorkflow()
	{
		// No view means no workflow.
		return m_view == null ? null : m_view.getWorkflow((Type)getType());
	}

	/**
	 * Internal view member data class
	 */
	static class ViewMember_Data extends TypedResource.TypedResource_Data
	{
		/**
		 * Cached values of one member, keyed by VMID, plus the deleted flag and snapshot time.
		 */
		ViewMember_Data(int vmid, com.cylavan.Type.MetaData metadata)
		{
			super(metadata);
			m_VMID = vmid;
		}

		// overrides TypedResource_Data
		Object copy()
		{
			// copy keeps the VMID and type metadata; copyInto adds the values, deleted flag and
			// snapshot time, and the snapshot DateTime is shared by reference.
			ViewMember_Data newData = new ViewMember_Data(m_VMID, m_typeData);
			copyInto(newData);
			return newData;
		}

		void copyInto(ViewMember_Data target)
		{
			copyMembersTo(target);

			target.m_bIsDeleted = m_bIsDeleted;
			target.m_snapshotTime = m_snapshotTime;
		}

		// overrides TypedResource_Data
		int getID()
		{
			return m_VMID;
		}
		void setVMID(int vmid)
		{
			m_VMID = vmid;
		}

		DateTime getSnapshotTime()
		{
			return m_snapshotTime;
		}

		void setSnapshotTime(DateTime snapshotTime)
		{
			m_snapshotTime = snapshotTime;
		}

		/**
		 * Stores one of the two shared Boolean constants.
		 */
		void setDeleted(final boolean bIsDeleted)
		{
			m_bIsDeleted = bIsDeleted ? isTrue : isFalse;
		}

		/**
		 * null means the deleted state is not yet known, which isDeleted and set treat differently
		 * from false.
		 */
		Boolean isDeleted()
		{
			return m_bIsDeleted;
		}

		/* members */
		private int m_VMID;

		/**
		 * The default snapshot time, one zero-time object shared by every instance.
		 */
		private static final DateTime ZERO_DATE = new DateTime(0.0);
		private DateTime m_snapshotTime = ZERO_DATE;
		protected Boolean m_bIsDeleted;

		private static Boolean isTrue = Boolean.TRUE;
		private static Boolean isFalse = Boolean.FALSE;
	}

	/**
	 * Cache of view member data.
	 */
	/* static */
	static class ViewMember_Cache extends TypedResource_Cache
	{
		/**
		 * Per-type cache of ViewMember_Data: it merges sparse fetched data with what is cached,
		 * keeps a map from object IDs to the VMIDs that show them, applies MPX property events to
		 * cached entries, and reports changes to listeners and event queues.
		 */
		ViewMember_Cache(final ViewMember_CacheManager mgr, final com.cylavan.Type.MetaData metadata)
		{
			super(mgr.getServerCacheManager(), metadata);
			m_mgr = mgr;
		}

		/**
		 * Reads a property matrix into the shell data objects and stamps each item read with the
		 * server's update time.
		 */
		private static final class Item_VariantMatrix_Marshaler extends TypedResource_VariantMatrix_Marshaler
		{
			Item_VariantMatrix_Marshaler(
				final ViewMember.Type resourceType,
				final PropertyCollection propSchema,
				final Hashtable itemMap,
				final DateTime updateTime)
			{
				super(resourceType, propSchema, itemMap);
				m_updateTime = updateTime;
			}

			// stamp each item read with the update time
			public void endItem(final Object value)
			{
				if (value != null)
				{
					((ViewMember_Data)value).setSnapshotTime(m_updateTime);
				}
			}

			private DateTime m_updateTime;
		}

		/**
		 * Basic Get command for refreshing the properties of one or more items.
		 * It also sets the snapshot time of the items it reads.
		 */
		private static final class ViewMember_Cmd_GetData extends CmdMacroComponentServiceCommand
		{
			/**
			 * Fetch one or more items by VMID.  The returned objects are initialized with property
			 *  values as per the indicated bit mask.
			 * @param view the view from which the items are fetched
			 * @param vmType the type of object which should be fetched.
			 * @param vmIDs an array of integers identifying the items to be fetched.
			 * @param bits a bitmask indicating which cacheable properties should be fetched
			 * @return an array of filled ViewMember_Data values (never null)
             */
			static ViewMember_Data[] fetch(final View view, final ViewMember.Type vmType, final int[] vmIDs, final BitSet bits)
			{
				// Fetches the requested properties for many VMIDs in chunks, one server trip per
				// chunk, tracking progress on the type's server and resetting it when done.
				final Server server = view.getServer();

				int chunkSize = getChunkSize(server, vmIDs.length);

				// one vector to hold all results
				Vector data = new Vector(vmIDs.length);
				// split the fetch in semi-sane chunks
				int [][] idChunks = chunk(vmIDs, chunkSize);

				Server vmTypeServer = vmType.getServer();
				// Progress is sized to the total ID count and reset to zero in the finally block,
				// even on failure.
				vmTypeServer.initCommandProgress(vmIDs.length);
				try
				{
					// make one trip to the server for each chunk
					for (int i = 0; i < idChunks.length; i++)
					{
						// Results are appended in chunk order, so their order follows the IDs
						// given.
						ViewMember_Data[] dataChunk = fetchChunk(view, vmType, idChunks[i], bits);
						for (int j = 0; j < dataChunk.length; j++)
						{
							data.addElement (dataChunk[j]);
						}
					}
				}
				finally
				{
					vmTypeServer.initCommandProgress(0);
				}
				ViewMember_Data[] result = new ViewMember_Data[data.size()];
				data.toArray(result);
				return result;
			}

			// number of items per request for older servers
			static private final int OLD_ITEM_CHUNK_SIZE = 500;
			// this sets the number of items per chunk we want to ask the server for
			static private int NEW_ITEM_CHUNK_SIZE = 1000;
			// upper bound on the number of chunks a request is split into
			static private int NEW_ITEM_MAX_CHUNKS = 4;

			// pick the number of items to fetch per request
			static private int getChunkSize(Server server, int count)
			{
				// older servers get the fixed old chunk size
				if (!SystemRevisionNumbers.equalOrGreater(server.getRevisionLevel(), server.getCommandAPIRevisionLevel(),
					(short)100, "1.93"))
				{
					// Servers below the revision threshold get a fixed 500 IDs per request.
					return OLD_ITEM_CHUNK_SIZE;
				}
				// Newer servers split the IDs into one chunk per 1000 IDs, capped at 4 chunks, and
				// spread them evenly: 2500 IDs give 3 chunks of size 834 (834, 834, 832), and
				// 10000 IDs give 4 chunks of 2500.
				int chunks = (count + NEW_ITEM_CHUNK_SIZE - 1) / NEW_ITEM_CHUNK_SIZE;
				if (NEW_ITEM_MAX_CHUNKS > 0 && chunks > NEW_ITEM_MAX_CHUNKS) chunks = NEW_ITEM_MAX_CHUNKS;
				// spread the items evenly over the chunks
				return (count + chunks - 1) / chunks;
			}

			/**
			 * Runs one command for one chunk and returns its shell data objects, which pop has
			 * filled.
			 */
			private static ViewMember_Data[] fetchChunk(View view, ViewMember.Type vmType, int[] vmIDs, BitSet bits)
			{
				Server server = view.getServer();
				ViewMember_Cmd_GetData cmd = new ViewMember_Cmd_GetData(server, view, vmType, vmIDs, bits);
				cmd.execute();
				return cmd.m_result;
			}

			// chunks one big array into several arrays with no more than size elements in them
			private static int[][] chunk(int[] ids, int size)
			{
				// do the math:  ensure that the number of chunks is accurate
				final boolean even = ((ids.length % size) == 0);
				int folks = ids.length;
				// One extra chunk holds the remainder when the length is not a multiple of size.
				int chunks = (ids.length / size) + (even ? 0 : 1);
				int[][] result = new int[chunks][];
				int offset = 0;
				for (int i=0; i<chunks; i++)
				{
					int chunkSize = size;
					if (folks < size) chunkSize = folks;
					int[] chunk = new int[chunkSize];
					java.lang.System.arraycopy(ids, offset, chunk, 0, chunkSize);
					offset += chunkSize;
					result[i] = chunk;
					folks -= chunkSize;
				}
				return result;
			}

			/**
			 * Construct a GetData command.
			 */
			private ViewMember_Cmd_GetData(Server server, View view, ViewMember.Type vmType, final int[] vmIDs, final BitSet bits)
			{
				// Records the property IDs for the set bits and prepares one empty data object per
				// requested VMID, so pop can fill them in place.
				super(server, view, vmType.getClassID());
				vmType.ensureProperties();

				m_typ = vmType;
				m_pc = vmType.getProperties();

				// Keep the IDs to fetch
				m_vmIDs = vmIDs;

				// Make a bit mask available for later
				m_bits = bits;

				// Collect the property IDs selected by m_bits
				m_pids = new Vector();
				// Each set bit is mapped from cache index to property ID.
				final int count = m_typ.getCacheablePropertyCount();
				for (int i = 0; i < count; ++i)
				{
					if (m_bits != null && m_bits.get(i))
					{
						int pid = m_typ.pidForIndex(i);
						final Integer pidObject = new Integer(pid);
						m_pids.add(pidObject);
					}
				}

				// Construct the ViewMember_Data[] with a list of
				// shell-ViewMember_Data instances which will
				// be populated during the commands execution.
				final int clen = m_vmIDs.length;
				m_result = new ViewMember_Data[clen];
				Hashtable itemIDs2Items = new Hashtable();
				// Repeated VMIDs each get their own shell, and all shells for an ID are listed
				// under that ID.
				for(int i=0;i<clen;++i)
				{
					int vmID = m_vmIDs[i];
					ViewMember_Data temp_vmData = new ViewMember_Data(vmID, m_typ.getTypeData());
					m_result[i] = temp_vmData;
					Integer boxedItemID = new Integer(vmID);
					if (!itemIDs2Items.containsKey(boxedItemID))
					{
						itemIDs2Items.put(boxedItemID, new Vector());
					}
					Vector elements = (Vector) itemIDs2Items.get(boxedItemID);
					elements.add(temp_vmData);
				}
				m_IDsToData = itemIDs2Items;

				// Data is fetched in the tip configuration whatever the view's configuration is.
				m_viewConfig = ViewConfiguration.createTip();
			}

			/**
			 * doesn't change anything
			 */
			public boolean isRetrySupported()
			{
				return true;
			}

			/**
			 * Request order: property count and IDs, a constant 1, a zero time, VMID count and
			 * IDs, the tip configuration, and a final zero time.
			 */
			public void push(Command cmd)
				throws IOException
			{
				int i;

				// Convert the property IDs to an integer array
				Integer[] temp = (Integer[])m_pids.toArray(new Integer[0]);
				int[] pids = new int[temp.length];
				for(i = 0; i < pids.length; i++)
					pids[i] = temp[i].intValue();

				// We always write the property count first
				cmd.writeInt(pids.length);

				for(i = 0; i < pids.length; i++)
				{
					cmd.writeInt(pids[i]);
				}
				// then write a constant 1
				cmd.writeInt(1);

				// then write a zero time
				cmd.writeTime(0.0);

				// then write the ViewMemberID's being fetched
				int len = m_vmIDs.length;
				cmd.writeInt(len);
				for(i = 0; i < len; i++)
				{
					cmd.writeInt(m_vmIDs[i]);
				}

				// then write the configuration control
				m_viewConfig.writeGuts(cmd);

				// and lastly, write a DateTime and be done
				cmd.writeTime(0.0);
			}

			/**
			 * Reads the update time, then two property matrices: first the active members, marked
			 * not deleted, then the deleted ones, marked deleted. Each row is stamped with the
			 * update time.
			 */
			public void pop(Command cmd)
				throws IOException
			{
				// The server returns the update time first.
				final DateTime updateTime = new DateTime(cmd.readTime());

				//
				// The server is returning 2 data collections
				// the first is an array of active ViewMembers and snapshot times
				// the 2nd is a set of deleted ViewMembers

				// FIRST we want to deserialize and populate the active ( non-deleted ) ViewMembers
				{
					TypedResource_VariantMatrix_Marshaler itemEater = new Item_VariantMatrix_Marshaler(m_typ, m_pc,
						m_IDsToData, updateTime);
					Vector activeViewMembers = VariantMatrix_Reader.read(cmd, itemEater);
					for (int i = 0; i < activeViewMembers.size(); i++)
					{
						ViewMember_Data viewMemberData = (ViewMember_Data) activeViewMembers.get(i);
						viewMemberData.setDeleted(false);
					}
				}
				// SECOND we want to deserialize and populate the deleted ViewMembers
				{
					TypedResource_VariantMatrix_Marshaler reader = new Item_VariantMatrix_Marshaler(m_typ, m_pc, m_IDsToData, updateTime);
					Vector deletedViewMembers = VariantMatrix_Reader.read(cmd, reader);
					for (int i = 0; i < deletedViewMembers.size(); i++)
					{
						ViewMember_Data viewMemberData = (ViewMember_Data) deletedViewMembers.get(i);
						viewMemberData.setDeleted(true);
					}
				}

				// FINALLY:  Tell the progress count we've done some work
				Server server = cmd.getServer();
				// Progress advances by the whole chunk size once the reply is read.
				server.incrementCommandProgress(m_vmIDs.length);
			}

			// Private methods and data
			private static final CommandRoute m_route =
				new CommandRoute(
					Integer.MIN_VALUE, 524288,
					2002, "PROJ_CMD_REFRESH_ITEMS");
			/* CommandRoute getCommandRoute() */
			CommandRoute getCommandRoute()
			{
				return m_route;
			}

			private ViewMember.Type m_typ;
			private PropertyCollection m_pc;
			private int[] m_vmIDs;
			private BitSet m_bits;
			private Vector m_pids;
			ViewConfiguration m_viewConfig;
			private final ViewMember_Data[] m_result;
			private Hashtable m_IDsToData;
		}

		/**
		 * State passed through the base cache calls: the view, requested property bits, whether
		 * this is a refresh, and the listener to notify.
		 */
		final static class Repository
		{
			Repository(final View view, final BitSet bits, final boolean isRefresh, final EventListener listener)
			{
				m_view = view;
				m_bits = bits;
				m_bRefresh = isRefresh;
				m_listener = listener;
			}
			public View getView()
			{
				return m_view;
			}
			public BitSet getBits()
			{
				return m_bits;
			}
			public boolean isRefresh()
			{
				return m_bRefresh;
			}
			public EventListener getListener()
			{
				return m_listener;
			}

			private View m_view;
			private BitSet m_bits;
			private boolean m_bRefresh;
			private EventListener m_listener;
		}

		public Server_CacheManager getServerCacheManager()
		{
			return m_mgr.getServerCacheManager();
		}

		/**
		 * Get the view configuration cache manager for this cache
		 */
		public ViewConfiguration_CacheManager getViewConfigCacheManager()
		{
			return m_mgr.getViewConfigCacheManager();
		}

		/**
		 * Runs the MPX view member event marshalers for one item.
		 */
		private final static class RunnableEx implements Runnable
		{

         /**
          * Delivers one member event to the marshalers of one queue when the queue runs it.
          */
         private RunnableEx(
            ViewMember_Cache m_cache,
            MPXEventQueue   q,
            int             vmID,
            ViewMember_Data data
            )
         {
            this.q    = q;
            this.vmID = vmID;
            this.data = data;
            this.m_cache = m_cache;
         }

         public void run()
         {
            m_cache.invokeMPXViewMemberEventMarshalers(q,vmID,data);
         }
         private final MPXEventQueue   q;
         private final int             vmID;
         private final ViewMember_Data data;
         private final ViewMember_Cache m_cache;
		}


		/**
		 * Updates the cached data of a view member and, if there is a
		 * listener, reports the change to it.
		 */
		public void updateCachedObject(
			final Object state,
			final CacheRef ref,
			final Cacheable data)
		{
			// Stores new data for a member, making a pre-change copy only when a listener will be
			// notified of the change.
			final ViewMember_Cache.Repository repos = (ViewMember_Cache.Repository)state;
			final EventListener listener = repos.getListener();
			ViewMember vm = (ViewMember)ref;
			ViewMember viewMemberBeforeChange = null;
			// The copy uses COPY_NO_POPULATE so no server fetch happens while the cache is being
			// updated.
			if (listener != null)
			{
				// Only clone if we need to generate events
				viewMemberBeforeChange = vm.copyViewMember(COPY_NO_POPULATE);
			}

			// Call the base class
			super.updateCachedObject(state, ref, data);

			if (listener != null)
			{
				// Notify the listener of the change
				onChanged(viewMemberBeforeChange, vm, listener);
			}
			// else - no notification required
		}

		/**
		 * This method fetches the given properties for a set of objects which all reside
		 * in the same view context.
		 */
		public void populate(final View view, final Vector objects, final BitSet bits, final EventListener listener)
		{
			// Get a list of the items which really need to be fetched (ignore those
			// that are new or have already been fetched)
			Vector itemsToFetch = new Vector();
			// Skips new members and those whose data already holds every requested bit, then
			// fetches the rest as a populate, not a refresh.
			final Object [] values = objects.toArray();
			for (int i = 0; i < values.length; i++)
			{
				final ViewMember item = (ViewMember)values[i];
				if (item.isNew())
					continue;
				final Object itemData = item.getCachedObject();
				// Members already holding every requested bit are not fetched again.
				if (!((ViewMember_Data)itemData).hasValues(bits))
				{
					itemsToFetch.addElement(item);
				}
			}

			if (itemsToFetch.size() > 0)
			{
				Repository consolidator = new Repository(view, bits, false, listener);
				internalRefresh(consolidator, itemsToFetch);
			}
		}

		/**
		 * Populate a set of objects which all reside in the same view context, using
		 * the type of the first object to map the property names.
		 */
		public void populate(final View view, final Vector objects, final String[] items, final EventListener listener)
		{
			// The bits are built from the first object's type, so all objects must share that
			// type.
			if (objects.size() > 0)
			{
				final BitSet bits = getBitsForPropertyNames(((ViewMember)objects.elementAt(0)).getType(), items);
				populate(view, objects, bits, listener);
			}
		}

		/**
		 * Returns true if any of the objects is dirty or lacks a property in bits.
		 * Without MPX this always returns true.
		 */
		public boolean isRefreshRequired(
			final Object[] objects,
			final BitSet bits)
		{
			// Without MPX there are no change events to keep cached data current, so a refresh is
			// always required.
			if (!isMPXAvailable()) return true;
			return checkRefresh(objects, bits, null);
		}

		/**
		 * Same as above, for property names.
		 */
		public boolean isRefreshRequired(
			final Object[] objects,
			final String[] newPropertyNames)
		{
			// Determine the bit mask of property IDs to be fetched
			if (objects.length > 0)
			{
				// An empty object list never requires a refresh.
				final BitSet newBits =
					getBitsForPropertyNames(((ViewMember)objects[0]).getType(), newPropertyNames);
				return isRefreshRequired(objects, newBits);
			}
			// Default behavior is to say that a refresh is NOT required
			// in this case
			return false;
		}

		/**
		 * This method refreshes the internal data cache for all the items in the specified
		 * array so that it at least contains the properties indicated by names.
		 * It does NOT return values directly.
		 */
		public void refresh(
			final View view,
			final Vector objects,
			final String[] names,
			final EventListener listener)
		{
			// Names are turned into bits using the first object's type; an empty list does
			// nothing.
			if (objects.size() > 0)
			{
				final BitSet newBits =
					getBitsForPropertyNames(((ViewMember)objects.elementAt(0)).getType(), names);
				refresh(view, objects, newBits, listener);
			}
		}

		/**
		 * Refresh the specified items
		 */
		public void refresh(
			final View view,
			Vector objects,
			final BitSet bits,
			final EventListener listener)
		{
			// With MPX only dirty members or members missing bits are refetched, and if there are
			// none the method returns without a fetch.
			if (isMPXAvailable())
			{
				// Determine which of the specified objects needs to be fetched
				Vector itemsToFetch = new Vector();
				if (checkRefresh(objects.toArray(), bits, itemsToFetch))
					objects = itemsToFetch;
				else
					return;
			}

			Repository eventConsolidator =
				new Repository(view, bits, true, listener);

			// Capture the state of the objects to be refreshed
			Hashtable itemCopies = new Hashtable();
			// Each member's data before the refresh is saved.
			final ViewMember[] vms =
				(ViewMember[])objects.toArray(new ViewMember[objects.size()]);
			for (int i = 0; i < vms.length; i++)
			{
				Cacheable cacheable = vms[i].getCachedObject();
				itemCopies.put(vms[i], cacheable);
			}
			// The refresh runs with a Repository marked as a refresh, which makes isFetchRequired
			// check the data.
			internalRefresh(eventConsolidator, objects);

			// Copy from the saved state onto the refreshed data
			final ViewMember[] currentItems =
				(ViewMember[])objects.toArray(new ViewMember[objects.size()]);
			for (int i = 0; i < currentItems.length; i++)
			{
				ViewMember_Data currentData = (ViewMember_Data)currentItems[i].getCachedObject();
				ViewMember_Data savedData = (ViewMember_Data)itemCopies.get(currentItems[i]);
				// After the fetch, each saved data object is copied onto the refreshed data with
				// sparseCopyTo.
				savedData.sparseCopyTo(currentData);
			}
		}

		/**
		 * Internal method to check whether any of the specified objects is dirty or
		 * lacks some of the data elements identified by bits.
		 * If retVal is null, returns true on the first such object; otherwise adds
		 * every such object to retVal and returns true if there was any.
		 */
		public boolean checkRefresh(final Object[] objects, final BitSet bits, Vector retVal)
		{
			Object[] all = objects;
			for (int i = 0; i < all.length; i++)
			{
				ViewMember item = (ViewMember)all[i];
				ViewMember_Data cached = (ViewMember_Data)item.getCachedObject();
				// A member needs fetching when its data is dirty or lacks any requested bit.
				if(cached.isDirty() || !cached.hasValues(bits))
				{
					if(retVal == null)
						return true;
					else
						retVal.addElement(item);
				}
			}
			return retVal == null ? false : retVal.size() > 0;
		}

		// CacheInterface
		/* super */ public boolean isFetchRequired(Cacheable data, Object state)
		{
			// Populate requests always fetch; refresh requests fetch when the base class says so
			// or the cached data lacks a requested bit.
			final Repository repository = (Repository)state;
			if( !repository.isRefresh() )
				return true;
			if(super.isFetchRequired(data, repository))
				return true;
			BitSet bits = repository.getBits();
			final ViewMember_Data refresh = (ViewMember_Data)data;
			return !refresh.hasValues(bits);
		}

		// CacheInterface
		/* super */ public Cacheable set(Cacheable data)
		{
			// The ViewMember_Data is sparse in that it is constructed to contain only
			// a few values. The goal in this code is to merge the incoming data with
			// what is already cached for the same ID.
			final ViewMember_Data newData = (ViewMember_Data)data;
			// Merges incoming sparse data with the cached entry for the same VMID and returns the
			// object now cached. A flush marks the old entry dirty and drops its object mapping; a
			// save stores the new data clean. With MPX, values the incoming data lacks are copied
			// from the old entry when the incoming data is newer, by ID or by revision.
			if (data == null)
			{
				return null;
			}

			// Compare value
			Integer key = Variant.toInteger(newData.getID());
			// The cache is keyed by VMID.
			ViewMember_Data ret = (ViewMember_Data)m_contents.get(key);
			boolean needsSave = false;
			boolean needsFlush = false;
			if (ret != null)
			{
				// Existing ViewMember - check for differences
				int count = newData.size();
				boolean isMPX = isMPXAvailable();
				boolean hasRevisionNumber = newData.hasIndexForName("RevisionNumber");
				boolean hasID = newData.hasIndexForName("ID");
				// Each newer-than test is true when either side lacks the value, so missing
				// numbers never block the copy.
				Object newRevisionNumber = hasRevisionNumber ? newData.getByName("RevisionNumber") : null;
				Object oldRevisionNumber = hasRevisionNumber ? ret.getByName("RevisionNumber") : null;
				boolean isNewRevisionSuperior = ((newRevisionNumber != null)&&(oldRevisionNumber != null))
					? ((Integer)newRevisionNumber).intValue() > ((Integer)oldRevisionNumber).intValue() : true;
				Object newID = hasID ? newData.getByName("ID") : null;
				Object oldID = hasID ? ret.getByName("ID") : null;
				boolean isNewIDSuperior = ((newID != null)&&(oldID != null))
					? ((Integer)newID).intValue() > ((Integer)oldID).intValue() : true;
				boolean isSameID = ((newID != null)&&(oldID != null))
					? ((Integer)newID).intValue() == ((Integer)oldID).intValue() : true;
				for (int i = 0; i < count; i++)
				{
					if (newData.hasValue(i))
					{
						// The incoming item has a value for this property
						if (ret.hasValue(i))
						{
							// Compare values
							final Object a = newData.get(i);
							final Object b = ret.get(i);
							// Differing values force both a flush and a save.
							if (!Property.areValuesEqual(a, b))
							{
								// non-matching value: update
								needsFlush = true;
								needsSave = true;
							}
							// else, this is great...no need to adjust the cache
						}
						else
						{
							needsSave = true;
							// A value only the incoming data has is saved; without MPX the old
							// entry is also flushed.
							if (!isMPX)
							{
								needsFlush = true;
							}
						}
					}
					else if (ret.hasValue(i))
					{
						// The incoming object lacks a property value.
						// Copy from the cache to preserve what we already knew.
						if (isMPX)
						{
							// Example with MPX: cached {ID 10, Rev 2, Name a} and incoming {ID 10,
							// Rev 3} keep the same ID with a newer revision, so Name a is copied
							// into the incoming data; the differing revision causes a save of the
							// merged data.
							if (isNewIDSuperior||(isSameID&&isNewRevisionSuperior))
							{
								newData.put(i, ret.get(i));
							}
						}
						else
						{
							// Without MPX, a value missing from the incoming data forces a flush
							// and a save.
							needsFlush = true;
							needsSave = true;
						}
					}
				}
			}
			else
			{
				// This is a newly seen object
				needsSave = true;
			}
			// needsFlush is set only when an old entry exists, so ret is not null here.
			if (needsFlush)
			{
				// Mark the object dirty
				ret.setDirty(true);

				// Maintain internal store/fetch bookkeeping
				removeViewMemberIDForObjectID(ret);
			}

			if (needsSave)
			{
				// A replaced entry is marked dirty even without a flush, so holders of the old
				// object see it as stale.
				if (ret != null && !needsFlush)
				{
					ret.setDirty(true);
				}
				newData.setDirty(false);

				// Cache the new data
				m_contents.put(key, newData);
				// The incoming data becomes the cached entry and its object mapping is recorded.
				setModified();

				// Maintain internal data structures
				addViewMemberIDForObjectID(newData);

				ret = newData;
			}
			else if (ret != null)
			{
				// Nothing changed, so the existing entry is kept and marked clean.
				ret.setDirty(false);
				// When the cached entry says not deleted but the incoming data says deleted, the
				// incoming object is returned without being cached.
				if (Boolean.FALSE.equals(ret.m_bIsDeleted) && Boolean.TRUE.equals(newData.m_bIsDeleted))
				{
					// We received a delete on an item we thought still existed
					return newData;
				}
			}
			return ret;
		}

		/* super */ protected Cacheable[] fetch(Object state, int[] ids)
		{
			// The type is found from the server by this cache's type ID, and the fetch uses the
			// repository's view and bits.
			Repository repository = (Repository)state;
			View view = repository.getView();
			Server server = view.getServer();
			final ViewMember.Type vmType = (ViewMember.Type)server.getTypes().find(getTypeData().getID());
			return ViewMember_Cmd_GetData.fetch(view, vmType, ids, repository.getBits());
		}

      ViewMember_CacheManager m_mgr         ;

      String               REVISION_NUMBER  ;

		/**
		 * Matches the copyInto flag bit that skips populating.
		 */
		public static final int COPY_NO_POPULATE = 1;

		// Will contain the count of properties backed by this type of item cache
		// which are directly cacheable
		int m_nCacheableProperties = -1;
		// Internal index identifying which cacheable property maps to the
		// static ObjectID string
		int OBJECT_ID_INDEX = -1;
		// Internal index identifying which cacheable property maps to the
		// static RevisionNumber string
		int REVISION_NUMBER_INDEX = -1;
		// Internal index identifying which cacheable property maps to the
		// static ConfigurationTime string
		int CONFIGURATION_TIME_INDEX = -1;
		// Maps the ObjectIDs to VMIDs
		Hashtable m_ObjectIDsToViewMemberIDs = new Hashtable();
		/**
		 * Maps property names to the cache bits they need, filled by refreshTypeInfo.
		 */
		Hashtable m_PropertyNamesToBitSets = new Hashtable();
		/**
		 * Maps property IDs to their revision-independence flag, used when applying events to
		 * pinned members.
		 */
		Hashtable m_PidToIsRevisionIndependent = new Hashtable();

		/**
		 * While true, events may update ConfigurationTime; when false, updateCachedProperties
		 * skips that property.
		 */
		private boolean m_supportsLockItemsAtViewTipConfiguration = true;

      /**
       * Each marshaler is stored as both key and value, so a set of marshalers.
       */
      protected Hashtable  m_MPXViewMemberEventMarshalers = new Hashtable();

      ///////////////////////////////////////////////////////////////////////
      //
      // EventNotifier
      //
      ///////////////////////////////////////////////////////////////////////
      protected void onChanged(ViewMember Old, ViewMember New, EventListener listener)
      {
         // Only ViewMemberUpdateListener receives events; other listener types are ignored.
         if (listener instanceof ViewMemberUpdateListener)
         {
            ViewMemberUpdateEvent e = new ViewMemberUpdateEvent(Old, New);
            ((ViewMemberUpdateListener)listener).changed(e);
         }
      }

      ///////////////////////////////////////////////////////////////////////
      //
      // ClientCache
      //
      ///////////////////////////////////////////////////////////////////////
      public void discard(int id)
      {
         // The object mapping is removed before the entry is discarded; an ID not cached is
         // ignored.
         ViewMember_Data vmdata = (ViewMember_Data)getCached(id);
         if (vmdata != null)
         {
            removeViewMemberIDForObjectID(vmdata);
            super.discard(id);
         }
      }
      
      public void discardAll()
      {
         super.discardAll();
         
         // The object-to-VMID map is reset along with the cached data.
         m_ObjectIDsToViewMemberIDs = new Hashtable();
      }

      //------------------------------------------------------------------------
      //
      // Cacheable properties and property-name/bit-set mapping
      //
      //------------------------------------------------------------------------
      BitSet getBitsForPropertyNames(com.cylavan.Type type, String[] propertyNames)
      {
         // The type info is brought up to date before names are mapped to bits.
         refreshTypeInfo( type );
         return getBitsForPropertyNames(propertyNames);
      }

      private void refreshTypeInfo(com.cylavan.Type type)
      {
         BitSet bits;

         // The type must be the one this cache was built for; otherwise an internal error is
         // reported.
         int typeClassID = type.getClassID();
         if (typeClassID != getTypeData().getID())
            Assert.internalError("ViewMember_Cache.refreshTypeInfo(), typeClassID="+typeClassID+", getTypeData().getID()="+getTypeData().getID());


         int nCacheableProperties = type.getCacheablePropertyCount();
         int ID_INDEX = type.indexForName( "ID" );

         // Rebuilt the first time, and again when the type has gained cacheable properties while
         // having an ID property.
         if ( m_nCacheableProperties == -1 || ( m_nCacheableProperties < nCacheableProperties && ID_INDEX > -1 ) )
         {
            
            m_nCacheableProperties = nCacheableProperties;

            Property[] properties = (Property[]) type.getProperties().toArray( new Property[0] );

            for ( int i = 0; i < properties.length; i++ )
            {
               Property property = properties[ i ];
               // Each property's revision independence is recorded by property ID.
               m_PidToIsRevisionIndependent.put(Variant.toInteger(property.getID()),Variant.toBoolean(property.isRevisionIndependent()));
               bits = new BitSet( m_nCacheableProperties );
               setBitsForProperty( bits, property );
               // Each property name maps to its own bit set.
               m_PropertyNamesToBitSets.put( Variant.toString( property.getName() ), bits );
            }

            REVISION_NUMBER          = "RevisionNumber";
            OBJECT_ID_INDEX          = ( ID_INDEX != -1 ) ? ID_INDEX : type.indexForName( "ID" );
            REVISION_NUMBER_INDEX    = type.indexForName( "RevisionNumber"    );
            CONFIGURATION_TIME_INDEX = type.indexForName( "ConfigurationTime" );
         }
      }

      private BitSet getBitsForPropertyNames(String[] propertyNames)
      {
         // Before type info is loaded, or without an ID index, null is returned.
         if (m_nCacheableProperties == -1 || OBJECT_ID_INDEX == -1)
            return null;

         BitSet bits = new BitSet( m_nCacheableProperties );

         // An empty name list is treated like null, meaning all properties.
         if ( propertyNames != null && propertyNames.length == 0 )
            propertyNames = null;

         if ( propertyNames != null )
         {
            for ( int i = 0; i < propertyNames.length; i++ )
            {
               BitSet pbits = (BitSet) m_PropertyNamesToBitSets.get( propertyNames[ i ] );
               if ( pbits != null )
                  bits.or( pbits );
            }
            // Named requests always include ID, and RevisionNumber and ConfigurationTime when
            // present. For example, names ["Name"] with Name at index 4 and ID, RevisionNumber and
            // ConfigurationTime at 0, 1 and 2 give bits {0, 1, 2, 4}; unknown names add nothing.
            bits.set( OBJECT_ID_INDEX );
            if ( REVISION_NUMBER_INDEX >= 0 )
               bits.set( REVISION_NUMBER_INDEX );
            if( CONFIGURATION_TIME_INDEX >= 0)
               bits.set (CONFIGURATION_TIME_INDEX);

         }
         else // request for all properties has been specified
            for ( int i = 0; i < m_nCacheableProperties; i++ )
               bits.set( i );

         // For a null list, every cacheable bit is set.
         return bits;
      }

      private void setBitsForProperty(BitSet bits, Property property)
      {
         // Stored properties set their own cache bit when they have one; client-calculated
         // properties set the bits of their dependents, recursively.
         if ( !property.isClientCalculated() )
         {
            int cacheIndex = property.getCacheIndex();
            if ( cacheIndex >= 0 )
               bits.set( cacheIndex );
         }
         else
         {
            Property[] dependents = property.getMyDependents();
            for ( int i = 0; i < dependents.length; i++ )
               setBitsForProperty( bits, dependents[ i ] );
         }
      }

      /**
       * True when every bit of A within the cacheable range is also set in B; a null B matches
       * only a null A.
       */
      boolean isSubsetOf(BitSet A, BitSet B)
      {
         if (B != null)
         {
            for (int i = 0; i < m_nCacheableProperties; i++)
               if (A.get(i) && !B.get(i))
                  return false;
            return true;
         }
         else
            return (A == null);
      }

      //------------------------------------------------------------------------
      //
      // ObjectID to ViewMemberID mapping
      //
      //------------------------------------------------------------------------
      public int[] getViewMemberIDsForObjectID(int objectID)
      {
         // Returns the VMIDs showing the object, or null when none are recorded.
         return (int[]) m_ObjectIDsToViewMemberIDs.get( new Integer( objectID ) );
      }

      private void addViewMemberIDForObjectID(ViewMember_Data vmdata)
      {
         if ( vmdata != null )
            addViewMemberIDForObjectID( getViewMemberID( vmdata ), getObjectID( vmdata ) );
      }

      private void addViewMemberIDForObjectID(int viewMemberID, int objectID)
      {
         // Entries without an object ID (-1) are not mapped.
         if ( objectID != -1 )
         {
            int[] viewMemberIDs = getViewMemberIDsForObjectID( objectID );
            // A VMID already listed for the object is not added again.
            int index = findViewMemberID( viewMemberID, viewMemberIDs );
            if ( index < 0 )
            {
               if ( viewMemberIDs != null )
               {
                  // The array grows by one with the new VMID at the end.
                  int[] tmp = new int[ viewMemberIDs.length + 1 ];
                  System.arraycopy( viewMemberIDs, 0, tmp, 0, viewMemberIDs.length );
                  tmp[ viewMemberIDs.length ] = viewMemberID;
                  viewMemberIDs = tmp;
               }
               else
               {
                  viewMemberIDs = new int[ 1 ];
                  viewMemberIDs[ 0 ] = viewMemberID;
               }
               m_ObjectIDsToViewMemberIDs.put( Variant.toInteger( objectID ), viewMemberIDs );
            }
         }
      }

      private void removeViewMemberIDForObjectID(ViewMember_Data vmdata)
      {
         if ( vmdata != null )
            removeViewMemberIDForObjectID( getViewMemberID( vmdata ), getObjectID( vmdata ) );
      }

      /**
       * Removes the VMID from the object's list, shrinking the array, and deletes the key when the
       * last VMID goes.
       */
      private void removeViewMemberIDForObjectID(int viewMemberID, int objectID)
      {
         int[] viewMemberIDs = getViewMemberIDsForObjectID( objectID );
         int index = findViewMemberID( viewMemberID, viewMemberIDs );
         if ( index >= 0 )
         {
            // With more than one VMID the array is rebuilt without the removed one.
            if ( viewMemberIDs.length > 1 )
            {
               int[] tmp = new int[ viewMemberIDs.length - 1 ];
               System.arraycopy( viewMemberIDs, 0, tmp, 0, index );
               System.arraycopy( viewMemberIDs, index + 1, tmp, index, viewMemberIDs.length - index - 1 );
               viewMemberIDs = tmp;
               m_ObjectIDsToViewMemberIDs.put( Variant.toInteger( objectID ), viewMemberIDs );
            }
            else
               m_ObjectIDsToViewMemberIDs.remove( new Integer( objectID ) );
         }
      }

      private static int findViewMemberID(int viewMemberID, int[] viewMemberIDs)
      {
         if ( viewMemberIDs != null )
         {
            for ( int i = 0; i < viewMemberIDs.length; i++ )
               if ( viewMemberIDs[ i ] == viewMemberID )
                  return i;
         }
         return -1;
      }

      //------------------------------------------------------------------------
      //
      // ViewMember_Data info
      //
      //------------------------------------------------------------------------
      int getViewMemberID(ViewMember_Data vmdata)
      {
         return vmdata.getID();
      }

      int getObjectID(ViewMember_Data vmdata)
      {
         // A missing ID value gives -1.
         Integer objID = (Integer) vmdata.get( OBJECT_ID_INDEX );
         if (objID == null)
            objID = -1;
         
         return objID.intValue();
      }

      DateTime getConfigurationTime(ViewMember_Data vmdata)
      {
         // Types without ConfigurationTime cannot answer this, which is reported as an internal
         // error.
         if ( CONFIGURATION_TIME_INDEX < 0 )
            Assert.internalError("ViewMember_Cache.getConfigurationTime(), CONFIGURATION_TIME_INDE="+CONFIGURATION_TIME_INDEX);

         return (DateTime) vmdata.get( CONFIGURATION_TIME_INDEX );
      }

      int getRevisionNumber(ViewMember_Data vmdata)
      {
         // A missing revision gives -1.
         Integer revNum = (Integer) vmdata.get( REVISION_NUMBER_INDEX );
         if (revNum == null)
            revNum = -1;
         return revNum.intValue();
      }

      int getRevisionNumber(MPXEvent.MPXPropertiesEvent pe)
      {
         // The revision is read from the event by property name, with -1 when it is missing.
         Integer revNum = (Integer) pe.getValue( REVISION_NUMBER );
         if (revNum == null)
            revNum = -1;
         return revNum.intValue();
      }

      ///////////////////////////////////////////////////////////////////////
      //
      // Code to handle MPX events
      //
      ///////////////////////////////////////////////////////////////////////
      public int[] fetchAllIDs(Object connection)
      {
         // should not get called...
         Assert.internalError("ViewMember_Cache.fetchAllIDs()");
         // Reported as an internal error, after which an empty array is returned.
         return new int[0];
      }

      public CacheRef newCacheRef(Object conection, Cacheable c)
      {
         // should not get called...
         Assert.internalError("ViewMember_Cache.newCacheRef()");
         return null;
      }
      
      synchronized void handleMPXObjectEvent(MPXEvent.MPXObjectEvent oe)
      {
         String eventVerb = oe.getEventVerb();

         // New needs no action, Modify and ModifyRevision update cached entries, and any other
         // verb marks the object dirty.
         if( eventVerb.equals("New") )
            OnObjectAdded( oe );
         else if( eventVerb.equals("Modify") )
            OnObjectChanged( oe );
         else if( eventVerb.equals("ModifyRevision") )
            OnObjectRevisionChanged( oe );
         else
         {
            // For other verbs, the cached entries for this object are marked dirty.
            int objID = oe.getObjectID();
            setObjectDirty(objID);
         }
      }

      synchronized void handleMPXSprintCapacityEvent(MPXEvent.MPXSprintCapacityEvent sce)
      {
         Assert.argIsTrue( false, "" );
      }

      public void OnObjectAdded(MPXEvent.MPXObjectEvent oe)
      {
         // Nothing to do here
      }

      /**
       * Applies a property change to every cached member showing the object. Members pinned to a
       * time get only revision-independent properties, while floating ones get all; any failure
       * marks the affected member, or all of them, dirty.
       */
      public void OnObjectChanged(MPXEvent.MPXObjectEvent oe)
      {
         int objectID = oe.getObjectID();

         // NOTE: if type does not support ConfigurationTime property, we cannot determine if the
         //       ViewMember_Data object derived for the "ViewMembers" of the specified item is
         //       still valid after these properties have been changed.
         //       Hence we need to set all these "ViewMembers" dirty.
         //
         if ( CONFIGURATION_TIME_INDEX < 0 )
         {
            // Without ConfigurationTime, pinned and floating members cannot be told apart, so all
            // of them are marked dirty.
            setAllViewMembersDirty( objectID );
            return;
         }

         try
         {
            try
            {
               //
               // update cached properties on view-members (if any)
               //
               int viewMemberIDs[] = getViewMemberIDsForObjectID( objectID );
               if ( viewMemberIDs != null && viewMemberIDs.length > 0 )
               {
                  for ( int i = 0; i < viewMemberIDs.length; i++ )
                  {
                     int viewMemberID = viewMemberIDs[ i ];
                     try
                     {
                        try
                        {
                           // get cached view-member item, if any...
                           //
                           ViewMember_Data vmdata = (ViewMember_Data) getCached( viewMemberID );

                           // An entry is updated only when its cached object ID still matches the
                           // event.
                           if ( vmdata != null && getObjectID( vmdata ) == objectID )
                           {
                              // determine whether or not to just update the revision-independent properties
                              //
                              DateTime objConfigTime = getConfigurationTime( vmdata );
                              // A ConfigurationTime of OA time 0 means floating, so every property
                              // applies; any other time means pinned, so only revision-independent
                              // properties are applied.
                              boolean revisionIndependentOnly = objConfigTime != null && objConfigTime.toOATime() != 0;

                              updateCachedProperties( viewMemberID, oe, revisionIndependentOnly );
                           }
                        }
                        catch ( RuntimeException e )
                        {
                           // A failure on one member marks just that member dirty.
                           setViewMemberDirty( viewMemberID );
                        }
                     }
                     catch ( Exception e )
                     {
                        setViewMemberDirty( viewMemberID );
                     }
                  }
               }
            }
            catch ( RuntimeException e )
            {
               // A failure outside the per-member loop marks every member of the object dirty.
               setAllViewMembersDirty( objectID );
            }
         }
         catch ( Exception e )
         {
            setAllViewMembersDirty( objectID );
         }
      }

      /**
       * Applies a revision change only to cached members showing that exact object and revision,
       * using all properties.
       */
      public void OnObjectRevisionChanged(MPXEvent.MPXObjectEvent oe)
      {
         int objectID = oe.getObjectID();

         try
         {
            try
            {
               //
               // update cached properties on view-members (if any)
               //
               int viewMemberIDs[] = getViewMemberIDsForObjectID( objectID );
               if ( viewMemberIDs != null && viewMemberIDs.length > 0 )
               {
                  // The event's revision number is read once, before the loop.
                  int revIndex = getRevisionNumber( oe );

                  for ( int i = 0; i < viewMemberIDs.length; i++ )
                  {
                     int viewMemberID = viewMemberIDs[ i ];
                     try
                     {
                        try
                        {
                           // get cached view-member item, if any...
                           //
                           ViewMember_Data vmdata = (ViewMember_Data) getCached( viewMemberID );
                           if ( vmdata != null )
                           {

                              int vmObjectID = getObjectID( vmdata   );
                              int vmRevIndex = getRevisionNumber( vmdata );

                              // Members showing another revision of the same object are left
                              // untouched.
                              if ( vmObjectID == objectID && vmRevIndex == revIndex )
                                 updateCachedProperties( viewMemberID, oe, false );
                           }
                        }
                        catch ( RuntimeException e )
                        {
                           setViewMemberDirty( viewMemberID );
                        }
                     }
                     catch ( Exception e )
                     {
                        setViewMemberDirty( viewMemberID );
                     }
                  }
               }
            }
            catch ( RuntimeException e )
            {
               setAllViewMembersDirty( objectID );
            }
         }
         catch ( Exception e )
         {
            setAllViewMembersDirty( objectID );
         }
      }

      /**
       * Marks every cached member of the object dirty and posts an event with null data for each.
       */
      void setAllViewMembersDirty(int objectID)
      {
         // set all view-member entries for the specified objectID dirty...
         //
         int viewMemberIDs[] = getViewMemberIDsForObjectID( objectID );
         if ( viewMemberIDs != null )
         {
            for ( int i = 0; i < viewMemberIDs.length; i++ )
            {
               int viewMemberID = viewMemberIDs[ i ];
               setViewMemberDirty( viewMemberID );
               // A null-data event tells marshalers that the member changed without new values.
               onViewMemberEvent( viewMemberID, null );
            }
         }
      }

      /**
       * Builds sparse data from an event's properties, merges it with set(), restores the old
       * dirty flag when set kept the old entry, and posts the event to the queues.
       */
      public void updateCachedProperties(int viewMemberID,
                                         MPXEvent.MPXPropertiesEvent pe,
                                         boolean revisionIndependentOnly)
      {
         //
         // Create new ViewMember_Data object for this view-member ID
         //
         com.cylavan.Type.MetaData typeData = getTypeData();
         ViewMember_Data vmdata = new ViewMember_Data( viewMemberID, typeData );

         // Event properties are keyed by property ID.
         Integer[] keys = pe.getPropertyIDs();

         Type_CacheManager mgr = getServerCacheManager().getTypeCacheManager(typeData.getID());

         for (int i = 0; i < keys.length; i++)
         {
            Integer pid = keys[i];
            
            int nPid = pid.intValue();

            // With revisionIndependentOnly set, only properties recorded as revision-independent
            // are applied.
            if (!revisionIndependentOnly || isRevisionIndependent(pid))
            {
               Object oValue = pe.getValue(pid);
   
               // The raw event value is converted by the property when the type knows it.
               Property prop = mgr.propertyForPID(pid);
               if (prop != null)
                  oValue = prop.toValue(oValue);
      
               // Properties without a cache index for this type are skipped.
               int nIndex = typeData.indexForPid(nPid);
               if (nIndex >= 0)
               {
                  // skip the ConfigurationTime property unless items can be
                  // locked at the view tip configuration
                  //
                  if (m_supportsLockItemsAtViewTipConfiguration || !prop.getName().equals("ConfigurationTime"))
                     vmdata.put( nIndex, oValue );
               }
            }
         }
         
         ViewMember_Data oldData = (ViewMember_Data) m_contents.get( new Integer(vmdata.getID()) );
         // The old dirty flag is saved because set marks the kept entry clean.
         boolean oldDataIsDirty  = (oldData == null) ? false : oldData.isDirty();
         
         // dirty flag is not set on incoming data, so don't overwrite the old value
         ViewMember_Data newData = (ViewMember_Data) set( vmdata );
         
         // When set kept the old entry, its dirty flag is restored to what it was before the
         // event.
         if ( (oldData == newData) && (oldData != null) )
           newData.setDirty( oldDataIsDirty );
         
         // The event is posted with the data built from the event, not the merged entry.
         onViewMemberEvent( viewMemberID, vmdata );
      }

      /**
       * Unknown property IDs count as revision-dependent.
       */
      private boolean isRevisionIndependent(Integer pid)
      {
         Boolean b = (Boolean) m_PidToIsRevisionIndependent.get( pid );
         return b == null ? false : b.booleanValue();
      }

      /**
       * Marks the cached entry dirty, so a later refresh fetches it; an ID not cached is ignored.
       */
      public void setViewMemberDirty(int viewMemberID)
      {
         ViewMember_Data vmdata = (ViewMember_Data) getCached( viewMemberID );
         if ( vmdata != null )
            vmdata.setDirty( true );
      }

      /**
       * Posts one runnable per event queue; each runs later on its queue and calls only the
       * marshalers registered for that queue.
       */
      private void onViewMemberEvent(int viewMemberID, ViewMember_Data vmdata)
      {
         MPXEventQueue queues[] = getEventQueues();
         for(int i=0; i < queues.length; i++)
         {
            final MPXEventQueue queue = queues[i];
            queue.postEvent(new RunnableEx(this,queue, viewMemberID, vmdata));
         }
      }

      private MPXEventQueue[] getEventQueues()
      {
         return m_mgr.getServerCacheManager().getEventQueues();
      }

      protected void invokeMPXViewMemberEventMarshalers(MPXEventQueue queue, int viewMemberID, ViewMember_Data vmdata)
      {
         // The key set is copied to an array so marshalers can be added or removed while events
         // are delivered.
         Object[] marshalers = m_MPXViewMemberEventMarshalers.keySet().toArray();
         for(int i=0; i < marshalers.length; i++)
         {
            MPXViewMemberEvent_Marshaler marshaler = (MPXViewMemberEvent_Marshaler)marshalers[i];
            if(marshaler != null)
            {
               // A marshaler handles the event only when it belongs to the queue running it.
               if(marshaler.getEventQueue() == queue)
                  marshaler.handleMPXViewMemberEvent(viewMemberID, vmdata);
            }
         }
      }

      /**
       * Registering the same marshaler twice keeps one entry.
       */
      void addMPXViewMemberEventMarshaler(MPXViewMemberEvent_Marshaler marshaler)
      {
         m_MPXViewMemberEventMarshalers.put(marshaler, marshaler);
      }
      
      void removeMPXViewMemberEventMarshaler(MPXViewMemberEvent_Marshaler marshaler)
      {
         m_MPXViewMemberEventMarshalers.remove(marshaler);
      }
      
      /**
       * Prints a header with the type name and identity hash, then the base cache contents.
       */
      public void dump()
      {
         System.out.println("----------------------------------------------------");
         System.out.println(getTypeData().getName() + " " + "ViewMember_Cache" + " #" + System.identityHashCode(this) + ":");
         super.dump();
         System.out.println("----------------------------------------------------");
      }
	}	
}
