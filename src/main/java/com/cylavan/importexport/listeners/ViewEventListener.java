/*
 * Before a view is persisted, either blanks or remaps its three cross-references after the
 * inherited processing has run. The deletion time decides which path is taken, and the constructor
 * marks the root member and promotion properties as handled here.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import java.math.BigDecimal;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

/**
 * Clears the references of deleted views and remaps the references of live views to target IDs.
 */
public class ViewEventListener extends LiveObjectEventListener {

    public ViewEventListener(ImportExportManager importExportMgr) {
        super(importExportMgr);
        alreadyProcessed.add(CylavanDescriptorConstants.ROOT_MEMBER_ID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.PROMOTION_ID.propertyName().toLowerCase());
    }

    @Override
    public void prePersist(DescriptorEvent descEvent) {
        super.prePersist(descEvent);
        DynamicEntityImpl viewEntity = (DynamicEntityImpl) descEvent.getSource();

        BigDecimal deletedTime = (BigDecimal) viewEntity.get(CylavanDescriptorConstants.DELETED_TIME.propertyName());
        // A nonzero deletion time marks the view as deleted, and its references are set to -1
        // instead of being looked up on the target.
        if (deletedTime.doubleValue() != 0.0d) {
            viewEntity.set(CylavanDescriptorConstants.ROOT_MEMBER_ID.propertyName(), -1);
            viewEntity.set(CylavanDescriptorConstants.PROMOTION_ID.propertyName(), -1);
            viewEntity.set(CylavanDescriptorConstants.BASE_CONFIG_LABEL_ID.propertyName(), -1);
        } else {
            // Each reference is remapped against the view of the artifact it points to: view
            // member, promotion definition and config label.
            remapIdToTarget(viewEntity, CylavanServerConstants.CylavanArtifact.VIEWMEMBER.getViewName(), CylavanDescriptorConstants.ROOT_MEMBER_ID);
            remapIdToTarget(viewEntity, CylavanServerConstants.CylavanArtifact.PROMOTIONDEFINITION.getViewName(), CylavanDescriptorConstants.PROMOTION_ID);
            remapIdToTarget(viewEntity, CylavanServerConstants.CylavanArtifact.CONFIGLABEL.getViewName(), CylavanDescriptorConstants.BASE_CONFIG_LABEL_ID);
        }
    }
}
