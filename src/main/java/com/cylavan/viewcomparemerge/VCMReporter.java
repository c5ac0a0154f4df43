/*
 * Builds HTML reports for a view compare/merge session: a difference report, a target-view update
 * report and an overview summary. It also builds a plain-text summary sized to fit a change
 * package description. Each HTML report starts with startReport, which creates a Document tree of
 * small nested Node classes and registers its CSS rules. The add methods then append headings,
 * paragraphs and two-column tables to the body, and writeHTMLFile writes the tree out as UTF-8.
 * The difference report fills shared counters while listing differences and only afterwards writes
 * them into a summary table placed earlier in the document, so the order of those calls matters.
 */
package com.cylavan.viewcomparemerge;

import com.cylavan.ChangePackage;
import com.cylavan.ChangeRequest;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Label;
import com.cylavan.PromotionState;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Server;
import com.cylavan.TextProperty;
import com.cylavan.Type;
import com.cylavan.User;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberBehavior;
import com.cylavan.ViewMemberCollection;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.Encoding;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;
import com.borland.cylavan.impl.util.Sortable;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds one session and its options for its whole life. Style rules and counters are rebuilt by
 * each generate method, so one instance can write several reports in turn. Because every report
 * shares these fields, one report has to finish before the next starts on the same instance.
 */
final class VCMReporter
{
    /**
     * Used as placeholder cell content. It is non-empty, so addOptionRow and addIndentedOptionRow
     * do not skip a header row whose value is NBSP, and an empty-looking cell still renders.
     */
    private static final String NBSP = "\u00a0"; // Non-breaking space aka &nbsp;

    // CSS Style rules and names
    private static final String STYLE_DIFFERENCE_TABLE = "{border-style:none;margin-left:.50in}";
    /**
     * These CSS bodies are paired with selectors in loadStyles and written after their selector
     * into the document's style element, e.g. '.DiffName {width:2.0in}'.
     */
    private static final String STYLE_DIFFERENCE_NAME = "{width:2.0in}";
    private static final String STYLE_FOLDER_PATH = "{margin-left:.25in;font-weight:bold}";
    private static final String STYLE_OPTION_NAME_COLUMN = "{width:3.0in}";
    private static final String STYLE_INDENTED_OPTION_NAME_COLUMN = "{padding-left:0.25in}";
    private static final String STYLE_OPTION_TABLE = "{border-style:none;margin-left:.25in}";
    private static final String STYLE_SECTION_HEADING = "{background:lightblue;border:solid;border-width:1}";
    private static final String STYLE_SUBSECTION_HEADING = "{border:none;border-bottom:solid;border-width:1;font-weight:bold}";
    /**
     * The report heading uses a thicker right and bottom border (1 2 2 1) and is centered; the
     * date span inside it uses STYLE_REPORT_DATE to shrink back to normal weight.
     */
    private static final String STYLE_REPORT_HEADING = "{font-size:large;text-align:center;background-color:lightyellow;border-style:solid;border-width:1 2 2 1;font-weight:bold}";
    private static final String STYLE_REPORT_DATE = "{font-size:smaller;font-weight:normal}";
    private static final String STYLE_MOVED_ITEMS_TITLE = "{}";
    private static final String STYLE_MOVED_ITEMS_INDENT = "{width:0.25in}";

    /**
    *   Sort comparator by item type: files first, then change requests,
    *   then all other types; types of equal rank are sorted by name
    */
    private static final class SCByTypeIndex implements SortCompare
    {
        /**
         * Returns rhi - lhi, so a higher rank sorts first. A file (2) against a change request (1)
         * gives 1 - 2 = -1, which places the file earlier. Equal ranks fall back to a
         * case-sensitive String comparison of the type names.
         */
        public int compare(Object lhs, Object rhs) {
            Type lhType = (Type)lhs;
            Type rhType = (Type)rhs;
            int lhi = typeIndex(lhType);
            int rhi = typeIndex(rhType);
            if (lhi != rhi)
                return rhi - lhi;
            return lhType.getName().compareTo(rhType.getName());
        }

        /**
         * The checks use instanceof, so any subclass of File.Type or ChangeRequest.Type shares
         * that type's rank.
         */
        private int typeIndex(Type type) {
            if (type instanceof File.Type)
                return 2; //  Files
            else
            if (type instanceof ChangeRequest.Type)
                return 1; //  Change requests
            else
                return 0; // Everything else
        }
    }

    /**
     * Orders Item objects by display name with case-sensitive String.compareTo; getMovedItemsTable
     * uses it to list the items inside a moved folder.
     */
    private static final class SCByDisplayName implements SortCompare
    {
        public int compare(Object lhs, Object rhs) {
            return ((Item)lhs).getDisplayName().compareTo(((Item)rhs).getDisplayName());
        }
    }

    /**
     * Orders Folder objects by folder name, case-sensitive; getMovedItemsTable sorts the
     * subfolders with it before recursing into each one.
     */
    private static final class SCByName implements SortCompare
    {
        public int compare(Object lhs, Object rhs) {
            return ((Folder)lhs).getName().compareTo(((Folder)rhs).getName());
        }
    }

    /**
     * A mutable counter stored as a value in m_mergeStats, so an increment updates the map entry
     * in place without putting a new Integer back into the table.
     */
    private static final class IntStat
    {
        int m_value = 0;
    }

    /**
     * Property names loaded in one batch per item type by populateViewItemMap through
     * getProperties. Each name is looked up on the type with find, so every entry has to match a
     * property name of that type.
     */
    private static final String g_popCRProps[] = { "ChangeNumber", "DotNotation", "PathRevision",
                                    "RevisionNumber", "ModifiedUserID", "CreatedUserID" };
    private static final String g_popFileProps[] = { "DotNotation", "Name", "PathRevision",
                                    "RevisionNumber", "ModifiedUserID", "CreatedUserID" };
    private static final String g_popReqProps[] = { "DotNotation", "RequirementNumber",
                                    "RevisionNumber", "ModifiedUserID", "CreatedUserID" };
    private static final String g_popTaskProps[] = { "DotNotation", "RevisionNumber", "StTaskNumber",
                                    "ModifiedUserID", "CreatedUserID" };
    private static final String g_popTopicProps[] = { "DotNotation", "RevisionNumber", "TopicNumber",
                                    "ModifiedUserID", "CreatedUserID" };


    /// Data members
    private StyleRule m_styleDiffTable = null;
    /**
     * Each m_style field points at a StyleRule created by startReport for the current document.
     * They stay null until startReport runs, and an Element given a null rule gets no class
     * attribute.
     */
    private StyleRule m_styleDiffName = null;
    private StyleRule m_styleFolderPath = null;
    private StyleRule m_styleIndentedOptionName = null;
    private StyleRule m_styleOptionTable = null;
    private StyleRule m_styleOptionName = null;
    private StyleRule m_styleReportHeading = null;
    private StyleRule m_styleReportDate = null;
    private StyleRule m_styleMovedItemsTitle = null;
    private StyleRule m_styleMovedItemsIndent = null;
    /**
     * m_styleStrings maps selectors to CSS text and is filled once by loadStyles; m_styleMap maps
     * the same selectors to the StyleRule objects registered in the latest document.
     */
    private Hashtable m_styleStrings = null;
    private Hashtable m_styleMap = null;

    // Summary Information
    private int m_fileMergeConflicts = 0;
    /**
     * These counters fill while addSourceViewDiffs walks the differences, and addDiffSummary reads
     * them. generateDifferenceReport and generateUpdateReport zero them first, so a second report
     * on the same instance starts from zero.
     */
    private int m_propMergeConflicts = 0;
    private int m_totalTargetUpdates = 0;
    private int m_targetNoMatches = 0;

    /**
     * Maps each MergeAction seen on a listed difference to its IntStat count. Being a Hashtable,
     * it yields the actions in no sorted order in the summary.
     */
    private Hashtable  m_mergeStats = null;

    /**
     * The session supplies every view, difference and option the reports show; m_vcmOpts is read
     * from it once, in the constructor.
     */
    private Session m_vcmSession = null;
    private Options m_vcmOpts = null;


    /**********************************************************************
    *
    *
    **********************************************************************/
    public VCMReporter( Session vcmSession )
    {
        // The options object is fetched once here, so every later report on this instance reads
        // the Options instance the session returned at construction time.
        m_vcmSession = vcmSession;
        m_vcmOpts = m_vcmSession.getOptions();

        m_mergeStats = new Hashtable();

        // Only the style text is loaded here; startReport creates the StyleRule objects anew for
        // each document.
        loadStyles();
    }

    /**********************************************************************
    * Method: generateDifferenceReport
    * Generates the Difference Report: a listing of the differences the
    * ViewCompare/Merge session has detected, together with the action
    * assigned to each difference.
    * @param reportFile File The report file
    * @param includeMovedItems boolean Report which items have been moved
    * @throws IOException
    **********************************************************************/
    public void generateDifferenceReport( java.io.File reportFile, boolean includeMovedItems )
        throws IOException
    {
        // Reset the summary info.
        m_fileMergeConflicts = 0;
        // Zeroing is needed because addSourceViewDiffs only adds to these counters. Without it, a
        // second difference report on the same instance would carry the totals of the first.
        m_propMergeConflicts = 0;
        m_totalTargetUpdates = 0;
        m_targetNoMatches = 0;
        m_mergeStats.clear();

        // Create and populate the document
        final Document doc = startReport( Res.getString( "DIFF_DOC_TITLE" ) );
        // startReport has already pointed the style fields at this document's rules, which the
        // heading and overview rows rely on.
        addReportHeading( doc, Res.getString( "DIFF_REPORT_HEADING" ) );
        addReportOverview( doc, true );

        // The summary table is added to the body here, ahead of the differences section, but left
        // empty. addDiffSummary fills it only after addViewDifferences has updated the counters,
        // so the summary appears above the detail it is computed from.
        final Table diffSummary = startDiffSummary( doc );
        addViewDifferences( doc, includeMovedItems );
        addDiffSummary( diffSummary );

        // The end marker is the last child of the body, so it is written after every section.
        addEndOfReportMarker( doc );

        // Write the HTML file
        writeHTMLFile( doc, reportFile );
    }


    /**********************************************************************
    * Method: generateSummary
    * Generates an overview summary report listing the session parameters,
    * the enabled session options, the action overrides (by their conditions
    * and action), the properties excluded from merge and the application
    * options.
    * @param reportFile File The report file
    * @param appendVCOptions boolean Whether the overview section heading
    *           is added to the report
    * @throws IOException
    **********************************************************************/
    public void generateSummary( java.io.File reportFile, boolean appendVCOptions )
        throws IOException
    {
        // Unlike the other two reports, this one writes no report heading and no end marker, and
        // it leaves the counters untouched. appendVCOptions only decides whether the overview
        // section heading is added.
        final Document doc = startReport( Res.getString( "SUMMARY_DOC_TITLE" ) );
        addReportOverview( doc, appendVCOptions );
        writeHTMLFile( doc, reportFile );
    }


    /**********************************************************************
    * Method: generateUpdateReport
    * Generates the Target View Updates report, a high-level overview of
    * the set of changes that the ViewCompare/Merge session has performed.
    * @param reportFile File The report file
    * @throws IOException
    **********************************************************************/
    public void generateUpdateReport( java.io.File reportFile )
        throws IOException
    {
        // Reset the summary info.
        m_fileMergeConflicts = 0;
        // Reset for the same reason as in generateDifferenceReport, so the counters never carry
        // over from an earlier report on this instance.
        m_propMergeConflicts = 0;
        m_totalTargetUpdates = 0;
        m_targetNoMatches = 0;
        m_mergeStats.clear();

        // Create and populate the document
        final Document doc = startReport( Res.getString( "UPDATE_DOC_TITLE" ) );
        // This report has no summary table. Its detail comes from addTargetViewUpdates, which
        // preloads its own properties and groups the differences by target folder.
        addReportHeading( doc, Res.getString( "UPDATE_REPORT_HEADING" ) );
        addReportOverview( doc, true );
        addTargetViewUpdates( doc );
        addEndOfReportMarker( doc );

        // Write the HTML file
        writeHTMLFile( doc, reportFile );
    }


    /**********************************************************************
    *
    **********************************************************************/
    void loadStyles()
    {
        // Selectors starting with '.' become class names through StyleRule.getClassName. 'h2' and
        // 'h3' style the heading elements by tag name, and no field ever passes them to an element
        // as a rule.
        m_styleStrings = new Hashtable();
        m_styleStrings.put( "h2", STYLE_SECTION_HEADING );
        m_styleStrings.put( "h3", STYLE_SUBSECTION_HEADING );

        m_styleStrings.put( ".DiffTable", STYLE_DIFFERENCE_TABLE );
        m_styleStrings.put( ".DiffName", STYLE_DIFFERENCE_NAME );
        m_styleStrings.put( ".FolderPath", STYLE_FOLDER_PATH );
        m_styleStrings.put( ".IndentedOptionName", STYLE_INDENTED_OPTION_NAME_COLUMN );
        m_styleStrings.put( ".OptionName", STYLE_OPTION_NAME_COLUMN );
        m_styleStrings.put( ".OptionTable", STYLE_OPTION_TABLE );
        m_styleStrings.put( ".ReportHeading", STYLE_REPORT_HEADING );
        m_styleStrings.put( ".ReportDate", STYLE_REPORT_DATE );
        m_styleStrings.put( ".MovedItemsTitle", STYLE_MOVED_ITEMS_TITLE );
        m_styleStrings.put( ".MovedItemsIndent", STYLE_MOVED_ITEMS_INDENT );
    }

