/*
 * Resolves a file, folder or other item below a view or folder, then may swap it for a historical
 * revision named by URL parameters. resolveFromFolder takes the item type and the search scope
 * from segment parameters and searches with findItem. On a miss it falls back in turn to a
 * primary-descriptor refresh and the recycle bin; a by-ID lookup then ends in a disembodied item
 * built from the ID. It implements Resolver directly and handles its own nested scheme, sending
 * "Link" to a shared LinkResolver.
 */
package com.borland.cylavan.impl._private_.url;

import com.borland.cylavan.impl.Application;
import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.RecycleBin;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_._PrivateMethods_;
import com.borland.cylavan.impl.util.DateTime;

import java.net.MalformedURLException;
import java.util.Hashtable;

class ItemResolver implements Resolver
{
  /**
   * One LinkResolver shared by every ItemResolver and handed out for the Link scheme.
   */
  private static Resolver LINK_RESOLVER = new LinkResolver();

  public ItemResolver()
  {
    super();
  }
  
  public Resolver getResolver(String scheme)
  {
    // The match ignores case, so "link" and "LINK" also select it. Every other scheme, null
    // included, keeps resolving with this resolver.
    if ((scheme != null) && (scheme.toLowerCase().equals("Link".toLowerCase())))
    {
      return LINK_RESOLVER;
    }
    else
    {
      return this;
    }
  }

  public Object resolve(Object parentObject, Application app, String objectName, int objectID, Segment segment, boolean isFile, boolean isFolder, Hashtable parameters) throws MalformedURLException, ResourceNotFoundException
  {
    if (parentObject instanceof View)
    {
      return resolveFromView((View)parentObject, objectName, objectID, segment, isFile, isFolder, parameters);
    }
    else if (parentObject instanceof Folder)
    {
      return resolveFromFolder((Folder)parentObject, objectName, objectID, segment, isFile, isFolder, parameters);
    }
    // Any parent other than a View or a Folder, null included, ends here as not found.
    throw new ResourceNotFoundException("Resource not found: " + segment.toString());
  }

