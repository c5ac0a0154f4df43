/*
 * Asks the server for one task's dependency links in a chosen direction and turns the reply into
 * TaskDependency objects. The constructor captures the task ID and a time from the task before the
 * call. push sends the direction, the ID and the time. pop builds the list that getDependencies
 * then returns, and until pop has run getDependencies returns null.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Task;
import com.borland.cylavan.impl.TaskDependency;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.StDependency;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;
import java.util.Vector;

public class CmdGetTaskDependencies extends CommandMacro
{
    /**
     * Direction codes passed to the constructor as type and written as the first int of the
     * request.
     */
    public static final int PREDECESSORS = 0;
    public static final int SUCCESSORS = 1;

    private Task m_task;
    private int m_taskID;
    /**
     * OA-format time sent with the request. It comes from the task's snapshot time when the task
     * has one, otherwise from the clock at construction.
     */
    private double m_snapshotTime;
    private Vector m_dependencies = null;
    private int m_type;

    private static final CommandRoute m_route =
            new CommandRoute(Integer.MIN_VALUE,
                                0,
                                10409,
                                "TASK_CMD_GET_TASK_DEPENDENCIES");

    public CmdGetTaskDependencies(Task task, int type)
    {
        m_task = task;
        m_type = type;

        Type taskType = m_task.getType();
        // The ID is read once here, so push does not have to look anything up on the task again.
        m_taskID = m_task.getIntegerValue(taskType.propertyForName("ID"));
        // Checked before calling toOATime so that a task without a snapshot time never
        // dereferences null.
        if(m_task.getSnapshotTime() != null)
        {
            m_snapshotTime = m_task.getSnapshotTime().toOATime();
        }
        else
        {
            // use current time since this is not a snapshot task.
            m_snapshotTime = new DateTime().toOATime();
        }
    }

    public Vector getDependencies()
    {
        return m_dependencies;
    }

    public boolean isRetrySupported()
    {
        return true;
    }

    //from CommandMacro
    public void push(Command cmd)
            throws IOException
    {
        cmd.writeInt(m_type);
        cmd.writeInt(m_taskID);
        cmd.writeTime(m_snapshotTime);
    }

    //from CommandMacro
    public void pop(Command cmd)
            throws IOException
    {
        Type dependencyType = m_task.getServer().typeForName("TaskDependency");
        // A new Vector on every pop, so a repeated pop replaces earlier results rather than
        // extending them.
        m_dependencies = new Vector();
        int cDependencies = cmd.readInt();
        for(int idep = 0; idep < cDependencies; idep++)
        {
            StDependency dependency = new StDependency();
            dependency.readGuts(cmd);
            // Predecessor ID, task ID, lag and type code from the wire record go to the server
            // factory together with the TaskDependency type looked up above.
            TaskDependency taskDependency = dependencyType.getServer().newTaskDependency(dependency.m_predecessorID,
                                                                                        dependency.m_taskID,
                                                                                        dependency.m_lagTime,
                                                                                        dependency.m_typeCode,
                                                                                        dependencyType);
            // The dependency's own object ID is not a factory argument, so it is stored afterwards
            // on the ID property.
            taskDependency.setValue(taskDependency.getType().propertyForName("ID"), new Integer(dependency.m_objectID));
            m_dependencies.addElement(taskDependency);
        }
        // A second count follows the dependencies. Its ints are read and discarded so that the
        // reply is fully consumed.
        int cSkipped = cmd.readInt();
        for(int iskip = 0; iskip < cSkipped; iskip++)
        {
            cmd.readInt();
        }
    }

    //from CommandMacro
    public CommandRoute getCommandRoute()
    {
        return m_route;
    }
}
