package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.ServerCommandPurgeControl;

/**
 * The <code>PurgeControl</code> class holds methods that are used to manage the CylaVan Server Settings with respect to item
 *  purging.  An instance of this class can be obtained via the {@link Server#getPurgeControl()} method.
 */
public final class PurgeControl
{
    /**
     * The server to which method invocations will be marshalled.
     */
    private Server m_server = null;


    /**
     * Create an instance of a <code>PurgeControl</code> object
     * that is connected to the supplied {@link Server}. This constructor
     * is package-private because objects of this type can only be created by a <code>Server</code>.
        * @param server the <code>Server</code> to use for method invocation
     */
    PurgeControl(Server server)
    {
        m_server = server;
    }


    /**
     * Method used to retrieve the status of a server-side item purging process.
        * @return a {@link PurgeStatus} object
     */
    public PurgeStatus getPurgeStatus()
    {
        // Each call sends a new command, and the server's reply is mapped to one of the fixed
        // PurgeStatus instances.
        return PurgeStatus.getStatus(execute(0)); // 0: query status
    } // getPurgeStatus();


    /**
     * Method used to start a server-side item purging process.
        * @return a {@link PurgeStatus} object
     */
    public PurgeStatus start()
    {
        return PurgeStatus.getStatus(execute(1)); // 1: start
    } // start();


    /**
     * Method used to stop a server-side item purging process.
        * @return a {@link PurgeStatus} object
     */
    public PurgeStatus stop()
    {
        return PurgeStatus.getStatus(execute(2)); // 2: stop
    } // stop();


    // ---------------------------------------------------------
    private int execute(int op)
    {
        // A new command object is built per call, so no state is kept between queries, starts and
        // stops.
        ServerCommandPurgeControl cmd = new ServerCommandPurgeControl(m_server, op);
        cmd.execute();
        // The raw status code is passed to PurgeStatus.getStatus, which maps any unrecognised
        // value to FAILED.
        return cmd.getPurgeStatus();
    } // execute()

} // class PurgeControl
