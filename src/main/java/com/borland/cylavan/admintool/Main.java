/*
 * Starts the administration GUI. It splits the command line into options and plain arguments, then
 * uses the options to turn on console network monitoring, set the default locale and choose a font
 * scale. It picks a look and feel from the OS name and language, loads the servertools native
 * library, starts the search configuration monitor, scales the look-and-feel fonts, and finally
 * shows a centred, maximized AdminFrame. parseArgs must run before any option lookup because
 * m_options stays null until then. Any exception in the setup steps is caught, so the frame still
 * opens with whatever settings were applied before the failure.
 */
package com.borland.cylavan.admintool;

import com.borland.cylavan.admintool.configtools.ServerApp;
import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.Build;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.logon.RuntimeEnvironment;
import com.microfocus.cylavan.search.config.CylaVanSearchConfig;
import com.cylavan.Application;
import com.cylavan.NetMonitor;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class Main
{
    //
    //Consts
    //
    private static final String APP_NAME_FORMAT       = "{0} {1}";
    private static final String ADMIN_APP_NAME        = "ServerAdministration";
    private static final String HYPHEN                = "-";
    private static final String NETMON_ARG            = "netmon";
    private static final String FONTSCALE_OPTION      = "fontscale";
    private static final String FONTSCALE_SYSTEM_PROP = "cylavan.gui.fontscale";
    private static final String LANGUAGE_OPTION       = "language";
    private static final String COUNTRY_OPTION        = "country";
    private static final String COUNTRY_VARIANT_OPTION= "variant";
    private static final String JAPANESE_FONT_SCALE   = "1.05";
    private static final String EMPTY_STRING          = "";
    private static final String SYSTEM_PROP_OS_NAME   = "os.name";
    private static final String JAPANESE_LANGUAGE_CODE= "ja";
    private static final String METAL_LF_CLASS_NAME   = "javax.swing.plaf.metal.MetalLookAndFeel";
    
    //
    // Fields
    //
    private static Hashtable m_options;
    /**
     * Non-option arguments in command-line order, including a lone "-".
     */
    private static Vector    m_args;
    /**
     * Sentinel stored for flags given without a value, since Hashtable rejects null values;
     * getOption turns it back into null, while hasOption still counts the flag as present.
     */
    private static Object    NULL_OBJECT = new Object();
    /**
     * Application directory recorded by loadNativeLibraries; stays empty if the native library
     * fails to load.
     */
    private static String    m_localPath = EMPTY_STRING;
	private static final String SERVERTOOLS_LIBRARY = "servertools";

    public static void main(String[] args)
    {

		try
		{
            parseArgs(args);

            if (hasOption(NETMON_ARG))
            {
                NetMonitor.onConsole();
            }          

            Application.setDefaultName(MessageFormat.format(APP_NAME_FORMAT,
										       ADMIN_APP_NAME,
										       Build.fullName()));

			String language=(String)getOption(LANGUAGE_OPTION);
			String country =(String)getOption(COUNTRY_OPTION);
			String variant =(String)getOption(COUNTRY_VARIANT_OPTION);
			
			// The locale changes only when all three options are given, so -language ja -country
			// JP without -variant leaves the JVM default untouched.
			if (language != null && country != null && variant != null)
			{
			    Locale  newLocale = new Locale(language, country, variant);
    			
			    Locale.setDefault(newLocale);
			}
			String os= System.getProperties().getProperty(SYSTEM_PROP_OS_NAME);
			
			// True when the default locale, possibly just replaced above, is Japanese; it drives
			// both the look-and-feel choice and the default font scale.
			boolean jaLanguage=Locale.getDefault().getLanguage().equals(new Locale(JAPANESE_LANGUAGE_CODE, EMPTY_STRING, EMPTY_STRING).getLanguage());

			// Use the Metal L&F on Windows Server 2012 and for Japanese on non-Windows
			// systems, otherwise use the system L&F
			if(os.toLowerCase().equalsIgnoreCase("Windows Server 2012")){
       			UIManager.setLookAndFeel(METAL_LF_CLASS_NAME);
			} else if ((!os.toLowerCase().startsWith("windows")) && jaLanguage ){
            	UIManager.setLookAndFeel(METAL_LF_CLASS_NAME);
			} else {
			   
            	UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());     
			}

			// Errors from starting the search configuration monitor are discarded here;
			// loadNativeLibraries reports its own failures through a bug report and does not
			// throw.
			try {
				loadNativeLibraries();
				CylaVanSearchConfig.startMonitor();
			} catch (Throwable ex) {
			}

            try {
                String cl_scale = (String)getOption(FONTSCALE_OPTION);
                String sp_scale = System.getProperty(FONTSCALE_SYSTEM_PROP);
    
                // The command-line -fontscale option wins over the cylavan.gui.fontscale system
                // property.
                String scaleValue = (cl_scale != null) ? cl_scale : sp_scale;
    
                // Dynamic font scaling based on language
                if ((scaleValue == null) &&
                    (Locale.getDefault().getLanguage().compareTo(Locale.JAPAN.getLanguage()) == 0)) {
                    // Without an explicit scale, Japanese gets 1.05, so a 12-point font becomes
                    // 12.6 points.
                    scaleValue = JAPANESE_FONT_SCALE;
                }
    
                if (scaleValue != null)
                {
                    // A value that is not a float, such as big, throws NumberFormatException,
                    // which the catch swallows, leaving fonts unscaled.
                    float scale = Float.parseFloat(scaleValue);
                    scaleFonts(scale);
                }
            } catch (Throwable t) { }
		} 
        catch (Exception ex) 
        {
		}

        // The frame is built only after the look and feel and font defaults are set, so its
        // components pick them up.
        AdminFrame frame = new AdminFrame();
        
        UI.center(frame);

        frame.setVisible(true);
  
        // maximize main window
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // Bounds come from the screen's usable area, which leaves out areas such as a taskbar; the
        // frame is already visible when it is maximized.
        frame.setMaximizedBounds(env.getMaximumWindowBounds());
        frame.setExtendedState(frame.getExtendedState() | Frame.MAXIMIZED_BOTH);
    }

    //
    // command-line argument parsing and flags
    //
    private static Object getOption(String name) 
    {
		// Returns null both when the option is absent and when it was given without a value; use
		// hasOption to tell those apart.
		Object value = m_options.get(name);
		return (value == NULL_OBJECT) ? null : value;
	}
	
    private static boolean hasOption(String name) 
    {
		return m_options.get(name) != null;
	}
    
	/**
	 * parses command-line arguments
	 */
	private static void parseArgs(String[] args) 
    {
		m_options = new Hashtable();	// name -> string
		m_args = new Vector();		// list of string
		// A hyphenated word becomes an option named without its hyphen and takes the next word as
		// its value unless it is last or the next word also starts with a hyphen. For example,
		// -netmon -fontscale 1.2 x gives netmon with no value, fontscale=1.2 and plain argument x;
		// a repeated option keeps its last value.
		for (int i = 0; i < args.length; i++) 
        {
		    String arg = args[i];
		    if (arg.startsWith(HYPHEN)) 
		    {
				if (arg.length() > 1) 
				{
				    String opt = arg.substring(1);
				    if (i == (args.length - 1)) 
				    { // last one
				    	m_options.put(opt, NULL_OBJECT);
				    }
				    else 
				    {
					    String next = args[i + 1];
					    if (next.startsWith(HYPHEN)) 
					    {
					    	m_options.put(opt, NULL_OBJECT);
					    }
					    else 
					    {
					    	m_options.put(opt, next);
					    	// Skip the consumed value so it is not read again as a plain argument.
					    	i++;
					    }
				    }
				}
				else 
				{ // just a hyphen?
				    m_args.addElement(arg);
				}
		    }
		    else 
		    {
                m_args.addElement(arg);
            }
        }
    }
    
    /**
     * Replaces every Font entry of the current look-and-feel defaults with a copy whose size is
     * multiplied by scale, storing the copies in the UIManager defaults, which take precedence
     * over the look-and-feel's own.
     */
    private static void scaleFonts(float scale)
    {
        UIDefaults props = UIManager.getLookAndFeelDefaults();
        Enumeration e = props.keys();
        
        while (e.hasMoreElements()) 
        {
	        Object key = e.nextElement();
	                
	        if (props.get(key) instanceof Font) 
	        {
		    Font  font = (Font)props.get(key);
		    Font  def  = null;
	    
		    def = font.deriveFont(font.getSize2D()*scale);

		    UIManager.put(key, def);
                }
        }
    }

	/**
	 * Attemps to load native libraries
	 */
	private static void loadNativeLibraries()
	{
        // Cleared first so the flag stays false if any step below throws.
        ServerApp.setInitialized(false);
        
		try
		{
            // Resolves to the platform library name, such as servertools.dll or libservertools.so,
            // on java.library.path; failure throws UnsatisfiedLinkError, caught below.
            System.loadLibrary(SERVERTOOLS_LIBRARY);

      		// Recorded before native initialisation, so getLocalPath returns the directory even
      		// when onInit then fails.
      		m_localPath = RuntimeEnvironment.getAppDirectory();
			if (!ServerApp.onInit(m_localPath))
				throw new RuntimeException("Native methods didn't initialize");

            ServerApp.setInitialized(true);
            String currWorkingDir = System.getProperty("user.dir");
            if(currWorkingDir!=null) {
            	// For a working directory of /opt/app the property becomes /opt/app//Search.
            	System.setProperty("com.microfocus.cwd", currWorkingDir+"//"+"Search");
            }
		}
		catch (Throwable excep)
		{
		    // Every failure, including the RuntimeException above, becomes a bug report instead of
		    // propagating, so startup continues without native support.
		    ErrorHandler.createBugReport(excep);
		}
	}


	public static String getLocalPath()
	{
		return m_localPath;
	}

    
}
