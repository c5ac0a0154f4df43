package com.caltalix.cylavan.gui;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.Build;
import com.borland.cylavan.gui.CylaVanAuthenticator;
import com.borland.cylavan.gui.CylaVanPasswordChooser;
import com.borland.cylavan.gui.model.LogOnContext;
import com.borland.cylavan.gui.model.MultipleOpenMgr;
import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.borland.cylavan.gui.model.ShortcutContext;
import com.borland.cylavan.gui.model.CylaVanDesktopContext;
import com.borland.cylavan.gui.model.CylaVanLogger;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.model.action.DefaultOperationLoggingContext;
import com.borland.cylavan.gui.model.action.OpenURLOp;
import com.borland.cylavan.gui.model.action.ProjectExitOp;
import com.borland.cylavan.gui.model.action.ProjectOpen;
import com.borland.cylavan.gui.model.action.ProjectOpenShortcutOp;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.LocalePicker;
import com.borland.cylavan.gui.swing.SplashScreen;
import com.borland.cylavan.gui.swing.CylaVanFrame;
import com.borland.cylavan.gui.util.CommandLineOptions;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.borland.cylavan.gui.view.GUIApplication;
import com.caltalix.cylavan.gui.license.Licenses;
import com.caltalix.cylavan.gui.license.Limits;
import com.caltalix.cylavan.gui.license.RegistrationDialog;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.caltalix.cylavan.gui.utility.LookAndFeelUtils;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.ConfigFiles;
import com.cylavan.NetMonitor;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.events.ServerCommandEvent;
import com.cylavan.events.ServerCommandListener;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * CPC main entry point and post startup logic.
 */
public class MainImpl
{
   private static Log m_logger = LogFactory.getLogger(MainImpl.class); 

    /**
     * The format used to create the application name. This consists of the
     * product name (CPC) followed by the full build name.
     */
    private static final String APP_NAME_FORMAT = "{0} {1}";
   
    /**
     * The product name used in the application name.
     */
    private static final String CPC_APP_NAME = "CPC";

    /**
     * The name of command line option used to set the locale at runtime.
     */
    private static final String LOCALE_ARG = "locale";

    /**
     * The name of the command line option used to set the meta data keep alive
     * interval at runtime.
     */
    private static final String PING_ARG = "ping";

    /**
     * The name of the command line option used to enable network capture
     * messages to the console.
     */
    private static final String NETMON_ARG = "netmon";


    /**
     * The options used to open a shortcut file or a URL at startup.
     */
    private static final String SHORTCUT_OPTION = "shortcut";
    private static final String OPEN_URL_OPTION = "openurl";

    //The username option is used to specify which user to login as if performing login from a
    //shortcut or url.
    private static final String USERNAME_OPTION = "username";
    
    private static final String PASSWORD_OPTION = "password";

    /**
     * Specify the scaling factor.
     */
    private static final String FONTSCALE_OPTION = "fontscale";

    /**
     * Specify whether shortcut should delete itself after running.
     */
    private static final String DELETE_SHORTCUT_OPTION = "deleteshortcut";

    /**
     * Specify whether items opened from a shortcut must not be edited.
     */
    private static final String NO_EDIT_OPTION = "noedit";
    
    /**
     * Specify whether the splash screen should be shown at startup.
     */
    private static final String NOSPLASH_OPTION = "nosplash";

    private static final String FONTSCALE_SYSTEM_PROP = "cylavan.gui.fontscale";
    
    private static final String WORKSPACE_FILE_NAME_PREFIX = "Workspace";

    /**
     * The main frame of the application.
     */
    private static CylaVanFrame m_frame;

    /**
     * A flag indicating whether the CPC Frame has been created and initialized. 
     * When it has, remote request are allowed to be sent to CPC.
     */
    private static boolean m_isFrameReady = false;

    /**
     * The application used to create status components to be displayed by the
     * frame.
     */
    private static GUIApplication m_application;
    
    /**
     * The handler for top level error messages. 
     */
    private static ErrorHandlerImpl m_handler;
    
    public static boolean m_useOLDFileIO = false;
    /**
     * Provides access to the main frame.
     */
    public static CylaVanFrame getMainFrame()
    {   
        return m_frame;
    }
    
