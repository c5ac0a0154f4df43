package com.borland.cylavan.gui.model.action;

import com.cylavan.ViewConfiguration;
import com.borland.cylavan.impl.util.Encoding;

import java.io.File;

/**
 * Context that gets information needed to handle the Check Out dialog.
 *
 */
public interface CheckoutContext
{
	/**
	 * Forces the check out.
	 */
	boolean isForceCheckout();

	/**
	 * Configuration of view to check out from.
	 */
	ViewConfiguration getViewConfiguration();

	/**
	 * Lock status.
	 */
	int getLockStatus();

	/**
	 * Alternate location, if selected.
	 */
	File getAlternateLocation();

	/**
	 * If status should be updated.
	 */
	boolean getUpdateStatus();

	/**
	 * If timestamp should be set to now.
	 */
	boolean getTimeStampNow();

	/**
	 * If unlocked files should be marked as read-only.
	 */
	boolean getMarkUnlockedFilesReadOnly();

	/**
	 * EOL string to use.
	 */
	String getEOL();

	/**
	 * Default merge encoding.
	 */
	String getDefaultMergeEncoding();

	/**
	 * If merge encodings should be prompted for.
	 */
	boolean getPromptForMergeEncoding();

	/**
	 * The encoding that should be used to retrieve file text content.
	 * If null, the content should be retrieved in binary mode.
	 * @return File encoding or null.
	 */
	Encoding getFileEncoding();

	/**
	 * @return If statistics should be shown for this check out.
	 */
	boolean showStatistics();

}
