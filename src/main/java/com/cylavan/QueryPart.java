/*
 * Models one condition of a query: a property, a relation such as less-than, contains-text or
 * within-last-days, and an operand held in a Variant, plus ignore-case and ignore-time flags. A
 * part is built directly, copied, or read from a Command; writeGuts sends it back in the same
 * field order. Evaluation starts either from a ViewMember, which resolves the Property and lets
 * the Property judge its value, or from a bare object through evaluateAgainst. That bare-object
 * path coerces both sides and picks one of the typed evaluate overloads. All of those overloads
 * read the shared m_relation and flags and reduce to true or false, returning false for unknown
 * relations rather than throwing.
 */
package com.cylavan;

import com.cylavan.exceptions.NoSuchPropertyException;
import com.cylavan.exceptions.PropertyMergeException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.TimeSpan;

import java.io.IOException;
import java.util.Map;

/**
 * The Property reference and the property ID are kept together so a part can exist before its
 * Property is resolved; m_property may be dropped and looked up again later, while m_propertyID
 * keeps the number to look up.
 */
public final class QueryPart
{
    ///////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  PRIVATE INSTANCE SECTION
    //
    private int m_ID = -1;
    /**
     * Holds a Relation ID, not the object; 0 matches no constant, so fromID returns null and every
     * comparison below returns false.
     */
    private int m_relation = 0;                 // Relation
    private boolean m_ignoreCase = false;
    private boolean m_ignoreTime = false;
    /**
     * Only read when m_property is null; getPropertyID prefers the resolved Property's own ID.
     */
    private int m_propertyID = 0;
    /**
     * Cleared by evaluate when its server is disconnected and re-resolved from the ViewMember's
     * type on the next call.
     */
    private Property m_property = null;
    private Variant m_value = null;             // Operand of relation

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  RELATION
    //
    public static final class Relation
    {
        /**
         * The constructor is private, so the constants below are the only instances; fromID hands
         * back those same objects, which is why the rest of the class can compare relations with
         * ==.
         */
        private Relation ( int value )
        {
            m_id = value;
        }

        public int getID ()
        {
            return m_id;
        }

        /**
         * Equality goes by ID alone, matching hashCode, so two Relation objects with one ID count
         * as equal.
         */
        public boolean equals ( Object obj )
        {
            if ( this == obj ) return true;

            if ( obj instanceof Relation )
                return ( m_id == ( ( Relation ) obj ).m_id );
            else
                return false;
        }

        public int hashCode ()
        {
            return m_id;
        }

        private int m_id = 0;

        /**
         * IDs 7 and 8 have no constant, so fromID(7) returns null and a part stored with that ID
         * never evaluates true.
         */
        public static final Relation LESS_THAN = new Relation ( 1 );
        public static final Relation LESS_THAN_OR_EQUAL_TO = new Relation ( 2 );
        public static final Relation EQUAL_TO = new Relation ( 3 );
        public static final Relation GREATER_THAN_OR_EQUAL_TO = new Relation ( 4 );
        public static final Relation GREATER_THAN = new Relation ( 5 );
        public static final Relation NOT_EQUAL_TO = new Relation ( 6 );
        public static final Relation DATE_WITHIN_LAST_DAYS = new Relation ( 9 );
        public static final Relation DATE_WITHIN_LAST_WEEKS = new Relation ( 10 );
        public static final Relation DATE_OLDER_THAN_DAYS = new Relation ( 11 );
        public static final Relation DATE_OLDER_THAN_WEEKS = new Relation ( 12 );
        /**
         * Text and collection relations use bits 16 to 19, below the flag bits at 0x00100000 and
         * up, so a relation and its flags can share one int in getOpMask.
         */
        public static final Relation STRING_CONTAINS_TEXT = new Relation ( 0x00010000 );
        public static final Relation STRING_STARTS_WITH_TEXT = new Relation ( 0x00020000 );
        public static final Relation STRING_ENDS_WITH_TEXT = new Relation ( 0x00030000 );
        public static final Relation CONTAINS = new Relation ( 0x00040000 );
        public static final Relation CONTAINS_KEY = new Relation ( 0x00050000 );
        public static final Relation CONTAINS_VALUE = new Relation ( 0x00060000 );
        public static final Relation KEY_CONTAINS_VALUE = new Relation ( 0x00070000 );
        public static final Relation EXCLUDES = new Relation ( 0x00080000 );

        /**
         * fromID searches only this array, so a new constant must be added here as well or stored
         * IDs for it will resolve to null.
         */
        public static final Relation[] ALL = new Relation[] { LESS_THAN, LESS_THAN_OR_EQUAL_TO, EQUAL_TO,
                GREATER_THAN_OR_EQUAL_TO, GREATER_THAN, NOT_EQUAL_TO, DATE_WITHIN_LAST_DAYS,
                DATE_WITHIN_LAST_WEEKS, DATE_OLDER_THAN_DAYS, DATE_OLDER_THAN_WEEKS, STRING_CONTAINS_TEXT,
                STRING_STARTS_WITH_TEXT, STRING_ENDS_WITH_TEXT, CONTAINS, CONTAINS_KEY, CONTAINS_VALUE,
                KEY_CONTAINS_VALUE, EXCLUDES };

