/*
 * Models a property whose value is an integer ID that points to an object of another type, and
 * that type is identified by a stored class ID. Values are converted to integers on input. Queries
 * allow only equality tests. Evaluation swaps the logged-in-user placeholder for a real user ID.
 * Display resolves an ID to a name, either through server lookups or through the value type's
 * catalog. The value type is resolved from the server only while it is connected, logged on and
 * has its types loaded, so many methods can see a null type. The nested class wraps a property for
 * a web cache context.
 */
package com.cylavan;

import com.borland.cylavan.impl.Translations;
import com.cylavan.util.Assert;
import com.cylavan.util.Platform;

/**
 * The object property is used as a design pattern for polymorphic
 * properties.
 *
 */
public class ObjectProperty extends Property
{
    /**
     * Sentinel ID set as the default by the first constructor; getDisplayValue turns an ID of -1
     * into an empty string.
     */
    public static final int VALUE_NOT_SET = -1;

    /**
     * Property constructor.
     *
     */
    ObjectProperty(Type type, String name, Type typeOfValue)
    {
        // The code 4 passed here is the same one getTypeCode returns and fixup enforces.
        super(type, name, 4);
        setDefaultValue(VALUE_NOT_SET);
        // The class ID of the value type is stored in the new data, and getClassIDOfValue and
        // getTypeOfValue later read it back from the property data.
        getNewData().setClassID(typeOfValue.getClassID());
    }

    /**
     * Property constructor.
     *
     */
    protected ObjectProperty(Type owner, MetaData data)
    {
        super(owner, data);
    }

    /**
     * Property constructor.
     *
     */
    ObjectProperty(Type owner, int natureID, int propertyID, String name, Translations translations, int position, int catalogID, Variant defaultValue)
    {
        super(owner, natureID, propertyID, name, translations, position, catalogID, defaultValue, null);
    }

    static MetaData fixup(MetaData data, Type objurl)
    {
        // Metadata that already carries code 4 keeps its class ID; only metadata of another code
        // is switched to code 4 and takes the class ID of objurl.
        if(data.getType() != 4)
        {
            data.setType(4);
            data.setClassID(objurl.getClassID());
        }
        return data;
    }

    /**
     * Return true if an operator is valid.
     *
     * @return returns true if an operator is valid.
     */
    public boolean isQueryRelationSupported(QueryPart.Relation relation)
    {
        // Only equality and inequality are accepted, because an object reference is compared as an
        // ID, not ordered.
        if((relation != QueryPart.Relation.EQUAL_TO) && (relation != QueryPart.Relation.NOT_EQUAL_TO))
            return false;
        else
            return true;
    }

    /**
     * Gets the value that is used as a default if the property isn't set.
     *
     * @return the default value.
     */
    public int getDefaultValue()
    {
        // The generic default is stored as an Integer by setDefaultValue and turned back to an int
        // here.
        return toInteger(getGenericDefaultValue());
    }

    /**
     * Specifies the default value if the property isn't set.
     *
     * @param value is the new default value.
     */
    public void setDefaultValue(int value)
    {
        setGenericDefaultValue(new Integer(value));
    }

    /**
     * Returns the type of the value.
     *
     */
    public Type getTypeOfValue()
    {
        // If the server is not connected and logged in, we don't have types yet.
        Server server = getServer();
        // Returns null while the server is missing, disconnected, logged off or without types, so
        // callers must handle a null type.
        if((server == null) || (!server.isConnected() || !server.isLoggedOn() || !server.hasTypes()))
        {
            return null;
        }
        else
        {
            // The type is looked up by the class ID stored in the property data.
            return server.getTypes().find(getPropertyData().getClassID());
        }
    }

    int getClassIDOfValue()
    {
        return getPropertyData().getClassID();
    }

    void setClassIDOfValue(int classID)
    {
        getOldData().setClassID(classID);
    }

    /**
     * Returns a query part.
     *
     */
    public QueryPart newQueryPart(QueryPart.Relation operator, int value)
    {
        // The operator is checked first, so a part is only built for a relation this property
        // supports.
        verifyIsQueryOperatorSupported(operator);
        return new QueryPart(this, operator, new Variant(value));
    }

