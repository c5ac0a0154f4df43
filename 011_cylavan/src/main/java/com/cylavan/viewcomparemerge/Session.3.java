package com.cylavan.viewcomparemerge;
import com.cylavan.ChangeSession;
import com.cylavan.CheckinManager;
import com.cylavan.CheckinOptions;
import com.cylavan.CheckoutManager;
import com.cylavan.CheckoutOptions;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Server;
import com.cylavan.ServerAdministration;
import com.cylavan.ServerConfiguration;
import com.cylavan.Story;
import com.cylavan.Task;
import com.cylavan.Trace;
import com.cylavan.TraceCollection;
import com.cylavan.View;
import com.cylavan.ViewMemberCollection;
import com.cylavan.events.CheckinEvent;
import com.cylavan.events.CheckinListener;
import com.cylavan.events.CheckoutListener;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.MD5;
import com.cylavan.util.Platform;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public final class Session extends ChangeSession
{
	private View                 m_source;
	private View                 m_target;
	private Vector               m_diffs;                          // Vector of ItemDifference
	private Progress             m_progress;
	transient boolean            m_isCanceled;                     // Flag indicating that commit was canceled
	private Server               m_server;
	private State                m_sessionState;
	transient boolean            m_commitStarted;                  // Flag set when the commit begins
	private boolean              m_isPreCommitViewLabelEnabled;
	private boolean              m_isPostCommitViewLabelEnabled;
	private boolean              m_isPreCommitRevisionLabelEnabled;
	private boolean              m_isPostCommitRevisionLabelEnabled;
	transient ItemComparer       m_comparer;
	private CheckinListener      m_checkinListener;
	private CheckoutListener     m_checkoutListener;


	private boolean canDoWorkspaceCommit(boolean doCommit)
	{
		int nDone = 0;
		final Hashtable foldersTable = new Hashtable();
		final CheckinManager chiMgr = m_target.createCheckinManager();
		if (getOptions().getCheckinOptions() != null)
			chiMgr.setOptions(getOptions().getCheckinOptions());
		final CheckoutManager coMgr = m_target.createCheckoutManager();
		if (getOptions().getCheckoutOptions() != null)
			coMgr.setOptions(getOptions().getCheckoutOptions());
		final ItemDifference[] diffs = getDifferences();
		// These copies are made after setOptions so they inherit the session's options. Only the
		// force flag differs, so the overwrite actions force while the plain actions keep the
		// caller's settings.
		CheckinOptions forceCheckinOptions = new CheckinOptions(chiMgr.getOptions());
		forceCheckinOptions.setForceCheckin(true);
		CheckoutOptions forceCheckoutOptions = new CheckoutOptions(coMgr.getOptions());
		forceCheckoutOptions.setForceCheckout(true);
		// Preload particular files' MD5
		final ViewMemberCollection acquiredFiles = new ViewMemberCollection();
		com.cylavan.File.Type.MD5Property md5Prop = null;
		for (int i=0; i<diffs.length; i++)
		{
			final ItemDifference diff = diffs[i];
			final int differenceType = diff.getDifferenceType().getID();
			if (differenceType == 9945
				|| differenceType == 9950
				)
			{
				final com.cylavan.File f = (com.cylavan.File)m_target.findItem(diff.getType(), diff.getTargetItem().getID());
				acquiredFiles.add(f);
				md5Prop = f.getProperties().MD5;
			}
		}
		// Loads MD5 for the files with difference type 9945 or 9950 in one populate call. These
		// are the files the MOVE and MOVE_BACK branches compare with getMD5.
		acquiredFiles.getCache().populate(new com.cylavan.PropertyCollection(md5Prop));
		final com.cylavan.File.Type fileType = m_server.getTypes().FILE;
		for (int i=0; i<diffs.length; i++)
		{
			final ItemDifference diff = diffs[i];
			if (diff.getType() instanceof com.cylavan.File.Type)
			{
				com.cylavan.File fileToPopulateInThisCycle = null;
				if (diff.getTargetItem().isNew() || diff.getTargetItem().isDeleted())
				{
					final Folder parentFolder = diff.getTargetItem().getParentFolder();
					// Parent folder exists
					if (!parentFolder.isNew() && !parentFolder.isDeleted())
					{
						final Folder actualParent = m_target.findFolder(parentFolder.getID());
						if (actualParent != null)
							fileToPopulateInThisCycle = (com.cylavan.File)fileType.createItem(actualParent);
					}
					// Parent is new or deleted
					else
					{
						// foldersTable maps a new or deleted source folder to its target folder.
						// The search over all target folders runs only once per parent.
						Folder actualParent = (Folder)foldersTable.get(parentFolder);
						if (actualParent == null)
						{
							// Look for a target folder with the same hierarchy
							final Folder[] nValidFolders = (Folder[])
								m_target.getViewMembers(m_server.getTypes().FOLDER).toArray(new Folder[0]);
							for (int ii=0; ii<nValidFolders.length; ii++)
							{
								if (nValidFolders[ii].getFolderHierarchy().equals(parentFolder.getFolderHierarchy()))
								{
									foldersTable.put(parentFolder, nValidFolders[ii]);
									actualParent = nValidFolders[ii];
									break;
								}
							}
							// If no target folder has the same hierarchy, this difference is
							// skipped and nothing is queued for it.
							if (actualParent == null)
								// Parent not found in the target
								continue;
						}
						// Create new File object with proper parent
						fileToPopulateInThisCycle = (com.cylavan.File)fileType.createItem(actualParent);
					}
				}
				else
					fileToPopulateInThisCycle = (com.cylavan.File)m_target.findItem(diff.getType(), diff.getTargetItem().getID());

				if (fileToPopulateInThisCycle != null)
				{
					// A new or deleted item is rebuilt as a fresh File under the target parent, so
					// its name must be copied over.
					if (diff.getTargetItem().isNew() || diff.getTargetItem().isDeleted())
						fileToPopulateInThisCycle.setName(((com.cylavan.File)diff.getTargetItem()).getName());

					if (diff.getTargetItem().isDeleted())
						markDeleted(fileToPopulateInThisCycle, true, false);

					if (diff.getAction().equals(MergeAction.CHECKIN))
						chiMgr.checkin(fileToPopulateInThisCycle);
					else if (diff.getAction().equals(MergeAction.ADD))
						chiMgr.checkin(fileToPopulateInThisCycle);
					else if (diff.getAction().equals(MergeAction.CHECKIN_AND_OVERWRITE))
					{
						chiMgr.checkin(fileToPopulateInThisCycle, forceCheckinOptions);
					}
					else if (diff.getAction().equals(MergeAction.DELETE))
					{
						if (fileToPopulateInThisCycle.isNew() ||
							diff.getDifferenceType().getID()==9935)
							nDone |= 1;
						else
							chiMgr.remove(fileToPopulateInThisCycle, true);
					}
					else if (diff.getAction().equals(MergeAction.CHECKOUT))
						coMgr.checkout(fileToPopulateInThisCycle);
					else if (diff.getAction().equals(MergeAction.CHECKOUT_AND_OVERWRITE))
					{
						coMgr.checkout(fileToPopulateInThisCycle, forceCheckoutOptions);
					}
					else if (diff.getAction().equals(MergeAction.MOVE))
					{
						// For a MOVE of type 9945 only a forced checkout is queued. For any other
						// type the file is moved, and is checked in when the working file's MD5
						// differs. MOVE_BACK swaps these two branches.
						if (diff.getDifferenceType().getID() == 9945)
						{
							coMgr.checkout(fileToPopulateInThisCycle, forceCheckoutOptions);
						}
						else
						{
							final com.cylavan.File nFile = diff.getMergeData().getNewFile();
							chiMgr.moveTo(fileToPopulateInThisCycle,
								getTargetView().findFolder(nFile.getParentFolder().getID()),
								true);
							// Compare the working file's content with the item's
							final MD5 md5 = new MD5();
							try{ md5.computeFileMD5(new java.io.File(nFile.getWorkingFilePath(),nFile.getWorkingFileName())); }
							catch(IOException ioe){}
							// If content isn't the same
							if (!fileToPopulateInThisCycle.getMD5().equals(md5))
							{
								chiMgr.checkin(fileToPopulateInThisCycle, forceCheckinOptions);
							}
						}
					}
					else if (diff.getAction().equals(MergeAction.MOVE_BACK))
					{
						if (diff.getDifferenceType().getID() == 9945)
						{
							final com.cylavan.File nFile = diff.getMergeData().getNewFile();
							chiMgr.moveTo(fileToPopulateInThisCycle,
								getTargetView().findFolder(nFile.getParentFolder().getID()),
								true);
							// Compare the working file's content with the item's
							final MD5 md5 = new MD5();
							try{ md5.computeFileMD5(new java.io.File(nFile.getWorkingFilePath(),nFile.getWorkingFileName())); }
							catch(IOException ioe){}
							if (!fileToPopulateInThisCycle.getMD5().equals(md5))
								chiMgr.checkin(fileToPopulateInThisCycle, forceCheckinOptions);
						}
						else
						{
							coMgr.checkout(fileToPopulateInThisCycle, forceCheckoutOptions);
						}
					}
				}
			}
			else // Folder
			{
				Folder fileToPopulateInThisCycle = null;

				// Fills the table for this folder and its ancestors, so the parent lookup below
				// finds an entry.
				cacheParent((Folder)diff.getTargetItem(), foldersTable);

				final Item changedItem = diff.getTargetItem();
				if (changedItem.isNew() || changedItem.isDeleted())
				{
					fileToPopulateInThisCycle = (Folder)foldersTable.get(changedItem);
					if (fileToPopulateInThisCycle == null)
					{
						final Folder parentFolder  = (Folder) foldersTable.get(changedItem.getParentFolder());
						fileToPopulateInThisCycle = new Folder(parentFolder);
						foldersTable.put(changedItem, fileToPopulateInThisCycle);
					}
				}
				else
				{
					if (changedItem.getParentFolder() != null)
						fileToPopulateInThisCycle = new Folder(m_target.findFolder(changedItem.getParentFolder().getID()));
					else
						fileToPopulateInThisCycle = new Folder(m_target.getRootFolder());
				}
				foldersTable.put(changedItem, fileToPopulateInThisCycle);

				// A folder that still exists is replaced by its real target item, dropping the
				// placeholder. A deleted folder under DELETE uses the difference's own item. Any
				// other deleted folder keeps the placeholder.
				if (!changedItem.isDeleted())
				{
					fileToPopulateInThisCycle  = (Folder)m_target.findItem(diff.getType(),diff.getTargetItem().getID());
				}
				else if (diff.getAction().equals(MergeAction.DELETE))
				{
					fileToPopulateInThisCycle = (Folder)diff.getTargetItem();
				}

				if (fileToPopulateInThisCycle != null)
				{
					if (changedItem.isNew() || changedItem.isDeleted())
					{
						fileToPopulateInThisCycle.setName(((Folder)changedItem).getName());
						fileToPopulateInThisCycle.setDefaultPathFragment(((Folder)changedItem).getPath());
					}

					if (changedItem.isDeleted())
						markDeleted(fileToPopulateInThisCycle, true, false);

					if (diff.getAction().equals(MergeAction.ADD) || diff.getAction().equals(MergeAction.CHECKIN))
						chiMgr.checkin(fileToPopulateInThisCycle, -2);
					else if (diff.getAction().equals(MergeAction.DELETE) && !fileToPopulateInThisCycle.isNew())
					{
						if (diff.getDifferenceType().getID()==9935)
							nDone |= 1;
						else
							chiMgr.remove(fileToPopulateInThisCycle, true);
					}
					else if (diff.getAction().equals(MergeAction.CHECKOUT))
						coMgr.checkout(fileToPopulateInThisCycle, -2);
				}
			}
		}
		if (doCommit)
		{
			// Checkins are committed before checkouts. The change package is read from the checkin
			// manager only. Each listener is attached just for its own commit.
			reuseMyChangePackage(chiMgr);
			chiMgr.getOptions().setCheckinReason(getDefaultComment());
			chiMgr.addCheckinListener(m_checkinListener);
			chiMgr.commit();
			chiMgr.removeCheckinListener(m_checkinListener);
			setChangePackage(chiMgr.getChangePackage());
			coMgr.addCheckoutListener(m_checkoutListener);
			coMgr.commit();
			coMgr.removeCheckoutListener(m_checkoutListener);

			final ViewMemberCollection nUpdated = new ViewMemberCollection();
			for (int i=0; i<diffs.length; i++)
			{
				final ItemDifference diff = diffs[i];
				if (diff.getAction().equals(MergeAction.ADD))
				{
					// Links each added item to the item now in the target view.
					reparent(diff.getTargetItem());
				}
				else if (diff.getAction().equals(MergeAction.MOVE))
				{
					if (diff.getDifferenceType().getID() == 9945)
					{
						File f = new File(diff.getMergeData().getNewFile().getFullName());
						// If the file is in the workspace, remove it
						if (f.exists())
							removeFromWorkspace(f, m_target.getFileStatusManager());
					}
					else
					{
						// Clear the old status information and update the status of the file.
						final int parentId         = diff.getSourceItem().getParentFolder().getID();
						final Folder current_parent = m_target.findFolder(parentId);
						if (current_parent != null)
						{
							File f = new File(
								current_parent.getPath(),
								((com.cylavan.File)diff.getMergedItem()).getName());
							try
							{
								m_target.getFileStatusManager().deleteStatusInformation(f, Platform.getCaseSensitiveFileNames());
							}
							catch (final IOException e)
							{}
							try { ((com.cylavan.File) m_target.findItem(diff.getType(),diff.getSourceItem().getID())).updateStatus(); }
							catch (final IOException e)
							{}
						}
					}
				}
				else if (diff.getAction().equals(MergeAction.MOVE_BACK))
				{
					if (diff.getDifferenceType().getID() == 9945)
					{
						// Clear the old status information and update the status of the file.
						final int parentId         = diff.getSourceItem().getParentFolder().getID();
						final Folder current_parent = m_target.findFolder(parentId);
						if (current_parent != null)
						{
							File f = new File(
								current_parent.getPath(),
								((com.cylavan.File)diff.getSourceItem()).getName());
							try
							{
								m_target.getFileStatusManager().deleteStatusInformation(f, Platform.getCaseSensitiveFileNames());
							}
							catch (final IOException e)
							{}
							try { ((com.cylavan.File) m_target.findItem(diff.getType(),diff.getSourceItem().getID())).updateStatus(); }
							catch (final IOException e)
							{}
						}
					}
					else
					{
						File f = new File(diff.getMergeData().getNewFile().getFullName());
						// If the file is in the workspace, remove it
						if (f.exists())
							removeFromWorkspace(f, m_target.getFileStatusManager());
					}
				}
				else if (diff.getAction().equals(MergeAction.DELETE) &&
					(diff.getTargetItem().isNew() ||
					 diff.getDifferenceType().getID()==9935) )
				{
					File f = null;
					if (diff.getTargetItem() instanceof com.cylavan.File)
						f = new File(((com.cylavan.File)diff.getTargetItem()).getFullName());
					else
						f = new File(((Folder)diff.getTargetItem()).getPath());
					if (f.exists())
						removeFromWorkspace(f, m_target.getFileStatusManager());
				}

				// Re-acquire the items from the target view after the commit
				final Item updatedItem = m_target.findItem(diff.getType(), diff.getTargetItem().getItemID());
				diff.setSourceItem(updatedItem);
				diff.setTargetItem(updatedItem);
				diff.getMergeData().setTargetFolder((updatedItem == null ? null :
					(updatedItem.getParentFolder() == null ? null :
					m_target.findFolder(updatedItem.getParentFolder().getItemID()))));
				// The source and target are the same view here, so the source folder is set to the
				// target folder.
				diff.getMergeData().setSourceFolder(diff.getTargetFolder());
				nUpdated.add(updatedItem);
			}
			nUpdated.getCache().refresh();
			return true;
		}
		final boolean  committable1  = chiMgr.size() == 0    || chiMgr.canCommit();
		final boolean  committable2  = coMgr.size() == 0     || coMgr.canCommit();
		// The result is true when a delete was recorded in nDone, even if both managers are empty.
		// Otherwise both managers must be able to commit and at least one must hold work. For
		// example, with nDone 0 and both managers empty, the result is false.
		return nDone!=0 || (committable1 && committable2 &&
		    !(chiMgr.size() == 0 && coMgr.size() == 0));
	}

	/**
	 * Maps a folder to its target counterpart. An existing folder maps to the target folder with
	 * the same ID. A new or deleted folder maps to a placeholder child of its parent's mapping,
	 * built by recursing upward. If the parent has no mapping, nothing is stored for this folder.
	 */
	private void cacheParent(final Folder currFolder, final Hashtable parentsKV)
	{
		if (currFolder != null && !parentsKV.containsKey(currFolder))
		{
			if (!currFolder.isNew() && !currFolder.isDeleted())
			{
				parentsKV.put(currFolder, m_target.findFolder(currFolder.getID()));
			}
			else
			{
				final Folder youngerParent = currFolder.getParentFolder();
				cacheParent(youngerParent, parentsKV);
				final Folder olderParent = (Folder)parentsKV.get(youngerParent);
				if (olderParent != null)
				{
					final Folder compatibleChild = new Folder(olderParent);
					compatibleChild.setName(currFolder.getName());
					compatibleChild.setDefaultPathFragment(currFolder.getPath());
					parentsKV.put(currFolder, compatibleChild);
				}
			}
		}
	}

	/**
	 * Parents are handled first, so a new parent already carries its target VMID when the child's
	 * siblings are looked up. If the target parent is not found, the item's cache is left as is.
	 */
	private void reparent(final Item it)
	{
		// Links the item to the matching sibling in the target folder and clears its cache
		if (it.getParentFolder().isNew())
			reparent(it.getParentFolder());
		final Folder f = m_target.findFolder (it.getParentFolder().getID());
		if (f == null)
		{
			return;
		}
		final ViewMemberCollection siblings = f.getItems((Item.Type)it.getType());
		for (int i=0; i<siblings.size(); i++)
		{
			final Item current = (Item) siblings.get(i);
			// Siblings are matched by display name. An existing match gives its VMID to the item.
			// A new folder with the same name is deleted as a sub folder.
			if (current.getDisplayName().equals(it.getDisplayName()))
			{
				if (!current.isNew())
					setVMID(it, current.getVMID());
				else if (current instanceof Folder)
					// A new folder with the same name: delete it as a sub folder
					deleteSubFolder(f, (Folder)current);
			}
		}
		it.getCache().discard();
	}

	/**
	 * Registers a listener to receive CheckinEvents
	 * @param listener the <code>CheckinListener</code> to receive the events.
	 */
	public void addListener(final CheckinListener listener)
		{ m_checkinListener = listener; }

	/**
	 * Registers a listener to receive CheckoutEvents.
	 * @param listener the <code>CheckoutListener</code> to receive the events.
	 */
	public void addListener(final CheckoutListener listener)
		{ m_checkoutListener = listener; }

	/**
	 * Commits item-by-item changes made in this session.  It returns when user
	 * cancels or at completion.
	 */
	public void commit()
	{
		// Clear any stale backups
		final ItemDifference[] diffs = getDifferences();
		// Backups are cleared before the state checks, so this runs even when commit then throws.
		for (int i=0; i<diffs.length; i++)
			diffs[i].destroyBackup();

		// Enforce necessary states
		if(m_sessionState.equals(State.COMMITTED))
		{
			String error = Res.getString("ERROR_SESSION_COMMITTED"); //$NON-NLS-1$
			throw new IllegalStateException(error);
		}
		if(!m_sessionState.equals(State.COMPARED))
		{
			String error = Res.getString("MUST_COMPARE_PRIOR_TO_COMMIT"); //$NON-NLS-1$
			throw new IllegalStateException(error);
		}
		if(((MergePreview)getMergePreview()).hasConflicts())
		{
			String error = Res.getString("MUST_RESOLVE_CONFLICTS_PRIOR_TO_COMMIT"); //$NON-NLS-1$
			throw new IllegalStateException(error);
		}
		if(isReadOnly())
		{
			String error = Res.getString("CANNOT_COMMIT_READONLY_SESSION"); //$NON-NLS-1$
			throw new IllegalStateException(error);
		}
		if(!canCommit())
		{
			String error = Res.getString("CANNOT_COMMIT_SESSION"); //$NON-NLS-1$
			throw new IllegalStateException(error);
		}

		// Initialize state and commit
		m_commitStarted = true;
		m_progress = new Progress();
		// This sets the base units of work. Each file whose content is checked in adds one more
		// unit.
		m_progress.incrementRemainingUnitsOfWork(m_diffs.size() + 4);
		m_comparer = new ItemComparer(this);

		getProgress().setDescription(Res.getString("PROGRESS_BACKUP_DIFFERENCES"));

		// If there is an inactivity timer, then we just enable keep alives
		// for the duration of this commit.
		boolean keepAlives = m_server.isKeepAliveEnabled();
		// Keep alives are turned on only when they were off. The outer finally turns them off
		// again in that case.
		if (m_server.hasInactivityTimeout() && !keepAlives)
			m_server.setKeepAlive(true);

		try
		{
			// If source and target are the same view, commit through the workspace.
			if (m_source == m_target)
			{
				canDoWorkspaceCommit(true);
			}
			else
			{
				// Preload trace, task and story properties
				final Task.Type TASK_TYPE = m_server.getTypes().TASK;
				final Story.Type STORY_TYPE = m_server.getTypes().STORY;
				// Trace, task status and story status are preloaded only on servers with these
				// features, when tasks are included and a story type exists.
				if (m_server.getSupportedFeatures().supportsReleaseThirteenZeroFeatures())
				{
					if(isIncluded(TASK_TYPE) && STORY_TYPE != null)
					{
						Trace.Type.PropertyCollection traceProps = (Trace.Type.PropertyCollection)m_server.getTypes().TRACE.getProperties();
						TraceCollection traces = (TraceCollection)getTargetView().getTraces();
						com.cylavan.PropertyCollection props = new com.cylavan.PropertyCollection();
						props.add(traceProps.SOURCE);
						props.add(traceProps.TARGET);
						props.add(traceProps.TRACE_TYPE);

						traces.getCache().populate(props);

						Task.Type.PropertyCollection taskProps = (Task.Type.PropertyCollection)TASK_TYPE.getProperties();
						ViewMemberCollection taskViewMembers = (ViewMemberCollection)getTargetView().getViewMembers(TASK_TYPE);
						props = new com.cylavan.PropertyCollection();
						props.add(taskProps.STATUS);
						taskViewMembers.getCache().populate(props);

						Story.Type.PropertyCollection storyProps = (Story.Type.PropertyCollection)STORY_TYPE.getProperties();
						ViewMemberCollection storyViewMembers = (ViewMemberCollection)getTargetView().getViewMembers(STORY_TYPE);
						props = new com.cylavan.PropertyCollection();
						props.add(storyProps.STATUS);
						storyViewMembers.getCache().populate(props);
					}	
				}
				
				final Hashtable nCheckedin   = new Hashtable();
				final ViewMemberCollection nUpdated = new ViewMemberCollection();
				// Work on a copy of m_diffs
				final ItemDifference[] nDiffs  = (ItemDifference[])m_diffs.toArray(new ItemDifference[0]);
				for (int i=0; i<nDiffs.length; i++)
				{
					final ItemDifference d = nDiffs[i];
					// Only file checkins whose action does not include OVERWRITE are counted here.
					// Their merged content is checked in before doCommit. CListener reports one
					// unit for each file started.
					if (!d.getAction().includes(MergeAction.OVERWRITE) &&
						d.getType() instanceof com.cylavan.File.Type && d.isFileCheckin())
					{
						if (d.getMergedFileContent() != null)
							nCheckedin.put(d.getMergedItem(), d.getMergedFileContent());
						m_progress.incrementRemainingUnitsOfWork(1);
					}
					nUpdated.add(d.getMergedItem());
				}
				final CheckinManager cim = (CheckinManager) m_target.createCheckinManager();
				cim.addCheckinListener(new CListener(m_progress));
				getProgress().setDescription(Res.getString("PROGRESS_CHECKIN_CONTENT"));
				checkinContents(cim, nCheckedin);
				saveContent(nUpdated);
				preCommit();

				ServerAdministration administration = m_server.getAdministration();
				ServerConfiguration config = administration.getConfiguration();
				// Transactions are assumed on when the configuration can't be read. If they are
				// off, an attempt is made to switch them on, and transactions are used even when
				// that attempt fails.
				boolean useTransactions = true;

				try
				{
					useTransactions = ! config.isMultiCommandTransactionsDisabled();
				}
				catch(ServerException e)
				{
					useTransactions = true;
				}

				// if transactions are disabled
				if(useTransactions == false)
				{
					// then try to enable them
					config.setAtomicTransactionsDisabled(false);

					try
					{
						administration.setConfiguration(config);
					}
					catch(ServerException e)
					{
						useTransactions = true;
					}
				}

				getViewSession(m_server, m_target);

				// ncommitted stays 0 when doCommit throws or the commit is canceled. In both cases
				// the finally block rolls back and restores the merge data.
				int ncommitted = 0;
				if (useTransactions)
				{
					beginTransaction(m_server);
				}

				getProgress().setInTransaction(useTransactions);
				try
				{
					doCommit();
					if (!m_isCanceled)
					{
						if (useTransactions)
							commitTransaction(m_server);
						ncommitted = 1;
						getProgress().setInTransaction(false);

						// Update session state:
						m_sessionState = State.COMMITTED;
						// Backups are destroyed only after success, because restoreMergeData below
						// needs them after a failure.
						final ItemDifference[] committedDiffs = getDifferences();
						for (int i=0; i<committedDiffs.length; i++)
							committedDiffs[i].destroyBackup();
					}
				}
				finally
				{
					if (ncommitted == 0)
					{
						if (useTransactions)
							rollbackTransaction(m_server);
						getProgress().setInTransaction(false);

						// Restore backups of the merge data
						final ItemDifference[] failedDiffs = getDifferences();
						for (int i=0; i<failedDiffs.length; i++)
							failedDiffs[i].restoreMergeData();
						// Labels are discarded only when at least one label option is enabled.
						if (m_isPreCommitRevisionLabelEnabled
							|| m_isPreCommitViewLabelEnabled
							|| m_isPostCommitRevisionLabelEnabled
							|| m_isPostCommitViewLabelEnabled)
							m_target.discardLabels();
					}
				}
				// This runs after a success or a cancel, but not when doCommit throws.
				postCommit();
			}
		}
		finally
		{
			if (keepAlives == false)
				m_server.setKeepAlive(false);
		}
	}

	private static final class CListener implements CheckinListener
	{
		Progress m_progress;
		CListener(final Progress progress)
		{ m_progress = progress;
		}

		/**
		 * Each file the checkin starts reports one unit of work done.
		 */
		public void startFile(final CheckinEvent event)
		{ m_progress.setWorkUnitsDone(1);
		}

		public void notifyProgress(final CheckinEvent event)
		{
		}
	}
}
