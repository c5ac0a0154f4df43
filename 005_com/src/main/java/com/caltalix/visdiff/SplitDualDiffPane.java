/*
 * Places two diff viewers in a split pane beside a shared vertical scrollbar, compares their two
 * sequences and writes the result into new documents for each viewer. Listeners set up in the
 * constructor tie the viewers' vertical positions to the shared bar and their horizontal positions
 * to each other. The same listeners record which viewer last changed its selection. Selection
 * state from both viewers is merged into one bound property, and find and the edit commands go to
 * the viewer that last reported a selection change. performDiff reads the sequences already set on
 * both viewers, so setSource and setTarget must be called first.
 */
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
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;

/**
 * SplitDualDiffPane combines two DiffViewers (Source and Target) into a single Component 
 * with either horizontal or vertical layout. In horizontal layout the viewers are positioned 
 * on top of one another. In vertical layout the viewers are positioned side by side.
 *
 */
class SplitDualDiffPane extends JPanel {
	private static final long serialVersionUID = -234051737244163632L;
	
    /**
     * Values for the diffStyle argument of performDiff and performDiffWrite; only SHOW_DIFF_ONLY
     * is tested, so any other number behaves like SHOW_DIFF_AND_MATCH.
     */
    public static final int SHOW_DIFF_AND_MATCH = 0;
    public static final int SHOW_DIFF_ONLY = 1;
    
    public static final String SELECTION_PRESENT_PROPERTY = "selectionPresent";
    public static final String SPLIT_TYPE_PROPERTY = "splitType";

    /**
     * Navigation codes for setPositionToMatch and setPositionToDiff, which act only on GOTO_NEXT
     * and GOTO_PREV and return without moving for the other two.
     */
    public static final int GOTO_FIRST = 0;
    public static final int GOTO_LAST  = 1;
    public static final int GOTO_NEXT  = 2;
    public static final int GOTO_PREV  = 3;

    /**
     * setSplitType handles only the last two; for SPLIT_NONE it keeps the current layout.
     */
    public static final int SPLIT_NONE       = 0;
    public static final int SPLIT_HORIZONTAL = 1;
    public static final int SPLIT_VERTICAL   = 2;
    
    /**
     * Bit flags that can be ORed together; the combined values below come to 0x000E for all
     * differences and 0x000F for everything.
     */
    public static final int DISPLAY_LINES_MATCHES = 0x0001;
    public static final int DISPLAY_LINES_ADDS    = 0x0002;
    public static final int DISPLAY_LINES_DELETES = 0x0004;
    public static final int DISPLAY_LINES_MOVES   = 0x0008;
    public static final int DISPLAY_LINES_ALL_DIFFS = DISPLAY_LINES_ADDS|DISPLAY_LINES_DELETES|DISPLAY_LINES_MOVES;
    public static final int DISPLAY_LINES_ALL = DISPLAY_LINES_MATCHES|DISPLAY_LINES_ALL_DIFFS;

    /**
     * setLineNumberDisplayType treats each _BOTH variant the same as its plain SOURCE or TARGET
     * counterpart.
     */
    public static final int DISPLAY_LINENUMBERS_NONE         = 0;
    public static final int DISPLAY_LINENUMBERS_SOURCE       = 1;
    public static final int DISPLAY_LINENUMBERS_TARGET       = 2;
    public static final int DISPLAY_LINENUMBERS_BOTH         = 3;
    public static final int DISPLAY_LINENUMBERS_SOURCE_BOTH  = 4;
    public static final int DISPLAY_LINENUMBERS_TARGET_BOTH  = 5;

    /**
     * Whitespace and case bits that are ORed into the compare flags; only the low 16 bits reach
     * the comparison, through getDiffFlags.
     */
    public static final int LEADING_WS_IGNORE  = 0x0001;
    public static final int LEADING_WS_EQUIV   = 0x0002;
    public static final int INTERIOR_WS_IGNORE = 0x0004;
    public static final int INTERIOR_WS_EQUIV  = 0x0008;
    public static final int TRAILING_WS_IGNORE = 0x0010;
    public static final int TRAILING_WS_EQUIV  = 0x0020;

