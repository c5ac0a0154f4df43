/*
 * Holds a system policy as bit-flag words and integer limits. The getters and setters read or
 * toggle single bits or store plain values. The copy constructor, copy() and isEqualTo cover every
 * field. readGuts and writeGuts move nine ints through a Command in one fixed order. The
 * skip-ownership setting lives in two places: a boolean fixed at construction, and a bit in the
 * protect flags. When the boolean is true it overrides the bit.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.SystemPolicyImpl;
import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;

/**
 *
 * This class represents a CylaVan System Policy.
 *
 *
 */
public final class SystemPolicy extends SystemPolicyImpl
{
	/**
	 * Bit masks within m_dwProtectFlags. Each setter below ORs in or masks out one bit and leaves
	 * the others intact; for example, flags 0x21 after setSkipGroupPrivilegesCheck(false) become
	 * 0x01.
	 */
	private static final int PROTECT_LOG                  = 0x00000001;
    private static final int PROTECT_CONFIGURATION        = 0x00000002;
    private static final int PROTECT_SECURITY             = 0x00000004;
    private static final int PROTECT_REMOTE_ADMIN         = 0x00000008;
    private static final int PROTECT_SKIP_OWNERSHIP_CHECK = 0x00000010;
    private static final int PROTECT_SKIP_PRIVILEGES_CHECK= 0x00000020;
    private static final int PROTECT_STRONG_PASSWORD_RULES= 0x00000100;
	
    /**
     * Bit masks within m_dwAlertFlags; the email bit is the one this class reads and toggles.
     */
    private static final int ALERT_BY_PAGER               = 0x00000001;
    private static final int ALERT_BY_EMAIL               = 0x00000002;
    private static final int ALERT_BY_VOICEMAIL           = 0x00000004;

    /**
     * Bit masks for the audit words m_dwAuditSuccess and m_dwAuditFailure, which are copied,
     * compared and serialized here but have no accessors.
     */
    private static final int AUDIT_LOGIN_LOGOFF           = 0x00000001;
    private static final int AUDIT_SYS_POLICY_CHANGE      = 0x00000002;
    private static final int AUDIT_ACL_CHANGE             = 0x00000004;
    private static final int AUDIT_USER_GROUP_MGMT        = 0x00000008;
    private static final int AUDIT_OBJECT_ACCESS          = 0x00000010;
	
    /**
     * Every field starts at zero, so a fresh policy has all bits clear and all limits at zero,
     * including the auto-purge days rather than SECURITYLOG_AUTOPURGE_DEFAULT.
     */
    private int m_dwProtectFlags = 0;
    private int m_nMinPasswordLength = 0;
    private int m_nPasswordValidityLength = 0;
    private int m_nFailedLoginLimit = 0;
    private int m_nFailedLoginLockout = 0;
    private int m_dwAlertFlags = 0;
    private int m_dwAuditSuccess = 0;
    private int m_dwAuditFailure = 0;
    private int m_nSecLogAutoPurgeDays = 0;
    /**
     * Set only by the constructors and never serialized, so readGuts leaves it as constructed.
     */
    private boolean m_bSkipOwnership = false;

    
    // These constants are supplied for the user's convenience.
    // DO NOT CHANGE THEIR VALUES!
    /**
     * Constant for setting length of zero to mean "no password required".
     */
    public static final int ALLOW_BLANK_PASSWORDS = 0;
    /**
     * Constant for setting the password expiration period to mean "never expires".
     */
    public static final int PASSWORDS_NEVER_EXPIRE = 0x7FFFFFFF;
    /**
     * Constant for setting the failed login limit to mean "don't check".
     */
    public static final int FAILED_LOGIN_NO_LIMIT = 0x7FFFFFFF;
    /**
     * Constant for setting the lockout period to mean "never expires".
     */
    public static final int LOCKOUT_FOREVER = 0x7FFFFFFF;

    /**
     * Constant for disabling security log auto-purge (don't ever auto-purge)
     */
    public static final int SECURITYLOG_AUTOPURGE_NEVER = 0;

    /**
     * Constant for setting default security log auto-purge value
     */
    public static final int SECURITYLOG_AUTOPURGE_DEFAULT = 180;

	/**
     * Creates a new <code>SystemPolicy</code> object.
     */
    SystemPolicy( boolean bSkipOwnership )
    {
        super();
        // Only the override flag is taken from the caller; the other fields keep their zero
        // initial values.
        m_bSkipOwnership = bSkipOwnership;
    }

