package com.borland.cylavan.cacheagent;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.util.Hashtable;
import com.smartsockets.TipcException;
import com.smartsockets.TipcMsg;
import com.smartsockets.TipcMt;
import com.smartsockets.TipcProcessCb;
import com.smartsockets.TipcSrv;
import com.smartsockets.TipcSvc;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Lance une recherche après l'ensemble des cache agents disponibles sur le réseau
 */
public class CacheAgentFinder implements TipcProcessCb {

	private Log m_logger = LogFactory.getLogger(CacheAgentFinder.class);
		
	/**
	 *	TIBCO subject : client -> cache agent 
	 */
	final static String	CACHEAGENT_INFO_REQUEST		= "/MPXCacheAgent/InfoRequest"; 
	
	/**
	 * TIBCO subject : cache agent -> client
	 */
	final static String	CACHEAGENT_INFO_BROADCAST	= "/MPXCacheAgent/Info"; 
	
	private static final String	CAADDRESS_FIELD		= "Addresses";
	private static final String CAGUIDS_FIELD		= "GUIDs";
	private static final String CAHOSTNAME_FIELD	= "HostName";
	private static final String CAPORT_FIELD		= "Port";
	private static final String CAROOTCA_FIELD		= "RootCA";

	final static int TEXTMESSAGE 					= 100;
	final static int BINARYMESSAGE 					= 101;
	final static int MAPMESSAGE 					= 102;
		
	/**
	 * Timeout de la méthode {@link TipcSrv#mainLoop}
	 */
	private static final double	RECEIVE_TIMEOUT_SECS	= 2.0d; 
	
	private static final int GUID_SIZE = 36;
	
	private String					m_localIPAddress;
	private Vector					m_caVector						= null;
	private TipcMt					m_textMsgType					= null;
	private TipcMt					m_binaryMsgType					= null;
	private TipcMt					m_mapMsgType					= null;

	/** Server GUID - used to find appropriate Cache Agent(s) */
	private String					m_serverGUID					= null;
	