    public static final int IGNORE_CASE  = 0x0100;
    private static final int DIFF_FLAG_MASK = 0xFFFF;
    
    /**
     * Presets built from the whitespace bits: this one is 0x0011, the next two both come to
     * 0x0015, and the last one to 0x001A.
     */
    public static final int PVCS_WS  = LEADING_WS_IGNORE|TRAILING_WS_IGNORE;
    public static final int VSS_WS   = LEADING_WS_IGNORE|INTERIOR_WS_IGNORE|TRAILING_WS_IGNORE;
    public static final int DIFF_W_WS = LEADING_WS_IGNORE|INTERIOR_WS_IGNORE|TRAILING_WS_IGNORE;
    public static final int DIFF_B_WS = LEADING_WS_EQUIV|INTERIOR_WS_EQUIV|TRAILING_WS_IGNORE;

    /**
     * Holds the whole flag word exactly as set; getDiffFlags derives from it the part that is
     * passed to the comparison.
     */
    private int m_compareFlags = 0;

    /**
     * Result of the last successful diff, read by performDiffWrite; it is null until the first
     * diff and, being transient, null again after deserialization.
     */
    private transient EditList m_list = null;

    private DiffViewer m_sourceDiff = null;
    private DiffViewer m_targetDiff = null;
    
    /**
     * Receives find and the edit commands; it starts as the source viewer so those commands have a
     * viewer before any selection event arrives.
     */
    private DiffViewer m_lastActive = null;
    
    private JSplitPane m_combo = null;
    private JScrollBar m_vertScroll = null;
    /**
     * The constructor never applies this value, but JSplitPane's default HORIZONTAL_SPLIT
     * orientation already gives the side-by-side layout it stands for.
     */
    private int m_splitType = SPLIT_VERTICAL;
    
    private int m_lineNumberDisplayType = DISPLAY_LINENUMBERS_BOTH;

    private boolean m_hasDiffs = false;
    /**
     * True when either viewer has a selection; the two private setters keep it equal to
     * m_sourceHasSelection || m_targetHasSelection.
     */
    private boolean m_selectionPresent = false;
    private boolean m_sourceHasSelection = false;
    private boolean m_targetHasSelection = false;
    
    PropertyChangeSupport m_propSupport = null;

