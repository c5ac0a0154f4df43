package com.caltalix.cylavan.gui.wizard;

/**
 *  ResID's are used to retrieve resources from the GUIResources. 
 *  These resources include labels, buttons and captions.
 */
public class ResIDs
{
    /**
     * Message for <I>Project Exists Error</I>.
     * @field&nbsp;&nbsp;&nbsp;&nbsp; ProjectExistsErrMsg
     * @english&nbsp;&nbsp;&nbsp;&nbsp; The project already exists in the specified server.
     * Select a different project name or click Cancel to abort.
     */
    public static final String PROJECT_EXISTS_ERROR_MSG = new String("PROJECT_EXISTS_ERROR_MSG");

    /**
     * Message for <I>Working Folder Non&#150;Existent Error</I>.
     * @field&nbsp;&nbsp;&nbsp;&nbsp; WorkingFolderNonExistantErrMsg
     * @english&nbsp;&nbsp;&nbsp;&nbsp; The directory does not exist on this computer
     */
    public static final String WORKING_FOLDER_NON_EXISTANT_ERROR_MSG = new String("WORKING_FOLDER_NON_EXISTANT_ERROR_MSG");

    /**
     * Message for <I>Working Folder Non&#150;Existent Note</I>.
     * @field&nbsp;&nbsp;&nbsp;&nbsp; WorkingFolderNonExistantNote
     * @english&nbsp;&nbsp;&nbsp;&nbsp; Note: The working folder does not exist on this local computer.
     */
    public static final String WORKING_FOLDER_NON_EXISTANT_NOTE = new String("WORKING_FOLDER_NON_EXISTANT_NOTE");

    /**
     * Message for <I>Working Folder Not Absolute Error</I>.
     * @field&nbsp;&nbsp;&nbsp;&nbsp; WorkingFolderNotAbsoluteErrMsg
     * @english&nbsp;&nbsp;&nbsp;&nbsp; The Working Folder must be an absolute path (such as C:\root).
     */
    public static final String WORKING_FOLDER_NOT_ABSOLUTE_ERROR_MSG = new String("WORKING_FOLDER_NOT_ABSOLUTE_ERROR_MSG");

    /**
     * Message for <I>Working Folder Same As Parent View Error Message</I>.
     * @field&nbsp;&nbsp;&nbsp;&nbsp; WorkingFolderSameAsParentViewErrorMsg
     * @english&nbsp;&nbsp;&nbsp;&nbsp; The working folder for a view must be unique.<br>Choose a different working folder; or include the parent view folders in this view.
     */
    public static final String WORKING_FOLDER_SAME_AS_PARENT_VIEW_ERROR_MSG = new String("WORKING_FOLDER_SAME_AS_PARENT_VIEW_ERROR_MSG");

    /**
     * Message for <I>Description Blank</I>.
     * @field&nbsp;&nbsp;&nbsp;&nbsp; DescriptionBlankErr
     * @english&nbsp;&nbsp;&nbsp;&nbsp; The Description cannot be blank
     */
    public static final String DESCRIPTION_BLANK_ERROR_MSG = new String("DESCRIPTION_BLANK_ERROR_MSG");

    /**
     * Message for <I>Select Different Root</I>.
     * @field&nbsp;&nbsp;&nbsp;&nbsp; SelectDifferentRootNote
     * @english&nbsp;&nbsp;&nbsp;&nbsp; Select a different root folder for this view.
     */
    public static final String SELECT_DIFFERENT_ROOT_NOTE = new String("SELECT_DIFFERENT_ROOT_NOTE");

    /**
     * Message for <I>Select Working Folder</I>.
     * @field&nbsp;&nbsp;&nbsp;&nbsp; SelectWorkingFolderNote
     * @english&nbsp;&nbsp;&nbsp;&nbsp; Select Working Folder for this view.
     */
    public static final String SELECT_WORKING_FOLDER_NOTE = new String("SELECT_WORKING_FOLDER_NOTE");

    /**
     * Message for <I>Creating New View</I>.
     * @field&nbsp;&nbsp;&nbsp;&nbsp; CreatingNewView
     * @english&nbsp;&nbsp;&nbsp;&nbsp; Creating new view...
     */
    public static final String CREATING_NEW_VIEW = new String("CREATING_NEW_VIEW");

    /**
     * Caption for <I>Folder</I>.
     * @field&nbsp;&nbsp;&nbsp;&nbsp; FolderCaption
     * @english&nbsp;&nbsp;&nbsp;&nbsp; Folder
     */
    public static final String NEW_FOLDER = new String("NEW_FOLDER");

    /**
     * Icon caption for a new folder.
     */
    public static final String NEW_FOLDER_ICON = new String("NEW_FOLDER_ICON");

    /**
     * Caption for <I>Project</I>.
     * @field&nbsp;&nbsp;&nbsp;&nbsp; ProjectCaption
     * @english&nbsp;&nbsp;&nbsp;&nbsp; Project
     */
    public static final String PROJECT_ICON = new String("PROJECT_ICON");

