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
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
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
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalTheme;

/**
  * The display form used by the visual diff engine
  *
  * This class provides text difference display of two character sources.
  */
public class TextDiffFrame extends JFrame implements LocaleChangeListener {
	private PropertyChangeListener m_lafListener = null;

	/**
	  * Constants used for setting the command type for items
	  * Simple item (just an action, no state)
	  */
	private final static int HACK_TYPE_SIMPLE = 0;
	/**
	  * Constants used for setting the command type for items
	  * Item which toggle on/off
	  */
	private final static int HACK_TYPE_TOGGLE = 1;
	/**
	  * Constants used for setting the command type for items
	  * Item which can be selected in an exclusive selection only (eg. a group of choices)
	  */
	private final static int HACK_TYPE_RADIO = 2;

	// Common menu actions
	/**
	  * File Open(/Compare) command
	  */
	protected final static String ACT_FILE_OPEN = "FileOpen";
	/**
	  * NYI Compare Folders command
	  */
	protected final static String ACT_FILE_FOLDERS = "FileFolders";
	/**
	 * Command names also serve as ActionMap keys, button action commands and resource key parts
	 * ("act_" + name + ".menubar"), so renaming one needs matching bundle entries.
	 */
	protected final static String ACT_FILE_CLOSE = "FileClose";
	protected final static String ACT_FILE_MERGE = "FileMerge";
	protected final static String ACT_FILE_PAGESETUP = "FilePrintPageSetup";
	protected final static String ACT_FILE_PRINT = "FilePrint";
	protected final static String ACT_FILE_CHART = "FileChart";
	protected final static String ACT_FILE_RELOAD = "FileReload";
	protected final static String ACT_EXIT = "ApplicationExit";
	/**
	  * Edit command (use content manager to do specifics)
	  */
	protected final static String ACT_CUT = "Cut";
	/**
	  * Edit command (use content manager to do specifics)
	  */
	protected final static String ACT_COPY = "Copy";
	/**
	  * Edit command (use content manager to do specifics)
	  */
	protected final static String ACT_PASTE = "Paste";
	/**
	  * Edit command (use content manager to do specifics)
	  */
	protected final static String ACT_SELECT_ALL = "SelectAll";
	protected final static String ACT_FIND = "Find";
	protected final static String ACT_FIND_NEXT = "FindNext";
	protected final static String ACT_DIFF_ONLY = "DiffOnly";
	protected final static String ACT_DIFF_NEXT = "FindDiffNext";
	protected final static String ACT_DIFF_PREV = "FindDiffPrev";
	protected final static String ACT_MATCH_NEXT = "FindMatchNext";
	protected final static String ACT_MATCH_PREV = "FindMatchPrev";
	protected final static String ACT_OPTIONS = "Options";
	protected final static String ACT_SOURCE_ENCODE = "EncodingSource";
	protected final static String ACT_TARGET_ENCODE = "EncodingTarget";
	protected final static String ACT_SPLIT_VERT = "SplitVert";
	protected final static String ACT_SPLIT_HORIZ = "SplitHoriz";
	protected final static String ACT_SPLIT_NONE = "SplitNone";
	protected final static String ACT_SWAP_SOURCES = "SwitchPanes";
	protected final static String ACT_SET_LOCALE = "SetLocale";
	protected final static String ACT_HELP = "Help";
	protected final static String ACT_HELP_ABOUT = "HelpAbout";

	// Configurations
	protected final static String APP_CONFIG_FILENAME = "visdiff.cfg";
	protected final static String USER_HOME_PROPERTY_KEY = "user.home";
	// Saved configurations
	protected final static String CFG_SHOW_LINE_NUMBERS = "ShowLineNumbers";
	/**
	 * These names are the keys in visdiff.cfg; renaming one drops that saved setting.
	 */
	protected final static String CFG_SHOW_DIFFS_ONLY = "ShowDiffsOnly";
	protected final static String CFG_SHOW_TOOLBAR = "ShowToolbar";
	protected final static String CFG_SHOW_STATUSBAR = "ShowStatusbar";
	protected final static String CFG_COMP_IGNORE_CASE = "CompareIgnoreCase";
	protected final static String CFG_COMP_IGNORE_EOL = "CompareIgnoreEOL";
	protected final static String CFG_COMP_WHITESPACE = "CompareWhitespace";
	protected final static String CFG_DISPLAYED_TABSTOP = "TabStop";
	protected final static String CFG_COLOR_KEYBASE = "Color";

	// Menu groupings (to find menu commands in resource bundle)
	private final static String MENU_BASE_FILE = "File";
	/**
	 * Prefixed with "Menu" to form the bundle key of each menu title.
	 */
	private final static String MENU_BASE_EDIT = "Edit";
	private final static String MENU_BASE_SEARCH = "Search";
	private final static String MENU_BASE_WINDOW = "Window";
	private final static String MENU_BASE_HELP = "Help";

	private transient TextDiffFrame m_UI = null;
	private transient boolean m_monitorFiles = true;
	private transient boolean m_hasDiffs = false;

	private transient File m_firstFile = null;
	private transient String m_firstEncoding = null;
	/**
	 * Modification time taken when the file was last read; 0 while no documents are loaded.
	 */
	private transient long m_firstFileModified = 0L;
	private transient File m_secondFile = null;
	private transient String m_secondEncoding = null;
	private transient long m_secondFileModified = 0L;
	private transient URL m_firstUrl = null;
	private transient URL m_secondUrl = null;
	private transient String m_sourceTitle = null;
	private transient String m_targetTitle = null;

	private JPanel m_contentPane = null;

	private transient MessageTray m_messageTray = null;
	private transient SplitDualDiffPane m_mainView = null;
	private ActionMap m_commands = null;
	private Hashtable m_commandFlags = null;

	// Holds UI state and notifies listeners of its changes
	private StateBean m_stateHack;

	private transient Locale m_locale = null;
	private transient ResourceBundle m_comonResources = null;

	private transient FileFilter[] m_chooseFilters = null;
	private transient FileFilter m_lastFilter = null;
	private transient File m_lastDirectory = null;

	/**
	  * Option settings (find/marks) for display
	  */
	private String m_findText = null;
	private boolean m_findCase = false;
	/**
	  * Find direction as reported by the find pane. The default is 0.
	  */
	private int m_findDirection = 0;

	/**
	  * Option settings for display and comparison
	  */
	private boolean m_optShowLineNumbers = true;
	private boolean m_optShowDiffsOnly = false;
	private boolean m_optShowToolbar = true;
	private boolean m_optShowStatusbar = false;
	private boolean m_optIgnoreCase = false;
	private boolean m_optIgnoreEOL = false;
	/**
	 * Whitespace mode 0 to 3, mapped to compare flags in parseinFiles; other values compare like
	 * 0.
	 */
	private int m_whitespaceIgnoreType = 0;
	private int m_displayTabSize = 8;
	/**
	 * Four rows of two colors, saved as Color<row>_<column>; the second color in every default row
	 * is white.
	 */
	private Color[][] m_textColors = {
		{new Color(0x000000), new Color(0xFFFFFF)},
		{new Color(0x0000FF), new Color(0xFFFFFF)},
		{new Color(0x008000), new Color(0xFFFFFF)},
		{new Color(0xFF0000), new Color(0xFFFFFF)}
	};

	private transient Box m_toolArea = null;

	/**
	 * Written by the activation handler and the deferred check, both on the event thread.
	 */
	private boolean m_askingForReload = false;	// Shared

	// Error codes
	private final static int ERR_GENERAL = 0;
	// Config errors
	private final static int ERR_CONFIG_FILE = 100;
	// Document errors
	private final static int ERR_OPEN_NON_FILE = 101;
	// Input errors
	private final static int ERR_BAD_PARAM = 102;

	// General actions
	private final static String EXIT_ACTION = "exit";

	// Used for text/marked search
	private FindTextPane m_textFinder = null;
	private JDialog m_textFindDialog = null;

	// Remember state of view-diffs-only for use in new diff
	private boolean m_diffsOnly = false;

	/**
	  * Default constructor
	  */
	public TextDiffFrame(){
		this(Locale.getDefault());
	}	// public TextDiffFrame()

	/**
	  * Constructor for this class
	  */
	public TextDiffFrame(Locale locale){
		super();

		// Lets inner classes reach the frame as a Frame or JFrame reference.
		m_UI = this;
		m_locale = locale;
		setCommonResources(m_locale);

		ResourceBundle res = getCommonResources();
		setTitle(res.getString("ApplicationName"));

		Image icon;
		URL imgURL = getClass().getResource("images/VisDiffIcon.gif");
		if(imgURL != null){
			ImageIcon ic = new ImageIcon(imgURL);
			icon = ic.getImage();
			setIconImage(icon);
		}

		// Created before any action so each action can register for files-open changes.
		// setDiffOnly(false) matches the initial value and fires nothing.
		m_stateHack = new StateBean();
		m_stateHack.setDiffOnly(false);

		// Window listener to handle shut-down
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent event){
				doExit();
			}

