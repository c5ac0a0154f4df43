/*
 * Contract for the text merge user interface, extending MergeComponentUI with action identifiers,
 * Config-backed display and editing options, scroll and newline mode codes, access to each merge
 * text component and to the undo manager, and auto-merge entry points. Each option carries a
 * config key and a default, mostly under file-comparison-options/.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge;

import com.borland.dspspb.diff.Differencer;
import com.borland.dspspb.diff.Options;
import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.mergecomponent.MergeComponentUI;
import com.borland.dspspb.merger.mergecomponent.textmerge.undo.MergeUndoManager;
import com.borland.dspspb.util.Option;

import java.awt.Color;
import java.awt.Font;

public interface TextMergeUI extends MergeComponentUI {
	String DIFF_IN_DIFF_ACTION_ID = "diff_in_diff_id";
	String TOGGLE_FREEZE_DIFFERENCES_ACTION_ID = "toggle_freeze_differences";
	String TOGGLE_SPLIT_DIFFS_ACTION_ID = "toggle_split_diffs";
	String TOGGLE_MERGE_BRACES_ACTION_ID = "toggle_merge_braces";
	String TOGGLE_XML_TREE_MERGE_ACTION_ID = "toggle_xmltree_merge";
	String ENCODING_SELECTION_ACTION_ID = "encoding_selection";
	String INVISIBLE_CHARACTERS_ACTION_ID = "show_invisible_characters";
    String SHOW_MOVED_BLOCKS_ACTION_ID = "show_moved_blocks";

    String AUTO_MERGE_ACTION_ID = "auto_merge";
	String FULL_AUTO_MERGE_ACTION_ID = "auto_merge_with_insertion";
    /**
     * Boolean config option under key automatic-auto-merge, default false; unlike most options
     * here, its key has no file-comparison-options/ prefix.
     */
    static final public Option.BooleanOption AUTO_MERGE_CONTROLLED_EXTERNALY = new Option.BooleanOption("automatic-auto-merge", false);

	String LEFT_TO_RIGHT_COPY_ACTION_ID = "copy_to_right_id";
	String RIGHT_TO_LEFT_COPY_ACTION_ID = "copy_to_left_id";

	boolean autoStartDiff(boolean perform);

	/**
	 * Colors for inline changes on the left and right sides. Both default to the same RGB
	 * (196,196,255), so the sides look alike until one is reconfigured.
	 */
	static final public Config.ColorOption INLINE_LEFT_CHANGES_COLOR = new Config.ColorOption("file-comparison-options/inline_changes_left_color", new Color(196, 196, 255));
	static final public Config.ColorOption INLINE_RIGHT_CHANGES_COLOR = new Config.ColorOption("file-comparison-options/inline_changes_right_color", new Color(196, 196, 255));
    /**
     * Colors for moved blocks, moved changes, moved inserts and made changes, each under its own
     * config key with its own default RGB.
     */
    static final public Config.ColorOption MOVED_BLOCK_COLOR = new Config.ColorOption("file-comparison-options/moved_block_color", new Color(196, 255, 255));
    static final public Config.ColorOption MOVED_CHANGES_COLOR = new Config.ColorOption("file-comparison-options/moved_changes_color", new Color(180, 220, 255));
    static final public Config.ColorOption MOVED_INSERT_COLOR = new Config.ColorOption("file-comparison-options/moved_insert_color", new Color(180, 180, 255));
    static final public Config.ColorOption MADE_CHANGE_COLOR = new Config.ColorOption("file-comparison-options/made_change_color", new Color(224, 224, 224));
	/**
	 * Not a separate option: it is the same object as Differencer.SEARCH_DIFF_IN_LINES, so
	 * toggling inline display also changes the engine's in-line search setting.
	 */
	static final public Option.BooleanOption SHOW_INLINE_CHANGES = Differencer.SEARCH_DIFF_IN_LINES;
	static final public Option.BooleanOption SHOW_LINE_NUMBERS = new Option.BooleanOption("file-comparison-options/show-line-numbers", true);
	/**
	 * The default font is the logical monospaced family, plain, at 12 points.
	 */
	static final public Config.FontOption FONT = new Config.FontOption("file-comparison-options/font", new java.awt.Font("monospaced", Font.PLAIN, 12));

    /**
     * These options come from Options.getOption with a key and a default; the three link and
     * moved-block keys carry no prefix, while the advanced merge mode key does.
     */
    static final public Option.BooleanOption SHOW_MOVED_BLOCKS = Options.getOption("show_moved_blocks", true);
	static final public Option.BooleanOption HIDE_ACTUAL_LINKS = Options.getOption("hide_actual_links", false);
	static final public Option.BooleanOption HIDE_PAIR_LINKS = Options.getOption("hide_pair_links", true);

	static final public Option.BooleanOption TOGGLE_ADVANCED_MERGE_MODE =
			Options.getOption("file-comparison-options/advanced_merge_mode", false);

	/**
	 * Scroll requests for scheduleScroll: 0 for none, 1 to a difference, 2 to the beginning.
	 */
	static final public int NO_SCROLL = 0;
	static final public int SCOLL_TO_DIFFERENCE = 1;
	static final public int SCOLL_TO_BEGINNING = 2;

	void scheduleScroll(int scrollType);

	MergeTextComponent getMergeTextComponent(int i);

	MergeUndoManager getUndoManager();

	/**
	 * The two negative codes keep line ends as they are or detect them; codes 0 to 3 select
	 * platform, Unix, Windows and Mac line ends.
	 */
	static final public  int AS_IS_NEWLINE_MODE = -1;
	static final public  int AUTO_DETECT_NEWLINE_MODE = -2;
	static final public  int PLATFORM_NEWLINE_MODE = 0;
	static final public  int UNIX_NEWLINE_MODE = 1;
	static final public  int WINDOWS_NEWLINE_MODE = 2;
	static final public  int MAC_NEWLINE_MODE = 3;

	/**
	 * Load, copy, paste and save default to AS_IS_NEWLINE_MODE, while edit defaults to
	 * PLATFORM_NEWLINE_MODE.
	 */
	static final public Option.IntegerOption NEWLINE_MODE_OPTION_ON_LOAD = new Option.IntegerOption("file-comparison-options/newline_mode_on_load", AS_IS_NEWLINE_MODE);
	static final public Option.IntegerOption NEWLINE_MODE_OPTION_ON_EDIT= new Option.IntegerOption("file-comparison-options/newline_mode_on_edit", PLATFORM_NEWLINE_MODE);
	static final public Option.IntegerOption NEWLINE_MODE_OPTION_ON_COPY= new Option.IntegerOption("file-comparison-options/newline_mode_on_copy", AS_IS_NEWLINE_MODE);
	static final public Option.IntegerOption NEWLINE_MODE_OPTION_ON_PASTE= new Option.IntegerOption("file-comparison-options/newline_mode_on_paste", AS_IS_NEWLINE_MODE);
	static final public Option.IntegerOption NEWLINE_MODE_OPTION_ON_SAVE = new Option.IntegerOption("file-comparison-options/newline_mode_on_save", AS_IS_NEWLINE_MODE);

	/**
	 * Tab width defaults to 4; inserting spaces for tabs and showing invisible characters both
	 * default to off.
	 */
	static final public Option.IntegerOption TAB_SIZE_OPTION = new Option.IntegerOption("file-comparison-options/tabsize", 4);
    static final public Option.BooleanOption INSERT_SPACES_INSTEAD_OF_TABS = new Option.BooleanOption("file-comparison-options/insert_spaces_instead_of_tabs", false);

	static final public Option.BooleanOption SHOW_INVISIBLE_CHARACTERS = new Option.BooleanOption("file-comparison-options/show_invisible_characters", false);

        void autoMerge(boolean autoFirst);
}
