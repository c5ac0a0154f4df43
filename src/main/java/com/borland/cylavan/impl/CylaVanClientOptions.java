/*
 * Keeps client settings in memory as a two-level map from component name to option name to string
 * value, and moves that map to and from a configuration file in XML or INI form. Typed getters and
 * setters all go through getOption and setOption. Booleans are stored as "1"/"0", numbers as
 * decimal text and line endings as CR, LF or CRLF. load and the reload methods rebuild the map
 * under a FileLock and fall back to defaults when the file is missing or unreadable; saveTo writes
 * a temporary file and swaps it in. Per-view process items are stored in keyed slots and resolved
 * back to Item objects through the server, and views opened during a lookup are closed afterwards.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.ConfigFilesBase;
import com.borland.cylavan.impl._private_.FileLock;
import com.borland.cylavan.impl._private_.IniConfigOptions;
import com.borland.cylavan.impl._private_.XMLConfigOptions;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.Platform;
import com.borland.cylavan.impl.util.StreamUtils;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Most callers share the instance from getDefault, which has already loaded the default file. A
 * directly constructed instance holds only defaults and has no backing file until load or saveTo
 * sets one.
 */
public final class CylaVanClientOptions
{
    /**
     * Used both as an empty option value and as the suffix that selects the base process-item
     * slot; the process-item code tests prefix.equals(EMPTY) to decide whether to append a suffix.
     */
    private static final String EMPTY = "";
    /**
     * Booleans are written as "1" or "0"; on reading, getBooleanProp compares against ID_NO only,
     * so any stored text other than "0" reads as true.
     */
    private static final String ID_YES = Integer.toString(1);
    private static final String ID_NO = Integer.toString(0);
    /**
     * Written as "-1" into every field of a cleared process-item slot; getProcessItem treats a
     * parsed -1 as "nothing recorded" and returns null or falls back.
     */
    private static final String DEFAULT_ID = Integer.toString(-1);
    /**
     * 10 * 60 = 600, shared by the Change, Task and Topic check-new-item intervals. The same
     * constant feeds setDefaults and the getters, so an absent key and a fresh default give the
     * same number.
     */
    private static final int DEFAULT_NEW_ITEM_INTERVAL = 10 * 60;
    /**
     * 45, the default for the three selected-item timer intervals, used the same way in
     * setDefaults and in the getters.
     */
    private static final int DEFAULT_SELECTED_ITEM_INTERVAL = 45;
    /**
     * The instant-refresh bounds default to a minimum of 5 and a maximum of 30; nothing here
     * checks that min stays at or below max.
     */
    private static final int DEFAULT_REFRESH_MIN_TIME = 5;
    private static final int DEFAULT_REFRESH_MAX_TIME = 30;
    /**
     * Default for WORKSPACE_LOG_THRESHOLD, read back through getNumberProp.
     */
    private static final int DEFAULT_LOG_THRESHOLD = 10;
    /**
     * Each key prefix ends in a backslash. Callers append the repository ID in lower case, a
     * backslash, the view or folder key and a field such as "\Method", "\Path" or "\Enable".
     */
    private static String VIEW_STATUS_KEY = "Project Component::ViewStatusMethodOverrides\\";
    private static String VIEWKEY = "Project Component::ViewWorkingFolderOverrides\\";
    private static String FOLDERKEY = "Project Component::WorkingFolderOverrides\\";
    private static String FOLDER_VISIBLE_KEY = "Project Component::FolderVisibleOverrides\\";
    /**
     * Process-item keys have the form prefix + repoid + "\" + viewKey + "\ItemID" (or ClassID,
     * ViewID, ProjectID), optionally followed by the "\EX" suffix in extended.
     */
    private static String PROCESS_ITEM_KEY = "Project Component::ProcessActiveItem\\";

    /**
     * The file last loaded or saved. When it is null, save() writes to the default file and
     * reload/reloadIfNeeded do nothing.
     */
    private java.io.File m_file = null;
    /**
     * Last-modified stamp taken at the last load or save, or -1 when the file was missing at load
     * time. Because -1 never equals a real stamp, reloadIfNeeded loads the file once it appears.
     */
    private long m_lastMod = -1;

    /**
     * Set only inside getDefault, after a successful load.
     */
    private static CylaVanClientOptions m_singletonOptions = null;
    /**
     * Monitor object for getDefault's initialisation, so two first callers cannot each build and
     * publish an instance.
     */
    private static java.lang.Object m_initSync = new java.lang.Object();

    /**
     * Suffix appended to process-item keys to form the extended slot; the base slot uses no suffix
     * (EMPTY).
     */
    private static java.lang.String extended = "\\EX";
    /**
     * Set of views (values are m_isTrue) that were not open before a process-item lookup. Non-null
     * only during such a lookup; the outermost public lookup creates it and closeOpenedViews
     * closes its open views and resets it to null.
     */
    private Hashtable m_candidateViews = null;
    /**
     * Cache from Integer view ID to View, filled by getAllProcessItems so getProcessItem can reuse
     * those views instead of finding them through the server. closeOpenedViews replaces it with an
     * empty table.
     */
    private Hashtable m_openedViews = new Hashtable();
    /**
     * Placeholder value for Hashtables used as sets (m_candidateViews and the project-ID set in
     * getAllProcessItems), where only the keys matter.
     */
    private Boolean m_isTrue = Boolean.TRUE;

    /**
     * Each public name has the form "Component::Option". getOption and setOption pass it to
     * ConfigFilesBase, which yields the category part and the option part used as the two map
     * levels.
     */
    public static final String CHANGE_CHECK_NEW_ITEM_ACTIVATED =
        "Change Component::Check New Item Activated";

    public static final String CHANGE_CHECK_NEW_ITEM_INTERVAL =
        "Change Component::Check New Item Interval";

    public static final String CHANGE_READ_ON_SELECT_CHANGE_ACTIVATED =
        "Change Component::Read On Select Change Activated";

    public static final String CHANGE_SELECTED_ITEM_TIMER_ACTIVATED =
        "Change Component::Selected Item Timer Activated";

    public static final String CHANGE_SELECTED_ITEM_TIMER_INTERVAL =
        "Change Component::Selected Item Timer Interval";

    public static final String FILE_CLEAR_LOCKS_ON_CHECK_IN =
        "File Component::Clear Locks On Check-In";

    public static final String FILE_COMPARE_OPTIONS =
        "File Component::Compare Options";

    public static final String FILE_COMPARE_PATH =
        "File Component::Compare Path";

    public static final String FILE_EDITOR_PATH =
        "File Component::Editor Path";

    public static final String FILE_EDITOR_OPTIONS =
        "File Component::Editor Options";

    public static final String FILE_LOCALDIRECTORYWATCH =
        "File Component::LocalDirectoryWatch";

    public static final String FILE_LOCK_FILES_EXCLUSIVELY_ON_CHECK_OUT =
        "File Component::Lock Files Exclusively On Check-Out";

    public static final String FILE_MARK_UNLOCKED_FILES_READ_ONLY =
        "File Component::Mark Unlocked Files Read Only";

    public static final String FILE_MERGE_OPTIONS =
        "File Component::Merge Options";

    public static final String FILE_MERGE_PATH =
        "File Component::Merge Path";

    public static final String FILE_OPTIMIZE_FOR_SLOW_CONNECTIONS =
        "File Component::Optimize For Slow Connections";

    public static final String FILE_POPUP_VISMERGE_ALWAYS =
        "File Component::Popup VisMerge Always";

    public static final String FILE_USE_ALTERNATE_COMPARE =
        "File Component::Use Alternate Compare";

    public static final String FILE_USE_ALTERNATE_EDITOR =
        "File Component::Use Alternate Editor";

    public static final String FILE_USE_ALTERNATE_MERGE =
        "File Component::Use Alternate Merge";

    public static final String FILE_USE_MD5_TO_CALCULATE_STATUS =
        "File Component::Use MD5 To Calculate Status";

    public static final String FILE_USE_MODIFIED_TIME_STAMP =
        "File Component::Use Modified Time Stamp";

    public static final String FILE_PERFORM_EOL_CONVERSION =
        "File Component::Perform EOL Conversion";

    public static final String FILE_DEFAULT_EOL =
        "File Component::Default EOL";

    public static final String FILE_DEFAULT_ENCODING =
        "File Component::Default Encoding";

    public static final String FILE_USE_NON_EXCLUSIVE_LOCKS_IN_INTEGRATIONS =
        "File Component::Use Non-Exclusive Locks In Integrations";

    public static final String FILE_DEFAULT_STATUS_METHOD =
        "File Component::DefaultStatusMethod";

    public static final String FILE_CENTRAL_STATUS_DIRECTORY =
        "File Component::CentralStatusDir";

    public static final String TASK_CHECK_NEW_ITEM_ACTIVATED =
        "Task Component::Check New Item Activated";

    public static final String TASK_CHECK_NEW_ITEM_INTERVAL =
        "Task Component::Check New Item Interval";

    public static final String TASK_READ_ON_SELECT_CHANGE_ACTIVATED =
        "Task Component::Read On Select Change Activated";

    public static final String TASK_SELECTED_ITEM_TIMER_ACTIVATED =
        "Task Component::Selected Item Timer Activated";

    public static final String TASK_SELECTED_ITEM_TIMER_INTERVAL =
        "Task Component::Selected Item Timer Interval";

    public static final String TOPIC_CHECK_NEW_ITEM_ACTIVATED =
        "Topic Component::Check New Item Activated";

    public static final String TOPIC_CHECK_NEW_ITEM_INTERVAL =
        "Topic Component::Check New Item Interval";

    public static final String TOPIC_READ_ON_SELECT_CHANGE_ACTIVATED =
        "Topic Component::Read On Select Change Activated";

