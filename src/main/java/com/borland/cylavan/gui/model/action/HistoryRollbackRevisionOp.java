/*
 * Rolls a history revision of a text file back into its working file through a three-way merge.
 * isEnabled admits only a single selected history revision whose tip differs from it and is
 * current or missing on disk. performSingleItemAction asks the revision for a rollback session and
 * shows the session's ancestor, target and rollback files in a merge dialog. If the dialog returns
 * 0, the merged result is copied over the working file. Whatever the outcome, the session is
 * removed and the tip's status is refreshed so the view shows the new disk state.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.cylavan.File;
import com.cylavan.RollbackSession;
import com.cylavan.ViewMember;
import com.cylavan.util.Platform;

import java.io.IOException;

public class HistoryRollbackRevisionOp extends MultiItemsOperation
{
  private static final String EMPTY = "";
  private static final char UNDER_SCORE = '_';
  private static final char DOT = '.';

  protected boolean isEnabledForROView()
  {
    return true;
  }

  protected boolean isItemEnabled(ViewMember item)
  {
    if (item.isNew())
    {
      return false;
    }

    if (!(item instanceof com.cylavan.File))
    {
      return false;
    }

    return true;    // everything else is true
  }


  public String getID()
  {
    return "cylavan.history.rollbackrevision";
  }

  protected String getSkippedMessage()
  {
    return null;
  }

  public String getOperationDisplayName()
  {
    return EMPTY;
  }

  public String getItemDisplayName(ViewMember item)
  {
    return item.toString();
  }

  protected boolean actionStarted(ItemContainer c, ErrorHandler h)
  {
    return true;
  }

  protected void actionEnded(ItemContainer c, PostItemsOpEvent event, ErrorHandler h)
  {
  }

  protected boolean isEnabled(ItemContainer c, ErrorHandler h)
  {
    IViewMembers sel = c.getSelectedItems();
    // Only a single selection qualifies; the tip is looked up by the item's type and ID in the
    // same view, so it is compared with the history revision.
    if (c.getSelectedItems().size() == 1)
    {
      ViewMember item = sel.getAt(0);

      ViewMember tip;
      File.Status tipStatus = null;
      tip = item.getView().findViewMember((ViewMember.Type) item.getType(), item.getID());
      // If reading the tip's status throws, tipStatus stays null and the final test returns false.
      if (tip instanceof File)
      {
        try
        {
          tipStatus = ((File)tip).getStatus();
        }
        catch (IOException ignored)
        {
        }
      }

      // Revisions at view version 1, binary files and revisions equal to the tip are excluded.
      return (((item instanceof File) && !(item.getView() instanceof com.cylavan.viewcomparemerge.MergePreview) && item.isFromHistory()
        && item.getViewVersion() != 1 && !((File)item).isBinary()
        && tip != null && item.getViewVersion() != tip.getViewVersion()
        && (File.Status.CURRENT.equals(tipStatus) || File.Status.MISSING.equals(tipStatus))));
    }
    return false;
  }

  protected int performSingleItemAction(
    ViewMember item,
    boolean last,
    ItemContainer container,
    OperationControl progress,
    ErrorHandler h)
  {
    if (item == null || !(item instanceof File))
    {
      return 1;
    }

    RollbackSession session = null;
    try
    {
      File revision = (File) item;

      // Returns 1 (no action) when the file yields no rollback session.
      session = revision.rollback();

      if (session == null)
      {
        return 1;
      }


      RollbackSession.Change[] changes = session.getChanges();

      // Only the first change of the session feeds the merge dialog.
      java.io.File source = changes[0].getRollback();
      java.io.File target = changes[0].getTarget();
      java.io.File ancestor = changes[0].getAncestor();

      String path = Platform.getTempDirectoryPath();
      String filename = revision.getName();

      // A missing revision leaves the branch revision empty in the title, e.g. "Foo.java, Branch
      // Revision: ".
      String sourceTitle = java.text.MessageFormat.format("{0}, Branch Revision: {1}", filename,
        (changes[0].getRollbackRevision() != null) ? changes[0].getRollbackRevision().getDotNotation().toString() : "");
      String targetTitle = java.text.MessageFormat.format("{0}, Branch Revision: {1}", filename,
        (changes[0].getTargetRevision() != null) ? changes[0].getTargetRevision().getDotNotation().toString() : "");
      String ancestorTitle = java.text.MessageFormat.format("{0}, Branch Revision: {1}", filename,
        (changes[0].getAncestorRevision() != null) ? changes[0].getAncestorRevision().getDotNotation().toString() : "");
      String mergeTitle = java.text.MessageFormat.format("Merged results (derived from {0}, " + "Branch Revision: {1})",
        filename, (changes[0].getAncestorRevision() != null) ? changes[0].getAncestorRevision().getDotNotation().toString() : "");

      // The merge file is created in the temp directory under a new unique name, so no existing
      // file is reused.
      java.io.File merge = java.io.File.createTempFile("rollbackMerge", ".txt", new java.io.File(path));

      // The dialog merges into the temp file; status 0 means the user accepted the result.
      int status = DialogUtils.showDeltaMerge(
        ancestor, ancestorTitle,
        target, targetTitle,
        source, sourceTitle,
        merge, mergeTitle,
        h, container);

      if (status == 0)
      {
        // Write the merge results over the working file.
        copy(merge, new java.io.File((revision.getFullName())));
        // The temp merge file is deleted on both the accepted and the declined path.
        merge.delete();
        return 0;
      }
      merge.delete();

    }
    catch (IOException ioe)
    {
      // The error is shown only when a handler was passed; either way the method falls through to
      // return 1.
      if (h != null)
      {
        m_context.showError(ioe);
      }
    }
    finally
    {
      if (session != null)
      {
        // Runs after every path, including the early return on a null session, so the session is
        // always released once created.
        session.remove();
      }

      // The tip's status is refreshed because the working file may have just been overwritten.
      File tip = (File) item.getView().findViewMember((ViewMember.Type) item.getType(), item.getID());
      if (tip != null)
      {
        try
        {
          tip.updateStatus();
        }
        catch (IOException ignored)
        {
        }
      }

    }
    // Reached on every outcome except an accepted merge.
    return 1;
  }


  /**
   * Retrieves the extension to be used from the item.
   *
   * @param stFile The CylaVan file to create the temp file for.
   */
  private String getTempFileExtension(File stFile)
  {
    // An extension such as "java" becomes ".java"; an empty extension stays empty.
    String extension = stFile.getExtension();
    if (extension.length() > 0)
    {
      extension = DOT + extension;
    }
    return extension;
  }


  /**
   * Retrieves the name that the temp file will have.
   *
   * @param stFile The CylaVan file to create the temp file for.
   */
  private String getTempFileName(File stFile)
  {
    String name = stFile.getName();
    // Dots in the version become underscores, so "Foo.java" at 1.2.3 yields "Foo_1_2_3_"; the name
    // is cut at its first dot.
    String version = stFile.getDotNotation().toString().replace(DOT, UNDER_SCORE);

    if (name.indexOf('.') >= 0)
    {
      name = name.substring(0, name.indexOf('.'));
    }

    return name + UNDER_SCORE + version + UNDER_SCORE;
  }


  /**
   * Disable progress dialog for this operation.
   */
  protected boolean useProgressDialog()
  {
    return false;
  }


  private static void copy(java.io.File source, java.io.File target) throws IOException
  {
    java.io.InputStream in = null;
    java.io.OutputStream out = null;
    try
    {
      in = new java.io.FileInputStream(source);
      // FileOutputStream truncates the target, so the working file is fully replaced rather than
      // appended to.
      out = new java.io.FileOutputStream(target);

      //write the output file
      bufferedTransfer(in, out, 1024 /* bytes */);
    }
    finally
    {
      // close the streams
      if (in != null)
      {
        // The input stream is closed first; if that close throws, the output stream is not closed.
        in.close();
      }
      if (out != null)
      {
        out.close();
      }
    }
  }

  private static int bufferedTransfer(java.io.InputStream from, java.io.OutputStream to, int buffSize)
    throws IOException
  {
    int sent = 0;
    // A non-positive size falls back to 2048 bytes.
    final int size = (buffSize <= 0) ? 2048 : buffSize; // default when no valid size is given
    final java.io.BufferedInputStream buffin = new java.io.BufferedInputStream(from, size);
    java.io.BufferedOutputStream buffout = null;
    // With a null target the bytes are only counted, not written.
    if (to != null)
    {
      buffout = new java.io.BufferedOutputStream(to, size);
    }
    final byte temp[] = new byte[size];
    // Reads until end of stream; e.g. 2500 bytes with size 1024 arrive as 1024, 1024 and 452, so
    // sent is 2500.
    for (int got = 0; got != -1; )
    {
      got = buffin.read(temp, 0, size);
      if (got != -1)
      {
        sent += got;
        if (buffout != null)
        {
          buffout.write(temp, 0, got);
        }
      }
    }
    if (buffout != null)
    {
      // The buffered wrapper is never closed, so this flush is what pushes the last partial buffer
      // to the underlying stream.
      buffout.flush();
    }
    return (sent);
  }

}
