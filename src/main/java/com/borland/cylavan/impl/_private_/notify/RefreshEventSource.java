/*
 * Refreshes a view's folders, then populates the root folder, then refreshes items for each item
 * type that a listener or a required-property call has enabled. Enabled types and required
 * property names are both keyed by type name. Each populate or refresh call asks for descriptor
 * properties, then four revision and time properties where the type has them, then any extra names
 * that were required for that type.
 */
package com.borland.cylavan.impl._private_.notify;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.ItemUpdateListener;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Event source that refreshes the folders and the items of the enabled item types of a view,
 * populating the descriptor, revision and time properties plus any required property names.
 */
public class RefreshEventSource extends SortingEventHelper
{
    public RefreshEventSource(View view_)
    {
    	super(view_);

        m_view = view_;
    }

    public synchronized void addItemUpdateListener(ItemUpdateListener listener_, Type itemType_)
    {
        // Registering a listener for a type also turns on item refresh for that type.
        super.addItemUpdateListener(listener_, itemType_);
        setItemTypeEnabled(itemType_, true);
    }
    
    public void addRequiredPropertyName(Type itemType_, String propertyName_)
    {
        // Entries are keyed by type name, so Type objects with the same name share one list.
        String key = itemType_.getName();
        Vector requiredNames = (Vector)m_requiredPropertyNames.get(key);
        
        if(requiredNames == null)
        {
            requiredNames = new Vector();
            m_requiredPropertyNames.put(key, requiredNames);
        }
        
        // Names are stored at most once per type, so repeated calls leave the list unchanged.
        if(!requiredNames.contains(propertyName_))
            requiredNames.addElement(propertyName_);
        
        // Requiring a property enables the type too, even when no listener is registered for it.
        setItemTypeEnabled(itemType_, true);
    }
    
    public void addRequiredPropertyNames(Type itemType_, String[] propertyNames_)
    {
        for(int index = 0; index < propertyNames_.length; index++)
        {
            addRequiredPropertyName(itemType_, propertyNames_[index]);
        }
    }
    
    /**
     * Puts every property the type reports on its required list.
     */
    public void setAllPropertyNamesRequired(Type itemType_)
    {
        Property[] properties = itemType_.getProperties();
        
        for(int index = 0; index < properties.length; index++)
        {
            addRequiredPropertyName(itemType_, properties[index].getName());
        }
    }
    
    private Vector getRequiredPropertyNames(Type itemType_)
    {
        String key = itemType_.getName();
        return (Vector)m_requiredPropertyNames.get(key);
    }
    
    public void refresh()
    {
        m_view.refreshFolders();
        
        Folder folder = m_view.getRootFolder();
        // The root folder's own type decides which properties are loaded for it.
        String[] propertyNames = getPopulatedPropertyNames(folder.getType());

        folder.populate(folder.getType(),
                        folder.getType().propertiesForNames(propertyNames),
                        -1);

        Type[] itemTypes = m_view.getServer().getTypes();
        for (int i = 0; i < itemTypes.length; ++i)
        {
            Type itemType = itemTypes[i];
            // Types that are not item types, or that were never enabled, are skipped, so nothing
            // is refreshed for them.
            if (itemType.isItemType() && isItemTypeEnabled(itemType))
            {
                folder.refreshItems(itemType,
                                    itemType.propertiesForNames(getPopulatedPropertyNames(itemType)),
                                    -1);
            }
        }
    }
    
    private boolean isItemTypeEnabled(Type itemType_)
    {
        String itemName = itemType_.getName();
        return m_enabledItemTypes.contains(itemName);
    }

    private void setItemTypeEnabled(Type itemType_, boolean bEnabled_)
    {
        // The state is changed only when it differs, which keeps each type name in the list at
        // most once.
        if (isItemTypeEnabled(itemType_) != bEnabled_)
        {
            String itemName = itemType_.getName();
            if (bEnabled_)
            {
                m_enabledItemTypes.addElement(itemName);
            }
            else
            {
                m_enabledItemTypes.removeElement(itemName);
            }
        }
    }

    private String[] getPopulatedPropertyNames(Type itemType_)
    {
        Vector nameList = new Vector();
    
        // Grab each type of property that is a descriptor
        Property[] propertyList = itemType_.getProperties();
        for (int i = 0; i < propertyList.length; ++i)
        {
            Property prop = propertyList[i];
            // Descriptor properties come first, in the order getProperties returns them.
            if (prop.isDescriptor())
                nameList.addElement(prop.getName());
        }
        // Revision and time properties, where the type has them
        if (itemType_.hasPropertyForName("PathRevision"))
            nameList.addElement("PathRevision");

        if (itemType_.hasPropertyForName("RevisionNumber"))
            nameList.addElement("RevisionNumber");

        if (itemType_.hasPropertyForName("CreatedTime"))
            nameList.addElement("CreatedTime");

        if (itemType_.hasPropertyForName("ModifiedTime"))
            nameList.addElement("ModifiedTime");

        // Required names are added last, and only if they are not already in the list.
        Vector requiredNames = getRequiredPropertyNames(itemType_);
        if(requiredNames != null)
        {
            Enumeration list = requiredNames.elements();
            
            while(list.hasMoreElements())
            {
                String propertyName = (String)list.nextElement();
                
                if(!nameList.contains(propertyName))
                {
                    nameList.addElement(propertyName);
                }
            }
        }
        
        String[] nameArray = new String[nameList.size()];
        nameList.copyInto(nameArray);
        
        return nameArray;
    }

    private View m_view = null;
    // Vector<String>
    private Vector m_enabledItemTypes = new Vector();
    /**
     * Maps a type name to a Vector of required property names.
     */
    private Hashtable m_requiredPropertyNames = new Hashtable();
}
