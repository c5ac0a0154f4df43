/*
 * Base for image-merge tool actions that behave as toggles. Selecting one swaps the cursor of
 * every merge image component for a custom cursor, installs the subclass's listeners and hooks
 * Escape; deselecting undoes the three in the same order. A file-change listener on the pane keeps
 * the enabled state in step with whether any position holds image data. Escape while selected runs
 * the same teardown and clears the selected state, and dispose runs it too before unhooking the
 * pane listener.
 */
package com.borland.dspspb.merger.view.impl.panes.imagepane;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.mergecomponent.imagemerge.MergeImageComponent;
import com.borland.dspspb.merger.mergecomponent.util.MergeComponentHelper;
import com.borland.dspspb.merger.view.panes.ApplicationPaneBase;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

public abstract class ImageMergeActionBase extends AbstractMergeAction {
    /**
     * Client property key under which each component's previous cursor is parked while the action
     * is selected.
     */
    private static final String CURSOR_CLIENT_PROPERTY = "stored_cursor_property";
    private ApplicationPaneBase.FilesChangeListener fileChangeListener;
    private KeyEventDispatcher escKeyEventPreProcessor;
    private ImageMergeApplicationPane appPane;
    private Cursor cursor;
    private String name;

    public ImageMergeActionBase(String id, String name, String shortDescription, String longDescrption,
                                final ImageMergeApplicationPane appPane) {
        super(id, name, shortDescription, longDescrption);
        this.appPane = appPane;
        // Starts disabled; updateState enables it once some position has image data.
        setEnabled(false);
        // Registers the cached listener; dispose removes this same instance, which is why the
        // getter keeps it.
        appPane.addFileChangeListener(getFileChangeListener());
        this.name = name;
        addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // Only selection changes matter; every other property change is ignored.
                if(!"SelectedKey".equals(e.getPropertyName()))
                    return;
                final boolean selected = ((Boolean)e.getNewValue()).booleanValue();
                // Deselected: restore cursors, drop the subclass listeners, stop watching for
                // Escape. Selected: the mirror steps.
                if(selected == false) {
                    unsetCursor();
                    uninstallListeners();
                    unregisterKeyboardActions();
                } else {
                    setCursor();
                    installListeners();
                    registerKeyboardActions();
                }
            }

        });
    }

    protected abstract Icon getCursorIcon();
    protected abstract void installListeners();
    protected abstract void uninstallListeners();

    /**
     * Does nothing; the action's effect comes from the selection listener installed in the
     * constructor.
     */
    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Runs the deselect teardown whether or not the action is selected, then removes the pane
     * listener before the superclass disposes.
     */
    public void dispose() {
        unsetCursor();
        uninstallListeners();
        unregisterKeyboardActions();
        appPane.removeFileChangeListener(getFileChangeListener());
        super.dispose();
    }

    /**
     * Built once and reused for every component: the icon becomes an image and then a custom
     * cursor with a centred hot spot; if no image results, the default cursor is used.
     */
    private Cursor getCursor() {
        if(cursor == null) {
            Image cursorImage = createCursorImage(getCursorIcon());
            cursor = cursorImage == null ? Cursor.getDefaultCursor() :
                     Toolkit.getDefaultToolkit().createCustomCursor(cursorImage,
                            getHotSpot(cursorImage), "zoom in cursor" );
        }
        return cursor;
    }

    /**
     * An ImageIcon supplies its image directly; any other icon is painted into a new RGB buffer of
     * the icon's size. If painting throws, the buffer is returned as far as it got, and the
     * Graphics is disposed either way.
     */
    protected Image createCursorImage(Icon icon) {
        Image image = null;
        if ( icon instanceof ImageIcon ) {
            ImageIcon imageIcon = (ImageIcon)icon;
            image = imageIcon.getImage();
        } else {
            image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics gr = null;
            try {
                gr = image.getGraphics();
                icon.paintIcon(appPane.getUIComponent(), gr, 0, 0);
            } catch (Exception ex) {
                return image;
            } finally {
                if(gr != null)
                    gr.dispose();
            }
        }
        return image;
    }

    /**
     * Hot spot at the centre of the platform's best cursor size, e.g. a 32x32 image where the best
     * size is 32x32 gives (16, 16); a platform without custom cursors reports 0x0, giving (0, 0).
     */
    protected Point getHotSpot(Image cursorImage) {
        int w = cursorImage.getWidth(appPane.getUIComponent());
        int h = cursorImage.getHeight(appPane.getUIComponent());
        Dimension d = Toolkit.getDefaultToolkit().getBestCursorSize(w, h);
        return new Point(d.width / 2, d.height / 2);
    }

    /**
     * Parks each component's current cursor before replacing it, so unsetCursor can put it back.
     */
    private void setCursor() {
        MergeImageComponent[] mergeComponenets = getMergeComponents();
        for(int i = 0; i < mergeComponenets.length; i++) {
            JComponent uiComp = (JComponent)mergeComponenets[i].getUIComponent();
            Cursor oldCursor = uiComp.getCursor();
            uiComp.putClientProperty(CURSOR_CLIENT_PROPERTY, oldCursor);
            uiComp.setCursor(getCursor());
        }
    }

    /**
     * Restores the parked cursor and clears the property; where none was parked, null is set,
     * which in AWT makes the component inherit its parent's cursor.
     */
    private void unsetCursor() {
        MergeImageComponent[] mergeComponenets = getMergeComponents();
        for(int i = 0; i < mergeComponenets.length; i++) {
            JComponent uiComp = (JComponent)mergeComponenets[i].getUIComponent();
            Cursor cursor = (Cursor)uiComp.getClientProperty(CURSOR_CLIENT_PROPERTY);
            uiComp.putClientProperty(CURSOR_CLIENT_PROPERTY, null);
            uiComp.setCursor(cursor);
        }
    }

    /**
     * Adds the cached dispatcher to the global focus manager so Escape is seen before normal
     * dispatch; unregisterKeyboardActions must remove the same instance.
     */
    protected void registerKeyboardActions() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(getEscKeyEventPreProcessor());
    }

    protected void unregisterKeyboardActions() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(getEscKeyEventPreProcessor());
    }

    /**
     * Called from the file-change listener after the pane's files are replaced.
     */
    public void updateState() {
        boolean enabled = false;
        MergeImageComponent[] mergeComponenets = getMergeComponents();
        // Enabled when at least one position has image data.
        for(int i = 0; i < mergeComponenets.length; i++)
            if(mergeComponenets[i].getImageData() != null) {
                enabled = true;
                break;
            }
        setEnabled(enabled);
    }

    protected MergeImageComponent[] getMergeComponents() {
        // One entry for each position of the merge type that the merge UI has a component for;
        // positions without one are left out.
        int nPos = MergeComponentHelper.getMergeComponentCount(appPane.getMergeType());
        ArrayList result = new ArrayList(nPos);
        for(int i = 0; i < nPos; i++) {
            MergeImageComponent mergeImageComp = appPane.getMergeUI().getMergeImageComponent(i);
            if(mergeImageComp != null)
                result.add(mergeImageComp);
        }
        return (MergeImageComponent[]) result.toArray(new MergeImageComponent[result.size()]);
    }

    /**
     * Lazily created and cached so that the add in the constructor and the remove in dispose act
     * on one object.
     */
    private ApplicationPaneBase.FilesChangeListener getFileChangeListener() {
        if(fileChangeListener == null)
            fileChangeListener = new ApplicationPaneBase.FilesChangeListener() {
                public void filesReplaced(File[] oldFiles, File[] newFiles) {
                    updateState();
                }
            };
        return fileChangeListener;
    }

    /**
     * Cached for the same reason: the focus manager must get back the instance it was given.
     */
    private KeyEventDispatcher getEscKeyEventPreProcessor() {
        if(escKeyEventPreProcessor == null)
            escKeyEventPreProcessor = new EscKeyEventPreProcessor();
        return escKeyEventPreProcessor;
    }

    private class EscKeyEventPreProcessor implements KeyEventDispatcher {
        public boolean dispatchKeyEvent(KeyEvent e) {
            // Plain Escape only; with Shift, Ctrl or other modifiers the key passes through.
            if(e.getKeyCode() == KeyEvent.VK_ESCAPE && e.getModifiers() == 0) {
                unsetCursor();
                uninstallListeners();
                unregisterKeyboardActions();
                // Clears the selected state after the teardown above; returning true stops further
                // dispatch of this key event.
                putValue("SelectedKey", Boolean.FALSE);
                return true;
            }
            return false;
        }
    }
}