    /**********************************************************************
    *
    **********************************************************************/
    Document startReport( String title )
    {
        // Each call creates a fresh Document and m_styleMap and repoints every style field at the
        // new rules, so the rows of a new report never carry the rules of an earlier one.
        final Document doc = new Document( title );

        final Style styles = doc.getStyle();
        m_styleMap = new Hashtable();
        // The rules are written in Hashtable key order, which is unsorted; CSS selectors here do
        // not depend on their order.
        final Object[] stockItems = m_styleStrings.keySet().toArray();
        for( int i=0; i<stockItems.length; i++ ) {
            final String selector = (String)stockItems[i];
            final StyleRule rule = styles.addRule( selector, (String)m_styleStrings.get( selector ) );
            m_styleMap.put( selector, rule );
        }

        // A selector missing from loadStyles would leave its field null, and elements built with
        // that field would get no class attribute.
        m_styleDiffTable = (StyleRule)m_styleMap.get( ".DiffTable" );
        m_styleDiffName = (StyleRule)m_styleMap.get( ".DiffName" );
        m_styleFolderPath = (StyleRule)m_styleMap.get( ".FolderPath" );
        m_styleIndentedOptionName = (StyleRule)m_styleMap.get( ".IndentedOptionName" );
        m_styleOptionName = (StyleRule)m_styleMap.get( ".OptionName" );
        m_styleOptionTable = (StyleRule)m_styleMap.get( ".OptionTable" );
        m_styleReportHeading = (StyleRule)m_styleMap.get( ".ReportHeading" );
        m_styleReportDate = (StyleRule)m_styleMap.get( ".ReportDate" );
        m_styleMovedItemsTitle = (StyleRule)m_styleMap.get( ".MovedItemsTitle" );
        m_styleMovedItemsIndent = (StyleRule)m_styleMap.get( ".MovedItemsIndent" );

        return doc;
    }

    /**********************************************************************
    *
    **********************************************************************/
    void addReportHeading( Document doc, String defaultTitle )
    {
        // Builds one paragraph: the common heading, a break, the report-specific title, two
        // breaks, and then the current date and time in a span.
        Element body = doc.getBody();

        final Paragraph p = body.addParagraph( m_styleReportHeading );
        p.addText( Res.getString( "COMMON_REPORT_HEADING" ) );
        p.addBreak();
        p.addText( defaultTitle );
        p.addBreak();
        p.addBreak();
        // The variable named title holds the date and time, formatted with DateFormat.FULL for
        // both parts in the default locale at the moment the heading is built.
        String title = DateFormat.getDateTimeInstance(DateFormat.FULL,DateFormat.FULL).format(new Date());
        p.addChild( "span", m_styleReportDate ).addText( title );
    }


    /**********************************************************************
    *
    **********************************************************************/
    void addReportOverview( Document doc, boolean includeVCOptions )
    {
        // Every row goes into a single option table. Section header rows carry NBSP as their value
        // so they pass the empty check, while detail rows whose value is null or empty are skipped
        // silently.
        final View sourceView = m_vcmSession.getSourceView();
        final View targetView = m_vcmSession.getTargetView();
        // The server address and port come from the source view's project and appear as one
        // 'address:port' row.
        final Server server = sourceView.getProject().getServer();
        final ChangePackage cp = m_vcmSession.getChangePackage();

        final Element body = doc.getBody();

        if( includeVCOptions )
            body.addHeading( 2 ).addText( Res.getString( "OVERVIEW_SECTION_TITLE" ) );
        Table t = body.addTable( m_styleOptionTable );
        addOptionRow( t, Res.getString( "VCM_SESSION_PARAMETERS" ), NBSP );
        addIndentedOptionRow( t, Res.getString( "CYLAVAN_SERVER" ),
                                server.getAddress() + ":" + server.getPort() );
        addIndentedOptionRow( t, Res.getString( "MERGE_TYPE" ),
                                m_vcmSession.getMergeType().toString() );
        addIndentedOptionRow( t, Res.getString( "PROJECT" ),
                                sourceView.getProject().getName() );

        // Root views are shown through ROOT_VIEW_FMT wrapped around the name. The same variable is
        // reused for the target view below.
        String viewName = null;
        if( sourceView.isRoot() )
            viewName = Res.formatKey( "ROOT_VIEW_FMT", new String[] { sourceView.getName() } );
        else
            viewName = sourceView.getName();
        addIndentedOptionRow( t, Res.getString( "SOURCE_VIEW" ), viewName );

        // getViewConfigurationDescription throws for a configuration that is neither label,
        // promotion-state, time nor tip based, which would end the whole report.
        addIndentedOptionRow( t, Res.getString( "SOURCE_VIEW_CONFIG" ),
                                getViewConfigurationDescription( sourceView, sourceView.getConfiguration() ) );
                                
        if( targetView.isRoot() )
            viewName = Res.formatKey( "ROOT_VIEW_FMT", new String[] { targetView.getName() } );
        else
            viewName = targetView.getName();
        addIndentedOptionRow( t, Res.getString( "TARGET_VIEW" ), viewName );

        // The target configuration row is written only for COMPARE sessions.
        if( m_vcmSession.getMergeType().equals( MergeType.COMPARE ) ) {
            addIndentedOptionRow( t, Res.getString( "TARGET_VIEW_CONFIG" ),
                                    getViewConfigurationDescription( targetView, targetView.getConfiguration() ) );
            }

        if(m_vcmSession.getScope() != null) {
            addIndentedOptionRow( t, Res.getString( "SCOPE" ),
                                m_vcmSession.getScope().getDescription() );
        }

        // Rows with empty values, such as a blank description or a missing user turned into "",
        // are dropped by addIndentedOptionRow, so this block can be shorter than its list of
        // calls. The transaction ID row appears only for a committed change package.
        if( cp != null) {
            addOptionRow( t, Res.getString( "CHANGE_PACKAGE_INFORMATION" ), NBSP );
            String url = getViewMemberURL( cp );
            addIndentedOptionRow( t, cp.getProperties().NAME.getDisplayName(), cp.getName(), url );
            addIndentedOptionRow( t, cp.getProperties().DESCRIPTION.getDisplayName(), cp.getDescription() );
            if (cp.isCommitted()) {
                String label = cp.getProperties().TRANSACTION_ID.getDisplayName();
                addIndentedOptionRow (t, label, cp.getCommitTransaction().getID());
            }
            addIndentedOptionRow( t, cp.getProperties().STATE.getDisplayName(), cp.getState().getDisplayName() );
            User u = cp.getCreatedBy();
            addIndentedOptionRow( t, cp.getProperties().CREATED_BY.getDisplayName(), u == null ? "" : u.getName() );
            u = cp.getResponsibility();
            addIndentedOptionRow( t, cp.getProperties().RESPONSIBILITY.getDisplayName(), u == null ? "" : u.getName() );
            addIndentedOptionRow( t, cp.getProperties().CREATED_TIME.getDisplayName(), cp.getCreatedTime().toLocalString() );
            addIndentedOptionRow( t, cp.getProperties().MODIFIED_TIME.getDisplayName(), cp.getModifiedTime().toLocalString() );
        }
            
        addOptionRow( t, Res.getString( "VCM_SESSION_OPTIONS" ), NBSP );

        // The row count is taken after the options header, so the check below can tell whether any
        // option row was added. Boolean options add a row only when true and string options only
        // when non-empty; with every flag false, no labels enabled and no default comment, only
        // the NONE row follows.
        final int nRows = t.getNumRows();
        addIndentedOptionRow( t, Res.getString( "AUTO_MERGE_FILES" ), m_vcmOpts.getAutoMergeFiles() );
        addIndentedOptionRow( t, Res.getString( "AUTO_MERGE_PROPERTIES" ), m_vcmOpts.getAutoMergeProperties() );
        addIndentedOptionRow( t, Res.getString( "AUTO_BREAK_LOCKS" ), m_vcmOpts.getBreakLocksAutomatically() );
        addIndentedOptionRow( t, Res.getString( "DEFAULT_COMMENT_EX" ), m_vcmSession.getDefaultComment() );
        addIndentedOptionRow( t, Res.getString( "FIX_FLOATING_CHILD_SHARES" ), m_vcmOpts.getFixFloatingChildShares() );
        addIndentedOptionRow( t, Res.getString( "IGNORE_MERGE_POINTS" ), m_vcmOpts.getIgnoreMergePoints() );
        addIndentedOptionRow( t, Res.getString( "LOCK_SOURCE_ITEMS" ), m_vcmOpts.getLockSourceForDifference() );
        addIndentedOptionRow( t, Res.getString( "LOCK_TARGET_ITEMS" ), m_vcmOpts.getLockTargetForDifference() );
        addIndentedOptionRow( t, Res.getString( "MATCH_FILES_BY_NAME" ), m_vcmOpts.getMatchFilesByFileName() );
        if ( m_vcmSession.isPreCommitViewLabelEnabled() )
            addIndentedOptionRow( t, Res.getString( "PRE_COMMIT_VIEW_LABEL" ), m_vcmSession.getPreCommitViewLabelName() );
        if ( m_vcmSession.isPreCommitRevisionLabelEnabled() )
            addIndentedOptionRow( t, Res.getString( "PRE_COMMIT_REV_LABEL" ), m_vcmSession.getPreCommitRevisionLabelName() );
        if ( m_vcmSession.isPostCommitViewLabelEnabled() )
            addIndentedOptionRow( t, Res.getString( "POST_COMMIT_VIEW_LABEL" ), m_vcmSession.getPostCommitViewLabelName() );
        if ( m_vcmSession.isPostCommitRevisionLabelEnabled() )
            addIndentedOptionRow( t, Res.getString( "POST_COMMIT_REV_LABEL" ), m_vcmSession.getPostCommitRevisionLabelName() );
        addIndentedOptionRow( t, Res.getString( "CASE_SENSITIVE_FILENAMES" ), m_vcmOpts.getTreatFileNamesAsCaseSensitive() );
        
        // If nothing was added since the snapshot, a single NONE row keeps the header from
        // standing empty.
        if( t.getNumRows() == nRows )
            addIndentedOptionRow( t, Res.getString( "_NONE_" ), NBSP );

        // Overrides are numbered from 1 in array order; index advances once per override, so it
        // always equals i + 1. Each description contains line-break tag text produced by
        // concatenating Break objects with strings.
        final ActionOverride[] overrides = m_vcmOpts.getActionOverrides();
        if( overrides != null && overrides.length > 0 ) {
            addOptionRow( t, Res.getString( "COMPARISON_ACTION_OVERRIDES" ), NBSP );
            int index = 1;
            for( int i=0; i<overrides.length; i++ ) {
                final ActionOverride ao = overrides[i];
                addIndentedOptionRow( t, Res.formatKey( "OVERRIDE_NUMBER", new Object[] { new Integer( index++ ) } ),
                                        getOverrideDescription( ao ), false );
            }
            // NOTE: false == 'encode' in order to write multiple BR elements
        }

        // Groups the excluded property names by the name of their type, keeping the collection's
        // order within each group. Each group becomes one row whose value joins the names with
        // commas and no spaces, e.g. a File type with Name and Description excluded gives
        // 'Name,Description'.
        final Object[] propToExclude = m_vcmOpts.getPropertiesExcludedForMerge().toArray();
        final Hashtable data = new Hashtable();
        for( int i=0; i<propToExclude.length; i++ ) {
            Property prop = (Property)propToExclude[i];
            String name = prop.getName();
            if( data.containsKey( prop.getType().getName() ) ) {
                Vector pl = (Vector)data.get( prop.getType().getName() );
                pl.add( name );
            }
            else {
                Vector pl = new Vector();
                pl.add( name );
                data.put( prop.getType().getName(), pl );
            }
        }
        // The header row appears only if at least one property is excluded; otherwise the loop
        // below has no keys and adds nothing.
        if( data.size() > 0 )
            addOptionRow( t, Res.getString( "EXCLUDED_PROPS_FOR_MERGE" ), NBSP );
        // Item types are listed in Hashtable key order, not by name.
        Object[] itemTypeNames = data.keySet().toArray();
        for( int i=0; i<itemTypeNames.length; i++ ) {
            String itemType = (String)itemTypeNames[i];
            Vector pl = (Vector)data.get( itemType );
            StringBuffer sb = new StringBuffer();
            Object[] props = pl.toArray();
            for( int j=0; j<props.length; j++ ) {
                String itemName = (String)props[j];
                sb.append( itemName );
                if( j < props.length-1 )
                    sb.append( "," );
            }

            addIndentedOptionRow( t, itemType, sb.toString() );
        }

        // Application option names are sorted in place with Arrays.sort, so they appear
        // alphabetically. An empty array gives a single NONE row, and a name whose value is null
        // or empty is skipped by addIndentedOptionRow.
        addOptionRow( t, Res.getString( "VCM_APPLICATION_OPTIONS" ), NBSP );
        String[] propNames = m_vcmOpts.getPropertyNames();
        if( propNames.length == 0 )
            addIndentedOptionRow( t, Res.getString( "_NONE_" ), NBSP );
        else {
            Arrays.sort( propNames );
            for( int i=0; i<propNames.length; i++ ) {
                String pname = propNames[i];
                addIndentedOptionRow( t, pname, m_vcmOpts.getProperty( pname ) );
            }
        }
    }


    /**********************************************************************
    *
    **********************************************************************/
    Table startDiffSummary( Document doc )
    {
        // Returns the table still empty; the caller has to pass it to addDiffSummary later, which
        // is the only step that gives it rows.
        final Element body = doc.getBody();
        body.addHeading( 2 ).addText( Res.getString( "SUMMARY_SECTION_TITLE" ) );

        // Table will be completed *after* Report detail is written
        return body.addTable( m_styleOptionTable );
    }


