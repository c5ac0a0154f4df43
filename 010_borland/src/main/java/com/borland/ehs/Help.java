/*
 * Command-line launcher that starts or shuts down a standalone help Infocenter and can open a
 * browser on its start page or on the topic for a context id. main reads the port from
 * config.properties and takes the action from the first argument. Command-line options then
 * override the port and locale and supply the namespace and id pair. For context help it fetches
 * the plugin's contexts.xml over HTTP from the local server, finds the context element by XPath,
 * and builds the topic URL from its topic's href. Shutdown takes its port from the
 * workspace/.metadata/.connection properties file instead.
 */
package com.borland.ehs;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerException;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.xpath.XPathAPI;
import org.eclipse.help.standalone.Infocenter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Help
{
	/**
	 * Also used as the syntax header that HelpFormatter prints before the option table in
	 * usage(Options).
	 */
	static final String USAGE = "com.borland.ehs.Help COMMAND [-p port] [-nl locale]\n"+
	"[-n plugin-namespace] [-id context-id]\n"+
	"COMMAND can be either 'start' or 'shutdown'.\n";
	
	static final String ACTION_START = "start";
	static final String ACTION_SHUTDOWN = "shutdown";
	
	/**
	 * Passed whole as the Infocenter's -nl value at start, so the server always runs with all four
	 * locales; the launcher's own -nl option only sets the lang parameter of the browser URL.
	 */
	static final String SUPPORTED_LOCALES = "en de fr ja";
	
	/**
	 * Used when -nl is absent, so browser URLs carry lang=en by default.
	 */
	static final String ARG_DEFAULT_NL = "en";
	static final String ARG_PORT = "p";
	static final String ARG_NL = "nl";
	static final String ARG_NAMESPACE = "n";
	static final String ARG_ID = "id";
	/**
	 * main tests the literal "b" rather than this constant, so both must change together.
	 */
	static final String ARG_LAUNCH_BROWSER = "b";
	
	
	public static void main(String[] args)
	{		
		//commons-cli options
		Options options = new Options();
		options.addOption(ARG_PORT, true, "Set the port number.");
		options.addOption(ARG_NL, true, "Set target language.");
		options.addOption(ARG_NAMESPACE, true,
				"Specify the plugin namespace for context sensitive help.  Must be used with the -" + 
				ARG_ID + " option.");
		options.addOption(ARG_ID, true, "Specify the context id for context sensitive help.  Must be" +
				 " used with the -" + ARG_NAMESPACE + " option.");
		options.addOption(ARG_LAUNCH_BROWSER, false, "Launch infocenter in the default web browser.");
		
		// usage exits the process, so args[0] below is read only when at least one argument
		// exists.
		if (args.length == 0) usage(options);
		
		CommandLineParser parser = new PosixParser();
		
		// A missing config.properties is only printed; port then stays null unless -p supplies
		// one.
		Properties props = new Properties();
		try {
			props.load(new FileInputStream("config.properties"));
		} catch (IOException e) {
			System.out.println(e.toString());
		}

		
		String action = ACTION_START;
		// The file's port is the default; -p replaces it below.
		String port = props.getProperty("port");
		String nl = ARG_DEFAULT_NL;
		String configDir = "";
		String namespace = null;
		String contextId = null;
		boolean hasContextId = false;
		boolean openDefaultBrowser = false;
		
		//determine action ('start' or 'shutdown')
		if (args[0].equals(ACTION_SHUTDOWN)) {
			action = ACTION_SHUTDOWN;
		} else if (args[0].equals(ACTION_START)) {
			action = ACTION_START;
		} else {
			System.out.println("Please specify a startup type");
			// Any first argument other than start or shutdown ends the process here.
			usage(options);
		}
				
		//parse args and determine the startup settings
		try {
			CommandLine line = parser.parse(options, args);
			
			//configure startup properties
			if (line.hasOption(ARG_PORT)) {
				port = line.getOptionValue(ARG_PORT);
			}
			if (line.hasOption(ARG_NL)) {
				nl = line.getOptionValue(ARG_NL);
			}
			if (line.hasOption(ARG_NAMESPACE)) {
				namespace = line.getOptionValue(ARG_NAMESPACE);
			}
			if (line.hasOption(ARG_ID)) {
				contextId = line.getOptionValue(ARG_ID);
			} 
			if (line.hasOption("b")) {
				openDefaultBrowser = true;
			}
			
			// Namespace and id must come together. For example, -n com.x.doc -id editor sets
			// hasContextId, while -id editor alone prints a hint and exits through usage.
			if (contextId != null && namespace != null) {
				hasContextId = true;
			} else if (namespace != null && contextId == null) {
				System.out.println("If the -n argument is specified, you must specify a context ID with -id");
				usage(options);
			} else if (contextId != null && namespace == null) {
				System.out.println("If the -id argument is specified, you must specify a plugin namespace with -n");
				usage(options);
			}
			
		} catch (ParseException exp) {
			// A parse error is only printed; the run continues with the file's port and the en
			// locale.
			System.out.println(exp.getMessage());
		}

		
		
        //start|shutdown infocenter
		if (action.equals(ACTION_START)) {
			System.out.println("Starting infocenter...");	
			String[] config = {"-command", "start", "-noexec", "-clean",
					"-port", port, "-nl", SUPPORTED_LOCALES};
			Infocenter infocenter = new Infocenter(config);
			if (hasContextId) {
				System.out.println("Context ID specified...");	
				try {
					infocenter.start();
					// The context URL is resolved after start because contexts.xml is fetched over
					// HTTP from the localhost port the Infocenter was given.
					String url = getInfocenterContextUrl(namespace, contextId, port, nl);
					// A null URL means the id was not found or the file could not be read, so no
					// browser is opened.
					if (url != null) Help.openInBrowser(url);
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}
			} else {
				if (openDefaultBrowser) {
					try {
						infocenter.start();
					}catch (Exception e) {
						System.out.println(e.getMessage());
					}
					
					// The browser is opened even if start threw, since that exception is only
					// printed.
					String url = getDefaultInfocenterUrl(port, nl);
					Help.openInBrowser(url);
				} else {
					try {
						infocenter.start();
					}catch (Exception e) {
						System.out.println(e.getMessage());
					}
				}
			}
		} else if (action.equals(ACTION_SHUTDOWN)) {
			System.out.println("Shutting down...");
			Properties p = new Properties();
			try {
				// Like config.properties, this path is relative to the working directory.
				p.load(new FileInputStream("workspace/.metadata/.connection"));
			} catch (IOException e) {
				System.out.println("The help service is not currently running.  It may have already been shut down.");
				// Exit status 1 marks this case, unlike usage, which exits with 0.
				System.exit(1);
			}
			
			// Shutdown uses only the port from the connection file, ignoring -p and
			// config.properties.
			String[] config = {"-command", "shutdown", "-noexec", "-clean", "-port", p.getProperty("port")};
			Infocenter infocenter = new Infocenter(config);
			try {
				infocenter.shutdown();
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		} else {
			usage(options);
		}
	}
	
	public static String getDefaultInfocenterUrl(String port) {
		// A null locale leaves the lang parameter off the URL.
		return Help.getDefaultInfocenterUrl(port, null);
	}
	
	public static String getDefaultInfocenterUrl(String port, String nl) {
		String url = "http://localhost:"+port+"/help/index.jsp";
		if (nl != null) url += "?lang="+nl;
		return url;
	}
	
	public static String getContextFileUrl(String namespace, String port) {
		return getServiceUrlPrefix(namespace, port) + "contexts.xml";
	}
	
	public static String getServiceUrlPrefix(String namespace, String port) {
		String url = "http://localhost:"+port+"/help/topic/";
		return url + namespace + "/";
	}
	
	public static String getContext(String contextFileUrl, String contextId) {
		Element context=null;
		Document doc = getXmlDoc(contextFileUrl);
		
		// quote the id with double quotes if it contains an apostrophe
		String quote = contextId != null && contextId.indexOf('\'') >= 0 ? "\"" : "'";
		// Example: id editor yields //context[@id = 'editor'], while id it's yields //context[@id
		// = "it's"].
		String xpath = "//context[@id = "+quote+contextId+quote+"]";
		
		if (doc != null) {
			try {
				// find all matching context nodes and return the topic
				// of the first one that has at most one topic
				NodeList list = XPathAPI.selectNodeList(doc, xpath);
				if (list.getLength() != 0) {
					
					for (int i=0; i<list.getLength(); i++) {
						context = (Element)list.item(i);
						NodeList childList = context.getElementsByTagName("topic");
						// A context with more than one topic is reported and skipped; if every
						// match has several topics, the loop ends and the method returns null.
						if(childList.getLength() <= 1) {
							// The href is relative to the plugin's topic prefix, which
							// getInfocenterContextUrl prepends.
							return childList.item(0).getAttributes().getNamedItem("href").getNodeValue();
						} else {
							System.out.println("More than one child topic node detected!");
						}
					}
				} else {
					System.out.println("Context ID "+contextId+" does not exist for "+contextFileUrl);
					return null;
				}
			} catch (TransformerException tE) {
				System.out.println("Exception: "+tE.toString());
				return null;
			}
		} else {
			// A null document means getXmlDoc could not fetch or parse the file.
			System.out.println("Check the connection to the Acme Documentation Server and ensure that" +
					" the namespace and context ID are correct.");
			return null;
		}
		
		return null;
	}
	
	public static String getInfocenterContextUrl(String namespace, String contextId, String port, String nl) {
		String contextFileUrl = getContextFileUrl(namespace, port);
		String context = getContext(contextFileUrl, contextId);
		
		if (context != null) {
			String url = Help.getServiceUrlPrefix(namespace, port) + context;
			if (nl != null) url += "?lang="+nl;
			System.out.println("url: "+url);
			return url;
		} else {
			return null;
		}
	}
	
	public static void openInBrowser(String url) {
        // The os.name prefix picks the launch method; names not matched below fall through without
        // opening anything.
        String os = System.getProperty("os.name");
        System.out.println("Operating System: "+os);
        String[] browsers = {"firefox", "mozilla", "netscape", "opera", "konquerer"};
        
        try {
			if ( os.startsWith("Windows") ) {
				// On Windows the URL is handed to the system URL handler through rundll32.
				Runtime.getRuntime().exec( "rundll32 url.dll,FileProtocolHandler " + url);
			}else if (os.startsWith("Linux") || os.startsWith("Solaris") || os.startsWith("SunOS")) {	
				int i = 0;
				boolean browserLaunched = false;
				// Candidates are tried in array order, and the loop stops at the first one which
				// reports.
				while (i < browsers.length && !browserLaunched) {
					Process p = Runtime.getRuntime().exec("which " + browsers[i]);
	                InputStream is = p.getInputStream();
	                int data;
	                StringBuffer buff =  new StringBuffer();
	                // The whole standard output of which is collected as the browser path.
	                while((data = is.read()) != -1){
	                    buff.append((char)data);
	                }
	                is.close();
	                
	                // Output longer than one character counts as found; that text is run as the
	                // command with the URL appended after a space.
	                if(buff.length() > 1) {
	                	System.out.println("Found browser: "+buff);
	                	String browser = buff.toString();
	                	Runtime.getRuntime().exec(browser+" "+url);
	                	browserLaunched = true;
	                } else {
	                	System.out.println("Unable to locate any of the following browsers: "+Arrays.toString(browsers));
	                }
	                i++;
				}
			}
		} catch (IOException e) {
			System.out.println("Exception: "+e.toString());
		} catch (Exception e) {
			System.out.println("Exception: "+e.toString());
		}
	}
	
	
	public static Document getXmlDoc(String url) {
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		try {
			// do not resolve external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setExpandEntityReferences(false);
			db = dbf.newDocumentBuilder();
			// The string is parsed as a URI, so this call also performs the HTTP fetch.
			doc = db.parse(url);
		} catch (Exception e) {
			// Any failure, network or parse, returns null, which getContext reports to the user.
			System.out.println("Error retrieving " + url);
			System.out.println();
		} 
		
		return doc;
	}
	
    /**
     * Display the default usage string
     */
	public static void usage(){
		// Prints only the bare syntax and exits with status 0.
		System.out.println(USAGE);
		System.exit(0);
	}
	
	
	
    /**
     * Display the usage options for the command.
     * 
     * @param options The options to display
     */
    public static void usage(Options options) {
        HelpFormatter formatter = new HelpFormatter();
        // Exits with status 0 even when reached because of a lone -n or -id.
        formatter.printHelp(USAGE, options);
        System.exit(0);
    }
	
}
