/*
 * Keeps a Swing text document whose root element holds one leaf per line, with line breaks found
 * by NewlineHandler as newline sequences that may span more than one character. insertString and
 * remove are dropped while the document is not editable, unless the ignore flag is set.
 * insertUpdate and removeUpdate rebuild the affected line leaves and record undoable element
 * edits. They then report which lines changed to the owning MergeTextArea, moving the call onto
 * the event dispatch thread. Undo and redo of those edits report the restored lines again, and
 * main runs a self-test of line structure and events.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.textarea;

import com.borland.dspspb.merger.mergecomponent.textmerge.event.TextChangeEvent;
import com.borland.dspspb.merger.mergecomponent.textmerge.event.TextChangeListener;
import com.borland.dspspb.merger.mergecomponent.textmerge.util.NewlineHandler;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.GapContent;
import javax.swing.text.Segment;
import javax.swing.text.StyleConstants;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class MergeTextAreaDocument extends AbstractDocument
{
  /**
   * Document property key; the constructor stores a tab size of 8 under it.
   */
  public static final java.lang.String tabSizeAttribute = "tabSize";
  public static final java.lang.String lineLimitAttribute = "lineLimit";
  /**
   * Receives line change events; while it is null, fireTextChangeEvent drops them.
   */
  private MergeTextArea myOwner;
  /**
   * Root branch whose children are the line leaves in text order; a line being composed by an
   * input method becomes a nested branch instead of a leaf.
   */
  private AbstractElement _defaultRoot;
  /**
   * Scratch lists shared by insertUpdate, removeUpdate and insertComposedTextUpdate; each method
   * clears the lists it uses before filling them.
   */
  private transient Vector _added = new Vector();
  private transient Vector _removed = new Vector();

  private boolean _editableDocument = true;
  /**
   * When set, edits pass even on a non-editable document, undoable edit notifications are
   * suppressed, and text change events are marked as fully changed.
   */
  private boolean _ignoreEditableFlag = false;

  /**
   * Separate from AbstractDocument's own document properties; in the code here it fires only
   * "i18n" changes, from insertString.
   */
  private PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);

  public MergeTextAreaDocument()
  {
    this(new GapContent());
  }

  /**
   * The root is built after the superclass constructor, so the content's initial trailing newline
   * already exists for the first line leaf to cover.
   */
  public MergeTextAreaDocument(javax.swing.text.AbstractDocument.Content content)
  {
    super(content);
    putProperty(tabSizeAttribute, new Integer(8));
    _defaultRoot = createDefaultRoot();
  }

  /**
   * Without an owner, the document still edits and keeps its line map, but reports no line
   * changes.
   */
  public void setOwner(MergeTextArea owner)
  {
      myOwner = owner;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    _propertyChangeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    _propertyChangeSupport.removePropertyChangeListener(listener);
  }

  public Element getDefaultRootElement()
  {
    return _defaultRoot;
  }

  public boolean isEditableDocument()
  {
      return _editableDocument;
  }

  public void setEditableDocument(boolean editable)
  {
      _editableDocument = editable;
  }

  /**
   * Package-private so only classes in this package can let programmatic edits bypass the editable
   * flag.
   */
  void setIgnoreEditableFlag(boolean ignoreEditableFlag)
  {
      _ignoreEditableFlag = ignoreEditableFlag;
  }

  public boolean isIgnoreEditableFlagSet()
  {
      return _ignoreEditableFlag;
  }

  /**
   * A blocked insert returns quietly without throwing. The "i18n" property is read before and
   * after the superclass call because AbstractDocument can set it while inserting. An event fires
   * only if the old value was non-null and differs from the new one.
   */
  public void insertString(int offs, String str, AttributeSet attributes) throws BadLocationException
  {
      if (!_editableDocument && !_ignoreEditableFlag)
          return;

      Object oldi18nPropertyValue = getProperty("i18n");
      super.insertString(offs, str, attributes);
      Object newi18nProppertyValue = getProperty("i18n");
      if (oldi18nPropertyValue != null && !oldi18nPropertyValue.equals(newi18nProppertyValue))
          _propertyChangeSupport.firePropertyChange("i18n", oldi18nPropertyValue, newi18nProppertyValue);
  }

  /**
   * Same editable gate as insertString: a blocked removal returns without an exception.
   */
  public void remove(int offs, int len) throws BadLocationException
  {
      if (!_editableDocument && !_ignoreEditableFlag)
          return;

      super.remove(offs, len);
  }


  /**
   * An empty AbstractDocument content holds one implicit newline, so the single starting line
   * spans offsets 0 to 1.
   */
  protected AbstractElement createDefaultRoot()
  {
    BranchElement map = (BranchElement)createBranchElement(null, null);
    Element line = createLeafElement(map, null, 0, 1);
    Element[] lines = new Element[1];
    lines[0] = line;
    map.replace(0, 0, lines);
    return map;
  }

  /**
   * A paragraph is a line here: the root child whose range contains pos.
   */
  public Element getParagraphElement(int pos)
  {
    Element lineMap = getDefaultRootElement();
    return lineMap.getElement(lineMap.getElementIndex(pos));
  }

  /**
   * AbstractDocument calls this after the new text is in the content. The range is widened to
   * whole newline sequences and split at each newline. The lines it touches are replaced by the
   * new leaves, and an undoable edit and a text change event are produced. When no newline is
   * involved, only the start line is reported as changed.
   */
  protected void insertUpdate(DefaultDocumentEvent chng, AttributeSet attr)
  {
    _removed.removeAllElements();
    _added.removeAllElements();
    BranchElement lineMap = (BranchElement)getDefaultRootElement();
    int offset = chng.getOffset();
    int length = chng.getLength();


    // Widen the scanned range so that newline sequences touching the insertion are seen whole
    if (offset > 0)
    {
        // Counts newline characters that end just before the insertion point. For example, with
        // back=1 an insert at offset 5 of length 2 is scanned as offset 4, length 3.
        int back = stepBackwardNewlineChars(offset);
      {
          offset -= back;
          length += back;
      }
    }
    // Skipped when the insertion reaches the end of the content. fwd counts a newline sequence
    // starting at the last inserted character; if it runs past the insertion, for example fwd=2,
    // length grows by fwd-1=1 so the whole sequence is scanned.
    if (offset + length < getLength())
    {
        int fwd = stepForwardNewlineChars(offset + length - 1);
        if (fwd > 1)
            length += fwd - 1;
    }

    // The line holding the widened start is replaced whenever the insertion adds breaks;
    // lastOffset starts at its start so the first new leaf keeps the text before the insertion.
    int index = lineMap.getElementIndex(offset);
    int changeStartLine = index;
    boolean startLineChanged = false;
    int removedLineCount = 0;
    int insertedLineCount = 0;
    Element rmCandidate = lineMap.getElement(index);
    int rmOffs0 = rmCandidate.getStartOffset();
    int rmOffs1 = rmCandidate.getEndOffset();
    int lastOffset = rmOffs0;
    try
    {
      getText(rmOffs0, rmOffs1 - rmOffs0);

      String str = getText(offset, length);
      boolean hasBreaks = false;
      // Each newline sequence closes a leaf from lastOffset to just past it, and i skips the rest
      // of the sequence so it counts once. For example, with offset 10 and a two-character break
      // at i=1, the leaf ends at 13 and scanning resumes at i=3.
      for (int i = 0; i < length; i++)
      {
          int newLineStringLen = NewlineHandler.stepNewLineChars(str, i, true);
          if (newLineStringLen > 0)
          {
              int breakOffset = offset + i + newLineStringLen;
              hasBreaks = true;
              _added.addElement(createLeafElement(lineMap, null, lastOffset, breakOffset));
              lastOffset = breakOffset;
              i += (newLineStringLen - 1);
          }
      }

      if (hasBreaks)
      {
          // shift is how far the range was widened back, so it indexes the original insertion
          // point in str. If neither the range start nor the insertion point starts a newline, the
          // start line's text changed. If only the range start does, the change begins on the next
          // line. Otherwise the start line is reported as unchanged.
          boolean startLineNewLine = NewlineHandler.stepNewLineChars(str, 0, true) != 0;
          int shift = chng.getOffset() - offset;
          boolean nextLineNewLine = false;
          {
            nextLineNewLine = NewlineHandler.stepNewLineChars(str, shift, true) != 0;
          }
          if (!startLineNewLine && !nextLineNewLine)
              startLineChanged = true;
          else if (!nextLineNewLine)
          {
              startLineChanged = true;
              changeStartLine++;
          }
          int rmCount = 1;
          _removed.addElement(rmCandidate);

          // When the scan ends exactly at the candidate line's end without a break landing there,
          // the following line joins the tail text, so it is also removed and the tail extends to
          // its end.
          if ((offset + length == rmOffs1) && (lastOffset != rmOffs1) && (index + 1 < lineMap.getElementCount()))
          {
              rmCount++;
              Element e = lineMap.getElement(index + 1);
              _removed.addElement(e);
              rmOffs1 = e.getEndOffset();
          }

          // The text after the last break up to the end of the removed span becomes a final leaf,
          // so the new leaves cover that span without gaps.
          if (lastOffset < rmOffs1)
          {
              Element e = createLeafElement(lineMap, null, lastOffset, rmOffs1);
              _added.addElement(e);
          }
          // Net line change; for example, one line split by one break gives 2 added minus 1
          // removed = 1.
          insertedLineCount = _added.size() - _removed.size();

          Element[] aelems = new Element[_added.size()];
          _added.copyInto(aelems);
          for (int i = 0; i < aelems.length; i++)
          {
              Element aelem = aelems[i];
          }


          Element[] relems = new Element[_removed.size()];
          _removed.copyInto(relems);
          for (int i = 0; i < relems.length; i++)
          {
              Element relem = relems[i];
          }

          // ElementEdit takes the removed children before the added ones, and the arguments pass
          // through in that order. The edit is added to the event before the map changes, so undo
          // can put the old leaves back.
          ElementEdit ee = new MergeTextAreaDocumentElementEdit(lineMap, index, relems, aelems);
          chng.addEdit(ee);
          lineMap.replace(index, relems.length, aelems);
      }
      else
      {
          // Without breaks the line map is untouched; the simple edit only re-reports this line on
          // undo or redo.
          startLineChanged = true;
          chng.addEdit(new MergeTextAreaDocumentSimpleElementEdit(index));
      }

      if (isComposedTextAttributeDefined(attr))
      {
          // Runs after the line leaves are final, so it splits the line that now holds the
          // composed text.
          insertComposedTextUpdate(chng, attr);
      }
    }
    catch (BadLocationException e)
    {
        // On failure the line map may stay unchanged, but the superclass update and the event
        // below still run.
        e.printStackTrace();
    }

    // Called after the line map is rebuilt; AbstractDocument's own update here can set the "i18n"
    // property that insertString compares.
    super.insertUpdate(chng, attr);

    fireTextChangeEvent(changeStartLine, startLineChanged, insertedLineCount, removedLineCount);
  }

  /**
   * Factory for every line leaf and composed-text piece made in this class; the parent passed in
   * becomes the leaf's parent.
   */
  protected Element createLeafElement(Element parent, AttributeSet a, int p0, int p1)
  {
    return new LeafElement(parent, a, p0, p1)
    {
    };
  }

  /**
   * AbstractDocument calls this before the text leaves the content, so offsets and the newline
   * checks below still see the removed characters. Lines touched by the removal merge into one
   * leaf; a removal within one line only reports that line as changed.
   */
  protected void removeUpdate(DefaultDocumentEvent chng)
  {
    _removed.removeAllElements();
    BranchElement map = (BranchElement)getDefaultRootElement();
    int offset = chng.getOffset();
    int length = chng.getLength();
    int line0 = map.getElementIndex(offset);
    // The line holding the first character after the removed range; if it differs from line0, the
    // removal crosses at least one line break.
    int line1 = map.getElementIndex(offset + length);
    int changeStartLine = line0;
    boolean startLineChanged = false;
    int removedLineCount = 0;
    int insertedLineCount = 0;
    if (line0 != line1)
    {
      removedLineCount = line1 - line0;
      for (int i = line0; i <= line1; i++)
        _removed.addElement(map.getElement(i));
      int startOffset = map.getElement(line0).getStartOffset();
      int endOffset = map.getElement(line1).getEndOffset();

      if (offset != startOffset)
      {
          // The removal starts inside the start line. That line stays unchanged only when the
          // removal begins at its line break and the text after the removal also starts with a
          // newline.
          boolean startLineSepCutted = stepForwardNewlineChars(offset) != 0;
          boolean endLineSepRemains = stepForwardNewlineChars(offset + length) != 0;
          if (!(startLineSepCutted && endLineSepRemains))
              startLineChanged = true;
      }
      else
      {
          // The removal starts at the line's start; the start line counts as unchanged only if the
          // removed text ends with a newline sequence.
          boolean endLineSepRemains = stepBackwardNewlineChars(offset + length) != 0;
          if (!(endLineSepRemains))
              startLineChanged = true;
      }

      Element[] aelems = new Element[1];
      // The merged leaf uses pre-removal offsets; the document's positions then shift as the text
      // is removed.
      aelems[0] = createLeafElement(map, null, startOffset, endOffset);

      Element[] relems = new Element[_removed.size()];
      _removed.copyInto(relems);
      ElementEdit ee = new MergeTextAreaDocumentElementEdit(map, line0, relems, aelems);
      chng.addEdit(ee);
      map.replace(line0, relems.length, aelems);
    }
    else
    {
      startLineChanged = true;
      Element line = map.getElement(line0);
      // A branch line holds composed text; if the removal falls in its composed piece, the line
      // collapses back to one plain leaf.
      if (!line.isLeaf())
      {
        Element leaf = line.getElement(line.getElementIndex(offset));
        if (isComposedTextElement(leaf))
        {
          Element[] aelem = new Element[1];
          aelem[0] = createLeafElement(map, null, line.getStartOffset(), line.getEndOffset());
          Element[] relem = new Element[1];
          relem[0] = line;
          ElementEdit ee = new MergeTextAreaDocumentElementEdit(map, line0, relem, aelem);
          chng.addEdit(ee);
          map.replace(line0, 1, aelem);
        }
      }
      else
        chng.addEdit(new MergeTextAreaDocumentSimpleElementEdit(line0));
    }

    // The event is fired after the superclass update.
    super.removeUpdate(chng);
    fireTextChangeEvent(changeStartLine, startLineChanged, insertedLineCount, removedLineCount);
  }

  private void insertComposedTextUpdate(DefaultDocumentEvent chng, AttributeSet attr)
  {
    _added.removeAllElements();
    BranchElement lineMap = (BranchElement)getDefaultRootElement();
    int offset = chng.getOffset();
    int length = chng.getLength();
    int index = lineMap.getElementIndex(offset);
    Element elem = lineMap.getElement(index);
    int elemStart = elem.getStartOffset();
    int elemEnd = elem.getEndOffset();
    BranchElement[] abelem = new BranchElement[1];
    abelem[0] = (BranchElement)createBranchElement(lineMap, null);
    Element[] relem = new Element[1];
    relem[0] = elem;
    if (elemStart != offset)
      _added.addElement(createLeafElement(abelem[0], null, elemStart, offset));
    _added.addElement(createLeafElement(abelem[0], attr, offset, offset + length));
    if (elemEnd != offset + length)
      _added.addElement(createLeafElement(abelem[0], null, offset + length, elemEnd));
    Element[] alelem = new Element[_added.size()];
    _added.copyInto(alelem);
    ElementEdit ee = new MergeTextAreaDocumentElementEdit(lineMap, index, relem, abelem);
    chng.addEdit(ee);
    // The branch gets its children before it goes into the line map.
    abelem[0].replace(0, 0, alelem);
    lineMap.replace(index, 1, abelem);
  }

  /**
   * Shared read buffer; the two synchronized step methods below reuse it.
   */
  private Segment segment = new Segment();

  /**
   * Reads at most the longest newline length of characters from offset and returns the length of a
   * newline sequence starting there. It returns 0 when none starts there, at the end of the
   * content, or when reading fails.
   */
  public synchronized int stepForwardNewlineChars(int offset)
  {
      int count = 0;
      try
      {

        getText(offset, Math.min(getLength() - offset, NewlineHandler.getLongestNewlineStringLength()), segment);
        if (segment.count > 0)
         count = NewlineHandler.stepNewLineChars(segment, true);

      }
      catch (Exception e)
      {
          e.printStackTrace();
      }
      return count;
  }

  /**
   * Reads up to the longest newline length of characters ending at offset and scans backwards from
   * the last one. It returns the length of a newline sequence ending just before offset, or 0 at
   * offset 0, when none ends there, or on error.
   */
  public synchronized int stepBackwardNewlineChars(int offset)
  {
      int count = 0;
      try
      {
        int backOffset = Math.max(0, offset - NewlineHandler.getLongestNewlineStringLength());
        getText(backOffset, offset - backOffset, segment);
        if (segment.count > 0)
        {
         segment.offset += segment.count - 1;
         count = NewlineHandler.stepNewLineChars(segment, false);
        }
      }
      catch (Exception e)
      {
          e.printStackTrace();
      }
      return count;
  }

  /**
   * The composed-text attribute marks input-method text still being composed; a null set counts as
   * not composed.
   */
  static boolean isComposedTextAttributeDefined(AttributeSet attributes)
  {
    return attributes != null && attributes.isDefined(StyleConstants.ComposedTextAttribute);
  }

  static boolean isComposedTextElement(Element elem)
  {
    AttributeSet attributes = elem.getAttributes();
    return isComposedTextAttributeDefined(attributes);
  }

  /**
   * Records a change inside one line that altered no elements; undo and redo only report that line
   * as changed again.
   */
  private class MergeTextAreaDocumentSimpleElementEdit extends AbstractUndoableEdit
  {
    private int _index;

    public MergeTextAreaDocumentSimpleElementEdit(int index)
    {
      _index = index;
    }

    public void undo() throws CannotUndoException
    {
        fireTextChangeEvent(_index, true, 0, 0);
    }

    public void redo() throws CannotRedoException
    {
        fireTextChangeEvent(_index, true, 0, 0);
    }
  }

  /**
   * ElementEdit swaps its added and removed arrays on each undo and redo, so after the superclass
   * call getChildrenAdded holds the elements now in the map. For example, undoing a split of 1
   * line into 3 leaves 1 added and 3 removed: two lines are reported deleted, starting at index+1.
   */
  private class MergeTextAreaDocumentElementEdit extends MergeTextAreaDocument.ElementEdit
  {
    public MergeTextAreaDocumentElementEdit(Element e, int index, Element added[], Element removed[])
    {
      super(e, index, added, removed);
    }

    public void undo() throws CannotUndoException
    {
      super.undo();
      int added = getChildrenAdded().length - getChildrenRemoved().length;
      if (added > 0)
          fireTextChangeEvent(getIndex(), false, added, 0);
      else if (added < 0)
          fireTextChangeEvent(getIndex() + getChildrenAdded().length, false, 0, -added);
      else
          fireTextChangeEvent(getIndex(), true, 0, 0);
    }

    public void redo() throws CannotRedoException
    {
      super.redo();
      // Redoing that split leaves 3 added and 1 removed, so two lines are reported inserted
      // starting at index+1.
      int added = getChildrenAdded().length - getChildrenRemoved().length;
      if (added > 0)
          fireTextChangeEvent(getIndex() + getChildrenRemoved().length, false, added, 0);
      else if (added < 0)
          fireTextChangeEvent(getIndex(), false, 0, -added);
      else
          fireTextChangeEvent(getIndex(), true, 0, 0);

    }
  }

    /**
     * Programmatic edits made with the ignore flag reach no undo listeners. A call off the event
     * thread is posted to it, and the flag is checked again when the posted call runs.
     */
    protected void fireUndoableEditUpdate(final UndoableEditEvent e)
    {
        if (isIgnoreEditableFlagSet())
            return;

        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(new Runnable()
                                          {
                                              public void run()
                                              {
                                                  fireUndoableEditUpdate(e);
                                              }
                                          });
            return;
        }

        super.fireUndoableEditUpdate(e);
    }

    /**
     * fullyChanged reflects the ignore flag at the moment of the call, not when a posted event
     * finally runs.
     */
    void fireTextChangeEvent(int changeStartLine, boolean startLineChanged, int numLinesInserted, int numLinesDeleted)
    {
        boolean fullyChanged = isIgnoreEditableFlagSet();
        fireTextChangeEvent(changeStartLine, startLineChanged, numLinesInserted, numLinesDeleted, fullyChanged);
    }

    /**
     * Owner callbacks run only on the event dispatch thread; off it, the same call is posted with
     * the captured arguments. startLineChanged is passed on as 1 or 0.
     */
    void fireTextChangeEvent(final int changeStartLine, final boolean startLineChanged, final int numLinesInserted, final int numLinesDeleted, final boolean fullyChanged)
    {
        if (myOwner == null)
            return;
        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    fireTextChangeEvent(changeStartLine, startLineChanged, numLinesInserted, numLinesDeleted, fullyChanged);
                }
            });
            return;
        }

        myOwner.fireTextChangeEvent(changeStartLine, startLineChanged ? 1: 0, numLinesInserted, numLinesDeleted, fullyChanged);
    }





    /**
     * Self-test run from the main thread, so every text change event is posted to the event
     * thread. Three passes insert carriage return, line feed and carriage return plus line feed
     * breaks, dumping the line leaves after each step. A last pass checks the reported events and
     * the text.
     */
    public static void main(String[] argv)
    {
        MergeTextAreaDocument doc = new MergeTextAreaDocument();
        MergeTextArea area = new MergeTextArea(0);
        doc.setOwner(area);
        {
            try
            {
                doc.dump(System.out);

                Element[] elm = doc.getRootElements();
                for (int i = 0; i < elm.length; i++)
                {
                    Element element = elm[i];
                    System.out.println("pos: " + element.getStartOffset() + " : " + element.getEndOffset());
                }
                dumpStructure("1:> ", doc);

                doc.insertString(0, "\r", null);
                dumpStructure("2:> ", doc);

                doc.insertString(1, "a", null);
                dumpStructure("3:> ", doc);

                doc.insertString(0, "b", null);
                dumpStructure("4:> ", doc);

                doc.insertString(1, "\r", null);
                dumpStructure("5:> ", doc);

                doc.insertString(0, "\r", null);
                dumpStructure("6:> ", doc);

                doc.insertString(5, "c", null);
                dumpStructure("7:> ", doc);

                // Each newline style starts on a fresh document and owner.
                doc = new MergeTextAreaDocument();
                area = new MergeTextArea(0);
                doc.setOwner(area);

                dumpStructure("11:> ", doc);

                doc.insertString(0, "\n", null);
                dumpStructure("22:> ", doc);

                doc.insertString(1, "a", null);
                dumpStructure("33:> ", doc);

                doc.insertString(0, "b", null);
                dumpStructure("44:> ", doc);

                doc.insertString(1, "\n", null);
                dumpStructure("55:> ", doc);

                doc.insertString(0, "\n", null);
                dumpStructure("66:> ", doc);

                doc.insertString(5, "c", null);
                dumpStructure("77:> ", doc);

                doc = new MergeTextAreaDocument();
                area = new MergeTextArea(0);
                doc.setOwner(area);

                dumpStructure("111:> ", doc);

                doc.insertString(0, "\r\n", null);
                dumpStructure("222:> ", doc);

                doc.insertString(1, "a", null);
                dumpStructure("333:> ", doc);

                doc.insertString(0, "b", null);
                dumpStructure("444:> ", doc);

                doc.insertString(1, "\r\n", null);
                dumpStructure("555:> ", doc);

                doc.insertString(0, "\r\n", null);
                dumpStructure("666:> ", doc);

                doc.insertString(5, "c", null);
                dumpStructure("777:> ", doc);

                int kk = 0;

            }
            catch(Exception e)
            {
            }
        }

        doc = new MergeTextAreaDocument();
        area = new MergeTextArea(0);
        doc.setOwner(area);

        // Queue of expected events with a read cursor; set resets the queue to one event, while
        // add appends without moving the cursor.
        class LinkedTextChangeEventHolder extends Vector
        {
	    int currentIndex = 0;
	    public void set(TextChangeEvent e)
            {
                currentIndex = 0;
	        removeAllElements();
	        add(e);
	    }
	    public boolean hasNext()
            {
	        return currentIndex < size();
	    }
	    public TextChangeEvent next()
            {
	        if (currentIndex < size())
                    return (TextChangeEvent)elementAt(currentIndex++);
	        return null;
	    }
	}

        final LinkedTextChangeEventHolder testEvents = new LinkedTextChangeEventHolder();
        // Runs on the event thread, takes the next expected event and prints each field that
        // differs; extra events find the queue empty and are ignored.
        area.addTextChangeListener(new TextChangeListener()
        {
            public void linesChanged(TextChangeEvent e)
            {
                TextChangeEvent testEvent = testEvents.next();
                if (testEvent != null)
                {
                    if (testEvent.getType() != e.getType())
			System.out.println("failed Type: " + e.getType());
                    if (e.getStartLine() != testEvent.getStartLine())
			System.out.println("failed StartLine: " + e.getStartLine());
                    if (e.getLineCount() != testEvent.getLineCount())
			System.out.println("failed LineCount: " + e.getLineCount());
                }
            }
        });
        try
        {
            String shouldBeText;
            {
                testEvents.set(new TextChangeEvent(area, 1, 0, 1));
                doc.insertString(0, "a", null);
                // Yields until the listener has consumed every expected event, because events
                // arrive later through the event thread.
                while (testEvents.hasNext())
                {
                    Thread.currentThread().yield();
                }

                testEvents.set(new TextChangeEvent(area, 1, 0, 1));
                testEvents.add(new TextChangeEvent(area, 2, 1, 1));
                doc.insertString(doc.getLength(), "b" + "\n", null);
                while (testEvents.hasNext())
                {
                    Thread.currentThread().yield();
                }

                testEvents.set(new TextChangeEvent(area, 1, 1, 1));
                testEvents.add(new TextChangeEvent(area, 2, 2, 1));
                doc.insertString(doc.getLength(), "cc" + "\n" + "d", null);
                while (testEvents.hasNext())
                {
                    Thread.currentThread().yield();
                }

                String text = doc.getText(0, doc.getLength());
                shouldBeText = "ab" + "\n" + "cc" + "\n" + "d";
                if (!text.equals(shouldBeText))
                    System.out.println("Content failed");
            }
            {
                testEvents.set(new TextChangeEvent(area, 1, 2, 1));
                testEvents.add(new TextChangeEvent(area, 2, 3, 1));
                // Offset 7 is the end of the seven characters "ab\ncc\nd", so the text becomes
                // "ab\ncc\ndd\n".
                doc.insertString("\n".length() * 2 + 5, "d" + "\n", null);
                while (testEvents.hasNext())
                {
                    Thread.currentThread().yield();
                }

                String text = doc.getText(0, doc.getLength());
                shouldBeText = "ab" + "\n" + "cc" + "\n" + "d" + "d" + "\n";
                if (!text.equals(shouldBeText))
                    System.out.println("Content failed");
            }
            {
                testEvents.set(new TextChangeEvent(area, 1, 0, 1));
                testEvents.add(new TextChangeEvent(area, 3, 1, 1));
                // Removes "b\nc", leaving "ac\ndd\n", which is what the substring expression below
                // rebuilds.
                doc.replace(1, 2 + "\n".length(), "", null);
                while (testEvents.hasNext())
                    Thread.currentThread().yield();

                String text = doc.getText(0, doc.getLength());
                shouldBeText = shouldBeText.substring(0, 1) + shouldBeText.substring(2 + "\n".length() + 1);
                if (!text.equals(shouldBeText))
                    System.out.println("Content failed");

            }
            {
                testEvents.set(new TextChangeEvent(area, 3, 0, 1));
                // Removes "ac\n", leaving "dd\n".
                doc.replace(0, 2 + "\n".length(), "", null);
                while (testEvents.hasNext())
                    Thread.currentThread().yield();

                String text = doc.getText(0, doc.getLength());

            }
            {
                testEvents.set(new TextChangeEvent(area, 1, 0, 1));
                testEvents.add(new TextChangeEvent(area, 3, 1, 1));
                // Removes "d\n", leaving "d"; the next steps empty the text, add one newline, and
                // remove it.
                doc.replace(1, 1 + "\n".length(), "", null);
                while (testEvents.hasNext())
                    Thread.currentThread().yield();

                String text = doc.getText(0, doc.getLength());

            }
            {
                testEvents.add(new TextChangeEvent(area, 1, 0, 1));
                doc.replace(0, 1, "", null);
                while (testEvents.hasNext())
                    Thread.currentThread().yield();

            }
            {
                testEvents.add(new TextChangeEvent(area, 2, 0, 1));
                doc.insertString(0, "\n", null);
                while (testEvents.hasNext())
                    Thread.currentThread().yield();

            }
            {
                testEvents.add(new TextChangeEvent(area, 3, 0, 1));
                doc.replace(0, 1, "", null);
                while (testEvents.hasNext())
                    Thread.currentThread().yield();

            }

            int kkk = 0;
        }
        catch(BadLocationException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Prints each line's range and text, and prints "invalid!" when reading the same child index
     * twice returns different objects; read errors are ignored.
     */
    static void dumpStructure(String prefix, AbstractDocument doc)
    {
        int count = doc.getDefaultRootElement().getElementCount();
        for (int i = 0; i < count; i++)
        {
            Element e = doc.getDefaultRootElement().getElement(i);
            try
            {
                String text = doc.getText(e.getStartOffset(), e.getEndOffset() - e.getStartOffset());
                System.out.println(prefix + ">pos-elm: " + e.getStartOffset() + " : " + e.getEndOffset() + " @ " + text);
            }
            catch(Exception x)
            {

            }
            Element e2 =  doc.getDefaultRootElement().getElement(i);
            if (e != e2)
                System.out.println("invalid!");
        }
    }
}