    /**********************************************************************
    *
    **********************************************************************/
    void addViewDifferences( Document doc, boolean includeMovedItems )
    {
        // The differences section is just a heading followed by what addSourceViewDiffs writes,
        // grouped by source folder.
        final Element body = doc.getBody();
        body.addHeading( 2 ).addText( Res.getString( "DIFFERENCES_SECTION_TITLE" ) );

        addSourceViewDiffs( doc, includeMovedItems );
    }

    /**********************************************************************
    *
    **********************************************************************/
    private final static class DiffSetBySource implements Sortable
    {
        /**
         * Collects the differences of one folder for one item type. get, set, getSize and compare
         * are the Sortable hooks handed to QuickSort.sort; after sorting, the report reads
         * m_members directly.
         */
        private Vector m_members = new Vector();

        DiffSetBySource()
        {
        }

        public int compare(Object lhs, Object rhs)
        {
            // Only source items are compared. A difference whose source item is null, as happens
            // when a target-only item was filed here, compares as less than the other side in
            // either argument order. Items of different types order by type name; for the same
            // type the toString text decides.
            final ItemDifference ldt = (ItemDifference)lhs;
            final ItemDifference rdt = (ItemDifference)rhs;
            Item lfi = ldt.getSourceItem();
            Item rfi = rdt.getSourceItem();
            if( lfi == null || rfi == null )
                return -1; // left is less
            if( !lfi.getType().equals( rfi.getType() ) )
                return lfi.getType().getName().compareTo( rfi.getType().getName() );

            // Items with identical descriptions are never reported as equal.
            final int i = lfi.toString().compareTo( rfi.toString() );
            return i == 0 ? -1 : i;
        }

        // Sortable
        public Object get(int index) {
            return m_members.get( index );
        }
        public void set(int index, Object o) {
            m_members.set( index, o );
        }
        public int getSize() {
            return m_members.size();
        }
        public void add(Object o ) {
            m_members.add( o );
        }
    }

    private final static class SrcFolderTreeMap implements Sortable
    {
        /**
         * Maps each folder to its DiffSetBySource and keeps the folders in m_members for sorting.
         * Folders order by getFolderHierarchy text, so a parent whose hierarchy string is a prefix
         * of its child's sorts before that child, as String.compareTo ranks a prefix lower.
         */
        private Vector m_members = new Vector();
        Hashtable m_mapping = new Hashtable();

        SrcFolderTreeMap()
        {
        }

        public int compare(Object lhs, Object rhs)
        {
            Folder l = (Folder)lhs;
            Folder r = (Folder)rhs;
            return l.getFolderHierarchy().compareTo( r.getFolderHierarchy() );
        }

        // Sortable
        public Object get(int index) {
            return m_members.get( index );
        }
        public void set(int index, Object o) {
            m_members.set( index, o );
        }
        public int getSize() {
            return m_members.size();
        }
        public Object get(Object key) {
            return m_mapping.get( key );
        }
        public void put(Object key, Object target) {
            m_mapping.put( key, target );
            // The contains check keeps each folder in m_members once even if put is called again
            // for the same key; the lookup is linear in the number of folders.
            if( !m_members.contains( key ) )
                m_members.add( key );
        }
    }

    /**********************************************************************
    * Function: addSourceViewDiffs()
    *
    **********************************************************************/
    void addSourceViewDiffs( Document doc, boolean includeMovedItems  )
    {
        // Preloading runs before any row is built, because the rows below show the names, dot
        // notation and users of these items and their folders.
        popDiffReportProps();

        final Hashtable targetFoldersByItemType = new Hashtable(); // map { String -> { Folder -> { ItemDifferences (source) } } }

        final ItemDifference[] diffs = m_vcmSession.getDifferences();
        for( int d=0; d<diffs.length; d++ ) {
            final ItemDifference dt = diffs[d];
            Item srcItem = dt.getSourceItem();

            // An ignored difference without a source item is a target item
            // that has no match in the source view.
            if( srcItem == null && MergeAction.IGNORE.equals( dt.getAction() ) ) {
                // Counted here and never listed; addDiffSummary reports this number as the
                // unmatched target items.
                m_targetNoMatches++;
                continue;
            }

            // Skip items that *don't* indicate a difference
            if( !dt.getDifferenceType().isDifference() )
                continue;

            // The grouping key is the display name of the difference's type, so each distinct
            // display name gets its own section heading.
            String key = dt.getType().getDisplayName();
            SrcFolderTreeMap iMap = (SrcFolderTreeMap)targetFoldersByItemType.get( key );
            if( iMap == null ) {
                iMap = new SrcFolderTreeMap();
                targetFoldersByItemType.put( key, iMap );
            }

            // Without a source item, the target item is used instead
            if( srcItem == null )
                srcItem = dt.getTargetItem();

            // A folder with no parent is filed under itself. Any other parentless item goes under
            // the source view's root folder, even when it is a target item standing in for a
            // missing source item.
            if( srcItem != null ) {
                Folder srcFolder = srcItem.getParentFolder();
                if( srcFolder == null ) {
                    if( !(srcItem instanceof Folder) )
                        srcFolder = m_vcmSession.getSourceView().getRootFolder();
                    else
                        srcFolder = (Folder)srcItem;
                }

                // Each folder's difference set is created on first use, so a folder appears only
                // if at least one difference was filed under it.
                DiffSetBySource diffs2 = (DiffSetBySource)iMap.get( srcFolder );
                if( diffs2 == null ) {
                    diffs2 = new DiffSetBySource();
                    iMap.put( srcFolder, diffs2 );
                }
                diffs2.add( dt );
            }
        }

        final Element body = doc.getBody();

        // When no difference was grouped, a single notice paragraph is written; the loop below
        // then has no keys and adds nothing.
        if( targetFoldersByItemType.size() == 0)
        {
            body.addParagraph(m_styleFolderPath).addText(Res.getString("NO_SOURCE_DIFFS_FOUND"));
        }
        // Item-type sections come out in Hashtable key order, not sorted by name.
        Object[] keys = targetFoldersByItemType.keySet().toArray();
        for( int outer=0; outer<keys.length; outer++ ) {
            String itemTypeTitle = (String)keys[outer];
            body.addHeading( 3 ).addText( Res.formatKey("DIFFS_BY_SOURCE_FOLDER_FMT", new String[] { itemTypeTitle } ) );

            SrcFolderTreeMap iMap = (SrcFolderTreeMap)targetFoldersByItemType.get( itemTypeTitle );
            // Folders are sorted by hierarchy text before listing. Each folder heading links to
            // the folder and shows its hierarchy with backslashes turned into slashes behind a
            // leading slash, e.g. 'a\b' becomes '/a/b'.
            QuickSort.sort( iMap );

            Object[] folders = iMap.m_members.toArray();
            for( int tfi=0; tfi<folders.length; tfi++ ) {
                Folder source = (Folder)folders[tfi];
                Paragraph p = body.addParagraph( m_styleFolderPath );
                p.addText( Res.getString( "SOURCE_FOLDER" ) + " " );
                p.addAnchor( getViewMemberURL( source ) ).addText( "/" + source.getFolderHierarchy().replace( '\\', '/' ) );

                Table t = body.addTable( m_styleDiffTable );

                DiffSetBySource diffs2 = (DiffSetBySource)iMap.get( source );
                // Within a folder the differences follow DiffSetBySource.compare: by type name,
                // then by the source item's text.
                QuickSort.sort( diffs2 );

                Object[] screens2 = diffs2.m_members.toArray();
                for( int idi=0; idi < screens2.length; idi++ ) {
                    ItemDifference dt = (ItemDifference)screens2[idi];
                    Item srcItem = dt.getSourceItem();
                    Item tgtItem = dt.getTargetItem();
                    Item mergedItem = dt.getMergedItem();

                    // The target folder comes from the target item, or from the merged item when
                    // there is no target item or it has no parent. It can stay null, in which case
                    // the folder part of the target cell is left out.
                    Folder tgtFolder = null;
                    if( tgtItem != null )
                        tgtFolder = tgtItem.getParentFolder();
                    if( tgtFolder == null && mergedItem != null )
                        tgtFolder = mergedItem.getParentFolder();

                    // Wrap the label in named anchors for the source and target
                    // items so that moved-item rows can link to this difference.
                    Node col1Value = new Text( Res.getString( "DIFFERENCE" ) );
                    // Wrapping happens in this order, so the target anchor ends up outside the
                    // source anchor. For source ID 3 and target ID 7, both names I3 and I7 then
                    // lead to this row.
                    if( srcItem != null ) {
                        Anchor a = new Anchor( getAnchorName( srcItem ), true );
                        a.addChild( col1Value );
                        col1Value = a;
                    }
                    if( tgtItem != null ) {
                        Anchor a = new Anchor( getAnchorName( tgtItem ), true );
                        a.addChild( col1Value );
                        col1Value = a;
                    }

                    addDiffRow( t, col1Value, new Text( dt.getDifferenceType().getDescription() ) );
                    if( null != srcItem )
                    {
                        // A deleted source item is shown through ITEM_DELETED_FMT without a link;
                        // a live one is linked to its URL.
                        if( srcItem.isDeleted() )
                            addDiffRow( t, 
                                Res.getString( "SOURCE" ), 
                                Res.formatKey( "ITEM_DELETED_FMT", new String[] { getViewMemberIdentity( srcItem, m_vcmSession ) } ) );
                        else
                            addDiffRow( t, Res.getString( "SOURCE" ),
                                getViewMemberIdentity( srcItem, m_vcmSession ),
                                getViewMemberURL( srcItem ) );
                    }
                    // With a target item, its identity and its folder share one cell; without one,
                    // the Target row reads NO_MATCH instead.
                    if( null != tgtItem )
                    {
                        Cell c = new Cell();
                        if( tgtItem.isDeleted() )
                        {
                             c.addText(Res.formatKey( "ITEM_DELETED_FMT", new String[] { getViewMemberIdentity( tgtItem, m_vcmSession ) } ));
                        }
                        else
                        {
                             c.addAnchor( getViewMemberURL( tgtItem ) ).addText( getViewMemberIdentity( tgtItem, m_vcmSession ) );
                        }

                        if( tgtFolder != null ) {
                            c.addText( Res.getString( "FOLDER_WITH_COMMA" ) );
                            c.addAnchor( getViewMemberURL( tgtFolder ) ).addText( "/" + tgtFolder.getFolderHierarchy().replace( '\\', '/' ) );
                        }
                        addDiffRow( t, Res.getString( "TARGET" ), c );
                    }
                    else
                        addDiffRow( t, Res.getString( "TARGET" ), Res.getString( "_NO_MATCH_" ) );

                    // Every listed difference with an action is counted per action in
                    // m_mergeStats, and every non-IGNORE one also adds to m_totalTargetUpdates.
                    // Three MERGE and two IGNORE differences give MERGE=3, IGNORE=2 and 3 target
                    // updates.
                    MergeAction action = dt.getAction();
                    if( action != null ) {
                        addDiffRow( t, Res.getString( "ACTION" ), action.toString() );

                        IntStat stat = (IntStat)m_mergeStats.get( action );
                        if( stat == null ) {
                            stat = new IntStat();
                            m_mergeStats.put( action, stat );
                        }
                        stat.m_value++;

                        if( !action.equals( MergeAction.IGNORE ) )
                            m_totalTargetUpdates++;
                    }

                    String description = "";
                    // Both counters can rise for one difference, and its row then shows the
                    // combined message, which overwrites the single ones set just before. A
                    // difference with both kinds adds 1 to each counter, so it counts twice in the
                    // summary's total of unresolved conflicts.
                    if( dt.isUnresolvedFileMerge() || dt.isUnresolvedPropertyMerge() ) {
                        if( dt.isUnresolvedFileMerge() ) {
                            description = Res.getString( "UNRESOLVED_FILE_MERGE" );
                            m_fileMergeConflicts++;
                        }
                        if( dt.isUnresolvedPropertyMerge() ) {
                            description = Res.getString( "UNRESOLVED_PROP_MERGE" );
                            m_propMergeConflicts++;
                        }
                        if( dt.isUnresolvedFileMerge() && dt.isUnresolvedPropertyMerge() )
                            description = Res.getString( "UNRESOLVED_FILE_AND_PROPERTY_MERGE" );
                        addDiffRow( t, Res.getString( "CONFLICTS" ), description );
                    }

                    // Only folders whose moved flag is exactly Boolean.TRUE get their contents
                    // listed; a null flag counts as not moved. A folder moved in both views gets
                    // two listings, one from each side.
                    if( includeMovedItems ) {
                        MatchState ms = dt.getDifferenceType().getMatchState();
                        if( null != srcItem && srcItem instanceof Folder && Boolean.TRUE.equals( ms.getItemMovedInSource() ) ) {
                            addItemsInMovedFolder( t, (Folder)srcItem, true );
                        }
                        if( null != tgtItem && tgtItem instanceof Folder && Boolean.TRUE.equals( ms.getItemMovedInTarget() ) ) {
                            addItemsInMovedFolder( t, (Folder)tgtItem, false );
                        }
                    }

                    // A blank separator row goes between differences but not after the last one in
                    // the folder.
                    if( idi < screens2.length - 1 )
                        addDiffRow( t, NBSP, NBSP ); // blank separator row
                } // each difference in the source folder
            } // each source folder of the item type
        } // each item type that had changes
    }


    /**
     * Item ID 42 gives 'I42'. addMovedItemRow links to '#I42', which matches the name anchors
     * placed on each difference row.
     */
    private String getAnchorName( Item item )
    {
        return "I" + item.getItemID();
    }

