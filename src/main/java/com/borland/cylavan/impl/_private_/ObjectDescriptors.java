/*
 * Wraps cached DescriptorData in a CacheRef and forwards descriptor lookups, by index or all at
 * once, to the data it currently holds.
 */
package com.borland.cylavan.impl._private_;

public class ObjectDescriptors extends CacheRef
{
  public ObjectDescriptors(DescriptorData data)
  {
    super(data);
  }

  public DescriptorData getData()
  {
    return (DescriptorData)getCachedObject();
  }

  public Object getDescriptor(int index)
  {
    return getData().getDescriptor(index);
  }

  public Object[] getDescriptors()
  {
    return getData().getDescriptors();
  }
}
