/*
 * Collects a summary of one export run and renders it as HTML for display. load must be called
 * first. It pulls the source configuration name, database type, name and revision, the option
 * flags and the content sizes from the ImportExportManager, and builds the exported project list.
 * toString then formats these values as labelled bold rows separated by double line breaks, and
 * cuts the project list into rows of 125 characters. The manager and options are transient, so a
 * deserialized instance keeps only the values it captured.
 */
package com.cylavan.importexport;

import com.borland.cylavan.admintool.configtools.ServerApp;
import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.BiMap;
import com.caltalix.util.XMLUtils;

import java.io.Serializable;
import java.text.NumberFormat;

public class ExportManifest implements Serializable {

	/**
	 * The UID is computed when the class loads. It is the database revision reported by the
	 * server, or 1 when the native library cannot be linked, so serialized manifests read back
	 * only where the same value is computed.
	 */
	private static final long serialVersionUID = getDatabaseRevisionNumber();
	private transient ImportExportManager importExportMgr;
	private String sourceConfigName;
	private transient ImportExportOptions options;
	private String projectNamesExported;
	private boolean bIgnoreFiltersAndQueries;
	private boolean bIgnoreAudits;
	private boolean bExcludeDisabledProperties;
	public String dbType;
	public String dbName;
    public int dbRevision;
	private long estimatedContentSize;
	private final String sizeMetric = " bytes";
	private long maxContentSize = 0L;
	private static final String PROJECT_LIST_DELIMITER = ",";
	public static final String DB_TYPE = com.borland.cylavan.admintool.gui.Res.getString(com.borland.cylavan.admintool.gui.Res.DATABASE_TYPE_LABEL);
	public static final String DB_NAME = com.borland.cylavan.admintool.gui.Res.getString(com.borland.cylavan.admintool.gui.Res.DB_NAME_LABEL);
	public static final String SOURCE_CONFIG_NAME = Res.getString(Res.SOURCE)+ " " + com.borland.cylavan.admintool.gui.Res.getString(com.borland.cylavan.admintool.gui.Res.CONFIGURATION_NAME_LABEL1);
	public static final String PROJECT_ID_LIST = Res.getString(Res.EXPORTED_PROJECT_LIST);
	public static final String FILTERS_QUERIES_EXPORTED = Res.getString(Res.FILTERS_AND_QUERIES_EXPORTED);
	public static final String AUDITS_EXPORTED = Res.getString(Res.AUDITS_EXPORTED);
	public static final String EXCLUDE_DISABLED_PROPERTIES = Res.getString(Res.EXCLUDE_DISABLED_PROPERTIES);
	public static final String ESTIMATED_CONTENT_SIZE = Res.getString(Res.ESTIMATED_CONTENT_SIZE);
	public static final String EOL = "<br><br>";
	
	private static long getDatabaseRevisionNumber() {
		
		try {
			// An UnsatisfiedLinkError means the native code is unavailable in this process;
			// returning 1 keeps static initialization from failing.
			return ServerApp.getDatabaseRevisionNumber("");
		}
		catch(UnsatisfiedLinkError cause) {
			return 1L;
		}
	}

	public void load(ImportExportManager importExportMgr) {
		this.importExportMgr = importExportMgr;
		options = this.importExportMgr.getOptions();
		sourceConfigName = importExportMgr.getSourceConfigName();
		// Uses options and importExportMgr, so it must run after the two assignments above.
		projectNamesExported = extractProjectNames();
		bIgnoreFiltersAndQueries = options.shouldIgnoreFiltersAndQueries();
		bIgnoreAudits = options.shouldIgnoreAudits();
		dbType = importExportMgr.getSourceParameters().getDatabaseType();
		// For source database type 3 the database user name identifies the database
		dbName = (importExportMgr.getSourceDatabaseType() == 3) ? importExportMgr.getSourceParameters().getDatabaseUserName() : importExportMgr.getSourceParameters().getDatabaseName();
        dbRevision = importExportMgr.getSourceParameters().getSourceServerSettings().getDBRevision();
        estimatedContentSize = importExportMgr.getCrossServerIDMap().getEstimatedContentSize();
		maxContentSize = importExportMgr.getCrossServerIDMap().getMaxContentSizeExported();
		bExcludeDisabledProperties = options.shouldExcludeDisabledProperties();
		// The two sizes read from the cross-server ID map are written back to it unchanged.
		importExportMgr.getCrossServerIDMap().saveEstimatedContentSize(estimatedContentSize);
		importExportMgr.getCrossServerIDMap().setMaxContentSizeExported(maxContentSize);
	}

