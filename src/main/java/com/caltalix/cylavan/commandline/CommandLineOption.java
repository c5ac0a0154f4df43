/*
 * Maps option keys to rows of a static table that give each command-line switch its name, its
 * argument text and a message key for its help text. Every constructor resolves these three values
 * once through findEntry, and an unknown key goes to Assert.internalError. The argument text comes
 * from an Arg holder whose flag decides whether it is looked up in Messages or shown as written.
 * Each instance also carries the argument count and limit from its caller, an opaque default and
 * secondary value, and a selected flag the caller sets. formatUsage joins the shared prefix,
 * switch, argument text and usage into one help line.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.util.Assert;
import com.caltalix.util.Platform;

/**
 * The CommandLineOption class describes a command line option. Its switch name,
 * argument name and usage text are looked up in the option table by the option key,
 * and it provides the usage text for the option.
 */
class CommandLineOption
{
    // Option keys, used to look up the entries of optionTable.
    static final String ProjectOption = "Project";
    /**
     * Keys are matched against the first table column with case-sensitive String.equals, so each
     * constant must equal its row's key exactly, including odd casing such as "UNLock" or
     * "NELLock".
     */
    static final String ViewLabelOption = "ViewLabel";
    static final String ViewDateOption = "ViewDate";
    static final String ViewPromotionStateOption = "ViewPromotionState";
    static final String RecurseOption = "Recurse";
    static final String QuietOption = "Quiet";
    static final String BypassErrorsOption = "BypassErrors";
    static final String RootpathOption = "Rootpath";
    static final String FolderpathOption = "Folderpath";
    /**
     * The key "Help?" differs from its switch "?"; keys and switches are separate columns and only
     * the key is used for lookup.
     */
    static final String HelpOption = "Help?";
    static final String HelphOption = "Helph";
    static final String HelphelpOption = "Helphelp";
    static final String NetMonOption = "NetMon";
    static final String TimingOption = "Timing";
    static final String ShowSubFoldersOption = "ShowSubFolders";
    static final String ELockOption = "ELock";
    static final String UnlockOption = "UNLock";
    static final String NelLockOption = "NELLock";
    static final String BreakLockOption = "BreakLock";
    static final String DescOption = "Desc";
    static final String ReadOnlyOption = "ReadOnly";
    static final String ReadWriteOption = "ReadWrite";
    static final String AutoEolOption = "AutoEOL";
    static final String EolSpecifierOption = "EOLSpecifier";
    static final String NeedsCheckinOption = "NeedsCheckin";
    static final String NeedsCheckoutOption = "NeedsCheckout";
    static final String VersionNumberOption = "VersionNumber";
    static final String ReasonOption = "Reason";
    static final String ReasonFileOption = "ReasonFile";
    static final String ForceInOption = "ForceIn";
    static final String ForceOutOption = "ForceOut";
    static final String NewLabelOption = "NewLabel";
    /**
     * No row of optionTable has the key "EOL", so constructing an option from this key takes the
     * not-found path in findEntry.
     */
    static final String EolOption = "EOL";
    static final String TimeStampOption = "TimeStamp";
    static final String ApplyLabelOption = "ApplyLabel";
    static final String VersionLabelOption = "VersionLabel";
    static final String VersionDateOption = "VersionDate";
    static final String DeleteLocalFileOption = "DeleteLocalFile";
    static final String LabelDateOption = "LabelDate";
    static final String LabelPromotionOption = "LabelPromotion";
    static final String LabelDescOption = "LabelDesc";
    static final String LabelWorkFlowOption = "LabelWorkFlow";
    static final String LabelRevisionOption = "LabelRevision";
    static final String LabelFrozenOption = "LabelFrozen";
    static final String NoLogoOption = "NoLogo";
    static final String NoStatusUpdateOption = "NoStatusUpdate";
    static final String PasswordFileOption = "PasswordFile";
    static final String EPasswordFileOption = "EPasswordFile";
    static final String PasswordOption = "Password";
    static final String ProjectNameOption = "ProjectName";
    static final String ProjectRootOption = "ProjectRoot";
    static final String ProjectDescriptionOption = "ProjectDescription";
    static final String ProjectKeywordOption = "ProjectKeyword";
    static final String ProjectKeywordFileOption = "ProjectKeywordFile";
    static final String FolderNameOption = "FolderName";
    static final String FolderDescriptionOption = "FolderDescription";
    static final String FolderExcludeOption = "FolderExclude";
    static final String FolderExcludeListOption = "FolderExcludeList";
    static final String FolderExcludeFileOption = "FolderExcludeFile";
    static final String ViewNameOption = "ViewName";
    static final String ViewDescriptionOption = "ViewDescription";
    static final String ViewRootOption = "ViewRoot";
    static final String ViewDeriveOption = "ViewDerive";
    static final String ViewReadOnlyOption = "ViewReadOnly";
    static final String ViewBranchAllOption = "ViewBranchAll";
    static final String ViewBranchNoneOption = "ViewBranchNone";
    static final String ProcessChangeRequestOption = "ProcessChangeRequest";
    static final String ProcessRequirementOption = "ProcessRequirement";
    static final String ProcessTaskOption = "ProcessTask";
    static final String ProcessActiveItemOption = "ProcessActiveItem";
    static final String ProcessMarkItemOption = "ProcessMarkItem";
    static final String EncryptOption = "Encrypt";
    static final String CompressOption = "Compress";
    /**
     * Keys may contain hyphens, since they are compared as plain strings and never parsed.
     */
    static final String PvcsWhitespaceOption = "PVCS-whitespace";
    static final String AllWhitespaceOption = "ALL-whitespace";
    static final String UnixDiffWhitespaceOption = "UnixDiff-whitespace";
    static final String IgnoreCaseOption = "IgnoreCase";
    static final String ColumnMaskOption = "ColumnMask";
    static final String TabConvertOption = "TabConvert";
    static final String ContextLinesOption = "ContextLines";
    static final String DiffErrorCodeOption = "DiffErrorCode";
    static final String HideLineNumbersOption = "HideLineNumbers";
    static final String HideDiffOutputOption = "HideDiffOutput";
    static final String SrcTgtEncodingOption = "SrcTgtEncoding";
    static final String PersonalCentralStatusOption = "PersonalCentralStatus";
    static final String PersonalPerFolderStatusOption = "PersonalPerFolderStatus";
    static final String PersonalCentralRepositoryOption = "PersonalCentralRepository";
    static final String PersonalListOptionsOption = "PersonalListOptions";
    static final String ServerSpecOption = "ServerSpec";
    static final String ServerModeOption = "ServerMode";
    static final String StatusFilterOption = "StatusFilter";
    static final String DontMoveLabelOption = "DontMoveLabel";
    static final String SendContentsOption = "SendContents";
    static final String VerboseOption = "Verbose";
    static final String StopOnErrorOption = "StopOnError";
    /**
     * Both prompt keys and IgnoreCase map to the switch "i", so the switch alone does not tell
     * these entries apart.
     */
    static final String PromptForCoActionOption = "PromptForCOAction";
    static final String PromptForCiActionOption = "PromptForCIAction";
    static final String MergeOnCheckoutOption = "MergeOnCheckout";
    static final String MergeHookOption = "MergeHook";
    static final String MergeDryRunOption = "MergeDryRun";
    static final String MergeAlwaysPromptOption = "MergeAlwaysPrompt";
    static final String MergeNeverPromptOption = "MergeNeverPrompt";
    static final String MergeConflictPromptOption = "MergeConflictPrompt";
    static final String UseMpxCacheAgentOption = "UseMPXCacheAgent";
    static final String MpxCacheAgentThreadsOption = "MPXCacheAgentThreads";
    static final String ShortListOption = "ShortList";
    static final String CaseSensitiveFoldersOption = "CaseSensitiveFolders";

