package com.borland.cylavan.impl._private_.vts.comm;

/**
* Output target for network performance monitoring, useful for debugging or
* development.
*/
public interface NetMonitorImpl
{
    /**
     * Text may arrive with or without a trailing line separator. NetMonitorCore calls showVM and
     * then display while holding this object's lock.
     */
    void display(String text);
    void showVM();
    void destroy();
}