    /**
     * Icon for <I>Server Tree</I>.
     * @field&nbsp;&nbsp;&nbsp;&nbsp; ServerTreeIcon
     * @english&nbsp;&nbsp;&nbsp;&nbsp; Server
     */
    public static final String SERVER_TREE_NODE_TOSTRING = new String("SERVER_TREE_NODE_TOSTRING");

    /**
     * Server and project tree.
     */
    public static final String SERVER_PROJECT_TREE = new String("SERVER_PROJECT_TREE");

    /**
     * Message for <I>No Access Rights Error</I>.
     * @field&nbsp;&nbsp;&nbsp;&nbsp; NoAccessRitesMsg
     */
    public static final String NO_ACCESS_RIGHTS_ERROR_MSG = new String("NO_ACCESS_RIGHTS_ERROR_MSG");

    /**
     * Message for <I>Selected Server Unavailable Err Msg</I>.
     * @field&nbsp;&nbsp;&nbsp;&nbsp; SelectedServerUnavailableErrMsg
     * @english&nbsp;&nbsp;&nbsp;&nbsp; All the previously selected folders of the view network cannot be accessed from the selected server.
     */
    public static final String SELECTED_SERVER_UNAVAILABLE_ERROR_MSG = new String("SELECTED_SERVER_UNAVAILABLE_ERROR_MSG");

    /**
     * Caption for <I>Permission Denied Error</I>.
     * @field&nbsp;&nbsp;&nbsp;&nbsp; PermissionDeniedErr
     * @english&nbsp;&nbsp;&nbsp;&nbsp; Permission denied for directory
     */
    public static final String ACCESS_PROHIBITED_ERROR_MSG = new String("ACCESS_PROHIBITED_ERROR_MSG");

    /**
     * Caption for <I>Folder</I>.
     * @field&nbsp;&nbsp;&nbsp;&nbsp; FolderIcon
     * @english&nbsp;&nbsp;&nbsp;&nbsp; Folder
     */
    public static final String FOLDER_ICON = new String("FOLDER_ICON");

    /**
     * Caption for <I>View</I>.
     * @field&nbsp;&nbsp;&nbsp;&nbsp; ViewIcon
     * @english&nbsp;&nbsp;&nbsp;&nbsp; View
     */
    public static final String VIEW_ICON = new String("VIEW_ICON");

    /**
     * Caption for <I>View</I>.
     * @field&nbsp;&nbsp;&nbsp;&nbsp; BlockedViewIcon
     * @english&nbsp;&nbsp;&nbsp;&nbsp; View (Filtered)
     */
    public static final String BLOCKED_VIEW_ICON = new String("BLOCKED_VIEW_ICON");

    /**
     * Message for <I>Open View In New Window</I>.
     * @field&nbsp;&nbsp;&nbsp;&nbsp; OpenViewInNewWindowStr
     * @english&nbsp;&nbsp;&nbsp;&nbsp; Open view in a new window
     */
    public static final String OPEN_VIEW_IN_NEW_WINDOW = new String("OPEN_VIEW_IN_NEW_WINDOW");

    /**
     * Caption for <I>Server</I>.
     * @field&nbsp;&nbsp;&nbsp;&nbsp; ServerIcon
     * @english&nbsp;&nbsp;&nbsp;&nbsp; Server
     */
    public static final String SERVER_ICON = new String("SERVER_ICON");

    /**
     * Message for <I>Delete Server Confirmation</I>.
     */
    public static final String DELETE_SERVER_CONFIRM_MSG = new String("DELETE_SERVER_CONFIRM_MSG");
    
    //----System Admin Dialogs----//

    /**
     * System Admin action cannot be performed because the existing server is not connected.
     */
    public static final String SERVER_NOT_CONNECTED_ERROR_MSG = new String("SERVER_NOT_CONNECTED_ERROR_MSG");
    
    /**
     * The port number is out of range.
     */
    public static final String PORT_RANGE_ERROR_MSG = new String("PORT_RANGE_ERROR_MSG");
    
    /**
     * A port number must be specified.
     */
    public static final String PORT_BLANK_ERROR_MSG = new String("PORT_BLANK_ERROR_MSG");   

    /**
     * A host must be specified.
     */
    public static final String HOST_BLANK_ERROR_MSG = new String("HOST_BLANK_ERROR_MSG");

    /**
     * Button for resetting the folder list.
     */
    public static final String RESET_FOLDERS_BUTTON_ACTION = new String("RESET_FOLDERS_BUTTON_ACTION");   

    /**
     * Warning for advanced view types.
     */
    public static final String ADVANCED_VIEW_TYPE_WARNING_MSG = new String("ADVANCED_VIEW_TYPE_WARNING_MSG");
    
