/*
 * Item factory for files. createItem asks the view's server to build a new file bound to that view
 * and does not use the Type. initClientProperties registers client properties on a type through
 * ClientPropertyHelper.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.util.GUID;

public class FileFactory
  implements ItemFactory
{
  public Item createItem(Type t, View v)
  {
    return v.getServer().newFile(v.getServer(), v); 
  }

  public GUID getComponentGUID()
  {
    return m_guid;
  }
  
  public void initClientProperties(Type t)
  {
    ClientPropertyHelper.addClientProperties(t);
  }
  
  /**
   * Fixed identifier returned by getComponentGUID; it is the same for every factory instance.
   */
  private GUID				m_guid = new GUID("8202f934-d901-11d0-95f8-0060976ea26d");
}
