/*
 * Builds command line options whose short name, argument label and description come from a static
 * table of rows keyed by string constants. Every constructor funnels into the five-argument one.
 * That constructor records how many values the option expects and any default or alternate value,
 * then reads the table row three times through getEntry to fill shortName, argName and usage.
 * Argument labels and descriptions are message keys translated through Messages, except argument
 * text marked as not localized, which is shown as written. After construction the object holds a
 * selected flag that callers set through setSelected, and matchesName, resolveValue and
 * getFormattedUsage work from the looked-up fields.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.util.Assert;

/**
 * Option is the base class for the command line options. Each option is
 * configured from an entry in the option table, located by its key.
 */
class Option
{
	/**
	 * this wrapper is used to represent Arg entries in the optionTable.
	 * the localized boolean is set when the text should be localized before it is used.
	 */

	private static class Arg
	{
		/**
		 * Either a message key such as "OPTION_PROJECT_PARAM" or literal display text such as "[on
		 * | off]", depending on the localized flag.
		 */
		private String text;
		/**
		 * When true, lookupArgName passes the text to Messages.getMessage; when false,
		 * lookupArgName returns the text unchanged.
		 */
		private boolean localized;

		/**
		 * In this class, instances are built only inside the optionTable rows, one per option that
		 * takes an argument.
		 */
		public Arg(String text, boolean localized)
		{
			this.text = text;
			this.localized = localized;
		}

		/**
		 * Read only by lookupArgName, which uses isLocalized to decide whether this text is a key
		 * or the label itself.
		 */
		public String getText()
		{
			return text;
		}

		public boolean isLocalized()
		{
			return localized;
		}
	}

