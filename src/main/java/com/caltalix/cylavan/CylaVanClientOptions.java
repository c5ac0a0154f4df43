/*
 * Exposes a client options object to callers through an implementation object held in m_wrap. That
 * object is either created fresh by the public constructor or adopted from an existing instance by
 * the static wrap factory. Arguments of the API's own wrapper types (View, Folder, Item, Server,
 * StatusMethod) are turned into their implementation objects on the way in, with null passed on as
 * null. Results of those kinds come back through the matching static wrap methods. The class also
 * names the option map's keys in "Component::Option" form and converts the default end-of-line
 * setting between the integer code the implementation works with and a text mnemonic.
 */
package com.caltalix.cylavan;

/**
 * Public facade over com.borland.cylavan.impl.CylaVanClientOptions; every method forwards to the
 * instance returned by unwrap(). A RuntimeException from a wrapped call is handed to Server.wrap,
 * and what that returns is thrown in its place, so every method reports unchecked failures the
 * same way. Checked IOExceptions are not caught, so they reach the caller unchanged.
 */
public class CylaVanClientOptions
{
    /**
     * Holds the implementation object that every accessor reaches through unwrap() at call time.
     * The public constructor fills it with a new instance, and the private one with the instance
     * handed to wrap. It is protected and not final, so a subclass that reassigns it redirects all
     * later calls. If it were ever null, each forwarding call would raise a NullPointerException,
     * which is then passed through Server.wrap.
     */
    protected com.borland.cylavan.impl.CylaVanClientOptions m_wrap = null;

    /**
     * Some useful constants representing parts of the underlying property map
     */
    public static final String CHANGE_CHECK_NEW_ITEM_ACTIVATED = "Change Component::Check New Item Activated";
    /**
     * The Change keys use five option labels that the Task and Topic groups below repeat word for
     * word. Only the text before the two colons tells the groups apart.
     */
    public static final String CHANGE_CHECK_NEW_ITEM_INTERVAL = "Change Component::Check New Item Interval";
    public static final String CHANGE_READ_ON_SELECT_CHANGE_ACTIVATED = "Change Component::Read On Select Change Activated";
    public static final String CHANGE_SELECTED_ITEM_TIMER_ACTIVATED = "Change Component::Selected Item Timer Activated";
    public static final String CHANGE_SELECTED_ITEM_TIMER_INTERVAL = "Change Component::Selected Item Timer Interval";

    /**
     * Each File key joins the component label "File Component" and an option label with "::". The
     * option labels keep their spaces, hyphens and capitals, as in "Clear Locks On Check-In", so a
     * key typed by hand must copy them exactly to form the same string.
     */
    public static final String FILE_CLEAR_LOCKS_ON_CHECK_IN = "File Component::Clear Locks On Check-In";
    public static final String FILE_COMPARE_OPTIONS = "File Component::Compare Options";
    public static final String FILE_COMPARE_PATH = "File Component::Compare Path";
    public static final String FILE_EDITOR_PATH = "File Component::Editor Path";
    public static final String FILE_EDITOR_OPTIONS = "File Component::Editor Options";
    public static final String FILE_LOCALDIRECTORYWATCH = "File Component::LocalDirectoryWatch";
    public static final String FILE_LOCK_FILES_EXCLUSIVELY_ON_CHECK_OUT = "File Component::Lock Files Exclusively On Check-Out";
    public static final String FILE_MARK_UNLOCKED_FILES_READ_ONLY = "File Component::Mark Unlocked Files Read Only";
    public static final String FILE_MERGE_OPTIONS = "File Component::Merge Options";
    public static final String FILE_MERGE_PATH = "File Component::Merge Path";
    public static final String FILE_OPTIMIZE_FOR_SLOW_CONNECTIONS = "File Component::Optimize For Slow Connections";
    public static final String FILE_POPUP_VISMERGE_ALWAYS = "File Component::Popup VisMerge Always";
    public static final String FILE_USE_ALTERNATE_COMPARE = "File Component::Use Alternate Compare";
    public static final String FILE_USE_ALTERNATE_EDITOR = "File Component::Use Alternate Editor";
    public static final String FILE_USE_ALTERNATE_MERGE = "File Component::Use Alternate Merge";
    public static final String FILE_USE_MD5_TO_CALCULATE_STATUS = "File Component::Use MD5 To Calculate Status";
    public static final String FILE_USE_MODIFIED_TIME_STAMP = "File Component::Use Modified Time Stamp";
    public static final String FILE_PERFORM_EOL_CONVERSION = "File Component::Perform EOL Conversion";
    public static final String FILE_DEFAULT_EOL = "File Component::Default EOL";
    public static final String FILE_DEFAULT_ENCODING = "File Component::Default Encoding";
    public static final String FILE_USE_NON_EXCLUSIVE_LOCKS_IN_INTEGRATIONS = "File Component::Use Non-Exclusive Locks In Integrations";

    /**
     * These two option labels are written without spaces, unlike their neighbours in the File
     * group. A key built by following the spaced pattern of the other File constants would
     * therefore be a different string from these.
     */
    public static final String FILE_DEFAULT_STATUS_METHOD = "File Component::DefaultStatusMethod";
    public static final String FILE_CENTRAL_STATUS_DIRECTORY = "File Component::CentralStatusDir";

    /**
     * Same five option labels as the Change group, with the "Task Component" prefix, matching the
     * get/setTask... accessor pairs further down.
     */
    public static final String TASK_CHECK_NEW_ITEM_ACTIVATED = "Task Component::Check New Item Activated";
    public static final String TASK_CHECK_NEW_ITEM_INTERVAL = "Task Component::Check New Item Interval";
    public static final String TASK_READ_ON_SELECT_CHANGE_ACTIVATED = "Task Component::Read On Select Change Activated";
    public static final String TASK_SELECTED_ITEM_TIMER_ACTIVATED = "Task Component::Selected Item Timer Activated";
    public static final String TASK_SELECTED_ITEM_TIMER_INTERVAL = "Task Component::Selected Item Timer Interval";

    /**
     * Same five option labels again, with the "Topic Component" prefix, matching the
     * get/setTopic... accessor pairs.
     */
    public static final String TOPIC_CHECK_NEW_ITEM_ACTIVATED = "Topic Component::Check New Item Activated";
    public static final String TOPIC_CHECK_NEW_ITEM_INTERVAL = "Topic Component::Check New Item Interval";
    public static final String TOPIC_READ_ON_SELECT_CHANGE_ACTIVATED = "Topic Component::Read On Select Change Activated";
    public static final String TOPIC_SELECTED_ITEM_TIMER_ACTIVATED = "Topic Component::Selected Item Timer Activated";
    public static final String TOPIC_SELECTED_ITEM_TIMER_INTERVAL = "Topic Component::Selected Item Timer Interval";

