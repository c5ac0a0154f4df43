/*
 * Defines a map-valued property on top of VectorProperty, converting between Java Maps and the
 * single structured string that is carried in a Variant. toVariant packs a Map with
 * toStructuredString, and fromVariant unpacks it with transform, which splits on the two separator
 * constants and types each piece with parse. Display text, query evaluation and toValue all go
 * through the same transform, so each of them works on a Hashtable of parsed keys and values.
 * Queries are limited to four containment relations, and the nested class wraps a newly created
 * map property for the web cache.
 */
package com.cylavan;

import com.borland.cylavan.impl.Translations;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * A property whose value is a map of keys to values. The server stores the map as one structured
 * string: each entry is key, KEY_VALUE_SEPARATOR, value, and entries are joined by
 * ENTRY_SEPARATOR; keys and values are written as text and read back with parse (numbers become
 * Integer, Long or Double, the rest stays String).
 */
public class MapProperty extends VectorProperty
{
    /**
     * split does no escaping, so a key or value whose text contains either separator is cut at
     * that character.
     */
    static final char KEY_VALUE_SEPARATOR = '\u00f1';
    static final char ENTRY_SEPARATOR = '\u00f0';

    MapProperty(Type owner, String name)
    {
        // Passes type code 17, the same number getTypeCode returns, and starts with an empty
        // Hashtable as the default value.
        super(owner, name, 17);
        setGenericDefaultValue(new Hashtable());
    }

    protected MapProperty(Type owner, Property.MetaData data)
    {
        super(owner, data);
    }

    MapProperty(Type owner, int id, int oid, String name, Translations display, int min, int max, Variant defaultValue)
    {
        super(owner, id, oid, name, display, min, max, defaultValue);
    }

    /**
     * Must stay equal to the code passed to super in the name constructor.
     */
    int getTypeCode()
    {
        return 17;
    }

    protected int getAbsoluteMaxLengthForOldServer()
    {
        // The same limit as a text property on old servers.
        return 20000;
    }

    // ------------------------------------------------------------------ structured strings

    /**
     * The value of a text: an Integer, Long or Double when it reads as one, else the text.
     */
    public static Object parse(String text)
    {
        // Tries the narrowest type first: "42" gives Integer 42, "3000000000" overflows int and
        // gives Long, and "1.5" gives Double 1.5. "1e5" has no dot and stays a String, as does
        // "abc".
        if (text == null)
            return null;
        try
        {
            return Integer.valueOf(text);
        }
        catch (NumberFormatException e)
        {
        }
        try
        {
            return Long.valueOf(text);
        }
        catch (NumberFormatException e)
        {
        }
        try
        {
            if (text.indexOf('.') >= 0)
                return Double.valueOf(text);
        }
        catch (NumberFormatException e)
        {
        }
        return text;
    }

    /**
     * Splits the text at each separator; an empty text gives no parts.
     */
    public static String[] split(String text, char separator)
    {
        // Letting i reach text.length() treats the end of the text as a final separator. So "a",
        // separator, "b" gives ["a", "b"]; a trailing separator gives a trailing ""; and two
        // adjacent separators give an empty part between them.
        Vector parts = new Vector();
        if (text != null && text.length() > 0)
        {
            int start = 0;
            for (int i = 0; i <= text.length(); i++)
            {
                if (i == text.length() || text.charAt(i) == separator)
                {
                    parts.add(text.substring(start, i));
                    start = i + 1;
                }
            }
        }
        return (String[]) parts.toArray(new String[parts.size()]);
    }

    /**
     * The map of a structured string; null or empty text gives an empty map.
     */
    public static Hashtable transform(Server server, String structured)
    {
        // Only entries that split into exactly two parts are kept: an entry without
        // KEY_VALUE_SEPARATOR is dropped, and so is one whose key or value contains it. A later
        // duplicate key replaces an earlier one.
        Hashtable map = new Hashtable();
        String[] entries = split(structured, ENTRY_SEPARATOR);
        for (int i = 0; i < entries.length; i++)
        {
            String[] pair = split(entries[i], KEY_VALUE_SEPARATOR);
            if (pair.length == 2)
                map.put(parse(pair[0]), parse(pair[1]));
        }
        return map;
    }

