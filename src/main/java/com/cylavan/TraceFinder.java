package com.cylavan;

import com.cylavan.events.TraceEvent;
import com.cylavan.events.TraceListener;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class searches all Servers for Traces linking to the given Item
 * in the given View.
 */
public final class TraceFinder
{
	/**
	 * Runs one link query on a Server and collects the Traces it returns in traceLstPerServer, one
	 * Vector per Server. One instance is reused for every Server, so results accumulate under
	 * separate keys.
	 */
	private static final class TraceQueryCommandMacroEx extends CommandMacro
	{
		Hashtable traceLstPerServer = new Hashtable();
		public Hashtable getTraces() { return traceLstPerServer; }

		private final Hashtable tgtLnkMap, srcLnkMap;
		private TypedResource_Marshaler m_marshaler = new TypedResource_Marshaler();
		private final TraceFinder m_finder;
		private PropertyCollection m_properties;
			
		/**
		 * The target map comes before the source map here. getQuery takes them in the opposite
		 * order and swaps them back.
		 */
		private TraceQueryCommandMacroEx(TraceFinder finder, Hashtable targetLinksMap, Hashtable sourceLinksMap)
		//either map may be null, which leaves that side of the link out of the query
		{
			tgtLnkMap = targetLinksMap;
			srcLnkMap = sourceLinksMap;
			m_finder = finder;
		}


		/**
		 * Declares that this query may be retried.
		 */
		public boolean isRetrySupported () { return true; }
		
		/**
		 * Writes the request. It sends the number of link values (0, 1 or 2), then each present
		 * value as property ID plus link value, Source before Target. After that it sends the
		 * count and IDs of the Trace properties to return. m_properties must already be set, which
		 * runQuery does before execute.
		 */
		public void push(Command cmd) throws IOException
		{
			Server server = cmd.getServer();
			int num_values = 0;
			if ( srcLnkMap != null )num_values++;
			if ( tgtLnkMap != null )num_values++;

			cmd.writeInt(num_values);
			if ( srcLnkMap != null )
			{
				cmd.writeInt(m_properties.find("Source").getID());
				Variant value = LinkValue.toVariant((LinkValue)srcLnkMap.get(server));
				value.writeGuts(cmd);
			}
			if ( tgtLnkMap != null )
			{
				Property property = m_properties.find("Target");
				LinkValue link = (LinkValue)tgtLnkMap.get(server);
				cmd.writeInt(property.getID());
				Variant value = LinkValue.toVariant(link);
				value.writeGuts(cmd);
			}
			
			//do the security, send the IDs of properties to enable for this server
			java.util.Hashtable PIDsToProperties = (Hashtable)m_finder.m_PIDsToProperties.get(server);
			// A Server without an entry, such as one with no Trace type, sends a count of zero
			// IDs.
			if(PIDsToProperties == null)
				PIDsToProperties = new Hashtable();

			cmd.writeInt(PIDsToProperties.size());
			Object keys[] = PIDsToProperties.keySet().toArray();
			for(int i=0; i< keys.length; i++)
				cmd.writeInt(((Integer)keys[i]).intValue());
		}
		
		/**
		 * Reads a count, then for each Trace its location ID, view ID and VM ID, followed by the
		 * item data. This must match the order the server writes.
		 */
		public void pop(Command cmd) throws IOException
		{
			Trace trace;
			int count = cmd.readInt();
			Vector traceLst;
			for ( int i =0; i<count; i++ )
			{
				int location_id = cmd.readInt();	
				int view_id 	= cmd.readInt();
				int vmID = cmd.readInt();
				Server server = cmd.getServer();
				trace = new Trace(server);
				trace.setProjectID(location_id);
				m_marshaler.readItem(trace, cmd, m_properties);
				((TypedResource.TypedResource_Data) trace.getCachedObject()).putByName("ViewID",new Integer(view_id));
				trace.setVMID(vmID);
				// Called only after every field of the Trace has been set.
				trace.markClean();
				// The per-Server Vector is created on first use, so a Server that returned no
				// Traces has no entry.
				traceLst = (Vector)traceLstPerServer.get(cmd.getServer());
				if ( traceLst == null )
				{
					traceLst = new Vector();
					traceLstPerServer.put(cmd.getServer(),traceLst);
				}
				traceLst.add(trace);
			}
		}
		CommandRoute getCommandRoute() 
		{
			return new CommandRoute(
				Integer.MIN_VALUE, 0, 
				6000, 
				"PROJ_CMD_QUERY_LINK_VALUES" );
		}
	}