    // For the types of server connection.
    public static final String NETBIOS_OVER_NETBEUI = new String("NETBIOS_OVER_NETBEUI");
    /**
     * Each value here repeats its own field name. That text is the key looked up in GUIResources,
     * so renaming the field alone keeps the same resource, but editing the quoted string changes
     * which entry is found.
     */
    public static final String TCP_IP_SOCKETS = new String("TCP_IP_SOCKETS");
    /**
     * Same scheme as the other connection-type keys: the text equals the field name and must stay
     * unique within this class, or two fields would fetch one resource.
     */
    public static final String IPX_SPX_RPC = new String("IPX_SPX_RPC");
    /**
     * The key text must match the resource entry exactly, case included.
     */
    public static final String TCP_IP_RPC = new String("TCP_IP_RPC");
    /**
     * The key text must match the resource entry exactly, case included.
     */
    public static final String LIGHT_WEIGHT_RPC = new String("LIGHT_WEIGHT_RPC");
    /**
     * The key text must match the resource entry exactly, case included.
     */
    public static final String NAMED_PIPE_RPC = new String("NAMED_PIPE_RPC");
    /**
     * The last connection-type key. Adding a connection type means adding both a field here and a
     * matching resource entry, since a key with no entry has nothing to fetch.
     */
    public static final String XML_OVER_TCP_IP = new String("XML_OVER_TCP_IP");

    // For the view wizard.
    /**
     * Note asking for a folder name and description.
     */
    public static final String PROVIDE_FOLDER_NAME_DESCRIPTION_NOTE = new String("PROVIDE_FOLDER_NAME_DESCRIPTION_NOTE");
    /**
     * Title of the folder wizard's name page.
     */
    public static final String FOLDER_WIZARD_NAME_TITLE = new String("FOLDER_WIZARD_NAME_TITLE");

    /**
     * Subtitle of the view wizard's root folder page.
     */
    public static final String VIEW_WIZARD_ROOT_FOLDER_SUBTITLE = new String("VIEW_WIZARD_ROOT_FOLDER_SUBTITLE");
    /**
     * Top&#150;Level Folder
     */
    public static final String VIEW_WIZARD_ROOT_FOLDER_TITLE = new String("VIEW_WIZARD_ROOT_FOLDER_TITLE");

    /**
     * To create a new child folder, click <B>Create&nbsp;New&nbsp;Folder</B>.
     */
    public static final String CHILD_FOLDER_CREATE_NOTE = new String("CHILD_FOLDER_CREATE_NOTE");

    /**
     * Note for the folders of the current view.
     */
    public static final String CURRENT_VIEW_FOLDERS_NOTE = new String("CURRENT_VIEW_FOLDERS_NOTE");
    /**
     * The exclusion of a folder also excludes its subfolders unless the
     *  subfolder is explicitly included. <br><br>
     *  You can choose <b>Include&nbsp;All</b> to clear 
     * all existing folder exclusions.
     */
    public static final String CHILD_FOLDERS_EXCLUDE_NOTE = new String("CHILD_FOLDERS_EXCLUDE_NOTE");

    /**
     * Note that child folders can be added.
     */
    public static final String CHILD_FOLDERS_CAN_BE_ADDED_NOTE = new String("CHILD_FOLDERS_CAN_BE_ADDED_NOTE");

    /**
     * Note on redisplaying excluded folders.
     */
    public static final String REDISPLAY_EXCLUDED_FOLDERS_NOTE = new String("REDISPLAY_EXCLUDED_FOLDERS_NOTE");

    /**
     * After you finish creating views of a new Project, return to CylaVan Administrator and select the option
     *  <B>Automatically&nbsp;select&nbsp;folder&nbsp;containing&nbsp;newly&nbsp;created&nbsp;views</B>. The folder will be selected
     * automatically upon completion of any future create view operations.
     */
    public static final String SELECT_FOLDER_AUTOMATICALLY_NOTE = new String("SELECT_FOLDER_AUTOMATICALLY_NOTE");

    /**
     * To finish, You can create a new folder by clicking 
     * <I>New&nbsp;Folder</I> on the
     *  <I>View</I> menu of the CylaVan&nbsp;Administrator,
     * or by clicking <I>New&nbsp;View</I> in the
     * <I>Folder</I> page of
     * the Server Configuration Wizard. 
     */
    public static final String CLICK_FINISH_NEW_FOLDERS_NOTE = new String("CLICK_FINISH_NEW_FOLDERS_NOTE");

    /**
     * A Start Point or Baseline is required to create a new configuration. <br><br>
     * For information on creating a Start Point and Baseline, see the <I>CylaVan Workbench User's Guide</I>.
     */
    public static final String CONFIGURATION_ISOLATE_VIEW_NOTE = new String("CONFIGURATION_ISOLATE_VIEW_NOTE");
    
