/*
 * Checks out files on behalf of a MergePreview view. For each file, content is read from the
 * session's local store directory when a file named by the file's MD5 hex exists there. Otherwise
 * the file's checkout peer, found by findCheckoutPeer, is checked out through the base
 * CheckoutManager, after handleNonTipCheckout may register a historical revision for it. Files
 * with an unresolved file merge are refused first. The listener hooks map peer events back to the
 * merged file through the checkout buddy and m_revisions, and m_workingFiles collects the targets
 * that commit reports.
 */
package com.cylavan.viewcomparemerge;

import com.cylavan.CheckoutManager;
import com.cylavan.CheckoutOptions;
import com.cylavan.File;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.View;
import com.cylavan.ViewMemberCollection;
import com.cylavan.events.CheckoutEvent;
import com.cylavan.events.CheckoutListener;
import com.cylavan.exceptions.ServerException;
import com.borland.cylavan.impl.util.MD5;
import com.cylavan.util.Platform;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

final class VCMCheckoutManager extends CheckoutManager {
	/**
	 * Maps each checked-out File to the java.io.File it was written to; its keys are what commit
	 * returns, and entries are never removed.
	 */
	private Hashtable m_workingFiles;

	/**
	 * Maps the history copy made in handleNonTipCheckout to the file it stands for, so listener
	 * events can report that file as the revision.
	 */
	private Hashtable m_revisions;

	/**
	 * Set while checkoutTo(File, java.io.File) sends its own events, so that the stream overload
	 * it calls does not send a second start and progress pair.
	 */
	private boolean m_eventFired;

	private void initialize() {
		m_workingFiles = new Hashtable();
		m_revisions = new Hashtable();
		m_eventFired = false;
	}

	VCMCheckoutManager(View view) {
		super(view);
		initialize();
	}

	VCMCheckoutManager(View view, CheckoutOptions options) {
		super(view, options);
		initialize();
	}

	/**
	 * The view must be a MergePreview, or this cast throws ClassCastException.
	 */
	private MergePreview getMergePreview() {
		return (MergePreview) getView();
	}

	public Object clone() {
		return new VCMCheckoutManager(getView(), getOptions());
	}

