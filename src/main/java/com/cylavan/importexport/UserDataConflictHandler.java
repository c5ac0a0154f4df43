/*
 * Resolves conflicts between imported users and users that already exist on the target server. On
 * the first lookup it loads every target user into two maps, one keyed by lowercased login name
 * and deleted time and one keyed by lowercased distinguished name and deleted time. A source user
 * is matched by distinguished name first and by login name second. The kind of match is kept in
 * bFoundUserByLogOnName, which the merge, logging and property-name methods read afterwards, so
 * getMatchingEntityInTarget must run for a user before these methods are used on it.
 */
package com.cylavan.importexport;

import com.cylavan.importexport.database.schema.CylavanDataAccessor;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import java.math.BigDecimal;
import java.util.Formatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

import org.eclipse.persistence.dynamic.DynamicEntity;

public class UserDataConflictHandler extends ArtifactDataConflictHandler {
	/**
	 * Built on the first lookup and not rebuilt by this class, so target users added later are not
	 * seen.
	 */
	private HashMap<UserKey, DynamicEntity> targetUsersByLogNameMap       = null;
	private HashMap<UserKey, DynamicEntity> targetUsersByDistinguishNameMap = null;
	/**
	 * Records which lookup was used last; it is true after a distinguished-name miss even when the
	 * login-name lookup also finds nothing.
	 */
	private boolean bFoundUserByLogOnName = false;

	public UserDataConflictHandler(ImportExportManager importExportMgr) {
		// The handler starts with MERGE as its resolve option.
		super(importExportMgr, ConflictHandler.ResolveOption.MERGE);
	}

	@Override
	public DynamicEntity getMatchingEntityInTarget(DynamicEntity sourceEntity) {
		// Uses the runtime class of the source entity to query the target, but only on the first
		// call.
		fetchUserEntitiesOnTarget(sourceEntity.getClass());
		bFoundUserByLogOnName = false;
		DynamicEntity foundUserOnTarget = findTargetUserByDistinguishedName(sourceEntity);
		if (foundUserOnTarget == null) {
			foundUserOnTarget = findTargetUserByLogOnName(sourceEntity);
			bFoundUserByLogOnName = true;
		}
		return foundUserOnTarget;
	}