    /**
     * Select Configuration.
     */
    public static final String SPECIFY_CONFIGURATION = new String("SPECIFY_CONFIGURATION");
    
    /**
     * Floating Configuration
     */
    public static final String FLOATING_CONFIGURATION = new String("FLOATING_CONFIGURATION");

    /**
     * Specify the properties for the variance view. You cannot change the selection of item types 
     * for the variance view after a variance view is created.&nbsp;The properties of each item type 
     * for the variance view can be changed after view creation.
     */
    public static final String VARIANCE_VIEW_NOTE = new String("VARIANCE_VIEW_NOTE");

    /**
     * The floating configuration automatically adjusts to display the most recent files
     * available on startup. A derived configuration links to a newer configuration
     *  to display more recent files. Only working files highly related to the newer configuration
     *  can be added to the checkout.
     */
    public static final String FLOATING_CONFIGURATION_NOTE = new String("FLOATING_CONFIGURATION_NOTE");
    
    /**
     * Title of the variance view page.
     */
    public static final String VARIANCE_VIEW_TITLE = new String("VARIANCE_VIEW_TITLE");
    
    /**
     * This variance view will display the differences between a specific configuration 
     * and any other configuration in the project recursively beyond the parent. 
     * To show differences with another parent configuration, create a different 
     * variance view. <br><br>
     * Select files and folders to display in the variance view. If no files and folders 
     * are selected, the view displays items from the selected configuration.
     */
    public static final String VARIANCE_VIEW_SUBTITLE = new String("VARIANCE_VIEW_SUBTITLE");

    /**
     * MPX Profiles
     */
    public static final String MPX_PROFILES_DIALOG_TITLE = new String("MPX_PROFILES_DIALOG_TITLE");

    /**
     * unable to retrieve the list of available MPX Profiles {0}.
     */
    public static final String UNABLE_TO_RETRIEVE_MPX_PROFILES_ERROR_MSG = new String("UNABLE_TO_RETRIEVE_MPX_PROFILES_ERROR_MSG");
    
    /**
     * A view with that name already exists. Enter a different name.
     */
    public static final String ENTER_DIFFERENT_VIEW_NAME_ERROR_MSG = new String("ENTER_DIFFERENT_VIEW_NAME_ERROR_MSG");

    /**
     * Title of the Add Server dialog.
     */
    public static final String ADD_SERVER_TITLE = new String("ADD_SERVER_TITLE");
    
    /**
     * The server already exists in the list of servers.
     */
    public static final String SERVER_ALREADY_EXISTS_WARNING_MSG = new String("SERVER_ALREADY_EXISTS_WARNING_MSG");
    
    /**
     * Format of the server properties error message.
     */
    public static final String SERVER_PROP_ERROR_FORMAT = new String("SERVER_PROP_ERROR_FORMAT");
    
    /**
     * Server properties
     */
    public static final String SERVER_PROPERTIES_TITLE = new String("SERVER_PROPERTIES_TITLE");

    /**
     * Server tab.
     */
    public static final String SERVER_TAB = new String("SERVER_TAB");

    /**
     * Cache agent tab.
     */
    public static final String CACHE_AGENT_TAB = new String("CACHE_AGENT_TAB");

    /**
     * TCP/IP only supported.
     */
    public static final String TCP_IP_ONLY_SUPPORTED_WARNING_MSG = new String("TCP_IP_ONLY_SUPPORTED_WARNING_MSG");

    // Folder Wizard
    /**
     * Welcome to the Create Folder Wizard
     */
    public static final String WELCOME_TO_FOLDER_WIZARD_NOTE = new String("WELCOME_TO_FOLDER_WIZARD_NOTE");

    /**
     * New Folder
     */
    public static final String NEW_FOLDER_WIZARD_TITLE = new String("NEW_FOLDER_WIZARD_TITLE");

    /**
     * CylaVan Folder
     */
    public static final String NEW_FOLDER_WIZARD_CYLAVAN_TITLE = new String("NEW_FOLDER_WIZARD_CYLAVAN_TITLE");

    /**
     * Child Folders
     */
    public static final String NEW_FOLDER_WIZARD_CHILD_TITLE = new String("NEW_FOLDER_WIZARD_CHILD_TITLE");

    /**
     * Folder Name
     */
    public static final String NEW_FOLDER_WIZARD_NAME_TITLE = new String("NEW_FOLDER_WIZARD_NAME_TITLE");

    /**
     * Select a root&#150;level CylaVan Folder from the CylaVan Folder Tree.
     */
    public static final String CYLAVAN_FOLDER_TREE_NOTE = new String("CYLAVAN_FOLDER_TREE_NOTE");

    /**
     * Label of the CylaVan folder tree.
     */
    public static final String CYLAVAN_FOLDER_TREE_LABEL_ACTION = new String("CYLAVAN_FOLDER_TREE_LABEL_ACTION");

