package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CmdGetFieldTypeLimits;
import com.borland.cylavan.impl._private_.Property_Data;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;

/**
 * Abstract parent class for a Property whose value is a Vector of values.
 */
public abstract class VectorProperty extends Property
{

    VectorProperty(Type parent, String name, int dataType)
    {
        super(parent, name, dataType);
        // Set default min and max length of the property. Note that some properties may exceed
        // the default values supplied by the SDK; in this case, the maximum length of the
        // property is returned by the CylaVan server.
        getNewData().setMinLength(0);
        // This may query the server during construction, unless the property is client calculated.
        getNewData().setMaxLength(getAbsoluteMaxLength());
    }

    VectorProperty(Type parent, Property_Data cachedProperty)
    {
        super(parent, cachedProperty);
    }

    VectorProperty(Type parent, int dataType, int attributes, String name,
                   Translations translations, int minLength, int maxLength, Variant defaultVal)
    {
        super(parent, dataType, attributes, name, translations, minLength, maxLength, defaultVal, null);
        // Set default min and max length of the property. Note that some properties may exceed
        // the default values supplied by the SDK; in this case, the maximum length of the
        // property is returned by the CylaVan server.
        getNewData().setMinLength(0);
        getNewData().setMaxLength(getAbsoluteMaxLength());
    }

    /**
     * Returns the minimum length of this property.
     */
    public int getMinLength()
    {
        return getPropertyData().getMinLength();
    }

    /**
     * Sets the minimum length of this property.
     */
    public void setMinLength(int minLength)
    {
        getNewData().setMinLength(minLength);
    }

    /**
     * Returns the maximum length of this property.
     */
    public int getMaxLength()
    {
        return getPropertyData().getMaxLength();
    }

    /**
     * Sets the maximum length of this property.
     */
    public void setMaxLength(int maxLength)
    {
        getNewData().setMaxLength(maxLength);
    }

    /**
     * Returns the absolute maximum allowed length of this property.
     */
    public int getAbsoluteMaxLength()
    {
        // The result is cached after the first success. A client-calculated property keeps
        // Integer.MAX_VALUE.
        if (!m_bAbsoluteMaxLengthInitialized)
        {
            if (!isClientCalculated())
            {
                // Servers reporting feature "1.32" answer the limit query. Older servers get the
                // subclass's fixed limit instead.
                if (getServer().getSupportedFeatures().supports("1.32"))
                {
                    // Get the value from the server when it supports the query
                    CmdGetFieldTypeLimits cmd = new CmdGetFieldTypeLimits(getServer(), getType().getClassID(), getPropertyData().getType());
                    cmd.execute();
                    m_nAbsoluteMaxLength = cmd.getAbsoluteMaxLength();
                }
                else
                {
                    // Hardcoded for older servers - subclasses know their own limits
                    m_nAbsoluteMaxLength = getAbsoluteMaxLengthForOldServer();
                }
            }

            // The flag is set only after a value is obtained. If the server command throws, the
            // next call tries again.
            m_bAbsoluteMaxLengthInitialized = true;
        }
        return m_nAbsoluteMaxLength;
    }

    /**
     * Subclasses must return their hard-coded limit.
     */
    protected abstract int getAbsoluteMaxLengthForOldServer();


    private int m_nAbsoluteMaxLength = Integer.MAX_VALUE;
    private boolean m_bAbsoluteMaxLengthInitialized = false;

    /**
     * @return a copy of the Property.
     */
    public Property copy()
    {
        VectorProperty ret = (VectorProperty)super.copy();
        // The cached limit is carried over, so the copy needs no server round trip.
        ret.m_nAbsoluteMaxLength = m_nAbsoluteMaxLength;
        ret.m_bAbsoluteMaxLengthInitialized = m_bAbsoluteMaxLengthInitialized;
        return ret;
    }

    public boolean isEqualTo(Property other)
    {
        if (other instanceof VectorProperty)
        {
            if (!super.isEqualTo(other))
                return false;

            VectorProperty rhs = (VectorProperty)other;     // Right Hand Side

            // Absolute limits are compared too, which may query the server for either side.
            if (rhs.getAbsoluteMaxLength() != getAbsoluteMaxLength())
                return false;
            return true;
        }
        else
            return false;
    }
}