	/*
	   Option keys for locating option configuration information in the table.
	 */
	static final String projectKey = "Project";
	/**
	 * Key strings are compared with equals against the first column of optionTable, so matching is
	 * case-sensitive. A key with no row is reported through Assert.internalError when an Option is
	 * built from it.
	 */
	static final String viewLabelKey = "ViewLabel";
	static final String viewDateKey = "ViewDate";
	static final String viewPromotionKey = "ViewPromotionState";
	static final String recurseKey = "Recurse";
	static final String quietKey = "Quiet";
	static final String bypassErrorsKey = "BypassErrors";
	static final String rootPathKey = "Rootpath";
	static final String folderPathKey = "Folderpath";
	/**
	 * The three help keys map to the short names "?", "h" and "help" and share one description
	 * message key, so each prints the same usage text.
	 */
	static final String helpKey = "Help?";
	static final String helpLongKey = "Helph";
	static final String helpHelpKey = "Helphelp";
	static final String netMonKey = "NetMon";
	static final String timingKey = "Timing";
	static final String eLockKey = "ELock";
	static final String unlockKey = "UNLock";
	static final String nelLockKey = "NELLock";
	static final String descKey = "Desc";
	static final String readOnlyKey = "ReadOnly";
	static final String readWriteKey = "ReadWrite";
	/**
	 * autoEolKey and eolSpecifierKey both use the short name "eol"; their rows differ in the
	 * literal argument text and the description key.
	 */
	static final String autoEolKey = "AutoEOL";
	static final String eolSpecifierKey = "EOLSpecifier";
	/**
	 * forceInKey and forceOutKey share the short name "o" and differ only in their description, so
	 * matchesName cannot tell them apart.
	 */
	static final String forceInKey = "ForceIn";
	static final String forceOutKey = "ForceOut";
	static final String reasonKey = "Reason";
	static final String reasonFileKey = "ReasonFile";
	/**
	 * Both rows use the short name "f" with the non-localized argument texts "NCI" and "NCO";
	 * labelFrozenKey also maps to "f", without an argument.
	 */
	static final String needsCheckinKey = "NeedsCheckin";
	static final String needsCheckoutKey = "NeedsCheckout";
	static final String versionNumberKey = "VersionNumber";
	static final String newLabelKey = "NewLabel";
	static final String eolKey = "EOL";
	static final String timeStampKey = "TimeStamp";
	static final String applyLabelKey = "ApplyLabel";
	static final String versionLabelKey = "VersionLabel";
	static final String versionDateKey = "VersionDate";
	static final String deleteLocalFileKey = "DeleteLocalFile";
	static final String labelDateKey = "LabelDate";
	static final String labelPromotionKey = "LabelPromotion";
	static final String labelDescKey = "LabelDesc";
	static final String labelWorkFlowKey = "LabelWorkFlow";
	static final String labelRevisionKey = "LabelRevision";
	static final String labelFrozenKey = "LabelFrozen";
	static final String noLogoKey = "NoLogo";
	static final String noStatusUpdateKey = "NoStatusUpdate";
	static final String passwordFileKey = "PasswordFile";
	static final String ePasswordFileKey = "EPasswordFile";
	static final String passwordKey = "Password";
	static final String projectNameKey = "ProjectName";
	static final String projectRootKey = "ProjectRoot";
	static final String projectDescriptionKey = "ProjectDescription";
	static final String projectKeywordKey = "ProjectKeyword";
	static final String projectKeywordFileKey = "ProjectKeywordFile";
	static final String folderNameKey = "FolderName";
	static final String folderDescriptionKey = "FolderDescription";
	static final String folderExcludeKey = "FolderExclude";
	static final String folderExcludeListKey = "FolderExcludeList";
	static final String folderExcludeFileKey = "FolderExcludeFile";
	static final String viewNameKey = "ViewName";
	static final String viewDescriptionKey = "ViewDescription";
	static final String viewRootKey = "ViewRoot";
	static final String viewDeriveKey = "ViewDerive";
	static final String viewReadOnlyKey = "ViewReadOnly";
	static final String viewBranchAllKey = "ViewBranchAll";
	static final String viewBranchNoneKey = "ViewBranchNone";
	static final String processChangeRequestKey = "ProcessChangeRequest";
	static final String processRequirementKey = "ProcessRequirement";
	static final String processTaskKey = "ProcessTask";
	static final String processActiveItemKey = "ProcessActiveItem";
	static final String processMarkItemKey = "ProcessMarkItem";
	static final String encryptKey = "Encrypt";
	static final String compressKey = "Compress";
	/**
	 * Its short name "Bpvcs" is matched ignoring case by matchesName, so the text "bpvcs" matches
	 * it too.
	 */
	static final String pvcsWhitespaceKey = "PVCS-whitespace";
	static final String allWhitespaceKey = "ALL-whitespace";
	static final String unixDiffWhitespaceKey = "UnixDiff-whitespace";
	static final String ignoreCaseKey = "IgnoreCase";
	static final String columnMaskKey = "ColumnMask";
	static final String tabConvertKey = "TabConvert";
	static final String contextLinesKey = "ContextLines";
	static final String diffErrorCodeKey = "DiffErrorCode";
	static final String hideLineNumbersKey = "HideLineNumbers";
	static final String hideDiffOutputKey = "HideDiffOutput";
	static final String srcTgtEncodingKey = "SrcTgtEncoding";
	static final String personalCentralStatusKey = "PersonalCentralStatus";
	static final String personalPerFolderStatusKey = "PersonalPerFolderStatus";
	static final String personalCentralRepositoryKey = "PersonalCentralRepository";
	static final String personalListOptionsKey = "PersonalListOptions";
	static final String serverSpecKey = "ServerSpec";
	static final String serverModeKey = "ServerMode";
	static final String statusFilterKey = "StatusFilter";
	static final String breakLockKey = "BreakLock";
	static final String dontMoveLabelKey = "DontMoveLabel";
	static final String showSubFoldersKey = "ShowSubFolders";
	static final String sendContentsKey = "SendContents";
	static final String verboseKey = "Verbose";
	static final String stopOnErrorKey = "StopOnError";
	static final String promptForCoActionKey = "PromptForCOAction";
	static final String promptForCiActionKey = "PromptForCIAction";
	static final String mergeOnCheckoutKey = "MergeOnCheckout";
	static final String mergeHookKey = "MergeHook";
	static final String mergeDryRunKey = "MergeDryRun";
	static final String mergeAlwaysPromptKey = "MergeAlwaysPrompt";
	static final String mergeNeverPromptKey = "MergeNeverPrompt";
	static final String mergeConflictPromptKey = "MergeConflictPrompt";
	/**
	 * Its short name "useMPXCacheAgent" is mixed case, but matchesName ignores case, so
	 * "usempxcacheagent" matches as well.
	 */
	static final String useMpxCacheAgentKey= "UseMPXCacheAgent";
	static final String mpxCacheAgentThreadsKey= "MPXCacheAgentThreads";
    static final String shortListKey = "ShortList";
    static final String caseSensitiveFoldersKey = "CaseSensitiveFolders";
	