    /**
     * Nothing is added when the moved folder has nothing to list, because getMovedItemsTable then
     * returns null. Otherwise a title row naming the side and a row holding the nested table are
     * added, both spanning the two columns of the difference table.
     */
    private void addItemsInMovedFolder( Table diffReport, Folder movedFolder, boolean isSource )
    {
        Table movedT = getMovedItemsTable( movedFolder, isSource );
        if( movedT != null ) {
            String which = Res.getString( isSource ? "SOURCE" : "TARGET" );
            String msg = Res.formatKey( "ITEMS_IN_MOVED_FOLDER_FMT", new Object[] { which.toLowerCase() } );
            addSpanRow( diffReport, m_styleMovedItemsTitle ).addText( msg );
            addSpanRow( diffReport, null ).addChild( movedT );
        }
    }

    /**
     * colspan 2 makes the single cell cover both the label and value columns of the difference
     * table; a null rule leaves the cell without a class.
     */
    private Cell addSpanRow( Table t, StyleRule r )
    {
        Cell c = t.addRow().addCell( r );
        c.addAttribute( "colspan", "2" );
        return c;
    }

    /**
     * Subfolders come first, sorted by name, each followed by an indented row holding its own
     * recursively built table. Then the non-deleted items of each in-scope type follow, sorted by
     * display name. A deleted subfolder is skipped together with its whole subtree.
     */
    private Table getMovedItemsTable( Folder movedFolder, boolean isSource )
    {
        Table t = new Table();
        // Process subfolders
        Folder[] subFolders = movedFolder.getSubFolders();
        // The array returned by getSubFolders is sorted in place before it is walked.
        QuickSort.sortArray( subFolders, new SCByName() );
        for( int i=0; i<subFolders.length; i++ ) {
            Folder f = subFolders[i];
            if( !f.isDeleted() ) {
                addMovedItemRow( t, f, isSource );
                Table temp = getMovedItemsTable( f, isSource );
                if( null != temp )
                    addIndentRow( t ).addChild( temp );
            }
        }

        // Process items *within* the folder
        Type[] itemTypes = getItemTypesInScope();
        // Types arrive in getItemTypesInScope order: files, then change requests, then other types
        // by name. Folder types are left out since subfolders were handled above. The list is
        // rebuilt for every folder level of the recursion.
        for( int i=0; i<itemTypes.length; i++ ) {
            Object[] items = movedFolder.getItems( (Item.Type)itemTypes[i] ).toArray();
            QuickSort.sortArray( items, new SCByDisplayName() );

            for( int j=0; j<items.length; j++ ) {
                Item item = (Item)items[j];
                if( !item.isDeleted() )
                    addMovedItemRow( t, item, isSource );
            }
        }
        // Returning null for an empty table lets callers skip both the nested-table row and the
        // title row.
        return t.getNumRows() > 0 ? t : null;
    }

    /**
     * The identity uses dotFix, so a folder named 'src' shows as './src/' and stands apart from
     * files in the list.
     */
    private void addMovedItemRow( Table t, Item item, boolean isSource )
    {
        String url = getViewMemberURL( item );
        String which = getViewMemberIdentity( item, m_vcmSession, true );
        Cell col = addIndentRow( t );
        col.addAnchor( url ).addText( which );

        // Only the one difference is looked up, and only in the view where the folder moved,
        // matching the side passed as isSource.
        ItemDifference df = null;
        if( isSource )
            df = m_vcmSession.getDifferencesForSourceItem( item );
        else
            df = m_vcmSession.getDifferencesForTargetItem( item );

        if( null != df ) {
            // The localized format is split at its '{0}' marker so the difference description can
            // sit in the middle as a link. A format '(see {0})' gives prefix '(see ' and suffix
            // ')'. Without the marker, the whole format is the prefix and the suffix stays empty.
            String fmt = Res.getString( "SEE_ALSO_ITEM_DIFF_FMT" );
            final String argMarker = "{0}";
            String prefix = fmt;
            String suffix = "";
            int ai = fmt.indexOf( argMarker );
            if( ai >= 0 ) {
                prefix = fmt.substring( 0, ai );
                suffix = fmt.substring( ai + argMarker.length() );
            }
            col.addText( prefix );

            String anchor = "#" + getAnchorName( item );
            col.addAnchor( anchor ).addText( df.getDifferenceType().getDescription() );
            col.addText( suffix );
        }
    }

    /**
     * Builds a two-cell row whose first cell holds NBSP under the fixed indent width and returns
     * the second cell for the content. Each nesting level of getMovedItemsTable therefore shifts
     * one indent further right.
     */
    private Cell addIndentRow( Table t ) {
        Row row = t.addRow();
        row.addCell( m_styleMovedItemsIndent ).addText( NBSP );
        return row.addCell();
    }

    /**
     * Keeps the server's item types that are not folder types and that the session includes, then
     * sorts them with SCByTypeIndex.
     */
    private Type[] getItemTypesInScope()
    {
        Vector v = new Vector();
        Server server = m_vcmSession.getServer();
        Type[] typeArr = (Type[])server.getTypes().toArray( new Type[0] );
        for( int i=0; i<typeArr.length; i++ ) {
            Type item = typeArr[i];
            if( (item instanceof Item.Type) &&
                    !(item instanceof Folder.Type) &&
                    m_vcmSession.isIncluded( (Item.Type)item ) )
                v.add(item);
        }
        Type r[] = (Type[])v.toArray( new Type[v.size()] );
        QuickSort.sortArray( r, new SCByTypeIndex() );
        return r;
    }

    /**********************************************************************
    * Method: addDiffSummary( Table diffSummary )
    *
    **********************************************************************/
    void addDiffSummary( Table diffSummary )
    {
        // A spacer row is added only if the table already has rows; coming empty from
        // startDiffSummary, it gets none.
        if( diffSummary.getNumRows() > 0 )
            addOptionRow( diffSummary, NBSP, NBSP );

        // Counts every difference from the session by its type description, including ones the
        // detail section skipped as non-differences or unmatched targets. nDifs therefore always
        // equals the length of the differences array.
        Hashtable typeStats = new Hashtable();
        int nDifs = 0;

        ItemDifference[] diffs = m_vcmSession.getDifferences();
        for( int d=0; d<diffs.length; d++ ){
            ItemDifference dt = diffs[d];
            String key = dt.getDifferenceType().getDescription();
            if( !typeStats.containsKey( key ) )
                typeStats.put( key, new Integer( 1 ) );
            else {
                int cVal = ((Integer)typeStats.get( key )).intValue();
                typeStats.put( key, new Integer( ++cVal ) );
            }
            nDifs++;
        }

        // Differences by type
	addDiffRow( diffSummary, Res.getString( "DIFFERENCES_BY_TYPE" ), NBSP );
        Object[] typeNames = typeStats.keySet().toArray();
        for( int i=0; i<typeNames.length; i++ ) {
            String statName = (String)typeNames[i];
            addIndentedOptionRow( diffSummary, statName, typeStats.get( statName ).toString() );
        }
        // The total is the sum of the counts listed just above, since each difference added
        // exactly one to its description's count.
        addOptionRow( diffSummary, Res.getString( "TOTAL_ITEM_DIFFERENCES" ), nDifs );
        addOptionRow( diffSummary, NBSP, NBSP );

	// Action statistics are written only for sessions whose merge type is not COMPARE. They come
	// from m_mergeStats, which addSourceViewDiffs filled, so that method has to run before this
	// one.
	if( !m_vcmSession.getMergeType().equals( MergeType.COMPARE ) )
        { // UPDATE SESSION statistics
            // nActions sums the per-action counts, so it equals the number of listed differences
            // that had an action.
            int nActions = 0;
            addDiffRow( diffSummary, Res.getString( "DIFFERENCES_BY_ACTION" ), NBSP );
            if (m_mergeStats.isEmpty()) {
                addIndentedOptionRow( diffSummary, Res.getString( "_NONE_" ), NBSP );
            }
            Object[] mergeActionInstances = m_mergeStats.keySet().toArray();
            for( int i=0; i<mergeActionInstances.length; i++ ) {
                MergeAction action = (MergeAction)mergeActionInstances[i];
                IntStat stats = (IntStat)m_mergeStats.get( action );
                int statsValue = stats.m_value;
                addIndentedOptionRow( diffSummary, action.toString(), statsValue );
                nActions += statsValue;
            }
            addOptionRow( diffSummary, Res.getString( "TOTAL_ITEM_DIFFERENCES" ), nActions );
            addOptionRow( diffSummary, NBSP, NBSP );

            // The grand total is updates + ignored source differences + unmatched targets: 5
            // non-ignore actions, 2 IGNORE and 3 unmatched targets give 10.
            addOptionRow( diffSummary, Res.getString( "SUMMARY_OF_ALL_DIFFERENCES" ), NBSP );
            addIndentedOptionRow( diffSummary, Res.getString( "TARGET_ITEM_UPDATES" ), m_totalTargetUpdates );
            // IGNORE may never have been counted, in which case the ignored figure stays 0.
            IntStat stats = (IntStat)m_mergeStats.get( MergeAction.IGNORE );
            int ignoredSourceDiffs = 0;
            if( stats != null )
                ignoredSourceDiffs = stats.m_value;
            addIndentedOptionRow( diffSummary, Res.getString( "SOURCE_DIFFS_IGNORED" ), ignoredSourceDiffs );
            addIndentedOptionRow( diffSummary, Res.getString( "UNMATCHED_TARGET_ITEMS" ), m_targetNoMatches );
            addOptionRow( diffSummary, Res.getString( "TOTAL_ITEM_DIFFERENCES" ),
                            (m_totalTargetUpdates + ignoredSourceDiffs + m_targetNoMatches) );
            addOptionRow( diffSummary, NBSP, NBSP );

            // The conflict block appears only when at least one unresolved merge was counted.
            if( (m_fileMergeConflicts + m_propMergeConflicts) > 0 ) {
                addOptionRow( diffSummary, Res.getString( "ITEMS_WITH_CONFLICTS" ), NBSP );
                addIndentedOptionRow( diffSummary, Res.getString( "UNRESOLVED_FILE_MERGES" ), m_fileMergeConflicts );
                addIndentedOptionRow( diffSummary, Res.getString( "UNRESOLVED_PROPERTY_MERGES" ), m_propMergeConflicts );
                addOptionRow( diffSummary, Res.getString( "TOTAL_UNRESOLVED_CONFLICTS" ),
                                (m_fileMergeConflicts + m_propMergeConflicts) );
                addOptionRow( diffSummary, NBSP, NBSP );
            }
        }
    }

    /**
     * The end marker is centered with an inline style attribute rather than a registered rule.
     */
    void addEndOfReportMarker( Document doc )
    {
        Element body = doc.getBody();
        Element p = body.addParagraph();
        p.addText( Res.getString( "__END_OF_REPORT__" ) );
        p.addAttribute( "style", "text-align:center" );
    }


    private final static class DiffSetByFinalItem implements Sortable
    {
        /**
         * Holds one target folder's differences for the update report. Items are compared by
         * merged item, falling back to the target item when there is no merged item.
         */
        private Vector m_members = new Vector();

        DiffSetByFinalItem()
        {
        }

        public int compare(Object lhs, Object rhs)
        {
            // Both sides have to resolve to an item, which Assert.argNotNull enforces.
            // addTargetViewUpdates files only differences that have a target item, so the fallback
            // always finds one there. Items of different types order by type name.
            final ItemDifference ldt = (ItemDifference)lhs;
            final ItemDifference rdt = (ItemDifference)rhs;
            Item lfi = ldt.getMergedItem();
            if( null == lfi )
                lfi = ldt.getTargetItem();
            Item rfi = rdt.getMergedItem();
            if( null == rfi )
                rfi = rdt.getTargetItem();

            Assert.argNotNull( lfi, "DiffSetByFinalItem::compare" );
            Assert.argNotNull( rfi, "DiffSetByFinalItem::compare" );

            if( !lfi.getType().equals( rfi.getType() ) )
                return lfi.getType().getName().compareTo( rfi.getType().getName() );

            // We consider the left item the same object as the right if the
            // string describing it is identical.
            return lfi.toString().compareTo( rfi.toString() );
        }

        // Sortable
        public Object get(int index) {
            return m_members.get( index );
        }
        public void set(int index, Object o) {
            m_members.set( index, o );
        }
        public int getSize() {
            return m_members.size();
        }
        public void add(Object o ) {
            m_members.add( o );
        }
    }


    private final static class TgtFolderTreeMap implements Sortable
    {
        /**
         * Like SrcFolderTreeMap, except that put always appends the key. addTargetViewUpdates
         * calls put only after get returned null, so each folder is still appended once.
         */
        private Vector m_members = new Vector();
        Hashtable m_mapping = new Hashtable();

        TgtFolderTreeMap()
        {
        }

        public int compare(Object lhs, Object rhs)
        {
            Folder l = (Folder)lhs;
            Folder r = (Folder)rhs;
            return l.getFolderHierarchy().compareTo( r.getFolderHierarchy() );
        }

        // Sortable
        public Object get(int index) {
            return m_members.get( index );
        }
        public void set(int index, Object o) {
            m_members.set( index, o );
        }
        public int getSize() {
            return m_members.size();
        }
        public Object get(Object key) {
            return m_mapping.get( key );
        }
        public void put(Object key, Object target) {
            m_mapping.put( key, target );
            m_members.add( key );
        }
    }

