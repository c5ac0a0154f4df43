/*
 * Remaps a view member's references to target-server IDs before it is persisted. The source
 * member's ID and class ID are cached in the cross-server map before the inherited processing
 * runs. Afterwards the object ID properties are remapped against the catalog view found for the
 * class ID, the view ID properties against the view artifact, and the parent, zone, location and
 * root member IDs against the view member's own type.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.Res;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class ViewMemberEventListener extends ArtifactEventListener {

    public ViewMemberEventListener(ImportExportManager importExportMgr) {
        super(importExportMgr);
        alreadyProcessed.add(CylavanDescriptorConstants.VIEW_ID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.BRANCH_VIEW_ID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.CURRENT_OBJECT_ID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.ROOT_OBJECT_ID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.TIP_OBJECT_ID.propertyName().toLowerCase());
    }

    @Override
    public void prePersist(DescriptorEvent descEvent) {
        DynamicEntityImpl dynEntity = (DynamicEntityImpl) descEvent.getSource();

        // cache the source view member's class ID before its IDs are remapped
        Integer srcVmID = (Integer) dynEntity.get(CylavanDescriptorConstants.ID.propertyName());
        // The class ID is read here, before the inherited processing, so the cache pairs the two
        // source values.
        Integer srcClassID = (Integer) dynEntity.get(CylavanDescriptorConstants.CLASS_ID.propertyName());
        importExportMgr.getCrossServerIDMap().cacheSourceVMIDToClassID(srcVmID, srcClassID);

        super.prePersist(descEvent);

        // Read again after super.prePersist, so this is the value the inherited processing left on
        // the entity.
        Integer classID = (Integer) dynEntity.get(CylavanDescriptorConstants.CLASS_ID.propertyName());
        CylavanDescriptorConstants[] oidProps = new CylavanDescriptorConstants[]{CylavanDescriptorConstants.CURRENT_OBJECT_ID,
            CylavanDescriptorConstants.TIP_OBJECT_ID, CylavanDescriptorConstants.ROOT_OBJECT_ID};
        // The class ID is resolved to a catalog view name through the target data accessor.
        String catalogViewName = importExportMgr.getTargetDataAccessor().getCatalogViewName(classID);
        // A class ID of -1 skips the object ID remap; any other class ID must have a catalog
        // entry, or persisting fails with an exception naming that ID.
        if (!(classID == -1)) {
            if (catalogViewName == null) {
                // bail with an exception
                throw new IEMRuntimeException(ImportExportManager.getCurrentInstance().getCurrentOperationType(), Res.formatKey(Res.ERR_CATALOG_TABLE_ENTRY_FOR_CLASS_ID_NOT_FOUND, new Integer[]{classID}));
            }
            // Current, tip and root object IDs are all remapped against the same catalog view.
            remapIdToTarget(dynEntity, catalogViewName, oidProps);
        }
        CylavanDescriptorConstants[] viewidProps = new CylavanDescriptorConstants[]{CylavanDescriptorConstants.VIEW_ID, CylavanDescriptorConstants.BRANCH_VIEW_ID};
        // Both the view ID and the branch view ID point at views.
        remapIdToTarget(dynEntity, CylavanServerConstants.CylavanArtifact.VIEW.getViewName(), viewidProps);

        CylavanDescriptorConstants[] viewMemberIDProps = new CylavanDescriptorConstants[]{
            CylavanDescriptorConstants.ZONE_VM_ID, CylavanDescriptorConstants.PARENT_VM_ID, CylavanDescriptorConstants.LOCATION_VM_ID, CylavanDescriptorConstants.ROOT_VM_ID};
        // These IDs refer to other view members, so the entity's own class simple name is used as
        // the view for lookup.
        remapIdToTarget(dynEntity, dynEntity.getType().getJavaClass().getSimpleName(), viewMemberIDProps);
    }
}
