package com.borland.cylavan.impl._private_.url;

import com.borland.cylavan.impl.Application;

import java.net.MalformedURLException;
import java.util.Hashtable;

/**
 * The Resolver interface is implemented by object that resolve CylaVan
 * URLs.  A Resolver object allows resolution of individual segments of a
 * URL and can manage resolution of sub-items of an item as well.  For example,
 * the {@link ProjectResolver} contains the logic necessary to resolve and
 * return a Project object given its name or ID.  It also manages delegating
 * to the proper resolver to resolve a sub-item of a project that is
 * addresses by a URL, such as the View.
 */
interface Resolver
{
    /**
     * Obtain the proper resolver for the given segment.
     *
     * @param name Segment type to resolve
     * @return The resolver for the named segment
     */
    Resolver getResolver (String name);

    /**
     * Resolve a segment of a URL.
     *
     * @param parent Parent object to search in
     * @param app CylaVan Application instance
     * @param name Name of segment to resolve
     * @param id ID of segment to resolve
     * @param seg URL segment to use for error reporting
     * @param active True if an active connection is required
     * @param throwEx True if we should throw an exception if resolution fails
     * @param qualifiers Optional qualifiers in file-system URLs
     * @return Resolved object, null if not found and throwEx is false
     * @throws ResourceNotFoundException Thrown if throwEx is true and object is not found
     */
    Object resolve (Object parent, Application app, String name, int id, Segment seg, boolean active, boolean throwEx, Hashtable qualifiers) throws ResourceNotFoundException, MalformedURLException;
}
