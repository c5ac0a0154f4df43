/*
 * Remaps a promotion definition's promotion model ID against the promotion model view before it is
 * persisted, after the base class handling runs. The constructor adds that property's lower-cased
 * name to alreadyProcessed.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class PromotionEventListener extends ArtifactEventListener {
    @Override
	public void prePersist(DescriptorEvent promotionDefEvent) {
		super.prePersist(promotionDefEvent);
		DynamicEntityImpl entity = (DynamicEntityImpl) promotionDefEvent.getSource();
		remapIdToTarget(entity, CylavanServerConstants.CylavanArtifact.PROMOTIONMODEL.getViewName(), CylavanDescriptorConstants.PROMOTION_MODEL_ID);
	}

	public PromotionEventListener(ImportExportManager importExportMgr) {
		super(importExportMgr);
		alreadyProcessed.add(CylavanDescriptorConstants.PROMOTION_MODEL_ID.propertyName().toLowerCase());
	}
}
