package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.EncodingSupport;
import com.borland.cylavan.gui.util.ObjectIterator;
import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.util.ObjectMap;
import com.borland.cylavan.gui.util.ObjectSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Base class for detecting report template files
 */
public abstract class ReportLocation 
{
  private static final String DOT_STRING = "."; //$NON-NLS-1$

  /*
   * Defines base name of the report suffixes. Suffix describes the sections of the
   * report that are independent of the grouping.
   */
  public static final String REPORT_TITLE = "Title"; //$NON-NLS-1$
  public static final String REPORT_GROUPINFO = "GrpInfo"; //$NON-NLS-1$
  public static final String REPORT_GROUP = "Group"; //$NON-NLS-1$
  public static final String REPORT_ENDREPORT = "EndReport"; //$NON-NLS-1$
  public static final String REPORT_GROUPSUMMARY = "GroupSummary"; //$NON-NLS-1$
  public static final String REPORT_NAME = "Name"; //$NON-NLS-1$
  public static final String REPORT_PROCESS_TITLE = "ProcessTitle"; //$NON-NLS-1$
  public static final String REPORT_PROCESS_GROUP = "ProcessGroup"; //$NON-NLS-1$
  public static final String REPORT_PROCESS_END = "ProcessEnd"; //$NON-NLS-1$


  /**
   * The values are type names. TemplateFilter uses them to reject files that belong to a longer
   * type name sharing the same prefix.
   */
  private ObjectMap m_typeTemplateNames;

  /**
   * @param typeTemplateNames
   */
  ReportLocation(ObjectMap typeTemplateNames)
  {
    m_typeTemplateNames = typeTemplateNames;
  }

  /**
   * Return an array of all files
   * @return a list of all files in the report location
   */
  abstract File[] getAllFiles();

  /**
   * Return an input stream to read entries of a file
   * @param filename
   * @return an inputstream
   * @throws IOException
   */
  abstract InputStream getFileInputStream(String filename) throws IOException;

  /**
   * Returns an array of names for templates which apply to the given type of objects.
   * <p>
   * The set of report templates is discovered by examining all files in the
   * report directory and partitioning them into groups according the text
   * up to the first occurrence of a '.' character, taken case insensitively.
   * The distinct text is the discovered report template name and is presented localized.
   */
  public String[] getReportTemplates(String typeName, boolean hasGroups, boolean isLegacy)
  {
    // Returns null for a null type name or when no files are found. For typeName "Task", a file
    // "TaskWeekly.Title" yields the template "Weekly", the text between the type name and the
    // first dot.
    File[] files = getAllFiles();
    if ((typeName == null) || (files == null) || (files.length == 0))
    {
      return null;
    }

    // For non-legacy lookups only .rptdesign files are accepted, and for legacy ones only files
    // that don't end that way.
    TemplateFilter filter = new TemplateFilter(typeName, false, isLegacy);
    ObjectList templates = new ObjectList();
    ObjectSet templateNames = new ObjectSet();
    for (int i = 0; i < files.length; i++)
    {
      File file = files[i];
      String name = file.getName();
      if (filter.accept(name))
      {
        String template = name.substring(typeName.length(), name.indexOf(DOT_STRING));
        // Duplicates are detected by the non-localized name, but the list holds the localized one.
        if (!templateNames.contains(template))
        {
          templateNames.add(template);
          templates.add(getLocalizedName(typeName, template, files));
        }
        // Runs after the add, so a template is dropped even when its GroupSummary file is the
        // first one seen. Later files don't add it back, because its name stays in templateNames.
        // This endsWith check is case-sensitive.
        if (!hasGroups && name.endsWith(REPORT_GROUPSUMMARY) && templateNames.contains(template))
        {
          templates.remove(getLocalizedName(typeName, template, files));
        }
      }
    }
    String[] names = new String[templates.size()];
    templates.toArray(names);
    // Sorted by localized display text.
    L10N.sort(names, new StringView()
    {
      public String getText(Object o)
      {
        return (String)o;
      }

    });
    return names;
  }

  /**
   * Returns an array of filenames comprising the template having the specified localized name
   * <p>
   * The set of report template files for a text type is found by looking for
   * files whose name begins with the text type followed immediately by the non-localized
   * name of the specified report template.
   * @param typeName
   * @param templateName
   * @return an array of the files contained in the given template. 
   */
  public String[] getTemplateFileNames(String typeName, String templateName)
  {
    // If no Name file holds this localized text, templateName is used as the non-localized name.
    String template = findTemplateName(typeName, templateName);
    if (template == null)
    {
      template = templateName;
    }
    // Requiring the dot right after the prefix keeps "TaskWeekly" from matching
    // "TaskWeeklyX.Title". Passing true as the legacy flag excludes .rptdesign files.
    TemplateFilter filter = new TemplateFilter(typeName + template, true, true);
    String[] files = filter.validateFiles(getAllFiles());
    if (files == null)
    {
      return null;
    }

    return sortAndValidate(files);
  }