	/*
	 * Option definitions. Each row contains:
	 * <OL>
	 *  <li>The option key (name).
	 *  <li>The short option string, used after the option prefix.
	 *  <li>The argument, wrapped in an <code>Arg</code>, or <tt>null</tt> if the option has no argument.
	 *      If the <code>Arg</code> is marked localized, its text is a message key.
	 *  <li>The message key of the option's description.
	 * </OL>
	 */

    private static final Object optionTable[][] =
	{
		{projectKey, "p", 				new Arg("OPTION_PROJECT_PARAM", true), 					 "OPTION_PROJECT_PARAM_DESC"			},
		{useMpxCacheAgentKey, "useMPXCacheAgent", new Arg("OPTION_USE_MPX_CACHE_AGENT_PARAM", true),"OPTION_USE_MPX_CACHE_AGENT_PARAM_DESC"		},
		{mpxCacheAgentThreadsKey, "mpxCacheAgentThreads", new Arg("OPTION_MPX_CACHE_AGENT_THREADS_PARAM", true),"OPTION_MPX_CACHE_AGENT_THREADS_PARAM_DESC"		},
		{viewLabelKey, "cfgl",		   	new Arg("OPTION_VIEWLABEL_PARAM", true),					"OPTION_VIEWLABEL_PARAM_DESC"			},
		{viewDateKey, "cfgd",			new Arg("OPTION_VIEWDATE_PARAM", true),						"OPTION_VIEWDATE_PARAM_DESC"			},
		{viewPromotionKey, "cfgp",    	new Arg("OPTION_VIEW_PROMOTIONSTATE_PARAM", true),			"OPTION_VIEW_PROMOTIONSTATE_PARAM_DESC"	},
		{caseSensitiveFoldersKey, "csf",		   null,                                           	"OPTION_CASE_SENSITIVE_FOLDERS_PARAM_DESC"  	},
		{recurseKey, "is",				 null,														"OPTION_RECURSE_PARAM_DESC"				},
		{quietKey, "q",					 null,														"OPTION_QUIET_PARAM_DESC"				},
		{bypassErrorsKey, "x",			 null,														"OPTION_BYPASS_ERRORS_PARAM_DESC"		},
		{rootPathKey, "rp",				new Arg("OPTION_ROOT_PATH_PARAM", true),					"OPTION_ROOT_PATH_PARAM_DESC"			},
		{folderPathKey, "fp",			new Arg("OPTION_FOLDER_PATH_PARAM", true),					"OPTION_FOLDER_PATH_PARAM_DESC"			},
		{helpKey, "?",					 null,														"OPTION_HELP_PARAM_DESC"				},
		{helpHelpKey, "h",				 null,														"OPTION_HELP_PARAM_DESC"				},
		{helpLongKey, "help",			 null,														"OPTION_HELP_PARAM_DESC"				},
		{netMonKey, "_netmon",			 null,														"OPTION_NETMON_PARAM_DESC"			},
		{timingKey, "_time",			 null,														"OPTION_TIMING_PARAM_DESC"				},

		{showSubFoldersKey, "cf",		 null,														"OPTION_SHOWSUBFOLDERS_PARAM_DESC"		},
		{eLockKey, "l",					 null,														"OPTION_ELOCK_PARAM_DESC"				},
		{unlockKey, "u",				 null,														"OPTION_UNLOCK_PARAM_DESC"				},
		{nelLockKey, "nel",				 null,														"OPTION_NELLOCK_PARAM_DESC"				},
		{breakLockKey, "break",	 		 null,														"OPTION_BREAKLOCK_PARAM_DESC"			},
		{descKey, "d",					new Arg("OPTION_DESCRIPTION_PARAM", true),					"OPTION_DESCRIPTION_PARAM_DESC"			},
		{readOnlyKey, "ro",				 null,														"OPTION_READ_ONLY_PARAM_DESC"			},
		{readWriteKey, "rw",			 null,														"OPTION_READ_WRITE_PARAM_DESC"			},
		{autoEolKey, "eol",				new Arg("[on | off]", false),								"OPTION_AUTOEOL_PARAM_DESC"				},
		{eolSpecifierKey, "eol", 		new Arg("[off | on | cr | lf | crlf]", false), 				"OPTION_EOL_SPECIFIER_PARAM_DESC"		},
		{needsCheckinKey, "f",			new Arg("NCI", false),										"OPTION_NEEDINGCHECKIN_PARAM_DESC"		},
		{needsCheckoutKey, "f",			new Arg("NCO", false),										"OPTION_NEEDINGCHECKOUT_PARAM_DESC"		},
		{reasonKey, "r",				new Arg("OPTION_REASON_PARAM", true),						"OPTION_REASON_PARAM_DESC"				},
		{reasonFileKey, "rf",			new Arg("OPTION_REASON_FILE_PARAM", true),					"OPTION_REASON_FILE_PARAM_DESC"			},
		{versionNumberKey, "vn",		new Arg("OPTION_VERSION_NUMBER_PARAM", true),				"OPTION_VERSION_NUMBER_PARAM_DESC"			},
		{forceInKey, "o",				 null,														"OPTION_FORCECHECKIN_PARAM_DESC"		},
		{forceOutKey, "o",				 null,														"OPTION_FORCECHECKOUT_PARAM_DESC"		},
		{newLabelKey, "nl",				new Arg("OPTION_NEWLABEL_PARAM", true),						"OPTION_NEWLABEL_PARAM_DESC"			},
		{timeStampKey, "ts",			 null,														"OPTION_TIMESTAMP_PARAM_DESC"			},
		{applyLabelKey, "lbl",			new Arg("OPTION_APPLY_LABEL_PARAM", true),					"OPTION_APPLY_LABEL_PARAM_DESC"			},
		{versionLabelKey, "vl",			new Arg("OPTION_VERSION_LABEL_PARAM", true),				"OPTION_VERSION_LABEL_PARAM_DESC"		},
		{versionDateKey, "vd",			new Arg("OPTION_VERSION_DATE_PARAM", true),					"OPTION_VERSION_DATE_PARAM_DESC"		},
		{labelDateKey, "vd",			new Arg("OPTION_LABEL_DATE_PARAM", true),					"OPTION_LABEL_DATE_PARAM_DESC"			},
		{labelPromotionKey, "vp",		new Arg("OPTION_LABEL_PROMOTION_PARAM", true),				"OPTION_LABEL_PROMOTION_PARAM_DESC"		},
		{labelDescKey, "d",				new Arg("OPTION_LABEL_DESCRIPTION_PARAM", true),			"OPTION_LABEL_DESCRIPTION_PARAM_DESC"	},
		{labelWorkFlowKey, "b",			 null,														"OPTION_LABEL_WORKFLOW_PARAM_DESC"		},
		{labelRevisionKey, "r",			 null,														"OPTION_LABEL_REVISION_PARAM_DESC"		},
		{labelFrozenKey, "f",			 null,														"OPTION_LABEL_FROZEN_PARAM_DESC"		},
		{noLogoKey, "nologo",			null,														"OPTION_NOLOGO_PARAM_DESC"				},
		{noStatusUpdateKey, "fs",		null,														"OPTION_DONT_UPDATE_STATUS_PARAM_DESC"  },
		{passwordFileKey, "pwdfile",	new Arg("OPTION_PASSWORD_FILE_PARAM", true),				"OPTION_PASSWORD_FILE_PARAM_DESC" 	    },
		{ePasswordFileKey, "epwdfile",	new Arg("OPTION_E_PASSWORD_FILE_PARAM", true),				"OPTION_E_PASSWORD_FILE_PARAM_DESC"     },
		{passwordKey, "password",		new Arg("OPTION_PASSWORD_PARAM", true),                     "OPTION_PASSWORD_PARAM_DESC"            },
		{encryptKey, "encrypt",			new Arg("[RC4, RC2_ECB, RC2_CBC, RC2_CFB]", false),         "OPTION_ENCRYPT_CONNECTION_PARAM_DESC"  },
		{compressKey, "cmp",             null,                                                      "OPTION_COMPRESS_PARAM_DESC"						},
		{deleteLocalFileKey, "df",		null,														"OPTION_DELETE_LOCAL_FILE_PARAM_DESC"	},
		{shortListKey, "short",		null,														"OPTION_SHORT_LIST_PARAM_DESC"	},

	/* Project Command option properties */
		{projectNameKey, "name",		 new Arg("OPTION_PROJECT_NAME_PARAM", true),				"OPTION_PROJECT_NAME_PARAM_DESC"		},
		{projectRootKey, "rp",			 new Arg("OPTION_PROJECT_ROOT_PARAM", true),				"OPTION_PROJECT_ROOT_PARAM_DESC"		},
		{projectDescriptionKey, "d",     new Arg("OPTION_PROJECT_DESCRIPTION_PARAM", true),			"OPTION_PROJECT_DESCRIPTION_PARAM_DESC"	},
		{projectKeywordKey, "kw", 		 new Arg("OPTION_PROJECT_KEYWORD_PARAM", true),				"OPTION_PROJECT_KEYWORD_PARAM_DESC"		},
		{projectKeywordFileKey, "kwfile",new Arg("OPTION_PROJECT_KWFILE_PARAM", true),				"OPTION_PROJECT_KWFILE_PARAM_DESC"		},
	/* Folder Command option properties */
		{folderNameKey, "name",		 	 new Arg("OPTION_FOLDER_NAME_PARAM", true),					"OPTION_FOLDER_NAME_PARAM_DESC"			},
		{folderDescriptionKey, "d",      new Arg("OPTION_FOLDER_DESCRIPTION_PARAM", true),			"OPTION_FOLDER_DESCRIPTION_PARAM_DESC"},
		{folderExcludeKey, "ex", 		 new Arg("[inherit, local, none]", false),					"OPTION_FOLDER_EXCLUDE_PARAM_DESC"		},
		{folderExcludeListKey, "exlist", new Arg("OPTION_FOLDER_EXCLUDELIST_PARAM", true),			"OPTION_FOLDER_EXCLUDELIST_PARAM_DESC"	},
		{folderExcludeFileKey, "exfile", new Arg("OPTION_FOLDER_EXCLUDEFILE_PARAM", true),			"OPTION_FOLDER_EXCLUDEFILE_PARAM_DESC"	},
	/* View Command option properties */
		{viewNameKey, "name",		 	new Arg("OPTION_VIEW_NAME_PARAM", true),					"OPTION_VIEW_NAME_PARAM_DESC"			},
		{viewDescriptionKey, "d",       new Arg("OPTION_VIEW_DESCRIPTION_PARAM", true),				"OPTION_VIEW_DESCRIPTION_PARAM_DESC"	},
		{viewRootKey, "rp",			    new Arg("OPTION_VIEW_ROOT_PARAM", true),					"OPTION_VIEW_ROOT_PARAM_DESC"			},		
		{viewDeriveKey, "dr",			 null,														"OPTION_VIEW_DERIVE_PARAM_DESC"		},
		{viewReadOnlyKey, "ro",			 null,														"OPTION_VIEW_READONLY_PARAM_DESC"		},
		{viewBranchAllKey, "ba",		 null,														"OPTION_VIEW_BRANCHALL_PARAM_DESC"		},
		{viewBranchNoneKey, "bn",	 	 null,														"OPTION_VIEW_BRANCHNONE_PARAM_DESC"	},
		
		{processChangeRequestKey, "cr",     new Arg("OPTION_PROCESS_CR_PARAM", true),				"OPTION_PROCESS_CR_PARAM_DESC"			},
		{processRequirementKey, "req",		new Arg("OPTION_PROCESS_REQ_PARAM", true),				"OPTION_PROCESS_REQ_PARAM_DESC"			},
		{processTaskKey, "task",		    new Arg("OPTION_PROCESS_TASK_PARAM", true),				"OPTION_PROCESS_TASK_PARAM_DESC"		},
		{processActiveItemKey, "active",		     null,										"OPTION_PROCESS_ACTIVE_PARAM_DESC"		},
		{processMarkItemKey, "mark",		     null,											"OPTION_PROCESS_MARK_PARAM_DESC"		},

	/* Personal Command option properties */
	
		{personalCentralStatusKey, "central-status",		 null,								"OPTION_PERSONAL_CENTRAL_PARAM_DESC"},
		{personalPerFolderStatusKey, "per-folder-status",	 null,								"OPTION_PERSONAL_PERFOLDER_PARAM_DESC"},	
		{personalCentralRepositoryKey, "central-repository", new Arg("OPTION_PERSONAL_REPOSITORY_PARAM", true),	"OPTION_PERSONAL_REPOSITORY_PARAM_DESC"},
		{personalListOptionsKey, "list",                     null,            					"OPTION_PERSONAL_LIST_PARAM_DESC"},
	/*  Server Command option properties */
		{serverSpecKey, "s", new Arg("OPTION_SERVER_SPEC_PARAM", true),                            "OPTION_SERVER_SPEC_PARAM_DESC"			},
		{serverModeKey, "mode", new Arg("[lock, exlock, unlock]", false),                         "OPTION_SERVER_MODE_PARAM_DESC"			},
	/* Diff command option properties */
		{pvcsWhitespaceKey, "Bpvcs",		 null,													"OPTION_PVCS_WHITE_PARAM_DESC"		},
		{allWhitespaceKey, "w",				 null,													"OPTION_ALL_WHITE_PARAM_DESC"		},
		{unixDiffWhitespaceKey, "b",		 null,													"OPTION_UNIXDIFF_WHITE_PARAM_DESC"		},
		{ignoreCaseKey, "i",				 null,													"OPTION_IGNORE_CASE_PARAM_DESC"		},
		{columnMaskKey, "m",				new Arg("OPTION_COLUMN_MASK_PARAM", true),				"OPTION_COLUMN_MASK_PARAM_DESC"			},
		{tabConvertKey, "t",				new Arg("OPTION_TAB_CONVERT_PARAM", true),				"OPTION_TAB_CONVERT_PARAM_DESC"			},
		{contextLinesKey, "c",				new Arg("OPTION_CONTEXT_LINES_PARAM", true),			"OPTION_CONTEXT_LINES_PARAM_DESC"	},
		{diffErrorCodeKey, "e",				 null,												"OPTION_DIFF_ERROR_CODE_PARAM_DESC"			},
		{hideDiffOutputKey, "nd",			 null,												"OPTION_HIDE_DIFF_OUTPUT_PARAM_DESC"		},
		{hideLineNumbersKey, "n",			 null,												"OPTION_HIDE_LINE_NUMBERS_PARAM_DESC"	},
		{srcTgtEncodingKey, "enc",				new Arg("OPTION_SRC_TGT_ENCODING_PARAM", true),	"OPTION_SRC_TGT_ENCODING_PARAM_DESC"	},		

	/* Label command option properties */
		{dontMoveLabelKey, "nomove",		 null,												"OPTION_DONTMOVELABELS_PARAM_DESC"				},

	/* Other options */
		{sendContentsKey, "contents",		 null,												"OPTION_SENDCONTENTS_PARAM_DESC"		},
		{verboseKey, "v",		 null,												"OPTION_VERBOSE_PARAM_DESC"		},
		{promptForCoActionKey, "i",		 null,										"OPTION_PROMPT_FOR_CO_ACTION_PARAM_DESC"},
		{promptForCiActionKey, "i",		 null,										"OPTION_PROMPT_FOR_CI_ACTION_PARAM_DESC"},
		{stopOnErrorKey, "stop",		 null,											"OPTION_STOP_ON_ERROR_PARAM_DESC"},
		{statusFilterKey, "filter",		new Arg("OPTION_STATUSFILTER_PARAM", true),			"OPTION_STATUS_FILTER_PARAM_DESC"},
		{mergeOnCheckoutKey,"merge", null,                                              	"OPTION_MERGE_ON_CHECKOUT_PARAM_DESC"},
		{mergeHookKey, "hook", new Arg("OPTION_MERGE_HOOK_PARAM", true),			"OPTION_MERGE_HOOK_PARAM_DESC"},
		{mergeDryRunKey,"dryrun", null,                                              	"OPTION_MERGE_DRYRUN_PARAM_DESC"},
		{mergeAlwaysPromptKey,"alwaysprompt", null,                                              	"OPTION_ALWAYS_PROMPT_PARAM_DESC"},
		{mergeNeverPromptKey,"neverprompt", null,                                              	"OPTION_MERGE_NEVER_PROMPT_PARAM_DESC"},
		{mergeConflictPromptKey,"conflictprompt", null,                                              	"OPTION_MERGE_CONFLICT_PROMPT_PARAM_DESC"}
	};

