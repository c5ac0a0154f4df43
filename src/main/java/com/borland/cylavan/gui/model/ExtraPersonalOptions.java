/*
 * Builds option keys and reads or writes personal settings: per-component flags and intervals,
 * workspace toggles, window geometry, tab order of components, linked item list columns and the
 * last filter used per view. A component key maps the type name to a component prefix and then
 * adds an option suffix. A custom component on a known server first gets ":" plus its repository
 * ID, so its settings are kept per repository. Every method that fetches the default options calls
 * reloadIfNeeded before touching them, and most setters call save afterwards. One file-status flag
 * is kept in static fields after its first successful read.
 */
package com.borland.cylavan.gui.model;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.cylavan.Filter;
import com.cylavan.Server;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Type;
import com.cylavan.TypeCollection;
import com.cylavan.View;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;

import java.awt.Rectangle;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Static helpers that read and write personal settings in the default CylaVanClientOptions.
 * Booleans are stored as "1" and "0", and most failures are logged and answered with a default
 * rather than thrown.
 */
public class ExtraPersonalOptions {
    /**
     * The public getBooleanValue and the per-type boolean reads treat only exactly "1" as true.
     * The workspace getters below compare against "0" instead, so there any stored value other
     * than "0", such as "yes", reads as true.
     */
    public static final String WS_OPTION_TRUE = "1";
    public static final String WS_OPTION_FALSE = "0";

    private static Log m_logger = LogFactory.getLogger(ExtraPersonalOptions.class);
    /**
     * Returned when no last open/save path or embedded tool selection is stored, and by
     * encodeComponentOrder for a null array.
     */
    private static final String EMPTY = "";
    /**
     * Prefixes returned by getTypeComponentKey for the six built-in type names; only
     * "ChangeRequest" maps to a prefix that differs from its name ("Change").
     */
    private static final String FILE_COMPONENT = "File";
    private static final String CHANGE_COMPONENT = "Change";
    private static final String TOPIC_COMPONENT = "Topic";
    private static final String TASK_COMPONENT = "Task";
    private static final String REQ_COMPONENT = "Requirement";
    private static final String FOLDER_COMPONENT = "Folder";

    /**
     * Each suffix starts with a space, so prefix plus suffix reads "File Component::Check New Item
     * Activated"; for a custom type "Bug" on repository R the key becomes "Bug:R Component::Check
     * New Item Activated".
     */
    private static final String CHECK_NEW_ITEM_ACTIVATED = " Component::Check New Item Activated";
    private static final String CHECK_NEW_ITEM_INTERVAL = " Component::Check New Item Interval";
    private static final String READ_ON_SELECT_CHANGE_ACTIVATED = " Component::Read On Select Change Activated";
    private static final String SELECTED_ITEM_TIMER_ACTIVATED = " Component::Selected Item Timer Activated";
    private static final String SELECTED_ITEM_TIMER_INTERVAL = " Component::Selected Item Timer Interval";
    private static final String LOCK_ITEM_ON_EDIT = " Component::Lock Item On Edit";
    private static final String CLEAR_ITEM_LOCK_AFTER_EDIT = " Component::Clear Item Lock After Edit";
    private static final String URL_DISPLAY_TEMPLATE_KEY = " Component::URL Display Template";
    private static final String ID_BASED_URL_KEY = " Component::ID Based URL";

    /**
     * Complete keys in the same "<component> Component::<name>" form that getTypeKey builds, used
     * as-is with no repository part.
     */
    public static final String FOLDER_SHOW_NIV_FOLDERS_BY_DEFAULT = "Folder Component::ShowNIVFoldersByDefault";
    public static final String LAUNCH_CMD_KEY = "File Component::LaunchCommand";
    public static final String LAUNCH_FILEMANAGER_KEY = "Folder Component::LaunchCommand";
    public static final String FILE_SHOW_DELETED_FILE_STATUSES = "File Component::ShowDeletedFileStatuses";

    /**
     * Workspace keys are global; only COMPONENT_ORDER also has a per-repository form, built by
     * getServerSpecificComponentOrderKey.
     */
    public static final String OPTION_LNF_CLASS = "Workspace::JavaLNFClass";
    public static final String OPTION_FONT_ADJUST = "Workspace::FontAdjust";
    public static final String PROMPT_APP_INSTANCE = "Workspace::PromptAppInstance";
    public static final String ALWAYS_RUN_APP_INSTANCE = "Workspace::AlwaysRunAppInstance";
    public static final String OPEN_URL_IN_NEW_WINDOW = "Workspace::Open URL in New Window";
    /**
     * Global tab order; the per-repository key is this string with the repository ID appended
     * directly, with no separator.
     */
    private static final String COMPONENT_ORDER = "Workspace::ComponentOrder";
    public static final String MAX_RECENT_PROJECTS = "Workspace::MaxRecentProjects";
    public static final String CUSTOM_TOOLS = "Workspace::CustomTools";

