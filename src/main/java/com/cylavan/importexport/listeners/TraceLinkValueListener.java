/*
 * Before a trace-link value is persisted, its ITEM_ID is remapped against the view-member view.
 * When EXTERNAL_ID is set, the project and view numbers embedded in that link are also rewritten
 * to their target IDs. Each pattern captures three parts: the prefix up to a slash, the digits,
 * and the ";ns=Project" or ";ns=View" tail. The digits are looked up in the project or view map
 * and put back between the other two parts. A changed link is stored and logged at FINE.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class TraceLinkValueListener extends ArtifactEventListener
{
	public TraceLinkValueListener(ImportExportManager importExportMgr)
	{
		super(importExportMgr);
	}

	@Override
	public void prePersist(DescriptorEvent descEvent)
	{
		super.prePersist(descEvent);

		DynamicEntityImpl dynEntity = (DynamicEntityImpl) descEvent.getSource();
		remapIdToTarget(dynEntity, CylavanServerConstants.CylavanArtifact.VIEWMEMBER.getViewName(), CylavanDescriptorConstants.ITEM_ID);

		String externalID = (String) dynEntity.get(CylavanDescriptorConstants.EXTERNAL_ID.propertyName());

		if (externalID != null)
		{
			remapIdsInExternalURL(dynEntity, externalID);
		}
	}

	private void remapIdsInExternalURL(DynamicEntityImpl dynEntity, String externalID)
	{
		String oldExternalID = externalID;
		String projPattern = "(starteam://.*/)([0-9]+)(;ns=Project;scheme=.*)";
		String vwPattern = "(starteam://.*/)([0-9]+)(;ns=View;scheme=.*)";
		Matcher projMatcher = Pattern.compile(projPattern).matcher(externalID);
		// Both matchers are built on the original string, so a project rewrite cannot affect
		// whether the view pattern is found. The view replaceAll below, however, runs on the text
		// as already rewritten.
		Matcher viewMatcher = Pattern.compile(vwPattern).matcher(externalID);
		boolean bMatchFound = false;

		if (projMatcher.find())
		{
			bMatchFound = true;
			String projectIDVal = projMatcher.group(2);
			Integer mappedProjectID = -1;

			try
			{
				if (projectIDVal != null)
				{
					mappedProjectID = importExportMgr.getCrossServerIDMap().getTargetIDMappedToSource(Integer.parseInt(projectIDVal),
							CylavanServerConstants.CylavanArtifact.PROJECT.getViewName());
				}

				// Example: ".../12;ns=Project;scheme=x", with project 12 mapped to 40, becomes
				// ".../40;ns=Project;scheme=x". Because the prefix is greedy, only the last number
				// that fits the pattern is replaced.
				externalID = externalID.replaceAll(projPattern, "$1" + mappedProjectID + "$3");
			}
			catch (Throwable cause)
			{
				throw new IEMRuntimeException(cause);
			}
		}

		if (viewMatcher.find())
		{
			bMatchFound = true;
			String viewIDVal = viewMatcher.group(2);
			Integer mappedViewID = -1;

			try
			{
				if (viewIDVal != null)
				{
					mappedViewID = importExportMgr.getCrossServerIDMap().getTargetIDMappedToSource(Integer.parseInt(viewIDVal),
							CylavanServerConstants.CylavanArtifact.VIEW.getViewName());
				}

				externalID = externalID.replaceAll(vwPattern, "$1" + mappedViewID + "$3");
			}
			catch (Throwable cause)
			{
				throw new IEMRuntimeException(cause);
			}
		}

		if (bMatchFound)
		{
			dynEntity.set(CylavanDescriptorConstants.EXTERNAL_ID.propertyName(), externalID);
			importExportMgr.log(Level.FINE, "External id mapped from " + oldExternalID + " to " + externalID, false);
		}
	}
}
