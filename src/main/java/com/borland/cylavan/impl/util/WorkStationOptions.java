package com.borland.cylavan.impl.util;

/**
 * Abstracter for workstation-dependent info.
 *
 */
public
interface
WorkStationOptions
{
	/**
	 * Get an option
	 *
	 * @param optionName name of the option
	 * @exception WorkStationException error getting option
	 */
	public String getOption(String optionName) throws WorkStationException;

	/**
	 * Set an option
	 *
	 * @param optionName name of the option
	 * @param optionValue value of the option
	 * @exception WorkStationException error setting option
	 */
	public void setOption(String optionName, String optionValue) throws WorkStationException;

	/**
	 * Get a human readable message describing the location of the workstation owner id
	 *
	 */
	public String getLocationMsg();
}
