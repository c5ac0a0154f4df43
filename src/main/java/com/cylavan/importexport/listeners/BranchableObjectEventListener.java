/*
 * Adds parent-object and root-object ID remapping on top of the versioned-object mapping for
 * branchable entities. The constructor registers the comment, root and parent ID properties in
 * alreadyProcessed, in lowercase. prePersist then remaps parent and root together against the
 * entity's own view.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class BranchableObjectEventListener extends VersionedObjectEventListener {
    
    public BranchableObjectEventListener(ImportExportManager importExportMgr) {
        super(importExportMgr);

        alreadyProcessed.add(CylavanDescriptorConstants.COMMENT_ID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.ROOT_OBJECT_ID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.PARENT_OBJECT_ID.propertyName().toLowerCase());
    }

    @Override
    public void prePersist(DescriptorEvent descEvent) {
        super.prePersist(descEvent);

        // get source entity
        DynamicEntityImpl dynEntity = (DynamicEntityImpl) descEvent.getSource();

        //Map PARENT/ROOT OBJ id same as object id calculation
        remapIdToTarget(dynEntity, dynEntity.getType().getJavaClass().getSimpleName(),
                new CylavanDescriptorConstants[] { CylavanDescriptorConstants.PARENT_OBJECT_ID, 
                        CylavanDescriptorConstants.ROOT_OBJECT_ID });

    }
}