    public static final String TOPIC_SELECTED_ITEM_TIMER_ACTIVATED =
        "Topic Component::Selected Item Timer Activated";

    public static final String TOPIC_SELECTED_ITEM_TIMER_INTERVAL =
        "Topic Component::Selected Item Timer Interval";

    public static final String WORKSPACE_AUTO_REFRESH =
        "Workspace::Auto Refresh";

    public static final String WORKSPACE_CHANGE_SCOPE_FOLDER =
        "Workspace::Change Scope Folder";

    public static final String WORKSPACE_CONFIRM_DELETE =
        "Workspace::Confirm Delete";

    public static final String WORKSPACE_CONFIRM_MOVE =
        "Workspace::Confirm Move";

    public static final String WORKSPACE_FALCON =
        "Workspace::Falcon";

    public static final String WORKSPACE_FOLDER_CONTEXT =
        "Workspace::Folder Context";

    public static final String WORKSPACE_HISTORY_UTC =
        "Workspace::History UTC";

    public static final String WORKSPACE_INSTANT_REFRESH =
        "Workspace::Instant Refresh";

    public static final String WORKSPACE_INSTANT_REFRESH_MAX_TIME =
        "Workspace::Instant Refresh Max Time";

    public static final String WORKSPACE_INSTANT_REFRESH_MIN_TIME =
        "Workspace::Instant Refresh Min Time";

    public static final String WORKSPACE_LOG_COMMAND_DETAILS =
        "Workspace::Log Command Details";

    public static final String WORKSPACE_LOG_COMMANDS =
        "Workspace::Log Commands";

    public static final String WORKSPACE_LOG_ERRORS =
        "Workspace::Log Errors";

    public static final String WORKSPACE_LOG_EVENTS =
        "Workspace::Log Events";

    public static final String WORKSPACE_LOG_OUTPUT_PATH =
        "Workspace::Log Output Path";

    public static final String WORKSPACE_LOG_THRESHOLD =
        "Workspace::Log Threshold";

    public static final String WORKSPACE_LOG_UI_OPERATIONS =
        "Workspace::Log UI Operations";

    public static final String WORKSPACE_MAINTAIN_GROUP_STATE =
        "Workspace::Maintain Group State";

    public static final String WORKSPACE_REFRESH_TIME =
        "Workspace::Refresh Time";

    public static final String WORKSPACE_REPORT_OUTPUT_PATH =
        "Workspace::Report Output Path";

    public static final String WORKSPACE_RESTORE_SHORTCUTS =
        "Workspace::Restore Shortcuts";

    public static final String WORKSPACE_SHOW_STATUSBAR =
        "Workspace::Show StatusBar";

    public static final String WORKSPACE_SHOW_TOOLBARS =
        "Workspace::Show Toolbars";

    public static final String WORKSPACE_SHOW_VIRTUAL_MEETING_OPTIONS =
        "Workspace::Show Virtual Meeting Options";

    public static final String WORKSPACE_WARNINGS =
        "Workspace::Warnings";

    /**
     * Component name -> Hashtable of option name -> String value. Every read and write ends in
     * getComponentOption or setComponentOption, and the XML and INI loaders are judged successful
     * only by whether this map gains entries.
     */
    private Hashtable m_rootMap = new Hashtable();

    /**
     * Filling defaults first means a new instance answers every typed getter with its default even
     * before any load. m_file stays null, so a later save() goes to the default file.
     */
    public CylaVanClientOptions()
    {
        this.setDefaults();
        this.m_file = null;
    }

    /**
     * Returns the process-wide instance, built and loaded on first call. If loadDefault throws,
     * the field stays null and the next call tries again.
     */
    public static CylaVanClientOptions getDefault()
        throws java.io.IOException
    {
        // First check without locking, so calls after initialisation skip the monitor.
        if (m_singletonOptions == null)
        {
            synchronized(m_initSync)
            {
                // Checked again under the lock because another thread may have finished
                // initialising while this one waited.
                if (m_singletonOptions == null)
                {
                    CylaVanClientOptions options = new CylaVanClientOptions();
                    // The instance is loaded before it is stored, so the field only ever refers to
                    // a loaded instance.
                    options.loadDefault();
                    m_singletonOptions = options;
                }
            }
        }
        return m_singletonOptions;
    }

    /**
     * The default location comes from ConfigFiles.getCylaVanINI; its IOException passes through to
     * callers such as getDefault and saveTo(null).
     */
    public static java.io.File getDefaultFile()
        throws java.io.IOException
    {
        return ConfigFiles.getCylaVanINI();
    }

    /**
     * Loads from the default location, going through load's null check and FileLock like any other
     * file.
     */
    public void loadDefault()
        throws java.io.IOException
    {
        this.load(getDefaultFile());
    }

    /**
     * Writes back to the file last loaded or saved; when none has been set, saveTo substitutes the
     * default file.
     */
    public void save()
        throws java.io.IOException
    {
        this.saveTo(this.m_file);
    }

    /**
     * Holds the instance monitor, as loadImpl does, so a save and a load on the same object do not
     * interleave. Steps: choose format from the extension, write a temp file beside the target,
     * move the old file aside, rename the temp file into place, then record the new stamp.
     */
    public synchronized void saveTo(java.io.File file)
        throws java.io.IOException
    {
        // A null target means the default file; making it absolute gives a parent directory for
        // the temp files below.
        if (file == null)
            file = getDefaultFile();
        file = file.getAbsoluteFile();

        // Extension example: ".../client.ini" gives ".ini"; a path with no dot keeps ".xml". The
        // suffix is reused for both temp files.
        String extension = ".xml";
        String fullPath = file.getPath();
        int index = fullPath.lastIndexOf(".");
        if (index >= 0)
            extension = fullPath.substring(index);

        // The temp file lives in the target's own directory, so the later rename stays inside one
        // directory.
        java.io.File tempFile =
            java.io.File.createTempFile("newcfg_", extension, file.getParentFile());

        // The extension is lower-cased first, so ".INI" also selects the INI writer; every other
        // extension, including ".xml" and ".cfg", is written as XML.
        if (!extension.toLowerCase().equals(".ini"))
            new XMLConfigOptions(this).save(tempFile);
        else
            new IniConfigOptions(this).save(tempFile);

        // The lock is taken only after the new content is fully written, so it covers just the
        // swap. Every path out releases it through the outer finally.
        FileLock fileLock = new FileLock(file);
        try
        {
            // The existing target file is moved aside first. If installing the new
            // file fails, the finally block below can put it back.
            java.io.File oldVersionFile = null;
            // Nothing to move aside when the target does not exist yet; oldVersionFile then stays
            // null and no restore can happen.
            if (file.exists())
            {
                // createTempFile only reserves a unique name; the empty file is deleted at once so
                // that rename can move the current target onto that name.
                oldVersionFile = java.io.File.createTempFile("oldcfg_",
                        extension, file.getParentFile());
                oldVersionFile.delete();
                rename(file, oldVersionFile);
            }

            // Stays false unless rename(tempFile, file) returns, which tells the finally block
            // whether to put the old file back.
            boolean alreadyRenamed = false;
            try
            {
                // If this rename, including its copy fallback, throws, control skips to the
                // finally block and the old version is renamed back over the target.
                rename(tempFile, file);
                if (oldVersionFile != null)
                {
                    // On success the moved-aside copy is deleted and nulled, so the finally block
                    // finds nothing to restore.
                    oldVersionFile.delete();
                    oldVersionFile = null;
                }
                alreadyRenamed = true;
            }
            finally
            {
                // Restores the previous file only when installation failed and the moved-aside
                // copy still exists; the original exception still propagates.
                if (!alreadyRenamed && oldVersionFile != null &&
                        oldVersionFile.exists())
                    rename(oldVersionFile, file);
            }

            // Recorded only after a successful swap, so reloadIfNeeded will not reload the file
            // this instance has just written.
            this.m_file = file;
            this.m_lastMod = file.lastModified();
        }
        finally
        {
            // Released on every path, including when rename or the restore throws.
            fileLock.release();
        }
    }

    /**
     * Rename f1 to f2. If renaming keeps failing, copy the contents of f1
     * over f2 and then delete f1.
     */
    private void rename(java.io.File f1, java.io.File f2)
        throws java.io.IOException
    {
        // Try a plain rename first.
        boolean success = f1.renameTo(f2);
        // A first rename that succeeds returns at once, with no pause.
        if (success)
            return;
        // Failed. Pause a few times, retrying.
        final int MAX_RETRIES = 3;
        // Up to three more rename attempts, each after a 100 ms pause, making four attempts and
        // about 300 ms of waiting before falling back to a copy.
        int retryCount = 0;
        while( retryCount < MAX_RETRIES )
        {
            try
            {
                // An interrupt during the pause is swallowed and the retry goes on.
                Thread.currentThread().sleep(100);
            }
            catch( InterruptedException ex )
            {
                // Ignore.
            }
            // Returns as soon as any retry succeeds; otherwise the counter moves on and the loop
            // ends after the third retry.
            success = f1.renameTo(f2);
            if (success)
                return;
            retryCount++;
        }
        // All attempts to rename have failed. Try to copy the contents of f1
        // over f2.
        java.io.FileInputStream ff1 = new java.io.FileInputStream(f1);
        try
        {
            java.io.FileOutputStream ff2 = new java.io.FileOutputStream(f2);
            try
            {
                StreamUtils.bufferedTransfer(ff1, ff2, 4096);
            }
            finally
            {
                ff2.close();
            }
        }
        finally
        {
            ff1.close();
        }
        // f1 is deleted only after a complete copy, so the net effect matches a rename.
        f1.delete();
    }

