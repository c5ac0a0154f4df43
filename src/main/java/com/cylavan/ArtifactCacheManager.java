package com.cylavan;

import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.cylavan.util.Platform;
import com.borland.cylavan.impl.util.TimeSpan;
import com.borland.cylavan.impl.xml.XMLDocument;
import com.borland.cylavan.impl.xml.XMLElement;
import com.borland.cylavan.impl.xml.XMLException;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public final class ArtifactCacheManager
{
	/**
	 * A class that defines a client of the Web Cache.
	 * New instances of this structure
	 * can only be created through the registerClient method.
	 * <p>
	 * @see #registerClient(java.lang.String)
	 */
	public final static class Client
	{
		/**
		 * Called for the client to identify in the registration list
		 * which types of view members this client is interested in.
		 * <p>
		 * @param types the types to register; a null array is ignored.
		 */
		public void register( ViewMember.Type.WebCacheViewMemberType[] types )
		{
			if( types == null )
				return;

			ViewMember.Type[] viewMemberTypes = new ViewMember.Type[ types.length ];

			for ( int i=0; i<types.length; i++ )
				viewMemberTypes[i] = (ViewMember.Type)types[i].m_type;

			register( viewMemberTypes );
		}

		void register( ViewMember.Type[] types )
		{
			if( types == null )
				return;

			// Types are both key and value, so registering a type twice keeps one entry.
			for( int i = 0; i < types.length; i++ )
				m_types.put( types[i], types[i] );
		}

		/**
		 * Called (as needed) for the client to identify in the registration list
		 * which type of view members this client is interested in.
		 * <p>
		 * @param type the type to register.
		 */
		public void register( ViewMember.Type.WebCacheViewMemberType type )
		{
			register( (ViewMember.Type)type.m_type );
		}

		void register( ViewMember.Type type )
		{
			if( type == null )
				return;

			m_types.put( type, type );
		}

		/**
		 * Removes the given types from this client's registration list.
		 * <p>
		 * @param types the types to unregister; a null array is ignored.
		 */
		public void unregister( ViewMember.Type.WebCacheViewMemberType[] types )
		{
			if( types == null )
				return;

			ViewMember.Type[] viewMemberTypes = new ViewMember.Type[ types.length ];

			for ( int i=0; i<types.length; i++ )
				viewMemberTypes[i] = (ViewMember.Type)types[i].m_type;

			unregister( viewMemberTypes );
		}

		void unregister( ViewMember.Type[] types )
		{
			if( types == null )
				return;

			for( int i = 0; i < types.length; i++ )
				m_types.remove( types[i] );
		}

		/**
		 * Removes the given type from this client's registration list.
		 * <p>
		 * @param type the type to unregister.
		 */
		public void unregister( ViewMember.Type.WebCacheViewMemberType type )
		{
			unregister( (ViewMember.Type)type.m_type );
		}

		void unregister( ViewMember.Type type )
		{
			if( type == null )
				return;

			m_types.remove( type );
		}

		/**
		 * Returns a read-only snapshot, so later register calls do not change it.
		 */
		TypeCollection getRegisteredTypes()
		{
			TypeCollection tc = new TypeCollection( (Type)null );
			tc.addAll( m_types.keys(), false );
			tc.setReadOnly( true );
			return tc;
		}

		private Client()
		{}

		private Variant.TSHashMap	m_types = new Variant.TSHashMap();
	}

	/**
	 * Associates a user with a server (by its repository GUID),
	 * and optionally with a view at a point in time or at a label.
	 */
	public final static class Context implements Serializable
	{
		private static final long serialVersionUID = 5259988788710525479L;

		Context()
		{
			guid = "";
			userID = -1;
			viewID = -1;
			// Double.MIN_VALUE is the smallest positive double, not a negative one. isTip tests
			// for this exact value, so any real OA time or label id, including 0, makes the
			// context non-tip.
			dateTime = Double.MIN_VALUE;
		}

		/**
		 * Creates a new tip context out of a server's repository GUID and
		 * a user ID for which this Context will be associated.
		 * <p>
		 * @param g the repository GUID of the server.
		 * @param uid the user's id (the owner of this context).
		 */
		public Context( String g, int uid )
		{
			guid = g;
			userID = uid;
			viewID = -1;
			dateTime = Double.MIN_VALUE;
		}

		/**
		 * Convenience method to create a new context from several 
		 * pieces of information composing this Context.
		 * <p>
		 * @param guid the repository GUID of this context's server.
		 * @param userID the user ID of this context.
		 * @param viewID the view ID of this context.
		 * @param dt the date and time in the repository as an OA time.
		 * <p>
		 * @return a new Context instance.
		 */
		public static Context createFrom( String guid, int userID, int viewID, double dt )
		{
			return new Context( guid, userID, viewID, dt );
		}

		/**
		 * Convenience method to create a new context from several 
		 * pieces of information composing this Context.
		 * <p>
		 * @param guid the repository GUID of this context's server.
		 * @param userID the user ID of this context.
		 * @param viewID the view ID of this context.
		 * @param labelID the label ID of this context.
		 * <p>
		 * @return a new Context instance.
		 */
		public static Context createFrom( String guid, int userID, int viewID, int labelID )
		{
			// The int overload widens labelID into the double constructor, so a label context
			// keeps its label id in dateTime. It is therefore never a tip context, and it is keyed
			// and compared like a time-based one.
			return new Context( guid, userID, viewID, labelID );
		}

		private Context( String g, int uid, int vid, double dt )
		{
			guid = g;
			userID = uid;
			viewID = vid;
			dateTime = dt;
		}

		/**
		 * @return this context's server repository GUID.
		 */
		public String getGUID()                 
		{
			return guid;                
		}

		/**
		 * @return this context's user id value.
		 */
		public int getUserID()                  
		{
			return userID;              
		}

		/**
		 * @return this context's view id value.
		 */
		public int getViewID()                  
		{
			return viewID;              
		}

		/**
		 * Gets the date time value of this context's view.
		 * <p>
		 * @return the OA time of a time-based view, or
		 * Double.MIN_VALUE otherwise.
		 */
		public double getDateTime()
		{
			View v = getViewEx();

			if ( v != null )
			{
				ViewConfiguration vc = v.getConfiguration();

				if ( vc.isTimeBased() )
					return vc.getTime().toOATime();
			}

			return Double.MIN_VALUE;
		}

		/**
		 * @return this context's label. If this context is not
		 * label-based, null is returned.
		 */
		public Label.WebCacheLabel getLabel()
		{
			View v = getViewEx();

			if ( v != null )
			{
				ViewConfiguration vc = v.getConfiguration();

				if ( vc.isLabelBased() )
				{
					Label lb = vc.getLabel();

					if( lb != null )
						return (Label.WebCacheLabel)lb.getProxy( this );
				}
			}

			return null;
		}

		/**
		 * Returns true if this context refers to the tip,
		 * i.e. no date time value is set.
		 * <p>
		 * @return true if this context is at tip state.
		 */
		public boolean isTip() 
		{
			return dateTime == Double.MIN_VALUE;
		}

		/**
		 * @return this context's ArtifactCacheManager, or null if
		 * no manager is registered for this context's GUID.
		 */
		public ArtifactCacheManager getArtifactCacheManager()
		{
			return ArtifactCacheManager.getManager( guid );
		}

		/**
		 * @return the artifact cache associated with this context,
		 * or null if no manager is registered for this context's GUID.
		 */
		public ArtifactCache getArtifactCache()
		{
			ArtifactCacheManager m = ArtifactCacheManager.getManager( guid );

			if ( m == null )
				return null;

			return m.getCache( this );
		}

		/**
		 * The user is looked up through the tip cache of the cache's logged-in user, not through
		 * the context's own cache.
		 */
		User getUserEx()
		{
			ArtifactCache g = getArtifactCache();

			if ( g == null )
				return null;

			ArtifactCacheManager.Context c = new ArtifactCacheManager.Context( guid, g.getServer().getLoggedInUser().getID() );
			ArtifactCache cc = g.getManager().getCache( c );
			Server sa = cc.getServer();

			return sa.getAdministration().findUser( userID );
		}

		/**
		 * Compares the GUID, view, user and date time of two contexts.
		 * <p>
		 * @param o the object to test for equality
		 * against this class.
		 * <p>
		 * @return true if the object passed in is an equal Context.
		 */
		@Override
		public boolean equals( Object o )
		{
			if ( this == o )
				return true;

			if( !(o instanceof Context) )
				return false;

			Context c = (Context)o;

			if ( !guid.equals( c.guid ) )
				return false;

			if ( viewID != c.viewID )
				return false;

			if ( userID != c.userID )
				return false;

			if ( dateTime != c.dateTime )
				return false;

			return true;
		}

		/**
		 * The hash code of this context is a simple combination
		 * of its properties.
		 * <p>
		 * @return the hash code of this Context.
		 */
		@Override
		public int hashCode()
		{
			// (int)dateTime truncates the OA time, so contexts that differ only in fractional time
			// share a hash, which equals still tells apart. For a tip context,
			// (int)Double.MIN_VALUE is 0 and the hash is ((h*37 + viewID)*37 + userID)*37.
			return ( ( ( ( ( guid!=null?guid.hashCode():0 )*37 ) + viewID )*37 ) + userID )*37 + (int)dateTime;
		}

		/**
		 * Creates an exact copy of this Context instance.
		 * <p>
		 * @return a copy of this Context.
		 */
		public Context copy()
		{
			Context c = new Context();

			c.guid = guid;
			c.viewID = viewID;
			c.userID = userID;
			c.dateTime = dateTime;

			return c;
		}

		/**
		 * This is the key of the baseline cache map. userID is left out, so every user of one
		 * server, view and point in time shares one baseline cache. Since "V".hashCode() is 86 and
		 * "D".hashCode() is 68, viewID 2 at dateTime 10.0 gives (h*37.0 + 172)*37.0 + 680, where h
		 * is the GUID hash.
		 */
		private double baseLineHash()
		{
			return ( (guid!=null?guid.hashCode():0) * 37.0 +
				"V".hashCode()*viewID ) * 37.0 + 
				"D".hashCode()*dateTime;
		}

		/**
		 * @return a server proxy for this context, or null if no
		 * manager is registered for this context's GUID.
		 */
		public Server.WebCacheServer getServer()
		{
			if ( getArtifactCacheManager() == null )
				return null;

			return new Server.WebCacheServer( this );
		}

		Server getServerEx()
		{
			ArtifactCache g = getArtifactCache();

			if ( g == null )
				return null;

			return g.getServer();
		}

		public View.WebCacheView getView()
		{
			View v = getViewEx();

			if ( v == null )
				return null;

			ArtifactCache g = getArtifactCache();
			User u = getUserEx();

			if ( u == null )
				return null;

			if ( g != null && g.canAccessForReading( u, v ) )
				return (View.WebCacheView)v.getProxy( this );

			return null;
		}

		/**
		 * Returns the cache's rolled-back view, and only if the context's user can be found.
		 */
		View getViewEx()
		{
			ArtifactCache g = getArtifactCache();

			if ( g == null )
				return null;

			User u = getUserEx();

			if ( u == null )
				return null;

			return g.m_rolledBackView;
		}

		/**
		 * @return the user of this context, or null if the manager
		 * or the user cannot be found.
		 */
		public User.WebCacheUser getUser()
		{
			ArtifactCacheManager m = getArtifactCacheManager();

			if ( m == null )
				return null;

			User u = m.findUser( userID, this );

			return u==null?null:(User.WebCacheUser)u.getProxy( this );
		}

		ViewMember transform( ViewMember.WebCacheViewMember vm )
		{
			// Only proxies created for an equal context are translated. Others give null.
			if ( vm == null || !equals( vm.m_cntxt ) )
				return null;

			ArtifactCache g = getArtifactCache();
			User u = getUserEx();

			return g.findViewMember( u, (ViewMember)vm.m_liveObject );
		}

		ViewMember.WebCacheViewMember transform( ViewMember vm )
		{
			if( vm == null )
				return null;

			return (ViewMember.WebCacheViewMember)vm.getProxy( this );
		}

		/**
		 * Resolves a cylavan:// URL to a view member of this context's server.
		 * <p>
		 * @return The object found or null if no object is
		 * found matching the URL pattern.
		 */
		public ViewMember.WebCacheViewMember resolve( String url )
		{
			if ( url == null || url.length() == 0 )
				return null;

			// The groups are host, port, project id, view id, item id and type name. Element 0 of
			// the result is taken as the whole match, so fewer than 7 elements means no match.
			final String tidyPattern = "starteam://(.+):(\\d+)/(\\d+);ns=Project;scheme=id/(\\d+);ns=View;scheme=id/(\\d+);ns=(\\w+)";

			String[] urla = Platform.parse( url, tidyPattern );

			if ( urla.length < 7 )
				return null;

			String hst = urla[1];
			String prt = urla[2];
			String prjid = urla[3];
			String vewid = urla[4];
			String itemid = urla[5];
			String licname = urla[6];

			try
			{
				Server.WebCacheServer s = this.getServer();

				if ( s == null )
					return null;

				// The port must equal the server's port. The host is resolved by DNS and compared
				// by IP address, so a different name for the same address still matches. An
				// unresolvable host returns null.
				int iport = Integer.parseInt(prt, 10 );

				if ( s.getPort() != iport )
					return null;

				try
				{
					String ipurl = InetAddress.getByName(hst).
						getHostAddress();
					String ipme = InetAddress.getByName(s.getAddress()).
						getHostAddress();

					if ( !ipurl.equals( ipme ) )
						return null;
				}
				catch( UnknownHostException e )
				{
					return null;
				}

				Type.WebCacheType t = s.findType( licname );

				if( t instanceof ViewMember.Type.WebCacheViewMemberType )
				{
					Project.WebCacheProject p = s.findProject( Integer.parseInt( prjid, 10 ) );
					if ( p == null )
						return null;

					View.WebCacheView v = p.findView( Integer.parseInt( vewid, 10 ) );
					if ( v == null )
						return null;

					ViewMember.Type.WebCacheViewMemberType vmt = (ViewMember.Type.WebCacheViewMemberType)t;

					// Members of the type are cached on demand before the lookup. A malformed
					// number anywhere in the URL ends in null through the NumberFormatException
					// handler.
					ArtifactCache g = getArtifactCache();

					if ( !g.isCached( v, vmt ) )
						g.cacheViewMembers( v, vmt );

					return v.findViewMember( vmt, Integer.parseInt( itemid, 10 ) );
				}
			}
			catch( NumberFormatException e )
			{}

			return null;
		}

		String guid;
		int viewID;
		int userID;
		double dateTime;
	}

	/**
	 * Registers a new client of the Web Cache under the given id.
	 * <p>
	 * @param clientID the id of the client; null returns null.
	 * <p>
	 * @return the new client.
	 * <p>
	 * @throws IllegalStateException if a client is already registered
	 * under this id.
	 */
	public Client registerClient( String clientID )
	{
		// A null id gives null. A duplicate id throws IllegalStateException with the id as its
		// message, and the first client stays registered.
		if ( clientID == null )
			return null;

		if ( m_registeredClients.containsKey( clientID ) )
			throw new IllegalStateException( clientID );

		Client c = new Client();

		m_registeredClients.put( clientID, c );

		return c;
	}

	public Client getClient( String clientID )
	{
		if ( clientID == null )
			return null;

		return (Client)m_registeredClients.get( clientID );
	}

	/**
	 * Returns the current set of client objects registered
	 * through the registerClient method.
	 * <p>
	 * @return an array of the registered clients.
	 * <p>
	 * @see #registerClient(java.lang.String)
	 */
	public Client[] getAllRegisteredClients()
	{
		boolean loop = false;

		Client[] clients = new Client[0];

		while ( !loop )
		{
			try
			{
				clients = (Client[])m_registeredClients.values( new Client[0] );
				loop = true;
			}
			catch (Throwable thr)
			{
				Thread.yield();
			}
		}

		return clients;
	}

	/**
	 * Replaces any existing entry for the same user id. The last access time starts at now.
	 */
	void addUser( int u, boolean namedUser, boolean cpr, int tid, int atid )
	{
		Integer i = Variant.toInteger( u );
		UserProperties userProperties = new UserProperties();
		userProperties.m_projectCreationRights = cpr;
		userProperties.m_lastAccessed = new Date().getTime();
		userProperties.m_tenant = tid;
		userProperties.m_tenantAdmin = atid;
		userProperties.m_isNamedUser = namedUser;
		m_loggedOnUsers.put( i, userProperties );
	}

	/**
	 * Updates the last access time of a logged-on user.
	 * Administrators are ignored.
	 * <p>
	 * @param u the user id.
	 */
	void setLastAccessTime( int u )
	{
		Integer i = new Integer(u);

		if( m_loggedOnAdministrators.containsKey( i ) )
			return;

		UserProperties p = (UserProperties)m_loggedOnUsers.get( new Integer(u) );

		if( p == null )
			return;

		p.m_lastAccessed = new Date().getTime();
	}

	/**
	 * @return the last access time of the user passed in,
	 * or DateTime.VALUE_NOT_SET if unknown.
	 */
	DateTime getLastUsedAt( User.WebCacheUser u )
	{
		if( u == null )
			return DateTime.VALUE_NOT_SET;

		int i = u.getID();

		UserProperties p = (UserProperties)m_loggedOnUsers.get( new Integer(i) );

		if( p == null )
			return DateTime.VALUE_NOT_SET;

		return new DateTime( p.m_lastAccessed );
	}

	long getInactivityTimeout()
	{
		return m_inactivityTimeout / 1000;
	}

	/**
	 * Logs off all inactive users if any.
	 */
	void logoffInactiveUsers()
	{
		if( m_inactivityTimeout <= 0 )
			return;
		Object[] users = m_loggedOnUsers.keys();
		for ( int i=0; i < users.length; i++ )
		{
			if ( m_loggedOnAdministrators.containsKey( users[i] ) )
				continue;
			UserProperties p = (UserProperties)m_loggedOnUsers.get( users[i] );
			if ( p == null )
				continue;
			if ( m_dontTimeoutNamedUsers && p.m_isNamedUser )
				continue;
			long lastA = p.m_lastAccessed;
			long millis = new Date().getTime();
			millis -= lastA;
			if ( millis >= m_inactivityTimeout )
			{
				m_loggedOnUsers.remove( users[i] );
				// The lookup context uses the user's tenant admin id as its user id.
				Context cntxt = new Context( m_guid, p.m_tenantAdmin );
				User u = this.findUser( ((Integer)users[i]).intValue(), cntxt );
				JobRunner.logoff( u, this );
			}
		}
	}

	boolean canCreateProject( User u )
	{
		if( u == null )
			return false;

		UserProperties p = (UserProperties)m_loggedOnUsers.get( new Integer(u.getID()) );

		if( p == null )
			return false;

		return p.m_projectCreationRights;
	}

	void removeUser( int u )
	{
		m_loggedOnUsers.remove( new Integer( u ) );
	}

	public static Hashtable getApplicationStore()
	{
		return m_store;
	}

	public static void resetRefreshPeriod( int period )
	{
		m_refreshPeriod = period;
	}

	/**
	 * Sets the number of hours after which unused
	 * views and baselines are dropped from the caches.
	 */
	public static void dropUnusedCachesAfter( int hours )
	{
		m_dropUnusedCaches = hours;
	}

	private ArtifactCacheManager()
	{
		m_baseLines = new Variant.TSHashMap();
		m_loggedOnUsers = new Variant.TSHashMap();
		m_loggedOnAdministrators = new Variant.TSHashMap();
		m_registeredClients = new Variant.TSHashMap();

		// This sets a global flag of AccessRightsManager each time any manager is constructed.
		AccessRightsManager.g_sparseRights = true;
	}

	/**
	 * Registers a server for the global tenant (0).
	 * <p>
	 * @param info the ServerInfo used to log on to the server.
	 * <p>
	 * @return a Context for the logged-in user.
	 * <p>
	 * @see ServerInfo
	 * @see #unregister( ArtifactCacheManager.Context )
	 */
	public static synchronized Context register( ServerInfo info )
	{
		return register( info, 0 );
	}

	/**
	 * Registers a server whose connection settings are read from an XML file
	 * (hostname, port, user and either password or passwordFile).
	 * <p>
	 * @param f the XML file with the connection settings.
	 * <p>
	 * @return a Context for the logged-in user, or null if the
	 * file could not be read as a document.
	 * <p>
	 * @see #register( ServerInfo )
	 */
	public static synchronized Context register( java.io.File f ) throws IOException, XMLException
	{
		// Either a password element or a passwordFile element must be present. The port text is
		// parsed as an Integer.
		XMLDocument xmldoc = XMLDocument.build( f, false );

		if( xmldoc != null )
		{
			XMLElement root = xmldoc.getRootElement();

			XMLElement host = root.getChild( "hostname" );
			XMLElement port = root.getChild( "port" );
			XMLElement user = root.getChild( "user" );
			XMLElement upwd = root.getChild( "password" );

			String pwd = "";

			if( upwd == null )
			{
				XMLElement uhme = root.getChild("passwordFile");
				java.io.File passwordFile = new java.io.File(uhme.getText());
				pwd = CommandProcessor.Command.load(passwordFile, true);
			}
			else
				pwd = upwd.getText();

			{
				ServerInfo info = new ServerInfo();
				info.setHost( host.getText() );
				info.setPort( new Integer( port.getText() ) );
				info.setUserName( user.getText() );
				info.setPassword( pwd );

				return register( info );
			}
		}

		return null;
	}

	/**
	 * Sets up a baseline cache of the view at the given label.
	 */
	public synchronized Context register( View.WebCacheView baseline, Label.WebCacheLabel l )
	{
		if( l == null || baseline == null )
			return null;

		return register( baseline.getView(), null, (Label)l.m_liveObject );
	}

	public synchronized Context register( View.WebCacheView baseline, DateTime al )
	{
		if( al == null || baseline == null )
			return null;

		return register( baseline.getView(), al, null );
	}

	/**
	 * Looks for a tip cache whose server knows the view. That cache's logged-in user owns the
	 * returned context, and its password is reused to log on the baseline cache. If no tip cache
	 * knows the view, null is returned.
	 */
	private Context register( View baseline, DateTime dt, Label l )
	{
		int vid = baseline.getID();

		ArtifactCache g = null;
		String guid = m_guid;

		ArtifactCache[] gg = (ArtifactCache[])m_tipCaches.values( new ArtifactCache[0] );
		Server sa = null;

		int uid = -1;

		for( int i = 0; i < gg.length; i++ )
		{
			g = gg[i];
			sa = g.getServer();

			if( sa.findView( vid ) != null )
			{
				uid = sa.getLoggedInUser().getID();
				break;
			}
		}

		if ( uid == -1 )
			return null;

		Context c;

		if ( dt != null )
			c = new Context( guid, uid, vid, dt.toOATime() );
		else
			c = new Context( guid, uid, vid, l.getID() );

		ArtifactCache agc = getCache( c );

		// An existing readable baseline cache is reused without refreshing it.
		if ( agc != null )
		{
			if ( agc.isBaseline() )
				return c;
		}


		sa = g.getServer();

		if ( !sa.getRepositoryID().toString().equals( m_guid ) )
			return null;

		View vaa = null;

		if ( c.viewID != -1 )
		{
			// Refresh all the views in bulk:
			sa.refreshProjects();
			Project[] pla = sa.getProjects();
			for ( int i=0; i<pla.length; i++ )
			{
				// A ServerException from one project's bulk refresh is caught, so the remaining
				// projects are still refreshed.
				try
				{
					pla[i].refreshAllViewsInBulk();
				}
				catch( ServerException sx )
				{
					if( sx.getClassName().equals( "CStProjectManagerException" ) )
					{
						if ( sx.getErrorCode() == 300 )
							continue;
					}
				}
			}

			vaa = sa.findView( c.viewID );

			if ( vaa == null )
				return null;
		}

		if ( c.dateTime == Double.MIN_VALUE )
			return null;

		ServerInfo si = new ServerInfo();
		si.setHost( sa.getAddress() );
		si.setPort( sa.getPort() );
		si.setUserName( sa.getLoggedInUser().getLogOnName() );
		si.setPassword( g.m_password );

		Double baselineDT = getBaselineKey( c );

		boolean refreshViews = false;

		// The check and the insert run under the lock, so only one caller creates and fills the
		// baseline cache for a key. Later callers get the context without refreshing.
		synchronized( this )
		{
			g = (ArtifactCache)m_baseLines.get( baselineDT );

			if ( g == null )
			{
				g = new ArtifactCache( si, this, true, sa.getLoggedInUserTenantID(), sa );
				m_baseLines.put( baselineDT, g );

				refreshViews = true;
			}
			else
			{
				// The baseline is already cached
				g = null;
			}
		}

		if ( refreshViews )
		{
			sa = g.getServer();

			sa.refreshProjects();
			Project rolledBackProject = sa.findProject( baseline.getProject().getID() );

			rolledBackProject.refreshAllViewsInBulk();

			View rolledBackView = rolledBackProject.findView( vaa.getID() );
			{
				// A date creates a time-based configuration, otherwise a label-based one. The
				// rolled-back view is the one that getViewEx and the drop timer use for this
				// baseline.
				if ( dt != null )
				{
					ViewConfiguration rvc = ViewConfiguration.createFrom( dt );
					rolledBackView = new View( rolledBackView, rvc );
				}
				else
				{
					ViewConfiguration rvc = ViewConfiguration.createFrom( l );
					rolledBackView = new View( rolledBackView, rvc );
				}

				g.cacheRolledBackView( rolledBackView );
			}

			// A new baseline cache preloads the view member types of every registered client.
			Client[] regClients = getAllRegisteredClients();

			for ( int i=0; i<regClients.length; i++ )
				g.cacheViewMembers( (ViewMember.Type[])regClients[i].getRegisteredTypes().toArray( new ViewMember.Type[0] ) );
		}

		return c;
	}

	/**
	 * Closes and removes the tip or baseline cache of the given context.
	 * <p>
	 * @param cntx the context whose cache is unregistered; null is ignored.
	 */
	public synchronized void unregister( Context cntx )
	{
		if ( cntx == null )
			return;

		ArtifactCache g = null;

		// The tip path needs a tip cache for the context's tenant. When it is the last tip cache,
		// the "host|port" key is dropped so a later register builds a new manager. The cache is
		// closed before it leaves the map.
		if ( cntx.isTip() )
		{
			Integer i = getTipKey( cntx );
			g = (ArtifactCache)m_tipCaches.get( i );

			Server sa = g.getServer();
			String key = sa.getAddress() + "|" + sa.getPort();

			if ( m_tipCaches.size() == 1 )
				m_servers.remove( key );

			g.close();

			m_tipCaches.remove( i );
		}
		else
		{
			Double i = getBaselineKey( cntx );
			g = (ArtifactCache)m_baseLines.get( i );

			g.close();

			m_baseLines.remove( i );
		}
	}

	/**
	 * Common code to register a server for a tenant.
	 * <p>
	 * @pre si != null
	 */
	public static synchronized Context register( ServerInfo si, int tenantID )
	{
		// Tenant ids must be 0 or more. A non-zero tenant can register only after the global
		// tenant 0 has a tip cache on the same host and port manager.
		if ( tenantID <= -1 )
			throw new ProtocolException.CommandExceptionEx().nwSDKRE( "ERROR_INVALID_TENANT_ID", Res.getString( "ERROR_INVALID_TENANT_ID" ) );

		// A manager is reachable in m_servers under two keys, "host|port" and the repository GUID.
		// Both unregister paths remove both keys.
		String clef = si.getHost() + "|" + si.getPort();

		ArtifactCacheManager manager = (ArtifactCacheManager)m_servers.get( clef );
		ArtifactCacheManager tempManager;

		if( manager != null )
			tempManager = manager;
		else
		{
			tempManager = new ArtifactCacheManager();
			m_servers.put( clef, tempManager );
			m_managers.put( tempManager );
		}

		if ( tenantID != 0 )
		{
			Integer k = new Integer( 0 );

			if ( !tempManager.m_tipCaches.containsKey( k ) )
				throw new ProtocolException.CommandExceptionEx().nwSDKRE( "ERROR_GLOBAL_TENANT_UNREGISTERED", Res.getString( "ERROR_GLOBAL_TENANT_UNREGISTERED" ) );
		}

		ArtifactCache ccc = new ArtifactCache( si, tempManager, false, tenantID, null );

		Server s = ccc.getServer();

		tempManager.m_guid = s.getRepositoryID().toString();

		m_servers.put( tempManager.m_guid, tempManager );

		// The server reports the inactivity timeout in seconds, and it is kept in milliseconds.
		// For example, 900 becomes 900000, and getInactivityTimeout divides it back to 900.
		tempManager.m_inactivityTimeout = s.getAdministration().getConfiguration().getInactivityTimeout();
		tempManager.m_inactivityTimeout *= 1000;
		tempManager.m_dontTimeoutNamedUsers = s.getAdministration().getConfiguration().getNoTimeoutNamedLicenses();

		// Tip caches are keyed by the logged-in user's tenant. Registering the same tenant again
		// replaces the previous cache in the map without closing it.
		tempManager.m_tipCaches.put( new Integer( s.getLoggedInUser().getTenant() ), ccc );		
		// The administrators map goes from the logged-in user id to its tenant id. getTipKey reads
		// it first, and inactivity logoff skips these ids.
		tempManager.m_loggedOnAdministrators.put( new Integer( s.getLoggedInUser().getID() ), new Integer( s.getLoggedInUserTenantID() ) );

		return new Context ( tempManager.m_guid, s.getLoggedInUser().getID() );
	}

	/**
	 * @return the artifact cache manager registered under the given GUID.
	 */
	public static ArtifactCacheManager getManager( String guid )
	{
		if ( guid == null )
			return null;

		return (ArtifactCacheManager)m_servers.get( guid );
	}

	/**
	 * Closes all tip and baseline caches of the manager registered
	 * under the given key and removes the manager.
	 */
	public static synchronized void unregister( String clientID )
	{
		if ( clientID == null )
			return;

		ArtifactCacheManager g = (ArtifactCacheManager )m_servers.get( clientID );

		String clef = null;

		if( g != null )
		{
			ArtifactCache[] gg = (ArtifactCache[])g.m_tipCaches.values( new ArtifactCache[0] );

			for( int i = 0; i < gg.length; i++ )
			{
				Server sa = gg[i].getServer();

				clef = sa.getAddress() + "|" + sa.getPort();

				Integer key = new Integer( sa.getLoggedInUser().getID() );

				gg[i].close();
				g.m_loggedOnAdministrators.remove( key );
			}

			gg = g.getAllHistoricalCaches();

			for( int i = 0; i < gg.length; i++ )
				gg[i].close();

			g.m_tipCaches.clear();
			g.m_baseLines.clear();

			m_servers.remove( clef );
			m_managers.remove( g );
		}

		m_servers.remove( clientID );
	}

	/**
	 * @return the current set of registered artifact cache managers.
	 */
	public static ArtifactCacheManager[] getAllArtifactCacheManagers()
	{
		Object[] oa = m_managers.toArray();

		ArtifactCacheManager[] ma = new ArtifactCacheManager[oa.length];

		for( int i = 0; i < oa.length; i++ )
			ma[i] = (ArtifactCacheManager)oa[i];

		return ma;
	}

	public String getGUID()
	{
		return m_guid;
	}

	User findUser( int id, Context cntxt )
	{
		ArtifactCache g = getCache( cntxt );

		if ( g == null )
			return null;

		return g.findUser( id );
	}

	User findUser( String name, Context cntxt )
	{
		ArtifactCache g = getCache( cntxt );

		if ( g == null )
			return null;

		return g.findUser( name );
	}

	Group findGroup( int id, Context cntxt )
	{
		ArtifactCache g = getCache( cntxt );

		if ( g == null )
			return null;

		return g.findGroup( id );
	}

	Group findGroup( String name, Context cntxt )
	{
		ArtifactCache g = getCache( cntxt );

		if ( g == null )
			return null;

		return g.findGroup( name );
	}

	Project[] getProjects( User u )
	{
		ArtifactCache g = getCache( new Context( getGUID(), u.getID() ) );

		if ( g == null )
			return null;

		Project[] p = g.getServer().getProjects();
		Vector v = new Vector();

		for( int i = 0; i < p.length; i++ )
			if( canAccessForReading( u, p[i] ) )
				v.add( p[i] );

		return (Project[])v.toArray( new Project[0] );
	}

	Project findProject( User u, int id )
	{
		ArtifactCache g = getCache( new Context( getGUID(), u.getID() ) );

		if ( g == null )
			return null;

		Project[] p = g.getServer().getProjects();

		for( int i = 0; i < p.length; i++ )
			if( p[i].getID() == id && canAccessForReading( u, p[i] ) )
				return p[i];

		return null;
	}

	View[] getViews( User u, Project p )
	{
		View[] v = p.getViews();
		Vector vv = new Vector();

		for( int i = 0; i < v.length; i++ )
			if( canAccessForReading( u, v[i] ) )
				vv.add( v[i] );

		return (View[])vv.toArray( new View[0] );
	}

	/**
	 * Uses the baseline key, so the result covers baseline caches only.
	 */
	public boolean hasCache( Context c )
	{
		return m_baseLines.containsKey( getBaselineKey( c ) );
	}

	private static Double getBaselineKey( Context c )
	{
		return new Double ( c.baseLineHash() );
	}

	// Finds the tenant id of the tip cache serving the context's user
	static Integer getTipKey( Context c )
	{
		ArtifactCacheManager m = c.getArtifactCacheManager();
		if ( m == null )
			return null;

		Integer k = new Integer( c.getUserID() );

		Integer i = ( Integer )m.m_loggedOnAdministrators.get( k );
		if ( i != null )
			return i;

		// Try for ordinary users:
		UserProperties trp = ( UserProperties )m.m_loggedOnUsers.get( k );
		if ( trp != null )
			return new Integer( trp.m_tenant );

		// Fall back to a cache that can impersonate anonymous users
		ArtifactCache[] acs = (ArtifactCache[])m.m_tipCaches.values(new ArtifactCache[0]);
		for (int j=0; j<acs.length; j++)
		{
			if (acs[j].supportsAnonymousImpersonation())
				if (acs[j].getServer().findUser(k) != null)
				{
					i = new Integer( acs[j].getServer().getLoggedInUserTenantID() );
					break;
				}
		}
		if (i != null)
			return i;

		throw new IllegalStateException( Res.formatKey( "CANNOT_FIND_USER_FMT", new Object[]{ Integer.toString( c.getUserID() ) } ) );
	}

	/** 
	 * @return the tip cache or, for a non-tip context, the baseline cache
	 * of the context if its user can read the baseline view; null otherwise.
	 */
	public ArtifactCache getCache( Context c )
	{
		if ( c == null )
			return null;

		ArtifactCache go = (ArtifactCache)m_tipCaches.get( getTipKey( c ) );
		ArtifactCache g = null;

		if ( c.isTip() || go == null )
			g = go;
		else
		{
			if ( c.dateTime == Double.MIN_VALUE )
				return null;

			if ( c.viewID == -1 )
				return null;

			Double d = getBaselineKey( c );

			g = (ArtifactCache)m_baseLines.get( d );
			if ( g != null )
			{
				User u = g.getServer().getAdministration().findUser( c.userID );
				if ( u == null || !g.canAccessForReading( u, g.m_rolledBackView ) )
					return null;
			}
		}

		return g;
	}

	/**
	 * @return an array of the baseline caches of this manager.
	 */
	public ArtifactCache[] getAllHistoricalCaches()
	{
		boolean loop = false;

		ArtifactCache[] caches = new ArtifactCache[0];

		while( !loop )
		{
			try
			{
				caches = (ArtifactCache[])m_baseLines.values( new ArtifactCache[0] );
				loop = true;
			}
			catch ( Throwable thr )
			{
				Thread.yield();
			}
		}

		return caches;
	}

	/**
	 * Proxies are unwrapped first. Anything that is neither a live object nor a filter is cast to
	 * a query.
	 */
	boolean canAccessForReading( Principal.WebCachePrincipal user, Securable obj )
	{
		if ( obj instanceof LiveObject.WebCacheLiveObject )
			return hasRights( (Principal)user.m_liveObject, (ISecurable)((LiveObject.WebCacheLiveObject)obj).m_liveObject, forRead );
		else
			if ( obj instanceof Filter.WebCacheFilter )
				return hasRights( (Principal)user.m_liveObject, ((Filter.WebCacheFilter)obj).m_filter, forRead );
			else
				return hasRights( (Principal)user.m_liveObject, ((Query.WebCacheQuery)obj).m_query, forRead );
	}

	boolean canAccessForReading( Principal user, ISecurable obj )
	{
		return hasRights( user, obj, forRead );
	}

	boolean canAccessContainerForReading( Principal.WebCachePrincipal user, Securable obj )
	{
		if ( obj instanceof LiveObject.WebCacheLiveObject )
			return canAccessContainerForReading( (Principal)user.m_liveObject, (ISecurable)((LiveObject.WebCacheLiveObject)obj).m_liveObject );
		else
			if ( obj instanceof Filter.WebCacheFilter )
				return canAccessContainerForReading( (Principal)user.m_liveObject, ((Filter.WebCacheFilter)obj).m_filter );
			else
				return canAccessContainerForReading( (Principal)user.m_liveObject, ((Query.WebCacheQuery)obj).m_query );
	}

	boolean canAccessContainerForReading( Principal user, ISecurable obj )
	{
		return hasContainerRights( user, obj, forRead );
	}

	boolean hasRight( Principal.WebCachePrincipal user, Securable obj, Permission p )
	{
		if ( obj instanceof LiveObject.WebCacheLiveObject )
			return hasRight( (Principal)user.m_liveObject, (ISecurable)((LiveObject.WebCacheLiveObject)obj).m_liveObject, p );
		else
			if ( obj instanceof Filter.WebCacheFilter )
				return hasRight( (Principal)user.m_liveObject, ((Filter.WebCacheFilter)obj).m_filter, p );
			else
				return hasRight( (Principal)user.m_liveObject, ((Query.WebCacheQuery)obj).m_query, p );
	}

	boolean hasRight( Principal u, ISecurable obj, Permission p )
	{
		return hasRights( u, obj, new PermissionCollection( new Permission[]{ p } ) );
	}

	boolean hasRights( Principal.WebCachePrincipal user, Securable obj, PermissionCollection pc )
	{
		if ( obj instanceof LiveObject.WebCacheLiveObject )
			return hasRights( (Principal)user.m_liveObject, (ISecurable)((LiveObject.WebCacheLiveObject)obj).m_liveObject, pc );
		else
			if ( obj instanceof Filter.WebCacheFilter )
				return hasRights( (Principal)user.m_liveObject, ((Filter.WebCacheFilter)obj).m_filter, pc );
			else
				return hasRights( (Principal)user.m_liveObject, ((Query.WebCacheQuery)obj).m_query, pc );
	}

	/**
	 * Rights are checked through the tip cache of the principal's server's logged-in user.
	 */
	boolean hasRights( Principal u, ISecurable obj, PermissionCollection pc )
	{
		int x = u.getServer().getLoggedInUser().getID();
		ArtifactCache g = getCache( new Context( m_guid, x ) );
		return g.hasRights( u, obj, pc, false );
	}

	boolean hasContainerRight( Principal.WebCachePrincipal user, Securable obj, Permission p )
	{
		if ( obj instanceof LiveObject.WebCacheLiveObject )
			return hasContainerRight( (Principal)user.m_liveObject, (ISecurable)((LiveObject.WebCacheLiveObject)obj).m_liveObject, p );
		else
			if ( obj instanceof Filter.WebCacheFilter )
				return hasContainerRight( (Principal)user.m_liveObject, ((Filter.WebCacheFilter)obj).m_filter, p );
			else
				return hasContainerRight( (Principal)user.m_liveObject, ((Query.WebCacheQuery)obj).m_query, p );
	}

	boolean hasContainerRight( Principal u, ISecurable obj, Permission p )
	{
		return hasContainerRights( u, obj, new PermissionCollection( new Permission[]{ p } ) );
	}

	boolean hasContainerRights( Principal.WebCachePrincipal user, Securable obj, PermissionCollection pc )
	{
		if ( obj instanceof LiveObject.WebCacheLiveObject )
			return hasContainerRights( (Principal)user.m_liveObject, (ISecurable)((LiveObject.WebCacheLiveObject)obj).m_liveObject, pc );
		else
			if ( obj instanceof Filter.WebCacheFilter )
				return hasContainerRights( (Principal)user.m_liveObject, ((Filter.WebCacheFilter)obj).m_filter, pc );
			else
				return hasContainerRights( (Principal)user.m_liveObject, ((Query.WebCacheQuery)obj).m_query, pc );
	}

	boolean hasContainerRights( Principal u, ISecurable obj, PermissionCollection pc )
	{
		int x = u.getServer().getLoggedInUser().getID();
		ArtifactCache g = getCache( new Context( m_guid, x ) );
		return g.hasContainerRights( u, obj, pc, false );
	}

	boolean hasContainerRight( Principal.WebCachePrincipal user, SecurableContainer co, Type.WebCacheType t, Permission p )
	{
		if ( co instanceof LiveObject.WebCacheLiveObject )
			return hasContainerRight( (Principal)user.m_liveObject, (ISecurableContainer)((LiveObject.WebCacheLiveObject)co).m_liveObject, t.m_type, p );
		else
			return hasContainerRight( (Principal)user.m_liveObject, ((Type.WebCacheType)co).m_type, t.m_type, p );
	}

	boolean hasContainerRight( Principal u, ISecurableContainer co, Type t, Permission p )
	{
		int x = u.getServer().getLoggedInUser().getID();
		ArtifactCache g = getCache( new Context( m_guid, x ) );
		return g.hasContainerRights( u, co, t, p );
	}

	boolean canCreateArtifactType( Principal.WebCachePrincipal user, SecurableContainer co, Type.WebCacheType t )
	{
		if ( co instanceof LiveObject.WebCacheLiveObject )
			return canCreateArtifactType( (Principal)user.m_liveObject, (ISecurableContainer)((LiveObject.WebCacheLiveObject)co).m_liveObject, t.m_type );
		else
			return canCreateArtifactType( (Principal)user.m_liveObject, ((Type.WebCacheType)co).m_type, t.m_type );
	}

	boolean canCreateArtifactType( Principal u, ISecurableContainer co, Type t  )
	{
		return hasContainerRight( u, co, t, Permission.GENERIC_CREATE_NEW_OBJECT );
	}

	LiveObject refresh( Context cntxt, LiveObject ii )
	{
		if ( cntxt == null || ii == null )
			return null;

		User u = cntxt.getUserEx();
		ArtifactCache g = getCache( cntxt );

		if ( ii instanceof ViewMember )
			return g.findViewMember( u, (ViewMember)ii );

		if ( ii instanceof Project )
			return g.findProject( u, ii.getID() );

		if ( ii instanceof View )
			return g.findView( u, ii.getID() );

		if ( ii instanceof Label )
		{
			View vo = ((Label)ii).getView();
			return g.findView( u, vo.getID() ).findLabel( ii.getID() );
		}

		if ( ii instanceof PromotionModel )
		{
			View vo = ((PromotionModel)ii).getView();
			return g.findView( u, vo.getID() ).getPromotionModel();
		}

		if ( ii instanceof PromotionState )
		{
			View vo = ((PromotionState)ii).getPromotionModel().getView();
			return g.findView( u, vo.getID() ).getPromotionModel().findPromotionState( ii.getID() );
		}

		if ( ii instanceof User )
			return findUser( ii.getID(), cntxt );

		if ( ii instanceof Group )
			return findGroup( ii.getID(), cntxt );

		// Live object types not handled above fail an argument assertion.
		Assert.argIsTrue( false, ii.getClass().getName() );
		return null;
	}

	Property refresh( User u, Property p )
	{
		if ( u == null || p == null )
			Assert.argIsTrue( false, "u == null || p == null" );

		return p.getType().getProperties().find( p.getID() );
	}

	/**
	 * A non-history view member whose snapshot time differs from the view's current copy is out of
	 * date and throws. Otherwise a disembodied copy is returned. For an Item it is swapped in
	 * place, and a parent folder gets its own disembodied copy.
	 */
	LiveObject select( User u, LiveObject lo )
	{
		if ( u == null || lo == null )
			Assert.argIsTrue( false, "u == null || lo == null" );

		if ( lo instanceof ViewMember )
		{
			ViewMember orig = (ViewMember)lo;

			View ovo = orig.getView();
			ViewMember.Type orig_t = (ViewMember.Type)orig.getType();

			ViewMember origx = ovo.findViewMember( orig_t, orig.getID() );

			if ( !orig.isFromHistory() &&
					!origx.getSnapshotTime().equals( orig.getSnapshotTime() ) )
				throw new ProtocolException.CommandExceptionEx().nwSDKRE( "ERROR_VIEWMEMBER_OUT_OF_DATE_FMT", Res.formatKey( "ERROR_VIEWMEMBER_OUT_OF_DATE_FMT", new Object[] {origx.getDisplayName(false)} ) );

			int uidx = u.getID();
			Context cntxt = new Context( m_guid, uidx  );
			ArtifactCache g = getCache( cntxt );

			ViewMember vm = g.findViewMember( u, orig );

			ViewMember vmv = vm.getView().getDisembodiedViewMember( orig_t, orig.getID() );

			// Copy the properties into the disembodied member
			orig.copyInto( vmv, 1 );

			if ( vmv instanceof Item )
				vmv = vmv.getType().swapInPlace( null, new Item[] { (Item)vmv } )[0];

			vmv.setDisembodied( true );

			if ( vm.getParentFolder() != null )
			{
				Folder off = vm.getParentFolder();

				Folder doff = (Folder)vm.getView().getDisembodiedViewMember( (ViewMember.Type)off.getType(), off.getID() );

				Folder folder = (Folder)doff.getType().swapInPlace( null, new Item[] { doff } )[0];

				folder.setDisembodied( true );

				vmv.setParentFolder( folder );
			}

			return vmv;
		}

		if ( lo instanceof Project )
			return ((Project)lo).copy( 1 );

		if ( lo instanceof View )
			return ((View)lo).copy( 1 );

		if ( lo instanceof Label )
			return ((Label)lo).copy();

		if ( lo instanceof User )
			return ((User)lo).copy();

		if ( lo instanceof Group )
			return ((Group)lo).copy();

		Assert.argIsTrue( false, lo.getClass().getName() );
		return null;
	}

	public static interface Securable
	{}

	public static interface SecurableContainer
	{}

	private static final class UserProperties
	{
		private boolean m_projectCreationRights;
		private long m_lastAccessed;
		private int m_tenant;
		private int m_tenantAdmin;
		private boolean m_isNamedUser;
	}

	/**
	 * Runs forever on a daemon thread. Each pass logs off inactive users, refreshes every tip
	 * cache, and drops views and baselines that have been unused for m_dropUnusedCaches hours. A
	 * value of 0 turns dropping off. Throwables are caught per manager, so one failing manager
	 * does not stop the others.
	 */
	private static final class Timer implements Runnable
	{
		public void run()
		{
			boolean updatedAll = true;
			while( true )
			{
				updatedAll = true;
				// The drop period is reread on every pass, so dropUnusedCachesAfter takes effect
				// on the next pass.
				TimeSpan itms = TimeSpan.fromHours( m_dropUnusedCaches );

				Object[] mgrs = m_managers.toArray();

				for( int j = 0; j < mgrs.length; j++ )
				{
					try
					{
						ArtifactCacheManager manager = (ArtifactCacheManager)mgrs[j];

						manager.logoffInactiveUsers();

						ArtifactCache[] caches = (ArtifactCache[])manager.m_tipCaches.values( new ArtifactCache[0] );

						// Refresh each tip cache, noting whether its MPX channel is running
						for ( int i = 0; i<caches.length; i++ )
						{
							if ( !caches[i].getServer().isMPXRunning() )
								updatedAll = false;

							caches[i].refresh( null );

							if ( ArtifactCacheManager.m_dropUnusedCaches > 0 )
							{
								View[] vs = caches[i].getViews();

								for ( int k=0; k<vs.length; k++ )
								{
									DateTime now = DateTime.now();
									DateTime lastAccess = DateTime.subtract( now, itms );
									DateTime lastUse = caches[i].getLastUsedAt( vs[k] );
									// Views that have never been used (VALUE_NOT_SET) are kept. A
									// view is dropped only when its last use is earlier than now
									// minus the drop period. With 24 hours, a view last used 25
									// hours ago is removed.
									if ( !DateTime.VALUE_NOT_SET.equals( lastUse ) && lastAccess.isAfter( lastUse ) )
									{
										caches[i].remove( vs[k] );
									}
								}
							}
						}

						// Drop baselines unused:
						Object[] oa = manager.m_baseLines.keys();
						for (int i = 0; i < oa.length; i++)
							if (ArtifactCacheManager.m_dropUnusedCaches > 0)
							{
								DateTime now = DateTime.now();
								DateTime lastAccess = DateTime.subtract( now, itms );
								ArtifactCache g = (ArtifactCache)manager.m_baseLines.get( oa[i] );
								DateTime lastUse = g.getLastUsedAt( g.m_rolledBackView );
								if ( !DateTime.VALUE_NOT_SET.equals( lastUse ) && lastAccess.isAfter( lastUse ) )
								{
									g.close();
									manager.m_baseLines.remove( oa[i] );
								}
							}
					}
					catch ( Throwable tt )
					{
						// errors are ignored so the timer keeps running
					}
				}

				try
				{
					// The wait is 600000 ms (10 minutes) when an MPX channel was found not
					// running. Otherwise it is m_refreshPeriod seconds, so the default of 30 waits
					// 30000 ms.
					if ( !updatedAll )
						// Wait longer once an MPX channel was found not running
						Thread.sleep( 10 * 60 * 1000 );
					else
						Thread.sleep( m_refreshPeriod * 1000 );
					Thread.yield();
				}
				catch ( InterruptedException ie )
				{
				}
			}
		}
	}

	// Timer of the cache.
	private static int m_refreshPeriod = 30;
	private static int m_dropUnusedCaches = 0;
	// Daemon thread running the Timer
	private static Thread m_thread = new Thread( new Timer() );
	private final static Hashtable m_store;
	private final static Variant.TSHashMap m_servers;
	private static Variant.TSArray m_managers;

	private final static PermissionCollection forRead;

	static
	{
		m_thread.setDaemon( true );
		m_thread.start();
		m_store = new Hashtable();
		m_servers = new Variant.TSHashMap();
		m_managers = new Variant.TSArray();
		forRead = new PermissionCollection( Permission.GENERIC_SEE_OBJECT );
	}

	private String m_guid;
	private Variant.TSHashMap m_baseLines;
	private Variant.TSHashMap m_tipCaches = new Variant.TSHashMap();
	private long m_inactivityTimeout;
	private boolean m_dontTimeoutNamedUsers;
	Variant.TSHashMap m_loggedOnUsers;
	private Variant.TSHashMap m_loggedOnAdministrators;
	private Variant.TSHashMap m_registeredClients;
}
