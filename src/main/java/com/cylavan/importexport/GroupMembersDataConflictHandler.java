/*
 * Decides whether a source group membership already exists on the target, for a conflict handler
 * whose only supported operation is that existence check. On the first lookup it loads every
 * target membership row into a set of group and user ID pairs. Each later lookup translates the
 * source group and user IDs into target IDs through the cross-server ID map and tests that pair
 * against the set. Every merge, rename and matching-entity method throws
 * UnsupportedOperationException.
 */
package com.cylavan.importexport;

import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;

import org.eclipse.persistence.dynamic.DynamicEntity;

public class GroupMembersDataConflictHandler extends ArtifactDataConflictHandler{
	
	/**
	 * Target memberships as group and user ID pairs; null until the first lookup fills it, then
	 * reused for the rest of this handler's lifetime.
	 */
	private HashSet<GroupMemberKey> tgtGrpMemberSet;
	
	GroupMembersDataConflictHandler(ImportExportManager importExportMgr) {
		// IGNORE is the resolve option given to the base handler, since memberships here are only
		// checked for existence and never merged or renamed.
		super(importExportMgr, ConflictHandler.ResolveOption.IGNORE);
	}

	/**
	 * Value key for one membership. Equality and hash also include the enclosing handler instance,
	 * so keys built by two different handlers never compare equal, even with the same IDs.
	 */
	class GroupMemberKey {
		int grpID;
		int userID;
		
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			result = prime * result + grpID;
			result = prime * result + userID;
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
			GroupMemberKey other = (GroupMemberKey) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (grpID != other.grpID)
				return false;
			if (userID != other.userID)
				return false;
			return true;
		}
		public GroupMemberKey(int grpID, int userID) {
			super();
			this.grpID = grpID;
			this.userID = userID;
		}
		private GroupMembersDataConflictHandler getOuterType() {
			return GroupMembersDataConflictHandler.this;
		}
	}
	
	/**
	 * Loads the target set only once: a non-null set means it is already built, so the class
	 * passed on later calls is not used. Duplicate group and user pairs collapse into one set
	 * entry.
	 */
	private void fetchGroupMemberEntitiesOnTarget(Class<? extends DynamicEntity> catalogClazz)
	{
		if(tgtGrpMemberSet != null)
			return;
		
		tgtGrpMemberSet = new HashSet<GroupMemberKey>();
		
		List<? extends DynamicEntity> tgtGrpMembers = importExportMgr.getTargetDataAccessor().getArtifacts(catalogClazz).getCatalogDataSet();
		
		
		for(DynamicEntity grpMember : tgtGrpMembers) {
			Integer grpID = (Integer)grpMember.get(CylavanDescriptorConstants.GROUP_ID.propertyName());
			Integer userID = (Integer)grpMember.get(CylavanDescriptorConstants.USER_ID.propertyName());
			tgtGrpMemberSet.add(new GroupMemberKey(grpID, userID));
		}
	}

	@Override
	public boolean lookupMatchingEntityInTarget(DynamicEntity sourceGroupMember) {
		
		Integer sourceGroupId = (Integer)sourceGroupMember.get(CylavanDescriptorConstants.GROUP_ID.propertyName());
		Integer sourceUserId = (Integer)sourceGroupMember.get(CylavanDescriptorConstants.USER_ID.propertyName());
		
		// The source entity's own class serves as the catalog class for reading the target rows.
		fetchGroupMemberEntitiesOnTarget(sourceGroupMember.getClass());
		
		if(tgtGrpMemberSet != null) {
			try {
				// Source IDs are mapped to their target counterparts before the test; for example,
				// source group 5 and user 9 mapped to target 12 and 40 match only if the target
				// has the pair (12, 40). Any exception here, including unboxing a missing mapping,
				// is logged as SEVERE and the method returns false.
				Integer mappedGroupId = importExportMgr.getCrossServerIDMap().getTargetIDMappedToSource(
						sourceGroupId, CylavanServerConstants.CylavanArtifact.GROUP.getViewName());
				Integer mappedUserId = importExportMgr.getCrossServerIDMap().getTargetIDMappedToSource(
						sourceUserId, CylavanServerConstants.CylavanArtifact.USER.getViewName());

				return tgtGrpMemberSet.contains(new GroupMemberKey(mappedGroupId, mappedUserId));
				
			} catch(Exception cause) {
				importExportMgr.log(Level.SEVERE, cause);
			}
		}
		
		return false;
	}

	/**
	 * This and every remaining operation is unsupported for memberships and throws, so callers may
	 * use only the existence check above.
	 */
	@Override
	public DynamicEntity getMatchingEntityInTarget(DynamicEntity sourceGroup) {
		throw new UnsupportedOperationException();
	}

	@Override
	public DynamicEntity mergeSourceAndTargetEntity(DynamicEntity sourceGroup,
			DynamicEntity targetGroup, ManualConflictHandler.Choice... choice) {
		throw new UnsupportedOperationException();
	}

	@Override
	public DynamicEntity renameSourceEntity(DynamicEntity sourceGroup, ManualConflictHandler.Choice choice) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getMatchingPropertyName() {
		throw new UnsupportedOperationException();
	}

	@Override
	public HashSet<String> getPropertiesToIgnoreForMerge() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getMatchingPropertyDisplayName() {
		throw new UnsupportedOperationException();
	}
}
