package com.borland.cylavan.gui.model.action;

import com.cylavan.ChangeRequest;
import com.cylavan.File;
import com.cylavan.Item;
import com.cylavan.Label;
import com.borland.cylavan.impl.util.Encoding;

/**
 * Context that gets information needed to handle the Checkin dialog.
 *
 */
public interface CheckinContext
{
	/**
	 * Checkin text.
	 */
	String getReason();

	/**
	 * Lock status.
	 */
	int getLockStatus();

	/**
	 * If the checkin should be forced.
	 */
	boolean getForceCheckin();

	/**
	 * If local files explicitly checked in should be deleted.
	 */
	boolean getDeleteWorkingFiles();

	/**
	 * Revision label to assign to the checkin, if any.  May be null.
	 */
	Label getRevisionLabel();

	/**
	 * Should we move the revision label to the checked in revision if
	 * it is already assigned to another revision(s)?
	 */
	boolean getMoveLabelIfAssigned();

	/**
	 * Hard coded eol replacement, if any
	 */
	File.EOLFormat getEOLFormat();

	/**
	 * Hard coded character set, if any
	 */
	File.CharacterSet getCharacterSet();

	/**
	 * If status should be updated.
	 */
	boolean getUpdateStatus();

	/**
	 * ChangeRequests to mark as fixed, if any.  May be null
	 * to indicate that there are no change requests to mark fixed.
	 */
	ChangeRequest[] getMarkAsFixed();

	/**
	 * Process item to optionally link checkins to, if any.  May be
	 * null.
	 */
	Item getProcessItem();

	/**
	 * Link the checkin to the process item returned by
	 * getProcessItem()?  Note that this parameter is meaningless if
	 * getProcessItem() returns null.
	 */
	boolean getLinkProcessItem();

	/**
	 * If the process item returned by getProcessItem() is associated
	 * with an issue and both getLinkProcessItem() and
	 * getMarkProcessItemFixed() return true, then all checked in files
	 * should be associated with the issue and the issue should be
	 * marked fixed.
	 */
	boolean getMarkProcessItemFixed();

	/**
	 * If the result of the checkin operation should be shown in a
	 * change editor.
	 */
	boolean getShowEditor();

	/**
	 * Whether to mark unlocked files as read only or not.
	 */
	boolean getMarkUnlockedFilesReadOnly();

	/**
	 * Change package name.  null indicates that no change package will be created.
	 */
	String getChangePackageName();

	/**
	 * Encoding to be used for retrieving file text contents, or
	 * null to indicate that file text content should be retrieved
	 * in binary mode.
	 */
	Encoding getFileEncoding();
}