    /**
     * Public entry point: rejects a null file, then holds a FileLock on it while loadImpl rebuilds
     * the map.
     */
    public void load(java.io.File file)
        throws java.io.IOException
    {
        // A null file is reported through Assert.nullArgument before any lock or file access.
        if (file == null)
            Assert.nullArgument("java.io.File");

        // Released in finally, so an exception from loadImpl never leaves the lock held.
        FileLock fileLock = new FileLock(file);
        try
        {
            loadImpl(file);
        }
        finally
        {
            fileLock.release();
        }
    }

    /**
     * Rebuilds m_rootMap from file under the instance monitor. A missing file yields defaults with
     * stamp -1. A non-.ini file is tried as XML up to three times, then anything still empty is
     * tried as INI up to three times, and an empty result falls back to defaults.
     */
    private synchronized void loadImpl(java.io.File file)
        throws java.io.IOException
    {
        // Shallow copy of the outer map, kept so that a RuntimeException from here on can put the
        // previous contents back.
        Hashtable oldMap = (Hashtable)(this.m_rootMap.clone());
        try
        {
            // Cleared first so the loaders fill an empty map and a non-zero size afterwards proves
            // that they read something.
            this.m_rootMap.clear();

            // Missing file: defaults apply and m_file now points at the missing path, so a later
            // save() creates it there.
            if (!file.exists())
            {
                this.setDefaults();
                this.m_file = file;
                this.m_lastMod = -1;
                return;
            }

            // Lower-casing makes the check match ".ini" and ".INI" alike. Any other name is first
            // tried as XML.
            String filePath = file.getPath().toLowerCase();
            boolean ini = filePath.endsWith(".ini");
            final int maxTries = 3;
            if (!ini)
            {
                // Errors are swallowed and success is judged only by the map being non-empty; the
                // loop breaks on the first attempt that adds entries.
                for (int i = 0; i < maxTries; i++)
                {
                    try
                    {
                        new XMLConfigOptions(this).load(file);
                    }
                    catch (Throwable t)
                    { // Otherwise ignore.  Perhaps the file is really the INI file.
                    }
                    if (this.m_rootMap.size() > 0)
                    {
                        break;
                    }
                }
            }
            // Also reached when a non-.ini file fails as XML, so a file named "options.cfg" that
            // holds INI text still loads through this branch.
            if (this.m_rootMap.size() == 0)
            {
                for (int i = 0; i < maxTries; i++)
                {
                    try
                    {
                        new IniConfigOptions(this).load(file);
                    }
                    catch (Throwable t)
                    { // Otherwise ignore.
                    }
                    if (this.m_rootMap.size() > 0)
                    {
                        break;
                    }
                }
            }
            // Defaults are added only when nothing at all was read. A file that loads only some
            // keys keeps just those, and the typed getters supply their own defaults for the rest.
            if (this.m_rootMap.size() == 0)
            {
                this.setDefaults();
            }
            // Reached for loaded files and for files that fell back to defaults alike, so both
            // record the path and its current stamp.
            this.m_file = file;
            this.m_lastMod = file.lastModified();
        }
        catch (RuntimeException e)
        {
            this.m_rootMap = oldMap;
            throw e;
        }
    }

    /**
     * Re-reads the current file unconditionally. It does nothing when no file has been set, and it
     * keeps the current map when the file has since been deleted.
     */
    public void reload()
        throws java.io.IOException
    {
        java.io.File file = this.m_file;
        if (file == null)
            return;
        FileLock fileLock = new FileLock(file);
        try
        {
            if (file.exists())
                loadImpl(file);
        }
        finally
        {
            fileLock.release();
        }
    }

    /**
     * Re-reads only when the file's stamp differs from m_lastMod. Example: a load at stamp 1000
     * and a later external write at stamp 2000 trigger a reload; an unchanged stamp of 1000 does
     * not.
     */
    public void reloadIfNeeded()
        throws java.io.IOException
    {
        java.io.File file = this.m_file;
        if (file == null)
            return;
        FileLock fileLock = new FileLock(file);
        try
        {
            // Both the existence check and the stamp comparison run while the lock is held.
            if (file.exists() && file.lastModified() != this.m_lastMod)
                loadImpl(file);
        }
        finally
        {
            fileLock.release();
        }
    }

    /**
     * Splits the "Component::Option" name through ConfigFilesBase and returns defaultValue when
     * the component or the option is absent.
     */
    public String getOption(String optionName, String defaultValue)
    {
        return this.getComponentOption(
            ConfigFilesBase.getCategoryPart(optionName),
            ConfigFilesBase.getOptionPart(optionName), defaultValue);
    }

    /**
     * Neither argument may be null; deleting an entry goes through removeOption or
     * setComponentOption with a null value instead.
     */
    public void setOption(String optionName, String value)
    {
        if (optionName == null)
            Assert.nullArgument("String", "optionName");
        if (value == null)
            Assert.nullArgument("String", "value");
        // A name containing '=' is rejected with IllegalArgumentException before anything is
        // stored.
        if (optionName.indexOf('=') != -1)
            throw new IllegalArgumentException(
            Res.formatKey(Res.OPTION_NAME_WITH_EQUAL_SIGN_FMT,
                new Object[] {optionName}));
        this.setComponentOption(ConfigFilesBase.getCategoryPart(optionName),
            ConfigFilesBase.getOptionPart(optionName), value);
    }

    /**
     * Passes null as the value, which setComponentOption treats as a delete; calling setOption
     * with null would instead reach the null-argument check.
     */
    private void removeOption(String optionName)
    {
        this.setComponentOption(ConfigFilesBase.getCategoryPart(optionName),
            ConfigFilesBase.getOptionPart(optionName), null);
    }

    /**
     * Key example: repository "ABC", view ID 7 -> VIEW_STATUS_KEY + "abc\7\Method". The stored
     * text is the method's getINIFileValue.
     */
    public void setViewStatusMethodOverride(View view, StatusMethod value)
    {
        if (value == null)
            Assert.nullArgument("StatusMethod");
        // Uses the numeric view ID, unlike the working-folder and process-item keys, which use
        // view.getViewKey().
        setOption(VIEW_STATUS_KEY + view.getServer().getRepositoryID().
            toString().toLowerCase() + "\\" + view.getID() + "\\Method",
            value.getINIFileValue());
    }

    /**
     * Returns null when no override has been stored for this view, so callers can tell "no
     * override" from any StatusMethod value.
     */
    public StatusMethod getViewStatusMethodOverride(View view)
    {
        String value = getOption(VIEW_STATUS_KEY + view.getServer().
            getRepositoryID().toString().toLowerCase() + "\\" + view.getID() +
            "\\Method", null);
        if (value == null)
            return null;
        // The stored text is converted back through StatusMethod.fromINIFileValue, the inverse of
        // the setter's getINIFileValue.
        return StatusMethod.fromINIFileValue(value);
    }

    /**
     * Stored through setOption as is; nothing here checks that the directory exists.
     */
    public void setCentralStatusDirectory(String directoryPath)
    {
        this.setOption(FILE_CENTRAL_STATUS_DIRECTORY, directoryPath);
    }

    /**
     * The fallback path is computed on every call, even when the option is set, so ConfigFiles'
     * IOException can arise here either way.
     */
    public String getCentralStatusDirectory()
        throws java.io.IOException
    {
        return this.getOption(FILE_CENTRAL_STATUS_DIRECTORY,
            ConfigFiles.getDefaultCentralStatusDirectory().getPath());
    }

    /**
     * StatusMethod.DEFAULT cannot be stored as the default method; it is rejected with
     * IllegalArgumentException before any write.
     */
    public void setDefaultStatusMethod(StatusMethod value)
    {
        if (value == null)
            Assert.nullArgument("StatusMethod");
        if (value == StatusMethod.DEFAULT)
        {
        	throw new IllegalArgumentException(Res.formatKey(Res.
            	STATUS_METHOD_IS_DEFAULT_FMT, new Object[] {"DEFAULT"}));
        }
        setOption(FILE_DEFAULT_STATUS_METHOD, value.getINIFileValue());
    }

    /**
     * setDefaults never writes this key, so a fresh instance, or a file without the key, reports
     * CENTRAL.
     */
    public StatusMethod getDefaultStatusMethod()
    {
        String value = getOption(FILE_DEFAULT_STATUS_METHOD, null);
        if (value == null)
            return StatusMethod.CENTRAL;
        return StatusMethod.fromINIFileValue(value);
    }

    /**
     * Resets the base slot to -1 for the item's own view, then records the item in the extended
     * slot. A later lookup reads the extended slot first.
     */
    public void setProcessItem(Item item)
        throws java.io.IOException
    {
        if (item == null)
            Assert.nullArgument("Item");
        // The item's own view is used for both writes, not a view passed in by the caller.
        setProcessItem(null, item.getView(), EMPTY);
        setProcessItem(item, item.getView(), extended);
    }

    /**
     * A null view is ignored rather than rejected. Both slots are reset to -1 for this view.
     */
    public void clearProcessItem(View view)
        throws java.io.IOException
    {
        if (view == null)
            return;
        setProcessItem(null, view, EMPTY);
        setProcessItem(null, view, extended);
    }

    /**
     * Returns the item ID of the base-slot item, replaced by the result of the extended-first
     * lookup when that item lives in this same view; -1 when neither applies.
     */
    public int getProcessItemID(View view)
        throws java.io.IOException
    {
        // Only the outermost lookup creates the candidate set and is responsible for closing it.
        // Nested calls see it as non-null and leave closing to this method.
        boolean needToClose = m_candidateViews == null;
        if (needToClose)
            m_candidateViews = new Hashtable();
            
        int retval = -1;
        // Base slot only. The call below tries the extended slot first and falls back to the base
        // slot.
        Item item1 = this.getProcessItem(view, EMPTY);
        if (item1 != null)
            retval = item1.getItemID();
        Item item2 = this.getProcessItem(view);
        // An item found through another view (recorded ViewID/ProjectID) does not override; only
        // an item in the given view does.
        if (item2 != null && item2.getView().equals(view))
            retval = item2.getItemID();

        // Closes any views the lookups opened, because this call created the candidate set.
        if (needToClose)       
            closeOpenedViews();
        return retval;
    }

