package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.DirectoryOverridesImpl;
import com.borland.cylavan.impl._private_.OverrideMap;
import com.borland.cylavan.impl._private_.OverrideProperties;
import com.borland.cylavan.impl._private_.XMLConfigParser;
import com.borland.cylavan.impl.util.GUID;
import com.borland.cylavan.impl.util.XMLUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * The DirectoryOverrides object contains the contents of the project section of the
 * CylaVan.ini file.
 *
 * This class is used to get information about local path overrides, end-of-line overrides,
 * case-sensitivity overrides, and item visibility overrides for folders and views.
 *
 * @see Folder
 * @see View
 */
public final class DirectoryOverrides extends DirectoryOverridesImpl {
   private static String PROJECT_COMPONENT = "Project Component";
   private static String VIEW_PREFIX = "ViewWorkingFolderOverrides\\";
   private static String FOLDER_PREFIX = "WorkingFolderOverrides\\";
   private static String FOLDER_EOL_PREFIX = "FolderEOLOverrides\\";
   private static String FOLDER_CASE_PREFIX = "FolderCaseOverrides\\";
   private static String FOLDER_VISIBLE_PREFIX = "FolderVisibleOverrides\\";
   /**
    * INI lines carry the component and the option name in one string, as "Project
    * Component::ViewWorkingFolderOverrides\...". XML input supplies the two parts separately, so
    * handleConfigOption matches on the bare prefixes.
    */
   private static String VIEWKEY = PROJECT_COMPONENT +
         "::" +
         VIEW_PREFIX;
   private static String FOLDERKEY = PROJECT_COMPONENT +
         "::" +
         FOLDER_PREFIX;
   private static String FOLDEREOLKEY = PROJECT_COMPONENT +
         "::" +
         FOLDER_EOL_PREFIX;
   private static String FOLDERCASEKEY = PROJECT_COMPONENT +
         "::" +
         FOLDER_CASE_PREFIX;
   private static String FOLDERVISIBLEKEY = PROJECT_COMPONENT +
         "::" +
         FOLDER_VISIBLE_PREFIX;
   /**
    * Identity tokens for the kind of override. addToCached compares them with ==, so only these
    * instances are recognized.
    */
   private static Object CATEGORY_PATH = new Object();
   private static Object CATEGORY_EOL = new Object();
   private static Object CATEGORY_CASE = new Object();
   private static Object CATEGORY_VISIBLE = new Object();

   /**
    * Keys are lowercased server repository ID strings and values are OverrideMap objects. Lookups
    * must lowercase the same way.
    */
   private Hashtable m_serverToViewMap = new Hashtable(100, 0.75f);
   private Hashtable m_serverToFolderMap = new Hashtable(100, 0.75f);
   private java.io.File m_sourceFile = null;
   /**
    * Timestamp of the last successful load. It stays 0 when the file was null or missing.
    */
   private long m_lastModified = 0;

/**
 * Returns the file that provided the current set of values returned
 * by this DirectoryOverrides instance.
 * <p>
 * This may be null if nothing has been loaded.
 */

   public java.io.File getSourceFile() {
      return m_sourceFile;
   }

/**
 * Reloads the default CylaVan.ini file. "Reloading" means discarding
 * the current set of values in this instance, then loading the values
 * in the default file. "Default file" is the standard location of the
 * CylaVan.ini file.
 * <p>
 * The "getSourceFile" method may be called
 * before this to determine which file the current set of values came
 * from, if any.  This is not necessarily the default file.
 *
 * @see #getSourceFile
 */


   public void loadDefault() throws IOException {
      load(ConfigFiles.getCylaVanINI());
   }

/**
 * Loads values from the specified file. "Loading" means discarding
 * the current set of values in this instance, then
 * reading in a new set from the specified file.
 *
 * @see #getSourceFile
 */


   public void load(java.io.File sourceFile) throws IOException {
      if (XMLUtils.isXML(sourceFile))
         loadXML(sourceFile);
      else
         loadINI(sourceFile);
   }

   void loadXML(java.io.File sourceFile) throws IOException {
      // The file is recorded even when it does not exist yet, with timestamp 0. Once it appears,
      // its lastModified no longer matches 0, so reloadIfNeeded picks it up.
      m_sourceFile = sourceFile;
      m_lastModified = 0;

      if (m_sourceFile != null && m_sourceFile.exists()) {
         // Both maps are cleared only when a file is actually read.
         reset();
         m_sourceFile = sourceFile;
         m_lastModified = sourceFile.lastModified();

         // Each XML option is routed through the same path as INI lines.
         new XMLConfigParser() {
            public void handleOption(String component, String name, String value) {
               handleConfigOption(component, name, value);
            }
         }.load(sourceFile);
      }
   }

