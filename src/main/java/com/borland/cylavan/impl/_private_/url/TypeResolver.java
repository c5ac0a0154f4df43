/*
 * Resolves a type segment on a server. It also registers property, filter and query resolvers
 * under lower-cased namespace names, so segments below a type can be resolved. Types report no
 * real id here, only names.
 */
package com.borland.cylavan.impl._private_.url;

import com.borland.cylavan.impl.Application;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;

class TypeResolver extends AbstractResolver {   

    /**
     * These child resolvers are static, so every TypeResolver registers the same instances.
     */
    private static Resolver PROPERTY_RESOLVER = new PropertyResolver();

	private static Resolver FILTER_RESOLVER = new FilterResolver();

    private static Resolver QUERY_RESOLVER = new QueryResolver();
    
    public TypeResolver() {
        register(CylaVanURL.NS_PROPERTY.toLowerCase(), PROPERTY_RESOLVER);
		register(CylaVanURL.NS_FILTER.toLowerCase(), FILTER_RESOLVER);
        register(CylaVanURL.NS_QUERY.toLowerCase(), QUERY_RESOLVER);
    }
        
    public Object[] getChoices(Object container, Application application, String name, int id) {
        // The container must be a Server, as produced by the host lookup.
        return ((Server)container).getTypes();
    }

    // Objects needed by AbstractResolver to finish the item lookup cycle
    public boolean sameName(Object obj, Segment segment) {
        return((Type)obj).getName().equals(segment.getSegment());
    }

    public int getID(Object obj) {
        // Every type reports -1, the same value CylaVanURL passes as the id when a segment has
        // none.
        return -1;
    }

    public String nameNotFoundMessage() {
        return Res.getString("TYPE_NOT_FOUND_MSG");
    }

    public String idNotFoundMessage() {
        return Res.getString("TYPE_ID_NOT_FOUND_MSG");
    }
}