    /**
     * Argument description of an option table entry. The flag tells whether
     * the text is a message key to be looked up in Messages.
     */
    private static class Arg
    {
        /**
         * Either a Messages key or literal text such as "[on | off]", depending on the flag below.
         */
        private String value;
        /**
         * When true, lookupArgName passes value through Messages.getString. When false, value is
         * returned unchanged as the argument text.
         */
        private boolean required;

        public Arg(String value, boolean required)
        {
            this.value = value;
            this.required = required;
        }

        public String getValue()
        {
            return value;
        }

        public boolean isRequired()
        {
            return required;
        }
    }

    /**
     * Fixed run of spaces kept as a shared constant.
     */
    private static final String indentation = "                     ";
    /**
     * Line separator taken from Platform rather than hard-coded.
     */
    private static final String lineSeparator = Platform.getEOL();

    /**
     * Each row has four columns: key (String), switch (String, never null), Arg or null when the
     * option shows no argument, and a Messages key for the usage text. The lookups cast the first,
     * second and fourth columns to String and check the third with instanceof. Switches repeat
     * across rows ("d", "f", "o", "rp", "name", "eol", "vd", "i", "r", "b", "ro"), so
     * matchesShortName cannot tell such rows apart.
     */
    private static final Object[][] optionTable = new Object[][] {

    // Option key, switch, argument, usage
    { ProjectOption, "p", new Arg(Messages.OPTION_PROJECT_PARAM, true), Messages.OPTION_PROJECT_PARAM_DESC },
    { UseMpxCacheAgentOption, "useMPXCacheAgent", new Arg(Messages.OPTION_USE_MPX_CACHE_AGENT_PARAM, true), Messages.OPTION_USE_MPX_CACHE_AGENT_PARAM_DESC },
    { MpxCacheAgentThreadsOption, "mpxCacheAgentThreads", new Arg(Messages.OPTION_MPX_CACHE_AGENT_THREADS_PARAM, true), Messages.OPTION_MPX_CACHE_AGENT_THREADS_PARAM_DESC },
    { ViewLabelOption, "cfgl", new Arg(Messages.OPTION_VIEWLABEL_PARAM, true), Messages.OPTION_VIEWLABEL_PARAM_DESC },
    { ViewDateOption, "cfgd", new Arg(Messages.OPTION_VIEWDATE_PARAM, true), Messages.OPTION_VIEWDATE_PARAM_DESC },
    { ViewPromotionStateOption, "cfgp", new Arg(Messages.OPTION_VIEW_PROMOTIONSTATE_PARAM, true), Messages.OPTION_VIEW_PROMOTIONSTATE_PARAM_DESC },
    { CaseSensitiveFoldersOption, "csf", null, Messages.OPTION_CASE_SENSITIVE_FOLDERS_PARAM_DESC },
    { RecurseOption, "is", null, Messages.OPTION_RECURSE_PARAM_DESC },
    { QuietOption, "q", null, Messages.OPTION_QUIET_PARAM_DESC },
    { BypassErrorsOption, "x", null, Messages.OPTION_BYPASS_ERRORS_PARAM_DESC },
    { RootpathOption, "rp", new Arg(Messages.OPTION_ROOT_PATH_PARAM, true), Messages.OPTION_ROOT_PATH_PARAM_DESC },
    { FolderpathOption, "fp", new Arg(Messages.OPTION_FOLDER_PATH_PARAM, true), Messages.OPTION_FOLDER_PATH_PARAM_DESC },
    { HelpOption, "?", null, Messages.OPTION_HELP_PARAM_DESC },
    { HelphelpOption, "h", null, Messages.OPTION_HELP_PARAM_DESC },
    { HelphOption, "help", null, Messages.OPTION_HELP_PARAM_DESC },
    { NetMonOption, "_netmon", null, Messages.OPTION_NETMON_PARAM_DESC },
    { TimingOption, "_time", null, Messages.OPTION_TIMING_PARAM_DESC },
    { ShowSubFoldersOption, "cf", null, Messages.OPTION_SHOWSUBFOLDERS_PARAM_DESC },
    { ELockOption, "l", null, Messages.OPTION_ELOCK_PARAM_DESC },
    { UnlockOption, "u", null, Messages.OPTION_UNLOCK_PARAM_DESC },
    { NelLockOption, "nel", null, Messages.OPTION_NELLOCK_PARAM_DESC },
    { BreakLockOption, "break", null, Messages.OPTION_BREAKLOCK_PARAM_DESC },
    { DescOption, "d", new Arg(Messages.OPTION_DESCRIPTION_PARAM, true), Messages.OPTION_DESCRIPTION_PARAM_DESC },
    { ReadOnlyOption, "ro", null, Messages.OPTION_READ_ONLY_PARAM_DESC },
    { ReadWriteOption, "rw", null, Messages.OPTION_READ_WRITE_PARAM_DESC },
    { AutoEolOption, "eol", new Arg("[on | off]", false), Messages.OPTION_AUTOEOL_PARAM_DESC },
    { EolSpecifierOption, "eol", new Arg("[off | on | cr | lf | crlf]", false), Messages.OPTION_EOL_SPECIFIER_PARAM_DESC },
    { NeedsCheckinOption, "f", new Arg("NCI", false), Messages.OPTION_NEEDINGCHECKIN_PARAM_DESC },
    { NeedsCheckoutOption, "f", new Arg("NCO", false), Messages.OPTION_NEEDINGCHECKOUT_PARAM_DESC },
    { ReasonOption, "r", new Arg(Messages.OPTION_REASON_PARAM, true), Messages.OPTION_REASON_PARAM_DESC },
    { ReasonFileOption, "rf", new Arg(Messages.OPTION_REASON_FILE_PARAM, true), Messages.OPTION_REASON_FILE_PARAM_DESC },
    { VersionNumberOption, "vn", new Arg(Messages.OPTION_VERSION_NUMBER_PARAM, true), Messages.OPTION_VERSION_NUMBER_PARAM_DESC },
    { ForceInOption, "o", null, Messages.OPTION_FORCECHECKIN_PARAM_DESC },
    { ForceOutOption, "o", null, Messages.OPTION_FORCECHECKOUT_PARAM_DESC },
    { NewLabelOption, "nl", new Arg(Messages.OPTION_NEWLABEL_PARAM, true), Messages.OPTION_NEWLABEL_PARAM_DESC },
    { TimeStampOption, "ts", null, Messages.OPTION_TIMESTAMP_PARAM_DESC },
    { ApplyLabelOption, "lbl", new Arg(Messages.OPTION_APPLY_LABEL_PARAM, true), Messages.OPTION_APPLY_LABEL_PARAM_DESC },
    { VersionLabelOption, "vl", new Arg(Messages.OPTION_VERSION_LABEL_PARAM, true), Messages.OPTION_VERSION_LABEL_PARAM_DESC },
    { VersionDateOption, "vd", new Arg(Messages.OPTION_VERSION_DATE_PARAM, true), Messages.OPTION_VERSION_DATE_PARAM_DESC },
    { LabelDateOption, "vd", new Arg(Messages.OPTION_LABEL_DATE_PARAM, true), Messages.OPTION_LABEL_DATE_PARAM_DESC },
    { LabelPromotionOption, "vp", new Arg(Messages.OPTION_LABEL_PROMOTION_PARAM, true), Messages.OPTION_LABEL_PROMOTION_PARAM_DESC },
    { LabelDescOption, "d", new Arg(Messages.OPTION_LABEL_DESCRIPTION_PARAM, true), Messages.OPTION_LABEL_DESCRIPTION_PARAM_DESC },
    { LabelWorkFlowOption, "b", null, Messages.OPTION_LABEL_WORKFLOW_PARAM_DESC },
    { LabelRevisionOption, "r", null, Messages.OPTION_LABEL_REVISION_PARAM_DESC },
    { LabelFrozenOption, "f", null, Messages.OPTION_LABEL_FROZEN_PARAM_DESC },
    { NoLogoOption, "nologo", null, Messages.OPTION_NOLOGO_PARAM_DESC },
    { NoStatusUpdateOption, "fs", null, Messages.OPTION_DONT_UPDATE_STATUS_PARAM_DESC },
    { PasswordFileOption, "pwdfile", new Arg(Messages.OPTION_PASSWORD_FILE_PARAM, true), Messages.OPTION_PASSWORD_FILE_PARAM_DESC },
    { EPasswordFileOption, "epwdfile", new Arg(Messages.OPTION_E_PASSWORD_FILE_PARAM, true), Messages.OPTION_E_PASSWORD_FILE_PARAM_DESC },
    { PasswordOption, "password", new Arg(Messages.OPTION_PASSWORD_PARAM, true), Messages.OPTION_PASSWORD_PARAM_DESC },
    {
            EncryptOption,
            "encrypt",
            new Arg("[RC4, RC2_ECB, RC2_CBC, RC2_CFB]", false),
            Messages.OPTION_ENCRYPT_CONNECTION_PARAM_DESC },
    { CompressOption, "cmp", null, Messages.OPTION_COMPRESS_PARAM_DESC },
    { DeleteLocalFileOption, "df", null, Messages.OPTION_DELETE_LOCAL_FILE_PARAM_DESC },
    { ShortListOption, "short", null, Messages.OPTION_SHORT_LIST_PARAM_DESC },
    { ProjectNameOption, "name", new Arg(Messages.OPTION_PROJECT_NAME_PARAM, true), Messages.OPTION_PROJECT_NAME_PARAM_DESC },
    { ProjectRootOption, "rp", new Arg(Messages.OPTION_PROJECT_ROOT_PARAM, true), Messages.OPTION_PROJECT_ROOT_PARAM_DESC },
    { ProjectDescriptionOption, "d", new Arg(Messages.OPTION_PROJECT_DESCRIPTION_PARAM, true), Messages.OPTION_PROJECT_DESCRIPTION_PARAM_DESC },
    { ProjectKeywordOption, "kw", new Arg(Messages.OPTION_PROJECT_KEYWORD_PARAM, true), Messages.OPTION_PROJECT_KEYWORD_PARAM_DESC },
    { ProjectKeywordFileOption, "kwfile", new Arg(Messages.OPTION_PROJECT_KWFILE_PARAM, true), Messages.OPTION_PROJECT_KWFILE_PARAM_DESC },
    { FolderNameOption, "name", new Arg(Messages.OPTION_FOLDER_NAME_PARAM, true), Messages.OPTION_FOLDER_NAME_PARAM_DESC },
    {
            FolderDescriptionOption,
            "d",
            new Arg(Messages.OPTION_FOLDER_DESCRIPTION_PARAM, true),
            Messages.OPTION_FOLDER_DESCRIPTION_PARAM_DESC },
    {
            FolderExcludeOption,
            "ex",
            new Arg("[inherit, local, none]", false),
            Messages.OPTION_FOLDER_EXCLUDE_PARAM_DESC },
    {
            FolderExcludeListOption,
            "exlist",
            new Arg(Messages.OPTION_FOLDER_EXCLUDELIST_PARAM, true),
            Messages.OPTION_FOLDER_EXCLUDELIST_PARAM_DESC },
    {
            FolderExcludeFileOption,
            "exfile",
            new Arg(Messages.OPTION_FOLDER_EXCLUDEFILE_PARAM, true),
            Messages.OPTION_FOLDER_EXCLUDEFILE_PARAM_DESC },
    { ViewNameOption, "name", new Arg(Messages.OPTION_VIEW_NAME_PARAM, true), Messages.OPTION_VIEW_NAME_PARAM_DESC },
    { ViewDescriptionOption, "d", new Arg(Messages.OPTION_VIEW_DESCRIPTION_PARAM, true), Messages.OPTION_VIEW_DESCRIPTION_PARAM_DESC },
    { ViewRootOption, "rp", new Arg(Messages.OPTION_VIEW_ROOT_PARAM, true), Messages.OPTION_VIEW_ROOT_PARAM_DESC },
    { ViewDeriveOption, "dr", null, Messages.OPTION_VIEW_DERIVE_PARAM_DESC },
    { ViewReadOnlyOption, "ro", null, Messages.OPTION_VIEW_READONLY_PARAM_DESC },
    { ViewBranchAllOption, "ba", null, Messages.OPTION_VIEW_BRANCHALL_PARAM_DESC },
    { ViewBranchNoneOption, "bn", null, Messages.OPTION_VIEW_BRANCHNONE_PARAM_DESC },
    { ProcessChangeRequestOption, "cr", new Arg(Messages.OPTION_PROCESS_CR_PARAM, true), Messages.OPTION_PROCESS_CR_PARAM_DESC },
    { ProcessRequirementOption, "req", new Arg(Messages.OPTION_PROCESS_REQ_PARAM, true), Messages.OPTION_PROCESS_REQ_PARAM_DESC },
    { ProcessTaskOption, "task", new Arg(Messages.OPTION_PROCESS_TASK_PARAM, true), Messages.OPTION_PROCESS_TASK_PARAM_DESC },
    { ProcessActiveItemOption, "active", null, Messages.OPTION_PROCESS_ACTIVE_PARAM_DESC },
    { ProcessMarkItemOption, "mark", null, Messages.OPTION_PROCESS_MARK_PARAM_DESC },
    { PersonalCentralStatusOption, "central-status", null, Messages.OPTION_PERSONAL_CENTRAL_PARAM_DESC },
    { PersonalPerFolderStatusOption, "per-folder-status", null, Messages.OPTION_PERSONAL_PERFOLDER_PARAM_DESC },
    {
            PersonalCentralRepositoryOption,
            "central-repository",
            new Arg(Messages.OPTION_PERSONAL_REPOSITORY_PARAM, true),
            Messages.OPTION_PERSONAL_REPOSITORY_PARAM_DESC },
    { PersonalListOptionsOption, "list", null, Messages.OPTION_PERSONAL_LIST_PARAM_DESC },
    { ServerSpecOption, "s", new Arg(Messages.OPTION_SERVER_SPEC_PARAM, true), Messages.OPTION_SERVER_SPEC_PARAM_DESC },
    { ServerModeOption, "mode", new Arg("[lock, exlock, unlock]", false), Messages.OPTION_SERVER_MODE_PARAM_DESC },

    { PvcsWhitespaceOption, "Bpvcs", null, Messages.OPTION_PVCS_WHITE_PARAM_DESC },
    { AllWhitespaceOption, "w", null, Messages.OPTION_ALL_WHITE_PARAM_DESC },
    { UnixDiffWhitespaceOption, "b", null, Messages.OPTION_UNIXDIFF_WHITE_PARAM_DESC },
    { IgnoreCaseOption, "i", null, Messages.OPTION_IGNORE_CASE_PARAM_DESC },
    { ColumnMaskOption, "m", new Arg(Messages.OPTION_COLUMN_MASK_PARAM, true), Messages.OPTION_COLUMN_MASK_PARAM_DESC },
    { TabConvertOption, "t", new Arg(Messages.OPTION_TAB_CONVERT_PARAM, true), Messages.OPTION_TAB_CONVERT_PARAM_DESC },
    { ContextLinesOption, "c", new Arg(Messages.OPTION_CONTEXT_LINES_PARAM, true), Messages.OPTION_CONTEXT_LINES_PARAM_DESC },
    { DiffErrorCodeOption, "e", null, Messages.OPTION_DIFF_ERROR_CODE_PARAM_DESC },
    { HideDiffOutputOption, "nd", null, Messages.OPTION_HIDE_DIFF_OUTPUT_PARAM_DESC },
    { HideLineNumbersOption, "n", null, Messages.OPTION_HIDE_LINE_NUMBERS_PARAM_DESC },
    { SrcTgtEncodingOption, "enc", new Arg(Messages.OPTION_SRC_TGT_ENCODING_PARAM, true), Messages.OPTION_SRC_TGT_ENCODING_PARAM_DESC },
    { DontMoveLabelOption, "nomove", null, Messages.OPTION_DONTMOVELABELS_PARAM_DESC },
    { SendContentsOption, "contents", null, Messages.OPTION_SENDCONTENTS_PARAM_DESC },
    { VerboseOption, "v", null, Messages.OPTION_VERBOSE_PARAM_DESC },
    { PromptForCoActionOption, "i", null, Messages.OPTION_PROMPT_FOR_CO_ACTION_PARAM_DESC },
    { PromptForCiActionOption, "i", null, Messages.OPTION_PROMPT_FOR_CI_ACTION_PARAM_DESC },
    { StopOnErrorOption, "stop", null, Messages.OPTION_STOP_ON_ERROR_PARAM_DESC },
    { StatusFilterOption, "filter", new Arg(Messages.OPTION_STATUSFILTER_PARAM, true), Messages.OPTION_STATUS_FILTER_PARAM_DESC },
    { MergeOnCheckoutOption, "merge", null, Messages.OPTION_MERGE_ON_CHECKOUT_PARAM_DESC },
    { MergeHookOption, "hook", new Arg(Messages.OPTION_MERGE_HOOK_PARAM, true), Messages.OPTION_MERGE_HOOK_PARAM_DESC },
    { MergeDryRunOption, "dryrun", null, Messages.OPTION_MERGE_DRYRUN_PARAM_DESC },
    { MergeAlwaysPromptOption, "alwaysprompt", null, Messages.OPTION_ALWAYS_PROMPT_PARAM_DESC },
    { MergeNeverPromptOption, "neverprompt", null, Messages.OPTION_MERGE_NEVER_PROMPT_PARAM_DESC },
    { MergeConflictPromptOption, "conflictprompt", null, Messages.OPTION_MERGE_CONFLICT_PROMPT_PARAM_DESC } };

