/*
 * Base pane for comparing and merging directory trees. The constructor builds a TreeMergeUI for
 * the merge type, wires the toolbar and actions, loads the files and subscribes to configuration
 * changes. Loading files goes through doSetFiles, which asks the subclass for a
 * DiffTreeComponentSystem, installs it in the UI and starts a refresh task; cancelling that task
 * puts the previous files and system back. Rebuilds run through refresh, which wraps
 * treeMergeUI.refresh in a progress task on the status bar. Configuration changes either reapply
 * the empty-folder option or queue one coalesced refresh, and commits are offered both as an
 * action and as an unsaved result.
 */
package com.borland.dspspb.merger.view.panes.treepane;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.config.event.ConfigPropertyChangeListener;
import com.borland.dspspb.merger.config.event.ConfigPropertyEvent;
import com.borland.dspspb.merger.mergecomponent.MergeComponentUI;
import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponentSystem;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeRange;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeUI;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeUIFactory;
import com.borland.dspspb.merger.mergecomponent.util.MergeComponentHelper;
import com.borland.dspspb.merger.status.ProgressTask;
import com.borland.dspspb.merger.view.ApplicationView;
import com.borland.dspspb.merger.view.panes.ApplicationPaneBase;
import com.borland.dspspb.merger.view.util.UnsavedResult;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.ArrayHelper;
import com.borland.dspspb.util.helpers.ResourceHelper;
import com.borland.dspspb.util.io.AnnotatedFile;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

abstract public class TreeMergeApplicationPane extends ApplicationPaneBase {

    protected DiffTreeComponentSystem diffTreeSystem;
    protected ConfigPropertyChangeListener configListener;
    protected TreeMergeUI treeMergeUI;
    /**
     * Listener attached to the current refresh task to roll back a file change on cancel; it is
     * kept so the next doSetFiles can detach it from myTask.
     */
    protected ProgressTask.Listener cancelListener;
    /**
     * Stored, unlike the refresh and commit actions, so that dispose can release it.
     */
    private AbstractMergeAction autoCommitAction;

    /**
     * When true, the tree UI is told to remove empty branches; read by updateComparisonOptions and
     * watched by ConfigListener.
     */
    public static final Option.BooleanOption DO_NOT_SHOW_EMPTY_DIRS =
            new Option.BooleanOption("folder-comparison-options/do_not_show_empty_dirs", false);


    protected TreeMergeApplicationPane(ApplicationView view, File[] files, int mergeType, 
            boolean setAutoCommit, boolean autoCommit) {
        super(view, mergeType);

        // Must exist before updateComparisonOptions, setMergeType and initActions run, because all
        // three use treeMergeUI.
        treeMergeUI = TreeMergeUIFactory.getInstance().createTreeMergeUI(mergeType);
        // Auto-commit is overridden only when the caller asks; otherwise the UI keeps whatever the
        // factory set.
        if (setAutoCommit) {
            treeMergeUI.setAutoCommit(autoCommit);
        }

        updateComparisonOptions();

        setMergeType(mergeType);
        initFileToolbar();
        initActions();
        setFiles(files, true);

        // Registered through getConfigListener so that dispose removes the same instance.
        ConfigAccess.getConfig().addConfigPropertyChangeListener(getConfigListener());
        // Shows a status text for the first selected range that is renamed or cross-linked; only
        // the first range of each selected row, ranges[i][0], is checked.
        treeMergeUI.getMergeUI().getMergeRangeSelectionModel().addChangeListener(new ChangeListener() {
            // Tracks whether this listener put text on the status bar, so an empty selection
            // clears only text it set itself.
            boolean statusOn = false;

            public void stateChanged(ChangeEvent e) {
                MergeRange[][] ranges = treeMergeUI.getMergeUI().getMergeRangeSelectionModel().getSelectedRanges(null);
                // A selection that is non-empty but holds no renamed or cross-linked range gets no
                // description and leaves the status bar unchanged.
                if (ArrayHelper.isEmpty(ranges) && statusOn) {
                    statusOn = false;
                    getStatusBar().setText(null);
                }
                else {
                    String description = null;
                    if (!ArrayHelper.isEmpty(ranges)) {
                        for (int i = 0; i < ranges.length; i++) {
                            // range types: renamed and cross-linked variants
                            switch (((TreeMergeRange) ranges[i][0]).getType()) {
                                case TreeMergeRange.RANGE_TYPE_RENAMED:
                                    description =
                                            ResourceHelper.getString("ui_i18n",
                                                                     "TreeMergeApplicationPane.RenamedTip",
                                                                     "Renamed");
                                    break;
                                case TreeMergeRange.RANGE_TYPE_RENAMED_MODIFIED:
                                    description = ResourceHelper.getString("ui_i18n",
                                                                           "TreeMergeApplicationPane.RenamedAndModifiedTip",
                                                                           "Renamed And Modified");
                                    break;
                                case TreeMergeRange.RANGE_TYPE_CROSS_LINKED:
                                    description = ResourceHelper.getString("ui_i18n",
                                                                           "TreeMergeApplicationPane.CrossLinkedTip", "CrossLinked");
                                    break;
                                case TreeMergeRange.RANGE_TYPE_CROSS_LINKED_RENAMED:
                                    description = ResourceHelper.getString("ui_i18n",
                                                                           "TreeMergeApplicationPane.CrossLinkedRenamedTip", "CrossLinked Renamed");
                                    break;
                                case TreeMergeRange.RANGE_TYPE_CROSS_LINKED_MODIFIED:
                                    description =
                                            ResourceHelper.getString("ui_i18n",
                                                                     "TreeMergeApplicationPane.CrossLinkedModifiedTip", "CrossLinked Modified");
                                    break;
                                case TreeMergeRange.RANGE_TYPE_CROSS_LINKED_RENAMED_MODIFIED:
                                    description =
                                            ResourceHelper.getString("ui_i18n",
                                                                     "TreeMergeApplicationPane.CrossLinkedRenamedAndModifiedTip",
                                                                     "CrossLinked Renamed And Modified");
                                    break;
                            }
                            // Stop at the first range that produced a text, so later ranges cannot
                            // replace it.
                            if (description != null) {
                                break;
                            }
                        }
                    }
                    if (description != null) {
                        statusOn = true;
                        getStatusBar().setText(description);
                    }
                }
            }
        });
        inited();
    }

