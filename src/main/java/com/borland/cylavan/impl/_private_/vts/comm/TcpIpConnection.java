/*
 * Connection over a plain TCP socket that keeps one reusable Command object per socket.
 * internalConnect opens the socket and builds that Command for the chosen protocol. prepareCommand
 * then reinitialises it for each request, execCommand sends it with terminatePush, and
 * terminateCommand ends it with terminatePop. commandNotInUse finishes any pending push and drains
 * unread input before the Command is reused, and disconnect drops the Command and closes the
 * socket.
 */
package com.borland.cylavan.impl._private_.vts.comm;

import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;
import java.net.Socket;

public class TcpIpConnection extends Connection
{
    public TcpIpConnection(String sHostName, int portNo, int nProtocol, Server server)
    {
        super(sHostName, portNo, nProtocol, server);
    }
    /**
     * Finishes a pending push and drains input so no unread data stays on the socket for the
     * reused Command. The superclass call in finally runs even when this fails, and failures are
     * rethrown as runtime exceptions.
     */
    public void commandNotInUse()
    {
        if (m_command == null)
        {
            return;
        }

        try
        {
            if (m_command.m_bPushing)
                m_command.terminatePush();

            m_command.getReceiveFile().flushInput();
        }
        catch(CommandExceptionDetected e)
        {
            throw new SDKRuntimeException(Res.getString(Res.PROBLEM_FLUSHING_INPUT), e);
        }
        catch(IOException e)
        {
            throw CommandExceptionCore.forError(getServer(), e);
        }
        finally
        {
            super.commandNotInUse();
        }
    }
    /**
     * Calling this while a socket is already held is an internal error.
     */
    public void connect() throws IOException
    {
        if (m_Socket != null)
            Assert.internalError("TcpIpConnection.connect()");

        internalConnect();
    }
    /**
     * Opens a fresh socket without the already-connected check, then runs CmdServerReconnect with
     * the session name and key bytes stored for that user ID. A socket failure becomes a command
     * exception before any command is sent.
     */
    public void reconnect(
                         GUID userID)
    {
        try
        {
            internalConnect();
        }
        catch (IOException ex)
        {
            throw CommandExceptionCore.forError(getServer(), ex);
        }

        String sRandomKey;
        byte[] aPublicRSA;

        sRandomKey = getSessionName(userID);
        aPublicRSA = getSessionBytes(userID);

        new CmdServerReconnect(userID, sRandomKey, aPublicRSA)
            .execute(this, userID, 0, 0);
    }

    /**
     * Only protocol 6 is accepted; any other value throws with the formatted
     * INVALID_PROTOCOL_TYPE_FMT message. The 5-minute read timeout stays in force until the second
     * execCommand call.
     */
    private void internalConnect()
                         throws IOException
    {
        Socket socket = new Socket(getHostName(), getPort());
        socket.setSoTimeout(SOCKET_TIMEOUT_MILLIS);

        switch (getProtocol())
        {
            case 6:
                BinaryCommand binaryCommand = new BinaryCommand(getServer(), socket);
                m_Socket = socket;
                m_command = binaryCommand;
                break;

            default:
                throw new RuntimeException(Res.formatKey(Res.INVALID_PROTOCOL_TYPE_FMT, new Object[] { new Integer(getProtocol())}));
        }
    }

    /**
     * Clears the Command, disposes the encrypter if one is set, closes the socket and ignores any
     * failure. It always ends with m_Socket null, so connect can be called again.
     */
    public void disconnect()
    {
        try
        {
            if (m_Socket != null)
            {
                m_command = null;

                if (getEncrypter() != null)
                    ((EncryptContext)(getEncrypter())).dispose();

                m_Socket.close();
                m_command = null;
            }
        }
        catch (IOException e)
        {
        }
        catch (Exception e)
        {
            // ignore
        }
        finally
        {
            m_Socket = null;
        }
    }
    /**
     * Requires an earlier connect. The same Command object is returned each time, reset for this
     * request. The flag word takes its low 16 bits from nEncrypt and its high 16 bits from
     * nCommandFlags, so nEncrypt 0x0003 with flags 0x00050001 gives 0x00050003.
     */
    public Command prepareCommand(int nCommandID,
                                   int nSubcommandID,
                                   Cipher cipher,
                                   Cipher altReceiveCipher,
                                   GUID userID,
                                   int nLickReplace,
                                   int nEncrypt,
                                   int command_verb,
                                   int nCommandFlags)
                         throws IOException
    {
        if (m_command == null)
            throw new IllegalStateException(Res.getString(ResIDs.CONNECT_REQUIRED));

        m_commandCount++;

        m_command.setRevisionLevel(getRevisionLevel());
        m_command.setCommandAPIRevisionLevel(getCommandAPIRevisionLevel());
        m_command.resetForNewCommand(getSessionTag(),
                                     0,
                                     nCommandID,
                                     nSubcommandID,
                                     getCompressionLevel(),
                                     cipher,
                                     altReceiveCipher,
                                     command_verb,
                                     userID,
                                     nLickReplace,
                                     nEncrypt&0xFFFF | nCommandFlags&(~0xFFFF),
                                     getCommandTime(),
                                     getCommandUserID());
        return m_command;
    }

    @Override
    public void onCommandException(Exception e)
    {
    }

    /**
     * The first call leaves the 5-minute timeout in place; every later call sets it to 0, so reads
     * then block without a limit.
     */
    public void execCommand(Command command) throws IOException
    {
        if (m_Socket != null)
        {
            if(m_once)
                m_Socket.setSoTimeout(0);
        }

        m_once = true;

        if (command == null)
        {
            Assert.internalError("TcpIpConnection.execCommand(), command=null");
        }

        // Now we're ready for the server
        command.terminatePush();
    }

    public void terminateCommand(Command command) throws IOException
    {
        if (command == null)
        {
            Assert.internalError("TcpIpConnection.terminateCommand(), command=null");
        }

        command.terminatePop();
    }


    protected Socket m_Socket = null;
    private Command m_command = null;
    private boolean m_once = false;

    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes.
     */
    private static final int SOCKET_TIMEOUT_MILLIS = 5*60*1000;
}
