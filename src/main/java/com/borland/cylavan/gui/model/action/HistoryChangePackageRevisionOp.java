package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IItemHistory;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.cylavan.Change;
import com.cylavan.ChangeCollection;
import com.cylavan.ChangePackage;
import com.cylavan.File;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.MergePreview;

/**
 * From a file history, selects the change package that created or received a revision.
 */
public class HistoryChangePackageRevisionOp extends MultiItemsOperation
{
   private static final String EMPTY = ""; //$NON-NLS-1$

   @Override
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

      if (!(item instanceof File))
      {
         return false;
      }

      return true;
   }

   public String getID()
   {
      return "cylavan.history.changepackagerevision";//NonNLS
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

   @Override
   protected boolean actionStarted(ItemContainer c, ErrorHandler h)
   {
      return true;
   }

   protected void actionEnded(ItemContainer c, PostItemsOpEvent event, ErrorHandler h)
   {
   }

   @Override
   protected boolean isEnabled(ItemContainer c, ErrorHandler h)
   {
      IViewMembers sel = c.getSelectedItems();
      // Enabled only for exactly one file revision taken from history, and never in a merge
      // preview.
      if (c.getSelectedItems().size() == 1)
      {
         ViewMember item = sel.getAt(0);
         return (item instanceof File && !(item.getView() instanceof MergePreview) && item.isFromHistory());
      }

      return false;
   }

   protected int performSingleItemAction(ViewMember item, boolean last, ItemContainer container, OperationControl progress, ErrorHandler h)
   {
      if (item == null || !(item instanceof File))
      {
         return 1;
      }

      if (!(container instanceof IItemHistory))
      {
         return 1;
      }
      IItemHistory history = (IItemHistory) container;

      File revision = (File) item;

      // find the ChangePackage that goes with this revision

      ViewMember[] vv = history.getAllItems().toArray(new ViewMember[0]);
      // The revision used is the entry after the selected one in the history list. If the selected
      // entry is last, it is used itself.
      for (int i = 0; i < vv.length; i++)
      {
         if (revision == vv[i])
         {
            if (i + 1 < vv.length)
            {
               // use the next revision in the history list
               revision = (File) vv[i + 1];
               break;
            }
         }
      }
      // populate the change packages so to be fast ad more efficient
      item.getView().getChangePackages().getCache().populate();
      // we can have multiple packages here
      // first we are looking for ones that created this version
      // hence this is sourceversion
      ChangeCollection c = Change.findSource(revision);

      ChangePackage cp = null;

      Change[] cc = (Change[]) c.toArray(new Change[0]);
      for (int i = 0; i < cc.length; i++)
      {
         if (cc[i].getView() != null)
         {
            // Matching is by view ID, so changes recorded in other views are ignored.
            if (cc[i].getView().getID() == revision.getView().getID())
            {
               if (cc[i].getSourceVersion().equals(revision.getDotNotation()))
               {
                  cp = cc[i].getChangePackage();
                  if (cp != null)
                  {
                     // The first match with a change package wins and ends the action.
                     LinkSelectItemOp.selectInView(cp, DialogUtils.getDesktop(null),m_context);
                     return 0;
                  }
               }
            }
         }
      }
      if (cp == null)
      {
         // ok this was not the package that created this rev,
         // this may mean that this revision was checked out
         // lets try to find the package where this rev was inserted
         c = Change.findTarget(revision);

         cc = (Change[]) c.toArray(new Change[0]);
         for (int i = 0; i < cc.length; i++)
         {
            if (cc[i].getView() != null)
            {
               if (cc[i].getView().getID() == revision.getView().getID())
               {
                  if (cc[i].getTargetVersion().equals(revision.getDotNotation()))
                  {
                     cp = cc[i].getChangePackage();
                     if (cp != null)
                     {
                        LinkSelectItemOp.selectInView(cp, DialogUtils.getDesktop(null),m_context);
                        return 0;
                     }
                  }
               }
            }
         }
      }

      // Neither pass found a package. The user is told, and the action still counts as done (0).
      String msg = Res.getString(Res.ERROR_NO_CHANGE_PACKAGE_TO_SELECT_INFO_MSG);
      m_context.showInformation(getValidHandler(progress, h), msg);

      return 0;
   }

   @Override
   protected boolean useProgressDialog()
   {
      // this is only one file history
      // so there won't be progress dialog
      return false;
   }
}