    /**
     * Static and not final, so every instance's formatUsage uses whatever value is set here at
     * call time.
     */
    static String optionPrefix = "-";

    /**
     * Taken from the constructor, not the table, so it is independent of whether the table row has
     * an Arg.
     */
    protected int argCount = 0;
    /**
     * Every boolean-style constructor sets this to 1; only the int constructors let callers choose
     * it.
     */
    protected int argLimit = 0;
    /**
     * Resolved text from the table's third column; null when the row has no Arg, which is what
     * hasArgName and parseValue test.
     */
    protected String argName = null;
    /**
     * Already resolved through Messages at construction, not a message key.
     */
    protected String usage = null;
    protected String shortName = null; // abbreviated switch name

    /**
     * Starts false and changes only through setSelected.
     */
    protected boolean selected = false;
    /**
     * Stored as given and returned unchanged by getDefaultValue; this class never reads it.
     */
    protected Object defaultValue = null;
    /**
     * Stored as given and returned unchanged by getSecondaryValue.
     */
    protected Object secondaryValue = null;

    /**
     * Creates an option from its option key. The argument count is one
     * if hasArg is set, else zero.
     *
     * @param optionName
     *            key of the option in the option table.
     */
    CommandLineOption(String optionName, boolean hasArg)
    {
        // Example: new CommandLineOption(QuietOption, false) gives argCount 0, argLimit 1,
        // shortName "q", argName null, and the Quiet usage text.
        this(optionName, hasArg ? 1 : 0, 1, null, null);
    }

