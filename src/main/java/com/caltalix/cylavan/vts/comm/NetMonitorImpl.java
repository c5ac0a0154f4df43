package com.caltalix.cylavan.vts.comm;

/**
* Output target for network performance monitoring, useful for debugging or
* development.
*/
public interface NetMonitorImpl
{
}
