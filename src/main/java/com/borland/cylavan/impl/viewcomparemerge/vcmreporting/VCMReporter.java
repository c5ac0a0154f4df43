/*
 * Turns a view compare/merge session into HTML reports and into a plain-text summary for task
 * notes. There are three HTML reports: differences, target updates, and an option overview. Each
 * HTML report begins with startReport, which registers the CSS rules and caches their StyleRule
 * fields. Sections are then appended in a fixed order, and writeHTMLFile writes the tree as UTF-8.
 * The difference report walks the session's differences twice: addSourceViewDiffs groups them by
 * item type and source folder and adds to the action and conflict counters held in instance
 * fields, then addDiffSummary reads those counters and recounts every difference by type. Before
 * grouping, the pop* methods collect the items a section will display and load their properties in
 * bulk per view and item type. The inner Sortable classes hold the groupings so QuickSort can
 * order folders by hierarchy string and differences by item type and name.
 */
package com.borland.cylavan.impl.viewcomparemerge.vcmreporting;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemList;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.Encoding;
import com.borland.cylavan.impl.util.Platform;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.Sortable;
import com.borland.cylavan.impl.viewcomparemerge.ActionOverride;
import com.borland.cylavan.impl.viewcomparemerge.DifferenceIterator;
import com.borland.cylavan.impl.viewcomparemerge.ItemDifference;
import com.borland.cylavan.impl.viewcomparemerge.MergeAction;
import com.borland.cylavan.impl.viewcomparemerge.MergeType;
import com.borland.cylavan.impl.viewcomparemerge.Options;
import com.borland.cylavan.impl.viewcomparemerge.Session;
import com.borland.cylavan.impl.viewcomparemerge.SessionState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class is responsible for report generation.
 */
class VCMReporter
{
    //======================================================================================
    // Instance Data
    //======================================================================================

    /** Styles used in generating the HTML report. */
    static final String NBSP                         = "\u00A0";
    /**
     * Each STYLE_ value is a CSS declaration block without a selector. loadStyles pairs each block
     * with a selector, and startReport adds the pair as one rule to every new document's style
     * sheet.
     */
    static final String STYLE_DIFFERENCE_TABLE       = "{border-style:none;margin-left:.50in}";
    static final String STYLE_DIFFERENCE_NAME        = "{width:2.0in}";
    static final String STYLE_FOLDER_PATH            = "{margin-left:.25in;font-weight:bold}";
    static final String STYLE_OPTION_NAME_COLUMN     = "{width:3.0in}";
    static final String STYLE_INDENTED_OPTION_NAME_COLUMN = "{padding-left:0.25in}";
    static final String STYLE_OPTION_TABLE           = "{border-style:none;margin-left:.25in}";
    /**
     * The two heading styles are keyed by the tag selectors h2 and h3, so headings pick them up
     * without a class. The other styles are keyed by dotted class selectors.
     */
    static final String STYLE_SECTION_HEADING    =
        "{background:lightblue;border:solid;border-width:1}";
    static final String STYLE_SUBSECTION_HEADING =
        "{border:none;border-bottom:solid;border-width:1;font-weight:bold}";
    /**
     * The border widths 1 2 2 1 follow the CSS top, right, bottom, left order, which gives the
     * heading box thicker right and bottom edges.
     */
    static final String STYLE_REPORT_HEADING =
        "{font-size:large;text-align:center;background-color:lightyellow;border-style:solid;border-width:1 2 2 1;font-weight:bold}";
    static final String STYLE_REPORT_DATE = "{font-size:smaller;font-weight:normal}";

    /**
     * Cached rules for the document currently being built. They are null until startReport runs,
     * so every method that styles a paragraph, table or cell must be called after startReport for
     * the same document.
     */
    private StyleRule m_styleDiffTable = null;
    private StyleRule m_styleDiffName = null;
    private StyleRule m_styleFolderPath = null;
    private StyleRule m_styleIndentedOptionName = null;
    private StyleRule m_styleOptionTable = null;
    private StyleRule m_styleOptionName = null;
    private StyleRule m_styleReportHeading = null;
    private StyleRule m_styleReportDate = null;
    /**
     * Maps each selector to its CSS declaration text. It is filled once by loadStyles from the
     * constructor and reused by every report this instance builds.
     */
    private Hashtable m_styleStrings = null;
    /**
     * Maps each selector to the StyleRule created in the most recent document. It is replaced on
     * every startReport call, so its rules belong only to that document.
     */
    private Hashtable m_styleMap = null;

    // Statistics for merge actions:
    private int       m_fileMergeConflicts = 0;
    /**
     * Counts differences with an unresolved property merge. A difference that has both a file and
     * a property conflict is counted once here and once in the file counter.
     */
    private int       m_propMergeConflicts = 0;
    /**
     * Counts listed differences whose action is anything but IGNORE. It is filled only by
     * addSourceViewDiffs.
     */
    private int       m_totalTargetUpdates = 0;
    /**
     * Counts differences that have no source item. It is raised before any difference-type check,
     * so it includes differences of every type.
     */
    private int       m_targetNoMatches = 0;
    /**
     * Keyed by MergeAction, with an IntStat count as each value. The sum of the values equals
     * m_totalTargetUpdates plus the IGNORE count, because every tallied action adds one to its own
     * entry and only non-IGNORE actions raise the update total.
     */
    private Hashtable m_mergeStats = null;

    // Fine tuned report properties for populating Views:
    private static String[] g_popCRProps = { "ChangeNumber", "DotNotation", "PathRevision",
                                             "RevisionNumber" };
    /**
     * The property sets loaded for each item type by populateViewItemMap. A type is matched
     * case-insensitively against the type's internal name, and types without an array here get no
     * bulk load.
     */
    private static String[] g_popFileProps = { "DotNotation", "Name", "PathRevision",
                                               "RevisionNumber" };
    private static String[] g_popFolderProps = { "DotNotation", "Name", "PathRevision",
                                                 "RevisionNumber" };
    private static String[] g_popReqProps = { "DotNotation", "RequirementNumber", "RevisionNumber" };
    private static String[] g_popTaskProps = { "DotNotation", "RevisionNumber", "StTaskNumber" };
    private static String[] g_popTopicProps = { "DotNotation", "RevisionNumber", "TopicNumber" };

    /**
     * The session supplies the views, options, differences, label settings and state for every
     * report. It is set once in the constructor.
     */
    private Session m_vcmSession = null;
    /**
     * Cached from the session in the constructor and used by addReportOverview. generateSummary()
     * instead asks the session for its options on each call.
     */
    private Options m_vcmOpts = null;

    //======================================================================================
    // Constructors and main()
    //======================================================================================

    /**
     * Constructor which provides a session.
     * @param session The session.
     */
    public VCMReporter(Session session)
    {
        // loadStyles has to run before any startReport call, because startReport iterates
        // m_styleStrings. m_mergeStats is created here only once, because the report methods just
        // clear it.
        m_vcmSession = session;
        m_vcmOpts = m_vcmSession.getOptions();
        loadStyles();
        m_mergeStats = new Hashtable();
    }

    //======================================================================================
    // Public Methods
    //======================================================================================

    /**
     * Generates a report which describes the differences between the source and target views
     * when the specified session is merging.
     * @param htmlFile The HTML file
     * @throws IOException
     */
    public void generateDifferenceReport(File htmlFile) throws IOException
    {
        // Preprocess the differences:
        m_fileMergeConflicts = 0;
        // The counters are reset because addSourceViewDiffs only adds to them. Without the reset,
        // a second report from the same reporter would include the counts from the first run.
        m_propMergeConflicts = 0;
        m_totalTargetUpdates = 0;
        m_targetNoMatches = 0;
        m_mergeStats.clear();

        // Generate HTML representing the difference report for the
        // session:
        Document document = startReport(Res.getString(Res.DIFF_DOC_TITLE));
        addReportHeading(document, Res.getString(Res.DIFF_REPORT_HEADING));
        addReportOverview(document, true);
        // The summary table is added to the document before the differences section, so it renders
        // above it. It stays empty until addDiffSummary fills it with counts gathered while
        // addViewDifferences runs.
        Table summaryTable = startDiffSummary(document);
        addViewDifferences(document);
        addDiffSummary(summaryTable); // summary must follow differences
        addEndOfReportMarker(document); // after the summary
        // The file is written only after the whole tree has been built. An IOException from
        // opening or writing the file propagates to the caller.
        writeHTMLFile(document, htmlFile);
    }

    /**
     * Generates a summary report for the Session, without performing a difference operation.
     * @param htmlFile - The HTML file.
     * @param includeHeader - Set to true to include the report header or false to omit it.
     * @throws IOException
     */
    public void generateSummary(File htmlFile, boolean includeHeader) throws IOException
    {
        // Generate HTML representing the update report for the
        // session:
        Document document = startReport(Res.getString(Res.SUMMARY_DOC_TITLE));
        // No report heading, difference sections or end marker are added. includeHeader only
        // controls the overview's h2 section heading.
        addReportOverview(document, includeHeader);
        writeHTMLFile(document, htmlFile);
    }

