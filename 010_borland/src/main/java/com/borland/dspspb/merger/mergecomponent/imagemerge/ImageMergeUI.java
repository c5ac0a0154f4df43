/*
 * Contract for a column-indexed image merge view: it gives out each index's merge component and
 * image data, a shared undo manager for all columns, and string ids for the zoom, pointer and move
 * tool actions.
 */
package com.borland.dspspb.merger.mergecomponent.imagemerge;

import com.borland.dspspb.merger.mergecomponent.MergeComponentUI;

/**
 * UI of the image merge component.
 */
public interface ImageMergeUI extends MergeComponentUI {
    public static final String ZOOM_IN_ACTION_ID = "zoom_in_id";
    public static final String ZOOM_OUT_ACTION_ID = "zoom_out_id";
    public static final String POINTER_ACTION_ID = "pointer_id";
    public static final String MOVE_ACTION_ID = "hand_tool_id";

    public MergeImageComponent getMergeImageComponent(int index);

    public void setImageData(ImageData imageData, int index);

    public ImageData getImageData(int index);

    public ImageMergeUndoManager getUndoManager();

    @Override
    public void swap(int source, int result);
}
