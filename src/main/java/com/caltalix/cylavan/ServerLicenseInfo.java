package com.caltalix.cylavan;

/**
 * ServerLicenseInfo contains information about the current server's CylaVan license.
 */
public class ServerLicenseInfo {
	/**
	 * Get underlying com.borland.cylavan.impl.ServerLicenseInfo instance.
	 * @exclude from public view
	 */
	public com.borland.cylavan.impl.ServerLicenseInfo unwrap() {
		return m_wrap;
	}

	/**
	 * Wrap around a com.borland.cylavan.impl.ServerLicenseInfo instance.
	 * @exclude from public view
	 */
	private ServerLicenseInfo(com.borland.cylavan.impl.ServerLicenseInfo wrap) {
		// Private, so instances come only from wrap; callers cannot create license information
		// themselves.
		m_wrap = wrap;
	}

	/**
	 * Wrap around a com.borland.cylavan.impl.ServerLicenseInfo instance.
	 * @exclude from public view
	 */
	public static ServerLicenseInfo wrap(com.borland.cylavan.impl.ServerLicenseInfo wrap) {
		try {
			// A null implementation object maps to null. Construction failures are converted by
			// Server.wrap like every other member here.
			return (wrap == null) ? null : new ServerLicenseInfo(wrap);
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * @return the number of users who are not yet assigned a license
	  */
	public int getUnassignedLicenseUsers() {
		try {
			// All counts are read from the wrapped implementation on each call; this class caches
			// none of them.
			return unwrap().getUnassignedLicenseUsers();
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * @return the total number of fixed client (not ProjectView) licenses
	  */
	public int getTotalFixedLicenses() {
		try {
			return unwrap().getTotalFixedLicenses();
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * @return the number of unassigned fixed client (not ProjectView) licenses
	  */
	public int getAvailableFixedLicenses() {
		try {
			return unwrap().getAvailableFixedLicenses();
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * @return the total number of floating client (not ProjectView) licenses
	  */
	public int getTotalFloatingLicenses() {
		try {
			return unwrap().getTotalFloatingLicenses();
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * @return the number of unassigned floating client (not ProjectView)
	  * licenses.  Note: this member may return "global" values that are
	  * slightly different from the "per-user" value in the users' license
	  * information.
	  */
	public int getAvailableFloatingLicenses() {
		try {
			return unwrap().getAvailableFloatingLicenses();
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * @return the BLS (Borland License Server) license threshold information.
	  */
	public BLSLicenseInfo[] getBLSLicenses() {
		try {
			return BLSLicenseInfo.wrap(unwrap().getBLSLicenses());
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * @return the BLS (Borland License Server) slip GUIDs.
	  */
	public int[] getBLSSlipGUIDs() {
		try {
			return unwrap().getBLSSlipGUIDs();
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * @return the number of users using the given BLS license GUID.
	  */
	public int getNumUsersForBLSLicense(int slipGUID) {
		try {
			return unwrap().getNumUsersForBLSLicense(slipGUID);
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * @exclude from public view
	 */
	public boolean equals(Object other) {
		try {
			if (!(other instanceof ServerLicenseInfo))
				return false;
			// Equality and hashCode both defer to the wrapped object, so wrappers around equal
			// implementations are interchangeable as hash keys.
			return unwrap().equals(((ServerLicenseInfo) other).unwrap());
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * @exclude from public view
	 */
	public int hashCode() {
		try {
			return unwrap().hashCode();
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Set only by the private constructor and never reassigned in this class.
	 */
	protected com.borland.cylavan.impl.ServerLicenseInfo m_wrap = null;

}
