package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.action.ReportsContext;
import com.borland.cylavan.gui.util.EncodingSupport;
import com.borland.cylavan.gui.util.ObjectIterator;
import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.util.ObjectMap;
import com.cylavan.Application;
import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Link;
import com.cylavan.LinkValue;
import com.cylavan.Property;
import com.cylavan.Server;
import com.cylavan.Task;
import com.cylavan.Trace;
import com.cylavan.Type;
import com.cylavan.User;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.GUID;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reports model object
 */
public class ReportsModel
{
   private static final String HTML_DL = "<DL>\n\n"; // tab
   private static final String HTML_BR = "<BR>";
   private static final String HTML_CLOSE_DT = "</DT>";
   private static final String HTML_DT = "<DT>";
   private static final String HTML_LT = "&lt;";
   private static final String HTML_GT = "&gt;";
   private static final String HTML_AMP = "&amp;";
   private static final String HTML_CLOSE_DL = "</DL>\n\n"; // endtab

   private static final String EMPTY_STRING = "";
   
   private static final String COMMA_SEPARATOR = ", ";

   // the name of templates to be used if no templates found for the type under report.
   private static final String GENERIC_REPORT_NAME = "__Generic"; //$NON-NLS-1$

   /**
    * Maps SDK type names to the template names used to find report files.
    */
   private static final String[][] typeTemplateNames = {
      // typeName  : templateName
      {"Audit", "Audit"} //$NON-NLS-1$ //$NON-NLS-2$
      , {"File", "File"} //$NON-NLS-1$ //$NON-NLS-2$
      , {"ChangeRequest", "Change"} //$NON-NLS-1$ //$NON-NLS-2$
      , {"Requirement", "Requirements"} //$NON-NLS-1$ //$NON-NLS-2$
      , {"Topic", "Topics"} //$NON-NLS-1$ //$NON-NLS-2$
      , {"Task", "Tasks"} //$NON-NLS-1$ //$NON-NLS-2$
      , {"Folder", "Folder"} //$NON-NLS-1$ //$NON-NLS-2$
      , {"ChangePackage", "ChangePackage"} //$NON-NLS-1$ //$NON-NLS-2$
      };

   private static final String BEGIN_REPEAT_TAG = "BeginRepeat"; //$NON-NLS-1$
   /**
    * Marks a block that lists every item of a group at once, instead of one item per pass.
    */
   private static final String BEGIN_REPEAT_FIFTY_TAG = "BeginRepeat50"; //$NON-NLS-1$
   private static final String END_REPEAT_TAG = "EndRepeat"; //$NON-NLS-1$

   private static final String GROUPING_INFO_TAG = "GroupingInfo"; //$NON-NLS-1$
   private static final String HISTORY_TAG = "History"; //$NON-NLS-1$
   private static final String INSERT_DATA_TAG = "InsertData"; //$NON-NLS-1$
   private static final String INSERT_HEADING_TAG = "InsertHeading"; //$NON-NLS-1$
   private static final String LINK_TAG = "Link"; //$NON-NLS-1$

   private static final String REPORT_TITLE_TAG = "ReportTitle"; //$NON-NLS-1$
   
   private static final String PROCESS_TITLE_TAG = "ProcessTitle"; //$NON-NLS-1$

   private static final String TOTAL_HISTORY_COUNT_TAG = "TotalHistoryCount"; //$NON-NLS-1$
   private static final String TOTAL_LINK_COUNT_TAG = "TotalLinkCount"; //$NON-NLS-1$
   private static final String TOTAL_RECORD_COUNT_TAG = "TotalRecordCount"; //$NON-NLS-1$
   private static final String TOTAL_PROCESS_TASK_COUNT_TAG = "TotalProcessTaskCount"; //$NON-NLS-1$
   private static final String TOTAL_PROCESS_LINK_COUNT_TAG = "TotalProcessLinkCount"; //$NON-NLS-1$
   private static final String TOTAL_TYPE_NAME_TAG = "TypeName"; //$NON-NLS-1$

   /**
    * Template keys are written as ~~Key~~, for example ~~ReportTitle~~.
    */
   private static final char DELIMITER = '~';
   private static final String UTF_HEADER = "<META http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">";  // $NON-NLS-1$ 

   // various keywords for report placeholders
   private static final String REVISION = "Revision"; //$NON-NLS-1$
   private static final String MODIFIED_BY = "Author"; //$NON-NLS-1$
   private static final String MODIFIED_TIME = "Date&Time"; //$NON-NLS-1$
   private static final String BRANCH_REVISION = "BranchRevision"; //$NON-NLS-1$
   private static final String REASON = "Reason"; //$NON-NLS-1$
   private static final String PROJECT_NAME = "Project"; //$NON-NLS-1$
   private static final String VIEW_NAME = "View"; //$NON-NLS-1$
   private static final String ITEM_ID = "ItemID"; //$NON-NLS-1$
   private static final String PRIMARY_DESCRIPTOR = "__PrimaryDescriptor__"; //$NON-NLS-1$
   private static final String PRIMARY_DESCRIPTOR_NAME = "__PrimaryDescriptorName__"; //$NON-NLS-1$
   private static final String SECONDARY_DESCRIPTOR = "__SecondaryDescriptor__"; //$NON-NLS-1$
   private static final String SECONDARY_DESCRIPTOR_NAME = "__SecondaryDescriptorName__"; //$NON-NLS-1$
   private static final String TYPE_NAME = "__TypeName__"; //$NON-NLS-1$
   private static final String TYPE = "Type"; //$NON-NLS-1$
   private static final String FOLDER = "Folder"; //$NON-NLS-1$
   private static final String CREATEDBY = "CreatedBy"; //$NON-NLS-1$
   private static final String CREATEDTIME = "CreatedTime"; //$NON-NLS-1$
   private static final String FOLDER_PATH = "FolderPath"; //$NON-NLS-1$
   private static final String ITEM = "Item"; //$NON-NLS-1$
   private static final String ITEM_DETAILS = "ItemDetails"; //$NON-NLS-1$
   private static final String ITEM_VERSION = "ItemVersion"; //$NON-NLS-1$
   private static final String SELECTION_VERSION = "SelectionVersion"; //$NON-NLS-1$
   private static final String COMMENT = "Comment"; //$NON-NLS-1$

   // the current report location.
   private ReportLocation m_location;

   private ObjectMap m_typeTemplateNameMap = new ObjectMap();

   /**
    * The ItemLinkTableModel object to be used for charging links repeatedly.
    */
   private ItemLinksTableModel m_linksModel;

   /**
    * Creates new ReportsModel instance.
    */
   public ReportsModel()
   {
      // The map is filled before the default ReportDirectory receives it.
      for (int i = 0; i < typeTemplateNames.length; i++)
         m_typeTemplateNameMap.put(typeTemplateNames[i][0], typeTemplateNames[i][1]);
      // default to browse the reports under the report directory.
      m_location = new ReportDirectory(m_typeTemplateNameMap);
   }
   
   /**
    * Sets the report template location.
    * The default location of report template files is the active directory.
    */
   public void setReportLocation(ReportLocation location)
   {
      // A null location is ignored, and the current one is kept.
      if (location != null)
         m_location = location;
   }

   /**
    * Returns the current report location.
    */
   public ReportLocation getReportLocation()
   {
      return m_location;
   }

   /**
    * Returns the array of legacy report template names supported by the specified type.
    */
   public String[] getLegacyReportTemplates(Type t, boolean hasGroups)
   {
      return getReportTemplates(t, hasGroups, true);
   }
   
   /**
    * Returns the array of rich report template names supported by the specified type.
    */
   public String[] getRichReportTemplates(Type t)
   {
      return getReportTemplates(t, false, false);
   }


   /**
    * Returns the array of report tepmpate names supported by the specified type.
    */
   public String[] getReportTemplates(Type t, boolean hasGroups, boolean isLegacy)
   {
      String typeName = getReportTypeName(t);
      String[] res = m_location.getReportTemplates(typeName, hasGroups, isLegacy);
      // Because && binds tighter than ||, a null result always falls back to the generic
      // templates. An empty result falls back only for legacy requests on custom components or
      // restricted types. The fallback always asks for legacy templates, whatever isLegacy was.
      if (res == null || ((isLegacy) && (res.length == 0)) && (SDKTypeUtils.isCustomComponent(t) || SDKTypeUtils.isRestrictedType(t)))
         res = m_location.getReportTemplates(GENERIC_REPORT_NAME, hasGroups, true);
      return res;
   }


   /**
    * Only allow users to confirm overwriting existing report.
    */
   public boolean generateReport(ReportsContext context, ErrorHandler handler, boolean isLegacy) throws IOException
   {
      // Returns false and writes nothing when the path is rejected or the user declines.
      if (checkValidFile(context.getOutputPath(), handler))
      {  // now generate the report
         generateReport(context, isLegacy);
         return true;
      }
      return false;
   }


