/*
 * Extends the versioned-object handling to remap a tree item's parent reference after the base
 * prePersist runs. The parent property is chosen by comparing the entity's Java class simple name,
 * ignoring case, with the task, topic and requirement view names. Stories and every other class
 * use PARENT_ID. The parent ID is then looked up under that same class name, so the parent is
 * resolved among items of the same kind.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class TreeItemEventListener extends VersionedObjectEventListener
{
	public TreeItemEventListener(ImportExportManager importExportMgr)
	{
		super(importExportMgr);
		// COMMENT_ID is stored in lower case in the inherited alreadyProcessed collection, but
		// this class never remaps it.
		alreadyProcessed.add(CylavanDescriptorConstants.COMMENT_ID.propertyName().toLowerCase());
	}

	@Override
	public void prePersist(DescriptorEvent descEvent)
	{
		super.prePersist(descEvent);
		DynamicEntityImpl dynEntity = (DynamicEntityImpl) descEvent.getSource();
		String catalogClassName = dynEntity.getType().getJavaClass().getSimpleName();
		CylavanDescriptorConstants parentIDProperty;

		if (catalogClassName.equalsIgnoreCase(CylavanServerConstants.CylavanArtifact.TASK.getViewName()))
		{
			parentIDProperty = CylavanDescriptorConstants.PARENT_TASK_ID;
		}
		else if (catalogClassName.equalsIgnoreCase(CylavanServerConstants.CylavanArtifact.TOPIC.getViewName()))
		{
			parentIDProperty = CylavanDescriptorConstants.PARENT_TOPIC_ID;
		}
		else if (catalogClassName.equalsIgnoreCase(CylavanServerConstants.CylavanArtifact.REQUIREMENT.getViewName()))
		{
			parentIDProperty = CylavanDescriptorConstants.PARENT_REQUIREMENT_ID;
		}
		else if (catalogClassName.equalsIgnoreCase(CylavanServerConstants.CylavanArtifact.STORY.getViewName()))
		{
			parentIDProperty = CylavanDescriptorConstants.PARENT_ID;
		}
		else
		{
			parentIDProperty = CylavanDescriptorConstants.PARENT_ID;
		}

		remapIdToTarget(dynEntity, dynEntity.getType().getJavaClass().getSimpleName(), parentIDProperty);
	}
}
