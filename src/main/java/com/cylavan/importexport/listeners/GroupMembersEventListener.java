package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

/**
 * This event listener has callback methods that are invoked when group memberships entities are persisted/inserted into the target cylavan server.
 * In these event callbacks, there is an opportunity to switch certain references/ids/properties to suit the target cylavan server. These references
 * are then written into the target and finally a sql insert/update statement will execute. <b>Instances of this class
 * are required to register with the EclipseLink JPA based Descriptor Event Listener.</b>
 */
public class GroupMembersEventListener extends ArtifactEventListener
{

	/**
	 * Registers, in lower case, the group id and user id. These are the two properties that
	 * prePersist below remaps explicitly.
	 */
	public GroupMembersEventListener(ImportExportManager importExportMgr)
    {
	    super(importExportMgr);
        alreadyProcessed.add(CylavanDescriptorConstants.GROUP_ID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.USER_ID.propertyName().toLowerCase());
    }

    /**
     * Event callback method that is triggered before group memberships entities are written into the target cylavan server. In this
     * callback all occurrences of ids/references that are mapped to the source server are switched over to the corresponding target
     * server counterpart ids. After this callback, control returns back to the eclipselink internals for the sql insert statement to execute.
     */
    @Override
    public void prePersist(DescriptorEvent descEvent)
    {
        // The base class handling runs first, so the explicit remaps below are the last to set
        // these properties.
        super.prePersist(descEvent);

        DynamicEntityImpl dynEntity = (DynamicEntityImpl)descEvent.getSource();

        // Each membership row links one group and one user. Each id resolves against its own view.
        remapIdToTarget(dynEntity, CylavanServerConstants.CylavanArtifact.GROUP.getViewName(), CylavanDescriptorConstants.GROUP_ID);
        remapIdToTarget(dynEntity, CylavanServerConstants.CylavanArtifact.USER.getViewName(), CylavanDescriptorConstants.USER_ID);
   }

}
