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
import com.cylavan.Item;
import com.cylavan.Link;
import com.cylavan.LinkValue;
import com.cylavan.Trace;
import com.cylavan.TraceCollection;
import com.cylavan.ViewMember;

/**
 * Selects in the view a process item tied to the chosen history revision. It looks through change
 * package traces first, then through the revision's own links. If nothing is found, it shows an
 * information message.
 */
public class HistoryProcessItemRevisionOp extends MultiItemsOperation
{
  private static final String EMPTY = "";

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
    return "cylavan.history.changepackagerevision";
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
    if (c.getSelectedItems().size() == 1)
    {
      ViewMember item = sel.getAt(0);
      // This needs a single file that comes from history and is not part of a merge preview view.
      return (((item instanceof com.cylavan.File) && !(item.getView() instanceof com.cylavan.viewcomparemerge.MergePreview) && item.isFromHistory()));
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

    if (item == null || !(item instanceof com.cylavan.File))
    {
      return 1;
    }
    if (!(container instanceof IItemHistory))
    {
      return 1;
    }

    IItemHistory history = (IItemHistory) container;
    ViewMember[] viewMembers;

    File revision = (File) item;

    viewMembers = history.getAllItems().toArray(new ViewMember[0]);

    // Use the revision that follows the selected one in the history list.
    for (int i = 0; i < viewMembers.length; i++)
    {
      // Items are matched by reference. If the selected revision is the last entry, or is not in
      // the list, the selected one is used unchanged.
      if (revision == viewMembers[i] && i + 1 < viewMembers.length)
      {
        revision = (File) viewMembers[i + 1];
        break;
      }
    }

    ChangeCollection changes;
    ChangePackage cp = null;

    // Look for a change package in which the revision is the source
    // version. Such cp is regarded as 'source' cp.
    item.getView().getChangePackages().getCache().populate();
    changes = Change.findSource(revision);
    Change[] changeArray = (Change[]) changes.toArray(new Change[0]);
    for (int i = 0; i < changeArray.length; i++)
    {
      // A change counts only if it is in the same view and matches this exact version. The loop
      // does not break, so when several changes match, the last one wins.
      if (changeArray[i].getView() != null && changeArray[i].getView().getID() == revision.getView().getID() &&
        changeArray[i].getSourceVersion().equals(revision.getDotNotation()))
      {
        cp = changeArray[i].getChangePackage();
      }
    }

    // Otherwise look for a change package in which the revision is the
    // target version. Such cp is regarded as 'target' cp.
    if (cp == null)
    {
      changes = Change.findTarget(revision);
      changeArray = (Change[]) changes.toArray(new Change[0]);
      for (int i = 0; i < changeArray.length; i++)
      {
        // The same rules apply as in the source search: same view, exact target version, and the
        // last match wins.
        if (changeArray[i].getView() != null && changeArray[i].getView().getID() == revision.getView().getID() &&
          changeArray[i].getTargetVersion().equals(revision.getDotNotation()))
        {
          cp = changeArray[i].getChangePackage();
        }
      }
    }

    // If we have a cp, then search for the traces that involve
    // the cp in order to find the process items that also are
    // associated with the cp. Then select first such process
    // item.
    // Otherwise, search the links of the revision directly in
    // order to find any corresponding process items.
    if (cp != null)
    {
      // Traces are read from the change package's view, and that cache is filled before the traces
      // are copied out.
      TraceCollection traceCollection = cp.getView().getTraces();
      traceCollection.getCache().populate();
      Trace[] traces = (Trace[]) traceCollection.toArray(new Trace[0]);
      for (int i = 0; i < traces.length; i++)
      {
        LinkValue src = traces[i].getSource();
        LinkValue tgt = traces[i].getTarget();
        // We handle the case when the cp is involved in the source of the
        // trace first.
        // We don't handle outgoing trace that points outside the view
        if (src != null && tgt != null && src.getVMID() == cp.getVMID() && tgt.isInternalLink() &&
          tgt.isInternalTo(cp.getView()))
        {
          ViewMember vm = tgt.toCylaVanItem();
          // Make sure the view member is not a change package, and use the first found one
          if (!(vm instanceof ChangePackage) && vm != null)
          {
            LinkSelectItemOp.selectInView(vm, DialogUtils.getDesktop(null), m_context);
            return 0;
          }
        }
        // Then the case when the cp is involved in the target of the
        // trace.
        // We don't handle outgoing trace that points outside the view
        if (src != null && tgt != null && tgt.getVMID() == cp.getVMID() && src.isInternalLink() &&
          src.isInternalTo(cp.getView()))
        {
          ViewMember vm = src.toCylaVanItem();
          // Make sure the view member is not a change package, and use the first found one
          if (!(vm instanceof ChangePackage) && vm != null)
          {
            LinkSelectItemOp.selectInView(vm, DialogUtils.getDesktop(null), m_context);
            return 0;
          }
        }
      }
    }
    // No cp was found: search the links of the selected revision for
    // a linked item whose type has a status property.
    if (cp == null)
    {
      Link[] links = revision.findLinks();
      int rev = revision.getRevisionNumber();
      for (int i = 0; i < links.length; i++)
      {
        Link.Endpoint parentEndpoint = links[i].getParentEndpoint();
        Link.Endpoint childEndpoint = links[i].getChildEndpoint();

        // A link counts only when this endpoint names this item, in this view, at this exact
        // revision number.
        if (parentEndpoint != null && parentEndpoint.getVMID() == revision.getItemID()
          && parentEndpoint.getViewID() == revision.getView().getID()
          && parentEndpoint.getRevisionNumber() == rev)
        {
          // Only item types that have a status property are treated as process items.
          if (childEndpoint != null && childEndpoint.getType() instanceof Item.Type
            && ((Item.Type) childEndpoint.getType()).getStatusProperty() != null)
          {
            ViewMember vm = childEndpoint.resolve();
            // Use the first resolved one
            if (vm != null)
            {
              LinkSelectItemOp.selectInView(vm, DialogUtils.getDesktop(null), m_context);
              return 0;
            }
          }
        }
        else if (childEndpoint != null &&
          childEndpoint.getVMID() == revision.getItemID() && childEndpoint.getViewID() == revision.getView().getID() &&
          childEndpoint.getRevisionNumber() == rev)
        {
          if (parentEndpoint != null && parentEndpoint.getType() instanceof Item.Type
            && ((Item.Type) parentEndpoint.getType()).getStatusProperty() != null)
          {
            ViewMember vm = parentEndpoint.resolve();
            // Use the first resolved one
            if (vm != null)
            {
              LinkSelectItemOp.selectInView(vm, DialogUtils.getDesktop(null), m_context);
              return 0;
            }
          }
        }
      }
    }

    // Finding nothing is reported as information, not as an error, and the operation still returns
    // 0.
    String msg = Res.getString(Res.ERROR_NO_PROCESS_ITEM_TO_SELECT_INFO_MSG);
    m_context.showInformation(getValidHandler(progress, h), msg);

    return 0;
  }


  /**
   * Disable progress dialog for this operation.
   **/
  protected boolean useProgressDialog()
  {
    return false;
  }
}
