/*
 * Keeps a decoded image together with a private temporary copy of its bytes, the ImageIO format
 * name, and the file that save() writes to. The constructor copies the source file into a temp
 * file, records a reference to it in a static counter shared by every instance, and decodes the
 * copy. copyTo moves one instance's content into another, either by sharing the same temp file or,
 * after the user agrees, by re-encoding the image into a new temp file of the target's type. It
 * returns an ImageDataUndoableEdit that swaps the temp file, image and format name back and forth.
 * Every holder of a temp file, whether an instance or an edit, adds a reference and must release
 * it through dispose() or die(); the file is deleted when its last reference goes. Change
 * listeners are told after each content change.
 */
package com.borland.dspspb.merger.mergecomponent.imagemerge;

import com.borland.dspspb.merger.ApplicationNameProvider;
import com.borland.dspspb.util.helpers.ResourceHelper;
import com.borland.dspspb.util.io.FileReadWriteHelper;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.spi.IIORegistry;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.filechooser.FileFilter;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * Hold the image data and the information necessary to save that image to the disk.
 * The image bits are kept in a reference-counted temporary file, shared between
 * image data instances and undoable edits.
 */
public class ImageData {
    /**
     * Image that is visible on the screen, so we do not have to decode it on every repaint.
     */
    private Image _image;
    /**
     * Stays "none" until an image is decoded or copied in; isSameImageData and copyTo compare
     * these names, so two empty instances count as the same format.
     */
    private String _imageFormatName = "none";
    /**
     * Working copy of the image bytes, possibly shared with other instances and edits and counted
     * in _tempFileRefCounter; null until loaded or copied in.
     */
    private File _tempFile;
    /**
     * Where save() writes; setFile can point it somewhere other than the file the image was read
     * from.
     */
    private File _imageFile;

    /**
     * Maps each temp file to an Integer count of its holders across all instances and edits; it is
     * touched only inside the synchronized static methods, and a file is deleted when its count
     * would drop below 1.
     */
    private static HashMap _tempFileRefCounter = new HashMap();

    /**
     * All our ChangeListeners.
     */
    private EventListenerList _eventListenerList = new EventListenerList();
    /**
     * One event object, with this instance as its source, is reused for every notification.
     */
    private ChangeEvent _changeEvent = new ChangeEvent(this);

    /**
     * Initialize image data.
     *
     * @param imageFile file containing image information in any format supported by ImageIO
     * @throws IOException if image cannot be read
     */
    public ImageData(File imageFile) throws IOException {
        this();
        _imageFile = imageFile;

        // The source is copied first so that later edits and saves work on the copy, never on the
        // source file itself.
        _tempFile = createTempFile(imageFile);
        // This reference belongs to the instance and is released by dispose().
        addTempFileRef(_tempFile);

        // Fills _imageFormatName and _image from the temp copy; an IOException here propagates out
        // of the constructor.
        loadImage();
    }

    public ImageData() {
    }

    public void addChangeListener(ChangeListener l) {
        _eventListenerList.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        _eventListenerList.remove(ChangeListener.class, l);
    }

    /**
     * @return image that can be shown right away
     */
    public Image getImage() {
        return _image;
    }

    /**
     * @return if image is not initialized yet
     */
    public boolean isEmpty() {
        // True for instances made with the no-argument constructor until copyTo or undo/redo gives
        // them an image.
        return _image == null;
    }

