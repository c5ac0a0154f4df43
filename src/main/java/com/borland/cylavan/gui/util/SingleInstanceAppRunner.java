/*
 * Lets only one running copy of an application handle launches on this machine, by sending later
 * launches' arguments to the first copy over a loopback TCP socket. run chooses between forwarding
 * and running locally. getSortedPorts scans the port directory for files whose names carry a
 * listening port, and runRemotely/forwardArgs send a cookie, the RUN command and the arguments to
 * each port in turn. If none answers, startServer opens its own listener and records its port as a
 * file. Both sides frame data as big-endian 4-byte ints and length-prefixed strings of 2-byte
 * chars.
 */
package com.borland.cylavan.gui.util;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Vector;

public class SingleInstanceAppRunner {

	//logger for this class
	private static Log m_logger = LogFactory.getLogger(SingleInstanceAppRunner.class);

	//some magical stuff for communication
	private static final int MAX_STRING_LENGTH = 100000;
	/**
	 * Upper bound on the argument count readArgs accepts.
	 */
	private static final int MAX_ARGS = 10000;

	//member data
	private File m_portDir = null;
	private SingleInstanceApp m_app = null;
	private String m_prefix = null;
	/**
	 * Sent first on every request and compared by processCommand; a connection sending any other
	 * value is rejected.
	 */
	private String m_applicationID = null;
	/**
	 * Listener thread created by startServer; it stays null until then, so dispose does nothing
	 * before a server starts.
	 */
	private Thread m_serverThread = null;

	/**
	 * Command asking the listening copy to pass the arguments that follow to executeRemoteRequest.
	 */
	private static final String RUN_COMMAND = "RUN";
	/**
	 * Accepted by processCommand and answered with code 0; nothing in this class sends it.
	 */
	private static final String PING_COMMAND = "PING";

    private File m_lockFile = null;
    /**
     * Set at the start of run and used both to bind the listener and to connect to other copies.
     */
    private InetAddress LOOPBACK = null;

	//constructor
    public SingleInstanceAppRunner(SingleInstanceApp app, File portDir, String portFileNamePrefix, String applicationID) {
        m_portDir = portDir;
        m_app = app;
        m_prefix = portFileNamePrefix;
        m_applicationID = applicationID;
    }

    public void dispose() {
        if (m_serverThread != null) {
            m_serverThread.interrupt();
        }
    }

    /**
     * Setting the app is allowed when none is set or when it is the same instance; replacing it
     * with a different app throws.
     */
    public void setSingleInstanceApp(SingleInstanceApp app) {
        if (m_app != null && m_app != app) {
            throw new IllegalStateException("App already set");
        }
        m_app = app;
    }

	//run method
	public final void run(String[] args) {
        try {//set up the connection stuff
            LOOPBACK = InetAddress.getByName("127.0.0.1");
            if ( !isLoopbackAddress(LOOPBACK) ) {
                throw new UnknownHostException("invalid loopback: " + LOOPBACK);
            }
        }
        catch (UnknownHostException uhe) {
            throw new RuntimeException("Unable to get local loopback IP address");
        }

		//now try running it remotely
        if (!m_app.allowedToRunRemotely(args)) {
            startServer();
            m_app.runMain(args);
            return;
        }

        // Forwarding fails when no port file leads to a copy that accepts the request; then this
        // copy becomes the server before running its main.
        if (!runRemotely(args)) {
            startServer();
            m_app.runMain(args);
        }
    }

