package com.borland.dspspb.merger.util;

/** Things that may clean up resources */
public interface Disposable {
    /**
     * Releases resources held by the implementation.
     */
    void dispose();
}
