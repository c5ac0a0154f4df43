/*
 * Base for resolving a clash between a source entity and an existing target entity. Subclasses
 * supply matching, merging, renaming and handleConflict, and the constructor fixes a default
 * resolve option.
 */
package com.cylavan.importexport;

public abstract class ConflictHandler<T> {

	public enum ResolveOption {
		MERGE, RENAME, IGNORE
	};

	private ResolveOption resolveOption;
	protected ImportExportManager importExportMgr;

	ConflictHandler(ImportExportManager importExportMgr, ResolveOption option) {
		this.importExportMgr = importExportMgr;
		resolveOption = option;
	}

	public ResolveOption getDefaultResolveOption() {
		return resolveOption;
	}

	/**
	 * True exactly when the subclass lookup returns a non-null match.
	 */
	public boolean lookupMatchingEntityInTarget(T sourceEntity) {
		return (getMatchingEntityInTarget(sourceEntity) != null);
	}

	public abstract T getMatchingEntityInTarget(T sourceEntity);

	public abstract T mergeSourceAndTargetEntity(T sourceEntity, T matchingTargetEntity,
			ManualConflictHandler.Choice... choices);

	public abstract T renameSourceEntity(T sourceEntity, ManualConflictHandler.Choice rename);

	public abstract T handleConflict(T sourceEntity);
}
