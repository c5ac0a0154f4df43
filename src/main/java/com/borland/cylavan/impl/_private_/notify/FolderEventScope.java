package com.borland.cylavan.impl._private_.notify;

import com.borland.cylavan.impl.Folder;

/**
 * The <code>FolderEventScope</code> class is used to define a filter scope for
 * <code>FolderUpdateListener</code> instances.
 *
 */
public interface FolderEventScope
{
	/**
	 * Returns <code>true</code> if the argument <code>fobj</code> is an object
	 * the must cause notification by an associated filter. Objects supported:
	 * <ul>
	 *    <li>Folder</li>
	 * </ul>
	 * @param fobj A CylaVan object
	 * @return <code>true</code> if the argument is an object
	 * the must cause notication by an associated filter.
	 */
	public boolean isMyEvent(Folder fobj);

	/**
	 * Returns <code>true</code> if this scope is exactly the same scope as the 
	 * argument <code>scope</code>.
	 * @param scope Another scope.
	 * @return <code>true</code> if this scope is exactly the same scope as the 
	 * argument <code>scope</code>.
	 */
	public boolean isEqualTo(FolderEventScope scope);
}
