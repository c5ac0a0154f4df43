package com.borland.cylavan.url;

import com.borland.cylavan.gui.model.SDKTypedResourceUtils;
import com.cylavan.Project;
import com.cylavan.Server;

/**
 * Resolves projects on a Server. Views below a project are handled by the registered "View"
 * resolver.
 */
class ProjectResolver extends AbstractResolver
{
    // Views may be addressed directly under a project.  Being the first
    // resolver registered, it is the default when no ns parameter is given.
    private static Resolver VIEW_RESOLVER = new ViewResolver();

    // ======================================================================
    //  CTOR
    // ======================================================================
    public ProjectResolver()
    {
        super();
        register("View", VIEW_RESOLVER);
    }

    public Object[] getChoices(Object context)
    {
        // The context must be a Server. Projects come from SDKTypedResourceUtils each time
        // resolve() runs, not from a cache here.
        return SDKTypedResourceUtils.getRefreshedProjects((Server)context);
    }

    public boolean sameName(Object choice, Segment segment)
    {
        // Exact, case-sensitive match between the project name and the segment text.
        return ((Project)choice).getName().equals( segment.getSegment() );
    }

    public int getID(Object choice)
    {
        return ((Project)choice).getID();
    }

    public String nameNotFoundMessage()
    {
        return Res.getString(Res.PROJECT_NOT_FOUND_MSG);
    }

    public String idNotFoundMessage()
    {
        return Res.getString(Res.PROJECT_ID_NOT_FOUND_MSG);
    }

}
