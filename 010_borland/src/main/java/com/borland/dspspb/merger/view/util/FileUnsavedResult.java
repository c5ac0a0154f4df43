/*
 * Abstract unsaved result bound to a file. Its description is that file's path, and it keeps the
 * pane position for subclasses.
 */
package com.borland.dspspb.merger.view.util;

import com.borland.dspspb.merger.view.ApplicationPane;

import java.io.File;
import java.io.IOException;

public abstract class FileUnsavedResult extends UnsavedResult {
    protected String _fileName;
    protected int _position;

    public FileUnsavedResult(ApplicationPane applicationPane, File file, int position) {
        super(applicationPane);
        _position = position;

        try {
            // The canonical path is preferred. If resolving it throws IOException, the absolute
            // path is used instead, so _fileName is still set.
            _fileName = file.getCanonicalPath();
        } catch (IOException e) {
            // forget about canonical name -- if cannot be got
            _fileName = file.getAbsolutePath();
        }
    }

    public String getDescription() {
        return _fileName;
    }

}
