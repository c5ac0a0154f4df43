package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

/**
 * This event listener has callback methods that are invoked when dependency entities are persisted/inserted into the target cylavan server.
 * In these event callbacks, there is an opportunity to switch certain references/ids/properties to suit the target cylavan server. These references
 * are then written into the target and finally a sql insert/update statement will execute. <b>Instances of this class
 * are required to register with the EclipseLink JPA based Descriptor Event Listener.</b>
 */
public class DependencyDescriptorEventListener extends ArtifactEventListener
{
	/**
	 * Registers, in lower case, the two properties that prePersist below remaps explicitly.
	 */
	public DependencyDescriptorEventListener(ImportExportManager importExportMgr)
    {
	    super(importExportMgr);
        alreadyProcessed.add(CylavanDescriptorConstants.STDEPENDENCY_TASKID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.STDEPENDENCY_PREDECESSOR_ID.propertyName().toLowerCase());
    }

    /**
     * Event callback method that is triggered before dependency entities are written into the target cylavan server. In this
     * callback all occurrences of ids/references that are mapped to the source server are switched over to the corresponding target
     * server counterpart ids. After this callback, control returns back to the eclipselink internals for the sql insert statement to execute.
     */
    @Override
    public void prePersist(DescriptorEvent dependencyEvent)
    {
        // The base class handling runs first, so the explicit remaps below are the last to set
        // these two properties.
        super.prePersist(dependencyEvent);

        DynamicEntityImpl itemLockEntity = (DynamicEntityImpl)dependencyEvent.getSource();
    
        // The task id and the predecessor id both resolve against the task view. A dependency
        // therefore links two task items on the target.
        remapIdToTarget(itemLockEntity, CylavanServerConstants.CylavanArtifact.TASK.getViewName(), CylavanDescriptorConstants.STDEPENDENCY_TASKID);
        remapIdToTarget(itemLockEntity, CylavanServerConstants.CylavanArtifact.TASK.getViewName(), CylavanDescriptorConstants.STDEPENDENCY_PREDECESSOR_ID);
    }

}