	public void checkout(File[] files) {
		// Records which files already had cached properties before populating, so the finally
		// block discards only caches this call created.
		Hashtable wasCached = new Hashtable();
		for (int i = 0; i < files.length; i++) {
			wasCached.put(files[i], new Boolean(files[i].hasCachedProperties()));
		}
		new ViewMemberCollection(files).getCache().populate(
				new PropertyCollection(getFilePropertiesForCheckout()));
		// Files whose content is in the store directory go to localFiles and are written one by
		// one; all others go to peers and are checked out in one batch.
		populateWorkingFolderProperty(files);
		ViewMemberCollection peers = new ViewMemberCollection();
		ViewMemberCollection localFiles = new ViewMemberCollection();
		String absolutePath = getMergePreview().getSession().getVault()
				.getAbsolutePath();
		String path = getView().getPath();
		Hashtable alternatePaths = new Hashtable();
		try {
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			ItemDifference difference = getMergePreview().getSession()
					.getDifferencesForMergedItem(file);
			if (difference != null) {
				if (difference.isUnresolvedFileMerge()) {
					throw getMergePreview().getSession().nwFlMrgE(
							difference.getDescription());
				}
			}
			MD5 md5 = file.getMD5();
			java.io.File vaultFile = new java.io.File(absolutePath, md5.toHexString());
			if (!vaultFile.exists()) {
				Item peer = getMergePreview().findCheckoutPeer(file);
				// Keeps only the first alternate path seen for each peer view, so the finally
				// block restores the value from before this call.
				if (!alternatePaths.containsKey(peer.getView())) {
					alternatePaths.put(peer.getView(), peer.getView().getPath());
				}
				// The peer's view temporarily takes this view's path as its alternate path while
				// the batch checkout runs.
				peer.getView().setAlternatePath(path);
				handleNonTipCheckout(file, (File) peer);
				peers.add(peer);
			} else {
				localFiles.add(file);
			}
		}
		// The peers are checked out and committed before any local file is written.
		super.checkout((File[]) peers.toArray(new File[0]));
		super.commit();
		Object[] localArray = localFiles.toArray();
		for (int i = 0; i < localArray.length; i++) {
			// Goes through checkout(File), so each local file is written to its full name.
			checkout((File) localArray[i]);
		}
		} finally {
		for (int i = 0; i < files.length; i++) {
			if (((Boolean) wasCached.get(files[i])).booleanValue() == false) {
				files[i].getCache().discard();
			}
		}
		Object[] viewArray = alternatePaths.keySet().toArray();
		for (int i = 0; i < viewArray.length; i++) {
			View view = (View) viewArray[i];
			view.setAlternatePath(alternatePaths.get(view).toString());
		}
		}
	}

	public void checkout(File file) {
		checkoutTo(file, new java.io.File(file.getFullName()));
	}

	public void checkout(File file, java.io.File targetFile) throws IOException {
		checkoutTo(file, targetFile);
	}

	public boolean canCommit() {
		return true;
	}

	/**
	 * Returns every file recorded so far, including those recorded by earlier calls, because
	 * m_workingFiles is not cleared here.
	 */
	public File[] commit() {
		return (File[]) m_workingFiles.keySet().toArray(new File[0]);
	}

	/**
	 * A null targetFile falls back to the file's full name. Keyword expansion is turned off in the
	 * options for binary or Unicode files before any content is written.
	 */
	public void checkoutTo(File file, java.io.File targetFile) {
		if (file.isBinary() || file.isUnicode()) {
			getOptions().setKeywordExpansionEnabled(false);
		}
		if (targetFile == null) {
			targetFile = new java.io.File(file.getFullName());
		}
		ItemDifference difference = getMergePreview().getSession()
				.getDifferencesForMergedItem(file);
		if (difference != null) {
			if (difference.isUnresolvedFileMerge()) {
				throw getMergePreview().getSession().nwFlMrgE(
						difference.getDescription());
			}
		}
		MD5 md5 = file.getMD5();
		String absolutePath = getMergePreview().getSession().getVault()
				.getAbsolutePath();
		try {
			// For an overwrite merge, the content comes from another item through that item's own
			// view's checkout manager, not from this view.
			if (difference != null
					&& difference.getActionForPreview().includes(
							MergeAction.OVERWRITE)) {
				if (file.isFromHistory()) {
					// A history file takes its revision at the file's view version from the target
					// item once the session is committed, and from the source item before that.
					Item item = difference.getSession().isCommitted() ? difference
							.getTargetItem()
							: difference.getSourceItem();
					CheckoutManager checkoutManager = item.getView()
							.createCheckoutManager(getOptions());

					checkoutManager.checkoutTo(
							(File) item.getFromHistory(file.getViewVersion()),
							targetFile);
					checkoutManager.commit();
				} else {
					CheckoutManager checkoutManager = ((File) difference
							.getSourceItem()).getView().createCheckoutManager(
							getOptions());
					checkoutManager.checkoutTo((File) difference.getSourceItem(),
							targetFile);
					checkoutManager.commit();
				}
				getMergePreview().updateStatus(md5, targetFile.length(),
						Platform.getFileLastModified(targetFile).toOATime(),
						file, targetFile, false);
				// Returns before m_workingFiles is updated, so overwritten files are not listed by
				// commit.
				return;
			}
			java.io.File vaultFile = new java.io.File(absolutePath, md5.toHexString());
			// The target is recorded before writing, and the parent folders are created, so the
			// output stream can be opened on a new folder.
			m_workingFiles.put(file, targetFile);
			if (vaultFile.exists()) {
				m_eventFired = true;
				// The start event is sent with finished false and the progress event with finished
				// true. The size is read from targetFile when each event is built.
				onCheckoutStart(sendCheckoutEvent(file, targetFile, false));
				String parent = ((java.io.File) m_workingFiles.get(file))
						.getParent();
				new java.io.File(parent).mkdirs();
				FileOutputStream stream = new java.io.FileOutputStream(
						(java.io.File) m_workingFiles.get(file));
				checkoutTo(file, stream);
				onNotifyProgress(sendCheckoutEvent(file, targetFile, true));
				stream.close();
				getMergePreview().updateStatus(md5, ((java.io.File) m_workingFiles.get(file)).length(),
						Platform.getFileLastModified((java.io.File) m_workingFiles.get(file)).toOATime(),
						file, targetFile, false);
				m_eventFired = false;
			} else {
				File peer = (File) getMergePreview().findCheckoutPeer(file);
				// Registers any historical revision the options ask for. The base class then
				// checks out the peer itself, and a ServerException is rethrown as the exception
				// nwSDKRE builds.
				handleNonTipCheckout(file, peer);
				try {
					super.checkoutTo(peer, targetFile);
					super.commit();
				} catch (ServerException se) {
					throw getMergePreview().getSession().nwSDKRE(
							"WRAP_SERVER_EXCEPTION_FMT",
							Res
									.formatKey(
											"WRAP_SERVER_EXCEPTION_FMT",
											new String[] {
													peer.getDisplayName(),
													getMergePreview()
															.getSession()
															.getViewType(peer),
													Res
															.getString("FAILED_CHECKOUT"),
													se.getMessage() }), se);
				}
			}
		} catch (IOException ioe) {
			// Any IOException from opening, writing or closing the output becomes the exception
			// from nwSDKRE with a null key.
			throw getMergePreview().getSession().nwSDKRE(null, ioe.getMessage(),
					ioe);
		}
	}

	/**
	 * Does nothing for tip checkouts. Otherwise date wins over label, and label wins over
	 * promotion state; with none of them set, the peer itself is cached. The history copy from
	 * copyItem is registered as the peer's buddy, and the caller's peer reference is left
	 * unchanged.
	 */
	private void handleNonTipCheckout(File file, File peer) {
		if (getOptions().isTip() == false) {
			if (getOptions().isByDate()) {
				peer = (File) peer.getFromHistory(getOptions()
						.getCheckoutByDate());
			} else if (getOptions().isByLabel()) {
				peer = (File) peer.getFromHistory(getOptions()
						.getCheckoutByLabel());
			} else if (getOptions().isByPromotionState()) {
				peer = (File) peer
						.getFromHistory(getView().findLabel(
								getPromotionStateLabelID()));
			}
			File pubFile = (File) getMergePreview().getSession().copyItem(
					file, 1);
			getMergePreview().getSession().setFromHistory(pubFile, true);
			getMergePreview().getSession().setCachedObject(pubFile, peer);
			getMergePreview().setCheckoutBuddy(peer, pubFile);
			m_revisions.put(pubFile, file);
		}
	}

	/**
	 * Unlike the java.io.File overload, this checks the repository's path for the MD5-named file.
	 * It calls thrwDE for disembodied files before reading anything.
	 */
	public void checkoutTo(File file, OutputStream stream) {
		if (file.isBinary() || file.isUnicode()) {
			getOptions().setKeywordExpansionEnabled(false);
		}
		ItemDifference difference = getMergePreview().getSession()
				.getDifferencesForMergedItem(file);
		if (difference != null) {
			if (difference.isUnresolvedFileMerge()) {
				throw getMergePreview().getSession().nwFlMrgE(
						difference.getDescription());
			}
		}
		if (file.isDisembodied()) {
			getMergePreview().getSession().thrwDE(
					Res.getString("DISEMBODIED_ITEM_OPERATION"), file);
		}
		MD5 md5 = file.getMD5();
		Repository repository = getMergePreview().getSession().getRepository();
		String path = repository.getPath();
		java.io.File vaultFile = new java.io.File(path, md5.toHexString());
		if (vaultFile.exists()) {
			// Both events here carry finished false and a size of 0, because no target file is
			// known.
			if (!m_eventFired) {
				onCheckoutStart(sendCheckoutEvent(file, null, false));
			}
			repository.checkoutTo(md5, stream);
			if (!m_eventFired) {
				onNotifyProgress(sendCheckoutEvent(file, null, false));
			}
		} else {
			File peer = (File) getMergePreview().findCheckoutPeer(file);
			handleNonTipCheckout(file, peer);
			try {
				super.checkoutTo(peer, stream);
				super.commit();
			} catch (ServerException se) {
				throw getMergePreview()
						.getSession()
						.nwSDKRE(
								"WRAP_SERVER_EXCEPTION_FMT",
								Res
										.formatKey(
												"WRAP_SERVER_EXCEPTION_FMT",
												new String[] {
														peer.getType()
																.getName(),
														peer.getName(),
														getMergePreview()
																.getSession()
																.getViewType(
																		peer),
														Res
																.getString("FAILED_CHECKOUT"),
														se.getMessage() }), se);
			}
		}
	}

	/**
	 * Replaces the event's revisions with the buddy and its original file, and sets the working
	 * file to the buddy's full name. It records the working file after the listener returns, so a
	 * change the listener makes is what commit later reports.
	 */
	protected void onStartFile(CheckoutListener listener, CheckoutEvent event) {
		File originalRevision = event.getOriginalRevision();
		File buddy = getMergePreview().findCheckoutBuddy(originalRevision);
		File revisionObject = (File) m_revisions.get(buddy);
		if (revisionObject == null) {
			revisionObject = buddy;
		}
		getMergePreview().getSession().stRvsns(event, buddy, revisionObject);
		event.setCurrentWorkingFile(new java.io.File(buddy.getFullName()));
		listener.startFile(event);
		m_workingFiles.put(buddy, event.getCurrentWorkingFile());
	}

	/**
	 * Maps the revision the same way as onStartFile, but leaves the working file and
	 * m_workingFiles unchanged.
	 */
	protected void onNotifyProgress(CheckoutListener listener,
			CheckoutEvent event) {
		File originalRevision = event.getOriginalRevision();
		File buddy = getMergePreview().findCheckoutBuddy(originalRevision);
		File revisionObject = (File) m_revisions.get(buddy);
		if (revisionObject == null) {
			revisionObject = buddy;
		}
		getMergePreview().getSession().stRvsns(event, buddy, revisionObject);
		listener.notifyProgress(event);
	}

	private CheckoutEvent sendCheckoutEvent(File file, java.io.File fsFile,
			boolean finished) {
		// Passes the file as both revision arguments and puts finished in two places; the size is
		// 0 when fsFile is null.
		return getMergePreview().getSession().nwChktE(this,
				0,
				false,
				file,
				file,
				fsFile,
				fsFile == null ? 0 : fsFile.length(),
				0,
				finished,
				finished,
				false,
				null,
				null);
	}

	protected Property[] getFilePropertiesForCheckout() {
		return super.getFilePropertiesForCheckout();
	}

	protected static void populateWorkingFolderProperty(Object[] members) {
		CheckoutManager.populateWorkingFolderProperty(members);
	}

	/**
	 * Every item counts as needing checkout, so no item is skipped as already current.
	 */
	protected boolean needsCheckout(Object item) {
		return true;
	}

}
