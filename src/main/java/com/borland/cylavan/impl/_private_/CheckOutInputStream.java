/*
 * Presents a server checkout as an InputStream: the constructor builds a CmdCheckOutInputStream
 * from the request, every read and each metadata getter delegate to it, and close finishes the
 * command before closing the stream.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.File;
import com.borland.cylavan.impl._private_.vts.pickle.FileRevisionID;
import com.borland.cylavan.impl.util.MD5;

import java.io.IOException;
import java.io.InputStream;

public class CheckOutInputStream
        extends
        InputStream
{

    private CmdCheckOutInputStream m_Cmd = null;

    public CheckOutInputStream(ServerCheckoutRequest request) throws IOException {
        File file = request.getCheckoutRevision();
        // These reads run before the command is created, so the names that keyword expansion needs
        // are already loaded.
        if (request.getGetKeywords()) {
            // touch object attributes needed to do keyword update
            file.getName();
            file.getParentFolder().getName();
            file.getView().getProject().getName();
        }
        m_Cmd = new CmdCheckOutInputStream(request);
    }

    public void close()
            throws
            IOException
    {
        // Closing goes through finish first, so a close on any wrapper stream that reaches this
        // one also finishes the checkout command.
        m_Cmd.finish();
        super.close();
    }

    public double getFileTime() {
        return m_Cmd.getFileTime();
    }

    public boolean getFileExecutable() {
        return m_Cmd.getFileExecutable();
    }

    public MD5 getSyncMD5() {
        return m_Cmd.getSyncMD5();
    }

    int getExclusiveLockerID() {
        return m_Cmd.getExclusiveLockerID();
    }

    int getMyLockState() {
        return m_Cmd.getMyLockState();
    }

    public FileRevisionID getFileRevisionID() {
        return m_Cmd.getFileRevisionID();
    }

    /**
     * Exposes the command so callers can read its keyword values, history and user or view maps
     * directly.
     */
    public CmdCheckOutInputStream getCommand() {
        return m_Cmd;
    }

    // <<InputStream >>

    public int read()
            throws
            IOException
    {
        return m_Cmd.read();
    }

    public int read(byte buffer[], int offset, int length)
            throws
            IOException
    {
        return m_Cmd.read(buffer, offset, length);
    }

}
