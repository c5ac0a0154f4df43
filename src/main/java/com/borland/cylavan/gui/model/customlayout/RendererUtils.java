/*
 * Finds a layout or icon file for an item type in a dedicated extensions project on the server,
 * copies it to a local cache named by its MD5, and loads layouts into ElementInfo through
 * DialogRuntimeInfo. findRendererInfo looks in the Projects folder, then in a subfolder named
 * after the item's project, then in nested view-name folders that follow the item's view chain; a
 * deeper match overrides a shallower one. If nothing is found, custom components and restricted
 * types get a built-in generic layout. The static m_retryDueToTimeout flag allows one retry after
 * certain server or I/O errors.
 */
package com.borland.cylavan.gui.model.customlayout;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.SDKTypedResourceUtils;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.util.EncodingSupport;
import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.cylavan.CheckoutManager;
import com.cylavan.CheckoutOptions;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.exceptions.ServerException;
import com.borland.cylavan.impl.util.MD5;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class RendererUtils
{
    private static final String USER_HOME = "user.home";
    /**
     * The cache directory sits under the user's home directory, and cached files are named by MD5
     * hex plus ".xml".
     */
    private static final String CACHE_DIR_NAME = ".stformcache";
    private static final String XML_EXTENSION = ".xml";
    private static final String TEMPLATE_NAME = "template";
    private static final String LAYOUT_EXTENSION = ".Layout.xml";
    private static final String ICON_EXTENSION = ".gif";
    private static final String READ_UNREAD_ICON_EXTENSION = ".Unread.gif";

    /**
     * The project and folder names are matched exactly and case-sensitively.
     */
    public static final String EXTENSIONS_PROJECT_NAME = "StarFlow Extensions";
    public static final String PROJECTS_FOLDER_NAME = "Projects";

    /**
     * Return the folder in our extensions project that contains the layout files.
     * Folder is not "new" if it is returned.
     */
    private static Folder getExtensionsProjectsFolder(Server server)
    {
        // The first project with the matching name is used; the rest are not searched.
        Project[] projs = SDKTypedResourceUtils.getRefreshedProjects(server);
        Project p = null;
        for (int i = 0; i < projs.length; i++)
        {
            if (projs[i].getName().equals(EXTENSIONS_PROJECT_NAME))
            {
                p = projs[i];
                break;
            }
        }

        if (p == null)
        {
            return null;
        }

        View v = SDKTypedResourceUtils.getRefreshedDefaultView(p);
        Folder root = v.getRootFolder();

        Folder ret = null;
        Folder[] subs = root.getSubFolders();
        for (int j = 0; j < subs.length; j++)
        {
            // Folders that are still new are skipped, so only existing Projects folders are used.
            if (!subs[j].isNew() && subs[j].getName().equals(PROJECTS_FOLDER_NAME))
            {
                ret = subs[j];
                break;
            }
        }

        if (ret == null)
        {
            return null;
        }

        return ret;
    }

    /**
     * Called before each locate call so that getItems sees the folder's current file items.
     */
    private static void refreshFolder(Folder f)
    {
        // refresh the folder's file items
        f.refreshItems(f.getServer().getTypes().FILE, null, 0);
    }


    /**
     * The two results are returned in a fixed array: index 0 is the plain icon and index 1 the
     * read/unread icon. For a type named Defect, these are Defect.gif and Defect.Unread.gif,
     * matched case-insensitively.
     */
    public static File[] getIconFiles(Type type)
    {
        Server server = type.getServer();
        ObjectList locations = new ObjectList();

        Folder projFolder = getExtensionsProjectsFolder(server);
        com.cylavan.File file = null;
        com.cylavan.File readUnreadFile = null;

        // The read/unread icon is looked for only when the plain icon exists, so a result of
        // {null, file} cannot occur.
        File[] ret = new File[2]; // default to null

        if (projFolder != null)
        {
            refreshFolder(projFolder);
            file = locateIconFile(projFolder, type, ICON_EXTENSION);

            if (file != null)
            {
                ret[0] = loadIconFile(file);
                // see if we can find the read/unread one too
                readUnreadFile = locateIconFile(projFolder, type, READ_UNREAD_ICON_EXTENSION);
                if (readUnreadFile != null)
                {
                    ret[1] = loadIconFile(readUnreadFile);
                }
            }
        }

        return ret;
    }

    /**
     * The flag is shared across all calls because it is static. It is set only just before the
     * recursive retry and cleared when a search ends or an error is rethrown.
     */
    private static boolean m_retryDueToTimeout = false;

    public static ElementInfo findRendererInfo(ViewMember item) throws Exception
    {
        // Declared outside the try so the catch block can reach the extensions view and close it.
        com.cylavan.Folder projFolder = null;
        
        // first try runtime layouts defined in our project
        try
        {
            View view = item.getView();

            ObjectList viewList = new ObjectList();

            // The list runs from the view just below the root down to the item's own view, and the
            // root is left out. With root R, child A and grandchild B holding the item, B is added
            // first, then A is inserted before it, giving [A, B]. The loop ends with view = R,
            // whose project is used.
            if (view.getParentView() != null)
            {
                viewList.add(view);
            }

            while (view.getParentView() != null)
            {
                view = view.getParentView();
                if (view.getParentView() != null)
                {
                    viewList.insert(view, 0);
                }
            }

            Project project = view.getProject();

            Server server = item.getServer();
            Type type = item.getType();

            projFolder = getExtensionsProjectsFolder(server);
            com.cylavan.File file = null;

            if (projFolder != null)
            {
                // A layout found directly in the Projects folder is the base candidate that deeper
                // folders can replace.
                refreshFolder(projFolder);

                // see if we can locate any layout file in the project level
                file = locateLayoutFile(projFolder, type);

                Folder[] projSubs = projFolder.getSubFolders();

                if (projSubs != null)
                {
                    Folder projNameFolder = null;
                    for (int i = 0; i < projSubs.length; i++)
                    {
                        Folder subFolder = projSubs[i];
                        // Looks for a subfolder named after the project that owns the root view.
                        if (!subFolder.isNew() && subFolder.getName().equals(project.getName()))
                        {
                            projNameFolder = subFolder;
                            break;
                        }
                    }

                    if (projNameFolder != null)
                    {
                        refreshFolder(projNameFolder);
                        com.cylavan.File located = locateLayoutFile(projNameFolder, type);
                        if (located != null)
                            file = located;

                        // found the folder corresponding to our project. look for view in our view hierarchy
                        Folder[] nameSubs = projNameFolder.getSubFolders();
                        if (nameSubs != null)
                        {
                            // Descends one folder level per view, outermost first. With the list
                            // [A, B], a file in Projects/P/A/B replaces one in Projects/P/A, which
                            // replaces one in Projects/P.
                            for (int v = 0; v < viewList.size(); v++)
                            {
                                View vh = (View) viewList.get(v);

                                Folder viewFolder = null;

                                for (int j = 0; j < nameSubs.length; j++)
                                {
                                    Folder nameFolder = nameSubs[j];
                                    if (!nameFolder.isNew() && nameFolder.getName().equals(vh.getName()))
                                    {
                                        viewFolder = nameFolder;
                                        break;
                                    }
                                }

                                // The descent stops at the first view with no matching folder;
                                // deeper views are not examined.
                                if (viewFolder == null)
                                {
                                    break;
                                }

                                refreshFolder(viewFolder);
                                com.cylavan.File viewLoc = locateLayoutFile(viewFolder, type);

                                if (viewLoc != null)
                                {
                                    file = viewLoc;
                                }

                                // The next view is matched only among this view folder's
                                // subfolders, so the folder path has to mirror the view chain.
                                nameSubs = viewFolder.getSubFolders();
                            }
                        }
                    }
                }
            }

            // Reached only when the search ran without error, so the flag is cleared even if no
            // file was found.
            m_retryDueToTimeout = false;
            if (file != null)
            {
                return loadRendererFile(file);
            }

            // next try a generic, vanilla layout for a custom component or restricted type
            if (SDKTypeUtils.isCustomComponent(item.getType()) || SDKTypeUtils.isRestrictedType(item.getType()))
            {
                // Types that are not custom components or restricted types fall through to return
                // null.
                return loadGenericRendererFile(item.getType().getName());
            }
        }
        catch (Exception e)
        {
            boolean retry = false;

            // Retry once on these server errors or I/O failures by closing the view and trying again.
            // If we're already in a retry, then just bail out.
            if (!m_retryDueToTimeout)
            {
                if (e instanceof ServerException)
                {
                    // Only server error codes 12 and 13 are retried; other server errors are
                    // rethrown at once.
                    retry = (((ServerException) e).getErrorCode() == 12 ||
                            ((ServerException) e).getErrorCode() == 13);
                }
                else
                {
                    retry = (e instanceof IOException);
                }
            }

            // If we couldn't open the project folder at all, then don't bother trying to close things.
            if (retry && (projFolder != null))
            {
                // If the view containing the extensions project is in use in the desktop right now,
                // don't close it.
                CylaVanDesktop desktop = DialogUtils.getDesktop(null);
                // The extensions view is closed only if no desktop exists or the desktop is not
                // showing that view.
                if ((desktop == null) || (desktop.getViewComponent(projFolder.getView()) == null))
                {
                    projFolder.getView().close();
                    m_retryDueToTimeout = true;
                    // The repeated search runs with the flag set, so a second failure is rethrown
                    // instead of retried.
                    return findRendererInfo(item);
                }

            }

            // Otherwise, just rethrow the exception since we don't know what to do.
            m_retryDueToTimeout = false;
            // The flag is cleared before rethrowing so the next call can retry again.
            throw e;
        }

        return null;
    }

    /**
     * Any failure while building or parsing the generic layout returns null instead of throwing,
     * and the stream is always closed.
     */
    private static ElementInfo loadGenericRendererFile(String typeName)
    {
        InputStream in = null;
        try
        {
            in = getDefaultForm(typeName);
            DialogRuntimeInfo info = new DialogRuntimeInfo(in);
            return info.getLayoutInfo();
        }
        catch (Throwable exc)
        {
            return null;
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
            }
        }
    }

    /**
     * Builds a minimal layout: one resizable form holding a sheet with a single Custom page, and
     * one propertyList control on that page. The type name goes into the item-type attribute of
     * the root.
     */
    private static InputStream getDefaultForm(String typeName) throws UnsupportedEncodingException
    {
        StringBuffer sb = new StringBuffer();
        String EOL = "\r\n";

        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + EOL);
        sb.append("<propertyDialog item-type=\"" + typeName + "\" version=\"1.0\">" + EOL);
        sb.append("    <form caption=\"Properties Dialog\" height=\"285\"" + EOL);
        sb.append("        name=\"Property Dialog01\" sizable=\"yes\" width=\"354\">" + EOL);
        sb.append("        <propertySheet height=\"274\" left=\"0\" position=\"above\" top=\"11\" width=\"354\">" + EOL);
        sb.append("            <propertyPage caption=\"Custom\" height=\"258\"" + EOL);
        sb.append("                name=\"Property Page00\" tooltip=\"\" width=\"351\">" + EOL);
        sb.append("                <propertyList auto-move=\"none\" auto-size=\"none\"" + EOL);
        sb.append("                    height=\"246\" left=\"9\" name=\"Custom_Property List01\"" + EOL);
        sb.append("                    tabindex=\"1\" top=\"6\" width=\"331\"/>" + EOL);
        sb.append("            </propertyPage>" + EOL);
        sb.append("        </propertySheet>" + EOL);
        sb.append("    </form>" + EOL);
        sb.append("</propertyDialog>" + EOL);

        String s = sb.toString();
        // Encoded as UTF-8 to match the encoding in the XML declaration.
        byte[] bytes = s.getBytes(EncodingSupport.getUTF8());
        return new ByteArrayInputStream(bytes);
    }

    private static com.cylavan.File locateLayoutFile(Folder folder, Type type)
    {
        // Matches "<type name>.Layout.xml" without regard to case and returns the first match or
        // null.
        Item[] items = (Item[]) folder.getItems(folder.getServer().getTypes().FILE).toArray(new Item[0]);
        com.cylavan.File f = null;

        String fileName = type.getName() + LAYOUT_EXTENSION;

        String name;
        for (int i = 0; i < items.length; i++)
        {
            com.cylavan.File temp = (com.cylavan.File) items[i];
            name = temp.getName();
            if (name.toLowerCase().equals(fileName.toLowerCase()))
            {
                f = temp;
                break;
            }
        }
        return f;
    }

    private static com.cylavan.File locateIconFile(Folder folder, Type type, String ext)
    {
        Item[] items = (Item[]) folder.getItems(folder.getServer().getTypes().FILE).toArray(new Item[0]);
        com.cylavan.File f = null;

        // The target name is lowercased once here, and each candidate is lowercased for the
        // comparison.
        String fileName = (type.getName() + ext).toLowerCase();

        String name;
        for (int i = 0; i < items.length; i++)
        {
            com.cylavan.File file = (com.cylavan.File) items[i];
            name = file.getName();
            if (name.toLowerCase().equals(fileName))
            {
                f = file;
                break;
            }
        }

        return f;
    }


    /**
     * Returns null if the file cannot be fetched or parsed. The local copy is deleted afterwards
     * only when getCachedFile had to fall back to a temporary file.
     */
    private static ElementInfo loadRendererFile(com.cylavan.File file) throws IOException
    {
        File tmp = null;
        // A one-element array serves as an out parameter, so getCachedFile can report whether its
        // result is a throwaway temporary file.
        boolean[] remove = new boolean[1]; // so we don't prematurely remove tmp
        try
        {
            tmp = getCachedFile(file, remove);
            DialogRuntimeInfo info = new DialogRuntimeInfo(tmp);
            return info.getLayoutInfo();
        }
        catch (Throwable exc)
        {
            return null;
        }
        finally
        {
            if (tmp != null && remove[0])
            {
                tmp.delete();
            }
        }
    }

    private static File loadIconFile(com.cylavan.File file)
    {
        File tmp = null;
        boolean[] remove = new boolean[1]; // so we don't prematurely remove tmp
        try
        {
            // The cached or temporary file is handed to the caller; any failure gives null.
            return getCachedFile(file, remove);
        }
        catch (Throwable exc)
        {
            return null;
        }
        finally
        {
            if (tmp != null && remove[0])
            {
                tmp.delete();
            }
        }
    }

    /**
     * Two null arrays count as equal, one null array as unequal, and otherwise the arrays are
     * compared by length and then byte by byte.
     */
    private static boolean sameBytes(byte[] a, byte[] b)
    {
        if ((a == null && b == null))
        {
            return true;
        }
        else if ((a == null || b == null))
        {
            return false;
        }

        if (a.length != b.length)
        {
            return false;
        }

        for (int i = 0; i < a.length; i++)
        {
            if (a[i] != b[i])
                return false;
        }

        return true;
    }

    /**
     * Names the cache entry after the server's MD5 and reuses an existing copy when its computed
     * MD5 equals the server's. Otherwise it checks the file out into the cache. If anything fails,
     * it checks out to a new temporary file instead and sets remove[0] to true so the caller
     * deletes it.
     */
    private static File getCachedFile(com.cylavan.File file, boolean[] remove) throws IOException
    {
        // remove[0] ends up false only on the path that returns the persistent cache entry.
        remove[0] = true;
        MD5 md5 = file.getMD5();

        byte[] md5Data = md5.getData();
        String name = fileName(md5Data);

        File cacheDir = null;
        File tmp = null;

        try
        {
            File dir = new File(System.getProperty(USER_HOME));
            dir = new File(dir, CACHE_DIR_NAME);
            // The result of mkdirs is not checked; any failure that follows lands in the catch
            // block.
            dir.mkdirs();

            cacheDir = dir;

            tmp = new File(cacheDir, name);

            boolean fetch = true;
            // Because the name comes from the server's MD5, a cached copy that was changed locally
            // no longer matches it and is fetched again.
            if (tmp.exists())
            {
                // fetch only if the cached copy differs from the server's MD5
                MD5 localMD5 = new MD5();
                localMD5.computeFileMD5(tmp);

                fetch = (!localMD5.equals(md5));
            }

            if (fetch)
            {
                // The checkout uses no lock change, stamps the file with the current time, passes
                // null for the end-of-line format and does not update status.
                CheckoutOptions co = new CheckoutOptions(file.getView());
                co.setLockType(ViewMember.LockType.UNCHANGED);
                co.setTimeStampNow(true);
                co.setEOLFormat(null);
                co.setUpdateStatus(false);

                CheckoutManager CheckoutManager = file.getView().createCheckoutManager(co);
                CheckoutManager.checkoutTo(file, tmp);
                CheckoutManager.commit();
            }

            remove[0] = false;
            return tmp;
        }
        catch (Throwable t)
        {
            t.printStackTrace();

            // The fallback runs the same checkout again, outside any try, so a failure here
            // reaches the caller, which turns it into null.
            tmp = new File(RuntimeEnvironment.createTempFile(TEMPLATE_NAME, XML_EXTENSION));

            CheckoutOptions co = new CheckoutOptions(file.getView());
            co.setLockType(ViewMember.LockType.UNCHANGED);
            co.setTimeStampNow(true);
            co.setEOLFormat(null);
            co.setUpdateStatus(false);

            CheckoutManager CheckoutManager = file.getView().createCheckoutManager(co);
            CheckoutManager.checkoutTo(file, tmp);
            CheckoutManager.commit();

            remove[0] = true;
            return tmp;
        }
    }

    /**
     * Each byte becomes two lowercase hex digits, followed by ".xml"; a 16-byte MD5 gives 32 hex
     * characters plus the extension.
     */
    private static String fileName(byte[] data)
    {
        StringBuffer b = new StringBuffer();

        for (int i = 0; i < data.length; i++)
        {
            // Masking with 0xff turns a signed byte such as -13 into 243, written as "f3"; values
            // below 16 get a leading zero, so 10 becomes "0a".
            int x = data[i] & 0xff;
            if (x < 16)
            {
                b.append('0');
            }
            b.append(Integer.toHexString(x).toLowerCase());
        }

        b.append(XML_EXTENSION);
        return b.toString();
    }
}
