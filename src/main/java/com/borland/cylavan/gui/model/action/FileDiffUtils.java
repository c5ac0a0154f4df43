package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ErrorHandlerOption;
import com.borland.cylavan.gui.model.FileDiffContent;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ToolItems;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.util.CommandLineUtils;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.cylavan.CheckoutManager;
import com.cylavan.CheckoutOptions;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.Encoding;
import com.cylavan.util.Platform;
import com.cylavan.util.Registry;

import java.io.File;
import java.io.IOException;

public class FileDiffUtils
{
   /*
    * These constants are used to get the File Compare Merge (FCM) path
    * from the Windows registry.
   */
   private static final String FILE_COMPARE_MERGE_REGISTRY_PATH = "SOFTWARE\\Borland\\File Compare Merge\\1.1\\";
   private static final String FILE_COMPARE_MERGE_PATH_KEYNAME = "Path";

   private static final String EMPTY_STRING = "";

   private static final String FILE_PREFIX = "star";
   private static final String FILE2         = "$file2";
   private static final String FILE1         = "$file1";
   private static final String TITLE1        = "$title1";
   private static final String TITLE2        = "$title2";


   private static String m_fileCompareMergePath = null;

   /**
    * Returns the FCM executable path from the registry, or an empty
    * string if it is not registered. The result is cached.
    * 
    * @return
    */
   public static String getDiffMergeExe()
   {
      // An empty string marks "not registered" and is cached too, so the registry is read at most
      // once per run.
      if (m_fileCompareMergePath == null)
      {
         m_fileCompareMergePath = Registry.HKEY_LOCAL_MACHINE.getStringKey(FILE_COMPARE_MERGE_REGISTRY_PATH, FILE_COMPARE_MERGE_PATH_KEYNAME);
         if (m_fileCompareMergePath == null)
            m_fileCompareMergePath = EMPTY_STRING;
      }

      return m_fileCompareMergePath;
   }

   /**
    * Diff Local file (an arbitrary file on the local filesystem) with remote file
    */
   public static void diffLocalRemote(Object parent,
                                       ErrorHandler handler,
                                       File        source,
                                       com.cylavan.File remote,
                                       boolean convertEOL) throws IOException {
      diffLocalRemote(parent, handler, source, null, remote, null, convertEOL);
   }

   /**
    * Differs a local file with it's remote copy, using CylaVan's default compare application.
    * @param parent the parent context of th diff
    * @param handler error handler
    * @param source the local file
    * @param sourceTitle title of the local
    * @param remote the remote file to diff with
    * @param remoteTitle title of the remote file
    * @throws IOException If there was a problem reading the local file.
    */
   public static void diffLocalRemote(Object parent,
                                       ErrorHandler handler,
                                       File        source,
                                       String      sourceTitle,
                                       com.cylavan.File remote,
                                       String      remoteTitle,
                                       boolean convertEOL) throws IOException {

      // Binary content is confirmed first, and answering NO cancels before any checkout happens. A
      // NEW or null file is never treated as binary.
      if( isBinary(remote) ) {
            if( ErrorHandlerOption.NO == handler.handleMessage(
                                                              null,
                                                              Res.formatKey(Res.FILE_BINARY_COMPARE, new Object[]{remote.getFullName()}),
                                                              new ErrorHandlerOption[]{ErrorHandlerOption.YES, ErrorHandlerOption.NO},
                                                              0, 1, ErrorHandler.QUESTION) ) {
              return;
            }
      }

      // Create a temp file name to checkout the remote file to
      File tmpFile = checkoutToTempFile(remote, convertEOL, false);
      String st = sourceTitle;
      String rt = remoteTitle;

      if (remoteTitle == null) {
       rt = Res.formatKey( Res.FILE_METHOD_DIFF_REMOTE_NAME,
               new Object[] {remote.getName(), remote.getDotNotation() });

      }
      if (sourceTitle == null) {
       st = Res.formatKey( Res.FILE_METHOD_DIFF_LOCAL_NAME, new Object[] {source.getName() });

      }

      // The checked-out temp copy goes on the left and is deleted after the diff. The caller's
      // local file goes on the right and is kept.
      diffLocal(parent, handler, tmpFile, rt, true, source, st, false);
   }

   public static String getRemoteDiffName(com.cylavan.File remote) {
       return Res.formatKey( Res.FILE_METHOD_DIFF_REMOTE_NAME,
                                            new Object[] {remote.getName(), remote.getDotNotation() });
   }

