/*
 * Application pane that compares image files: it wraps an ImageMergeUI made for the merge type,
 * loads each file into an ImageData at its position, and adds save, swap and disposal on top of
 * ApplicationPaneBase. Unsaved changes are found per position through the UI's undo manager and
 * reported as UnsavedResult entries. Saving writes an ImageData to its file, or to one picked in a
 * chooser, and then updates that position's toolbar. Which files count as images is decided by the
 * extensions of ImageIO's reader formats, used by both acceptFile and the chooser filter.
 */
package com.borland.dspspb.merger.view.impl.panes.imagepane;

import com.borland.dspspb.merger.mergecomponent.MergeComponentUI;
import com.borland.dspspb.merger.mergecomponent.imagemerge.ImageData;
import com.borland.dspspb.merger.mergecomponent.imagemerge.ImageMergeUI;
import com.borland.dspspb.merger.mergecomponent.imagemerge.ImageMergeUIFactory;
import com.borland.dspspb.merger.mergecomponent.util.MergeComponentHelper;
import com.borland.dspspb.merger.util.ui.filetoolbar.FileChooser;
import com.borland.dspspb.merger.util.ui.filetoolbar.FileChooserToolbar;
import com.borland.dspspb.merger.util.ui.filetoolbar.FileSet;
import com.borland.dspspb.merger.view.ApplicationView;
import com.borland.dspspb.merger.view.panes.ApplicationPaneBase;
import com.borland.dspspb.merger.view.util.NoFileUnsavedResult;
import com.borland.dspspb.merger.view.util.UnsavedResult;
import com.borland.dspspb.util.helpers.ArrayHelper;
import com.borland.dspspb.util.helpers.ResourceHelper;
import com.borland.dspspb.util.io.AnnotatedFile;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.event.EventListenerList;
import javax.swing.filechooser.FileFilter;

public class ImageMergeApplicationPane extends ApplicationPaneBase {
    private EventListenerList listenerList = new EventListenerList();

    private ImageMergeUI imageMergeUI;

    /**
     * No files: the pane opens empty for the given merge type.
     */
    public ImageMergeApplicationPane(ApplicationView view, int mergeType) {
        this(view, null, mergeType);
    }

    public ImageMergeApplicationPane(ApplicationView view, File[] files) {
        this(view, files, MergeComponentHelper.getMergeType(files.length));
    }


    public ImageMergeApplicationPane(ApplicationView view, File[] files, int mergeType) {
        super(view, mergeType);
        // Created before setFiles, initActions and inited, so anything they reach through
        // getMergeUI or handleFile finds the UI in place.
        imageMergeUI = ImageMergeUIFactory.getInstance().createImageMergeUI(mergeType);
        setMergeType(mergeType);
        setFiles(files, true);
        initActions();
        inited();
    }

    protected String getDescription() {
        return ResourceHelper.getString("image-merge-component_i18n", "ImageMergeApplicationPane.imageMergeApplicationPaneDescriptionId", "image comparison");
    }

    public ImageMergeUI getMergeUI() {
        return imageMergeUI;
    }

    public MergeComponentUI getMergeComponentUI() {
        return imageMergeUI;
    }

    /**
     * Only closes the status bar's progress task; the success flag does not change what happens.
     */
    protected void allDone(boolean successfully) {
        getStatusBar().getProgressTask().done();
    }

