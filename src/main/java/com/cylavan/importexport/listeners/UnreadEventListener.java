/*
 * Before an unread row is persisted, and after the base artifact handling, USER_ID is remapped
 * against the user view. UNREAD_OBJECT_ID is remapped against the parent catalog view derived from
 * the row's own type name. Both references therefore point at target-server rows. The constructor
 * stores both names in lower case in the inherited alreadyProcessed collection.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class UnreadEventListener extends ArtifactEventListener
{
	public UnreadEventListener(ImportExportManager importExportMgr)
	{
		super(importExportMgr);

		alreadyProcessed.add(CylavanDescriptorConstants.USER_ID.propertyName().toLowerCase());
		alreadyProcessed.add(CylavanDescriptorConstants.UNREAD_OBJECT_ID.propertyName().toLowerCase());
	}

	@Override
	public void prePersist(DescriptorEvent itemLockEvent)
	{
		super.prePersist(itemLockEvent);
		DynamicEntityImpl itmUnrdEntity = (DynamicEntityImpl) itemLockEvent.getSource();
		String catalogViewName = itmUnrdEntity.getType().getName();
		String parentCatalogName = getParentCatalogViewName(catalogViewName);

		remapIdToTarget(itmUnrdEntity, CylavanServerConstants.CylavanArtifact.USER.getViewName(), CylavanDescriptorConstants.USER_ID);
		remapIdToTarget(itmUnrdEntity, parentCatalogName, CylavanDescriptorConstants.UNREAD_OBJECT_ID);
	}
}