    void addTargetViewUpdates( Document doc )
    {
        // Gathers the target items of differences whose action includes RE_PIN and whose target is
        // not deleted, so their behaviors can be read in one call. The item-to-behavior map built
        // below is later used by getItemConfigDescription to name the configuration each item is
        // pinned to.
        ItemDifference[] diffs = m_vcmSession.getDifferences();

        ViewMemberCollection tipItems = new ViewMemberCollection();
        for( int i=0; i<diffs.length; i++ ) {
            ItemDifference dt = diffs[i];
            if( (dt.getAction() != null) &&
                    dt.getAction().includes( MergeAction.RE_PIN ) &&
                    (dt.getTargetItem() != null) &&
                    !dt.getTargetItem().isDeleted() )
                tipItems.add( dt.getTargetItem() );
        }
        // Behaviors are read from the collection as a whole and matched back to each item by
        // position.
        ViewMemberCollection.BehaviorContainer bc = tipItems.getViewMemberBehavior();
        Hashtable itemConfigurations = new Hashtable();
        for( int i=0; i<tipItems.size(); i++ )
            itemConfigurations.put( tipItems.get( i ), bc.getBehavior( tipItems.getAt(i) ) );

        View targetView = m_vcmSession.getTargetView();
        Element body = doc.getBody();
        String text = Res.formatKey("UPDATES_SECTION_TITLE_FMT", new String[] { targetView.getName() } );
        body.addHeading( 2 ).addText( text );

        // Preloading runs after the heading is written but before any row, since the rows show the
        // target and source items' identities.
        popUpdateReportProps();

        final Hashtable targetFoldersByItemType = new Hashtable(); // map { String -> { Folder -> { ItemDifferences (target) } } }

        // Second pass over the same differences: IGNORE actions and differences without a target
        // item are left out of the update listing.
        final ItemDifference[] diffs2 = m_vcmSession.getDifferences();
        for( int d2=0; d2<diffs2.length; d2++ ) {
            final ItemDifference dt = diffs2[d2];

            // Skip elements that were ignored
            if( dt.getAction().equals( MergeAction.IGNORE ) )
                 continue;

            Item tgtItem = dt.getTargetItem();

            // Skip items that don't exist in the target view
            if( tgtItem == null )
                continue;

            // Unlike the difference report, the key here is the target item's type display name,
            // not the difference's type.
            String key = tgtItem.getType().getDisplayName();
            TgtFolderTreeMap iMap = (TgtFolderTreeMap)targetFoldersByItemType.get( key );
            if( iMap == null ) {
                iMap = new TgtFolderTreeMap();
                targetFoldersByItemType.put( key, iMap );
            }

            // A parentless folder is filed under itself; any other parentless item goes under the
            // target view's root folder.
            Folder tgtFolder = tgtItem.getParentFolder();
            if( tgtFolder == null ) {
                if( !(tgtItem instanceof Folder) )
                    tgtFolder = m_vcmSession.getTargetView().getRootFolder();
                else
                    tgtFolder = (Folder)tgtItem;
            }

            DiffSetByFinalItem diffs3 = (DiffSetByFinalItem)iMap.get( tgtFolder );
            if( diffs3 == null ) {
                diffs3 = new DiffSetByFinalItem();
                iMap.put( tgtFolder, diffs3 );
            }
            diffs3.add( dt );
        }


        // When nothing qualifies, a single notice paragraph is written and the loop below adds
        // nothing.
        if( targetFoldersByItemType.size() == 0)
        {
            body.addParagraph(m_styleFolderPath).addText(Res.getString("NO_TARGET_DIFFS_FOUND"));
        }
        Object[] keys = targetFoldersByItemType.keySet().toArray();
        for( int outer=0; outer<keys.length; outer++ ) {
            String itemTypeTitle = (String)keys[outer];
            body.addHeading( 3 ).addText( Res.formatKey("UPDATES_BY_FOLDER_FMT", new String[] { itemTypeTitle } ) );

            TgtFolderTreeMap iMap = (TgtFolderTreeMap)targetFoldersByItemType.get( itemTypeTitle );
            // Folders sort by hierarchy text, as in the difference report, and each heading links
            // to the folder with a slash-separated path.
            QuickSort.sort( iMap );

            Object[] folders = iMap.m_members.toArray();
            for( int tfi=0; tfi<folders.length; tfi++ ) {
                Folder tgt = (Folder)folders[tfi];
                Paragraph p = body.addParagraph( m_styleFolderPath );
                p.addText( Res.getString( "FOLDER_FIRST_CAPITAL" ) );
                p.addAnchor( getViewMemberURL( tgt ) ).addText( "/" + tgt.getFolderHierarchy().replace( '\\', '/' ) );

                Table t = body.addTable( m_styleDiffTable );

                DiffSetByFinalItem diffs3 = (DiffSetByFinalItem)iMap.get( tgt );
                QuickSort.sort( diffs3 );

                Object[] screens2 = diffs3.m_members.toArray();
                for( int idi=0; idi < screens2.length; idi++ ) {
                    ItemDifference dt = (ItemDifference)screens2[idi];
                    Item tgtItem = dt.getTargetItem();

                    // A deleted target item is shown through ITEM_DELETED_FMT without a link; a
                    // live one is linked.
                    if( tgtItem.isDeleted() )
                        addDiffRow( t, Res.getString( "UPDATED" ), Res.formatKey( "ITEM_DELETED_FMT", new String[] { getViewMemberIdentity( tgtItem, m_vcmSession ) } ) );
                    else
                        addDiffRow( t, Res.getString( "UPDATED" ), getViewMemberIdentity( tgtItem, m_vcmSession ), getViewMemberURL( tgtItem ) );

                    // The Changes cell is built by getUpdateDescription from the action, with
                    // pinned configurations taken from itemConfigurations.
                    Cell updateNode = getUpdateDescription( dt, itemConfigurations );

                    addDiffRow( t, Res.getString( "CHANGES" ), updateNode );

                    if( idi < screens2.length - 1 )
                        addDiffRow( t, NBSP, NBSP ); // blank separator row
                }
            }
        }
    }

    /**********************************************************************
    * Function: getUpdateDescription
    *
    **********************************************************************/
    private Cell	getUpdateDescription( ItemDifference dt, Hashtable itemConfigurations )
    {
        // Picks the wording by comparing the action with each MergeAction constant in turn.
        // Actions that take over source content (mark resolved, merge, move and merge, move and
        // overwrite, overwrite, share) add a link to the source item, so they need one, since
        // getViewMemberURL asserts its argument is not null. Any action matching no branch falls
        // back to UPDATED_WITH_ACTION_FMT with the difference's own description.
        Cell cell = new Cell();
        MergeAction action = dt.getAction();
        Item tgtItem = dt.getTargetItem();
        Item srcItem = dt.getSourceItem();

        if ( action.equals( MergeAction.DELETE ) )
            cell.addText(Res.getString( "DELETED_FIRST_CAPITAL" ));
        else
        if ( action.equals( MergeAction.DELETE_AND_REVERSE_SHARE ) )
        {
            cell.addText(Res.getString( "DELETED_REVERSE_SHARE" ));
            // For reverse shares of a non-tip revision, a note is appended after the main text in
            // the same cell.
            if ( dt.isNonTipReverseShare() )
            {
                cell.addText(Res.getString( "NON_TIP_REVISION" ));
            }
        }
        else
        if( action.equals( MergeAction.NEEDS_REVIEW ) )
        {
            // NEEDS_REVIEW is treated as an internal error; whatever Assert.internalError does, no
            // text is added to the cell for this action.
            Assert.internalError("VCMReporter::getUpdateDescription::>>>NEEDS_REVIEW" + dt.getDescription());
        }
        else
        if ( action.equals( MergeAction.IGNORE ) )
            cell.addText(Res.getString( "IGNORED" ));
        else
        if ( action.equals( MergeAction.MARK_RESOLVED ) ) {
            cell.addText(Res.getString( "MARKED_RESOLVED" ));
            cell.addAnchor(getViewMemberURL( srcItem )).addText(getViewMemberIdentity(srcItem, m_vcmSession));
        } else if ( action.equals( MergeAction.MERGE ) )
        {
            cell.addText(Res.getString( "MERGED" ));
            cell.addAnchor(getViewMemberURL( srcItem )).addText(getViewMemberIdentity(srcItem, m_vcmSession));
        }
        else if ( action.equals( MergeAction.MOVE ) ) {
            cell.addText(Res.getString( "MOVED" ));
        }
        else if ( action.equals( MergeAction.MOVE_AND_MERGE ) ) {
            cell.addText(Res.getString( "MOVED_AND_MERGED" ));
            cell.addAnchor(getViewMemberURL( srcItem )).addText(getViewMemberIdentity(srcItem, m_vcmSession));
        } else if ( action.equals( MergeAction.MOVE_AND_OVERWRITE ) ) {
            cell.addText(Res.getString( "MOVED_AND_OVERWRITTEN" ));
            cell.addAnchor(getViewMemberURL( srcItem )).addText(getViewMemberIdentity(srcItem, m_vcmSession));
        }
        else if ( action.equals( MergeAction.MOVE_AND_RE_PIN ) ) {
            // Re-pin actions describe the configuration the target item is pinned to, using the
            // behaviors prefetched in addTargetViewUpdates when available.
            cell.addText(Res.formatKey( "MOVED_AND_REPINNED_FMT", new String[] { getItemConfigDescription( tgtItem,  itemConfigurations) } ));
        }
        else if ( action.equals( MergeAction.OVERWRITE ) ) {
            cell.addText(Res.getString( "OVERWRITTEN" ));
            cell.addAnchor(getViewMemberURL( srcItem )).addText(getViewMemberIdentity(srcItem, m_vcmSession));
        }
        else if ( action.equals( MergeAction.RE_PIN ) ) {
            cell.addText(Res.formatKey( "REPINNED_TO_CONFIG_FMT", new String[] { getItemConfigDescription( tgtItem, itemConfigurations ) } ));
        }
        else if ( action.equals( MergeAction.REVERSE_SHARE ) )
        {
            cell.addText(Res.getString( "REVERSE_SHARED" ));
            if ( dt.isNonTipReverseShare() ) {
                cell.addText(Res.getString( "NON_TIP_REVISION" ));
            }
        } else if ( action.equals( MergeAction.SHARE ) ) {
            cell.addText(Res.getString( "SHARED" ));
            cell.addAnchor(getViewMemberURL( srcItem )).addText(getViewMemberIdentity(srcItem, m_vcmSession));
        }
        else
            cell.addText(Res.formatKey( "UPDATED_WITH_ACTION_FMT", new String[] { dt.getDescription() } ));

        return cell;
    }

    /**********************************************************************
    * Function: popDiffReportProps
    * Preload the properties for all the items whose name will be displayed
    * in the report. For the Difference Report, that includes every item diff.
    * The loop only processes items that are actual differences, since
    * 'equals' and 'ignored' don't need name data brought in.
    **********************************************************************/
    private void popDiffReportProps()
    {
        // Static lists of properties are used at this time
        final Hashtable VFolders = new Hashtable(); // map: view -> list of folders
        // Both maps are keyed by Integer view ID: one holds folders whose names alone are needed,
        // the other holds items grouped by type name for fuller property loading. The two views of
        // a session stay apart because each batch is built per view.
        final Hashtable VItems = new Hashtable();   // map: view -> map { item type name -> list of targets }

        final ItemDifference[] diffs = m_vcmSession.getDifferences();
        for( int d=0; d<diffs.length; d++ ) {
            final ItemDifference dt = diffs[d];
            final Item srcItem = dt.getSourceItem();
            // Differences without a source item, or that are not differences, are skipped, so
            // target-only items are not preloaded here.
            if( srcItem == null || !dt.getDifferenceType().isDifference() )
                continue;

            // Note that for every item we target, folders from the same view get their parent
            // folders loaded as well. This is because the data to process in made up of
            // 'folder-hierarchy\item'
            // NOTE that for items whose parent folders differ in the *two views* we may not have
            // preloaded the parent folder properties in this section of code.
            addPopItemMap( srcItem, VItems );
            // The direct parent folder goes into the item map and so gets the full folder property
            // list, while the ancestors from the grandparent up go into the folder map, which
            // loads only NAME.
            final Folder srcFolder = srcItem.getParentFolder();
            if( srcFolder != null ) {
                addPopFolderMap( srcFolder.getParentFolder(), VFolders );
                addPopItemMap( srcFolder, VItems );
            }

            // The target side follows the same parent rule as addSourceViewDiffs, including the
            // fallback to the merged item's parent folder.
            final Item tgtItem = dt.getTargetItem();
            final Item mergedItem = dt.getMergedItem();
            Folder tgtFolder = null;
            if( tgtItem != null )
                tgtFolder = tgtItem.getParentFolder();
            if( tgtFolder == null && mergedItem != null )
                tgtFolder = mergedItem.getParentFolder();

            if( tgtItem != null )
                addPopItemMap( tgtItem, VItems );
            if( tgtFolder != null ) {
                addPopFolderMap( tgtFolder.getParentFolder(), VFolders );
                addPopItemMap( tgtFolder, VItems );
            }
        }
        // Loading happens only after every difference is collected, so each view and type is
        // populated in one batch.
        populateViewFolderMap( VFolders );
        populateViewItemMap( VItems );
    }

