package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

/**
 * This event listener has callback methods that are invoked when filter entities are persisted/inserted into the target cylavan server.
 * In these event callbacks, there is an opportunity to switch certain references/ids/properties to suit the target cylavan server. These references
 * are then written into the target and finally a sql insert/update statement will execute. <b>Instances of this class
 * are required to register with the EclipseLink JPA based Descriptor Event Listener.</b>
 */
public class FilterColumnEventListener extends ArtifactEventListener
{
    /**
     * Registers, in lower case, the filter id and property id. These are the two properties that
     * prePersist below handles explicitly.
     */
    public FilterColumnEventListener(ImportExportManager importExportMgr)
    {
        super(importExportMgr);
        alreadyProcessed.add(CylavanDescriptorConstants.FILTER_ID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.PROPERTY_ID.propertyName().toLowerCase());
    }

    /**
     * Event callback method that is triggered before filter entities are written into the target cylavan server. In this
     * callback all occurrences of ids/references that are mapped to the source server are switched over to the corresponding target
     * server counterpart ids. After this callback, control returns back to the eclipselink internals for the sql insert statement to execute.
     */
    @Override
    public void prePersist(DescriptorEvent itmFilterColumn)
    {
        // The base class handling runs first, so the explicit handling below is the last to set
        // these properties.
        super.prePersist(itmFilterColumn);

        DynamicEntityImpl itmFlrClmEntity = (DynamicEntityImpl)itmFilterColumn.getSource();
        String catalogViewName = itmFlrClmEntity.getType().getName();
        // The parent filter view name is derived from this entity's own view name with the "_fltr"
        // suffix. The filter id then resolves against the filter view belonging to this entity's
        // view.
        String parentCatalogFltrViewName = findAuxillaryViewName(catalogViewName, "_fltr");

        remapIdToTarget(itmFlrClmEntity, parentCatalogFltrViewName, CylavanDescriptorConstants.FILTER_ID);
        // The property id goes through mapPropertyID with this entity's view name, not through
        // remapIdToTarget.
        mapPropertyID(catalogViewName, itmFlrClmEntity);
    }
}
