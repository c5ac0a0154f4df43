/*
 * Extends the artifact listener to rewrite the IDs of an access-control entry before it is
 * persisted to the target. The base mapping runs first, so the class ID is already a target ID
 * when it is read here. After that, the container class ID is remapped through the catalog tables,
 * and the object ID is remapped through the catalog view of that class. Finally, the entry ID is
 * remapped through either the group view or the user view. The constructor marks these three
 * properties as already processed, so the base pass does not also map them through their
 * external-class synonym views.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.database.catalog.CTables;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class ACLEventListener extends ArtifactEventListener {
	@Override
	public void prePersist(DescriptorEvent descEvent) {
		super.prePersist(descEvent);
		DynamicEntityImpl dynEntity = (DynamicEntityImpl) descEvent.getSource();
		Integer classID = (Integer) dynEntity
				.get(CylavanDescriptorConstants.CLASS_ID.propertyName());
		// The base prePersist returns at this same check, so server-class entries keep every ID
		// unmapped.
		if (classID.intValue() == CylavanServerConstants.SERVER_CLASS_ID)
			return;

		Integer containerClassID = (Integer) dynEntity
				.get(CylavanDescriptorConstants.CONTAINER_CLASS_ID
						.propertyName());

		// Values below -1 are left unmapped; -1 and above are looked up as catalog table IDs.
		if (containerClassID.intValue() >= -1) {
			remapIdToTarget(dynEntity, CTables.class.getSimpleName(),
					CylavanDescriptorConstants.CONTAINER_CLASS_ID);
		}

		Integer mappedClassID = (Integer) dynEntity
				.get(CylavanDescriptorConstants.CLASS_ID.propertyName());
		Integer mappedContainerClassID = (Integer) dynEntity
				.get(CylavanDescriptorConstants.CONTAINER_CLASS_ID
						.propertyName());

		// A container class of -1 means the catalog view is taken from the mapped class ID itself,
		// otherwise from the mapped container class, and the object ID is then remapped in that
		// view; a null view name leaves the object ID as it is.
		if (mappedContainerClassID.intValue() >= -1) {
			String catalogViewName = importExportMgr
					.getTargetDataAccessor()
					.getCatalogViewName(
							(mappedContainerClassID.intValue() == -1) ? mappedClassID
									.intValue()
									: mappedContainerClassID.intValue(), false);

			if (catalogViewName != null) {
				remapIdToTarget(dynEntity, catalogViewName,
						CylavanDescriptorConstants.OBJECT_ID);
			}
		}

		Integer aceID = (Integer) dynEntity
				.get(CylavanDescriptorConstants.ACE_ID.propertyName());
		// The sign of the entry ID chooses the lookup view: negative IDs are mapped as groups,
		// zero and positive ones as users.
		if (aceID.intValue() < 0) {
			remapIdToTarget(
					dynEntity,
					CylavanServerConstants.CylavanArtifact.GROUP
							.getViewName(),
					CylavanDescriptorConstants.ACE_ID);
		} else {
			remapIdToTarget(
					dynEntity,
					CylavanServerConstants.CylavanArtifact.USER.getViewName(),
					CylavanDescriptorConstants.ACE_ID);
		}
	}

	public ACLEventListener(ImportExportManager importExportMgr) {
		super(importExportMgr);
		// Names are stored in lowercase because isAlreadyProcessed lowercases its argument before
		// checking.
		alreadyProcessed.add(CylavanDescriptorConstants.CONTAINER_CLASS_ID
				.propertyName().toLowerCase());
		alreadyProcessed.add(CylavanDescriptorConstants.OBJECT_ID
				.propertyName().toLowerCase());
		alreadyProcessed.add(CylavanDescriptorConstants.ACE_ID.propertyName()
				.toLowerCase());
	}
}
