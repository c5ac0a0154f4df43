/*
 * Extends the live-object handling so that each tracked row's MODIFIED_USER_ID is remapped against
 * the user view. Unlike most sibling listeners, this remap runs before super.prePersist, so the
 * base handling sees the user ID already mapped. The constructor stores that property name in
 * lower case in alreadyProcessed.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class TrackedObjectEventListener extends LiveObjectEventListener
{
	public TrackedObjectEventListener(ImportExportManager importExportMgr)
	{
		super(importExportMgr);

		alreadyProcessed.add(CylavanDescriptorConstants.MODIFIED_USER_ID.propertyName().toLowerCase());
	}

	@Override
	public void prePersist(DescriptorEvent descEvent)
	{
		DynamicEntityImpl dynEntity = (DynamicEntityImpl) descEvent.getSource();
		remapIdToTarget(dynEntity, CylavanServerConstants.CylavanArtifact.USER.getViewName(), CylavanDescriptorConstants.MODIFIED_USER_ID);
		super.prePersist(descEvent);
	}

}