        /**
         * Linear search over ALL; returns null for any ID not listed, including the default 0.
         */
        public static Relation fromID ( int ID )
        {
            for ( int i = 0; i < ALL.length; i++ )
                if ( ALL[i].getID() == ID ) return ALL[i];

            return null;
        }

    } // Relation

    /**
     * Both flags sit above the 20 low bits that readGuts masks off for the relation, e.g. EQUAL_TO
     * with ignore case packs to 0x00100003.
     */
    private static final int FLAG_IgnoreCase = 0x00100000;
    private static final int FLAG_IgnoreTimePart = 0x01000000;

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  PUBLIC SECTION
    //

    protected QueryPart ()
    {
    }

    /**
     * Property must be non-null, since its ID is read right after the check; both ignore flags
     * stay false here, and a null relation is stored as 0.
     */
    QueryPart ( Property property, Relation r, Variant value )
    {
        this ();

        if ( property == null )
            Assert.nullArgument ( "Property" );

        m_value = value;
        m_property = property;
        m_propertyID = property.getID();
        m_relation = ( r == null ) ? 0 : r.getID();
    }

    /**
     * Leaves m_property null, so the Property is looked up by ID later, in evaluate or writeGuts.
     */
    QueryPart ( int propertyID, Relation r, Variant value, boolean ignoreTime, boolean ignoreCase )
    {
        this ();

        m_value = value;
        m_property = null;
        m_propertyID = propertyID;
        m_relation = ( r == null ) ? 0 : r.getID();
        m_ignoreTime = ignoreTime;
        m_ignoreCase = ignoreCase;
    }

    /**
     * Makes a text comparison ignore (or respect) case.
     */
    void setIgnoreCase ( boolean ignoreCase )
    {
        // Writes the same field as setCaseIgnored.
        m_ignoreCase = ignoreCase;
    }

    /**
     * The copy shares the same Property object but gets a Variant built from the original's, and
     * it carries no query part ID.
     */
    public QueryPart copyQueryPart ()
    {
        QueryPart qp = new QueryPart ();

        // Reset to -1, so isEqualTo, which compares IDs, treats a copy of a part read from a
        // Command as different from its source.
        qp.m_ID = -1;
        qp.m_relation = m_relation;
        qp.m_ignoreCase = m_ignoreCase;
        qp.m_property = m_property;
        qp.m_propertyID = m_propertyID;
        qp.m_ignoreTime = m_ignoreTime;

        qp.m_value = null;

        // A null operand stays null in the copy.
        if ( m_value != null )
            qp.m_value = new Variant ( m_value );

        return qp;
    } // copyQueryPart

    public String toString ()
    {
        return getDebugString ();
    }

    /**
     * Produces text such as [ propID=0x2a "==" value, ignore case], where value is the operand
     * Variant's own text.
     */
    public String getDebugString ()
    {
        StringBuilder sb = new StringBuilder ();

        sb.append ( "[ " );

        sb.append ( "propID=0x" );
        // Uses getPropertyID so an unresolved part still shows its stored ID.
        sb.append ( Integer.toHexString ( getPropertyID() ) );

        sb.append ( " " );

        sb.append ( "\"" );
        sb.append ( relationString() );
        sb.append ( "\"" );
        sb.append ( " " );

        sb.append ( m_value.toString() );

        if ( m_ignoreCase )
            sb.append ( ", ignore case" );

        sb.append ( "]" );

        return sb.toString();
    }

    protected boolean isTimeIgnored ()
    {
        return m_ignoreTime;
    }

    protected void ignoreTime ( boolean ignore )
    {
        m_ignoreTime = ignore;
    }

    /**
     * Resolves the Property if needed, reads the ViewMember's default value for it and lets the
     * Property judge that value against this part. A missing property makes the part false, while
     * a value that cannot be merged makes it true.
     */
    public boolean evaluate ( Query.Context context, ViewMember vm )
    {
        try
        {
            // Checked on every call, so a Property whose server lost its connection is never used
            // and is looked up again below.
            if ( m_property != null && !m_property.getServer().isConnected() )
            {
                m_property = null; // Cannot store stale Property object!
            }

            if ( m_property == null )
            {
                // The Type is found by name on the ViewMember's own server, so the Property
                // resolved below belongs to the connection being evaluated.
                Type t = vm.getServer().getTypes().find ( vm.getType().getName());
                PropertyCollection pc = t.getProperties();

                // find throws NoSuchPropertyException when the ID is unknown; that is caught below
                // and the part yields false.
                m_property = pc.find ( getPropertyID() );
            }

            // ==> Evaluate Query Part

            Object mergedData = vm.getDefaultValue ( m_property );

            // ==> Determine the Final Return Value

            return evaluate ( context, m_property, mergedData );
        }
        catch ( NoSuchPropertyException cantFindProp )
        {
        }
        catch ( PropertyMergeException cantKnowValue )
        {
            // The value cannot be known, so the part is treated as satisfied
            return true;
        }

        // False if the property cannot be found
        return false;
    }

