/*
 * Defines the controller that lays out the merge panes. It covers toolbars, range display and
 * selection, navigation actions, split orientation, vertical scroll coordination and pane focus.
 * The constants give action IDs and config options, each with a default, for highlight colors and
 * layout. DefaultMergeComponentUI creates one through MergerUIFactory. It then sends merge-type
 * and split changes here, calling restoreFocusedComponentLater before each one.
 */
package com.borland.dspspb.merger.mergecomponent;

import com.borland.dspspb.merger.MergeType;
import com.borland.dspspb.merger.SplitOrientationAware;
import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.mergecomponent.util.Segment;
import com.borland.dspspb.merger.util.Disposable;
import com.borland.dspspb.util.Option;

import java.awt.Color;
import java.awt.Component;

public interface MergerUI extends MergeType.TypeAware,
  SplitOrientationAware,
  Disposable
{
  /**
   * Action IDs are plain string keys, grouped into split selection, pane maximizing and mode
   * toggles.
   */
  public static final String SELECT_SPLIT_ACTION_ID = "select_split_id";
  public static final String SELECT_ONE_SPLIT_ACTION_ID = "select_one_split_id";
  public static final String SELECT_LEFT_SPLIT_ACTION_ID = "select_left_split_id";
  public static final String SELECT_RIGHT_SPLIT_ACTION_ID = "select_right_split_id";

  public static final String MAXIMIZE_LEFT_PANE_ACTION_ID = "maximize_left_pane_action_id";
  public static final String MAXIMIZE_RIGHT_PANE_ACTION_ID = "maximize_right_pane_action_id";
  public static final String MAXIMIZE_BASE_PANE_ACTION_ID = "maximize_base_pane_action_id";
  public static final String MAXIMIZE_FOCUSED_PANE_ACTION_ID = "maximize_pane_action_id";
  public static final String TOGGLE_COMPARISON_MODE_ACTION_ID = "toggle_comparison_id";
  public static final String TOGGLE_SPLIT_ORIENTATION_ACTION_ID = "toggle_orientation_id";
  public static final String TOGGLE_MIX_ORIENTATION_ACTION_ID = "toggle_mix_orientation_id";

  /**
   * Each color option pairs a config key with the default used when no value is configured. The
   * inserted and deleted options share the same default RGB value.
   */
  public static final Config.ColorOption INSERTED_COLOR = new Config.ColorOption("file-comparison-options/inserted_color", new Color(196, 255, 196));
  public static final Config.ColorOption DELETED_COLOR = new Config.ColorOption("file-comparison-options/deleted_color", new Color(196, 255, 196));
  public static final Config.ColorOption CHANGED_COLOR = new Config.ColorOption("file-comparison-options/changed_color", new Color(255, 255, 196));
  public static final Config.ColorOption UNCHANGED_COLOR = new Config.ColorOption("file-comparison-options/unchanged_color", Color.white);

  /**
   * Conflicts have their own key and default, separate from the changed color.
   */
  public static final Config.ColorOption CONFLICT_COLOR = new Config.ColorOption("file-comparison-options/conflict_color", new Color(255, 196, 196));

  /**
   * Orientation options: the horizontal split defaults to on and the mixed split defaults to off.
   */
  public static final Option.BooleanOption HORIZONTAL_SPLIT = new Option.BooleanOption("horizontal_split", true);
  public static final Option.BooleanOption MIXED_SPLIT = new Option.BooleanOption("mixed_split", false);

  /**
   * The vertical-coordination option is phrased as a disabled flag, so its false default leaves
   * coordination on unless configured.
   */
  public static final Option.BooleanOption LEFT_SCROLL_BAR_ON_CENTER_WHILE_3_WAY_MERGE =
    new Option.BooleanOption("left-bar-on-center", true);
  public static final Option.BooleanOption VERTICAL_COORDINATION_DISABLED =
    new Option.BooleanOption("vertical-coordination-disabled", false);

  public Component getUIComponent();

//----------------------------------------------------------------------------

  public Component[] getToolbars();

  public void setToolbar(Component toolbar, int position);

  public void setToolbars(Component[] toolbars);

//----------------------------------------------------------------------------

  public void updateRanges(MergeRange[][][] ranges);

//----------------------------------------------------------------------------

  public MergeRangeSelectionModel getMergeRangeSelectionModel();

//----------------------------------------------------------------------------

  public void setNavigationActionsEnabled(boolean enabled);

  public boolean isNavigationActionsEnabled();

//----------------------------------------------------------------------------

  public void setVerticalCoordinationEnabled(boolean enabled);

  public boolean isVerticalCoordinationEnabled();
  
//----------------------------------------------------------------------------

  public void resetVerticalPosition();

  public void syncVerticalScroll(int displayedPosition, int fixedPosition, Segment firstViewSegment, Segment secondViewSegment);

//----------------------------------------------------------------------------

  public void saveVerticalPosition();

  public void restoreVerticalPosition();

  public int getFocusedComponentPosition();

  public int getComponentFocusOrder(Component component);

  public boolean requestFocus(int position);

  /**
   * DefaultMergeComponentUI calls this before changing merge type, split orientation or mixed
   * mode. setMergeType calls it even when the type is unchanged.
   */
  public void restoreFocusedComponentLater();
}