    /**
     * The structured string of a map.
     */
    public static String toStructuredString(Map map)
    {
        // Keys and values are written with String.valueOf and read back through parse, so a String
        // value "42" comes back as Integer 42 after a round trip; entries follow the order of the
        // map's iterator.
        StringBuffer sb = new StringBuffer();
        if (map != null)
        {
            for (java.util.Iterator it = map.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry e = (Map.Entry) it.next();
                if (sb.length() > 0)
                    sb.append(ENTRY_SEPARATOR);
                sb.append(String.valueOf(e.getKey())).append(KEY_VALUE_SEPARATOR).append(String.valueOf(e.getValue()));
            }
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ values

    protected Object toValue(Object value)
    {
        // A Map is kept as given; any other value is taken as structured text and transformed.
        if (value == null || value instanceof Map)
            return value;
        return transform(getServer(), value.toString());
    }

    Variant toVariant(Object value)
    {
        // A non-Map value is stored as its String.valueOf text, which fromVariant then reads as a
        // structured string.
        return new Variant(value instanceof Map ? toStructuredString((Map) value) : String.valueOf(value));
    }

    Object fromVariant(Variant variant)
    {
        // Always yields a new Hashtable; the cast requires the variant to hold a String.
        return transform(getServer(), (String) variant.getData());
    }

    public String getDisplayValue(Object value)
    {
        if (value == null)
            return "";
        Map map = (value instanceof Map) ? (Map) value : transform(getServer(), value.toString());
        // Entries are joined as key=value separated by ", ", so a map of a to 1 and b to 2 shows
        // as "a=1, b=2", in the map's iteration order.
        StringBuffer sb = new StringBuffer();
        for (java.util.Iterator it = map.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            if (sb.length() > 0)
                sb.append(", ");
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ queries

    public boolean isQueryRelationSupported(QueryPart.Relation relation)
    {
        // Any relation other than these four is reported as unsupported.
        return relation == QueryPart.Relation.CONTAINS || relation == QueryPart.Relation.CONTAINS_KEY
            || relation == QueryPart.Relation.CONTAINS_VALUE || relation == QueryPart.Relation.KEY_CONTAINS_VALUE;
    }

    /**
     * A query part on a key or a value (CONTAINS, CONTAINS_KEY, CONTAINS_VALUE).
     */
    public QueryPart newQueryPart(QueryPart.Relation relation, String value)
    {
        verifyIsQueryOperatorSupported(relation);
        return new QueryPart(this, relation, new Variant(value));
    }

    /**
     * A query part on a key that holds a value (KEY_CONTAINS_VALUE).
     */
    public QueryPart newQueryPart(QueryPart.Relation relation, String key, String value)
    {
        verifyIsQueryOperatorSupported(relation);
        // Key and value are joined with KEY_VALUE_SEPARATOR, the same layout as one entry of the
        // structured string; for example, key "a" and value "1" become "a", the separator, then
        // "1".
        return new QueryPart(this, relation, new Variant(key + KEY_VALUE_SEPARATOR + value));
    }

    /**
     * A query part from a value that is a String, or a {key, value} pair for KEY_CONTAINS_VALUE.
     */
    public QueryPart newQueryPart(QueryPart.Relation relation, Object value)
    {
        // An Object[] supplies the key at index 0 and the value at index 1; any other value must
        // be a String, or the cast throws ClassCastException.
        if (value instanceof Object[])
            return newQueryPart(relation, (String) ((Object[]) value)[0], (String) ((Object[]) value)[1]);
        return newQueryPart(relation, (String) value);
    }

    boolean evaluate(Query.Context context, QueryPart part, Object value)
    {
        // The stored value is turned into a Map the same way as in toValue, and the query part
        // then compares its own value against it.
        Map map = (value instanceof Map) ? (Map) value : transform(getServer(), String.valueOf(value));
        return part.evaluate(part.getValue(), map);
    }

    // ------------------------------------------------------------------ web cache

    /**
     * Web cache proxy of a map property.
     */
    public static class WebCacheMapProperty extends Property.WebCacheProperty
    {
        WebCacheMapProperty(ArtifactCacheManager.Context cntxt, Property p)
        {
            super(cntxt, p);
        }

        static WebCacheMapProperty create(ArtifactCacheManager.Context cntxt, ViewMember.Type.WebCacheViewMemberType type, String name)
        {
            // The new property is created on the object that copy() returns, not on type.m_type
            // itself.
            MapProperty p = ((ViewMember.Type) type.m_type.copy()).newMapProperty(name);
            WebCacheMapProperty proxy = new WebCacheMapProperty(cntxt, p);
            // Every proxy made here is marked writable.
            proxy.m_isWritable = true;
            return proxy;
        }
    }
}