	/**
	 * The default prefix string options require.
	 */
	static String optionPrefix = "-";
	
	/* ==========================================================================================

		Implementation values.

	 ==========================================================================================*/

	protected int argRequirement = 0;	// The general flavor of expected value
	/**
	 * The boolean-taking constructors set this to 1; only the int constructors pass other values
	 * through.
	 */
	protected int argMultiplicity = 0;	// The specific count and format of expected value
	
	/**
	 * Null when the table row has no Arg. hasArg, resolveValue and getFormattedUsage all branch on
	 * this null check.
	 */
	protected String argName = null;			// The name of the argument
	/**
	 * Holds the translated description, not the message key, because the constructor translates it
	 * through lookupUsage.
	 */
	protected String usage = null;				// Description or usage string
	/**
	 * Set from column 1 of the row. Several options share one short name, for example "d" for
	 * descKey, labelDescKey, projectDescriptionKey, folderDescriptionKey and viewDescriptionKey.
	 */
	protected String shortName = null;			// The short form of the option text
	/**
	 * Starts false; within this class only setSelected changes it.
	 */
	protected boolean selected = false;			// Selected if present on the command
	/**
	 * Only stored here and handed back by getDefaultValue; nothing else in this class reads it.
	 */
	protected Object defaultValue = null;
	/**
	 * Like defaultValue, only stored and returned. Every constructor without an alternateValue
	 * parameter passes null.
	 */
	protected Object alternateValue = null;

