package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.view.IconInfo;
import com.borland.cylavan.gui.view.ItemPropertyIcons;
import com.cylavan.EnumeratedProperty;
import com.cylavan.EnumeratedValue;
import com.cylavan.Property;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

/**
 * An editor model for an <code>EnumeratedProperty</code>.
 *
 */
public class EnumPropertyEditorModel extends ComboPropertyEditorModel implements Comparator
{
    private static final String PROP_NOT_ENUM_EXCEPTION = "property is not of type enumerated: ";

    /**
     * Creates a <code>EnumPropertyEditorModel</code>.
     */
    public EnumPropertyEditorModel()
    {
    }

    /**
     * Create a <code>EnumPropertyEditorModel</code> made from the specified property and initial value value.
     *
     * @param prop The property to edit.
     * @param initialValue The value to set the editor to, whenever setToDefault() is called.
     * @exception IllegalArgumentException Is thrown if the property is not an enum type.
     */
    public EnumPropertyEditorModel(Property prop, int initialValue)
    {
        this(prop, new int[] { initialValue });
    }

    /**
     * Create a <code>EnumPropertyEditorModel</code> made from the specified property and initial value value array.
     *
     * @param prop the property to edit
     * @param initialValue he set the editor to (or multiple values to set the editor to), whenever setToDefault() is called.
     * @exception IllegalArgumentException Is thrown if the property is not an enum type.
     */
    public EnumPropertyEditorModel(Property prop, int[] initialValue)
    {
        super(initialValue, false);
        // A null prop fails instanceof and then throws NullPointerException from getName(), not
        // IllegalArgumentException. The superclass constructor must run before this check.
        if (!(prop instanceof EnumeratedProperty))
            throw new IllegalArgumentException(PROP_NOT_ENUM_EXCEPTION + prop.getName());
        m_prop = (EnumeratedProperty)prop;
    }

    /**
     * Create a <code>EnumPropertyEditorModel</code> made from the specified property and initial value value. Optionally
     * sort possible values.
     *
     * @param prop the property to edit
     * @param initialValue the value to set the editor to, whenever setToDefault() is called.
     * @param sortValues if true, sort all possible values prior to returning them from getAllPossibleValues()
     * @exception IllegalArgumentException Is thrown if the property is not an enum type.
     */
    public EnumPropertyEditorModel(Property prop, int initialValue, boolean sortValues)
    {
        this(prop, new int[] { initialValue }, sortValues);
    }

    /**
     * Create a <code>EnumPropertyEditorModel</code> made from the specified property and initial value value. Optionally
     * sort possible values.
     *
     * @param prop the property to edit
     * @param initialValue the value to set the editor to, whenever setToDefault() is called.
     * @param sortEnumValues if true, sort the possible values on the enum (up to the subclass implementation beyond this)
     * @exception IllegalArgumentException Is thrown if the property is not an enum type.
     */
    public EnumPropertyEditorModel(Property prop, int[] initialValue, boolean sortEnumValues)
    {
        super(initialValue, sortEnumValues);
        if (!(prop instanceof EnumeratedProperty))
            throw new IllegalArgumentException(PROP_NOT_ENUM_EXCEPTION + prop.getName());
        m_prop = (EnumeratedProperty)prop;
    }

    /**
     * Compares two <code>EnumeratedValue</code>s by name, using the String comparator.
     *
     * @param e1 The first <code>EnumeratedValue</code> to compare
     * @param e2 The second <code>EnumeratedValue</code> to compare
     * @return the result of <code>e1.getDisplayName().compareTo(e2.getDisplayName())</code>
     */
    public int compare(Object e1, Object e2)
    {
        // Case-sensitive String ordering. Arguments that are not EnumeratedValue throw
        // ClassCastException.
        final String name1 = ((EnumeratedValue)e1).getDisplayName(),
                     name2 = ((EnumeratedValue)e2).getDisplayName();
        return name1.compareTo(name2);
    }

