/*
 * Builds the base key/value table of display text and Swing button looks for the application's
 * menus, toolbar and dialogs, served through ListResourceBundle. Plain entries map a key to a
 * string. Each command key ending in ".toolbar" or ".menubar" maps to a ButtonLook made by one of
 * three protected factories that forward to ButtonLook. Toolbar images come from loadIcon, which
 * falls back to the static image bytes. The table is an instance field, so every construction,
 * including a locale subclass's, rebuilds it and reloads its icons. When loaded through
 * ResourceBundle.getBundle, locale subclasses override individual keys and inherit the rest from
 * this bundle.
 */
package com.caltalix.visdiff;

import com.caltalix.util.swing.ButtonLook;

import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.ListResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Base resource class from which specialized application resource classes must derive
 */
public class CommonResources extends ListResourceBundle
{
    /**
     * Internal binary data for default icon/image
     */
    private static byte[] m_imageData = {
        71, 73, 70, 56, 57, 97, 20, 0, 20, 0, -16, 0, 49, 0, 0, 0,
        -116, 0, 0, 44, 0, 0, 0, 0, 20, 0, 20, 0, 0, 2, 29, -116,
        -113, -87, -53, -19, 15, -93, -100, 10, 36, 27, 113, -48, 121, 83, -61, 73,
        86, -8, 104, 36, 19, -98, -33, -54, -74, -18, 11, 23, 0, 59
    };

    /**
     * Common Application window resources
     */
    private Object[][] m_contents = {
        // Dialog buttons.
        { "ApplicationName", "Visual Diff" },

        { "BTN_IDOK", "Ok" },
        { "BTN_IDYES", "Yes" },
        { "BTN_IDCANCEL", "Cancel" },
        { "BTN_IDNO", "No" },

        { "BTN_FIND_NEXT", "Find Next" },


        //========== Options menu
        { "OPT_Title", "Options" },
        { "OPT_TAB_DISPLAY", "Display" },
        { "OPT_TAB_DISPLAY_DES", "Sets display options" },
        { "OPT_TAB_COLOR", "Color" },
        { "OPT_TAB_COLOR_DES", "Sets color options" },
        { "OPT_TAB_COMPARE", "Compare" },
        { "OPT_TAB_COMPARE_DES", "Set comparison options" },

        { "OPT_DISP_TAB_LABEL", "Tab Size:" },
        { "OPT_DISP_LINE_NUMBERS", "Show line numbers" },
        { "OPT_DISP_DIFFS_ONLY", "Display differences only" },
        { "OPT_DISP_FONT", "Font..." },
        { "OPT_DISP_SHOW_TOOLBAR", "Display toolbar" },
        { "OPT_DISP_SHOW_STATUSBAR", "Display status bar" },

        { "OPT_COMP_CASE", "Ignore Case" },
        { "OPT_COMP_EOL", "Ignore End-of-Line" },
        { "OPT_COMP_WHITESPACE", "Ignore Whitespace" },
        { "OPT_COMP_WS_NONE", "Do not ignore" },
        { "OPT_COMP_WS_PVCS", "PVCS Style" },
        { "OPT_COMP_WS_VSS", "VSS Style" },
        { "OPT_COMP_WS_DIFF_B", "Unix diff -b Style" },

        { "OPT_COLOR_LABEL", "Set color for:" },
        { "OPT_COLOR_SAMPLE", "-------  Sample Text  -------" },
        { "OPT_COLOR_TYPE_MATCH", "Matching Text" },
        { "OPT_COLOR_TYPE_REPLACE", "Replaced Text" },
        { "OPT_COLOR_TYPE_INSERT", "Inserted Text" },
        { "OPT_COLOR_TYPE_DELETE", "Deleted Text" },
        { "OPT_COLOR_TYPE_MOVE", "Moved Text" },
        { "OPT_COLOR_SELECT", "Select Color..." },
        { "OPT_COLOR_DEFAULTS", "Default Colors" },
        { "OPT_COLOR_PICKER_TITLE", "Select color" },

        // Source encoding menu
        { "ENCODING_SOURCE_TITLE", "Source Encoding" },
        { "ENCODING_TARGET_TITLE", "Target Encoding" },
        { "ENCODING_LABEL", "Select an encoding :" },
        { "ENCODING_FORMAT_DEFAULT_STRING", "(System default:{0})" },
        // General purpose status bar messages.
        { "STATUS_OPENING", "Opening files..." },
        { "STATUS_DONE", "Done." },

        // Dialog boxes.
        { "SOURCECHANGE_PROMPT_SINGLE",
            "A source file has been modified.\nWould you like to reload it?" },
        { "SOURCECHANGE_PROMPT_MANY",
            "Source files have been modified.\nWould you like to reload them?" },

        // Find text dialog
        { "FIND_DIALOG_TITLE", "Find text" },
        { "FIND_NOT_FOUND", "The specified text was not found." },
        { "FIND_ENTRY_LABEL", "Find what:" },
        { "FIND_DIRECTION_LABEL", "Direction" },
        { "FIND_DIRECTION_UP", "Up" },
        { "FIND_DIRECTION_DOWN", "Down" },
        { "FIND_MATCH_CASE", "Match case" },

        { "FILETYPE_JAVA", "Java files" },
        { "FILETYPE_CPP", "C/C++ Source" },
        { "FILETYPE_WEB", "Web Files" },
        { "FILETYPE_HEADER", "Header Files" },
        { "FILETYPE_RESOURCES", "Resources" },
        { "FILETYPE_DEF", "Module Definitions" },
        { "FILETYPE_VB", "Visual Basic" },
        { "FILETYPE_TXT", "Text files" },

        //==============================================================
        // Menu names.
        //==============================================================
        { "MenuFile", createMenuLook("File", 'F') },
        { "MenuEdit", createMenuLook("Edit", 'E') },
        { "MenuSearch", createMenuLook("Search", 'S') },
        { "MenuWindow", createMenuLook("Window", 'W') },
        { "MenuHelp", createMenuLook("Help", 'H') },

        { "MenuUserInterface", createMenuLook("User Interface", 'U') },
        { "MenuLookNFeel", createMenuLook("Look & Feel", 'L') },
        { "MenuTheme", createMenuLook("Metal Theme", 'T') },

        //===============================================================
        // General Application commands.
        //===============================================================
        { "act_FileOpen.toolbar",
            createToolbarItemLook
            ("", "Open", loadIcon("images/ic_open.gif"), null) },
        { "act_FileOpen.menubar",
            createMenuItemLook("Open Files...", 'O', KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK)) },

