package com.borland.cylavan.gui.view;

import com.borland.cylavan.gui.CylaVanAuthenticator;
import com.borland.cylavan.gui.CylaVanPasswordChooser;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.LogOnContext;
import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.cylavan.Application;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.GUID;

/**
 * UI equivalent of the core SDK Application interface.  Automatically
 * creates and installs appropriate Authenticator, PasswordChooser, and ErrorHandlers.
 */
public class GUIApplication extends Application
{
    Object frameParent;
    ErrorHandler errorHandler;

    /**
     * Create a new Application instance.
     *
     * @param appName name of the application, to be presented to the server
     */
    public GUIApplication(String appName)
    {
        // Passes null as the second argument to the SDK Application constructor.
        super(appName, null);
    }

    /**
     * Set the owning Frame for all UI prompts.  This should always be set to a valid
     *      parent Frame, in order to make the UI work properly.
     * @param parent the frame that all UI prompts should use as their parent.
     */
    public void setFrameParent(Object parent)
    {
        frameParent = parent;
    }
    /**
     * Set the ErrorHandler that will handle Exceptions during Logon.
     * @param handler the handler to use to handle any errors.
     */
    public void setErrorHandler(ErrorHandler handler)
    {
        errorHandler = handler;
    }

    private LogOnContext getLogOnContext(ServerInfo serverInfo)
    {
        ServerConnectionsModel model = ServerConnectionsModel.getDefault();
        // Counts existing connections to this server, passing false as the second argument.
        int count = model.numConnections(serverInfo, false);
        LogOnContext logOnCtx = new LogOnContext();
        logOnCtx.setServerInfo(serverInfo);
        logOnCtx.setAuthenticator(new CylaVanAuthenticator(frameParent));
        logOnCtx.setPasswordChooser(new CylaVanPasswordChooser(frameParent));
        // When more than one connection exists, the logon dialog is always shown.
        logOnCtx.setAlwaysShow(count > 1);
        // User logon is forced for each new server connection made here.
        logOnCtx.setForceUserLogon(true);
        logOnCtx.setErrorHandler(errorHandler);
        return logOnCtx;
    }

    /**
     * Logs on to a new server using the given credentials and this application's prompts. May
     * return null.
     */
    protected Server resolveToNewServer(ServerInfo serverInfo, GUID repositoryID, String userName, String password)
    {
        LogOnContext ctx = getLogOnContext(serverInfo);
        ctx.setUserName(userName);
        ctx.setPassword(password);
        return ServerConnectionsModel.getDefault().logOn(ctx);
    }

    /**
     * Resolve a Server for the given repository ID, logging on if needed.
     * See findRepositoryID in Class Application.
     * @param repositoryID repository to resolve
     * @return the matching Server, or null if none could be resolved
     */
    public Server resolveServer(GUID repositoryID, String userName, String password)
    {
        // A null repository ID is reported through Assert.nullArgument before any lookup.
        if(repositoryID == null)
        {
            Assert.nullArgument("GUID", "repositoryID");
        }
        // Try to resolve against already-known Servers first
        Server s = resolveUsingServerCollection(repositoryID, userName);
        if(s != null)
        {
            return s;
        }

        // Otherwise, attempt to resolve potentially matching Servers.
        String[] toss = findRepositoryID(repositoryID);

        // Candidate servers are tried in the order findRepositoryID returns them.
        for(int i = 0; i < toss.length; ++i)
        {
            String name = toss[i];
            ServerInfo serverInfo = resolveServerInfo(name);
            s = resolveToNewServer(serverInfo, repositoryID, userName, password);
            if(s == null)
            {
                // The first failed logon ends the search; remaining candidates are not tried.
                break;
            }
            else
            {
                // Ensure this is the one we're looking for
                if (isTargetRepositoryID(s, repositoryID))
                {
                    return s;
                }
                else
                {
                    // A connected server that holds a different repository is disconnected, so no
                    // extra connection is left open.
                    s.disconnect();
                    s = null;
                }
            }
        }
        return null;
    }
}
