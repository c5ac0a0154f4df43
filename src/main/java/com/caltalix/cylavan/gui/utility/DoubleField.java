package com.caltalix.cylavan.gui.utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A text field for entering a Double.
 */
public class DoubleField
    extends JPanel
{
    private static final String EMPTY_STRING = ""; //$NON-NLS-1$

    private Font m_regular;
    private Font m_italic;

    private Locale m_loc = Locale.getDefault();
    /**
     * Fixed at construction from the default locale, e.g. in a German locale 1234.5 shows as
     * "1.234,5" and "1,5" parses as 1.5.
     */
    private NumberFormat m_format = NumberFormat.getInstance(m_loc);

    private JTextField m_field;

    public DoubleField()
    {
        super();
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder());

        m_field = new JTextField(EMPTY_STRING);

        m_regular = m_field.getFont();
        m_italic = new Font(m_regular.getName(), Font.ITALIC, m_regular.getSize());

        setupField();

        add(m_field, BorderLayout.CENTER);

        m_field.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e)
            {
                textChanged();
            }

            public void insertUpdate(DocumentEvent e)
            {
                textChanged();
            }

            public void removeUpdate(DocumentEvent e)
            {
                textChanged();
            }
        });
    }

    public DoubleField(double value)
    {
        this();
        setValue(value);
    }

    private void setupField()
    {
        // A tiny preferred width keeps the text from driving the layout; the BorderLayout CENTER
        // slot stretches the field to the panel.
        final int WIDTH = 10;

        m_field.setPreferredSize(new Dimension(WIDTH, m_field.getPreferredSize().height));
    }

    /**
     * Set the field value.
     *
     * @param d the value to show
     */
    public void setValue(double d)
    {
        // NumberFormat keeps at most three fraction digits by default, so 1.23456 shows as "1.235"
        // and reads back rounded.
        m_field.setText(m_format.format(d));
    }

    /**
     * Gets the value from the field. Throws an exception if the value is not
     * valid.
     *
     * @return the value of the field
     */
    public double getValue()
    {
        try
        {
            return getValueImpl();
        }
        catch (ParseException pe)
        {
            // Turns the checked ParseException into an unchecked one that carries the raw field
            // text.
            throw new RuntimeException("Invalid Number: " + m_field.getText()); //$NON-NLS-1$
        }
    }

    /**
     * Return a real decimal number, or null if something went wrong, or if the
     * entered value was completely empty.
     *
     * @returns Double or null if something went wrong, or if the value was
     * empty. We return null in the case of errors, because we do not want
     * anything to go wrong since this can be used by the renderer.
     */
    public Double getDoubleValue()
    {
        try
        {
            // Any failure, including empty input, yields null instead of an exception.
            return new Double(getValueImpl());
        }
        catch (Exception pe)
        {
            return null;
        }
    }

    public String getUserText()
    {
        return m_field.getText();
    }

    public double getValueImpl()
        throws ParseException
    {
        String txt = getSourceText();
        // NumberFormat.parse stops at the first character it cannot use, so "12abc" reads as 12;
        // empty text throws ParseException.
        return m_format.parse(txt).doubleValue();
    }

    /**
     * Tests if the field is empty.
     *
     * @return true if the input is empty, false if it contains junk or a valid
     * number.
     */
    public boolean isEmpty()
    {
        // Text holding only whitespace or non-breaking spaces counts as empty.
        return getSourceText().equals(EMPTY_STRING);
    }

    /**
     * Enable/disable the text field.
     *
     * @param val enable the text field
     */
    public void setFieldEnabled(boolean val)
    {
        m_field.setEnabled(val);
    }

    public boolean isFieldEnabled()
    {
        return m_field.isEnabled();
    }

    /**
     * Make the text field editable.
     *
     * @param val make the text field editable.
     */
    public void setFieldEditable(boolean val)
    {
        m_field.setEditable(val);
    }

    /**
     * Set the background color of the field
     *
     * @param c the background color
     */
    public void setFieldBackground(Color c)
    {
        m_field.setBackground(c);
    }

    /**
     * Set the font for the field.
     *
     * @param f the font
     */
    public void setFieldFont(Font f)
    {
        m_field.setFont(f);
    }

    /**
     * Request focus on the field
     */
    public void requestFieldFocus()
    {
        m_field.requestFocus();
    }

    /**
     * Set a label as the label for this field.
     *
     * @param label the field label.
     */
    public void setFieldLabel(JLabel label)
    {
        label.setLabelFor(m_field);
    }

    /**
     * Adds a KeyListener to the field.
     *
     * @param listen the key listener.
     */
    public void addFieldKeyListener(KeyListener listen)
    {
        m_field.addKeyListener(listen);
    }

    /**
     * Adds a focus listener to the field.
     *
     * @param listen the focus listener
     */
    public void addFieldFocusListener(FocusListener listen)
    {
        m_field.addFocusListener(listen);
    }

    private void textChanged()
    {
        try
        {
            // Chooses the italic font while the text does not parse; every failure is swallowed so
            // document events never throw.
            m_field.setFont(isValidInput() ? m_regular : m_italic);
        }
        catch (Throwable t)
        {}
    }

    /**
     * Method returns true if the input is a valid number that is not negative.
     *
     * @return true if the input is valid and not negative, else FALSE
     */
    public boolean isValidPositiveNumber()
    {
        try
        {
            if (!isValidInput())
            {
                return false;
            }

            double incomingNumber = getValue();

            // Zero counts as valid.
            return (incomingNumber >= 0d);
        }
        catch (Throwable t)
        {
            return false;
        }
    }

    /**
     * Method returns true if a valid number can be obtained from the
     * field
     *
     * @return true if the input is valid
     */
    public boolean isValidInput()
    {
        try
        {
            getValue();

            return true;
        }
        catch (Throwable t)
        {}

        return false;
    }

    private String getSourceText()
    {
        return trim(m_field.getText());
    }

    /**
     * Returns a copy of the string with leading and trailing whitespace omitted.
     * <p>
     * If the argument is an empty string or is a string with no leading or
     * trailing space characters, then the argument is returned unchanged.
     *
     * @param source the string to trim.
     * @return A trimmed version of the source string.
     */
    public static String trim(String source)
    {
        int count = source.length();
        int len = count;
        int st = 0;

        for (; ((st < len) && shouldTrim(source.charAt(st))); st++) {}

        // Stops at st, so an all-blank string ends with st == len and yields an empty string.
        for (; ((st < len) && shouldTrim(source.charAt(len - 1))); len--) {}

        return (((st <= 0) && (len >= count)) ? source : source.substring(st, len));
    }

    /** Determines if the given char is to be trimmed or not. */
    private static boolean shouldTrim(char ch)
    {
        // Everything up to U+0020 plus the non-breaking space U+00A0, which String.trim would
        // keep.
        return ((ch <= ' ') || (ch == '\u00A0'));
    }
}
