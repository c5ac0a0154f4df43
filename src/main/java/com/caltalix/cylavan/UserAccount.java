package com.caltalix.cylavan;

import com.caltalix.util.OLEDate;

/** 
 * A CylaVan UserAccount wraps a com.borland.cylavan.impl.UserAccount.
 * Equality and hashing delegate to the wrapped object.
 */
public class UserAccount extends CacheRef {
	/**
	 * This follows the same null-to-null and Server.cloak path as User.wrap, using the UserAccount
	 * classes.
	 */
	public static UserAccount wrap(
			com.borland.cylavan.impl.UserAccount fromReact) {
		try {
			return ((fromReact == null) ? null : (UserAccount) Server
					.cloak(Server.wrap(fromReact.getServer()),
							((userAccountClass == null) ? (userAccountClass = loadClass("com.caltalix.cylavan.UserAccount"))
									: userAccountClass),
							((implUserAccountClass == null) ? (implUserAccountClass = loadClass("com.borland.cylavan.impl.UserAccount"))
									: implUserAccountClass), fromReact));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * A null array gives null, and null elements stay null because wrap(null) returns null.
	 */
	static UserAccount[] wrap(com.borland.cylavan.impl.UserAccount[] in) {
		if (in == null)
			return (null);
		UserAccount[] out = new UserAccount[in.length];
		for (int i = 0; i < in.length; ++i)
			out[i] = wrap(in[i]);
		return (out);
	}

	/**
	 * this method is use to obtain a com.borland.cylavan.impl.UserAccount wrapped
	 * @return a com.borland.cylavan.impl.UserAccount wrapped
	 */
	public com.borland.cylavan.impl.UserAccount unwrap() {
		return (m_wrap);
	}

	/**
	 * Create a copy of this UserAccount.
	 * @return a com.caltalix.cylavan.UserAccount object cloned
	 */
	public UserAccount copy() {
		try {
			return (wrap(unwrap().copy()));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Constructor for a new UserAccount on the given server.
	 * @param server
	 */
	public UserAccount(Server server) {
		// super(null) must be the first statement, so it sits outside the try; only failures of
		// the implementation constructor go through Server.wrap.
		super(null);
		try {
			// A null server is passed on as null rather than rejected here.
			m_wrap = new com.borland.cylavan.impl.UserAccount(
					(server == null) ? null : ((server).unwrap()));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Get the ID for this object.
	 */
	public int getID() {
		try {
			return (unwrap().getID());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns a human-readable name for this object.
	 * @return the name of the account
	 */
	public String getName() {
		try {
			return (unwrap().getName());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * this method allows to set name.
	 * @param name
	 */
	public void setName(String name) {
		try {
			unwrap().setName(name);
			return;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * this method allows to obtain user's emailAdress 
	 * @return the email address in relation with the user 
	 */
	public String getEmailAddress() {
		try {
			return (unwrap().getEmailAddress());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * this method allows to modify user's emailAddress 
	 * @param address : the new email address 
	 */
	public void setEmailAddress(String address) {
		try {
			unwrap().setEmailAddress(address);
			return;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * this method allows to obtain user's postalAddress 
	 * @return the postalAddress in relation with the user 
	 */
	public String getPostalAddress() {
		try {
			return (unwrap().getPostalAddress());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * this method allows to modify user's postalAddress 
	 * @param address : the new postalAddress
	 */
	public void setPostalAddress(String address) {
		try {
			unwrap().setPostalAddress(address);
			return;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * this method allows to obtain user's faxNumber 
	 * @return the faxNumber
	 */
	public String getFaxNumber() {
		try {
			return (unwrap().getFaxNumber());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * this method allows to set user's faxNumber 
	 * @param number : the new faxNumber
	 */
	public void setFaxNumber(String number) {
		try {
			unwrap().setFaxNumber(number);
			return;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * this method allows to obtain user's pagerNumber 
	 * @return the pagerNumber
	 */
	public String getPagerNumber() {
		try {
			return (unwrap().getPagerNumber());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * this method allows to set user's pagerNumber 
	 * @param number : the new PagerNumber
	 */
	public void setPagerNumber(String number) {
		try {
			unwrap().setPagerNumber(number);
			return;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * this method allows to obtain user's phoneNumber 
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		try {
			return (unwrap().getPhoneNumber());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * this method allows modify user's phoneNumber 
	 * @param number : the new phoneNumber
	 */
	public void setPhoneNumber(String number) {
		try {
			unwrap().setPhoneNumber(number);
			return;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * this method allows to obtain user's voiceMailNumber 
	 * @return the voiceMailNumber
	 */
	public String getVoiceMailNumber() {
		try {
			return (unwrap().getVoiceMailNumber());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * this method allows to modify user's voiceMailNumber 
	 * @param number : the new voiceMailNumber
	 */
	public void setVoiceMailNumber(String number) {
		try {
			unwrap().setVoiceMailNumber(number);
			return;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Get the logOnName property.
	 * @return the log on name
	 */
	public String getLogOnName() {
		try {
			return (unwrap().getLogOnName());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Set the logOnName property.
	 * @param name
	 */
	public void setLogOnName(String name) {
		try {
			unwrap().setLogOnName(name);
			return;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Set the password property.
	 * @param pwd
	 */
	public void setPassword(String pwd) {
		// The password can only be written through this class; no getter is exposed.
		try {
			unwrap().setPassword(pwd);
			return;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Get the account status property.
	 * @return one of the STATUS_* values
	 */
	public int getAccountStatus() {
		try {
			return (unwrap().getAccountStatus());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Set the account status.  Options are
	 * STATUS_NORMAL;
	 * STATUS_LOCKED_OUT;
	 * STATUS_SUSPENDED;
	 * STATUS_PASSWORD_CHANGE_REQUIRED;
	 * STATUS_PASSWORD_CHANGE_NOTIFIED;
	 * @param status
	 */
	public void setAccountStatus(int status) {
		try {
			// status is passed through unchecked. The defined values run from STATUS_NORMAL (0) to
			// STATUS_PASSWORD_CHANGE_NOTIFIED (4).
			unwrap().setAccountStatus(status);
			return;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Fetch the access policy for this UserAccount.  Valid return values:
	 *  POLICY_ALWAYS,
	 * POLICY_STANDARD,
	 * POLICY_CUSTOM.
	 * @return the access policy
	 */
	public int getAccessPolicy() {
		try {
			return (unwrap().getAccessPolicy());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Set the access policy for this UserAccount.  Valid values:
	 *  POLICY_ALWAYS,
	 * POLICY_STANDARD,
	 * POLICY_CUSTOM.
	 * @param policy
	 */
	public void setAccessPolicy(int policy) {
		try {
			// policy is passed through unchecked. The defined values are POLICY_ALWAYS (0),
			// POLICY_STANDARD (1) and POLICY_CUSTOM (2).
			unwrap().setAccessPolicy(policy);
			return;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Fetch the time-zone offset for the access policy.
	 * @return the time-zone offset
	 */
	public int getPolicyTimeZoneShift() {
		try {
			return (unwrap().getPolicyTimeZoneShift());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Set the time-zone offset for the access policy.
	 * @param timeShift
	 */
	public void setPolicyTimeZoneShift(int timeShift) {
		try {
			unwrap().setPolicyTimeZoneShift(timeShift);
			return;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Fetch the current log on count.
	 * @return the log on count
	 */
	public int getLogOnCount() {
		try {
			return (unwrap().getLogOnCount());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Fetch the current list of workstations.
	 * @return the workstations
	 */
	public String[] getWorkstations() {
		try {
			// The array from the implementation is returned as is, with no copy made here.
			return (unwrap().getWorkstations());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * this method allows to obtain ValidateThroughDirectoryService 
	 * @return validateThroughDirectoryService
	 */
	public boolean getValidateThroughDirectoryService() {
		try {
			return (unwrap().getValidateThroughDirectoryService());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * this method allows to set ValidateThroughDirectoryService
	 * @param validateThroughDirectoryService : the new ValidateThroughDirectoryService value 
	 */
	public void setValidateThroughDirectoryService(
			boolean validateThroughDirectoryService) {
		try {
			unwrap().setValidateThroughDirectoryService(
					validateThroughDirectoryService);
			return;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * this method allows to obtain DistinguishedName 
	 * @return DistinguishedName 
	 */
	public String getDistinguishedName() {
		try {
			return (unwrap().getDistinguishedName());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * this method allows to set DistinguishedName
	 * @param distinguishedName : the new Name
	 */
	public void setDistinguishedName(String distinguishedName) {
		try {
			unwrap().setDistinguishedName(distinguishedName);
			return;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Check if the account has a fixed license.
	 * @return true if the account has a fixed license
	 */
	public boolean getHasFixedLicense() {
		try {
			return (unwrap().getHasFixedLicense());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Set or reset whether the account has a fixed license.
	 * @param fixed
	 */
	public void setHasFixedLicense(boolean fixed) {
		try {
			unwrap().setHasFixedLicense(fixed);
			return;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Allows to get the start time of the first access interval of a day. 
	 * @param day
	 * @return the start time of an day
	 */
	public int getAccessStartTime1(int day) {
		try {
			// day is one of DAY_SUNDAY (0) through DAY_SATURDAY (6) and is passed on without a
			// range check here.
			return (unwrap().getAccessStartTime1(day));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Allows to get the start time of the second access interval of a day. 
	 * @param day
	 * @return the start time of an day
	 */
	public int getAccessStartTime2(int day) {
		try {
			return (unwrap().getAccessStartTime2(day));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Allows to get the end time of the first access interval of a day. 
	 * @param day
	 * @return the end time of an day
	 */
	public int getAccessEndTime1(int day) {
		try {
			return (unwrap().getAccessEndTime1(day));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Allows to get the end time of the second access interval of a day. 
	 * @param day
	 * @return the end time of an day
	 */
	public int getAccessEndTime2(int day) {
		try {
			return (unwrap().getAccessEndTime2(day));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Allows to set the start and end times of the 2 access intervals of a day. 
	 * @param day one of the DAY_SUNDAY, DAY_MONDAY, ..., DAY_SATURDAY values
	 * @param start1 is start time of the first interval in the day
	 * @param end1 is end time of the first interval in the day
	 * @param start2 is start time of the second interval in the day
	 * @param end2 is end time of the second interval in the day
	 */
	public void setAccessTimes(int day, int start1, int end1, int start2,
			int end2) {
		try {
			// Both intervals of a day are set in one call. start1 and end1 read back through
			// getAccessStartTime1 and getAccessEndTime1; start2 and end2 read back through the *2
			// getters.
			unwrap().setAccessTimes(day, start1, end1, start2, end2);
			return;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Get a value indicating if this is a new UserAccount object.
	 * @return true if this is a new UserAccount
	 */
	public boolean isNew() {
		try {
			return (unwrap().isNew());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public String toString() {
		try {
			return (unwrap().toString());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Flag this UserAccount as belonging to a GroupAccount.
	 * @param groupAccount
	 */
	public void addToGroupAccount(GroupAccount groupAccount) {
		try {
			// A null group is passed on as null.
			unwrap().addToGroupAccount(
					(groupAccount == null) ? null : (groupAccount.unwrap()));
			return;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Flag this UserAccount as *NOT* belonging to a GroupAccount.
	 * @param groupAccount
	 */
	public void removeFromGroupAccount(GroupAccount groupAccount) {
		try {
			unwrap().removeFromGroupAccount(
					(groupAccount == null) ? null : (groupAccount.unwrap()));
			return;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * this method allow to get all groupAccount this user is part of
	 * @return a GroupAccount array 
	 */
	public GroupAccount[] getGroupAccounts() {
		try {
			// Each element is converted through GroupAccount.wrap.
			return (GroupAccount.wrap(unwrap().getGroupAccounts()));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Update the object on the server.
	 */
	public void update() {
		try {
			unwrap().update();
			return;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Remove a UserAccount object from the system.
	 */
	public void remove() {
		try {
			unwrap().remove();
			return;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Unlock a user account.
	 */
	public void unlock() {
		try {
			unwrap().unlock();
			return;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Reactivate a suspended user account.
	 */
	public void reactivate() {
		try {
			unwrap().reactivate();
			return;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Suspend a user account.
	 */
	public void suspend() {
		try {
			unwrap().suspend();
			return;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Force the user to change password at next logon.
	 */
	public void forcePasswordChange() {
		try {
			unwrap().forcePasswordChange();
			return;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * this method forces the user to log off the server
	 */
	public void forceLogoff() {
		try {
			unwrap().forceLogoff();
			return;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns true if the parameter refers to the same account as this one.
	 * 
	 * @param oth
	 */
	public boolean isEqualTo(UserAccount oth) {
		try {
			// A null argument is passed on as null, and the wrapped object decides the result.
			return (unwrap().isEqualTo((oth == null) ? null : (oth.unwrap())));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Get the time that the account was created.
	 * @return the creation time
	 */
	public OLEDate getCreatedTime() {
		try {
			return (OLEDate.wrap(unwrap().getCreatedTime()));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Get the license type, one of the LICENSE_TYPE_* values.
	 */
	public int getLicenseType() {
		try {
			return (unwrap().getLicenseType());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Set the license type, one of the LICENSE_TYPE_* values.
	 * @param x
	 */
	public void setLicenseType(int x) {
		try {
			// x is passed through unchecked. The defined values run from LICENSE_TYPE_CYLAVAN (1)
			// to LICENSE_TYPE_UNASSIGNED (3), so 0 matches no constant.
			unwrap().setLicenseType(x);
			return;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Get the license server slip guid to which this user is bound.
	 *
	 * @return the slip guid
	 */
	public int getBLSSlipGuid() {
		try {
			return (unwrap().getBLSSlipGuid());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Set the license server slip guid to which this user is bound.
	 *
	 * @param x
	 */
	public void setBLSSlipGuid(int x) {
		try {
			unwrap().setBLSSlipGuid(x);
			return;
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Two UserAccounts are equal if their wrapped objects are equal. 
	 * @param obj
	 * @return true if are equal, false if not 
	 */
	public boolean equals(Object obj) {
		try {
			// Non-UserAccount arguments, including null, are unequal. hashCode uses the same
			// wrapped object, so the two stay consistent.
			if (!(obj instanceof UserAccount))
				return (false);
			return (unwrap().equals(((UserAccount) obj).unwrap()));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * this method allows to obtain the hashCode of this object
	 * @return hashCode
	 */
	public int hashCode() {
		try {
			return (unwrap().hashCode());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Every method dereferences m_wrap, so a null here surfaces later as a NullPointerException
	 * routed through Server.wrap.
	 */
	protected UserAccount(com.borland.cylavan.impl.UserAccount wrap) {
		super(null);
		m_wrap = wrap;
	}

	protected com.borland.cylavan.impl.UserAccount m_wrap = null;

	/**
	 *  License types.
	 */
	public static final int LICENSE_TYPE_CYLAVAN = 1;
	/**
	 * License types run 1 to 3, unlike the status, policy and day codes, which start at 0.
	 */
	public static final int LICENSE_TYPE_LICENSE_SERVER = 2;
	public static final int LICENSE_TYPE_UNASSIGNED = 3;

	/**
	 *  Account status values.
	 */
	public static final int STATUS_NORMAL = 0;
	/**
	 * Status codes run 0 to 4, matching getAccountStatus and setAccountStatus.
	 */
	public static final int STATUS_LOCKED_OUT = 1;
	public static final int STATUS_SUSPENDED = 2;
	public static final int STATUS_PASSWORD_CHANGE_REQUIRED = 3;
	public static final int STATUS_PASSWORD_CHANGE_NOTIFIED = 4;

	/**
	 * Access policies.
	 */
	public static final int POLICY_ALWAYS = 0;
	public static final int POLICY_STANDARD = 1;
	public static final int POLICY_CUSTOM = 2;

	/**
	 * 7 days of week (0 based)
	 */
	public static final int DAY_SUNDAY = 0;
	/**
	 * These are the day argument of the access-time methods, with Sunday as 0 and Saturday as 6.
	 */
	public static final int DAY_MONDAY = 1;
	public static final int DAY_TUESDAY = 2;
	public static final int DAY_WEDNESDAY = 3;
	public static final int DAY_THURSDAY = 4;
	public static final int DAY_FRIDAY = 5;
	public static final int DAY_SATURDAY = 6;

	/**
	 * This converts the checked ClassNotFoundException to an Error, so the lazy loads in wrap need
	 * no throws clause.
	 */
	private static final Class loadClass(String name) {
		try {
			return (Class.forName(name));
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * These are filled on first use by wrap. A race at worst repeats a Class.forName call for the
	 * same name.
	 */
	private static Class userAccountClass;
	private static Class implUserAccountClass;
}