    /**
     * Label of the CylaVan folders.
     */
    public static final String CYLAVAN_FOLDERS_LABEL_ACTION = new String("CYLAVAN_FOLDERS_LABEL_ACTION");

    /**
     * The local folder that should be associated with the CylaVan Folder. 
     * If the working version folder does not yet exist, CylaVan will create the folder 
     * on your local drive the when you check in the system&#150;created 
     * CylaVan Folder object.
     */
    public static final String STORE_WORKING_VERSION_LABEL_ACTION = new String("STORE_WORKING_VERSION_LABEL_ACTION");

    /**
     * Note shown before finishing to open the project.
     */
    public static final String CLICK_FINISH_OPEN_PROJECT_NOTE = new String("CLICK_FINISH_OPEN_PROJECT_NOTE");

    // Project Wizard
    /**
     * New Project
     */
    public static final String NEW_PROJECT_WIZARD_TITLE = new String("NEW_PROJECT_WIZARD_TITLE");

    /**
     * Create Project
     */
    public static final String NEW_PROJECT_WIZARD_PROJECT_TITLE = new String("NEW_PROJECT_WIZARD_PROJECT_TITLE");

    /**
     * Create Working Folder
     */
    public static final String NEW_PROJECT_WIZARD_WORKING_TITLE = new String("NEW_PROJECT_WIZARD_WORKING_TITLE");

    /**
     * Create CylaVan Folders
     */
    public static final String NEW_PROJECT_WIZARD_CHILD_TITLE = new String("NEW_PROJECT_WIZARD_CHILD_TITLE");

    /**
     * Provide a name for the new project. The project is added to the repository.
     */
    public static final String PROJECT_WIZARD_NAME_SUBTITLE = new String("PROJECT_WIZARD_NAME_SUBTITLE");

    /**
     * Project Name
     */
    public static final String PROJECT_WIZARD_NAME_TITLE = new String("PROJECT_WIZARD_NAME_TITLE");

    /**
     * A working folder stores a working copy of your source files on your local computer.
     *  Specify the folder that should be associated with a new CylaVan folder. 
     * If you specify a folder that does not exist, the folder will be created automatically 
     * when you check in the CylaVan folder. The working folder will be set as the default
     *  working folder for all other CylaVan folders in the project.
     */
    public static final String PROJECT_WIZARD_WORKING_FOLDER_SUBTITLE = new String("PROJECT_WIZARD_WORKING_FOLDER_SUBTITLE");

    /**
     * Working Folder
     */
    public static final String PROJECT_WIZARD_WORKING_FOLDER_TITLE = new String("PROJECT_WIZARD_WORKING_FOLDER_TITLE");

    /**
     * Default Working Folder Path:
     */
    public static final String WORKING_FOLDER_LABEL_ACTION = new String("WORKING_FOLDER_LABEL_ACTION");

    // Open Project Wizard
    /**
     * Title of the Open Project wizard.
     */
    public static final String OPEN_PROJECT_WIZARD_TITLE = new String("OPEN_PROJECT_WIZARD_TITLE");

    /**
     * Title of the project selection page of the Open Project wizard.
     */
    public static final String OPEN_PROJECT_WIZARD_SELECT_TITLE = new String("OPEN_PROJECT_WIZARD_SELECT_TITLE");

    /**
     * Title of the directory selection dialog.
     */
    public static final String SELECT_DIRECTORY_TITLE = new String("SELECT_DIRECTORY_TITLE");

    // View Wizard
    
    /**
     * To proceed, you must select a project. Click a project icon, and then click Next.
     */
    public static final String SELECT_PROJECT_TO_OPEN_NOTE = new String("SELECT_PROJECT_TO_OPEN_NOTE");

    /**
     * Create New View
     */
    public static final String NEW_VIEW_WIZARD_TITLE = new String("NEW_VIEW_WIZARD_TITLE");

    /**
     * Title of the configuration page of the new view wizard.
     */
    public static final String NEW_VIEW_WIZARD_CONFIGURATION_TITLE = new String("NEW_VIEW_WIZARD_CONFIGURATION_TITLE");

    /**
     * Select View Type
     */
    public static final String NEW_VIEW_WIZARD_SELECT_TYPES_TITLE = new String("NEW_VIEW_WIZARD_SELECT_TYPES_TITLE");
    
    /**
     * Specify Working Folder
     */
    public static final String NEW_VIEW_WIZARD_WORKING_TITLE = new String("NEW_VIEW_WIZARD_WORKING_TITLE");

    /**
     * View family enable changes to CylaVan files to be seen in the View Network 
     * in a reference view. The reference view is always synchronized to the selected 
     * configuration before changes are propagated to another view in the family.
     */
    public static final String VIEW_TYPE_PANEL_USAGE_LABEL_ACTION = new String("VIEW_TYPE_PANEL_USAGE_LABEL_ACTION");

