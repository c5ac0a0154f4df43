package com.caltalix.visdiff;

import com.caltalix.diff.ParsedCharSequence;
import com.caltalix.util.LocaleChangeEvent;
import com.caltalix.util.LocaleChangeListener;
import com.caltalix.util.swing.ActionMap;
import com.caltalix.util.swing.ActionUtils;
import com.caltalix.util.swing.ButtonLook;
import com.caltalix.util.swing.FindTextPane;
import com.caltalix.util.swing.LocaleChooserPanel;
import com.caltalix.util.swing.metalthemes.AquaMetalTheme;
import com.caltalix.util.swing.metalthemes.BigContrastMetalTheme;
import com.caltalix.util.swing.metalthemes.BigGreenMetalTheme;
import com.caltalix.util.swing.metalthemes.ContrastMetalTheme;
import com.caltalix.util.swing.metalthemes.DemoMetalTheme;
import com.caltalix.util.swing.metalthemes.GreenMetalTheme;
import com.caltalix.util.swing.metalthemes.KhakiMetalTheme;
import com.caltalix.util.swing.metalthemes.MetalThemeMenu;
import com.caltalix.util.swing.metalthemes.PropertiesMetalTheme;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalTheme;

/**
 * Main window of the visual diff. It shows two files side by side in a SplitDualDiffPane; menus
 * and toolbars are built from the CommonResources bundle, and commands live in an ActionMap.
 * Options persist in visdiff.cfg in the user's home directory, and on activation the frame offers
 * to reread files changed on disk.
 */
public class TextDiffFrame extends JFrame implements LocaleChangeListener {
    private static final long serialVersionUID = -8727132081787146734L;

    /** Let me know when the user changes the LookAndFeel */
    private transient PropertyChangeListener m_lafListener = null;

    // ==============================================================
    // Action event support (action commands)
    // ==============================================================
    private static final int HACK_TYPE_SIMPLE = 0;
    /**
     * Widget kinds, looked up through m_commandFlags: SIMPLE gives a plain item or button, TOGGLE
     * a check box item or toggle button, RADIO a radio item or toggle button. The flag table
     * stores the literal numbers, so these values must stay in step with it.
     */
    private static final int HACK_TYPE_TOGGLE = 1;
    private static final int HACK_TYPE_RADIO = 2;

    /** Action command: open the diff files */
    protected static final String ACT_FILE_OPEN = "FileOpen";
    /** Action command: open multiple diff files */
    protected static final String ACT_FILE_FOLDERS = "FileFolders";
    /** Action command: close the currently open diff files */
    protected static final String ACT_FILE_CLOSE = "FileClose";
    /** Action command: open a diff pair in a merge view */
    protected static final String ACT_FILE_MERGE = "FileMerge";
    /** Action command: display the page setup dialog */
    protected static final String ACT_FILE_PAGESETUP = "FilePrintPageSetup";
    /** Action command: print the difference */
    protected static final String ACT_FILE_PRINT = "FilePrint";
    /** Action command: chart across diffs */
    protected static final String ACT_FILE_CHART = "FileChart";
    /** Action command: Reload files on disk and diff again */
    protected static final String ACT_FILE_RELOAD = "FileReload";
    /** Action command: exit the application */
    protected static final String ACT_EXIT = "ApplicationExit";
    /** Action command: cut selected text */
    protected static final String ACT_CUT = "Cut";
    /** Action command: copy selected text */
    protected static final String ACT_COPY = "Copy";
    /** Action command: paste selected text */
    protected static final String ACT_PASTE = "Paste";
    /** Action command: select all text */
    protected static final String ACT_SELECT_ALL = "SelectAll";
    /** Action command: prompt for search text */
    protected static final String ACT_FIND = "Find";
    /** Action command: Search for next occurrence of search text */
    protected static final String ACT_FIND_NEXT = "FindNext";
    /** Action command: Show diffs only */
    protected static final String ACT_DIFF_ONLY = "DiffOnly";
    /** Action command: Search for next difference */
    protected static final String ACT_DIFF_NEXT = "FindDiffNext";
    /** Action command: Search for previous difference */
    protected static final String ACT_DIFF_PREV = "FindDiffPrev";
    /** Action command: Search for next matching block */
    protected static final String ACT_MATCH_NEXT = "FindMatchNext";
    /** Action command: Search for previous matching block */
    protected static final String ACT_MATCH_PREV = "FindMatchPrev";
    /** Action command: display the options dialog */
    protected static final String ACT_OPTIONS = "Options";
    /** Action command: change encoding for first source file */
    protected static final String ACT_SOURCE_ENCODE = "EncodingSource";
    /** Action command: change encoding for second source file */
    protected static final String ACT_TARGET_ENCODE = "EncodingTarget";
    /** Action command: arrange vertical view */
    protected static final String ACT_SPLIT_VERT = "SplitVert";
    /** Action command: arrange horizontal view */
    protected static final String ACT_SPLIT_HORIZ = "SplitHoriz";
    /** Action command: turn splitting off */
    protected static final String ACT_SPLIT_NONE = "SplitNone";
    /** Action command: swap the source files */
    protected static final String ACT_SWAP_SOURCES = "SwitchPanes";
    /** Action command: set current locale */
    protected static final String ACT_SET_LOCALE = "SetLocale";
    /** Action command: Show Help Contents */
    protected static final String ACT_HELP = "Help";
    /** Action command: Show About-the-Application window */
    protected static final String ACT_HELP_ABOUT = "HelpAbout";

    // ==============================================================
    // Application configuration
    // ==============================================================
    /** filename of the application's configuration file */
    protected static final String APP_CONFIG_FILENAME = "visdiff.cfg";
    /** System property key for the user's HOME directory */
    protected static final String USER_HOME_PROPERTY_KEY = "user.home";

    /** configuration key: Show line numbers*/
    protected static final String CFG_SHOW_LINE_NUMBERS = "ShowLineNumbers";
    /** configuration key: Show Differences only*/
    protected static final String CFG_SHOW_DIFFS_ONLY = "ShowDiffsOnly";
    /** configuration key: Show toolbar */
    protected static final String CFG_SHOW_TOOLBAR = "ShowToolbar";
    /** configuration key: Show Statusbar */
    protected static final String CFG_SHOW_STATUSBAR = "ShowStatusbar";
    /** configuration key: Ignore Case in comparison */
    protected static final String CFG_COMP_IGNORE_CASE = "CompareIgnoreCase";
    /** configuration key: Ignore EOL in comparison */
    protected static final String CFG_COMP_IGNORE_EOL = "CompareIgnoreEOL";
    /** configuration key: Whitespace Ignoring in comparison */
    protected static final String CFG_COMP_WHITESPACE = "CompareWhitespace";
    /** configuration key: Tabstop in Diff view */
    protected static final String CFG_DISPLAYED_TABSTOP = "TabStop";
    /** This prefix used for color configuration options */
    protected static final String CFG_COLOR_KEYBASE = "Color";

    // ==============================================================
    // UI keys
    // ==============================================================
    /** common resources key base for configuring the File Menu */
    private static final String MENU_BASE_FILE = "File";
    /** common resources key base for configuring the Edit Menu */
    private static final String MENU_BASE_EDIT = "Edit";
    /** common resources key base for configuring the Search Menu */
    private static final String MENU_BASE_SEARCH = "Search";
    /** common resources key base for configuring the Window Menu */
    private static final String MENU_BASE_WINDOW = "Window";

    // ==============================================================
    // Object private members and public methods
    // ==============================================================

    // =========================================
    // Data members
    // =========================================
    /** Quick reference to our self (when we'd like to think we're not part of \
     * someone else. This could be used by our subclass. */
    private transient TextDiffFrame m_UI = null;

    /** Whether or not changes to files on disk are automatically loaded into \
     * the diff view. */
    private boolean m_monitorFiles = true;

    /** Whether our diff control has > 0 diffs */
    private transient boolean m_hasDiffs = false;

    /** First file we're looking at - if we're using files */
    private transient File m_firstFile = null;
    /** Encoding method for the first file */
    private transient String m_firstEncoding = null;
    /** modification time of file 1 as of the last diff we've done. */
    private transient long m_firstFileModified = 0L;
    /** second file we're looking at */
    private transient File m_secondFile = null;
    /** Encoding method for the second file */
    private transient String m_secondEncoding = null;
    /** modification time of file 2 as of the last diff we've done. */
    private transient long m_secondFileModified = 0L;

    /** Text/Caption used if we're not displaying the original File names */
    private transient String m_sourceTitle = null;
    /** Text/Caption used if we're not displaying the second file names */
    private transient String m_targetTitle = null;

    /** The content pane we're putting stuff in */
    private JPanel m_contentPane = null;

    /** What we're using to display status messages */
    private transient MessageTray m_messageTray = null;

    /** The primary diff view */
    private transient SplitDualDiffPane m_mainView = null;

    /** Our command mapping */
    private transient ActionMap m_commands = null;
    /** Display flags (such as Check boxes, radios) for our commands */
    private Hashtable m_commandFlags = null;

    /** used to understand "state" of the program for hybrid actions/listeners */
    private transient StateBean m_stateHack = null;

    /** The locale we're currently in */
    private transient Locale m_locale = null;
    /** The other bundle we often use */
    private transient ResourceBundle m_comonResources = null;
    /** Supported file types */
    private transient FileFilter[] m_chooseFilters = null;
    /** Used when prompting user for diff file */
    private transient File m_lastDirectory = null;

    // ----------- Hack: find state
    /** the string we're seeking. */
    private String m_findText = null;
    /** Is the search case-sensitive */
    private boolean m_findCase = false;
    /** Are we looking up or down */
    private int m_findDirection = 0;

    /** Show Line Numbers */
    private boolean m_optShowLineNumbers = true;
    /** Show only diffs*/
    private boolean m_optShowDiffsOnly = false;
    /** Whether we show the toolbar or not */
    private boolean m_optShowToolbar = true;
    /** Whether we show the statusbar or not */
    private boolean m_optShowStatusbar = false;
    /** Ignore case in comparison */
    private boolean m_optIgnoreCase = false;
    /** Ignore EOLs in comparison */
    private boolean m_optIgnoreEOL = false;
    /** current comparison setting for whitespace ignore */
    private int m_whitespaceIgnoreType = 0;
    /** Size of tabstops */
    private int m_displayTabSize = 8;
    /** the foreground/background text display color pairs */
    private Color[][] m_textColors = { 
            {new Color(  0,   0,   0), new Color(255, 255, 255)},  //black on white
            {new Color(  0,   0, 255), new Color(255, 255, 255) }, //blue on white
            {new Color(  0, 128,   0), new Color(255, 255, 255) }, //DKgreen on white
            {new Color(255,   0,   0), new Color(255, 255, 255) }, //red on white
    };

    // -------------------------------------------
    // UI Controls
    // -------------------------------------------
    /** Container holding the toolbars */
    private transient Box m_toolArea = null;

    // =========================================
    // Class methods
    // =========================================
    /** Creates the frame using the default locale. */
    public TextDiffFrame() {
        this(Locale.getDefault());
    }