	@Override
	public DynamicEntity mergeSourceAndTargetEntity(DynamicEntity sourceUser, DynamicEntity targetUser,
			ManualConflictHandler.Choice... choice) {
		// With no choice passed, the default choice is used.
		ManualConflictHandler.Choice chosen = choice.length == 0 ? ManualConflictHandler.Choice.getDefault() : choice[0];
		Class<?> catalogClazz = sourceUser.getClass();
		DynamicEntity mergedUser = null;
		ImportExportOptions options = importExportMgr.getOptions();

		String srcLoginName = (String) sourceUser.get(CylavanDescriptorConstants.LOGIN_NAME.propertyName());
		// An exact, case-sensitive comparison, so "administrator" takes the normal merge path even
		// though the map lookups ignore case.
		if (srcLoginName != null && srcLoginName.equals("Administrator")) {
			// don't merge admin, just create a mapping of the source ID to the target ID
			importExportMgr.getCrossServerIDMap().cacheMergedArtifactIDMapping(
					(Integer) sourceUser.get(CylavanDescriptorConstants.ID.propertyName()),
					(Integer) targetUser.get(CylavanDescriptorConstants.ID.propertyName()),
					catalogClazz.getSimpleName()
			);
			importExportMgr.log(Level.INFO, Res.MERGE_SOURCE_AND_TARGET_USER, true,
					(Integer) sourceUser.get(CylavanDescriptorConstants.ID.propertyName()),
					(Integer) targetUser.get(CylavanDescriptorConstants.ID.propertyName()),
					getMatchingPropertyName(),
					bFoundUserByLogOnName ? targetUser.get(CylavanDescriptorConstants.LOGIN_NAME.propertyName())
							: targetUser.get(CylavanDescriptorConstants.DISTINGUISHED_NAME.propertyName())
			);
			// nothing to merge
			mergedUser = targetUser;
		} else {
			// Throws only when merging and user intervention are both turned off;
			// try-with-resources closes the Formatter before the exception leaves the method.
			if (!options.shouldMergeUsersAndGroups() && !importExportMgr.getOptions().allowUserInterventionUponConflict() ) {
				try (Formatter formatter = new Formatter()) {
					formatter.format(" Found existing user with %s %s  ", bFoundUserByLogOnName ? " loginName " : " distinguishedName ",
							bFoundUserByLogOnName ? targetUser.get(CylavanDescriptorConstants.LOGIN_NAME.propertyName())
									: targetUser.get(CylavanDescriptorConstants.DISTINGUISHED_NAME.propertyName())

					);
					formatter.format(" Use command line option -mergeUsersAndGroups to merge the the source and target groups " +
							"or -renameUsersAndGroups which would append _merged to the source user/group");
					throw new IEMRuntimeException(ImportExportType.IMPORT_FROM_BKUP_FILE, formatter.toString());
				}
			}
			mergedUser = mergeArtifacts(sourceUser, targetUser, chosen);
			// Maps the source ID to the target ID under the entity class's simple name, whether or
			// not the merge changed anything.
			importExportMgr.getCrossServerIDMap().cacheMergedArtifactIDMapping(
					(Integer) sourceUser.get(CylavanDescriptorConstants.ID.propertyName()),
					(Integer) targetUser.get(CylavanDescriptorConstants.ID.propertyName()),
					catalogClazz.getSimpleName()
			);
			importExportMgr.log(Level.INFO, Res.MERGE_SOURCE_AND_TARGET_USER, true,
					(Integer) sourceUser.get(CylavanDescriptorConstants.ID.propertyName()),
					(Integer) targetUser.get(CylavanDescriptorConstants.ID.propertyName()),
					getMatchingPropertyName(),
					bFoundUserByLogOnName ? targetUser.get(CylavanDescriptorConstants.LOGIN_NAME.propertyName())
							: targetUser.get(CylavanDescriptorConstants.DISTINGUISHED_NAME.propertyName())
			);
		}
		return mergedUser;
	}

	@Override
	public DynamicEntity renameSourceEntity(DynamicEntity sourceEntity, ManualConflictHandler.Choice choice) {
		// Renaming is not supported for users; the assert fires when assertions are enabled, and
		// the exception is thrown either way.
		assert false;
		throw new UnsupportedOperationException();
	}

	/**
	 * Finds the user target entity with the given loginName
	 */
	private DynamicEntity findTargetUserByLogOnName(DynamicEntity srcUserEntity) {
		final String srcUsrLoginName = (String) srcUserEntity.get(CylavanDescriptorConstants.LOGIN_NAME.propertyName());
		final BigDecimal deletedTimeInSrc = (BigDecimal)srcUserEntity.get(CylavanDescriptorConstants.DELETED_TIME.propertyName());
		if ( srcUsrLoginName != null ) {
			// The key includes the source deleted time, so a source user named "JSmith" and not
			// deleted matches only a target user named "jsmith" that is also not deleted.
			UserKey usrKey = new UserKey(srcUsrLoginName, deletedTimeInSrc);
			if (targetUsersByLogNameMap.containsKey(usrKey))  {
				DynamicEntity targetUserToMerge = targetUsersByLogNameMap.get(usrKey);
				// found match in the target for user in source
				return targetUserToMerge;
			}
		}
		return null;
	}

	/**
	 * Finds the user target entity with the given distinguishedName
	 */
	private DynamicEntity findTargetUserByDistinguishedName(DynamicEntity srcUserEntity) {
		final String srcDistinguishedName = (String) srcUserEntity.get(CylavanDescriptorConstants.DISTINGUISHED_NAME.propertyName());
		final BigDecimal deletedTimeInSrc = (BigDecimal)srcUserEntity.get(CylavanDescriptorConstants.DELETED_TIME.propertyName());

		// The key is built before the null check, but it is used only when a distinguished name is
		// present.
		UserKey usrKey = new UserKey(srcDistinguishedName, deletedTimeInSrc);
		if (srcDistinguishedName != null && targetUsersByDistinguishNameMap.containsKey(usrKey)) {
			// found match in the target for user in source
			DynamicEntity targetUserToMerge = targetUsersByDistinguishNameMap.get(usrKey);
			return targetUserToMerge;
		}
		return null;
	}