   public static String getLocalDiffName( File source ) {
       return Res.formatKey( Res.FILE_METHOD_DIFF_LOCAL_NAME, new Object[] {source.getName() });
   }

   public static String getDiffLocalTitle(com.cylavan.File src) {
       return Res.formatKey(Res.DIFF_LOCAL_FILE_TITLE, new Object[]{src.getFullName()});
   }

   public static String getLocalDiffFullName( com.cylavan.File source ) {
       return FileUtils.getNameAndDotNotationString( source );
   }

   public static boolean isBinary( com.cylavan.File file ) {
       // The null and isNew checks come first, so isBinary is only asked of files that exist in
       // the repository.
       return ((null != file) && !file.isNew() && file.isBinary());
   }

   /**
    *  Diffs two repository files; both are checked out with keyword expansion.
    */
   public static void diffRemote(Object parent,
                                  ErrorHandler handler,
                                  com.cylavan.File  source,
                                  com.cylavan.File  remote,
                                  boolean convertEOL) throws IOException {

       // The prompt names the source if it is binary, otherwise the remote.
       if( (isBinary(source) || isBinary(remote)) &&
               ErrorHandlerOption.NO ==
               handler.handleMessage(
                                     null,
                                     Res.formatKey(Res.FILE_BINARY_COMPARE,
                                                   new Object[] {
                                                          (isBinary(source) ? source.getFullName() : remote.getFullName())
                                                   }),

                                     new ErrorHandlerOption[]{ErrorHandlerOption.YES, ErrorHandlerOption.NO},
                                     0, 1, ErrorHandler.QUESTION)
       ) {
            return;
       }

      // Both sides are temporary checkouts, so both are flagged for deletion below.
      File srcTmp = checkoutToTempFile(source, convertEOL, false);
      File tgtTmp = checkoutToTempFile(remote, convertEOL, false);

      String st = Res.formatKey(Res.FILE_METHOD_DIFF_LOCAL_FULL_NAME, new Object[] {source.getName(), source.getDotNotation() });
      String rt = Res.formatKey( Res.FILE_METHOD_DIFF_REMOTE_NAME, new Object[] { remote.getName(), remote.getDotNotation() } );

      diffLocal(parent, handler, srcTmp, st, true, tgtTmp, rt, true);
   }