    /**
     * Clones a SystemPolicy object
     */
    public SystemPolicy( SystemPolicy other )
    {
        super();
        // All ten fields are copied, including the override boolean, so a copy keeps the same
        // skip-ownership behaviour as its source.
        m_bSkipOwnership          = other.m_bSkipOwnership;
        m_dwProtectFlags          = other.m_dwProtectFlags;
        m_nMinPasswordLength      = other.m_nMinPasswordLength;
        m_nPasswordValidityLength = other.m_nPasswordValidityLength;
        m_nFailedLoginLimit       = other.m_nFailedLoginLimit;
        m_nFailedLoginLockout     = other.m_nFailedLoginLockout;
        m_dwAlertFlags            = other.m_dwAlertFlags;
        m_dwAuditSuccess          = other.m_dwAuditSuccess;
        m_dwAuditFailure          = other.m_dwAuditFailure;
        m_nSecLogAutoPurgeDays    = other.m_nSecLogAutoPurgeDays;
    }
	
    public SystemPolicy copy()
    {
        // Returns an independent object, so later setter calls on either one do not affect the
        // other.
        return new SystemPolicy( this );
    }

    public boolean isEqualTo( SystemPolicy other )
    {
        // instanceof is false for null, so a null argument returns false instead of throwing.
        if ( !(other instanceof SystemPolicy) )
        {
            return false;
        }
		
        SystemPolicy systemPolicy = other;
        // The override boolean is compared too, even though it never travels through writeGuts.
        // Two policies with identical serialized data can still compare unequal if they were
        // constructed differently.
        if ( m_bSkipOwnership != systemPolicy.m_bSkipOwnership )
        {
            return false;
        }
        if ( m_dwProtectFlags != systemPolicy.m_dwProtectFlags )
        {
            return false;
        }
        if ( m_nMinPasswordLength != systemPolicy.m_nMinPasswordLength )
        {
            return false;
        }
        if ( m_nPasswordValidityLength != systemPolicy.m_nPasswordValidityLength )
        {
            return false;
        }
        if ( m_nFailedLoginLimit != systemPolicy.m_nFailedLoginLimit )
        {
            return false;
        }
        if ( m_nFailedLoginLockout != systemPolicy.m_nFailedLoginLockout )
        {
            return false;
        }
        if ( m_dwAlertFlags != systemPolicy.m_dwAlertFlags )
        {
            return false;
        }
        if ( m_dwAuditSuccess != systemPolicy.m_dwAuditSuccess )
        {
            return false;
        }
        if ( m_dwAuditFailure != systemPolicy.m_dwAuditFailure )
        {
            return false;
        }
        if ( m_nSecLogAutoPurgeDays != systemPolicy.m_nSecLogAutoPurgeDays )
        {
            return false;
        }
		
        return true;
    }

    public boolean getSkipOwnershipCheck()
    {
        // Reports true whenever the override is set, whatever the bit says. Otherwise it tests the
        // bit; for example, flags 0x10 give true and flags 0x20 give false.
        return m_bSkipOwnership ? true : (m_dwProtectFlags & PROTECT_SKIP_OWNERSHIP_CHECK) != 0;
    }

    public void setSkipOwnershipCheck(boolean skipOwnership)
    {
        // Once the override is set, calls are ignored and the stored bit is left unchanged, so the
        // getter keeps returning true.
        if ( m_bSkipOwnership )
            return;
        if ( skipOwnership )
            m_dwProtectFlags |= PROTECT_SKIP_OWNERSHIP_CHECK;
        else
            m_dwProtectFlags &= ~(PROTECT_SKIP_OWNERSHIP_CHECK);
    }

    public boolean getSkipGroupPrivilegesCheck()
    {
        return (m_dwProtectFlags & PROTECT_SKIP_PRIVILEGES_CHECK) != 0;
    }

    public void setSkipGroupPrivilegesCheck(boolean skipPrivileges)
    {
        // Changes only the 0x20 bit.
        if (skipPrivileges)
            m_dwProtectFlags |= PROTECT_SKIP_PRIVILEGES_CHECK;
        else
            m_dwProtectFlags &= ~(PROTECT_SKIP_PRIVILEGES_CHECK);
    }

    public boolean getStrongPasswordRulesEnforced()
    {
    	return (m_dwProtectFlags & PROTECT_STRONG_PASSWORD_RULES) != 0;
    }
    