    /**
     * Return "native" filter for current format
     */
    public FileFilter getFileFilter() {
        // Without an image the format name is still the placeholder, so no filter can be matched.
        if (_image == null) {
            return null;
        }

        String[] fileSuffixes = null;
        try {
            // Takes the suffixes of the first reader provider whose format names include the
            // current one, e.g. the provider listing "png" supplies that format's suffixes; with
            // ordering off, which matching provider comes first is not fixed.
            Iterator iter = IIORegistry.getDefaultInstance().getServiceProviders(ImageReaderSpi.class, false);
            iterations:
            while (iter.hasNext()) {
                ImageReaderSpi spi = (ImageReaderSpi) iter.next();
                String[] formatNames = spi.getFormatNames();
                for (int i = 0; i < formatNames.length; i++) {
                    if (_imageFormatName.equals(formatNames[i])) {
                        fileSuffixes = spi.getFileSuffixes();
                        break iterations;
                    }
                }
            }
        }
        catch (IllegalArgumentException e) {
            // getServiceProviders throws this when the category is not registered; that case
            // yields no filter.
            return null;
        }

        if (fileSuffixes == null) {
            return null;
        }

        // The anonymous class needs a final copy of the local array.
        final String[] ffileSuffixes = fileSuffixes;
        return new FileFilter() {
            @Override
            public boolean accept(File f) {
                // Directories are accepted so the user can still navigate in a file chooser.
                if (f.isDirectory()) {
                    return true;
                }
                String fileName = f.getName();
                for (int i = 0; i < ffileSuffixes.length; i++) {
                    // Compares the end of the name with each suffix ignoring case, so "PHOTO.JPG"
                    // is accepted for suffix "jpg".
                    if (fileName.toLowerCase().endsWith(ffileSuffixes[i].toLowerCase())) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public String getDescription() {
                // With the default text and format name "png" the description reads "png images".
                return MessageFormat.format(ResourceHelper.getString("image-merge-component_i18n", "ImageData.TermImages", "{0} images"), ImageData.this._imageFormatName);
            }
        };
    }

    private File createTempFile(File imageFile) throws IOException {
        // Null, missing or directory input is rejected with a bare IOException before any temp
        // file is made.
        if (imageFile == null || !imageFile.exists() || imageFile.isDirectory()) {
            throw new IOException();
        }

        String imageFileExt = getFileExt(imageFile);
        // The temp file keeps the source's extension because convertImage later picks its writer
        // from that extension.
        File tempFile = File.createTempFile("delta", "." + imageFileExt);
        // Besides the reference-count deletion, this removes any temp file still present when the
        // JVM exits.
        tempFile.deleteOnExit();

        copy(imageFile, tempFile);

        return tempFile;
    }

    private String getFileExt(File file) {
        String fileName = file.getName();
        // Text after the last dot: "a.tar.gz" gives "gz"; with no dot lastIndexOf returns -1, so
        // "README" gives the whole name.
        return fileName.substring(fileName.lastIndexOf('.') + 1);
    }

    private static synchronized void addTempFileRef(File tempFile) {
        if (tempFile == null) {
            return;
        }

        Integer count = (Integer) _tempFileRefCounter.get(tempFile);
        // The first holder starts the count at 1.
        if (count == null) {
            _tempFileRefCounter.put(tempFile, new Integer(1));
        }
        else {
            _tempFileRefCounter.put(tempFile, new Integer(count.intValue() + 1));
        }
    }

    private static synchronized void removeTempFileRef(File tempFile) {
        if (tempFile == null) {
            return;
        }

        Integer count = (Integer) _tempFileRefCounter.get(tempFile);
        if (count == null) {
            // Releasing a file that was never added, or has already been fully released, is an
            // error.
            throw new IllegalStateException();
        }

        // The last holder is leaving: the entry is removed and the file deleted.
        if (count.intValue() == 1) {
            _tempFileRefCounter.remove(tempFile);
            
            // the result of the deletion is ignored
            tempFile.delete();
        }
        else {
            _tempFileRefCounter.put(tempFile, new Integer(count.intValue() - 1));
        }
    }

    /**
     * Copies file <code>from</code> into <code>to</code>.
     *
     * @param from source file
     * @param to destination file
     * @throws IOException if copying fails
     */
    private void copy(File from, File to) throws IOException {
        FileInputStream fin = null;
        FileOutputStream fout = null;
        FileChannel fromChannel = null;
        FileChannel toChannel = null;

        try {
            // Create a FileInputStream and a FileOutputStream
            fin = new FileInputStream(from);
            fout = new FileOutputStream(to);

            // Get their FileChannel objects
            fromChannel = fin.getChannel();
            toChannel = fout.getChannel();

            // Both channels must be open here; the helper moves the bytes from one to the other.
            FileReadWriteHelper.transferAll(fromChannel, toChannel);
        }
        finally {
            // Each close has its own try so one failure cannot skip the rest; close errors are
            // swallowed, so only errors from opening or transferring reach the caller.
            if (fromChannel != null) {
                try {
                    fromChannel.close();
                }
                catch (IOException e) {
                }
            }

            if (toChannel != null) {
                try {
                    toChannel.close();
                }
                catch (IOException e) {
                }
            }

            if (fin != null) {
                try {
                    fin.close();
                }
                catch (IOException e) {
                }
            }

            if (fout != null) {
                try {
                    fout.close();
                }
                catch (IOException e) {
                }
            }
        }
    }

    private void loadImage() throws IOException {
        // Decoding always reads from the temp copy, never from _imageFile.
        if (_tempFile == null) {
            throw new IOException();
        }

        ImageInputStream iis = ImageIO.createImageInputStream(_tempFile);
        try {
            // Readers are picked from the stream's content, not the file extension, and only the
            // first candidate is used.
            Iterator iter = ImageIO.getImageReaders(iis);
            if (!iter.hasNext()) {
                throw new IOException("Not an Image");
            }
            ImageReader imageReader = (ImageReader) iter.next();
            try {
                _imageFormatName = imageReader.getFormatName();

                ImageReadParam param = imageReader.getDefaultReadParam();
                // Seek-forward-only and ignore-metadata are set, and only image index 0 is read.
                imageReader.setInput(iis, true, true);
                _image = imageReader.read(0, param);
            }
            finally {
                try {
                    // Disposed in finally with errors ignored, so a failed dispose cannot hide the
                    // read result or its exception.
                    imageReader.dispose();
                }
                catch (Exception e) {
                }
            }
        }
        finally {
            try {
                iis.close();
            }
            catch (IOException e) {
            }
        }
    }

    public void setFile(File imageFile) {
        // Only changes the save destination; the image, temp file and listeners are left
        // untouched.
        _imageFile = imageFile;
    }

    public File getFile() {
        return _imageFile;
    }

    public void save() throws IOException {
        if (_imageFile == null) {
            throw new FileNotFoundException();
        }

        if (_tempFile == null) {
            throw new IOException("Internal Error");
        }

        // The temp bytes are copied as they are, with no re-encoding, so the saved file holds
        // whatever format the temp file holds.
        copy(_tempFile, _imageFile);
    }

    public void dispose() {
        // Releases the instance's reference; a null temp file is ignored.
        removeTempFileRef(_tempFile);
    }

    public UndoableEdit copyTo(ImageData toImageData, Component uiComponent) throws IOException {
        // The source must hold content; an empty source is a state error.
        if (_tempFile == null) {
            throw new IllegalStateException();
        }

        // Same format name and same temp file means nothing to copy, so no edit is returned.
        if (isSameImageData(toImageData)) {
            return null;
        }

        // Empty target: it simply shares the source's temp file without any prompt. The edit is
        // built before the fields change so that it captures the old, empty state.
        if (toImageData._tempFile == null) {
            ImageDataUndoableEdit edit = new ImageDataUndoableEdit(toImageData, _image, _tempFile, _imageFormatName);

            toImageData._imageFormatName = _imageFormatName;
            toImageData._tempFile = _tempFile;
            toImageData._image = _image;
            // The target's own reference; the edit's constructor has already added the edit's
            // reference to the same file.
            addTempFileRef(toImageData._tempFile);

            toImageData.fireChangeEvent();
            return edit;
        }

        // now we got to make file out of image displayed in the current delta
        if (
                !_imageFormatName.equals(toImageData._imageFormatName) &&
                toImageData.getFile() != null) {

            // double check if we need to convert
            int option = JOptionPane.showConfirmDialog(
                    uiComponent,
                    ResourceHelper.getString("image-merge-component_i18n", "ImageData.ConvertImageDialogMessage", "Convert image?"),
                    null,
                    JOptionPane.YES_NO_OPTION);

            if (option == JOptionPane.YES_OPTION) {
                // The new temp file is made by copying the target's file, which gives it the
                // target's extension; that file must exist or IOException leaves copyTo.
                // convertImage then overwrites the contents.
                File newTempFile = createTempFile(toImageData.getFile());
                try {
                    convertImage(uiComponent, _image, newTempFile);
                }
                catch (IOException e) {
                    // A conversion failure returns no edit and leaves the target unchanged.
                    return null;
                }

                // The new image and format are not known until the converted file is decoded, so
                // the edit gets nulls and is completed below; its constructor adds its own
                // reference to newTempFile.
                ImageDataUndoableEdit edit = new ImageDataUndoableEdit(toImageData, null, newTempFile, null);

                // The target moves its reference from its old file to the converted one; the edit
                // still holds the old file for undo.
                removeTempFileRef(toImageData._tempFile);
                toImageData._tempFile = newTempFile;
                addTempFileRef(toImageData._tempFile);

                // Decoding the converted file gives the image and format exactly as the file
                // stores them.
                toImageData.loadImage();

                edit._newImage = toImageData._image;
                edit._newImageFormatName = toImageData._imageFormatName;

                toImageData.fireChangeEvent();
                return edit;
            }
            else {
                return null;
            }
        }

        // Same format, or a target with no file: the target shares the source's temp file.
        ImageDataUndoableEdit edit = new ImageDataUndoableEdit(toImageData, _image, _tempFile, _imageFormatName);

        toImageData._image = _image;
        toImageData._imageFormatName = _imageFormatName;
        // Release before reassigning; the old file survives because the edit took its own
        // reference to it.
        removeTempFileRef(toImageData._tempFile);
        toImageData._tempFile = _tempFile;
        addTempFileRef(toImageData._tempFile);

        toImageData.fireChangeEvent();

        return edit;
    }

    public void fireChangeEvent() {
        // Guaranteed to return a non-null array
        Object[] listeners = _eventListenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // The listener list stores class/listener pairs, which is why the index steps by 2.
            if (listeners[i] == ChangeListener.class) {
                ((ChangeListener) listeners[i + 1]).stateChanged(_changeEvent);
            }
        }
    }

    private void convertImage(Component uiComponent, Image copyImage, File newTempFile) throws IOException {

        ImageWriter writer = null;
        // The writer is chosen by the temp file's extension, which is the target's file type.
        Iterator i = ImageIO.getImageWritersBySuffix(getFileExt(newTempFile));
        if (i == null || !i.hasNext()) {
            MessageFormat format =
                    new MessageFormat(ResourceHelper.getString("image-merge-component_i18n", "ImageData.ImageCannotBeCreatedMessage", "Image of type \"{0}\" cannot be created."));
            String fileSuffix = getFileExt(newTempFile);
            JOptionPane.showMessageDialog(uiComponent, format.format(new Object[]{fileSuffix}), ApplicationNameProvider.APPLICATION_NAME, JOptionPane.WARNING_MESSAGE);
            throw new IOException();
        }
        writer = (ImageWriter) i.next();
        try {
            // Opening and closing an output stream truncates the file to zero bytes, so the copied
            // bytes are removed before writing.
            new FileOutputStream(newTempFile).close();
            ImageOutputStream ios = ImageIO.createImageOutputStream(newTempFile);
            try {
                writer.setOutput(ios);
                // The cast requires _image to be a RenderedImage; images from ImageReader.read are
                // BufferedImage, which is one.
                writer.write((RenderedImage) copyImage);
            }
            finally {
                try {
                    ios.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        finally {
            try {
                writer.dispose();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Return if specified imageData contains same content as this one - i.e. is the same image or not
     *
     * @param imageData - what is it we are comparing with?
     * @return true image data is the same. otherwise false
     */
    private boolean isSameImageData(ImageData imageData) {
        // Two null temp files match, as do two File objects that are equal by path.
        boolean sameFormat = _imageFormatName.equals(imageData._imageFormatName);
        boolean sameTempFile =
                (_tempFile == null && imageData._tempFile == null) ||
                (_tempFile != null && _tempFile.equals(imageData._tempFile));
        return sameFormat && sameTempFile;
    }

    /**
     * Records a target's state before and after a change and can swap between them. It holds its
     * own reference to each temp file it names, released only in die().
     */
    public static class ImageDataUndoableEdit implements UndoableEdit {
        private ImageData _imageData;
        private Image _oldImage;
        private File _oldTempFile;
        private Image _newImage;
        private File _newTempFile;
        private String _oldImageFormatName;
        private String _newImageFormatName;

        public ImageDataUndoableEdit(ImageData imageData, Image newImage, File newTempFile, String newImageFormatName) {
            _imageData = imageData;
            _oldImage = _imageData.getImage();
            _oldTempFile = imageData._tempFile;
            // addTempFileRef ignores null, so an empty target's missing file costs nothing.
            addTempFileRef(_oldTempFile);
            _newImage = newImage;
            _newTempFile = newTempFile;
            addTempFileRef(_newTempFile);
            _oldImageFormatName = _imageData._imageFormatName;
            _newImageFormatName = newImageFormatName;
        }

        public ImageData getImageData() {
            return _imageData;
        }

        /**
         * After die() the edit's references are gone, so its files may already be deleted.
         */
        public void die() {
            _oldImage = null;
            _newImage = null;
            removeTempFileRef(_newTempFile);
            removeTempFileRef(_oldTempFile);
        }

        /**
         * Never merges with other edits, so each copy is its own undo step.
         */
        public boolean addEdit(UndoableEdit anEdit) {
            return false;
        }

        public boolean replaceEdit(UndoableEdit anEdit) {
            return false;
        }

        public boolean isSignificant() {
            return true;
        }

        public String getPresentationName() {
            return null;
        }

        public String getUndoPresentationName() {
            return null;
        }

        public String getRedoPresentationName() {
            return null;
        }

        /**
         * Only the reference the ImageData holds moves; the edit keeps both of its own, so old and
         * new files both stay alive.
         */
        public void undo() throws CannotUndoException {
            removeTempFileRef(_imageData._tempFile);
            _imageData._tempFile = _oldTempFile;
            addTempFileRef(_imageData._tempFile);

            _imageData._image = _oldImage;
            _imageData._imageFormatName = _oldImageFormatName;
            _imageData.fireChangeEvent();
        }

        public boolean canUndo() {
            // Nothing tracks whether the edit is currently done or undone; the undo manager
            // controls the order.
            return true;
        }

        /**
         * Mirrors undo() with the new state.
         */
        public void redo() throws CannotRedoException {
            removeTempFileRef(_imageData._tempFile);
            _imageData._tempFile = _newTempFile;
            addTempFileRef(_imageData._tempFile);

            _imageData._image = _newImage;
            _imageData._imageFormatName = _newImageFormatName;
            _imageData.fireChangeEvent();
        }

        public boolean canRedo() {
            return true;
        }
    }

}
