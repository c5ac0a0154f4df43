/*
 * Reads the work records attached to a task. push sends the task's ID and modification time. pop
 * reads a count followed by that many records, each created through readWorkRecord, and getRecords
 * returns the resulting Vector, or null before pop.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Task;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.WorkRecord;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;
import java.util.Vector;

public class CmdGetWorkRecords extends CommandMacro
{
    private Task m_task;
    private Vector m_records = null;

    private static final CommandRoute m_route =
            new CommandRoute(Integer.MIN_VALUE,
                                0,
                                10402,
                                "TASK_CMD_GET_WORKRECS");

    public CmdGetWorkRecords(Task task)
    {
        m_task = task;
    }

    public Vector getRecords()
    {
        return m_records;
    }

    public boolean isRetrySupported()
    {
        return true;
    }

    //from CommandMacro
    public void push(Command cmd)
            throws IOException
    {
        Type curType = m_task.getType();
        // The casts assume ID is stored as an Integer and ModifiedTime as a DateTime. The time is
        // sent in OA time format.
        cmd.writeInt(((Integer)m_task.getValue(curType.propertyForName("ID"))).intValue());
        cmd.writeTime(((DateTime)m_task.getValue(curType.propertyForName("ModifiedTime"))).toOATime());
    }

    //from CommandMacro
    public void pop(Command cmd)
            throws IOException
    {
        // A fresh Vector on every pop, so earlier results are replaced rather than added to.
        m_records = new Vector();
        int cWorkrecords = cmd.readInt();
        for(int i = 0; i < cWorkrecords; i++)
        {
            WorkRecord workRecord = readWorkRecord(cmd, m_task);
            m_records.addElement(workRecord);
        }
    }

    //from CommandMacro
    public CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     * Shared static helper. The command's server creates a WorkRecord bound to the task, and the
     * record reads its own fields, which leaves the stream at the start of the next record.
     */
    protected static WorkRecord readWorkRecord(Command cmd, Task task)
            throws IOException
    {
        WorkRecord workRecord = cmd.getServer().newWorkRecord(task);
        workRecord.readGuts(cmd);
        return workRecord;
    }
}
