/*
 * Saves the image at one merge position (0 left, 1 middle, 2 right) through the application pane,
 * then resets the undo manager's changed state for that position. An IOException shows an error
 * dialog instead. Enablement is recomputed whenever the merge image component at that position or
 * the undo manager fires a change. The public constructor builds the plain save action.
 * getCompoundAction lazily adds a "save as" child with the same pane, panel and position, and
 * dispose detaches both listeners and disposes that child.
 */
package com.borland.dspspb.merger.view.impl.panes.imagepane;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.mergecomponent.imagemerge.ImageData;
import com.borland.dspspb.merger.resources.icons.Icons;
import com.borland.dspspb.merger.util.ui.CompoundAction;
import com.borland.dspspb.merger.util.ui.filetoolbar.FilePanel;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SaveFileAction extends AbstractMergeAction {
	
	public static final String LEFT_SAVE_ACTION_NAME = ResourceHelper.getString("image-merge-component_i18n", "SaveFileAction.saveLeftImageActionNameId", "Save left image");
	public static final String MIDDLE_SAVE_ACTION_NAME = ResourceHelper.getString("image-merge-component_i18n", "SaveFileAction.saveMiddleImageActionNameId", "Save middle image");
	public static final String RIGHT_SAVE_ACTION_NAME = ResourceHelper.getString("image-merge-component_i18n", "SaveFileAction.saveRightImageActionNameId", "Save right image");
	public static final String SAVE_AS_ACTION_NAME = ResourceHelper.getString("image-merge-component_i18n", "SaveFileAction.saveImageAsActionNameId", "Save as...");
	public static final Icon SAVE_FILE_ICON = Icons.loadIcon("save.gif");
	
	private int position;
	private ImageMergeApplicationPane appPane;
	private FilePanel fileChooserPanel;
	private boolean saveAs;
		
	/**
	 * saveAs takes precedence, then position 0 gives the left name even when mergeType is 2.
	 * Otherwise mergeType 2 gives the right name for any position, so position 1 with mergeType 2
	 * yields "Save right image". Any other position gives the middle name for 1 and null for the
	 * rest.
	 */
	public static String nameByPosition(int position, int mergeType, boolean saveAs){
		if (saveAs){
			return SAVE_AS_ACTION_NAME;
		}
		String actionName = null;
		if (position == 0){
			actionName = LEFT_SAVE_ACTION_NAME;
		} else
		if ((position == 2) || (mergeType == 2)){
			actionName = RIGHT_SAVE_ACTION_NAME;
		} else 
		if (position == 1){
			actionName = MIDDLE_SAVE_ACTION_NAME;
		}
		return actionName;
	}
	
	/**
	 * The save-as id adds " as", so position 0 with saveAs gives "save_left_file_id as". Positions
	 * other than 0 to 2 give null.
	 */
	public static String idByPosition(int position, boolean saveAs){
		if (position == 0){
			return "save_left_file_id" + (saveAs ? " as" : "");
		} else
		if (position == 1){
			return "save_middle_file_id" + (saveAs ? " as" : "");
		}else
		if (position == 2){
			return "save_right_file_id" + (saveAs ? " as" : "");
		}
		return null;		
	}

	public SaveFileAction(ImageMergeApplicationPane appPane, FilePanel fileChooserPanel, int position){
		this(appPane, fileChooserPanel, position, false);
	}	
		
	private SaveFileAction(ImageMergeApplicationPane appPane, FilePanel fileChooserPanel, int position, boolean saveAs) {
		super(idByPosition(position, saveAs), 
			  nameByPosition(position, appPane.getMergeType(), saveAs), 
			  ResourceHelper.getString("image-merge-component_i18n", "SaveFileAction.saveFileActionTooltipId", "Save changed image"), 
			  null);
		putValue(Action.SMALL_ICON, SAVE_FILE_ICON);
		this.appPane = appPane;
		this.fileChooserPanel = fileChooserPanel;
		this.position = position;
		this.saveAs = saveAs;
		// Starts disabled and is enabled only by refresh, which runs only when one of the two
		// sources below fires a change.
		setEnabled(false);
		// changeListener is a field initializer, so it has already run by this point. Registration
		// comes after appPane and position are assigned because refresh reads them.
		appPane.getMergeUI().getMergeImageComponent(this.position).addChangeListener(changeListener);
		appPane.getMergeUI().getUndoManager().addChangeListener(changeListener);
	}	
	
	public void actionPerformed(ActionEvent e) {
		try {
			appPane.saveFileEx(position, saveAs);
			// The reset is reached only if saveFileEx returns normally, so a failed save keeps the
			// position marked as changed.
			appPane.getMergeUI().getUndoManager().reset(position);
		} catch (IOException e1) {
			JOptionPane.showMessageDialog(
				appPane.getUIComponent(), 
				ResourceHelper.getString("image-merge-component_i18n", "saveImageAction.errorDialog.content", "Cannot save image"),
				ResourceHelper.getString("image-merge-component_i18n", "saveImageAction.errorDialog.title", "Error"),
				JOptionPane.ERROR_MESSAGE
			);
		}
	}

	private ChangeListener changeListener = new ChangeListener(){
		public void stateChanged(ChangeEvent e) {
			refresh();
		}
	};
	
	/**
	 * Save as needs only non-empty image data. A plain save also needs unsaved changes and an
	 * existing file. For example, an edited image that has no file yet leaves the plain save
	 * disabled but enables save as.
	 */
	private void refresh(){
		boolean changed = appPane.getMergeUI().getUndoManager().isChanged(position);
		ImageData imageData = appPane.getMergeUI().getImageData(position);
		boolean imageDataOk = (imageData != null) && !imageData.isEmpty();
		boolean fileOk = (imageData != null) && (imageData.getFile() != null);
		if (saveAs){
			setEnabled(imageDataOk);
		} else {
			setEnabled(changed && imageDataOk && fileOk);
		}
	}

	/**
	 * Removes the same listener instance from both sources it was added to, then disposes the
	 * child and clears it so a later getCompoundAction builds a new one.
	 */
	public void dispose(){
		appPane.getMergeUI().getMergeImageComponent(position).removeChangeListener(changeListener);
		appPane.getMergeUI().getUndoManager().removeChangeListener(changeListener);
		super.dispose();
		if (childAction != null){
			childAction.dispose();
			childAction = null;
		}
	}

	private SaveFileAction childAction = null;
	
	/**
	 * A new CompoundAction is built on every call, but the save-as child is reused across calls
	 * until dispose.
	 */
	public CompoundAction getCompoundAction(){
		CompoundAction compAction = new CompoundAction(this);
		if (childAction == null){
			childAction = new SaveFileAction(appPane, fileChooserPanel, position, true);
		}
		compAction.setChildActions(new Action[]{childAction});
		return compAction;
	}
	
}
