package com.caltalix.cylavan;

import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

import java.util.Vector;

////////////////////////////////////////////////////////////////////////////////
// QueryPart represents the basic elements of a query.
////////////////////////////////////////////////////////////////////////////////
public class QueryPart
{
    protected com.borland.cylavan.impl.QueryPart m_wrap = null;
    /** return the underlying impl.QueryPart object */
    public com.borland.cylavan.impl.QueryPart unwrap() { return m_wrap; }
    /**
     * Private, so an impl part is wrapped only through wrap, which checks its property.
     */
    private QueryPart(com.borland.cylavan.impl.QueryPart part) {
        m_wrap = part;
    }

    /**
     * Null maps to null. A part is wrapped only if its property, when it has one, can be wrapped
     * and can convert the part's value.
     */
    public static QueryPart wrap(com.borland.cylavan.impl.QueryPart part) {
        try {
            if (part == null) {
                return null;
            }
            com.borland.cylavan.impl.Property property = null;
            try {
                // getProperty throws IllegalStateException when the part has no valid property.
                // Such a part is still wrapped, with no property checks.
                property = part.getProperty();
            } catch (IllegalStateException e) {
                // lack of valid property causes internal exceptions.
            }
            Property wrapped = null;
            if (property != null) { // a named property
                wrapped = Property.wrap(property);
                // The part names a property that cannot be wrapped. The resulting exception
                // carries the type name and property name, and QueryInfo.isVisible treats it as a
                // reason to hide the query.
                if (wrapped == null) {
                    throw new NoSuchPropertyException( property.getType().getName(), property.getName() );
                }
            }
            QueryPart out = new QueryPart(part);
            if (wrapped != null) {
                // The value is converted here and the result thrown away. A value the property
                // cannot convert therefore fails at wrap time, not on a later getValue.
                wrapped.toValue( out.getValue() );
            }
            return out;
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Null results are dropped, so the output can be shorter than the input and positions can
     * shift. A null array gives null.
     */
    static QueryPart[] wrap(com.borland.cylavan.impl.QueryPart[] array) {
        if (array == null) return null;
        Vector v = new Vector();
        for (int i=0; i<array.length; ++i) {
            QueryPart x = QueryPart.wrap(array[i]);
            if (x != null) {
                v.addElement(x);
            }
        }
        QueryPart[] out = new QueryPart[v.size()];
        v.copyInto(out);
        return out;
    }
    /**
     * There is no null check on the array or its elements. setQueryParts checks the array for null
     * before calling this.
     */
    static com.borland.cylavan.impl.QueryPart[] unwrap(QueryPart[] array) {
        com.borland.cylavan.impl.QueryPart[] out = new com.borland.cylavan.impl.QueryPart[array.length];
        for (int i=0;i<array.length;++i) {
            out[i] = array[i].unwrap();
        }
        return out;
    }


    // Specifies that the property is less than the value
    static public final int REL_LESSTHAN = 1;

    // Specifies that the property is less than or equal to the value
    static public final int REL_LESSOREQUAL = 2;

    // Specifies that the property is explicitly equal to the value
    static public final int REL_EQUAL = 3;

    // Specifies that the property is greater than or equal to the value
    static public final int REL_GREATEROREQUAL = 4;

    // Specifies that the property is greater than the value
    static public final int REL_GREATERTHAN = 5;

    // Specifies that the property is not equal to the value
    static public final int REL_NOTEQUAL = 6;


    // Specifies that the property is within the last X days, X given as an int value
    static public final int REL_LASTDAYS = 9;

    // Specifies that the property is within the last X weeks, X given as an int value
    static public final int REL_LASTWEEKS = 10;

    // Specifies that the property is more than the last X days, X given as an int value
    static public final int REL_OLDERDAYS = 11;

    // Specifies that the property is more than the last X weeks, X given as an int value
    static public final int REL_OLDERWEEKS = 12;


    // Specifies that the property matches the value that was provided
    static public final int REL_TEXTSEARCH = 65536;

    // Specifies that the property starts with the value
    static public final int REL_STARTTEXT = 131072;

    // Specifies that the property ends with the value
    static public final int REL_ENDTEXT = 196608;


    /////////////////////////////////////////////////////////////////////////////
    //Creates the QueryPart object with the given properties.
    //
    // @param propertyID Property used in the query.
    // @param relation Property's relation to the values.
    // @param value Value for the property
    /////////////////////////////////////////////////////////////////////////////

    public QueryPart( int propertyID, int relation, int value )
    {
        try {
        	// For non-string values the last two flags are both false. The fifth flag is used only
        	// by the String constructor.
        	m_wrap = com.borland.cylavan.impl._private_._PrivateMethods_.newQueryPart(propertyID, relation, new com.borland.cylavan.impl._private_.vts.pickle.Variant(value), false, false);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    /////////////////////////////////////////////////////////////////////////////
    //Creates the QueryPart object with the given properties.
    //
    // @param propertyID Property used in the query.
    // @param relation Property's relation to the values.
    // @param value Value for the property
    /////////////////////////////////////////////////////////////////////////////

    public QueryPart( int propertyID, int relation, double value )
    {
        try {
        	m_wrap = com.borland.cylavan.impl._private_._PrivateMethods_.newQueryPart(propertyID, relation, new com.borland.cylavan.impl._private_.vts.pickle.Variant(value), false, false);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    /////////////////////////////////////////////////////////////////////////////
    //Creates the QueryPart object with the given properties.
    //
    // @param propertyID Property used in the query.
    // @param relation Property's relation to the values.
    // @param value Value for the property
    // @param ignoreTime Use only date, if true.
    //
    /////////////////////////////////////////////////////////////////////////////

    public QueryPart( int propertyID, int relation, double value, boolean ignoreTime )
    {
        try {
        	// ignoreTime is forwarded as the fourth argument. The fifth stays false because a date
        	// value has no case.
        	m_wrap = com.borland.cylavan.impl._private_._PrivateMethods_.newQueryPart(propertyID, relation, new com.borland.cylavan.impl._private_.vts.pickle.Variant(value), ignoreTime, false);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    /////////////////////////////////////////////////////////////////////////////
    //Creates the QueryPart object with the given properties.
    //
    // @param propertyID Property used in the query.
    // @param relation Property's relation to the values.
    // @param value Value for the property
    // @param ignoreTime Use only date, if true.
    //
    /////////////////////////////////////////////////////////////////////////////

    public QueryPart( int propertyID, int relation, OLEDate value, boolean ignoreTime )
    {
        try {
        	// A null date is reported through Assert.nullArgument. The null test on the next call
        	// only matters if that report returns normally.
        	if (value == null) {
        		Assert.nullArgument("OLEDate");
        	}

           	m_wrap = com.borland.cylavan.impl._private_._PrivateMethods_.newQueryPart(propertyID, relation, new com.borland.cylavan.impl._private_.vts.pickle.Variant(value == null ? null : value.unwrap()), ignoreTime, false);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    /////////////////////////////////////////////////////////////////////////////
    //Creates the QueryPart object with the given properties.
    //
    // @param propertyID Property used in the query.
    // @param relation Property's relation to the values.
    // @param value Value for the property
    // @param ignoreCase Ignore character case, if true.
    //
    /////////////////////////////////////////////////////////////////////////////

    public QueryPart( int propertyID, int relation, String value, boolean ignoreCase )
    {
        try {
        	// A null string is reported with both the type and the parameter name.
        	if (value == null) {
        		Assert.nullArgument("String", "value");
        	}

           	// The fifth argument is ignoreCase, so it is true when case is ignored.
           	// For example, ignoreCase false passes false.
           	m_wrap = com.borland.cylavan.impl._private_._PrivateMethods_.newQueryPart(propertyID, relation, new com.borland.cylavan.impl._private_.vts.pickle.Variant(value), false, ignoreCase);
       } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    /////////////////////////////////////////////////////////////////////////////
    //Creates the QueryPart object with the given properties.
    //
    // @param propertyID Property used in the query.
    // @param relation Property's relation to the values.
    // @param value Value for the property
    //
    /////////////////////////////////////////////////////////////////////////////

    public QueryPart( int propertyID, int relation, byte[] value )
    {
        try {
        	// A null array is reported before any Variant is built.
        	if (value == null) {
        		Assert.nullArgument("byte[]");
        	}

           	m_wrap = com.borland.cylavan.impl._private_._PrivateMethods_.newQueryPart(propertyID, relation, new com.borland.cylavan.impl._private_.vts.pickle.Variant(value), false, false);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    /////////////////////////////////////////////////////////////////////////////
    //Creates the QueryPart object with the given properties.
    //
    // @param propertyID Property used in the query.
    // @param relation Property's relation to the values.
    // @param value Value for the property
    //
    /////////////////////////////////////////////////////////////////////////////

    public QueryPart( int propertyID, int relation, int[] value )
    {
        try {
        	// A null array is reported before any Variant is built.
        	if (value == null) {
        		Assert.nullArgument("int[]");
        	}

           	m_wrap = com.borland.cylavan.impl._private_._PrivateMethods_.newQueryPart(propertyID, relation, new com.borland.cylavan.impl._private_.vts.pickle.Variant(value), false, false);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }



    /**
     * Makes and returns a copy of this QueryPart object.
     */
    public QueryPart copyQueryPart() {
        try {
            // The copy passes through wrap again, so the same property checks apply and can throw.
            return QueryPart.wrap(this.unwrap().copyQueryPart());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns a string representing this query part. Do not rely on the format
     * of this string for parsing.
     */
    public String toString() {
        try {
            return unwrap().toString();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns a string representation for debugging purpose only.
     */
    public String toDebugString() {
        try {
            return unwrap().getDebugString();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // Evaluates this query part with the item provided and returns true or
    // false based on the item matching it.
    //  @param itm Item to evaluate
    ////////////////////////////////////////////////////////////////////////////
    public boolean evaluate( Item itm ) {
        try {
            return unwrap().evaluate( itm == null ? null : itm.unwrapItm() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    //  Evaluates the queryPart against the base value specified, using the
    //  relation specified.
    //
    // @param base the base value to evaluate against
    ////////////////////////////////////////////////////////////////////////////
    public boolean evaluateAgainst( Object base ) {
        try {
            // A null base stays null. Any other value is unwrapped before the impl evaluates it
            // with this part's relation.
            return unwrap().evaluateAgainst( base == null ? null : _PrivateMethods_.unwrap( base ) );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    //  Tells the relationship between the property and the value in the QueryPart
    //
    //  object.
    //  @return the value of the relationship between the property and the
    //  value in this QueryPart. Legal values are:
    //	<table cellpadding="0" cellspacing="0" border="0" width="75%">
    //	    <tr><td class="tablecaption">SDK Constants: QueryPart</td></tr>
    //	     <tr>
    //		<td><code><b>REL_LESSTHAN</b></code></td>
    //	    </tr>
    //	     <tr>
    //		<td><code><b>REL_LESSOREQUAL</b></code></td>
    //	    </tr>
    //	     <tr>
    //		<td><code><b>REL_EQUAL</b></code></td>
    //	    </tr>
    //	     <tr>
    //		<td><code><b>REL_GREATEROREQUAL</b></code></td>
    //	    </tr>
    //	     <tr>
    //		<td><code><b>REL_GREATERTHAN</b></code></td>
    //	    </tr>
    //	     <tr>
    //		<td><code><b>REL_NOTEQUAL</b></code></td>
    //	    </tr>
    //	     <tr>
    //		<td><code><b>REL_TEXTSEARCH</b></code></td>
    //	    </tr>
    //	     <tr>
    //		<td><code><b>REL_STARTTEXT</b></code></td>
    //	    </tr>
    //	     <tr>
    //		<td><code><b>REL_ENDTEXT</b></code></td>
    //	    </tr>
    //	     <tr>
    //		<td><code><b>REL_LASTDAYS</b></code></td>
    //	    </tr>
    //	     <tr>
    //		<td><code><b>REL_LASTWEEKS</b></code></td>
    //	    </tr>
    //	     <tr>
    //		<td><code><b>REL_OLDERDAYS</b></code></td>
    //	    </tr>
    //	     <tr>
    //		<td><code><b>REL_OLDERWEEKS</b></code></td>
    //	    </tr>
    //	</table>
    ////////////////////////////////////////////////////////////////////////////
    public int getRelation()
    {
        try {
            return unwrap().getRelation();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    //  Sets the relationship between the property and the value in the QueryPart
    //
    //  object.  The legal values to the method are:
    //	<table cellpadding="0" cellspacing="0" border="0" width="75%">
    //	    <tr><td class="tablecaption">SDK Constants: QueryPart</td></tr>
    //	     <tr>
    //		<td><code><b>REL_LESSTHAN</b></code></td>
    //	    </tr>
    //	     <tr>
    //		<td><code><b>REL_LESSOREQUAL</b></code></td>
    //	    </tr>
    //	     <tr>
    //		<td><code><b>REL_EQUAL</b></code></td>
    //	    </tr>
    //	     <tr>
    //		<td><code><b>REL_GREATEROREQUAL</b></code></td>
    //	    </tr>
    //	     <tr>
    //		<td><code><b>REL_GREATERTHAN</b></code></td>
    //	    </tr>
    //	     <tr>
    //		<td><code><b>REL_NOTEQUAL</b></code></td>
    //	    </tr>
    //	     <tr>
    //		<td><code><b>REL_TEXTSEARCH</b></code></td>
    //	    </tr>
    //	     <tr>
    //		<td><code><b>REL_STARTTEXT</b></code></td>
    //	    </tr>
    //	     <tr>
    //		<td><code><b>REL_ENDTEXT</b></code></td>
    //	    </tr>
    //	     <tr>
    //		<td><code><b>REL_LASTDAYS</b></code></td>
    //	    </tr>
    //	     <tr>
    //		<td><code><b>REL_LASTWEEKS</b></code></td>
    //	    </tr>
    //	     <tr>
    //		<td><code><b>REL_OLDERDAYS</b></code></td>
    //	    </tr>
    //	     <tr>
    //		<td><code><b>REL_OLDERWEEKS</b></code></td>
    //	    </tr>
    //	</table>
    //
    //  @param relation Relation of a property to the values; one of the
    // listed values.
    //
    //  @category CylaVan SDK: QueryPart
    ////////////////////////////////////////////////////////////////////////////
    public void setRelation( int relation )
    {
        try {
            // The relation is not checked here. Valid codes are 1 to 6, 9 to 12, and the text
            // relations 65536, 131072 and 196608, which are 1, 2 and 3 times 65536.
            unwrap().setRelation( relation );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    //  Tests whether to ignore the case of strings when comparing.
    //
    //  @return true if ignoring case, false if not ignoring case
    ////////////////////////////////////////////////////////////////////////////
    public boolean isIgnoreCase( )
    {
        try {
            return unwrap().isIgnoreCase();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    //  Sets whether to ignore character case when comparing strings.
    //
    //  @param ignoreCase true if ignoring case, false if not
    //
    //  @category CylaVan SDK: QueryPart
    ////////////////////////////////////////////////////////////////////////////
    public void setIgnoreCase( boolean ignoreCase )
    {
        try {
            unwrap().setIgnoreCase( ignoreCase );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    //  Tests whether to compare only dates and ignore time.
    //
    //  @return true if comparing only dates, false if considering times too
    ////////////////////////////////////////////////////////////////////////////
    public boolean isIgnoreTime( )
    {
        try {
            // The flag is read through the private helper rather than on the impl part.
            // setIgnoreTime writes it the same way.
            return com.borland.cylavan.impl._private_._PrivateMethods_.ignoreTime( unwrap() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    //  Sets whether to include only dates when comparing dates.
    // True ignores times; false compares times, also.
    //
    //  @param ignoreTime true if comparing only dates, false if considering
    // times too
    //
    //  @category CylaVan SDK: QueryPart
    ////////////////////////////////////////////////////////////////////////////
    public void setIgnoreTime( boolean ignoreTime )
    {
        try {
            com.borland.cylavan.impl._private_._PrivateMethods_.ignoreTime( unwrap(), ignoreTime );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    //  Gets the ID of the property to compare against a set of values.
    //  @return the ID of the property used when comparing
    ////////////////////////////////////////////////////////////////////////////
    public int getPropertyID( )
    {
        try {
            return com.borland.cylavan.impl._private_._PrivateMethods_.getPropertyID( unwrap() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    //  Sets the ID of the property to compare against a set of values.
    //
    //  @param propertyID ID of the property used when comparing.
    //
    //  @category CylaVan SDK: QueryPart
    ////////////////////////////////////////////////////////////////////////////
    public void setPropertyID( int propertyID )
    {
        try {
            com.borland.cylavan.impl._private_._PrivateMethods_.setPropertyID( unwrap(), propertyID );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    //  Gets the value(s) for which to compare the property.
    //  @return Object that represents the value(s) to compare against.
    ////////////////////////////////////////////////////////////////////////////
    public Object getValue( )
    {
        try {
            // The raw impl value is read first so that it can be returned when there is no
            // property.
            com.borland.cylavan.impl.QueryPart part = unwrap();
            Object value = part.getValue();
            try {
                // getProperty throws IllegalStateException before Property.wrap is reached when
                // the part has no property. The catch below then wraps the raw value generically.
                return Property.wrap(part.getProperty()).toValue( value );
            } catch (IllegalStateException ise) {
                // part has no property, just return the value.
                return _PrivateMethods_.wrap(value);
            }
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /** return true iff the two objects both refer to the same underlying object. */
    public boolean equals( Object rhs )
    {
        try {
            // instanceof is false for null, so equals(null) returns false.
            if (!(rhs instanceof QueryPart)) {
                return false;
            }
            // Equality is identity of the underlying impl part, not equal relation and value.
            return this.unwrap().equals( ((QueryPart) rhs).unwrap() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /** create a hashcode compatible with the equals operator */
    public int hashCode()
    {
        try {
            // Consistent with equals because both use the wrapped part.
            return this.unwrap().hashCode();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

}