    /**
     * Workspace keys use the bare prefix "Workspace", without the word "Component" that the other
     * groups carry. Code that builds keys by appending " Component" to a group name would not
     * reproduce these.
     */
    public static final String WORKSPACE_AUTO_REFRESH = "Workspace::Auto Refresh";
    public static final String WORKSPACE_CHANGE_SCOPE_FOLDER = "Workspace::Change Scope Folder";
    public static final String WORKSPACE_CONFIRM_DELETE = "Workspace::Confirm Delete";
    public static final String WORKSPACE_CONFIRM_MOVE = "Workspace::Confirm Move";
    public static final String WORKSPACE_FALCON = "Workspace::Falcon";
    public static final String WORKSPACE_FOLDER_CONTEXT = "Workspace::Folder Context";
    public static final String WORKSPACE_HISTORY_UTC = "Workspace::History UTC";
    public static final String WORKSPACE_INSTANT_REFRESH = "Workspace::Instant Refresh";
    public static final String WORKSPACE_INSTANT_REFRESH_MAX_TIME = "Workspace::Instant Refresh Max Time";
    public static final String WORKSPACE_INSTANT_REFRESH_MIN_TIME = "Workspace::Instant Refresh Min Time";
    public static final String WORKSPACE_LOG_COMMAND_DETAILS = "Workspace::Log Command Details";
    public static final String WORKSPACE_LOG_COMMANDS = "Workspace::Log Commands";
    public static final String WORKSPACE_LOG_ERRORS = "Workspace::Log Errors";
    public static final String WORKSPACE_LOG_EVENTS = "Workspace::Log Events";
    public static final String WORKSPACE_LOG_OUTPUT_PATH = "Workspace::Log Output Path";
    public static final String WORKSPACE_LOG_THRESHOLD = "Workspace::Log Threshold";
    public static final String WORKSPACE_LOG_UI_OPERATIONS = "Workspace::Log UI Operations";
    public static final String WORKSPACE_MAINTAIN_GROUP_STATE = "Workspace::Maintain Group State";
    public static final String WORKSPACE_REFRESH_TIME = "Workspace::Refresh Time";
    public static final String WORKSPACE_REPORT_OUTPUT_PATH = "Workspace::Report Output Path";
    public static final String WORKSPACE_RESTORE_SHORTCUTS = "Workspace::Restore Shortcuts";
    public static final String WORKSPACE_SHOW_STATUSBAR = "Workspace::Show StatusBar";
    public static final String WORKSPACE_SHOW_TOOLBARS = "Workspace::Show Toolbars";
    public static final String WORKSPACE_SHOW_VIRTUAL_MEETING_OPTIONS = "Workspace::Show Virtual Meeting Options";
    public static final String WORKSPACE_WARNINGS = "Workspace::Warnings";

    // {[ custom_methods(CylaVanClientOptions)

    public com.borland.cylavan.impl.CylaVanClientOptions unwrap()
    {
        // Hands back the stored reference itself, not a copy, so anything done to the returned
        // object acts on the same instance this facade forwards to. Other wrapper classes use this
        // accessor when they need the implementation behind a CylaVanClientOptions.
        return m_wrap;
    }

    /**
     * Private, so an existing implementation instance can only be adopted through wrap, which
     * screens out null before calling here. The reference is stored as given, with no copy.
     */
    private CylaVanClientOptions(com.borland.cylavan.impl.CylaVanClientOptions wrap)
    {
        m_wrap = wrap;
    }

    /**
     * Wraps the underlying implementation class with this class.
     *
     * @return a new instance wrapping the existing impl instance.
     */
    public static CylaVanClientOptions wrap(com.borland.cylavan.impl.CylaVanClientOptions wrap)
    {
        try {
            // A null implementation yields a null facade instead of one whose every call would
            // fail on a null m_wrap. Each non-null call builds a new facade, so wrapping the same
            // instance twice gives two distinct objects that are equal under equals but not under
            // ==.
            return wrap == null ? null : new CylaVanClientOptions(wrap);
        } catch (RuntimeException e) {
            // Server.wrap's result is thrown from methods with no throws clause, such as
            // setOption, so its static type must be an unchecked exception. That holds here as
            // well.
            throw Server.wrap(e);
        }
    }

    // }]

