package com.borland.cylavan.admintool.configtools;

import java.util.EventListener;

/**
 * This is the interface for callback functions
 * between the Java GUI and native DLL code.
 */


public interface ProgressStatusListener extends EventListener
{
    /**
     * Neither method takes arguments, so any context must be held by the implementer.
     */
    void onInitPaint();
    void onCancel();
}
