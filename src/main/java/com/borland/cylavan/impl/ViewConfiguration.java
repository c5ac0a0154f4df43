package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.ViewConfigurationImpl;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;

/**
 * Represents a view's configuration. A view's configuration can be any one of the following:
 * <ul>
 *   <li>current tip of trunk. Call {@link #createTip} to create an instance of this type.</li>
 *   <li>from a label. Call {@link #createFromLabel} to create an instance of this type.</li>
 *   <li>current state at a specified time. Call {@link #createFromTime} to create an instance of this type.</li>
 *   <li>from a promotion state. Call {@link #createFromPromotionState} to create an instance of this type.</li>
 * </ul>
 */
public final class ViewConfiguration extends ViewConfigurationImpl
{

    /**
     * One of CURRENT, LABEL, TIME or PROMOTION; it decides how m_value is read and written.
     */
    private int  m_type;
    /**
     * Holds the label or promotion state ID, or the toOATime value for TIME. It is 0 for tips made
     * by createTip. An int ID fits exactly in a double, so casting back loses nothing.
     */
    private double m_value;

    //constants
    static final int CURRENT    = 0;
    static final int LABEL      = 1;
    static final int TIME       = 2;
    static final int PROMOTION  = 3;

    /**
     * The type is not checked here. readGuts and writeGuts raise an internal error for an unknown
     * type.
     */
    ViewConfiguration(int type, double value)
    {
        m_type = type;
        m_value = value;
    }

    /**
     * Creates a new ViewConfiguration that configures a view to represent the item versions
     * at the current tip of trunk. Represents the <code>Tip</code> type.
     *
     * @return  A new ViewConfiguration that configures a view to represent the item versions at the current tip of trunk.
     */
    public static ViewConfiguration createTip()
    {
        return new ViewConfiguration(CURRENT, 0);
    }

    /**
     * Creates a new ViewConfiguration that configures a view to represent the item versions
     * referenced by the label value ID given. Represents the <code>Label</code> type.
     *
     * @param  lblValueID The ID of the label that this ViewConfiguration references.
     * @return A new ViewConfiguration that configures a view to represent the item versions referenced by the supplied label value ID.
     */
    public static ViewConfiguration createFromLabel(int lblValueID)
    {
        return new ViewConfiguration(LABEL, lblValueID);
    }

    /**
     * Creates a new ViewConfiguration that configures a view to represent the item versions at
     * a point in time. Represents the <code>Time</code> type.
     *
     * @param  time The time of the configuration.
     * @return A new ViewConfiguration that configures a view to represent the item versions at the specified time.
     */
    public static ViewConfiguration createFromTime(DateTime time)
    {
        if (time == null)
            Assert.nullArgument("DateTime", "oleTime");

        // Only the OA time value is kept, not the DateTime object passed in.
        return new ViewConfiguration(TIME, time.toOATime());
    }
    
    /**
     * Creates a new ViewConfiguration that configures a view to represent the item versions in
     * a specified promotion state. Represents the <code>Promotion</code> type.
     *
     * @param  promotionStateID The ID of the promotion state.
     * @return A new ViewConfiguration that configures a view to represent the item versions in the specifid promotion state.
     */
    public static ViewConfiguration createFromPromotionState(int promotionStateID)
    {
        return new ViewConfiguration(PROMOTION, promotionStateID);
    }

    int getType()
    {
        return m_type;
    }
    
    /**
     * Configurations of different types are never equal. Times compare by DateTime.equals on newly
     * built objects.
     */
    public boolean isEqualTo(ViewConfiguration other)
    {
        //check null
        if (other == null)
            return false;
        
        //get shortcut for same object
        if (this == other)
        {
            return true;
        }

        //check both tips
        if ( this.isTip() && other.isTip() )
        {
            return true;
        }
        
        //check both labels with same id
        if ( this.isLabelBased() && other.isLabelBased() )
        {
            return this.getLabelID() == other.getLabelID();
        }

        //check both times with same value
        if ( this.isTimeBased() && other.isTimeBased() )
        {
            return this.getTime().equals(other.getTime());
        }
        
        //check both by promotion state with same id
        if ( this.isPromotionStateBased() && other.isPromotionStateBased() )
        {
            return this.getPromotionStateID() == other.getPromotionStateID();
        }
        
        return false;
    }

    /**
     * Returns the label value ID represented by this view configuration. Must be called when the type is <code>Label</code>
     * configured otherwise a <code>java.lang.IllegalStateException</code> is thrown.
     *
     * @return   The label value ID represented by this view configuration.
     * @exception   java.lang.IllegalStateException  If the configuration type is not <code>Label</code>.
     */
    public int getLabelID()
    {
        if (!isLabelBased())
        {
            throw new IllegalStateException(Res.getString(Res.VIEW_CONFIGURATION_NOT_BY_LABEL));
        }
        return (int)m_value;
    }