    /**
     * Same slot order and rules as getProcessItemID, but returns the item type's class ID, or -1.
     */
    public int getProcessItemClassID(View view)
        throws java.io.IOException
    {
        int retval = -1;

        boolean needToClose = m_candidateViews == null;
        if (needToClose)
            m_candidateViews = new Hashtable();
            
        Item item1 = this.getProcessItem(view, EMPTY);
        if (item1 != null)
            retval = item1.getType().getClassID();
        Item item2 = this.getProcessItem(view);
        if (item2 != null && item2.getView().equals(view))
            retval = item2.getType().getClassID();
        
        if (needToClose)
            closeOpenedViews();
        return retval;
    }

    /**
     * Writes only the extended slot and leaves the base slot unless item is null. Passing null
     * clears it, and the private overload then also resets the base ItemID/ClassID.
     */
    public void setProcessItem(Item item, View view)
    {
        setProcessItem(item, view, extended);
    }

    /**
     * Writes ItemID and ClassID, plus ViewID and ProjectID for views with a non-negative ID, under
     * this view's key with the given suffix. Every field is "-1" when item is null.
     */
    private void setProcessItem(Item item, View view, String prefix)
    {
        if (view == null)
            Assert.nullArgument("View");

        // All four fields start at "-1", the value the readers treat as unset.
        String itemID = DEFAULT_ID;
        String typeID = DEFAULT_ID;
        String viewID = DEFAULT_ID;
        String projectID = DEFAULT_ID;

        // The view and project IDs come from the item's own view, which may differ from the view
        // whose key the values are stored under.
        if (item != null)
        {
            itemID = new Integer(item.getItemID()).toString();
            typeID = new Integer(item.getType().getClassID()).toString();
            viewID = new Integer(item.getView().getID()).toString();
            projectID = new Integer(item.getView().getProject().getID()).toString();
        }

        // Example: repository "ABC" and view key "p1\v2" give "abc\p1\v2"; every field key below
        // starts with PROCESS_ITEM_KEY plus this.
        String viewKey = ((view.getServer().getRepositoryID().toString()).
            toLowerCase()) + "\\" + view.getViewKey();
        String itemIDString = new StringBuffer(PROCESS_ITEM_KEY + viewKey).
            append("\\ItemID").toString();
        String classIDString = new StringBuffer(PROCESS_ITEM_KEY + viewKey).
            append("\\ClassID").toString();
        // When clearing, the unsuffixed ItemID/ClassID are set to -1 before the suffix is added,
        // so clearing the extended slot also resets the base slot's item and class.
        if (item == null)
        {
            setOption(itemIDString, itemID);
            setOption(classIDString, typeID);
        }
        // An empty suffix leaves the base key names unchanged; "\EX" turns "...\ItemID" into
        // "...\ItemID\EX".
        if (!prefix.equals(EMPTY))
            itemIDString = itemIDString + prefix;
        if (!prefix.equals(EMPTY))
            classIDString = classIDString + prefix;
        setOption(itemIDString, itemID);
        setOption(classIDString, typeID);

        // Example: item 42 of class 7 in view 3, project 5, extended slot: ItemID\EX=42,
        // ClassID\EX=7, ViewID\EX=3, ProjectID\EX=5. With a negative view ID, only the first two
        // are written.
        if (view.getID() >= 0)
        {
            String viewIDString = new StringBuffer(PROCESS_ITEM_KEY + viewKey).
                append("\\ViewID").toString();
            if (!prefix.equals(EMPTY))
                viewIDString = viewIDString + prefix;
            String projectIDString = new StringBuffer(PROCESS_ITEM_KEY +
                viewKey).append("\\ProjectID").toString();
            if (!prefix.equals(EMPTY))
                projectIDString = projectIDString + prefix;
            setOption(viewIDString, viewID);
            setOption(projectIDString, projectID);
        }
    }

    /**
     * Prefers the extended slot and falls back to the base slot; returns null when neither
     * resolves to an item.
     */
    public Item getProcessItem(View view)
    {
        Item retval = null;
        // As in getProcessItemID, only the call that creates the candidate set closes the views.
        boolean needToClose = m_candidateViews == null;
        if (needToClose)
            m_candidateViews = new Hashtable();
        retval = getProcessItem(view, extended);
        if (retval == null)
            retval = getProcessItem(view, EMPTY);
        if (needToClose)
            closeOpenedViews();
        return retval;
    }

    /**
     * Resolves one slot to an Item, returning null at the first missing or -1 field. The caller
     * must have created m_candidateViews, because views may be added to it here.
     */
    private Item getProcessItem(View view, String prefix)
    {
        if (view == null)
            return null;

        String viewKey = ((view.getServer().getRepositoryID().toString()).
            toLowerCase()) + "\\" + view.getViewKey();
        // A missing or non-numeric ClassID both leave typeID at -1, which ends the lookup.
        String keyString = PROCESS_ITEM_KEY + viewKey + "\\ClassID" + prefix;
        String valueString = getOption(keyString, null);
        int typeID = -1;
        if (valueString != null)
            try
            {
                typeID = Integer.parseInt(valueString);
            }
            catch (java.lang.NumberFormatException e)
            {
            }
        if (typeID == -1)
            return null;

        // The class ID must map to a type known to this view's server; otherwise there is nothing
        // to search for.
        Type type = view.getServer().typeForClassID(typeID);
        if (type == null)
            return null;

        // ItemID is parsed the same way, and -1 again ends the lookup.
        keyString = PROCESS_ITEM_KEY + viewKey + "\\ItemID" + prefix;
        valueString = getOption(keyString, null);
        int itemID = -1;
        if (valueString != null)
            try
            {
                itemID = Integer.parseInt(valueString);
            }
            catch (java.lang.NumberFormatException e)
            {
            }
        if (itemID == -1)
            return null;

        // A missing or unparsable ProjectID is not fatal; it stays -1 and selects the same-view
        // search below.
        keyString = PROCESS_ITEM_KEY + viewKey + "\\ProjectID" + prefix;
        valueString = getOption(keyString, null);
        int projectID = -1;
        if (valueString != null)
            try
            {
                projectID = Integer.parseInt(valueString);
            }
            catch (java.lang.NumberFormatException e)
            {
            }

        // No usable project recorded: look the item up in the given view.
        if (projectID == -1)
        {
            // Views that were closed before the search are recorded, so closeOpenedViews can close
            // any of them that are open afterwards.
            if (!view.isOpen())
                m_candidateViews.put(view, m_isTrue);
            return view.findItem(type, itemID);
        }

        keyString = PROCESS_ITEM_KEY + viewKey + "\\ViewID" + prefix;
        // Unlike a missing ProjectID, a missing ViewID ends the lookup with null.
        valueString = getOption(keyString, null);
        int viewID = -1;
        if (valueString != null)
            try
            {
                viewID = Integer.parseInt(valueString);
            }
            catch (java.lang.NumberFormatException e)
            {
            }
        if (viewID == -1)
            return null;

        View view2 = null;
        // The cache is filled only by getAllProcessItems. In other calls it is empty, so the view
        // is found through the server's project.
        if (this.m_openedViews.containsKey(new Integer(viewID)))
            view2 = (View)this.m_openedViews.get(new Integer(viewID));
        else
        {
            // A stale project ID, for example one for a project that no longer exists, yields null
            // rather than an exception here.
            Project project = view.getServer().find(projectID);
            if (project == null)
                return null;
            view2 = project.find(viewID);
        }
        if (view2 == null)
            return null;
        // When the recorded view equals the given one, the caller's instance is used, so the
        // open-state check and the search run on that object.
        if (view.equals(view2))
            view2 = view;
        if (!view2.isOpen())
            m_candidateViews.put(view2, m_isTrue);
        return view2.findItem(type, itemID);
    }

    /**
     * Collects the distinct process items recorded for projects of this server. It scans stored
     * ProjectID keys, walks every view of each matching project, and closes views that the lookups
     * opened.
     */
    public Item[] getAllProcessItems(Server server)
    {
        // Always starts a fresh candidate set, so the nested getProcessItem calls below see it as
        // non-null and none of them close views early.
        m_candidateViews = new Hashtable();
        // Entries of "Project Component" whose option names start with "ProcessActiveItem", i.e.
        // the process-item keys of every view and both slots.
        Hashtable allLines = getAllOptions("Project Component",
            "ProcessActiveItem");
        java.util.Enumeration e = allLines.keys();
        Hashtable projects = new Hashtable();
        while (e.hasMoreElements())
        {
            String key = (String)e.nextElement();
            // Matches both "...\ProjectID" and "...\ProjectID\EX", so projects recorded in either
            // slot are included.
            if (key.indexOf("ProjectID") != -1)
            {
                int id = -1;
                try
                {
                    String value = getComponentOption(
                        "Project Component", key, "-1");
                    id = Integer.parseInt(value);
                }
                catch (java.lang.NumberFormatException f)
                {
                }
                // -1 values from cleared slots and unparsable text are skipped, so only real
                // project IDs enter the set.
                if (id != -1)
                    projects.put(new Integer(id), m_isTrue);
            }
        }

        // Projects are taken from the server and filtered by the recorded IDs; recorded IDs with
        // no matching project are simply ignored.
        Project[] projs = server.getProjects();
        Vector itemVector = new Vector();
        for (int i = 0; i < projs.length; i++)
        {
            if (projects.containsKey(new Integer(projs[i].getID())))
            {
                View[] rgViews = projs[i].getViews();
                for (int j = 0; j < rgViews.length; j++)
                {
                    // Cached by view ID so that getProcessItem, when a slot names another view,
                    // reuses this instance instead of looking it up again.
                    m_openedViews.put(new Integer(rgViews[j].getID()),
                        rgViews[j]);
                    Item aItem = getProcessItem(rgViews[j]);
                    // Vector.contains compares with equals, so an item recorded for several views
                    // is listed once.
                    if (aItem != null && !itemVector.contains(aItem))
                        itemVector.add(aItem);
                }
            }
        }
        // Closes views opened during the scan and also empties the view cache.
        closeOpenedViews();
        // Copied into a typed array in the order found; an empty array, not null, when nothing is
        // recorded.
        Item[] items = new Item[itemVector.size()];
        for (int i = 0; i < items.length; i++)
            items[i] = (Item)itemVector.get(i);
        return items;
    }

