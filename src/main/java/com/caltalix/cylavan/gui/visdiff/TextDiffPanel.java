/*
 * Builds a Swing panel that compares two text files side by side: the user picks a source file and
 * a target file, both are read with their chosen charsets into ParsedCharSequence objects, and a
 * SplitDualDiffPane shows and navigates the differences. Every menu item and toolbar button is
 * built from a command map that the constructor fills with one Action per command key. Most of
 * those actions switch themselves on and off by listening to the private StateBean, which fires
 * when documents are opened or closed. Options such as case and whitespace handling, tab size,
 * colors and bar visibility are loaded from and saved to a properties file in the user's home
 * directory. A host can call doActivationChecks to have files changed on disk offered for reload.
 * Files come either from setSourceFile and setTargetFile followed by performDiff, or from the open
 * command, and only then do find, navigation and reload become usable.
 */
package com.caltalix.cylavan.gui.visdiff;

import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.action.HelpTopicsOp;
import com.borland.cylavan.gui.model.action.Shortcut;
import com.borland.cylavan.gui.model.action.ShortcutAssignments;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.util.EncodingSupport;
import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.caltalix.util.swing.ActionMap;
import com.caltalix.util.swing.ActionUtils;
import com.caltalix.util.swing.ButtonLook;
import com.borland.cylavan.impl.diff.ParsedCharSequence;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Holds both the public TextDiffUI API and the inner command actions, and all of its state lives
 * in this one instance. The reload prompt in doActivationChecks is posted to the Swing event
 * thread through invokeLater.
 */
public class TextDiffPanel extends JPanel implements TextDiffUI
{
    @SuppressWarnings("unused")
    private transient TextDiffPanel m_UI = null;

    private transient boolean m_monitorFiles = true;
    private transient boolean m_hasDiffs = false;
    /**
     * The first file is the source and the second is the target. Each side has an optional charset
     * name, where null means the platform's local encoding, and a lastModified stamp.
     */
    private transient File m_firstFile = null;
    private transient String m_firstEncoding = null;
    /**
     * Stays zero until parseinFiles reads the file, and closeDocs resets it to zero.
     * doActivationChecks compares the file's current lastModified against it, and overwrites it
     * when the user declines a reload so that the same change is not offered again.
     */
    private transient long m_firstFileModified = 0;
    private transient File m_secondFile = null;
    private transient String m_secondEncoding = null;
    private transient long m_secondFileModified = 0;
    private transient URL m_firstUrl = null;
    private transient URL m_secondUrl = null;
    /**
     * While a title is null, parseinFiles uses the file's own name as the pane title.
     */
    private transient String m_sourceTitle = null;
    private transient String m_targetTitle = null;

    /**
     * Runnable started by the exit command; while it is null the exit command stays disabled.
     */
    private transient Runnable m_exitaction;
    private transient MessageTray m_messageTray = null;

    /**
     * The view does the comparing, navigation, find and editing; this panel only feeds it files,
     * compare flags and display settings.
     */
    private transient SplitDualDiffPane m_mainView = null;

    /**
     * Built by buildControls but never added to this panel, so a host has to fetch it through
     * getJMenuBar and install it.
     */
    private transient JMenuBar m_menuBar = null;

    /**
     * Maps each command key to its Action. Menus and toolbars are built from it, so every action
     * has to be put here before buildControls runs.
     */
    private ActionMap m_commands = null;
    /**
     * Maps a command key to a button style: 1 builds a check box or toggle button, and 2 builds a
     * radio item or toggle button. Keys absent from the table get plain buttons.
     */
    private Hashtable m_commandFlags = null;
    /**
     * Carries the files-open and diff-only flags; the listening actions and the diff-only buttons
     * follow its property changes.
     */
    private StateBean m_stateHack;

    // File type filters
    private transient FileFilter[] m_chooseFilters = null;
    private transient FileFilter m_lastFilter = null;
    /**
     * Directory in which the next chooser without an explicit path opens. It is set to the
     * canonical working directory on first use and updated after each approved choice.
     */
    private transient File m_lastDirectory = null;


    /**
     * Holds the last search text, case flag and direction between dialogs. m_findText stays null
     * until a first search, and while it is null find-next opens the dialog instead of searching.
     * Direction 0 searches down and any other value searches up.
     */
    private String m_findText = null;
    private boolean m_findCase = false;
    private int m_findDirection = 0;

    /**
     * These option values are mirrored in the options dialog and in the settings file. The
     * defaults written here apply whenever the file or a key is missing.
     */
    private boolean m_optShowLineNumbers = true;
    private boolean m_optShowDiffsOnly = false;
    private boolean m_optShowToolbar = true;
    private boolean m_optShowStatusbar = false;
    private boolean m_optIgnoreCase = false;
    private boolean m_optIgnoreEOL = false;
    /**
     * 0 ignores no whitespace. Values 1 to 3 each OR their own bit mask into the compare flags in
     * parseinFiles, and any other value adds nothing.
     */
    private int m_whitespaceIgnoreType = 0;
    /**
     * Tab width handed to the view. It is replaced by the saved value, and reset to 8 if the saved
     * text does not parse.
     */
    private int m_displayTabSize = 8;
    /**
     * Four rows of two colors each, handed to the view as they are. saveSettings writes entry
     * [i][j] under the key Color<i>_<j>; for example row 2, column 0 (0x008000) is saved as
     * Color2_0=0x8000.
     */
    private Color[][] m_textColors =
        {
            {
                new Color(0x000000), new Color(0xFFFFFF), }, {
                new Color(0x0000FF), new Color(0xFFFFFF), }, {
                new Color(0x008000), new Color(0xFFFFFF), }, {
                new Color(0xFF0000), new Color(0xFFFFFF), }, };

    /**
     * Horizontal box at the top of the panel that holds the toolbars. buildControls removes any
     * previous box before adding a new one.
     */
    private transient Box m_toolArea = null;

    /**
     * True while the reload prompt is up, so that activations arriving during the modal dialog do
     * not stack a second prompt.
     */
    private boolean m_askingForReload = false;

    private static final int ERR_GENERAL = 0;
    private static final int ERR_CONFIG_FILE = 100;
    private static final int ERR_OPEN_NON_FILE = 101;
    private static final int ERR_BAD_PARAM = 102;
    /**
     * Name given to the ExitAction.
     */
    private static final String EXIT_ACTION = "exit";