    //remote running
    private void startServer() {
        try {
            File dir = m_portDir;

            if (!dir.exists()) {
                dir.mkdirs();
            } else {
                // If the path exists but is a file, no server starts and no port file is written,
                // though run still calls runMain afterwards.
                if (!dir.isDirectory()) {
                    debug(dir.getAbsolutePath() + " is not a directory");
                    return;
                }
            }

            //find open port
            ServerSocket ss = new ServerSocket(0, 0, LOOPBACK);
            // The ServerSocket above was bound to port 0, so the system picks a free port on
            // LOOPBACK; the port it chose is read back for the file name.
            int port = ss.getLocalPort();

            //make port file
            File portFile = new File(dir, getPortFileName(port));
            // The empty file's name alone carries the port, e.g. prefix "app" and port 5123 give
            // "app.port.5123"; deleteOnExit removes it when the JVM exits normally.
            portFile.createNewFile();
            portFile.deleteOnExit();

            //start listener thread
            m_serverThread = new Thread(new Runnable() {
                public void run() {
                    // Accepted connections are handled one at a time on this thread, and any
                    // failure is only logged so the loop keeps accepting.
                    while (true) {
                        try {
                            Socket socket = ss.accept();
                            debug("got remote connection");
                            runCommand(socket);
                        } catch (Throwable t) {
                            debug("problem running command: " + t);
                        }
                    }
                }
            }, "SingleInstanceApp.handleSocket");
            // As a daemon, the listener does not keep the JVM alive after the application's own
            // threads end.
            m_serverThread.setDaemon(true);
            m_serverThread.start();
        }
        catch (Throwable t) {
            // Any setup failure is only logged, so the caller goes on to run the application
            // without a listener.
            debug("unable to start server: " + t.getMessage());
        }
    }

