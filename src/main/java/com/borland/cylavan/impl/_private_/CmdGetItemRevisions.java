/*
 * Fetches every revision of one item. The static getItemRevisions helper looks up the
 * "ItemRevision" type, builds the command from the item's server, view and ID, runs execute and
 * returns the array. push sends the item ID, then the view configuration captured in the
 * constructor. pop reads a revision count. For each revision it reads a property count and that
 * many property ID/Variant pairs, and sets them on a fresh object the server makes for the type.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemRevision;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewConfiguration;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;

/**
 * CmdGetItemRevisions is a command designed to get all the item revisions
 * for a given item. The output of the command is an item revision array.
 */
public class CmdGetItemRevisions extends CmdMacroProjectSpecificCommand
{
  private int m_itemID;
  private ViewConfiguration m_config = null;
  private Type m_type = null;

  // output
  private ItemRevision[] m_itemRevisions = null;

  private static final CommandRoute m_route = new CommandRoute(
    Integer.MIN_VALUE,                       // destination type
                                             // macros never specify subtype
    0,                                       // source subtype
                                             // macros never specify subtype
    10065,                                   // pickling version
    "PROJ_CMD_GET_ITEM_REVISIONS"            // master command name
  );


  //
  // STATIC HELPER METHODS
  //
  public static ItemRevision[] getItemRevisions( Item item )
  {
    Type type = item.getServer().typeForName( "ItemRevision" );
    CmdGetItemRevisions cmd = new CmdGetItemRevisions(
        item.getServer(), item.getView(), type, item.getItemID());
    cmd.execute();
    return cmd.getItemRevisions();
  }

  //
  // PUBLIC API METHODS
  //
  public CmdGetItemRevisions( Server server, View view, Type type, int itemID )
  {
    super( server, view );
    m_itemID = itemID;
    // The configuration is taken from the view when the command is built. A configuration the view
    // gets afterwards is not what push sends.
    m_config = view.getConfiguration();
    m_type = type;
  }

  public ItemRevision[] getItemRevisions()
  {
    return m_itemRevisions;
  }

  //
  // "IMPLEMENTATION" METHODS
  //
  public boolean isRetrySupported()
  {
    return true;
  }

  public void push( Command c ) throws java.io.IOException
  {
    c.writeInt( m_itemID );
    m_config.writeGuts( c );
  }

  public void pop( Command c ) throws java.io.IOException
  {
    // Revisions are collected in a Vector and then copied into an array sized to the number read.
    // For example, count 2 with 3 and 1 properties gives a two-element array whose entries have 3
    // and 1 properties set.
    java.util.Vector vector = new java.util.Vector();
    int count = c.readInt();
    for( int i=0; i<count; ++i )
    {
      TypedResourceImpl resourceImpl = m_type.getServer().newItemRevision( m_type );
      int propCount = c.readInt();
      for( int j=0; j<propCount; ++j )
      {
        int propertyID = c.readInt();
        Variant v = Variant.read( c );
        resourceImpl.setByPropertyID( propertyID, v.getData() );
      }
      vector.addElement( resourceImpl );
    }

    m_itemRevisions = new ItemRevision[vector.size()];
    vector.copyInto( m_itemRevisions );
  }

  public CommandRoute getCommandRoute()
  {
    return m_route;
  }

}
