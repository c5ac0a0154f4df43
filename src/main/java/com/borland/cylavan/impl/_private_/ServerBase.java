package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.AccessCheckSecLogID;
import com.borland.cylavan.impl.AddResult;
import com.borland.cylavan.impl.Audit;
import com.borland.cylavan.impl.BLSLicenseInfo;
import com.borland.cylavan.impl.BinaryProperty;
import com.borland.cylavan.impl.BooleanProperty;
import com.borland.cylavan.impl.CacheAgent;
import com.borland.cylavan.impl.ChangeRequest;
import com.borland.cylavan.impl.CheckInResult;
import com.borland.cylavan.impl.CheckOutResult;
import com.borland.cylavan.impl.CheckinEvent;
import com.borland.cylavan.impl.CheckinManager;
import com.borland.cylavan.impl.CheckoutEvent;
import com.borland.cylavan.impl.CheckoutManager;
import com.borland.cylavan.impl.ContainerACLSecLogID;
import com.borland.cylavan.impl.Content;
import com.borland.cylavan.impl.DateTimeProperty;
import com.borland.cylavan.impl.EnumeratedProperty;
import com.borland.cylavan.impl.EnumeratedValue;
import com.borland.cylavan.impl.File;
import com.borland.cylavan.impl.FileSyncInfo;
import com.borland.cylavan.impl.Filter;
import com.borland.cylavan.impl.FilterEvent;
import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.FolderEvent;
import com.borland.cylavan.impl.FolderTreeEvent;
import com.borland.cylavan.impl.Group;
import com.borland.cylavan.impl.GroupAccount;
import com.borland.cylavan.impl.GroupSortInfo;
import com.borland.cylavan.impl.HiveInfo;
import com.borland.cylavan.impl.IntegerProperty;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemBehavior;
import com.borland.cylavan.impl.ItemEvent;
import com.borland.cylavan.impl.ItemIDEvent;
import com.borland.cylavan.impl.ItemList;
import com.borland.cylavan.impl.ItemListEvent;
import com.borland.cylavan.impl.ItemReference;
import com.borland.cylavan.impl.ItemRevision;
import com.borland.cylavan.impl.Keyword;
import com.borland.cylavan.impl.Label;
import com.borland.cylavan.impl.LabelEvent;
import com.borland.cylavan.impl.Link;
import com.borland.cylavan.impl.LinkEndpoint;
import com.borland.cylavan.impl.LongIntegerProperty;
import com.borland.cylavan.impl.MPXException;
import com.borland.cylavan.impl.MPXStatusEvent;
import com.borland.cylavan.impl.MyUserAccount;
import com.borland.cylavan.impl.NotificationEvent;
import com.borland.cylavan.impl.NotificationItem;
import com.borland.cylavan.impl.ObjectACLSecLogID;
import com.borland.cylavan.impl.Project;
import com.borland.cylavan.impl.ProjectEvent;
import com.borland.cylavan.impl.PromotionModel;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Query;
import com.borland.cylavan.impl.QueryEvent;
import com.borland.cylavan.impl.QueryNode;
import com.borland.cylavan.impl.SecurityLogEntry;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.ServerConfiguration;
import com.borland.cylavan.impl.ServerControlEvent;
import com.borland.cylavan.impl.ServerInfo;
import com.borland.cylavan.impl.ServerLicenseInfo;
import com.borland.cylavan.impl.SystemPolicy;
import com.borland.cylavan.impl.Task;
import com.borland.cylavan.impl.TaskDependency;
import com.borland.cylavan.impl.TextProperty;
import com.borland.cylavan.impl.Topic;
import com.borland.cylavan.impl.Translations;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.TypeEvent;
import com.borland.cylavan.impl.User;
import com.borland.cylavan.impl.UserAccount;
import com.borland.cylavan.impl.UserEvent;
import com.borland.cylavan.impl.UserGroupSecLogID;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewConfiguration;
import com.borland.cylavan.impl.ViewEvent;
import com.borland.cylavan.impl.WorkRecord;
import com.borland.cylavan.impl.Workstation;
import com.borland.cylavan.impl._private_.util.FileWrapper;
import com.borland.cylavan.impl._private_.vts.comm.Connection;
import com.borland.cylavan.impl._private_.vts.comm.ServerBaseToo;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.GUID;
import com.borland.cylavan.impl.util.MD5;

