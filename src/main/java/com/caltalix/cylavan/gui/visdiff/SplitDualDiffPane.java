/*
 * Shows two DiffViewer panes, side by side or stacked, in a JSplitPane with one shared vertical
 * scroll bar, and renders a diff of their sequences into both. Callers set the source and target
 * sequences and call performDiff, which computes an EditList with the current compare flags and
 * writes it into fresh documents through DiffWriter; performDiffWrite can redraw the stored list
 * in another mode. Listeners keep the viewers' vertical and horizontal scroll positions in step.
 * They also track which viewer last changed its selection, so that find and edit commands go to
 * that viewer. Changes to the combined selection state and to the split type are published as
 * bound properties.
 */
package com.caltalix.cylavan.gui.visdiff;

import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.borland.cylavan.impl.diff.BasicCompare;
import com.borland.cylavan.impl.diff.DiffException;
import com.borland.cylavan.impl.diff.EditList;
import com.borland.cylavan.impl.diff.ParsedCharSequence;
import com.borland.cylavan.impl.diff.CylaVanDiff;

import java.awt.Color;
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
import javax.swing.text.DefaultEditorKit;

class SplitDualDiffPane
extends JPanel
{
	private static final String EMPTY = "";
	private static final String SPACE = " ";
	
	public static final int SHOW_DIFF_AND_MATCH = 0;
	public static final int SHOW_DIFF_ONLY = 1;
	
	public final static String SELECTION_PRESENT_PROPERTY = "selectionPresent";
	public final static String SPLIT_TYPE_PROPERTY = "splitType";
	
	public static final int GOTO_FIRST = 0;
	public static final int GOTO_LAST = 1;
	public static final int GOTO_NEXT = 2;
	public static final int GOTO_PREV = 3;
	
	public static final int SPLIT_NONE = 0;
	public static final int SPLIT_HORIZONTAL = 1;
	public static final int SPLIT_VERTICAL = 2;
	
	/**
	 * Line-type bits; the combined DISPLAY_LINES_ALL below is 0x01 | 0x02 | 0x04 | 0x08 = 0x0F,
	 * the value getLineTypesDisplayed returns.
	 */
	public static final int DISPLAY_LINES_MATCHES = 0x01;
	public static final int DISPLAY_LINES_ADDS = 0x02;
	public static final int DISPLAY_LINES_DELETES = 0x04;
	public static final int DISPLAY_LINES_MOVES = 0x08;
	public static final int DISPLAY_LINES_ALL_DIFFS =
		DISPLAY_LINES_ADDS |
		DISPLAY_LINES_DELETES |
		DISPLAY_LINES_MOVES;
	public static final int DISPLAY_LINES_ALL =
		DISPLAY_LINES_MATCHES |
		DISPLAY_LINES_ALL_DIFFS;
	
	public static final int DISPLAY_LINENUMBERS_NONE = 0x00;
	public static final int DISPLAY_LINENUMBERS_SOURCE = 0x01;
	public static final int DISPLAY_LINENUMBERS_TARGET = 0x02;
	public static final int DISPLAY_LINENUMBERS_BOTH =
		DISPLAY_LINENUMBERS_SOURCE |
		DISPLAY_LINENUMBERS_TARGET;
	/**
	 * These two codes are matched by exact value in setLineNumberDisplayType, not as bits: 0x05
	 * contains the SOURCE bit but shows only target numbers.
	 */
	public static final int DISPLAY_LINENUMBERS_SOURCE_BOTH = 0x04;
	public static final int DISPLAY_LINENUMBERS_TARGET_BOTH = 0x05;
	
	 /**
	  * Bits of the compare flags; setCompareFlags stores any int, and the diff sees them only
	  * through getDiffFlags.
	  */
	 public static final int LEADING_WS_IGNORE    = 0x0001;
	 public static final int LEADING_WS_EQUIV     = 0x0002;
	 public static final int INTERIOR_WS_IGNORE   = 0x0004;
	 public static final int INTERIOR_WS_EQUIV    = 0x0008;
	 public static final int TRAILING_WS_IGNORE   = 0x0010;
	 public static final int TRAILING_WS_EQUIV    = 0x0020;
	 public static final int IGNORE_CASE          = 0x0100;

	 /**
	  * getDiffFlags keeps only the low 16 bits, so a stored value of 0x10102 reaches the compare
	  * as 0x0102.
	  */
	 private static final int DIFF_FLAG_MASK =      0xFFFF;
	 
	 /**
	  * Ready-made flag sets for setCompareFlags; for example the first is 0x0001 | 0x0010 = 0x0011
	  * and the last is 0x0002 | 0x0008 | 0x0010 = 0x001A.
	  */
	 public static final int PVCS_WS = LEADING_WS_IGNORE | TRAILING_WS_IGNORE;
	 public static final int VSS_WS = LEADING_WS_IGNORE | INTERIOR_WS_IGNORE | TRAILING_WS_IGNORE;
	 public static final int DIFF_W_WS = LEADING_WS_IGNORE | INTERIOR_WS_IGNORE | TRAILING_WS_IGNORE;
	 public static final int DIFF_B_WS = LEADING_WS_EQUIV | INTERIOR_WS_EQUIV | TRAILING_WS_IGNORE;
	 
	private int m_compareFlags = 0;
	private Color[][] m_colors = null;
	
	/**
	 * Edit list from the last successful performDiff; performDiffWrite renders it, and it stays
	 * unchanged when a diff throws.
	 */
	EditList m_list = null;
	
	private DiffViewer m_sourceDiff = null;
	private DiffViewer m_targetDiff = null;
	
	/**
	 * Viewer that last reported a change of selection; find and the edit commands act on it, and
	 * it starts as the source viewer.
	 */
	private DiffViewer m_lastActive = null;
	
	private JSplitPane m_combo = null;	
	private JScrollBar m_vertScroll = null;
	
	private BoundedRangeModel m_slideBounds = null;
	
	/**
	 * Starts as SPLIT_VERTICAL, which setSplitType maps to JSplitPane.HORIZONTAL_SPLIT, the
	 * orientation a new JSplitPane already has.
	 */
	private int m_splitType = 2;
	private boolean m_isSplitValid = false;
	private int m_lineNumberDisplayType = DISPLAY_LINENUMBERS_BOTH;
	
	/**
	 * True only when the last successful diff produced a non-null, non-empty edit list.
	 */
	private boolean m_hasDiffs = false;
	
	public SplitDualDiffPane()
	{
		// Field initializers, including the m_propSupport = null declared further down, run before
		// this body, so this assignment is the value that remains.
		m_propSupport = new PropertyChangeSupport(this);
		
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		m_sourceDiff = new DefaultDiffViewer();
		m_targetDiff = new DefaultDiffViewer();
		m_lastActive = m_sourceDiff;
		
		m_sourceDiff.setTitle(SPACE);
		m_targetDiff.setTitle(SPACE);
		m_slideBounds = new DefaultBoundedRangeModel(0, 10, 0, 100);
		m_vertScroll = new JScrollBar(JScrollBar.VERTICAL);
		m_combo = new JSplitPane();
		// Extra width or height is shared equally between the two viewers when the split pane
		// resizes.
		m_combo.setResizeWeight(.5);		
		
		m_combo.setLeftComponent((JComponent) m_sourceDiff);
		m_combo.setRightComponent((JComponent) m_targetDiff);
		
		// Final copies of the two viewers so the anonymous listeners below can reference them;
		// each listener stays bound to the viewer object it was added to.
		final DiffViewer sourceView = m_sourceDiff, targetView = m_targetDiff;
		m_sourceDiff.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				// Only selectionPresent events matter: the side's flag feeds the combined
				// selection state, and this viewer becomes the target of find and edit commands.
				if(e.getPropertyName().equals(SELECTION_PRESENT_PROPERTY)) {
					boolean selectionPresent = ((Boolean)e.getNewValue()).booleanValue();
					setHasSourceSelection(selectionPresent);
					
					setLastActive(sourceView);
					
					repaint();
				}
				
			}
		});
		
		m_targetDiff.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if(e.getPropertyName().equals(SELECTION_PRESENT_PROPERTY)) {
					boolean selectionPresent = ((Boolean)e.getNewValue()).booleanValue();
					setHasTargetSelection(selectionPresent);
					
					setLastActive(targetView);
					
					repaint();
				}
				
			}
		});
		
		// Mirrors whichever viewer's vertical model changed into the shared scroll bar; the bar's
		// listener then pushes the value to both viewers, and the bar's DefaultBoundedRangeModel
		// fires only on a real change, which ends the echo.
		ChangeListener masterListener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				BoundedRangeModel range = (BoundedRangeModel)e.getSource();
				BoundedRangeModel master = m_vertScroll.getModel();
				
				int value = range.getValue();
				int extent = range.getExtent();
				int max = range.getMaximum();
				int min = range.getMinimum();
				boolean isAdjusting = range.getValueIsAdjusting();
				
				// When the range shape already matches, only the value is copied; e.g. a viewer
				// moving to value 40 with extent 20 and maximum 200, equal to the bar's, just sets
				// 40, otherwise all five properties are replaced.
				if((max == master.getMaximum()) && (extent == master.getExtent())) {
					master.setValue(value);
				} else {
					master.setRangeProperties(value, extent, min, max, isAdjusting);
				}
				
				repaint();
			}
		};
		
		m_sourceDiff.getVerticalScrollModel().addChangeListener(masterListener);
		m_targetDiff.getVerticalScrollModel().addChangeListener(masterListener);
		
		// Dragging the shared bar sets the same value on both viewers, so both scroll to the same
		// offset.
		m_vertScroll.getModel().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				BoundedRangeModel range = (BoundedRangeModel)e.getSource();
				
				m_sourceDiff.getVerticalScrollModel().setValue(range.getValue());
				m_targetDiff.getVerticalScrollModel().setValue(range.getValue());
				
				repaint();
			}
		});
		
		// No shared horizontal bar exists; a change in either viewer is copied to the other one,
		// and the changed model itself is skipped.
		ChangeListener masterHorizListener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				BoundedRangeModel range = (BoundedRangeModel)e.getSource();
				
				int value = range.getValue();
				
				if(range != m_sourceDiff.getHorizontalScrollModel()) {
					m_sourceDiff.getHorizontalScrollModel().setValue(value);
				}
				
				if(range != m_targetDiff.getHorizontalScrollModel()) {
					m_targetDiff.getHorizontalScrollModel().setValue(value);
				}
			}
		};
		
		m_sourceDiff.getHorizontalScrollModel().addChangeListener(masterHorizListener);
		m_targetDiff.getHorizontalScrollModel().addChangeListener(masterHorizListener);
		
		// Top alignment on both children makes the X_AXIS BoxLayout line up the split pane and the
		// scroll bar at the top edge.
		m_combo.setAlignmentY(TOP_ALIGNMENT);
		add(m_combo);
		m_vertScroll.setAlignmentY(TOP_ALIGNMENT);
		add(m_vertScroll);
	}
	
	public void closeAll()
	{
		/* This method contains the logic to 'close' the two document panes
		 * by setting both panes to 'empty' documents and empty titles.
		 * Then it validates the container so that the empty panes will
		 * be painted in.
		 */
		
		setSourceTitle(EMPTY);
		setTargetTitle(EMPTY);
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
	
	public void setSourceTitle(String title)
	{
		m_sourceDiff.setTitle(title);
	}

	public void setSourceFileEncoding(String enc)
	{
		m_sourceDiff.setEncodingName(enc);
	}
	
	public void setTargetFileEncoding(String enc)
	{
		m_targetDiff.setEncodingName(enc);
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
	
	public void setTargetTitle(String title)
	{
		m_targetDiff.setTitle(title);
	}

	public boolean hasDifferences()
	{
		return m_hasDiffs;
	}
	
	public void performDiff(int diffType)
	{
		/* The new difference list is generated from the source and target
		 * sequences and stored, then written out to both viewers.
		 */
		CylaVanDiff differ = new CylaVanDiff();
		
		try
		{			
			long before = System.currentTimeMillis();			
			// Compares using only the low 16 bits of the compare flags; on DiffException the error
			// is shown and m_list and m_hasDiffs keep their earlier values.
			EditList newList = differ.diff(m_sourceDiff.getSequence(), m_targetDiff.getSequence(), new BasicCompare(getDiffFlags(), null));
			long after = System.currentTimeMillis();
			
			m_list = newList;
			
			m_hasDiffs = (m_list != null) && (m_list.getLength() != 0);
			
			// The new list is rendered at once in the requested mode.
			performDiffWrite(diffType);
		}
		catch(DiffException e)
		{
			ErrorHandler.showError(this, e);
		}
	}
	
	public void performDiffWrite(int diffType)
	{
		// New documents each time, attached to the viewers before writing, so the writer fills
		// what is on screen and nothing from an earlier write survives.
		DiffedDocument docSource = new DefaultDiffedDocument();
		DiffedDocument docTarget = new DefaultDiffedDocument();
		
		ParsedCharSequence source = m_sourceDiff.getSequence();
		ParsedCharSequence target = m_targetDiff.getSequence();
		
		m_sourceDiff.setDocument(docSource);
		m_targetDiff.setDocument(docTarget);
		
		// Only SHOW_DIFF_ONLY turns on the writer's diff-only mode; any other diffType, including
		// SHOW_DIFF_AND_MATCH, writes with it off.
		DiffWriter writer = new DiffWriter(docSource, docTarget, 8, source, target, (diffType == SplitDualDiffPane.SHOW_DIFF_ONLY));
		
		try
		{
			long before = System.currentTimeMillis();
			// Needs both sequences set and m_list from a prior performDiff; an IOException is
			// reported, and the carets are still reset below.
			writer.write(m_list, source.getSize(), target.getSize());
			long after = System.currentTimeMillis();
		}
		catch(IOException e)
		{
			ErrorHandler.showError(this, e);
		}
		
		m_sourceDiff.setCaretPosition(0);
		m_targetDiff.setCaretPosition(0);
		repaint();
	}
	
	/**
	 * Collapsing vertical whitespace is not supported.
	 * 
	 * @return The value false.
	 */
	public boolean isVerticalSpaceCollapsed()
	{
		return false;
	}

	/**
	 * Collapsing vertical whitespace is not supported.
	 * 
	 * @param collapsed This is ignored.
	 */
	public void setVerticalSpaceCollapsed(boolean collapsed) {
		return;
	}
	
	/**
	 * Showing whitespace is not supported.
	 * 
	 * @return The value false.
	 */
	public boolean isWhitespaceShown() {
		return false;
	}

	/**
	 * Showing whitespace is not supported.
	 * 
	 * @param shown This is ignored.
	 */
	public void setWhitespaceShown(boolean shown) {
		return;
	}
	
	public void setPositionToMatch(int position)
	{
		/* The source viewer leads and the source and target lines are
		 * assumed to correspond one-to-one.  The next or previous
		 * match (i.e. non-diff line) after the current source line is
		 * looked up and both viewers are moved to it.
		 */
		
		int lineNum = m_sourceDiff.getCurrentLine();
		int newLineNum;
		
		switch(position) {
			case GOTO_NEXT :
				newLineNum = m_sourceDiff.getMatchAfter(lineNum);
				break;
			case GOTO_PREV :
				newLineNum = m_sourceDiff.getMatchBefore(lineNum);
				break;
			// GOTO_FIRST, GOTO_LAST and any other value return without moving either viewer.
			default :
				return;
		}
		
		try {
			// The source's line number is applied to both viewers; a BadLocationException is
			// swallowed and skips the repaint.
			m_sourceDiff.setCurrentLine(newLineNum);
			m_targetDiff.setCurrentLine(newLineNum);
			
			repaint();
		} catch(BadLocationException e) {
		}
	}
	
	public void setPositionToDiff(int position)
	{
		/* The source viewer leads and the source and target lines are
		 * assumed to correspond one-to-one.  The next or previous
		 * diff line after the current source line is looked up and
		 * both viewers are moved to it.
		 */
		
		int lineNum = m_sourceDiff.getCurrentLine();
		int newLineNum;
		
		switch(position) {
			case GOTO_NEXT :
				newLineNum = m_sourceDiff.getDiffAfter(lineNum);
				break;
			case GOTO_PREV :
				newLineNum = m_sourceDiff.getDiffBefore(lineNum);
				break;
			// As in setPositionToMatch, only GOTO_NEXT and GOTO_PREV move the viewers.
			default :
				return;
		}
		
		try {
			m_sourceDiff.setCurrentLine(newLineNum);
			m_targetDiff.setCurrentLine(newLineNum);
			
			repaint();
		} catch(BadLocationException e) {
		}
	}

	public void setSyncedPosition(int linePosition)
	{
	}
	
	public int getMasterLineCount()
	{
		return 0;
	}
	
	public int getSplitType()
	{
		return m_splitType;
	}
	
	public void setSplitType(int splitType)
	{
		int oldType = m_splitType;
		
		// SPLIT_HORIZONTAL stacks the viewers (VERTICAL_SPLIT) and SPLIT_VERTICAL puts them side
		// by side (HORIZONTAL_SPLIT); other values, such as SPLIT_NONE, leave the type unchanged.
		if(splitType == SPLIT_HORIZONTAL) {
			m_splitType = splitType;
			m_combo.setOrientation(JSplitPane.VERTICAL_SPLIT);
			m_combo.setDividerLocation(0.5d);
		} else if(splitType == SPLIT_VERTICAL) {
			m_splitType = splitType;
			m_combo.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			m_combo.setDividerLocation(0.5d);
		}
		
		// The event is always fired, but PropertyChangeSupport drops it when old and new values
		// are equal, so an ignored value notifies no one.
		m_propSupport.firePropertyChange(
				SPLIT_TYPE_PROPERTY,
				new Integer(oldType),
				new Integer(m_splitType));
		
		repaint();
	}

	
	public void swapSources() {
		/* The source and target viewers are detached from the split pane,
		 * swapped, and attached again in their new places.
		 */
		
		int dividerLoc = m_combo.getDividerLocation();
		// Both slots are emptied first so neither viewer is set into one slot while the split pane
		// still holds it in the other.
		m_combo.setLeftComponent(null);
		m_combo.setRightComponent(null);
		DiffViewer diffTemp = m_sourceDiff;
		// The fields are swapped too, so later source and target calls, diffs and line-number
		// settings treat the viewer now on the left as the source.
		m_sourceDiff = m_targetDiff;
		m_targetDiff = diffTemp;
		m_combo.setLeftComponent((JComponent) m_sourceDiff);
		m_combo.setRightComponent((JComponent) m_targetDiff);
		
		validate();
		
		repaint();
	}
	
	public int getLineNumberDisplayType() {
		return m_lineNumberDisplayType;
	}

	public void setLineNumberDisplayType(int type) {
		// Values outside the six codes are ignored and keep the previous setting; the two _BOTH
		// codes set the same visibility as SOURCE and TARGET but are stored as given.
		switch(type) {
			case DISPLAY_LINENUMBERS_NONE :
				m_lineNumberDisplayType = type;
				m_sourceDiff.setNumberingVisible(false);
				m_targetDiff.setNumberingVisible(false);
				break;
			case DISPLAY_LINENUMBERS_SOURCE :
				m_sourceDiff.setNumberingVisible(true);
				m_targetDiff.setNumberingVisible(false);
				m_lineNumberDisplayType = type;
				break;
			case DISPLAY_LINENUMBERS_TARGET :
				m_sourceDiff.setNumberingVisible(false);
				m_targetDiff.setNumberingVisible(true);
				m_lineNumberDisplayType = type;
				break;
			case DISPLAY_LINENUMBERS_BOTH :
				m_sourceDiff.setNumberingVisible(true);
				m_targetDiff.setNumberingVisible(true);
				m_lineNumberDisplayType = type;
				break;
			case DISPLAY_LINENUMBERS_SOURCE_BOTH :
				m_sourceDiff.setNumberingVisible(true);
				m_targetDiff.setNumberingVisible(false);
				m_lineNumberDisplayType = type;
				break;
			case DISPLAY_LINENUMBERS_TARGET_BOTH :
				m_sourceDiff.setNumberingVisible(false);
				m_targetDiff.setNumberingVisible(true);
				m_lineNumberDisplayType = type;
		}
	}

	public int getLineTypesDisplayed()
	{
		return DISPLAY_LINES_ALL;
	}

	public void setLineTypesDisplayed(int flags) {
	}
	
	public int getCompareFlags()
	{
		return m_compareFlags;
	}
	
	public void setCompareFlags(int flags)
	{
		// Stored whole; only getDiffFlags masks it for the diff.
		m_compareFlags = flags;
	}
	
	
	
	public int getDiffFlags()
	{
		return m_compareFlags & DIFF_FLAG_MASK;
	}
	
	/**
	 * Only column 0 of each row is read: row i's colour goes to status matchings[i] in both
	 * viewers, e.g. row 1 sets status 3 and row 2 sets status 1, and the loop stops at five rows
	 * or at the table's length, whichever is less.
	 */
	public void setDiffTextColors(Color[][] colors) {
		m_colors = colors;
		
		// Diff status index for each row of the colour table
		int[] matchings = {0, 3, 1, 2, 4};
		
		for(int i = 0;
			(i < matchings.length) && (i < colors.length);
			i++) {
			
			m_sourceDiff.setDiffColor(matchings[i], colors[i][0]);
			m_targetDiff.setDiffColor(matchings[i], colors[i][0]);
		}
	}
	
	public void setTabSize(int tabSize) {
		m_sourceDiff.setTabSize(tabSize);
		m_targetDiff.setTabSize(tabSize);
	}
	
	/*** SEARCH FUNCTIONALITY ***/
	
	private boolean m_selectionPresent = false;
	/**
	 * Per-viewer selection flags; m_selectionPresent is their OR and is what selectionPresent
	 * listeners see.
	 */
	private boolean m_sourceHasSelection = false;
	private boolean m_targetHasSelection = false;
	
	private void setHasSourceSelection(boolean hasSelection) {
		m_sourceHasSelection = hasSelection;
		
		// E.g. with the source flag true, the target reporting false keeps the OR true, so no
		// event fires.
		boolean master =
			m_sourceHasSelection || m_targetHasSelection;
		
		if(master != m_selectionPresent) {
			setSelectionPresent(master);
		}
	}
	
	private void setHasTargetSelection(boolean hasSelection) {
		m_targetHasSelection = hasSelection;
		
		boolean master =
			m_sourceHasSelection || m_targetHasSelection;
		
		if(master != m_selectionPresent) {
			setSelectionPresent(master);
		}
	}
	
	public boolean isSelectionPresent() {
		return m_selectionPresent;
	}
	
	public boolean find(String s, boolean matchCase, boolean searchDown) {
		boolean found = false;
		
		// Search runs only in the last active viewer, which is the source until a viewer reports a
		// selection change.
		found = getLastActive().find(s, matchCase, searchDown);
		
		repaint();
		
		return found;
	}
	
	/**
	 * Edit commands are routed by DefaultEditorKit action name to the last active viewer.
	 */
	public void editCut() {
		getLastActive().fireEditorAction(DefaultEditorKit.cutAction);
	}
	
	public void editCopy() {
		getLastActive().fireEditorAction(DefaultEditorKit.copyAction);
	}
	
	public void editPaste() {
		getLastActive().fireEditorAction(DefaultEditorKit.pasteAction);
	}
	
	public void editSelectAll() {
		getLastActive().fireEditorAction(DefaultEditorKit.selectAllAction);
	}
	
	/* Methods to handle the last-active document */
	private void setLastActive(DiffViewer lastActive) {
		m_lastActive = lastActive;
	}
	
	private DiffViewer getLastActive() {
		return m_lastActive;
	}
	
	/* Implementation of JavaBeans-bound properties */
	
	PropertyChangeSupport m_propSupport = null;
	
	/**
	 * Updates and fires only on an actual change, through this pane's own PropertyChangeSupport
	 * rather than the viewers'.
	 */
	private void setSelectionPresent(boolean present) {
		boolean old = m_selectionPresent;
		
		if(old != present) {
			m_selectionPresent = present;
			
			m_propSupport.firePropertyChange(
					SELECTION_PRESENT_PROPERTY,
					new Boolean(old),
					new Boolean(present));
		}
	}
	
	/**
	 * Listeners registered here receive selectionPresent and splitType events from this pane.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		m_propSupport.addPropertyChangeListener(listener);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		m_propSupport.removePropertyChangeListener(listener);
	}
}