    public void setStrongPasswordRulesEnforced( boolean strongPasswordRulesEnforced )
    {
    	// Changes only the 0x100 bit; the mask is inverted so that clearing leaves the other bits
    	// untouched.
    	if ( strongPasswordRulesEnforced )
    		m_dwProtectFlags |= PROTECT_STRONG_PASSWORD_RULES;
    	else
    		m_dwProtectFlags &= ~PROTECT_STRONG_PASSWORD_RULES;
    }
    
    public int getMinimumPasswordLength()
    {
        return m_nMinPasswordLength;
    }

    public void setMinimumPasswordLength(int minimumPasswordLength)
    {
        // Stored without a range check; ALLOW_BLANK_PASSWORDS (0) is the value that stands for no
        // password required.
        m_nMinPasswordLength = minimumPasswordLength;
    }

    public int getPasswordExpirationPeriod()
    {
        return m_nPasswordValidityLength;
    }

    public void setPasswordExpirationPeriod(int passwordExpirationPeriod)
    {
        // Stored as given; PASSWORDS_NEVER_EXPIRE, which equals Integer.MAX_VALUE, is the value
        // meaning no expiry.
        m_nPasswordValidityLength = passwordExpirationPeriod;
    }

    public int getFailedLoginLimit()
    {
        return m_nFailedLoginLimit;
    }

    public void setFailedLoginLimit(int failedLoginLimit)
    {
        // Stored as given; FAILED_LOGIN_NO_LIMIT, which equals Integer.MAX_VALUE, means failures
        // are not counted.
        m_nFailedLoginLimit = failedLoginLimit;
    }
	
    public int getFailedLoginLockout()
    {
        return m_nFailedLoginLockout;
    }

    public void setFailedLoginLockout(int failedLoginLockout)
    {
        // Stored as given; LOCKOUT_FOREVER, which equals Integer.MAX_VALUE, means the lockout
        // never ends.
        m_nFailedLoginLockout = failedLoginLockout;
    }

    public boolean getNotifyByEmail()
    {
        return (m_dwAlertFlags & ALERT_BY_EMAIL) != 0;
    }

    public void setNotifyByEmail(boolean alertByEmail)
    {
        // Changes only the 0x02 alert bit; the pager and voicemail bits are preserved.
        if (alertByEmail)
            m_dwAlertFlags |= ALERT_BY_EMAIL;
        else
            m_dwAlertFlags &= ~(ALERT_BY_EMAIL);
    }

    public int getSecurityLogAutoPurgeDays()
    {
        return m_nSecLogAutoPurgeDays;
    }

    public void setSecurityLogAutoPurgeDays( int nDays )
    {
        // Stored as given; SECURITYLOG_AUTOPURGE_NEVER (0) disables purging, and
        // SECURITYLOG_AUTOPURGE_DEFAULT is 180.
        m_nSecLogAutoPurgeDays = nDays;
    }

    // Deserialization
    public void readGuts(Command command)
        throws IOException
    {
        // The nine reads must match the order in writeGuts exactly, or each value lands in the
        // wrong field. An IOException can leave the earlier fields updated and the later ones
        // unchanged.
        m_dwProtectFlags          = command.readInt();
        m_nMinPasswordLength      = command.readInt();
        m_nPasswordValidityLength = command.readInt();
        m_nFailedLoginLimit       = command.readInt();
        m_nFailedLoginLockout     = command.readInt();
        m_dwAlertFlags            = command.readInt();
        m_dwAuditSuccess          = command.readInt();
        m_dwAuditFailure          = command.readInt();
        m_nSecLogAutoPurgeDays    = command.readInt();
    }

    // Serialization
    public void writeGuts(Command command)
         throws IOException
    {
        // Writes the same nine ints in the order readGuts expects; the skip-ownership boolean is
        // not included in the stream.
        command.writeInt(m_dwProtectFlags);
        command.writeInt(m_nMinPasswordLength);
        command.writeInt(m_nPasswordValidityLength);
        command.writeInt(m_nFailedLoginLimit);
        command.writeInt(m_nFailedLoginLockout);
        command.writeInt(m_dwAlertFlags);
        command.writeInt(m_dwAuditSuccess);
        command.writeInt(m_dwAuditFailure);
        command.writeInt(m_nSecLogAutoPurgeDays);
    }
    
}