    /**
     * The Java escape "\\" puts a single backslash into each stored key, e.g.
     * "UIShell::Application\Window State\Top".
     */
    public static final String WINDOW_TOP = "UIShell::Application\\Window State\\Top";
    public static final String WINDOW_BOTTOM = "UIShell::Application\\Window State\\Bottom";
    public static final String WINDOW_LEFT = "UIShell::Application\\Window State\\Left";
    public static final String WINDOW_RIGHT = "UIShell::Application\\Window State\\Right";
    public static final String WINDOW_SHOW = "UIShell::Application\\Window State\\Show";
    public static final String WINDOW_SCREEN = "UIShell::Application\\Window State\\Screen";
    public static final String WINDOW_MAXIMIZED = "UIShell::Application\\Window State\\Maximized";
    public static final String LAST_SAVE_OPEN_FILEPATH = "UIShell::Application\\Last Save Open FilePath";

    /**
     * Private key read and written only by the show-change-packages getter and setter below.
     */
    private static final String SHOW_CHANGE_PACKAGES_IN_ITEM_DETAILS = "UIShell::Application\\Details\\Changes\\Show Change Packages";
    public static final String WORKSPACE_SHOW_ADVANCED_DISPLAY = "Workspace::Show Advanced Display";
    public static final String WORKSPACE_SORT_LABELS_BY_NAME = "Workspace::Sort Labels By Name";
    public static final String EMBEDDED_FILE_COMPARE_LOCATION = "UIShell::File Compare Tool Location";
    public static final String EMBEDDED_ITEM_TOOL_SELECTION = "UIShell::Embedded Tool Selection";

    /**
     * Returns typeName unchanged when there is no server, when the server does not define the
     * type, or when the type is not a custom component. Otherwise it returns "name:repositoryID".
     * Built-in and unknown types therefore share one key across all servers, while each repository
     * keeps its own copy of a custom type's settings.
     */
    private static String makeServerSpecificKey(String typeName, Server s) {
        if (s == null) {
            return typeName;
        }

        com.cylavan.Type serverType = s.getTypes().find(typeName);
        if (serverType == null) {
            return typeName;
        }

        // only custom components get a repository-specific key
        if (!SDKTypeUtils.isCustomComponent(serverType)) {
            return typeName;
        }

        return typeName + ":" + s.getRepositoryID().toString();
    }

    /**
     * Returns null when there is no desktop or no active view, which makes getComponentOrderKey
     * fall back to the global key.
     */
    public static Server getCurrentServer() {
        CylaVanDesktop top = CylaVanDesktopContext.getDesktop();
        if (top != null) {
            View view = top.getActiveView();
            if (view != null) {
                return view.getServer();
            }
        }

        return null;
    }

    /**
     * The default is passed to getOption as "1" or "0", so a missing option returns the default
     * already encoded. The null check covers getOption itself returning null. A stored "true"
     * reads as false, because only "1" matches.
     */
    public static boolean getBooleanValue(CylaVanClientOptions opts, String optionName, boolean defaultValue) {
        String value = opts.getOption(optionName, defaultValue ? WS_OPTION_TRUE : WS_OPTION_FALSE);
        return value == null ? defaultValue
                : value.equals(WS_OPTION_TRUE);
    }

    /**
     * Asks for a null default so it can tell an absent option from a stored one. The key goes
     * through makeServerSpecificKey and then getTypeKey, e.g. ("ChangeRequest", LOCK_ITEM_ON_EDIT)
     * gives "Change Component::Lock Item On Edit".
     */
    private static boolean getBooleanValue(String typeName, Server s, CylaVanClientOptions opts, String option, boolean def) {
        String key = getTypeKey(makeServerSpecificKey(typeName, s), option);
        String v = opts.getOption(key, null);
        if (v == null) {
            return def;
        }

        return v.equals("1");
    }

    /**
     * A missing value returns def, and so does a stored value that Integer.parseInt rejects. For
     * example "30" gives 30 while "30s" gives def. The empty catch lets the NumberFormatException
     * fall through to the final return.
     */
    private static int getIntegerValue(String typeName, Server s, CylaVanClientOptions opts, String option, int def) {
        String key = getTypeKey(makeServerSpecificKey(typeName, s), option);
        String v = opts.getOption(key, null);
        if (v == null) {
            return def;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
        }
        return def;
    }

    /**
     * Each *Key method returns exactly the key its matching getter reads, so callers can write the
     * value with setOption. The check-new-item options have key methods only.
     */
    public static String getCheckNewItemActivatedKey(String typeName, Server s) {
        return getTypeKey(makeServerSpecificKey(typeName, s), CHECK_NEW_ITEM_ACTIVATED);
    }

    public static String getCheckNewItemIntervalKey(String typeName, Server s) {
        return getTypeKey(makeServerSpecificKey(typeName, s), CHECK_NEW_ITEM_INTERVAL);
    }

    public static boolean getReadOnSelectChangeActivated(String typeName, Server s, CylaVanClientOptions opts, boolean def) {
        return getBooleanValue(typeName, s, opts, READ_ON_SELECT_CHANGE_ACTIVATED, def);
    }

    public static String getReadOnSelectChangeActivatedKey(String typeName, Server s) {
        return getTypeKey(makeServerSpecificKey(typeName, s), READ_ON_SELECT_CHANGE_ACTIVATED);
    }

