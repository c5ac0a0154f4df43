package com.borland.cylavan.gui.model;

import com.borland.cylavan.impl.util.XMLUtils;
import com.cylavan.Application;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Type;
import com.cylavan.ViewMember;
import com.cylavan.util.Platform;

import java.io.IOException;

/**
  Object which may be used with drag and drop framework
  which defines what the user is dragging to a potential target
  to generate drop handling.  Also performs composition of text string
  versions of the content.
**/
public class TransferableItems extends TransferableObject
{
  private IViewMembers    m_items = null;

  public TransferableItems(IViewMembers list)
  {
    // The list serves both as the clipboard source and as the items whose text is built.
    this(list,list);
  }

  /**
   * Wraps the clipboard object and builds the plain text and html
   * representations of the supplied items.
   */
  public TransferableItems(Object clipobject,IViewMembers list)
  {
    super(clipobject);
    m_items=list;
    // If building the text fails, the plain and html representations stay unset, while the source
    // object is still carried.
    try
    {
      setupTextRepresentation();
    }
    catch (IOException ioe)
    {
      // ignored
    }
  }

  public static String getItemURLDisplayName(ViewMember item, CylaVanClientOptions opts)
  {
    ItemDetailsHtmlModel model = new ItemDetailsHtmlModel();
    return getItemDisplay(opts, model, item);
  }

  /**
   *  Return the URL for the specified item, or null for a new
   *  item that is neither a file nor a folder.
   *  The URL will then be included in the transferable content
   *  as a link so the user may navigate to the item within
   *  a browser.
   *  @param item
   *  @param opts CylaVanClientOptions
   **/
  public static String getItemURL(ViewMember item, CylaVanClientOptions opts)
  {
    String url = null;
    Type itemType = item.getType();

    // New items have no server URL; a new file or folder gets a local file URL, and any other new
    // item gets none and is left out of the text.
    if (item.isNew())
    {
      if (SDKTypeUtils.isFile(itemType))
      {
        File f = (File) item;
        url = toURL(new java.io.File(f.getFullName()));
      }
      else if (SDKTypeUtils.isFolder(itemType))
      {
        Folder f = (Folder) item;
        url = toURL(new java.io.File(f.getPath()));
      }
    }
    else
    {
      // ID-based URLs are used unless the personal option for this type turns them off.
      boolean useIDs = ExtraPersonalOptions.getUseIdBasedURLs(opts, itemType, true);

      Application app = ServerConnectionsModel.getDefault().getApplication();

      url = app.toCylaVanURL(item, useIDs, false);
    }

    return url;
  }
  
  private void setupTextRepresentation() throws IOException
  {
    if (m_items == null)
      return;

    int len = m_items.size();

    StringBuffer   textBuff = new StringBuffer();
    StringBuffer   htmlBuff = new StringBuffer();
    String         eol      = Platform.getEOL();
    
    boolean first = true;
    
    CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
    // Reloaded so the URL and display options reflect the latest saved settings.
    opts.reloadIfNeeded(); // Make sure we have the latest

    for (int i=0;i<len;++i)
    {
      ViewMember item = m_items.getAt(i);

      String url = getItemURL(item, opts);
      String disp = getItemURLDisplayName(item, opts);
      
      // show the URL as the text, name as the link descriptor
      
      if (url != null)
      {     
        // Separators go only between items that produced a URL, so skipped items leave no blank
        // lines.
        if (first == false)
        {
          textBuff.append(eol);
          htmlBuff.append("<br>");
        }
        first = false;
        
        textBuff.append(url);
        
        // Only the display text is HTML-escaped; the URL is placed in the attribute as produced.
        String html = "<a href=\""+url+"\">"+XMLUtils.escape(disp)+"</a>";
        htmlBuff.append(html);
      }
    }
    
    // Both representations are always set, possibly to empty strings, when m_items is non-null.
    setTextRepresentation("plain",textBuff.toString());
    setTextRepresentation("html",htmlBuff.toString());
  }
  
  private static String toURL(java.io.File file)
  {
    String path = file.getAbsolutePath();

    boolean isDir = file.isDirectory();

    String p = path;
    if( java.io.File.separatorChar != '/' )
    {
      p = p.replace( java.io.File.separatorChar,'/');
    }

    // Make sure there is a leading /
    if( p.startsWith("/") == false )
    {
      p = "/" + p;
    }

    // Make sure there is a trailing / for directories
    if( p.endsWith("/") == false && isDir )
    {
      p = p + "/";
    }

    p = "file://" + p;

    return p;
  }

  /** Return the CylaVanClientOptions value of the stored item
   *  URL display template or the item display name as appropriate
   **/
  private static String getItemDisplay(CylaVanClientOptions opts, ItemDetailsHtmlModel model, ViewMember item)
  {
    String template = ExtraPersonalOptions.getItemURLDisplayTemplate(opts, item.getType());
    // A null or blank template falls back to the item's primary display name.
    if (template == null || template.trim().length() == 0)
    {
      return SDKDisplayNames.getItemPrimaryDisplay(item);
    }
    return model.generateItemText(item, template, false);
  }
  
}
