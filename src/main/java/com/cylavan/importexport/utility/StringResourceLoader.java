/*
 * Loads localized display strings from XML resource files and answers lookups by component,
 * resource ID and locale. The constructor picks the source: every .xml file in a given folder or,
 * when no folder is given, the files named in a bundled list resource. Each file goes through
 * loadXMLFile, which feeds addStringResource to fill a three-level map: upper-cased component
 * name, then upper-cased resource ID, then lower-cased locale, then text. Lookups normalize their
 * keys the same way, so component and resource are matched without regard to case. A later file
 * with the same keys overwrites the earlier value.
 */
package com.cylavan.importexport.utility;

import com.cylavan.importexport.vault.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class StringResourceLoader 
{
	class LocaleMap extends ConcurrentHashMap<String, String>
	{
	}

	class ResourceMap extends ConcurrentHashMap<String, LocaleMap>
	{
	}

	class ComponentMap extends ConcurrentHashMap<String, ResourceMap>
	{
	}

	private static final String g_BundledListFileName = "BundledResourceList.txt";
	
	/**
	 * There are concurrent maps at every level; all writes happen inside the constructor, so later
	 * calls only read.
	 */
	private ComponentMap m_componentMap = new ComponentMap();
	
	/**
	 * Counts only files that added at least one resource; files that fail to parse and files with
	 * no resources are not counted.
	 */
	private int m_xmlFilesLoaded;

	public StringResourceLoader(String xmlFolderPath)
	{
		if((xmlFolderPath != null)&&(xmlFolderPath.length() > 0))
		{
			File dir = new File(xmlFolderPath);
			// An explicit path must name an existing directory; a null or empty path falls back to
			// the bundled files instead.
			if (!dir.isDirectory())
				throw new IllegalArgumentException("Directory is not accessible: " + xmlFolderPath);
			
	        loadExternalXMLFiles(xmlFolderPath);
		}
		else
		{
			loadBundledXMLFiles();
		}
	}
	
	private void loadBundledXMLFiles() 
	{
		InputStream listStream = Utils.getFileResource(g_BundledListFileName);
		// With no bundled list, nothing is loaded and the loader stays empty.
		if(listStream == null)
		{
			return;
		}
		
		BufferedReader listReader = null;
		try 
		{      
			listReader = new BufferedReader(new InputStreamReader(listStream));
			String fileName = null;
			while((fileName = listReader.readLine()) != null) 
			{
				fileName = fileName.trim();
				// Only trimmed lines ending in lowercase ".xml" are loaded, so blank lines and
				// other entries are skipped; a read error stops the list but keeps the files
				// already loaded.
				if(fileName.endsWith(".xml"))
				{
					loadBundledXMLFile(fileName);
				}
			}
		}
		catch(IOException ex) 
		{
			return;
		} 
		finally  
		{
			Utils.closeStream(listReader);
			Utils.closeStream(listStream);
		}
	}
	
	private void loadBundledXMLFile(String fileName)
	{
		InputStream xmlStream = Utils.getFileResource(fileName);
		if(xmlStream == null)
		{
			return;
		}
		
		try
		{
			loadXMLFile(xmlStream);
		}
		finally
		{
			Utils.closeStream(xmlStream);
		}
	}
	
	public int getFilesLoaded()
	{
		return m_xmlFilesLoaded;
	}
	
	public String getResourceValue(String componentName, String resourceID,
		String localeName) 
	{
		// Keys are normalized as in addStringResource; a null component or resource ID throws
		// NullPointerException.
		String componentKey = componentName.toUpperCase();
		ResourceMap resourceMap = m_componentMap.get(componentKey);
		if (resourceMap == null) 
		{
			return null;
		}
		
		String resourceKey = resourceID.toUpperCase();
		LocaleMap localeMap = resourceMap.get(resourceKey);
		if (localeMap == null)
		{
			return null;
		}
		
		String locale = localeName;
		if((locale == null)||(locale.length() == 0))
		{
			// With no locale given, the JVM's user.language property is used unchanged, which
			// matches how entries without a language were stored.
			locale = System.getProperty("user.language");
		}
		else
		{
			locale = locale.toLowerCase();
		}
		
		return localeMap.get(locale);
	}

	private void loadExternalXMLFiles(String xmlFolderPath)
	{
		FilenameFilter filter = new FilenameFilter()
		{
			public boolean accept(File dir, String name) 
			{
				// Unlike the bundled list, this extension match ignores case.
				return name.toLowerCase().endsWith(".xml");
			}
		};
		
		File dir = new File(xmlFolderPath);

		File[] xmlFiles = dir.listFiles(filter);
		for (File xmlFile : xmlFiles) 
		{
			//XML file could be damaged so there would be an exception on loading:
			// the file must be skipped in this case!
			InputStream inStream = null;
			try
			{
				inStream = new BufferedInputStream(new FileInputStream(xmlFile));

				loadXMLFile(inStream);
			}
			catch(IOException e) {}
			finally
			{
				if(inStream != null)
				{
					try { inStream.close(); } catch(IOException e) {}
				}
			}
		}
	}
	
	private void loadXMLFile(InputStream inStream)
	{
		DOMParser parser = new DOMParser();
		Document xmlDoc = null;
		try 
		{
			// Do not resolve external entities or DTDs
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser.parse(new InputSource(inStream));
			xmlDoc = parser.getDocument();
		}
		catch (Exception ex)
		{
			// Any parse failure drops the whole file, so a damaged file adds nothing and is not
			// counted.
			return;
		}
		
		Element docElem = xmlDoc.getDocumentElement();
		if(!docElem.getTagName().equals("resources")) return;

		NodeList nodeList = docElem.getElementsByTagName("locale");
		if(nodeList == null) return;
		
		if(nodeList.getLength() == 0) return;
		
		// Only the first locale element's language applies to every resource in the file; an empty
		// language is later stored under user.language.
		Element localeElem = (Element)nodeList.item(0);
		Attr attr = localeElem.getAttributeNode("language");
		if(attr == null) return;
		
		String language = attr.getValue();
		
		int resourcesLoaded = 0;
		
		// Categories are searched through the whole document, and each category name becomes the
		// component key.
		NodeList catElems = xmlDoc.getElementsByTagName("category");
		for(int inx=0; inx < catElems.getLength(); ++inx)
		{
			Element catElem = (Element)catElems.item(inx);
			attr = catElem.getAttributeNode("name");
			if(attr == null) continue;
			String catName = attr.getValue();
			
			NodeList resourceElems = catElem.getElementsByTagName("resource");
			for(int inx2=0; inx2 < resourceElems.getLength(); ++inx2)
			{
				Element resourceElem = (Element)resourceElems.item(inx2);
				
				attr = resourceElem.getAttributeNode("id");
				if(attr == null) continue;
				String resourceID = attr.getValue();
				
				// Only the first text element of a resource is used; resources with no id or no
				// text element are skipped and not counted.
				nodeList = resourceElem.getElementsByTagName("text");
				if(nodeList == null) continue;
				
				if(nodeList.getLength() == 0) continue;
				Element textElem = (Element)nodeList.item(0);
				String displayValue = textElem.getTextContent();
				
				addStringResource(catName, resourceID, language, displayValue);
				++resourcesLoaded;
			}
		}
		
		if(resourcesLoaded > 0)
		{
			++m_xmlFilesLoaded;
		}
	}
	
	private void addStringResource(String componentName, String resourceID,
			String localeName, String displayValue)
	{
		String componentKey = componentName.toUpperCase();
		ResourceMap resourceMap = m_componentMap.get(componentKey);
		if(resourceMap == null)
		{
			resourceMap = new ResourceMap();
			m_componentMap.put(componentKey, resourceMap);
		}
		
		String resourceKey = resourceID.toUpperCase();
		LocaleMap localeMap = resourceMap.get(resourceKey);
		if(localeMap == null)
		{
			localeMap = new LocaleMap();
			resourceMap.put(resourceKey, localeMap);
		}
		
		String locale = localeName;
		if((locale == null)||(locale.length() == 0))
		{
			locale = System.getProperty("user.language");
		}
		else
		{
			locale = locale.toLowerCase();
		}
		
		localeMap.put(locale, displayValue);
	}

	/**
	 * Provides strings for all locales for this resource
	 * @param componentName
	 * @param resourceID
	 * @return
	 * 	Map<locale	, display value
	 *	for this resource
	 */
	public Map<String, String> getAllDisplayValues(String componentName, String resourceID)
	{
		// Returns the stored map itself, not a copy, so callers see the loader's live entries;
		// unknown keys yield a new empty map.
		ResourceMap resourceMap = m_componentMap.get(componentName.toUpperCase());
		if (resourceMap != null) 
		{
			LocaleMap localeMap = resourceMap.get(resourceID.toUpperCase());
			if(localeMap != null)
				return localeMap;
		}
			
		return(new ConcurrentHashMap<String, String>());
	}
}
