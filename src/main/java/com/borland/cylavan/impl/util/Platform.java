package com.borland.cylavan.impl.util;

import com.borland.cylavan.impl._private_.util.PlatformEdge;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
Central point where platform-specific
information and defaults are determined.
Platform identification is based
on the value of the "os.name" system property
and the "onwin32" system property.
*/
public final class Platform {
  /**
  Name of the Java system property used to determine whether the
  platform is Windows even if "os.name" is not set to "windows"
  */
  public static final String ONWINDOWSPROP="onwin32";

  /**
  Whether the Win32 platform is used, with 'true' if so.
  Set if ONWINDOWSPROP is present or "os.name" names Windows.
  */
  private static boolean m_bIsWin32 = false;
  private static WorkStationOptions m_options = null;
  private static FileAccess m_FileAccess = null;
  private static String m_optionsErrorMsg  = null;
  private static boolean m_init = false;
  private static Object sync = new Object();
  private static InetAddress m_address = null;

  //====================================
  // I N I T I A L I Z A T I O N


  static {
    synchronized (sync) {
      if (!m_init) {
        // first check quick 'onwin32' system property
        if (System.getProperty(ONWINDOWSPROP) == null) {
          // If our built-in property was not present, determine the OS name by inspecting
          // the system property:
          String osName = getOSName().toLowerCase();
          String [] tokens = new String[] { "windows", "win32" };
          for (int i = 0; i < tokens.length; i++) {
            if (osName.indexOf(tokens[i]) >= 0) {
              m_bIsWin32 = true;
              break;
            }
          }
        }
        else {
          // If the system property was present, we assume we are running on Win32:
          m_bIsWin32 = true;
        }

        // On Win32 the native file access is required. A load failure is not caught here and stops
        // initialization of this class.
        if (m_bIsWin32) {
          m_options = new WintelOptions();
          m_FileAccess = new NativeFileAccess();
        }
        else {
          m_options = new FileBasedOptions();
          // Now try to initialize the native file access, and if it works, use it;
          // if it doesn't, use the Java fallback
          m_FileAccess = null;
          // On other platforms the native library is optional. Any failure to construct it leaves
          // m_FileAccess null, and UnixFileAccess is used instead.
          try {
            m_FileAccess = new NativeFileAccess();
          }
          catch (LinkageError e) {
          }
          catch (RuntimeException e) {
          }
          catch (Exception e) {
          }

          if (m_FileAccess == null) {
            m_FileAccess = new UnixFileAccess();
          }
        }//endelse
        m_init = true;
      }
    }//endsync
  }


  //===========================
  // I M P L E M E N T A T I O N


  /**
  Determine whether we are running on Win32.
  */
  public static boolean isWin32() {
    return m_bIsWin32;
  }


  /**
  @return 'true' if and only if native C# code is being used.
  */
  public static boolean isDotNET()  {
    return PlatformEdge.isDotNET();
  }


  /**
  Get the operating system name.
  @return The OS name as determined by the "os.name" system property
  */
  public static String getOSName() {
    return System.getProperty("os.name");
  }


  /**
  Access the workstation-wide options
  */
  public static WorkStationOptions getWSOptions() {
    return m_options;
  }


  static InetAddress getInetAddress () {
    try {
      // The first successful lookup is cached. A failed lookup is not, so later calls try again.
      if (m_address == null)
        m_address = InetAddress.getLocalHost();
    } catch (UnknownHostException ex) {
        return null;
    }
    return m_address;
  }


  /**
  @return name of this IP host, or "unknownhost" if it cannot be determined
  */
  public static final String getMachineName() {
    InetAddress address = getInetAddress();
    if (address == null)
      return "unknownhost";
    return address.getHostName();
  }


  /**
  @return IP address of this host, or "" if it cannot be determined
  */
  public static final String getHostAddress() {
    InetAddress address = getInetAddress();
    if (address == null)
      return "";
    return address.getHostAddress();
  }


  /**
  Get the preferred end-of-line delimiter.
  The value is determined by the "line.separator" system property.
  @return The EOL delimiter as a String.
  */
  public static final String getEOL() {
    return System.getProperty("line.separator");
  }


  /**
  Get the preferred file path delimiter.
  The value is determined by the "file.separator" system property.
  @return The file path delimiter
  */
  public static final String getFilePathDelim() {
    return System.getProperty("file.separator");
  }


  /**
  Get the file names case sensitivity as per WorkstationOptions object
  @return case sensitive property value
  */
  public static boolean getCaseSensitiveFileNames () {
    String value = getWSOptions().getOption("casesensitive");
    // Only "true", in any letter case, enables case sensitivity. Any other stored value means
    // false.
    return value.equalsIgnoreCase("true");
  }


  /**
  Get the name of the touch program used to update file timestamps.
  The name of the program is taken from the WorkStationOptions object.
  @return The name of the touch program
  */
  public static String getTouchCmd() {
    return getWSOptions().getOption("touch");
  }


  /**
  Get the name of the program used to set files to read-only.
  The program is obtained from the WorkStationOptions object.
  @return The name of the chmod-like program
  */
  public static String getSetReadOnlyCmd() {
    return getWSOptions().getOption("readonly");
  }


  /**
  Get the name of the program used to set files to writable.
  The program is obtained from the WorkStationOptions object.
  @return The name of the chmod-like program
  */
  public static String getSetWritableCmd() {
    return getWSOptions().getOption("writable");
  }