	/**
	 * Builds the comma-joined project text. An explicit name list wins. Otherwise the ID list "-1"
	 * means all projects, and any other ID list is split on commas, with each ID turned back into
	 * a name through the inverse of the active name-to-ID map. Example: IDs "3,7" with Alpha=3 and
	 * Beta=7 give "Alpha,Beta".
	 */
	String extractProjectNames() {

		StringBuffer sb = new StringBuffer();
		String[] projNames = options.getProjectNameList();

		if (projNames != null) {
			Joiner joiner = Joiner.on(PROJECT_LIST_DELIMITER);
			sb.append(joiner.join(projNames));
		}
		else {
			// All projects or some projects specified by its ID's
			String projIds = options.getProjectIdList();

			if (projIds.equalsIgnoreCase("-1")) {

				return "<All projects were selected>";
			} //All projects
			else {
				//Specific project id's specified
				BiMap<String, Integer> projNameToIDMap = importExportMgr.getActiveProjectNameIDMapInSource();
				Splitter sp = Splitter.on(PROJECT_LIST_DELIMITER);
				Iterable<String> projIdInts = sp.split(projIds);
				StringBuffer projSb = new StringBuffer();
				for (String projId : projIdInts) {
					// The Splitter does not trim, so a padded entry such as " 7" makes
					// Integer.valueOf throw NumberFormatException.
					Integer pid = Integer.valueOf(projId);

					if (projSb.length() > 0)
						projSb.append(PROJECT_LIST_DELIMITER);
					// An ID missing from the map appends the text "null", because StringBuffer
					// prints a null reference that way.
					projSb.append(projNameToIDMap.inverse().get(pid));
				}
				sb.append(projSb);
			}
		}

		return sb.toString();
	}

	/**
	 * Rows appear in this order: config name, database type, escaped database name, project rows,
	 * three yes/no flags, and the size with default-locale grouping, for example 1234567 as
	 * "1,234,567 bytes" in an English locale.
	 */
	@Override
	public String toString() {
		
		StringBuffer sb = new StringBuffer();
		String boldOpen = "<b>";
		String boldClose = "</b>  ";
		sb.append("<html><br>");
		sb.append(boldOpen).append(SOURCE_CONFIG_NAME).append(boldClose).append(boldClose)
		.append(sourceConfigName).append(EOL);
		sb.append(boldOpen).append(DB_TYPE).append(boldClose).append(dbType).append(EOL);
		sb.append(boldOpen).append(DB_NAME).append(boldClose).append(XMLUtils.escape(dbName)).append(EOL);

		//Log the project name list. Break it into multiple lines if needed. Human readable!
		projectNamesExported = XMLUtils.escape(projectNamesExported);
		// The list is escaped before it is measured, so the chunks count escaped characters; the
		// escaped text also replaces the field value.
		int strlen = projectNamesExported.length();
		
		int chunkSize = 125; 
		// Trace for 300 characters: numChunks is 2 and passes i=0..2 give ranges 0-125, 125-250
		// and 250-300. For exactly 250 characters the third pass has fromIndex==toIndex and stops.
		// An empty list prints no heading at all.
		int numChunks = strlen/chunkSize;
		int fromIndex = 0, toIndex = 0, maxRowsToDisplay = 5;
		
		for (int i = 0; i < numChunks + 1;i++) {
			fromIndex = i * chunkSize;
			toIndex = (strlen - fromIndex) > chunkSize ? fromIndex + chunkSize : strlen;
			if (fromIndex == toIndex) //Nothing left to display
			break;
			
			if (i == 0)
			sb.append(boldOpen).append(PROJECT_ID_LIST).append(boldClose);
			else {
				// At most five rows print. Row 0 carries the heading, rows 1-3 are tab-indented,
				// and row 4 (characters 500-625) gets "....." and ends the loop, whether or not
				// more text follows.
				if (i == (maxRowsToDisplay - 1)) {
					//We have exhausted the number of rows allowed to display
					sb.append(projectNamesExported.substring(fromIndex, toIndex))
					.append(".....").append("<br><br>");
					break;
				}
				else
				sb.append("\t"); //Align the rest of the chunks with the first chunk. Need to do for UI
			}
			sb.append(projectNamesExported.substring(fromIndex, toIndex)).append(EOL);
		}
		
		String yes = com.borland.cylavan.admintool.gui.Res.getString(com.borland.cylavan.admintool.gui.Res.ABOUT_BOX_YES);
		String no = com.borland.cylavan.admintool.gui.Res.getString(com.borland.cylavan.admintool.gui.Res.ABOUT_BOX_NO);
		// Each row shows yes when its ignore or exclude flag is false, so a true
		// bExcludeDisabledProperties prints no.
		sb.append(boldOpen).append(FILTERS_QUERIES_EXPORTED).append(boldClose).append((!bIgnoreFiltersAndQueries) ? yes : no).append(EOL);
		sb.append(boldOpen).append(AUDITS_EXPORTED).append(boldClose).append((!bIgnoreAudits) ? yes : no).append(EOL);
		sb.append(boldOpen).append(EXCLUDE_DISABLED_PROPERTIES).append(boldClose).append((!bExcludeDisabledProperties) ? yes : no).append(EOL);
		//Append the estimated content size
		sb.append(boldOpen).append(ESTIMATED_CONTENT_SIZE).append(boldClose)
		.append(NumberFormat.getIntegerInstance().format(estimatedContentSize)).append(sizeMetric).append(EOL);
		sb.append("</html>");
		return sb.toString();
	}


	public long getEstimatedContentSize() {
		return estimatedContentSize;
	}

	public long getMaxContentSize() {
		return maxContentSize;
	}
	
	public String getSourceConfigName() {
		return sourceConfigName;
	}

	public boolean isAuditsExported() {
		
		return !bIgnoreAudits;
	}
	
	public boolean isFiltersAndQueriesExported() {
		
		return !bIgnoreFiltersAndQueries;
	}
	
}