    public static boolean getSelectedItemTimerActivated(String typeName, Server s, CylaVanClientOptions opts, boolean def) {
        return getBooleanValue(typeName, s, opts, SELECTED_ITEM_TIMER_ACTIVATED, def);
    }

    public static String getSelectedItemTimerActivatedKey(String typeName, Server s) {
        return getTypeKey(makeServerSpecificKey(typeName, s), SELECTED_ITEM_TIMER_ACTIVATED);
    }

    /**
     * Integer read through getIntegerValue; a missing or non-numeric value yields def.
     */
    public static int getSelectedItemTimerInterval(String typeName, Server s, CylaVanClientOptions opts, int def) {
        return getIntegerValue(typeName, s, opts, SELECTED_ITEM_TIMER_INTERVAL, def);
    }

    public static String getSelectedItemTimerIntervalKey(String typeName, Server s) {
        return getTypeKey(makeServerSpecificKey(typeName, s), SELECTED_ITEM_TIMER_INTERVAL);
    }

    public static boolean getLockItemOnEdit(String typeName, Server s, CylaVanClientOptions opts, boolean def) {
        return getBooleanValue(typeName, s, opts, LOCK_ITEM_ON_EDIT, def);
    }

    public static String getLockItemOnEditKey(String typeName, Server s) {
        return getTypeKey(makeServerSpecificKey(typeName, s), LOCK_ITEM_ON_EDIT);
    }

    public static boolean getClearItemLockAfterEdit(String typeName, Server s, CylaVanClientOptions opts, boolean def) {
        return getBooleanValue(typeName, s, opts, CLEAR_ITEM_LOCK_AFTER_EDIT, def);
    }

    public static String getClearItemLockAfterEditKey(String typeName, Server s) {
        return getTypeKey(makeServerSpecificKey(typeName, s), CLEAR_ITEM_LOCK_AFTER_EDIT);
    }

    public static String getUrlDisplayTemplateKey(String typeName, Server s) {
        return getTypeKey(makeServerSpecificKey(typeName, s), URL_DISPLAY_TEMPLATE_KEY);
    }

    /**
     * Builds the key from the type's own name and server, so a custom type is looked up per
     * repository. Returns null when nothing is stored.
     */
    public static String getItemURLDisplayTemplate(CylaVanClientOptions opts, com.cylavan.Type t) {
        String key = getUrlDisplayTemplateKey(t.getName(), t.getServer());
        return opts.getOption(key, null);
    }

    /**
     * Writes into the options passed in without reloading or saving them; both are left to the
     * caller.
     */
    public static void setItemURLDisplayTemplate(CylaVanClientOptions opts, com.cylavan.Type t, String value) {
        String key = getUrlDisplayTemplateKey(t.getName(), t.getServer());
        opts.setOption(key, value);
    }

    public static String getUseIdBasedURLsKey(String typeName, Server s) {
        return getTypeKey(makeServerSpecificKey(typeName, s), ID_BASED_URL_KEY);
    }

    /**
     * ID_BASED_URL_KEY is used as the suffix for the per-type boolean read, so the same
     * server-specific key rules apply.
     */
    public static boolean getUseIdBasedURLs(CylaVanClientOptions opts, com.cylavan.Type t, boolean def) {
        return getBooleanValue(t.getName(), t.getServer(), opts, ID_BASED_URL_KEY, def);
    }

    public static void setUseIdBasedURLs(CylaVanClientOptions opts, com.cylavan.Type t, boolean value) {
        String key = getUseIdBasedURLsKey(t.getName(), t.getServer());
        // Encodes the flag as "1" or "0", the form getBooleanValue checks for.
        opts.setOption(key, value ? "1" : "0");
    }

    /**
     * Any value other than "0" counts as true. A missing option comes back as the encoded default.
     * Any Throwable from getDefault, reloadIfNeeded or getOption is logged and answered with
     * defaultValue.
     */
    public static boolean getPromptAppInstance(boolean defaultValue) {
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            String defVal = wso.getOption(PROMPT_APP_INSTANCE, (defaultValue ? "1" : "0"));
            return !defVal.equals("0");
        } catch (Throwable e) {
            m_logger.error("problem getting prompt app instance: ", e);
        }

