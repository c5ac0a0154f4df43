package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.gui.util.EncodingSupport;
import com.borland.cylavan.impl.util.Encoding;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * This class is encoding chooser.
 */
public class EncodingChooser
    extends JComboBox
{
    // Supported encodings, set asynchronously
    private static Encoding[] m_supportedEncodings;

    /**
     * Constructs the chooser
     */
    public EncodingChooser()
    {
        super();
        setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus)
            {
                super.getListCellRendererComponent(
                    list,
                    value,
                    index,
                    isSelected,
                    cellHasFocus);

                if (value instanceof Encoding)
                {
                    setText(EncodingSupport.getDisplayName((Encoding)value));
                    setToolTipText(EncodingSupport.getToolTip((Encoding)value));
                }
                else
                {
                    setText(value == null ? "" : value.toString());
                }

                return this;
            }
        });
    }

    // Loads the supported encodings on a background thread
    public static void initSupportedEncodings()
    {
        // Calls made before the first load finishes each start another loader thread.
        if (m_supportedEncodings == null)
        {
            Runnable runner = new Runnable() {

                public void run()
                {
                    m_supportedEncodings = Encoding.getSupportedEncodings();
                }
            };
            Thread thread = new Thread(runner, "Encoding Initializer");
            // Runs at minimum priority; callers that need the result block in
            // getSupportedEncodings.
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }
    }

    public static Encoding[] getSupportedEncodings()
    {
        // initSupportedEncodings must have been called first, otherwise this loop never ends. It
        // polls every 100 ms and ignores interrupts.
        while (m_supportedEncodings == null)
        {
            try
            {
                Thread.sleep(100L);
            }
            catch (InterruptedException ex)
            {
            }
        }
        return m_supportedEncodings;
    }

    //------------------------------------
    // Private members
    //------------------------------------

    // Contains the list of encodings
    private Encoding[] m_encodings;

    /**
     * This sets the list of encodings that can be used.
     *
     * @param encodings
     */
    public void setEncodings(Encoding[] encodings)
    {
        // Works on a copy, so the later append and sort in setSelectedEncoding leave the caller's
        // array untouched.
        m_encodings = new Encoding[encodings.length];

        System.arraycopy(encodings, 0, m_encodings, 0, encodings.length);

        DefaultComboBoxModel model = new DefaultComboBoxModel(m_encodings);
        setModel(model);
        repaint();
    }

    /**
     * setEncodings must have been called first; m_encodings is read without a null check.
     */
    public void setSelectedEncoding(Encoding enc)
    {
        // Make sure this encoding exists in the list... otherwise we need to add it.
        Encoding actual = contains(enc, m_encodings);
        if (actual == null)
        {
            actual = enc;
            // An encoding not in the list is appended, the list is re-sorted and the model rebuilt
            // around it.
            Encoding[] newlist = new Encoding[m_encodings.length + 1];
            System.arraycopy(m_encodings, 0, newlist, 0, m_encodings.length);
            newlist[m_encodings.length] = enc;

            m_encodings = newlist;
            sort(m_encodings);

            // Re-set the model!
            DefaultComboBoxModel model = new DefaultComboBoxModel(newlist);
            setModel(model);
        }
        // Selects the instance held in the list when an equal one exists, not the argument.
        setSelectedItem(actual);
        repaint();
    }

    public Encoding getSelectedEncoding()
    {
        return (Encoding)getSelectedItem();
    }

    /**
     * simple search of the the list to see if this value is contained.
     *
     * @param target
     * @param list
     * @return the matching list entry, or null if there is none
     */
    private static Encoding contains(Encoding target, Encoding[] list)
    {
        for (int i = 0; i < list.length; i++)
        {
            if (target.equals(list[i]))
            {
                return list[i];
            }
        }
        return null;
    }

    // Sort alphabetically
    private static void sort(Encoding[] names)
    {
        QuickSort.sortArray(
            names,
            new SortCompare() {
                public int compare(Object arg0, Object arg1)
                {
                    String str1 = arg0.toString();
                    String str2 = arg1.toString();

                    // We ignore case.
                    return str1.toLowerCase().compareTo(str2.toLowerCase());
                }
            });
    }
}
