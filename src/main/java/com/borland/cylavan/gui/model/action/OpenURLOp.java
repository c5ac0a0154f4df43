/*
 * Turns a URL string into a desktop navigation. performAction takes the URL given at construction
 * or asks for one, then resolves it with a ResolveContext whose server factory logs on through the
 * connections model. The result is mapped to a shortcut by one of the two getShortcut methods
 * before navigate is called. A resolution error, a cancelled logon, or a target that is neither a
 * view nor a view member ends the action, and the error cases show a message through the handler.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.CylaVanAuthenticator;
import com.borland.cylavan.gui.CylaVanPasswordChooser;
import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.OpenURLComponent;
import com.borland.cylavan.gui.model.AbstractShortcutContainer;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.LogOnContext;
import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.borland.cylavan.gui.model.ShortcutContainer;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.url.CylaVanURL;
import com.borland.cylavan.url.ResolveContext;
import com.borland.cylavan.url.ServerFactory;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewMember;

import java.net.MalformedURLException;

/**
 * Opens a CylaVan URL: asks for it when none is given, resolves it (logging on to its server
 * through the logon dialog) and shows the view, folder or item it names in the desktop.
 */
public class OpenURLOp extends Operation
{
    /**
     * Null means the URL is asked for every time performAction runs.
     */
    private String m_url;
    /**
     * Passed to the desktop's navigate as its second argument.
     */
    private boolean m_editItems;

    public OpenURLOp()
    {
        this(null, false);
    }

    public OpenURLOp(String url, boolean editItems)
    {
        m_url = url;
        m_editItems = editItems;
    }

    public String getID()
    {
        return OperationNames.PROJECT_OPEN_URL;
    }

    public boolean isEnabled(Object ctx, ErrorHandler handler)
    {
        return DialogUtils.getDesktop(ctx) != null;
    }

    public void performAction(Object ctx, final ErrorHandler handler)
    {
        final CylaVanDesktop desktop = DialogUtils.getDesktop(ctx);
        if (desktop == null)
        {
            return;
        }
        String url = m_url;
        if (url == null)
        {
            OpenURLComponent comp = new OpenURLComponent("");
            // Without a context no dialog is shown, and the action ends as if it had been
            // cancelled.
            boolean ok = m_context != null
                ? m_context.showOKCancel(comp, ctx, Res.getString(Res.OPEN_URL_TITLE), null)
                : false;
            // Cancel or a blank entry, such as only spaces, ends the action; otherwise the text is
            // trimmed before use.
            if (!ok || comp.getText().trim().length() == 0)
            {
                return;
            }
            url = comp.getText().trim();
            // The new-window choice from the dialog is saved as a personal option, which only
            // happens when the dialog was shown.
            com.borland.cylavan.gui.model.ExtraPersonalOptions.setOpenURLinNewWindow(comp.getOpenURLInNewWindow());
        }
        final Object parent = ctx;
        ResolveContext rc = new ResolveContext();
        rc.setServerFactory(new ServerFactory()
        {
            // Called during resolve with the credentials and server info; each call builds a fresh
            // logon context that uses the dialog parent and handler for prompts and errors.
            public Server getServer(String username, char[] password, ServerInfo info)
            {
                LogOnContext lc = new LogOnContext();
                lc.setServerInfo(info);
                lc.setUserName(username);
                // A null password stays null rather than becoming an empty string.
                lc.setPassword(password != null ? new String(password) : null);
                lc.setAuthenticator(new CylaVanAuthenticator(parent));
                lc.setPasswordChooser(new CylaVanPasswordChooser(parent));
                lc.setForceUserLogon(true);
                lc.setErrorHandler(handler);
                return ServerConnectionsModel.getDefault().logOn(lc);
            }
        });
        Object target;
        try
        {
            target = CylaVanURL.resolve(url, rc);
        }
        catch (MalformedURLException e)
        {
            // A malformed URL shows the parser's message together with the URL; any other failure
            // shows a general message with only the URL.
            UserInput.showError(handler, Res.formatKey(Res.MALFORMED_URL, new Object[] { url, e.getMessage() }));
            return;
        }
        catch (Exception e)
        {
            UserInput.showError(handler, Res.formatKey(Res.UNABLE_TO_OPEN_URL, new Object[] { url }));
            return;
        }
        if (target == null)
        {
            // The logon was cancelled.
            return;
        }
        // A view opens at its root folder and a folder or item goes through the member overload;
        // any other result gets null and the general error.
        ShortcutContainer sc = target instanceof View ? getShortcut((View) target)
            : target instanceof ViewMember ? getShortcut((ViewMember) target) : null;
        if (sc == null)
        {
            UserInput.showError(handler, Res.formatKey(Res.UNABLE_TO_OPEN_URL, new Object[] { url }));
            return;
        }
        desktop.navigate(sc, m_editItems);
    }

    /**
     * Where the desktop shows a view: the view at its root folder.
     */
    public static ShortcutContainer getShortcut(final View view)
    {
        // A null view gives null, which callers treat as nothing to show.
        if (view == null)
        {
            return null;
        }
        return new AbstractShortcutContainer()
        {
            public View getView()
            {
                return view;
            }

            public Folder getFolder()
            {
                return view.getRootFolder();
            }
        };
    }

    /**
     * Where the desktop shows an item: its view, its folder (a folder shows itself), its type's tab
     * and the item selected.
     */
    public static ShortcutContainer getShortcut(final ViewMember member)
    {
        if (member == null || member.getView() == null)
        {
            return null;
        }
        // A folder is its own folder and an item uses its parent folder; any other member falls
        // back to the view's root folder in getFolder.
        final Folder folder = member instanceof Folder ? (Folder) member
            : member instanceof Item ? ((Item) member).getParentFolder() : null;
        return new AbstractShortcutContainer()
        {
            public View getView()
            {
                return member.getView();
            }

            public Folder getFolder()
            {
                // The root-folder fallback also covers an item whose parent folder is null.
                return folder != null ? folder : member.getView().getRootFolder();
            }

            public Type getType()
            {
                // A folder has no type tab and no selection, so the desktop shows the folder
                // itself.
                return member instanceof Folder ? null : member.getType();
            }

            public IViewMembers getSelectedItems()
            {
                return member instanceof Folder ? null : new ViewMemberList(member);
            }
        };
    }
}