    /**
     * Same mapping of hasArg to 1 or 0 with a limit of 1, also storing a default value.
     */
    CommandLineOption(String optionName, boolean hasArg, Object defaultValue)
    {
        this(optionName, hasArg ? 1 : 0, 1, defaultValue, null);
    }

    /**
     * Adds a secondary value; the argument limit stays 1.
     */
    CommandLineOption(String optionName, boolean hasArg, Object defaultValue, Object secondaryValue)
    {
        this(optionName, hasArg ? 1 : 0, 1, defaultValue, secondaryValue);
    }

    /**
     * Lets the caller set the count and limit directly, for options whose limit is not 1.
     */
    CommandLineOption(String optionName, int argCount, int argLimit)
    {
        this(optionName, argCount, argLimit, null, null);
    }

    CommandLineOption(String optionName, int argCount, int argLimit, Object defaultValue)
    {
        this(optionName, argCount, argLimit, defaultValue, null);
    }

    /**
     * All constructors end here. Each of the three lookups below scans the whole table again, so
     * constructing an option costs three linear passes over optionTable.
     */
    CommandLineOption(String optionName, int argCount, int argLimit, Object defaultValue, Object secondaryValue)
    {
        this.argCount = argCount;
        this.argLimit = argLimit;
        // Resolving the table values here means a bad key fails when the option is created, not
        // when usage is printed.
        this.shortName = lookupShortName(optionName);
        // Example: for AutoEolOption the Arg is literal, so argName becomes "[on | off]". For
        // ProjectOption it is a message key, so argName is that message's text.
        this.argName = lookupArgName(optionName);
        // Resolving the usage text also checks the fourth column exists for the key.
        this.usage = lookupUsage(optionName);
        this.defaultValue = defaultValue;
        this.secondaryValue = secondaryValue;
    }

