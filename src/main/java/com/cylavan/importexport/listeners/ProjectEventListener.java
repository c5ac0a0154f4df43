/*
 * Rewrites a project's default view ID and its default types list for the target server before
 * persisting. The default types are stored as a byte array of IDs. They are decoded to ints, each
 * is mapped through the cross-server ID map under "Ctables", and the result is re-encoded into the
 * same property. Any failed lookup aborts the persist with an IEMRuntimeException.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;
import com.cylavan.importexport.utility.CylavanUtility;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class ProjectEventListener extends ArtifactEventListener {
	@Override
	public void prePersist(DescriptorEvent descEvent) {
		super.prePersist(descEvent);
		DynamicEntityImpl dynEntity = (DynamicEntityImpl) descEvent.getSource();
		remapIdToTarget(dynEntity, CylavanServerConstants.CylavanArtifact.VIEW.getViewName(), CylavanDescriptorConstants.DEFAULT_VIEW_ID);
		byte[] defaultTypes = (byte[])dynEntity.get(CylavanDescriptorConstants.DEFAULT_TYPES.propertyName());
		int[] defaultTypesIDArray = CylavanUtility.byteArrayToIntArray(defaultTypes);
		// The mapped array keeps the decoded length and order, so position i holds the target ID
		// for source ID i. For example, decoded IDs {5, 9} become {map(5), map(9)}.
		int[] mappedDefaultTypesIDArray = new int[defaultTypesIDArray.length];
		try {
			for(int i = 0; i < defaultTypesIDArray.length; i++) {
				int defaultTypeID = defaultTypesIDArray[i];
				int mappedDefaultTypeID = importExportMgr.getCrossServerIDMap()
						.getTargetIDMappedToSource(defaultTypeID, "Ctables");
				mappedDefaultTypesIDArray[i] = mappedDefaultTypeID;
			}
			// The property is written back only after every ID has been mapped, so a failure
			// partway leaves the original bytes in place.
			dynEntity.set(CylavanDescriptorConstants.DEFAULT_TYPES.propertyName(),
					CylavanUtility.intArrayToByteArray(mappedDefaultTypesIDArray));
		} catch (Exception e) {
			throw new IEMRuntimeException(e);
		}
	}

	public ProjectEventListener(ImportExportManager importExportMgr) {
		super(importExportMgr);
		alreadyProcessed.add(CylavanDescriptorConstants.DEFAULT_VIEW_ID.propertyName().toLowerCase());
		alreadyProcessed.add(CylavanDescriptorConstants.DEFAULT_TYPES.propertyName().toLowerCase());
	}
}
