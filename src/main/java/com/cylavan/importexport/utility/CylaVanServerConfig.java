package com.cylavan.importexport.utility;

import com.borland.cylavan.configtools.ServerSessionConfig;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.xml.BaseXML;
import com.cylavan.util.Platform;

import java.io.File;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads one named Configuration from cylavan-server-configs.xml and returns its option values as
 * strings. openDocument must succeed before any getter or DecryptPassword is used.
 */
public class CylaVanServerConfig extends BaseXML {

	// Constant names used in the config xml document
	public static final String	SERVER_CONFIG_FILE_NAME					= "cylavan-server-configs.xml";
	public static final String	STSRVR_XML_ELEM_CylaVanServerConfigurations	= "CylaVanServerConfigurations";
	public static final String	STSRVR_XML_ELEM_Configuration			= "Configuration";
	public static final String	STSRVR_XML_ELEM_Option					= "option";
	public static final String	STSRVR_XML_OPTION_ServerGuid			= "ServerGuid";
	public static final String	STSRVR_XML_OPTION_RepositoryPath			= "RepositoryPath";
	public static final String	STSRVR_XML_OPTION_DBServerName			= "DBServerName";
	public static final String	STSRVR_XML_OPTION_DBServiceName		= "DBServiceName";
	public static final String	STSRVR_XML_OPTION_DBSID				= "DBSID";
	public static final String	STSRVR_XML_OPTION_DBTNSName			= "DBTNSName";
	public static final String	STSRVR_XML_OPTION_DBPort				= "DBPort";
	public static final String	STSRVR_XML_OPTION_DatabaseName			= "DatabaseName";
	public static final String	STSRVR_XML_OPTION_DBUserName			= "DBUserName";
	public static final String	STSRVR_XML_OPTION_DBPassword			= "DBPassword";
	public static final String	STSRVR_XML_OPTION_DBType				= "DBType";
	public static final String	STSRVR_XML_ATTRIBUTE_Name				= "name";
	public static final String	STSRVR_XML_ATTRIBUTE_Value				= "value";

	// Private members
	private Node				m_ConfigNode		= null;
	private NodeList			m_ConfigOptions		= null;
	private String				m_ConfigFilePath	= null;

	
	/**
	 * Loads FilePath + "/cylavan-server-configs.xml", so "/opt/st" gives
	 * "/opt/st/cylavan-server-configs.xml". Any failure, including an unknown ConfigName, is
	 * rethrown with only the message.
	 */
	public void openDocument(String ConfigName, String FilePath) throws IEMRuntimeException
	{
		// The directory is kept because DecryptPassword loads its native libraries from it. It is
		// stored before loading, so it stays set even when loading fails.
		m_ConfigFilePath = FilePath;
		String FilePathAndName = FilePath + "/" + SERVER_CONFIG_FILE_NAME;

		try
		{
			File lf = new File(FilePathAndName);
			loadXMLDocument(lf);

			m_ConfigNode = GetNodeForConfig(ConfigName);
			m_ConfigOptions = getChildNodesByTagName(m_ConfigNode, STSRVR_XML_ELEM_Option);
		}
		catch ( Exception e )
		{
			throw new IEMRuntimeException(e.getMessage());
		}
	}

	/**
	 * Returns the first Configuration whose name attribute equals ConfigName exactly, case
	 * included. A later Configuration with the same name is never reached.
	 */
	private Node GetNodeForConfig(String ConfigName) throws IEMRuntimeException
	{
		Node			TheRoot = null;
		Node			Cfg	= null;
		NodeList			NodeConfigs	= null;
		
		TheRoot	= getRootNodeByName(STSRVR_XML_ELEM_CylaVanServerConfigurations);
		NodeConfigs = getChildNodesByTagName(TheRoot, STSRVR_XML_ELEM_Configuration);
		for ( int i = 0; i < NodeConfigs.getLength(); i++ )
		{
			Cfg = NodeConfigs.item(i);
			String Name = getAttribute(Cfg, STSRVR_XML_ATTRIBUTE_Name);
			if ( ConfigName.equals(Name) )
				return Cfg;
		}
		
		// If we got here then we did not find the name requested
		throw new IEMRuntimeException("The server configuration '" + ConfigName + "' could not be found to read the data.");
	}