    /**
     * Gets the default value passed to the constructor.
     */
    Object getDefaultValue()
    {
        return defaultValue;
    }

    /**
     * Returns the constructor's fourth object argument, or null from constructors that do not take
     * one.
     */
    Object getSecondaryValue()
    {
        return secondaryValue;
    }

    /**
     * Gets the specified optionTable entry.
     */
    private static final Object[] findEntry(String optionName)
    {
        Object[] entry = null;
        // The loop does not stop at a match, so if a key appeared twice the later row would win.
        for (int i = 0; i < optionTable.length; i++)
        {
            // Casts the key column to String; a non-String there would throw ClassCastException.
            if (((String)optionTable[i][0]).equals(optionName))
                entry = optionTable[i];
        }
        // No row matched the key, so the error is raised with the key in its text.
        if (entry == null)
        {
            Assert.internalError("Option.getEntry(),optionName=" + optionName);
        }
        return entry;
    }

    /**
     * Gets the short name (switch) for the
     * optionTable entry.
     */
    static String lookupShortName(String optionName)
    {
        // Second column is the switch, e.g. "cfgl" for ViewLabelOption.
        Object value = findEntry(optionName)[1];
        // Every table row has a non-null switch, so this only triggers if a row is added without
        // one.
        if (value == null)
            Assert.internalError("Option.getEntry(),optionName=" + optionName);
        return (String)value;
    }