import java.io.IOException;
import java.util.Hashtable;

/**
 ******************************************************************************
 * Server base class.
 *
 * @see Server
 ******************************************************************************
 */

public abstract class ServerBase extends ServerBaseToo
{

	/**
	 * Null until getEventQueue first runs, and null again after killEventQueue.
	 */
	protected MPXEventQueue m_eventQueue = null;

	protected ServerInfo	m_serverInfo;

	/**
	 * When this is true at the moment the event queue is first created, getEventQueue also builds
	 * the project and view caches.
	 */
	protected boolean		m_loggedOn = false;

	/**
	 * Properties that were missed in the cache.
	 */

	protected Hashtable m_cacheMissedProperties = new Hashtable();

	/**
	 * The constructor is protected because the class is abstract and is only built through a
	 * subclass.
	 */
	protected ServerBase()
	{
		super();
	}

	//--------------------------------------------------------------------------

	/**
	 * Returns a valid event queue pointer; never null. The queue is created
	 * on first use.
	 *
	 * @return the event queue
	 */

	protected MPXEventQueue getEventQueue()
	{
		// The check outside the lock skips locking once a queue exists. The check inside the lock
		// stops two waiting threads from each creating a queue.
		if( m_eventQueue == null ){
			// This locks on the server instance itself.
			synchronized( this ){

				// make sure that the event queue hasn't been created
				// during the wait on the synchronized block

				if( m_eventQueue == null ){

					// If we're logged on then we need to create the
					// caches. So, we create all the caches here.
						
					if( m_loggedOn ){
						// The caches are requested before the queue is assigned. A logged-on
						// server therefore has its project and view caches by the time a new queue
						// is returned.
						Server_CacheManager cacheManager = getServerCacheManager();
						// Only the side effect of creating the cache matters here; the returned
						// object is dropped.
						cacheManager.getProjectCache( this );
						cacheManager.getViewCache( this );
					}

					// The new queue is bound to this server.
					m_eventQueue = new MPXEventQueue( this );
				}
			}
		}
		// This is never null here: either the field was already set or it was set in the block
		// above.
		return m_eventQueue;
	}

	//--------------------------------------------------------------------------

	/**
	 * Kills the server's main event queue.
	 */

	protected void killEventQueue()
	{
		// Calling this with no queue does nothing, so a second call is harmless.
		if( m_eventQueue != null ){

			// the queue is killed before the field is cleared
			m_eventQueue.kill();
			// Clearing the field makes the next getEventQueue build a fresh queue, including the
			// cache setup when logged on.
			m_eventQueue = null;
		}
	}

	//--------------------------------------------------------------------------
	// The following abstract methods must be defined by Server.
	//--------------------------------------------------------------------------

	/**
	 * Returns true if the current thread owns the view transaction.
	 *
	 * @see Server#beginTransaction
	 */

	protected abstract boolean isInTransaction();

	/**
	 * Gets the server's communication connection for transaction(ished) use.
	 */

	protected abstract Connection useConnection();

	/**
	 * Determines whether a method or property is supported.
	 *
	 * @param  classID The ID of the class.
	 * @param  name The name of the method or property.
	 * @return Returns true if the method or proprty is supported, otherwise false.
	 */

	protected abstract boolean supports( short classID, String name );

	/**
	 * Gets the server's cache manager.
	 *
	 * @return The cache manager.
	 */

	protected abstract Server_CacheManager getServerCacheManager();

