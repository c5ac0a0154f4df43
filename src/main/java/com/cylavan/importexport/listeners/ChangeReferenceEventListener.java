/*
 * Maps a change reference's item ID through the view-member table after the inherited artifact
 * mapping has run. The constructor lists that property in alreadyProcessed, in lowercase.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class ChangeReferenceEventListener extends ArtifactEventListener {
    
    public ChangeReferenceEventListener(ImportExportManager importExportMgr) {
        super(importExportMgr);

        alreadyProcessed.add(CylavanDescriptorConstants.ITEM_ID.propertyName().toLowerCase());        
    }

    @Override
    public void prePersist(DescriptorEvent changeReferenceEvent) {
        super.prePersist(changeReferenceEvent);
        // get source entity
        DynamicEntityImpl entity = (DynamicEntityImpl) changeReferenceEvent.getSource();

        // map item id by looking up vm
        remapIdToTarget(entity, CylavanServerConstants.CylavanArtifact.VIEWMEMBER.getViewName(), CylavanDescriptorConstants.ITEM_ID);
    }


}
