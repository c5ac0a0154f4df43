/*
 * A Metal-based look and feel that registers itself with UIManager. When its defaults are built,
 * it swaps in Borland UI delegate class names and sets 11-point fonts, theme colors, icons and
 * borders, then edits key bindings. Swing's basic look and feel builds class defaults, then system
 * colors, then component defaults, so "controlText" is already in the table when the component
 * defaults read it. The component defaults call the superclass first because the input maps edited
 * at the end come from it. createDefaultTheme makes a BorlandTheme the current Metal theme, and
 * the Metal color getters used for system colors read the current theme.
 */
package com.borland.plaf.borland;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Locale;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.metal.MetalBorders;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class BorlandLookAndFeel extends MetalLookAndFeel {

    public static final String TOOL_BAR_BUTTON_UI = "LayoutToolBarButtonUI";
    public static final String PLAF_PACKAGE = "com.borland.plaf.borland.";
    public static final String OS_NAME = System.getProperty("os.name");
    /**
     * The test ignores case and looks for a substring, so an os.name such as "Windows 10" sets
     * this to true; it is computed once, when the class loads.
     */
    public static final boolean WIN32 = OS_NAME.toLowerCase().indexOf("windows") != -1;

    /**
     * Adds this look and feel to UIManager's list of installed ones under the display name from
     * Res; any exception is printed rather than thrown.
     */
    public static void initOpenTool(byte major, byte minor)
    {
        try
        {
            UIManager.LookAndFeelInfo lfInfo = new UIManager.LookAndFeelInfo(Res._BorlandLookAndFeel, "com.borland.plaf.borland.BorlandLookAndFeel");
            UIManager.installLookAndFeel(lfInfo);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Holds the theme made by createDefaultTheme; it stays null until that method runs.
     */
    private BorlandTheme theme = null;

    public BorlandLookAndFeel()
    {
    }

    public String getName()
    {
        return Res._BorlandLookAndFeel;
    }

    public String getID()
    {
        return "Borland";
    }

    public String getDescription()
    {
        return Res._BorlandPlafDescription;
    }

    /**
     * Each entry pairs a UIClassID with the delegate class name that UIManager loads for it; these
     * entries override the ones the superclass call put in for the same IDs.
     */
    protected void initClassDefaults(UIDefaults table)
    {
        super.initClassDefaults(table);

        final String borlandPrefix = "com.borland.plaf.borland.";

        // TOOL_BAR_BUTTON_UI is not a standard Swing class ID, so only components whose
        // getUIClassID returns that string get BorlandToolBarButtonUI.
        Object[] uiDefaults = {
            "PopupMenuUI", borlandPrefix + "BorlandPopupMenuUI",
            "MenuUI", borlandPrefix + "BorlandMenuUI",
            "MenuItemUI", borlandPrefix + "BorlandMenuItemUI",
            "CheckBoxMenuItemUI", borlandPrefix + "BorlandCheckBoxMenuItemUI",
            "RadioButtonMenuItemUI", borlandPrefix + "BorlandRadioButtonMenuItemUI",
            "ButtonUI", borlandPrefix + "BorlandButtonUI",
            "RadioButtonUI", borlandPrefix + "BorlandRadioButtonUI",
            "CheckBoxUI", borlandPrefix + "BorlandCheckBoxUI",
            "TextFieldUI", borlandPrefix + "BorlandTextFieldUI",
            "TabbedPaneUI", borlandPrefix + "BorlandTabbedPaneUI",
            "TableUI", borlandPrefix + "BorlandTableUI",
            "TreeUI", borlandPrefix + "BorlandTreeUI",
            "ScrollBarUI", borlandPrefix + "BorlandScrollBarUI",
            "ToggleButtonUI", borlandPrefix + "BorlandToggleButtonUI",
            TOOL_BAR_BUTTON_UI, borlandPrefix + "BorlandToolBarButtonUI",
        };


        table.putDefaults(uiDefaults);
    }

    /**
     * Picks the family for the plain and bold fonts. On Windows it returns Tahoma when the default
     * locale's language is French, Italian, Spanish, German or English, and otherwise the logical
     * Dialog font. For example, a Japanese locale on Windows, or any locale on another system,
     * gets Dialog.
     */
    private String fontFamily() {
        if (WIN32) {
            Locale locale = Locale.getDefault();
            String ln = locale.getLanguage();
            if (ln.equals("fr") || ln.equals("it") || ln.equals("es") ||
                ln.equals("de") || ln.equals("en"))
            {
                return "Tahoma";
            }
            else {
                return Font.DIALOG;
            }

        } else {
            return Font.DIALOG;
        }
    }

    protected void initComponentDefaults(UIDefaults table)
    {
        super.initComponentDefaults(table);

        // As a lazy value, BorlandBorders.getButtonBorder is called by reflection only when
        // "Button.border" is first read from the table.
        UIDefaults.ProxyLazyValue buttonBorder  = new UIDefaults.ProxyLazyValue("com.borland.plaf.borland.BorlandBorders", "getButtonBorder");

        // FontUIResource marks these fonts as look-and-feel values, so a later look-and-feel
        // switch may replace them on components.
        Font fontPlain = new FontUIResource(fontFamily(), Font.PLAIN, 11);
        Font serifFont = new FontUIResource(Font.SERIF, Font.PLAIN, 11);
        Font sansSerifFont = new FontUIResource(Font.SANS_SERIF, Font.PLAIN, 11);
        Font monospaceFont = new FontUIResource(Font.MONOSPACED, Font.PLAIN, 11);
        Font bold = new FontUIResource(fontFamily(), Font.BOLD, 11);

        // The same boxed plus and minus tree handles are used on every platform.
        javax.swing.Icon expandedIcon = BorlandTreeUI.ExpandedIcon.createExpandedIcon();
        javax.swing.Icon collapsedIcon = BorlandTreeUI.CollapsedIcon.createCollapsedIcon();

        // The keys and values are laid out flat, each key before its value, because putDefaults
        // reads them two at a time. The OptionPane icons load Metal's own GIF resources, found
        // relative to MetalLookAndFeel.
        Object[] defaults =
        {
            "Button.font", fontPlain,
            "Button.border", buttonBorder,
            "RadioButton.font", fontPlain,
            "ToggleButton.font", fontPlain,
            "CheckBox.font", fontPlain,
            "ComboBox.font", fontPlain,
            "Label.font", fontPlain,
            "Label.foreground", table.get("controlText"),
            "List.font", fontPlain,
            "Menu.font", fontPlain,
            "Menu.selectionBackground", BorlandTheme.primary3Color,
            "MenuBar.font", fontPlain,
            "OptionPane.errorIcon",   makeIcon(MetalLookAndFeel.class, "icons/Error.gif"),
            "OptionPane.informationIcon",   makeIcon(MetalLookAndFeel.class, "icons/Inform.gif"),
            "OptionPane.warningIcon", makeIcon(MetalLookAndFeel.class,"icons/Warn.gif"),
            "OptionPane.questionIcon", makeIcon(MetalLookAndFeel.class, "icons/Question.gif"),
            "ScrollPane.border", new MetalBorders.ScrollPaneBorder(),
            "Viewport.font", fontPlain,
            "SplitPane.border", BorderFactory.createEmptyBorder(0,0,0,0),
            "SplitPane.dividerSize", new Integer(6),
            "SplitPaneDivider.border", BorderFactory.createEmptyBorder(0,0,0,0),
            "TabbedPane.font", fontPlain,
            "TabbedPane.contentBorderInsets", new InsetsUIResource(2, 2, 3, 3),
            "TabbedPane.background", new ColorUIResource(172, 172, 172),
            "TabbedPane.tabAreaInsets", new InsetsUIResource(4,2,0,6),
            "TabbedPane.tabInsets", new InsetsUIResource(2,6,1,6),
            "TabbedPane.focus", BorlandTheme.focusColor,
            "Table.border", BorderFactory.createEmptyBorder(0,0,0,0),
            "Table.scrollPaneBorder", new MetalBorders.ScrollPaneBorder(),
            "TextArea.font", javax.swing.UIManager.getFont("lioEditor.font"),
            "TitledBorder.font", fontPlain,
            "ToolBar.font", fontPlain,
            "ToolTip.backgroundInactive", BorlandTheme.paleYellowColor,
            "Tree.font", fontPlain,
            "Tree.expandedIcon", expandedIcon,
            "Tree.collapsedIcon", collapsedIcon,
            "MenuItem.font", fontPlain,
            "MenuItem.acceleratorFont", fontPlain,
            "MenuItem.background", BorlandTheme.paleGrayColor,
            "MenuItem.selectionBackground", BorlandTheme.primary3Color,
            "MenuItem.acceleratorForeground", BorlandTheme.primary2Color,
            "MenuItem.checkIcon", new IconUIResource(new Icon() {
                // The check icon paints nothing but reserves 10 by 10 pixels of space in the menu
                // item layout.
                public void paintIcon(Component c, Graphics g, int x, int y) {
                }
                public int getIconWidth() {
                    return 10;
                }
                public int getIconHeight() {
                    return 10;
                }
            }),
            "CheckBoxMenuItem.font", fontPlain,
            "CheckBoxMenuItem.background", BorlandTheme.paleGrayColor,
            "PopupMenu.font", fontPlain,
            "PopupMenu.background", BorlandTheme.paleGrayColor,

            "RadioButtonMenuItem.font", fontPlain,
            "RadioButtonMenuItem.background", BorlandTheme.paleGrayColor,
        };


        table.putDefaults(defaults);

        // These run after putDefaults and the superclass call because they edit input maps the
        // superclass placed in the table. UIDefaults.get resolves lazy input maps and stores the
        // result, so the edited map is the one later handed to components.
        installTextInputMaps(table);
        installTreeKeys(table);

        removeSplitPaneKey(table);
    }

    /**
     * Replaces Metal's system colors rather than adding to them, since the superclass method is
     * not called. Fixed colors come from BorlandTheme constants, and the Metal getters read
     * whichever Metal theme is current.
     */
    protected void initSystemColorDefaults(UIDefaults table) {
        Object [] defaults = {
            "desktop", BorlandTheme.primary2Color, // Color of the desktop background
            "activeCaption", BorlandTheme.primary3Color, // Color for captions (title bars) when they are active.
            "activeCaptionText", getWindowTitleForeground(), // Text color for text in captions (title bars).
            "activeCaptionBorder", BorlandTheme.primaryControlShadowColor, // Border color for caption (title bar) window borders.
            "inactiveCaption", BorlandTheme.secondary3Color, // Color for captions (title bars) when not active.
            "inactiveCaptionText", getWindowTitleInactiveForeground(), // Text color for text in inactive captions (title bars).
            "inactiveCaptionBorder", BorlandTheme.secondary2Color, // Border color for inactive caption (title bar) window borders.
            "window", getWindowBackground(), // Default color for the interior of windows
            "windowBorder", BorlandTheme.controlColor,
            "windowText", getUserTextColor(),
            "menu", BorlandTheme.controlColor, // Background color for menus
            "menuText", getMenuForeground(), // Text color for menus
            "text", getWindowBackground(), // Text background color
            "textText", getUserTextColor(), // Text foreground color
            "textHighlight", BorlandTheme.lightBlueColor, // Text background color when selected
            "textHighlightText", getHighlightedTextColor(), // Text color when selected
            "textInactiveText", getInactiveSystemTextColor(), // Text color when disabled
            "control", BorlandTheme.controlColor, // Default color for controls (buttons, sliders, etc)
            "controlText", getControlTextColor(), // Default color for text in controls
            "controlHighlight", getControlHighlight(), // Specular highlight (opposite of the shadow)
            "controlLtHighlight", getControlHighlight(), // Highlight color for controls
            "controlShadow", BorlandTheme.secondary2Color, // Shadow color for controls
            "controlDkShadow", BorlandTheme.secondary1Color, // Dark shadow color for controls
            "scrollbar", BorlandTheme.controlColor, // Scrollbar background (usually the "track")
            "info", BorlandTheme.paleYellowColor, // ToolTip background color
            "infoText", getPrimaryControlInfo() // ToolTip text color
        };

        // Steps by two over the flat array, putting each value under the key just before it, so
        // the pairs must stay in key-then-value order.
        for (int i = 0; i < defaults.length; i += 2) {
            table.put((String) defaults[i], defaults[i + 1]);
        }
    }

    /**
     * The new BorlandTheme is kept in the theme field and also made the current Metal theme.
     */
    protected void createDefaultTheme()
    {
        theme = new BorlandTheme();
        setCurrentTheme(theme);
    }

    /** Exposes the protected audio action map of the superclass to this package. */
    ActionMap getActionMapFromSuper() {
        return super.getAudioActionMap();
    }

    /**
     * Adds ctrl+Insert copy, shift+Insert paste and shift+Delete cut to each text component's
     * focus input map. The map objects are the ones stored in the table, so every component that
     * uses these defaults gets the bindings.
     */
    private void installTextInputMaps(UIDefaults table) {
        String [] componentNames = {
            "TextField",
            "PasswordField",
            "TextArea",
            "TextPane",
            "EditorPane",
            "FormattedTextField"};
        for (int i = 0; i < componentNames.length; i++) {
            String name = componentNames[i] + ".focusInputMap";
            InputMap keyMap = (InputMap)table.get(name);

            keyMap.put(KeyStroke.getKeyStroke("ctrl INSERT"), "copy-to-clipboard");
            keyMap.put(KeyStroke.getKeyStroke("shift INSERT"), "paste-from-clipboard");
            keyMap.put(KeyStroke.getKeyStroke("shift DELETE"), "cut-to-clipboard");
        }
    }

    /**
     * Binds the numeric keypad plus and minus keys to the tree's selectChild and selectParent
     * actions.
     */
    private void installTreeKeys(UIDefaults table) {
        InputMap keyMap = (InputMap)table.get("Tree.focusInputMap");

        keyMap.put(KeyStroke.getKeyStroke("ADD"), "selectChild");
        keyMap.put(KeyStroke.getKeyStroke("SUBTRACT"), "selectParent");
    }

    /**
     * Putting a null action key removes the F8 binding from the split pane's ancestor input map
     * inherited from the superclass.
     */
    private void removeSplitPaneKey(UIDefaults table) {
        InputMap keyMap = (InputMap)table.get("SplitPane.ancestorInputMap");

        keyMap.put(KeyStroke.getKeyStroke("F8"), null);
    }
}