    /**
     * Starts CylaVan CPC.
     *
     * @param args the command line arguments
     */
    public static void main( String[] args )
    {
        // Set before anything else runs, so the property is in place before any HTTP connection
        // code reads it.
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
        //set to non real error handler to be replaced later
        CylaVanLogger.setErrorHandler(new ErrorHandlerImpl(null));
        // The handler set just above has no parent frame; it is replaced by a frame-owned handler
        // once the main frame exists.
        CylaVanLogger.reinitDefaultLogger();
            
        SplashScreen splash = null;
        CommandLineOptions options = new CommandLineOptions();
        // Parsing happens before any option is checked, so every later hasOption and
        // getOptionValue call sees these arguments.
        options.parseArgs(args);
        m_useOLDFileIO = options.hasOption("useOldFileIO");
        // A one-element array lets the splash thread write the flag from inside the anonymous
        // class, which cannot assign a captured local. The main thread polls it before showing the
        // frame.
        final boolean[] splashTimerRunning = {false};

        if (!options.hasOption(NOSPLASH_OPTION))
        {
           try
           {
               splash = new SplashScreen();
               splash.setVisible(true);
               Thread th = new Thread(new Runnable(){
                  public void run() {
                      splashTimerRunning[0] = true;
                      try {
                          //let the splash show for at least 2 seconds
                          Thread.sleep(2000);
                      }
                      catch(Exception e)
                      {
                      }
                      splashTimerRunning[0] = false;
                  }
               }, "Splash Screen");
               // With the nosplash option, or if the splash fails, this thread never starts, the
               // flag stays false and the frame is shown without waiting.
               th.start();
           }
           catch(Exception splashExc)
           {
             //if you can't show the splash, no big deal.
             splashExc.printStackTrace();
           }   
       }

        // minimal server command listener for the net monitor
        NetMonitor.addServerCommandListener(new ServerCommandListener()
        {
            public void start(ServerCommandEvent e)
            {
                SwingUtilities.isEventDispatchThread();
            }
            public void end(ServerCommandEvent e)
            {
                //no-op
            }
            public void error(ServerCommandEvent e)
            {
                //no-op
            }
        });

        m_frame = null;
        try
        {
            // Any failure in this block, including building the application, is swallowed and
            // startup goes on to the license check.
            try
            {
               if (options.hasOption(LOCALE_ARG))
               {               
                  // An unparseable locale leaves the default locale unchanged. Setting it here,
                  // before the application and frame are built, means everything that reads the
                  // default locale later sees the new value.
                  try
                  {
                     Locale loc = LocalePicker.parseLocale(options.getOptionValue(LOCALE_ARG));               
                     Locale.setDefault(loc);
                  }
                  catch(final Throwable t)
                  {
                     // Ignore it.
                  }
               }

               if (options.hasOption(NETMON_ARG))
               {
                  NetMonitor.onConsole();
               }
               
               // Build the application.
               m_application = new GUIApplication(MessageFormat.
                  format(APP_NAME_FORMAT, CPC_APP_NAME, Build.fullName()));
                           
               ServerConnectionsModel.getDefault().setApplication(m_application);
               
               // Set the look and feel.
               setLNF();

               if (options.hasOption(PING_ARG))
               {
                  String pingValue = options.getOptionValue(PING_ARG);
                  // The value is in minutes. A non-numeric value leaves the keep-alive interval at
                  // its existing setting.
                  try
                  {
                     int minutes = Integer.parseInt(pingValue);
                     ServerConnectionsModel.getDefault().setKeepAliveInterval(minutes);
                  }
                  catch(Exception e)
                  {
                     // Ignore it.
                  }
               }

               // Set the font size for the app from command line or system property
               try
               {
                  String cl_scale = options.getOptionValue(FONTSCALE_OPTION);
                  String sp_scale = System.getProperty(FONTSCALE_SYSTEM_PROP);
                  // The command line wins over the system property. For example, a fontscale
                  // option of 1.25 with the cylavan.gui.fontscale property set to 2 gives 1.25. A
                  // non-numeric value is ignored and fonts stay unscaled.
                  String scaleValue = cl_scale != null ? cl_scale : sp_scale;
                  if (scaleValue != null)
                  {
                     float scale = Float.parseFloat(scaleValue);
                     scaleFonts(scale);
                  }
               }
               catch(Throwable t)
               {
                  // Ignore it.
               }
            }
            catch(Throwable ex)
            {
                //allow to continue: no big deal if the LNF could not be set...
            }            
                        
            // start up the licenses
            try
            {
                // A license startup failure is fatal: the error is shown without a parent and the
                // process exits with status 1.
                Licenses.getLicenses().startup();
            }
            catch(Exception e)
            {
                ErrorHandler.showError(null, e);
                System.exit(1);
            }
            
            if (Limits.hasBetaExpired())
            {
               JOptionPane.
                  showMessageDialog(null, Res.getString(Res.
                     BETA_VERSION_EXPIRED_ERROR_MSG), AppName.getAppName(),
                     JOptionPane.ERROR_MESSAGE);
               System.exit(1);
            }    
            
            // The ignoreNativeDLLs option skips the OS check. Otherwise any non-null message from
            // verifyOSSetup ends startup with status 1.
            boolean ignoreNativeDLLs = options.hasOption("ignoreNativeDLLs");
            if (!ignoreNativeDLLs)
            {
               String error = ItemPropUtil.verifyOSSetup();
               if (error != null)
               {
                  Box b = Box.createVerticalBox();
                  b.add(new JLabel(error));
                  b.add(new JLabel(Res.getString(Res.SDK_DLL_FILES_MISSING_ERROR_MSG)));
                  JOptionPane.showMessageDialog(null, b, AppName.getAppName(), JOptionPane.ERROR_MESSAGE);
                  System.exit(1);
               }
            }

            // Failing to build the frame is fatal. The exception message may be null, which gives
            // an empty label.
            try
            {
               // Build the frame.
               m_frame = new CylaVanFrame();
               CylaVanDesktopContext.setDesktop(m_frame);
            }
            catch (Throwable th)
            {
               Box b = Box.createVerticalBox();
               b.add(new JLabel(th.getMessage()));
               JOptionPane.
                  showMessageDialog(null, b, AppName.getAppName(), JOptionPane.ERROR_MESSAGE);                  
               System.exit(1);
            }

            // Create shared components.
            m_handler = new ErrorHandlerImpl(m_frame);
            CylaVanLogger.setErrorHandler(m_handler);

            // Setup handlers.
            m_frame.addWindowListener(new WindowAdapter()
            {
                // Closing goes through ProjectExitOp rather than being handled here directly.
                public void windowClosing(WindowEvent e)
                {
                    new ProjectExitOp().
                        performDesktopAction(m_frame, m_handler);
                }

                // Disposes the window holding each popup menu on the selected menu path, so no
                // popup is left on screen while the frame is minimized. A lightweight popup
                // lies in the frame itself, which is not disposed.
                public void windowIconified(WindowEvent e)
                {                                   
                   //Close the windows of any open popup menus.
                   MenuSelectionManager manager = MenuSelectionManager.defaultManager();
                   MenuElement[] menuSelection = manager.getSelectedPath();
                   for(int i=0; i<menuSelection.length; i++)
                   {
                      if(menuSelection[i] instanceof JPopupMenu) 
                      {
                         final Window w = SwingUtilities.getWindowAncestor((JPopupMenu)menuSelection[i]);
                         if(w != m_frame)
                         {
                            w.dispose();
                         }
                      }
                   }
                }
            });           

            // Waits in 500 ms steps until the splash thread has slept its 2 seconds. The frame
            // therefore appears no sooner than about 2 seconds after the splash.
            while(splashTimerRunning[0])
            {
                try {
                    Thread.sleep(500);
                }
                catch(Exception e)
                {
                }
            }
            // The frame is shown before the splash is hidden, so there is no moment with neither
            // window on screen.
            m_frame.setVisible(true);
            
            if (splash != null)
            {
               splash.setVisible(false);
               splash.dispose();
            }            
            
            // Runs after the frame is visible so the registration dialog can use the frame as its
            // parent.
            Licenses.getLicenses().initForEval();
            
            if (Licenses.getLicenses().showAtStartup())
            {
                RegistrationDialog dlg = new RegistrationDialog(m_frame, Licenses.getLicenses());
                dlg.pack();
                dlg.show();
            }
            
            // Make sure the title of the main window is the application name.
            m_frame.setTitle(AppName.getAppName());
            
            if(RuntimeEnvironment.isMac())
            {
               Apple.registerMacHandlers();
            }
            
            openShortCutsAndURLs(options);
            // The saved workspace is restored only when neither a shortcut nor a URL was
            // requested. This holds even when the shortcut option had no value.
            if(!options.hasOption(OPEN_URL_OPTION) && !options.hasOption(SHORTCUT_OPTION))
            {
               restoreWorkspace(m_frame);
            }
        }
        catch (Throwable t)
        {
            ErrorHandler.showError(m_frame, t);
        }        

      // Installed only after startup finishes. Uncaught exceptions thrown earlier get the JVM's
      // default handling instead of this log.
      Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
      {
         public void uncaughtException(Thread t, Throwable e)
         {
            m_logger.warn("Uncaught exception in thread: ", t.getName(), e);
         }
      });
        // Set last, so remote requests are refused until startup is complete. It is also set after
        // the outer catch has reported an error.
        m_isFrameReady = true;
    }
    
    /**
     * A request was attempted to launch a second instance. Run the operation in 
     * the existing application. Throw an execption if the applicaton is not in
     * a state to do such a thing (currently throws if anything is running).
     * @param args the command line arguments used by the second instance.
     */
    static void executeRemoteRequest(String[] args)
    {
        // Both checks throw to the caller of the second instance. The options are then parsed on
        // the calling thread, and the open itself runs later on the event dispatch thread.
        if (!m_isFrameReady)
        {
            throw new RuntimeException(Res.getString(Res.CANNOT_REMOTE_STARTUP));
        }
        if (m_frame.isRunningTask())
        {
            throw new RuntimeException(Res.getString(Res.CANNOT_REMOTE_CYLAVAN_BUSY));
        }

        final CommandLineOptions opts = new CommandLineOptions();
        opts.parseArgs(args);
        SwingUtilities.invokeLater(new Runnable(){
            public void run()
            {
                try
                {
                    openShortCutsAndURLs(opts);
                }
                catch(final Throwable t)
                {
                    UserInput.showError(new ErrorHandlerImpl(m_frame), t);
                }
            }
        });
    }

    /**
     * Deletes the shortcut file only when the deleteshortcut option was given. A failed delete is
     * ignored.
     */
    private static void cleanupShortcut(final CommandLineOptions opts, final File shortcut)
    {
        try
        {
            if (opts.hasOption(DELETE_SHORTCUT_OPTION))
            {
                shortcut.delete();
            }
        }
        catch(Exception exc)
        {
            //no-op
        }
    }

    /**
     * Scales the look and feel defaults by the given factor.
     *
     * @param scale the amount to grow or shrink all look and feel fonts.
     */
    private static void scaleFonts(final float scale)
    {
        // Only Font values are scaled. The results go into UIManager's own defaults, which take
        // precedence over the look and feel defaults. For example, a 12 pt font with a scale of
        // 1.5 becomes 18 pt.
        UIDefaults props = UIManager.getLookAndFeelDefaults();
        for(Enumeration e = props.keys(); e.hasMoreElements ();)
        {
            Object key = e.nextElement();
            if (props.get(key) instanceof Font)
            {
                Font font = (Font)props.get(key);
                Font def = null;
                def = font.deriveFont(font.getSize2D() * scale);
                UIManager.put(key, def);
            }
        }
    }

    /**
     * The the look and feel using the options stored in the default instance of
     * the CylaVanClientOptions object. If the LNF name is contained in the
     * options file it is used to set the LNF, otherwise the system LNF is
     * used. In addition a FontAdjust value my be specified which is passed
     * along with the LNF name.
     */
    public static void setLNF()
    {
        LookAndFeelUtils.setAllowUserChanges(true);        
        LookAndFeelUtils.addBorlandLookAndFeel();
        
        // Set the look and feel of the application.
        try
        {
            CylaVanClientOptions options = CylaVanClientOptions.getDefault();
            // Reloaded before reading, so the latest saved options are used.
            options.reloadIfNeeded();

            // Without a stored value, the platform's system look and feel is used with a font
            // adjustment of "0". Any failure is only logged at debug level and the look and feel
            // stays unchanged.
            final String lnfclass =
                options.getOption("Workspace::JavaLNFClass",
                UIManager.getSystemLookAndFeelClassName());
            final String fontAdjust =
                options.getOption("Workspace::FontAdjust", "0");

            LookAndFeelUtils.setLookAndFeel(lnfclass, fontAdjust);
        }
        catch(Throwable t)
        {
            // There was a problem either loading the options file or loading
            // the look and feel.

            m_logger.debug("Problem setting LNF", t);
        }
    }

    private static void restoreWorkspace(final CylaVanFrame frame)
    {
        try
        {
            CylaVanClientOptions options = CylaVanClientOptions.getDefault();
            options.reloadIfNeeded();
            
            // When the user has turned off workspace restore, no shortcut files are opened.
            if ( options.getWorkspaceRestoreShortcuts() == false )
            {
                return;   // they've turned off workspace restore                
            }
        
            // Workspace files are read from the folder holding the server list file. If that
            // folder is unknown, nothing is opened.
            final File loc = getDefaultPath();
            Runnable runner = new Runnable()
            {
                public void run()
                {
                    if (loc != null)
                    {
                        com.borland.cylavan.gui.model.ErrorHandler handler = new ErrorHandlerImpl(frame);
                        String[] shortCutNames = ProjectExitOp.getCurrentWorkspaceNames(loc);
                        NameComp[] ncNames = new NameComp[shortCutNames.length];
                        for(int i=0; i<ncNames.length; i++)
                        {
                            ncNames[i] = new NameComp(shortCutNames[i]);
                        }
                        // Files open in descending order of their number, so Workspace3 opens
                        // before Workspace1. All of them share one MultipleOpenMgr.
                        Arrays.sort(ncNames);
                        MultipleOpenMgr moMgr = new MultipleOpenMgr();
                        for(NameComp ncName : ncNames)
                        {
                            File file = new File(loc, ncName.m_name);
                            // Names that do not refer to a regular file are skipped.
                            if(file.isFile())
                            {
                                openShortcutFile(file, frame, moMgr, true, handler);
                            }
                        }
                    }
                }
            };
            // The opening is deferred to the event dispatch thread. Failures reading the options
            // are only logged.
            SwingUtilities.invokeLater(runner);
        }
        catch(Throwable t)
        {
            m_logger.debug("Problem reading client options file");
        }
    }

    /**
     * Orders workspace file names by the number that follows the "Workspace" prefix length.
     */
    private static class NameComp implements Comparable<Object>
    {
        String m_name;
        int m_number;

        private NameComp(String name)
        {
            m_name = name;
            // Reads decimal digits starting right after the prefix length and stops at the first
            // non-digit. For example, "Workspace12.x" gives 12. A name with no digits there, or
            // one no longer than the prefix, gives 0.
            for(int i=WORKSPACE_FILE_NAME_PREFIX.length(); i<name.length(); i++)
            {
                int val = Character.digit(name.charAt(i), 10);
                if(val<0)
                {
                    break;
                }
                m_number *= 10;
                m_number += val;
            }
        }

        public int compareTo(Object o)
        {
            // Subtracting this number from the other's gives a descending order. For example, 1
            // compared with 3 returns 2, so 1 sorts after 3.
            return(((NameComp)o).m_number - m_number);
        }
    }

    private static void openShortcutFile(final File file,
                                         final CylaVanFrame frame,
                                         final MultipleOpenMgr moMgr,
                                         final boolean isWorkspaceFile,
                                         final com.borland.cylavan.gui.model.ErrorHandler handler)
    {
        ProjectOpen po = new ProjectOpen(frame, handler, null, null, 11);
        po.run(new Runnable()
        {

            public void run()
            {
                try
                {
                    ShortcutContext context = new ShortcutContext()
                    {
                        public Server getServer(ServerInfo srvInfo)
                        {   
                            final ServerConnectionsModel model = ServerConnectionsModel.getDefault();
                            int count = model.numConnections(srvInfo, false);
                            final LogOnContext context = new LogOnContext();
                            context.setServerInfo(srvInfo);
                            context.setAuthenticator(new CylaVanAuthenticator(po.getParent()));
                            context.setPasswordChooser(new CylaVanPasswordChooser(po.getParent()));
                            // The logon dialog is always shown when more than one connection to
                            // this server is open.
                            context.setAlwaysShow(count > 1);
                            context.setForceUserLogon(true);
                            context.setErrorHandler(po.getHandler());
                            return model.logOn(context);
                        }

                        public MultipleOpenMgr getMultipleOpenMgr()
                        {
                            return moMgr;
                        }

                        public boolean isWorkspaceShortcut()
                        {
                            return isWorkspaceFile;
                        }
                    };
                    ProjectOpenShortcutOp op = new ProjectOpenShortcutOp();
                    op.setShortcutFile(file);
                    op.setShortcutContext(context);
                    // Items from workspace shortcuts are always opened with editing off.
                    op.setEditItems(false);
                    op.performAction(frame, po.getHandler(), 
                            new DefaultOperationLoggingContext());
                }
                catch(Throwable err)
                {
                   po.showError(err);
                }
            }
        });
    }

    private static void openShortCutsAndURLs(final CommandLineOptions options)
    {
        // When both options are given, the shortcut wins and the URL is ignored.
        if(options.hasOption(SHORTCUT_OPTION))
        {
            String file = options.getOptionValue(SHORTCUT_OPTION);
            if(file != null)
            {
                File shortcut = new File(file);
                handleShortcut(shortcut, options);
            }
            else
            {
               // The shortcut option was given without a file name. The message names the option.
               JOptionPane.
                  showMessageDialog(null, Res.formatKey(Res.
                     SHORTCUT_MISSING_PARAMETER_ERROR_MSG, new Object[] {
                     SHORTCUT_OPTION }), AppName.getAppName(), JOptionPane.
                     ERROR_MESSAGE);
            }
        }
        else if(options.hasOption(OPEN_URL_OPTION))
        {
            String urlv = options.getOptionValue(OPEN_URL_OPTION);
            handleURL(urlv);
        }
    }

    public static void handleShortcut(final File shortcut, final CommandLineOptions options)
    {
        // The frame is raised first, so any error dialog that follows appears over it.
        bringCylaVanFrameToFront();
        if(shortcut.exists() && shortcut.isFile())
        {
            // If the license does not allow running the client, nothing is opened and no message
            // is shown.
            if(Licenses.getLicenses().canRunClient())
            {
                String user = null;
                String pwd = null;
                if(options.hasOption(USERNAME_OPTION))
                {
                    user = options.getOptionValue(USERNAME_OPTION);
                    if(user == null)
                    {
                        JOptionPane.
                            showMessageDialog(null, Res.formatKey(Res.
                                SHORTCUT_BAD_USERNAME_PARAMETER_ERROR_MSG,
                                    new Object[] { USERNAME_OPTION }),
                                    AppName.getAppName(),
                            JOptionPane.ERROR_MESSAGE);
                        cleanupShortcut(options, shortcut);
                    }

                    // A password is read only when a username option is also present.
                    if(options.hasOption(PASSWORD_OPTION))
                    {
                        pwd = options.getOptionValue(PASSWORD_OPTION);
                        if(pwd == null)
                        {
                            JOptionPane.
                                showMessageDialog(null, Res.formatKey(Res.
                                    SHORTCUT_BAD_PASSWORD_PARAMETER_ERROR_MSG,
                                        new Object[] { PASSWORD_OPTION }),
                                    AppName.getAppName(),
                                    JOptionPane.ERROR_MESSAGE);
                            cleanupShortcut(options, shortcut);

                        }
                    }
                }
                final String uname = user == null ? null : user;
                final String pass  = pwd == null ? null : pwd;  //same and then can be final
                final CylaVanFrame fframe = m_frame;
                // The noedit option turns editing off for the opened items.
                final boolean editItems = !options.hasOption(NO_EDIT_OPTION);
                final ErrorHandlerImpl handler = new ErrorHandlerImpl(m_frame);

                Runnable runner = new Runnable()
                {
                   public void run()
                   {

                       try
                       {
                           ShortcutContext context = new ShortcutContext()
                           {
                               // User name and password from the command line are passed to the
                               // logon. Either may be null.
                               public Server getServer(ServerInfo srvInfo)
                               {
                                   final ServerConnectionsModel model = ServerConnectionsModel.getDefault();
                                   int count = model.numConnections(srvInfo, false);

                                   final LogOnContext context = new LogOnContext();
                                   context.setServerInfo(srvInfo);
                                   context.setAuthenticator(new CylaVanAuthenticator(fframe));
                                   context.setUserName(uname);
                                   context.setPassword(pass);
                                   context.setPasswordChooser(new CylaVanPasswordChooser(fframe));
                                   context.setAlwaysShow(count > 1);
                                   context.setForceUserLogon(true);
                                   context.setErrorHandler(handler);
                                   return model.logOn(context);
                               }

                               // Command-line shortcuts use no shared MultipleOpenMgr and are not
                               // treated as workspace shortcuts.
                               public MultipleOpenMgr getMultipleOpenMgr()
                               {
                                   return null;
                               }

                               public boolean isWorkspaceShortcut()
                               {
                                   return false;
                               }
                           };
                           ProjectOpenShortcutOp op = new ProjectOpenShortcutOp();
                           op.setShortcutFile(shortcut);
                           op.setShortcutContext(context);
                           op.setEditItems(editItems);
                           op.performAction(fframe, handler, 
                                   new DefaultOperationLoggingContext());
                           // The shortcut is cleaned up after both success and failure, so the
                           // deleteshortcut option applies either way.
                           cleanupShortcut(options, shortcut);
                       }
                       catch(Exception exc)
                       {
                           ErrorHandler.showError(null, exc);
                           cleanupShortcut(options, shortcut);
                       }
                   }
               };
               UIUtil.runAlways(m_frame, runner);
            }
        }
        else
        {
           JOptionPane.
              showMessageDialog(null, Res.formatKey(Res.
                 SHORTCUT_BAD_PARAMETER_ERROR_MSG, new Object[] {
                 shortcut.getPath() }), AppName.getAppName(),
                 JOptionPane.ERROR_MESSAGE);
        }
    }

    public static void handleURL(String urlv)
    {
        // A null URL is ignored without any message, unlike a missing shortcut value.
        if(urlv != null)
        {
            bringCylaVanFrameToFront();
            final String url =  urlv.toString();
            final ErrorHandlerImpl handler = new ErrorHandlerImpl(m_frame);
            Runnable runner = new Runnable()
            {
               public void run()
               {
                  (new OpenURLOp(url, false)).performAction(m_frame, handler, 
                          new DefaultOperationLoggingContext());
               }
            };
            UIUtil.runAlways(m_frame, runner);
        }
    }

    private static void bringCylaVanFrameToFront()
    {
        try
        {
            Runnable runner = new Runnable()
            {
                public void run()
                {
                      // The frame is restored from the minimized state before focus is requested.
                      if(m_frame.getState() == Frame.ICONIFIED)
                      {
                        m_frame.setState(Frame.NORMAL);
                      }

                      if(!m_frame.isFocusedContainer())
                      {
                          //This should bring it to the front no matter what.
                          m_frame.setAlwaysOnTop(true);
                          m_frame.requestFocus();
                          m_frame.setAlwaysOnTop(false);
                      }
                  }
               };
               
               // Runs directly on the event dispatch thread, because invokeAndWait throws when
               // called from it. From other threads, the caller is blocked until the frame has
               // been raised.
               if(SwingUtilities.isEventDispatchThread())
               {
                   runner.run();
               }
               else
               {
                   SwingUtilities.invokeAndWait(runner);
               }
        }
        catch (Throwable ex)
        {
            // Failing to raise the frame is only logged, so the shortcut or URL is still opened.
            m_logger.debug("problem with bringing CylaVanFrame to front", ex);
        }
    }

    /**
     * Returns the folder containing the server list file, or null when there is no such file or it
     * has no parent folder.
     */
    private static File getDefaultPath() throws IOException
    {
        File cfg = ConfigFiles.getServerList();
        if(cfg != null)
        {
            String loc = cfg.getParent();
            if(loc != null)
            {
                return new File(loc);
            }
        }
        return (null);
    }
}
