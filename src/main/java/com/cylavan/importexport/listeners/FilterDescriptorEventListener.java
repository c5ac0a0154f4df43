package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

/**
 * This event listener has callback methods that are invoked when filter entities are persisted/inserted into the target cylavan server.
 * In these event callbacks, there is an opportunity to switch certain references/ids/properties to suit the target cylavan server. These references
 * are then written into the target and finally a sql insert/update statement will execute. <b>Instances of this class
 * are required to register with the EclipseLink JPA based Descriptor Event Listener.</b>
 */
public class FilterDescriptorEventListener extends ArtifactEventListener
{
    /**
     * Registers, in lower case, the user id and query id. These are the two properties that
     * prePersist below remaps explicitly.
     */
    public FilterDescriptorEventListener(ImportExportManager importExportMgr)
    {
        super(importExportMgr);
        alreadyProcessed.add(CylavanDescriptorConstants.USER_ID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.QUERY_ID.propertyName().toLowerCase());
    }

    /**
     * Event callback method that is triggered before filter entities are written into the target cylavan server. In this
     * callback all occurrences of ids/references that are mapped to the source server are switched over to the corresponding target
     * server counterpart ids. After this callback, control returns back to the eclipselink internals for the sql insert statement to execute.
     */
    @Override
    public void prePersist(DescriptorEvent itemFltrEvent)
    {
        // The base class handling runs first, so the explicit remaps below are the last to set
        // these properties.
        super.prePersist(itemFltrEvent);

        DynamicEntityImpl itemFltrEntity = (DynamicEntityImpl)itemFltrEvent.getSource();
        String catalogViewName = itemFltrEntity.getType().getName();
        // The query view name is derived from this entity's own view name with the "_qry" suffix.
        String parentCatalogQueryViewName = findAuxillaryViewName(catalogViewName, "_qry");

        // The user id resolves against the single user view. The query id depends on this entity's
        // view.
        remapIdToTarget(itemFltrEntity, CylavanServerConstants.CylavanArtifact.USER.getViewName(), CylavanDescriptorConstants.USER_ID);
        remapIdToTarget(itemFltrEntity, parentCatalogQueryViewName, CylavanDescriptorConstants.QUERY_ID);
    }
}
