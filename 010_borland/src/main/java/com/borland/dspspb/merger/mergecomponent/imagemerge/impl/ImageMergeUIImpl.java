/*
 * Swing panel that shows one image merge component per position inside _mergerUI. It creates each
 * component lazily by position and rebuilds the merge ranges whenever image data is set, the merge
 * type changes or a component is resized. Each rebuild pairs neighbouring positions, gives each
 * side a copy action toward the other and selects the right-hand range of every pair. Copy actions
 * record their UndoableEdit in an inner undo manager, whose change events refresh the enabled
 * state of the undo and redo actions.
 */
package com.borland.dspspb.merger.mergecomponent.imagemerge.impl;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.mergecomponent.DefaultMergeComponentUI;
import com.borland.dspspb.merger.mergecomponent.MergeComponent;
import com.borland.dspspb.merger.mergecomponent.MergeComponentContainer;
import com.borland.dspspb.merger.mergecomponent.MergeComponentFactory;
import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.imagemerge.ImageData;
import com.borland.dspspb.merger.mergecomponent.imagemerge.ImageMergeUI;
import com.borland.dspspb.merger.mergecomponent.imagemerge.ImageMergeUndoManager;
import com.borland.dspspb.merger.mergecomponent.imagemerge.MergeImageComponent;
import com.borland.dspspb.merger.mergecomponent.util.MergeComponentHelper;
import com.borland.dspspb.merger.resources.icons.Icons;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

public class ImageMergeUIImpl extends DefaultMergeComponentUI implements ImageMergeUI, MergeComponentContainer
{
    /**
     * Cache from Integer position to its MergeImageComponent, filled on first request by
     * getMergeImageComponent; dispose walks its values.
     */
    private Map positionMergeComponentMap = new HashMap();

    /**
     * Copy actions indexed by source position: row p holds copies from p to its neighbours, with
     * null where there is no neighbour. Type 2 builds one column with row 2 null; type 3 builds
     * two columns.
     */
    private RangeAction[][] selectedRangeActions;

    private UndoAction undoAction;
    private RedoAction redoAction;

    public ImageMergeUIImpl(final int mergeType)
    {
        // The default factory builds a MergeImageComponentImpl for any position, ignores param and
        // supplies no row header.
        this(mergeType, new MergeComponentFactory()
        {
            public MergeComponent createMergeComponent(int position, Object param)
            {
                return new MergeImageComponentImpl(position);
            }

            public Component createRowHeaderView(int position, Object param)
            {
                return null;
            }
        });
    }

    public ImageMergeUIImpl(int mergeType, MergeComponentFactory factory)
    {
        // setup receives the merge type and factory, and the later steps read getMergeType(),
        // _factory and _mergerUI, so it comes first.
        setup(mergeType, factory);
        createSelectedRangeActions();
        setLayout(new BorderLayout());
        add(_mergerUI.getUIComponent(), BorderLayout.CENTER);

        initActions();

        // Field initializers, including the resize listener and undo manager declared below, have
        // already run before this body, so components created here get a non-null listener.
        updateRanges();
    }

    private UpdateRangesWorker updateRangesWorker = new UpdateRangesWorker();

    /**
     * Each resize of any cached component schedules one range rebuild, because a range's segment
     * is taken from the component height when it is built.
     */
    private ComponentListener mergeComponentResizeListener = new ComponentAdapter()
    {
        public void componentResized(ComponentEvent e)
        {
            updateRangesWorker.start();
        }
    };

    private ImageMergeUndoManager undoManager = new ImageMergeUndoManagerImpl();

    public ImageMergeUndoManager getUndoManager()
    {
        return undoManager;
    }

    public boolean isStable()
    {
        return true;
    }

    /**
     * Exchanges image data between two positions: c2 receives c1's data and returns its own, which
     * then goes to c1. Nothing is disposed, because both images remain in use.
     */
    public void swap(int position1, int position2)
    {
        MergeImageComponent c1 = getMergeImageComponent(position1);
        MergeImageComponent c2 = getMergeImageComponent(position2);
        ImageData data = c2.setImageData(c1.getImageData());
        c1.setImageData(data);
    }