	/**
	 * Gets the ViewSession object. Used in transactions to access common
	 * methods and data. Must be invoked from within a transaction. It is
	 * the equivalent to getViewSession( view, false );
	 *
	 * @param view - The view whose ViewSession we want to get.
	 *
	 * @see com.borland.cylavan.impl.Server#beginTransaction
	 */

	protected abstract ViewSession getViewSession( View view );

	/**
	 * Gets the ViewSession object. Used in transactions to access common
	 * methods and data. Must be invoked from within a transaction.
	 *
	 * @param view - The view whose ViewSession we want to get.
	 * @param ensureModifiable - If true then the ViewSession will be
	 *			configured for modification.
	 *
	 * @see com.borland.cylavan.impl.Server#beginTransaction
	 */

	protected abstract ViewSession getViewSession( View view, boolean ensureModifiable );

	/**
	 * Gets the class ID.
	 *
	 * @param name The name of the class.
	 * @return The class ID.
	 * @see Connection#getWorkingClassID
	 */

	protected abstract int getClassID( String name );

	/**
	 * Maps a component's GUID to a component ID as used on the wire.
	 *
	 * @return The component ID.
	 */

	protected abstract int getComponentID( GUID guid );

	//--------------------------------------------------------------------------
	// The following abstract methods must be defined by derived
	// MPX classes.
	//--------------------------------------------------------------------------

	//
	// CacheManager
	//

	/**
	 * Gets the TypeEvent Marshaler.
	 *
	 * @return The TypeEvent Marshaler.
	 */

	protected abstract TypeEvent_Marshaler getTypeEventMarshaler();

	//
	// Component
	//

	protected abstract GUID getComponentGUID( Type type );

	//
	// File
	//

	/**
	 * Gets the file synchronization info.
	 *
	 * @param parent Parent Folder of the file.
	 * @param fileName to search for.
	 * @return The FileSyncInfo.
	 * @see File
	 * @see FileSyncInfo
	 */

	protected abstract FileSyncInfo getFileSyncInfo( Folder parent, String fileName );

	//
	// Item
	//

	protected abstract void cacheStatusData( View view, String keyName, StatusDataImpl so );

	//
	// Server
	//

	protected abstract int getLoggedInUserID();

	//
	// ViewSession
	//

	protected abstract Item newItem( Type type, View parentView, boolean readOnly, boolean asForeignAgent );
	/**
	 * This is the shorter overload of newItem; it does not pass readOnly or asForeignAgent, so any
	 * values for them come from the implementation.
	 */
	protected abstract Item newItem( Type type, View parentView );

	//-------------------------
	// ImplItems_CreatePropertiesMethods
	//-------------------------

	protected abstract TextProperty newTextProperty( Type type, int index, int fieldID, String name, Translations translations, int cacheIndex, int typeFlags, Variant value );

	/**
	 * Unlike the other property factories, this one takes a default value plus the list of allowed
	 * enumerated values.
	 */
	protected abstract EnumeratedProperty newEnumeratedProperty( Type type, int index, int fieldID, String name, Translations translations, int cacheIndex, int typeFlags, Variant defVal, EnumeratedValue[] values );

	protected abstract IntegerProperty newIntegerProperty( Type type, int index, int fieldID, String name, Translations translations, int cacheIndex, int typeFlags, Variant value );

	protected abstract DateTimeProperty newDateTimeProperty( Type type, int index, int fieldID, String name, Translations translations, int cacheIndex, int typeFlags, Variant value );

	protected abstract BinaryProperty newBinaryProperty( Type type, int index, int fieldID, String name, Translations translations, int cacheIndex, int typeFlags, Variant value );

	/**
	 * The boolean property also receives an EnumeratedValue array alongside its value.
	 */
	protected abstract BooleanProperty newBooleanProperty( Type type, int index, int fieldID, String name, Translations translations, int cacheIndex, int typeFlags, Variant value, EnumeratedValue[] values );

