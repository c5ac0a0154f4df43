/*
 * Parses an item event that carries both an Item and an Object element. It reads the item ID, then
 * the class and object IDs. Each element's optional Properties child goes to parseProperties from
 * MPXPropertiesEvent, the item's first and the object's second, before dump is called.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.MPXException;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.xml.XMLElement;

public class MPXItemEvent extends MPXPropertiesEvent
{
    private int m_classID = -1;
    private int m_objectID = -1;
    private int m_itemID = -1;

    MPXItemEvent(Server serverImpl, byte[] baData) throws MPXException
    {
        // parse it
        super(serverImpl, baData);

        // Item
        XMLElement itemElement = getRequiredElement(serverImpl, m_eventData, "Item");
        m_itemID = getRequiredInteger(serverImpl, itemElement, "ItemID");

        // Properties is looked up with getElement rather than getRequiredElement, so an event may
        // lack it; whatever comes back is passed to parseProperties without a check here.
        XMLElement propElement = getElement(serverImpl, itemElement, "Properties");
        parseProperties(propElement);

        // Object
        XMLElement objectElement = getRequiredElement(serverImpl, m_eventData, "Object");
        m_classID = getRequiredInteger(serverImpl, objectElement, "ClassID");
        m_objectID = getRequiredInteger(serverImpl, objectElement, "ObjectID");

        propElement = getElement(serverImpl, objectElement, "Properties");
        parseProperties(propElement);

        dump();
    }

    public int getClassID()
    {
        return m_classID;
    }

    public int getObjectID()
    {
        return m_objectID;
    }

    public int getItemID()
    {
        return m_itemID;
    }

    public String toString()
    {
        // Shows the item ID before the object ID; the class ID is left out.
        return super.toString() + " (" + getItemID() + ", " + getObjectID() + ")";
    }
}
