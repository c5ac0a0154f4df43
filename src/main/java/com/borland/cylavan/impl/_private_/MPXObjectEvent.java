/*
 * Builds an object event from raw bytes. After the base parses them, an Object element is required
 * and its ClassID and ObjectID are read. Its Properties child is then fetched with getElement
 * rather than getRequiredElement and handed to parseProperties, filling the property set that the
 * new-project and new-view filters read and merge with setProperties.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.MPXException;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.xml.XMLElement;

public class MPXObjectEvent extends MPXPropertiesEvent
{
    /**
     * Verb string for a revision change, alongside the "New" and "Modify" verbs the filters
     * compare.
     */
    public static final String VERB_REVISION_CHANGED = "ModifyRevision";

    private int m_classID = -1;
    private int m_objectID = -1;

    MPXObjectEvent(Server stServer, byte[] data) throws MPXException
    {
        super(stServer, data);

        // Get 'Object' element
        XMLElement xmlElement = getRequiredElement(stServer, m_eventData, "Object");

        m_classID = getRequiredInteger(stServer, xmlElement, "ClassID");
        m_objectID = getRequiredInteger(stServer, xmlElement, "ObjectID");

        // Get 'Properties' element
        xmlElement = getElement(stServer, xmlElement, "Properties");
        parseProperties(xmlElement);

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

    /*
     Override of Object base class.
    */
    public String toString()
    {
        // Adds only the object ID to the base text.
        return super.toString() + " (" + getObjectID() + ")";
    }
}