   /**
    * Checks the the file validity. Gives warning or message to the user whenever
    * necessary.
    */
   private boolean checkValidFile(String filePath, ErrorHandler handler)
   {
      // An empty path is rejected before any file access.
      if (filePath.equals("")) //$NON-NLS-1$
      { // file path invalid
         handler.handleMessage(null, Res.getString(Res.INVALID_FILE_PATH_ERROR_MSG), null,
            0, 0, ErrorHandler.ERROR);
         return false;
      }
      File f = new File(filePath);
      try
      {
         // Called only to reject paths the platform cannot canonicalize; the result itself is
         // discarded.
         f.getCanonicalPath();
      }
      catch(IOException ioe)
      { // file path invalid
         handler.handleMessage(null, Res.getString(Res.INVALID_FILE_PATH_ERROR_MSG), null,
            0, 0, ErrorHandler.ERROR);
         return false;
      }
      if (f.exists() && f.isDirectory())
      { // file path invalid
         handler.handleMessage(null, Res.getString(Res.INVALID_FILE_PATH_ERROR_MSG), null,
            0, 0, ErrorHandler.ERROR);
         return false;
      }
      if (f.exists())
      { // file exists, need to overwrite?
         Object answer = handler.handleMessage(null, Res.getString(Res.REPORT_EXISTS_CONFIRM_MSG),
            new ErrorHandlerOption[]{ErrorHandlerOption.YES, ErrorHandlerOption.NO},
            1, 1, ErrorHandler.WARNING);
         // An existing file is overwritten only when the user answers YES.
         return answer.equals(ErrorHandlerOption.YES);
      }
      String parent = f.getParent();
      // A bare file name has no parent and is accepted as it is.
      if (parent != null)
      {
         File parentFile = new File(parent);
         if (!parentFile.exists())
         {
            Object answer = handler.handleMessage(null, Res.formatKey(Res.CREATE_FOLDER_CONFIRM_MSG, new Object[]{parentFile.getAbsolutePath()}),
               new ErrorHandlerOption[]{ErrorHandlerOption.YES, ErrorHandlerOption.NO},
               1, 1, ErrorHandler.WARNING);
            if (answer.equals(ErrorHandlerOption.YES))
            {
               // The parent folders are created only after the user agrees.
               parentFile.mkdirs();
               return true;
            }
            return false;
         }
      }
      return true;
   }

   /** know of the type and corrispondent template name **/
   private String getReportTypeName(Type t)
   {
      // Custom components and restricted types use their display name as the template name. Other
      // types go through the map and get null when unmapped.
      if (SDKTypeUtils.isRestrictedType(t) || SDKTypeUtils.isCustomComponent(t))
         return t.getDisplayName();
      return (String)m_typeTemplateNameMap.get(t.getName());
   }


   /** Generate the report by filling in all data. */
   private void generateReport(ReportsContext context, boolean isLegacy) throws IOException
   {
      String typeName = getReportTypeName(context.getType());
      IViewMembers selItems = context.getSelectedItems();
      IViewMembers allItems = context.getAllItems();
      int recordCount = selItems.size();
      int historyCount = 0;
      int linkCount = 0;
      ViewMemberList processTasks = new ViewMemberList();

      populateSelectedItems(selItems);

      GroupNode[] selGroups = getSelectedGroups(getLeaves(context.getGrouping()), selItems, allItems);
      IViewMembers[] groupedItems = null;

      if (selGroups == null)
      {
         groupedItems = new IViewMembers[1];
         groupedItems[0] = selItems;
      }
      else
      {
         groupedItems = new IViewMembers[selGroups.length];
         // Every entry is non-null, because getSelectedGroups keeps only groups where
         // getGroupedItems found a selected item. Without grouping, the whole selection forms a
         // single group.
         for (int i = 0; i < selGroups.length; i++)
            groupedItems[i] = getGroupedItems(selGroups[i], selItems, allItems);
      }

      if(isLegacy)
         generateLegacyReport(context, typeName, selItems, allItems, recordCount, historyCount, linkCount, processTasks, selGroups, groupedItems);
      else
         generateRichReport(context, selItems);
   }

