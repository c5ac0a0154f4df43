/*
 * Before a sprint-capacity row is persisted, and after the base artifact handling, USER_ID is
 * remapped against the user view and SPRINT_ID against the view-member view, so both refer to rows
 * on the target server. The constructor stores both property names in lower case in the inherited
 * alreadyProcessed collection.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class SprintCapacityEventListener extends ArtifactEventListener
{
	public SprintCapacityEventListener(ImportExportManager importExportMgr)
	{
		super(importExportMgr);

		alreadyProcessed.add(CylavanDescriptorConstants.USER_ID.propertyName().toLowerCase());
		alreadyProcessed.add(CylavanDescriptorConstants.SPRINT_ID.propertyName().toLowerCase());
	}

	@Override
	public void prePersist(DescriptorEvent itemLockEvent)
	{
		super.prePersist(itemLockEvent);
		DynamicEntityImpl itemLockEntity = (DynamicEntityImpl) itemLockEvent.getSource();

		remapIdToTarget(itemLockEntity, CylavanServerConstants.CylavanArtifact.USER.getViewName(), CylavanDescriptorConstants.USER_ID);
		// SPRINT_ID is resolved in the view-member view; there is no separate sprint view.
		remapIdToTarget(itemLockEntity, CylavanServerConstants.CylavanArtifact.VIEWMEMBER.getViewName(), CylavanDescriptorConstants.SPRINT_ID);
	}
}
