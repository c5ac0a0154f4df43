/*
 * Defines the project service's command codes as int constants, each followed by a String constant
 * whose value repeats the int constant's identifier. The class also holds several parameter values
 * written the same way: container types, container classes, label scope bits and a link-create
 * option. Nothing is computed here; Java inlines these compile-time constants into the classes
 * that read them, so any change needs those classes recompiled. Codes are grouped by area, but the
 * groups interleave numerically and are not always in numeric order inside a block. All command
 * codes are distinct, while the parameter values reuse small numbers that mean something only
 * within their own parameter.
 */
package com.borland.cylavan.impl._private_.vts.commands;

public final class ProjectCommands {

	/* Project service.  General (10xxx).
     Everything else is in their respective groups.
  */
    public static final int PROJ_CMD_PING = 10001;
    /**
     * PING is 10001, the lowest code here; folder (10021-10027), ACL (10011-10040) and item
     * (10060-10065) codes fall inside the same 100xx span as this general block, so a new number
     * must be checked against the whole class, not only this block.
     */
    public static final String PROJ_CMD_PING_NAME = "PROJ_CMD_PING";
    public static final int PROJ_CMD_SET_LOCALE = 10005;
	public static final String PROJ_CMD_SET_LOCALE_NAME = "PROJ_CMD_SET_LOCALE";
    public static final int PROJ_CMD_DELETE_PROJECT = 10083;
    public static final String PROJ_CMD_DELETE_PROJECT_NAME = "PROJ_CMD_DELETE_PROJECT";
    public static final int PROJ_CMD_GET_PROJECT_PROPERTIES = 10085;
    public static final String PROJ_CMD_GET_PROJECT_PROPERTIES_NAME = "PROJ_CMD_GET_PROJECT_PROPERTIES";
    public static final int PROJ_CMD_SET_PROJECT_PROPERTIES = 10086;
    public static final String PROJ_CMD_SET_PROJECT_PROPERTIES_NAME = "PROJ_CMD_SET_PROJECT_PROPERTIES";
    public static final int PROJ_CMD_GET_VIEW_INFO = 10090;
    /**
     * The view commands run from 10090 to 10099 in this block, and the folder path command
     * declared further down takes 10100, the number right after them.
     */
    public static final String PROJ_CMD_GET_VIEW_INFO_NAME = "PROJ_CMD_GET_VIEW_INFO";
    public static final int PROJ_CMD_ADD_VIEW = 10091;
    public static final String PROJ_CMD_ADD_VIEW_NAME = "PROJ_CMD_ADD_VIEW";
    public static final int PROJ_CMD_GET_VIEWS = 10092;
    public static final String PROJ_CMD_GET_VIEWS_NAME = "PROJ_CMD_GET_VIEWS";
    public static final int PROJ_CMD_GET_VIEW_PROPERTIES = 10093;
    public static final String PROJ_CMD_GET_VIEW_PROPERTIES_NAME = "PROJ_CMD_GET_VIEW_PROPERTIES";
    public static final int PROJ_CMD_SET_VIEW_PROPERTIES = 10094;
    public static final String PROJ_CMD_SET_VIEW_PROPERTIES_NAME = "PROJ_CMD_SET_VIEW_PROPERTIES";
    public static final int PROJ_CMD_DELETE_VIEW = 10095;
    public static final String PROJ_CMD_DELETE_VIEW_NAME = "PROJ_CMD_DELETE_VIEW";
    public static final int PROJ_CMD_SWITCH_VIEW = 10098;
    public static final String PROJ_CMD_SWITCH_VIEW_NAME = "PROJ_CMD_SWITCH_VIEW";
    public static final int PROJ_CMD_SWITCH_VIEW_CONFIG = 10099;
    public static final String PROJ_CMD_SWITCH_VIEW_CONFIG_NAME = "PROJ_CMD_SWITCH_VIEW_CONFIG";

	/* Folders */

