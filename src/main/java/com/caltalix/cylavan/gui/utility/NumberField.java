/*
 * Fixed-width integer entry box: a panel wraps one text field, and the field's inner document
 * filters every insertion. The filter lets through digits and, while negatives are allowed, one
 * leading minus sign, up to 9 digits. Values go in through setValue or the int constructor and
 * come out by parsing the trimmed text: getValue throws, getIntegerValue returns null and
 * isValidInput returns false on bad text. The negative flag lives in the document, which must be
 * installed on the field before any text is set.
 */
package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.gui.swing.ButtonFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NumberField extends JPanel
{
    private static final String EMPTY_STRING = "";
    private JTextField m_field;
    private NumberDocument m_doc;

    /**
     * Leaves the document's negative flag at false, so this field takes only digits until
     * setNegativePossible(true) is called.
     */
    public NumberField()
    {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder());
        m_field = new JTextField();
        m_doc = new NumberDocument();
        m_field.setDocument(m_doc);
        setupField();
        add(m_field, BorderLayout.CENTER);
    }

    /**
     * Disabling a panel does not disable its children, so the flag is also passed to the inner
     * field; setFieldEnabled changes only the inner field.
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        m_field.setEnabled(enabled);
    }

    public NumberField(int value)
    {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder());
        m_field = new JTextField();
        m_doc = new NumberDocument();
        // The document is installed before setText, so the initial value goes through the same
        // filter as typing. Negatives are allowed only while the initial value is set, so -42
        // shows as -42 and later typing still follows setNegativePossible.
        m_field.setDocument(m_doc);
        m_doc.setNegativePossible(true);
        // Long values are cut by the filter: Integer.MIN_VALUE, -2147483648, shows as -214748364
        // because the document keeps the sign plus 9 digits.
        m_field.setText(Integer.toString(value));
        m_doc.setNegativePossible(false);
        setupField();
        add(m_field, BorderLayout.CENTER);
    }

    public void setNegativePossible(boolean val)
    {
        m_doc.setNegativePossible(val);
    }

    /**
     * The check box is built only to read its preferred height and is never added; fixing the
     * preferred, minimum and maximum width at 40 pixels keeps layouts from stretching the field.
     */
    private void setupField()
    {
        JCheckBox size = ButtonFactory.createCheckBox(Res.getActionInfo(Res.FORSIZE_CHECK_BOX_ACTION), null);
        m_field.setPreferredSize(new Dimension(40, size.getPreferredSize().height));
        m_field.setMinimumSize(new Dimension(40, size.getPreferredSize().height));
        m_field.setMaximumSize(new Dimension(40, size.getPreferredSize().height));
    }

    /**
     * The text passes the document filter, so 1234567890 shows as 123456789, and -5 shows as 5
     * unless negatives are allowed.
     */
    public void setValue(int value)
    {
        m_field.setText(Integer.toString(value));
    }

    /**
     * Empty text or a lone minus sign fails to parse and is rethrown as a RuntimeException
     * carrying that text.
     */
    public int getValue()
    {
        String value = m_field.getText().trim();
        try
        {
            return Integer.parseInt(value);
        }
        catch (Exception exc)
        {
            throw new RuntimeException("invalid value " + value);
        }
    }

    public Integer getIntegerValue()
    {
        try
        {
            String value = m_field.getText().trim();
            return new Integer(Integer.parseInt(value));
        }
        catch (Exception exc)
        {
            return null;
        }
    }

    public boolean isValidInput()
    {
        try
        {
            getValue();
            return true;
        }
        catch (Exception exc)
        {
            return false;
        }
    }

    /**
     * Returns the untrimmed text, which can be a lone minus sign that getValue rejects.
     */
    public String getUserText()
    {
        return m_field.getText();
    }

    public boolean isEmpty()
    {
        return m_field.getText().trim().equals(EMPTY_STRING);
    }

    public void setFieldEnabled(boolean enabled)
    {
        m_field.setEnabled(enabled);
    }

    public boolean isFieldEnabled()
    {
        return m_field.isEnabled();
    }

    public void setFieldEditable(boolean editable)
    {
        m_field.setEditable(editable);
    }

    public void setFieldBackground(Color color)
    {
        m_field.setBackground(color);
    }

    public void setFieldFont(Font font)
    {
        m_field.setFont(font);
    }

    public void requestFieldFocus()
    {
        m_field.requestFocus();
    }

    public void setFieldLabel(JLabel label)
    {
        label.setLabelFor(m_field);
    }

    /**
     * Non-static so it can read m_field's text; MAX_LENGTH is recomputed before every character
     * rather than being a fixed limit.
     */
    private class NumberDocument extends PlainDocument
    {
        private int MAX_LENGTH = 9;
        private boolean m_negativePossible = false;

        public void setNegativePossible(boolean negative)
        {
            m_negativePossible = negative;
        }

        public void insertString(int offs, String text, AttributeSet attr) throws BadLocationException
        {
            if (text == null)
            {
                return;
            }

            char[] chars = text.toCharArray();

            for (int i = 0; i < chars.length; i++)
            {
                // a leading minus sign takes one extra character
                if (m_field.getText().indexOf('-') == -1)
                {
                    MAX_LENGTH = 9;
                }
                else
                {
                    MAX_LENGTH = 10;
                }

                int available = MAX_LENGTH - getLength();

                // Non-digits are dropped one at a time, and offs advances only for kept
                // characters, so kept characters stay in order. Pasting "a1-2" at offset 0 with
                // negatives allowed gives "12", because the minus sign is not the first character.
                if (available > 0 && (Character.isDigit(chars[i]) || (chars[i] == '-' && m_field.getText().indexOf('-') == -1 && m_negativePossible && offs == 0 && i == 0)))
                {
                    super.insertString(offs, new String(new char[]
                            {
                                    chars[i]
                            }), attr);
                    offs++;
                }
            }
        }
    }
}
