/*
 * Folder-comparison pane: it builds a FileDiffTreeComponentSystem from the chosen root folders,
 * applies extension and folder filters read from the global config, and keeps those filters
 * current through its ConfigListener. initActions adds printing, reporting, nested-comparison
 * opening, a smart tree diff toggle and a dependent show-plain-differences toggle. While the smart
 * toggle is selected, three-way mode is disabled and setMergeType refuses mode 3. In the other
 * direction, entering mode 3 disables the smart toggle. The actions created in initActions are
 * released in dispose.
 */
package com.borland.dspspb.merger.view.panes.treepane;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.config.event.ConfigPropertyChangeListener;
import com.borland.dspspb.merger.config.event.ConfigPropertyEvent;
import com.borland.dspspb.merger.mergecomponent.action.FindActions;
import com.borland.dspspb.merger.mergecomponent.treemerge.DefaultTreeMergeUI;
import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponentSystem;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeUI;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTree;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.advanced.AdvancedDiffTreeStructureBuilder;
import com.borland.dspspb.merger.mergecomponent.treemerge.filetree.FileDiffTreeComponentSystem;
import com.borland.dspspb.merger.mergecomponent.treemerge.ranges.DiffTreeMergeRangeBuilder;
import com.borland.dspspb.merger.mergecomponent.util.MergeComponentHelper;
import com.borland.dspspb.merger.report.ReportAction;
import com.borland.dspspb.merger.report.print.PrintAction;
import com.borland.dspspb.merger.util.ui.filetoolbar.FileSet;
import com.borland.dspspb.merger.view.ApplicationView;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.MapHelper;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;

/**
 * Pane that shows the comparison of folders.
 */
public class FileTreeMergeApplicationPane extends TreeMergeApplicationPane {

  /**
   * Each Boolean switch gates its paired string option: ConfigListener reacts to a change of the
   * string only while its switch is on, but a change of the switch itself always triggers a filter
   * update.
   */
  public static final Option.BooleanOption IGNORE_EXTENSIONS =
      new Option.BooleanOption("folder-comparison-options/ignore_extensions", false);
  public static final Option.BooleanOption IGNORE_DIRS =
      new Option.BooleanOption("folder-comparison-options/ignore_dirs", false);
  public static final Option.BooleanOption SHOW_ONLY_EXTENSIONS =
      new Option.BooleanOption("folder-comparison-options/show_only_extensions", false);
  public static final Option.StringOption IGNORED_EXTENSIONS = new Option.StringOption("folder-comparison-options/ignored_extensions", "exe;dll");
  public static final Option.StringOption IGNORED_DIRS = new Option.StringOption("folder-comparison-options/ignored_dirs", "CVS;RCS");
  public static final Option.StringOption EXTENSIONS_TO_SHOW = new Option.StringOption("folder-comparison-options/extensions_to_show", "");

  /**
   * Created in initActions and released and nulled in dispose.
   */
  protected AbstractMergeAction advancedTreeDiffAction;
  protected AbstractMergeAction plainDiffAction;
  private FindActions findActions;

  public FileTreeMergeApplicationPane(ApplicationView view, int mergeType) {
    this(view, null, mergeType);
  }

  /**
   * @param view      main view
   * @param mergeType merge type
   * @param autoCommit if true, the merge with autocommit
   */
  public FileTreeMergeApplicationPane(ApplicationView view, int mergeType, boolean autoCommit) {
    this(view, null, mergeType, true, autoCommit);
  }

  /**
   * @param view      main view component
   * @param files     array of initial files
   */
  public FileTreeMergeApplicationPane(ApplicationView view, File[] files) {
    // The merge type is derived from the number of files, so files must not be null here.
    this(view, files, MergeComponentHelper.getMergeType(files.length));
  }

  /**
   * @param view      main view component
   * @param files     array of initial files
   * @param mergeType merge type
   */
  public FileTreeMergeApplicationPane(ApplicationView view, File[] files, int mergeType) {
    this(view, files, mergeType, false, false);
  }

  /**
   * setAutoCommit tells the superclass whether to apply autoCommit. The (view, mergeType,
   * autoCommit) constructor passes true; the file-array constructors pass false for both flags.
   */
  private FileTreeMergeApplicationPane(ApplicationView view, File[] files, int mergeType, boolean setAutoCommit, boolean autoCommit) {
    super(view, files, mergeType, setAutoCommit, autoCommit);
  }

