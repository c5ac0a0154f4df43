/*
 * Panel that pairs an on/off control with a NumberField. With no disabled text it is a check box
 * beside the field; otherwise it is two grouped radio buttons, with the field on the enabled
 * button's row. The constructor stores the settings and picks the mode, and that mode's init
 * method builds the layout and wires the listeners. While off, the field is disabled and the
 * toggle reports the separate disabled value; while on, it reports the field's value. Each change
 * made through the controls, and each Enter in an enabled field, is sent to registered
 * NumberToggleListeners through notifyValue.
 */
package com.borland.cylavan.admintool.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * A blending of a radio button (or check box) and the number field.  The button
 * is used to enable or disable the field while either exposing or suppressing
 * the actual number field.
 *
 */
public class NumberToggle extends JPanel
{
   private static final String SPRING_CONSTRAINT = "spring";
   private static final String SIX = "6";

   private String        m_disabledText;
   private int           m_disabledMnemonic;
   private int           m_initialValue;
   /**
    * Shown in the field when the toggle starts off and after the check box is unchecked, so
    * turning it on reports this value rather than m_disabledValue.
    */
   private int           m_defaultValue;
   /**
    * Value reported to listeners and returned by getNumericValue while the toggle is off;
    * changeDefaultValue replaces it.
    */
   private int           m_disabledValue;
   private String        m_enabledText;
   private int           m_enabledMnemonic;
   private String        m_units;
   private IntegerRange  m_range;
   /**
    * True when disabledText was non-empty. It decides which set of controls exists, and the other
    * set's fields stay null.
    */
   private boolean       m_isRadio = false;
   private String        m_fieldName;
   private Vector        listeners = new Vector();
   private JCheckBox     m_enabledCheckbox = null;
   private JRadioButton  m_enabledRadioBtn = null;
   private JRadioButton  m_disabledBtn = null;
   private NumberField   m_valueField = null;
   private JLabel        m_unitsLbl = null;

   /**
    * Instantiate the NumberToggle
    *
    * @param fieldName     The internal name of the field represented
    * @param initialValue  The value used to intialize the number field to
    * @param disabledValue The value that turns this feature "off".
    * @param defaultValue  The NumberField default value
    * @param disabledText  The R/B text for the disable option
    * @param disabledMnemonic The mnemonic [Alt-?] for selecting the disabled option
    * @param enabledText   The radio button text for the enabled option
    * @param enabledMnemonic The mnemonic [Alt-?] for selecting the enabled option
    * @param units         The text that displays next to the NumberField or label
    * @param range         The valid range of integers that this field can contain
    */
   public NumberToggle(String fieldName,
                        int initialValue, int disabledValue,
                        int defaultValue,
                        String disabledText, int disabledMnemonic,
                        String enabledText, int enabledMnemonic,
                        String units,
                        IntegerRange range)
   {
      m_fieldName = fieldName;

      m_disabledText = disabledText;
      m_disabledMnemonic = disabledMnemonic;
      m_initialValue = initialValue;
      m_disabledValue = disabledValue;
      m_defaultValue = defaultValue;
      m_enabledText = enabledText;
      m_enabledMnemonic = enabledMnemonic;
      m_units         = units;
      m_range = range;

      setLayout(new BorderLayout());

      // Null or empty disabled text selects the check-box form.
      if (disabledText != null && disabledText.length() != 0)
      {
         m_isRadio = true;
         initRadio();
      }
      else
      {
         m_isRadio = false;
         initCheck();
      }

   }  // ctor

