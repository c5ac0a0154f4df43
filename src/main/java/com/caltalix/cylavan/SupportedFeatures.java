/*
 * Answers yes-or-no questions about which capabilities a server offers, through a wrapper around
 * one implementation SupportedFeatures object made by the static wrap factory. Most queries
 * forward to the same-named method of that object, and any RuntimeException goes to Server.wrap,
 * whose result is thrown. Six queries return true without asking the wrapped object, and
 * hasServerExclusiveLock reuses one of them, so those answers never vary by server. toDebugString
 * maps onto the implementation's getDebugString. equals and hashCode delegate to the wrapped
 * object, so wrappers are compared by what they wrap.
 */
package com.caltalix.cylavan;

/**
 * Describes which features are supported by the CylaVan server.
 * <p>
 * Wraps a {@code com.borland.cylavan.impl.SupportedFeatures} and forwards most
 * queries to it; some features are always reported as supported.
 */
public class SupportedFeatures
{
	/**
	 * The delegate for every forwarding query. It is null only in an instance made by the private
	 * no-argument constructor.
	 */
	protected com.borland.cylavan.impl.SupportedFeatures m_wrap = null;

	public com.borland.cylavan.impl.SupportedFeatures unwrap() { return m_wrap; }
    
	/**
	 * Private, so instances come from wrap, which turns a null implementation object into a null
	 * result instead of an empty wrapper.
	 */
	private SupportedFeatures(com.borland.cylavan.impl.SupportedFeatures obj) { m_wrap = obj; }

