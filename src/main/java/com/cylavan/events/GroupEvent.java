/*
 * Holds no state beyond its source group. getGroup casts the source back, which cannot fail
 * because only the package-private constructor sets it.
 */
package com.cylavan.events;

import com.cylavan.Group;

import java.util.EventObject;

/**
 * Tells a GroupListener that a group was added, changed or deleted; the source is the group.
 */
public class GroupEvent extends EventObject
{
    GroupEvent(Group group)
    {
        super(group);
    }

    public Group getGroup()
    {
        return (Group) getSource();
    }
}