  public Object resolveFromFolder(Folder parentObject, String objectName, int objectID, Segment segment, boolean isFile, boolean isFolder, Hashtable parameters) throws MalformedURLException, ResourceNotFoundException
  {
    // Without an "ns" parameter the type comes from the flags: isFile true with isFolder false
    // gives "File", and any other combination, such as both true, gives "Folder".
    String type = segment.getParameter("ns");
    if (type == null)
    {
      if (isFile && !isFolder)
      {
        type = "File";
      }
      else
      {
        type = "Folder";
      }
    }
    String scopeParam = segment.getParameter("scope");
    if (scopeParam == null)
    {
      scopeParam = "local";
    }
    // Only these exact lower-case values are accepted, so "Full" raises MalformedURLException.
    // "full" also makes findItem search subfolders recursively.
    if (!scopeParam.equals("local") && !scopeParam.equals("full"))
    {
      throw new MalformedURLException(Res.formatKey("INVALID_SCOPE_ERROR", new Object[] { scopeParam }));
    }
    boolean fullScope = scopeParam.equals("full");
    // The ID is read from the segment, not taken from the objectID argument. When it is present
    // the name is ignored and every search below goes by ID; otherwise -1 is passed.
    Integer id = CylaVanURL.getSegmentID(segment);
    Item ret = null;
    Type t = parentObject.getServer().typeForName(type);
    if (fullScope)
    {
      // If fullScope is enabled, then force items of this type to be cached for the whole view.
      parentObject.getView().findItem(t, -1);
    }
    ret = findItem(parentObject, type, id == null ? objectName : null, id == null ? -1 : id.intValue(), fullScope);
    if (ret == null)
    {
      // Not finding it does not mean it doesn't exist when deleted items are present,
      // so test that first -- but only if by-ID.
      Property primaryDesc = t.getPrimaryDescriptor();
      // A type with no primary descriptor falls back to its ID property. If neither exists, or the
      // lookup is by name, this retry is skipped.
      if (primaryDesc == null)
      {
        primaryDesc = t.propertyForName("ID");
      }
      if (primaryDesc != null && id != null)
      {
        View v = parentObject.getView();
        // The disembodied item's cache is populated and discarded before the view-wide refresh and
        // the second by-ID search.
        Item testItem = v.getDisembodiedItem(id, t);
        testItem.getCache().populate();
        testItem.getCache().discard();
        
        // Refresh only the primary descriptor, then search again.
        v.getRootFolder().refreshItems(t, new Property[] { primaryDesc }, -1);
        ret = findItem(parentObject, type, null, id.intValue(), fullScope);
      }
    }
    
    if (ret == null && parentObject.getServer().getSupportedFeatures().hasDeletedItems())
    {
      // If this item still was not found, try the recycle bin, because it might be deleted.
      RecycleBin rb = _PrivateMethods_.resolveRecycleBin(parentObject.getServer().getApplication(), parentObject.getView());
      
      // Populate the recycle bin cache with folders and items of this type.
      rb.findItem(parentObject.getServer().typeForName("Folder"), -1);
      rb.findItem(t, -1);
      // rbFolder is the matching recycle-bin folder; findItem returns null if
      // that folder is null.
      Folder rbFolder = rb.findFolder(parentObject.getID());
      ret = findItem(rbFolder, type, id == null ? objectName : null, id == null ? -1 : id.intValue(), fullScope);
      // If it was not found, refresh and try once more
      if (ret == null)
      {
        rb.getRootFolder().refreshItems(t, null, -1);
        ret = findItem(rbFolder, type, id == null ? objectName : null, id == null ? -1 : id.intValue(), fullScope);
      }
    }
    if (ret == null)
    {
      // By ID a miss is not an error: a disembodied item for that ID is returned instead. Only a
      // by-name miss throws, with the type and the name in the message.
      if (id != null)
      {
        Type t2 = parentObject.getServer().typeForName(type);
        ret = parentObject.getView().getDisembodiedItem(id, t2);
      }
      else
      {
        String e = Res.formatKey("ITEM_NAME_NOT_FOUND", new Object[] { type, objectName });
        throw new ResourceNotFoundException(e);
      }
    }
    
    // Check for history
    String ver, dot, asof, label, labelid, pstate, pstateid;
    
    // History parameters are checked in a fixed order and the first one present decides: dot, then
    // asof, then label, labelid, pstate and pstateid, then ver. The label and promotion-state
    // parameters return the item unchanged, so a URL carrying both label and ver gets the current
    // item without a version lookup.
    dot = (String)parameters.get("dot");
    if (dot != null)
    {
      return getHistoryDot(ret, dot);
    }
    asof = (String)parameters.get("asof");
    if (asof != null)
    {
      return getHistoryAsOf(ret, asof);
    }
        
    label = (String)parameters.get("label");
    if (label != null)
    {
      return ret;
    }
    labelid = (String)parameters.get("labelid");
    if (labelid != null)
    {
      return ret;
    }
        
    pstate = (String)parameters.get("pstate");
    if (pstate != null)
    {
      return ret;
    }
    pstateid = (String)parameters.get("pstateid");
    if (pstateid != null)
    {
      return ret;
    }
        
    ver = (String)parameters.get("ver");
    if (ver != null)
    {
      return getHistoryVersion(ret, ver);
    }
    
    return ret;
  }

  private Item getHistoryAsOf(Item ret, String asof)
  {
    // asof is parsed as a double and wrapped in a DateTime; a non-numeric value throws
    // NumberFormatException.
    double asofDbl = new Double(asof).doubleValue();
    return ret.getFromHistoryByDate(new DateTime(asofDbl));
  }

  private Item getHistoryVersion(Item ret, String ver)
  {
    // The cache is refreshed so getViewVersion reflects the server before the comparison. A
    // non-integer ver throws NumberFormatException.
    ret.getCache().refresh();  
    int version = Integer.parseInt(ver);
    // If we are asking for the current version, just return the item!
    if (ret.getViewVersion() == version)
    {
      return ret;
    }
    
    return ret.getFromHistoryByVersion(version);
  }
  
