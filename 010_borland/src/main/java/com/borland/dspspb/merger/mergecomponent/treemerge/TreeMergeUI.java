/*
 * Describes the tree merge user interface: string IDs for its actions, stored options, and the
 * operations for viewing, selecting and committing. Each option is built from a slash-separated
 * key and a default value. Folder options use the folder-comparison-options prefix and colour
 * options use file-comparison-options. The methods pair getters and setters for view flags with
 * access to the diff tree, its component system, the per-type merge trees and the selection model.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge;

import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.mergecomponent.MergeComponentUI;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTree;
import com.borland.dspspb.util.Option;

import java.awt.Color;
import java.beans.PropertyChangeListener;

import javax.swing.UIManager;

public interface TreeMergeUI extends MergeComponentUI {

    /**
     * Action IDs are compared as exact strings, so the values must stay spelled as they are,
     * including show-uncommmited_id.
     */
    public static final String SMART_EXPAND_ACTION_ID = "smart_expand_id";
    public static final String EXPAND_ALL_ACTION_ID = "expand_all_id";
    public static final String COLLAPSE_ALL_ACTION_ID = "collapse_all_id";
    public static final String COMPACT_VIEW_ACTION_ID = "compact_view_id";
    public static final String COMMIT_ACTION_ID = "commit_id";
    public static final String AUTO_COMMIT_ACTION_ID = "auto_commit_id";
    public static final String COPY_TO_RIGHT_ACTION_ID = "copy_selection_to_right_id";
    public static final String COPY_TO_LEFT_ACTION_ID = "copy_selection_to_left_id";
    public static final String COPY_FROM_BASE_TO_LEFT_ACTION_ID =
        "copy_selection_from_base_to_left_id";
    public static final String COPY_FROM_BASE_TO_RIGHT_ACTION_ID =
        "copy_selection_from_base_to_right_id";
    public static final String DELETE_FROM_LEFT_ACTION_ID =
        "delete_selection_from_left_id";
    public static final String DELETE_FROM_RIGHT_ACTION_ID =
        "delete_selection_from_right_id";
    public static final String DELETE_FROM_BASE_ACTION_ID =
        "delete_selection_from_base_id";
    public static final String SHOW_UNCOMMITED_ACTION_ID =
        "show-uncommmited_id";
    public static final String HIDE_UNMODIFED_ACTION_ID =
        "hide-unmodified_id";
    public static final String ADVANCED_TREEDIFF_ACTION_ID =
        "advanced-tree-diff";
    public static final String KEEP_ALL_RANGES_IN_ADVANCED_TREEDIFF_ACTION_ID =
        "keep-all-ranges-in-advanced-tree-diff";

    /**
     * Off by default. Like the other options, it is created when the interface is first
     * initialized.
     */
    public static final Option.BooleanOption AUTO_COMMIT =
            new Option.BooleanOption(
            "folder-comparison-options/auto_commit", false);
    /**
     * The default is the look-and-feel's Tree.font, read from UIManager when the interface is
     * initialized, so a later look-and-feel change does not alter this default.
     */
    public static final Config.FontOption TREE_FONT =
            new Config.FontOption(
            "folder-comparison-options/tree_font_name",
            UIManager.getDefaults().getFont("Tree.font"));
    /**
     * The colour defaults are RGB triples. For example, 235, 235, 235 is a light grey used for the
     * children-modified highlight.
     */
    public static final Config.ColorOption CHILDRED_MODIFIED_COLOR =
            new Config.ColorOption(
            "file-comparison-options/children_modified_color",
            new Color(235, 235, 235));
    public static final Config.ColorOption RENAMED_COLOR =
            new Config.ColorOption(
            "file-comparison-options/renamed_color",
            new Color(220, 255, 240));
    public static final Config.ColorOption RENAMED_MODIFIED_COLOR =
            new Config.ColorOption(
            "file-comparison-options/renamed_modified_color",
            new Color(255, 200, 220));
    public static final Config.ColorOption CROSS_LINK_COLOR =
            new Config.ColorOption(
            "file-comparison-options/cross_link_color",
            new Color(196, 255, 255));
    /**
     * Each channel is 20 lower than CROSS_LINK_COLOR, giving a darker shade of the same hue.
     */
    public static final Config.ColorOption HIDDEN_CROSS_LINK_COLOR =
            new Config.ColorOption(
            "file-comparison-options/hidden_cross_link_color",
            new Color(176, 235, 235));
    public static final Config.ColorOption RENAMED_CROSS_LINK_COLOR =
            new Config.ColorOption(
            "file-comparison-options/renamed_cross_link_color",
            new Color(250, 160, 255));
    public static final Config.ColorOption MODIFIED_CROSS_LINK_COLOR =
            new Config.ColorOption(
            "file-comparison-options/modified_cross_link_color",
            new Color(150, 240, 220));
    public static final Config.ColorOption RENAMED_MODIFIED_CROSS_LINK_COLOR =
            new Config.ColorOption(
            "file-comparison-options/renamed_modified_cross_link_color",
            new Color(150, 150, 255));
    /**
     * Compact view and showing uncommitted nodes are on by default; the other flags below start
     * off.
     */
    public static final Option.BooleanOption COMPACT_VIEW =
            new Option.BooleanOption(
            "folder-comparison-options/compact_view", true);

    public static final Option.BooleanOption SHOW_UNCOMMITED =
            new Option.BooleanOption(
            "folder-comparison-options/show-uncommited-nodes", true);
    public static final Option.BooleanOption HIDE_UNMODIFIED =
            new Option.BooleanOption(
            "folder-comparison-options/hide-unmodified-nodes", false);
    public static final Option.BooleanOption ADVANCED_TREEDIFF =
            new Option.BooleanOption(
            "folder-comparison-options/advanced_treediff", false);
    public static final Option.BooleanOption ADVANCED_ALTERNATIVE_TREEDIFF =
            new Option.BooleanOption(
            "folder-comparison-options/advanced_alternative_treediff", false);

  public void addPropertyChangeListener(PropertyChangeListener l);
  public void removePropertyChangeListener(PropertyChangeListener l);
  public boolean isCompareRoots();
  public void setCompareRoots(boolean compareRoots);
  public boolean isCompactView();
  public void setCompactView(boolean compactView);
  public DiffTree getDiffTree();
  public DiffTreeComponentSystem getDiffTreeComponentSystem();
  public void setDiffTreeComponentSystem(DiffTreeComponentSystem diffTreeComponentSystem);
  public void scheduleScrolltoDifference(boolean compareRoots);
  public void refresh();
  public TreeMergeComponent getMergeTreeComponent(int componentType);
  public TreeMergeSelection getSelectionModel();
  public boolean isRemoveEmptyBranches();
  public void setRemoveEmptyBranches(boolean removeEmptyBranches);
  public boolean canCommit();
  /**
   * The force flag is passed straight through; canCommit reports separately whether a commit is
   * possible.
   */
  public void commit(boolean force);
  public boolean isAutoCommit();
  public void setAutoCommit(boolean autoCommit);
}
