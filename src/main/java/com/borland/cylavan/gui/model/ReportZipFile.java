/*
 * Serves report templates from a Reports.zip found on the classpath, which must resolve to a plain
 * file for ZipFile to open it; otherwise the location has no files. Entries are exposed as File
 * objects that wrap jar: URL strings, and getFileInputStream opens such a URL string.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.util.ObjectMap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ReportZipFile extends ReportLocation
{
  private static final String REPORTS_ZIP_FILE = "/Reports.zip"; //$NON-NLS-1$
  private ZipFile m_zipFile;

  public ReportZipFile(ObjectMap typeTemplateNames)
  {
    super(typeTemplateNames);
    m_zipFile = getReportZipFile(); 
  } 

  @Override
  protected File[] getAllFiles()
  {
    // Null rather than an empty array, so getReportTemplates returns null.
    if (m_zipFile == null)
    {
      return null;
    }
    ObjectList files = new ObjectList();
    Enumeration zipFiles = m_zipFile.entries();
    URL zipUrl = getClass().getResource(REPORTS_ZIP_FILE);
    while (zipFiles.hasMoreElements())
    {
      ZipEntry entry = (ZipEntry)zipFiles.nextElement();
      files.add("jar:" + zipUrl + "!/" + entry.getName()); //$NON-NLS-1$ //$NON-NLS-2$
    }
    String[] filenames = new String[files.size()];
    files.toArray(filenames);
    File[] result = new File[filenames.length];
    for (int i = 0; i < filenames.length; i++)
    {
      result[i] = new File(filenames[i]);
    }
    return result;
  }


  @Override
  protected InputStream getFileInputStream(String url) throws IOException
  {
    URL zipEntryUrl = new URL(url);
    return zipEntryUrl.openStream();
  }


  // Helpers
  private ZipFile getReportZipFile()
  {
    URL url = getClass().getResource(REPORTS_ZIP_FILE);
    ZipFile zip = null;
    if (url != null)
    {
      try
      {
        // new File(URI) throws IllegalArgumentException for a non-file or opaque URL, such as a
        // zip packed inside a jar; zip then stays null.
        zip = new ZipFile(new File(url.toURI()));
      }
      catch (IOException e) { }
      catch (URISyntaxException e) { }
      catch (IllegalArgumentException e) { }
    }
    return zip;
  }
}
