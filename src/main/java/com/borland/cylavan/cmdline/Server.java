/*
 * Runs a command server on the loopback interface and handles one connection at a time on a port
 * the system picks. It announces itself by creating an empty marker file whose name is built from
 * a prefix, the client key and the port. Each connection sends one line: a client build string, a
 * space, then the command. The constructor answers status, help or shutdown itself and passes any
 * other command to the CommandProcessor. Replies go back as UTF-16LE frames, each starting with a
 * one-character kind tag. While a command runs, the processor calls notifyStatus and
 * notifyPassword, which prompt over the same connection through the shared fields m_in, m_out,
 * m_command and m_start.
 */
package com.borland.cylavan.cmdline;

import com.cylavan.BuildNumber;
import com.cylavan.CommandProcessor;
import com.cylavan.ConfigFiles;
import com.cylavan.EnumeratedProperty;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Project;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.events.CommandProcessorCheckinEvent;
import com.cylavan.events.CommandProcessorCheckoutEvent;
import com.cylavan.events.CommandProcessorListener;
import com.cylavan.events.CommandProcessorPasswordEvent;
import com.cylavan.events.CommandProcessorStatusEvent;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.ISO8601;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class Server implements CommandProcessorListener
{

  /**
   * Compared with the build prefix of each request; a mismatch ends the server after that request.
   */
  public static String buildID = com.cylavan.BuildNumber.getBuildString();

  /**
   * One-character tags that writeToClient puts before each frame. PARTIAL_MSG marks every chunk of
   * a long message except the last, which carries the real tag.
   */
  public static String PROGRESS = "C";
  public static String EXCEPTION = "E";
  public static String PROMPT = "P";
  public static String PASSWORD_PROMPT = "S";
  public static String PARTIAL_MSG = "M";

  /**
   * writeToClient sends at most SOCKET_MESSAGE_SIZE-1 = 20000 payload characters per frame, plus
   * one tag character.
   */
  public static int SOCKET_MESSAGE_SIZE = 20000+1;

  /**
   * A GLOBAL key, compared without case, drops the ClientKey suffix from status and shutdown
   * messages. The prefixes below are matched against the lowercased command after the build string
   * is removed.
   */
  public static String GLOBAL = "GLOBAL";
  public static String SHUTDOWN = "shutdown";
  public static String STATUS = "status";
  public static String HELP ="-help";
  public static String DIFF ="diff";

  public static String portFilePrefix = "CmdLine";

  /**
   * The first argument becomes the client key used in the port file name and in messages; with no
   * arguments the key stays null.
   */
  public static void main(String [] args)throws Exception
  {
    String clientKey = null;
    if (args.length > 0)
      clientKey = args[0];
    new Server(clientKey);
  }

  private String LineSeparator = System.getProperty("line.separator");

  /**
   * Counts commands passed to the processor. A status or help request that arrives while this is
   * still zero also ends the server.
   */
  private int m_numOfCommands = 0;

  public Server(String clientKey)throws Exception
  {
    // Registered before any connection, so the processor's status and password callbacks reach
    // this instance during execute.
    m_cp = new CommandProcessor();
    m_cp.addListener(this);

    boolean shutdownServer = false;

    int availablePort = -1;
    ServerSocket serverSocket = null;

    try
    {
      // Port 0 lets the system pick a free port, backlog 0 selects the default queue length, and
      // the loopback address accepts only local connections.
      serverSocket = new ServerSocket(0,0,InetAddress.getLoopbackAddress());
      availablePort = serverSocket.getLocalPort();
      System.out.println("Listening on port: "+availablePort);
    }
    catch(IOException e)
    {
      System.out.println("Unable to create server socket: "+e.getMessage());
      return;
    }

    // If the port file cannot be made, the socket is closed and the constructor returns without
    // serving. An IOException thrown while creating the file propagates out of the constructor
    // instead.
    if (!createPortFile(availablePort,clientKey))
    {
      try
      {
        if (serverSocket != null)
          serverSocket.close();
      }
      catch(Throwable t) {}

      serverSocket = null;
      return;
    }

    Socket socket = null;

    // Handles one connection per pass, strictly in sequence, until a request sets shutdownServer.
    while(!shutdownServer)
    {
      socket = null;

      try
      {
        System.out.println("Trying accept: "+availablePort+" with key "+clientKey);
        // If accept fails, the processor is disconnected and the JVM exits with -1, so the cleanup
        // after the loop does not run.
        socket = serverSocket.accept();
      }
      catch(IOException e)
      {
        if (serverSocket != null)
        {
          try { serverSocket.close(); } catch (Throwable t) {};
        }

        serverSocket = null;

        try
        {
          if (m_cp != null)
            m_cp.execute("disconnect");
        }
        catch(Throwable t){}

        System.out.println("Accept failed: "+availablePort+ " key: "+clientKey+" "+e.getMessage());
        System.exit(-1);
      }

      try
      {
        // The reader and writer are kept in fields so that callbacks made during execute can
        // prompt over this socket. The first line read is the whole request, build prefix
        // included.
        InputStreamReader in = new InputStreamReader(
          socket.getInputStream(), "UTF-16LE");

        m_in = new BufferedReader(in);
        m_command = m_in.readLine();
        OutputStreamWriter out = new OutputStreamWriter(socket.getOutputStream(), "UTF-16LE");
        m_out = new BufferedWriter(out);

        // check build version. If the build version doesn't match the current one
        // then shut the local server down.
        String clientVersion = parseClientVersion();

        // The elapsed time is measured from here. promptClient and passwordPrompt push m_start
        // forward by their wait time, so the reported duration leaves out time spent waiting for
        // the user.
        m_start = System.currentTimeMillis();

        // These are prefix matches: "shutdownall" also stops this server, and "statusall" is
        // handled as status. diffCommand is kept in a field for sendResultToClient.
        shutdownServer = m_command.toLowerCase().startsWith(SHUTDOWN);
	diffCommand = m_command.toLowerCase().startsWith(DIFF);
	
	
        // Setting shutdownServer here also sends the request to the shutdown branch below. The
        // mismatched command is therefore not executed, though status and help are still answered.
        if (!clientVersion.equals(buildID))
        {
          sendProgressToClient("You have a running stcmd process that doesn't match your current stcmd. Is has been shutdown. Please re-execute your command.");
          shutdownServer = true;
        }

        if (m_command.toLowerCase().startsWith(STATUS))
        {
          showStatus(availablePort,clientKey);

          if (m_numOfCommands == 0)
            shutdownServer = true;
        }
        else if (m_command.toLowerCase().startsWith(HELP))
        {
          showHelp();
          if (m_numOfCommands == 0)
            shutdownServer = true;
        }
        else if (shutdownServer)
        {
          sendProgressToClient(
              "stcmd server process on port: "+availablePort+
              (clientKey.equalsIgnoreCase(GLOBAL) ? "" : " ClientKey: "+clientKey)+" shut down.");
        }
        else if (m_command.length() > 0)
        {
          // Counted before execution, so a command that throws still counts.
          m_numOfCommands++;

          try
          {
            sendResultToClient(m_cp.execute(m_command));

            // A null server after execute means the processor is no longer connected, for example
            // after a disconnect command, so the server stops.
            if (m_cp.getServer() == null) // we have been disconnected
              shutdownServer = true;
          }
          catch(Throwable e)
          {
            // Failures from execute are sent as an EXCEPTION frame and the loop continues. Only
            // exceptions from the outer block, such as a null request line at end of stream, reach
            // the outer catch.
            String msg = e.getMessage();
            if (msg == null)
              msg = "Unknown exception";
            sendExceptionToClient(msg);

            if (m_cp.getServer() == null) // we have been disconnected
              shutdownServer = true;
          }
        }
      }
      catch(Exception e)
      {
        shutdownServer = true;
      }

      // The streams are closed and nulled after every request, and the writer is flushed first so
      // that buffered frames reach the client.
      try
      {
        if (m_in != null)
          m_in.close();
      }
      catch(Throwable t) {}
      m_in = null;

      try
      {
        if (m_out != null)
        {
          m_out.flush();
          m_out.close();
        }
      }
      catch(Throwable t) {}
      m_out = null;

      try
      {
        if (socket != null)
          socket.close();
      }
      catch(Throwable t) {}
    }

    // After the loop the processor is disconnected; any failure during cleanup is ignored.
    try
    {
      if (m_cp != null)
        m_cp.execute("disconnect");
    }
    catch(Throwable t) {}

    m_cp = null;

    try
    {
      if (serverSocket != null)
        serverSocket.close();
    }
    catch(Throwable t) {}

    serverSocket = null;
  }

  /**
   * Example: the request "B1 status" returns "B1" and leaves m_command as "status". With no space
   * it returns an empty string and keeps the command whole.
   */
  private String parseClientVersion()
  {
    // the client version is in front of the user command, up to the first
    // index of " ".

    int index = m_command.indexOf(" ");
    if (index == -1)
      return "";

    String clientVersion = m_command.substring(0, index);
    m_command = m_command.substring(index+1);

    return clientVersion;
  }

  private void showHelp()
  {
    StringBuffer rv = new StringBuffer();
    rv.append("Usage for CylaVan 16.0 Command Line Interface\n\n");
    rv.append(" stcmd -help [key=cmdServerKey] [Global] -- show this usage message\n");
    rv.append(" stcmd status [key=cmdServerKey] [Global] -- show command execution process\n");
    rv.append("   status\n");
    rv.append(" stcmd statusall -- show all command execution processes status\n");
    rv.append(" stcmd shutdown [key=cmdServerKey] [Global] -- shutdown the command execution\n   process\n");
    rv.append(" stcmd shutdownall -- shutdown all command execution processes\n");
    rv.append(" stcmd connect -help -- Show usage for connect command\n");

    sendProgressToClient(rv.toString());
  }

  /**
   * The processor calls this when a file's status calls for confirmation. The prompt says check-in
   * if the command starts with "ci", otherwise check-out. A reply starting with "s" skips the
   * file, one starting with "y" lets it proceed, and anything else, or an I/O failure, cancels.
   */
  public void notifyStatus(CommandProcessorStatusEvent evt)
  {
    java.io.File f = evt.getWorkingFileOnDisk();
    File.Status status = evt.getStatus();

    String fileName  = f.getPath();
    // The status is turned into display text through the "Status" property of the server's file
    // type, which needs a connected server.
    String statusStr =
    ((EnumeratedProperty)((Type)m_cp.getServer().getTypes().FILE).
      getProperties().find("Status")).getDisplayValue(status);

    String msg = "File %s has status %s.  Do you want to force Check-%s this file?  (Yes, Skip, Cancel): ";

    if (m_command.toLowerCase().startsWith("ci"))
      msg = String.format(msg, fileName, statusStr, "in");
    else
      msg = String.format(msg, fileName, statusStr, "out");

    // prompt for a skip determination
    String resp = null;

    try
    {
      resp = promptClient(msg).toLowerCase();

      if (resp.startsWith("s"))
        evt.skip();
      else if (!resp.startsWith("y"))
        evt.cancel();
    }
    catch (java.io.IOException ioEx)
    {
      evt.cancel();
    }
  }

  /**
   * If the prompt fails with an I/O error, no password is set on the event.
   */
  public void notifyPassword(CommandProcessorPasswordEvent evt)
  {
    try
    {
      String passwd = passwordPrompt("Password: ");
      evt.setPassword(passwd);
    }
    catch(IOException e){}
  }

  public void notifyCheckin(CommandProcessorCheckinEvent evt)
  {
    // not used now
  }

  public void notifyCheckout(com.cylavan.events.CommandProcessorCheckoutEvent evt)
  {
    // not used now
  }

  /**
   * The build, ini path and port lines are sent even when not connected. If the ini path cannot be
   * resolved, only that line is left out.
   */
  private void showStatus(int port, String clientKey)
  {
    com.cylavan.Server server = m_cp.getServer();

    sendProgressToClient("CylaVan Command Line Interface:  "+com.cylavan.BuildNumber.getBuildString());
    sendProgressToClient("Copyright (c) 2017 Example Software Ltd. All rights reserved.");

    try
    {
      java.io.File iniFile = ConfigFiles.getConnectionManagerPath();
      String iniFilePath = iniFile.getCanonicalPath();
      sendProgressToClient("Using ini file: "+iniFilePath);
    }
    catch(Exception e){}

    sendProgressToClient(
        "stcmd server on port: "+port+
        (clientKey.equalsIgnoreCase(GLOBAL) ? "" : " ClientKey: "+clientKey));

    if (server == null)
    {
      sendProgressToClient("Not connected");
      return;
    }

    sendProgressToClient("Server: " + server.getAddress() + ":" + server.getPort());
    sendProgressToClient("User: " + server.getLoggedInUser().getName());

    Project p = m_cp.getProject();
    if (p != null)
      sendProgressToClient("Project: " + p.getName());

    View v = m_cp.getView();
    if (v != null)
      sendProgressToClient("View: " + v.getName());

    Folder f = m_cp.getFolder();
    if (f != null)
      sendProgressToClient("Folder: " + f.getFolderHierarchy());
  }

  /**
   * Example: key "GLOBAL" and port 51000 give "CmdLineGLOBAL.51000" in the folder of the default
   * options file. mkdir creates only that last folder. An existing file is reused, and
   * deleteOnExit removes the file at normal JVM exit, including the System.exit path.
   */
  private boolean createPortFile(int port, String clientKey) throws IOException
  {
    String fileName = portFilePrefix+clientKey+"."+port;
    java.io.File portFilePath = CylaVanClientOptions.getDefaultFile().getParentFile();

    if (!portFilePath.exists() && !portFilePath.mkdir())
    {
      System.out.println("Unable to create port file: "+fileName+" at path: "+portFilePath.getAbsolutePath());
      return false;
    }

    java.io.File portFile = new java.io.File(portFilePath, fileName);
    portFile.createNewFile();
    portFile.deleteOnExit();
    return true;
  }

  /**
   * Diff rows use fixed columns: 0 and 4 hold file names, 1 and 5 revisions, 2 and 6 ISO 8601
   * dates, and 8 the result code ("0" identical, "1" error, "2" differs). Column 9 holds the
   * folder and column 10 the difference text; a "0" in column 3 selects the binary-file message.
   */
  private void sendResultToClient(String [][] rv)
  {
    if (rv != null)
    {
      // send the results to the client
      if (diffCommand)
      {
	int sz = rv.length;

        boolean allDiffsEqual = true;
        boolean atLeastOneDiffError = false;
        boolean atLeastOneDiffFileDiffers = false;
	for (int i=0; i < sz; i++)
	{
	  String [] row = rv[i];
	
          // A null or empty date leaves the display text blank.
          String file1RevDate = "";
          String file2RevDate = "";

          if ((row[2] != null) && (row[2].length() > 0))
          {
            long millis = ISO8601.parse(row[2]);
            DateTime date = DateTime.fromJavaMsec(millis);
            file1RevDate = date.toLocalString(3, 3);
          }

          if ((row[6] != null) && (row[6].length() > 0))
          {
            long millis = ISO8601.parse(row[6]);
            DateTime date = DateTime.fromJavaMsec(millis);
            file2RevDate = date.toLocalString(3, 3);
          }

          // allDiffsEqual stays true only if every code is "0", so it is also true for zero rows.
          // The other two flags become true on any single "1" or "2".
          allDiffsEqual = allDiffsEqual && (row[8].equalsIgnoreCase("0"));
          atLeastOneDiffError = atLeastOneDiffError || (row[8].equalsIgnoreCase("1"));
          atLeastOneDiffFileDiffers = atLeastOneDiffFileDiffers || (row[8].equalsIgnoreCase("2"));


          if (row[8].equalsIgnoreCase("0"))
          {
            sendProgressToClient("Folder: "+row[9]);
            sendProgressToClient(row[0]+" Revision: "+row[1]+" Date: "+file1RevDate);
            sendProgressToClient(row[4]+" Revision: "+row[5]+" Date: "+file2RevDate);
            sendProgressToClient("The revisions are identical.");
          }
	  else if (row[8].equalsIgnoreCase("1"))
	  {
            sendProgressToClient("Error occurred:");

            String theFile = null;
            if (row[0] != null)
              theFile = row[0];
            else
              theFile = row[4];

            if ((row[1] == null) && (row[5] == null))
              sendProgressToClient("No revision of file: " + theFile+ " exists on both source and target.");
            else if (row[1] == null)
              sendProgressToClient("No revision of file: " +theFile+ " exists on source.");
            else if (row[5] == null)
              sendProgressToClient("No revision of file: " +theFile+ " exists on target.");
            else
              sendProgressToClient("No revision of file: " +theFile+ " exists.");

	  }
	  else if (row[8].equalsIgnoreCase("2"))
	  {
            sendProgressToClient("Folder: "+row[9]);
            sendProgressToClient(row[0]+" Revision: "+row[1]+" Date: "+file1RevDate);
            sendProgressToClient(row[4]+" Revision: "+row[5]+" Date: "+file2RevDate);
	    if (row[3].equalsIgnoreCase("0"))
	    {
	    	sendProgressToClient("Binary files differ: char "+row[10]);
	    }
	    else
	    {
	    	sendProgressToClient(row[10]);
	    }
	  }
	}

        // Unlike the CSV branch, no header row is taken off this count.
        if (m_cp.canReturnResults())
        {
          if (sz == 1)
            sendProgressToClient("1 row returned.");
          else
            sendProgressToClient(sz+" rows returned.");
        }

        if (allDiffsEqual)
          sendProgressToClient("All compared files are equivalent.");

        if (atLeastOneDiffError)
          sendProgressToClient("An error condition occurred.");

        if (atLeastOneDiffFileDiffers)
          sendProgressToClient("At least one file is different.");
      }
      else
      {
	// Each row becomes one CSV line; the first field is quoted under stricter rules.
	int sz = rv.length;

	for (int i=0; i < sz; i++)
	{
	  String [] row = rv[i];
	  StringBuffer csv = new StringBuffer();

	  for (int j=0; j < row.length; j++)
	    CSVFormatter.write(row[j], csv, j == 0);

	  sendProgressToClient(csv.toString());
	}

        if (m_cp.canReturnResults())
        {
          // When the processor returns a header, the first row is not counted: four rows with a
          // header report "3 rows returned.", and zero rows stay zero.
          if (m_cp.canReturnHeader())
          {
            if (sz > 0)
              sz--;
          }

          if (sz == 1)
            sendProgressToClient("1 row returned.");
          else
            sendProgressToClient(sz+" rows returned.");
        }
      }
    }

    // Sent even when rv is null.
    sendProgressToClient("Command completed successfully in "+
    (System.currentTimeMillis() - m_start)+" ms.");
  }

  private void sendProgressToClient(String msg)
  {
    try
    {
      // The separator is added before framing, so it counts toward the chunk size.
      msg = msg + LineSeparator;
      writeToClient(msg, PROGRESS);
    }
    catch(IOException e)
    {
      System.out.println("sendProgressToClient "+msg+" got: "+e.getMessage());
    }
  }

  private void sendExceptionToClient(String msg)
  {
    try
    {
      msg = msg + LineSeparator;
      writeToClient(msg, EXCEPTION);
    }
    catch(IOException e)
    {
      System.out.println("sendExceptionToClient "+msg+" got: "+e.getMessage());
    }
  }

  /**
   * No acknowledgement is read for PROMPT frames; the next line read is the user's answer.
   */
  private String promptClient(String prompt)throws IOException
  {
    long timeStarted = System.currentTimeMillis();
    String response = null;

    writeToClient(prompt, PROMPT);

    response = m_in.readLine();

    // increment elapsed clock by what the client took to prompt
    m_start += (System.currentTimeMillis() - timeStarted);

    return response;
  }

  private String passwordPrompt(String prompt)throws IOException
  {
    long timeStarted = System.currentTimeMillis();
    String response = null;

    writeToClient(prompt, PASSWORD_PROMPT);
    response = m_in.readLine();

    // increment start time with time client took on password
    m_start += (System.currentTimeMillis() - timeStarted);

    return response;
  }

  /**
   * Example: a 45000-character progress message goes out as M plus 20000 characters, M plus 20000,
   * then C plus 5000. Each frame is flushed, and for PROGRESS every frame, partial ones included,
   * waits for one acknowledgement line, so the server blocks until the client answers.
   */
  private void writeToClient(String str, String msgId) throws IOException
  {
    while(true)
    {
      String newStr = null;
      String outStr = null;

      if (str.length() > (SOCKET_MESSAGE_SIZE-1))
      {
        newStr = str.substring(SOCKET_MESSAGE_SIZE-1);
        outStr = PARTIAL_MSG + str.substring(0, SOCKET_MESSAGE_SIZE-1);
      }
      else
      {
        newStr = null;
        outStr = msgId + str;
      }

      m_out.write(outStr, 0, outStr.length());
      m_out.flush();

      // for progress messages, wait until the client acknowledges the line
      // before going on, so progress output stays in order with the
      // command output.

      if (msgId.equals(PROGRESS))
        m_in.readLine();

      if (newStr == null)
        break;

      str = newStr;
    }
  }

  /**
   * Set for each connection and shared with the callbacks that run during execute.
   */
  private CommandProcessor m_cp = null;
  private BufferedWriter m_out = null;
  private BufferedReader m_in = null;
  private long m_start;
  private String m_command;
  private boolean diffCommand = false; 


  /**
   * write appends one field, with a delimiter before it unless it is the first field.
   * escapeAndQuote wraps the field in quotes and uses backslash escapes.
   */
  private static class CSVFormatter
  {
    private static boolean alwaysQuote  = false;
    private static char quoteChar       = '\"';
    private static char delimiterChar   = ',';

    public static void write(String field, StringBuffer sb, boolean isFirst)
    {
      if (field == null)
        field = "";

      boolean alwaysQuoteWorker = false;

      if (alwaysQuote)
      {
        alwaysQuoteWorker = true;
      }
      else
      {
        if (field.length() > 0)
        {
          char firstChar = field.charAt(0);
          // The first field is quoted if it starts with anything other than an ASCII letter or
          // digit: "-1" and "#x" are quoted, "abc" is not.
          if (isFirst)
            if ((firstChar < '0')
                || ((firstChar > '9') && (firstChar < 'A'))
                || ((firstChar > 'Z') && (firstChar < 'a'))
                || (firstChar > 'z'))
              alwaysQuoteWorker = true;
          // Leading whitespace, any quote, comma, CR or LF, or trailing whitespace forces quoting.
          if ((firstChar == ' ') || (firstChar == '\f') || (firstChar == '\t'))
            alwaysQuoteWorker = true;

          char ch = firstChar;
          for (int index = 0; index < field.length(); index++)
          {
            ch = field.charAt(index);
            if ((ch == quoteChar) || (ch == delimiterChar)
                || (ch == '\n') || (ch == '\r'))
              alwaysQuoteWorker = true;
          }

          // ch now holds the last character of the field
          if ((ch == ' ') || (ch == '\f') || (ch == '\t'))
            alwaysQuoteWorker = true;
        }
        else if (isFirst)
        {
          // An empty first field is written as "" rather than nothing.
          alwaysQuoteWorker = true;
        }
      }

      // This assignment changes only the local parameter; the caller decides which field is first
      // by passing j == 0.
      if (isFirst)
        isFirst = false;
      else
        sb.append(delimiterChar);

      if (alwaysQuoteWorker)
        sb.append(escapeAndQuote(field));
      else
        sb.append(field);
    }

    /**
     * Example: a"b\c becomes "a\"b\\c". numOfCodes sizes the buffer as two quotes plus one extra
     * character for each escaped character; for a"b that is 3 + 2 + 1 = 6, the length of "a\"b".
     */
    private static String escapeAndQuote(String field)
    {
      int numOfCodes = 2; // quote on both sides

      for (int index = 0; index < field.length(); index++)
      {
        char ch = field.charAt(index);
        switch(ch)
        {
        case '\\' :
        case '\n' :
        case '\r' :
          numOfCodes += 1;
          break;
        default :
          if (ch == quoteChar)
            numOfCodes += 1;
      	  break;
        }
      }

      StringBuffer sb = new StringBuffer(field.length() + numOfCodes);
      sb.append(quoteChar);

      for (int index = 0; index < field.length(); index++)
      {
        char ch = field.charAt(index);
        switch(ch)
        {
          case '\n' :
            sb.append("\\n");
            break;
          case '\r' :
            sb.append("\\r");
            break;
          case '\\' :
            sb.append("\\\\");
            break;
          default :
            if (ch == quoteChar)
              sb.append("\\" + quoteChar);
            else
              sb.append(ch);

            break;
        }
      }

      sb.append(quoteChar);

      return sb.toString();
    }
  }
}
