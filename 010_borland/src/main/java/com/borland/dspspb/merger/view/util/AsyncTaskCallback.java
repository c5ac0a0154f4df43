/*
 * Callback interface with one notification method, finished(), that implementers receive.
 */
package com.borland.dspspb.merger.view.util;

public interface AsyncTaskCallback {
    public void finished();
}