    /**
     * Generates a report which describes the updates that are performed on the target view
     * by the ViewCompareMerge session when the merge occurs.
     * @param htmlFile The HTML file
     * @throws IOException
     */
    public void generateUpdateReport(File htmlFile) throws IOException
    {
        // Preprocess the differences:
        m_fileMergeConflicts = 0;
        // addTargetViewUpdates does not read these counters. Resetting them still leaves the
        // reporter holding no stale statistics from an earlier difference report.
        m_propMergeConflicts = 0;
        m_totalTargetUpdates = 0;
        m_targetNoMatches = 0;
        m_mergeStats.clear();

        // Generate HTML representing the update report for the
        // session:
        Document document = startReport(Res.getString(Res.UPDATE_DOC_TITLE));
        addReportHeading(document, Res.getString(Res.UPDATE_REPORT_HEADING));
        addReportOverview(document, true);
        addTargetViewUpdates(document);
        addEndOfReportMarker(document);  // after target view updates
        writeHTMLFile(document, htmlFile);
    }

    /**
     * Generates a summary report string for the Session. This string is formatted for presentation in the 
     * CylaVan Process Task notes.
     * @return a summary report string of the Session.
     */
    public String generateSummary()
    {
        // The result is plain text with platform line separators. Each option line is a resource
        // label and a value joined by a single space.
        String result = null;
        String delimiter = " ";

        // Result message hardcoded in the Resource bundle
        result = Res.getString( Res.PROCESS_TASK_NOTES );
        result += Platform.getEOL();
        result += m_vcmSession.getName();
        result += Platform.getEOL();
        result += Res.getString( Res.VCM_SESSION_OPTIONS );
        result += Platform.getEOL();

        // Options are read from the session here, not from the cached m_vcmOpts. Options that are
        // false write no line at all, so with only auto-merge files enabled the options block is a
        // single line: the label, a space, and true.
        Options options =  m_vcmSession.getOptions();
        if ( options.getAutoMergeFiles() )
        {
            result += Res.getString( Res.AUTO_MERGE_FILES );
            result += delimiter;
            result += Boolean.TRUE.toString();
            result += Platform.getEOL();
        }
        if ( options.getAutoMergeProperties() )
        {
            result += Res.getString( Res.AUTO_MERGE_PROPERTIES );
            result += delimiter;
            result += Boolean.TRUE.toString();
            result += Platform.getEOL();
        }
        if ( options.getFixFloatingChildShares() )
        {
            result += Res.getString( Res.FIX_FLOATING_CHILD_SHARES );
            result += delimiter;
            result += Boolean.TRUE.toString();
            result += Platform.getEOL();
        }
        if ( options.getIgnoreMergePoints() )
        {
            result += Res.getString( Res.IGNORE_MERGE_POINTS );
            result += delimiter;
            result += Boolean.TRUE.toString();
            result += Platform.getEOL();
        }
        if ( options.getLockSourceForDifference() )
        {
            result += Res.getString( Res.LOCK_SOURCE_ITEMS );
            result += delimiter;
            result += Boolean.TRUE.toString();
            result += Platform.getEOL();
        }
        if ( options.getLockTargetForDifference() )
        {
            result += Res.getString( Res.LOCK_TARGET_ITEMS );
            result += delimiter;
            result += Boolean.TRUE.toString();
            result += Platform.getEOL();
        }
        if ( options.getBreakLocksAutomatically() )
        {
            result += Res.getString( Res.AUTO_BREAK_LOCKS );
            result += delimiter;
            result += Boolean.TRUE.toString();
            result += Platform.getEOL();
        }
        if ( options.getMatchFilesByFileName() )
        {
            result += Res.getString( Res.MATCH_FILES_BY_NAME );
            result += delimiter;
            result += Boolean.TRUE.toString();
            result += Platform.getEOL();
        }
        if ( options.getTreatFileNamesAsCaseSensitive() )
        {
            result += Res.getString( Res.CASE_SENSITIVE_FILENAMES );
            result += delimiter;
            result += Boolean.TRUE.toString();
            result += Platform.getEOL();
        }
        // A blank line separates the options from the comment and label lines. The default-comment
        // line is always written, while each label line appears only when that label is enabled on
        // the session.
        result += Platform.getEOL();
        result += Res.getString( Res.DEFAULT_COMMENT );
        result += delimiter;
        result += m_vcmSession.getDefaultComment();
        result += Platform.getEOL();
        if ( m_vcmSession.isPreCommitViewLabelEnabled() )
        {
            result += Res.getString( Res.PRE_COMMIT_VIEW_LABEL );
            result += delimiter;
            result += m_vcmSession.getPreCommitViewLabelName();
            result += Platform.getEOL();
        }
        if ( m_vcmSession.isPreCommitRevisionLabelEnabled() )
        {
            result += Res.getString( Res.PRE_COMMIT_REV_LABEL );
            result += delimiter;
            result += m_vcmSession.getPreCommitRevisionLabelName();
            result += Platform.getEOL();
        }
        if ( m_vcmSession.isPostCommitViewLabelEnabled() )
        {
            result += Res.getString( Res.POST_COMMIT_VIEW_LABEL );
            result += delimiter;
            result += m_vcmSession.getPostCommitViewLabelName();
            result += Platform.getEOL();
        }
        if ( m_vcmSession.isPostCommitRevisionLabelEnabled() )
        {
            result += Res.getString( Res.POST_COMMIT_REV_LABEL );
            result += delimiter;
            result += m_vcmSession.getPostCommitRevisionLabelName();
            result += Platform.getEOL();
        }
        return result;
    }

    //======================================================================================
    // Internal Methods
    //======================================================================================

    /**
     * Load the style strings to use for the report.
     */
    void loadStyles()
    {
        // Keys are CSS selectors: the two heading tags, plus class selectors beginning with a dot
        // that match the cached rule fields read in startReport.
        m_styleStrings = new Hashtable();
        m_styleStrings.put("h2", STYLE_SECTION_HEADING);
        m_styleStrings.put("h3", STYLE_SUBSECTION_HEADING);
        m_styleStrings.put(".DiffTable", STYLE_DIFFERENCE_TABLE);
        m_styleStrings.put(".DiffName", STYLE_DIFFERENCE_NAME);
        m_styleStrings.put(".FolderPath", STYLE_FOLDER_PATH);
        m_styleStrings.put(".IndentedOptionName", STYLE_INDENTED_OPTION_NAME_COLUMN);
        m_styleStrings.put(".OptionName", STYLE_OPTION_NAME_COLUMN);
        m_styleStrings.put(".OptionTable", STYLE_OPTION_TABLE);
        m_styleStrings.put(".ReportHeading", STYLE_REPORT_HEADING);
        m_styleStrings.put(".ReportDate", STYLE_REPORT_DATE);
    }

    /**
     * Starts the report and adds common information about the merge to the given Document.
     * @param docTitle The document title.
     */
    Document startReport(String docTitle)
    {
        Document result = new Document(docTitle);
        Style docStyle = result.getStyle();
        // Each selector becomes a rule in this document's style sheet, and the returned StyleRule
        // is kept so elements can be tied to it. Hashtable iteration order is unspecified, so the
        // order of the rules in the output is not fixed.
        Iterator iter = m_styleStrings.keySet().iterator();
        m_styleMap = new Hashtable();

        while (iter.hasNext())
        {
            String styleSelector = (String)iter.next();
            StyleRule style = docStyle.addRule(styleSelector,
                                               (String)m_styleStrings.get(styleSelector));
            m_styleMap.put(styleSelector, style);
        }

        // The fields are refreshed for each new document, so later add calls style elements with
        // this document's rules. The h2 and h3 rules are not cached because they apply through
        // their tag selectors.
        m_styleDiffTable = (StyleRule)m_styleMap.get(".DiffTable");
        m_styleDiffName = (StyleRule)m_styleMap.get(".DiffName");
        m_styleFolderPath = (StyleRule)m_styleMap.get(".FolderPath");
        m_styleIndentedOptionName = (StyleRule)m_styleMap.get(".IndentedOptionName");
        m_styleOptionName = (StyleRule)m_styleMap.get(".OptionName");
        m_styleOptionTable = (StyleRule)m_styleMap.get(".OptionTable");
        m_styleReportHeading = (StyleRule)m_styleMap.get(".ReportHeading");
        m_styleReportDate = (StyleRule)m_styleMap.get(".ReportDate");
        return result;
    }

    /**
     * Add a heading, using the given text.
     * @param doc The document.
     * @param reportHeading The text for the report heading.
     */
    void addReportHeading(Document doc, String reportHeading)
    {
        // The heading paragraph holds the shared title, then the report-specific title, then an
        // empty line from the second break, then the generation time in a smaller span.
        Paragraph heading = doc.getBody().addParagraph(m_styleReportHeading);
        heading.addText(Res.getString(Res.COMMON_REPORT_HEADING));
        heading.addBreak();
        heading.addText(reportHeading);
        heading.addBreak();
        heading.addBreak();

        // Uses the FULL date and time style of the default locale. The timestamp is taken when the
        // heading is built, not when the file is written.
        String rptDate = DateFormat.getDateTimeInstance(DateFormat.FULL,
                                                        DateFormat.FULL).format(new Date());
        heading.addChild("span", m_styleReportDate).addText(rptDate);
    }

