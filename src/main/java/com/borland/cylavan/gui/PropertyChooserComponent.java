/*
 * Offers properties in a list picker: it builds its own PropertyChooserModel, hands it to the
 * ListPickerComponent base through setModel, and shows a Property by its display name, null as
 * empty text and any other object by toString. setPropertyChooserModel replaces both the kept
 * reference and the base class model.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.PropertyChooserModel;
import com.borland.cylavan.gui.model.StringView;
import com.cylavan.Property;

public class PropertyChooserComponent extends ListPickerComponent
{
    //
    //Fields
    //
    private PropertyChooserModel m_propmodel = null;
    
    
    public PropertyChooserComponent()
    {
        m_propmodel = new PropertyChooserModel();
        setModel(m_propmodel);
        
        setStringView(new StringView() {
            public String getText(Object obj)
            {
                if (obj == null ) return "";
                
                if (obj instanceof Property) {
                    return ((Property)obj).getDisplayName();
                }
                else {
                    return obj.toString();
                }
            }
        });
    }
    
    
    public PropertyChooserModel getPropertyChooserModel()
    {
        return m_propmodel;
    }
    
    public void setPropertyChooserModel(PropertyChooserModel model)
    {
        m_propmodel = model;
        setModel(model);
    }
}
