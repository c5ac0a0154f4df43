package com.cylavan.importexport;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.cylavan.importexport.database.schema.CylavanDataAccessor;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import org.eclipse.persistence.dynamic.DynamicEntity;

/**
 * Builds a fully qualified, lowercase name for every group by joining its ancestors' names with
 * "|", and maps each name to the group ID.
 */
public class GroupHierarchyCollector {
	private static final String delimiter = "|";
	
	/**
	 * Filled by getGroupHierarchies and kept across calls. getGroupIDMap hands out this same map,
	 * not a copy.
	 */
	HashMap<Integer, DynamicEntity> groupByIDMap = new HashMap<Integer, DynamicEntity>();
	
	public HashBiMap<String, Integer> getGroupHierarchies(CylavanDataAccessor stDataAccessor, ImportExportManager importExportMgr, Class<? extends DynamicEntity> cls) {
		
		List<? extends DynamicEntity> allGroups = stDataAccessor.getArtifacts(cls).getCatalogDataSet();
		
		// map of group ID to group entity
		for(DynamicEntity grp : allGroups) {
			Integer groupID = (Integer) grp.get(CylavanDescriptorConstants.ID.propertyName());
			groupByIDMap.put(groupID, grp);
		}
		
		// fully qualified group(hierarchy) name -> group ID
		HashBiMap<String, Integer> grpHierachyMap = HashBiMap.create();
		
		// Iteration order does not matter: a missing parent is resolved recursively, and every
		// result is stored for reuse.
		for(DynamicEntity grp : allGroups) {
			collectGroupHierarchy(importExportMgr, grp, groupByIDMap, grpHierachyMap);
		}
		return grpHierachyMap;
	}
	
	public HashMap<Integer, DynamicEntity> getGroupIDMap() {
		return groupByIDMap;
	}

	private String collectGroupHierarchy(ImportExportManager importExportMgr, DynamicEntity groupEntity, HashMap<Integer, DynamicEntity> groupMap, BiMap<String, Integer> grpHierachyMap) {
		String name = (String) groupEntity.get(CylavanDescriptorConstants.GROUP_NAME.propertyName());
		BigDecimal deletedTime = (BigDecimal) groupEntity.get(CylavanDescriptorConstants.DELETED_TIME.propertyName());
		Integer parentGroupID = (Integer) groupEntity.get(CylavanDescriptorConstants.PARENT_ID.propertyName());
		Integer groupID = (Integer) groupEntity.get(CylavanDescriptorConstants.ID.propertyName());
		// Each group's name is built only once, whether it is reached directly or as someone's
		// parent.
		if (grpHierachyMap.inverse().containsKey(groupID)) {
			//hierarchy already built
			return grpHierachyMap.inverse().get(groupID);
		}
		
		//The textual form of the deleted timestamp is appended to the group name
		//so that a deleted group does not collide with a group of the same name.
		
		StringBuffer sb = new StringBuffer();
		// "All Users" group
		if (groupID.intValue() == Integer.MIN_VALUE) {
			sb.append("All Users");
		} 
		//group's parent group ID is -1
		else if (parentGroupID.intValue() == -1){
			// A parent ID of -1 gets no "All Users" prefix, so the name is just the group name
			// plus its deleted time.
			sb.append(name).append(deletedTime.toString());
		}
		// for top-level group, its parent's ID is Integer.MIN_VALUE, which is the ID of "All Users" group
		else if (parentGroupID.intValue() == Integer.MIN_VALUE) {
			sb.append("All Users").append(delimiter).append(name).append(deletedTime.toString());
		} else {
			if (grpHierachyMap.inverse().containsKey(parentGroupID)) {
				sb.append(grpHierachyMap.inverse().get(parentGroupID)).append(delimiter).append(name).append(deletedTime.toString());
			} else {
				DynamicEntity parentGroup = groupMap.get(parentGroupID);
				if (parentGroup == null) {
					importExportMgr.log(Level.WARNING, Res.ERR_COULD_NOT_FIND_PARENT_GROUP, true, parentGroupID, groupID);
					// A group whose parent is not in the catalog gets no entry in the name map.
					return null;
				}
				String parentHierarchy = collectGroupHierarchy(importExportMgr, parentGroup, groupMap, grpHierachyMap);
				sb.append(parentHierarchy).append(delimiter).append(name).append(deletedTime.toString());
			}
		}

		// Keys are lowercased, so names differing only in case collide. HashBiMap.put throws
		// IllegalArgumentException if a name is already bound to another ID. Example: group "Dev"
		// under All Users with deleted time 0 gives "all users|dev0".
		grpHierachyMap.put(sb.toString().toLowerCase(), groupID);
		return sb.toString().toLowerCase();
	}
}
