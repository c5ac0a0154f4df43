/*
 * Holds every setting of the view compare/merge utility and turns option names and their value
 * tokens into those settings. The constructor registers one handler per option, each tied to a
 * category and to its accepted names; evaluateOption sends an option to the first handler whose
 * names match, and that handler writes into this object's fields or into the inherited Options
 * setters. Two instances can be combined: mergeAllOptions keeps values already set here, while
 * mergeResumeOptions lets the other instance's values win. checkSemantics must run after all
 * parsing and merging, since it picks the default command, checks the rules for that command, adds
 * default file extensions and resolves the server details. save and restore walk the same handler
 * list to write and read stored properties, and the help methods use the list to print usage and
 * abbreviations.
 */
package com.borland.cylavan.vcmutility;

import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.ServerInfoCollection;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.util.Platform;
import com.cylavan.viewcomparemerge.ActionOverride;
import com.cylavan.viewcomparemerge.MatchState;
import com.cylavan.viewcomparemerge.MergeAction;
import com.cylavan.viewcomparemerge.MergeType;
import com.cylavan.viewcomparemerge.Options;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Parsed option state for one run; it extends the library Options so session flags such as
 * auto-merge or lock settings live in the base class, while everything specific to this utility
 * lives in the fields below.
 */
class UtilityOptions extends Options {
  /**
   * At most one of these is chosen per run: the command handlers refuse a second command, except
   * Help, which replaces any earlier one. checkSemantics picks NewSession when none was given and
   * then checks the rules for the chosen command.
   */
  enum CommandType {
    DisplayHelp,
    NewSession,
    ResumeSession,
    DeleteSession,
    ImportSession,
    OpenSession,
    ReplaySession,
  }

  /**
   * Groups the handlers for the usage and abbreviation listings, which print the groups in this
   * order: General (the commands), Connection, Session, then Miscellaneous.
   */
  enum OptionCategory {
    General,
    Connection,
    Session,
    Miscellaneous,
  }

  /**
   * Item kinds recognised after a folder path in folder lists and at the start of each process
   * item spec; process item specs accept only CR, Requirement and Task.
   */
  enum ItemType {
    CR,
    File,
    Folder,
    Task,
    Topic,
    Requirement,
  }

  /**
   * Resource name passed to Utils.getFileResource by displayKeywordHelp; if the resource is not
   * found, keyword help reports an error and prints nothing.
   */
  static final String HELP_FILENAME = "VCMUtilityHelp.txt";

  /**
   * Turns the three-state Boolean fields into plain booleans for callers; null means the option
   * was never given and reads as false. The fields stay boxed so that merge can tell "not given"
   * apart from an explicit false.
   */
  boolean getBoolValue(Boolean value) {
    if (value == null) {
      return false;
    }
    return value;
  }

  /**
   * Only the text "true", in any case, gives true; "yes", "1" or any other text gives false. The
   * restore handlers call this only after checking that the stored value is not null.
   */
  boolean parseBool(String value) {
    return value.equalsIgnoreCase("true");
  }

  private String m_optFileName;
  /**
   * Null until a command option sets it or checkSemantics falls back to NewSession; the command
   * handlers read it to refuse a second command.
   */
  private CommandType m_cmdType;
  private CylaVanClientOptions m_clientOptions;

  /**
   * Boxed flags such as this one are null until their option is parsed, and each handler's merge
   * copies the other instance's value only while this one is still null.
   */
  private Boolean m_bAutoLogon;
  /**
   * Null until CheckoutPreview is parsed; the handler rejects a second CheckoutPreview, and merge
   * takes the other instance's object as is.
   */
  private PreviewOptions m_previewOptions;
  private Boolean m_bCommitMerge;
  private String m_defaultComment;
  private String m_description;
  /**
   * Created on demand by parseMatchFolderList, so it stays null when Match is never given; the
   * Match merge and save check for null instead of an empty list.
   */
  private ArrayList<FolderMatch> m_folderMatchList;
  private MergeType m_mergeType;
  private String m_name;
  private String m_projectName;
  /**
   * Both EPwdFile and PwdFile write this one field, so whichever of the two is parsed last decides
   * its value.
   */
  private String m_pwdFile;
  private String m_postCommitLabel;
  private String m_postCommitRevLabel;
  private String m_preCommitLabel;
  private String m_preCommitRevLabel;
  private String m_serverURL;
  private Boolean m_bUseServerProfile;
  private Boolean m_bManualMergeFiles;

  private String m_importFilename;
  private String m_deleteFilename;
  private String m_exportFilename;
  private Boolean m_bGenDiffReport;
  private Boolean m_bGenUpdateReport;
  private String m_resumeFilename;
  /**
   * Kept apart from m_saveFilename because Save can be given without a file name;
   * checkNewSessionSemantics and checkReplaySessionSemantics add the extension only when a name is
   * present.
   */
  private boolean m_bSaveSpecified;
  private String m_saveFilename;

  // The SourceView/TargetView and matched label, promotion state,
  // and time specification options.
  private String m_srcLabel;
  private String m_srcState;
  private String m_srcTime;
  private String m_srcViewName;
  private String m_tgtLabel;
  private String m_tgtState;
  private String m_tgtTime;
  private String m_tgtViewName;

  private String m_helpTopic;

  private String m_customMergeName;
  /**
   * A plain boolean because the UseCA handler always sets it to true; merge copies the cache agent
   * address and port only when it is false here and true in the other instance.
   */
  private boolean m_bUseCA;

  private Boolean m_bNetMon;
  private Boolean m_bTimings;
  private Boolean m_bVerbose;

  // Used only with the Replay command
  private String m_replayName;

  private String m_openName;

  /**
   * This list and the include lists below start empty in constructorCommons and are never null
   * afterwards, so the merge and save handlers can call size or isEmpty without checking.
   */
  private ArrayList<FolderSpec> m_excludeFolderList;

  private String m_differenceReportFileName;
  private String m_updateReportFileName;

  private ArrayList<FileSpec> m_includeFileList;
  private ArrayList<FolderSpec> m_includeFolderList;
  private ArrayList<ProcessItemSpec> m_includeProcessItemList;
  private ArrayList<String> m_includeRevLabelList;
  /**
   * The ID lists take numeric IDs from parseIDList, or the ALL keyword through setAllItems.
   */
  private IDList m_includeCRList;
  private IDList m_includeReqList;
  private IDList m_includeTaskList;
  private IDList m_includeTopicList;

  /**
   * These flags record that an inherited Options setting was given explicitly, because the
   * inherited getters return a value whether or not it was set. A merge handler copies the other
   * instance's setting only when the flag is false here and true there.
   */
  private boolean m_bSetAutoMergeFiles;
  private boolean m_bSetAutoMergeProps;
  private boolean m_bSetBreakLocks;
  private boolean m_bSetCSFilenames;
  private boolean m_bSetEncryption;
  private boolean m_bSetFixChildShares;
  private boolean m_bSetIgnoreMPs;
  private boolean m_bSetLockConflicts;
  private boolean m_bSetPreventDupNames;

  /**
   * Item type given with 'DefaultAction', used when describing the added override.
   */
  private String m_matchStateItemType;

  /**
   * Created with compression on in constructorCommons; the Encryption and UseCA handlers write
   * into it while parsing, and checkServerParams fills in the host and port, and may swap in a
   * whole profile read from the server list.
   */
  private ServerInfo m_stServerInfo;

  /** The password given in the Server URL. */
  private String m_stPassword;

  /** The user name given in the Server URL. */
  private String m_stUserName;

  /**
   * Set as soon as an Include or Exclude option is parsed, even when the values that follow fail
   * to parse; merge ORs them together and checkReplaySessionSemantics rejects either one.
   */
  private boolean m_bIncludeUsed;
  private boolean m_bExcludeUsed;

  /** List of OptionType instances that know how to parse the options. */
  private ArrayList<OptionType> m_optTypes;

  String getOptionsFilename() {
    return m_optFileName;
  }

  CommandType getCommandType() {
    return m_cmdType;
  }

  /**
   * Like the other getters over boxed fields, this returns false both for an explicit false and
   * for an option that was never given.
   */
  boolean getAutoLogon() {
    return getBoolValue(m_bAutoLogon);
  }

  boolean getCommitMerge() {
    return getBoolValue(m_bCommitMerge);
  }

  String getDefComment() {
    return m_defaultComment;
  }

  String getDeleteFilename() {
    return m_deleteFilename;
  }

  String getDescription() {
    return m_description;
  }

  String getExportFilename() {
    return m_exportFilename;
  }

  boolean getGenDiffReport() {
    return getBoolValue(m_bGenDiffReport);
  }

  boolean getGenUpdateReport() {
    return getBoolValue(m_bGenUpdateReport);
  }

  String getImportFilename() {
    return m_importFilename;
  }

  boolean getManualMergeFiles() {
    return getBoolValue(m_bManualMergeFiles);
  }

  ArrayList<FolderMatch> getFolderMatchList() {
    return m_folderMatchList;
  }

  MergeType getMergeType() {
    return m_mergeType;
  }

  String getName() {
    return m_name;
  }

  boolean getNetMon() {
    return getBoolValue(m_bNetMon);
  }

  String getOpenName() {
    return m_openName;
  }

  String getPostCommitLabel() {
    return m_postCommitLabel;
  }

  String getPostCommitRevLabel() {
    return m_postCommitRevLabel;
  }

  String getPreCommitLabel() {
    return m_preCommitLabel;
  }

  String getPreCommitRevLabel() {
    return m_preCommitRevLabel;
  }

  PreviewOptions getPreviewOptions() {
    return m_previewOptions;
  }

  String getProjectName() {
    return m_projectName;
  }

  String getPwdFile() {
    return m_pwdFile;
  }

  String getReplayName() {
    return m_replayName;
  }

  String getResumeFilename() {
    return m_resumeFilename;
  }

  /**
   * True when Save was given, with or without a file name; getSaveFilename may still return null
   * in that case.
   */
  boolean getSaveSpecified() {
    return m_bSaveSpecified;
  }

  String getSaveFilename() {
    return m_saveFilename;
  }

  String getServerURL() {
    return m_serverURL;
  }

  String getSrcViewLabel() {
    return m_srcLabel;
  }

  String getSrcViewName() {
    return m_srcViewName;
  }

  String getSrcViewPromState() {
    return m_srcState;
  }

  String getSrcViewTime() {
    return m_srcTime;
  }

  String getTgtViewLabel() {
    return m_tgtLabel;
  }

  String getTgtViewName() {
    return m_tgtViewName;
  }

  String getTgtViewPromState() {
    return m_tgtState;
  }

  String getTgtViewTime() {
    return m_tgtTime;
  }

  boolean getTimings() {
    return getBoolValue(m_bTimings);
  }

  boolean getUseCA() {
    return m_bUseCA;
  }

  boolean getUseServerProfile() {
    return getBoolValue(m_bUseServerProfile);
  }

  String getCustomMergeName() {
    return m_customMergeName;
  }

  boolean getVerbose() {
    return getBoolValue(m_bVerbose);
  }

  String getDifferenceReportFileName() {
    return m_differenceReportFileName;
  }

  String getUpdateReportFileName() {
    return m_updateReportFileName;
  }

  ArrayList<FolderSpec> getExcludeFolderList() {
    return m_excludeFolderList;
  }

  IDList getIncludeCRList() {
    return m_includeCRList;
  }

  ArrayList<FileSpec> getIncludeFileList() {
    return m_includeFileList;
  }

  ArrayList<FolderSpec> getIncludeFolderList() {
    return m_includeFolderList;
  }

  ArrayList<ProcessItemSpec> getIncludeProcessItemList() {
    return m_includeProcessItemList;
  }

  IDList getIncludeReqList() {
    return m_includeReqList;
  }

  ArrayList<String> getIncludeRevLabelList() {
    return m_includeRevLabelList;
  }

  IDList getIncludeTaskList() {
    return m_includeTaskList;
  }

  IDList getIncludeTopicList() {
    return m_includeTopicList;
  }

  ServerInfo getServerInfo() {
    return m_stServerInfo;
  }

  String getPassword() {
    return m_stPassword;
  }

  String getUserName() {
    return m_stUserName;
  }

  /**
   * Stores a boxed true or false, so a later merge treats AutoLogon as given and will not
   * overwrite it.
   */
  void setAutoLogon(boolean value) {
    m_bAutoLogon = value;
  }

  void setCommandType(CommandType cmdType) {
    m_cmdType = cmdType;
  }

  void setMergeType(MergeType mergeType) {
    m_mergeType = mergeType;
  }

  void setOptionsFilename(String optFileName) {
    m_optFileName = optFileName;
  }

  void setPassword(String password) {
    m_stPassword = password;
  }

  void setSrcViewName(String srcViewName) {
    m_srcViewName = srcViewName;
  }

  void setSrcViewTime(String srcTime) {
    m_srcTime = srcTime;
  }

  void setTgtViewName(String tgtViewName) {
    m_tgtViewName = tgtViewName;
  }

  void setUserName(String userName) {
    m_stUserName = userName;
  }

  /**
   * Both constructors end in constructorCommons, so every instance has its lists, server info,
   * handlers and client options ready before any option is parsed.
   */
  UtilityOptions() {
    constructorCommons();
  }

  /**
   * Hands the given Options to the base class constructor; the utility-specific fields start fresh
   * exactly as in the no-argument constructor.
   */
  UtilityOptions(Options options) {
    super(options);
    constructorCommons();
  }

  /**
   * Sets up the state that parsing, merging and saving rely on: empty, non-null lists, server info
   * with compression on, the handler list, and the default client options that CheckoutPreview
   * uses for "+eol on". An IOException while loading the client options is wrapped in a
   * RuntimeException, so construction fails instead of leaving m_clientOptions null.
   */
  private void constructorCommons() {
    m_stServerInfo = new ServerInfo();
    m_stServerInfo.setCompression(true);
    m_excludeFolderList = new ArrayList<FolderSpec>();
    m_includeCRList = new IDList();
    m_includeFileList = new ArrayList<FileSpec>();
    m_includeFolderList = new ArrayList<FolderSpec>();
    m_includeProcessItemList = new ArrayList<ProcessItemSpec>();
    m_includeReqList = new IDList();
    m_includeRevLabelList = new ArrayList<String>();
    m_includeTaskList = new IDList();
    m_includeTopicList = new IDList();

    // Has to run before any call to evaluateOption, save, restore or the help methods, since they
    // all iterate m_optTypes.
    registerOptionTypes();

    try {
      m_clientOptions = CylaVanClientOptions.getDefault();
    }
    catch (IOException ex) {
      throw new RuntimeException("Error retrieving client options", ex);
    }
  }