	/** a table of properties and values that will be 
		used to bind the bridge to the SmartSockets message broker */
	private Hashtable 				m_msgBrokerProps 				= null;
	
	
	/**
	 * Recherche toutes les instances de MPX CacheAgent disponibles pour le serveur spécifié
	 * @param serverGUID identifiant de serveur pour lequel les cache agents seront recherchés
	 * @param msgBrokerProperties propriétés de connexion au bus SmartSockets 
	 * @return tableau contenant toutes les instances disponibles de Cache Agent
	 */
	public static CacheAgentInfo[] findCacheAgents(String serverGUID, Hashtable msgBrokerProperties){

		CacheAgentFinder finder = new CacheAgentFinder(serverGUID, msgBrokerProperties);
		return finder.findCacheAgents();
	}

	
	private CacheAgentFinder(String serverGUID, Hashtable msgBrokerProperties){
		// Lowercased so the match in process() against the lowercased GUID list ignores case. A
		// null GUID throws here.
		m_serverGUID = serverGUID.toLowerCase();
		m_msgBrokerProps = msgBrokerProperties;
		
		try{ 
			// create message types
			m_textMsgType = TipcSvc.lookupMt(TEXTMESSAGE); 
			if (m_textMsgType == null)
				m_textMsgType = TipcSvc.createMt("TextMessage",TEXTMESSAGE,"str");

			m_binaryMsgType = TipcSvc.lookupMt(BINARYMESSAGE); 
			if (m_binaryMsgType == null)
				m_binaryMsgType = TipcSvc.createMt("BinaryMessage",BINARYMESSAGE,"binary");

			m_mapMsgType = TipcSvc.lookupMt(MAPMESSAGE); 
			if (m_mapMsgType == null)
				m_mapMsgType = TipcSvc.createMt("MapMessage",MAPMESSAGE,"{str str}");
		}
		catch(TipcException ex) {
			m_logger.debug("Failed to create message type: ", ex);
		}
		
		try{
			m_localIPAddress = InetAddress.getLocalHost().getHostAddress();
		}
		catch(UnknownHostException ex){
			// With an empty local address no prefix is shared, so agents get proximity 4 and rank
			// only by the root flag, unless one of their entries is itself empty.
			m_localIPAddress = ""; // hope for the best.
		}
	}	
	
	
	/**
	 * Compare deux Cache Agents en fonction de leur proximité au host local
	 * @param lhs 1er Cache Agent
	 * @param rhs Cache Agent à comparer au 1er CA
	 * @return 0 si lhs et rhs auront le même "rank" de proximité
	 */
	private int compareHostAddress(CacheAgentInfo lhs, CacheAgentInfo rhs){
		// Lower proximity sorts first. On equal proximity, non-root agents come before root
		// agents.
		int lhsHostProximity = localHostProximity(lhs); // the proximity 0 is the best (localhost = 0)
		int rhsHostProximity = localHostProximity(rhs);
		if (lhsHostProximity < rhsHostProximity)
			return -1; // lhs goes first
		else if (lhsHostProximity > rhsHostProximity)
			return 1;  // rhs goes first
		else if (!lhs.isRootCA() && rhs.isRootCA())
			return -1;
		else if (lhs.isRootCA() && !rhs.isRootCA())
			return 1;
		else 
			return 0;
	}

	
	/**
	 * Construit et arrange la liste des CacheAgents disponibles 
	 * @return le tableau trié des CacheAgents disponibles sur le réseau
	 */
	private CacheAgentInfo[] findCacheAgents(){
		// Cleared so a previous search's replies are not returned. process() fills it while
		// mainLoop runs.
		m_caVector = null; // reset Cache Agent list
		TipcSrv serverConn = null; // server connection
		
		try {
			// try to bind to SS broker
			serverConn = TipcSvc.createSrv();
				
			// Set before the caller's options, so a "project" entry in those options is applied
			// after it.
			serverConn.setOption("ss.project","Caltalix");

			if (m_msgBrokerProps != null){
				Set keys = m_msgBrokerProps.keySet();
				Iterator iter = keys.iterator();
				while ( iter.hasNext()) {
					String optName = (String)iter.next();
					String optValue = (String)m_msgBrokerProps.get(optName);
					try{
						// Keys get the "ss." prefix. A rejected option is logged and skipped so
						// one bad entry does not stop the search.
						serverConn.setOption("ss."+optName, optValue);
					}
					catch(TipcException ex){
						m_logger.warn("Warning: Invalid SS option (" + optName + "=" + optValue + "): ", ex);
					}
				}
			}
			
			// connection creation mode
			serverConn.create(2);
			// Callback and subscription are in place before the request goes out, so replies
			// received in mainLoop reach process().
			serverConn.addProcessCb(this, CACHEAGENT_INFO_BROADCAST, null);
			serverConn.setSubjectSubscribe(CACHEAGENT_INFO_BROADCAST, true);
			
			// send InfoRequest with our server GUID. Cache agent(s) which 
			// recognize this GUID will respond within a limited timeout
			String msgText = m_serverGUID;
			TipcMsg textMsg = TipcSvc.createMsg(m_textMsgType);
			textMsg.appendStr(msgText);
			textMsg.setDest(CACHEAGENT_INFO_REQUEST);
			serverConn.send(textMsg);
			
			// Wait for responses for up to RECEIVE_TIMEOUT_SECS.
			serverConn.flush();
			// Replies are dispatched to process() only during this call. An agent answering after
			// 2 seconds is not listed.
			serverConn.mainLoop(RECEIVE_TIMEOUT_SECS);
			
			serverConn.destroy();
		} catch(TipcException ex) {
			// On a broker error, replies already collected are still sorted and returned.
			if (serverConn != null)
				try{ serverConn.destroy(); } catch(TipcException ex2) {}
		}
        
        // Returns null, not an empty array, when no agent replied.
        if (m_caVector == null) {
			return null;
		}
		
		CacheAgentInfo[] caInfoArray = new CacheAgentInfo[m_caVector.size()];
		m_caVector.toArray(caInfoArray);
        sortCacheAgentList(caInfoArray);
        
        return caInfoArray;
	}
	
    
    private int localHostProximity(CacheAgentInfo cacheAgentInfo){

		// find the best proximity 0 is the best (localhost = 0)
		int bestProximity = 4; // worst value: no leading part shared with the local address
		String ipAddressList = cacheAgentInfo.getAddresses();
		while(ipAddressList.length() > 0){
			int commaInx = ipAddressList.indexOf(",");
			String ipAddress;
			if(commaInx == -1){
				ipAddress = ipAddressList;
				ipAddressList = "";
			}
			else{
				ipAddress = ipAddressList.substring(0, commaInx);
				ipAddressList = ipAddressList.substring(commaInx + 1);
			}

			if(m_localIPAddress.equals(ipAddress))
				return 0; // the best this can be

			int dotsPassed = 0; // dots in the prefix shared with the local address
			for(int inx = 0; inx < m_localIPAddress.length() && inx < ipAddress.length(); inx++){
				if(ipAddress.charAt(inx) != m_localIPAddress.charAt(inx))
					break;
				if(ipAddress.charAt(inx) == '.')
					dotsPassed++;
			}

			// Three shared dots give 1. Only an exact match gives 0.
			int proximity = 4 - dotsPassed; // IPv4 address 999.999.999.999 has three dots
			if(proximity < bestProximity)
				bestProximity = proximity;
		}

		return bestProximity;
	}
     
	
	/**
	 * Traite les informations de Cache Agent retournées par la méthode
	 * {@link #findCacheAgents}
	 * Utiliser la méthode {@link #findCacheAgents} pour obtenir le tableau de CacheAgentInfos
     */
	public void process(TipcMsg	msg, Object arg){
		try {
			TipcMt msgType = msg.getType();
			// Only map messages carry agent info; other replies are ignored.
			if (msgType.getNum() != MAPMESSAGE)
				return;
				
			// get the list of supported GUIDs
			String caGUIDs = msg.getNamedStr(CAGUIDS_FIELD);
			// A substring test on the whole list, used only as a filter. The entries split below
			// keep their original case.
			if (caGUIDs == null || caGUIDs.toLowerCase().indexOf(m_serverGUID) == -1)
				return; // does not support our server GUID

			// split the comma separated GUID list, dropping spaces
			Vector guidVector = new Vector();
			StringBuffer guid = new StringBuffer();
			// Splits on commas and drops spaces: "a, b" gives ["a","b"]. A leading or doubled
			// comma yields an empty entry. A trailing comma adds none because of the length check
			// below.
			for(int inx = 0; inx < caGUIDs.length(); inx++)
			{
				if(caGUIDs.charAt(inx) == ',')
				{
					guidVector.add(guid.toString());
					guid.setLength(0);
				}
				else if(caGUIDs.charAt(inx) != ' ')
					guid.append(caGUIDs.charAt(inx));
			}
			if (guid.length() > 0)
			{
				guidVector.add(guid.toString());
			}

			// Allocate a String array and copy the values from
			// our Vector.
			String[] caGUIDArray = new String[guidVector.size()];
			caGUIDArray = (String[])guidVector.toArray(caGUIDArray);
	
			String caAddresses = msg.getNamedStr(CAADDRESS_FIELD);
			String caHostName = msg.getNamedStr(CAHOSTNAME_FIELD);
			// Ports above 32767 wrap negative in the short cast, e.g. 40000 becomes -25536.
			short caPort = (short)msg.getNamedInt4(CAPORT_FIELD);
			boolean bIsRootCA = false;
			try {
				// RootCA is optional. A missing field leaves the agent non-root.
				if (msg.getNamedChar(CAROOTCA_FIELD) != 0)
					bIsRootCA = true;
			} catch(TipcException ex) {}
			
			// add info for this Cache Agent
			if (m_caVector == null)
				m_caVector = new Vector();
			// Kept in arrival order. A repeated reply from the same agent is added again. A reply
			// lacking a required field throws above and is dropped.
			m_caVector.add(new CacheAgentInfo(caAddresses, caGUIDArray, caHostName, caPort, bIsRootCA));
		} catch(TipcException ex) { 
			
		}
	}
    
    
	/** 
	 * Tri de la liste des CacheAgents par insertion
	 * @param caInfoArray tableau à trier
	 */
	private void sortCacheAgentList(CacheAgentInfo[] caInfoArray){
		// Insertion sort is stable, so agents that compare equal keep arrival order.
		if (caInfoArray.length < 2) // no sorting necessary
			return;

		// insertion sort
		for(int indx = 1; indx < caInfoArray.length; indx++){
			int right = indx; // The right one
			int left = indx - 1; // its left neighbor
			if(compareHostAddress(caInfoArray[left], caInfoArray[right]) > 0){
				int tmpIndx = right; // the one that is out of order now
				do{
					CacheAgentInfo tmpCAInfo = caInfoArray[tmpIndx];
					caInfoArray[tmpIndx] = caInfoArray[tmpIndx - 1];
					caInfoArray[tmpIndx - 1] = tmpCAInfo;
				}while(--tmpIndx > 0 && 
						compareHostAddress(caInfoArray[tmpIndx - 1], caInfoArray[tmpIndx]) > 0);
			}
		}
    }
}
