package com.cylavan.viewcomparemerge;
import com.cylavan.ChangeSession;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Label;
import com.cylavan.Server;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMemberCollection;
import com.cylavan.events.ServerCommandEvent;
import com.cylavan.events.ServerCommandListener;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.DateTime;
import java.util.Hashtable;
import java.util.Vector;

public final class Session extends ChangeSession
{
	private View				m_target;
	private Vector				m_diffs;
	private Hashtable			m_sourceLocks;
	private Hashtable			m_targetLocks;
	private Progress			m_progress;
	private boolean				m_isRunning;
	private View				m_sourceTip;
	private View				m_targetTip;
	/**
	 * Read between differences in doCommit so a commit can stop partway.
	 */
	transient boolean			m_isCanceled;
	private Label				m_preCommitViewLabel;
	private Label				m_postCommitViewLabel;
	private Label				m_preCommitRevisionLabel;
	private Label				m_postCommitRevisionLabel;
	private Server				m_server;
	private State				m_sessionState;
	private String				m_postCommitViewLabelName;
	private String				m_postCommitRevisionLabelName;
	private transient Hashtable	m_committedTargets;
	transient Hashtable			m_itemBehavior;
	transient Hashtable		    m_updateFiles;
	private transient TraceMerger m_traceMerger;

	/**
	 * Stays false until the server listener sees a command end.
	 */
	private transient boolean m_madeServerCall = false;
	private static final String preCommitViewLabelName = "R";
	private static final String postCommitViewLabelName = "S";
	private static final String isPreCommitViewLabelEnabled = "Y";
	private static final String isPostCommitViewLabelEnabled = "Z";
	private static final String preCommitRevisionLabelName = "AA";
	private static final String postCommitRevisionLabelName = "BB";
	private static final String isPreCommitRevisionLabelEnabled = "CC";
	private static final String isPostCommitRevisionLabelEnabled = "DD";

	/**
	 * Records the object ID and revision a target had when it was registered, so doCommit can tell
	 * whether committing changed it.
	 */
	private static final class OID
	{
		OID(int objectID, int revisionNumber, ItemDifference difference)
		{
			this.objectID = objectID;
			this.revision = revisionNumber;
			this.difference = difference;
		}
		ItemDifference difference;
		int objectID;
		int revision;
	}

	private static final String isSessionContentEmbedded = "EE";
	private static final String sessionRevisionNumber = "EF";
	private static final String matches = "GG";
	private static final String srcItemID = "a";
	private static final String trgtItemID = "b";
	private static final String match = "c";

	private static final class SrvrLstnr implements ServerCommandListener
	{
		private final Session m_session;
		SrvrLstnr(Session session)
		{
			m_session = session;
		}
		public void start(ServerCommandEvent ev)
		{
		}

		public void end(ServerCommandEvent ev)
		{
			// Only a completed command sets the flag; start and error events are ignored.
			m_session.m_madeServerCall = true;
		}

		public void error(ServerCommandEvent ev)
		{
		}
	}

	void unlock(ItemDifference diff, Hashtable unlockedSrcItems)
	{
		Item srcItem = diff.getSourceItem();
		if (srcItem != null && m_sourceLocks.containsKey(srcItem))
		{
			if (srcItem != null && !srcItem.isDeleted())
			{
				// With a non-null map, unlocking is deferred: each still-locked, undeleted item is
				// recorded in the map instead of unlocked. In both cases the entry leaves the lock
				// table, and deleted items are dropped without being unlocked.
				if (unlockedSrcItems != null)
				{
					unlockedSrcItems.put(srcItem, diff.getSourceItem());
				}
				else
				{
					try
					{
						srcItem.unlock();
						// The looked-up item can be a different object from the one the difference
						// now holds. Its lock properties are copied over so that copy stays
						// consistent.
						if (srcItem != diff.getSourceItem())
							((MergePreview)getMergePreview()).copyLockProperties(srcItem, diff.getSourceItem());
					} catch (ServerException e) {}
				}
			}
			m_sourceLocks.remove(diff.getSourceItem());
		}
		else if (srcItem != null && diff.isCommitted() && diff.getDifferenceType().getID() == 1230)
		{
			srcItem.unlock();
		}

		Item trgtItem = diff.getTargetItem();
		if (trgtItem != null && m_targetLocks.containsKey(trgtItem))
		{
			if (trgtItem != null && !trgtItem.isDeleted())
			{
				if (unlockedSrcItems != null)
				{
					unlockedSrcItems.put(trgtItem, diff.getTargetItem());
				}
				else
				{
					try
					{
						trgtItem.unlock();
						if (trgtItem != diff.getTargetItem())
							((MergePreview)getMergePreview()).copyLockProperties(trgtItem, diff.getTargetItem());
					} catch (ServerException e) {}
				}
			}
			m_targetLocks.remove(diff.getTargetItem());
		}
	}