    private void initActions()
    {
        undoAction = new UndoAction();
        redoAction = new RedoAction();

        // Undo and redo enabled state is recomputed after every change event the manager fires.
        getUndoManager().addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                ImageMergeUIImpl.this.undoAction.update();
                ImageMergeUIImpl.this.redoAction.update();
            }
        });
    }

    public void dispose()
    {
        Iterator i = positionMergeComponentMap.values().iterator();
        while(i.hasNext())
        {
            MergeImageComponent c = (MergeImageComponent)i.next();
            c.dispose();
        }
    }

    public boolean setMergeType(int mergeType) {
        // Actions and ranges are rebuilt at once, not through the worker, and only when the
        // superclass accepts the new type.
        if(super.setMergeType(mergeType)) {
            createSelectedRangeActions();
            updateRanges();
            return true;
        } else {
            return false;
        }
    }

    public MergeComponent getMergeComponent(int position)
    {
        return getMergeImageComponent(position);
    }

    public MergeImageComponent getMergeImageComponent(int position)
    {
        Integer intPosition = new Integer(position);
        MergeImageComponent c = (MergeImageComponent)positionMergeComponentMap.get(intPosition);

        // The first request for a position creates the component, caches it and attaches the
        // resize listener once. The factory accepts any position, so numbers beyond the merge
        // type's count also get components.
        if(c == null)
        {
            c = (MergeImageComponent)_factory.createMergeComponent(position, null);
            positionMergeComponentMap.put(new Integer(position), c);
            c.getUIComponent().addComponentListener(mergeComponentResizeListener);
        }

        return c;
    }

    public Component getRowHeaderView(int position)
    {
        return null;
    }

    public void setImageData(ImageData imageData, int position)
    {
        MergeImageComponent mergeImageComponent = getMergeImageComponent(position);
        ImageData oldData = mergeImageComponent.setImageData(imageData);

        // The replaced data is disposed, and the range rebuild is queued on the event thread,
        // merged with any request already pending.
        if(oldData != null)
        {
            oldData.dispose();
        }

        updateRangesWorker.start();
    }

    public ImageData getImageData(int position)
    {
        MergeImageComponent mergeImageComponent = getMergeImageComponent(position);
        return mergeImageComponent.getImageData();
    }

    private void updateRanges()
    {
        // Ranges cannot be built or pushed before _mergerUI exists.
        if(_mergerUI == null) { return; }

        int nComponents = MergeComponentHelper.getMergeComponentCount(getMergeType());
        MergeRange[] leftRightRanges = new MergeRange[nComponents];

        // One full-height range per position; positions without image data are marked fake and get
        // no selected-range actions.
        for(int i = 0; i < nComponents; ++i)
        {

            MergeImageComponent c = getMergeImageComponent(i);
            ImageData imageData = c.getImageData();

            boolean fake = imageData == null;

            ImageMergeRangeImpl rangeImpl = new ImageMergeRangeImpl(
                    i,
                    getMergeImageComponent(i),
                    fake);

            leftRightRanges[i] = rangeImpl;
            // All of these ranges share one array, which is filled in as the loop advances.
            rangeImpl.setRanges(leftRightRanges);

            if(imageData == null)
            {
                continue;
            }

            installActions(leftRightRanges[i], selectedRangeActions[i]);
        }

        // One entry per neighbouring pair, with left slot 0 and right slot 1 each holding one
        // range. For three positions, pair 0 is positions 0 and 1 and pair 1 is positions 1 and 2,
        // so position 1 appears in both.
        MergeRange[][][] mergeRanges = new MergeRange[nComponents - 1][2][1];

        for(int i = 0; i < mergeRanges.length; ++i)
        {
            MergeRange[][] ranges = mergeRanges[i];
            MergeRange[] rr = new MergeRange[2];
            for(int j = 0; j < ranges.length; ++j)
            {
                boolean fake = getMergeImageComponent(i + j).getImageData() == null;

                ImageMergeRangeImpl rangeImpl = new ImageMergeRangeImpl(
                        i + j,
                        getMergeImageComponent(i + j),
                        fake);

                // The two ranges of a pair share rr, so each can reach its partner.
                rangeImpl.setRanges(rr);

                // the left range copies to the right one and vice versa
                if(!fake)
                {
                    // Worked case, pair i = 1: the left range (j = 0, position 1) copies 1 to 2,
                    // and the right range (j = 1, position 2) copies 2 to 1.
                    int from = j == 0 ? i : i + 1;
                    int to = j == 0 ? i + 1 : i;
                    rangeImpl.addAction(new CopyAction(from, to));
                }

                ranges[j][0] = rangeImpl;
                rr[j] = rangeImpl;
            }
        }

        _mergerUI.updateRanges(mergeRanges);

        // The right range of every pair is selected; with three positions that is position 1 from
        // pair 0 and position 2 from pair 1.
        MergeRange[] selectedRanges = new MergeRange[nComponents - 1];
        for(int i = 0; i < selectedRanges.length; ++i)
        {
            selectedRanges[i] = mergeRanges[i][1][0];
        }

        _mergerUI.getMergeRangeSelectionModel().setSelectedRanges(selectedRanges);
    }

    /**
     * Coalesces rebuild requests: while a run is queued or executing, further start calls return
     * without queueing. The flag clears only after updateRanges finishes, so requests raised
     * during the rebuild itself are dropped.
     */
    private class UpdateRangesWorker implements Runnable
    {
        private boolean running = false;

        public void start()
        {
            if(running) { return; }
            running = true;
            SwingUtilities.invokeLater(this);
        }

        public void run()
        {
            updateRanges();
            running = false;
        }
    }

    public void refresh()
    {
    }

    /**
     * Before normal key binding, every non-null copy action updates its rollover flag from the
     * event's modifier keys.
     */
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
    {
        for(int i = 0; i < selectedRangeActions.length; ++i)
        {
            for(int j = 0; j < selectedRangeActions[i].length; ++j)
            {
                if(selectedRangeActions[i][j] != null)
                {
                    selectedRangeActions[i][j].updateStateWithModifiers(e.getModifiers());
                }
            }
        }
        return super.processKeyBinding(ks, e, condition, pressed);
    }

    private void installActions(MergeRange range, Action[] actions)
    {
        // add actions
        for(int i = 0; i < actions.length; ++i)
        {
            // Null entries mark missing neighbours and are skipped.
            if(actions[i] == null) { continue; }
            range.addAction(actions[i]);
        }
    }

    private abstract class RangeAction extends AbstractAction
    {
        public abstract void updateStateWithModifiers(int modifiers);
    }

    private class CopyAction extends RangeAction
    {
        private int fromPosition;
        private int toPosition;

        public CopyAction(int fromPosition, int toPosition)
        {
            super();
            this.fromPosition = fromPosition;
            this.toPosition = toPosition;

            putValue(SMALL_ICON, getIcon());
            putValue(SHORT_DESCRIPTION, ResourceHelper.getString(
                                            "image-merge-component_i18n",
                                            "ImageMergeUIImpl.CopyImageActionTooltipId",
                                            "Copy image"));
        }

        public void updateStateWithModifiers(int modifiers)
        {
            // XOR is zero only when the modifiers equal ALT_MASK exactly: Alt alone sets rollover
            // true, while Alt with Shift, or no modifier, sets it false.
            if((modifiers ^ KeyEvent.ALT_MASK) == 0)
            {
                putValue("rollover", Boolean.TRUE);
            }
            else
            {
                putValue("rollover", Boolean.FALSE);
            }
        }

        private Icon getIcon()
        {
            // The arrow points toward the target: from 0, or from 1 to 2, gives right; from 2, or
            // from 1 to 0, gives left; any other pair gets no icon.
            if(fromPosition == 0)
            {
                return Icons.FAST_RIGHT_ICON;
            }
            else if(fromPosition == 1 && toPosition == 0)
            {
                return Icons.FAST_LEFT_ICON;
            }
            else if(fromPosition == 2)
            {
                return Icons.FAST_LEFT_ICON;
            }
            else if(fromPosition == 1 && toPosition == 2)
            {
                return Icons.FAST_RIGHT_ICON;
            }
            return null;
        }

        public void actionPerformed(ActionEvent e)
        {
            MergeImageComponent fromComp = getMergeImageComponent(fromPosition);
            MergeImageComponent toComp = getMergeImageComponent(toPosition);
            ImageData fromImageData = fromComp.getImageData();
            ImageData toImageData = toComp.getImageData();
            // An empty source has nothing to copy; an empty target gets a fresh ImageData first so
            // copyTo has something to write into.
            if(fromImageData == null)
            {
                return;
            }

            if(toImageData == null)
            {
                toImageData = new ImageData();
                toComp.setImageData(toImageData);
            }

            UndoableEdit edit = null;
            try
            {
                // copyTo returns the edit describing the change. On IOException the trace is
                // printed and nothing is recorded, and a null edit is likewise skipped.
                edit = fromImageData.copyTo(toImageData, getUIComponent());
            }
            catch(IOException ioe)
            {
                ioe.printStackTrace();
            }

            if(edit == null)
            {
                return;
            }

            getUndoManager().addEdit(edit);
        }
    }

    private void createSelectedRangeActions()
    {
        // Merge types other than 2 and 3 leave the array as it was.
        if(getMergeType() == 2)
        {
            selectedRangeActions = new RangeAction[3][1];

            selectedRangeActions[0][0] = new CopyAction(0, 1);
            selectedRangeActions[1][0] = new CopyAction(1, 0);
            selectedRangeActions[2][0] = null;

        }
        else if(getMergeType() == 3)
        {
            selectedRangeActions = new RangeAction[3][2];

            selectedRangeActions[0][0] = new CopyAction(0, 1);
            selectedRangeActions[0][1] = null;

            selectedRangeActions[1][0] = new CopyAction(1, 0);
            selectedRangeActions[1][1] = new CopyAction(1, 2);


            selectedRangeActions[2][0] = new CopyAction(2, 1);
            selectedRangeActions[2][1] = null;

        }
    }

    private class UndoAction extends AbstractMergeAction
    {
        public UndoAction()
        {
            super("undo_id",
                    ResourceHelper.getString("image-merge-component_i18n", "ImageMergeUIImpl.undoActionNameId", "Undo"),
                    ResourceHelper.getString("image-merge-component_i18n", "ImageMergeUIImpl.undoActionTooltipId", "Undo"),
                    null);
            // Starts disabled until the undo manager's first change event calls update.
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e)
        {
            // Checking canUndo first keeps a click with nothing to undo from throwing
            // CannotUndoException.
            if(ImageMergeUIImpl.this.getUndoManager().canUndo())
            {
                ImageMergeUIImpl.this.getUndoManager().undo();
            }
        }

        public void update()
        {
            setEnabled(ImageMergeUIImpl.this.getUndoManager().canUndo());
        }

        public void dispose()
        {
            super.dispose();
        }
    }

    private class RedoAction extends AbstractMergeAction
    {
        public RedoAction()
        {
            super("redo_id",
                    ResourceHelper.getString("image-merge-component_i18n", "ImageMergeUIImpl.redoActionNameId", "Redo"),
                    ResourceHelper.getString("image-merge-component_i18n", "ImageMergeUIImpl.redoActionTooltipId", "Redo"),
                    null);
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e)
        {
            // Same guard as undo, here against CannotRedoException.
            if(ImageMergeUIImpl.this.getUndoManager().canRedo())
            {
                ImageMergeUIImpl.this.getUndoManager().redo();
            }
        }

        public void update()
        {
            setEnabled(ImageMergeUIImpl.this.getUndoManager().canRedo());
        }

        public void dispose()
        {
            super.dispose();
        }
    }

    /**
     * Undo manager that fires a change event after each addEdit, undo, redo and reset. If the
     * superclass undo or redo throws, no event is fired.
     */
    private class ImageMergeUndoManagerImpl extends ImageMergeUndoManager
    {
        public synchronized boolean addEdit(UndoableEdit anEdit)
        {
            boolean result = super.addEdit(anEdit);

            fireChangeEvent();

            return result;
        }

        public synchronized void redo() throws CannotRedoException
        {
            super.redo();
            fireChangeEvent();
        }

        public synchronized void undo() throws CannotUndoException
        {
            super.undo();
            fireChangeEvent();
        }

        public void reset(int position)
        {
            ImageData data = getImageData(position);
            // An empty position has no edits to drop and fires no change event.
            if(data == null)
            {
                return;
            }

            // Copying into an ImageDataUndoableEdit array requires every recorded edit to be of
            // that type, or toArray throws ArrayStoreException.
            ImageData.ImageDataUndoableEdit[] edits = ImageMergeUndoManagerImpl.this.edits.toArray(new ImageData.ImageDataUndoableEdit[ImageMergeUndoManagerImpl.this.edits.size()]);

            // Walks backward so that trimming index i shifts only edits already visited: with
            // matches at 1 and 3, trimming 3 first leaves 1 in place. Matching against the
            // position's data is by identity.
            for(int i = edits.length - 1; i >= 0; --i)
            {
                ImageData.ImageDataUndoableEdit edit = edits[i];
                if(edit.getImageData() == data)
                {
                    trimEdits(i, i);
                }
            }

            fireChangeEvent();
        }

        public boolean isChanged(int position)
        {
            ImageData data = getImageData(position);
            if(data == null)
            {
                return false;
            }

            ImageData.ImageDataUndoableEdit[] edits = ImageMergeUndoManagerImpl.this.edits.toArray(new ImageData.ImageDataUndoableEdit[ImageMergeUndoManagerImpl.this.edits.size()]);

            // True as soon as any recorded edit targets this position's data, compared by
            // identity; empty positions never count as changed.
            for(int i = edits.length - 1; i >= 0; --i)
            {
                ImageData.ImageDataUndoableEdit edit = edits[i];
                if(edit.getImageData() == data)
                {
                    return true;
                }
            }

            return false;
        }
    }
}
