/*
 * Validates the input of a custom-property editor and turns it into a property on an item type.
 * The Property_Types_ codes link the two halves: getPropertyTypeCode maps an existing property to
 * a code, and updateProperty takes a code to choose which kind of property to build. Each validate
 * method reports the first rule that fails through ErrorHandler and returns false, so a caller
 * runs the checks that fit the chosen code before it calls updateProperty. updateProperty rebuilds
 * the type's whole property collection with the new or replaced property and sets that collection
 * back on the type.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.cylavan.BooleanProperty;
import com.cylavan.ContentProperty;
import com.cylavan.DateProperty;
import com.cylavan.DateTimeProperty;
import com.cylavan.DoubleProperty;
import com.cylavan.EnumeratedProperty;
import com.cylavan.EnumeratedValue;
import com.cylavan.IntegerProperty;
import com.cylavan.Item;
import com.cylavan.MapProperty;
import com.cylavan.ObjectArrayProperty;
import com.cylavan.ObjectProperty;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.TimeSpanProperty;
import com.borland.cylavan.impl.Translations;
import com.cylavan.Type;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.TimeSpan;

import java.awt.Component;

/**
 * Model class for the custom property editor dialog.
 */
public class CustomPropertyEditorModel
{
    private static final String EMPTY = "";
    /**
     * These codes name the property kinds the editor offers, from 1 to 14. getPropertyTypeCode
     * returns -1 when none of them fits.
     */
    public static int
    Property_Types_TEXT = 1,
    Property_Types_ENUMERATED = 2,
    Property_Types_USER_ID = 3,
    Property_Types_GROUP_ID = 4,
    Property_Types_INT32 = 5,
    Property_Types_FLOAT64 = 6,
    Property_Types_TIME = 7,
    Property_Types_BOOLEAN = 8,
    Property_Types_DATE = 9,
    Property_Types_MAP = 10,
    Property_Types_CONTENT = 11,
    Property_Types_USER_LIST = 12,
    Property_Types_GROUP_LIST = 13,
    Property_Types_TIMESPAN = 14;

    public CustomPropertyEditorModel()
    {
    }

