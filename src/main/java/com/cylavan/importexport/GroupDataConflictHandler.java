/*
 * Resolves group conflicts during import by merging a source group into the target group at the
 * same hierarchy path, never by renaming. getMatchingEntityInTarget takes the source group's path
 * from the source hierarchy held in the cross-server ID map. It then loads the target path-to-ID
 * and ID-to-entity maps through GroupHierarchyCollector and returns the target entity at that
 * path, or null. mergeSourceAndTargetEntity refuses unless merging or user intervention is
 * enabled. It then merges the pair, records the source-to-target ID mapping for the catalog class
 * and logs it.
 */
package com.cylavan.importexport;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.cylavan.importexport.database.schema.CylavanDataAccessor;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import java.math.BigDecimal;
import java.util.Formatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.logging.Level;

import org.eclipse.persistence.dynamic.DynamicEntity;

/**
 * The following rules for group conflict resolution:
 * 
 * 1. Group merge conflict resolution is invoked only if
 * a) merging of users and groups is enabled in the options, or
 * b) user intervention upon conflict is allowed
 * 
 * 2. Groups in source can be mapped to their corresponding group on target based
 * on their location in their local hierarchy. A group in source whose hierarchy path
 * matches the same path on target is a match.
 */
public class GroupDataConflictHandler extends ArtifactDataConflictHandler {
	
	/**
	 * Maps each target hierarchy path to a target group ID; targetGrpByIDMap then resolves that ID
	 * to the entity. Both maps are filled together by fetchTargetGroupHierarchy.
	 */
	private BiMap<String,Integer> targetGrpHierachyMap = HashBiMap.create(); 
	private HashMap<Integer,DynamicEntity> targetGrpByIDMap = new HashMap<Integer,DynamicEntity>();
    
    GroupDataConflictHandler(ImportExportManager importExportMgr) {
    	super(importExportMgr,ConflictHandler.ResolveOption.MERGE);
	}
    
	@Override
	public DynamicEntity getMatchingEntityInTarget(DynamicEntity sourceGroup) {

		return findTargetGroupByHierarchy(sourceGroup);
	}
	
	@Override
	public DynamicEntity mergeSourceAndTargetEntity(DynamicEntity sourceGroup, DynamicEntity targetGroup, ManualConflictHandler.Choice... choice) {
			
		// With no choice passed, the source side is used; when several are passed, only the first
		// counts.
		ManualConflictHandler.Choice chosen = (choice.length == 0) ? ManualConflictHandler.Choice.USE_SOURCE : choice[0];	
		@SuppressWarnings("unchecked")
		Class<DynamicEntity> catalogClazz = (Class<DynamicEntity>)sourceGroup.getClass();
		ImportExportOptions options = importExportMgr.getOptions();
		
		// When neither option permits merging, the message is thrown inside the
		// try-with-resources, which closes the Formatter as the exception leaves.
		if (!options.shouldMergeUsersAndGroups() && !importExportMgr
                .getOptions().allowUserInterventionUponConflict())
            try(Formatter formatter = new Formatter()) {

			formatter.format(" Found existing group in target with name %s  ", 
			targetGroup.get(CylavanDescriptorConstants.GROUP_NAME.propertyName()));
			formatter.format(" Use command line option -renameUsersAndGroups which would merge the source group with the corresponding target group");
			throw new IEMRuntimeException(ImportExportType.IMPORT_FROM_BKUP_FILE,formatter.toString());
		}
		DynamicEntity mergedGroup = mergeArtifacts(sourceGroup, targetGroup, chosen);
		// Records the source group ID against the target ID it merged into, keyed by the catalog
		// class simple name.
		importExportMgr.getCrossServerIDMap().cacheMergedArtifactIDMapping((Integer)sourceGroup
			.get(CylavanDescriptorConstants.ID.propertyName()),(Integer)targetGroup
			.get(CylavanDescriptorConstants.ID.propertyName()),catalogClazz.getSimpleName());
		importExportMgr.log(Level.INFO,Res.MERGE_SOURCE_AND_TARGET_GROUP,true,
			(Integer)sourceGroup.get(CylavanDescriptorConstants.ID.propertyName()),
			(Integer)targetGroup.get(CylavanDescriptorConstants.ID.propertyName()),
			targetGroup.get(CylavanDescriptorConstants.GROUP_NAME.propertyName()));
		
		return mergedGroup;
	}
	
	/**
	 * A value key built from a lower-cased name and a deleted time. "Admins" and "ADMINS" with
	 * equal deleted times, or both null, are equal. hashCode uses the same two fields, so it
	 * agrees with equals.
	 */
	class GroupKey {
		
		String name;
		BigDecimal deletedTime;
		
