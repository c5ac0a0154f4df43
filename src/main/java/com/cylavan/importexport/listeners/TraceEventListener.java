/*
 * Extends the branchable-object handling for trace rows. After the base prePersist, a non-null
 * DESCRIPTION has each embedded <queryId> number replaced by its target query ID. The query table
 * used for each lookup is chosen from TRACE_TYPE. The rewritten text is stored back only when at
 * least one tag was found.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class TraceEventListener extends BranchableObjectEventListener
{
	public TraceEventListener(ImportExportManager importExportMgr)
	{
		super(importExportMgr);
	}

	@Override
	public void prePersist(DescriptorEvent descEvent)
	{
		super.prePersist(descEvent);

		DynamicEntityImpl dynEntity = (DynamicEntityImpl) descEvent.getSource();
		String description = (String) dynEntity.get(CylavanDescriptorConstants.DESCRIPTION.propertyName());

		if (description != null)
		{
			remapIdsInTraceDescription(dynEntity, description);
		}
	}

	/**
	 * Rewrites the <queryId> number in the description to its target ID. For example,
	 * "<queryId>42</queryId>", with 42 mapped to 97, becomes "<queryId>97</queryId>". Each
	 * occurrence is rewritten with the value mapped from its own ID.
	 */
	private void remapIdsInTraceDescription(DynamicEntityImpl dynEntity, String description)
	{
		String descPattern = "(<queryId>)([0-9]+)(</queryId>)";
		Matcher descMatcher = Pattern.compile(descPattern).matcher(description);
		boolean bMatchFound = false;
		StringBuffer remapped = new StringBuffer();

		while (descMatcher.find())
		{
			bMatchFound = true;
			String queryIDVal = descMatcher.group(2);
			// TRACE_TYPE is read again for every match. A value of 11 selects the change query
			// table and 12 selects the requirement query table; any other value leaves the table
			// name null for the lookup.
			Integer traceType = (Integer) dynEntity.get(CylavanDescriptorConstants.TRACE_TYPE.propertyName());

			String parentCatalogQryTableName = null;

			if (traceType == 11)
			{
				parentCatalogQryTableName = CylavanServerConstants.CylavanArtifact.CHANGE.getViewName() + "s_Qry";
			}

			if (traceType == 12)
			{
				parentCatalogQryTableName = CylavanServerConstants.CylavanArtifact.REQUIREMENT.getViewName() + "s_Qry";
			}

			Integer mappedQueryID = -1;

			try
			{
				if (queryIDVal != null)
				{
					// A run of digits too long for an int makes parseInt throw. Like any other
					// lookup failure, this is wrapped in an IEMRuntimeException and stops the
					// persist.
					mappedQueryID = importExportMgr.getCrossServerIDMap().getTargetIDMappedToSource(Integer.parseInt(queryIDVal), parentCatalogQryTableName);
				}

				// $1 and $3 put the opening and closing tags back, so only the digits between them
				// change.
				descMatcher.appendReplacement(remapped, "$1" + mappedQueryID + "$3");
			}
			catch (Exception ex)
			{
				throw new IEMRuntimeException(ex);
			}
		}

		// With no match, the description is left exactly as read. appendTail copies the text that
		// follows the last match.
		if (bMatchFound)
		{
			descMatcher.appendTail(remapped);
			description = remapped.toString();
			dynEntity.set(CylavanDescriptorConstants.DESCRIPTION.propertyName(), description);
		}
	}
}
