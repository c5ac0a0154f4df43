/*
 * Declares the feature queries a subclass answers for the connected server. They are boolean
 * capability checks, feature lookups by name or by id plus name, an ownership check that returns
 * nothing, and an atomic-behavior code.
 */
package com.borland.cylavan.impl._private_;

/**
 * The class that provides supported features information for the
 * connected CylaVan server.
 */

public abstract class SupportedFeaturesImpl
{

	protected abstract boolean hasPreloadedContentCheckIn();
	
	protected abstract void verifyHasObjectOwnership();
	
	protected abstract boolean hasNewLabelReadOnlyProperties();
	
	protected abstract boolean hasNewUserCertificate();

	protected abstract boolean isCacheAgentBulkFetchSupported();
	
	protected abstract boolean hasMPXEvent2();
	
	protected abstract boolean supports(String featureStr);
	
	protected abstract boolean supports(short featureID, String featureStr);
	
	protected abstract boolean hasCheckinLockManagement();
	
	protected abstract int getAtomicBehavior();
}
