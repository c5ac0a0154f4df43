/*
 * Keeps one server's connection and login settings and carries them between Server objects and the
 * toolbar's store. Each static helper builds a fresh instance. save fills it from a Server plus a
 * user name and password and hands it to the toolbar. autoLogOn, createDefaultServer and
 * findServer have the toolbar fill it and then use what it holds. storeFields and loadFields turn
 * the fields into string pairs under fixed keys and back, keeping the encryption algorithm as a
 * level from 0 to 4.
 */
package com.borland.cylavan.impl._private_.toolbar;

import com.borland.cylavan.impl.EncryptionAlgorithm;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.ServerInfo;

import java.util.Hashtable;

/**
 * Server settings kept by the toolbar for a CylaVan server, stored as string pairs by storeFields
 * and read back by loadFields.
 */
public class CylaVanSettings extends ServerSettings
{
    private int m_port = 0;
    /**
     * Encryption level code from 0 to 4; getEncryptionAlgorithm gives the mapping.
     */
    private int m_encryptionLevel = 0;
    private boolean m_compressionFlag = false;
    private int m_protocolType = 0;
    private SBToolbarIF m_toolbar = SBToolbarIF.getToolbar();

    public static int autoLogOn(Server server)
    {
        SBToolbarIF toolbar = SBToolbarIF.getToolbar();
        CylaVanSettings settings = new CylaVanSettings();
        // With no stored credentials for this address and port, -1 is returned without logging on;
        // otherwise the result of logOn is returned.
        if (!toolbar.fetchUserCredentials(server.getAddress(), server.getPort(), settings))
            return -1;
        return server.logOn(settings.getUserName(), settings.getPassword());
    }

    public static Server createDefaultServer()
    {
        SBToolbarIF toolbar = SBToolbarIF.getToolbar();
        CylaVanSettings settings = new CylaVanSettings();
        // With no stored default server, null is returned; a stored encryption level outside 0 to
        // 4 makes getEncryptionAlgorithm throw.
        if (!toolbar.fetchDefaultServer(settings))
            return null;

        ServerInfo info = new ServerInfo();
        info.setHost(settings.getServerName());
        info.setPort(settings.getPort());
        info.setEncryption(settings.getEncryptionAlgorithm());
        info.setCompression(settings.getCompressionFlag());
        return new Server(info);
    }

    public static boolean forget(String serverAddr)
    {
        // An empty address returns false before the toolbar is asked.
        if (serverAddr.length() == 0)
            return false;

        return SBToolbarIF.getToolbar().forgetServerSettings("CylaVan", serverAddr);
    }

    public static boolean save(Server server, String userName, String password)
    {
        CylaVanSettings settings = new CylaVanSettings();
        settings.setCompressionFlag(server.isCompressed());
        settings.setEncryptionAlgorithm(server.getEncryptionAlgorithm());
        settings.setPassword(password);
        settings.setPort(server.getPort());
        settings.setProtocolType(server.getProtocol());
        settings.setServerName(server.getAddress());
        settings.setUserName(userName);
        settings.setPassword(password);
        return SBToolbarIF.getToolbar().saveServerSettings(settings);
    }

    CylaVanSettings()
    {
    }

    boolean getCompressionFlag()
    {
        return m_compressionFlag;
    }

    EncryptionAlgorithm getEncryptionAlgorithm()
    {
        // This is the inverse of setEncryptionAlgorithm: for example, "3" read from
        // "encryption-type" becomes level 3 and then RC2_CBC. setEncryptionLevel accepts levels
        // outside 0 to 4, but they throw here.
        switch (m_encryptionLevel)
        {
            case 0:
                return EncryptionAlgorithm.NULL;
            case 1:
                return EncryptionAlgorithm.RC4;
            case 2:
                return EncryptionAlgorithm.RC2_ECB;
            case 3:
                return EncryptionAlgorithm.RC2_CBC;
            case 4:
                return EncryptionAlgorithm.RC2_CFB;
            default:
                throw new RuntimeException(Res.getString(Res.UNKNOWN_ENCRYPTION_ALGORITHM));
        }
    }

