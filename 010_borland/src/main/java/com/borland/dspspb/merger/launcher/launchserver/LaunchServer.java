/*
 * Lets other local processes hand a command line to this running application. A loopback
 * ServerSocket on PORT receives each command line, runs it through ApplicationMain in this
 * process, and answers with a one-byte result. Every start overload ends on the Swing event thread
 * in ApplicationMain.getInstance().start, with LaunchServer first among the shut-down hooks and
 * the tray handler as the default window-to-front helper. Config changes to LAUNCH_DAEMON and
 * LAUNCH_QSTART switch the server and the tray icon at run time. A client that sends
 * REPLY_REQUESTED gets the result of this process's own launch, whether that launch finishes
 * before or after the request arrives.
 */
package com.borland.dspspb.merger.launcher.launchserver;

import com.borland.dspspb.merger.application.ApplicationMain;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.config.event.ConfigPropertyChangeListener;
import com.borland.dspspb.merger.config.event.ConfigPropertyEvent;
import com.borland.dspspb.merger.launcher.quickstart.NotificationAreaLaunchCommander;
import com.borland.dspspb.merger.util.commandline.CommandLineInfo;
import com.borland.dspspb.util.helpers.ArrayHelper;
import com.borland.dspspb.util.helpers.Debug;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.SwingUtilities;

public class LaunchServer implements ApplicationMain.ShutDown {
    /**
     * Read only when the socket is bound in start(boolean), so a DAEMON_PORT option affects only
     * binds that come after it.
     */
    public static int PORT = 27654;
    /**
     * Set on every successful bind, but stop() disposes it only when _running is true, so a
     * listener from a once-mode bind is not closed there.
     */
    private InstanceListenerThread _instanceListener = null;
    /**
     * True only after a daemon-mode bind, start(false), succeeds; a once-mode bind leaves it
     * false.
     */
    private boolean _running = false;
    /**
     * The whole message a client sends to ask for this process's own launch result instead of
     * passing a command line.
     */
    private static final String REPLY_REQUESTED = "-r&e&p&l&y";
    /**
     * replySocket, replyPended and retValue pass the local launch result to a REPLY_REQUESTED
     * client: whichever comes second, the result or the request, sends the byte.
     */
    private Socket replySocket;
    private boolean replyPended;
    private int retValue;
    /**
     * Tray menu actions. Start launches the application with no arguments. Exit stops the server,
     * which also shuts the application down, when no frame is showing; otherwise it only hides the
     * tray icon.
     */
    private NotificationAreaLaunchCommander myNotificationArea = NotificationAreaLaunchCommander.getInstance(new ApplicationMain.Launcher() {
        public void start() {
            LaunchServer.this.start(null);
        }

        public void stop() {
            if (!ApplicationMain.getInstance().isFrameShowing()) {
                LaunchServer.this.stopServer();
            } else {
                myNotificationArea.hideNotificationAreaIcon();
            }
        }
    });
    /**
     * Applies the two launch settings again when they change at run time: LAUNCH_DAEMON binds or
     * closes the server, and LAUNCH_QSTART shows or hides the tray icon. Other keys are ignored.
     */
    private ConfigPropertyChangeListener _configListener = new ConfigPropertyChangeListener() {
        public void configPropertyChanged(ConfigPropertyEvent e) {
            if (ApplicationMain.LAUNCH_DAEMON.key().equals(e.getPropertyKey())) {
                boolean startServer = ConfigAccess.getConfig().getValue(ApplicationMain.LAUNCH_DAEMON);
                if (startServer) {
                    startServer();
                }
                else {
                    stopServer();
                }
            }
            else if (ApplicationMain.LAUNCH_QSTART.key().equals(e.getPropertyKey())) {
                boolean showArea = ConfigAccess.getConfig().getValue(ApplicationMain.LAUNCH_QSTART);
                if (showArea) {
                    myNotificationArea.showNotificationAreaIcon();
                }
                else {
                    myNotificationArea.hideNotificationAreaIcon();
                }
            }
        }
    };