    /**
     * choosing this view type, the new view floats to the latest configuration 
     * each time synchronization occurs. To synchronize files to match an existing view, 
     * and then switch back to the default view behavior, use the Synchronize to view command.
     */
    public static final String NEW_VIEW_CAN_FLOAT_NOTE = new String("NEW_VIEW_CAN_FLOAT_NOTE");
    
    /**
     * View families enable new views to reference the files of another parent view.
     *  Files that are accessed through the view network can be updated from within the current view.
     *  To change the files that appear in the current view of a view network, perform a cross view synchronization.
     */
    public static final String VIEW_TYPE_PANEL_WELCOME_LABEL_ACTION = new String("VIEW_TYPE_PANEL_WELCOME_LABEL_ACTION");

    /**
     * Supporting elements of CylaVan Folders. Select the CylaVan subfolders
     * that should be available to the Project.
     */
    public static final String FOLDER_WIZARD_CHILD_FOLDERS_SUBTITLE = new String("FOLDER_WIZARD_CHILD_FOLDERS_SUBTITLE");
    
    /**
     * Child Folders
     */
    public static final String FOLDER_WIZARD_CHILD_FOLDERS_TITLE = new String("FOLDER_WIZARD_CHILD_FOLDERS_TITLE");

    /**
     * Label of the current view's folders.
     */
    public static final String CURRENT_VIEW_FOLDERS_LABEL_ACTION = new String("CURRENT_VIEW_FOLDERS_LABEL_ACTION");

    
    /**
     * <B>Create&nbsp;New&nbsp;View</B> allows you to begin creating another view.
     */
    public static final String CLICK_FINISH_OPEN_VIEW_NOTE = new String("CLICK_FINISH_OPEN_VIEW_NOTE");

    /**
     * Use the Folder Tree control to navigate the CylaVan Network. The top&#150;level folder that you select identifies
     * the top&#150;level CylaVan folder to which the view refers.
     */
    public static final String NEW_VIEW_WIZARD_FOLDER_TITLE = new String("NEW_VIEW_WIZARD_FOLDER_TITLE");

    /**
     * Server compression.
     */
    public static final String SERVER_COMPRESSION = new String("SERVER_COMPRESSION");

    /**
     * Note asking to select a server.
     */
    public static final String SELECT_SERVER_TO_STORE_NOTE = new String("SELECT_SERVER_TO_STORE_NOTE");

    /**
     * To continue working in the current project, select another view or click 
     *  <I>Cancel</I> to close the Open View Wizard.
     */
    public static final String SELECT_VIEW_TO_FINISH_NOTE = new String("SELECT_VIEW_TO_FINISH_NOTE");

    /**
     * View Folders
     */
    public static final String VIEW_FOLDERS_LABEL_ACTION = new String("VIEW_FOLDERS_LABEL_ACTION");

    /**
     * Label of the view tree.
     */
    public static final String VIEW_TREE_LABEL_ACTION = new String("VIEW_TREE_LABEL_ACTION");

    /** 
     * For the Create Views Dialog
     */
    public static final String NEW_VIEW = new String("NEW_VIEW");
    
    /** 
     * Button for Browse
     */
    public static final String BROWSE_BUTTON_ACTION = new String("BROWSE_BUTTON_ACTION");

    // Buttons for Wizard Panels
    /**
     * Adds the server.
     */
    public static final String ADD_SERVER_BUTTON_ACTION = new String("ADD_SERVER_BUTTON_ACTION");
    
    /**
     * Button for Back
     */
    public static final String BACK_WIZARD_BUTTON_ACTION = new String("BACK_WIZARD_BUTTON_ACTION");

    /**
     * Title of the Create New Folder wizard.
     */
    public static final String CREATE_NEW_FOLDER_WIZARD_TITLE = new String("CREATE_NEW_FOLDER_WIZARD_TITLE");

    /**
     * Button for Exclude
     */
    public static final String EXCLUDE_E_BUTTON_ACTION = new String("EXCLUDE_E_BUTTON_ACTION");

    /**
     * Button for Next
     */
    public static final String NEXT_WIZARD_BUTTON_ACTION = new String("NEXT_WIZARD_BUTTON_ACTION");

    /**
     * Button for Cancel
     */
    public static final String CANCEL_WIZARD_BUTTON_ACTION = new String("CANCEL_WIZARD_BUTTON_ACTION");

    /**
     * Button for Finish
     */
    public static final String FINISH_WIZARD_BUTTON_ACTION = new String("FINISH_WIZARD_BUTTON_ACTION");

    // Buttons for use with Server Properties Dialog
    /**
     * Properties
     */
    public static final String SERVER_PROPERTIES_BUTTON_ACTION = new String("SERVER_PROPERTIES_BUTTON_ACTION");

    /**
     * MPX Profiles button of the server properties dialog.
     */
    public static final String SERVER_PROP_DLG_MPX_PROFILES_BUTTON_ACTION = new String("SERVER_PROP_DLG_MPX_PROFILES_BUTTON_ACTION");