    int getEncryptionLevel()
    {
        return m_encryptionLevel;
    }

    int getPort()
    {
        return m_port;
    }

    int getProtocolType()
    {
        return m_protocolType;
    }

    public String getServerType()
    {
        return "CylaVan";
    }

    void loadFields(Hashtable hash)
            throws Exception
    {
        setServerName((String) hash.get("server-name"));
        String serverType = (String) hash.get("server-type");
        // A missing or non-numeric port, encryption or protocol entry makes parseInt throw
        // NumberFormatException, and setPort refuses a port of "0".
        setPort(Integer.parseInt((String) hash.get("server-port")));
        setEncryptionLevel(Integer.parseInt((String) hash.get("encryption-type")));
        String compressionFlag = (String) hash.get("compression-flag");
        // Only "true", in any case, sets the flag; any other present value gives false, while a
        // missing entry throws NullPointerException.
        if (compressionFlag.equalsIgnoreCase("true"))
            setCompressionFlag(true);
        else
            setCompressionFlag(false);
        setProtocolType(Integer.parseInt((String) hash.get("protocol-type")));
        setUserName((String) hash.get("user-name"));
        setPassword((String) hash.get("user-password"));
    }

    void setCompressionFlag(boolean compressionFlag)
    {
        m_compressionFlag = compressionFlag;
    }

    void setEncryptionAlgorithm(EncryptionAlgorithm encType)
    {
        // These are identity checks against the five constants; anything else, null included,
        // throws RuntimeException, so this path only stores levels 0 to 4.
        if (encType == EncryptionAlgorithm.NULL)
            setEncryptionLevel(0);
        else if (encType == EncryptionAlgorithm.RC4)
            setEncryptionLevel(1);
        else if (encType == EncryptionAlgorithm.RC2_ECB)
            setEncryptionLevel(2);
        else if (encType == EncryptionAlgorithm.RC2_CBC)
            setEncryptionLevel(3);
        else if (encType == EncryptionAlgorithm.RC2_CFB)
            setEncryptionLevel(4);
        else
            throw new RuntimeException(Res.getString(Res.UNKNOWN_ENCRYPTION_ALGORITHM));
    }

    void setEncryptionLevel(int encryptionLevel)
    {
        m_encryptionLevel = encryptionLevel;
    }

    void setPort(int port)
            throws IllegalArgumentException
    {
        // Zero is refused; any other value, negative ones included, is kept.
        if (port == 0)
            throw new IllegalArgumentException(Res.getString(Res.PORT_NUMBER_CANNOT_BE_ZERO));
        else
            m_port = port;
    }

    void setProtocolType(int protocolType)
    {
        m_protocolType = protocolType;
    }

    void storeFields(Hashtable hash)
            throws Exception
    {
        hash.put("server-name", getServerName());
        hash.put("server-type", getServerType());
        // Values are stored as text, for example port 8080 as "8080" and the flag as "true" or
        // "false", which loadFields parses back.
        hash.put("server-port", "" + getPort());
        hash.put("encryption-type", "" + getEncryptionLevel());
        hash.put("compression-flag", "" + getCompressionFlag());
        hash.put("protocol-type", "" + getProtocolType());
        hash.put("user-name", getUserName());
        hash.put("user-password", getPassword());
    }

    public static Server findServer(String serverAddr, int port)
    {
        CylaVanSettings settings = null;
        SBToolbarIF toolbar = SBToolbarIF.getToolbar();
        settings = new CylaVanSettings();
        // The returned Server uses only the given address and port; the fetched credentials only
        // decide whether one is returned.
        if (toolbar.fetchUserCredentials(serverAddr, port, settings))
            return new Server(serverAddr, port);
        else
            return null;
    }
}