   private void initCheck()
   {
      m_enabledCheckbox = new JCheckBox(m_enabledText);
      m_enabledCheckbox.setMnemonic(m_enabledMnemonic);
      m_enabledCheckbox.setVerticalAlignment(SwingConstants.CENTER);
      // The field receives the range, so its minus-sign rule and getErrorMessage follow it.
      m_valueField = new NumberField(m_initialValue,m_range);
      Dimension size = m_enabledCheckbox.getPreferredSize();
      m_valueField.setPreferredSize(new Dimension(40,size.height));
      m_valueField.setMinimumSize(new Dimension(40,size.height));
      m_valueField.setMaximumSize(new Dimension(40,size.height));

      // The toggle starts off when the initial value equals the disabled value. Example: initial
      // 0, disabled 0 and default 30 give an unchecked box with a disabled field showing 30, and
      // checking the box reports 30.
      if (m_initialValue == m_disabledValue)
      {
         m_enabledCheckbox.setSelected(false);
         m_valueField.setValue(m_defaultValue);
         m_valueField.setEnabled(false);
         m_valueField.setFieldEnabled(false);
      }
      else
      {
         m_enabledCheckbox.setSelected(true);
         m_valueField.setValue(m_initialValue);
         m_valueField.setEnabled(true);
         m_valueField.setFieldEnabled(true);
      }
      m_unitsLbl = new JLabel(m_units);
      m_unitsLbl.setVerticalAlignment(SwingConstants.CENTER);
      add(UI.horiz(
            UI.vcenter(m_enabledCheckbox),
            UI.vcenter(m_valueField),
            SIX,
            UI.vcenter(m_unitsLbl),
            SPRING_CONSTRAINT),
         BorderLayout.CENTER);

      m_enabledCheckbox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            try
            {
               if (m_enabledCheckbox.isSelected())
               {
                  m_valueField.setEnabled(true);
                  m_valueField.setFieldEnabled(true);
                  // getValue throws when the field is empty or invalid; the catch below then shows
                  // that error instead of notifying.
                  notifyValue(m_valueField.getValue());
               }
               else
               {
                  m_valueField.setEnabled(false);
                  m_valueField.setFieldEnabled(false);
                  // The field shows the default value while off, as when the toggle starts off,
                  // so re-checking reports that value and not the disabled one.
                  m_valueField.setValue(m_defaultValue);
                  notifyValue(m_disabledValue);
               }
            }
            catch (Throwable err)
            {
               ErrorHandler.showError(NumberToggle.this, err);
            }
         }
      });

      // Enter in the field notifies only while the field is enabled, that is, while the toggle is
      // on.
      m_valueField.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            try
            {
               if (m_valueField.isEnabled())
                  notifyValue(m_valueField.getValue());
            }
            catch (Throwable err)
            {
               ErrorHandler.showError(NumberToggle.this, err);
            }
         }
      });
   }


   /**
    * Radio form: the disabled button sits alone on the first row, and the enabled button, field
    * and units share the second. The ButtonGroup makes the two buttons exclusive.
    */
   private void initRadio()
   {
      m_disabledBtn = new JRadioButton(m_disabledText);
      m_disabledBtn.setMnemonic(m_disabledMnemonic);
      m_disabledBtn.setVerticalAlignment(SwingConstants.CENTER);
      m_enabledRadioBtn = new JRadioButton(m_enabledText);
      m_enabledRadioBtn.setMnemonic(m_enabledMnemonic);
      m_enabledRadioBtn.setVerticalAlignment(SwingConstants.CENTER);
      Dimension size = m_enabledRadioBtn.getPreferredSize();
      m_valueField = new NumberField(m_initialValue,m_range);
      m_valueField.setPreferredSize(new Dimension(40,size.height));
      m_valueField.setMinimumSize(new Dimension(40,size.height));
      m_valueField.setMaximumSize(new Dimension(40,size.height));

      if (m_initialValue == m_disabledValue)
      {
         m_disabledBtn.setSelected(true);
         m_valueField.setValue(m_defaultValue);
         m_valueField.setEnabled(false);
         m_valueField.setFieldEnabled(false);
      }
      else
      {
         m_enabledRadioBtn.setSelected(true);
         m_valueField.setValue(m_initialValue);
         m_valueField.setEnabled(true);
         m_valueField.setFieldEnabled(true);
      }
      m_unitsLbl = new JLabel(m_units);
      m_unitsLbl.setVerticalAlignment(SwingConstants.CENTER);

      ButtonGroup btns = new ButtonGroup();
      btns.add(m_disabledBtn);
      btns.add(m_enabledRadioBtn);

      add(UI.vert(
            UI.horiz(
               UI.vcenter(m_disabledBtn),
               SPRING_CONSTRAINT),
            UI.horiz(
               UI.vcenter(m_enabledRadioBtn),
               SIX,
               UI.vcenter(m_valueField),
               SIX,
               UI.vcenter(m_unitsLbl),
               SPRING_CONSTRAINT)),
         BorderLayout.CENTER);

      m_enabledRadioBtn.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            try
            {
               m_valueField.setEnabled(true);
               m_valueField.setFieldEnabled(true);
               notifyValue(m_valueField.getValue());
            }
            catch (Throwable err)
            {
               ErrorHandler.showError(NumberToggle.this, err);
            }
         }
      });

      // Unlike the check-box form, this leaves the field's text as it is, so re-enabling reports
      // whatever was last in the field.
      m_disabledBtn.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            try
            {
               m_valueField.setEnabled(false);
               m_valueField.setFieldEnabled(false);
               notifyValue(m_disabledValue);
            }
            catch (Throwable err)
            {
               ErrorHandler.showError(NumberToggle.this, err);
            }
         }
      });

      m_valueField.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            try
            {
               if (m_valueField.isEnabled())
                  notifyValue(m_valueField.getValue());
            }
            catch (Throwable err)
            {
               ErrorHandler.showError(NumberToggle.this, err);
            }
         }
      });
   }

   /**
    * Returns null in the radio form, where no check box is created.
    */
   public JCheckBox getCheckBox()
   {
      return m_enabledCheckbox;
   }
   public NumberField getNumberField()
   {
      return m_valueField;
   }

   public void addNumberToggleListener(NumberToggleListener l)
   {
      if (!listeners.contains(l))
         listeners.addElement(l);
   }

   public void removeNumberToggleListener(NumberToggleListener l)
   {
      listeners.removeElement(l);
   }

   /**
    * Listeners are called in registration order. An Exception thrown by one is swallowed so the
    * remaining listeners still receive the value.
    */
   private void notifyValue(int v)
   {
      NumberToggleListener l;
      for (Enumeration listenerElements=listeners.elements();
           listenerElements.hasMoreElements();)
      {
         l = (NumberToggleListener)listenerElements.nextElement();
         try
         {
            l.valueChanged(v);
         }
         catch (Exception exc)
         {
            continue;
         }
      }
   }

   /**
    * When shown, the field stays hidden while the off option is selected.
    */
   public void setVisible(boolean val)
   {
      super.setVisible(val);

      if (m_enabledRadioBtn != null)
         m_enabledRadioBtn.setVisible(val);
      if (m_enabledCheckbox != null)
         m_enabledCheckbox.setVisible(val);

      if (m_disabledBtn != null)
         m_disabledBtn.setVisible(val);

      if (m_valueField != null)
      {
         if (val)
         {
            m_valueField.setVisible(!isDefaultSelected());
            m_valueField.setVisible(!isDefaultSelected());
         }
         else
            m_valueField.setVisible(false);
      }

      if (m_unitsLbl != null)
         m_unitsLbl.setEnabled(val);
   }

   /**
    * Re-enabling the whole toggle enables the field only if the on option is selected; disabling
    * turns every part off.
    */
   public void setEnabled(boolean val)
   {
      super.setEnabled(val);

      if (m_enabledRadioBtn != null)
         m_enabledRadioBtn.setEnabled(val);
      if (m_enabledCheckbox != null)
         m_enabledCheckbox.setEnabled(val);

      if (m_disabledBtn != null)
         m_disabledBtn.setEnabled(val);

      if (m_valueField != null)
      {
         if (val)
         {
            m_valueField.setEnabled(!isDefaultSelected());
            m_valueField.setFieldEnabled(!isDefaultSelected());
         }
         else
         {
            m_valueField.setEnabled(false);
            m_valueField.setFieldEnabled(false);
         }
      }

      if (m_unitsLbl != null)
         m_unitsLbl.setEnabled(val);
   }

   /**
    * True when the off option is chosen: the disabled radio button in the radio form, or an
    * unchecked box in the check-box form.
    */
   private boolean isDefaultSelected()
   {
      if (m_isRadio)
         return m_disabledBtn.isSelected();
      else
         return ! m_enabledCheckbox.isSelected();
   }

   /**
    * No error is reported while off, since the field's value is not used then.
    */
   public String getErrorMessage()
   {
      return !isDefaultSelected() ? m_valueField.getErrorMessage() : null;
   }

   public void selectForEdit()
   {
      if (!isDefaultSelected())
         m_valueField.selectForEdit();
   }

   /**
    * Changes the value reported when the disabled option is selected.
    */
   public void changeDefaultValue(int newValue)
   {
      // Only the reported off value changes. The default shown in the field stays as it was, and
      // no listener is notified.
      m_disabledValue = newValue;
   }

   /**
    * Return the numeric value associated with the selection
    */
   public int getNumericValue()
   {
      // When on, getValue throws if the field text is not a valid integer.
      if (isDefaultSelected())
         return m_disabledValue;
      else
         return m_valueField.getValue();
   }

   public boolean isModified()
   {
      // Example: initial 0 equal to disabled 0 and still off gives 0 against 0, so not modified.
      // After changeDefaultValue(5), the same state returns 5 and counts as modified.
      return m_initialValue != getNumericValue();
   }
}  //class NumberToggle
