/*
 * Rewrites the list of promotion state IDs stored in a promotion model so that each refers to the
 * target server's promotion state. The IDs are stored as a byte array, and a separate count says
 * how many IDs the bytes hold. With a count of zero nothing is touched. Otherwise the IDs are
 * decoded, mapped one by one through the cross-server ID map under the promotion state view, and
 * written back encoded.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;
import com.cylavan.importexport.utility.CylavanUtility;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class PromotionModelEventListener extends ArtifactEventListener {
    @Override
	public void prePersist(DescriptorEvent promotionModelEvent) {
		super.prePersist(promotionModelEvent);
		DynamicEntityImpl promotionModel = (DynamicEntityImpl) promotionModelEvent.getSource();
		Integer promotionStateCount = (Integer)promotionModel.
				get(CylavanDescriptorConstants.PROMOTION_STATE_COUNT.propertyName());
		byte[] promotionStateIDs = (byte[])promotionModel.
				get(CylavanDescriptorConstants.PROMOTION_STATE_IDS.propertyName());
		// This returns only after the base class handling has already run, so only the ID list is
		// left unmapped.
		if(promotionStateCount == 0) {
			return;
		}
		// Exactly promotionStateCount IDs are decoded from the bytes, so the count sets the array
		// length.
		int[] promotionStateIDArray = CylavanUtility.getIDArray(promotionStateIDs, promotionStateCount);
		int[] mappedPromotionStateIDArray = new int[promotionStateIDArray.length];
		int index = 0;
		try {
			for(int i=0; i < promotionStateIDArray.length; i++) {
				int promotionStateID = promotionStateIDArray[i];
				mappedPromotionStateIDArray[index++] = importExportMgr.getCrossServerIDMap()
						.getTargetIDMappedToSource(promotionStateID, CylavanServerConstants.CylavanArtifact.PROMOTIONSTATE.getViewName());
			}
			promotionModel.set(CylavanDescriptorConstants.PROMOTION_STATE_IDS.propertyName(),
					CylavanUtility.intArrayToByteArray(mappedPromotionStateIDArray));
		} catch (Throwable cause) {
			// Every Throwable is caught and wrapped here. The operation type comes from the
			// current ImportExportManager instance, not from the injected importExportMgr field.
			throw new IEMRuntimeException(ImportExportManager.getCurrentInstance().getCurrentOperationType(), cause);
		}
	}

	public PromotionModelEventListener(ImportExportManager importExportMgr) {
		super(importExportMgr);
		alreadyProcessed.add(CylavanDescriptorConstants.PROMOTION_STATE_IDS.propertyName().toLowerCase());
	}
}
