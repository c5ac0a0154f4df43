/*
 * Supplies the shared base for option pages and text fields whose input is filtered.
 * OptionPageCommonClass is a BorderLayout panel that maps the OptionPage calls onto two hooks:
 * applyChanges runs optionsToConfig, and resetChanges and release run optionsFromConfig.
 * setDependency ties a component's enabled state to a button. ValidTextField swaps in a document
 * that passes each insertion through a ValidityChecker, character by character and then as a
 * whole. NumberTextField uses that checker to accept digits only and to refuse insertions that
 * would leave the value outside a monitored minimum or maximum.
 */
package com.borland.dspspb.merger.options.optionPages;

import com.borland.dspspb.merger.options.OptionManager;
import com.borland.dspspb.merger.options.OptionPage;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * options common properties and methods
 */
public abstract class OptionPageCommonClass extends JPanel implements OptionPage {
    /**
     * Null when a page is built with the no-argument constructor; subclasses that use it must be
     * built with a manager.
     */
    protected OptionManager myManager;

    protected OptionPageCommonClass() { this(null); }
    protected OptionPageCommonClass(OptionManager manager) {
        myManager = manager;
        setLayout(new BorderLayout());
    }

    /**
     * The page id is the fully qualified class name, so each page class has one id.
     */
    public String getId() {
        return getClass().getName();
    }

    public abstract String getName();

    public JComponent getUIComponent() {
        return this;
    }

    public String getParentPage() {
        return null;
    }

    public void applyChanges() {
        optionsToConfig();
    }
    public void resetChanges() {
        optionsFromConfig();
    }
    /**
     * Releasing reloads the widgets from config, so edits that were never applied are dropped.
     */
    public void release() {
        resetChanges();
    }

    /**
     * Default ordering weight; the pages shown here override it with 500.
     */
    public int getWeight() {
        return 1000;
    }

    /**
     * fill every field
     */
    protected void optionsFromConfig() { }
    /**
     * fill config with info from fields
     */
    protected void optionsToConfig() { }