    /**
     * Closes every candidate view that is open now, then resets both per-lookup tables. The
     * candidate set must be non-null when this runs.
     */
    private void closeOpenedViews()
    {
        java.util.Enumeration keysEnum = m_candidateViews.keys();
        while (keysEnum.hasMoreElements())
        {
            View candidateView = (View)keysEnum.nextElement();
            // Views that are already closed are skipped.
            if (candidateView.isOpen())
            {
                try
                {
                    // A ServerException from one view is ignored, so the remaining views still get
                    // closed.
                    candidateView.close();
                }
                catch (ServerException e)
                {
                }
            }
        }
        // Setting the set to null marks that no lookup is in progress; the next outermost public
        // lookup creates a new one.
        m_candidateViews = null;
        m_openedViews = new Hashtable();
    }

    /**
     * Key example: repository "ABC", view key "p1\v2" -> VIEWKEY + "abc\p1\v2\Path".
     */
    public void setViewAlternatePath(View view, String path)
    {
        setOption(this.getViewKey(view) + "\\Path", path);
    }

    public void setViewAlternatePathEnabled(View view, boolean enable)
    {
        // Stored as "1" or "0"; the getter treats a missing key as enabled.
        setOption(this.getViewKey(view) + "\\Enable", enable ? ID_YES : ID_NO);
    }

    /**
     * Folder keys use FOLDERKEY with the folder's own server and folder key.
     */
    public void setFolderAlternatePath(Folder folder, String path)
    {
        setOption(getFolderKey(FOLDERKEY, folder) + "\\Path", path);
    }

    public void setFolderAlternatePathEnabled(Folder folder, boolean enable)
    {
        setOption(getFolderKey(FOLDERKEY, folder) + "\\Enable", enable ?
            ID_YES : ID_NO);
    }

    /**
     * Visible is the default, so showing a folder deletes its entry and only hidden folders are
     * stored, with "0".
     */
    public void setFolderUserVisible(Folder folder, boolean visible)
    {
        String optionName =
            getFolderKey(FOLDER_VISIBLE_KEY, folder) + "\\Visible";
        if (visible)
            removeOption(optionName);
        else
            setOption(optionName, ID_NO);
    }

    /**
     * Returns null when no path is stored; unlike the text getters, it has no empty-string
     * default.
     */
    public String getViewAlternatePath(View view)
    {
        return getOption(this.getViewKey(view) + "\\Path", null);
    }

    /**
     * Enabled by default: with no "\Enable" entry this returns true.
     */
    public boolean getViewAlternatePathEnabled(View view)
    {
        return getBooleanProp(this.getViewKey(view) + "\\Enable", true);
    }

    /**
     * Returns null when the folder has no stored path.
     */
    public String getFolderAlternatePath(Folder folder)
    {
        return getOption(getFolderKey(FOLDERKEY, folder) + "\\Path", null);
    }

    public boolean getFolderAlternatePathEnabled(Folder folder)
    {
        return getBooleanProp(getFolderKey(FOLDERKEY, folder) + "\\Enable",
            true);
    }

    /**
     * A folder without an entry, including one made visible again through the setter, reads as
     * visible.
     */
    public boolean getFolderUserVisible(Folder folder)
    {
        return getBooleanProp(
            getFolderKey(FOLDER_VISIBLE_KEY, folder) + "\\Visible", true);
    }

    /**
     * Returns default_x only when the key is absent; any stored value is decided by comparison
     * with ID_NO.
     */
    protected boolean getBooleanProp(String propName, boolean default_x)
    {
        // The value is trimmed before the comparison, so " 0 " reads false, while text such as
        // "false" or "no" reads true.
        String val = getOption(propName, null);
        if (val == null)
            return default_x;

        // Only the ID_NO value indicates false. Anything else indicates true.
        return !(val.trim().equals(ID_NO));
    }

    private void setBooleanProp(String propName, boolean val)
    {
        setOption(propName, val ? ID_YES : ID_NO);
    }

    /**
     * Returns default_x both when the key is absent and when its text does not parse, e.g. "ten"
     * with default 600 gives 600.
     */
    private int getNumberProp(String propName, int default_x)
    {
        String newval = getOption(propName, null);
        if (newval == null)
            return default_x;

        int intVal;
        try
        {
            intVal = Integer.parseInt(newval);
        }
        catch (java.lang.NumberFormatException e)
        {
            intVal = default_x;
        }
        return intVal;
    }

    private void setNumberProp(String propName, int value)
    {
        setOption(propName, Integer.toString(value));
    }

    /**
     * A stored empty string is returned as is; the default applies only when the key is missing.
     */
    private String getTextProp(String propName, String default_x)
    {
        String val = getOption(propName, null);
        if (val == null)
            return default_x;
        return val;
    }

    private void setTextProp(String propName, String value)
    {
        setOption(propName, value);
    }

    /**
     * Example: repository "ABC" and view key "p1\v2" give VIEWKEY + "abc\p1\v2"; callers append
     * "\Path" or "\Enable".
     */
    private String getViewKey(View view)
    {
        return new StringBuffer(VIEWKEY).append(view.getServer().
            getRepositoryID().toString().toLowerCase()).append("\\").append(
            view.getViewKey()).toString();
    }

    /**
     * The prefix picks the key family (FOLDERKEY for working folders, FOLDER_VISIBLE_KEY for
     * visibility) for the same folder.
     */
    private String getFolderKey(String prefix, Folder folder)
    {
        return new StringBuffer(prefix).append(folder.getServer().
            getRepositoryID().toString().toLowerCase()).append("\\").
            append(folder.getFolderKey()).toString();
    }

    // Change Component

    public boolean getChangeCheckNewItemActivated()
    {
        // The default argument of each typed getter matches the value setDefaults writes, so a
        // file missing the key reads the same as a fresh instance.
        return getBooleanProp(CHANGE_CHECK_NEW_ITEM_ACTIVATED, true);
    }

    public void setChangeCheckNewItemActivated(boolean value)
    {
        setBooleanProp(CHANGE_CHECK_NEW_ITEM_ACTIVATED, value);
    }

    public int getChangeCheckNewItemInterval()
    {
        // 600 when the key is absent or not numeric.
        return getNumberProp(CHANGE_CHECK_NEW_ITEM_INTERVAL,
            DEFAULT_NEW_ITEM_INTERVAL);
    }

    public void setChangeCheckNewItemInterval(int value)
    {
        setNumberProp(CHANGE_CHECK_NEW_ITEM_INTERVAL, value);
    }

    public boolean getChangeReadOnSelectChangeActivated()
    {
        // Off unless a stored value other than "0" exists.
        return getBooleanProp(CHANGE_READ_ON_SELECT_CHANGE_ACTIVATED, false);
    }

    public void setChangeReadOnSelectChangeActivated(boolean value)
    {
        setBooleanProp(CHANGE_READ_ON_SELECT_CHANGE_ACTIVATED, value);
    }

    public boolean getChangeSelectedItemTimerActivated()
    {
        return getBooleanProp(CHANGE_SELECTED_ITEM_TIMER_ACTIVATED, false);
    }

    public void setChangeSelectedItemTimerActivated(boolean value)
    {
        setBooleanProp(CHANGE_SELECTED_ITEM_TIMER_ACTIVATED, value);
    }

    public int getChangeSelectedItemTimerInterval()
    {
        // 45 when the key is absent or not numeric.
        return getNumberProp(CHANGE_SELECTED_ITEM_TIMER_INTERVAL,
            DEFAULT_SELECTED_ITEM_INTERVAL);
    }

    public void setChangeSelectedItemTimerInterval(int value)
    {
        setNumberProp(CHANGE_SELECTED_ITEM_TIMER_INTERVAL, value);
    }

    // File Component

    public boolean getFileClearLocksOnCheckIn()
    {
        return getBooleanProp(FILE_CLEAR_LOCKS_ON_CHECK_IN, false);
    }

    public void setFileClearLocksOnCheckIn(boolean value)
    {
        setBooleanProp(FILE_CLEAR_LOCKS_ON_CHECK_IN, value);
    }

    public String getFileCompareOptions()
    {
        // The text options default to an empty string, the same value setDefaults writes.
        return getTextProp(FILE_COMPARE_OPTIONS, EMPTY);
    }

    public void setFileCompareOptions(String value)
    {
        setTextProp(FILE_COMPARE_OPTIONS, value);
    }

    public String getFileComparePath()
    {
        return getTextProp(FILE_COMPARE_PATH, EMPTY);
    }

    public void setFileComparePath(String value)
    {
        setTextProp(FILE_COMPARE_PATH, value);
    }

