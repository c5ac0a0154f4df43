package com.borland.cylavan.gui.model;

import com.cylavan.EnumeratedValue;
import com.borland.cylavan.impl.Translations;

import java.util.Vector;

/**
 * The backing model for enumerated values.
 *
 */
public class EnumModel {

    public static final String EMPTY = "";

    //The enumeratied value being edited.  Null if creating a new one
    private EnumeratedValue m_enumValue = null;

    //The list of current enumerated values.
    private EnumeratedValue[] m_enums = null;

    //Is the user allowed to edit the code value?.
    private boolean m_codeEditable = true;

    /**
     * Sets the complete enumerated value array for this model.
     *
     * @param values The complete array of values
     */
    public void setEnumeratedValues(EnumeratedValue[] values) {
        m_enums = values;
    }

    /**
     * Returns the enumerated values array for this model.
     *
     * @return a list of all the enumerated values.
     */
    public EnumeratedValue[] getEnumeratedValues() {
        return m_enums;
    }

    /**
     * Sets the enumerated value for this model.
     *
     * @param value the enumerated value this model is editing information on.
     */
    public void setEnumValue(EnumeratedValue value) {
        m_enumValue = value;
    }

    /**
     * Returns the enumerated value this model is editing.  This method
     * returns null if this model is being used to create a new enumerated
     * value.
     */
    public EnumeratedValue getEnumValue() {
        return m_enumValue;
    }

    /**
     * Set if the code field can be edited.
     *
     * @param editable if the code field can be edited.
     */
    public void setEditable(boolean editable) {
        m_codeEditable = editable;
    }

    /**
     * Checks if the code field can be edited.
     */
    public boolean isEditable() {
        return m_codeEditable;
    }

    /**
     * Return the value to start the code values at: one more than the
     * largest existing code, or 100 if there are no values.
     *
     * @return the starting code value
     */
    public int getStartVal() {

        if(m_enums != null && m_enums.length !=0) {
            // The floor of 100 means any non-empty list yields at least 101. Codes {5, 7} give
            // 101, and {120, 250} give 251.
            int largest = 100;

            for(int i=0; i<m_enums.length; i++) {
                if(m_enums[i].getCode() > largest)
                    largest = m_enums[i].getCode();
            }

            return largest+1;
        } else
            return 100;
    }

    /**
     * Returns the valid possible parent enumerated values for this
     * property.  These parent values should not be have m_enumValue
     * as one of it's parents.
     *
     * @return all the possible valid parents.
     */
    public Vector getValidPossibleParents() {

        //Get all the valid enumerated values for this property.
        Vector evs = new Vector();

        // Requires setEnumeratedValues to have been called. Each value's ancestor chain is walked,
        // so the edited value and all its descendants are excluded and a parent choice cannot form
        // a cycle. When creating (m_enumValue null), every value qualifies.
        for(int i=0; i<m_enums.length; i++) {
            EnumeratedValue ev = m_enums[i];

            //Iterate through all of ev's parents.  If one of the parents
            //equals m_enumValue then don't add.
            boolean ok = true;
            EnumeratedValue me = ev;
            while(me != null) {
                if(me == m_enumValue) {
                    ok = false;
                    break;
                }

                me = me.getParentValue();
            }

            if(ok)
                evs.add(ev);
        }
        return evs;
    }

    /**
     * Checks if an enumerated value exists with the specified code value
     * for this property.
     *
     * @param code The code for this value
     * @return if an enum value already exists
     */
    public boolean findCode(int code) {

        for(int i=0; i<m_enums.length; i++) {
            // Skips the value being edited, so keeping its own code does not count as a duplicate.
            if(m_enums[i].equals(m_enumValue))
                continue;

            if(m_enums[i].getCode() == code)
                return true;
        }

        return false;
    }

    /**
     * Checks if an enumerated value exists with the specified name value
     * for this property.
     *
     * @param value The display name for this value
     * @return if an enum value already exists
     */
    public boolean findValue(String value) {
        for(int i=0; i<m_enums.length; i++) {
            if(m_enums[i].equals(m_enumValue))
                continue;

            // Exact, case-sensitive match on display name.
            if(m_enums[i].getDisplayName().equals(value))
                return true;
        }
        return false;
    }

    /**
     * verifies if the new EV or the edited EV is valid.
     *
     * @param name the display name for this value
     * @param code the code of this value
     * @param parent the parent of this value
     * @param handler error handling
     *
     * @return if the value is valid and no error occurred
     */
    public boolean verifyEnum(String name, int code, EnumeratedValue parent, ErrorHandler handler) {
        // Negative codes are rejected before the range check.
        if(code<0) {
            handler.handleMessage(null, Res.getString(Res.POSITIVE_INT_ERROR_MSG),
                                  null, 0, 0, ErrorHandler.ERROR);
            return false;
        }

        // The range check applies only to new values or changed codes. An edited value keeping its
        // current code passes even outside 100..1000000. Both bounds are inclusive.
        if( m_enumValue == null || (m_enumValue != null && code != m_enumValue.getCode()))
        {
            int codeMin = 100;
            int codeMax = 1000000;

            if (code < codeMin || code > codeMax)
            {
                handler.handleMessage(null, Res.formatKey(Res.INT_ENUM_CODE_RANGE_ERROR_MSG,new Object []{ new Integer(codeMin), new Integer(codeMax)}),
                                      null, 0, 0, ErrorHandler.ERROR);
                return false;
            }
        }


        // name must not be null. Only the empty string is rejected here.
        if(name.equals(EMPTY))
        {
            handler.handleMessage(null, Res.getString(Res.VALUE_EMPTY_ERROR_MSG),
                                  null, 0, 0, ErrorHandler.ERROR);
            return false;
        }

        if(findCode(code))
        {
            handler.handleMessage(null, Res.formatKey(Res.DUPLICATE_CODE_ERROR_MSG,new Object[] { new Integer(code)}),
                                  null, 0, 0, ErrorHandler.ERROR);
            return false;
        }
        if(findValue(name))
        {
            handler.handleMessage(null, Res.formatKey(Res.DUPLICATE_NAME_ERROR_MSG,new Object[] { name}),
                                  null, 0, 0, ErrorHandler.ERROR);
            return false;
        }

        // When editing, the value's existing Translations object is changed in place, which alters
        // its default display name.
        Translations t = (m_enumValue == null) ? new Translations() : m_enumValue.getDisplayNameTranslations();
        t.setDefault(name);


        // A new value is created only after every check passes. From then on getEnumValue returns
        // it, and findCode/findValue skip it.
        if(m_enumValue == null)
            //Creating a new enumerated value.
            m_enumValue = new EnumeratedValue(code, t);

        t.setDefault(name);

        m_enumValue.assignParent(parent);

        return true;
    }
}
