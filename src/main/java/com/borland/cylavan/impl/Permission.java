/*
 * Declares int bit masks for access rights, grouped by the kind of object they apply to: generic,
 * server, view, promotion state, item and file. Masks are combined with bitwise OR into a
 * permMask, like the one that PromotionState.hasPermission passes to
 * SecurityAccess.objectAccessTest along with the object's class ID. The same bit value recurs
 * across groups: 0x100000 is SERVER_VIEW_LOG, VIEW_CREATE_LABEL and FILE_CHECKIN. A mask alone
 * therefore does not say which right it names until it is paired with the class of the object
 * being tested.
 */
package com.borland.cylavan.impl;

/**
 * Defines the set of permission bitmasks that may be used internally by CylaVan
 */
public interface Permission
{
	// =========================================================================
	// Generic Permissions
	// =========================================================================
	public static final int ALL							= 0xffffffff;
	/**
	 * Generic rights use single bits from 0x01 to 0x100 but leave 0x04, 0x08 and 0x200 to 0x800
	 * free; the item section below uses those values.
	 */
	public static final int GENERIC_AQUIRE_OWNERSHIP    =      0x01;
	public static final int GENERIC_CHANGE_ACCESS_RIGHTS=      0x02;
	public static final int GENERIC_SEE_OBJECT          =      0x10;
	public static final int GENERIC_MODIFY_OBJECT       =      0x20;
	public static final int GENERIC_DELETE_OBJECT       =      0x40;
	public static final int GENERIC_PURGE_OBJECT        =      0x80;
	public static final int GENERIC_CREATE_NEW_OBJECT   =     0x100;
	
	// =========================================================================
	// Server Permissions
	// =========================================================================
	public static final int SERVER_MODIFY_SCHEMA                          = 0x1000;
	
	/**
	 * Server bits start at 0x1000. No server constant uses 0x2000 to 0x8000 or 0x40000.
	 */
	public static final int SERVER_CREATE_PROJECT                        = 0x10000;
	
	public static final int SERVER_ADMINISTER_COMPONENT_RIGHTS          = 0x20000;
	public static final int SERVER_REPLICATION_RIGHTS                   = 0x80000;
	                                                                     
	/**
	 * From here each server right takes the next higher single bit, up to 0x40000000.
	 */
	public static final int SERVER_VIEW_LOG                             =0x100000;
	public static final int SERVER_VIEW_DIAGNOSTICS                     =0x200000;
	public static final int SERVER_VIEW_CONFIGURATION                   =0x400000;
	public static final int SERVER_MODIFY_CONFIGURATION                 =0x800000;
	public static final int SERVER_VIEW_SYSTEM_POLICY                  =0x1000000;
	public static final int SERVER_MODIFY_SYSTEM_POLICY                =0x2000000;
	public static final int SERVER_ADMIN_REMOTELY                      =0x4000000;
	public static final int SERVER_ADMIN_USER_ACCOUNTS                 =0x8000000;
	public static final int SERVER_VIEW_SECURITY_LOG                  =0x10000000;
	public static final int SERVER_ADD_COLLABORATION_USER             =0x20000000;
	public static final int SERVER_VIEW_COMMAND_STATS                 =0x40000000;
	
	// =========================================================================
	// View Permissions
	// =========================================================================

	public static final int VIEW_CREATE_LABEL                          =0x100000;
	
	/**
	 * Equals VIEW_CREATE_LABEL, so both names test one bit; the revision-label form on the next
	 * line uses the separate bit 0x10000.
	 */
	public static final int VIEW_CREATE_VIEW_LABEL                     =0x100000;
	public static final int VIEW_CREATE_REVISION_LABEL                  =0x10000;
	                                                                    
	/**
	 * The edit, view-edit and revision-edit trio follows the create pattern shifted one bit left:
	 * 0x200000 is shared and the revision form is 0x20000.
	 */
	public static final int VIEW_EDIT_LABEL                            =0x200000;
	public static final int VIEW_EDIT_VIEW_LABEL                       =0x200000;
	public static final int VIEW_EDIT_REVISION_LABEL                    =0x20000;
	                                                                    
	/**
	 * Shifted one bit further: 0x400000 is shared and the revision form is 0x40000.
	 */
	public static final int VIEW_DELETE_LABEL                          =0x400000;
	public static final int VIEW_DELETE_VIEW_LABEL                     =0x400000;
	public static final int VIEW_DELETE_REVISION_LABEL                  =0x40000;
	                                                                    
	public static final int VIEW_DEFINE_PROMOTION_MODEL               =0x1000000;
	public static final int VIEW_MODIFY_PROMOTION_STATUS              =0x2000000;

	// =========================================================================
	// Promotion State Permissions
	// =========================================================================

	public static final int PROMOTION_STATE_MODIFY_STATUS             = 0x20000;
	
	// ========================================================================
	// Item Permissions
	// ========================================================================	
	public static final int ITEM_SEE_HISTORY                  = 0x1000;
	/**
	 * Sits beside ITEM_SEE_HISTORY (0x1000), which has the same value as SERVER_MODIFY_SCHEMA.
	 */
	public static final int ITEM_SEE_LINKS                    = 0x2000;

	// Begin base rights for each item type
	public static final int ITEM_LOCK_EXCLUSIVELY                     = 0x04;
	/**
	 * Locking rights take 0x04 and 0x08, the gap left between the generic ownership and visibility
	 * bits.
	 */
	public static final int ITEM_BREAK_EXCLUSIVE_LOCK                 = 0x08;	
	public static final int ITEM_PERFORM_MAINTENANCE                = 0x0800;

	// Begin View access rights
	public static final int ITEM_ADD_LABEL                            = 0x4000;
	/**
	 * Equals ITEM_ADD_LABEL. The revision-label form on the next line sits on the high bit
	 * 0x04000000, far from the view-label bit.
	 */
	public static final int ITEM_ADD_TO_VIEW_LABEL                    = 0x4000;
	public static final int ITEM_ADD_TO_REVISION_LABEL            =0x04000000;
	public static final int ITEM_ADJUST_LABEL                         = 0x8000;

	/**
	 * Detach rights repeat that pattern: 0x10000 is shared by the general and view-label names,
	 * and the revision form is 0x08000000.
	 */
	public static final int ITEM_DETACH_LABEL                        = 0x10000;
	public static final int ITEM_DETACH_FROM_VIEW_LABEL              = 0x10000;
	public static final int ITEM_DETACH_FROM_REVISION_LABEL       =0x08000000;

	/**
	 * The link rights take three consecutive bits, 0x20000 to 0x80000.
	 */
	public static final int ITEM_CREATE_LINKS                        = 0x20000;
	public static final int ITEM_MODIFY_LINKS                        = 0x40000;
	public static final int ITEM_DELETE_LINKS                        = 0x80000;
	/**
	 * Share/move and behaviour rights fill 0x200 and 0x400, which the generic section leaves free.
	 */
	public static final int ITEM_SHARE_MOVE		                      = 0x0200;
	public static final int ITEM_MODIFY_BEHAVIOR                      = 0x0400;
	
	// Begin FILE access rights
	public static final int FILE_CHECKIN                            = 0x100000;
	public static final int FILE_CHECKOUT                           = 0x200000;

	public static final int COMPONENT_CREATE_FILTERS                        = 0x300000; 
	public static final int COMPONENT_CREATE_QUERIES                        = 0x400000;
}