  private Item getHistoryDot(Item ret, String dot)
  {
    // The refresh keeps the dot notation current. If neither the item nor any history entry
    // carries the requested dot, null is returned.
    ret.getCache().refresh();  
    
    // If the item has the correct dot it should be right here
    if (ret.getDotNotation().equals(dot))
    {
      return ret;
    }
    // Otherwise search the item's history
    Item[] hist = ret.getHistory();
    for (int i=0; i<hist.length; i++)
    {
      if (hist[i].getDotNotation().equals(dot))
      {
        return hist[i];
      }
    }
    return null;
  }

  public Object resolveFromView(View view, String objectName, int objectID, Segment segment, boolean isFile, boolean isFolder, Hashtable parameters) throws MalformedURLException, ResourceNotFoundException
  {
    // A view resolves from its root folder, so the same scope, fallback and history rules apply.
    return resolveFromFolder(view.getRootFolder(), objectName, objectID, segment, isFile, isFolder, parameters);
  }
  
  private Item findItem(Folder folder, String type, String name, int ID, boolean fullScope)
  {
    // Null and new folders give no match without listing anything.
    if (folder == null || folder.isNew())
    {
      return null;
    }
    
    // Folders are listed through getSubFolders() rather than getItems().

    Item items[];
    // Subfolders are listed without the descriptor refresh that items of other types get.
    boolean refresh = true;
    if (type.equals("Folder"))
    { 
        items = folder.getSubFolders();
        refresh = false;
    }
    else
    {
        items = folder.getItems(type);
    }
    
    if (items == null)
    {
      return null;
    }
    
    Property primaryDescriptor = null;
    Item theItem = null;
    
    // Only name searches need the primary descriptor, because names are compared with the view
    // member name built from it. By-ID searches skip both the descriptor and the refresh.
    if (name != null && items.length > 0)
    {
      // Every item in this array has the same Type, so the first one gives the primary descriptor
      primaryDescriptor = getPrimaryDescriptor(items[0]);
      if (refresh && primaryDescriptor != null)
      {
        folder.refreshItems(type, new String[] { primaryDescriptor.getName() }, 0);
      }
    }
    
    // A root folder has no parent, so it never appears in a subfolder list. When a folder is
    // wanted by an ID equal to the root's own ID, the root itself is the answer.
    if (folder.getParentFolder() == null && type.equals("Folder") && name == null && ID == folder.getItemID())
    {
      theItem = folder;
    }

    if (theItem == null)
    {
      // A linear scan; the first candidate whose ID or view member name matches is taken.
      for (int i = 0; i < items.length; i++)
      {
        Item candidate = items[i]; 
        String memberName = name;
        
        if (memberName == null)
        {
          if (ID == candidate.getItemID())
          {
            theItem = candidate;
            break;
          }
        }
        else
        {
          if (memberName.equals(CylaVanURLFormatter.getViewMemberName(candidate, primaryDescriptor)))
          {
            theItem = candidate;
            break;
          }
        }
      }
    }

    if (theItem != null)
    {
      return theItem;
    }
    
    // Did not find it, so check all sub folders
    if (fullScope)
    {
      Folder[] folders = folder.getSubFolders();
      Item recurseItem = null;
      
      for (int i = 0; i < folders.length; i++)
      {
        recurseItem = findItem(folders[i], type, name, ID, fullScope);
        if (recurseItem != null)
        {
          return recurseItem;
        }
      }
    }
    
    return null;
  }
  
  private static Property getPrimaryDescriptor(Item item)
  {
    // Returns the first property flagged as primary descriptor, or null if the type has none. In
    // that case name matching calls getViewMemberName with null.
    Property props[] = item.getType().getProperties();
    for (int i=0; i<props.length; i++)
    {
      if (props[i].isPrimaryDescriptor())
      {
        return props[i];
      }
    }
    return null;
  }
}