  /**
   * Register the set of options parsed by this utility.
   * If a new kind of OptionType is needed, it can be derived from the other OptionType classes.
   */
  private void registerOptionTypes() {
    // The order of the adds matters: evaluateOption stops at the first handler whose names match,
    // and the usage and abbreviation listings print handlers in this order within each category.
    m_optTypes = new ArrayList<OptionType>();

    // Help takes optional topic words, joins them with spaces, and always sets the command to
    // DisplayHelp, even when another command was given earlier.
    m_optTypes.add(
        new OptionType(
            OptionCategory.General, new String[]
            {"Help", "H", "?"}) {
          @Override
          String getHelpText() {
            return "-Help [<topic>]";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            // A topic repeated across several Help options keeps growing: for example "-Help
            // Server" followed by "-Help syntax" leaves the topic "Server syntax".
            if (values.size() > 0) {
              for (String s : values) {
                if (m_helpTopic == null) {
                  m_helpTopic = s;
                }
                else {
                  m_helpTopic += (" " + s);
                }
              }
            }
            m_cmdType = CommandType.DisplayHelp;
            verbose("Command set to: " + "Help");
            return true;
          }

          // Each command handler's merge takes the command and its argument together, and only
          // when no command is chosen here and the other instance chose this same one.
          void merge(UtilityOptions options) {
            if (m_cmdType == null && options.m_cmdType == CommandType.DisplayHelp) {
              m_cmdType = CommandType.DisplayHelp;
              m_helpTopic = options.m_helpTopic;
            }
          }
        });

    // The file name handlers supply only setValue; FilenameOptionType calls it with the value it
    // has parsed. Delete refuses to run if a command is already set.
    m_optTypes.add(
        new FilenameOptionType(
            OptionCategory.General, new String[]
            { "Delete"}, "<VCM session file>") {
          @Override
          boolean setValue(String value) {
            if (m_cmdType != null) {
              error("Option 'Delete': The command type has already been specified");
              return false;
            }
            m_cmdType = CommandType.DeleteSession;
            m_deleteFilename = value;
            verbose("Command set to: Delete" + " file: '" +
                m_deleteFilename + "'");
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_cmdType == null && options.m_cmdType == CommandType.DeleteSession) {
              m_cmdType = CommandType.DeleteSession;
              m_deleteFilename = options.m_deleteFilename;
            }
          }
        });

