/*
 * Groups OS records by name, keeping one OS per distinct name in a HashMap. addSlot registers a
 * zero-count OS on first sight of a name and passes the record on, where it becomes a slot and
 * raises the count by one. getOS and getOSSortedByCount return new lists, the latter ordered by
 * count, highest first.
 */
package com.borland.cylavan.utilities.logparser.mapping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class OSMap
{
    private HashMap<String,OS> map = new HashMap<String,OS>();
    private ArrayList<OS> sortedByCountDec;
    

    public OSMap()
    {
        
    }
    
    public void addSlot(final Date connTime, final String osName, final String ssid)
    {
        // A new OS is registered under osName before the lookup below, so get does not return null
        // there.
        if (!contains(osName))
        {
            create(osName);
        }
        get(osName).addSlot(connTime, osName, ssid);
        
    }
    
    public boolean contains(String key)
    {
        return map.containsKey(key);
    }
    
    public OS get(String osName)
    {
        return map.get(osName);
    }
    
    public OS create(String osName)
    {
        OS os = new OS();
        
        os.setOSName(osName);
        // Clearing sortedByCountDec drops a stale order once the map grows; put replaces any OS
        // already under that name and returns the earlier mapping, null for a new key.
        os.setOSCount(0);

        // Reset the caches.
        sortedByCountDec = null;
        
        // Register the OS
        return map.put(os.getOSName(), os);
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
    public List<OS> getOS()
    {
        return new ArrayList<OS>(map.values());
    }
    
    public List<OS> getOSSortedByCount()
    {
        ArrayList<OS> sorted;
        if( sortedByCountDec == null )
        {
            sorted = new ArrayList<OS>(map.values());
                Collections.sort(sorted, new Comparator() {
                public int compare(Object o1, Object o2) 
                {
                    // Returning time2 - time1 puts the higher count first: counts 2 and 5 give 3,
                    // so the OS with 5 sorts ahead.
                    int time1 = ((OS)o1).getOSCount();
                    int time2 = ((OS)o2).getOSCount();
                    // Values are reversed to sort decending
                    return time2 - time1;
                }
            }); 

        }
        else
        {
            sorted = new ArrayList<OS>(sortedByCountDec);
        }        
        return sorted;
    }
}