			public void windowActivated(WindowEvent event){
				// The flag is set before the check is queued and cleared only at the end of the
				// deferred check. Activations that arrive meanwhile, including the one when the
				// reload prompt closes, therefore start no second check and no second prompt.
				if(!m_askingForReload){
					m_askingForReload = true;
					doActivationChecks();
				}
			}

		});

		// This component
		m_mainView = new SplitDualDiffPane();

		// Create the command set
		m_commands = buildDefaultCommands();

		// Modify actions
		EditAction action;
		FileCloseAction fileCloseAction;
		fileCloseAction = new FileCloseAction();
		// Actions registered with the state bean enable and disable themselves when documents are
		// opened or closed.
		m_stateHack.addPropertyChangeListener(fileCloseAction);
		// put replaces the placeholder that buildDefaultCommands stored under the same key. Menus
		// and toolbars look actions up by that key.
		m_commands.put(ACT_FILE_CLOSE, fileCloseAction);

		m_commands.put(ACT_FILE_OPEN, new FileOpenAction());

		FileReloadAction fileReloadAction = new FileReloadAction();
		m_stateHack.addPropertyChangeListener(fileReloadAction);
		m_commands.put(ACT_FILE_RELOAD, fileReloadAction);

		PrintAction printAction = new PrintAction();
		m_stateHack.addPropertyChangeListener(printAction);
		m_commands.put(ACT_FILE_PRINT, printAction);

		m_commands.put(ACT_CUT, new EditAction(ACT_CUT));
		m_commands.put(ACT_COPY, new EditAction(ACT_COPY));
		m_commands.put(ACT_PASTE, new EditAction(ACT_PASTE));

		action = new EditAction(ACT_SELECT_ALL);
		m_stateHack.addPropertyChangeListener(action);
		m_commands.put(ACT_SELECT_ALL, action);

		SetEncodingAction setEncodingAction;
		setEncodingAction = new SetEncodingAction();
		m_stateHack.addPropertyChangeListener(setEncodingAction);
		// Source and target use separate instances of the same class. querySetEncoding tells them
		// apart by the event's action command, which createMenus sets to the command name.
		m_commands.put(ACT_SOURCE_ENCODE, setEncodingAction);

		setEncodingAction = new SetEncodingAction();
		m_stateHack.addPropertyChangeListener(setEncodingAction);
		m_commands.put(ACT_TARGET_ENCODE, setEncodingAction);

		// Split types: 1 horizontal, 2 vertical, 0 none
		m_commands.put(ACT_SPLIT_HORIZ, new SetSplitAction(1));
		m_commands.put(ACT_SPLIT_VERT, new SetSplitAction(2));
		m_commands.put(ACT_SPLIT_NONE, new SetSplitAction(0));

		SwapAction swapAction = new SwapAction();
		m_stateHack.addPropertyChangeListener(swapAction);
		m_commands.put(ACT_SWAP_SOURCES, swapAction);

		DiffOnlyAction diffOnlyAction = new DiffOnlyAction();
		m_stateHack.addPropertyChangeListener(diffOnlyAction);
		m_commands.put(ACT_DIFF_ONLY, diffOnlyAction);

		// Direction code 2 is bound to the next-difference command and 3 to the previous one;
		// GotoMatchAction uses the same codes.
		GotoDiffAction gotoAction = new GotoDiffAction(2);
		m_stateHack.addPropertyChangeListener(gotoAction);
		m_commands.put(ACT_DIFF_NEXT, gotoAction);

		gotoAction = new GotoDiffAction(3);
		m_stateHack.addPropertyChangeListener(gotoAction);
		m_commands.put(ACT_DIFF_PREV, gotoAction);

		GotoMatchAction gotoMatchAction = new GotoMatchAction(2);
		m_stateHack.addPropertyChangeListener(gotoMatchAction);
		m_commands.put(ACT_MATCH_NEXT, gotoMatchAction);

		gotoMatchAction = new GotoMatchAction(3);
		m_stateHack.addPropertyChangeListener(gotoMatchAction);
		m_commands.put(ACT_MATCH_PREV, gotoMatchAction);

		FindAction findAction = new FindAction();
		m_stateHack.addPropertyChangeListener(findAction);
		m_commands.put(ACT_FIND, findAction);

		FindNextAction findNextAction = new FindNextAction();
		m_stateHack.addPropertyChangeListener(findNextAction);
		m_commands.put(ACT_FIND_NEXT, findNextAction);

		// Unique to this program wrapper
		m_commands.put(ACT_EXIT, new ExitAction());
		m_commands.put(ACT_OPTIONS, new OptionsAction());
		m_commands.put(ACT_SET_LOCALE, new SetLocaleAction());

		// Attempt at passing status information
		Enumeration elements = m_commands.elements();
		while(elements.hasMoreElements()){
			Action command = (Action)elements.nextElement();
			// Every command starts disabled. The ones listed below are switched on here, and the
			// files-open listeners enable the registered ones when documents load. Cut and Paste
			// are not registered with the state bean, and Copy follows the view's selection
			// instead.
			command.setEnabled(false);
		}	// while(elements.hasMoreElements())

		// Item types used when building menus and toolbars
		m_commandFlags = new Hashtable();
		// Commands missing from this table are built as plain items. The table must be filled
		// before buildControls, which reads it through createMenus and createToolBars.
		m_commandFlags.put(ACT_DIFF_ONLY, new Integer(HACK_TYPE_TOGGLE));
		m_commandFlags.put(ACT_SPLIT_HORIZ, new Integer(HACK_TYPE_RADIO));
		m_commandFlags.put(ACT_SPLIT_VERT, new Integer(HACK_TYPE_RADIO));
		m_commandFlags.put(ACT_SPLIT_NONE, new Integer(HACK_TYPE_RADIO));

		// Enable stuff that should be on by default
		m_commands.get(ACT_EXIT).setEnabled(true);
		m_commands.get(ACT_FILE_OPEN).setEnabled(true);
		m_commands.get(ACT_FILE_PAGESETUP).setEnabled(false);	// Not implemented
		m_commands.get(ACT_OPTIONS).setEnabled(true);
		m_commands.get(ACT_SPLIT_HORIZ).setEnabled(true);
		m_commands.get(ACT_SPLIT_VERT).setEnabled(true);
		m_commands.get(ACT_SPLIT_NONE).setEnabled(false);
		m_commands.get(ACT_SET_LOCALE).setEnabled(true);
		m_commands.get(ACT_HELP).setEnabled(false);
		m_commands.get(ACT_HELP_ABOUT).setEnabled(true);

		// Modify behavior so others can know
		m_mainView.addPropertyChangeListener(new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent event){
				String name = event.getPropertyName();
				if(name.equals("selectionPresent")){
					Boolean state = (Boolean)event.getNewValue();
					boolean selected = state.booleanValue();
					// Copy is enabled only while the view reports a selection, whatever the
					// files-open state.
					m_commands.get(ACT_COPY).setEnabled(selected);
				}
			}	// public void propertyChange(PropertyChangeEvent event)
		});

		// Build message tray
		m_messageTray = new MessageTray();
		// The tray must exist before this call, since setStatusbarVisible uses it.
		setStatusbarVisible(m_optShowStatusbar);

		// Configure pane
		m_contentPane = new JPanel();
		m_contentPane.setLayout(new BorderLayout());
		m_contentPane.setPreferredSize(new Dimension(600, 400));

		// Actual control placement
		buildControls();

		// Important parts
		m_contentPane.add(m_mainView, BorderLayout.CENTER);
		m_contentPane.add(m_messageTray, BorderLayout.SOUTH);

		// Complete
		setContentPane(m_contentPane);

		// Load user settings
		loadSettings();

		m_lafListener = new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent event){
				if("lookAndFeel".equals(event.getPropertyName())){
					updateLookAndFeel();
				}
			}	// public void propertyChange(PropertyChangeEvent event)
		};
		// UIManager keeps this listener globally. dispose removes it so a closed frame is no
		// longer updated by later look-and-feel changes.
		UIManager.addPropertyChangeListener(m_lafListener);

		// Done
	}	// public TextDiffFrame(Locale locale)

	// Get the source file object. To verify that it exists, set
	// a monitor in the diff engine
	public File getSourceFile(){
		return m_firstFile;
	}	// public File getSourceFile()
	public void setSourceFile(File file, String encoding) throws java.io.UnsupportedEncodingException {
		// The encoding is checked first, so an unsupported name throws before the file is stored
		// and leaves both fields unchanged.
		setSourceFileEncoding(encoding);
		m_firstFile = file;		// Should check this, too
	}	// public void setSourceFile(File file, String encoding)

	// Get the source file encoding
	public String getSourceFileEncoding(){
		return m_firstEncoding;
	}	// public String getSourceFileEncoding()
	public void setSourceFileEncoding(String encoding) throws java.io.UnsupportedEncodingException {
		if(encoding != null){
			// Allow failure here to propogate
			new String(new byte[0], encoding);
		}	// if(encoding != null)
		m_firstEncoding = encoding;
	}	// public void setSourceFileEncoding(String encoding)

	void setSourceURL(URL url){
		// Not yet implemented
		throw new RuntimeException("Not yet implemented");
	}	// void setSourceURL(URL url)
	URL getSourceURL(){
		throw new RuntimeException("Not yet implemented");
	}	// URL getSourceURL()

	public void setSourceCharSequence(com.caltalix.diff.CharSequence source){
		// Not yet implemented
		throw new RuntimeException("Not yet implemented");
	}	// public void setSourceCharSequence(CharSequence source)
	public com.caltalix.diff.CharSequence getSourceCharSequence(){
		throw new RuntimeException("Not yet implemented");
	}	// public CharSequence getSourceCharSequence()

	// Get the target file object
	public File getTargetFile(){
		return m_secondFile;
	}	// public File getTargetFile()
	public void setTargetFile(File file, String encoding) throws java.io.UnsupportedEncodingException {
		// The encoding is checked before the file is stored, so a bad name leaves the target file
		// and encoding as they were.
		setTargetFileEncoding(encoding);
		m_secondFile = file;	// Should check this
	}	// public void setTargetFile(File file, String encoding)

	// Get the target file encoding
	public String getTargetFileEncoding(){
		return m_secondEncoding;
	}	// public String getTargetFileEncoding()
	public void setTargetFileEncoding(String encoding) throws java.io.UnsupportedEncodingException {
		if(encoding != null){
			// Same check as for the source encoding: unknown names throw and the old value stays.
			new String(new byte[0], encoding);	// Allow failure here to propogate
		}	// if(encoding != null)
		m_secondEncoding = encoding;
	}	// public void setTargetFileEncoding(String encoding)

	void setTargetURL(URL url){
		throw new RuntimeException("Not yet implemented");
	}	// void setTargetURL(URL url)
	URL getTargetURL(){
		throw new RuntimeException("Not yet implemented");
	}	// URL getTargetURL()

	public void setTargetCharSequence(com.caltalix.diff.CharSequence source){
		throw new RuntimeException("Not yet implemented");
	}	// public void setTargetCharSequence(CharSequence source)
	public com.caltalix.diff.CharSequence getTargetCharSequence(){
		throw new RuntimeException("Not yet implemented");
	}	// public CharSequence getTargetCharSequence()

	// Title information
	public String getSourceTitle(){
		return m_sourceTitle;
	}	// public String getSourceTitle()
	public void setSourceTitle(String sourceTitle){
		m_sourceTitle = sourceTitle;
		if(m_mainView != null){
			m_mainView.setSourceTitle(m_sourceTitle);
		}	// if(m_mainView != null)
	}	// public void setSourceTitle(String sourceTitle)

	public String getTargetTitle(){
		return m_targetTitle;
	}	// public String getTargetTitle()
	public void setTargetTitle(String targetTitle){
		m_targetTitle = targetTitle;
		if(m_mainView != null){
			m_mainView.setTargetTitle(m_targetTitle);
		}	// if(m_mainView != null)
	}	// public void setTargetTitle(String targetTitle)

	// Flags
	public boolean isMonitoringFileChanges(){
		return m_monitorFiles;
	}	// public boolean isMonitoringFileChanges()
	public void setMonitoringFileChanges(boolean monitor){
		m_monitorFiles = monitor;
	}	// public void setMonitoringFileChanges(boolean monitor)

	public void performDiff() throws IOException, UnsupportedEncodingException, SecurityException {
		// Both files must be set, exist, be readable and be regular files. Otherwise an
		// IOException without a message is thrown and nothing is parsed.
		if((m_firstFile == null) || (m_secondFile == null)){
			throw new IOException();
		}	// if((m_firstFile == null) || (m_secondFile == null))

		if(!m_firstFile.exists() || !m_firstFile.canRead() || !m_firstFile.isFile()){
			throw new IOException();
		}
		if(!m_secondFile.exists() || !m_secondFile.canRead() || !m_secondFile.isFile()){
			throw new IOException();
		}

		parseinFiles(m_mainView);
		// Marks the documents present, which enables the file-dependent commands through the state
		// bean.
		setDocsPresent(true);
	}	// public void performDiff() throws IOException, UnsupportedEncodingException, SecurityException

	public boolean hasDifferences(){
		return m_hasDiffs;
	}	// public boolean hasDifferences()

	public void clearSource(){
	}	// public void clearSource()
	public void clearTarget(){
	}	// public void clearTarget()

	public void localeChanged(LocaleChangeEvent evt){
		m_locale = evt.getLocale();
		setCommonResources(m_locale);

		// Rebuild stuff
		buildControls();

		// Force complete refresh
		invalidate();
		validate();

		// Complete
	}	// public void localeChanged(LocaleChangeEvent evt)

	private void buildControls(){
		// Build actual control set
		JMenu[] allMenus = createMenus(m_commands, m_commandFlags);
		JToolBar[] allToolbars = createToolBars(m_commands, m_commandFlags);

		// Perform all xfers of toolbar content
		if(m_toolArea != null){
			// Remove from placement on the content pane
			m_contentPane.remove(m_toolArea);
		}	// if(m_toolArea != null)

		// Create and setup
		m_toolArea = new Box(BoxLayout.X_AXIS);
		for(int iIndex = 0; iIndex < allToolbars.length; ++iIndex){
			allToolbars[iIndex].setAlignmentY(Component.TOP_ALIGNMENT);
			m_toolArea.add(allToolbars[iIndex]);
		}	// for(int iIndex = 0; iIndex < allToolbars.length; ++iIndex)
		m_contentPane.add(m_toolArea, BorderLayout.NORTH);

		m_toolArea.add(Box.createHorizontalGlue());
		getClass().getResource("images/logo.gif");

		// Menubar
		JMenuBar menubar = new JMenuBar();
		for(int iIndex = 0; iIndex < allMenus.length; ++iIndex){
			menubar.add(allMenus[iIndex]);
		}	// for(int iIndex = 0; iIndex < allMenus.length; ++iIndex)
		// Replaces the whole menu bar.
		this.setJMenuBar(menubar);

		// Applies the current toolbar visibility to the new tool area.
		setToolAreaVisible(m_optShowToolbar);
	}	// private void buildControls()

	// Handle general errors
	private void showError(Throwable anError){
		showError(anError, ERR_GENERAL);
	}	// private void showError(Throwable anError)
	private void showError(Throwable anError, int errCode){
		showError(anError, errCode, null);
	}	// private void showError(Throwable anError, int errCode)
	private void showError(Throwable anError, int errCode, String param){
		String msg = null;
		// Unknown codes, including ERR_GENERAL, show only the throwable's text.
		switch(errCode){
			default:
				msg = anError.toString();
				break;
			case ERR_CONFIG_FILE:
				msg = "Configuration file\n" + anError.toString();
				break;
			case ERR_OPEN_NON_FILE:
				msg = "Not a file\n" + anError.toString();
				break;
			case ERR_BAD_PARAM:
				msg = "Bad format for parameter '" + param + "'\n" + anError.toString();
				break;
		}	// switch(errCode)
		// Allow the user to see more
		msg += "\n (more?)";
		// Yes opens a second dialog with the full stack trace; No just closes.
		if(JOptionPane.showConfirmDialog(this, msg, "Alert", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE) == JOptionPane.YES_OPTION){
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Autoflush is on and flush is called before toString, so the whole trace is in bos.
			PrintWriter pw = new PrintWriter(bos, true);
			anError.printStackTrace(pw);
			pw.flush();
			JOptionPane.showMessageDialog(this, bos.toString(), "Details", JOptionPane.ERROR_MESSAGE);
		}	// if(JOptionPane.showConfirmDialog(...) == JOptionPane.YES_OPTION)
	}	// private void showError(Throwable anError, int errCode, String param)

	// Handle configuration settings
	private void saveSettings(){
		// Serialize out all colors and display settings
		// in the user.home folder. The name used:  "APP_CONFIG_FILENAME" (constant)
		Properties config = new Properties();

		// Display options
		config.put(CFG_SHOW_LINE_NUMBERS, new Boolean(m_optShowLineNumbers).toString());
		config.put(CFG_SHOW_DIFFS_ONLY, new Boolean(m_optShowDiffsOnly).toString());
		config.put(CFG_SHOW_TOOLBAR, new Boolean(getToolAreaVisible()).toString());
		config.put(CFG_SHOW_STATUSBAR, new Boolean(getStatusbarVisible()).toString());

		// Diff option(s)
		config.put(CFG_COMP_IGNORE_CASE, new Boolean(m_optIgnoreCase).toString());
		config.put(CFG_COMP_IGNORE_EOL, new Boolean(m_optIgnoreEOL).toString());
		config.put(CFG_COMP_WHITESPACE, new Integer(m_whitespaceIgnoreType).toString());

		// View option(s)
		config.put(CFG_DISPLAYED_TABSTOP, new Integer(m_displayTabSize).toString());
		for(int iIndex = 0; iIndex < m_textColors.length; ++iIndex){
			for(int jIndex = 0; jIndex < m_textColors[iIndex].length; jIndex++){
				// Keys are built from row then column, so row 2 column 1 becomes "Color2_1".
				// loadSettings builds the same keys, so both loops must keep this format.
				String key = CFG_COLOR_KEYBASE + new Integer(iIndex).toString() + "_" + new Integer(jIndex).toString();
				// Only the low 24 RGB bits are written, so alpha is dropped and leading hex zeros
				// are lost. Pure blue has getRGB() 0xFF0000FF, which is masked to 0xff and stored
				// as "0xff"; Color.decode reads that back as blue.
				String value = "0x" + Integer.toHexString(m_textColors[iIndex][jIndex].getRGB() & 0x00FFFFFF);
				config.put(key, value);
			}	// for(int jIndex = 0; jIndex < m_textColors[iIndex].length; jIndex++)
		}	// for(int iIndex = 0; iIndex < m_textColors.length; ++iIndex)

		// Save the settings
		File ref = new File(System.getProperty(USER_HOME_PROPERTY_KEY), APP_CONFIG_FILENAME);
		FileOutputStream fOut = null;
		try{
			// A file that cannot be created is reported and nothing is written.
			fOut = new FileOutputStream(ref);
		}catch(IOException ex){
			showError(ex, ERR_CONFIG_FILE);
		}
		String title = "Visual Diff settings";
		if(fOut != null){
			config.save(fOut, title);
			try{
				fOut.close();	// Flush to disk, and get rid of FD
			}catch(IOException ex){
				showError(ex, ERR_CONFIG_FILE);
			}	// try...catch
		}	// if(fOut != null)
	}	// private void saveSettings()

	private void loadSettings(){
		// Read in all colors and display settings
		// from the user.home folder. The name used:  "APP_CONFIG_FILENAME" (constant)
		// Ignore missing files.

		File ref = new File(System.getProperty(USER_HOME_PROPERTY_KEY), APP_CONFIG_FILENAME);
		Properties config = null;
		// A missing file leaves every option at its default. If reading fails after the stream
		// opened, whatever was loaded is still applied.
		if(ref.exists()){
			// Read in stuff we care about
			FileInputStream fIn = null;
			try{
				fIn = new FileInputStream(ref);
				config = new Properties();
				try{
					config.load(fIn);
				}catch(IOException ex){
					showError(ex, ERR_CONFIG_FILE);
				}	// try...catch
				fIn.close();
			}catch(IOException ex){
				showError(ex, ERR_CONFIG_FILE);
			}
		}	// if(ref.exists())

		// Apply settings. Common names found in:  CFG_[...]
		if(config != null){
			String value = null;
			int iValue = 0;

			// Display option(s)
			if(config.containsKey(CFG_SHOW_LINE_NUMBERS)){
				value = config.getProperty(CFG_SHOW_LINE_NUMBERS);
				// Boolean.valueOf gives true only for "true" in any letter case. Any other text
				// turns line numbers off.
				setNumberingVisible(Boolean.valueOf(value).booleanValue());	// Triggers numbering change
			}	// if(config.containsKey(CFG_SHOW_LINE_NUMBERS))
			if(config.containsKey(CFG_SHOW_DIFFS_ONLY)){
				value = config.getProperty(CFG_SHOW_DIFFS_ONLY);
				m_optShowDiffsOnly = Boolean.valueOf(value).booleanValue();
			}	// if(config.containsKey(CFG_SHOW_DIFFS_ONLY))
			if(config.containsKey(CFG_SHOW_TOOLBAR)){
				value = config.getProperty(CFG_SHOW_TOOLBAR);
				setToolAreaVisible(Boolean.valueOf(value).booleanValue());
			}	// if(config.containsKey(CFG_SHOW_TOOLBAR))
			if(config.containsKey(CFG_SHOW_STATUSBAR)){
				value = config.getProperty(CFG_SHOW_STATUSBAR);
				setStatusbarVisible(Boolean.valueOf(value).booleanValue());
			}	// if(config.containsKey(CFG_SHOW_STATUSBAR))

			// Diff option(s)
			if(config.containsKey(CFG_COMP_IGNORE_CASE)){
				value = config.getProperty(CFG_COMP_IGNORE_CASE);
				m_optIgnoreCase = Boolean.valueOf(value).booleanValue();
			}	// if(config.containsKey(CFG_COMP_IGNORE_CASE))
			if(config.containsKey(CFG_COMP_IGNORE_EOL)){
				value = config.getProperty(CFG_COMP_IGNORE_EOL);
				m_optIgnoreEOL = Boolean.valueOf(value).booleanValue();
			}	// if(config.containsKey(CFG_COMP_IGNORE_EOL))
			if(config.containsKey(CFG_COMP_WHITESPACE)){
				value = config.getProperty(CFG_COMP_WHITESPACE);
				try{
					// Integer.decode accepts decimal, "0x" or "#" hex, and leading-zero octal, so
					// a stored "010" becomes 8, not 10. On a bad number the old mode stays and the
					// user is told which key failed.
					iValue = Integer.decode(value).intValue();
					m_whitespaceIgnoreType = iValue;
				}catch(NumberFormatException ex){
					showError(ex, ERR_BAD_PARAM, CFG_COMP_WHITESPACE);
				}	// try...catch
			}	// if(config.containsKey(CFG_COMP_WHITESPACE))

			// View option(s)
			if(config.containsKey(CFG_DISPLAYED_TABSTOP)){
				value = config.getProperty(CFG_DISPLAYED_TABSTOP);
				try{
					iValue = Integer.decode(value).intValue();
					setDiffTabSize(iValue);
				}catch(NumberFormatException ex){
					showError(ex, ERR_BAD_PARAM, CFG_DISPLAYED_TABSTOP);
				}	// try...catch
			}	// if(config.containsKey(CFG_DISPLAYED_TABSTOP))
			for(int iIndex = 0; iIndex < m_textColors.length; ++iIndex){
				for(int jIndex = 0; jIndex < m_textColors[iIndex].length; jIndex++){
					// Only keys for the current 4x2 shape of m_textColors are looked up. Extra
					// entries in the file are ignored, and missing ones keep the built-in colors.
					String key = CFG_COLOR_KEYBASE + (new Integer(iIndex)).toString() + "_" + (new Integer(jIndex)).toString();
					if(config.containsKey(key)){
						try{
							value = config.getProperty(key);
							m_textColors[iIndex][jIndex] = Color.decode(value);
						}catch(NumberFormatException ex){
							showError(ex, ERR_BAD_PARAM, key);
						}	// try...catch
					}	// if(config.containsKey(key))
				}	// for(int jIndex = 0; jIndex < m_textColors[iIndex].length; jIndex++)
			}	// for(int iIndex = 0; iIndex < m_textColors.length; ++iIndex)

			// Done
		}	// if(config != null)
	}	// private void loadSettings()

	///////////////////////////////////////////////////////////////////
	// Private action support
	///////////////////////////////////////////////////////////////////
	private void doEditCommand(String editCommand){
		// A null or unknown command does nothing.
		if(editCommand == null){
			// No command
		}else if((editCommand.equals(ACT_CUT)) == true){
			m_mainView.editCut();
		}else if((editCommand.equals(ACT_COPY)) == true){
			m_mainView.editCopy();
		}else if((editCommand.equals(ACT_PASTE)) == true){
			m_mainView.editPaste();
		}else if((editCommand.equals(ACT_SELECT_ALL)) == true){
			m_mainView.editSelectAll();
		}
		// Else nothing to do
	}	// private void doEditCommand

	///////////////////////////////////////////////////////////////////
	// Printing support
	///////////////////////////////////////////////////////////////////
	private void doPrint(){
		// Contents of main window
		Frame comp = m_UI;
		PrintJob pj = Toolkit.getDefaultToolkit().getPrintJob(comp, "VisDiff Printing", null);
		// A cancelled print dialog returns null and nothing is printed.
		if(pj != null){
			// Prints the whole frame, including menus and toolbars, as currently drawn.
			comp.printAll(pj.getGraphics());
			pj.end();
		}	// if(pj != null)
	}	// private void doPrint()

	///////////////////////////////////////////////////////////////////
	// Document loading support
	///////////////////////////////////////////////////////////////////
	/**
	  * Unloading of existing documents
	  */
	private void closeDocs(){
		// Documents are marked absent first, so file-dependent commands are disabled before the
		// fields are cleared.
		setDocsPresent(false);
		m_firstFile = null;
		m_secondFile = null;
		m_firstFileModified = 0L;
		m_secondFileModified = 0L;
		try{
			// A null encoding skips the check, so this call cannot throw; the catch only satisfies
			// the declared exception.
			setSourceFileEncoding(null);
		}catch(UnsupportedEncodingException uee){
			// Not too worried
		}	// try...catch
		setSourceTitle(null);
		try{
			setTargetFileEncoding(null);
		}catch(UnsupportedEncodingException uee){
			// Not too worried
		}	// try...catch
		setTargetTitle(null);

		// Clear view elements
		m_mainView.closeAll();

		// Complete
	}	// private void closeDocs()

	/**
	  * Loading of new documents
	  */
	private void openDocs(){
		File firstFile = null;
		File secondFile = null;

		setMessage(getCommonResources().getString("STATUS_OPENING"));
		// The current comparison stays until both files are chosen; closeDocs runs only in the
		// final branch.
		if((firstFile = chooseFile()) == null){
			// Nothing to do
		}else if(firstFile.exists() == false){
			showError(new FileNotFoundException(firstFile.toString()));
		}else if(firstFile.isFile() == false){
			showError(new IOException(firstFile.toString()), ERR_OPEN_NON_FILE);
		}else if((secondFile = chooseFile(firstFile.getParent())) == null){
			// Nothing to do
		}else if((secondFile.exists() == false) || (secondFile.isFile() == false)){
			// Nothing to do
		}else{
			// Close existing loads
			closeDocs();

			// Save files
			m_firstFile = firstFile;
			m_secondFile = secondFile;

			// Perform parsing of files
			parseinFiles(m_mainView);
			setDocsPresent(true);
		}	// if/elseif/else
		setMessage(getCommonResources().getString("STATUS_DONE"));
	}	// private void openDocs()

	// Loading support
	private void setupFileFilters(){
		final String[] clsExt = {"c", "cpp", "cxx"};
		final String[] webExt = {"htm", "html", "shtml", "htx", "asp"};
		final String[] headerExts = {"h", "hpp", "hxx"};
		final String[] resourceExts = {"rc", "dlg"};

		m_chooseFilters = new FileFilter[8];
		m_lastFilter = null;

		m_chooseFilters[0] = new ExampleFileFilter("java", getCommonResources().getString("FILETYPE_JAVA"));
		m_chooseFilters[1] = new ExampleFileFilter(clsExt, getCommonResources().getString("FILETYPE_CPP"));
		m_chooseFilters[2] = new ExampleFileFilter(webExt, getCommonResources().getString("FILETYPE_WEB"));
		m_chooseFilters[3] = new ExampleFileFilter(headerExts, getCommonResources().getString("FILETYPE_HEADER"));
		m_chooseFilters[4] = new ExampleFileFilter(resourceExts, getCommonResources().getString("FILETYPE_RESOURCES"));
		m_chooseFilters[5] = new ExampleFileFilter("def", getCommonResources().getString("FILETYPE_DEF"));
		m_chooseFilters[6] = null;
		m_chooseFilters[7] = new ExampleFileFilter("txt", getCommonResources().getString("FILETYPE_TXT"));
	}	// private void setupFileFilters()

	private File chooseFile(){
		return chooseFile(null);
	}	// private File chooseFile()

	private File chooseFile(String initFolder){
		JFileChooser fc;
		FileFilter acceptFilter = null;

		try{
			// When initFolder is given, the last-used folder is not applied.
			if(initFolder != null){
				fc = new JFileChooser(initFolder);
			}else{
				fc = new JFileChooser();
				try{
					if(m_lastDirectory == null){
						// Start in the current working folder
						m_lastDirectory = new File(new File("./").getCanonicalPath());
					}
					fc.setCurrentDirectory(m_lastDirectory);
				}catch(IOException ioe){
					showError(ioe); 			// could not find file or directory
				}
			}	// if(initFolder != null)
		}catch(IllegalAccessError iae){
			showError(iae);
			fc = null;
		}
		if(fc != null){
			// Perform file filter setup
			if(m_chooseFilters == null){
				// Filters are built once, using the bundle current at that time.
				setupFileFilters();
			}
			// Set file filters
			acceptFilter = fc.getAcceptAllFileFilter();
			fc.addChoosableFileFilter(acceptFilter);
			for(int iIndex = 0; iIndex < m_chooseFilters.length; ++iIndex){
				// Null slots in m_chooseFilters are skipped.
				if(m_chooseFilters[iIndex] != null){
					fc.addChoosableFileFilter(m_chooseFilters[iIndex]);
				}
			}	// for(int iIndex = 0; iIndex < m_chooseFilters.length; ++iIndex){
			// Each dialog starts with the accept-all filter selected.
			fc.setFileFilter(acceptFilter);

			// Dialog
			int returnVal = JFileChooser.CANCEL_OPTION;
			try{
				returnVal = fc.showDialog(this, null);
			}catch(IllegalAccessError iae){
				println("Bad file chooser 2");
			}	// try...catch
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				FileFilter filter = fc.getFileFilter();
				if((filter != null) && (filter != acceptFilter)){
					// Save for later
					m_lastFilter = filter;
				}
				// Remembered so the next first-file chooser opens where the user left off.
				m_lastDirectory = fc.getCurrentDirectory();
				File newFile = fc.getSelectedFile();
				if(newFile != null){
					if(newFile.isDirectory() == true){
						// Choosing a folder counts as cancelled.
						return null;	// Folder compare is not supported
					}
				}
				return newFile;
			} else {
				return null;
			}
		}else{
			return null;
		}
	}	// private File chooseFile(String initFolder)

	private File chooseFileAWT(String init){
		File newFile = null;

		FileDialog fc = new FileDialog(this);
		if(fc != null){
			// Dialog
			fc.show();
			// Post processing
			String result = fc.getFile();
			fc.dispose();
			if(result != null){
				// Get actual file
				newFile = new File(result);
				if(newFile != null){
					if(newFile.exists() && newFile.isFile() && newFile.canRead()){
						return newFile;
					}else{
						return null;
					}
				}
			}	// if(result != null)
		}	// if(fc != null)
		return null;
	}	// private File chooseFileAWT(String init)

	private void setDocsPresent(boolean present){
		m_stateHack.setFilesOpen(present);
	}	// private void setDocsPresent(boolean present)

	///////////////////////////////////////////////////////////////////
	// Parsing support
	///////////////////////////////////////////////////////////////////
	private void parseinFiles(SplitDualDiffPane diffFrame){
		try{
			// Used for either side whose encoding is null. ISO-8859-1 maps every byte to a
			// character, so decoding never fails on byte content.
			String defaultEncoding = "8859_1";
			String enc1 = defaultEncoding;
			String enc2 = defaultEncoding;
			if(m_firstEncoding != null) enc1 = m_firstEncoding;
			if(m_secondEncoding != null) enc2 = m_secondEncoding;

			long startTime = System.currentTimeMillis();
			BufferedReader bfr1 = new BufferedReader(new InputStreamReader(new FileInputStream(m_firstFile), enc1));
			BufferedReader bfr2 = new BufferedReader(new InputStreamReader(new FileInputStream(m_secondFile), enc2));

			// Recorded on read in
			m_firstFileModified = m_firstFile.lastModified();
			m_secondFileModified = m_secondFile.lastModified();

			ParsedCharSequence data1 = new ParsedCharSequence(bfr1);
			ParsedCharSequence data2 = new ParsedCharSequence(bfr2);

			// Should release all resources here
			bfr1.close();
			bfr2.close();

			long endTime = System.currentTimeMillis();

			// Flags for diff operation
			int flags = 0;

			if(m_optIgnoreCase == true){
				// Compare flags are ORed together. Ignore case adds 0x100 and whitespace modes 1
				// to 3 each add their own fixed mask, so ignore case with mode 2 gives 0x115. Mode
				// 0 or any unknown mode adds nothing.
				flags |= 0x100;
			}	// if(m_optIgnoreCase == true)
			// Map the whitespace handling mode to compare flags
			switch(m_whitespaceIgnoreType){
				case 0:
					// Nothing to do really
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
					break;
			}	// switch(m_whitespaceIgnoreType)
			diffFrame.setCompareFlags(flags);
			diffFrame.setDiffTextColors(m_textColors);
			diffFrame.setTabSize(getDiffTabSize());

			diffFrame.setSource(data1);
			// A title set through setSourceTitle takes precedence; otherwise the file name is
			// shown. closeDocs clears both titles.
			if(m_sourceTitle != null){
				diffFrame.setSourceTitle(m_sourceTitle);
			}else{
				diffFrame.setSourceTitle(m_firstFile.getName());
			}	// if/else(m_sourceTitle != null)
			diffFrame.setTarget(data2);
			if(m_targetTitle != null){
				diffFrame.setTargetTitle(m_targetTitle);
			}else{
				diffFrame.setTargetTitle(m_secondFile.getName());
			}	// if/else(m_targetTitle != null)

			// Applies the current numbering mode again to the newly loaded content.
			setNumberingVisible(getNumberingVisible());
			// 1 asks for differences only and 0 for the full text. The mode comes from
			// m_diffsOnly, which only toggleDiffsOnly changes.
			diffFrame.performDiff(m_diffsOnly ? 1 : 0);

			// Updated only when the whole parse and diff succeed; on failure the previous result
			// remains.
			m_hasDiffs = diffFrame.hasDifferences();

		}catch(Throwable ex){
			// Any failure while reading or comparing ends here and is shown to the user. No
			// exception reaches performDiff or openDocs, which still mark the documents present.
			println("ERROR: " + ex);
			ex.printStackTrace();
			showError(ex);
		}	// try...catch
	}	// private void parseinFiles(SplitDualDiffPane diffFrame)

	private void applyDisplayChanges(){
		m_mainView.setDiffTextColors(m_textColors);
		m_mainView.setTabSize(getDiffTabSize());

		setNumberingVisible(getNumberingVisible());
		// Hiding and reshowing around revalidate makes the pane lay out and repaint with the new
		// colors and tab size.
		m_mainView.setVisible(false);
		m_mainView.revalidate();
		m_mainView.setVisible(true);
	}	// private void applyDisplayChanges()

	///////////////////////////////////////////////////////////////////
	// Global handling
	///////////////////////////////////////////////////////////////////
	private void doExit(){
		dispose();
	}	// private void doExit()

	public void dispose(){
		super.dispose();
		if(m_lafListener != null){
			// Cleared after removal, so a second dispose does nothing more.
			UIManager.removePropertyChangeListener(m_lafListener);
			m_lafListener = null;
		}
	}	// public void dispose()

	///////////////////////////////////////////////////////////////////
	// Text searching support
	///////////////////////////////////////////////////////////////////
	private void doFindNext(){
		// Without a previous search, Find Next opens the Find dialog.
		if(m_findText == null){
			try{
				doFind();
			}catch(NoSuchMethodError nsme){
				println("MS Error!" + nsme);	// This error can happen on MS Java systems
			}	// try...catch
		}else{
			performFind();
		}	// if/else
	}	// private void doFindNext()

	private void doFind(){
		// The pane and its listener are built once and reused.
		if(m_textFinder == null){
			if(m_textFindDialog != null){
				m_textFindDialog.dispose();
				m_textFindDialog = null;
			}	// if(m_textFindDialog != null)

			m_textFinder = new FindTextPane();
			m_textFinder.setTextColumns(10);
			m_textFinder.setDirectionVisible(true);
			m_textFinder.setApproveButtonText(getCommonResources().getString("BTN_FIND_NEXT"));
			m_textFinder.setCancelButtonText(getCommonResources().getString("BTN_IDCANCEL"));
			m_textFinder.setTextEntryLabel(getCommonResources().getString("FIND_ENTRY_LABEL"));
			m_textFinder.setDirectionLabel(getCommonResources().getString("FIND_DIRECTION_LABEL"));
			m_textFinder.setDirectionUpText(getCommonResources().getString("FIND_DIRECTION_UP"));
			m_textFinder.setDirectionDownText(getCommonResources().getString("FIND_DIRECTION_DOWN"));
			m_textFinder.setMatchCaseText(getCommonResources().getString("FIND_MATCH_CASE"));

			// Add action dispatch for when user performs input
			m_textFinder.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent event){
					// Build search text
					String cmd = event.getActionCommand();
					// Only the "FindSelection" command starts a search. It stores text, case and
					// direction so Find Next can repeat the search.
					if(cmd.equals("FindSelection")){
						// Save state
						m_findText = m_textFinder.getText();
						m_findCase = m_textFinder.isCaseMatched();
						m_findDirection = m_textFinder.getFindDirection();
						// Perform search
						performFind();
					}
				}	// public void actionPerformed(ActionEvent event)
			});
		}	// if(m_textFinder == null)

		// Set defaults
		m_textFinder.setText(m_findText);
		m_textFinder.setCaseMatched(m_findCase);
		m_textFinder.setFindDirection(m_findDirection);

		if(m_textFindDialog == null){
			m_textFindDialog = m_textFinder.createDialog(this, getCommonResources().getString("FIND_DIALOG_TITLE"));
		}	// if(m_textFindDialog == null)
		m_textFindDialog.show();
	}	// private void doFind()

	void performFind(){
		// Direction 0 searches down; any other value searches up.
		boolean searchDown = (m_findDirection == 0);
		if(m_mainView.find(m_findText, m_findCase, searchDown) == false){
			JOptionPane.showMessageDialog(null, getCommonResources().getString("FIND_NOT_FOUND"), getCommonResources().getString("ApplicationName"), JOptionPane.WARNING_MESSAGE);
		}
	}	// void performFind()

	///////////////////////////////////////////////////////////////////
	// Data monitoring support
	///////////////////////////////////////////////////////////////////
	/**
	  * Checks, when the frame is activated, whether the documents changed on disk.
	  */
	private void doActivationChecks(){
		// Deferred with invokeLater so the prompt opens after the activation event has been
		// handled, not inside it.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				long srcTime = 0L;
				long tgtTime = 0L;
				if((m_firstFile != null) && (m_secondFile != null)){
					// File.lastModified returns 0 for a file that no longer exists, so a deleted
					// or renamed document also counts as changed.
					srcTime = m_firstFile.lastModified();
					tgtTime = m_secondFile.lastModified();
					if((srcTime != m_firstFileModified) || (tgtTime != m_secondFileModified)){
						// Dates changed. Could be renamed primary.
						int diffCount = 0;
						if(srcTime != m_firstFileModified){
							++diffCount;
						}
						if(tgtTime != m_secondFileModified){
							++diffCount;
						}

						String msg = null;
						// One changed file selects the singular prompt, and two changed files
						// select the plural one.
						if(diffCount == 1){
							msg = getCommonResources().getString("SOURCECHANGE_PROMPT_SINGLE");
						}else{
							msg = getCommonResources().getString("SOURCECHANGE_PROMPT_MANY");
						}

						// Prompt
						Icon icon = (new JOptionPane("", JOptionPane.QUESTION_MESSAGE)).getIcon();
						String yesAnswer = getCommonResources().getString("BTN_IDYES");
						String[] answerList = {yesAnswer, getCommonResources().getString("BTN_IDNO")};
						JOptionPane pane = new JOptionPane(msg, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, icon, answerList);
						JDialog reloadQuestion = pane.createDialog(m_UI, getCommonResources().getString("ApplicationName"));
						reloadQuestion.show();

						// With custom option strings the pane returns the chosen string. Closing
						// the dialog gives no match, so anything other than the Yes text counts as
						// No.
						Object val = pane.getValue();
						int contractedAnswer = -1;
						if(val != null){
							if(val instanceof Integer){
								contractedAnswer = ((Integer)val).intValue();
							}else if(val instanceof String){
								if(yesAnswer.equals(val) == true){
									contractedAnswer = 0;
								}	// if(yesAnswer.equals(val) == true)
							}	// if(val instanceof Integer) else if (val instanceof String)
						}else{
							println("Strange. Got this:" + val);
						}	// if/else(val != null)
						// A reload records both modification times again through parseinFiles. If
						// performDiff throws, the stored times stay old and the same prompt
						// returns on the next activation.
						if(contractedAnswer == JOptionPane.YES_OPTION){
							try{
								performDiff();
							}catch(IOException ex){
								showError(ex);
							}	// try...catch
						}else{
							// Remember the new dates
							m_firstFileModified = srcTime;
							m_secondFileModified = tgtTime;
						}	// if/else(contractedAnswer == JOptionPane.YES_OPTION)
					}	// if((srcTime != m_firstFileModified) || (tgtTime != m_secondFileModified))
				}	// if((m_firstFile != null) && (m_secondFile != null))

				// Cleared on every path, including when no documents are open, so later
				// activations check again.
				m_askingForReload = false;		// All done
			}	// public void run()
		});
	}	// private void doActivationChecks()

	///////////////////////////////////////////////////////////////////
	// View handling
	///////////////////////////////////////////////////////////////////
	public int getViewSplit(){
		return m_mainView.getSplitType();
	}	// public int getViewSplit()

	public void setViewSplit(int splitType){
		Action action = null;
		if(splitType == 2){
			action = m_commands.get(ACT_SPLIT_VERT);
		}else if(splitType == 1){
			action = m_commands.get(ACT_SPLIT_HORIZ);
		}else if(splitType == 0){
			action = m_commands.get(ACT_SPLIT_NONE);
		}else{
			// Values other than 0, 1 or 2 become 2.
			splitType = 2;
			action = m_commands.get(ACT_SPLIT_VERT);
		}	// if/else if
		m_mainView.setSplitType(splitType);
	}	// public void setViewSplit(int splitType)

	private boolean getNumberingVisible(){
		return m_optShowLineNumbers;
	}	// private boolean getNumberingVisible()

	private void setNumberingVisible(boolean number){
		m_optShowLineNumbers = number;
		// Line number display types: 3 shows all, 0 shows none
		if(m_optShowLineNumbers){
			m_mainView.setLineNumberDisplayType(3);
		}else{
			m_mainView.setLineNumberDisplayType(0);
		}	// if/else
	}	// private void setNumberingVisible(boolean number)

	private boolean getToolAreaVisible(){
		return m_optShowToolbar;
	}	// private boolean getToolAreaVisible()

	private void setToolAreaVisible(boolean optShowToolbar){
		m_optShowToolbar = optShowToolbar;
		// m_toolArea must exist, so buildControls must have run first.
		m_toolArea.setVisible(m_optShowToolbar);
	}	// private void setToolAreaVisible(boolean optShowToolbar)

	private boolean getStatusbarVisible(){
		return m_optShowStatusbar;
	}	// private boolean getStatusbarVisible()

	private void setStatusbarVisible(boolean optShowStatusbar){
		m_optShowStatusbar = optShowStatusbar;
		// m_messageTray must exist before this is called.
		m_messageTray.setVisible(m_optShowStatusbar);
	}	// private void setStatusbarVisible(boolean optShowStatusbar)

	private int getDiffTabSize(){
		return m_displayTabSize;
	}	// private int getDiffTabSize()
	private void setDiffTabSize(int tabSize){
		// Only stores the value; it reaches the view at the next parse or applyDisplayChanges.
		m_displayTabSize = tabSize;
	}	// private void setDiffTabSize(int tabSize)

	///////////////////////////////////////////////////////////////////
	// Difference navigation
	///////////////////////////////////////////////////////////////////
	private void toggleDiffsOnly(){
		// Flipped first so the rerun uses the new mode. The state bean is updated afterwards, so
		// the check box and toggle follow even when the rerun reports an error.
		m_diffsOnly = !m_diffsOnly;
		try{
			performDiff();
		}catch(IOException ex){
			showError(ex);
		}	// try...catch
		m_stateHack.setDiffOnly(m_diffsOnly);
	}	// private void toggleDiffsOnly()

	///////////////////////////////////////////////////////////////////
	// File swap between views
	///////////////////////////////////////////////////////////////////
	private void swapSources(){
		m_mainView.swapSources();
	}	// private void swapSources()

	///////////////////////////////////////////////////////////////////
	// Diff positions
	///////////////////////////////////////////////////////////////////
	private void gotoDiff(int direction){
		m_mainView.setPositionToDiff(direction);
	}	// private void gotoDiff(int direction)

	///////////////////////////////////////////////////////////////////
	// Match positions
	///////////////////////////////////////////////////////////////////
	private void gotoMatch(int direction){
		int matchIndex = direction;

		m_mainView.setPositionToMatch(matchIndex);
	}	// private void gotoMatch(int direction)

	///////////////////////////////////////////////////////////////////
	// Encoding settings
	///////////////////////////////////////////////////////////////////
	private void querySetEncoding(String actionType){
		String title = null;
		String encoding = null;
		// Any command other than the target one falls back to the source encoding.
		if(actionType.equals(ACT_TARGET_ENCODE)){
			title = getCommonResources().getString("ENCODING_TARGET_TITLE");
			encoding = getTargetFileEncoding();
		}else{
			// Default to source encoding
			title = getCommonResources().getString("ENCODING_SOURCE_TITLE");
			encoding = getSourceFileEncoding();
		}	// if/else

		// Setup dialog content
		FileEncodingPane form = new FileEncodingPane();
		form.setEncoding(encoding);
		form.setApproveButtonText(getCommonResources().getString("BTN_IDOK"));
		form.setCancelButtonText(getCommonResources().getString("BTN_IDCANCEL"));
		form.setLabelText(getCommonResources().getString("ENCODING_LABEL"));
		form.setFormatDefaultString(getCommonResources().getString("ENCODING_FORMAT_DEFAULT_STRING"));
		// Create dialog to show component
		JDialog dialog = form.createDialog(m_UI, title);			// Title for dialog
		dialog.show();
		dialog.dispose();

		// Post processing
		String answer = form.getEncoding();
		boolean desiredUpdate = false;
		// A null answer changes nothing.
		if(answer != null){
			if(actionType.equals(ACT_TARGET_ENCODE)){
				// An unchanged encoding does not start a new diff.
				if(answer.equals(getTargetFileEncoding()) == false){
					// Different encodings now
					try{
						setTargetFileEncoding(answer);
						desiredUpdate = true;
					}catch(UnsupportedEncodingException uee){
						// An unsupported name keeps the old encoding and skips the reparse.
						desiredUpdate = false;
					}	// try...catch
				}	// if(answer.equals(getTargetFileEncoding()) == false)
			}else{
				// Default to source encoding
				if(answer.equals(getSourceFileEncoding()) == false){
					// Different encodings now
					try{
						setSourceFileEncoding(answer);
						desiredUpdate = true;
					}catch(UnsupportedEncodingException uee){
						desiredUpdate = false;
					}	// try...catch
				}	// if(answer.equals(getSourceFileEncoding()) == false)
			}	// if/else(actionType.equals(ACT_TARGET_ENCODE))

			// If updated, reparse
			if(desiredUpdate == true){
				try{
					performDiff();
				}catch(IOException ex){
					showError(ex);
				}	// try...catch
			}	// if(desiredUpdate == true)
		}	// if(answer != null)
	}	// private void querySetEncoding(String actionType)

	///////////////////////////////////////////////////////////////////
	// Preferences and color settings
	///////////////////////////////////////////////////////////////////
	private void doOptionsDialog(){
		OptionsSetter optDialog = new OptionsSetter(this, true, getCommonResources());
		optDialog.putValue("ShowLinesNums", new Boolean(getNumberingVisible()));
		optDialog.putValue("ShowDiffs", new Boolean(m_optShowDiffsOnly));
		optDialog.putValue("ShowToolbar", new Boolean(getToolAreaVisible()));
		optDialog.putValue("ShowStatusbar", new Boolean(getStatusbarVisible()));
		optDialog.putValue("IgnoreCase", new Boolean(m_optIgnoreCase));
		optDialog.putValue("IgnoreEOL", new Boolean(m_optIgnoreEOL));
		optDialog.putValue("WhitespaceType", new Integer(m_whitespaceIgnoreType));
		optDialog.putValue("TabSize", new Integer(getDiffTabSize()));
		// The dialog gets a copy of the color table, so edits do not touch m_textColors unless
		// accepted. The copy shares the Color objects.
		Color[][] textColors = new Color[m_textColors.length][];
		for(int iIndex = 0; iIndex < m_textColors.length; ++iIndex){
			textColors[iIndex] = new Color[m_textColors[iIndex].length];
			for(int jIndex = 0; jIndex < m_textColors[iIndex].length; ++jIndex){
				textColors[iIndex][jIndex] = m_textColors[iIndex][jIndex];
			}	// for(int jIndex = 0; jIndex < m_textColors[iIndex].length; ++jIndex)
		}	// for(int iIndex = 0; iIndex < m_textColors.length; ++iIndex)
		optDialog.putValue("TextColors", textColors);

		// Position
		optDialog.pack();
		optDialog.setLocationRelativeTo(this);
		optDialog.show();

		// Get and apply values (status 1: all values set)
		if(optDialog.getStatus() == 1){
			// Apply
			boolean tempBool = false;
			int tempInt = 0;
			boolean rerunDiff = false;			// Default for post

			if(true){
				Boolean boolVal = null;

				boolVal = (Boolean)optDialog.getValue("ShowLinesNums");
				if(boolVal != null){
					setNumberingVisible(boolVal.booleanValue());
				}	// if(boolVal != null)

				boolVal = (Boolean)optDialog.getValue("ShowDiffs");
				if(boolVal != null){
					m_optShowDiffsOnly = boolVal.booleanValue();
				}	// if(boolVal != null)
				boolVal = (Boolean)optDialog.getValue("ShowToolbar");
				if(boolVal != null){
					setToolAreaVisible(boolVal.booleanValue());
				}	// if(boolVal != null)
				boolVal = (Boolean)optDialog.getValue("ShowStatusbar");
				if(boolVal != null){
					setStatusbarVisible(boolVal.booleanValue());
				}	// if(boolVal != null)

				boolVal = (Boolean)optDialog.getValue("IgnoreCase");
				if(boolVal != null){
					tempBool = boolVal.booleanValue();
					// Only case, EOL and whitespace changes need a new diff; display settings are
					// applied without one.
					if(tempBool != m_optIgnoreCase){
						rerunDiff = true;
					}	// if(tempBool != m_optIgnoreCase)
					m_optIgnoreCase = tempBool;
				}	// if(boolVal != null)
				boolVal = (Boolean)optDialog.getValue("IgnoreEOL");
				if(boolVal != null){
					tempBool = boolVal.booleanValue();
					if(tempBool != m_optIgnoreEOL)
					{
						rerunDiff = true;
					}	// if(tempBool != m_optIgnoreEOL)
					m_optIgnoreEOL = tempBool;
				}	// if(boolVal != null)
				Integer intVal = (Integer)optDialog.getValue("WhitespaceType");
				if(intVal != null){
					tempInt = intVal.intValue();
					if(tempInt != m_whitespaceIgnoreType){
						rerunDiff = true;
					}	// if(tempInt != m_whitespaceIgnoreType)
					m_whitespaceIgnoreType = tempInt;
				}	// if(intVal != null)
				intVal = (Integer)optDialog.getValue("TabSize");
				if(intVal != null){
					setDiffTabSize(intVal.intValue());
				}	// if(intVal != null)

				// OK to do these always
				Color[][] colorVal = (Color[][])optDialog.getValue("TextColors");
				if(colorVal != null){
					// The dialog's array replaces the current one directly.
					m_textColors = colorVal;
				}	// if(colorVal != null)

				// Save settings
				saveSettings();

				// Complete rerun of diff if changed
				if(rerunDiff == true){
					try{
						performDiff();
					}catch(IOException ex){
						showError(ex);
					}	// try...catch
				}else{
					// Tab size, colors and numbering take effect without parsing the files again.
					applyDisplayChanges();
				}	// if/else
			}	// if(true)
		}	// if(optDialog.getStatus() == 1)
		optDialog.dispose();
	}	// private void doOptionsDialog()

	///////////////////////////////////////////////////////////////////
	// Locale handling
	///////////////////////////////////////////////////////////////////
	private void doSetLocale(){
		Cursor original = this.m_UI.getCursor();
		this.m_UI.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Locale panel
		LocaleChooserPanel localePanel = new LocaleChooserPanel(m_locale);

		// Dialog
		JDialog dlg = new JDialog(this);
		// Modal, so show() returns only after OK or Cancel has closed the dialog.
		dlg.setModal(true);
		Container dialogPane = dlg.getContentPane();
		dialogPane.setLayout(new BorderLayout());
		dialogPane.add(localePanel, BorderLayout.CENTER);

		// Buttons
		LocaleButtonListener li = new LocaleButtonListener(dlg, localePanel);
		JPanel pan = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton btnOk = new JButton(getCommonResources().getString("BTN_IDOK"));
		btnOk.setActionCommand("OK");
		btnOk.addActionListener(li);
		pan.add(btnOk);
		dlg.getRootPane().setDefaultButton(btnOk);
		JButton btnCancel = new JButton(getCommonResources().getString("BTN_IDCANCEL"));
		btnCancel.setActionCommand("CANCEL");
		btnCancel.addActionListener(li);
		pan.add(btnCancel);

		dialogPane.add(pan, BorderLayout.SOUTH);

		// Complete
		this.m_UI.setCursor(original);

		dlg.pack();
		dlg.setLocationRelativeTo(this);
		dlg.show();
	}	// private void doSetLocale()

	///////////////////////////////////////////////////////////////////
	// Command support
	///////////////////////////////////////////////////////////////////
	private ActionMap buildDefaultCommands(){
		final String[] ACT_COMMANDS = {
			// File
			ACT_FILE_OPEN, ACT_FILE_FOLDERS, ACT_FILE_CLOSE, ACT_FILE_MERGE,
			ACT_FILE_PAGESETUP, ACT_FILE_PRINT, ACT_FILE_CHART, ACT_FILE_RELOAD, ACT_EXIT,
			// Edit
			ACT_CUT, ACT_COPY, ACT_PASTE, ACT_SELECT_ALL,
			// Search
			ACT_FIND, ACT_FIND_NEXT,
			ACT_DIFF_ONLY, ACT_DIFF_NEXT, ACT_DIFF_PREV,
			ACT_MATCH_NEXT, ACT_MATCH_PREV,
			ACT_OPTIONS,
			ACT_SOURCE_ENCODE, ACT_TARGET_ENCODE,
			// View
			ACT_SPLIT_VERT, ACT_SPLIT_HORIZ, ACT_SPLIT_NONE, ACT_SWAP_SOURCES,
			// Help
			ACT_HELP, ACT_HELP_ABOUT
		};

		ActionMap act = new ActionMap();
		// Populate the map with placeholder actions
		for(int iCommand = 0; iCommand < ACT_COMMANDS.length; ++iCommand){
			// Placeholders only report through fireCommand; the constructor replaces the
			// implemented ones with real actions.
			Action action = new AbstractAction(){
				public void actionPerformed(ActionEvent evt){
					fireCommand("fire", evt);
				}	// public void actionPerformed(ActionEvent evt)
			};
			// Wire/Configure it
			action.putValue(Action.NAME, ACT_COMMANDS[iCommand]);
			action.putValue("Default", ACT_COMMANDS[iCommand]);
			action.setEnabled(false);		// Initially inhibit this
			// Add to map
			act.put(ACT_COMMANDS[iCommand], action);
		}	// for(int iCommand = 0; iCommand < ACT_COMMANDS.length; ++iCommand)
		return act;
	}	// private ActionMap buildDefaultCommands()

	protected JMenu[] createMenus(ActionMap act, Hashtable attribs){
		ResourceBundle res = getCommonResources();

		String[][] MENU_DEFINITIONS = {
			// Menu specification having at minimum one string(s) (for the menu name item).
			// Item look keys are in form "act_" + MENU_DEFINITIONS[...][...] + ".menubar", so if you
			// specify a menu item of "SetLocale", you must have an "act_SetLocale.menubar" key.
			{MENU_BASE_FILE, ACT_FILE_OPEN, ACT_FILE_CLOSE, ACT_FILE_MERGE, null, ACT_FILE_RELOAD, null, ACT_EXIT},
			{MENU_BASE_EDIT, ACT_COPY, null, ACT_SELECT_ALL, null, ACT_SOURCE_ENCODE, ACT_TARGET_ENCODE, null, ACT_OPTIONS},
			{MENU_BASE_SEARCH, ACT_FIND, ACT_FIND_NEXT, null, ACT_DIFF_NEXT, ACT_DIFF_PREV, null, ACT_MATCH_NEXT, ACT_MATCH_PREV},
			{MENU_BASE_WINDOW, ACT_SPLIT_VERT, ACT_SPLIT_HORIZ, ACT_SPLIT_NONE, ACT_SWAP_SOURCES, null, ACT_DIFF_ONLY}
		};
		final String MENUNAME_BASE = "Menu";

		// Define the menubar
		JMenu[] menus = new JMenu[MENU_DEFINITIONS.length];

		for(int iMenu = 0; iMenu < MENU_DEFINITIONS.length; ++iMenu){
			// Menu title keys are "Menu" plus the group, for example "MenuFile". getObject throws
			// MissingResourceException for a missing key, so every listed entry needs a ButtonLook
			// in the bundle.
			String key = MENUNAME_BASE + MENU_DEFINITIONS[iMenu][0];
			ButtonLook look = (ButtonLook)res.getObject(key);

			// Add the menu
			menus[iMenu] = new JMenu(look.getDisplayName());
			JMenu menu = menus[iMenu];
			if(look.getMnemonic() != '\0'){
				menus[iMenu].setMnemonic(look.getMnemonic());
			}	// if(look.getMnemonic() != '\0')

			// Connect the menu content with actions
			for(int jMenuItem = 1; jMenuItem < MENU_DEFINITIONS[iMenu].length; ++jMenuItem){
				if(MENU_DEFINITIONS[iMenu][jMenuItem] != null){
					// Get look for action
					String commandName = MENU_DEFINITIONS[iMenu][jMenuItem];
					Integer itemType = (Integer)attribs.get(commandName);
					int hackType = HACK_TYPE_SIMPLE;
					if(itemType != null){
						hackType = itemType.intValue();
					}	// if(itemType != null)

					key = "act_" + commandName + ".menubar";
					look = (ButtonLook)res.getObject(key);
					AbstractButton mitem = null;
					// Split items are radio items but are not placed in a ButtonGroup. Exclusive
					// selection comes from IntegerSelectionAdapter, which selects only the item
					// whose value matches the view's split type.
					switch(hackType){
						default:
						case HACK_TYPE_SIMPLE:
							mitem = new JMenuItem();
							break;
						case HACK_TYPE_TOGGLE:
							mitem = new JCheckBoxMenuItem();
							break;
						case HACK_TYPE_RADIO:
							mitem = new JRadioButtonMenuItem();
							break;
					}	// switch(hackType)
					Action act1 = act.get(commandName);

					// Wire the item
					look.configure(mitem);
					mitem.setHorizontalTextPosition(AbstractButton.RIGHT);
					mitem.setVerticalTextPosition(AbstractButton.CENTER);

					// Connect up events
					mitem.setActionCommand(commandName);
					ActionUtils.wireActionToButton(mitem, act1);
					// Adds selection syncing for the diffs-only and split items.
					specialWire(commandName, mitem, act1);

					// Complete
					menu.add(mitem);
				}else{
					menu.addSeparator();
				}	// if/else
			}	// for(int jMenuItem = 1; jMenuItem < MENU_DEFINITIONS[iMenu].length; ++jMenuItem)
		}	// for(int iMenu = 0; iMenu < MENU_DEFINITIONS.length; ++iMenu)
		return menus;
	}	// protected JMenu[] createMenus(ActionMap act, Hashtable attribs)

	private JToolBar[] createToolBars(ActionMap act, Hashtable attribs){
		ResourceBundle res = getCommonResources();

		// All groups go into one non-floating bar, and each group is followed by a separator.
		boolean singleToolbar = true;
		String[][] TOOL_DEFINITIONS = {
			// Toolbar specification, null entries are separators
			{ACT_FILE_OPEN, ACT_FILE_RELOAD},
			{ACT_DIFF_NEXT, ACT_DIFF_PREV, null, ACT_MATCH_NEXT, ACT_MATCH_PREV, null, ACT_FIND},
			{ACT_COPY},
			{ACT_SPLIT_VERT, ACT_SPLIT_HORIZ, ACT_SPLIT_NONE, ACT_SWAP_SOURCES, null, ACT_DIFF_ONLY}
		};

		final String TOOLBAR_BASE = "act_";
		ButtonLook tbarLook = null;

		// Define the toolbars
		AbstractButton mitem;
		JToolBar[] toolBars;
		if(singleToolbar){
			toolBars = new JToolBar[1];
			toolBars[0] = new JToolBar();
			toolBars[0].setFloatable(false);
		}else{
			toolBars = new JToolBar[TOOL_DEFINITIONS.length];
		}	// if(singleToolbar)

		for(int iTool = 0; iTool < TOOL_DEFINITIONS.length; ++iTool){
			// Connect the toolbar content with actions
			int toolIndex = 0;

			if(singleToolbar){
				toolIndex = 0;
				// Use 1 bar only
			}else{
				toolIndex = iTool;
				toolBars[toolIndex] = new JToolBar();
				toolBars[toolIndex].setFloatable(false);
			}	// if(singleToolbar)

			for(int jToolItem = 0; jToolItem < TOOL_DEFINITIONS[iTool].length; ++jToolItem){
				if(TOOL_DEFINITIONS[iTool][jToolItem] != null){
					// Toolbar item
					String commandName = TOOL_DEFINITIONS[iTool][jToolItem];

					Integer itemType = (Integer)attribs.get(commandName);
					int hackType = HACK_TYPE_SIMPLE;
					if(itemType != null){
						hackType = itemType.intValue();
					}	// if(itemType != null)

					// Toolbar looks use "act_" + command + ".toolbar", separate from the
					// ".menubar" keys used by menus.
					tbarLook = (ButtonLook)res.getObject(TOOLBAR_BASE + commandName + ".toolbar");
					mitem = null;
					switch(hackType){
						default:
						case HACK_TYPE_SIMPLE:
							mitem = new JButton();
							break;
						case HACK_TYPE_TOGGLE:
							mitem = new JToggleButton();
							break;
						// Radio commands become plain toggle buttons; their exclusive selection
						// again comes from specialWire.
						case HACK_TYPE_RADIO:
							mitem = new JToggleButton();
							break;
					}	// switch(hackType)
					Action act1 = act.get(commandName);

					// Wire the item
					tbarLook.configure(mitem);
					mitem.setHorizontalTextPosition(AbstractButton.CENTER);
					mitem.setVerticalTextPosition(AbstractButton.BOTTOM);

					// Connect up events
					mitem.setActionCommand(commandName);									// Command name
					ActionUtils.wireActionToButton(mitem, act1);
					specialWire(commandName, mitem, act1);

					// Complete
					toolBars[toolIndex].add(mitem);
				}else{
					toolBars[toolIndex].addSeparator();
				}	// if/else
			}	// for(int jToolItem = 0; jToolItem < TOOL_DEFINITIONS[iTool].length; ++jToolItem)

			if(iTool < TOOL_DEFINITIONS.length){
				toolBars[toolIndex].addSeparator();
			}	// if(iTool < TOOL_DEFINITIONS.length)
		}	// for(int iTool = 0; iTool < TOOL_DEFINITIONS.length; ++iTool)
		return toolBars;
	}	// private JToolBar[] createToolBars(ActionMap act, Hashtable attribs)

	///////////////////////////////////////////////////////////////////
	// Special wiring for items not supporting AbstractAction natively
	///////////////////////////////////////////////////////////////////
	private void specialWire(String command, AbstractButton button, Action action){
		if(command.equals(ACT_DIFF_ONLY)){
			// This is a state property, not best use for action
			m_stateHack.addPropertyChangeListener(new BooleanSelectionAdapter(button, m_stateHack.PROPERTY_DIFF_ONLY));
		}else if(command.equals(ACT_SPLIT_VERT)){
			m_mainView.addPropertyChangeListener(new IntegerSelectionAdapter(button, "splitType", 2));
			// Sets the initial selection, since the adapter reacts only to later "splitType"
			// changes.
			button.setSelected(m_mainView.getSplitType() == 2);
		}else if(command.equals(ACT_SPLIT_HORIZ)){
			m_mainView.addPropertyChangeListener(new IntegerSelectionAdapter(button, "splitType", 1));
			button.setSelected(m_mainView.getSplitType() == 1);
		}else if(command.equals(ACT_SPLIT_NONE)){
			m_mainView.addPropertyChangeListener(new IntegerSelectionAdapter(button, "splitType", 0));
			button.setSelected(m_mainView.getSplitType() == 0);
		}
	}	// private void specialWire(String command, AbstractButton button, Action action)

	///////////////////////////////////////////////////////////////////
	// Common resources for various menu/panels
	///////////////////////////////////////////////////////////////////
	private void setCommonResources(Locale locale){
		final String COMMON_RESOURCES_NAME = "CommonResources";

		// The bundle is looked up in the package of the runtime class, for example
		// "com.caltalix.visdiff.CommonResources". A subclass in another package needs its own
		// bundle there.
		String className = getClass().getName();
		int packageIndex = className.lastIndexOf('.');
		String packageName;
		if(packageIndex >= 0){
			packageName = className.substring(0, packageIndex + 1);
		}else{
			packageName = "";
		}	// if/else

		try{
			// A null locale means the JVM default locale.
			if(locale != null){
				m_comonResources = ResourceBundle.getBundle(packageName + COMMON_RESOURCES_NAME, locale);
			}else{
				m_comonResources = ResourceBundle.getBundle(packageName + COMMON_RESOURCES_NAME);
			}	// if/else
		}catch(MissingResourceException mre){
			println("Error: unable to load common resources1.");
		}	// try/catch

		// A failed lookup keeps any bundle loaded earlier, so a locale without resources leaves
		// the old texts in place. Construction fails with a RuntimeException only when nothing was
		// ever loaded.
		if(null == m_comonResources){
			println("Error: unable to load common resources.");
			throw new RuntimeException("Missing needed resources");
		}	// if(null == m_comonResources)
	}	// private void setCommonResources(Locale locale)

	private ResourceBundle getCommonResources(){
		// Falls back to the default locale if nothing has been loaded yet.
		if(m_comonResources == null){
			setCommonResources(null);
		}
		return m_comonResources;
	}	// private ResourceBundle getCommonResources()

	private void updateLookAndFeel(){
		JFrame f = m_UI;
		f.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The find dialog is a separate window outside the frame's tree, so it is updated
		// separately.
		SwingUtilities.updateComponentTreeUI(f);
		// pack resizes the frame to the new preferred sizes.
		f.pack();
		if(m_textFindDialog != null){
			SwingUtilities.updateComponentTreeUI(m_textFindDialog);
			m_textFindDialog.pack();
		}	// if(m_textFindDialog != null)
		f.invalidate();
		f.validate();
		f.repaint();
		f.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}	// private void updateLookAndFeel()

	private void configureMenu(JMenu menu, String menuKey){
		ResourceBundle messages = getCommonResources();
		ButtonLook look = null;
		try{
			look = (ButtonLook)messages.getObject(menuKey);
		}catch(MissingResourceException mre){
		}	// try...catch
		// A missing key shows the key itself as the menu text.
		if(look != null){
			// Add the menu
			menu.setText(look.getDisplayName());
			if(look.getMnemonic() != '\0'){
				menu.setMnemonic(look.getMnemonic());
			}	// if(look.getMnemonic() != '\0')
		}else{
			menu.setText(menuKey);
		}	// if/else
	}	// private void configureMenu(JMenu menu, String menuKey)

	protected JMenu lookNFeelMenu(){
		// Create full menu
		JMenu uiMenu = new JMenu();
		configureMenu(uiMenu, "MenuUserInterface");

		// Create look and feel specific menu
		JMenu lafMenu = new JMenu();
		configureMenu(lafMenu, "MenuLookNFeel");

		// Associate the action
		ButtonLook look = (ButtonLook)getCommonResources().getObject("act_SetLocale.menubar");
		String label = "Set Locale...";
		JMenuItem locItem = new JMenuItem(label);
		if(look != null){
			look.configure(locItem);
		}	// if(look != null)

		locItem.setHorizontalTextPosition(AbstractButton.CENTER);
		locItem.setVerticalTextPosition(AbstractButton.BOTTOM);

		locItem.setActionCommand("SetLocale");							// Command name
		Action act1 = m_commands.get("SetLocale");
		ActionUtils.wireActionToButton(locItem, act1);
		specialWire("SetLocale", locItem, act1);

		uiMenu.add(locItem);

		uiMenu.addSeparator();

		ButtonGroup bg = new ButtonGroup();
		ToggleUIListener toggleListener = new ToggleUIListener();
		JRadioButtonMenuItem element = null;
		UIManager.LookAndFeelInfo[] lafNames = UIManager.getInstalledLookAndFeels();
		for(int iIndex = 0; iIndex < lafNames.length; ++iIndex){
			String labelElement = lafNames[iIndex].getName();
			element = new JRadioButtonMenuItem(labelElement);
			// The current look and feel is preselected by matching display names.
			if(labelElement.equals(UIManager.getLookAndFeel().getName())){
				element.setSelected(true);
			}	// if(labelElement.equals(UIManager.getLookAndFeel().getName()))
			element.addItemListener(toggleListener);
			bg.add(element);
			lafMenu.add(element);
		}	// for(int iIndex = 0; iIndex < lafNames.length; ++iIndex)

		// Add the themes
		PropertiesMetalTheme propertiesTheme = null; // Either main theme or sample theme
		// A theme file is taken from the working folder first, then from the home folder.
		File q = new File(".", "MyTheme.theme");
		if(!q.exists()){
			q = new File(System.getProperty("user.home"), "MyTheme.theme");
		}	// if(!q.exists())
		if(q.exists()){
			try{
				FileInputStream fis = new FileInputStream(q);
				propertiesTheme = new PropertiesMetalTheme(fis);
			}catch(IOException ex){
				System.out.println(ex);
			}	// try...catch
		}	// if(q.exists())

		// Metal themes offered in the menu
		MetalTheme[] themes = {new DefaultMetalTheme(), new GreenMetalTheme(), new AquaMetalTheme(), new KhakiMetalTheme(), new DemoMetalTheme(), new BigGreenMetalTheme(), new ContrastMetalTheme(), new BigContrastMetalTheme(), propertiesTheme};

		// Build the menu
		MetalThemeMenu mtm = new MetalThemeMenu("Theme", themes, m_UI);
		configureMenu(mtm, "MenuTheme");
		lafMenu.addSeparator();
		lafMenu.add(mtm);

		uiMenu.add(lafMenu);
		return uiMenu;
	}	// protected JMenu lookNFeelMenu()

	class ToggleUIListener implements ItemListener{
		public void itemStateChanged(ItemEvent ie){
			JRadioButtonMenuItem menuItem = (JRadioButtonMenuItem)ie.getSource();
			String uiClassName = null;
			String itemName = menuItem.getText();

			UIManager.LookAndFeelInfo[] lafNames = UIManager.getInstalledLookAndFeels();
			for(int iIndex = 0; iIndex < lafNames.length; ++iIndex){
				// The look and feel is found by the item's display name; an unmatched name does
				// nothing.
				if(itemName.equals(lafNames[iIndex].getName())){
					uiClassName = lafNames[iIndex].getClassName();
				}
			}	// for(int iIndex = 0; iIndex < lafNames.length; ++iIndex)

			if(uiClassName != null){
				Throwable err = null;
				JFrame f = m_UI;
				LookAndFeel curr_theme = UIManager.getLookAndFeel();
				try{
					// On success UIManager fires "lookAndFeel", which the constructor's listener
					// turns into updateLookAndFeel.
					UIManager.setLookAndFeel(uiClassName);
				}catch(ClassNotFoundException ex){
					err = ex;
				}catch(InstantiationException ex){
					err = ex;
				}catch(IllegalAccessException ex){
					err = ex;
				}catch(UnsupportedLookAndFeelException ex){
					err = ex;
				}	// try..catch(ClassNotFoundException etc)

				if(err != null){
					// A look and feel that fails to load is disabled in the menu, and the previous
					// one is restored.
					menuItem.setEnabled(false);
					println("Could not load LookAndFeel: " + menuItem.getText());
					err.printStackTrace(System.out);

					// Reset to previous LAF
					try{
						UIManager.setLookAndFeel(curr_theme);
					}catch(UnsupportedLookAndFeelException ex){
						println("Could not fallback to old LookAndFeel: " + menuItem.getText());
						ex.printStackTrace(System.out);
					}	// try...catch
				}	// if(err != null)
			}	// if(uiClassName != null)
		}	// public void itemStateChanged(ItemEvent ie)
	}	// class ToggleUIListener implements ItemListener

	///////////////////////////////////////////////////////////////////
	// Commands
	///////////////////////////////////////////////////////////////////
	protected void fireCommand(String method, ActionEvent evt){
		final String NEW_LINE = "\n";
		println("Action event detected by: " + method + NEW_LINE + "    source class: [" + evt.getSource().getClass().getName() + "]" + NEW_LINE + "    Event source: " + evt.getSource() + NEW_LINE);
	}	// protected void fireCommand(String method, ActionEvent evt)

	private void setMessage(String msg){
		String temp = msg;
		// Null or empty text becomes one space, so the tray always receives non-empty text.
		if((msg == null) || (msg.length() == 0)){
			temp = " ";
		}
		m_messageTray.setMessage(temp);
		m_messageTray.repaint();
	}	// private void setMessage(String msg)

	///////////////////////////////////////////////////////////////////
	// Private utilities
	///////////////////////////////////////////////////////////////////
	private static void println(String msg){
	}	// private static void println(String msg)
	private static void print(String msg){
	}	// private static void print(String msg)

	///////////////////////////////////////////////////////////////////
	// UI state holder
	///////////////////////////////////////////////////////////////////
	private class StateBean{
		/**
		 * Listeners compare event names against these instance fields through m_stateHack.
		 */
		String PROPERTY_DIFF_ONLY = "stateDiffOnly";
		String PROPERTY_FILES_OPEN = "stateFilesOpen";
		private PropertyChangeSupport m_support = new PropertyChangeSupport(this);
		private boolean m_diffOnly;
		private boolean m_filesOpen;
		private int m_splitType;

		synchronized void addPropertyChangeListener(PropertyChangeListener listener){
			m_support.addPropertyChangeListener(listener);
		}	// synchronized void addPropertyChangeListener(PropertyChangeListener listener)

		synchronized void removePropertyChangeListener(PropertyChangeListener listener){
			m_support.removePropertyChangeListener(listener);
		}	// synchronized void removePropertyChangeListener(PropertyChangeListener listener)

		void setDiffOnly(boolean diffOnly){
			boolean oldValue = m_diffOnly;
			m_diffOnly = diffOnly;
			// PropertyChangeSupport fires nothing when the old and new values are equal, so
			// repeated calls with the same value notify listeners once.
			m_support.firePropertyChange(PROPERTY_DIFF_ONLY, new Boolean(oldValue), new Boolean(diffOnly));
		}	// void setDiffOnly(boolean diffOnly)

		boolean isDiffOnly(){
			return m_diffOnly;
		}	// boolean isDiffOnly()

		void setFilesOpen(boolean filesOpen){
			// Drives the enabled state of every listening action registered in the constructor.
			boolean oldValue = m_filesOpen;
			m_filesOpen = filesOpen;
			m_support.firePropertyChange(PROPERTY_FILES_OPEN, new Boolean(oldValue), new Boolean(filesOpen));
		}	// void setFilesOpen(boolean filesOpen)

		boolean isFilesOpen(){
			return m_filesOpen;
		}	// boolean isFilesOpen()
	}	// private class StateBean

	///////////////////////////////////////////////////////////////////
	// Actions enabled by the files-open state
	///////////////////////////////////////////////////////////////////
	abstract class ListeningAbstractAction extends AbstractAction implements PropertyChangeListener{
		/**
		 * Base for commands that enable themselves from the files-open property. propertyChange
		 * receives every StateBean event and must filter by name.
		 */
		abstract public void propertyChange(PropertyChangeEvent event);
	}	// abstract class ListeningAbstractAction ...

	///////////////////////////////////////////////////////////////////
	// Special class for handling text searching on marked/saved text
	///////////////////////////////////////////////////////////////////
	class FindAction extends ListeningAbstractAction{
		public void actionPerformed(ActionEvent evt){
			doFind();
		}	// public void actionPerformed(ActionEvent evt)
		public void propertyChange(PropertyChangeEvent event){
			if(event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)){
				setEnabled(((Boolean)event.getNewValue()).booleanValue());
			}	// if(event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN))
		}	// public void propertyChange(PropertyChangeEvent event)
	}	// class FindAction extends ListeningAbstractAction

	class FindNextAction extends ListeningAbstractAction{
		public void actionPerformed(ActionEvent evt){
			doFindNext();
		}	// public void actionPerformed(ActionEvent evt)
		public void propertyChange(PropertyChangeEvent event){
			if(event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)){
				setEnabled(((Boolean)event.getNewValue()).booleanValue());
			}	// if(event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN))
		}	// public void propertyChange(PropertyChangeEvent event)
	}	// class FindNextAction extends ListeningAbstractAction

	/**
	 * Carries the split code 0, 1 or 2 given at construction.
	 */
	class SetSplitAction extends AbstractAction{
		private int m_splitOrientation = 1;

		SetSplitAction(int orientation){
			super();
			m_splitOrientation = orientation;
		}	// SetSplitAction(int orientation)

		public void actionPerformed(ActionEvent evt){
			setViewSplit(m_splitOrientation);
		}	// public void actionPerformed(ActionEvent evt)
	}	// class SetSplitAction extends AbstractAction

	class DiffOnlyAction extends ListeningAbstractAction{
		public void actionPerformed(ActionEvent evt){
			toggleDiffsOnly();
		}	// public void actionPerformed(ActionEvent evt)
		public void propertyChange(PropertyChangeEvent event){
			if(event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)){
				setEnabled(((Boolean)event.getNewValue()).booleanValue());
			}
		}	// public void propertyChange(PropertyChangeEvent event)
	}	// class DiffOnlyAction extends ListeningAbstractAction

	class SwapAction extends ListeningAbstractAction{
		public void actionPerformed(ActionEvent evt){
			swapSources();
		}	// public void actionPerformed(ActionEvent evt)
		public void propertyChange(PropertyChangeEvent event){
			if(event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)){
				setEnabled(((Boolean)event.getNewValue()).booleanValue());
			}	// if(event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN))
		}	// public void propertyChange(PropertyChangeEvent event)
	}	// class SwapAction extends ListeningAbstractAction

	/**
	  * Special listener type to better handle items selected
	  */
	// StateBean version
	private class BooleanSelectionAdapter implements PropertyChangeListener{
		AbstractButton m_button;
		String m_propertyName;

		BooleanSelectionAdapter(AbstractButton button, String propertyName){
			m_button = button;
			m_propertyName = propertyName;
		}

		public void propertyChange(PropertyChangeEvent event){
			if(event.getPropertyName().equals(m_propertyName)){
				Boolean eventState = (Boolean)event.getNewValue();
				// The new value must be a Boolean; any other type fails the cast.
				boolean state = eventState.booleanValue();
				m_button.setSelected(state);
			}
		}	// public void propertyChange(PropertyChangeEvent event)
	}	// private class BooleanSelectionAdapter implements PropertyChangeListener

	private class IntegerSelectionAdapter implements PropertyChangeListener{
		AbstractButton m_button;
		String m_propretyName;
		int m_matchValue;

		IntegerSelectionAdapter(AbstractButton button, String propertyName, int matchingValue){
			m_button = button;
			m_matchValue = matchingValue;
			m_propretyName = propertyName;
		}

		public void propertyChange(PropertyChangeEvent event){
			if(event.getPropertyName().equals(m_propretyName)){
				// The "splitType" value must be an Integer. The button is selected only when the
				// value equals m_matchValue, so setting one split deselects the others.
				int eventState = ((Integer)event.getNewValue()).intValue();
				boolean state = (eventState == m_matchValue);
				m_button.setSelected(state);
			}
		}	// public void propertyChange(PropertyChangeEvent event)
	}	// private class IntegerSelectionAdapter implements PropertyChangeListener

	class GotoDiffAction extends ListeningAbstractAction{
		private int m_gotoTarget = 0;

		GotoDiffAction(int target){
			super();
			m_gotoTarget = target;
		}	// GotoDiffAction(int target)

		public void actionPerformed(ActionEvent evt){
			gotoDiff(m_gotoTarget);
		}	// public void actionPerformed(ActionEvent evt)

		public void propertyChange(PropertyChangeEvent event){
			if(event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)){
				setEnabled(((Boolean)event.getNewValue()).booleanValue());
			}	// if(event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN))
		}	// public void propertyChange(PropertyChangeEvent event)

	}	// class GotoDiffAction extends ListeningAbstractAction

	class GotoMatchAction extends ListeningAbstractAction{
		private int m_gotoTarget = 0;

		GotoMatchAction(int target){
			super();
			m_gotoTarget = target;
		}	// GotoMatchAction(int target)

		public void actionPerformed(ActionEvent evt){
			gotoMatch(m_gotoTarget);
		}	// public void actionPerformed(ActionEvent evt)

		public void propertyChange(PropertyChangeEvent event){
			if(event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)){
				setEnabled(((Boolean)event.getNewValue()).booleanValue());
			}	// if(event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN))
		}	// public void propertyChange(PropertyChangeEvent event)
	}	// class GotoMatchAction extends ListeningAbstractAction

	class FileCloseAction extends ListeningAbstractAction{
		public void actionPerformed(ActionEvent evt){
			closeDocs();
		}	// public void actionPerformed(ActionEvent evt)
		public void propertyChange(PropertyChangeEvent event){
			if(event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)){
				setEnabled(((Boolean)event.getNewValue()).booleanValue());
			}	// if(event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN))
		}	// public void propertyChange(PropertyChangeEvent event)
	}	// class FileCloseAction extends ListeningAbstractAction

	/**
	 * Not a listening action, so it stays enabled whether or not files are open.
	 */
	class FileOpenAction extends AbstractAction{
		public void actionPerformed(ActionEvent evt){
			openDocs();
		}	// public void actionPerformed(ActionEvent evt)
	}	// class FileOpenAction extends AbstractAction

	/**
	 * Reads both files again with the current encodings and options.
	 */
	class FileReloadAction extends ListeningAbstractAction{
		public void actionPerformed(ActionEvent evt){
			try{
				performDiff();
			}catch(IOException ex){
				showError(ex);
			}	// try...catch
		}	// public void actionPerformed(ActionEvent evt)

		public void propertyChange(PropertyChangeEvent event){
			if(event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)){
				setEnabled(((Boolean)event.getNewValue()).booleanValue());
			}	// if(event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN))
		}	// public void propertyChange(PropertyChangeEvent event)
	}	// class FileReloadAction extends ListeningAbstractAction

	class ExitAction extends AbstractAction{
		ExitAction(){
			super(EXIT_ACTION);
		}	// ExitAction()

		public void actionPerformed(ActionEvent evt){
			doExit();
		}	// public void actionPerformed(ActionEvent evt)
	}	// class ExitAction extends AbstractAction

	class PrintAction extends ListeningAbstractAction{
		public void actionPerformed(ActionEvent evt){
			doPrint();
		}	// public void actionPerformed(ActionEvent evt)

		public void propertyChange(PropertyChangeEvent event){
			if(event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)){
				setEnabled(((Boolean)event.getNewValue()).booleanValue());
			}	// if(event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN))
		}	// public void propertyChange(PropertyChangeEvent event)
	}	// class PrintAction extends ListeningAbstractAction

	class OptionsAction extends AbstractAction{
		OptionsAction(){
			super();
		}	// OptionsAction()

		public void actionPerformed(ActionEvent evt){
			doOptionsDialog();
		}	// public void actionPerformed(ActionEvent evt)
	}	// class OptionsAction extends AbstractAction

	class SetLocaleAction extends AbstractAction{
		SetLocaleAction(){
			super();
		}	// SetLocaleAction()

		public void actionPerformed(ActionEvent evt){
			doSetLocale();
		}	// public void actionPerformed(ActionEvent evt)
	}	// class SetLocaleAction extends AbstractAction

	/**
	 * Only instances registered with the state bean follow the files-open state.
	 */
	class EditAction extends ListeningAbstractAction{
		private String m_command;

		public EditAction(String command){
			super();
			m_command = command;
		}	// public EditAction(String command)

		public void actionPerformed(ActionEvent evt){
			doEditCommand(m_command);
		}	// public void actionPerformed(ActionEvent evt)

		public void propertyChange(PropertyChangeEvent event){
			if(event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)){
				setEnabled(((Boolean)event.getNewValue()).booleanValue());
			}	// if(event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN))
		}	// public void propertyChange(PropertyChangeEvent event)
	}	// class EditAction extends ListeningAbstractAction

	class SetEncodingAction extends ListeningAbstractAction{
		SetEncodingAction(){
			super();
		}	// SetEncodingAction()

		public void actionPerformed(ActionEvent evt){
			// Get command and set
			querySetEncoding(evt.getActionCommand());
		}	// public void actionPerformed(ActionEvent evt)

		public void propertyChange(PropertyChangeEvent event){
			if(event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)){
				setEnabled(((Boolean)event.getNewValue()).booleanValue());
			}	// if(event.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN))
		}	// public void propertyChange(PropertyChangeEvent event)
	}	// class SetEncodingAction extends ListeningAbstractAction

	class LocaleButtonListener implements ActionListener{
		private JDialog m_dialog;
		private LocaleChooserPanel m_choose;

		LocaleButtonListener(){
		}	// LocaleButtonListener()

		LocaleButtonListener(JDialog dlg, LocaleChooserPanel pan){
			this();
			m_dialog = dlg;
			m_choose = pan;
		}	// LocaleButtonListener(JDialog dlg, LocaleChooserPanel pan)

		public void actionPerformed(ActionEvent evt) {
			String label = evt.getActionCommand();
			// "OK" and "CANCEL" match the action commands set in doSetLocale.
			if(label.equals("OK")){
				m_dialog.setVisible(false);
				// The locale is read before the dialog is disposed. localeChanged then rebuilds
				// menus and toolbars with the new bundle.
				Locale locale = m_choose.getLocale();
				m_dialog.dispose();
				localeChanged(new LocaleChangeEvent(this, locale));
			}else if(label.equals("CANCEL")){
				m_dialog.dispose();
			}
		}	// public void actionPerformed(ActionEvent evt)
	}	// class LocaleButtonListener implements ActionListener
}	// public class TextDiffFrame extends JFrame implements LocaleChangeListener
