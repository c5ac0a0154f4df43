/*
 * Models a property whose value is chosen by numeric code from a list of EnumeratedValue objects,
 * which may form a parent/child hierarchy and may allow several selections at once. The values
 * live in the property's MetaData enums. getAllValues flattens them, links children to parents and
 * caches two lookup maps, by code under "ID" and by internal name under "NAME", in the data's
 * m_allValues. Mutators such as setValue, setValues and setDefaultValues clear that cache so the
 * next lookup rebuilds it. The nested WebCacheEnumeratedProperty wraps a property for a cache
 * context: it points returned values back at itself and calls makeWritable before edits. update()
 * saves either through CmdAddModifyTenantEnums, which sends only changed or added values, or
 * through the base update, and validate() enforces duplicate-code, enabled-value and closed-state
 * rules.
 */
package com.cylavan;

import com.borland.cylavan.impl.Translations;
import com.cylavan.util.Assert;
import com.cylavan.util.Platform;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.Sortable;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A property whose value is selected from an enumerated list established for the property.
 * The list of {@link EnumeratedValue} objects represents all possible values of the EnumeratedProperty object.
 * The enumerated values are obtained with the
 * {@link #getValues} method.
 * Some enumerated properties support selection of multiple values.
 */
public class EnumeratedProperty extends Property
   {
    /**
    * Enumerated properties having a value not set return a value of -1
    */
    public static final int VALUE_NOT_SET = -1;

    /** @exclude */
    @Override
    Property.WebCacheProperty getProxy( ArtifactCacheManager.Context cntxt )
       { return new WebCacheEnumeratedProperty( cntxt, this ); }

    /**
    * This class represents the WebCache proxy for an enumerated property.
    */
    public static class WebCacheEnumeratedProperty extends Property.WebCacheProperty
       {
        /**
         * Builds a brand-new enumerated property with no values and single selection on a copy of
         * the wrapped view member type, then wraps it for the given context. m_isWritable is set
         * directly, so the returned proxy starts out writable.
         */
        static WebCacheEnumeratedProperty create( ArtifactCacheManager.Context cntxt, ViewMember.Type.WebCacheViewMemberType type, String name )
           {
            // newEnumeratedProperty is called on type.m_type.copy(), so the new property is
            // attached to that copy rather than to the type object held by the cache proxy.
            EnumeratedProperty po = ((ViewMember.Type) type.m_type.copy()).newEnumeratedProperty( name, new EnumeratedValue[ 0 ], false );
            WebCacheEnumeratedProperty wce = new WebCacheEnumeratedProperty( cntxt, po );
            wce.m_isWritable = true;
            return wce;
           }

        /** @exclude */
        public void makeMultiSelectable()
           {
            // Only a property that has not been saved yet (isNew) can become multi-selectable; on
            // an existing property this throws IllegalStateException before anything is changed.
            if ( !m_property.isNew() )
                throw new IllegalStateException();
            // makeWritable runs first, then the server feature check, and only after both are the
            // flags touched, so a failed check leaves the metadata unchanged.
            makeWritable();
            getType().m_type.getServer().getSupportedFeatures().verifyIsRelease120Server();
            // The flag goes into the pending new data, so it reaches the server only when the
            // property is updated.
            Property.MetaData data = ((EnumeratedProperty) m_property).getNewData();
            // 0x80 marks the property as multi-selectable
            data.setFlags( data.getFlags() | 0x80 );
           }
        /** @exclude */
        public void setStatusProperty( boolean makeIt )
           {
            // The wrapped setStatusProperty enforces the item-type, multi-select and
            // server-feature rules, and throws if one fails even though makeWritable has already
            // run.
            makeWritable();
            ((EnumeratedProperty) m_property).setStatusProperty( makeIt );
           }
        /** @exclude */
        public boolean isMultiSelectable()
           { return ((EnumeratedProperty) m_property).isMultiSelectable(); }
        /**
        * Checks whether the property allows for hierarchical structure of its values.
        *
        * @return <b>true</b> if the property allows for hierarchical structure of its values;
        *         otherwise <b>false</b>.
        */
      public boolean isHierarchicalEnumeration()
         { return ((EnumeratedProperty)m_property).isHierarchicalEnumeration(); }

        /**
         * Looks the code up in the wrapped property's cached ID map. On a hit, the value's
         * m_myPropertyContainer is set to this proxy, so the value reports the proxy as its
         * container. Returns null for an unknown code.
         */
        public EnumeratedValue findValue( int value )
           {
            EnumeratedValue rv = ((EnumeratedProperty)m_property).findValue( value );
            if ( rv != null )
                rv.m_myPropertyContainer = this;
            return rv;
           }

        /**
         * Same as the code lookup, but keyed by internal name. A null name returns null, and
         * values with a null or empty internal name are never indexed, so they cannot be found
         * this way.
         */
        public EnumeratedValue findValue( String value )
           {
            EnumeratedValue rv = ((EnumeratedProperty)m_property).findValue( value );
            if ( rv != null )
                rv.m_myPropertyContainer = this;
            return rv;
           }

        /** Returns the default value of the property.
        * This method returns the array of enumerations of which any one is
        * the default value of the property, when no value is specified explicitly.
        *
        * @return Default value containing an array of <code>EnumeratedValue</code> objects.
        * @see #setDefaultValues
        */
        public EnumeratedValue[] getDefaultValues()
           {
            // The wrapped property resolves each stored default code to its own value instance; a
            // property with no default gives an empty array, and then the loop does nothing.
            EnumeratedValue[] array = ((EnumeratedProperty) m_property).getDefaultValues();
            for (int loop = 0; loop < array.length; loop++) {
               array[loop].m_myPropertyContainer = this;
            }            
            return array;
           }

        /**
        * Sets the default value of the property.
        * @see #getDefaultValues
        */
        public void setDefaultValues( EnumeratedValue[] defaultValue )
           {
            // setDefaultValues on the wrapped property can throw for too many defaults on a
            // single-select property or for codes the property does not know, but only after
            // makeWritable has run.
            makeWritable();
            ((EnumeratedProperty)m_property).setDefaultValues( defaultValue );
           }


        public EnumeratedValue createValue( String internal_name )
           {
            // makeWritable runs before a reserved code is taken, because createValue both
            // allocates the next code and adds the value to the pending data.
            makeWritable();
            EnumeratedValue rv = ((EnumeratedProperty)m_property).createValue( internal_name );
            rv.m_myPropertyContainer = this;
            return rv;
           }


        /**
        * Returns the enumerated values that can be used.
        *
        * @return List of EnumeratedValue objects.
        * To add or modify an enumerated value use {link #setValues}
        * @see #setValues
        */
        public EnumeratedValue[] getValues()
           { return attachToMe( ((EnumeratedProperty) m_property).getValues() ); }

        /**
        * Returns the enumerated values that can be used at all levels, sorted by sort order.
        *
        * @return List of EnumeratedValue objects.
        * To add or modify an enumerated value use {link #setValues}
        * @see #setValues
        */
        public EnumeratedValue[] getAllValues()
           { return attachToMe( ((EnumeratedProperty) m_property).getSortedValues() ); }

        /**
         * Changes the given array in place and returns the same array, so the values returned by
         * getValues and getAllValues all name this proxy as their container.
         */
        private EnumeratedValue[] attachToMe( EnumeratedValue[] values )
           {
            for ( int idx = 0; idx < values.length; idx++ )
                values[ idx ].m_myPropertyContainer = this;
            return values;
           }

        /** {@exclude}
        * This method returns the allowed states for this property in the passed in project.
        * If the passed in project is null, an empty array is returned.
        * @param project      The project from which to construct the list of allowed states.
        * @return an array containing all the allowed state values for this property, matching <code>project</code>, may be empty, never null
        * @see Project.WebCacheProject#getAllowedStates
        * @see #setStatusProperty(boolean);
        */
        public EnumeratedValue[] getAllowedStates( Project.WebCacheProject project )
           {
            // Delegates to the project, which computes the states for this proxy; a null project
            // gives an empty array rather than an exception.
            if ( project != null )
                return project.getAllowedStates( this );
            return new EnumeratedValue[ 0 ];
           }

        /** {@exclude}
        * This method returns the allowed states for this property which are assigned only to the passed in project.
        * If the passed in project is null, an empty array is returned.
        * @param project      The project from which to construct the list of allowed states.
        * @return an array containing the allowed state values for this property used only by <code>project</code>, may be empty, never null
        */
        public EnumeratedValue[] getStatesAssignedOnlyTo( Project.WebCacheProject project )
           {
            // Result = the project's allowed states minus every state any other project on the
            // same server allows. Example: values A, B, C; this project allows A and B; another
            // allows B; so B is removed from the pool and only A is returned.
            if ( project == null )
                return new EnumeratedValue[ 0 ];
            // The pool is keyed by the values themselves, so membership follows EnumeratedValue
            // equals and hashCode rather than object identity.
            Hashtable remaining = new Hashtable();
            EnumeratedValue[] allValues = getAllValues();
            for ( int idx = 0; idx < allValues.length; idx++ )
                remaining.put( allValues[ idx ], allValues[ idx ] );
            // Projects are compared with equals, so the given project is skipped no matter which
            // array instance the server hands back.
            Project.WebCacheProject allProjects[] = project.getServer().getProjects();
            for ( int idx = 0; idx < allProjects.length; idx++ )
                if ( !allProjects[ idx ].equals( project ) )
                   {
                    EnumeratedValue[] allowed = allProjects[ idx ].getAllowedStates( this );
                    for ( int jdc = 0; jdc < allowed.length; jdc++ )
                        remaining.remove( allowed[ jdc ] );
                   }
            Vector result = new Vector();
            // Walking the project's own list keeps its order in the result. remove returns
            // non-null only the first time, so a state the project lists twice appears once.
            EnumeratedValue inspect[] = project.getAllowedStates( this );
            for ( int idx = 0; idx < inspect.length; idx++ )
                if ( remaining.remove( inspect[ idx ] ) != null )
                    result.add( inspect[ idx ] );
            return (EnumeratedValue[]) result.toArray( new EnumeratedValue[ 0 ] );
           }

        /**
         * Returns the values that no project on the server allows. Example: values A, B, C; one
         * project allows A, another allows B; so only C is left. Unlike the project-only variant,
         * this one asks each Project about the wrapped EnumeratedProperty rather than about this
         * proxy.
         */
        public EnumeratedValue[] getServerAssignedStates()
           {
            Hashtable remaining = new Hashtable();
            EnumeratedValue[] allValues = getAllValues();
            for ( int idx = 0; idx < allValues.length; idx++ )
                remaining.put( allValues[ idx ], allValues[ idx ] );
            Project allProjects[] = m_property.getServer().getProjects();
            for ( int idx = 0; idx < allProjects.length; idx++ )
               {
                EnumeratedValue inspect[] = allProjects[ idx ].getAllowedStates( (EnumeratedProperty) m_property );
                for ( int jdc = 0; jdc < inspect.length; jdc++ )
                   {
                    remaining.remove( inspect[ jdc ] );
                   }
              }
            // The result comes from a Hashtable key set, so its order is not tied to sort order or
            // to code.
            return (EnumeratedValue[]) remaining.keySet().toArray( new EnumeratedValue[ 0 ] );
           }

        /**
        * Specifies whether the property is a status property.
        *
        * @return <b>true</b> if the property is a status property; otherwise <b>false</b>.
        * @see Project#getAllowedStates
        * @see #setStatusProperty(boolean);
        */
        public boolean isStatusProperty()
           { return ((EnumeratedProperty) m_property).isStatusProperty(); }

        /**
        * Sets the allowed values for the property.
        *
        * @param array containing the values you want to allow in this property.
        *
        * @see #getValues
        */
        public void setValues( EnumeratedValue[] values )
           {
            // When the new values match the current top-level values, it returns before
            // makeWritable, so an unchanged list does not make the proxy writable.
            if ( EnumeratedValue.isEqualTo( values, ((EnumeratedProperty) m_property).getValues() ) )
                return;
            makeWritable();
            ((EnumeratedProperty) m_property).setValues( values );
           }

        /**
         * Package-private; instances come from getProxy on the wrapped property or from create.
         */
        WebCacheEnumeratedProperty( ArtifactCacheManager.Context cntxt, Property property ) { super( cntxt, property ); }

        /**
         * Each non-null value must belong to a property whose type class ID equals this type's ID,
         * otherwise Assert.argIsTrue(false, ...) is reached with both type names. Each value is
         * then swapped, in the caller's own array, for this proxy's value with the same code,
         * which is null if the code is unknown here.
         */
        public QueryPart.WebCacheQueryPart newQueryPart( QueryPart.Relation relation, EnumeratedValue[] values )
           {
            if ( values != null )
                for ( int idx = 0; idx < values.length; idx++ )
                    if ( values[ idx ] != null )
                       {
                        if ( values[ idx ].getParentProperty() != null && values[ idx ].getParentProperty().getType().getClassID() != getType().getID() )
                            Assert.argIsTrue( false, values[ idx ].getParentProperty().getType().getName() + "|" + getType().getName() );
                        values[ idx ] = findValue( values[ idx ].getCode() );
                       }
            // The wrapped property builds and verifies the query part; a non-null result is
            // rewrapped with this proxy's context.
            QueryPart qp = ((EnumeratedProperty) m_property).newQueryPart( relation, values );
            if ( qp != null )
                return new QueryPart.WebCacheQueryPart( m_cntxt, qp );
            else
                return null;
           }
        /**
         * Single-value form with the same type check; a null value is passed through unchanged,
         * and the wrapped method turns it into a not-set query.
         */
        public QueryPart.WebCacheQueryPart newQueryPart( QueryPart.Relation relation, EnumeratedValue value )
           {
            if ( value != null && value.getParentProperty() != null && value.getParentProperty().getType().getClassID() != getType().getID() )
                Assert.argIsTrue( false, value.getParentProperty().getType().getName() + "|" + getType().getName() );
            if ( value != null )
                value = findValue( value.getCode() );
            QueryPart qp = ((EnumeratedProperty) m_property).newQueryPart( relation, value );
            if ( qp != null )
                return new QueryPart.WebCacheQueryPart( m_cntxt, qp );
            else
                return null;
           }

       
       }

    /**
     * Server command used by update() in the tenant path. It sends only the values that were added
     * or changed between the old and new metadata, and pop writes the codes the server returns
     * back into the sent values.
     */
    private static final class CmdAddModifyTenantEnums extends CmdMacroGlobalServiceCommand
       {
        /**
         * m_newEnums and m_oldEnums are parallel: entry i of m_oldEnums is the previous state of
         * entry i of m_newEnums, or null when that value is new.
         */
        private int m_propertyID;
        private EnumeratedValue[] m_newEnums, m_oldEnums;
            
        // Maps the code of each enum that is new to this property
        // to its index among the changed enums sent to the server
        // ( so the 1st new member added gets index 0 if it is the first change, etc )
        Hashtable m_neweh;   

        /**
         * Diffs the new values against the old ones by code. Example: old {100 A, 101 B}; new [100
         * A, 101 B', 102 C, 103 D with parent 102]. A is unchanged and skipped. B' gets index 0, C
         * index 1, D index 2, and m_neweh becomes {102→1, 103→2}.
         */
        public CmdAddModifyTenantEnums( Server server, int propertyID, int classID, Property.MetaData newData, Property.MetaData oldData )
           {
            super( server, classID );
            m_propertyID = propertyID;

            m_neweh = new Hashtable();
            // Missing metadata on either side counts as an empty list, so with no old data every
            // new value is treated as added.
            EnumeratedValue[] newEnums = newData == null ? new EnumeratedValue[ 0 ] : newData.getEnums();
            EnumeratedValue[] oldEnums = oldData == null ? new EnumeratedValue[ 0 ] : oldData.getEnums();

            Vector newv = new Vector(), oldv = new Vector();
            // The counter starts at -1 and is bumped before use, so the first changed value gets
            // index 0 and the indices match positions in m_newEnums.
            int opbm_value = -1;
            for ( int k = 0; k < newEnums.length; k++ )
               {
                EnumeratedValue newEnum = newEnums[ k ];
                // Old and new values are matched only by code; a value whose code changed looks
                // like a brand-new value.
                EnumeratedValue oldEnum = EnumeratedValue.findValue( newEnum.getCode(), oldEnums );
                // A value is sent when it has no old counterpart or when equals says it differs;
                // values equal to their old state are left out of the command.
                if ( oldEnum == null || !newEnum.equals( oldEnum ) )
                   {
                    opbm_value++;
                    newv.add( newEnum );
                    // A null is added for new values too, so both vectors stay the same length and
                    // index-aligned.
                    oldv.add( oldEnum );
                    if ( oldEnum == null )
                       {
                        m_neweh.put( new Integer( newEnum.getCode() ), new Integer( opbm_value ) );
                       }
                   }
                }

            m_newEnums = (EnumeratedValue[]) newv.toArray( new EnumeratedValue[ newv.size() ] );
            m_oldEnums = (EnumeratedValue[]) oldv.toArray( new EnumeratedValue[ newv.size() ] );
           }

        /**
         * Reports that the command may be retried.
         */
        @Override
        public boolean isRetrySupported() { return true; }

        @Override
        public void push( Command cmd ) throws IOException
           {
            // Wire format: property ID, count, then for each sent value its old code or -1,
            // internal name, translations written relative to the old ones, sort order, flags,
            // parent code and the index of a new parent.
            int i;
            cmd.writeInt( m_propertyID );
            cmd.writeInt( m_newEnums.length );
            for ( i = 0; i < m_newEnums.length; i++ )
               {
                EnumeratedValue newValue = m_newEnums[ i ];
                // An existing value sends its code so the server updates it in place; a new value
                // sends -1, and its real code arrives in pop.
                cmd.writeInt( m_oldEnums[ i ] == null ? -1 : newValue.getCode() );
                cmd.writeString( newValue.getInternalName() );
                // New values have no previous translations, so null is passed as the base the new
                // translation cache is written against.
                TranslationCache oldTC = m_oldEnums[ i ] == null ? null : m_oldEnums[ i ].getTranslationCache();
                newValue.getTranslationCache().write( cmd, oldTC );
                cmd.writeInt( newValue.getSortOrder() );
                cmd.writeInt( newValue.getFlags( true ) );

                // A parent that is itself new has no server code yet, so it is referenced by its
                // index in this batch. In the example from the constructor, D (parent 102) sends
                // parent code -1 and parent index 1, while B' sends its real parent code and -1.
                Integer I = new Integer( newValue.getParentCode() );
                boolean is_new_parent = m_neweh.containsKey( I );

                cmd.writeInt( is_new_parent ? -1 : newValue.getParentCode() );
                cmd.writeInt( is_new_parent ? ((Integer) m_neweh.get( I )).intValue() : -1 );
               }
           }

        @Override
        public void pop( Command cmd ) throws IOException
           {
            // Reads the count and one code per value and assigns them in send order to m_newEnums,
            // so added values end up with server-assigned codes. The reply's count must not exceed
            // the number of values sent.
            int numNewEnums = cmd.readInt();
            for ( int i = 0; i < numNewEnums; i++ )
                m_newEnums[ i ].setCode( cmd.readInt() );
           }

        /**
         * Fixed route shared by all instances of this command and returned by getCommandRoute.
         */
        private static final CommandRoute m_route = new CommandRoute( 0x1000000, 0x50000, 1167, "PROJ_CMD_UPDATE_ENUM_CLASS_INFO" );

        @Override
        CommandRoute getCommandRoute()
           { return m_route; }
       }

    /** @exclude */
    static final class SortableImpl implements Sortable
       {
        /**
         * The array is held, not copied, so QuickSort reorders the caller's array in place.
         */
        private final EnumeratedValue[] ev;

        SortableImpl( EnumeratedValue[] ev )
           { this.ev = ev; }

        /**
         * Sorts ascending by sort order; for orders 3 and 5 the result is -2, so the value with
         * order 3 comes first.
         */
        @Override
        public int compare( Object o1, Object o2 )
           { return ((EnumeratedValue) o1).getSortOrder() - ((EnumeratedValue) o2).getSortOrder(); }

        @Override
        public Object get( int index )
           { return ev[ index ]; }

        @Override
        public void set( int index, Object o1 )
           { ev[ index ] = (EnumeratedValue) o1; }

        @Override
        public int getSize()
           { return ev.length; }
       }

    EnumeratedProperty( Type parent, String name, EnumeratedValue[] values, boolean multi_selectable )
       {
        // Uses data type 2, the same number getTypeCode returns.
        this( parent, name, 2, values, multi_selectable );
       }

    EnumeratedProperty( Type parent, String name, int data_type, EnumeratedValue[] values, boolean multi_selectable )
       {
        // Order matters here: the multi-select flag is set before any defaults are stored, so
        // validateDefaultValues already sees it, and m_isBoolean is cleared before
        // setDefaultValues and setValues call verifyIsNotConvertedToBoolean.
        super( parent, name, data_type );
        if ( multi_selectable )
           {
            MetaData md = getNewData();
            md.setFlags( md.getFlags() | 0x80 );
           }
        m_isBoolean = false;
        // Stores the raw values first so getSortedValues can pick the value with the lowest sort
        // order as the first default.
        getNewData().setEnums( values, this );
        EnumeratedValue[] valueArray = getSortedValues();
        if ( valueArray.length > 0 )
            setDefaultValues( new EnumeratedValue[] { valueArray[ 0 ] } );
        // Runs the values through setValues as well, which checks for duplicate codes, removes
        // parent links from the top-level entries and reconfirms the defaults.
        if ( values != null && values.length > 0 )
            setValues( values );
       }

    /** @exclude */
    protected EnumeratedProperty( Type parent, MetaData initial_data )
       {
        // Builds the property from loaded metadata. A property named "ShareState" whose stored
        // default is 0 gets its default replaced by the value whose code is NOT_SHARED's ID, if
        // such a value exists.
        super( parent, initial_data );
        m_isBoolean = false;
        if ( getName().equals( "ShareState" ) )
           {
            Object o = fromVariant( getPropertyData().getDefault() );
            if ( o instanceof Integer && ((Integer) o).intValue() == 0 )
               {
                EnumeratedValue ev = findValue( ViewMember.ShareState.NOT_SHARED.getID() );
                if ( ev != null )
                    setDefaultValues( new EnumeratedValue[] { ev } );
               }
           }
        // getValues gives only the top-level entries, so initValues converts and re-parents those,
        // not child values.
        initValues( getValues() );
       }

    /** @exclude */
    protected EnumeratedProperty( Type parent, int id, int properties, String name, Translations trans, int sortOrder, int default_value, Variant default_variant, EnumeratedValue[] values )
       {
        // A missing default variant becomes Variant(-1), the same code as VALUE_NOT_SET.
        super( parent, id, properties, name, trans, sortOrder, default_value, default_variant == null ? new Variant( -1 ) : default_variant, values );
        m_isBoolean = false;
       }

    private void verifyIsNotConvertedToBoolean()
       {
        // Set by toBooleanProperty; after a conversion, this object's setters and validate() throw
        // instead of editing data that now belongs to the BooleanProperty.
        if ( m_isBoolean )
            throw new IllegalStateException( Res.formatKey( "CONVERTED_TO_BOOLEAN_PROPERTY", new Object[] { getName() } ) );
       }

    /** Returns the default value of the property.
    * This method returns the array of enumerations of which any one is
    * the default value of the property, when no value is specified explicitly.
    *
    * @return Default value containing an array of <code>EnumeratedValue</code> objects.
    *
    * @see #setDefaultValues
    */
    public EnumeratedValue[] getDefaultValues()
       { return toEnumeratedValues( getGenericDefaultValue() ); }

    /**
    * Sets the default value of the property.
    * Following the value assignment, all items of the corresponding type will have
    * this enumerated value until explicitly set by
    * the {@link com.cylavan.ViewMember#setValue(com.cylavan.Property,java.lang.Object)} method.
    * @see #getDefaultValues
    */
    public void setDefaultValues( EnumeratedValue[] defaultValues )
       {
        // Cleared before validation so verifyValues looks up codes against current data, and
        // cleared again after storing so no lookup map built in between outlives the change.
        getPropertyData().m_allValues.clear();
        // A null array means no default and is stored as an empty array; the code check is skipped
        // for it.
        if ( defaultValues == null )
            defaultValues = new EnumeratedValue[ 0 ];
        validateDefaultValues( defaultValues );
        verifyIsNotConvertedToBoolean();
        if ( defaultValues.length > 0 )
            verifyValues( defaultValues );
        setGenericDefaultValue( defaultValues );
        getPropertyData().m_allValues.clear();
       }

    /** @exclude */
    private void validateDefaultValues( EnumeratedValue[] defaultValues )
       {
        // A single-select property accepts at most one default; two or more throw the
        // multiple-values error naming the property.
        if ( !isMultiSelectable() && defaultValues.length > 1 )
            throw new ProtocolException.CommandExceptionEx().nwSDKRE( "ERROR_SELECTING_MULTIPLE_VALUES_FMT", Res.formatKey( "ERROR_SELECTING_MULTIPLE_VALUES_FMT", new Object[] { getName() } ) );
       }

    /** @exclude */
    public EnumeratedValue[] getSortedValues()
       {
        // Every value at every level, in ascending sort order. getSortedValues()[0] is the value
        // with the lowest order, which constructors and setValues use as the fallback default.
        EnumeratedValue[] array = getAllValues();
        QuickSort.sort( new SortableImpl( array ) );
        return array;
       }

    /** @exclude */
    public BooleanProperty toBooleanProperty( EnumeratedValue origValue, EnumeratedValue newValue )
       {
        // Converts this property into a BooleanProperty that uses origValue as false and newValue
        // as true. Both must be known codes, and the server must allow the conversion.
        verifyIsNotConvertedToBoolean();

        getType().getServer().getSupportedFeatures().verifyCanConvertPropertyType( this.getClass(), BooleanProperty.class );

        verifyValue( origValue, "falseValue" );
        verifyValue( newValue, "trueValue" );
        // The cache is cleared so getAllValues returns the current instances. The enabled test
        // uses ==, so only the exact instances from this property, not equal copies, stay enabled.
        getPropertyData().m_allValues.clear();
        EnumeratedValue[] allValues = getAllValues();
        for ( int loop = 0; loop < allValues.length; loop++ )
           {
            EnumeratedValue aValue = allValues[ loop ];
            aValue.setEnabled( ( aValue == origValue || aValue == newValue ) );
            // Child and parent links are removed, so the boolean property sees a flat list.
            aValue.setChildValues( null );
            aValue.setParentValue( null );
           }
        // The new property is built on this property's data object and is marked not new, so it is
        // handled as the existing property rather than as an addition.
        BooleanProperty newProp = new BooleanProperty( getType(), getPropertyData() );

        newProp.getNewData().setType( 12 );
        newProp.setValues( allValues );

        newProp.setTrueValue( newValue );
        newProp.setFalseValue( origValue );
        if ( newProp.getDefaultValues().length == 0 )
            newProp.setDefaultValues( new EnumeratedValue[] { origValue } );
        newProp.m_isNew = false;

        // Swaps the property in the parent type: removed from and added to both the type's
        // property set and its properties list. The list is unlocked with setReadOnly(false)
        // before each edit.
        Type parent = getType();
        parent.ensureProperties();
        parent.removeProperty( this );
        parent.getProperties().setReadOnly( false );
        parent.getProperties().remove( this );
        parent.addProperty( newProp );
        parent.getProperties().setReadOnly( false );
        parent.getProperties().add( newProp, false );

        // This object is marked converted and its cache cleared; later setters and validate() on
        // it throw.
        m_isBoolean = true;
        getPropertyData().m_allValues.clear();
        return newProp;
       }

    /**
    * Returns the enumerated values that can be used.
    *
    * @return List of EnumeratedValue objects.
    */
    public EnumeratedValue[] getValues()
       {
        // Sorts the stored top-level array in place, then rebuilds the hierarchy and returns only
        // the top-level entries. With no stored enums it returns NO_CHILDREN.
        EnumeratedValue[] topLevelValues = getPropertyData().getEnums();
        if ( topLevelValues != null )
            QuickSort.sort( new SortableImpl( topLevelValues ) );
        return topLevelValues == null ? EnumeratedValue.NO_CHILDREN : recreateHierarchy( topLevelValues, true );
       }

    /**
     * Static map from repository key, type name and property ID to the last code handed out,
     * shared by all properties in the process. It keeps codes from createValue unique before the
     * server has seen them.
     */
    private static final Hashtable /* String, Integer */ m_reservedEnums = new Hashtable();

    /** @exclude */
    private static synchronized int getNextReservedEnum( EnumeratedProperty prop )
       {
        String key = prop.getServer().getRepositoryKey() + "|" + prop.getType().getName() + "|" + new Integer( prop.getID() );
        if ( !m_reservedEnums.containsKey( key ) )
           {
            prop.getPropertyData().m_allValues.clear();
            EnumeratedValue[] values = prop.getAllValues();
            // The scan starts from 99, so the first reserved code is at least 100. Example:
            // existing codes 5 and 120 give 121; codes 3 and 7 give 100. Later calls only add one
            // to the stored value and do not scan again.
            int lastMax = 99;
            for ( int loop = 0; loop < values.length; loop++ )
                if ( values[ loop ].getCode() > lastMax )
                    lastMax = values[ loop ].getCode();
            m_reservedEnums.put( key, new Integer( lastMax ) );
           }
        int rv = ( (Integer) m_reservedEnums.get( key ) ).intValue() + 1;
        m_reservedEnums.put( key, new Integer( rv ) );
        prop.getPropertyData().m_allValues.clear();
        return rv;
       }

    /**
    * Creates a new EnumeratedValue
    *
    * @param internal_name      The internal name of the enumeration
    * @return EnumeratedValue   An unset enumerated value.
    */
    public synchronized EnumeratedValue createValue( String internal_name )
       {
        // The new value gets the next reserved code, points at this property, and is added to the
        // pending data through setValue.
        int nextReserved = getNextReservedEnum( this );
        EnumeratedValue ev = new EnumeratedValue( nextReserved, internal_name );
        ev.setParentProperty( this );
        setValue( ev );
        return ev;
       }

    /**
    * Checks whether the property allows for hierarchical structure of its values.
    *
    * @return <b>true</b> if the property allows for hierarchical structure of its values;
    *         otherwise <b>false</b>.
    */
    public boolean isHierarchicalEnumeration()
       {
        // Looks only at top-level values for children. recreateHierarchy links children only when
        // the server is connected and supports the 12.0 feature set, so otherwise this returns
        // false even when parent codes are stored.
        EnumeratedValue[] vals = getValues();
        for ( int loop = 0; loop < vals.length; loop++ )
            if ( vals[ loop ].hasChildValues() )
                return true;
        return false;
       }


    /** @exclude */
    public boolean isMultiSelectable()
       {
        // Reads the multi-select state from the stored property data, not from a field here.
        return getPropertyData().isMultiSelectable();
       }

    /**
    * Checks whether the property is a distinguished status property.
    * A type has at most one status property, and a status property must have
    * exactly one value set as a closed state.
    *
    * @return <b>true</b> if the property is a status property
    * @see Project#getAllowedStates
    * @see #setStatusProperty(boolean)
    */
    public boolean isStatusProperty()
       {
        // On servers without the 12.0 feature set, this always returns false, whatever the stored
        // flag says.
        if ( !getType().getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures() )
            return false;
        return getPropertyData().supportsProcessRules();
       }

    /** @exclude */
    public void setStatusProperty( boolean statusIt )
       {
        // The checks run in the same order whether the flag is being set or cleared: server
        // features, then File, Folder and Audit types are rejected, then multi-select properties
        // are rejected. Only then is the flag changed in the new data.
        getType().getServer().getSupportedFeatures().verifyIsRelease120Server();
        getPropertyData().m_allValues.clear();
        String typeName = getType().getName();
        if ( "File".equals( typeName ) || "Folder".equals( typeName ) || "Audit".equals( typeName ) )
            throw new ProtocolException.CommandExceptionEx().nwSDKRE( "ILLEGAL_PROCESS_ITEM_TYPE_FMT", Res.formatKey( "ILLEGAL_PROCESS_ITEM_TYPE_FMT", new Object[] { typeName } ) );

        if ( isMultiSelectable() )
            throw new ProtocolException.CommandExceptionEx().nwSDKRE( "ILLEGAL_PROCESS_ITEM_PROPERTY_FMT", Res.formatKey( "ILLEGAL_PROCESS_ITEM_PROPERTY_FMT", new Object[] { getName() } ) );

        MetaData md = getNewData();
        // 0x10000000 marks the property as supporting process rules
        if ( statusIt )
            md.setFlags( md.getFlags() | 0x10000000 );
        else
            md.setFlags( md.getFlags() & ~0x10000000 );
        getPropertyData().m_allValues.clear();
       }

    /**
     * Searches for an enumerated value
     * whose <code>numeric_code</code> matches the specified code
     * among all enumerations in all hierarchy levels.
     *
     * @param numeric_code The numeric code to use in the search.
     * @return EnumeratedValue     A value found or null if not found.
     */
    public EnumeratedValue findValue( int numeric_code )
       {
        // Uses the cached code map. If it is missing, the map is built from getAllValues, which
        // also stores its own ID map, and the one built here is then stored over it.
        Variant.TSHashMap allValues = (Variant.TSHashMap) getPropertyData().m_allValues.get( "ID" );
        if ( allValues == null )
           {
            EnumeratedValue[] array = getAllValues();
            allValues = new Variant.TSHashMap();
            for ( int loop = 0; loop < array.length; loop++ )
                allValues.put( Variant.toInteger( array[ loop ].getCode() ), array[ loop ] );
            getPropertyData().m_allValues.put( "ID", allValues );
           }
        return (EnumeratedValue) allValues.get( new Integer( numeric_code ) );
       }

    /**
     * Linear scan of one array, skipping null entries and returning the first match. It does not
     * descend into child values, and a null array gives null.
     */
    static private EnumeratedValue findValue( int code, EnumeratedValue[] array )
       {
        if ( array == null )
            return null;
        for ( EnumeratedValue ev : array )
            if ( ev != null )
                if ( ev.getCode() == code )
                    return ev;
        return null;
       }

    /**
    * Searches for an enumerated value whose <code>internal_name</code> matches the specified
    * name among all enumerations in all hierarchy levels.  The name specified should be the
    * internal name not the display name.
    *
    * @param internal_name The internal name to use in the search
    * @return EnumeratedValue     A value found or null if not found
    */
    public EnumeratedValue findValue( String internal_name )
       {
        // A null name returns null without building the name map.
        if ( internal_name == null )
            return null;
        Variant.TSHashMap allValues = (Variant.TSHashMap) getPropertyData().m_allValues.get( "NAME" );
        if ( allValues == null )
           {
            EnumeratedValue[] array = getAllValues();
            allValues = new Variant.TSHashMap();
            for ( int loop = 0; loop < array.length; loop++ )
               {
                String name = array[ loop ].getInternalName();
                if ( name != null && name.length() != 0 )
                    allValues.put( name, array[ loop ] );
               }
            getPropertyData().m_allValues.put( "NAME", allValues );
           }
        return (EnumeratedValue) allValues.get( internal_name );
       }

    /** @exclude */
    void setValue( EnumeratedValue value )
       {
        // Adds a value, or replaces the one with the same code. While the property is dirty, it
        // starts from the pending new enums so earlier edits are kept; otherwise it starts from
        // getAllValues.
        getPropertyData().m_allValues.clear();
        if ( value == null )
            return;
        EnumeratedValue[] allValuesOverall = null;
        if ( isDirty() )
            allValuesOverall = getNewData().getEnums();
        else
            allValuesOverall = getAllValues();

        // The merge is keyed by code, so the last value with a given code wins. The stored order
        // comes from the Hashtable, which is why readers sort by sort order.
        Hashtable allValues = new Hashtable();
        if ( allValuesOverall != null )
            for ( int loop = 0; loop < allValuesOverall.length; loop++ )
                allValues.put( new Integer( allValuesOverall[ loop ].getCode() ), allValuesOverall[ loop ] );
        allValues.put( new Integer( value.getCode() ), value );
        EnumeratedValue[] allValues1D = (EnumeratedValue[]) allValues.values().toArray( new EnumeratedValue[ 0 ] );
        getNewData().setEnums( allValues1D, this );
        getPropertyData().m_allValues.clear();
       }

    /** @exclude */
    void setOldValue( EnumeratedValue value )
       {
        // Same merge by code as setValue, but into the old data. The lookup cache is not cleared
        // here.
        if ( value == null )
            return;
        EnumeratedValue[] allValuesOverall = getOldData().getEnums();
        Hashtable allValues = new Hashtable();
        if ( allValuesOverall != null )
            for ( int loop = 0; loop < allValuesOverall.length; loop++ )
                allValues.put( new Integer( allValuesOverall[ loop ].getCode() ), allValuesOverall[ loop ] );
        allValues.put( new Integer( value.getCode() ), value );
        EnumeratedValue[] allValues1D = (EnumeratedValue[]) allValues.values().toArray( new EnumeratedValue[ 0 ] );
        getOldData().setEnums( allValues1D, this );
       }

    /**
    * Sets the allowed values for the property.
    * @param enumArray   An array of EnumeratedValue objects.
    * @see #getValues
    */
    public void setValues( EnumeratedValue[] enumArray )
       {
        // Replaces the allowed values. Old values missing from the new array are kept as disabled
        // entries, the list is checked for duplicate codes, and the defaults are then re-resolved
        // by code against the new list.
        getPropertyData().m_allValues.clear();
        EnumeratedValue[] orig = getValues();
        // Because fixupValues keeps old values, a default pointing at a dropped value still
        // resolves, but now to a disabled entry.
        EnumeratedValue[] fixedup = fixupValues( orig, enumArray );
        verifyIsNotConvertedToBoolean();
        verifyValues( fixedup );
        getNewData().setEnums( fixedup, this );

        // Ensure current default values are still valid
        EnumeratedValue[] defaultValues = getDefaultValues();
        java.util.Vector goodValues = new java.util.Vector();
        for ( int i = 0; i < defaultValues.length; i++ )
           {
            EnumeratedValue cur = defaultValues[ i ];
            if ( cur != null )
                goodValues.add( findValue( cur.getCode() ) );
           }

        // Always leave a default value
        EnumeratedValue[] sortedValues = getSortedValues();
        // With no default left and at least one value, the value with the lowest sort order
        // becomes the default.
        if ( goodValues.isEmpty() && sortedValues.length > 0 )
           {
            goodValues.add( sortedValues[ 0 ] );
           }

        defaultValues = (EnumeratedValue[]) goodValues.toArray( new EnumeratedValue[ goodValues.size() ] );
        setDefaultValues( defaultValues );

        getPropertyData().m_allValues.clear();
       }

    /** @exclude */
    private void collectValues( EnumeratedValue[] array, Vector values )
       {
        // Depth-first: a parent is added before its children. Duplicates (by equals) are skipped,
        // but their children are still visited.
        if ( array != null )
            for ( int loop = 0; loop < array.length; loop++ )
               {
                if ( !values.contains( array[ loop ] ) )
                    values.addElement( array[ loop ] );
                collectValues( array[ loop ].getChildValues(), values );
               }
       }

    /** @exclude */
    private EnumeratedValue[] fixupValues( EnumeratedValue[] oldValues, EnumeratedValue[] newValues )
       {
        // Only top-level entries are compared. Example: old top-level codes 100, 101, 102 and new
        // array [100, 101]: 102 is appended with sort order 2, the length of the new array, and
        // disabled. A second dropped value would get order 3, and so on.
        Vector newAll = new Vector();
        collectValues( newValues, newAll );
        Vector oldAll = new Vector();
        getAllValues( oldValues, oldAll );
        int not_in_new_index = newValues == null ? 0 : newValues.length;
        EnumeratedValue[] oldEVs = (EnumeratedValue[]) oldAll.toArray( new EnumeratedValue[ 0 ] );
        for ( int loop = 0; loop < oldEVs.length; loop++ )
           {
            EnumeratedValue anOldValue = oldEVs[ loop ];
            if ( findValue( anOldValue.getCode(), newValues ) == null )
               {
                anOldValue.m_sortOrder = not_in_new_index++;
                anOldValue.m_isEnabled = false;
                newAll.addElement( anOldValue );
               }
           }
        return (EnumeratedValue[]) newAll.toArray( new EnumeratedValue[ newAll.size() ] );
       }

    /** @exclude */
    void initValues( EnumeratedValue[] array )
       {
        // For a saved property, each plain EnumeratedValue is swapped for a createInstance result
        // with its data copied in. New properties, BooleanProperty and values already of a
        // subclass keep their own object. Each entry then points at this property.
        if ( array != null )
            for ( int loop = 0; loop < array.length; loop++ )
               {
                EnumeratedValue value = this.isNew() || ( this instanceof BooleanProperty ) || ( !array[ loop ].getClass().equals( EnumeratedValue.class ) ) ? array[ loop ] : createInstance( array[ loop ] );
                if ( value != null )
                   {
                    array[ loop ].copyInto( value );
                    array[ loop ] = value;
                   }
                array[ loop ].setParentProperty( this );
               }
       }


    /** @exclude */
    private EnumeratedValue createInstance( EnumeratedValue oldVal )
       {
        // Makes the subclass-specific instance for the code. If that instance's parent property is
        // on a repository whose key differs from this property's, the original value is kept; a
        // null instance also means no conversion.
        EnumeratedValue rv = createInstance( oldVal.getCode() );
        if ( rv == null )
            return null;
        Property parentProp = rv.getParentProperty();
        Server parentServer = parentProp == null ? null : parentProp.getServer();
        Server ourServer = getServer();
        String parentKey = parentServer == null ? null : parentServer.getRepositoryKey();
        String ourKey = ourServer == null ? null : ourServer.getRepositoryKey();
        if ( parentKey != null && ourKey != null && !parentKey.equals( ourKey ) )
            return oldVal;
        return rv;
       }

    /** @exclude */
    protected EnumeratedValue createInstance( int codeNumber )
       {
        // Overridable hook for subclasses that need their own EnumeratedValue type; this version
        // always returns a plain EnumeratedValue.
        return new EnumeratedValue();
       }

    /** @exclude */
    public EnumeratedValue[] getAllValues()
       {
        // Rebuilds the cache when either the "ID" or the "NAME" map is missing. Values are
        // converted as in initValues, all levels are kept and linked to their parents, and then
        // both maps are stored. If two values share a code, the one added later replaces the
        // earlier one in the ID map.
        Property.MetaData metaData = getPropertyData();
        if ( metaData.m_allValues.size() == 0 || !metaData.m_allValues.containsKey( "ID" ) || !metaData.m_allValues.containsKey( "NAME" ) )
           {
            Vector allValues = new Vector();
            getAllValues( metaData.getEnums(), allValues );
            EnumeratedValue[] allValues1D = (EnumeratedValue[]) allValues.toArray( new EnumeratedValue[ 0 ] );
            EnumeratedValue[] targetValues = new EnumeratedValue[ allValues1D.length ];
            for ( int loop = 0; loop < targetValues.length; loop++ )
               {
                EnumeratedValue aValue = allValues1D[ loop ];
                EnumeratedValue convertedValue = ( isNew() || ( this instanceof BooleanProperty ) || ( !aValue.getClass().equals( EnumeratedValue.class ) ) ) ? aValue : createInstance( aValue );
                // Values whose converted form is null or of the same class are kept as they are;
                // otherwise their data is copied into the converted instance.
                if ( convertedValue == null || aValue.getClass().equals( convertedValue.getClass() ) )
                    targetValues[ loop ] = aValue;
                else
                   {
                    aValue.copyInto( convertedValue );
                    targetValues[ loop ] = convertedValue;
                   }
               }
            targetValues = recreateHierarchy( targetValues, false );
            Variant.TSHashMap allValueMapByID = new Variant.TSHashMap();
            Variant.TSHashMap allValueMapByName = new Variant.TSHashMap();
            for ( int loop = 0; loop < targetValues.length; loop++ )
               {
                allValueMapByID.put( Variant.toInteger( targetValues[ loop ].getCode() ), targetValues[ loop ] );
                String name = targetValues[ loop ].getInternalName();
                if ( name != null && name.length() != 0 )
                    allValueMapByName.put( name, targetValues[ loop ] );
               }
            metaData.m_allValues.put( "ID", allValueMapByID );
            metaData.m_allValues.put( "NAME", allValueMapByName );
           }
        // The result comes from the map's values, so its order is not sort order; getSortedValues
        // sorts it when order matters.
        Variant.TSHashMap tsmap = (Variant.TSHashMap) metaData.m_allValues.get( "ID" );
        if ( tsmap == null )
            return new EnumeratedValue[ 0 ];
        return (EnumeratedValue[]) tsmap.values( new EnumeratedValue[ tsmap.size() ] );
       }

    /**
     * Links child values to their parents by parent code. It only does so when the server is
     * connected, supports the 12.0 feature set and at least one value has a parent code other than
     * -1. Otherwise it returns the same array unchanged.
     */
    private EnumeratedValue[] recreateHierarchy( EnumeratedValue[] valueArray, boolean returnTopOnly )
       {
        Server server = getType().getCache().getServer();
        boolean mayHaveChildren = server != null && server.isConnected() ? server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures() : false;

        if ( mayHaveChildren )
           {
            // The flag is reused: once the server check passes, it is set false again and becomes
            // true only if some value has a parent code other than -1.
            mayHaveChildren = false;
            for ( int loop = 0; loop < valueArray.length; loop++ )
               {
                valueArray[ loop ].m_myProperty = this;
                if ( valueArray[ loop ].getParentCode() != -1 )
                   {
                    mayHaveChildren = true;
                    break;
                   }
               }
           }

        if ( !mayHaveChildren )
            return valueArray;

        // Each entry is replaced by its copy() before linking, so the links are set on those
        // copies, which are also what gets returned.
        Hashtable hierMap = new Hashtable();
        Vector users = new Vector();
        for ( int loop = 0; loop < valueArray.length; loop++ )
           {
            valueArray[ loop ] = valueArray[ loop ].copy();
            valueArray[ loop ].m_myProperty = this;
            hierMap.put( new Integer( valueArray[ loop ].getCode() ), valueArray[ loop ] );
           }

        // Example: 100 (parent -1) and 101 (parent 100). Top-level only gives [100] with 101 as
        // its child; otherwise it gives [100, 101]. A value whose parent code matches no value is
        // left unlinked and is dropped from the top-level result.
        for ( int loop = 0; loop < valueArray.length; loop++ )
           {
            EnumeratedValue self = valueArray[ loop ];
            if ( self.getParentCode() != -1 )
               {
                Object parentObj = hierMap.get( new Integer( self.getParentCode() ) );
                if ( parentObj != null )
                    ( (EnumeratedValue) parentObj ).setChild( self );
               }
            if ( returnTopOnly )
               {
                if ( self.getParentCode() == -1 )
                    users.add( self );
               }
            else
                users.add( self );
           }
        return (EnumeratedValue[]) users.toArray( new EnumeratedValue[ users.size() ] );
       }

    /** @exclude */
    private void getAllValues( EnumeratedValue[] array, Vector allValues )
       {
        // Copies non-null entries only, without recursing into children; the stored metadata enums
        // are already a flat list.
        if ( array != null )
            for ( int loop = 0; loop < array.length; loop++ )
               {
                EnumeratedValue value = array[ loop ];
                if ( value == null )
                    continue;
                allValues.addElement( value );
               }
       }

    /**
    * Returns the alias for a specified enum value code. For example, if an enum
    * value is associated to the code 7, this method returns "Documentation"
    * if 7 = Documentation.
    * @param code      The numeric value of the enum
    * @return String The alias of the enum.
    */
    public String getEnumDisplayName( int code )
       {
        // Unlike findValue, an unknown code throws IllegalArgumentException naming the code and
        // the property instead of returning null.
        EnumeratedValue value = findValue( code );
        if ( null != value )
            return value.getDisplayName();
        throw new IllegalArgumentException( Res.formatKey( "INVALID_ENUM_CODE_FMT", new Object[] { new Integer( code ), getName() } ) );
       }

    /**
    * Creates a query part.
    * This method returns a query part described by this property, an <b>operator</b>,
    * and an <b>operand</b> (an enumeration value).
    * For internal use.
    * @param relation The relation to make this query part.
    * @param value The enum constant to use for the value
    * @return QueryPart An object comprising part of the query.
    */
    public QueryPart newQueryPart( QueryPart.Relation relation, int value )
       { return newQueryPart( relation, toEnumeratedValues( new Integer( value ) ) ); }

    /**
    * Creates a query part.
    * @param relation The relation to make this query part.
    * @param value The enum constant to use for the value
    * @return QueryPart An object comprising part of the query.
    */
    public QueryPart newQueryPart( QueryPart.Relation relation, EnumeratedValue value )
       {
        // A null value becomes an empty array, which produces a query for the not-set code -1.
        if ( value == null )
            return newQueryPart( relation, new EnumeratedValue[ 0 ] );
        return newQueryPart( relation, new EnumeratedValue[] { value } );
       }

    @Override
    public boolean isQueryRelationSupported( QueryPart.Relation relation )
       {
        // Multi-select properties also accept CONTAINS and EXCLUDES; every other relation is
        // decided by the base class.
        if ( isMultiSelectable() )
            if ( relation.equals( QueryPart.Relation.CONTAINS ) || relation.equals( QueryPart.Relation.EXCLUDES ) )
                return true;
        return super.isQueryRelationSupported( relation );
       }

    /**
    * Creates a query part.
    * This method returns a query part described by this property, an <b>operator</b>,
    * and an <b>operand</b> (an enumeration value).
    * For internal use.
    * @param relation The relation to make this query part.
    * @param values The enum constants to use for the value
    * @return QueryPart An object comprising part of the query.
    */
    public QueryPart newQueryPart( QueryPart.Relation relation, EnumeratedValue[] values )
       {
        // Each value must be a known code of this exact property (same type ID and property ID),
        // and the relation must be supported, before any query part is built.
        if ( values.length > 0 )
            for ( int loop = 0; loop < values.length; loop++ )
                verifyValue( values[ loop ] );
        verifyIsQueryOperatorSupported( relation );
        if ( values.length < 2 )
           {
            // No values query the not-set code -1, one value queries its single code, and two or
            // more query an int array of codes.
            int value_code = values.length == 1 ? values[ 0 ].getCode() : NOT_SET_OBJECT.intValue();
            return new QueryPart( this, relation, new Variant( value_code ) );
           }
        else
           {
            int[] value_codes = Coerce.toIntArray( values );
            return new QueryPart( this, relation, new Variant( value_codes ) );
           }
       }

    /** @exclude */
    private void verifyValue( EnumeratedValue value )
       {
        // Takes the value's owner from the value or, failing that, from the local value with the
        // same code. It throws when the code is unknown here or the owner's type ID or property ID
        // differs from this one.
        if ( value == null )
            Assert.nullArgument( "EnumeratedValue" );
        EnumeratedValue aClone = findValue( value.getCode() );
        Property p = value.getParentProperty();
        if ( p == null && aClone != null )
            p = aClone.getParentProperty();
        if ( p == null || aClone == null || p.getType().getID() != getType().getID() || p.getID() != getID() )
           {
            // The detail text lists the code and each failed check, for example ";7;v==null;" for
            // an unknown code 7.
            String msg = ";" + value.getCode() + ";";
            if ( p == null )
                msg += "p==null;";
            if ( aClone == null )
                msg += "v==null;";
            if ( p != null && p.getType().getID() != getType().getID() )
                msg += "p.getType().getID()!=this.getType().getID()!" + p.getType().getID() + "!" + getType().getID() + ";";
            if ( p != null && p.getID() != getID() )
                msg += "p.getID()!=this.getID()!" + p.getID() + "!" + getID() + ";";
            String what = Res.formatKey( "NO_SUCH_ENUM_FOR_PROPERTY_FMT", new Object[] { getName() } );
            throw new IllegalArgumentException( what + msg );
           }
       }

    /** @exclude */
    @Override
    boolean evaluate( Query.Context ctx, QueryPart qp, Object val )
       {
        // For multi-select properties holding arrays, both sides are compared as ID arrays.
        // Otherwise both codes are mapped to sort order, so ordering relations follow the list
        // order rather than the code numbers.
        if ( isMultiSelectable() && ( val instanceof EnumeratedValue[] ) )
           {
            int[] tmp_a = toObjectIDArray( qp.getValue() );
            int[] tmp_b = toObjectIDArray( val );
            return qp.evaluate( tmp_a, tmp_b );
           }
        else
           {
            int tmp_a = toSortOrder( toInteger( val ) );
            int tmp_b = toSortOrder( toInteger( qp.getValue() ) );
            return qp.evaluate( tmp_a, tmp_b );
           }
       }

    /** @exclude */
    int toSortOrder( int val )
       {
        // Example: code 100 with order 2 and code 101 with order 1, so 101 compares as less than
        // 100. An unknown code maps to Integer.MIN_VALUE and sorts before every known value.
        EnumeratedValue value = findValue( val );
        if ( value != null )
           {
            return value.getSortOrder();
           }
        return Integer.MIN_VALUE;
       }

    /**
     * The boxed not-set code -1, used for empty queries, empty values and failed conversions.
     */
    static final Integer NOT_SET_OBJECT = new Integer( -1 );

    /** @exclude */
    @Override
    public String getDisplayValue( Object v )
       {
        // An empty value displays as "", and the first value's display name leads the text.
        EnumeratedValue[] values = toEnumeratedValues( v );
        if ( values.length == 0 )
            return "";
        String rv = values[ 0 ].getDisplayName();
        for ( int idx = 1; idx < values.length; idx++ )
            rv += "," + values[ idx ];
        return rv;
       }

    /** @exclude */
    @Override
    protected Object toValue( Object v )
       {
        // An unknown code yields NOT_SET_OBJECT instead of letting the IllegalArgumentException
        // escape.
        try
           { return toEnumeratedValues( v ); }
        catch ( IllegalArgumentException e )
           { return NOT_SET_OBJECT; }
       }

    /** @exclude */
    @Override
    Variant toVariant( Object val )
       {
        // Multi-select properties store an int array of codes; single-select properties store one
        // Integer from toIntegerValue.
        if ( isMultiSelectable() )
           { return super.toVariant( Coerce.toIntArray( val ) ); }
        return super.toVariant( toIntegerValue( val ) );
       }


    /** @exclude */
    @Override
    protected EnumeratedValue[] toEnumeratedValues( Object val )
       {
        // Resolves every code to this property's own value instance. One unknown code ends the
        // whole conversion through forUnrecognizedCode. Example: [100, -1] with 100 known and no
        // value coded -1 gives an empty array, not [100].
        if ( val == null )
            return new EnumeratedValue[ 0 ];

        int rep = -1;
        if ( val instanceof EnumeratedValue )
           {
            rep = ( (EnumeratedValue) val ).getCode();
            EnumeratedValue value = findValue( rep );
            if ( null != value )
                return new EnumeratedValue[] { value };

            return forUnrecognizedCode( rep );
           }

        if ( val instanceof EnumeratedValue[] )
           {
            EnumeratedValue[] array = (EnumeratedValue[]) val;
            Vector v = new Vector();
            for ( int loop = 0; loop < array.length; loop++ )
               {
                rep = array[ loop ].getCode();
                EnumeratedValue value = findValue( rep );
                if ( null == value )
                   { return forUnrecognizedCode( rep ); }
                else
                   { v.add( value ); }
               }
            return (EnumeratedValue[]) v.toArray( new EnumeratedValue[ v.size() ] );
           }

        if ( val instanceof int[] || val instanceof Integer[] )
           {
            int[] array = Coerce.toIntArray( val );
            Vector v = new Vector();
            for ( int loop = 0; loop < array.length; loop++ )
               {
                rep = array[ loop ];
                EnumeratedValue value = findValue( rep );
                if ( null == value )
                   { return forUnrecognizedCode( rep ); }
                else
                   { v.add( value ); }
               }
            return (EnumeratedValue[]) v.toArray( new EnumeratedValue[ v.size() ] );
           }

        // Any other input, such as an Integer or a Variant, goes through toInteger. A
        // ClassCastException there becomes a cast error naming EnumeratedValue as the target type.
        try
           {
            rep = toInteger( val );
            EnumeratedValue value = findValue( rep );
            if ( null != value )
                return new EnumeratedValue[] { value };
            else
                return forUnrecognizedCode( rep );
           }
        catch ( java.lang.ClassCastException e )
           {
            throw Coerce.getCastException( val, EnumeratedValue.class );
           }
       }

    /** @exclude */
    EnumeratedValue[] forUnrecognizedCode( int code )
       {
        // The not-set code -1 gives an empty array; any other unknown code throws
        // IllegalArgumentException with the code and the property name.
        if ( ( code == -1 ) )
            return new EnumeratedValue[ 0 ];
        Object[] args = new Object[] { new Integer( code ), getName() };
        throw new IllegalArgumentException( Res.formatKey( "INVALID_ENUM_CODE_FMT", args ) );
       }

    /** @exclude */
    @Override
    Integer toIntegerValue( Object val ) throws ClassCastException
       {
        // Null or an empty array means not set (-1), and a single value gives its code. Other
        // arrays are reduced to their first element before the base conversion.
        if ( val == null || ( ( val instanceof EnumeratedValue[] ) && ( (EnumeratedValue[]) val ).length == 0 ) )
            return NOT_SET_OBJECT;
        if ( val instanceof EnumeratedValue )
            return Variant.toInteger( ( (EnumeratedValue) val ).getCode() );
        if ( ( val instanceof Object[] ) )
            val = ( (Object[]) val )[ 0 ];
        return super.toIntegerValue( val );
       }

    /** @exclude */
    @Override
    public Property copy()
       {
        // The copy carries the converted-to-boolean state, so a copy of a converted property also
        // rejects edits.
        EnumeratedProperty prop = (EnumeratedProperty) super.copy();
        prop.m_isBoolean = m_isBoolean;
        return prop;
       }

    /** @exclude */
    @Override
    public boolean isEqualTo( Property inSame )
       {
        // Two enumerated properties are equal only if the base comparison holds and both have the
        // same converted-to-boolean state; any other kind of property is never equal.
        if ( this == inSame )
            return true;
        if ( ( inSame instanceof EnumeratedProperty ) )
           {
            if ( !super.isEqualTo( inSame ) )
                return false;
            EnumeratedProperty se = (EnumeratedProperty) inSame;
            return se.m_isBoolean == this.m_isBoolean;
           }
        return false;
       }

    /** @exclude */
    void verifyValue( EnumeratedValue value, String varName )
       {
        // Only checks that the code exists in this property; unlike the one-argument form, it does
        // not compare owners.
        if ( value == null )
            Assert.nullArgument( "EnumeratedValue", varName );
        EnumeratedValue aClone = findValue( value.getCode() );
        if ( aClone == null )
           {
            String what = Res.formatKey( "NO_SUCH_ENUM_FOR_PROPERTY_FMT", new Object[] { getName() } );
            throw new IllegalArgumentException( what );
           }
       }

    /** @exclude */
    void verifyValues( EnumeratedValue[] values )
       {
        // Older servers without the 12.0 feature set require at least one value.
        if ( !getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures() )
            if ( values == null || values.length == 0 )
               {
                String what = Res.getString( "NO_ENUMS_SPECIFIED" );
                throw new IllegalArgumentException( what );
               }
        // Duplicate codes among the given entries throw with the repeated code; null entries are
        // skipped in this pass but rejected by the loop below. Children are not included in this
        // check.
        Vector allNewValues = new Vector();
        getAllValues( values, allNewValues );
        Hashtable allValues = new Hashtable();
        Object[] array = allNewValues.toArray();
        for ( int loop = 0; loop < array.length; loop++ )
           {
            EnumeratedValue value = (EnumeratedValue) array[ loop ];
            Integer code = new Integer( value.getCode() );
            if ( allValues.get( code ) != null )
               {
                String msg = Res.formatKey( "DUPLICATE_ENUM_VALUE_FMT", new Object[] { code.toString() } );
                throw new IllegalArgumentException( msg );
               }
            allValues.put( code, Boolean.TRUE );
           }
        // Ensure there are no parent values set - that is, mark all as top
        // level
        for ( int loop = 0; loop < values.length; loop++ )
           {
            if ( values[ loop ] == null )
                Assert.nullArgument( "values[" + loop + "]" );
            values[ loop ].setParentValue( null );
           }
       }

    @Override
    public void update()
       {
        // Saves the values. The hierarchy is flattened into a code map and stored flat, a
        // placeholder default with code -1 is added when there is none, and a copy of each value
        // is taken before the save.
        getPropertyData().m_allValues.clear();
        Hashtable vals = new Hashtable();
        flatten( getValues(), vals );
        getPropertyData().setEnums( (EnumeratedValue[]) vals.values().toArray( new EnumeratedValue[ vals.size() ] ), this );
        if ( getDefaultValues().length == 0 )
            setDefaultValues( new EnumeratedValue[] { new EnumeratedValue( -1, "" ) } );
        Hashtable confuseIt = new Hashtable();
        EnumeratedValue[] confusion = (EnumeratedValue[]) vals.values().toArray( new EnumeratedValue[ vals.size() ] );
        for ( int loop = 0; loop < confusion.length; loop++ )
            confuseIt.put( new Integer( confusion[ loop ].getCode() ), confusion[ loop ].copy() );

        Server server = getServer();
        // The tenant path is used only when the server supports the 14.0 feature set and the
        // logged-in user's tenant ID is not 0; otherwise the base update saves the property.
        if ( server.getSupportedFeatures().supportsReleaseFourteenZeroFeatures() && server.getLoggedInUserTenantID() != 0 )
           {
            Type it = getType();
            it.setDirty();
            MetaData newData = getNewData();            // grab the new set of values
            new CmdAddModifyTenantEnums( server, getID(), it.getClassID(), newData, getOldData() ).execute(); // update the values on the server
            setCachedObject( newData );                 // keep the new data as the cached data
            resetNewData();                             // clear-out all new data
            it.refresh();                               // resync the type
           }
        else
           {
            super.update();
           }

        // After the save, each rebuilt value with a matching code gets the copy taken before the
        // save written back into it with copyInto.
        EnumeratedValue[] allValues = getAllValues();
        for ( int loop = 0; loop < allValues.length; loop++ )
           {
            Object snapshot = confuseIt.get( new Integer( allValues[ loop ].getCode() ) );
            if ( null != snapshot )
                ( (EnumeratedValue) snapshot ).copyInto( allValues[ loop ] );
           }
        getPropertyData().m_allValues.clear();
       }

    /**
     * Recurses through child values, so every level ends up in the map keyed by code; a child with
     * the same code as a value already stored replaces it.
     */
    private void flatten( EnumeratedValue[] array, Hashtable vals )
       {
        for ( int loop = 0; loop < array.length; loop++ )
           {
            vals.put( new Integer( array[ loop ].getCode() ), array[ loop ] );
            flatten( array[ loop ].getChildValues(), vals );
           }
       }

    /** @exclude */
    @Override
    void validate()
       {
        // Order: converted check, then the server-feature check for hierarchical lists, then base
        // validation, duplicate codes, at least one enabled value for non-empty single-select
        // lists, and then closed-state rules.
        verifyIsNotConvertedToBoolean();
        if ( isHierarchicalEnumeration() )
            getServer().getSupportedFeatures().verifyIsRelease120Server();

        super.validate();

        verifyValues( getValues() );

        EnumeratedValue[] allEnums = getAllValues();
        int enabledCount = 0;
        for ( int loop = 0; loop < allEnums.length; loop++ )
           {
            if ( allEnums[ loop ].isEnabled() )
                enabledCount++;
           }

        if ( !isMultiSelectable() && allEnums.length > 0 && enabledCount == 0 )
           {
            String what = Res.getString( "ENUM_VALUES_DISABLED" );
            throw new IllegalStateException( what );
           }

        // The closed-state and status-property rules apply only on servers with the 12.0 feature
        // set.
        if ( !getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures() )
            return;
        // Checks every enumerated property of the type: each may have at most one closed state, a
        // status property needs exactly one, and the type may have at most one status property.
        // The closed-state error names this property even when another property fails the check.
        Type t = getType();
        int processPropertyCount = 0;
        Property[] pl = (Property[]) t.getProperties().toArray( new Property[ 0 ] );
        for ( int loop = 0; loop < pl.length; loop++ )
            if ( ( pl[ loop ] instanceof EnumeratedProperty ) )
               {
                EnumeratedProperty ep = (EnumeratedProperty) pl[ loop ];
                if ( ep.isStatusProperty() )
                    processPropertyCount++;
                int closedStates = 0;
                EnumeratedValue[] ev = ep.getAllValues();
                for ( int inner = 0; inner < ev.length; inner++ )
                    if ( ev[ inner ].isClosedState() )
                        closedStates++;
                if ( closedStates > 1 || ( ep.isStatusProperty() && closedStates == 0 ) )
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE( "ILLEGAL_PROCESS_ITEM_CLOSED_STATES_FMT", Res.formatKey( "ILLEGAL_PROCESS_ITEM_CLOSED_STATES_FMT", new Object[] { getDisplayName() } ) );
               }

        if ( processPropertyCount > 1 )
            throw new ProtocolException.CommandExceptionEx().nwSDKRE( "ILLEGAL_PROCESS_ITEM_PROPERTIES_FMT", Res.formatKey( "ILLEGAL_PROCESS_ITEM_PROPERTIES_FMT", new Object[] { getType().getDisplayName() } ) );
       }

    /** @exclude */
    @Override
    int getTypeCode()
       { return 2; }

    /** @exclude */
    @Override
    String getTypeName()
       { return "EnumeratedProperty"; }

    /** @exclude */
    @Override
    String inject()
       {
        // Builds a text fragment: one DefaultValue element per default code, then the multiselect
        // and supportsProcessRules flags. Each value follows in getAllValues order with its code,
        // display name, parent code, order and flags.
        String rv = "";
        EnumeratedValue[] defVals = getDefaultValues();
        if ( defVals.length > 0 )
           {
            for ( int loop = 0; loop < defVals.length; loop++ )
                rv += "    <DefaultValue>" + defVals[ loop ].getCode() + "</DefaultValue>" + Platform.getEOL();
           }
        String multiSelect = isMultiSelectable() ? "true" : "false";
        String ruleable = isStatusProperty() ? "true" : "false";
        rv += "    <Flags multiselect=\"" + multiSelect + "\"  supportsProcessRules=\"" + ruleable + "\"/>" + Platform.getEOL();
        EnumeratedValue[] values = getAllValues();
        for ( int loop = 0; loop < values.length; loop++ )
           {
            EnumeratedValue value = values[ loop ];
            rv += "      <Enum code=\"" + value.getCode() + "\">" + Platform.getEOL();
            rv += "      <EnumName default=\"" + value.getDisplayName() + "\"></EnumName>" + Platform.getEOL();
            rv += "      <ParentCode>" + value.getParentCode() + "</ParentCode>" + Platform.getEOL();
            rv += "      <Order>" + value.getSortOrder() + "</Order>" + Platform.getEOL();
            String selectable = value.isSelectable() ? "true" : "false";
            String closedState = value.isClosedState() ? "true" : "false";
            rv += "      <Flags selectable=\"" + selectable + "\" isClosedState=\"" + closedState + "\"/>" + Platform.getEOL();
            rv += "      </Enum>" + Platform.getEOL();
           }
        return rv;
       }

    /** @exclude */
    private boolean m_isBoolean;

   }
