/*
 * Swing panel that wraps one JTextField, whose document accepts only digits, an optional leading
 * minus sign, and at most nine digits. Callers read the text back as an int through getValue,
 * which throws on empty or non-numeric text. getIntegerValue and isValidInput use the same parse
 * but report failure as null or false instead. When the panel is built with an IntegerRange,
 * getErrorMessage checks the parsed value against that range. isModified compares the current
 * value with the value given at construction, and most other methods simply forward to the inner
 * field.
 */
package com.borland.cylavan.admintool.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A numeric text field that accepts only digits (and optionally a leading minus sign)
 * and can check its value against an integer range.
 *
 */
public class NumberField extends JPanel
{
   private static final String EMPTY_STRING = "";

   private JTextField m_field;
   /**
    * Holds the value given to a constructor; the no-argument constructor leaves it at 0. setValue
    * does not change it, so isModified keeps comparing against the construction value.
    */
   private int        m_originalValue    = 0; // used to check for modification
   private NumberDocument m_doc;
   private IntegerRange m_range;
   /**
    * Mirrors the action listeners added through this panel, so each is registered on the inner
    * field at most once.
    */
   private Vector     listeners    = new Vector();

   public NumberField()
   {
      setLayout(new BorderLayout());
      setBorder(BorderFactory.createEmptyBorder());

      m_field = new JTextField();
      m_doc   = new NumberDocument();
      m_field.setDocument(m_doc);
      setupField();
      add(m_field,BorderLayout.CENTER);
   }  //ctor

   public NumberField(int value)
   {
      setLayout(new BorderLayout());
      setBorder(BorderFactory.createEmptyBorder());

      m_field = new JTextField();
      m_doc   = new NumberDocument();

      m_field.setDocument(m_doc);
      // The minus sign is allowed briefly so setText can put a negative value through the
      // filtering document, then turned off so the user cannot type one.
      m_doc.setNegativePossible(true);
      m_field.setText(Integer.toString(value));
      m_doc.setNegativePossible(false);
      m_originalValue = value;
      setupField();
      add(m_field,BorderLayout.CENTER);
   }  //ctor

   public NumberField(int value, IntegerRange range)
   {
      setLayout(new BorderLayout());
      setBorder(BorderFactory.createEmptyBorder());

      m_field = new JTextField();
      m_range = range;
      m_doc   = new NumberDocument();
      // Whether a minus may be typed follows the range, and this is set before setText so a
      // negative initial value in such a range is kept.
      m_doc.setNegativePossible(m_range.negativeAllowed());

      m_field.setDocument(m_doc);
      m_field.setText(Integer.toString(value));
      m_originalValue = value;
      setupField();
      add(m_field,BorderLayout.CENTER);
   }  //ctor


   public void setNegativePossible(boolean val)
   {
      m_doc.setNegativePossible(val);
   }

