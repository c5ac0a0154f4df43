package com.caltalix.cylavan;

/**
 * A class to model certain users and passwords policies
 * 
 * Password Policy settings control the behavior of server passwords.<br>Use the {@link #isEqualTo(SystemPolicy)} method in order to compare two SystemPolicies 
 * and determine if their individual settings are all the same<br>Use {@link #SystemPolicy(SystemPolicy)}
 * to create copies of a SystemPolicy that you can edit with individual settings before passing them to other parts of your program
 * 
 * Note: A SystemPolicy allows you to specify the following for a particular CylaVan 
 * server: <li> The minimum password length to use when validating a password. <br></li><li>Whether 
 * strong password rules or simple password rules are applied. <br></li><li>The 
 * password expiration period. </li>
 * 
 */
public class SystemPolicy 
{
	/**
	 * Set by the private wrapping constructor or the copy constructor. The package-private
	 * no-argument constructor leaves it null.
	 */
	protected com.borland.cylavan.impl.SystemPolicy m_wrap = null;

	public com.borland.cylavan.impl.SystemPolicy unwrap() { return m_wrap; }
    
	private SystemPolicy(com.borland.cylavan.impl.SystemPolicy obj) { m_wrap = obj; }

	public static SystemPolicy wrap(com.borland.cylavan.impl.SystemPolicy obj)
	{
		// Null in gives null out, so callers of wrap must allow a null result.
		try{ return (obj == null) ? null : new SystemPolicy(obj); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/** Allows blank passwords */
	public static final int ALLOW_BLANK_PASSWORDS = 0;
	/** Flag indicating that passwords never expire*/
	public static final int PASSWORDS_NEVER_EXPIRE = Integer.MAX_VALUE;
	/**  No maximum to the number of failed login attempts */
	public static final int FAILED_LOGIN_NO_LIMIT = Integer.MAX_VALUE;
	/** User account does not get unlocked automatically */	
	public static final int LOCKOUT_FOREVER = Integer.MAX_VALUE;
	/** Security log entries are never auto-purged */
	public static final int SECURITYLOG_AUTOPURGE_NEVER = 0;	
    /** Default Security Log Auto-Purge Age in Days */
	public static final int SECURITYLOG_AUTOPURGE_DEFAULT = 180;

	/**
	 * Constructs a new SystemPolicy as a copy of the supplied one.
	 */
	public SystemPolicy(SystemPolicy user)
	{
		// Always builds a new impl policy from the source's wrapped one. A null source is
		// forwarded as null rather than rejected here.
		try{ m_wrap = new com.borland.cylavan.impl.SystemPolicy( (user != null) ? user.unwrap() : null ); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Returns a copy of this policy.
	 */
	public SystemPolicy copy() 
	{ 
		// The result wraps a separate impl object, so setters called on the copy go to that
		// object, not to this policy's.
		return new SystemPolicy(this); 
	}

	/**
	 * Returns <code>true</code> if <code>obj</code> is a SystemPolicy whose
	 * wrapped policy equals this one's.
	 */
	public boolean equals( Object obj )
	{
		try 
		{
			if (!( obj instanceof SystemPolicy ))
				return false;
			// Uses the wrapped equals, which is kept separate from isEqualTo's settings
			// comparison. hashCode matches this method, not isEqualTo.
			return unwrap().equals( ((SystemPolicy)obj).unwrap() );
		}
		catch (RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Whether the given SystemPolicy has the same settings as this one.
	 * Returns <code>false</code> if <code>obj</code> is null.
	 */
	public boolean isEqualTo( SystemPolicy obj )
	{
		try 
		{
			// The instanceof test is what turns a null argument into false.
			if (!( obj instanceof SystemPolicy ))
				return false;
			return unwrap().isEqualTo( obj.unwrap() );
		}
		catch (RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Whether ownership checking is being skipped on the server. 
	 */
	public boolean getSkipOwnershipCheck()
	{
		try { return unwrap().getSkipOwnershipCheck(); }
		catch (RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Set whether to skip ownership checking on the server 
	 */
	public void setSkipOwnershipCheck(boolean skipOwnershipCheck)
	{
		try { unwrap().setSkipOwnershipCheck(skipOwnershipCheck); }
		catch (RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Whether group privilege checking is being skipped on the server. 
	 */
	public boolean getSkipGroupPrivilegesCheck()
	{
		try { return unwrap().getSkipGroupPrivilegesCheck(); }
		catch (RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Set whether to skip group privilege checking on the server 
	 */
	public void setSkipGroupPrivilegesCheck(boolean skipGroupPrivCheck)
	{
		try { unwrap().setSkipGroupPrivilegesCheck(skipGroupPrivCheck); }
		catch (RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Whether strong password rules are supported; always <code>true</code>.
	 */
	public boolean isStrongPasswordRulesSupported()
	{
		// Answered locally; the wrapped policy is not consulted.
		return true;
	}

	/**
	 * Whether strong password rules are enforced.
	 */
	public boolean getStrongPasswordRulesEnforced()
	{
		try { return unwrap().getStrongPasswordRulesEnforced(); }
		catch (RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Set whether strong password rules are enforced.
	 */
	public void setStrongPasswordRulesEnforced(boolean strongRules)
	{
		try { unwrap().setStrongPasswordRulesEnforced(strongRules); }
		catch (RuntimeException e) { throw Server.wrap(e); }
	}

	/** 
	 * Minimum password length in characters.
	 */
	public int getMinimumPasswordLength()
	{
		try { return unwrap().getMinimumPasswordLength(); }
		catch (RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Set the minimum password length in characters.
	 */
	public void setMinimumPasswordLength(int minimumLength)
	{
		// No range check is made here; any int is forwarded.
		try { unwrap().setMinimumPasswordLength(minimumLength); }
		catch (RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Password expiration period. 
	 */
	public int getPasswordExpirationPeriod()
	{
		try { return unwrap().getPasswordExpirationPeriod(); }
		catch (RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Set the password expiration period. A value of PASSWORDS_NEVER_EXPIRE 
	 * indicates that passwords never expire.
	 */
	public void setPasswordExpirationPeriod(int expirationPeriod)
	{
		// PASSWORDS_NEVER_EXPIRE is Integer.MAX_VALUE, the same value as FAILED_LOGIN_NO_LIMIT and
		// LOCKOUT_FOREVER. A stored value's meaning therefore comes from which setting holds it.
		try { unwrap().setPasswordExpirationPeriod(expirationPeriod); }
		catch (RuntimeException e) { throw Server.wrap(e); }
	}

	/** 
	 * Number of login attempts allowed. A value of FAILED_LOGIN_NO_LIMIT indicates that 
	 * no finite value is applied.<br><br>See 
	 * {@link #getFailedLoginLockout() getFailedLoginLockout}
	 */
	public int getFailedLoginLimit()
	{
		try { return unwrap().getFailedLoginLimit(); }
		catch (RuntimeException e) { throw Server.wrap(e); }
	}

		/**
	 * Set the number of login attempts allowed. A value of FAILED_LOGIN_NO_LIMIT 
	 * indicates that no finite value is applied. See
	 * {@link #setFailedLoginLockout(int) setFailedLoginLockout}.
	 */
	public void setFailedLoginLimit(int loginLimit)
	{
		// Pass FAILED_LOGIN_NO_LIMIT (Integer.MAX_VALUE) for no limit. This setting pairs with the
		// lockout period set by setFailedLoginLockout.
		try { unwrap().setFailedLoginLimit(loginLimit); }
		catch (RuntimeException e) { throw Server.wrap(e); }
	}

		/**
	 * Lockout period for the user account. A value of 
	 * {@link #LOCKOUT_FOREVER LOCKOUT_FOREVER} indicates that a locked out
	 * account stays locked.
	 */
	public int getFailedLoginLockout()
	{
		try { return unwrap().getFailedLoginLockout(); }
		catch (RuntimeException e) { throw Server.wrap(e); }
	}

		/**
	 * Set the lockout period for the user account. A value of 
	 * {@link #LOCKOUT_FOREVER LOCKOUT_FOREVER} indicates that a locked out
	 * account stays locked.
	 */
	public void setFailedLoginLockout(int lockoutInterval)
	{
		// LOCKOUT_FOREVER is Integer.MAX_VALUE. Other values are forwarded unchanged.
		try { unwrap().setFailedLoginLockout(lockoutInterval); }
		catch (RuntimeException e) { throw Server.wrap(e); }
	}

		/**
	 * Whether notification should be sent to the user's email address upon 
	 * account lockout.
	 */
	public boolean getNotifyByEmail()
	{
		try { return unwrap().getNotifyByEmail(); }
		catch (RuntimeException e) { throw Server.wrap(e); }
	}

		/**
	 * Set whether notification should be sent to the user's email address upon 
	 * account lockout.
	 */
	public void setNotifyByEmail(boolean notifyByEmail)
	{
		try { unwrap().setNotifyByEmail(notifyByEmail); }
		catch (RuntimeException e) { throw Server.wrap(e); }
	}

    /**
     * @return Value indicating how long (in days) security log entries should be kept for  
     */
    public int getSecurityLogAutoPurgeDays() 
	{
		try { return unwrap().getSecurityLogAutoPurgeDays(); }
		catch (RuntimeException e) { throw Server.wrap(e); }
    }

    /**
     * @param autoPurgeSecurityLogAfter How long (in days) to retain security log entries for 
     */
    public void setSecurityLogAutoPurgeDays(int autoPurgeSecurityLogAfter) 
	{
		// SECURITYLOG_AUTOPURGE_NEVER is 0, the same value as ALLOW_BLANK_PASSWORDS.
		// SECURITYLOG_AUTOPURGE_DEFAULT is 180 days.
		try { unwrap().setSecurityLogAutoPurgeDays(autoPurgeSecurityLogAfter); }
		catch (RuntimeException e) { throw Server.wrap(e); }
    }

	/**
	 * Creates a SystemPolicy with no wrapped policy.
	 */
	SystemPolicy()
	{
	}

	/**
     * Hashes the wrapped policy, consistent with equals.
     */
    @Override
    public int hashCode() 
    {
        // Consistent with equals. Two policies that are isEqualTo but not equal can hash
        // differently, so do not key hashed collections on isEqualTo.
        try { return unwrap().hashCode(); }
		catch (RuntimeException e) { throw Server.wrap(e); }
    }
}