    public static final int PROJ_CMD_GET_FOLDERS = 10021;
    /**
     * Folder codes are not declared in numeric order: GET_DELETED_FOLDERS (10027) comes before
     * ADD_FOLDERS (10023), and the properties pair jumps to 10053-10054, so reading top to bottom
     * does not show which numbers are taken.
     */
    public static final String PROJ_CMD_GET_FOLDERS_NAME = "PROJ_CMD_GET_FOLDERS";
    public static final int PROJ_CMD_GET_DELETED_FOLDERS = 10027;
    public static final String PROJ_CMD_GET_DELETED_FOLDERS_NAME = "PROJ_CMD_GET_DELETED_FOLDERS";
    public static final int PROJ_CMD_ADD_FOLDERS = 10023;
    public static final String PROJ_CMD_ADD_FOLDERS_NAME = "PROJ_CMD_ADD_FOLDERS";
    public static final int PROJ_CMD_DELETE_FOLDER = 10024;
    public static final String PROJ_CMD_DELETE_FOLDER_NAME = "PROJ_CMD_DELETE_FOLDER";
    public static final int PROJ_CMD_MOVE_FOLDER = 10025;
    public static final String PROJ_CMD_MOVE_FOLDER_NAME = "PROJ_CMD_MOVE_FOLDER";
    public static final int PROJ_CMD_SHARE_FOLDER = 10026;
    public static final String PROJ_CMD_SHARE_FOLDER_NAME = "PROJ_CMD_SHARE_FOLDER";
    public static final int PROJ_CMD_GET_FOLDER_PROPERTIES = 10053;
    public static final String PROJ_CMD_GET_FOLDER_PROPERTIES_NAME = "PROJ_CMD_GET_FOLDER_PROPERTIES";
    public static final int PROJ_CMD_SET_FOLDER_PROPERTIES = 10054;
    public static final String PROJ_CMD_SET_FOLDER_PROPERTIES_NAME = "PROJ_CMD_SET_FOLDER_PROPERTIES";
    /**
     * 10100 sits in the folder group by placement but lies past the view codes (10090-10099) and
     * below the first label range, which starts at 10200.
     */
    public static final int PROJ_CMD_GET_FOLDER_PATH = 10100; 
    public static final String PROJ_CMD_GET_FOLDER_PATH_NAME = "PROJ_CMD_GET_FOLDER_PATH";

	/* Versionable item generic commands */

    public static final int PROJ_CMD_GET_ITEM_PROPERTIES = 10060;
    /**
     * Item commands use 10060-10065, between the folder properties pair (10053-10054) and the
     * project delete code (10083).
     */
    public static final String PROJ_CMD_GET_ITEM_PROPERTIES_NAME = "PROJ_CMD_GET_ITEM_PROPERTIES";
    public static final int PROJ_CMD_SET_ITEM_PROPERTIES = 10061;
    public static final String PROJ_CMD_SET_ITEM_PROPERTIES_NAME = "PROJ_CMD_SET_ITEM_PROPERTIES";
    public static final int PROJ_CMD_GET_ITEM_REFERENCES = 10062;
    public static final String PROJ_CMD_GET_ITEM_REFERENCES_NAME = "PROJ_CMD_GET_ITEM_REFERENCES";
    public static final int PROJ_CMD_GET_ITEM_REFERENCE = 10063;
    public static final String PROJ_CMD_GET_ITEM_REFERENCE_NAME = "PROJ_CMD_GET_ITEM_REFERENCE";
    public static final int PROJ_CMD_GET_ITEM_REVISIONS = 10065;
    public static final String PROJ_CMD_GET_ITEM_REVISIONS_NAME = "PROJ_CMD_GET_ITEM_REVISIONS";


	/* ACL and ownership */
    public static final int PROJ_CMD_GET_CONTAINER_ACL = 10011;
    /**
     * ACL and ownership codes occupy 10011-10020, 10031-10032 and 10035-10040, so they surround
     * the folder codes 10021-10027 rather than forming one contiguous run.
     */
    public static final String PROJ_CMD_GET_CONTAINER_ACL_NAME = "PROJ_CMD_GET_CONTAINER_ACL";
    // containerType parameter
    public static final int PROJ_CMD_CONTAINER_ACL_FOLDER = 0;
    /**
     * The containerType values count up from 0: folder 0, view 1, project 2.
     */
    public static final String PROJ_CMD_CONTAINER_ACL_FOLDER_NAME = "PROJ_CMD_CONTAINER_ACL_FOLDER";
    public static final int PROJ_CMD_CONTAINER_ACL_VIEW = 1;
    public static final String PROJ_CMD_CONTAINER_ACL_VIEW_NAME = "PROJ_CMD_CONTAINER_ACL_VIEW";
    public static final int PROJ_CMD_CONTAINER_ACL_PROJECT = 2;
    public static final String PROJ_CMD_CONTAINER_ACL_PROJECT_NAME = "PROJ_CMD_CONTAINER_ACL_PROJECT";

