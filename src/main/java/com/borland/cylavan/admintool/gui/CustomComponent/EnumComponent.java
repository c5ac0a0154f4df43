/*
 * Builds an editor panel for one enumerated value. The panel has a numeric code field and a name
 * field and, unless it edits booleans, a checkbox with a list for choosing a parent value. The
 * panel owns an EnumModel that holds the full set of values, the value being edited and the
 * editable flag. setEnumValue fills the fields from the model. The fields are read back through
 * getDisplayName, getParentEnum and isValidInput, which passes name, code and parent to the model
 * for checking. The boolean flag is fixed at construction and decides whether the checkbox and
 * parent list exist at all, so every use of them is guarded by it.
 */
package com.borland.cylavan.admintool.gui.CustomComponent;

import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.NumberField;
import com.borland.cylavan.admintool.gui.UIComponentFactory;
import com.borland.cylavan.admintool.model.EnumModel;
import com.borland.cylavan.admintool.model.InputValidator;
import com.cylavan.EnumeratedValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class EnumComponent extends JPanel implements InputValidator{
    private static final String EMPTY = "";

    private NumberField m_codeField;    
    private JTextField m_nameField;    
    private JCheckBox m_makeChild;   
    private EnumeratedValueComboBox m_parentEnum;
     
    private EnumModel m_model = new EnumModel();
    private ErrorHandler m_handler;  
    /**
     * Fixed at construction; when it is true, m_makeChild and m_parentEnum stay null.
     */
    private boolean m_isBoolean;                              
        
    public EnumComponent(boolean isBoolean, EnumeratedValue[] allEnums){
        m_isBoolean = isBoolean;
        // The model must hold all values before getStartVal is asked for the code field's first
        // value.
        m_model.setEnumeratedValues(allEnums);                     
        m_codeField = new NumberField(m_model.getStartVal());
        m_nameField = new JTextField();
         
        JLabel codeLbl = UIComponentFactory.createLabel(Res.getActionInfo(Res.ENUM_CODE_LABEL_ACTION));
        codeLbl.setLabelFor(m_codeField);
        
        JLabel nameLbl = UIComponentFactory.createLabel(Res.getActionInfo(Res.ENUM_NAME_LABEL_ACTION));
        nameLbl.setLabelFor(m_nameField);       
        
        UIComponentFactory.makeSameSize(new JComponent[]{codeLbl, nameLbl});

        // Minimum, preferred and maximum widths are all set to twice the code label's preferred
        // width, each with the field's own preferred height.
        m_codeField.setMinimumSize(new Dimension(2 * codeLbl.getPreferredSize().width, m_codeField.getPreferredSize().height));
        m_codeField.setPreferredSize(new Dimension(2 * codeLbl.getPreferredSize().width, m_codeField.getPreferredSize().height));
        m_codeField.setMaximumSize(new Dimension(2 * codeLbl.getPreferredSize().width, m_codeField.getPreferredSize().height));
        UIComponentFactory.makeSameSize(new JComponent[]{m_codeField, m_nameField});
        Box box = Box.createVerticalBox();                
        Box codeBox = Box.createHorizontalBox();
        
         
        codeBox.add(codeLbl);        
        codeBox.add(Box.createHorizontalStrut(6));
        codeBox.add(m_codeField);
        // Trailing glue takes up the spare width, keeping the label and field at the left.
        codeBox.add(Box.createHorizontalGlue());  
        
        box.add(codeBox);
        box.add(Box.createVerticalStrut(6));
        
        Box nameBox = Box.createHorizontalBox();
        nameBox.add(nameLbl);
        nameBox.add(Box.createHorizontalStrut(6));
        nameBox.add(m_nameField);
        nameBox.add(Box.createHorizontalGlue());
        
        box.add(nameBox);
        box.add(Box.createVerticalStrut(6));
        
        if(!m_isBoolean){                      
            Box childBox = Box.createHorizontalBox();
            
            m_makeChild = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.PROP_ENUM_EDITOR_MAKE_CHILD), null);                      
            // The listener runs only on a later click, by which time m_parentEnum has been created
            // below.
            m_makeChild.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){                    
                    m_parentEnum.setEnabled(m_makeChild.isSelected());
                }
            });        

            childBox.add(m_makeChild); 
            childBox.add(Box.createHorizontalStrut(6));
            
            m_parentEnum = new EnumeratedValueComboBox();        
            childBox.add(m_parentEnum);
                      
            // A new editor starts with no parent: the box is unchecked and the list is disabled.
            m_makeChild.setSelected(false);
            m_parentEnum.setEnabled(false);
            
            // Until setEnumValue rebuilds it, the parent list offers every value passed in.
            for(int i = 0;i < allEnums.length;i++){
                m_parentEnum.addItem(allEnums[i]);
            }
            
            childBox.add(Box.createHorizontalGlue());
            
            box.add(childBox);                        
            box.add(Box.createVerticalStrut(6));
        }
        
        box.add(Box.createVerticalStrut(12));
        box.add(Box.createVerticalGlue());       
         
        setLayout(new BorderLayout());
        add(box, BorderLayout.NORTH);
        
        setBorder(new EmptyBorder(20, 5, 5, 5));                
        setPreferredSize(new Dimension(180, 150));                                                                   
    }       
           
    public EnumModel getModel(){return m_model;}    

    public void setEnumeratedValues(EnumeratedValue[] values){        
        m_model.setEnumeratedValues(values);                  
        // The code field is reset to the start value only when no value is being edited, so a
        // loaded value's code survives a refresh of the value set.
        if(m_model.getEnumValue() == null) { 
            m_codeField.setValue(m_model.getStartVal());    
        }
    }
    
    public EnumeratedValue[] getEnumeratedValues(){
        return m_model.getEnumeratedValues();
    }
    
    public void setEnumValue(EnumeratedValue value){            		                
        // The model takes the value first, because the parent list below is read from the model
        // afterwards.
        m_model.setEnumValue(value);  
        if(value == null) {
            // A null value prepares a new entry with the start code and an empty name, and leaves
            // the parent list's items as they were.
            m_codeField.setValue(m_model.getStartVal());
            m_nameField.setText(EMPTY);            
        }
        else{     
        	if(!m_isBoolean) {
	            m_parentEnum.removeAllItems();
	            
	            // Rebuilt from the model's valid possible parents each time a value is loaded,
	            // replacing the full list set up in the constructor.
	            Vector possibleParents = m_model.getValidPossibleParents();
	            for(int i = 0; i < possibleParents.size(); i++) {
	                m_parentEnum.addItem(possibleParents.get(i));
	            }
            }
            
            m_codeField.setValue(value.getCode());     
            String name = value.getDisplayName();
            m_nameField.setText(name);           
            // Selecting the whole name lets typing replace it outright.
            m_nameField.selectAll();            
        }
        
        if(!m_isBoolean) {
	        EnumeratedValue parent = value == null ? null : value.getParentValue();                   
	        // Re-enables the checkbox even after setEditable(false) disabled it. The box is
	        // checked, and the list enabled, only when the value has a parent.
	        m_makeChild.setEnabled(true);
	        m_makeChild.setSelected(parent != null);                        
	        m_parentEnum.setSelectedItem(parent);        
	        m_parentEnum.setEnabled(parent != null);
        }
    }
    
    public EnumeratedValue getEnumValue(){
        return m_model.getEnumValue(); 
    }
    
    public EnumeratedValue getParentEnum(){
        if(!m_isBoolean && m_makeChild.isSelected()){
            // The cast needs every item in the parent list to be an EnumeratedValue.
            return(EnumeratedValue)m_parentEnum.getSelectedItem();
        }
        
        // Boolean editors and an unchecked box both give no parent.
        return null;
    }
    
    /**
     * Boolean editors keep the code field disabled even when editable. Making the component
     * editable does not re-enable the checkbox or the parent list; only setEnumValue does that.
     */
    public void setEditable(boolean editable){
        m_model.setEditable(editable);  
        
        if(editable){
            m_codeField.setFieldBackground(Color.white);
            m_nameField.setEditable(true);
            boolean enabled = !m_isBoolean;
            m_codeField.setFieldEnabled(enabled);
        }
        else{
            // The read-only state is shown by giving the code field the panel's own background.
            m_codeField.setFieldBackground(getBackground());
            m_codeField.setFieldEnabled(false);          
            m_nameField.setEditable(false);
            if(!m_isBoolean){
                m_makeChild.setEnabled(false);
                m_parentEnum.setEnabled(false);
            }
        }                       
    }
    
    public boolean isEditable(){return m_model.isEditable();}
    
    public boolean isValidInput(){                           
        if(!m_codeField.isValidInput()){            
            // An unparseable code stops validation here with a message, before the model is
            // consulted.
            ErrorHandler.handleMessage(null, Res.getString(Res.POSITIVE_INT_ERROR_MSG), 
                                       null, 0, 0, 0);
            return false;
        }
        
        // The model checks name, code and chosen parent together, with the parent null when there
        // is none, and its answer is the result.
        return m_model.verifyEnum(m_nameField.getText(), m_codeField.getValue(), getParentEnum());
    }                   
    
    public String getDisplayName(){
        return m_nameField.getText();
    }                                                                          
}
