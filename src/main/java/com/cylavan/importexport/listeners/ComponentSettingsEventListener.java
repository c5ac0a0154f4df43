/*
 * Maps a component-settings entity to target-server IDs. The order is: class ID, then the single
 * property ID, then the packed list of property IDs. Both later steps depend on the class ID
 * already being a target ID, because it selects the catalog table and view used in the lookups.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.CatalogFieldKey;
import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanUtility;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class ComponentSettingsEventListener extends LiveObjectEventListener {

    public ComponentSettingsEventListener(ImportExportManager importExportMgr) {
        super(importExportMgr);
        alreadyProcessed.add(CylavanDescriptorConstants.PROPERTY_IDS.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.PROPERTY_ID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.CLASS_ID.propertyName().toLowerCase());
    }

    @Override
    public void prePersist(DescriptorEvent descEvent) {
        super.prePersist(descEvent);
        DynamicEntityImpl projectSettingsEntity = (DynamicEntityImpl)descEvent.getSource();
        //Map classID
        remapIdToTarget(projectSettingsEntity, "Ctables", CylavanDescriptorConstants.CLASS_ID);

        // Map classid
        Integer classID = (Integer) projectSettingsEntity.get(CylavanDescriptorConstants.CLASS_ID.propertyName());
        // The target class ID selects both the catalog table name, used as the field-map key, and
        // the view used by mapPropertyID.
        String catalogTableStName = importExportMgr.getTargetDataAccessor().getCatalogTableStName(classID);
        String catalogObjectViewName = importExportMgr.getTargetDataAccessor().getCatalogViewName(classID);
        mapPropertyID(catalogObjectViewName, projectSettingsEntity);
        
        // Map propertyids               
        byte[] propertyIDs = (byte[]) projectSettingsEntity.get(CylavanDescriptorConstants.PROPERTY_IDS.propertyName());
        // PROPERTY_IDS is stored as a byte array. It is decoded here into ints, translated one by
        // one, and re-encoded into the same field.
        int[] propertyIDArray = CylavanUtility.byteArrayToIntArray(propertyIDs);
        // The output has the same length as the input and index always equals i, so the order of
        // the property IDs is kept.
        int[] mappedPropertyIDArray = new int[propertyIDArray.length];
        int index = 0;
        try {
            for (int i = 0; i < propertyIDArray.length; i++) {
                int srcPropertyID = propertyIDArray[i];
                CatalogFieldKey cfieldKey = new CatalogFieldKey(catalogTableStName, srcPropertyID);
                // Each source property ID is looked up together with the catalog table name,
                // because field IDs are only unique within a table.
                int mappedPropertyID = importExportMgr.getCrossServerIDMap().getTargetFieldID(cfieldKey);
                mappedPropertyIDArray[index++] = mappedPropertyID;
            }
            projectSettingsEntity.set(CylavanDescriptorConstants.PROPERTY_IDS.propertyName(), 
                CylavanUtility.intArrayToByteArray(mappedPropertyIDArray));
        } catch (Exception e) {
            // A failed lookup for any single ID stops the whole persist, and PROPERTY_IDS is left
            // unchanged.
            throw new IEMRuntimeException(e);
        }
    }
}