    /**
     * Gets the arg string for the optionTable entry, looked up in Messages
     * when the entry's argument is a message key.
     */
    protected static String lookupArgName(String optionName)
    {
        // Third column: an Arg, or null for switches that take no argument text.
        Object value = findEntry(optionName)[2];
        // Null here makes argName null, so hasArgName returns false and parseValue returns null
        // for this option.
        if (value == null)
            return null;
        // Any non-null value other than an Arg is an internal error.
        if (!(value instanceof Arg))
            Assert.internalError("Option.getArg(),optionName=" + optionName);
        String argValue = ((Arg)value).getValue();
        // The flag means "value is a message key": true rows are looked up in Messages, false rows
        // hold literal choices such as "[lock, exlock, unlock]".
        if (((Arg)value).isRequired())
            return Messages.getString(argValue);
        return argValue;
    }

    /**
     * Gets the usage for the optionTable entry.
     */
    protected static String lookupUsage(String optionName)
    {
        // Fourth column is the usage message key; several rows share one, e.g. the three help
        // entries.
        Object value = findEntry(optionName)[3];
        if (value == null)
            Assert.internalError("Option.getUsage(),optionName=" + optionName);
        // Returns the localized text, not the key, so getUsage never needs a further lookup.
        return Messages.getString((String)value);
    }

