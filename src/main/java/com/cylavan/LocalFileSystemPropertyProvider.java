/*
 * Declares a holder of a file's working-file values, with a getter and a setter for each of
 * status, length, last-modified time, existence, name, path and executable flag. getStatusKnown
 * reports separately whether a status is present. clone takes a File, so a copy can be tied to a
 * different file.
 */
package com.cylavan;

import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;

/**
 * Supplies a file's working-file values (status, size, time, name, path, flags) from a source
 * other than the local disk, such as a workspace snapshot.
 */
public interface LocalFileSystemPropertyProvider
{
	public abstract File.Status getStatus();

	public abstract boolean getStatusKnown();

	public abstract long getLength();

	/**
	 * Only the time, name, path and executable getters declare IOException, so only their callers
	 * must handle I/O failure.
	 */
	public abstract DateTime getLastModified() throws IOException;

	public abstract boolean getExists();

	public abstract String getName() throws IOException;

	public abstract String getPath() throws IOException;

	public abstract boolean getExecutable() throws IOException;

	public abstract File getFile();

	public abstract void setStatus(File.Status value);

	public abstract void setLength(long value);

	public abstract void setLastModified(DateTime value);

	public abstract void setExists(boolean value);

	public abstract void setName(String value);

	public abstract void setPath(String value);

	public abstract void setExecutable(boolean value);

	public void clear();

	public LocalFileSystemPropertyProvider clone(File ref);
}