    /**
     * With invert false the slave starts disabled and is enabled while the master is selected;
     * with invert true the slave keeps its current state until the first change and is then
     * enabled while the master is not selected.
     */
    public static void setDependency(final AbstractButton master, final JComponent slave, final boolean invert) {
        if(!invert) slave.setEnabled(false);
        master.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                slave.setEnabled(invert ? !(master.isSelected()) : master.isSelected());
            }
        });
    }
    public static void setDependency(final AbstractButton master, final JComponent slave) {
        setDependency(master, slave, false);
    }

    /**
     * Text field that drops unwanted characters as they are inserted, whether typed, pasted or set
     * through setText.
     */
    public static class ValidTextField extends JTextField {
        public ValidTextField() { this(null); }
        public ValidTextField(String text) {
            this(text, (String)null);
        }
        public ValidTextField(int columns) { this(null, null, columns); }
        public ValidTextField(String text, int columns) { this(null, text, columns); }
        public ValidTextField(Document doc, String text, int columns) { this(doc, text, columns, null); }

        public ValidTextField(String text, String notValid) { this(null, text, 0, new PlainChecker(notValid)); }

        /**
         * Each other constructor ends here; those that pass no checker leave myValidityChecker
         * null, which accepts every character and skips finalCheck.
         */
        public ValidTextField(Document doc, String text, int columns, ValidityChecker validityChecker) {
            super(text, columns);
            setValidityChecker(validityChecker);
            // The replacement document filters each insertion: characters the checker rejects are
            // removed, and finalCheck may then rewrite the rest or veto it by returning null.
            this.setDocument(new PlainDocument() {
                public void insertString(int offs, String str, AttributeSet a)
                        throws BadLocationException {
                    if (str == null)
                        return;
                    char[] source = str.toCharArray();
                    char[] result = new char[source.length];
                    int j = 0;

                    // Keeps accepted characters in order; for example, with the default
                    // PlainChecker, inserting "a*b" stores "ab".
                    for (int i = 0; i < source.length && j < result.length; i++) {
                        if(myValidityChecker == null || myValidityChecker.isValid(source[i]))
                            result[j++] = source[i];
                    }
                    // Nothing is inserted when every character was rejected.
                    if (j == 0)
                        return;
                    // Reuses the original string when no character was dropped, avoiding a copy.
                    String resultStr = j == source.length ? str : new String(result, 0, j);
                    resultStr = myValidityChecker != null ? myValidityChecker.finalCheck(offs, resultStr) : resultStr;
                    // With a delegate document, filtered text goes to that document instead of the
                    // one installed in this field.
                    if(doc == null) super.insertString(offs, resultStr, a);
                    else            doc.insertString(offs, resultStr, a);
                }
            });
            // The text given to super was placed in the document that was then replaced, so it is
            // set again to land in the filtering document.
            super.setText(text);
        }

        public void setNotValid(String notValid) {
            setValidityChecker(new PlainChecker(notValid));
        }
        
        public void setValidityChecker(ValidityChecker validityChecker) {
            myValidityChecker = validityChecker;
        }

        private ValidityChecker myValidityChecker = new PlainChecker("/\\|*<>");

        public interface ValidityChecker {
            boolean isValid(char c);
            String finalCheck(int offs, String string);
        }

        /**
         * Rejects any character found in the notValid string; a null string rejects nothing, and
         * finalCheck passes text through unchanged.
         */
        public static class PlainChecker implements ValidityChecker {
            public PlainChecker(String notValid) {
                if(notValid != null) myNotValid = notValid;
            }
            private String myNotValid = "";

            public boolean isValid(char c) {
                for(int i = 0; i < myNotValid.length(); i++)
                    if(myNotValid.charAt(i) == c) return false;
                return true;
            }

            public String finalCheck(int offs, String string) {
                return string;
            }
        }
    }

    /**
     * Setting both limits turns on range monitoring for both ends; for example getNumberField(5,
     * 1, 100) refuses any insertion that would give a value above 100.
     */
    public static NumberTextField getNumberField(int width, int minValue, int maxValue) {
        NumberTextField field = new NumberTextField(width);
        field.setMinValue(minValue);
        field.setMaxValue(maxValue);
        return field;
    }

    /**
     * Integer field: only digits pass, and finalCheck refuses insertions that leave the value
     * outside a monitored limit.
     */
    public static class NumberTextField extends ValidTextField {
        public NumberTextField() { this(null, null, 0); }
        public NumberTextField(String text) { this(null, text, 0); }
        public NumberTextField(int columns) { this(null, null, columns); }
        public NumberTextField(String text, int columns) { this(null, text, columns); }
        public NumberTextField(Document doc, String text, int columns) {
            super(doc, text, columns);
            setValidityChecker(new ValidityChecker() {
                public boolean isValid(char c) {
                    return Character.isDigit(c);
                }

                public String finalCheck(int offs, String string) {
                    // Range checks run only after setMinValue or setMaxValue has been called;
                    // otherwise any digits are accepted.
                    if(isMinValueMonitored() || isMaxValueMonitored()) {
                        int value = 0;
                        String fullString = getText();
                        // Builds the text as it would read after the insertion; for example "10"
                        // with "5" at offset 2 gives "105", which is refused if the maximum is
                        // 100.
                        fullString = fullString.substring(0, offs) + string + fullString.substring(offs);
                        try {
                            // A text too large for int leaves value at 0, so it is refused only
                            // when 0 is itself outside the monitored range.
                            value = Integer.parseInt(fullString);
                        } catch (Exception e) { /* stay silent */}

                        int newValue = value;
                        if(isMinValueMonitored() && value < getMinValue()) newValue = getMinValue();
                        if(isMaxValueMonitored() && value > getMaxValue()) newValue = getMaxValue();
                        // Out-of-range text is refused rather than clamped: the null return causes
                        // the insertion to be skipped.
                        if(newValue != value) return null;
                    }
                    return string;
                }
            });
        }
        /**
         * Empty or unparseable text reads as 0.
         */
        public synchronized int getValue() {
            try {
                return Integer.parseInt(super.getText());
            } catch (Exception e) { return 0; }
        }
        /**
         * The text passes through the filtering document, so a value outside a monitored range is
         * refused just like typed input.
         */
        public void setValue(int value) {
            super.setText(Integer.toString(value));
        }

        public void setMaxNumberTextWidth(int maxWidth) {
            myNumberWidth = maxWidth;
        }
        public int getMaxNumberTextWidth() {
            return myNumberWidth;
        }
        public void setMaxValue(int maxValue) {
            myMaxValue = maxValue;
            isMaxValueMonitored = true;
        }
        public int getMaxValue() {
            return myMaxValue;
        }
        public void setMinValue(int minValue) {
            myMinValue = minValue;
            isMinValueMonitored = true;
        }
        public int getMinValue() {
            return myMinValue;
        }
        public boolean isMinValueMonitored() {
            return isMinValueMonitored;
        }
        public boolean isMaxValueMonitored() {
            return isMaxValueMonitored;
        }
        
        private boolean isMinValueMonitored = false;
        private int myMinValue = 0;
        private boolean isMaxValueMonitored = false;
        private int myMaxValue = 0;
        private int myNumberWidth = 0;
    }
}
