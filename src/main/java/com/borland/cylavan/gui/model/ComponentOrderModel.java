/*
 * Orders server types by the user's saved component order. Only types that also appear in the
 * supplied array are kept; saved names that do not resolve, and supplied types absent from the
 * saved order, are left out.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.ObjectList;
import com.cylavan.Server;
import com.cylavan.Type;
import com.cylavan.TypeCollection;

public class ComponentOrderModel
{
    /**
     * Gets the desired order for the components (Types).
     */
    public static Type[] getComponentOrder( Server server )
    {
        // Uses every type on the server as the allowed set.
        return getComponentOrder( server, (Type[])((server.getTypes()).toArray( new Type[0] )) );
    }

    public static Type[] getComponentOrder( Server server, Type[] svrTypes )
    {
        String[] typeNames = ExtraPersonalOptions.getComponentOrder( server );
        ObjectList tmp = new ObjectList();

        ObjectList filteredTypes = new ObjectList();
        filteredTypes.addAll( svrTypes );

        TypeCollection types = server.getTypes();
        for (int i = 0; i < typeNames.length; i++)
        {
            Type type = types.find( typeNames[i] );
            // Example: saved order A, B with supplied types B, C gives just B.
            if (filteredTypes.contains( type ))
            {
                tmp.add( type );
            }
        }
        Type[] result = new Type[tmp.size()];
        tmp.toArray( result );
        return result;
    }
}