   void loadINI(java.io.File sourceFile) throws IOException {
      BufferedReader r = null;
      try {
         m_sourceFile = sourceFile;
         m_lastModified = 0;

         if (m_sourceFile != null && m_sourceFile.exists()) {
            reset();
            m_sourceFile = sourceFile;
            m_lastModified = sourceFile.lastModified();

            r = new BufferedReader(new FileReader(sourceFile));
            for (String line = r.readLine(); line != null; line = r.readLine()) {
               processLine(line);
            }
         }
      }
      finally {
         // The reader is closed even if reading or parsing a line throws.
         if (r != null)
            r.close();
      }
   }

/**
 * Reloads the contents of the source file that this
 * DirectoryOverrides instance was originally loaded from.
 * If this instance has no source file, then this method has no effect.
 *
 * @see #getSourceFile
 */

   public void reload() throws IOException {
      if (m_sourceFile != null) {
         load(m_sourceFile);
      }
   }

/**
 * If this instance has a source file that has been modified since
 * the last load operation, then perform a reload operation.
 * Does nothing otherwise.
 *
 * @see #getSourceFile
 */

   public void reloadIfNeeded() throws IOException {
      // Reloads only when the file's timestamp differs from the one recorded at the last load.
      if (m_sourceFile != null && m_sourceFile.exists() && m_sourceFile.lastModified() != m_lastModified) {
         reload();
      }
   }

   public OverrideProperties getFolderOverrideProperties(Folder folder) {
      OverrideProperties p = null;
      // Null when the folder or its server is null, or when nothing was configured for it.
      if (folder != null && folder.getServer() != null)
         p = getFolderOverrideProperties(folder.getServer().getRepositoryID(), folder.getItemID());

      return p;
   }

   public OverrideProperties getFolderOverrideProperties(GUID serverRepoID, int itemID) {
      OverrideMap serverFolders = getFolderOverrideMap(serverRepoID);
      if (serverFolders != null)
         return serverFolders.getOverrideProperties(itemID);
      else
         return null;
   }

   public OverrideProperties getViewOverrideProperties(View view) {
      OverrideProperties p = null;
      if (view != null) {
         Server s = view.getServer();
         if (s != null)
            p = getViewOverrideProperties(s.getRepositoryID(), view.getViewID());
      }

      return p;
   }

   public OverrideProperties getViewOverrideProperties(GUID serverRepoID, int viewID) {
      OverrideMap serverViews = getViewOverrideMap(serverRepoID);
      if (serverViews != null)
         return serverViews.getOverrideProperties(viewID);
      else
         return null;
   }

   private void processLine(String line) {
      // Lines that match none of the prefixes are ignored.
      if (line.startsWith(VIEWKEY)) {
         processType(CATEGORY_PATH, VIEWKEY, line, m_serverToViewMap);
      } else if (line.startsWith(FOLDERKEY)) {
         processType(CATEGORY_PATH, FOLDERKEY, line, m_serverToFolderMap);
      } else if (line.startsWith(FOLDEREOLKEY)) {
         processType(CATEGORY_EOL, FOLDEREOLKEY, line, m_serverToFolderMap);
      } else if (line.startsWith(FOLDERCASEKEY)) {
         processType(CATEGORY_CASE, FOLDERCASEKEY, line, m_serverToFolderMap);
      } else if (line.startsWith(FOLDERVISIBLEKEY)) {
         processType(CATEGORY_VISIBLE, FOLDERVISIBLEKEY, line, m_serverToFolderMap);
      }
   }

   private void processType(Object category, String key, String line, Hashtable map) {
      // The line needs text after the prefix and an '='. The key is the text before the first '='
      // and the value everything after it. For "Project
      // Component::WorkingFolderOverrides\R\42\Path=C:\work", the key is "R\42\Path" and the value
      // is "C:\work". A trailing '=' gives an empty value.
      if (line.length() > key.length()) {
         String subString = line.substring(key.length());
         int idx = subString.indexOf("=");
         if (idx >= 0) {
            String keyStr = subString.substring(0, idx);
            String valStr = "";
            if (idx < subString.length() - 1) {
               valStr = subString.substring(idx + 1);
            }
            addToCached(category, keyStr, valStr, map);
         }
      }
   }