	private Application m_app;
	/**
	 * Holds only the first failure of a search, and only when no listeners are registered.
	 */
	private Throwable exception;
	private Server[] m_servers;
	private Hashtable m_listeners = new Hashtable();
	/**
	 * Counts every Server the Application returned, including Servers that share a repository ID.
	 * m_servers holds one Server per repository.
	 */
	private int m_num_servers = 0;
 	private boolean m_iscancelled = false;
 	private int m_num_units_total = 0;
 	
	/**
	 * Counts the completed units of work.
	 */
	private static final class Units
	{
 		private static int num_units = 0;
 		public synchronized static int increment() { return ++num_units; }
	}
	
	/**
	 * Calls cancel() on its own thread, because cancel() may wait on cancelLock until
	 * executionFlag clears.
	 */
	private static final class ThreadEx2 extends Thread
	{
		private final TraceFinder m_finder;
		private ThreadEx2(TraceFinder finder) { m_finder = finder; }
		public void run() { m_finder.cancel(); } 
	}
	
	TraceFinder( Application app )
	{
		super();
		m_app = app;
		this.m_servers = getUniqueServerObjects(m_app);
	}

	public void addListener(TraceListener listener)
	{
		synchronized( m_listeners )
		{
			if( this.m_listeners.containsKey(listener) == false )
				this.m_listeners.put(listener, listener);
		}
	}

	public void removeListener(TraceListener listener)
	{
		synchronized( m_listeners )
		{
			this.m_listeners.remove(listener);
		}
	}

	/**
	 * Returns at once if a cancel is already in progress or nothing is executing. Otherwise it
	 * waits until executionFlag is false, then clears the cancel flag for the next search.
	 */
	public void cancel()
	{
		synchronized(cancelLock)
		{
			if (m_iscancelled==true || executionFlag == false )return;
			m_iscancelled = true;
			while(executionFlag)
			{
				try { cancelLock.wait(); } catch( InterruptedException e ) { ; }
			}
			m_iscancelled = false;
		}
	}

	/** 
	 * List of all Servers that have been searched as a result of the
	 * most recent search.
	 * 
	 * @return the Servers searched
	 */
	public Server[] getServersSearched()
	{
		// Reflects only the most recent search, because every getTraces call clears
		// serversSearched first.
		return (Server[])this.serversSearched.keySet().toArray(new Server[0]);
	}

	private Throwable getException()
	{
		return this.exception;
	}

	/**
	 * Finds all Traces that reference the given Item or File Revision.
	 *
	 * If vm is a File Revision, only those Traces that explicitly reference a particular
	 * File Revision are found (ie. the Trace Target would be linked to the particular File
	 * Revision).
	 *
	 * If vm is a File Container, all File Revisions are searched and Traces that reference
	 * any revision are returned (ie. A Trace target can be null if it is linked to a File
	 * Container).
	 *
	 * @param vm The View Member for which to search
	 * @return the matching Traces
	 */
	public TraceCollection getTraces(ViewMember vm)
	{
		return getTraces(vm, Direction.ANY, PinType.HISTORY);
	}

	/**
	 * Finds all Traces that reference the given Item or File Revision.
	 *
	 * If vm is a File Revision, only those Traces that explicitly reference a particular
	 * File Revision are found (ie. the Trace Target would be linked to the particular File
	 * Revision).
	 *
	 * If vm is a File Container, all File Revisions are searched and Traces that reference
	 * any revision are returned (ie. A Trace target can be null if it is linked to a File
	 * Container).
	 *
	 * In this case we get the Traces that reference vm FROM other items, if any.
	 *
	 * @param vm The Item or File for which to search
	 * @return the matching Traces
	 */
	public TraceCollection getTracesFrom(ViewMember vm)
	{
		return getTraces(vm, Direction.FROM, PinType.HISTORY);
	}

