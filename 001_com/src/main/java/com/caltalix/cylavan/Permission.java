package com.caltalix.cylavan;

/**
 * Defines an integer bitmask for each of the generic object 
 * and object-specific rights in CylaVan.
 */
public interface Permission 
{
     /**
     * Allows the user to change the owner of the object
     */
     public static final int GENERIC_AQUIRE_OWNERSHIP = 1;
    
    /**
     * Allows the user to change the Access Control List of the object
     */
     public static final int GENERIC_CHANGE_ACCESS_RIGHTS = 2;
    
    /**
     * Allows the user to retrieve the object from the CylaVan repository
     */
     public static final int GENERIC_SEE_OBJECT = 16;
    
    /**
     * Allows the user to modify the object's name, description, properties
     */
     public static final int GENERIC_MODIFY_OBJECT = 32;
    
    /**
     * Allows the user to mark the object deleted only
     */
     public static final int GENERIC_DELETE_OBJECT = 64;
    
    /**
     * Allows the user to remove an object from the CylaVan repository 
     */
     public static final int GENERIC_PURGE_OBJECT = 128;
    
    /**
     * Allows the user to create new objects of this type under the object
     */
     public static final int GENERIC_CREATE_NEW_OBJECT = 256;
    
    /**
     * Allows the user to add/modify/delete properties, enumerations etc. 
     * on the server
     */
     public static final int SERVER_MODIFY_SCHEMA = 4096;
    
    /**
     * Allows the user to create a new project
     */
     public static final int SERVER_CREATE_PROJECT = 65536;
    
    /**
     * Allows the user to change component rights
     */
     public static final int SERVER_ADMINISTER_COMPONENT_RIGHTS = 131072;
    
    /**
     * Allows the user to add/modify/delete replication servers and views
     */
     public static final int SERVER_REPLICATION_RIGHTS = 524288;
    
    /**
     * Allows the user to view the server log
     */
     public static final int SERVER_VIEW_LOG = 1048576;
    
    /**
     * Allows the user to view server diagnostics
     */
     public static final int SERVER_VIEW_DIAGNOSTICS = 2097152;
    
    /**
     * Allows the user to view the server configuration
     */
     public static final int SERVER_VIEW_CONFIGURATION = 4194304;
    
    /**
     * Allows the user to modify the server configuration
     */
     public static final int SERVER_MODIFY_CONFIGURATION = 8388608;
    
    /**
     * Allows the user to view the system policy
     */
     public static final int SERVER_VIEW_SYSTEM_POLICY = 16777216;
    
    /**
     * Allows the user to modify the system policy
     */
     public static final int SERVER_MODIFY_SYSTEM_POLICY = 33554432;
    
    /**
     * Allows the user to administer the server remotely
     */
     public static final int SERVER_ADMIN_REMOTELY = 67108864;
    
    /**
     * Allows the user to administer user accounts
     */
     public static final int SERVER_ADMIN_USER_ACCOUNTS = 134217728;
    
    /**
     * Allows the user to view the Security Log
     */
     public static final int SERVER_VIEW_SECURITY_LOG = 268435456;
    
    /**
     * Allows the user to add a collaboration user
     */
     public static final int SERVER_ADD_COLLABORATION_USER = 536870912;
    
    /**
     * Allows the user to view command statistics
     */
     public static final int SERVER_VIEW_COMMAND_STATS = 1073741824;
     
    /**
     * Allows the user to create a View Label
     */
     public static final int VIEW_CREATE_LABEL = 1048576;
    
    /**
     * Allows the user to create a View Label
     */
     public static final int VIEW_CREATE_VIEW_LABEL = 1048576;
    
    /**
     * Allows the user to create a Revision Label
     */
     public static final int VIEW_CREATE_REVISION_LABEL = 65536;
    
    /**
     * Allows the user to edit view labels
     */
     public static final int VIEW_EDIT_LABEL = 2097152;
    
