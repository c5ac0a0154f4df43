/*
 * Resolves clashes between an imported artifact entity and an existing entity in the target,
 * following the resolve option fixed at construction: merge into the match, rename the source, or
 * skip it. Subclasses supply how a match is found, how merging and renaming are done, and which
 * property identifies a match. handleConflict drives the flow, asks the import manager's manual
 * conflict handler for a choice when user intervention is allowed, and records every outcome on
 * the current import progress stage. mergeArtifacts is a shared helper that copies source
 * properties onto the target.
 */
package com.cylavan.importexport;

import com.cylavan.importexport.ManualConflictHandler.Choice;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;

import java.util.HashSet;
import java.util.List;

import org.eclipse.persistence.dynamic.DynamicEntity;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public abstract class ArtifactDataConflictHandler extends ConflictHandler<DynamicEntity>{

    /**
     * Package-private, so only classes in this package can create handlers; the option is kept
     * both in the superclass and in the local field that handleConflict switches on.
     */
    ArtifactDataConflictHandler(ImportExportManager importExportMgr, ResolveOption option) {
        super(importExportMgr, option);
        this.importExportMgr = importExportMgr;
        resolveOption = option;
    }

    private ResolveOption resolveOption;

    @Override
    public ResolveOption getDefaultResolveOption(){
        return resolveOption;
    }

    @Override
    public boolean lookupMatchingEntityInTarget(DynamicEntity sourceEntity){
        // Runs the full subclass lookup and keeps only whether it found anything.
        return getMatchingEntityInTarget(sourceEntity) != null;
    }

    @Override
    abstract public DynamicEntity getMatchingEntityInTarget(DynamicEntity sourceEntity);

    @Override
    abstract public DynamicEntity mergeSourceAndTargetEntity(DynamicEntity sourceEntity, DynamicEntity targetEntity, Choice... choices);

    @Override
    abstract public DynamicEntity renameSourceEntity(DynamicEntity sourceEntity, Choice choice);

    @Override
    public DynamicEntity handleConflict(DynamicEntity sourceEntity) {
        // The id is read by the lowercased ID property name and cast to Integer, so a non-Integer
        // id value throws ClassCastException here.
        Integer srcArtifactID = (Integer) sourceEntity.get(CylavanDescriptorConstants.ID.propertyName().toLowerCase());

        switch (resolveOption) {
            case MERGE:
                DynamicEntity targetEntity = getMatchingEntityInTarget(sourceEntity);
                // The stage's conflict flag mirrors whether a match exists, so it is set to false
                // when no target entity is found.
                importExportMgr.getImportProgress().getCurrentStage().setInConflict((targetEntity != null));
                if (targetEntity != null) {
                    Integer targetArtifactID = (Integer) targetEntity.get(CylavanDescriptorConstants.ID.propertyName().toLowerCase());
                    Choice userChoice;
                    ManualConflictHandler<DynamicEntity> conflictHandler = importExportMgr.getArtifactDataManualConflictHandler();
                    if (importExportMgr.getOptions().allowUserInterventionUponConflict()) {
                        // The user is prompted only while no default choice for the remaining
                        // conflicts is stored; once one is set, later conflicts reuse it without
                        // prompting.
                        if (conflictHandler != null && conflictHandler.getDefaultChoiceForRemainingConflicts() == null) {
                            userChoice = conflictHandler.handleConflict(sourceEntity, targetEntity, ResolveOption.MERGE,
                                    getMatchingPropertyName(), getMatchingPropertyDisplayName(),
                                    getPropertiesToIgnoreForMerge());
                            importExportMgr.getImportProgress().getCurrentStage()
                                    .setMergeMatch(srcArtifactID, targetArtifactID, getDefaultResolveOption(), userChoice);
                        } else if (conflictHandler != null) {
                            Choice choice = conflictHandler.getDefaultChoiceForRemainingConflicts();
                            importExportMgr.getImportProgress().getCurrentStage()
                                    .setMergeMatch(srcArtifactID, targetArtifactID, getDefaultResolveOption(), choice);
                            return mergeSourceAndTargetEntity(sourceEntity, targetEntity, choice);
                        } else {
                            importExportMgr.getImportProgress().getCurrentStage()
                                    .setMergeMatch(srcArtifactID, targetArtifactID, getDefaultResolveOption(), Choice.getDefault());
                            // Called with no choices, so the subclass receives an empty varargs
                            // array.
                            return mergeSourceAndTargetEntity(sourceEntity, targetEntity);
                        }
                    } else {
                        importExportMgr.getImportProgress().getCurrentStage()
                                .setMergeMatch(srcArtifactID, targetArtifactID, getDefaultResolveOption(), Choice.getDefault());
                        return mergeSourceAndTargetEntity(sourceEntity, targetEntity);
                    }
                    // Reached only after the prompt branch, which records the match and then
                    // merges with the user's answer.
                    return mergeSourceAndTargetEntity(sourceEntity, targetEntity, userChoice);
                }
                // no match in target: falls through to the rename handling

            case RENAME:
                // On the merge fall-through this repeats the lookup; if it again finds nothing,
                // the break makes the method return null.
                if (lookupMatchingEntityInTarget(sourceEntity)) {
                    importExportMgr.getImportProgress().getCurrentStage().setInConflict(true);
                    // Starts from the rename-suffix choice, whose suffix is set to the source
                    // configuration name before any prompt and on the non-interactive path.
                    Choice userChoice = Choice.USE_RENAME_SUFFIX;

                    ManualConflictHandler<DynamicEntity> conflictHandler = importExportMgr.getArtifactDataManualConflictHandler();
                    if (importExportMgr.getOptions().allowUserInterventionUponConflict() && conflictHandler != null) {
                        if (conflictHandler.getDefaultChoiceForRemainingConflicts() == null) {
                            userChoice.overrideRenameSuffixString(importExportMgr.getSourceConfigName());
                            userChoice = conflictHandler.handleConflict(sourceEntity, null, ResolveOption.RENAME,
                                    getMatchingPropertyName(), getMatchingPropertyDisplayName(), null);
                        } else {
                            // A stored default choice is used as is, without setting the suffix to
                            // the source configuration name here.
                            userChoice = conflictHandler.getDefaultChoiceForRemainingConflicts();
                        }
                    } else {
                        userChoice.overrideRenameSuffixString(importExportMgr.getSourceConfigName());
                    }
                    // Records whichever suffix string the final choice carries, which may be the
                    // user's own.
                    importExportMgr.getImportProgress().getCurrentStage().setRenameSuffixUsed(srcArtifactID,
                            userChoice.getRenameSuffixString(), getDefaultResolveOption());
                    return renameSourceEntity(sourceEntity, userChoice);
                }
                break;

            case IGNORE:
                // With IGNORE, a source entity that has a match yields null and one without a
                // match is returned unchanged.
                if (lookupMatchingEntityInTarget(sourceEntity))
                    return null;
                return sourceEntity;
            default:
                // Asserts fire only when assertions are enabled; otherwise an unexpected option
                // reaches the final return null.
                assert (false) : resolveOption;
        }
        return null;
    }

    public abstract String getMatchingPropertyName();

    public abstract String getMatchingPropertyDisplayName();

    /**
     * Used both as the ignore list passed to the merge prompt and by mergeArtifacts, which checks
     * lowercased property names against it.
     */
    public abstract HashSet<String> getPropertiesToIgnoreForMerge();


    /**
     * Casts the source to DynamicEntityImpl to list its property names, so another DynamicEntity
     * implementation throws ClassCastException, and a null choice throws NullPointerException at
     * the switch.
     */
    protected DynamicEntity mergeArtifacts(DynamicEntity sourceArtifact, DynamicEntity targetArtifact, Choice choice) {
        switch (choice) {
            case USE_TARGET:
                return null; // signifies target
            case USE_SOURCE:
                List<String> propNameList = ((DynamicEntityImpl)sourceArtifact).fetchPropertiesManager().getPropertyNames();
                HashSet<String> ignorePropertiesForMerge = getPropertiesToIgnoreForMerge();
                for (String propName : propNameList) {
                    // Names are lowercased before the check, so the ignore set must hold lowercase
                    // names; for source properties ID, Name and Desc with ignore set {"id"}, only
                    // Name and Desc are copied.
                    if(ignorePropertiesForMerge.contains(propName.toLowerCase()))
                        continue;
                    Object val = sourceArtifact.get(propName);
                    // Writes directly onto the target entity, so the returned object is the
                    // modified target itself.
                    targetArtifact.set(propName, val);
                }
                return targetArtifact;

            default:
                assert (false) : choice;
                return null;
        }
    }

}
