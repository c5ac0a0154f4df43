/*
 * Gathers the queries defined for a type and returns them as one array with private queries first.
 * The list is refreshed first, then split by isPublic, and the order within each group is
 * preserved.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Query;
import com.cylavan.Type;

import java.util.Vector;

public class SelectByQueryModel
{
    /**
     * Get all queries for a certain type. The private queries come before the public queries
     * in the returned array.
     */
    public static Query[] getAllQueries(Type type)
    {
        type.getServer();
        // The refresh makes getQueries below return the current set rather than a stale one.
        type.refreshFiltersAndQueries();
        Query[] pub = getQuerys(type.getQueries(), true);
        Query[] priv = getQuerys(type.getQueries(), false);

        // With 2 private and 3 public queries the array has length 5: private at indexes 0–1,
        // public at 2–4.
        Query[] result = new Query[priv.length + pub.length];
        for (int i=0; i<priv.length; i++)
        {
            result[i] = priv[i];
        }
        for (int i=0; i<pub.length; i++)
        {
            result[i+priv.length] = pub[i];
        }
        return result;
    }

    /**
     * The queries whose isPublic equals the flag are kept, in their original order; an empty input
     * gives an empty array.
     */
    private static Query[] getQuerys(Query[] allQuerys, boolean isPublic)
    {
        Vector v = new Vector();
        for (int n=0; n<allQuerys.length; n++)
        {
            if (allQuerys[n].isPublic() == isPublic)
            {
                v.addElement(allQuerys[n]);
            }
        }

        Query[] result = new Query[v.size()];
        v.copyInto(result);
        return result;
    }
}