	private Label findLabelByName(String name)
	{
		Label[] labels = m_target.getActiveLabels();
		for (int i = 0; i < labels.length; i++)
		{
			// Matching is exact and case-sensitive, and the first active label with that name
			// wins. Returns null when there is none.
			if (labels[i].getName().equals(name))
			{
				return labels[i];
			}
		}
		return null;
	}

	private Label newViewLabel(View view, String name, String desc, DateTime timestamp, boolean locked, boolean immutable)
	{
		// View labels are pinned to the given time, converted to OA time.
		return newLabel(view, name, desc, locked, timestamp.toOATime(), false, immutable);
	}

	private Label newRevisionLabel(View view, String name, String desc, boolean immutable)
	{
		// Revision labels pass a time of 0 and are never created locked.
		return newLabel(view, name, desc, false, 0, true, immutable);
	}

	private void doCommit()
	{

		try
		{
			m_isRunning = true;
			// Any state other than COMPARED returns at once, but the finally block still clears
			// the running flag and the tips.
			if (!m_sessionState.equals(State.COMPARED))
				return;

			// Transaction mode means no server transaction is open yet but some differences are
			// already committed. In that mode the labels are looked up by name and reused instead
			// of being created again.
			boolean isTransactionMode = false;
			if (!isInTransaction(m_server))
			{
				ItemDifference[] diffs = getDifferences();
				for (int i = 0; i < diffs.length; i++)
				{
					if (diffs[i].isCommitted())
					{
						isTransactionMode = true;
						break;
					}
				}
			}

			getProgress().setDescription(Res.getString("PROGRESS_CREATE_LABELS"));
			// create labels
			String labelName = null;

			// Outside transaction mode, cached labels from an earlier run are dropped so a fresh
			// label is created.
			if (!isTransactionMode)
				m_preCommitViewLabel = null;

			if (isPreCommitViewLabelEnabled())
			{
				labelName = getPreCommitViewLabelName();
				if (isTransactionMode && m_preCommitViewLabel == null)
					m_preCommitViewLabel = findLabelByName(labelName);
				if (m_preCommitViewLabel == null)
				{
					String desc = getGeneratedLabelDescription(false);
					try
					{
						m_preCommitViewLabel = newViewLabel(m_target, labelName, desc, getSessionTimestamp(), false, false);
					}
					catch (ServerException e)
					{
						throw nwSDKRE("WRAP_SERVER_LABEL_EXCEPTION_FMT", Res.formatKey("WRAP_SERVER_LABEL_EXCEPTION_FMT", new String[] { labelName, Res.getString("FAILED_CREATE_VIEW_LABEL"), e.getMessage() }), e);
					}
				}
			}

			if (!isTransactionMode)
				m_postCommitViewLabel = null;

			if (isPostCommitViewLabelEnabled())
			{
				labelName = getPostCommitViewLabelName();
				// Unlike the pre-commit labels, post-commit labels are looked up by name whenever
				// the field is null, not only in transaction mode.
				if (m_postCommitViewLabel == null)
					m_postCommitViewLabel = findLabelByName(labelName);
				if (m_postCommitViewLabel == null)
				{
					String desc = getGeneratedLabelDescription(true);
					if (m_preCommitViewLabel == null)
					{
						try
						{
							m_postCommitViewLabel = newViewLabel(m_target, labelName, desc, getSessionTimestamp(), false, false);
						}
						catch (ServerException e)
						{
							throw nwSDKRE("WRAP_SERVER_LABEL_EXCEPTION_FMT", Res.formatKey("WRAP_SERVER_LABEL_EXCEPTION_FMT", new String[] { labelName, Res.getString("FAILED_CREATE_VIEW_LABEL"), e.getMessage() }), e);
						}
					}
					else
					{
						try
						{
							// When a pre-commit view label exists, the post-commit label starts as
							// its clone. Otherwise it is created at the session timestamp.
							m_postCommitViewLabel = m_target.cloneViewLabel(m_preCommitViewLabel, labelName, desc, false, false);
						}
						catch (ServerException e)
						{
							throw nwSDKRE("WRAP_SERVER_LABEL_EXCEPTION_FMT", Res.formatKey("WRAP_SERVER_LABEL_EXCEPTION_FMT", new String[] { labelName, Res.getString("FAILED_CREATE_VIEW_LABEL"), e.getMessage() }), e);
						}
					}
				}
			}

			if (!isTransactionMode)
				m_preCommitRevisionLabel = null;

			if (isPreCommitRevisionLabelEnabled())
			{
				labelName = getPreCommitRevisionLabelName();
				if (isTransactionMode && m_preCommitRevisionLabel == null)
					m_preCommitRevisionLabel = findLabelByName(labelName);
				if (m_preCommitRevisionLabel == null)
				{
					String desc = getGeneratedLabelDescription(false);
					try
					{
						m_preCommitRevisionLabel = newRevisionLabel(m_target, labelName, desc, false);
					}
					catch (ServerException e)
					{
						throw nwSDKRE("WRAP_SERVER_LABEL_EXCEPTION_FMT", Res.formatKey("WRAP_SERVER_LABEL_EXCEPTION_FMT", new String[] { labelName, Res.getString("FAILED_CREATE_REVISION_LABEL"), e.getMessage() }), e);
					}
				}
			}

			if (!isTransactionMode)
				m_postCommitRevisionLabel = null;

			if (isPostCommitRevisionLabelEnabled())
			{
				labelName = getPostCommitRevisionLabelName();
				if (m_postCommitRevisionLabel == null)
					m_postCommitRevisionLabel = findLabelByName(labelName);
				if (m_postCommitRevisionLabel == null)
				{
					String desc = getGeneratedLabelDescription(true);
					try
					{
						m_postCommitRevisionLabel = newRevisionLabel(m_target, labelName, desc, false);
					}
					catch (ServerException e)
					{
						throw nwSDKRE("WRAP_SERVER_LABEL_EXCEPTION_FMT", Res.formatKey("WRAP_SERVER_LABEL_EXCEPTION_FMT", new String[] { labelName, Res.getString("FAILED_CREATE_REVISION_LABEL"), e.getMessage() }), e);
					}
				}
			}

			if (isInTransaction(m_server))
			{
				// detach targets that are about to be deleted from the post-commit view label
				if (m_postCommitViewLabel != null)
				{
					getProgress().setDescription(Res.getString("PROGRESS_DETACH_LABEL"));
					Vector deletedTargets = new Vector();
					// Works on an array snapshot of m_diffs, not on the live Vector.
					ItemDifference[] diffs = (ItemDifference[]) m_diffs.toArray(new ItemDifference[0]);
					for (int i = 0; i < diffs.length; i++)
					{
						ItemDifference diff = diffs[i];
						Item trgtItem = diff.getTargetItem();
						// This runs before any difference is applied. Only uncommitted DELETE
						// targets that are still live are detached.
						if (!diff.isCommitted() && MergeAction.DELETE.equals(diff.getAction()) && trgtItem != null && !trgtItem.isDeleted())
							deletedTargets.add(trgtItem);
					}
					if (deletedTargets.size() > 0)
					{
						Item[] removedItems = (Item[]) deletedTargets.toArray(new Item[deletedTargets.size()]);
						try
						{
							m_postCommitViewLabel.detachFrom(new ViewMemberCollection(removedItems));
						}
						catch (ServerException e)
						{
							throw nwSDKRE("WRAP_SERVER_LABEL_EXCEPTION_FMT", Res.formatKey("WRAP_SERVER_LABEL_EXCEPTION_FMT", new String[] { m_postCommitViewLabel.getDisplayName(), Res.getString("FAILED_DETACH_POST_COMMIT_VIEW_LABEL"), e.getMessage() }), e);
						}
					}
				}

				// attach uncommitted, non-ignored targets to preCommitRevisionLabel.
				if (m_preCommitRevisionLabel != null)
				{
					getProgress().setDescription(Res.getString("PROGRESS_ATTACH_PRECOMMIT_LABEL"));
					Vector underDevelopmentTargets = new Vector();
					ItemDifference[] diffs = (ItemDifference[]) m_diffs.toArray(new ItemDifference[0]);
					for (int i = 0; i < diffs.length; i++)
					{
						ItemDifference diff = diffs[i];
						Item trgtItem = diff.getTargetItem();
						if (!diff.isCommitted() && !MergeAction.IGNORE.equals(diff.getAction()) && trgtItem != null && !trgtItem.isDeleted())
							underDevelopmentTargets.add(trgtItem);
					}
					if (underDevelopmentTargets.size() > 0)
					{
						Item[] attachItems = (Item[]) underDevelopmentTargets.toArray(new Item[underDevelopmentTargets.size()]);
						try
						{
							// The attach uses the session-timestamp configuration, so the label
							// marks the target revisions as they were before this commit.
							m_preCommitRevisionLabel.attachTo(new ViewMemberCollection(attachItems), ViewConfiguration.createFrom(getSessionTimestamp()));
						}
						catch (ServerException e)
						{
							throw nwSDKRE("WRAP_SERVER_LABEL_EXCEPTION_FMT", Res.formatKey("WRAP_SERVER_LABEL_EXCEPTION_FMT", new String[] { m_preCommitRevisionLabel.getDisplayName(), Res.getString("FAILED_ATTACH_PRE_COMMIT_REVISION_LABEL"), e.getMessage() }), e);
						}
					}
				}
			}


			// commit all differences
			ItemDifference[] diffs = (ItemDifference[]) m_diffs.toArray(new ItemDifference[0]);
			// Cancel is checked before each difference. Differences already applied still get
			// their labels attached, but the trace merge and the change package are skipped.
			for (int i = 0; i < diffs.length && !m_isCanceled; i++)
			{
				ItemDifference diff = diffs[i];
				// A folder delete first flushes the queued repins and file updates, so that work
				// reaches the server before the folder is deleted; the rest of the queue is
				// flushed after the loop.
				if (diff.getType() instanceof Folder.Type && diff.getAction().equals(MergeAction.DELETE))
				{
					doBulkOperations(); // Flush all outstanding bulk ops
				}
				apply(diff);
				// Progress advances by one unit for each difference, whether it applied or not.
				m_progress.setWorkUnitsDone(1);
			}

			doBulkOperations();

			getProgress().setDescription(Res.getString("PROGRESS_ATTACH_LABELS"));
			ViewMemberCollection revision_attachable = new ViewMemberCollection();
			ViewMemberCollection view_attachable = new ViewMemberCollection();
			Object[] itemsToAttach = m_committedTargets.keySet().toArray();
			for (int i = 0; i < itemsToAttach.length; i++)
			{
				Item item = (Item) itemsToAttach[i];
				OID oid = (OID) m_committedTargets.get(item);
				int objectID = oid.objectID;
				int revision = oid.revision;
				ItemDifference diff = oid.difference;
				Item srcItem = diff.getSourceItem();

				// Targets that are deleted, or whose parent folder is deleted, get no labels.
				if (item != null && !item.isDeleted() && (item.getParentFolder() == null || !item.getParentFolder().isDeleted()))
				{
					// Inside a server transaction, labels are collected and attached in bulk after
					// the loop. Outside one, each item costs its own server call and the bulk
					// collections stay empty.
					if (isInTransaction(m_server))
					{
						// collect it for attaching the label in bulk at the end (rather than here)
						revision_attachable.add(item);
					}
					else
					{
						if (m_postCommitRevisionLabel != null)
						{
							try
							{
								m_postCommitRevisionLabel.attachTo(item);
							}
							catch (ServerException e)
							{
								throw nwSDKRE("WRAP_SERVER_EXCEPTION_FMT",
										Res.formatKey("WRAP_SERVER_EXCEPTION_FMT",
										new String[] { getDisplayName(item), getParentFolderHierarchy(item), Res.getString("VIEW_TARGET"), Res.getString("FAILED_ATTACH_POST_COMMIT_REVISION_LABEL"), e.getMessage() }),
										e);
							}

						}
					}

					// the item changed since it was recorded
					if (item.getObjectID() != objectID || item.getRevisionNumber() != revision)
					{
						// A changed object ID or revision means the commit created a new revision,
						// so the post-commit view label is moved onto it.
						if (isInTransaction(m_server))
						{
							// collect it for attaching the label in bulk at the end (rather than here)
							view_attachable.add(item);
						}
						else
						{
							if (m_postCommitViewLabel != null)
							{
								try
								{
									m_postCommitViewLabel.moveItem(item);
								}
								catch (ServerException e)
								{
									throw nwSDKRE("WRAP_SERVER_EXCEPTION_FMT",
											Res.formatKey("WRAP_SERVER_EXCEPTION_FMT",
											new String[] { getDisplayName(item), getParentFolderHierarchy(item), Res.getString("VIEW_TARGET"), Res.getString("FAILED_MOVE_POST_COMMIT_VIEW_LABEL"), e.getMessage() }),
											e);
								}
							}
						}

						// keep the shared items registered as locked so they get unlocked later
						if (diff.getAction().includes(MergeAction.REVERSE_SHARE) && m_sourceLocks.containsKey(item))
						{
							// After a reverse share, both sides stay registered as locked, so
							// unlock() can release them later.
							Item su = diff.getSourceItem();
							if (su != null)
							{
								m_sourceLocks.put(su, su);
							}
							m_targetLocks.put(item, item);
						}

						// Non-branchable shared items keep their target lock only while the source
						// is still locked.
						if (diff.getAction().includes(MergeAction.SHARE) && !diff.getType().isBranchable() && m_sourceLocks.containsKey(srcItem))
							m_targetLocks.put(item, item);
					}
				}
			}

			// Attach labels to the target items in bulk:
			if (m_postCommitRevisionLabel != null)
			{
				try
				{
					m_postCommitRevisionLabel.attachTo(revision_attachable);
				}
				catch (ServerException e)
				{
					throw nwSDKRE("WRAP_SERVER_LABEL_EXCEPTION_FMT", Res.formatKey("WRAP_SERVER_LABEL_EXCEPTION_FMT", new String[] { m_postCommitRevisionLabelName, Res.getString("FAILED_BULK_ATTACH_POST_COMMIT_REVISION_LABEL"), e.getMessage() }), e);
				}
			}

			if (m_postCommitViewLabel != null)
			{
				try
				{
					m_postCommitViewLabel.attachTo(view_attachable);
				}
				catch (ServerException e)
				{
					throw nwSDKRE("WRAP_SERVER_LABEL_EXCEPTION_FMT", Res.formatKey("WRAP_SERVER_LABEL_EXCEPTION_FMT", new String[] { m_postCommitViewLabelName, Res.getString("FAILED_BULK_MOVE_POST_COMMIT_VIEW_LABEL"), e.getMessage() }), e);
				}
			}

			if (!m_isCanceled)
			{
				if (m_traceMerger != null)
				{
					m_traceMerger.commit();
					m_traceMerger = null;
				}
			}

			// set change package
			if (!m_isCanceled)
				createChangePackage();
		}
		finally
		{
			// After a cancel, progress starts over with a new Progress object.
			if (m_isCanceled)
				m_progress = new Progress();
			m_isRunning = false;
			m_sourceTip = null;
			m_targetTip = null;
		}
	}

