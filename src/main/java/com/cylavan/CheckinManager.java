package com.cylavan;

import com.cylavan.events.CheckinEvent;
import com.cylavan.events.CheckinListener;
import com.cylavan.events.WebCacheCheckinEvent;
import com.cylavan.events.WebCacheCheckinListener;
import com.cylavan.exceptions.ConnectionException;
import com.cylavan.exceptions.SDKRuntimeException;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.EOLReader;
import com.borland.cylavan.impl.util.FileUtils;
import com.borland.cylavan.impl.util.LineReader;
import com.borland.cylavan.impl.util.MD5;
import com.cylavan.util.Platform;
import com.borland.cylavan.impl.util.StreamUtils;
import com.borland.cylavan.impl.util.TextInputStream;
import com.cylavan.viewcomparemerge.MergeType;
import com.cylavan.viewcomparemerge.Session;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Checks in files to the CylaVan repository.
 * 
 * The CheckinManager is designed to process Files in a batch, which makes it the best choice when checking in more than one file
 * at a time. This has many advantages, including automatically handling the creation of nessary parent folders, and more importantly,
 * it allows you to combine all of the check in work into one transaction, ensuring that the workspace remains in a consistent state.
 * When a transaction fails, any partial changes are rolled back (including the creation of missing parent folders) and the error
 * is reported to the source of the transaction.
 * 
 * If you wish to report the progress of the check in transaction, you may implement the CheckInListener interface, and add an
 * instance of it to the CheckInManager. 
 * 
 * @see CheckinListener
 * @see CheckinRequest
 * @see CheckinOptions
 * @see CheckinEvent
 */
public class CheckinManager implements StreamUtils.Listener
{
	/**
	 * The CheckinRequest of the file that is about to be checked in,
	 * or null if there is none. 
	 */
	private transient CheckinRequest m_currentRequest = null;
	
	/**
	 * Cache of the event currently sent to the listeners, so that
	 * it is built once per request and reused for all listeners.
	 * 
	 * @see #sendOngoingEvent()
	 */
	private transient CheckinEvent m_currentEvent = null;
	
	/*package*/ String m_changePackageName;
	
    /**
     * The view to check in to.
     */    
	/*package*/ View m_view = null;

    /**
     * The request list most recently processed.
     */    
	private CheckinRequestList m_checkinRequestList = null;

    /**
     * The progress of the checkin.
     */    
	private Progress m_progress = null;

    /**
     * The checkin options.
     */
	private CheckinOptions m_checkinOptions = null;
	
	/**
	 * The registered event listeners.
	 */
	private Vector /*<CheckinListener>*/ m_listeners = null;
	
	/**
	 * True if the checkin is being canceled.
	 */
	private boolean m_bCanceled = false;	

	/**
	 * True if the checkin process is running.
	 */
	private boolean m_bRunning = false;
	
	/**
	 * The last error to occur.
	 */
	private Throwable m_lastError = null;
	
	/**
	 * Collection of items to mark as complete.
	 */
	private Hashtable m_processItemsToMarkComplete = null;

	/**
	 * Collection of change requests to mark as fixed.
	 */
	private Hashtable m_changeRequestsToMarkFixed = null;

	/**
	 * Copies of new folders, mapped to the folders themselves
	 */
	private Hashtable m_newFolders = null;
	
	/**
	 * Folders created during the checkin, by folder hierarchy.
	 */
	private Hashtable m_createdFolders = null;
	
	/**
	 * For tracking accessible views.  Lazy-loaded.
	 */
	private View[] m_accessibleViews = null;
	
	/**
	 * The change package of the checkin.
	 */
	private ChangePackage m_cp = null;
	
	/**
	 * The files to attach the build label to.
	 */
	private ViewMemberCollection m_labeledFiles = new ViewMemberCollection();
	
	/**
	 * Creates a new CheckinManager.
	 * 
	 * @param view The view to check in to.
	 */	
	protected CheckinManager(View view)
	{
		// Options default to a new CheckinOptions for the view.
		initialize(view);
		m_checkinOptions = new CheckinOptions(view);
	}
	
	/**
	 * Creates a new CheckinManager.
	 * @param view The view to checkin files too.
	 * @param options The default options to use.
	 */
	protected CheckinManager(View view, CheckinOptions options)
	{
		initialize(view);
		m_checkinOptions = options == null ? new CheckinOptions(view) : options;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object clone()
	{
		// The clone shares this manager's view and options object; queued work, listeners and
		// progress start empty.
		return new CheckinManager(getView(), getOptions());
	}

	/**
	 * Initializes this instance.
	 */
	private void initialize(View view)
	{
		// Listeners and the tracking tables start empty for every instance.
		m_view = view;
		m_listeners = new Vector();
		
		m_processItemsToMarkComplete = new Hashtable();
		m_changeRequestsToMarkFixed = new Hashtable();

		m_newFolders = new Hashtable();
		m_createdFolders = new Hashtable();
	}

	/**
	 * Cancels the current processing request.
	 * 
	 * Note that this method attempts to cancel at some point in the future.
	 * In order to ensure that checkins can be undone, cancellation may take
	 * a long time.
	 */
	public void setCanceled()
	{
		m_bCanceled = true;
	}

	/**
	 * Returns true if the processing was canceled.
	 * @return True if canceled.
	 */
	public boolean isCanceled()
	{
		return m_bCanceled;
	}

    /**
     * Returns the CheckinRequestList object processed by the 
     * CheckinManager most recently, or null if there is none.
     *  
     * @return The CheckinRequestList to be processed or 
     *  being processed.
     */
	CheckinRequestList getCheckinRequestList()
	{
		return m_checkinRequestList;
	}

    /**
     * Builds a CheckinRequestList for the given files, using
     * the options queued for each file.
     *
     * @param fileArray The files to process.
     * @return The list of requests.
     */
	protected CheckinRequestList getCheckinRequestList(Object[] fileArray)
	{
		CheckinRequestList result;

		result = new ServerCheckinRequestList(this);
		
		int length = fileArray.length;
		
		for(int i = 0; i < length; i++)
		{
			// Every element must be a File, or the cast throws. A file that is not in
			// m_filesToCheckin gets null options, working file and stream.
			File file = (File)fileArray[i];
			CheckinOptions options = (m_filesToCheckin.containsKey(file))
					? (CheckinOptions)m_filesToCheckin.get(file)
					: null;
			
			result.addRequest(
					file , 
					options != null ? options.getWorkingFile() : null,
					options != null ? options.getWorkingStream() : null,
					options); 
		}

		return result;
	}

    /**
     * Re-detects the file type from the working file when no
     * character set was given explicitly and the file is ASCII
     * or mixed EOL content is treated as binary.
     * 
     * @param request The request to check
     */
    private void verifyCharacterSet(CheckinRequest request)
    {
    	if (request.getOptions().getCharacterSet() != null)
    	{
    		// If the developer has indicated the character set
    		// explicitly, we must synchronize with their wishes.
    		return;
    	}
    	
    	File file = request.getFile();
    	// The file type is re-detected only when the character set is already cached and the
    	// working file is not empty. An IOException during detection keeps the current type.
    	int propertyID = file.getProperties().CHARACTER_SET.getCacheIndex();
    	 
    	if (file.hasValue(propertyID) && 
    			( request.getResolvedFile() != null &&
    					request.getResolvedFile().length() > 0 ))
    	{
	    	try 
	    	{
	    		// Re-detection applies to ASCII files, or to every file when the server setting
	    		// treats mixed-EOL content as binary.
	    		if(File.CharacterSet.ASCII.equals(file.getCharacterSet()) || 
	    				Boolean.TRUE.equals(getView().getServer().getAdministration().treatMixedEOLFileContentAsBinary()))
	    		{
	    			request.getFile().setFileType(request.getResolvedFile(), false);
	    		}
	    	} 
	    	catch (IOException ex) {}
    	}
    }

    /**
     * Checks the status of each request, prepares the content
     * of the files and populates their content properties. 
     * 
     * @param requests The requests to validate
     * @return true on success, false otherwise.
     */
    protected boolean checkinContents(CheckinRequestList requests)
    {
    	CheckinRequest[] requestArray = requests.getRequestArray();
    	int length = requestArray.length;

    	Progress progress = getProgress();
    	// One unit of pre-processing work per request.
    	progress.setCheckinPhase(Progress.Phase.PRE_PROCESSING, length);

    	// Trackes files to update
    	ViewMemberCollection filesToUpdate = new ViewMemberCollection();
    	
    	for(int i = 0; i < length; i++)
    	{
    		CheckinRequest request = requestArray[i];
    		
    		// Content handed in through checkinFrom(File, FileContent) is the starting content; it
    		// may be replaced below.
    		request.setContent(request.getOptions().getWorkingContent());

    		verifyCharacterSet(request);
    		
    		SDKRuntimeException error = null;
    		
    		// Without force, a file whose status is one of the IDs listed below is given an error
    		// and reported failed; canCommit uses the same list. An IOException while reading the
    		// status is ignored, and the file is treated as committable.
    		if( ! request.getOptions().getForceCheckin())
    		{
    			try
    			{
    		   		File.Status simpleStatus;
    		    
    				simpleStatus = request.getFile().getSmartStatusEx();
    				switch (simpleStatus.getID())
    				{
    					// statuses that cannot be checked in without force
						case 0:
						case 1:
						case 2:
						case 5:
						case 6:
							error = 
								new ProtocolException.CommandExceptionEx().nwSDKRE(
										"CHECKIN_MANAGER_WRONG_STATUS_FMT",
										Res.formatKey(
												"CHECKIN_MANAGER_WRONG_STATUS_FMT",
												new Object[]{simpleStatus.getName()}));
							break;
	    		    
						default:
							break;
    				}
    			}
    			catch(IOException ex)
    			{
    			}
    		}
    		
    		if (error == null)
    		{
    			// A false result ends pre-processing at once, and checkinFiles then returns null
    			// without a transaction.
    			if( ! setRequestStatus(
    					requests, 
    					request, 
    					0, 
    					16, 
    					null) )
    			{
    				return(false);
    			}
            }    			
    		else
    		{
    			// A file reported failed here still goes through content preparation below unless
    			// it is skipped.
    			if( ! setRequestStatus(
   						requests, 
    					request, 
    					2, 
    					128, 
    					error) )
    			{
    				return(false);
    			}
    		}

    		// File processing can be skipped
    		if(! request.getOptions().isFileSkipped())
    		{
    			File file = request.getFile();
    			progress.setCurrentCylaVanItem(file);
    			filesToUpdate.add(file, false);
    			
    			try
    			{
    				request.checkIfBinaryOrUnicode();

    				// Keywords apply only to text that is neither binary nor Unicode.
    				// checkIfBinaryOrUnicode must run first so the type is settled.
    				boolean usesKeywords = 
    					file.getUsesKeywords(getOptions()) && 
    					! file.isBinary() && 
    					! file.isUnicode();
    				
    				Content.Type fileType = file.isBinary() 
    					? Content.Type.BINARY
    					: Content.Type.ANY_TEXT;
    				Content content = null;
    				
    				// Stream content is always rebuilt from the stream. Content from a file is
    				// built only when the caller supplied none.
    				if (request.useCheckinFromStream())
    				{
    					content = FileContent.fromStream(
    							request.getCheckinFromStream(), 
    							fileType, 
    							usesKeywords);
    					progress.setCurrentWorkingFile(null);
    				}
    				else
    				{
    					if (request.getContent() == null)
    					{
    						content = FileContent.fromFile(
    								request.getResolvedFile(), 
    								fileType,
    								usesKeywords);
                    	}
    					progress.setCurrentWorkingFile(request.getResolvedFile());    				
    				}
    				
    				// Content already saved is kept; otherwise the newly built content replaces
    				// it.
    				if (request.getContent() == null || !request.getContent().isSaved())
    				    request.setContent(content);
    				
    				if(content != null)
    					content.getMD5(); // Forces a normalized local md5 to be computed

    				request.createRevision();
    				progress.incrementProgress(0);
    			}
    			catch(IOException ex)
    			{
    				// Nothing to do
    			}
    		}
    	}

    	// Populates the content properties of the files in one request
    	filesToUpdate.getCache().populate(
    			new PropertyCollection(
    				CheckinManager.getPreloadedContentProperties(getView().getServer())));
    	
    	this.m_checkinRequestList = requests;

    	// The result of the server save decides whether the checkin goes on. m_checkinRequestList
    	// is set first, since this manager is passed to save.
    	return m_view.getServer().save(this);    	
    }
    
    /**
     * Resolves the parent folders of the requested files
     * and creates those that are still new.
     * 
     * @param requests The requests to commit.
     */
    private void createParentFolders(CheckinRequestList requests)
    {
    	CheckinRequest[] requestArray = requests.getRequestArray();
		for (int i = 0; i < requestArray.length; i++) 
		{
			File file = requestArray[i].getFile();
			// A file whose parent is still new is pointed at the folder made for that parent,
			// first from the folders created earlier in this run, then from m_foldersToCreate,
			// before the parent chain is checked.
			if (file.getParentFolder().isNew())
			{
				if (m_newFolders.containsKey(file.getParentFolder()))
					file.setParentFolder((Folder) m_newFolders.get(file.getParentFolder()));
				if (m_foldersToCreate.containsKey(file.getParentFolder()))
				    file.setParentFolder((Folder) m_foldersToCreate.get(file.getParentFolder()));
			}
			ensureParentFolderExists(file.getParentFolder());
		}        
    }
    
    /**
     * Ensures that a parent folder exists.  This method will attempt to create the parent folder if is doesn't
     * already exist.  Failure will cause an exception to be thrown.
     * 
     * @param parentFolder The folder who's existance should be verified.
     */
    private void ensureParentFolderExists(Folder parentFolder)
    {
		if (parentFolder != null)
		{
		    if (parentFolder.isNew())
		    {
		        // The folder hierarchy is the key, so two Folder objects for the same new path are
		        // created once. The second object is marked existing and takes the VMID of the
		        // first.
		        String hierarchy = parentFolder.getFolderHierarchy();
		        
		        if (m_createdFolders.containsKey(hierarchy))
                {
		            parentFolder.setNew(false);
                    parentFolder.setVMID(((Folder) m_createdFolders.get(hierarchy)).getVMID());
                }
            }

		    if (parentFolder.isNew())
			{
			    // Recursion creates the ancestors before this folder.
			    ensureParentFolderExists(parentFolder.getParentFolder());
			    // Track old state so the change can be undone on rollback
			    Folder copy = (Folder)parentFolder.copy();
			    m_newFolders.put(copy, parentFolder);

			    // The checkin reason becomes the folder comment only when it is not empty.
			    if (m_checkinOptions.getCheckinReason().length() > 0)
			    {
			    	parentFolder.setComment( m_checkinOptions.getCheckinReason() );
			    }

			    parentFolder.update(false);
			    // Recorded under its hierarchy after update, so later requests for the same path
			    // reuse this folder.
			    m_createdFolders.put(parentFolder.getFolderHierarchy(), parentFolder);
			    
				// Each created folder is logged both in the change package and in
				// m_checkinChanges, with the same action value that createChangePackage uses for
				// added folders.
				m_cp.addChange( new Change(m_cp, null, parentFolder, 9905));
				m_checkinChanges.add(new ChangeSession.CheckinChange(null, parentFolder, (Folder.Type)parentFolder.getType(), 9905));
			}
		}
    }
    
    /**
     * Verifies that all of the requests are associated with the 
     * same view.
     * 
     * @param requestArray The array of requests to process.
     * @throws IllegalArgumentException if the requests have
     *  different views.
     */
    protected void validateViews(CheckinRequestList requestArray)
    {
    	CheckinRequest[] requests = requestArray.getRequestArray();
    	
    	for(int i = 0; i < requests.length; i++)
    	{
			if(! requests[i].getFile().getView().equals(m_view))
			{
				throw new IllegalArgumentException(
						Res.getString("CHECKIN_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED"));
			}
		}
    }
    
    /**
     * Checks in the files passed in to the CheckinManager.
     * 
     * @param fileArray The files
     * @param manageTransaction If true, then this method will manage 
     * 	the begin and commit operation.
     * @return If the manageTransaction argument is false, then this method returns
     *  a Hashtable associating each File with the content prepared for it.
     *  Otherwise this method returns null.
     */
    protected Hashtable checkinFiles(
    		final Object[] fileArray, 
    		boolean manageTransaction)
    {
    	// The request list is rebuilt from m_filesToCheckin on every call and replaces the list of
    	// the previous run.
    	m_checkinRequestList = getCheckinRequestList(fileArray);
    	
    	CheckinRequestList requests = m_checkinRequestList;
    	
        Server server = m_view.getServer();
        
        // On servers with an inactivity timeout the session is pinged once before preparation
        // starts; keep-alive is then held on until the preparation block ends.
        if (server.hasInactivityTimeout())
		{
			// Ping the server before the long running checkin
			Server.CmdPingServer cmdPingServer = new Server.CmdPingServer();
			cmdPingServer.execute(server.useConnection(), server.getSession().getID(), 0, 0);
		}
		// The keep-alive state is read before it is forced on, so the finally block below turns it
		// off again only if it was off to begin with.
		boolean isKeepAliveEnabled = server.isKeepAliveEnabled();
    	if (server.hasInactivityTimeout() && !isKeepAliveEnabled)
			server.setKeepAlive(true);

    	File[] files;
    	CheckinRequest[] requestArray;
    	
    	try {

	    	// Progress counters are reset for this run, and every queued file starts as remaining.
	    	getProgress().init(
	    		requests.getRequestCount(), 
	    		Progress.Phase.PRE_PROCESSING);
	    	
	        // Throws IllegalArgumentException when any file belongs to another view.
	        validateViews(requests);
			
	        files = requests.getFilesForCheckin();
	        
	    	ViewMemberCollection items = new ViewMemberCollection();
	    	items.addAll(m_itemsToRemove.keySet(), false);
	    	items.addAll(m_foldersToRemove.keySet(), false);
	    	items.addAll(m_itemsToMove.keySet(), false);
	    	
	    	Object[] array = m_itemsToRemove.keySet().toArray();
	    	for (int i = 0; i < array.length; i++)
	    		items.add(((Item) array[i]).getParentFolder(), false);
	    	
	    	Object[] foldersToRemove = m_foldersToRemove.keySet().toArray();
	    	for (int i = 0; i < foldersToRemove.length; i++)
	    		items.add(((Item) foldersToRemove[i]).getParentFolder(), false);
	    	
	    	Object[] sourceFolders = m_itemsToMove.keySet().toArray();
	    	for (int i = 0; i < sourceFolders.length; i++)
	    		items.add(((Item) sourceFolders[i]).getParentFolder(), false);

	    	// Items queued for removal or a move and their parent folders are populated in one
	    	// call rather than one per item.
	    	items.getCache().populate(null);

	        ViewMemberCollection viewMembers = new ViewMemberCollection(); 
	        viewMembers.addAll(files, false);

	        String[] filePropertyNames = getFilePropertiesForCheckin();
	        PropertyCollection properties = 
	        	new PropertyCollection(
	        	    	server.getTypes().FILE.propertiesForNames(
	        	    			filePropertyNames));
	        
	        // File properties the checkin needs are fetched for all files at once.
	        viewMembers.getCache().populate( properties );

	        Type viewMemberType = server.getTypes().FILE;
	        
	        for (int i=0; i<files.length; i++)
	        {
	            // Cached values are backed up before the checkin changes them; they are restored
	            // after the transaction block.
	            files[i].backupCachedValues();

	            // The exclusive locker comes from the properties populated just above. A value of
	            // -1 is treated as no lock holder.
	            Integer valueIntegerOrNull = (Integer) files[i].getDefaultValue( viewMemberType.getProperties().find("ExclusiveLocker") );
	            // Resolves the name of the user holding an exclusive lock
				if ( valueIntegerOrNull != null && valueIntegerOrNull.intValue() != (-1) )
				{
					files[i].getMyUserName(valueIntegerOrNull.intValue());
				}
	        }        
            
	    	requests.backupRequests();
	    	
	        CheckoutManager.populateWorkingFolderProperty(viewMembers.toArray());

	        // When pre-processing fails, the current state of every request is sent to listeners
	        // and null is returned without a transaction.
	        if (!checkinContents(requests))
	        {
	    		m_bRunning = false;
	    		CheckinRequest[] currentRequests = requests.getRequestArray();
	    		for( int i=0; i<currentRequests.length; i++ )
	    		{
	    			setCurrentRequest( currentRequests[i] );
	    			
	        		sendOngoingEvent();
	    		}
	    		return(null);
	    	}

	    	requestArray = requests.getRequestArray();
	    	
	    	getProgress().setCheckinPhase(
	    			Progress.Phase.PRE_PROCESSING, 
	    			requestArray.length);
	    	
	    	int status = 8;
	    	
	    	Hashtable attachLabels = new Hashtable();
	    	for(int i = 0; i < requestArray.length; i++)
	    	{
	    		CheckinRequest request = requestArray[i];
	    		
	    		requests.setRequestStatus(
	    				request, 			
	    				status, 
	    				16,
	    				null);
	    		
	    		if(! request.getOptions().isFileSkipped())
	    		{
	    			checkForLabelsToBeTested(request, attachLabels);
	    			
	    	    	getProgress().incrementProgress(8);

	    	    	if(isCanceled())
			    	{
			    		m_bRunning = false;
			    		return(null);
			    	}
	    		}
	    	}
	    	
	    	// Requests whose files already carry their revision label are marked labeled here.
	    	// getRevisionLabelID then sends -1 for them, so the label is not attached again.
	    	markPreviouslyLabeledRequests(attachLabels); 

	    	// Initialize our list of new folders
	    	m_newFolders = new Hashtable();

	    	// These calls are made only for their side effects on the type metadata, before the
	    	// transaction begins. Their results are discarded.
	    	server.getTypes().CHANGE_PACKAGE.getProperties();
	    	server.getTypes().CHANGE.getProperties();
	    	server.getTypes().TRACE.getProperties();
	    	
	    	// A reference view with a parent reads change packages and traces through the parent
	    	// view. They are fetched only when that view is accessible.
	    	View parentView = m_view;
	    	if (m_view.isReference() && m_view.getParentView() != null)
	    		parentView = m_view.getParentView();
	    	if (parentView.isAccessible())
	    	{
	    		// fetch the items we need
	    		parentView.getChangePackages();
	    		parentView.getTraces();
	    	}
	    	
    	}
    	
    	finally
    	{
    		// Restore the keep-alive setting
    		if (!isKeepAliveEnabled)
    			server.setKeepAlive(false);
    	}
    	
    	// Keep-alive has already been restored here. Working files are opened and closed once
    	// before the transaction begins, so an unreadable file fails the whole checkin while
    	// nothing is on the server yet. Stream requests and files queued for a move are not
    	// checked.
    	for(int i = 0; i < requestArray.length; i++)
    	{
    		CheckinRequest request = requestArray[i];
	
	    	if(! m_itemsToMove.containsKey(request.getFile()))
	    	{
	    		if (request.getCheckinFromStream() == null)
	    		{
	    			// Verify that the working file can be read
	    			try
	    			{
	    				if(request.getResolvedFile() != null)
		    				new FileInputStream(request.getResolvedFile()).close();

	    				request.checkIfBinaryOrUnicode();
	    			}
	    			catch(IOException ex)
	    			{
	    		    	
	    				throw new ProtocolException.CommandExceptionEx().nwSDKRE(null, ex.getMessage(), ex);
	    			}
	    		}
	    	}
    	}
    	
    	// Without a managed transaction nothing is sent. The caller gets each File mapped to its
    	// prepared FileContent with m_source cleared. Every request's content must be a
    	// FileContent here, or the cast throws.
    	if(!manageTransaction)
    	{
    		Hashtable table = new Hashtable();
    		
        	for(int i = 0; i < requestArray.length; i++)
        	{
        		CheckinRequest request = requestArray[i];

        		FileContent content = (FileContent)request.getContent();
        		content.resetSource();
        		table.put(request.getFile(), content);
        	}
        	
        	return(table);
    	}
    	
		// actionCounter records how far the transaction got, and the finally block below acts on
		// it. 0 means beginTransaction was never reached, so nothing is committed or rolled back.
		// 1 means the transaction began but checkinFilesImpl threw or the run was canceled, so it
		// is rolled back. 2 means the work finished without a cancel and is committed.
		int actionCounter = 0;
		
		//
		// TRANSACTION BLOCK STARTS HERE
		//
		server.getViewSession(m_view);
		// A change package set through setChangePackage is reused; otherwise a new one is created.
		// Source and target are both this view.
		ChangePackage cp = (m_cp != null) ? m_cp : m_view.newChangePackage();
		cp.setSessionType(ChangePackage.SessionType.CHECKIN);
		cp.setSourceView(m_view);
		cp.setTargetView(m_view);
		ViewMember.Type.ResponsibilityProperty respProp = cp.getProperties().RESPONSIBILITY;
		// The command user is kept in m_userID and compared below with the holder of each parent
		// folder's exclusive lock.
		m_userID = server.getCommandUser();
		cp.setIntegerValue (respProp, m_userID);

		// Validate folder locks
		for ( int i = 0; i < files.length; ++i )
		{
			File file = files[i];
			Folder folder = file.getParentFolder();
			// A new file may not be added under an existing folder that another user holds
			// exclusively locked. Files already in the repository and new parent folders are not
			// checked.
			if ( file.isNew() && folder != null && !folder.isNew() && folder.getExclusiveLocker() != null )
			{
				// User ID of the folder's exclusive lock holder:
				if ( m_userID != folder.getExclusiveLocker().getID())
					throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_PARENT_FOLDER_EXCLUSIVELY_LOCKED"
						, Res.getString("ERROR_PARENT_FOLDER_EXCLUSIVELY_LOCKED") );
			}
           
		}
		
		// Set build
		cp.setIntegerValue (cp.getProperties().COMMITTED_IN_BUILD,
							Label.NEXT_BUILD.getID() );

		try
    	{
	    	// Get initial state of items on behalf of stories
	    	if (server.getSupportedFeatures().supportsReleaseThirteenZeroFeatures() && server.getTypes().STORY != null
	    	 && getOptions().getProcessItem() instanceof Task)
	    	{
	    	    Task.Type TASK = server.getTypes().TASK;
	    	    Story.Type STORY = server.getTypes().STORY;
	    	
	    		// Prepopulates the caches
	    	    Trace.Type.PropertyCollection TRACE_PROPS = (Trace.Type.PropertyCollection) server.getTypes().TRACE.getProperties();
	    	    TraceCollection traces = getView().getTraces();
	    	    PropertyCollection tracesPropsCache = new PropertyCollection();
	    	    tracesPropsCache.add(TRACE_PROPS.SOURCE);
	    	    tracesPropsCache.add(TRACE_PROPS.TARGET);
	    	    tracesPropsCache.add(TRACE_PROPS.TRACE_TYPE);
	    	    traces.getCache().populate(tracesPropsCache);
	
	    	    Task.Type.PropertyCollection TASK_PROPS = (Task.Type.PropertyCollection) TASK.getProperties();
	    	    ViewMemberCollection tasks = getView().getViewMembers(TASK);
	    	    PropertyCollection taskPropsCache = new PropertyCollection();
	    	    taskPropsCache.add(TASK_PROPS.STATUS);
	    	    tasks.getCache().populate(taskPropsCache);
	    	    
	    	    Story.Type.PropertyCollection STORY_PROPS = (Story.Type.PropertyCollection) STORY.getProperties();
	    	    ViewMemberCollection stories = getView().getViewMembers(STORY);
	    	    PropertyCollection storyPropsCache = new PropertyCollection();
	    	    storyPropsCache.add(STORY_PROPS.STATUS);
	    	    stories.getCache().populate(storyPropsCache);
	    	}

	    	// The checkin is refused when the view holds any change package newer than the one the
	    	// caller last saw. For example, with a last ID of 40 and a package with VMID 41 in the
	    	// view, it throws. A last ID of 0 or less skips the check.
	    	int lastCpId = getOptions().getLastChangePackageID();
	    	if (lastCpId > 0)
	    	{
	    		ChangePackageCollection cpColl = getView().getChangePackages();
		    	// Refreshed so that packages committed since the cache was filled are also
		    	// compared.
		    	cpColl.getCache().refresh();
	    		ChangePackage[] changePackages = (ChangePackage[])cpColl.toArray(new ChangePackage[0]);
	    		for (int i = 0; i < changePackages.length; i++)
	    			if (changePackages[i].getVMID() > lastCpId)
	    			throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_CHANGE_PACKAGE_OUT_OF_DATE_FMT"
	    				, Res.formatKey("ERROR_CHANGE_PACKAGE_OUT_OF_DATE_FMT", new Object[]{Integer.toString(lastCpId)}) );
	    	}

	    	if ( getOptions() != null && getOptions().getProcessItem() != null )
	    	{
	    		Folder folder = getOptions().getProcessItem().getParentFolder();
				// The process item's parent folder is refreshed when its ID is not cached.
				if ( folder != null && folder.hasValue(folder.getType().getProperties().find("ID")) == false )
				{
					folder.refresh(); 
				}
	    	}
			// A name given through setName overrides the generated one.
			String cpName = getCPName (getOptions());
			if (m_changePackageName != null)
				cpName = m_changePackageName;
			cp.setName(cpName);
	    	m_cp = cp;
	    	
	    	server.beginTransaction();
	    	// Counted only after beginTransaction returns, so a failure while opening the
	    	// transaction leaves the counter at 0 and nothing is rolled back.
	    	++actionCounter;
	    	getProgress().m_isInTransaction = true;
	    	
	    	try
	    	{
	    		checkinFilesImpl(requests, manageTransaction);
	    		// A canceled run leaves the counter at 1 even though checkinFilesImpl returned
	    		// normally, so it takes the rollback path.
	    		if(!isCanceled())
	    			++actionCounter;
	    	}
	    	catch(RuntimeException ex)
	    	{
	    		throw ex;
	    	}
    	}
    	catch (IllegalStateException ex)
    	{
    		throw ex;
    	}
    	finally
    	{
    		m_bRunning = false;
    		
    		// Commit path. updateChangePackage is called only after commitTransaction, because it
    		// returns at once while the package has no commit transaction.
    		if (actionCounter == 2)
    		{
    			// Commit
    			server.commitTransaction();
    			m_bCommitted = true;
    			getProgress().m_isInTransaction = false;
    			
				updateChangePackage();
				
				Progress progress = getProgress();
				progress.setCheckinPhase(
						Progress.Phase.POST_PROCESSING, 
						requestArray.length);
				
				m_accessibleViews = null; // Force this to be re-evaluated

				// Post-processing runs per request after the commit. Keyword expansion, working
				// file handling and item events all happen outside the transaction, so a failure
				// here cannot undo the commit.
				for(int i = 0; i < requestArray.length; i++)
				{
					CheckinRequest request = requestArray[i];
					progress.setCurrentCylaVanItem(request.getFile());
					progress.setCurrentWorkingFile(request.getResolvedFile());

					if(! request.getOptions().isFileSkipped())
					{
						// An IOException for one file is swallowed so the remaining files still
						// get their post-processing. That file is still given status 1 below.
						try
						{
							File.Keyword[] keywords = 
								expandKeywords(
										request);
							request.setCheckInResult(
								new File.CheckInResult(keywords));
							deleteWorkingFiles(request);
							processRequestAfterTransaction(request);
						}
						catch(IOException ex)
						{
							// Do nothing
						}
						
						progress.incrementProgress(1);

						requests.setRequestStatus(
								request, 			
								1, 
								16,
								null);
					}
				}

				m_accessibleViews = null; // Let the memory be reclaimed
				
    		}
    		else if (actionCounter == 1)
    		{
    			// Rollback path. The server undoes its own changes, but client-side state is put
    			// back here: new folders from their saved copies, process items and change
    			// requests through discard(), and each request through rollback().
    			server.rollbackTransaction();
    			getProgress().m_isInTransaction = false;
    			
    			// The change package is dropped, so getChangePackage returns null after a failed
    			// checkin.
    			m_cp = null;
    			
    			Object[] newFolders = m_newFolders.keySet().toArray();
    			// m_newFolders maps each copy taken before creation to the live folder. copyInto
    			// writes the copy back over the live folder, undoing the comment and update made
    			// by ensureParentFolderExists.
    			for (int i=0; i<newFolders.length; i++)
    			{
    				Folder abortedFolder = (Folder)newFolders[i];
    				Folder originalFolder = (Folder)m_newFolders.get( abortedFolder );
    				abortedFolder.copyInto(originalFolder, 0);
    			}
    			    			
    			Progress progress = getProgress();
    			
    			// One unit of work per request, per process item and per change request. For
    			// example, 3 requests, 1 process item and 2 change requests make 6 units in the
    			// aborting phase.
    			int requestCount = 
    				requests.getRequestCount() +
    				m_processItemsToMarkComplete.size() + 
    				m_changeRequestsToMarkFixed.size();
    			
    			progress.setCheckinPhase(
    					Progress.Phase.ABORTING_CHANGES, 
    					requestCount);

    			Object[] processItems = m_processItemsToMarkComplete.keySet().toArray();
    			for(int i = 0; i < processItems.length; i++)
    			{
    				Item pi = (Item)m_processItemsToMarkComplete.get(processItems[i]);
    				progress.setCurrentCylaVanItem(pi);
    		    	progress.incrementProgress(2);
    				pi.discard();
    			}
    			
    			Object[] changeRequests = m_changeRequestsToMarkFixed.keySet().toArray();
    			for(int i = 0; i < changeRequests.length; i++)
    			{
    				ChangeRequest cr = (ChangeRequest)m_changeRequestsToMarkFixed.get(changeRequests[i]);
    				progress.setCurrentCylaVanItem(cr);
    		    	progress.incrementProgress(2);
    				cr.discard();
    			}
    		
    			for(int i = 0; i < requestArray.length; i++)
    			{
    				requestArray[i].rollback();
    				
    				progress.setCurrentCylaVanItem(requestArray[i].getFile());
    				progress.setCurrentWorkingFile(requestArray[i].getResolvedFile());
    				progress.incrementProgress(2);
    		    	
    				// Every request is reported as failed with the last recorded error, including
    				// requests handled before the failure.
    				setRequestStatus(
    						requests, 
    						requestArray[i], 
    						2, 
    						128, 
    						getLastErrorAsException());
    			}
    		}
    	}
    	//
    	// TRANSACTION BLOCK ENDS HERE
    	//
    	// Clean up
    	m_newFolders = new Hashtable();
    	// Reached after both commit and rollback. An exception from the transaction block
    	// propagates after the finally block and does not reach this point.
    	getProgress().stopClock();
    	