    /**
     * Evaluate the value using the given query context and query part.
     */
    boolean evaluate(Query.Context context, QueryPart part, Object value)
    {
        // A missing value never matches, whatever the relation.
        if (value == null)
            return false;

        int v1 = toInteger(value);
        int v2 = toInteger(part.getValue());

        // If this property refers to a user, then
        // the logged-in-user placeholder ID should be replaced by the actual logged in user.
        Server server = getType().getServer();

        // The placeholder swap happens only when the value type equals the server's USER type.
        if(server.getTypes().USER.equals(getTypeOfValue()))
        {
            // For example, if the stored ID equals LOGGED_IN_USER's ID, it is replaced by the
            // context's current user when one is given, and otherwise by the server's logged-in
            // user. The same is then done for the query value.
            if(v1 == User.LOGGED_IN_USER.getID())
            {
                if (context != null && context.getMe() != null)
                    v1 = context.getMe().getID();
                else
                    v1 = server.getLoggedInUser().getID();
            }

            if(v2 == User.LOGGED_IN_USER.getID())
            {
                if (context != null && context.getMe() != null)
                    v2 = context.getMe().getID();
                else
                    v2 = server.getLoggedInUser().getID();
            }
        }

        // Both sides are compared as plain IDs after the placeholders are resolved.
        return part.evaluate(v1, v2);
    }

    /**
     * Gets the display value of the property for the given object.
     */
    public String getDisplayValue(Object object)
    {
        Server server = getType().getServer();

        // With no connection, nothing can be resolved, so the display is empty.
        if(!server.isConnected())
            return "";

        // The ID stays -1 when the object is neither a TypedResource nor an Integer, and in that
        // case an empty string is returned.
        int id = -1;

        if (object instanceof TypedResource)
            id = ((TypedResource)object).getID();
        else if (object instanceof Integer)
            id = ((Integer)object).intValue();
        
        if(id == -1)
            return "";

        Type type = getTypeOfValue();

        // A view member of the value type is shown from the view's member cache: the cache is
        // first filled with the primary descriptor, and that value is then read.
        if (object instanceof ViewMember && type != null && ((ViewMember)object).getType().equals(type))
        {
            ViewMember member = (ViewMember)object;
            PropertyCollection props = new PropertyCollection(type.getPrimaryDescriptor());
            member.getView().getViewMembers((ViewMember.Type)type).getCache().populate(props);
            return member.getValue(type.getPrimaryDescriptor()).toString();
        }

        // User, group, project and view IDs are resolved by server lookups and give an empty
        // string when nothing is found.
        if(type instanceof User.Type)
        {
            User u = server.findUser(id);
            return (u != null) ? u.getName() : "";
        }
        if(type instanceof Group.Type)
        {
            Group g = server.findGroup(id);
            return (g != null) ? g.getName() : "";
        }
        if(type instanceof Label.Type)
        {
            // NEXT_BUILD shows its resource name only when the class ID is the label class.
            // Otherwise, as with a label ID passed as an Integer, it falls through to the catalog
            // lookup below.
            if(id == Label.NEXT_BUILD.getID())
            {
                Type labeltype = server.getTypes().LABEL;
                if(getClassIDOfValue() == labeltype.getClassID())
                    return Res.getString("NEXT_BUILD");
            }
            else
            {
                if (object instanceof Label)
                    return ((Label)object).getName();
            }
        }
        if(type instanceof Project.Type)
        {
            Project p = server.findProject(id);
            return (p != null) ? p.getName() : "";
        }
        if(type instanceof View.Type)
        {
            // A view the server can't find can still be named when the object itself is a View.
            View v = server.findView(id);
            if(v != null)
                return v.getName();
            else if (object instanceof View)
                return ((View)object).getName();
            else
                return "";
        }
        
        // The type is null here when it couldn't be resolved, and that gives an empty display.
        if(type == null)
            return "";

        // The catalog is refreshed for this single ID when it doesn't hold it yet, before its
        // primary descriptor value is read.
        Catalog ids = type.getCatalog();

        //
        // @todo:  how do we prevent the same ID from being refreshed many times?
        //
        if(!ids.hasID(id))
            ids.refreshIDs(new int[]{id});

        Property primary = getPrimaryDescriptor(type);

        // This should never happen - if it does we are simply trying to debug some stuff.
        if(primary == null)
        {
            Assert.internalError("ObjectProperty.getDisplayValue(), primary=null");
        }

        // The catalog's descriptor value is formatted by the primary descriptor property's own
        // getDisplayValue.
        Object value = ids.getPrimaryDescriptor(id);

        if(value != null)
            return primary.getDisplayValue(value);
        else
            return "";
    }