    /**
     * Tests a plain object against this part. With a resolved Property the Property decides;
     * otherwise both sides are coerced by the rules below.
     */
    public boolean evaluateAgainst ( Object object )
    {
        if ( m_property != null )
        {
            // No query context exists on this path, so null is passed as the context.
            return evaluate ( null, m_property, object );
        }
        else
        {
            try
            {
                Object partValue = getValue();

                // The relation is checked before the operand's type because text and date
                // relations need a fixed coercion whatever the operand's type is.
                Relation theRelation = Relation.fromID ( m_relation );

                // Text relations force both sides to strings even when the operand is a number,
                // e.g. object 1234 with operand "23" and contains-text is true.
                if ( theRelation == Relation.STRING_CONTAINS_TEXT || theRelation == Relation.STRING_STARTS_WITH_TEXT
                        || theRelation == Relation.STRING_ENDS_WITH_TEXT )
                {
                    return evaluate ( Coerce.toString ( object ), Coerce.toString ( partValue ) );
                }
                else if ( theRelation == Relation.DATE_WITHIN_LAST_DAYS || theRelation == Relation.DATE_WITHIN_LAST_WEEKS
                        || theRelation == Relation.DATE_OLDER_THAN_DAYS || theRelation == Relation.DATE_OLDER_THAN_WEEKS )
                {
                    // For date relations the operand is a count of days or weeks, so it is coerced
                    // to a double and the object to a DateTime.
                    return evaluate ( Coerce.toDateTime ( object ), Coerce.toDouble ( partValue ).doubleValue() );
                }
                else if ( partValue instanceof Integer )
                {
                    Integer lhs = Coerce.toInteger ( object );
                    Integer rhs = Coerce.toInteger ( partValue );

                    return evaluate ( lhs.intValue(), rhs.intValue() );
                }
                else if ( partValue instanceof Double )
                {
                    Double lhs = Coerce.toDouble ( object );
                    Double rhs = Coerce.toDouble ( partValue );

                    return evaluate ( lhs.doubleValue(), rhs.doubleValue() );
                }
                else if ( partValue instanceof String )
                {
                    return evaluate ( Coerce.toString ( object ), Coerce.toString ( partValue ) );
                }
                else if ( partValue instanceof DateTime )
                {
                    return evaluate ( Coerce.toDateTime ( object ), Coerce.toDateTime ( partValue ) );
                }
                else if ( partValue instanceof Date )
                {
                    return evaluate ( Coerce.toDate ( object ), Coerce.toDate ( partValue ) );
                }
                else if ( partValue instanceof int[] )
                {
                    return evaluate ( Coerce.toIntArray ( object ), Coerce.toIntArray ( partValue ) );
                }
                else if ( partValue instanceof byte[] )
                {
                    return evaluate ( Coerce.toByteArray ( object ), Coerce.toByteArray ( partValue ) );
                }
                else
                {
                    // A null operand or any type not listed above makes the part false.
                    return false;
                }
            }
            catch ( ClassCastException e )
            {
                // Coercion failures count as a non-match instead of propagating.
                return false;
            }
            catch ( IllegalArgumentException e )
            {
                return false;
            }
        }
    }

    /**
     * Shared by both public entry points; the Property receives this part and the value and gives
     * the verdict, and cast or argument errors it raises become false.
     */
    private boolean evaluate ( Query.Context qc, Property p, Object rhs )
    {
        if ( p == null )
            Assert.internalError ( "QueryPart.evaluate(); p=null" );

        try
        {
            return p.evaluate ( qc, this, rhs );
        }
        catch ( ClassCastException e )
        {
            return false;
        }
        catch ( IllegalArgumentException e )
        {
            return false;
        }
    }

    /**
     * For single ints CONTAINS means equality, so a scalar value contains an operand only when
     * they are equal; text, date and map relations return false.
     */
    boolean evaluate ( int iLeft, int iRight )
    {
        Relation r = Relation.fromID ( m_relation );

        if ( r == Relation.LESS_THAN )
        {
            return ( iLeft < iRight );
        }
        else if ( r == Relation.LESS_THAN_OR_EQUAL_TO )
        {
            return ( iLeft <= iRight );
        }
        else if ( r == Relation.EQUAL_TO || r == Relation.CONTAINS )
        {
            return ( iLeft == iRight );
        }
        else if ( r == Relation.GREATER_THAN_OR_EQUAL_TO )
        {
            return ( iLeft >= iRight );
        }
        else if ( r == Relation.GREATER_THAN )
        {
            return ( iLeft > iRight );
        }
        else if ( r == Relation.NOT_EQUAL_TO )
        {
            return ( iLeft != iRight );
        }
        else
        {
            return false;
        }
    } // evaluate