    public static final int PROJ_CMD_SET_CONTAINER_ACL = 10012;
    public static final String PROJ_CMD_SET_CONTAINER_ACL_NAME = "PROJ_CMD_SET_CONTAINER_ACL";
    public static final int PROJ_CMD_GET_CONTAINER_LEVEL_ACL = 10013;
    public static final String PROJ_CMD_GET_CONTAINER_LEVEL_ACL_NAME = "PROJ_CMD_GET_CONTAINER_LEVEL_ACL";
    // containerClass parameter
    public static final int PROJ_CMD_CONTAINER_CLASS_PROJECT = -2;
    /**
     * The containerClass values are negative and run the other way: project -2, view -3, folder
     * -4. For example, a folder is 0 as a containerType but -4 as a containerClass, so values from
     * the two sets cannot be swapped for each other.
     */
    public static final String PROJ_CMD_CONTAINER_CLASS_PROJECT_NAME = "PROJ_CMD_CONTAINER_CLASS_PROJECT";
    public static final int PROJ_CMD_CONTAINER_CLASS_VIEW = -3;
    public static final String PROJ_CMD_CONTAINER_CLASS_VIEW_NAME = "PROJ_CMD_CONTAINER_CLASS_VIEW";
    public static final int PROJ_CMD_CONTAINER_CLASS_FOLDER = -4;
    public static final String PROJ_CMD_CONTAINER_CLASS_FOLDER_NAME = "PROJ_CMD_CONTAINER_CLASS_FOLDER";

    public static final int PROJ_CMD_SET_CONTAINER_LEVEL_ACL = 10014;
    public static final String PROJ_CMD_SET_CONTAINER_LEVEL_ACL_NAME = "PROJ_CMD_SET_CONTAINER_LEVEL_ACL";
    public static final int PROJ_CMD_GET_OBJECT_ACL = 10015;
    public static final String PROJ_CMD_GET_OBJECT_ACL_NAME = "PROJ_CMD_GET_OBJECT_ACL";
    public static final int PROJ_CMD_SET_OBJECT_ACL = 10016;
    public static final String PROJ_CMD_SET_OBJECT_ACL_NAME = "PROJ_CMD_SET_OBJECT_ACL";
    public static final int PROJ_CMD_ITEM_ACCESS_CHECK = 10017;
    public static final String PROJ_CMD_ITEM_ACCESS_CHECK_NAME = "PROJ_CMD_ITEM_ACCESS_CHECK";
    public static final int PROJ_CMD_ITEM_ACCESS_TEST = 10018;
    public static final String PROJ_CMD_ITEM_ACCESS_TEST_NAME = "PROJ_CMD_ITEM_ACCESS_TEST";
    public static final int PROJ_CMD_GET_OWNER = 10019;
    public static final String PROJ_CMD_GET_OWNER_NAME = "PROJ_CMD_GET_OWNER";
    public static final int PROJ_CMD_ACQUIRE_OWNERSHIP = 10020;
    public static final String PROJ_CMD_ACQUIRE_OWNERSHIP_NAME = "PROJ_CMD_ACQUIRE_OWNERSHIP";
    public static final int PROJ_CMD_CONTAINER_ACCESS_CHECK = 10031;
    /**
     * The container check/test pair (10031-10032) is kept apart from the item check/test pair
     * (10017-10018), after the folder codes.
     */
    public static final String PROJ_CMD_CONTAINER_ACCESS_CHECK_NAME = "PROJ_CMD_CONTAINER_ACCESS_CHECK";
    public static final int PROJ_CMD_CONTAINER_ACCESS_TEST = 10032;
    public static final String PROJ_CMD_CONTAINER_ACCESS_TEST_NAME = "PROJ_CMD_CONTAINER_ACCESS_TEST";

