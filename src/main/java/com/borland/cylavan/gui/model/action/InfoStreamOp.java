/*
 * Lets the user jump from one existing change request to the story linked to it by a defect-stream
 * trace, or create that story when no such trace exists. The operation is enabled only when
 * exactly one saved change request in the root view is selected. On perform, the request's traces
 * are scanned, and the first defect-stream trace selects whichever of its ends has the story type.
 * If there is none, the user is asked whether to create a defect story from the request's synopsis
 * and escaped description. If they agree, the story is linked by a new trace, the request is
 * marked accepted, and the story is shown and selected.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.ViewComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.UserInput;
import com.cylavan.ChangeRequest;
import com.cylavan.Content;
import com.cylavan.Story;
import com.cylavan.Trace;
import com.cylavan.TraceCollection;
import com.cylavan.Type;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.Encoding;

public class InfoStreamOp extends MultiItemsOperation
{

    private static final String EMPTY = "";


    public InfoStreamOp()
    {
        super();
    }


    protected boolean isEnabledForROView()
    {
        return true;
    }




    /**
     * Per-item check that rejects null, new members and anything that is not a ChangeRequest;
     * unlike isEnabled, it does not require the root view.
     */
    protected boolean isItemEnabled(ViewMember vm)
    {
        if (vm == null)
            return false;
        if (vm.isNew())
            return false;
        if ( !(vm instanceof ChangeRequest))
            return false;
        return true;
    }


    public String getID()
    {
        return "cylavan.info.stream";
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
        c.getSelectedItems();
        // Requires exactly one selected item; an empty or multiple selection disables the
        // operation.
        if ((c.getSelectedItems()).size()==1)
        {
        ViewMember vm = (c.getSelectedItems()).getAt(0);
            if (vm == null)
                return false;
            if (vm.isNew())
                return false;
            if ( !(vm instanceof ChangeRequest))
                return false;
          // only enabled when the CR lives in the root view
        if (vm.getView().isRoot())
            return true;
        return false;
        }
        return false;
    }


    /**
     * Escapes a string for use as HTML text. Non-ASCII characters and the
     * characters " < > & are written as numeric character references.
     */
    private static String escapeHTML(String s)
    {
        // A null description is escaped as empty text, so the result is never null.
        if (s == null)
            s = EMPTY;
        // This is only the starting size, because escaping makes the text grow. For example '<'
        // becomes "&#60;", five characters in place of one.
        StringBuilder out = new StringBuilder(Math.max(16, s.length()));
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            // Each char above 127 and each of the four markup characters becomes a decimal
            // reference: for example "a<é" gives "a&#60;&#233;".
            if (c > 127 || c == '"' || c == '<' || c == '>' || c == '&')
            {
                out.append("&#");
                out.append((int)c);
                out.append(';');
            }
            else
            {
                out.append(c);
            }
        }
        return out.toString();
    }


    protected int performSingleItemAction(ViewMember item, boolean last, ItemContainer container,OperationControl progress,ErrorHandler h)
    {
        // Holding this instance's lock stops two calls on the same operation from both finding no
        // trace and creating two stories.
        synchronized (this)
        {
            if ( !(item instanceof ChangeRequest))
                return ERROR;
            ChangeRequest cr = (ChangeRequest)item;
            Type storytype = cr.getServer().getTypes().STORY;
            TraceCollection tc = cr.getTraces(false);
            if (tc.size() > 0)
            {
                // The collection's cache is filled once before the loop reads each trace's type,
                // source and target.
                tc.getCache().populate();
                storytype.refresh();
                for (int i = 0; i < tc.size(); i++)
                {
                    Trace trace = (Trace)tc.getAt(i);

                    // Only the first defect-stream trace is used, and the method returns either
                    // way. If neither end has the story type, the result is ERROR and no new story
                    // is offered.
                    if (trace.getTraceType().equals(Trace.TraceType.DEFECT_STREAM))
                    {
                        boolean succeeded = false;
                        if (trace.getSource().getType().equals(storytype))
                        {
                            succeeded = LinkSelectItemOp.selectInView(trace.getSource().toCylaVanItem(), DialogUtils.getDesktop(null),m_context);
                        }
                        else if (trace.getTarget().getType().equals(storytype))
                        {
                            succeeded = LinkSelectItemOp.selectInView(trace.getTarget().toCylaVanItem(), DialogUtils.getDesktop(null),m_context);
                        }
                        if (succeeded)
                            return OK;
                        return ERROR;
                    }

                }
            }
            // no defect stream trace yet: offer to create a story and trace it to the CR
            if (UserInput.okCancelQuestion(m_context.getErrorHandler(),Res.getString(Res.INFO_STREAM_CREATE_TRACE_MSG)))
            {
                boolean succeeded = false;
                // The story is created in the root folder of the change request's view.
                Story stry = (Story)SDKTypeUtils.createNewItem(cr.getView().getRootFolder(),storytype);
                stry.setName(cr.getSynopsis());
                stry.setStoryType(Story.StoryType.DEFECT);
                // The description is escaped so that plain text such as "x<y" is stored as literal
                // text inside the HTML content.
                stry.setRichDescription(Content.fromText(escapeHTML(cr.getDescription()), Content.Type.HTML_TEXT, Encoding.UTF_8));
                // The story is saved first, then a trace is built on the story's view with the
                // request as source and the story as target.
                stry.update();
                Trace trace = new Trace(stry.getView());
                trace.setSource(cr);
                trace.setTarget(stry);
                trace.setTraceType(Trace.TraceType.DEFECT_STREAM);
                // The trace is saved, then saved again after both of its ends are unpinned.
                trace.update();
                trace.unpinSource();
                trace.unpinTarget();
                trace.update();
                // The request is marked accepted only after the story and the trace are both
                // saved.
                cr.setStreamState(ChangeRequest.StreamState.ACCEPTED);
                cr.update();
                ViewComponent vc = ViewComponent.getViewComponent(DialogUtils.getDesktop(null));
                // The story type's list is refreshed before selectInView, so that the new story is
                // there to be selected.
                vc.getComponentForType(storytype).refreshItems();
                succeeded = LinkSelectItemOp.selectInView(stry, DialogUtils.getDesktop(null),m_context );
                if (succeeded)
                    return OK;
                return ERROR;

            }

        }
        return ERROR;
    }


    protected boolean useProgressDialog()
    {
        return false;
    }


}