   /**
    * Execute diff for two local files.
    *
    * @param source The source file to diff
    * @param sourceTitle The title to use in the diff for the source file
    * @param deleteSource If true, source should be deleted after the diff is over
    * @param target The target file to diff
    * @param targetTitle The title to use in diff for the taget file
    * @param deleteTarget If true, target should be deleted after the diff is over
    * @throws IOException If there was a problem reading the local file
    */
   public static void diffLocal(Object parent,
                                 ErrorHandler handler,
                                 File        source,
                                 String      sourceTitle,
                                 boolean     deleteSource,
                                 File        target,
                                 String      targetTitle,
                                 boolean     deleteTarget) throws IOException {

      // Get the compare tool preference
      CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
      // Options are reloaded so that a compare-tool change made since the last diff is picked up.
      opts.reloadIfNeeded();
      String diffPath = null;
      if ( opts.getFileUseAlternateCompare() )
      {
         // alternate compare tool is set, so use it.
         diffPath = opts.getFileComparePath();
      }

      // Fallback order with no alternate tool: the delta diff dialog, then the registered FCM
      // executable, then EdgeDiff, then an error.
      if ( diffPath == null )
      {
         // If the dialog handles the diff, none of the external tools run.
         if ( DialogUtils.showDeltaDiff(
                                       source, sourceTitle, deleteSource, target, targetTitle, deleteTarget,
                                       handler, parent) )
            return;

         String diffMergeExe = getDiffMergeExe();
         if ( !diffMergeExe.equals(EMPTY_STRING) )
         {
            File differ = new File(diffMergeExe);
            if ( differ != null && differ.exists() == true )
            {
               diffPath = differ.getAbsolutePath();
               try
               {
                  // use FCM for diff
                  String[] args = {diffPath, source.getCanonicalPath() + "?" + sourceTitle, target.getCanonicalPath() + "?" + targetTitle};
                  RuntimeEnvironment.exec(args);
               }
               catch (IOException exc)
               {
                  UserInput.showError(handler, Res.getString(Res.CANT_EXECUTE_DIFF_ERR));
               }

               // we are here after either FCM diff is performed greatly,
               // or Exception during it, so we should leave the method
               return;
            }
         }
      }

      // if the default diff failed and there's no alternate compare, get
      // EdgeDiff based
        if ( diffPath == null )
        {
           boolean worked =
               EdgeDiff.internalDiff(parent, handler, source, sourceTitle, deleteSource, target, targetTitle, deleteTarget);
           if ( worked )
             return;
        }

      // If we got to here then the diff failed -- report an error to the user
      if ( diffPath == null )
      {
         // Reached only when no alternate tool is set, no FCM exists, and EdgeDiff reported
         // failure.
         UserInput.showError(handler, Res.getString(Res.CANT_EXECUTE_DIFF_ERR));
         return;
      }

      // get command to execute and quote any arguments appropriately
      String raw = FileUtils.validateOptions(opts.getFileCompareOptions());
      String args[] = CommandLineUtils.parseCommandline(raw);
      String sourcePath = source.getCanonicalPath();
      String targetPath = target.getCanonicalPath();

      for(int i=0; i<args.length; i++)
      {
         String s = args[i].toLowerCase();
         int argLen = s.length();

         if( s.equals( FILE1 ) ) {
            args[i] = sourcePath;
         } else if( s.equals( FILE2 ) ) {
            args[i] = targetPath;
         } else if( s.equals( TITLE1 ) ) {
            args[i] = sourceTitle;
         } else if( s.equals( TITLE2 ) ) {
            args[i] = targetTitle;

       }
         else if( s.endsWith( FILE1 ) )       // any others to do but last in argument
           args[i] = args[i].substring( 0, argLen - FILE1.length() ) + quoteValue( sourcePath );

         else if( args[i].toLowerCase().endsWith( FILE2 ) )       // any others to do but last in argument
           args[i] = args[i].substring( 0, argLen - FILE2.length() ) + quoteValue( targetPath );

         else if( args[i].toLowerCase().endsWith( TITLE1 ) )       // any others to do but last in argument
           args[i] = args[i].substring( 0, argLen - TITLE1.length() ) + quoteValue( sourceTitle );

         else if( args[i].toLowerCase().endsWith( TITLE2 ) )       // any others to do but last in argument
           args[i] = args[i].substring( 0, argLen - TITLE2.length() ) + quoteValue( targetTitle );
      }

      // The tool path becomes argv[0], followed by the substituted options in their original
      // order.
      String[] execargs = new String[args.length+1];
      execargs[0] = diffPath;

      for(int i=0;i<args.length;i++) execargs[i+1] = args[i];

      try {
         RuntimeEnvironment.exec(execargs);
      } catch( IOException exc ) {
         UserInput.showError( handler, Res.getString( Res.CANT_EXECUTE_DIFF_ERR ) );
      }
   }

   private static String quoteValue(String s) {
      // Only values containing a space are wrapped in doubled quotes, e.g. a b becomes ""a b"".
      // Other values pass through unchanged.
      if( -1 != s.indexOf(" ") ) return "\"\"" + s + "\"\"";
      return s;
   }

   /**
    * Checks out the file to a temporary file with a related name and extension.
    */

   public static File checkoutToTempFile(com.cylavan.File file, boolean convertEOL, boolean noKeywordExpansion) throws IOException {

      Platform.getTempDirectoryPath();
      // The temp file keeps the item's extension, so external tools can pick a file type.
      File        ioFile         = createTempFileFor(file.getName());
      CheckoutOptions co = new CheckoutOptions(file.getView());
      // This is a forced checkout to a separate temp copy. The lock is left as it is, the
      // timestamp is set to now, and the item's status and read-only marking are not updated.
      co.setForceCheckout(true);
      co.setLockType(ViewMember.LockType.UNCHANGED);
      co.setTimeStampNow(true);
      // use platform EOL when conversion is requested
      co.setEOLFormat(convertEOL ?   com.cylavan.File.EOLFormat.PLATFORM : null);
      co.setUpdateStatus(false);
      co.setMarkUnlockedFilesReadOnly(false);
      // Keyword expansion is only turned off on request. Otherwise the view's default applies.
      if (noKeywordExpansion) co.setKeywordExpansionEnabled(false);
      CheckoutManager manager = file.getView().createCheckoutManager();
      manager.setOptions(co);
      manager.checkoutTo(file, ioFile);
      // Nothing is written until commit, so the returned file exists only after this call.
      manager.commit();
      return ioFile;
   }