	private void doBulkOperations()
	{
		// The description is set only when work is queued, but both bulk calls are made even when
		// their maps are empty.
		if (m_itemBehavior.size() != 0 || m_updateFiles.size() != 0)
			getProgress().setDescription(Res.getString("PROGRESS_REPINNING_TARGET_ITEMS"));

		// repin all files
		try
		{
			setItemBehavior(this, m_target, m_itemBehavior);
			m_itemBehavior = new Hashtable();
		}
		catch (ServerException e)
		{
			throw nwSDKRE("FAILED_REPIN_ITEMS_FMT", Res.formatKey("FAILED_REPIN_ITEMS_FMT", new String[] { m_target.getDisplayName(), e.getMessage() }), e);
		}

		// update the contents of all marked uncommitted files
		try
		{
			executeBulkFileUpdates(m_updateFiles, m_server, m_target);
		}
		catch (ServerException e)
		{
			// The failing file can be named only when the exception carries an Integer "BulkID".
			// That ID is the key into m_updateFiles, which is still filled here because the
			// finally block runs afterwards.
			Object bulkIDAuxData = e.getAuxData("BulkID");
			if (bulkIDAuxData instanceof Integer)
			{
				com.cylavan.File f = (com.cylavan.File) m_updateFiles.get(bulkIDAuxData);
				throw nwSDKRE("WRAP_SERVER_EXCEPTION_FMT", Res.formatKey("WRAP_SERVER_EXCEPTION_FMT",
						new String[] { f.getDisplayName(), f.getParentFolderHierarchy(), Res.getString("VIEW_TARGET"), Res.getString("FAILED_CHECKIN"), e.getMessage() }), e);
			}
			else
			{
				// couldn't attribute error to an individual file
				throw nwSDKRE("FAILED_UPDATE_FILES_FMT", Res.formatKey("FAILED_UPDATE_FILES_FMT", new String[] { m_target.getDisplayName(), e.getMessage() }), e);
			}
		}
		finally
		{
			// The update map is cleared even when the bulk update fails. The item-behavior map is
			// replaced only after a successful repin, so its entries survive a repin failure.
			m_updateFiles = new Hashtable();
		}
	}
}
