/*
 * Stand-in for the chart component of com.infragistics.ultrachart, a charting engine that no
 * registry serves. It draws a plain chart of its data source: the top title and, per row, a column
 * for each numeric value (rows and columns swapped on request), with the grid lines that are
 * switched on. Chart types are not drawn differently; the settings such a plain chart does not draw
 * (alignment, colour model, label formats, row and column labels) are taken and dropped.
 */
package com.infragistics.ultrachart;

import com.infragistics.ultrachart.resources.appearance.GridlinesAppearance;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.table.TableModel;

public class JFCChart extends JComponent
{
    private static final Color[] DEFAULT_PALETTE = {
        new Color(0x4472C4), new Color(0xED7D31), new Color(0xA5A5A5), new Color(0xFFC000),
        new Color(0x5B9BD5), new Color(0x70AD47) };

    private final TitleAppearance m_top = new TitleAppearance();
    private final TitleAppearance m_bottom = new TitleAppearance();
    private final TitleAppearance m_left = new TitleAppearance();
    private final TitleAppearance m_right = new TitleAppearance();
    private final ColorAppearance m_colors = new ColorAppearance();
    private final AxisAppearance m_axis = new AxisAppearance();
    private final DataAppearance m_data = new DataAppearance();
    private final LegendAppearance m_legend = new LegendAppearance();
    private TableModel m_source = null;
    private int m_chartType = 0;

    public TitleAppearance getTitleTop()
    {
        return m_top;
    }

    public TitleAppearance getTitleBottom()
    {
        return m_bottom;
    }

    public TitleAppearance getTitleLeft()
    {
        return m_left;
    }

    public TitleAppearance getTitleRight()
    {
        return m_right;
    }

    public ColorAppearance getColorAppearance()
    {
        return m_colors;
    }

    public AxisAppearance getAxis()
    {
        return m_axis;
    }

    public DataAppearance getData()
    {
        return m_data;
    }

    public LegendAppearance getLegend()
    {
        return m_legend;
    }

    public void setDataSource(TableModel source)
    {
        m_source = source;
        repaint();
    }

    public int getChartType()
    {
        return m_chartType;
    }

    public void setChartType(int type)
    {
        m_chartType = type;
        repaint();
    }