	/**
	 * @param name the key of the option in the option table
	 */
	Option(String name, boolean mustHaveArg)
	{
		// A true mustHaveArg maps to argRequirement 1 and false maps to 0; multiplicity is 1
		// either way. For example, new Option(quietKey, false) gets requirement 0, so takesValue
		// returns false.
		this(name, (mustHaveArg) ? 1 : 0, 1, null, null);
	}

	Option(String name, boolean mustHaveArg, Object defaultValue)
	{
		// Uses the same mapping as the two-argument form, adding a default value and leaving the
		// alternate null.
		this(name, (mustHaveArg) ? 1 : 0, 1, defaultValue, null);
	}


	Option(String name, boolean mustHaveArg, Object defaultValue, Object alternateValue)
	{
		this(name, (mustHaveArg) ? 1 : 0, 1, defaultValue, alternateValue);
	}


	/**
	 * @param name the key of the option in the option table
	 */
	Option(String name, int argRequirement, int argMultiplicity)
	{
		// Leaves both the default and the alternate values null.
		this(name, argRequirement, argMultiplicity, null, null);
	}

	/**
	 * The alternate value is left null.
	 * 
	 * @param name the key of the option in the option table
	 */
	Option(String name, int argRequirement, int argMultiplicity, Object defaultValue)
	{
		this(name, argRequirement, argMultiplicity, defaultValue, null);
	}

