/*
 * Resolves a user segment of a URL against a server's users, as hooks for its AbstractResolver
 * base. The parent is cast to Server, and a user matches only when its name equals the segment
 * text exactly, case included.
 */
package com.borland.cylavan.impl._private_.url;

import com.borland.cylavan.impl.Application;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.User;

class UserResolver extends AbstractResolver {
    public UserResolver() {}

    public Object[] getChoices(Object parent, Application app, String itemType, int itemTypeID)
        { return ((Server)parent).getUsers(); }        
    public boolean sameName(Object element, Segment name)
        { return ((User)element).getName().equals(name.getSegment()); }
    public int getID(Object element)
        { return ((User)element).getID(); }
    public String nameNotFoundMessage()
        { return Res.getString("USER_NOT_FOUND_MSG"); }
    public String idNotFoundMessage()
        { return Res.getString("USER_ID_NOT_FOUND_MSG"); }
}