  /**
   * Each field is nulled after disposal, so a second call to dispose skips these actions and only
   * reaches the superclass.
   */
  public void dispose() {
    if (findActions != null) {
      findActions.dispose();
      findActions = null;
  }
    if (advancedTreeDiffAction != null) {
      advancedTreeDiffAction.dispose();
      advancedTreeDiffAction = null;
}
    if (plainDiffAction != null) {
      plainDiffAction.dispose();
      plainDiffAction = null;
    }
    super.dispose();
}

  /**
   * Set by allow3WayMode, that is, while the smart tree diff toggle is selected.
   */
  private boolean threeWayModeDisabled = false;

  public boolean setMergeType(int mergeType) {
    // Returns false without calling the superclass, so the current merge type stays in place.
    if (mergeType == 3 && threeWayModeDisabled) {
      return false;
    }

    boolean ok = super.setMergeType(mergeType);

    if (advancedTreeDiffAction != null) {
      // Smart tree diff is enabled only outside three-way mode; together with allow3WayMode, this
      // keeps the two modes exclusive from either side.
      advancedTreeDiffAction.setEnabled(getMergeType() != 3);
    }
    return ok;
  }

  /**
   * toggle3WayAction and toggleAllModesAction are inherited and may still be null, hence the
   * checks.
   */
  private void allow3WayMode(boolean allow) {
    threeWayModeDisabled = !allow;
    if (toggle3WayAction != null) {
      toggle3WayAction.setEnabled(allow);
    }
    if (toggleAllModesAction != null) {
      toggleAllModesAction.allow3WayMode(allow);
    }
  }

