/*
 * Command-line entry that talks to a merge server on localhost at PORT or starts the application
 * in this JVM. The first argument picks the mode: the first marker literal starts Launcher.main by
 * reflection, the second asks the server for a pending reply, and anything else is sent as a
 * comparison request. Requests go out as one UTF-16LE line ending in a newline. The single byte
 * read back becomes the process exit code.
 */
package com.borland.dspspb.merger.launcher;

import com.borland.dspspb.merger.ApplicationNameProvider;
import com.borland.dspspb.util.helpers.ArrayHelper;
import com.borland.dspspb.util.helpers.Debug;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.text.MessageFormat;

public class SingletonLauncher {
    private static int PORT = 27654;
    private static String mainLauncher = "com.borland.dspspb.merger.launcher.Launcher";

    public static void main(String[] argv) {
        int retCode = -1;
        if ( ! ArrayHelper.isEmpty(argv)){
            if ("m&a&i&n".equalsIgnoreCase(argv[0])){
                argv = (String[])ArrayHelper.reduce(argv, 0);
                // The in-process path returns without System.exit, so the JVM stays up for the
                // started application.
                startInstance(argv);
                return;
            } else  if ("w&a&i&t".equalsIgnoreCase(argv[0])){
                argv = (String[])ArrayHelper.reduce(argv, 0);
                retCode = waitResults();
            }
            else {
                retCode =passParameters(argv);
            }
        } else {
            retCode =passParameters(argv);
        }
        // Client modes exit with the server's byte, or with -1 after any failure.
        System.exit(retCode);
    }

    private static int passParameters(String[] argv) {
        Socket client = null;
        try {
            client = new Socket(InetAddress.getByName("localhost"), PORT);
            // Writes the start directory and then each argument, all in double quotes. With cwd /w
            // and argv {"a.txt"}, the line is: -startdir  "/w" "a.txt".
            Writer writer = new OutputStreamWriter(client.getOutputStream(), "UTF-16LE");
            StringBuffer outputBuffer = new StringBuffer();
            outputBuffer.append("-startdir ");
            String startDir = System.getProperty( "user.dir" );
            outputBuffer.append(" \"");
            outputBuffer.append(startDir);
            outputBuffer.append("\"");

            if (argv != null ) {
                for (int i = 0; i < argv.length; i++) {
                    outputBuffer.append(" \"");
                    outputBuffer.append(argv[i]);
                    outputBuffer.append("\"");
                }
            }
            writer.write(outputBuffer.toString());
            writer.write("\n");
            writer.flush();
        } catch (Exception exc) {
            if(Debug.isOn()){
                exc.printStackTrace();
            }
            // A failure to connect or write gives -1 without reading a reply.
            return -1;
        }
        return readResult(client);
    }

    private static int waitResults(){
        int retryCount = 0;
        Socket client = null;
        // Only refused connections count toward the two attempts, each followed by a 5 second
        // pause. Other exceptions are swallowed, and the loop tries again at once.
        while (retryCount<2){
             try {
                client = new Socket(InetAddress.getByName("localhost"), PORT);
                Writer writer = new OutputStreamWriter(client.getOutputStream(), "UTF-16LE");
                writer.write("-r&e&p&l&y");
                writer.write("\n");
                writer.flush();
                return readResult(client);
            } catch(java.net.ConnectException exc){
                retryCount++;
                try {
                    Thread.currentThread();
                    Thread.sleep(5000);
                }catch (Exception ee){
                }
            } catch (Exception exc) {
            }
        }
        // Reached after two refused connections.
        return -1;
    }

    private static void startInstance(String[] argv){
        try {
            if ( argv != null) {
                // Same start-directory prefix as EmbeddedLauncher.start, so {"x"} becomes
                // {"-startdir ", user.dir, "x"}.
                String [] newArgv = new String[argv.length + 2];
                newArgv[0] = "-startdir ";
                newArgv[1] = System.getProperty( "user.dir" );
                System.arraycopy(argv, 0, newArgv, 2, argv.length);
                argv = newArgv;
            }
            Class mainLauncherClass = Class.forName(mainLauncher);
            Method mainMethod = mainLauncherClass.getMethod("main", new Class[]{String[].class});
            mainMethod.invoke(null, new Object[]{argv});
        } catch (Exception exc){
            // Any load or invoke failure prints a localized message naming the application and
            // ends the JVM with -1.
            System.out.println(MessageFormat.format(ResourceHelper.getString(
                                      "application-launcher_i18n",
                                      "SingletonLauncher.CannotStartMergerMessageId",
                                      "Cannot start {0}"),
                             new Object[]{ApplicationNameProvider.APPLICATION_NAME}));
            System.exit(-1);
        }

    }

    private static int readResult(Socket socket){
        try {
            InputStream is = socket.getInputStream();
            // read returns one unsigned byte, 0 to 255, or -1 at end of stream, so result codes
            // above 255 cannot come through.
            int result = is.read();
            is.close();
            return result;
        } catch (Exception exc){
            return -1;
        } finally {
            try {
                // The socket is closed on every path, including after a read failure.
                socket.close();
            } catch (Exception ee){
            }
        }
    }
}
