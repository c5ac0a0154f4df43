package com.borland.dspspb.merger.mergecomponent.panes;

import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.util.Segment;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * This component displays the current merging ranges. <br>
 * It uses the child components of the designated scrollbar to determine
 * the vertical area in which the ranges are painted.
 */
public class RangesPanel extends JPanel {
    private RangeInfo[] myRangeInfos;
    private JScrollBar myScrollBar;
    private int totalSize;
    
    public RangesPanel(JScrollBar scrollBar) {
        myScrollBar = scrollBar;
        setLayout(null);
        setPreferredSize(new Dimension(5, 0));
        setBackground(Color.WHITE);
    }
    
    /**
     * Updates ranges information based on the given MergeRanges array and document component segment.
     * @param ranges - the merge ranges to display
     * @param componentSegment - corresponding document component segment
     */
    public void updateRanges(MergeRange[] ranges, Segment componentSegment) {
        int rangesCount = 0;
        // A null range array or a zero-length component segment yields an empty, non-null array,
        // so nothing is painted and the division below never divides by zero.
        if(ranges != null && componentSegment.getLength() != 0) {
            rangesCount = ranges.length;
        }
        ArrayList rangeInfosList = new ArrayList();
        
        Segment segment = null;
        for (int i = 0; i < rangesCount; i++) {
            if(!ranges[i].isFake()) {
                RangeInfo rangeInfo = new RangeInfo();
                segment = ranges[i].getSegment();
                // Start and length are kept as fractions of the component length, independent of
                // pixel height; e.g. a segment starting at 50 in a 200-long component gives start
                // 0.25.
                rangeInfo.start = (double)segment.getStart()/componentSegment.getLength();
                rangeInfo.length = (double)segment.getLength()/componentSegment.getLength();
                rangeInfo.color = ranges[i].getColor();
                rangeInfosList.add(rangeInfo);
            }
        }
        
        myRangeInfos = (RangeInfo[])rangeInfosList.toArray(new RangeInfo[rangeInfosList.size()]);
        repaint();
    }
    
    /**
     * Overriden to paint ranges rectangles
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if(myRangeInfos == null) {
            return;
        }
        // Paints on a copy so colour changes don't leak into the caller's Graphics; the copy is
        // disposed in the finally block.
        g = g.create();
        try {
            Segment segment = getRenderingSegment();
            if (segment == null) {
                return;
            }
            int hStart = segment.getStart();
            int hLength = segment.getLength();
            int width = getWidth();
            int height = 0;
            int y = 0;
            
            for (int i = 0; i < myRangeInfos.length; i++) {
                // Maps the stored fraction into the rendering segment; e.g. start 0.25, hStart 16,
                // hLength 400 gives y = 16 + 100 = 116.
                y = hStart + (int)(myRangeInfos[i].start * hLength);
                height = (int)(myRangeInfos[i].length * hLength);
                // Ranges thinner than one pixel are still drawn as a one-pixel line.
                if(height == 0) {
                    height = 1;
                }
                g.setColor(myRangeInfos[i].color);
                g.fillRect(0, y, width, height);
            }
            
        } finally {
            g.dispose();
        }
        
    }

    /**
     * Returns the vertical segment between the bottom edge of the upper scrollbar child
     * component and the top edge of the lower one.
     * @return the rendering segment, or null if it can't be determined
     */
    private Segment getRenderingSegment() {
        // hStart ends as the smallest bottom edge among the scrollbar children, and hEnd as the
        // largest top edge.
        int hStart = Integer.MAX_VALUE;
        int hEnd = 0;
        
        int nScrollBarComponents = myScrollBar.getComponentCount();
        
        int y = 0;
        for (int i = 0; i < nScrollBarComponents; i++) {
            Component component = myScrollBar.getComponent(i);
            y = component.getY();
            if(y > hEnd) {
                hEnd = y;
            }
            y += component.getHeight();
            if(y < hStart) {
                hStart = y;
            }
        }
        int hLength = hEnd - hStart;
        // Null when the scrollbar has no children or the found edges overlap.
        if(hStart == Integer.MAX_VALUE || hLength < 0) {
            return null;
        }
        return new Segment(hStart, hLength);
    }
    
    /**
     * Returns the ratio of the given Y-coordinate to the height of the rendering segment
     * @param y - the coordinate to look for ratio
     * @return &lt;0 in case of coordinate is outside the range; otherwise actual ratio
     */
    double getYRatio(int y) {
        Segment segment = getRenderingSegment();
        if (segment == null) {
            return -1;
        }
        int start = segment.getStart();
        int length = segment.getLength();
        // Both ends of the segment count as inside, so the ratio ranges from 0 to 1.
        if(y < start || y > start+length) {
            return -1;
        }
        return ((double)(y-start))/length;
    }
    
    private static class RangeInfo {
        public Color color;
        public double start;
        public double length;
    }
}
