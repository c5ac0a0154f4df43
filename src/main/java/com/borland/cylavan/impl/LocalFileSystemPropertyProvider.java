package com.borland.cylavan.impl;

import java.io.IOException;

/**
 * Declare the methods for a LocalFileSystemPropertyProvider Object. All implementations
 * of the file system independent property providers must implement the interface and the
 * clone method.<br>
 */
public interface LocalFileSystemPropertyProvider
{
	/**
	 * Retrieve the source control status of a file.
	 *
	 * @return the status of the file.
	 */
	public abstract int getStatus();

	/**
	 * Determine if the file exist's status is known.
	 *
	 * @return if the file exist's status is known.
	 */
	public abstract boolean getStatusKnown();

	/**
	 * Return the file length.
	 *
	 * @return the length of the file.
	 */
	public abstract long getLength();

	/**
	 * Return the last modified time.
	 *
	 * @return the last modified time.
	 * @throws IOException
	 */
	public abstract double getLastModified() throws IOException;

	/**
	 * Return if the file exists.
	 *
	 * @return tur if the file exists, false otherwise.
	 */
	public abstract boolean getExists();

	/**
	 * Get the file name.
	 *
	 * @return the name of the file.
	 * @throws IOException
	 */
	public abstract String getName() throws IOException;

	/**
	 * Get the file path.
	 *
	 * @return the path to the file.
	 * @throws IOException
	 */
	public abstract String getPath() throws IOException;

	/**
	 * Determine if the file is user executable.
	 *
	 * @return true if the file is user executable.
	 * @throws IOException
	 */
	public abstract boolean getExecutable() throws IOException;

	/**
	 * Retrieve the file representation.
	 *
	 * @return the file representation.
	 */
	public abstract File getFile();

	/**
	 * Set the file status.
	 *
	 * @param value the new status of the file.
	 */
	public abstract void setStatus(int value);

	/**
	 * Set the file length.
	 *
	 * @param value the new length of the file.
	 */
	public abstract void setLength(long value);

	/**
	 * Set the last modified time.
	 *
	 * @param value the last modified time.
	 */
	public abstract void setLastModified(double value);

	/**
	 * Set if the file exists.
	 *
	 * @param value the indicator that states wether the file exists.
	 */
	public abstract void setExists(boolean value);

	/**
	 * Set the file name.
	 *
	 * @param value the new file name.
	 */
	public abstract void setName(String value);

	/**
	 * Set the file path.
	 *
	 * @param value the new file path value.
	 */
	public abstract void setPath(String value);

	/**
	 * Set the file is executable flag.
	 *
	 * @param value the executable flag.
	 */
	public abstract void setExecutable(boolean value);

	/**
	 * Clear the cached properties.
	 */
	public void clear();

	/**
	 * Create a clone of this object that use the specified file reference.
	 *
	 * @param ref   the file object to use as the file specification.
	 * @return a property provider for the File representation.
	 */
	public LocalFileSystemPropertyProvider clone(File ref);
}
