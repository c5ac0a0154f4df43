/*
 * Brings a selected change package or view to the front of the desktop. isEnabled allows the
 * action only when a view is selected and differs from the view of the active view component.
 * performAction hands a change package to LinkSelectItemOp.selectInView; otherwise it calls the
 * static selectView. selectView picks the "Change" or "Content" perspective, then switches
 * perspective in place, selects an existing component, or navigates through the view's shortcut.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.ViewComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ShortcutContainer;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.cylavan.ChangePackage;
import com.cylavan.View;

public class CPReplaySelectOp extends CPReplayOp
{
    public String getID()
    {
        return "cylavan.cp.replay.select";
    }

    public boolean isEnabled(Object source, ErrorHandler h)
    {
        View view = getSelectedView(source);
        if (view != null)
        {
            CylaVanDesktop desktop = DialogUtils.getDesktop(source);
            if (desktop != null)
            {
                ViewComponent vc = desktop.getActiveViewComponent();
                // Disabled when no component is active, or when the selected view is already the
                // active one, so that selecting it would change nothing.
                return (vc != null && !view.equals(vc.getView()));
            }
        }

        return false;
    }

    public void performAction(Object source, ErrorHandler h)
    {
        ChangePackage cp = getSelectedChangePackage(source);
        if (cp != null)
        {
            LinkSelectItemOp.selectInView(cp, DialogUtils.getDesktop(source), m_context);
        }
        else
        {
            // Passes true, so the view is shown in the "Change" perspective.
            selectView(getSelectedView(source), true, DialogUtils.getDesktop(source), m_context);
        }
    }

    /**
     * Does nothing when desktop or view is null; bChangePerspective true asks for the "Change"
     * perspective, false for "Content".
     */
    public static void selectView(View view, boolean bChangePerspective, CylaVanDesktop desktop,
                                  OperationLoggingContext context)
    {
        if (desktop != null && view != null)
        {
            String perspectiveID = (bChangePerspective  ? "Change" :
                                    "Content");
            ViewComponent vc = desktop.getActiveViewComponent();
            // The view is already active, so the perspective is switched only if the component's
            // ID differs from the one wanted.
            if (vc != null && view.equals(vc.getView()))
            {
                if (!perspectiveID.equals(vc.getID()))
                {
                    desktop.selectViewComponent(view, perspectiveID);
                }
            }
            else
            {
                // Cleared so that a missing component, or a null result from selectViewComponent,
                // falls through to the shortcut path.
                vc = null;
                if (desktop.getViewComponent(view) != null)
                {
                    vc = desktop.selectViewComponent(view, perspectiveID);
                }
                if (vc == null)
                {
                    // With no open component for the view, the desktop navigates through the
                    // view's shortcut; with no shortcut nothing happens.
                    ShortcutContainer sc = OpenURLOp.getShortcut(view);
                    if (sc != null)
                    {
                        desktop.navigate(sc, false);
                        // After navigating, the perspective is set again only for "Change"; with
                        // false the view stays as navigate left it.
                        if (bChangePerspective)
                        {
                            desktop.selectViewComponent(view, perspectiveID);
                        }
                    }
                }
            }
        }
    }
}