	/**
	 * Finds all Traces that reference the given Item or File Revision.
	 *
	 * If vm is a File Revision, only those Traces that explicitly reference a particular
	 * File Revision are found (ie. the Trace Target would be linked to the particular File
	 * Revision).
	 *
	 * If vm is a File Container, all File Revisions are searched and Traces that reference
	 * any revision are returned (ie. A Trace target can be null if it is linked to a File
	 * Container).
	 *
	 * In this case we get the Traces that reference vm TO other items, if any.
	 *
	 * @param vm The Item or File for which to search
	 * @return the matching Traces
	 */
	public TraceCollection getTracesTo(ViewMember vm)
	{
		return getTraces(vm, Direction.TO, PinType.HISTORY);
	}
	
	/**
	 * Finds Traces that reference the given Item or File Revision with the given direction and
	 * pin type.
	 *
	 * If vm is a File Revision, only those Traces that explicitly reference a particular
	 * File Revision are found (ie. the Trace Target would be linked to the particular File
	 * Revision).
	 *
	 * If vm is a File Container, all File Revisions are searched and Traces that reference
	 * any revision are returned (ie. A Trace target can be null if it is linked to a File
	 * Container).
	 * 
	 * @param vm The Item or File for which to search
	 * @param direction The direction of interest (ANY, FROM, or TO)
	 * @param pinType The Pin Type of interest
	 * @return the matching Traces
	 */
	public TraceCollection getTraces(ViewMember vm, Direction direction, PinType pinType)
	{
		// The same m_totalResults instance is returned for a null argument and is cleared by the
		// next search.
		m_totalResults.clear();
		serversSearched.clear();

		this.exception = null;
		if( vm == null )
		{
			return m_totalResults;
		}

		ViewMember vmFixed = vm.getView().getPeerViewMemberForServerView(vm);
		vmFixed.getView().refresh();
		Hashtable linkValueMap = getLinkValue(vmFixed, m_servers);
		// Servers without that feature level cannot take Source and Target in one query, so ANY is
		// split into two queries.
		boolean needSplitQuery = vmFixed.getServer().getSupportedFeatures().supportsReleaseFourteenZeroUpdateThreeFeatures() == false;
		executeTraceFindQueries(linkValueMap, direction, 
								vmFixed.getView(), needSplitQuery);

		// Check if we saved an exception.  If so, throw it
		if( this.getException() != null )
		{
			// Raised only after every query has run.
			throw new ProtocolException.CommandExceptionEx().nwSDKRE(getException());
		}
		// Filter the queried results to the specific Item or Rev requested
		TraceCollection results = m_totalResults.getTraces(vmFixed, direction, pinType);
		// Non-tip view: the results are combined with the local Traces of this view.
		if( vmFixed.getView().getConfiguration().isTip() == false )
		{
			// Not a tip view: combine the results stored in other views with the local traces of this view
			return getTracesInRolledBackView(results, vmFixed, direction, pinType);
		}
		else
		{
			return results;
		}
	}

	/**
	 * Finds the traces of the given LinkValue.
	 *
	 * Convenience method for calling getTraces(String url, Direction direction, PinType pinType).
	 *
	 * @see getTraces(String url, Direction direction, PinType pinType)
	 *
	 * @param linkValue
	 * @param direction
	 * @param pinType
	 * @return the matching Traces
	 */
	public TraceCollection getTraces(LinkValue linkValue, Direction direction, PinType pinType)
	{
		return getTraces(linkValue.getURL(), direction, pinType);
	}

	/**
	 * Find all Traces pertaining to a given URL (which may be a CylaVan or other).
	 *
	 * @param String url
	 * @param Direction direction
	 * @param PinType pinType
	 * @return Collection of Traces matching the query parameters
	 */
	public TraceCollection getTraces(String url, Direction direction, PinType pinType)
	{
		m_totalResults.clear();
		serversSearched.clear();
		this.exception = null;
		if( url == null )
		{
			return m_totalResults;
		}

		// Check to make sure the given linkValue is not just an
		// existing CylaVan link. If it is, extract the actual traces
		// for that item.
		
		Hashtable linkValueMap = getLinkValue(url, m_servers);

		// There is no preferred view here, so each Server uses its first accessible view, and ANY
		// is always split.
		executeTraceFindQueries(linkValueMap, direction, null, true);

		// Check if we saved an exception.  If so, throw it
		if( this.getException() != null )
		{
			throw new ProtocolException.CommandExceptionEx().nwSDKRE(getException());
		}

		// Filter the queried results to the specific Item or Rev requested
		return m_totalResults.getTraces(url, direction, pinType);
	}

