/*
 * Each public call sends one secured purge-control command to the server with an operation code
 * and turns the integer reply into a Status. A fresh CmdPurgeControl is built per call. push
 * writes the code, execute runs the exchange, and pop stores the reply in m_status, which
 * execute() then returns. Apart from the Server, nothing is kept between calls.
 */
package com.cylavan;

import java.io.IOException;

/**
 * Starts, stops and reports the server-side purge of deleted items. An instance is obtained from
 * ServerAdministration.getPurgeController().
 */
public final class PurgeController
{
    /**
     * The state of the server's purge process.
     */
    public static final class Status
    {
        /**
         * These constants are the only instances because the constructor is private, so statuses
         * can be compared with ==.
         */
        public static final Status READY = new Status("PURGE_STATUS_READY");
        public static final Status IN_PROGRESS = new Status("PURGE_STATUS_IN_PROGRESS");
        public static final Status COMPLETED = new Status("PURGE_STATUS_COMPLETED");
        public static final Status STOPPING = new Status("PURGE_STATUS_STOPPING");
        public static final Status FAILED = new Status("PURGE_STATUS_FAILED");

        private final String m_key;

        private Status(String key)
        {
            m_key = key;
        }

        public String getName()
        {
            // Looks up the display text for the key on every call, so the name follows whatever
            // Res returns at that moment.
            return Res.getString(m_key);
        }

        public String toString()
        {
            return getName();
        }

        /** Any code the server gives that is not known is FAILED. */
        static Status getStatus(int val)
        {
            // Example: a reply of 2 yields COMPLETED, while 4 or -1 fall through to the default.
            switch (val) {
            case 0: return READY;
            case 1: return IN_PROGRESS;
            case 2: return COMPLETED;
            case 3: return STOPPING;
            default: return FAILED;
            }
        }
    }

    private final Server m_server;

    PurgeController(Server server)
    {
        m_server = server;
    }

    public Status getPurgeStatus()
    {
        return Status.getStatus(execute(0)); // 0: query status
    }

    public Status start()
    {
        return Status.getStatus(execute(1)); // 1: start
    }

    public Status stop()
    {
        return Status.getStatus(execute(2)); // 2: stop
    }

    private int execute(int op)
    {
        CmdPurgeControl cmd = new CmdPurgeControl(m_server, op);
        cmd.execute();
        // m_status is filled only once pop has run inside execute, so it is read after execute
        // returns.
        return cmd.m_status;
    }

    private static final class CmdPurgeControl extends CmdMacroServerCommand
    {
        private final int m_op;
        int m_status;

        CmdPurgeControl(Server server, int op)
        {
            super(server, SECURED_COMMAND);
            m_op = op;
        }

        protected boolean isRetrySupported()
        {
            // Retry behaviour is the one the base class gives edit commands.
            return isRetrySupportedForEditCommand();
        }

        protected void push(Command cmd) throws IOException
        {
            // The operation code is the only payload this command sends.
            cmd.writeInt(m_op);
        }

        protected void pop(Command cmd) throws IOException
        {
            m_status = cmd.readInt();
        }

        CommandRoute getCommandRoute()
        {
            // 2051 and the name identify this command's route; the flag comes from the base
            // command.
            return new CommandRoute(m_commandRouteFlag, 0, 2051, "SRVR_CMD_PURGE_CONTROL");
        }
    }
}
