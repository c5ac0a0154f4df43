/*
 * Asks the server to delete a view. Only the base class, built from the given server and view,
 * contributes data; this class writes and reads nothing. execute builds and runs the command in
 * one call.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class View_Cmd_Delete extends CmdMacroProjectSpecificCommand {
    //================================================================================
    //  Data
    //================================================================================
    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 0x276F, "PROJ_CMD_DELETE_VIEW");
    //================================================================================
    //  Instance invocation method
    //================================================================================
    public static void execute(Server svr, View view) {
        // Runs the command synchronously from the caller's thread through the base class execute.
        new View_Cmd_Delete(svr, view).execute();
    }
    //================================================================================
    //  Construction
    //================================================================================
    public View_Cmd_Delete(Server svr, View view) {
        super(svr, view);
    }
    //================================================================================
    //  CommandMacro overrides
    //================================================================================
    public boolean isRetrySupported() {
        return isRetrySupportedForEditCommand();
    }
    /**
     * Nothing is added to the request and nothing is read from the reply.
     */
    public void push(Command cmd) throws IOException {
    }
    public void pop(Command cmd) throws IOException {
    }
    public CommandRoute getCommandRoute() {
        return m_route;
    }
}