	/**
	 * Looks up the short name, argument name and usage of the option in the option table.
	 *  
	 * @param name the key of the option in the option table
	 */
	Option(String name, int argRequirement, int argMultiplicity, Object defaultValue, Object alternateValue)
	{
		// Requirement and multiplicity come only from the caller, because the table row has no
		// column for them. An option can therefore have an argName while takesValue is false, or
		// the reverse.
		this.argRequirement = argRequirement;
		this.argMultiplicity = argMultiplicity;

		// Each lookup rescans the whole table through getEntry, so building one Option costs three
		// linear passes over optionTable.
		shortName = lookupShortName(name);
		// Null for rows whose argument column is null, such as the quietKey row.
		argName = lookupArgName(name);
		// Translated here once, so later getUsage calls do no message lookup.
		usage = lookupUsage(name);

		this.defaultValue = defaultValue;
		this.alternateValue = alternateValue;
	}

	/**
	 * @return the defaultValue for this option
	 */
	Object getDefaultValue() {
		return defaultValue;
	}

	/**
	 * @return the alternateValue for this option
	 */
	Object getAlternateValue() {
		return alternateValue;
	}
	
	/**
	 * Retrieves a record array from the optionTable based on the option name.
	 * If more than one record matches, the last one is returned.
	 */
	private static final Object[] getEntry(String optionName)
	{
		// Stays null if no row's key equals optionName.
		Object entry[] = null;

		// The loop does not stop at the first match. If a key appeared in two rows, the later row
		// would win.
		for (int index = 0; index < optionTable.length; ++index)
			if (((String)optionTable[index][0]).equals(optionName))
				entry = optionTable[index];

		// An unknown key is reported through Assert.internalError, with the key included in the
		// message text.
		if (entry == null)
			Assert.internalError("Option.getEntry()," + "optionName=" + optionName);

		return entry;
	}

