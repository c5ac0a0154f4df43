package com.cylavan;

import com.cylavan.util.Assert;

public abstract class Cacheable implements Cloneable {
    /**
     * CacheRefCollection.add() sets this flag so that the next refresh picks up the entry.
     */
    private boolean m_bDirty = false;

    /** Returns a shallow copy of this object, or null if it cannot be cloned.
     */
    Object copy() {
        // Uses the shallow Object.clone(); on failure an internal error is reported and null is
        // returned.
        try {
            return clone();
        }
        catch (CloneNotSupportedException e) {
            Assert.internalError("Cacheable.copy()", e);
        }
        return null;
    }

    abstract int getID();

    abstract boolean isEqualTo(Cacheable other);

    public void setDirty(boolean bDirty) {
        m_bDirty = bDirty;
    }

    public boolean isDirty() {
        return m_bDirty;
    }

}