	/**
	 * Combines the given Traces stored in other Views with the Traces of the local
	 * View referencing the given Item or View Member.
	 *
	 * If vm is a File Revision, only those Traces that explicitly reference a particular
	 * File Revision are found (ie. the Trace Target would be linked to the particular File
	 * Revision).
	 *
	 * If vm is a File Container, all File Revisions are searched and Traces that reference
	 * any revision are returned (ie. A Trace target can be null if it is linked to a File
	 * Container).
	 *
	 * @param vm Item or View Member for which to search
	 * @return the combined Traces
	 */
	private TraceCollection getTracesInRolledBackView(TraceCollection traceCollection, ViewMember vm, Direction direction, PinType pinType)
	{
		// Start with local (rolled back view) traces
		View view = vm.getView();
		// A Server with no Trace type yields an empty collection.
		if ( vm.getServer().getTypes().TRACE == null ) 
		{
			return new TraceCollection(true);
		}
		
		TraceCollection tc = view.getTraces().getTraces(vm, direction, pinType);
		TraceCollection ret = getTracesStoredInOtherViews(traceCollection,view);
		ret.addAll(tc);
		return ret;
	}


	/**
	 * Keeps only the Traces whose view differs from the given view.
	 */
	private TraceCollection getTracesStoredInOtherViews(TraceCollection tc, View view)
	{
		TraceCollection ret = new TraceCollection();
		Object[] traces = tc.toArray();
		for( int i=0; i<traces.length; i++ )
		{
			Trace trace = (Trace)traces[i];
			if( !trace.getView().equals(view) )
			{
				ret.add(trace);
			}
		}
		return ret;
	}
	
	private TraceCollection toTraceCollection(Vector unrealList)
	{
		TraceCollection result = new TraceCollection();
		// Iterates over a copy of the Vector.
		Object[] objs = new Vector(unrealList).toArray();
		for( int i=0; i<objs.length; i++ )
		{
			result.add(objs[i]);
		}
		return result;
	}
	
	/**
	 * Returns null when the Server has no projects. Otherwise it uses the first accessible view of
	 * the first project.
	 */
	private View findAccessibleView(Server server)
	{
		Project[] projs = server.getProjects();
		if(projs.length == 0) 
			return null;
		return projs[0].getAccessibleViews()[0];
	}
	
	private ViewSession findAccessibleViewSession(Server server)
	{
		return server.getViewSession(findAccessibleView(server));
	}
	
	private void reportException(Throwable e)
	{
		// keep only the first exception
		if(exception == null) exception = e;
	}
	
	private static final String CYLAVAN_HEADER = "cylavan";
	private static final String SLASH_SLASH = "://";
	private static boolean isCylaVanURL(String url)
	{
		StringBuffer tmp = new StringBuffer();
		tmp.append(CYLAVAN_HEADER);
		if(url.indexOf(SLASH_SLASH) == -1)
			return false;
		else if(url.substring(0,url.indexOf(SLASH_SLASH)).equals(tmp.toString()))
			return true;
		return false;
	}
	
	/**
	 * Builds one LinkValue per Server. The link is internal when vm lives on that Server or on one
	 * with the same repository ID, and external otherwise. Returns an empty map for a null vm or
	 * no Servers.
	 */
	private Hashtable getLinkValue(ViewMember vm, Server[] servers)
	{
		Hashtable linkValueMap = new Hashtable();
		if( vm == null || servers.length == 0 )
		{
			return linkValueMap;
		}

		LinkValue linkValue;
		for( int i=0; i<servers.length; i++ )
		{
			linkValue = null;
			Server server = servers[i];
			if( vm.getServer().equals(server) ||
				vm.getServer().getRepositoryID().equals( server.getRepositoryID()) )
			{
				linkValue = LinkValue.getInternalLinkTo(vm);
			}
			else
			{
				linkValue = LinkValue.getExternalLinkTo(vm);
			}
			linkValueMap.put(server, linkValue );
		}
		return linkValueMap;
	}
	