    /**
     * Mirrors popDiffReportProps for the update report. Only differences that are not ignored and
     * have a target item count; the target item, its parent and its ancestors are collected, and
     * the source item too, whose identity appears in the links of the Changes cell.
     */
    void popUpdateReportProps()
    {
        // Static lists of properties are used at this time
        final Hashtable VFolders = new Hashtable(); // map: view -> list of folders
        final Hashtable VItems = new Hashtable();   // map: view -> map { item type name -> list of targets }

        final ItemDifference[] diffs = m_vcmSession.getDifferences();
        for( int d=0; d<diffs.length; d++ ) {
            final ItemDifference dt = diffs[d];
            final Item tgtItem = dt.getTargetItem();
            if( !dt.getAction().equals( MergeAction.IGNORE ) && tgtItem != null ) {
                // Note that for every item we target, folders from the same view get their parent
                // folders loaded as well. This is because the data to process in made up of
                // 'folder-hierarchy\item'
                // NOTE that for items whose parent folders differ in the *two views* we may not have
                // preloaded the parent folder properties in this section of code.
                addPopItemMap( tgtItem, VItems );
                final Folder tgtFolder = tgtItem.getParentFolder();
                if( tgtFolder != null ) {
                    addPopFolderMap( tgtFolder.getParentFolder(), VFolders );
                    addPopItemMap( tgtFolder, VItems );
                }

                Item srcItem = dt.getSourceItem();
                if( srcItem != null ) {
                    addPopItemMap( srcItem, VItems );
                }
            }
        }
        populateViewFolderMap( VFolders );
        populateViewItemMap( VItems );
    }

    /**
     * For each view, loads only the folder NAME property for all collected ancestors in one
     * populate call on a temporary collection. The Vector can hold the same folder several times
     * when items share ancestors, and it is handed to addAll as it is.
     */
    private void populateViewFolderMap( Hashtable VFolders )
    {
        final Object[] views = VFolders.keySet().toArray();
        for( int vi=0; vi < views.length; vi++ ) {
            Vector targets = (Vector)VFolders.get( views[vi] );
            ViewMemberCollection items = new ViewMemberCollection();
            items.addAll( targets.toArray() );

            Folder.Type.PropertyCollection fProps = (Folder.Type.PropertyCollection)m_vcmSession.getServer().getTypes().FOLDER.getProperties();
            PropertyCollection pc = new PropertyCollection( fProps.NAME );
            items.getCache().populate( pc );
        }
    }
    /**
     * Looks up each name on the type's property collection with find and adds the results in the
     * order of the names array.
     */
    static PropertyCollection getProperties( Type type, String[] names )
    {
        PropertyCollection p = new PropertyCollection();
        for( int i=0; i<names.length; i++ ) {
            p.add( type.getProperties().find( names[i] ) );
        }
        return p;
    }

    /**
     * Dispatches on the type name, ignoring case. Folder uses an explicit list of folder
     * properties, the other named types use their property-name arrays, and any other type name
     * gets no preload at all. pc is filled only in the Folder branch.
     */
    void populateViewItemMap( Hashtable VItems )
    {
        final Server server = m_vcmSession.getServer();
        final Object[] views = VItems.keySet().toArray();
        for( int vi=0; vi<views.length; vi++ ) {
            final Hashtable vItemType = (Hashtable)VItems.get( (Integer)views[vi] );
            final Object[] itemTypesKeys = vItemType.keySet().toArray();
            for( int iti=0; iti<itemTypesKeys.length; iti++ ) {
                final String itemType = (String)itemTypesKeys[iti];
                final ViewMemberCollection targets = (ViewMemberCollection)vItemType.get( itemType );
                final PropertyCollection pc = new PropertyCollection();
                if( itemType.equalsIgnoreCase( "ChangeRequest" ) ) {
                    PropertyCollection p = getProperties( server.getTypes().CHANGE_REQUEST, g_popCRProps );
                    targets.getCache().populate( p );
                }
                else if( itemType.equalsIgnoreCase( "File" ) ) {
                    PropertyCollection p = getProperties( server.getTypes().FILE, g_popFileProps );
                    targets.getCache().populate( p );
                }
                else if( itemType.equalsIgnoreCase( "Folder" ) ) {
                    Folder.Type.PropertyCollection p = (Folder.Type.PropertyCollection)server.getTypes().FOLDER.getProperties();
                    pc.add( p.DOT_NOTATION );
                    pc.add( p.NAME );
                    pc.add( p.PARENT_BRANCH_LENGTH );
                    pc.add( p.REVISION_NUMBER );
                    pc.add( p.CREATED_BY );
                    pc.add( p.MODIFIED_BY );
                    targets.getCache().populate( pc );
                }
                else if( itemType.equalsIgnoreCase( "Requirement" ) ) {
                    PropertyCollection p = getProperties( server.getTypes().REQUIREMENT, g_popReqProps );
                    targets.getCache().populate( p );
                }
                else if( itemType.equalsIgnoreCase( "Task" ) ) {
                    PropertyCollection p = getProperties( server.getTypes().TASK, g_popTaskProps );
                    targets.getCache().populate( p );
                }
                else if( itemType.equalsIgnoreCase( "Topic" ) ) {
                    PropertyCollection p = getProperties( server.getTypes().TOPIC, g_popTopicProps );
                    targets.getCache().populate( p );
                }
            }
        }
    }

    /**
     * Adds the item under map[view ID][type name], creating both levels on demand. A null item
     * returns at once, and no duplicate check happens here.
     */
    void addPopItemMap( Item item, Hashtable map )
    {
        if( null == item )
            return;

        // Skip deleted items of label-based views unless the session
        // has been committed.
        if(    !m_vcmSession.getSessionState().equals(Session.State.COMMITTED) 
            && ItemComparer.isLabelBased(item.getView().getConfiguration()) 
            && item.isDeleted())
            return;

        // The view ID is boxed as an Integer so it can key the Hashtable; items of the source and
        // target views land in separate entries.
        final Integer vid = new Integer( item.getView().getID() );
        Hashtable vTargets = (Hashtable)map.get( vid );
        if( vTargets == null ) {
            vTargets = new Hashtable();
            map.put( vid, vTargets );
        }


        // Now add the target item to the view/type index
        ViewMemberCollection imembers = (ViewMemberCollection)vTargets.get( item.getType().getName() );
        if( imembers == null ) {
            imembers = new ViewMemberCollection();
            vTargets.put( item.getType().getName(), imembers );
        }
        imembers.add( item );
    }

    /**
     * Recurses up through getParentFolder until it reaches null, so a folder two levels below the
     * root adds itself and its two ancestors. Items in the same folder add the same chain again,
     * since the Vector is not checked for duplicates.
     */
    void addPopFolderMap( Folder folder, Hashtable map )
    {
        if( null == folder )
            return;

        Integer vid = new Integer( folder.getView().getID() );
        Vector vFolders = (Vector)map.get( vid );
        if( vFolders == null ) {
            vFolders = new Vector();
            map.put( vid, vFolders );
        }
        vFolders.add( folder );
        addPopFolderMap( folder.getParentFolder(), map );
    }

    /**********************************************************************
    * Method: writeHTMLFile
    * @param doc Document
    * @param file File
    * @throws IOException
    **********************************************************************/
    void writeHTMLFile( Document doc, java.io.File file )
        throws IOException
    {
        // Writes UTF-8, matching the charset declared in the Document's meta element;
        // FileOutputStream replaces any existing file. The finally block closes the writer, which
        // also closes the stream beneath it, whether writeHTML succeeds or throws; if the file
        // cannot be opened, writer is still null and nothing is closed.
        Writer writer = null;
        try {
            writer = new OutputStreamWriter( new FileOutputStream( file ), Encoding.UTF_8.getPlatformName() );
            doc.writeHTML( writer );
        }
        finally {
            if( writer != null )
                writer.close();
        }
    }


    /**********************************************************************
    *
    **********************************************************************/
    void addDiffRow( Table t, String col1, String col2 )
    {
        // The label cell of every difference row carries the DiffName style and the value cell
        // none. The overloads differ only in what fills the value: plain text, a link, an int
        // turned into text, a prebuilt Cell, or arbitrary nodes.
        Row row = t.addRow();
        Cell c = row.addCell( m_styleDiffName );
        c.addText( col1 );
        c = row.addCell();
        c.addText( col2 );
    }

    void addDiffRow( Table t, String col1, String col2, String url )
    {
        Row row = t.addRow();
        Cell c = row.addCell( m_styleDiffName );
        c.addText( col1 );
        c = row.addCell();
        c.addAnchor( url ).addText( col2 );
    }

    void addDiffRow( Table t, String col1, int col2 )
    {
        // The int is turned into its decimal text, e.g. 5 becomes "5".
        addDiffRow( t, col1, "" + col2 );
    }

    void addDiffRow( Table t, String col1, Cell col2 )
    {
        Row row = t.addRow();
        Cell c = row.addCell( m_styleDiffName );
        c.addText( col1 );
        // The prebuilt Cell becomes the second column itself, so its own children and attributes
        // are written as they are.
        row.addChild( col2 );
    }

    void addDiffRow( Table t, Node col1, Node col2 )
    {
        Row row = t.addRow();
        Cell c = row.addCell( m_styleDiffName );
        c.addChild( col1 );
        c = row.addCell();
        c.addChild( col2 );
    }


    /**********************************************************************
    *
    **********************************************************************/
    void addOptionRow( Table t, String col1, String col2 )
    {
        // A null or empty value drops the whole row. Section headers pass NBSP so they are always
        // written.
        if( col2 == null || col2.length() == 0 )
            return;

        Row row = t.addRow();
        Cell c = row.addCell( m_styleOptionName );
        c.addText( col1 );
        c = row.addCell();
        c.addText( col2 );
    }

    void addOptionRow( Table t, String col1, int col2 )
    {
        // The decimal text of an int is never empty, so this overload always adds a row, even for
        // 0.
        addOptionRow( t, col1, "" + col2 );
    }


    /**********************************************************************
    *
    **********************************************************************/
    void addIndentedOptionRow( Table t, String col1, String col2 )
    {
        // Same skip rule as addOptionRow, but the label cell uses the indented style so detail
        // rows sit under their section header.
        if( col2 == null || col2.length() == 0 )
            return;

        Row row = t.addRow();
        Cell c = row.addCell( m_styleIndentedOptionName );
        c.addText( col1 );
        c = row.addCell();
        c.addText( col2 );
    }

    void addIndentedOptionRow( Table t, String col1, String col2, String url )
    {
        if( col2 == null || col2.length() == 0 )
            return;

        Row row = t.addRow();
        Cell c = row.addCell( m_styleIndentedOptionName );
        c.addText( col1 );
        c = row.addCell();
        // The value is wrapped in an anchor pointing at url; the label is plain text.
        c.addAnchor( url ).addText( col2 );
    }
    
    void addIndentedOptionRow( Table t, String col1, String col2, boolean encodeCol2 )
    {
        if( col2 == null || col2.length() == 0 )
            return;

        Row row = t.addRow();
        Cell c = row.addCell( m_styleIndentedOptionName );
        c.addText( col1 );
        c = row.addCell();
        // Passing false writes col2 raw, so markup in it is not escaped; the override rows depend
        // on this to keep their line breaks.
        c.addText( col2 ).encode( encodeCol2 );
    }

    void addIndentedOptionRow( Table t, String col1, boolean col2 )
    {
        // Only true is shown, as the text 'true'. A false option adds no row, which is what lets
        // addReportOverview detect the NONE case.
        if( col2 )
            addIndentedOptionRow( t, col1, "" + col2 );
    }

    void addIndentedOptionRow( Table t, String col1, int col2 )
    {
        addIndentedOptionRow( t, col1, "" + col2 );
    }

    /**********************************************************************
    *
    *
    *
    *
    **********************************************************************/
    public String generateSummary(ViewMemberCollection items)
    {
        // Builds plain text, not HTML, as KEY_AND_VALUE_FMT lines joined by EOL: merge type,
        // source view, source configuration only when it is not tip, target view, and scope when
        // set. Item descriptions follow only if the change package Description property's maximum
        // length leaves room.
        final Session vcmSession = m_vcmSession;

        String desc = "";
        desc += Res.formatKey("KEY_AND_VALUE_FMT", new Object[]{Res.getString("MERGE_TYPE"), vcmSession.getMergeType().getName()});
        desc += EOL;
        View srcView = vcmSession.getSourceView();
        desc += Res.formatKey("KEY_AND_VALUE_FMT", new Object[]{Res.getString("SOURCE_VIEW"), srcView.getName()});
        desc += EOL;
        final ViewConfiguration sourceConfig = srcView.getConfiguration();
        if (!sourceConfig.isTip())
        {
            String desc2 = getViewConfigurationDescription(srcView, sourceConfig);
            desc += Res.formatKey("KEY_AND_VALUE_FMT", new Object[]{Res.getString("SOURCE_VIEW_CONFIG"), desc2});
            desc += EOL;
        }
        desc += Res.formatKey("KEY_AND_VALUE_FMT", new Object[]{Res.getString("TARGET_VIEW"), vcmSession.getTargetView().getName()});
        desc += EOL;
        if( m_vcmSession.getScope() != null ) {
            desc += Res.formatKey("KEY_AND_VALUE_FMT", new Object[]{Res.getString("SCOPE"), m_vcmSession.getScope().getDescription()});
            desc += EOL;
        }
        if (items != null)
        {
            // mt is the room left after the header text. A maximum length of 2000 and a header of
            // 300 characters leave 1700 for item descriptions; zero or less adds nothing.
            int mt = -1;
            mt = ( (TextProperty)vcmSession.getServer().getTypes().CHANGE_PACKAGE.getProperties().find("Description") ).getMaxLength() - desc.length();
            if ( 0 < mt )
            {
                desc += getDescriptions(items, mt);
            }
        }
        return desc;
    }

