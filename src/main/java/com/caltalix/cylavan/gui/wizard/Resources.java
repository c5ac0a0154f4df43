/*
 * Supplies the default English text for the wizard and server-connection dialogs as a
 * ListResourceBundle. A static table pairs each ResIDs key with either a plain String or an
 * ActionInfo built from a label. The one method hands that table to the ListResourceBundle
 * machinery, which turns it into its lookup map the first time a key is requested. Callers then
 * fetch plain text with getString and ActionInfo values with getObject. Because the class name has
 * no locale suffix, ResourceBundle.getBundle treats it as the base bundle that locale-specific
 * Resources_xx classes in this package fall back to.
 */
package com.caltalix.cylavan.gui.wizard;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

/**
 * Resources for the public, wizard packages
 */
public class Resources extends ListResourceBundle
{
    /**
     * Each row pairs a key with its value: column 0 must be a String, because ListResourceBundle
     * casts it, and column 1 is a String or an ActionInfo; a null in either column makes building
     * the lookup table fail with NullPointerException. Should two ResIDs constants share a value,
     * the later row wins. Entries containing {0} or {0, number} are MessageFormat patterns, so any
     * apostrophe in one must be doubled; for example, PORT_RANGE_ERROR_MSG formatted with 1024 and
     * 65535 in a US English locale reads "Port must be in the range 1,024-65,535". Embedded \n
     * characters break messages across lines.
     */
    private static final Object[][] m_impl =
    {
        {ResIDs.ACCESS_PROHIBITED_ERROR_MSG,
         "ACCESS PROHIBITED.  You do not have rights to access this view."},
        {ResIDs.ADD_SERVER_BUTTON_ACTION, new ActionInfo("Add Ser&ver...", "")},
        {ResIDs.ADD_SERVER_TITLE, "Add Server"},
        {ResIDs.ADVANCED_VIEW_TYPE_WARNING_MSG,
         "Acme Software recommends against using advanced view types as they may "
         + "lead to certain ambiguous merge situations when used with the "
         + "View Compare/Merge tool.\nProceed with the creation of this view "
         + "anyway?"},
        {ResIDs.BACK_WIZARD_BUTTON_ACTION, new ActionInfo("< &Back", "")},
        {ResIDs.BROWSE_BUTTON_ACTION, new ActionInfo("B&rowse...", "")},
        {ResIDs.CACHE_AGENT_TAB, "Cache Agent"},
        {ResIDs.CANCEL_WIZARD_BUTTON_ACTION, new ActionInfo("Cancel", "")},
        {ResIDs.CHILD_FOLDER_CREATE_NOTE,
         "Use this wizard to create a child folder.  Select its parent from the "
         + "current view's folders."},
        {ResIDs.CHILD_FOLDERS_CAN_BE_ADDED_NOTE,
         "The working folder's child folders can be added as CylaVan " +
         "folders.  If you want to exclude a child folder from this view, " +
         "select it and click Exclude."},
        {ResIDs.CHILD_FOLDERS_EXCLUDE_NOTE,
         "The working folder's child folders can be added as CylaVan " +
         "folders.  If you want to exclude a child folder from this project, " +
         "select it and click \"Exclude\".  To redisplay excluded folders, " +
         "click Reset."},
        {ResIDs.CLICK_FINISH_NEW_FOLDERS_NOTE,
         "Click Finish to complete the wizard or Cancel to reject the new folders."},
        {ResIDs.CLICK_FINISH_OPEN_PROJECT_NOTE,
         "Click Finish to open your project with the default view or Next> to select another view."},
        {ResIDs.CLICK_FINISH_OPEN_VIEW_NOTE,
         "Click Finish to open the selected view."},
        {ResIDs.CONFIGURATION_ISOLATE_VIEW_NOTE,
         "With a specified configuration, you can isolate the new view from changes "
         + "in the current view."},
        {ResIDs.CREATE_NEW_FOLDER_WIZARD_TITLE,
         "New Folder Wizard: Parent Folder"},
        {ResIDs.CREATING_NEW_VIEW, "Creating new view"},
        {ResIDs.CURRENT_VIEW_FOLDERS_LABEL_ACTION,
         new ActionInfo("&Current view's folders:", "")},
        {ResIDs.CURRENT_VIEW_FOLDERS_NOTE,
         "The new view will be rooted at the folder you select."},
        {ResIDs.DEFAULT_WORKING_FOLDER_LABEL_ACTION,
         new ActionInfo("&Default working folder:", "")},
        {ResIDs.DELETE_SERVER_BUTTON_ACTION, new ActionInfo("&Delete Server", "")},
        {ResIDs.DELETE_SERVER_CONFIRM_MSG, "Are you sure you want to permanently remove {0} from the list?"},
        {ResIDs.DESCRIPTION_BLANK_ERROR_MSG, "Description may not be blank"},
        {ResIDs.ENCRYPTION, "Encryption level:"},
        {ResIDs.ENDPOINT_LABEL_ACTION, new ActionInfo("TCP/IP &endpoint:", "")},
        {ResIDs.ENTER_DIFFERENT_VIEW_NAME_ERROR_MSG,
         "Please enter a different view name.  There is already a view " +
         "with that name defined for this project."},
        {ResIDs.EXCLUDE_ALL_BUTTON_ACTION,
         new ActionInfo("Exclude &All", "")},
        {ResIDs.EXCLUDE_BUTTON_ACTION, new ActionInfo("E&xclude", "")},
        {ResIDs.EXCLUDE_E_BUTTON_ACTION,
         new ActionInfo("&Exclude", "")},
        {ResIDs.FINISH_WIZARD_BUTTON_ACTION, new ActionInfo("&Finish", "")},
        {ResIDs.FLOATING_CONFIGURATION, "Floating configuration"},
        {ResIDs.FLOATING_CONFIGURATION_NOTE,
         "With a floating configuration, change propagation between the "
         + "current and the new view will depend on the behavior settings of "
         + "the individual items."},
        {ResIDs.FOLDER_CHILD_FOLDERS_LABEL_ACTION,
         new ActionInfo("New folder's child folders:", "")},
        {ResIDs.FOLDER_DESCRIPTION_LABEL_ACTION, new ActionInfo("StarT&eam folder description:", "")},
        {ResIDs.FOLDER_NAME_LABEL_ACTION, new ActionInfo("&Folder name:", "")},
        {ResIDs.FOLDER_WIZARD_CHILD_FOLDERS_SUBTITLE, "Add the working folder's child folders."},
        {ResIDs.FOLDER_WIZARD_CHILD_FOLDERS_TITLE, "Child Folders"},
        {ResIDs.FOLDER_WIZARD_NAME_TITLE, "Folder Name"},
        {ResIDs.HOST_BLANK_ERROR_MSG, "Host may not be blank"},
        {ResIDs.IPX_SPX_RPC, "IPX/SPX (RPC)"},
        {ResIDs.LIGHT_WEIGHT_RPC, "Light-weight RPC"},
        {ResIDs.LOG_ON_AS_BUTTON_ACTION, new ActionInfo("&Log On As...", "")},
        {ResIDs.MPX_PROFILES_DIALOG_TITLE, "MPX Message Broker Profiles"},
        {ResIDs.NAMED_PIPE_RPC, "Named Pipe (RPC)"},
        {ResIDs.NETBIOS_OVER_NETBEUI, "NetBIOS over NetBEUI (RPC)"},
        {ResIDs.NEW_FOLDER, "New Folder"},
        {ResIDs.NEW_FOLDER_WIZARD_CHILD_TITLE,
         "New Folder Wizard: Child Folders"},
        {ResIDs.NEW_FOLDER_WIZARD_NAME_TITLE, "New Folder Wizard: Folder Name"},
        {ResIDs.NEW_FOLDER_WIZARD_CYLAVAN_TITLE,
         "New Folder Wizard: CylaVan Folders"},
        {ResIDs.NEW_FOLDER_WIZARD_TITLE, "New Folder Wizard: Parent Folder"},
        {ResIDs.NEW_PROJECT_WIZARD_CHILD_TITLE,
         "New Project Wizard: Child Folders"},
        {ResIDs.NEW_PROJECT_WIZARD_PROJECT_TITLE, "New Project Wizard: Project Name"},
        {ResIDs.NEW_PROJECT_WIZARD_TITLE, "New Project Wizard"},
        {ResIDs.NEW_PROJECT_WIZARD_WORKING_TITLE,
         "New Project Wizard: Working Folder"},
        {ResIDs.NEW_VIEW, "New view"},
        {ResIDs.NEW_VIEW_CAN_FLOAT_NOTE,
         "The new view can float or it can be based on a specific configuration "
         + "of the current view."},
        {ResIDs.NEW_VIEW_WIZARD_CONFIGURATION_TITLE, "New View Wizard: Configuration"},
        {ResIDs.NEW_VIEW_WIZARD_FOLDER_TITLE, "New View Wizard: Root Folder"},
        {ResIDs.NEW_VIEW_WIZARD_SELECT_TYPES_TITLE, "New View Wizard: Select Types"},
        {ResIDs.NEW_VIEW_WIZARD_TITLE, "New View Wizard"},
        {ResIDs.NEW_VIEW_WIZARD_WORKING_TITLE, "New View Wizard: Working Folder"},
        {ResIDs.NEXT_WIZARD_BUTTON_ACTION, new ActionInfo("&Next >", "")},
        {ResIDs.NO_ACCESS_RIGHTS_ERROR_MSG,
         "You do not have access rights to perform this operation.  " +
         "If you need access, contact your administrator."},
        {ResIDs.NO_ENCRYPTION_RADIO_ACTION, new ActionInfo("&No encryption", "")},
        {ResIDs.OK, "OK"},
        {ResIDs.OK_BUTTON_ACTION, new ActionInfo("OK", "")},
        {ResIDs.OPEN_PROJECT_WIZARD_SELECT_TITLE, "Open Project Wizard: Select View"},
        {ResIDs.OPEN_PROJECT_WIZARD_TITLE, "Open Project Wizard"},
        {ResIDs.OPEN_VIEW_IN_NEW_WINDOW, "Open in New Window"},
        {ResIDs.PORT_BLANK_ERROR_MSG, "Port may not be blank"},
        {ResIDs.PORT_RANGE_ERROR_MSG, "Port must be in the range {0, number}-{1, number}"},
        {ResIDs.PROJECT_DESCRIPTION_LABEL_ACTION, new ActionInfo("Project &description:", "")},
        {ResIDs.PROJECT_EXISTS_ERROR_MSG,
         "A project with this name already exists on the server."},
        {ResIDs.PROJECT_NAME_LABEL_ACTION, new ActionInfo("&Project name:", "")},
        {ResIDs.PROJECT_WIZARD_NAME_SUBTITLE,
         "Provide the project's name and description."},
        {ResIDs.PROJECT_WIZARD_NAME_TITLE, "Project Name"},
        {ResIDs.PROJECT_WIZARD_WORKING_FOLDER_SUBTITLE,
         "Provide the working folder for this project's root folder."},
        {ResIDs.PROJECT_WIZARD_WORKING_FOLDER_TITLE, "Working Folder"},
        {ResIDs.PROTOCOL_LABEL_ACTION, new ActionInfo("Protocol:", "")},
        {ResIDs.PROVIDE_FOLDER_NAME_DESCRIPTION_NOTE,
         "Provide the folder's name, description, and working folder."},
        {ResIDs.REDISPLAY_EXCLUDED_FOLDERS_NOTE,
         "To redisplay excluded folders, click Reset Folders."},
        {ResIDs.REQUIRED_ENCRYPTION_IS_HIGHER_INFO_MSG,
         "The required encryption level is higher than the selected one. "
         + "The connection will be upgraded to\n the required encryption level."},
        {ResIDs.RESET_BUTTON_ACTION, new ActionInfo("&Reset", "")},
        {ResIDs.RESET_FOLDERS_BUTTON_ACTION, new ActionInfo("&Reset Folders", "")},
        {ResIDs.RSA_R2_CHAINING_RADIO_ACTION,
         new ActionInfo("RSA R2 &block cipher (Cipher Block Chaining)", "")},
        {ResIDs.RSA_R2_CODEBOOK_RADIO_ACTION,
         new ActionInfo("RSA R&2 block cipher (Electronic Codebook)", "")},
        {ResIDs.RSA_R2_FEEDBACK_RADIO_ACTION,
         new ActionInfo("RSA R2 block cipher (Cipher &Feedback)", "")},
        {ResIDs.RSA_R4_STREAM_CIPHER_RADIO_ACTION, new ActionInfo("RSA R&4 stream cipher (fast)", "")},
        {ResIDs.SELECT_DIFFERENT_ROOT_NOTE,
         "Select a different root folder for the view if desired"},
        {ResIDs.SELECT_DIRECTORY_TITLE, "Select Directory"},
        {ResIDs.SELECT_FOLDER_AUTOMATICALLY_NOTE,
         "If you do not select a folder, CylaVan automatically provides one by "
         + "appending the name of the new CylaVan folder to the path of its "
         + "parent's working folder."},
        {ResIDs.SELECT_PROJECT_TO_OPEN_NOTE,
         "Welcome to the Open Project Wizard.\n\nDouble-click a server to select from its list of projects."},
        {ResIDs.SELECT_SERVER_TO_STORE_NOTE,
         "Welcome to the New Project Wizard.\n\nSelect the server that will " +
         "store your new project.  If the server is not in the list, click " +
         "Add Server...."},
        {ResIDs.SELECT_VIEW_TO_FINISH_NOTE,
         "Click Finish to open the selected view."},
        {ResIDs.SELECT_WORKING_FOLDER_NOTE,
         "Select a working folder for the new view's root folder.  " +
         "By default, the new view's working folders are the same as its parent's " +
         "working folders.  For branching views, it is a good idea to use different " +
         "working folders."},
        {ResIDs.SELECTED_SERVER_UNAVAILABLE_ERROR_MSG,
         "The selected server is not available."},
        {ResIDs.SERVER_ADDRESS_LABEL_ACTION, new ActionInfo("Server &address:", "")},
        {ResIDs.SERVER_ALREADY_EXISTS_WARNING_MSG, "{0} already exists in the list, please choose another name."},
        {ResIDs.SERVER_COMPRESSION,
         new ActionInfo("Com&press transferred data", "")},
        {ResIDs.SERVER_DESCRIPTION_LABEL_ACTION, new ActionInfo("Server &description:", "")},
        {ResIDs.SERVER_NOT_CONNECTED_ERROR_MSG,
         "The server is not connected or connection parameters\n are "
         + "invalid. Do you still want to have it in the list?"},
        {ResIDs.SERVER_PROJECT_TREE, "&Server/Project tree:"},
        {ResIDs.SERVER_PROP_DLG_MPX_PROFILES_BUTTON_ACTION, new ActionInfo("&MPX Profiles...", "")},
        {ResIDs.SERVER_PROP_ERROR_FORMAT, "{0}; {1}"},
        {ResIDs.SERVER_PROPERTIES_BUTTON_ACTION, new ActionInfo("Server &Properties...", "")},
        {ResIDs.SERVER_PROPERTIES_TITLE, "Server Properties"},
        {ResIDs.SERVER_TAB, "Server"},
        {ResIDs.SERVER_TREE_NODE_TOSTRING, "{0}{1}"},
        {ResIDs.SPECIFY_CONFIGURATION, "Specify configuration"},
        {ResIDs.CYLAVAN_FOLDER_TREE_LABEL_ACTION, new ActionInfo("&CylaVan folder tree:", "")},
        {ResIDs.CYLAVAN_FOLDER_TREE_NOTE,
         "The CylaVan folder tree shows its current folders and the new folders."},
        {ResIDs.CYLAVAN_FOLDERS_LABEL_ACTION, new ActionInfo("CylaVan folders:", "")},
        {ResIDs.STORE_WORKING_VERSION_LABEL_ACTION,
         new ActionInfo("Where will you store the working version of your project?", "")},
        {ResIDs.TCP_IP_ONLY_SUPPORTED_WARNING_MSG,
         "{0} only supports TCP/IP (Sockets) connections.\n"
         + "Would you still like to add this server to the list?"},
        {ResIDs.TCP_IP_RPC, "TCP/IP (RPC)"},
        {ResIDs.TCP_IP_SOCKETS, "TCP/IP (Sockets)"},
        {ResIDs.UNABLE_TO_RETRIEVE_MPX_PROFILES_ERROR_MSG,
         "Unable to retrieve MPX profiles from the server.  Please check to make "
         + "sure the server supports MPX."},
        {ResIDs.VARIANCE_VIEW_ITEM_TYPES_LABEL_ACTION,
         new ActionInfo("&Item types:", "")},
        {ResIDs.VARIANCE_VIEW_NOTE,
         "The new view will include items of the selected types from the parent view."},
        {ResIDs.VARIANCE_VIEW_SUBTITLE,
         "Select the item types to include in the new view."},
        {ResIDs.VARIANCE_VIEW_TITLE, "Included Item Types"},
        {ResIDs.VIEW_DESCRIPTION_LABEL_ACTION, new ActionInfo("View &description:", "")},
        {ResIDs.VIEW_DESCRIPTION_SELECTION_LABEL_ACTION, new ActionInfo("View description:", "")},
        {ResIDs.VIEW_FOLDERS_LABEL_ACTION, new ActionInfo("&Current view's folders:", "")},
        {ResIDs.VIEW_NAME_LABEL_ACTION, new ActionInfo("Vi&ew name:", "")},
        {ResIDs.VIEW_NAME_SELECTION_LABEL_ACTION, new ActionInfo("View name:", "")},
        {ResIDs.VIEW_TREE_LABEL_ACTION, new ActionInfo("&View tree:", "")},
        {ResIDs.VIEW_TYPE_ADVANCED_CHECK_ACTION, new ActionInfo("&Show advanced types", "")},
        {ResIDs.VIEW_TYPE_BRANCH_ALL_DESCRIPTION,
         "Will be based on a configuration of the currently open view. All items in the "
         + "new view will be set to branch when they are modified. This branch behavior can be changed "
         + "later for individual items in the new view so that changed items do not branch."},
        {ResIDs.VIEW_TYPE_BRANCH_ALL_DISPLAY, "Branch All"},
        {ResIDs.VIEW_TYPE_BRANCH_ALL_FLOAT_DESCRIPTION,
         "Will be based on a configuration of the currently open view. All items in the "
         + "new view will be set to branch when they are modified. This branch behavior can"
         + " be changed later for individual items in the new view so that changed items do "
         + "not branch.  The view configuration set will be floating."},
        {ResIDs.VIEW_TYPE_BRANCH_ALL_FLOAT_DISPLAY, "Branch All, Float"},
        {ResIDs.VIEW_TYPE_BRANCH_NONE_DESCRIPTION,
         "Will be based on a configuration of the currently open view. None of the items"
         + " in the new view will be set to branch when they are modified. An item cannot"
         + " branch until it's behavior is changed. If the parent configuration"
         + " was current (floating), changes to an item also show up in the parent view. "
         + "If the parent configuration was in the past, items become read-only."},
        {ResIDs.VIEW_TYPE_BRANCH_NONE_DISPLAY, "Branch None"},
        {ResIDs.VIEW_TYPE_NON_DERIVED_DESCRIPTION,
         "Creates an empty view. No items will appear in this view. "
         + "Any new items must be added by the user."},
        {ResIDs.VIEW_TYPE_NON_DERIVED_DISPLAY, "Non-Derived"},
        {ResIDs.VIEW_TYPE_PANEL_SELECT_TYPE_LABEL_ACTION, new ActionInfo("&Select a view type:", "")},
        {ResIDs.VIEW_TYPE_PANEL_USAGE_LABEL_ACTION, new ActionInfo("&Usage:", "")},
        {ResIDs.VIEW_TYPE_PANEL_WELCOME_LABEL_ACTION, new ActionInfo("Welcome to the New View Wizard.", "")},
        {ResIDs.VIEW_TYPE_READ_ONLY_DESCRIPTION,
         "Allows users to read from a subset of the parent view. Unlike a "
         + "read-write reference view, the contents of a read-only reference "
         + "view may be current (floating) or configured to a point  in the "
         + "parent view's past by specifying a label, promotion state, or time."},
        {ResIDs.VIEW_TYPE_READ_ONLY_DISPLAY, "Read-only Reference"},
        {ResIDs.VIEW_TYPE_REFERENCE_DESCRIPTION,
         "Allows users to read from and write to a subset of the parent "
         + "view's current configuration. Any changes appear in both the "
         + "reference view and its parent."},
        {ResIDs.VIEW_TYPE_REFERENCE_DISPLAY, "Reference"},
        {ResIDs.VIEW_WIZARD_ROOT_FOLDER_SUBTITLE,
         "Select one of the current view's folders as the root folder."},
        {ResIDs.VIEW_WIZARD_ROOT_FOLDER_TITLE, "Root Folder"},
        {ResIDs.VIEW_WORKING_FOLDER_LABEL_ACTION, new ActionInfo("&Default working folder:", "")},
        {ResIDs.WELCOME_TO_FOLDER_WIZARD_NOTE,
         "Welcome to the New Folder Wizard."},
        {ResIDs.WORKING_FOLDER_LABEL_ACTION, new ActionInfo("&Working folder:", "")},
        {ResIDs.WORKING_FOLDER_NON_EXISTANT_ERROR_MSG,
         "The specified working folder does not exist on this computer.  "
         + "\nWould you like to continue with the specified working folder?"},
        {ResIDs.WORKING_FOLDER_NON_EXISTANT_NOTE,
         "If the working folder does not exist, CylaVan " +
         "creates it for you when you need it."},
        {ResIDs.WORKING_FOLDER_NOT_ABSOLUTE_ERROR_MSG,
         "The specified working folder is not an absolute path.  " +
         "\nPlease enter a valid absolute path."},
        {ResIDs.WORKING_FOLDER_SAME_AS_PARENT_VIEW_ERROR_MSG,
         "The specified working folder corresponds to the working folder "
         + "of the parent view.  If both views are used on the \nsame computer, "
         + "this may cause files to be overwritten and data to be lost. \n "
         + "\n Would you like to change the working folder?"},
        {ResIDs.XML_OVER_TCP_IP, "XML over TCP/IP"},
    };


    /**
     * Implements the abstract hook that ListResourceBundle calls when it first needs a value; the
     * returned rows become its key-to-value map, and handleGetObject and getKeys answer from that
     * map rather than calling this method on every lookup. A key with no row here makes
     * handleGetObject return null, which lets ResourceBundle try the parent bundle and throw
     * MissingResourceException if no bundle has it. Calling getString on a key whose value is an
     * ActionInfo throws ClassCastException, so such keys must be read with getObject and cast.
     */
    @Override
    public Object[][] getContents()
    {
        // Returns the shared static array itself, not a copy, so every call yields the same rows
        // and the same ActionInfo instances created once at class load. A caller that wrote into a
        // row would change what later callers of getContents see, although a bundle that has
        // already built its map keeps the entries it put there. Returning the field directly keeps
        // the method constant-time and free of allocation.
        return m_impl;
    }
}
