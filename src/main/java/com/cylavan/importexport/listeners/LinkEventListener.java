/*
 * Rewrites a link's endpoint references before the link is persisted into the target server. Both
 * view member IDs and both class IDs are remapped first. Each remapped class ID is then used to
 * ask the target data accessor for that class's catalog view, and the matching object ID is
 * remapped against that view. The constructor adds all six handled property names, lower-cased, to
 * the inherited alreadyProcessed set.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.database.schema.CylavanDataAccessor;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class LinkEventListener extends ArtifactEventListener {
    @Override
    public void prePersist(DescriptorEvent linkEvent) {
        // The base class handling runs before any link-specific remapping.
        super.prePersist(linkEvent);
        DynamicEntityImpl linkEntity = (DynamicEntityImpl) linkEvent.getSource();
        remapIdToTarget(linkEntity, CylavanServerConstants.CylavanArtifact.VIEWMEMBER.getViewName(), CylavanDescriptorConstants.SOURCE_VMID);
        remapIdToTarget(linkEntity, CylavanServerConstants.CylavanArtifact.VIEWMEMBER.getViewName(), CylavanDescriptorConstants.TARGET_VMID);
        // The class ID must be remapped before it is read back. The catalog view lookup goes to
        // the target data accessor, so it needs a target-side class ID.
        remapIdToTarget(linkEntity, "Ctables", CylavanDescriptorConstants.SOURCE_CLASSID);
        Integer sourceClassID = (Integer)linkEntity.get(CylavanDescriptorConstants.SOURCE_CLASSID.propertyName());
        CylavanDataAccessor targetDataAccessor = importExportMgr.getTargetDataAccessor();
        // A class ID of -1 means that end has no class, so its object ID is left as it came. For
        // example, a source class of -1 leaves SOURCE_OBJECTID unchanged.
        if(sourceClassID != -1) {
            String catalogViewName = targetDataAccessor.getCatalogViewName(sourceClassID);
            remapIdToTarget(linkEntity, catalogViewName, CylavanDescriptorConstants.SOURCE_OBJECTID);
        }
        remapIdToTarget(linkEntity, "Ctables", CylavanDescriptorConstants.TARGET_CLASSID);
        Integer targetClassID = (Integer)linkEntity.get(CylavanDescriptorConstants.TARGET_CLASSID.propertyName());
        // The target end follows the same rule: its class is remapped and read back first, and -1
        // skips the object ID remap.
        if(targetClassID != -1) {
            String catalogViewName = targetDataAccessor.getCatalogViewName(targetClassID);
            remapIdToTarget(linkEntity, catalogViewName, CylavanDescriptorConstants.TARGET_OBJECTID);
        }
    }

    public LinkEventListener(ImportExportManager importExportMgr) {
        super(importExportMgr);
        alreadyProcessed.add(CylavanDescriptorConstants.SOURCE_VMID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.TARGET_VMID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.SOURCE_CLASSID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.TARGET_CLASSID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.SOURCE_OBJECTID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.TARGET_OBJECTID.propertyName().toLowerCase());
    }
}
