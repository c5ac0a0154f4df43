package com.caltalix.cylavan;

import com.borland.cylavan.impl.BooleanProperty;

class BooleanPropertyWrapper extends Property {
    public BooleanPropertyWrapper(BooleanProperty obj) {
        super(obj);
    }

    /**
     * @return The type code for the property.
     */
    public int getTypeCode() {
        // A fixed code for every instance; it does not consult the wrapped property.
        return 2;
    }

    /**
     * Converts the given string to the equivalent type in this object
     * and returns it as an Object.  Relies on the subclass to
     * cast the object back to the correct type.
     */
    Object toValue(Object val) {
        try {
            // Conversion is delegated to the implementation helper together with the wrapped
            // property; its runtime failures are rethrown through Server.wrap.
            return com.borland.cylavan.impl._private_._PrivateMethods_.toIntegerValue(unwrap(), val);
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * Compares this BooleanPropertyWrapper object to another object.  If the other
     * object is a BooleanPropertyWrapper, the function returns true if and only if the underlying
     * JNI objects are equivalent.
     * @return true if <code>o</code> has same underlying JNI object as this object
     */
    public boolean equals(Object o) {
        try {
            // Only another BooleanPropertyWrapper can be equal; null fails instanceof and gives
            // false.
            if (!(o instanceof BooleanPropertyWrapper)) return false;
            return unwrap().equals(((BooleanPropertyWrapper)o).unwrap());
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * @return A hashcode consistent with the BooleanPropertyWrapper.equals method
     */
    public int hashCode() {
        try {
            return unwrap().hashCode();
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }
}