    /**
     * Creates options backed by a new implementation instance.
     */
    public CylaVanClientOptions()
    {
        // {[ custom_constructors(CylaVanClientOptions)
        try {
            // The new implementation instance is created here with no file loaded by this
            // constructor. Callers that want stored values must follow up with load, loadDefault
            // or reload.
            m_wrap = new com.borland.cylavan.impl.CylaVanClientOptions();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    /**
     * Returns the default client options.
     */
    public static CylaVanClientOptions getDefault()
            throws java.io.IOException
    {
        // {[ custom_methods(CylaVanClientOptions.getDefault)
        try {
            // The implementation's default instance is passed through wrap, so a null default
            // comes back as null. Each call returns a new facade even when the underlying default
            // is the same object, so results should be compared with equals, not ==.
            return (CylaVanClientOptions.wrap(com.borland.cylavan.impl.CylaVanClientOptions.getDefault()));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    /**
     * Get the default options file.
     */
    public static java.io.File getDefaultFile()
            throws java.io.IOException
    {
        // {[ custom_methods(CylaVanClientOptions.getDefaultFile)
        try {
            // The File comes straight from the implementation with no wrapper, since java.io.File
            // is not one of this API's wrapped types.
            return com.borland.cylavan.impl.CylaVanClientOptions.getDefaultFile();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void
    loadDefault()
            throws java.io.IOException
    {
        // {[ custom_methods(CylaVanClientOptions.loadDefault)
        try {
            // Works on the instance behind this facade and returns nothing. Any IOException from
            // reading passes out under the throws clause untouched by the catch.
            unwrap().loadDefault();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void save()
            throws java.io.IOException
    {
        // {[ custom_methods(CylaVanClientOptions.save)
        try {
            // Takes no target argument, so where the data goes is decided by the implementation
            // instance, not by this call.
            unwrap().save();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void saveTo(java.io.File newFile)
            throws java.io.IOException
    {
        // {[ custom_methods(CylaVanClientOptions.saveTo)
        try {
            // newFile is forwarded as given; this layer performs no null or existence check before
            // the implementation receives it.
            unwrap().saveTo(newFile);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void load(java.io.File newFile)
            throws java.io.IOException
    {
        // {[ custom_methods(CylaVanClientOptions.load)
        try {
            // As with saveTo, newFile reaches the implementation unchecked, so validation of the
            // path rests with the implementation.
            unwrap().load(newFile);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void reload()
            throws java.io.IOException
    {
        // {[ custom_methods(CylaVanClientOptions.reload)
        try {
            // Unconditional, unlike reloadIfNeeded below, which leaves to the implementation the
            // choice of whether any reading happens.
            unwrap().reload();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void reloadIfNeeded()
            throws java.io.IOException
    {
        // {[ custom_methods(CylaVanClientOptions.reloadIfNeeded)
        try {
            // Whether a reload actually runs is decided inside the implementation. This wrapper
            // adds no condition and returns no indication of which path was taken.
            unwrap().reloadIfNeeded();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public String getComponentOption(String component, String option, String defval)
    {
        // {[ custom_methods(CylaVanClientOptions.getComponentOption)
        try {
            // component and option go to the implementation as two separate strings, and defval is
            // forwarded unchanged. This layer supplies no fallback of its own when the option is
            // absent.
            return unwrap().getComponentOption(component, option, defval);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setComponentOption(String component, String option, String value)
    {
        // {[ custom_methods(CylaVanClientOptions.setComponentOption)
        try {
            // Takes the same separate component and option pair as getComponentOption, so a value
            // written here is addressed the same way when read back.
            unwrap().setComponentOption(component, option, value);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public String getOption(String optionName, String defaultValue)
    {
        // {[ custom_methods(CylaVanClientOptions.getOption)
        try {
            // defaultValue is forwarded untouched. This wrapper returns whatever string the
            // implementation gives, including null, without substitution.
            return unwrap().getOption(optionName, defaultValue);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setOption(String optionName, String value)
    {
        // {[ custom_methods(CylaVanClientOptions.setOption)
        try {
            // optionName and value go to the implementation as given; no key from the constants
            // above is checked against or required here.
            unwrap().setOption(optionName, value);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setViewStatusMethodOverride(View view, StatusMethod method)
    {
        // {[ custom_methods(CylaVanClientOptions.setViewStatusMethodOverride)
        try {
            // Each argument is mapped on its own: a null view or a null method becomes null, and
            // otherwise View is unwrapped with unwrapVw and StatusMethod with unwrap. Passing a
            // null method with a real view therefore reaches the implementation as that view plus
            // null.
            unwrap().setViewStatusMethodOverride(view == null ? null : view.unwrapVw(),
                    method == null ? null : method.unwrap());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public StatusMethod getViewStatusMethodOverride(View view)
    {
        // {[ custom_methods(CylaVanClientOptions.getViewStatusMethodOverride)
        try {
            // A null view is sent as null. The implementation's result, whatever it is, goes
            // through StatusMethod.wrap before being returned, so callers receive the public type.
            return StatusMethod.wrap(unwrap().getViewStatusMethodOverride(view == null ? null : view.unwrapVw()));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setCentralStatusDirectory(String directory)
    {
        // {[ custom_methods(CylaVanClientOptions.setCentralStatusDirectory)
        try {
            // The directory string passes through unchanged. Unlike the getter below, this setter
            // declares no IOException.
            unwrap().setCentralStatusDirectory(directory);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public String getCentralStatusDirectory()
            throws java.io.IOException
    {
        // {[ custom_methods(CylaVanClientOptions.getCentralStatusDirectory)
        try {
            // This read declares IOException while setCentralStatusDirectory does not, so callers
            // must handle a checked failure when reading the value but not when writing it.
            return unwrap().getCentralStatusDirectory();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setDefaultStatusMethod(StatusMethod method)
    {
        // {[ custom_methods(CylaVanClientOptions.setDefaultStatusMethod)
        try {
            // A null method is forwarded as null, and otherwise as the StatusMethod's
            // implementation object from unwrap.
            unwrap().setDefaultStatusMethod(method == null ? null : method.unwrap());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public StatusMethod getDefaultStatusMethod()
    {
        // {[ custom_methods(CylaVanClientOptions.getDefaultStatusMethod)
        try {
            // The implementation's value is converted by StatusMethod.wrap, pairing with the
            // unwrap done in setDefaultStatusMethod.
            return StatusMethod.wrap(unwrap().getDefaultStatusMethod());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setProcessItem(Item item)
            throws java.io.IOException
    {
        // {[ custom_methods(CylaVanClientOptions.setProcessItem)
        try {
            // This one-argument overload declares IOException; the two-argument overload further
            // down, which also takes a subscribed view, does not. Which overload is called decides
            // whether a checked exception must be handled.
            unwrap().setProcessItem(item == null ? null : item.unwrapItm());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void clearProcessItem(View view)
            throws java.io.IOException
    {
        // {[ custom_methods(CylaVanClientOptions.clearProcessItem)
        try {
            // A null view goes to the implementation as null, and otherwise its unwrapVw() object
            // is sent.
            unwrap().clearProcessItem(view == null ? null : view.unwrapVw());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public int getProcessItemID(View view)
            throws java.io.IOException
    {
        // {[ custom_methods(CylaVanClientOptions.getProcessItemID)
        try {
            // The int comes straight from the implementation; no sentinel or range is imposed by
            // this layer.
            return unwrap().getProcessItemID(view == null ? null : view.unwrapVw());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public int getProcessItemClassID(View view)
            throws java.io.IOException
    {
        // {[ custom_methods(CylaVanClientOptions.getProcessItemClassID)
        try {
            // Mirrors getProcessItemID for the class id, with the same null-view handling and the
            // same checked IOException.
            return unwrap().getProcessItemClassID(view == null ? null : view.unwrapVw());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setProcessItem(Item item, View subscribedView)
    {
        // {[ custom_methods(CylaVanClientOptions.setProcessItem)
        try {
            // Both arguments are unwrapped independently, Item through unwrapItm and View through
            // unwrapVw, with null passed on for either one. No IOException is declared here,
            // unlike the one-argument overload.
            unwrap().setProcessItem(item == null ? null : item.unwrapItm(),
                    subscribedView == null ? null : subscribedView.unwrapVw());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public Item getProcessItem(View subscribedView)
    {
        // {[ custom_methods(CylaVanClientOptions.getProcessItem)
        try {
            // The implementation's item goes through Item.wrap, so the caller gets the public Item
            // type for the given view.
            return Item.wrap(unwrap().getProcessItem(subscribedView == null ? null : subscribedView.unwrapVw()));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public Item[] getAllProcessItems(Server server)
    {
        // {[ custom_methods(CylaVanClientOptions.getAllProcessItems)
        try {
            // Server is unwrapped with unwrap(), not a type-specific name like unwrapVw. The whole
            // array result goes through an Item.wrap overload that takes an array, which does the
            // element conversion.
            return Item.wrap(unwrap().getAllProcessItems(server == null ? null : server.unwrap()));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setViewAlternatePath(View subscribedView, String alternatePath)
    {
        // {[ custom_methods(CylaVanClientOptions.setViewAlternatePath)
        try {
            // The folder and view setters in this block share one pattern: a null target goes on
            // as null, and otherwise View uses unwrapVw and Folder uses unwrapFldr. The path
            // string is forwarded untouched.
            unwrap().setViewAlternatePath(subscribedView == null ? null : subscribedView.unwrapVw(), alternatePath);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setViewAlternatePathEnabled(View subscribedView, boolean enabled)
    {
        // {[ custom_methods(CylaVanClientOptions.setViewAlternatePathEnabled)
        try {
            // The enabled flag is stored apart from the path itself, so setting a path here does
            // not by itself switch it on through this wrapper.
            unwrap().setViewAlternatePathEnabled(subscribedView == null ? null : subscribedView.unwrapVw(), enabled);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setFolderAlternatePath(Folder subscribedFolder, String alternatePath)
    {
        // {[ custom_methods(CylaVanClientOptions.setFolderAlternatePath)
        try {
            // Folder counterpart of setViewAlternatePath, reaching the implementation through
            // unwrapFldr.
            unwrap().setFolderAlternatePath(subscribedFolder == null ? null : subscribedFolder.unwrapFldr(), alternatePath);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setFolderAlternatePathEnabled(Folder subscribedFolder, boolean enabled)
    {
        // {[ custom_methods(CylaVanClientOptions.setFolderAlternatePathEnabled)
        try {
            // Folder counterpart of setViewAlternatePathEnabled, with the same null-to-null
            // mapping of the folder.
            unwrap().setFolderAlternatePathEnabled(subscribedFolder == null ? null : subscribedFolder.unwrapFldr(), enabled);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setFolderUserVisible(Folder subscribedFolder, boolean userVisible)
    {
        // {[ custom_methods(CylaVanClientOptions.setFolderUserVisible)
        try {
            // Passes a per-folder boolean, with the folder unwrapped the same way as in the
            // alternate-path setters.
            unwrap().setFolderUserVisible(subscribedFolder == null ? null : subscribedFolder.unwrapFldr(), userVisible);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public String getViewAlternatePath(View subscribedView)
    {
        // {[ custom_methods(CylaVanClientOptions.getViewAlternatePath)
        try {
            // The string returned is the implementation's own result for the unwrapped view, with
            // no default substituted here.
            return unwrap().getViewAlternatePath(subscribedView == null ? null : subscribedView.unwrapVw());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getViewAlternatePathEnabled(View subscribedView)
    {
        // {[ custom_methods(CylaVanClientOptions.getViewAlternatePathEnabled)
        try {
            // Reads the flag written by setViewAlternatePathEnabled for the same view.
            return unwrap().getViewAlternatePathEnabled(subscribedView == null ? null : subscribedView.unwrapVw());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public String getFolderAlternatePath(Folder subscribedFolder)
    {
        // {[ custom_methods(CylaVanClientOptions.getFolderAlternatePath)
        try {
            // Reads the path written by setFolderAlternatePath for the same folder.
            return unwrap().getFolderAlternatePath(subscribedFolder == null ? null : subscribedFolder.unwrapFldr());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getFolderAlternatePathEnabled(Folder subscribedFolder)
    {
        // {[ custom_methods(CylaVanClientOptions.getFolderAlternatePathEnabled)
        try {
            // Reads the flag written by setFolderAlternatePathEnabled.
            return unwrap().getFolderAlternatePathEnabled(subscribedFolder == null ? null : subscribedFolder.unwrapFldr());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getFolderUserVisible(Folder subscribedFolder)
    {
        // {[ custom_methods(CylaVanClientOptions.getFolderUserVisible)
        try {
            // Reads the flag written by setFolderUserVisible.
            return unwrap().getFolderUserVisible(subscribedFolder == null ? null : subscribedFolder.unwrapFldr());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getChangeCheckNewItemActivated()
    {
        // {[ custom_methods(CylaVanClientOptions.getChangeCheckNewItemActivated)
        try {
            // This and the accessors that follow take and return only boolean, int or String, so
            // nothing is converted on the way through apart from the EOL pair.
            return unwrap().getChangeCheckNewItemActivated();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setChangeCheckNewItemActivated(boolean activated)
    {
        // {[ custom_methods(CylaVanClientOptions.setChangeCheckNewItemActivated)
        try {
            // Boolean counterpart of getChangeCheckNewItemActivated for the same implementation
            // setting.
            unwrap().setChangeCheckNewItemActivated(activated);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public int getChangeCheckNewItemInterval()
    {
        // {[ custom_methods(CylaVanClientOptions.getChangeCheckNewItemInterval)
        try {
            // The interval is a plain int from the implementation; this layer enforces no range or
            // unit.
            return unwrap().getChangeCheckNewItemInterval();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setChangeCheckNewItemInterval(int interval)
    {
        // {[ custom_methods(CylaVanClientOptions.setChangeCheckNewItemInterval)
        try {
            // Any int, zero or negative included, is passed on without a check here.
            unwrap().setChangeCheckNewItemInterval(interval);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getChangeReadOnSelectChangeActivated()
    {
        // {[ custom_methods(CylaVanClientOptions.getChangeReadOnSelectChangeActivated)
        try {
            // Read side of setChangeReadOnSelectChangeActivated.
            return unwrap().getChangeReadOnSelectChangeActivated();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setChangeReadOnSelectChangeActivated(boolean activated)
    {
        // {[ custom_methods(CylaVanClientOptions.setChangeReadOnSelectChangeActivated)
        try {
            // Forwards the flag as given.
            unwrap().setChangeReadOnSelectChangeActivated(activated);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getChangeSelectedItemTimerActivated()
    {
        // {[ custom_methods(CylaVanClientOptions.getChangeSelectedItemTimerActivated)
        try {
            // Read side of setChangeSelectedItemTimerActivated.
            return unwrap().getChangeSelectedItemTimerActivated();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setChangeSelectedItemTimerActivated(boolean activated)
    {
        // {[ custom_methods(CylaVanClientOptions.setChangeSelectedItemTimerActivated)
        try {
            // Forwards the flag as given.
            unwrap().setChangeSelectedItemTimerActivated(activated);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public int getChangeSelectedItemTimerInterval()
    {
        // {[ custom_methods(CylaVanClientOptions.getChangeSelectedItemTimerInterval)
        try {
            // Timer interval as an int straight from the implementation.
            return unwrap().getChangeSelectedItemTimerInterval();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setChangeSelectedItemTimerInterval(int interval)
    {
        // {[ custom_methods(CylaVanClientOptions.setChangeSelectedItemTimerInterval)
        try {
            // No bounds check on the interval in this wrapper.
            unwrap().setChangeSelectedItemTimerInterval(interval);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getFileClearLocksOnCheckIn()
    {
        // {[ custom_methods(CylaVanClientOptions.getFileClearLocksOnCheckIn)
        try {
            // First of the File accessor pairs; each reads or writes one implementation setting
            // with no conversion.
            return unwrap().getFileClearLocksOnCheckIn();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setFileClearLocksOnCheckIn(boolean activated)
    {
        // {[ custom_methods(CylaVanClientOptions.setFileClearLocksOnCheckIn)
        try {
            // The parameter is named activated but is simply forwarded as the clear-locks flag.
            unwrap().setFileClearLocksOnCheckIn(activated);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public String getFileCompareOptions()
    {
        // {[ custom_methods(CylaVanClientOptions.getFileCompareOptions)
        try {
            // Compare options are kept as one String, not split or parsed here.
            return unwrap().getFileCompareOptions();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setFileCompareOptions(String compareOptions)
    {
        // {[ custom_methods(CylaVanClientOptions.setFileCompareOptions)
        try {
            // Forwarded verbatim, including null or an empty string.
            unwrap().setFileCompareOptions(compareOptions);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public String getFileComparePath()
    {
        // {[ custom_methods(CylaVanClientOptions.getFileComparePath)
        try {
            // Path as a String; no File object or existence check is involved at this layer.
            return unwrap().getFileComparePath();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setFileComparePath(String comparePath)
    {
        // {[ custom_methods(CylaVanClientOptions.setFileComparePath)
        try {
            // Forwarded verbatim with no path validation.
            unwrap().setFileComparePath(comparePath);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public String getFileDefaultEncoding()
    {
        // {[ custom_methods(CylaVanClientOptions.getFileDefaultEncoding)
        try {
            // Encoding is handled as a plain String name; it is not turned into a Charset here.
            return unwrap().getFileDefaultEncoding();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setFileDefaultEncoding(String encoding)
    {
        // {[ custom_methods(CylaVanClientOptions.setFileDefaultEncoding)
        try {
            // No check that the name is a known encoding before forwarding.
            unwrap().setFileDefaultEncoding(encoding);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public String getFileEditorPath()
    {
        // {[ custom_methods(CylaVanClientOptions.getFileEditorPath)
        try {
            // Editor path as given by the implementation.
            return unwrap().getFileEditorPath();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setFileEditorPath(String editorPath)
    {
        // {[ custom_methods(CylaVanClientOptions.setFileEditorPath)
        try {
            // Forwarded verbatim.
            unwrap().setFileEditorPath(editorPath);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public String getFileEditorOptions()
    {
        // {[ custom_methods(CylaVanClientOptions.getFileEditorOptions)
        try {
            // Editor options as one unparsed String.
            return unwrap().getFileEditorOptions();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setFileEditorOptions(String editorOptions)
    {
        // {[ custom_methods(CylaVanClientOptions.setFileEditorOptions)
        try {
            // Forwarded verbatim.
            unwrap().setFileEditorOptions(editorOptions);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getFileLocalDirectoryWatch()
    {
        // {[ custom_methods(CylaVanClientOptions.getFileLocalDirectoryWatch)
        try {
            // Boolean read of the local directory watch setting.
            return unwrap().getFileLocalDirectoryWatch();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setFileLocalDirectoryWatch(boolean watch)
    {
        // {[ custom_methods(CylaVanClientOptions.setFileLocalDirectoryWatch)
        try {
            // Forwarded as given.
            unwrap().setFileLocalDirectoryWatch(watch);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getFileLockFilesExclusivelyOnCheckOut()
    {
        // {[ custom_methods(CylaVanClientOptions.getFileLockFilesExclusivelyOnCheckOut)
        try {
            // Read side of setFileLockFilesExclusivelyOnCheckOut.
            return unwrap().getFileLockFilesExclusivelyOnCheckOut();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setFileLockFilesExclusivelyOnCheckOut(boolean lock)
    {
        // {[ custom_methods(CylaVanClientOptions.setFileLockFilesExclusivelyOnCheckOut)
        try {
            // Forwarded as given.
            unwrap().setFileLockFilesExclusivelyOnCheckOut(lock);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getFileMarkUnlockedFilesReadOnly()
    {
        // {[ custom_methods(CylaVanClientOptions.getFileMarkUnlockedFilesReadOnly)
        try {
            // Read side of setFileMarkUnlockedFilesReadOnly.
            return unwrap().getFileMarkUnlockedFilesReadOnly();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setFileMarkUnlockedFilesReadOnly(boolean lock)
    {
        // {[ custom_methods(CylaVanClientOptions.setFileMarkUnlockedFilesReadOnly)
        try {
            // The parameter is named lock but is passed on as the read-only flag.
            unwrap().setFileMarkUnlockedFilesReadOnly(lock);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public String getFileMergeOptions()
    {
        // {[ custom_methods(CylaVanClientOptions.getFileMergeOptions)
        try {
            // Merge options as one unparsed String.
            return unwrap().getFileMergeOptions();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setFileMergeOptions(String options)
    {
        // {[ custom_methods(CylaVanClientOptions.setFileMergeOptions)
        try {
            // Forwarded verbatim.
            unwrap().setFileMergeOptions(options);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public String getFileMergePath()
    {
        // {[ custom_methods(CylaVanClientOptions.getFileMergePath)
        try {
            // Merge path as given by the implementation.
            return unwrap().getFileMergePath();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setFileMergePath(String path)
    {
        // {[ custom_methods(CylaVanClientOptions.setFileMergePath)
        try {
            // Forwarded verbatim.
            unwrap().setFileMergePath(path);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getFileOptimizeForSlowConnections()
    {
        // {[ custom_methods(CylaVanClientOptions.getFileOptimizeForSlowConnections)
        try {
            // Read side of setFileOptimizeForSlowConnections.
            return unwrap().getFileOptimizeForSlowConnections();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setFileOptimizeForSlowConnections(boolean optimize)
    {
        // {[ custom_methods(CylaVanClientOptions.setFileOptimizeForSlowConnections)
        try {
            // Forwarded as given.
            unwrap().setFileOptimizeForSlowConnections(optimize);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getFilePopupVisMergeAlways()
    {
        // {[ custom_methods(CylaVanClientOptions.getFilePopupVisMergeAlways)
        try {
            // Read side of setFilePopupVisMergeAlways.
            return unwrap().getFilePopupVisMergeAlways();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setFilePopupVisMergeAlways(boolean popup)
    {
        // {[ custom_methods(CylaVanClientOptions.setFilePopupVisMergeAlways)
        try {
            // Forwarded as given.
            unwrap().setFilePopupVisMergeAlways(popup);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getFileUseAlternateCompare()
    {
        // {[ custom_methods(CylaVanClientOptions.getFileUseAlternateCompare)
        try {
            // Read side of setFileUseAlternateCompare, which sits beside the compare path and
            // options above.
            return unwrap().getFileUseAlternateCompare();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setFileUseAlternateCompare(boolean alternate)
    {
        // {[ custom_methods(CylaVanClientOptions.setFileUseAlternateCompare)
        try {
            // Forwarded as given; setting this does not set a compare path through this wrapper.
            unwrap().setFileUseAlternateCompare(alternate);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getFileUseAlternateEditor()
    {
        // {[ custom_methods(CylaVanClientOptions.getFileUseAlternateEditor)
        try {
            // Read side of setFileUseAlternateEditor.
            return unwrap().getFileUseAlternateEditor();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setFileUseAlternateEditor(boolean alternate)
    {
        // {[ custom_methods(CylaVanClientOptions.setFileUseAlternateEditor)
        try {
            // Forwarded as given, independent of the editor path and options.
            unwrap().setFileUseAlternateEditor(alternate);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getFileUseAlternateMerge()
    {
        // {[ custom_methods(CylaVanClientOptions.getFileUseAlternateMerge)
        try {
            // Read side of setFileUseAlternateMerge.
            return unwrap().getFileUseAlternateMerge();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setFileUseAlternateMerge(boolean alternate)
    {
        // {[ custom_methods(CylaVanClientOptions.setFileUseAlternateMerge)
        try {
            // Forwarded as given, independent of the merge path and options.
            unwrap().setFileUseAlternateMerge(alternate);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getFileUseMD5ToCalculateStatus()
    {
        // {[ custom_methods(CylaVanClientOptions.getFileUseMD5ToCalculateStatus)
        try {
            // Read side of setFileUseMD5ToCalculateStatus.
            return unwrap().getFileUseMD5ToCalculateStatus();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setFileUseMD5ToCalculateStatus(boolean calculate)
    {
        // {[ custom_methods(CylaVanClientOptions.setFileUseMD5ToCalculateStatus)
        try {
            // Forwarded as given.
            unwrap().setFileUseMD5ToCalculateStatus(calculate);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getFileUseModifiedTimeStamp()
    {
        // {[ custom_methods(CylaVanClientOptions.getFileUseModifiedTimeStamp)
        try {
            // Read side of setFileUseModifiedTimeStamp.
            return unwrap().getFileUseModifiedTimeStamp();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setFileUseModifiedTimeStamp(boolean use)
    {
        // {[ custom_methods(CylaVanClientOptions.setFileUseModifiedTimeStamp)
        try {
            // Forwarded as given.
            unwrap().setFileUseModifiedTimeStamp(use);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getFilePerformEOLConversion()
    {
        // {[ custom_methods(CylaVanClientOptions.getFilePerformEOLConversion)
        try {
            // Read side of setFilePerformEOLConversion, which is kept apart from the default EOL
            // value below.
            return unwrap().getFilePerformEOLConversion();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setFilePerformEOLConversion(boolean perform)
    {
        // {[ custom_methods(CylaVanClientOptions.setFilePerformEOLConversion)
        try {
            // Forwarded as given.
            unwrap().setFilePerformEOLConversion(perform);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public String getFileDefaultEOL()
    {
        // {[ custom_methods(CylaVanClientOptions.getFileDefaultEOL)
        try {
            // The implementation returns an int code, which toMnemonic turns into text. A stored 2
            // comes back as "CRLF", 0 as "CR" and 1 as "LF", so this getter and setFileDefaultEOL
            // round-trip those three mnemonics.
            return toMnemonic(unwrap().getFileDefaultEOL());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setFileDefaultEOL(String eol)
    {
        // {[ custom_methods(CylaVanClientOptions.setFileDefaultEOL)
        try {
            // fromMnemonic runs before the implementation is called. Setting "LF" forwards 1, and
            // setting "lf" forwards -1 because the match is case-sensitive. A null eol makes
            // value.equals throw NullPointerException, which the catch here hands to Server.wrap.
            unwrap().setFileDefaultEOL(fromMnemonic(eol));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    // Maps an EOL mnemonic to its numeric code; unknown mnemonics give -1.
    int fromMnemonic(String value)
    {
        // Compares with String.equals, so only the exact upper-case spellings match; "crlf" or "
        // LF" fall through to -1. The checks are exclusive, so their order does not change the
        // result.
        if (value.equals("CRLF")) {
            return 2;
        } else if (value.equals("CR")) {
            return 0;
        } else if (value.equals("LF")) {
            return 1;
        } else {
            return -1;
        }
    }

    // Maps a numeric EOL code to its mnemonic; unknown codes give "".
    String toMnemonic(int value)
    {
        // Exact inverse of fromMnemonic for 0, 1 and 2. Any other code, including the -1 that
        // fromMnemonic gives for unknown text, maps to the fall-through result.
        if (value == 2) {
            return "CRLF";
        } else if (value == 0) {
            return "CR";
        } else if (value == 1) {
            return "LF";
        } else {
            return "";
        }
    }

    public boolean getFileUseNonExclusiveLocksInIntegrations()
    {
        // {[ custom_methods(CylaVanClientOptions.getFileUseNonExclusiveLocksInIntegrations)
        try {
            // Boolean read of the non-exclusive locks setting.
            return unwrap().getFileUseNonExclusiveLocksInIntegrations();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setFileUseNonExclusiveLocksInIntegrations(boolean useNonExclusiveLocks)
    {
        // {[ custom_methods(CylaVanClientOptions.setFileUseNonExclusiveLocksInIntegrations)
        try {
            // Forwarded as given.
            unwrap().setFileUseNonExclusiveLocksInIntegrations(useNonExclusiveLocks);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getTaskCheckNewItemActivated()
    {
        // {[ custom_methods(CylaVanClientOptions.getTaskCheckNewItemActivated)
        try {
            // Task accessors mirror the Change ones above, using the Task Component keys.
            return unwrap().getTaskCheckNewItemActivated();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setTaskCheckNewItemActivated(boolean activated)
    {
        // {[ custom_methods(CylaVanClientOptions.setTaskCheckNewItemActivated)
        try {
            // Forwarded as given.
            unwrap().setTaskCheckNewItemActivated(activated);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public int getTaskCheckNewItemInterval()
    {
        // {[ custom_methods(CylaVanClientOptions.getTaskCheckNewItemInterval)
        try {
            // Plain int from the implementation, with no range applied here.
            return unwrap().getTaskCheckNewItemInterval();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setTaskCheckNewItemInterval(int interval)
    {
        // {[ custom_methods(CylaVanClientOptions.setTaskCheckNewItemInterval)
        try {
            // Any int value is forwarded unchecked.
            unwrap().setTaskCheckNewItemInterval(interval);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getTaskReadOnSelectChangeActivated()
    {
        // {[ custom_methods(CylaVanClientOptions.getTaskReadOnSelectChangeActivated)
        try {
            // Read side of setTaskReadOnSelectChangeActivated.
            return unwrap().getTaskReadOnSelectChangeActivated();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setTaskReadOnSelectChangeActivated(boolean activated)
    {
        // {[ custom_methods(CylaVanClientOptions.setTaskReadOnSelectChangeActivated)
        try {
            // Forwarded as given.
            unwrap().setTaskReadOnSelectChangeActivated(activated);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getTaskSelectedItemTimerActivated()
    {
        // {[ custom_methods(CylaVanClientOptions.getTaskSelectedItemTimerActivated)
        try {
            // Read side of setTaskSelectedItemTimerActivated.
            return unwrap().getTaskSelectedItemTimerActivated();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setTaskSelectedItemTimerActivated(boolean activated)
    {
        // {[ custom_methods(CylaVanClientOptions.setTaskSelectedItemTimerActivated)
        try {
            // Forwarded as given.
            unwrap().setTaskSelectedItemTimerActivated(activated);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public int getTaskSelectedItemTimerInterval()
    {
        // {[ custom_methods(CylaVanClientOptions.getTaskSelectedItemTimerInterval)
        try {
            // Timer interval as an int from the implementation.
            return unwrap().getTaskSelectedItemTimerInterval();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setTaskSelectedItemTimerInterval(int interval)
    {
        // {[ custom_methods(CylaVanClientOptions.setTaskSelectedItemTimerInterval)
        try {
            // No bounds check here.
            unwrap().setTaskSelectedItemTimerInterval(interval);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getTopicCheckNewItemActivated()
    {
        // {[ custom_methods(CylaVanClientOptions.getTopicCheckNewItemActivated)
        try {
            // Topic accessors mirror the Change and Task ones, using the Topic Component keys.
            return unwrap().getTopicCheckNewItemActivated();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setTopicCheckNewItemActivated(boolean activated)
    {
        // {[ custom_methods(CylaVanClientOptions.setTopicCheckNewItemActivated)
        try {
            // Forwarded as given.
            unwrap().setTopicCheckNewItemActivated(activated);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public int getTopicCheckNewItemInterval()
    {
        // {[ custom_methods(CylaVanClientOptions.getTopicCheckNewItemInterval)
        try {
            // Plain int with no range applied here.
            return unwrap().getTopicCheckNewItemInterval();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setTopicCheckNewItemInterval(int interval)
    {
        // {[ custom_methods(CylaVanClientOptions.setTopicCheckNewItemInterval)
        try {
            // Any int value is forwarded unchecked.
            unwrap().setTopicCheckNewItemInterval(interval);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getTopicReadOnSelectChangeActivated()
    {
        // {[ custom_methods(CylaVanClientOptions.getTopicReadOnSelectChangeActivated)
        try {
            // Read side of setTopicReadOnSelectChangeActivated.
            return unwrap().getTopicReadOnSelectChangeActivated();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setTopicReadOnSelectChangeActivated(boolean activated)
    {
        // {[ custom_methods(CylaVanClientOptions.setTopicReadOnSelectChangeActivated)
        try {
            // Forwarded as given.
            unwrap().setTopicReadOnSelectChangeActivated(activated);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getTopicSelectedItemTimerActivated()
    {
        // {[ custom_methods(CylaVanClientOptions.getTopicSelectedItemTimerActivated)
        try {
            // Read side of setTopicSelectedItemTimerActivated.
            return unwrap().getTopicSelectedItemTimerActivated();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setTopicSelectedItemTimerActivated(boolean activated)
    {
        // {[ custom_methods(CylaVanClientOptions.setTopicSelectedItemTimerActivated)
        try {
            // Forwarded as given.
            unwrap().setTopicSelectedItemTimerActivated(activated);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public int getTopicSelectedItemTimerInterval()
    {
        // {[ custom_methods(CylaVanClientOptions.getTopicSelectedItemTimerInterval)
        try {
            // Timer interval as an int from the implementation.
            return unwrap().getTopicSelectedItemTimerInterval();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setTopicSelectedItemTimerInterval(int interval)
    {
        // {[ custom_methods(CylaVanClientOptions.setTopicSelectedItemTimerInterval)
        try {
            // No bounds check here.
            unwrap().setTopicSelectedItemTimerInterval(interval);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getWorkspaceAutoRefresh()
    {
        // {[ custom_methods(CylaVanClientOptions.getWorkspaceAutoRefresh)
        try {
            // Workspace accessors follow; like the others they convert nothing, apart from the
            // Falcon pair that redirects to the MPX accessors.
            return unwrap().getWorkspaceAutoRefresh();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setWorkspaceAutoRefresh(boolean autoRefresh)
    {
        // {[ custom_methods(CylaVanClientOptions.setWorkspaceAutoRefresh)
        try {
            // Forwarded as given.
            unwrap().setWorkspaceAutoRefresh(autoRefresh);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getWorkspaceChangeScopeFolder()
    {
        // {[ custom_methods(CylaVanClientOptions.getWorkspaceChangeScopeFolder)
        try {
            // Read side of setWorkspaceChangeScopeFolder.
            return unwrap().getWorkspaceChangeScopeFolder();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setWorkspaceChangeScopeFolder(boolean changeScopeFolder)
    {
        // {[ custom_methods(CylaVanClientOptions.setWorkspaceChangeScopeFolder)
        try {
            // Forwarded as given.
            unwrap().setWorkspaceChangeScopeFolder(changeScopeFolder);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getWorkspaceConfirmDelete()
    {
        // {[ custom_methods(CylaVanClientOptions.getWorkspaceConfirmDelete)
        try {
            // Read side of setWorkspaceConfirmDelete.
            return unwrap().getWorkspaceConfirmDelete();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setWorkspaceConfirmDelete(boolean confirm)
    {
        // {[ custom_methods(CylaVanClientOptions.setWorkspaceConfirmDelete)
        try {
            // Forwarded as given.
            unwrap().setWorkspaceConfirmDelete(confirm);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getWorkspaceConfirmMove()
    {
        // {[ custom_methods(CylaVanClientOptions.getWorkspaceConfirmMove)
        try {
            // Read side of setWorkspaceConfirmMove.
            return unwrap().getWorkspaceConfirmMove();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setWorkspaceConfirmMove(boolean confirm)
    {
        // {[ custom_methods(CylaVanClientOptions.setWorkspaceConfirmMove)
        try {
            // Forwarded as given.
            unwrap().setWorkspaceConfirmMove(confirm);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getWorkspaceFalcon()
    {
        // {[ custom_methods(CylaVanClientOptions.getWorkspaceFalcon)
        try {
            // Reads the implementation's MPX flag, not a separately named Falcon value, so this
            // returns the same result as getMPXEnabled.
            return unwrap().getMPXEnabled();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setWorkspaceFalcon(boolean MPXEnabled)
    {
        // {[ custom_methods(CylaVanClientOptions.setWorkspaceFalcon)
        try {
            // Writes the same implementation flag as setMPXEnabled, so a value set here shows up
            // in getMPXEnabled and the other way round.
            unwrap().setMPXEnabled(MPXEnabled);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    /**
     * Enables or disables MPX.
     */
    public void setMPXEnabled(boolean wspaceFoundry)
    {
        // {[ custom_methods(CylaVanClientOptions.setMPXEnabled)
        try {
            // The parameter name wspaceFoundry aside, the boolean goes straight to the
            // implementation's setMPXEnabled, the same target as setWorkspaceFalcon.
            unwrap().setMPXEnabled(wspaceFoundry);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getMPXEnabled()
    {
        // {[ custom_methods(CylaVanClientOptions.getMPXEnabled)
        try {
            // Shares its source with getWorkspaceFalcon.
            return unwrap().getMPXEnabled();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getWorkspaceFolderContext()
    {
        // {[ custom_methods(CylaVanClientOptions.getWorkspaceFolderContext)
        try {
            // Read side of setWorkspaceFolderContext.
            return unwrap().getWorkspaceFolderContext();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setWorkspaceFolderContext(boolean folderContext)
    {
        // {[ custom_methods(CylaVanClientOptions.setWorkspaceFolderContext)
        try {
            // Forwarded as given.
            unwrap().setWorkspaceFolderContext(folderContext);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getWorkspaceHistoryUTC()
    {
        // {[ custom_methods(CylaVanClientOptions.getWorkspaceHistoryUTC)
        try {
            // Read side of setWorkspaceHistoryUTC.
            return unwrap().getWorkspaceHistoryUTC();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setWorkspaceHistoryUTC(boolean utc)
    {
        // {[ custom_methods(CylaVanClientOptions.setWorkspaceHistoryUTC)
        try {
            // Forwarded as given.
            unwrap().setWorkspaceHistoryUTC(utc);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getWorkspaceInstantRefresh()
    {
        // {[ custom_methods(CylaVanClientOptions.getWorkspaceInstantRefresh)
        try {
            // Read side of setWorkspaceInstantRefresh, kept apart from the min and max time values
            // below.
            return unwrap().getWorkspaceInstantRefresh();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setWorkspaceInstantRefresh(boolean refresh)
    {
        // {[ custom_methods(CylaVanClientOptions.setWorkspaceInstantRefresh)
        try {
            // Forwarded as given.
            unwrap().setWorkspaceInstantRefresh(refresh);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public int getWorkspaceInstantRefreshMaxTime()
    {
        // {[ custom_methods(CylaVanClientOptions.getWorkspaceInstantRefreshMaxTime)
        try {
            // The value comes back as an int from the implementation; no ordering against the min
            // time is checked here.
            return unwrap().getWorkspaceInstantRefreshMaxTime();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setWorkspaceInstantRefreshMaxTime(int millis)
    {
        // {[ custom_methods(CylaVanClientOptions.setWorkspaceInstantRefreshMaxTime)
        try {
            // Forwarded unchecked, so a max below the current min is not rejected by this layer.
            unwrap().setWorkspaceInstantRefreshMaxTime(millis);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public int getWorkspaceInstantRefreshMinTime()
    {
        // {[ custom_methods(CylaVanClientOptions.getWorkspaceInstantRefreshMinTime)
        try {
            // Int from the implementation, paired with the max time above.
            return unwrap().getWorkspaceInstantRefreshMinTime();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setWorkspaceInstantRefreshMinTime(int millis)
    {
        // {[ custom_methods(CylaVanClientOptions.setWorkspaceInstantRefreshMinTime)
        try {
            // Forwarded unchecked, with no comparison against the max time.
            unwrap().setWorkspaceInstantRefreshMinTime(millis);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getWorkspaceLogCommandDetails()
    {
        // {[ custom_methods(CylaVanClientOptions.getWorkspaceLogCommandDetails)
        try {
            // Read side of setWorkspaceLogCommandDetails.
            return unwrap().getWorkspaceLogCommandDetails();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setWorkspaceLogCommandDetails(boolean commandDetails)
    {
        // {[ custom_methods(CylaVanClientOptions.setWorkspaceLogCommandDetails)
        try {
            // Forwarded as given, separate from the log commands flag.
            unwrap().setWorkspaceLogCommandDetails(commandDetails);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getWorkspaceLogCommands()
    {
        // {[ custom_methods(CylaVanClientOptions.getWorkspaceLogCommands)
        try {
            // Read side of setWorkspaceLogCommands.
            return unwrap().getWorkspaceLogCommands();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setWorkspaceLogCommands(boolean logCommands)
    {
        // {[ custom_methods(CylaVanClientOptions.setWorkspaceLogCommands)
        try {
            // Forwarded as given.
            unwrap().setWorkspaceLogCommands(logCommands);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getWorkspaceLogErrors()
    {
        // {[ custom_methods(CylaVanClientOptions.getWorkspaceLogErrors)
        try {
            // Read side of setWorkspaceLogErrors.
            return unwrap().getWorkspaceLogErrors();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setWorkspaceLogErrors(boolean logErrors)
    {
        // {[ custom_methods(CylaVanClientOptions.setWorkspaceLogErrors)
        try {
            // Forwarded as given.
            unwrap().setWorkspaceLogErrors(logErrors);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getWorkspaceLogEvents()
    {
        // {[ custom_methods(CylaVanClientOptions.getWorkspaceLogEvents)
        try {
            // Read side of setWorkspaceLogEvents.
            return unwrap().getWorkspaceLogEvents();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setWorkspaceLogEvents(boolean logEvents)
    {
        // {[ custom_methods(CylaVanClientOptions.setWorkspaceLogEvents)
        try {
            // Forwarded as given.
            unwrap().setWorkspaceLogEvents(logEvents);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public String getWorkspaceLogOutputPath()
    {
        // {[ custom_methods(CylaVanClientOptions.getWorkspaceLogOutputPath)
        try {
            // Log output path as a String, with no File conversion.
            return unwrap().getWorkspaceLogOutputPath();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setWorkspaceLogOutputPath(String path)
    {
        // {[ custom_methods(CylaVanClientOptions.setWorkspaceLogOutputPath)
        try {
            // Forwarded verbatim with no path check.
            unwrap().setWorkspaceLogOutputPath(path);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public int getWorkspaceLogThreshold()
    {
        // {[ custom_methods(CylaVanClientOptions.getWorkspaceLogThreshold)
        try {
            // Threshold as a plain int from the implementation.
            return unwrap().getWorkspaceLogThreshold();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setWorkspaceLogThreshold(int threshold)
    {
        // {[ custom_methods(CylaVanClientOptions.setWorkspaceLogThreshold)
        try {
            // Any int is forwarded; this wrapper sets no allowed range.
            unwrap().setWorkspaceLogThreshold(threshold);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getWorkspaceLogUIOperations()
    {
        // {[ custom_methods(CylaVanClientOptions.getWorkspaceLogUIOperations)
        try {
            // Read side of setWorkspaceLogUIOperations.
            return unwrap().getWorkspaceLogUIOperations();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setWorkspaceLogUIOperations(boolean operations)
    {
        // {[ custom_methods(CylaVanClientOptions.setWorkspaceLogUIOperations)
        try {
            // Forwarded as given.
            unwrap().setWorkspaceLogUIOperations(operations);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getWorkspaceMaintainGroupState()
    {
        // {[ custom_methods(CylaVanClientOptions.getWorkspaceMaintainGroupState)
        try {
            // Read side of setWorkspaceMaintainGroupState.
            return unwrap().getWorkspaceMaintainGroupState();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setWorkspaceMaintainGroupState(boolean state)
    {
        // {[ custom_methods(CylaVanClientOptions.setWorkspaceMaintainGroupState)
        try {
            // Forwarded as given.
            unwrap().setWorkspaceMaintainGroupState(state);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getWorkspaceRefreshTime()
    {
        // {[ custom_methods(CylaVanClientOptions.getWorkspaceRefreshTime)
        try {
            // Returns a boolean, passed through exactly as the implementation gives it.
            return unwrap().getWorkspaceRefreshTime();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setWorkspaceRefreshTime(boolean refreshTime)
    {
        // {[ custom_methods(CylaVanClientOptions.setWorkspaceRefreshTime)
        try {
            // Takes a boolean and forwards it unchanged.
            unwrap().setWorkspaceRefreshTime(refreshTime);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public String getWorkspaceReportOutputPath()
    {
        // {[ custom_methods(CylaVanClientOptions.getWorkspaceReportOutputPath)
        try {
            // Report output path as a String from the implementation.
            return unwrap().getWorkspaceReportOutputPath();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setWorkspaceReportOutputPath(String path)
    {
        // {[ custom_methods(CylaVanClientOptions.setWorkspaceReportOutputPath)
        try {
            // Forwarded verbatim.
            unwrap().setWorkspaceReportOutputPath(path);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getWorkspaceRestoreShortcuts()
    {
        // {[ custom_methods(CylaVanClientOptions.getWorkspaceRestoreShortcuts)
        try {
            // Read side of setWorkspaceRestoreShortcuts.
            return unwrap().getWorkspaceRestoreShortcuts();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setWorkspaceRestoreShortcuts(boolean restoreShortcuts)
    {
        // {[ custom_methods(CylaVanClientOptions.setWorkspaceRestoreShortcuts)
        try {
            // Forwarded as given.
            unwrap().setWorkspaceRestoreShortcuts(restoreShortcuts);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getWorkspaceShowStatusBar()
    {
        // {[ custom_methods(CylaVanClientOptions.getWorkspaceShowStatusBar)
        try {
            // Read side of setWorkspaceShowStatusBar.
            return unwrap().getWorkspaceShowStatusBar();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setWorkspaceShowStatusBar(boolean showStatusBar)
    {
        // {[ custom_methods(CylaVanClientOptions.setWorkspaceShowStatusBar)
        try {
            // Forwarded as given.
            unwrap().setWorkspaceShowStatusBar(showStatusBar);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getWorkspaceShowToolbars()
    {
        // {[ custom_methods(CylaVanClientOptions.getWorkspaceShowToolbars)
        try {
            // Read side of setWorkspaceShowToolbars.
            return unwrap().getWorkspaceShowToolbars();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setWorkspaceShowToolbars(boolean showToolbars)
    {
        // {[ custom_methods(CylaVanClientOptions.setWorkspaceShowToolbars)
        try {
            // Forwarded as given.
            unwrap().setWorkspaceShowToolbars(showToolbars);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getWorkspaceShowVirtualMeetingOptions()
    {
        // {[ custom_methods(CylaVanClientOptions.getWorkspaceShowVirtualMeetingOptions)
        try {
            // Read side of setWorkspaceShowVirtualMeetingOptions.
            return unwrap().getWorkspaceShowVirtualMeetingOptions();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setWorkspaceShowVirtualMeetingOptions(boolean showVMOptions)
    {
        // {[ custom_methods(CylaVanClientOptions.setWorkspaceShowVirtualMeetingOptions)
        try {
            // Forwarded as given.
            unwrap().setWorkspaceShowVirtualMeetingOptions(showVMOptions);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean getWorkspaceWarnings()
    {
        // {[ custom_methods(CylaVanClientOptions.getWorkspaceWarnings)
        try {
            // Read side of setWorkspaceWarnings.
            return unwrap().getWorkspaceWarnings();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public void setWorkspaceWarnings(boolean warnings)
    {
        // {[ custom_methods(CylaVanClientOptions.setWorkspaceWarnings)
        try {
            // Forwarded as given.
            unwrap().setWorkspaceWarnings(warnings);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
        // }]
    }

    public boolean equals(Object o)
    {
        try {
            // A null argument fails instanceof and returns false before either implementation is
            // touched. Any object that is not a CylaVanClientOptions, including a bare
            // implementation instance, is also unequal.
            if (!(o instanceof CylaVanClientOptions)) {
                return false;
            }
            // Equality is that of the wrapped objects, so two facades made by separate wrap calls
            // on the same implementation instance compare equal.
            return unwrap().equals(((CylaVanClientOptions) o).unwrap());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public int hashCode()
    {
        try {
            // Taken from the wrapped object, matching equals, so facades that are equal share a
            // hash code and can be used as map keys.
            return unwrap().hashCode();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

}
