package com.caltalix.cylavan;

import com.caltalix.util.MD5;

/**
 * Information about file time, size, and MD5 generated from the
 * file status module.
 */
public interface FileDigest
{
	/**
	 * Retrieve the datestamp for the file.
	 * @return The datestamp for the file.
	 */
	public double getFileTime();
	/**
	 * Set the datestamp for the file.
	 * @param fileTime The time.
	 */
	public void setFileTime(double fileTime);
	/**
	 * Retrieve the file size.
	 * @return The file size.
	 */
	public long getFileSize();
	/**
	 * Set the size stamp for the file.
	 * @param fileSize The size.
	 */
	public void setFileSize(long fileSize);
	/**
	 * Retrieve the MD5 for the file.
	 * @return the MD5 for the file.
	 */
	public MD5 getFileMD5();
	/**
	 * Set the MD5 for the file.
	 * @param md5 The MD5.
	 */
	public void setFileMD5(MD5 md5);
}