	/**
	 * Performs a lookup of the short name for the option.
	 * 
	 * @param optionName the key of this option
	 */
	static String lookupShortName(String optionName)
	{
		// Column 1 of a row holds the short option string that follows the prefix.
		Object name = getEntry(optionName)[1];
		
		if (name == null)
			Assert.internalError("Option.getEntry()," + "optionName=" + optionName);

		return (String)name;
	}
	/**
	 * Performs a lookup of the name of the argument, if the option should take one.
	 * 
	 * @param optionName the key of this option
	 */
	protected static String lookupArgName(String optionName)
	{
		// Column 2 is either null, for options without an argument label, or an Arg wrapper.
		Object arg = getEntry(optionName)[2];
		if (arg == null)
			return null;			// not an error, as not all options need an argument name
			
		// Any non-null value in column 2 that is not an Arg is reported through
		// Assert.internalError.
		if (!(arg instanceof Arg))
			Assert.internalError("Option.getArg()," + "optionName=" + optionName);
			
		String ragName = ((Arg) arg).getText();

		// For viewLabelKey this returns Messages.getMessage("OPTION_VIEWLABEL_PARAM"). For
		// autoEolKey, which is not localized, it returns "[on | off]" as written.
		if (((Arg) arg).isLocalized())
			return Messages.getMessage(ragName);	// the text is a message key
		else
			return ragName;							// the text is just used as-is
	}
		
