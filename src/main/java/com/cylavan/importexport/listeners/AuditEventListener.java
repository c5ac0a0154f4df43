/*
 * Rewrites the foreign keys of an audit record so they point at target-server IDs before it is
 * persisted. prePersist first runs the inherited mapping. It then remaps the fixed references:
 * folder view member, the second and third class IDs, project, view and user. Each of the three
 * class/object ID pairs is resolved by finding the catalog view for the class ID and remapping the
 * object ID against that view. The constructor marks every property this class handles itself in
 * the inherited alreadyProcessed set, in lowercase.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.Res;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class AuditEventListener extends TrackedObjectEventListener {

    @Override
    public void prePersist(DescriptorEvent descEvent) {
        super.prePersist(descEvent);
        DynamicEntityImpl dynEntity = (DynamicEntityImpl) descEvent.getSource();
        remapIdToTarget(dynEntity, CylavanServerConstants.CylavanArtifact.VIEWMEMBER.getViewName(),
                  CylavanDescriptorConstants.FOLDER_VMID);

        // CLASS_ID2 and CLASS_ID3 are remapped here, before the loop, so the loop reads target
        // class IDs for those slots and can look them up through the target data accessor.
        remapIdToTarget(dynEntity, "Ctables", CylavanDescriptorConstants.CLASS_ID2);
        remapIdToTarget(dynEntity, "Ctables", CylavanDescriptorConstants.CLASS_ID3);
        remapIdToTarget(dynEntity, CylavanServerConstants.CylavanArtifact.PROJECT.getViewName(),
                CylavanDescriptorConstants.PROJECT_ID);

        remapIdToTarget(dynEntity, CylavanServerConstants.CylavanArtifact.VIEW.getViewName(),
                CylavanDescriptorConstants.VIEW_ID);

        // The two arrays are read in parallel: slot i pairs classIDs[i] with objectIDs[i].
        CylavanDescriptorConstants[] classIDs = new CylavanDescriptorConstants[] {
            CylavanDescriptorConstants.CLASS_ID,
            CylavanDescriptorConstants.CLASS_ID2,
            CylavanDescriptorConstants.CLASS_ID3
        };

        CylavanDescriptorConstants[] objectIDs = new CylavanDescriptorConstants[] {
            CylavanDescriptorConstants.OBJECT_ID,
            CylavanDescriptorConstants.OBJECT_ID2,
            CylavanDescriptorConstants.OBJECT_ID3
        };
        
        for (int i = 0; i < 3; i++) {
            Integer classID = (Integer) dynEntity.get(classIDs[i].propertyName());
            Integer objectID = (Integer) dynEntity.get(objectIDs[i].propertyName());
            // A class ID of -1 marks an empty slot, and its object ID is left as it is. For
            // example, CLASS_ID3 = -1 with OBJECT_ID3 = -1 passes through both checks unchanged.
            if (classID != -1) {
                String catalogViewName =
                        importExportMgr.getTargetDataAccessor().getCatalogViewName(classID);
                // A class ID with no catalog view cannot say which table its object ID belongs to,
                // so persisting stops with a formatted error that names the class ID.
                if (catalogViewName == null) {
                    IEMRuntimeException ex = new IEMRuntimeException(
                        Res.formatKey(Res.ERR_CATALOG_TABLE_ENTRY_FOR_CLASS_ID_NOT_FOUND,
                        new Integer[] { classID }));
                    throw ex;
                }
                // The object ID is translated within the catalog view that owns its class, so the
                // same number can map differently depending on the class.
                remapIdToTarget(dynEntity, catalogViewName,
                            objectIDs[i]);
            }

            // Deleted entities have classid = -1  but objectid != -1
            // In which case we dont know what to map objectid as
            if (classID == -1 && objectID != -1) {
                IEMRuntimeException ex = new IEMRuntimeException(
                        "No valid class id found for object id " + objectID);
                throw ex;
            }

        }

        // Map User id
        remapIdToTarget(dynEntity, CylavanServerConstants.CylavanArtifact.USER.getViewName(),
                CylavanDescriptorConstants.USER_ID);
    }

    /**
     * The names are stored in lowercase, so anything compared against this set has to be
     * lowercased as well.
     */
    public AuditEventListener (ImportExportManager importExportMgr) {
        super(importExportMgr);
        alreadyProcessed.add(CylavanDescriptorConstants.FOLDER_VMID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.CLASS_ID2.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.CLASS_ID3.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.PROJECT_ID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.VIEW_ID.propertyName().toLowerCase());

        alreadyProcessed.add(CylavanDescriptorConstants.OBJECT_ID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.OBJECT_ID2.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.OBJECT_ID3.propertyName().toLowerCase());
       
        

        alreadyProcessed.add(CylavanDescriptorConstants.USER_ID.propertyName().toLowerCase());
    }
}
