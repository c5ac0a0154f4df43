/*
 * Combo-box editor model for an enumerated property: it offers the codes of the property's values
 * ordered by sort order and shows each code as its display name, indented by depth in the value
 * hierarchy. Every constructor that takes a property, and setProperty, rejects properties that are
 * not EnumeratedProperty. The initial values and the sort flag go to ComboPropertyEditorModel.
 * Disabled values are offered only when they are among the initial values.
 */
package com.borland.cylavan.admintool.model;

import com.cylavan.EnumeratedProperty;
import com.cylavan.EnumeratedValue;
import com.cylavan.Property;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

public class EnumPropertyEditorModel extends ComboPropertyEditorModel implements Comparator
{
    /**
     * The property name is appended, giving e.g. "property is not of type enumerated: Status".
     */
    private static final String PROP_NOT_ENUM_EXCEPTION = "property is not of type enumerated: ";
    private EnumeratedProperty m_prop;


    public EnumPropertyEditorModel()
    {
    }

    public EnumPropertyEditorModel(Property prop, int initialValue)
    {
        // A single initial code is wrapped in a one-element array.
        this(prop, new int[] { initialValue });
    }

    public EnumPropertyEditorModel(Property prop, int[] initialValue)
    {
        super(initialValue, false);
        // A null prop fails this test and then throws NullPointerException when its name is read
        // for the message.
        if (!(prop instanceof EnumeratedProperty))
            throw new IllegalArgumentException(PROP_NOT_ENUM_EXCEPTION + prop.getName());
        m_prop = (EnumeratedProperty)prop;
    }

    public EnumPropertyEditorModel(Property prop, int initialValue, boolean sort)
    {
        this(prop, new int[] { initialValue }, sort);
    }

    public EnumPropertyEditorModel(Property prop, int[] initialValue, boolean sort)
    {
        super(initialValue, sort);
        if (!(prop instanceof EnumeratedProperty))
            throw new IllegalArgumentException(PROP_NOT_ENUM_EXCEPTION + prop.getName());
        m_prop = (EnumeratedProperty)prop;
    }

    /**
     * Orders EnumeratedValue objects by display name with String.compareTo, which is
     * case-sensitive, so "Zeta" sorts before "alpha".
     */
    public int compare(Object e1, Object e2)
    {
        String name1 = ((EnumeratedValue)e1).getDisplayName();
        String name2 = ((EnumeratedValue)e2).getDisplayName();
        return name1.compareTo(name2);
    }

    public void setProperty(Property prop)
    {
        if (!(prop instanceof EnumeratedProperty))
            throw new IllegalArgumentException(PROP_NOT_ENUM_EXCEPTION + prop.getName());
        m_prop = (EnumeratedProperty)prop;
    }

    public Property getProperty()
    {
        return m_prop;
    }

    public int[] getAllPossibleValues()
    {
        // sortEnumeratedValues sorts this array in place before the codes are gathered, so the
        // result follows sort order.
        EnumeratedValue[] allValues = m_prop.getAllValues();
        allValues = sortEnumeratedValues(allValues);
        Vector vect = new Vector(); 
        Vector initialValue = new Vector(); 
        int[] iv = getInitialValue();
        for (int i = 0; i < iv.length; i++)
        {
            // The codes are boxed so that contains() below can match them by value through
            // Integer.equals.
            initialValue.add(new Integer(iv[i]));
        }
        
        for (int i = 0; i < allValues.length; i++)
        {
            EnumeratedValue val = allValues[i];
            Integer code = new Integer(val.getCode());
            // disabled values are kept only when they are among the initial values
            if (!val.isDisabled())
                vect.addElement(code);
            else if (initialValue.contains(code))
            {
            	vect.addElement(code);
            }    
        }
        int[] res = new int[vect.size()];
        for (int j = 0; j < vect.size(); j++)
        {
            res[j] = ((Integer)vect.elementAt(j)).intValue();
        }
        
        return res;
    }

    /**
     * Ascending by getSortOrder. Arrays.sort on objects is stable, so values with equal sort
     * orders keep the order getAllValues gave them.
     */
    private static class EnumSorter implements Comparator
    {
        public int compare(Object e1, Object e2)
        {
            int order1 = ((EnumeratedValue)e1).getSortOrder();
            int order2 = ((EnumeratedValue)e2).getSortOrder();
            if (order1 < order2)
                return -1;
            else if (order1 == order2)
                return 0;
            else
                return 1;
        }
    }

    public static EnumeratedValue[] sortEnumeratedValues(EnumeratedValue[] evs)
    {
        EnumSorter s = new EnumSorter();
        // Sorts the argument in place and returns that same array.
        Arrays.sort(evs, s);
        return evs;
    }

    protected String getValueDisplay(int value)
    {
        // An unknown code gives a null value, which is shown as an empty string.
        EnumeratedValue ev = m_prop.findValue(value);
        return  getValueDisplay(ev);
    }
    
    
    public static  String getValueDisplay(EnumeratedValue ev)
    {
        if (ev == null)
            return "";
        String indent = "";
        // Three spaces per level: a value at depth 2 gets six leading spaces.
        int depth = ev.getDepthInHierarchy();
        for (int i = 0; i < depth; i++)
            indent = indent + "   ";
		return indent + ev.getDisplayName();
    }
    

}