    /**
     * Prints and swallows IOException, so false covers no image data, a cancelled chooser and a
     * failed write alike.
     */
    public boolean saveFile(int position, boolean saveAs) {
        try {
            return saveFileEx(position, saveAs);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public UnsavedResult[] getUnsavedResults() {

        // At most three positions are examined, fewer when fewer files are held; e.g. two files
        // give positions 0 and 1.
        int positionCount = Math.min(3, _files.length);

        LinkedList resultList = new LinkedList();
        for(int i = 0; i < positionCount; i++) {
            UnsavedResult[] resultsForPosition = getUnsavedResultsForPosition(i);
            if(resultsForPosition == null)
                continue;
            for(int j = 0; j < resultsForPosition.length; j++)
                resultList.add(resultsForPosition[j]);
        }
        return (UnsavedResult[])resultList.toArray(new UnsavedResult[resultList.size()]);
    }

    /**
     * Null when the position is outside that range or the undo manager reports no change;
     * otherwise a single entry, a NoFileUnsavedResult when the position has no file, else an
     * ImageFileUnsavedResult.
     */
    public UnsavedResult[] getUnsavedResultsForPosition(int position) {
        int positionCount = Math.min(3, _files.length);
        if(position >= positionCount)
            return null;
        if(!getMergeUI().getUndoManager().isChanged(position))
            return null;
        File file = getFile(position);
        if(file == null)
            return new UnsavedResult[]{new NoFileUnsavedResult(this, position)};
        else
            return new UnsavedResult[]{new ImageFileUnsavedResult(this, file, position)};
    }

    public boolean saveFileEx(int position, boolean saveAs)
            throws IOException {

        final ImageData imageData = imageMergeUI.getImageData(position);

        // Nothing loaded at this position, so nothing to save.
        if (imageData == null)
            return false;

        // Image data without a file can only be saved by choosing one.
        if (imageData.getFile() == null)
            saveAs = true;

        if (saveAs) {
            // Chooser settings: caption and id come from this pane's file set, the filter from the
            // image data itself.
            FileSet fileSet = new FileSet() {
                public String getCaption() {
                    return ImageMergeApplicationPane.this.getFileSet().getCaption();
                }

                public javax.swing.filechooser.FileFilter getFilter() {
                    return imageData.getFileFilter();
                }

                public String toId() {
                    return ImageMergeApplicationPane.this.getFileSet().toId();
                }
            };

            File newFile = FileChooser.getFile(getUIComponent(), imageData.getFile(),
                                                                                             fileSet, FileChooser.SAVE_TYPE);
            // User cancelled; the image data keeps its old file.
            if(newFile == null)
                return false;
            imageData.setFile(newFile);
        }

        imageData.save();
        if (saveAs) {
            // Raised only while the toolbar is told about the new file, and lowered in finally
            // even if that call throws.
            fileChangeOnSaveAs = true;
            try {
                toolbars[position].getFileChooserPanel().setFile(imageData.getFile());
            } finally {
                fileChangeOnSaveAs = false;
            }
        }
        return true;

    }

    public void swap(int position1, int position2) {
        // Both swaps run so files and images stay paired by position.
        super.swap(position1, position2);
        imageMergeUI.swap(position1, position2);
    }

    protected void initActions() {
        super.initActions();
        // Each tool action is built for its side effects; none is kept in a field here.
        new PointerAction(this);
        new ScaleImageAction(this, true);
        new ScaleImageAction(this, false);
        new MoveImageAction(this);
    }

    /**
     * A null file is accepted without touching the UI; otherwise the file is wrapped in ImageData
     * and placed at the position, and any exception is printed and reported as false.
     */
    protected boolean handleFile(AnnotatedFile file, int position, int permantCount) {
        if(file != null)

            try {
            imageMergeUI.setImageData(new ImageData(file), position);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public String getIdName() {
        return ResourceHelper.getString("image-merge-component_i18n", "ImageMergeApplicationPane.imageMergeApplicationPaneNameId", "image diff");
    }

    public Action[] getFileToolbarActions(FileChooserToolbar toolbar, int position) {
        Action[] genericActions = super.getFileToolbarActions(toolbar, position);
        // The save action is bound to this position's file chooser panel, and its compound action
        // is inserted at index 0 of the generic toolbar actions.
        SaveFileAction saveAction = new SaveFileAction(this, toolbars[position].getFileChooserPanel(),  position);

        return (Action[])ArrayHelper.add(genericActions, saveAction.getCompoundAction(), 0);
    }

    /**
     * Base cleanup first, then the image UI is disposed.
     */
    public void removed() {
        super.removed();
        imageMergeUI.dispose();
    }

    // essentially everything under this comment could be eliminated by
    // implementing limiting of the image files to be opened in the file chooser
    private static LinkedList _supportedFileExtensions = new LinkedList();

    static {
        // Runs once per class; names differing only in case, such as "JPEG" and "jpeg", yield a
        // single ".jpeg" entry.
        String[] supportedImageFormats = ImageIO.getReaderFormatNames();
        for(int i = 0; i < supportedImageFormats.length; i++) {
            String supportedImageExt = "." + supportedImageFormats[i].toLowerCase();
            if(! _supportedFileExtensions.contains(supportedImageExt))
                  _supportedFileExtensions.add(supportedImageExt);
        }
    }

    /**
     * Directories are rejected; other files match when their lower-cased name ends with a known
     * extension, e.g. "Photo.PNG" matches ".png" when ImageIO lists png.
     */
    public boolean acceptFile(File file) {
        if(! file.isDirectory()) {
            String fileName = file.getName().toLowerCase();
            Iterator i = _supportedFileExtensions.iterator();
            while (i.hasNext()) {
                String ext = (String) i.next();
                if(fileName.endsWith(ext))
                    return true;
            }
        }
        return false;
    }

    /**
     * Static, so the first pane to ask creates the filter and every later pane shares it.
     */
    private static FileFilter imageFileFilter;
    public FileSet fileSet;
    /**
     * Created on first call and then kept in the public field.
     */
    public FileSet getFileSet() {
        if(fileSet == null) {
            fileSet = new FileSet() {
                private String descr = null;

                public FileFilter getFilter() {
                    if(imageFileFilter == null) {
                        imageFileFilter = new javax.swing.filechooser.FileFilter() {
                            public boolean accept(File f) {
                                // Directories pass so the chooser can still navigate into them.
                                if (f.isDirectory()) {
                                    return true;
                                }
                                return acceptFile(f);
                            }

                            public String getDescription() {
                                // Computed once and cached: the label followed by each extension,
                                // e.g. "Supported image files *.png *.gif".
                                if(descr == null) {
                                    StringBuffer buffer = new StringBuffer();
                                    buffer.append(ResourceHelper.getString("image-merge-component_i18n", "ImageMergeApplicationPane.fileChooserFilterDescriptionId", "Supported image files"));
                                    Iterator i = _supportedFileExtensions.iterator();
                                    while (i.hasNext()) {
                                        String ext = (String)i.next();
                                        buffer.append(" *").append(ext);
                                    }
                                    descr = buffer.toString();
                                }
                                return descr;
                            }
                        };
                    }
                    return imageFileFilter;
                }

                public String getCaption() {
                    return ResourceHelper.getString("image-merge-component_i18n", "ImageMergeApplicationPane.fileChooserFilterCaptionId", "image");
                }

                public String toId() {
                    // Fixed id, independent of locale, unlike the caption.
                    return "image";
                }
            };
        }
        return fileSet;
    }
}