        { "act_FileFolders.toolbar",
            createToolbarItemLook("", "", null, null) },
        { "act_FileFolders.menubar",
            createMenuItemLook("Open Folders", 'e', KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK)) },

        { "act_FileClose.toolbar",
            createToolbarItemLook("", "", null, null) },
        { "act_FileClose.menubar",
            createMenuItemLook("Close", 'C', null) },

        { "act_FileMerge.toolbar",
            createToolbarItemLook("", "Merge", loadIcon("images/ic_merge.gif"), null) },
        { "act_FileMerge.menubar",
            createMenuItemLook("Merge Files...", 'M', null) },

        { "act_FilePrintPageSetup.toolbar",
            createToolbarItemLook("", "", null, null) },
        { "act_FilePrintPageSetup.menubar",
            createMenuItemLook("Print Setup...", 'r', null) },

        { "act_FilePrint.toolbar",
            createToolbarItemLook("", "Print", loadIcon("images/ic_print.gif"), null) },
        { "act_FilePrint.menubar",
            createMenuItemLook("Print...", 'P', KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK)) },

        { "act_FileChart.toolbar",
            createToolbarItemLook("", "Chart", loadIcon("images/ic_chart.gif"), null) },
        { "act_FileChart.menubar",
            createMenuItemLook("Chart", 'C', null) },

        { "act_FileReload.toolbar",
            createToolbarItemLook("", "Reload", loadIcon("images/ic_reload.gif"), null) },
        { "act_FileReload.menubar",
            createMenuItemLook("Reload", 'R', null) },

        { "act_ApplicationExit.toolbar",
            createToolbarItemLook("", "", null, null) },
        { "act_ApplicationExit.menubar",
            createMenuItemLook("Exit", 'x', null) },

        { "act_Copy.toolbar",
            createToolbarItemLook("", "Copy", loadIcon("images/ic_copy.gif"), null) },
        { "act_Copy.menubar",
            createMenuItemLook("Copy", 'C', KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK)) },

        { "act_SelectAll.toolbar",
            createToolbarItemLook("", "Select All", null, null) },
        { "act_SelectAll.menubar",
            createMenuItemLook("Select All", 'l', KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK)) },

        { "act_Find.toolbar",
            createToolbarItemLook("", "Find", loadIcon("images/ic_find.gif"), null) },
        { "act_Find.menubar",
            createMenuItemLook("Find", 'F', KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK)) },

        { "act_FindNext.toolbar",
            createToolbarItemLook("", "", null, null) },
        { "act_FindNext.menubar",
            createMenuItemLook("Find Next", 'x', KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0)) },

        { "act_DiffOnly.toolbar",
            createToolbarItemLook
            ("", "Differences Only", 
             loadIcon("images/ic_diffonlyon.gif"),
             loadIcon("images/ic_diffonlyoff.gif")) },
        { "act_DiffOnly.menubar",
            createMenuItemLook("Differences Only", 'D', null) },

        { "act_FindDiffNext.toolbar",
            createToolbarItemLook("", "Next Difference",
                loadIcon("images/ic_diffnext.gif"), null) },
        { "act_FindDiffNext.menubar",
            createMenuItemLook
            ("Next Difference", 'N', KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0)) },

        { "act_FindDiffPrev.toolbar",
            createToolbarItemLook("", "Previous Difference",
                loadIcon("images/ic_diffprev.gif"), null) },
        { "act_FindDiffPrev.menubar",
            createMenuItemLook
            ("Previous Difference", 'P', KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0)) },

        { "act_FindMatchNext.toolbar",
            createToolbarItemLook("", "Next Match",
                loadIcon("images/ic_matchnext.gif"), null) },
        { "act_FindMatchNext.menubar",
            createMenuItemLook
            ("Next Match", 'e', KeyStroke.getKeyStroke(KeyEvent.VK_F8, KeyEvent.SHIFT_MASK)) },

        { "act_FindMatchPrev.toolbar",
            createToolbarItemLook("", "Previous Match",
                loadIcon("images/ic_matchprev.gif"), null) },
        { "act_FindMatchPrev.menubar",
            createMenuItemLook
            ("Previous Match", 'r',
             KeyStroke.getKeyStroke(KeyEvent.VK_F7, KeyEvent.SHIFT_MASK)) },

        { "act_Options.toolbar", createToolbarItemLook("", "", null, null) },
        { "act_Options.menubar", createMenuItemLook("Options...", 'O', null) },

        { "act_EncodingSource.toolbar", createToolbarItemLook("", "", null, null) },
        { "act_EncodingSource.menubar", createMenuItemLook("Source Encoding...", 'S', null) },

        { "act_EncodingTarget.toolbar", createToolbarItemLook("", "", null, null) },
        { "act_EncodingTarget.menubar", createMenuItemLook("Target Encoding...", 'T', null) },

        { "act_SplitVert.toolbar",
            createToolbarItemLook("", "Split Vertically",
                loadIcon("images/ic_splitvert.gif"), null) },
        { "act_SplitVert.menubar",
            createMenuItemLook("Split Vertically", 'V', null) },
        { "act_SplitHoriz.toolbar",
            createToolbarItemLook("", "Split Horizontally",
                loadIcon("images/ic_splithoriz.gif"), null) },
        { "act_SplitHoriz.menubar",
            createMenuItemLook("Split Horizontally", 'H', null) },
        { "act_SplitNone.toolbar",
            createToolbarItemLook("", "Show Together",
                loadIcon("images/ic_splitnone.gif"), null) },
        { "act_SplitNone.menubar",
            createMenuItemLook("Show Together", 'T', null) },
        { "act_SwitchPanes.toolbar",
            createToolbarItemLook("", "Switch Panes",
                loadIcon("images/ic_swap.gif"), null) },
        { "act_SwitchPanes.menubar",
            createMenuItemLook("Switch Panes", 'S', null) },

        { "act_SetLocale.toolbar", createToolbarItemLook("", "Set Locale...", null, null) },
        { "act_SetLocale.menubar", createMenuItemLook("Set Locale...", 'S', null) },

        { "act_Help.toolbar", createToolbarItemLook("", "", null, null) },
        { "act_Help.menubar", createMenuItemLook("Help Topics", 'H', null) },
        { "act_HelpAbout.toolbar", createToolbarItemLook("", "", null, null) },
        { "act_HelpAbout.menubar", createMenuItemLook("About VisualDiff...", 'A', null) }
    };


    /**
     * Required method for ListResourceBundle derived classes
     *
     * @see ListResourceBundle
     */
    public Object[][] getContents()
    {
        // The array is returned as is, with no copy, and ListResourceBundle reads its pairs into
        // its own lookup map when the first lookup needs them. Each subclass declares its own
        // private m_contents and overrides this method, so a subclass instance serves only its own
        // table. This array is still built during that instance's construction, because superclass
        // field initializers run first. Keys the subclass omits come from this class only through
        // the parent bundle that getBundle links in.
        return m_contents;
    }

    /**
     * Helper function that 'loads' an image resource from a specified
     * .gif file.
     *
     * @param iconName the name of the gif file
     * @return new Icon object, the built-in default icon if the resource
     *         was not found, or null if no name was given
     */
    Icon loadIcon(String iconName)
    {
        // Stays null unless a name is given, which is how a null or empty name yields a null icon.
        ImageIcon icon = null;

        // Both a null and an empty name are rejected, so getResource is never called with an empty
        // path. Every call in the tables passes a non-empty literal, so in practice one of the two
        // ImageIcon branches below runs.
        if (iconName != null && iconName.length() > 0)
        {
            // The name has no leading slash, so Class.getResource resolves it against the package
            // of the runtime class, not of CommonResources. All subclasses here sit in
            // com.caltalix.visdiff, so "images/ic_open.gif" resolves to
            // com/caltalix/visdiff/images/ic_open.gif; a subclass in another package would look
            // under its own package instead.
            URL url = getClass().getResource(iconName);
            // getResource returns null when no resource of that name is on the class path under
            // the resolved package, for example when an image file was left out of the build
            // output.
            if (url != null)
            {
                // The icon is built from the resource URL. Each call creates a separate ImageIcon,
                // so the same file named in two entries, or in the base and a subclass table, is
                // loaded once per entry.
                icon = new ImageIcon(url);
            }
            else
            {
                // A missing image file still gives a non-null icon drawn from the static
                // m_imageData bytes, so toolbar entries such as "act_Copy.toolbar" never lose
                // their icon argument just because the file is absent. Each miss makes a new
                // ImageIcon from the same shared byte array.
                icon = new ImageIcon(m_imageData, "");
            }
        }

        // The result is null only for a null or empty name. Otherwise it is an icon from either
        // the resource file or the built-in bytes, so callers passing a literal name always
        // receive an icon.
        return icon;
    }

    /**
     * Creates a special look object used for Menu objects.
     *
     * @param text the text that should appear in the menu
     * @param mnemonic the keyboard access letter for the menu
     */
    protected ButtonLook createMenuLook(String text, char mnemonic)
    {
        // Forwards to the ButtonLook factory of the same name. These factories are protected
        // instance methods called from the m_contents field initializer, so a subclass override
        // replaces them for the base table too. That override then runs before the subclass's own
        // fields are initialized. The mnemonic is passed through unchanged, whether upper or lower
        // case, as in 'F' for "File".
        return ButtonLook.createMenuLook(text, mnemonic);
    }

    /**
     * Creates a special look object used with a toolbar item.
     *
     * @param text the text used for a toolbar button
     * @param descriptiveText the descriptive text associated with the button
     * @param normalIcon the normal or unpressed image icon
     * @param rolloverIcon the rollover image icon
     */
    protected ButtonLook createToolbarItemLook(String text, String descriptiveText, Icon normalIcon,
            Icon rolloverIcon)
    {
        // Every toolbar entry in the tables passes "" as text and carries its label in
        // descriptiveText. The icons may be null, either passed directly, as for
        // "act_FileClose.toolbar", or from loadIcon. Only "act_DiffOnly.toolbar" supplies a second
        // icon, for its rollover image. Because this is called during construction, an override
        // must not rely on subclass fields.
        return ButtonLook.createToolbarItemLook(text, descriptiveText, normalIcon, rolloverIcon);
    }

    /**
     * Creates a special look object used with a menu item.
     *
     * @param text the text that should appear in the menu
     * @param mnemonic the keyboard access letter that's associated with the menu
     * @param accelKey the keystroke accelerator used for activating command from keyboard
     */
    protected ButtonLook createMenuItemLook(String text, char mnemonic, KeyStroke accelKey)
    {
        // accelKey is optional: many entries pass null, and others build a KeyStroke. Examples are
        // Ctrl+O for "act_FileOpen.menubar", F8 with no modifier for the next difference, and
        // Shift+F8 for the next match. The same construction-time rule as the other factories
        // holds for overrides.
        return ButtonLook.createMenuItemLook(text, mnemonic, accelKey);
    }
} // End class CommonResources