  protected void initActions() {
    super.initActions();
    printAction = new PrintAction(this);
    new ReportAction(treeMergeUI.getUIComponent(), treeMergeUI);
    // Not stored: OpenMergeAction registers itself as a listener on the merge UI in its
    // constructor, which keeps it reachable.
    new OpenFileMergeAction(this);

    // Smart tree diff toggle. Its selected state lives in the "SelectedKey" action value.
    advancedTreeDiffAction = new AbstractMergeAction(
        "advanced-tree-diff",
        ResourceHelper.getString("ui_i18n", "FileTreeMergeApplicationPane.advancedTreeDiffActionNameId", "Smart Tree Diff"),
        ResourceHelper.getString("ui_i18n", "FileTreeMergeApplicationPane.advancedTreeDiffActionMnemonicId", "Smart tree diff")
    ) {
      {
        // Starts unselected, so three-way mode is allowed at first.
        putValue("SelectedKey", Boolean.FALSE);
      }

      public void actionPerformed(ActionEvent e) {
        Boolean isSelected = (Boolean) getValue("SelectedKey");
        // Three-way mode is allowed only when the toggle reads unselected.
        allow3WayMode(!isSelected.booleanValue());

        DiffTree diffTree = treeMergeUI.getDiffTree();
        // If the tree was already built by the advanced builder and the alternative mode is off,
        // only the crosslink-range option changes (set to the inverse of the selection) and the
        // ranges are rebuilt. Otherwise the ADVANCED_TREEDIFF option is set and refresh(null)
        // rebuilds the whole tree.
        if (diffTree.getStructureBuilder() instanceof AdvancedDiffTreeStructureBuilder && diffTree.wasBuilderUsed()
            && !ConfigAccess.getConfig().getValue(TreeMergeUI.ADVANCED_ALTERNATIVE_TREEDIFF)) {
          treeMergeUI.getDifferencesProcessor().setOption(
              DiffTreeMergeRangeBuilder.CrossedLinksManager.INGORE_CROSSLINK_RANGES, new Boolean(!isSelected.booleanValue()));
          ((DefaultTreeMergeUI) treeMergeUI).rebuildRanges();
        } else {
          treeMergeUI.getDifferencesProcessor().setOption(TreeMergeUI.ADVANCED_TREEDIFF, isSelected);
          refresh(null);
        }
      }
    };

    // Shown only while smart tree diff is selected and the alternative mode is off. Its selection
    // controls whether only crosslink ranges are kept.
    plainDiffAction = new AbstractMergeAction("keep-all-ranges-in-advanced-tree-diff",
        ResourceHelper.getString("ui_i18n", "FileTreeMergeApplicationPane.advancedTreeDiffShowPlainDifferencesActionNameId", "Show Plain Differences"),
        null) {
      {
        // The initial selection comes from the persisted KEEP_ONLY_CROSSLINK_RANGES config value.
        putValue("SelectedKey", new Boolean(ConfigAccess.getConfig()
            .getValue(DiffTreeMergeRangeBuilder.CrossedLinksManager.KEEP_ONLY_CROSSLINK_RANGES)
          ));
        // Requires advancedTreeDiffAction to be assigned already, so this action must be created
        // after it in initActions. Any change of the smart toggle re-evaluates this action's
        // visibility.
        advancedTreeDiffAction.addPropertyChangeListener(new PropertyChangeListener() {
          public void propertyChange(PropertyChangeEvent evt) {
            updateState();
          }
        });
        // The listener is kept in a field so that dispose can unregister it from the config.
        ConfigAccess.getConfig().addConfigPropertyChangeListener(TreeMergeUI.ADVANCED_ALTERNATIVE_TREEDIFF.key(),
            alternativeTreeDiffListener = new ConfigPropertyChangeListener() {
              public void configPropertyChanged(ConfigPropertyEvent e) {
                updateState();
              }
            });
        // Syncs visibility, tooltip, config and processor option once at construction.
        updateState();
      }

      // Held by the global config, so it is removed when the action is disposed with the pane.
      private ConfigPropertyChangeListener alternativeTreeDiffListener;

      public void dispose() {
        ConfigAccess.getConfig().removeConfigPropertyChangeListener(alternativeTreeDiffListener);
        super.dispose();
      }

      public void updateState() {
        // Example: with the alternative mode off and smart tree diff selected, the action is
        // visible; if either condition changes, it is hidden.
        setVisible(!ConfigAccess.getConfig().getValue(TreeMergeUI.ADVANCED_ALTERNATIVE_TREEDIFF) && ((Boolean) advancedTreeDiffAction.getValue("SelectedKey")).booleanValue());
        Boolean isSelected = (Boolean) getValue("SelectedKey");
        if (isSelected.booleanValue()) {
          setShortDescription(ResourceHelper.getString("ui_i18n", "FileTreeMergeApplicationPane.advancedTreeDiffShowPlainDifferencesActionMnemonicId", "Show plain differences"));
        } else {
          setShortDescription(ResourceHelper.getString("ui_i18n", "FileTreeMergeApplicationPane.advancedTreeDiffCutPlainDifferencesActionMnemonicId", "Cut plain differences"));
        }

        // Every updateState call writes the current selection back to the config and to the
        // differences processor, including calls made from listeners.
        ConfigAccess.getConfig().setValue(DiffTreeMergeRangeBuilder.CrossedLinksManager.KEEP_ONLY_CROSSLINK_RANGES, isSelected.booleanValue());
        treeMergeUI.getDifferencesProcessor().setOption(
            DiffTreeMergeRangeBuilder.CrossedLinksManager.KEEP_ONLY_CROSSLINK_RANGES, isSelected);
      }

      public void actionPerformed(ActionEvent e) {
        // The option is pushed before rebuildRanges, so the rebuilt ranges use the new setting.
        updateState();
        ((DefaultTreeMergeUI) treeMergeUI).rebuildRanges();
      }
    };


  }

  public String getIdName() {
    return ResourceHelper.getString("ui_i18n", "FileTreeMergeApplicationPane.fileTreeMergeApplicationPaneNameId", "folder comparison");
  }


  // ----------------------------------------------------------------------------------------------
  //                                         Comparison options 

  /**
   * Creates a FileDiffTreeComponentSystem for the given root folders, with the current
   * comparison options applied.
   *
   * @param newFiles   the root folders; null entries are skipped
   * @return a newly created FileDiffTreeComponentSystem
   */
  protected DiffTreeComponentSystem createDiffTreeSystem(File[] newFiles, File[] file4Handling) {
    // The system takes the pane's current merge type, and filters are applied before the roots are
    // set. Index i is the root position, so a null entry leaves that position without a root.
    FileDiffTreeComponentSystem diffTreeSystem = new FileDiffTreeComponentSystem(getMergeType());
    updateDiffTreeSystemComparisonOptions(diffTreeSystem);
    for (int i = 0; i < newFiles.length; i++) {
      if (newFiles[i] != null) {
        diffTreeSystem.setRootFile(newFiles[i], i);
      }
    }
    return diffTreeSystem;
  }

  /**
   * Only directories can serve as roots of a folder comparison.
   */
  public boolean acceptFile(File file) {
    return file.isDirectory();
  }

  public FileSet fileSet;

