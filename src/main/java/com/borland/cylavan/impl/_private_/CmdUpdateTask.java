package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Task;
import com.borland.cylavan.impl.WorkRecord;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;

public class CmdUpdateTask extends CommandMacro
{
    private Task          m_task;
    private Property[]       m_unsavedProperties;
    private int           m_newVMID;

    private String        m_reason = "";
    private WorkRecord[]  m_newRecs = null;
    private WorkRecord[]  m_modifiedRecs = null;
    private WorkRecord[]  m_deletedRecs = null;
    private boolean       m_updatingWorkRecs = false;

    private TypedResource_Marshaler m_marshaler;
    boolean m_forceUpdate = false;
    
    private static final CommandRoute m_route = new CommandRoute( Integer.MIN_VALUE, 524288, 2004, "PROJ_CMD_UPDATE_ITEM" );
    
    public CmdUpdateTask( Task task, Property[] unsavedProperties, String reason, TypedResource_Marshaler marshaler, boolean forceUpdate )
    {
        m_task = task;
        m_unsavedProperties = unsavedProperties;
        m_reason = reason;
        m_marshaler = marshaler;
        m_forceUpdate = forceUpdate;
    }

    public int getItemID()
    {
        return m_newVMID;
    }

    public boolean isRetrySupported()
    {
        // Edit command
        return isRetrySupportedForEditCommand();
    }

    public void push(Command command) throws IOException
    {
        // Flag: work record update, forced edit, or none
        if (m_task.hasDirtyWorkRecords())
        {
            // The leading flag is 102 when work records are dirty, otherwise 1 for a forced update
            // and 0 for a plain one.
            command.writeInt( 102 );
            // Remembers what was sent, so pop reads work-record IDs only when they were written,
            // without asking the task again.
            m_updatingWorkRecs = true;
        }
        else
        {
             command.writeInt(m_forceUpdate ? 1 : 0);
            m_updatingWorkRecs = false;
        }

        // Write Task id.
        command.writeInt( m_task.getItemID() );

        // If the Task is disembodied send -1 for the parent ID
        if ( m_task.isDisembodied() )
            command.writeInt( -1 );
        else
            command.writeInt( m_task.getParentFolder().getItemID() );

        // Write property values to server
        m_marshaler.writeItemProperties( m_task, m_unsavedProperties, command );
        
        // Write reason for the update
        command.writeString(m_reason);
        // Write the item's snapshot time
        command.writeTime(m_task.getSnapshotTime().toOATime());

        // The task is queried a second time here. The leading flag and this section match only if
        // the dirty state has not changed in between.
        if (m_task.hasDirtyWorkRecords())
        {
            command.writeInt( 102 );

            m_newRecs = m_task.getNewWorkRecords();
            m_modifiedRecs = m_task.getModifiedWorkRecords();
            m_deletedRecs = m_task.getDeletedWorkRecords();

            // Work records to server and set their id on return
            int totalToUpdate = m_newRecs.length;
            // For example, 2 new, 1 modified and 0 deleted records give a total of 3. This total
            // is written twice: once before the records and once before their operation codes.
            totalToUpdate += m_modifiedRecs.length;
            totalToUpdate += m_deletedRecs.length;

            // write the work records
            command.writeInt( totalToUpdate );        // number records
            // Records go out as new, then modified, then deleted. The codes below (0 create, 1
            // edit, 2 delete) follow the same order, so the i-th code matches the i-th record.
            for ( int i=0; i < m_newRecs.length; i++ )
                m_newRecs[i].writeGuts( command );
            for ( int i=0; i < m_modifiedRecs.length; i++ )
                m_modifiedRecs[i].writeGuts( command );
            for ( int i=0; i < m_deletedRecs.length; i++ )
                m_deletedRecs[i].writeGuts( command );

            // Write out the operations for each record.
            command.writeInt( totalToUpdate );    // number records
            // First write out the new records
            for ( int i=0; i < m_newRecs.length; i++ )
                command.writeInt( 0 );       // create
            // Next write out the edits
            for ( int i=0; i < m_modifiedRecs.length; i++ )
                command.writeInt( 1 );       //  edit;
            // Next write out the deletes
            for ( int i=0; i < m_deletedRecs.length; i++ )
                command.writeInt( 2 );       // delete;
        }
        else
            command.writeInt( 1 );
    }

    public void pop(Command command) throws IOException
    {
        // Get the item id back from server
        m_newVMID = command.readInt();
        // Only a new task takes the returned ID as its VMID. For an existing task the ID is just
        // kept for getItemID.
        if (m_task.isNew())
            m_task.setItemID(m_newVMID);

        // Get server's current snapshot time
        double readTime = command.readTime();
        m_task.setSnapshotTime( new DateTime( readTime ) );

        // Unmarshal item content from server
        m_marshaler.readItem( m_task, command );

        if (m_updatingWorkRecs)
        {
            // get new work record ids back from read stream
            int count = command.readInt();
            // The reply must hold one ID per record sent. A mismatch is reported as an internal
            // error.
            if (count != (m_newRecs.length + m_modifiedRecs.length + m_deletedRecs.length))
            {
                Assert.internalError("CmdUpdateTask.pop(), count="+count+", m_newRecs.length="+m_newRecs.length+", m_modifiedRecs.length="+m_modifiedRecs.length+", m_deletedRecs.length="+m_deletedRecs.length+".");
            }

            // Only new records take the returned IDs. The IDs for modified and deleted records are
            // still read so the stream stays aligned.
            for ( int i=0; i < m_newRecs.length; i++ )
                m_newRecs[i].setID(command.readInt()); // new->id
            // Ids returned for modified and deleted records are skipped.
            for ( int i=0; i < m_modifiedRecs.length; i++ )
                command.readInt();
            for ( int i=0; i < m_deletedRecs.length; i++ )
                command.readInt();
        }
    }

    public CommandRoute getCommandRoute()
    {
        return m_route;
    }
}