	/**
	 * Scans the options of the selected configuration, and the first option with a matching name
	 * wins. If that option's value comes back null, the scan stops and the option counts as not
	 * found, even when a later option has the same name.
	 */
	private String GetOptionValue(String OptionName) throws IEMRuntimeException
	{
		String				Name	= "";
		String				Value	= "";
		Node				Option	= null;

		if (	(m_ConfigNode == null) ||
				(m_ConfigOptions == null)	)
			{
			throw new IEMRuntimeException("Not initialized to read server configuration yet.");
			}
			
		for ( int i = 0; i < m_ConfigOptions.getLength(); i++ )
		{
			Option = m_ConfigOptions.item(i);
			Name = getAttribute(Option, STSRVR_XML_ATTRIBUTE_Name);

			if ( Name != null )
			{
				if ( OptionName.equals(Name) )
				{
					Value = getAttribute(Option, STSRVR_XML_ATTRIBUTE_Value);
					if ( Value != null )
						return Value;
					else
						break;
				}
			}
		}
		
		throw new IEMRuntimeException("Server configuration option '" + OptionName + "' not found.");
	}

	public String GetServerGuid() throws IEMRuntimeException
	{
		return GetOptionValue(STSRVR_XML_OPTION_ServerGuid);
	}
	public String GetRepositoryPath() throws IEMRuntimeException
	{
		return GetOptionValue(STSRVR_XML_OPTION_RepositoryPath);		
	}
	public String GetDBHostName() throws IEMRuntimeException
	{
		return GetOptionValue(STSRVR_XML_OPTION_DBServerName);
	}
	public String GetDBServiceName() throws IEMRuntimeException
	{
		return GetOptionValue(STSRVR_XML_OPTION_DBServiceName);
	}
	public String GetDBSID() throws IEMRuntimeException
	{
		return GetOptionValue(STSRVR_XML_OPTION_DBSID);
	}
	public String GetDBTNSName() throws IEMRuntimeException
	{
		return GetOptionValue(STSRVR_XML_OPTION_DBTNSName);
	}
	public String GetDBPort() throws IEMRuntimeException
	{
		return GetOptionValue(STSRVR_XML_OPTION_DBPort);
	}
	public String GetDBName() throws IEMRuntimeException
	{
		return GetOptionValue(STSRVR_XML_OPTION_DatabaseName);
	}
	public String GetDBUserName() throws IEMRuntimeException
	{
		return GetOptionValue(STSRVR_XML_OPTION_DBUserName);		
	}
	public String GetDBUserPassword() throws IEMRuntimeException
	{
		String		EncryptedPassword	= GetOptionValue(STSRVR_XML_OPTION_DBPassword);
		return DecryptPassword(EncryptedPassword);
	}
	/**
	 * Only the exact strings "2", "3" and "7" are accepted, so values such as " 3" or "03" throw.
	 */
	public int GetDBType() throws IEMRuntimeException
	{
		String DBType = GetOptionValue(STSRVR_XML_OPTION_DBType);
		if ( DBType.equals("2") )
			return 2;
		else if ( DBType.equals("3") )
			return 3;
		else if ( DBType.equals("7") )
			return 7; 	// DB_PGSQL;
		else
			throw new IEMRuntimeException("DB Type found in server configuration is unsupported by import/export manager");
	}
	
	// This method will decrypt the password provided.
	// Will return an empty string if empty string is passed in

	// We need to use the cylavan scc dlls used to encrypt the stored passwords, in the directory
	// given to openDocument.
	// The DLLS will be loaded to do the decrypt.
	
	public String DecryptPassword(String EncryptedPassword) throws IEMRuntimeException {
		// Native library suffix: "dll" on Windows, "so" everywhere else.
		String dllExtension = Platform.isWin32() ? "dll" : "so";

		// Empty input returns before any library is loaded, so the native files are only needed
		// for a non-empty password.
		if ( EncryptedPassword.length() == 0 )
			return EncryptedPassword;

		// Need to load all four of the required scc dlls.
		try
		{
			// Any load error, such as UnsatisfiedLinkError for a missing file, is wrapped because
			// Throwable is caught. Loading the same file again in the same class loader has no
			// effect.
			System.load(m_ConfigFilePath + "/OSSup." + dllExtension);
			System.load(m_ConfigFilePath + "/WinSup." + dllExtension);
			System.load(m_ConfigFilePath + "/SCCipher2." + dllExtension);
			System.load(m_ConfigFilePath + "/SearchTools." + dllExtension);
		}
		catch (Throwable  t)
		{	
			throw new IEMRuntimeException(t);
		}

		// Now that they are loaded we can decrypt the password
		return ServerSessionConfig.decryptPassword(EncryptedPassword);
	}
}
