/*
 * Shows the readable encodings in a single-selection list, renders each one with its display name
 * and tooltip, and reports the chosen one as its platform name. The encoding array is fetched once
 * in the constructor and backs the list model directly, and the default encoding is selected at
 * the start.
 */
package com.caltalix.cylavan.gui.visdiff;

import com.borland.cylavan.gui.util.EncodingSupport;
import com.borland.cylavan.impl.util.Encoding;

import java.awt.Component;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

// Single-selection list of the readable encodings, used to choose an input encoding.
class InputEncodingSelector extends JList
{
    /**
     * Fixed after construction; the model's size and elements come straight from this array.
     */
    private Encoding[] m_validEncodings = null;
    private Encoding   m_initialEncoding = Encoding.getDefaultCylaVanEncoding();


    public InputEncodingSelector()
    {
        m_validEncodings = Encoding.getReadableEncodings();
        setModel(new AbstractListModel()
        {
                public int getSize()
                {
                    return m_validEncodings.length;
                }

                public Object getElementAt(int i)
                {
                    return m_validEncodings[i];
                }
        });

        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Pre-selects the default encoding; if it is not among the readable encodings, nothing is
        // selected.
        setEncoding(m_initialEncoding);
    
        setCellRenderer(new DefaultListCellRenderer()
        {
                public Component getListCellRendererComponent(JList list,
                                                              Object value,
                                                              int index,
                                                              boolean isSelected,
                                                              boolean cellHasFocus)
                {
                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                    // Values that are not Encoding fall back to toString, and the tooltip is left
                    // unchanged.
                    if (value instanceof Encoding)
                    {
                        setText(EncodingSupport.getDisplayName((Encoding)value));
                        setToolTipText(EncodingSupport.getToolTip((Encoding)value));
                    }
                    else
                    {
                        setText(value.toString());
                    }

                    return this;
                }
        });
    }

    /**
     * Linear search using equals. On a match it selects the row, remembers the encoding and
     * scrolls the row into view; with no match the current selection is kept.
     */
    public void setEncoding(Encoding encoding)
    {
        for (int i = 0; i < m_validEncodings.length; i++)
        {
            if (m_validEncodings[i].equals(encoding))
            {
                setSelectedIndex(i);
                m_initialEncoding = encoding;
                ensureIndexIsVisible(i);
                break;
            }
        }
    }

    /**
     * Needs a selected row: with none, getSelectedIndex returns -1 and indexing the array with -1
     * throws ArrayIndexOutOfBoundsException.
     */
    public String getEncoding()
    {
        return m_validEncodings[this.getSelectedIndex()].getPlatformName();
    }
}
