/*
 * Caches one row of property values for each object of a single class, keyed by object ID, on top
 * of SimpleGlobalCache. Rows come from catalog commands that are handed this cache.
 * setPropertyCount and setPropertyIdAt record the column layout, startItem creates an empty row
 * and is the only method that fills m_descriptors, and setProperty fills each cell. fetch and
 * fetchAll then copy rows out of m_descriptors. MPX object events keep the cache current by
 * rebuilding rows, marking them dirty, or leaving them alone.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl._private_.vts.pickle.VariantMatrix_Marshaler;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;

import java.util.Enumeration;
import java.util.Hashtable;

public class DescriptorCache
  extends SimpleGlobalCache
  implements VariantMatrix_Marshaler
{
  /**
   * Column order for every row: cell i of a DescriptorData holds the value of property
   * m_propertyIDs[i]. Null until a catalog reply has set it.
   */
  private int               m_classID = -1;
  private int[]             m_propertyIDs = null;
  /**
   * Rows of the current fetch, keyed by object ID; replaced with a new table at the start of each
   * fetch.
   */
  private Hashtable         m_descriptors = null;
  private Type              m_type;
  
  DescriptorCache(Server_CacheManager parent, int cacheID, int classID)
  {
    super(parent, cacheID);
    m_classID = classID;
    m_type = parent.getServer().typeForClassID(classID);
  }
  
  public DescriptorData setDescriptorData(DescriptorData descriptorData)
  {
    return (DescriptorData)set(descriptorData);
  }
  
  public synchronized void handleMPXObjectEvent(MPXObjectEvent event)
  {
    String      eventVerb = event.getEventVerb();
    // Verbs are matched exactly. ModifyRevision is ignored, and any verb not named here marks
    // every entry dirty.
    if (eventVerb.equals("New"))
      OnObjectAdded(event);
    else if(eventVerb.equals("Modify"))
      OnObjectChanged(event);
    else if(eventVerb.equals("ModifyRevision"))
    {}
    else if(eventVerb.equals("Delete"))
      OnObjectDeleted(event);
    else
      setAllDirty();
  }
  
  /**
   * Fetches every object of the class. The result comes out in the Hashtable's enumeration order,
   * not sorted by object ID.
   */
  public Cacheable[] fetchAll(Object repository)
  {
    Server                server = (Server)repository;
    m_descriptors = new Hashtable();
    CommandMacro  processor = new CmdGetCatalog(m_classID, -1, this);
    
    processor.execute(server.useConnection(), server.getSession().getID(), 0, 0xFFFF);
  
    Cacheable[]           buffer;
    int                   index = 0;
    
    buffer = new Cacheable[m_descriptors.size()];
    for (Enumeration e = m_descriptors.elements(); e.hasMoreElements(); index++)
      buffer[index] = (Cacheable)e.nextElement();
    
    return buffer;
  }
  
  public Cacheable[] fetch(Object repository, int[] objectIDs)
  {
    Server                server = (Server)repository;
    int                   count = objectIDs.length;
    // Rows come back in the same order as objectIDs; an ID the server sent no row for leaves null
    // in its slot.
    m_descriptors = new Hashtable();
    CommandMacro processor = 
      new CmdGetCatalogSet(m_classID, objectIDs, this);
    
    processor.execute(server.useConnection(), server.getSession().getID(), 0, 0xFFFF);
    
    Cacheable[]           buffer;
    
    buffer = new Cacheable[count];
    for (int i=0; i < count; i++)
      buffer[i] = (Cacheable)m_descriptors.get(new Integer(objectIDs[i]));
    
    return buffer;
  }

  public CacheRef newCacheRef(Object repository, Cacheable record)
  {
    return new ObjectDescriptors((DescriptorData)record);
  }

  public void startItems(int count)
  {
  }

  public void endItem(Object item)
  {
  }

  public void endItems()
  {
  }

  /**
   * Must come before startItem, which sizes each row from m_propertyIDs.
   */
  public void setPropertyCount(int count)
  {
    m_propertyIDs = new int[count];
  }

  public Property setPropertyIdAt(int propertyIndex, int propertyID)
  {
    m_propertyIDs[propertyIndex] = propertyID;
    // Also returns the matching Property of this cache's type, looked up by the property ID.
    return m_type.propertyForPID(propertyID);
  }

  public Object startItem(int objectID)
  {
    DescriptorData    descriptorData;
    
    descriptorData = new DescriptorData(objectID, new Object[m_propertyIDs.length]);
    // A second row for the same object ID in one reply replaces the first.
    m_descriptors.put(new Integer(objectID), descriptorData);
    return descriptorData;
  }

  public void setProperty(Object item, int propertyIndex, Object data)
  {
    ((DescriptorData)item).setDescriptor(propertyIndex, data);
  }
  
  public int[] getPropertyIDs(Object repository)
  {
    // With no layout yet, a fetch for object ID 0 is issued only to obtain the column IDs from the
    // reply; the rows it returns are discarded.
    if (m_propertyIDs == null)
      fetch(repository, new int[] { 0 });
    
    return m_propertyIDs;
  }
  
  private int getPropertyIndex(int propertyID)
  {
    for (int i=0; i < m_propertyIDs.length; i++)
    {
      if (m_propertyIDs[i] == propertyID)
        return i;
    }
    throw new ArrayIndexOutOfBoundsException();
  }
  
  /**
   * Reacts to every New event, whatever its class ID, by marking the whole cache dirty.
   */
  private void OnObjectAdded(MPXObjectEvent event)
  {
    // Flush all cached descriptors.
    setCacheDirty(true);
  }
  
  private void OnObjectChanged(MPXObjectEvent event)
  {
    // Events for other classes are ignored, and so are objects not currently cached; only cached
    // rows are rebuilt.
    if (event.getClassID() != m_classID)
      return;
    
    int objectID = event.getObjectID();
    DescriptorData descriptors = 
      (DescriptorData)getCached(objectID);
    if (descriptors == null)
      return;
    
    int                 i;
    int                 count = m_propertyIDs.length;
    Object              value;
    Object[]            newValues;
    
    newValues = new Object[count];
    // Each column takes the event's value when the event carries one; otherwise the cached value
    // is copied through a Variant. For example, an event that carries only a Name value yields a
    // row with the new name and every other cell taken from the old row.
    for (i=0; i < count; i++)
    {
      value = event.getValue(m_propertyIDs[i]);
      if (value == null)
      {
        Variant         v = Variant.createVariant(descriptors.getDescriptor(i));
        newValues[i] = v.getData();
      }
      else
        newValues[i] = value;
    }
    
    // A new row object is stored with set rather than the old row being edited.
    descriptors = new DescriptorData(objectID, newValues);
    set(descriptors);
  }
  
  /**
   * Deleted objects of this class are only marked dirty, not removed.
   */
  private void OnObjectDeleted(MPXObjectEvent event)
  {
    if (event.getClassID() != m_classID)
      return;
    
    setObjectDirty(event.getObjectID());
  }
}
