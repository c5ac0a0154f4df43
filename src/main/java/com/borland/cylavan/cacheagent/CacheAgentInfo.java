package com.borland.cylavan.cacheagent;

/**
 * Informations relatives à un Cache Agent
 */
public class CacheAgentInfo {
	
	private String m_caAddresses = null;
	private String[] m_caGUIDs = null;
	private String m_caHostName = null;
	private short m_caPort = 0;
	private boolean m_bIsRootCA = false;
	
	/**
	 * Package-private: built only from a finder reply. The GUID array is stored and returned
	 * without copying, and the port is already cast to short.
	 */
	CacheAgentInfo(String caAddresses, String[] caGUIDs, 
    					String caHostName, short caPort, boolean isRootCA) {
		m_caAddresses = caAddresses;
		m_caGUIDs = caGUIDs;
        m_caHostName = caHostName;
        m_caPort = caPort;
        m_bIsRootCA = isRootCA;
	}
    
    /**
     * @return liste des adresses du Cache Agent courant
     */
    public String getAddresses() {
        // Comma-separated address list as received from the agent.
        return m_caAddresses;
    }

    /**
     * 
     * @return La liste des GUID reconnus par le Cache Agent courant
     */
    public String[] getGUIDs() {
        return m_caGUIDs;
    }

    /**
     * @return Le nom du host courant 
     */
    public String getHostName() {
        return m_caHostName;
    }
	
    /**
     * 
     * @return Le port à utiliser pour se connecter au Cache Agent courant
     */
    public short getPort() {
    	return m_caPort;
    }

    /**
     * Indique si cette instance de Cache Agent est un Root Cache Agent
     * @return true si le Cache Agent est marqué comme étant un Rood Cache Agent
     */
    public boolean isRootCA() {
        return m_bIsRootCA;
    }
}
