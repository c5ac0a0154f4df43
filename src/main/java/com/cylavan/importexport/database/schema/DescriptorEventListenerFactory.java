/*
 * Chooses the EclipseLink descriptor event listener for a catalog table, each one built with the
 * shared import/export manager. Selection runs in two stages: first the upper-cased table name is
 * matched against the CylavanArtifact enum, and a switch picks a listener for known artifacts. If
 * that gives nothing, the lower-cased name suffix, one exact name, and then the table's stflags
 * object type are tried in a fixed order. When no rule matches, a warning is logged and null is
 * returned, so callers must handle a table without a listener.
 */
package com.cylavan.importexport.database.schema;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.database.catalog.CTables;
import com.cylavan.importexport.listeners.ACLEventListener;
import com.cylavan.importexport.listeners.ArtifactEventListener;
import com.cylavan.importexport.listeners.AuditEventListener;
import com.cylavan.importexport.listeners.BookmarkEventListener;
import com.cylavan.importexport.listeners.BranchableObjectEventListener;
import com.cylavan.importexport.listeners.ChangePackageAttachmentEventListener;
import com.cylavan.importexport.listeners.ChangeReferenceEventListener;
import com.cylavan.importexport.listeners.ComponentSettingsEventListener;
import com.cylavan.importexport.listeners.ConfigLabelEntryEventListener;
import com.cylavan.importexport.listeners.DependencyDescriptorEventListener;
import com.cylavan.importexport.listeners.FilterColumnEventListener;
import com.cylavan.importexport.listeners.FilterDescriptorEventListener;
import com.cylavan.importexport.listeners.GroupDescriptorEventListener;
import com.cylavan.importexport.listeners.GroupMembersEventListener;
import com.cylavan.importexport.listeners.ItemLockEventListener;
import com.cylavan.importexport.listeners.LinkEventListener;
import com.cylavan.importexport.listeners.LinkPinEventListener;
import com.cylavan.importexport.listeners.LiveObjectEventListener;
import com.cylavan.importexport.listeners.ProjectEventListener;
import com.cylavan.importexport.listeners.ProjectSettingsEventListener;
import com.cylavan.importexport.listeners.PromotionEventListener;
import com.cylavan.importexport.listeners.PromotionModelEventListener;
import com.cylavan.importexport.listeners.PromotionStatusEventListener;
import com.cylavan.importexport.listeners.QueryEventListener;
import com.cylavan.importexport.listeners.QueryNodeEventListener;
import com.cylavan.importexport.listeners.QueryPartEventListener;
import com.cylavan.importexport.listeners.SprintCapacityEventListener;
import com.cylavan.importexport.listeners.TraceEventListener;
import com.cylavan.importexport.listeners.TraceLinkValueListener;
import com.cylavan.importexport.listeners.TrackedObjectEventListener;
import com.cylavan.importexport.listeners.TreeItemEventListener;
import com.cylavan.importexport.listeners.UnreadEventListener;
import com.cylavan.importexport.listeners.UserCapacityEventListener;
import com.cylavan.importexport.listeners.VersionedObjectEventListener;
import com.cylavan.importexport.listeners.ViewEventListener;
import com.cylavan.importexport.listeners.ViewMemberEventListener;
import com.cylavan.importexport.listeners.WorkRecordEventListener;
import com.cylavan.importexport.utility.CylavanServerConstants;

import org.eclipse.persistence.descriptors.DescriptorEventListener;

/**
 * Holds only static methods; no state is kept between calls.
 */
public class DescriptorEventListenerFactory {

