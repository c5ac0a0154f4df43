/*
 * Unsaved-changes entry for an image position that has a file; its category comes from the
 * image-merge resource bundle, and saving goes through the owning pane's saveFile.
 */
package com.borland.dspspb.merger.view.impl.panes.imagepane;

import com.borland.dspspb.merger.view.util.FileUnsavedResult;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.io.File;
import java.io.IOException;

public class ImageFileUnsavedResult extends FileUnsavedResult {
    public ImageFileUnsavedResult(ImageMergeApplicationPane applicationPane, File file, int position) {
        super(applicationPane, file, position);
    }

    public String getCategory() {
        return ResourceHelper.getString("image-merge-component_i18n",
                "ImageFileUnsavedResult.category", "Image Files");
    }

    /**
     * Passes saveAs true, so a file chooser opens even though the position already has a file.
     */
    public void save() throws IOException {
        ((ImageMergeApplicationPane)getApplicationPane()).saveFile(_position, true);
    }
}