    /**
     * Unlike the int version, CONTAINS is not treated as equality here, so it falls to false.
     */
    boolean evaluate ( long lhs, long rhs )
    {
        Relation r = Relation.fromID ( m_relation );

        if ( r == Relation.LESS_THAN )
        {
            return ( lhs < rhs );
        }
        else if ( r == Relation.LESS_THAN_OR_EQUAL_TO )
        {
            return ( lhs <= rhs );
        }
        else if ( r == Relation.EQUAL_TO )
        {
            return ( lhs == rhs );
        }
        else if ( r == Relation.GREATER_THAN_OR_EQUAL_TO )
        {
            return ( lhs >= rhs );
        }
        else if ( r == Relation.GREATER_THAN )
        {
            return ( lhs > rhs );
        }
        else if ( r == Relation.NOT_EQUAL_TO )
        {
            return ( lhs != rhs );
        }
        else
        {
            return false;
        }
    } // evaluate

    /**
     * Follows Java double rules, so if either side is NaN every relation is false except
     * NOT_EQUAL_TO, which is true.
     */
    boolean evaluate ( double lhs, double rhs )
    {
        Relation r = Relation.fromID ( m_relation );

        if ( r == Relation.LESS_THAN )
        {
            return ( lhs < rhs );
        }
        else if ( r == Relation.LESS_THAN_OR_EQUAL_TO )
        {
            return ( lhs <= rhs );
        }
        else if ( r == Relation.EQUAL_TO )
        {
            return ( lhs == rhs );
        }
        else if ( r == Relation.GREATER_THAN_OR_EQUAL_TO )
        {
            return ( lhs >= rhs );
        }
        else if ( r == Relation.GREATER_THAN )
        {
            return ( lhs > rhs );
        }
        else if ( r == Relation.NOT_EQUAL_TO )
        {
            return ( lhs != rhs );
        }
        else
        {
            return false;
        }
    } // evaluate

    /**
     * A null on either side makes every relation false.
     */
    boolean evaluate ( String lhs, String rhs )
    {
        if ( lhs == null || rhs == null )
            return false;

        // Both sides are lowercased, so "Report" with operand "REP" and starts-with is true when
        // case is ignored.
        if ( m_ignoreCase )
        {
            lhs = lhs.toLowerCase();
            rhs = rhs.toLowerCase();
        }

        // With an empty operand, contains, starts-with and ends-with are always true; ordering
        // relations use String.compareTo, which compares character by character.
        Relation r = Relation.fromID ( m_relation );

        if ( r == Relation.STRING_CONTAINS_TEXT )
            return ( lhs.indexOf ( rhs ) != -1 );
        else if ( r == Relation.STRING_STARTS_WITH_TEXT )
            return lhs.startsWith ( rhs );
        else if ( r == Relation.STRING_ENDS_WITH_TEXT )
            return lhs.endsWith ( rhs );
        else
            return fromCompare ( lhs.compareTo ( rhs ) );
    } // evaluate

    /**
     * Tests a map against the parsed operand: its keys, its values, or one key's value. Each test
     * tries the map's own lookup first and then falls back to matching string forms.
     */
    boolean evaluate ( Object property, Map m )
    {
        if ( property == null || m == null )
            return false;

        Relation r = Relation.fromID ( m_relation );

        // CONTAINS is true if the parsed operand is a key or a value of the map.
        if ( r == Relation.CONTAINS )
        {
            // The operand must be a String here; a non-String raises ClassCastException.
            property = MapProperty.parse ( ( String ) property );
            boolean containedInKeys = m.containsKey ( property );
            boolean containedInVals = m.containsValue ( property );
            if ( containedInKeys || containedInVals )
                return true;
            else
            {
                // Fallback for when parsing gives a different type than the map holds, e.g. a map
                // key Integer 5 matches a parsed operand whose text is 5.
                String strProperty = property.toString();
                Object[] keys = m.keySet().toArray();
                for ( int i = 0; i < keys.length; i++ )
                {
                    if ( strProperty.equals ( keys[i].toString() ) )
                    {
                        return true;
                    }
                }
                strProperty = property.toString();
                Object[] values = m.values().toArray();
                for ( int i = 0; i < values.length; i++ )
                {
                    if ( strProperty.equals ( values[i].toString() ) )
                    {
                        return true;
                    }
                }
            }
            return false;
        }
        else if ( r == Relation.CONTAINS_KEY )
        {
            // Same two-step match as CONTAINS, limited to keys.
            property = MapProperty.parse ( ( String ) property );
            boolean containedInKeys = m.containsKey ( property );
            if ( containedInKeys )
                return true;
            else
            {
                String strProperty = property.toString();
                Object[] keys = m.keySet().toArray();
                for ( int i = 0; i < keys.length; i++ )
                {
                    if ( strProperty.equals ( keys[i].toString() ) )
                    {
                        return true;
                    }
                }
            }
            return false;
        }
        else if ( r == Relation.CONTAINS_VALUE )
        {
            // Same two-step match as CONTAINS, limited to values.
            property = MapProperty.parse ( ( String ) property );
            boolean containedInVals = m.containsValue ( property );
            if ( containedInVals )
                return true;
            else
            {
                String strProperty = property.toString();
                Object[] values = m.values().toArray();
                for ( int i = 0; i < values.length; i++ )
                {
                    if ( strProperty.equals ( values[i].toString() ) )
                    {
                        return true;
                    }
                }
            }
            return false;
        }
        else if ( r == Relation.KEY_CONTAINS_VALUE )
        {
            // Rather than construct a type to hold both of these, we construct the key as an object[]
            // that has two elements.

            Object[] kAndV = ( Object[] ) property;

            // Element 0 is the key and element 1 the expected value, the order getValue builds for
            // KEY_CONTAINS_VALUE.
            Object key = kAndV[0];
            Object val = kAndV[1];

            boolean containedInKeys = m.containsKey ( key );
            if ( !containedInKeys )
            {
                // Fall back to comparing the string forms of the keys
                String strKey = key.toString();
                Object[] keys = m.keySet().toArray();
                for ( int i = 0; i < keys.length; i++ )
                {
                    if ( strKey.equals ( keys[i].toString() ) )
                    {
                        containedInKeys = true;
                        // Switching to the map's own key object lets m.get below find the entry
                        // even when only the string forms matched.
                        key = keys[i];
                        break;
                    }
                }
            }
            if ( !containedInKeys )
                return false;

            // The value is compared by equals first, then by string form, so 5 and "5" count as a
            // match.
            Object value = m.get ( key );
            if ( value.equals ( val ) )
                return true;
            else
            {
                // Fall back to comparing the string forms of the values
                String strVal = val.toString();
                if ( strVal.equals ( value.toString() ) )
                    return true;
            }
            return false;
        }
        else
        {
            return false;
        }
    }