	/**
	 * Matches names without regard to case; equals and hashCode both use the lowercased name and
	 * the deleted time, so they agree.
	 */
	class UserKey {
		String name;
		BigDecimal deletedTime;

		UserKey(String name, BigDecimal deletedTime) {
			// Lowercasing here makes the login-name and distinguished-name lookups
			// case-insensitive.
			this.name = name != null ? name.toLowerCase() : null;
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
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			UserKey other = (UserKey) obj;
			if (deletedTime == null) {
				if (other.deletedTime != null) {
					return false;
				}
			} else if (!deletedTime.equals(other.deletedTime)) {
				return false;
			} if (name == null) {
				if (other.name != null) {
					return false;
				}
			} else if (!name.equals(other.name)) {
				return false;
			}
			return true;
		}
	}

	private void fetchUserEntitiesOnTarget(Class<? extends DynamicEntity> catalogClazz) {
		// Later calls return at once, so the target is queried at most once per handler.
		if (targetUsersByDistinguishNameMap != null && targetUsersByLogNameMap != null)
			return;
		targetUsersByDistinguishNameMap = new HashMap<UserKey, DynamicEntity>();
		targetUsersByLogNameMap = new HashMap<UserKey, DynamicEntity>();
		//Fetch all the user information from the target server
		List<? extends DynamicEntity> targetUsers = importExportMgr.getTargetDataAccessor().getArtifacts(catalogClazz).getCatalogDataSet();
		for (DynamicEntity user : targetUsers) {
			final String loginName = (String) user.get(CylavanDescriptorConstants.LOGIN_NAME.propertyName());
			final String distinguishedName = (String) user.get(CylavanDescriptorConstants.DISTINGUISHED_NAME.propertyName());
			final BigDecimal deletedTime = (BigDecimal)user.get(CylavanDescriptorConstants.DELETED_TIME.propertyName());
			// A user without a login name is left out of this map, and a later user with the same
			// key replaces an earlier one.
			if (loginName != null) {
				targetUsersByLogNameMap.put(new UserKey(loginName, deletedTime), user);
			}

			if (distinguishedName != null) {
				targetUsersByDistinguishNameMap.put(new UserKey(distinguishedName, deletedTime), user);
			}
		}
	}


	@Override
	public HashSet<String> getPropertiesToIgnoreForMerge() {
		// Builds a new set on each call, using an instance initializer in an anonymous subclass.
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
				add(CylavanDescriptorConstants.PASSWORD.propertyName());
			}
		};
		return ignorePropertiesForMerge;
	}

	@Override
	public String getMatchingPropertyName() {
		// Reflects the most recent lookup made by getMatchingEntityInTarget.
		return bFoundUserByLogOnName ? CylavanDescriptorConstants.LOGIN_NAME.propertyName() : CylavanDescriptorConstants.DISTINGUISHED_NAME.propertyName();
	}

	@Override
	public String getMatchingPropertyDisplayName() {
		// The display name is looked up on the target for the user view in the JVM's default
		// locale.
		CylavanDataAccessor stTgtDataAccessor = importExportMgr.getTargetDataAccessor();
		if (bFoundUserByLogOnName) {
			String loginNameDisplayName = stTgtDataAccessor.getPropertyDisplayName(
					CylavanServerConstants.CylavanArtifact.USER.getViewName(), CylavanDescriptorConstants.LOGIN_NAME.propertyName(), Locale.getDefault(), false);
			return loginNameDisplayName;
		} else {
			String distinguishedNameDisplayName = stTgtDataAccessor.getPropertyDisplayName(
					CylavanServerConstants.CylavanArtifact.USER.getViewName(), CylavanDescriptorConstants.DISTINGUISHED_NAME.propertyName(), Locale.getDefault(), false);
			return distinguishedNameDisplayName;
		}
	}

}