  /**
   * Created lazily once and cached; its chooser selects directories only.
   */
  public FileSet getFileSet() {
    if (fileSet == null) {
      fileSet = new FileSet() {
        public int getSelectionMode() {
          return JFileChooser.DIRECTORIES_ONLY;
        }

        public String getCaption() {
          return ResourceHelper.getString("ui_i18n", "FileTreeMergeApplicationPane.treeMergeFileChooserCaptionId", "folder");
        }

        public String toId() {
          return "folder";
        }
      };
    }
    return fileSet;
  }

  /**
   * Overrides the superclass hook so that the folder-specific listener is installed; it is created
   * once and reused.
   */
  protected ConfigPropertyChangeListener getConfigListener() {
    if (configListener == null) {
      configListener = new ConfigListener();
    }
    return configListener;
  }

  protected class ConfigListener extends TreeMergeApplicationPane.ConfigListener {
    protected ConfigListener() {
      super();
    }

    public void configPropertyChanged(ConfigPropertyEvent e) {
      Config config = ConfigAccess.getConfig();
      // Only filter-related keys update the filters. Example: a change to IGNORED_EXTENSIONS while
      // IGNORE_EXTENSIONS is false does nothing here.
      if (IGNORE_EXTENSIONS.key().equals(e.getPropertyKey()) ||
          (config.getValue(IGNORE_EXTENSIONS) &&
            IGNORED_EXTENSIONS.key().equals(e.getPropertyKey())) ||
          IGNORE_DIRS.key().equals(e.getPropertyKey()) ||
          (config.getValue(IGNORE_DIRS) &&
            IGNORED_DIRS.key().equals(e.getPropertyKey())) ||
          SHOW_ONLY_EXTENSIONS.key().equals(e.getPropertyKey()) ||
          (config.getValue(SHOW_ONLY_EXTENSIONS) &&
            EXTENSIONS_TO_SHOW.key().equals(e.getPropertyKey()))) {
        updateComparisonOptions();
      }
      // A change of the alternative flag while the processor's ADVANCED_TREEDIFF option is on
      // triggers chainedRefresh. Every other event, including filter events already handled above,
      // goes to the superclass.
      if (TreeMergeUI.ADVANCED_ALTERNATIVE_TREEDIFF.key().equals(e.getPropertyKey()) &&
          (MapHelper.getBoolean(FileTreeMergeApplicationPane.this.treeMergeUI.getDifferencesProcessor().getOptions(),
              TreeMergeUI.ADVANCED_TREEDIFF))
          ) {
        chainedRefresh();
      } else {
        super.configPropertyChanged(e);
      }
    }
  }

  protected void updateComparisonOptions() {
    // diffTreeSystem is null until the first system has been built.
    if (diffTreeSystem != null) {
      updateDiffTreeSystemComparisonOptions(diffTreeSystem);
    }
    super.updateComparisonOptions();
  }

  /**
   * Builds the three filter lists from the option pairs and hands them to the system. The system
   * must be a FileDiffTreeComponentSystem, or the casts fail.
   */
  private void updateDiffTreeSystemComparisonOptions(DiffTreeComponentSystem diffTreeSystem) {
    List invisibleExtensionList;
    invisibleExtensionList = getConfigValuesAsList(IGNORE_EXTENSIONS, IGNORED_EXTENSIONS);
    normalizeExtensionList(invisibleExtensionList);

    List visibleExtensionList;
    visibleExtensionList = getConfigValuesAsList(SHOW_ONLY_EXTENSIONS, EXTENSIONS_TO_SHOW);
    normalizeExtensionList(visibleExtensionList);

    List dirsList = getConfigValuesAsList(IGNORE_DIRS, IGNORED_DIRS);

    ((FileDiffTreeComponentSystem) diffTreeSystem).setInvisibleExtensions(invisibleExtensionList);
    ((FileDiffTreeComponentSystem) diffTreeSystem).setInvisibleFolders(dirsList);
    ((FileDiffTreeComponentSystem) diffTreeSystem).setVisibleExtensions(visibleExtensionList);
  }

  /**
   * Replaces each entry in place by the text after its last dot when the dot is neither first nor
   * last. Examples: "*.java" gives "java" and "a.b.c" gives "c". ".txt", "txt." and "txt" stay
   * unchanged.
   */
  private void normalizeExtensionList(List list) {
    for (int i = 0; i < list.size(); i++) {
      String entry = (String) list.get(i);
      int index = entry.lastIndexOf(".");
      if (index > 0 && index + 1 < entry.length()) {
        String fileExt = entry.substring(index + 1);
        list.set(i, fileExt);
      }
    }
  }

}
