/*
 * Remaps a live object's creating and deleting user IDs against the user view before it is
 * persisted, after the base class handling runs. The project settings listener extends this class
 * to inherit this step.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class LiveObjectEventListener extends ArtifactEventListener {
    @Override
    public void prePersist(DescriptorEvent descEvent) {
        super.prePersist(descEvent);
        DynamicEntityImpl dynEntity = (DynamicEntityImpl) descEvent.getSource();
        // Both properties share the user view, so they go through a single remapIdToTarget call
        // that takes an array of properties.
        CylavanDescriptorConstants[] userIdProps = new CylavanDescriptorConstants[] {
                                        CylavanDescriptorConstants.CREATED_USER_ID,
                                        CylavanDescriptorConstants.DELETED_USER_ID };
        remapIdToTarget(dynEntity, CylavanServerConstants.CylavanArtifact.USER.getViewName(), userIdProps);
    }

    public LiveObjectEventListener(ImportExportManager importExportMgr) {
        super(importExportMgr);
        // Both names are added lower-cased to alreadyProcessed, next to the names the base class
        // constructor registers.
        alreadyProcessed.add(CylavanDescriptorConstants.CREATED_USER_ID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.DELETED_USER_ID.propertyName().toLowerCase());
    }
}
