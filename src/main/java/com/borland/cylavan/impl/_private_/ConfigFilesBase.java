package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CylaVanClientOptions;
import com.borland.cylavan.impl.WinProfile;
import com.borland.cylavan.impl.util.GUID;
import com.borland.cylavan.impl.util.Platform;
import com.borland.cylavan.impl.util.StreamUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Provides definition of files, paths, and other characteristics
 * about the CylaVan configuration files located on the machine.
 */
public class ConfigFilesBase {
	
	/** Empty string. */
	private static final String EMPTY = "";
	
	/** CylaVan client configuration base directory. */
	protected static File m_baseDir = null;
	
	/** List of servers. */
	protected static File m_serverList = null;
	
	/** Client options file. */
	protected static File m_cylavanINI = null;
	
	/** Platform Files for CylaVan. */
	protected static File m_connectionManagerINI = null;
	protected static File m_nonwinConfig = null;
	
	/** Client Sync Database base directory. */
	protected static File m_centralSyncDB = null;
	
	/** Cylavan Cylavan.xml file. */
	protected static File m_cylavanXML = null;

	/** View compare merge root directory. */
	protected static File m_viewCompareMergeRootDir = null;

	/** Global sync object. */
	protected static final Object m_sync = new Object();

	/** File names. */
	protected static final String SERVER_LIST_FILENAME = "cylavan-servers.xml";
	protected static final String CLIENT_CONFIG_FILENAME = "cylavan-client-options.xml";
	protected static final String OLD_SERVER_LIST_FILENAME = "ServerList.st";
	protected static final String OLD_CLIENT_CONFIG_FILENAME = "CylaVan.ini";

	protected ConfigFilesBase() {
		super();
	}

