package com.borland.cylavan.admintool.logon;

import com.cylavan.CylaVanClientOptions;
import com.cylavan.Type;

import java.awt.Rectangle;

/**
 * ExtraPersonalOptions contains a set of extra options needed by admin tool gui.
 * Each option is identified by a constant key string; window positions are
 * stored in and read from the CylaVan client options.
 */

public class ExtraPersonalOptions {

    /**
     * Keys take the form "Component::Name". In the window keys, "\\" in the source is a single
     * backslash separating path parts.
     */
    public final static String FILE_PERFORM_CHECKIN_EOL_CONVERSION = "File Component::Perform Check-in EOL Conversion";
    public final static String CHANGE_LOCK_ITEM_ON_EDIT = "Change Component::Lock Item On Edit";
    public final static String CHANGE_CLEAR_ITEM_LOCK_AFTER_EDIT = "Change Component::Clear Item Lock After Edit";
    public final static String TASK_LOCK_ITEM_ON_EDIT = "Task Component::Lock Item On Edit";
    public final static String TASK_CLEAR_ITEM_LOCK_AFTER_EDIT = "Task Component::Clear Item Lock After Edit";
    public final static String TOPIC_LOCK_ITEM_ON_EDIT = "Topic Component::Lock Item On Edit";
    public final static String TOPIC_CLEAR_ITEM_LOCK_AFTER_EDIT = "Topic Component::Clear Item Lock After Edit";
    public final static String LAUNCH_CMD_KEY = "File Component::LaunchCommand";
    public final static String OPTION_LNF_CLASS = "Workspace::JavaLNFClass";
    public final static String OPTION_FONT_ADJUST = "Workspace::FontAdjust";
    public final static String WINDOW_TOP = "UIShell::Application\\Window State\\Top";
    public final static String WINDOW_BOTTOM = "UIShell::Application\\Window State\\Bottom";
    public final static String WINDOW_LEFT = "UIShell::Application\\Window State\\Left";
    public final static String WINDOW_RIGHT = "UIShell::Application\\Window State\\Right";
    public final static String WINDOW_SHOW = "UIShell::Application\\Window State\\Show";

    public final static String REQ_CHECK_NEW_ITEM_ACTIVATED = "Requirement Component::Check New Item Activated";
    public final static String REQ_CHECK_NEW_ITEM_INTERVAL = "Requirement Component::Check New Item Interval";
    public final static String REQ_READ_ON_SELECT_CHANGE_ACTIVATED = "Requirement Component::Read On Select Change Activated";
    public final static String REQ_SELECTED_ITEM_TIMER_ACTIVATED = "Requirement Component::Selected Item Timer Activated";
    public final static String REQ_SELECTED_ITEM_TIMER_INTERVAL = "Requirement Component::Selected Item Timer Interval";
    public final static String REQ_LOCK_ITEM_ON_EDIT = "Requirement Component::Lock Item On Edit";
    public final static String REQ_CLEAR_ITEM_LOCK_AFTER_EDIT = "Requirement Component::Clear Item Lock After Edit";

    
    
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Comparing Properties Window Position
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private static String getComparePropsTopKey(Type t) {
        return getComparePropsCommonKey(t) + "Top";
    }

    private static String getComparePropsLeftKey(Type t) {
        return getComparePropsCommonKey(t) + "Left";
    }

    private static String getComparePropsWidthKey(Type t) {
        return getComparePropsCommonKey(t) + "Width";
    }

    private static String getComparePropsHeightKey(Type t) {
        return getComparePropsCommonKey(t) + "Height";
    }

    private static String getComparePropsCommonKey(Type t) {
        // For example, a type with class ID 42 gives "Item UI Service::Class 42\Compare\", and the
        // top key is that plus "Top".
        return "Item UI Service::Class " + Integer.toString(t.getClassID()) + "\\Compare\\";
    }


