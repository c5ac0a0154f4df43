/*
 * Builds audit items for a type. createItem asks the view's server for a new audit bound to that
 * view, and getComponentGUID returns the fixed GUID set in the constructor. initClientProperties
 * loads the audit class on its first call and then adds client properties to the given type.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.util.GUID;

public class AuditFactory
    implements ItemFactory
{
    private GUID m_guid = null;

    public AuditFactory()
    {
        m_guid = new GUID("8202f933-d901-11d0-95f8-0060976ea26d");
    }

    public Item createItem(Type type, View view)
    {
        return view.getServer().newAudit(view.getServer(), view);
    }

    public GUID getComponentGUID()
    {
        return m_guid;
    }

    public void initClientProperties(Type itemType)
    {
        if(auditClass == null)
            auditClass = classForName("com.borland.cylavan.impl.Audit");
        ClientPropertyHelper.addClientProperties(itemType);
    }

    private static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            // A missing class is turned into an Error, so callers need not handle a checked
            // exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class auditClass;
}
