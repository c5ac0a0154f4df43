/*
 * Binds one named property of a ViewMember to a Swing text editor for the custom form layout. The
 * editor is a single-line LengthLimitField, or in multi-line mode a word-wrapping LengthLimitArea
 * inside a scroll pane. setControlValue with init true classifies the property by its class,
 * installs a length limit or an integer-only document, loads the value, records it as the baseline
 * text and adds a focus-lost listener that reports edits to the workflow listener. doUpdateOfValue
 * later compares the current text with that baseline and, when asked, converts the text to the
 * property's type before writing it back. The two parse helpers share one NumberFormat and
 * synchronize on it.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.swing.IntegerDocument;
import com.caltalix.cylavan.gui.utility.LengthLimitArea;
import com.caltalix.cylavan.gui.utility.LengthLimitField;
import com.cylavan.DoubleProperty;
import com.cylavan.IntegerProperty;
import com.cylavan.LongIntegerProperty;
import com.cylavan.ObjectProperty;
import com.cylavan.Property;
import com.cylavan.TextProperty;
import com.cylavan.TimeSpanProperty;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.TimeSpan;

import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

//
//  CLASS:  CustomTextControl; extends CustomControl
//
//
//  DESCRIPTION:   Manages JTextField objects for the custom form layout.
//
//
//  CARRIES OUT SPECIAL PROCESSING OF PROPERTIES?
//
//      Yes -- set the JTextField's various attributes, such as editable/not-editable, font size,
//      and justification.
////
public class CustomTextControl
    extends CustomControl
{
////
//  MAIN AREA FOR ALL VARIABLE DECLARATIONS
////

////  STATIC VARIABLES
    private static final String EMPTY = "";

////  NON-STATIC VARIABLES
    private boolean m_multiLine = false;
    /**
     * Created only in multi-line mode, where m_component is the scroll pane around it rather than
     * a text component, so each access first branches on m_multiLine before choosing m_area or a
     * cast of m_component.
     */
    private LengthLimitArea m_area;
    /**
     * Baseline text captured on init, which doUpdateOfValue compares against to decide whether the
     * user changed anything; it stays empty when the property's value was null at init.
     */
    private String m_initText = EMPTY;
    /**
     * Default-locale number format shared by both parse helpers; each helper sets the integer-only
     * flag before parsing, so every use is synchronized on this object.
     */
    private NumberFormat m_format = NumberFormat.getInstance();
    /**
     * At most one of these is true, chosen on init from the property's class, and ObjectProperty
     * counts as integer; when all are false the text is written back as a plain string.
     */
    private boolean m_isINTProp = false, m_isFLOAT64Prop = false, m_isTSProp = false, m_isLongINTProp = false;