    /**
     * Adds title, subtitle, and information about the view(s) involved in the comparison/merge
     * as well as report type statistics.
     * @param doc The document.
     * @param includeHeading boolean flag: true for section header
     */

    void addReportOverview(Document doc, boolean includeHeading)
    {
        // The server address, port and project name all come from the source view's project. The
        // target view contributes only its name and, for COMPARE sessions, its configuration.
        View view1 = m_vcmSession.getSourceView();
        View view2 = m_vcmSession.getTargetView();
        Server server = view1.getProject().getServer();

        Element documentBody = doc.getBody();
        if (includeHeading)
        {
            documentBody.addHeading(2).addText(Res.getString(Res.OVERVIEW_SECTION_TITLE));
        }

        // View configuration information
        Table overviewTable = documentBody.addTable(m_styleOptionTable);
        // Section rows use NBSP as their value because addOptionRow drops any row whose value is
        // null or empty. NBSP keeps the header row visible with a blank value cell.
        addOptionRow(overviewTable, Res.getString(Res.VCM_SESSION_PARAMETERS), NBSP);
        addIndentedOptionRow(overviewTable,
                             Res.getString(Res.CYLAVAN_SERVER),
                             new StringBuffer().append(server.getAddress()).append(":").append(
                                 server.getPort()).toString());
        addIndentedOptionRow(overviewTable, Res.getString(Res.MERGE_TYPE), m_vcmSession.getMergeType().toString());
        addIndentedOptionRow(overviewTable, Res.getString(Res.PROJECT), view1.getProject().getName());

        // A root view is shown through the ROOT_VIEW_FMT pattern, with the view name as its only
        // argument. Other views are shown by name alone.
        if (view1.isRoot())
        {
            addIndentedOptionRow(overviewTable, Res.getString(Res.SOURCE_VIEW),
                                 Res.formatKey(ResIDs.ROOT_VIEW_FMT,
                                               new String[] { view1.getName() }));
        }
        else
        {
            addIndentedOptionRow(overviewTable, Res.getString(Res.SOURCE_VIEW), view1.getName());
        }
        addIndentedOptionRow(overviewTable, Res.getString(Res.SOURCE_VIEW_CONFIG),
                                 ReportUtils.getViewConfigurationDescription(view1, view1.getConfiguration()));

        if (view2.isRoot())
        {
            addIndentedOptionRow(overviewTable, Res.getString(Res.TARGET_VIEW),
                                 Res.formatKey(ResIDs.ROOT_VIEW_FMT,
                                               new String[] { view2.getName() }));
        }
        else
        {
            addIndentedOptionRow(overviewTable, Res.getString(Res.TARGET_VIEW), view2.getName());
        }

        // Add VCM options which are in use to the overview table:
        if (m_vcmSession.getMergeType().equals( MergeType.COMPARE ))
        {
            // The target view's configuration is listed only for COMPARE sessions. Other merge
            // types show the target view by name only.
            addIndentedOptionRow(overviewTable, Res.getString(Res.TARGET_VIEW_CONFIG),
                                 ReportUtils.getViewConfigurationDescription(view2, view2.getConfiguration()));
        }

        addOptionRow(overviewTable, Res.getString(Res.VCM_SESSION_OPTIONS), NBSP);
        // This row count is taken before the option rows. If it is unchanged after them, no option
        // produced a row, and a single _NONE_ row is written instead.
        int numRows = overviewTable.getNumRows();

        // Boolean options add a row only when true, and string values only when non-empty. A false
        // option or an empty default comment is therefore simply absent from the table.
        addIndentedOptionRow(overviewTable, Res.getString(Res.AUTO_MERGE_FILES), m_vcmOpts.getAutoMergeFiles());
        addIndentedOptionRow(overviewTable, Res.getString(Res.AUTO_MERGE_PROPERTIES), m_vcmOpts.getAutoMergeProperties());
        addIndentedOptionRow(overviewTable, Res.getString(Res.AUTO_BREAK_LOCKS), m_vcmOpts.getBreakLocksAutomatically());
        addIndentedOptionRow(overviewTable, Res.getString(Res.DEFAULT_COMMENT), m_vcmSession.getDefaultComment());
        addIndentedOptionRow(overviewTable, Res.getString(Res.FIX_FLOATING_CHILD_SHARES), m_vcmOpts.getFixFloatingChildShares());
        addIndentedOptionRow(overviewTable, Res.getString(Res.IGNORE_MERGE_POINTS), m_vcmOpts.getIgnoreMergePoints());
        addIndentedOptionRow(overviewTable, Res.getString(Res.LOCK_SOURCE_ITEMS), m_vcmOpts.getLockSourceForDifference());
        addIndentedOptionRow(overviewTable, Res.getString(Res.LOCK_TARGET_ITEMS), m_vcmOpts.getLockTargetForDifference());
        addIndentedOptionRow(overviewTable, Res.getString(Res.MATCH_FILES_BY_NAME), m_vcmOpts.getMatchFilesByFileName());

        // Label rows appear only for enabled labels. Through addIndentedOptionRow they also need a
        // non-empty label name.
        if ( m_vcmSession.isPreCommitViewLabelEnabled() )
             addIndentedOptionRow( overviewTable, Res.getString(Res.PRE_COMMIT_VIEW_LABEL), m_vcmSession.getPreCommitViewLabelName() );
        if ( m_vcmSession.isPreCommitRevisionLabelEnabled() )
             addIndentedOptionRow( overviewTable, Res.getString(Res.PRE_COMMIT_REV_LABEL), m_vcmSession.getPreCommitRevisionLabelName() );
        if ( m_vcmSession.isPostCommitViewLabelEnabled() )
             addIndentedOptionRow( overviewTable, Res.getString(Res.POST_COMMIT_VIEW_LABEL), m_vcmSession.getPostCommitViewLabelName() );
        if ( m_vcmSession.isPostCommitRevisionLabelEnabled() )
             addIndentedOptionRow( overviewTable, Res.getString(Res.POST_COMMIT_REV_LABEL), m_vcmSession.getPostCommitRevisionLabelName() );

        addIndentedOptionRow(overviewTable, Res.getString(Res.CASE_SENSITIVE_FILENAMES), m_vcmOpts.getTreatFileNamesAsCaseSensitive());
        // Example: with every option false, an empty default comment and no labels enabled, the
        // row count still equals numRows, so _NONE_ is added.
        if (overviewTable.getNumRows() == numRows)
        {
            addIndentedOptionRow(overviewTable, Res.getString(Res._NONE_), NBSP);
        }

        ActionOverride[] actionOverrides = m_vcmOpts.getActionOverrides();
        // A null array and a zero-length array both skip the overrides heading entirely.
        if (actionOverrides != null && actionOverrides.length > 0)
        {
            addOptionRow(overviewTable, Res.getString(Res.COMPARISON_ACTION_OVERRIDES), NBSP);
            // t numbers the overrides from 1 while i indexes from 0. The third override in the
            // array is therefore labelled with the number 3.
            for (int i = 0, t = 1; i < actionOverrides.length; i++)
            {
                ActionOverride actionOverride = actionOverrides[i];
                // Override descriptions go through the overload that passes encode=false to the
                // value's text node. The other rows in this table use the three-argument overload,
                // which sets no encode flag.
                addIndentedOptionRow(overviewTable,
                                     Res.formatKey(Res.OVERRIDE_NUMBER,
                                     new Object[] { new Integer(t++) }),
                                     ReportUtils.getOverrideDescription(actionOverride),
                                     false);
            }
        }

        // Any other applicable VCM Features ->
        addOptionRow(overviewTable, Res.getString(Res.VCM_APPLICATION_OPTIONS), NBSP);

        // The names are sorted in place before listing, so application options appear
        // alphabetically. A property with an empty value gets no row, but _NONE_ is written only
        // when there are no property names at all.
        String[] allPropNames = m_vcmOpts.getPropertyNames();
        if(allPropNames.length != 0)
        {
            Arrays.sort(allPropNames);
            for (int i = 0; i < allPropNames.length; i++)
            {
                String propName = allPropNames[i];
                addIndentedOptionRow(overviewTable, propName, m_vcmOpts.getProperty(propName));
            }
        }
        // Write a string that indicates none found if no option
        // properties in list ->
        else
        {
            addIndentedOptionRow(overviewTable, Res.getString(Res._NONE_), NBSP);
        }
    }

    /**
     * Starts the summary report with a title and returns the table where differences will be added.
     * @param document The document.
     * @return The table to add rows to.
     */
    Table startDiffSummary(Document document)
    {
        // Only the heading and an empty table are created here. The caller keeps the table and
        // fills it after the details, so the summary can sit above the detail section while using
        // counts gathered from it.
        Table result = null;
        Element body = document.getBody();
        body.addHeading(2).addText(Res.getString(Res.SUMMARY_SECTION_TITLE));
        result = body.addTable(m_styleOptionTable);
        return result;
    }

