/*
 * Resolves a link attached to an item, by ID only. The candidates are the links the item's server
 * finds for that item.
 */
package com.borland.cylavan.impl._private_.url;

import com.borland.cylavan.impl.Application;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Label;
import com.borland.cylavan.impl.Link;

import java.net.MalformedURLException;
import java.util.Hashtable;

class LinkResolver extends AbstractResolver
{
  public LinkResolver()
  {
    super();
  }

  public Object resolve(Object parentObject, Application app, String objectName, int objectID, Segment segment, boolean isFile, boolean isFolder, Hashtable parameters) throws MalformedURLException, ResourceNotFoundException
  {
    // A name is rejected with MalformedURLException before any candidates are fetched. The
    // inherited name matching is therefore never reached through resolve, and only getID is used.
    if (objectName != null)
    {
      throw new MalformedURLException(Res.formatKey("NAME_SCHEME_NOT_SUPPORTED_ERROR", new Object[] { objectName }));
    }
    return super.resolve(parentObject, app, objectName, objectID, segment, isFile, isFolder, parameters);
  }
  
  public Object[] getChoices(Object o, Application app, String name, int id)
  {
    Item item = (Item)o;
    // The parent must be an Item; the server lookup runs on every resolve, with no caching here.
    return (item).getServer().findLinks(item);
  }

  public boolean sameName(Object obj, Segment name)
  {
    return ((Label)obj).getName().equals(name.getSegment());
  }

  public int getID(Object obj)
  {
      return ((Link)obj).getID();
  }

  public String nameNotFoundMessage()
  {
      return Res.getString("LINK_NOT_FOUND_MSG");
  }

  public String idNotFoundMessage()
  {
      return Res.getString("LINK_ID_NOT_FOUND_MSG");
  }

}
