/*
 * Remaps a bookmark record's user ID and bookmarked-object ID to target-server IDs after the
 * inherited artifact mapping has run. The object ID is resolved in the parent catalog view of the
 * bookmark entity's own type. The constructor lists both properties in alreadyProcessed, in
 * lowercase.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class BookmarkEventListener extends ArtifactEventListener {

    public BookmarkEventListener (ImportExportManager importExportMgr) {
        super(importExportMgr);

        alreadyProcessed.add(CylavanDescriptorConstants.USER_ID.propertyName().toLowerCase());
        alreadyProcessed.add(CylavanDescriptorConstants.BOOKMARKED_OBJECT_ID.propertyName().toLowerCase());
    }

    @Override
    public void prePersist(DescriptorEvent itemBookMarkEvent) {
        super.prePersist(itemBookMarkEvent);
        // get source entity
        DynamicEntityImpl itemBookEntity = (DynamicEntityImpl) itemBookMarkEvent.getSource();
        // Map User id
        String catalogViewName = itemBookEntity.getType().getName();
        // The bookmarked object belongs to the parent catalog of the bookmark's type, not to the
        // bookmark table itself, so the parent view name is derived from the entity type name.
        String parentCatalogName = getParentCatalogViewName(catalogViewName);
        remapIdToTarget(itemBookEntity, CylavanServerConstants.CylavanArtifact.USER.getViewName(), CylavanDescriptorConstants.USER_ID);
        remapIdToTarget(itemBookEntity, parentCatalogName, CylavanDescriptorConstants.BOOKMARKED_OBJECT_ID);
    }

}