    /**
     * Checks if the option has been selected.
     */
    boolean isSelected()
    {
        // False until a caller marks the option as chosen through setSelected.
        return selected;
    }

    /**
     * Selects or deselects this option.
     */
    void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    /**
     * Test to determine if an argument accompanies this option.
     */
    final boolean hasArgName()
    {
        // Depends only on the table's Arg column, unlike hasArgs, which depends on the
        // constructor's count.
        return argName != null;
    }

    /**
     * Gets the string identifying the option argument.
     *
     * @return an argument name or null
     */
    String getArgName()
    {
        // Returns localized or literal text per the Arg flag, or null when the row has no Arg.
        return argName;
    }

    /**
     * Gets the string that describes the option.
     */
    String getUsage()
    {
        // Text already resolved from Messages during construction.
        return usage;
    }

    /**
     * Formats a short usage description of this option.
     */
    String formatUsage()
    {
        // Formats the options sensitive to their argument usage.
        if (argName != null)
        {
            // Four arguments in order: prefix, switch, argument text, usage. Example: ReasonOption
            // passes "-", "r", the reason argument text and its usage text.
            return Messages.format(Messages.OPTION_USAGE_ARG_FMT, new Object[] { optionPrefix, shortName, argName, getUsage() });
        }
        // Without argument text, OPTION_USAGE_FMT gets only prefix, switch and usage, so the two
        // formats must not expect the same number of arguments.
        return Messages.format(Messages.OPTION_USAGE_FMT, new Object[] { optionPrefix, shortName, getUsage() });
    }