    /**
     * A fixed CRLF line ending from File.EOLFormat, used for every line of the text summary
     * whatever the platform.
     */
    private static final String EOL = File.EOLFormat.FIXED_CRLF.getEOL();
    private String getDescriptions(ViewMemberCollection items, int mt)
    {
        // Tries the untruncated text first, with limit -1; the binary search over the per-item
        // limit runs only when that text is longer than mt.
        String full = getDescriptionsOfLength(items, -1);
        if ((mt >= 0) && ((full.length() > mt)))
        {
            // binary search for the longest per-item length whose
            // descriptions still fit into mt characters
            int i = 0;
            // Invariant: limit i fits and fitting holds its text; limit j does not fit. j starts at mt
            // and is never tested, because k stays below j. The search assumes the total length
            // never shrinks as the limit grows.
            int j = mt;
            String fitting = "";
            while (j-i > 1)
            {
                // With mt = 100 the first probe is k = (100 + 0 + 1) / 2 = 50. If the text at 50
                // fits, i becomes 50 and the next k is 75; otherwise j becomes 50 and the next k
                // is 25. The loop stops once j = i + 1.
                final int k = (j+i+1)/2;
                String sk = getDescriptionsOfLength(items, k);
                if (sk.length() <= mt)
                {
                    i = k;
                    fitting = sk;
                }
                else
                {
                    j = k;
                }
            }
            // If no probed limit fits, fitting is still empty and no item text is added at all.
            return fitting;
        }
        return full;
    }

    /**
     * Each item is framed by EOL before and after, so consecutive items are separated by a blank
     * line. The limit is passed through to getDescription unchanged, and -1 means no limit.
     */
    private String getDescriptionsOfLength(ViewMemberCollection items, int mt)
    {
        String desc = "";
        for (int idx = 0; idx < items.size(); idx++)
        {
            desc += EOL;
            ViewMember item = items.getAt(idx);
            desc += getDescription(item, mt);
            desc += EOL;
        }
        return desc;
    }

    private String getDescription(ViewMember item, int mt)
    {
        // The display name and the descriptor value are combined through KEY_AND_VALUE_FMT, with
        // the value starting on a new line.
        String loc = item.getDisplayName();
        String val = getDescriptor(item);
        String desc = Res.formatKey("KEY_AND_VALUE_FMT", new Object[]{loc, EOL + val });
        // With mt = 30 and a three-character ellipsis, ml is 27. A ten-character display name
        // leaves the first 27 characters plus the ellipsis, 30 in all; a name of 27 characters or
        // more makes the whole entry empty, so no bare name is left.
        if ((mt >= 0) && (desc.length() > mt))
        {
            final String ellipsis = Res.getString("ELLIPSIS");
            final int ml = mt - ellipsis.length();
            if (ml > loc.length())
            {
                desc = desc.substring(0, ml) + ellipsis;
            }
            else
            {
                desc = "";
            }
        }
        // trim drops leading and trailing whitespace, line breaks included, so an empty entry adds
        // nothing between its EOL markers.
        return desc.trim();
    }

    private String getDescriptor(ViewMember item)
    {
        // A type with no qualifying descriptor gives an empty value rather than null.
        final Property pd = getDescriptor(item.getType());
        return (pd != null) ? item.getDisplayValue(pd) : "";
    }

    private Property getDescriptor(Type type)
    {
        // returns the first descriptor property that is not the primary descriptor
        final Object[] props = type.getProperties().toArray();
        // Properties are scanned in collection order, and null is returned when none qualifies.
        for (int i = 0; i < props.length; i++)
        {
            final Property p = (Property)props[i];
            if (!p.isPrimaryDescriptor() && p.isDescriptor())
            {
                // Do not use Requirement ExternalReference property
                // as descriptor when listing change packages
                if (!("Requirement".equals(type.getName()) && p.getName().equals("ExternalReference"))) {
                    return p;
                }
            }
        }
        return null;
    }

    /**********************************************************************
    *
    *
    *
    **********************************************************************/
    private static abstract class Node
    {
        /**
         * Base of the small HTML tree: each node writes itself at a given depth.
         */
        abstract void writeHTML( Writer writer, int depth )
            throws IOException;

        protected String tabify( int depth )
        {
            // One tab per level, so depth 3 gives three tabs.
            final char[] space = new char[depth];
            for( int i=0; i<depth; i++ )
                space[i] = '\t';
            return new String( space );
        }
    }

    /**********************************************************************
    *
    *
    *
    **********************************************************************/
    private static class Element extends VCMReporter.Node
    {
        /**
         * Tag name, children in insertion order, attributes keyed by lower-cased name, and a flag
         * that suppresses the closing tag for elements such as br and meta.
         */
        String		m_tagName;
        Vector		m_nodes;
        Hashtable	m_attributes;
        boolean		m_bNoCloseTag;

        public Element( String tagName )
        {
            m_tagName = tagName;
            m_nodes = new Vector();
            m_attributes = new Hashtable();

            m_bNoCloseTag = false;
        }

        public Element( String tagName, StyleRule rule )
        {
            // A null rule adds no class attribute; otherwise the class is the rule's selector
            // without its leading dot.
            this( tagName );
            if( rule != null )
                addAttribute( "class", rule.getClassName() );
        }

        public Anchor addAnchor( String HRef )
        {
            // The add methods return the new child so calls can chain, e.g.
            // p.addAnchor(url).addText(name) puts the text inside the link.
            return (Anchor)this.addChild( new Anchor( HRef ) );
        }
        public Node addChild( Node childNode )
        {
            m_nodes.add( childNode );
            return childNode;
        }
        public void addBreak()
        {
            addChild( new Break() );
        }
        public Element addChild( String tagName )
        {
            return (Element)this.addChild( new Element( tagName ) );
        }
        public Element addChild( String tagName, StyleRule rule )
        {
            return (Element)this.addChild( new Element( tagName, rule ) );
        }
        public Heading addHeading( int level )
        {
            return (Heading)this.addChild( new Heading( level ) );
        }
        public Paragraph addParagraph()
        {
            return (Paragraph)this.addChild( new Paragraph() );
        }
        public Paragraph addParagraph( StyleRule rule )
        {
            return (Paragraph)this.addChild( new Paragraph( rule ) );
        }
        public Table addTable( StyleRule rule )
        {
            // Appends the table directly to the children, with the same effect as addChild.
            final Table t = new Table( rule );
            m_nodes.add( t );
            return t;
        }
        public Text addText( String text )
        {
            return (Text)this.addChild( new Text( text ) );
        }

        public Attribute addAttribute( String attrName, String attrValue )
        {
            Attribute a = new Attribute( attrName, attrValue );
            // Keys are lower-cased, so adding 'Style' and then 'style' keeps only the second; the
            // name is written as given in that last call.
            m_attributes.put( attrName.toLowerCase(), a );
            return a;
        }

        void writeHTML( Writer writer, int depth )
            throws IOException
        {
            // Writes the opening tag, attributes in Hashtable order separated by spaces, each
            // child at depth + 1, then the closing tag at the same indentation unless it is
            // suppressed. Text nodes go on their own lines too, so whitespace appears between
            // inline pieces.
            String dt = tabify( depth );
            writer.write( dt +"<" + m_tagName );

            if( m_attributes.size() > 0 ) {
                final Object[] names = m_attributes.keySet().toArray();
                for( int i=0; i<names.length; i++ ) {
                    final Attribute a = (Attribute)m_attributes.get( names[i] );
                    writer.write( " " );
                    a.writeHTML( writer, depth );
                }
            }
            writer.write( ">\n" );

            for( int i=0; i<m_nodes.size(); i++ )
                 ((VCMReporter.Node)m_nodes.get( i )).writeHTML( writer, depth + 1 );

            if( !m_bNoCloseTag )
                writer.write( dt + "</" + m_tagName + ">\n" );
        }
    }

    /**********************************************************************
    *
    *
    **********************************************************************/
    private static final class Anchor extends Element
    {
        public Anchor( String HRef )
        {
            // A plain link; the two-argument form below can set a name instead, which is how the
            // difference rows get their targets.
            super( "a" );

            addAttribute( "href", HRef );
        }
        public Anchor( String HRefOrAnchorName, boolean isAnchorName )
        {
            super( "a" );

            // true writes a name attribute, false an href.
            addAttribute( isAnchorName ? "name" : "href", HRefOrAnchorName );
        }
        public Anchor( String HRef, StyleRule rule )
        {
            // A link that also carries the rule's class.
            super( "a", rule );
            addAttribute( "href", HRef );
        }
    }

    /**********************************************************************
    *
    *
    *
    **********************************************************************/
    private static final class Attribute extends Node
    {
        private String m_attrName;
        private String m_attrValue;

        public Attribute(String attrName, String attrValue)
        {
            // The name has to be non-empty; the value may be null, which writes an empty quoted
            // value.
            Assert.argIsTrue( attrName != null && attrName.length() > 0, "Attribute::Attribute" );
            m_attrName = attrName;
            m_attrValue = attrValue;
        }

        public String getValue()
        {
            return m_attrValue;
        }

        void writeHTML(Writer writer, int depth)
            throws IOException
        {
            // Written as name="value" with the value escaped by encodeHTML, so quotes inside it
            // cannot end the attribute early.
            writer.write( m_attrName + "=" + "\"" );
            String val = getValue();
            if( val != null )
                writer.write( encodeHTML( val ) );
            writer.write( "\"" );
        }

    }

    /**********************************************************************
    *
    *
    *
    **********************************************************************/
    private static final class Break extends Element
    {
        public Break()
        {
            // A break element with no closing tag.
            super( "br" );

            m_bNoCloseTag = true;
        }

        public String toString()
        {
            // Returns the raw break tag text. Concatenating a Break with a String calls this,
            // which is how getOverrideDescription and addCondition put line breaks into plain
            // strings.
            return "<br>";
        }
    }

    /**********************************************************************
    *
    *
    *
    **********************************************************************/
    private static final class Cell extends Element
    {
        public Cell()
        {
            // A table cell; the one-argument form adds the rule's class.
            super( "td" );
        }
        public Cell( StyleRule rule )
        {
            super( "td", rule );
        }
    }

    /**********************************************************************
    *
    *
    *
    **********************************************************************/
    private static final class Document extends Element
    {
        private Element	m_headElem;
        private Element	m_bodyElem;
        private Style	m_globalStyleElem = null;

        public Document( String title )
        {
            // The tree is html, holding head with a meta charset and a title, then body.
            super( "html" );

            // Add the <head> element
            m_headElem = addChild( "head" );
            Element e = m_headElem.addChild( "meta" );
            e.addAttribute( "http-equiv", "Content-Type" );
            e.addAttribute( "content", "text/html; charset=UTF-8" );
            // The meta element is written without a closing tag.
            e.m_bNoCloseTag = true;
            e = m_headElem.addChild( "title" );
            e.addText( title );

            // Add the <body> element
            m_bodyElem = addChild( "body" );
        }

        public Element getBody()
        {
            return m_bodyElem;
        }

        public Style getStyle()
        {
            // Created once, on first call, and appended to head after the meta and title elements.
            if( m_globalStyleElem == null ) {
                m_globalStyleElem = (Style)m_headElem.addChild( new Style() );
                m_globalStyleElem.addAttribute( "type", "text/css" );
            }
            return m_globalStyleElem;
        }

        public void writeHTML( Writer writer )
            throws IOException
        {
            // Starts the whole tree at depth 0, so the html tag has no indent.
            super.writeHTML( writer, 0 );
        }
    }

    /**********************************************************************
    *
    *
    *
    **********************************************************************/
    private static final class Heading extends Element
    {
        public Heading(int level)
        {
            // The element is built before the assertion runs, so level 3 gives h3, and a level
            // outside 1..6 fails only after the tag name is set.
            super( "h" + level );

            Assert.argIsTrue( (level >= 1 ) && (level <= 6), "Heading::Heading" );
        }
        public Heading( int level, StyleRule rule )
        {
            super( "h" + level, rule );

            Assert.argIsTrue( (level >= 1 ) && (level <= 6), "Heading::Heading" );
        }
    }

    /**********************************************************************
    *
    *
    *
    **********************************************************************/
    private static final class Paragraph extends Element
    {
        Paragraph()
        {
            // A paragraph, with or without a rule class.
            super( "p" );
        }
        Paragraph( StyleRule rule )
        {
            super( "p", rule );
        }
    }

    /**********************************************************************
    *
    *
    *
    **********************************************************************/
    private static final class Row extends Element
    {
        public Row()
        {
            // A table row; rows are normally made by Table.addRow, which counts them.
            super( "tr" );
        }
        public Row( StyleRule rule )
        {
            super( "tr", rule );
        }

        public  Cell addCell()
        {
            // Each new cell is appended after the existing ones, so call order gives column order.
            return (Cell)addChild( new Cell() );
        }
        public Cell addCell( StyleRule rule )
        {
            return (Cell)addChild( new Cell( rule ) );
        }
    }

    /**********************************************************************
    *
    *
    *
    **********************************************************************/
    private static final class Style extends Element
    {
        public Style()
        {
            // The element that holds all CSS text of a document.
            super( "style" );
        }

        public StyleRule addRule( String targetElem, String ruleText )
        {
            // The rule text is added as a Text node, which is escaped by default; the style bodies
            // in this class contain no quote, angle bracket or ampersand, so they come out
            // unchanged.
            final StyleRule rule = new StyleRule( targetElem, ruleText );
            addText( targetElem + " " + ruleText );
            return rule;
        }
    }

    /**********************************************************************
    *
    **********************************************************************/
    private static final class StyleRule
    {
        /**
         * A selector and its CSS body; elements refer to it only through getClassName.
         */
        private String m_selector;
        private String m_styleValue;

        StyleRule( String selector, String styleValue )
        {
            m_selector = selector;
            m_styleValue = styleValue;
        }