    /**
     * Delete
     */
    public static final String DELETE_SERVER_BUTTON_ACTION = new String("DELETE_SERVER_BUTTON_ACTION");

    /**
     * Log On As
     */
    public static final String LOG_ON_AS_BUTTON_ACTION = new String("LOG_ON_AS_BUTTON_ACTION");

    /**
     * Reset
     */
    public static final String RESET_BUTTON_ACTION = new String("RESET_BUTTON_ACTION");

    /**
     * OK
     */
    public static final String OK_BUTTON_ACTION = new String("OK_BUTTON_ACTION");

    /**
     * Exclude All
     */
    public static final String EXCLUDE_ALL_BUTTON_ACTION = new String("EXCLUDE_ALL_BUTTON_ACTION");

    /**
     * Exclude
     */
    public static final String EXCLUDE_BUTTON_ACTION = new String("EXCLUDE_BUTTON_ACTION");

    /**
     * OK
     */
    public static final String OK = new String("OK");

    /**
     * The working folder where files for view 
     * are to be placed at view builds. 
     */
    public static final String VIEW_WORKING_FOLDER_LABEL_ACTION = new String("VIEW_WORKING_FOLDER_LABEL_ACTION");   

    /**
     * The default working folder for the project. 
     * It is used to populate the default field for all new folder and view wizards.
     */
    public static final String DEFAULT_WORKING_FOLDER_LABEL_ACTION = new String("DEFAULT_WORKING_FOLDER_LABEL_ACTION");   
    
    // Encryption labels

    /**
     * No Data Encryption.
     */
    public static final String NO_ENCRYPTION_RADIO_ACTION = new String("NO_ENCRYPTION_RADIO_ACTION");

    /**
     * <I>ENCRYPTION_MODE:</I>
     */
    public static final String ENCRYPTION = new String("ENCRYPTION");

    /**
     * Information that the required encryption is higher.
     */
    public static final String REQUIRED_ENCRYPTION_IS_HIGHER_INFO_MSG = new String("REQUIRED_ENCRYPTION_IS_HIGHER_INFO_MSG");

    /**
     * RSA_R2_FEEDBACK 
     */
    public static final String RSA_R2_FEEDBACK_RADIO_ACTION = new String("RSA_R2_FEEDBACK_RADIO_ACTION");

    /**
     * RSA_R2_CODEBOOK 
     */
    public static final String RSA_R2_CODEBOOK_RADIO_ACTION = new String("RSA_R2_CODEBOOK_RADIO_ACTION");
    
    /**
     * RSA_R2_CHAINING 
     */
    public static final String RSA_R2_CHAINING_RADIO_ACTION = new String("RSA_R2_CHAINING_RADIO_ACTION");
    
    /**
     * RSA_R4_STREAM_CIPHER 
     */
    public static final String RSA_R4_STREAM_CIPHER_RADIO_ACTION = new String("RSA_R4_STREAM_CIPHER_RADIO_ACTION");

    // View types
    /**
     * Display name of the reference view type.
     */
    public static final String VIEW_TYPE_REFERENCE_DISPLAY = new String("VIEW_TYPE_REFERENCE_DISPLAY");

    /**
     * Reference: Enables dynamic addition of file revisions from within the view network 
     * through cross view synchronization. New views added to a view family are reference 
     * views.
     */
    public static final String VIEW_TYPE_REFERENCE_DESCRIPTION = new String("VIEW_TYPE_REFERENCE_DESCRIPTION");