    /**
     * Turns a compareTo-style sign into the relation's result, e.g. a compareTo result of -3 gives
     * true for LESS_THAN and NOT_EQUAL_TO and false for EQUAL_TO.
     */
    private boolean fromCompare ( int compareValue )
    {
        Relation r = Relation.fromID ( m_relation );

        if ( r == Relation.LESS_THAN )
        {
            return ( compareValue < 0 );
        }
        else if ( r == Relation.LESS_THAN_OR_EQUAL_TO )
        {
            return ( compareValue <= 0 );
        }
        else if ( r == Relation.EQUAL_TO )
        {
            return ( compareValue == 0 );
        }
        else if ( r == Relation.GREATER_THAN_OR_EQUAL_TO )
        {
            return ( compareValue >= 0 );
        }
        else if ( r == Relation.GREATER_THAN )
        {
            return ( compareValue > 0 );
        }
        else if ( r == Relation.NOT_EQUAL_TO )
        {
            return ( compareValue != 0 );
        }
        else
        {
            return false;
        }
    }

    /**
     * With ignore-time set, both sides are cut to their dates, so two times on the same day are
     * EQUAL_TO.
     */
    boolean evaluate ( DateTime lhs, DateTime rhs )
    {
        if ( lhs == null || rhs == null )
            return false;

        if ( m_ignoreTime == false )
            return fromCompare ( lhs.compareTo ( rhs ) );
        else
            return evaluate ( lhs.toDate(), rhs.toDate() );
    }

    // For special case when time has no meaning
    boolean evaluate ( Date lhs, Date rhs )
    {
        // Null on either side gives false for every relation.
        if ( lhs == null || rhs == null )
            return false;

        return fromCompare ( lhs.compareTo ( rhs ) );
    }

    // For special case when duration since now is being evaluated
    // compares against now()
    boolean evaluate ( DateTime lhs, double rhs )
    {
        // A null date gives false for every relation, including older-than.
        if ( lhs == null )
            return false;

        if ( m_ignoreTime == false )
        {
            // Measures how long ago lhs was, from lhs up to the present moment.
            TimeSpan ts = DateTime.getElapsedTime ( lhs, DateTime.now() );

            return evaluate ( ts, rhs );
        }
        else
        {
            // Ignoring time measures whole dates against today instead of against now.
            return evaluate ( lhs.toDate(), rhs );
        }
    }

    // For special case when time has no meaning
    // compares against today()
    boolean evaluate ( Date lhs, double rhs )
    {
        // Elapsed span from lhs up to today's date.
        TimeSpan ts = Date.getElapsedTime ( lhs, Date.today() );

        return evaluate ( ts, rhs );
    }

    /**
     * The "within" relations accept a span up to and including the limit, and "older than" needs a
     * span strictly above it. E.g. 3 days elapsed with rhs 7 is within-last-days, and exactly 7
     * days is still within, not older.
     */
    boolean evaluate ( TimeSpan lhs, double rhs )
    {
        if ( lhs == null )
            return false;

        Relation r = Relation.fromID ( m_relation );

        if ( r == Relation.DATE_WITHIN_LAST_DAYS )
        {
            TimeSpan tsRhs = TimeSpan.fromDays ( rhs );

            int cmp = TimeSpan.compare ( lhs, tsRhs );

            return ( cmp <= 0 );
        }
        else if ( r == Relation.DATE_WITHIN_LAST_WEEKS )
        {
            // Weeks differ from days only in how the limit span is built.
            TimeSpan tsRhs = TimeSpan.fromWeeks ( rhs );

            int cmp = TimeSpan.compare ( lhs, tsRhs );

            return ( cmp <= 0 );
        }
        else if ( r == Relation.DATE_OLDER_THAN_DAYS )
        {
            TimeSpan tsRhs = TimeSpan.fromDays ( rhs );

            int cmp = TimeSpan.compare ( lhs, tsRhs );

            return ( cmp > 0 );
        }
        else if ( r == Relation.DATE_OLDER_THAN_WEEKS )
        {
            TimeSpan tsRhs = TimeSpan.fromWeeks ( rhs );

            int cmp = TimeSpan.compare ( lhs, tsRhs );

            return ( cmp > 0 );
        }
        else
        {
            return false;
        }
    } // evaluate