    @Override
    public MergeComponentUI getMergeComponentUI() {
        return treeMergeUI;
    }

    @Override
    protected void initActions() {
        super.initActions();
        new RefreshAction(this);
        new CommitAction(this);
        // Both tooltips are resolved once and captured by the anonymous action, which swaps
        // between them as auto-commit toggles.
        final String isOnDescription = ResourceHelper.getString("ui_i18n",
                                                                "TreeMergeApplicationPane.AutoCommitOnActionTooltipId", "Auto commit mode is on");
        final String isOffDescription = ResourceHelper.getString("ui_i18n",
                                                                "TreeMergeApplicationPane.AutoCommitOffActionTooltipId", "Auto commit mode is off");
        autoCommitAction =
                new AbstractMergeAction(
                        "auto_commit_id",
                        ResourceHelper.getString("ui_i18n",
                                                 "TreeMergeApplicationPane.AutoCommitActionNameId", "Auto Commit"),
                        isOnDescription
                        ) {

                    {
                        // The instance initializer runs during construction, so SelectedKey
                        // already holds a Boolean before actionPerformed casts it; it also
                        // requires treeMergeUI to be set.
                        updateState();
                    }

                    public void updateState() {
                        boolean selected = treeMergeUI.isAutoCommit();
                        putValue("SelectedKey", new Boolean(selected));
                        setShortDescription(selected ? isOnDescription : isOffDescription);
                    }

                    // Takes the new state from SelectedKey rather than inverting isAutoCommit,
                    // pushes it to the UI, then re-syncs the key and tooltip from the UI.
                    public void actionPerformed(ActionEvent event) {
                        boolean selected = ((Boolean) getValue("SelectedKey")).booleanValue();
                        treeMergeUI.setAutoCommit(selected);
                        updateState();
                    }
                };
    }

    public void dispose() {
        // Uses the lazily created listener instance that the constructor registered.
        ConfigAccess.getConfig().removeConfigPropertyChangeListener(getConfigListener());
        if (autoCommitAction != null) {
            autoCommitAction.dispose();
            // Nulled so that a repeated dispose does not dispose the action twice.
            autoCommitAction = null;
        }
        super.dispose();
    }

    protected String getDescription() {
        return getIdName();
    }

    abstract public String getIdName();

    public TreeMergeUI getMergeUI() {
        return treeMergeUI;
    }