	private Hashtable getLinkValue(String url, Server[] servers)
	{
		Hashtable linkValueMap = new Hashtable();
		if( url == null || servers.length == 0 )
		{
			return linkValueMap;
		}
		for( int i=0; i<servers.length; i++ )
		{
			Server server = servers[i];;
			LinkValue linkValue = null;
			// The URL is parsed and resolved again for every Server. It becomes an internal link
			// only when it resolves to this Server's repository; every other URL is kept as an
			// external URL link.
			if(isCylaVanURL(url))
			{
				CylaVanURL stURL = new CylaVanURL(m_app, url);
				Server urlServer = stURL.resolveServer();

				if( urlServer == null )
					linkValue = LinkValue.forURL(url, url);
				else if( urlServer.equals(server) ||
					urlServer.getRepositoryID().equals( server.getRepositoryID()) )
				{
					ViewMember vm = (ViewMember)server.getApplication().resolve(url);
					linkValue = LinkValue.getInternalLinkTo(vm);
				}
				else
					linkValue = LinkValue.forURL(url, url);
			}
			else
				linkValue = LinkValue.forURL(url, url);

			linkValueMap.put(server, linkValue );
		}
		return linkValueMap;
	}

	private TraceQueryCommandMacroEx getQuery(Hashtable source, Hashtable target)
	{
		// Swaps to the constructor's target-first order.
		return new TraceQueryCommandMacroEx(this,target,source);
	}
	
	/**
	 * Maps Integer property ID to Property. It also stores the looked-up properties in
	 * traceProperties. No names gives an empty map.
	 */
	private Hashtable getPIDsToProperties(Type trcType, String[] propNames)
	{
		Hashtable PIDsToProperties = new Hashtable(propNames.length);
		if(propNames.length > 0)
		{
			traceProperties = trcType.propertiesForNames(propNames);
			for(int i=0; i< traceProperties.length; i++)
				PIDsToProperties.put(new Integer(traceProperties[i].getID()), traceProperties[i]);
		}
		return PIDsToProperties;
	}

	private Hashtable getPIDsToProperties(Property[] props, Server server)
	{
		Trace.Type trcType = server.getTypes().TRACE;
		if(trcType == null)
			return new Hashtable();
		String[] propNames = new String[props.length];
		for(int i=0; i< props.length; i++)
			propNames[i] = props[i].getName();
		return getPIDsToProperties(trcType, propNames);
	}

	private TraceCollection m_totalResults = new TraceCollection();
	private Hashtable serversSearched = new Hashtable();
	private Object cancelLock = new Object();
	private boolean executionFlag = false;
	private Hashtable m_PIDsToProperties;//in form of <Server, <int, Property>>
	
	/**
	 * FROM sends only Source and TO only Target, one query each. ANY with a single Server uses one
	 * combined query unless a split is needed. Otherwise ANY sends two queries. m_num_units_total
	 * is the progress total handed to listeners.
	 */
	private void executeTraceFindQueries(Hashtable linkValueMap, Direction direction, View view, boolean splitOrNeeded)
	{
		TraceQueryCommandMacroEx[] queries;
		if ( direction == Direction.FROM )
		{
			m_num_units_total = m_num_servers;
			queries = new TraceQueryCommandMacroEx[1];
			queries[0] = getQuery(linkValueMap,null);
		}
		else if ( direction == Direction.TO )
		{
			m_num_units_total = m_num_servers;
			queries = new TraceQueryCommandMacroEx[1];
			queries[0] = getQuery(null, linkValueMap);
		}
		else if ( m_num_servers == 1 )
		{
			m_num_units_total = m_num_servers * 2;
			if ( splitOrNeeded )
			{
				queries = new TraceQueryCommandMacroEx[2];
				queries[0] = getQuery(linkValueMap,null);
				queries[1] = getQuery(null, linkValueMap);
			}
			else
			{
				queries = new TraceQueryCommandMacroEx[1];
				queries[0] = getQuery(linkValueMap,linkValueMap);				
			}
		}
		else
		{
			m_num_units_total = m_servers.length * 2;
			queries = new TraceQueryCommandMacroEx[2];
			queries[0] = getQuery(linkValueMap,null);
			queries[1] = getQuery(null, linkValueMap);
		}

		// View sessions are cached per Server, so the second query reuses the session chosen for
		// the first.
		Hashtable sessions = new Hashtable();
		
		executionFlag = true;
		try
		{
		for ( int i = 0; i<queries.length; i++ )
			for ( int j = 0; j<m_servers.length; j++ )
			{
				runQuery(sessions,m_servers[j],view,queries[i]);
			}
		}
		finally
		{
			// Wakes a cancel() that waits for this search to end.
			synchronized(cancelLock)
			{
				executionFlag = false;
				cancelLock.notifyAll();
			}
		}
	}