    public static final int PROJ_CMD_GET_OBJECT2_ACL = 10035;
    /**
     * The OBJECT2 block (10035-10040) repeats the order of 10015-10020: get ACL, set ACL, access
     * check, access test, get owner, acquire ownership. Each code here is its earlier counterpart
     * plus 20, for example 10015 + 20 = 10035.
     */
    public static final String PROJ_CMD_GET_OBJECT2_ACL_NAME = "PROJ_CMD_GET_OBJECT2_ACL";
    public static final int PROJ_CMD_SET_OBJECT2_ACL = 10036;
    public static final String PROJ_CMD_SET_OBJECT2_ACL_NAME = "PROJ_CMD_SET_OBJECT2_ACL";
    public static final int PROJ_CMD_OBJECT_ACCESS_CHECK = 10037;
    public static final String PROJ_CMD_OBJECT_ACCESS_CHECK_NAME = "PROJ_CMD_OBJECT_ACCESS_CHECK";
    public static final int PROJ_CMD_OBJECT_ACCESS_TEST = 10038;
    public static final String PROJ_CMD_OBJECT_ACCESS_TEST_NAME = "PROJ_CMD_OBJECT_ACCESS_TEST";
    public static final int PROJ_CMD_GET_OBJECT_OWNER = 10039;
    public static final String PROJ_CMD_GET_OBJECT_OWNER_NAME = "PROJ_CMD_GET_OBJECT_OWNER";
    public static final int PROJ_CMD_ACQUIRE_OBJECT_OWNERSHIP = 10040;
    public static final String PROJ_CMD_ACQUIRE_OBJECT_OWNERSHIP_NAME = "PROJ_CMD_ACQUIRE_OBJECT_OWNERSHIP";





	/* Labels (10200-10210, 10221-10230) */

    public static final int PROJ_CMD_LABEL_GET_INFO = 10201;
    public static final String PROJ_CMD_LABEL_GET_INFO_NAME = "PROJ_CMD_LABEL_GET_INFO";
    public static final int PROJ_CMD_LABEL_GET_PROPERTIES = 10202;
    public static final String PROJ_CMD_LABEL_GET_PROPERTIES_NAME = "PROJ_CMD_LABEL_GET_PROPERTIES";
    public static final int PROJ_CMD_LABEL_SET_PROPERTIES = 10203;
    public static final String PROJ_CMD_LABEL_SET_PROPERTIES_NAME = "PROJ_CMD_LABEL_SET_PROPERTIES";
    public static final int PROJ_CMD_LABEL_CREATE = 10205;
    public static final String PROJ_CMD_LABEL_CREATE_NAME = "PROJ_CMD_LABEL_CREATE";
    public static final int PROJ_CMD_LABEL_DELETE = 10206;
    public static final String PROJ_CMD_LABEL_DELETE_NAME = "PROJ_CMD_LABEL_DELETE";
    public static final int PROJ_CMD_LABEL_ATTACH = 10207;
    public static final String PROJ_CMD_LABEL_ATTACH_NAME = "PROJ_CMD_LABEL_ATTACH";
    public static final int PROJ_CMD_LABEL_MOVE = 10208;
    public static final String PROJ_CMD_LABEL_MOVE_NAME = "PROJ_CMD_LABEL_MOVE";
    public static final int PROJ_CMD_LABEL_DETACH = 10209;
    public static final String PROJ_CMD_LABEL_DETACH_NAME = "PROJ_CMD_LABEL_DETACH";


    public static final int PROJ_CMD_LABEL_GET_INFO_EX = 10221;
    /**
     * GET_INFO_EX and CREATE_EX open the second label range (10221-10230) named in the group
     * comment; the extended attach/detach and item-ID codes that follow stay within it, up to
     * 10229.
     */
    public static final String PROJ_CMD_LABEL_GET_INFO_EX_NAME = "PROJ_CMD_LABEL_GET_INFO_EX";
    public static final int PROJ_CMD_LABEL_CREATE_EX = 10222;
    public static final String PROJ_CMD_LABEL_CREATE_EX_NAME = "PROJ_CMD_LABEL_CREATE_EX";
    // options parameter bits
    // bit [3..0] - labels scope
    public static final int PROJ_CMD_LABEL_ScopeItemOnly = 0;
    /**
     * The scope sits in the low four bits of the options value. For example, options 0x12 masked
     * with 0x0F gives 2, which is ScopeItemTree; options whose low four bits are all zero select
     * ScopeItemOnly.
     */
    public static final String PROJ_CMD_LABEL_ScopeItemOnly_NAME = "PROJ_CMD_LABEL_ScopeItemOnly";
    public static final int PROJ_CMD_LABEL_ScopeItemAndContents = 1;
    public static final String PROJ_CMD_LABEL_ScopeItemAndContents_NAME = "PROJ_CMD_LABEL_ScopeItemAndContents";
    public static final int PROJ_CMD_LABEL_ScopeItemTree = 2;
    public static final String PROJ_CMD_LABEL_ScopeItemTree_NAME = "PROJ_CMD_LABEL_ScopeItemTree";
    /**
     * ANDing with 0x0F keeps only bits 3..0, so higher option bits never change the scope that is
     * read. Values 3-15 fit in the mask, but no constant is defined for them.
     */
    public static final int PROJ_CMD_LABEL_ScopeMask = 0x0F;
    public static final String PROJ_CMD_LABEL_ScopeMask_NAME = "PROJ_CMD_LABEL_ScopeMask";

