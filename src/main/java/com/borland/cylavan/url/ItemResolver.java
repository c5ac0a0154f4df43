/*
 * Resolves a URL segment to an item under a view or folder, and can return a historical revision
 * of that item. resolve dispatches on the context type, and a view is treated as its root folder.
 * resolveFromFolder takes the namespace and scope from the segment's parameters, then looks the
 * item up by ID or by name through findItem, and finally applies any revision query parameter in a
 * fixed priority. findItem searches one folder's items, first refreshing the primary descriptor
 * property when matching by name, and with full scope it recurses depth-first into subfolders.
 */
package com.borland.cylavan.url;

import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Type;
import com.cylavan.View;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.ISO8601;

import java.net.MalformedURLException;
import java.util.Hashtable;

class ItemResolver implements Resolver
{

    public ItemResolver()
    {
    }

    // Items are not children of anything, so return this
    public Resolver getResolver(String namespace)
    {
        // The namespace is ignored, so any nested ns lookup stays with item resolution.
        return this;
    }

    public Object resolve(Object context, String name, int id, Segment segment, boolean lastSegment, boolean trailingSlash, Hashtable queryParams) throws MalformedURLException, ResourceNotFoundException
    {
        if (context instanceof View)
        {
            return resolveFromView((View)context, name, id, segment, lastSegment, trailingSlash, queryParams);
        }
        else if (context instanceof Folder)
        {
            return resolveFromFolder((Folder)context, name, id, segment, lastSegment, trailingSlash, queryParams);
        }
        else
        {
            // Any other context, for example a Project, is reported as not found rather than as a
            // type error.
            throw new ResourceNotFoundException("Resource not found: " + segment.toString());
        }
    }

    public Object resolveFromFolder(Folder context, String name, int id, Segment segment, boolean lastSegment, boolean trailingSlash, Hashtable queryParams) throws MalformedURLException, ResourceNotFoundException
    {
        // Example for /a/b.txt with no ns parameter: "a" is not the last segment, so it resolves
        // as Folder; "b.txt" is last with no trailing slash, so it resolves as File; "b.txt/"
        // would resolve as Folder.
        String namespace = segment.getParameter("ns");
        
        // if no namespace, and this is the last segment and there
        // isn't a trailing slash, then this is the FILE namespace,
        // otherwise, it's the FOLDER namespace
        if (namespace == null)
        {
            namespace = (lastSegment && !trailingSlash) ? "File" : "Folder";
        }

        String scope = segment.getParameter("scope");
        if (scope == null) { scope = "local"; }
        // Only "local" (this folder) and "full" (this folder plus every subfolder, see findItem)
        // are accepted. The check is case-sensitive, so "Full" is a MalformedURLException.
        if (scope.equals("local") == false && scope.equals("full") == false)
        {
            throw new MalformedURLException( Res.formatKey(Res.INVALID_SCOPE_ERROR, new Object[]{scope}) );
        }

        boolean fullScope = scope.equals("full");

        // see if we were given an item ID
        Integer segID = CylaVanURL.getSegmentID(segment);

        if (fullScope)
        {
            // ask the view for items of this type before searching the branch
            Type type = context.getServer().getTypes().find(namespace);
            context.getView().findItem( (Item.Type)type, -1);
        }
        
        // An ID in the segment takes precedence: name is passed as null to put findItem in ID
        // mode. Without an ID, id is -1 and the name drives the match.
        Item item = findItem(context, namespace, segID == null ? name : null, segID == null ? -1 : segID.intValue(), fullScope);
        
        if (item == null)
        {
            String msg = null;
            // The message follows the lookup mode: a name-not-found message when the segment has
            // no ID, otherwise an ID-not-found message with the ID as text.
            if (segID == null)
            {
                msg = Res.formatKey(Res.ITEM_NAME_NOT_FOUND, new Object[]{namespace, name});
            }
            else
            {
                msg = Res.formatKey(Res.ITEM_ID_NOT_FOUND, new Object[]{namespace, segID.toString()});
            }
            throw new ResourceNotFoundException(msg);
        }
        
        // Revision parameters are checked in the fixed order asof, dot, label, labelid, pstate,
        // pstateid, ver, and the first one present decides the result. For example, asof=...&ver=3
        // returns the as-of revision and ignores ver. queryParams must not be null.
        String param = null;

        // === asof ===
        // get by time
        param = (String)queryParams.get("asof");
        if (param != null) { return getHistoryAsOf(item, param); }

        // === dot ===
        // get by dot-notation
        param = (String)queryParams.get("dot");
        // getHistoryDot returns null when no revision matches, so this path can yield null instead
        // of throwing ResourceNotFoundException.
        if (param != null) { return getHistoryDot(item, param); }

        // === label ===
        // get by label (name)
        param = (String)queryParams.get("label");
        if (param != null) { throw new RuntimeException("REV_LABEL not implemented yet"); }

        // === labelid ===
        // get by label id
        param = (String)queryParams.get("labelid");
        if (param != null) { throw new RuntimeException("REV_LABEL_ID not implemented yet"); }

        // === pstate ===
        // get by promotion state name
        param = (String)queryParams.get("pstate");
        if (param != null) { throw new RuntimeException("REV_PSTATE not implemented yet"); }

        // === pstateid ===
        // get by promotion state id
        param = (String)queryParams.get("pstateid");
        if (param != null) { throw new RuntimeException("REV_PSTATE_ID not implemented yet"); }

        // === ver ===
        // get by version number
        param = (String)queryParams.get("ver");
        if (param != null) { return getHistoryVersion(item, param); }

        // With no revision parameter, the current item found above is returned.
        return item;
    }