	private boolean runRemotely(String[] args) {
		//try each port
		int[] ports = getSortedPorts();

		// Ports come newest file first, so the most recently started copy is tried before older,
		// possibly stale ones.
		for (int i = 0; i < ports.length; i++) {
			if (runRemotely(ports[i], args)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns true once the request was delivered, even if the remote copy reported a user error,
	 * and false if connecting or the exchange failed.
	 */
	private boolean runRemotely(int port, String[] args) {
		try {
			//try to run app remotely
			Socket socket = null;

			try {
				socket = new Socket(LOOPBACK, port);
			}
			catch (Throwable e) {
				debug("failed to connect" + e.toString());

				try {
					if (socket != null) {
						socket.close();
					}
				}
				catch (Throwable err) {
					debug("problem closing socket after error" + err.toString());
				}

				// A port that refuses connections is taken to belong to a copy that is gone, so
				// its file is removed and later scans skip it.
				deleteBadPort(port);

				return false;
			}

			//do the ip stuff
			String errorMsg = forwardArgs(args, socket);

			// forwardArgs returns a message only for a positive return code; that message goes to
			// the app, and any exception from showing it is ignored so the launch still counts as
			// handled.
			try {
				if (errorMsg != null) {
					m_app.showRemoteError(errorMsg, args);
				}
			}
			catch (Throwable t) {
				//don't care if this throws an exception
			}
		}
		catch (Throwable t) {
			// Reached when forwardArgs throws, including on a negative return code, so the caller
			// moves on to the next port.
			debug("failed to run remotely: " + t.getMessage());

			return false;
		}

		return true;
	}

	private void deleteBadPort(int port) {
		try {
			File f = new File(m_portDir, getPortFileName(port));
			f.delete();
		}
		catch (Throwable t) {
			//don't care
		}
	}

	private String getPortFileName(int port) {
		return m_prefix + ".port." + Integer.toString(port);
	}

	private int[] getSortedPorts() {
		//scan
		Vector v = new Vector();
		File dir = m_portDir;

		// listFiles returns null when the path is missing, not a directory or unreadable.
		File[] names = dir.listFiles();

		//directory missing or unreadable: no ports to try
		if (names == null) {
			return new int[0];
		}

		for (int i = 0; i < names.length; i++) {
			File tmp = names[i];
			int port = getPort(tmp);

			// getPort returns -1 for files that do not match, so only positive ports are kept,
			// each paired with its file's modification time for sorting.
			if (port > 0) {
				long mod = tmp.lastModified();
				v.addElement(new PortPair(port, mod));
			}
		}

		//sort
		Object[] result = new Object[v.size()];
		v.copyInto(result);

		Arrays.sort(result);

		//done
		int[] ports = new int[result.length];

		for (int i = 0; i < result.length; i++) {
			ports[i] = ((PortPair) result[i]).port;
		}

		return ports;
	}

	private int getPort(File file) {
		// Matching ignores case on both prefix and file name, and what follows the prefix must
		// parse as an int, so "app.port.abc" yields -1 through the catch.
		String prefix = (m_prefix + ".port.").toLowerCase();

		try {
			String name = file.getName().toLowerCase();

			if (!name.startsWith(prefix) || !file.isFile()) {
				return -1;
			}

			String suffix = name.substring(prefix.length());

			return Integer.parseInt(suffix);
		}
		catch (Throwable t) {
			return -1;
		}
	}

    /**
     * Reads the cookie, the command and, for RUN, the arguments, then replies with a code and a
     * message: 0 on success or PING, 1 with the exception message if executeRemoteRequest throws,
     * and -1 for an unknown command.
     */
    private void processCommand(Socket socket)
            throws IOException {
        OutputStream out = null;
        InputStream in = null;

        try {
            out = new BufferedOutputStream(socket.getOutputStream());
            in = new BufferedInputStream(socket.getInputStream());

            //validate incoming request
            String cookie = readString(in);

            // A mismatched cookie throws before any reply is written, so the client's readInt hits
            // end of stream once the socket closes.
            if (!cookie.equals(m_applicationID)) {
                throw new RuntimeException("Invalid cookie: " + cookie + " expecting: " + m_applicationID);
            }

            //get command
            String command = readString(in);

            //do the command
            String errorMsg = null;
            int returnCode = 0;

            if (RUN_COMMAND.equals(command)) {
                String[] args = null;
                args = readArgs(in);

                try {
                    m_app.executeRemoteRequest(args);
                }
                catch (Throwable t) {
                    returnCode = 1;
                    errorMsg = t.getMessage();
                }
            }
            else if (PING_COMMAND.equals(command)) {
                returnCode = 0; //this command does nothing
                errorMsg = null;
            }
            else {
                returnCode = -1;
                errorMsg = "No such command: " + command;
            }

            //done
            writeInt(out, returnCode);
            writeString(out, errorMsg);
            out.flush();
        }
        finally {
            try {
                socket.close();
            }
            catch (IOException ioe) {
                debug("problem when closing socket" + ioe.toString());
            }
        }
	}

    private static boolean isLoopbackAddress(InetAddress addr) {
        if (addr == null) {
            return false;
        }

        byte[] data = addr.getAddress();

        if ((data == null) || (data.length != 4)) {
            return false;
        }

        if (data[0] == 127 && data[1] == 0 && data[2] == 0 && data[3] == 1) {
            return true;
        }

        return false;
    }

    private void runCommand(Socket socket) {
        try {
            InetAddress from = socket.getInetAddress();
            if (!isLoopbackAddress(from)) {
                debug("refusing connection from: " + from);
                return;
            }

            try {
                // A 5000 ms read timeout keeps a silent client from blocking the single listener
                // thread for long.
                socket.setSoTimeout(5000);

                long start = System.currentTimeMillis();
                processCommand(socket);
                long end = System.currentTimeMillis();
                long milli = end - start;
                debug("RunCommand took " + milli + " milliseconds");
            }
            catch (Exception e) {
                debug("problem processing command from host: " + socket.getInetAddress() + e.toString());
            }
        }
        finally {
            try {
                socket.close();
            }
            catch (Exception e) {
                // Just try our best.
            }
        }
    }

    /**
     * Returns the first int stored in the lock file, or -1 when the file is missing or cannot be
     * read.
     */
    private int checkRunning() {
        if (m_lockFile.exists()) {
            InputStream in = null;
            try {
                in = new FileInputStream(m_lockFile);
                return readInt(in);
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
            finally {
                if (in != null) {
                    try {
                        in.close();
                        in = null;
                    }
                    catch (Exception e2) {
                        // Ignore. What can we do here?
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Sends the cookie, RUN, the argument count and each argument, then reads the reply: code 0
     * gives null, a negative code throws IOException, and a positive one returns the message for
     * the user; the socket is closed in every case.
     */
    private String forwardArgs(String[] args, Socket socket)
            throws IOException {
        try {
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            InputStream in = new BufferedInputStream(socket.getInputStream());

            //send the instruction to run the command
            writeString(out, m_applicationID);
            writeString(out, RUN_COMMAND);
            writeInt(out, args.length);

            for (int i = 0; i < args.length; i++) {
                writeString(out, args[i]);
            }

            out.flush();

            //read result
            int returnCode = readInt(in);
            String message = readString(in);

            if (returnCode == 0) {
                return null;
            }

            if (returnCode < 0) {
                //problem
                throw new IOException("remote call failure: " + message);
            }

            return message; //error for user
        }
        finally {
            //close socket
            try {
                socket.close();
            }
            catch (Throwable t) {
            }
        }
    }

	private String[] readArgs(InputStream in)
	 throws IOException {
		int size = readInt(in);

		// A count outside 0 to MAX_ARGS is treated as a corrupt or foreign request.
		if ((size < 0) || (size > MAX_ARGS)) {
			throw new RuntimeException("Invalid number of arguments: " + size);
		}

		String[] result = new String[size];

		for (int i = 0; i < size; i++) {
			result[i] = readString(in);
		}

		return result;
	}

	protected static void debug(String output) {
        m_logger.debug(output);
    }

	//-------- class used to implement "PortPair" object ---------
	private class PortPair
	 implements Comparable {
		public int port = 0;
		public long mod = 0;

		public PortPair(int port, long mod) {
			this.port = port;
			this.mod = mod;
		}

		/**
		 * Orders by modification time, newest first: a pair with mod 200 compares as -1 against
		 * one with mod 100, so it sorts first; objects that are not a PortPair also compare as -1.
		 */
		public int compareTo(Object o) {
			if ((o == null) || !(o instanceof PortPair)) {
				return -1;
			}

			long tm = ((PortPair) o).mod;

			if (tm == mod) {
				return 0;
			}

			return (tm > mod) ? 1 : -1;
		}
	}

	//-------- basic data in/out functions -------
	private static int readInt(InputStream in)
	 throws IOException {
		int ch1 = in.read();
		int ch2 = in.read();
		int ch3 = in.read();
		int ch4 = in.read();

		// read returns -1 at end of stream, so OR-ing the four values gives a negative number if
		// any byte is missing.
		if ((ch1 | ch2 | ch3 | ch4) < 0) {
			throw new EOFException("end of stream");
		}

		// Big-endian: bytes 0,0,1,2 give 258, and 255,255,255,255 give -1, the value writeString
		// uses for null.
		return ((ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0));
	}

	private static void writeInt(OutputStream out, int v)
	 throws IOException {
		// Writes v most significant byte first, matching readInt.
		out.write((v >>> 24) & 0xFF);
		out.write((v >>> 16) & 0xFF);
		out.write((v >>> 8) & 0xFF);
		out.write((v >>> 0) & 0xFF);
	}

	private static String readString(InputStream in)
	 throws IOException {
		int len = readInt(in);

		// A negative length decodes to null, mirroring writeString's -1 for null.
		if (len < 0) {
			return null;
		}

		if (len > MAX_STRING_LENGTH) {
			throw new RuntimeException("String too long: " + len);
		}

		char[] data = new char[len];

		for (int i = 0; i < len; i++) {
			int ch1 = in.read();
			int ch2 = in.read();

			if ((ch1 | ch2) < 0) {
				throw new EOFException("end of stream");
			}

			// Each char is one UTF-16 code unit sent as two bytes, high byte first, so a surrogate
			// pair passes through as two chars.
			data[i] = (char) ((ch1 << 8) + (ch2 << 0));
		}

		return new String(data);
	}

	private static void writeString(OutputStream out, String str)
	 throws IOException {
		// null is sent as length -1 with no characters after it.
		if (str == null) {
			writeInt(out, -1);
		}
		else {
			int len = str.length();
			writeInt(out, len);

			for (int i = 0; i < len; i++) {
				int ch = str.charAt(i);
				out.write((ch >>> 8) & 0xFF);
				out.write((ch >>> 0) & 0xFF);
			}
		}
	}

}