    private double value(int series, int item)
    {
        int row = m_data.m_swap ? series : item;
        int col = m_data.m_swap ? item : series;
        Object v = m_source.getValueAt(row, col + 1);
        if (v instanceof Number)
        {
            return ((Number) v).doubleValue();
        }
        try
        {
            return v != null ? Double.parseDouble(v.toString()) : 0;
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /**
     * Only the top and bottom titles are drawn; a visible left title just widens the left margin,
     * and the right title and the legend are never drawn, although the charting library draws any
     * title or legend set visible.
     */
    protected void paintComponent(Graphics g)
    {
        g.setColor(getBackground() != null ? getBackground() : Color.white);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(Color.black);
        Font font = getFont() != null ? getFont() : new Font("Dialog", Font.PLAIN, 12);
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        int top = 4;
        if (m_top.m_visible && m_top.m_text.length() > 0)
        {
            top += fm.getHeight();
            g.drawString(m_top.m_text, (getWidth() - fm.stringWidth(m_top.m_text)) / 2, top - fm.getDescent());
        }
        int bottom = getHeight() - 4 - (m_bottom.m_visible && m_bottom.m_text.length() > 0 ? fm.getHeight() : 0);
        if (m_bottom.m_visible && m_bottom.m_text.length() > 0)
        {
            g.drawString(m_bottom.m_text, (getWidth() - fm.stringWidth(m_bottom.m_text)) / 2, getHeight() - 4 - fm.getDescent());
        }
        int left = 8 + (m_left.m_visible && m_left.m_text.length() > 0 ? fm.getHeight() : 0);
        int right = getWidth() - 8;
        if (m_source == null || m_source.getColumnCount() < 2 || bottom - top < 10)
        {
            return;
        }
        int rows = m_source.getRowCount();
        int cols = m_source.getColumnCount() - 1;
        int items = m_data.m_swap ? cols : rows;
        int series = m_data.m_swap ? rows : cols;
        double max = 0;
        for (int s = 0; s < series; s++)
        {
            for (int i = 0; i < items; i++)
            {
                max = Math.max(max, value(s, i));
            }
        }
        g.drawLine(left, bottom, right, bottom);
        g.drawLine(left, top, left, bottom);
        if (m_axis.getY().m_gridLines != null && m_axis.getY().m_gridLines.getVisible())
        {
            g.setColor(Color.lightGray);
            for (int k = 1; k <= 4; k++)
            {
                int y = bottom - (bottom - top) * k / 4;
                g.drawLine(left + 1, y, right, y);
            }
        }
        if (items == 0 || series == 0 || max <= 0)
        {
            return;
        }
        int slot = Math.max(1, (right - left) / items);
        int bar = Math.max(1, (slot - 4) / series);
        for (int i = 0; i < items; i++)
        {
            for (int s = 0; s < series; s++)
            {
                Color[] palette = m_colors.m_palette != null && m_colors.m_palette.length > 0 ? m_colors.m_palette : DEFAULT_PALETTE;
                g.setColor(palette[s % palette.length]);
                int h = (int) ((bottom - top) * value(s, i) / max);
                g.fillRect(left + i * slot + 2 + s * bar, bottom - h, bar, h);
            }
        }
    }

    /** A title on one side of the chart. */
    public static class TitleAppearance
    {
        private String m_text = "";
        private boolean m_visible = true;

        public String getText()
        {
            return m_text;
        }

        public void setText(String text)
        {
            m_text = text != null ? text : "";
        }

        public void setVisible(boolean visible)
        {
            m_visible = visible;
        }

        public void setHorizontalAlign(int align)
        {
        }
    }

    /** How the data is coloured. */
    public static class ColorAppearance
    {
        private Color[] m_palette = null;

        public void setColorByRow(boolean byRow)
        {
        }

        public void setCustomPalette(Color[] palette)
        {
            m_palette = palette;
        }

        public void setModelStyle(int style)
        {
        }
    }

    /** The X and Y axes. */
    public static class AxisAppearance
    {
        private final AxisItem m_x = new AxisItem();
        private final AxisItem m_y = new AxisItem();

        public AxisItem getX()
        {
            return m_x;
        }

        public AxisItem getY()
        {
            return m_y;
        }
    }

    /** One axis: its grid lines and labels. */
    public static class AxisItem
    {
        private GridlinesAppearance m_gridLines = null;
        private final AxisLabels m_labels = new AxisLabels();

        public void setMajorGridLines(GridlinesAppearance lines)
        {
            m_gridLines = lines;
        }

        public AxisLabels getLabels()
        {
            return m_labels;
        }
    }

    /** How the labels of an axis are formatted and turned. */
    public static class AxisLabels
    {
        public void setItemFormat(int format)
        {
        }

        public void setOrientation(int orientation)
        {
        }
    }

    /** How the rows and columns of the data source are read. */
    public class DataAppearance
    {
        private boolean m_swap = false;

        public void setRowLabels(String[] labels)
        {
        }

        public void setColumnLabels(String[] labels)
        {
        }

        public void setUseRowLabelsColumn(boolean use)
        {
        }

        public void setRowLabelsColumn(int column)
        {
        }

        public boolean getSwapRowsAndColumns()
        {
            return m_swap;
        }

        public void setSwapRowsAndColumns(boolean swap)
        {
            m_swap = swap;
        }

        /** Reads the data source again. */
        public void dataBind()
        {
            repaint();
        }
    }

    /** The legend. */
    public static class LegendAppearance
    {
        private boolean m_visible = false;

        public boolean getVisible()
        {
            return m_visible;
        }

        public void setVisible(boolean visible)
        {
            m_visible = visible;
        }
    }
}
