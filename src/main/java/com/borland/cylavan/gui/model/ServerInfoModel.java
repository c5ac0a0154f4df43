/*
 * Maintains the saved list of server entries. Adding, updating or removing an entry changes a
 * ServerInfoCollection and then writes it to the default file; update and remove also keep
 * ServerConnectionsModel in step. Before an add or update, validateServerInfo checks the
 * description, host and port. It asks the user through the ErrorHandler to confirm a non-TCP/IP
 * type or an unreachable server, and it may raise the entry's encryption to the level the server
 * requires. The description is the entry's unique key, looked up with find.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.ServerInfoCollection;

import java.io.File;
import java.util.Vector;

public class ServerInfoModel
{
    public static final String EMPTY_STRING = "";

    /**
      * Connect to the server according to the server info.
      */
    public static Server connectServer(ServerInfo si)
    {
        // Connects only if the new Server is not already connected. A connection failure
        // propagates to the caller, and validateServerInfo catches it.
        Server s = new Server(si);
        if (!s.isConnected())
        {
            s.connect();
        }
        return s;
    }

    public static boolean addServerInfo(ServerInfoCollection coll, ServerInfo si, final ErrorHandler handle)
        throws Exception
    {
        // Missing arguments return false without any message.
        if (coll == null || si == null)
        {
            return false;
        }

        // Validation comes before the uniqueness check. It may connect to the server and may
        // change the encryption on si, which is then the value that gets saved.
        boolean valid = validateServerInfo(si, handle);
        // 1. validate
        if (!valid)
        {
            return false;
        }

        // 2. uniqueness
        ServerInfo find = coll.find(si.getDescription());
        // An existing entry with the same description blocks the add with a warning.
        if (find != null)
        {
            handle.handleMessage(null,
                                 Res.formatKey(Res.
                                               SERVER_ALREADY_EXISTS_WARNING_MSG,
                                               new Object[]
                                               {si.getDescription()}), null, 0,
                                 0, ErrorHandler.WARNING);
            return false;
        }

        // 3. add
        coll.add(si);
        // The list is saved only after a successful add; I/O errors propagate through the throws
        // clause.
        File file = ServerInfoCollection.getDefaultFile();
        coll.saveTo(file);
        return true;
    }

    /**
     * Remove the server info from the server list.
     */
    public static boolean removeServerInfo(ServerInfoCollection coll, ServerInfo oldInfo, final ErrorHandler handle) throws Exception
    {
        if (coll == null || oldInfo == null)
        {
            return false;
        }

        // The entry is dropped from the list, then from the live connections model, and only then
        // is the list saved.
        coll.remove(oldInfo);

        ServerConnectionsModel connections = ServerConnectionsModel.getDefault();
        connections.remove(oldInfo);
        File file = ServerInfoCollection.getDefaultFile();
        coll.saveTo(file);
        return true;
    }

    /**
     * Update the new server info with old server info.
     */
    public static boolean updateServerInfo(ServerInfoCollection coll, ServerInfo newInfo, ServerInfo oldInfo, final ErrorHandler handle) throws Exception
    {
        // Validation of the new info runs before any change to the collection.
        if (coll == null || newInfo == null)
        {
            return false;
        }

        boolean valid = validateServerInfo(newInfo, handle);
        // 1. Validate the new server info.
        if (!valid)
        {
            return false;
        }

        // If the description has been changed, do the uniqueness check. If the description has not changed, update
        // anyway.
        if (!newInfo.getDescription().equals(oldInfo.getDescription()))
        {
            // 2. Check the uniqueness of new description.
            ServerInfo find = coll.find(newInfo.getDescription());
            // This lookup runs only when the description changed; otherwise the old entry would
            // match itself and block the update.
            if (find != null)
            {
                handle.handleMessage(null,
                                     Res.formatKey(Res.SERVER_ALREADY_EXISTS_WARNING_MSG,
                                                   new Object[] {
                    newInfo.getDescription()}), null, 0, 0, ErrorHandler.WARNING);
                return false;
            }
        }
        // 3. Remove old server info and add the new one.
        coll.remove(oldInfo);
        // Remove-then-add replaces the entry. For example, renaming "A" to "B" takes "A" out of
        // the list and puts "B" in.
        coll.add(newInfo);

        File file = ServerInfoCollection.getDefaultFile();
        // The list is saved before open connections are renamed.
        coll.saveTo(file);

        ServerConnectionsModel conn = ServerConnectionsModel.getDefault();
        // Connections opened with the old info now follow the new info.
        conn.rename(oldInfo, newInfo);
        return true;
    }

    /**
     * Do the uniqueness chcek. There should be no two servers in the list with the same description.
     */
    public static boolean hasUniqueDescription(ServerInfoCollection coll, ServerInfo newInfo, final ErrorHandler handle)
    {
        // This is the same duplicate check addServerInfo performs, as a standalone method that
        // warns and returns false on a clash.
        ServerInfo find = coll.find(newInfo.getDescription());
        if (find != null)
        {
            handle.handleMessage(null,
                                 Res.formatKey(Res.SERVER_ALREADY_EXISTS_WARNING_MSG,
                                               new Object[] {
                newInfo.getDescription()}), null, 0, 0, ErrorHandler.WARNING);
            return false;
        }
        return true;
    }
    /**
     * Validate the properties of the server info. Return false if the info is not valid, otherwise true.
     */
    public static boolean validateServerInfo(final ServerInfo newInfo, final ErrorHandler handle)
    {
        // Messages accumulate. The first one stands alone, and each later one is merged with
        // SERVER_PROP_ERROR_FORMAT, so a blank description and a blank host are shown together in
        // one warning.
        String errors = null;
        // 1. Make sure the description is not blank
        if (newInfo.getDescription() == null || newInfo.getDescription().equals(EMPTY_STRING))
        {
            if (errors == null)
            {
                errors = Res.getString(Res.DESCRIPTION_BLANK_ERROR_MSG);
            }
            else
            {
                errors = Res.formatKey(Res.SERVER_PROP_ERROR_FORMAT,
                                       new Object[]
                                       {errors, Res.getString(Res.
                    DESCRIPTION_BLANK_ERROR_MSG)});
            }
        }
        // 2. Make sure the host name is not blank
        if (newInfo.getHost() == null || newInfo.getHost().equals(EMPTY_STRING))
        {
            if (errors == null)
            {
                errors = Res.getString(Res.HOST_BLANK_ERROR_MSG);
            }
            else
            {
                errors = Res.formatKey(Res.SERVER_PROP_ERROR_FORMAT,
                                       new Object[]
                                       {errors, Res.getString(Res.
                    HOST_BLANK_ERROR_MSG)});
            }
        }

        // 3. Make sure the port is not blank
        if (newInfo.getPort() == -1)
        {
            if (errors == null)
            {
                // Per the existing comment, a port of -1 counts as blank and gets its own message;
                // the range check is skipped.
                errors = Res.getString(Res.PORT_BLANK_ERROR_MSG);
            }
            else
            {
                errors = Res.formatKey(Res.SERVER_PROP_ERROR_FORMAT,
                                       new Object[]
                                       {errors, Res.getString(Res.
                    PORT_BLANK_ERROR_MSG)});
            }
        }
        else
        {
            boolean validPortNumber = true;
            try
            {
                // 4. Make sure the port number in the valid number range.
                int port = newInfo.getPort();
                // The valid range is 0–65535, so 70000 fails; -1 has already been handled above.
                if (port < 0 || port > 65535)
                {
                    validPortNumber = false;
                }
            }
            catch (NumberFormatException e)
            {
                validPortNumber = false;
            }
            finally
            {
                // The range message is built in finally, so it is added both for an out-of-range
                // value and when the try block fails.
                if (!validPortNumber)
                {
                    if (errors == null)
                    {
                        errors = Res.formatKey(Res.PORT_RANGE_ERROR_MSG,
                            new Object[] {new Integer(0), new Integer(65535)});
                    }
                    else
                    {
                        errors = Res.formatKey(Res.SERVER_PROP_ERROR_FORMAT,
                            new Object[] {errors, Res.formatKey(Res.PORT_RANGE_ERROR_MSG,
                            new Object[] {new Integer(0), new Integer(65535)})});
                    }
                }
            }
        }

        // 5. If any error occurs, report it and reject the info.
        if (errors != null)
        {
            // All field errors are reported together, and no connection is attempted for invalid
            // info.
            handle.handleMessage(null, errors, null, 0, 0, ErrorHandler.WARNING);
            return false;
        }

        int type = newInfo.getConnectionType();
        // 6. Warn if the connection type is not TCP/IP (6)
        if (type != 6)
        {
            // The user is offered YES or NO; any answer other than YES rejects the info.
            Object proceed = handle.handleMessage(null, Res.formatKey(Res.TCP_IP_ONLY_SUPPORTED_WARNING_MSG,
                                                                      new Object[] {null}),
                                                  new ErrorHandlerOption[] {ErrorHandlerOption.YES, ErrorHandlerOption.NO},
                                                  1, 1,
                                                  ErrorHandler.WARNING);
            if (!proceed.equals(ErrorHandlerOption.YES))
            {
                return false;
            }
        }

        // 7. Try to connect to the corresponding Server. If cannot connect, show up the warning message.
        Server s = null;
        try
        {
            // Any Throwable counts as a failed connection. If the user chooses to proceed, s stays
            // null and the encryption check is skipped.
            s = connectServer(newInfo);
        }
        catch (Throwable t)
        {
            Object proceed = handle.handleMessage(null,
                                                  Res.getString(Res.SERVER_NOT_CONNECTED_ERROR_MSG), new
                                                  ErrorHandlerOption[] {ErrorHandlerOption.YES, ErrorHandlerOption.NO},
                                                  1, 1, ErrorHandler.WARNING);
            if (!proceed.equals(ErrorHandlerOption.YES))
            {
                return false;
            }
            s = null;
        }
        if (s != null) // the server could connect
        {
            // The required level is read while connected, then the server is disconnected; the
            // connection is made only to probe the server.
            Server.EncryptionAlgorithm requiredEncryption = s.getRequiredEncryptionLevel();
            s.disconnect();
            Server.EncryptionAlgorithm infoEncryption = newInfo.getEncryption();
            // If the stronger of the two levels is not the entry's own, the server requires more
            // than the entry asks for.
            Server.EncryptionAlgorithm max = Server.EncryptionAlgorithm.maxSecurity(requiredEncryption, infoEncryption);
            if (max != null)
            {
                if (!max.equals(infoEncryption))
                {
                    handle.handleMessage(null,
                                         Res.getString(Res.
                        REQUIRED_ENCRYPTION_IS_HIGHER_INFO_MSG), null, 0, 0, ErrorHandler.INFORMATION);

                    // This changes the caller's object, so the raised level is what addServerInfo
                    // or updateServerInfo then saves.
                    newInfo.setEncryption(requiredEncryption);
                }
            }
        }
        return true;
    }

    public static ServerInfo[] getTCPServers(ServerInfoCollection coll)
    {
        // This model return the servers with TCP/IP connection type (6).
        Vector v = new Vector();

        // The collection is copied into a typed array to filter it.
        ServerInfo[] all = (ServerInfo[]) coll.toArray(new ServerInfo[0]);
        for (int i = 0; i < all.length; i++)
        {
            ServerInfo si = all[i];
            // Only entries whose connection type is 6 are kept, in collection order.
            if (si.getConnectionType() == 6)
            {
                v.addElement(si);
            }
        }
        ServerInfo[] ret = new ServerInfo[v.size()];
        v.copyInto(ret);

        return ret;
    }

}
