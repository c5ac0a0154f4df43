/*
 * Runs one server command over a Connection. Subclasses supply the route, push the arguments and
 * pop the results, while execute drives one attempt under the connection lock: prepare the header,
 * push, execute, pop, then terminate. Failures are routed by type. Connection drops may be retried
 * after reconnecting, a foreign-password failure clears the stored password and may rerun the
 * command once, and a transaction error with code 2 can trigger a rollback before it is rethrown.
 */
package com.cylavan;

import com.cylavan.exceptions.CommandAbortedException;
import com.cylavan.exceptions.CommandException;
import com.cylavan.exceptions.ConnectionException;
import com.cylavan.exceptions.ForeignPasswordException;
import com.cylavan.exceptions.SDKRuntimeException;
import com.cylavan.exceptions.ServerException;

import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;

public abstract class CommandMacro
{

    /**
     * Set to true at the start of each attempt and cleared once execCommand returns, so an edit
     * already run by the server is reported as not retryable.
     */
    private boolean m_bEditCommandsCanBeRetried = true;

    /**
     * Decides whether a connection or foreign-password failure may lead to executeOnce running
     * again.
     */
    protected abstract boolean isRetrySupported();

    protected boolean isRetrySupportedForEditCommand()
    {
        return m_bEditCommandsCanBeRetried;
    }

    protected boolean isBulkCommand()
    {
        return false;
    }

    /**
     * Called before each repeat run, in both the reconnect loop and the foreign-password path; the
     * default keeps no state, so it does nothing.
     */
    protected void prepareForRetry()
    { // enable the object to be reusable for repetitive calls
    }

    /**
     * Only the first attempt runs here; the two handlers may call executeOnce again, and every
     * other exception leaves unchanged.
     */
    public final void execute(final Connection server, final GUID clientGUID, final int ackTextID, final int userPriv)
    {
        try
        {
            executeOnce(server, clientGUID, ackTextID, userPriv);
        }
        catch (ConnectionException ex)
        {
            handleConnectionException(ex, server, clientGUID, ackTextID, userPriv);
        }
        catch (ForeignPasswordException fppanx)
        {
            // With no client GUID there is nothing to attach a foreign password to, so the
            // exception is rethrown as it is.
            if (clientGUID == null)
            {
                throw fppanx;
            }
            handleForeignPasswordException(fppanx, server, clientGUID, ackTextID, userPriv);
        }
        catch (ServerException fppanx)
        {
            if (fppanx.getClassName().equals("StTransactionException"))
            {
                if (fppanx.getErrorCode() == 2)
                {
                    // The rollback is attempted only when the server reports no open transaction;
                    // the exception is rethrown in every case.
                    if (server.getServer().isInTransaction() == false)
                    {
                        server.lock();
                        try
                        {
                            server.getServer().rollbackTransaction();
                        }
                        finally
                        {
                            server.unlock();
                        }
                    }
                }
            }
            throw fppanx;
        }

    }

    private void executeOnce(final Connection server, GUID clientGUID, int ackTextID, int userPriv)
    {
        Command cmd = null;
        Throwable pushException = null; 

        // Servers at or above the forward-compatibility revision use the connection's own GUID;
        // otherwise a null GUID goes on to prepare, which makes a temporary one.
        if (clientGUID == null && server.getRevisionLevel() >= SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY)
        {
            clientGUID = server.getClientGUID();
        }

        // The lock is held for the whole attempt and is released exactly once in the finally
        // block.
        server.lock();
        server.usingCommand(this.getClass().getName());

        boolean		b_actCmdWasReset	= false;

        m_bEditCommandsCanBeRetried = true;
        try
        {
            cmd = prepare(server, clientGUID, ackTextID, userPriv);

            // A push failure is kept back so the command still goes through execCommand, pop and
            // terminateCommand before the failure is thrown, wrapped.
            try
            {
                push(cmd);
            }
            catch (Throwable t)
            {
                pushException = t;
            }

            server.execCommand(cmd);

            m_bEditCommandsCanBeRetried = false;

            pop(cmd);
            
            terminateCommand(server, cmd);
            
            if (pushException != null)            
            { // throw the actual Exception only after terminateCommand()
              throw new ProtocolException.CommandExceptionEx().nwSDKRE(pushException);
            }
        }
        catch (IOException ioex)
        {
            
            // cmd is still null when prepare itself threw.
            if (cmd != null)
            {
                cmd.onError(ioex);
            }
            b_actCmdWasReset = true;
            throw ProtocolException.CommandExceptionEx.forError(server.getServer(), ioex);
        }
        catch (CommandAbortedException abxc)
        {
            if (cmd != null)
            {
                cmd.onError(abxc);
            }
            b_actCmdWasReset = true;
            throw abxc;
        }
        catch (RuntimeException ex)
        {
            if (cmd != null) cmd.onError(ex);
            b_actCmdWasReset = true;
            throw ex;
        }
        finally
        {
            // On an error path a failure in commandNotInUse is swallowed so the original exception
            // wins. On the normal path a RuntimeException unlocks here, because its throw skips
            // the unlock below.
            if (b_actCmdWasReset == true)
            {
                try
                {
                    server.commandNotInUse();
                }
                catch (Throwable ignore)
                {
                } // if resetting the command fails, don't make it a fatal error
            }
            else
            {
                try
                {
                    server.commandNotInUse();
                }
                catch (RuntimeException e)
                {
                    server.unlock();
                    throw e;
                }
            }
            server.unlock();
        }
    }

