/*
 * Before a user-capacity row is persisted, and after the base artifact handling, USER_ID is
 * remapped against the user view and PROJECT_ID against the project view, so the entry refers to
 * target-server rows. The constructor stores both property names in lower case in the inherited
 * alreadyProcessed collection; these are the same two properties remapped here.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class UserCapacityEventListener extends ArtifactEventListener
{
	public UserCapacityEventListener(ImportExportManager importExportMgr)
	{
		super(importExportMgr);

		alreadyProcessed.add(CylavanDescriptorConstants.USER_ID.propertyName().toLowerCase());
		alreadyProcessed.add(CylavanDescriptorConstants.PROJECT_ID.propertyName().toLowerCase());
	}

	@Override
	public void prePersist(DescriptorEvent itemLockEvent)
	{
		super.prePersist(itemLockEvent);
		DynamicEntityImpl itemLockEntity = (DynamicEntityImpl) itemLockEvent.getSource();

		remapIdToTarget(itemLockEntity, CylavanServerConstants.CylavanArtifact.USER.getViewName(), CylavanDescriptorConstants.USER_ID);
		remapIdToTarget(itemLockEntity, CylavanServerConstants.CylavanArtifact.PROJECT.getViewName(), CylavanDescriptorConstants.PROJECT_ID);
	}
}