    protected Object toValue(Object value)
    {
        // Incoming values are stored as integer IDs.
        return toIntegerValue(value);
    }

    int getTypeCode()
    {
        return 4;
    }

    String getTypeName()
    {
        // The name becomes "ObjectProperty" when the type can't be resolved, and otherwise the
        // type's name followed by "Property".
        String typeName = "Object";
        String suffix = "Property";

        Type type = getTypeOfValue();

        if (type != null)
        {
            typeName = type.getName();
        }

        return typeName + suffix;
    }

    String inject()
    {
        String extern = "";

        // Any class ID other than USER's produces "Group".
        if(getClassIDOfValue() == getServer().getTypes().USER.getClassID())
            extern = "User";
        else
            extern = "Group";

        return "    <ExternClassName>" + extern + "</ExternClassName>" + Platform.getEOL();
    }

    /**
     * Generic support for web caching.
     */
    Property.WebCacheProperty getProxy(ArtifactCacheManager.Context ctx)
    {
        return new WebCacheObjectProperty(ctx, this);
    }

    /**
     * Web cache support.
     */
    public static class WebCacheObjectProperty extends WebCacheProperty
    {
        /**
         * The wrapped property is kept by the base class as m_property and is cast back to
         * ObjectProperty in the methods below.
         */
        WebCacheObjectProperty(ArtifactCacheManager.Context ctx, Property p)
        {
            super(ctx, p);
        }

        static WebCacheObjectProperty createUserProperty(ArtifactCacheManager.Context ctx, ViewMember.Type.WebCacheViewMemberType tp, String sDescriptorName)
        {
	        // A copy of the member type creates the new property, with the server's USER type as
	        // its value type, and the result is marked writable.
	        WebCacheObjectProperty ret = new WebCacheObjectProperty(ctx, ((ViewMember.Type)tp.m_type.copy()).newObjectProperty(sDescriptorName, tp.m_type.getServer().getTypes().USER));
	        ret.m_isWritable = true;
	        return ret;
        }

        static WebCacheObjectProperty createGroupProperty(ArtifactCacheManager.Context ctx, ViewMember.Type.WebCacheViewMemberType tp, String sDescriptorName)
        {
	        // Works like createUserProperty, but with the server's GROUP type as the value type.
	        WebCacheObjectProperty ret = new WebCacheObjectProperty(ctx, ((ViewMember.Type)tp.m_type.copy()).newObjectProperty(sDescriptorName, tp.m_type.getServer().getTypes().GROUP));
	        ret.m_isWritable = true;
	        return ret;
        }

        public int getDefaultValue()
        {
            return (((ObjectProperty)m_property).getDefaultValue());
        }

        public void setDefaultValue(int defaultValue)
        {
            setGenericDefaultValue(new Integer(defaultValue));
        }

	    public Type.WebCacheType getTypeOfValue()
	    {
		    Type tp = ((ObjectProperty)m_property).getTypeOfValue();
		    // A null value type stays null, and any other type is wrapped for the same cache
		    // context.
		    return tp == null ? null : tp.getProxy(m_cntxt);
	    }

	    public QueryPart.WebCacheQueryPart newQueryPart(QueryPart.Relation operator, int value)
	    {
		    QueryPart p = ((ObjectProperty)m_property).newQueryPart(operator, value);
		    // The wrapped property checks the operator, and a non-null part is wrapped with this
		    // wrapper's context.
		    return p == null ? null : new QueryPart.WebCacheQueryPart(m_cntxt, p);
	    }        
    }
}