    public static int getPropertyTypeCode( Property prop )
    {
        // The first matching test wins, so the order of the tests decides the code for a property
        // that passes more than one. The user and group tests through SDKTypeUtils run only after
        // all the class checks above them have failed.
        if( (Object) prop instanceof com.cylavan.TextProperty )
            return Property_Types_TEXT;
        else if( (Object) prop instanceof DateTimeProperty )
            return Property_Types_TIME;
        else if( (Object) prop instanceof DateProperty )
            return Property_Types_DATE;
        else if( (Object) prop instanceof BooleanProperty )
            return Property_Types_BOOLEAN;
        else if( (Object) prop instanceof MapProperty )
            return Property_Types_MAP;
        else if( (Object) prop instanceof ContentProperty )
            return Property_Types_CONTENT;
        else if( prop instanceof EnumeratedProperty )
            return Property_Types_ENUMERATED;
        else if( (Object) prop instanceof IntegerProperty )
            return Property_Types_INT32;
        else if( (Object) prop instanceof DoubleProperty )
            return Property_Types_FLOAT64;
        else if( SDKTypeUtils.isUserProperty(prop) )
            return Property_Types_USER_ID;
        else if( SDKTypeUtils.isGroupProperty(prop) )
            return Property_Types_GROUP_ID;
        else if( SDKTypeUtils.isUserListProperty(prop) )
            return Property_Types_USER_LIST;
        else if( SDKTypeUtils.isGroupListProperty(prop) )
            return Property_Types_GROUP_LIST;
        else if( (Object) prop instanceof TimeSpanProperty )
            return Property_Types_TIMESPAN;


        // Reached when no test matches. -1 lies outside the code range 1 to 14.
        return -1;
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so only one message is shown.
     * First, both names must be non-empty. Next, the field name may hold only ASCII letters,
     * digits and underscores. Then, when p is null (a new property), no property of that name may
     * already exist. Last, a type code must be chosen. An edit with a non-null p skips the
     * duplicate check, so it can keep its own name. For example, the name "my field" fails the
     * character check before the type code is looked at.
     */
    public static boolean validateNames( Component parent, String name, String display, Property p, Type t, Integer typeCode )
    {
        // make sure the field name and display name were entered
        if( name.equals( EMPTY ) || display.equals( EMPTY ) )
        {
            ErrorHandler.handleMessage( parent, Res.getString( Res.FIELD_AND_DISPLAY_BLANK_ERROR_MSG ), null, 0, 0, 2 );
            return false;
        }

        // make sure the name only uses letters, digits and underscores
        if( !isValidLetter( name ) )
        {
            ErrorHandler.handleMessage( parent, Res.getString( Res.CUSTOM_PROPERTY_DESCRIPTION ), null, 0, 0, 2 );
            return false;
        }

        // make sure that the property doesnt already exist
        if( p == null )
        {
            String dbname = name;
            if( t.getProperties().find(dbname) != null )
            {
                ErrorHandler.handleMessage( parent, Res.getString( Res.FIELD_EXISTS_ERROR_MSG ), null, 0, 0, 2 );
                return false;
            }
        }

        if( typeCode == null )
        {
            ErrorHandler.handleMessage( parent, Res.getString( Res.NO_TYPECODE_SELECTED_ERROR_MSG ), null, 0, 0, 2 );
            return false;
        }
        return true;
    }

    /**
     * Returns true only when every character is an ASCII letter, digit or underscore. An empty
     * string passes because the loop finds nothing to reject, but validateNames catches empty
     * names before it calls this. For example, "Due_Date2" passes and "Due-Date" fails on the
     * hyphen.
     */
    public static boolean isValidLetter( String name )
    {
        char[] chars = name.toCharArray();

        for( char c : chars )
        {
            if( (c < 'a' || c > 'z') && (c < 'A' || c > 'Z') &&
                    (c < '0' || c > '9') && (c != '_') )
                return false;
        }
        return true;
    }

    /**
     * Requires at least one possible value, then at least one default. When both counts are zero,
     * only the possible-values message appears. The messages are shown with a null parent
     * component.
     */
    public static boolean validateEnum( int defaultEnumCount, int enumCount, ErrorHandler h )
    {
        if( enumCount < 1 )
        {
            ErrorHandler.handleMessage( null, Res.getString( Res.POSSIBLE_VALUES_ERROR_MSG ), null, 0, 0, 2 );
            return false;
        }
        if( defaultEnumCount < 1 )
        {
            ErrorHandler.handleMessage( null, Res.getString( Res.DEFAULT_SELECTION_ERROR_MSG ), null, 0, 0, 2 );
            return false;
        }
        return true;
    }

    /**
     * Counts the enabled values and requires exactly two, then requires a default index other than
     * -1. For example, three values with one disabled give two enabled values and pass the count,
     * while three enabled values fail it.
     */
    public static boolean validateBoolean( int defaultVal, EnumeratedValue[] enums, ErrorHandler h )
    {
        int numEnabledEnums = 0;
        for( int i = 0; i < enums.length; i++ )
        {
            if( enums[i].isEnabled() )
                numEnabledEnums++;
        }
        if( numEnabledEnums != 2 )
        {
            ErrorHandler.handleMessage( null, Res.getString( Res.BOOLEAN_ENUM_ERROR_MSG ), null, 0, 0, 2 );
            return false;
        }
        if( defaultVal == -1 )
        {
            ErrorHandler.handleMessage( null, Res.getString( Res.DEFAULT_SELECTION_ERROR_MSG ), null, 0, 0, 2 );
            return false;
        }
        return true;
    }

    /**
     * A null value and a value outside -999,999,999 to 999,999,999 both produce the same message,
     * formatted with those two limits. For example, 1,000,000,000 fails and 999,999,999 passes.
     */
    public static boolean validateInt( Integer value, ErrorHandler h )
    {
        final int dbMin = -999999999;
        final int dbMax = 999999999;

        if( value == null )
        {
            ErrorHandler.handleMessage( null, Res.formatKey( Res.INTEGER_ERROR_MSG, new Object[]
                    { new Integer( dbMin ), new Integer( dbMax )}), null, 0, 0, 2 );

            return false;
        }

        try
        {
            int v = value;
            if( v < dbMin || v > dbMax )
            {
                ErrorHandler.handleMessage( null, Res.formatKey( Res.INTEGER_ERROR_MSG, new Object[]
                        { new Integer( dbMin ), new Integer( dbMax )}), null, 0, 0, 2 );
                return false;
            }
            return true;
        }
        catch( Exception e )
        {
            ErrorHandler.handleMessage( null, Res.formatKey( Res.INTEGER_ERROR_MSG, new Object[]
                    { new Integer( dbMin ), new Integer( dbMax )}), null, 0, 0, 2 );
            return false;
        }
    }

    /**
     * Checks only that a number was given: any non-null Double passes, including NaN and infinity.
     */
    public static boolean validateFloat( Double defaultVal, ErrorHandler h )
    {
        if( defaultVal == null )
        {
            ErrorHandler.handleMessage( null, Res.getString( Res.NUMBER_ERROR_MSG ), null, 0, 0, 2 );
            return false;
        }
        return true;
    }

    /**
     * Accepts a maximum text length from 1 to 20000 inclusive. Both 0 and 20001 fail with the same
     * range message, which is formatted with those limits.
     */
    public static boolean validateText( int length, ErrorHandler h )
    {
        Integer i = null;
        try
        {
            i = new Integer( length );
        }
        catch( Exception e )
        {}

        int minLength = 1;
        int maxLength = 20000;
        if( i == null )
        {
            ErrorHandler.handleMessage( null, Res.formatKey
                    ( Res.INTEGER_CUSTOM_PROP_LENGTH_RANGE_ERROR_MSG, new Object[]
                            { new Integer( minLength ), new Integer( maxLength )}), null, 0, 0, 2 );

            return false;
        }

        if( i.intValue() < minLength || i.intValue() > maxLength )
        {
            ErrorHandler.handleMessage( null, Res.formatKey
                    ( Res.INTEGER_CUSTOM_PROP_LENGTH_RANGE_ERROR_MSG, new Object[]
                            { new Integer( minLength ), new Integer( maxLength )}), null, 0, 0, 2 );

            return false;
        }

        return true;
    }

    /**
     * Builds the property described by the other arguments and installs it on typeObj, in place of
     * property or, when property is null, as an addition. What defaultVal holds depends on type: a
     * DateTime, Date or TimeSpan default; an Integer maximum length for MAP and TEXT; an Integer
     * default for INT32 and a Double default for FLOAT64; the default EnumeratedValue for BOOLEAN;
     * or an EnumeratedValue array of defaults for ENUMERATED. The method returns null and leaves
     * the type unchanged when a required Integer or Double is null or of another class. isMulti
     * applies only to enumerated properties, and inputRequired only to text, user and group kinds.
     */
    public static Property updateProperty( Item.Type typeObj, Property property, int type, String dbName,
            String dispName, Translations translations, Object defaultVal,
            boolean defaultIsTrue, EnumeratedValue[] enums, boolean inputRequired, boolean isMulti )
    {
        Object result = property;

        // build a new collection holding the type's properties, then replace
        // the property being edited (or add the new one) and set it on the type
        PropertyCollection pc = new PropertyCollection();

        // Add passed in property
        if( result != null )
        {
            // If we take the property in, add all other properties.
            for( Object obj : typeObj.getProperties() )
            {
                Property p = (Property) obj;
                // Every property whose name matches the edited one, ignoring case, is left out so
                // that the rebuilt property takes its place. For example, editing "Owner" also
                // drops a property named "owner".
                if( !p.getName().equalsIgnoreCase( ((Property) result).getName() ) )
                    pc.add( p );
            }
        }
        else // If we are adding a new property, just get all current properties.
        {
            // A new property is appended to all the existing ones. Name clashes are caught
            // earlier, by validateNames.
            pc.addAll( typeObj.getProperties() );
        }

        // now making (and replacing) the property we are editing
        if( type == Property_Types_TIME )
        {
            result = typeObj.newDateTimeProperty( dbName );
            DateTimeProperty prop = (DateTimeProperty)result;
            prop.setDefaultValue((DateTime) defaultVal );
        }
        else if( type == Property_Types_DATE )
        {
            result = typeObj.newDateProperty( dbName );
            DateProperty prop = (DateProperty)result;
            prop.setDefaultValue((Date) defaultVal );
            prop.setMinValue( DateProperty.VALUE_NOT_SET );
        }
        else if( type == Property_Types_TIMESPAN )
        {
            result = typeObj.newTimeSpanProperty( dbName );
            TimeSpanProperty prop = (TimeSpanProperty)result;
            prop.setDefaultValue((TimeSpan) defaultVal );
        }
        else if( type == Property_Types_MAP )
        {
            int length;
            try
            {
                length = ((Integer) defaultVal).intValue();
            }
            catch( Exception e )
            {
                return null;
            }
            result = typeObj.newMapProperty( dbName );
            MapProperty prop = (MapProperty)result;
            prop.setMaxLength(length);
        }
        else if( type == Property_Types_CONTENT )
        {
            result = typeObj.newContentProperty( dbName );
        }
        else if( type == Property_Types_BOOLEAN )
        {
            // Sort orders follow array position, so the order in which enums is passed becomes the
            // stored order.
            for( int i = 0; i < enums.length; i++ )
            {
                EnumeratedValue ev = enums[i];
                ev.setSortOrder( i );
            }
            EnumeratedValue defaultEv = (EnumeratedValue) defaultVal;

            EnumeratedValue other;
            // The comparison is by reference, so defaultVal must be one of the objects in enums.
            // Only the first two entries are used, and the one that is not the default becomes
            // other. For example, with enums [Yes, No], defaultVal No and defaultIsTrue false,
            // other is Yes. Yes then becomes the true value, No the false value, and the default
            // is false.
            if( enums[0] == defaultVal )
            {
                other = enums[1];
            }
            else
            {
                other = enums[0];
            }


            EnumeratedValue t;
            EnumeratedValue f;

            if( defaultIsTrue )
            {
                t = defaultEv;
                f = other;
            }
            else
            {
                t = other;
                f = defaultEv;
            }

            result = typeObj.newBooleanProperty( dbName );
            BooleanProperty prop = (BooleanProperty)result;
            prop.setValues( enums );

            prop.setTrueValue( t );
            prop.setFalseValue( f );

            // When t and f are distinct objects, this evaluates to the value of defaultIsTrue,
            // because defaultEv was assigned to t in that case and to f otherwise.
            prop.setDefaultValue( defaultEv == t );
        }
        else if( type == Property_Types_ENUMERATED )
        {
            for( int i = 0; i < enums.length; i++ )
            {
                EnumeratedValue ev = enums[i];
                ev.setSortOrder( i );
            }
            // The values are passed to the factory and then set again after the defaults.
            // defaultVal is cast to an array outside any try block, so for ENUMERATED a value of
            // another class throws ClassCastException out of this method.
            result = typeObj.newEnumeratedProperty( dbName, enums, isMulti );
            EnumeratedProperty ep = (EnumeratedProperty)result;
            EnumeratedValue[] defaultEnums = (EnumeratedValue[]) defaultVal;
            ep.setDefaultValues( defaultEnums );

            ep.setValues( enums );
        }
        else if( type == Property_Types_INT32 )
        {
            int code;
            try
            {
                code = ((Integer) defaultVal).intValue();
            }
            catch( Exception e )
            {
                return null;
            }
            result = typeObj.newIntegerProperty( dbName );
            IntegerProperty prop = (IntegerProperty)result;
            prop.setDefaultValue( code );
        }
        else if( type == Property_Types_FLOAT64 )
        {
            double code;
            try
            {
                code = ((Double) defaultVal).doubleValue();
            }
            catch( Exception e )
            {
                return null;
            }
            result = typeObj.newDoubleProperty( dbName );
            DoubleProperty prop = (DoubleProperty)result;
            prop.setDefaultValue( code );
        }
        else if( type == Property_Types_TEXT )
        {
            int length;
            try
            {
                length = ((Integer) defaultVal).intValue();
            }
            catch( Exception e )
            {
                return null;
            }
            // Text properties take their maximum length from defaultVal; no default text is set.
            result = typeObj.newTextProperty( dbName );
            ((com.cylavan.TextProperty)result).setMaxLength(length);
            com.cylavan.TextProperty prop = (com.cylavan.TextProperty)result;
            prop.setRequired(inputRequired);
        }
        else if( type == Property_Types_USER_ID )
        {
            // User and group kinds reference the server's USER or GROUP type. The _LIST codes
            // build array properties pointing at the same types.
            result = typeObj.newObjectProperty( dbName, typeObj.getServer().getTypes().USER );
            ObjectProperty prop = (ObjectProperty)result;
            prop.setRequired(inputRequired);
        }
        else if( type == Property_Types_GROUP_ID )
        {
            result = typeObj.newObjectProperty( dbName, typeObj.getServer().getTypes().GROUP );
            ObjectProperty prop = (ObjectProperty)result;
            prop.setRequired(inputRequired);
        }
        else if( type == Property_Types_USER_LIST )
        {
            result = typeObj.newObjectArrayProperty( dbName, typeObj.getServer().getTypes().USER );
            ObjectArrayProperty prop = (ObjectArrayProperty)result;
            prop.setRequired(inputRequired);
        }
        else if( type == Property_Types_GROUP_LIST )
        {
            result = typeObj.newObjectArrayProperty( dbName, typeObj.getServer().getTypes().GROUP );
            ObjectArrayProperty prop = (ObjectArrayProperty)result;
            prop.setRequired(inputRequired);
        }

        // set the property's display name
        ((Property) result).setDisplayName( dispName );

        // When type matches no code, result is still the property that was passed in; it gets the
        // new display name and is put back into the collection.
        pc.add( result );

        // The type receives the whole rebuilt collection in one call, and the returned property is
        // the one now held in it.
        typeObj.setProperties( pc );

        // return the prop
        return (Property) result;
    }
}
