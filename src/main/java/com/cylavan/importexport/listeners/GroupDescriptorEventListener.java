package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

/**
 * This event listener has callback methods that are invoked when group entities are persisted/inserted into the target cylavan server.
 * In these event callbacks, there is an opportunity to switch certain references/ids/properties to suit the target cylavan server. These references
 * are then written into the target and finally a sql insert/update statement will execute. <b>Instances of this class
 * are required to register with the EclipseLink JPA based Descriptor Event Listener.</b>
 */
public class GroupDescriptorEventListener extends ArtifactEventListener
{

	/**
	 * Registers, in lower case, the parent id that prePersist below remaps explicitly.
	 */
	public GroupDescriptorEventListener(ImportExportManager importExportMgr)
    {
	    super(importExportMgr);
        alreadyProcessed.add(CylavanDescriptorConstants.PARENT_ID.propertyName().toLowerCase());
    }

    /**
     * Event callback method that is triggered before group entities are written into the target cylavan server. In this
     * callback all occurrences of ids/references that are mapped to the source server are switched over to the corresponding target
     * server counterpart ids. After this callback, control returns back to the eclipselink internals for the sql insert statement to execute.
     */
    @Override
    public void prePersist(DescriptorEvent descEvent)
    {
        // The base class handling runs first, so the explicit remap below is the last to set the
        // parent id.
        super.prePersist(descEvent);

        DynamicEntityImpl dynEntity = (DynamicEntityImpl)descEvent.getSource();

        // The parent id is remapped against the group view itself.
        remapIdToTarget(dynEntity, CylavanServerConstants.CylavanArtifact.GROUP.getViewName(), CylavanDescriptorConstants.PARENT_ID);
    }

}