    /**
     * Returns the promotion id ID represented by this view configuration. Must be called when the type is <code>Promotion</code>
     * configured otherwise a <code>java.lang.IllegalStateException</code> is thrown.
     *
     * @return   The promotion state ID represented by this view configuration.
     * @exception   java.lang.IllegalStateException  If the configuration type is not <code>Promotion</code>.
     */
    public int getPromotionStateID()
    {
        if (!isPromotionStateBased())
        {
            throw new IllegalStateException(Res.getString(Res.VIEW_CONFIGURATION_NOT_BY_PROMOTION));
        }
        return (int)m_value;
    }

    /**
     * Returns the <code>DateTime</code> time value represented by this view configuration. Must be called when the type is <code>Time</code>
     * configured otherwise a <code>java.lang.IllegalStateException</code> is thrown.
     *
     * @return   The <code>DateTime</code> time value represented by this view configuration.
     * @exception   java.lang.IllegalStateException  If the configuration type is not <code>Time</code>.
     */
    public DateTime getTime()
    {
        if (!isTimeBased())
        {
            throw new IllegalStateException(Res.getString(Res.VIEW_CONFIGURATION_NOT_BY_TIME));
        }
        // Returns a new DateTime on each call, so changes by the caller do not reach this
        // configuration.
        return new DateTime(m_value);
    }

    /**
     * Returns <code>true</code> if this configuration represents the current tip of trunk.
     *
     * @return   True if this configuration represents the current tip of trunk.
     */
    public boolean isTip()
    {
        return m_type == CURRENT;
    }

    /**
     * Returns <code>true</code> if this configuration represents a label.
     *
     * @return   True if this configuration represents a label.
     */
    public boolean isLabelBased()
    {
        return m_type == LABEL;
    }

    /**
     * Returns <code>true</code> if this configuration represents a specific time.
     *
     * @return   True if this configuration represents a specific time.
     */
    public boolean isTimeBased()
    {
        return m_type == TIME;
    }

    /**
     * Returns <code>true</code> if this configuration represents a specific promotion state.
     *
     * @return   True if this configuration represents a specific promotion state.
     */
    public boolean isPromotionStateBased()
    {
        return m_type == PROMOTION;
    }

    /**
     * Returns <code>true</code> if this configuration represents a configuration that can return the deleted items.
     *
     * @return   True if this configuration represents a specific time or the current tip otherwise false.
     */
    public boolean supportsDeletedItems()
    {
        // Any unrecognised type reports no deleted-item support.
        switch (m_type)
        {
            case ViewConfiguration.CURRENT:
            case ViewConfiguration.TIME:
                return true;
            case ViewConfiguration.LABEL:
            case ViewConfiguration. PROMOTION:
            	return false;
        }
        return false;
    }

    /**
     * Returns a string representation of this ViewConfiguration
     */
    public String toString()
    {
        // Any type other than CURRENT, LABEL or PROMOTION falls to the time branch, where getTime
        // throws IllegalStateException unless the type is TIME.
        if (m_type == CURRENT)
            return "Current";
        else if (m_type == LABEL)
            return new StringBuffer().append("LabelID: ").append(Integer.toString(getLabelID())).toString();
        else if ( m_type == PROMOTION )
        	return new StringBuffer().append("PromotionStateID: ").append(Integer.toString(getPromotionStateID())).toString();
        else
            return new DateTime(getTime().toOATime()).toString();
    }

    protected void readGuts(Command ioCmd) throws IOException
    {
        // The type comes first, then a value that depends on it; this order must match writeGuts.
        // CURRENT reads no value and leaves m_value unchanged.
        m_type = ioCmd.readInt();
        switch (m_type)
        {
            case CURRENT:
                break;
            case LABEL:
            	m_value = (double)ioCmd.readInt();
                break;
            case TIME:
                m_value = ioCmd.readTime();
                break;
            case PROMOTION:
            	m_value = (double)ioCmd.readInt();
            	break;
            default:
                Assert.internalError("ViewConfiguration.readGuts(), type=" + m_type);
                break;
        }
    }

    public void writeGuts(Command ioCmd) throws IOException
    {
        // Wire layout: int type, then an int ID for LABEL or PROMOTION, a time for TIME, and
        // nothing for CURRENT.
        ioCmd.writeInt(m_type);
        switch (m_type)
        {
            case CURRENT:
                break;
            case LABEL:
                ioCmd.writeInt(getLabelID());
                break;
            case TIME:
                ioCmd.writeTime(getTime().toOATime());
                break;
            case PROMOTION:
            	ioCmd.writeInt(getPromotionStateID());
            	break;
            default:
                Assert.internalError("ViewConfiguration.writeGuts(), type=" + m_type);
                break;
        }
    }

    public void saveTo(Writer where)
    {
        // Arguments are passed as strings so MessageFormat applies no locale number formatting. A
        // label with ID 7 writes type="1" value="7.0".
        try
        {
            where.write(MessageFormat.format("<ViewConfiguration type=\"{0}\" value=\"{1}\" />", Integer.toString(m_type), Double.toString(m_value)));
        }
        catch (IOException e)
        {
            // The IOException is rethrown unchecked, so callers of saveTo declare no checked
            // exception.
            throw new SDKRuntimeException(e.getMessage(), e);
        }
    }
}
