/*
 * Lays out an HTML report in a Swing editor pane and cuts it into printable pages for the Java
 * print API. The caller first sets the page format and optional header strings.
 * updatePrintProperties then sizes the pane to the imageable width and measures the tallest
 * header. It walks the document's view tree to choose break positions at the top edge of a view
 * rather than through it, and builds one PrintablePage per vertical slice. Each page prints the
 * headers side by side across the top, then prints the pane shifted and clipped so only its slice
 * shows below them. getNumberOfPages and getPrintable work only after updatePrintProperties.
 */
package com.borland.dspspb.merger.report.print;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.text.View;

/**
 * Class holds information about printable view of Merger's merge component and methods to render pages and headers
 * */

public class MergerPrintableComponent extends JEditorPane implements Pageable {
    private PageFormat _pageFormat;
    /**
     * Built by updatePrintProperties and null until then; holds one entry per vertical slice, in
     * top-to-bottom order.
     */
    private PrintablePage[] _printablePages;
    /**
     * One bold, wrapping text area per header string, laid out in equal-width columns; null when
     * no headers were set.
     */
    private JTextArea[]  _pageHeaders;

    //font size used in headers and table
    public static final int FONT_SIZE = 0x8;

    public MergerPrintableComponent() {
        super();
        // With the HTML content type, setText renders report strings as HTML markup instead of
        // plain text.
        setContentType("text/html");
    }

    public int getNumberOfPages() {
        return _printablePages.length;
    }