  /**
   * Returns an array of filenames comprising the process template having the specified localized name
   *  <p>
   * The set of report template files for a text type is found by looking for
   * files whose name begins with the text type followed immediately by the non-localized
   * name of the specified report template.
   * @param typeName
   * @param templateName
   * @return an array of the files contained in the given template. 
   */
  public String[] getProcessTemplateFileNames(String typeName, String templateName)
  {
    String template = findTemplateName(typeName, templateName);
    if (template == null)
    {
      template = templateName;
    }
    TemplateFilter filter = new TemplateFilter(typeName + template, true, true);
    String[] files = filter.validateFiles(getAllFiles());
    if (files == null)
    {
      return null;
    }

    return sortAndValidateProcess(files);
  }

  /**
   * Returns the localized name for a report template
   * <p>
   * The localized name of a report template is found in the template's Name suffixed file.
   * The non-localized name is returned if the file cannot be found.
   * @param typeName
   * @param template
   * @param files
   * @return the localized name of the report template
   */
  private String getLocalizedName(String typeName, String template, File[] files)
  {
    // The localized name is the first line of the "<type><template>.Name" file, read as UTF-8. The
    // file is located by a case-insensitive match but opened by the constructed name. On an
    // IOException the non-localized template name is returned.
    String prefix = typeName + template;
    try
    {
      String file = prefix + DOT_STRING + REPORT_NAME;
      for (int i = 0; i < files.length; i++)
      {
        if (file.equalsIgnoreCase(files[i].getName()))
        {
          InputStream stream = getFileInputStream(file);
          BufferedReader reader = new BufferedReader(new InputStreamReader(stream, EncodingSupport.getUTF8()));
          String line = reader.readLine();
          reader.close();
          return line;
        }
      }
    }
    catch (IOException e)
    {
      // If we have any trouble, just return the template name
    }
    return template;
  }