    /**
     * Add the summarized differences between the views in the form of a table.
     * @param doc The document to add the differences to
     */
    void addViewDifferences(Document doc)
    {
        Element docBody = doc.getBody();

        // Add section heading
        docBody.addHeading(2).addText(Res.getString(Res.DIFFERENCES_SECTION_TITLE));

        // Add source view differences section:
        addSourceViewDiffs(doc);
    }

    /**
     * Add the differences which are present in the source view, organized by item type.
     */
    void addSourceViewDiffs(Document document)
    {
        // Loads properties in batches, per view and type, for every item and folder the loop below
        // will display. This happens before any of those items is read.
        popDiffReportProps();
        // Maps each item type's display name to a SrcFolderTreeMap. In that map, folder keys lead
        // to DiffSetBySource lists.
        Hashtable diffsByItemType = new Hashtable();
        DifferenceIterator diffIter = m_vcmSession.getDifferences();
        while (diffIter.hasMoreDifferences())
        {
            ItemDifference thisDiff = diffIter.nextDifference();

            // Get the source for the current difference; count it as an
            // unmatched target item if there is none
            Item sourceItem = thisDiff.getSourceItem();
            // Differences without a source item never reach the grouping below. That is what lets
            // DiffSetBySource.compare assert a non-null source item.
            if (sourceItem == null)
            {
                m_targetNoMatches++;
            }
            else if (thisDiff.getDifferenceType().isDifference())
            {
                // Only differences whose type reports isDifference are grouped and shown. They are
                // also the only ones whose actions and conflicts are counted.
                String itemTypeName = sourceItem.getType().getDisplayName();
                SrcFolderTreeMap diffsByFolder = (SrcFolderTreeMap)diffsByItemType.get(itemTypeName);
                if (diffsByFolder == null)
                {
                    diffsByFolder = new SrcFolderTreeMap();
                    diffsByItemType.put(itemTypeName, diffsByFolder);
                }

                Folder folder = sourceItem.getParentFolder();
                // Example: a source file without a parent is filed under the source view's root
                // folder. A parentless folder is filed under itself.
                if (folder == null)
                {
                    // If this is a root folder, get the folder from
                    // the difference (no parent).
                    if (!(sourceItem instanceof Folder))
                    {
                        folder = m_vcmSession.getSourceView().getRootFolder();
                    }
                    else
                    {
                        folder = (Folder)sourceItem;
                    }
                }

                // Folders serve as Hashtable keys, so grouping depends on Folder equality. A new
                // DiffSetBySource is created the first time a folder is seen for this item type.
                DiffSetBySource diffSetByFolder = (DiffSetBySource)diffsByFolder.get(folder);
                if (diffSetByFolder == null)
                {
                    diffSetByFolder = new DiffSetBySource();
                    diffsByFolder.put(folder, diffSetByFolder);
                }
                diffSetByFolder.add(thisDiff);
            }
        }

        // Prepare to write differences:
        Element docBody = document.getBody();
        // The notice appears when no difference had both a source item and a type that is a
        // difference, even if the session holds other differences.
        if (diffsByItemType.size() == 0)
        {
            docBody.addParagraph(m_styleFolderPath).addText(Res.getString(Res.NO_SOURCE_DIFFS_FOUND));
        }

        // Item-type sections come out in Hashtable key order, which is unspecified. Within a type,
        // folders and differences are sorted.
        for (Iterator typesIter = diffsByItemType.keySet().iterator(); typesIter.hasNext();)
        {
            String typeName = (String)typesIter.next();
            docBody.addHeading(3).addText(Res.formatKey(Res.DIFFS_BY_SOURCE_FOLDER_FMT,
                                              new String[] { typeName }));

            SrcFolderTreeMap diffsByFolder = (SrcFolderTreeMap)diffsByItemType.get(typeName);
            // Sorts the folder list by hierarchy string, so a parent path comes before its
            // subfolders: a precedes a\b because it is a prefix.
            QuickSort.sort(diffsByFolder);

            for (Iterator folders = diffsByFolder.iterator(); folders.hasNext();)
            {
                Folder f = (Folder)folders.next();
                Paragraph folderP = docBody.addParagraph(m_styleFolderPath);
                folderP.addText(new StringBuffer().append(Res.getString(Res.SOURCE_FOLDER)).append(" ").toString());
                folderP.addAnchor(ReportUtils.getItemURL(f)).addText(new StringBuffer().
                    append("/").append(f.getFolderHierarchy().replace('\\', '/')).toString());


                // Each folder gets its own table. Separator rows therefore appear only between
                // differences within one folder.
                Table diffsTable = docBody.addTable(m_styleDiffTable);
                DiffSetBySource folderDiffs = (DiffSetBySource)diffsByFolder.get(f);
                // Differences are sorted by the source item's type name first, then by the item's
                // string form.
                QuickSort.sort(folderDiffs);
                Enumeration diffs = folderDiffs.enumeration();

                while (diffs.hasMoreElements())
                {
                    ItemDifference diff = (ItemDifference)diffs.nextElement();
                    Item sourceItem = diff.getSourceItem();
                    Item targetItem = diff.getTargetItem();
                    Item mergedItem = diff.getMergedItem();

                    // The target folder comes from the target item's parent. The merged item's
                    // parent is used when there is no target item or the target item has no
                    // parent.
                    Folder targetFolder = null;
                    if (targetItem != null)
                    {
                        targetFolder = targetItem.getParentFolder();
                    }

                    if (targetFolder == null && mergedItem != null)
                    {
                        targetFolder = mergedItem.getParentFolder();
                    }

                    addDiffRow(diffsTable, Res.getString(Res.DIFFERENCE), diff.getDifferenceType().getDescription());
                    // A deleted source item is shown as plain text through ITEM_DELETED_FMT, with
                    // no link. A live item gets an anchor to its URL.
                    if (sourceItem.isDeleted())
                    {
                        addDiffRow(diffsTable,
                                   Res.getString(Res.SOURCE),
                                   Res.formatKey(ResIDs.ITEM_DELETED_FMT,
                                   new String[] { ReportUtils.getItemIdentity(sourceItem, m_vcmSession) }));
                    }
                    else
                    {
                        addDiffRow(diffsTable,
                                   Res.getString(Res.SOURCE),
                                   ReportUtils.getItemIdentity(sourceItem, m_vcmSession),
                                   ReportUtils.getItemURL(sourceItem));
                    }

                    // The target cell holds the target item, linked unless it is deleted, followed
                    // by its folder path when a folder was found. Without a target item the row
                    // reads _NO_MATCH_.
                    if (targetItem != null)
                    {
                        Cell targetCell = new Cell();
                        if (targetItem.isDeleted())
                        {
                            targetCell.addText(Res.formatKey(ResIDs.ITEM_DELETED_FMT,
                                                new String[] { ReportUtils.getItemIdentity(targetItem, m_vcmSession) }));
                        }
                        else
                        {
                            targetCell.addAnchor(ReportUtils.getItemURL(targetItem)).
                                addText(ReportUtils.getItemIdentity(targetItem, m_vcmSession));
                        }

                        if (targetFolder != null)
                        {
                            targetCell.addText(Res.getString(ResIDs.FOLDER_WITH_COMMA));
                            targetCell.addAnchor(ReportUtils.getItemURL(targetFolder)).
                                addText(new StringBuffer().
                                append("/").append(targetFolder.getFolderHierarchy().replace('\\', '/')).toString());
                        }
                        addDiffRow(diffsTable, Res.getString(Res.TARGET), targetCell);
                    }
                    else
                    {
                        addDiffRow(diffsTable, Res.getString(Res.TARGET), Res.getString(Res._NO_MATCH_));
                    }

                    // Actions are tallied only for differences shown in this section, so
                    // m_mergeStats covers the same filtered set as the detail rows.
                    MergeAction thisAction = diff.getAction();
                    if (thisAction != null)
                    {
                        addDiffRow(diffsTable, Res.getString(Res.ACTION), thisAction.toString());

                        // Record statistics about this target update:
                        IntStat stat = (IntStat)m_mergeStats.get(thisAction);
                        if (stat == null)
                        {
                            stat = new IntStat();
                            m_mergeStats.put(thisAction, stat);
                        }
                        stat.m_value++;

                        // IGNORE is tallied in m_mergeStats but left out of m_totalTargetUpdates.
                        // addDiffSummary reports it separately as ignored source differences.
                        if (!thisAction.equals(MergeAction.IGNORE))
                        {
                            m_totalTargetUpdates++;
                        }
                    }

                    if (diff.isUnresolvedFileMerge() || diff.isUnresolvedPropertyMerge())
                    {
                        // The label is chosen by overwriting: the file text, then the property
                        // text, then the combined text when both flags are set. Each kind raises
                        // its own counter, so a difference with both conflicts adds one to each.
                        String conflicts = new String();
                        if (diff.isUnresolvedFileMerge())
                        {
                            conflicts = Res.getString(ResIDs.UNRESOLVED_FILE_MERGE);
                            m_fileMergeConflicts++;
                        }

                        if (diff.isUnresolvedPropertyMerge())
                        {
                            conflicts = Res.getString(ResIDs.UNRESOLVED_PROP_MERGE);
                            m_propMergeConflicts++;
                        }

                        if (diff.isUnresolvedFileMerge() && diff.isUnresolvedPropertyMerge())
                        {
                            conflicts = Res.getString(ResIDs.UNRESOLVED_FILE_AND_PROPERTY_MERGE);
                        }

                        addDiffRow(diffsTable, Res.getString(ResIDs.CONFLICTS), conflicts);
                    }

                    // Add an extra row to separate multiple diffs:
                    if (diffs.hasMoreElements())
                    {
                        // The check is on the same enumeration, so no separator follows the last
                        // difference in a folder.
                        addDiffRow(diffsTable, NBSP, NBSP);
                    }
                }
            }
        }
    }