    /**
     * Allows the user to edit view labels
     */
     public static final int VIEW_EDIT_VIEW_LABEL = 2097152;
    
    /**
     * Allows the user to edit revision labels
     */
     public static final int VIEW_EDIT_REVISION_LABEL = 131072;
    
    /**
     * Allows the user to delete a View Label
     */
     public static final int VIEW_DELETE_LABEL = 4194304;
    
    /**
     * Allows the user to delete a View Label
     */
     public static final int VIEW_DELETE_VIEW_LABEL = 4194304;
    
    /**
     * Allows the user to delete a Revision Label
     */
     public static final int VIEW_DELETE_REVISION_LABEL = 262144;
    
    /**
     * Allows the user to define the promotion model
     */
     public static final int VIEW_DEFINE_PROMOTION_MODEL = 16777216;
    
    /**
     * Allows the user to modify the promotion status
     */
     public static final int VIEW_MODIFY_PROMOTION_STATUS = 33554432;
    
    /**
     * Allows the user to modify the status of a promotion state
     */
     public static final int PROMOTION_STATE_MODIFY_STATUS = 131072;
    
    /**
     * Allows the user to see the item's history
     */
     public static final int ITEM_SEE_HISTORY = 4096;
    
    /**
     * Allows the user to see the item's links
     */
     public static final int ITEM_SEE_LINKS = 8192;
    
    /**
     * Allows the user to exclusively lock the item
     */
     public static final int ITEM_LOCK_EXCLUSIVELY = 4;
    
    /**
     * Allows the user to break an exclusive lock 
     */
     public static final int ITEM_BREAK_EXCLUSIVE_LOCK = 8;
    
    /**
     * Allows the user to perform maintenance on the item
     */
     public static final int ITEM_PERFORM_MAINTENANCE = 2048;
    
    /**
     * Allows the user to label items 
     */
     public static final int ITEM_ADD_LABEL = 16384;
    
    /**
     * Allows the user to label items 
     */
     public static final int ITEM_ADD_TO_VIEW_LABEL = 16384;
    
    /**
     * Add-To-Revision-Label
     */
     public static final int ITEM_ADD_TO_REVISION_LABEL = 67108864;
    
    /**
     * Allows the user to adjust existing labeled items
     */
     public static final int ITEM_ADJUST_LABEL = 32768;

    /**
     * Allows the user to detach items from labels
     */
     public static final int ITEM_DETACH_LABEL = 65536;
    
    /**
     * Detach-From-View-Label 
     */
     public static final int ITEM_DETACH_FROM_VIEW_LABEL = 65536;
    
    /**
     * Detach-From-Revision-Label 
     */
     public static final int ITEM_DETACH_FROM_REVISION_LABEL = 134217728;
    
    /**
     * Allows the user to create links
     */
     public static final int ITEM_CREATE_LINKS = 131072;
    
    /**
     * Allows the user to modify links
     */
     public static final int ITEM_MODIFY_LINKS = 262144;
    
    /**
     * Allows the user to delete links
     */
     public static final int ITEM_DELETE_LINKS = 524288;
    
    /**
     * Allows the user to share or move an item 
     */
     public static final int ITEM_SHARE_MOVE = 512;
    
    /**
     * Allows the user to modify the behavior(s) of the item
     */
     public static final int ITEM_MODIFY_BEHAVIOR = 1024;
    
    /**
     * Checkin 
     */
     public static final int FILE_CHECKIN = 1048576;
    
    /**
     * Checkout 
     */
     public static final int FILE_CHECKOUT = 2097152;
    
    /**
     * Allows the user to add a filter 
     */
     public static final int COMPONENT_CREATE_FILTERS = 3145728;
    
    /**
     * Allows the user to add a query 
     */
     public static final int COMPONENT_CREATE_QUERIES = 4194304;
    
     /**
         * All rights
         */
     public static final int ALL = 0xFFFFFFFF;
}