    public String getFileDefaultEncoding()
    {
        // setDefaults writes no encoding, so unless one is stored this returns the JVM's
        // "file.encoding" property.
        return getTextProp(FILE_DEFAULT_ENCODING,
            System.getProperty("file.encoding"));
    }

    public void setFileDefaultEncoding(String value)
    {
        setTextProp(FILE_DEFAULT_ENCODING, value);
    }

    public String getFileEditorPath()
    {
        return getTextProp(FILE_EDITOR_PATH, EMPTY);
    }

    public void setFileEditorPath(String value)
    {
        setTextProp(FILE_EDITOR_PATH, value);
    }

    public String getFileEditorOptions()
    {
        return getTextProp(FILE_EDITOR_OPTIONS, EMPTY);
    }

    public void setFileEditorOptions(String value)
    {
        setTextProp(FILE_EDITOR_OPTIONS, value);
    }

    public boolean getFileLocalDirectoryWatch()
    {
        // One of the file options that defaults to on.
        return getBooleanProp(FILE_LOCALDIRECTORYWATCH, true);
    }

    public void setFileLocalDirectoryWatch(boolean value)
    {
        setBooleanProp(FILE_LOCALDIRECTORYWATCH, value);
    }

    public boolean getFileLockFilesExclusivelyOnCheckOut()
    {
        return getBooleanProp(FILE_LOCK_FILES_EXCLUSIVELY_ON_CHECK_OUT, false);
    }

    public void setFileLockFilesExclusivelyOnCheckOut(boolean value)
    {
        setBooleanProp(FILE_LOCK_FILES_EXCLUSIVELY_ON_CHECK_OUT, value);
    }

    public boolean getFileMarkUnlockedFilesReadOnly()
    {
        return getBooleanProp(FILE_MARK_UNLOCKED_FILES_READ_ONLY, false);
    }

    public void setFileMarkUnlockedFilesReadOnly(boolean value)
    {
        setBooleanProp(FILE_MARK_UNLOCKED_FILES_READ_ONLY, value);
    }

    public String getFileMergeOptions()
    {
        return getTextProp(FILE_MERGE_OPTIONS, EMPTY);
    }

    public void setFileMergeOptions(String value)
    {
        setTextProp(FILE_MERGE_OPTIONS, value);
    }

    public String getFileMergePath()
    {
        return getTextProp(FILE_MERGE_PATH, EMPTY);
    }

    public void setFileMergePath(String value)
    {
        setTextProp(FILE_MERGE_PATH, value);
    }

    public boolean getFileOptimizeForSlowConnections()
    {
        return getBooleanProp(FILE_OPTIMIZE_FOR_SLOW_CONNECTIONS, false);
    }

    public void setFileOptimizeForSlowConnections(boolean value)
    {
        setBooleanProp(FILE_OPTIMIZE_FOR_SLOW_CONNECTIONS, value);
    }

    public boolean getFilePopupVisMergeAlways()
    {
        // Also defaults to on, matching ID_YES in setDefaults.
        return getBooleanProp(FILE_POPUP_VISMERGE_ALWAYS, true);
    }

    public void setFilePopupVisMergeAlways(boolean value)
    {
        setBooleanProp(FILE_POPUP_VISMERGE_ALWAYS, value);
    }

    public boolean getFileUseAlternateCompare()
    {
        return getBooleanProp(FILE_USE_ALTERNATE_COMPARE, false);
    }

    public void setFileUseAlternateCompare(boolean value)
    {
        setBooleanProp(FILE_USE_ALTERNATE_COMPARE, value);
    }

    public boolean getFileUseAlternateEditor()
    {
        return getBooleanProp(FILE_USE_ALTERNATE_EDITOR, false);
    }

    public void setFileUseAlternateEditor(boolean value)
    {
        setBooleanProp(FILE_USE_ALTERNATE_EDITOR, value);
    }

    public boolean getFileUseAlternateMerge()
    {
        return getBooleanProp(FILE_USE_ALTERNATE_MERGE, false);
    }

    public void setFileUseAlternateMerge(boolean value)
    {
        setBooleanProp(FILE_USE_ALTERNATE_MERGE, value);
    }

    public boolean getFileUseMD5ToCalculateStatus()
    {
        return getBooleanProp(FILE_USE_MD5_TO_CALCULATE_STATUS, false);
    }

    public void setFileUseMD5ToCalculateStatus(boolean value)
    {
        setBooleanProp(FILE_USE_MD5_TO_CALCULATE_STATUS, value);
    }

    public boolean getFileUseModifiedTimeStamp()
    {
        return getBooleanProp(FILE_USE_MODIFIED_TIME_STAMP, false);
    }

    public void setFileUseModifiedTimeStamp(boolean value)
    {
        setBooleanProp(FILE_USE_MODIFIED_TIME_STAMP, value);
    }

    public boolean getFilePerformEOLConversion()
    {
        return getBooleanProp(FILE_PERFORM_EOL_CONVERSION, false);
    }

    public void setFilePerformEOLConversion(boolean value)
    {
        setBooleanProp(FILE_PERFORM_EOL_CONVERSION, value);
    }

    public int getFileDefaultEOL()
    {
        // Example: the stored text "LF" gives 1. With no entry, the platform's line ending is
        // used, so on a "\n" platform the result is also 1.
        return fromMnemonic(getTextProp(FILE_DEFAULT_EOL, getDefaultEOL()));
    }

    public void setFileDefaultEOL(int value)
    {
        // The integer is stored as its mnemonic; values other than 0, 1 and 2 are stored as
        // "CRLF".
        setTextProp(FILE_DEFAULT_EOL, toMnemonic(value));
    }

    public boolean getFileUseNonExclusiveLocksInIntegrations()
    {
        // Defaults to on, unlike the exclusive-lock option, which defaults to off.
        return getBooleanProp(FILE_USE_NON_EXCLUSIVE_LOCKS_IN_INTEGRATIONS, true);
    }

    public void setFileUseNonExclusiveLocksInIntegrations(boolean value)
    {
        setBooleanProp(FILE_USE_NON_EXCLUSIVE_LOCKS_IN_INTEGRATIONS, value);
    }

    // Task Component

    public boolean getTaskCheckNewItemActivated()
    {
        // The Task getters mirror the Change ones: check-new-item on at 600, read-on-select and
        // timer off, timer interval 45.
        return getBooleanProp(TASK_CHECK_NEW_ITEM_ACTIVATED, true);
    }

    public void setTaskCheckNewItemActivated(boolean value)
    {
        setBooleanProp(TASK_CHECK_NEW_ITEM_ACTIVATED, value);
    }

    public int getTaskCheckNewItemInterval()
    {
        return getNumberProp(TASK_CHECK_NEW_ITEM_INTERVAL,
            DEFAULT_NEW_ITEM_INTERVAL);
    }

    public void setTaskCheckNewItemInterval(int value)
    {
        setNumberProp(TASK_CHECK_NEW_ITEM_INTERVAL, value);
    }

    public boolean getTaskReadOnSelectChangeActivated()
    {
        return getBooleanProp(TASK_READ_ON_SELECT_CHANGE_ACTIVATED, false);
    }

    public void setTaskReadOnSelectChangeActivated(boolean value)
    {
        setBooleanProp(TASK_READ_ON_SELECT_CHANGE_ACTIVATED, value);
    }

    public boolean getTaskSelectedItemTimerActivated()
    {
        return getBooleanProp(TASK_SELECTED_ITEM_TIMER_ACTIVATED, false);
    }

    public void setTaskSelectedItemTimerActivated(boolean value)
    {
        setBooleanProp(TASK_SELECTED_ITEM_TIMER_ACTIVATED, value);
    }

    public int getTaskSelectedItemTimerInterval()
    {
        return getNumberProp(TASK_SELECTED_ITEM_TIMER_INTERVAL,
            DEFAULT_SELECTED_ITEM_INTERVAL);
    }

    public void setTaskSelectedItemTimerInterval(int value)
    {
        setNumberProp(TASK_SELECTED_ITEM_TIMER_INTERVAL, value);
    }

    // Topic Component

    public boolean getTopicCheckNewItemActivated()
    {
        // The Topic getters use the same defaults as Change and Task.
        return getBooleanProp(TOPIC_CHECK_NEW_ITEM_ACTIVATED, true);
    }

    public void setTopicCheckNewItemActivated(boolean value)
    {
        setBooleanProp(TOPIC_CHECK_NEW_ITEM_ACTIVATED, value);
    }

    public int getTopicCheckNewItemInterval()
    {
        return getNumberProp(TOPIC_CHECK_NEW_ITEM_INTERVAL,
            DEFAULT_NEW_ITEM_INTERVAL);
    }

    public void setTopicCheckNewItemInterval(int value)
    {
        setNumberProp(TOPIC_CHECK_NEW_ITEM_INTERVAL, value);
    }

    public boolean getTopicReadOnSelectChangeActivated()
    {
        return getBooleanProp(TOPIC_READ_ON_SELECT_CHANGE_ACTIVATED, false);
    }

    public void setTopicReadOnSelectChangeActivated(boolean value)
    {
        setBooleanProp(TOPIC_READ_ON_SELECT_CHANGE_ACTIVATED, value);
    }

    public boolean getTopicSelectedItemTimerActivated()
    {
        return getBooleanProp(TOPIC_SELECTED_ITEM_TIMER_ACTIVATED, false);
    }

    public void setTopicSelectedItemTimerActivated(boolean value)
    {
        setBooleanProp(TOPIC_SELECTED_ITEM_TIMER_ACTIVATED, value);
    }

    public int getTopicSelectedItemTimerInterval()
    {
        return getNumberProp(TOPIC_SELECTED_ITEM_TIMER_INTERVAL,
            DEFAULT_SELECTED_ITEM_INTERVAL);
    }

