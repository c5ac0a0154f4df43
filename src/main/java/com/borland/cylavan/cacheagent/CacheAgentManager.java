/*
 * Keeps one shared manager that reads and writes the cache agent settings as key=value lines and
 * returns them as CacheAgentProperties. getCacheAgentFile picks the file. getCacheAgentProps
 * parses it only when its modification time differs from the last load; otherwise it rebuilds the
 * result from values cached in this manager. saveCacheAgentProps rewrites the file with the keys
 * the reader expects.
 */
package com.borland.cylavan.cacheagent;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.cylavan.CylaVanClientOptions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

public class CacheAgentManager {
	
	private Log m_logger = LogFactory.getLogger(CacheAgentManager.class);
	
	private static CacheAgentManager m_singleton = null;
	/**
	 * Lock used by getManager only while creating the instance.
	 */
	private static final Object		sync = new Object();;

	private CacheClient m_cacheClient = null;
	
	public static int DEFAULT_CA_PORT = 5201;
	public static int INVALID_CA_PORT = 0;
	
  	String 	m_testFileDir 			= null;

    /**
     * These fields mirror the last parsed file and are reused while it is unchanged; they start
     * equal to the CacheAgentProperties defaults.
     */
    String m_caAddress			= "";
    int m_caPort				= 0;
    boolean m_find				= true;
    boolean m_bFetchAll			= false;
    short m_numThreads 			= 2;
    boolean m_useForContent 	= true;
    boolean m_useForProps 		= true;
    String m_listFileName 		= null;
    File m_listFile 			= null;
    BufferedWriter m_listWriter = null;
    String m_serverGUID 		= "";
    int m_nTestFiles 			= 0;
    /**
     * Modification time of the file at the last load, 0 before any load.
     */
    long m_lastMod              = 0;
	
	private CacheAgentManager(){
		
	}
	
	public static CacheAgentManager getManager() {
		if (m_singleton == null) {
			synchronized (sync) {
				// The second check under the lock stops a thread that waited on it from creating
				// another instance.
				if (m_singleton == null) {
					m_singleton = new CacheAgentManager();
				}
			}
		}
		
		return m_singleton;
	}
	
	public CacheAgentProperties getCacheAgentProps(){
		Properties props = new Properties();
		
		FileInputStream fis = null;
		
		try {
			CacheAgentProperties caProps = new CacheAgentProperties();
			
			File file = getCacheAgentFile();
			// With no file, defaults are returned and neither the cached values nor m_lastMod
			// change.
			if (!file.exists()) {
				return caProps;
			}
			
			long mod = file.lastModified();
			
            // Example: a save after the last read gives a new time, so the next call parses the
            // file again; repeated calls without a save take the else branch.
            if ( mod != m_lastMod )
            {
        		m_lastMod = mod;
        		
    			fis = new FileInputStream(file);
    			props.load(fis);
    		
                try
                {
                    String locate = props.getProperty("autolocate");
                    // Boolean(String) is true only for "true", ignoring case, so a missing key
                    // turns auto-location off and makes address and port required.
                    Boolean locateFlag = new Boolean(locate);
                    m_find = locateFlag.booleanValue();
                    caProps.setFind(m_find);
                }
                catch ( Exception exc )
                {
                }
            	
                if ( m_find == false )
                {
                    m_caAddress = props.getProperty("address");
                    String port = props.getProperty("port");
                    // A missing or non-numeric port, like a missing threads value below, throws
                    // NumberFormatException, and the outer catch then returns a default instance.
                    m_caPort = Integer.parseInt(port);
                    
                    caProps.setAddress(m_caAddress);
                    caProps.setPort(m_caPort);
                }
                
                String threads = props.getProperty("threads");
                m_numThreads = Short.parseShort(threads);

                caProps.setNumThreads(m_numThreads);

                String value = props.getProperty("content");
                if ( value != null )
                {
                    m_useForContent = new Boolean(value);
                    caProps.setUseForContent(m_useForContent);
                }
                
                value = props.getProperty("properties");
                if ( value != null )
                {
                    m_useForProps = new Boolean(value);
                    caProps.setUseForProperties(m_useForProps);
                }
            	
        		return caProps;
            }
            else
            {
            	// For an unchanged file, the result is rebuilt from the cached values, with
            	// address and port copied only when auto-location is off, as in the load branch.
            	caProps.setFind(m_find);
            	if (m_find == false){
            		caProps.setAddress(m_caAddress);
            		caProps.setPort(m_caPort);
            	}
            	caProps.setNumThreads(m_numThreads);
            	caProps.setUseForContent(m_useForContent);
            	caProps.setUseForProperties(m_useForProps);
            	return caProps;
            }

		} catch (Exception enableException) {
			return new CacheAgentProperties();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException closeException) {
				}
			}
		}
	}
	
	public void saveCacheAgentProps(CacheAgentProperties caProps){
		try {
			File file = getCacheAgentFile();
			
			if (file.exists()) {
				file.delete();
			}
			
			// The old file is deleted first; if creation still reports false, nothing is written
			// and no error is raised.
			if (!file.createNewFile()){
				return;
			}
			
			FileOutputStream fs = new FileOutputStream(file);
			PrintWriter writer = new PrintWriter(fs);
			
			// The written keys match what getCacheAgentProps parses; address and port appear only
			// when auto-location is off, the same case in which the reader requires them.
			writer.println(caProps.isFind() ? "autolocate=true" : "autolocate=false");
			if (!caProps.isFind()){
				writer.println("address=" + caProps.getAddress());
				writer.println("port=" + caProps.getPort());
			}
			writer.println("threads=" + caProps.getNumThreads());
			writer.println(caProps.getUseForContent() ? "content=true" : "content=false");
			writer.println(caProps.getUseForProperties() ? "properties=true" : "properties=false");
			
			writer.flush();
			writer.close();
			fs.flush();
			fs.close();
			writer = null;
			fs = null;
		} catch (Exception exc) {
		}
			
	}
	
	/**
	 * Placed next to the CylaVan client options file. Falls back to the user home when that
	 * lookup throws.
	 */
	public static File getCacheAgentFile(){
		File file = null;
		try{
			// place it in the directory of the CylaVan client options file
			String home = CylaVanClientOptions.getDefaultFile().getParent();
			file = new File(home + System.getProperty("file.separator") + "CacheAgent.props");
		}
		catch(Exception exc){
			// place it in the user home directory
			file = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "CacheAgent.props");
		}

		return file;
	}
}
