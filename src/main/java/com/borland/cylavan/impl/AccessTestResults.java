package com.borland.cylavan.impl;

/**
	This class is used to test the permissions for a given user on a given object.
*/
public final class AccessTestResults
{
	private final boolean m_bGranted;
	/**
	 * Stored as given, not copied.
	 */
	private final MatchedACE[] m_explanation;

	AccessTestResults(boolean accessGranted, MatchedACE[] explanation)
	{
		m_bGranted =
			accessGranted;

		m_explanation =
			explanation;
	}

	/**
		Returns true if access is granted.
	*/
	public boolean isGranted()
	{
		return m_bGranted;
	}

	/**
		Returns an explanation regarding the results of the access test
		and how they were determined.
	*/
	public MatchedACE[] getExplanation()
	{
		// Returns the stored array itself, so changes made by a caller show in later calls.
		return m_explanation;
	}
}
