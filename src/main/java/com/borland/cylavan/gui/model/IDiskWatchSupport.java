package com.borland.cylavan.gui.model;

/**
 * A View that supports disk watching
 *
 */

public interface IDiskWatchSupport
{
    /**
     * Pause and resume come as a pair; terminate ends disk watching.
     */
    void pauseDiskWatch();
    void resumeDiskWatch();
	void terminateDiskWatch();
}
