/*
 * Version tag sent with commands: a numeric base, plus a DotNotation when the base is at least
 * REV_FORWARD_COMPATIBILITY. It compares levels, first by base and then by dot notation, and
 * checks whether a level is supported by a level sent to the server.
 */
package com.borland.cylavan.impl._private_.vts.comm;

import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DotNotation;

public class CommandRevisionLevel
{
    /**
     * From that base value on, revision properties are to be determined by {@link DotNotation}.
     */
    public final static short REV_FORWARD_COMPATIBILITY = 100;

    private final int m_base;
    private final DotNotation m_level;

    
    public CommandRevisionLevel(int base)
    {
        this(base, null);
    }
 
    public CommandRevisionLevel(int base, DotNotation dot)
    {
        // Keeps the invariant that a base below 100 has no DotNotation and a base of 100 or more
        // has one. Either mismatch is reported as an internal error.
        if ((base < 100) != (dot == null))
        {
            Assert.internalError("CommandRevisionLevel(), base=" + base + ", level=" + dot);
        }

        m_base = base;
        m_level = dot;
    }

    public DotNotation getDotNotation()
    {
        return m_level;
    }

    public boolean isSupportedBy(CommandRevisionLevel sentToServerLevel)
    {
        // Bases must match exactly. At the forward-compatible base, the answer is this level's
        // isAncestorOf on the sent level, and below that base equal bases are enough.
        if (m_base == sentToServerLevel.m_base)
        {
            if (sentToServerLevel.m_base >= REV_FORWARD_COMPATIBILITY)
            {
                return m_level.isAncestorOf(sentToServerLevel.m_level);
            }
            return true;
        }
        return false;
    }

    public int compareTo(CommandRevisionLevel that)
    {
        return compare(this, that);
    }
    
    public static int compare(CommandRevisionLevel lvl1, CommandRevisionLevel lvl2)
    {
        final int cmpBase = lvl1.m_base - lvl2.m_base;
   
        if (cmpBase < 0) // lvl1 is less than lvl2
            return -1;
        if (cmpBase > 0) // lvl1 is greater than lvl2
            return 1;
            
        // Equal bases with a missing DotNotation on either side compare as equal.
        if(lvl1.m_level != null && lvl2.m_level != null)
            return lvl1.m_level.compareTo(lvl2.m_level);
        return 0;
    }
    
    /**
     * Produces, for example, [5] for a plain base, or [100, "..."] with the dot notation quoted.
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append('[');
        buf.append(this.m_base);
        if (this.m_level != null)
        {
            buf.append(", \"");
            buf.append(this.m_level.toString());
            buf.append("\"");
        }
        buf.append(']');
        return buf.toString();
    }
}
