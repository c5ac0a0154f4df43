/*
 * Represents one edit in a delta: an action code plus inclusive start and end line numbers in the
 * source and in the target. It is decoded from either a vault stream or a Command, both in the
 * same five-int order. Delta.construct hands these changes to DiffArg one by one.
 */
package com.caltalix.cylavan.vts.pickle;

import com.caltalix.cylavan.vts.comm.Command;

import java.io.IOException;
import java.io.InputStream;

public class DiffChange
{
    public class Action
    {
        public final static int INSERT_FROM_TARGET = 0x0001;
        public final static int DELETE_SOURCE = 0x0002;
        public final static int REPLACE_SOURCE_FROM_TARGET = 0x0003;
        public final static int REPLACE_ENTIRE_SOURCE = 0x0004;
    }

    /**
     * Package-level copies of the Action codes, so code in this package can refer to them without
     * naming the inner class.
     */
    final static int INSERT_FROM_TARGET = Action.INSERT_FROM_TARGET;
    final static int DELETE_SOURCE = Action.DELETE_SOURCE;
    final static int REPLACE_SOURCE_FROM_TARGET = Action.REPLACE_SOURCE_FROM_TARGET;
    final static int REPLACE_ENTIRE_SOURCE = Action.REPLACE_ENTIRE_SOURCE;

    public long getAction()
    {
        return m_action;
    }

    public long getStartSource()
    {
        return m_startSource;
    }

    public long getEndSource()
    {
        return m_endSource;
    }

    /**
     * Ranges are inclusive: start 3 and end 5 give a length of 3, and an end one below the start
     * gives 0.
     */
    public long getSourceChangeLen()
    {
        return m_endSource - m_startSource + 1;
    }

    public long getStartTarget()
    {
        return m_startTarget;
    }

    public long getEndTarget()
    {
        return m_endTarget;
    }

    public long getTargetChangeLen()
    {
        return m_endTarget - m_startTarget + 1;
    }

    /**
     * Stored as long but always filled from int reads.
     */
    private long m_action;
    private long m_startSource;
    private long m_endSource;
    private long m_startTarget;
    private long m_endTarget;

    // protected

    protected DiffChange()
    {
    }

    // static

    static public DiffChange readFromVault( InputStream is, int rev ) throws IOException
    {
        // rev is not consulted. The five ints are read through Util in the order action, source
        // start, source end, target start, target end.
        DiffChange n = new DiffChange();
        n.m_action = Util.readInt( is );
        n.m_startSource = Util.readInt( is );
        n.m_endSource = Util.readInt( is );
        n.m_startTarget = Util.readInt( is );
        n.m_endTarget = Util.readInt( is );
        return n;
    }

    public static DiffChange readFromWire( Command response ) throws IOException
    {
        DiffChange dt = new DiffChange();

        dt.m_action = response.readInt();
        dt.m_startSource = response.readInt();
        dt.m_endSource = response.readInt();
        dt.m_startTarget = response.readInt();
        dt.m_endTarget = response.readInt();

        return dt;
    }

    // for diagnostics
    public String toString()
    {
        StringBuffer buf = new StringBuffer();

        buf.append( super.toString() + "[" + m_action + "," + m_startSource + "," + m_endSource + "," + m_startTarget + "," + m_endTarget + "]" );

        return buf.toString();
    }

}