    /**
     * Determines whether this option has an argument.
     */
    final boolean hasArgs()
    {
        // Looks at the constructor's count, so an option with argument text in the table can still
        // report false here if built with hasArg false.
        return argCount > 0;
    }

    /**
     * Returns the count of arguments
     * attached to this option.
     */
    int getArgCount()
    {
        return argCount;
    }

    /**
     * Always 1 for options built with the boolean constructors.
     */
    int getArgLimit()
    {
        return argLimit;
    }

    /**
     * Returns the abbreviated / short name
     * for this option.
     */
    final String getShortName()
    {
        // May be shared with other options' switches, as the table shows.
        return shortName;
    }

    /**
     * Returns the given string if this option takes an argument,
     * otherwise null.
     */
    Object parseValue(String optionName)
    {
        // Decides by the table's argument text, not argCount, so the given string is passed
        // through as the value only for rows with an Arg.
        if (argName != null)
        {
            // The input string is returned as the value without conversion.
            return optionName;
        }
        // Options without argument text have no value, so callers get null.
        return null;
    }

    /**
     * Returns true if the string matches the short
     * name of this option; otherwise, returns false.
     */
    boolean matchesShortName(String optionName)
    {
        // Ignores case, so "-P" and "-p" both match ProjectOption. Because switches repeat, the
        // result only tells options apart among options whose switches differ.
        return shortName.equalsIgnoreCase(optionName);
    }
}