    /** Creates the frame for the given locale. */
    public TextDiffFrame(final Locale iLocale) {
        super();
        // m_UI is set first; doSetLocale, updateLookAndFeel and lookNFeelMenu use it as the frame.
        m_UI = this;

        m_locale = iLocale;
        // The bundle must load before anything reads texts from it; setTitle below already needs
        // "ApplicationName". A missing bundle throws RuntimeException here.
        setCommonResources(iLocale);
        setTitle(getCommonResources().getString("ApplicationName"));

        // Loaded relative to this class's package. A missing image only leaves the default icon.
        URL iconURL = getClass().getResource("images/VisDiffIcon.gif");
        if (iconURL != null) {
            setIconImage(new ImageIcon(iconURL).getImage());
        }

        // Exit on close; check for changed files whenever the window is activated
        m_stateHack = new StateBean();
        // No listener is registered yet, and the value does not change from its initial false, so
        // this fires no event.
        m_stateHack.setDiffOnly(false);
        addWindowListener(new WindowAdapter() {
             public void windowClosing(WindowEvent e) {
                 doExit();
         }

         public void windowActivated(WindowEvent event) {
             // The flag is set here and cleared only at the end of the deferred check. The reload
             // prompt is a modal dialog, and closing it activates this frame again; without the
             // flag, that activation would queue a second prompt for the same change.
             if (!m_askingForReload) {
                 m_askingForReload = true;
                 doActivationChecks();
             }
         }
        });

        // ---------------------------------
        // Build the Data model our commands use
        // ---------------------------------
        m_mainView = new SplitDualDiffPane();
        // buildDefaultCommands puts a placeholder for every command, and the puts below replace
        // them by key. Commands left out here, such as FileFolders, FileMerge, FileChart,
        // FilePrintPageSetup, Help and HelpAbout, keep a placeholder whose only effect is a
        // discarded debug message.
        m_commands = buildDefaultCommands();
        FileCloseAction closeAction = new FileCloseAction();
        m_stateHack.addPropertyChangeListener(closeAction);
        m_commands.put(ACT_FILE_CLOSE, closeAction);
        m_commands.put(ACT_FILE_OPEN, new FileOpenAction());
        FileReloadAction reloadAction = new FileReloadAction();
        m_stateHack.addPropertyChangeListener(reloadAction);
        m_commands.put(ACT_FILE_RELOAD, reloadAction);
        PrintAction printAction = new PrintAction();
        m_stateHack.addPropertyChangeListener(printAction);
        m_commands.put(ACT_FILE_PRINT, printAction);
        m_commands.put(ACT_CUT, new EditAction("Cut"));
        m_commands.put(ACT_COPY, new EditAction("Copy"));
        m_commands.put(ACT_PASTE, new EditAction("Paste"));
        EditAction selectAllAction = new EditAction("SelectAll");
        m_stateHack.addPropertyChangeListener(selectAllAction);
        m_commands.put(ACT_SELECT_ALL, selectAllAction);
        // Both encoding actions are the same class. Which file they affect is decided by the
        // action command of the firing button, EncodingSource or EncodingTarget, set in
        // createMenus.
        SetEncodingAction sourceEncodeAction = new SetEncodingAction();
        m_stateHack.addPropertyChangeListener(sourceEncodeAction);
        m_commands.put(ACT_SOURCE_ENCODE, sourceEncodeAction);
        SetEncodingAction targetEncodeAction = new SetEncodingAction();
        m_stateHack.addPropertyChangeListener(targetEncodeAction);
        m_commands.put(ACT_TARGET_ENCODE, targetEncodeAction);
        // Split types used by the view are 1 for horizontal, 2 for vertical and 0 for none.
        // specialWire and setViewSplit use the same numbers.
        m_commands.put(ACT_SPLIT_HORIZ, new SetSplitAction(1));
        m_commands.put(ACT_SPLIT_VERT, new SetSplitAction(2));
        m_commands.put(ACT_SPLIT_NONE, new SetSplitAction(0));
        SwapAction swapAction = new SwapAction();
        m_stateHack.addPropertyChangeListener(swapAction);
        m_commands.put(ACT_SWAP_SOURCES, swapAction);
        DiffOnlyAction diffOnlyAction = new DiffOnlyAction();
        m_stateHack.addPropertyChangeListener(diffOnlyAction);
        m_commands.put(ACT_DIFF_ONLY, diffOnlyAction);
        // GotoDiffAction and GotoMatchAction receive 2 for next and 3 for previous. The number is
        // passed to the view unchanged.
        GotoDiffAction diffNextAction = new GotoDiffAction(2);
        m_stateHack.addPropertyChangeListener(diffNextAction);
        m_commands.put(ACT_DIFF_NEXT, diffNextAction);
        GotoDiffAction diffPrevAction = new GotoDiffAction(3);
        m_stateHack.addPropertyChangeListener(diffPrevAction);
        m_commands.put(ACT_DIFF_PREV, diffPrevAction);
        GotoMatchAction matchNextAction = new GotoMatchAction(2);
        m_stateHack.addPropertyChangeListener(matchNextAction);
        m_commands.put(ACT_MATCH_NEXT, matchNextAction);
        GotoMatchAction matchPrevAction = new GotoMatchAction(3);
        m_stateHack.addPropertyChangeListener(matchPrevAction);
        m_commands.put(ACT_MATCH_PREV, matchPrevAction);
        FindAction findAction = new FindAction();
        m_stateHack.addPropertyChangeListener(findAction);
        m_commands.put(ACT_FIND, findAction);
        FindNextAction findNextAction = new FindNextAction();
        m_stateHack.addPropertyChangeListener(findNextAction);
        m_commands.put(ACT_FIND_NEXT, findNextAction);
        m_commands.put(ACT_EXIT, new ExitAction());
        m_commands.put(ACT_OPTIONS, new OptionsAction());
        m_commands.put(ACT_SET_LOCALE, new SetLocaleAction());

        // Supply initial disabled state for the commands
        {
            // This runs after every command, placeholder or real, is in the map, so all of them
            // start disabled. The listening actions are enabled only when the files-open state
            // changes to true; the few below are enabled directly.
            Enumeration e = m_commands.elements();
            while (e.hasMoreElements()) {
                Action iAct = (Action)e.nextElement();
                iAct.setEnabled(false);
            }
        }

        // ---------------------------------
        // Build a hashtable of flags that specifies behavior of the view
        // when different commands are fired
        // ---------------------------------
        // We'll try to make use of the fact that Java ToggleButtons and Menu items
        // operate like Radio/checkbox elements so our paradigm here can work in _most_
        // view arrangements
        m_commandFlags = new Hashtable();
        // These values select the widget kind in createMenus and createToolBars and must match
        // HACK_TYPE_TOGGLE (1) and HACK_TYPE_RADIO (2). Commands without an entry get plain items.
        m_commandFlags.put(ACT_DIFF_ONLY, new Integer(1));
        m_commandFlags.put(ACT_SPLIT_HORIZ, new Integer(2));
        m_commandFlags.put(ACT_SPLIT_VERT, new Integer(2));
        m_commandFlags.put(ACT_SPLIT_NONE, new Integer(2));

        // Initial state for some commands
        m_commands.get(ACT_EXIT).setEnabled(true);
        // None of these commands listens to the files-open state, so the values set here after the
        // disable loop hold until changed directly.
        m_commands.get(ACT_FILE_OPEN).setEnabled(true);
        m_commands.get(ACT_FILE_PAGESETUP).setEnabled(false); // Not supported for now
        m_commands.get(ACT_OPTIONS).setEnabled(true);
        m_commands.get(ACT_SPLIT_HORIZ).setEnabled(true);
        m_commands.get(ACT_SPLIT_VERT).setEnabled(true);
        m_commands.get(ACT_SPLIT_NONE).setEnabled(false);
        m_commands.get(ACT_SET_LOCALE).setEnabled(true);
        m_commands.get(ACT_HELP).setEnabled(false); // not supported yet
        m_commands.get(ACT_HELP_ABOUT).setEnabled(true);


        // Register some basic interest in the current display
        m_mainView.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // Copy follows the view's selection. EditAction also sets Copy's enabled state
                // whenever the files-open state changes, so the later of the two events decides.
                if (e.getPropertyName().equals("selectionPresent")) {
                    boolean flag = ((Boolean)e.getNewValue()).booleanValue();
                    m_commands.get(ACT_COPY).setEnabled(flag);
                }
            }
        });

        // ---------------------------------
        // Build Message tray
        // ---------------------------------
        m_messageTray = new MessageTray();
        // The tray must exist before this call, which dereferences it. The saved setting is
        // applied later by loadSettings.
        setStatusbarVisible(m_optShowStatusbar);

        // ---------------------------------
        // Arrange main View
        // ---------------------------------
        m_contentPane  = new JPanel();
        m_contentPane.setLayout(new BorderLayout());
        m_contentPane.setPreferredSize(new Dimension(600, 400));

        // buildControls creates m_toolArea, which loadSettings needs through setToolAreaVisible,
        // so settings are read only after this.
        buildControls();

        m_contentPane.add(m_mainView, BorderLayout.CENTER);
        m_contentPane.add(m_messageTray, BorderLayout.SOUTH);

        // Finally!
        setContentPane(m_contentPane);

        // ---------------------------------
        // Read saved settings
        // ---------------------------------
        loadSettings();

        // Let us know when the LookAndFeel changes
        m_lafListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if ("lookAndFeel".equals(evt.getPropertyName())) {
                    updateLookAndFeel();
                }
            }
        };
        // UIManager keeps this listener in a global list. dispose removes it again, so a closed
        // frame is neither updated nor kept reachable through it.
        UIManager.addPropertyChangeListener(m_lafListener);
    }

    // =========================================
    // Public Properties methods
    // =========================================

    /** Get the first file we're looking at */
    public File getSourceFile() {
        return m_firstFile;
    }

    /** Set the first file to look at */
    public void setSourceFile(final File iFile, final String iEncoding)
        throws UnsupportedEncodingException
    {
        // The encoding is checked first, so when it is rejected neither the encoding nor the file
        // changes. Nothing is reread here; call performDiff to show the new file.
        setSourceFileEncoding(iEncoding);
        m_firstFile = iFile;
    }

    /** Return the encoding of the file we're processing */
    public String getSourceFileEncoding() {
        return m_firstEncoding;
    }

    /** Set the encoding for the file we're processing */
    public void setSourceFileEncoding(final String iEncoding)
        throws UnsupportedEncodingException
    {
        // try it out.
        if (iEncoding != null) {
            // Decoding an empty array with the given name is a cheap probe. An unknown name throws
            // UnsupportedEncodingException here, before the field is touched, so a rejected name
            // leaves the previous encoding in place. Null skips the probe and means the default
            // used by parseinFiles.
            new String(new byte[0], iEncoding);
        }
        m_firstEncoding = iEncoding;
    }

    void setSourceURL(URL nsURL) {
        throw new RuntimeException("Not yet implemented");
    }
    URL getSourceURL() {
        throw new RuntimeException("Not yet implemented");
    }
    public void setSourceCharSequence(com.caltalix.diff.CharSequence nsCharSeq) {
        throw new RuntimeException("Not yet implemented");
    }
    public com.caltalix.diff.CharSequence getSourceCharSequence() {
        throw new RuntimeException("Not yet implemented");
    }

    /** Get the second file we're looking at */
    public File getTargetFile() {
        return m_secondFile;
    }

    /** Set the File that we display in the Right view */
    public void setTargetFile(final File iFile, final String iEncoding)
        throws UnsupportedEncodingException
    {
        // As with setSourceFile, a rejected encoding leaves both fields untouched. The view
        // changes only after performDiff.
        setTargetFileEncoding(iEncoding);
        m_secondFile = iFile;
    }

    /** Return the encoding of the file we're processing */
    public String getTargetFileEncoding() {
        return m_secondEncoding;
    }

    /** Set the encoding for the file we're processing */
    public void setTargetFileEncoding(final String iEncoding)
        throws UnsupportedEncodingException
    {
        // try it out.
        if (iEncoding != null) {
            // Same probe as for the source. An unknown name throws before m_secondEncoding
            // changes; null is stored as is and means the default.
            new String(new byte[0], iEncoding);
        }
        m_secondEncoding = iEncoding;
    }

    void setTargetURL(URL nsURL) {
        throw new RuntimeException("Not yet implemented");
    }
    URL getTargetURL() {
        throw new RuntimeException("Not yet implemented");
    }
    public void setTargetCharSequence(com.caltalix.diff.CharSequence nsCharSeq) {
        throw new RuntimeException("Not yet implemented");
    }
    public com.caltalix.diff.CharSequence getTargetCharSequence() {
        throw new RuntimeException("Not yet implemented");
    }

    /** Get the label shown in the left view instead of a file name */
    public String getSourceTitle() {
        return m_sourceTitle;
    }
    /** Set the label shown in the left view instead of a file name */
    public void setSourceTitle(final String iTitle) {
        m_sourceTitle = iTitle;
        if (m_mainView != null) {
            m_mainView.setSourceTitle(m_sourceTitle);
        }
    }

    /** Get the label shown in the Right view instead of a file name */
    public String getTargetTitle() {
        return m_targetTitle;
    }
    /** Set the label shown in the Right view instead of a file name */
    public void setTargetTitle(final String iTitle) {
        m_targetTitle = iTitle;
        if (m_mainView != null) {
            m_mainView.setTargetTitle(m_targetTitle);
        }
    }

    /** Return the status of File Monitoring (Whether we reload File guys when
     * they change) */
    public boolean isMonitoringFileChanges() {
        return m_monitorFiles;
    }
    /** Set the status of File Monitoring (Whether we reload File guys when they change) */
    public void setMonitoringFileChanges(final boolean iFlag) {
        m_monitorFiles = iFlag;
    }

    // =========================================
    // Public methods
    // =========================================
    /** Perform the Difference. */
    public void performDiff()
        throws IOException, UnsupportedEncodingException, SecurityException
    {
        // Both files must be set, exist, be readable and be regular files. Otherwise this throws
        // an IOException with no message, which showError displays as the bare class name. The
        // File checks can also throw SecurityException under a security manager.
        if (m_firstFile == null || m_secondFile == null) {
            throw new IOException();
        } else if (!m_firstFile.exists() || !m_firstFile.canRead()
            || !m_firstFile.isFile())
        {
            throw new IOException();
        } else if (!m_secondFile.exists() || !m_secondFile.canRead()
            || !m_secondFile.isFile())
        {
            throw new IOException();
        }

        // Rereads both files from disk with the current encodings, titles and comparison options.
        parseinFiles(m_mainView);
        // Fires the files-open state, which enables the file-dependent actions. If files were
        // already open the state does not change and nothing fires.
        setDocsPresent(true);
    }

    /** Return whether or not we have difference or not. Keep in mind that we
     * could also be "empty", but that's no reason to display 'no difference'
     * unless you know that it's what the user actually wanted.*/
    public boolean hasDifferences() {
        // Set only when a diff completes in parseinFiles.
        return m_hasDiffs;
    }

    // =========================================
    // Public Java Data API
    // =========================================
    /** Placeholder: clearing the Source view is not implemented */
    public void clearSource() {
    }

    /** Placeholder: clearing the Target view is not implemented */
    public void clearTarget() {
    }

    /** Fired on LocaleChangeEvent */
    public void localeChanged(final LocaleChangeEvent ev) {
        // The locale and bundle change first, so the menus and toolbars rebuilt below use the new
        // texts.
        m_locale = ev.getLocale();

        setCommonResources(m_locale);

        // Param reload of the window's components
        buildControls();

        // kick self
        invalidate();
        // Lays the content pane out again after buildControls swapped its north component and the
        // menu bar.
        validate();
    }

    // =========================================
    // methods
    // =========================================
    /** Assemple central components of the TextDiffFrame into a panel */
    private void buildControls() {
        // Build visual components (menubar, toolbars, etc)
        JMenu[] menus = createMenus(m_commands, m_commandFlags);
        JToolBar[] toolbars = createToolBars(m_commands, m_commandFlags);
        // The previous tool area is removed first, so BorderLayout.NORTH holds only the newest one
        // after a rebuild.
        if (m_toolArea != null) {
            m_contentPane.remove(m_toolArea);
        }
        m_toolArea = new Box(BoxLayout.X_AXIS);

        for (int h = 0; h < toolbars.length; h++) {
            toolbars[h].setAlignmentY(TOP_ALIGNMENT);
            m_toolArea.add(toolbars[h]);
        }
        m_contentPane.add(m_toolArea, BorderLayout.NORTH);
        // The glue after the toolbars takes the spare width, keeping them packed at the left.
        m_toolArea.add(Box.createHorizontalGlue());

        getClass().getResource("images/logo.gif");

        // Add On menu bar
        JMenuBar mb = new JMenuBar();
        for (int h = 0; h < menus.length; h++) {
            mb.add(menus[h]);
        }
        setJMenuBar(mb);

        // Applies the stored toolbar visibility to the new tool area, which would otherwise start
        // visible.
        setToolAreaVisible(m_optShowToolbar);
    }

    /** Display an error to the user, offering the stack trace as details. */
    private void showError(final Throwable iThr) {
        showError(iThr, ERR_GENERAL);
    }

    /** Display an error to the user, offering the stack trace as details. */
    private void showError(final Throwable iThr, final int iWhereFrom) {
        showError(iThr, iWhereFrom, null);
    }

    /** Display an error to the user, offering the stack trace as details. */
    private void showError(final Throwable iThr, final int iType, final String iDetail) {
        // ERR_GENERAL and any unknown type use the bare exception text. ERR_BAD_PARAM puts
        // iDetail, the configuration key, into the message; the other types ignore it.
        String msg = null;
        switch (iType) {
        case ERR_CONFIG_FILE:
            msg = "Configuration file\n" + iThr.toString();
            break;
        case ERR_OPEN_NON_FILE:
            msg = "Not a file\n" + iThr.toString();
            break;
        case ERR_BAD_PARAM:
            msg = "Bad format for parameter '" + iDetail + "'\n" + iThr.toString();
            break;
        default:
            msg = iThr.toString();
        }

        msg += "\n (more?)";
        // Answering Yes shows a second dialog with the full stack trace. No, or closing the
        // dialog, shows nothing more.
        if (JOptionPane.showConfirmDialog(this, msg, "Alert",
            JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE) == JOptionPane.YES_OPTION)
        {
            // The writer auto-flushes and is flushed again before the bytes are read, so the whole
            // trace is in the buffer when it is converted.
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            PrintWriter wout = new PrintWriter(bout, true);
            iThr.printStackTrace(wout);
            wout.flush();
            JOptionPane.showMessageDialog(this, bout.toString(), "Details",
                JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Save the settings to a configuration file (usually found in the user's
     * Home directory) */
    private void saveSettings() {
        // At present, we're storing LOADS of data in a single Properties file
        Properties props = new Properties();
        props.put(CFG_SHOW_LINE_NUMBERS, new Boolean(m_optShowLineNumbers));
        props.put(CFG_SHOW_DIFFS_ONLY, new Boolean(m_optShowDiffsOnly));
        props.put(CFG_SHOW_TOOLBAR, new Boolean(getToolAreaVisible()));
        props.put(CFG_SHOW_STATUSBAR, new Boolean(getStatusbarVisible()));

        props.put(CFG_COMP_IGNORE_CASE, new Boolean(m_optIgnoreCase));
        props.put(CFG_COMP_IGNORE_EOL, new Boolean(m_optIgnoreEOL));
        props.put(CFG_COMP_WHITESPACE, Integer.toString(m_whitespaceIgnoreType));

        props.put(CFG_DISPLAYED_TABSTOP, Integer.toString(m_displayTabSize));

        for (int h = 0; h < m_textColors.length; h++) {
            for (int i = 0; i < m_textColors[h].length; i++) {
                // Each color is stored under Color<pair>_<index>, index 0 the foreground and 1 the
                // background, as "0x" plus the hex RGB with the alpha masked off. For example, the
                // default dark green foreground of pair 2 is written as Color2_0=0x8000, and white
                // as 0xffffff.
                props.put(CFG_COLOR_KEYBASE + Integer.toString(h) + "_" +  Integer.toString(i),
                    "0x" + Integer.toHexString(m_textColors[h][i].getRGB() & 0x00ffffff));
            }
        }

        // The file is visdiff.cfg in the user's home directory. Saving overwrites it completely
        // with the current values.
        File params = new File(System.getProperty(USER_HOME_PROPERTY_KEY), APP_CONFIG_FILENAME);
        FileOutputStream fos = null;
        try {
            // If the file cannot be opened, the error is shown and nothing is written.
            fos = new FileOutputStream(params);
        } catch (IOException e) {
            showError(e, ERR_CONFIG_FILE);
            return;
        }
        // Properties.save does not report I/O errors while writing, so a failed write shows no
        // message.
        props.save(fos, "Visual Diff settings");
        try {
            fos.close();
        } catch (IOException e) {
            showError(e, ERR_CONFIG_FILE);
        }
    }

    /** Get settings from the configuration file (in the home directory)*/
    private void loadSettings() {
        File paramsFile = new File(System.getProperty(USER_HOME_PROPERTY_KEY),
            APP_CONFIG_FILENAME);
        Properties props = null;

        // A missing file is not an error: props stays null and every option keeps its current
        // value.
        if (paramsFile.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(paramsFile);
                // props is created before load, so if reading fails midway, the keys read so far
                // are still applied below.
                props = new Properties();
                try {
                    props.load(fis);
                } catch (IOException ioe) {
                    showError(ioe, ERR_CONFIG_FILE);
                }
                fis.close();
            } catch (IOException e) {
                showError(e, ERR_CONFIG_FILE);
            }
        }

        // Only keys present in the file are applied; the others keep their current values. Line
        // numbers, toolbar and statusbar take effect at once through their setters; the rest are
        // used at the next diff or dialog.
        if (props != null) {
            // Read the properties, setting -- but not showing -- values.
            if (props.containsKey(CFG_SHOW_LINE_NUMBERS)) {
                // Boolean.valueOf maps "true" in any letter case to true, and every other text,
                // including empty, to false.
                setNumberingVisible(Boolean.valueOf(props.getProperty(CFG_SHOW_LINE_NUMBERS)));
            }
            if (props.containsKey(CFG_SHOW_DIFFS_ONLY)) {
                m_optShowDiffsOnly = Boolean.valueOf(props.getProperty(CFG_SHOW_DIFFS_ONLY)).booleanValue();
            }
            if (props.containsKey(CFG_SHOW_TOOLBAR)) {
                setToolAreaVisible(Boolean.valueOf(props.getProperty(CFG_SHOW_TOOLBAR)));
            }
            if (props.containsKey(CFG_SHOW_STATUSBAR)) {
                setStatusbarVisible(Boolean.valueOf(props.getProperty(CFG_SHOW_STATUSBAR)));
            }

            if (props.containsKey(CFG_COMP_IGNORE_CASE)) {
                m_optIgnoreCase = Boolean.valueOf(props.getProperty(CFG_COMP_IGNORE_CASE)).booleanValue();
            }
            if (props.containsKey(CFG_COMP_IGNORE_EOL)) {
                m_optIgnoreEOL = Boolean.valueOf(props.getProperty(CFG_COMP_IGNORE_EOL)).booleanValue();
            }
            if (props.containsKey(CFG_COMP_WHITESPACE)) {
                try {
                    // Integer.decode accepts decimal, hex with 0x or #, and octal with a leading
                    // 0, so "010" reads as 8 and "08" fails. A failure shows an error naming the
                    // key and keeps the previous value.
                    m_whitespaceIgnoreType = Integer.decode(props.getProperty(CFG_COMP_WHITESPACE)).intValue();
                } catch (NumberFormatException e) {
                    showError(e, ERR_BAD_PARAM, CFG_COMP_WHITESPACE);
                }
            }
            if (props.containsKey(CFG_DISPLAYED_TABSTOP)) {
                try {
                    // Same parsing as above. Any int is accepted and later passed to the view as
                    // the tab size.
                    m_displayTabSize = Integer.decode(props.getProperty(CFG_DISPLAYED_TABSTOP)).intValue();
                } catch (NumberFormatException e) {
                    showError(e, ERR_BAD_PARAM, CFG_DISPLAYED_TABSTOP);
                }
            }

            // Build a color array, based on hte real value of the property
            for (int h = 0; h < m_textColors.length; h++) {
                for (int i = 0; i < m_textColors[h].length; i++) {
                    String iKey = CFG_COLOR_KEYBASE + Integer.toString(h) + "_" +  Integer.toString(i);
                    if (props.containsKey(iKey)) {
                        try {
                            String strColor = props.getProperty(iKey);
                            // Color.decode parses through Integer.decode, so "0xff" and "255" both
                            // give (0, 0, 255), and the result is always opaque. Bad text shows an
                            // error naming the key and keeps the current color. Only as many pairs
                            // as the array holds are read.
                            m_textColors[h][i] = Color.decode(strColor);
                        } catch (NumberFormatException e) {
                            showError(e, ERR_BAD_PARAM, iKey);
                        }
                    }
                }
            }
        }
    }

    /** Handle "old-style" Edit commands (such as Cut and Paste) */
    private void doEditCommand(final String iCommand) {
        // EditAction is built with the literal names Cut, Copy, Paste and SelectAll, which equal
        // the constants compared here. Null or any other text does nothing.
        if (iCommand != null) {
            if (iCommand.equals(ACT_CUT)) {
                m_mainView.editCut();
            } else if (iCommand.equals(ACT_COPY)) {
                m_mainView.editCopy();
            } else if (iCommand.equals(ACT_PASTE)) {
                m_mainView.editPaste();
            } else if (iCommand.equals(ACT_SELECT_ALL)) {
                m_mainView.editSelectAll();
            }
        }
    }

    // ----- File -> Print
    private void doPrint() {
        // Prints the whole frame, menus and toolbars included, through printAll.
        Frame parent = this;
        String jobname = "VisDiff Printing";         
        Properties props = null;
        PrintJob pjob = Toolkit.getDefaultToolkit().getPrintJob(parent, jobname, props); 
        if (pjob == null) {
            return;
        }
        parent.printAll(pjob.getGraphics()); 
        pjob.end();
    }

    /** ensure all File info and processing gives way to a UI state that simply
     * displays the current document, not allowing certain other operations. */
    private void closeDocs() {
        // Fires files-open false first, which disables the dependent actions, then clears all
        // per-pair state. With the titles cleared, the next pair shows its file names, and the
        // encodings fall back to the default.
        setDocsPresent(false);
        // ---- Reset file data
        m_firstFile = null;
        m_secondFile = null;
        // With both files null, doActivationChecks skips its comparison, so these zero times are
        // never compared.
        m_firstFileModified = 0;
        m_secondFileModified = 0;
        try {
            setSourceFileEncoding(null);
        } catch (java.io.UnsupportedEncodingException e) {
            // cannot happen with a null encoding
        }
        setSourceTitle(null);
        try {
            setTargetFileEncoding(null);
        } catch (java.io.UnsupportedEncodingException e) {
            // cannot happen with a null encoding
        }
        setTargetTitle(null);
        // ---- UI
        m_mainView.closeAll();
    }

    // ----- File -> Open
    /** Handle file chooser stuff */
    private void openDocs() {
        File firstFile = null;
        File secondFile = null;

        setMessage(getCommonResources().getString("STATUS_OPENING"));

        // ---- Get first file ----
        firstFile = chooseFile();
        // A cancelled first prompt ends here with no change to the open pair.
        if (firstFile != null) {
            if (!firstFile.exists()) {
                showError(new FileNotFoundException(firstFile.toString()));
            } else if (!firstFile.isFile()) {
                showError(new IOException(firstFile.toString()), ERR_OPEN_NON_FILE);
            } else {
                // ---- Get second file ----
                secondFile = chooseFile(firstFile.getParent());
                // The second prompt starts in the first file's folder. Cancelling it, or picking
                // anything that is not an existing regular file, keeps the current pair open with
                // no message.
                if ((secondFile != null)
                    && secondFile.exists()
                    && secondFile.isFile())
                {
                    // When we get here, we know 2 files exist -- let's view them;
                    closeDocs();

                    // closeDocs has just reset the encodings and titles, so the new pair is read
                    // with the default encoding and shown under its file names.
                    m_firstFile = firstFile;
                    m_secondFile = secondFile;
                    // Calls parseinFiles directly rather than performDiff, so the readability test
                    // there is not applied on this path.
                    parseinFiles(m_mainView);
                    setDocsPresent(true);
                }
            }
        }

        // The status text is reset even when the user cancelled.
        setMessage(getCommonResources().getString("STATUS_DONE"));
    }

    private void setupFileFilters() {
        // The index order is the order in which filters are added to the chooser. Null slots are
        // allowed; chooseFile skips them.
        m_chooseFilters = new FileFilter[8];
        m_chooseFilters[0] = new ExampleFileFilter("java",
            getCommonResources().getString("FILETYPE_JAVA"));
        m_chooseFilters[1] = new ExampleFileFilter(new String[] {"c", "cpp", "cxx"},
            getCommonResources().getString("FILETYPE_CPP"));
        m_chooseFilters[2] = new ExampleFileFilter(new String[] {"htm", "html", "shtml", "htx", "asp"},
            getCommonResources().getString("FILETYPE_WEB"));
        m_chooseFilters[3] = new ExampleFileFilter(new String[] {"h", "hpp", "hxx"},
            getCommonResources().getString("FILETYPE_HEADER"));
        m_chooseFilters[4] = new ExampleFileFilter(new String[] {"rc", "dlg"},
            getCommonResources().getString("FILETYPE_RESOURCES"));
        m_chooseFilters[5] = new ExampleFileFilter("def",
            getCommonResources().getString("FILETYPE_DEF"));
        m_chooseFilters[6] = null;
        m_chooseFilters[7] = new ExampleFileFilter("txt",
            getCommonResources().getString("FILETYPE_TXT"));
    }

    // --- File or Folder chooser hack ---
    /** prompt for a file */
    private File chooseFile() {
        return chooseFile(null);
    }

    /** prompt for a file, if a reference filename/pathname is supplied, we use its
     * path as our hunting-ground. Of-course, that's Java's JFileChosser's job to
     * override that thought/behavior */
    private File chooseFile(final String iWhereFrom) {
        // A given folder wins over the remembered one. Otherwise the chooser starts in the last
        // folder used or, the first time, in the canonical working directory.
        JFileChooser chooser = null;
        File selFile = null;

        try {
            if (iWhereFrom != null) {
                chooser = new JFileChooser(iWhereFrom);
            } else {
                chooser = new JFileChooser();
                try {
                    if (m_lastDirectory == null) {
                        // getCanonicalPath resolves "./" to an absolute path. If it throws, the
                        // error is shown and the chooser keeps its own start folder.
                        m_lastDirectory = new File(new File("./").getCanonicalPath());
                    }
                    chooser.setCurrentDirectory(m_lastDirectory);
                } catch (IOException e) {
                    showError(e);
                }
            }
        } catch (IllegalAccessError e) {
            showError(e);
            chooser = null;
        }

        // chooser is null only after the IllegalAccessError path; then no dialog is shown and null
        // is returned.
        if (chooser != null) {
            if (m_chooseFilters == null) {
                setupFileFilters();
            }
            FileFilter allFilesFilter = null;
            ////// Decide what kind of files to display
            allFilesFilter = chooser.getAcceptAllFileFilter();
            // The accept-all filter is added and then selected, so every file is listed at first
            // and the typed filters are only offered.
            chooser.addChoosableFileFilter(allFilesFilter);
            for (int h = 0; h < m_chooseFilters.length; h++) {
                if (m_chooseFilters[h] != null) {
                    chooser.addChoosableFileFilter(m_chooseFilters[h]);
                }
            }
            chooser.setFileFilter(allFilesFilter);

            int om = JFileChooser.CANCEL_OPTION;
            try {
                om = chooser.showDialog(this, null);
            } catch (IllegalAccessError e) {
                println("Bad file chooser 2");
            }

            // The folder is remembered only on approval, including when the prompt was given a
            // starting folder.
            if (om == JFileChooser.APPROVE_OPTION) {
                chooser.getFileFilter();
                // remember the directory so the next prompt starts there
                m_lastDirectory = chooser.getCurrentDirectory();
                selFile = chooser.getSelectedFile();
                // The result is null for cancel, a dialog error or a directory.
                if (selFile != null && selFile.isDirectory()) {
                    // A directory is not a valid diff source
                    selFile = null;
                }
            }
        }

        return selFile;
    }

    /** Record whether documents are open, updating the dependent actions. */
    private void setDocsPresent(boolean iFileOpen) {
        // StateBean fires only when the value changes, so a repeated call with the same value
        // reaches no action.
        m_stateHack.setFilesOpen(iFileOpen);
    }
    /** handle the case of two files that need to be parsedin. */
    private void parseinFiles(SplitDualDiffPane iDualPane) {
        try {
            // Files without an explicit encoding are read as ISO-8859-1 ("8859_1" is its Java
            // name), not the platform default, so every byte maps to exactly one character.
            String fEnc = "8859_1";
            String sEnc = fEnc;

            // Give hints as to what the source encoding is
            if (m_firstEncoding != null) {
                fEnc = m_firstEncoding;
            }
            if (m_secondEncoding != null) {
                sEnc = m_secondEncoding;
            }
            BufferedReader firstReader = new BufferedReader(
                new InputStreamReader(new FileInputStream(m_firstFile), fEnc));
            BufferedReader secondReader = new BufferedReader(
                new InputStreamReader(new FileInputStream(m_secondFile), sEnc));

            // These times are the baseline that doActivationChecks compares against. They are
            // taken only after both files have opened, so a file that fails to open leaves the
            // previous baseline in place.
            m_firstFileModified = m_firstFile.lastModified();
            m_secondFileModified = m_secondFile.lastModified();

            // Build Parsed chars for the parallel thoughts
            ParsedCharSequence seq0 = new ParsedCharSequence(firstReader);
            ParsedCharSequence seq1 = new ParsedCharSequence(secondReader);

            // The readers are closed as soon as both sequences are built and are not used again.
            // The sequences must hold everything they need by this point.
            firstReader.close();
            secondReader.close();

            // Compare settings: case and whitespace handling flags
            int flags = 0;
            // Comparison flags are bit masks combined with OR. For example, ignoring case with
            // whitespace type 2 gives 0x100 | 0x15 = 0x115, and with type 0 just 0x100. A
            // whitespace type outside 0..3 adds no bits.
            if (m_optIgnoreCase) {
                flags |= 0x100;
            }
            switch (m_whitespaceIgnoreType) {
            case 0:
                break;
            case 1:
                flags |= 0x11;
                break;
            case 2:
                flags |= 0x15;
                break;
            case 3:
                flags |= 0x1a;
                break;
            default:
            }
            // All settings reach the pane before setSource, setTarget and performDiff below, so
            // the diff runs with them.
            iDualPane.setCompareFlags(flags);
            iDualPane.setDiffTextColors(m_textColors);
            iDualPane.setTabSize(getDiffTabSize());

            // Set the main (attached) view, then perform the diff
            iDualPane.setSource(seq0);
            // An explicit title overrides the file name. closeDocs resets the titles to null, so a
            // newly opened pair shows its own names.
            if (m_sourceTitle != null) {
                iDualPane.setSourceTitle(m_sourceTitle);
            } else {
                iDualPane.setSourceTitle(m_firstFile.getName());
            }
            iDualPane.setTarget(seq1);
            if (m_targetTitle != null) {
                iDualPane.setTargetTitle(m_targetTitle);
            } else {
                iDualPane.setTargetTitle(m_secondFile.getName());
            }
            // Reapplies the current line-number setting to the view once the new content is in
            // place.
            setNumberingVisible(getNumberingVisible());
            // The mode passed here follows m_diffsOnly, which toggleDiffsOnly flips: 1 for diffs
            // only, 0 for the full view. m_optShowDiffsOnly, from the options and the
            // configuration file, is stored and saved but not read here.
            iDualPane.performDiff(m_diffsOnly ? 1 : 0);

            // For places we'd like to know
            m_hasDiffs = iDualPane.hasDifferences();
        } catch (Throwable t) {
            // Any Throwable raised while reading or diffing ends here and is shown to the user.
            // The caller gets no exception and m_hasDiffs keeps its previous value.
            println("ERROR: " + t);
            t.printStackTrace();
            showError(t);
        }
    }

    private void applyDisplayChanges() {
        m_mainView.setDiffTextColors(m_textColors);
        m_mainView.setTabSize(getDiffTabSize());
        setNumberingVisible(getNumberingVisible());    

        // Hiding, revalidating and showing the view again forces a fresh layout and a full repaint
        // with the new colors and tab size, without rereading the files.
        m_mainView.setVisible(false);
        m_mainView.revalidate();
        m_mainView.setVisible(true);
    }

    /**
     * Closing the window and the exit command both only dispose this frame. The process ends only
     * when nothing else keeps it running.
     */
    private void doExit() {
        // Exit
        dispose();
    }

    public void dispose() {
        // The look-and-feel listener is registered on UIManager, which outlives this frame.
        // Removing it keeps the disposed frame from running updateLookAndFeel; nulling the field
        // makes a second dispose skip the removal.
        super.dispose();
        if (m_lafListener != null) {
            UIManager.removePropertyChangeListener(m_lafListener);
            m_lafListener = null;
        }
    }

    // ---------------- Handle Find Next
    private void doFindNext() {
        // With no search text yet, Find Next opens the find dialog instead of searching.
        if (m_findText == null) {
            try {
                doFind();
            } catch (NoSuchMethodError e) {
                println("MS Error!" + e);
            }
        } else {
            performFind();
        }
    }

    // ---------------- Handle Find
    private FindTextPane m_textFinder = null;
    private JDialog m_textFindDialog = null;

    private void doFind() {
        // The find pane and its dialog are built once and reused. A dialog left without a pane is
        // disposed, so a new dialog is created for the new pane below.
        if (m_textFinder == null) {
            if (m_textFindDialog != null) {
                m_textFindDialog.dispose();
                m_textFindDialog = null;
            }

            m_textFinder = new FindTextPane();
            m_textFinder.setTextColumns(10);
            m_textFinder.setDirectionVisible(true);

            // Set labels
            m_textFinder.setApproveButtonText(getCommonResources().getString("BTN_FIND_NEXT"));
            m_textFinder.setCancelButtonText(getCommonResources().getString("BTN_IDCANCEL"));
            m_textFinder.setTextEntryLabel(getCommonResources().getString("FIND_ENTRY_LABEL"));
            m_textFinder.setDirectionLabel(getCommonResources().getString("FIND_DIRECTION_LABEL"));
            m_textFinder.setDirectionUpText(getCommonResources().getString("FIND_DIRECTION_UP"));
            m_textFinder.setDirectionDownText(getCommonResources().getString("FIND_DIRECTION_DOWN"));
            m_textFinder.setMatchCaseText(getCommonResources().getString("FIND_MATCH_CASE"));

            // Run the search when the pane confirms a selection
            m_textFinder.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String cmd = e.getActionCommand();
                    // Only the FindSelection command searches. It copies the pane's text, case and
                    // direction into the fields, so Find Next repeats the same search.
                    if (cmd.equals("FindSelection")) {
                        m_findText = m_textFinder.getText();
                        m_findCase = m_textFinder.isCaseMatched();
                        m_findDirection = m_textFinder.getFindDirection();

                        performFind();
                    }
                }
            });
        }

        // The pane is refilled from the last search every time it opens.
        m_textFinder.setText(m_findText);
        m_textFinder.setCaseMatched(m_findCase);
        m_textFinder.setFindDirection(m_findDirection);

        // Create our dialog
        if (m_textFindDialog == null) {
            String iTitle = getCommonResources().getString("FIND_DIALOG_TITLE");
            m_textFindDialog = m_textFinder.createDialog(this, iTitle);
        }

        m_textFindDialog.show();
    }

    void performFind() {
        boolean findersKeepers = (m_findDirection == 0);
        boolean status = m_mainView.find(m_findText, m_findCase, findersKeepers);
        if (!status) {
            // A failed search shows a warning with no parent window. The search state is kept, so
            // Find Next tries the same text again.
            JOptionPane.showMessageDialog(
                null,
                getCommonResources().getString("FIND_NOT_FOUND"),
                getCommonResources().getString("ApplicationName"),
                JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Runs on every activation of the frame. The check is deferred with invokeLater, so it runs
     * after the activation event has been dispatched rather than inside the window listener. On
     * normal completion it clears m_askingForReload, so the next activation checks again.
     */
    private void doActivationChecks() {
        /// Put our guts in an invokelater.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {

                long first = 0L;
                long second = 0L;

                // There is nothing to compare while no pair is open. closeDocs sets both files to
                // null, so a closed view never prompts.
                if ((m_firstFile != null) && (m_secondFile != null)) {
                    first = m_firstFile.lastModified();
                    second = m_secondFile.lastModified();

                    // The stored times come from parseinFiles at the last read. File.lastModified
                    // returns 0 for a file that no longer exists, so deleting either file also
                    // counts as a change.
                    if (first != m_firstFileModified || second != m_secondFileModified) {
                        // At least one of the files used in the difference has changed.
                        String msg = null;
                        int numChanged = 0;
                        if (first != m_firstFileModified) {
                            numChanged++;
                        }
                        if (second != m_secondFileModified) {
                            numChanged++;
                        }

                        // Exactly one changed file uses the single-file prompt; two changed files
                        // use the other text. numChanged is at least 1 here, because the enclosing
                        // test already found a difference.
                        if (numChanged == 1) {
                            msg = getCommonResources().getString("SOURCECHANGE_PROMPT_SINGLE");
                        } else {
                            msg = getCommonResources().getString("SOURCECHANGE_PROMPT_MANY");
                        }

                        // This throwaway pane only supplies the question icon of the current look
                        // and feel. The real pane below is given that icon explicitly.
                        JOptionPane jop = new JOptionPane("", JOptionPane.QUESTION_MESSAGE);
                        Icon icon = jop.getIcon();

                        // Ask if we should reload.
                        String yesKey = getCommonResources().getString("BTN_IDYES");
                        String[] buttonArr = new String[] {
                                yesKey,
                                getCommonResources().getString("BTN_IDNO")
                        };
                        // Passing the labels as options makes getValue return the chosen label
                        // string instead of an Integer. That is why both types are handled below.
                        jop = new JOptionPane(msg, JOptionPane.QUESTION_MESSAGE,
                            JOptionPane.YES_NO_OPTION, icon, buttonArr);

                        // JOptionPane.createDialog returns a modal dialog, so show() blocks until
                        // the user answers, and getValue is read afterwards.
                        jop.createDialog(TextDiffFrame.this,
                            getCommonResources().getString("ApplicationName")).show();

                        // Get User's choice
                        Object selVal = jop.getValue();
                        int selChoice = -1;
                        // Only the yes label, or an Integer equal to YES_OPTION, means reload. Any
                        // other answer, including a null value, falls through to the branch that
                        // records the new times.
                        if (selVal != null) {
                            if (selVal instanceof Integer) {
                                selChoice = ((Integer)selVal).intValue();
                            } else if (selVal instanceof String) {
                                if (yesKey.equals((String)selVal)) {
                                    selChoice = JOptionPane.YES_OPTION;
                                }
                            }
                        } else {
                            println("Strange. Got null");
                        }

                        // Note the user's preference
                        if (selChoice == JOptionPane.YES_OPTION) {
                            // performDiff rereads both files, and parseinFiles stores their new
                            // times. If it throws, the stored times stay old, so the next
                            // activation asks again.
                            try {
                                performDiff();
                            } catch (IOException e) {
                                showError(e);
                            }
                        } else {
                            // Remember the new times so we don't ask again for these changes
                            m_firstFileModified = first;
                            // Declining adopts the current times without rereading. The view keeps
                            // the old content and the same change is not offered again; a later
                            // change to either file prompts again.
                            m_secondFileModified = second;
                        }
                    }
                }
                // Cleared here, inside the deferred task, so activations that arrive while the
                // reload prompt is open are ignored.
                m_askingForReload = false;
            }
        });

    }
    /**
     * Guards doActivationChecks against re-entry. It is set by windowActivated and cleared by the
     * deferred task.
     */
    private boolean m_askingForReload = false;


    /** @return the type of splityt the View is using */
    public int getViewSplit() {
        return m_mainView.getSplitType();
    }

    public void setViewSplit(final int iType) {
        // Only 0 (none), 1 (horizontal) and 2 (vertical) pass through; any other value, such as 5
        // or -1, becomes 2.
        int useType = iType;
        if (iType != 2
            && iType != 1
            && iType != 0)
        {
            useType = 2;
        }
        m_mainView.setSplitType(useType);
    }

    /** @return whether the line numbers/markings are visible */
    private boolean getNumberingVisible() {
        return m_optShowLineNumbers;
    }

    /** Control whether the line numbers/markings are visible */
    private void setNumberingVisible(final boolean isVisible) {
        m_optShowLineNumbers = isVisible;
        if (m_optShowLineNumbers) {
            // Shown line numbers use display type 3 and hidden ones 0. The field is updated first,
            // so getNumberingVisible and saveSettings see the new choice.
            m_mainView.setLineNumberDisplayType(3);
        } else {
            m_mainView.setLineNumberDisplayType(0);
        }
    }

    /** @return whether the Toolbar is visible right now (or ever to be visible) */
    private boolean getToolAreaVisible() {
        return m_optShowToolbar;
    }
    /** Show/hide the Toolbar (toolbar) */
    private void setToolAreaVisible(final boolean isVisible) {
        m_optShowToolbar = isVisible;
        // m_toolArea must already exist. buildControls creates it and calls this again with the
        // stored value after every rebuild.
        m_toolArea.setVisible(m_optShowToolbar);
    }

    /** @return whether the Statusbar is visible right now (or ever to be visible) */
    private boolean getStatusbarVisible() {
        return m_optShowStatusbar;
    }
    /** Show/hide the Statusbar */
    private void setStatusbarVisible(final boolean isVisible) {
        m_optShowStatusbar = isVisible;
        m_messageTray.setVisible(m_optShowStatusbar);
    }

    /** @return the display size of a tab in the end result. */
    private int getDiffTabSize() {
        return m_displayTabSize;
    }

    private void setDiffTabSize(final int iSize) {
        m_displayTabSize = iSize;
    }

    // Very Local Members
    private boolean m_diffsOnly = false;

    /** Toggle whether the display shows only diffs or not */
    private void toggleDiffsOnly() {
        // Flipped before the reread, because parseinFiles reads m_diffsOnly to choose the view
        // mode.
        m_diffsOnly = !m_diffsOnly;
        try {
            performDiff();
        } catch (IOException e) {
            showError(e);
        }

        // The state change runs after the reread and drives the diff-only buttons through
        // BooleanSelectionAdapter.
        m_stateHack.setDiffOnly(m_diffsOnly);
    }

    private void swapSources() {
        m_mainView.swapSources();
    }

    private void gotoDiff(final int iDirection) {
        m_mainView.setPositionToDiff(iDirection);
    }

    private void gotoMatch(final int iDirection) {
        m_mainView.setPositionToMatch(iDirection);
    }

    private void querySetEncoding(final String iCommand) {
        String iTitle = null;
        String iEnc = null;

        // Any command other than EncodingTarget is treated as the source file.
        if (iCommand.equals(ACT_TARGET_ENCODE)) {
            iTitle = getCommonResources().getString("ENCODING_TARGET_TITLE");
            iEnc = getTargetFileEncoding();
        } else {
            iTitle = getCommonResources().getString("ENCODING_SOURCE_TITLE");
            iEnc = getSourceFileEncoding();
        }

        FileEncodingPane fep = new FileEncodingPane();
        fep.setEncoding(iEnc);
        fep.setApproveButtonText(getCommonResources().getString("BTN_IDOK"));
        fep.setCancelButtonText(getCommonResources().getString("BTN_IDCANCEL"));
        fep.setLabelText(getCommonResources().getString("ENCODING_LABEL"));
        fep.setFormatDefaultString(
            getCommonResources().getString("ENCODING_FORMAT_DEFAULT_STRING"));

        JDialog dlg = fep.createDialog(this, iTitle);
        dlg.show();
        dlg.dispose();

        // Null means the dialog was cancelled, and nothing changes.
        iEnc = fep.getEncoding();
        boolean doDiff = false;

        if (iEnc != null) {
            if (iCommand.equals(ACT_TARGET_ENCODE)) {
                // Only a new encoding triggers a reread. An unsupported name is rejected by the
                // setter and dropped without a message, keeping the old encoding.
                if (!iEnc.equals(getTargetFileEncoding())) {
                    try {
                        setTargetFileEncoding(iEnc);
                        doDiff = true;
                    } catch (UnsupportedEncodingException e) {
                        doDiff = false;
                    }
                }
            } else {
                if (!iEnc.equals(getSourceFileEncoding())) {
                    try {
                        setSourceFileEncoding(iEnc);
                        doDiff = true;
                    } catch (UnsupportedEncodingException e) {
                        doDiff = false;
                    }
                }
            }

            if (doDiff) {
                try {
                    performDiff();
                } catch (IOException e) {
                    // every case of an IOException suggests an error has occured while
                    // processing, so that's what we do
                    showError(e);
                }
            }
        }
    }


    private void doOptionsDialog() {
        OptionsSetter diag = new OptionsSetter(this, true, getCommonResources());
        // Set initial values
        diag.putValue("ShowLinesNums", new Boolean(getNumberingVisible()));
        diag.putValue("ShowDiffs", new Boolean(m_optShowDiffsOnly));
        diag.putValue("ShowToolbar", new Boolean(getToolAreaVisible()));
        diag.putValue("ShowStatusbar", new Boolean(getStatusbarVisible()));
        diag.putValue("IgnoreCase", new Boolean(m_optIgnoreCase));
        diag.putValue("IgnoreEOL", new Boolean(m_optIgnoreEOL));
        diag.putValue("WhitespaceType", new Integer(m_whitespaceIgnoreType));
        diag.putValue("TabSize", new Integer(getDiffTabSize()));
        // make a copy of the colors
        Color[][] chunky = new Color[m_textColors.length][];
        // The dialog works on a copy of the color table, so Cancel leaves m_textColors untouched.
        // Copying the references is enough because Color objects are immutable.
        for (int h = 0; h < m_textColors.length; h++) {
            chunky[h] = new Color[m_textColors[h].length];
            for (int i = 0; i < m_textColors[h].length; i++) {
                chunky[h][i] = m_textColors[h][i];
            }
        }
        diag.putValue("TextColors", chunky);

        // Show the dialog
        diag.pack();
        diag.setLocationRelativeTo(this);
        diag.show();
        
        // ====== TRY AND READ THE RETURNED COMMENT DIALG USER PREFERENCES
        int status = diag.getStatus();
        // Only status 1 applies the values; any other status discards them. A null value for a key
        // leaves that setting unchanged.
        if (status == 1) {
            boolean needsDiff = false;

            // We'll diff again automatically if one of the comparison settings is different
            Boolean aBool;
            Integer anInt;
            Color[][] colMap;

            aBool = (Boolean)diag.getValue("ShowLinesNums");
            if (aBool != null) {
                setNumberingVisible(aBool.booleanValue());
            }
            aBool = (Boolean)diag.getValue("ShowDiffs");
            if (aBool != null) {
                m_optShowDiffsOnly = aBool.booleanValue();
            }
            aBool = (Boolean)diag.getValue("ShowToolbar");
            if (aBool != null) {
                setToolAreaVisible(aBool.booleanValue());
            }
            aBool = (Boolean)diag.getValue("ShowStatusbar");
            if (aBool != null) {
                setStatusbarVisible(aBool.booleanValue());
            }
            aBool = (Boolean)diag.getValue("IgnoreCase");
            if (aBool != null) {
                boolean newVal = aBool.booleanValue();
                // Only the comparison settings (case, end of line, whitespace) ask for a reread.
                // The rest are display settings applied without one.
                if (newVal != m_optIgnoreCase) {
                    needsDiff = true;
                }
                m_optIgnoreCase = newVal;
            }
            aBool = (Boolean)diag.getValue("IgnoreEOL");
            if (aBool != null) {
                boolean newVal = aBool.booleanValue();
                if (newVal != m_optIgnoreEOL) {
                    needsDiff = true;
                }
                m_optIgnoreEOL = newVal;
            }
            anInt = (Integer)diag.getValue("WhitespaceType");
            if (anInt != null) {
                if (m_whitespaceIgnoreType != anInt.intValue()) {
                    needsDiff = true;
                }
                m_whitespaceIgnoreType = anInt.intValue();
            }
            anInt = (Integer)diag.getValue("TabSize");
            if (anInt != null) {
                setDiffTabSize(anInt.intValue());
            }
            // Just apply the color map directly to the store
            colMap = (Color[][])diag.getValue("TextColors");
            if (colMap != null) {
                // The dialog's table replaces the store directly, and its shape decides which
                // Color<h>_<i> keys saveSettings writes next.
                m_textColors = colMap;
            }

            // Save the settings
            saveSettings();
            // Maybe perform new diff
            if (needsDiff) {
                // saveSettings has already run, so the new settings are kept even if this reread
                // fails.
                try {
                    performDiff();
                } catch (IOException e) {
                    // every case of an IOException suggests an error has occured while
                    // processing, so that's what we do
                    showError(e);
                }
            } else {
                applyDisplayChanges();
            }
        }

        // The dialog is disposed whether it was accepted or not.
        diag.dispose();
    }

    private void doSetLocale() {

        // Get the locale the menu wants us to set.
        Component comp = m_UI;
        // The wait cursor covers only building the dialog and is restored before the modal show.
        Cursor oldCursor = comp.getCursor();
        Cursor newCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        comp.setCursor(newCursor);
        LocaleChooserPanel panel = new LocaleChooserPanel(m_locale);
        // Modal dialog: show() blocks until LocaleButtonListener disposes it. The locale is
        // applied from the listener, not after show returns.
        JDialog dialog = new JDialog(this);
        dialog.setModal(true);
        Container cp = dialog.getContentPane();
        cp.setLayout(new BorderLayout());
        cp.add(panel, BorderLayout.CENTER);
        LocaleButtonListener buttonListener =
          new LocaleButtonListener(dialog, panel);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton button = new JButton(getCommonResources().getString("BTN_IDOK"));
        button.setActionCommand("OK");
        button.addActionListener(buttonListener);
        buttons.add(button);
        // Enter in the dialog triggers OK.
        dialog.getRootPane().setDefaultButton(button);
        JButton cancelButton = new JButton(getCommonResources().getString("BTN_IDCANCEL"));
        cancelButton.setActionCommand("CANCEL");
        cancelButton.addActionListener(buttonListener);
        buttons.add(cancelButton);
        cp.add(buttons, BorderLayout.SOUTH);
        comp.setCursor(oldCursor);
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        dialog.show();
    }

    // =========================================
    // UI Code provided stock here, field here for easy convenience
    // =========================================

    /** Build the default map of commands. Every command gets a placeholder
     * action that only reports that it was fired; the real actions replace
     * these entries afterwards. */
    private ActionMap buildDefaultCommands() {
        // The constructor calls setEnabled on entries it never replaces, such as
        // FilePrintPageSetup, Help and HelpAbout, so those must be listed here for it to find an
        // entry.
        String cmds[] = { ACT_FILE_OPEN, ACT_FILE_FOLDERS, ACT_FILE_CLOSE,
            ACT_FILE_MERGE, ACT_FILE_PAGESETUP, ACT_FILE_PRINT, ACT_FILE_CHART,
            ACT_FILE_RELOAD, ACT_EXIT, ACT_CUT, ACT_COPY, ACT_PASTE,
            ACT_SELECT_ALL, ACT_FIND, ACT_FIND_NEXT, ACT_DIFF_ONLY, ACT_DIFF_NEXT,
            ACT_DIFF_PREV, ACT_MATCH_NEXT, ACT_MATCH_PREV, ACT_OPTIONS,
            ACT_SOURCE_ENCODE, ACT_TARGET_ENCODE, ACT_SPLIT_VERT, ACT_SPLIT_HORIZ,
            ACT_SPLIT_NONE, ACT_SWAP_SOURCES,
            ACT_HELP, ACT_HELP_ABOUT };

        ActionMap cmdMap = new ActionMap();
        for (int h = 0; h < cmds.length; h++) {
            Action iNewAction = new AbstractAction() {
                private static final long serialVersionUID = -756196377207835645L;

                public void actionPerformed(ActionEvent e) {
                    // Placeholder behavior: only a debug report, which println discards.
                    fireCommand("fire", e);
                }
            };

            // "Name" and "Default" are the values of Action.NAME and Action.DEFAULT; both start as
            // the command name.
            iNewAction.putValue("Name", cmds[h]);
            iNewAction.putValue("Default", cmds[h]);
            // Inital-state: generally disabled until Content becomes available.
            iNewAction.setEnabled(false);
            cmdMap.put(cmds[h], iNewAction);
        }

        return cmdMap;
    }

    /** Build <b>a</b> menubar based on the common PropertyResource Bundle
     * configuration */
    protected JMenu[] createMenus(final ActionMap iActionMap,
        final Hashtable iCommandFlags)
    {
        ResourceBundle cRes = getCommonResources();

        // Menu definition
        String[][] menuDefs = {
            { MENU_BASE_FILE, ACT_FILE_OPEN, ACT_FILE_CLOSE, ACT_FILE_MERGE, null,
                    ACT_FILE_RELOAD, null, ACT_EXIT },
            { MENU_BASE_EDIT,  ACT_COPY, null, ACT_SELECT_ALL, null,
                    ACT_SOURCE_ENCODE, ACT_TARGET_ENCODE, null, ACT_OPTIONS },
            { MENU_BASE_SEARCH, ACT_FIND, ACT_FIND_NEXT, null, ACT_DIFF_NEXT,
                    ACT_DIFF_PREV, null, ACT_MATCH_NEXT, ACT_MATCH_PREV },
            { MENU_BASE_WINDOW, ACT_SPLIT_VERT, ACT_SPLIT_HORIZ, ACT_SPLIT_NONE,
                    ACT_SWAP_SOURCES, null, ACT_DIFF_ONLY } };

        JMenu[] jMenues = new JMenu[menuDefs.length];

        // Go replicating
        for (int h = 0; h < menuDefs.length; h++) {
            // Menu texts come from ButtonLook objects under "Menu" plus the base name, for example
            // "MenuFile", and items under "act_" plus the command plus ".menubar", for example
            // "act_FileOpen.menubar". ResourceBundle.getObject throws MissingResourceException for
            // a missing key, so every listed command needs its entry.
            ButtonLook mLook = (ButtonLook)cRes.getObject("Menu" + menuDefs[h][0]);
            jMenues[h] = new JMenu(mLook.getDisplayName());
            // A mnemonic of 0 means none.
            if (mLook.getMnemonic() != 0) {
                jMenues[h].setMnemonic(mLook.getMnemonic());
            }
            // Entry 0 is the menu's base name and the rest are commands; null entries become
            // separators.
            for (int i = 1; i < menuDefs[h].length; i++) {
                if (menuDefs[h][i] != null) {
                    String actionCmd = menuDefs[h][i];
                    Integer iFlag = (Integer)iCommandFlags.get(actionCmd);
                    int hackType;
                    if (iFlag != null) {
                        hackType = iFlag.intValue();
                    } else {
                        hackType = HACK_TYPE_SIMPLE;
                    }

                    // Visuals via common resources, behavior via action map
                    ButtonLook iLook = (ButtonLook)cRes.getObject("act_" + actionCmd + ".menubar");

                    // Different menuitems for the three types of commands we know about
                    AbstractButton b;
                    switch (hackType) {
                    case HACK_TYPE_TOGGLE:
                        b = new JCheckBoxMenuItem();
                        break;
                    case HACK_TYPE_RADIO:
                        b = new JRadioButtonMenuItem();
                        break;
                    default:
                        b = new JMenuItem();
                    }

                    Action iAct = iActionMap.get(actionCmd);
                    iLook.configure(b);
                    b.setHorizontalTextPosition(SwingConstants.RIGHT);
                    b.setVerticalTextPosition(SwingConstants.CENTER);
                    b.setActionCommand(actionCmd);
                    // The ButtonLook sets the look and ActionUtils wires the behavior. specialWire
                    // then adds the state listeners for the diff-only and split items.
                    ActionUtils.wireActionToButton(b, iAct);
                    specialWire(actionCmd, b, iAct);

                    jMenues[h].add(b);
                } else {
                    jMenues[h].addSeparator();
                }
            }
        }
        return jMenues;
    }

    /** Create toolbars for the TextDiffFrame. We're currently building more than one
     * because we can have them moved around, and separating them makes rearranging
     * issues a little easier.  */
    private JToolBar[] createToolBars(final ActionMap iActionMap,
        final Hashtable iCommandFlags)
    {
        ResourceBundle cRes = getCommonResources();

        // With useOneToolBar set, all groups share one fixed toolbar separated by separators, and
        // the returned array has one element.
        boolean useOneToolBar = true;

        // Toolbar definition
        String[][] toolbarDefs = {
            { ACT_FILE_OPEN, ACT_FILE_RELOAD },
            { ACT_DIFF_NEXT, ACT_DIFF_PREV, null, ACT_MATCH_NEXT, ACT_MATCH_PREV, null, ACT_FIND },
            { ACT_COPY },
            { ACT_SPLIT_VERT, ACT_SPLIT_HORIZ, ACT_SPLIT_NONE, ACT_SWAP_SOURCES, null, ACT_DIFF_ONLY } };

        JToolBar[] toolbars;
        if (useOneToolBar) {
            toolbars = new JToolBar[1];
            toolbars[0] = new JToolBar();
            toolbars[0].setFloatable(false);
        } else {
            toolbars = new JToolBar[toolbarDefs.length];
        }

        // Go replicating
        for (int h = 0; h < toolbarDefs.length; h++) {
            int workingToolbar;
            if (useOneToolBar) {
                workingToolbar = 0;
            } else {
                workingToolbar = h;
                toolbars[workingToolbar] = new JToolBar();
                toolbars[workingToolbar].setFloatable(false);
            }

            for (int i = 0; i < toolbarDefs[h].length; i++) {
                if (toolbarDefs[h][i] != null) {
                    String actionCmd = toolbarDefs[h][i];
                    Integer iFlag = (Integer)iCommandFlags.get(actionCmd);
                    int hackType;
                    if (iFlag != null) {
                        hackType = iFlag.intValue();
                    } else {
                        hackType = HACK_TYPE_SIMPLE;
                    }
                    ButtonLook iLook = (ButtonLook)cRes.getObject("act_" + actionCmd + ".toolbar");

                    // Different buttons for the three types of commands we know about
                    AbstractButton b;
                    // Toolbar looks use "act_" plus the command plus ".toolbar", for example
                    // "act_DiffOnly.toolbar". Toggle and radio commands both become
                    // JToggleButtons, whose selection is then driven by specialWire.
                    switch (hackType) {
                    case HACK_TYPE_TOGGLE:
                    case HACK_TYPE_RADIO:
                        b = new JToggleButton();
                        break;
                    case HACK_TYPE_SIMPLE:
                    default:
                        b = new JButton();
                    }

                    Action iAct = iActionMap.get(actionCmd);
                    iLook.configure(b);
                    b.setHorizontalTextPosition(SwingConstants.CENTER);
                    b.setVerticalTextPosition(SwingConstants.BOTTOM);

                    // Associate the button with the action we're doing
                    b.setActionCommand(actionCmd);
                    ActionUtils.wireActionToButton(b, iAct);
                    // Now squirt down related listeners to update our state
                    specialWire(actionCmd, b, iAct);

                    toolbars[workingToolbar].add(b);
                } else {
                    toolbars[workingToolbar].addSeparator();
                }
            }
            if (h < toolbarDefs.length) {
                toolbars[workingToolbar].addSeparator();
            }
        }

        return toolbars;
    }

    private void specialWire(final String iActionCmd,
        final AbstractButton iAbutt, final Action iAct)
    {
        // Each button built for the same command, in menu or toolbar, gets its own listener, so
        // all of them show the same state.
        if (iActionCmd.equals(ACT_DIFF_ONLY)) {
            // Synchornize our button with our diff-only state
            m_stateHack.addPropertyChangeListener(
                new BooleanSelectionAdapter(iAbutt, m_stateHack.PROPERTY_DIFF_ONLY));
        } else if (iActionCmd.equals(ACT_SPLIT_VERT)) {
            m_mainView.addPropertyChangeListener(
                new IntegerSelectionAdapter(iAbutt, "splitType", 2));
            // The listener sees only later changes, so the current split type is applied once now.
            iAbutt.setSelected(m_mainView.getSplitType() == 2);
        } else if (iActionCmd.equals(ACT_SPLIT_HORIZ)) {
            m_mainView.addPropertyChangeListener(
                new IntegerSelectionAdapter(iAbutt, "splitType", 1));
            iAbutt.setSelected(m_mainView.getSplitType() == 1);
        } else if (iActionCmd.equals(ACT_SPLIT_NONE)) {
            m_mainView.addPropertyChangeListener(
                new IntegerSelectionAdapter(iAbutt, "splitType", 0));
            iAbutt.setSelected(m_mainView.getSplitType() == 0);
        }
    }

    /** Load the <code>CommonResources</code> bundle from this class's package,
     * for the given locale or, if none is given, the default locale. Throws a
     * RuntimeException if no bundle could be loaded. */
    private void setCommonResources(final Locale iLocale) {
        // Get our base locale
        String iMe = getClass().getName();

        // The bundle is looked up in the package of the runtime class, so a subclass in another
        // package uses its own CommonResources. For com.caltalix.visdiff.TextDiffFrame the base
        // name is com.caltalix.visdiff.CommonResources; a class in the default package uses plain
        // CommonResources.
        int dotLoc = iMe.lastIndexOf('.');
        String packageName;
        if (dotLoc >= 0) {
            packageName = iMe.substring(0, dotLoc + 1);
        } else {
            packageName = "";
        }

        try {
            if (iLocale != null) {
                // ResourceBundle falls back from the given locale to more general ones, and then
                // to the base bundle, before failing.
                m_comonResources = ResourceBundle.getBundle(packageName + "CommonResources", iLocale);
            } else {
                m_comonResources = ResourceBundle.getBundle(packageName + "CommonResources");
            }
        } catch (MissingResourceException e) {
            // A failed lookup leaves m_comonResources as it was. On a locale change the previous
            // bundle stays in use; only when no bundle was ever loaded does the check below throw.
            println("Error: unable to load common resources1.");
        }

        if (m_comonResources == null) {
            println("Error: unable to load common resources.");
            throw new RuntimeException("Missing needed resources");
        }
    }

    /** @return the CommonResources bundle in our locale right now */
    private ResourceBundle getCommonResources() {
        // Lazy load for the default locale when no bundle is held yet. Throws RuntimeException if
        // none can be found.
        if (m_comonResources == null) {
            setCommonResources(null);
        }

        return m_comonResources;
    }

    /**
     * Called through m_lafListener whenever UIManager reports a new look and feel, including one
     * chosen from the menu built in lookNFeelMenu.
     */
    private void updateLookAndFeel() {
        // Set the Frame Here, not just the iFrame's Content
        Component comp = m_UI;
        comp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        SwingUtilities.updateComponentTreeUI(comp);
        // pack resizes the frame to the new preferred sizes, which can differ between looks and
        // feels.
        pack();

        // The find dialog is a separate window outside this frame's component tree, so it is
        // updated on its own. The other dialogs are built anew each time they are shown and pick
        // up the current look and feel.
        if (m_textFindDialog != null) {
            SwingUtilities.updateComponentTreeUI(m_textFindDialog);
            m_textFindDialog.pack();
        }

        comp.invalidate();
        comp.validate();
        comp.repaint();

        comp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /** A handy-dandy menu-configuration-from-common-resource guy */
    private void configureMenu(final JMenu iMenu, final String iKey) {
        ButtonLook iLook = null;

        // Unlike createMenus, a missing key is tolerated here: the key itself becomes the menu
        // text.
        try {
            iLook = (ButtonLook)getCommonResources().getObject(iKey);
        } catch (MissingResourceException e) {
            iLook = null;
        }

        if (iLook != null) {
            iMenu.setText(iLook.getDisplayName());
            if (iLook.getMnemonic() != 0) {
                iMenu.setMnemonic(iLook.getMnemonic());
            }
        } else {
            iMenu.setText(iKey);
        }
    }

    /** Build a menu with the locale item, the installed Look and Feels and the
     * Metal themes. */
    protected JMenu lookNFeelMenu() {
        JMenu ui, laf;

        ui = new JMenu();
        configureMenu(ui, "MenuUserInterface");

        laf = new JMenu();
        configureMenu(laf, "MenuLookNFeel");

        ////////// Locale item
        ButtonLook iLook = (ButtonLook)getCommonResources().getObject("act_SetLocale.menubar");
        JMenuItem b = new JMenuItem("Set Locale...");
        if (iLook != null) {
            iLook.configure(b);
        }
        b.setHorizontalTextPosition(SwingConstants.CENTER);
        b.setVerticalTextPosition(SwingConstants.BOTTOM);
        b.setActionCommand(ACT_SET_LOCALE);
        Action iAct = m_commands.get(ACT_SET_LOCALE);
        ActionUtils.wireActionToButton(b, iAct);
        specialWire(ACT_SET_LOCALE, b, iAct);

        ui.add(b);
        ui.addSeparator();

        ////////// Look n Feel items
        ButtonGroup bGrp = new ButtonGroup();
        ToggleUIListener uicl = new ToggleUIListener();

        UIManager.LookAndFeelInfo[] plaf = UIManager.getInstalledLookAndFeels();
        JRadioButtonMenuItem rbmi;

        for (int h = 0; h < plaf.length; h++) {
            String plafName = plaf[h].getName();
            rbmi = new JRadioButtonMenuItem(plafName);
            // The item for the current look and feel starts selected, and the ButtonGroup keeps
            // only one item selected at a time.
            if (plafName.equals(UIManager.getLookAndFeel().getName())) {
                rbmi.setSelected(true);
            }
            rbmi.addItemListener(uicl);
            bGrp.add(rbmi);
            laf.add(rbmi);
        }

        PropertiesMetalTheme myTheme = null;
        File tf = new File(".", "MyTheme.theme");
        // A theme file in the working directory wins over one in the home directory.
        if (!tf.exists()) {
            tf = new File(System.getProperty("user.home"), "MyTheme.theme");
        }
        if (tf.exists()) {
            try {
                myTheme = new PropertiesMetalTheme(new FileInputStream(tf));
            } catch (java.io.IOException e) {
                System.out.println(e);
            }
        }
        // myTheme is null when no theme file exists or loading it failed; the null entry is passed
        // on as is.
        MetalTheme themeList[] = {
                new DefaultMetalTheme(),
                new GreenMetalTheme(),
                new AquaMetalTheme(),
                new KhakiMetalTheme(),
                new DemoMetalTheme(),
                new BigGreenMetalTheme(),
                new ContrastMetalTheme(),
                new BigContrastMetalTheme(),
                myTheme
        };

        MetalThemeMenu metal = new MetalThemeMenu("Theme", themeList, m_UI);
        configureMenu(metal, "MenuTheme");
        laf.addSeparator();
        laf.add(metal);

        ui.add(laf);

        return ui;
    }

    /** handle specific stuff here. We're doing a little printing back and forth
     * to display current listeners */
    protected void fireCommand(final String iSource, final ActionEvent e) {
        // Builds a report of the event source for the placeholder actions. println discards it, so
        // firing a placeholder has no visible effect.
        String newline = "\n";
        StringBuffer sbuff = new StringBuffer(200);

        sbuff.append("Action event detected by: ");
        sbuff.append(iSource);
        sbuff.append(newline);
        sbuff.append("    source class: [");
        sbuff.append(e.getSource().getClass().getName());
        sbuff.append("]");
        sbuff.append(newline);
        sbuff.append("    Event source: ");
        sbuff.append(e.getSource());
        sbuff.append(newline);

        println(sbuff.toString());
    }

    private void setMessage(final String iStr) {
        String msg = iStr;
        if (msg == null || msg.length() == 0) {
            msg = " ";
        }
        m_messageTray.setMessage(msg);
        m_messageTray.repaint();
    }

    // =========================================
    // main-related methods
    // =========================================
    /** Debug output; currently discarded */
    private static void println(final String iStr) {
    }

    // =========================================
    // Support Classes
    // =========================================
    /** Used for method setDocsPresent() */
    private static class StateBean {
        /**
         * The property names are instance fields, read through m_stateHack by the actions and by
         * specialWire. PropertyChangeSupport skips events whose old and new values are equal, so
         * only real changes reach the listeners.
         */
        String PROPERTY_DIFF_ONLY = "stateDiffOnly";
        String PROPERTY_FILES_OPEN = "stateFilesOpen";
        private PropertyChangeSupport m_support = new PropertyChangeSupport(this);
        private boolean m_diffOnly;
        private boolean m_filesOpen;

        StateBean() {
        }

        synchronized void addPropertyChangeListener(final PropertyChangeListener iListener) {
            m_support.addPropertyChangeListener(iListener);
        }

        synchronized void removePropertyChangeListener(final PropertyChangeListener iListener) {
            m_support.removePropertyChangeListener(iListener);
        }

        void setDiffOnly(final boolean iNewVal) {
            boolean oldVal = m_diffOnly;
            m_diffOnly = iNewVal;
            m_support.firePropertyChange(
                PROPERTY_DIFF_ONLY, new Boolean(oldVal), new Boolean(iNewVal));
        }

        boolean isDiffOnly() {
            return m_diffOnly;
        }

        void setFilesOpen(final boolean iNewVal) {
            boolean oldVal = m_filesOpen;
            m_filesOpen = iNewVal;
            m_support.firePropertyChange(
                PROPERTY_FILES_OPEN, new Boolean(oldVal), new Boolean(iNewVal));
        }
        boolean isFilesOpen() {
            return m_filesOpen;
        }

    }

    /** Use JRadioButtonMenuItems to display and hold our current Look 'n Feel. */
    static class ToggleUIListener implements ItemListener {
        public void itemStateChanged(final ItemEvent e) {
            JRadioButtonMenuItem rbmi = (JRadioButtonMenuItem) e.getSource();
            String selectLaf = rbmi.getText();

            // work the best-effort algorithm.
            String LafContext = null;

            // The chosen item's text is matched against the installed names to find the class. If
            // two share a name the last one wins; with no match nothing happens.
            UIManager.LookAndFeelInfo[] plaf = UIManager.getInstalledLookAndFeels();
            for (int h = 0; h < plaf.length; h++) {
                if (selectLaf.equals(plaf[h].getName())) {
                    LafContext = plaf[h].getClassName();
                }
            }

            if (LafContext != null) {
                Throwable pe = null;
                LookAndFeel oldLaf = UIManager.getLookAndFeel();
                //try to set the specified LookAndFeel.
                try {
                    // A successful switch fires UIManager's lookAndFeel property, which makes
                    // every open TextDiffFrame run updateLookAndFeel.
                    UIManager.setLookAndFeel(LafContext);
                } catch (ClassNotFoundException ew) {
                    pe = ew;
                } catch (InstantiationException ew) {
                    pe = ew;
                } catch (IllegalAccessException ew) {
                    pe = ew;
                } catch (UnsupportedLookAndFeelException ew) {
                    pe = ew;
                }

                // A look and feel that fails to load disables its item and restores the previous
                // one, so the previous look stays in effect.
                if (pe != null) {
                    rbmi.setEnabled(false);
                    println("Could not load LookAndFeel: " + rbmi.getText());
                    pe.printStackTrace(System.out);

                    // Safeguard
                    try {
                        UIManager.setLookAndFeel(oldLaf);
                    } catch (UnsupportedLookAndFeelException exc) {
                        println("Could not fallback to old LookAndFeel: " + rbmi.getText());
                        exc.printStackTrace(System.out);
                    }
                }
            }
        }
    }

    /** Keep state and change based on whether current value match a certain number */
    private static class IntegerSelectionAdapter implements PropertyChangeListener {
        /**
         * Selects its button whenever the named property's Integer value equals m_matchValue, and
         * deselects it otherwise. Used for the three split commands.
         */
        AbstractButton m_button;
        String m_propretyName;
        int m_matchValue;

        IntegerSelectionAdapter(final AbstractButton iButton,
            final String iPropertyName, final int iMatchValue)
        {
            m_button = iButton;
            m_matchValue = iMatchValue;
            m_propretyName = iPropertyName;
        }

        public void propertyChange(final PropertyChangeEvent e) {
            if (e.getPropertyName().equals(m_propretyName)) {
                // The new value must be an Integer. The button is selected only while it equals
                // m_matchValue, so with setViewSplit keeping the type in 0..2, exactly one split
                // button is selected.
                boolean selFlag = ((Integer)e.getNewValue()).intValue() == m_matchValue;
                m_button.setSelected(selFlag);
            }
        }
    }

    /** Keep state of boolean, and make sure the appropriate button follows */
    private static class BooleanSelectionAdapter implements PropertyChangeListener {
        AbstractButton m_button;
        String m_propertyName;

        BooleanSelectionAdapter(final AbstractButton iAbutt, final String iProp) {
            m_button = iAbutt;
            m_propertyName = iProp;
        }

        public void propertyChange(final PropertyChangeEvent e) {
            if (e.getPropertyName().equals(m_propertyName)) {
                // The new value must be a Boolean.
                boolean selFlag = ((Boolean)e.getNewValue()).booleanValue();
                m_button.setSelected(selFlag);
            }
        }
    }

    // =========================================
    // AbstractActions
    // =========================================
    class LocaleButtonListener implements ActionListener {
        private JDialog m_dialog;
        private LocaleChooserPanel m_choose;

        LocaleButtonListener(final JDialog iDialog, final LocaleChooserPanel iChoose) {
            m_dialog = iDialog;
            m_choose = iChoose;
        }

        public void actionPerformed(ActionEvent event) {
            String cmd = event.getActionCommand();
            // The locale is read from the panel before the dialog is disposed. localeChanged then
            // rebuilds the menus and toolbars in the new language; CANCEL closes the dialog with
            // no change.
            if (cmd.equals("OK")) {
                m_dialog.setVisible(false);
                Locale locale = m_choose.getLocale();
                m_dialog.dispose();
                localeChanged(new LocaleChangeEvent(this, locale));
            } else if (cmd.equals("CANCEL")) {
                m_dialog.dispose();
            }
        }
    }

    class SetLocaleAction extends AbstractAction {
        private static final long serialVersionUID = -606949321404671241L;

        public void actionPerformed(ActionEvent ev) {
            doSetLocale();
        }
    }

    class OptionsAction extends AbstractAction {
        private static final long serialVersionUID = 8779313290803813238L;

        public void actionPerformed(ActionEvent ev) {
            doOptionsDialog();
        }
    }


    class SetEncodingAction extends ListeningAbstractAction {
        private static final long serialVersionUID = -2774385549460799116L;

        public void actionPerformed(ActionEvent ev) {
            // The action command is the one set on the firing button, EncodingSource or
            // EncodingTarget, which tells this shared class which file to change.
            querySetEncoding(ev.getActionCommand());
        }

        public void propertyChange(PropertyChangeEvent event) {
            // Very simple toggle: Set assigned buttons to current state
            if (event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)) {
                // Enabled exactly while documents are open.
                setEnabled(((Boolean)event.getNewValue()).booleanValue());
            }
        }
    }
    class PrintAction extends ListeningAbstractAction {
        private static final long serialVersionUID = -4395962332507906635L;

        public void actionPerformed(ActionEvent ev) {
            doPrint();
        }

        public void propertyChange(PropertyChangeEvent event) {
            // Very simple toggle: Set assigned buttons to current state
            if (event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)) {
                setEnabled(((Boolean)event.getNewValue()).booleanValue());
            }
        }
    }

    class EditAction extends ListeningAbstractAction {
        private static final long serialVersionUID = -2433396975911606907L;
        /**
         * One of Cut, Copy, Paste or SelectAll; doEditCommand ignores any other text.
         */
        private String m_command;

        public EditAction(String iCommand) {
            m_command = iCommand;
        }

        public void actionPerformed(ActionEvent ev) {
            doEditCommand(m_command);
        }

        public void propertyChange(PropertyChangeEvent event) {
            // Very simple toggle: Set assigned buttons to current state
            if (event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)) {
                setEnabled(((Boolean)event.getNewValue()).booleanValue());
            }
        }
    }

    class FileReloadAction extends ListeningAbstractAction {
        private static final long serialVersionUID = -194491091455382014L;

        public void actionPerformed(ActionEvent ev) {
            try {
                // Reload rereads both files even if neither changed on disk. Errors from the
                // precondition checks in performDiff are shown.
                performDiff();
            } catch (IOException ew) {
                showError(ew);
            }
        }

        public void propertyChange(PropertyChangeEvent event) {
            // Very simple toggle: Set assigned buttons to current state
            if (event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)) {
                setEnabled(((Boolean)event.getNewValue()).booleanValue());
            }
        }
    }

    class FileOpenAction extends AbstractAction {
        private static final long serialVersionUID = 3811324847619422840L;

        public void actionPerformed(ActionEvent ev) {
            openDocs();
        }
    }

    class FileCloseAction extends ListeningAbstractAction {
        private static final long serialVersionUID = 506206755742718200L;

        public void actionPerformed(ActionEvent ev) {
            closeDocs();
        }

        public void propertyChange(PropertyChangeEvent event) {
            // Very simple toggle: Set assigned buttons to current state
            if (event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)) {
                setEnabled(((Boolean)event.getNewValue()).booleanValue());
            }
        }
    }

    class GotoMatchAction extends ListeningAbstractAction {
        private static final long serialVersionUID = -3251248387304039636L;
        private int m_gotoTarget = 0;

        /**
         * 2 moves to the next match and 3 to the previous, as the constructor of TextDiffFrame
         * passes them.
         */
        GotoMatchAction(int iGotoTarget) {
            m_gotoTarget = iGotoTarget;
        }

        public void actionPerformed(ActionEvent ev) {
            gotoMatch(m_gotoTarget);
        }

        // Allow listening to the PropertyChangeEvent coming downstream
        public void propertyChange(PropertyChangeEvent event) {
            // Very simple toggle: Set assigned buttons to current state
            if (event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)) {
                setEnabled(((Boolean)event.getNewValue()).booleanValue());
            }
        }
    }

    class GotoDiffAction extends ListeningAbstractAction {
        private static final long serialVersionUID = 4155037196082910080L;
        private int m_gotoTarget = 0;

        GotoDiffAction(int iGotoTarget) {
            m_gotoTarget = iGotoTarget;
        }

        public void actionPerformed(ActionEvent ev) {
            gotoDiff(m_gotoTarget);
        }

        // Allow listening to the PropertyChangeEvent coming downstream
        public void propertyChange(PropertyChangeEvent event) {
            // Very simple toggle: Set assigned buttons to current state
            if (event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)) {
                setEnabled(((Boolean)event.getNewValue()).booleanValue());
            }
        }
    }

    class DiffOnlyAction extends ListeningAbstractAction {
        private static final long serialVersionUID = -1721890733940420827L;

        public void actionPerformed(ActionEvent ev) {
            toggleDiffsOnly();
        }

        // Allow listening to the PropertyChangeEvent coming downstream
        public void propertyChange(PropertyChangeEvent event) {
            // Very simple toggle: Set assigned buttons to current state
            if (event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)) {
                setEnabled(((Boolean)event.getNewValue()).booleanValue());
            }
        }
    }

    class SwapAction extends ListeningAbstractAction {
        private static final long serialVersionUID = 9068400438096625176L;

        public void actionPerformed(ActionEvent ev) {
            swapSources();
        }

        // Allow listening to the PropertyChangeEvent coming downstream
        public void propertyChange(PropertyChangeEvent event) {
            // Very simple toggle: Set assigned buttons to current state
            if (event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)) {
                setEnabled(((Boolean)event.getNewValue()).booleanValue());
            }
        }
    }

    class SetSplitAction extends AbstractAction {
        private static final long serialVersionUID = 8895997043959001705L;
        /**
         * 0, 1 or 2 as used by the constructor; setViewSplit maps any other value to 2.
         */
        private int m_splitOrientation = 1;

        SetSplitAction(int iSplitOrientation) {
            m_splitOrientation = iSplitOrientation;
        }

        public void actionPerformed(ActionEvent ev) {
            setViewSplit(m_splitOrientation);
        }
    }

    class FindNextAction extends ListeningAbstractAction {
        private static final long serialVersionUID = -1874712822979767914L;

        public void actionPerformed(ActionEvent ev) {
            doFindNext();
        }

        // Allow listening to the PropertyChangeEvent coming downstream
        public void propertyChange(PropertyChangeEvent event) {
            // Very simple toggle: Set assigned buttons to current state
            if (event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)) {
                setEnabled(((Boolean)event.getNewValue()).booleanValue());
            }
        }
    }

    class FindAction extends ListeningAbstractAction {
        private static final long serialVersionUID = -935440914507976699L;

        public void actionPerformed(ActionEvent ev) {
            doFind();
        }

        // Allow listening to the PropertyChangeEvent coming downstream
        public void propertyChange(PropertyChangeEvent event) {
            // Very simple toggle: Set assigned buttons to current state
            if (event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)) {
                setEnabled(((Boolean)event.getNewValue()).booleanValue());
            }
        }
    }

    /** A simple action that allows us to exit. */
    class ExitAction extends AbstractAction {
        private static final long serialVersionUID = -5605326954680121178L;

        ExitAction() {
            super(EXIT_ACTION);
        }

        public void actionPerformed(ActionEvent ev) {
            doExit();
        }
    }

    private static final String EXIT_ACTION = "exit";

    /** Error types for showError() */
    /** general error */
    private static final int ERR_GENERAL = 0;

    /** Configuration file error */
    private static final int ERR_CONFIG_FILE = 100;
    /** Didn't choose a file from the list (e.g. a folder) */
    private static final int ERR_OPEN_NON_FILE = 101;
    /** bad parameter in the configuration file */
    private static final int ERR_BAD_PARAM = 102;

    /** Support class for the Designers' needs - more the a default listening handler */
    abstract class ListeningAbstractAction extends AbstractAction
        implements PropertyChangeListener
    {
        /**
         * Base for actions that also listen to m_stateHack. Subclasses supply both actionPerformed
         * and propertyChange; all of them here enable themselves only while documents are open.
         */
        private static final long serialVersionUID = -1608501714031959354L;
    }
}
