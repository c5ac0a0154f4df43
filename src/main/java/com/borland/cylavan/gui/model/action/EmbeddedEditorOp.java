/*
 * Forwards a named operation to an EmbeddedEditorContext source. The ID given at construction
 * serves both as this operation's ID and as the key passed to executeOperation and isEnabled. Any
 * other source leaves it disabled, and performAction then does nothing.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.EmbeddedEditorContext;
import com.borland.cylavan.gui.model.ErrorHandler;

public class EmbeddedEditorOp extends Operation
{
    public EmbeddedEditorOp(String id)
    {
        m_id = id;
    }
    
    public String getID()
    {
        return m_id;
    }
    
    public void performAction(Object source, ErrorHandler handler)
    {
        if(source instanceof EmbeddedEditorContext)
        {
            ((EmbeddedEditorContext)source).executeOperation(m_id);
        }
    }
    
    public boolean isEnabled(Object source, ErrorHandler handler)
    {
        if(source instanceof EmbeddedEditorContext)
        {
            return ((EmbeddedEditorContext)source).isEnabled(m_id);
        }
        
        return false;
    }
    
    String m_id;
}