        return defaultValue;
    }

    public static void setPromptAppInstance(boolean value) {
        // Reload, set and save run in order inside one try; a failure at any step is logged and
        // not rethrown.
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            wso.setOption(PROMPT_APP_INSTANCE, (value ? "1" : "0"));
            wso.save();
        } catch (Throwable e) {
            m_logger.error("problem setting prompt app instance: ", e);
        }
    }

    /**
     * Starts true. cached becomes true only after a successful read, so after a failure the next
     * getShowDeletedFileStatuses call tries again.
     */
    private static boolean cachedShowDeletedFileStatus = true;
    private static boolean cached = false;

    /**
     * Reads the option only once. Later changes are seen only after cacheShowDeletedFileStatuses
     * is called again.
     */
    public static boolean getShowDeletedFileStatuses() {
        if (!cached) {
            cacheShowDeletedFileStatuses();
        }
        return cachedShowDeletedFileStatus;
    }

    /**
     * Public, so calling it refreshes the cache. Unlike the other workspace getters, only "1"
     * counts as true here. On failure the flag is reset to true and cached stays false.
     */
    public static void cacheShowDeletedFileStatuses() {
        boolean defaultValue = true;
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            String val = wso.getOption(FILE_SHOW_DELETED_FILE_STATUSES, "1");
            cachedShowDeletedFileStatus = val.equals("1");
            cached = true;
        } catch (Throwable e) {
            m_logger.error("problem getting always run app instance: ", e);
            cachedShowDeletedFileStatus = defaultValue;
        }
    }

    // toggle option to show change packages in item details
    public static boolean getShowChangePackagesInItemDetails(boolean defaultValue) {
        // A missing option yields the encoded defaultValue, and anything other than "0" reads as
        // true.
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            String defVal = wso.getOption(SHOW_CHANGE_PACKAGES_IN_ITEM_DETAILS, (defaultValue ? "1" : "0"));
            return !defVal.equals("0");
        } catch (Throwable e) {
            m_logger.error("problem getting show change packages in item details: ", e);
        }

        return defaultValue;
    }

    // toggle option to show change packages in item details
    public static void setShowChangePackagesInItemDetails(boolean value) {
        // Saves immediately after setting, so the toggle is written to the options store on each
        // call.
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            wso.setOption(SHOW_CHANGE_PACKAGES_IN_ITEM_DETAILS, (value ? "1" : "0"));
            wso.save();
        } catch (Throwable e) {
            m_logger.error("problem setting show change packages in item details: ", e);
        }
    }

    /**
     * Same read pattern as getPromptAppInstance: a missing option gives defaultValue, and any
     * value but "0" is true.
     */
    public static boolean getAlwaysRunAppInstance(boolean defaultValue) {
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            String defVal = wso.getOption(ALWAYS_RUN_APP_INSTANCE, (defaultValue ? "1" : "0"));
            return !defVal.equals("0");
        } catch (Throwable e) {
            m_logger.error("problem getting always run app instance: ", e);
        }

        return defaultValue;
    }

    /**
     * The default is encoded as "1" or "0" before the lookup, so absent and stored values take the
     * same comparison path.
     */
    public static boolean getOpenURLinNewWindow(boolean defaultValue) {
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            String defVal = wso.getOption(OPEN_URL_IN_NEW_WINDOW, defaultValue ? "1" : "0");
            return !defVal.equals("0");
        } catch (Throwable e) {
            m_logger.error("problem getting open url in new window: ", e);
        }

        return defaultValue;
    }

    public static void setOpenURLinNewWindow(boolean value) {
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            wso.setOption(OPEN_URL_IN_NEW_WINDOW, value ? "1" : "0");
            wso.save();
        } catch (Throwable e) {
            m_logger.error("problem setting always run app instance: ", e);
        }
    }

    /**
     * Writes "1" or "0" and saves; failures are logged and swallowed.
     */
    public static void setAlwaysRunAppInstance(boolean value) {
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            wso.setOption(ALWAYS_RUN_APP_INSTANCE, (value ? "1" : "0"));
            wso.save();

        } catch (Throwable e) {
            m_logger.error("problem setting always run app instance: ", e);
        }
    }

    /**
     * Maps a built-in type name to its component prefix and appends the suffix. A server-specific
     * name like "Bug:R" matches no built-in name and passes through unchanged.
     */
    private static String getTypeKey(String typeName, String key) {
        return getTypeComponentKey(typeName) + key;
    }

    /**
     * Returns null for types that are not tabbed components; otherwise it builds the key from the
     * type's plain name, without a repository part.
     */
    private static String getTypeKey(com.cylavan.Type t, String key) {
        if (!SDKTypeUtils.isTabbedComponent(t)) {
            return null;
        }
        return getTypeKey(t.getName(), key);
    }

    /**
     * Exact, case-sensitive comparisons: "file" or "Change" fall through and are returned as they
     * are.
     */
    private static String getTypeComponentKey(String typeName) {
        if (typeName.equals("File")) {
            return FILE_COMPONENT;
        }

        if (typeName.equals("ChangeRequest")) {
            return CHANGE_COMPONENT;
        }

        if (typeName.equals("Topic")) {
            return TOPIC_COMPONENT;
        }

        if (typeName.equals("Task")) {
            return TASK_COMPONENT;
        }

        if (typeName.equals("Folder")) {
            return FOLDER_COMPONENT;
        }

        if (typeName.equals("Requirement")) {
            return REQ_COMPONENT;
        }

        return typeName;
    }

    /**
     * The Top, Left, Width and Height keys share one prefix. For class ID 42 the Top key is "Item
     * UI Service::Class 42\Compare\Top".
     */
    private static String getComparePropsTopKey(com.cylavan.Type t) {
        return getComparePropsCommonKey(t) + "Top";
    }

    private static String getComparePropsLeftKey(com.cylavan.Type t) {
        return getComparePropsCommonKey(t) + "Left";
    }

    private static String getComparePropsWidthKey(com.cylavan.Type t) {
        return getComparePropsCommonKey(t) + "Width";
    }

    private static String getComparePropsHeightKey(com.cylavan.Type t) {
        return getComparePropsCommonKey(t) + "Height";
    }

    /**
     * Keyed by class ID alone, so types with the same class ID on different servers share one
     * saved position.
     */
    private static String getComparePropsCommonKey(com.cylavan.Type t) {
        return "Item UI Service::Class " + Integer.toString(t.getClassID()) + "\\Compare\\";
    }

    /**
     * rect.y is stored as Top and rect.x as Left. Only Exception is caught, and it is logged at
     * debug level.
     */
    public static void saveComparePropsWindowPosition(com.cylavan.Type itemType, Rectangle rect) {
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            wso.setOption(getComparePropsTopKey(itemType), Integer.toString(rect.y));
            wso.setOption(getComparePropsLeftKey(itemType), Integer.toString(rect.x));
            wso.setOption(getComparePropsWidthKey(itemType), Integer.toString(rect.width));
            wso.setOption(getComparePropsHeightKey(itemType), Integer.toString(rect.height));
            wso.save();
        } catch (Exception e) {
            m_logger.debug("problem saving window pos: ", e);
        }
    }

    /**
     * A missing key makes getOption return null, and Integer.parseInt(null) throws. A partly
     * stored rectangle is therefore never used: any missing or bad field gives the fallback
     * 200,200,800,600.
     */
    public static Rectangle getComparePropsWindowPosition(com.cylavan.Type itemType) {
        int top;
        int left;
        int width;
        int height;
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            top = Integer.parseInt(wso.getOption(getComparePropsTopKey(itemType), null));
            left = Integer.parseInt(wso.getOption(getComparePropsLeftKey(itemType), null));
            width = Integer.parseInt(wso.getOption(getComparePropsWidthKey(itemType), null));
            height = Integer.parseInt(wso.getOption(getComparePropsHeightKey(itemType), null));
            return new Rectangle(left, top, width, height);
        } catch (Exception e) {
            m_logger.debug("problem reading window pos: ", e);
        }
        return new Rectangle(200, 200, 800, 600);
    }

    /**
     * The diff and text-edit windows use the generic "<comp>::Location\..." keys with the
     * component names "VisDiff" and "TextEdit".
     */
    public static void saveDiffWindowPosition(Rectangle rect) {
        saveWindowPosition("VisDiff", rect);
    }

    public static Rectangle getTextEditWindowPosition() {
        return getWindowPosition("TextEdit", new Rectangle(200, 200, 800, 600));
    }

    public static void saveTextEditWindowPosition(Rectangle rect) {
        saveWindowPosition("TextEdit", rect);
    }

    /**
     * Returns "" when no path is stored but "." when reading fails, so the two cases give
     * different fallbacks.
     */
    public static String getLastOpenSaveFilePath() {
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            return wso.getOption(LAST_SAVE_OPEN_FILEPATH, EMPTY);
        } catch (Exception e) {
            m_logger.debug("problem reading LastOpenSaveFilePath: ", e);
        }
        return ".";
    }

    public static void setLastOpenSaveFilePath(String filePath) {
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            wso.setOption(LAST_SAVE_OPEN_FILEPATH, filePath);
            wso.save();
        } catch (Exception e) {
            m_logger.debug("problem setting LastOpenSaveFilePath: ", e);
        }
    }

    /**
     * Same fallback rectangle as the text-edit window, used when any of the four stored values is
     * missing or non-numeric.
     */
    public static Rectangle getDiffWindowPosition() {
        return getWindowPosition("VisDiff", new Rectangle(200, 200, 800, 600));
    }

    /**
     * Keys take the form "<comp>::Location\Top", e.g. "TextEdit::Location\Width"; all four values
     * are set before a single save.
     */
    private static void saveWindowPosition(String comp, Rectangle rect) {
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            wso.setOption(comp + "::Location\\Top", Integer.toString(rect.y));
            wso.setOption(comp + "::Location\\Left", Integer.toString(rect.x));
            wso.setOption(comp + "::Location\\Width", Integer.toString(rect.width));
            wso.setOption(comp + "::Location\\Height", Integer.toString(rect.height));
            wso.save();
        } catch (Exception e) {
            m_logger.debug("problem saving window pos: ", e);
        }
    }

    /**
     * All or nothing, like getComparePropsWindowPosition. On failure the caller's defaultRect
     * object itself is returned.
     */
    private static Rectangle getWindowPosition(String comp, Rectangle defaultRect) {
        int top;
        int left;
        int width;
        int height;
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            top = Integer.parseInt(wso.getOption(comp + "::Location\\Top", null));
            left = Integer.parseInt(wso.getOption(comp + "::Location\\Left", null));
            width = Integer.parseInt(wso.getOption(comp + "::Location\\Width", null));
            height = Integer.parseInt(wso.getOption(comp + "::Location\\Height", null));
            return new Rectangle(left, top, width, height);
        } catch (Exception e) {
            m_logger.debug("problem reading window pos: ", e);
        }
        return defaultRect;
    }

    /**
     * Returns a new array on each call, so callers may change it. It has seven names; Sprint and
     * Story are only in getDefaultAllTabbedComponents.
     */
    public static String[] getDefaultComponentOrder() {
        return new String[]{
                "File",
                "ChangeRequest",
                "Requirement",
                "Task",
                "Topic",
                "Folder",
                "Audit",
        };
    }

    /**
     * With an active view the order is stored per repository; otherwise the global key is used.
     */
    public static String getComponentOrderKey() {
        Server s = getCurrentServer();
        if (s != null) {
            return getServerSpecificComponentOrderKey(s);
        }

        return COMPONENT_ORDER;
    }

    /**
     * The full list of known tab names. getComponentOrder treats any of them missing from a stored
     * global order as turned off.
     */
    public static String[] getDefaultAllTabbedComponents() {
        return new String[]{
                "File",
                "ChangeRequest",
                "Requirement",
                "Task",
                "Topic",
                "Folder",
                "Audit",
                "Sprint",
                "Story",
        };
    }

    /**
     * With an active view, it keeps the default names the server defines, in default order, then
     * appends every other tabbed type in collection order, skipping duplicates. A server defining
     * File, Task and a tabbed custom "Bug" gives [File, Task, Bug]. With no desktop or view it
     * returns the full default list unfiltered.
     */
    public static String[] getAllTabbedComponents() {
        String[] order = getDefaultAllTabbedComponents();

        CylaVanDesktop top = CylaVanDesktopContext.getDesktop();
        if (top != null) {
            View view = top.getActiveView();
            if (view != null) {
                Server s = view.getServer();
                ArrayList names = new ArrayList();
                TypeCollection types = s.getTypes();
                for (int i = 0; i < order.length; i++) {
                    String typeName = order[i];
                    // Checks only that the type exists, so a default name the server defines but
                    // does not mark as tabbed is still included.
                    if (types.find(typeName) != null) { // only include the ones that are defined
                        names.add(order[i]);
                    }
                }
                for (int i = 0; i < types.size(); i++) {
                    com.cylavan.Type type = (com.cylavan.Type) types.get(i);
                    if (SDKTypeUtils.isTabbedComponent(type)) {
                        String name = type.getName();
                        if (!names.contains(name)) {
                            names.add(name);
                        }
                    }
                }

                return (String[]) names.toArray(new String[names.size()]);
            }
        }
        return order;
    }

    /**
     * There are three paths. With no server, it returns the parsed global order or the default.
     * With a stored per-repository order, it returns that order reduced to the types the server
     * still defines. Otherwise it takes the global or default list as a base and appends the
     * server's tabbed types that are neither listed nor turned off.
     */
    public static String[] getComponentOrder(Server s) {
        String[] defaultOrder = getDefaultComponentOrder();
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();

            // Read before branching because both the null-server path and the no-server-specific
            // path fall back to it.
            String globalValue = wso.getOption(COMPONENT_ORDER, null);
            if (s != null) {
                String serverSpecificValue = wso.getOption(getServerSpecificComponentOrderKey(s), null);
                if (serverSpecificValue == null) { // then look for global
                    String[] order;
                    if (globalValue == null) {
                        order = defaultOrder;
                    } else {
                        order = parseComponentOrder(globalValue);
                    }

                    ArrayList names = new ArrayList();

                    for (int i = 0; i < order.length; i++) {
                        names.add(order[i]);
                    }

                    // Stays empty when no global order is stored, so every tabbed server type is
                    // then appended. With a global "File,Task", the other seven default names
                    // count as turned off, yet a tabbed custom "Bug" is still appended, giving
                    // [File, Task, Bug].
                    Vector removedTypes = new Vector();
                    if (globalValue != null) {
                        // figure out what has been turned off
                        Vector globalTypes = new Vector();
                        for (int i = 0; i < order.length; i++) {
                            globalTypes.add(order[i]);
                        }

                        String[] defaultAllComponents = getDefaultAllTabbedComponents();
                        for (int i = 0; i < defaultAllComponents.length; i++) {
                            String defaultType = defaultAllComponents[i];
                            // If it was turned off, we don't want to re-add it
                            if (!globalTypes.contains(defaultType)) {
                                removedTypes.add(defaultType);
                            }
                        }
                    }

                    // Names taken from the base list are kept even if this server lacks them; only
                    // the server-specific branch filters by existence.
                    TypeCollection types = s.getTypes();
                    for (int i = 0; i < types.size(); i++) {
                        com.cylavan.Type type = (com.cylavan.Type) types.get(i);
                        if (SDKTypeUtils.isTabbedComponent(type)) {
                            String name = type.getName();
                            if (!names.contains(name)) { // if it is not already listed
                                if (!removedTypes.contains(name)) { // and has not been turned off
                                    names.add(name);
                                }
                            }
                        }
                    }

                    return (String[]) names.toArray(new String[names.size()]);
                } else { // found server-specific value; keep only the types still defined
                    // A type deleted from the server drops out of the result, but the stored
                    // string itself is left unchanged.
                    String[] names = parseComponentOrder(serverSpecificValue);
                    TypeCollection types = s.getTypes();
                    Vector updatedNames = new Vector();
                    for (int i = 0; i < names.length; i++) {
                        String name = names[i];
                        com.cylavan.Type type = types.find(name);
                        if (type != null) { // only those whose types still exist
                            updatedNames.add(name);
                        }
                    }
                    return (String[]) updatedNames.toArray(new String[updatedNames.size()]);
                }
            }

            // Reached only when s is null.
            if (globalValue == null) {
                return defaultOrder;
            }

            return parseComponentOrder(globalValue);
        } catch (IOException e) {
            // eat it!
        }
        // Reached only after an IOException, which yields the default order.
        return defaultOrder;
    }

    /**
     * Resolves the server the same way getCurrentServer does; with no active view it passes null,
     * which selects the global path.
     */
    public static String[] getComponentOrder() {
        Server s = null;
        CylaVanDesktop top = CylaVanDesktopContext.getDesktop();
        if (top != null) {
            View view = top.getActiveView();
            if (view != null) {
                s = view.getServer();
            }
        }

        return getComponentOrder(s);
    }

    /**
     * Writes under getComponentOrderKey(), so the order is stored per repository while a view is
     * active and globally otherwise.
     */
    public static void saveComponentOrder(String[] names) {
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            wso.setOption(getComponentOrderKey(), encodeComponentOrder(names));
        } catch (Throwable e) {
            m_logger.error("problem saving component order: ", e);
        }
    }

    /**
     * For repository ID R the key is "Workspace::ComponentOrderR".
     */
    private static String getServerSpecificComponentOrderKey(Server s) {
        return COMPONENT_ORDER + s.getRepositoryID().toString();
    }

    /**
     * Commas, spaces, tabs and line breaks all act as delimiters, and runs of them produce no
     * empty entries. "File, Task,,Topic" gives [File, Task, Topic], and null gives an empty array.
     */
    public static String[] parseComponentOrder(String spec) {
        if (spec == null) {
            return new String[0];
        }

        Vector v = new Vector();
        StringTokenizer toks = new StringTokenizer(spec, ", \t\r\n");
        while (toks.hasMoreTokens()) {
            String name = toks.nextToken().trim();
            v.addElement(name);
        }

        String[] result = new String[v.size()];
        v.copyInto(result);
        return result;
    }

    /**
     * Joins the toString() values with "," and no spaces: [File, Task] gives "File,Task", and
     * Integer[]{3, 7} gives "3,7". parseComponentOrder and parseLinkedItemListColumnOrder split
     * this form back.
     */
    public static String encodeComponentOrder(Object[] order) {
        if (order == null) {
            return EMPTY;
        }
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < order.length; i++) {
            if (i != 0) {
                b.append(",");
            }
            b.append(order[i].toString());
        }
        return b.toString();
    }

    /**
     * Reuses encodeComponentOrder for property IDs, so the stored value is a comma-separated list
     * of integers.
     */
    public static void saveLinkedItemListColumnOrder(com.cylavan.Type t, Integer[] propertyIDs) {
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            wso.setOption(getLinkedItemListColumnKey(t), encodeComponentOrder(propertyIDs));
            wso.save();
        } catch (Throwable e) {
            m_logger.error("problem saving LinkedItemListColumn order: ", e);
        }
    }

    /**
     * Includes the repository's canonical form and the class ID, so column orders are kept per
     * repository and type.
     */
    private static String getLinkedItemListColumnKey(com.cylavan.Type t) {
        return "LinkedItemList UI Service::Class " + t.getServer().getRepositoryID().getCanonicalFormat() + "\\" + Integer.toString(t.getClassID());
    }

    /**
     * Returns null both when nothing is stored and when a stored token is not an integer. The
     * NumberFormatException from parsing is caught here as an Exception. Callers get null for "no
     * saved order" in both cases.
     */
    public static Integer[] getLinkedItemListColumnOrder(com.cylavan.Type type) {
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            String ids = wso.getOption(getLinkedItemListColumnKey(type), null);
            if (ids == null) {
                return null;
            }
            return parseLinkedItemListColumnOrder(ids);
        } catch (Exception e) {
            m_logger.debug("problem reading LinkedItemListColumn order: ", e);
        }
        return null;
    }

    /**
     * Uses the same delimiters as parseComponentOrder; a non-numeric token makes Integer.valueOf
     * throw to the caller.
     */
    private static Integer[] parseLinkedItemListColumnOrder(String spec) {
        if (spec == null) {
            return new Integer[0];
        }

        Vector v = new Vector();
        StringTokenizer toks = new StringTokenizer(spec, ", \t\r\n");
        while (toks.hasMoreTokens()) {
            String name = toks.nextToken().trim();
            v.addElement(Integer.valueOf(name));
        }

        Integer[] result = new Integer[v.size()];
        v.copyInto(result);
        return result;
    }

    /**
     * One key per repository and view ID, ending in "\Enable".
     */
    private static String getShowNIVFoldersKey(View v) {
        return "Project Component::ViewShowNIVFolders\\" + v.getServer().getRepositoryID().getCanonicalFormat() + "\\" + v.getViewID() + "\\Enable";
    }

    public static void setShowNIVFolders(View view, boolean show) {
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            wso.setOption(getShowNIVFoldersKey(view), show ? "1" : "0");
            wso.save();
        } catch (Throwable e) {
            m_logger.error("problem saving show NIV folders option: ", e);
        }
    }

    /**
     * The per-view value defaults to the global FOLDER_SHOW_NIV_FOLDERS_BY_DEFAULT value, which in
     * turn defaults to "0". trim lets " 0" read as false. A failure returns true, although the
     * stored default is off.
     */
    public static boolean getShowNIVFolders(View view) {
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            String defVal = wso.getOption(FOLDER_SHOW_NIV_FOLDERS_BY_DEFAULT, "0");
            String val = wso.getOption(getShowNIVFoldersKey(view), defVal);
            return !val.trim().equals("0");
        } catch (Throwable e) {
            m_logger.error("problem getting show NIV folders: ", e);
            return true;
        }
    }

    /**
     * A negative value is replaced by 10, while 0 is kept. For example "-3" gives 10, "0" gives 0,
     * and "abc" throws in parseInt and is caught, giving 10.
     */
    public static int getMaximumRecentProjects() {
        int defaultMax = 10;
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            String defVal = wso.getOption(MAX_RECENT_PROJECTS, "10");
            int val = Integer.parseInt(defVal.trim());
            if (val < 0) {
                val = defaultMax;
            }
            return val;
        } catch (Throwable e) {
            m_logger.error("problem getting max recent projects: ", e);
            return defaultMax;
        }
    }

    /**
     * Stores the int as decimal text; getEmbeddedFileCompareLocation parses it back.
     */
    public static void saveEmbeddedFileCompareLocation(int loc) {
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            wso.setOption(EMBEDDED_FILE_COMPARE_LOCATION, Integer.toString(loc));
            wso.save();
        } catch (Throwable e) {
            m_logger.error("problem saving embedded file compare location option: ", e);
        }
    }

    /**
     * -1 is returned both when nothing is stored and when the value cannot be parsed or read.
     */
    public static int getEmbeddedFileCompareLocation() {
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            String val = wso.getOption(EMBEDDED_FILE_COMPARE_LOCATION, "-1");
            return Integer.parseInt(val);
        } catch (Throwable e) {
            m_logger.error("problem getting embedded file compare location: ", e);
        }
        return -1;
    }

    /**
     * Stores the tool string as given; the getter returns "" when nothing is stored.
     */
    public static void saveEmbeddedItemToolSelection(String tool) {
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            wso.setOption(EMBEDDED_ITEM_TOOL_SELECTION, tool);
            wso.save();
        } catch (Throwable e) {
            m_logger.error("problem saving embedded item tool selection option: ", e);
        }
    }

    public static String getEmbeddedItemToolSelection() {
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            return wso.getOption(EMBEDDED_ITEM_TOOL_SELECTION, EMPTY);
        } catch (Throwable e) {
            m_logger.error("problem getting embedded item tool selection: ", e);
        }
        return EMPTY;
    }

    /**
     * Returns null when no filter is stored or an IOException occurs. The key comes from
     * getLastFilterKey with the same view, type and vcmOnly.
     */
    public static Integer getLastFilterID(View view, com.cylavan.Type type, boolean vcmOnly) {

        Integer result = null;
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            String key = getLastFilterKey(view, type, vcmOnly);
            String val = wso.getOption(key, null);
            if (val != null) {
                result = new Integer(Integer.parseInt(val));
            }
        } catch (IOException e) {
            m_logger.error("problem getting last filter: ", e);
        }

        return result;
    }

    public static void setLastFilter(View view, com.cylavan.Type type, Filter filter, boolean vcmOnly) {

        // getLastFilterKey dereferences view and type, and the stored value comes from
        // filter.getID(), so a null in any of them skips the write.
        if (view == null
                || type == null
                || filter == null) {
            return;
        }

        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            String key = getLastFilterKey(view, type, vcmOnly);
            wso.setOption(key, Integer.toString(filter.getID()));
            wso.save();
        } catch (Throwable e) {
            m_logger.error("problem setting last filter: ", e);
        }
    }

    /**
     * For a plain view the key is "Filter UI Service::LastFilter\Class 42\<repository>\<viewID>\".
     * vcmOnly does not change the key for such views.
     */
    public static String getLastFilterKey(View view, com.cylavan.Type type, boolean vcmOnly) {

        StringBuffer b = new StringBuffer(100);
        b.append("Filter UI Service::");
        b.append("LastFilter\\");
        b.append("Class ");
        b.append(type.getClassID());
        b.append("\\");
        b.append(view.getServer().getRepositoryID().getCanonicalFormat());
        b.append("\\");
        // A merge preview is keyed by its session's source and target view IDs plus '1' or '2' for
        // vcmOnly, so each view pair keeps two separate last filters.
        if (view instanceof MergePreview) {
            Session session = ((MergePreview) view).getSession();
            b.append(session.getSourceView().getID());
            b.append("\\");
            b.append(session.getTargetView().getID());
            b.append("\\");
            b.append(vcmOnly ? '1' : '2');
        } else {
            b.append(view.getID());
        }

        // Every key ends with a backslash, whichever branch built it.
        b.append("\\");
        return b.toString();
    }
}