   public static File createTempFileFor(String name) throws IOException
   {
      File tempFile;
      tempFile = new File( RuntimeEnvironment.createTempFileForCompare(FILE_PREFIX, getExtension(name)) );
      return tempFile;
   }

   private static String getExtension(String name)
   {
      // "a.txt" gives ".txt", while "a." and "a" give an empty string, so the dot is included only
      // with a non-empty suffix.
      int index = name.lastIndexOf('.');
      if (index == -1 || index == name.length() - 1)
         return EMPTY_STRING;
      return name.substring(index);
   }


   /**
    * @param items the selected items: one file (compared with tip) or two files
    * @param tip the local tip file, or null
    * @return Object[] with 2 elements (subclasses of DiffFileReferense):
    * first one is the source, second is the target file; elements are null
    * when no comparison can be done
    */
   public static Object[] getDiffFileReferences(IViewMembers items, com.cylavan.File tip) throws IOException {

        DiffFileReference srcFileForDiff = null;
        DiffFileReference tgtFileForDiff = null;

        if ( items != null ) {

            //a file somewhere in history or current, can be edited -> tip is not null
            if ( items.size() == 1 && tip != null ) {
                ViewMember item = items.getAt(0);

                //skip all cases like MISSING etc
                if (item instanceof com.cylavan.File) {
                    com.cylavan.File ff = (com.cylavan.File) item;
                    // Binary and NEW items, and a tip whose local file is MISSING, leave both
                    // references null.
                    if (!ff.isNew() && !ff.isBinary()  && tip.getStatus().getID() != com.cylavan.File.Status.MISSING.getID()) {

                        //first element src, we can get it out of repository
                        srcFileForDiff = DiffFileReference.makeReferenceToFile(ff);
                        //second element - tgt - refers to the local tip on disk
                       tgtFileForDiff = DiffFileReference.makeReferenceToFileOnDisk(tip.getFullName());
                    }
                }
                //compare 2 versions from history (src and tgt)
            } else if ( items.size() == 2 &&
                        items.getAt(0) instanceof com.cylavan.File && items.getAt(1) instanceof com.cylavan.File ) {
                com.cylavan.File src = (com.cylavan.File) items.getAt(0);
                com.cylavan.File tgt = (com.cylavan.File) items.getAt(1);

                if (!src.isNew() &&  !tgt.isNew() )
                 {
                    // When neither file is NEW, the older one by modified time becomes the source,
                    // so the diff always reads old to new.
                    if (src.getModifiedTime().toOATime() > tgt.getModifiedTime().toOATime()) {
                        com.cylavan.File tmp = src;
                        src = tgt;
                        tgt = tmp;
                    }
                }


                // A NEW file is referenced by its path on disk, because there is nothing to fetch
                // from the repository.
                if ( src.isNew() ) {
                   srcFileForDiff = DiffFileReference.makeReferenceToFileOnDisk(src.getFullName());
                } else {
                   srcFileForDiff = DiffFileReference.makeReferenceToFile(src);
                }

                if ( tgt.isNew() ) {
                   tgtFileForDiff = DiffFileReference.makeReferenceToFileOnDisk(tgt.getFullName());
                } else {
                   tgtFileForDiff = DiffFileReference.makeReferenceToFile(tgt);
                }
            }
        }

        return new Object[] {srcFileForDiff, tgtFileForDiff};
    }