   private void handleConfigOption(String component, String name, String value) {
      // Only options whose component equals "Project Component" exactly are used.
      if (component.equals(PROJECT_COMPONENT)) {
         if (name.startsWith(VIEW_PREFIX)) {
            addToCached(CATEGORY_PATH, name.substring(VIEW_PREFIX.length()), value, m_serverToViewMap);
         } else if (name.startsWith(FOLDER_PREFIX)) {
            addToCached(CATEGORY_PATH, name.substring(FOLDER_PREFIX.length()), value, m_serverToFolderMap);
         } else if (name.startsWith(FOLDER_EOL_PREFIX)) {
            addToCached(CATEGORY_EOL, name.substring(FOLDER_EOL_PREFIX.length()), value, m_serverToFolderMap);
         } else if (name.startsWith(FOLDER_CASE_PREFIX)) {
            addToCached(CATEGORY_CASE, name.substring(FOLDER_CASE_PREFIX.length()), value, m_serverToFolderMap);
         } else if (name.startsWith(FOLDER_VISIBLE_PREFIX)) {
            addToCached(CATEGORY_VISIBLE, name.substring(FOLDER_VISIBLE_PREFIX.length()), value, m_serverToFolderMap);
         }
      }
   }

   OverrideMap getViewOverrideMap(GUID serverRepoID) {
      // Lowercasing matches addToCached, so the case of the repository ID does not matter. Null
      // when the server has no view overrides.
      return (OverrideMap)m_serverToViewMap.get(serverRepoID.toString().toLowerCase());
   }

   OverrideMap getFolderOverrideMap(GUID serverRepoID) {
      return (OverrideMap)m_serverToFolderMap.get(serverRepoID.toString().toLowerCase());
   }

   private void addToCached(Object category, String key, String value, Hashtable map) {
      // key has the form <server repository id>\<item or view id>\<option>
      StringTokenizer st = new StringTokenizer(key, "\\");
      // Keys without exactly three backslash-separated parts are ignored. StringTokenizer drops
      // empty parts, so doubled backslashes do not add a part.
      if (st.countTokens() == 3) {
         String serverRepoIDStr = st.nextToken().toLowerCase();
         String itemIDStr = st.nextToken();
         // The option name is matched case-insensitively. The value keeps its case.
         String option = st.nextToken().toLowerCase();

         try {
            // A non-numeric item ID throws before any map is created, so the entry is dropped
            // silently.
            int id = Integer.parseInt(itemIDStr);
            OverrideMap overrideMap = (OverrideMap)map.get(serverRepoIDStr);

            if (overrideMap == null) {
               overrideMap = new OverrideMap(200);
               map.put(serverRepoIDStr, overrideMap);
            }

            // Unknown option names are ignored. "enable" toggles the override for its own
            // category, and the visible category has no enable switch.
            if (category == CATEGORY_PATH) {
               if (option.equals("path")) {
                  overrideMap.setPathOverride(id, value);
               } else if (option.equals("enable")) {
                  overrideMap.setPathOverrideEnabled(id, ValueStringToBoolean(value));
               }
            } else if (category == CATEGORY_EOL) {
               if (option.equals("eol")) {
                  overrideMap.setEOLOverride(id, ValueStringToEOL(value));
               } else if (option.equals("enable")) {
                  overrideMap.setEOLOverrideEnabled(id, ValueStringToBoolean(value));
               }
            } else if (category == CATEGORY_CASE) {
               if (option.equals("preserve")) {
                  overrideMap.setCaseSensitivityOverride(id, ValueStringToBoolean(value));
               } else if (option.equals("enable")) {
                  overrideMap.setCaseSensitivityOverrideEnabled(id, ValueStringToBoolean(value));
               }
            } else if (category == CATEGORY_VISIBLE) {
               if (option.equals("visible"))
                  overrideMap.setVisibleOverride(id, ValueStringToBoolean(value));
            }
         }
         catch (NumberFormatException nfe) {
         }
      }
   }

   protected boolean ValueStringToBoolean(String val) {
      // Only "0" after trimming is false. For example "1" or "2" gives true, and " 0 " gives
      // false.
      return val.trim().equals("0") == false;
   }

   protected String ValueStringToEOL(String val) {
      String resultStr = null;
      String tempStr = val.trim();

      // "0" maps to CRLF, "1" to LF and "2" to CR. Any other value yields null.
      if (tempStr.equals("0")) {
         resultStr = "\r\n";
      } else if (tempStr.equals("1")) {
         resultStr = "\n";
      } else if (tempStr.equals("2")) {
         resultStr = "\r";
      }
      return resultStr;
   }

   String getDebugString() {
      StringBuffer sb = new StringBuffer(500);
      String eol = System.getProperty("line.separator");

      sb.append("DirectoryOverrides");
      sb.append("------------------");
      sb.append(eol);
      return sb.toString();
   }

   private void reset() {
      m_serverToViewMap.clear();
      m_serverToFolderMap.clear();
   }
}
