/*
 * Resolves the first level of a URL under the root. The constructor registers five child resolvers
 * under the lowercased segment names "project", "type", "user", "group" and "groupaccount". The
 * root is not itself a resolvable item, so its overrides return null, -1 and false.
 */
package com.borland.cylavan.impl._private_.url;

import com.borland.cylavan.impl.Application;

/**
 * RootResolver can resolve URL segments under the root item. 
 */
class RootResolver extends AbstractResolver
{
    /**
     * These resolvers are static, so every RootResolver instance registers the same shared child
     * objects.
     */
    private static Resolver USER_RESOLVER = new UserResolver();

    private static Resolver GROUP_RESOLVER = new GroupResolver();
    
    private static Resolver GROUPACCOUNT_RESOLVER = new GroupAccountResolver();

    private static Resolver TYPE_RESOLVER = new TypeResolver();

    private static Resolver PROJECT_RESOLVER = new ProjectResolver();

    public RootResolver()
    {
        register("Project".toLowerCase(), PROJECT_RESOLVER);
        register("Type".toLowerCase(), TYPE_RESOLVER);
        register("User".toLowerCase(), USER_RESOLVER);
        register("Group".toLowerCase(), GROUP_RESOLVER);
        register("GroupAccount".toLowerCase(), GROUPACCOUNT_RESOLVER);
    }

    @Override
    public Object[] getChoices(Object parent, Application app, String resType,
            int flags)
    {
        return null;
    }

    @Override
    public int getID(Object obj)
    {
        return -1;
    }

    @Override
    public String idNotFoundMessage()
    {
        return null;
    }

    @Override
    public String nameNotFoundMessage()
    {
        return null;
    }

    @Override
    public boolean sameName(Object obj, Segment seg)
    {
        return false;
    }

}
