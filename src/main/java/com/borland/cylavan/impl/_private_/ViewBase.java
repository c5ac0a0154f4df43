/*
 * Abstract view resource built on SimpleTypedResource and created with or without its typed data.
 * Subclasses supply the item-list refresh, the cache-timeout check that decides whether a refresh
 * is needed, and the lookup of an item's peer in the server view.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemUpdateListener;
import com.borland.cylavan.impl.SimpleTypedResource;
import com.borland.cylavan.impl.Type;

import java.util.Vector;

public abstract class ViewBase extends SimpleTypedResource
{
  protected ViewBase(Type type, TypedResource_Data data)
  {
    super( type, data );
  }

  protected ViewBase(Type type)
  {
    super( type );
  }

  protected abstract void refeshItemLists( String sTypeName, Vector freshItemLists, ItemUpdateListener iul );
  protected abstract boolean isRefreshItemsRequired( long liveCacheTimeout );
  protected abstract Item getPeerItemForServerView( Item item );
}
