/*
 * Extends a vertical JScrollBar with a column of square action buttons at its top and with
 * coloured marks for merge ranges over its track. An empty top border reserves the buttons' room,
 * so the look and feel lays the normal scroll bar out below it, while doLayout places the buttons
 * inside that border. Marks are painted after the normal bar, scaling each range's segment against
 * the segment of the whole component.
 */
package com.borland.dspspb.merger.mergecomponent.panes;

import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.util.Segment;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * Vertical scroll bar of a merge component. Buttons for added actions (such as previous and next
 * change) sit above the bar, and the ranges are marked in the track in their colours, at the
 * place they take in the whole component.
 */
public class AdvancedScrollBar extends JScrollBar
{
    private boolean _leftSide;
    private List _buttons = new ArrayList();
    private MergeRange[] _ranges = new MergeRange[0];
    private Segment _componentSegment;

    /**
     * @param leftSide true when the bar stands on the left of its view; the range marks are then
     *                 drawn at the bar's right edge, next to the view
     */
    public AdvancedScrollBar(JScrollPane scrollPane, boolean leftSide)
    {
        super(VERTICAL);
        _leftSide = leftSide;
    }

    public void addAction(Action action)
    {
        JButton button = new JButton(action);
        // Buttons show only the action's icon and can't take keyboard focus.
        button.setText(null);
        button.setFocusable(false);
        button.setMargin(new Insets(0, 0, 0, 0));
        _buttons.add(button);
        add(button);
        updateButtonsBorder();
        revalidate();
    }

    private int getButtonSize()
    {
        return getUI().getPreferredSize(this).width;
    }

    private void updateButtonsBorder()
    {
        // Two buttons on a bar 16 pixels wide give a top border of 32 pixels.
        setBorder(new EmptyBorder(_buttons.size() * getButtonSize(), 0, 0, 0));
    }

    public void updateUI()
    {
        super.updateUI();
        // JScrollBar's constructor calls updateUI before this class's field initialisers run, so
        // _buttons can still be null here.
        if (_buttons != null) updateButtonsBorder();
    }

    public void doLayout()
    {
        super.doLayout();
        int size = getWidth();
        // Each button is a square as wide as the bar, stacked from the top inside the border area.
        for (int i = 0; i < _buttons.size(); i++)
        {
            ((Component)_buttons.get(i)).setBounds(0, i * size, size, size);
        }
    }

    public void updateRanges(MergeRange[] ranges, Segment componentSegment)
    {
        _ranges = ranges == null ? new MergeRange[0] : ranges;
        _componentSegment = componentSegment;
        repaint();
    }

    public void paint(Graphics g)
    {
        super.paint(g);
        if (_componentSegment == null || _componentSegment.getLength() <= 0) return;
        int width = getWidth();
        // Skips the insets, which hold the buttons, and an arrow taken to be as tall as the bar is
        // wide; the same height is taken off at the bottom.
        int top = getInsets().top + width;
        int trackHeight = getHeight() - top - width;
        if (trackHeight <= 0) return;
        int markWidth = Math.max(2, width / 3);
        // A bar on the left draws its marks at its right edge, next to the view.
        int x = _leftSide ? width - markWidth : 0;
        for (int i = 0; i < _ranges.length; i++)
        {
            MergeRange range = _ranges[i];
            Segment segment = range.getSegment();
            Color color = range.getColor();
            if (segment == null || color == null) continue;
            // long arithmetic keeps the product from overflowing. With a track of 136 pixels, a
            // component length of 1000 and a range at 50 of length 10, the mark starts 6 pixels
            // into the track and is 2 pixels tall, raised from 1 by the minimum.
            int y = top + (int)((long)segment.getStart() * trackHeight / _componentSegment.getLength());
            int h = Math.max(2, (int)((long)segment.getLength() * trackHeight / _componentSegment.getLength()));
            g.setColor(color);
            g.fillRect(x, y, markWidth, h);
            g.setColor(color.darker());
            g.drawRect(x, y, markWidth - 1, h - 1);
        }
    }
}