////
//  CONSTRYUCTORS/ABSTRACT METHOD IMPLEMENTATIONS
////

    public CustomTextControl (boolean multiLine) {
        super();
        m_multiLine = multiLine;
        // A throwaway panel supplies the look-and-feel default font, so the editor's text matches
        // the surrounding form.
        JPanel panel = new JPanel();
        Font font = panel.getFont();
        if(!m_multiLine) {
            m_component = new LengthLimitField();
            ((LengthLimitField)m_component).setFont(font);
        }
        else {
            m_area = new LengthLimitArea();
            // Lines break at word boundaries, so long text stays within the area's width instead
            // of needing horizontal scrolling.
            m_area.setLineWrap(true);
            m_area.setWrapStyleWord(true);
            m_area.setFont(font);
            m_component = new JScrollPane(m_area);
        }
    }

    /**
     * Shows value's toString text in the editor; a null value leaves the current text alone.
     * m_initText is not updated here, so if the new text differs from the baseline, a later
     * doUpdateOfValue reports it as changed.
     */
    public void updateControlValue(final ViewMember item, Object value) {
        if(isPropertyControl()) {
            if(value != null) {
                if(m_multiLine) {
                    m_area.setText(value.toString());
                }
                else {
                    ((JTextField)m_component).setText(value.toString());
                }
            }
        }
    }

    public void setControlValue (final ViewMember item, boolean init) {
        if(isPropertyControl()) {
            // The property is looked up by name on each call; a name the item's type lacks makes
            // the whole method do nothing.
            final Property prop = item.getType().getProperties().find(m_propertyName);
            if(prop != null) {
                if(init) {
                    // All flags are cleared first so that re-initializing for a property of
                    // another type does not leave an earlier flag set.
                    m_isINTProp = false;
                    m_isFLOAT64Prop = false;
                    m_isTSProp = false;
                    m_isLongINTProp = false;
                    // ObjectProperty is treated like IntegerProperty, so both get the integer
                    // document below and Integer parsing on update.
                    if(prop instanceof IntegerProperty || prop instanceof ObjectProperty) {
                        m_isINTProp = true;
                    }
                    else if(prop instanceof DoubleProperty) {
                        m_isFLOAT64Prop = true;
                    }
                    else if(prop instanceof TimeSpanProperty) {
                        m_isTSProp = true;
                    }
                    else if(prop instanceof LongIntegerProperty) {
                        m_isLongINTProp = true;
                    }

                    if(m_multiLine) {
                        if(prop instanceof TextProperty) {
                            // The property's maximum length becomes the area's character limit;
                            // other property types keep the area's default limit.
                            m_area.setLimit(((TextProperty)prop).getMaxLength());
                        }
                        if(m_isINTProp) {
                            // The integer document, with a leading minus allowed, replaces the
                            // area's document; this happens before the value is loaded below,
                            // because text set earlier would belong to the discarded document.
                            IntegerDocument id = new IntegerDocument(m_area);
                            id.setNegativePossible(true);
                            m_area.setDocument(id);
                        }
                    }
                    else {
                        if(prop instanceof TextProperty) {  //leave as default, which is no limit
                            ((LengthLimitField)m_component).setLimit(((TextProperty)prop).getMaxLength());
                        }
                        if(m_isINTProp) {
                            IntegerDocument id = new IntegerDocument((LengthLimitField)m_component);
                            id.setNegativePossible(true);
                            ((LengthLimitField)m_component).setDocument(id);
                        }
                    }
                }

                // The value is read on every call; if it is null, the text, focus listener and
                // baseline are all left untouched, even on init.
                Object val = item.getValue(prop);
                if(val != null) {
                    if(m_multiLine) {
                        m_area.setText(val.toString());
                        if(init) {
                            // Added only on init, so repeated refreshes do not stack listeners;
                            // each focus loss sends the raw, unparsed text, whether or not it
                            // changed.
                            m_area.addFocusListener(new FocusAdapter() {
                                    public void focusLost(FocusEvent ev) {
                                        if (m_workflowListener != null)
                                            m_workflowListener.propertyChanged(prop, m_area.getText());
                                    }
                                });
                        }
                    }
                    else {
                        ((JTextField)m_component).setText(val.toString());
                        if(init) {
                            ((JTextField)m_component).addFocusListener(new FocusAdapter() {
                                    public void focusLost(FocusEvent ev) {
                                        if (m_workflowListener != null)
                                            m_workflowListener.propertyChanged(prop, ((JTextField)m_component).getText());
                                    }
                                });
                        }
                    }
                    // The baseline is read back from the component after setText rather than taken
                    // from val, so it is exactly the text the comparison in doUpdateOfValue will
                    // see when nothing has been edited.
                    if(init) {
                        if(m_multiLine) {
                            m_initText = m_area.getText();
                        }
                        else {
                            m_initText = ((JTextField)m_component).getText();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when the text differs from the baseline, whether or not doChange is set; only
     * with doChange is a value written, converted according to the flag chosen on init. Text that
     * fails to parse raises a RuntimeException naming the text and the property instead of writing
     * anything.
     */
    public boolean doUpdateOfValue(final ViewMember item, boolean doChange) {
        if(isPropertyControl()) {
            final Property prop = item.getType().getProperties().find(m_propertyName);
            if(prop != null) {
                boolean same = true;
                String text;
                if(m_multiLine) {
                    text = m_area.getText();
                    // Multi-line text is compared with SDKDisplayNames.isCRLFEqual, while
                    // single-line text below must match exactly.
                    same = SDKDisplayNames.isCRLFEqual(text, m_initText);
                }
                else {
                    text = ((JTextField)m_component).getText();
                    same = m_initText.equals(text);
                }
                if(!same) {
                    if(doChange) {
                        if(m_isINTProp) {  //try to convert to integer value before setting
                            try {
                                // Surrounding spaces are trimmed first; Integer.valueOf accepts an
                                // optional sign but no grouping separators, so " -42 " becomes -42
                                // while "1,000" throws.
                                Integer i = Integer.valueOf(text.trim());
                                item.setIntegerValue(prop, i);
                            }
                            catch (NumberFormatException exc) {
                                throw new RuntimeException("Invalid value " + text + " for " + prop.getName());
                            }
                        }
                        else if (m_isFLOAT64Prop) {  //no default value
                            try {
                                // Parsed by the locale-aware helper, so grouping separators of the
                                // default locale are accepted, but any leftover characters are
                                // not: "12.5x" throws.
                                Double d = getDoubleValueImpl(text.trim());
                                item.setDoubleValue(prop, d);
                            }
                            catch (java.text.ParseException exc) {
                                throw new RuntimeException("Invalid value " + text + " for " + prop.getName());
                            }
                        }
                        else if (m_isTSProp) {  //no default value
                            try {
                                Double d = getDoubleValueImpl(text.trim());
                                // The number is read as hours: "1.5" is stored as
                                // TimeSpan.fromHours(1.5).
                                item.setTimeSpanValue(prop, TimeSpan.fromHours(d.doubleValue()));
                            }
                            catch (java.text.ParseException exc) {
                                throw new RuntimeException("Invalid value " + text + " for " + prop.getName());
                            }
                        }
                        else if (m_isLongINTProp) {  //no default value
                            try {
                                // The integer-only parse stops at a decimal point, so "3.7" is
                                // rejected rather than truncated to 3.
                                Long l = getLongValueImpl(text.trim());
                                item.setLongValue(prop, l);
                            }
                            catch (java.text.ParseException exc) {
                                throw new RuntimeException("Invalid value " + text + " for " + prop.getName());
                            }
                        }
                        else {
                            // Text properties and any other type are stored as the untrimmed
                            // string.
                            item.setValue(prop, text);
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }




////
//  ALIGNMENT ATTRIBUTE
////

    protected void setTextAlignAtt (Object val) {
        // Only single-line fields are aligned; in multi-line mode every value is ignored. Any
        // string other than exactly "Right" or "Center", including "right", gives left alignment,
        // and a non-string value changes nothing.
        if(val instanceof String) {
            String align = (String)val;
            if (align.equals("Right")) {
            if(!m_multiLine) {
                ((JTextField)m_component).setHorizontalAlignment(JTextField.RIGHT);
            }
            }
            else if (align.equals("Center")) {
                if(!m_multiLine) {
                    ((JTextField)m_component).setHorizontalAlignment(JTextField.CENTER);
                }
            }
            else {
                if(!m_multiLine) {  //'left' is the default

                    ((JTextField)m_component).setHorizontalAlignment(JTextField.LEFT);
                }
            }
        }
    }




////
//  MUTILINE ATTRIBUTE
////

    protected void setMultiLineAtt (boolean val) {
        // Only records the flag; the kind of component was fixed by the constructor.
        m_multiLine = val;
    }

    public boolean getMultiLineAtt() {
        return m_multiLine;
    }

    /**
     * Returns null for a single-line control, since m_area is created only in multi-line mode.
     */
    public JTextArea getTextComponent() {
        return m_area;
    }



////
//  ENABLING/DISABLING THE TEXT CONTROL
////

    public void enableUI(boolean enabled) {
        // The text is made read-only, and when disabled its background is set to a new JPanel's
        // default background so it blends with the form; re-enabling restores editability but
        // leaves that background as it is.
        super.enableUI(enabled);
        if(m_multiLine) {
            m_area.setEditable(enabled);
            if(!enabled) {
                m_area.setBackground(new JPanel().getBackground());
            }
        }
        else {
            ((JTextComponent)m_component).setEditable(enabled);
            if(!enabled) {
                ((JTextComponent)m_component).setBackground(new JPanel().getBackground());
            }
        }
    }



////
//  DOUBLE/LONG VALUE PARSING
////

    public Double getDoubleValueImpl(String txt) throws java.text.ParseException {
    // ParsePosition records where parsing stopped instead of throwing, which the check below
    // relies on.
    ParsePosition pos = new ParsePosition(0);
    Number n = null;
    synchronized(m_format) {
        // Fractions are allowed here; getLongValueImpl sets this flag the other way on the same
        // shared format.
        m_format.setParseIntegerOnly(false);
        n = m_format.parse(txt, pos);
    }
    // Requiring the whole string to be consumed turns partial parses into errors: for "2.5kg"
    // parsing stops at index 3, which differs from length 5, so a ParseException carrying offset 3
    // is thrown.
    if (pos.getIndex() != txt.length()) {
        // txt contains digits, but is not formatted strickly correctly
        throw new java.text.ParseException("Did not consume all input: " + pos.getIndex(), pos.getIndex());
    }
    // NumberFormat may return a Long or a Double; doubleValue covers both.
    return new Double(n.doubleValue());
    }

    public Long getLongValueImpl(String txt) throws java.text.ParseException {
    // Same whole-string check as the double helper; with integer-only parsing "3.7" stops at index
    // 1 of 3 and fails.
    ParsePosition pos = new ParsePosition(0);
    Number n = null;
    synchronized(m_format) {
        // Set on every call because the format is shared with getDoubleValueImpl, so a fraction
        // stops parsing and is rejected below.
        m_format.setParseIntegerOnly(true);
        n = m_format.parse(txt, pos);
    }
    if (pos.getIndex() != txt.length()) {
        // txt contains digits, but is not formatted strickly correctly
        throw new java.text.ParseException("Did not consume all input: " + pos.getIndex(), pos.getIndex());
    }
    // An integer-only parse returns a Long for values that fit one, so longValue keeps the full
    // value.
    return new Long(n.longValue());
    }
}
