package com.borland.cylavan.gui.model.action;

import com.cylavan.events.ServerCommandEvent;

//-------------------------------------------------------------------------
// Cmd Trace in progress and statistics interface
//-------------------------------------------------------------------------

/**
 * Interface for displays cmd trace in progress and collecting execution statistics. 
 */
public interface IOperationStatistics {

    public void setOperationState(int iOperationState);

    public int getOperationState();

    /**
     * Get the "time value" for this server command         
     *
     * @param iRepeatCount The repeat count for this command occurence
     */
    public long getTimeValue(int iRepeatCount);

    public void addServerCommand(ServerCommandEvent event);

    /**
     * Returns all recorded server commands.
     */
    public ServerCommandEvent[] getServerCommands();

    /**
     * Returns only the recorded commands classed as idle.
     */
    public ServerCommandEvent[] getIdleServerCommands();

}