	private void runQuery(Hashtable viewSessions, Server server, View preferredView, TraceQueryCommandMacroEx query )
	{
		try
		{
			ViewSession vs = (ViewSession)viewSessions.get(server);

			// Prefers the given view when it belongs to this Server, else the first accessible
			// view. A null session is not cached.
			if ( vs == null )
			{
				if ( preferredView != null && preferredView.getServer().equals(server) ) 
				{
					vs = server.getViewSession(preferredView);
				}
				else 
				{
					vs = findAccessibleViewSession(server);
				}
				if ( vs != null )
				{
					viewSessions.put(server,vs);
				}
			}
			
			// A cancelled search still counts the unit but sends nothing and fires no event.
			if ( this.m_iscancelled )
			{
				Units.increment();
				return;
			}

			query.m_properties = server.getTypes().TRACE.getProperties();
	
			// Without a session nothing is sent, yet the Server is still recorded as searched and
			// an empty result is reported.
			if ( vs != null )
				query.execute(server.useConnection(), server.getSession().getID(), vs.getID(), TraceCollection.getComponentID(server));
			Vector unrealTraces = (Vector)query.getTraces().get(server);
			if(!serversSearched.containsKey(server))
				serversSearched.put(server, server);
			if ( unrealTraces == null )
			{
				unrealTraces = new Vector();
			}
			TraceCollection traces = toTraceCollection(unrealTraces);
			FireEvent(server, traces, m_num_units_total, Units.increment());
			m_totalResults.addAll(traces);
			return;
		}
		catch (Throwable t)
		{			
			// Errors after a cancel are counted and dropped.
			if ( this.m_iscancelled)
			{
				Units.increment();
				return;
			}
			// With listeners present the error only goes to them. Otherwise it is kept for
			// getTraces to throw.
			if( this.m_listeners.isEmpty())
				this.reportException( t );

			// When a listener cancels, cancel() runs on a new thread.
			if( FireError(server, t, m_num_units_total, Units.increment()) == false )
			{
				ThreadEx2 thread = new ThreadEx2(this);
				thread.start();
			}
		}
	}

	/**
	 * Notifies listeners in turn and stops at the first one that cancels the event, so later
	 * listeners are not called. Returns false when cancelled. Callbacks run while holding the
	 * m_listeners lock.
	 */
	private boolean FireError(Server server, Throwable t, int totalUnits, int workCompleted)
	{
		synchronized(m_listeners)
		{
			TraceEvent event = new NetMonitor.CommandProcessorPasswordEventEx().nwTrcE(this,server,t,totalUnits,workCompleted);
			Object listeners[] = m_listeners.keySet().toArray();
			for( int i=0; i<listeners.length; i++ )
			{
				((TraceListener)listeners[i]).errorOccured(event);
				if (event.isCanceled())
				{
					return false;
				}
			}
			return true;
		}
	}

	private void FireEvent(Server server, TraceCollection traces, int totalUnits, int workCompleted)
	{
		synchronized( m_listeners )
		{
			TraceEvent event = new NetMonitor.CommandProcessorPasswordEventEx().nwTrcE(this,server,traces,totalUnits,workCompleted);
			Object listeners[] = m_listeners.keySet().toArray();
			for( int i=0; i<listeners.length; i++ )
			{
				((TraceListener)listeners[i]).tracesFound(event);
			}
		}
	}

	/**
	 * Keeps the first Server seen for each repository ID. For each kept Server with a Trace type,
	 * it records the IDs of the Source and Target properties. The returned order follows Hashtable
	 * key order, not the Application's order.
	 */
	private Server[] getUniqueServerObjects(Application app)
	{
		Hashtable uniqueServerObjects = new Hashtable();
		Server[] servers = app.getServers();
		Hashtable PIDsToProperties = new Hashtable();
		Trace.Type tracetype;
		for( int i=0; i<servers.length; i++ )
		{
			if( uniqueServerObjects.containsKey(servers[i].getRepositoryID()) == false )
			{
				uniqueServerObjects.put(servers[i].getRepositoryID(), servers[i]);
				tracetype = servers[i].getTypes().TRACE;
				if(tracetype!=null)
				{
					tracePropertyNames = new String[2];
					tracePropertyNames[0] = "Source";
					tracePropertyNames[1] = "Target";
					PIDsToProperties.put(servers[i], getPIDsToProperties(tracetype, tracePropertyNames));
				}
			}
		}
		m_PIDsToProperties = PIDsToProperties;
		Server[] retServers = new Server[uniqueServerObjects.size()];
		int ndx = 0;
		Object keys[] = uniqueServerObjects.keySet().toArray();
		for( int i=0; i<keys.length; i++ )
			retServers[ndx++] = (Server)uniqueServerObjects.get(keys[i]);
		m_num_servers = servers.length;
		return retServers;
	}