    /**
     * Add a summary of differences by type and total which were detected.
     */
    void addDiffSummary(Table diffTable)
    {
        // Add an extra row to separate summary from details:
        if (diffTable.getNumRows() > 0)
        {
            // A separator is added only when the table already has rows. The table from
            // startDiffSummary is still empty at this point in generateDifferenceReport.
            addOptionRow(diffTable, NBSP, NBSP);
        }

        // This second pass counts every difference the session returns, including those without a
        // source item and those whose type is not a difference. These totals can therefore exceed
        // the entries listed in the detail section.
        Hashtable typeCounts = new Hashtable();
        DifferenceIterator diffIter = m_vcmSession.getDifferences();
        int totalDiffs = 0;

        while (diffIter.hasMoreDifferences())
        {
            ItemDifference thisDiff = diffIter.nextDifference();
            String diffType = thisDiff.getDifferenceType().getDescription();
            if (!typeCounts.containsKey(diffType))
            {
                // Example: three differences described A, A and B give A=2 and B=1, with
                // totalDiffs=3.
                typeCounts.put(diffType, new Integer(1));
            }
            else
            {
                int count = ((Integer)typeCounts.get(diffType)).intValue();
                count++;
                typeCounts.put(diffType, new Integer(count));
            }
            totalDiffs++;
        }

        // Add counts of different item difference types:
        addDiffRow(diffTable, Res.getString(Res.DIFFERENCES_BY_TYPE), NBSP);
        // The per-type rows follow Hashtable key order, which is unspecified.
        for (Enumeration typeEnum = typeCounts.keys(); typeEnum.hasMoreElements();)
        {
            String diffType = (String)typeEnum.nextElement();
            addIndentedOptionRow(diffTable, diffType, typeCounts.get(diffType).toString());
        }

        // Add overall totals for item diffs:
        int totalDifferences = 0;
        // The int overload turns 0 into the text 0, which is non-empty, so this total row is
        // always written.
        addOptionRow(diffTable, Res.getString(Res.TOTAL_ITEM_DIFFERENCES), totalDiffs);
        addOptionRow(diffTable, NBSP, NBSP);

        // For compare, just print total differences
        if (!m_vcmSession.getMergeType().equals(MergeType.COMPARE))
        {
            // Add statistics about updates performed on the target view:
            totalDifferences = 0;
            // For merge types other than COMPARE, the action breakdown, the combined summary and
            // any conflicts follow. A COMPARE report stops after the per-type totals.
            addDiffRow(diffTable, Res.getString(Res.DIFFERENCES_BY_ACTION), NBSP);
            // m_mergeStats was filled by addSourceViewDiffs. This section reflects the current
            // report only because the entry point cleared the map and ran that method first.
            Iterator actionsIter = m_mergeStats.keySet().iterator();

            // If there were no merge stats, write a value to indicate none found.
            if (!actionsIter.hasNext())
            {
                addIndentedOptionRow(diffTable, Res.getString(Res._NONE_), NBSP);
            }

            while (actionsIter.hasNext())
            {
                MergeAction act = (MergeAction)actionsIter.next();
                IntStat stat = (IntStat)m_mergeStats.get(act);
                int actCnt = stat.m_value;
                addIndentedOptionRow(diffTable, act.toString(), actCnt);
                // The sum over all actions equals m_totalTargetUpdates plus the IGNORE count,
                // because each tallied action is either IGNORE or counted as an update.
                totalDifferences += actCnt;
            }

            // Add totals for item differences:
            addOptionRow(diffTable, Res.getString(Res.TOTAL_ITEM_DIFFERENCES), totalDifferences);
            addOptionRow(diffTable, NBSP, NBSP);

            addOptionRow(diffTable, Res.getString(Res.SUMMARY_OF_ALL_DIFFERENCES), NBSP);
            int allDiffQty = 0;
            addIndentedOptionRow(diffTable, Res.getString(Res.TARGET_ITEM_UPDATES), m_totalTargetUpdates);
            // Example: 5 target updates, 2 ignored differences and 1 unmatched target item give a
            // combined total of 8.
            allDiffQty += m_totalTargetUpdates;

            // Add count of differences ignored for this merge
            int ignoredDiffCnt = 0;
            // IGNORE has no entry when no listed difference was ignored, so the count stays 0.
            IntStat stat = (IntStat)m_mergeStats.get(MergeAction.IGNORE);
            if (stat != null)
            {
                ignoredDiffCnt = stat.m_value;
            }

            addIndentedOptionRow(diffTable, Res.getString(Res.SOURCE_DIFFS_IGNORED), ignoredDiffCnt);
            allDiffQty += ignoredDiffCnt;

            // Add count of target items with no matches:
            addIndentedOptionRow(diffTable, Res.getString(Res.UNMATCHED_TARGET_ITEMS), m_targetNoMatches);
            allDiffQty += m_targetNoMatches;

            addOptionRow(diffTable, Res.getString(Res.TOTAL_ITEM_DIFFERENCES), allDiffQty);
            addOptionRow(diffTable, NBSP, NBSP);

            // Add conflict-based items summary:
            if (m_fileMergeConflicts + m_propMergeConflicts > 0)
            {
                // This block appears only when at least one conflict was counted. The total is the
                // sum of both counters, so a difference with both conflicts contributes 2.
                addOptionRow(diffTable, Res.getString(Res.ITEMS_WITH_CONFLICTS), NBSP);
                addIndentedOptionRow(diffTable, Res.getString(Res.UNRESOLVED_FILE_MERGES),
                                     m_fileMergeConflicts);
                addIndentedOptionRow(diffTable, Res.getString(Res.UNRESOLVED_PROPERTY_MERGES),
                                     m_propMergeConflicts);
                addOptionRow(diffTable, Res.getString(Res.TOTAL_UNRESOLVED_CONFLICTS),
                             m_fileMergeConflicts + m_propMergeConflicts);
                addOptionRow(diffTable, NBSP, NBSP);
            }
        }
    }

    /**
     * Add part which gets placed at the end of the report
     */
    void addEndOfReportMarker(Document doc)
    {
        Element body = doc.getBody();
        // A plain paragraph with an inline centring style, rather than one of the shared style
        // rules.
        Element para = body.addParagraph();
        para.addText(Res.getString(Res.__END_OF_REPORT__));
        para.addAttribute("style", "text-align:center");
    }