    /**
     * Constructor.
     */
    public TextDiffPanel()
    {
        ListeningAbstractAction act;

        m_UI = this;

        // The state bean has to exist before any listening action is registered on it below.
        m_stateHack = new StateBean();
        // m_diffOnly already starts false, so this call fires no event, and no listener is
        // attached yet anyway.
        m_stateHack.setDiffOnly(false);

        // Created before buildControls, because specialWire reads the view's split type and
        // listens to it.
        m_mainView = new SplitDualDiffPane();

        // Starts with a disabled placeholder for every command key; the puts below install the
        // working actions under most keys.
        m_commands = buildDefaultCommands();

        // Each ListeningAbstractAction is also registered on the state bean, so it turns itself on
        // when files open and off when they close.
        act = new FileCloseAction();
        m_stateHack.addPropertyChangeListener(act);
        m_commands.put(ACT_FILE_CLOSE, act);
        m_commands.put(ACT_FILE_OPEN, new FileOpenAction());
        act = new FileReloadAction();
        m_stateHack.addPropertyChangeListener(act);
        m_commands.put(ACT_FILE_RELOAD, act);
        act = new PrintAction();
        m_stateHack.addPropertyChangeListener(act);
        m_commands.put(ACT_FILE_PRINT, act);
        // Cut, copy and paste are not registered on the state bean. Copy is switched by the view's
        // selectionPresent events further down, while cut and paste stay disabled after the loop
        // below.
        m_commands.put(ACT_CUT, new EditAction(ACT_CUT));
        m_commands.put(ACT_COPY, new EditAction(ACT_COPY));
        m_commands.put(ACT_PASTE, new EditAction(ACT_PASTE));
        act = new EditAction(ACT_SELECT_ALL);
        m_stateHack.addPropertyChangeListener(act);
        m_commands.put(ACT_SELECT_ALL, act);
        act = new SetEncodingAction();
        m_stateHack.addPropertyChangeListener(act);
        m_commands.put(ACT_SET_ENCODE, act);

        // These numbers are the view's split types: the same values setViewSplit accepts and
        // specialWire matches against.
        m_commands.put(ACT_SPLIT_HORIZ, new SetSplitAction(1));
        m_commands.put(ACT_SPLIT_VERT, new SetSplitAction(2));
        m_commands.put(ACT_SPLIT_NONE, new SetSplitAction(0));
        act = new SwapAction();
        m_stateHack.addPropertyChangeListener(act);
        m_commands.put(ACT_SWAP_SOURCES, act);

        act = new DiffOnlyAction();
        m_stateHack.addPropertyChangeListener(act);
        m_commands.put(ACT_DIFF_ONLY, act);
        // The values 2 and 3 are passed unchanged to the view's setPositionToDiff or
        // setPositionToMatch.
        act = new GotoDiffAction(2);
        m_stateHack.addPropertyChangeListener(act);
        m_commands.put(ACT_DIFF_NEXT, act);
        act = new GotoDiffAction(3);
        m_stateHack.addPropertyChangeListener(act);
        m_commands.put(ACT_DIFF_PREV, act);
        act = new GotoMatchAction(2);
        m_stateHack.addPropertyChangeListener(act);
        m_commands.put(ACT_MATCH_NEXT, act);
        act = new GotoMatchAction(3);
        m_stateHack.addPropertyChangeListener(act);
        m_commands.put(ACT_MATCH_PREV, act);
        act = new FindAction();
        m_stateHack.addPropertyChangeListener(act);
        m_commands.put(ACT_FIND, act);
        act = new FindNextAction();
        m_stateHack.addPropertyChangeListener(act);
        m_commands.put(ACT_FIND_NEXT, act);
        m_commands.put(ACT_HELP, new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Help opens the help topics with no desktop and with an error handler that wraps
                // this panel.
                new HelpTopicsOp().performAction((CylaVanDesktop)null,
                                new ErrorHandlerImpl(TextDiffPanel.this));
            }
        });

        // Exit is enabled again only by setExitAction with a non-null runnable.
        m_commands.put(ACT_EXIT, new ExitAction());

        m_commands.put(ACT_OPTIONS, new OptionsAction());

        // disable all commands; the always-available ones are re-enabled below
        for (Enumeration elements = m_commands.elements(); elements.hasMoreElements();)
        {
            Action action = (Action)elements.nextElement();
            action.setEnabled(false);
        }

        /*
         * button types for the selectable commands: 1 == toggle, 2 == radio
         */
        m_commandFlags = new Hashtable();
        m_commandFlags.put(ACT_DIFF_ONLY, new Integer(1));
        m_commandFlags.put(ACT_SPLIT_HORIZ, new Integer(2));
        m_commandFlags.put(ACT_SPLIT_VERT, new Integer(2));
        m_commandFlags.put(ACT_SPLIT_NONE, new Integer(2));

        // Sets the starting enablement while no files are open. Open, options, the horizontal and
        // vertical splits, help and help-about are on. Exit, page setup and the no-split command
        // stay off.
        m_commands.get(ACT_EXIT).setEnabled(false);
        m_commands.get(ACT_FILE_OPEN).setEnabled(true);
        m_commands.get(ACT_FILE_PAGESETUP).setEnabled(false);
        m_commands.get(ACT_OPTIONS).setEnabled(true);
        m_commands.get(ACT_SPLIT_HORIZ).setEnabled(true);
        m_commands.get(ACT_SPLIT_VERT).setEnabled(true);
        m_commands.get(ACT_SPLIT_NONE).setEnabled(false);
        m_commands.get(ACT_HELP).setEnabled(true);
        m_commands.get(ACT_HELP_ABOUT).setEnabled(true);


        // Copy follows the view's selection: the view reports selectionPresent as a Boolean, and
        // this listener handles only that property.
        m_mainView.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                if (e.getPropertyName().equals("selectionPresent"))
                {
                    boolean selectionPresent = ((Boolean)e.getNewValue()).booleanValue();
                    m_commands.get(ACT_COPY).setEnabled(selectionPresent);
                }
            }
        });


        // The tray has to exist before setStatusbarVisible shows or hides it, and before the
        // layout adds it at the south edge.
        m_messageTray = new MessageTray();
        setStatusbarVisible(m_optShowStatusbar);

        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(600, 400));

        // buildControls creates m_toolArea, which loadSettings needs when it restores toolbar
        // visibility, so settings are loaded last.
        buildControls();
        add(m_mainView, BorderLayout.CENTER);
        add(m_messageTray, BorderLayout.SOUTH);

        loadSettings();
    }

    /**
     * Set the Runnable object that will be triggered when the user selects
     * the Application Exit option from the File menu.
     *
     * @param run  The object implementing Runnable; this object should cause
     *             the application to terminate.
     */
    public void setExitAction(Runnable run)
    {
        m_exitaction = run;
        // Passing null disables the exit command again.
        m_commands.get(ACT_EXIT).setEnabled(m_exitaction != null);
    }

    /**
     * Get the source file.
     * @return The source file.
     */
    public File getSourceFile()
    {
        return m_firstFile;
    }

    /**
     * Set the source file, and optionally specify its charset encoding; the
     * <code>encoding</code> parameter can be null to indicate no name.  If a
     * non-null value is specified for <code>encoding</code> that is neither
     * 'null' nor a valid encoding string for the runtime platform, an
     * UnsupportedEncoding exception will be thrown and the source-file
     * assigment will not be changed from the previous value.
     *
     * @param sourceFile the source file.
     *
     * @param encoding the charset encoding for the source
     * filename. If unknown, <code>null</code> can be specified.
     */
    public void setSourceFile(File sourceFile, String encoding) throws UnsupportedEncodingException
    {
        // Only the file reference is stored; nothing is read until performDiff runs.
        setSourceFileEncoding(encoding);
        m_firstFile = sourceFile;
    }

    /**
     * Get the source file character encoding; the reported value may be
     * 'null' if the source encoding name has not been explicitly set by
     * a call to {@link #setSourceFileEncoding(String)} or
     * {@link #setSourceFile(File, String)}.
     *
     * @return The Java character set name; this value may be null.
     */
    public String getSourceFileEncoding()
    {
        return m_firstEncoding;
    }

    /**
     * Set the source file character encoding; this value can be any of the
     * Java-defined character set names: utf8, us-ascii,
     * iso-8859-1, etc. If a non-null value is specified for <code>encoding</code>
     * that is neither 'null' nor a valid encoding string for the runtime
     * platform, an UnsupportedEncoding exception will be thrown and the
     * source-encoding assigment will not be changed from the previous value.
     *
     * @param encoding the Java-compatible character set name.
     */
    public void setSourceFileEncoding(String encoding) throws UnsupportedEncodingException
    {
        // Decoding an empty byte array throws UnsupportedEncodingException for an unknown charset
        // name, so this check runs before any field changes. A null name skips the check, and
        // parseinFiles later treats null as the local encoding.
        if (encoding != null)
            new String(new byte[0], encoding);
        m_firstEncoding = encoding;
        // The view receives the same name, including null.
        m_mainView.setSourceFileEncoding(encoding);
    }

    /**
     * Get the target file.
     * @return The target file.
     */
    public File getTargetFile()
    {
        return m_secondFile;
    }

    /**
     * Set the target file, and optionally specify its charset encoding; the
     * <code>encoding</code> parameter can be null to indicate no name.  If a
     * non-null value is specified for <code>encoding</code> that is neither
     * 'null' nor a valid encoding string for the runtime platform, an
     * UnsupportedEncoding exception will be thrown and the target-file
     * assigment will not be changed from the previous value.
     *
     * @param targetFile the target file.
     *
     * @param encoding the charset encoding for the target
     * filename. If unknown, <code>null</code> can be specified.
     */
    public void setTargetFile(File targetFile, String encoding) throws UnsupportedEncodingException
    {
        setTargetFileEncoding(encoding);
        m_secondFile = targetFile;
    }

    /**
     * Get the target file character encoding; the reported value may be 'null'
     * if the target encoding name has not been explicitly set by
     * a call to {@link #setTargetFileEncoding(String)} or
     * {@link #setTargetFile(File, String)}.
     *
     * @return The Java character set name; this value may be null.
     */
    public String getTargetFileEncoding()
    {
        return m_secondEncoding;
    }

    /**
     * Set the target file character encoding; the <code>encoding</code>
     * parameter can be any of the Java-defined character set names: utf8,
     * us-ascii, iso-8859-1, etc. - or null.  If a non-null value is
     * specified for <code>encoding</code> that is neither 'null'
     * nor a valid encoding string for the runtime platform, an
     * UnsupportedEncoding exception will be thrown and the target-encoding
     * assigment will not be changed from the previous value.
     *
     * @param encoding the Java-compatible character set name.
     */
    public void setTargetFileEncoding(String encoding) throws UnsupportedEncodingException
    {
        // Same check as for the source: an unknown name throws here, and both the field and the
        // view keep their old value.
        if (encoding != null)
            new String(new byte[0], encoding);
        m_secondEncoding = encoding;
        m_mainView.setTargetFileEncoding(encoding);
    }

    /**
     * Get the left-side visual title.
     * @return The left-side visual title.
     */
    public String getSourceTitle()
    {
        return m_sourceTitle;
    }

    /**
     * Set the left-side visual title.
     *
     * @param title The left-side visual title.
     */
    public void setSourceTitle(String title)
    {
        m_sourceTitle = title;
        // Guards the time before the view exists. parseinFiles applies the title again on each
        // diff.
        if (m_mainView != null)
            m_mainView.setSourceTitle(m_sourceTitle);
    }

    /**
     * Get the right-side visual title.
     * @return The right-side visual title.
     */
    public String getTargetTitle()
    {
        return m_targetTitle;
    }

    /**
     * Set the right-side visual title.
     *
     * @param title The right-side visual title.
     */
    public void setTargetTitle(String title)
    {
        m_targetTitle = title;
        if (m_mainView != null)
            m_mainView.setTargetTitle(m_targetTitle);
    }

    /**
     * Get the file-change monitoring flag.
     *
     * @return True if monitoring, false otherwise.
     */
    public boolean isMonitoringFileChanges()
    {
        return m_monitorFiles;
    }

    /**
     * Set the file-change monitoring flag.
     *
     * @param doMonitoring Set to true if changes should be auto-monitored,
     *        false otherwise.
     */
    public void setMonitoringFileChanges(boolean doMonitoring)
    {
        m_monitorFiles = doMonitoring;
    }

    /**
     * Perform a visual diff of the contents of the source and target
     * elements, displaying the results in the shell.
     *
     * @exception IOException Thrown if errors occurred reading the source/
     *    target material.
     */
    public void performDiff() throws IOException, UnsupportedEncodingException, SecurityException
    {
        // Each check throws an IOException without a message. Both files must be set, exist, be
        // readable and be regular files, and the command actions pass the exception to showError.
        if (m_firstFile == null || m_secondFile == null)
        {
            throw new IOException();
        }
        if (!m_firstFile.exists() || !m_firstFile.canRead() || !m_firstFile.isFile())
            throw new IOException();
        if (!m_secondFile.exists() || !m_secondFile.canRead() || !m_secondFile.isFile())
            throw new IOException();

        // parseinFiles reads both files, refreshes their modification stamps and updates
        // m_hasDiffs. It shows its own errors rather than throwing them.
        parseinFiles(m_mainView);
        // Fires the files-open event that enables the listening actions. PropertyChangeSupport
        // sends nothing when the flag is already true.
        setDocsPresent(true);
    }

    /**
     * Determine whether the currently-set source and target elements have
     * different contents. This information is only valid after a call to
     * {@link #performDiff}.
     *
     * @return true if the source and target materials differ.
     */
    public boolean hasDifferences()
    {
        // Set from the view at the end of each parseinFiles run that reaches its diff.
        return m_hasDiffs;
    }

    /**
     * Currently does nothing.
     */
    public void clearSource()
    {
    }

    /**
     * Currently does nothing.
     */
    public void clearTarget()
    {
    }

    /**
     * An action that also listens to the state bean. Every subclass here reacts only to the
     * files-open property, copying its Boolean value into setEnabled.
     */
    abstract class ListeningAbstractAction extends AbstractAction implements PropertyChangeListener
    {
        public abstract void propertyChange(PropertyChangeEvent e);
    }

    /**
     * Runs the exit action set by {@link TextDiffPanel#setExitAction(Runnable)}.
     */
    class ExitAction extends AbstractAction
    {
        ExitAction()
        {
            super(EXIT_ACTION);
        }

        public void actionPerformed(ActionEvent e)
        {
            /*
             * nothing to do until an exit action has been set
             */
            if (m_exitaction != null)
            {
                try
                {
                    // Anything the runnable throws, errors included, is swallowed, so the panel
                    // stays usable afterwards.
                    m_exitaction.run();
                }
                catch (Throwable t)
                {
                    // ignored
                }
            }
        }
    }

    /**
     * Prompt for a section of text to search for in the
     * two active source areas.
     */
    class FindAction extends ListeningAbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // Each command body catches Throwable and reports it through showError, so a
                // failing command never escapes into Swing's event dispatch.
                doFind();
            }
            catch (Throwable t)
            {
                showError(t);
            }
        }

        public void propertyChange(PropertyChangeEvent e)
        {
            // PROPERTY_FILES_OPEN is an instance field of StateBean, which is why it is read
            // through m_stateHack.
            if (e.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN))
            {
                setEnabled(((Boolean)e.getNewValue()).booleanValue());
            }
        }
    }

    /**
     * Search and highlight the source areas, using the
     * previously-defined search text and options.
     */
    class FindNextAction extends ListeningAbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                doFindNext();
            }
            catch (Throwable t)
            {
                showError(t);
            }
        }

        public void propertyChange(PropertyChangeEvent e)
        {
            if (e.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN))
            {
                setEnabled(((Boolean)e.getNewValue()).booleanValue());
            }
        }
    }


    /**
     * Change the split orientation of the diff view.
     */
    class SetSplitAction extends AbstractAction
    {
        private int m_splitOrientation = 1;

        /**
         * The orientation is passed as it is to setViewSplit, which maps unknown values to 2.
         */
        SetSplitAction(int orientation)
        {
            m_splitOrientation = orientation;
        }

        public void actionPerformed(ActionEvent e)
        {
            try
            {
                setViewSplit(m_splitOrientation);
            }
            catch (Throwable t)
            {
                showError(t);
            }
        }
    }




    /**
     * Swaps the two panes inside the view only; this panel's file, encoding and title fields keep
     * their sides.
     */
    class SwapAction extends ListeningAbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                swapSources();
            }
            catch (Throwable t)
            {
                showError(t);
            }
        }

        public void propertyChange(PropertyChangeEvent e)
        {
            if (e.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN))
            {
                setEnabled(((Boolean)e.getNewValue()).booleanValue());
            }
        }
    }

    /**
     * Flips diff-only mode and re-runs the diff through toggleDiffsOnly.
     */
    class DiffOnlyAction extends ListeningAbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                toggleDiffsOnly();
            }
            catch (Throwable t)
            {
                showError(t);
            }
        }

        public void propertyChange(PropertyChangeEvent e)
        {
            if (e.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN))
            {
                setEnabled(((Boolean)e.getNewValue()).booleanValue());
            }
        }
    }

    class GotoDiffAction extends ListeningAbstractAction
    {
        private int m_gotoTarget = 0;

        GotoDiffAction(int gotoTarget)
        {
            m_gotoTarget = gotoTarget;
        }


        public void actionPerformed(ActionEvent e)
        {
            try
            {
                gotoDiff(m_gotoTarget);
            }
            catch (Throwable t)
            {
                showError(t);
            }
        }

        public void propertyChange(PropertyChangeEvent e)
        {
            if (e.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN))
            {
                setEnabled(((Boolean)e.getNewValue()).booleanValue());
            }
        }
    }

    class GotoMatchAction extends ListeningAbstractAction
    {
        private int m_gotoTarget = 0;

        GotoMatchAction(int gotoTarget)
        {
            m_gotoTarget = gotoTarget;
        }

        public void actionPerformed(ActionEvent e)
        {
            try
            {
                gotoMatch(m_gotoTarget);
            }
            catch (Throwable t)
            {
                showError(t);
            }
        }

        public void propertyChange(PropertyChangeEvent e)
        {
            if (e.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN))
            {
                setEnabled(((Boolean)e.getNewValue()).booleanValue());
            }
        }
    }

    /**
     * Closing fires files-open false, which also disables this action itself.
     */
    class FileCloseAction extends ListeningAbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                closeDocs();
            }
            catch (Throwable t)
            {
                showError(t);
            }
        }

        public void propertyChange(PropertyChangeEvent e)
        {
            if (e.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN))
            {
                setEnabled(((Boolean)e.getNewValue()).booleanValue());
            }
        }
    }

    /**
     * Not a listener, so open stays enabled whether or not files are loaded.
     */
    class FileOpenAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                openDocs();
            }
            catch (Throwable t)
            {
                showError(t);
            }
        }
    }


    /**
     * Reload re-reads both current files through performDiff and refreshes their stamps.
     */
    class FileReloadAction extends ListeningAbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                performDiff();
            }
            catch (Throwable ie)
            {
                showError(ie);
            }
        }

        public void propertyChange(PropertyChangeEvent e)
        {
            if (e.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN))
            {
                setEnabled(((Boolean)e.getNewValue()).booleanValue());
            }
        }
    }

    /**
     * One class serves several edit commands; m_command chooses which view method doEditCommand
     * calls.
     */
    class EditAction extends ListeningAbstractAction
    {
        private String m_command;

        public EditAction(String command)
        {
            m_command = command;
        }

        public void actionPerformed(ActionEvent e)
        {
            try
            {
                doEditCommand(m_command);
            }
            catch (Throwable t)
            {
                showError(t);
            }
        }

        public void propertyChange(PropertyChangeEvent e)
        {
            if (e.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN))
            {
                setEnabled(((Boolean)e.getNewValue()).booleanValue());
            }
        }
    }

    class PrintAction extends ListeningAbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                doPrint();
            }
            catch (Throwable t)
            {
                showError(t);
            }
        }

        public void propertyChange(PropertyChangeEvent e)
        {
            if (e.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN))
            {
                setEnabled(((Boolean)e.getNewValue()).booleanValue());
            }
        }
    }

    /**
     * Opens the encoding picker for both files and re-diffs when a new charset is accepted.
     */
    class SetEncodingAction extends ListeningAbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                querySetEncoding(e.getActionCommand());
            }
            catch (Throwable t)
            {
                showError(t);
            }
        }

        public void propertyChange(PropertyChangeEvent e)
        {
            if (e.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN))
            {
                setEnabled(((Boolean)e.getNewValue()).booleanValue());
            }
        }
    }
    /**
     * Stays enabled with or without files, because the options dialog works on stored settings.
     */
    class OptionsAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                doOptionsDialog();
            }
            catch (Throwable t)
            {
                showError(t);
            }
        }
    }

    /**
     * Builds menus and toolbars from the current command map and flags. It can run again, because
     * the old tool area is removed first.
     */
    private void buildControls()
    {
        JMenu[] menus = createMenus(m_commands, m_commandFlags);
        JToolBar[] toolBars = createToolBars(m_commands, m_commandFlags);

        if (m_toolArea != null)
        {
            remove(m_toolArea);
        }
        // new Box(0) lays the toolbars out along the X axis, and the glue added after them pushes
        // them to the left edge.
        m_toolArea = new Box(0);
        for (int i = 0; i < toolBars.length; i++)
        {
            // Top alignment lines up toolbars of different heights at their top edges.
            toolBars[i].setAlignmentY(0.0F);
            m_toolArea.add(toolBars[i]);
        }
        add(m_toolArea, BorderLayout.NORTH);
        m_toolArea.add(Box.createHorizontalGlue());

        JMenuBar mb = new JMenuBar();
        for (int i = 0; i < menus.length; i++)
        {
            mb.add(menus[i]);
        }
        setJMenuBar(mb);
        // Applies the stored toolbar option to the new box.
        setToolAreaVisible(m_optShowToolbar);
    }

    private void setJMenuBar(JMenuBar bar)
    {
        m_menuBar = bar;
    }

    public JMenuBar getJMenuBar()
    {
        return m_menuBar;
    }

    private void showError(Throwable e)
    {
        // All error reporting goes through ErrorHandler, with this panel as the parent component.
        ErrorHandler.showError(this, e);
    }

    private void closeDocs()
    {
        // Fires files-open false first so the listening actions switch off. Then the method
        // forgets both files, stamps, encodings and titles, and empties the view.
        setDocsPresent(false);
        m_firstFile = null;
        m_secondFile = null;
        m_firstFileModified = 0;
        m_secondFileModified = 0;
        try
        {
            setSourceFileEncoding(null);
        }
        catch (UnsupportedEncodingException e)
        {
            // can NEVER happen!
        }
        setSourceTitle(null);
        try
        {
            setTargetFileEncoding(null);
        }
        catch (UnsupportedEncodingException e)
        {
            // can NEVER happen!
        }
        setTargetTitle(null);
        m_mainView.closeAll();
    }

    /**
     * Asks for the source file, then for the target starting in the source's folder. The current
     * comparison is replaced only once both choices are valid regular files.
     */
    private void openDocs()
    {
        File firstFile = null;
        File secondFile = null;

        setMessage(Res.getString(Res.STATUS_OPENING));

        firstFile = chooseFile();
        // A null result covers a cancel, a chosen directory and a chooser that could not be
        // created, because chooseFile returns null in each of these cases.
        if (firstFile == null)
        {
            /* user canceled */
        }
        else if (!firstFile.exists())
        {
            showError(new FileNotFoundException(firstFile.getPath()));
        }
        else if (!firstFile.isFile())
        {
            showError(new IOException(firstFile.getPath()));
        }
        else
        {
            // A cancelled or invalid second choice ends here silently and leaves the earlier
            // comparison open.
            secondFile = chooseFile(firstFile.getParent());
            if (secondFile != null && secondFile.exists() && secondFile.isFile())
            {
                // closeDocs also clears encodings and titles, so the new pair is read with the
                // local encoding and titled by the file names.
                closeDocs();
                m_firstFile = firstFile;
                m_secondFile = secondFile;

                parseinFiles(m_mainView);
                setDocsPresent(true);
            }
        }
        // Reached on every path, so the status always ends at done.
        setMessage(Res.getString(Res.STATUS_DONE));
    }

    private void setupFileFilters()
    {
        // The filters are built once, on the first chooseFile call. Slot 6 is left null, and
        // chooseFile skips null slots.
        m_chooseFilters = new FileFilter[8];
        m_lastFilter = null;

        m_chooseFilters[0] = new ExampleFileFilter("java", Res.getString(Res.FILETYPE_JAVA));
        m_chooseFilters[1] = new ExampleFileFilter(new String[]
            {
                "c", "cpp", "cxx"}, Res.getString(Res.FILETYPE_CPP));
        m_chooseFilters[2] = new ExampleFileFilter(new String[]
            {
                "htm", "html", "shtml", "htx", "asp"}, Res.getString(Res.FILETYPE_WEB));
        m_chooseFilters[3] = new ExampleFileFilter(new String[]
            {
                "h", "hpp", "hxx"}, Res.getString(Res.FILETYPE_HEADER));
        m_chooseFilters[4] = new ExampleFileFilter(new String[]
            {
                "rc", "dlg"}, Res.getString(Res.FILETYPE_RESOURCES));
        m_chooseFilters[5] = new ExampleFileFilter("def", Res.getString(Res.FILETYPE_DEF));
        m_chooseFilters[6] = null;
        m_chooseFilters[7] = new ExampleFileFilter("txt", Res.getString(Res.FILETYPE_TXT));
    }


    private File chooseFile()
    {
        return chooseFile(null);
    }

    /**
     * Shows a JFileChooser and returns the picked regular file, or null. An explicit path sets the
     * start folder; otherwise the remembered directory is used.
     */
    private File chooseFile(String path)
    {
        JFileChooser chooser = null;
        File theFile = null;

        try
        {
            if (path != null)
            {
                chooser = new JFileChooser(path);
            }
            else
            {
                chooser = new JFileChooser();

                try
                {
                    if (m_lastDirectory == null)
                    {
                        // On first use the chooser starts in the canonical form of the working
                        // directory. If getCanonicalPath throws, the error is shown and the
                        // chooser keeps its default folder.
                        m_lastDirectory = new File(new File("./").getCanonicalPath());
                    }
                    chooser.setCurrentDirectory(m_lastDirectory);
                }
                catch (IOException e)
                {
                    showError(e);
                }
            }
        }
        catch (java.lang.IllegalAccessError e)
        {
            showError(e);
            // A chooser that cannot be created gives a null result, the same as a cancel.
            chooser = null;
        }

        if (chooser != null)
        {
            if (m_chooseFilters == null)
                setupFileFilters();

            FileFilter allFilter = chooser.getAcceptAllFileFilter();
            // The accept-all filter is added and then selected, so files of any type are listed
            // first and the typed filters are extra choices.
            chooser.addChoosableFileFilter(allFilter);

            for (int i = 0; i < m_chooseFilters.length; i++)
            {
                if (m_chooseFilters[i] != null)
                {
                    chooser.addChoosableFileFilter(m_chooseFilters[i]);
                }
            }

            chooser.setFileFilter(allFilter);

            // Show the dialog, and manage the returned value...
            int retval = JFileChooser.CANCEL_OPTION;
            try
            {
                // A null approve text leaves the button label to the chooser's default.
                retval = chooser.showDialog(this, null);
            }
            catch (java.lang.IllegalAccessError e)
            {
                // A failure while showing the dialog leaves retval at CANCEL_OPTION, so it is
                // handled as a cancel.
                println("Bad file chooser 2");
            }

            if (retval == JFileChooser.APPROVE_OPTION)
            {
                FileFilter filter = chooser.getFileFilter();
                // Only a typed filter is remembered; choosing accept-all leaves m_lastFilter
                // unchanged.
                if (filter != null && filter != allFilter)
                {
                    m_lastFilter = filter;
                }

                // Remember the current working directory.
                m_lastDirectory = chooser.getCurrentDirectory();

                theFile = chooser.getSelectedFile();
                if (theFile != null && theFile.isDirectory())
                {
                    // disallow picking a directory as a file to open ...
                    theFile = null;
                }
            }
        }

        return theFile;
    }

    /**
     * Alternative chooser that opens an AWT FileDialog only when the enclosing window is a Frame.
     * It returns the named file only if that file exists, is a regular file and is readable;
     * otherwise it returns null.
     */
    private File chooseFileAWT(String path)
    {
        File theFile = null;
        FileDialog chooser = null;

        Window w = UIUtil.findWindow(this);
        if (w != null && w instanceof Frame)
        {
            chooser = new FileDialog((Frame)w);

            if (chooser != null)
            {
                // show blocks until the modal FileDialog closes, and getFile returns null on
                // cancel.
                chooser.show();
                String fileName = chooser.getFile();
                chooser.dispose();

                if (fileName != null)
                {
                    File temp = new File(fileName);
                    if (temp.exists() && temp.isFile() && temp.canRead())
                    {
                        theFile = temp;
                    }
                }
            }
        }

        return theFile;
    }

    private void setDocsPresent(boolean present)
    {
        m_stateHack.setFilesOpen(present);
    }

    /**
     * Reads both files into ParsedCharSequence objects, turns the options into compare flags,
     * pushes colors, tab size, titles and line numbering into the view, and runs its diff. Any
     * failure, including one while reading, is reported through showError instead of being thrown.
     */
    private void parseinFiles(SplitDualDiffPane differ)
    {
        try
        {
            // A side without an explicit encoding is decoded with the local encoding that
            // EncodingSupport reports.
            String firstEnc = EncodingSupport.getLocalEncoding();
            String secondEnc = firstEnc;
            if (m_firstEncoding != null)
            {
                firstEnc = m_firstEncoding;
            }
            if (m_secondEncoding != null)
            {
                secondEnc = m_secondEncoding;
            }
            System.currentTimeMillis();

            // The stamps are taken before reading, and doActivationChecks compares against these
            // values.
            m_firstFileModified = m_firstFile.lastModified();
            m_secondFileModified = m_secondFile.lastModified();

            BufferedReader r1 = new BufferedReader(new InputStreamReader(new FileInputStream(
                            m_firstFile), firstEnc));
            BufferedReader r2 = new BufferedReader(new InputStreamReader(new FileInputStream(
                            m_secondFile), secondEnc));
            ParsedCharSequence source = new ParsedCharSequence(r1);
            ParsedCharSequence target = new ParsedCharSequence(r2);
            r1.close();
            r2.close();
            System.currentTimeMillis();

            // Flags are OR-ed together. For example, ignore-case on with whitespace type 2 gives
            // 0x100 | 0x15 = 0x115, and with type 0 gives only 0x100.
            int compareFlags = 0;

            if (m_optIgnoreCase)
            {
                compareFlags |= 0x100;
            }

            // whitespace handling flags by whitespace option
            switch (m_whitespaceIgnoreType)
            {
                case 1:
                    compareFlags |= 0x11;
                    break;

                case 2:
                    compareFlags |= 0x15;
                    break;

                case 3:
                    compareFlags |= 0x1a;
                    break;

                default:
                    break;
            }

            // Flags, colors and tab size are set before the sources, and all of them before
            // differ.performDiff, so the comparison runs with the current options.
            differ.setCompareFlags(compareFlags);
            differ.setDiffTextColors(m_textColors);
            differ.setTabSize(getDiffTabSize());

            differ.setSource(source);
            // An explicit title wins; otherwise the pane is titled with the bare file name.
            if (m_sourceTitle != null)
            {
                differ.setSourceTitle(m_sourceTitle);
            }
            else
            {
                differ.setSourceTitle(m_firstFile.getName());
            }

            differ.setTarget(target);
            if (m_targetTitle != null)
            {
                differ.setTargetTitle(m_targetTitle);
            }
            else
            {
                differ.setTargetTitle(m_secondFile.getName());
            }
            // Re-applies the current line-number option to the view, which maps it to display type
            // 3 or 0.
            setNumberingVisible(getNumberingVisible());

            // Uses mode 1 while diff-only mode is on and 0 otherwise; toggleDiffsOnly flips that
            // flag.
            differ.performDiff(m_diffsOnly ? 1 : 0);

            // m_hasDiffs is updated only when the whole run gets this far without an exception.
            m_hasDiffs = differ.hasDifferences();
        }
        catch (Throwable e)
        {
            showError(e);
        }
    }

    /**
     * Pushes colors, tab size and numbering to the view without re-reading the files. Hiding,
     * revalidating and showing the view forces a fresh layout and repaint with the new settings.
     */
    private void applyDisplayChanges()
    {
        m_mainView.setDiffTextColors(m_textColors);
        m_mainView.setTabSize(getDiffTabSize());
        setNumberingVisible(getNumberingVisible());
        m_mainView.setVisible(false);
        m_mainView.revalidate();
        m_mainView.setVisible(true);
    }

    /**
     * The find pane and its dialog are created once and reused, so the dialog keeps its settings
     * and place between searches.
     */
    private FindTextPane m_textFinder = null;
    private JDialog m_textFindDialog = null;

    private void doFindNext()
    {
        /*
         * no search text defined yet: ask for it first
         */
        if (m_findText == null)
        {
            doFind();
        }
        else
        {
            // Repeats the stored search with the stored case flag and direction.
            performFind();
        }
    }

    /**
     * Builds the find pane on first use, fills it with the last search settings and shows the
     * dialog. The search itself runs when the pane fires FindSelection.
     */
    private void doFind()
    {
        if (m_textFinder == null)
        {
            // A dialog is tied to the pane it was created from, so any old dialog is disposed
            // before a new pane is made.
            if (m_textFindDialog != null)
            {
                m_textFindDialog.dispose();
                m_textFindDialog = null;
            }

            m_textFinder = new FindTextPane();

            m_textFinder.setTextColumns(10);
            m_textFinder.setDirectionVisible(true);

            m_textFinder.setApproveButtonText(Res.getString(Res.BTN_FIND_NEXT));
            m_textFinder.setCancelButtonText(Res.getString(Res.BTN_IDCANCEL));

            m_textFinder.setTextEntryLabel(Res.getString(Res.FIND_ENTRY_LABEL));
            m_textFinder.setDirectionLabel(Res.getString(Res.FIND_DIRECTION_LABEL));
            m_textFinder.setDirectionUpText(Res.getString(Res.FIND_DIRECTION_UP));
            m_textFinder.setDirectionDownText(Res.getString(Res.FIND_DIRECTION_DOWN));
            m_textFinder.setMatchCaseText(Res.getString(Res.FIND_MATCH_CASE));

            /* The FindTextPane object will fire the action event 'FindSelection' */
            m_textFinder.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        String command = e.getActionCommand();
                        if (command.equals("FindSelection"))
                        {
                            // The entered settings are stored first, so a later find-next repeats
                            // exactly this search.
                            m_findText = m_textFinder.getText();
                            m_findCase = m_textFinder.isCaseMatched();
                            m_findDirection = m_textFinder.getFindDirection();
                            performFind();
                        }
                    }
                    catch (Throwable t)
                    {
                        showError(t);
                    }
                }
            });
        }


        /*
         * restore the previous search settings
         */
        m_textFinder.setText(m_findText);
        m_textFinder.setCaseMatched(m_findCase);
        m_textFinder.setFindDirection(m_findDirection);

        // Created and positioned over this panel only once.
        if (m_textFindDialog == null)
        {
            m_textFindDialog = m_textFinder.createDialog(this, Res.getString(Res.FIND_DIALOG_TITLE));
            m_textFindDialog.setLocationRelativeTo(this);
        }
        m_textFindDialog.show();
    }

    /**
     * The view searches from its current position; direction 0 is passed as searchDown true.
     */
    void performFind()
    {
        boolean searchDown = (m_findDirection == 0);

        boolean success = m_mainView.find(m_findText, m_findCase, searchDown);

        if (success == false)
        {
            // The not-found warning has no parent component, so it is centred on the screen
            // instead of over this panel.
            JOptionPane.showMessageDialog(null, Res.getString(Res.FIND_NOT_FOUND), Res
                            .getString(Res.ApplicationName), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * After the current event finishes, checks whether either file's lastModified differs from the
     * stamp taken at the last read. If so, it asks whether to reload, then either re-diffs or
     * adopts the new stamps.
     */
    public void doActivationChecks()
    {
        /*
         * show the prompt outside of the event currently being delivered
         */
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (m_askingForReload)
                {
                    // ignore nested activation at the moment
                    return;
                }
                try
                {
                    // Set before the modal dialog is shown and cleared in finally, so an exception
                    // cannot block later prompts.
                    m_askingForReload = true;
                    long checkFirst = 0;
                    long checkSecond = 0;

                    // Nothing is offered while no pair is open, or when either file has
                    // disappeared.
                    if (m_firstFile != null && m_secondFile != null && m_firstFile.exists()
                                    && m_secondFile.exists())
                    {
                        checkFirst = m_firstFile.lastModified();
                        checkSecond = m_secondFile.lastModified();

                        if (checkFirst != m_firstFileModified || checkSecond != m_secondFileModified)
                        {
                            String message;
                            int changedCount = 0;

                            // For example, if only the target was saved again, changedCount is 1
                            // and the single-file prompt is used; if both changed, it is 2 and the
                            // plural prompt is used.
                            if (checkFirst != m_firstFileModified)
                                changedCount++;
                            if (checkSecond != m_secondFileModified)
                                changedCount++;

                            if (changedCount == 1)
                                message = Res.getString(Res.SOURCECHANGE_PROMPT_SINGLE);
                            else
                                message =Res.getString(Res.SOURCECHANGE_PROMPT_MANY);

                            /*
                             * borrow the standard question icon from a throwaway JOptionPane
                             */
                            Icon icon = new JOptionPane("", JOptionPane.QUESTION_MESSAGE)
                                            .getIcon();
                            // With custom option strings, getValue returns the chosen string
                            // instead of an Integer, and the checks below handle both forms.
                            String yesString = Res.getString(Res.BTN_IDYES);
                            String[] options = {yesString, Res.getString(Res.BTN_IDNO)};
                            JOptionPane qa = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE,
                                            JOptionPane.YES_NO_OPTION, icon, options);

                            JDialog dia = qa.createDialog(TextDiffPanel.this, Res
                                            .getString(Res.ApplicationName));

                            // Input-method composition is turned on for the dialog except when
                            // RuntimeEnvironment reports a Mac.
                            if (!RuntimeEnvironment.isMac())
                            {
                                dia.getInputContext().setCompositionEnabled(true);
                            }
                            dia.setLocationRelativeTo(TextDiffPanel.this);

                            // show blocks until the user answers or closes the dialog.
                            dia.show();
                            Object selectedValue = qa.getValue();

                            // -1 stands for no answer. Closing the dialog gives null, so query
                            // stays -1 and the case is handled like No.
                            int query = -1;
                            if (selectedValue != null)
                            {
                                if (selectedValue instanceof Integer)
                                {
                                    query = ((Integer)selectedValue).intValue();
                                }
                                else
                                {
                                    // the selected option may be reported as its button string
                                    if (selectedValue instanceof String
                                                    && yesString.equals(selectedValue))
                                    {
                                        // 0 equals JOptionPane.YES_OPTION.
                                        query = 0;
                                    }
                                }
                            }
                            else
                            {
                                println("Strange. Got this:" + selectedValue);
                            }

                            if (query == JOptionPane.YES_OPTION)
                            {
                                try
                                {
                                    // performDiff re-reads both files and stores fresh stamps, so
                                    // the same change is not offered again.
                                    performDiff();
                                }
                                catch (IOException e)
                                {
                                    showError(e);
                                }
                            }
                            else
                            {
                                /*
                                 * next change will re-trigger prompt.
                                 */
                                m_firstFileModified = checkFirst;
                                m_secondFileModified = checkSecond;
                            }
                        }
                    }
                }
                finally
                {
                    m_askingForReload = false;
                }
            }
        });
    }

    public int getViewSplit()
    {
        return m_mainView.getSplitType();
    }

    /**
     * Accepts the split types 0, 1 and 2; any other value falls back to 2, so 7 gives the same
     * split as the SplitVert command. Button selection follows through the view's splitType
     * events, which specialWire wires up.
     */
    public void setViewSplit(int splitType)
    {
        int newSplit = splitType;

        if (splitType == 2)
        {
            m_commands.get(ACT_SPLIT_VERT);
        }
        else if (splitType == 1)
        {
            m_commands.get(ACT_SPLIT_HORIZ);
        }
        else if (splitType == 0)
        {
            m_commands.get(ACT_SPLIT_NONE);
        }
        else
        {
            newSplit = 2;
            m_commands.get(ACT_SPLIT_VERT);
        }

        m_mainView.setSplitType(newSplit);
    }

    private boolean getNumberingVisible()
    {
        return m_optShowLineNumbers;
    }

    /**
     * Stores the option and sets the view's line-number display type: 3 when shown, 0 when hidden.
     */
    private void setNumberingVisible(boolean visible)
    {
        m_optShowLineNumbers = visible;
        if (m_optShowLineNumbers)
        {
            m_mainView.setLineNumberDisplayType(3);
        }
        else
        {
            m_mainView.setLineNumberDisplayType(0);
        }
    }

    private boolean getToolAreaVisible()
    {
        return m_optShowToolbar;
    }

    /**
     * Needs m_toolArea, so it works only after buildControls has run.
     */
    private void setToolAreaVisible(boolean visible)
    {
        m_optShowToolbar = visible;
        m_toolArea.setVisible(m_optShowToolbar);
    }

    private boolean getStatusbarVisible()
    {
        return m_optShowStatusbar;
    }

    /**
     * Needs m_messageTray, which the constructor creates before the first call.
     */
    private void setStatusbarVisible(boolean visible)
    {
        m_optShowStatusbar = visible;
        m_messageTray.setVisible(m_optShowStatusbar);
    }

    private int getDiffTabSize()
    {
        return m_displayTabSize;
    }

    /**
     * Only stores the size; the view receives it on the next parseinFiles or applyDisplayChanges.
     */
    private void setDiffTabSize(int size)
    {
        m_displayTabSize = size;
    }

    /**
     * Writes every option as a string into visdiff.cfg under user.home, replacing any existing
     * file. loadSettings reads the same keys back.
     */
    private void saveSettings()
    {
        Properties props = new Properties();

        // Booleans are stored as true or false, and integers in decimal.
        props.put(CFG_SHOW_LINE_NUMBERS, new Boolean(m_optShowLineNumbers).toString());
        props.put(CFG_SHOW_DIFFS_ONLY, new Boolean(m_optShowDiffsOnly).toString());
        props.put(CFG_SHOW_TOOLBAR, new Boolean(getToolAreaVisible()).toString());
        props.put(CFG_SHOW_STATUSBAR, new Boolean(getStatusbarVisible()).toString());
        props.put(CFG_COMP_IGNORE_CASE, new Boolean(m_optIgnoreCase).toString());
        props.put(CFG_COMP_IGNORE_EOL, new Boolean(m_optIgnoreEOL).toString());
        props.put(CFG_COMP_WHITESPACE, new Integer(m_whitespaceIgnoreType).toString());
        props.put(CFG_DISPLAYED_TABSTOP, new Integer(m_displayTabSize).toString());

        for (int i = 0; i < m_textColors.length; i++)
        {
            for (int j = 0; j < m_textColors[i].length; j++)
            {
                // getRGB includes the alpha byte, so the mask 0xffffff keeps only red, green and
                // blue. White is written as 0xffffff and black as 0x0.
                props.put(CFG_COLOR_KEYBASE + new Integer(i).toString() + "_"
                                + new Integer(j).toString(), "0x"
                                + Integer.toHexString(m_textColors[i][j].getRGB() & 0xffffff));
            }
        }

        File cfgFile = new File(System.getProperty(USER_HOME_PROPERTY_KEY), APP_CONFIG_FILENAME);

        FileOutputStream cfgData = null;
        try
        {
            // If the file cannot be opened, the error is shown and nothing is written.
            cfgData = new FileOutputStream(cfgFile);
        }
        catch (IOException e)
        {
            showError(e);
            return;
        }
        props.save(cfgData, "Visual Diff settings");
        try
        {
            cfgData.close();
        }
        catch (IOException e)
        {
            showError(e);
        }
    }

    /**
     * Reads visdiff.cfg from the home directory if it exists and applies only the keys it finds; a
     * missing file or key keeps the field defaults.
     */
    private void loadSettings()
    {
        File cfgFile = new File(System.getProperty(USER_HOME_PROPERTY_KEY), APP_CONFIG_FILENAME);
        Properties props = null;

        if (cfgFile.exists())
        {
            FileInputStream cfgData = null;
            try
            {
                cfgData = new FileInputStream(cfgFile);

                // props is created before the load, so after a failed load the keys read so far
                // are still applied.
                props = new Properties();
                try
                {
                    props.load(cfgData);
                }
                catch (IOException e)
                {
                    showError(e);
                }
                cfgData.close();
            }
            catch (IOException e)
            {
                showError(e);
            }
        }

        if (props != null)
        {
            if (props.containsKey(CFG_SHOW_LINE_NUMBERS))
            {
                // Boolean.valueOf gives true only for the text true in any letter case; any other
                // text turns the option off.
                setNumberingVisible(Boolean.valueOf(props.getProperty(CFG_SHOW_LINE_NUMBERS)));
            }
            if (props.containsKey(CFG_SHOW_DIFFS_ONLY))
            {
                m_optShowDiffsOnly = Boolean.valueOf(props.getProperty(CFG_SHOW_DIFFS_ONLY));
            }
            if (props.containsKey(CFG_SHOW_TOOLBAR))
            {
                setToolAreaVisible(Boolean.valueOf(props.getProperty(CFG_SHOW_TOOLBAR)));
            }
            if (props.containsKey(CFG_SHOW_STATUSBAR))
            {
                setStatusbarVisible(Boolean.valueOf(props.getProperty(CFG_SHOW_STATUSBAR)));
            }
            if (props.containsKey(CFG_COMP_IGNORE_CASE))
            {
                m_optIgnoreCase = Boolean.valueOf(props.getProperty(CFG_COMP_IGNORE_CASE));
            }
            if (props.containsKey(CFG_COMP_IGNORE_EOL))
            {
                m_optIgnoreEOL = Boolean.valueOf(props.getProperty(CFG_COMP_IGNORE_EOL));
            }
            if (props.containsKey(CFG_COMP_WHITESPACE))
            {
                try
                {
                    // Integer.decode also accepts 0x, # and leading-zero octal forms, so 012 gives
                    // 10. Text it cannot parse resets the value to its default.
                    m_whitespaceIgnoreType = Integer
                                    .decode(props.getProperty(CFG_COMP_WHITESPACE)).intValue();
                }
                catch (NumberFormatException e)
                {
                    // leave at default
                    m_whitespaceIgnoreType = 0;
                }
            }
            if (props.containsKey(CFG_DISPLAYED_TABSTOP))
            {
                try
                {
                    m_displayTabSize = Integer.decode(props.getProperty(CFG_DISPLAYED_TABSTOP))
                                    .intValue();
                }
                catch (NumberFormatException e)
                {
                    // leave at default
                    m_displayTabSize = 8;
                }
            }

            for (int i = 0; i < m_textColors.length; i++)
            {
                for (int j = 0; j < m_textColors[i].length; j++)
                {
                    String keyName = CFG_COLOR_KEYBASE + new Integer(i).toString() + "_"
                                    + new Integer(j).toString();
                    if (props.containsKey(keyName))
                    {
                        try
                        {
                            String colorString = props.getProperty(keyName);
                            // Color.decode reads the 0x-prefixed values that saveSettings writes,
                            // such as 0x8000; a bad value keeps the current color.
                            m_textColors[i][j] = Color.decode(colorString);
                        }
                        catch (NumberFormatException e)
                        {
                            // leave at default
                        }
                    }
                }
            }
        }
    }

    /**
     * Diff-only flag read by parseinFiles when it runs the view's diff.
     */
    private boolean m_diffsOnly = false;

    /**
     * Flips the mode and re-runs the diff so the view shows the new mode. It then fires the
     * diff-only event, so the DiffOnly menu item and toolbar button show the same state.
     */
    private void toggleDiffsOnly()
    {
        m_diffsOnly = !m_diffsOnly;
        try
        {
            // If performDiff throws, the error is shown and the bean is still updated with the
            // flipped flag.
            performDiff();
        }
        catch (IOException ie)
        {
            showError(ie);
        }

        m_stateHack.setDiffOnly(m_diffsOnly);
    }

    private void doEditCommand(String command)
    {
        // A null or unrecognised command does nothing.
        if (command != null)
        {
            if (command.equals(ACT_CUT))
            {
                m_mainView.editCut();
            }
            else if (command.equals(ACT_COPY))
            {
                m_mainView.editCopy();
            }
            else if (command.equals(ACT_PASTE))
            {
                m_mainView.editPaste();
            }
            else if (command.equals(ACT_SELECT_ALL))
            {
                m_mainView.editSelectAll();
            }
        }
    }

    private void doPrint()
    {
    }

    private void swapSources()
    {
        m_mainView.swapSources();
    }

    /**
     * Passes the 2 or 3 from the goto actions straight to the view.
     */
    private void gotoDiff(int gotoTarget)
    {
        m_mainView.setPositionToDiff(gotoTarget);
    }

    private void gotoMatch(int gotoTarget)
    {
        m_mainView.setPositionToMatch(gotoTarget);
    }

    /**
     * Shows the encoding picker preset with the current names. After the dialog closes, each
     * non-null name that differs from the current one is applied, and an accepted change triggers
     * a re-diff.
     */
    private void querySetEncoding(String command)
    {
        String title = Res.getString(Res.ENCODING_PICKER_DIALOG_TITLE);
        String tgtEncoding = getTargetFileEncoding();
        String srcEncoding = getSourceFileEncoding();

        FileEncodingPane encoder = new FileEncodingPane();
        encoder.setEncodings(srcEncoding, tgtEncoding);
        JDialog dialog = encoder.createDialog(this, title);
        dialog.setLocationRelativeTo(this);
        dialog.show();
        dialog.dispose();

        String newsrcEncoding = encoder.getSourceEncoding();
        String newtgtEncoding = encoder.getTargetEncoding();

        boolean changed = false;

        // An unsupported name is caught, and that side's encoding stays as it was.
        if (newsrcEncoding != null && !newsrcEncoding.equals(srcEncoding))
        {
            try
            {
                setSourceFileEncoding(newsrcEncoding);
                changed = true;
            }
            catch (UnsupportedEncodingException e)
            {
                changed = false;
            }
        }
        if (newtgtEncoding != null && !newtgtEncoding.equals(tgtEncoding))
        {
            try
            {
                setTargetFileEncoding(newtgtEncoding);
                changed = true;
            }
            catch (UnsupportedEncodingException e)
            {
                changed = false;
            }
        }

        if (changed)
        {
            try
            {
                performDiff();
            }
            catch (IOException e)
            {
                showError(e);
            }
        }

    }

    /**
     * Opens the options dialog preset with the current settings. If the dialog was confirmed, it
     * copies the values back, saves them, and then either re-diffs or only refreshes the view.
     */
    private void doOptionsDialog()
    {
        OptionsSetter options = null;

        Window w = UIUtil.findWindow(this);
        // The dialog is owned by the enclosing Frame or Dialog; when there is neither, a null
        // Frame owner is used.
        if (w instanceof Frame)
        {
            options = new OptionsSetter((Frame)w, true);
        }
        else if (w instanceof Dialog)
        {
            options = new OptionsSetter((Dialog)w, true);
        }
        else
        {
            options = new OptionsSetter((Frame)null, true);
        }

        // Values travel under fixed string keys, and the same keys are read back below; a key that
        // comes back null leaves its setting unchanged.
        options.putValue("ShowLinesNums", new Boolean(getNumberingVisible()));
        options.putValue("ShowDiffs", new Boolean(m_optShowDiffsOnly));
        options.putValue("ShowToolbar", new Boolean(getToolAreaVisible()));
        options.putValue("ShowStatusbar", new Boolean(getStatusbarVisible()));
        options.putValue("IgnoreCase", new Boolean(m_optIgnoreCase));
        options.putValue("IgnoreEOL", new Boolean(m_optIgnoreEOL));
        options.putValue("WhitespaceType", new Integer(m_whitespaceIgnoreType));

        options.putValue("TabSize", new Integer(getDiffTabSize()));

        /* copy the arrays, so the dialog cannot change the current colors directly */
        Color[][] tmpColors = new Color[m_textColors.length][];
        for (int i = 0; i < m_textColors.length; i++)
        {
            tmpColors[i] = new Color[m_textColors[i].length];
            for (int j = 0; j < m_textColors[i].length; j++)
            {
                /* Color objects are immutable, so sharing them is safe */
                tmpColors[i][j] = m_textColors[i][j];
            }
        }

        options.putValue("TextColors", tmpColors);

        options.pack();
        options.setLocationRelativeTo(this);
        options.show();

        // Only status 1 applies the values; any other status discards them.
        if (options.getStatus() == 1)
        {

            boolean changed = false;
            boolean displayingChanged = false;
            boolean diffingChanged = false;

            changed = true;

            if (changed)
            {
                Boolean value;
                Integer integer;
                Color[][] colors;

                value = (Boolean)options.getValue("ShowLinesNums");
                if (value != null)
                {
                    boolean booleanValue = value.booleanValue();

                    if (getNumberingVisible() != booleanValue)
                    {
                        displayingChanged = true;
                    }
                    setNumberingVisible(booleanValue);
                }

                value = (Boolean)options.getValue("ShowDiffs");
                if (value != null)
                {
                    // only stored; does not trigger a re-diff
                    m_optShowDiffsOnly = value.booleanValue();
                }

                value = (Boolean)options.getValue("ShowToolbar");
                if (value != null)
                {
                    setToolAreaVisible(value.booleanValue());
                }

                value = (Boolean)options.getValue("ShowStatusbar");
                if (value != null)
                {
                    setStatusbarVisible(value.booleanValue());
                }

                value = (Boolean)options.getValue("IgnoreCase");
                if (value != null)
                {
                    boolean booleanValue = value.booleanValue();

                    if (booleanValue != m_optIgnoreCase)
                    {
                        diffingChanged = true;
                    }

                    m_optIgnoreCase = booleanValue;
                }
                value = (Boolean)options.getValue("IgnoreEOL");
                if (value != null)
                {
                    boolean booleanValue = value.booleanValue();

                    if (booleanValue != m_optIgnoreEOL)
                    {
                        diffingChanged = true;
                    }

                    m_optIgnoreEOL = booleanValue;
                }

                integer = (Integer)options.getValue("WhitespaceType");
                if (integer != null)
                {
                    if (m_whitespaceIgnoreType != integer.intValue())
                    {
                        diffingChanged = true;
                    }

                    m_whitespaceIgnoreType = integer.intValue();
                }

                integer = (Integer)options.getValue("TabSize");
                if (integer != null)
                {
                    /* no need to diff, just update the display */
                    setDiffTabSize(integer.intValue());
                }

                // The returned array replaces the field, and it reaches the view through
                // applyDisplayChanges or the re-diff below.
                colors = (Color[][])options.getValue("TextColors");
                if (colors != null)
                {
                    m_textColors = colors;
                }

                // Settings are saved before the view is updated, so they persist even when the
                // re-diff fails.
                saveSettings();

                // Case, end-of-line and whitespace changes alter the comparison and need a full
                // re-read; numbering, tab size and colors only need a redraw. With no files open,
                // performDiff throws and the error is shown.
                if (diffingChanged)
                {
                    try
                    {
                        performDiff();
                    }
                    catch (IOException e)
                    {
                        showError(e);
                    }
                }
                else
                {
                    applyDisplayChanges();
                }
            }
        }
        options.dispose();
    }


    /**
     * Command keys index m_commands and become each button's action command. They also name the
     * act_<key>_menubar and act_<key>_toolbar resources that give each button its look.
     */
    protected static final String ACT_FILE_OPEN = "FileOpen";
    protected static final String ACT_FILE_FOLDERS = "FileFolders";
    protected static final String ACT_FILE_CLOSE = "FileClose";
    protected static final String ACT_FILE_MERGE = "FileMerge";
    protected static final String ACT_FILE_PAGESETUP = "FilePrintPageSetup";
    protected static final String ACT_FILE_PRINT = "FilePrint";
    protected static final String ACT_FILE_CHART = "FileChart";
    protected static final String ACT_FILE_RELOAD = "FileReload";
    protected static final String ACT_EXIT = "ApplicationExit";
    protected static final String ACT_CUT = "Cut";
    protected static final String ACT_COPY = "Copy";
    protected static final String ACT_PASTE = "Paste";
    protected static final String ACT_SELECT_ALL = "SelectAll";
    protected static final String ACT_FIND = "Find";
    protected static final String ACT_FIND_NEXT = "FindNext";
    protected static final String ACT_DIFF_ONLY = "DiffOnly";
    protected static final String ACT_DIFF_NEXT = "FindDiffNext";
    protected static final String ACT_DIFF_PREV = "FindDiffPrev";
    protected static final String ACT_MATCH_NEXT = "FindMatchNext";
    protected static final String ACT_MATCH_PREV = "FindMatchPrev";
    protected static final String ACT_OPTIONS = "Options";
    protected static final String ACT_SET_ENCODE = "SetEncoding";
    protected static final String ACT_SPLIT_VERT = "SplitVert";
    protected static final String ACT_SPLIT_HORIZ = "SplitHoriz";
    protected static final String ACT_SPLIT_NONE = "SplitNone";
    protected static final String ACT_SWAP_SOURCES = "SwitchPanes";
    protected static final String ACT_HELP = "Help";
    protected static final String ACT_HELP_ABOUT = "HelpAbout";



    /**
     * Settings file name, resolved against the directory in the user.home system property.
     */
    protected static final String APP_CONFIG_FILENAME = "visdiff.cfg";
    protected static final String USER_HOME_PROPERTY_KEY = "user.home";

    /**
     * Property keys in the settings file. Color keys append i_j to Color, as in Color3_1.
     */
    protected static final String CFG_SHOW_LINE_NUMBERS = "ShowLineNumbers";
    protected static final String CFG_SHOW_DIFFS_ONLY = "ShowDiffsOnly";
    protected static final String CFG_SHOW_TOOLBAR = "ShowToolbar";
    protected static final String CFG_SHOW_STATUSBAR = "ShowStatusbar";
    protected static final String CFG_COMP_IGNORE_CASE = "CompareIgnoreCase";
    protected static final String CFG_COMP_IGNORE_EOL = "CompareIgnoreEOL";
    protected static final String CFG_COMP_WHITESPACE = "CompareWhitespace";
    protected static final String CFG_DISPLAYED_TABSTOP = "TabStop";
    protected static final String CFG_COLOR_KEYBASE = "Color";

    /* The toplevel menu labels */
    private static final String MENU_BASE_FILE = "File";
    private static final String MENU_BASE_EDIT = "Edit";
    private static final String MENU_BASE_SEARCH = "Search";
    private static final String MENU_BASE_WINDOW = "Window";
    private static final String MENU_BASE_HELP = "Help";

    /**
     * Button styles stored in m_commandFlags; any other value is built like HACK_TYPE_SIMPLE.
     */
    private static final int HACK_TYPE_SIMPLE = 0;
    private static final int HACK_TYPE_TOGGLE = 1;
    private static final int HACK_TYPE_RADIO = 2;


    /**
     * Creates a disabled placeholder action for every command key, named by that key, whose only
     * work is passing the event to fireCommand. The constructor puts working actions under most
     * keys, and keys it does not put again, such as FileMerge, keep this placeholder.
     */
    private ActionMap buildDefaultCommands()
    {
        final String[] commandList =
            {
            ACT_FILE_OPEN,
            ACT_FILE_FOLDERS,
            ACT_FILE_CLOSE,
            ACT_FILE_MERGE,
            ACT_FILE_PAGESETUP, ACT_FILE_PRINT,
            ACT_FILE_CHART, ACT_FILE_RELOAD, ACT_EXIT,
            ACT_CUT,
            ACT_COPY,
            ACT_PASTE,
            ACT_SELECT_ALL,
            ACT_FIND, ACT_FIND_NEXT, ACT_DIFF_ONLY,
            ACT_DIFF_NEXT, ACT_DIFF_PREV,
            ACT_MATCH_NEXT, ACT_MATCH_PREV,
            ACT_OPTIONS,
            ACT_SET_ENCODE,
            ACT_SPLIT_VERT,
            ACT_SPLIT_HORIZ,
            ACT_SPLIT_NONE,
            ACT_SWAP_SOURCES,
            ACT_HELP,
            ACT_HELP_ABOUT,
        };

        ActionMap commandActions = new ActionMap();

        // placeholder actions that only report the event
        for (int i = 0; i < commandList.length; i++)
        {
            Action act = new AbstractAction()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        // fireCommand only formats a description of the event and hands it to
                        // println.
                        fireCommand("fire", e);
                    }
                    catch (Throwable t)
                    {
                        showError(t);
                    }
                }
            };
            act.putValue(Action.NAME, commandList[i]);
            act.putValue(Action.DEFAULT, commandList[i]);
            act.setEnabled(false);
            commandActions.put(commandList[i], act);
        }
        return commandActions;
    }


    /**
     * Builds one JMenu per row of the table: entry 0 names the menu, later entries are command
     * keys, and null entries become separators. Shortcuts come from the parallel table at the same
     * [i][j], so each shortcut row must be as long as its menu row, as every row here is.
     */
    protected JMenu[] createMenus(ActionMap commandActions, Hashtable flagsTable)
    {
        String[][] menus =
            {
                        {
                                MENU_BASE_FILE, ACT_FILE_OPEN,
                                ACT_FILE_CLOSE, ACT_FILE_MERGE,
                                null,
                                ACT_FILE_RELOAD, null,
                                ACT_EXIT,
                        },
                        {
                                MENU_BASE_EDIT,
                                ACT_COPY,
                                null,
                                ACT_SELECT_ALL,
                                null,
                                ACT_SET_ENCODE,
                                null,
                                ACT_OPTIONS,
                        },
                        {
                                MENU_BASE_SEARCH,
                                ACT_FIND,
                                ACT_FIND_NEXT, null,
                                ACT_DIFF_NEXT,
                                ACT_DIFF_PREV, null,
                                ACT_MATCH_NEXT,
                                ACT_MATCH_PREV,
                        },
                        {
                                MENU_BASE_WINDOW,
                                ACT_SPLIT_VERT, ACT_SPLIT_HORIZ, ACT_SPLIT_NONE,
                                ACT_SWAP_SOURCES,
                                null, ACT_DIFF_ONLY,
                        },
                        {
                                MENU_BASE_HELP, ACT_HELP,
                        },
                        };

        /*
         * keyboard shortcuts, parallel to the menu entries above
         */
        Shortcut[][] shortcuts =
            {
                        /* file */
                        {
                                null, ShortcutAssignments.DIFF_OPEN_FILES, null, null, null, null,
                                        null, null,},
                        /* edit */
                        {
                                null, ShortcutAssignments.DIFF_COPY, null, ShortcutAssignments.DIFF_SELECTALL,
                                        null, null, null, null,},
                        /* search */
                        {
                                null, ShortcutAssignments.DIFF_FIND, ShortcutAssignments.DIFF_FIND_NEXT,
                                        null,
                                        ShortcutAssignments.DIFF_NEXT_DIFF,
                                        ShortcutAssignments.DIFF_PREV_DIFF, null,
                                        ShortcutAssignments.DIFF_NEXT_MATCH,
                                        ShortcutAssignments.DIFF_PREV_MATCH
                        },
                        /* windows */
                        {
                                null, null, null, null, null, null, null,
                        },
                        /* help */
                        {
                                null, null
                        },
                        };

        JMenu[] listOfMenus = new JMenu[menus.length];
        for (int i = 0; i < menus.length; i++)
        {
            // The menu label and mnemonic come from the resource Menu plus the menu name, such as
            // MenuFile; a mnemonic of 0 is left unset.
            ButtonLook mainLook = ResBridge.getButtonLook("Menu" + menus[i][0], shortcuts[i][0]);


            listOfMenus[i] = new JMenu(mainLook.getDisplayName());
            if (mainLook.getMnemonic() != 0)
            {
                listOfMenus[i].setMnemonic(mainLook.getMnemonic());
            }

            for (int j = 1; j < menus[i].length; j++)
            {
                final AbstractButton button;

                if (menus[i][j] != null)
                {
                    final Action act;
                    ButtonLook look;
                    String key = menus[i][j];

                    // Flags pick the item type: no entry or 0 gives a JMenuItem, 1 a
                    // JCheckBoxMenuItem and 2 a JRadioButtonMenuItem.
                    Integer flagsObject = (Integer)flagsTable.get(key);
                    int buttonType;
                    if (flagsObject != null)
                    {
                        buttonType = flagsObject.intValue();
                    }
                    else
                    {
                        buttonType = HACK_TYPE_SIMPLE;
                    }

                    look = ResBridge.getButtonLook("act_" + key + "_menubar", shortcuts[i][j]);
                    switch (buttonType)
                    {
                        default:
                        case HACK_TYPE_SIMPLE:
                            button = new JMenuItem();
                            break;

                        case HACK_TYPE_TOGGLE:
                            button = new JCheckBoxMenuItem();
                            break;

                        case HACK_TYPE_RADIO:
                            // Radio items are not put in a button group; their one-at-a-time
                            // selection comes from the splitType listeners that specialWire adds.
                            button = new JRadioButtonMenuItem();
                            break;
                    }

                    act = commandActions.get(key);

                    look.configure(button);
                    button.setHorizontalTextPosition(SwingConstants.RIGHT);
                    button.setVerticalTextPosition(SwingConstants.CENTER);

                    button.setActionCommand(key);

                    ActionUtils.wireActionToButton(button, act);

                    // specialWire adds selection tracking for the diff-only and split commands,
                    // and leaves other keys alone.
                    specialWire(key, button, act);
                    listOfMenus[i].add(button);
                }
                else
                {
                    listOfMenus[i].addSeparator();
                }
            }
        }
        return listOfMenus;
    }

    /**
     * Turns each row of the bars table into a group of buttons. With oneBarOnly set, all groups go
     * into a single non-floating toolbar, and a separator follows each group as well as each null
     * entry.
     */
    private JToolBar[] createToolBars(ActionMap commands, Hashtable flagsTable)
    {
        boolean oneBarOnly = true;
        String[][] bars =
            {
                { ACT_FILE_OPEN, ACT_FILE_RELOAD }, {
                    ACT_DIFF_NEXT, ACT_DIFF_PREV, null, ACT_MATCH_NEXT, ACT_MATCH_PREV, null, ACT_FIND
            }, { ACT_COPY }, { ACT_SPLIT_VERT, ACT_SPLIT_HORIZ, ACT_SPLIT_NONE, ACT_SWAP_SOURCES, null, ACT_DIFF_ONLY } };

        JToolBar[] listOfBars;
        if (oneBarOnly)
        {
            listOfBars = new JToolBar[1];
            listOfBars[0] = new JToolBar();
            listOfBars[0].setFloatable(false);
        }
        else
        {
            listOfBars = new JToolBar[bars.length];
        }

        for (int i = 0; i < bars.length; i++)
        {
            int barNum;

            if (oneBarOnly)
            {
                barNum = 0;

            }
            else
            {
                barNum = i;
                listOfBars[barNum] = new JToolBar();
                listOfBars[barNum].setFloatable(false);
            }


            for (int j = 0; j < bars[i].length; j++)
            {
                final AbstractButton button;
                if (bars[i][j] != null)
                {
                    final Action act;
                    ButtonLook look;
                    final String key = bars[i][j];

                    Integer flagsObject = (Integer)flagsTable.get(key);
                    int buttonType;
                    if (flagsObject != null)
                    {
                        buttonType = flagsObject.intValue();
                    }
                    else
                    {
                        buttonType = HACK_TYPE_SIMPLE;
                    }

                    // Toolbar looks come from act_<key>_toolbar and carry no shortcut.
                    look = ResBridge.getButtonLook("act_" + key + "_toolbar", null);
                    switch (buttonType)
                    {
                        default:
                        case HACK_TYPE_SIMPLE:
                            // Every toolbar button reports fixed 3-pixel insets on all sides,
                            // overriding whatever margins the look and feel would give it.
                            button = new JButton()
                            {
                                /* fixed toolbar button insets */
                                public Insets getInsets()
                                {
                                    return new Insets(3, 3, 3, 3);
                                }
                            };
                            break;

                        case HACK_TYPE_TOGGLE:
                            button = new JToggleButton()
                            {
                                /* fixed toolbar button insets */
                                public Insets getInsets()
                                {
                                    return new Insets(3, 3, 3, 3);
                                }
                            };
                            break;

                        // Radio commands use toggle buttons in the toolbar, and specialWire keeps
                        // only the matching one selected.
                        case HACK_TYPE_RADIO:
                            button = new JToggleButton()
                            {
                                /* fixed toolbar button insets */
                                public Insets getInsets()
                                {
                                    return new Insets(3, 3, 3, 3);
                                }
                            };
                            break;
                    }

                    act = commands.get(key);

                    look.configure(button);
                    // The text is placed centred below the icon.
                    button.setHorizontalTextPosition(SwingConstants.CENTER);
                    button.setVerticalTextPosition(SwingConstants.BOTTOM);

                    button.setActionCommand(key);

                    ActionUtils.wireActionToButton(button, act);
                    specialWire(key, button, act);

                    // Neither a border nor a focus ring is drawn on toolbar buttons.
                    button.setBorderPainted(false);
                    button.setFocusPainted(false);
                    listOfBars[barNum].add(button);
                }
                else
                {
                    listOfBars[barNum].addSeparator();
                }
            }
            if (i < bars.length)
            {
                listOfBars[barNum].addSeparator();
            }
        }

        return listOfBars;
    }


    /**
     * Keeps a button's selected state in step with the model. The diff-only button follows the
     * bean's diff-only property; each split button follows the view's splitType and is set at once
     * to match the current split.
     */
    private void specialWire(String key, AbstractButton button, Action act)
    {
        if (key.equals(ACT_DIFF_ONLY))
        {
            m_stateHack.addPropertyChangeListener(new BooleanSelectionAdapter(button,
                            m_stateHack.PROPERTY_DIFF_ONLY));
        }
        else if (key.equals(ACT_SPLIT_VERT))
        {
            // For example, when the view reports splitType 1, only the adapter matching 1 selects
            // its button, and the adapters for 2 and 0 deselect theirs.
            m_mainView.addPropertyChangeListener(new IntegerSelectionAdapter(button, "splitType",
                            2));
            button.setSelected(m_mainView.getSplitType() == 2);
        }
        else if (key.equals(ACT_SPLIT_HORIZ))
        {
            m_mainView.addPropertyChangeListener(new IntegerSelectionAdapter(button, "splitType",
                            1));
            button.setSelected(m_mainView.getSplitType() == 1);
        }
        else if (key.equals(ACT_SPLIT_NONE))
        {
            m_mainView.addPropertyChangeListener(new IntegerSelectionAdapter(button, "splitType",
                            0));
            button.setSelected(m_mainView.getSplitType() == 0);
        }
    }

    /**
     * Copies a Boolean property value into a button's selected state and ignores other properties.
     */
    private class BooleanSelectionAdapter implements PropertyChangeListener
    {
        AbstractButton m_button;
        String m_propertyName;

        BooleanSelectionAdapter(AbstractButton button, String propertyName)
        {
            m_button = button;
            m_propertyName = propertyName;
        }

        public void propertyChange(PropertyChangeEvent e)
        {
            if (e.getPropertyName().equals(m_propertyName))
            {
                boolean b = ((Boolean)e.getNewValue()).booleanValue();
                m_button.setSelected(b);
            }
        }
    }

    /**
     * Selects the button when the Integer property equals m_matchValue and deselects it otherwise.
     */
    private class IntegerSelectionAdapter implements PropertyChangeListener
    {
        AbstractButton m_button;
        String m_propretyName;
        int m_matchValue;

        IntegerSelectionAdapter(AbstractButton button, String propretyName, int matchValue)
        {
            m_button = button;
            m_matchValue = matchValue;
            m_propretyName = propretyName;
        }

        public void propertyChange(PropertyChangeEvent e)
        {
            if (e.getPropertyName().equals(m_propretyName))
            {
                int newValue = ((Integer)e.getNewValue()).intValue();
                boolean b = (newValue == m_matchValue);

                m_button.setSelected(b);
            }
        }
    }

    /**
     * Debug handler for the placeholder commands; reports the event.
     *
     * @param actionDescription used for debugging.
     * @param e the event object.
     */
    protected void fireCommand(String actionDescription, ActionEvent e)
    {
        String newline = "\n";
        String message;

        // The message holds the description, the source's class name and the source's toString,
        // each on its own line.
        message = "Action event detected by: " + actionDescription + newline + "    source class: ["
                        + e.getSource().getClass().getName() + "]" + newline
                        + "    Event source: " + e.getSource() + newline;

        println(message);
    }

    /**
     * Null or empty text is replaced by a single space before the tray is updated and repainted.
     */
    private void setMessage(String msg)
    {
        String m = msg;
        if (msg == null || msg.length() == 0)
            m = " ";

        m_messageTray.setMessage(m);
        m_messageTray.repaint();
    }

    /**
     * Small bean for the two panel-wide flags. Each setter fires a PropertyChangeEvent with the
     * old and new Boolean, and PropertyChangeSupport skips the event when the two are equal, so
     * setting the same value again notifies nobody.
     */
    private class StateBean
    {
        /**
         * The property names are instance fields, which is why callers reach them through
         * m_stateHack.
         */
        String PROPERTY_DIFF_ONLY = "stateDiffOnly";
        String PROPERTY_FILES_OPEN = "stateFilesOpen";

        private PropertyChangeSupport m_support = new PropertyChangeSupport(this);
        private boolean m_diffOnly;
        private boolean m_filesOpen;

        @SuppressWarnings("unused")
        private int m_splitType;

        StateBean()
        {
        }

        /**
         * Adding and removing listeners is synchronized on the bean; the setters fire without that
         * lock.
         */
        synchronized void addPropertyChangeListener(PropertyChangeListener listener)
        {
            m_support.addPropertyChangeListener(listener);
        }

        synchronized void removePropertyChangeListener(PropertyChangeListener listener)
        {
            m_support.removePropertyChangeListener(listener);
        }

        void setDiffOnly(boolean b)
        {
            boolean oldState = m_diffOnly;

            m_diffOnly = b;
            m_support.firePropertyChange(PROPERTY_DIFF_ONLY, new Boolean(oldState), new Boolean(b));
        }

        boolean isDiffOnly()
        {
            return m_diffOnly;
        }

        void setFilesOpen(boolean b)
        {
            boolean oldState = m_filesOpen;
            m_filesOpen = b;
            m_support.firePropertyChange(PROPERTY_FILES_OPEN, new Boolean(oldState), new Boolean(b));
        }

        boolean isFilesOpen()
        {
            return m_filesOpen;
        }
    }

    /**
     * Has an empty body, so every message passed here is discarded.
     */
    private static void println(String msg)
    {
    }

    @SuppressWarnings("unused")
    private static void print(String msg)
    {
    }
}