    public SplitDualDiffPane()
    {
        m_propSupport = new PropertyChangeSupport(this);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        m_sourceDiff = new DefaultDiffViewer();
        m_targetDiff = new DefaultDiffViewer();
        
        m_lastActive = m_sourceDiff;
        // Final copies for the anonymous listeners below; they keep pointing to these two objects
        // even after swapSources exchanges the fields.
        final DiffViewer sourceViewer = m_sourceDiff;
        final DiffViewer targetViewer = m_targetDiff;
        
        // Use a single space as the initial title
        m_sourceDiff.setTitle(" ");
        m_targetDiff.setTitle(" ");
        
        m_vertScroll = new JScrollBar(JScrollBar.VERTICAL);
        m_combo = new JSplitPane();
        
        m_combo.setLeftComponent((JComponent) m_sourceDiff);
        m_combo.setRightComponent((JComponent) m_targetDiff);
        
        // Any selection event from this viewer also makes it the target of edit commands, even
        // when the event reports that its selection was cleared.
        m_sourceDiff.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent event)
            {
                if (event.getPropertyName().equals(SELECTION_PRESENT_PROPERTY))
                {
                    boolean hasSelection = ((Boolean)event.getNewValue()).booleanValue();
                    setHasSourceSelection(hasSelection);
                    
                    setLastActive(sourceViewer);
                }
            }
        }
        );

        m_targetDiff.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent event)
            {
                if (event.getPropertyName().equals(SELECTION_PRESENT_PROPERTY))
                {
                    boolean hasSelection = ((Boolean)event.getNewValue()).booleanValue();
                    setHasTargetSelection(hasSelection);

                    setLastActive(targetViewer);
                }
            }
        }
        );

        // Copies either viewer's vertical model into the shared scrollbar. The full range is
        // copied only when the maximum or extent differs; for example, a viewer with maximum 500
        // and extent 50 against a bar with maximum 400 resets all five properties, while a plain
        // scroll only sets the value.
        ChangeListener viewScrollSync = new ChangeListener()
        {
            public void stateChanged(ChangeEvent event)
            {
                final BoundedRangeModel source = (BoundedRangeModel)event.getSource();
                final BoundedRangeModel model  = m_vertScroll.getModel();
                
                final int val = source.getValue();
                final int ext = source.getExtent();
                final int max = source.getMaximum();
                final int min = source.getMinimum();
                final boolean adj = source.getValueIsAdjusting();
                
                if (max != model.getMaximum() || ext != model.getExtent())
                    model.setRangeProperties(val, ext, min, max, adj);
                else
                    model.setValue(val);
            }
        };
        m_sourceDiff.getVerticalScrollModel().addChangeListener(viewScrollSync);
        m_targetDiff.getVerticalScrollModel().addChangeListener(viewScrollSync);
        
        // Scrollbar changes are passed to both viewers as values only; extents are not synced.
        m_vertScroll.getModel().addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent event)
            {
                final BoundedRangeModel model  = (BoundedRangeModel)event.getSource();
                final int val = model.getValue();
                m_sourceDiff.getVerticalScrollModel().setValue(val);
                m_targetDiff.getVerticalScrollModel().setValue(val);
            }
        }
        );
        
        // One listener serves both viewers and skips the model that fired, so scrolling either
        // viewer sideways moves only the other one.
        ChangeListener horizontalScrollSync = new ChangeListener()
        {
            public void stateChanged(ChangeEvent event)
            {
                final BoundedRangeModel source = (BoundedRangeModel)event.getSource();
                final int val = source.getValue(); 
                if (source != m_sourceDiff.getHorizontalScrollModel())
                    m_sourceDiff.getHorizontalScrollModel().setValue(val);
                if (source != m_targetDiff.getHorizontalScrollModel())
                    m_targetDiff.getHorizontalScrollModel().setValue(val);
            }
        };
        m_sourceDiff.getHorizontalScrollModel().addChangeListener(horizontalScrollSync);
        m_targetDiff.getHorizontalScrollModel().addChangeListener(horizontalScrollSync);

        // With a BoxLayout along X, both children are aligned to the top so the bar lines up with
        // the split pane.
        m_combo.setAlignmentY(Component.TOP_ALIGNMENT);
        add(m_combo);
        
        m_vertScroll.setAlignmentY(Component.TOP_ALIGNMENT);
        add(m_vertScroll);
    }

    public void closeAll()
    {
        // Titles and sequences are cleared first; each viewer then gets an empty document so no
        // earlier diff output stays visible.
        setSourceTitle("");
        setTargetTitle("");

        setSource(null);
        setTarget(null);

        m_sourceDiff.setDocument(new DefaultDiffedDocument());
        m_targetDiff.setDocument(new DefaultDiffedDocument());
        
        validate();
    }
    public ParsedCharSequence getSource()
    {
        return m_sourceDiff.getSequence();
    }

    public void setSource(ParsedCharSequence source)
    {
        m_sourceDiff.setSequence(source);
    }

    public String getSourceTitle()
    {
        return m_sourceDiff.getTitle();
    }

    public void setSourceTitle(String sourceTitle)
    {
        m_sourceDiff.setTitle(sourceTitle);
    }

    public ParsedCharSequence getTarget()
    {
        return m_targetDiff.getSequence();
    }

    public void setTarget(ParsedCharSequence target)
    {
        m_targetDiff.setSequence(target);
    }

    public String getTargetTitle()
    {
        return m_targetDiff.getTitle();
    }

    public void setTargetTitle(String targetTitle)
    {
        m_targetDiff.setTitle(targetTitle);
    }

    public boolean hasDifferences()
    {
        return m_hasDiffs;
    }
    
    /**
     * Does the diff and then writes the information out.
     */
    public void performDiff(int diffStyle)
    {
        CylaVanDiff diff = new CylaVanDiff();
        try
        {
            // The comparison sees only the low 16 bits of the compare flags; an edit list of
            // length 0 means the sequences matched under those options.
            m_list = diff.diff(m_sourceDiff.getSequence(), m_targetDiff.getSequence(), 
                              new BasicCompare(getDiffFlags(), null));
            m_hasDiffs = m_list.length() != 0;
        }
        catch (DiffException e)
        {
            // On failure the list and m_hasDiffs from the previous run are kept as they were, and
            // the write below still runs with them.
            System.err.println("Internal Err DIF001");
        }
        
        performDiffWrite(diffStyle);
    }
    
    /**
     * Writes out the diff that has been done.
     */
    public void performDiffWrite(int diffStyle)
    {
        // A new pair of documents is made on every write, so output is never added to an earlier
        // diff's text.
        DefaultDiffedDocument[] docs = { 
           	new DefaultDiffedDocument(), // source 
        	new DefaultDiffedDocument() // target 
        };

        ParsedCharSequence source = m_sourceDiff.getSequence();
        ParsedCharSequence target = m_targetDiff.getSequence();
        
        // The documents are installed before writing, so the writer fills the documents that the
        // viewers are already showing.
        m_sourceDiff.setDocument(docs[0]);
        m_targetDiff.setDocument(docs[1]);

        // The last argument turns on diff-only output when diffStyle is SHOW_DIFF_ONLY.
        DiffWriter writer = new DiffWriter(docs[0], docs[1], 8, source, target, 
        					 diffStyle == SHOW_DIFF_ONLY);
        try {
			writer.write(m_list, source.size(), target.size());
		} catch (IOException e) {
	        System.err.println("Internal error DFW002");
		}

        // The caret goes back to the start of each document once its content has been replaced.
        m_sourceDiff.setCaretPosition(0);
        m_targetDiff.setCaretPosition(0);
    }

    /**
     * Returns whether vertical spacing is collapsed; always false.
     */
    public boolean isVerticalSpaceCollapsed()
    {
    	return false;
    }

    /**
     * Not supported; the value is ignored.
     */
    public void setVerticalSpaceCollapsed(boolean on)
    {
    }

    /**
     * Returns whether whitespace is shown visually; always false.
     */
    public boolean isWhitespaceShown()
    {
        return false;
    }

    /**
     * Not supported; the value is ignored.
     */
    public void setWhitespaceShown(boolean on)
    {
    }

    /**
     * Sets the position based on matching line ignoring differences.
     */
    public void setPositionToMatch(int gotoType)
    {
        // The source viewer's current line is the reference point, and both viewers are then moved
        // to the same line index found from it.
        int line1 = m_sourceDiff.getCurrentLine();
        switch (gotoType)
        {
        case GOTO_NEXT:
            line1 = m_sourceDiff.getMatchAfter(line1);
            break;
        case GOTO_PREV:
            line1 = m_sourceDiff.getMatchBefore(line1);
            break;
        default:
            return;
        }
        try
        {
            // trust the docs to know if the line is valid
            m_sourceDiff.setCurrentLine(line1);
            // If the source call throws, the target is not moved; if only the target call throws,
            // the source has already moved.
            m_targetDiff.setCurrentLine(line1);
        }
        catch (BadLocationException e)
        { // discard
        }
    }

    /**
     * Sets the position based on lines with differences.
     */
    public void setPositionToDiff(int gotoType)
    {
        // Same scheme as setPositionToMatch, but stepping through lines with differences, found in
        // the source viewer.
        int line1 = m_sourceDiff.getCurrentLine();
        switch (gotoType)
        {
        case GOTO_NEXT:
            line1 = m_sourceDiff.getDiffAfter(line1);
            break;
        case GOTO_PREV:
            line1 = m_sourceDiff.getDiffBefore(line1);
            break;
        default:
            return;    
        }
        try
        {
            m_sourceDiff.setCurrentLine(line1);
            m_targetDiff.setCurrentLine(line1);
        }
        catch (BadLocationException e)
        {
            // discard
        }
    }

    /**
     * Not supported; does nothing.
     */
    public void setSyncedPosition(int pos)
    {
    }

    /**
     * Not supported; always returns 0.
     */
    public int getMasterLineCount()
    {
          return 0;
    }

    /**
     * Returns the orientation of the two viewers.
     */
    public int getSplitType()
    {
        return m_splitType;
    }

    /**
     * Sets which of the split types will be used to view the diff.
     */
    public void setSplitType(int splitType)
    {
        // The names are the reverse of JSplitPane's: SPLIT_HORIZONTAL stacks the viewers top and
        // bottom with VERTICAL_SPLIT, and SPLIT_VERTICAL puts them side by side. Each accepted
        // change recentres the divider at half the pane.
        int oldSplitType = m_splitType;
        if (splitType == SPLIT_HORIZONTAL)
        {
            m_splitType = splitType;
            m_combo.setOrientation(JSplitPane.VERTICAL_SPLIT);
            m_combo.setDividerLocation(.5);
        }
        else if (splitType == SPLIT_VERTICAL)
        {
            m_splitType = splitType;
            m_combo.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            m_combo.setDividerLocation(.5);
        }
        // For any other value the old type is kept, so old and new are equal Integers and
        // PropertyChangeSupport sends no event.
        m_propSupport.firePropertyChange(SPLIT_TYPE_PROPERTY, new Integer(oldSplitType), new Integer(m_splitType));
    }
    
    public void swapSources()
    {
        // Both slots are emptied first so that neither viewer is still in the other slot when it
        // is put back.
        m_combo.setLeftComponent(null);
        m_combo.setRightComponent(null);

        // The selection listeners stay bound to the viewer objects captured in the constructor, so
        // after a swap the source flag follows the viewer now shown on the target side.
        DiffViewer temp = m_sourceDiff;
        m_sourceDiff = m_targetDiff;
        m_targetDiff = temp;
        
        m_combo.setLeftComponent((JComponent) m_sourceDiff);
        m_combo.setRightComponent((JComponent) m_targetDiff);
        
        validate();
    }

    /**
     * Returns the line number display type.
     */
    public int getLineNumberDisplayType()
    {
        return m_lineNumberDisplayType;
    }

    /**
     * Sets the line number display type.
     */
    public void setLineNumberDisplayType(int displayStyle)
    {
        // An unknown value falls to the empty default and leaves both the stored type and the
        // numbering unchanged.
        switch (displayStyle)
        {
        case DISPLAY_LINENUMBERS_NONE:
            m_lineNumberDisplayType = displayStyle;
            m_sourceDiff.setNumberingVisible(false);
            m_targetDiff.setNumberingVisible(false);
            break;
        case DISPLAY_LINENUMBERS_BOTH:
            m_sourceDiff.setNumberingVisible(true);
            m_targetDiff.setNumberingVisible(true);
            m_lineNumberDisplayType = displayStyle;
            break;
        case DISPLAY_LINENUMBERS_SOURCE: // fall through
        case DISPLAY_LINENUMBERS_SOURCE_BOTH:
            m_sourceDiff.setNumberingVisible(true);
            m_targetDiff.setNumberingVisible(false);
            m_lineNumberDisplayType = displayStyle;
            break;
        case DISPLAY_LINENUMBERS_TARGET: // fall through
        case DISPLAY_LINENUMBERS_TARGET_BOTH:
            m_sourceDiff.setNumberingVisible(false);
            m_targetDiff.setNumberingVisible(true);
            m_lineNumberDisplayType = displayStyle;
            break;
        default:
        }
    }

    /**
     * The line types displayed (matches, adds, moves, and deletes).
     */
    public int getLineTypesDisplayed()
    {
        return DISPLAY_LINES_ALL;
    }
    
    /**
     * Sets the types of lines that will be displayed. Not supported; the value is ignored.
     */
    public void setLineTypesDisplayed(int displayLineTypes)
    {
    }

    /**
     * Returns the options used for a comparison.
     */
    public int getCompareFlags()
    {
        return m_compareFlags;
    }

    /**
     * Sets the comparison options to be used for a compare.
     */
    public void setCompareFlags(int ignoreStyle)
    {
        m_compareFlags = ignoreStyle;
    }

    public int getDiffFlags()
    {
        // Keeps only the low 16 bits; for example, flags 0x10121 give 0x0121.
        return m_compareFlags & DIFF_FLAG_MASK;
    }
    
    public void setDiffTextColors(Color[][] colors)
    {
        // Row i of colors is applied to display code displayCodes[i], and only column 0 of each
        // row is used. For example, colors[1][0] goes to code 3 in both viewers. Rows beyond the
        // fifth, or codes beyond colors.length, are skipped.
        int[] displayCodes = { 0, 3, 1, 2, 4 };

        for (int i=0; i<displayCodes.length && i<colors.length; i++)
        {
        	m_sourceDiff.setDiffColor(displayCodes[i], colors[i][0]);
            m_targetDiff.setDiffColor(displayCodes[i], colors[i][0]);
        }
    }

    /**
     * Sets the tab size.
     */
    public void setTabSize(int tabSize)
    {
	    m_sourceDiff.setTabSize(tabSize);
    	m_targetDiff.setTabSize(tabSize);
    }
    
    /**
     * For example, with the source true and the target false the merged flag is true; a later
     * false from the source turns it false and fires an event.
     */
    private void setHasSourceSelection(boolean hasSelection)
    {
        m_sourceHasSelection = hasSelection;
        boolean newState = m_sourceHasSelection || m_targetHasSelection;
        if (newState != m_selectionPresent)
            setSelectionPresent(newState);
    }

    private void setHasTargetSelection(boolean hasSelection)
    {
        m_targetHasSelection = hasSelection;
        boolean newState = m_sourceHasSelection || m_targetHasSelection;
        if (newState != m_selectionPresent)
            setSelectionPresent(newState);
    }

    public boolean isSelectionPresent()
    {
        return m_selectionPresent;
    }
    
    // Edit operations act on the viewer that last reported a selection change.
    
    public boolean find(String text, boolean matchCase, boolean forward)
    {
        int startPos = 0;
        return getLastActive().find(text, matchCase, forward);
    }

    public void editCut()
    {
        DiffViewer viewer = getLastActive();
        viewer.fireEditorAction(DefaultEditorKit.cutAction);
    }

    public void editCopy()
    {
        DiffViewer viewer = getLastActive();
        viewer.fireEditorAction(DefaultEditorKit.copyAction);
    }

    public void editPaste()
    {
        DiffViewer viewer = getLastActive();
        viewer.fireEditorAction(DefaultEditorKit.pasteAction);
    }

    public void editSelectAll()
    {
        DiffViewer viewer = getLastActive();
        viewer.fireEditorAction(DefaultEditorKit.selectAllAction);
    }

    private void setLastActive(DiffViewer viewer)
    {
        m_lastActive = viewer;
    }
    
    private DiffViewer getLastActive()
    {
        return m_lastActive;
    }
    /**
     * Fires only on a real change, passing the old and new values as Booleans.
     */
    private void setSelectionPresent(boolean selectionPresent)
    {
        boolean old = m_selectionPresent;
        if (old != selectionPresent)
        {
            m_selectionPresent = selectionPresent;
            m_propSupport.firePropertyChange(
            SELECTION_PRESENT_PROPERTY, 
            new Boolean(old), 
            new Boolean(selectionPresent));
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        m_propSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        m_propSupport.removePropertyChangeListener(listener);
    }
}
