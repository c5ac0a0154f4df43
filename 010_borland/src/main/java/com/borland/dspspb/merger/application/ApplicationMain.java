/*
 * Starts and runs the merge application's main window: it reads the command line, picks a merge
 * pane for the given files, adds that pane to one shared frame, and shuts down when the frame
 * closes. The path is start, then startApplication, which calls getCommandLineInfo,
 * checkCommandLineInfo, extractFiles, createAppPaneByCommandLineArgs and setupApplicationPane in
 * that order, then adds the pane on the Swing event thread and shows or raises the frame. State
 * kept between starts lives in the instance: the frame, a map from a command line or pane to the
 * caller's FilesHandledCallback, and the ShutDown callbacks. Callers learn through
 * notifyFilesHandled when their files are handled, and a "fully" notice drops their callback.
 * shutDown saves the configuration, releases the frame's resources and ends the process only when
 * every ShutDown callback agrees.
 */
package com.borland.dspspb.merger.application;

import com.borland.dspspb.merger.ApplicationNameProvider;
import com.borland.dspspb.merger.action.CurrentActionSetAccess;
import com.borland.dspspb.merger.application.help.HelpGate;
import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextDifferencesProcessor;
import com.borland.dspspb.merger.options.OptionManager;
import com.borland.dspspb.merger.options.OptionManagerAccess;
import com.borland.dspspb.merger.options.OptionPage;
import com.borland.dspspb.merger.resources.icons.Icons;
import com.borland.dspspb.merger.status.ProgressTask;
import com.borland.dspspb.merger.util.ExternalHelpProvider;
import com.borland.dspspb.merger.util.HelpDisplayProvider;
import com.borland.dspspb.merger.util.TestMode;
import com.borland.dspspb.merger.util.commandline.CommandLineInfo;
import com.borland.dspspb.merger.util.commandline.CommandLineInfoFactory;
import com.borland.dspspb.merger.view.ApplicationChangeVetoException;
import com.borland.dspspb.merger.view.ApplicationFrame;
import com.borland.dspspb.merger.view.ApplicationFrameFactory;
import com.borland.dspspb.merger.view.ApplicationPane;
import com.borland.dspspb.merger.view.ApplicationView;
import com.borland.dspspb.merger.view.event.ApplicationPaneEvent;
import com.borland.dspspb.merger.view.event.ApplicationViewEvent;
import com.borland.dspspb.merger.view.event.ApplicationViewListener;
import com.borland.dspspb.merger.view.event.ApplicationViewListenerAdapter;
import com.borland.dspspb.merger.view.impl.panes.imagepane.ImageMergeApplicationPane;
import com.borland.dspspb.merger.view.panes.ApplicationPaneBase;
import com.borland.dspspb.merger.view.panes.textpane.TextMergeApplicationPane;
import com.borland.dspspb.merger.view.panes.treepane.FileTreeMergeApplicationPane;
import com.borland.dspspb.merger.view.util.ModifiedFilesHandler;
import com.borland.dspspb.merger.view.util.UnsavedResult;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.ArrayHelper;
import com.borland.dspspb.util.helpers.Debug;
import com.borland.dspspb.util.helpers.MapHelper;
import com.borland.dspspb.util.helpers.ResourceHelper;
import com.borland.dspspb.util.io.AnnotatedFile;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public class ApplicationMain {

  /**
   * Key in the options map under which setupApplicationPane looks up an IdenticalCallback; when
   * present, it decides about identical files instead of a dialog.
   */
  public static Object CALL_BACK_IF_FILES_ARE_IDENTICAL = new Object();
  /**
   * Key in the options map read as a boolean (default false) and passed to the frame actions and
   * the option page setup.
   */
  public static Object NO_NEW_COMPARISONS = new Object();

  /**
   * Null until the first successful start assigns a new frame, and set back to null by shutDown;
   * most methods test it for null before use.
   */
  protected ApplicationFrame __frame;

  /**
   * ShutDown callbacks added by addStopList without duplicates and asked in insertion order by
   * checkStopList.
   */
  protected ArrayList stopCallbacks = new ArrayList();
  /**
   * Set by each start call and may be null, in which case toFront never uses the native path.
   */
  protected WindowOnTopAssistent frameOnTopAssistent;
  /**
   * Maps a CommandLineInfo, and later the pane created for it, to the caller's
   * FilesHandledCallback; entries are removed when notified with fully set.
   */
  protected Map filesHandledCallback = new HashMap();
  private static int instancesCounter = 0;
  protected FrameActions frameActions = new FrameActions();
  
  /**
   * Shared instance returned by getInstance; created lazily on the first call.
   */
  private static ApplicationMain myInstance;
  /**
   * Set by the first getNewInstance call so that later calls build fresh instances instead of
   * returning the shared one.
   */
  private static boolean gotInstance;
  
  
  
  /**
   * Asked during shutDown; returning false keeps the process running instead of exiting.
   */
  public interface ShutDown {
    boolean shutDown();
  }

  /**
   * Called with fully false after files are loaded into a pane, and with fully true when no
   * further call for that command line or pane will come.
   */
  public interface FilesHandledCallback {
    void handled(boolean fully, int result);
  }

  public interface Launcher {
    void start();
    void stop();
  }

  /**
   * accepted is called only after checkCommandLineInfo lets the start go on.
   */
  public interface CommandLineProcessingListener extends CommandLineInfo.ProcessingListener {
    void accepted(CommandLineInfo info);
  }

  /**
   * Returns true when it raised the window itself; false makes toFront fall back to plain Swing
   * calls.
   */
  public interface WindowOnTopAssistent {
      boolean toFront(Window window, boolean titleLookup);
  }

  /**
   * Returning false stops opening a diff of two identical files.
   */
  public interface IdenticalCallback {
    boolean shallContinue();
  }

  /**
   * Returns the JOptionPane option value the user picked, as showConfirmDialog does.
   */
  public interface ConfirmDialogGate {
    int showConfirmDialog(Object message, String title, int messageType, int optionType, Icon icon);
  }

  /**
   * Copies the static option set into this instance's own set, so an instance can add options
   * without changing the shared defaults.
   */
  protected ApplicationMain() {
    instanceParametersMap.addAll(parametersMap);
    alreadyOnTheTop = false;
    // One-shot listener: before a pane is added, it removes and disposes the active pane if that
    // pane has exactly the same class, so a new comparison of the same kind replaces the old one.
    // A veto from the removal is ignored and the old pane stays.
    paneReplacer = new ApplicationViewListenerAdapter() {
      public void applicationPanesWillBeAdded(ApplicationPaneEvent event) {
        ApplicationPane applicationPane = event.getApplicationPanes()[0];
        ApplicationPane pane = __frame.getActiveApplicationPane();
        if (pane != null && pane.getClass() == applicationPane.getClass()) {
          try {
            __frame.removeApplicationPane(pane);
            pane.dispose();
          } catch (ApplicationChangeVetoException e) {
          }
        }
        // Unregistering itself makes the replacement happen once per start; startApplication
        // registers it again for the next start.
        __frame.removeApplicationViewListener(this);
      }
    };
    
    // Every construction overwrites the global application name with this class's name, so the
    // last instance created wins.
    ApplicationNameProvider.APPLICATION_NAME = getApplicationName();
    instancesCounter ++;
  }
  
  /**
   * Lazy creation without synchronization, so only the first caller's thread should create it.
   */
  public static ApplicationMain getInstance() {
    if (myInstance == null) myInstance = new ApplicationMain();  
    return myInstance;
  }
  
  /**
   * The first call returns the shared instance; each later call creates a new object of the shared
   * instance's runtime class through its no-argument constructor, and falls back to the shared
   * instance if reflection fails.
   */
  public static ApplicationMain getNewInstance() {
    if (gotInstance && myInstance != null) {
      try {
        return (ApplicationMain)myInstance.getClass().newInstance();
      } catch (Exception e) {  
      }
      return myInstance;
    } 
    gotInstance = true;
    return getInstance();
  }  

  /**
   * Makes this object's frame actions the current action set before the shared instance is
   * replaced by main.
   */
  protected void setInstance(ApplicationMain main) {
    CurrentActionSetAccess.setCurrentActionSet(frameActions.getActionSet());  
    ApplicationMain.myInstance = main;
  }
  
  /**
   * When true, toFront first tries the WindowOnTopAssistent, and showConfirmDialog shows its
   * dialog without a parent after iconifying the frame.
   */
  public static final Option.BooleanOption USE_NATIVE_TO_PUT_FRAME_ON_TOP = new Option.BooleanOption("use_native_code_to_put_frame_on_top",
                                                                                                    true);
  /**
   * Used only when the native way fails or is off: toFront iconifies and restores the frame once
   * to bring it forward.
   */
  public static final Option.BooleanOption USE_ICONIFYING_TO_PUT_FRAME_ON_TOP =
       new Option.BooleanOption("use_iconifying_to_put_frame_on_top", false);

  /**
   * When true, closing stores the active pane's class name in LAST_MERGE, and the next start
   * without a file type recreates that pane class.
   */
  public static final Option.BooleanOption SHOW_LAST_MERGE_ON_STARTUP = new Option.BooleanOption("show_last_merge_on_startup", false);
  public static final Option.StringOption LAST_MERGE = new Option.StringOption("last_merge", null);
  /**
   * Chooses the default pane when no type is given and no last merge is restored: true gives a
   * text merge pane, false a folder tree pane.
   */
  public static final Option.BooleanOption SHOW_FILE_MERGE_ON_STARTUP = new Option.BooleanOption("show_file_merge_on_startup", true);

  /**
   * When true, start calls showStartEntry instead of startApplication.
   */
  public static final Option.BooleanOption USE_TUTORIAL_MODE = new Option.BooleanOption("use_tutorial_mode", false);
  public static final Option.BooleanOption SHOW_TUTORIAL_MESSAGE = new Option.BooleanOption("show_tutorial_message", true);

  public static final Option.BooleanOption LAUNCH_DAEMON = new Option.BooleanOption("launch_daemon", true);
  public static final Option.BooleanOption LAUNCH_QSTART = new Option.BooleanOption("launch-quick-start", true);
  /**
   * When true and exactly two files are opened in a text pane, files that show no differences
   * trigger a question before the diff opens.
   */
  public static final Option.BooleanOption DONT_START_IF_NO_DIFFERENCES = new Option.BooleanOption("dont-start-if-no-differences", false);

  /**
   * Built-in command-line options, all added to parametersMap below; the usage text lists every
   * option whose isHidden returns false.
   */
  public static final CommandLineInfo.Option NO_QUICK_START  =
          new CommandLineInfo.Option("noquickstart", null, ResourceHelper.getString("application-launcher_i18n",
                  "ApplicationMain.ApplicationMainLaunchQuickStartOption", "Do not start Quick Start"));
  public static final CommandLineInfo.Option DONT_START_DAEMON  =
          new CommandLineInfo.Option("nodaemon", null, ResourceHelper.getString("application-launcher_i18n",
                  "ApplicationMain.ApplicationMainMultiplyInstancesOption", "Allow multiple instances"));
  /**
   * Hidden option that must carry a value.
   */
  public static final CommandLineInfo.Option DAEMON_PORT  =
          new CommandLineInfo.Option("port", null, "Daemon commuicationPort") {

            public boolean isValueRequired() {
              return true;
            }
            public boolean isHidden() {
              return true;
            }

          };
  /**
   * Hidden option; when present, getCommandLineInfo turns debug output on.
   */
  public static final CommandLineInfo.Option DEBUG_MODE  =
          new CommandLineInfo.Option("debug", null, "Debug mode") {
            public boolean isHidden() {
              return true;
            }
          };
  /**
   * Makes setupApplicationPane mark every passed file as not kept in history before loading it.
   */
  public static final CommandLineInfo.Option NO_HISTORY_FOR_PASSED_FILES =
          new CommandLineInfo.Option("nohistory", null, ResourceHelper.getString("application-launcher_i18n",
                  "ApplicationMain.ApplicationMainNoHistoryOption", "Do not keep passed files in the history"));
   /**
    * Switches the READ_ONLY_MODE configuration value on while the pane is created, and it is
    * restored afterwards.
    */
   public static final CommandLineInfo.Option READ_ONLY_MODE =
          new CommandLineInfo.Option("diffonly", null, ResourceHelper.getString("application-launcher_i18n",
                  "ApplicationMain.ApplicatoinManReadOnlyOption", "Open diff in read-only mode"));

  /**
   * A LinkedHashSet keeps insertion order, which is the order these options follow the accepting
   * options in the usage text.
   */
  protected static Set parametersMap = new LinkedHashSet();
  static {
    parametersMap.add(NO_QUICK_START);
    parametersMap.add(DONT_START_DAEMON);
    parametersMap.add(DAEMON_PORT);
    parametersMap.add(DEBUG_MODE);
    parametersMap.add(READ_ONLY_MODE);
    parametersMap.add(NO_HISTORY_FOR_PASSED_FILES);
  }

  /**
   * The option set handed to the command-line parser and appended to the usage text; filled from
   * parametersMap in the constructor.
   */
  protected Set instanceParametersMap = new LinkedHashSet();
  public Set getParametersMap() {
    return instanceParametersMap;
  }

  /**
   * True when the last start passed no files; the iconify-and-restore trick in toFront runs only
   * while this is false and then sets it, so it happens at most once per start that passed files.
   */
  private transient boolean alreadyOnTheTop;

  /**
   * Registered on the frame only when more than one pane is allowed.
   */
  private ApplicationViewListener paneReplacer;

  public static final int OPTION_DESCRIPTION_POSITION = 30;

  /**
   * Localized name with the default "Merger"; used as the title of every dialog this class shows.
   */
  protected String getApplicationName () {
    return ResourceHelper.getString("application-launcher_i18n",
                                    "ApplicationMain.MergerName", "Merger");
  }


  public static void main(String [] args) throws ClassNotFoundException {
    // The factories of the options, actions and image compare register themselves when loaded,
    // as Launcher loads them; Launcher itself would make the instance a DiffMergeUtility.
    Class.forName("com.borland.dspspb.merger.config.impl.PropertiesFileBasedConfigInitializer");
    Class.forName("com.borland.dspspb.merger.action.impl.ActionFactoryImpl");
    Class.forName("com.borland.dspspb.merger.mergecomponent.imagemerge.impl.ImageMergeUIFactoryImpl");
    // Starts with no listener, callbacks, assistant or options, so the frame is standalone and,
    // with no ShutDown callbacks, shutDown always ends in exit(1).
    getInstance().start (args, null, null, null, null, null);
  }

  /**
   * Registers the shutdown callbacks before taking either path; any Throwable is printed and not
   * passed on, so the caller cannot tell from an exception that the start failed.
   */
  public void start (String[] args, CommandLineProcessingListener listener, ShutDown[] shutDownCallback,
                     FilesHandledCallback filesHandledCallback, WindowOnTopAssistent toFrontProvider, Map options) {
    try {
      addStopList(shutDownCallback);
      this.frameOnTopAssistent = toFrontProvider;
      boolean showQuickStart = ConfigAccess.getConfig().getValue(USE_TUTORIAL_MODE);
      if (showQuickStart) {
        showStartEntry(args);
      } else {
        startApplication(args, listener, filesHandledCallback, options);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  private void showStartEntry(String[] args) {
  }

  /**
   * Synchronized so that starts arriving from several threads do not interleave on the frame and
   * the callback map. A start reuses the existing frame or builds a new one, and assigns a new
   * frame to __frame only after a pane was created and set up, so early failures leave __frame
   * untouched.
   */
  protected synchronized void startApplication(final String[] args,
                                               CommandLineProcessingListener listener, FilesHandledCallback callback, Map options){
    // Sets the system look and feel on every start, before any component of this start is created.
    setPlaf();
    final CommandLineInfo commandLineInfo = getCommandLineInfo(args, listener);
    // A false result means the user cancelled the message dialog, so nothing is created.
    if (!checkCommandLineInfo(commandLineInfo)) return;
    // The callback is keyed by the command line until a pane exists, then it is also stored under
    // the pane.
    this.filesHandledCallback.put(commandLineInfo, callback);

    if (listener != null) listener.accepted(commandLineInfo);

    this.alreadyOnTheTop = commandLineInfo.getFiles () == null;

    // The configured read-only value is saved so the command-line switch affects only the pane
    // created by this start.
    boolean originalReadOnlyMode = ConfigAccess.getConfig().getValue(ApplicationPane.READ_ONLY_MODE);
    boolean readOnlyMode = commandLineInfo.hasOption(READ_ONLY_MODE);
    if (readOnlyMode) {
      ConfigAccess.getConfig().setValue(ApplicationPane.READ_ONLY_MODE, readOnlyMode);
    }
    
    ApplicationFrame frame = this.__frame;
    final boolean newFrame = frame == null;
    // An existing frame is only repainted; its actions and listeners were set up by the start that
    // created it.
    if (!newFrame) {
      this.__frame.repaint();
    } else {
      // The action set must be current before the frame is created, so the frame picks up these
      // actions.
      CurrentActionSetAccess.setCurrentActionSet(frameActions.getActionSet());
      frame  = ApplicationFrameFactory.getInstance().createApplicationFrame(options);
      initFrameActions(frame, options);
    }
    // May drop files past the third one and tell the user which were ignored.
    final File [] files = extractFiles(frame, commandLineInfo);
    ApplicationPane createdPane = null;
    try {
      // Any Throwable from pane creation is printed and treated as no pane.
      createdPane = createAppPaneByCommandLineArgs(files, frame, commandLineInfo);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    final ApplicationPane appPane = createdPane;
    // For a new frame, __frame is still null here, so shutDown skips saving the configuration and
    // goes straight to the ShutDown callbacks.
    if (appPane == null) {
      notifyFilesHandled(commandLineInfo, true);
      // A start that opens no window ends as closing its last window would.
      if (newFrame) shutDown();
      return;
    } else {
      ConfigAccess.getConfig().setValue(ApplicationPane.READ_ONLY_MODE, originalReadOnlyMode);
      // Later notifications use the pane as the key; when no callback was given, the command-line
      // entry is removed.
      if (this.filesHandledCallback.get(commandLineInfo) != null) {
        this.filesHandledCallback.put(appPane, this.filesHandledCallback.get(commandLineInfo));
      } else {
        this.filesHandledCallback.remove(commandLineInfo);
      }
    }
    boolean ok = false;
    try {
      // false means the user declined to open identical files, or setup threw.
      ok = setupApplicationPane(files, appPane, commandLineInfo.hasOption(NO_HISTORY_FOR_PASSED_FILES), options);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    if (!ok) {
      notifyFilesHandled(appPane, true);
      if (newFrame) shutDown();
      return;
    }

    if (newFrame) {
      this.__frame = frame;
      startPeparingFrame();
      // The option pages are prepared 5 seconds later when the HOST_WINDOW option holds a non-null
      // value, at once otherwise.
      prepareOptionPages(frame, MapHelper.getObject(options, ApplicationFrameFactory.HOST_WINDOW, Object.class) != null,
                         MapHelper.getBoolean(options, NO_NEW_COMPARISONS, false),
                         (ExternalHelpProvider)MapHelper.getObject(options, ExternalHelpProvider.EXTERNAL_HELP_PROVIDER,
                                                                            ExternalHelpProvider.class),
                         appPane);
    }
    
    // Removing before adding keeps the replacer registered only once on a reused frame.
    if (!ConfigAccess.getConfig().getValue(ApplicationView.ONLY_ONE_PANE_ALLOWED)) {
      this.__frame.removeApplicationViewListener(this.paneReplacer);
      this.__frame.addApplicationViewListener(this.paneReplacer);
    }
    
    // The pane is added on the event thread; whether adding fails or not, the finally block shows
    // a new frame or raises an existing one.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        try {
          __frame.addApplicationPane(appPane);
        } catch (Throwable e) {
          // A veto shows an error dialog outside test mode; every failure notifies the callback
          // fully, since the pane will never be shown.
          if (e instanceof ApplicationChangeVetoException && TestMode.isOff()) {
            showConfirmDialog(ResourceHelper.getString("application-launcher_i18n",
                                                       "ApplicationMain.CouldNotAddNewDiffPaneError", "Could not add new diff pane"),
                               __frame.getApplicationName(), commandLineInfo.isHelpRequested () ? JOptionPane.INFORMATION_MESSAGE :
                               JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, Icons.APPLICATION_ICON);
          };
          e.printStackTrace();
          notifyFilesHandled(appPane, true);
        } finally {
          // Runs off the event thread; showFrame itself defers the actual showing back to the
          // event thread.
          new Thread(new Runnable() {
            public void run() {
              if (__frame != null) {
                if (newFrame) showFrame(__frame);
                else toFront(__frame.getFrameUI(), true);
              }
            }
          }).start();
        }
      }
    });

  }

  /**
   * Parses the arguments against this instance's option set; the debug option takes effect at once
   * so later steps already log.
   */
  protected CommandLineInfo getCommandLineInfo(String[] args, CommandLineInfo.ProcessingListener listener) {
    CommandLineInfo commandLineInfo = CommandLineInfoFactory.getInstance().createCommandLineInfo(
                                                              args, instanceParametersMap, listener);
    if (commandLineInfo.hasOption(DEBUG_MODE)) {
      Debug.init(true);
    }
    return commandLineInfo;
  }

  /**
   * Shows a dialog only when parsing failed, warned or help was asked for; warnings come first,
   * then failures. The usage text is added only when there are no warnings. Only CANCEL_OPTION
   * stops the start: OK, or closing the dialog (CLOSED_OPTION, -1), lets it go on, so after "help"
   * the application still opens.
   */
  protected boolean checkCommandLineInfo(CommandLineInfo commandLineInfo) {
    if (commandLineInfo.isFailed() || commandLineInfo.hasWarning() || commandLineInfo.isHelpRequested()) {
        StringBuffer message = new StringBuffer();

        final String[] warningMessages = commandLineInfo.getWarningMessages();
        for (int i=0; i<warningMessages.length; i++) {
            message.append(warningMessages[i]);
            message.append("\n");
        }
        final String[] failMessages = commandLineInfo.getFailMessages();
        for (int i=0; i<failMessages.length; i++) {
            message.append(failMessages[i]);
            message.append("\n");
        }

        if (!commandLineInfo.hasWarning()) {
          message.append(getUsageString(commandLineInfo));
        }

      int result;
      if (TestMode.isOn()) {
        // Test mode replaces the dialog with a queued answer.
        result = TestMode.popConfirmationResult();
      } else {
        result = showConfirmDialog(message, getApplicationName(),
                                          commandLineInfo.isHelpRequested () ? JOptionPane.INFORMATION_MESSAGE :
                                                       JOptionPane.ERROR_MESSAGE, JOptionPane.OK_CANCEL_OPTION, Icons.APPLICATION_ICON);
      }
      if (result == JOptionPane.CANCEL_OPTION) {
          notifyFilesHandled(commandLineInfo, true);
          return false;
      }
    }
    return true;
  }

  /**
   * Hook for a different general page; returning null leaves the registered general page in place.
   */
  protected OptionPage getGeneralOptionPage(boolean noNewComparison) {
    return new GeneralOptionPage(noNewComparison);
  }

  /**
   * The listener added here asks about unsaved changes before panes close and shuts down when the
   * frame closes.
   */
  protected void startPeparingFrame() {
    this.__frame.addApplicationViewListener(new FrameMainListener());
    // Closing is left to the application view listeners, so unsaved changes can veto it.
    this.__frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
  }

  /**
   * Reads the same two options as prepareOptionPages, with NO_NEW_COMPARISONS defaulting to false
   * and the help provider to null when absent.
   */
  protected void initFrameActions(ApplicationFrame frame, Map options) {
    frameActions.initActions (frame, MapHelper.getBoolean(options, NO_NEW_COMPARISONS, false),
                              (ExternalHelpProvider)MapHelper.getObject(options,
                                                                        ExternalHelpProvider.EXTERNAL_HELP_PROVIDER,
                                                                        ExternalHelpProvider.class));
  }

  /**
   * Only 2-way or 3-way is allowed
   */
  protected int getMergeType(File[] files) {
    // Null or fewer than three files give a two-way merge; three or more give a three-way merge,
    // since extra files are dropped by correctFiles.
    if (files != null && files.length > 2) {
      return 3;
    } else {
      return 2;
    }
  }

  /**
   * Returns the same array object when there are at most three files, so checkFiles can detect
   * trimming by reference. For five files, tail is 2 and ArrayHelper.reduce is called with start 3
   * and count 2.
   */
  protected File[] correctFiles(File[] files) {
    if (files != null) {
      int tail = files.length - 3;
      if (tail > 0) {
        files = (File[]) ArrayHelper.reduce(files, files.length - tail, tail);
      }
    }
    return files;
  }

  public File[] extractFiles(final ApplicationFrame frame, CommandLineInfo commandLineInfo) {
    File[] files = commandLineInfo.getFiles();
    return checkFiles(files, frame);
  }
  
  /**
   * Warns about dropped files outside test mode; in test mode the trimming happens silently.
   */
  public File[] checkFiles(File[] files, final ApplicationFrame frame) {
    File[] correctedFiles = correctFiles(files);
    if (correctedFiles != files && TestMode.isOff()) {
      StringBuffer messageBuffer = new StringBuffer();
        messageBuffer.append(ResourceHelper.getString("application-launcher_i18n",
                                  "ApplicationMain.ApplicationMainTooManyFilesErrorMessageHead", "Too many files: \n"));
        // Ignored files start at the trimmed length, so for five files the entries at indexes 3
        // and 4 are listed.
        for (int i = correctedFiles.length; i < files.length; i++) {
          messageBuffer.append(MessageFormat.format(ResourceHelper.getString("application-launcher_i18n",
                                                                             "ApplicationMain.ApplicationMainTooManyFilesErrorMessageBody", "File \"{0}\" will be ignored\n"),
                               new Object[] {files[i].getAbsolutePath()}));
        }
        showConfirmDialog(messageBuffer, getApplicationName(),
                              JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, Icons.APPLICATION_ICON);
    }
    files = correctedFiles;
    return files;
  }

  /**
   * Sets the current action set first, so every pane created here picks up this instance's
   * actions. The merge type applies only to the three fixed pane classes; a restored or default
   * pane is always two-way.
   */
  protected ApplicationPane createAppPaneByCommandLineArgs(final File[] files, final ApplicationFrame frame, final CommandLineInfo commandLineInfo) {
    ApplicationPane appPane = null;
    CurrentActionSetAccess.setCurrentActionSet(frameActions.getActionSet());
    int mergeType = getMergeType(files);
    // Only TEXT_FILE_TYPE, FOLDER_TYPE and IMAGE_TYPE map to a fixed pane class. Any other code
    // restores the last pane class or falls back to the startup defaults.
    if (commandLineInfo.getType() == CommandLineInfo.FOLDER_TYPE) {
      appPane = new FileTreeMergeApplicationPane(frame, mergeType);
    } else if (commandLineInfo.getType() == CommandLineInfo.TEXT_FILE_TYPE) {
      // A text pane started from the command line has automatic merging switched on.
      appPane = new TextMergeApplicationPane(frame, null, mergeType);
      ((TextMergeApplicationPane)appPane).getMergeUI().autoMerge(true);
    } else if (commandLineInfo.getType() == CommandLineInfo.IMAGE_TYPE) {
      appPane = new ImageMergeApplicationPane(frame, mergeType);
    } else {
      final Config config = ConfigAccess.getConfig();
      final boolean isLastMergeOpen = config.getValue(ApplicationMain.SHOW_LAST_MERGE_ON_STARTUP);
      if (isLastMergeOpen && config.getValue(ApplicationMain.LAST_MERGE) != null) {
          try {
              // The stored class must have a public constructor taking (ApplicationView, int); on
              // any failure the stack trace is printed and the startup defaults are used.
              Class paneClass = Class.forName(config.getValue(ApplicationMain.LAST_MERGE));
              Constructor constructor = paneClass.getConstructor(new Class[]{ApplicationView.class, int.class});
              appPane = (ApplicationPane)constructor.newInstance(
                      new Object[] {frame,
                              new Integer(2)});
          }
          catch (Exception e) {
              e.printStackTrace();
          }
      }
      if (appPane == null) {
         final boolean isFileMerge = config.getValue(ApplicationMain.SHOW_FILE_MERGE_ON_STARTUP);
          if (isFileMerge) {
              appPane = new TextMergeApplicationPane(frame, 2);
          } else {
              appPane = new FileTreeMergeApplicationPane(frame, 2);
          }
      }
    }
    return appPane;
  }

  /**
   * Returns false only when the identity check says not to continue; with no files the callback is
   * notified fully at once. The two files are replaced in the caller's array by AnnotatedFile
   * objects with an encoding, so the pane receives those objects.
   */
  protected boolean setupApplicationPane(final File[] files, final ApplicationPane appPane, final boolean noHistory, Map options) {
    if (files != null) {
      if(files.length == 2  && ConfigAccess.getConfig().getValue(DONT_START_IF_NO_DIFFERENCES) &&
          appPane instanceof TextMergeApplicationPane) {
        files[0] = convert(files[0]);
        files[1] = convert(files[1]);
        IdenticalCallback callback = (IdenticalCallback)MapHelper.getObject(options,
                                                                                          CALL_BACK_IF_FILES_ARE_IDENTICAL,
                                                                                          IdenticalCallback.class);
        if (!checkFiles4Identity(files, callback, new ConfirmDialogGate() {
          public int showConfirmDialog(Object message, String title, int messageType, int optionType, Icon icon) {
            return ApplicationMain.this.showConfirmDialog (message, title, messageType, optionType, icon);
          }
        })) {
          return false;
        }
      }
      // Standalone means no options or no HOST_WINDOW key; a standalone frame waits 500 ms before
      // loading files, a hosted one loads on the next timer tick.
      final boolean standalone = options == null || !options.containsKey(ApplicationFrameFactory.HOST_WINDOW);
      // Single-shot Swing timer, so the loading runs on the event thread after the pane was added
      // by the earlier invokeLater.
      Timer timer = new Timer (standalone ? 500 : 0, new ActionListener () {
          public void actionPerformed(ActionEvent e) {
            if (noHistory && files != null) {
                for (int i = 0; i < files.length; i++) {
                  final AnnotatedFile file = AnnotatedFile.getFile(files[i]);
                  file.keepInHistory(false);
                }
            }
            // Any earlier progress task is finished first, so a task found after setFiles belongs
            // to this load.
            ProgressTask task = appPane.getStatusBar().getProgressTask();
            if (task != null) {
              task.done();
            }
            ((ApplicationPaneBase)appPane).setFiles(files, true, true, true);

            // If loading started a progress task, the callback fires when the task is done;
            // otherwise at once. Both pass fully as false, so the callback stays registered until
            // the pane closes.
            task = appPane.getStatusBar().getProgressTask();
            if (task != null) {
              task.addListener(new ProgressTask.Adapter() {
                public void done() {
                  notifyFilesHandled(appPane, false);
                }
              });
            } else {
              notifyFilesHandled(appPane, false);
            }
          }
      });
      timer.setRepeats(false);
      timer.start();
    } else {
      notifyFilesHandled(appPane, true);
    }
    return true;
  }

  /**
   * Uses result 1 for every notice that gives no result.
   */
  protected void notifyFilesHandled(Object handle, boolean fully) {
    notifyFilesHandled(handle, fully, 1);
  }

  /**
   * A handle with no callback is ignored; fully removes the entry, so any later notice for that
   * handle does nothing.
   */
  protected void notifyFilesHandled(Object handle, boolean fully, int result) {
    FilesHandledCallback callback = (FilesHandledCallback)this.filesHandledCallback.get(handle);
    if (callback != null) {
      callback.handled(fully, result);
    }
    if (fully) {
      this.filesHandledCallback.remove(handle);
    }
  }

  /**
   * A failure is printed and the current look and feel is kept.
   */
  protected void setPlaf() {
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The help provider is obtained now, even when the pages are built after the 5-second
   * single-shot delay.
   */
  public void prepareOptionPages(final ApplicationView context, final boolean delay, final boolean noNewComparison,
                                 ExternalHelpProvider externalHelpProvider, final ApplicationPane pane) {
    final HelpDisplayProvider helpDisplayProvider = HelpGate.getInstance(externalHelpProvider);
    if (delay) {
      Timer timer = new Timer(5000, new ActionListener() {
                                      public void actionPerformed(ActionEvent e) {
                                        doPrepareOptionPages(context, noNewComparison, helpDisplayProvider, pane);
                                      }
                                    });
      timer.setRepeats(false);
      timer.start();
    } else {
      doPrepareOptionPages(context, noNewComparison, helpDisplayProvider, pane);
    }
  }

  /**
   * Replaces any registered page with the same id as the general page by a new one. When new
   * comparisons are disabled and the pane is a text pane, every page other than the file
   * comparison page and its direct children is also removed. Finally the registered file
   * comparison page is swapped for one built with this manager.
   */
  private void doPrepareOptionPages(ApplicationView context, boolean noNewComparison, HelpDisplayProvider helpDisplayProvider, ApplicationPane pane) {
    if (context == null) return;
    OptionManager manager = OptionManagerAccess.getOptionManager(context);
    manager.setOption(OptionManager.HELP_DISPLAY_PROVIDER, helpDisplayProvider);
    OptionPage generalPage = getGeneralOptionPage(noNewComparison);
    if (generalPage != null) {
      // Loops over a snapshot taken before any page is unregistered, so removal does not disturb
      // the iteration.
      final OptionPage[] pages = manager.getPages();
      for (int i = 0; i < pages.length; i++) {
        if (pages[i].getId().equals(generalPage.getId())) {
          manager.unregisterPage(pages[i]);
        } else if (noNewComparison
                   && pane instanceof TextMergeApplicationPane
                   && !pages[i].getId().equals(com.borland.dspspb.merger.options.optionPages.FileComparisonOptionPage.PAGE_ID)
                   && (pages[i].getParentPage() == null
                       || !pages[i].getParentPage().equals(com.borland.dspspb.merger.options.optionPages.FileComparisonOptionPage.PAGE_ID))) {
          manager.unregisterPage(pages[i]);
        }
      }
      manager.registerPage(generalPage);
    }
    // Read again because the pages changed above; only the first file comparison page found is
    // replaced.
    final OptionPage[] pages = manager.getPages();
    for (int i = 0; i < pages.length; i++) {
      if (pages[i].getId().equals(com.borland.dspspb.merger.options.optionPages.FileComparisonOptionPage.PAGE_ID)) {
        manager.unregisterPage(pages[i]);
        manager.registerPage(new FileComparisonOptionPage(manager));
        break;
      }
    }
  }

  /**
   * Returns true to continue opening. twoPasses is a one-element array filled by hasDifferences;
   * an IOException or any other Throwable also returns true, so a failed comparison never blocks
   * opening.
   */
  public boolean checkFiles4Identity(final File[] files, final IdenticalCallback callback, final ConfirmDialogGate gate) {
    TextDifferencesProcessor textDifferencesProcessor = new TextDifferencesProcessor();
    try {
      boolean[] twoPasses = new boolean[1]; 
      if (textDifferencesProcessor.
              hasDifferences(files, twoPasses)) {
        return true;
      }
      return handleIdenticalFiles(callback, gate, twoPasses[0]);
    } catch (IOException e) {
      return true;
    } catch (Throwable e) {
      e.printStackTrace();
      return true;
    }
  }

  /**
   * A callback, when given, decides alone and no dialog is shown. Otherwise the message says files
   * become identical after settings when twoPasses is set, else that they are identical,
   * mentioning settings when the preliminary comparison option is on. JOptionPane.YES_OPTION and
   * OK_OPTION are both 0, so Yes continues, while No (1) or closing (-1) stops. A Throwable
   * returns true.
   */
  public boolean handleIdenticalFiles(final IdenticalCallback callback, final ConfirmDialogGate gate, final boolean twoPasses) {
    try {
      int result = JOptionPane.OK_OPTION;
      if (callback != null) {
        if (!callback.shallContinue()) {
          return false;
        }
      } else {
        if (TestMode.isOn()) {
          result = TestMode.popConfirmationResult();
        } else {
          result = gate.showConfirmDialog ((
              (twoPasses ? ResourceHelper.getString("application-launcher_i18n",
                                                "ApplicationMain.FilesAreIdenticalMessage1Id",
                                                "\tFiles become identical when settings are applied.")
               : (ConfigAccess.getConfig().getValue(TextDifferencesProcessor.DO_PRELIMINARY_COMPARISON_USING_SETTINGS)
                  ? ResourceHelper.getString("application-launcher_i18n",
                                             "ApplicationMain.FilesAreIdenticalMessage2Id",
                                             "\tFiles are identical. (Settings were applied)")
                  : ResourceHelper.getString("application-launcher_i18n",
                                             "ApplicationMain.FilesAreIdenticalMessage3Id",
                                             "\tFiles are identical.")))
              + ResourceHelper.getString("application-launcher_i18n",
                                         "ApplicationMain.FilesAreIdenticalMessageTailId",
                                         "\n\tContinue opening diff?")),
              getApplicationName(), JOptionPane.INFORMATION_MESSAGE,
              JOptionPane.YES_NO_OPTION, Icons.APPLICATION_ICON);
        }
      }
      if (result == JOptionPane.OK_OPTION) {
        return true;
      } else {
        return false;
      }
    } catch (Throwable e) {
      e.printStackTrace();
      return true;
    }
  }

  /**
   * The saved bounds are clipped to the rectangle held by the VIEW_BOUNDS option object, and the
   * maximized state is reapplied; both apply only when the frame's component is a JFrame.
   */
  protected void showFrame(final ApplicationFrame appFrame)
  {
        if(appFrame.getUIComponent() instanceof JFrame)  {
            Rectangle mergeBoundsRect = ConfigAccess.getConfig().getValue(ApplicationFrame.VIEW_BOUNDS);
            mergeBoundsRect = mergeBoundsRect.intersection(ApplicationFrame.VIEW_BOUNDS.getRectangle());
            appFrame.getUIComponent().setBounds( mergeBoundsRect );

            final boolean isMaximized = ConfigAccess.getConfig().getValue(ApplicationFrame.IS_MAXIMIZED);
            if (isMaximized && appFrame.getUIComponent() instanceof JFrame) {
                ((JFrame)appFrame.getUIComponent()).setExtendedState(JFrame.MAXIMIZED_BOTH);
            }

        }
        // This method is called from a helper thread, so showing is passed to the event thread.
        SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                appFrame.showApplicationFrame();
              }
            });
  }

  /**
   * Links pane and frame events to unsaved-change checks, caller callbacks, saved settings and
   * shutdown.
   */
  private class FrameMainListener extends ApplicationViewListenerAdapter {

    public void applicationPanesAdded(ApplicationPaneEvent event) {
      ApplicationPane[] panes = event.getApplicationPanes();
      for (int i = 0; i < panes.length; i++) {
        ApplicationPane pane = panes[i];
        if (pane instanceof ApplicationPaneBase) {
          final ApplicationPaneBase applicationPaneBase = (ApplicationPaneBase)pane;
          applicationPaneBase.addFileChangeListener(new ApplicationPaneBase.FilesChangeListener() {
                                                    // Replacing a file asks to handle unsaved changes at
                                                    // that position; non-text panes skip this when the
                                                    // same File object is set again.
                                                    public boolean fileWillBeReplaced(int position, File oldFile, File newFile) {
                                                      if (!(applicationPaneBase instanceof TextMergeApplicationPane) && oldFile == newFile) return true;
                                                      return checkUnsaved(applicationPaneBase, position);
                                                    }

                                                    public void filesReplaced(File[] oldFiles, File[] newFiles) {

                                                    }
                                                  });
        }
      }
    }

    /**
     * The veto keeps the panes open when clearance is refused or the user cancels the
     * unsaved-changes handling.
     */
    public void applicationPanesWillBeRemoved(ApplicationPaneEvent event) throws ApplicationChangeVetoException {
      if (!checkUnsaved(event.getApplicationPanes())) {
        throw new ApplicationChangeVetoException();
      }
    }

    /**
     * Removed panes get their callbacks notified fully.
     */
    public void applicationPanesRemoved(ApplicationPaneEvent event) {
      handleClosedPanes(event.getApplicationPanes());
    }

    /**
     * Every pane's callback is notified fully before the settings are saved. Bounds are stored
     * only when not maximized, so the next start restores the normal size while the maximized flag
     * is kept separately.
     */
    public void applicationClosing(ApplicationViewEvent event) {
      handleClosedPanes(event.getView().getAllApplicationPanes());
      final Config config = ConfigAccess.getConfig();
      final ApplicationPane activePane = event.getView().getActiveApplicationPane();
      if (activePane != null && config.getValue(SHOW_LAST_MERGE_ON_STARTUP)) {
        config.setValue(LAST_MERGE, activePane.getClass().getName());
      }
      final Component ui = __frame.getUIComponent();
      if( ui instanceof JFrame )
      {
        boolean isMaximized = ((JFrame)ui).getExtendedState() == JFrame.MAXIMIZED_BOTH;
        if (!isMaximized) {
            config.setValue(ApplicationFrame.VIEW_BOUNDS, ui.getBounds());
        }
        config.setValue(ApplicationFrame.IS_MAXIMIZED, isMaximized);
      }
    }

    /**
     * Closing the frame ends in shutDown, which may exit the process.
     */
    public void applicationClosed() {
      shutDown();
    }

    private void handleClosedPanes(ApplicationPane[] panes) {
      for (int i = 0; i < panes.length; i++) {
        notifyFilesHandled(panes[i], true);
      }
    }

  }

  /**
   * Hook; returning false for any pane makes checkUnsaved refuse at once without any dialog.
   */
  protected boolean isAllowedClearance(ApplicationPane appPane) {
    return true;
  }

  /**
   * Collects unsaved results from all panes and lets ModifiedFilesHandler ask once for all of
   * them; an empty list is still passed on.
   */
  public final boolean checkUnsaved(ApplicationPane[] appPanes) {
    final List unsavedResults = new LinkedList();
    for (int i = 0; i < appPanes.length; i++) {
      final ApplicationPane appPane = appPanes[i];
      if (!isAllowedClearance(appPane)) return false;
      final UnsavedResult[] results = appPane.getUnsavedResults();
      if (results != null) {
        unsavedResults.addAll(Arrays.asList(results));
      }
    }
    return ModifiedFilesHandler.handleUnsavedResults(__frame.getFrameUI(), unsavedResults);
  }

  /**
   * No unsaved results at that position returns true without showing anything.
   */
  public final boolean checkUnsaved(ApplicationPane appPane, int position) {
      UnsavedResult[] results = appPane.getUnsavedResultsForPosition(position);
      if (results != null && results.length != 0) {
        return ModifiedFilesHandler.handleUnsavedResults(__frame.getFrameUI(), Arrays.asList(results));
      }
      return true;
  }

  /**
   * Stops at the first callback that refuses; the callbacks after it are not asked.
   */
  private boolean checkStopList() {
    final Iterator i = this.stopCallbacks.iterator();
    while (i.hasNext()) {
      final ShutDown shutDownListener = (ShutDown)i.next();
      if (!shutDownListener.shutDown()) {
        return false;
      }
    }
    return true;
  }

  /**
   * The configuration is flushed to storage before it is disposed, and errors are shown in a
   * message box rather than stopping the shutdown. If any ShutDown callback refuses, the process
   * keeps running and a single garbage collection is requested after 5 seconds; otherwise the
   * process exits with status 1.
   */
  public void shutDown() {
    try {
      if (this.__frame != null) {
        ConfigAccess.getConfig().flushConfigToStorage();

        ConfigAccess.getConfig().dispose();
        OptionManagerAccess.reset(this.__frame);
        this.frameActions.dispose();
        HelpGate.dispose();
      }
      this.__frame = null;
    } catch (Throwable e) {
      JOptionPane.showMessageDialog(null,
                                    ResourceHelper.getString("application-launcher_i18n",
                                                             "ApplicationMain.ErrorOnCloseMessage",
                                                             "An error has occurred while closing: ") + e, "", JOptionPane.ERROR_MESSAGE);
    }
    if (!checkStopList()) {
      Timer timer = new Timer(5000, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          System.gc();
        }
      });
      timer.setRepeats(false);
      timer.start();
      return;
    }
    exit(1);
  }

  /**
   * True as soon as a frame is assigned, even before it is visible.
   */
  public boolean isFrameShowing() {
    return this.__frame != null;
  }

  /**
   * Null before the first successful start and after shutDown.
   */
  public ApplicationFrame getApplicationFrame() {
    return this.__frame;
  }

  /**
   * An iconified application frame is restored first. The native assistant is tried only when the
   * option is on; on failure or when it is off, the root frame is raised whenever a frame exists,
   * so for a dialog the frame and not the dialog is raised. With the iconify option on, the trick
   * runs only if alreadyOnTheTop is false.
   */
  protected void toFront(Window window, boolean titleLookup) {
    JFrame appFrame = null;
    if (this.__frame != null && this.__frame.getRootFrameUI().equals(window)) {
      appFrame = this.__frame.getRootFrameUI();
      if (appFrame.getExtendedState() == JFrame.ICONIFIED) {
        appFrame.setExtendedState(JFrame.NORMAL);
      }
    }
    boolean ok = false;
    if (this.__frame != null && ConfigAccess.getConfig().getValue(USE_NATIVE_TO_PUT_FRAME_ON_TOP)) {
      ok = this.frameOnTopAssistent != null && this.frameOnTopAssistent.toFront(window, titleLookup);
    }
    if (!ok) {
      if (appFrame == null && this.__frame != null) {
        appFrame = this.__frame.getRootFrameUI();
      }
      if (appFrame != null && ConfigAccess.getConfig().getValue(USE_ICONIFYING_TO_PUT_FRAME_ON_TOP)) {
        if (!this.alreadyOnTheTop) {
          this.alreadyOnTheTop = true;
          int state = appFrame.getExtendedState ();
          appFrame.setExtendedState(JFrame.ICONIFIED);
          appFrame.toFront ();
          appFrame.setExtendedState (state);
        }

      } else {
        if (appFrame != null) appFrame.toFront();
        else window.toFront();
      }
    }
  }

  /**
   * The dialog is parented to the frame only when the native option is off; with it on, the frame
   * is iconified and the dialog is raised without a parent. setVisible blocks until the modal
   * dialog closes. A choice returns its Integer value, and closing without one returns
   * CLOSED_OPTION (-1).
   */
  public int showConfirmDialog(Object message, String title, int messageType, int optionType, Icon icon) {
    final JOptionPane pane = new JOptionPane(message, messageType, optionType, icon);
    final Component parent = this.__frame != null && !ConfigAccess.getConfig().getValue(USE_NATIVE_TO_PUT_FRAME_ON_TOP)
                       ? this.__frame.getRootFrameUI()
                       : null;
    JDialog dialog = pane.createDialog(parent,  title);
    pane.selectInitialValue();

    if (this.__frame != null && ConfigAccess.getConfig().getValue(USE_NATIVE_TO_PUT_FRAME_ON_TOP)) {
      this.__frame.getRootFrameUI().setExtendedState(JFrame.ICONIFIED);
    }

    this.toFront(dialog, true);
    dialog.setVisible(true);
    dialog.dispose();
    final Object selectedValue = pane.getValue();
    if (selectedValue instanceof Integer) {
      return ((Integer)selectedValue).intValue();
    }
    return JOptionPane.CLOSED_OPTION;
  }

  /**
   * Hook so the process end can be replaced.
   */
  public void exit (int retValue) {
    System.exit(retValue);
  }

  /**
   * A file that already has an encoding is returned unchanged; otherwise the configured default is
   * stored, where the DEFAULT_ENC value is stored as null.
   */
  public static AnnotatedFile convert(final File f) {
    final AnnotatedFile file = AnnotatedFile.getFile(f);
    if (file.getEncoding() != null) return file;

      String encoding = ConfigAccess.getConfig().getValue(TextMergeApplicationPane.DEFAULT_ENCODING);
      if (TextMergeApplicationPane.DEFAULT_ENC.equals(encoding)) {
          encoding = null;
      }
      file.setEncoding(encoding);
    return file;
  }

  /**
   * A null or empty array adds nothing; duplicates are skipped through equals, so each callback is
   * asked once.
   */
  private void addStopList(ShutDown[] newCallbacks) {
    if (!ArrayHelper.isEmpty(newCallbacks)) {
        for (int i = 0; i < newCallbacks.length; i++) {
            ShutDown shutDownListener = newCallbacks[i];
            if (!this.stopCallbacks.contains(shutDownListener)) {
                this.stopCallbacks.add(shutDownListener);
            }
        }
    }
  }
  /**
   * Hook for changing the file part of the usage line.
   */
  protected String handleAcceptedFileString(String acceptedFileString) {
    return acceptedFileString;
  }

    /**
     * Builds "Usage:   [-options]  " plus the accepted files, then one line per visible option as
     * a space, its name, two spaces and the value name if any, and " : " with the description if
     * any. Accepting options come first; the LinkedHashSet keeps the first position of an option
     * listed in both sets.
     */
    protected String getUsageString(CommandLineInfo commandLineInfo) {
        StringBuffer usageString = new StringBuffer();
        usageString.append(ResourceHelper.getString("application-launcher_i18n",
                                                    "ApplicationMain.ApplicationMainUsageDescriptionHead", "Usage: "));
        usageString.append("  [");
        usageString.append("-");
        usageString.append("options]  ");
        usageString.append(handleAcceptedFileString(commandLineInfo.getAcceptedFileString()));
        usageString.append("\n");
        final Set sortedMap = new LinkedHashSet();
        CommandLineInfo.Option[] options = commandLineInfo.getAcceptingOptions();
        for (int i = 0; i < options.length; i++) {
            sortedMap.add(options[i]);
        }
        sortedMap.addAll(instanceParametersMap);
        final Iterator i = sortedMap.iterator();
        while (i.hasNext()) {
            CommandLineInfo.Option option = (CommandLineInfo.Option)i.next();
            if (option.isHidden()) continue;
            StringBuffer optionString = new StringBuffer();
            optionString.append(" ");
            optionString.append(option.getOptionName());
            if (option.valueName != null) {
                optionString.append("  ");
                optionString.append(option.valueName);
            }
            if (option.description != null) {
                optionString.append(" : ");
                optionString.append(option.description);
            }
            usageString.append(optionString);
            usageString.append("\n");
        }
        return usageString.toString();
    }

}
