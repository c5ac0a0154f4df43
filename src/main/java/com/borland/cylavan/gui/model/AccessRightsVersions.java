/*
 * Records, for each permission ID, the lowest server revision level that supports it, in separate
 * generic, server, view, item, file, component and promotion tables. It answers whether a server,
 * or a type's server, is at or above that level. The static initializer fills the tables once and
 * afterwards they are only read. View, item and promotion-state checks fall back to the generic
 * table for a permission they do not list, and file checks fall back to the item check, which can
 * in turn reach the generic table.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.Hashtable;
import com.cylavan.Permission;
import com.cylavan.Server;
import com.cylavan.Type;

public class AccessRightsVersions {

    // map of permissions to the minimum server revision level
    private static Hashtable m_genericACL = new Hashtable();
    /**
     * Each table maps an Integer permission ID to a Short minimum revision level; these fields are
     * declared above the static initializer so they already exist when it fills them.
     */
    private static Hashtable m_serverACL = new Hashtable();
    private static Hashtable m_viewACL = new Hashtable();
    private static Hashtable m_itemACL = new Hashtable();
    private static Hashtable m_fileACL = new Hashtable();
    private static Hashtable m_componentACL = new Hashtable();
    private static Hashtable m_promotionACL = new Hashtable();
    
    /**
     * Fixed minimum levels for the whole-feature checks isComponentRightsSupported,
     * isFilterRightsSupported and isQueryRightsSupported, separate from the per-permission tables.
     */
    private static short COMPONENT_RIGHTS = 81;
    private static short FILTER_RIGHTS = 81;
    private static short QUERY_RIGHTS = 81;

    
    static {
        // gather version info for the generic permissions
        addPermission(m_genericACL, Permission.GENERIC_AQUIRE_OWNERSHIP, (short) 40);
        addPermission(m_genericACL, Permission.GENERIC_CHANGE_ACCESS_RIGHTS, (short) 40);
        addPermission(m_genericACL, Permission.GENERIC_SEE_OBJECT, (short) 40);
        addPermission(m_genericACL, Permission.GENERIC_MODIFY_OBJECT, (short) 40);
        addPermission(m_genericACL, Permission.GENERIC_DELETE_OBJECT, (short) 40);
        addPermission(m_genericACL, Permission.GENERIC_PURGE_OBJECT, (short) 40);
        addPermission(m_genericACL, Permission.GENERIC_CREATE_NEW_OBJECT, (short) 40);

        // server-level
        addPermission(m_serverACL, Permission.SERVER_ADD_COLLABORATION_USER, (short) 40);
        addPermission(m_serverACL, Permission.SERVER_ADMIN_REMOTELY, (short) 40);
        addPermission(m_serverACL, Permission.SERVER_ADMIN_USER_ACCOUNTS, (short) 40);
        addPermission(m_serverACL, Permission.SERVER_ADMINISTER_COMPONENT_RIGHTS, (short) 81);
        addPermission(m_serverACL, Permission.SERVER_CREATE_PROJECT, (short) 40);
        addPermission(m_serverACL, Permission.SERVER_MODIFY_CONFIGURATION, (short) 40);
        addPermission(m_serverACL, Permission.SERVER_MODIFY_SCHEMA, (short) 40);
        addPermission(m_serverACL, Permission.SERVER_MODIFY_SYSTEM_POLICY, (short) 40);
        addPermission(m_serverACL, Permission.SERVER_REPLICATION_RIGHTS, (short) 40);
        addPermission(m_serverACL, Permission.SERVER_VIEW_COMMAND_STATS, (short) 75);
        addPermission(m_serverACL, Permission.SERVER_VIEW_CONFIGURATION, (short) 40);
        addPermission(m_serverACL, Permission.SERVER_VIEW_DIAGNOSTICS, (short) 40);
        addPermission(m_serverACL, Permission.SERVER_VIEW_LOG, (short) 40);
        // Most server rights need level 40, but this one needs 74, so a server at revision 74 or
        // higher supports it and one at 73 does not.
        addPermission(m_serverACL, Permission.SERVER_VIEW_SECURITY_LOG, (short) 74);
        addPermission(m_serverACL, Permission.SERVER_VIEW_SYSTEM_POLICY, (short) 40);

        // view-level
        addPermission(m_viewACL, Permission.VIEW_CREATE_REVISION_LABEL, (short) 81);
        addPermission(m_viewACL, Permission.VIEW_CREATE_VIEW_LABEL, (short) 40);
        addPermission(m_viewACL, Permission.VIEW_DEFINE_PROMOTION_MODEL, (short) 40);
        addPermission(m_viewACL, Permission.VIEW_DELETE_REVISION_LABEL, (short) 81);
        addPermission(m_viewACL, Permission.VIEW_DELETE_VIEW_LABEL, (short) 40);
        addPermission(m_viewACL, Permission.VIEW_EDIT_REVISION_LABEL, (short) 81);
        addPermission(m_viewACL, Permission.VIEW_EDIT_VIEW_LABEL, (short) 40);
        addPermission(m_viewACL, Permission.VIEW_MODIFY_PROMOTION_STATUS, (short) 40);
        addPermission(m_viewACL, Permission.VIEW_OVERRIDE_DEFAULT_TYPES, (short) 100);

        // item-level
        addPermission(m_itemACL, Permission.ITEM_ADD_TO_REVISION_LABEL, (short) 81);
        addPermission(m_itemACL, Permission.ITEM_ADD_TO_VIEW_LABEL, (short) 40);
        addPermission(m_itemACL, Permission.ITEM_BREAK_EXCLUSIVE_LOCK, (short) 41);
        addPermission(m_itemACL, Permission.ITEM_CREATE_LINKS, (short) 40);
        addPermission(m_itemACL, Permission.ITEM_DELETE_LINKS, (short) 40);
        addPermission(m_itemACL, Permission.ITEM_DETACH_FROM_REVISION_LABEL, (short) 81);
        addPermission(m_itemACL, Permission.ITEM_DETACH_FROM_VIEW_LABEL, (short) 40);
        addPermission(m_itemACL, Permission.ITEM_LOCK_EXCLUSIVELY, (short) 41);
        addPermission(m_itemACL, Permission.ITEM_MODIFY_BEHAVIOR, (short) 40);
        addPermission(m_itemACL, Permission.ITEM_MODIFY_LINKS, (short) 40);
        addPermission(m_itemACL, Permission.ITEM_PERFORM_MAINTENANCE, (short) 40);
        addPermission(m_itemACL, Permission.ITEM_SEE_HISTORY, (short) 40);
        addPermission(m_itemACL, Permission.ITEM_SEE_LINKS, (short) 40);
        // Registered by raw numeric ID through the int overload rather than through a Permission
        // constant.
        addPermission(m_itemACL, 512, (short) 40);
        addPermission(m_itemACL, Permission.ITEM_SHARE, (short) 40);
        addPermission(m_itemACL, Permission.ITEM_MOVE, (short) 40);

        // file-level
        addPermission(m_fileACL, Permission.FILE_CHECKIN, (short) 40);
        addPermission(m_fileACL, Permission.FILE_CHECKOUT, (short) 40);
        
        // component-level
        addPermission(m_componentACL, Permission.COMPONENT_CREATE_FILTERS, (short) 81);
        addPermission(m_componentACL, Permission.COMPONENT_CREATE_QUERIES, (short) 81);

        // promotion-level
        addPermission(m_promotionACL, Permission.PROMOTION_STATE_MODIFY_STATUS, (short) 100);
    }


    private AccessRightsVersions() {
    }

    /**
     * Both overloads box the key as Integer and the level as Short, and getServerLevel must box
     * its key the same way to find the entry.
     */
    private static void addPermission(Hashtable table, Permission permission, short val) {
        table.put(new Integer(permission.getID()), new Short(val));
    }

    private static void addPermission(Hashtable table, int permission, short val) {
        table.put(new Integer(permission), new Short(val));
    }

    /**
     * Returns the stored minimum, unboxed from Short, or -1 when the table has no entry; the view,
     * item, file and promotion-state checks treat -1 as the signal to try a broader table.
     */
    private static short getServerLevel(Hashtable table, int permission) {
        Object o = table.get(new Integer(permission));
        if (o != null) {
            return ((Short) o);
        } else {
            // unknown permission
            return -1;
        }
    }

    /**
     * For example, GENERIC_SEE_OBJECT needs 40, so revision 40 passes and 39 fails; an unlisted
     * permission gives -1, which any level of -1 or above passes.
     */
    public static boolean isGenericRightSupported(Server s, int permission) {
        short level = getServerLevel(m_genericACL, permission);
        return (s.getRevisionLevel() >= level);
    }

    public static boolean isServerRightSupported(Server s, int permission) {
        short level = getServerLevel(m_serverACL, permission);
        return (s.getRevisionLevel() >= level);
    }

    /**
     * Only a -1 result from the view table falls through to the generic table, so a generic right
     * such as GENERIC_DELETE_OBJECT is still judged at 40 here.
     */
    public static boolean isViewRightSupported(Server s, int permission) {
        short level = getServerLevel(m_viewACL, permission);
        if (level == -1) {
            return isGenericRightSupported(s, permission);
        } else {
            return (s.getRevisionLevel() >= level);
        }
    }

    public static boolean isItemRightSupported(Server s, int permission) {
        short level = getServerLevel(m_itemACL, permission);
        if (level == -1) {
            return isGenericRightSupported(s, permission);
        } else {
            return (s.getRevisionLevel() >= level);
        }
    }

    /**
     * Resolves in three steps: file table, then item table, then generic table. For example,
     * FILE_CHECKOUT resolves at 40 directly, while ITEM_LOCK_EXCLUSIVELY is not in the file table
     * and resolves at 41 through the item table.
     */
    public static boolean isFileRightSupported(Server s, int permission) {
        short level = getServerLevel(m_fileACL, permission);
        if (level == -1) {
            return isItemRightSupported(s, permission);
        } else {
            return (s.getRevisionLevel() >= level);
        }
    }

    /**
     * Has no fallback, so a permission missing from the component table is compared against -1.
     */
    public static boolean isComponentRightSupported(Server s, int permission) {
        short level = getServerLevel(m_componentACL, permission);
        return (s.getRevisionLevel() >= level);
    }

    /**
     * Reads the generic table, and isQueryRightSupported below does the same.
     */
    public static boolean isFilterRightSupported(Server s, int permission) {
        short level = getServerLevel(m_genericACL, permission);
        return (s.getRevisionLevel() >= level);
    }

    public static boolean isQueryRightSupported(Server s, int permission) {
        short level = getServerLevel(m_genericACL, permission);
        return (s.getRevisionLevel() >= level);
    }

    /**
     * A permission listed in the promotion table is decided by isPromotionRightsSupported rather
     * than by its stored level; an unlisted one falls back to the generic table.
     */
    public static boolean isPromotionStateRightSupported(Server s, int permission) {
        short level = getServerLevel(m_promotionACL, permission);
        if (level == -1) {
            return isGenericRightSupported(s, permission);
        } else {
            return isPromotionRightsSupported(s);
        }
    }

    public static boolean isComponentRightsSupported(Server s) {
        return (s.getRevisionLevel() >= COMPONENT_RIGHTS);
    }
    
    /**
     * Returns false for a null type; otherwise it compares the revision level of the type's own
     * server with FILTER_RIGHTS.
     */
    public static boolean isFilterRightsSupported(Type type)
    {
        return type != null && type.getServer().getRevisionLevel() >= FILTER_RIGHTS;
    }
    
    public static boolean isQueryRightsSupported(Type type)
    {
        return type != null && type.getServer().getRevisionLevel() >= QUERY_RIGHTS;
    }
    
    public static boolean isPromotionRightsSupported(Server s) {
        return true;
    }
}
