/*
 * Provides one side of a text merge view as a Swing text area. Its overridden insertion methods
 * pass text through a NewlineHandler first, and it reports line-level changes to
 * TextChangeListeners. Text is loaded through setStreamedText in chunks, with the document's
 * editable flag bypassed during load, and read back through getStreamedText or getText with
 * optional save-time newline conversion. Each undoable edit from the current document is wrapped
 * with caret information and reposted through this component's own UndoableEditSupport, so undo
 * listeners must register here rather than on the document. Line-based helpers and
 * getSegmentForRange turn merge ranges into document offsets and pixel spans. dispose unhooks the
 * global config listener and releases the document.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.textarea;

import com.borland.dspspb.merger.action.ContextProvider;
import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.config.event.ConfigPropertyChangeListener;
import com.borland.dspspb.merger.config.event.ConfigPropertyEvent;
import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.focus.FocusAware;
import com.borland.dspspb.merger.mergecomponent.textmerge.MergeTextComponent;
import com.borland.dspspb.merger.mergecomponent.textmerge.StructureHighlighter;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeRange;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeUI;
import com.borland.dspspb.merger.mergecomponent.textmerge.event.TextChangeEvent;
import com.borland.dspspb.merger.mergecomponent.textmerge.event.TextChangeListener;
import com.borland.dspspb.merger.mergecomponent.textmerge.util.CaretCoordinator;
import com.borland.dspspb.merger.mergecomponent.textmerge.util.MergeTextAreaView;
import com.borland.dspspb.merger.mergecomponent.textmerge.util.NewlineHandler;
import com.borland.dspspb.merger.mergecomponent.textmerge.util.NewlineTabPainter;
import com.borland.dspspb.util.helpers.Debug;
import com.borland.dspspb.util.helpers.StringHelper;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.plaf.TextUI;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.DefaultCaret;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Segment;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

public class MergeTextArea extends JTextArea implements MergeTextComponent, ContextProvider, FocusAware
{
    /**
     * When true, showNewlineCharacters also requires a painter to have been created by the view
     * factory; when false, only the config flag counts.
     */
    private boolean USE_OLD_STYLE_PAINTER = false;

    /**
     * Listeners registered through addUndoableEditListener get the edits reposted here, wrapped in
     * TextComponentUndoableEdit where possible, not the raw document edits.
     */
    private UndoableEditSupport _undoableEditSupport = new UndoableEditSupport();

    {
        // Replacing the document is reported as a full change (FULLY_CHANGED), so listeners rebuild
        // everything for the new text.
        addPropertyChangeListener(JTEXT_COMPONENT_DOCUMENT_PROPERTY, new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                fireTextChangeEvent(new TextChangeEvent(MergeTextArea.this, TextChangeEvent.FULLY_CHANGED, 0, 0));
            }
        });
    }

    /**
     * Caret that can skip exactly one scroll-into-view request, counts its own change events for
     * undo grouping, and also takes focus on non-left mouse presses.
     */
    private static class TextAreaCaret extends DefaultCaret
    {
        public TextAreaCaret()
        {
            myChangeCounter = new CaretChangeCounter(this);
        }

        /**
         * The flag is one-shot: a disabled call is skipped and re-arms scrolling, so each
         * doNotScrollNextTime suppresses only the next scroll request.
         */
        protected void adjustVisibility(Rectangle rect)
        {
            if ( myScrollAlowed )
            {
                super.adjustVisibility(rect);
            }
            else
            {
                myScrollAlowed = true;
            }
        }

        public void doNotScrollNextTime()
        {
            myScrollAlowed = false;
        }

        public CaretChangeCounter getChangeCounter()
        {
            return myChangeCounter;
        }

        /**
         * Focus is requested here for buttons other than the left one before the default handling
         * runs, so any mouse press can focus the area.
         */
        public void mousePressed(MouseEvent e)
        {
            JTextComponent component = getComponent();
            if (!SwingUtilities.isLeftMouseButton(e) && component != null && component.isEnabled() &&
                    component.isRequestFocusEnabled())
            {
                component.requestFocus();
            }

            super.mousePressed(e);
        }

        public void moveDot(int dot)
        {
            super.moveDot(dot);
        }

        public void setDot(int dot)
        {
            super.setDot(dot);
        }

        /**
         * Cleared by doNotScrollNextTime and set again by the next adjustVisibility call.
         */
        private boolean myScrollAlowed = true;
        private CaretChangeCounter myChangeCounter;
    }



    /**
     * Installed as the caret in the constructor; other methods cast getCaret() to this type and
     * depend on that.
     */
    private TextAreaCaret _textAreaCaret = new TextAreaCaret();
    /**
     * Attached only to the document currently set; setDocument moves it from the old document to
     * the new one.
     */
    private UndoableEditListener _documentUndoableEditListener = new UndoableEditListener()
    {
        public void undoableEditHappened(UndoableEditEvent e)
        {
            textDocument_updoableEditHappened(e.getEdit());
        }
    };

    /**
     * Sorted copy made by updateRanges; null until ranges are set or after null is passed.
     */
    private MergeRange[] _ranges = null;

    private int _position;
    private String _contextId;

    /**
     * Set on the first paint and never cleared afterwards.
     */
    private boolean _wasPaintedAtLeastOnce;
    /**
     * True only when the last load went through a newline conversion that reported a change.
     */
    private boolean wasChangedOnLoad;

    /**
     * Change length handed to the next wrapped undo edit, then reset to 1; enterNewline raises it
     * to the newline string's length, for example 2 for a two-character newline.
     */
    private int _expectedKeyEventChangeLength = 1;
    private EventListenerList _eventListenerList = new EventListenerList();
    ConfigPropertyChangeListener _configPropertyChangeListener;
    CaretCoordinator _caretCoordinator;

    /**
     * Exchanged with the other area's handler by swap, together with the document.
     */
    private NewlineHandler _newLineHandler = new NewlineHandler(this);
    private boolean _showNewlineCharacters;
    private StructureHighlighter _structureHighlighter;

    private static final String JTEXT_COMPONENT_DOCUMENT_PROPERTY = "document";

    public CaretCoordinator getCaretCoordinator()
    {
        return _caretCoordinator;
    }

    public void setCaretCoordinator(CaretCoordinator caretCoordinator)
    {
        _caretCoordinator = caretCoordinator;
    }


    /**
     * Focus is offered only while the component is visible.
     */
    public boolean mayHaveFocus()
    {
        return isVisible();
    }

    /**
     * Editability is stored in the document, not in JTextComponent's editable flag, so it travels
     * with the document when documents are swapped.
     */
    public boolean isComponentEditable()
    {
        return ((MergeTextAreaDocument) getDocument()).isEditableDocument();
    }

    public void setComponentEditable(boolean editable)
    {
        getMergeTextAreaDocument().setEditableDocument(editable);
    }

    public void paintComponent(Graphics g)
    {
        _wasPaintedAtLeastOnce = true;
        super.paintComponent(g);
    }

    public boolean wasPaintedAtLeastOnce()
    {
        return _wasPaintedAtLeastOnce;
    }

    /**
     * Order matters: the document is set first so setDocument attaches the undo listener and
     * owner, and the default caret's blink rate is read before the custom caret replaces it.
     */
    public MergeTextArea(int position)
    {
        setDocument(new MergeTextAreaDocument());

        addKeyListener(new AltKeyFixer());

        // Swing's "caretWidth" client property makes the caret two pixels wide.
        putClientProperty("caretWidth", new Integer(2));
        updateFromConfig(ConfigAccess.getConfig());

        // Only font and invisible-character changes are acted on; other config keys are ignored.
        _configPropertyChangeListener = new ConfigPropertyChangeListener()
        {
            public void configPropertyChanged(ConfigPropertyEvent e)
            {
                String propKey = e.getPropertyKey();
                if (TextMergeUI.FONT.key().equals(propKey) ||
                        TextMergeUI.SHOW_INVISIBLE_CHARACTERS.key().equals(propKey))
                {
                    updateFromConfig(e.getConfig());
                }
            }
        };
        ConfigAccess.getConfig().addConfigPropertyChangeListener(_configPropertyChangeListener);

        // Copies the blink rate of the caret the UI installed, because a freshly made DefaultCaret
        // would not carry it.
        _textAreaCaret.setBlinkRate(getCaret().getBlinkRate());
        setCaret(_textAreaCaret);

        _position = position;

        setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
        initActions();

        getActionMap().put(DefaultEditorKit.insertBreakAction, new InsertBreakAction());
        getActionMap().put(DefaultEditorKit.deletePrevCharAction, new DeletePrevCharAction());
        getActionMap().put(DefaultEditorKit.deleteNextCharAction, new DeleteNextCharAction());
        getActionMap().put(DefaultEditorKit.insertTabAction, new InsertTabAction());
        setTransferHandler(new MergeTextAreaTransferHandler());
        setNavigationFilter(new NewLineAwareNavigationFilter(this));
        _structureHighlighter = new StructureHighlighterImpl(this);
    }

    public void setContextId(String contextId)
    {
        _contextId = contextId;
    }

    public MergeTextAreaDocument getMergeTextAreaDocument()
    {
        return (MergeTextAreaDocument) getDocument();
    }

    /**
     * Combines the config setting read in updateFromConfig with the painter-mode requirement
     * described at the field.
     */
    public boolean showNewlineCharacters()
    {
        return  _showNewlineCharacters &&
                (!USE_OLD_STYLE_PAINTER || painter!=null);
    }

    /**
     * Asks the first child of the root view; an empty rectangle comes back when that child is not
     * a MergeTextAreaView.
     */
    public Rectangle getLineEndRectangle(int docLine)
    {
        View view = getUI().getRootView(this);
        view = view.getView(0);
        if ( !(view instanceof MergeTextAreaView) )
            return new Rectangle();
        return ((MergeTextAreaView)view).getLineEndRectangle(docLine);
    }

    /**
     * Reused by modelToView for every single-character read instead of allocating a new Segment.
     */
    Segment s = new Segment();
    private NewlineTabPainter painter;

    /**
     * Example: at a '\r' with addNewlineWidth the width grows by the CR glyph width; at a '\n'
     * directly after '\r', x moves right by the CR width so the LF box sits beside the CR box.
     */
    public Rectangle modelToView(int pos, boolean addNewlineWidth) throws BadLocationException
    {
        Rectangle r = super.modelToView(pos);
        getDocument().getText(pos,1,s);
        char c = s.first();
        if ( addNewlineWidth && (c=='\n' || c=='\r') )
        {
            r.width += getNewlineTabPainter(pos).getNewLineWidth(c);
        }

        //rect for LF char is equal rect of CR char,
        // thus shift it if it indicates on the next line
        if ( pos>0 && c=='\n' )
        {
            getDocument().getText(pos-1,1,s);
            c = s.first();
            if ( c=='\r')
            {
                r.x += getNewlineTabPainter(pos).getNewLineWidth(c);
            }
        }

        return r;
    }

    /**
     * Returns the painter most recently built by the view factory in setUI.
     */
    public NewlineTabPainter getNewlineTabPainter(int offset)
    {
        View view = getUI().getRootView(this);
        view = view.getView(0);
        return painter;
    }

    /**
     * The passed UI is ignored. A BasicTextAreaUI subclass is always installed, whose editor kit
     * builds a NewlineTabPainter for each element, in either USE_OLD_STYLE_PAINTER mode.
     */
    public void setUI(TextUI ui)
    {
        // A new anonymous UI is built on every call, wired to this component's painter field.
        super.setUI(new BasicTextAreaUI()
        {
            // While the document's ignore-editable flag is set, as during a load through
            // setStreamedText, the base class's model-change handling is skipped.
            protected void modelChanged()
            {
                if (  getDocument() instanceof MergeTextAreaDocument &&
                        ((MergeTextAreaDocument)getDocument()).isIgnoreEditableFlagSet() )
                    return;
                super.modelChanged();
            }

            // Each call returns a fresh kit whose view factory records every created view in the
            // painter field.
            public EditorKit getEditorKit(JTextComponent tc)
            {
                return new DefaultEditorKit()
                {
                    public ViewFactory getViewFactory()
                    {
                        ViewFactory thisFactory = new ViewFactory()
                        {
                            public View create(Element elem)
                            {
                                if (USE_OLD_STYLE_PAINTER)
                                {
                                    // The painter field keeps only the most recently created
                                    // painter.
                                    painter = new NewlineTabPainter(MergeTextArea.this, elem);
                                    return painter;
                                }
                                else
                                {
                                    // A NewlineTabPainter is a MergeTextAreaView that also tells
                                    // the newline width modelToView asks for.
                                    painter = new NewlineTabPainter(MergeTextArea.this, elem);
                                    return painter;
                                }
                            }
                        };
                        return thisFactory;
                    }

                    /**
                     * Fetches the system-specified document implementation.
                     *
                     */
                    public Document createDefaultDocument()
                    {
                        return super.createDefaultDocument();
                    }

                };
            }

        });
    }

    /**
     * super.setDocument fires the "document" property change, so TextChangeListeners see
     * FULLY_CHANGED before the undo listener and owner are attached to the new document.
     */
    public void setDocument(Document doc)
    {
        Document oldDocument = getDocument();

        if (oldDocument != null)
            oldDocument.removeUndoableEditListener(_documentUndoableEditListener);
        super.setDocument(doc);

        Document newDocument = getDocument();
        newDocument.addUndoableEditListener(_documentUndoableEditListener);
        if (newDocument instanceof MergeTextAreaDocument)
            ((MergeTextAreaDocument) newDocument).setOwner(this);
    }


    public Component getUIComponent()
    {
        return this;
    }

    public JTextComponent getTextComponent()
    {
        return this;
    }

    public String getContextId()
    {
        return _contextId;
    }

    /**
     * Places a context popup at the bottom-right corner of the caret rectangle; (5, 5) is kept
     * when the offset cannot be mapped.
     */
    public Point getContextLocation()
    {
        // Uses the later end of the selection, whichever of dot and mark that is.
        int textPos = Math.max(getCaret().getDot(), getCaret().getMark());
        Point p = new Point(5, 5);

        try
        {
            Rectangle rect = modelToView(textPos);
            p.x = rect.x + rect.width;
            p.y = rect.y + rect.height;
        }
        catch (BadLocationException e)
        {
        }
        return p;
    }

    public void removeUndoableEditListener(UndoableEditListener listener)
    {
        _undoableEditSupport.removeUndoableEditListener(listener);
    }

    public void addUndoableEditListener(UndoableEditListener listener)
    {
        _undoableEditSupport.addUndoableEditListener(listener);
    }

    /**
     * Above zero while a beginUndoableUpdate has no matching endUndoableUpdate yet.
     */
    public int getUndoableUpdateLevel()
    {
        return _undoableEditSupport.getUpdateLevel();
    }

    /**
     * Must be paired with endUndoableUpdate; UndoableEditSupport gathers the edits posted in
     * between into one compound edit.
     */
    public void beginUndoableUpdate()
    {
        _undoableEditSupport.beginUpdate();
    }

    public void endUndoableUpdate()
    {
        _undoableEditSupport.endUpdate();
    }

    public void setExpectedKeyEventChangeLength(int len)
    {
        _expectedKeyEventChangeLength = len;
    }

    /**
     * Wraps each document edit with whether the caret reported more than one change since the
     * previous edit, plus the expected change length. Both are reset afterwards so the next edit
     * starts fresh. If the wrapper refuses the edit, the raw edit is posted instead.
     */
    private void textDocument_updoableEditHappened(UndoableEdit edit)
    {
        CaretChangeCounter caretChangeCounter = _textAreaCaret.getChangeCounter();
        TextComponentUndoableEdit textComponentEdit = new TextComponentUndoableEdit(

                this, caretChangeCounter.getChangeCount() > 1, _expectedKeyEventChangeLength
        );
        _expectedKeyEventChangeLength = 1;
        caretChangeCounter.reset();
        if (textComponentEdit.addEdit(edit))
        {
            textComponentEdit.end();
            _undoableEditSupport.postEdit(textComponentEdit);
        }
        else
        {
            _undoableEditSupport.postEdit(edit);
        }
    }

    /**
     * getCaretPoint puts the line index in y.
     */
    public int getCaretLine()
    {
        return getCaretPoint().y;
    }

    /**
     * Line indexes outside 0 to getLineCount()-1 are ignored silently; the move collapses any
     * selection to the line start without scrolling.
     */
    public void setCaretLine(int line)
    {
        if (line >= 0 && line < getLineCount())
        {
            try
            {
                int offset = getLineStartOffset(line);
                ((TextAreaCaret) getCaret()).doNotScrollNextTime();
                getCaret().setDot(offset);
            }
            catch (BadLocationException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * The column is clamped to the line's last offset before its end. Example: a line spanning
     * offsets 40 to 46 with column 10 gives min(50, 45) = 45.
     */
    public void setCaretPosition(int line, int column, boolean scroll)
    {
        if (line >= 0 && line < getLineCount())
        {
            Element map = getDocument().getDefaultRootElement();
            Element lineElement = map.getElement(line);

            TextAreaCaret caret = (TextAreaCaret) getCaret();
            caret.setDot(Math.min(lineElement.getStartOffset() + column,
                    lineElement.getEndOffset()-1));
            if (!scroll)
                caret.doNotScrollNextTime();
        }
    }

    /**
     * Package-private; swap uses it to exchange handlers between two areas.
     */
    void setNewlineHandler(NewlineHandler newLineHandler)
    {
        _newLineHandler = newLineHandler;
    }

    public NewlineHandler getNewlineHandler()
    {
        return _newLineHandler;
    }

    public boolean wasChangedOnLoad()
    {
        return wasChangedOnLoad;
    }

    /**
     * The handler first rewrites the stream, ON_LOAD for a load and ON_PASTE otherwise. The first
     * chunk replaces the whole document and later chunks are inserted at a running offset. On load
     * the editable flag is bypassed so read-only documents can still be filled, and the finally
     * block restores it even when reading fails.
     */
    public void setStreamedText(InputStream str, boolean onLoad)
            throws Exception
    {
        InputStream is = _newLineHandler.handle(str, onLoad?NewlineHandler.ON_LOAD
                                                           :NewlineHandler.ON_PASTE);

        MergeTextAreaDocument doc = getMergeTextAreaDocument();
        doc.setIgnoreEditableFlag(onLoad);

        int offset = 0;
        String errorMessage = null;

        {
            // One chunk holds 65535 chars. Example: a 100000-char stream fills one full chunk,
            // replaces the document and moves offset to 65535, then reads 34465 chars plus the end
            // marker and inserts them there.
            char buffer[] = new char[1024 * 64 - 1];
            try
            {
                do
                {
                    int index = 0;
                    if (is != null)
                    {
                        while (index < buffer.length)
                        {
                            // read() returning -1 is cast to char and stored, so the end marker
                            // sits at buffer[index-1].
                            if ((buffer[index++] = (char) is.read()) == (char) -1)
                                break;
                        }
                    }
                    // A null stream gives index 0 and null text, so the replace just clears the
                    // document; the end marker itself is dropped from the text.
                    String text =  index==0 ? null : new String(buffer, 0,
                            buffer[index-1]==(char)-1? index-1 : index);

                    if (offset == 0)
                    {
                        doc.replace(0, doc.getLength(), text, null);
                    }
                    else
                    {
                        // Keeps the insert offset inside the document if it holds fewer chars than
                        // have been read.
                        offset = Math.min(offset,doc.getLength());
                        doc.insertString(offset, text, null);
                    }
                    // Stops after an empty chunk or one that ended with the marker; only full
                    // chunks reach the offset update below.
                    if (index==0 || buffer[index-1] == (char) -1)
                        break;
                    offset += index;
                }
                while (true);
            }
            finally
            {
                doc.setIgnoreEditableFlag(false);
            }

        }

        // Only a stream the handler replaced is asked whether conversion changed anything; an
        // unreplaced stream leaves the flag false.
        wasChangedOnLoad = (onLoad && is!=str && ((NewlineHandler.TransferStream)is).hasChanged());

        boolean isReadOnly =
                !isComponentEditable();

        if (errorMessage != null && !isReadOnly)
        {
            throw new MergeTextComponent.SymbolOutOfRangeException(errorMessage);
        }
    }

    /**
     * Goes through the load path, so text gets ON_LOAD conversion and bypasses the editable flag;
     * failures are printed, not thrown.
     */
    public void setText(String text)
    {
        try
        {
            setStreamedText(new StringHelper.StringStream(text), true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same ON_PASTE conversion as replaceSelection, append and insert before the base JTextArea
     * behaviour.
     */
    public void replaceRange(String str, int start, int end)
    {
        str = _newLineHandler.handle(str, NewlineHandler.ON_PASTE);

        super.replaceRange(str, start, end);
    }

    public void replaceSelection(String str)
    {
        str = _newLineHandler.handle(str, NewlineHandler.ON_PASTE);
        super.replaceSelection(str);
    }

    public void append(String str)
    {
        str = _newLineHandler.handle(str, NewlineHandler.ON_PASTE);
        super.append(str);
    }

    public void insert(String str, int pos)
    {
        str = _newLineHandler.handle(str, NewlineHandler.ON_PASTE);
        super.insert(str, pos);
    }
    public void insertTextAtIndex(int index, String str)
    {
        str = _newLineHandler.handle(str, NewlineHandler.ON_PASTE);
    }

    /**
     * Uses the ON_EDIT newline string and calls super.replaceSelection directly, so the ON_PASTE
     * conversion in the overridden replaceSelection is not applied a second time.
     */
    public void enterNewline()
    {
        String newLineString =
                getNewlineHandler().getNewlineString(NewlineHandler.ON_EDIT);
        setExpectedKeyEventChangeLength(newLineString.length());
        super.replaceSelection(newLineString);
    }

    public int getTextLength()
    {
        return getDocument().getLength();
    }

    public InputStream getStreamedText()
    {
        return getStreamedText(false);
    }

    /**
     * Pulls document text lazily through a partial-return Segment and returns char values, not
     * bytes. When onSave is set and the save newline option is not -1, each run of adjacent CR/LF
     * chars is gathered and replaced by the handler's ON_SAVE conversion.
     */
    public InputStream getStreamedText(boolean onSave)
    {
        return new InputStream()
        {
            private int nleft;
            private Segment text;
            private int offs = 0;
            private int markOffset;
            private boolean handleNewLine;

            {
                // mark(0) then reset() starts at offset 0 with the whole document length still to
                // fetch.
                mark(0);
                reset();
                handleNewLine = onSave && ConfigAccess.getConfig().
                                        getValue(TextMergeUI.NEWLINE_MODE_OPTION_ON_SAVE)!=-1;
                accBuffer=new StringBuffer();
            }

            private StringBuffer accBuffer;
            private String newString;
            private int index;

            public int read() throws IOException
            {
                // Converted newline output from an earlier call is drained one char at a time
                // before any more document text is read.
                if ( handleNewLine && newString!=null )
                {
                    char next = newString.charAt(index++);
                    if ( index==newString.length() )
                        newString = null;
                    return next;
                }

                // Return the next character already held in the segment buffer.
                char next = text.current();
                if (next != Segment.DONE)
                {
                    if (handleNewLine)
                    {
                        // Collects the run of CR and LF chars that starts at the current position
                        // of the segment.
                        while ( (next=='\r' || next=='\n') &&
                                next!=Segment.DONE )
                        {
                            accBuffer.append(next);
                            next = text.next();
                        }
                        if ( accBuffer.length()>0 )
                        {
                            index=0;
                            newString =
                                    getNewlineHandler().handle(accBuffer.toString(), NewlineHandler.ON_SAVE);
                            accBuffer.setLength(0);
                            // The recursive call returns the first char of the converted run
                            // through the branch above.
                            return read();
                        }
                    }

                    text.next();
                    return next;
                }

                // No need to fill buffer if done.
                if (nleft <= 0)
                {
                    return -1;
                }

                // Fill the segment buffer with more data.
                try
                {
                    // With partial return the document may hand back fewer chars than asked for,
                    // so offsets advance by the count actually received; first() positions the
                    // segment before recursing.
                    getDocument().getText(offs, nleft, text);
                    nleft -= text.count;
                    offs += text.count;
                    text.first();
                    return read();
                }
                catch (Exception e)
                {
                    throw new IOException(e.toString());
                }
            }

            public synchronized void mark(int readlimit)
            {
                markOffset = offs;
            }

            // Starts a new segment at the marked offset, recomputes what is left to fetch and
            // discards any pending converted newlines.
            public synchronized void reset()
            {
                text = new Segment();
                text.setPartialReturn(true);
                offs = markOffset;
                nleft = getDocument().getLength() - offs;
                newString = null;
            }

            public boolean markSupported()
            {
                return true;
            }
        };
    }

    /**
     * Returns the whole text at once; ON_SAVE newline conversion is applied only when onSave is
     * true.
     */
    public String getText(boolean onSave)
    {
        String text = getText();
        if (onSave)
        {
            text = getNewlineHandler().handle(text, NewlineHandler.ON_SAVE);
        }
        return text;
    }

    /**
     * Event types: FULLY_CHANGED when fullyChanged (the count carries the inserted lines and
     * nothing else is fired). Otherwise LINES_ADDED, LINES_REMOVED and LINES_CHANGED, fired in that
     * order and only for nonzero counts.
     */
    void fireTextChangeEvent(
            int changeStartLine,
            int numLinesChanged,
            int numLinesInserted,
            int numLinesDeleted,
            boolean fullyChanged
    )
    {
        if (fullyChanged)
        {
            fireTextChangeEvent(new TextChangeEvent(this, TextChangeEvent.FULLY_CHANGED, changeStartLine, numLinesInserted));
            return;
        }
        if (numLinesInserted > 0)
        {
            fireTextChangeEvent(new TextChangeEvent(this, TextChangeEvent.LINES_ADDED, changeStartLine, numLinesInserted));
        }
        if (numLinesDeleted > 0)
        {
            fireTextChangeEvent(new TextChangeEvent(this, TextChangeEvent.LINES_REMOVED, changeStartLine, numLinesDeleted));
        }
        if (numLinesChanged > 0)
        {
            fireTextChangeEvent(new TextChangeEvent(this, TextChangeEvent.LINES_CHANGED, changeStartLine, numLinesChanged));
        }
    }

    public int getCaretColumn()
    {
        return getCaretPoint().x;
    }

    public Point getCaretPoint()
    {
        int caretPosition = getCaretPosition();
        Element map = getDocument().getDefaultRootElement();

        int bottom = 0;
        int top = map.getElementCount() - 1;
        int caretLine = 0;
        while (top >= bottom)
        {
            caretLine = (top + bottom) >> 1;
            Element caretLineElement = map.getElement(caretLine);
            int elementStartOffset = caretLineElement.getStartOffset();
            int elementEndOffset = caretLineElement.getEndOffset();
            if (caretPosition >= elementStartOffset && caretPosition < elementEndOffset)
            {
                break;
            }
            else if (caretPosition < elementStartOffset)
            {
                top = caretLine - 1;
            }
            else
            {
                bottom = caretLine + 1;
            }
        }
        return new Point(caretPosition - map.getElement(caretLine).getStartOffset(), caretLine);
    }

    /**
     * Lines past the document throw IllegalArgumentException and a zero count does nothing. The
     * end offset of the line before startLine is the start of startLine, since that offset
     * includes the line's newline.
     */
    public void removeTextAtLines(int startLine, int lineCount)
    {
        if (startLine < 0 || lineCount < 0 ||
                startLine + lineCount > getLineCount())
        {
            throw new IllegalArgumentException("Illegal lines. start line = " + startLine + ", line count = " + lineCount + ", text line count = " + getLineCount());
        }

        if (lineCount == 0)
            return;

        try
        {
            int startOffset = 0;
            if (startLine != 0)
            {
                startOffset = getLineEndOffset(startLine - 1);
            }

            //calculate end offset
            int endOffset = 0;

            if (getLineCount() == startLine + lineCount)
            {
                //we will remove text up to the end of the document
                endOffset = getDocument().getLength();
                if (startOffset != 0)
                {
                    startOffset -= ((MergeTextAreaDocument) getDocument()).stepBackwardNewlineChars(startOffset);
                }
            }
            else
            {
                endOffset = getLineStartOffset(startLine + lineCount);
            }

            // Armed before removal so the caret move the removal causes does not scroll the view.
            _textAreaCaret.doNotScrollNextTime();
            getDocument().remove(startOffset, endOffset - startOffset);

        }
        catch (BadLocationException x)
        {
            x.printStackTrace();
        }

    }

    /**
     * Each returned line keeps its newline except the document's last line; zero lines give "" and
     * a bad offset gives null.
     */
    public String getTextAtLines(int startLine, int lineCount)
    {
        if (startLine < 0 || lineCount < 0 ||
                startLine + lineCount > getLineCount())
        {
            throw new IllegalArgumentException("Illegal lines. start line = " + startLine + ", line count = " + lineCount + ", text line count = " + getLineCount());
        }

        if (lineCount == 0)
        {
            return "";
        }

        try
        {
            int startOffset = getLineStartOffset(startLine);

            //calculate end offset
            int endOffset = 0;

            if (getLineCount() == startLine + lineCount)
            {
                //we will take text up to the end of the last line
                endOffset = getLineEndOffset(startLine + lineCount - 1);
            }
            else
            {
                endOffset = getLineStartOffset(startLine + lineCount);
            }

            return getText(startOffset, endOffset - startOffset);
        }
        catch (BadLocationException x)
        {
            x.printStackTrace();
        }
        return null;

    }

    public void insertTextBeforeLine(String text, int line)
    {
        if (text == null)
            return;

        if (line < 0 || line > getLineCount())
        {
            throw new IllegalArgumentException("Illegal line. line = " + line + ", line count = " + getLineCount());
        }

        int offset = 0;
        try
        {
            if (line == getLineCount())
            {
                offset = getLineEndOffset(line - 1);
                text = _newLineHandler.getNewlineString(NewlineHandler.ON_EDIT) + text;
            }
            else
            {
                offset = getLineStartOffset(line);

                if (getDocument().getLength() != 0 && text.length() != 0)
                {
                    if (NewlineHandler.stepNewLineChars(text, text.length() - 1, false) == 0)
                        text += _newLineHandler.getNewlineString(NewlineHandler.ON_EDIT);
                }
            }
            // insert applies the ON_PASTE conversion to the already assembled text.
            insert(text, offset);
            _textAreaCaret.doNotScrollNextTime();
        }
        catch (BadLocationException x)
        {
            x.printStackTrace();
        }
    }

    public MergeRange[] getRanges()
    {
        return _ranges;
    }

    /**
     * Each caller range gets its pixel segment, so layout must allow modelToView. The caller's
     * array keeps its order, but its elements are modified; the sorted copy is what getRanges
     * returns.
     */
    public void updateRanges(MergeRange[] ranges)
    {
        if (ranges != null)
        {
            for (int i = 0; i < ranges.length; i++)
            {
                ranges[i].setSegment(getSegmentForRange(ranges[i]));
            }

            //keep a copy sorted by start line, then by line count
            MergeRange[] sortedRanges = new MergeRange[ranges.length];
            System.arraycopy(ranges, 0, sortedRanges, 0, ranges.length);

            Arrays.sort(sortedRanges, new Comparator()
            {
                public int compare(Object o1, Object o2)
                {
                    TextMergeRange range1 = (TextMergeRange) o1;
                    TextMergeRange range2 = (TextMergeRange) o2;
                    int start1 = range1.getStartLine();
                    int start2 = range2.getStartLine();

                    if (start1 < start2)
                    {
                        return -1;
                    }
                    else if (start1 > start2)
                    {
                        return 1;
                    }
                    else
                    {

                        int lc1 = range1.getLineCount();
                        int lc2 = range2.getLineCount();

                        return (lc1 < lc2) ? -1
                                : (lc1 == lc2 ? 0 : 1);
                    }
                }
            });
            _ranges = sortedRanges;
        }
        else
        {
            _ranges = null;
        }
    }


    public int getPosition()
    {
        return _position;
    }

    /**
     * The font comes from the config passed in, while the invisible-character flag is read from
     * the global config.
     */
    private void updateFromConfig(Config config)
    {
        Font newFont = config.getValue(TextMergeUI.FONT);
        setFont(newFont);

        _showNewlineCharacters = ConfigAccess.getConfig().getValue(TextMergeUI.SHOW_INVISIBLE_CHARACTERS);

        revalidate();
        repaint();
    }

    private void initActions()
    {
    }

    /**
     * Gives the view rectangle at the start of a line. line == element count means one past the
     * end and yields a zero-size rectangle at the bottom of the last line. Any failure returns
     * null.
     */
    private Rectangle getLineRectangle(int line)
    {
        Document document = getDocument();
        Element element = document.getDefaultRootElement();

        boolean lastLine = false;

        if (line == element.getElementCount())
        {
            lastLine = true;
            line--;
        }

        try
        {
            element = element.getElement(line);
            Rectangle result = modelToView(element.getStartOffset());
            if (lastLine)
            {
                result.setBounds(0, result.y + result.height, 0, 0);
            }
            return result;
        }
        catch (BadLocationException x)
        {
            return null;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public com.borland.dspspb.merger.mergecomponent.util.Segment getSegmentForRange(MergeRange range)
            throws PositionCalculationException
    {
        if (!(range instanceof TextMergeRange))
        {
            return null;
        }

        TextMergeRange textRange = (TextMergeRange) range;

        int startLine = textRange.getStartLine();
        int lineCount = textRange.getLineCount();

        Rectangle startLineRect = getLineRectangle(startLine);

        if (startLineRect == null)
        {
            // A null rectangle from getLineRectangle becomes an exception carrying the line
            // number.
            throw new PositionCalculationException("line = " + startLine);
        }
        int segmentStart = startLineRect.y;
        int segmentLength = 0;
        if (lineCount == 1)
        {
            segmentLength = startLineRect.height;
        }
        else if (lineCount > 1)
        {
            Rectangle lastLineRect = getLineRectangle(startLine + lineCount - 1);
            if (lastLineRect == null)
            {
                System.err.println("line count "+getLineCount()+" range "+textRange.getStartLine()+":"+textRange.getLineCount());
                throw new PositionCalculationException("line = " + (startLine + lineCount - 1));
            }

            segmentLength = lastLineRect.y + lastLineRect.height
                    - startLineRect.y;
        }
        return new com.borland.dspspb.merger.mergecomponent.util.Segment(segmentStart, segmentLength);

    }

    /**
     * Exchanges documents and newline handlers, and so also editability. Each setDocument moves
     * the undo listener and owner and fires FULLY_CHANGED. An exception from the second
     * setDocument is printed only when debugging is on, and the handlers are still exchanged.
     */
    public void swap(MergeTextArea mergeTextArea)
    {
        Document tDocument = getDocument();
        Document aDocument = mergeTextArea.getDocument();

        mergeTextArea.setDocument(tDocument);

        try
        {
            setDocument(aDocument);
        }
        catch (Exception e)
        {
            if (Debug.isOn())
                e.printStackTrace();
        }

        NewlineHandler tHandler = getNewlineHandler();
        NewlineHandler aHandler = mergeTextArea.getNewlineHandler();


        mergeTextArea.setNewlineHandler(tHandler);
        setNewlineHandler(aHandler);
    }


    public void addTextChangeListener(TextChangeListener listener)
    {
        _eventListenerList.add(TextChangeListener.class, listener);
    }

    public void removeTextChangeListener(TextChangeListener listener)
    {
        _eventListenerList.remove(TextChangeListener.class, listener);
    }

    /**
     * Walks the listener pairs from last to first, so the most recently added listener is told
     * first.
     */
    private void fireTextChangeEvent(TextChangeEvent e)
    {
        Object[] listenerList = _eventListenerList.getListenerList();


        for (int i = listenerList.length - 2; i >= 0; i -= 2)
        {
            if (TextChangeListener.class.equals(listenerList[i]))
            {
                TextChangeListener textChangeListener = (TextChangeListener) listenerList[i + 1];
                textChangeListener.linesChanged(e);
            }
        }
    }

    public StructureHighlighter getStructureHighlighter()
    {
        return _structureHighlighter;
    }

    /**
     * The highlighter is cast to the implementation the constructor created. Setting a fresh empty
     * document detaches the undo listener from the old document and fires FULLY_CHANGED before the
     * handler is disposed.
     */
    public void dispose()
    {
        ((StructureHighlighterImpl)_structureHighlighter).dispose();
        ConfigAccess.getConfig().removeConfigPropertyChangeListener(_configPropertyChangeListener);
        setDocument(new MergeTextAreaDocument());
        _newLineHandler.dispose();
    }

    /**
     * Counts caret ChangeEvents between resets; it registers itself on the caret passed to it, and
     * the undo wrapping reads and resets the count after each edit.
     */
    private static class CaretChangeCounter implements ChangeListener
    {
        public CaretChangeCounter(Caret caret)
        {
            caret.addChangeListener(this);
        }

        public void stateChanged(ChangeEvent e)
        {
            myChangeCount++;
        }

        public void reset()
        {
            myChangeCount = 0;
        }

        public int getChangeCount()
        {
            return myChangeCount;
        }

        private int myChangeCount = 0;
    }

}
