/*
 * Resolves a trace segment inside a view. Lookup by name is refused, and the remaining work is
 * passed to AbstractResolver. This class supplies the view's traces as the candidates, plus the
 * hooks used to match a trace by display name, read its id and build not-found messages.
 */
package com.borland.cylavan.impl._private_.url;

import com.borland.cylavan.impl.Application;
import com.borland.cylavan.impl.Trace;
import com.borland.cylavan.impl.View;

import java.net.MalformedURLException;
import java.util.Hashtable;

class TraceResolver extends AbstractResolver {    

	public TraceResolver() { }

    public Object resolve(Object container, Application app, 
                          String name, int id, Segment segment, 
                          boolean doDescriptionResolve, boolean trailingSlash,
						  Hashtable query )
        throws MalformedURLException, ResourceNotFoundException {

        // Traces can only be looked up by id
        if( name != null )
            throw new java.net.MalformedURLException(Res.formatKey("NAME_SCHEME_NOT_SUPPORTED_ERROR", new Object[] { name }));

        // A name is non-null only when getSegmentID returned null, meaning the name scheme,
        // "pdesc" or no scheme, so every such trace segment is rejected above.
        return super.resolve(container, app, name, id, segment, doDescriptionResolve, trailingSlash, query);
    }

    public Object[] getChoices(Object container, Application application, String name, int id) {
        // The container must be a View, as produced by the preceding segment; anything else fails
        // the cast.
        return ((View)container).getTraces().toArray();
    }


    // Objects needed by AbstractResolver to finish the item lookup cycle
    public boolean sameName(Object obj, Segment segment) {
        // Matches on the display name against the segment's text.
        return((Trace)obj).getDisplayName().equals(segment.getSegment());
    }

    public int getID(Object obj) {
        return ((Trace)obj).getID();
    }

    public String nameNotFoundMessage() {
        return Res.getString("TRACE_NOT_FOUND_MSG");
    }

    public String idNotFoundMessage() {
        return Res.getString("TRACE_ID_NOT_FOUND_MSG");
    }
}