	/**
	 * Create the connection manager INI  file.
	 * @param iniFile the ini file
	 * @return true if the file exists afterwards
	 */
	protected static boolean createConnectionManagerINI(File iniFile) {

 		try {
 			String newLine = Platform.getEOL();
 			// The writer uses the platform default encoding. Write errors are ignored; the return
 			// value reports only whether the file exists afterwards.
 			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(iniFile)));
 			writer.write("[ConnectionManager]"+newLine);
 			// Each call creates a new GUID, so recreating the file assigns a new workstation ID.
 			GUID workstationID = new GUID();
 			workstationID.create();
 			writer.write("WorkstationID="+workstationID.getCanonicalFormat()+newLine);
 			writer.close();
		} catch (IOException ignored) {
		}
		
		return iniFile.exists();
	}

	/**
	 * @return the CylaVan.xml file.
	 * @throws IOException
	 */
	public static File getCylaVanXML() throws IOException {

		if(m_cylavanXML == null) {
			synchronized(m_sync) {
				// Checked again inside the lock so that only one thread computes and caches the
				// path.
				if(m_cylavanXML == null) {
					cacheCylaVanXML();
				}
			}
		}
		
		return m_cylavanXML;
	}
	
	/**
	 * @return the view compare merge top level directory.
	 * @throws IOException
	 */
	public static File getViewCompareMergeRootDir() throws IOException {

		if(m_viewCompareMergeRootDir == null) {
			synchronized(m_sync) {
				if(m_viewCompareMergeRootDir == null) {
					cacheViewCompareMergeRootDir();
				}
			}
		}
		
		return m_viewCompareMergeRootDir;
	}
	
	/**
	 * Cache the server list file, converting the old server list if only that exists.
	 * @throws IOException
	 */
	protected static void cacheServerList() throws IOException {

		File  slNew = null;
		File  slOld = null;
		
		if(Platform.isWin32())
	    {
			// On Windows the new file sits in the same directory as the path WinProfile reports.
			final String cylavanUserDir = new File(WinProfile.getServerListPath()).getParent();
			slNew = new File(cylavanUserDir, SERVER_LIST_FILENAME);
			slOld = new File(cylavanUserDir, OLD_SERVER_LIST_FILENAME);
	    }
	    else
	    {
	    	ensureBaseDir();
	    	slNew = new File(m_baseDir, SERVER_LIST_FILENAME);
	    	slOld = new File(m_baseDir, OLD_SERVER_LIST_FILENAME);
	    }
		
	    // The field is set before conversion. If conversion throws, it still points at the new,
	    // possibly absent, file.
	    m_serverList = slNew;
		// Conversion happens only when the new file is absent and the old one exists, so an
		// existing new file is never overwritten.
		if(!slNew.exists() && slOld.exists()) {
			convertServerList(slOld, slNew);
		}
	}
	
	/**
	 * Cache the client options file, converting the old CylaVan.ini if only that exists.
	 * @throws IOException
	 */
	protected static void cacheCylaVanINI() throws IOException {

		File csoNew = null;
		File csoOld = null;
		
	    if(Platform.isWin32())
	    {
			final String cylavanUserDir = new File(WinProfile.getCylaVanIniPath()).getParent();
			csoNew = new File(cylavanUserDir, CLIENT_CONFIG_FILENAME);
			csoOld = new File(cylavanUserDir, OLD_CLIENT_CONFIG_FILENAME);
	    }
	    else
	    {
	    	ensureBaseDir();
	    	csoNew = new File(m_baseDir, CLIENT_CONFIG_FILENAME);
	    	csoOld = new File(m_baseDir, OLD_CLIENT_CONFIG_FILENAME);
	    }
        
        m_cylavanINI = csoNew;
        // Same rule as the server list: convert only when the new file is absent and the old one
        // exists.
        if(!csoNew.exists() && csoOld.exists()) {
        	convertCylaVanClientOptions(csoOld, csoNew);
        }
	}

	/**
	 * Cache the default central sync db dir.
	 * @throws IOException
	 */
	protected static void cacheDefaultCentralSyncDir() throws IOException {

	    if(Platform.isWin32())
	    {
	        m_centralSyncDB = new File(WinProfile.getLocalCaltalixAppDataDir(), "syncdb");
	    }
	    else
	    {
	    	ensureBaseDir();
	        m_centralSyncDB = new File(m_baseDir, "syncdb");
	    }
	}

	/**
	 * Cache the platform dependent config file.
	 * @throws IOException
	 */
	protected static void cacheNonWindowsConfig() throws IOException {

	    // Windows keeps using ~/.cylavan directly. Elsewhere, platform.ini in the base directory
	    // is used; it is seeded once from ~/.cylavan while platform.ini does not yet exist.
	    if(Platform.isWin32())
	    {
	    	m_nonwinConfig = new File(System.getProperty("user.home"), ".cylavan");
	    }
	    else
	    {
	    	ensureBaseDir();
	    	m_nonwinConfig = new File(m_baseDir, "platform.ini");
	    	if(!m_nonwinConfig.exists()) {
	    		/* On Windows, keep the old option file in the user's home directory. On others, copy it to 
	    		 * the new location.
	    		 */
	    		final File oldWinConfig = new File(System.getProperty("user.home"), ".cylavan");
	    		// Only a regular file is copied; a directory named .cylavan is left alone.
	    		if(oldWinConfig.exists() && !oldWinConfig.isDirectory()) {
	    			FileInputStream in = null;
	    			FileOutputStream out = null;
	    			try {
		    			in = new FileInputStream(oldWinConfig);
		    			out = new FileOutputStream(m_nonwinConfig);
		    			StreamUtils.bufferedTransfer(in, out, 2048);
	    			} finally {
	    				if(out != null) {
	    					out.close();
	    				}
	    				if(in != null) {
	    					in.close();
	    				}
	    			}
	    		}
	    	}
	    }
	}
	
	/**
	 * Cache the CylaVan.xml file.
	 * @throws IOException
	 */
	protected static void cacheCylaVanXML() throws IOException {

	    if(Platform.isWin32())
	    {
	    	m_cylavanXML = new File(WinProfile.getCylaVanXMLPath());
	    }
	    else
	    {
	    	ensureBaseDir();
	    	m_cylavanXML = new File(m_baseDir, "cylavan.xml");
	    }
	}
	
	/**
	 * Cache the view compare merge top level root directory.
	 * @throws IOException
	 */
	protected static void cacheViewCompareMergeRootDir() throws IOException {

		final String viewCompareMergeSubDirName = "vcm";

		if(Platform.isWin32())
	    {
			m_viewCompareMergeRootDir = new File(WinProfile.getUserCylaVanAppDataDir(), viewCompareMergeSubDirName);
	    }
	    else
	    {
	    	ensureBaseDir();
	    	m_viewCompareMergeRootDir = new File(m_baseDir, viewCompareMergeSubDirName);
	    }
	}
	
	/**
	 * Ensures the existence (creating if necessary) of the base directory.
	 * @throws IOException thrown if the base directory cannot be created.
	 */
	protected static void ensureBaseDir() throws IOException {
		
		// The base directory is resolved once per process. An existing .cylavan-client is used
		// first, then an existing .caltalix; otherwise .cylavan-client is created. mkdir creates
		// only the last path level.
		if(m_baseDir == null) {
			
			final String userHome = System.getProperty("user.home");
			final File preferredDir = new File(userHome, ".cylavan-client");
			final File fallbackDir = new File(userHome, ".caltalix");

			if(preferredDir.exists()) {
				m_baseDir = preferredDir;
			} else if(fallbackDir.exists()) {
				m_baseDir = fallbackDir;
			} else if(preferredDir.mkdir()) {
				m_baseDir = preferredDir;
			} else {
				throw new IOException(Res.formatKey(Res.UNABLE_TO_CREATE_DIR_FMT, new Object[] {preferredDir.getPath()}));
			}

			// A plain file with the chosen name fails this check. The field is reset so that a
			// later call tries again.
			if(!m_baseDir.isDirectory()) {
				final String path = m_baseDir.getPath();
				m_baseDir = null;
				throw new IOException(Res.formatKey(Res.NOT_A_DIR_FMT, new Object[] {path}));
			}
		}
	}

	/**
	 * Converts the old server list to the new format.
	 * @param oldFile
	 * @param newFile
	 * @throws IOException
	 */
	static void convertServerList(File oldFile, File newFile) throws IOException {
		final BinaryServerList binary = new BinaryServerList();
		final XMLServerList xml = new XMLServerList();
		// Reads the binary list and writes it as XML. The old file is left in place.
		xml.save(binary.load(oldFile), newFile);
	}

	/**
	 * Converts the old ini file to the new format.
	 * @param oldFile
	 * @param newFile
	 * @throws IOException
	 */
	static void convertCylaVanClientOptions(File oldFile, File newFile) throws IOException {
		final CylaVanClientOptions cfg = new CylaVanClientOptions();
		final IniConfigOptions iniFormat = new IniConfigOptions(cfg);
		// Loads into one options object, then saves that same object as XML.
		iniFormat.load(oldFile);
		final XMLConfigOptions xmlFormat = new XMLConfigOptions(cfg);
		xmlFormat.save(newFile);
	}

	/**
	 * Splits at the first "::". For example, "A::B::C" gives category "A", "Cat::" gives "Cat",
	 * and "Opt" gives "". Both separator branches yield the same text.
	 */
	public static String getCategoryPart(String property) {
		
		String CATEGORY = null;

		final int sepIndex = property.indexOf("::");
		if(sepIndex < 0) {
			/* no category specified */
			CATEGORY = EMPTY;
		} else if(sepIndex == property.length()-2) {
			/* the separator ends the property, so there is only a category */
			CATEGORY = property.substring(0, sepIndex);
		} else {
			/* category followed by an option name */
			CATEGORY = property.substring(0, sepIndex);
		}

		return CATEGORY;
	}

	/**
	 * Takes the text after the first "::". For example, "A::B::C" gives "B::C", "Cat::" gives "",
	 * and "Opt" gives "Opt".
	 */
	public static String getOptionPart(String property) {
		
		String OPTION = null;
		
		final int sepIndex = property.indexOf("::");
		if(sepIndex < 0) {
			/* no category specified, the whole property is the option */
			OPTION = property;
		} else if(sepIndex == property.length()-2) {
			/* the separator ends the property, so there is no option name */
			OPTION = EMPTY;
		} else {
			/* category followed by an option name */
			OPTION = property.substring(sepIndex+2);
		}

		return OPTION;
	}
}