    /**
     * Add information about the updates to the target view which will result from this comparison/merge.
     * @param doc The document.
     */
    void addTargetViewUpdates(Document doc)
    {
        View targetView = m_vcmSession.getTargetView();
        Element documentBody = doc.getBody();
        // The section title includes the target view's name, inserted through
        // UPDATES_SECTION_TITLE_FMT.
        documentBody.addHeading(2).addText(Res.formatKey(Res.UPDATES_SECTION_TITLE_FMT,
                               new String[] { targetView.getName() }));

        // Bulk-loads properties for non-ignored target items, their parents and ancestors, and
        // their source items before the loop reads them.
        popUpdateReportProps();

        Hashtable updatesByItemType = new Hashtable();
        DifferenceIterator diffIter = m_vcmSession.getDifferences();
        while (diffIter.hasMoreDifferences())
        {
            ItemDifference thisDiff = diffIter.nextDifference();
            MergeAction act = thisDiff.getAction();
            // Every difference with a non-IGNORE action is listed whatever its difference type,
            // unlike the source section. Calling equals on the action requires it to be non-null.
            if (!act.equals(MergeAction.IGNORE))
            {
                // Get the target for the current difference; it must exist
                Item targetItem = thisDiff.getTargetItem();
                // A non-ignored difference without a target item fails this assertion, with the
                // difference's description as the message.
                Assert.argNotNull(targetItem, thisDiff.getDescription());

                String itemTypeName = targetItem.getType().getDisplayName();
                // Updates are grouped by the target item's type display name and then by target
                // folder. The root-folder fallback is the same one the source section uses.
                TgtFolderTreeMap updatesByFolder = (TgtFolderTreeMap)updatesByItemType.get(itemTypeName);
                if (updatesByFolder == null)
                {
                    updatesByFolder = new TgtFolderTreeMap();
                    updatesByItemType.put(itemTypeName, updatesByFolder);
                }

                Folder folder = targetItem.getParentFolder();
                if (folder == null)
                {
                    // If this is a root folder, get the folder from
                    // the difference (no parent).
                    if (!(targetItem instanceof Folder))
                    {
                        folder = m_vcmSession.getTargetView().getRootFolder();
                    }
                    else
                    {
                        folder = (Folder)targetItem;
                    }
                }

                // Differences within one folder are later ordered by the merged item when one
                // exists, otherwise by the target item.
                DiffSetByFinalItem diffSetByFile = (DiffSetByFinalItem)updatesByFolder.get(folder);
                if (diffSetByFile == null)
                {
                    diffSetByFile = new DiffSetByFinalItem();
                    updatesByFolder.put(folder, diffSetByFile);
                }
                diffSetByFile.add(thisDiff);
            }
        }

        // Prepare to write target view updates:
        Element docBody = doc.getBody();
        if (updatesByItemType.size() == 0)
        {
            docBody.addParagraph(m_styleFolderPath).addText(Res.getString(Res.NO_TARGET_DIFFS_FOUND));
        }

        for (Iterator typesIter = updatesByItemType.keySet().iterator(); typesIter.hasNext();)
        {
            String typeName = (String)typesIter.next();
            docBody.addHeading(3).addText(Res.formatKey(Res.UPDATES_BY_FOLDER_FMT, new String[] { typeName }));

            TgtFolderTreeMap updatesByFolder = (TgtFolderTreeMap)updatesByItemType.get(typeName);
            QuickSort.sort(updatesByFolder);

            for (Iterator folders = updatesByFolder.iterator(); folders.hasNext();)
            {
                Folder f = (Folder)folders.next();
                Paragraph folderP = docBody.addParagraph(m_styleFolderPath);
                folderP.addText(Res.getString(Res.FOLDER_FIRST_CAPITAL));
                folderP.addAnchor(ReportUtils.getItemURL(f)).addText(new StringBuffer().append("/").
                    append(f.getFolderHierarchy().replace('\\', '/')).toString());

                // Add all updates contained within the folder, sorted
                // by type, name.
                Table updatesTable = docBody.addTable(m_styleDiffTable);
                DiffSetByFinalItem folderUpdates = (DiffSetByFinalItem)updatesByFolder.get(f);
                // Updates are sorted by item type name, then by the item's string form. Items with
                // equal names compare as 0, so their relative order is left to QuickSort.
                QuickSort.sort(folderUpdates);
                Enumeration updates = folderUpdates.enumeration();

                while (updates.hasMoreElements())
                {
                    ItemDifference diff = (ItemDifference)updates.nextElement();
                    Item targetItem = diff.getTargetItem();

                    // A deleted target is named in plain text and a live one is linked. The
                    // Changes row that follows comes from getUpdateDescription.
                    if(targetItem.isDeleted())
                    {
                        addDiffRow(updatesTable,
                                   Res.getString(Res.UPDATED),
                                   Res.formatKey(ResIDs.ITEM_DELETED_FMT,
                                    new String[] { ReportUtils.getItemIdentity(targetItem, m_vcmSession) }));
                    }
                    else
                    {
                        addDiffRow(updatesTable,
                                   Res.getString(Res.UPDATED),
                                   ReportUtils.getItemIdentity(targetItem, m_vcmSession),
                                   ReportUtils.getItemURL(targetItem));
                    }

                    Cell changes = getUpdateDescription(diff);
                    addDiffRow(updatesTable, Res.getString(Res.CHANGES), changes);

                    // If the item is linked to a process item, indicate this
                    // to the user as well:
                    if (diff.getProcessLink() != null)
                    {
                        // The link row has an NBSP label so it reads as a continuation of the
                        // Changes row above it.
                        addDiffRow(updatesTable, NBSP, getPILinkDescription(diff));
                    }

                    // Add an extra row to separate multiple diffs:
                    if (updates.hasMoreElements())
                    {
                        addDiffRow(updatesTable, NBSP, NBSP);
                    }
                }
            }
        }
    }

    /**
    * Returns a cell object which describes the link to a PI for the change
    * resulting from the given Difference.
    * @param diff The ItemDifference.
    * @return A cell describing the link.
    */
   Cell getPILinkDescription(ItemDifference diff)
   {
       // A text label followed by an anchor to the process link's parent item. The anchor text is
       // the identity from ReportUtils.getItemIdentity.
       Cell result = new Cell();
       result.addText(Res.getString(Res.LINKED_TO_PI));
       Item parent = diff.getProcessLink().getParent();
       String url = ReportUtils.getItemURL(parent);
       String itemName = ReportUtils.getItemIdentity(parent, m_vcmSession);
       result.addAnchor(url).addText(itemName);
       return result;
   }

    /**
     * Returns a cell object which describes the change which will result in the target from the
     * given item Difference.
     * @param thisDiff The ItemDifference.
     */
    Cell getUpdateDescription(ItemDifference thisDiff)
    {
        // The action is compared with each MergeAction constant in turn. Mark resolved, merge,
        // move and merge, overwrite and share append a link to the source item after their label,
        // while the two re-pin actions describe the target item's configuration instead.
        Cell result = new Cell();
        MergeAction act = thisDiff.getAction();
        Item targetItem = thisDiff.getTargetItem();
        Item sourceItem = thisDiff.getSourceItem();

        if (act.equals(MergeAction.DELETE))
        {
            result.addText(Res.getString(Res.DELETED_FIRST_CAPITAL));
        }
        else if (act.equals(MergeAction.DELETE_AND_REVERSE_SHARE))
        {
            result.addText(Res.getString(Res.DELETED_REVERSE_SHARE));
            // A reverse share of a non-tip revision adds an extra notice after the label.
            if (thisDiff.isNonTipReverseShare())
            {
                result.addText(Res.getString(Res.NON_TIP_REVISION));
            }
        }
        else if (act.equals(MergeAction.FAIL))
        {
            // A FAIL action stops the report through an internal error, with the difference's
            // description appended to the message.
            Assert.internalError("VCMReporter::getUpdateDescription::>>>FAIL" + thisDiff.getDescription());
        }
        else if (act.equals(MergeAction.IGNORE))
        {
            result.addText(Res.getString(Res.IGNORED));
        }
        else if (act.equals(MergeAction.MARK_RESOLVED))
        {
            result.addText(Res.getString(Res.MARKED_RESOLVED));
            result.addAnchor(ReportUtils.getItemURL(sourceItem)).addText(ReportUtils.getItemIdentity(sourceItem, m_vcmSession));
        }
        else if (act.equals(MergeAction.MERGE))
        {
            result.addText(Res.getString(Res.MERGED));
            result.addAnchor(ReportUtils.getItemURL(sourceItem)).addText(ReportUtils.getItemIdentity(sourceItem, m_vcmSession));
        }
        else if (act.equals(MergeAction.MOVE))
        {
            result.addText(Res.getString(Res.MOVED));
        }
        else if (act.equals(MergeAction.MOVE_AND_MERGE))
        {
            result.addText(Res.getString(Res.MOVED_AND_MERGED));
            result.addAnchor(ReportUtils.getItemURL(sourceItem)).addText(ReportUtils.getItemIdentity(sourceItem, m_vcmSession));
        }
        else if (act.equals(MergeAction.MOVE_AND_RE_PIN))
        {
            result.addText(Res.formatKey(Res.MOVED_AND_REPINNED_FMT,
                                         new String[] { ReportUtils.getItemConfigDescription(targetItem) }));
        }
        else if (act.equals(MergeAction.OVERWRITE))
        {
            result.addText(Res.getString(Res.OVERWRITTEN));
            result.addAnchor(ReportUtils.getItemURL(sourceItem)).addText(ReportUtils.getItemIdentity(sourceItem, m_vcmSession));
        }
        else if (act.equals(MergeAction.RE_PIN))
        {
            result.addText(Res.formatKey(Res.REPINNED_TO_CONFIG_FMT,
                                         new String[] { ReportUtils.getItemConfigDescription(targetItem) }));
        }
        else if (act.equals(MergeAction.REVERSE_SHARE))
        {
            result.addText(Res.getString(Res.REVERSE_SHARED));
            if (thisDiff.isNonTipReverseShare())
            {
                result.addText(Res.getString(Res.NON_TIP_REVISION));
            }
        }
        else if (act.equals(MergeAction.SHARE))
        {
            result.addText(Res.getString(Res.SHARED));
            result.addAnchor(ReportUtils.getItemURL(sourceItem)).addText(ReportUtils.getItemIdentity(sourceItem, m_vcmSession));
        }
        else
        {
            // Any action not matched above is reported through a generic pattern filled with the
            // difference's description.
            result.addText(Res.formatKey(Res.UPDATED_WITH_ACTION_FMT,
                                         new String[] { thisDiff.getDescription() }));
        }

        // A merge point on the difference adds a closing notice, whatever the action was.
        if (thisDiff.getMergePoint() != null)
        {
            result.addText(Res.getString(Res.MERGE_POINT_CREATED));
        }

        return result;
    }

