package com.caltalix.util;

/**
 * The options of this workstation (Platform.getWSOptions); the public counterpart of
 * com.borland.cylavan.impl.util.WorkStationOptions.
 */
public interface WorkStationOptions
{
}