	protected abstract LongIntegerProperty newLongIntegerProperty( Type type, int index, int fieldID, String name, Translations translations, int cacheIndex, int typeFlags, Variant value );

	//-------------------------
	// ImplItems
	//-------------------------

	protected abstract PromotionModel	newPromotionModel( View v );

	/**
	 * The lag is given as two ints, a time and a lag type.
	 */
	protected abstract TaskDependency	newTaskDependency( int taskID, int dependencyID, int lagTime, int lagType, Type type );

	protected abstract ItemRevision newItemRevision( Type type );

	protected abstract CheckInResult newCheckInResult( Keyword[] keywords );

	protected abstract AddResult newAddResult( Keyword[] keywords );

	//-------------------------
	// Folder
	//-------------------------
	
	protected abstract void folderAddItem( Folder parent, Item item );

	//-------------------------
	// File
	//-------------------------
	
	protected abstract void fileClearFileProperties( File file );
	
	/**
	 * This reports whether a cached encoding value has been set for the file, not what the value
	 * is.
	 */
	protected abstract boolean isFileEncodingCachedValueSet( File file );

	//-------------------------
	// AgentCmdFactory
	//-------------------------

	protected abstract Topic 			 newTopic			( Server server, View view );
	/**
	 * The child variants receive only the parent; no server or view is passed in.
	 */
	protected abstract Topic 			 newChildTopic		( Topic parentTopic);
	protected abstract Task 			 newTask			( Server server, View view );
	protected abstract Task 			 newChildTask		( Task parentTask);
	protected abstract File 			 newFile			( Server server, View view );
	protected abstract ChangeRequest 	 newChangeRequest	( Server server, View view );

	/**
	 * This creates an item for any Type, where the factories above each build a fixed item class.
	 */
	protected abstract Item 			 newGenericItem		( Type type, View view );

	protected abstract Group			 newGroup			( Server server, Group_Data propData );
	protected abstract MyUserAccount	 newMyUserAccount	( Server server );

	/**
	 * @return an instance of ItemReference.
	 */

	protected abstract ItemReference newItemReference( Type type );

	protected abstract TypeEvent		 newTypeEvent		( Type type );
	protected abstract ItemIDEvent		 newItemIDEvent		( int itemID );
	/**
	 * There are two overloads; the second adds a title to the error number and message.
	 */
	protected abstract MPXException		 newMPXException	( int errorNumber, String message );
	protected abstract MPXException 	 newMPXException	( int errorNumber, String message, String title );
	protected abstract Folder			 newFolder			( Server server, View view );
	protected abstract QueryEvent		 newQueryEvent		( Query query );
	protected abstract Query			 newQuery			( Type type, Query_Data propData );
	protected abstract Filter			 newFilter			( Type type, Filter_Data propData );
	protected abstract GroupSortInfo	 newGroupSortInfo	( int propID, int userID, int sortID );
	protected abstract FilterEvent		 newFilterEvent		( Filter filter );
	protected abstract MPXStatusEvent	 newMPXStatusEvent	( Server server, MPXException exc );
	protected abstract ServerControlEvent newServerControlEvent( Server server );
	/**
	 * This is the same User type that is imported, written fully qualified.
	 */
	protected abstract com.borland.cylavan.impl.User newUser( Server server, User_Data propData );
	protected abstract UserEvent		 newUserEvent		( User user );
	protected abstract ProjectEvent		 newProjectEvent	( Project project );
	protected abstract ViewEvent		 newViewEvent		( View view );
	protected abstract Project			 newProject			( Server server, TypedResource_Data propData );
	protected abstract Label			 newLabel			( View view, Label_Data propData );
	protected abstract LabelEvent		 newLabelEvent		( Label label );
	protected abstract Type			 newType			( Server server, Type_Data propData );