    /**
     * Orders two spans by their comparison result; null on either side gives false.
     */
    boolean evaluate ( TimeSpan lhs, TimeSpan rhs )
    {
        if ( lhs == null || rhs == null )
            return false;

        int iCmp = TimeSpan.compare ( lhs, rhs );

        return fromCompare ( iCmp );
    } // evaluate

    /**
     * Ordering and equality relations come from Variant's comparison of the two arrays; other
     * relations give false through fromCompare.
     */
    boolean evaluate ( byte[] lhs, byte[] rhs )
    {
        int iCmp = Variant.compare ( lhs, rhs, false, false );

        return fromCompare ( iCmp );
    } // evaluate

    /**
     * CONTAINS and EXCLUDES treat the arrays as sets, while other relations order them like any
     * Variant value.
     */
    boolean evaluate ( int[] lhs, int[] rhs )
    {
        Relation r = Relation.fromID ( m_relation );

        // CONTAINS is true when every element of lhs appears in rhs, e.g. lhs {2,5} and rhs
        // {1,2,5} gives true; an empty lhs is always true.
        if ( Relation.CONTAINS.equals ( r ) )
        {

            // A longer lhs returns false at once, even when its extra entries are duplicates of
            // values present in rhs.
            if ( lhs.length > rhs.length ) // More options in this
            {
                return false;
            }

            // One flag per lhs element, set when any rhs element equals it.
            boolean[] found = new boolean[lhs.length];

            for ( int i = 0; i < rhs.length; i++ )
            {
                for ( int j = 0; j < lhs.length; j++ )
                {
                    if ( lhs[j] == rhs[i] )
                    {
                        found[j] = true;
                    }
                }
            }

            for ( int i = 0; i < found.length; i++ )
            {
                if ( !found[i] )
                {
                    return false; // Every option from lhs did not appear in rhs
                }
            }

            return true;
        }
        else if ( Relation.EXCLUDES.equals ( r ) )
        {

            for ( int i = 0; i < rhs.length; i++ )
            {
                for ( int j = 0; j < lhs.length; j++ )
                {
                    if ( lhs[j] == rhs[i] )
                    {
                        return false; // Any value from rhs appears in lhs
                    }
                }
            }

            return true;
        }
        else
        {
            // Any other relation orders the arrays through Variant's comparison.
            int iCmp = Variant.compare ( lhs, rhs, false, false );

            return fromCompare ( iCmp );
        }
    } // evaluate

    /**
     * Returns null when no relation is set or the stored ID is unknown.
     */
    public Relation getRelation ()
    {
        return Relation.fromID ( m_relation );
    }

    /**
     * A null relation is ignored and leaves the current one in place.
     */
    public void setRelation ( Relation r )
    {
        if ( r == null )
            return;

        m_relation = r.getID();
    }

    public boolean isCaseIgnored ()
    {
        return m_ignoreCase;
    }

    public void setCaseIgnored ( boolean bIgnore )
    {
        m_ignoreCase = bIgnore;
    }

    /**
     * Throws IllegalStateException until a Property has been resolved, so callers of an ID-only
     * part must resolve it first.
     */
    public Property getProperty ()
    {
        if ( m_property != null )
            return m_property;
        else
            throw new IllegalStateException ();
    }

    int getPropertyID ()
    {
        if ( m_property != null )
            return m_property.getID();
        else
            return m_propertyID;
    }

    /**
     * Keeps m_propertyID in step with the Property so getPropertyID stays consistent if the
     * Property is later dropped.
     */
    void setProperty ( Property property )
    {
        if ( property == null )
        {
            Assert.internalError ( "QueryPart.setProperty()" );
        }

        m_property = property;
        m_propertyID = property.getID();
    }

    /**
     * When a Property is held, the new ID is looked up in that Property's type, and the part stays
     * resolved if it is found.
     */
    void setPropertyID ( int PropertyID )
    {
        if ( m_property != null ) // Maybe the Property exists after all?
        {
            Type type = m_property.getType();

            try
            {
                PropertyCollection props = type.getProperties();
                Property prop = props.find ( PropertyID );
                // If find returns null, the current Property and its ID are left as they were.
                if ( prop != null )
                    setProperty ( prop );
                return;
            }
            catch ( NoSuchPropertyException x )
            {
            }
        }

        // Reached with no Property held, or when the type has no such ID; only the raw ID is kept
        // for later lookup.
        m_property = null;
        m_propertyID = PropertyID;
    }

