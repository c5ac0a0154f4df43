/*
 * Marks selected working files as current by recording their on-disk state in the view's file
 * status manager. isItemEnabled offers only existing files whose status is neither MISSING nor
 * CURRENT. For each item, performSingleItemAction builds a sync record from the file's size, MD5
 * digest and modification time and passes it to setStatusInformation. These steps run under a
 * progress dialog, and actionEnded then refreshes the container's properties for the items that
 * succeeded.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ItemContainer;
import com.cylavan.ViewMember;

import java.io.IOException;

public class FileMakeCurrentOp extends MultiItemsOperation {

	// ------------------------------------------------------------------------
	// Constants
	// ------------------------------------------------------------------------
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	// ------------------------------------------------------------------------
	// Overrides
	// ------------------------------------------------------------------------
	public String getID() {
		return "cylavan.file.makecurrent"; //$NON-NLS-1$
	}

	protected String getSkippedMessage() {
		return Res.getString(Res.UPDATE_STATUS_SKIPPED_MSG);
	}

	public String getOperationDisplayName() {
		return Res.getString(Res.MAKE_CURRENT_OPERATION);
	}

	public String getItemDisplayName(ViewMember item) {
		return ((com.cylavan.File)item).getName();
	}

	protected boolean isEnabledForROView() {
		return true;
	}

	/**
	 * An item qualifies only if it is not new, is a File, and has a status other than MISSING or
	 * CURRENT. If the status lookup throws IOException, the item is disabled instead of the error
	 * propagating.
	 */
	protected boolean isItemEnabled(ViewMember item) {
		if (item.isNew()) {
			return false;
		}
		if (!(item instanceof com.cylavan.File)) {
			return false;
		}
		com.cylavan.File file = (com.cylavan.File)item;
		try {
			com.cylavan.File.Status st = file.getStatus();
			return (st != com.cylavan.File.Status.MISSING &&
				st != com.cylavan.File.Status.CURRENT);
		} catch (IOException ex) {
			return false;
		}
	}

	protected boolean useProgressDialog() {
		return true;
	}

	protected boolean actionStarted(ItemContainer container, ErrorHandler errorHandler) {
		return true;
	}

	protected void actionEnded(ItemContainer container, PostItemsOpEvent event, ErrorHandler errorHandler) {
		container.refreshProperties(event.getSuccess());
	}

    protected int performSingleItemAction(
		ViewMember item,
		boolean last,
		ItemContainer container,
		OperationControl progress,
		ErrorHandler errorHandler)
	{
		// These guards repeat the isItemEnabled checks, except for status. A null, new or non-File
		// item returns 2 without any status being written.
		try {
			if (item == null) {
				return 2;
			}
			if (item.isNew()) {
				return 2;
			}
			if (!(item instanceof com.cylavan.File)) {
				return 2;
			}
			com.cylavan.File file = (com.cylavan.File)item;
			// The size, digest and timestamp all come from the local copy found by the item's full
			// name, not from the repository.
			java.io.File javaFile = new java.io.File(file.getFullName());

			com.cylavan.View view = file.getView();

			com.cylavan.FileBasedStatusManager statusManager =
				view.getFileStatusManager();

			com.cylavan.Server server = file.getServer();
			boolean caseSensitive = server.getClientContext().getCaseSensitiveFileNames();

			com.cylavan.File.SyncRecord syncRec =
				new com.cylavan.File.SyncRecord(server.getRepositoryID());
			syncRec.initFromFile(file);
			syncRec.setFileSize(javaFile.length());
				com.borland.cylavan.impl.util.MD5 md5 = new com.borland.cylavan.impl.util.MD5();
				md5.computeFileMD5(javaFile);
			syncRec.setFileMD5(md5);
			syncRec.setFileTime(new com.borland.cylavan.impl.util.DateTime(javaFile.lastModified()));
			// The revision number is set to 0 after initFromFile, whatever that call put there.
			syncRec.setRevisionNumber(0);

			// The client context's file-name case sensitivity is passed along with the local file.
			statusManager.setStatusInformation(syncRec, javaFile, caseSensitive);
		} catch (IOException ioe) {
			// Any IOException from reading the file or computing the MD5 is rethrown wrapped in
			// NestedException, because this method declares no checked exceptions.
			throw new NestedException(ioe);
		}
		return 0;
	}
}