    	// make sure we restore cached properties and clear file properties
    	for ( int i=0; i<files.length; i++ )
		{
			// Undoes backupCachedValues from before the transaction, so the files do not keep the
			// values populated for the checkin.
			files[i].restoreCachedValues( true );
        	files[i].clearFileProperties();
		}
    	
    	return(null);
    }
    
    /**
     * Sets the status of a CheckinRequest and sends out the
     * appropriate notification, if necessary.
     * 
     * If the call to this method returns false, then checkin() should
     * return.
     * 
     * @param checkinList The list containing the request.
     * @param request The request to process.
     * @param status The new status of the request.
     * @param eventID The type of event to trigger.
     * @param error The last error to occur.
     * @return True if checkin should continue
     */
    boolean setRequestStatus(
    		CheckinRequestList checkinList,
    		CheckinRequest request, 
    		int status, 
    		int eventID, 
    		Exception error)
    {
    	boolean result = 
    		checkinList.setRequestStatus(
    				request, 
    				status, 
    				eventID, 
    				error);
    	
		if(! result || isCanceled())
		{
			getProgress().incrementProgress(4);
		}
		
		return(result);
    }

    /**
     * Checks in files passed in to the CheckinManager.
     * 
     * @param checkinList The list of requests to checkin
     * @param manageTransaction If true, then this method will manage the begin and commit operation.
     */
    protected void checkinFilesImpl(
    		CheckinRequestList checkinList, 
    		final boolean manageTransaction)
    {
        View view = getView();
        Server server = view.getServer();
        
        CmdBulkFileUpdate bulkCommand = null;
        // Bulk mode is used whenever the transaction is managed, since isSupported always returns
        // true. Per-file results are then handled after the bulk command runs, in
        // CmdBulkFileUpdate.process.
        if(manageTransaction && CmdBulkFileUpdate.isSupported(server))
        	bulkCommand = new CmdBulkFileUpdate(this);
        
    	// Folders queued through checkin(folder, -2) that are still new are created here, after
    	// taking the VMIDs of matching folders created earlier.
    	Object[] foldersToCheckin = m_foldersToCheckin.keySet().toArray();
    	for(int i = 0; i < foldersToCheckin.length; i++)
		{
			Folder folder = (Folder)foldersToCheckin[i];
			if(folder.isNew())
			{
				markExistingFolders();
				
				ensureParentFolderExists(folder);
				
			}
		}

    	// Create folders
    	Folder[] folders = 
    			(Folder[])m_foldersToCreate.keySet().toArray(new Folder[0]);
    	// Each queued new folder is replaced by its created copy. createParentFolder first creates
    	// any new ancestors that are also queued.
    	for(int i = 0; i < folders.length; i++)
    	{
    		createParentFolder(folders[i].m_parentFolder);
    		
    		Folder folder = (Folder)m_foldersToCreate.get(folders[i]);
    		
    		if(folder.isNew())
    		{
	    		// The copy's parent is switched to the created copy of its parent, so update()
	    		// refers to a folder that exists.
	    		if(folder.m_parentFolder != null && folder.m_parentFolder.isNew())
	    			folder.setParentFolder((Folder)m_foldersToCreate.get(folder.m_parentFolder));

	    		folder.update();
	    		
	    		m_foldersToCreate.put(folders[i], folder);
    		}
    	}
    	
    	// From here on the values are the created copies; they are passed on as the added folders
    	// for the change package and for links.
    	folders = (Folder[])m_foldersToCreate.values().toArray(new Folder[0]);
    	
    	// Must run after the folder creation above, so that file parents can be switched to the
    	// created copies.
    	createParentFolders(checkinList);
    	
    	CheckinRequest[] fileArray = null;
    	int length;

    	// Flag we're running
    	m_bRunning = true;
    	
    	// Reset canceled
    	m_bCanceled = false;
    	
    	// Cancellation was reset just above, after folders were created, so only a cancel
    	// requested from this point on stops the run.
    	Progress progress = getProgress();
    	progress.setCheckinPhase(
    			Progress.Phase.COMMITTING_CHANGES, 
    			checkinList.getRequestCount());

    	fileArray = checkinList.getRequestArray();
    	length = fileArray.length;
    	
    	Vector processedFiles = new Vector();

    	// Refilled by handleProcessItem for this run only.
    	m_processItemsToMarkComplete = new Hashtable();
    	m_changeRequestsToMarkFixed = new Hashtable();

    	m_accessibleViews = null; // Force this to be re-evaluated

    	for(int i = 0; i < length; i++)
    	{
    		CheckinRequest request = fileArray[i];

    		// Setting the current request also clears the cached event, so later progress events
    		// carry this file.
    		setCurrentRequest(request);

    		progress.setCurrentCylaVanItem(request.getFile());
    		progress.setCurrentWorkingFile(request.getResolvedFile());
			
			try
			{
	    		// When the request list refuses the status, a managed run leaves the loop, while
	    		// an unmanaged run moves on to the next file.
	    		if(! setRequestStatus(checkinList, request, FileRequest.REQUEST_STATUS_ONGOING, FileRequest.FAILURE_NONE, null))
	    		{
	    	    	if(manageTransaction)
	    	    		return;
	    	    	else
	        			continue;
	    		}
	    		
	    		if(request.getOptions().isFileSkipped())
	    		{
	        		// Skipped files are given status 4 and are not sent.
	        		setRequestStatus(checkinList, request, FileRequest.REQUEST_STATUS_CANCELED, FileRequest.FAILURE_NONE, null);
	        		continue;
	    		}
				
				computeBinary(request, request.getFile(), manageTransaction);
	    		
				if(request.isAdd())
					add(request, manageTransaction, bulkCommand);
				else
				{
					request.setCheckInResult(
						checkin(request, manageTransaction, bulkCommand));
				}
				
				// Without a bulk command the file has already been sent and is finished here. With
				// one, the file is only collected; CmdBulkFileUpdate.process finishes it after
				// bulkCheckin.
				if(bulkCommand == null)
				{
					processRequestAfterCheckin(request);
					
					// Without a managed transaction each file is complete once it is sent, so
					// working files and item events are handled immediately.
					if(! manageTransaction)
					{
						// clean up working files
						try
						{
							deleteWorkingFiles(request);
						}
						catch(Exception ex)
						{
						}
						
						processRequestAfterTransaction(request);
					}
				}
				else
				{
					if(isCanceled())
						break;
					
					processedFiles.add(request);
				}
				
				// Unmanaged runs report success per file; managed runs report it during
				// post-processing after the commit.
				if(! manageTransaction && 
						! setRequestStatus(checkinList, request, FileRequest.REQUEST_STATUS_COMPLETE, FileRequest.FAILURE_NONE, null))
					break;
				
				// In a managed run the file is not counted as checked in until post-processing
				// after the commit.
				if(manageTransaction)
					progress.incrementProgress(8);
				else
					progress.incrementProgress(1);
			}
			catch(ConnectionException ex)
			{
    			// Connection errors and IOExceptions are reported with different event values.
    			if(! setRequestStatus(checkinList, request, FileRequest.REQUEST_STATUS_FAILED, FileRequest.FAILURE_OTHER, ex))
				{
    		    	if(manageTransaction)
    		    		return;
					else
	    				break;
				}
			}
			catch(IOException ex)
			{
				if(! setRequestStatus(checkinList, request, FileRequest.REQUEST_STATUS_FAILED, FileRequest.FAILURE_IO_ERROR, ex))
				{
    		    	if(manageTransaction)
    		    		return;
					else
	    				break;
				}
			}
			
    		// Also reached for failed requests, so processed means attempted.
    		request.setProcessed(true);
    	}
    	
    	// Each cancel check returns without the remaining steps. checkinFiles then rolls back,
    	// because its counter stays at 1.
    	if(isCanceled())
    		return;
    	
    	// Sends every collected file update in one command.
    	bulkCheckin(bulkCommand, view, processedFiles.toArray());
    	
    	if(isCanceled())
    		return;

    	// Process items are marked complete before change requests are marked fixed. Both tables
    	// use copies taken before the change as keys and the live items as values.
    	markProcessItemsComplete(m_processItemsToMarkComplete);
    	
    	if(isCanceled())
    		return;
    	
    	markProcessItemsComplete(m_changeRequestsToMarkFixed);
    	
    	// A move whose target folder was created in this run is switched to the created copy
    	// before the move.
    	Object[] itemsToMove = m_itemsToMove.keySet().toArray();
    	for(int i = 0; i < itemsToMove.length; i++)
		{
			Folder folder = (Folder)m_itemsToMove.get(itemsToMove[i]);
			if(m_foldersToCreate.containsKey(folder))
				m_itemsToMove.put(itemsToMove[i], m_foldersToCreate.get(folder));
		}
    	
    	// Move items
    	for(int i = 0; i < itemsToMove.length; i++)
    	{
    		Item item = (Item)itemsToMove[i];

    		item.moveTo((Folder)m_itemsToMove.get(item));
    	}
    	
    	// Share items; a target folder created in this run is replaced by its created copy
    	Object[] arrayShares = m_itemsToShare.keySet().toArray();
    	for(int i = 0; i < arrayShares.length; i++)
    	{
    		Item item = (Item)arrayShares[i];
    		Folder folder = (Folder)m_itemsToShare.get(item);
    		if(m_foldersToCreate.containsKey(folder))
    			folder = (Folder)m_foldersToCreate.get(folder);
    		item.shareTo(folder);
    	}
    	
    	Hashtable itemsUpdated = new Hashtable();

    	// m_itemsToUpdateEx keeps the order in which update() last queued each item.
    	Object[] itemsToUpdate = m_itemsToUpdateEx.toArray();
    	
    	// Update items
    	for(int i = 0; i < itemsToUpdate.length; i++)
    	{
    		Item item = (Item)itemsToUpdate[i];

    		// Only items that are still dirty are updated. Two copies are taken before update():
    		// one is recorded for the change package, and for files the other is kept in
    		// m_itemsToUpdate so commit() can rename the working file when the name changed.
    		if(item.isDirty())
    		{
				Item oldItem = item.copyItem(1);
				Item newItem = item.copyItem(1);

				ensureParentFolderExists(item.getParentFolder());
				
				if( ( (item instanceof File) || (item instanceof Folder) ) && m_checkinOptions.getCheckinReason().length() > 0)
				{
		    		item.setComment( m_checkinOptions.getCheckinReason() );
				}
				
				item.update();
				
				// The copies drop their pending new data.
				oldItem.m_newData = null;
				itemsUpdated.put(oldItem, item);
				
				if(item instanceof File)
				{
					newItem.m_newData = null;
					m_itemsToUpdate.put(item, newItem);
				}
    		}
    	}
    	
    	Hashtable itemsMoved = new Hashtable();
    	
       	Object[] movingItems = m_itemsToMove.keySet().toArray();
    	for(int i = 0; i < movingItems.length; i++)
    	{
    		if(isCanceled())
    			return;
    		
    		Item item = (Item)movingItems[i];

    		itemsMoved.put(item.copyItem(1), item);
    	}

    	Hashtable itemsRemoved = new Hashtable();
    	
    	// Folder copies are taken before removal, for the change package.
    	Object[] foldersToRemove = m_foldersToRemove.keySet().toArray();
    	for(int i = 0; i < foldersToRemove.length; i++)	
    	{
    		if(isCanceled())
    			return;
    		
    		Folder folder = (Folder)foldersToRemove[i];

    		itemsRemoved.put((Folder)folder.copyItem(1), folder);
    	}
    	
    	// Remove folders
    	Object[] topFolders = removefolders(m_foldersToRemove);
    	
    	// Only the topmost queued folders are removed, and only when not already deleted; deleted
    	// ones are still recorded in itemsRemoved above.
    	for(int i = 0; i < topFolders.length; i++)	
    	{
    		if(isCanceled())
    			return;
    		
    		Folder folder = (Folder)topFolders[i];
    		
    		if(! isDeleted(folder))	
    			folder.remove();
    	}
    	
    	Object[] itemsToRemove = m_itemsToRemove.keySet().toArray();
    	
    	// Remove items
    	for(int i = 0; i < itemsToRemove.length; i++)
    	{
    		if(isCanceled())
    			return;
    		
    		Item item = (Item)itemsToRemove[i];
    		Item oldItem = item.copyItem(1);

    		// Items that are already deleted, or sit under a deleted folder such as one removed
    		// just above, are not removed again but are still recorded.
    		if(! isDeleted(item))
    			item.remove();

    		itemsRemoved.put(oldItem, item);
    	}
    	
		// A project setting of TRUE always creates the change package, and null falls back to the
		// server's capability. Otherwise only the process item links are created.
		Boolean createChangePackage = m_view.getProject().getCreateCheckinChangePackage();
		if( Boolean.TRUE.equals(createChangePackage) || 
				(createChangePackage == null && 
				m_view.getServer().canCreateCheckinChangePackages()) )
		{
			createChangePackage(
				fileArray, 
				itemsRemoved, 
				itemsMoved, 
				itemsUpdated, 
				folders);
		}
		else
		{
	        if(m_checkinOptions != null && m_checkinOptions.getProcessItem() != null)
	        {
	        	Link.LinkFactory linker = createLinks(
	        			fileArray, 
	        			itemsMoved,
	        			itemsUpdated,
	        			folders);
	        	
	        	if(linker != null)
	        	{
		        	LinkCreatedListener linkCreatedListener = new LinkCreatedListener(this);

		        	// Before linking starts, one progress event is sent for any one request of the
		        	// run. Nothing is sent when the run has no requests.
		        	CheckinRequest request = linkCreatedListener.getARequest();
		        	if (request != null)
		        	{
			    		onNotifyProgress(
			    				new NetMonitor.CommandProcessorPasswordEventEx().nwChknE(
			    						this, 
										request.getOptions(), 
										request.useCheckinFromStream() ? null : request.getResolvedFile(), 
										request.getFile(),
										false,
										true,
										isCanceled(),
				    					null,
				    					null));
		        	}
		        	
		    		linker.addListener(linkCreatedListener);
		    		
		    		linker.updateAll();
		    		
		    		linker.removeListener(linkCreatedListener);
	        	}
	      	}
		}

        // m_labeledFiles is filled only by CmdBulkFileUpdate.process.
        Label label = getOptions().getBuildLabel();
    	if(label != null)
    		label.attachTo(m_labeledFiles);
    }

    /**
     * Creates any necessary links between the checked in items
     * and the process item of the checkin.
     *
     * @param requests The requests that have been processed.
     * @param itemsMoved The items that were moved.
     * @param previousItems The items that were changed.
     * @param addedFolders The folders that were created.
     * @return The link factory holding the links, or null if
     *  there is no process item or the checkin was canceled.
     */
    private Link.LinkFactory createLinks(
    		CheckinRequest[] requests, 
    		Hashtable itemsMoved, 
    		Hashtable previousItems, 
    		Folder[] addedFolders)
    {
    	Item m_processItem = getOptions().getProcessItem();
    	
		// Returns null when canceled or when there is no process item. An item whose ID equals the
		// process item's ID is not linked to it; new folders are linked without that test.
		if(! isCanceled() && m_processItem != null)
		{
    		Object[] processItems = m_processItemsToMarkComplete.keySet().toArray();
    		
        	for(int i = 0; i < processItems.length; i++)
        	{
        		Item itemToLink = (Item)processItems[i];
        		
        		if(itemToLink.getID() != m_processItem.getID())
        		{
            		String details = "";
   		    	
            		m_linker.linkAndPin(itemToLink, m_processItem, details, true);
        		}
        	}

    		Object[] changeRequests = m_changeRequestsToMarkFixed.keySet().toArray();
    		
        	for(int i = 0; i < changeRequests.length; i++)
        	{
        		ChangeRequest itemToLink = (ChangeRequest)changeRequests[i];
        		
        		if(itemToLink.getID() != m_processItem.getID())
        		{
            		String details = "";
   		    	
            		m_linker.linkAndPin(itemToLink, m_processItem, details, true);
        		}
        	}

        	// previousItems keys are the copies taken before update; for moves the live items, the
        	// values of itemsMoved, are linked.
        	Object[] previousItemKeys = previousItems.keySet().toArray();
    		
        	for(int i = 0; i < previousItemKeys.length; i++)
        	{
        		Item itemToLink = (Item)previousItemKeys[i];
        		
        		if(itemToLink.getID() != m_processItem.getID())
        		{
            		String details = "";
   		    	
            		m_linker.linkAndPin(itemToLink, m_processItem, details, true);
        		}
        	}
        	
         	for(int i = 0; i < addedFolders.length; i++)
        	{
         		// All new folders are linked with the process item
        		Folder itemToLink = addedFolders[i];

        		String details = "";

        		m_linker.linkAndPin(itemToLink, m_processItem, details, true);
        	}
        	
        	Object[] movedItems = itemsMoved.values().toArray();
    		
        	for(int i = 0; i < movedItems.length; i++)
        	{
        		Item itemToLink = (Item)movedItems[i];
        		
        		if(itemToLink.getID() != m_processItem.getID())
        		{
            		String details = "";
   		    	
            		m_linker.linkAndPin(itemToLink, m_processItem, details, true);
        		}
        	}        	
        	
			return(m_linker);
		}
		
		return(null);
    }

    /**
     * Creates a parent folder.
     * 
     * @param folder The folder to create.
     */
    private void createParentFolder(Folder folder)
    {
    	// Walks up the parent chain so that ancestors which are also queued are created first. A
    	// folder not found in m_foldersToCreate is left alone.
    	if(folder == null || ! folder.isNew())
    		return;
    	
    	createParentFolder(folder.m_parentFolder);
    	
    	Folder newFolder = (Folder)m_foldersToCreate.get(folder);
    	
    	if(newFolder == null)
    		return;

    	if(newFolder.isNew())
		{
			if(newFolder.m_parentFolder != null && newFolder.m_parentFolder.isNew())
				newFolder.setParentFolder((Folder)m_foldersToCreate.get(newFolder.m_parentFolder));
			
	    	newFolder.update();
	    	
	    	// The created copy replaces the queued copy, so later lookups return a folder that
	    	// exists.
	    	m_foldersToCreate.put(folder, newFolder);
		}
    }

    /**
     * Returns the folders to remove whose ancestors are not
     * also being removed.
     * 
     * @param folders The table of folders to remove.
     * @return Array of folders.
     */
    private Object[] removefolders(Hashtable folders)
    {
    	Vector result = new Vector();
    	
    	Folder[] array = (Folder[])folders.keySet().toArray(new Folder[0]);
    	for(int i = 0; i < array.length; i++)	
    	{
    		// Drops folders that have a queued ancestor, since removing the ancestor covers them.
    		// For example, with folder A and its child B both queued, only A is returned.
    		if(shouldDelete(array[i], folders))
    			result.add(array[i]);
    	}
    	
    	return(result.toArray());
    }
    
    /**
     * Checks to see if the folder should be deleted.
     * 
     * @param folder The folder to delete.
     * @param folders The table of folders to remove.
     * @return True if the folder should be deleted.
     */
    private boolean shouldDelete(Folder folder, Hashtable folders)
    {
		Folder parent = folder.getParentFolder();
		
		// Every ancestor is checked, not only the direct parent.
		while(parent != null)
		{
			if(folders.containsKey(parent))
				return(false);
				
			parent = parent.getParentFolder();
		}
		
		return(true);
    }

    /**
     * Marks the folders in the checkin queue.
     */
    private void markExistingFolders()
    {
    	Object[] foldersToCheckin = m_foldersToCheckin.keySet().toArray();
    	for(int i = 0; i < foldersToCheckin.length; i++)
		{
			Folder folder = (Folder)foldersToCheckin[i];
			
			if(folder.isNew())
			{
		    	Object[] newFolderKeys = m_newFolders.keySet().toArray();
				for(int j = 0; j < newFolderKeys.length; j++)
				{
					Folder keyFolder = (Folder)m_newFolders.get(newFolderKeys[j]);
					
					// Folders are matched by path; a queued new folder takes the VMID of a folder
					// already created at the same path.
					if(folder.getPath().equals(keyFolder.getPath()))
						folder.setVMID(keyFolder.getVMID());
				}
			}
		}
    }

    /**
     * Returns true if the item or any of its parent
     * folders is deleted.
     * 
     * @param item The item to check deletion status
     */
    private static boolean isDeleted(Item item)
    {
    	Folder parent = item.getParentFolder();
		
		// Ancestors are checked before the item itself.
		while(parent != null)
		{
			if(parent.isDeleted())
				return(true);

			parent = parent.getParentFolder();
		}

		return(item.isDeleted());
    }
    
	/**
	 * Returns default change package name.
	 * 
	 * @param options The checkin options
	 * @return String.
	 */
	private static String getCPName(CheckinOptions options)
	{
		// The ISO-8601 timestamp has its dashes turned into slashes and the T into a space, is cut
		// at the last dot, and gets " GMT" and the current millisecond count appended, giving the
		// form "YYYY/MM/DD hh:mm:ss GMT <millis>".
		String str = DateTime.now().toISO8601String().replace('-', '/').replace('T', ' ');
		final String gmt = str.substring(0, str.lastIndexOf('.')) + " GMT";
		str = gmt + " " + System.currentTimeMillis();

		Item processItem = options.getProcessItem();
		
		if(processItem != null)
		{
			String itemName = processItem.getDisplayName();
			
			Object detailValue = processItem.getValue(processItem.getType().getSecondaryDescriptor());
			String details = (detailValue == null) ? "" : detailValue.toString();
		    
			// Details are cut to 190 characters and the whole name to 254, the same limit setName
			// applies; CR and LF then become spaces.
			if(details.length() > 190)
				details = details.substring(0, 190);
			
			String result = Res.formatKey(
					"CHECKIN_CHANGE_PACKAGE_PI_FMT", 
					new Object[]{itemName, details, str});
			
			if(result.length() > 254)
				result = result.substring(0, 254);
			
			// remove new lines
			return(result.replace('\r', ' ').replace('\n', ' '));
		}
		
		// Without a process item only the timestamp goes into the name.
		return(Res.formatKey(
	    		    "CHECKIN_CHANGE_PACKAGE_FMT", 
				new Object[]{str}));
	}
	
	/**
	 * Creates the reserved "Checkin" change package.
	 * 
	 * @param requests Array of issued requests
	 * @param itemsRemoved The table of items to remove.
	 * @param itemsMoved The table of items moved.
	 * @param previousItems The table of changed items and
	 *  their old copies.
	 * @param addedFolders Array of the new folders.
	 */
	private void createChangePackage(
	    	CheckinRequest[] requests, 
	    	Hashtable itemsRemoved, 
	    	Hashtable itemsMoved, 
	    	Hashtable previousItems, 
	    	Folder[] addedFolders)
	{
		// Uses the change package prepared in checkinFiles; it must not be null here.
		ChangePackage cp = m_cp;
		
    	// Each kind of change is added with its own action value, both to the package and to
    	// m_checkinChanges, which updateChangePackage later turns into the attached compare
    	// session.
    	Object[] processItems = m_processItemsToMarkComplete.keySet().toArray();
    	for(int i = 0; i < processItems.length; i++)
		{
    		Item newItem = (Item)processItems[i];
    		Item oldItem = (Item)m_processItemsToMarkComplete.get(newItem);

			cp.addChange(new Change(cp, newItem, oldItem, 1700));
			m_checkinChanges.add(new ChangeSession.CheckinChange(newItem, oldItem, newItem.getType(), 1700));
		}
    	
    	Object[] changeRequests = m_changeRequestsToMarkFixed.keySet().toArray();
    	for(int i = 0; i < changeRequests.length; i++)
		{
    		ChangeRequest newItem = (ChangeRequest)changeRequests[i];
    		ChangeRequest oldItem = (ChangeRequest)m_changeRequestsToMarkFixed.get(newItem);
			
			cp.addChange(new Change(cp, newItem, oldItem, 1700));
			m_checkinChanges.add(new ChangeSession.CheckinChange(newItem, oldItem, (ChangeRequest.Type)newItem.getType(), 1700));
		}

    	Object[] previousItemKeys = previousItems.keySet().toArray();
    	for(int i = 0; i < previousItemKeys.length; i++)
    	{
    		Item newItem = (Item)previousItemKeys[i];
    		Item oldItem = (Item)previousItems.get(newItem);
    		
    		cp.addChange(new Change(cp, newItem, oldItem, 9915));
    		m_checkinChanges.add(new ChangeSession.CheckinChange(newItem, oldItem, newItem.getType(), 9915));
    		// m_description collects display names, each followed by the comma separator.
    		// CmdBulkFileUpdate.process also adds to it.
    		m_description += newItem.getDisplayName() + Res.getString("COMMA_SEPARATOR"); 
    	}
    	
    	Object[] movedItems = itemsMoved.keySet().toArray();
    	for(int i = 0; i < movedItems.length; i++)
    	{
    		Item newItem = (Item)movedItems[i];
    		Item oldItem = (Item)itemsMoved.get(newItem);

    		cp.addChange(new Change(cp, newItem, oldItem, 9950));
    		m_checkinChanges.add(new ChangeSession.CheckinChange(newItem, oldItem, newItem.getType(), 9950));
    		m_description += newItem.getDisplayName() + Res.getString("COMMA_SEPARATOR"); 
    	}

    	for(int i = 0; i < addedFolders.length; i++)
    	{
    		Folder f = addedFolders[i];

    		cp.addChange(
    				new Change(cp, null, f, 9905));
    		m_checkinChanges.add(new ChangeSession.CheckinChange(null, f, f.getType(), 9905));
    		m_description += f.getDisplayName() + Res.getString("COMMA_SEPARATOR"); 
    	}
    	
    	Object[] removedItems = itemsRemoved.keySet().toArray();
    	for(int i = 0; i < removedItems.length; i++)
    	{
    		Item newItem = (Item)removedItems[i];
    		Item oldItem = (Item)itemsRemoved.get(newItem);

    		cp.addChange(new Change(cp, newItem, oldItem,  (newItem.isNew()) ? 9905 : 9960));
    		m_checkinChanges.add(new ChangeSession.CheckinChange(newItem, oldItem, newItem.getType(), 9960));
    		m_description += newItem.getDisplayName() + Res.getString("COMMA_SEPARATOR"); 
    	}
    	
    	Item pi = getOptions().getProcessItem();
    	// When the process item is not marked complete, it is still logged with its own action
    	// value, with the same item as old and new.
    	if(pi != null && ! m_checkinOptions.getMarkProcessItemComplete())
    	{
			cp.addChange(new Change(cp, pi, pi, 9965));
			m_checkinChanges.add(new ChangeSession.CheckinChange(pi, pi, pi.getType(), 9965));
    	}
    	
		String description = "";
		
		// Revision and build label lines use the same format key.
		if(getOptions().getProcessItem() != null)
			description += Res.formatKey(
					"CHECKIN_CP_PROCESS_ITEM_FMT",
					new Object[]{getOptions().getProcessItem().getDisplayName(), Platform.getEOL()});		

		if(getOptions().getRevisionLabel() != null)
			description += Res.formatKey(
	    				"CHECKIN_CP_REVISION_LABEL_FMT",
					new Object[]{getOptions().getRevisionLabel().getDisplayName(), Platform.getEOL()});

		if(getOptions().getBuildLabel() != null)
			description += Res.formatKey(
				"CHECKIN_CP_REVISION_LABEL_FMT",
				new Object[]{getOptions().getBuildLabel().getDisplayName(), Platform.getEOL()});
	
    	description += Res.formatKey(
    			"CHECKIN_CP_DESCRIPTION_FMT",
    			new Object[]{m_description});
   	    
   	    // A description over 20000 characters is cut to 19950; for example, 25000 characters
   	    // become 19950.
   	    if (description.length() > 20000)
   	    	description = description.substring(0, 20000-50);
   	    if (m_description != "")
   	    	cp.setDescription(description);
   	    
   	    cp.setComment(getOptions().getCheckinReason());
    	cp.update();
    	
    	m_cp = cp;
    	
    	getProgress().setCheckinPhase(
        		Progress.Phase.LINKING, 
        		m_checkinChanges.size());
    	
    	// Link the change package to the process item
    	pi = getOptions().getProcessItem();
    	// The package is traced to the process item. The trace type is set only on servers with
    	// the 12.0 features, and the trace is kept in m_trc.
    	if(pi != null)
    	{
	    	Trace tc = new Trace(m_cp.getView());
	    	
    		tc.setSource(m_cp);
    		
    		if (m_view.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
    			tc.setTraceType(Trace.TraceType.PROCESS_ITEM);
    		
    		tc.setTarget(pi);
    		
    		tc.update();
    		
    		m_trc = tc;
    	}
	}

	/**
	 * The trace from the change package to the process item, set by createChangePackage.
	 */
	Trace m_trc;
	/**
	 * Collects the links to create during a run; commit() replaces it.
	 */
	private Link.LinkFactory m_linker = new Link.LinkFactory();
	
	/**
	 * Attaches the comparison session of the checkin to the
	 * committed change package.
	 */
	private void updateChangePackage()
	{
		// Does nothing until the package has a commit transaction, so a rolled-back or uncommitted
		// package is left alone.
		if(m_cp == null || m_cp.getCommitTransaction() == null)
			return;
		
		Session serverSession = new Session(
				MergeType.COMPARE,    				
				m_view, /* changes are local, so treat this as a compare */
				m_view);
		
		serverSession.setCheckinChanges(m_cp, m_checkinChanges.toArray());
		
		serverSession.setReadOnly(true);
		
		String fileName = m_cp.getName();
		
		// The attachment is named after the change package with ".vcmx" appended; the temporary
		// file's own name is not used.
		fileName += ".vcmx";
		
		Content content = null;
		
		java.io.File sessionFile = null;
		
		try
		{
			sessionFile = java.io.File.createTempFile("session", ".vcmx");
			
			serverSession.saveTo(sessionFile, true);
			
		    content = Content.fromFile(
		    		sessionFile, 
		    		Content.Type.BINARY, 
		    		fileName);

    		m_cp.setComment(getOptions().getCheckinReason());
    		m_cp.setAttachments(new Content[]{ content });
			m_cp.update();
		}
		catch (IOException ex)
		{
			throw new ProtocolException.CommandExceptionEx().nwSDKRE(null, ex.getMessage());
		}
		finally
		{
			// The temporary file is deleted and the server session removed even when saving fails.
			if(sessionFile != null)
				sessionFile.delete();
			
			serverSession.remove();
		}
		
		// The list is dropped after use; commit() sets a new one.
		m_checkinChanges = null;
	}
	
    /**
     * Marks the cached data of the file dirty and gives
     * the file its own copy of that data. 
     * 
     * @param request The request to mark
     * @param file The file.
     * @param manageTransaction true if the transaction is being managed.
     */
    private void computeBinary(
    		CheckinRequest request, 
    		File file,
    		boolean manageTransaction) 
			throws IOException
	{
		ViewMember.ViewMember_Data vmd = (ViewMember.ViewMember_Data) file.getCachedObject();
		
		// The flag is set before copy(), so the data installed on the file comes from the marked
		// object. request and manageTransaction are not used.
		vmd.setDirty(true);
		
		file.setCachedObject((ViewMember.ViewMember_Data) vmd.copy());		
	}
    
    /**
     * Commits any bulk commands.
     * 
     * @param bulkCommand The bulk command to commit.
     * @param view The current view.
     * @param fileArray The array of files processed.
     */
    private void bulkCheckin(CmdBulkFileUpdate bulkCommand, View view, Object[] fileArray)
    {
    	if(isCanceled())
    		return;
    	
		// Nothing is sent when no file was collected. process then copies each result back to its
		// request.
		if(bulkCommand != null && fileArray.length > 0)
		{
			Server server = view.getServer();
			
    		bulkCommand.execute(
    				server.useConnection(), 
    				server.getSession().getID(), 
    				server.getViewSession(view).getID(),
    				server.getTypes().FILE.getClassID());

    		bulkCommand.process();
		}
    }

    /**
     * Processes a check in request after the check in.
     * 
     * @param request The request to process
     */
    private void processRequestAfterCheckin(CheckinRequest request)
    {
		request.getFile().markClean();

		handleProcessItem(request);
    }
    
    /**
     * Processes a check in request after the transaction
     * is complete.
     * 
     * @param request The request to process
     */
    private void processRequestAfterTransaction(CheckinRequest request)
    {
    	File file = request.getFile();
    	
		// New files are added to their parent's cached contents only now, after the commit.
		if(request.isAdd())
			file.getServer().folderAddItem(file.getParentFolder(), file);
		
		// Trigger relevant Item Events
		triggerEvents(request);
    }
	
    /**
     * Collects, by revision label, the requests of existing files
     * whose options attach only new labels, so that it can later
     * be tested which of them already carry the label.
     * 
     * @param request The request to mark
     * @param labels The collection of labels
     */
    private void checkForLabelsToBeTested(CheckinRequest request, Hashtable labels)
	{
    	// New files cannot carry the label yet, so only existing files are collected.
    	if(request.getFile().isNew())
    		return;
    	
    	CheckinOptions options = request.getOptions();
    	
		if(options.getAttachNewLabelsOnly())
		{
	    	Label label = options.getRevisionLabel();

			if(label != null)
			{
				Vector labelRequests = (Vector)labels.get(label);
				
				if(labelRequests == null)
				{
					labelRequests = new Vector();
					labels.put(label, labelRequests);
				}

				labelRequests.addElement(request);
			}
		}
	}
	
    /**
     * Marks the transient labeled state for any component
     * of the checkin that has a revision label that has 
     * already been applied to the file in question.
     * 
     * @param labels The labels and their associated requests.
     */
    private void markPreviouslyLabeledRequests(Hashtable labels)
    {
		Object[] array = labels.keySet().toArray();
		
		for(int i = 0; i < array.length; i++)
		{
			Label label = (Label)array[i];
			
			Vector labelRequests = (Vector)labels.get(label);

			CheckinRequest[] requestArray = 
				(CheckinRequest[])labelRequests.toArray(new CheckinRequest[0]);

			int length = requestArray.length;
			
			File[] files = new File[length];

			for(int j = 0; j < length; j++)
			{
				files[j] = requestArray[j].getFile();
			}
			
			// One query per label covers all its files. Matches are made by item ID.
			ViewMemberCollection labeledFiles = 
				label.getLabeledItems(new ViewMemberCollection(files));
			
			if(labeledFiles.size() > 0)
			{
				Hashtable table = new Hashtable();

				for(int j = 0; j < labeledFiles.size(); j++)
				{
					int id = ((File)labeledFiles.get(j)).getItemID();
					
					table.put(new Integer(id), Boolean.TRUE);
				}

				Object[] items = labelRequests.toArray();

				for(int j = 0; j < items.length; j++)
				{
					CheckinRequest request = (CheckinRequest)items[j];

					Object value = table.get(new Integer(request.getFile().getItemID()));

					if(value != null)
						request.setLabeled(true);
				}
			}
		}
    }

    /**
     * Handles the logic for processing the process item.  By-products of this
     * are that the Change Requests to mark as fixed are addressed.
     * 
     * @param request The request to use to resolve the process item.
     */
    private void handleProcessItem(CheckinRequest request)
    {
		CheckinOptions options = request.getOptions();
		Item pi = options.getProcessItem();
		
		if(pi != null)
		{
			if(options.getMarkProcessItemComplete())
			{
				// A copy taken before the change is the key and the live item the value. The same
				// process item is copied once for every file request.
				Item oldVersion = pi.copyItem(1);

				m_processItemsToMarkComplete.put(oldVersion, pi);
			}
		}
		
		ChangeRequest[] crs = options.getCRsToMarkFixed(); 
		
		if(crs != null)
		{
			for(int i = 0; i < crs.length; i++)
			{
				ChangeRequest cr = crs[i];
				Item oldCr = cr.copyItem(1);

				m_changeRequestsToMarkFixed.put(oldCr, cr);
			}
		}
    }
	
    /**
     * Triggers the relevant event for a checked
     * in file.
     * 
     * @param request The request to process
     */
    private void triggerEvents(CheckinRequest request)
    {
    	File file = request.getFile();
    	ItemEventNotifier notifier = getView().getItemNotifier(file.getType(), false);
    	
    	if(notifier != null)
    	{
			if(request.isAdd())
	    		notifier.onItemAdded(file);
			else
			{
				// The old item is rebuilt from the request's original data, so listeners get the
				// state before and after.
				Item oldItem = file.copyItem(1);
				
				oldItem.setCachedObject(request.getOriginalData());
				notifier.onItemChanged(oldItem, file); 
			}
    	}
    }
    
    /**
     * Updates the writability of the working file and deletes it
     * if requested.
     * 
     * @param request The request to process
     */
    private void deleteWorkingFiles(CheckinRequest request) 
    	throws IOException
    {
    	CheckinOptions options = request.getOptions();
    	File file = request.getFile();
		java.io.File workingFile = request.getResolvedFile();
		
		// Applies only when marking unlocked files read-only is enabled: an exclusive lock makes
		// the working file writable, no lock makes it read-only, and any other lock type leaves it
		// as it is.
		if((workingFile!=null) && (workingFile.exists()) && (options.getMarkUnlockedFilesReadOnly()))
		{
			if( file.getMyLockType().getID() == ViewMember.LockType.EXCLUSIVE.getID())
			{
				// Set it writeable, so it can be writeable and editable.
				Platform.setFileWritable( workingFile, true );
			}
			else if( file.getMyLockType().getID() == ViewMember.LockType.UNLOCKED.getID())
			{
				// Set it to read-only so that it can't be accidentally edited
				Platform.setFileWritable( workingFile, false );
			}
		}
		
    	if(options.getDeleteWorkingFile())
    	{
			java.io.File resolvedFile = request.getResolvedFile();
			
			if(resolvedFile != null && resolvedFile.exists())
			{
				// A read-only file is made writable before delete().
				if(! Platform.getFileWritable(resolvedFile))
					Platform.setFileWritable(resolvedFile, true);
				
				resolvedFile.delete();
			}
    	}
    }
    
    /**
     * Marks the process items as completed
     * 
     * @param processItems A table of process items to mark
     */
    private void markProcessItemsComplete(Hashtable processItems)
    {
		Object[] array = processItems.keySet().toArray();
    	
		for(int i = 0; i < array.length; i++)
		{
			Item pi = (Item)processItems.get(array[i]);
			
			markProcessItemComplete(pi);
		}			
    }
    
    /**
     * Marks the input Item closed.
     * 
     * @param pi The process item to mark closed
     */
    private void markProcessItemComplete(Item pi)
    {
    	if(pi instanceof ChangeRequest)
    	{
    		ChangeRequest cr = (ChangeRequest)pi;
    		
    		// Responsibility goes back to the user who entered the change request.
    		cr.setResponsibility(cr.getEnteredBy());
    		cr.setAddressedIn(Label.NEXT_BUILD);
    	}
    	else if(pi instanceof Task)
    		pi.setDateValue(pi.getType().getProperties().find("StTaskActualFinish"), Date.today());
    	
    	EnumeratedProperty statusProperty = pi.getType().getStatusProperty(); 
    	
    	if(statusProperty != null)
    	{
	    	EnumeratedValue[] enumValues = statusProperty. getAllValues();

			// Every closed value is set in turn, so the last closed value in getAllValues order is
			// the one kept.
			for(int j = 0; j < enumValues.length; j++)
			{
				if(enumValues[j].isClosedState())
				{
					pi.setValue(statusProperty, enumValues[j]);
				}
			}
    	}
    	
    	pi.update();
    }

    /**
     * Queues a file for check in, using a copy of the
     * default options.
     * 
     * @param file The file to check in
     */
	public void checkin(File file)  
    {
		Assert.argNotNull(file, "CheckinManager::checkin");
		if(! file.getView().equals(m_view))
			throw new IllegalArgumentException("CHECKIN_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED");
		
		// A new CheckinOptions is built from the defaults for each file. Queuing the same file
		// again replaces its entry.
		m_filesToCheckin.put(file, new CheckinOptions(getOptions()));
    }
	
    /**
     * Queues the contents of the InputStream for check in
     * to CylaVan. The InputStream must not be null.
     * 
     * A copy of the default CheckinOptions is used.
     * 
     * @param file The file to checkin
     * @param stream The stream to check in
     */ 
    public void checkinFrom(File file, InputStream stream)
    { 
    	Assert.argNotNull(file, "CheckinManager::checkinFrom");
		Assert.argNotNull(stream, "CheckinManager::checkinFrom");
		if(! file.getView().equals(m_view))
			throw new IllegalArgumentException("CHECKIN_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED");

		CheckinOptions options = new CheckinOptions(getOptions());
		
		options.setWorkingStream(stream);

		// Keyword expansion is turned off only for new files whose character set is already known
		// and that are binary or Unicode.
		if(file.isNew() && 
				file.hasValue(file.getProperties().CHARACTER_SET.getCacheIndex()) &&
				( file.isBinary() || file.isUnicode()))
		{
			// Disable keyword expansion
			options.setKeywordExpansionEnabled(false);
		}
		
		m_filesToCheckin.put(file, options);
    }	

    /**
     * Queues files for check in, using a copy of the
     * default options for each. Null entries are ignored.
     * 
     * All checkins are committed within a single transaction.
     * 
     * @param files The files to check in.
     */
    public void checkin(File[] files)  
    {
		// A null array is ignored and null entries are skipped. A file from another view throws
		// after the earlier files have already been queued.
		if(files == null)
			return;
		
		for(int i = 0; i < files.length; i++)
		{
			if(files[i] != null)
			{
				if(! files[i].getView().equals(m_view))
					throw new IllegalArgumentException("CHECKIN_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED");

				m_filesToCheckin.put(files[i], new CheckinOptions(getOptions()));
			}
		}
    }
    
    public void checkin(Folder folder)
    {
    	// Level limit 0 queues only the files directly in this folder.
    	checkin(folder, 0);
    }

    /**
     * Checks in the files of a folder and, depending on the
     * level limit, of its sub folders.
     * 
     * @param folder The parent folder.
     * @param levelLimit The depth of sub folders to include. 0 for
     *  this folder only, negative for no limit; -2 with a new folder
     *  queues the folder itself.
     */
    public void checkin(Folder folder, int levelLimit)
    {
    	if(folder == null)
			return;
		
		if(! folder.getView().equals(m_view))
			throw new IllegalArgumentException("CHECKIN_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED");

		// The results are discarded; these calls are made only for their side effects before the
		// folder is walked.
		m_view.getViewMembers(m_view.getServer().getTypes().FOLDER);
		m_view.getViewMembers(m_view.getServer().getTypes().FILE);
		folder.verifyNotDisembodied();
		
		// Only -2 together with a new folder queues the folder itself; every other combination
		// queues its files.
		if(levelLimit == -2 && folder.isNew())
			m_foldersToCheckin.put(folder, folder);
		else
		{
			Vector files = new Vector();
			
			build(files, folder, levelLimit);
			
			checkin( (File[])files.toArray(new File[files.size()]) );
		}
    }

    /**
     * Builds the list of files for a checkin
     * 
     * @param files The files
     * @param folder The current folder
     * @param levelLimit The max depth
     */
    private void build(Vector files, Folder folder, int levelLimit)
    {
    	if(folder == null)
    		return;
    	
    	Server server = folder.getServer();
		ViewMemberCollection fileVector = folder.getItems( server.getTypes().FILE );

    	for ( int j=0; j<fileVector.size(); j++ )
		{
			files.add(fileVector.get(j));
		}
    	
    	// A limit of 0 stops after this folder, and a positive limit drops by one per level. A
    	// negative limit never reaches 0, so all levels are walked. For example, 1 takes this
    	// folder's files and those of its direct subfolders.
    	if( levelLimit == 0)
    		return;
    	
    	if(levelLimit > 0)
    		levelLimit--;
    	
		Folder[] folders = folder.getSubFolders();
    	
    	for ( int j=0; j<folders.length; j++ )
		{
    		Folder childFolder = folders[j];
			
			build(files, childFolder, levelLimit);
		}
    }

    /**
     * Queues a file for check in from the given working file,
     * using a copy of the default options. The file type of
     * a new file is detected from the working file.
     * 
     * @param file The file to check in
     * @param workingFile The working file to check in from.
     */
    public void checkinFrom(File file, java.io.File workingFile)
    {
		Assert.argNotNull(file, "CheckinManager::checkinFrom");
		Assert.argNotNull(workingFile, "CheckinManager::checkinFrom");
		if(! file.getView().equals(m_view))
			throw new IllegalArgumentException("CHECKIN_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED");

		// A new file's type is detected from the working file. An IOException is rethrown as an
		// SDK runtime exception.
		if(file.isNew())
		{
			try
			{
				if(workingFile != null)
					file.setFileType(workingFile, true);
				else
				{
					java.io.File localFile = new java.io.File(file.getFullName());
					file.setFileType(localFile, true);
				}
			}
			catch(IOException ex)
			{
				throw new ProtocolException.CommandExceptionEx().nwSDKRE(null, ex.getMessage(), ex);
			}
		}
		
		CheckinOptions options = new CheckinOptions(getOptions());
		options.setWorkingFile(workingFile);

		m_filesToCheckin.put(file, options);
    }
    
    /**
     * Queues a file for check in from the given content,
     * using a copy of the default options.
     * 
     * @param file The file to check in
     * @param workingContent The content to check in 
     */
    void checkinFrom(File file, FileContent workingContent)
    {
		CheckinOptions options = new CheckinOptions(getOptions());
		options.setWorkingContent(workingContent);

		m_filesToCheckin.put(file, options);
    }
    
    /**
     * Queues a file for check in with the given options. A
     * working file or stream queued before for the file is kept.
     * 
     * @param file The file to check in.
     * @param options The options to use
     */
    public void checkin(File file, CheckinOptions options)
    {
		Assert.argNotNull(file, "CheckinManager::checkin");
		Assert.argNotNull(options, "CheckinManager::checkin");
		if(! file.getView().equals(m_view))
			throw new IllegalArgumentException("CHECKIN_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED");
		
		CheckinOptions oldOptions = (CheckinOptions)m_filesToCheckin.get(file);
		
		m_filesToCheckin.put(file, options);
		
		// The working file and stream queued earlier for this file are copied onto the given
		// options, which changes the caller's object.
		if(oldOptions != null)
		{
			options.setWorkingFile(oldOptions.getWorkingFile());
			options.setWorkingStream(oldOptions.getWorkingStream());
		}
    }

    /**
     * Updates an item in CylaVan.  This method is slightly different
     * than Item.update() in that it is used in conjunction
     * with the transaction model.  If the update fails, then
     * the change is rolled back.
     * 
     * @param item The item to update
     */
    public void update(Item item)
	{
    	// A new folder is queued for creation as a copy. A null or clean item is ignored.
    	// Otherwise the item goes into both update collections.
    	if(item instanceof Folder && item.isNew())
    	{
			Folder newItem = (Folder)item.copyItem(1);
	    	m_foldersToCreate.put(item, newItem);
    	}
		else if (item == null || ! item.isDirty())
		{
			// Ignore this, empty request
		}
    	else
    	{
    		m_itemsToUpdate.put(item, item);
    		// Removing and adding again keeps a single entry and moves it to the end, so updates
    		// follow the order of the last update() call for each item.
    		m_itemsToUpdateEx.remove(item);
    		m_itemsToUpdateEx.add(item);
    	}
	}
    
    /**
     * Queues an item for removal from CylaVan. A folder is
     * removed together with the items it contains.
     *  
     * @param item The item to remove. 
     * @param fromWorkspace True if the file should also be removed from disk.
     */
	public void remove(Item item, boolean fromWorkspace)
    {
		Assert.argNotNull(item, "CheckinManager::remove");
		if(! item.getView().equals(m_view))
			throw new IllegalArgumentException("CHECKIN_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED");
		
		// A folder is removed together with its contents; other items carry their own workspace
		// flag.
		if(item instanceof Folder)
			removeFolder((Folder)item, fromWorkspace);
		else
			m_itemsToRemove.put(item, Variant.toBoolean(fromWorkspace));
    }

	/**
	 * Removes the folder and all items contained
	 * within the folder.
	 * 
	 * @param folder The folder to remove
	 * @param fromWorkspace True if the folder should be removed from the workspace
	 * @see #remove(Item, boolean)
	 */
	private void removeFolder(Folder folder, boolean fromWorkspace)
    {
		Assert.argNotNull(folder, "CheckinManager::remove");
		
		if(! folder.getView().equals(m_view))
			throw new IllegalArgumentException("CHECKIN_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED");
		
		if(! folder.isDeleted())
		{
			Server server = folder.getServer();
			
			TypeCollection types = server.getTypes();
			for(int j = 0; j < types.size(); j++)
			{
				Type currentType = (Type)types.get(j);
	
				// Every item type except audits is walked, and subfolders are handled recursively.
				if(! (currentType instanceof Item.Type) || currentType instanceof Audit.Type)
					continue;
				
				Item.Type type = (Item.Type)currentType;
				ViewMemberCollection items = folder.getItems(type);
				
				for(int i = 0; i < items.size(); i++)
				{
					Item item = (Item)items.get(i);
					if(item instanceof Folder)
					{
						removeFolder((Folder)item, fromWorkspace);
					}
					else
					{
						Item item2 = (Item)items.get(i);
						// Items queued for a move are not removed
						if (!m_itemsToMove.containsKey(item2))
							m_itemsToRemove.put(item2, Variant.toBoolean(fromWorkspace));
					}
				}
			}
		}
		
		// The folder is queued even when it is already deleted; checkinFilesImpl does not remove
		// deleted folders again.
		m_foldersToRemove.put(folder, Variant.toBoolean(fromWorkspace));
    }

    /**
     * Moves an item from one folder to another.  The
     * local file will also be moved, if requested.
     * 
     * @param item The item to move.
     * @param newParent The new parent folder.
     * @param manageLocalFile True if the file should be moved in the workspace.
     */
	public void moveTo(Item item, Folder newParent, boolean manageLocalFile)
    {
		Assert.argNotNull(item, "CheckinManager::moveTo");
		Assert.argNotNull(newParent, "CheckinManager::moveTo");
		
		if(! item.getView().equals(m_view))
			throw new IllegalArgumentException("CHECKIN_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED");

		if(! newParent.getView().equals(m_view))
			throw new IllegalArgumentException("CHECKIN_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED");

		// Moving an item to its current parent fails the assertion.
		Assert.argIsTrue(! newParent.equals(item.getParentFolder()), "CheckinManager::moveTo");
		
		m_itemsToMove.put(item, newParent);

		// Files and folders keep their local move flags in separate tables for commit().
		if(item instanceof File)
			m_filesToMove.put(item, Variant.toBoolean(manageLocalFile));

		if(item instanceof Folder)
			m_foldersToMove.put(item, Variant.toBoolean(manageLocalFile));			
    }
	
	/**
	 * Shares an item into a folder of the same view when the checkin is committed.
	 * 
	 * @param item The item to share.
	 * @param newParent The folder to share it into.
	 */
	public void shareTo(Item item, Folder newParent)
	{
		Assert.argNotNull(item, "CheckinManager::shareTo");
		Assert.argNotNull(newParent, "CheckinManager::shareTo");
		
		if(! item.getView().equals(m_view) || ! newParent.getView().equals(m_view))
			throw new IllegalArgumentException("CHECKIN_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED");
		
		m_itemsToShare.put(item, newParent);
	}
	
	/**
	 * Returns the number of operations queued for commit.
	 * 
	 * @return long
	 */
	public long size()
	{
		// An item queued in several tables counts once per table. m_itemsToUpdateEx and the
		// move-flag tables are not counted.
		return(	m_filesToCheckin.size() + 
				m_itemsToRemove.size() + 
				m_foldersToRemove.size() + 
				m_itemsToMove.size() + 
				m_itemsToShare.size() + 
				m_foldersToCheckin.size() +
				m_itemsToUpdate.size() + 
				m_foldersToCreate.size());
	}
	
    /**
     * Returns true if a commit would succeed within the current
     * environment: something is queued, a required checkin reason
     * and process item are given, and no queued file has a status
     * that needs a forced checkin.
     * 
     * @return True if the checkin is allowed.
     */	
	public boolean canCommit()
	{
		if(size() == 0)
			return(false);
		
		// Beyond having something queued, a required checkin reason and process item must be
		// present, and no file may have a status that needs force.
		if (m_view.getProject().isForceCheckinReasonRequired() && m_checkinOptions.getCheckinReason().length()==0)
    	{
    		return(false);
    	}

    	if (m_view.getProject().isProcessItemRequired() && m_checkinOptions.getProcessItem()==null)
    	{
    		return(false);
    	}
		
		Object[] array = m_filesToCheckin.keySet().toArray();

    	ViewMemberCollection files = new ViewMemberCollection();
    	
    	files.addAll(array, false);
    	files.getCache().populate(
    			new PropertyCollection(
    				getView().getProject().getServer().getTypes().FILE.propertiesForNames(
    						getFilePropertiesForCheckin())));
    	
    	boolean result = true;
		
    	for(int i = 0; i < array.length; i++)
		{
			CheckinOptions options = (CheckinOptions)m_filesToCheckin.get(array[i]);

			if(options == null)
				continue;
			
	    	if(! options.getForceCheckin())
	    	{
		    	try
				{
		    		File.Status simpleStatus;
		    	    
					// An IOException while reading a status leaves the file counted as
					// committable.
					simpleStatus = ((File)array[i]).getSmartStatusEx();
					switch (simpleStatus.getID())
					{
						// statuses that cannot be checked in without force
						case 0:
						case 1:
						case 2:
						case 5:
						case 6:
							result = false;
							break;
		    		    
						default:
							break;
					}
				}
				catch(IOException ex)
				{
				}
	    	}
		}
	    	
		return(result);
	}
	
	/**
	 * Returns the common properties to include with
	 * requesting File objects.
	 * @return String[]
	 */
	private String[] getFilePropertiesForCheckin()
	{
		// checkinFiles reads ExclusiveLocker from this set, and canCommit uses the same list.
		return( new String[]{
				"Name",
                "Charset",
				"EOL",
				"Modified",
				"Type",
				"ExclusiveLocker",
				"FileSize",
				"ContentVersion",
				"ModifiedTime",
				"DeletedTime",
				"DotNotation" });
	}
	
    /**
     * Removes the item from the queued operations.
     * @param item The item to remove
     */
    public void ignore(Item item)
    {
		// For a folder, every contained item and the folder itself are dropped from the queues
		// below; any other item is dropped from all queues.
		if(item instanceof Folder)
		{
			Vector folders = build((Folder)item, new Vector());
			
			for(int i = 0; i < folders.size(); i++)
			{
				m_filesToCheckin.remove(folders.get(i));
				m_itemsToRemove.remove(folders.get(i));
				m_foldersToRemove.remove(folders.get(i));
				m_itemsToMove.remove(folders.get(i));
				m_foldersToCreate.remove(folders.get(i));
			}
		}
		else
		{
			m_filesToCheckin.remove(item);
			m_itemsToRemove.remove(item);
			m_foldersToRemove.remove(item);
			m_itemsToMove.remove(item);
			m_filesToMove.remove(item);
			m_foldersToMove.remove(item);
			m_itemsToUpdate.remove(item);
			m_itemsToUpdateEx.remove(item);
		}
    }

   /**
    * Builds the list of items associated with the folder.
    * @param folder The folder to build
    * @param itemList The vector of items
    * @return Vector
    */
   private Vector build(Folder folder, Vector itemList)
   {
   		Server server = folder.getServer();
   		
        TypeCollection types = server.getTypes();
        // Unlike removeFolder, audit types are included here.
        for(int j = 0; j < types.size(); j++)
        {
			Type currentType = (Type)types.get(j);

			if( ! (currentType instanceof Item.Type))
				continue;
			
			Item.Type type = (Item.Type)currentType;
			ViewMemberCollection items = folder.getItems(type);
						
			for(int i = 0; i < items.size(); i++)
			{
				Item item = (Item)items.get(i);
				if( item instanceof Folder )
				{
					build( (Folder)item, itemList);
				}
				else
				{
					itemList.add(items.get(i));
				}
			}
        }
        
        // Folders must be added last
        itemList.add(folder);
        
        return(itemList);		   		
   }

   /**
    * Commits the queued changes back to CylaVan as a 
    * single transaction and updates the workspace.
    */
	public void commit()
	{
		if(size() == 0)
			return;
	
		if (m_view.getProject().isProcessItemRequired() && m_checkinOptions.getProcessItem()==null)
		{
			throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_PROCESS_ITEM_REQUIRED"
					, Res.getString("ERROR_PROCESS_ITEM_REQUIRED" ) );
		}
		
		// The view is populated before the queues are read.
		View modifiableView = m_view;
		modifiableView.populate();
		
		Hashtable oldFolders = new Hashtable();
		
		// Old parents are recorded before checkinFiles, because moving an item changes its parent
		// and the old location is needed to find its working file.
		Object[] array = m_itemsToMove.keySet().toArray();
    	for(int i = 0; i < array.length; i++)
    	{
    		Item item = (Item)array[i];

    		oldFolders.put(item, item.getParentFolder());
    	}
    	
		// Called for its side effect; the result is discarded.
		m_view.getServer().canCreateCheckinChangePackages();
		
		// A cancel left over from an earlier run is cleared.
		m_bCanceled = false;
		m_bCommitted = false;
		Object[] filesArray = m_filesToCheckin.keySet().toArray();

    	Vector foldersToRemove = new Vector();
    	
    	array = m_foldersToRemove.keySet().toArray();
    	for(int i = 0; i < array.length; i++)	
    	{
    		Folder folder = (Folder)array[i];
    		boolean fromWorkspace = ((Boolean)m_foldersToRemove.get(folder)).booleanValue();
    		
    		// New folders queued for removal never reached the server, so they are dropped from
    		// the removal queue. Their local directories are still deleted afterwards when removal
    		// from the workspace was requested.
    		if(folder.isNew())
    		{
    			m_foldersToRemove.remove(folder);
    			
    			if(fromWorkspace)
	    			foldersToRemove.add(folder);
    		}
    	}
    	
		checkinFiles(filesArray, true);
		
		// m_checkedInFiles holds the queued files once checkinFiles has returned.
		m_checkedInFiles = (File[])m_filesToCheckin.keySet().toArray(new File[0]);
		m_filesToCheckin = new Hashtable();
		// The local removals and moves below apply only when the checkin was committed.
		if(! m_bCommitted)
		{
			m_itemsToRemove = new Hashtable();
			m_foldersToRemove = new Hashtable();
			foldersToRemove.clear();
			m_itemsToMove = new Hashtable();
		}
		// Working files of removed items are deleted from disk only when the flag passed to
		// remove() was true.
		array = m_itemsToRemove.keySet().toArray();
    	for(int i = 0; i < array.length; i++)
    	{
    		Item item = (Item)array[i];
    		boolean fromWorkspace = ((Boolean)m_itemsToRemove.get(item)).booleanValue();

    		if(item instanceof File && fromWorkspace)
    		{
    			java.io.File file = new java.io.File(((File)item).getFullName());
    			
    			if(file.exists())
    				removeFromWorkspace(file, m_view.getFileStatusManager());
    		}
    	}
    	
    	array = m_foldersToRemove.keySet().toArray();
    	for(int i = 0; i < array.length; i++)	
    	{
    		Folder folder = (Folder)array[i];
    		boolean fromWorkspace = ((Boolean)m_foldersToRemove.get(folder)).booleanValue();
    		
    		java.io.File file = new java.io.File(folder.getPath());
    		
    		if(file.exists() && fromWorkspace)	
    			removeFromWorkspace(file, m_view.getFileStatusManager());
    	}
    	
    	array = foldersToRemove.toArray();
    	for(int i = 0; i < array.length; i++)	
    	{
    		Folder folder = (Folder)array[i];
    		
    		java.io.File file = new java.io.File(folder.getPath());
    		
    		if(file.exists())	
    			removeFromWorkspace(file, m_view.getFileStatusManager());
    	}
    	
    	array = m_itemsToMove.keySet().toArray();
    	for(int i = 0; i < array.length; i++)
		{
    		Item item = (Item)array[i];
			Folder oldFolder = (Folder)oldFolders.get(item);
			
			// Working file at the old location.
			java.io.File dir = 
				(item instanceof File) ? new java.io.File(oldFolder.getPath() + Platform.getFilePathDelimiter() + ((File)item).getName()) : null;
			
			// The item has already moved, so getFullName points under the new parent.
			java.io.File oldFile = 
				(item instanceof File) ? new java.io.File(((File)item).getFullName()) : null;
			
			boolean manageLocalFile = 
				(item instanceof File) ? ((Boolean)m_filesToMove.get(item)).booleanValue() : false;
			// The local file is handled only when it exists at the old location and not yet at the
			// new one.
			if(dir != null && oldFile != null)
				if(dir.exists() && ! oldFile.exists())
				{
					try
					{
						if(manageLocalFile)
						{
							((File)item).moveLocalFile(dir, item.getParentFolder().getPath());
							dir.delete();
						}
					}
					catch(IOException ex)
					{
						
					}
				}
    	
			java.io.File oldFile2 = 
				(item instanceof Folder) ? new java.io.File(oldFolder.getPath() + Platform.getFilePathDelimiter() + ((Folder)item).getName()) : null;
			
			java.io.File newFile2 = 
				(item instanceof Folder) ? new java.io.File(((Folder)item).getPath()) : null;
			
			boolean manageLocalFile2 = 
				(item instanceof Folder) ? ((Boolean)m_foldersToMove.get(item)).booleanValue() : false;
			// A folder's directory is renamed only when requested, when it exists at the old path
			// and not at the new one. Missing parent directories are created first, and the status
			// of every file below is refreshed.
			if(oldFile2 != null && newFile2 != null)
				if(oldFile2.exists() && ! newFile2.exists() && manageLocalFile2)
				{
					new java.io.File((item.getParentFolderPath())).mkdirs();
							
					oldFile2.renameTo(newFile2);
					
					Hashtable files = new Hashtable();
					collect((Folder)item, files);

					File[] collectedFiles = 
						(File[])files.keySet().toArray(new File[0]);

					for(int j = 0; j < collectedFiles.length; j++)
					{
						try
						{
							collectedFiles[j].updateStatus();
						}
						catch(IOException ex)
						{
							// Left blank intentionally
						}
					}
				}
		} 

    	// For files renamed through update(), the workspace status moves to the new path and the
    	// working file is renamed. The value in m_itemsToUpdate is the copy taken before update.
    	array = m_itemsToUpdate.keySet().toArray();
    	for(int i = 0; i < array.length; i++)
    	{
    		Item item = (Item)array[i];

    		if(item instanceof File)
    		{
    			try
    			{
					File oldValue = (File)m_itemsToUpdate.get(item);
					File curValue = (File)item;

					if(oldValue != null && ! oldValue.getName().equals(curValue.getName()))
					{
						java.io.File oldFile = 
							new java.io.File(oldValue.getParentFolder().getPath(), oldValue.getName());
						
						String oldPath = oldFile.getCanonicalPath();

						java.io.File newFile = 
							new java.io.File(curValue.getParentFolder().getPath(), curValue.getName());

						File.WorkspaceSync status = oldValue.getStatusData();

						if( status != null )
						{
							m_view.getFileStatusManager().setStatusInformation(
								status, 
								newFile,
								Platform.getCaseSensitiveFileNames());
						}
						
						boolean oldFileExists = oldFile.exists();
						boolean newFileExists = newFile.exists();
						String newPath = newFile.getCanonicalPath();

						// When the target name already exists, the rename goes ahead only if both
						// names resolve to the same canonical path, as a change of case can on a
						// case-insensitive file system.
						if(oldFileExists)
						{
							boolean pass = true;

							// Only rename over an existing file if it is the same file
							if(newFileExists)
								pass = oldPath.equals(newPath);
							
						    if(pass)
						    	oldFile.renameTo(newFile);													
						}
					}
				}
				catch(IOException ex)
				{				    
				}
    		}
    	}
    	
    	// All queues are reset so the manager can take a new batch; listeners, options and
    	// progress are kept.
    	m_filesToCheckin = new Hashtable();
		m_foldersToCheckin = new Hashtable();
		m_newFolders = new Hashtable();
		m_createdFolders = new Hashtable();
    	m_itemsToRemove = new Hashtable();
		m_foldersToRemove = new Hashtable();
		m_itemsToMove = new Hashtable();
		m_itemsToShare = new Hashtable();
		m_itemsToUpdate = new Hashtable();
		m_foldersToCreate = new Hashtable();
		m_itemsToUpdateEx = new Vector();
		m_filesToMove = new Hashtable();
		m_foldersToMove = new Hashtable();
		m_changePackageName = null;
    	m_checkinRequestList = null;
    	m_checkinChanges = new Vector();
    	m_cmdsToRequests = new Hashtable();
    	m_linker = new Link.LinkFactory();

	}

	/**
     * Collects all of the files from within the folder.
     * @param folder The folder to process
     * @param files The collection of files
     */
    private static void collect(Folder folder, Hashtable files)
    {
		Server server = folder.getServer();
		ViewMemberCollection fileVector = folder.getItems( server.getTypes().FILE );

    	for(int j = 0; j < fileVector.size(); j++)
		{
    		files.put(fileVector.getAt(j), Boolean.TRUE);
		}

		Folder[] folders = folder.getSubFolders();
    	
    	for(int j = 0; j < folders.length; j++)
		{
    		Folder childFolder = folders[j];
			
    		collect(childFolder, files);
		}
    }    
    
    /**
     * Removes a file from a working file system.
     *  
     * @param file The file or folder to remove.
     * @param manager The status manager whose status information
     *  is deleted, or null.
     */
	private static void removeFromWorkspace(java.io.File file, FileBasedStatusManager manager)
	{
		// Files are made writable before deletion, and their status information is removed.
		// Directories are emptied depth first and then deleted. Errors are ignored.
		if(! file.exists())
			return;

		if(! file.isDirectory())
		{
			try
			{
				Platform.setFileWritable(file, true);
			}
			catch(IOException ex)
			{}
			
			file.delete();
			
			try
			{
				if(manager != null)
					manager.deleteStatusInformation(file, Platform.getCaseSensitiveFileNames());
			}
			catch(IOException ex)
			{}
			
			return;
		}
		
		java.io.File[] files = file.listFiles();
		
		if(files != null)
		{
			for(int i = 0; i < files.length; i++)
			{
				if(! files[i].isDirectory())
				{
					try
					{
						Platform.setFileWritable(files[i], true);
					}
					catch(IOException ex)
					{}
					
					files[i].delete();

					try
					{
						if(manager != null)
							manager.deleteStatusInformation(files[i], Platform.getCaseSensitiveFileNames());
					}
					catch(IOException ex)
					{}
				}
				else
					removeFromWorkspace(files[i], manager);
			}
		}
		
		try
		{
			Platform.setFileWritable(file, true);
		}
		catch(IOException ex)
		{}
		
		file.delete();
	}
	
    /**
     * Adds a new file, reading from its stream or working file.
     * 
     * @param request The request to process
     * @param isAtomic True if the checkin is within a transaction
     * @param bulk The bulk command to add to, or null
     */
    private File.AddResult add(CheckinRequest request,
    		boolean isAtomic,
    		CmdBulkFileUpdate bulk)
    throws IOException
    {
    	InputStream stream = request.getCheckinFromStream();
    	java.io.File file = null;
    	
    	// Without a stream, the working file defaults to the file's full name.
    	if (stream == null) {
			file = request.getWorkingFile();
			if (request.getWorkingFile() == null)
				file = new java.io.File(request.getFile().getFullName());
    	}

		return add(request, file, isAtomic, bulk);
    }

    /**
     * Adds a new file.
     * 
     * @param request The request to process
     * @param file The working file, or null for a stream
     * @param isAtomic True if the checkin is within a transaction
     * @param bulk The bulk command to add to, or null
     */
    private File.AddResult add(CheckinRequest request, 
    		java.io.File file, 
    		boolean isAtomic,
    		CmdBulkFileUpdate bulk)
    throws IOException
    {
	   	request.getFile().verifyNotDisembodied();
	   	Server server = request.getFile().getServer();
	   	CmdFileUpdate cmdUpdate = null;

	   	CheckinToServer checkinOp = new CheckinToServer( request );
	    
	   	try
	   	{
	   		cmdUpdate = checkinOp.prepareAddCommand( file );
	
	   		// A bulk command is only valid inside a managed transaction. The command is mapped to
	   		// its request so that process can find it later.
	   		if(bulk != null)
	   		{
	   			if(! isAtomic)
	   				Assert.internalError("CheckinToServer.add(), isBulk=true, isAtomic=false");
	   			
	   			bulk.add(cmdUpdate);
	   			request.setUpdateCommand(cmdUpdate);
	   			m_cmdsToRequests.put(cmdUpdate, request);
	   		}
	   		else
	   		{
	   			try
	   			{
	   	       		cmdUpdate.execute(
	   	       				server.useConnection(), 
	   	       				server.getSession().getID(),
	   	       				server.getViewSession(request.getFile().getView()).getID(),
	   	       				request.getFile().getRoutingClassID());
	   			}
	   			catch(ServerException ex)
	   			{
	   				// A server error after a cancel is ignored; keyword values and history are
	   				// then read from the command as it is.
	   				if(! isCanceled())
	   					throw ex;
	   			}
	
	   			request.setKeywordValues(cmdUpdate.getKeywordValues());
	   			request.setHistory(cmdUpdate.getHistory());
	   		}
	   	}
	   	finally
	   	{
	   		if( cmdUpdate != null )
	   		{
	   			cmdUpdate.close();
	   		}
	   	}
	   	
	   	// Inside a transaction the results are not known yet, so null is returned.
	   	if(isAtomic)
	   		return(null);
	   	
	   	return(new File.AddResult(request.getKeywords()));
	}
	
    /**
     * Checks in an existing file.
     * 
     * @param request The request to process
     * @param isAtomic True if the checkin is within a transaction
     * @param bulk The bulk command to add to, or null
     */
    private File.CheckInResult checkin(CheckinRequest request,
    		boolean isAtomic,
    		CmdBulkFileUpdate bulk)
    throws IOException
    {
    	request.getFile().verifyNotDisembodied();

    	Server server = request.getFile().getServer();
    	
    	java.io.File file = null;
    	
    	if ( !request.useCheckinFromStream() )
    	{
    		file = request.getWorkingFile();
    		
    		if (request.getWorkingFile() == null)
    			file = new java.io.File(request.getFile().getFullName());
    	}
	    	
    	CheckinToServer checkinOp = new CheckinToServer(request);
       		
    	CmdFileUpdate cmdUpdate = checkinOp.prepareCheckinCommand(
    			file, 
    			isAtomic);
    	
    	try
    	{	
	    	if(bulk != null)
	    	{
	    		if(! isAtomic)
	    			Assert.internalError("CheckinToServer.checkin(), isBulk=true, isAtomic=false");

	    		bulk.add(cmdUpdate);
	    		m_cmdsToRequests.put(cmdUpdate, request);
	    		request.setUpdateCommand(cmdUpdate);
	    	}
	    	else
	    	{
	    		try
	    		{
		    		cmdUpdate.execute(
		    				server.useConnection(), 
		    				server.getSession().getID(),
		    				server.getViewSession(request.getFile().getView()).getID(),
		    				request.getFile().getRoutingClassID());
	    		}
	    		catch(ServerException ex)
	    		{
	    			if(! isCanceled())
	    				throw ex;
	    		}
	    		
		    	request.setKeywordValues(cmdUpdate.getKeywordValues());
		    	request.setHistory(cmdUpdate.getHistory());
	    	}
    	}
    	finally
    	{
   	        if( cmdUpdate != null )    	        
   			{
    	    	 cmdUpdate.close();
   			}
    	}
    	
    	// Returns null for stream content and inside a transaction.
    	if(file == null)
    		return(null);

    	if(isAtomic)
    		return(null);

    	return(getResult(request));
    }

    /**
     * Returns the check in result.
     * 
     * @param request The request that was checked in
     * @return CheckInResult
     */
    private File.CheckInResult getResult(CheckinRequest request)
    	throws IOException
    {
	    return(new File.CheckInResult(request.getKeywords()));
    }

    /**
     * Expands the keywords for a file based on the values
     * returned when the file is checked in to CylaVan.
     * 
     * @param request The request representing the query
     * attributes.
     * @return The expanded keywords, or null if the content
     *  came from a stream.
     */
    private File.Keyword[] expandKeywords(CheckinRequest request)
    	throws IOException
    {
    	boolean expandKeywords = request.getFile().getUsesKeywords(request.getOptions());
    	java.io.File file = null;
    	
    	if ( !request.useCheckinFromStream() )
    	{
        	file = request.getWorkingFile();
        	
        	if ( request.getWorkingFile() == null )
        		file = new java.io.File(request.getFile().getFullName());
    	}
    	
		if(file == null)
			return(null);

		File.Keyword[] keywords = new File.Keyword[0];
		Server server = request.getFile().getServer();

		// Keywords are expanded only for files that are not binary, use keywords and got keyword
		// values from the server.
		if( ! File.CharacterSet.BINARY.equals(request.getFile().getCharacterSet()) &&
			expandKeywords && request.getKeywordValues() != null)
		{
	    	Keywords kwrds = new Keywords();
	    	kwrds.setFrom(request.getFile(), 
		    		request.getKeywordValues(),
		    		request.getHistory(), 
		    		getAccessibleViews());
	    	keywords = kwrds.getKeywords();
		    // The modification time is saved before the rewrite and restored after it, so
		    // expansion leaves it unchanged.
		    DateTime lastModified = Platform.getFileLastModified(file);
		    request.getFile().expandKeywords(kwrds.getKeywords(), 
	    			file,
	    			request.getOptions().getFileEncoding());
		    
		    Platform.setFileLastModified(file, lastModified.toOATime());
		    
		    request.setKeywords(keywords);
		}
		
		if(request.getOptions().getUpdateStatus())
		{
        	File.SyncRecord syncRecord = new File.SyncRecord( server.getRepositoryID() );
        	syncRecord.initFromFile( request.getFile() );
        	syncRecord.setDotNotation( request.getFile().getDotNotation() );
        	
        	syncRecord.setFileSize( file.length() );
        	
        	// The working file is hashed, after any keyword expansion, as the status compares it;
        	// the prepared content's MD5 covers the text as sent, with CRLF line ends.
        	MD5 md5 = new MD5();
        	md5.computeFileMD5(file);
        	
        	syncRecord.setFileMD5( md5 );
        	
        	syncRecord.setFileTime( Platform.getFileLastModified(file) );

        	// The status record is cached under the working file's path.
        	server.cacheStatusData(request.getFile().getView(), file.getPath(), syncRecord);
		}

		return(keywords);
    }

    private View[] getAccessibleViews()
    {
    	// Cached for one run; checkinFiles clears it before and after post-processing.
    	if(m_accessibleViews == null)
    		m_accessibleViews = getView().getProject().getAccessibleViews();
    	
    	return(m_accessibleViews);
    }
    
    /**
     * Returns true if a transaction is running.
     * @return True if running
     */
    public boolean isRunning()
    {
    	return(m_bRunning);
    }

    protected Throwable getLastError()
    {
    	return(m_lastError);
    }
    
    /**
     * Returns the last error to occur.
     * 
     * @return The error that occurred or null if no
     *  error has occurred.
     */
    protected Exception getLastErrorAsException()
    {
    	Throwable error = getLastError();
    	
    	if(error == null)
    		return(null);
    	
    	// A Throwable that is not an Exception is wrapped in an SDK runtime exception.
    	if(error instanceof Exception)
    		return((Exception)error);

    	return(new ProtocolException.CommandExceptionEx().nwSDKRE(error));	
    }

	/**
	 * Adds a listener that will receive checkin events.
	 * @param listener The listener to add
	 */
	public void addCheckinListener(CheckinListener listener)
	{
		if(listener != null)
		{
			m_listeners.addElement(listener);
		}
	}

	/**
	 * Removes a listener receiving checkin events.
	 * @param listener The listener to remove
	 */
	public void removeCheckinListener(CheckinListener listener)
	{
		if(listener != null)
		{
			m_listeners.removeElement(listener);
		}
	}

	/**
	 * Returns true if any checkin listeners have been
	 * registered.
	 * 
	 * @return True if at least on listener has been
	 * registered.
	 */
	public boolean hasCheckinListeners()
	{
    	return(!m_listeners.isEmpty());
	}
	
	/*package*/
	CheckinListener[] getListeners()
	{
		return((CheckinListener[])m_listeners.toArray(new CheckinListener[0]));
	}

    /**
     * Fire start file events
     * 
     * @param event The event to include with each
     * 	dispatched progress event.
     * @return True if processing should continue
     */
    protected boolean onCheckinStart(CheckinEvent event)
    {
    	// Listeners are copied first, so a listener may add or remove listeners while events are
    	// sent. An exception from one listener is recorded as the last error, and the others are
    	// still notified. Returns false once setCanceled has been called.
    	Object[] array = m_listeners.toArray();
    	
    	for(int i = 0; i < array.length; i++)
		{
    		CheckinListener listener = (CheckinListener)array[i];
			
    		try
			{
				try
				{
		    		onStartFile(listener, event);
				}
				catch(Throwable t)
				{
					onUncaughtEventHandlerException(t);
				}
			}
			catch(Exception ex)
			{
				onUncaughtEventHandlerException(ex);
			}
		}
    	
    	return(! isCanceled());
    }  
	
    /**
     * Notifies a listener that a file is started.
     * @param listener The listener to notify
     * @param event The event to include with each
     * 	dispatched progress event.
     */
    protected void onStartFile(CheckinListener listener, CheckinEvent event)
    {
    	listener.startFile(event);
    }

    /**
     * Handle Progress Event
     * @param event The event to include with each
     * 	dispatched progress event.
     * @return True if processing should continue
     */
    protected boolean onNotifyProgress(CheckinEvent event)
    {
    	Object[] array = m_listeners.toArray();
    	
    	for(int i = 0; i < array.length; i++)
		{
    		CheckinListener listener = (CheckinListener)array[i];
			
    		try
			{
				try
				{
		    		listener.notifyProgress(event);
				}
				catch(Throwable t)
				{
					onUncaughtEventHandlerException(t);
				}
			}
			catch(Exception ex)
			{
				onUncaughtEventHandlerException(ex);
			}
		}
    	
    	return(! isCanceled());
    }

    protected boolean onCheckinError(CheckinEvent event)
    {
    	// The error is recorded both here and in the progress before listeners are told.
    	m_lastError = event.getError();
    	getProgress().setLastError(m_lastError);
    	
    	return(onNotifyProgress(event));
    }
    
    private void onUncaughtEventHandlerException(Throwable t)
    {
		System.out.println(Res.getString("UNCAUGHT_EXCEPTION_IN_EVENT_HANDLER"));
		System.out.println(t.getMessage());
		t.printStackTrace();
		
		// A listener failure becomes the last error, which rollback later reports on every
		// request.
		m_lastError = t;
		getProgress().setLastError(m_lastError);
    }

    private void onUncaughtEventHandlerException(Exception ex)
    {
		System.out.println(Res.getString("UNCAUGHT_EXCEPTION_IN_EVENT_HANDLER"));
		System.out.println(ex.getMessage());
		System.out.println(ex.getStackTrace());
    }
    
    public String toString()
    {
    	StringBuffer buffer = new StringBuffer();
    	buffer.append("\tCheckinManager:");
    	buffer.append("\n\t\tCheckinProgress:        " + getProgress().toString());
    	 return(buffer.toString());
    }


    /** 
     *  Retrieves a set of checkin options.   
     *  
     *  @see com.cylavan.CheckinOptions
     */
    public CheckinOptions getOptions()
    {
    	return(m_checkinOptions);
    }

    /** 
     *  Sets a set of checkin options.
     *  
     *  @param options A CheckinOptions instance
     */
    public void setOptions(CheckinOptions options)
    {
    	this.m_checkinOptions = options;
    }

    /**
     * Returns the change package associated
     * with the checkin.
     * 
     * @return ChangePackage instance
     */
    public ChangePackage getChangePackage()
    {
    	return(m_cp);
    }
    
    void setChangePackage( ChangePackage newChangePackage )
    {
    	m_cp = newChangePackage;
    }
    
    /** 
     *  Retrieves the check in progress.
     *  @return The progress of the checkin.
     */    
    public Progress getProgress()
    {
    	if(m_progress == null)
    		m_progress = new Progress();
    	
    	return(m_progress);
    }

    /** 
     *  Retrieves the View object associated with the CheckinManager.
     *  @return The View that is the target of the checkin operation 
     */
    public View getView()
    {
    	return(m_view);
    }

    /**
     * {@inheritDoc}
     */
	public boolean bytesTransferred(int bytes)
	{
	    // Counted bytes feed getTotalBytesCheckedIn. Returns false once canceled.
	    getProgress().incrementTotalBytesCheckinIn(bytes);
	    sendOngoingEvent();
	    return(!isCanceled());
	}


	/**
	 * Sets the request that is currently processed.
	 * @param currentRequest The current request
	 */
	void setCurrentRequest(CheckinRequest currentRequest)
	{
		m_currentRequest = currentRequest;

		// Anytime the current request changes, null out the cache
		// of the current event we're notifying our listeners about
		m_currentEvent = null;		
	}
	
	private void sendOngoingEvent()
	{
	    if ( hasCheckinListeners() )
	    {
	    	// The event is built once per current request and reused for every byte-count update;
	    	// setCurrentRequest clears it. m_currentRequest must be set whenever listeners are
	    	// registered.
	    	if( m_currentEvent == null )
			{
			    CheckinEvent event = 
			    new NetMonitor.CommandProcessorPasswordEventEx().nwChknE(
			    		this,
						m_currentRequest.getOptions(),
						m_currentRequest.useCheckinFromStream() ? null : m_currentRequest.getResolvedFile(),
						m_currentRequest.getFile(),
						false,
						false,
						isCanceled(),
	        			null,
	        			null );
			    
			    m_currentEvent = event;
	    	}	    	
	    	m_currentRequest.sendOngoingCheckinEvent(m_currentEvent, m_currentRequest.getContent());
	    }
	}

	/**
	 * The files queued in the last commit().
	 */
	File[] m_checkedInFiles;
	
	/**
	 * Returns the content properties populated for the files of a checkin.
	 */
	private static Property[] getPreloadedContentProperties(Server server)
	{
		String[] propertyNames = {
				"MD5",
				"Compression",
				"FileSize",
				"HiveID",
				"Charset",
				"EOL",
				"PathRevision",
				"Modified" };
		
    	return server.getTypes().FILE.propertiesForNames(propertyNames);
	}
	
	protected static Property[] getPreloadedContentProperties(File file)
	{
		// Ensure that we don't remove properties which were changed and should be sent to ST.
		Hashtable dirtyPropertyNames = new Hashtable();
		
		// Dirty properties come first, and a preloaded property is added only when no dirty
		// property has its name. For example, with only EOL dirty, the result is the dirty EOL
		// followed by MD5, Compression, FileSize, HiveID, Charset, PathRevision and Modified.
		Property[] dirtyProperties = file.getDirtyProperties();
		
		int length = dirtyProperties.length;
		
    	Vector properties = new Vector();
    	
    	for(int i = 0; i < length; i++)
    	{
    		Property dirtyProperty = dirtyProperties[i];
    		properties.addElement(dirtyProperty);
    		String propertyName = dirtyProperty.getName();
			dirtyPropertyNames.put( propertyName, propertyName );
    	}
    	
    	Property[] props = getPreloadedContentProperties(file.getServer());
		
		for(int i = 0; i < props.length; i++)
		{
	    	if( ! dirtyPropertyNames.containsKey( props[i].getName() ) )
	    	{
				properties.addElement(props[i]);
        	}
		}
		return (Property[])properties.toArray(new Property[properties.size()]);
    }
    
    /**
     * Sets the name of the change package created by the
     * checkin. The name is cut to 254 characters and new
     * lines are replaced by spaces.
     * 
     * @param name The name of the change package.
     */
    public void setName(String name)
    {
    	if(name != null)
    	{
    		// For example, a 300-character name keeps its first 254 characters.
    		if(name.length() > 254)
    			name = name.substring(0, 254);
    		
    		// remove new lines
    		name = name.replace('\n', ' ').replace('\r', ' ');
    	}
    	
    	m_changePackageName = name;
    }

    /**
     * Returns the name of the change package associated
     * with the checkin.
     * 
     * @return string
     */
    public String getName()
    {
    	// An explicit name wins, then the change package's name, else null.
    	if(m_changePackageName != null)
    		return(m_changePackageName);

    	if(m_cp != null)
    		return(m_cp.getName());

    	return(null);
    }

    File[] getFilesForCheckin()
    {
    	return((File[])m_filesToCheckin.keySet().toArray(new File[0]));
    }

    CheckinOptions getOptionsFor(File file)
    {
    	return((CheckinOptions)m_filesToCheckin.get(file));
    }

    Item[] getItemsForUpdate()
    {
    	return((Item[])m_itemsToUpdate.keySet().toArray(new Item[0]));
    }

    Item[] getItemsForRemove()
    {
    	return((Item[])m_itemsToRemove.keySet().toArray(new Item[0]));
    }

    Folder[] getFoldersForRemove()
    {
    	return((Folder[])m_foldersToRemove.keySet().toArray(new Folder[0]));
    }

    Folder[] getFoldersForCreate()
    {
    	return((Folder[])m_foldersToCreate.keySet().toArray(new Folder[0]));
    }

    /**
     * Changes recorded during a run; updateChangePackage turns them into the compare session and
     * then drops the list.
     */
    private Vector /*<CheckinChange>*/ m_checkinChanges = new Vector();

    /**
     * Used to marry the commands to requests for bulk processing
     */
    private Hashtable/*<CmdFileUpdate,CheckinRequest>*/ m_cmdsToRequests = new Hashtable();

    /**
     * The items to checkin
     */
    private Hashtable/*<File,Options>*/ m_filesToCheckin = new Hashtable();

    /**
     * The folders to include in the checkin
     */
    private Hashtable/*<Folder,Folder>*/ m_foldersToCheckin = new Hashtable();

    /**
     * The items to remove
     */
    private Hashtable/*<Item,Boolean>*/ m_itemsToRemove = new Hashtable();
    
    /**
     * The Items to update
     */
    private Hashtable/*<Item,Item>*/ m_itemsToUpdate = new Hashtable();
    
    /**
     * Items queued by update(), in the order checkinFilesImpl updates them.
     */
    private Vector/*<Item>*/ m_itemsToUpdateEx = new Vector();
    
    /**
     * The folders to create
     */
    private Hashtable/*<Folder,Folder>*/ m_foldersToCreate = new Hashtable();
    
    /**
     * The folders to remove
     */
    private Hashtable/*<Folder,Boolean>*/ m_foldersToRemove = new Hashtable();

    /**
     * The items to move
     */
    Hashtable/*<Item,Folder>*/ m_itemsToMove = new Hashtable();

    /**
     * The items to share, with the folder each is shared into
     */
    Hashtable/*<Item,Folder>*/ m_itemsToShare = new Hashtable();
    
    /**
     * The files to move
     */
    private Hashtable/*<File,Boolean>*/ m_filesToMove = new Hashtable();
    
    /**
     * The folders to move
     */
    private Hashtable/*<Item,Boolean>*/ m_foldersToMove = new Hashtable();    
    
    private int m_userID;
    private String m_description = "";
    
    /**
     * True once the transaction of the last commit() was committed.
     */
    private boolean m_bCommitted = false;
    
    private static final class CheckinToServer 
    {
    	private static final class TextConversionOptions
    	{
    		/**
    		 * Default constructor
    		 * @param isAdd True if the request is a new file 
    		 * @param request The request to process
    		 */
    		TextConversionOptions(boolean isAdd, CheckinRequest request)
    		{
    			
    			File file = request.getFile();
    			CheckinOptions options = request.getOptions();
    			
		    	// Keywords are used only when the file uses them and its character set is not
		    	// binary. isAdd is not used.
		    	m_bUseKW = file.getUsesKeywords(options);
		    	
		    	if(m_bUseKW)
		    	{
			    	m_bUseKW = !(File.CharacterSet.BINARY.equals(file.getCharacterSet()));
		    	}
    		}
    		
    		/**
    		 * True if keywords should be expanded
    		 */
    		private boolean m_bUseKW;
    	}
    	
    	private static final String EMPTY_STRING = "";
    
    	/**
    	 * The request to process
    	 */
    	CheckinRequest m_request = null;
    	
    	/**
    	 * Default Constructor
    	 *  @param request The request to process
    	 */
    	public CheckinToServer(CheckinRequest request)
    	{
    		m_request = request;
    	}
    	
    	/**
    	 * Prepares the content of the request and returns
    	 * the properties to send with it.
    	 */
    	private Property[] saveContentToVault(Server server, boolean isAdd)
    		throws IOException
    	{
    		TextConversionOptions conversionOptions = 
    			new TextConversionOptions(isAdd, m_request);
    		
    		File file = m_request.getFile();
    		java.io.File sourceFile = null;
    		InputStream stream = m_request.getCheckinFromStream();
    		
    		if(stream == null)
    		{
    			sourceFile = m_request.getWorkingFile();
    			if (m_request.getWorkingFile() == null)
    				sourceFile = new java.io.File(file.getFullName());
    		}
    		
    		// Content is built here only when pre-processing left none: from the working file as
    		// binary or plain text, or from the stream, which is read fully into memory.
    		if(m_request.getContent() == null)
    		{
	    		boolean isBinary = 
	    			File.CharacterSet.BINARY.equals(file.getCharacterSet());
	
	    		if(sourceFile != null)
		    		m_request.setContent(
		    				FileContent.fromFile(
		    	    				sourceFile, 
		    	    				isBinary ? Content.Type.BINARY : Content.Type.PLAIN_TEXT, 
		    	    				conversionOptions.m_bUseKW));
	    		else
	    	    	m_request.setContent(
	    	    			FileContent.fromStream(
						    		stream, 
						    		isBinary, 
						    		conversionOptions.m_bUseKW));
    		}
    		
            // Content properties are saved onto the file, and then the dirty properties plus the
            // preloaded content properties are returned to be sent.
            m_request.getContent().savePreloadedContentProperties(m_request);
    		return(getPreloadedContentProperties(file));
		}
    	
    	/**
    	 * Returns the ID of the revision label to attach, or -1.
    	 * 
    	 *  @return integer
    	 */
    	private int getRevisionLabelID()
    	{
    		// -1 means no label. The request is marked labeled as soon as an ID is returned, so
    		// the label is sent once per request.
    		int revisionLabelID = -1;
    		
    		if(! m_request.isLabeled())
    		{
    			Label revisionLabel = m_request.getOptions().getRevisionLabel();
    			
        		if(revisionLabel != null)
        		{
        			revisionLabelID = revisionLabel.getID();
        			
        			m_request.setLabeled(true);
        		}
    		}
    		
    		return(revisionLabelID);
		}
    	
    	/**
    	 * Prepares the command to add a new file.
    	 * @param info The working file, or null for a stream
    	 */
    	public CmdFileUpdate prepareAddCommand (java.io.File info)
    	throws IOException
    	{
    		File file = m_request.getFile();
    		file.verifyNotDisembodied();
    		
    		if (info != null)
    		{
				// The executable flag comes from the working file, and a platform that cannot tell
				// leaves it false. Stream content leaves the flag untouched.
				boolean isExecutable = false;
    			try
				{
					isExecutable = Platform.getFileExecutable(info);
				}
    			catch (UnsupportedOperationException ex)
    			{
    			}
    			file.setValue(file.getProperties().IS_EXECUTABLE, Variant.toBoolean(isExecutable));
			}
    		
    		Server server = file.getServer();
    		
    		// An empty name is taken from the working file's path.
    		file.setName(
   				(file.getName() != null && file.getName().length() != 0) ? 
   						file.getName() : 
   							FileUtils.getName(
   									info.getPath(), 
   									server.getClientContext().getFilePathDelimiter()));

    		file.setDescription(
   				(file.getDescription() == null) ? 
   						EMPTY_STRING : 
   							file.getDescription());
    		
    		try
    		{
    			Property p = server.getTypes().FILE.getProperties().find("Modified");
    			// The content time is the working file's time, else a new Modified value, else OA
    			// time 0.0.
    			double d = 0.0;
    			if ( info != null )
    			{
    				d = (Platform.getFileLastModified(info)).toOATime();
    			}
    			else if ( p != null && file.hasNewValue(p.getCacheIndex()) )
    			{
    				d = file.getDoubleValue(p);
    			}
    			file.setContentModifiedTime (new DateTime(d));
    		}
    		catch (IOException ex)
    		{
    			throw new ProtocolException.CommandExceptionEx().nwSDKRE(null, ex.getMessage() + " " + info.getPath(), ex);
    		}
    		
    		Property[] props =  saveContentToVault(server, true);
    		int parentID = file.getParentFolder().getCommandVMID();

	    	TextConversionOptions opts = 
	    		new TextConversionOptions(true, m_request);
	    	
   			CheckinOptions options = m_request.getOptions();
   			
    		String reason = 
    			(options.getCheckinReason() == null) 
    				? EMPTY_STRING : options.getCheckinReason();

        	// When the project requires a lock, any lock type other than unlocked or non-exclusive
        	// becomes exclusive; the break-lock flag is added after that.
        	int lockType = options.getLockType().getID();

        	if (m_request.getManager().getView().getProject().isRequireLockForCheckin() &&
           			(lockType != ViewMember.LockType.UNLOCKED.getID() && lockType != ViewMember.LockType.NON_EXCLUSIVE.getID()) )
    			lockType = ViewMember.LockType.EXCLUSIVE.getID();
        	if ( options.getBreakLock() )
        		lockType |= 0x10; // break lock flag
        	
    		int revisionLabelID = getRevisionLabelID();
    		
    		CmdFileUpdate cmdUpdate = new CmdFileAdd(
 					file, 
 					parentID, 
 					props,
 					reason,
 					lockType,
 					revisionLabelID,
 					opts.m_bUseKW,
 					null,
 					m_request.getManager());    			

    		return(cmdUpdate);
    	}
    	
    	private static final class CmdFileAdd extends CmdFileUpdate
    	{
    		public CmdFileAdd(File file, 
    					int parentID, 
    					Property[] props,
    					String reason,
    					int lockType,
    					int revisionLabelID,
    					boolean useKeywords,
    					Sender sender,
    					CheckinManager checkinManager )
    		{
    			super(
    					file, 
    					parentID, 
    					props,
    					reason,
    					lockType,
    					revisionLabelID,
    					useKeywords,
    					sender,
    					checkinManager);
    		}
    		
    		protected void writeParamsForUpdateType(Command cmd)
    			throws IOException
    		{
    			// CmdFileAdd differs from the base update only in this parameter.
    			cmd.writeInt(101);
    		}
    	}
    	
    	/**
    	 * Prepares the command to check in an existing file.
    	 * 
    	 * @param info The working file, or null for a stream
    	 * @param isAtomic True if the checkin is within a transaction
    	 */
    	public CmdFileUpdate prepareCheckinCommand (java.io.File info, boolean isAtomic)
    		throws IOException
    	{
    		File file = m_request.getFile();
    		Server server = file.getServer();
    		
    		CheckinOptions options = m_request.getOptions();

    		Property p = server.getTypes().FILE.getProperties().find("Modified");
			// Unlike adds, the default time here is now rather than 0.0.
			double d = DateTime.now().toOATime();
			if ( info != null )
			{
				d = Platform.getFileLastModified(info).toOATime();
			}
			else if ( p != null && file.hasNewValue(p.getCacheIndex()) )
			{
				d = file.getDoubleValue(p);
			}
			file.setContentModifiedTime( new DateTime(d) );

			// The revision is created here only outside a transaction; in managed runs
			// checkinContents has already created it.
			if(!isAtomic)
				m_request.createRevision();
			
    		Property[] props = 
    			saveContentToVault(server, false);
    		
    		boolean forceCheckin = options.getForceCheckin(); 
    		String reason = 
    			(options.getCheckinReason() == null) 
    				? EMPTY_STRING 
    				: options.getCheckinReason();
    		
    		int revisionLabelID = getRevisionLabelID();
    		
    		boolean useKeywords = file.getUsesKeywords(options); 

           	int lockType = options.getLockType().getID();
           	
           	if (m_request.getManager().getView().getProject().isRequireLockForCheckin() &&
           			(lockType != ViewMember.LockType.UNLOCKED.getID() && lockType != ViewMember.LockType.NON_EXCLUSIVE.getID()) )
        			lockType = ViewMember.LockType.EXCLUSIVE.getID();
        	if ( options.getBreakLock() )
        		lockType |= 0x10; // break lock flag
    		
    		return(new CmdFileCheckin(
    				file, 
   					forceCheckin,
   					m_request.getRevisionID(),
   					m_request.isLocallyModified(),
					props,
					reason,
					lockType,
					revisionLabelID,
					useKeywords,
					null,
					m_request.getManager()));
    	}
    }

    static void executeBulkFileUpdates(Hashtable bulkCmds, Server server, View view)
    {
    	// An empty table sends nothing. No manager is given, so process is not used, and changed
    	// events are fired only after success.
    	if(bulkCmds.size() == 0)
    		return;
    	CmdBulkFileUpdate bulkCmd = new CmdBulkFileUpdate(null);
    	
    	Object[] array = bulkCmds.keySet().toArray();
    	for(int i = 0; i < array.length; i++)
    		bulkCmd.add(
    				(CmdFileUpdate)array[i]);

    	try
    	{
			bulkCmd.execute(
					server.useConnection(), 
					server.getSession().getID(), 
					server.getViewSession(view).getID(),
					server.getTypes().FILE.getClassID());
    	}
    	catch(ServerException ex)
    	{
    		// When the server reports a BulkID, it is put into the table mapped to the file of
    		// that index, beside the command keys, before the error is rethrown.
    		Object value = ex.getAuxData("BulkID");
    		if(value instanceof Integer)
    			bulkCmds.put(value,
    					bulkCmd.getFile(
    							((Integer)ex.getAuxData("BulkID")).intValue()));
    		
    		throw ex;
    	}

    	CmdFileUpdate[] commands = 
    		(CmdFileUpdate[])bulkCmd.m_commands.toArray(new CmdFileUpdate[0]);
    	
    	CmdBulkFileUpdate.fireChangedEvents(commands);
    }
	
    /**
     * Sends several file updates as one command.
     */    
    private static final class CmdBulkFileUpdate extends CmdFileUpdate
    {
    	private Vector m_commands;
    	private CheckinManager m_mgr;
    	
    	/**
    	 * @param server The server
    	 * @return Always true.
    	 */
    	public static boolean isSupported(Server server)
    	{
    		// Always true, so every managed checkin uses the bulk command.
    		return(true);
    	}

    	/**
    	 * Default constructor
    	 * @param mgr The manager of the checkin, or null
    	 */
    	public CmdBulkFileUpdate(CheckinManager mgr)
    	{
    		m_mgr = mgr;
    		m_commands = new Vector();
    	}
    	
    	/**
    	 * Adds a file update to the bulk command
    	 * @param command The update to add
    	 */
    	public void add(CmdFileUpdate command)
    	{
    		m_commands.addElement(command);
    	}
    
    	/**
    	 * Returns the file of the update at the specified index
    	 * @param index The index of the operation to get
    	 */
    	public File getFile(int index)
    	{
    		return(((CmdFileUpdate)m_commands.elementAt(index)).getFile());
    	}

    	
    	/**
    	 * Fires data-driven events
    	 */
    	private static void fireChangedEvents(CmdFileUpdate[] commands)
    	{
        	for(int i = 0; i < commands.length; i++)
        	{
        		commands[i].fireChangedEvent();
        	}
    	}
    	
    	/**
    	 *  Do not call this method.
    	 */
    	public Keywords.KeywordValues getKeywordValues()
    	{
    		// Results must be read from each contained command, as process does.
    		Assert.internalError("CmdBulkFileUpdate.getKeywordValues()");
    		
    		return(null);
    	}
    	
        /**
         * Do not call this method.
         */
    	public ItemRevisionEX[] getHistory()
    	{
    		Assert.internalError("CmdBulkFileUpdate.getHistory()");

    		return(new ItemRevisionEX[0]);
    	}
    	
        /**
         * Returns true if every contained update supports retry.
         */
    	public boolean isRetrySupported()
    	{
        	// Retry is allowed only when every contained update supports it.
        	Object[] array = m_commands.toArray();
			for(int i = 0; i < array.length; i++)
			{ 
				if(! ((CmdFileUpdate)array[i]).isRetrySupported())
					return(false);
			}

			return(true);
    	}
    	
        /**
         * Prepares every contained update for a retry.
         */
    	public void prepareForRetry()
    	{
    		Object[] array = m_commands.toArray();
			for(int i = 0; i < array.length; i++)
			{ 
    			((CmdFileUpdate)array[i]).prepareForRetry();
			}
    	}
    	
		public boolean isBulkCommand()
		{
			return true;
		}
    	
		public void push(Command cmd)
			throws IOException
		{
			// The count goes first, then each update in list order. pop reads the replies in the
			// same order, so push and pop must stay in step.
			cmd.writeInt( m_commands.size() );
	
			Object[] array = m_commands.toArray();
			for(int i = 0; i < array.length; i++)
			{ 
				((CmdFileUpdate)array[i]).push(cmd);
			}
		}

		public void close()
		{
			Object[] array = m_commands.toArray();
			for(int i = 0; i < array.length; i++)
			{ 
				((CmdFileUpdate)array[i]).close();
			}
		}

		protected void writeParamsForUpdateType(Command cmd)
			throws IOException
		{
			Assert.internalError("CmdBulkFileUpdate.writeParamsForUpdateType()");
		}

		public void pop(Command cmd)
			throws IOException
		{
			Object[] array = m_commands.toArray();
			for(int i = 0; i < array.length; i++)
			{ 
				((CmdFileUpdate)array[i]).pop(cmd);
			}
		}

		public void process()
		{
			Object[] array = m_commands.toArray();
			for(int i = 0; i < array.length; i++)
			{ 
				CmdFileUpdate command = (CmdFileUpdate)array[i];
				
				// Without a manager, as in executeBulkFileUpdates, results are not passed on to
				// requests.
				if(m_mgr == null)
					continue;
				
				CheckinRequest request = 
					(CheckinRequest)m_mgr.m_cmdsToRequests.get(command);
				
				File file = request.getFile();
				
				if( file != null )
				{
					Folder parent = file.getParentFolder();
					
					// The file is added to its parent's cached contents when missing.
					if( ! parent.findItem(file) )
					{
						parent.addItem(file);
					}
				}
				
				request.setKeywordValues(command.getKeywordValues());
				request.setHistory(command.getHistory());
				// The command is cleared from the request once its results are copied.
				request.setUpdateCommand(null);

				m_mgr.processRequestAfterCheckin(request);

		        // New source files, forced checkins and plain checkins each get their own action
		        // value.
		        int action =  (request.getSourceFile().isNew()) ?
		                9905 : 
		                    (request.getOptions().getForceCheckin())?
		                        9940:
		                            9910;

	            // The source file takes the target's parent, so both sides of the change share a
	            // folder.
	            request.getSourceFile().setParentFolder(request.getFile().getParentFolder());
				m_mgr.m_cp.addChange(
						new Change(m_mgr.m_cp, request.getSourceFile(), request.getFile(), action));
				
				// Collected for the build label attached at the end of checkinFilesImpl.
				m_mgr.m_labeledFiles.add(request.getFile());

				// A process item that is not saved yet is not linked.
				if(m_mgr.getOptions() != null && m_mgr.getOptions().getProcessItem() != null && ! m_mgr.getOptions().getProcessItem().isNew())
				{
					m_mgr.m_linker.linkAndPin(request.getFile(), m_mgr.getOptions().getProcessItem(), "", true);
				}

				ChangeSession.CheckinChange log = 
					(new ChangeSession.CheckinChange(request.getSourceFile(), request.getFile(), m_mgr.m_view.getServer().getTypes().FILE, action));
				
				m_mgr.m_checkinChanges.add(log);

		    	String comma = Res.getString("COMMA_SEPARATOR");
		    	
		    	// The target's name is used when there is no source.
		    	String name = ( log.getSource() != null ) ? log.getSource().getDisplayName(false) : log.getTarget().getDisplayName(false);
		    	m_mgr.m_description += (name + comma); 
				
			}
		}
    }
    
    /**
     * Content of a file to check in. Text content is read with
     * normalized EOLs and, if requested, collapsed keywords.
     */
    private static final class FileContent extends Content
    {
    	private boolean m_bUsesKeywords;
    	private LineReader m_eolSource;
    	private File.EOLFormat m_eolFormat;
    	
    	private FileContent(boolean usesKeywords)
    	{
    		m_bUsesKeywords = usesKeywords;
		}
    	
        private void resetSource()
        {
        	m_source = null;
        }
        
		/**
    	 * Wraps the input stream of text content with the
    	 * EOL and keyword conversions.
    	 * 
    	 * @return The InputStream that represents 
    	 * 	the content over which this Content is bound.
    	 */
		protected InputStream getInputStream(InputStream input)
		{
			// Binary content passes through untouched.
			if(Content.Type.BINARY.match(getContentType()))
				return(input);
			
			Reader reader = new Sender.IdentityReader(input);
			
			// Store the last LineReader that we constructed for this stream,
			// so that we can later invoke getEOLFormat() on it
			try
			{
				// The LineReader is kept so that getMD5 and writeToVault can read the detected EOL
				// format after the content has been read. Text is sent with CRLF line ends.
				this.m_eolSource = new LineReader(reader);			
				reader = new EOLReader(this.m_eolSource, Platform.EOL.CRLF.getEOL());
			
				// With keywords, a KeywordReader is put over the converted text.
				if(m_bUsesKeywords)
				{
					reader = 
							new File.KeywordReader(
									new LineReader(reader),
									new Keywords().getKeywords(), 
									false,
									null);
					
					appendHistory((File.KeywordReader)reader);
				}
			}
			catch (IOException ex)
			{
			}

			return(new TextInputStream(reader));
		}

		public MD5 getMD5()
		{
			final MD5 result;
			// initEOL must run after super.getMD5 has read the content. The reader is closed and
			// dropped either way, so each read gets a new one.
			try
			{
				result = super.getMD5();

				initEOL();
			}
			finally
			{
				try {
					if (m_eolSource != null)
					    m_eolSource.close();
				} catch (IOException ex) {
				}
				m_eolSource = null;
			}
			
			return result;
		}
		
		protected void writeToVault(Server server)
		{
			try {
				super.writeToVault(server);
				
				initEOL();
			} finally {
				try {
					if (m_eolSource != null)
					    m_eolSource.close();
				} catch (IOException ex) {
				}
				m_eolSource = null;
			}
		}

		private void initEOL()
		{
			// Only the first detected format is kept.
			if (m_eolFormat == null && m_eolSource != null)
				m_eolFormat = File.EOLFormat.fromEOLFormatID(m_eolSource.getLastEOL());
		}

		/**
		 * Updates the cached EOL format of the file once the
		 * content is saved.
		 * 
		 * @param request The CheckinRequest to process
		 */
		protected void savePreloadedContentProperties(CheckinRequest request)
		{
			super.savePreloadedContentProperties(request);

			if (isSaved())
			{
				File file = request.getFile();
				
            	EnumeratedProperty eolp = (EnumeratedProperty)((File.Type)file.getType()).getProperties().find("EOL");
		    	
            	// An EOL format given in the options wins; the detected format is used only when
            	// the file has none.
            	if (request.getOptions().getEOLFormat() != null)
            	{
            		file.setCachedValue(eolp, new Integer(request.getOptions().getEOLFormat().getID()));
		    	}
            	else if (file.getEOLFormat() == null && m_eolFormat != null) /* No EOL format on the file */
            	{
            		file.setCachedValue(eolp, new Integer(m_eolFormat.getID()));
		    	}
			}
		}
		
		static Content fromContent(Content content, boolean usesKeywords)
		{
			FileContent fileContent = new FileContent(usesKeywords);
			
			fileContent.copyFrom(content);			
			
			return(fileContent);
		}

		public static Content fromFile(java.io.File file, Content.Type contType, boolean usesKeywords) throws FileNotFoundException, IOException {
			return fromContent(Content.fromFile(file, contType, null), usesKeywords);
		}
		
		/**
		 * Reads the whole stream into memory. Unless binary is given,
		 * the content is binary only if it contains a zero byte.
		 */
		public static Content fromStream(InputStream stream, boolean isBinary, boolean usesKeywords) throws IOException
		{
			// Reads the whole stream into memory in 64 KiB (0x10000 byte) chunks. Unless isBinary
			// is set, any zero byte makes the content binary: the bytes 'a', 'b', 0, 'c' are
			// binary, while text without a zero byte stays plain text.
			if(stream == null)
				Assert.nullArgument("InputStream");

			ByteArrayOutputStream buffer = new ByteArrayOutputStream();

			int transferBuffSize = 0x10000;
	  	  
			StreamUtils.bufferedTransfer(
	        	      stream, 
	        	      buffer, 
	              transferBuffSize);

			byte[] bytes = buffer.toByteArray();
			
			if(! isBinary)
			{
				Content.Type contentType = Content.Type.PLAIN_TEXT;
				
				boolean isBinary2 = false;
				
				for(int i = 0; i < bytes.length; i++)
				{
					if((bytes[i] & 0xFF) == 0)
					{
						isBinary2 = true;
						break;
					}
				}

				if(isBinary2)
					contentType = Content.Type.BINARY;
				
				return(
						fromContent(
								Content.fromBytes(bytes, contentType, null), 
								usesKeywords));
			}
			
			return(
					fromContent(
							Content.fromBytes(bytes, Content.Type.BINARY, null), 
							usesKeywords));
		}
	      	    	  
	      public static Content fromStream(InputStream stream, Content.Type contType, boolean usesKeywords) throws IOException
	      {
	    	  return fromContent(Content.fromStream(stream, contType, null), usesKeywords);
	      }
        
        /**
         * Creates a query part.
         * 
         * @param id
         * @param index
         * @param value
         * @param autoMerge
         * @param doInsert 
         * @return The query part.
         */
        protected static QueryPart newQueryPart(int id, int index, Variant value, boolean autoMerge, boolean doInsert)
        {
        	return(Content.newQueryPart(id, index, value, autoMerge, doInsert));
        }

        /**
         * Returns the property name id for this query part, if this is a property query part. 
         */
        protected static int getPropertyID(QueryPart part) 
        {
        	return(Content.getPropertyID(part));
        }
           
        /**
         * Sets the property name id for this query part, if this is a property query part. 
         */
        protected static void setPropertyID(QueryPart part, int id) 
        {
        	Content.setPropertyID(part, id);
        }
    }

    
    private static final class LinkCreatedListener implements Link.LinkFactory.LinkCreatedListener
    {
    	CheckinManager m_manager = null;
    	Hashtable m_requests = null; // <Integer, CheckinRequest>
    	
    	LinkCreatedListener(CheckinManager manager)
    	{
    		m_manager = manager;
        	m_requests = new Hashtable();
    		
    		CheckinRequestList list  = m_manager.getCheckinRequestList();
    		CheckinRequest[] requests = list.getRequestArray();
    		
        	// Requests are keyed by file ID, so of two requests for the same ID only the last is
        	// kept.
        	for(int i = 0; i < requests.length; i++)
        	{
        		m_requests.put(
        				new Integer(requests[i].getFile().getID()), 
        				requests[i]);
        	}
    	}
    	
    	CheckinRequest getARequest()
    	{
    		if( m_requests.isEmpty() )
				return null;
			
			// Returns whichever request the Hashtable enumerates first.
			return (CheckinRequest) m_requests.elements().nextElement();		
    	}

		public boolean linkCreated(Link.LinkFactory.LinkCreatedEvent event)
		{
			// One unit of progress per link. Only links whose parent is a File of this run send an
			// event. Returns false once canceled.
			m_manager.getProgress().incrementProgress(8);

			if(event.getLink().getParentForCreate() instanceof File)
			{
				File item = (File)event.getLink().getParentForCreate();
				
				CheckinRequest request = 
					(CheckinRequest)m_requests.get(new Integer(item.getID()));

				if(request != null)
				{
					m_manager.getProgress().setCurrentCylaVanItem(request.getFile());
					m_manager.getProgress().setCurrentWorkingFile(request.getResolvedFile());

		    		CheckinEvent ceevenet = 
						new NetMonitor.CommandProcessorPasswordEventEx().nwChknE(
								m_manager,
								request.getOptions(), 
								request.useCheckinFromStream() ? null : request.getResolvedFile(), 
								request.getFile(),
								false,
								true,
								m_manager.isCanceled(),
	        					null,
	        					null);
		    		
					m_manager.onNotifyProgress(ceevenet);
				}
			}
			
			return(! m_manager.isCanceled());
		}
    }

    private static final class ServerCheckinRequestList extends CheckinRequestList
    {
    	public ServerCheckinRequestList(CheckinManager manager)
    	{
    		super(manager);
    	}
    
    	public ServerCheckinRequestList(CheckinManager manager, CheckinRequest[] commands) 
    	{
    		super(manager, commands);
    	}

    	public CheckinRequest addRequest(File file, java.io.File workingFile, InputStream stream, CheckinOptions options)
    	{
    		CheckinRequest request = null;

    		// A stream takes precedence over the working file.
    		request = 
    			(stream == null)
    				? new CheckinRequest(m_manager, file, workingFile, options)
    				: new CheckinRequest(m_manager, file, stream, options);
    				
    		m_requestVector.addElement(request);
    		
    		return(request);    		
    	}
    }
    
    /**
     * Class used to capture the current state of processing.
     * 
     */
    public static final class Progress
    {
    	/**
    	 * Default constructor.
    	 */
    	Progress()
    	{
    	}

    	/**
    	 * Initializes the progress
    	 * 
    	 *  @param filesForCheckin The number of files to check in
    	 *  @param phase First expected phase
    	 */
    	void init(int filesForCheckin, Progress.Phase phase)
    	{
    		// Called once per run; every queued file starts as remaining.
    		m_nTotalFilesForCheckin = filesForCheckin;
        	setCheckinPhase(phase, filesForCheckin);
        	m_lastError = null;
        	
				m_nTotalBytesCheckedIn = 0;
	    	m_nTotalFilesFailed = 0;
	    	m_nTotalFilesCheckedIn = 0;
	    	m_nTotalFilesRemaining = filesForCheckin;
	    	m_nTotalFilesSkipped = 0;
	    	m_snapshotTime = 0l;
	    	
	    	m_startedAt = new java.util.Date();
	    	
	    	m_clockStopped = false;
    	}
    	
	    /**
	     * Represents an enumation describing the unique  
	     * processing phases that make up the checkin of a
	     * file.
	     * 
	     */
	    public static final class Phase
	    {
	    	/**
	    	 * Private constructor
	    	 * @param id The phase ID
	    	 * @param name The resource key of the phase name
	    	 */
			private Phase(
					int id, 
					String name)
	    	{
				this.m_nID = id;
				this.m_sName = Res.getString(name);
	    	}
	    	
	    	/**
	    	 * The name of the phase
	    	 */
			private String m_sName = null;
			
	    	/**
	    	 * Gets the name of the phase
	    	 * @return String
	    	 */
	    	public String getName()
	    	{
	    		return(m_sName);
	    	}
			
			/**
			 * The phase ID
			 */
			private int m_nID = 0;
			
	    	/**
	    	 * Gets the ID of the phase
	    	 * @return int
	    	 */
			int getID()
	    	{
	    		return(m_nID);
	    	}
			
			/**
			 * Retrieves a string representation
			 * of the CheckinPhase
			 * @return A string representation
			 */
			public String toString()
			{
				StringBuffer buffer = new StringBuffer();
				buffer.append("\tCheckinPhase:");
				buffer.append("\n\t\tName: " + getName());
				buffer.append("\n\t\tID:   " + getID());
				
				return(buffer.toString());
			}
			
			/**
			 * Determines whether the object
			 * equals the input Object
			 * @param that The Object to compare
			 * @return true if the other Object is the same
			 */
			public boolean equals(Object that)
			{
				if (this == that) 
				{
					return(true);
				}

				if ((that == null) || !(that instanceof Phase))
				{
					return(false);
				}

				// Phases are equal when their IDs match.
				return(this.getID() == ((Phase)that).getID());
			}
			
			/**
			 * Retrieves a integer-form hash code for the object.
			 * @see java.lang.Object#hashCode()
			 */
			public int hashCode()
			{
				return(getID());
			}
	    	
			public static final Phase PRE_PROCESSING = 
				new Phase(0, "CHECKIN_PHASE_PRE_PROCESSING");

			public static final Phase UPLOADING_CONTENT = 
				new Phase(1, "CHECKIN_PHASE_UPLOADING_CONTENT");

			public static final Phase COMMITTING_CHANGES = 
				new Phase(2, "CHECKIN_PHASE_COMMITTING_CHANGES");
			
			public static final Phase LINKING = 
				new Phase(3, "CHECKIN_PHASE_LINKING");
			
			public static final Phase POST_PROCESSING = 
				new Phase(4, "CHECKIN_PHASE_POST_PROCESSING");
			
			public static final Phase ABORTING_CHANGES = 
				new Phase(5, "CHECKIN_PHASE_ABORTING_CHANGES");
			
			public static final Phase CANCELED = 
				new Phase(6, "CHECKIN_PHASE_CANCELED");
	    }
	    
		private long m_nTotalFilesForCheckin = 0;
		private long m_nTotalFilesSkipped = 0;
		private long m_nTotalFilesFailed = 0;
		private long m_nTotalFilesCheckedIn = 0;
		private long m_nTotalFilesRemaining = 0;
		private long m_nTotalBytesCheckedIn = 0;
		private Phase m_checkinPhase = null; 
		private long m_nCurrentPhaseUnitsOfWork = 0;
		private long m_nCurrentPhaseUnitsOfWorkRemaining = 0;
		private long m_nCurrentPhaseUnitsOfWorkProcessed = 0;
		private java.io.File m_workingFile = null;
		private Item m_cylavanItem = null;
		
	    private java.util.Date m_startedAt = new java.util.Date();
	    private java.util.Date m_clock = new java.util.Date();
	    private boolean m_clockStopped = false;
		private long m_snapshotTime = 0;
	    private long m_currentPhaseStartedAt = 0;
		
	    private boolean m_isInTransaction; // True if the manager is dealing with committing a transaction
	    
	    private Throwable m_lastError = null;
	    
	    /**
	     * Counts a unit of work of the current phase.
	     * 
	     * @param status 1 for a checked in file, 2 for a failed
	     *  file, 4 for a skipped file, anything else for neither.
	     */
	    void incrementProgress(int status)
	    {
			incrementProgressImpl(status);
	    }

	    private void incrementProgressImpl(int status)
	    {
	    	// Locked, as clone() is, so a snapshot never shows processed and remaining out of
	    	// step.
	    	synchronized(this)
	    	{
	        	m_nCurrentPhaseUnitsOfWorkProcessed++;
	        	m_nCurrentPhaseUnitsOfWorkRemaining--;
	
	        	switch(status)
	        	{
		    		// Checked-in, failed and skipped files each also lower the count of remaining
		    		// files; other values count only the unit of work.
		    		case 1: 
		    			m_nTotalFilesCheckedIn++;
		    			m_nTotalFilesRemaining--;
		    			break;
		    		case 2: 
		    			m_nTotalFilesFailed++;
		    			m_nTotalFilesRemaining--;
		    			break;
		    		case 4: 
		    			m_nTotalFilesSkipped++;
		    			m_nTotalFilesRemaining--;
		    			break;
		    		default:
		    			break;
	        	}
	    	}
	    }

	    /**
	     * Stops the clock of the total time spent.
	     */
	    void stopClock()
	    {
	    	m_clock = new java.util.Date();
	    	m_clockStopped = true;
	    }

	    /**
	     * Returns the last error that occurred.
	     * @return Exception
	     */
	    public Throwable getLastError()
	    {
	    	return(m_lastError);
	    }
	    
	    /**
	     * Sets the lastError to the input error
	     * @param lastError The error to attach
	     */
	    void setLastError(Throwable lastError)
	    {
	    	m_lastError = lastError;
	    }
	    
	    /**
	     * Returns the current phase of the checkin.
	     * @return CheckinPhase
	     * @see Phase
	     */
	    public Phase getCurrentPhase()
	    {
	    	if(m_checkinPhase == null)
	    		return(Phase.PRE_PROCESSING);
	    	
	    	return(m_checkinPhase);
	    }

	    /**
	     * Sets the CheckinPhase.
	     * @param phase The phase associated
	     * @param unitsOfWork The units of work 
	     * @see #getCurrentPhaseUnitsOfWork()
	     */
	    void setCheckinPhase(Phase phase, int unitsOfWork)
	    {
	    	// A new phase resets the per-phase counters, clears the current item and working file,
	    	// and restarts the phase clock.
	    	m_checkinPhase = phase;
	    	m_nCurrentPhaseUnitsOfWorkProcessed = 0;
	    	m_nCurrentPhaseUnitsOfWork = unitsOfWork;
	    	m_nCurrentPhaseUnitsOfWorkRemaining = unitsOfWork;
	    	
	    	m_cylavanItem = null;
			m_workingFile = null;
			
			m_currentPhaseStartedAt = (new java.util.Date()).getTime();
	    }

	    /**
	     * This value may be the same as the value returned by getTotalFilesForCheckin()
	     * but determined at the start of the current CheckinPhase.
	     * @return The total number of units of work for the current phase
	     * @see #getCurrentPhaseUnitsOfWorkProcessed()
	     * @see #getTotalFilesForCheckin()
	     */
	    public long getCurrentPhaseUnitsOfWork()
	    {
	    	return(m_nCurrentPhaseUnitsOfWork);
	    }

	    /**
	     * @return The number of units of work remaining for the current phase
	     * @see #getCurrentPhaseUnitsOfWork()
	     */
	    public long getCurrentPhaseUnitsOfWorkRemaining()
	    {
	    	return(m_nCurrentPhaseUnitsOfWorkRemaining);
	    }

		/**
		 * Returns the total number of files 
		 * remaining to be processed.
		 * 
		 * @return The number of files remaining.
		 * @see #getTotalFilesSkipped()
		 * @see #getTotalFilesForCheckin()
		 */
	    public long getTotalFilesRemaining()
	    {
	    	return(m_nTotalFilesRemaining);
	    }

	    /**
	     * @return The number of units of work completed for the current phase
	     * @see #getCurrentPhaseUnitsOfWork()
	     */
	    public long getCurrentPhaseUnitsOfWorkProcessed()
	    {
	    	return(m_nCurrentPhaseUnitsOfWorkProcessed);
	    }
	    
	    /**
	     * Estimates the time remaining for the current phase from
	     * the time spent on the units of work processed so far.
	     * @return The estimated milliseconds remaining for the current phase
	     * @see #getCurrentPhaseUnitsOfWork()
	     * @see #getCurrentPhaseUnitsOfWorkProcessed()
	     */
	    public long getCurrentPhaseEstimatedTimeRemaining()
	    {
	    	java.util.Date currentTime = new java.util.Date();
	    	         		
	    	long phaseTimeSpent = currentTime.getTime() - m_currentPhaseStartedAt;
	    	
	    	// Remaining units times the time spent per processed unit; for example, 10 units done
	    	// in 5000 ms with 30 left gives 15000 ms. With nothing processed yet the divisor is 1.
	    	return((long)(
	    			(m_nCurrentPhaseUnitsOfWorkRemaining * phaseTimeSpent ) /
	    			(double)((m_nCurrentPhaseUnitsOfWorkProcessed > 0) ? m_nCurrentPhaseUnitsOfWorkProcessed : 1 )));
	    }
	    
	    /**
	     * Retrieves the description of the 
	     * file in question.
	     * @return String
	     */
	    public String getDescription()
	    {
	    	if(getCurrentCylavanItem() == null)
	    		return(
	    				Res.formatKey("CHECKIN_PROGRESS_DESCRIPTION_FMT", 
	    				new Object[]{"", getCurrentPhase().getName()}));
	    		
			return(
					Res.formatKey("CHECKIN_PROGRESS_DESCRIPTION_FMT", 
					new Object[]{getCurrentCylavanItem().getDisplayName(), getCurrentPhase().getName()}));
	    }
	    
	    /**
	     * Retrieves the file currently
	     * being checked in to CylaVan.
	     * 
	     * This value may be null if content
	     * is being read in from a stream.
	     * 
	     * @return File
	     */
	    public java.io.File getCurrentWorkingFile()
	    {
	    	return(m_workingFile);
	    }
	    
	    /**
	     * Sets the working file
	     * currently being processed.
	     * @param file
	     */
	    void setCurrentWorkingFile(java.io.File file)
	    {
	    	m_workingFile = file;
	    }
		
	    /**
	     * Returns the item that is represented
	     * by the working file.
	     * 
	     * @return The associated cylavan item
	     */
	    public Item getCurrentCylavanItem()
	    {
	    	return(m_cylavanItem);
	    }
	    
	    /**
	     * Sets the cylavan item associated with
	     * the current working file.
	     * @param item
	     */
	    void setCurrentCylaVanItem(Item item)
	    {
	    	m_cylavanItem = item;
	    }
		
	    /**
		 * Returns a clone of the current
		 * progress object.  All data in this
		 * object is read-only. 
		 * 
		 * @return Progress.
		 */
		public Object clone() 
		{
			// The copy is frozen with its clock stopped at the moment of the snapshot.
			synchronized(this)
			{
				Progress copy = new Progress();
		    	copy.m_nCurrentPhaseUnitsOfWork = this.m_nCurrentPhaseUnitsOfWork;
		    	copy.m_nCurrentPhaseUnitsOfWorkProcessed = this.m_nCurrentPhaseUnitsOfWorkProcessed;
		    	copy.m_nCurrentPhaseUnitsOfWorkRemaining = this.m_nCurrentPhaseUnitsOfWorkRemaining;
	        	copy.m_checkinPhase = this.m_checkinPhase;
	        	copy.m_currentPhaseStartedAt = this.m_currentPhaseStartedAt;
	        	copy.m_lastError = this.m_lastError;
	        	copy.m_nTotalBytesCheckedIn = this.m_nTotalBytesCheckedIn;
				copy.m_nTotalFilesForCheckin = this.m_nTotalFilesForCheckin;
		    	copy.m_nTotalFilesFailed = this.m_nTotalFilesFailed;
		    	copy.m_nTotalFilesCheckedIn = this.m_nTotalFilesCheckedIn;
		    	copy.m_nTotalFilesRemaining = this.m_nTotalFilesRemaining;
		    	copy.m_nTotalFilesSkipped = this.m_nTotalFilesSkipped;
				copy.m_snapshotTime = this.m_snapshotTime;
		    	copy.m_startedAt = this.m_startedAt;
		    	copy.m_clockStopped = true;
		    	copy.m_clock = new java.util.Date();
		    	// The snapshot time is stored on this object after copying, so the copy reports
		    	// the previous snapshot time.
		    	m_snapshotTime = copy.m_clock.getTime();
		    	
		    	return(copy);
			}
		}
		
	    /**
		 * Retrieves the time 
		 * when the progress was snapshotted.
		 * @return DateTime
		 */
		public DateTime getSnapshotTime()
		{
	        return DateTime.fromJavaMsec(m_snapshotTime);
		}
		
		/**
		 * Returns the total number of files 
		 * that have been checked in at this
		 * point in the transaction.
		 * 
		 * @return The total number of files checked in.
		 */
	    public long getTotalFilesCheckedIn() 
	    {
	    	return(m_nTotalFilesCheckedIn);
	    }

		/**
		 * Returns the total number of files 
		 * that have been checked in, have failed or
		 * have been skipped at this point in the transaction
		 * 
		 * @return The total number of files processed.
		 */
	    public long getTotalFilesProcessed()
	    {
	    	return(m_nTotalFilesCheckedIn + m_nTotalFilesFailed + m_nTotalFilesSkipped);
	    }
	    
		/**
		 * Returns the total number of files 
		 * originally marked checked in at the start
		 * of the transaction process.
		 * 
		 * @return The number of files marked for checkin.
		 * @see #getTotalFilesSkipped()
		 * @see #getTotalFilesCheckedIn()
		 * @see #getTotalFilesRemaining()
		 */
	    public long getTotalFilesForCheckin() 
	    {
	    	return(m_nTotalFilesForCheckin);
	    }

	    /**
	     * Returns the number of files 
	     * that have failed during Checkin.
	     * 
	     * @return The total number of files that failed to check in.
	     */
		public long getTotalFilesFailed()
	    {
	    	return(m_nTotalFilesFailed);
	    }
	    
		/**
		 * Returns the total number of files 
		 * that have been skipped.  
		 * 
		 * @return The total number of files skipped
		 */
		public long getTotalFilesSkipped()
	    {
	    	return(m_nTotalFilesSkipped);
	    }
	    
		/**
		 * Gets the total number of bytes 
		 * uploaded in order to commit to CylaVan.
		 * @return The total number of bytes uploaded
		 */
		public long getTotalBytesCheckedIn()
	    {
	    	return(m_nTotalBytesCheckedIn);
	    }
		
		void incrementTotalBytesCheckinIn(long bytes)
		{
			m_nTotalBytesCheckedIn += bytes;
		}

		/**
		 * Returns the total time spent in 
		 * checking in and processing local files
		 * with CylaVan.
		 * 
		 * @return The milliseconds spent so far.
		 */
		public long getTotalTimeSpent()
		{
			// The clock keeps advancing until stopClock is called.
			if( ! m_clockStopped ) 
			{
				m_clock = new java.util.Date();
			}
			
			return(m_clock.getTime() - m_startedAt.getTime());			
		}

	    /**
	     * Processing is operating in transcact mode.
	     * @return True if active
	     */
	    public boolean isInTransaction()
	    {
	    	return(m_isInTransaction);
	    }

		/**
		 * Returns a diagnostic display of the Progress.
		 * @return String
		 */
        public String toString()
        {
	        StringBuffer buffer = new StringBuffer();
			buffer.append("\tCheckinProgress:");
			buffer.append("\n\t\tCheckinPhase:        " + getCurrentPhase().getName());
			buffer.append("\n\t\t\tUnitsofWork: " + getCurrentPhaseUnitsOfWork());
			buffer.append("\n\t\t\tEstimatedTimeRemaining: " + getCurrentPhaseEstimatedTimeRemaining());
			buffer.append("\n\t\t\tUnitsOfWorkProcessed:   " + getCurrentPhaseUnitsOfWorkProcessed());
			buffer.append("\n\t\tDescription: " + getDescription());
	        buffer.append("\n\t\tSnapshotTime: " + getSnapshotTime());
	        buffer.append("\n\t\tTotalBytesCheckedIn: " + getTotalBytesCheckedIn());
	        buffer.append("\n\t\tTotalFilesForCheckin: " + getTotalFilesForCheckin());
	        buffer.append("\n\t\tTotalTimeSpent: " + getTotalTimeSpent());
	        buffer.append("\n\t\tTotalFilesProcessed: " + getTotalFilesProcessed());
			buffer.append("\n\t\tTotalFilesFailed: " + getTotalFilesFailed());
			buffer.append("\n\t\tTotalFilesCheckedIn: " + getTotalFilesCheckedIn());
			buffer.append("\n\t\tTotalFilesRemaining: " + getTotalFilesRemaining());
			buffer.append("\n\t\tUnitsOfWorkRemaining: " + getCurrentPhaseUnitsOfWorkRemaining());
			buffer.append("\n\t\tTotalFilesSkipped: " + getTotalFilesSkipped());

	        if(getTotalFilesForCheckin() > 0)
	        {
	            // Bytes times 1000 over milliseconds; for example, 2000000 bytes in 4000 ms give
	            // 500000 bytes per second.
	            buffer.append("\n\t\tSpeed:                    " + (getTotalBytesCheckedIn() * 
	            		1000.0 / (double)getTotalTimeSpent()) + " bytes/sec.\n");
	        }
		    
		    return(buffer.toString());
        }
    }

	public static final class WebCacheCheckinManager
	{
		private ArtifactCacheManager.Context m_context;
		private CheckinManager m_manager;
		private Hashtable m_files;
		private Hashtable m_items;
		private WebCacheCheckinListener m_wcci_listener;
		private MyCheckinListenerImpl m_listener;
		
		WebCacheCheckinManager(ArtifactCacheManager.Context context, CheckinManager manager)
		{
			m_context = context;
			m_manager = manager;
	    	m_files = new Hashtable();
	    	m_items = new Hashtable();
		}
		
		private static final class MyCheckinListenerImpl implements CheckinListener
		{
			private WebCacheCheckinManager m_wc_cimgr;
			
			private MyCheckinListenerImpl(WebCacheCheckinManager wc_cimgr)
			{
				m_wc_cimgr = wc_cimgr;
			}
			
			public void startFile(CheckinEvent evt)
			{
				// Null events are ignored. Each event is passed on wrapped with web cache options
				// and the proxy of the current file.
				if( evt == null )
					return;
			    
				CheckinOptions.WebCacheCheckinOptions options = 
					new CheckinOptions.WebCacheCheckinOptions(evt.getOptions(), m_wc_cimgr.m_context);
				
		    	File.WebCacheFile file =
		    		(File.WebCacheFile) evt.getCurrentFile().getProxy( m_wc_cimgr.m_context );
		    	
		    	WebCacheCheckinEvent wccevt = 
					new NetMonitor.CommandProcessorPasswordEventEx().nwWCChkInEvnt(evt, m_wc_cimgr, options, file);
			    
				m_wc_cimgr.m_wcci_listener.startFile(wccevt);
			}
			
			public void notifyProgress(CheckinEvent evt)
			{
				if( evt == null )
					return;
			    
		    	File.WebCacheFile file =
		    		(File.WebCacheFile) evt.getCurrentFile().getProxy( m_wc_cimgr.m_context );
		    	
				CheckinOptions.WebCacheCheckinOptions options = 
					new CheckinOptions.WebCacheCheckinOptions(evt.getOptions(), m_wc_cimgr.m_context);
				
		    	WebCacheCheckinEvent wccevt = 
					new NetMonitor.CommandProcessorPasswordEventEx().nwWCChkInEvnt(evt, m_wc_cimgr, options, file);
			    
		    	m_wc_cimgr.m_wcci_listener.notifyProgress(wccevt);
			}
		}
		
		public CheckinOptions.WebCacheCheckinOptions getOptions()
		{
			CheckinOptions.WebCacheCheckinOptions options = 
				new CheckinOptions.WebCacheCheckinOptions(m_manager.getOptions(), m_context);
			
			return(options);
		}
		
		public void checkinFrom(File.WebCacheFile file, java.io.File path)
		{
			// Null arguments are ignored. The results of JobRunner.checkinContent are merged into
			// m_files.
			if((file == null) || (path == null))
				return;
			
			getOptions().setForceCheckin(true);
			file.makeWritable();

			File itemFile = (File)file.m_liveObject;
			Hashtable results = 
				JobRunner.checkinContent(
						m_context.getUserEx(),
						m_context.getArtifactCacheManager(), 
						m_manager, 
						itemFile, 
						path);
			
			File[] files = (File[])results.keySet().toArray(new File[0]);
			
			for(int i = 0; i < files.length; i++)
			{
				m_files.put(files[i], results.get(files[i]));
			}

			m_items.put(file, Boolean.TRUE);
		}

		public void checkinFrom(File.WebCacheFile file, InputStream stream)
		{
			if((file == null) || (stream == null))
				return;
			
			file.makeWritable();
			
			// The stream is kept under the live file until commit().
			m_files.put(file.m_liveObject, stream);
			m_items.put(file, Boolean.TRUE);
		}
		
		public void update(Item.WebCacheItem item)
		{
			if((item == null) || (! item.isDirty()))
				return;

			m_manager.update((Item)item.m_liveObject);
			m_items.put(item, Boolean.TRUE);
		}

		public void remove(Item.WebCacheItem item)
		{
			if(item == null)
				return;
			
			m_manager.remove((Item)item.m_liveObject, false);
		}

		public void moveTo(Item.WebCacheItem item, Folder.WebCacheFolder newParent)
		{
			if((item == null) || (newParent == null))
				return;
			
			// Moving to the current parent returns without doing anything.
			if(newParent.equals(item.getParentFolder()))
				return;
			
			item.makeWritable();
			newParent.makeWritable();
			
			m_manager.moveTo((Item)item.m_liveObject, (Folder)newParent.m_liveObject, false);

			m_items.put(item, Boolean.TRUE);
		}
		
		public boolean canCommit()
		{
			return(m_manager.canCommit());
		}
		
		public void addCheckinListener(WebCacheCheckinListener listener)
		{
			m_wcci_listener = listener;
		}
		
		public void setName(String name)
		{
			m_manager.setName(name);
		}
		
		public File.WebCacheFile[] commit()
		{
			// Each pending file is queued on the manager with its content or its stream.
			File[] files = (File[])m_files.keySet().toArray(new File[0]);

			for(int i = 0; i < files.length; i++)
			{
				Object object = m_files.get(files[i]);

				if(object instanceof Content)
					m_manager.checkinFrom(files[i], (FileContent)object);
				else
					m_manager.checkinFrom(files[i], (InputStream)object);
			}

			// The adapter listener is registered only when a web cache listener has been set.
			if(m_wcci_listener != null)
			{
				m_listener = new MyCheckinListenerImpl(this);
				
		    	m_manager.addCheckinListener(m_listener);
			}

        	File[] fileArray = JobRunner.checkin(
        			m_context.getUserEx(),
        			m_context.getArtifactCacheManager(),
        			m_manager);

        	Object[] array = m_files.values().toArray();
        	
    		boolean caseSensitiveFileNames = Platform.getCaseSensitiveFileNames();
    		
        	for(int i = 0; i < array.length; i++)
        	{
    			try
				{
					// Status information is deleted only for entries that are java.io.File.
					if(array[i] instanceof java.io.File)
						StatusMethod.getDefaultStatusManager().deleteStatusInformation(
							(java.io.File)array[i], 
							caseSensitiveFileNames);
				}
				catch(IOException ex)
				{
				}
        	}
        	
        	File.WebCacheFile[] result = new File.WebCacheFile[files.length];
        	
        	for(int i = 0; i < fileArray.length; i++)
        	{
    			result[i] = new File.WebCacheFile(m_context, fileArray[i]);
        	}
        	
        	m_files = new Hashtable();
        	// The manager's file queue is cleared along with m_files.
        	m_manager.m_filesToCheckin = new Hashtable();
        	
        	// Update the live objects of the touched items
        	
        	Item.WebCacheItem[] itemArray = (Item.WebCacheItem[])m_items.keySet().toArray(new Item.WebCacheItem[0]);
        	ArtifactCache cache = m_context.getArtifactCache();
        	
        	// Touched items get their live objects from the cache and become non-writable. Items
        	// whose view or item is not found keep their old live object.
        	for(int i = 0; i < itemArray.length; i++)
        	{
        		int viewID = itemArray[i].getView().getID();
				View view = cache.findView(m_context.getUserEx(), viewID);
				
				if(view != null)
				{
		        	Item item = 
		        		view.findItem(
		        				(Item.Type)itemArray[i].getType().m_type, 
		        				itemArray[i].getID());
		        		
					if(item != null)
					{
						itemArray[i].m_liveObject = item;
						itemArray[i].m_isWritable = false;
					}
				}
        	}
    	
        	return(result);
		}
		
		public ChangePackage.WebCacheChangePackage getChangePackage()
		{
			ChangePackage cp = m_manager.getChangePackage(); 
			
			if(cp == null)
				return(null);
			
			return((ChangePackage.WebCacheChangePackage)cp.getProxy(m_context));
		}

		public View.WebCacheView getView()
		{
			View v = m_manager.getView(); 
			
			if(v == null)
				return(null);
			
			return((View.WebCacheView)v.getProxy(m_context));
		}		
	}
}