    /**
     * Sets the property to edit. Must be an EnumeratedProperty.
     *
     * @param prop the property we're editing
     */
    public void setProperty(Property prop)
    {
        if (!(prop instanceof EnumeratedProperty))
            throw new IllegalArgumentException(PROP_NOT_ENUM_EXCEPTION + prop.getName());
        m_prop = (EnumeratedProperty)prop;
    }

    /**
     * @return the Property this EnumProperty model is editing
     */
    public Property getProperty()
    {
        return m_prop;
    }

    /**
     * Gets a list of all possible values this model supports.
     *
     * @return A list of all the possible Enum Values
     */
    public int[] getAllPossibleValues()
    {
        EnumeratedValue[] allValues = m_prop.getAllValues();
        // Ordered by each value's sort order. Arrays.sort on objects is stable, so equal sort
        // orders keep getAllValues order.
        allValues = sortEnumeratedValues(allValues);
        Vector vect = new Vector();
        Vector initialValue = new Vector();
        int []iv = getInitialValue();
        for( int i = 0; i < iv.length; i++ )
            initialValue.add(new Integer(iv[i]));

        for (int i = 0; i < allValues.length; i++)
        {
            EnumeratedValue val = allValues[i];
            Integer code = new Integer(val.getCode());

            // Disabled values are dropped unless they are among the initial values, so a current
            // selection of a disabled value still shows. For 101 enabled, 102 disabled and initial
            // {102}, the result is [101, 102].
            if( !val.isDisabled() )
                vect.addElement(code);
            else if( initialValue.contains(code))
               vect.addElement(code);
        }
        // The copy keeps the sorted order.
        int res[] = new int [ vect.size() ];

        for( int j = 0; j < vect.size(); j++ )
            res [ j ] = ((Integer)vect.elementAt(j)).intValue();

        return res;
    }

    /**
     * Comparator class to support sorting by enum order.
     */
    private static class EnumSorter implements Comparator
    {
        /**
         * Given two enumerated values, return the result of comparing their SortOrder fields.
         */
        public int compare(Object e1, Object e2)
        {
            int order1 = ((EnumeratedValue)e1).getSortOrder(),
                order2 = ((EnumeratedValue)e2).getSortOrder();
            // Compares explicitly instead of subtracting, so large or negative sort orders cannot
            // overflow.
            if (order1 < order2) {
                return -1;
            } else if (order1 == order2) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * Sort the passed EnumeratedValues in-place by their sort order and return
     * the same array. Used internally by getAllPossibleValues().
     */
    public static EnumeratedValue[] sortEnumeratedValues(EnumeratedValue[] evs)
    {
        EnumSorter s = new EnumSorter();
        // Sorts the given array itself, so the caller's array is reordered as well as returned.
        Arrays.sort(evs, s);
        return evs;
    }

    /**
     * Get an icon for the enum value.
     */
    public IconInfo getValueIcon(int enumValue)
    {
        return ItemPropertyIcons.getItemEnumIcon(m_prop, enumValue);
    }

    /**
     * Returns the string which should be used for displaying the value in the editor.
     */
    protected String getValueDisplay(int value)
    {
        EnumeratedValue ev = m_prop.findValue(value);
        // A null result from findValue displays as an empty string.
        return getValueDisplay(ev);
    }

    /**
     * Given a leaf-most EnumeratedValue. Return the hierarchical string for it
     */
    public static String getValueDisplay(EnumeratedValue ev)
    {
        if (ev == null) {
            return "";
        } else {
            String indent = "";
            // Three spaces per level of depth, so depth 2 gives six leading spaces before the
            // name.
            int depth = ev.getDepthInHierarchy();
            for (int i = 0; i < depth; i++)
                indent += "   ";
            return indent + ev.getDisplayName();
        }
    }

    // fields
    private EnumeratedProperty m_prop;
}