		GroupKey(String name,BigDecimal deletedTime) {
			
			// Lower-casing makes name matching case-insensitive; a null name stays null and equals
			// only another null name.
			this.name = (name != null) ? name.toLowerCase() : null;
			this.deletedTime = deletedTime;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((deletedTime == null) ? 0 : deletedTime.hashCode());
			result = prime * result + ((name == null) ? 0 : name.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			GroupKey other = (GroupKey) obj;
			if (deletedTime == null) {
				if (other.deletedTime != null)
					return false;
			} else if (!deletedTime.equals(other.deletedTime))
				return false;
			if (name == null) {
				if (other.name != null)
					return false;
			} else if (!name.equals(other.name))
				return false;
			return true;
		}
		
		
	}

	
	/**
	 * This is not applicable for group conflict resolution strategy. It always 
	 * gets merged onto a group in target
	 */
	@Override
	public DynamicEntity renameSourceEntity(DynamicEntity sourceGroup, ManualConflictHandler.Choice choice) {
		 
		// Groups are only ever merged, so renaming is refused.
		throw new UnsupportedOperationException();
	}


	/**
	 * Loads target hierarchies only while the map is empty. If the target has no groups, the map
	 * stays empty and the next call queries again. Only the catalog class from the loading call is
	 * used.
	 */
	private void fetchTargetGroupHierarchy(Class<? extends DynamicEntity> catalogClazz) {
		
		if (!targetGrpHierachyMap.isEmpty())
			return;
		CylavanDataAccessor stDataAccessor = importExportMgr.getTargetDataAccessor();
		GroupHierarchyCollector grpHierarhyCollector = new GroupHierarchyCollector();
		targetGrpHierachyMap = grpHierarhyCollector.getGroupHierarchies(stDataAccessor,importExportMgr, catalogClazz); 
		// Read from the same collector instance, after getGroupHierarchies has run.
		targetGrpByIDMap = grpHierarhyCollector.getGroupIDMap();
		importExportMgr.log(Level.FINE, " Target Group hierarchy=> " + targetGrpHierachyMap,false);
	}

	private DynamicEntity findTargetGroupByHierarchy(DynamicEntity srcGroupEntity) {
		
		HashBiMap<String,Integer> srcGrpHierarchyMaps = importExportMgr.getCrossServerIDMap().getSourceGroupHierarchy();
		Integer groupID = (Integer)srcGroupEntity.get(CylavanDescriptorConstants.ID.propertyName());
		// Inverse lookup from group ID to path. A group absent from the source hierarchy yields
		// null, and the method then returns null.
		String srcGrpHierarchy = srcGrpHierarchyMaps.inverse().get(groupID);
		importExportMgr.log(Level.FINE, " Group hierarchy for id " + groupID + " => " + srcGrpHierarchy,false);
		@SuppressWarnings("unchecked")
		Class<? extends DynamicEntity> catalogClazz = (Class<? extends DynamicEntity>)srcGroupEntity.getClass();
		// Runs before the path comparison, so the first group checked triggers the target fetch.
		fetchTargetGroupHierarchy(catalogClazz);
		
		// If source path P is also a target key mapped to ID 12, the entity stored under 12 is
		// returned. Keys compare as exact strings.
		if (srcGrpHierarchy != null && targetGrpHierachyMap.containsKey(srcGrpHierarchy)) {
			
			Integer tgtGroupID = targetGrpHierachyMap.get(srcGrpHierarchy);
			DynamicEntity targetGroupToMerge = targetGrpByIDMap.get(tgtGroupID);
			
			return targetGroupToMerge;
		}
		return null;
	}

	/**
	 * List of properties to ignore during merge of source and target group entities
	 */
	@Override
	public HashSet<String> getPropertiesToIgnoreForMerge() {
		
		// Builds a fresh set on every call, using an anonymous HashSet subclass whose initializer
		// adds nine names. These are the ID, the creator, modifier and deleter user IDs, the
		// created, modified and deleted times, the global ID and the parent ID.
		HashSet<String> ignorePropertiesForMerge = new HashSet<String>() {
		
		{
			add(CylavanDescriptorConstants.ID.propertyName());
			add(CylavanDescriptorConstants.CREATED_USER_ID.propertyName());
			add(CylavanDescriptorConstants.MODIFIED_USER_ID.propertyName());
			add(CylavanDescriptorConstants.MODIFIED_TIME.propertyName());
			add(CylavanDescriptorConstants.CREATED_TIME.propertyName());
			add(CylavanDescriptorConstants.DELETED_TIME.propertyName());
			add(CylavanDescriptorConstants.DELETED_USER_ID.propertyName());
			add(CylavanDescriptorConstants.GLOBAL_ID.propertyName());
			add(CylavanDescriptorConstants.PARENT_ID.propertyName());
		}
		};
		return ignorePropertiesForMerge;
	}
	
	@Override
	public String getMatchingPropertyName() {
		
		return CylavanDescriptorConstants.GROUP_NAME.propertyName();
	}

	@Override
	public String getMatchingPropertyDisplayName() {
		
		// Returns the display name from the target's group view in the JVM default locale, while
		// getMatchingPropertyName returns the raw property name.
		CylavanDataAccessor stTgtDataAccessor = importExportMgr.getTargetDataAccessor();
		return stTgtDataAccessor.getPropertyDisplayName(CylavanServerConstants.CylavanArtifact.GROUP.getViewName(),
				CylavanDescriptorConstants.GROUP_NAME.propertyName(),Locale.getDefault(),false);
	}
}