	/**
	 * A notification item is identified by view, type, parent ID, item ID and modify revision.
	 */
	protected abstract NotificationItem	 newNotificationItem( View view, Type type, int parentID, int itemID, int modifyRevision );

	protected abstract NotificationEvent newNotificationEvent( Item item );

	/**
	 * The parent item, server and view are all passed explicitly.
	 */
	protected abstract Link newLink( Item parent, Server server, View view_ );

	/**
	 * Each endpoint records an item, a revision and user details, and takes an endpoint index and
	 * a user group ID.
	 */
	protected abstract LinkEndpoint newLinkEndpoint( Link l, Type itemType, int itemID, int revisionNumber, int userID,
													 String userFullName, int endpoint, int userGroupID );

	protected abstract Audit newAudit( Server server, View view );

	//
	// CacheManager
	//

	protected abstract FolderTreeEvent			newFolderTreeEvent				( Folder folder );
	protected abstract ItemListEvent 			newItemListEvent				( Folder folder, Type type );
	protected abstract FolderEvent				newFolderEvent					( Folder folder, Folder folderInserted );

	//
	// Server
	//

	protected abstract View						newView							( Server server, Project project, TypedResource_Data propData );
	/**
	 * This overload builds a view from plain ID, name and description. The one above builds it
	 * from property data.
	 */
	protected abstract View						newView							( Server server, Project project, int id, String name, String description );
	/**
	 * This overload builds a project from a name and project ID, not from property data.
	 */
	protected abstract Project					newProject						( Server server, String name, int projectID );
	protected abstract GroupAccount				newGroupAccount					( Server server, GroupAccount_Data propData );
	protected abstract UserAccount				newUserAccount					( Server server, UserAccount_Data propData );

	protected abstract ItemBehavior				newItemBehavior					();

	//--------------------------------------------------------------------------
	// Events
	//--------------------------------------------------------------------------

	protected abstract ItemEvent				newItemEvent					( Item subject, Item old );
	/**
	 * The three flags mark the phase of a check-in event. The results and the exception travel
	 * with the event.
	 */
	protected abstract CheckinEvent				newCheckinEvent					( CheckinManager eventSource, CheckinRequest request, boolean fStarting, boolean fCompleting, boolean fCancelling, CheckInResult results, Throwable exception );
	/**
	 * This mirrors newCheckinEvent for check-out.
	 */
	protected abstract CheckoutEvent			newCheckoutEvent				( CheckoutManager eventSource, CheckoutRequest request, boolean fStarting, boolean fCompleting, boolean fCancelling, CheckOutResult results, Throwable exception );

	//--------------------------------------------------------------------------

	protected abstract CheckOutResult newCheckOutResult( Keyword[] keywords, int context, int wSubid );

	protected abstract BLSLicenseInfo newBLSLicenseInfo( int numServers, String version );

	/**
	 * The hive description includes credentials, a URL, a port, a size and a state. The master
	 * flag marks one hive apart from the others.
	 */
	protected abstract HiveInfo newHiveInfo( int id, int hiveType, String path, String userName, String description, String url, String password, boolean master, int port, long size, int state );

	protected abstract QueryNode newQueryNode();

	protected abstract ServerConfiguration newServerConfiguration();

	protected abstract SystemPolicy newSystemPolicy();

	protected abstract ServerLicenseInfo newServerLicenseInfo( Server server );

	protected abstract WorkRecord newWorkRecord( Task task );

	protected abstract Workstation newWorkstation( int wks_id, String wks_name );

	/**
	 * A log entry combines the user or group, container ACL, object ACL and access check IDs built
	 * by the factories below.
	 */
	protected abstract SecurityLogEntry newSecurityLogEntry( Server server, int id, int obj_id, int obj_rev, com.borland.cylavan.impl.util.DateTime when, boolean granted, String description, UserGroupSecLogID name, ContainerACLSecLogID ctnr, ObjectACLSecLogID obj, AccessCheckSecLogID access );

