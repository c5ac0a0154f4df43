package com.caltalix.visdiff;

import com.caltalix.diff.BasicCompare;
import com.caltalix.diff.DiffException;
import com.caltalix.diff.EditList;
import com.caltalix.diff.ParsedCharSequence;
import com.caltalix.diff.CylaVanDiff;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;

import javax.swing.BoundedRangeModel;
import javax.swing.BoxLayout;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;

/**
 * This Panel can display a diff between two files.  The diff is displayed
 * in a split pane form, with a shared vertical scroll bar.
 */
class SplitDualDiffPane
    extends JPanel
{
    ///////////////////////////////////////////////////////////////
    // Public Constants
    ///////////////////////////////////////////////////////////////



    /**
     * Use this passing to performDiff() to display diff and matched lines in diff
     * areas.
     **/
    public static final int SHOW_DIFF_AND_MATCH = 0;

    /**
     * Use this passing to performDiff() to only display different lines in the diff areas.
     **/
    public static final int SHOW_DIFF_ONLY      = 1;

    /**
     * {@link java.beans.PropertyChangeEvent} property code that indicates that selection state has changed.
     **/
    public static final String SELECTION_PRESENT_PROPERTY = "selectionPresent";

    /**
     * {@link java.beans.PropertyChangeEvent} property code that indicates the split type has changed.
     **/
    public static final String SPLIT_TYPE_PROPERTY        = "splitType";

    /**
     * setPositionToMatch and setPositionToDiff act only on GOTO_NEXT and GOTO_PREV. GOTO_FIRST and
     * GOTO_LAST return there without moving either view.
     */
    public static final int GOTO_FIRST = 0;
    public static final int GOTO_LAST  = 1;
    public static final int GOTO_NEXT  = 2;
    public static final int GOTO_PREV  = 3;


    ///////////////////////////////////////////////////////////////
    // Split panel constants.
    ///////////////////////////////////////////////////////////////

    /**
     * Indicates that the diff areas are to be displayed in a single view.
     **/
    public static final int SPLIT_NONE           = 0;

    /**
     * Indicates that the diff areas are to be displayed as panels one above
     * the other, divided by a horizontal line.
     **/
    public static final int SPLIT_HORIZONTAL    = 1;

    /**
     * Indicates that the diff areas are to be displayed as panels divided by a
     * vertical line.
     **/
    public static final int SPLIT_VERTICAL      = 2;

    ///////////////////////////////////////////////////////////////
    // Line display options
    ///////////////////////////////////////////////////////////////

    /**
     * Indicates that match lines are to be displayed in the diff area.  Match lines
     * are lines that are exactly the same in both the source and target.
     **/
    public static final int DISPLAY_LINES_MATCHES = 0x0001;


    /**
     * Indicates that added lines are to be displayed in the diff area.  Added
     * lines are lines from the target that are not in source document.
     **/
    public static final int DISPLAY_LINES_ADDS    = 0x0002;


    /**
     * Indicates that deleted lines are to be displayed in the diff area.  Deleted lines
     * are lines from the source document that are not in the target document.
     **/
    public static final int DISPLAY_LINES_DELETES = 0x0004;

    /**
     * Indicates that moved lines are to be displayed in the diff area.  Moved lines are
     * lines from a different hunk.
     **/
    public static final int DISPLAY_LINES_MOVES   = 0x0008;

    /**
     * All difference line types (adds, deletes and moves).
     **/
    public static final int DISPLAY_LINES_ALL_DIFFS = 0x000E;
    /**
     * All four line types: 0x1 | 0x2 | 0x4 | 0x8 = 0x000F. DISPLAY_LINES_ALL_DIFFS is the same
     * value without the match bit.
     */
    public static final int DISPLAY_LINES_ALL       = 0x000F;


    ///////////////////////////////////////////////////////////////
    // Line Number display options
    ///////////////////////////////////////////////////////////////

    /**
     * Indicates that no line number should be displayed in the diff panel.
     **/
    public static final int DISPLAY_LINENUMBERS_NONE   = 0;

    /**
     * Indicates that only the source document line number should be displayed
     * in the source diff panel, and no line number should be displayed in the
     * target diff panel.
     **/
    public static final int DISPLAY_LINENUMBERS_SOURCE = 1;

    /**
     * Indicates that only the target document line number should be displayed
     * in the target diff panel, and no line number should be displayed in the
     * source diff panel.
     **/
    public static final int DISPLAY_LINENUMBERS_TARGET = 2;

    /**
     * Indicates that both the target document and source document line number
     * should be displayed in the target diff panel and source diff panel
     * (respectively)
     **/
    public static final int DISPLAY_LINENUMBERS_BOTH   = 3;

    /**
     * Indicates that the source panel should display line numbers from both the
     * source and the target views.  The target panel does not display any line
     * numbers.  The source view is the same as {@link #DISPLAY_LINENUMBERS_BOTH}
     * but the target view shows no numbers.
     **/
    public static final int DISPLAY_LINENUMBERS_SOURCE_BOTH   = 4;

    /**
     * Indicates that the target panel should display line numbers from both the
     * source and the target views.  The source panel does not display any line numbers.
     **/
    public static final int DISPLAY_LINENUMBERS_TARGET_BOTH   = 5;


    ///////////////////////////////////////////////////////////////
    // Compare Options
    ///////////////////////////////////////////////////////////////

    /**
     * If this setting is on, then all whitespace at the beginning of a line is ignored
     * for the purpose of comparison.
     **/
    public static final int LEADING_WS_IGNORE   = 0x00001;

    /**
     * If this setting is turned on, then whitespace at the beginning of a line is removed
     * to a single character before comparison.  For instance, "   a" is equivalent to
     * " a".
     **/
    public static final int LEADING_WS_EQUIV    = 0x00002;

    /**
     * If this setting is on, then all whitespace in the middle of a line is ignored
     * for the purpose of comparison.
     **/
    public static final int INTERIOR_WS_IGNORE  = 0x00004;

    /**
     * If this setting is turned on, then whitespace in the middle of a line is removed
     * to a single character before comparison.  For instance, "a  b   c    d" is equivalent
     * to "a b c d".
     **/
    public static final int INTERIOR_WS_EQUIV   = 0x00008;

    /**
     * If this setting is on, then all whitespace at the end of a line is ignored
     * for the purpose of comparison.
     **/
    public static final int TRAILING_WS_IGNORE  = 0x00010;

    /**
     * If this setting is turned on, then whitespace at the end of a line is removed
     * to a single character before comparison.  For instance, "a          " is equivalent
     * to "a ".
     **/
    public static final int TRAILING_WS_EQUIV   = 0x00020;



    /**
     * If this setting is turned on, then the case of lines is ignored during comparison.
     * for instance, "a" is equivalent to "A".
     **/
    public static final int IGNORE_CASE = 0x00100;

    /**
     * Only the low 16 bits of the compare flags reach the comparison. Example: compare flags
     * 0x10021 give diff flags 0x0021.
     */
    private static final int DIFF_FLAG_MASK = 0xFFFF;


    /**
     * A preconfigured compare flags value that ignores leading and trailing whitespace.
     **/
    public static final int PVCS_WS = LEADING_WS_IGNORE | TRAILING_WS_IGNORE;

    /**
     * A preconfigured compare flags value that ignores leading, interior and
     * trailing whitespace.
     **/
    public static final int VSS_WS  = LEADING_WS_IGNORE |
                                            INTERIOR_WS_IGNORE |
                                            TRAILING_WS_IGNORE;

    /**
     * Ignore all leading, interior and trailing whitespace.
     */
    public static final int DIFF_W_WS = LEADING_WS_IGNORE |
                                            INTERIOR_WS_IGNORE |
                                            TRAILING_WS_IGNORE;
    /**
     * Consider leading and interior whitespace equivalent to a single whitespace
     * character, and ignore trailing whitespace.
     **/
    public static final int DIFF_B_WS = LEADING_WS_EQUIV |
                                            INTERIOR_WS_EQUIV |
                                            TRAILING_WS_IGNORE;

    ///////////////////////////////////////////////////////////////
    // Member variables
    ///////////////////////////////////////////////////////////////

    private int m_compareFlags = 0;

    private Color [][] m_colors = null;

    /**
     * The diff list resulting from the comparison.
     */
    EditList m_list             = null;

    // These are here because they are kept synced.
    private DiffViewer m_sourceDiff     = null;
    private DiffViewer m_targetDiff     = null;
    private DiffViewer m_lastActive     = null;

    /** Combination view panel. */
    private   JSplitPane m_combo        = null;

    private   JScrollBar m_vertScroll   = null;
    private   BoundedRangeModel m_slideBounds = null;

    private   int m_splitType              = SPLIT_VERTICAL;
    private   boolean m_isSplitValid          = false;
    private   int m_lineNumberDisplayType  = DISPLAY_LINENUMBERS_BOTH;

    /**
     * Set only by performDiff after a diff completes. It stays false until then.
     */
    private boolean m_hasDiffs           = false;

    private boolean m_selectionPresent    = false;
    private boolean m_sourceHasSelection  = false;
    private boolean m_targetHasSelection  = false;

    PropertyChangeSupport m_propSupport = null;
    


    /**
     * Create and initialize the diff text view.
     */
    public SplitDualDiffPane()
    {
        super();

        this.m_propSupport = new PropertyChangeSupport(this);

        // Use a box layout to put the split pane and the master
        // scroll bar side by side.
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));   

        // Build the split pane.
        this.m_sourceDiff      = new DefaultDiffViewer();
        this.m_targetDiff      = new DefaultDiffViewer();
        
        // Until either view reports a selection change, find and the edit actions go to the source
        // view.
        this.m_lastActive    = this.m_sourceDiff;

        this.m_sourceDiff.setTitle(" ");
        this.m_targetDiff.setTitle(" ");

        this.m_slideBounds = new DefaultBoundedRangeModel(0, 10, 0, 100);

        // Master vertical scroll bar shared by both views.
        this.m_vertScroll = new JScrollBar(JScrollBar.VERTICAL);


        // Create the combination view panel.
        this.m_combo      = new JSplitPane();
        this.m_combo.setLeftComponent((JComponent) this.m_sourceDiff);
        this.m_combo.setRightComponent((JComponent) this.m_targetDiff);

        // Only SELECTION_PRESENT_PROPERTY events are handled. Every such event, whether a
        // selection was gained or lost, also makes this view the last active one.
        this.m_sourceDiff.addPropertyChangeListener(selectionListener(this.m_sourceDiff));
        this.m_targetDiff.addPropertyChangeListener(selectionListener(this.m_targetDiff));

        //  Hook all the diff panel scroll bar events to update the master
        //  scroll bar when they change.
        ChangeListener diffScrollHook = new ChangeListener()
        {
            private final SplitDualDiffPane pane;

            {
                pane = SplitDualDiffPane.this;
            }

            public void stateChanged(ChangeEvent e)
            {
                // This hook is shared by both views, so the source is whichever view's vertical
                // model changed.
                BoundedRangeModel slideModel = (BoundedRangeModel) e.getSource();
                BoundedRangeModel vertModel  = pane.m_vertScroll.getModel();

                int value  = slideModel.getValue();
                int extent = slideModel.getExtent();
                int max    = slideModel.getMaximum();
                int min    = slideModel.getMinimum();
                boolean isA = slideModel.getValueIsAdjusting();

                //  If the ranges match, just update the value in case
                //  something else (add/remove) has screwed up the
                //  position.
                if (max == vertModel.getMaximum() &&
                        extent == vertModel.getExtent())
                {
                    vertModel.setValue(value);
                }
                else
                    vertModel.setRangeProperties(value, extent, min, max, isA);
            }
        };
        this.m_sourceDiff.getVerticalScrollModel().addChangeListener(
            diffScrollHook);
        this.m_targetDiff.getVerticalScrollModel().addChangeListener(
            diffScrollHook);


        //  At the other end, hook the master scroll bar to the model of
        //  each diff panel when it changes.
        this.m_vertScroll.getModel().addChangeListener(
            new ChangeListener()
            {
                private final SplitDualDiffPane pane;

                {
                    pane = SplitDualDiffPane.this;
                }

                public void stateChanged(ChangeEvent e)
                {
                    // Both views get the master value, including the view whose change started
                    // this cycle. The echo ends because that value is unchanged, and a model that
                    // fires only on change, as DefaultBoundedRangeModel does, raises no further
                    // event.
                    BoundedRangeModel model = (BoundedRangeModel) e.getSource();
                    pane.m_sourceDiff.getVerticalScrollModel().setValue(
                        model.getValue());
                    pane.m_targetDiff.getVerticalScrollModel().setValue(
                        model.getValue());
                }
            });


        //  Keep the horizontal scroll positions of both views in sync.
        ChangeListener horizSyncHook = new ChangeListener()
        {
            private final SplitDualDiffPane pane;

            {
                pane = SplitDualDiffPane.this;
            }

            public void stateChanged(ChangeEvent e)
            {
                BoundedRangeModel model = (BoundedRangeModel) e.getSource();

                int nVal = model.getValue();

                // The model that raised the event is skipped so it is not set again. Setting the
                // other model raises its own event, which writes the same value back, and the
                // cycle ends there when the models fire only on change.
                if (model != pane.m_sourceDiff.getHorizontalScrollModel())
                    pane.m_sourceDiff.getHorizontalScrollModel().setValue(nVal);

                if (model != pane.m_targetDiff.getHorizontalScrollModel())
                    pane.m_targetDiff.getHorizontalScrollModel().setValue(nVal);
            }
        };
        this.m_sourceDiff.getHorizontalScrollModel()
            .addChangeListener(horizSyncHook);
        this.m_targetDiff.getHorizontalScrollModel()
            .addChangeListener(horizSyncHook);

        // With an X_AXIS BoxLayout, both children are placed by their Y alignment. Setting TOP on
        // each keeps their top edges level.
        this.m_combo.setAlignmentY(Component.TOP_ALIGNMENT);
        this.add(this.m_combo);
        this.m_vertScroll.setAlignmentY(Component.TOP_ALIGNMENT);
        this.add(m_vertScroll);
    }

    /**
     * Tracks the selection of one viewer. The state is stored under the viewer's current role, so
     * it stays right after the sides are swapped.
     */
    private PropertyChangeListener selectionListener(final DiffViewer view)
    {
        return new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent ev)
                {
                    if (ev.getPropertyName().equals(
                            SELECTION_PRESENT_PROPERTY))
                    {
                        // The new value must be a Boolean, or the cast throws ClassCastException.
                        boolean state = ((Boolean) ev.getNewValue())
                            .booleanValue();

                        // Store the state of this view's selection under its current role
                        if (view == m_sourceDiff)
                            setHasSourceSelection(state);
                        else
                            setHasTargetSelection(state);

                        // Remember last active view
                        setLastActive(view);
                    }
                }            
            };
    }






    /**
     * Clears out the views to their initials states.
     */
    public void closeAll()
    {
        this.setSourceTitle("");
        this.setTargetTitle("");
        this.setSource(null);
        this.setTarget(null);
            
        // Empty documents replace the old ones after titles and sequences are cleared, so no text
        // from the previous diff stays on screen.
        this.m_sourceDiff.setDocument(new DefaultDiffedDocument());
        this.m_targetDiff.setDocument(new DefaultDiffedDocument());

        this.validate();
    }


    public ParsedCharSequence getSource()
    {
        return this.m_sourceDiff.getSequence();
    }


    public void setSource(ParsedCharSequence ps)
    {
        this.m_sourceDiff.setSequence(ps);
    }




    public String getSourceTitle()
    {
        return this.m_sourceDiff.getTitle();
    }


    public void setSourceTitle(String title)
    {
        this.m_sourceDiff.setTitle(title);
    }


    public ParsedCharSequence getTarget()
    {
        return this.m_targetDiff.getSequence();
    }


    public void setTarget(ParsedCharSequence ps)
    {
        this.m_targetDiff.setSequence(ps);
    }



    public String getTargetTitle()
    {
        return this.m_targetDiff.getTitle();
    }


    public void setTargetTitle(String title)
    {
        this.m_targetDiff.setTitle(title);
    }


    public boolean hasDifferences()
    {
        return this.m_hasDiffs;
    }


    /**
     * Make a diffEdits list based on the source and target sequences.
     * @param  showMode  perform diff in one of two display modes.  Must be one of
     *                   {@link #SHOW_DIFF_AND_MATCH} or {@link #SHOW_DIFF_ONLY}
     */
    public void performDiff(int showMode)
    {
        CylaVanDiff diff = new CylaVanDiff();

        try
        {
            long startDiff = System.currentTimeMillis();
            this.m_list = diff.diff(m_sourceDiff.getSequence(),
                                    m_targetDiff.getSequence(),
                                    new BasicCompare(getDiffFlags(), null));
            // An empty edit list means the two sequences compare equal under the current diff
            // flags.
            this.m_hasDiffs = (this.m_list.length() != 0);

            long endDiff = System.currentTimeMillis();
        }
        catch (DiffException de)
        {
            // On DiffException, m_list and m_hasDiffs keep the values from the previous run, and
            // the write below still renders from that list.
            System.err.println("Internal Err DIF001");
        }

        this.performDiffWrite(showMode);
    }


    /**
     * This performs the same duty as <code>performDiff()</code>, but does not
     * actually run the Diff algorithm.  Instead it assumes that an existing
     * <code>EditList</code> (m_list) is already present.  This is used to
     * allow the algorithm to write out a new Diff view without having to
     * regenerate the edit list.
     *
     */
    public void performDiffWrite(int showMode)
    {
        // New documents are installed before writing, so no text from the previous write remains
        // in either view. The writer fills these documents in place.
        DefaultDiffedDocument sourceDoc = new DefaultDiffedDocument();
        DefaultDiffedDocument targetDoc = new DefaultDiffedDocument();
        ParsedCharSequence src = this.m_sourceDiff.getSequence();
        ParsedCharSequence tar = this.m_targetDiff.getSequence();

        this.m_sourceDiff.setDocument(sourceDoc);
        this.m_targetDiff.setDocument(targetDoc);

        // Any showMode other than SHOW_DIFF_ONLY is treated as diff-and-match.
        DiffWriter writer    = new DiffWriter(
                                    sourceDoc,
                                    targetDoc,
                                    8,
                                    src,
                                    tar,
                                    showMode == SHOW_DIFF_ONLY);

        try
        {
            long startWrite = System.currentTimeMillis();

            // src and tar must be non-null here, since size() is called on both.
            writer.write(m_list, src.size(), tar.size());

            long endWrite = System.currentTimeMillis();
        }
        catch (IOException ioe)
        {
            System.err.println("Internal error DFW002");
        }

        // Move positions back to top...
        this.m_sourceDiff.setCaretPosition(0);
        // Both views return to the start of their new documents, so they begin aligned at the top.
        this.m_targetDiff.setCaretPosition(0);
    }


    ///////////////////////////////////////////////////////////////
    // Plain accessors.
    ///////////////////////////////////////////////////////////////

    /**
     * Returns true if white space lines will be compressed down to a single line.
     **/
    public boolean isVerticalSpaceCollapsed()
    {
        return false;
    }


    public void setVerticalSpaceCollapsed(boolean isCollapsed)
    {
       
    }


    /**
     * Returns true if white space will be 'vitalized' in the display using special
     * characters.
     **/
    public boolean isWhitespaceShown()
    {
        return false;
    }


    /**
     * Set whether or not whitespace in the document will be 'vitalized' in the display
     * with special characters.
     * @param  isShown  true if whitespace should be made visible, or
     *                  false otherwise.
     **/
    public void setWhitespaceShown(boolean isShown)
    {
    }



    ///////////////////////////////////////////////////////////////
    // Shift position methods.
    ///////////////////////////////////////////////////////////////

    public void setPositionToMatch(int gotoDir)
    {
        // The current line is read from the source view only, and the target is then moved to the
        // same line index.
        int cl = this.m_sourceDiff.getCurrentLine();

        switch (gotoDir)
        {
            case GOTO_NEXT:
                cl = this.m_sourceDiff.getMatchAfter(cl);
                break;
            case GOTO_PREV:
                cl = this.m_sourceDiff.getMatchBefore(cl);
                break;
            default:
                // No action if invalid direction
                return;
        }

        try
        {
            // If the source rejects the line, the target is not moved. If only the target rejects
            // it, the source has already moved. In both cases the exception is dropped.
            this.m_sourceDiff.setCurrentLine(cl);
            this.m_targetDiff.setCurrentLine(cl);
        }
        catch (BadLocationException ble)
        {

        }
    }

    public void setPositionToDiff(int gotoDir)
    {
        // As in setPositionToMatch, the position comes from the source view alone.
        int cl = this.m_sourceDiff.getCurrentLine();

        switch (gotoDir)
        {
            case GOTO_NEXT:
                cl = this.m_sourceDiff.getDiffAfter(cl);
                break;
            case GOTO_PREV:
                cl = this.m_sourceDiff.getDiffBefore(cl);
                break;
            default:
                // No action if invalid direction
                return;
        }

        try
        {
            this.m_sourceDiff.setCurrentLine(cl);
            this.m_targetDiff.setCurrentLine(cl);
        }
        catch (BadLocationException ble)
        {

        }
    }

    public void setSyncedPosition(int line)
    {
        
    }



    ///////////////////////////////////////////////////////////////
    // Misc getters (unsupported stubs).
    ///////////////////////////////////////////////////////////////
    public int getMasterLineCount()
    {
        return 0;
    }



    ///////////////////////////////////////////////////////////////
    // Split type accessors.
    ///////////////////////////////////////////////////////////////
    public int getSplitType()
    {
        return this.m_splitType;
    }


    /**
     * Set the type of split pane that should be used in the viewer.
     * @param newSplitType  must be one of {@link #SPLIT_NONE},
     *                      {@link #SPLIT_HORIZONTAL},
     *                      or {@link #SPLIT_VERTICAL}.
     */
    public void setSplitType(int newSplitType)
    {
        int oldSplitType = m_splitType;

        // Only SPLIT_HORIZONTAL and SPLIT_VERTICAL change anything. SPLIT_HORIZONTAL stacks the
        // views one above the other, so it maps to the split pane's VERTICAL_SPLIT orientation,
        // and SPLIT_VERTICAL maps to HORIZONTAL_SPLIT.
        if (newSplitType == SPLIT_HORIZONTAL)
        {
            this.m_splitType = newSplitType;
            this.m_combo.setOrientation(JSplitPane.VERTICAL_SPLIT);
            m_combo.setDividerLocation(0.5);
        }
        else if (newSplitType == SPLIT_VERTICAL)
        {
            this.m_splitType = newSplitType;
            this.m_combo.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            m_combo.setDividerLocation(0.5);
        }

        // PropertyChangeSupport fires nothing when the old and new values are equal. SPLIT_NONE
        // and unknown types leave m_splitType unchanged, so they raise no event.
        m_propSupport.firePropertyChange(
            SPLIT_TYPE_PROPERTY,
            new Integer(oldSplitType),
            new Integer(this.m_splitType));
    }



    ///////////////////////////////////////////////////////////////
    // Swap Sources Methods.
    ///////////////////////////////////////////////////////////////

    /**
     * Swap the source and target displays.
     **/
    public void swapSources()
    {
        this.m_combo.getDividerLocation();

        // Detach the views from the split pane
        this.m_combo.setLeftComponent(null);
        this.m_combo.setRightComponent(null);


        // Now swap our views...
        DiffViewer tempView = this.m_sourceDiff;
        this.m_sourceDiff = this.m_targetDiff;
        this.m_targetDiff = tempView;

        boolean tempSel = this.m_sourceHasSelection;
        this.m_sourceHasSelection = this.m_targetHasSelection;
        this.m_targetHasSelection = tempSel;

        // Load these back in
        this.m_combo.setLeftComponent((JComponent) this.m_sourceDiff);
        this.m_combo.setRightComponent((JComponent) this.m_targetDiff);

        this.validate();
    }



    ///////////////////////////////////////////////////////////////
    // Line-Number options accessors
    ///////////////////////////////////////////////////////////////

    public int getLineNumberDisplayType()
    {
        return this.m_lineNumberDisplayType;
    }


    /**
     * Sets whether line numbers are displayed, and what lines the numbers
     * correspond to.  If lines numbers are not visible, then the line drawing
     * area will only be wide enough to display + or - characters indicating
     * Adds and Deletes.
     * @param type  should be one of {@link #DISPLAY_LINENUMBERS_BOTH},
     *              {@link #DISPLAY_LINENUMBERS_NONE},
     *              {@link #DISPLAY_LINENUMBERS_SOURCE},
     *              {@link #DISPLAY_LINENUMBERS_TARGET},
     *              {@link #DISPLAY_LINENUMBERS_SOURCE_BOTH},
     *              {@link #DISPLAY_LINENUMBERS_TARGET_BOTH}
     **/
    public void setLineNumberDisplayType(int type)
    {
        // An unrecognised type changes nothing. Numbering is only on or off per view, so SOURCE
        // and SOURCE_BOTH make the same calls here, as do TARGET and TARGET_BOTH. Only the stored
        // type tells them apart.
        switch (type)
        {
            case DISPLAY_LINENUMBERS_NONE:
                this.m_lineNumberDisplayType = type;
                this.m_sourceDiff.setNumberingVisible(false);
                this.m_targetDiff.setNumberingVisible(false);
                break;
            case DISPLAY_LINENUMBERS_SOURCE:
                this.m_sourceDiff.setNumberingVisible(true);
                this.m_targetDiff.setNumberingVisible(false);
                this.m_lineNumberDisplayType = type;
                break;
            case DISPLAY_LINENUMBERS_TARGET:
                this.m_sourceDiff.setNumberingVisible(false);
                this.m_targetDiff.setNumberingVisible(true);
                this.m_lineNumberDisplayType = type;
                break;
            case DISPLAY_LINENUMBERS_BOTH:
                this.m_sourceDiff.setNumberingVisible(true);
                this.m_targetDiff.setNumberingVisible(true);
                this.m_lineNumberDisplayType = type;
                break;
            case DISPLAY_LINENUMBERS_SOURCE_BOTH:
                this.m_sourceDiff.setNumberingVisible(true);
                this.m_targetDiff.setNumberingVisible(false);
                this.m_lineNumberDisplayType = type;
                break;
            case DISPLAY_LINENUMBERS_TARGET_BOTH:
                this.m_sourceDiff.setNumberingVisible(false);
                this.m_targetDiff.setNumberingVisible(true);
                this.m_lineNumberDisplayType = type;
                break;
        }
    }



    ///////////////////////////////////////////////////////////////
    // Line options accessors
    ///////////////////////////////////////////////////////////////
    public int getLineTypesDisplayed()
    {
        // Always reports DISPLAY_LINES_ALL, whatever was passed to setLineTypesDisplayed.
        return DISPLAY_LINES_ALL;
    }


    /**
     * Sets the line types that will be displayed in the views.  Defaults to
     * DISPLAY_LINES_MATCHES | DISPLAY_LINES_ALL_DIFFS.
     * @param type   must be the bitwise OR of one or more of
     *               {@link #DISPLAY_LINES_MATCHES} and
     *               {@link #DISPLAY_LINES_ALL_DIFFS}
     */
    public void setLineTypesDisplayed(int type)
    {
        // For this viewer, all types are always shown.
        
    }


    ///////////////////////////////////////////////////////////////
    // Compare options
    ///////////////////////////////////////////////////////////////

    public int getCompareFlags()
    {
        return this.m_compareFlags;
    }


    public void setCompareFlags(int newFlags)
    {
        this.m_compareFlags = newFlags;
    }


    public int getDiffFlags()
    {
        // Bits above 0xFFFF stay stored in m_compareFlags and are returned by getCompareFlags, but
        // they are never passed to BasicCompare.
        return (this.m_compareFlags & DIFF_FLAG_MASK);
    }




    /**
     * Set the colors used for displaying text in differing line types.
     *
     * <p>
     * Colors should be passed in the form <code>colors[line-type][src/tar]</code>.<br>
     * Valid values for line type == LineEdit.EQUAL, LineEdit.DELETE, LineEdit.INSERT,
     *  LineEdit.CHANGE, LineEdit.MOVE.
     *  Valid values for src/tar == 0 (source), or == 1 (target).
     *  @param  colors   an array of colors
     **/
    public void setDiffTextColors(Color [][] colors)
    {
        // The array is kept by reference. It must not be null, since colors.length is read below.
        this.m_colors = colors;

        // Want to build mapping of line types to convert colors[line][src/tar]
        // to a format suitable for DiffViewer.setDiffColor();
        int [] lTypeToDefault = {
                                    0,
                                    3,
                                    1,
                                    2,
                                    4
                                };

        //  Saves having to duplicate the above structure for source
        //  and target.
        for (int ltype = 0;
            ltype < lTypeToDefault.length && ltype < colors.length; ltype++)
        {
            // Row ltype of colors is applied under viewer color index lTypeToDefault[ltype]: 0 to
            // 0, 1 to 3, 2 to 1, 3 to 2, 4 to 4. The loop stops at the shorter of the two arrays.
            // Extra rows are ignored, and missing rows leave those viewer colors as they were.
            this.m_sourceDiff.setDiffColor(
                lTypeToDefault[ltype],
                colors[ltype][0]);

            this.m_targetDiff.setDiffColor(
                lTypeToDefault[ltype],
                colors[ltype][0]);
        }
    }


    public void setTabSize(int tabSize)
    {
        this.m_sourceDiff.setTabSize(tabSize);
        this.m_targetDiff.setTabSize(tabSize);
    }


    ///////////////////////////////////////////////////////////////
    // Copy/Cut/Paste Methods
    ///////////////////////////////////////////////////////////////

    private void setHasSourceSelection(boolean sels)
    {
        m_sourceHasSelection = sels;

        // The pane counts as having a selection while either view has one. Example: if the source
        // loses its selection while the target still holds one, the combined state stays true and
        // no event fires.
        boolean oldState = (m_sourceHasSelection || m_targetHasSelection);

        if (oldState != this.m_selectionPresent)
            setSelectionPresent(oldState);
    }



    private void setHasTargetSelection(boolean sels)
    {
        m_targetHasSelection = sels;

        boolean oldState = (m_sourceHasSelection || m_targetHasSelection);

        if (oldState != this.m_selectionPresent)
            setSelectionPresent(oldState);
    }


    /**
     * Returns true if either view has a selection.
     **/
    public boolean isSelectionPresent()
    {
        return this.m_selectionPresent;
    }


    /**
     * Attempt to find a string in the current viewer.  Returns true if a
     * match was found, and false if no match was found.
     **/
    public boolean find(String find, boolean matchCase, boolean wrapSearch)
    {
        DiffViewer view = getLastActive();

        return view.find(find, matchCase, wrapSearch);
    }


    /**
     * Cuts the selection in the last active view.
     **/
    public void editCut()
    {
        getLastActive().fireEditorAction("cut-to-clipboard");
    }



    /**
     * Copies the selection in the last active view.
     **/
    public void editCopy()
    {
        getLastActive().fireEditorAction("copy-to-clipboard");
    }


    public void editPaste()
    {
        getLastActive().fireEditorAction("paste-from-clipboard");
    }


    public void editSelectAll()
    {
        getLastActive().fireEditorAction("select-all");
    }



    ///////////////////////////////////////////////
    // Private Methods
    ///////////////////////////////////////////////


    private void setLastActive(DiffViewer pane)
    {
        this.m_lastActive = pane;
    }


    private DiffViewer getLastActive()
    {
        return this.m_lastActive;
    }


    private void setSelectionPresent(boolean state)
    {
        boolean oldState = this.m_selectionPresent;

        // Listeners hear SELECTION_PRESENT_PROPERTY only when the combined state flips, never for
        // a repeated value.
        if (oldState != state)
        {
            this.m_selectionPresent = state;
            this.m_propSupport.firePropertyChange(SELECTION_PRESENT_PROPERTY,
                new Boolean(oldState),
                new Boolean(state));
        }
    }


    ///////////////////////////////////////////
    // Add and remove property-change listeners
    ///////////////////////////////////////////
    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        // Listeners registered here go to m_propSupport. They receive only the events this class
        // fires through it, selectionPresent and splitType, and not the property changes
        // JComponent fires through its own support.
        this.m_propSupport.addPropertyChangeListener(l);
    }


    public void removePropertyChangeListener(PropertyChangeListener l)
    {
        this.m_propSupport.removePropertyChangeListener(l);
    }
}
