/*
 * Remaps three references of a promotion status record before persisting: its promotion
 * definition, its promotion state and its configuration label. Each one is remapped against its
 * own artifact view. The constructor adds the same three property names, lower-cased, to
 * alreadyProcessed.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class PromotionStatusEventListener extends ArtifactEventListener {
    @Override
	public void prePersist(DescriptorEvent promotionStatusEvent) {
		super.prePersist(promotionStatusEvent);
		DynamicEntityImpl promotionStatus = (DynamicEntityImpl) promotionStatusEvent.getSource();
		remapIdToTarget(promotionStatus, CylavanServerConstants.CylavanArtifact.PROMOTIONDEFINITION.getViewName(),
				CylavanDescriptorConstants.PROMOTION_DEFINITION_ID);
		remapIdToTarget(promotionStatus, CylavanServerConstants.CylavanArtifact.PROMOTIONSTATE.getViewName(), CylavanDescriptorConstants.PROMOTION_STATE_ID);
		// LABEL_ID is resolved against the configuration label view, not against a promotion view.
		remapIdToTarget(promotionStatus, CylavanServerConstants.CylavanArtifact.CONFIGLABEL.getViewName(), CylavanDescriptorConstants.LABEL_ID);
	}

	public PromotionStatusEventListener(ImportExportManager importExportMgr) {
		super(importExportMgr);
		alreadyProcessed.add(CylavanDescriptorConstants.PROMOTION_STATE_ID.propertyName().toLowerCase());
		alreadyProcessed.add(CylavanDescriptorConstants.PROMOTION_DEFINITION_ID.propertyName().toLowerCase());
		alreadyProcessed.add(CylavanDescriptorConstants.LABEL_ID.propertyName().toLowerCase());
	}
}