    private Item getHistoryAsOf(Item item, String date)
    {
        // Converts the ISO 8601 text to a DateTime and asks the item for the revision current at
        // that moment.
        DateTime dt = new DateTime( ISO8601.parse(date) );
        return (Item)item.getFromHistory(dt);
    }
    private Item getHistoryVersion(Item item, String version)
    {
        // A non-numeric ver such as "v2" makes Integer.parseInt throw NumberFormatException.
        return (Item)item.getFromHistory( Integer.parseInt(version) );
    }
    private Item getHistoryDot(Item item, String dot)
    {
        // Scans the whole history and compares dot-notation strings exactly. For example, dot=1.3
        // returns the first revision whose getDotNotation() is "1.3".
        Item[] hist = (Item[])item.getHistory().toArray( new Item[]{} );
        for(int i = 0; i < hist.length; i++)
        {
            if (hist[i].getDotNotation().equals(dot)) return hist[i];
        }
        return null;
    }
    
    public Object resolveFromView(View context, String name, int id, Segment segment, boolean lastSegment, boolean trailingSlash, Hashtable queryParams) throws MalformedURLException, ResourceNotFoundException
    {
        // A view resolves exactly like its root folder, so ns, scope and revision parameters
        // behave the same.
        return resolveFromFolder(context.getRootFolder(), name, id, segment, lastSegment, trailingSlash, queryParams);
    }

    // ======================================================================
    //  Attemps to find the item inside folder.
    // ======================================================================
    private Item findItem(Folder parent, String namespace, String name, int id, boolean fullScope)
    {
        // These trace lines print only when Debug is enabled.
        Debug.debug("FindItem in: " + parent);
        Debug.debug("   ns=" + namespace);
        Debug.debug("   nm=" + name);
        Debug.debug("   id=" + id);
        Debug.debug("   fs=" + fullScope);
        
        // A folder for which isNew() is true is not searched: it returns null at once, including
        // during full-scope recursion.
        if (parent.isNew()) { return null; }

        Item[] items = null;
        boolean doPopulate = true;

        // The namespace string is used as a type name. Even for Folder, the type is needed to
        // supply the primary descriptor used for name matching.
        Item.Type type = (Item.Type)parent.getServer().getTypes().find(namespace);
        // Subfolders come from getSubFolders and skip the property refresh below; items of every
        // other type are fetched with getItems and refreshed before a name match.
        if (namespace.equals("Folder"))
        {
            doPopulate = false;
            items = parent.getSubFolders();
        }
        else
        {
            items = (Item[])parent.getItems(type).toArray(new Item[]{});
        }

        Item found = null;
        if (items == null) { return null; }

        Property pdesc = null;
        // Names are compared through the type's primary descriptor property, so that column is
        // refreshed for the folder's items first. An ID resolve or an empty folder skips the
        // refresh.
        if (name != null && items.length > 0) // name resolve, so get name column data
        {
            pdesc = type.getPrimaryDescriptor();
            if (doPopulate) { parent.refreshItems(type, new PropertyCollection(pdesc), 0); }
        }

        // SPECIAL CASE: check parent folder
        if (parent.getParentFolder() == null && namespace.equals("Folder"))
        {
            // Only the root folder (one with no parent) is tested against itself, and only in the
            // Folder namespace, so a Folder segment naming the root resolves to the root rather
            // than to a child.
            if (name == null) // id resolve
            {
                if (id == parent.getItemID()) { found = parent; }
            }
            else
            {
                String itemName = CylaVanURLFormatter.getItemName(parent, pdesc);
                if (name.equals(itemName)) { found = parent; }
            }
        }

        // Look at children
        if (found == null)
        {
            Item child;
            // The first match in items order wins, so duplicate names resolve to the earliest
            // entry.
            for(int i = 0; i < items.length; i++)
            {
                child = items[i];
                if (name == null) // id resolve
                {
                    if (id == child.getItemID()) { found = child; break; }
                }
                else
                {
                    String itemName = CylaVanURLFormatter.getItemName(child, pdesc);
                    if (name.equals(itemName)) { found = child; break; }
                }
            }
        }

        if (found != null)
        {
            return found;
        }
        else if (fullScope)
        {
            // recurse
            Folder[] subfolders = parent.getSubFolders();
            // Full scope searches depth-first: this folder's children first, then each subfolder's
            // tree in getSubFolders order. For example, searching a.txt from the root, where
            // a/x/a.txt and b/a.txt exist and a is listed before b, returns a/x/a.txt.
            Item match;
            for(int i = 0; i < subfolders.length; i++)
            {
                match = findItem(subfolders[i], namespace, name, id, fullScope);
                if (match != null) { return match; }
            }
            return null;
        }
        else
        {
            return null;
        }
    }

}