    /**************************************************************************************************************************
    * public static void saveComparePropsWindowPosition(Type itemType, Rectangle rect)
    *
    * Saves compare properties position in Client Options
    *
    * PARAMETERS:
    *   itemType: Item type which compare properties belongs to
    *   rect: Rectangle that represents Bounds of the compare properties window
    *
    * RETURNS:
    *   None
    ***************************************************************************************************************************/
    public static void saveComparePropsWindowPosition(Type itemType, Rectangle rect) {
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            // The options are reloaded if needed before writing, so the save starts from the
            // current stored state.
            wso.reloadIfNeeded();

            wso.setOption(getComparePropsTopKey(itemType), Integer.toString(rect.y));
            wso.setOption(getComparePropsLeftKey(itemType), Integer.toString(rect.x));
            wso.setOption(getComparePropsWidthKey(itemType), Integer.toString(rect.width));
            wso.setOption(getComparePropsHeightKey(itemType), Integer.toString(rect.height));

            // Nothing is stored until save() runs; an exception before it leaves the earlier
            // values in place.
            wso.save();
        }
        catch (Exception e) {
        }
    }

    /**************************************************************************************************************************
    * public static Rectangle getComparePropsWindowPosition(Type itemType)
    *
    * Reads compare properties position from Client Options
    *
    * PARAMETERS:
    *   itemType: Item type which compare properties belongs to
    *
    * RETURNS:
    *   Rectangle that represents Bounds of the compare properties window,
    *   or a default rectangle if no valid position is stored
    ***************************************************************************************************************************/
    public static Rectangle getComparePropsWindowPosition(Type itemType) {
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();

            // getOption defaults to null, and parseInt(null) throws. One missing or non-numeric
            // key therefore discards all four values and returns the default.
            int top = Integer.parseInt(wso.getOption(getComparePropsTopKey(itemType), null));
            int left = Integer.parseInt(wso.getOption(getComparePropsLeftKey(itemType), null));
            int width = Integer.parseInt(wso.getOption(getComparePropsWidthKey(itemType), null));
            int height = Integer.parseInt(wso.getOption(getComparePropsHeightKey(itemType), null));

            // Rectangle takes x, y, width, height, so left comes before top even though top is
            // read first.
            return new Rectangle(left, top, width, height);
        }
        catch (Exception e) {
            // This is a new default each call, 800x600 at (200, 200), so callers may change it
            // freely.
            return new Rectangle(200, 200, 800, 600);
        }
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Diff and Text Edit Window Position
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static void saveDiffWindowPosition(Rectangle rect) {
        // The saver and reader must use the same component name, "VisDiff" here and "TextEdit" for
        // the text editor.
        saveWindowPosition("VisDiff", rect);
    }
    public static Rectangle getTextEditWindowPosition() {
        return getWindowPosition("TextEdit",new Rectangle(200, 200, 800, 600));
    }
    public static void saveTextEditWindowPosition(Rectangle rect) {
        saveWindowPosition("TextEdit", rect);
    }
    public static Rectangle getDiffWindowPosition() {
        return getWindowPosition("VisDiff", new Rectangle(200, 200, 800, 600));
    }


    /**************************************************************************************************************************
    * private static void saveWindowPosition(String comp, Rectangle rect)
    *
    * Saves the window position of a component in Client Options
    *
    * PARAMETERS:
    *   comp: Name of the component the window belongs to
    *   rect: Rectangle that represents Bounds of the window
    *
    * RETURNS:
    *   None
    ***************************************************************************************************************************/
    private static void saveWindowPosition(String comp, Rectangle rect) {
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();

            // For example, comp "TextEdit" gives the key "TextEdit::Location\Top".
            wso.setOption(comp + "::Location\\Top", Integer.toString(rect.y));
            wso.setOption(comp + "::Location\\Left", Integer.toString(rect.x));
            wso.setOption(comp + "::Location\\Width", Integer.toString(rect.width));
            wso.setOption(comp + "::Location\\Height", Integer.toString(rect.height));

            // Nothing is persisted until save(); any exception is swallowed and the old values
            // stay.
            wso.save();
        }
        catch (Exception e) {
        }
    }

    /**************************************************************************************************************************
    * private static Rectangle getWindowPosition(String comp,Rectangle defaultRect)
    *
    * Reads the window position of a component from Client Options
    *
    * PARAMETERS:
    *   comp: Name of the component the window belongs to
    *   defaultRect: Rectangle returned if no valid position is stored
    *
    * RETURNS:
    *   Rectangle that represents Bounds of the window
    ***************************************************************************************************************************/
    private static Rectangle getWindowPosition(String comp, Rectangle defaultRect) {
        try {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();

            // A single missing or non-numeric value sends every field to defaultRect.
            int top = Integer.parseInt(wso.getOption(comp + "::Location\\Top", null));
            int left = Integer.parseInt(wso.getOption(comp + "::Location\\Left", null));
            int width = Integer.parseInt(wso.getOption(comp + "::Location\\Width", null));
            int height = Integer.parseInt(wso.getOption(comp + "::Location\\Height", null));

            return new Rectangle(left, top, width, height);
        }
        catch (Exception e) {
            // This returns the caller's own object, not a copy; both callers pass a fresh
            // rectangle.
            return defaultRect;
        }
    }
}