    /**
     * Returns the operand's raw data, or null when there is none. For KEY_CONTAINS_VALUE it
     * returns a two-element {key, value} array parsed from the stored string.
     */
    public Object getValue ()
    {
        if ( m_value != null )
        {
            if ( Relation.KEY_CONTAINS_VALUE.equals ( getRelation() ) )
            {
                // KEY_CONTAINS_VALUE operands are stored as one String holding both key and value.
                String val = ( String ) m_value.getData();
                // The part before the separator character becomes the key and the part after it
                // the value.
                String[] split = MapProperty.split ( val, '\u00f1' );
                Object key = MapProperty.parse ( split[0] );
                Object value = MapProperty.parse ( split[1] );
                return new Object[] { key, value };
            }
            else
            {
                return m_value.getData();
            }
        }
        else
            return null;
    }

    /**
     * Packs relation and flags into one int for writing, e.g. DATE_WITHIN_LAST_DAYS with
     * ignore-time gives 0x01000009.
     */
    int getOpMask ()
    {
        return m_relation | ( m_ignoreCase ? FLAG_IgnoreCase : 0 ) | ( m_ignoreTime ? FLAG_IgnoreTimePart : 0 );
    }

    /**
     * Builds an empty part and fills it from the Command in the order writeGuts uses.
     */
    static QueryPart read ( Command c, Type type, PropertyCollection props ) throws IOException
    {
        QueryPart qp = new QueryPart ();
        qp.readGuts ( c, type, props );
        return qp;
    }

    private void readGuts ( Command c, Type type, PropertyCollection props ) throws IOException
    {
        m_ID = c.readInt(); // Query Part ID
        int nPropertyID = c.readInt();
        // The property ID is resolved against the given collection; setProperty then records both
        // the Property and its ID.
        Property prop = props.find ( nPropertyID );
        if ( prop != null )
            setProperty ( prop );
        int op = c.readInt(); // Op

        // Unpacks what getOpMask packed, e.g. op 0x00100003 gives ignore case on, ignore time off
        // and relation 3, EQUAL_TO.
        m_ignoreCase = ( op & FLAG_IgnoreCase ) != 0;
        m_ignoreTime = ( op & FLAG_IgnoreTimePart ) != 0;
        m_relation = op & 0x000FFFFF;

        // The operand comes last, so the field order here must stay the same as in writeGuts.
        m_value = Variant.read ( c );
    }

    /**
     * Writes the part ID, property ID, packed op and operand, the order readGuts expects.
     */
    void writeGuts ( Command c, Type type, PropertyCollection props ) throws IOException
    {
        // The ID is taken before resolving, so the number written is the one this part held on
        // entry.
        int nPropertyID = getPropertyID();
        if ( m_property == null )
        {
            setProperty ( props.find ( nPropertyID ) );
        }
        c.writeInt ( m_ID );
        c.writeInt ( nPropertyID );
        c.writeInt ( getOpMask() );

        m_value.writeGuts ( c );
    }

    /**
     * Short relation labels for the debug string; both text-contains and collection-contains print
     * "contains".
     */
    private String relationString ()
    {
        Relation r = Relation.fromID ( m_relation );

        if ( r == Relation.LESS_THAN )
        {
            return "<";
        }
        else if ( r == Relation.LESS_THAN_OR_EQUAL_TO )
        {
            return "<=";
        }
        else if ( r == Relation.EQUAL_TO )
        {
            return "==";
        }
        else if ( r == Relation.GREATER_THAN )
        {
            return ">";
        }
        else if ( r == Relation.GREATER_THAN_OR_EQUAL_TO )
        {
            return ">=";
        }
        else if ( r == Relation.NOT_EQUAL_TO )
        {
            return "!=";
        }
        else if ( r == Relation.DATE_WITHIN_LAST_DAYS )
        {
            return "last-n-days";
        }
        else if ( r == Relation.DATE_WITHIN_LAST_WEEKS )
        {
            return "last-n-weeks";
        }
        else if ( r == Relation.DATE_OLDER_THAN_DAYS )
        {
            return "older-n-days";
        }
        else if ( r == Relation.DATE_OLDER_THAN_WEEKS )
        {
            return "older-n-weeks";
        }
        else if ( r == Relation.STRING_CONTAINS_TEXT )
        {
            return "contains";
        }
        else if ( r == Relation.STRING_STARTS_WITH_TEXT )
        {
            return "starts-with";
        }
        else if ( r == Relation.STRING_ENDS_WITH_TEXT )
        {
            return "ends-with";
        }
        else if ( r == Relation.CONTAINS )
        {
            return "contains";
        }
        else if ( r == Relation.CONTAINS_KEY )
        {
            return "contains-key";
        }
        else if ( r == Relation.CONTAINS_VALUE )
        {
            return "contains-value";
        }
        else if ( r == Relation.KEY_CONTAINS_VALUE )
        {
            return "key-contains-value";
        }
        else
        {
            // Unlisted IDs print in hex.
            return "0x" + Integer.toHexString ( r.getID() );
        }
    } // relationString

