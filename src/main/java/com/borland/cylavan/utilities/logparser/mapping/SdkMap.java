/*
 * Groups SDK records by name, keeping one Sdk per distinct name in a HashMap. addSlot creates a
 * zero-count Sdk on the first record for a name, then passes each record to it as a new slot and a
 * count increment. getSDK and getSDKSortedByCount hand back new lists, the latter ordered by
 * count, highest first.
 */
package com.borland.cylavan.utilities.logparser.mapping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SdkMap
{
    private HashMap<String,Sdk> map = new HashMap<String,Sdk>();
    private ArrayList<Sdk> sortedByCountDec;
    

    public SdkMap()
    {
        
    }
    
    public void addSlot(final Date connTime, final String sdkName, final String ssid)
    {
        // HashMap allows a null key, so a null sdkName still gets its own entry.
        if (!contains(sdkName))
        {
            create(sdkName);
        }
        get(sdkName).addSlot(connTime, sdkName, ssid);
        
    }
    
    public boolean contains(String key)
    {
        return map.containsKey(key);
    }
    
    public Sdk get(String name)
    {
        return map.get(name);
    }
    
    public Sdk create(String SDKName)
    {
        Sdk sdk = new Sdk();
        
        sdk.setSDKName(SDKName);
        // put replaces any Sdk under the same name and returns the earlier mapping (null for a new
        // key) rather than the new Sdk.
        sdk.setSDKCount(0);

        // Reset the caches.
        sortedByCountDec = null;
        
        // Register the SDK
        return map.put(sdk.getSDKName(), sdk);
    }
    
    public int size()
    {
        return map.size();
    }
    
    /**
     * Returns a List of all the elements.
     *
     * @return List
     */
    public List<Sdk> getSDK()
    {
        return new ArrayList<Sdk>(map.values());
    }
    
    public List<Sdk> getSDKSortedByCount()
    {
        ArrayList<Sdk> sorted;
        // Example: counts 4, 4 and 9 come back as 9, 4, 4, with the tied pair in map iteration
        // order.
        if( sortedByCountDec == null )
        {
            sorted = new ArrayList<Sdk>(map.values());
                Collections.sort(sorted, new Comparator() {
                public int compare(Object o1, Object o2) 
                {
                    int time1 = ((Sdk)o1).getSDKCount();
                    int time2 = ((Sdk)o2).getSDKCount();
                    // Values are reversed to sort decending
                    return time2 - time1;
                }
            }); 
        }
        else
        {
            sorted = new ArrayList<Sdk>(sortedByCountDec);
        }        
        return sorted;
    }
}
