package com.borland.dspspb.merger.util;

import javax.swing.event.ChangeListener;

/**
 * This interface should implement in order to make possible
 * to install listeners that inform about change of object
 * without changing of object itself.
 *
 */

public interface ChangeNotifier {

	/** Adds change listenter
	 *
	 * @param l listenter
	 */
	public void addChangeListener(ChangeListener l);

	/** Removes change listenter
	 *
	 * @param l listenter
	 */
	public void removeChangeListener(ChangeListener l);

} // eof ChangeNotifier.