	/**
	 * Adds the IDs of the given properties, minus client-calculated ones, to each Server's
	 * request. Servers without a Trace type have no entry and are skipped. Earlier IDs are never
	 * removed.
	 */
	public void requestTraceProperties(PropertyCollection props)
	{
		Property[] aprops = (Property[])props.toArray(new Property[0]);

		aprops = excludeClientCalcProps(aprops); //security

		for(int i=0; i< m_servers.length; i++)
		{
			Hashtable oldPIds = (Hashtable)m_PIDsToProperties.get(m_servers[i]);
			if(oldPIds != null)
			{
				oldPIds.putAll(getPIDsToProperties(aprops, m_servers[i]));
				m_PIDsToProperties.put(m_servers[i], oldPIds);
			}
		}
	}

	//--------------------------------inner classes etc---------------------------------
	/**
	 * An enumeration of the directions instances can be
	 * found
	 *
	 * See TraceFinder.getTraces(...)
	 *
	 * Note that all Enumeration classes are typesafe pattern.
	 */
	public static final class Direction
	{
		private final int m_id;
		private Direction( int id ) { m_id = id; }
		public static final Direction ANY = new Direction( 0 );
		public static final Direction FROM = new Direction( 1 );
		public static final Direction TO = new Direction( 2 );
		public static final Direction ALL[] = { ANY, FROM, TO };
		public int getID() { return m_id; }
		/**
		 * Returns null for an unknown ID.
		 */
		public static Direction fromID( int id )
		{
			for( int i = 0; i < ALL.length; i++ )
			{
				if( ALL[i].getID() == id )
				{
					return ALL[i];
				}
			}
			return null;
		}
		/**
		 * Equality and hash use only the ID.
		 */
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o instanceof Direction) {
				Direction p = (Direction)o;
				return m_id == p.m_id;
			}
			return false;
		}
		public int hashCode() {
			return m_id;
		}
	}

	/**
	 * An enumeration of the pin types instances can be
	 * found at
	 *
	 * See TraceFinder.getTraces(...)
	 *
	 * Note that all Enumeration classes are TYPE-SAFE.
	 */
	public static final class PinType
	{
		private final int m_id;
		private PinType( int id ) { m_id = id; }
		public static final PinType ANY = new PinType( 0 );
		public static final PinType THIS = new PinType( 1 );
		public static final PinType HISTORY = new PinType( 2 );
		public static final PinType PREVIOUS = new PinType( 3 );
		public static final PinType NEXT = new PinType( 4 );
		public static final PinType EARLIER = new PinType( 5 );
		public static final PinType LATER = new PinType( 6 );
		public int getID() { return m_id; }
		public static final PinType [] ALL = { ANY, THIS, HISTORY, PREVIOUS, NEXT, EARLIER, LATER };
		/**
		 * Returns null for an unknown ID.
		 */
		public static PinType fromID( int id )
		{
			for( int i = 0; i < ALL.length; i++ )
			{
				if( ALL[i].getID() == id )
				{
					return ALL[i];
				}
			}
			return null;
		}
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o instanceof PinType) {
				PinType p = (PinType)o;
				return m_id == p.m_id;
			}
			return false;
		}
		public int hashCode() {
			return m_id;
		}
	}

	/**
	 * Removes the properties that are calculated on the client.
	 * @return properties in props1 that can be queried from the server
	 */
	private Property[] excludeClientCalcProps(Property[] props1)
	{
		//remove from first collection all properties
		//that can not be queried from server, but instead are calculated on client
		
		Vector retProps = new Vector();
		for(int i=0; i< props1.length; i++)
		{
			if(!props1[i].isClientCalculated())
				retProps.add(props1[i]);
		}
		return (Property[])retProps.toArray(new Property[retProps.size()]);
	}

	private String[] tracePropertyNames;
	private Property[] traceProperties;
}
