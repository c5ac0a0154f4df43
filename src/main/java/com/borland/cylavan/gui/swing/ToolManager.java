package com.borland.cylavan.gui.swing;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.model.action.Plugin;
import com.borland.cylavan.gui.util.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Static registry of tool plugins. Plugins are loaded on first use and kept in one shared cache
 * until reloadPlugins replaces it.
 */
public class ToolManager
{
	// Member variables
	private     static Log	m_logger = LogFactory.getLogger(ToolManager.class);
	private     static Vector m_cachedPlugins = null;


	// constants
	private static final String SYSTEM_PROP_CYLAVAN_PLUGINS_DIR = "cylavan.plugins.dir";
	private static final String PLUGINS_DIR = "plugins";
	private static final String JAR_EXT = ".jar";
	private static final String MANIFEST_PROP= "CylaVan-Plugin";

	/**
	* Attempts to load all tool plugins located in the plugin directory
	* @return an array of Plugin objects
	*/
	public static Plugin[] getPlugins()
	{
		// if we haven't been called before, we need to load
		// the external plugins
		if( m_cachedPlugins == null)
		{
			// Loading happens once. Later calls return the same plugin instances. A missing or
			// empty plugin directory gives an empty array.
			cachePlugins();
		}

		// strip-out the plugins in a Plugin array
		Plugin[] plugins = new Plugin[m_cachedPlugins.size()];
		// The array is new on each call, so callers cannot add to or remove from the cache through
		// it.
		m_cachedPlugins.copyInto(plugins);

		return plugins;
	}

	/**
	* Re-loads the plugins from the location of the plugins
	* directory.
	*
	*/
	public static void reloadPlugins()
	{
		// The old instances are dropped without finalizePlugin being called on them.
		m_cachedPlugins = null;
		cachePlugins();
	}

	public static void setPluginsDir(String dir)
	{
		// update the plugins directory system property
		// and re-cache the tools.
		System.getProperties().put(SYSTEM_PROP_CYLAVAN_PLUGINS_DIR, dir);
		reloadPlugins();
	}

	/**
	 * Calls finalizePlugin on each cached plugin. Does nothing if plugins were never loaded. The
	 * cache is left in place.
	 */
	public static void finalizePlugins()
	{
		if(m_cachedPlugins != null)
		{
			for (int i = 0; i < m_cachedPlugins.size(); i++)
			{
				Plugin plugin = (Plugin)m_cachedPlugins.elementAt(i);
				plugin.finalizePlugin();
			}
		}
	}



	/**
	* Gets the directory where the plugins are loaded from, the returned
	* location will be on of the following: by the system property
	* "cylavan.plugins.dir" if its set, under the application home directory, or
	* returning null if no plugin directory can be found.
	*
	* @return the directory to load plugins from.
	*/
	private static File getPluginDir()
	{
		// first, try to load plugins from the system propertie 'cylavan.plugins.dir'
		// if that if not set, then just try and lood anything contained
		// in ${appDir}/plugins.
		String dir = System.getProperty(SYSTEM_PROP_CYLAVAN_PLUGINS_DIR);
		// When the property is set but does not name an existing directory, this returns null. It
		// does not fall back to the application directory.
		if (dir != null)
		{
			File plugindir = new File(dir);
			if (plugindir.exists() && plugindir.isDirectory() )
			{
				return plugindir;
			}
		}
		else
		{
			String appdir = RuntimeEnvironment.getAppDirectory();
			File plugindir = new File(appdir, PLUGINS_DIR);
			if ( plugindir.exists() && plugindir.isDirectory() )
			{
				return plugindir;
			}
		}
		return null;
	}

	/**
	* Attempts to load all tool plug-ins found in the
	* plugin directory
	*
	*/
	private static void cachePlugins()
	{
		try
		{
			// The empty cache is set before anything can fail, so getPlugins finds an empty list
			// rather than null after an error.
			m_cachedPlugins = new Vector();
			File dir = getPluginDir();

			// if we couldn't find the tools dir, just return
			if (dir == null)
				return;

			File[] files = dir.listFiles();
			// look in each subdirectory of the plugin directory for jar files
			for (int i=0; i<files.length; i++)
			{
				File f = files[i];
				if( f.isDirectory() )
				{
					File[] jars = f.listFiles();
					for(int j=0; j<jars.length; j++)
					{
						File jar = jars[j];
						if( jar.getName().endsWith(JAR_EXT))
						{
								// cachePluginFromJar logs its own failures, so one bad jar does
								// not stop the others.
								cachePluginFromJar(jar);
						}
					}
				}
			}
		}
		catch(Throwable t)
		{
			m_logger.error( "Error adding tools", t );
		}
	}

	private static void cachePluginFromJar(File jarFile)
	{
		try
		{
			JarFile jf = new JarFile(jarFile);
			Manifest mf = jf.getManifest();
			if( mf != null )
			{
				Attributes atts = mf.getMainAttributes();
				if( atts != null )
				{
					// The CylaVan-Plugin main manifest attribute names the plugin class. Jars
					// without it are skipped.
					String classname = atts.getValue(MANIFEST_PROP);
					if( classname != null )
					{
						// Each jar gets its own class loader.
						URLClassLoader loader = new URLClassLoader( new URL[] {jarFile.toURL()});
						Class toolClass = loader.loadClass( classname );
						if( toolClass != null)
						{

							Object inst = toolClass.newInstance();
							// Classes that do not implement Plugin are skipped without logging.
							if( inst instanceof Plugin )
							{
								Plugin plugin = (Plugin) inst;

								// allow plugins to initialize themselves
								//	in an exception safe environment
								try
								{
									// The plugin is cached even if initialize throws.
									plugin.initialize();
								}
								catch (Throwable ie)
								{
									m_logger.warn( "Error initializing plugin", ie);
								}

								m_cachedPlugins.addElement(plugin);
							}
						}
					}
				}
			}
		}
		catch(Throwable t)
		{
			m_logger.error("Problem loading tool", t);
		}
	}
}
