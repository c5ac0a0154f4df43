package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.impl.util.DateTime;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Date Field used for setting and displaying date.
 */
public class DateField extends JPanel
{
    public DateField()
    {
        super();
        // a disabled text field displays the date
        m_text = UIUtil.createDisabledField( SINGLE_SPACE, this );
        m_date = null;
        this.setLayout(new BorderLayout());
        this.add(m_text,BorderLayout.NORTH);
    }

    /**
     * Stores the date exactly as given, null included; only the displayed text is derived from it.
     */
    public void setDate(DateTime date)
    {
        m_date = date;
        // if there is no date text, show a single space instead of empty text
        String txt = SDKDisplayNames.getShortDateDisplay(date);
        if (txt.length() == 0)
            txt = SINGLE_SPACE;
        m_text.setText(txt);
    }

    public DateTime getDate()
    {
        // Null until setDate has been called.
        return m_date;
    }

    /**
     * Also used as the initial text, so a new field looks the same as one with no date text.
     */
    private static final String SINGLE_SPACE = " ";
    private JTextField m_text;
    private DateTime m_date = null;
}