    /**
     * Create an IllegalArgumentException with an appropriate error message
     */
    static IllegalArgumentException unsupportedRelationException ( Property prop, Relation r )
    {
        String msg;
        // Chooses the message key: a known relation gets a not-supported message naming the
        // property type, and anything else an unrecognized-relation message with the ID.
        if ( isRelation ( r ) )
        {
            msg = Res.formatKey ( "REL_NOT_SUPPORTED_FMT", new Object[] { prop.getPropertyTypeName() } );
        }
        else
        {
            msg = Res.formatKey ( "REL_UNRECOGNIZED_FMT", new Object[] { new Integer ( r.getID() ) } );
        }
        return new IllegalArgumentException ( msg );
    }

    /**
     * Only tests for null; any non-null Relation counts, since Relation instances exist only as
     * the listed constants.
     */
    static boolean isRelation ( Relation operator )
    {
        if ( operator != null )
            return true;
        else
            return false;
    }

    /**
     * Compares part ID, relation, both flags, property ID and operand; array operands are compared
     * element by element, since getValue can return arrays that do not override equals.
     */
    boolean isEqualTo ( QueryPart other )
    {
        if ( this == other )
            return true;

        if ( other == null )
            return false;

        if ( m_ID != other.m_ID )
            return false;

        if ( m_relation != other.m_relation )
            return false;

        if ( isCaseIgnored() != other.isCaseIgnored() )
            return false;

        if ( isTimeIgnored() != other.isTimeIgnored() )
            return false;

        if ( getPropertyID() != other.getPropertyID() )
            return false;

        Object thisValue = getValue();
        Object otherValue = other.getValue();

        // Exactly one null operand means unequal, and two null operands mean equal.
        if ( ( thisValue == null && otherValue != null ) || ( thisValue != null && otherValue == null ) )
            return false;

        if ( thisValue == null && otherValue == null )
            return true;

        if ( thisValue instanceof byte[] && otherValue instanceof byte[] )
        {
            byte[] b1 = ( byte[] ) thisValue;
            byte[] b2 = ( byte[] ) otherValue;

            if ( b1.length != b2.length )
                return false;

            for ( int i = 0; i < b1.length; i++ )
            {
                if ( b1[i] != b2[i] )
                    return false;
            }

            return true;
        }
        else if ( thisValue instanceof int[] && otherValue instanceof int[] )
        {
            int[] b1 = ( int[] ) thisValue;
            int[] b2 = ( int[] ) otherValue;

            if ( b1.length != b2.length )
                return false;

            for ( int i = 0; i < b1.length; i++ )
            {
                if ( b1[i] != b2[i] )
                    return false;
            }

            return true;
        }
        else if ( thisValue instanceof Object[] && otherValue instanceof Object[] )
        {
            Object[] b1 = ( Object[] ) thisValue;
            Object[] b2 = ( Object[] ) otherValue;

            if ( b1.length != b2.length )
                return false;

            for ( int i = 0; i < b1.length; i++ )
            {
                if ( b1[i].equals ( b2[i] ) == false )
                    return false;
            }

            return true;
        }
        else
        {
            // Scalar operands fall back to their own equals.
            return thisValue.equals ( otherValue );
        }
    }

    /**
     * WebCache-side view of a QueryPart. It has no local property information and therefore
     * cannot evaluate.
     */
    public static class WebCacheQueryPart
    {
        /**
         * The context is used only to build the web-cache proxy of the property.
         */
        private ArtifactCacheManager.Context m_cntxt = null;
        /**
         * Calls on the wrapper act on this shared part, so relation and case changes show through
         * to it.
         */
        QueryPart m_part = null;

        WebCacheQueryPart ( ArtifactCacheManager.Context cntxt, QueryPart part )
        {
            m_cntxt = cntxt;
            m_part = part;
        }

        public void setRelation ( Relation relation )
        {
            m_part.setRelation ( relation );
        }

        public Relation getRelation ()
        {
            return m_part.getRelation();
        }

        /**
         * Throws IllegalStateException when the wrapped part has no resolved Property.
         */
        public Property.WebCacheProperty getProperty ()
        {
            return m_part.getProperty().getProxy ( m_cntxt );
        }

        public Object getValue ()
        {
            return m_part.getValue();
        }

        public boolean isCaseIgnored ()
        {
            return m_part.isCaseIgnored();
        }

        public void setCaseIgnored ( boolean val )
        {
            m_part.setCaseIgnored ( val );
        }

        /**
         * QueryPart does not override equals, so two wrappers are equal only when they wrap the
         * same QueryPart object.
         */
        public boolean equals ( Object o )
        {
            if ( this == o )
                return true;

            if ( o instanceof WebCacheQueryPart )
            {
                WebCacheQueryPart oQP = ( WebCacheQueryPart ) o;
                return oQP.m_part.equals ( this.m_part );
            }

            return false;
        }

        /**
         * Matches equals by using the wrapped part's identity hash.
         */
        public int hashCode ()
        {
            return m_part.hashCode();
        }
    } // WebCacheQueryPart

} // class QueryPart
