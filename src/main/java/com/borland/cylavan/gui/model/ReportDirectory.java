/*
 * Presents report templates from two directories as one location: a default directory and a
 * per-platform application-data directory. Both are resolved once in the constructor, and either
 * may be null. getAllFiles merges their listings by file name, and getFileInputStream and
 * getReportFile each pick the directory a given name is read from.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.ObjectMap;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.cylavan.util.Platform;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ReportDirectory extends ReportLocation
{
  private static final String SYSTEM_PROP_CYLAVAN_REPORTS_DIR = "cylavan.reports.dir"; //$NON-NLS-1$

  /**
   * Null when neither the system property nor the application directory names an existing
   * directory.
   */
  private File m_defaultReportsDir;
  /**
   * Null unless the application-data folder is a directory holding at least one entry.
   */
  private File m_appDataReportsDir;

  public ReportDirectory(ObjectMap typeTemplateNames)
  {
    super(typeTemplateNames);
    m_defaultReportsDir = getReportPath();
    m_appDataReportsDir = getAppDataReportPath();
  } 

  public File getDefaultReportsDir() 
  {
    return m_defaultReportsDir;
  }

  public File getAppDataReportsDir()
  {
    return m_appDataReportsDir;
  }

  /**
   * Sets the system property that getReportPath reads; instances built earlier keep the directory
   * they already resolved.
   */
  public static void setDefaultReportsDir(String dir)
  {
    System.getProperties().put(SYSTEM_PROP_CYLAVAN_REPORTS_DIR, dir);
  }

  @Override
  protected File[] getAllFiles()
  {
    if (m_defaultReportsDir == null && m_appDataReportsDir == null)
    {
      return new File[0];
    }
    // Keyed by bare file name, and the app-data loop runs second, so if both directories hold
    // X.Title only the app-data file is kept.
    Map files = new HashMap();

    if (m_defaultReportsDir != null)
    {
      String[] defaultReports = m_defaultReportsDir.list();
      for (int i = 0; i < defaultReports.length; i++)
      {
        File file = new File(m_defaultReportsDir, defaultReports[i]);
        files.put(defaultReports[i], file);
      }
    }
    if (m_appDataReportsDir != null)
    {
      String[] appDataReports = m_appDataReportsDir.list();
      for (int i = 0; i < appDataReports.length; i++)
      {
        File report = new File(m_appDataReportsDir, appDataReports[i]);
        files.put(appDataReports[i], report);
      }
    }
    Collection values = files.values();
    Object[] valuesAsArray = values.toArray(new Object[files.size()]);

    File[] valuesAsFiles = new File[valuesAsArray.length];
    for (int i = 0; i < valuesAsFiles.length; i++)
    {
      valuesAsFiles[i] = (File)valuesAsArray[i];
    }
    return valuesAsFiles;
  }


  @Override
  protected InputStream getFileInputStream(String filename) throws IOException
  {
    // The app-data copy is preferred when the default is null or the name exists there; otherwise
    // the default is used even if the file is absent there, and FileInputStream reports the miss.
    File dir = m_defaultReportsDir;
    if (m_appDataReportsDir != null && (dir == null || new File(m_appDataReportsDir, filename).exists()))
    {
      dir = m_appDataReportsDir;
    }
    if (dir == null)
    {
      throw new FileNotFoundException(filename);
    }
    return new FileInputStream(new File(dir, filename));
  }


  // Helpers
  private File getAppDataReportPath()
  {
    String appDataPath = null;
    boolean isWindows = Platform.isWin32();
    if (isWindows)
    {
      appDataPath = System.getenv("ALLUSERSPROFILE");
    }
    else
    {
      appDataPath = System.getenv("HOME");
    }
    if (appDataPath != null)
    {
      String richReportsDir = isWindows ? "ExampleSoft/Rich Media Cross-Platform Client Reports" : "ExampleSoft/Rich_Media_Cross-Platform_Client_Reports";
      File rdir = new File(appDataPath, richReportsDir);
      if (!rdir.exists())
      {
        // A newly created empty folder still yields null below, because listFiles then returns no
        // entries.
        rdir.mkdirs();
      }
      if (rdir.isDirectory() && rdir.listFiles().length > 0)
      {
        return rdir;
      }
    }
    return null;
  }

  private File getReportPath()
  {
    String dir = System.getProperty(SYSTEM_PROP_CYLAVAN_REPORTS_DIR);
    // A set property decides alone: if it names no existing directory the result is null and the
    // application directory is never tried.
    if (dir != null)
    {
      File rdir = new File(dir);
      if (rdir.exists() && rdir.isDirectory())
      {
        return rdir;
      }
      else
      {
        return null;
      }
    }
    dir = RuntimeEnvironment.getAppDirectory();
    if (dir != null)
    {
      File rdir = new File(dir, "Reports");
      if (rdir.exists() && rdir.isDirectory())
      {
        return rdir;
      }
      else
      {
        return null;
      }
    }
    else
    {
      return null;
    }
  }

  /**
   * Checks the default directory first, the reverse of getFileInputStream, and throws rather than
   * returning null when neither directory holds the name.
   */
  public String getReportFile(String reportFile) 
  {
    if (m_defaultReportsDir != null)
    {
      File report = new File(m_defaultReportsDir, reportFile);
      if (report.exists())
      {
        return report.getAbsolutePath();
      }
    }
    if (m_appDataReportsDir != null)
    {
      File report = new File(m_appDataReportsDir, reportFile);
      if (report.exists())
      {
        return report.getAbsolutePath();
      }
    }
    throw new RuntimeException("Can not find file " + reportFile); //$NON-NLS-1$
  }
}