   /**
    * Creates the source and target pair of a file diff.
    *
    * @param ti the ToolItems object
    * @throws IOException
    * @returns <code>FileDiffContent</code>
    */
   public static FileDiffContent createDiffContent(ToolItems ti) throws IOException
   {
      FileDiffContent fdc = new FileDiffContent();
      if ( ti == null )
         return fdc;

      IViewMembers items = ti.getItems();
      com.cylavan.File tip = null;
      int sourceType = ti.getSourceType();
      // The tip is set only for one item with source type 0, or two items with source type 4. In
      // the second case the tip is the second item.
      if ( items.getAt(0) instanceof com.cylavan.File )
      {
         if ( items.size() == 1 && sourceType == 0 )
            tip = (com.cylavan.File)items.getAt(0);
         else if ( items.size() == 2 && sourceType == 4 )
            tip = (com.cylavan.File)items.getAt(1);
      }

      File srcFile = null;
      File tgtFile = null;
      String encoding = Encoding.getDefaultCylaVanEncoding().getPlatformName();
      String srcTitle = null;
      String tgtTitle = null;
      boolean convertEOL = FileUtils.getClientAutoEOL()!=null;

      if ( tip != null )
      {
         ViewMember item = items.getAt(0);
         //skip all cases like MISSING etc
         if (item instanceof com.cylavan.File)
         {
            com.cylavan.File ff = (com.cylavan.File) item;
            if (!ff.isNew() && !ff.isBinary() && tip.getStatus().getID() != com.cylavan.File.Status.MISSING.getID())
            {

               tgtFile = new File(tip.getFullName());
               // When the working file is CURRENT it matches the repository, so it is used
               // directly as the source and no checkout is needed.
               boolean isCurrent = (tip.getStatus().getID() == com.cylavan.File.Status.CURRENT.getID()) && sourceType == 0;
               // first element , srcFile, is source of comparison, which can be edited later
               if (isCurrent)
               {
                  srcFile = tgtFile;
               } else {
                  srcFile = checkoutToTempFile(ff, convertEOL, false);
                  // Only temp checkouts are flagged for deletion. The working file itself never
                  // is.
                  if (srcFile.exists())
                  {
                     // delete the temp file on exit
                     srcFile.deleteOnExit();
                  }
               }
               // For an OUT_OF_DATE working file the sides are swapped, so the local file becomes
               // the source and the repository copy the target.
               if (sourceType == 0 && tip.getStatus().getID() == com.cylavan.File.Status.OUT_OF_DATE.getID())
               {
                  File tmpFile = srcFile;
                  srcFile = tgtFile;
                  tgtFile = tmpFile;
                  srcTitle = getLocalDiffName(srcFile);
                  tgtTitle = getRemoteDiffName(ff);
               } else {
                  srcTitle = getRemoteDiffName(ff);
                  tgtTitle = getLocalDiffName(tgtFile);
               }
            }
         }
         // case when we need to compare some versions from history
      } else if ( items.size() == 2 && items.getAt(0) instanceof com.cylavan.File && items.getAt(1) instanceof com.cylavan.File ) {
         com.cylavan.File src = (com.cylavan.File) items.getAt(0);
         com.cylavan.File tgt = (com.cylavan.File) items.getAt(1);

         if ( src.isNew() && tgt.isNew() )
         {
            srcFile = new File(src.getFullName());
            tgtFile = new File(tgt.getFullName());
            srcTitle = getDiffLocalTitle(src);
            tgtTitle = getDiffLocalTitle(tgt);
         } else if ( src.isNew() ) {
            // A binary repository side leaves both files and titles null, and the content is
            // returned empty.
            if ( !tgt.isBinary() )
            {
               // first element , srcFile, is source of comparison, can be edited later
               srcFile = checkoutToTempFile(tgt, convertEOL, false);
               if (srcFile.exists())
               {
                  // delete the temp file on exit
                  srcFile.deleteOnExit();
               }
               tgtFile = new File(src.getFullName());
               srcTitle = getRemoteDiffName(tgt);
               tgtTitle = getLocalDiffName(tgtFile);
            }
         } else if ( tgt.isNew() ) {
            if ( !src.isBinary() )
            {
               // first element , srcFile, is source of comparison, can be edited later
               srcFile = checkoutToTempFile(src, convertEOL, false);
               if (srcFile.exists())
               {
                  // delete the temp file on exit
                  srcFile.deleteOnExit();
               }
               tgtFile = new File(tgt.getFullName());
               srcTitle = getRemoteDiffName(src);
               tgtTitle = getLocalDiffName(tgtFile);
            }
         } else {
            if (!src.isBinary() && !tgt.isBinary() ) {
               // first element , srcFile, is source of comparison, can be edited later
               srcFile = checkoutToTempFile(src, convertEOL, false);
               tgtFile = checkoutToTempFile(tgt, convertEOL, false);
              if (srcFile.exists())
              {
                  srcFile.deleteOnExit();
               }
              if (tgtFile.exists())
               {
                  tgtFile.deleteOnExit();
               }

              srcTitle = getLocalDiffFullName(src);
              tgtTitle = getRemoteDiffName(tgt);
            }
         }
      }

      // Any side that no branch filled stays null here, together with its title.
      fdc.setSource(srcFile, encoding, srcTitle);
      fdc.setTarget(tgtFile, encoding, tgtTitle);

      return fdc;
   }

}
