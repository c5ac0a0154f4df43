package com.caltalix.util;

/**
 * The options of this workstation (Platform.getWSOptions); the public counterpart of
 * com.borland.cylavan.impl.util.WorkStationOptions.
 */
public interface WorkStationOptions
{
	public String getOption(String optionName) throws WorkStationException;

	public void setOption(String optionName, String optionValue) throws WorkStationException;

	public String locationMsg();
}
