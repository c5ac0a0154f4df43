/*
 * Shows up to three text files side by side in the text merge UI and lets the user edit, compare
 * and save them. Loading runs through the base class's setFiles, which calls doSetFiles, then
 * handleFile for each position (which reads the stream and passes it to setComponentContent), and
 * ends with allDone on the event thread. The diff is held back while positions fill and is started
 * only after the last one is set. Activation and window focus call syncFiles, which offers to
 * reload files changed on disk. The status bar gets caret line/column compartments and one
 * encoding compartment per position, and the actions kept in mergeActions and refreshAction are
 * disposed with the pane.
 */
package com.borland.dspspb.merger.view.panes.textpane;

import com.borland.dspspb.diff.Differencer;
import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.config.event.ConfigPropertyChangeListener;
import com.borland.dspspb.merger.config.event.ConfigPropertyEvent;
import com.borland.dspspb.merger.mergecomponent.MergeComponentUI;
import com.borland.dspspb.merger.mergecomponent.textmerge.MergeTextComponent;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeUI;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeUIFactory;
import com.borland.dspspb.merger.mergecomponent.textmerge.patterns.MergeablePatternsList;
import com.borland.dspspb.merger.mergecomponent.textmerge.patterns.TextPattern;
import com.borland.dspspb.merger.mergecomponent.textmerge.undo.MergeUndoManager;
import com.borland.dspspb.merger.mergecomponent.util.MergeComponentHelper;
import com.borland.dspspb.merger.report.ReportAction;
import com.borland.dspspb.merger.report.print.PrintAction;
import com.borland.dspspb.merger.resources.icons.Icons;
import com.borland.dspspb.merger.status.Compartment;
import com.borland.dspspb.merger.status.ProgressTask;
import com.borland.dspspb.merger.status.Status;
import com.borland.dspspb.merger.util.TestMode;
import com.borland.dspspb.merger.util.ui.CompoundAction;
import com.borland.dspspb.merger.util.ui.filetoolbar.FileChooser;
import com.borland.dspspb.merger.util.ui.filetoolbar.FileChooserToolbar;
import com.borland.dspspb.merger.util.ui.filetoolbar.FilePanel;
import com.borland.dspspb.merger.util.ui.filetoolbar.FileSet;
import com.borland.dspspb.merger.view.ApplicationPane;
import com.borland.dspspb.merger.view.ApplicationView;
import com.borland.dspspb.merger.view.panes.ApplicationPaneBase;
import com.borland.dspspb.merger.view.util.NoFileUnsavedResult;
import com.borland.dspspb.merger.view.util.UnsavedResult;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.ArrayHelper;
import com.borland.dspspb.util.helpers.Debug;
import com.borland.dspspb.util.helpers.ResourceHelper;
import com.borland.dspspb.util.helpers.StringHelper;
import com.borland.dspspb.util.io.AnnotatedFile;
import com.borland.dspspb.util.io.FileReadWriteHelper;
import com.borland.dspspb.util.misc.ProgressObserver;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.BitSet;
import java.util.LinkedList;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class TextMergeApplicationPane extends ApplicationPaneBase {

    /**
     * Uses the localized pane name as the description, so both read the same.
     */
    @Override
    protected String getDescription() {
        return getIdName();
    }

    private TextCompartment lineNumberCompartment;
    private TextCompartment columnNumberCompartment;
    private TextMergeUI textMergeUI;
    private Window myOwnerWindow;

    /**
     * Instance constant used as the id of the "Always Show Progress Bar" toggle built in
     * initActions.
     */
    public final String SHOW_PROGRESS_ON_EDIT_UPDATE_ACTION_ID = "show_progress_id";

    /**
     * Initial value for showProgressOnEdit, read once in the constructor; later changes come from
     * the toggle action or from loading a large file.
     */
    public final static Option.BooleanOption SHOW_PROGRESS_ON_EDIT = new Option.BooleanOption("show-progress-on-edit", false);
    public final static Option.BooleanOption AUTO_SCROLL2DIFFERENCES = new Option.BooleanOption("auto_scroll2differences", true);
    public final static Option.BooleanOption AUTO_SCROLL2BEGINNING = new Option.BooleanOption("auto_scroll2begining", false);
    /**
     * Localized label that works as a marker for "no explicit encoding": wherever an encoding
     * equals it (convert, updateEncodings, saveFile), it is turned into null before reaching a
     * file.
     */
    public final static String DEFAULT_ENC = ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.defaultEncodingNameId", "Default");
    public final static Option.StringOption DEFAULT_ENCODING = new Option.StringOption("default-enc", DEFAULT_ENC);
    public final static Option.BooleanOption UPDATE_ENCODING_ON_CHANGE = new Option.BooleanOption("update-on-change-default-enc", false);
    public final static Option.BooleanOption INHERIT_ENCODING = new Option.BooleanOption("inherit-enc", true);
    /**
     * Encodings remembered for positions that have no file, one slot per position; updateEncodings
     * fills them and saveFile applies them when an untitled text is first written.
     */
    String encodings[] = new String[3];

    @Override
    public String getIdName() {
        return ResourceHelper.getString("ui_i18n", "textMergeAppPane.NameId", "file comparison");
    }

    /**
     * Opens the pane with no files; the merge type is given directly instead of derived from a
     * file count.
     */
    public TextMergeApplicationPane(ApplicationView parent, int mergeType) {
        this(parent, null, mergeType);
    }

    public TextMergeApplicationPane(ApplicationView parent, File[] files) {
        // Derives the merge type from the number of files, counting a null array as two files.
        this(parent, files, MergeComponentHelper.getMergeType(files == null ? 2 : files.length));
    }

    /**
     * Order matters here: the text merge UI must exist before caret listeners, toolbars and
     * actions are set up, because initActions and the listeners reach into it. The caret listener
     * loop always visits three text components, and all three share the same line and column
     * compartments.
     */
    public TextMergeApplicationPane(ApplicationView parent, File[] files, int mergeType) {
        super(parent, mergeType);
        showProgressOnEdit = ConfigAccess.getConfig().getValue(SHOW_PROGRESS_ON_EDIT);
        saveActionAlways = ConfigAccess.getConfig().getValue(ApplicationPane.ALLOW_SAVE_AS);
        ConfigAccess.getConfig().addConfigPropertyChangeListener(configListener);
        textMergeUI = TextMergeUIFactory.getInstance().createTextMergeUI(mergeType);
        for (int i = 0; i < 3; i++) {
            MergeTextComponent textComponent = textMergeUI.getMergeTextComponent(i);
            textComponent.getTextComponent().addCaretListener(
                    new CompartmentUpdateCaretListener(textComponent, getLineNumberCompartment(), getColumnNumberCompartment())
            );
        }
        this.mergeType = mergeType;
        initFileToolbar();
        initActions();
        setFiles(files, true, true, true);
        // With no files, setFiles gives no encodings to show, so the encoding compartments are
        // built here from the remembered encodings or the configured default.
        if (files == null) {
            updateEncodings(false);
        }
        // The caret compartments are added after the encoding compartments that updateEncodings
        // may already have placed.
        getStatusBar().addCompartment(getLineNumberCompartment(), false);
        getStatusBar().addCompartment(getColumnNumberCompartment(), false);
        inited();
    }

    @Override
    public MergeComponentUI getMergeComponentUI() {
        return textMergeUI;
    }

    /**
     * returns true if owner window found
     */
    public boolean registryFocusListener() {
        myOwnerWindow = SwingUtilities.getWindowAncestor(getUIComponent());
        if (myOwnerWindow != null) {
            myOwnerWindow.addWindowFocusListener(reloadFocusListener);
            return true;
        }
        return false;
    }

    /**
     * Calls syncFiles on focus gain only while the pane's component still sits in the window the
     * listener was registered on, so a pane moved to another window does not react.
     */
    private WindowFocusListener reloadFocusListener = new WindowFocusListener() {
        public void windowGainedFocus(WindowEvent e) {
            if (SwingUtilities.getWindowAncestor(getUIComponent()) == myOwnerWindow) {
                syncFiles();
            }
        }

        public void windowLostFocus(WindowEvent e) {

        }
    };

    /**
     * Reacts only when the default encoding or the "update on change" flag changes and that flag
     * is on. The encodings menu then takes the new default and the status compartments are
     * rebuilt.
     */
    private ConfigPropertyChangeListener configListener = new ConfigPropertyChangeListener() {
        public void configPropertyChanged(ConfigPropertyEvent e) {
            if ((e.getPropertyKey().equals(TextMergeApplicationPane.DEFAULT_ENCODING.key()) ||
                    e.getPropertyKey().equals(TextMergeApplicationPane.UPDATE_ENCODING_ON_CHANGE.key())) &&
                    ConfigAccess.getConfig().getValue(TextMergeApplicationPane.UPDATE_ENCODING_ON_CHANGE)) {
                encodingsMenu.updateEncoding(ConfigAccess.getConfig().getValue(TextMergeApplicationPane.DEFAULT_ENCODING));
                updateEncodings(false);
            }
        }
    };

    /**
     * If the component is not yet inside a window, registration waits for the first displayability
     * change, then the hierarchy listener removes itself so it fires once. syncFiles then runs
     * right away, checking for disk changes made while the pane was inactive.
     */
    public void activated() {
        if (!registryFocusListener()) {
            getUIComponent().addHierarchyListener(new HierarchyListener() {
                public void hierarchyChanged(HierarchyEvent e) {
                    long eventMask = e.getChangeFlags();
                    if ((eventMask & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0) {
                        registryFocusListener();
                        getUIComponent().removeHierarchyListener(this);
                    }
                }
            });
        }
        super.activated();
        syncFiles();
    }

    /**
     * Detaches the focus listener so an inactive pane does not prompt for reloads.
     */
    public void deactivated() {
        if (myOwnerWindow != null) {
            myOwnerWindow.removeWindowFocusListener(reloadFocusListener);
        }
        super.deactivated();
    }

    /**
     * Walks every position whose file reports it is out of sync with the disk. If the file still
     * exists, the user is asked whether to reopen it (test mode pops a scripted answer, an
     * embedded pane always answers yes). If the file is gone, only its toolbar panel is updated.
     * Positions that got a yes are reloaded together at the end.
     */
    private void syncFiles() {
        AnnotatedFile[] files = getAnnotatedFiles();
        BitSet reloadMask = new BitSet();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i] != null && files[i].isUnsync()) {
                files[i].rememberLastModified();
                if (files[i].exists()) {
                    int ok;
                    if (TestMode.isOn()) {
                        ok = TestMode.popConfirmationResult();
                    } else {
                        if (isEmbedded()) {
                            ok = JOptionPane.YES_OPTION;
                        } else {
                            ok = JOptionPane.showConfirmDialog(myOwnerWindow,
                                    MessageFormat.format(ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.FileWasChangedInfoId", "External changes have been made to file\n {0}.\nDo you want to reopen it?"), AnnotatedFile.getQName(files[i])),
                                    ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.ReopenDialogTitle", "Warning"),
                                    JOptionPane.YES_NO_OPTION,
                                    JOptionPane.QUESTION_MESSAGE);
                        }
                    }
                    // Each position that changed on disk is added to the mask only when the
                    // answer is yes. One yes answer is enough to make a single setFiles call for the
                    // masked positions.
                    if (ok == JOptionPane.YES_OPTION) {
                        reloadMask.set(i);
                    }
                    files[i].rememberLastModified();
                } else {
                    toolbars[i].getFileChooserPanel().setFile(files[i], true);
                }
            }
        }

        if (!reloadMask.isEmpty()) {
            setFiles(getFiles(), true, reloadMask, true);
        }
    }

    /**
     * Releases listeners and actions before the base class tears down. mergeActions is walked from
     * the last slot down and each slot is cleared, so a second dispose call skips them.
     */
    public void dispose() {
        myOwnerWindow = null;
        encodingModeCompartment.dispose();
        encodingsMenu.dispose();
        ConfigAccess.getConfig().removeConfigPropertyChangeListener(configListener);
        if (refreshAction != null) {
            refreshAction.dispose();
            refreshAction = null;
        }
        for (int i = mergeActions.length - 1; i >= 0; --i) {
            if (mergeActions[i] != null) {
                mergeActions[i].dispose();
                mergeActions[i] = null;
            }
        }

        super.dispose();
    }

    public TextMergeUI getMergeUI() {
        return textMergeUI;
    }

    /**
     * A change of merge type resizes the files array, so the encoding compartments are rebuilt for
     * the new number of positions.
     */
    protected void updateFilesArray(int oldType, int newType) {
        super.updateFilesArray(oldType, newType);
        updateEncodings(true);
    }

    /**
     * Gives each converted file that has no encoding yet one of two values. If INHERIT_ENCODING is
     * on and the file previously at the same position had an encoding, that encoding is used;
     * otherwise the configured default is used, with the DEFAULT_ENC marker turned into null.
     * Example: the old file at position 1 was UTF-8, the new file has no encoding and inheriting
     * is on, so the new file gets UTF-8.
     */
    protected AnnotatedFile[] convert(File[] files) {
        AnnotatedFile[] extFiles = super.convert(files);
        if (extFiles != null) {
            String encoding = ConfigAccess.getConfig().getValue(DEFAULT_ENCODING);
            if (DEFAULT_ENC.equals(encoding)) {
                encoding = null;
            }
            for (int i = 0; i < extFiles.length; i++) {
                if (extFiles[i] != null && extFiles[i].getEncoding() == null) {
                    extFiles[i].setEncoding(ConfigAccess.getConfig().getValue(INHERIT_ENCODING) &&
                            _files[i] != null && _files[i].getEncoding() != null ? _files[i].getEncoding() : encoding);
                }
            }
        }
        return extFiles;
    }

    /**
     * Puts the save action, wrapped in its compound action, at the front of the generic toolbar
     * actions for this position.
     */
    protected Action[] getFileToolbarActions(final FileChooserToolbar toolbar, final int position) {
        SaveFileAction saveAction = new SaveFileAction(this, toolbars[position].getFileChooserPanel(), position);
        Action[] genericActions = super.getFileToolbarActions(toolbar, position);

        return (Action[]) ArrayHelper.add(genericActions, saveAction.getCompoundAction(), 0);
    }


    /**
     * The save action must stay on the toolbar when its position is editable, or whenever the
     * ALLOW_SAVE_AS setting is on, even for read-only positions.
     */
    protected boolean isToolbarActionMandatory(Action action, int position) {
        return (action instanceof CompoundAction) && (((CompoundAction) action).getActualAction() instanceof SaveFileAction) && (!isReadOnly(position) || saveActionAlways);
    }

    protected void initFileToolbar() {
        super.initFileToolbar();
        // refreshAction is still null on the first call from the constructor, because initActions
        // runs afterwards.
        if (refreshAction != null) {
            refreshAction.updateState();
        }
    }

    /**
     * Fills mergeActions[0..2] and, when files may be changed, refreshAction; createToolbar fills
     * mergeActions[3]. The save-all and report actions are created without being kept here.
     */
    protected void initActions() {
        super.initActions();

        if (isAllowedChangeFiles) {
            new SaveAllAction(this);
        }
        printAction = new PrintAction(this);

        new ReportAction(textMergeUI.getUIComponent(), textMergeUI);

        //Edit menu
        mergeActions[0] = new AbstractMergeAction(SHOW_PROGRESS_ON_EDIT_UPDATE_ACTION_ID,
                ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.showProgressActionNameId", "Always Show Progress Bar"),
                null
        ) {
            {
                // Sets the checked state from showProgressOnEdit as soon as the action exists.
                updateState();
            }

            // Copies the checkbox state into the field that getProgressObserver reads.
            public void actionPerformed(ActionEvent e) {
                showProgressOnEdit = ((Boolean) getValue(AbstractMergeAction.SELECTED_KEY)).booleanValue();
            }

            public void updateState() {
                putValue(AbstractMergeAction.SELECTED_KEY, new Boolean(showProgressOnEdit));
            }
        };
        showProgressOnEditAction = mergeActions[0];
        //End of Edit Menu

        //Tools Menu
        mergeActions[1] = new AbstractMergeAction("encoding_selection",
                ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.encodingActionNameId", "Encoding"),
                ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.encodingActionTooltipId", "Encoding selection")
        ) {
            // Does nothing itself; createMenuBar swaps its menu item for one that opens the
            // encodings popup.
            public void actionPerformed(ActionEvent e) {
            }
        };

        //Tools toolbar
        mergeActions[2] = new AbstractMergeAction("toggle_merge_braces",
                ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.toggleMergeBracesActionNameId", "Glue Delimiter Lines"),
                ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.toggleMergeBracesActionTooltipId", "Glue delimiter lines"),
                null,
                Icons.loadIcon("glue_lines.gif")
        ) {
            {
                // Starts hidden and unselected; checkEnabled shows it when every loaded file
                // matches the default glue pattern.
                putValue(SELECTED_KEY, Boolean.FALSE);
                setVisible(false);
                addFileChangeListener(new FilesChangeListener() {
                    public void filesReplaced(File[] oldFiles, File[] newFiles) {
                        checkEnabled(newFiles);
                    }
                });

                configPropertyChangeListener = new ConfigPropertyChangeListener() {
                    public void configPropertyChanged(ConfigPropertyEvent e) {
                        if (e.getPropertyKey().startsWith("glue-patterns") && !_patternsChangeSheduled) {
                            // to correct work with frequent patterns change set _patternsChangeSheduled
                            // to avoid execution of checkEnabled(File[] files) more than ones per event loop iteration
                            _patternsChangeSheduled = true;
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    checkEnabled(_files);
                                    _patternsChangeSheduled = false;
                                }
                            });
                        }
                    }
                };
                ConfigAccess.getConfig().addConfigPropertyChangeListener(this.configPropertyChangeListener);
                // Cleared after the listener is set up, so the first pattern change schedules a
                // check.
                _patternsChangeSheduled = false;
                myStatusLine = new MergeModeCompartment(
                        ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.glueDelimiterLinesMergeCompartmentNameId", "Glue Delimiter Lines Mode On")
                );
            }

            // The action toggles its own SELECTED_KEY, and select applies that state to the
            // differencer.
            public void actionPerformed(ActionEvent e) {
                select(((Boolean) getValue(AbstractMergeAction.SELECTED_KEY)).booleanValue());
            }

            ConfigPropertyChangeListener configPropertyChangeListener;
            private boolean _patternsChangeSheduled;

            public void dispose() {
                ConfigAccess.getConfig().removeConfigPropertyChangeListener(configPropertyChangeListener);
            }

            // Turns the action on only if a default pattern exists and every file is non-null and
            // matches the pattern's extension list. An empty list accepts any file. Otherwise the
            // list is split on spaces, commas and dots, and a file matches on "*" or on a name
            // ending in "." plus a token. Example: list "java, jav" gives tokens "java" and "jav",
            // so "A.java" matches and "A.txt" turns the action off. A null or empty files array
            // leaves it off.
            private void checkEnabled(File[] files) {
                MergeablePatternsList patternsList = new MergeablePatternsList();
                patternsList.load();
                TextPattern defaultPattern = patternsList.getDefaultPattern();
                boolean enable = false;
                if (files != null && defaultPattern != null) {
                    for (int i = 0; i < files.length; ++i) {
                        if (files[i] == null) {
                            enable = false;
                            break;
                        }
                        String fileName = files[i].getName();
                        String acceptedExtension = defaultPattern.getExt();
                        if (StringHelper.isEmpty(acceptedExtension)) {
                            enable = true;
                        } else {
                            StringTokenizer tokenizer = new StringTokenizer(acceptedExtension, " ,.");
                            enable = false;
                            while (tokenizer.hasMoreTokens()) {
                                String nextExt = tokenizer.nextToken();
                                if ("*".equals(nextExt) || fileName.endsWith("." + nextExt)) {
                                    enable = true;
                                    break;
                                }
                            }
                            if (!enable) {
                                break;
                            }
                        }
                    }
                }
                // A visible action that becomes unusable is deselected first, so delimiter merging
                // is switched off and its status line removed before the action is hidden.
                if (isVisible() && !enable) {
                    select(false);
                }
                setVisible(enable);
            }

            // Passes the selection to the differences processor, along with the default pattern's
            // expression when turning it on, then refreshes so the texts are compared again under
            // the new option. The status bar shows the mode compartment only while the option is
            // selected.
            private void select(boolean selected) {
                textMergeUI.getDifferencesProcessor().setOption(Differencer.MERGE_DELIMITER_LINES, new Boolean(selected));
                if (selected) {
                    MergeablePatternsList patternsList = new MergeablePatternsList();
                    patternsList.load();
                    TextPattern defaultPattern = patternsList.getDefaultPattern();
                    textMergeUI.getDifferencesProcessor().setOption(Differencer.DELIMITER_LINES_PATTERN, defaultPattern.getPattern());
                }
                textMergeUI.refresh();
                if (selected) {
                    getStatusBar().addCompartment(myStatusLine, true);
                } else {
                    getStatusBar().removeCompartment(myStatusLine);
                }
            }

            private MergeModeCompartment myStatusLine;
        };

        //Navigate Menu
        if (isAllowedChangeFiles) {
            refreshAction = new AbstractMergeAction("refresh_id",
                    ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.reloadActionNameId", "Reload"),
                    ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.reloadActionTooltipId", "Reload content")
            ) {

                {
                    // Any existing F5 binding on the component is removed before this action is
                    // bound, so F5 triggers only this reload while focus is inside the pane.
                    JComponent mergeUIComponent = (JComponent) getUIComponent();
                    KeyStroke f5keyStroke = KeyStroke.getKeyStroke("F5");

                    mergeUIComponent.unregisterKeyboardAction(f5keyStroke);
                    ((JComponent) getUIComponent()).registerKeyboardAction(this,
                            f5keyStroke,
                            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                    updateState();
                }

                // Adds a files listener that enables reload only when at least one of the new
                // files exists on disk. Each call adds another listener.
                public void updateState() {
                    addFileChangeListener(new FilesChangeListener() {
                        public void filesReplaced(File[] oldFiles, File[] newFiles) {
                            if (newFiles != null) {
                                for (int i = 0; i < newFiles.length; i++) {
                                    if (newFiles[i] != null && newFiles[i].exists()) {
                                        setEnabled(true);
                                        return;
                                    }
                                }
                            }
                            setEnabled(false);
                        }
                    });

                }

                // Reloads every position from disk, passing whatever acceptNonExistentFiles
                // returns for the current files.
                public void actionPerformed(ActionEvent e) {
                    setFiles(getFiles(), true, acceptNonExistentFiles(getFiles()), true);
                }

                // Removes the F5 binding made in the initializer.
                public void dispose() {
                    ((JComponent) getUIComponent()).unregisterKeyboardAction(KeyStroke.getKeyStroke("F5"));
                }
            };
        }
    }

    /**
     * Looks for the menu item of the "encoding_selection" action and replaces it in place with a
     * plain item that has the same text and icon. Clicking that item opens the encodings popup at
     * the top-left corner of the pane. The search stops after the first item it replaces.
     */
    protected JMenuBar createMenuBar() {
        JMenuBar menuBar = super.createMenuBar();

        if (menuBar == null) {
            return null;
        }
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            final JMenu menu = menuBar.getMenu(i);
            for (int j = 0; j < menu.getItemCount(); j++) {
                JMenuItem item = menu.getItem(j);
                if (item != null) {
                    Action action = item.getAction();
                    if (action instanceof AbstractMergeAction) {
                        if (((AbstractMergeAction) action).getId() == "encoding_selection") {
                            JMenuItem encodingsMenu = new JMenuItem();
                            encodingsMenu.setText((String) action.getValue(Action.NAME));
                            encodingsMenu.setMnemonic('E');
                            encodingsMenu.setIcon(item.getIcon());
                            menu.remove(j);
                            menu.insert(encodingsMenu, j);
                            encodingsMenu.addActionListener(new ActionListener() {
                                public void actionPerformed(ActionEvent e) {
                                    TextMergeApplicationPane.this.encodingsMenu.show(getUIComponent(), 0, 0);
                                }
                            });
                            return menuBar;
                        }
                    }
                }
            }
        }
        return menuBar;
    }

    /**
     * mergeActions[3] is filled before the base class builds the toolbar.
     */
    protected JToolBar createToolbar() {
        mergeActions[3] = new AbstractMergeAction("toggle_split_diffs",
                ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.toggleSplitDiffsActionNameId", "Split Differences"),
                ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.toggleSplitDiffsActionTooltipId", "Split differences")
        ) {
            {
                putValue(Action.SMALL_ICON, Icons.loadIcon("split.gif"));
                putValue(SELECTED_KEY, Boolean.FALSE);
                myStatusLine = new MergeModeCompartment(
                        ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.splitModeOnMergeCompartmentNameId", "Split Mode On")
                );
            }

            // Pushes the toggle state into the differencer's split option, recompares, and shows
            // the split mode status only while the toggle is on.
            public void actionPerformed(ActionEvent e) {
                Boolean selected = ((Boolean) getValue(AbstractMergeAction.SELECTED_KEY));
                textMergeUI.getDifferencesProcessor().setOption(Differencer.SPLIT_DIFFS, selected);
                textMergeUI.refresh();
                if (selected.booleanValue()) {
                    getStatusBar().addCompartment(myStatusLine, true);
                } else {
                    getStatusBar().removeCompartment(myStatusLine);
                }
            }

            private MergeModeCompartment myStatusLine;
        };

        return super.createToolbar();
    }

    /**
     * Status bar label showing one position's encoding; clicking it opens the encodings popup for
     * that position.
     */
    public class EncodingModeCompartment implements Compartment {
        EncodingModeCompartment(String text, int position) {
            myPosition = position;
            setEncoding(text);
        }

        /**
         * Pins the preferred size to the current text, so the label width follows the encoding
         * name shown.
         */
        void setEncoding(String text) {
            label.setText(ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.EncodingHeadNameId", "Enc:") + text);
            label.setPreferredSize(label.getPreferredSize());
        }

        private int myPosition;

        public JComponent getUIComponent() {
            return label;
        }

        private Color background;
        private String text;

        /**
         * Mouse events are enabled so the label handles hover and click without a listener. On
         * enter, the old background is saved and the label turns opaque white; on exit, it goes
         * back to that background and transparency. A click points the shared encodings popup at
         * this position and shows it at the click point.
         */
        private JLabel label = new JLabel() {
            {
                super.enableEvents(AWTEvent.MOUSE_EVENT_MASK);
            }

            protected void processMouseEvent(MouseEvent e) {
                switch (e.getID()) {
                    case MouseEvent.MOUSE_ENTERED: {
                        background = getBackground();
                        setBackground(Color.WHITE);
                        setOpaque(true);
                        repaint();
                        break;
                    }
                    case MouseEvent.MOUSE_EXITED: {
                        if (background != null) {
                            setBackground(background);
                        }
                        setOpaque(false);
                        repaint();
                        break;
                    }
                    case MouseEvent.MOUSE_CLICKED: {
                        encodingModeCompartment.setPosition(myPosition);
                        encodingModeCompartment.show(getUIComponent(), e.getX(), e.getY());
                    }
                }

            }
        };
    }

    /**
     * Shows the caret position of whichever text component has focus; events from unfocused
     * components are ignored, so the three listeners do not overwrite one another.
     */
    private static class CompartmentUpdateCaretListener implements CaretListener {
        private MergeTextComponent textComponent;
        private TextCompartment lineNumberCompartment;
        private TextCompartment columnNumberCompartment;

        public CompartmentUpdateCaretListener(MergeTextComponent textComponent, TextCompartment lineNumberCompartment, TextCompartment columnNumberCompartment) {
            this.textComponent = textComponent;
            this.lineNumberCompartment = lineNumberCompartment;
            this.columnNumberCompartment = columnNumberCompartment;
        }

        public void caretUpdate(CaretEvent e) {
            if (!textComponent.getUIComponent().hasFocus()) {
                return;
            }
            // The caret point is zero-based, with x as column and y as line. Example: a caret
            // point of (4, 9) is shown as "Ln: 10" and "Col: 5".
            Point caretPoint = textComponent.getCaretPoint();
            int position = caretPoint.x + 1;
            int line = caretPoint.y + 1;
            lineNumberCompartment.setText(ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.lineCompartmentTextId", "Ln: ") + line);
            columnNumberCompartment.setText(ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.columnCompartmentTextId", "Col: ") + position);
        }

    }

    /**
     * Label whose preferred size is measured once from "MMM: 0000" and then kept while its text is
     * cleared, so the status bar does not jump as numbers change.
     */
    private static class TextCompartment implements Compartment {
        private JLabel label = new JLabel();
        public TextCompartment() {
            String maxString = "MMM: 0000";
            label.setText(maxString);
            label.setPreferredSize( label.getPreferredSize() );
            label.setText( null );
        }

        public JComponent getUIComponent() {
            return label;
        }

        public void setText(String text) {
            label.setText(text);
        }
    }

    private EncodingModeCompartment[] encodingsCompartments = new EncodingModeCompartment[3];
    /**
     * This popup is opened from the encoding status compartments, and the one below from the menu;
     * both are disposed in dispose.
     */
    private EncodingsMenu encodingModeCompartment = new EncodingsMenu(this);
    private EncodingsMenu encodingsMenu = new EncodingsMenu(this);
    private AbstractMergeAction refreshAction;
    /**
     * Slots 0 to 2 are filled in initActions and slot 3 in createToolbar; dispose clears them all.
     */
    AbstractMergeAction[] mergeActions = new AbstractMergeAction[4];

    /**
     * Removes every existing encoding compartment and adds a new one for each position, up to
     * three, going from the last position to the first. A position's encoding is its file's
     * encoding if it has a file, otherwise the remembered value in encodings, and in either case
     * falls back to the configured default. For a position without a file the result is stored
     * back into encodings, with DEFAULT_ENC stored as null.
     */
    synchronized void updateEncodings(boolean replace) {
        Status statusBar = getStatusBar();
        replace = true;
        if (replace) {
            for (int i = 0; i < encodingsCompartments.length; i++) {
                if (encodingsCompartments[i] != null) {
                    statusBar.removeCompartment(encodingsCompartments[i]);
                }
            }
        }
        for (int i = Math.min(_files.length, encodingsCompartments.length) - 1; i >= 0; i--) {
            String encoding = _files[i] != null ? _files[i].getEncoding() : encodings[i];
            if (encoding == null) {
                encoding = ConfigAccess.getConfig().getValue(DEFAULT_ENCODING);
            }
            if (_files[i] == null) {
                if (DEFAULT_ENC.equals(encoding)) {
                    encodings[i] = null;
                } else {
                    encodings[i] = encoding;
                }
            }
            if (!replace && encodingsCompartments[i] != null) {
                encodingsCompartments[i].setEncoding(encoding);
            } else {
                encodingsCompartments[i] = new EncodingModeCompartment(encoding, i);
                statusBar.addCompartment(encodingsCompartments[i], true);
            }
        }
    }

    private CompartmentUpdateCaretListener caretListener;
    private boolean showProgressOnEdit;
    private AbstractMergeAction showProgressOnEditAction;
    private boolean saveActionAlways;

    /**
     * Returns the base observer only when no task is running and progress display is on. Otherwise
     * it returns the current task, which may be null.
     */
    public ProgressObserver getProgressObserver(boolean autoUpdate) {
        if (myTask == null && showProgressOnEdit) return super.getProgressObserver(autoUpdate);
        return myTask;
    }

    /**
     * Lets the base class defer loading.
     */
    protected boolean canLoadingBeDelayed() {
        return true;
    }

    /**
     * Vertical coordination stays off from here until allDone turns it back on. Each handled
     * file's modification time is recorded first, so the load itself is not reported later by
     * syncFiles as an external change.
     */
    protected void doSetFiles(AnnotatedFile[] newFiles, AnnotatedFile[] files4Handling) {
        textMergeUI.getMergeUI().setVerticalCoordinationEnabled(false);
        for (int i = 0; i < files4Handling.length; i++) {
            if (files4Handling[i] != null) {
                files4Handling[i].rememberLastModified();
            }
        }
        // Not stable again until the new texts are compared: TextMerger.hasDifferences waits on it.
        textMergeUI.refresh();
        super.doSetFiles(newFiles, files4Handling);
    }

    /**
     * Loads one position's file and hands its stream to setComponentContent. Progress goes from 0
     * to 30 while reading and from 30 to 70 while preparing the text. A file longer than 65535
     * bytes turns the progress display on for later edits and updates its checkbox. A missing file
     * loads as a null stream. The call returns false on a read failure or a cancel.
     */
    protected boolean handleFile(AnnotatedFile file, int position, int filesCounter) {
        textMergeUI.autoStartDiff(false);
        ProgressTask progress = getStatusBar().getProgressTask();
        if (progress != null) {
            progress.setText(ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.loadingFileStatusMessageId", "Loading file...."));
            progress.setProgress(0, 30);
            Thread.currentThread().yield();
        }
        InputStream fileContent = null;
        if (file != null && file.exists()) {
            if (file.length() > 65535L) {
                showProgressOnEdit = true;
                showProgressOnEditAction.updateState();
            }
            try {
                fileContent = FileReadWriteHelper.loadFile(file, progress);
            } catch (Throwable ex) {
                // The reserve is released so the error path can still run if loading failed for
                // lack of memory, and it is allocated again before returning. Auto-diff is turned
                // back on because this load will not reach the last-file step.
                ResourceHelper.releaseReserve();
                textMergeUI.autoStartDiff(true);
                //noinspection IOResourceOpenedButNotSafelyClosed
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                PrintStream ps = new PrintStream(baos);
                // Test mode records the full stack trace but shows no dialog; normal runs show
                // only the exception text in a dialog posted to the event thread.
                if (TestMode.isOn()) {
                    ex.printStackTrace(ps);
                } else {
                    ps.print(ex.toString());
                }
                if (TestMode.isOff()) {
                    final String message = ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.LoadFileErrorId", "Could not load file\n") + file.getAbsolutePath() + "\n" + baos;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            JOptionPane.showMessageDialog(null,
                                    message,
                                    ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.ErrorDialogTitle", "Diff"),
                                    JOptionPane.ERROR_MESSAGE);
                        }
                    });
                }
                ResourceHelper.allocateReserve();
                return false;
            }
        }
        if (progress != null && progress.isCancelled()) {
            return false;
        }

        if (progress != null) {
            progress.setText(ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.preparingToShowStatusMessageId", "Preparing text to show..."));
            progress.setProgress(30, 70);
        }
        // The last position is the one at filesCounter minus one; with three files, position 2 is
        // last and starts the diff.
        return setComponentContent(file, fileContent, position, position >= filesCounter - 1);
    }

    /**
     * Runs on the event thread after loading ends. On success, AUTO_SCROLL2DIFFERENCES leads to
     * scheduleScroll(1); otherwise scheduleScroll(0) is called, followed by scheduleScroll(2) if
     * AUTO_SCROLL2BEGINNING is on. Coordination and encoding compartments are restored whether
     * loading succeeded or not.
     */
    protected void allDone(final boolean successfully) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (successfully) {
                    boolean autoScroll = ConfigAccess.getConfig().getValue(AUTO_SCROLL2DIFFERENCES);
                    if (autoScroll) {
                        textMergeUI.scheduleScroll(1);
                    } else {
                        textMergeUI.scheduleScroll(0);
                        autoScroll = ConfigAccess.getConfig().getValue(AUTO_SCROLL2BEGINNING);
                        if (autoScroll) {
                            textMergeUI.scheduleScroll(2);
                        }
                    }
                }
                textMergeUI.getMergeUI().setVerticalCoordinationEnabled(true);
                updateEncodings(false);
            }
        });
    }

    /**
     * Puts the stream into the position's text component. A SymbolOutOfRangeException counts as a
     * light failure: it shows a warning, keeps the text and goes on to return true. Any other
     * failure shows an error, empties the position and returns false. The one-element array lets
     * the dialog runnable read the flag set in the catch block.
     */
    private boolean setComponentContent(final File file, InputStream fileContent, final int position, boolean last) {
        final ProgressTask progress = getStatusBar().getProgressTask();
        boolean wasEmpty = textMergeUI.getMergeTextComponent(position).getTextLength() == 0;
        try {
            if (!last) {
                textMergeUI.autoStartDiff(false);
            }
            boolean wasProgress = progress != null;
            final boolean[] lightException = new boolean[1];
            try {
                textMergeUI.getMergeTextComponent(position).setStreamedText(fileContent, true);
            } catch (final Throwable e) {
                lightException[0] = e instanceof MergeTextComponent.SymbolOutOfRangeException;
                if (Debug.isOn() && lightException[0]) {
                    e.printStackTrace();
                }
                // The reserve released here is allocated again inside the dialog runnable, after
                // the message has been shown.
                ResourceHelper.releaseReserve();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        JOptionPane.showMessageDialog(textMergeUI.getUIComponent(),
                                (lightException[0] ?
                                        ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.SetTextLightErrorId", "Cannot set file content properly.") :
                                        ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.SetTextErrorId", "Cannot set file content.")
                                ) + "\n\"" + file.getAbsolutePath() + "\"\n" + e,
                                ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.ErrorDialogTitle", "Diff"),
                                lightException[0] ? JOptionPane.WARNING_MESSAGE : JOptionPane.ERROR_MESSAGE);
                        ResourceHelper.allocateReserve();
                    }
                });
                if (!lightException[0]) {
                    cleanUp(position);
                    return false;
                }
            }
            if (wasProgress && progress.isCancelled()) {
                cleanUp(position);
                return false;
            }
            // Undo history is discarded on the event thread, so loading the text cannot be undone
            // as an edit.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    textMergeUI.getUndoManager().getHandler(position).discardEdits();
                }
            });
            return true;
        } finally {
            // Runs for the last position even after a failure or cancel: editable flags are
            // checked and auto-diff is restarted. If restarting does not start a diff, the
            // progress task is closed here.
            if (last) {
                checkEditableFlags();
                // the diff is started only once the last file has been set
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (!textMergeUI.autoStartDiff(true) && progress != null) {
                            progress.done();
                        }
                    }
                });
            }
        }
    }

    /**
     * Empties the position and drops its undo history on the event thread, so the cleared text
     * does not count as an unsaved change.
     */
    private void cleanUp(final int position) {
        textMergeUI.getMergeTextComponent(position).setText(null);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                textMergeUI.getUndoManager().getHandler(position).discardEdits();
            }
        });
    }

    /**
     * @return The boolean array with length of the number of the merged files.
     *         The boolean is true for the corresponding file if its text was modified.
     */
    public boolean[] getChangedPositions() {
        // Holds one entry per position, at most three. With two files, for example, the array has
        // two entries, each taken from that position's undo handler.
        if (_files == null) {
            return new boolean[0];
        }
        boolean[] changedPositions = new boolean[Math.min(3, _files.length)];
        MergeUndoManager undoManager = textMergeUI.getUndoManager();
        for (int i = 0; i < changedPositions.length; i++) {
            if (undoManager.getHandler(i).isModified()) {
                changedPositions[i] = true;
            }
        }
        return changedPositions;
    }

    /**
     * Picks the target file in order: text typed into the chooser panel if it was edited and is
     * not empty, then the panel's file, and failing both a save-as prompt. A cancelled prompt
     * returns false. The file is stored at the position and the title updated even when writing
     * fails. After a successful save-as, the undo history is dropped and the panel is shown the
     * new file while fileChangeOnSaveAs is set. A plain save only marks the current state as
     * unmodified.
     */
    public boolean saveFile(int position, boolean saveAs) {
        FilePanel fileChooserPanel = toolbars[position].getFileChooserPanel();
        AnnotatedFile file = null;
        if (fileChooserPanel.wasModified()) {
            String fileText = fileChooserPanel.getFileText();
            if (!StringHelper.isEmpty(fileText)) {
                file = AnnotatedFile.getFile(new File(fileText), _files[position]);
            }
        }
        if (file == null) {
            file = AnnotatedFile.getFile(fileChooserPanel.getFile(), _files[position]);
        }
        if (file == null) {
            saveAs = true;
        }
        if (saveAs) {
            File file2Save = FileChooser.getFile(getUIComponent(), file, fileSet, FileChooser.SAVE_TYPE);
            if (file2Save == null) {
                return false;
            }
            file = AnnotatedFile.getFile(file2Save, file);
        }
        // A position that had no file takes the encoding remembered for it, with the DEFAULT_ENC
        // marker turned into null.
        if (_files[position] == null) {
            String encoding = encodings[position];
            if (DEFAULT_ENC.equals(encoding)) {
                encoding = null;
            }
            file.setEncoding(encoding);
        }
        boolean saved = saveFile(file, textMergeUI.getMergeTextComponent(position));
        storeFile(AnnotatedFile.getFile(file), position);
        _files[position].rememberLastModified();
        updateApplicationTitle();
        if (!saved) {
            return false;
        }

        MergeUndoManager undoManager = textMergeUI.getUndoManager();
        if (saveAs) {
            undoManager.getHandler(position).discardEdits();
            fileChangeOnSaveAs = true;
            try {
                fileChooserPanel.setFile(file);
            } finally {
                fileChangeOnSaveAs = false;
            }
        } else {
            undoManager.getHandler(position).markCurrentStateAsUnmodified();
        }
        return true;
    }

    /**
     * Saves only positions whose file exists on disk; untitled texts are skipped, and a failed
     * save does not stop the others.
     */
    public void saveAll() {
        int mergeComponentCount = MergeComponentHelper.getMergeComponentCount(mergeType);
        for (int i = 0; i < mergeComponentCount; i++) {
            File file = toolbars[i].getFileChooserPanel().getFile();
            if (file != null && file.exists()) {
                saveFile(i, false);
            }
        }
    }

    /**
     * Writes the component's text to the file. An existing read-only file is overwritten only
     * after the user confirms, and is deleted first so it can be written. Any exception while
     * writing shows an error dialog and returns false.
     */
    public static boolean saveFile(AnnotatedFile file, MergeTextComponent component) {
        if (file.exists() && !FileReadWriteHelper.canWrite(file)) {
            int result = JOptionPane.showConfirmDialog(null,
                    MessageFormat.format(
                            ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.overwriteReadOnlyFileWarningMessageId", "File {0} is read-only.\\nAre you sure that you want to overwrite it?"),
                            AnnotatedFile.getQName(file)),
                    ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.overwriteReadOnlyFileWarningTitleId", "Warning"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE);
            if (result != JOptionPane.YES_OPTION) {
                return false;
            }
            file.delete();
        }
        boolean saved = true;
        try {
            InputStream text = component.getStreamedText(true);
            FileReadWriteHelper.saveFile(file, text);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null,
                    MessageFormat.format(
                            ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.saveFileErrorMessageId", "File {0} could not be written.\n ") + e.getMessage(),
                            AnnotatedFile.getQName(file)),
                    ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.saveFileErrorTitleId", "Error"),
                    JOptionPane.ERROR_MESSAGE);
            saved = false;
        }
        return saved;
    }

    /**
     * Gathers the unsaved results of the first three positions in position order; positions with
     * nothing to report add nothing.
     */
    public UnsavedResult[] getUnsavedResults() {
        int positionCount = Math.min(3, _files.length);
        LinkedList resultList = new LinkedList();

        for (int i = 0; i < positionCount; i++) {
            UnsavedResult[] resultsForPosition = getUnsavedResultsForPosition(i);
            if (resultsForPosition != null) {
                for (int j = 0; j < resultsForPosition.length; j++) {
                    resultList.add(resultsForPosition[j]);
                }
            }
        }

        return (UnsavedResult[]) resultList.toArray(new UnsavedResult[resultList.size()]);
    }

    /**
     * Returns null for a position beyond the loaded files or with no unsaved edits. An edited text
     * without a file gets a result that has no file.
     */
    public UnsavedResult[] getUnsavedResultsForPosition(int position) {
        int positionCount = Math.min(3, _files.length);
        if (position >= positionCount) {
            return null;
        }
        if (!getMergeUI().getUndoManager().getHandler(position).isModified()) {
            return null;
        }

        File file = getFile(position);
        if (file == null) {
            return new UnsavedResult[]{new NoFileUnsavedResult(this, position)};
        } else {
            return new UnsavedResult[]{new TextFileUnsavedResult(this, file, position)};
        }
    }

    /**
     * Created on demand so the constructor's caret listeners and the status bar share one
     * instance.
     */
    private TextCompartment getLineNumberCompartment() {
        if (lineNumberCompartment == null) {
            lineNumberCompartment = new TextCompartment();
        }
        return lineNumberCompartment;
    }

    private TextCompartment getColumnNumberCompartment() {
        if (columnNumberCompartment == null) {
            columnNumberCompartment = new TextCompartment();
        }
        return columnNumberCompartment;
    }

    /**
     * Accepts any path that is not a directory.
     */
    public boolean acceptFile(File file) {
        return !file.isDirectory();
    }

    public FileSet fileSet;

    /**
     * Created on first call and then reused; saveFile passes the field directly to the save
     * chooser.
     */
    public FileSet getFileSet() {
        if (fileSet == null) {
            fileSet = new FileSet() {
                public String getCaption() {
                    return ResourceHelper.getString("ui_i18n", "TextMergeApplicationPane.textMergeApplicationPaneFileChooserCaptionId", "files");
                }

                public String toId() {
                    return "file";
                }
            };
        }
        return fileSet;
    }
}
