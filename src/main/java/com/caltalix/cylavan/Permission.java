/*
 * Holds int bit masks that are tested with Permissions.hasPermission, grouped as generic, server,
 * view, promotion, item, file and component rights. Masks are combined with bitwise OR and tested
 * with AND against a rights value. The same bit value recurs across groups: 0x00100000 is
 * SERVER_VIEW_LOG, VIEW_CREATE_LABEL and FILE_CHECKIN. Which name applies therefore depends on the
 * kind of object whose rights are being checked.
 */
package com.caltalix.cylavan;

/**
 * This interface defines permission bits that can be tested with
 * <code>Permissions.hasPermission</code>.
 *
 * @see Permissions
 */
public interface Permission
{
	/**
	 * All 32 bits are set, so as a Java int this equals -1 and contains every mask below.
	 */
	public static final int ALL = 0xFFFFFFFF;

	/**
	 * Generic permission bits are applicable to all objects not covered
	 * by server and component bits.  Note that generic permissions are
	 * applicable for all types and objects.
	 */ 
	public static final int GENERIC_AQUIRE_OWNERSHIP = 0x00000001;
	/**
	 * Bits 0x00000004 and 0x00000008 are skipped in the generic group; ITEM_LOCK_EXCLUSIVELY and
	 * ITEM_BREAK_EXCLUSIVE_LOCK use them below.
	 */
	public static final int GENERIC_CHANGE_ACCESS_RIGHTS = 0x00000002;
	public static final int GENERIC_SEE_OBJECT = 0x00000010;
	public static final int GENERIC_MODIFY_OBJECT = 0x00000020;
	public static final int GENERIC_DELETE_OBJECT = 0x00000040;
	public static final int GENERIC_PURGE_OBJECT = 0x00000080;
	public static final int GENERIC_CREATE_NEW_OBJECT = 0x00000100;

	/**
	 * Server specific permission bits.
	 */
	public static final int SERVER_MODIFY_SCHEMA = 0x00001000;
	public static final int SERVER_CREATE_PROJECT = 0x00010000;
	public static final int SERVER_ADMINISTER_COMPONENT_RIGHTS = 0x00020000;
	public static final int SERVER_REPLICATION_RIGHTS = 0x00080000;
	public static final int SERVER_VIEW_LOG = 0x00100000;
	public static final int SERVER_VIEW_DIAGNOSTICS = 0x00200000;
	public static final int SERVER_VIEW_CONFIGURATION = 0x00400000;
	public static final int SERVER_MODIFY_CONFIGURATION = 0x00800000;
	public static final int SERVER_VIEW_SYSTEM_POLICY = 0x01000000;
	public static final int SERVER_MODIFY_SYSTEM_POLICY = 0x02000000;
	public static final int SERVER_ADMIN_REMOTELY = 0x04000000;
	public static final int SERVER_ADMIN_USER_ACCOUNTS = 0x08000000;
	public static final int SERVER_VIEW_SECURITY_LOG = 0x10000000;
	public static final int SERVER_ADD_COLLABORATION_USER = 0x20000000;
	public static final int SERVER_VIEW_COMMAND_STATS = 0x40000000;

	/**
	 * View labels and label permissions
	 */
	public static final int VIEW_CREATE_LABEL = 0x00100000;
	/**
	 * This has the same value as VIEW_CREATE_LABEL, so both names test one bit. Revision labels
	 * use the separate bit 0x00010000.
	 */
	public static final int VIEW_CREATE_VIEW_LABEL = 0x00100000;
	public static final int VIEW_CREATE_REVISION_LABEL = 0x00010000;

	public static final int VIEW_EDIT_LABEL = 0x00200000;
	public static final int VIEW_EDIT_VIEW_LABEL = 0x00200000;
	public static final int VIEW_EDIT_REVISION_LABEL = 0x00020000;

	public static final int VIEW_DELETE_LABEL = 0x00400000;
	public static final int VIEW_DELETE_VIEW_LABEL = 0x00400000;
	public static final int VIEW_DELETE_REVISION_LABEL = 0x00040000;

	/**
	 * Promotion permissions
	 */
	public static final int VIEW_DEFINE_PROMOTION_MODEL = 0x01000000;
	public static final int VIEW_OVERRIDE_DEFAULT_TYPES = 0x10000000;
	public static final int VIEW_MODIFY_PROMOTION_STATUS = 0x02000000;

	/**
	 * This shares 0x00020000 with SERVER_ADMINISTER_COMPONENT_RIGHTS and ITEM_CREATE_LINKS, so
	 * only the object being checked tells them apart.
	 */
	public static final int PROMOTION_STATE_MODIFY_STATUS = 0x00020000;

	/**
	 * Item specific permission bits.
	 */
	public static final int ITEM_SEE_HISTORY = 0x00001000;
	public static final int ITEM_SEE_LINKS = 0x00002000;
	public static final int ITEM_LOCK_EXCLUSIVELY = 0x00000004;
	public static final int ITEM_BREAK_EXCLUSIVE_LOCK = 0x00000008;
	public static final int ITEM_PERFORM_MAINTENANCE = 0x00000800;

	public static final int ITEM_ADD_LABEL = 0x00004000;
	/**
	 * This is an alias of ITEM_ADD_LABEL, while adding to a revision label uses the higher bit
	 * 0x04000000.
	 */
	public static final int ITEM_ADD_TO_VIEW_LABEL = 0x00004000;
	public static final int ITEM_ADD_TO_REVISION_LABEL = 0x04000000;

	public static final int ITEM_ADJUST_LABEL = 0x00008000;

	public static final int ITEM_DETACH_LABEL = 0x00010000;
	/**
	 * This is an alias of ITEM_DETACH_LABEL, while detaching from a revision label uses
	 * 0x08000000.
	 */
	public static final int ITEM_DETACH_FROM_VIEW_LABEL = 0x00010000;
	public static final int ITEM_DETACH_FROM_REVISION_LABEL = 0x08000000;

	public static final int ITEM_CREATE_LINKS = 0x00020000;
	public static final int ITEM_MODIFY_LINKS = 0x00040000;
	public static final int ITEM_DELETE_LINKS = 0x00080000;
	public static final int ITEM_SHARE_MOVE = 0x00000200;

	public static final int ITEM_MODIFY_BEHAVIOR = 0x00000400;


	/**
	 * File specific permission bits.
	 */
	public static final int FILE_CHECKIN = 0x00100000;
	/**
	 * 0x00200000 is the next bit above FILE_CHECKIN's 0x00100000.
	 */
	public static final int FILE_CHECKOUT = 0x00200000;

	/**
	 * Component specific permission bits.
	 */
	public static final int COMPONENT_CREATE_FILTERS = 0x00300000;
	public static final int COMPONENT_CREATE_QUERIES = 0x00400000;


}