    public void setTopicSelectedItemTimerInterval(int value)
    {
        setNumberProp(TOPIC_SELECTED_ITEM_TIMER_INTERVAL, value);
    }

    // Workspace

    public boolean getWorkspaceAutoRefresh()
    {
        // Auto refresh defaults to off, whereas instant refresh defaults to on.
        return getBooleanProp(WORKSPACE_AUTO_REFRESH, false);
    }

    public void setWorkspaceAutoRefresh(boolean value)
    {
        setBooleanProp(WORKSPACE_AUTO_REFRESH, value);
    }

    public boolean getWorkspaceChangeScopeFolder()
    {
        return getBooleanProp(WORKSPACE_CHANGE_SCOPE_FOLDER, false);
    }

    public void setWorkspaceChangeScopeFolder(boolean value)
    {
        setBooleanProp(WORKSPACE_CHANGE_SCOPE_FOLDER, value);
    }

    public boolean getWorkspaceConfirmDelete()
    {
        return getBooleanProp(WORKSPACE_CONFIRM_DELETE, true);
    }

    public void setWorkspaceConfirmDelete(boolean value)
    {
        setBooleanProp(WORKSPACE_CONFIRM_DELETE, value);
    }

    public boolean getWorkspaceConfirmMove()
    {
        return getBooleanProp(WORKSPACE_CONFIRM_MOVE, true);
    }

    public void setWorkspaceConfirmMove(boolean value)
    {
        setBooleanProp(WORKSPACE_CONFIRM_MOVE, value);
    }

    /**
     * Falcon and MPX accessors share the WORKSPACE_FALCON key, so setting either changes what both
     * return.
     */
    public boolean getWorkspaceFalcon()
    {
        return this.getMPXEnabled();
    }

    public void setWorkspaceFalcon(boolean value)
    {
        this.setMPXEnabled(value);
    }

    public boolean getMPXEnabled()
    {
        // On when the key is absent.
        return getBooleanProp(WORKSPACE_FALCON, true);
    }

    public void setMPXEnabled(boolean value)
    {
        setBooleanProp(WORKSPACE_FALCON, value);
    }

    public boolean getWorkspaceFolderContext()
    {
        return getBooleanProp(WORKSPACE_FOLDER_CONTEXT, true);
    }

    public void setWorkspaceFolderContext(boolean value)
    {
        setBooleanProp(WORKSPACE_FOLDER_CONTEXT, value);
    }

    public boolean getWorkspaceHistoryUTC()
    {
        return getBooleanProp(WORKSPACE_HISTORY_UTC, false);
    }

    public void setWorkspaceHistoryUTC(boolean value)
    {
        setBooleanProp(WORKSPACE_HISTORY_UTC, value);
    }

    public boolean getWorkspaceInstantRefresh()
    {
        return getBooleanProp(WORKSPACE_INSTANT_REFRESH, true);
    }

    public void setWorkspaceInstantRefresh(boolean value)
    {
        setBooleanProp(WORKSPACE_INSTANT_REFRESH, value);
    }

    public int getWorkspaceInstantRefreshMaxTime()
    {
        // 30 when absent or not numeric.
        return getNumberProp(WORKSPACE_INSTANT_REFRESH_MAX_TIME,
            DEFAULT_REFRESH_MAX_TIME);
    }

    public void setWorkspaceInstantRefreshMaxTime(int value)
    {
        setNumberProp(WORKSPACE_INSTANT_REFRESH_MAX_TIME, value);
    }

    public int getWorkspaceInstantRefreshMinTime()
    {
        // 5 when absent or not numeric.
        return getNumberProp(WORKSPACE_INSTANT_REFRESH_MIN_TIME,
            DEFAULT_REFRESH_MIN_TIME);
    }

    public void setWorkspaceInstantRefreshMinTime(int value)
    {
        setNumberProp(WORKSPACE_INSTANT_REFRESH_MIN_TIME, value);
    }

    public boolean getWorkspaceLogCommandDetails()
    {
        return getBooleanProp(WORKSPACE_LOG_COMMAND_DETAILS, false);
    }

    public void setWorkspaceLogCommandDetails(boolean value)
    {
        setBooleanProp(WORKSPACE_LOG_COMMAND_DETAILS, value);
    }

    public boolean getWorkspaceLogCommands()
    {
        return getBooleanProp(WORKSPACE_LOG_COMMANDS, false);
    }

    public void setWorkspaceLogCommands(boolean value)
    {
        setBooleanProp(WORKSPACE_LOG_COMMANDS, value);
    }

    public boolean getWorkspaceLogErrors()
    {
        return getBooleanProp(WORKSPACE_LOG_ERRORS, true);
    }

    public void setWorkspaceLogErrors(boolean value)
    {
        setBooleanProp(WORKSPACE_LOG_ERRORS, value);
    }

    public boolean getWorkspaceLogEvents()
    {
        return getBooleanProp(WORKSPACE_LOG_EVENTS, false);
    }

    public void setWorkspaceLogEvents(boolean value)
    {
        setBooleanProp(WORKSPACE_LOG_EVENTS, value);
    }

    public String getWorkspaceLogOutputPath()
    {
        return getTextProp(WORKSPACE_LOG_OUTPUT_PATH, EMPTY);
    }

    public void setWorkspaceLogOutputPath(String value)
    {
        setTextProp(WORKSPACE_LOG_OUTPUT_PATH, value);
    }

    public int getWorkspaceLogThreshold()
    {
        // 10 when absent or not numeric.
        return getNumberProp(WORKSPACE_LOG_THRESHOLD, DEFAULT_LOG_THRESHOLD);
    }

    public void setWorkspaceLogThreshold(int value)
    {
        setNumberProp(WORKSPACE_LOG_THRESHOLD, value);
    }

    public boolean getWorkspaceLogUIOperations()
    {
        return getBooleanProp(WORKSPACE_LOG_UI_OPERATIONS, false);
    }

    public void setWorkspaceLogUIOperations(boolean value)
    {
        setBooleanProp(WORKSPACE_LOG_UI_OPERATIONS, value);
    }

    public boolean getWorkspaceMaintainGroupState()
    {
        return getBooleanProp(WORKSPACE_MAINTAIN_GROUP_STATE, true);
    }

    public void setWorkspaceMaintainGroupState(boolean value)
    {
        setBooleanProp(WORKSPACE_MAINTAIN_GROUP_STATE, value);
    }

    public boolean getWorkspaceRefreshTime()
    {
        // Stored and read as a boolean, not a number, despite the name.
        return getBooleanProp(WORKSPACE_REFRESH_TIME, false);
    }

    public void setWorkspaceRefreshTime(boolean value)
    {
        setBooleanProp(WORKSPACE_REFRESH_TIME, value);
    }

    public String getWorkspaceReportOutputPath()
    {
        return getTextProp(WORKSPACE_REPORT_OUTPUT_PATH, EMPTY);
    }

    public void setWorkspaceReportOutputPath(String value)
    {
        setTextProp(WORKSPACE_REPORT_OUTPUT_PATH, value);
    }

    public boolean getWorkspaceRestoreShortcuts()
    {
        return getBooleanProp(WORKSPACE_RESTORE_SHORTCUTS, true);
    }

    public void setWorkspaceRestoreShortcuts(boolean value)
    {
        setBooleanProp(WORKSPACE_RESTORE_SHORTCUTS, value);
    }

    public boolean getWorkspaceShowStatusBar()
    {
        return getBooleanProp(WORKSPACE_SHOW_STATUSBAR, true);
    }

    public void setWorkspaceShowStatusBar(boolean value)
    {
        setBooleanProp(WORKSPACE_SHOW_STATUSBAR, value);
    }

    public boolean getWorkspaceShowToolbars()
    {
        return getBooleanProp(WORKSPACE_SHOW_TOOLBARS, true);
    }

    public void setWorkspaceShowToolbars(boolean value)
    {
        setBooleanProp(WORKSPACE_SHOW_TOOLBARS, value);
    }

    public boolean getWorkspaceShowVirtualMeetingOptions()
    {
        return getBooleanProp(WORKSPACE_SHOW_VIRTUAL_MEETING_OPTIONS, false);
    }

    public void setWorkspaceShowVirtualMeetingOptions(boolean value)
    {
        setBooleanProp(WORKSPACE_SHOW_VIRTUAL_MEETING_OPTIONS, value);
    }

    public boolean getWorkspaceWarnings()
    {
        // Warnings default to on.
        return getBooleanProp(WORKSPACE_WARNINGS, true);
    }

    public void setWorkspaceWarnings(boolean value)
    {
        setBooleanProp(WORKSPACE_WARNINGS, value);
    }