    public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
        // Every page shares one format, so the index is ignored.
        return _pageFormat;
    }

    public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
        return _printablePages[pageIndex];
    }

    public void setPageFormat(PageFormat pageFormat) {
        _pageFormat = pageFormat;
    }

    public void setPageHeaders(String[] pageHeaders) {
        // Replaces any earlier headers, with each string becoming its own column; an empty array
        // leaves the header band height at zero.
        _pageHeaders = new JTextArea[pageHeaders.length];
        for (int i = 0; i < pageHeaders.length; i++) {
            String pageHeader = pageHeaders[i];
            _pageHeaders[i] = createPageHeader(pageHeader);
        }
    }

    private JTextArea createPageHeader(String pageHeader) {
        JTextArea result = new JTextArea();
        result.setText(pageHeader);
        result.setLineWrap(true);
        // With word-style wrap off, long paths break at any character at the column edge rather
        // than only between words.
        result.setWrapStyleWord(false);
        java.awt.Font f = result.getFont();
        result.setFont(f.deriveFont(Font.BOLD, FONT_SIZE));
        return result;
    }

    public void updatePrintProperties() {
        if(_pageFormat == null) {
            throw new IllegalStateException("Page format is not set");
        }

        // The imageable size is truncated to whole points; all slice heights below are computed
        // from these integers.
        int width = (int)_pageFormat.getImageableWidth();
        int height = (int)_pageFormat.getImageableHeight();

        // A fixed width with unbounded height makes getPreferredSize below measure the content as
        // wrapped at print width.
        setSize(width, Integer.MAX_VALUE);

        int pageHeaderHeight = 0;
        if(_pageHeaders != null && _pageHeaders.length != 0) {
            // The width is split evenly less 10 for spacing; for example, width 468 with two
            // headers gives columns of 224.
            int pageHeaderWidth = width/_pageHeaders.length - 10;
            for(int i = 0; i < _pageHeaders.length; i++) {
                JTextArea pageHeader = _pageHeaders[i];
                // Setting the width first lets the preferred height include wrapped lines; the
                // area is then shrunk to exactly that height.
                pageHeader.setSize(pageHeaderWidth, Integer.MAX_VALUE);
                Dimension preferredPageHeaderSize = pageHeader.getPreferredSize();
                pageHeader.setSize(pageHeaderWidth, preferredPageHeaderSize.height);
                pageHeaderHeight = Math.max(pageHeaderHeight, preferredPageHeaderSize.height);
            }
            pageHeaderHeight += 10;// panel divider plus margins
        }

        Dimension preferredSize = getPreferredSize();
        ArrayList printablePages = new ArrayList();

        // Sizing to the full content height and painting once forces the views to lay out, so the
        // child allocations read by getPageBreak are current.
        setSize(width, preferredSize.height);
        validateViews();
        // Each slice starts where the previous one ended. A break at or above y gives a
        // non-positive height, which falls back to a full slice so the loop always advances.
        // Example: header band 52 on imageable height 648 aims each slice at y+596, pulled back to
        // the top of any view straddling that line.
        for(int y = 0, pageHeight = 0; y < preferredSize.height; y += pageHeight) {
            pageHeight = getPageBreak(y + (height - pageHeaderHeight)) - y;
            if(pageHeight <= 0) {
                pageHeight = height - pageHeaderHeight;
            }
            PrintablePage printablePage = new PrintablePage(y, pageHeaderHeight, pageHeight);
            printablePages.add(printablePage);
        }

        _printablePages = (PrintablePage[])printablePages.toArray(new PrintablePage[printablePages.size()]);
    }

    /**
     * A one-pixel image only supplies a Graphics for the layout paint; the pixels drawn are
     * discarded.
     */
    private static final BufferedImage __validateViewsGraphicsFactory = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
    private void validateViews() {
        Graphics g = __validateViewsGraphicsFactory.createGraphics();
        try {
            paint(g);
        }
        finally {
            g.dispose();
        }
    }

    /**
     * Converts the pane bounds into a local allocation inside the insets, as the root view
     * expects, then searches for the break; returns y itself when nothing earlier is found.
     */
    private int getPageBreak(int y) {
        View view = getUI().getRootView(this);
        Rectangle alloc = getBounds();
        if ((alloc.width > 0) && (alloc.height > 0)) {
            alloc.y = 0;
            alloc.x = 0;
            Insets insets = getInsets();
            alloc.x += insets.left;
            alloc.y += insets.top;
            alloc.width -= insets.left + insets.right;
            alloc.height -= insets.top + insets.bottom;
        }
        int pageBreak = getPageBreak(view, y, alloc);
        if(pageBreak < 0)
            pageBreak = y;
        return pageBreak;
    }

    /**
     * Finds the lowest position above y where a page may break inside view. A childless view
     * returns -1. Each child whose span contains y contributes the break found inside it, or its
     * own top edge when it has no children. When nothing above y is found, y itself is returned.
     * Example: y=600 crossing a leaf spanning 560 to 620 yields 560.
     */
    private int getPageBreak(View view, int y, Shape alloc) {
        int nViews = view.getViewCount();
        if (nViews == 0) {
            return -1;
        }
        int childPageBreak = -1;
        for (int i = 0; i < nViews; i++) {
            Shape childAlloc = view.getChildAllocation(i, alloc);
            Rectangle childRectangle = childAlloc.getBounds();
            // A child starting exactly at y still matches, but its break equals y and is dropped
            // by the result < y test.
            if(childRectangle.y <= y && childRectangle.y + childRectangle.height > y) {
                int result = getPageBreak(view.getView(i), y, childAlloc);
                if(result == -1) {
                    result = childRectangle.y;
                }
                if(result < y) {
                    childPageBreak = Math.max(childPageBreak, result);
                }
            }
        }
        if(childPageBreak < 0) {
            childPageBreak = y;
        }
        return childPageBreak;
    }

    /**
     * One vertical slice of the pane: _y is its top in pane coordinates, _pageHeight its height,
     * and _pageHeaderHeight the band reserved above it.
     */
    private class PrintablePage implements Printable {
        private int _y;
        private int _pageHeight;
        private int _pageHeaderHeight;

        public PrintablePage(int y, int pageHeaderHeight, int pageHeight) {
            _y = y;
            _pageHeaderHeight = pageHeaderHeight;
            _pageHeight= pageHeight;
        }

        public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
            printPageHeader(graphics, pageFormat);
            Graphics2D g = (Graphics2D)graphics.create();
            try{
                // Shifts pane row _y to just below the header band, then clips to the slice so
                // neighbouring pages' content is not drawn. Example: _y=596, band 52, imageable Y
                // 72 puts pane row 596 at page y 124.
                g.translate(pageFormat.getImageableX(), pageFormat.getImageableY() + _pageHeaderHeight - _y);
                g.setClip(0, _y, MergerPrintableComponent.this.getWidth(), _pageHeight);
                MergerPrintableComponent.this.print(g);
            } finally {
                g.dispose();
            }
            // The page count comes from getNumberOfPages, so every index asked for here has a
            // prepared slice.
            return Printable.PAGE_EXISTS;
        }

        private void printPageHeader(Graphics g, PageFormat pageFormat) {
            if(_pageHeaderHeight == 0) {
                return;
            }
            if(_pageHeaders != null || _pageHeaders.length != 0) {
                // Columns here span the full width divided evenly, each header drawn 5 points in
                // from its column's left edge and the imageable top.
                int pageHeaderWidth = (int)pageFormat.getImageableWidth()/_pageHeaders.length;
                for(int i = 0; i < _pageHeaders.length; i++) {
                    Graphics graphics = g.create();
                    try{
                        graphics.translate(((int)pageFormat.getImageableX()) + i*pageHeaderWidth + 5, (int)pageFormat.getImageableY() + 5);
                        _pageHeaders[i].print(graphics);
                    } finally {
                        graphics.dispose();
                    }
                }
            }
        }
    }
}
