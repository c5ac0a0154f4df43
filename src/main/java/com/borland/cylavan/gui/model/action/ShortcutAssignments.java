package com.borland.cylavan.gui.model.action;

/**
 * Binds actions to Shortcut constants. Each field aliases an existing Shortcut instance rather
 * than creating one, so it compares == to the constant it names. Several keys serve more than one
 * context: CtrlA, CtrlF and F3 appear for both item views and the diff view, and CtrlO for both
 * FILE_QUICK_CHECKOUT_LOCK and DIFF_OPEN_FILES. Reassigning one of these fields moves only that
 * action; its partner keeps the old key.
 */
public class ShortcutAssignments
{
    /**
     * Delete an item from a list
     */
    public static final Shortcut ITEM_DELETE = Shortcut.Del;
    /**
     * Find items in an item view
     */
    public static final Shortcut ITEM_FIND = Shortcut.CtrlF;
    /**
     * Find next item in an item view
     */
    public static final Shortcut ITEM_FIND_NEXT = Shortcut.F3;
    /**
     * Find previous item in an item view
     */
    public static final Shortcut ITEM_FIND_PREV = Shortcut.ShiftF3;
    /**
     * flag an item in an item view
     */
    public static final Shortcut ITEM_FLAG = Shortcut.CtrlF2;
    /**
     * lock/unlock an item in an item view
     */
    public static final Shortcut ITEM_LOCK = Shortcut.CtrlL;
    /**
     * select all items in an item view
     */
    public static final Shortcut ITEM_SELECTALL = Shortcut.CtrlA;
    /**
     * cancel a linking operation
     */
    public static final Shortcut ITEM_CANCEL_LINK = Shortcut.Escape;
    /**
     * unflag an item in an item view
     */
    public static final Shortcut ITEM_REMOVE_FLAG = Shortcut.CtrlShiftF2;

    /**
     * show properties on an item
     */
    public static final Shortcut ITEM_PROPERTIES = Shortcut.AltEnter;


    /**
     * Quick check in one or more items.
     */
    public static final Shortcut FILE_QUICK_CHECKIN = Shortcut.CtrlI;

    /**
     * Quick check in and unlock one or more items.
     */
	public static final Shortcut FILE_QUICK_CHECKIN_UNLOCK = Shortcut.CtrlU;

    /**
     * Quick check out one or more items.
     */
    public static final Shortcut FILE_QUICK_CHECKOUT = Shortcut.CtrlG;

    /**
     * Quick check out and lock one or more items.
     */
    public static final Shortcut FILE_QUICK_CHECKOUT_LOCK = Shortcut.CtrlO;

    /**
     * Create/add new project in the desktop
     */
    public static final Shortcut PROJECT_NEW = Shortcut.CtrlN;

    /**
     * Open a project in the desktop
     */
    public static final Shortcut PROJECT_OPEN = Shortcut.CtrlP;

    // ----- Refresh
    /**
     * refresh a single component
     */
    public static final Shortcut REFRESH_COMPONENT = Shortcut.F5;
	/**
	 * Bound to CtrlF5, which no other field here uses, so it stays distinct from REFRESH_COMPONENT
	 * on F5 and REFRESH_FULL on ShiftF5.
	 */
	public static final Shortcut REFRESH_COMPONENT_COLLAPSE = Shortcut.CtrlF5;
    /**
     * refresh the whole project with multiple components
     */
    public static final Shortcut REFRESH_FULL = Shortcut.ShiftF5;


    // ----- Diff view
    /**
     * copy current selection
     */
    public static final Shortcut DIFF_COPY = Shortcut.CtrlC;
    /**
     * open an external file in to the diff view
     */
    public static final Shortcut DIFF_OPEN_FILES = Shortcut.CtrlO;
    /**
     * select all text in the current active text area
     */
    public static final Shortcut DIFF_SELECTALL = Shortcut.CtrlA;
    /**
     * find a text string in the current active text area
     */
    public static final Shortcut DIFF_FIND = Shortcut.CtrlF;
    /**
     * find next instance of previously searched text string
     */
    public static final Shortcut DIFF_FIND_NEXT = Shortcut.F3;
    /**
     * go to next DIFF in diff window
     */
    public static final Shortcut DIFF_NEXT_DIFF = Shortcut.F8;
    /**
     * go to previous DIFF in diff window
     */
    public static final Shortcut DIFF_PREV_DIFF = Shortcut.F7;
    /**
     * go to next MATCH in diff window
     */
    public static final Shortcut DIFF_NEXT_MATCH = Shortcut.ShiftF8;
    /**
     * go to previous MATCH in diff window
     */
    public static final Shortcut DIFF_PREV_MATCH = Shortcut.ShiftF7;


    /**
     * Open file annotation embedded viewer's context
     */
    public static final Shortcut EMBEDDED_FILE_ANNOTATION = Shortcut.AltF1;
    /**
     * Open file compare embedded viewer's context
     */
    public static final Shortcut EMBEDDED_FILE_COMPARE = Shortcut.AltF2;
	
	/**
	 * Help topics
	 */
	public static final Shortcut HELP_TOPICS = Shortcut.F1;

    /**
     * Copy all the text in trace log
     */
    public static final Shortcut TRACE_COPY = Shortcut.CtrlShiftC;
    /**
     * Paste into the log area
     */
	public static final Shortcut TRACE_PASTE = Shortcut.CtrlShiftV;


	/**
	 * Compare embedded properties
	 */
	public static final Shortcut EMBEDDED_PROPERTIES_COMPARE = Shortcut.CtrlShiftD;
	
	/**
	 * OK embedded properties
	 */
	public static final Shortcut EMBEDDED_PROPERTIES_OK = Shortcut.CtrlShiftA;
	
	/**
	 * Save embedded properties
	 */
	public static final Shortcut EMBEDDED_PROPERTIES_SAVE = Shortcut.CtrlShiftS;
	
	/**
	 * Reset embedded properties
	 */
	public static final Shortcut EMBEDDED_PROPERTIES_RESET = Shortcut.CtrlShiftR;
	
	/**
	 * Close embedded properties
	 */
	public static final Shortcut EMBEDDED_PROPERTIES_CLOSE = Shortcut.CtrlShiftX;
	
	/**
	 * Close all embedded properties
	 */
	public static final Shortcut EMBEDDED_PROPERTIES_CLOSE_ALL = Shortcut.CtrlShiftY;
}