    /**
     * Reports a server or I/O failure in finishing the command to the connection before rethrowing
     * it; I/O failures become command exceptions.
     */
    private void terminateCommand(Connection server, Command cmd)
    {
        try
        {
            server.terminateCommand(cmd);
        }
        catch (ServerException srex)
        {
            server.onCommandException(srex);
            throw srex;
        }
        catch (IOException ioex)
        {
            server.onCommandException(ioex);
            throw ProtocolException.CommandExceptionEx.forError(server.getServer(), ioex);
        }
    }

    /**
     * Builds the flag word: 256 when the connected server supports feature "1.11", 1 for
     * compression, 2 for encryption, 0x100000 for bulk commands, plus the route's flag. Example:
     * compression and encryption on, an older server, not bulk, route flag 0 gives flags 3.
     */
    protected final Command prepare(final Connection server, GUID clientGUID, int ackTextID, int userPriv) throws IOException
    {
        final int serverID = server.getServerEncryptID();
        final Cipher encrypter = server.getEncrypter();
        final Cipher decrypter = server.getDecrypter();
        int flags = 0;
	    
	    if(server.getServer().isConnected() && server.getServer().getSupportedFeatures().supports("1.11"))
	    {
	        flags |= 256;
	    }
	    
        if (server.getCompressionLevel() != 0)
            flags |= 1;

        if (server.isEncryptionOn())
            flags |= 2;
        
        if (isBulkCommand())
            flags |= 0x100000;

        final CommandRoute cmdRoute = getCommandRoute();
        flags |= cmdRoute.getFlag();

        // The generated GUID exists only for this prepare call.
        if (clientGUID == null)
        {
         // no client ID supplied, create a temporary one
         clientGUID = new GUID(); 
        }
        
        final Command cmd = server.prepareCommand(
                flags, serverID, encrypter, decrypter, clientGUID, ackTextID,
                userPriv, cmdRoute.getCommand(), cmdRoute.getService());

        cmd.startCommand(getCommandRoute().getCommand(), getCommandRoute()
                .getCommandName(), server.getRevisionLevel(), userPriv);
        cmd.pushCommandHeader();
        return cmd;
    }

    /**
     * Writes the command's arguments after the header; it is called once per attempt, before
     * execCommand.
     */
    protected abstract void push(Command cmd) throws IOException;
    /**
     * Reads the results after execCommand and before terminateCommand.
     */
    protected abstract void pop(Command cmd) throws IOException;
    /**
     * Called three times per prepare, so it must return the same route each time.
     */
    abstract CommandRoute getCommandRoute();

    private void handleConnectionException(ConnectionException ce,
            final Connection server, GUID clientGUID, int ackTextID,
            int userPriv)
    {
        if (!isRetrySupported() || !server.isAutoReconnect(clientGUID))
            throw ce;

        final int attempts = server.getAutoReconnectAttempts();
        // Example: a wait of 5 gives 5000 ms before every attempt, the first one included.
        final int wait = server.getAutoReconnectWait() * 1000; // to milliseconds
        for (int i = 0; i < attempts; i++)
        {
            try
            { // An attempt will be made, sleep the requested wait seconds 
                // An interrupt is ignored and the attempt still goes ahead.
                Thread.currentThread().sleep(wait);
            }
            catch (InterruptedException ex)
            {
            }

            try
            {
                server.reconnect(clientGUID);
                prepareForRetry();
                executeOnce(server, clientGUID, ackTextID, userPriv);
                return;
            }
            catch (CommandException cmdEx)
            { 
                ce.addReconnectException(cmdEx.getIOException());
            }
        }
        // Tried all attempts, still throwing the original exception
        server.pauseReconnect(wait);
        throw ce;
    }

    private void handleForeignPasswordException(ForeignPasswordException fppanx,
                final Connection server, GUID clientGUID, int ackTextID,
                int userPriv)
    {
        // Clears the stored password for this config path and project type before the retry.
        server.setForeignPassword(clientGUID, fppanx.getConfigPath(), fppanx
            .getProjectType(), null);

        m_bEditCommandsCanBeRetried = true;
        // Only one retry is made; a second ForeignPasswordException from it is not caught here.
        if (isRetrySupported())
        {
            prepareForRetry();
            executeOnce(server, clientGUID, ackTextID, userPriv);
            return;
        }
        setErrorMessage(fppanx, server, null);
        throw fppanx;
    }

    /**
     * With msg null, the resource key is used only on the first report for a config path; later
     * reports leave the exception's message unchanged.
     */
    private void setErrorMessage(ForeignPasswordException ppanx,
            final Connection server, String msg)
    {
        final String configPath = ppanx.getConfigPath();
        if (msg == null
                && !server.isNotifiedForeignPasswordException(configPath))
        {
            msg = "FOREIGN_PW_REQUIRED_FMT";
            server.setNotifiedForeignPasswordException(configPath);
        }

        if (msg != null)
            ppanx.setErrorMessage(Res.formatKey(msg,
                    new Object[] { configPath }));
    }
}