    public boolean setMergeType(int newType) {
        boolean ok = super.setMergeType(newType);
        if (ok) {
            // Each tree index below the count that MergeComponentHelper.getMergeType derives from
            // newType gets its editability from isReadOnly for that index.
            for (int i = 0; i < MergeComponentHelper.getMergeType(newType); i++) {
                treeMergeUI.getMergeTreeComponent(i).setComponentEditable(!isReadOnly(i));
            }
            // The trees are rebuilt only when the base class accepted the new type.
            refresh(null);
        }
        return ok;
    }

    /**
     * Tree panes accept every file without per-file handling.
     */
    protected boolean handleFile(AnnotatedFile file, int number, int filesCounter) {
        return true;
    }

    protected boolean canLoadingBeDelayed() {
        return true;
    }

    abstract protected DiffTreeComponentSystem createDiffTreeSystem(File[] newFiles, File[] files4Handling);

    protected void doSetFiles(final AnnotatedFile[] newFiles, AnnotatedFile[] files4Handling) {
        // Old files and system are captured for the cancel listener below, which restores them if
        // this refresh is cancelled.
        final AnnotatedFile[] oldFiles = _files;
        final DiffTreeComponentSystem oldSystem = diffTreeSystem;
        diffTreeSystem = createDiffTreeSystem(newFiles, files4Handling);
        treeMergeUI.setDiffTreeComponentSystem(diffTreeSystem);
        _files = newFiles;
        for (int i = 0; i < _files.length; i++) {
            // Assumes toolbars has at least as many entries as the new file array.
            toolbars[i].getFileChooserPanel().setFile(_files[i]);
        }

        // Detach the previous refresh's listener so its rollback cannot fire for an older task.
        if (myTask != null && cancelListener != null) {
            myTask.removeListener(cancelListener);
        }

        cancelListener = new ProgressTask.Adapter() {
            public void canceled() {
                // Restores only the field and the file entries; elements are copied into the
                // current _files array, so oldFiles must not be longer than it.
                diffTreeSystem = oldSystem;
                for (int i = 0; i < oldFiles.length; i++) {
                    File oldFile = oldFiles[i];
                    _files[i] = oldFiles[i];
                    updateApplicationTitle();
                    toolbars[i].getFileChooserPanel().setFile(oldFile, true);
                }
                updateApplicationTitle();
            }
        };
        // The new task carries the rollback listener, and myTask now refers to it, which the next
        // doSetFiles relies on to remove it.
        refresh(cancelListener);
        updateApplicationTitle();
    }

    /**
     * Reloads tree with new files
     */
    protected void refreshFiles() {
        setFiles(getFiles(), true, true, true);
    }

    /**
     * Refers to this.diffTreeSystem to rebuild mergeTrees.
     *
     * @param listener listener added to the refresh task, may be null
     */
    public void refresh(ProgressTask.Listener listener) {
        // Each call replaces myTask with a new task, so doSetFiles always sees the most recently
        // requested refresh.
        myTask = new ApplicationPaneBase.MyProgressTask(false) {
            protected void go() {
                try {
                    treeMergeUI.refresh();
                }
                finally {
                    // In finally so that the task is marked done even if treeMergeUI.refresh
                    // throws.
                    done();
                    allDone(true);
                }
            }
        };
        myTask.setText("                         ");
        myTask.showProgress(true);
        // The listener is added before the task is handed to the status bar.
        if (listener != null) {
            myTask.addListener(listener);
        }
        getStatusBar().setProgressTask(myTask);
    }

    /**
     * Returns the semicolon-separated entries of listOption, trimmed, when ignoreOption is true,
     * and otherwise an empty list. Example: "*.bak; tmp ;;x" gives [*.bak, tmp, x], because
     * StringTokenizer skips empty tokens; a token made only of spaces becomes an empty string
     * after trim.
     */
    public static List getConfigValuesAsList(Option.BooleanOption ignoreOption, Option.StringOption listOption){
        List resultList = null;
        Config config = ConfigAccess.getConfig();
        if (config.getValue(ignoreOption)) {
            resultList = new ArrayList();
            String stringProp = config.getValue(listOption);
            StringTokenizer st = new StringTokenizer(stringProp, ";");
            while (st.hasMoreElements()) {
                resultList.add(st.nextToken().trim());
            }
        }
        else{
            // Collections.EMPTY_LIST is shared and immutable, so callers must not add to the
            // result in this branch.
            resultList = Collections.EMPTY_LIST;
        }
        return resultList;
    }