   private void setupField()
   {
      // The check box is created only to borrow its preferred height, so the field matches the
      // height of a check-box row. The width stays 10 unless setFieldWidth changes the preferred
      // width.
      JCheckBox  size = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.FORSIZE_CHECKBOX),false);

      // set the width
      m_field.setPreferredSize(new Dimension(10,size.getPreferredSize().height));
      m_field.setMinimumSize(new Dimension(10,size.getPreferredSize().height));
      m_field.setMaximumSize(new Dimension(10,size.getPreferredSize().height));
   }

   public void setInputVerifier(InputVerifier inputVerifier)
   {
      m_field.setInputVerifier(inputVerifier);
   }

   public void setValue(int value)
   {
      m_field.setText(Integer.toString(value));
   }

   public void clear()
   {
      m_field.setText(EMPTY_STRING);
   }

   /**
    * Parses the trimmed text. Empty or non-numeric text, such as "" or "-", throws a
    * RuntimeException whose message includes the text.
    */
   public int getValue()
   {
      try
      {
         String value = m_field.getText().trim();
         return Integer.parseInt(value);
      }
      catch (Exception exc)
      {
         throw new RuntimeException(Res.formatKey(Res.ERR_INVALID_VALUE, new Object[]{m_field.getText().trim()}));
      }
   }

   /**
    * Same parse as getValue, but a failure yields null, so callers can detect an empty or invalid
    * field without catching.
    */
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

   public String getUserText()
   {
      return m_field.getText();
   }

   public boolean isEmpty()
   {
      // Text made only of whitespace counts as empty.
      return m_field.getText().trim().equals(EMPTY_STRING);
   }

   public void setFieldEnabled(boolean val)
   {
      m_field.setEnabled(val);
   }

   public boolean isFieldEnabled()
   {
      return m_field.isEnabled();
   }

   public void setFieldEditable(boolean val)
   {
      m_field.setEditable(val);
   }

   public void setFieldBackground(Color c)
   {
      m_field.setBackground(c);
   }
   public void setFieldFont(Font f)
   {
      m_field.setFont(f);
   }

   public void requestFieldFocus()
   {
      m_field.requestFocusInWindow();
   }

   public void setFieldLabel(JLabel label)
   {
      label.setLabelFor(m_field);
   }

   public void setFieldWidth(int width)
   {
      m_field.setPreferredSize(new Dimension(width,m_field.getPreferredSize().height));
   }

   /**
    * The default document validates input and is the only one used with this component.
    */
   private class NumberDocument extends PlainDocument
   {
      /**
       * Length cap of nine characters, or ten once the text holds a minus sign. This limits the
       * value to nine digits, so at most 999,999,999 in size, which always fits in an int.
       */
      private int MAX_LENGTH = 9;
      private boolean m_negativePossible = false;

      public void setNegativePossible(boolean neg)
      {
         m_negativePossible = neg;
      }

      /**
       * Inserts the text one character at a time and silently drops each character that is not
       * allowed. The offset advances only after an accepted character, so the kept characters stay
       * together. Example with minus allowed: inserting "-1a2" at offset 0 into an empty field
       * keeps '-', '1' and '2', giving "-12". A minus is accepted only as the first inserted
       * character, at offset 0, when none is present yet.
       */
      public void insertString(int offs, String text, AttributeSet attributes)
         throws BadLocationException
      {
         if (text == null)
            return;
         char[] chars = text.toCharArray();
         int   av = 0;
         for (int i = 0; i < chars.length; i++)
         {
            // The cap is recomputed for each character because a minus accepted earlier in this
            // same call raises it to ten.
            if (m_field.getText().indexOf('-')==-1)
               MAX_LENGTH = 9;
            else
               MAX_LENGTH = 10;
            // Room left in the field; once it reaches zero every remaining character is dropped,
            // so pasting ten digits keeps only the first nine.
            av = MAX_LENGTH - getLength();
            if (av > 0 && (Character.isDigit(chars[i]) || (chars[i] == '-' && m_field.getText().indexOf('-')==-1 && m_negativePossible && offs == 0 && i == 0)))
            {
               super.insertString(offs, new String(new char[] {chars[i]}), attributes);
               offs++;
            }
         }
      }
   }

    /**
     * Returns null when the parsed value is inside the range, otherwise the range's error text.
     * Unparseable text also yields the range error rather than the parse message.
     */
    public String getErrorMessage()
    {
       try
       {
          int   value = getValue();

          if (m_range.inRange(value))
             return null;
          else
             return m_range.getRangeError();
       }
       catch(Exception exc)
       {
          return m_range.getRangeError();
       }
    }

   /**
    * Selects all the text and takes focus, so the next keystroke replaces the whole value.
    */
   public void selectForEdit()
    {
      m_field.selectAll();
      m_field.grabFocus();
    }

    public boolean isModified()
    {
      // Throws just as getValue does when the text is not a valid integer.
      return m_originalValue != getValue();
    }

   public void addActionListener(ActionListener l)
   {
      // Duplicates are ignored so one Enter press never reaches the same listener twice.
      if (!listeners.contains(l))
      {
         listeners.addElement(l);
         m_field.addActionListener(l);
      }
   }

   public void removeActionListener(ActionListener l)
   {
      listeners.removeElement(l);
      m_field.removeActionListener(l);
   }

   public void addKeyListener(KeyAdapter l)
   {
      m_field.addKeyListener(l);
   }

}  //NumberField