  /**
  Get a unique ID for this workstation.
  The ID is obtained from the workstation options, and created and stored there if missing.
  @return The workstation ID
  @exception RuntimeException if no workstation options are available
  */
  public static GUID getWorkStationID() {
    // Holding sync makes the read, create and store one step, so concurrent callers in this
    // process get the same new ID instead of each generating their own.
    synchronized (sync) {
      if (getWSOptions() == null)
        throw new RuntimeException(m_optionsErrorMsg);
      String wsIdStr = getWSOptions().getOption("workstationid");

      if (wsIdStr == null) {
        GUID wsid;
        wsid = new GUID();
        wsid.create();
        // Stored as its byte string so that later calls rebuild the same ID through new
        // GUID(String).
        getWSOptions().setOption("workstationid", wsid.getByteString());
        return wsid;
      }
      else
        return new GUID(wsIdStr);
    }//endsync
  }


  /**
  Get the time the given file was last modified, in Java milliseconds.
  @exception java.io.IOException
  */
  public static long getLastModified(File file)
  throws IOException
  {
    return m_FileAccess.getLastModified(file.getAbsolutePath());
  }

  /**
  Get the time the named file was last modified, in Java milliseconds.
  @exception java.io.IOException
  */
  public static long getLastModified(String name)
  throws IOException
  {
    return m_FileAccess.getLastModified(name);
  }

  /**
  Get the time the given file was last modified, as an OA date/time.
  @param file
  @return The last modified time of the given file
  @exception java.io.IOException
  */
  public static double getFileLastModified(File file)
  throws IOException
  {
    if (file == null) {
      Assert.nullArgument("java.io.File");
    }

    // m_FileAccess works in Java milliseconds, and the result is converted to an OA date/time
    // here. NativeFileAccess reports a modified time of 0 as an IOException.
    return DateTime.fromJavaMsecToOATime(m_FileAccess.getLastModified(file.getAbsolutePath()));
  }


  /**
  Get the time the given file was last modified, as an OA date/time.
  @param name the fully qualified path of the file to be examined
  @return The last modified time of the given file
  @exception java.io.IOException
  */
  public static double getFileLastModified(String name)
  throws IOException
  {
    // The name is passed through unchanged, unlike the File overload, which passes the absolute
    // path.
    return DateTime.fromJavaMsecToOATime(m_FileAccess.getLastModified(name));
  }


  /**
  Set the modified time of a file
  @param file The file to be modified
  @param millis The modified time as an OA date/time
  @exception java.io.IOException
  */
  public static void setFileLastModified(File file, double millis)
  throws IOException {
    // Despite its name, millis holds an OA date/time. It is converted to Java milliseconds before
    // the file access layer sees it.
    long javaMsec = DateTime.fromOATimeToJavaMsec(millis);
    m_FileAccess.setLastModified(file.getAbsolutePath(), javaMsec);
  }


  /**
  Determine whether a file is writable.
  @param file The file to be checked for writability
  @return true if the file is writable, false otherwise
  */
  public static final boolean getFileWritable(File file) {
	  // Reads through java.io.File, not m_FileAccess, so checking writability and setting it can
	  // go through different mechanisms.
	  return file.canWrite();
	}


  /**
  Set whether a file is writable.
  @param file The file to be modified
  @param writable If true, make the file writable, otherwise make it read-only
  @exception java.io.IOException
  */
  public static void setFileWritable(File file, boolean writable)
  throws IOException
  {
    m_FileAccess.setCanWrite(file.getAbsolutePath(), writable);
  }


  /**
  Determine whether a file is executable.
  @param file The file to be checked for executability
  @return true if the file is executable, false otherwise
  @exception IOException
  */
  public static boolean getFileExecutable(File file)
  throws IOException {
    return m_FileAccess.getIsExecutable(file.getAbsolutePath());
  }


  /**
  Set whether a file is executable.
  @param file The file to be modified
  @param bool true if the file is to be made excutable, false otherwise
  @exception IOException
  */
  public static void setFileExecutable(File file, boolean bool)
  throws IOException
  {
    m_FileAccess.setIsExecutable(file.getAbsolutePath(), bool);
  }


  /**
  Print all current native properties and system properties.
  */
  public static void printProps() {
    System.out.println("----------CylaVanProps----------");

    String eol = getEOL();
    System.out.print("EOL: ");
    // Each separator character is named. For example, "\r\n" prints "CR LF ", and any other
    // character prints in hex.
    for (int i = 0; i < eol.length(); i++) {
      switch (eol.charAt(i)) {
        case '\n':
          System.out.print("LF ");
          break;
        case '\r':
          System.out.print("CR ");
          break;
        default:
          System.out.print("0x" + Integer.toHexString(eol.charAt(i)) + " ");
          break;
      }
    }
    System.out.println("");
    System.out.println("File path delim: " + getFilePathDelim());
    // Reads the workstation options, so it depends on the options set up by the static
    // initializer.
    System.out.println("Case sensitive file names: " + getCaseSensitiveFileNames());

    System.out.println("----------JavaProps----------");
    System.out.println("java.version: " + System.getProperty("java.version"));
    System.out.println("java.vendor: " + System.getProperty("java.vendor"));
    System.out.println("java.vendor.url: " + System.getProperty("java.vendor.url"));
    System.out.println("java.home: " + System.getProperty("java.home"));
    System.out.println("java.class.path: " + System.getProperty("java.class.path"));
    System.out.println("----------OSProps----------");
    System.out.println("os.name: " + System.getProperty("os.name"));
    System.out.println("os.version: " + System.getProperty("os.version"));
    System.out.println("os.arch: " + System.getProperty("os.arch"));
    System.out.println("----------UserProps----------");
    System.out.println("user.name: " + System.getProperty("user.name"));
    System.out.println("user.home: " + System.getProperty("user.home"));
    System.out.println("user.dir: " + System.getProperty("user.dir"));

    System.out.println("SYSTEM PROPS:");
    java.util.Properties p2 = System.getProperties();
    p2.list(System.out);
    System.out.println("DONE SYSTEM PROPS.");
  }
}