    protected ConfigPropertyChangeListener getConfigListener() {
        // A single lazy instance, so the add in the constructor and the remove in dispose use the
        // same object.
        if (configListener == null) {
            configListener = new ConfigListener();
        }
        return configListener;
    }

    protected class ConfigListener implements ConfigPropertyChangeListener {

        public void configPropertyChanged(ConfigPropertyEvent e) {
            // The option object is compared with the event key through its own equals.
            if (DO_NOT_SHOW_EMPTY_DIRS.equals(e.getPropertyKey())) {
                updateComparisonOptions();
            }

            // Both checks can fire for one event; the rebuild path is queued rather than run at
            // once.
            if (treeMergeUI.getDiffTree().getStructureBuilder().needsRebuild(e.getPropertyKey())) {
                chainedRefresh();
            }
        }
    }

    private boolean refreshScheduled = false;

    /**
     * Coalesces refresh requests: the first call queues one refresh on the event thread, and later
     * calls are dropped until it has run. Example: three property events handled before the queued
     * runnable runs lead to a single refresh(null).
     */
    public void chainedRefresh() {
        if (!refreshScheduled) {
            refreshScheduled = true;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    refresh(null);
                    // Cleared after refresh(null), which only creates the task and hands it over,
                    // so requests arriving after this point queue a new refresh.
                    refreshScheduled = false;
                }
            });
        }
    }

    protected void updateComparisonOptions() {
        treeMergeUI.setRemoveEmptyBranches(
                ((Boolean) ConfigAccess.getConfig().getValue(DO_NOT_SHOW_EMPTY_DIRS)).booleanValue());
        refresh(null);
    }

    /**
     * Tree panes have no per-position save; changes reach disk through commit, either via
     * CommitAction or via TreePaneUnsavedResult.
     */
    public boolean saveFile(int position, boolean saveAs) {
        return false;
    }

    public UnsavedResult[] getUnsavedResults() {
        // At most one unsaved result, covering the whole tree, and only while the UI reports
        // something to commit.
        if (getMergeUI().canCommit()) {
            return new UnsavedResult[]{new TreePaneUnsavedResult(this)};
        }
        return new UnsavedResult[]{};
    }

    /**
     * The position is ignored because the single result covers all trees.
     */
    public UnsavedResult[] getUnsavedResultsForPosition(int position) {
        return getUnsavedResults();
    }

    public static class RefreshAction extends AbstractMergeAction {
        private TreeMergeApplicationPane appPane;

        public RefreshAction(TreeMergeApplicationPane appPane) {
            super("refresh_id",
                  ResourceHelper.getString("ui_i18n", "TreeMergeApplicationPane.refreshActionNameId",
                                           "Refresh"),
                  ResourceHelper.getString("ui_i18n", "TreeMergeApplicationPane.refreshActionTooltipId",
                                           "Synchronize tree content with external changes"),
                  null);

            this.appPane = appPane;
        }

        public void actionPerformed(ActionEvent e) {
            // Guards against invocation after dispose has cleared the pane.
            if (appPane != null)
                appPane.refreshFiles();
        }

        public void dispose() {
            super.dispose();
            appPane = null;
        }
    }

    private static class CommitAction extends AbstractMergeAction implements PropertyChangeListener {
        private TreeMergeApplicationPane appPane;

        public CommitAction(TreeMergeApplicationPane appPane) {
            super("commit_id",
                  ResourceHelper.getString("ui_i18n", "TreeMergeApplicationPane.commitActionNameId",
                                           "Commit"),
                  ResourceHelper.getString("ui_i18n", "TreeMergeApplicationPane.commitActionTooltipId",
                                           "Save changes to disk"),
                  null);

            this.appPane = appPane;
            // Listens for the UI's canCommit property so the enabled state follows it; dispose
            // removes this listener.
            this.appPane.treeMergeUI.addPropertyChangeListener(this);
            updateState();
        }

        public void actionPerformed(ActionEvent e) {
            // Commits with false, then rebuilds the trees from disk.
            appPane.treeMergeUI.commit(false);
            appPane.refresh(null);
        }

        public void updateState() {
            setEnabled((appPane.treeMergeUI.canCommit()));
        }

        public void dispose() {
            appPane.treeMergeUI.removePropertyChangeListener(this);
            super.dispose();
        }

        public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();
            if ("canCommit".equals(propertyName)) {
                updateState();
            }
        }
    }
}
