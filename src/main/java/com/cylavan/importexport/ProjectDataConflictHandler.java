/*
 * Detects when an imported source project has the same name, ignoring case, as an active project
 * already in the target, and resolves such a clash only by renaming the source.
 * lookupMatchingEntityInTarget fills a set of lower-cased active target names on first use and
 * tests the source name against it. renameSourceEntity repeats that test, searches the same set
 * for a free suffix, gives the project a new GUID and logs the rename. Merging and fetching the
 * matching target entity are unsupported and throw UnsupportedOperationException.
 */
package com.cylavan.importexport;

import com.cylavan.importexport.database.schema.CylavanDataAccessor;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;
import com.borland.cylavan.impl.util.GUID;

import java.util.Formatter;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

import org.eclipse.persistence.dynamic.DynamicEntity;

/**
 * Conflict handler that matches source projects to active target projects by name
 * and resolves a conflict by renaming the source project.
 */
public class ProjectDataConflictHandler extends ArtifactDataConflictHandler{

	/**
	 * Lower-cased names of active target projects, shared by the clash test and the suffix search.
	 */
	private HashSet<String> targetProjectsByNameMap = new HashSet<String>();
	private final String projectNamePropertyName = CylavanDescriptorConstants.NAME.propertyName();
	
	ProjectDataConflictHandler(ImportExportManager importExportMgr) {
		super(importExportMgr, ConflictHandler.ResolveOption.RENAME);
	}

	@Override
	public boolean lookupMatchingEntityInTarget(DynamicEntity srcProject) {
		return findTargetProjectByName(srcProject);
	}

	@Override
	public DynamicEntity mergeSourceAndTargetEntity(DynamicEntity sourceProject,DynamicEntity targetProject, ManualConflictHandler.Choice... choice) {
		throw new UnsupportedOperationException();
	}

	@Override
	public DynamicEntity renameSourceEntity(DynamicEntity srcProject, ManualConflictHandler.Choice choice) {
		ImportExportOptions options = importExportMgr.getOptions();
		// With no clash the entity is returned as given.
		if(lookupMatchingEntityInTarget(srcProject)){
			// A clash is an error unless renaming on conflict or user intervention is enabled; the
			// thrown message names the project and the -renameProjectOnConflict option.
			if(!(options.shouldRenameSourceProjectOnConflict() || importExportMgr.getOptions().allowUserInterventionUponConflict())){
				try(Formatter formatter = new Formatter()){
					formatter.format(" Found existing project with name %s  ", srcProject.get(projectNamePropertyName));
					formatter.format(" Use command line option %s which would append _merged to the source project", "-renameProjectOnConflict");
					throw new IEMRuntimeException(ImportExportType.IMPORT_FROM_BKUP_FILE, formatter.toString());
				}
			}
			
			// Example: source Alpha, suffix merged, target holding alpha-merged and
			// alpha-merged(1): the loop tests alpha-merged, moves to merged(1), tests again, moves
			// to merged(2), which is free, so the name becomes Alpha-merged(2). Each candidate is
			// lower-cased to match the set.
			String renameSuffix = choice.getRenameSuffixString();
			String existingProjectName = (String)srcProject.get(projectNamePropertyName);
			//Find a suffix whose resulting name is not taken by an active target project
			for(int n= 0; targetProjectsByNameMap.contains((existingProjectName + "-" + renameSuffix).toLowerCase());){
				renameSuffix = choice.getRenameSuffixString() + "(" + ++n + ")";
			}			
			
			// The hyphen is added only now because the loop inserts it itself when testing
			// candidates.
			renameSuffix = "-" + renameSuffix;
			String newProjectName = existingProjectName + renameSuffix;
			srcProject.set(projectNamePropertyName, newProjectName);
			GUID guid = new GUID();
			guid.create();
			//Give the renamed project a new GUID
			srcProject.set(CylavanDescriptorConstants.GUID.propertyName(), guid.toString());

			CylavanDataAccessor stTgtDataAccessor =  importExportMgr.getTargetDataAccessor();
			//Log the fact that the project has been renamed
			String projectDisplayName = stTgtDataAccessor.getDisplayName(srcProject.getClass().getSimpleName(),
					Locale.getDefault(), false);
			// RENAMED_IN_TARGET gets four values in this order: display name, ID, old name, new
			// name; a non-Integer ID makes the cast throw.
			importExportMgr.log(Level.INFO, Res.RENAMED_IN_TARGET, true, projectDisplayName, 
					(Integer)srcProject.get(CylavanDescriptorConstants.ID.propertyName()), existingProjectName, newProjectName);
		}	
		return srcProject;
	}

	private boolean findTargetProjectByName(DynamicEntity srcProjectEntity) {		
		// The source name must be non-null, since it is lower-cased without a check.
		final String srcProjectName = (String) srcProjectEntity.get(projectNamePropertyName);
		fetchActiveProjectOnTarget(srcProjectEntity.getClass());
		return targetProjectsByNameMap.contains(srcProjectName.toLowerCase());
	}

	HashSet<String> fetchActiveProjectOnTarget(Class<? extends DynamicEntity> catalogClazz) {
		// The target is queried only while the set is empty, so later calls reuse the first
		// result; if the target has no active project, each call queries again.
		if (targetProjectsByNameMap.isEmpty()) {
			List<? extends DynamicEntity>targetProjects = importExportMgr.getTargetDataAccessor()
					.getArtifacts(catalogClazz).getCatalogDataSet();

			for (DynamicEntity project : targetProjects) {
				String projName = (String) project.get(projectNamePropertyName);
				Integer deletedBy = (Integer) project.get(CylavanDescriptorConstants.DELETED_USER_ID.propertyName());
				// Active means named with a deleted-by user ID of -1; comparing the Integer to -1
				// unboxes it, so a null deleted-by value throws NullPointerException.
				if (projName != null && deletedBy == -1) {
					targetProjectsByNameMap.add(projName.toLowerCase());
				}
			}
		}
		return this.targetProjectsByNameMap;
	}

	@Override
	public HashSet<String> getPropertiesToIgnoreForMerge() {
		throw new UnsupportedOperationException();
	}

	@Override
	public DynamicEntity getMatchingEntityInTarget(DynamicEntity entity) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getMatchingPropertyName() {		
		return projectNamePropertyName;
	}

	@Override
	public String getMatchingPropertyDisplayName() {
		CylavanDataAccessor stTgtDataAccessor =  importExportMgr.getTargetDataAccessor();
		return stTgtDataAccessor.getPropertyDisplayName(CylavanServerConstants.CylavanArtifact.PROJECT.getViewName(), projectNamePropertyName, Locale.getDefault(), false);
	}
}
