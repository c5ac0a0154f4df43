/*
 * Resolves a URL segment to one of a Server's types by exact name match, and registers the
 * resolvers for the Property, Filter and Query segments that follow a type, matching the URLs
 * built by formatProperty, formatFilter and formatQuery.
 */
package com.borland.cylavan.url;

import com.cylavan.Server;
import com.cylavan.Type;

class TypeResolver extends AbstractResolver {
    private static Resolver PROPERTY_RESOLVER = new PropertyResolver();
    private static Resolver FILTER_RESOLVER = new FilterResolver();
    private static Resolver QUERY_RESOLVER = new QueryResolver();

    public TypeResolver() {
        super();
        register("Property", PROPERTY_RESOLVER);
        register("Filter", FILTER_RESOLVER);
        register("Query", QUERY_RESOLVER);
    }

    @Override
    public Object[] getChoices(Object context) {
        return ((Server) context).getTypes().toArray();
    }

    @Override
    public boolean sameName(Object choice, Segment segment) {
        return ((Type) choice).getName().equals(segment.getSegment());
    }

    @Override
    public int getID(Object choice) {
        // Returns -1 because formatType always writes a type by its name and never with scheme=id.
        return -1;
    }

    @Override
    public String nameNotFoundMessage() {
        return Res.getString(Res.TYPE_NOT_FOUND_MSG);
    }

    @Override
    public String idNotFoundMessage() {
        return Res.getString(Res.TYPE_ID_NOT_FOUND_MSG);
    }
}
