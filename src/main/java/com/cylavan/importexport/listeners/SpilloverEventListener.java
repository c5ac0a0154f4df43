/*
 * Replaces a spillover row's own ID with the target ID mapped to it. The lookup is keyed by the
 * simple name of the entity's runtime class rather than by its type name. Unlike its sibling
 * listeners, this one does not call the base prePersist. Any lookup failure is printed and then
 * rethrown as an IEMRuntimeException tagged as a backup-file import.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.ImportExportType;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class SpilloverEventListener extends ArtifactEventListener
{
	public SpilloverEventListener(ImportExportManager importExportMgr)
	{
		super(importExportMgr);
	}

	@Override
	public void prePersist(DescriptorEvent descEvent)
	{
		DynamicEntityImpl dynEntity = (DynamicEntityImpl) descEvent.getSource();
		Integer existingValue = (Integer) dynEntity.get(CylavanDescriptorConstants.ID.propertyName());

		try
		{
			Integer mappedValue = importExportMgr.getCrossServerIDMap().getTargetIDMappedToSource(existingValue, dynEntity.getClass().getSimpleName());
			dynEntity.set(CylavanDescriptorConstants.ID.propertyName(), mappedValue);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new IEMRuntimeException(ImportExportType.IMPORT_FROM_BKUP_FILE, e);
		}
	}
}
