/*
 * One object's property values for a DescriptorCache, stored by column index in the order of that
 * cache's property IDs. copy and isEqualTo both pass every value through Variant, so each stored
 * value has to be one Variant.createVariant accepts.
 */
package com.cylavan;



public class DescriptorData
  extends Cacheable
{
  private int                   m_objectID = -1;
  /**
   * Column i belongs to the cache's i-th property ID; the array is held as passed to the
   * constructor.
   */
  private Object[]              m_descriptors = null;
  
  public DescriptorData(int objectID, Object[] descriptors)
  {
    m_objectID = objectID;
    m_descriptors = descriptors;
  }
  
  public Object copy()
  {
    DescriptorData              descriptors = 
      (DescriptorData)super.copy();
    
    descriptors.m_objectID = m_objectID;
    
    int                         count = m_descriptors.length;
    Variant                     v;
    
    descriptors.m_descriptors = new Object[count];
    for (int i=0; i < count; i++)
    {
      v = Variant.createVariant(m_descriptors[i]);
      // Each value is wrapped, re-wrapped with the Variant copy constructor and unwrapped into the
      // new array.
      v = new Variant(v);
      descriptors.m_descriptors[i] = v.getData();
    }
      
    return descriptors;
  }
  
  public int getID()
  {
    return m_objectID;
  }
  
  boolean isEqualTo(Cacheable other)
  {
    if ((other == null) || !(other instanceof DescriptorData))
      return false;
    
    DescriptorData            myOther = (DescriptorData)other;
    if (m_objectID != myOther.m_objectID)
      return false;
    
    // The loop runs over this object's length, so the other object must have at least as many
    // columns, as when both come from the same cache.
    int                       count = m_descriptors.length;
    Variant                   v1, v2;
    
    for (int i=0; i < count; i++)
    {
      v1 = Variant.createVariant(m_descriptors[i]);
      v2 = Variant.createVariant(myOther.m_descriptors[i]);
      if (!v1.equals(v2))
        return false;
    }
    return true;
  }
  
  Object getDescriptor(int propertyIndex)
  {
    // Only the upper bound is checked here; a negative index fails in the array access with the
    // same exception type.
    if (propertyIndex >= m_descriptors.length)
      throw new ArrayIndexOutOfBoundsException();
    
    return m_descriptors[propertyIndex];
  }
  
  void setDescriptor(int propertyIndex, Object descriptor)
  {
    if (propertyIndex >= m_descriptors.length)
      throw new ArrayIndexOutOfBoundsException();
    
    m_descriptors[propertyIndex] = descriptor;
  }
  
  Object[] getDescriptors()
  {
    // Returns the internal array itself, so changes through it alter this object.
    return m_descriptors;
  }
}