    /**
     * Populate the view-based items and folders needed to generate this report
     */
    private void popDiffReportProps()
    {
        // Maps each view ID to a folder Vector and to per-type ItemLists. The selection mirrors
        // addSourceViewDiffs, so each item that method displays is loaded here.
        Hashtable folderMap = new Hashtable();
        Hashtable itemMap = new Hashtable();
        DifferenceIterator diffIter = m_vcmSession.getDifferences();
        while (diffIter.hasMoreDifferences())
        {
            ItemDifference diff = diffIter.nextDifference();
            Item sourceItem = diff.getSourceItem();
            // This is the same filter the grouping loop uses: the difference has a source item and
            // a type that is a difference.
            if (sourceItem != null && diff.getDifferenceType().isDifference())
            {
                addPopItemMap(sourceItem, itemMap);

                Folder sourceParent = sourceItem.getParentFolder();
                if (sourceParent != null)
                {
                    // The direct parent goes into the item map with the full Folder property set.
                    // Its ancestors go into the folder map, which loads only Name.
                    addPopFolderMap(sourceParent.getParentFolder(), folderMap);
                    addPopItemMap(sourceParent, itemMap);
                }

                // Add the target and/or parent folder, if any:
                Item targetItem = diff.getTargetItem();
                Item mergedItem = diff.getMergedItem();
                Folder parentFolder = null;
                // The parent folder is resolved the same way as in the display loop: the target
                // item's parent first, with the merged item's parent as a fallback.
                if (targetItem != null)
                {
                    parentFolder = targetItem.getParentFolder();
                }

                if (parentFolder == null && mergedItem != null)
                {
                    parentFolder = mergedItem.getParentFolder();
                }

                // The merged item itself is not added to either map. Only its parent folder may
                // be, as the fallback above.
                if (targetItem != null)
                {
                    addPopItemMap(targetItem, itemMap);
                }

                if (parentFolder != null)
                {
                    addPopFolderMap(parentFolder.getParentFolder(), folderMap);
                    addPopItemMap(parentFolder, itemMap);
                }
            }
        }

        // Populate folders & items for displaying the differences
        populateViewFolderMap(folderMap);
        populateViewItemMap(itemMap);
    }

    /**
     * Populate the view-based items and folders needed to generate this report
     */
    void popUpdateReportProps()
    {
        Hashtable folderMap = new Hashtable();
        Hashtable itemMap = new Hashtable();
        DifferenceIterator diffIter = m_vcmSession.getDifferences();
        while (diffIter.hasMoreDifferences())
        {
            ItemDifference diff = diffIter.nextDifference();
            Item targetItem = diff.getTargetItem();
            // The selection matches addTargetViewUpdates, except that a null target is skipped
            // here rather than asserted.
            if (!diff.getAction().equals(MergeAction.IGNORE) &&
                targetItem != null)
            {
                addPopItemMap(targetItem, itemMap);

                Folder targetParent = targetItem.getParentFolder();
                if (targetParent != null)
                {
                    addPopFolderMap(targetParent.getParentFolder(), folderMap);
                    addPopItemMap(targetParent, itemMap);
                }

                // The source item is loaded because update descriptions link to it for merge,
                // overwrite, share and similar actions.
                Item sourceItem = diff.getSourceItem();
                if (sourceItem != null)
                {
                    addPopItemMap(sourceItem, itemMap);
                }
            }
        }

        // Populate folders & items for displaying the target updates:
        populateViewFolderMap(folderMap);
        populateViewItemMap(itemMap);
    }

    /**
     * For each view, collects the folders into one ItemList and loads only Name in a single call.
     * The Vector keeps repeats, so an ancestor shared by several differences is added once per
     * occurrence.
     */
    void populateViewFolderMap(Hashtable folderMap)
    {
        for (Iterator viewIter = folderMap.keySet().iterator(); viewIter.hasNext();)
        {
            Enumeration elems = ((Vector)folderMap.get(viewIter.next())).elements();
            ItemList folders = new ItemList();
            while (elems.hasMoreElements())
            {
                folders.addItem(((Item)elems.nextElement()));
            }
            folders.populateNow(new String[] {"Name"});
        }
    }

    /**
     * Loads each per-view, per-type ItemList with the property set for its type. Types other than
     * the six matched here stay unloaded.
     */
    void populateViewItemMap(Hashtable itemMap)
    {
        for (Iterator viewIter = itemMap.keySet().iterator(); viewIter.hasNext();)
        {
            Hashtable perViewItemMap = (Hashtable)itemMap.get(viewIter.next());
            for (Iterator itemTypeIter = perViewItemMap.keySet().iterator(); itemTypeIter.hasNext();)
            {
                String thisType = (String)itemTypeIter.next();
                ItemList itemList = (ItemList)perViewItemMap.get(thisType);
                // The type keys come from getType().getName(), not from the display name used for
                // grouping, and are compared case-insensitively.
                if(thisType.equalsIgnoreCase("ChangeRequest"))
                {
                    itemList.populateNow(g_popCRProps);
                }
                else if(thisType.equalsIgnoreCase("File"))
                {
                    itemList.populateNow(g_popFileProps);
                }
                else if(thisType.equalsIgnoreCase("Folder"))
                {
                    itemList.populateNow(g_popFolderProps);
                }
                else if(thisType.equalsIgnoreCase("Requirement"))
                {
                    itemList.populateNow(g_popReqProps);
                }
                else if(thisType.equalsIgnoreCase("Task"))
                {
                    itemList.populateNow(g_popTaskProps);
                }
                else if(thisType.equalsIgnoreCase("Topic"))
                {
                    itemList.populateNow(g_popTopicProps);
                }
            }
        }
    }

    /**
     * Files an item under its view ID and internal type name, creating the nested Hashtable and
     * the ItemList on first use. Null items are ignored.
     */
    void addPopItemMap(Item item, Hashtable itemMap)
    {
        if (item == null)
        {
            return;
        }

        // A deleted item is skipped when it is a folder in a label-based view, or when the server
        // does not support deleted items.
        if (item.isDeleted())
        {
            // If deleted folders ..
            if (item instanceof Folder &&
                    ((Folder) item).getView().getConfiguration().isLabelBased())
            {
                // .. and the view is label-based, don't add to map ..
                return;
            }
            else if (!m_vcmSession.getServer().getSupportedFeatures().hasDeletedItems())
            {
                // .. and the server does not support deleted items, don't add to map ..
                return;
            }
        }

        // Example: a deleted file in a label-based view is skipped until the session state is
        // COMMITTED. After that it is added like any other item.
        if (item.isDeleted() &&
                !m_vcmSession.getSessionState().equals(SessionState.COMMITTED) &&
                item.getView().getConfiguration().isLabelBased() )
        {
            // If the session is not committed and the item is deleted in a label-based configuration
            // don't add it to the map
            return;
        }

        // View IDs are boxed as Integer keys, so items from the source and target views land in
        // separate groups and separate populate calls.
        Integer viewId = new Integer(item.getView().getID());
        Hashtable perViewItems = (Hashtable)itemMap.get(viewId);
        if (perViewItems == null)
        {
            perViewItems = new Hashtable();
            itemMap.put(viewId, perViewItems);
        }

        String typeName = item.getType().getName();
        ItemList items = (ItemList)perViewItems.get(typeName);
        if (items == null)
        {
            items = new ItemList();
            perViewItems.put(typeName, items);
        }
        items.addItem(item);
    }

    void addPopFolderMap(Folder folder, Hashtable folderMap)
    {
        if (folder == null)
        {
            return;
        }

        // Folders are grouped by view ID, the same way addPopItemMap groups items.
        Integer viewId = new Integer(folder.getView().getID());
        Vector folders = (Vector)folderMap.get(viewId);

        if (folders == null)
        {
            folders = new Vector();
            folderMap.put(viewId, folders);
        }
        // The recursion follows getParentFolder until it returns null, so every ancestor up to the
        // root is added, and is added again on each later call that reaches it.
        folders.add(folder);

        // Add the folder's parents up to the root:
        addPopFolderMap(folder.getParentFolder(), folderMap);
    }

    /**
     * Write the generated HTML file to the specified output directory.
     */
    void writeHTMLFile(Document document, File dest) throws IOException
    {
        // The writer is closed in finally, whether writeHTML succeeds or throws. FileOutputStream
        // truncates an existing file at dest.
        Writer writer = null;
        try
        {
            // Create the output stream writer using UTF-8 encoding.
            writer = new OutputStreamWriter(new FileOutputStream(dest), Encoding.UTF_8.getPlatformName());
            document.writeHTML(writer);
        }
        finally
        {
            if (writer != null)
            {
                writer.close();
            }
        }
    }

    void addDiffRow(Table diffTable, String diffName, String diffText)
    {
        // Diff rows put the name in a cell styled by the DiffName rule and the text in a plain
        // cell. Unlike option rows, they are written even when the text is empty.
        Row diffRow = diffTable.addRow();
        diffRow.addCell(m_styleDiffName).addText(diffName);
        diffRow.addCell().addText(diffText);
    }

    void addDiffRow(Table diffTable, String diffName, String diffText, String cellRef)
    {
        Row diffRow = diffTable.addRow();
        diffRow.addCell(m_styleDiffName).addText(diffName);
        // The value text is wrapped in an anchor that points at cellRef.
        diffRow.addCell().addAnchor(cellRef).addText(diffText);
    }

    void addDiffRow(Table diffTable, String diffName, int diffVal)
    {
        // The int becomes its decimal text, so 7 becomes the string 7.
        addDiffRow(diffTable, diffName, new StringBuffer().append("").append(diffVal).toString());
    }

