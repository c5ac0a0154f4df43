/*
 * Remaps a query's USER_ID against the user view before it is persisted, after the base class
 * handling runs. The constructor adds USER_ID, lower-cased, to alreadyProcessed.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class QueryEventListener extends ArtifactEventListener {
	@Override
	public void prePersist(DescriptorEvent queryEvent) {
		super.prePersist(queryEvent);
		DynamicEntityImpl queryEntity = (DynamicEntityImpl) queryEvent.getSource();
		remapIdToTarget(queryEntity, CylavanServerConstants.CylavanArtifact.USER.getViewName(), CylavanDescriptorConstants.USER_ID);
	}

	public QueryEventListener(ImportExportManager importExportMgr) {
		super(importExportMgr);
		alreadyProcessed.add(CylavanDescriptorConstants.USER_ID.propertyName().toLowerCase());
	}
}
