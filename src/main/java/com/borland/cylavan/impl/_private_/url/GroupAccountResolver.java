/*
 * Resolves a group account from a server's administration. Names are compared as full group
 * hierarchies rather than bare group names.
 */
package com.borland.cylavan.impl._private_.url;

import com.borland.cylavan.impl.Application;
import com.borland.cylavan.impl.GroupAccount;
import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl.Server;

import java.net.MalformedURLException;

class GroupAccountResolver extends AbstractResolver
{
  public GroupAccountResolver()
  {
    super();
  }

  public Object[] getChoices(Object o, Application app, String name, int id)
  {
    // The parent must be a Server; the candidates are the group accounts its administration
    // reports.
    return ((Server)o).getAdministration().getGroupAccounts();
  }

  public boolean sameName(Object obj, Segment name)
  {
    String s;
    try
    {
      // The account's encoded group hierarchy is decoded so it compares with the already decoded
      // segment text. A MalformedURLException during decoding is rethrown unchecked as
      // SDKRuntimeException.
      s = Segment.decode(CylaVanURLFormatter.getEncodedGroupHierarchy((GroupAccount)obj));
    }
    catch (MalformedURLException ex)
    {
      // This should never happen
      throw new SDKRuntimeException(ex);
    }
    
    // The match is exact and case-sensitive, so the segment must spell the whole hierarchy.
    return s.equals(name.getSegment());
  }

  public int getID(Object obj)
  {
       return ((GroupAccount)obj).getID();
  }
  
  public String nameNotFoundMessage()
  {
      return Res.getString("GROUP_NOT_FOUND_MSG");
  }

  public String idNotFoundMessage()
  {
      return Res.getString("GROUP_ID_NOT_FOUND_MSG");
  }

}
