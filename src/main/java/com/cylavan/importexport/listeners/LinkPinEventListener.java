/*
 * Remaps a link pin's link ID, view member ID and object ID before persisting. Which view the
 * object ID belongs to depends on the class of the pin's view member. That class is found from the
 * source VMID through the cross-server ID map and then mapped to its target class ID. The target's
 * catalog view name for that class is then used for the object ID remap.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.database.catalog.CTables;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class LinkPinEventListener extends ArtifactEventListener {

	@Override
	public void prePersist(DescriptorEvent linkEvent) {
		super.prePersist(linkEvent);
		DynamicEntityImpl linkEntity = (DynamicEntityImpl) linkEvent.getSource();
		// The source class must be read before VMID is remapped below, because after the remap the
		// entity holds the target VMID rather than the source one.
		int srcClassID = importExportMgr.getCrossServerIDMap().
				getSourceClassIDForVMId((Integer)linkEntity.get(CylavanDescriptorConstants.VMID.propertyName()));
		remapIdToTarget(linkEntity, CylavanServerConstants.CylavanArtifact.LINK.getViewName(), CylavanDescriptorConstants.LINK_ID);
		remapIdToTarget(linkEntity, CylavanServerConstants.CylavanArtifact.VIEWMEMBER.getViewName(), CylavanDescriptorConstants.VMID);
		Integer tgtClassID;
		try {
			// Class IDs are keyed under the CTables simple class name. Any failure here, such as a
			// missing mapping, is rethrown as IEMRuntimeException.
			tgtClassID = importExportMgr.getCrossServerIDMap()
					.getTargetIDMappedToSource(srcClassID, CTables.class.getSimpleName());
		} catch (Exception cause) {
			throw new IEMRuntimeException(cause);
		}
		String catalogViewName = importExportMgr.getTargetDataAccessor().getCatalogViewName(tgtClassID);
		remapIdToTarget(linkEntity, catalogViewName, CylavanDescriptorConstants.OBJECT_ID);
	}

	public LinkPinEventListener(ImportExportManager importExportMgr) {
		super(importExportMgr);
		alreadyProcessed.add(CylavanDescriptorConstants.LINK_ID.propertyName().toLowerCase());
		alreadyProcessed.add(CylavanDescriptorConstants.VMID.propertyName().toLowerCase());
		alreadyProcessed.add(CylavanDescriptorConstants.OBJECT_ID.propertyName().toLowerCase());
	}
}
