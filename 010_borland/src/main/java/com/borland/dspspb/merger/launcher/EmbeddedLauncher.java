/*
 * Starts the merge application for a host program in the same JVM and returns or delivers its
 * integer result code. The constructor loads the main Launcher class, and a failure there marks
 * every later start call invalid. start turns the caller's option map into an application option
 * map. It first tries the launch server, reached by reflection, and otherwise starts
 * ApplicationMain directly. Both paths hand in a FilesHandledCallback that stores the result,
 * passes it to any ResultWaiter and wakes the caller thread, which blocks only off the Swing event
 * thread when no immediate return was requested. main is a manual demo with Swing dialogs.
 */
package com.borland.dspspb.merger.launcher;

import com.borland.dspspb.merger.application.ApplicationMain;
import com.borland.dspspb.merger.util.ExternalHelpProvider;
import com.borland.dspspb.merger.view.ApplicationFrameFactory;
import com.borland.dspspb.merger.view.ApplicationViewBase;
import com.borland.dspspb.merger.view.panes.textpane.TextMergeApplicationPane;
import com.borland.dspspb.util.helpers.MapHelper;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class EmbeddedLauncher implements ApplicationMain.ShutDown{
    /**
     * Option keys for start. This one is a plain string, the next three reuse the application's
     * own key objects, and the rest are fresh Object instances that match only themselves as map
     * keys.
     */
    public static Object IMMEDIATELY_RETURN = "immediately-return";
    public static Object CALL_BACK_IF_FILES_ARE_IDENTICAL = ApplicationMain.CALL_BACK_IF_FILES_ARE_IDENTICAL;
    public static Object NO_NEW_COMPARISONS = ApplicationMain.NO_NEW_COMPARISONS;
    public static Object EXTERNAL_HELP_PROVIDER = ExternalHelpProvider.EXTERNAL_HELP_PROVIDER;
    public static Object RESULT_CALL_BACK = new Object();
    public static Object DONT_START_SINGLETON = new Object();
    public static Object ALLOW_MULTIPLY_INSTANCES = new Object();
    public static Object HOSTED_WINDOW = new Object();
    public static Object MODAL_MODE = new Object();
    public static Object HELP_PROVIDER = new Object();

    private static String mainLauncher = "com.borland.dspspb.merger.launcher.Launcher";
    /**
     * Set by the constructor when the Launcher class cannot be loaded; after that start returns -1
     * at once.
     */
    private static boolean invalid = false;

    private static EmbeddedLauncher instance;
    /**
     * Launch server singleton obtained through reflection and used as the target of startMethod.
     */
    private Object instanceObject;
    /**
     * Holds the server's start Method once found, or notFound after a failed lookup or call, so
     * the reflective lookup runs at most once while it keeps succeeding.
     */
    private Object startMethod;

    public interface IdenticalCallback {
        boolean shallContinue();
    };

    public interface ResultWaiter {
        void handleResult(int result);
    }

    private EmbeddedLauncher(){
        try {
            // Class.forName also runs Launcher's static initializer, so the classes it loads are
            // checked here as well.
            Class.forName(mainLauncher);
        } catch (Exception e){
            e.printStackTrace();
            invalid = true;
        }
    }

    /**
     * Creates the shared launcher on first use and keeps it for all later calls.
     */
    public static EmbeddedLauncher getInstance(){
        if (instance == null){
            instance = new EmbeddedLauncher();
        }
        return instance;
    }

    public static boolean isValid(){
        return ! invalid;
    }

    /**
     * Always returns false; this launcher passes itself as the only ShutDown in every start call.
     */
    public boolean shutDown(){
        return false;
    }

    /**
     * Sentinel that is never a Method; once startMethod holds it, later calls on this instance go
     * straight to the direct start.
     */
    private Object notFound = new Object();

    public int start(String [] argv) {
        return start(argv, null);
    }

    /**
     * Parameters:
     * <code><pre>
     *    + RESULT_CALL_BACK - {@link ResultWaiter} object, receives the
     *              result code; if set, start() returns without waiting
     *    + IMMEDIATELY_RETURN - boolean value, if true start() returns
     *              without waiting for the result
     *    + CALL_BACK_IF_FILES_ARE_IDENTICAL - {@link IdenticalCallback} object,
     *              asked whether to continue when the files are identical
     *    + NO_NEW_COMPARISONS - boolean value, disables starting new comparisons
     *    + DONT_START_SINGLETON - boolean value, if true the launch server
     *          is not used
     *    + ALLOW_MULTIPLY_INSTANCES - boolean value, if true launches
     *          a new application instance without the launch server
     *    + HOSTED_WINDOW - {@link Window} object, owner for the application's window
     *    + MODAL_MODE - boolean value, whether the hosted window is modal
     *          (default true)
     *  </pre></code>
     */
    public int start(String [] argv, Map options) {
        // Start is refused when the main Launcher class failed to load in the constructor.
        if ( invalid ){
            return -1;
        }
        if ( argv != null) {
            // Puts the start directory in front of the caller's arguments, so {"a","b"} becomes
            // {"-startdir ", user.dir, "a","b"}. A null argv is passed on unchanged.
            String [] newArgv = new String[argv.length + 2];
            newArgv[0] = "-startdir ";
            newArgv[1] = System.getProperty( "user.dir" );
            System.arraycopy(argv, 0, newArgv, 2, argv.length);
            argv = newArgv;
        }
        Window  hostedWindow = (Window)MapHelper.getObject(options, HOSTED_WINDOW, Window.class);

        // DONT_START_SINGLETON is written into the caller's own map, so it stays set for that
        // map's later calls.
        if (hostedWindow != null){
            // a hosted window is never shown through the launch server
            MapHelper.putBoolean(options, DONT_START_SINGLETON, true);
        }
        // A one-element array lets the anonymous callbacks write the result. It stays -1 if start
        // returns before any callback has run.
        final int [] retValue = {-1};
        final ResultWaiter waiter = (ResultWaiter)MapHelper.getObject(options, RESULT_CALL_BACK, ResultWaiter.class);
        // A ResultWaiter delivers the result itself, so setting one also forces start to return
        // without waiting.
        boolean immediatelyReturn = MapHelper.getBoolean(options, IMMEDIATELY_RETURN, false) || waiter!=null;
        boolean multiplyInstances = MapHelper.getBoolean(options, ALLOW_MULTIPLY_INSTANCES, false);
        Map  appOptions = new HashMap();
        if (hostedWindow != null){
            appOptions.put(ApplicationFrameFactory.HOST_WINDOW, hostedWindow);
            // MODAL_MODE defaults to true when the caller gives no value.
            MapHelper.putBoolean(appOptions, ApplicationFrameFactory.MODAL,
                                 MapHelper.getBoolean(options, MODAL_MODE, true));
        }
        final IdenticalCallback identicalCallback =
                (IdenticalCallback)MapHelper.getObject(options, CALL_BACK_IF_FILES_ARE_IDENTICAL,
                                                                       IdenticalCallback.class);
        if (identicalCallback != null){
            // Wraps the caller's IdenticalCallback in the application's own interface and
            // delegates each question to it.
            appOptions.put(CALL_BACK_IF_FILES_ARE_IDENTICAL,
                new ApplicationMain.IdenticalCallback(){
                    public boolean shallContinue(){
                        return identicalCallback.shallContinue();
                    }
            });
        }
        // The key is passed on only when the flag is true, and then as Boolean.TRUE.
        if (MapHelper.getBoolean(options,NO_NEW_COMPARISONS,false)){
            appOptions.put(ApplicationMain.NO_NEW_COMPARISONS, Boolean.TRUE);
        }
        // the launch server is loaded by reflection; if it is unavailable
        // the application is started directly
        final boolean [] monitor = new boolean[1];
        // Stays false unless the server's start was actually invoked, which makes the direct start
        // below run.
        boolean started = false;
        // The server path is skipped when multiple instances are allowed or the caller has opted
        // out, for example because a hosted window was given.
        if (!multiplyInstances && !MapHelper.getBoolean(options, DONT_START_SINGLETON, false)){
            try {
                if ( startMethod == null){
                    Class clazz = Class.forName("com.borland.dspspb.merger.launcher.launchserver.LaunchServer");
                    Method getInstanceMethod = clazz.getDeclaredMethod("getInstance", new Class[0]);
                    instanceObject = getInstanceMethod.invoke(null,new Object[0]);
                    startMethod = clazz.getDeclaredMethod("start", new Class[]{String[].class,
                        ApplicationMain.ShutDown[].class,  ApplicationMain.FilesHandledCallback.class,
                        ApplicationMain.WindowOnTopAssistent.class, Map.class});
                }
                // A previous failure leaves notFound here, so the call is not retried.
                if ( startMethod != notFound){
                    ((Method)startMethod).invoke(instanceObject, new Object[]{ argv, new ApplicationMain.ShutDown[]{this},
                            new ApplicationMain.FilesHandledCallback(){
                            // Only a released notification finishes the run. The flag is set
                            // before notify, so a caller that reaches the wait later sees it and
                            // does not block.
                            public void handled(boolean released, int result){
                                if (released){
                                    if (waiter != null){
                                        waiter.handleResult(result);
                                    }
                                    retValue[0] = result;
                                    synchronized(monitor){
                                        monitor[0] = true;
                                        monitor.notify();
                                    }
                                }
                            }
                            },
                            appOptions
                        });
                    started = true;
                }
            } catch (Exception exc){
                // Any failure during lookup or invoke disables the server for this launcher;
                // started stays false, so this same call falls back to the direct start.
                startMethod = notFound;
            }
        }
        if (!started){
            // ALLOW_MULTIPLY_INSTANCES asks for a fresh ApplicationMain; otherwise the shared one
            // is reused.
            ApplicationMain appMain = multiplyInstances ? ApplicationMain.getNewInstance() : ApplicationMain.getInstance();
            appMain.start( argv, null, new ApplicationMain.ShutDown[]{this},
                                 new ApplicationMain.FilesHandledCallback(){
                            public void handled(boolean released, int result){
                                if (released){
                                    if (waiter != null){
                                        waiter.handleResult(result);
                                    }
                                    retValue[0] = result;
                                    synchronized(monitor){
                                        monitor[0] = true;
                                        monitor.notify();
                                    }
                                }
                            }
                            }, null,
                        appOptions);
        }
        // The Swing event thread is never blocked. In that case, or with an immediate return, the
        // result is -1 unless the callback has already run.
        if (!SwingUtilities.isEventDispatchThread() && !immediatelyReturn) {
             try {
                         synchronized(monitor){
                             // The flag check covers a callback that finished before this point.
                             // Without it, wait would never be woken.
                             if (! monitor[0] ){
                                 monitor.wait();
                             }
                         }
             } catch ( Throwable exc ){
                 exc.printStackTrace();
             }
        }
        return retValue[0];
    }

    /**
     * Builds a text merge pane on a new ApplicationViewBase and discards it, printing any
     * exception instead of passing it on.
     */
    public void init(){
        try {
            new TextMergeApplicationPane(new ApplicationViewBase(), null);
        }catch (Exception exc){
            exc.printStackTrace();
        }
    }

    /**
     * Manual demo. A modal wait dialog starts a comparison of config.properties with itself in a
     * hosted dialog once it opens, and the main thread blocks in show until that dialog closes. A
     * second modal dialog then offers a button that starts non-modal hosted runs with a separate
     * application instance.
     */
    public static void main(String [] args){
        final String[] argv = new String[]{"config.properties", "config.properties"};
        final Map options = new HashMap();
        options.put(DONT_START_SINGLETON, null);
        options.put(CALL_BACK_IF_FILES_ARE_IDENTICAL,
                new IdenticalCallback(){
                    public boolean shallContinue(){ return true; }
                });
        options.put(NO_NEW_COMPARISONS, null);
        JFrame host = new JFrame();
        host.show();
        JDialog waitDialog = new JDialog(host);
        waitDialog.setModal(true);
        waitDialog.setSize(40, 80);
        JDialog hostedDialog = new JDialog(host);
        hostedDialog.setSize(400, 800);
        options.put(HOSTED_WINDOW, hostedDialog);
        final int [] retCode = new int[1];
        options.put(RESULT_CALL_BACK,
            new ResultWaiter(){
                public void handleResult(int result){
                    retCode[0] = result;
                }
            });
        waitDialog.addWindowListener(new WindowAdapter(){
            public void windowOpened(WindowEvent e){
                // windowOpened runs on the event thread and a ResultWaiter is set, so start
                // returns without waiting here.
                EmbeddedLauncher.getInstance().start(argv, options);
            }

            public void windowActivated(WindowEvent e){
                int x = 9;
            }
        });
        waitDialog.show();
        // Reads whatever result the first waiter stored before the wait dialog was closed, 0 if
        // none.
        int code = retCode[0];
        final boolean [] resultCallBackReturned = {false};
        final JFrame frame = new JFrame();
        final JDialog dialog = new JDialog(frame);
        dialog.setModal(true);
        // Closing this frame ends the whole JVM.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        dialog.getContentPane().add(new JButton(new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                options.put(DONT_START_SINGLETON, null);
                options.put(RESULT_CALL_BACK,
                                              new ResultWaiter(){
                                                public void handleResult(int result){
                                                    // putValue renames the button's action, so the
                                                    // result appears on the button label.
                                                    putValue(Action.NAME, "ret value: "+result);
                                                    resultCallBackReturned[0] = true;
                                                }
                                              });
                options.put(IMMEDIATELY_RETURN, null);
                options.put(ALLOW_MULTIPLY_INSTANCES, null);
                JDialog hostedDialog = new JDialog(dialog);
                options.put(MODAL_MODE, java.lang.Boolean.FALSE);
                options.put(HOSTED_WINDOW, hostedDialog);
                EmbeddedLauncher.getInstance().start(argv, options);
            }
        }));
        frame.setSize(600, 800);
        frame.show();
        dialog.setSize(500, 800);
        dialog.show();
        try {
            // After the modal dialog closes, the main thread polls every 500 ms until a result
            // callback has fired.
            while (!resultCallBackReturned[0]){
                Thread.currentThread();
                Thread.sleep(500);
            }
        }catch (Exception exc){
            exc.printStackTrace();
        }
    }
}