    public static final int PROJ_CMD_LABEL_ATTACH_EX = 10223;
    public static final String PROJ_CMD_LABEL_ATTACH_EX_NAME = "PROJ_CMD_LABEL_ATTACH_EX";
    public static final int PROJ_CMD_LABEL_ATTACH_ITEMS = 10224;
    public static final String PROJ_CMD_LABEL_ATTACH_ITEMS_NAME = "PROJ_CMD_LABEL_ATTACH_ITEMS";
    public static final int PROJ_CMD_LABEL_DETACH_EX = 10225;
    public static final String PROJ_CMD_LABEL_DETACH_EX_NAME = "PROJ_CMD_LABEL_DETACH_EX";
    public static final int PROJ_CMD_LABEL_DETACH_ITEMS = 10226;
    public static final String PROJ_CMD_LABEL_DETACH_ITEMS_NAME = "PROJ_CMD_LABEL_DETACH_ITEMS";

    public static final int PROJ_CMD_LABEL_GETITEMIDS = 10229;
    public static final String PROJ_CMD_LABEL_GETITEMIDS_NAME = "PROJ_CMD_LABEL_GETITEMIDS";

	/* Links (10300-10320) */
    public static final int PROJ_CMD_LINK_GET_INFO = 10300;
    public static final String PROJ_CMD_LINK_GET_INFO_NAME = "PROJ_CMD_LINK_GET_INFO";

    public static final int PROJ_CMD_LINK_CREATE = 10301;
    public static final String PROJ_CMD_LINK_CREATE_NAME = "PROJ_CMD_LINK_CREATE";
    /**
     * This is an option value for LINK_CREATE, not a command code. It occupies bit 0 alone, so it
     * can be set with a bitwise OR and read back with a bitwise AND.
     */
    public static final int PROJ_CMD_LINK_CREATE_UpdateExisting = 0x01;
    public static final String PROJ_CMD_LINK_CREATE_UpdateExisting_NAME = "PROJ_CMD_LINK_CREATE_UpdateExisting";

    public static final int PROJ_CMD_LINK_DELETE = 10302;
    public static final String PROJ_CMD_LINK_DELETE_NAME = "PROJ_CMD_LINK_DELETE";

    /**
     * Property and pin updates take 10310 and 10311, still inside the 10300-10320 link range but
     * apart from create, info and delete (10300-10302).
     */
    public static final int PROJ_CMD_LINK_UPDATE_PROPERTIES = 10310;
    public static final String PROJ_CMD_LINK_UPDATE_PROPERTIES_NAME = "PROJ_CMD_LINK_UPDATE_PROPERTIES";

    public static final int PROJ_CMD_LINK_UPDATE_PINS = 10311;
    public static final String PROJ_CMD_LINK_UPDATE_PINS_NAME = "PROJ_CMD_LINK_UPDATE_PINS";

	/* Promotion (10400-10410) */
    public static final int PROJ_CMD_PROMOTION_GET = 10400;
    /**
     * Promotion uses only 10400 and 10401 of its stated 10400-10410 range.
     */
    public static final String PROJ_CMD_PROMOTION_GET_NAME = "PROJ_CMD_PROMOTION_GET";

    public static final int PROJ_CMD_PROMOTION_SET = 10401;
    public static final String PROJ_CMD_PROMOTION_SET_NAME = "PROJ_CMD_PROMOTION_SET";



	/* View Compare (200xx) */

    public static final int PROJ_CMD_VIEW_COMPARE_GET_FOLDER_DETAILS = 20070;
    /**
     * The view compare codes (20070-20071) are the only ones outside 100xx; they lie above every
     * other group, so they cannot collide with the project ranges.
     */
    public static final String PROJ_CMD_VIEW_COMPARE_GET_FOLDER_DETAILS_NAME = "PROJ_CMD_VIEW_COMPARE_GET_FOLDER_DETAILS";
    public static final int PROJ_CMD_VIEW_COMPARE_RELATE_ITEMS = 20071;
    public static final String PROJ_CMD_VIEW_COMPARE_RELATE_ITEMS_NAME = "PROJ_CMD_VIEW_COMPARE_RELATE_ITEMS";

}
