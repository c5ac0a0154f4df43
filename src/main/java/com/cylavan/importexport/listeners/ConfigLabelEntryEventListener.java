/*
 * Maps a configuration label entry's object, view-member and label IDs to target-server IDs. If
 * the entry's class ID is -1, the target class is derived from the view member's source class. The
 * resolved class supplies the catalog view for the object ID. The view-member ID is resolved in
 * that same catalog view for revision entries, and in the view-member view for all other entries.
 * The label ID is always remapped.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.database.catalog.CTables;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class ConfigLabelEntryEventListener extends ArtifactEventListener {

    public ConfigLabelEntryEventListener(ImportExportManager importExportMgr) {
        super(importExportMgr);

        alreadyProcessed.add(CylavanDescriptorConstants.VIEWMEMBER_ID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.LABEL_ID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.OBJECT_ID.propertyName().toLowerCase());
    }

    @Override
    public void prePersist(DescriptorEvent descEvent) {
        super.prePersist(descEvent);
        DynamicEntityImpl labelEntry = (DynamicEntityImpl)descEvent.getSource();

        Integer tgtClassID = (Integer) labelEntry.get(CylavanDescriptorConstants.CLASS_ID.propertyName());
        // VIEWMEMBER_ID is still the source ID at this point, since it is only remapped further
        // down. That is why the source-side lookup of the class works.
        if (tgtClassID == -1) { // Assume its checkin entry
            Integer srcClassID = importExportMgr.getCrossServerIDMap().getSourceClassIDForVMId((Integer) labelEntry.get(CylavanDescriptorConstants.VIEWMEMBER_ID.propertyName()));
            try {
                tgtClassID = importExportMgr.getCrossServerIDMap().
                            getTargetIDMappedToSource(srcClassID, CTables.class.getSimpleName());
            } catch (Exception cause) {
               throw new IEMRuntimeException(cause);
            }
        }

        // If no class could be resolved, the object and view-member IDs are left unmapped and only
        // the label ID is translated.
        if (tgtClassID != -1) {
            String catalogViewName = importExportMgr.getTargetDataAccessor().getCatalogViewName(tgtClassID);
            remapIdToTarget(labelEntry, catalogViewName, CylavanDescriptorConstants.OBJECT_ID);

            if(isRevisionLabelEntry(labelEntry)){
                //For revarent the viewmember id is associated to its corresponding catalog entry instead of viewmember table
                remapIdToTarget(labelEntry, catalogViewName, CylavanDescriptorConstants.VIEWMEMBER_ID);
            } else {
                remapIdToTarget(labelEntry, CylavanServerConstants.CylavanArtifact.VIEWMEMBER.getViewName(),
                        CylavanDescriptorConstants.VIEWMEMBER_ID);
            }
        }
        //Map labelid
        
        remapIdToTarget(labelEntry, CylavanServerConstants.CylavanArtifact.CONFIGLABEL.getViewName(), CylavanDescriptorConstants.LABEL_ID);
    }

    /**
     * Numeric edit-type codes as stored in the EDIT_TYPE column. Only eRevision (100) is checked
     * in this class.
     */
    public enum StEditType {
        eNull(0), eAdd(1), eEdit(2), eDelete(3), eRevision(100);
 
        private final int m_value; 
        StEditType(int value) { 
            m_value = value; 
        }

        public int value() { 
            return m_value; 
        }
    }

    /**
     * A missing edit type counts as not a revision. For example, EDIT_TYPE 100 gives true, while 2
     * or null gives false.
     */
    public boolean isRevisionLabelEntry(DynamicEntityImpl labelEntry){
        Integer editType = (Integer)labelEntry.get(CylavanDescriptorConstants.EDIT_TYPE.propertyName());
        return (editType != null && editType == StEditType.eRevision.value());
    }
}