        public String getClassName()
        {
            // '.DiffTable' gives 'DiffTable'; a selector without a dot, such as 'h2', is returned
            // unchanged.
            int ai = m_selector.indexOf( "." );
            if( ai == -1 )
                return m_selector;
            return m_selector.substring( ai + 1 );
        }
        public String toString()
        {
            // Returns only the CSS body, not the selector.
            return m_styleValue;
        }
    }

    /**********************************************************************
    *
    *
    *
    **********************************************************************/
    private static final class Table extends Element
    {
        /**
         * Only rows made by addRow are counted; children added by other means do not change
         * getNumRows.
         */
        int m_nRows = 0;

        Table()
        {
            super( "table" );
        }
        Table( StyleRule rule )
        {
            super( "table",rule );
        }

        public Row addRow()
        {
            m_nRows++;
            return (Row)addChild( new Row() );
        }

        public int getNumRows() {
            return m_nRows;
        }
    }


    /**********************************************************************
    *   Class Text
    *
    **********************************************************************/
    private static final class Text extends Node
    {
        /**
         * Text content plus a flag for whether it is escaped when written.
         */
        private String m_content;
        private boolean m_doEncode;

        /** Create a Text node **/
        Text( String lpContent )
        {
            m_content = lpContent;
            // Escaping is on by default, so text from resources or items cannot inject markup
            // unless encode(false) is called.
            m_doEncode=true;
        }
        void writeHTML( Writer writer, int depth )
            throws IOException
        {
            String dt = tabify( depth );
            writer.write( dt );
            String text = m_content;
            if (m_doEncode)
            {
                text = encodeHTML( m_content );
            }
            writer.write( text );
            writer.write( "\n" );
        }
        void encode(boolean doEncode)
        {
            // addIndentedOptionRow with encodeCol2 false is the only caller that turns escaping
            // off.
            m_doEncode=doEncode;
        }
    }

    /**********************************************************************
    *
    *
    *
    *
    **********************************************************************/
    private static String addCondition( final Boolean b, final String key )
    {
        // A null condition means 'not part of this override' and adds nothing; otherwise the
        // formatted condition is followed by a line break.
        if( b == null )
            return "";
        return Res.formatKey( key, new Object[] { b } ) + new Break();
    }

    private static String encodeHTML( String text )
    {
        // Builds the result one character at a time; characters other than the five handled ones
        // are copied as they are.
        String encoded = "";
        for( int i=0; i < text.length(); i++ ) {
            char c = text.charAt( i );
            switch( c ) {
            case '"': encoded+= "&quot;"; break;
            case '<': encoded+= "&lt;"; break;
            case '>': encoded+= "&gt;"; break;
            case '&': encoded+= "&amp;"; break;
            // Non-breaking spaces are written as &nbsp;, so NBSP cells stay visible. Attribute
            // values are always quoted with double quotes, so single quotes are not escaped.
            case '\u00A0': encoded+= "&nbsp;"; break;
            default: encoded+= text.charAt( i ); break;
            }
        }
        return encoded;
    }

    private static Label findLabelByID( View v, int labelID )
    {
        // A linear search over the view's active labels; returns null when no label has the ID.
        Assert.argNotNull( v, "ReportUtils::findLabelByID" );
		Label[] labels = v.getActiveLabels();
        for( int i=0; i<labels.length; i++ ) {
            Label l = labels[i];
            if( l.getID() == labelID )
                return l;
        }
        return null;
    }
    private static PromotionState findPromotionStateByID( View v, int psID )
    {
        Assert.argNotNull( v, "ReportUtils::findPromotionStateByID" );
		// A linear search over the promotion states of the view's promotion model; returns null
		// when no state has the ID.
		PromotionState[] prStates = v.getPromotionModel().getPromotionStates();
        for( int i=0; i<prStates.length; i++ ) {
            PromotionState ps = prStates[i];
            if( ps.getID() == psID )
                return ps;
        }
        return null;
	}
	private static String getViewConfigurationDescription( View view, ViewConfiguration vc ) {
        // Checks the configuration kinds in a fixed order: label, promotion state, time, tip. When
        // the label or promotion state cannot be found in the view, its numeric ID is shown
        // instead of a name, and a promotion state with a label names both.
        if( vc.isLabelBased() ) {
            Label l = findLabelByID( view, vc.getLabel().getID() );
            if( null == l )
                return Res.formatKey( "LABEL_ID_FMT", new String[] { Integer.toString( vc.getLabel().getID() ) } );
            return Res.formatKey( "LABEL_NAME_FMT", new String[] { l.getName() } );
        }
        if( vc.isPromotionStateBased() ) {
            PromotionState ps = findPromotionStateByID( view, vc.getPromotionState().getID() );
            if( null == ps )
                return Res.formatKey( "PROMOTION_STATE_ID_FMT", new String[] { Integer.toString( vc.getPromotionState().getID() ) } );

            if( null == ps.getLabel() )
                return Res.formatKey( "PROMOTION_STATE_NAME_FMT", new String[] { ps.getName() } );

            return Res.formatKey( "PROMOTION_STATE_NAME_LABEL_NAME_FMT",
                        new String[] { ps.getName(), ps.getLabel().getName() } );
        }
        if( vc.isTimeBased() ) {
            return Res.formatKey( "TIMESTAMP_FMT", new String[] { vc.getTime().toLocalString() } );
        }
        if( vc.isTip() )
            return Res.getString( "TIP" );

        // A configuration matching none of the four kinds ends in an exception built by
        // Session.nwSDKRE, which stops whatever report is being written.
        throw new Session().nwSDKRE( null, "ReportUtils::getConfigDescription " + vc.toString() );
    }

    /**********************************************************************
    *
    **********************************************************************/
    private static String getItemConfigDescription( Item item, Hashtable itemConfigurations )
    {
        // Uses the behavior prefetched in addTargetViewUpdates when the item is in the map, and
        // otherwise asks the item.
        Assert.argNotNull( item, "ReportUtils::getItemConfigDescription" );
        ViewMemberBehavior vmb = null;
        if( itemConfigurations.containsKey( item ) )
            vmb = (ViewMemberBehavior)itemConfigurations.get( item );
        else
            vmb = item.getBehavior();

        // An unpinned item is reported as floating; a pinned one is described through its own
        // configuration in its own view.
        if( !vmb.isPinned() )
            return Res.getString( "FLOATING" );

        return getViewConfigurationDescription( item.getView(), vmb.getConfiguration() );
	}

    private static String getViewMemberIdentity( ViewMember vm, Session vcmSession )
    {
        // Identity without the folder decoration used in moved-item lists.
        return getViewMemberIdentity( vm, vcmSession, false );
	}

    /**********************************************************************
    *
    *
    *
    *
    **********************************************************************/
    private static String getViewMemberIdentity( ViewMember vm, Session vcmSession, boolean dotFix )
    {
        // Returns an empty string for a deleted member of a label-based view while the session is
        // not committed. A folder in a label-based view also returns empty when the preview is
        // verbose and the folder is deleted.
        Assert.argNotNull( vm, "ReportUtils::getItemIdentity" );
		String result = "";
        if (ItemComparer.isLabelBased(vm.getView().getConfiguration()))
            if (!vcmSession.getSessionState().equals(Session.State.COMMITTED)) 
                if (vm.isDeleted())
                   return result;
		if (vm instanceof Folder)
        {
            if (ItemComparer.isLabelBased(vm.getView().getConfiguration()))
            {
                if (vcmSession.isVerbosePreview())
                {
                    if (vm.isDeleted())
                    {
                        return result;
                    }
                }
            }
            // With dotFix, folder 'src' becomes './src/'.
            if (dotFix)
            {
               result = "./";
            }
            result += ((Folder)vm).getName();
			if (dotFix)
            {
               result += "/";
            }

		} else if (vm instanceof File)
		{
			// Files use their name, and other members their display name.
			result = ((File)vm).getName();

		} else
		{
			result = vm.getDisplayName();
		}
        // The creator comes from getCreatedBy, while the modifier is found through the server from
        // getModifiedBy. A missing user leaves that name empty.
        User createdByUser = vm.getCreatedBy();
        User modifiedByUser = vm.getServer().findUser(vm.getModifiedBy());
        String createdBy = "";
        if (null != createdByUser) createdBy = createdByUser.getName();
        String modifiedBy = "";
        if (null != modifiedByUser) modifiedBy = modifiedByUser.getName();
		// ITEM_IDENTITY_FMT receives four arguments: name, dot notation, creator and modifier.
		return Res.formatKey("ITEM_IDENTITY_FMT", new String[] {result, vm.getDotNotation().toString(), createdBy, modifiedBy});
	}

    private static String getViewMemberURL( ViewMember vm ) {
        // Builds the item link from server address and port, project ID, view ID and view member
        // ID, ending with the type name, e.g.
        // '/3;ns=Project;scheme=id/7;ns=View;scheme=id/15;scope=full;scheme=id;ns=File' after the
        // host part.
        Assert.argNotNull( vm, "ReportUtils::getItemURL" );
        final StringBuffer buf = new StringBuffer();
        buf.append( "cylavan://" );
        buf.append( vm.getServer().getAddress() ).append( ":" ).append( vm.getServer().getPort() ).append( "/" );
        buf.append( vm.getView().getProject().getID() ).append( ";ns=Project;scheme=id/" );
        buf.append( vm.getView().getID() ).append( ";ns=View;scheme=id/" );
        buf.append( vm.getVMID() ).append( ";scope=full;scheme=id;ns=" ).append( vm.getType().getName() );
        return buf.toString();
	}

    /**********************************************************************
    *
    *
    *
    **********************************************************************/
    private static String getOverrideDescription( ActionOverride ao )
    {
        // An override without an action yields an empty string, which addIndentedOptionRow then
        // drops.
        MatchState ms = ao.getMatchState();
        MergeAction retval = ao.getMergeAction();
        DifferenceType dt = ao.getDifferenceType();

        if( retval == null )
            return "";

        // The text starts with the conditions header and a line break, and is later written
        // without escaping so those breaks survive.
        String text = Res.getString( "MERGE_ACTION_CONDITIONS" ) + new Break();

        // Each match-state condition that is set adds one line through addCondition; the order of
        // these calls is the order shown in the report.
        if( ms != null ) {
            text += addCondition( ms.getItemIsBinaryFile(), "MERGE_ACTION_ITEM_IS_BINARY_FILE_FMT" );
            text += addCondition( ms.getItemsInDifferentBranches(), "MERGE_ACTION_ITEMS_IN_DIFFERENT_BRANCHES_FMT" );
            text += addCondition( ms.getItemsHaveSameContent(), "MERGE_ACTION_ITEMS_HAVE_SAME_CONTENT_FMT" );
            text += addCondition( ms.getSomeChangedPropertiesExcludedFromMerge(), "MERGE_ACTION_CHANGES_EXCLUDED_FMT" );
            text += addCondition( ms.getSourceChildShareOfTarget(), "MERGE_ACTION_SOURCE_IS_CHILD_SHARE_OF_TARGET_FMT" );
            text += addCondition( ms.getItemDeletedInSource(), "MERGE_ACTION_ITEM_DELETED_IN_SOURCE_FMT" );
            text += addCondition( ms.getSourceIsFloating(), "MERGE_ACTION_SOURCE_IS_FLOATING_FMT" );
            text += addCondition( ms.getItemModifiedInSource(), "MERGE_ACTION_ITEM_MODIFIED_IN_SOURCE_FMT" );
            text += addCondition( ms.getItemMovedInSource(), "MERGE_ACTION_ITEM_MOVED_IN_SOURCE_FMT" );
            text += addCondition( ms.getItemPresentInSource(), "MERGE_ACTION_ITEM_PRESENT_IN_SOURCE_FMT" );
            text += addCondition( ms.getSourceItemOnRootBranch(), "MERGE_ACTION_SOURCE_ITEM_ON_ROOT_BRANCH_FMT" );
            text += addCondition( ms.getTargetChildShareOfSource(), "MERGE_ACTION_TARGET_IS_CHILD_SHARE_OF_SOURCE_FMT" );
            text += addCondition( ms.getItemDeletedInTarget(), "MERGE_ACTION_ITEM_DELETED_IN_TARGET_FMT" );
            text += addCondition( ms.getTargetIsFloating(), "MERGE_ACTION_TARGET_IS_FLOATING_FMT" );
            text += addCondition( ms.getItemModifiedInTarget(), "MERGE_ACTION_ITEM_MODIFIED_IN_TARGET_FMT" );
            text += addCondition( ms.getItemMovedInTarget(), "MERGE_ACTION_ITEM_MOVED_IN_TARGET_FMT" );
            text += addCondition( ms.getItemPresentInTarget(), "MERGE_ACTION_ITEM_PRESENT_IN_TARGET_FMT" );
            text += addCondition( ms.getTargetItemOnRootBranch(), "MERGE_ACTION_TARGET_ITEM_ON_ROOT_BRANCH_FMT" );
        }
            else
            {
                // Without a match state, the difference type is shown instead of the conditions.
                text += Res.formatKey( "MERGE_DIFFERENCE_TYPE_FMT", new String[] { dt.getDescription() } ) + new Break();
            }

        // The action line always follows the conditions.
        text += Res.formatKey( "MERGE_ACTION_FMT", new String[] { retval.toString() } ) + new Break();

        if ( ms != null )
        {
            // Merge type and item type lines are added only when the match state sets them.
            if ( ms.getMergeType() != null )
                text += Res.formatKey( "MERGE_TYPE_FMT", new String[] { ms.getMergeType().getName() } ) + new Break();
            if ( ms.getItemType() != null )
                text += Res.formatKey( "MERGE_ITEM_TYPE_FMT", new String[] { ms.getItemType().getName() } ) + new Break();
        }

        return text;
    }


}
