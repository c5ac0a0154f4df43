package com.borland.dspspb.merger.view;

import com.borland.dspspb.merger.MergeType;
import com.borland.dspspb.merger.SplitOrientationAware;
import com.borland.dspspb.merger.action.ActionSet;
import com.borland.dspspb.merger.mergecomponent.MergeComponentUI;
import com.borland.dspspb.merger.status.Status;
import com.borland.dspspb.merger.util.Disposable;
import com.borland.dspspb.merger.view.util.UnsavedResult;
import com.borland.dspspb.util.Option;

import java.awt.Component;
import java.io.File;
import java.util.BitSet;

import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 * A single comparison or merge hosted inside an ApplicationView. It is merge-type aware, follows
 * split orientation and must be disposed.
 */
public interface ApplicationPane extends MergeType.TypeAware, SplitOrientationAware, Disposable
{
	/**
	 * These action identifiers are lookup keys rather than shown text, which is why they are
	 * marked NON-NLS.
	 */
	public static final String NEW_FILE_COMPARISON_ACTION_ID = "new_file_comparison_id"; //NON-NLS
	public static final String NEW_FOLDER_DIFF_ACTION_ID = "new_folder_diff_id"; //NON-NLS
	public static final String NEW_FOLDER_MERGE_ACTION_ID = "new_folder_merge_id"; //NON-NLS
	public static final String NEW_IMAGE_COMPARISON_ACTION_ID = "new_image_comparison_id"; //NON-NLS

	public static final String CLOSE_CURRENT_MERGE_ACTION_ID = "close_current_merge_id"; //NON-NLS
	public static final String CLOSE_ALL_BUT_CURRENT_MERGE_ACTION_ID = "close_all_but_current_merge_id"; //NON-NLS
	public static final String SAVE_LEFT_FILE_ACTION_ID = "save_left_file_id"; //NON-NLS
	public static final String SAVE_RIGHT_FILE_ACTION_ID = "save_right_file_id"; //NON-NLS
	public static final String SAVE_MIDDLE_FILE_ACTION_ID = "save_middle_file_id"; //NON-NLS
	public static final String SHOW_OPTIONS_ACTION_ID = "options_id"; //NON-NLS
	public static final String SHOW_ABOUTBOX_ACTION_ID = "about_id"; //NON-NLS
	public static final String SHOW_HELP_ACTION_ID = "help_topic_id"; //NON-NLS

	/**
	 * The key string, not the constant name, identifies the option, so this one is
	 * sync_refresh_id.
	 */
	public static final Option.BooleanOption IMMEDIATELY_LOAD_FILE= new Option.BooleanOption("sync_refresh_id", true);
	public static final Option.BooleanOption ALLOW_EDITING_READ_ONLY_FILE_OR_FOLDERS = new Option.BooleanOption("edit-read-only-files/folders", false);//NON-NLS
	/**
	 * The read-only restrictions default to false, so without configuration the panes are
	 * editable.
	 */
	public static final Option.BooleanOption READ_ONLY_MODE = new Option.BooleanOption("diff-mode-only", false);//NON-NLS
	public static final Option.BooleanOption LEFT_PANE_READ_ONLY_MODE = new Option.BooleanOption("left-read-only", false);//NON-NLS
	public static final Option.BooleanOption RIGHT_PANE_READ_ONLY_MODE = new Option.BooleanOption("right-read-only", false);//NON-NLS
	public static final Option.BooleanOption ALLOW_CHANGE_FILES = new Option.BooleanOption("allow-change-files", true);//NON-NLS
	/**
	 * Save As stays off unless enabled, while changing files is allowed by default.
	 */
	public static final Option.BooleanOption ALLOW_SAVE_AS = new Option.BooleanOption("allow-save-as", false);//NON-NLS

	public static final Option.BooleanOption ONLY_CENTER_PANE_IS_EDITABLE_WHILE_3_WAY_MERGE = new Option.BooleanOption("editable-only-center-pane", false);//NON-NLS
	/** Swap panes when changing merge type? */
	public static final Option.BooleanOption SWAP_ON_CHANGE_MERGE_TYPE_OPTION = new Option.BooleanOption("swap-panes-on-change-merge-type", true);//NON-NLS


	/**
	 *  The <em>view</em> for this pane, as it will be hosted in the containing <em>application frame</em>.
	 *
	 */
	public ApplicationView getView();


	/**
	 *  The <em>toolbar</em> that will be hosted on the <em>application frame</em> level
	 * for the <em>application pane</em>.
	 *
	 */
	public JToolBar getApplicationToolBar();

	public JMenuBar getApplicationMenuBar();

	public Status getStatusBar();

	/**
	 *	The current file set being associated with this <em>pane</em>.
	 *
	 * @return <tt>File[]</tt>	The files tied to this pane.
	 */
	public File[] getFiles();

	/**
	 *	The current file set being associated with this <em>pane</em>.
	 *
	 * @param files	<tt>File[]</tt>	The files tied to this pane.
	 */
	public void setFiles(File[] files, boolean reset);

	public void setFiles(File[] files, boolean reset, BitSet flags, boolean forceSave);

	public void setIsEmbedded(boolean value);

	public boolean isEmbedded();

	/**
	 *	Since the <em>pane</em> utilizes a set (variable) amount of files,
	 * a caller can ask whether the pane accepts a given file.
	 *
	 * @return <tt>boolean</tt>  Should the file be accepted?
	 */
	public boolean acceptFile(File file);

	/** What should be used for 'title' aspect when rendering this pane. */
	public String getLocalizedName();

	/** Called when this child is activated. */
	public void activated();

	/** Called when this child is deactivated. */
	public void deactivated();

	/** Called when this child has just been added. */
	public void added();

	/** Called when this child has just been removed. */
	public void removed();

	/** Get UI component for this pane (eg: actual pane) */
	public Component getUIComponent();

	public MergeComponentUI getMergeComponentUI();

	public boolean saveFile(int which, boolean forceSaveAs);

	public ActionSet getActions();

	public UnsavedResult[] getUnsavedResults();
	public UnsavedResult[] getUnsavedResultsForPosition(int position);

}