	protected abstract UserGroupSecLogID newUserGroupSecLogID( int group_id );

	protected abstract ContainerACLSecLogID newContainerACLSecLogID( int rule_id, int changed, int was_exclusive );

	protected abstract ObjectACLSecLogID newObjectACLSecLogID( int id, int revision );

	protected abstract AccessCheckSecLogID newAccessCheckSecLogID( int id, int revision );

	protected abstract EnumeratedValue newEnumeratedValue();

	/**
	 * The flags come as an int and the second value as a double.
	 */
	protected abstract ViewConfiguration newViewConfiguration( int v_num_flags, double u_num_hi );

	//-------------------------
	// CheckinManager
	//-------------------------
	// CheckoutManager
	//-------------------------

	protected abstract boolean save( CheckinManager cm );
	/**
	 * The File parameter is named add_result but is set as the event's current file.
	 */
	protected abstract void setCurrentFile( CheckoutEvent ev, File add_result );
	/**
	 * This overload saves with explicit contents; the one above takes only the manager.
	 */
	protected abstract boolean save( CheckinManager cm, Content[] cnt );


	//-------------------------
	// ItemList
	//-------------------------

	protected abstract Item[] getItems( ItemList list );

	/**
	 * Status can come from three sources: a cached file wrapper, an MD5, or size and modification
	 * time. Only the wrapper form declares IOException.
	 */
	protected abstract int getStatus( File file, FileWrapper attr_cache ) throws IOException;
	protected abstract int getStatus( File file, MD5 md5 );
	protected abstract int getStatus( File file, long size, DateTime last_modified );

	//----------------------------------------------------------------------

	protected abstract Project find( int project_id );

	//-------------------------
	// Transactions
	//-------------------------

	/**
	 * Begins a transaction.
	 *
	 * @see #commitTransaction
	 */

	protected abstract void beginTransaction();

	/**
	 * Commits the transaction.
	 *
	 * @see #beginTransaction
	 */

	protected abstract void commitTransaction();

	/**
	 * Rolls the transaction back.
	 */

	protected abstract void rollbackTransaction();

	//-------------------------
	// Caching
	//-------------------------

	protected abstract CacheAgentClient getLiveCacheClient( boolean support_prune, Type type, com.borland.cylavan.impl.Project project,
										long ghetto_hack_scope, long ghetto_hack_loss, long ghetto_hack_site ) throws MPXException;

	/**
	 * This is called with the cache flag, receive time, session and the received properties.
	 */
	protected abstract void onItemReceived( boolean cacheEnabled, Item item, long time, int session, Property[] props );
	/**
	 * This is the counterpart of onItemReceived for an item that was not received.
	 */
	protected abstract void onItemMissed( boolean cacheEnabled, Item obj );

	/**
	 * The cache agent is configured from a Hashtable of properties.
	 */
	protected abstract CacheAgent newCacheAgent( Hashtable props );

	//-------------------------
	// ThroughputTracker
	//-------------------------

	protected abstract ThroughputTracker getThroughputTracker();
	/**
	 * This overload returns the tracker tied to a given cache agent; the no-argument form takes
	 * none.
	 */
	protected abstract ThroughputTracker getThroughputTracker( CacheAgent client );

	// command progress support: how many of the expected objects a command has read so far
	private int m_nProgressSoFar;
	private int m_nProgressExpected;

	public void initCommandProgress(int nExpected)
	{
		m_nProgressSoFar = 0;
		m_nProgressExpected = nExpected;
	}

	public int incrementCommandProgress(int nIncrement)
	{
		m_nProgressSoFar += nIncrement;
		// Expected grows to match if exceeded, so so-far never passes expected.
		if (m_nProgressSoFar > m_nProgressExpected)
			m_nProgressExpected = m_nProgressSoFar;
		return m_nProgressSoFar;
	}
	
}
