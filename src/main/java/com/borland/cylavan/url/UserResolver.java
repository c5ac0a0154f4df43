/*
 * Supplies the lookups for user segments: the context is taken as a Server whose users are the
 * candidates, matched by exact, case-sensitive name or by ID, with localized not-found messages.
 */
package com.borland.cylavan.url;

import com.cylavan.Server;
import com.cylavan.User;

class UserResolver extends AbstractResolver {
    public UserResolver() {
        super();
    }

    public Object[] getChoices(Object context) {
        Server server = (Server) context;
        return server.getUsers();
    }

    public boolean sameName(Object choice, Segment segment) {
        User user = (User)choice;
        return user.getName().equals(
                segment.getSegment());
    }

    public int getID(Object choice) {
        return ((User)choice).getID();
    }

    public String nameNotFoundMessage() {
        return Res.getString(Res.USER_NOT_FOUND_MSG);
    }

    public String idNotFoundMessage() {
        return Res.getString(Res.USER_ID_NOT_FOUND_MSG);
    }
}