    void addDiffRow(Table diffTable, String diffName, Cell diffData)
    {
        Row diffRow = diffTable.addRow();
        diffRow.addCell(m_styleDiffName).addText(diffName);
        // The caller-built cell is attached unchanged as the row's second child.
        diffRow.addChild(diffData);
    }

    void addOptionRow(Table optionTable, String optionName, String optionValue)
    {
        // Rows with a null or empty value are dropped, which is why header and spacer rows pass
        // NBSP.
        if(optionValue != null && optionValue.length() > 0)
        {
            Row optionTableRow = optionTable.addRow();
            optionTableRow.addCell(m_styleOptionName).addText(optionName);
            optionTableRow.addCell().addText(optionValue);
        }
    }

    void addOptionRow(Table optionTable, String optionName, int optionValue)
    {
        // 0 becomes the text 0, which is non-empty, so numeric option rows are always written.
        addOptionRow(optionTable, optionName, new StringBuffer().append("").append(optionValue).toString());
    }

    void addIndentedOptionRow(Table optionTable, String indentedOptionName, String indentedOptionValue)
    {
        // The same empty-value rule as addOptionRow applies, but the name cell uses the
        // indented-option rule.
        if(indentedOptionValue != null && indentedOptionValue.length() > 0)
        {
            Row optionTableRow = optionTable.addRow();
            optionTableRow.addCell(m_styleIndentedOptionName).addText(indentedOptionName);
            optionTableRow.addCell().addText(indentedOptionValue);
        }
    }

    void addIndentedOptionRow(Table optionTable, String indentedOptionName, String indentedOptionValue, boolean encode)
    {
        if(indentedOptionValue != null && indentedOptionValue.length() > 0)
        {
            Row optionTableRow = optionTable.addRow();
            optionTableRow.addCell(m_styleIndentedOptionName).addText(indentedOptionName);
            // The encode flag is passed to the value cell's text node only. The name cell does not
            // set it.
            optionTableRow.addCell().addText(indentedOptionValue).encode(encode);
        }
    }

    void addIndentedOptionRow(Table optionTable, String indentedOptionName, boolean indentedOptionValue)
    {
        // A false value adds no row. A true value adds a row with the text true.
        if(indentedOptionValue)
        {
            addIndentedOptionRow(optionTable, indentedOptionName, new StringBuffer().append("").append(indentedOptionValue).toString());
        }
    }

    void addIndentedOptionRow(Table optionTable, String indentedOptionName, int indentedOptionValue)
    {
        addIndentedOptionRow(optionTable, indentedOptionName,
                             new StringBuffer().append("").append(indentedOptionValue).toString());
    }

    ///////////////////////////////////////////////////////////
    //
    // Reporting Inner classes:
    //
    ///////////////////////////////////////////////////////////

    private class SrcFolderTreeMap implements Sortable
    {
        /**
         * Holds the folder keys in insertion order, and QuickSort permutes them in place through
         * get, set and getSize. m_mapping holds each key's value and is not reordered.
         */
        private Vector m_members;
        Hashtable m_mapping;

        private SrcFolderTreeMap()
        {
            m_members = new Vector();
            m_mapping = new Hashtable();
        }

        //========================================================================
        // Sortable
        //========================================================================

        public int compare(Object first, Object second)
        {
            Folder f1 = (Folder)first;
            Folder f2 = (Folder)second;
            // Folders compare by their hierarchy strings, so the order is plain string order of
            // their paths.
            return f1.getFolderHierarchy().compareTo(f2.getFolderHierarchy());
        }

        public Object get(int index)
        {
            return m_members.get(index);
        }

        public void set(int index, Object value)
        {
            m_members.set(index, value);
        }

        public int getSize()
        {
            return m_members.size();
        }

        //========================================================================
        // Item handling
        //========================================================================

        public Object get(Object key)
        {
            return m_mapping.get(key);
        }

        public void put(Object key, Object value)
        {
            m_mapping.put(key, value);
            // Keys are appended only once, so putting a folder again updates its value without
            // duplicating it in the sorted list.
            if (!m_members.contains(key))
            {
                m_members.add(key);
            }
        }

        /**
         * Iterates the key list. Call QuickSort.sort first to get hierarchy order, otherwise the
         * order is insertion order.
         */
        public Iterator iterator()
        {
            return m_members.iterator();
        }
    }

    private class DiffSetBySource implements Sortable
    {
        /**
         * Differences for one source folder, kept in arrival order until they are sorted.
         */
        private Vector m_members;

        private DiffSetBySource()
        {
            m_members = new Vector();
        }

        //========================================================================
        // Sortable
        //========================================================================

        public int compare(Object first, Object second)
        {
            ItemDifference diff1 = (ItemDifference)first;
            ItemDifference diff2 = (ItemDifference)second;
            Item item1 = diff1.getSourceItem();
            Item item2 = diff2.getSourceItem();
            // addSourceViewDiffs adds only differences that have a source item, so these
            // assertions hold for the lists it builds.
            Assert.argNotNull(item1, "DiffSetBySource::compare");
            Assert.argNotNull(item2, "DiffSetBySource::compare");
            if (!item1.getType().equals(item2.getType()))
            {
                // Items of different types order by type name, so a type named File sorts before
                // one named Folder.
                return item1.getType().getName().compareTo(item2.getType().getName());
            }
            else
            {
                // Items of the same type order by their toString text.
                int ret = item1.toString().compareTo(item2.toString());
                return (ret == 0) ? -1 : ret; // never report two differences as equal
            }
        }

        public Object get(int index)
        {
            return m_members.get(index);
        }

        public void set(int index, Object value)
        {
            m_members.set(index, value);
        }

        public int getSize()
        {
            return m_members.size();
        }

        //========================================================================
        // Item handling
        //========================================================================

        public void add(Object val)
        {
            m_members.add(val);
        }

        public Enumeration enumeration()
        {
            return m_members.elements();
        }
    }

    /**
     * Same shape as SrcFolderTreeMap, except that put appends the key every time. Callers put a
     * folder only after get returned null, as addTargetViewUpdates does.
     */
    class TgtFolderTreeMap implements Sortable
    {
        private Vector m_members;
        Hashtable m_mapping;

        TgtFolderTreeMap()
        {
            m_members = new Vector();
            m_mapping = new Hashtable();
        }

        //========================================================================
        // Sortable
        //========================================================================

        public int compare(Object first, Object second)
        {
            Folder f1 = (Folder)first;
            Folder f2 = (Folder)second;
            return f1.getFolderHierarchy().compareTo(f2.getFolderHierarchy());
        }

        public Object get(int index)
        {
            return m_members.get(index);
        }

        public void set(int index, Object value)
        {
            m_members.set(index, value);
        }

        public int getSize()
        {
            return m_members.size();
        }

        //========================================================================
        // Item handling
        //========================================================================
        public Object get(Object key)
        {
            return m_mapping.get(key);
        }

        public void put(Object key, Object value)
        {
            m_mapping.put(key, value);
            // The key is appended without a membership check. A second put of the same folder
            // would list it twice in the sorted key order.
            m_members.add(key);
        }

        public Iterator iterator()
        {
            return m_members.iterator();
        }
    }

    class DiffSetByFinalItem implements Sortable
    {
        /**
         * Differences for one target folder, kept in arrival order until they are sorted.
         */
        private Vector m_members;

        DiffSetByFinalItem()
        {
            m_members = new Vector();
        }

        //========================================================================
        // Sortable
        //========================================================================

        public int compare(Object first, Object second)
        {
            ItemDifference diff1 = (ItemDifference)first;
            ItemDifference diff2 = (ItemDifference)second;
            // The merged item is the sort key when present. Otherwise the target item is used,
            // which addTargetViewUpdates guarantees is non-null for the differences it adds.
            Item item1 = diff1.getMergedItem();
            if (item1 == null)
            {
                item1 = diff1.getTargetItem();
            }
            Item item2 = diff2.getMergedItem();
            if (item2 == null)
            {
                item2 = diff2.getTargetItem();
            }

            Assert.argNotNull(item1, "DiffSetByFinalItem::compare");
            Assert.argNotNull(item2, "DiffSetByFinalItem::compare");

            if (!item1.getType().equals(item2.getType()))
            {
                return item1.getType().getName().compareTo(item2.getType().getName());
            }
            else
            {
                // Items with equal names return 0 here, so QuickSort decides their relative order.
                return item1.toString().compareTo(item2.toString());
            }
        }

        public Object get(int index)
        {
            return m_members.get(index);
        }

        public void set(int index, Object value)
        {
            m_members.set(index, value);
        }

        public int getSize()
        {
            return m_members.size();
        }

        //========================================================================
        // Item handling
        //========================================================================

        public void add(Object val)
        {
            m_members.add(val);
        }

        public Enumeration enumeration()
        {
            return m_members.elements();
        }
    }

    /**
     * A mutable int holder, so a Hashtable entry can be incremented without replacing the stored
     * value.
     */
    class IntStat
    {
        int m_value;

        IntStat()
        {
            m_value = 0;
        }
    }
}
