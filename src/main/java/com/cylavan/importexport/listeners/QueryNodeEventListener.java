/*
 * Before a query-node row is persisted, and after the base artifact handling runs, its two foreign
 * keys are rewritten from source IDs to target IDs. QUERY_ID is resolved against the query view
 * derived from the node's own view name with the "_Qry" suffix. PARENT_NODE_ID is resolved against
 * the node's own view.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class QueryNodeEventListener extends ArtifactEventListener
{
	public QueryNodeEventListener(ImportExportManager importExportMgr)
	{
		super(importExportMgr);

		// Both names are stored in lower case in the inherited alreadyProcessed collection, and
		// prePersist below remaps both of them.
		alreadyProcessed.add(CylavanDescriptorConstants.QUERY_ID.propertyName().toLowerCase());
		alreadyProcessed.add(CylavanDescriptorConstants.PARENT_NODE_ID.propertyName().toLowerCase());
	}

	@Override
	public void prePersist(DescriptorEvent itmQryNodeEvent)
	{
		super.prePersist(itmQryNodeEvent);
		DynamicEntityImpl itmQryNodeEntity = (DynamicEntityImpl) itmQryNodeEvent.getSource();

		String catalogViewName = itmQryNodeEntity.getType().getName();
		String parentCatalogViewName = findAuxillaryViewName(catalogViewName, "_Qry");

		remapIdToTarget(itmQryNodeEntity, parentCatalogViewName, CylavanDescriptorConstants.QUERY_ID);
		remapIdToTarget(itmQryNodeEntity, catalogViewName, CylavanDescriptorConstants.PARENT_NODE_ID);
	}
}
