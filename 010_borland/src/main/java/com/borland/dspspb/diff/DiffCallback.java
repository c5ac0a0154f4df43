/*
 * Callback that receives the finished change lists or the error that stopped the diff.
 */
package com.borland.dspspb.diff;

public interface DiffCallback {
	void reportChanges(LinkedDifference[] list);
	void reportFail(Throwable err);
}
