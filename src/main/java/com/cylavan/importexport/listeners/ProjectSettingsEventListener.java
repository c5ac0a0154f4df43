/*
 * Translates a project settings row to target IDs before it is persisted, on top of the user ID
 * remapping inherited from LiveObjectEventListener. It remaps the project and component IDs. The
 * remapped component ID is then used to get the target catalog table name, view name and table ID.
 * How the open status PIDs and the property ID are rewritten depends on RELATION_TYPE. Most types
 * treat the PIDs as enum codes of one property, while the story pivot type treats them as field
 * IDs and also maps INT_VALUE as an enum code.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.CatalogEnumKey;
import com.cylavan.importexport.CatalogFieldKey;
import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.database.catalog.Cfields;
import com.cylavan.importexport.database.schema.CylavanDataAccessor;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;
import com.cylavan.importexport.utility.CylavanUtility;

import java.util.logging.Level;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class ProjectSettingsEventListener extends LiveObjectEventListener {
    /**
     * These are the values of RELATION_TYPE, and each one selects a branch of the switch in
     * prePersist.
     */
    private static final int eSettings_ProcessSupport = 0;
    private static final int eSettings_ComponentSpecific = 1;
    private static final int eSettings_TaskStoryStatusMap = 2;
    private static final int eSettings_StoryPivot = 3;
    private static final int eSettings_RequirementTypeUdaGroupingMap = 4;
    
    @Override
    public void prePersist(DescriptorEvent descEvent) {
        super.prePersist(descEvent);
        DynamicEntityImpl projectSettingsEntity = (DynamicEntityImpl) descEvent.getSource();
        remapIdToTarget(projectSettingsEntity, CylavanServerConstants.CylavanArtifact.PROJECT.getViewName(), CylavanDescriptorConstants.PROJECT_ID);
        // The component ID is remapped before it is read, so the catalog lookups on the target
        // data accessor receive a target component ID.
        remapIdToTarget(projectSettingsEntity, "Ctables", CylavanDescriptorConstants.COMPONENT_ID);
        Integer componentID = (Integer)projectSettingsEntity.get(CylavanDescriptorConstants.COMPONENT_ID.propertyName());
        CylavanDataAccessor stDataAccessor = importExportMgr.getTargetDataAccessor();
        String catalogTableName = stDataAccessor.getCatalogTableStName(componentID);
        String catalogViewName = stDataAccessor.getCatalogViewName(componentID);
        // PROPERTY_ID still holds the source value here. It only changes when mapPropertyID runs
        // further down.
        Integer srcPropertyID = (Integer)projectSettingsEntity.get(CylavanDescriptorConstants.PROPERTY_ID.propertyName());
        byte[] openStatusPids = (byte[])projectSettingsEntity.get(CylavanDescriptorConstants.OPEN_STATUS_PIDS.propertyName());
        Integer tgtCatalogTableId = stDataAccessor.getCatalogTableID(catalogViewName, true);
        int[] openStatusPIDArray = CylavanUtility.byteArrayToIntArray(openStatusPids);
        // The mapped array is filled in the same order as the decoded PIDs, and index always
        // equals the loop counter.
        int[] mappedOpenStatusPIDArray = new int[openStatusPIDArray.length];
        int index = 0;
        int relationType = (Integer)projectSettingsEntity
                .get(CylavanDescriptorConstants.RELATION_TYPE.propertyName());
        switch(relationType) {
        // For these four relation types, OPEN_STATUS_PIDS holds enum codes of a single property.
        case eSettings_RequirementTypeUdaGroupingMap:
        case eSettings_ProcessSupport:
        case eSettings_ComponentSpecific:
        case eSettings_TaskStoryStatusMap:
            try {
                // With a property ID of -1 the PIDs are not rewritten at all, but mapPropertyID
                // still runs after the try block.
                if(srcPropertyID != -1){
                    CatalogFieldKey cfieldKey = new CatalogFieldKey(catalogTableName, srcPropertyID);
                    int mappedPropertyID = importExportMgr.getCrossServerIDMap().getTargetFieldID(cfieldKey);
                    // 4 is eSettings_RequirementTypeUdaGroupingMap. For this type, the field ID
                    // just mapped is replaced by the ID of the target's UDAGrouping field, and a
                    // missing field aborts the persist.
                    if(4 == relationType){
                        // Requirement types look up their enum codes through the UDAGrouping field.
                        Cfields udaGroupingField = stDataAccessor.getCatalogFieldEntity("UDAGrouping", catalogViewName);
                        if(null == udaGroupingField) {
                            throw new IEMRuntimeException("Cannot find UDA grouping field on Requirement type");
                        }
                        mappedPropertyID = udaGroupingField.getStfieldid();
                        importExportMgr.log(Level.FINE,
                                        "Found UDA grouping field on Requirement type "+mappedPropertyID, false);
                    }
                    for(int i = 0; i < openStatusPIDArray.length; i++) {
                        int srcOpenStatusPID = openStatusPIDArray[i];
                        // Each key combines the target table ID, the mapped property ID and the
                        // source code. For example, source code 3 under mapped property 12 is
                        // looked up as (tgtCatalogTableId, 12, 3).
                        CatalogEnumKey cenumKey = new CatalogEnumKey(tgtCatalogTableId, mappedPropertyID, srcOpenStatusPID);
                        int mappedOpenStatusPID = importExportMgr.getCrossServerIDMap().getTargetEnumCode(cenumKey);
                        mappedOpenStatusPIDArray[index++] = mappedOpenStatusPID;
                    }
                    projectSettingsEntity.set(CylavanDescriptorConstants.OPEN_STATUS_PIDS.propertyName(),
                                      CylavanUtility.intArrayToByteArray(mappedOpenStatusPIDArray));
                }
            }catch(Exception e) {
                // Any failure in this block is wrapped in IEMRuntimeException. This includes the
                // IEMRuntimeException thrown for a missing UDAGrouping field, which is wrapped
                // again.
                throw new IEMRuntimeException(e);
            }
            mapPropertyID(catalogViewName, projectSettingsEntity);
            break;
        // For the story pivot type, OPEN_STATUS_PIDS holds field IDs. Each is mapped as a field of
        // the target catalog table rather than as an enum code.
        case eSettings_StoryPivot:
            try {
                for(int i = 0; i < openStatusPIDArray.length; i++) {
                    int srcOpenStatusPID = openStatusPIDArray[i];
                    CatalogFieldKey cfieldKey = new CatalogFieldKey(catalogTableName, srcOpenStatusPID);
                    int mappedPropertyID = importExportMgr.getCrossServerIDMap().getTargetFieldID(cfieldKey);
                    mappedOpenStatusPIDArray[index++] = mappedPropertyID;
                }
                projectSettingsEntity.set(CylavanDescriptorConstants.OPEN_STATUS_PIDS.propertyName(),
                                  CylavanUtility.intArrayToByteArray(mappedOpenStatusPIDArray));
            } catch (Exception e) {
                throw new IEMRuntimeException(e);
            }
            // This call must run before PROPERTY_ID is read back, so the INT_VALUE lookup below
            // uses the target property ID.
            mapPropertyID(catalogViewName, projectSettingsEntity);
            Integer tgtPropertyID = (Integer)projectSettingsEntity.get(CylavanDescriptorConstants.PROPERTY_ID.propertyName());
            Integer intValue = (Integer)projectSettingsEntity.get(CylavanDescriptorConstants.INT_VALUE.propertyName());
            // INT_VALUE holds an enum code of that property, and it is mapped the same way the
            // open status codes are in the other branch.
            CatalogEnumKey cenumKey = new CatalogEnumKey(tgtCatalogTableId, tgtPropertyID, intValue);
            int mappedEnumCode = importExportMgr.getCrossServerIDMap().getTargetEnumCode(cenumKey);
            projectSettingsEntity.set(CylavanDescriptorConstants.INT_VALUE.propertyName(), mappedEnumCode);
            break;
        // Any other relation type leaves PROPERTY_ID, OPEN_STATUS_PIDS and INT_VALUE as they were
        // read.
        default:
            break;
        }
    }

    public ProjectSettingsEventListener(ImportExportManager importExportMgr) {
        super(importExportMgr);
        alreadyProcessed.add(CylavanDescriptorConstants.PROJECT_ID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.COMPONENT_ID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.OPEN_STATUS_PIDS.propertyName().toLowerCase());
    }
}