    // Import marks the run as an import; checkSemantics later sends it through the same checks as
    // Resume and adds a .vcmx extension to its file name.
    m_optTypes.add(
        new FilenameOptionType(
            OptionCategory.General, new String[]
            { "Import"}, "<VCM archive file>") {
          @Override
          boolean setValue(String value) {
            if (m_cmdType != null) {
              error("Option 'Import': The command type has already been specified");
              return false;
            }
            m_cmdType = CommandType.ImportSession;
            m_importFilename = value;
            verbose("Command set to: Import" + " file: '" +
                m_importFilename + "'");
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_cmdType == null && options.m_cmdType == CommandType.ImportSession) {
              m_cmdType = CommandType.ImportSession;
              m_importFilename = options.m_importFilename;
            }
          }
        });

    // The type name may come in several tokens, which are joined with single spaces, so "My" and
    // "Types" give "My Types". Merge copies the other instance's name only while this one is
    // unset.
    m_optTypes.add(
        new OptionType(
            OptionCategory.Session, new String[]
            { "CustomDifferenceTypes", "CDT"}) {
          @Override
          String getHelpText() {
            return "-CustomDifferenceTypes <custom difference type name>";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            if (values.size() == 0) {
              error("A custom type name is expected for option 'CustomDifferenceTypes'");
              return false;
            }
            StringBuilder sb = new StringBuilder();
            for (String s : values) {
              if (sb.length() > 0) {
                sb.append(" ");
              }
              sb.append(s);
            }
            m_customMergeName = sb.toString();
            verbose("Option 'CustomDifferenceTypes'" +
                " set to: " + m_customMergeName);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_customMergeName == null) {
              m_customMergeName = options.m_customMergeName;
            }
          }
        });

    // Open checks for a command conflict before it checks for a missing name, so a second command
    // is reported even when its name is also missing.
    m_optTypes.add(
        new OptionType(
            OptionCategory.General, new String[]
            { "Open"}) {
          @Override
          String getHelpText() {
            return "-Open <Change Package name>";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            if (m_cmdType != null) {
              error("Option 'Open': The command type has already been specified");
              return false;
            }
            if (values.size() == 0) {
              error("A change package name is required for option 'Open'");
              return false;
            }
            // The change package name is rebuilt from its tokens joined by single spaces;
            // checkOpenSessionSemantics asserts that the result is not empty.
            StringBuilder sb = new StringBuilder();
            for (String s : values) {
              if (sb.length() > 0) {
                sb.append(" ");
              }
              sb.append(s);
            }
            m_cmdType = CommandType.OpenSession;
            m_openName = sb.toString();
            verbose("Command set to: " + "Open");
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_cmdType == null && options.m_cmdType == CommandType.OpenSession) {
              m_cmdType = CommandType.OpenSession;
              m_openName = options.m_openName;
            }
          }
        });

    // Replay uses the same pattern as Open, but stores the name in m_replayName, which
    // checkReplaySessionSemantics asserts is not empty.
    m_optTypes.add(
        new OptionType(
            OptionCategory.General, new String[]
            { "Replay"}) {
          @Override
          String getHelpText() {
            return "-Replay <Change Package name>";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            if (m_cmdType != null) {
              error("Option 'Replay': The command type has already been specified");
              return false;
            }
            if (values.size() == 0) {
              error("A change package name is required for option 'Replay'");
              return false;
            }
            StringBuilder sb = new StringBuilder();
            for (String s : values) {
              if (sb.length() > 0) {
                sb.append(" ");
              }
              sb.append(s);
            }
            m_cmdType = CommandType.ReplaySession;
            m_replayName = sb.toString();
            verbose("Command set to: " + "Replay");
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_cmdType == null && options.m_cmdType == CommandType.ReplaySession) {
              m_cmdType = CommandType.ReplaySession;
              m_replayName = options.m_replayName;
            }
          }
        });

    // Resume stores the session file name; checkResumeSessionSemantics later adds .vcms and also
    // uses this name as the save file when Save gave none.
    m_optTypes.add(
        new FilenameOptionType(
            OptionCategory.General, new String[]
            { "Resume"}, "<VCM session file>") {
          @Override
          boolean setValue(String value) {
            if (m_cmdType != null) {
              error("Option 'Resume': The command type has already been specified");
              return false;
            }
            m_cmdType = CommandType.ResumeSession;
            m_resumeFilename = value;

            verbose("Command set: to Resume" + " file: '" +
                m_resumeFilename + "'");
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_cmdType == null && options.m_cmdType == CommandType.ResumeSession) {
              m_cmdType = CommandType.ResumeSession;
              m_resumeFilename = options.m_resumeFilename;
            }
          }
        });

    //
    // Connection category
    //
    m_optTypes.add(
        new BooleanOptionType(
            OptionCategory.Connection, new String[]
            { "AutoLogon", "AL"}) {
          // The boolean handlers get an already-parsed value through setValue and store it boxed,
          // so merge can treat null as "not given".
          @Override
          boolean setValue(boolean value) {
            m_bAutoLogon = value;
            verbose("Option 'AutoLogon' set to: " + m_bAutoLogon);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_bAutoLogon == null) {
              m_bAutoLogon = options.m_bAutoLogon;
            }
          }
        });

    // Takes exactly one token and matches it against the five names ignoring case; "None" selects
    // the NULL algorithm. Only a match sets m_bSetEncryption, the flag that merge,
    // mergeResumeOptions and checkServerParams rely on.
    m_optTypes.add(
        new OptionType(
            OptionCategory.Connection, new String[]
            { "Encryption", "Encrypt", "En"}) {
          @Override
          String getHelpText() {
            return "-Encryption {None | RC4 | RC2_ECB | RC2_CBC | RC2_CFB}";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            if (values.size() != 1) {
              error("One parameter expected for option 'Encryption': " +
                  Utils.arrayListToString(values));
              return false;
            }
            if (values.get(0).equalsIgnoreCase("None")) {
              m_stServerInfo.setEncryption(Server.EncryptionAlgorithm.NULL);
            }
            else if (values.get(0).equalsIgnoreCase("RC4")) {
              m_stServerInfo.setEncryption(Server.EncryptionAlgorithm.RC4);
            }
            else if (values.get(0).equalsIgnoreCase("RC2_ECB")) {
              m_stServerInfo.setEncryption(Server.EncryptionAlgorithm.RC2_ECB);
            }
            else if (values.get(0).equalsIgnoreCase("RC2_CBC")) {
              m_stServerInfo.setEncryption(Server.EncryptionAlgorithm.RC2_CBC);
            }
            else if (values.get(0).equalsIgnoreCase("RC2_CFB")) {
              m_stServerInfo.setEncryption(Server.EncryptionAlgorithm.RC2_CFB);
            }
            else {
              error("Unknown value for 'Encryption' option: " + values.get(0));
              return false;
            }
            m_bSetEncryption = true;
            verbose("Option 'Encryption' set to: " + m_stServerInfo.getEncryption());
            return true;
          }

          void merge(UtilityOptions options) {
            // Copies only the algorithm out of the other instance's server info, leaving this
            // instance's host, port and cache agent settings alone.
            if (!m_bSetEncryption && options.m_bSetEncryption) {
              m_stServerInfo.setEncryption(options.m_stServerInfo.getEncryption());
            }
          }
        });

    // EPwdFile and PwdFile differ only in their names and log text; both store into m_pwdFile.
    m_optTypes.add(
        new FilenameOptionType(
            OptionCategory.Connection, new String[]
            { "EPwdFile", "EPF"}, "< file name>") {
          @Override
          boolean setValue(String value) {
            m_pwdFile = value;
            verbose("Option 'EPwdFile' set to: " + m_pwdFile);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_pwdFile == null) {
              m_pwdFile = options.m_pwdFile;
            }
          }
        });

    m_optTypes.add(
        new FilenameOptionType(
            OptionCategory.Connection, new String[]
            { "PwdFile", "PF"}, "< file name>") {
          @Override
          boolean setValue(String value) {
            m_pwdFile = value;
            verbose("Option 'PwdFile' set to: " + m_pwdFile);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_pwdFile == null) {
              m_pwdFile = options.m_pwdFile;
            }
          }
        });

    // Stores the raw text only; it is split into user, password, host and port later, when
    // checkServerParams calls parseServerURL. Exactly one token is required, so a value containing
    // spaces must reach this handler as a single token.
    m_optTypes.add(
        new OptionType(
            OptionCategory.Connection, new String[]
            { "Server", "S"}) {
          @Override
          String getHelpText() {
            return "-Server [<user>[:<password>]@]<host>[:<port>]";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            if (values.size() != 1) {
              error("One parameter expected for option 'Server': " +
                  Utils.arrayListToString(values));
              return false;
            }
            m_serverURL = values.get(0);
            verbose("Option 'Server' set to: " + m_serverURL);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_serverURL == null) {
              m_serverURL = options.m_serverURL;
            }
          }
        });

    // "AutoLocate" clears the cache agent address; any other value is an address with an optional
    // ":port". For example "cache1:5101" stores port 5101 and address "cache1", while "cache1"
    // alone sets only the address and leaves the port as it was.
    m_optTypes.add(
        new OptionType(
            OptionCategory.Connection, new String[]
            { "UseCA", "UCA"}) {
          @Override
          String getHelpText() {
            return "-UseCA {<host>:<port> | AutoLocate}";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            if (values.size() != 1) {
              error("One parameter expected for option 'UseCA': " +
                  Utils.arrayListToString(values));
              return false;
            }
            m_bUseCA = true;
            if (values.get(0).equalsIgnoreCase("AutoLocate")) {
              m_stServerInfo.setMPXCacheAgentAddress(null);
            }
            else {
              String str = values.get(0);
              // Splits at the first colon, so everything after it must parse as the port, which
              // may be anywhere from 0 to 65535; an out-of-range value goes down the same error
              // path as text that is not a number.
              int offsetToColon = str.indexOf(":");
              if (offsetToColon >= 0) {
                try {
                  int port = Integer.parseInt(str.substring(offsetToColon + 1));
                  if (port < 0 || port > 65535) {
                    throw new NumberFormatException();
                  }
                  m_stServerInfo.setMPXCacheAgentPort(port);
                }
                catch (NumberFormatException ex) {
                  error("Invalid port value for 'UseCA': " +
                      str);
                  return false;
                }
                // The address is cut off only after the port has been stored, so the address never
                // includes the ":port" part.
                str = str.substring(0, offsetToColon);
              }
              m_stServerInfo.setMPXCacheAgentAddress(str);
            }
            return true;
          }

          void merge(UtilityOptions options) {
            if (!m_bUseCA && options.m_bUseCA) {
              m_bUseCA = true;
              // The address and port are taken from the other instance as a pair, so a merged
              // UseCA never mixes this instance's port with the other's address.
              m_stServerInfo.setMPXCacheAgentAddress(options.m_stServerInfo.getMPXCacheAgentAddress());
              m_stServerInfo.setMPXCacheAgentPort(options.m_stServerInfo.getMPXCacheAgentPort());
            }
          }
        });

    // The stored value is read later in checkServerParams, where true makes it look up the host in
    // the saved server list.
    m_optTypes.add(
        new BooleanOptionType(
            OptionCategory.Connection, new String[]
            { "UseServerProfile", "USP"}) {
          @Override
          boolean setValue(boolean value) {
            m_bUseServerProfile = value;
            verbose("Option 'UseServerProfile' set to: " + value);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_bUseServerProfile == null) {
              m_bUseServerProfile = options.m_bUseServerProfile;
            }
          }
        });

    //
    // Session category
    //
    m_optTypes.add(
        new BooleanOptionType(
            OptionCategory.Session, new String[]
            { "AutoMergeFiles", "AMF"}) {
          // The session flag itself lives in the inherited Options; the m_bSet flag records that
          // it was given, so that merge does not overwrite it.
          @Override
          boolean setValue(boolean value) {
            setAutoMergeFiles(value);
            m_bSetAutoMergeFiles = true;
            verbose("Option 'AutoMergeFiles' set to: " + value);
            return true;
          }

          void merge(UtilityOptions options) {
            // Copies the other instance's setting only when it was given there and not here, which
            // keeps values from the first instance even when they are the inherited defaults.
            if (!m_bSetAutoMergeFiles && options.m_bSetAutoMergeFiles) {
              setAutoMergeFiles(options.getAutoMergeFiles());
              m_bSetAutoMergeFiles = true;
            }
          }
        });

    m_optTypes.add(
        new BooleanOptionType(
            OptionCategory.Session, new String[]
            { "AutoMergeProperties", "AMP"}) {
          @Override
          boolean setValue(boolean value) {
            setAutoMergeProperties(value);
            m_bSetAutoMergeProps = true;
            verbose("Option 'AutoMergeProperties' set to: " + value);
            return true;
          }

          void merge(UtilityOptions options) {
            if (!m_bSetAutoMergeProps && options.m_bSetAutoMergeProps) {
              setAutoMergeProperties(options.getAutoMergeProperties());
              m_bSetAutoMergeProps = true;
            }
          }
        });

    m_optTypes.add(
        new BooleanOptionType(
            OptionCategory.Session, new String[]
            { "BreakLocks", "BL"}) {
          @Override
          boolean setValue(boolean value) {
            setBreakLocksAutomatically(value);
            m_bSetBreakLocks = true;
            verbose("Option 'BreakLocks' set to: " + value);
            return true;
          }

          void merge(UtilityOptions options) {
            if (!m_bSetBreakLocks && options.m_bSetBreakLocks) {
              setBreakLocksAutomatically(options.getBreakLocksAutomatically());
              m_bSetBreakLocks = true;
            }
          }
        });

    m_optTypes.add(
        new BooleanOptionType(
            OptionCategory.Session, new String[]
            { "CaseSensitiveFilenames", "CSF"}) {
          @Override
          boolean setValue(boolean value) {
            setTreatFileNamesAsCaseSensitive(value);
            m_bSetCSFilenames = true;
            verbose("Option 'CaseSensitiveFilenames' set to: " + value);
            return true;
          }

          void merge(UtilityOptions options) {
            if (!m_bSetCSFilenames && options.m_bSetCSFilenames) {
              setTreatFileNamesAsCaseSensitive(options.getTreatFileNamesAsCaseSensitive());
              m_bSetCSFilenames = true;
            }
          }
        });

    m_optTypes.add(
        new OptionType(
            OptionCategory.Session, new String[]
            { "CheckoutPreview", "Checkout", "CP"}) {
          @Override
          String getHelpText() {
            return "-CheckoutPreview <files> [<check-out options>]";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            // A second CheckoutPreview is an error. restore also calls this parse, so restoring
            // into an instance that already holds preview options fails and restore throws.
            if (m_previewOptions != null) {
              error("'CheckoutPreview' option already specified");
              return false;
            }
            m_previewOptions = new PreviewOptions();

            ParsePosition pos = new ParsePosition(0);
            if (!parseFileList(
                "CheckoutPreview", values, pos, m_previewOptions.getFileList())) {
              return false;
            }
            // parseFileList already fails when it finds no files, so this extra check acts as a
            // second guard on the same rule.
            if (m_previewOptions.getFileList().size() == 0) {
              error("'CheckoutPreview' option: no <files> specified");
              return false;
            }
            if (!parseCheckoutOptions(values, pos)) {
              return false;
            }
            // The defaults apply only when "+filter" was not given; an explicit filter replaces
            // them completely, even when it leaves every flag off.
            if (!m_previewOptions.getFilterSpecified()) {
              // If no filter is specified, we use the default filters of: missing, out of date.
              m_previewOptions.setFilterMissing(true);
              m_previewOptions.setFilterOutOfDate(true);

              if (m_previewOptions.getOverride()) {
                // With '-o' (override), merge, modified and unknown files are included as well.
                m_previewOptions.setFilterMerge(true);
                m_previewOptions.setFilterModified(true);
                m_previewOptions.setFilterUnknown(true);
              }
            }
            verbose("Option 'CheckoutPreview'" +
                " set to: " + m_previewOptions.toString());
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_previewOptions == null && options.m_previewOptions != null) {
              m_previewOptions = options.m_previewOptions;
            }
          }

          // The toString form written here must be something this handler's parse accepts, since
          // restore tokenizes it with Utils.tokenize and parses it again.
          void save() {
            if (m_previewOptions != null) {
              setProperty("CheckoutPreview", m_previewOptions.toString());
            }
          }

          // Turns a failed parse of the stored text into a RuntimeException, because there is no
          // option name to report in the usual way.
          void restore() {
            String stored = getProperty("CheckoutPreview");
            if (stored != null && !parse(Utils.tokenize(stored))) {
              throw new RuntimeException("Error restoring 'CheckoutPreview'" +
                  " option");
            }
          }
        });

    // save writes CommitMerge only when it is true, so an explicit false and a missing value both
    // leave nothing stored; restore sets true only for the text "true".
    m_optTypes.add(
        new BooleanOptionType(
            OptionCategory.Session, new String[]
            { "CommitMerge", "Commit", "CM"}) {
          @Override
          boolean setValue(boolean value) {
            m_bCommitMerge = value;
            verbose("Option 'CommitMerge' set to: " + m_bCommitMerge);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_bCommitMerge == null) {
              m_bCommitMerge = options.m_bCommitMerge;
            }
          }

          void save() {
            if (m_bCommitMerge != null && m_bCommitMerge) {
              setProperty("CommitMerge", "" + m_bCommitMerge);
            }
          }

          void restore() {
            String stored = getProperty("CommitMerge");
            if (stored != null) {
              m_bCommitMerge = parseBool(stored);
            }
          }
        });

    // All parsing is done in parseDefaultAction; each DefaultAction that parses adds one override
    // through the inherited setDefaultAction, so repeating the option adds more overrides.
    m_optTypes.add(
        new OptionType(
            OptionCategory.Session, new String[]
            { "DefaultAction", "DA"}) {
          @Override
          String getHelpText() {
            return "-DefaultAction [MergeType <merge type>]" +
                " [ItemType <item type>] <match state> <action>";
          }

          boolean parse(ArrayList<String> values) {
            return parseDefaultAction(values);
          }

          // All or nothing: when this instance already has at least one override, none of the
          // other instance's are added; otherwise each of them is copied with its match state and
          // action.
          void merge(UtilityOptions options) {
            ActionOverride overrides[] = getActionOverrides();
            if (overrides == null || overrides.length == 0) {
              overrides = options.getActionOverrides();
              if (overrides != null && overrides.length > 0) {
                for (ActionOverride override : overrides) {
                  setDefaultAction(override.getMatchState(), override.getMergeAction());
                }
              }
            }
          }
        });

    // With no value tokens the comment becomes the empty string, which counts as given, so a later
    // merge keeps it rather than taking the other instance's comment.
    m_optTypes.add(
        new OptionType(
            OptionCategory.Session, new String[]
            { "DefaultComment", "DC"}) {
          @Override
          String getHelpText() {
            return "-DefaultComment <comment>";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            if (values.size() == 0) {
              m_defaultComment = "";
            }
            else {
              StringBuilder sb = new StringBuilder();
              for (String s : values) {
                if (sb.length() > 0) {
                  sb.append(" ");
                }
                sb.append(s);
              }
              m_defaultComment = sb.toString();
              verbose("Option 'DefaultComment'" +
                  " set to: " + m_defaultComment);
            }
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_defaultComment == null) {
              m_defaultComment = options.m_defaultComment;
            }
          }
        });

    // Same handling as DefaultComment: no tokens give an explicit empty description, and several
    // tokens are joined with single spaces.
    m_optTypes.add(
        new OptionType(
            OptionCategory.Session, new String[]
            { "Description", "Desc"}) {
          @Override
          String getHelpText() {
            return "-Description <description>";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            if (values.size() == 0) {
              m_description = "";
            }
            else {
              StringBuilder sb = new StringBuilder();
              for (String s : values) {
                if (sb.length() > 0) {
                  sb.append(" ");
                }
                sb.append(s);
              }
              m_description = sb.toString();
              verbose("Option 'Description' set to: " + m_description);
            }
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_description == null) {
              m_description = options.m_description;
            }
          }
        });

    // The used flag is set before the folder list is parsed; values are appended to the existing
    // list, so repeated Exclude options add up.
    m_optTypes.add(
        new OptionType(
            OptionCategory.Session, new String[]
            { "Exclude", "Exc"}) {
          @Override
          String getHelpText() {
            return "-Exclude <folders>";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            if (values.size() == 0) {
              error("At least one value expected for option 'Exclude'");
              return false;
            }
            m_bExcludeUsed = true;
            return parseFolderList(
                "Exclude <folders>", values, m_excludeFolderList);
          }

          // When this list is empty, the other instance's list object itself is taken over, so
          // after the merge both instances refer to the same list.
          void merge(UtilityOptions options) {
            m_bExcludeUsed |= options.m_bExcludeUsed;
            if (m_excludeFolderList.size() == 0) {
              m_excludeFolderList = options.m_excludeFolderList;
            }
          }

          // Writes each folder spec followed by a space into one property, so the stored text ends
          // with a trailing space.
          void save() {
            if (m_excludeFolderList.size() > 0) {
              StringBuilder sb = new StringBuilder();
              for (FolderSpec folderSpec : m_excludeFolderList) {
                sb.append(folderSpec.toString() + " ");
              }
              setProperty("Exclude", sb.toString());
            }
          }
        });

    // The export name stays as given here; checkNewSessionSemantics and
    // checkReplaySessionSemantics add .vcmx to it.
    m_optTypes.add(
        new FilenameOptionType(
            OptionCategory.Session, new String[]
            { "Export", "Exp"}, "<VCM archive file>") {
          @Override
          boolean setValue(String value) {
            m_exportFilename = value;
            verbose("Option 'Export' set to: " + m_exportFilename);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_exportFilename == null) {
              if (options.m_exportFilename != null) {
                m_exportFilename = options.m_exportFilename;
              }
            }
          }
        });

    // FixFloatingChildShares and IgnoreMergePoints below follow the AutoMergeFiles pattern: they
    // set the inherited flag, mark it as given, and merge only into an unset flag.
    m_optTypes.add(
        new BooleanOptionType(
            OptionCategory.Session, new String[]
            { "FixFloatingChildShares", "FFCS"}) {
          @Override
          boolean setValue(boolean value) {
            setFixFloatingChildShares(value);
            m_bSetFixChildShares = true;
            verbose("Option 'FixFloatingChildShares' set to: " + value);
            return true;
          }

          void merge(UtilityOptions options) {
            if (!m_bSetFixChildShares && options.m_bSetFixChildShares) {
              setFixFloatingChildShares(options.getFixFloatingChildShares());
              m_bSetFixChildShares = true;
            }
          }
        });

    m_optTypes.add(
        new BooleanOptionType(
            OptionCategory.Session, new String[]
            { "IgnoreMergePoints", "IMP"}) {
          @Override
          boolean setValue(boolean value) {
            setIgnoreMergePoints(value);
            m_bSetIgnoreMPs = true;
            verbose("Option 'IgnoreMergePoints' set to: " + value);
            return true;
          }

          void merge(UtilityOptions options) {
            if (!m_bSetIgnoreMPs && options.m_bSetIgnoreMPs) {
              setIgnoreMergePoints(options.getIgnoreMergePoints());
              m_bSetIgnoreMPs = true;
            }
          }
        });

    // The first token decides which list receives the values. parseIDList, parsePIList and
    // parseStringList skip index 0 as the keyword, while parseFolderList starts at index 0, so a
    // bare path such as "/src/" counts both as the switch and as the first folder.
    m_optTypes.add(
        new OptionType(
            OptionCategory.Session, new String[]
            { "Include", "Inc"}) {
          @Override
          String getHelpText() {
            return "-Include {<change requests> |" +
                " <files> | <folders> | <process items> |" +
                " <requirements> | <revision labels> | <tasks> | <topics>}";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            if (values.size() == 0) {
              error("At least one value expected for option 'Include'");
              return false;
            }
            m_bIncludeUsed = true;
            String first = values.get(0);
            if (Utils.isCRTypeName(first)) {
              return parseIDList("Include <change requests>", values, m_includeCRList);
            }
            // The checks run in order, so a token accepted by Utils.isCRTypeName is never treated
            // as a folder. Both "Folder /src/ +all" and "/src/ +all" go to the folder list.
            if (Utils.isFolderTypeName(first)
                || (first.charAt(0) == '/' && first.charAt(first.length() - 1) == '/')) {
              return parseFolderList(
                  "Include <folders>", values, m_includeFolderList);
            }
            if (first.equalsIgnoreCase("ProcessItem") || first.equalsIgnoreCase("ProcessItems")) {
              return parsePIList(
                  "Include <process items>", values, m_includeProcessItemList);
            }
            if (Utils.isReqTypeName(first)) {
              return parseIDList("Include <requirements>", values, m_includeReqList);
            }
            if (Utils.isTaskTypeName(first)) {
              return parseIDList("Include <tasks>", values, m_includeTaskList);
            }
            if (Utils.isTopicTypeName(first)) {
              return parseIDList("Include <topics>", values, m_includeTopicList);
            }
            if (first.equalsIgnoreCase("RevLabel") || first.equalsIgnoreCase("RevLabels")) {
              return parseStringList(
                  "Include <revision labels>", values, m_includeRevLabelList);
            }
            // The remaining items are assumed to be file names or patterns.
            ParsePosition pos = new ParsePosition(0);
            // parseFileList stops at the first "+" token it cannot read as a depth. For example
            // "a.c +x" stores "/a.c" and stops at "+x", which the check below then reports as an
            // unexpected parameter.
            if (!parseFileList("Include <files>", values, pos, m_includeFileList)) {
              return false;
            }
            if (pos.getIndex() < values.size()) {
              // We should have parsed through all the values... pos indicates the first unrecognized value.
              error("Option 'Include <files>': unexpected parameter: " +
                  values.get(pos.getIndex()));
              return false;
            }
            return true;
          }

          // Each of the eight include lists is merged on its own: an empty list here takes the
          // other instance's list object, and a non-empty one is kept as is.
          void merge(UtilityOptions options) {
            m_bIncludeUsed |= options.m_bIncludeUsed;
            if (m_includeCRList.isEmpty()) {
              m_includeCRList = options.m_includeCRList;
            }
            if (m_includeFileList.isEmpty()) {
              m_includeFileList = options.m_includeFileList;
            }
            if (m_includeFolderList.isEmpty()) {
              m_includeFolderList = options.m_includeFolderList;
            }
            if (m_includeProcessItemList.isEmpty()) {
              m_includeProcessItemList = options.m_includeProcessItemList;
            }
            if (m_includeReqList.isEmpty()) {
              m_includeReqList = options.m_includeReqList;
            }
            if (m_includeRevLabelList.isEmpty()) {
              m_includeRevLabelList = options.m_includeRevLabelList;
            }
            if (m_includeTaskList.isEmpty()) {
              m_includeTaskList = options.m_includeTaskList;
            }
            if (m_includeTopicList.isEmpty()) {
              m_includeTopicList = options.m_includeTopicList;
            }
          }

          // Each include kind is saved under its own property name, so a restore can tell the
          // file, folder, process item and ID lists apart.
          void save() {
            if (!m_includeCRList.isEmpty()) {
              setProperty("Include CRs", m_includeCRList.toString());
            }
            if (m_includeFileList.size() > 0) {
              StringBuilder sb = new StringBuilder();
              for (FileSpec folderSpec : m_includeFileList) {
                sb.append(folderSpec.toString() + " ");
              }
              setProperty("Include Files", sb.toString());
            }
            if (m_includeFolderList.size() > 0) {
              StringBuilder sb = new StringBuilder();
              for (FolderSpec folderSpec : m_includeFolderList) {
                sb.append(folderSpec.toString() + " ");
              }
              setProperty("Include Folders", sb.toString());
            }
            if (m_includeProcessItemList.size() > 0) {
              StringBuilder sb = new StringBuilder();
              for (ProcessItemSpec piSpec : m_includeProcessItemList) {
                sb.append(piSpec.toString() + " ");
              }
              setProperty("Include ProcessItems", sb.toString());
            }
            if (!m_includeReqList.isEmpty()) {
              setProperty("Include Requirements", m_includeReqList.toString());
            }
            if (m_includeRevLabelList.size() > 0) {
              StringBuilder sb = new StringBuilder();
              for (String revLabel : m_includeRevLabelList) {
                sb.append(revLabel + " ");
              }
              setProperty("Include RevLabels", sb.toString());
            }
            if (!m_includeTaskList.isEmpty()) {
              setProperty("Include Tasks", m_includeTaskList.toString());
            }
            if (!m_includeTopicList.isEmpty()) {
              setProperty("Include Topics", m_includeTopicList.toString());
            }
          }
        });

    // The single token sets the two inherited lock flags: None sets both false, Source and Target
    // set only the named side, and Both sets both true.
    m_optTypes.add(
        new OptionType(
            OptionCategory.Session, new String[]
            { "LockMergeConflicts", "LMC"}) {
          @Override
          String getHelpText() {
            return "-LockMergeConflicts {None | Source | Target | Both}";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            if (values.size() != 1) {
              error("One parameter expected for option 'LockMergeConflicts': " +
                  Utils.arrayListToString(values));
              return false;
            }
            if (values.get(0).equalsIgnoreCase("None")) {
              setLockSourceForDifference(false);
              setLockTargetForDifference(false);
            }
            else if (values.get(0).equalsIgnoreCase("Source")) {
              setLockSourceForDifference(true);
              setLockTargetForDifference(false);
            }
            else if (values.get(0).equalsIgnoreCase("Target")) {
              setLockSourceForDifference(false);
              setLockTargetForDifference(true);
            }
            else if (values.get(0).equalsIgnoreCase("Both")) {
              setLockSourceForDifference(true);
              setLockTargetForDifference(true);
            }
            else {
              error("Unrecognized value for 'LockMergeConflicts' option: " +
                  values.get(0));
              return false;
            }
            m_bSetLockConflicts = true;
            verbose("Option 'LockMergeConflicts' set to:" +
                " " + values.get(0));
            return true;
          }

          void merge(UtilityOptions options) {
            if (!m_bSetLockConflicts && options.m_bSetLockConflicts) {
              setLockSourceForDifference(options.getLockSourceForDifference());
              setLockTargetForDifference(options.getLockTargetForDifference());
              m_bSetLockConflicts = true;
            }
          }
        });

    // ManualMergeFiles is saved and restored with the same rules as CommitMerge: it is stored only
    // when true.
    m_optTypes.add(
        new BooleanOptionType(
            OptionCategory.Session, new String[]
            { "ManualMergeFiles", "MMF"}) {
          @Override
          boolean setValue(boolean value) {
            m_bManualMergeFiles = value;
            verbose("Option 'ManualMergeFiles' set to: " + m_bManualMergeFiles);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_bManualMergeFiles == null) {
              m_bManualMergeFiles = options.m_bManualMergeFiles;
            }
          }

          void save() {
            if (m_bManualMergeFiles != null && m_bManualMergeFiles) {
              setProperty("ManualMergeFiles", "" + m_bManualMergeFiles);
            }
          }

          void restore() {
            String stored = getProperty("ManualMergeFiles");
            if (stored != null) {
              m_bManualMergeFiles = parseBool(stored);
            }
          }
        });

    // Needs at least one "source to target" triple, so fewer than three tokens are rejected at
    // once; a leading "Folder" keyword is skipped before the pairs are read.
    m_optTypes.add(
        new OptionType(
            OptionCategory.Session, new String[]
            { "Match"}) {
          @Override
          String getHelpText() {
            return "-Match [Folder] *{<folder path> to <folder path>}";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            if (values.size() < 3) {
              error("Not enough parameters for 'Match' option: " + Utils.arrayListToString(values));
              return false;
            }
            int i = 0;
            if (values.get(i).equalsIgnoreCase("folder")) {
              ++i;
            }
            return parseMatchFolderList(i, values);
          }

          // The check is for null, not for an empty list, because parseMatchFolderList creates the
          // list only when the first pair is added.
          void merge(UtilityOptions options) {
            if (m_folderMatchList == null) {
              m_folderMatchList = options.m_folderMatchList;
            }
          }

          // Pairs are written separated by ", ", using each FolderMatch's toString.
          void save() {
            if (m_folderMatchList != null) {
              StringBuilder sb = new StringBuilder();
              for (FolderMatch folderMatch : m_folderMatchList) {
                if (sb.length() > 0) {
                  sb.append(", ");
                }
                sb.append(folderMatch.toString());
              }
              setProperty("Match", sb.toString());
            }
          }
        });

    // Exactly one token is required, and a second MergeType is refused before the value is even
    // checked. Merge copies the other instance's value only while this one is null.
    m_optTypes.add(
        new OptionType(
            OptionCategory.Session, new String[]
            { "MergeType", "Type", "MT"}) {
          @Override
          String getHelpText() {
            return "-MergeType {Compare | Rebase | Promote | Replicate}";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            if (values.size() != 1) {
              error("One parameter expected for option 'MergeType': " +
                  Utils.arrayListToString(values));
              return false;
            }
            if (m_mergeType != null) {
              error("'MergeType' already specified: " + values.get(0));
              return false;
            }
            if (values.get(0).equalsIgnoreCase("Compare")) {
              m_mergeType = MergeType.COMPARE;
            }
            else if (values.get(0).equalsIgnoreCase("Rebase")) {
              m_mergeType = MergeType.REBASE;
            }
            else if (values.get(0).equalsIgnoreCase("Promote")) {
              m_mergeType = MergeType.PROMOTE;
            }
            else if (values.get(0).equalsIgnoreCase("Replicate")) {
              m_mergeType = MergeType.REPLICATE;
            }
            else {
              error("Unrecognized value for 'MergeType' option: " +
                  values.get(0));
              return false;
            }
            verbose("Option 'MergeType' set to: " + m_mergeType);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_mergeType == null) {
              m_mergeType = options.m_mergeType;
            }
          }
        });

    // Name, Project and the label, state, time and view options below all join their tokens with
    // single spaces and take the other instance's value only while their own is null.
    m_optTypes.add(
        new OptionType(
            OptionCategory.Session, new String[]
            { "Name", "Na"}) {
          @Override
          String getHelpText() {
            return "-Name <Change Package name>";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            if (values.size() == 0) {
              error("A parameter is required for option 'Name'");
              return false;
            }
            StringBuilder sb = new StringBuilder();
            for (String s : values) {
              if (sb.length() > 0) {
                sb.append(" ");
              }
              sb.append(s);
            }
            m_name = sb.toString();
            verbose("Option 'Name' set to: " + m_name);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_name == null) {
              m_name = options.m_name;
            }
          }
        });

    // At least one token is required; "Release" and "2" give the label "Release 2".
    m_optTypes.add(
        new OptionType(
            OptionCategory.Session, new String[]
            { "PostCommitLabel", "PostCL"}) {
          @Override
          String getHelpText() {
            return "-PostCommitLabel <label>";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            if (values.size() == 0) {
              error("At least one value expected for option 'PostCommitLabel'");
              return false;
            }
            StringBuilder sb = new StringBuilder();
            for (String s : values) {
              if (sb.length() > 0) {
                sb.append(" ");
              }
              sb.append(s);
            }
            m_postCommitLabel = sb.toString();
            verbose("Option 'PostCommitLabel'" +
                " set to: " + m_postCommitLabel);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_postCommitLabel == null) {
              m_postCommitLabel = options.m_postCommitLabel;
            }
          }
        });

    m_optTypes.add(
        new OptionType(
            OptionCategory.Session, new String[]
            { "PostCommitRevLabel", "PostRL"}) {
          @Override
          String getHelpText() {
            return "-PostCommitRevLabel <label>";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            if (values.size() == 0) {
              error("At least one value expected for option 'PostCommitRevLabel'");
              return false;
            }
            StringBuilder sb = new StringBuilder();
            for (String s : values) {
              if (sb.length() > 0) {
                sb.append(" ");
              }
              sb.append(s);
            }
            m_postCommitRevLabel = sb.toString();
            verbose("Option 'PostCommitRevLabel'" +
                " set to: " + m_postCommitRevLabel);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_postCommitRevLabel == null) {
              m_postCommitRevLabel = options.m_postCommitRevLabel;
            }
          }
        });

    m_optTypes.add(
        new OptionType(
            OptionCategory.Session, new String[]
            { "PreCommitLabel", "PreCL"}) {
          @Override
          String getHelpText() {
            return "-PreCommitLabel <label>";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            if (values.size() == 0) {
              error("At least one value expected for option 'PreCommitLabel'");
              return false;
            }
            StringBuilder sb = new StringBuilder();
            for (String s : values) {
              if (sb.length() > 0) {
                sb.append(" ");
              }
              sb.append(s);
            }
            m_preCommitLabel = sb.toString();
            verbose("Option 'PreCommitLabel' set to: " + m_preCommitLabel);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_preCommitLabel == null) {
              m_preCommitLabel = options.m_preCommitLabel;
            }
          }
        });

    m_optTypes.add(
        new OptionType(
            OptionCategory.Session, new String[]
            { "PreCommitRevLabel", "PreRL"}) {
          @Override
          String getHelpText() {
            return "-PreCommitRevLabel <label>";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            if (values.size() == 0) {
              error("At least one value expected for option 'PreCommitRevLabel'");
              return false;
            }
            StringBuilder sb = new StringBuilder();
            for (String s : values) {
              if (sb.length() > 0) {
                sb.append(" ");
              }
              sb.append(s);
            }
            m_preCommitRevLabel = sb.toString();
            verbose("Option 'PreCommitRevLabel'" +
                " set to: " + m_preCommitRevLabel);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_preCommitRevLabel == null) {
              m_preCommitRevLabel = options.m_preCommitRevLabel;
            }
          }
        });

    // Stores the flag through the inherited setMatchFilesByFileName; merge copies it only when it
    // was given in the other instance and not here.
    m_optTypes.add(
        new BooleanOptionType(
            OptionCategory.Session, new String[]
            { "PreventDuplicateFilenames", "PDF"}) {
          @Override
          boolean setValue(boolean value) {
            setMatchFilesByFileName(value);
            m_bSetPreventDupNames = true;
            verbose("Option 'PreventDuplicateFilenames' set to: " + value);
            return true;
          }

          void merge(UtilityOptions options) {
            if (!m_bSetPreventDupNames && options.m_bSetPreventDupNames) {
              setMatchFilesByFileName(options.getMatchFilesByFileName());
              m_bSetPreventDupNames = true;
            }
          }
        });

    m_optTypes.add(
        new OptionType(
            OptionCategory.Session, new String[]
            { "Project", "Pro"}) {
          @Override
          String getHelpText() {
            return "-Project <project>";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            if (values.size() == 0) {
              error("At least one value expected for option 'Project'");
              return false;
            }
            StringBuilder sb = new StringBuilder();
            for (String s : values) {
              if (sb.length() > 0) {
                sb.append(" ");
              }
              sb.append(s);
            }
            m_projectName = sb.toString();
            verbose("Option 'Project' set to: " + m_projectName);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_projectName == null) {
              m_projectName = options.m_projectName;
            }
          }
        });

    // ReportDiffs and DifferenceReport both write m_bGenDiffReport, so whichever is parsed last
    // decides the flag.
    m_optTypes.add(
        new BooleanOptionType(
            OptionCategory.Session, new String[]
            { "ReportDiffs", "RD"}) {
          @Override
          boolean setValue(boolean value) {
            m_bGenDiffReport = value;
            verbose("Option 'ReportDiffs' set to: " + m_bGenDiffReport);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_bGenDiffReport == null) {
              m_bGenDiffReport = options.m_bGenDiffReport;
            }
          }

          void save() {
            if (m_bGenDiffReport != null && m_bGenDiffReport) {
              setProperty("ReportDiffs", "" + m_bGenDiffReport);
            }
          }

          void restore() {
            String stored = getProperty("ReportDiffs");
            if (stored != null) {
              m_bGenDiffReport = parseBool(stored);
            }
          }
        });

    // Always turns the difference report on; an empty value keeps any file name set earlier, so
    // the report may end up with no file name of its own.
    m_optTypes.add(
        new FilenameOptionType(
            OptionCategory.Session, new String[]
            { "DifferenceReport", "DR"}, "[<VCM difference report file>]") {
          @Override
          boolean setValue(String value) {
            m_bGenDiffReport = true;
            if (value.length() > 0) {
              m_differenceReportFileName = value;
            }
            if (m_differenceReportFileName != null) {
              verbose("Option 'DifferenceReport' set to: "
                  + m_differenceReportFileName);
            }
            else {
              verbose("Option 'DifferenceReport' set");
            }
            return true;
          }

          // Takes the flag and file name from the other instance together, and only while the flag
          // here is null; since DifferenceReport always sets the flag, a file name given here is
          // never overwritten.
          void merge(UtilityOptions options) {
            if (m_bGenDiffReport == null) {
              m_bGenDiffReport = options.m_bGenDiffReport;
              m_differenceReportFileName = options.m_differenceReportFileName;
            }
          }
        });

    // ReportUpdates is stored only when true, and restore treats any stored text other than "true"
    // as false.
    m_optTypes.add(
        new BooleanOptionType(
            OptionCategory.Session, new String[]
            { "ReportUpdates", "RU"}) {
          @Override
          boolean setValue(boolean value) {
            m_bGenUpdateReport = value;
            verbose("Option 'ReportUpdates' set to: " + m_bGenUpdateReport);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_bGenUpdateReport == null) {
              m_bGenUpdateReport = options.m_bGenUpdateReport;
            }
          }

          void save() {
            if (m_bGenUpdateReport != null && m_bGenUpdateReport) {
              setProperty("ReportUpdates", "" + m_bGenUpdateReport);
            }
          }

          void restore() {
            String stored = getProperty("ReportUpdates");
            if (stored != null) {
              m_bGenUpdateReport = parseBool(stored);
            }
          }
        });

    // Same handling as DifferenceReport, applied to the update report flag and its file name.
    m_optTypes.add(
        new FilenameOptionType(
            OptionCategory.Session, new String[]
            { "UpdateReport", "UR"}, "[<VCM update report file>]") {
          @Override
          boolean setValue(String value) {
            m_bGenUpdateReport = true;
            if (value.length() > 0) {
              m_updateReportFileName = value;
            }
            if (m_updateReportFileName != null) {
              verbose("Option 'UpdateReport' set to: "
                  + m_updateReportFileName);
            }
            else {
              verbose("Option 'UpdateReport' set");
            }
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_bGenUpdateReport == null) {
              m_bGenUpdateReport = options.m_bGenUpdateReport;
              m_updateReportFileName = options.m_updateReportFileName;
            }
          }
        });

    // Save accepts an optional file name; an empty value still marks Save as given, and a name
    // from an earlier Save stays in place.
    m_optTypes.add(
        new FilenameOptionType(
            OptionCategory.Session, new String[]
            { "Save"}, "[<VCM session file>]", false) {
          @Override
          boolean setValue(String value) {
            m_bSaveSpecified = true;
            if (value.length() > 0) {
              m_saveFilename = value;
            }
            if (m_saveFilename != null) {
              verbose("Option 'Save' set to: "
                  + m_saveFilename);
            }
            else {
              verbose("Option 'Save' set");
            }
            return true;
          }

          void merge(UtilityOptions options) {
            if (!m_bSaveSpecified) {
              m_bSaveSpecified = options.m_bSaveSpecified;
              m_saveFilename = options.m_saveFilename;
            }
          }

          // An empty property is written when no file name was given, so that Save itself is still
          // recorded.
          void save() {
            if (m_bSaveSpecified) {
              if (m_saveFilename == null) {
                setProperty("Save", "");
              }
              else {
                setProperty("Save", m_saveFilename);
              }
            }
          }
        });

    // SourceLabel, SourceState and SourceTime each store one value; the rule that at most one of
    // them may be given is enforced by checkNewSessionSemantics, not here.
    m_optTypes.add(
        new OptionType(
            OptionCategory.Session, new String[]
            { "SourceLabel", "SrcLabel", "SL"}) {
          @Override
          String getHelpText() {
            return "-SourceLabel <label>";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            if (values.size() == 0) {
              error("At least one value expected for option 'SourceLabel'");
              return false;
            }
            StringBuilder sb = new StringBuilder();
            for (String s : values) {
              if (sb.length() > 0) {
                sb.append(" ");
              }
              sb.append(s);
            }
            m_srcLabel = sb.toString();
            verbose("Option 'SourceLabel' set to: " + m_srcLabel);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_srcLabel == null) {
              m_srcLabel = options.m_srcLabel;
            }
          }
        });

    m_optTypes.add(
        new OptionType(
            OptionCategory.Session, new String[]
            { "SourceState", "SrcState", "SS"}) {
          @Override
          String getHelpText() {
            return "-SourceState <state>";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            if (values.size() == 0) {
              error("At least one value expected for option 'SourceState'");
              return false;
            }
            StringBuilder sb = new StringBuilder();
            for (String s : values) {
              if (sb.length() > 0) {
                sb.append(" ");
              }
              sb.append(s);
            }
            m_srcState = sb.toString();
            verbose("Option 'SourceState' set to: " + m_srcState);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_srcState == null) {
              m_srcState = options.m_srcState;
            }
          }
        });

    // The time text is stored as given and is not parsed into a timestamp or checked against "Now"
    // here.
    m_optTypes.add(
        new OptionType(
            OptionCategory.Session, new String[]
            { "SourceTime", "SrcTime", "ST"}) {
          @Override
          String getHelpText() {
            return "-SourceTime {<timestamp> | Now}";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            if (values.size() == 0) {
              error("At least one value expected for option 'SourceTime'");
              return false;
            }
            StringBuilder sb = new StringBuilder();
            for (String s : values) {
              if (sb.length() > 0) {
                sb.append(" ");
              }
              sb.append(s);
            }
            m_srcTime = sb.toString();
            verbose("Option 'SourceTime' set to: " + m_srcTime);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_srcTime == null) {
              m_srcTime = options.m_srcTime;
            }
          }
        });

    // Which commands and merge types need a source or target view is decided by the check methods
    // further down, not by these handlers.
    m_optTypes.add(
        new OptionType(
            OptionCategory.Session, new String[]
            { "SourceView", "Source", "SV"}) {
          @Override
          String getHelpText() {
            return "-SourceView <view>";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            if (values.size() == 0) {
              error("At least one value expected for option 'SourceView'");
              return false;
            }
            StringBuilder sb = new StringBuilder();
            for (String s : values) {
              if (sb.length() > 0) {
                sb.append(" ");
              }
              sb.append(s);
            }
            m_srcViewName = sb.toString();
            verbose("Option 'SourceView' set to: " + m_srcViewName);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_srcViewName == null) {
              m_srcViewName = options.m_srcViewName;
            }
          }
        });

    m_optTypes.add(
        new OptionType(
            OptionCategory.Session, new String[]
            { "TargetLabel", "TgtLabel", "TL"}) {
          @Override
          String getHelpText() {
            return "-TargetLabel <label>";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            if (values.size() == 0) {
              error("At least one value expected for option 'TargetLabel'");
              return false;
            }
            StringBuilder sb = new StringBuilder();
            for (String s : values) {
              if (sb.length() > 0) {
                sb.append(" ");
              }
              sb.append(s);
            }
            m_tgtLabel = sb.toString();
            verbose("Option 'TargetLabel' set to: " + m_tgtLabel);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_tgtLabel == null) {
              m_tgtLabel = options.m_tgtLabel;
            }
          }
        });

    m_optTypes.add(
        new OptionType(
            OptionCategory.Session, new String[]
            { "TargetState", "TgtState", "TS"}) {
          @Override
          String getHelpText() {
            return "-TargetState <state>";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            if (values.size() == 0) {
              error("At least one value expected for option 'TargetState'");
              return false;
            }
            StringBuilder sb = new StringBuilder();
            for (String s : values) {
              if (sb.length() > 0) {
                sb.append(" ");
              }
              sb.append(s);
            }
            m_tgtState = sb.toString();
            verbose("Option 'TargetState' set to: " + m_tgtState);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_tgtState == null) {
              m_tgtState = options.m_tgtState;
            }
          }
        });

    m_optTypes.add(
        new OptionType(
            OptionCategory.Session, new String[]
            { "TargetTime", "TgtTime", "TT"}) {
          @Override
          String getHelpText() {
            return "-TargetTime {<timestamp> | Now}";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            if (values.size() == 0) {
              error("At least one value expected for option 'TargetTime'");
              return false;
            }
            StringBuilder sb = new StringBuilder();
            for (String s : values) {
              if (sb.length() > 0) {
                sb.append(" ");
              }
              sb.append(s);
            }
            m_tgtTime = sb.toString();
            verbose("Option 'TargetTime' set to: " + m_tgtTime);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_tgtTime == null) {
              m_tgtTime = options.m_tgtTime;
            }
          }
        });

    m_optTypes.add(
        new OptionType(
            OptionCategory.Session, new String[]
            { "TargetView", "Target", "TV"}) {
          @Override
          String getHelpText() {
            return "-TargetView <view>";
          }

          @Override
          boolean parse(ArrayList<String> values) {
            if (values.size() == 0) {
              error("At least one value expected for option 'TargetView'");
              return false;
            }
            StringBuilder sb = new StringBuilder();
            for (String s : values) {
              if (sb.length() > 0) {
                sb.append(" ");
              }
              sb.append(s);
            }
            m_tgtViewName = sb.toString();
            verbose("Option 'TargetView' set to: " + m_tgtViewName);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_tgtViewName == null) {
              m_tgtViewName = options.m_tgtViewName;
            }
          }
        });

    //
    // Miscellaneous category, not saved to session files.
    //
    m_optTypes.add(
        new BooleanOptionType(
            OptionCategory.Miscellaneous, new String[]
            { "NetMon", "NM"}) {
          @Override
          boolean setValue(boolean value) {
            m_bNetMon = value;
            verbose("Option 'NetMon' set to: " + m_bNetMon);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_bNetMon == null) {
              m_bNetMon = options.m_bNetMon;
            }
          }
        });

    m_optTypes.add(
        new BooleanOptionType(
            OptionCategory.Miscellaneous, new String[]
            { "Time", "T"}) {
          @Override
          boolean setValue(boolean value) {
            m_bTimings = value;
            verbose("Option 'Time' set to: " + m_bTimings);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_bTimings == null) {
              m_bTimings = options.m_bTimings;
            }
          }
        });

    // The verbose call below goes through VCMUtility.verbose, just like the messages from every
    // other handler.
    m_optTypes.add(
        new BooleanOptionType(
            OptionCategory.Miscellaneous, new String[]
            { "Verbose", "Vb", "V"}) {
          @Override
          boolean setValue(boolean value) {
            m_bVerbose = value;
            verbose("Option 'Verbose' set to: " + m_bVerbose);
            return true;
          }

          void merge(UtilityOptions options) {
            if (m_bVerbose == null) {
              m_bVerbose = options.m_bVerbose;
            }
          }
        });
  }

  /**
   * Calls save on every handler in registration order; handlers that do not override save use the
   * base class behaviour.
   */
  void save() {
    for (OptionType optType : m_optTypes) {
      optType.save();
    }
  }

  /**
   * Calls restore on every handler in registration order; the CheckoutPreview restore throws if
   * its stored text no longer parses.
   */
  void restore() {
    for (OptionType optType : m_optTypes) {
      optType.restore();
    }
  }

  /**
   * A null or empty topic prints the usage. A topic whose first six letters are "abbrev" in any
   * case, such as "Abbreviations", prints the abbreviations, and any other topic is looked up in
   * the help file.
   */
  void displayHelp() {
    if (m_helpTopic == null || m_helpTopic.length() == 0) {
      displayUsage();
    }
    else if (m_helpTopic.regionMatches(true, 0, "abbrev", 0, 6)) {
      displayAbbreviations();
    }
    else {
      displayKeywordHelp(m_helpTopic);
    }
  }

  /**
   * Called from displayHelp to process a 'Help' command with topic.
   */
  private void displayKeywordHelp(String topic) {
    // Shows one section of the help resource: it first finds a column-one line that names the
    // topic, then skips unindented and blank lines, then prints the indented block (blank lines
    // included) until the next unindented line.
    InputStream is = Utils.getFileResource(HELP_FILENAME);
    if (is == null) {
      error("Help file not available: " + HELP_FILENAME);
      return;
    }

    BufferedReader reader = null;
    try {
      String line;
      reader = new BufferedReader(new InputStreamReader(is));
      // displayHelp passes only non-empty topics, so charAt(0) is safe here. A topic written in
      // angle brackets must match a help line exactly.
      boolean bAngledBrackets = topic.charAt(0) == '<' && topic.charAt(topic.length() - 1) == '>';
      boolean bFound = false;
      line = reader.readLine();
      while (!bFound && line != null) {
        // A line matches when it equals the topic ignoring case or, for a topic without brackets,
        // when its text minus the first and last characters does; for example the topic "view"
        // matches the line "<view>".
        if (line.equalsIgnoreCase(topic)
            || (!bAngledBrackets
            && line.length() > 2 && line.charAt(0) == '<'
            && line.substring(1, line.length() - 1).equalsIgnoreCase(topic))) {
          bFound = true;
        }
        else {
          line = reader.readLine();
        }
      }

      if (!bFound) {
        error("No help text found for topic: " + topic);
        return;
      }

      // Skips the rest of the heading lines and any blank lines, stopping at the first line that
      // starts with whitespace, which is where the section text begins.
      do {
        line = reader.readLine();
      } while (line != null && (line.length() == 0 || !Character.isWhitespace(line.charAt(0))));

      display("Help text for topic: " + topic);
      display("");
      // Prints lines until one is neither blank nor indented, since such a line starts the next
      // topic.
      do {
        display(line);
        line = reader.readLine();
      } while (line != null && (line.length() == 0 || Character.isWhitespace(line.charAt(0))));
    }
    catch (IOException ex) {
      error("Exception reading help file '" + HELP_FILENAME +
          "': " + ex);
      ex.printStackTrace();
    }
    finally {
      // Closes the reader and the underlying stream in finally, so both are closed whether the
      // topic is found, missing, or reading fails.
      Utils.closeStream(reader);
      Utils.closeStream(is);
    }
  }

  /**
   * Runs four passes over the handlers, one per category, and prints each option's names joined
   * with " | ", for example "Help | H | ?".
   */
  private void displayAbbreviations() {
    display("Abbreviations for command types:");
    StringBuilder sb = new StringBuilder();
    for (OptionType optType : m_optTypes) {
      if (optType.getCategory() == OptionCategory.General) {
        // The builder is reset before each option, so every printed line holds only that option's
        // names.
        sb.setLength(0);
        for (String optName : optType.m_optNames) {
          if (sb.length() > 0) {
            sb.append(" | ");
          }
          sb.append(optName);
        }
        display("   " + sb.toString());
      }
    }

    display("");
    display("Abbreviations for connection options:");
    for (OptionType optType : m_optTypes) {
      if (optType.getCategory() == OptionCategory.Connection) {
        sb.setLength(0);
        for (String optName : optType.m_optNames) {
          if (sb.length() > 0) {
            sb.append(" | ");
          }
          sb.append(optName);
        }
        display("   " + sb.toString());
      }
    }

    display("");
    display("Abbreviations for session options:");
    for (OptionType optType : m_optTypes) {
      if (optType.getCategory() == OptionCategory.Session) {
        sb.setLength(0);
        for (String optName : optType.m_optNames) {
          if (sb.length() > 0) {
            sb.append(" | ");
          }
          sb.append(optName);
        }
        display("   " + sb.toString());
      }
    }
    display("");
    display("Abbreviations for miscellaneous options:");
    for (OptionType optType : m_optTypes) {
      if (optType.getCategory() == OptionCategory.Miscellaneous) {
        sb.setLength(0);
        for (String optName : optType.m_optNames) {
          if (sb.length() > 0) {
            sb.append(" | ");
          }
          sb.append(optName);
        }
        display("   " + sb.toString());
      }
    }
  }

  /**
   * The usage text is built from the handlers, so a newly registered option shows up under its
   * category without any edit here.
   */
  private void displayUsage() {
    assert (m_optTypes != null);
    display("View Compare/Merge Utility: Compare a source CylaVan view to a target view");
    display("and optionally merge the differences into the target view.");
    display("");
    display("Usage: VCMUtility [<options file>] [options]");
    display("");
    display("Options can be provided in the specified <options file> (as the first");
    display("parameter), command-line arguments, or both. Command-line arguments override");
    display("any options found in the <options file>. In the <options file>, start option");
    display("names in column 1 and exclude the leading \"-\".");
    display("");
    display("Command types (default is a new VCM session):");
    for (OptionType optType : m_optTypes) {
      if (optType.getCategory() == OptionCategory.General) {
        display("   " + optType.getHelpText());
      }
    }

    display("");
    display("Connection options:");
    for (OptionType optType : m_optTypes) {
      if (optType.getCategory() == OptionCategory.Connection) {
        display("   " + optType.getHelpText());
      }
    }

    display("");
    display("Session options:");
    for (OptionType optType : m_optTypes) {
      if (optType.getCategory() == OptionCategory.Session) {
        display("   " + optType.getHelpText());
      }
    }

    display("");
    display("Miscellaneous options (not saved in sessions):");
    for (OptionType optType : m_optTypes) {
      if (optType.getCategory() == OptionCategory.Miscellaneous) {
        display("   " + optType.getHelpText());
      }
    }

    display("");
    display("Use \"-Help <topic>\" for more details on a specific option or syntax element.");
  }

  void displayHelpTip() {
    display("Run 'VCMUtility -Help' to get usage help text.");
  }

  /**
   * For the given option, find the OptionType that knows how to parse it.
   * Errors will be reported by evaluateOption or its derived methods.
   *
   * @param sb     The option name.
   * @param tokens The values given for the option.
   */
  boolean evaluateOption(StringBuilder sb, ArrayList<String> tokens) {
    // The first handler whose matchesOptionName accepts the name parses the tokens, and its result
    // is returned; errors are reported by that handler. A name no handler accepts is reported
    // here, and false is returned.
    assert sb != null;
    assert tokens != null;

    for (OptionType optType : m_optTypes) {
      if (optType.matchesOptionName(sb.toString())) {
        return optType.parse(tokens);
      }
    }
    error("Unrecognized option: " + sb);
    return false;
  }

  /**
   * Merge all the options specified in a UtilityOptions object with this one, but favor
   * the options already set in this object over those of the parameter.
   */
  boolean mergeAllOptions(UtilityOptions options) {
    // Each handler fills in its own values from the other instance only where this one has none,
    // so this instance wins. Lists and preview options are taken over as objects, not copied item
    // by item, and the method always returns true.
    assert options != null;

    for (OptionType optType : m_optTypes) {
      optType.merge(options);
    }

    return true;
  }

  /**
   * This logic is for Resume operations only!
   */
  boolean mergeResumeOptions(UtilityOptions options) {
    // Applies the opposite rule to mergeAllOptions: any value set in the other instance replaces
    // this one. Only the fields listed here are copied; views, merge type, project, include and
    // exclude lists, folder matches, default actions and the inherited session flags keep this
    // instance's values.
    assert options != null;

    if (options.m_cmdType != null) {
      m_cmdType = options.m_cmdType;
    }
    // After the copy a command must be known, either from this instance or from the other one.
    assert (m_cmdType != null);

    // Now apply any command-specific options...
    if (options.m_openName != null) {
      m_openName = options.m_openName;
    }
    if (options.m_customMergeName != null) {
      m_customMergeName = options.m_customMergeName;
    }
    if (options.m_resumeFilename != null) {
      m_resumeFilename = options.m_resumeFilename;
    }
    if (options.m_saveFilename != null) {
      m_saveFilename = options.m_saveFilename;
    }

    // Finally, apply all other options
    if (options.m_bAutoLogon != null) {
      m_bAutoLogon = options.m_bAutoLogon;
    }
    // Encryption is copied only when it was given explicitly in the other instance; its other
    // server details are not copied.
    if (options.m_bSetEncryption) {
      m_stServerInfo.setEncryption(options.m_stServerInfo.getEncryption());
    }
    if (options.m_pwdFile != null) {
      m_pwdFile = options.m_pwdFile;
    }
    if (options.m_serverURL != null) {
      m_serverURL = options.m_serverURL;
    }
    if (options.m_bUseServerProfile != null) {
      m_bUseServerProfile = options.m_bUseServerProfile;
    }

    if (options.m_previewOptions != null) {
      m_previewOptions = options.m_previewOptions;
    }

    if (options.m_bCommitMerge != null) {
      m_bCommitMerge = options.m_bCommitMerge;
    }
    if (options.m_defaultComment != null) {
      m_defaultComment = options.m_defaultComment;
    }
    if (options.m_description != null) {
      m_description = options.m_description;
    }
    if (options.m_bManualMergeFiles != null) {
      m_bManualMergeFiles = options.m_bManualMergeFiles;
    }
    if (options.m_name != null) {
      m_name = options.m_name;
    }
    if (options.m_postCommitLabel != null) {
      m_postCommitLabel = options.m_postCommitLabel;
    }
    if (options.m_postCommitRevLabel != null) {
      m_postCommitRevLabel = options.m_postCommitRevLabel;
    }
    if (options.m_preCommitLabel != null) {
      m_preCommitLabel = options.m_preCommitLabel;
    }
    if (options.m_preCommitRevLabel != null) {
      m_preCommitRevLabel = options.m_preCommitRevLabel;
    }

    if (options.m_bGenDiffReport != null) {
      m_bGenDiffReport = options.m_bGenDiffReport;
    }
    if (options.m_bGenUpdateReport != null) {
      m_bGenUpdateReport = options.m_bGenUpdateReport;
    }
    if (options.m_bNetMon != null) {
      m_bNetMon = options.m_bNetMon;
    }
    if (options.m_bTimings != null) {
      m_bTimings = options.m_bTimings;
    }
    if (options.m_bVerbose != null) {
      m_bVerbose = options.m_bVerbose;
    }
    return true;
  }

  /**
   * Check the semantics of the options from the command-line and/or an options file.
   * There are different rules for the allowable options depending on the command type.
   */
  boolean checkSemantics() {

    // If no command type specified yet, then default to NewSession
    if (m_cmdType == null) {
      // With no command option, the run is a new session, which has the strictest checks: server,
      // project, merge type and the views are all required.
      m_cmdType = CommandType.NewSession;
    }

    switch (m_cmdType) {
      case NewSession:
        return checkNewSessionSemantics();
      case DeleteSession:
        return checkDeleteSessionSemantics();
      case ResumeSession:
      case ImportSession:
        // Resume and Import share one check, which uses the command type to tell which file name
        // to expect.
        return checkResumeSessionSemantics();
      case ReplaySession:
        return checkReplaySessionSemantics();
      case OpenSession:
        return checkOpenSessionSemantics();
      case DisplayHelp:
        // No further validation.
        return true;
      default:
        throw new RuntimeException("Unknown command type: " + m_cmdType);
    }
  }

  /**
   * Delete needs no server or project checks; the file name only goes through
   * Utils.defaultToUserHome.
   */
  private boolean checkDeleteSessionSemantics() {
    assert (m_deleteFilename != null);

    m_deleteFilename = Utils.defaultToUserHome(m_deleteFilename);
    return true;
  }

  /**
   * Checks run in a fixed order and stop at the first failure: server details, then project, then
   * merge type, then the views the merge type needs (Compare and Replicate need both, Rebase the
   * target, Promote the source), then the view configuration options, and finally the file names
   * are adjusted.
   */
  private boolean checkNewSessionSemantics() {
    if (!checkServerParams()) {
      return false;
    }

    // PROJECT is required for a New Session
    if (m_projectName == null) {
      error("'Project' option must be specified" +
          " for new VCM sessions");
      return false;
    }

    // The MERGE TYPE must be specified for a New Session
    if (m_mergeType == null) {
      error("'MergeType' option must be specified for new" + " VCM sessions");
      return false;
    }

    // COMPARE requires a SOURCE VIEW
    if (m_mergeType == MergeType.COMPARE && m_srcViewName == null) {
      error("'SourceView' option must be specified for a Compare session");
      return false;
    }

    // COMPARE requires a TARGET VIEW
    if (m_mergeType == MergeType.COMPARE && m_tgtViewName == null) {
      error("'TargetView' option must be specified for" +
          " a Compare session");
      return false;
    }

    // REBASE requires a TARGET VIEW
    if (m_mergeType == MergeType.REBASE && m_tgtViewName == null) {
      error("'TargetView' option must be specified" +
          " for a Rebase merge");
      return false;
    }

    // PROMOTE requires a SOURCE VIEW
    if (m_mergeType == MergeType.PROMOTE && m_srcViewName == null) {
      error("'SourceView' option must be specified" +
          " for a Promote merge");
      return false;
    }

    // REPLICATE requires both a SOURCE VIEW and a TARGET VIEW
    if (m_mergeType == MergeType.REPLICATE && m_srcViewName == null) {
      error("'SourceView' option must be specified" +
          " for a Replicate merge");
      return false;
    }
    if (m_mergeType == MergeType.REPLICATE && m_tgtViewName == null) {
      error("'TargetView' option must be specified" +
          " for a Replicate merge");
      return false;
    }

    // There can be only one SOURCE LABEL, SOURCE STATE, or SOURCE TIME...
    int nSpecifiedSourceConfig = 0;
    if (m_srcLabel != null) {
      ++nSpecifiedSourceConfig;
    }
    if (m_srcState != null) {
      ++nSpecifiedSourceConfig;
    }
    if (m_srcTime != null) {
      ++nSpecifiedSourceConfig;
    }
    if (nSpecifiedSourceConfig > 1) {
      error("Only one of options 'SourceLabel'," +
          " 'SourceState', and 'SourceTime' can be specified.");
      return false;
    }

    // There can be only one TARGET LABEL, TARGET STATE, or TARGET TIME...
    int nSpecifiedTargetConfig = 0;
    if (m_tgtLabel != null) {
      ++nSpecifiedTargetConfig;
    }
    if (m_tgtState != null) {
      ++nSpecifiedTargetConfig;
    }
    if (m_tgtTime != null) {
      ++nSpecifiedTargetConfig;
    }

    // In addition, LABEL/STATE/TIME config is only valid for a COMPARE merge...
    if (m_mergeType != MergeType.COMPARE && nSpecifiedTargetConfig > 0) {
      error("'TargetLabel', 'TargetState', and" +
          " 'TargetTime' can only be used with Compare sessions.");
      return false;
    }
    if (nSpecifiedTargetConfig > 1) {
      error("Only one of options 'TargetLabel'," +
          " 'TargetState', and 'TargetTime'  can be specified.");
      return false;
    }

    // Add a ".vcms" extensions to the save file name if no extension exists
    if (m_saveFilename != null) {
      m_saveFilename = Utils.defaultToUserHome(m_saveFilename);
      if (!Utils.getFileExtension(m_saveFilename).equalsIgnoreCase(".vcms")) {
        m_saveFilename += ".vcms";
      }
    }

    // Add a ".vcmx" extensions to the export file name if no extension exists
    if (m_exportFilename != null) {
      m_exportFilename = Utils.defaultToUserHome(m_exportFilename);
      if (!Utils.getFileExtension(m_exportFilename).equalsIgnoreCase(".vcmx")) {
        m_exportFilename += ".vcmx";
      }
    }

    return true;
  }

  /**
   * Open needs the server, a project and a target view, and refuses a source view, any source
   * configuration and a merge type; the merge type comes from the change package being opened.
   */
  private boolean checkOpenSessionSemantics() {
    assert (m_cmdType == CommandType.OpenSession);
    assert (m_openName != null && m_openName.length() > 0);

    if (!checkServerParams()) {
      return false;
    }

    if (m_projectName == null) {
      error("'Project' option must be specified with" +
          " the 'Open' command");
      return false;
    }

    if (m_tgtViewName == null) {
      error("'TargetView' option must be specified with" +
          " the 'Open' command");
      return false;
    }

    if (m_srcViewName != null) {
      error("'SourceView' cannot be specified with the 'Open' command");
      return false;
    }

    if (m_srcLabel != null || m_srcState != null
        || m_srcTime != null) {
      error("Options 'SourceLabel', 'SourceState', and 'SourceTime' cannot be used with the 'Open' command");
      return false;
    }

    if (m_mergeType != null) {
      error("'MergeType' option cannot be specified with" +
          " the 'Open' command");
      return false;
    }

    return true;
  }

  /**
   * The merge type may be left null here. A target view is required unless the type is Promote,
   * Compare is refused, and Include, Exclude and every label, state or time option are rejected.
   */
  private boolean checkReplaySessionSemantics() {
    assert (m_cmdType == CommandType.ReplaySession);
    assert (m_replayName != null && m_replayName.length() > 0);

    if (!checkServerParams()) {
      return false;
    }

    if (m_projectName == null) {
      error("'Project' option must be specified with" +
          " the 'Replay' command");
      return false;
    }

    if (m_srcViewName == null) {
      error("'SourceView' option must be specified with" +
          " the 'Replay' command");
      return false;
    }

    if (m_mergeType != MergeType.PROMOTE && m_tgtViewName == null) {
      error("Except for 'MergeType = Promote', the" +
          " 'TargetView' option must be specified with" +
          " the 'Replay' command");
      return false;
    }

    if (m_mergeType == MergeType.COMPARE) {
      error("'MergeType' cannot be 'Compare' for the" +
          " 'Replay' command");
      return false;
    }

    if (m_bIncludeUsed || m_bExcludeUsed) {
      error("'Include' and 'Exclude' cannot be used with" +
          " the 'Replay' command");
      return false;
    }

    if (m_srcLabel != null || m_srcState != null
        || m_srcTime != null) {
      error("Options 'SourceLabel', 'SourceState', and 'SourceTime' cannot be used with the 'Replay' command");
      return false;
    }

    if (m_tgtLabel != null || m_tgtState != null
        || m_tgtTime != null) {
      error("Options 'TargetLabel', 'TargetState', and 'TargetTime' cannot be used with the 'Replay' command.");
      return false;
    }

    // Add a ".vcms" extensions to the save file name if no extension exists
    if (m_bSaveSpecified && m_saveFilename != null) {
      m_saveFilename = Utils.defaultToUserHome(m_saveFilename);
      if (!Utils.getFileExtension(m_saveFilename).equalsIgnoreCase(".vcms")) {
        m_saveFilename += ".vcms";
      }
    }

    // Add a ".vcmx" extensions to the export file name if no extension exists
    if (m_exportFilename != null) {
      m_exportFilename = Utils.defaultToUserHome(m_exportFilename);
      if (!Utils.getFileExtension(m_exportFilename).equalsIgnoreCase(".vcmx")) {
        m_exportFilename += ".vcmx";
      }
    }

    return true;
  }

  /**
   * The file names are normalised before anything else, so the save fallback below gets the final
   * resume name, including the .vcms extension.
   */
  private boolean checkResumeSessionSemantics() {
    assert (m_cmdType == CommandType.ResumeSession && m_resumeFilename != null
    ||
        m_cmdType == CommandType.ImportSession && m_importFilename != null);
    assert (m_resumeFilename == null || m_importFilename == null);

    // Add a ".vcms" extensions to the resume file name if no extension exists
    if (m_resumeFilename != null) {
      m_resumeFilename = Utils.defaultToUserHome(m_resumeFilename);
      if (!Utils.getFileExtension(m_resumeFilename).equalsIgnoreCase(".vcms")) {
        m_resumeFilename += ".vcms";
      }
    }
    if (m_importFilename != null) {
      m_importFilename = Utils.defaultToUserHome(m_importFilename);
      if (!Utils.getFileExtension(m_importFilename).equalsIgnoreCase(".vcmx")) {
        m_importFilename += ".vcmx";
      }
    }
    // A resumed session with no Save name is saved back to the file it was resumed from; an import
    // gets no default save name.
    if (m_cmdType == CommandType.ResumeSession && m_saveFilename == null) {
      m_saveFilename = m_resumeFilename;
    }

    if (!checkServerParams()) {
      return false;
    }

    // A resumed or imported session already carries its project, views and merge type, so giving
    // any of them is an error.
    if (m_projectName != null) {
      error("'Project' option cannot be specified for" +
          " resumed VCM sessions");
      return false;
    }

    if (m_srcLabel != null || m_srcState != null
        || m_srcTime != null) {
      error("'SourceLabel', 'SourceState', and 'SourceTime' options cannot be specified for resumed VCM sessions");
      return false;
    }

    if (m_srcViewName != null) {
      error("'SourceView' option cannot be specified for" +
          " resumed VCM sessions");
      return false;
    }

    if (m_tgtViewName != null) {
      error("'TargetView' option cannot be specified for" +
          " resumed VCM sessions");
      return false;
    }

    if (m_mergeType != null) {
      error("'MergeType' option cannot be specified for" +
          " resumed VCM sessions");
      return false;
    }

    return true;
  }

  /**
   * Check the semantics for the Server, User Name, and Password parameters.
   */
  private boolean checkServerParams() {
    // Parses the Server text first when present, then applies the server profile if asked for, and
    // finally makes sure a host is set.
    if (m_serverURL != null && !parseServerURL()) {
      return false;
    }

    if (getBoolValue(m_bUseServerProfile)) {
      // A server profile brings its own settings, so an explicit encryption is dropped with a
      // warning and its given flag is cleared.
      if (m_bSetEncryption) {
        warn("'-UseServerProfile' negates the '-Encryption' option");
        m_bSetEncryption = false;
      }
      ServerInfo stSrvrInfoSpecified = null;
      try {
        File fileServerList = ServerInfoCollection.getDefaultFile();
        ServerInfoCollection listServerInfo = new ServerInfoCollection(fileServerList);
        ServerInfo aryServers[] = listServerInfo.
            getServers();
        // The server info built from the options is kept aside to get its host and cache agent,
        // and the field is cleared, so it ends up holding either the profile whose host matches
        // (ignoring case) or null.
        stSrvrInfoSpecified = m_stServerInfo;
        // The field is cleared only after the server list has been read, so an IOException from
        // loading the list leaves the original server info in place.
        m_stServerInfo = null;

        // Lookup the provided server name in the list of found servers...
        for (ServerInfo s : aryServers) {

          if (s.getHost().equalsIgnoreCase(stSrvrInfoSpecified.getHost())) {
            m_stServerInfo = s;
            break;
          }
        }

        // We should have found one above...
        if (m_stServerInfo == null) {
          error("'-UseServerProfile': No server profile found" +
              " with name: " + stSrvrInfoSpecified.getHost());
          return false;
        }

        // If a caching agent was specified but no spec was provided by the server info, copy it
        if (m_bUseCA && stSrvrInfoSpecified.getMPXCacheAgentAddress() != null
            && m_stServerInfo.getMPXCacheAgentAddress() == null) {
          m_stServerInfo.setMPXCacheAgentAddress(stSrvrInfoSpecified.getMPXCacheAgentAddress());
          m_stServerInfo.setMPXCacheAgentPort(stSrvrInfoSpecified.getMPXCacheAgentPort());
        }
      }
      catch (IOException ex) {
        error("'-UseServerProfile': error parsing" +
            " server list file", ex);
        return false;
      }
    }

    // If no host name was given, use localhost
    if (m_stServerInfo.getHost() == null || m_stServerInfo.getHost().length() == 0) {
      m_stServerInfo.setHost("localhost");
    }
    return true;
  }

  /**
   * Index 0 is the keyword the caller used to choose this list, such as a CR type name, and the
   * IDs start at index 1. For example "Task 12 15" adds 12 and 15, "Task ALL" selects all items,
   * and "Task ALL 3" is rejected.
   */
  private boolean parseIDList(
      String strOption, ArrayList<String> values, IDList List) {
    assert (strOption != null && strOption.length() > 0);
    assert (values != null && values.size() > 0);
    assert (List != null);
    if (values.size() == 1) {
      error("Option '" + strOption + "': No values provided");
      return false;
    }
    if (values.get(1).equalsIgnoreCase("ALL")) {
      // setAllItems runs before the check for extra tokens, so the list is already set to ALL when
      // that error is reported.
      List.setAllItems();
      if (values.size() > 2) {
        error("Option '" + strOption + "': Unexpected" +
            " tokens after keyword 'ALL'");
        return false;
      }
      verbose("Option '" + strOption + "': Value" +
          " added: ALL");
    }
    else {
      // Accumulate values...
      for (int i = 1; i < values.size(); ++i) {
        String strValue = values.get(i);
        try {
          // IDs must be non-negative whole numbers; "-3" and "x" are both rejected, and IDs added
          // earlier in the same call stay in the list.
          int val = Integer.parseInt(strValue);
          if (val < 0) {
            error("Option '" + strOption + "': Invalid" +
                " value: " + strValue);
            return false;
          }
          List.add(val);
          verbose("Option '" + strOption + "': Value added: " + val);
        }
        catch (NumberFormatException ex) {
          error("Option '" + strOption + "': Invalid value: " +
              strValue);
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Reads "src to tgt" triples starting at index i, for example "/a/ to /b/ /c/ to /d/"; both
   * paths must start and end with '/', and pairs added before a later error stay in the list.
   */
  private boolean parseMatchFolderList(int i, ArrayList<String> values) {
    // Accumulate values...
    while (i < values.size()) {
      // Requires a full triple before reading it: with four values and i at 1, 1+3 equals 4, so
      // one pair fits.
      if (i + 3 > values.size()) {
        error("Option 'Match': not enough parameters provided: " + Utils.arrayListToString(values));
        return false;
      }
      String src = values.get(i);
      if (src.charAt(0) != '/' || src.charAt(src.length() - 1) != '/') {
        error("Option 'Match': source folder path must start and end with a '/': " + src);
        return false;
      }
      ++i;
      if (!values.get(i).equalsIgnoreCase("to")) {
        error("Option 'Match': keyword 'to' expected: " + values.get(i));
        return false;
      }
      ++i;
      String tgt = values.get(i);
      if (tgt.charAt(0) != '/' || tgt.charAt(tgt.length() - 1) != '/') {
        error("Option 'Match': target folder path must start and end with a '/': " + tgt);
        return false;
      }
      ++i;
      if (m_folderMatchList == null) {
        m_folderMatchList = new ArrayList<FolderMatch>();
      }
      m_folderMatchList.add(new FolderMatch(src, tgt));
    }
    return true;
  }

  /**
   * Each item is an optional "view <name>" prefix, then a type (CR, Requirement or Task), then a
   * non-negative ID. For example "ProcessItem view Main CR 42 Task 7" gives (CR, 42, Main) and
   * (Task, 7, no view).
   */
  private boolean parsePIList(
      String strOption, ArrayList<String> values, ArrayList<ProcessItemSpec> List) {
    assert (strOption != null && strOption.length() > 0);
    assert (values != null && values.size() > 0);
    assert (List != null);
    // Accumulate values...
    boolean bValidValuesProvided = false;
    for (int i = 1; i < values.size();) {
      // The view name is reset for every item, so a "view" prefix applies only to the item that
      // follows it.
      String viewName = null;
      String itemTypeName = values.get(i);
      if (itemTypeName.equalsIgnoreCase("view")) {
        ++i;
        viewName = values.get(i);
        ++i;
        itemTypeName = values.get(i);
      }
      ItemType itemType = null;
      if (Utils.isCRTypeName(itemTypeName)) {
        itemType = ItemType.CR;
      }
      else if (Utils.isReqTypeName(itemTypeName)) {
        itemType = ItemType.Requirement;
      }
      else if (itemTypeName.equalsIgnoreCase("Task")) {
        itemType = ItemType.Task;
      }
      else {
        error("Option '" + strOption + "': Unrecognized" +
            " process item type: " + itemTypeName);
        return false;
      }
      ++i;
      if (i >= values.size()) {
        error("Option '" + strOption + "': Missing value for '" +
            itemTypeName + "'");
        return false;
      }
      try {
        itemTypeName = values.get(i);
        int val = Integer.parseInt(itemTypeName);
        if (val < 0) {
          error("Option '" + strOption + "': Invalid" +
              " value: " + itemTypeName);
          return false;
        }
        ProcessItemSpec pi = new ProcessItemSpec(itemType, val, viewName);
        List.add(pi);
        bValidValuesProvided = true;
        verbose("Option '" + strOption + "': Value added: " + pi);
        ++i;
      }
      catch (NumberFormatException ex) {
        error("Option '" + strOption + "': Invalid value: " +
            itemTypeName);
        return false;
      }
    }
    if (!bValidValuesProvided) {
      error("Option '" + strOption + "': No values provided");
      return false;
    }
    return true;
  }

  /**
   * Every remaining token must be a "+" modifier: cwf, o and ro take no value, while eol, filter
   * and rp each consume the token that follows. For example "+eol lf +ro" sets LF line endings and
   * read-only.
   */
  private boolean parseCheckoutOptions(ArrayList<String> values, ParsePosition pos) {
    assert (values != null);
    assert (pos != null);

    while (pos.getIndex() < values.size()) {
      String option = values.get(pos.getIndex());

      // Operation modifiers for the check-out options must start with a + (e.g., +cwf, +o).
      if (option.charAt(0) != '+' || option.length() == 1) {
        error("Option 'CheckoutPreview': unexpected parameter: " + option);
        return false;
      }

      option = option.substring(1); // strip the +
      if (option.equalsIgnoreCase("cwf")) {
        m_previewOptions.setCreateWorkingFolders(true);
        pos.setIndex(pos.getIndex() + 1);
      }
      else if (option.equalsIgnoreCase("eol")) {
        pos.setIndex(pos.getIndex() + 1);
        if (pos.getIndex() >= values.size()) {
          error("Option 'CheckoutPreview': 'EOL' requires" +
              " a second parameter");
          return false;
        }
        String value = values.get(pos.getIndex());
        // "on" uses the default EOL from the client options loaded in constructorCommons; cr, lf
        // and crlf pick that platform style, and off turns conversion off.
        if (value.equalsIgnoreCase("on")) {
          m_previewOptions.setConvertEOL(true);
          m_previewOptions.setEOL(m_clientOptions.getFileDefaultEOL());
        }
        else if (value.equalsIgnoreCase("cr")) {
          m_previewOptions.setConvertEOL(true);
          m_previewOptions.setEOL(Platform.EOL.CR.getID());
        }
        else if (value.equalsIgnoreCase("lf")) {
          m_previewOptions.setConvertEOL(true);
          m_previewOptions.setEOL(Platform.EOL.LF.getID());
        }
        else if (value.equalsIgnoreCase("crlf")) {
          m_previewOptions.setConvertEOL(true);
          m_previewOptions.setEOL(Platform.EOL.CRLF.getID());
        }
        else if (value.equalsIgnoreCase("off")) {
          m_previewOptions.setConvertEOL(false);
        }
        else {
          error("Option 'CheckoutPreview': unrecognized 'EOL'" +
              " value: " + value);
          return false;
        }
        pos.setIndex(pos.getIndex() + 1);
      }
      else if (option.equalsIgnoreCase("filter")) {
        pos.setIndex(pos.getIndex() + 1);
        if (pos.getIndex() >= values.size()) {
          error("Option 'CheckoutPreview': 'filter'" +
              " requires a second parameter");
          return false;
        }
        // Clears all six filters and marks the filter as given, so the default missing and
        // out-of-date filters are not applied; the letters then set flags, so "+filter io" selects
        // only missing and out-of-date files.
        m_previewOptions.setFilterSpecified(true);
        m_previewOptions.setFilterCurrent(false);
        m_previewOptions.setFilterMerge(false);
        m_previewOptions.setFilterMissing(false);
        m_previewOptions.setFilterModified(false);
        m_previewOptions.setFilterOutOfDate(false);
        m_previewOptions.setFilterUnknown(false);
        // The letters are uppercased first, so "+filter cG" works the same as "+filter CG". Any
        // other letter fails the whole option.
        String value = values.get(pos.getIndex()).toUpperCase();
        for (int i = 0; i < value.length(); ++i) {
          if (value.charAt(i) == 'C') {
            m_previewOptions.setFilterCurrent(true);
          }
          else if (value.charAt(i) == 'G') {
            m_previewOptions.setFilterMerge(true);
          }
          else if (value.charAt(i) == 'I') {
            m_previewOptions.setFilterMissing(true);
          }
          else if (value.charAt(i) == 'M') {
            m_previewOptions.setFilterModified(true);
          }
          else if (value.charAt(i) == 'O') {
            m_previewOptions.setFilterOutOfDate(true);
          }
          else if (value.charAt(i) == 'U') {
            m_previewOptions.setFilterUnknown(true);
          }
          else {
            error("Option 'CheckoutPreview': unrecognized" +
                " 'filter' flag: " +
                values.get(pos.getIndex()).charAt(i));
            return false;
          }
        }
        pos.setIndex(pos.getIndex() + 1);
      }
      else if (option.equalsIgnoreCase("o")) {
        m_previewOptions.setOverride(true);
        pos.setIndex(pos.getIndex() + 1);
      }
      else if (option.equalsIgnoreCase("ro")) {
        m_previewOptions.setReadOnly(true);
        pos.setIndex(pos.getIndex() + 1);
      }
      else if (option.equalsIgnoreCase("rp")) {
        pos.setIndex(pos.getIndex() + 1);
        if (pos.getIndex() >= values.size()) {
          error("Option 'CheckoutPreview': 'rp' requires" +
              " a second parameter");
          return false;
        }
        String value = values.get(pos.getIndex());
        // The value after "rp" is passed to setBasePath without any checking.
        m_previewOptions.setBasePath(value);
        pos.setIndex(pos.getIndex() + 1);
      }
      else {
        error("Option 'CheckoutPreview': unrecognized option: " + option);
        return false;
      }
    }
    return true;
  }

  /**
   * Expects an optional "MergeType" clause, an optional "ItemType" clause, one or more conditions
   * each with an optional value, and then exactly one action. For example "source.modified
   * target.modified false Merge" sets source-modified true and target-modified false, with the
   * action Merge.
   */
  private boolean parseDefaultAction(ArrayList<String> values) {
    assert values != null;

    MatchState matchState = new MatchState();
    int i = 0;
    if (i < values.size() && values.get(i).equalsIgnoreCase("MergeType")) {
      ++i;
      if (i >= values.size()) {
        error("More parameters expected for option 'DefaultAction': " + Utils.arrayListToString(values));
        return false;
      }
      String mergeTypeName = values.get(i);
      // Only Rebase, Promote and Replicate are accepted after MergeType here; Compare is reported
      // as unrecognised.
      if (mergeTypeName.equalsIgnoreCase("Rebase")) {
        matchState.setMergeType(MergeType.REBASE);
      }
      else if (mergeTypeName.equalsIgnoreCase("Promote")) {
        matchState.setMergeType(MergeType.PROMOTE);
      }
      else if (mergeTypeName.equalsIgnoreCase("Replicate")) {
        matchState.setMergeType(MergeType.REPLICATE);
      }
      else {
        error("Unrecognized 'MergeType' for option 'DefaultAction': " + mergeTypeName);
        return false;
      }
      ++i;
    }
    if (i < values.size() && values.get(i).equalsIgnoreCase("ItemType")) {
      ++i;
      if (i >= values.size()) {
        error("More parameters expected for option 'DefaultAction': " +
            Utils.arrayListToString(values));
        return false;
      }
      String itemTypeName = values.get(i);
      if (Utils.isCRTypeName(itemTypeName)) {
        // The item type is used only in the verbose description printed at the end and is not
        // stored in the match state.
        m_matchStateItemType = "ChangeRequest";
      }
      else if (Utils.isFileTypeName(itemTypeName)) {
        m_matchStateItemType = "File";
      }
      else if (Utils.isFolderTypeName(itemTypeName)) {
        m_matchStateItemType = "Folder";
      }
      else if (Utils.isReqTypeName(itemTypeName)) {
        m_matchStateItemType = "Requirement";
      }
      else if (Utils.isTaskTypeName(itemTypeName)) {
        m_matchStateItemType = "Task";
      }
      else if (Utils.isTopicTypeName(itemTypeName)) {
        m_matchStateItemType = "Topic";
      }
      else {
        error("Unrecognized 'ItemType' for option 'DefaultAction': " + itemTypeName);
        return false;
      }
      ++i;
    }

    // Next is a list of <item condition> elements. At least one is expected for 'DefaultAction' to be meaningful.
    Boolean condVal;
    boolean bSpecifiedItemCondition = false;
    // The condition list ends at the first token that is not a known condition name; that token is
    // then read as the action.
    while (i < values.size()) {
      String condName = values.get(i);
      if (!condName.equalsIgnoreCase("items.binaryfile")
          && !condName.equalsIgnoreCase("items.samecontent")
          && !condName.equalsIgnoreCase("items.branched")
          && !condName.equalsIgnoreCase("source.childshare")
          && !condName.equalsIgnoreCase("source.deleted")
          && !condName.equalsIgnoreCase("source.floating")
          && !condName.equalsIgnoreCase("source.modified")
          && !condName.equalsIgnoreCase("source.moved")
          && !condName.equalsIgnoreCase("source.present")
          && !condName.equalsIgnoreCase("source.rootbranch")
          && !condName.equalsIgnoreCase("target.childshare")
          && !condName.equalsIgnoreCase("target.deleted")
          && !condName.equalsIgnoreCase("target.floating")
          && !condName.equalsIgnoreCase("target.modified")
          && !condName.equalsIgnoreCase("target.moved")
          && !condName.equalsIgnoreCase("target.present")
          && !condName.equalsIgnoreCase("target.parentdeleted")
          && !condName.equalsIgnoreCase("target.rootbranch")) {
        break;
      }
      bSpecifiedItemCondition = true;
      ++i;
      if (i >= values.size()) {
        error("More parameters expected for option 'DefaultAction': " +
            Utils.arrayListToString(values));
        return false;
      }
      String str = values.get(i);
      // A value token is optional and defaults to true. When the next token is not true, false or
      // unspecified, it is left in place for the next condition or for the action, so
      // "source.deleted Delete" means source-deleted true.
      condVal = Boolean.valueOf(true);
      if (str.equalsIgnoreCase("true")) {
        ++i;
      }
      else if (str.equalsIgnoreCase("false")) {
        condVal = Boolean.valueOf(false);
        ++i;
      }
      else if (str.equalsIgnoreCase("unspecified")) {
        // null leaves the condition unspecified in the match state rather than setting it to true
        // or false.
        condVal = null;
        ++i;
      }

      if (condName.equalsIgnoreCase("items.binaryfile")) {
        matchState.setItemIsBinaryFile(condVal);
      }
      else if (condName.equalsIgnoreCase("items.branched")) {
        matchState.setItemsInDifferentBranches(condVal);
      }
      else if (condName.equalsIgnoreCase("items.samecontent")) {
        matchState.setItemsHaveSameContent(condVal);
      }
      else if (condName.equalsIgnoreCase("source.childshare")) {
        matchState.setSourceChildShareOfTarget(condVal);
      }
      else if (condName.equalsIgnoreCase("source.deleted")) {
        matchState.setItemDeletedInSource(condVal);
      }
      else if (condName.equalsIgnoreCase("source.floating")) {
        matchState.setSourceIsFloating(condVal);
      }
      else if (condName.equalsIgnoreCase("source.modified")) {
        matchState.setItemModifiedInSource(condVal);
      }
      else if (condName.equalsIgnoreCase("source.moved")) {
        matchState.setItemMovedInSource(condVal);
      }
      else if (condName.equalsIgnoreCase("source.present")) {
        matchState.setItemPresentInSource(condVal);
      }
      else if (condName.equalsIgnoreCase("source.rootbranch")) {
        matchState.setSourceItemOnRootBranch(condVal);
      }
      else if (condName.equalsIgnoreCase("target.childshare")) {
        matchState.setTargetChildShareOfSource(condVal);
      }
      else if (condName.equalsIgnoreCase("target.deleted")) {
        matchState.setItemDeletedInTarget(condVal);
      }
      else if (condName.equalsIgnoreCase("target.floating")) {
        matchState.setTargetIsFloating(condVal);
      }
      else if (condName.equalsIgnoreCase("target.modified")) {
        matchState.setItemModifiedInTarget(condVal);
      }
      else if (condName.equalsIgnoreCase("target.moved")) {
        matchState.setItemMovedInTarget(condVal);
      }
      else if (condName.equalsIgnoreCase("target.present")) {
        matchState.setItemPresentInTarget(condVal);
      }
      else if (condName.equalsIgnoreCase("target.parentdeleted")) {
        ;
      }
      else if (condName.equalsIgnoreCase("target.rootbranch")) {
        matchState.setTargetItemOnRootBranch(condVal);
      }
      else {
        throw new RuntimeException("Unknown condName: " + condName);
      }
    }
    if (!bSpecifiedItemCondition) {
      error("At least one <item condition> must be specified for option 'DefaultAction': "
          + Utils.arrayListToString(values));
      return false;
    }

    // One <mergeAction> is required
    if (i >= values.size()) {
      error("More parameters expected for option 'DefaultAction': " +
          Utils.arrayListToString(values));
      return false;
    }
    MergeAction mergeAction = null;
    String actionName = values.get(i);
    if (actionName.equalsIgnoreCase("Delete")) {
      mergeAction = MergeAction.DELETE;
    }
    else if (actionName.equalsIgnoreCase("DeleteAndReverseShare")) {
      mergeAction = MergeAction.DELETE_AND_REVERSE_SHARE;
    }
    else if (actionName.equalsIgnoreCase("Fail")) {
      mergeAction = MergeAction.NEEDS_REVIEW;
    }
    else if (actionName.equalsIgnoreCase("Ignore")) {
      mergeAction = MergeAction.IGNORE;
    }
    else if (actionName.equalsIgnoreCase("MarkResolved")) {
      mergeAction = MergeAction.MARK_RESOLVED;
    }
    else if (actionName.equalsIgnoreCase("Merge")) {
      mergeAction = MergeAction.MERGE;
    }
    else if (actionName.equalsIgnoreCase("Move")) {
      mergeAction = MergeAction.MOVE;
    }
    else if (actionName.equalsIgnoreCase("MoveAndMerge")) {
      mergeAction = MergeAction.MOVE_AND_MERGE;
    }
    else if (actionName.equalsIgnoreCase("MoveAndOverwrite")) {
      mergeAction = MergeAction.MOVE_AND_OVERWRITE;
    }
    else if (actionName.equalsIgnoreCase("MoveAndRepin")) {
      mergeAction = MergeAction.MOVE_AND_RE_PIN;
    }
    else if (actionName.equalsIgnoreCase("NeedsReview")) {
      mergeAction = MergeAction.NEEDS_REVIEW;
    }
    else if (actionName.equalsIgnoreCase("Overwrite")) {
      mergeAction = MergeAction.OVERWRITE;
    }
    else if (actionName.equalsIgnoreCase("Repin")) {
      mergeAction = MergeAction.RE_PIN;
    }
    else if (actionName.equalsIgnoreCase("ReverseShare")) {
      mergeAction = MergeAction.REVERSE_SHARE;
    }
    else if (actionName.equalsIgnoreCase("Share")) {
      mergeAction = MergeAction.SHARE;
    }
    else {
      error("Unrecognized <mergeAction> for option 'DefaultAction': " + actionName);
      return false;
    }

    // The action must be the last token; anything after it fails the option without adding an
    // override.
    ++i;
    if (i < values.size()) {
      error("Extra parameters found for option 'DefaultAction':"
          + " " +
          Utils.arrayListToString(values));
      return false;
    }

    // The override is added only after every token has been checked, so a failed parse adds
    // nothing.
    setDefaultAction(matchState, mergeAction);
    verbose("Added option 'DefaultAction': "
        + ReportUtils.getOverrideDescription(matchState, mergeAction, m_matchStateItemType));
    return true;
  }

  /**
   * Reads file patterns starting at pos and moves pos forward past everything it uses; "File ALL"
   * gives a single all-files spec. Patterns continue until a token starting with '+' that is not a
   * depth, and the caller handles the rest.
   */
  private boolean parseFileList(String strOption, ArrayList<String> values,
                                ParsePosition pos,
                                List<FileSpec> files) {
    assert (strOption != null && strOption.length() > 0);
    assert (values != null);
    assert (pos != null && pos.getIndex() >= 0);
    assert (files != null);
    // Accumulate values...
    boolean bValidValuesProvided = false;
    boolean bAllFiles = false;
    if (pos.getIndex() < values.size() && Utils.isFileTypeName(values.get(pos.getIndex()))) {
      pos.setIndex(pos.getIndex() + 1);
      // When "File" is not followed by ALL, only the keyword is skipped and the following tokens
      // are read as patterns, so "File a.c" works the same as "a.c".
      if (pos.getIndex() < values.size() && values.get(pos.getIndex()).equalsIgnoreCase("ALL")) {
        FileSpec f = new FileSpec();
        files.add(f);
        bValidValuesProvided = true;
        bAllFiles = true;
        verbose("Option '" + strOption + "': Value added: " +
            f);
        pos.setIndex(pos.getIndex() + 1);
      }
    }
    int depth;
    String defFolderPath = "/";
    while (!bAllFiles && pos.getIndex() < values.size() && values.get(pos.getIndex()).charAt(0) != '+') {
      String pattern = values.get(pos.getIndex());
      // A pattern with no folder part gets the folder path carried over from the last pattern that
      // had one, or "/" before any; so "a.c" becomes "/a.c".
      String folderPathPart = Utils.extractPath(pattern);
      if (folderPathPart == null) {
        pattern = defFolderPath + pattern;
      }
      else {
        defFolderPath = folderPathPart;
      }

      // Sanity check - pattern cannot end with a '/'
      if (pattern.charAt(pattern.length() - 1) == '/') {
        error("Option '" + strOption +
            "': File name or pattern cannot end with a '/': " +
            pattern);
        return false;
      }
      pos.setIndex(pos.getIndex() + 1);
      // The default depth is 0. "+all" gives -1, and "+N" gives N as long as it is -1 or more.
      depth = 0; // Non-recursive by default

      // See if there is a depth option for this file name or pattern
      if (pos.getIndex() < values.size() && values.get(pos.getIndex()).charAt(0) == '+') {
        String depthVal = values.get(pos.getIndex()).substring(1);
        if (depthVal.equalsIgnoreCase("all")) {
          depth = -1;
          pos.setIndex(pos.getIndex() + 1);
        }
        else {
          // See if the depth is an integer of at least -1
          try {
            depth = Integer.parseInt(depthVal);
            if (depth < -1) {
              throw new NumberFormatException();
            }
            pos.setIndex(pos.getIndex() + 1);
          }
          catch (NumberFormatException ex) {
            // Didn't match a depth value; leave it for the caller
          }
        }
      }
      FileSpec f = new FileSpec(pattern, depth);
      files.add(f);
      bValidValuesProvided = true;
      verbose("Option '" + strOption + "': Value added: " + f);
    }
    // Fails when no pattern was read, for example "-CheckoutPreview +ro" with no files before the
    // modifier.
    if (!bValidValuesProvided) {
      error("Option '" + strOption + "': No values provided");
      return false;
    }
    return true;
  }

  /**
   * Reads folder paths from index 0; "Folder ALL" gives a single all-folders spec. Otherwise each
   * path has an optional "+depth" and a list of item types, as in "/src/ +all File CR /doc/",
   * which gives (/src/, -1, File and CR) and (/doc/, 0, no types).
   */
  private boolean parseFolderList(String strOption, ArrayList<String> values,
                                  ArrayList<FolderSpec> folders) {
    assert (strOption != null && strOption.length() > 0);
    assert (values != null);
    assert (folders != null);
    // Accumulate values...
    boolean bValidValuesProvided = false;
    boolean bAllFolders = false;
    int nToken = 0;
    if (nToken < values.size() && Utils.isFolderTypeName(values.get(nToken))) {
      // "Folder" without ALL is just skipped, so the path has to come next; this is how "-Include
      // Folder /src/" reaches the first path.
      ++nToken;
      if (nToken < values.size() && values.get(nToken).equalsIgnoreCase("ALL")) {
        FolderSpec f = new FolderSpec();
        folders.add(f);
        bValidValuesProvided = true;
        bAllFolders = true;
        verbose("Option '" + strOption + "': Value added: " +
            f);
        ++nToken;
      }
    }
    while (!bAllFolders && nToken < values.size()) {
      // Must be a folder path
      String folderPath = values.get(nToken);
      if (folderPath.charAt(0) != '/' || folderPath.charAt(folderPath.length() - 1) != '/') {
        error("Option '" + strOption + "': Folder path" +
            " must start and end with a '/': " + folderPath);
        return false;
      }
      ++nToken;

      // Look for an optional 'depth' value
      int depth = 0; // Non-recursive default
      if (nToken < values.size() && values.get(nToken).charAt(0) == '+') {
        String depthValue = values.get(nToken).substring(1);
        if (depthValue.equalsIgnoreCase("all")) {
          depth = -1;
        }
        else {
          // Unlike in file lists, a "+" token that is not a valid depth here is an error rather
          // than being left for the caller.
          try {
            depth = Integer.parseInt(depthValue);
            if (depth < -1) {
              throw new NumberFormatException();
            }
          }
          catch (NumberFormatException ex) {
            error("Option '" + strOption + "': Invalid" +
                " 'depth' value: " + depthValue);
            return false;
          }
        }
        ++nToken;
      }

      // Some item types might follow...
      HashSet<ItemType> itemTypes = null;
      // Type names are read until a token that is not one, which ends this folder's entry; that
      // token must then be the next folder path.
      for (; nToken < values.size(); ++nToken) {
        String itemTypeName = values.get(nToken);
        ItemType itemType = null;
        if (Utils.isCRTypeName(itemTypeName)) {
          itemType = ItemType.CR;
        }
        else if (Utils.isFileTypeName(itemTypeName)) {
          itemType = ItemType.File;
        }
        else if (Utils.isFolderTypeName(itemTypeName)) {
          itemType = ItemType.Folder;
        }
        else if (Utils.isTaskTypeName(itemTypeName)) {
          itemType = ItemType.Task;
        }
        else if (Utils.isTopicTypeName(itemTypeName)) {
          itemType = ItemType.Topic;
        }
        else if (Utils.isReqTypeName(itemTypeName)) {
          itemType = ItemType.Requirement;
        }
        if (itemType == null) {
          break; // OK - we have the next folder path
        }
        // Repeating a type within one folder entry is an error; the set stays null when no type is
        // listed.
        if (itemTypes != null && itemTypes.contains(itemType)) {
          error("Option '" + strOption + "': item type '" +
              itemType + "' specified twice for folder: " +
              folderPath);
          return false;
        }
        if (itemTypes == null) {
          itemTypes = new HashSet<ItemType>();
        }
        itemTypes.add(itemType);
      }
      FolderSpec f = new FolderSpec(folderPath, depth, itemTypes);
      folders.add(f);
      bValidValuesProvided = true;
      verbose("Option '" + strOption + "': Value added: " + f);
    }
    if (!bValidValuesProvided) {
      error("Option '" + strOption + "': No values provided");
      return false;
    }
    return true;
  }

  /**
   * Index 0 is the RevLabel keyword; every later token is added as given, so "RevLabels L1 L2"
   * adds L1 and L2.
   */
  private boolean parseStringList(
      String strOption, ArrayList<String> values, ArrayList<String> tags) {
    assert (strOption != null && strOption.length() > 0);
    assert (values != null);
    assert (tags != null);
    // Accumulate values...
    boolean bValidValuesProvided = false;
    for (int i = 1; i < values.size(); ++i) {
      String tag = values.get(i);
      tags.add(tag);
      bValidValuesProvided = true;
      verbose("Option '" + strOption + "': Value added: " + tag);
    }
    if (!bValidValuesProvided) {
      error("Option '" + strOption + "': No values provided");
      return false;
    }
    return true;
  }

  /**
   * Parse the '-Server' option...
   * <p/>
   * The form of the server URL is:
   * [user[:password]@]host[:port]
   */
  private boolean parseServerURL() {
    // Splits "[user[:password]@]host[:port]" after trimming: "host" sets only the host,
    // "host:49201" sets the host and port, "user@host" sets the user, and "user:pw@host:49201"
    // sets all four parts. Ports must be between 1 and 65535.
    assert (m_serverURL != null);

    m_serverURL = m_serverURL.trim();
    if (m_serverURL.length() == 0) {
      error("'Server' option must contain a <host> name:" +
          " " + m_serverURL);
      return false;
    }

    // Process the [user[:password]@] portion
    int offset = 0;
    int nextOffset;
    StringBuilder sb = new StringBuilder();
    // A first part that starts with a quote is read with Utils.parseQuotedToken; otherwise the
    // first part stops at ':' or '@'. When nothing follows it, the whole text is taken as the
    // host.
    if (m_serverURL.charAt(offset) == '"' || m_serverURL.charAt(offset) == '\'') {
      nextOffset = Utils.parseQuotedToken(m_serverURL, offset, sb);
    }
    else {
      nextOffset = Utils.parseUnquotedToken(m_serverURL, offset, sb, ":@");
    }
    if (nextOffset >= m_serverURL.length()) {
      // Only a host name was given
      m_stServerInfo.setHost(sb.toString());
      return true;
    }
    StringBuilder sbPassword = new StringBuilder();
    // Text after ':' is a password when an '@' follows it, and a port when the text ends there;
    // the next test tells the two cases apart.
    if (m_serverURL.charAt(nextOffset) == ':') {
      ++nextOffset;
      if (m_serverURL.charAt(nextOffset) == '"'
          || m_serverURL.charAt(nextOffset) == '\'') {
        nextOffset = Utils.parseQuotedToken(m_serverURL, nextOffset,
            sbPassword);
      }
      else {
        nextOffset = Utils.parseUnquotedToken(m_serverURL, nextOffset,
            sbPassword, "@");
      }
      if (nextOffset >= m_serverURL.length()) {
        // Only host and port were given
        m_stServerInfo.setHost(sb.toString());

        // Try to parse off a port number...
        try {
          int port = Integer.parseInt(sbPassword.toString());
          if (port <= 0 || port > 65535) {
            throw new NumberFormatException();
          }
          m_stServerInfo.setPort(port);
          return true;
        }
        catch (NumberFormatException ex) {
          error("Invalid port number in 'Server' option: " +
              m_serverURL);
          return false;
        }
      }
      m_stUserName = sb.toString();
      m_stPassword = sbPassword.toString();
    }
    // Covers "user@host" with no password: the first part becomes the user name.
    if (m_stUserName == null && sb != null && sb.length() > 0) {
      m_stUserName = sb.toString();
    }
    // After the user part, only an '@' may follow; for example "a;b" would fail here when ';' is
    // left over.
    if (m_serverURL.charAt(nextOffset) != '@') {
      error("Invalid format for 'Server' option: " +
          m_serverURL);
      return false;
    }
    ++nextOffset;
    nextOffset = Utils.parseUnquotedToken(m_serverURL, nextOffset, sb, ":");
    m_stServerInfo.setHost(sb.toString());
    // A port after the host is read up to a space and must be between 1 and 65535.
    if (nextOffset < m_serverURL.length()) {
      ++nextOffset;
      nextOffset = Utils.parseUnquotedToken(m_serverURL, nextOffset, sbPassword, " ");
      try {
        int port = Integer.parseInt(sbPassword.toString());
        if (port <= 0 || port > 65535) {
          throw new NumberFormatException();
        }
        m_stServerInfo.setPort(port);
      }
      catch (NumberFormatException ex) {
        error("Invalid port number in 'Server' option: " +
            m_serverURL);
        return false;
      }
    }
    // Any text left after the port makes the whole Server value invalid.
    if (nextOffset < m_serverURL.length()) {
      error("Invalid format for 'Server' option: " + m_serverURL);
      return false;
    }

    return true;
  }

  /**
   * These helpers send all output and errors to VCMUtility's static methods, which decide how
   * messages are written.
   */
  private void display(String s) {
    VCMUtility.display(s);
  }

  private void error(String message) {
    VCMUtility.error(message);
  }

  private void error(String message, Exception ex) {
    VCMUtility.error(message, ex);
  }

  private void verbose(String message) {
    VCMUtility.verbose(message);
  }

  private void warn(String message) {
    VCMUtility.warn(message);
  }
}