	public static SupportedFeatures wrap(com.borland.cylavan.impl.SupportedFeatures obj)
	{
		// Each call builds a new wrapper; two wrappers of one object are distinct references but
		// equal under equals.
		try{ return (obj == null) ? null : new SupportedFeatures(obj); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasLabelLocking()
	{
		// Shows the forwarding pattern the other delegating queries repeat: ask the wrapped
		// object, and send any RuntimeException through Server.wrap so callers get what that
		// method returns for it.
		try{ return unwrap().hasLabelLocking(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/** Always supported. */
	public boolean hasClientManagedFileStatus()
	{
		// A fixed answer: the wrapped object is not consulted, so no delegate call and no
		// Server.wrap path run here.
		return true;
	}

	public boolean hasNOTQueryOperator()
	{
		try{ return unwrap().hasNOTQueryOperator(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasForwardCompatibility()
	{
		try{ return unwrap().hasForwardCompatibility(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/** Always supported. */
	public boolean hasServerLock()
	{
		// A constant answer. hasServerExclusiveLock depends on hasServerLockStatus below, not on
		// this method.
		return true;
	}

	/** Always supported. */
	public boolean hasServerLockStatus()
	{
		// hasServerExclusiveLock returns whatever this method returns, so making this forward to
		// the wrapped object would change both answers.
		return true;
	}

	/** Same as {@link #hasServerLockStatus()}. */
	public boolean hasServerExclusiveLock()
	{
		// Reads the lock-status query instead of asking the wrapped object, so it needs no
		// exception handling of its own.
		return hasServerLockStatus();
	}

	public boolean hasBLSLicensing()
	{
		try{ return unwrap().hasBLSLicensing(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasLicenseUsage()
	{
		try{ return unwrap().hasLicenseUsage(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasNewUserCertificate()
	{
		try{ return unwrap().hasNewUserCertificate(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/** Always supported. */
	public boolean hasServerLicenseInfo()
	{
		// A fixed answer with no delegate call, like the other constant queries in this class.
		return true;
	}

	/** Always supported. */
	public boolean hasConcurrentLicensing()
	{
		// A constant true; the wrapped object's view of licensing plays no part here.
		return true;
	}

	/** Always supported. */
	public boolean hasServerShutdown()
	{
		// A constant true, independent of the wrapped object.
		return true;
	}

	public boolean hasObjectOwnership()
	{
		try{ return unwrap().hasObjectOwnership(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasNewAuditProperties()
	{
		try{ return unwrap().hasNewAuditProperties(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasFileExecutablePermission()
	{
		try{ return unwrap().hasFileExecutablePermission(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasGroupMembers()
	{
		try{ return unwrap().hasGroupMembers(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasPromotionStateRights()
	{
		try{ return unwrap().hasPromotionStateRights(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean isServerLocalized()
	{
		try{ return unwrap().isServerLocalized(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasCustomTranslations()
	{
		try{ return unwrap().hasCustomTranslations(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasDirectoryServiceSupport()
	{
		try{ return unwrap().hasDirectoryServiceSupport(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasLabelCopy()
	{
		try{ return unwrap().hasLabelCopy(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasMergeService()
	{
		try{ return unwrap().hasMergeService(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasServerCommandStats()
	{
		try{ return unwrap().hasServerCommandStats(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasNamedConfigOptions()
	{
		try{ return unwrap().hasNamedConfigOptions(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasDiagnostics()
	{
		try{ return unwrap().hasDiagnostics(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasReconnect()
	{
		try{ return unwrap().hasReconnect(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasItemRevision()
	{
		try{ return unwrap().hasItemRevision(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasLinkParentFolderItemID()
	{
		try{ return unwrap().hasLinkParentFolderItemID(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasMergeHistory()
	{
		try{ return unwrap().hasMergeHistory(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasSecureDirectoryService()
	{
		try{ return unwrap().hasSecureDirectoryService(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasNativeIIVault()
	{
		try{ return unwrap().hasNativeIIVault(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasNoTimeoutNamedLicenses()
	{
		try{ return unwrap().hasNoTimeoutNamedLicenses(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasPVCSSupport()
	{
		try{ return unwrap().hasPVCSSupport(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasVSSSupport()
	{
		try{ return unwrap().hasVSSSupport(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasLongFileSizes()
	{
		try{ return unwrap().hasLongFileSizes(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasDeletedItems()
	{
		try{ return unwrap().hasDeletedItems(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasLabelCommandsOnRolledBackView()
	{
		try{ return unwrap().hasLabelCommandsOnRolledBackView(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean canShareFolderOnly()
	{
		try{ return unwrap().canShareFolderOnly(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasCurrentTime()
	{
		try{ return unwrap().hasCurrentTime(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasEnhancedProcessItems()
	{
		try{ return unwrap().hasEnhancedProcessItems(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasEnhancedProcessItemsNative()
	{
		try{ return unwrap().hasEnhancedProcessItemsNative(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasEnhancedProcessItemCustomizations()
	{
		try{ return unwrap().hasEnhancedProcessItemCustomizations(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasBulkCreateLinks()
	{
		try{ return unwrap().hasBulkCreateLinks(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasBulkFetchLinks()
	{
		try{ return unwrap().hasBulkFetchLinks(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean hasFolderComponentAccessRights()
	{
		try{ return unwrap().hasFolderComponentAccessRights(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public String toDebugString()
	{
		// The public name differs from the delegate's: this calls getDebugString on the wrapped
		// object, separately from toString below.
		try{ return unwrap().getDebugString(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public String toString()
	{
		// The text comes entirely from the wrapped object's toString.
		try{ return unwrap().toString(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	private SupportedFeatures()
	{
	}

    @Override
    public boolean equals(Object obj)
    {
        try
        {
            // instanceof is false for null, so equals(null) returns false without touching the
            // wrapped object.
            if (!(obj instanceof SupportedFeatures))
            {
                return false;
            }
            // Equality ignores wrapper identity; for example, two wrap calls on one object give
            // different references, but equals returns true.
            return unwrap().equals(((SupportedFeatures) obj).unwrap());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    @Override
    public int hashCode()
    {
        try
        {
            // Hashes the wrapped object so that wrappers equal under equals get the same hash.
            return unwrap().hashCode();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }
}
