package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

/**
 * This event listener has callback methods that are invoked when item locks are persisted/inserted into the target cylavan server.
 * In these event callbacks, there is an opportunity to switch certain references/ids/properties to suit the target cylavan server. These references
 * are then written into the target and finally a sql insert/update statement will execute. <b>Instances of this class
 * are required to register with the EclipseLink JPA based Descriptor Event Listener.</b>
 */
public class ItemLockEventListener extends ArtifactEventListener
{
	/**
	 * Registers, in lower case, the view member id, user id and group id. These are the three
	 * properties that prePersist below remaps explicitly.
	 */
	public ItemLockEventListener(ImportExportManager importExportMgr)
    {
	    super(importExportMgr);
        alreadyProcessed.add(CylavanDescriptorConstants.ITEM_VMID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.USER_ID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.GROUP_ID.propertyName().toLowerCase());
    }

	/**
     * Event callback method that is triggered before item locks are written into the target cylavan server. In this
     * callback all occurrences of ids/references that are mapped to the source server are switched over to the corresponding target
     * server counterpart ids. After this callback, control returns back to the eclipselink internals for the sql insert statement to execute.
     */
    @Override
    public void prePersist(DescriptorEvent itemLockEvent)
    {
        // The base class handling runs first, so the explicit remaps below are the last to set
        // these properties.
        super.prePersist(itemLockEvent);

        DynamicEntityImpl itemLockEntity = (DynamicEntityImpl)itemLockEvent.getSource();
    
        // The item id is a view member id, so it resolves against the view member view. The user
        // and group ids each resolve against their own view.
        remapIdToTarget(itemLockEntity, CylavanServerConstants.CylavanArtifact.VIEWMEMBER.getViewName(), CylavanDescriptorConstants.ITEM_VMID);
        remapIdToTarget(itemLockEntity, CylavanServerConstants.CylavanArtifact.USER.getViewName(), CylavanDescriptorConstants.USER_ID);
        remapIdToTarget(itemLockEntity, CylavanServerConstants.CylavanArtifact.GROUP.getViewName(), CylavanDescriptorConstants.GROUP_ID);
    }

}
