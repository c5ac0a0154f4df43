/*
 * Decodes a property-by-item matrix from a Command stream and hands it to a
 * VariantMatrix_Marshaler, which builds the items. The stream holds a property count and the
 * property IDs, then an item count, then one type code per property, then each item's ID followed
 * by one value per property. The marshaler is told about each part in that same order.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl._private_.vts.pickle.VariantMatrix_Marshaler;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;
import java.util.Vector;

public class VariantMatrix_Reader
{
  private VariantMatrix_Reader() {}

  public static Vector read( Command cmd, VariantMatrix_Marshaler m )
		throws IOException
	{
		Vector result = new Vector();

    int numProps = cmd.readInt();
		m.setPropertyCount(numProps);
    Property[] props = new Property[numProps];
    for( int i = 0; i < numProps; ++i )
    {
      int propID = cmd.readInt();
      props[i] = m.setPropertyIdAt( i, propID );
    }

		// If numItems is zero, no type codes are read and endItems is never called, even though
		// startItems already was.
		int numItems = cmd.readInt();
		m.startItems(numItems);
		if (numItems > 0)
    {
			int numTypes = cmd.readInt();
			if( numTypes != numProps )
      {
				Assert.internalError("VariantMatrix_Reader.read(), nTypes=" + numTypes +
          ", nProperties=" + numProps);
      }

      int[] types = new int[numTypes];
			for( int i = 0; i < numTypes; ++i )
      {
        types[i] = cmd.readInt();
      }

      for (int i = 0; i < numItems; ++i)
      {
        // Only when startItem returns a Vector does anything go into result. Its first element
        // becomes the item that receives the values, and after endItem the remaining entries are
        // each passed to that item's copyInto.
        Object id = m.startItem( cmd.readInt() ); // getId
				Vector mergedItemLists = null;
				if( id instanceof Vector )
        {
					mergedItemLists = (Vector)id;
					id = mergedItemLists.remove(0);
					result.add( id );
				}

        for( int j = 0; j < numProps; ++j )
        {
          Object value = Variant.readData( cmd, types[j] ); // getValue
          m.setProperty( id, j, props[j].toValue(value) );
        }

        m.endItem( id );

				if( mergedItemLists != null )
        {
					while( !mergedItemLists.isEmpty() )
          {
						Item_Data idRead = (Item_Data)mergedItemLists.remove(0);
						((Item_Data)id).copyInto(idRead);
						result.add(idRead);
					}
				}
      }
			m.endItems();
    }

		return result;
  }
}