   /**
    * Generates classic HTML reports from the template files.
    */
   private void generateLegacyReport(ReportsContext context,String typeName, IViewMembers selItems, IViewMembers allItems, int recordCount, int historyCount, int linkCount, ViewMemberList processTasks, GroupNode[] selGroups, IViewMembers[] groupedItems) throws IOException, FileNotFoundException, UnsupportedEncodingException
   {
      // get specified report
      String[] files = m_location.getTemplateFileNames(typeName, context.getTemplateName());
      Type type = context.getType();
      if ((files == null || files.length == 0))
      {
         if (SDKTypeUtils.isRestrictedType(type)  || SDKTypeUtils.isCustomComponent(type))
            files = m_location.getTemplateFileNames(GENERIC_REPORT_NAME, context.getTemplateName());
      }
      if (files != null && files.length != 0)
      {
         OutputStream outputStream = new FileOutputStream(context.getOutputPath());
         BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(outputStream, EncodingSupport.getUTF8()));
         // The charset meta tag is written first, so the UTF-8 bytes that follow are read with the
         // matching encoding.
         bw.write(UTF_HEADER, 0, UTF_HEADER.length()); 

         // index of first file to report
         int loc = 0;
         int endLoc = 0;
         int grpLoc = -1;

         // Template files are taken in a fixed order: an optional file ending in Title, then
         // GrpInfo, then GroupSummary, then the body files, and an optional EndReport as the last
         // entry. loc marks the first body file, and endLoc keeps EndReport out of the body loop.
         if (files[0].endsWith("Title")) //$NON-NLS-1$
         { // Title file
            InputStream titleIn = m_location.getFileInputStream(files[0]);
            BufferedReader bf = new BufferedReader(new InputStreamReader(titleIn, EncodingSupport.getUTF8()));
            writeReportHeader(bf, bw, context.getReportTitle());
            loc++;
         }

         if (files[loc].endsWith("GrpInfo")) //$NON-NLS-1$
         { // GrpInfo file
            grpLoc = loc;
            loc++;
         }

         if (files[loc].endsWith("GroupSummary")) //$NON-NLS-1$
         { // GroupSummary file
            // A GroupSummary template can only be used when the report is grouped.
            if (selGroups == null)
               throw new IOException(Res.getString(Res.REPORT_NON_GROUP_TEMPLATES_MISSING_EX));
   
            // With a group summary the record total counts every item in each selected group's
            // range, not only the selected ones.
            recordCount = getGroupItemCount(selGroups);
   
            reportGroupSummary(bw, selGroups, selItems, allItems);
   
            loc++;
         }

         if (files[files.length - 1].endsWith("EndReport")) //$NON-NLS-1$
            endLoc++; // found EndReport file

         String[] processTemplateFiles = m_location.getProcessTemplateFileNames(typeName, context.getTemplateName());
         // Link details become anchors to process tasks only when a process section will follow in
         // the same output file.
         boolean writeHTMLLinks = processTemplateFiles != null && processTemplateFiles.length > 0;

         // cycle through all the items
         for (int i = 0; i < groupedItems.length; i++)
         {
            boolean writeSummary = false;
            if (grpLoc >= 0 && selGroups != null)
            { // write group info
               // get Grouping Info file
               InputStream grpIn = m_location.getFileInputStream(files[grpLoc]);
               BufferedReader bf = new BufferedReader(new InputStreamReader(grpIn, EncodingSupport.getUTF8()));
               reportGroupInfo(bf, bw, selGroups[i], groupedItems[i]);
            }

            boolean linksCharged = false;
            ObjectMap allLinks = null;

            // For each item j the body files from loc up to the EndReport entry are read again
            // from the start. The file loop also checks writeSummary, so once a BeginRepeat50
            // block has listed the whole group, the remaining body files and every later item of
            // that group are skipped. writeSummary is reset for each group.
            for (int j = 0; j < groupedItems[i].size(); j++)
            {
               // open the file to report
               // note that files[] includes the complete path
               for (int k = loc; k < files.length - endLoc && !writeSummary; k++)
               {
                  // open the file (* template)
                  InputStream stream = m_location.getFileInputStream(files[k]);
                  BufferedReader bf = new BufferedReader(new InputStreamReader(stream, EncodingSupport.getUTF8()));
            
                  // loop through each character looking for the delimiter
                  String repeatBody = ""; //$NON-NLS-1$
                  int ch = bf.read();
                  while (ch >= 0)
                  {
                     if ((char)ch == DELIMITER)
                     {
                        ch = bf.read();
                        if ((char)ch == DELIMITER)
                        {
                           // have found delimiter pair
                           // get the keyword and any following delimiters
                           String key = getKeyWord(bf);
                           if (key.equals(BEGIN_REPEAT_TAG))
                           { // check if key is a Start Repeat key word
                              // getRepeatBody consumes the template up to ~~EndRepeat~~, so the
                              // outer loop never copies the block itself.
                              repeatBody = getRepeatBody(bf);
                              // A body with InsertData or InsertHeading becomes a per-property
                              // table for item j. Any other body is read as history when it
                              // mentions History, and as links otherwise.
                              if (containsInfo(repeatBody, getDelimitedString(INSERT_DATA_TAG)) || containsInfo(repeatBody, getDelimitedString(INSERT_HEADING_TAG)))
                              {
                                 repeatItemInfo(groupedItems[i].getAt(j), context.getCurrentFilter(), repeatBody, bw);
                              }
                              else
                              {
                                 ViewMember vm = groupedItems[i].getAt(j);
                                 boolean isNew = false;
                                 // Only files and folders are checked for NEW status. Every other
                                 // type counts as not new, so its history and links are always
                                 // reported.
                                 if (vm instanceof com.cylavan.File)
                                    isNew = ((com.cylavan.File)vm).getStatus().getID() == com.cylavan.File.Status.NEW.getID();
                                 else if (vm instanceof Folder)
                                    isNew = ((Folder)vm).getStatus().getID() == Folder.Status.NEW.getID();
                                 if (containsInfo(repeatBody, HISTORY_TAG))
                                 {
                                    // new items have no history
                                    if (!isNew)
                                    {
                                    ViewMemberCollection history = vm.getHistory();
                                       // History counts add up across all reported items and feed
                                       // the EndReport totals.
                                       historyCount += history.size();
                                       reportItems(new ViewMemberList(history), repeatBody, bw);
                                    }
                                 }
                                 else
                                 { //it's a link tag, show link information.
                                    // chargeLinks gathers links for all groups in one pass and
                                    // batch-refreshes their catalog IDs. Any exception leaves
                                    // allLinks null, and each item then fetches its own links
                                    // through getLinkWrappers.
                                    if (!linksCharged)
                                    {
                                       try
                                       {
                                          allLinks = chargeLinks(groupedItems);
                                       }
                                       catch (Exception exc)
                                       {
                                          //n/a
                                       }
                                       // charge links for the items under report and
                                       // charge the target items directly involved with those
                                       // links.
                                       linksCharged = true;
                                    }
                                    // new items have no links
                                    if (!isNew)
                                    {
                                    LinkWrapper[] links = null;
                    
                                       Object cachedLinks = null;
                                       if (allLinks != null)
                                          cachedLinks = allLinks.get(new Integer(vm.getID()));
                                       if (cachedLinks != null && cachedLinks instanceof LinkWrapper[])
                                          links = (LinkWrapper[])cachedLinks;
                                       else
                                          links = getLinkWrappers(vm);
                                       if (links != null)
                                       {
                                          // Process tasks are gathered from the links of every
                                          // reported item, so writeProcessTasks can list them
                                          // after the EndReport section.
                                          storeProcessTasks(vm, links, processTasks);
                                          // A body containing ~~FileDetails~~ is handed to
                                          // ReportsModelExtensions, and its links are not added to
                                          // linkCount.
                                          if (containsInfo(repeatBody, "~~FileDetails~~")) //$NON-NLS-1$
                                          {
                                             // special handling for file file summary.
                                             writeFileLinkSummary(vm, repeatBody, links, bw);
                                          }
                                          else
                                          {  
                                             linkCount += links.length;
                                             reportItemLinks(vm, links, repeatBody, bw, writeHTMLLinks);
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                           else if (key.equals(BEGIN_REPEAT_FIFTY_TAG))
                           {
                              // BeginRepeat50 writes every item of the current group in one pass
                              // through reportItems, not only item j. This guard keeps that list
                              // from being written twice within one group.
                              if (!writeSummary)
                              {
                                 repeatBody = getRepeatBody(bf);
                                 reportItems(groupedItems[i], repeatBody, bw);
                                 writeSummary = true;
                              }
                           }
                           else
                           { // normal outside repeat
                              // Keys outside a repeat block are filled from item j, which is why
                              // the body files are read once per item.
                              String value = lookup(groupedItems[i].getAt(j), key);
                              value = getEscapedString(value);
                              bw.write(value, 0, value.length());
                           }
                        }
                        else
                        { // not delimiter pair, single tilde
                           bw.write(ch);
                        }
                     }
                     else
                        bw.write(ch);
                     // read next character
                     ch = bf.read();
                  }
                  // close file
                  bf.close();
               }
            }
         }

         if (endLoc > 0)
         { // add the EndReport file
            InputStream stream = m_location.getFileInputStream(files[files.length - 1]);
            BufferedReader bf = new BufferedReader(new InputStreamReader(stream, EncodingSupport.getUTF8()));
            writeReportSuffix(bf, bw, recordCount, historyCount, linkCount, typeName);
            bf.close();
         }

         if (processTemplateFiles != null)
         {  
            writeProcessTasks(processTemplateFiles, processTasks, bw);
         }

         // close writer
         bw.close();
      }
      else
         throw new IOException(
            Res.formatKey(Res.REPORT_NO_TEMPLATE_FILES_FOUND_EX, new Object[]{typeName, context.getTemplateName()}));
   }

   /**
    * Generates a rich report. The actual implementation is loaded 
    * from the ReportsModelExtensions class, using reflection. 
    * If that class is not present, then this call will fail. 
    * @param context
    * @param selectedItems Items to report on.
    */
   private void generateRichReport(ReportsContext context, IViewMembers selectedItems)
   {
      Class reportsModelExtensions;
      try
      {
         // The extension class is loaded by name at run time, so only rich reports and the file
         // link summary need it. Any lookup or call failure becomes a RuntimeException that
         // carries only the message text.
         reportsModelExtensions = Class.forName("com.borland.cylavan.gui.ReportsModelExtensions");
      }
      catch (ClassNotFoundException e)
      {
         throw new RuntimeException(e.toString());
      }

      Method generateRichReport;
      try
      {
         generateRichReport = reportsModelExtensions.getDeclaredMethod("generateRichReport", ReportsContext.class, IViewMembers.class);
      }
      catch (NoSuchMethodException e)
      {
         throw new RuntimeException(e.toString());
      }
      catch (SecurityException e)
      {
         throw new RuntimeException(e.toString());
      }
      
      try
      {
         // The method is static, so null is passed as the target.
         generateRichReport.invoke(null, context, selectedItems);
      } 
      catch (IllegalArgumentException e)
      {
         throw new RuntimeException(e.toString());
      } 
      catch (InvocationTargetException e)
      {
         throw new RuntimeException(e.toString());
      } 
      catch (IllegalAccessException e)
      {
         throw new RuntimeException(e.toString());
      }
   }

   private void writeFileLinkSummary(ViewMember vm, String repeatBody, LinkWrapper[] links, BufferedWriter bw)
   {
      Class reportsModelExtensions;
      try
      {
         reportsModelExtensions = Class.forName("com.borland.cylavan.gui.ReportsModelExtensions");
      }
      catch (ClassNotFoundException e)
      {
         throw new RuntimeException(e.toString());
      }

      Method writeFileLinkSummary;
      try
      {
         writeFileLinkSummary = reportsModelExtensions.getDeclaredMethod("writeFileLinkSummary", ReportsModel.class, ViewMember.class, String.class, LinkWrapper[].class, BufferedWriter.class);
      }
      catch (NoSuchMethodException e)
      {
         throw new RuntimeException(e.toString());
      }
      catch (SecurityException e)
      {
         throw new RuntimeException(e.toString());
      }
      
      try
      {
         // Static call; this model is passed as the first argument.
         writeFileLinkSummary.invoke(null, this, vm, repeatBody, links, bw);
      }
      catch (IllegalAccessException e)
      {
         throw new RuntimeException(e.toString());
      }
      catch (IllegalArgumentException e)
      {
         throw new RuntimeException(e.toString());
      }
      catch (InvocationTargetException e)
      {
         throw new RuntimeException(e.toString());
      }      
   }

   private boolean isLinkedProcessTask(Link link, Link.Endpoint endpoint)
   {
      Task.Type taskType = link.getServer().getTypes().TASK;
      
      if (endpoint.getType() instanceof Task.Type)
      {
         // The task is looked up in the link's view by the endpoint's VMID. A result that is not a
         // Task counts as not a process task.
         Item task = link.getView().findItem(taskType, endpoint.getVMID());
         if (task instanceof Task)
         {
            return ((Task)task).isProcessTask();
         }
      }
      return false;
   }

   private void storeProcessTasks(ViewMember item, LinkWrapper[] links, ViewMemberList processTasks)
   {
      if (links != null)
      {
         Task.Type taskType = item.getServer().getTypes().TASK;

         for (int i = 0; i < links.length; i++)
         {
            LinkWrapper lw = links[i];
            if (lw.isStandardLink())
            {  // only process the linkObject when for booth object types.
               Link link = (Link)lw.getLinkObject();
               Link.Endpoint linkedItem = null;
               // Picks the endpoint opposite the reported item by comparing the item's ID with the
               // parent endpoint's VMID.
               if (item.getID() != link.getParentEndpoint().getVMID()) //user is child
                  linkedItem = link.getParentEndpoint();
               else
                  linkedItem = link.getChildEndpoint();

               if (linkedItem.getType() instanceof Task.Type)
               {
                  Item task = link.getView().findItem(taskType, linkedItem.getVMID());
                  if (task instanceof Task)
                  {
                     // Each process task is kept only once, in the order it is first met.
                     if (((Task)task).isProcessTask() &&
                         !processTasks.contains(task))
                     {
                        processTasks.add(task);
                     }
                  }
               }
            }
         }         
      }
   }

   private void writeProcessTasks(String[] files, ViewMemberList processTasks, Writer w)
      throws IOException
   {
      if (files != null && files.length > 0)
      {
         // index of first file to report
         int loc = 0;
         int endLoc = 0;

         // Uses the same layout as the main report: an optional ProcessTitle file first, an
         // optional ProcessEnd file last, and body files in between, read once per process task.
         if (files[0].endsWith(PROCESS_TITLE_TAG))
         {  
            InputStream titleIn = m_location.getFileInputStream(files[0]);
            BufferedReader bf = new BufferedReader(new InputStreamReader(titleIn, EncodingSupport.getUTF8()));
            writeProcessTaskHeader(bf, w);
            bf.close();
            loc++;
         }

         if (files[files.length - 1].endsWith("ProcessEnd")) //$NON-NLS-1$
            endLoc++; // found EndReport file

         int linkCount = 0;
         ObjectMap allLinks = null;
         boolean linksCharged = false;

         if (processTasks != null)
         {
            for (int i = 0; i < processTasks.size(); i++)
            {
               for (int j = loc; j < files.length - endLoc; j++)
               {  
                  // open the file (* template)
                  InputStream stream = m_location.getFileInputStream(files[j]);
                  BufferedReader bf = new BufferedReader(new InputStreamReader(stream, EncodingSupport.getUTF8()));
            
                  // loop through each character looking for the delimiter
                  String repeatBody = ""; //$NON-NLS-1$
                  int ch = bf.read();
                  while (ch >= 0)
                  {
                     if ((char)ch == DELIMITER)
                     {
                        ch = bf.read();
                        if ((char)ch == DELIMITER)
                        {
                           // have found delimiter pair
                           // get the keyword and any following delimiters
                           String key = getKeyWord(bf);
                           if (key.equals(BEGIN_REPEAT_TAG))
                           { // check if key is a Start Repeat key word
                              repeatBody = getRepeatBody(bf);
                              
                              // Links for all process tasks are charged once per call. On failure
                              // each task fetches its own links.
                              if (!linksCharged)
                              {
                                 try
                                 {
                                    allLinks = chargeLinks(new IViewMembers[]{processTasks});
                                 }
                                 catch (Exception exc)
                                 {
                                    //n/a
                                 }
                                 // charge links for the items under report and
                                 // charge the target items directly involved with those
                                 // links.
                                 linksCharged = true;
                              }

                              ViewMember vm = processTasks.getAt(i);
                              LinkWrapper[] links = null;
                              Object cachedLinks = null;
                              if (allLinks != null)
                                 cachedLinks = allLinks.get(new Integer(vm.getID()));
                              if (cachedLinks != null && cachedLinks instanceof LinkWrapper[])
                                 links = (LinkWrapper[])cachedLinks;
                              else
                                 links = getLinkWrappers(vm);
                              if (links != null)
                              {
                                 linkCount += links.length;
                                 // Passing false means no anchors are written inside the process
                                 // section.
                                 reportItemLinks(vm, links, repeatBody, w, false);
                              } 
                           }
                           else
                           { // normal outside repeat
                              String value = lookup(processTasks.getAt(i), key);
                              value = getEscapedString(value);
                              w.write(value, 0, value.length());
                           }
                        }
                        else
                        { // not delimiter pair, single tilde
                           w.write(ch);
                        }
                     }
                     else
                        w.write(ch);
                     // read next character
                     ch = bf.read();
                  }
                  // close file
                  bf.close();
               }
            }
         }
         if (endLoc > 0)
         { // add the EndReport file
            InputStream stream = m_location.getFileInputStream(files[files.length - 1]);
            BufferedReader bf = new BufferedReader(new InputStreamReader(stream, EncodingSupport.getUTF8()));
            // A null task list is counted as zero tasks.
            int processTaskCount = processTasks != null ? processTasks.size() : 0;
            writeProcessTaskSuffix(bf, w, processTaskCount, linkCount);
            bf.close();
         }
      }
   }

   private void writeProcessTaskHeader(Reader r, Writer w)
      throws IOException
   {
      int ch = r.read();
      while (ch >= 0)
      {
         if ((char)ch == DELIMITER)
         {
            ch = r.read();
            if ((char)ch == DELIMITER)
            {
               String key = getKeyWord(r);
               if (key.equals(PROCESS_TITLE_TAG))
               {
                  String processTitle = Res.getString(Res.PROCESS_LINKS_TITLE);
                  w.write(processTitle, 0, processTitle.length());
               }
            }
         }
         else
            w.write(ch);
         ch = r.read();
      }
   }

   private void writeProcessTaskSuffix(Reader r, Writer w, int taskCount, int linkCount)
      throws IOException
   {
      int ch = r.read();
      while (ch >= 0)
      {
         if ((char)ch == DELIMITER)
         {
            ch = r.read();
            if ((char)ch == DELIMITER)
            {
               String key = getKeyWord(r);
               if (key.equals(TOTAL_PROCESS_TASK_COUNT_TAG))
               {
                  String s = String.valueOf(taskCount);
                  w.write(s, 0, s.length());
               }
               else if (key.equals(TOTAL_PROCESS_LINK_COUNT_TAG))
               {
                  String s = String.valueOf(linkCount);
                  w.write(s, 0, s.length());
               }
            }
         }
         else
            w.write(ch);
         ch = r.read();
      }
   }

   /**
    * returns true/false according to the existence of a targeted text in a body
    */
   private boolean containsInfo(String body, String text)
   {
      if (body.indexOf(text) >= 0)
         return true;
      return false;
   }


   /** Pre-cache items.*/
   public void populateSelectedItems(IViewMembers items)
   {
      if (items == null || items.size() == 0)
         return;
      // All properties of the first item's type are fetched for the whole list in one populate
      // call. Null or empty lists do nothing.
      Property[] props = (Property[]) items.getAt(0).getType().getProperties().toArray(new Property[0]);
      items.populate(props);
   }


   /**
    * Utility method to append nodes B to array A, store the result in array C and return array C
    */
   private GroupNode[] appendNodes(GroupNode[] a, GroupNode[] b)
   {
      GroupNode[] c = new GroupNode[a.length + b.length];
      System.arraycopy(a, 0, c, 0, a.length);
      System.arraycopy(b, 0, c, a.length, b.length);
      return c;
   }
   
   /**
    * Utility method to add node b to array a, returning a new array.
    */
   private GroupNode[] appendNode(GroupNode[] a, GroupNode b)
   {
      GroupNode[] c = new GroupNode[a.length + 1];
      System.arraycopy(a, 0, c, 0, a.length);
      c[a.length] = b;
      return c;
   }
   
   /**
    * Gets the leaves from the array of grouping nodes. Each element in
    * the grouping node array is inspected, if the node is a leaf then it
    * is added to the resulting leaf array, if is not a leaf then it's
    * children are retrieved, and passed to this method recursively, and
    * the result of that method is appended to the result array.
    */
   public GroupNode[] getLeaves(GroupNode[] group)
   {
      if (group == null)
         return null;
      // Leaves are collected depth first in child order, so their order follows the grouping tree.
      // An empty array gives an empty result.
      GroupNode[] leaves = new GroupNode[0];
      for (int i = 0; i < group.length; i++)
      {
         if (group[i].isLeaf())
            leaves = appendNode(leaves, group[i]);
         else
            leaves = appendNodes(leaves, getLeaves(group[i].getChildren()));
      }
      return leaves;
   }
   
   /**
    * Returns number of items that are in the specified nodes.
    */
   private int getGroupItemCount(GroupNode[] groups)
   {
      int count = 0;
      for (int i = 0; i < groups.length; i++)
         count += GroupNode.lastIndex(groups[i]) - groups[i].firstIndex();
      return count;
   }
   
   /**
    * Returns the items in the currently specified group.
    * @param g the current group to get items from.
    * @param selItems the current selection.
    * @param allItems all the items to search.
    * @return items in the group that are also in the current selection, or null if there are none.
    */
   public IViewMembers getGroupedItems(GroupNode g, IViewMembers selItems, IViewMembers allItems)
   {
      ViewMemberList groupedItems = new ViewMemberList();
      // lastIndex is exclusive: a group with firstIndex 3 and lastIndex 7 covers allItems 3 to 6.
      // Only items also in the selection are kept, and null is returned when there are none.
      for (int i = g.firstIndex(); i < GroupNode.lastIndex(g); i++)
      {
         ViewMember vm = allItems.getAt(i);
         if (selItems.contains(vm))
            groupedItems.add(vm);
      }
      return groupedItems.size() > 0 ? groupedItems : null;
   }
   
   /**
    * Returns selected groups by using the selected items.
    * @param g the groups to inspect for selection.
    * @param selItems the selected items.
    * @param allItems all the items.
    * @return an array of nodes that has the selected items.
    */
   public GroupNode[] getSelectedGroups(GroupNode[] g, IViewMembers selItems, IViewMembers allItems)
   {
      if (g == null)
         return null;
      GroupNode[] groups = new GroupNode[0];
      for (int i = 0; i < g.length; i++)
      {
         // Groups without any selected item are dropped. The result may be empty, but it never
         // holds such a group. A null grouping returns null.
         if (getGroupedItems(g[i], selItems, allItems) != null)
            groups = appendNode(groups, g[i]);
      }
      return groups;
   }

   /**
   * returns the String expression of a group info
   */
   private String getGroupInfoString(GroupNode group, int count)
   {
      String separator = COMMA_SEPARATOR;
      String groupString = group.getText();
      GroupNode parent = group.getParent();
      while (parent != null)
      {
         // Builds the path root first: a node High under Open gives "Open, High".
         groupString = parent.getText() + separator + groupString;
         parent = parent.getParent();
      }
      return Res.formatKey(Res.REPORT_GROUP_INFO_STRING, new Object[]{groupString, new Integer(count)});
   }


   /**
    * write a group info to the specified location
    */
   private void reportGroupInfo(Reader r, Writer w, GroupNode group, IViewMembers items)
      throws IOException
   {
      // The count shown is the number of selected items in the group, not the size of its full
      // range.
      int itemCount = items.size();

      int ch = r.read();
      while (ch >= 0)
      {
         if ((char)ch == DELIMITER)
         {
            ch = r.read();
            if ((char)ch == DELIMITER)
            {
               // have found delimiter pair
               // get the keyword and any following delimiters
               String key = getKeyWord(r);
               if (key.equals(GROUPING_INFO_TAG))
               {
                  String info = getGroupInfoString(group, itemCount);
                  w.write(info, 0, info.length());
               }
            }
         }
         else
            w.write(ch);
         // read next character
         ch = r.read();
      }
   }


   /**
    * method to check whether ObjectList contains the specified nodes
    */
   private boolean hasGroup(ObjectList nodes, GroupNode node)
   {
      for (int i = 0; i < nodes.size(); i++)
      {
         GroupNode m_group = (GroupNode) nodes.get(i);
         // Nodes match by text and depth rather than by identity, so roots with the same text are
         // written only once.
         if (m_group.getText().equals(node.getText()) && m_group.depth() == node.depth())
            return true;
      }
      return false;
   }


   /**
    * write the content of a node group to a specific location.
    * 
    */
   private void reportGroupSummary(Writer w, GroupNode[] groups, IViewMembers selItems, IViewMembers allItems) throws IOException
   {
      // Each root gets its own <DL> block, and writeNodes nests one more block per child.
      String tab = HTML_DL; // tab
      String endtab = HTML_CLOSE_DL; // endtab

      ObjectList rootNodes = new ObjectList();

      for (int i = 0; i < groups.length; i++)
      {
         GroupNode parent = groups[i];

         // Each selected leaf is climbed to its root, and the summary then walks each distinct
         // root downward.
         while (parent.getParent() != null)
         {
            parent = parent.getParent();
         }

         if (!hasGroup(rootNodes, parent))
            rootNodes.add(parent);
      }
      for (int i = 0; i < rootNodes.size(); i++)
      {
         GroupNode root = (GroupNode) rootNodes.get(i);
         w.write(tab, 0, tab.length());
         writeNodes(w, root, selItems, allItems);
         w.write(endtab, 0, endtab.length());
      }
   }

   /* private method to return the content of a group in a string format, being
    * * all nodeGroups filled with tab*/
   private void writeNodes(Writer w, GroupNode rt, IViewMembers selItems, IViewMembers allItems) throws IOException
   {
      String tab = HTML_DL; // tab
      String prefix = HTML_DT;
      String suffix = HTML_CLOSE_DT;
      String endtab = HTML_CLOSE_DL; // endtab

      IViewMembers items = getGroupedItems(rt, selItems, allItems);

      // A node with no selected item is left out together with its whole subtree.
      if (items != null)
      {  
         w.write(prefix, 0, prefix.length());

         String text = rt.getText();
         // The number shown is the node's full range, which can be larger than the number of
         // selected items.
         int numItems = (GroupNode.lastIndex(rt) - rt.firstIndex());
         String middle = Res.formatKey(Res.REPORT_WRITE_GROUP_INFO_STRING, new Object[]{text, new Integer(numItems)});

         w.write(middle, 0, middle.length());
         w.write(suffix, 0, suffix.length());
         if (!rt.isLeaf())
         {
            GroupNode[] siblings = rt.getChildren();
            for (int i = 0; i < siblings.length; i++)
            {
               w.write(tab, 0, tab.length());
               writeNodes(w, siblings[i], selItems, allItems);
               w.write(endtab, 0, endtab.length());
            }
         }
      }
   }

   /**
    * the method checks for <Item / heading> field:
    * if data view property (header) is on top, inserts <start repeat> <heading> </heading> <data displayvalue></data> <end repeat>
    * if it's on the bottom of a table, inserts <start repeat> <data displayvalue></data><heading> <end repeat>
    * in any case the removal of the <insertData> <insertHead> tags is eventually implemented.
    */
   private void repeatItemInfo(ViewMember item, Filter filter, String body, Writer w) throws IOException
   {

      Type type = filter.getType();
      Filter.Column[] columns = filter.getColumns();
      ObjectList props = new ObjectList();

      // Only filter columns whose property exists on the filter type become rows, and they keep
      // column order.
      for (int i = 0; i < columns.length; i++)
      {
         if (type.getProperties().find(columns[i].getProperty().getID()) != null)
            props.add(type.getProperties().find(columns[i].getProperty().getID()));
      }

      String sItemData = getDelimitedString(INSERT_DATA_TAG);
      String sItemHeading = getDelimitedString(INSERT_HEADING_TAG);

      int dataOffset = body.indexOf(sItemData);
      int headingOffset = body.indexOf(sItemHeading);

      // The body is cut into three pieces around the two tags, in whichever order they appear. For
      // "<tr><td>~~InsertHeading~~</td><td>~~InsertData~~</td></tr>", top is "<tr><td>", middle is
      // "</td><td>" and end is "</td></tr>". Each property then writes top, heading, middle,
      // value, end.
      if (headingOffset >= 0 && dataOffset >= 0)
      { // key pair exists

         String top = null;
         String middle = null;
         String end = null;

         boolean headingFirst;
         if (headingOffset < dataOffset)
         {
            top = body.substring(0, headingOffset);
            middle = body.substring(headingOffset + sItemHeading.length(), dataOffset);
            end = body.substring(dataOffset + sItemData.length());
            headingFirst = true;
         }
         else
         {
            top = body.substring(0, dataOffset);
            middle = body.substring(dataOffset + sItemData.length(), headingOffset);
            end = body.substring(headingOffset + sItemHeading.length());
            headingFirst = false;
         }

         for (int i = 0; i < props.size(); i++)
         {
            Property p = (Property)props.get(i);
            String header = SDKDisplayNames.getPropertyDisplayName(p);
            String dataVal = lookup(item, p.getName());
            // Only the value is HTML-escaped; the heading display name is written unchanged.
            dataVal = getEscapedString(dataVal);
            w.write(top, 0, top.length());
            if (headingFirst)
               w.write(header, 0, header.length());
            else
               w.write(dataVal, 0, dataVal.length());
            w.write(middle, 0, middle.length());
            if (headingFirst)
               w.write(dataVal, 0, dataVal.length());
            else
               w.write(header, 0, header.length());
            w.write(end, 0, end.length());

         }
      }
      else // no tag pair found!! 
         throw new IOException(Res.formatKey(Res.REPORT_KEY_PAIR_NOT_FOUND_EX, new Object[]{INSERT_HEADING_TAG, INSERT_DATA_TAG }));

   }


   /**
    * Generic method for saving property values of a series of View members based on a passed
    * template file. Iterates through the attributes of the view members, writing the corresponding values if
    * a specific delimiter is found. 
    */
   private void reportItems(IViewMembers items, String body, Writer w) throws IOException
   {
      String data = null;
      String keyDelim = String.valueOf(DELIMITER) + String.valueOf(DELIMITER);
      
      for (int i = 0; i < items.size(); i++)
      {      
         ViewMember version = items.getAt(i);
         int startLoc = 0;
         // print lines of file up to the specified history version
         int startKey = body.indexOf(keyDelim);
         while (startKey >= 0)
         { // there is a ~~ at startkey
            data = body.substring(startLoc, startKey);
            w.write(data, 0, data.length());

            // move to first character that is not a delimiter
            int endKey = body.indexOf(keyDelim, startKey + 2);
            
            // An opening ~~ without a closing ~~ aborts the whole report.
            if (endKey < 0)
               throw new IOException(Res.getString(Res.REPORT_INVALID_KEYWORD_FOUND_EX));
            // A key such as HistoryAuthor drops everything up to and including History, leaving
            // Author, which lookup maps to ModifiedUserID.
            String key = body.substring(startKey + 2, endKey);

            // check for entities
            if (key.indexOf(HISTORY_TAG) >= 0)
               key = key.substring(key.indexOf(HISTORY_TAG) + HISTORY_TAG.length());

            data = lookup(version, key);

            data = getEscapedString(data);

            w.write(data, 0, data.length());

            // look for next key pair
            startLoc = endKey + 2;
            startKey = body.indexOf(keyDelim, startLoc);

         }
         // Each item writes the full body again, including the text before the first key and after
         // the last.
         if (startLoc < body.length())
         {
            data = body.substring(startLoc);
            w.write(data, 0, data.length());
         }

      }
   }

   private void cache(ObjectMap table, Type type, int id) 
   {
      // Negative IDs are skipped, and each ID is stored only once per type.
      if (id < 0)
         return;

      ObjectList v = (ObjectList)table.get(type);
      if (v == null) 
      {
         v = new ObjectList();
         table.put(type, v);
      }
      Integer x = new Integer(id);
      
      if (!v.contains(x)) 
         v.add(x);
   }

   /**
    * Returns the complete array of LinkWrapper objects associated to the specified item.
    * @param vm the target item.
    */
   private LinkWrapper[] getLinkWrappers(ViewMember vm)
   {
      // One table model is reused for every item. setItem and update reload its rows, so the
      // wrappers are copied into a new array before the next call.
      if (m_linksModel == null)
         m_linksModel = new ItemLinksTableModel();

      m_linksModel.setItem(vm);
      // fills the loader buffer with preefetched data
      m_linksModel.update(null);

      int numLinks = m_linksModel.getRowCount();
      LinkWrapper[] ret = new LinkWrapper[numLinks];
      for (int i = 0; i < numLinks; i++)
         ret[i] = (LinkWrapper) m_linksModel.getRowObject(i);
      return ret;
   }

   private ObjectMap chargeLinks(IViewMembers[] groupItems)
   {
      ObjectMap allLinks = new ObjectMap();

      ObjectMap types = new ObjectMap();

      for (int i = 0; i < groupItems.length; i++)
      {
         IViewMembers gi = groupItems[i];
         for (int j = 0; j < gi.size(); j++)
         {  
            ViewMember it = gi.getAt(j);
            boolean isNew = false;
            Type t = it.getType();
            try 
            {
               if (t instanceof com.cylavan.File.Type)
                  isNew = ((com.cylavan.File)it).getStatus().getID() == com.cylavan.File.Status.NEW.getID();
               else if (t instanceof Folder.Type)
                  isNew = ((Folder)it).getStatus().getID() == Folder.Status.NEW.getID();
            } 
            catch (Exception exc) 
            {
            }

            // new items have no links
            if (isNew)
               continue;

            LinkWrapper[] links = getLinkWrappers(it);
            // Links are cached under the item ID, which is the key the report loops use to look
            // them up.
            if (links != null)
            {
               // cache all for later use
               allLinks.put(new Integer(it.getID()), links);
               
               for (int k = 0; k < links.length; k++)
               { 
                  LinkWrapper lw = links[k];
                  if (lw.isStandardLink())
                  {  // only process the linkObject when for booth object types.
                     Link link = (Link)lw.getLinkObject();
                     Link.Endpoint child = link.getChildEndpoint();

                     Server server = link.getServer();

                     // refresh the ID's of neccessary cataloging information
                     Type folderType = server.getTypes().FOLDER;
                     Type viewType = server.getTypes().VIEW;

                     // For standard links only the child endpoint is cached, together with its
                     // view and folder IDs.
                     cache(types, viewType, child.getViewID());
                     cache(types, folderType, child.getFolderObjectID());
                     cache(types, child.getType(), child.getObjectID());
                  }
                  else
                  {
                     Trace trace = (Trace)lw.getLinkObject();
                     boolean itemIsSource = lw.isItemSourceOfLink();
                     LinkValue lv = LinkSupport.getOppositeLinkValue(trace, itemIsSource);
                     if (lv.isCylaVanLink())
                     { // linked to a CylaVan object
                        // For traces the far end is cached only when it resolves to an item.
                        ViewMember target = SDKTypeUtils.toCylaVanItemOrNull(lv);
                        if (target != null && target instanceof Item)
                        {
                           Server server = target.getServer();

                           // refresh the ID's of necessary cataloging information
                           Type folderType = server.getTypes().FOLDER;
                           Type viewType = server.getTypes().VIEW;

                           cache(types, viewType, target.getView().getViewID());
                           cache(types, folderType, ((Item)target).getParentFolder().getObjectID());
                           cache(types, target.getType(), target.getObjectID());
                        }
                     }
                  }
               }
            }
         }
      }
      
      ObjectIterator enums = types.keys();
      
      while (enums.hasNext()) 
      {
         Type type = (Type) enums.next();
         ObjectList tmp = (ObjectList)types.get(type);
         // One refreshIDs call per type resolves all collected IDs together, so catalog lookups
         // made while writing do not resolve them one at a time.
         int[] ids = new int[tmp.size()];
         for (int i = 0; i < ids.length; i++)
            ids[i] = ((Integer) tmp.get(i)).intValue();

         // batch resolve the un-resolved properties so that
         // the performance is not affected by each individual
         // resolution of these information.
         type.getCatalog().refreshIDs(ids);
      }

      return allLinks;
   }
   
   /**
    * Method for saving link property values of a series of View members based on a passed
    * template file. Iterates through the attributes of the view members, writing the corresponding values if
    * a specific delimiter is found. 
    */
   private void reportItemLinks(ViewMember item, LinkWrapper[] links, String body, Writer w, boolean writeHTMLLink)
      throws IOException
   {  
      String data = null;
      String keyDelim = String.valueOf(DELIMITER) + String.valueOf(DELIMITER);

      for (int i = 0; i < links.length; i++)
      {
         LinkWrapper lw = links[i];
         
         int startLoc = 0;
         int startKey = body.indexOf(keyDelim);
         
         // print lines of file up to first key word
         while (startKey >= 0)
         { // there is a ~~ at startkey
            data = body.substring(startLoc, startKey);
            w.write(data, 0, data.length());

            // move to first character that is not a delimiter
            int endKey = body.indexOf(keyDelim, startKey + 2);
            if (endKey < 0)
               throw new IOException(Res.getString(Res.REPORT_INVALID_KEYWORD_FOUND_EX));
            String key = body.substring(startKey + 2, endKey);

            // check for entities
            if (key.indexOf(LINK_TAG) >= 0)
               key = key.substring(key.indexOf(LINK_TAG) + LINK_TAG.length());

            // ItemDetails is already escaped inside the lookup and may contain an anchor tag, so
            // it is not escaped a second time.
            data = lookupLink(item, lw, key, writeHTMLLink);

            // item details are already escaped by the lookup
            if (!key.equals(ITEM_DETAILS))
               data = getEscapedString(data);

            w.write(data, 0, data.length());
            startLoc = endKey + 2;
            startKey = body.indexOf(keyDelim, startLoc);

         }
         if (startLoc < body.length())
         {
            data = body.substring(startLoc);
            w.write(data, 0, data.length());
         }
      }
   }


   /**
    * retrieves contents for a repeat sub-report
    */
   private String getRepeatBody(Reader r) throws IOException
   {
      StringBuffer body = new StringBuffer();

      int ch = r.read();
      // get vector of attributes
      while (ch >= 0)
      {
         if ((char)ch == DELIMITER)
         { // see if this is in the correct format (~~key~~)
            ch = r.read();
            if ((char)ch == DELIMITER)
            { // two delimiters in a row => found word
              String key = getKeyWord(r);
              if (key.equals(END_REPEAT_TAG))
                 break;
              // Keys other than EndRepeat are wrapped back in ~~ so that reportItems,
              // reportItemLinks and repeatItemInfo can find them in the returned body. If
              // EndRepeat never appears, the rest of the file becomes the body.
              body.append(getDelimitedString(key));
            }
         }
         else
         { // not a delimiter pair
            body.append((char)ch);
         }
         ch = r.read();
      }
      return body.toString();
   }

   
   /**
    * substitutes the report title key in the report header with its
    * value. Writes everything in the file.
    */
   private void writeReportHeader(Reader r, Writer w, String reportTitle) throws IOException
   {

      int ch = r.read();
      while (ch >= 0)
      {
         if ((char)ch == DELIMITER)
         {
            ch = r.read();
            if ((char)ch == DELIMITER)
            { // have found term delimiter pair
               String key = getKeyWord(r);
               if (key.equals(REPORT_TITLE_TAG))
               {  // report 
                  // The title is written without HTML escaping.
                  w.write(reportTitle, 0, reportTitle.length());
               }
            }
         }
         else 
            w.write(ch);
         ch = r.read();
      }
   }

   private void writeReportSuffix(Reader r, Writer w, int recordCount, int historyCount, int linkCount, String typeName) throws IOException
   {
      int ch = r.read();
      while (ch >= 0)
      {
         if ((char)ch == DELIMITER)
         {  
            ch = r.read();
            if ((char)ch == DELIMITER)
            {  
               String key = getKeyWord(r);
               // Only these four keys are replaced; any other key is left out of the output.
               if (key.equals(TOTAL_RECORD_COUNT_TAG))
               {  
                  String s = String.valueOf(recordCount);
                  w.write(s, 0, s.length());
               }
               else if (key.equals(TOTAL_HISTORY_COUNT_TAG))
               {
                  String s = String.valueOf(historyCount);
                  w.write(s, 0, s.length());
               }
               else if (key.equals(TOTAL_LINK_COUNT_TAG))
               {
                  String s = String.valueOf(linkCount);
                  w.write(s, 0, s.length());
               }
               else if (key.equals(TOTAL_TYPE_NAME_TAG))
               {
                  w.write(typeName, 0, typeName.length());
               }
            }
         }
         else
            w.write(ch);
         ch = r.read();
      }
   }

   /**
    * gets next keyword and positions file pointer at first character after delimiter pair.
    */
   private String getKeyWord(Reader r) throws IOException
   {
      int ch;
      StringBuffer buf = new StringBuffer();

      // Reads up to the closing ~~ and leaves the reader just after it. At end of input, the text
      // read so far is returned.
      ch = r.read();
      boolean bFoundDelimiter = false;
      while (ch >= 0 && !bFoundDelimiter)
      {
         if ((char)ch == DELIMITER)
         { // see if this is in the correct format (~~keyword~~)
            ch = r.read();
            if ((char)ch == DELIMITER)
            {  // have found delimiter pair
               bFoundDelimiter = true;
               break;
            }
         }
         else
            buf.append((char)ch);
         ch = r.read();
      }
      return buf.toString();
   }


   /**
    * method to detect project info. From View item, from folder item, and the normal items
    */
   public String lookup(ViewMember item, String key)
   {
      // The order matters: computed keys come first, then report keywords renamed to property
      // names, and any other key is read as a property name.
      String value = null;
      
      // first check for regular values
      value = getException(item, key);
      if (value != null)
         return value;

      // check for alternate propertyNames
      value = getExceptionPropNames(item, key);
      if (value != null)
         key = value;

      // assume property value for item
      return SDKDisplayNames.getDisplayValue(item, key);
   }


   private String lookupLink(ViewMember item, LinkWrapper lw, String key, boolean writeHTMLLink)
   {  
      if (lw.isStandardLink())
         return lookupStandardLink(item, (Link)lw.getLinkObject(), key, writeHTMLLink);
      else
         return lookupTrace(item, lw, key, writeHTMLLink);
   }


   /**
    * Checks whether the link is resolved or not
    */
   private boolean isResolved(LinkWrapper lw)
   {
      View v = lw.getView();
      Object linkObject = lw.getLinkObject();
      if (v == null)
         return false;
      if (linkObject instanceof Trace)
      {  
         Trace trace = (Trace)linkObject;
         boolean itemIsSource = lw.isItemSourceOfLink();
         LinkValue lv = LinkSupport.getOppositeLinkValue(trace, itemIsSource);
         // A trace counts as resolved when its far end is inside this view. It also counts as
         // resolved when its server is connected, the URL resolves to a view, and the desktop
         // already has a component for that view.
         if (lv.isInternalTo(v))
            return true;

         // secondary check:
         String url = lv.getURL();
         if (ServerConnectionsModel.isServerConnected(url))
         {
            try
            {
               Application app = ServerConnectionsModel.getDefault().getApplication();
               View view = app.resolveToView(url);
               if (view == null)
                  return false;
               // we check to see if it's safe to open the target view 
               // (we need to consider the multipleViewsPerSession restriction!)
               CylaVanDesktop desktop = DialogUtils.getDesktop(null);
               if (desktop == null || desktop.getViewComponent(view) == null)
                  return false;
               return true;
            }
            catch (Exception e)
            {
               return false;
            }
         }
      }
      else
      {
         // A standard link is resolved only when its child endpoint lies in the wrapper's view.
         int viewID = v.getViewID();
         Link link = (Link)linkObject;
         Link.Endpoint child = link.getChildEndpoint();
         return viewID == child.getViewID();
      }
      return false;
   }


   /**
    * Returns a String value of a key for link elements selected. Important: the code contains some
    * optimization for some attributes, so it's advisable to imply this method only in places where each
    * value is selected through the use of a BeginRepeat tag.
    */
   private String lookupTrace(ViewMember item, LinkWrapper lw, String key, boolean writeHTMLLink)
   {
      boolean isResolved = isResolved(lw);
      boolean itemIsSource = lw.isItemSourceOfLink();
      Trace trace = (Trace)lw.getLinkObject();

      LinkValue targetLv = LinkSupport.getOppositeLinkValue(trace, itemIsSource);
      Server server = item.getServer();

      ViewMember targetVm = null;
      // Only resolved traces are turned into items. Otherwise every value comes from the LinkValue
      // alone, and the folder keys give empty text.
      if (isResolved)
         targetVm = SDKTypeUtils.toCylaVanItemOrNull(targetLv);

      if (targetVm != null)
      {  
          // cached resolved data
         if (key.equals(TYPE))
         {
            return targetVm.getType().getDisplayName();
         }
         else if (key.equals(FOLDER))
         {
            // work around
            if (targetVm instanceof Item)
               return ((Item)targetVm).getParentFolderName();
         }
         else if (key.equals(FOLDER_PATH))
         {
            if (targetVm instanceof Item)
               return ((Item)targetVm).getParentFolderHierarchy();
         }
         else if (key.equals(ITEM))
         {
            return SDKDisplayNames.getItemPrimaryDescriptor(targetVm);
         }
         else if (key.equals(ITEM_DETAILS))
         {  // secondaryDescriptor
            String desc = SDKDisplayNames.getSecondaryDescriptor(targetVm.getObjectID(), targetVm.getType(), false);
            // Escaped here, since reportItemLinks skips escaping for ItemDetails.
            return getEscapedString(desc);
         }
         else if (key.equals(ITEM_VERSION))
         {
            if (targetLv.isPinned())
               return targetLv.getDotNotation().toString();
         }
         else if (key.equals(SELECTION_VERSION))
         {
            LinkValue sourceLv = LinkSupport.getOppositeLinkValue(trace, !itemIsSource);

            if (sourceLv.isPinned())
               return sourceLv.getDotNotation().toString();
         }
         else if (key.equals(COMMENT))
         {
            return trace.getComment();
         }
         else if (key.equals(CREATEDBY))
         { // the user that created the link
            User user = trace.getCreatedBy();
            return user.getName();
         }
         else if (key.equals(CREATEDTIME))
         { // returns a string representing the date/time of link creation
            DateTime time = trace.getCreatedTime();
            return time.toLocalString();
         }
         else if (key.equals(ITEM_ID))
         {  // return the Vmid
            return String.valueOf(targetVm.getVMID());
         }
         return EMPTY_STRING;
      }
      else // otherwise go on with the default procedure (we look after
      // the best way permitted to reach the final result)

      {
         if (key.equals(TYPE))
         {
            String s = LinkWrapper.getTypeName(targetLv);
            // A missing type name yields an empty string.
            if (s == null)
               return EMPTY_STRING;

            GUID guid = SDKTypeUtils.getServerGUID(targetLv.getURL());
            // The server's own type lookup applies only when the link points into this repository.
            // Any other link falls back to matching the built-in names below, ignoring case.
            if (server.getRepositoryID().equals(guid))
            { 
               Type type = server.getTypes().find(s);
               if (type != null)
                  return type.getDisplayName();
            }

            // If we got here, then we couldn't resolve the value to a unique
            // localized type, which means that this is a link pertaining to
            // one of the internal types. Start at the top and work your way
            // down until you find a match.

            if ("ChangeRequest".equalsIgnoreCase(s)) //$NON-NLS-1$
               return server.getTypes().CHANGE_REQUEST.getDisplayName();

            if ("File".equalsIgnoreCase(s)) //$NON-NLS-1$
               return server.getTypes().FILE.getDisplayName();

            if ("Folder".equalsIgnoreCase(s)) //$NON-NLS-1$
               return server.getTypes().FOLDER.getDisplayName();

            if ("Requirement".equalsIgnoreCase(s)) //$NON-NLS-1$
               return server.getTypes().REQUIREMENT.getDisplayName();

            if ("Task".equalsIgnoreCase(s)) //$NON-NLS-1$
               return server.getTypes().TASK.getDisplayName();

            if ("Topic".equalsIgnoreCase(s)) //$NON-NLS-1$
               return server.getTypes().TOPIC.getDisplayName();

            if ("ChangePackage".equalsIgnoreCase(s))
               return server.getTypes().CHANGE_PACKAGE.getDisplayName();

         }
         else if (key.equals(FOLDER))
         {
            return EMPTY_STRING;
         }
         else if (key.equals(FOLDER_PATH))
         {
            return EMPTY_STRING;
         }
         else if (key.equals(ITEM))
         {
            String s = targetLv.getDescription();

            if (targetLv.isCylaVanLink())
            {  
               // For CylaVan links the description is cut to the text between its first and last
               // double quote, so File "a.txt" in x gives a.txt. Without two quotes the
               // description is kept whole.
               int start = s.indexOf('"');
               if (start >= 0)
               { // found quote!!
                  int end = s.lastIndexOf('"');
                  if (end > start)
                     s = s.substring(start + 1, end);
               }
            }
            return s;
         }
         else if (key.equals(ITEM_DETAILS))
         { 
            return getEscapedString(targetLv.getURL());
         }
         else if (key.equals(ITEM_VERSION))
         {
            if (targetLv.isPinned())
               return LinkWrapper.getDotNotation(targetLv);
         }
         else if (key.equals(SELECTION_VERSION))
         {
            LinkValue sourceLv = LinkSupport.getOppositeLinkValue(trace, !itemIsSource);

            if (sourceLv.isPinned())
               return sourceLv.getDotNotation().toString();
         }
         else if (key.equals(COMMENT))
         { // trace comment
            return trace.getComment();
         }
         else if (key.equals(CREATEDBY))
         { // the user that created the link
            User user = trace.getCreatedBy();
            return user.getName();
         }
         else if (key.equals(CREATEDTIME))
         { // returns a string representing the date/time of link creation
            DateTime time = trace.getCreatedTime();
            return time.toLocalString();
         }
         else if (key.equals(ITEM_ID))
         {  // return the Vmid
            return String.valueOf(targetLv.getVMID());
         }
      }
      return EMPTY_STRING;
   }

   
   private String lookupStandardLink(ViewMember item, Link link, String key, boolean writeHTMLLink)
   {
      Link.Endpoint linkedItem = null;

      // The linked item is the endpoint that is not the reported item. If the item is not the
      // parent, the parent is shown; otherwise the child is shown.
      if (item.getID() != link.getParentEndpoint().getVMID())
         linkedItem = link.getParentEndpoint();
      else
         linkedItem = link.getChildEndpoint();

      if (key.equals(TYPE))
      {
         if (isLinkedProcessTask(link, linkedItem))
            return SDKDisplayNames.getProcessTaskTypeDisplayName();
         return SDKDisplayNames.getTypeDisplayName(linkedItem.getType());
      }
      else if (key.equals(FOLDER))
      {
         Type t = item.getServer().getTypes().FOLDER;
         
         return SDKDisplayNames.getFromCatalog(
            linkedItem.getFolderObjectID(), t, false);
      }
      else if (key.equals(FOLDER_PATH))
      {
         // The path comes from the link's parent folder item ID; -1 gives an empty path.
         return folderPath(item, link.getParentFolderItemID());
      }
      else if (key.equals(ITEM))
      {
         return SDKDisplayNames.getFromCatalog(
            linkedItem.getObjectID(), linkedItem.getType(), false);
      }
      else if (key.equals(ITEM_DETAILS))
      {
         String desc = 
            SDKDisplayNames.getSecondaryDescriptor(
                linkedItem.getObjectID(), linkedItem.getType(), false);
         desc = getEscapedString(desc);
         if ( writeHTMLLink && isLinkedProcessTask(link, linkedItem))
         {
            // The anchor points to "#" followed by the linked task's VMID, for example "#42".
            desc = "<a href=\"#" + String.valueOf(linkedItem.getVMID()) + "\">" + desc + "</a>";
         }
         return desc;
      }
      else if (key.equals(ITEM_VERSION))
      {
         // ItemVersion always reports the child endpoint and SelectionVersion the parent,
         // whichever side the reported item is on.
         if (link.getChildEndpoint().isPinned())
            return link.getChildEndpoint().getDotNotation().toString();
      }
      else if (key.equals(SELECTION_VERSION))
      {
         if (link.getParentEndpoint().isPinned())
            return link.getParentEndpoint().getDotNotation().toString();
      }
      else if (key.equals(COMMENT))
      {
         return link.getComment();
      }
      else if (key.equals(CREATEDBY))
      { // the user that created the link
         User user = link.getCreatedBy();
         return user.getName();
      }
      else if (key.equals(CREATEDTIME))
      { // returns a string representing the date/time of link creation
         link.getServer();
         DateTime time = link.getCreatedTime();
         return time.toLocalString();
      }
      else if (key.equals(ITEM_ID))
      {  // return the Vmid
         return String.valueOf(linkedItem.getVMID());
      }
      return EMPTY_STRING;
   }


   /** method to retrieve the complete folder path for a folder member of this object. */
   private String folderPath(ViewMember source, int folderItemID)
   {      
      String path = EMPTY_STRING;
      
      // -1 means the link has no folder.
      if (folderItemID == -1)
         return path;

      if (source instanceof Item)
      {  
         // The search starts at the root of the item's folder tree, so any folder in that tree can
         // be found.
         Folder root = getRootFolder(((Item)source).getParentFolder());

         Folder folder = FolderModel.findFolder(root, folderItemID);

         if (folder != null)
            path = folder.getFolderHierarchy();
      }

      return path;
   }
   
   /** private method that returns the root folder from a folder reference */
   private Folder getRootFolder(Folder f)
   {
      Folder parent = f.getParentFolder();
      if (parent == null)
         return f;
      return getRootFolder(parent);
   }

   private String getExceptionPropNames(ViewMember item, String key)
   {
      // Maps report keywords to property names. Unknown keys return null, so lookup uses the key
      // unchanged.
      if (key.equals(MODIFIED_BY))
      {
         // map the report keyword to the corresponding property name
         return "ModifiedUserID"; //$NON-NLS-1$
      }
      else if (key.equals(MODIFIED_TIME))
      {
         return "ModifiedTime"; //$NON-NLS-1$
      }
      else if (key.equals(BRANCH_REVISION))
      {
         return "DotNotation"; //$NON-NLS-1$
      }
      else if (key.equals(REASON))
      {
         return "Comment"; //$NON-NLS-1$
      }
      return null;
   }


   /**
    * Extra values calculated by SDK
    */
   private String getException(ViewMember item, String key)
   {
      // remember that item can be null here
      if (item == null)
         return null;

      if (key.equals(REVISION))
      {
         return String.valueOf(item.getViewVersion());
      }
      else if (key.equals(PROJECT_NAME))
      {
         return item.getView().getProject().getName();
      }
      else if (key.equals(VIEW_NAME))
      {
         Property prop = null;
         try
         {
            // Any error while finding ViewID is treated as the type having no such property.
            prop = item.getType().getProperties().find("ViewID"); //$NON-NLS-1$
         }
         catch (Throwable e)
         {
            prop = null;
         }
         // if the type has a view property, use its display value for this revision.
         if (prop != null)
            return SDKDisplayNames.getDisplayValueForHistory(item, prop);
         else // otherwise we get the name of the view in which this object belongs to.
            return item.getView().getName();
      }
      else if (key.equals(ITEM_ID))
      {
         return String.valueOf(item.getID());
      }
      // short-cut method to lookup primary descriptor
      else if (key.equals(PRIMARY_DESCRIPTOR))
      {
         return item.getDisplayValue(item.getType().getPrimaryDescriptor());
      }
      // short-cut method to lookup secondary descriptor
      else if (key.equals(SECONDARY_DESCRIPTOR))
      {
         Property p = item.getType().getSecondaryDescriptor();
         // A type without a secondary descriptor gives empty text.
         if (p == null)
            return EMPTY_STRING;
         return item.getDisplayValue(p);
      }
      else if (key.equals(PRIMARY_DESCRIPTOR_NAME))
      {
         return item.getType().getPrimaryDescriptor().getDisplayName();
      } 
      else if (key.equals(SECONDARY_DESCRIPTOR_NAME))
      {
         Property p = item.getType().getSecondaryDescriptor();
         if (p == null)
            return EMPTY_STRING;
         return p.getDisplayName();
      } 
      else if (key.equals(TYPE_NAME))
      {
         return item.getType().getDisplayName();
      }
      return null;
   }

   /** 
   * returns a string with the delimiter at the beginning and the end for the
   * string passed (for example, that will return ~~string~~ with the
   * specified string in it)
   */
   private String getDelimitedString(String key)
   {
      return String.valueOf(DELIMITER) + String.valueOf(DELIMITER) + key
         + String.valueOf(DELIMITER) + String.valueOf(DELIMITER);
   }


   /** 
   * adds HTML markup characters for if the characters are found  '<', '>', '&', '\n')
    */
   public String getEscapedString(String str)
   {
      if (str == null)
         return null;
      
      // For example, "a<b & c" becomes "a&lt;b &amp; c". Null input returns null.
      StringBuffer buf = new StringBuffer();
      boolean CRFound = false;
      for (int i = 0; i < str.length(); i++)
      {
         char c = str.charAt(i);
         if (c == '&')
         {
            buf.append(HTML_AMP);
         }
         else if (c == '<')
         {
            buf.append(HTML_LT);
         }
         else if (c == '>')
         {
            buf. append(HTML_GT);
         }
         else if (c == '\r')
         {
            // A CR is held back so that a CR LF pair yields a single <BR>. A lone LF also yields
            // one.
            CRFound = true;
         }
         else if (c == '\n')
         {
            buf.append(HTML_BR);
            CRFound = false;
         }
         else if (CRFound)
         {
            buf.append(HTML_BR);
            CRFound = false;
         }
         else
         {
            buf.append(c);
         }
      }
      return buf.toString();
   }
}
