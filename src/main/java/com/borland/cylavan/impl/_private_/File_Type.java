/*
 * Normalizes the property list a caller asks for before populate and refresh hand it to Type, so a
 * non-empty request always includes "Name". An empty array is turned into null before delegating.
 * isRefreshRequired passes its arguments through unchanged. The static methods forward directly to
 * Type's static counterparts, so code in this package can reach them through this class.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.QueryPart;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.ServerInfo;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;

import java.io.IOException;
import java.io.InputStream;

public class File_Type extends Type
{
	protected File_Type( Server server, Type_Data attrs )
    {
		super( server, attrs );
	}

	protected void populate( Folder folder, String[] properties, int patternFlags )
    {
		properties = getPopulatePropertyNames( properties );
		super.populate( folder, properties, patternFlags );
	}

	protected boolean isRefreshRequired( Folder folder, String[] properties, int patternFlags )
    {
		return super.isRefreshRequired( folder, properties, patternFlags );
	}

	protected void refresh( Folder folder, String[] properties, int patternFlags )
    {
		properties = getPopulatePropertyNames( properties );
		super.refresh( folder, properties, patternFlags );
	}
    /**
     * Example: {"Size","Date"} becomes {"Name","Size","Date"} because "Name" is prepended at index
     * 0. {"Date","Name"} is returned as the same array. Both {} and null come back as null. The
     * equals call is made on each element, so a null element throws NullPointerException.
     */
    private String[] getPopulatePropertyNames( String[] properties )
    {
		if( properties != null && properties.length == 0) properties = null;

        //adds the Name property if not in list of property names
        if ( properties != null )
        {
			String name = "Name";

			boolean found = false;
			for( int i = 0; i < properties.length; i++ )
            {
				if( properties[i].equals( name ) )
                {
                    found = true;
                    break;
                }
			}
			if( !found )
            {
				String[] oldNames = properties;
				properties = new String[oldNames.length + 1];
				properties[0] = name;
				for( int i = 0; i < oldNames.length; i++ )
                {
					properties[i+1] = oldNames[i];
				}
			}
		}
		return properties;
	}

	protected static ServerInfo readServerInfo( InputStream stream ) throws IOException
	{
		return Type.readServerInfo( stream );
	}

	protected static QueryPart newQueryPart( int filterModifier, int filterCompare,
						 Variant filterBase, boolean filterNegate,
						 boolean filterExclude )
	{
		return Type.newQueryPart( filterModifier, filterCompare, filterBase,
								  filterNegate, filterExclude );
	}

	protected static int getPropertyID( QueryPart qp )
	{
		return Type.getPropertyID( qp );
	}

	protected static void setPropertyID( QueryPart qp, int id )
	{
		Type.setPropertyID( qp, id );
	}
}