    /**
     * Writes every typed option's default through setOption without clearing first. It runs from
     * the constructor and from loadImpl after the map was cleared. The status method, central
     * status directory, encoding and all per-view, per-folder and process-item keys are left
     * unset.
     */
    private void setDefaults()
    {
        // Change Component

        setOption(CHANGE_CHECK_NEW_ITEM_ACTIVATED, ID_YES);
        // Numbers are stored as decimal text, e.g. "600", so getNumberProp can parse them back.
        setOption(CHANGE_CHECK_NEW_ITEM_INTERVAL,
            Integer.toString(DEFAULT_NEW_ITEM_INTERVAL));
        setOption(CHANGE_READ_ON_SELECT_CHANGE_ACTIVATED, ID_NO);
        setOption(CHANGE_SELECTED_ITEM_TIMER_ACTIVATED, ID_NO);
        setOption(CHANGE_SELECTED_ITEM_TIMER_INTERVAL,
            Integer.toString(DEFAULT_SELECTED_ITEM_INTERVAL));

        // File Component

        setOption(FILE_CLEAR_LOCKS_ON_CHECK_IN, ID_NO);
        setOption(FILE_COMPARE_OPTIONS, EMPTY);
        setOption(FILE_COMPARE_PATH, EMPTY);
        setOption(FILE_EDITOR_OPTIONS, EMPTY);
        setOption(FILE_EDITOR_PATH, EMPTY);
        setOption(FILE_LOCALDIRECTORYWATCH, ID_YES);
        setOption(FILE_LOCK_FILES_EXCLUSIVELY_ON_CHECK_OUT, ID_NO);
        setOption(FILE_MARK_UNLOCKED_FILES_READ_ONLY, ID_NO);
        setOption(FILE_MERGE_OPTIONS, EMPTY);
        setOption(FILE_MERGE_PATH, EMPTY);
        setOption(FILE_OPTIMIZE_FOR_SLOW_CONNECTIONS, ID_NO);
        setOption(FILE_POPUP_VISMERGE_ALWAYS, ID_YES);
        setOption(FILE_USE_ALTERNATE_COMPARE, ID_NO);
        setOption(FILE_USE_ALTERNATE_EDITOR, ID_NO);
        setOption(FILE_USE_ALTERNATE_MERGE, ID_NO);
        setOption(FILE_USE_MD5_TO_CALCULATE_STATUS, ID_NO);
        setOption(FILE_USE_MODIFIED_TIME_STAMP, ID_NO);
        setOption(FILE_PERFORM_EOL_CONVERSION, ID_NO);
        // The default line ending is the platform's, stored as a mnemonic rather than the raw
        // characters.
        setOption(FILE_DEFAULT_EOL, getDefaultEOL());
        setOption(FILE_USE_NON_EXCLUSIVE_LOCKS_IN_INTEGRATIONS, ID_YES);

        // Task Component

        setOption(TASK_CHECK_NEW_ITEM_ACTIVATED, ID_YES);
        setOption(TASK_CHECK_NEW_ITEM_INTERVAL,
            Integer.toString(DEFAULT_NEW_ITEM_INTERVAL));
        setOption(TASK_READ_ON_SELECT_CHANGE_ACTIVATED, ID_NO);
        setOption(TASK_SELECTED_ITEM_TIMER_ACTIVATED, ID_NO);
        setOption(TASK_SELECTED_ITEM_TIMER_INTERVAL,
            Integer.toString(DEFAULT_SELECTED_ITEM_INTERVAL));

        // Topic Component

        setOption(TOPIC_CHECK_NEW_ITEM_ACTIVATED, ID_YES);
        setOption(TOPIC_CHECK_NEW_ITEM_INTERVAL,
            Integer.toString(DEFAULT_NEW_ITEM_INTERVAL));
        setOption(TOPIC_READ_ON_SELECT_CHANGE_ACTIVATED, ID_NO);
        setOption(TOPIC_SELECTED_ITEM_TIMER_ACTIVATED, ID_NO);
        setOption(TOPIC_SELECTED_ITEM_TIMER_INTERVAL,
            Integer.toString(DEFAULT_SELECTED_ITEM_INTERVAL));

        // Workspace

        setOption(WORKSPACE_AUTO_REFRESH, ID_NO);
        setOption(WORKSPACE_CHANGE_SCOPE_FOLDER, ID_NO);
        setOption(WORKSPACE_CONFIRM_DELETE, ID_YES);
        setOption(WORKSPACE_CONFIRM_MOVE, ID_YES);
        setOption(WORKSPACE_FALCON, ID_YES);
        setOption(WORKSPACE_FOLDER_CONTEXT, ID_YES);
        setOption(WORKSPACE_HISTORY_UTC, ID_NO);
        setOption(WORKSPACE_INSTANT_REFRESH, ID_YES);
        setOption(WORKSPACE_INSTANT_REFRESH_MAX_TIME,
            Integer.toString(DEFAULT_REFRESH_MAX_TIME));
        setOption(WORKSPACE_INSTANT_REFRESH_MIN_TIME,
            Integer.toString(DEFAULT_REFRESH_MIN_TIME));
        setOption(WORKSPACE_LOG_COMMAND_DETAILS, ID_NO);
        setOption(WORKSPACE_LOG_COMMANDS, ID_NO);
        setOption(WORKSPACE_LOG_ERRORS, ID_YES);
        setOption(WORKSPACE_LOG_EVENTS, ID_NO);
        setOption(WORKSPACE_LOG_OUTPUT_PATH, EMPTY);
        setOption(WORKSPACE_LOG_THRESHOLD,
            Integer.toString(DEFAULT_LOG_THRESHOLD));
        setOption(WORKSPACE_LOG_UI_OPERATIONS, ID_NO);
        setOption(WORKSPACE_MAINTAIN_GROUP_STATE, ID_YES);
        setOption(WORKSPACE_REFRESH_TIME, ID_NO);
        setOption(WORKSPACE_REPORT_OUTPUT_PATH, EMPTY);
        setOption(WORKSPACE_RESTORE_SHORTCUTS, ID_YES);
        setOption(WORKSPACE_SHOW_STATUSBAR, ID_YES);
        setOption(WORKSPACE_SHOW_TOOLBARS, ID_YES);
        setOption(WORKSPACE_SHOW_VIRTUAL_MEETING_OPTIONS, ID_NO);
        setOption(WORKSPACE_WARNINGS, ID_YES);
    }

    /**
     * Maps the platform line ending to its mnemonic; any other sequence falls back to "CRLF".
     */
    private static String getDefaultEOL()
    {
        // Compared by exact text: "\r\n" gives "CRLF", "\n" gives "LF", "\r" gives "CR".
        String defaultEOL = Platform.getEOL();
        if (defaultEOL.equals("\r"))
            return "CR";
        else if (defaultEOL.equals("\r\n"))
            return "CRLF";
        else if (defaultEOL.equals("\n"))
            return "LF";
        return "CRLF";
    }

    // EOL codes: 0 = CR, 1 = LF, 2 = CRLF.
    private int fromMnemonic(String mnemonic)
    {
        // The comparison is case-sensitive and unknown text gives 2, so "lf" or "" also yield 2.
        if (mnemonic.equals("CRLF"))
            return 2;
        else if (mnemonic.equals("CR"))
            return 0;
        else if (mnemonic.equals("LF"))
            return 1;
        else
            return 2;
    }

    /**
     * Inverse of fromMnemonic for 0, 1 and 2; any other number, such as 5, becomes "CRLF", which
     * fromMnemonic reads back as 2.
     */
    private String toMnemonic(int EOLType)
    {
        if (EOLType == 2)
            return "CRLF";
        else if (EOLType == 0)
            return "CR";
        else if (EOLType == 1)
            return "LF";
        else
            return "CRLF";
    }

    /**
     * Writes one value, creating the component's inner table on first use. A null value deletes
     * the option instead.
     */
    public void setComponentOption(String component, String optionName,
            String value)
    {
        if (value == null) // This means delete
        {
            Hashtable mapOfLines = (Hashtable)
                (this.m_rootMap.get(component));
            if (mapOfLines != null)
            {
                mapOfLines.remove(optionName);
                // An emptied component is removed entirely, so getComponentNames lists only
                // components that still hold options.
                if (mapOfLines.size() == 0)
                    this.m_rootMap.remove(component);
            }
        }
        else
        {
            Hashtable mapOfLines = (Hashtable)
                (this.m_rootMap.get(component));
            if (mapOfLines == null)
            {
                mapOfLines = new Hashtable();
                this.m_rootMap.put(component, mapOfLines);
            }
            // Overwrites any earlier value for the same option.
            mapOfLines.put(optionName, value);
        }
    }

    /**
     * Two-level lookup: a missing component and a missing option both return defaultValue.
     */
    public String getComponentOption(String component, String optionName,
            String defaultValue)
    {
        Hashtable mapOfLines = (Hashtable)(this.m_rootMap.get(component));
        String retval = null;
        if (mapOfLines != null)
            retval = (String)(mapOfLines.get(optionName));
        // Only a missing value falls back; an empty stored string is returned as is.
        return retval != null ? retval : defaultValue;
    }

    /**
     * Returns a new table with the matching entries of one component; a null prefix copies all of
     * them, and an unknown component gives an empty table.
     */
    private Hashtable getAllOptions(String component, String optionPrefix)
    {
        Hashtable mapOfLines = (Hashtable)(this.m_rootMap.get(component));
        Hashtable retval = new Hashtable();
        if (mapOfLines == null)
            return retval;
        java.util.Enumeration mkeys = mapOfLines.keys();
        while (mkeys.hasMoreElements())
        {
            String key = (String)(mkeys.nextElement());
            // startsWith is case-sensitive, so "processactiveitem" would not match the prefix
            // "ProcessActiveItem".
            if (optionPrefix != null && !key.startsWith(optionPrefix))
                continue;
            retval.put(key, mapOfLines.get(key));
        }
        return retval;
    }

    /**
     * The names come out in Hashtable enumeration order, which is not sorted.
     */
    public String[] getComponentNames()
    {
        String[] retval = new String[this.m_rootMap.size()];
        java.util.Enumeration keys = this.m_rootMap.keys();
        int i = 0;
        while (keys.hasMoreElements())
        {
            retval[i++] = (String)(keys.nextElement());
        }
        return retval;
    }

    /**
     * An unknown component yields an empty array rather than null.
     */
    public String[] getOptionNames(String component)
    {
        Hashtable mapOfLines = (Hashtable)(this.m_rootMap.get(component));
        String[] retval =
            new String[mapOfLines != null ? mapOfLines.size() : 0];
        if (retval.length == 0)
            return retval;
        java.util.Enumeration keys = mapOfLines.keys();
        int i = 0;
        while (keys.hasMoreElements())
        {
            retval[i++] = (String)(keys.nextElement());
        }
        return retval;
    }
}