	/**
	 * Performs a lookup of the usage text (description) for the option.
	 * 
	 * @param optionName the key of this option
	 */
	protected static String lookupUsage(String optionName)
	{
		// Column 3 is the description message key. Some rows share one, such as the three help
		// rows.
		Object description = getEntry(optionName)[3];
		
		if (description == null)
			Assert.internalError("Option.getUsage()," + "optionName=" + optionName);

		// Returns the translated text rather than the key, which is what the usage field stores.
		return Messages.getMessage((String)description);
	}
	
	/**
	 * Reports the flag set by setSelected; an option never marked stays false.
	 */
	boolean isSelected()
	{
		return selected;
	}
	
	void setSelected(boolean selected)
	{
		// Stored as given, so a caller can also clear a selection by passing false.
		this.selected = selected;
	}
	
	/**
	 * Depends on the table row through argName, not on the constructor's argRequirement; compare
	 * takesValue, which depends only on the constructor.
	 */
	final boolean hasArg()
	{
		return argName != null;
	}

	String getArgName()
	{
		return argName;
	}

	String getUsage()
	{
		return usage;
	}
	
	/**
	 * Builds one help line from the shared static optionPrefix, the short name, the argument label
	 * if any, and the description. Changing optionPrefix changes the lines of every Option. For
	 * viewLabelKey the format OPTION_USAGE_ARG_FMT gets "-", "cfgl", the translated label and the
	 * description. For quietKey the label slot is dropped and OPTION_USAGE_FMT gets "-", "q" and
	 * the description.
	 */
	String getFormattedUsage()
	{
		if (argName != null)
			return Messages.getMessage("OPTION_USAGE_ARG_FMT", new Object[] {optionPrefix, shortName, argName,
				getUsage()});
		else
			return Messages.getMessage("OPTION_USAGE_FMT", new Object[] {optionPrefix, shortName, getUsage()});
	}
	
	/**
	 * True only for a positive argRequirement. With the boolean constructors it is true exactly
	 * when mustHaveArg was true, whatever the table row says.
	 */
	final boolean takesValue()
	{
		return argRequirement > 0;
	}
	
	/**
	 * Returns the value passed to the constructor: 0 or 1 from the boolean forms, or any int from
	 * the int forms.
	 */
	int getArgRequirement()
	{
		return argRequirement;
	}
	
	/**
	 * Returns 1 for every option built through a boolean constructor.
	 */
	int getArgMultiplicity()
	{
		return argMultiplicity;
	}

	/**
	 * Final, so subclasses cannot change the short name reported here, although they can still
	 * assign the protected field.
	 */
	final String getShortName()
	{
		return shortName;
	}
	
	/**
	 * Returns the raw string unchanged for options with an argument label, and null otherwise.
	 * Unlike hasArg and takesValue, this method is not final, so a subclass can replace the
	 * conversion.
	 */
	Object resolveValue(String value)
	{
		if (argName != null)
			return value;
		return null;
	}

	/**
	 * Compares against shortName ignoring case, so "CFGL" matches viewLabelKey's "cfgl". Because
	 * short names repeat, for example "i" for ignoreCaseKey, promptForCoActionKey and
	 * promptForCiActionKey, more than one option object can match the same text.
	 */
	boolean matchesName(String theName)
	{
		return shortName.equalsIgnoreCase(theName);
	}
}
