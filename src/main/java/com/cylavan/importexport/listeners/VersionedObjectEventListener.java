/*
 * Remaps the source-server IDs held by a versioned object to their target-server IDs just before
 * the object is persisted. prePersist first runs the inherited processing, then remaps the comment
 * ID, then the attachment ID list if the type holds attachments, and last the artifact number
 * property picked by the entity's class name. Attachment IDs are stored as a packed byte array
 * that is decoded to ints, mapped one at a time through the manager's cross-server ID map, and
 * packed again. The constructor marks these properties in the inherited alreadyProcessed set.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;
import com.cylavan.importexport.utility.CylavanUtility;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class VersionedObjectEventListener extends LiveObjectEventListener {

    public VersionedObjectEventListener(ImportExportManager importExportMgr) {
        super(importExportMgr);
        // Register, lowercased, the comment and attachment properties that this listener remaps
        // itself.
        alreadyProcessed.add(CylavanDescriptorConstants.COMMENT_ID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.ATTACHMENT_COUNT.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.ATTACHMENT_IDS.propertyName().toLowerCase());
    }

    @Override
    public void prePersist(DescriptorEvent descEvent) {
        // Inherited processing runs first, so the remaps below act on the entity as the superclass
        // leaves it.
        super.prePersist(descEvent);

        DynamicEntityImpl dynEntity = (DynamicEntityImpl) descEvent.getSource();
        // The comment ID is looked up against the "LCOMM" view.
        remapIdToTarget(dynEntity, "LCOMM", CylavanDescriptorConstants.COMMENT_ID);
        if (isAttachmentContainer()) {
            processAttachments(descEvent);
        }
        
        // Artifact numbers are handled last, after comments and attachments.
        processArtifactNumbers(dynEntity);
    }

    private void processArtifactNumbers(DynamicEntityImpl dynEntity) {
        String catalogClassName = dynEntity.getType().getJavaClass().getSimpleName();
        // The class simple name is compared case-insensitively to each artifact's view name; the
        // CHANGE test stands apart, so the chain below is still checked for a change entity.
        if (catalogClassName.equalsIgnoreCase(CylavanServerConstants.CylavanArtifact.CHANGE.getViewName())) {
            remapIdToTarget(dynEntity, catalogClassName, CylavanDescriptorConstants.CHANGE_NUMBER);
        }
        // At most one of these branches remaps a property, each with the number or ID property
        // that belongs to that artifact type.
        if (catalogClassName.equalsIgnoreCase(CylavanServerConstants.CylavanArtifact.TASK.getViewName())) {
            remapIdToTarget(dynEntity, catalogClassName, CylavanDescriptorConstants.TASK_NUMBER);
        } else if (catalogClassName.equalsIgnoreCase(CylavanServerConstants.CylavanArtifact.TOPIC.getViewName())) {
            remapIdToTarget(dynEntity, catalogClassName, CylavanDescriptorConstants.TOPIC_NUMBER);
        } else if (catalogClassName.equalsIgnoreCase(CylavanServerConstants.CylavanArtifact.REQUIREMENT.getViewName())) {
            remapIdToTarget(dynEntity, catalogClassName, CylavanDescriptorConstants.REQUIREMENT_NUMBER);
        } else if (catalogClassName.equalsIgnoreCase(CylavanServerConstants.CylavanArtifact.STORY.getViewName())) {
            remapIdToTarget(dynEntity, catalogClassName, CylavanDescriptorConstants.STORY_ID);
        } else if (catalogClassName.equalsIgnoreCase(CylavanServerConstants.CylavanArtifact.SPRINT.getViewName())) {
            remapIdToTarget(dynEntity, catalogClassName, CylavanDescriptorConstants.SPRINT_ID);
        } else if (catalogClassName.equalsIgnoreCase(CylavanServerConstants.CylavanArtifact.WHITEBOARD.getViewName())) {
            remapIdToTarget(dynEntity, catalogClassName, CylavanDescriptorConstants.WHITEBOARD_ID);
        } else if (catalogClassName.equalsIgnoreCase(CylavanServerConstants.CylavanArtifact.CONCEPT.getViewName())) {
            remapIdToTarget(dynEntity, catalogClassName, CylavanDescriptorConstants.CONCEPT_ID);
        } else if (catalogClassName.equalsIgnoreCase(CylavanServerConstants.CylavanArtifact.PLAN.getViewName())) {
            remapIdToTarget(dynEntity, catalogClassName, CylavanDescriptorConstants.PLAN_ID);
        } else if (catalogClassName.equalsIgnoreCase(CylavanServerConstants.CylavanArtifact.TEST.getViewName())) {
            remapIdToTarget(dynEntity, catalogClassName, CylavanDescriptorConstants.TEST_ID);
        } else if (catalogClassName.equalsIgnoreCase(CylavanServerConstants.CylavanArtifact.TESTRUN.getViewName())) {
            remapIdToTarget(dynEntity, catalogClassName, CylavanDescriptorConstants.TESTRUN_ID);
        }
    }

    /**
     * Remaps the attachment IDs of the entity to the IDs of the corresponding attachments on the target server.
     *
     * @param descEvent the event whose source entity carries the attachments
     */
    protected void processAttachments(DescriptorEvent descEvent) {
        DynamicEntityImpl cd = (DynamicEntityImpl) descEvent.getSource();
        // Both values are read before the checks: a count of zero ends the method at once, before
        // the ID bytes matter.
        Integer attachmentCount = (Integer) cd.get(CylavanDescriptorConstants.ATTACHMENT_COUNT.propertyName());
        byte[] attachmentIDs = (byte[]) cd.get(CylavanDescriptorConstants.ATTACHMENT_IDS.propertyName());
        if (attachmentCount == 0) {
            return;
        }
        // A positive count with no ID bytes is logged as a warning with the entity's ID and
        // skipped, not treated as an error.
        if (attachmentCount > 0 && attachmentIDs == null) {
            Integer oid = (Integer) cd.get(CylavanDescriptorConstants.ID.propertyName());
            // If NULL Check it is possible that there is no error, but for now lets log it
            importExportMgr.logWarnings("Mismatch in attachment count and attachment ids for type " + cd.getClass().getSimpleName() + " id " + oid, false);
            return;
        }
        // map each source attachment ID to its target ID
        int[] attachmentIDArray = CylavanUtility.getIDArray(attachmentIDs, attachmentCount);
        int[] mappedAttachmentIDArray = new int[attachmentIDArray.length];
        int index = 0;
        try {
            for (int attachmentID : attachmentIDArray) {
                // The attachment view name comes from findAuxillaryViewName with the "_att" suffix
                // on the entity's class simple name.
                String correspondingAttachmentView = findAuxillaryViewName(cd.getClass().getSimpleName(), "_att");
                mappedAttachmentIDArray[index++] = importExportMgr.getCrossServerIDMap().getTargetIDMappedToSource(attachmentID, correspondingAttachmentView);
            }
            // The entity's attachment IDs are only replaced once every ID has mapped; a failure
            // leaves the original bytes in place.
            cd.set(CylavanDescriptorConstants.ATTACHMENT_IDS.propertyName(), CylavanUtility.intArrayToByteArray(mappedAttachmentIDArray));
            return;
        } catch (Exception ex) {
            // Any failure in decoding, lookup or mapping is rethrown as an IEMRuntimeException
            // tagged with the current operation type.
            throw new IEMRuntimeException(ImportExportManager.getCurrentInstance().getCurrentOperationType(), ex);
        }
    }
    
    /**
     * Decodes count little-endian 4-byte ints, so bytes {1,0,0,0, 0,1,0,0} with count 2 give {1,
     * 256}.
     */
    public int[] getIDArray(byte[] value, final int count) {
		// Needs at least four bytes per element; extra trailing bytes are ignored.
		if (value.length < (count * 4)) {
			throw new IllegalArgumentException("ID array property ' is too small (" + value.length + " bytes) for the number of elements: " + count);
		}
		int[] result = new int[count];
		for (int inx = 0; inx < count; ++inx) {
			// Each byte is masked with 0xFF so a negative byte adds its unsigned value before
			// shifting into place.
			result[inx] = ((value[(inx * 4) + 0] & 0xFF) + ((value[(inx * 4) + 1] & 0xFF) << 8) + ((value[(inx * 4) + 2] & 0xFF) << 16)
					+ ((value[(inx * 4) + 3] & 0xFF) << 24));
		}
		return result;
	}

}
