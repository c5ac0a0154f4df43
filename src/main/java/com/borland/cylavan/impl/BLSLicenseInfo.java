package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;

/**
	Contains information about a BLS license. It contains the following fields:
	<dl>
	<dt><b>slipGuid</b> (int)</dt>
	<dd>A unique ID for identifying the SLIP entry being represented by the object.</dd>
	<dt><b>description</b> (String)</dt>
	<dd>A text description of the SLIP entry.</dd>
	</dl>
*/
public final class BLSLicenseInfo
{
	private int m_slipGUID =
		-1;

	private String m_description =
		"";

	/**
	 * Leaves the GUID at -1 and the description empty.
	 */
	protected BLSLicenseInfo() {}

	BLSLicenseInfo(int slipGUID, String description)
	{
		m_slipGUID = slipGUID;
		m_description = description;
	}

	public int getSlipGuid()
	{
		return m_slipGUID;
	}

	public String getDescription()
	{
		return m_description;
	}

	/**
	 * Writes the count as an int, then each entry's GUID and description in array order. A null
	 * array or null element throws NullPointerException.
	 */
	protected static void writeBLSLicenseInfoArray(Command cmd, BLSLicenseInfo[] array) throws IOException
	{
		int length =
			array.length;

		cmd.writeInt(length);

		for (int i = 0; i < length; i++)
			array[i].writeGuts(cmd);
	}

	protected void writeGuts(Command cmd) throws IOException
	{
		cmd.writeInt(m_slipGUID);
		cmd.writeString(m_description);
	}
}
