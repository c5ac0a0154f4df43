/*
 * Wraps one text field in a panel that edits a double, using the default locale's NumberFormat
 * both to show values and to parse what the user types. A document listener re-checks the text on
 * each edit and switches the font to italic while the text does not parse. Reads go through
 * getValueImpl, which parses the text after trimming both ends. getValue, getDoubleValue,
 * isValidInput and isValidPositiveNumber differ only in how they report a failed parse. The other
 * public methods pass straight through to the inner field.
 */
package com.borland.cylavan.admintool.gui.CustomComponent;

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

public class DoubleField extends JPanel{
    private static final String EMPTY_STRING = "";
    
    private Font m_regular;
    private Font m_italic;
    
    /**
     * Read once at construction, so a later change of the default locale does not affect this
     * field; in a German locale "1,5" parses as 1.5.
     */
    private Locale m_loc = Locale.getDefault();
    private NumberFormat m_format = NumberFormat.getInstance(m_loc);
    
    private JTextField m_field;
    
    public DoubleField(){
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder());
        
        m_field = new JTextField(EMPTY_STRING);
        m_regular = m_field.getFont();
        // Italic copy of the field's starting font, which textChanged uses to mark text that does
        // not parse.
        m_italic = new Font(m_regular.getName(), Font.ITALIC, m_regular.getSize());
        setupField();
        add(m_field, BorderLayout.CENTER);
        
        // All three callbacks re-check the text, so the font follows every insert, removal and
        // attribute change.
        m_field.getDocument().addDocumentListener(new DocumentListener(){                
            public void changedUpdate(DocumentEvent e){textChanged();}                
            public void insertUpdate(DocumentEvent e){textChanged();}                
            public void removeUpdate(DocumentEvent e){textChanged();}
        });                      
    }
    
    public DoubleField(double value){
        this();
        setValue(value);
    }    
    
    private void setupField(){
        // Only the preferred width is shrunk, to 10, and the field keeps its own height; the
        // panel's BorderLayout centre then stretches the field to whatever space it is given.
        m_field.setPreferredSize(new Dimension(10, m_field.getPreferredSize().height));
    }
    
    public void setValue(double value){
        // Formatting applies the locale's grouping and the default maximum of three fraction
        // digits, so 1234.56789 shows as "1,234.568" in an English locale and reads back as
        // 1234.568.
        m_field.setText(m_format.format(value));
    }
    
    public double getValue(){
        try {
			return getValueImpl();
		} catch (ParseException pe) {
			 // A parse failure becomes an unchecked exception that carries the raw, untrimmed
			 // text.
			 throw new RuntimeException("Invalid Number: "+m_field.getText());
		}                        
    }
    
    public Double getDoubleValue(){
        try {
    		return new Double(getValueImpl());
		} catch (Exception pe) {
			// Any failure, including an empty field, gives null instead of an exception.
			return null;
		}                  
    }
    
    public String getUserText(){          
        return m_field.getText();
    }
    
    public double getValueImpl()  throws ParseException {      
        String txt = getSourceText();
        // NumberFormat.parse reads only a leading number, so "12abc" gives 12.0. Text with no
        // leading number, including the empty string, throws ParseException.
        return m_format.parse(txt).doubleValue();          
    }
    
    public boolean isEmpty(){
        return getSourceText().equals(EMPTY_STRING);
    }
    
    public void setFieldEnabled(boolean val){
        m_field.setEnabled(val);
    }
    
    public boolean isFieldEnabled(){
    	return m_field.isEnabled();
    }
    
    public void setFieldEditable(boolean val){
        m_field.setEditable(val);
    }
    
    public void setFieldBackground(Color c){
        m_field.setBackground(c);
    }
    
    public void setFieldFont(Font f){
        m_field.setFont(f);
    }
    
    public void requestFieldFocus(){
        m_field.requestFocus();
    }
    
    public void setFieldLabel(JLabel label){
        label.setLabelFor(m_field);
    }
    
    public void addFieldKeyListener(KeyListener listen){
        m_field.addKeyListener(listen);
    }
    
    public void addFieldFocusListener(FocusListener listen){
        m_field.addFocusListener(listen);
    }
    
                                   
    private void textChanged(){
        try{            
            m_field.setFont(isValidInput() ? m_regular : m_italic);  
        }
        catch(Throwable t){}
    }
    
    public boolean isValidPositiveNumber(){
        try{
            if(!isValidInput()) return false;
            
            // Zero passes, because the test is >= 0.
            return getValue() >= 0;
        }
        catch(Throwable t){return false;}
    }
    
    public boolean isValidInput(){
        try{
            getValue();
            return true;
        }catch(Throwable t){return false;}        
    }                          
    
    private String getSourceText(){
        return trim(m_field.getText());
    }

    public static String trim(String source){
        int count = source.length();
        
        int st = 0;
        int len = count;
        
        while((st < len) && shouldTrim(source.charAt(st))) st++;
        while((st < len) && shouldTrim(source.charAt(len-1))) len--;
        
        return (st > 0) || (len < count) ? source.substring(st, len) : source;
    }
    
    private static boolean shouldTrim(char ch){
        // Matches every character String.trim strips, meaning those up to and including space,
        // plus the no-break space 0xA0.
        return (ch <= 0x20) || (ch == 0xA0);
    }
}