  /**
   * Finds the template name for a report based on the localized name
   * <p>
   * The report is returned by looking in each file for the suffix
   * @param typeName
   * @param localizedName
   * @return the name of the template
   */
  private String findTemplateName(String typeName, String localizedName)
  {
    // The first Name file whose first line exactly equals localizedName wins (a case-sensitive
    // match). Files that fail to read are skipped.
    File[] files = getAllFiles();
    if (files == null)
    {
      return null;
    }
    TemplateFilter filter = new TemplateFilter(typeName, false, true);
    for (int i = 0; i < files.length; i++)
    {
      String name = files[i].getName();
      if (filter.accept(name))
      {
        if(name.toLowerCase().endsWith("Name".toLowerCase())) //$NON-NLS-1$
        {
          String template = name.substring(typeName.length(), name.indexOf(DOT_STRING));
          try
          {
            InputStream stream = new FileInputStream(files[i]);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, EncodingSupport.getUTF8()));
            String line = reader.readLine();
            reader.close();
            if (line != null && line.equals(localizedName))
            {
              return template;
            }
          }
          catch (IOException ioe) { }
        }
      }
    }
    return null;
  }

  /**
   * Builds a fixed slot layout. Title goes to slot 0 and EndReport to the last slot. Slot 1 holds
   * GrpInfo or GroupSummary, whichever appears first in the array, and the other kind is dropped.
   * Numbered Group files fill the slots in between, and empty slots are removed at the end.
   */
  private String[] sortAndValidate(String[] files)
  {
    if (files == null)
    {
      return null;
    }

    boolean bFirst = true;
    boolean bSummary = true;

    ObjectList sorted = new ObjectList(files.length);
    sorted.setSize(files.length);

    for (int i = 0; i < files.length; i++)
    {
      // Names with no dot, or whose only dot is the first character, are ignored.
      int loc = files[i].lastIndexOf(DOT_STRING);
      if ((loc <= 0) || (loc >= files[i].length()))
      {
        continue; 
      }
      String ext = files[i].substring(loc + 1);
      if (ext.equalsIgnoreCase(REPORT_TITLE))
      {
        // A later file with the same extension overwrites the earlier one in the slot.
        sorted.set(files[i], 0);
      }
      else if (ext.equalsIgnoreCase(REPORT_GROUPINFO))
      {
        if (bFirst)
        {
          bFirst = false;
          bSummary = false;
        }
        if (!bSummary)
        {
          sorted.set(files[i], 1);
        }
      }
      else if (ext.equalsIgnoreCase(REPORT_GROUPSUMMARY))
      {
        if (bFirst)
        {
          bFirst = false;
          bSummary = true;
        }
        if (bSummary)
        {
          sorted.set(files[i], 1);
        }
      }
      else if (ext.equalsIgnoreCase(REPORT_ENDREPORT))
      {
        sorted.set(files[i], files.length - 1);
      }
    }

    // Group files start at slot 2 when slot 1 is taken by GrpInfo or GroupSummary, otherwise at
    // slot 1.
    int startVal = 1;
    // Now all non-group files have been sorted (except any issues with GroupInfo vs GroupSumamry

    if (!bFirst)
    {
      // All non-group files have been split
      startVal++;
    }

    if (!bSummary || bFirst)
    {
      // only deal with issues of order unless GroupSummary has been chosen

      // Now group files must be sorted
      for (int i = 0; i < files.length; i++)
      {
        int loc = files[i].lastIndexOf(DOT_STRING);
        if ((loc <= 0) || (loc >= files[i].length()))
        {
          continue; 
        }
        String ext = files[i].substring(loc + 1);
        // "GroupSummary" also passes this prefix test, but its suffix "Summary" does not parse, so
        // it gets -1 and is skipped below.
        if (ext.toLowerCase().startsWith(REPORT_GROUP.toLowerCase()))
        {
          // For example "Group3" gives 3. A missing or non-numeric suffix gives -1, and such files
          // are never placed.
          int groupNum = getIntegerValue(ext.substring(REPORT_GROUP.length()));
          if (groupNum > 0)
          {
            // The loop stops before the last slot, which is kept for EndReport.
            for (int j = startVal; j < sorted.size() - 1; j++)
            {
              if (sorted.get(j) == null)
              {
                sorted.set(files[i], j);
                break;
              }
              else
              {
                String temp = (String)sorted.get(j);
                if (groupNum < getIntegerValue(temp.substring(temp.lastIndexOf(DOT_STRING) + 1 + REPORT_GROUP.length())))
                {
                  // Shift upper items down one and set the new value
                  for (int k = sorted.size() - 1; k > j; k--)
                  {
                    Object o = sorted.get(k-1);
                    if (o != null)
                    {
                      sorted.set(o, k );
                    }
                  }
                  sorted.set(files[i], j );

                  break;
                }
              }
            }
          }
        }
      }
    }
    sorted = compactVector(sorted);

    String[] sortedStrings = new String[sorted.size()];
    sorted.toArray(sortedStrings);
    // report now sorted

    return sortedStrings;
  }

  /**
   * Same slot layout for process templates: ProcessTitle at 0, ProcessEnd last, and numbered
   * ProcessGroup files from slot 1. There is no GrpInfo or GroupSummary handling.
   */
  private String[] sortAndValidateProcess(String[] files)
  {
    if (files == null)
    {
      return null;
    }

    ObjectList sorted = new ObjectList();
    sorted.setSize(files.length);

    for (int i = 0; i < files.length; i++)
    {
      int loc = files[i].lastIndexOf(DOT_STRING);
      if ((loc <= 0) || (loc >= files[i].length()))
      {
        continue; 
      }
      String ext = files[i].substring(loc + 1);
      if (ext.equalsIgnoreCase(REPORT_PROCESS_TITLE))
      {
        sorted.set(files[i], 0);
      }
      else if (ext.equalsIgnoreCase(REPORT_PROCESS_END))
      {
        sorted.set(files[i], files.length - 1);
      }
    }

    // Now group files must be sorted
    for (int i = 0; i < files.length; i++)
    {
      int loc = files[i].lastIndexOf(DOT_STRING);
      if ((loc <= 0) || (loc >= files[i].length()))
      {
        continue; 
      }
      String ext = files[i].substring(loc + 1);
      if (ext.toLowerCase().startsWith(REPORT_PROCESS_GROUP.toLowerCase()))
      {
        int groupNum = getIntegerValue(ext.substring(REPORT_PROCESS_GROUP.length()));
        if (groupNum > 0)
        {
          for (int j = 1; j < sorted.size() - 1; j++)
          {
            if (sorted.get(j) == null)
            {
              sorted.set(files[i], j);
              break;
            }
            else
            {
              String temp = (String)sorted.get(j);
              if (groupNum < getIntegerValue(temp.substring(temp.lastIndexOf(DOT_STRING) + 1 + REPORT_PROCESS_GROUP.length())))
              {
                // Shift upper items down one and set the new value
                for (int k = sorted.size() - 1; k > j; k--)
                {
                  Object o = sorted.get(k-1);
                  if (o != null)
                  {
                    sorted.set(o, k );
                  }
                }
                sorted.set(files[i], j );

                break;
              }
            }
          }
        }
      }
    }
    sorted = compactVector(sorted);

    String[] sortedStrings = new String[sorted.size()];
    sorted.toArray(sortedStrings);
    // report now sorted

    return sortedStrings;
  }

  /**
   * Returns -1 when the text is not a valid int, so callers treat any value of 0 or less as "not a
   * group".
   */
  private int getIntegerValue(String str)
  {
    int num = -1;
    try
    {
      num = Integer.parseInt(str);
    }
    catch (NumberFormatException e){ }
    
    return num;
  }

  /**
   * Returns a new list without null slots, keeping the original order.
   */
  private ObjectList compactVector(ObjectList original)
  {
    if (original == null)
    {
      return null;
    }
    ObjectList compacted = new ObjectList();
    for (int i = 0; i < original.size(); i++)
    {
      Object entry = original.get(i);
      if (entry != null)
      {
        compacted.add(entry);
      }
    }
    return compacted;
  }

  /**
   * Accepts names that start with the prefix (compared case-insensitively), contain exactly one
   * dot, and match the legacy or .rptdesign mode.
   */
  private class TemplateFilter
  {
    String m_prefix;
    boolean m_completeBeforePeriod;
    boolean isLegacy;
    ObjectSet m_igoreThese;

    private TemplateFilter(String prefix, boolean bCompleteBeforePeriod, boolean isLegacy)
    {
      m_prefix = prefix;
      this.isLegacy = isLegacy;
      m_completeBeforePeriod = bCompleteBeforePeriod;

      // Set up list to ignore entries. Entries should be ignored if they start with this
      // file prefix but that is not the full type name. If the prefix is the type
      // name, then this is a general filter (i.e., validate files) and should not need
      // to worry about sub-type names.
      ObjectIterator all = m_typeTemplateNames.values();
      while (all.hasNext())
      {
        String value = (String)all.next();

        // For prefix "Task" and a type named "TaskList", every file starting with "tasklist" is
        // rejected later. The prefix itself is never ignored.
        if (value.startsWith(prefix) && !value.equals(prefix))
        {
          if (m_igoreThese == null)
          {
            m_igoreThese = new ObjectSet();
          }
          m_igoreThese.add(value.toLowerCase());
        }
      }
    }

    public boolean accept(String name)
    {
      if (!isValidFileName(name))
      {
        return false;
      }
      // XOR: legacy filters reject .rptdesign names, and non-legacy filters accept only them.
      if (name.toLowerCase().endsWith(".rptdesign")^!this.isLegacy) //$NON-NLS-1$
      {
        return false;
      }
      String lowered = name.toLowerCase();
      if (lowered.startsWith(m_prefix.toLowerCase()))
      {
        if (m_igoreThese != null)
        {
          ObjectIterator ignore = m_igoreThese.keys();
          while (ignore.hasNext())
          {
            String igStr = (String)ignore.next();
            if (lowered.startsWith(igStr))
            {
              return false;
            }
          }
        }

        // When set, the prefix must be followed directly by the dot, so only that exact template
        // matches.
        if (m_completeBeforePeriod)
        {
          if (name.charAt(m_prefix.length()) == '.')
          {
            return true;
          }
          return false;
        }
        return true;
      }
      return false;
    }

    public String[] validateFiles(File[] files)
    {
      if (files == null)
      {
        return null;
      }
      ObjectList valid = new ObjectList();
      for (int i = 0; i < files.length; i++)
      {
        if (accept(files[i].getName()))
        {
          valid.add(files[i].getName());
        }
      }
      String[] acceptedFiles = new String[valid.size()];
      valid.toArray(acceptedFiles);
      return acceptedFiles;
    }

    /**
     * A valid name has exactly one dot, neither first nor last. "A.Title" passes; ".Title", "A."
     * and "A.b.Title" fail.
     */
    private boolean isValidFileName(String name) 
    {
      int firstLoc = name.indexOf(DOT_STRING);
      if (firstLoc <= 0)
      {
        return false;
      }
      if (firstLoc == name.length()-1)
      {
        return false;
      }
      int secondLoc = name.indexOf(DOT_STRING, firstLoc + 1);
      if (secondLoc >= 0)
      {
        return false;
      }
      return true;
    }
  }
}