    /**
     * View types come in pairs, a _DISPLAY key for the short name and a _DESCRIPTION key for the
     * longer text, like the reference pair above. Add or remove both halves of a pair together so
     * every type has both strings.
     */
    public static final String VIEW_TYPE_READ_ONLY_DISPLAY = new String("VIEW_TYPE_READ_ONLY_DISPLAY");
    /**
     * The description half of the read-only pair. Its key text must match the resource entry
     * exactly.
     */
    public static final String VIEW_TYPE_READ_ONLY_DESCRIPTION = new String("VIEW_TYPE_READ_ONLY_DESCRIPTION");
    /**
     * The display half of the non-derived pair, used together with the description key on the next
     * line.
     */
    public static final String VIEW_TYPE_NON_DERIVED_DISPLAY = new String("VIEW_TYPE_NON_DERIVED_DISPLAY");
    /**
     * The description half of the non-derived pair.
     */
    public static final String VIEW_TYPE_NON_DERIVED_DESCRIPTION = new String("VIEW_TYPE_NON_DERIVED_DESCRIPTION");
    /**
     * The display half of the branch-none pair, used together with the next line.
     */
    public static final String VIEW_TYPE_BRANCH_NONE_DISPLAY = new String("VIEW_TYPE_BRANCH_NONE_DISPLAY");
    /**
     * The description half of the branch-none pair.
     */
    public static final String VIEW_TYPE_BRANCH_NONE_DESCRIPTION = new String("VIEW_TYPE_BRANCH_NONE_DESCRIPTION");
    /**
     * The display half of the branch-all pair. The two fields after it form a separate
     * branch-all-float pair, so the three branch keys are not interchangeable.
     */
    public static final String VIEW_TYPE_BRANCH_ALL_DISPLAY = new String("VIEW_TYPE_BRANCH_ALL_DISPLAY");
    /**
     * The description half of the branch-all pair.
     */
    public static final String VIEW_TYPE_BRANCH_ALL_DESCRIPTION = new String("VIEW_TYPE_BRANCH_ALL_DESCRIPTION");
    /**
     * The display half of the branch-all-float pair. The float variant has its own key and does
     * not reuse the branch-all text.
     */
    public static final String VIEW_TYPE_BRANCH_ALL_FLOAT_DISPLAY = new String("VIEW_TYPE_BRANCH_ALL_FLOAT_DISPLAY");
    /**
     * The description half of the branch-all-float pair.
     */
    public static final String VIEW_TYPE_BRANCH_ALL_FLOAT_DESCRIPTION = new String("VIEW_TYPE_BRANCH_ALL_FLOAT_DESCRIPTION");
    /**
     * This key breaks the display/description pairing. Its _CHECK_ACTION suffix follows the file's
     * habit of naming keys by control kind (_BUTTON_ACTION, _RADIO_ACTION, _LABEL_ACTION), so do
     * not treat it as a view type.
     */
    public static final String VIEW_TYPE_ADVANCED_CHECK_ACTION = new String("VIEW_TYPE_ADVANCED_CHECK_ACTION");

    /**
     * Select Child Folders to Include
     */
    public static final String FOLDER_CHILD_FOLDERS_LABEL_ACTION = new String("FOLDER_CHILD_FOLDERS_LABEL_ACTION");

    /**
     * Folder Description
     */
    public static final String FOLDER_DESCRIPTION_LABEL_ACTION = new String("FOLDER_DESCRIPTION_LABEL_ACTION");

    /**
     * Folder Name
     */
    public static final String FOLDER_NAME_LABEL_ACTION = new String("FOLDER_NAME_LABEL_ACTION");

    /**
     * Project Name
     */
    public static final String PROJECT_NAME_LABEL_ACTION = new String("PROJECT_NAME_LABEL_ACTION");
    /**
     * Description
     */
    public static final String PROJECT_DESCRIPTION_LABEL_ACTION = new String("PROJECT_DESCRIPTION_LABEL_ACTION");    
    /**
     * Name
     */
    public static final String VIEW_NAME_LABEL_ACTION = new String("VIEW_NAME_LABEL_ACTION");
    /**
     * Name
     */
    public static final String VIEW_NAME_SELECTION_LABEL_ACTION = new String("VIEW_NAME_SELECTION_LABEL_ACTION");
    /**
     * Description
     */
    public static final String VIEW_DESCRIPTION_SELECTION_LABEL_ACTION = new String("VIEW_DESCRIPTION_SELECTION_LABEL_ACTION");
    /**
     * Description
     */
    public static final String VIEW_DESCRIPTION_LABEL_ACTION = new String("VIEW_DESCRIPTION_LABEL_ACTION");

    /**
     * A label key in the view-type group. The value repeats the field name and is matched against
     * GUIResources entries with equals.
     */
    public static final String VIEW_TYPE_PANEL_SELECT_TYPE_LABEL_ACTION = new String("VIEW_TYPE_PANEL_SELECT_TYPE_LABEL_ACTION");

    /**
     * A label key for the variance view's item types. Like the other _LABEL_ACTION keys, it is
     * only a lookup string, and its text must match the resource entry exactly.
     */
    public static final String VARIANCE_VIEW_ITEM_TYPES_LABEL_ACTION = new String("VARIANCE_VIEW_ITEM_TYPES_LABEL_ACTION");

    /**
     * The four keys from here to the end are label keys for server fields. Each string must stay
     * unique within this class so that each one fetches its own entry.
     */
    public static final String ENDPOINT_LABEL_ACTION = new String("ENDPOINT_LABEL_ACTION");
    /**
     * A label key. Its value equals the field name, so a rename that also edits the string needs a
     * matching change in the resources.
     */
    public static final String SERVER_ADDRESS_LABEL_ACTION = new String("SERVER_ADDRESS_LABEL_ACTION");
    /**
     * A label key. Keep its quoted text identical to the resource entry name.
     */
    public static final String SERVER_DESCRIPTION_LABEL_ACTION = new String("SERVER_DESCRIPTION_LABEL_ACTION");
    /**
     * The last label key. Adding a key after it means adding both the field and its resource
     * entry.
     */
    public static final String PROTOCOL_LABEL_ACTION = new String("PROTOCOL_LABEL_ACTION");
}
