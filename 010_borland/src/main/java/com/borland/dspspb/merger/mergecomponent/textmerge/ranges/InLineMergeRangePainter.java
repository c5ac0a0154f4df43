/*
 * Paints the character-level differences of one merge range inside a JTextArea from a set of
 * offset intervals that may span lines. In FILL_BACKGROUND mode it fills, during the background
 * pass, an Area built from one rectangle per line piece. In CROSS or UNDERSCORE mode it draws,
 * during the foreground pass, a strike-through or underline along each piece and can redraw the
 * covered characters over it. Mode and character highlighting come from Config options at
 * construction unless the caller forces filling. The fill area is built lazily and cached once the
 * text area is valid, and the color depends on the side the range is on.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.ranges;

import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.mergecomponent.textmerge.Offset;
import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;
import com.borland.dspspb.merger.mergecomponent.textmerge.util.ColorPreferences;
import com.borland.dspspb.merger.mergecomponent.textmerge.util.MergeTextAreaView;
import com.borland.dspspb.merger.mergecomponent.util.MergeRangePainter;
import com.borland.dspspb.util.Option;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Area;

import javax.swing.JTextArea;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.text.View;

public class InLineMergeRangePainter implements MergeRangePainter {
    public static boolean PAINT_CHANGED_LINE_UPTO_END_OF_AREA = false;

    /**
     * Built on the first getFillArea call after the text area is valid, then reused; only
     * setFillArea replaces it.
     */
    private Area _fillArea;
    private JTextArea _textArea;
    /**
     * Each interval has start and end Offsets and may cover several lines.
     */
    private Offset.Interval[] _intervals;
    private int _startLine;
    private int _linesCount;
    private int _position;
    /**
     * One of FILL_BACKGROUND, CROSS or UNDERSCORE.
     */
    private int _paintMode;
    private boolean _highlightCharacters;

    public final static int FILL_BACKGROUND = 0;
    public final static int CROSS = 1;
    public final static int UNDERSCORE = 2;

    /**
     * Both options are read from Config when a painter is constructed, so later Config changes do
     * not reach existing painters.
     */
    public final static Option.IntegerOption INLINE_PAINTER_MODE =
            new Option.IntegerOption("MergeRangePainter/inline-painter-mode", FILL_BACKGROUND);

    public final static Option.BooleanOption HIGHLIGHT_CHARACTERS =
            new Option.BooleanOption("MergeRangePainter/highligh-characters-painter-mode", false);

    public InLineMergeRangePainter(final JTextArea textArea, final int startLine, final int linesCount,
                                   final Offset.Interval[] diffChange, final int position) {
        // Passes false, so the paint mode comes from Config.
        this(textArea, startLine, linesCount, diffChange, position, false);
    }

    public InLineMergeRangePainter(final JTextArea textArea, final int startLine, final int linesCount,
                                   final Offset.Interval[] intervals, final int position, final boolean fillBackground) {
        _textArea = textArea;
        _intervals = intervals;
        _startLine = startLine;
        _linesCount = linesCount;
        _position = position;
        // fillBackground=true overrides the configured mode, but character highlighting is always
        // read from Config.
        _paintMode = fillBackground ? FILL_BACKGROUND : ConfigAccess.getConfig().getValue(INLINE_PAINTER_MODE);
        _highlightCharacters = ConfigAccess.getConfig().getValue(HIGHLIGHT_CHARACTERS);
    }

    public void setPaintMode(int paintMode) {
        _paintMode = paintMode;
    }

    public void setHighlightCharacters(boolean set) {
        _highlightCharacters = set;
    }

    public boolean paintBackground() {
        return true;
    }

    private Segment s = new Segment();

    public void paint(final Graphics g, final boolean background) {
        // Fill mode paints only in the background pass, and the line modes only in the other pass:
        // background=true with CROSS gives true^false, so it returns.
        if (background ^ (_paintMode == FILL_BACKGROUND)) {
            return;
        }

        if (_paintMode == CROSS || _paintMode == UNDERSCORE) {
            if (_highlightCharacters) {
                // The text area's font is used so the redrawn characters match the text under
                // them.
                g.setFont(_textArea.getFont());
            }

            boolean useStroke = false;
            final TextPainter textPainter = createTextPainter(_textArea);
            scanDiffList(new DiffHandler() {
                public void handle(Offset.Interval interval) {
                    // A BadLocationException ends only the current interval; the other intervals
                    // are still drawn.
                    try {
                        Offset start = interval.getStartOffset();
                        Offset end = interval.getEndOffset();

                        final int startLine = start.getLine(_textArea);
                        final int endLine = end.getLine(_textArea);

                        for (int i = startLine; i <= endLine; i++) {
                            Offset startOffset = start;
                            if (i != startLine) {
                                Position pos = _textArea.getDocument().createPosition(_textArea.getLineStartOffset(i));
                                startOffset = new Offset(pos, true, false);
                            }

                            Offset endOffset = end;
                            if (i != endLine) {
                                Position pos = _textArea.getDocument().createPosition(_textArea.getLineEndOffset(i));
                                endOffset = new Offset(pos, true, true);
                            }

                            // Empty pieces, such as a piece starting exactly at a line end, get no
                            // character redraw.
                            if (_highlightCharacters && startOffset.getOffset() != endOffset.getOffset()) {
                                textPainter.paint(g, startOffset.getOffset(),
                                        endOffset.getOffset() - startOffset.getOffset());
                            }

                            // Union of the caret rectangles at both ends spans the piece's width
                            // and line height.
                            final java.awt.Rectangle r = startOffset.modelToView(_textArea);
                            r.add(endOffset.modelToView(_textArea));
                            if (_paintMode == CROSS) {
                                // The strike-through sits one pixel below mid-height; without
                                // character redraw a second line one pixel lower makes it two
                                // pixels thick. The underline likewise uses height-2 and height-3.
                                g.drawLine(r.x, r.y + r.height / 2 + 1, r.x + r.width, r.y + r.height / 2 + 1);
                                if (!_highlightCharacters) {
                                    g.drawLine(r.x, r.y + r.height / 2 + 2, r.x + r.width, r.y + r.height / 2 + 2);
                                }
                            } else {
                                g.drawLine(r.x, r.y + r.height - 2, r.x + r.width, r.y + r.height - 2);
                                if (!_highlightCharacters) {
                                    g.drawLine(r.x, r.y + r.height - 3, r.x + r.width, r.y + r.height - 3);
                                }
                            }
                        }
                    } catch (BadLocationException e) {
                    }
                }
            });
        } else {
            // getFillArea gives null while the text area is not valid, and then nothing is filled.
            final Area fillArea = getFillArea();
            if (fillArea != null) {
                ((Graphics2D) g).fill(fillArea);
            }
        }
    }

    public Area getFillArea() {
        if (_fillArea != null) {
            return _fillArea;
        }

        // Nothing is cached here, so a later call retries once the text area is valid.
        if (!_textArea.isValid()) {
            return null;
        }
        _fillArea = createFillArea();
        return _fillArea;
    }

    public void setFillArea(final Area newFillArea) {
        // A null argument keeps the current area rather than clearing it.
        if (newFillArea == null) {
            return;
        }

        _fillArea = newFillArea;
    }

    public Color getColor() {
        // Every position other than 0 selects the other side's inline change color.
        return ColorPreferences.getInlineChangeTextColor(_position != 0);
    }

    private Area createFillArea() {
        // One-element array, because the anonymous handler cannot assign a local; it stays null if
        // there are no intervals or each one fails.
        final Area[] newFillArea = new Area[1];

        int x;
        try {
            x = _textArea.modelToView(0).x;
        } catch (Exception e) {
            x = 0;
        }

        scanDiffList(new DiffHandler() {
            public void handle(Offset.Interval interval) {
                try {
                    Offset start = interval.getStartOffset();
                    Offset end = interval.getEndOffset();

                    final int startLine = start.getLine(_textArea);
                    final int endLine = end.getLine(_textArea);

                    for (int i = startLine; i <= endLine; i++) {
                        Offset lineStartOffset = start;
                        Offset lineEndOffset = end;

                        if (i != startLine) {
                            Position pos =
                                    _textArea.getDocument().createPosition(_textArea.getLineStartOffset(i));
                            lineStartOffset = new Offset(pos, true, false);
                        }

                        if (i != endLine) {
                            Position pos =
                                    _textArea.getDocument().createPosition(_textArea.getLineEndOffset(i));
                            lineEndOffset = new Offset(pos, true, true);
                        }

                        java.awt.Rectangle startRectangle = lineStartOffset.modelToView(_textArea);
                        java.awt.Rectangle endRectangle = lineEndOffset.modelToView(_textArea);
                        // Each line piece adds its own rectangle, so a multi-line interval gives a
                        // stepped shape rather than one bounding box.
                        java.awt.Rectangle r = startRectangle.union(endRectangle);

                        newFillArea[0] = newAreaByAddRect(newFillArea[0], r);
                    }
                } catch (BadLocationException e) {
                }
            }
        });

        return newFillArea[0];
    }

    /**
     * Creates the Area from the first rectangle and then adds to that same object in place.
     */
    private Area newAreaByAddRect(Area oldArea, java.awt.Rectangle rectToAdd) {
        if (oldArea == null) {
            return new Area(rectToAdd);
        }

        oldArea.add(new Area(rectToAdd));
        return oldArea;
    }

    private void scanDiffList(final DiffHandler handler) {
        for (int i = 0; i < _intervals.length; i++) {
            Offset.Interval interval = _intervals[i];
            handler.handle(interval);
        }
    }

    /**
     * A text area that is not a MergeTextArea, or a MergeTextArea without a suitable child view,
     * makes the constructor throw, and the simple painter is used instead.
     */
    private static TextPainter createTextPainter(final JTextArea textArea) {
        try {
            return new MergeTextAreaViewTextPainter((MergeTextArea) textArea);
        } catch (Exception x) {
            return new SimpleTextPainter(textArea);
        }
    }

    /**
     * Redraws the characters in an offset range of the text area with a given Graphics.
     */
    private static abstract class TextPainter {
        protected JTextArea _textArea;

        public TextPainter(final JTextArea textArea) {
            _textArea = textArea;
        }

        public abstract void paint(Graphics g, final int offset, final int len);
    }

    private static class SimpleTextPainter extends TextPainter {
        public SimpleTextPainter(final JTextArea textArea) {
            super(textArea);
        }

        public void paint(final Graphics g, final int offset, int len) {
            // Offsets outside the document are ignored, and a length past the end is clipped:
            // length 10, offset 8, len 5 becomes len 2.
            if (offset < 0 || offset >= _textArea.getDocument().getLength()) {
                return;
            }

            if (offset + len > _textArea.getDocument().getLength()) {
                len = _textArea.getDocument().getLength() - offset;
            }

            if (len < 0) {
                return;
            }

            try {
                String text = _textArea.getText(offset, len);

                FontMetrics fm = g.getFontMetrics();
                int fontAscent = fm.getAscent();

                char[] textChars = new char[text.length()];
                text.getChars(0, textChars.length, textChars, 0);

                // Each character is drawn alone at its own model-to-view position, with the ascent
                // added so y falls on the baseline.
                for (int i = 0; i < len; i++) {
                    java.awt.Rectangle r = _textArea.modelToView(offset + i);
                    g.drawChars(textChars, i, 1, r.x, r.y + fontAscent);
                }

            } catch (BadLocationException e) {
                // do nothing;
            }
        }
    }

    private static class MergeTextAreaViewTextPainter extends TextPainter {
        private MergeTextAreaView _view;

        public MergeTextAreaViewTextPainter(final MergeTextArea textArea) {
            super(textArea);
            final javax.swing.plaf.TextUI ui = textArea.getUI();
            final View rootView = ui.getRootView(textArea);
            _view = (MergeTextAreaView) rootView.getView(0);
            // without a view the caller falls back to SimpleTextPainter
            if (_view == null) {
                throw new NullPointerException();
            }
        }

        public void paint(final Graphics g, final int offset, final int len) {
            // Builds the view's allocation in the text area's own coordinates: bounds moved to the
            // origin, minus the insets on each side.
            Rectangle alloc = _textArea.getBounds();
            alloc.y = alloc.x = 0;

            Insets insets = _textArea.getInsets();

            alloc.x += insets.left;
            alloc.y += insets.top;
            alloc.width -= insets.left + insets.right;
            alloc.height -= insets.top + insets.bottom;

            try {
                // Lets the root's child view draw the text, so its rendering settings apply to the
                // redrawn characters.
                _view.drawText(g, alloc, offset, len);
            } catch (BadLocationException e) {
                // do nothing;
            }
        }
    }

    /**
     * Callback that scanDiffList calls once per interval, in array order.
     */
    private interface DiffHandler {
        void handle(Offset.Interval interval);
    }
}