	private static LaunchServer __instance;

    /**
     * Creates the single instance on the first call; its field initializer also obtains the tray
     * commander.
     */
    public static LaunchServer getInstance() {
        if (__instance == null) {
            __instance = new LaunchServer();
        }
        return __instance;
    }

    private LaunchServer() {
        // Without the native tray library there is no handler, so the quick-start setting is made
        // unconfigurable.
        if (!myNotificationArea.isOk()) {
            ApplicationMain.LAUNCH_QSTART.setConfigurable(false);
        }
    }

	public static void main(String[] args) {
        getInstance().start(args);
	}

    /**
     * Launch for this process's own command line. When the launch releases, the result is kept in
     * retValue. A REPLY_REQUESTED client that is already waiting gets the byte now; otherwise
     * replyPended lets the listener answer the request when it comes.
     */
    public void start(String[] args) {
        start(args, new ApplicationMain.FilesHandledCallback() {
            public void handled(boolean released, int result) {
                if (released) {
                    retValue = result;
                    synchronized (this) {
                        if (replySocket != null) {
                            reply(replySocket, result);
                        }
                        else {
                            replyPended = true;
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * Binds in daemon mode unless the server is already running.
     */
    public void startServer() {
        if (isRunning()) {
            return;
        }
        start(false);
    }

    /**
     * Closes the server and, when no application frame is showing, shuts the whole application
     * down.
     */
    public void stopServer() {
        if (!isRunning()) {
            return;
        }
        stop();
        if (!ApplicationMain.getInstance().isFrameShowing()) {
            ApplicationMain.getInstance().shutDown();
        }
    }

    public boolean isRunning() {
        return _running;
    }

    public void start(String[] commandLineArguments, ApplicationMain.FilesHandledCallback callback, Map options) {
        // Puts this server first among the shut-down hooks. The tray handler becomes the
        // window-to-front helper, and it may be null when the native library did not load.
        start(commandLineArguments, new ApplicationMain.ShutDown[]{this}, callback, myNotificationArea.getHandler(), options);
    }

    public void start(String[] commandLineArguments, ApplicationMain.ShutDown[] shutDowns, ApplicationMain.FilesHandledCallback filesHandled, ApplicationMain.WindowOnTopAssistent toFrontProvider, Map options) {
        // The listener's accepted() reads the port option, then starts the daemon and shows the
        // tray icon as the config and command-line options allow; its option and file callbacks do
        // nothing. This server is inserted at index 0 of a non-empty shutDowns array that does not
        // already start with it, and a null toFrontProvider falls back to the tray handler.
        start(
            commandLineArguments,
            new ApplicationMain.CommandLineProcessingListener() {
                public void processOption(String optionName, String optionValue) throws Exception {

                }

                public void processFile(File file) throws Exception {

                }

                public void accepted(CommandLineInfo commandLineInfo) {
                    String port = commandLineInfo.getOption(ApplicationMain.DAEMON_PORT);
                    if (port != null) {
                        try {
                            // A DAEMON_PORT value of "30000" sets PORT to 30000; "abc" throws
                            // NumberFormatException, which is swallowed, so PORT keeps its value.
                            PORT = new Integer(port).intValue();
                        }
                        catch (Exception e) { }
                    }
                    boolean startServer = false;
                    if (!commandLineInfo.hasOption(ApplicationMain.DONT_START_DAEMON)) {
                        if (ConfigAccess.getConfig().getValue(ApplicationMain.LAUNCH_DAEMON)) {
                            startServer = true;
                            startServer();
                        }
                    }
                    if (!commandLineInfo.hasOption(ApplicationMain.NO_QUICK_START)) {
                        if (ConfigAccess.getConfig().getValue(ApplicationMain.LAUNCH_QSTART)) {
                            myNotificationArea.showNotificationAreaIcon();
                        }
                    }
                    // This is reached with startServer true only when the daemon-mode bind failed.
                    // A once-mode bind is then tried, and it stays silent if it fails too.
                    if (!isRunning() && startServer) {
                        start(true);
                    }
                }

                public void done() {

                }
            },
            !ArrayHelper.isEmpty(shutDowns) && shutDowns[0] != this ? (ApplicationMain.ShutDown[])ArrayHelper.add(shutDowns, this, 0) : shutDowns,
            filesHandled,
            toFrontProvider == null ? myNotificationArea.getHandler() : toFrontProvider,
            options
        );
    }

    public void start(String[] commandLineArguments, ApplicationMain.CommandLineProcessingListener commandLineListener, ApplicationMain.ShutDown[] shutDowns, ApplicationMain.FilesHandledCallback filesHandled, ApplicationMain.WindowOnTopAssistent assistent, final Map options) {
        // ApplicationMain.start is always entered on the Swing event thread; calls from other
        // threads, such as the listener thread, are re-posted and return at once.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    start(commandLineArguments, commandLineListener, shutDowns, filesHandled, assistent, options);
                }
            });
            return;
        }

        // Removing before adding keeps repeated starts, one per received command line, from
        // registering the listener more than once.
        ConfigAccess.getConfig().removeConfigPropertyChangeListener(_configListener);
        ConfigAccess.getConfig().addConfigPropertyChangeListener(_configListener);

        ApplicationMain.getInstance().start(commandLineArguments, commandLineListener, shutDowns, filesHandled, assistent, options);
    }

    /**
     * Shut-down hook. With no tray icon showing, it closes any running server and returns true.
     * With the icon showing, it returns true only when the server is not running.
     */
    public boolean shutDown() {
        if (!myNotificationArea.isNotificationAreaIconShowing()) {
            if (isRunning()) {
                stopServer();
            }
            return true;
        }
        return !isRunning();
    }

    /**
     * Closing the server socket makes the listener's accept() throw, which ends its loop; the tray
     * icon is hidden too.
     */
    public synchronized void stop() {
        if (_running) {
            _instanceListener.dispose();
            _instanceListener = null;
            _running = false;
            myNotificationArea.hideNotificationAreaIcon();
        }
    }

	public synchronized boolean start(boolean once) {
		if (!_running) {
			try {
                InetAddress addr = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
                ServerSocket socket = new ServerSocket(PORT, 0, addr);
				_instanceListener = new InstanceListenerThread(socket, once);
				_running = !once;
			}
			catch (IOException e) {
                if (!once) {
                    System.out.println(ResourceHelper.getString("server-launcher_i18n", "LaunchServer.SocketAlreadyBoundsMessage", "Socket is already bound. Do not start daemon."));
                    if (Debug.isOn()) {
                        e.printStackTrace();
                    }

                    ApplicationMain.LAUNCH_QSTART.setConfigurable(false);
                }
			}
		}
		return true;
	}

    /**
     * Closes the server socket if this instance is ever collected.
     */
    protected void finalize() throws Throwable {
        stop();
    }

    /**
     * Accepts one connection at a time and reads one UTF-16LE line from it. The client socket
     * stays open until a reply is written or an IOException occurs.
     */
    private class InstanceListenerThread extends Thread {
        private static final int OUT_QUOTES = 0;
        private static final int IN_QUOTES = 1;
        private ServerSocket _serverSocket;
        private boolean _replyOnly;

        public InstanceListenerThread(ServerSocket socket, boolean replyOnly) {
            super("Input listener thread");
            _serverSocket = socket;
            _replyOnly = replyOnly;
            // Starts itself from the constructor, so the thread runs as soon as it is created.
            start();
        }

        public void run() {
            Socket socket = null;
            for(;;) {
                try {
                    socket = _serverSocket.accept();
                }
                catch (Exception e) {
                    // accept() fails once dispose() closes the server socket, which ends the
                    // thread.
                    break;
                }

                try {
                    Reader reader = new InputStreamReader(socket.getInputStream(), "UTF-16LE");
                    StringBuffer buffer = new StringBuffer();
                    char[] charBuf = new char[100];
                    int charsRead = 0;
                    // Reads 100-char chunks until the end of the stream, or until a chunk leaves
                    // '\n' as the buffer's last char, which is then dropped. A newline inside a
                    // chunk does not stop reading.
                    while ((charsRead = reader.read(charBuf, 0, charBuf.length)) >= 0) {
                        buffer.append(charBuf, 0, charsRead);
                        if (buffer.charAt(buffer.length()-1) == '\n') {
                            buffer.setLength(buffer.length()-1);
                            break;
                        }
                    }
                    String commandLine = buffer.toString();
                    // A reply request either takes the pending result right away or parks its
                    // socket in replySocket for the launch callback to answer.
                    if (commandLine.length() > 0 && REPLY_REQUESTED.equals(commandLine)) {
                        synchronized (this) {
                            if (replyPended) {
                                reply(socket, retValue);
                                replyPended = false;
                            }
                            else {
                                replySocket = socket;
                            }
                        }
                        // In once mode the listener only waits for this one reply request, so the
                        // thread ends here.
                        if (_replyOnly) {
                            break;
                        }
                    }
                    else {
                        // Any other text is a command line for this process. Its socket is
                        // answered and closed by reply() once the launch reports that it was fully
                        // handled.
                        String[] commandLineArguments = parseArguments(commandLine);
                        final Socket socket2Close = socket;
                        LaunchServer.this.start(
                            commandLineArguments,
                            new ApplicationMain.FilesHandledCallback() {
                                public void handled(boolean fully, int result) {
                                    if (fully) {
                                        reply(socket2Close, result);
                                    }
                                }
                            },
                            null
                        );
                    }
                }
                catch (IOException ioex) {
                    // On a read error the connection is closed and the loop waits for the next
                    // client.
                    ioex.printStackTrace();
                    try {
                        socket.close();
                    }
                    catch (Exception e1) {

                    }
                }
            }
        }

        public void dispose() {
            try {
                _serverSocket.close();
            }
            catch (IOException e) {
            }
        }

        /**
         * Splits on spaces outside double quotes. A quote always ends the current token and
         * toggles quoting, and empty tokens are never added. Example: -a "b c" d gives [-a, b c,
         * d], and "" alone gives nothing.
         */
        private String[] parseArguments(String arguments) {
            ArrayList args = new ArrayList();
            StringBuffer chars = new StringBuffer(arguments);
            chars.append('\uFFFF');
            StringBuffer current = new StringBuffer();
            int state = OUT_QUOTES;
            int currentCharIndex = 0;
            for (;;) {
                char ch = chars.charAt(currentCharIndex++);
                switch (ch) {
                    case '"':
                        if (current.length() > 0) {
                            args.add(current.toString());
                        }
                        current.setLength(0);
                        switch (state) {
                            case OUT_QUOTES:
                                state = IN_QUOTES;
                                break;
                            case IN_QUOTES:
                                state = OUT_QUOTES;
                                break;
                        }
                        break;
                    case '\uFFFF':
                        if (current.length() > 0) {
                            args.add(current.toString());
                        }
                        current.setLength(0);
                        return (String[])args.toArray(new String[args.size()]);
                    case ' ':
                        switch (state) {
                            case OUT_QUOTES:
                                if (current.length() > 0) {
                                    args.add(current.toString());
                                }
                                current.setLength(0);
                                break;
                            case IN_QUOTES:
                                current.append(ch);
                                break;
                        }
                        break;
                    default:
                        current.append(ch);
                        break;
                }
            }
        }
    }

    /**
     * Writes the result as one byte, so only its low 8 bits arrive (3 gives 3, 258 gives 2), then
     * closes the socket. A null socket is skipped, and write and close errors are ignored.
     */
    private void reply(Socket socket, int result) {
        try {
            if (socket != null) {
                try {
                    socket.getOutputStream().write(new byte[]{(byte)result});
                }
                catch (Exception e) { }
                socket.close();
            }
        }
        catch (Exception e) {

        }
    }
}
