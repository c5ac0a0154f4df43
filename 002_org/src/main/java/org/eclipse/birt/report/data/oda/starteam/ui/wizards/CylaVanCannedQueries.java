/*
 * Builds the fixed list of predefined select-query models offered for selection. Each model pairs
 * a label with an output-column kind and a default root item type. Eight general queries default
 * to "ChangeRequest" and accept any type. Four are tied to specific types through a restricted
 * type list, and three of those are also limited to a single type.
 */
package org.eclipse.birt.report.data.oda.starteam.ui.wizards;

import com.borland.cylavan.gui.model.CannedSelectQueryModel;
import com.borland.cylavan.gui.model.SelectQueryModel;

import java.util.Arrays;

public class CylaVanCannedQueries
{
	/**
	 * Each call constructs new model objects and a new twelve-element array, so a caller may
	 * change what it receives without affecting later calls.
	 */
	public static SelectQueryModel[] get()
	{
		// Default root type shared by the eight general queries, none of which sets a restricted
		// type list.
		String rootType = "ChangeRequest";
		CannedSelectQueryModel all_properties = new CannedSelectQueryModel("*", SelectQueryModel.OutputColumns.ALL_PROPERTIES, rootType);
		CannedSelectQueryModel accessRights = new CannedSelectQueryModel("access-rights", SelectQueryModel.OutputColumns.ACCESS_RIGHTS, rootType);
		CannedSelectQueryModel changes = new CannedSelectQueryModel("changes", SelectQueryModel.OutputColumns.CHANGES, rootType);
		CannedSelectQueryModel filter = new CannedSelectQueryModel("filter", SelectQueryModel.OutputColumns.FILTER, rootType);
		CannedSelectQueryModel historicalRevisions = new CannedSelectQueryModel("historical-revisions", SelectQueryModel.OutputColumns.HISTORICAL_REVISIONS, rootType);
		CannedSelectQueryModel lifecycle = new CannedSelectQueryModel("lifecycle", SelectQueryModel.OutputColumns.LIFECYCLE, rootType);
		CannedSelectQueryModel linkedItems = new CannedSelectQueryModel("linked-items", SelectQueryModel.OutputColumns.LINKED_ITEMS, rootType);
		CannedSelectQueryModel links = new CannedSelectQueryModel("links", SelectQueryModel.OutputColumns.LINKS, rootType);
		
		CannedSelectQueryModel agileBreakdown = new CannedSelectQueryModel("agile-breakdown", SelectQueryModel.OutputColumns.AGILE_BREAKDOWN, "Sprint");
		// Defaults to "Sprint" but also accepts "Plan", and is not marked single-type-only, unlike
		// the three restricted queries below.
		agileBreakdown.setRestrictedSupportedTypes(Arrays.asList("Sprint","Plan"));
		
		CannedSelectQueryModel differences = new CannedSelectQueryModel("differences", SelectQueryModel.OutputColumns.DIFFERENCES, "File");
		differences.setRestrictedSupportedTypes(Arrays.asList("File"));
		// Limited to "File", and single-type-only, so it cannot be combined with other types.
		differences.setSingleTypeOnly(true);
		
		CannedSelectQueryModel workrecords = new CannedSelectQueryModel("workrecords", SelectQueryModel.OutputColumns.WORK_RECORDS, "Task");
		workrecords.setRestrictedSupportedTypes(Arrays.asList("Task"));
		workrecords.setSingleTypeOnly(true);
		
		CannedSelectQueryModel scopechange = new CannedSelectQueryModel("scope-change", SelectQueryModel.OutputColumns.SCOPE_CHANGE, "Sprint");
		scopechange.setRestrictedSupportedTypes(Arrays.asList("Sprint"));
		scopechange.setSingleTypeOnly(true);
		
		// The array order is what callers see and differs from construction order: "differences"
		// and "scope-change" are placed alphabetically, while "agile-breakdown" comes last.
		return new CannedSelectQueryModel[]{all_properties,accessRights,changes,differences,filter,historicalRevisions,lifecycle,linkedItems,links,scopechange,workrecords,agileBreakdown};
	}
}
