/*
 * A combo box whose items pair an integer code with a display string, so callers select and read
 * items by code while the list shows the text. The sorting constructor swaps in a model that
 * inserts each added item in display order; otherwise items keep the order they were added in.
 * Lookups by code scan the items in order and stop at the first match.
 */
package com.borland.cylavan.admintool.gui.CustomComponent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class EnumComboBox
extends JComboBox
{   
    private static final long serialVersionUID = 1L;

    // a sorted model
    private class SortedComboBoxModel 
    extends DefaultComboBoxModel
    {
        public SortedComboBoxModel(){
        }

        /**
         * Every element, new or existing, must be an EnumValue. The new item goes before the first
         * item whose display sorts after it, so equal displays keep insertion order; adding
         * "Banana" to ["Apple", "Cherry"] stops at i = 1. The comparison is case-sensitive, so
         * "Zebra" sorts before "apple".
         */
        public void addElement(Object element){
            int len = getSize();            
            String newDisplay = ( (EnumValue)element ).getDisplay();
            int i;
            
            for(i = 0;i < len;i++){
                EnumValue ev = (EnumValue)getElementAt(i);
                String display = ev.getDisplay();
                if(newDisplay.compareTo(display) < 0){
                    break;
                }
            }
            
            insertElementAt(element, i);
        }
    }
    
    private class EnumValue{
        private int m_code;
        private String m_display;  
        
        public EnumValue(int code, String display){
            m_code = code;            
            m_display = display;
        }        
                        
        public int getCode(){return m_code;}        
        public String getDisplay(){return m_display;}
        /**
         * The default renderer shows toString, so the list displays the display text rather than
         * the code.
         */
        public String toString(){return getDisplay();}
    }

    public EnumComboBox(){}    
    
    public EnumComboBox(boolean sort){
        if(sort){
            // Without sorting, the default model JComboBox created stays in place.
            setModel(new SortedComboBoxModel());
        }
    }
    
    public void addValue(int code, String display){
        addItem(new EnumValue(code, display));
    }
    
    public void selectCode(int code){
        int index = -1;
        int len = getItemCount();
        
        for(int i = 0;i < len;i++){
            Object obj = getItemAt(i);
            if(obj != null && obj instanceof EnumValue){
                EnumValue ev = (EnumValue)obj;
                if(ev.getCode() == code){
                    index = i;
                    break;
                }
            }
        }
        
        // An unmatched code leaves index at -1, which clears the selection; when codes repeat, the
        // first match wins.
        setSelectedIndex(index);
    }
    
    public Integer getSelectedCode(){
        Object obj = getSelectedItem();
        if(obj != null && obj instanceof EnumValue){
            EnumValue ev = (EnumValue)obj;            
            return new Integer(ev.getCode());
        }
        
        // Also null when nothing is selected.
        return null;
    }
    
    public boolean containsCode(int code){
        int len = getItemCount();                
        for(int i = 0;i < len;i++){
            Object obj = getItemAt(i);
            if(obj != null && obj instanceof EnumValue){
                EnumValue ev = (EnumValue)obj;
                if(ev.getCode() == code){
                    return true;
                }
            }
        }
        
        return false;
    }
}