	/**
	 * Returns a new listener on each call, or null when neither the artifact switch nor the
	 * fallback rules match cTableEntry; stname must be non-null, and stflags must be non-null
	 * whenever the fallback reaches the flag checks.
	 */
	public static DescriptorEventListener getDescriptorEventListener(ImportExportManager importExportMgr, CTables cTableEntry) {
		
		DescriptorEventListener descEventListener = null;
		
		
		CylavanServerConstants.CylavanArtifact artifact = getCylavanArtifact(cTableEntry);
		
		// artifact is null when the name is not an enum constant name, so control goes straight to
		// the fallback rules.
		if (artifact != null) {
		
			switch (artifact) {
					
				case GROUPMEMBERS:
					descEventListener = new GroupMembersEventListener(importExportMgr);
					break;
				
				case GROUP:
					descEventListener = new GroupDescriptorEventListener(importExportMgr);
					break;
					
				// USER gets the same listener class that the fallback gives to tracked-object
				// tables.
				case USER:
					descEventListener = new TrackedObjectEventListener(importExportMgr);
					break;
					
				case AUDITS:
					descEventListener = new AuditEventListener(importExportMgr);
					break;
					
				case PROMOTIONMODEL:
					descEventListener = new PromotionModelEventListener(importExportMgr);
					break;
				
				case PROJECTSETTINGS:
					descEventListener = new ProjectSettingsEventListener(importExportMgr);
					break;
					
				case LINKPIN:
					descEventListener = new LinkPinEventListener(importExportMgr);
					break;
					
				case COMPONENTSETTINGS:
					descEventListener = new ComponentSettingsEventListener(importExportMgr);
					break;				
							
				case TRACE:
					descEventListener = new TraceEventListener(importExportMgr);
					break;
				
	
				case TRACES_LINKVALUES:
					descEventListener = new TraceLinkValueListener(importExportMgr);
					break;
					
				case VIEWMEMBER:
					descEventListener = new ViewMemberEventListener(importExportMgr);
					break;
				
				case LINK:
					descEventListener = new LinkEventListener(importExportMgr);
					break;
					
				case WORKRECORD:
					descEventListener = new WorkRecordEventListener(importExportMgr);
					break;
					
				case DEPENDENCIES:
					descEventListener = new DependencyDescriptorEventListener(importExportMgr);
					break;
				
				case USERCAPACITY:
					descEventListener = new UserCapacityEventListener(importExportMgr);
					break;
	
				case SPRINTCAPACITY:
					descEventListener = new SprintCapacityEventListener(importExportMgr);
					break;
					
				case ITEMLOCK:
					descEventListener = new ItemLockEventListener(importExportMgr);
					break;
							
				case PROJECT:
					descEventListener = new ProjectEventListener(importExportMgr);
					break;
				
				case VIEW:
					descEventListener = new ViewEventListener(importExportMgr);
					break;
	
				case CHANGEREFERENCE:
					descEventListener = new ChangeReferenceEventListener(importExportMgr);
					break;
					
				case ACCESSCONTROLDATA:
					descEventListener = new ACLEventListener(importExportMgr);
					break;
				
				case CONFIGLABELENTRY:
					descEventListener = new ConfigLabelEntryEventListener(importExportMgr);
					break;
	
				case PROMOTIONDEFINITION:
					descEventListener = new PromotionEventListener(importExportMgr);
					break;
	
				case PROMOTIONSTATUS:
					descEventListener = new PromotionStatusEventListener(importExportMgr);
					break;
				
				// Several artifacts share a listener class through case fall-through; each call
				// still creates its own new instance.
				case TOPIC:
				case TASK:
				case REQUIREMENT:
				case STORY:
					descEventListener = new TreeItemEventListener(importExportMgr);
					break;
					
				// FILE, FOLDER and CHANGE share the branchable-object listener, the same class the
				// fallback gives to eBranchableObjectSet tables.
				case FILE:
				case FOLDER:	
				case CHANGE:
					descEventListener = new BranchableObjectEventListener(importExportMgr);
					break;
							
				case CHANGEPACKAGE:
					descEventListener = new VersionedObjectEventListener(importExportMgr);
					break;
					
				// Enum constants without a case leave the listener null and fall into the name and
				// flag rules below.
				default:	
					break;
			
			}
		}
		
		// Rules are tested in order and the first match wins, so suffix rules take precedence over
		// stflags; for example, a table named Proj_Qry whose stflags is eLiveObjectSet still gets
		// a QueryEventListener.
		if (descEventListener == null) {
				
			// Suffix checks are case-insensitive because the name is lower-cased first, so a name
			// like Items_BOOK matches _book.
			if (cTableEntry.getStname().toLowerCase().endsWith("_book")) {
				descEventListener = new BookmarkEventListener(importExportMgr);
			} else if (cTableEntry.getStname().toLowerCase().endsWith("_fcol")) {
				descEventListener = new FilterColumnEventListener(importExportMgr);
			} else if (cTableEntry.getStname().toLowerCase().endsWith("_fltr")) {
				descEventListener = new FilterDescriptorEventListener(importExportMgr);
			} else if (cTableEntry.getStname().toLowerCase().endsWith("_qry")) {
				descEventListener = new QueryEventListener(importExportMgr);
			} else if (cTableEntry.getStname().toLowerCase().endsWith("_qprt")) {
				descEventListener = new QueryPartEventListener(importExportMgr);
			} else if (cTableEntry.getStname().toLowerCase().endsWith("_qnd")) {
				descEventListener = new QueryNodeEventListener(importExportMgr);
			} else if (cTableEntry.getStname().toLowerCase().endsWith("_unrd")) {
				descEventListener = new UnreadEventListener(importExportMgr);
			} else if (cTableEntry.getStname().equalsIgnoreCase("ChangePackages_Att")) {
				descEventListener = new ChangePackageAttachmentEventListener(importExportMgr);
			} else if (cTableEntry.getStflags().intValue() == CTables.DbObjectType.eBranchableObjectSet.value()) {
				descEventListener = new BranchableObjectEventListener(importExportMgr);
			} else if (cTableEntry.getStflags().intValue() == CTables.DbObjectType.eVersionedObjectSet.value()) {
				// eVersionedObjectSet tables get a TreeItemEventListener, while the CHANGEPACKAGE
				// artifact above gets a VersionedObjectEventListener.
				descEventListener = new TreeItemEventListener(importExportMgr);
			} else if ((cTableEntry.getStflags().intValue() == CTables.DbObjectType.eLiveObjectSet.value())) {
				descEventListener = new LiveObjectEventListener(importExportMgr);
			} else if ((cTableEntry.getStflags().intValue() == CTables.DbObjectType.eTrackedObjectSet.value())) {
				descEventListener = new TrackedObjectEventListener(importExportMgr);
			} else if (cTableEntry.getStflags().intValue() == CTables.DbObjectType.eBaseObjectSet.value()) {
                descEventListener = new ArtifactEventListener(importExportMgr);
			} else {
				// Logging here does not stop processing; the method still returns null.
				importExportMgr.logWarnings(" Could not register any listener for artifact type " + cTableEntry.getStname(), false);
			}
		}
		
		// The caller receives a fresh listener instance per table, so this factory shares no
		// listener state between tables.
		return descEventListener;
		
	}
	
	/**
	 * Maps a table name to the enum constant whose name equals the upper-cased stname, for example
	 * Link becomes LINK; unknown names return null instead of throwing.
	 */
	private static CylavanServerConstants.CylavanArtifact getCylavanArtifact(CTables cTableEntry) {
		
		CylavanServerConstants.CylavanArtifact artifact = null;
		
		try {
			// valueOf needs an exact match after upper-casing, so traces_linkvalues matches
			// TRACES_LINKVALUES but a name with spaces or different punctuation does not.
			artifact = CylavanServerConstants.CylavanArtifact.valueOf(cTableEntry.getStname().toUpperCase());
		} catch (IllegalArgumentException iea) {
			return null;
		}
		return artifact;
	
	}
}
