package com.borland.cylavan.vcmutility;

/**
 * This is used to track a matching source and target folder.
 */
class FolderMatch
{
	private final String m_srcFolderPath;
	private final String m_tgtFolderPath;

	FolderMatch(String srcFolderPath, String tgtFolderPath)
	{
		m_srcFolderPath = srcFolderPath;
		m_tgtFolderPath = tgtFolderPath;
	}

	String getSourceFolderPath()
	{
		return m_srcFolderPath;
	}

	String getTargetFolderPath()
	{
		return m_tgtFolderPath;
	}

	/**
	 * Prints e.g. "/src/" to "/dst/", with each path in double quotes.
	 */
	public String toString()
	{
		return "\"" + m_srcFolderPath + "\"" +
		        " to " + "\"" + m_tgtFolderPath + "\"";
	}
}
