/*
 * Represents an unsaved text file in the merge view: it reports the localized category "Text
 * Files" and saves by asking the TextMergeApplicationPane to save the pane at its stored position,
 * without save-as.
 */
package com.borland.dspspb.merger.view.panes.textpane;

import com.borland.dspspb.merger.view.util.FileUnsavedResult;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.io.File;
import java.io.IOException;

public class TextFileUnsavedResult extends FileUnsavedResult {
   public TextFileUnsavedResult(TextMergeApplicationPane applicationPane, File file, int position) {
      super(applicationPane, file, position);
   }

   public String getCategory() {
	  return ResourceHelper.getString("ui_i18n", "TextFileUnsavedResult.category", "Text Files");
   }

   /**
    * The cast relies on the constructor accepting only a TextMergeApplicationPane.
    */
   public void save() throws IOException {
      ((TextMergeApplicationPane)getApplicationPane()).saveFile(this._position, false);
   }
}
