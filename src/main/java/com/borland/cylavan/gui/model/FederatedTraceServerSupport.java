/*
 * Keeps one shared logged-on connection to the federated trace server and reopens it when needed.
 * getFederatedTraceServer reuses the cached Server while it is still connected and logged on.
 * Otherwise it reads the saved server list and finds the entry matching the current server's
 * configured federated trace server. It then logs on through the shared ServerConnectionsModel and
 * caches the result. Each stage that fails throws a BasicClientException with its own message.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.CylaVanAuthenticator;
import com.borland.cylavan.gui.CylaVanPasswordChooser;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.CylaVanFrame;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.ServerInfoCollection;
import com.cylavan.User;

import java.io.File;

public class FederatedTraceServerSupport
{
    /**
     * Created eagerly, and the private constructor blocks other instances, so every caller shares
     * one cache.
     */
    private static FederatedTraceServerSupport singleton = new FederatedTraceServerSupport();
    ErrorHandler errorHandler = new ErrorHandlerImpl(CylaVanFrame.getActiveFrame());
    /**
     * Stays null until a log-on succeeds; a failed log-on stores null here, so the next call tries
     * again.
     */
    private Server federatedTraceServer = null;
    
    private FederatedTraceServerSupport()
    {
        
    }
    
    public static FederatedTraceServerSupport getDefaultFederatedTraceServerSupport()
    {    
        return singleton;
    }
    
    public Server getFederatedTraceServer(Server currentServer) throws BasicClientException
    {
        if (federatedTraceServer == null ||
            !federatedTraceServer.isConnected() || !federatedTraceServer.isLoggedOn())
        {
            // If no default file exists, this list stays empty, and the lookup below ends in the
            // entry-missing exception.
            ServerInfoCollection list = new ServerInfoCollection();
            try
            {
                File file = ServerInfoCollection.getDefaultFile();
                if (file.exists())
                {
                    list = new ServerInfoCollection(file);
                }
            }
            catch (Throwable t)
            {
                // Any Throwable raised while finding or parsing the file becomes this one
                // exception.
                throw new BasicClientException(Res.getString(ResIDs.FEDERATED_SERVER_FILE_READ_FAILED));
            }
            ServerInfo foundFerderatedSererInfo = null;
            for (int i=0; i < list.size(); ++i)
            {
                ServerInfo si = list.get(i);
                // Matches by exact string equality of the entry description against the configured
                // value's text, and the first match wins.
                if (si.getDescription().equals(currentServer.getAdministration().getConfiguration().getFederatedTraceServer().toString()))
                {
                    foundFerderatedSererInfo = si;
                    break;
                }
            }
                
            if (null == foundFerderatedSererInfo)
            {
                throw new BasicClientException(Res.getString(ResIDs.FEDERATED_SERVER_ENTRY_MISSING));
            }
            
            Server federatedServerInfo = ServerConnectionsModel.newServer(foundFerderatedSererInfo);
            ServerConnectionsModel model = ServerConnectionsModel.getDefault();
            int count = model.numConnections(federatedServerInfo.getServerInfo(), false);
            LogOnContext context = new LogOnContext();
            context.setServerInfo(federatedServerInfo.getServerInfo());
            context.setAuthenticator(new CylaVanAuthenticator(CylaVanFrame.getActiveFrame().getActiveViewComponent())
            {
                // Both overrides only call the superclass, so they behave as the stock
                // authenticator and password chooser.
                public PasswordAuthentication getPasswordAuthentication(
                    PasswordAuthenticatorContext context)
                {
                    return super.getPasswordAuthentication(context);
                }
            });
            context.setPasswordChooser(new CylaVanPasswordChooser(CylaVanFrame.getActiveFrame().getActiveViewComponent())
            {
                public String getPassword(User account)
                {
                    return super.getPassword(account);
                }
            });    
            context.setErrorHandler(errorHandler);
            // Forces the log-on prompt only when more than one connection to this server already
            // exists. For example, a count of 2 gives true, and 0 or 1 gives false.
            context.setAlwaysShow(count > 1);
            federatedTraceServer = model.logOn(context);
            if (null == federatedTraceServer)
            {
                throw new BasicClientException(Res.getString(ResIDs.FEDERATED_SERVER_LOGON_FAILED));
            }
        }
        return federatedTraceServer;
    }
}
