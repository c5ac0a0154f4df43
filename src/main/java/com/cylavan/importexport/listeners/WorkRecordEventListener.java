/*
 * Before a work record is persisted, runs the inherited processing and then remaps its user ID and
 * task ID to target-server IDs, each against its artifact's view. The constructor marks both
 * properties as handled by this listener.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class WorkRecordEventListener extends ArtifactEventListener {

    public WorkRecordEventListener(ImportExportManager importExportMgr) {
        super(importExportMgr);
        alreadyProcessed.add(CylavanDescriptorConstants.ST_WORK_USER_ID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.STWORK_TASKID.propertyName().toLowerCase());
    }

    @Override
    public void prePersist(DescriptorEvent itemLockEvent) {
        // Inherited processing runs before the two remaps.
        super.prePersist(itemLockEvent);

        DynamicEntityImpl itemLockEntity = (DynamicEntityImpl) itemLockEvent.getSource();
        remapIdToTarget(itemLockEntity, CylavanServerConstants.CylavanArtifact.USER.getViewName(), CylavanDescriptorConstants.ST_WORK_USER_ID);
        remapIdToTarget(itemLockEntity, CylavanServerConstants.CylavanArtifact.TASK.getViewName(), CylavanDescriptorConstants.STWORK_TASKID);
    }
}
