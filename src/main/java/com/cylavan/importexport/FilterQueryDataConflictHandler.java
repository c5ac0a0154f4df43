package com.cylavan.importexport;

import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;

import java.util.Formatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;

import org.eclipse.persistence.dynamic.DynamicEntity;

/**
 * The following rules for filter/query conflict resolution:
 *
 * In general Conflict resolution rules for Filters and Queries are as follows. 
 * a) A filter/query in the source database conflicts with a filter/query in the target database
 *  if they have the same name (ignoring case).
 * b) On detection of conflict, a source filter/query has to be renamed and imported into the target.
 * For example, if in the source database there is a filter/query called "ALL OPEN DEFECTS" then 
 * it gets renamed to ALL OPEN DEFECTS-&lt;suffix&gt;. If that name happens to exist too in the TARGET
 * then ALL OPEN DEFECTS-&lt;suffix&gt;(1), (2) and so on is used.
 * c) Refer to command line option -renameFiltersAndQueriesOnConflict 
 * when performing import or merging servers
 */
public class FilterQueryDataConflictHandler extends ArtifactDataConflictHandler {
	//Lowercased filter/query names on target, keyed by lowercased catalog class name.
	private HashMap<String, HashSet<String>> targetFilterQueryDataByName = new HashMap<String, HashSet<String>>();

	/**
	 * Filters and queries resolve conflicts by renaming the source entry.
	 */
	FilterQueryDataConflictHandler(ImportExportManager importExportMgr) {
		super(importExportMgr, ConflictHandler.ResolveOption.RENAME);
	}

	@Override
	public boolean lookupMatchingEntityInTarget(DynamicEntity srcFilterQry) {

		return findTargetFilterQryByName(srcFilterQry);
	}

	/**
	 * This is not applicable for merge conflict resolution strategy of
	 * filter/queries.
	 */
	@Override
	public DynamicEntity getMatchingEntityInTarget(DynamicEntity sourceEntity) {
		
		throw new UnsupportedOperationException();
	}

	/**
	 * This is not applicable for merge conflict resolution strategy of
	 * filter/queries.
	 */
	@Override
	public DynamicEntity mergeSourceAndTargetEntity(DynamicEntity sourceEntity, DynamicEntity tgtEntity,ManualConflictHandler.Choice... choice) {
		
		throw new UnsupportedOperationException();
	}

	@Override
	public DynamicEntity renameSourceEntity(
		DynamicEntity sourceFilterQry, ManualConflictHandler.Choice choice) {
		
		@SuppressWarnings("unchecked")
		Class<DynamicEntity> catalogClazz = (Class<DynamicEntity>)sourceFilterQry.getClass();
		String catalogClassName = catalogClazz.getSimpleName().toLowerCase();
		ImportExportOptions options = importExportMgr.getOptions();
		
		// Unless renaming on conflict or user intervention is enabled, a name clash aborts the
		// import.
		if (!options.shouldRenameFiltersAndQueriesOnConflict() && !importExportMgr
                .getOptions().allowUserInterventionUponConflict())
            try(Formatter formatter = new Formatter()) {

			formatter.format(" Found existing filter in target with name %s ", 
			sourceFilterQry.get(CylavanDescriptorConstants.NAME.propertyName()));
			formatter.format(" Use command line option -renameFiltersAndQueriesOnConflict which would append the config name suffix to the source filter/query");
			throw new IEMRuntimeException(ImportExportType.IMPORT_FROM_BKUP_FILE,formatter.toString());
		}
		
		// The "_fltr" class-name suffix only chooses the filter or query wording in the log.
		boolean bIsFilter = catalogClazz.getSimpleName().toLowerCase().endsWith("_fltr");
		int j = 0;
		String renameSuffix = choice.getRenameSuffixString();

		String existingFqName = (String)sourceFilterQry.get(CylavanDescriptorConstants.NAME.propertyName());
		
		// Names are compared in lower case against target names only. Example: "Open" with suffix
		// "cfg" becomes "Open-cfg". If the target has "open-cfg", it tries "Open-cfg(1)", then
		// "Open-cfg(2)", and so on.
		while (targetFilterQueryDataByName.get(catalogClassName) != null && 
			targetFilterQueryDataByName.get(catalogClassName).contains((existingFqName + "-" + renameSuffix).toLowerCase())) {
			
			renameSuffix = choice.getRenameSuffixString() + "(" + ++j + ")";
		}
		// The dash is added only now because the loop above already puts it in each candidate.
		renameSuffix = "-" + renameSuffix;
		String newFilterQryName = existingFqName + renameSuffix;
		sourceFilterQry.set(CylavanDescriptorConstants.NAME.propertyName(), newFilterQryName);
		//Log it 
		importExportMgr.log(Level.INFO,Res.RENAMED_IN_TARGET,true,(bIsFilter)?Res.getString(Res.FILTER):
		Res.getString(Res.QUERY),(Integer)sourceFilterQry.get(CylavanDescriptorConstants.ID.propertyName()),existingFqName,newFilterQryName);
		return sourceFilterQry;
	}

	private boolean findTargetFilterQryByName(DynamicEntity srcFilterQryEntity) {

		// Fetch all filters and queries on target only once for the
		// corresponding catalog type.
		fetchFilterQueryDataOnTarget(srcFilterQryEntity.getClass());
		String srcFilterQryName = srcFilterQryEntity.get(CylavanDescriptorConstants.NAME.propertyName()).toString().toLowerCase();
		String catalogClazzName = srcFilterQryEntity.getClass().getSimpleName().toLowerCase();
		HashSet<String> tgtFqMap = targetFilterQueryDataByName.get(catalogClazzName);
		
		// The match ignores case, because both sides are lowercased.
		return (srcFilterQryName != null && tgtFqMap != null && 
			tgtFqMap.contains(srcFilterQryName)) ? true : false;
	}

	private void fetchFilterQueryDataOnTarget(Class<? extends DynamicEntity> catalogClazz) {
		
		// Target names are fetched once per lowercased catalog class name. An empty set is cached
		// too, so a catalog with no entries is not queried again.
		if (targetFilterQueryDataByName.get(catalogClazz.getSimpleName().toLowerCase()) != null)
			return;
		List<? extends DynamicEntity> targetFilterQueries = importExportMgr.getTargetDataAccessor()
		.getArtifacts(catalogClazz).getCatalogDataSet();
		HashSet<String> filterQueryMap = new HashSet<String>();
		//Populate filter/query names from target.
		for (DynamicEntity fq : targetFilterQueries) {
			
			String fqName = (String)fq.get(CylavanDescriptorConstants.NAME.propertyName());
			filterQueryMap.add(fqName.toLowerCase());
		}
		targetFilterQueryDataByName.put(catalogClazz.getSimpleName().toLowerCase(), filterQueryMap);
	}

	/**
	 * This is not applicable for rename conflict resolution strategy.
	 */
	@Override
	public HashSet<String> getPropertiesToIgnoreForMerge() {
		
		throw new UnsupportedOperationException();
	}

	

	@Override
	public String getMatchingPropertyName() {
		
		return CylavanDescriptorConstants.NAME.propertyName();
	}

	@Override
	public String getMatchingPropertyDisplayName() {
		
		return CylavanDescriptorConstants.NAME.propertyName();
	}

}
