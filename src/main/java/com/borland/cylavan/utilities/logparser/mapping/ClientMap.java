/*
 * Groups connection records by client name, with one Client per distinct name in a HashMap, and
 * counts the records seen for each. addSlot creates a zero-count Client for a new name and then
 * increments its count; of the record's fields only clname is read. The listing methods return new
 * ArrayLists, so callers can reorder them without touching the map, and getClientsSortedByCount
 * orders them by count, highest first.
 */
package com.borland.cylavan.utilities.logparser.mapping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ClientMap
{
    private HashMap<String,Client> clientmap = new HashMap<String,Client>();
    private ArrayList<Client> sortedByCountCache;
    
    
    
    public ClientMap()
    {
        
    }
    
    public void addSlot(Date connTime, String wsname, String ssid, String clname, String sdkname, String javaname, String osname )
    {
        // A null clname is accepted, since HashMap permits a null key.
        if (!contains(clname))
        {
            create(clname);
        }
        get(clname).increaseCount();
        
    }
    
    public boolean contains(String key)
    {
        return this.clientmap.containsKey(key);
    }
    
    public Client get(String clname)
    {
        return this.clientmap.get(clname);
    }
    
    public Client create(String clname)
    {
        Client cl = new Client();
        
        cl.setCLName(clname);
        // put replaces any Client already stored under the name, which is why addSlot checks
        // contains first; the value returned is the previous mapping (null for a new name), not
        // the new Client.
        cl.setCLCount(0);

        // Reset the caches.
        sortedByCountCache = null;
        
        // Register the client
        return clientmap.put(cl.getCLName(), cl);
    }
    
    public int size()
    {
        return this.clientmap.size();
    }
    
    /**
     * Returns a List of all the elements.
     *
     * @return List
     */
    public List<Client> getClients()
    {
        return new ArrayList<Client>(this.clientmap.values());
    }
    
    public List<Client> getClientsSortedByCount()
    {
        ArrayList<Client> sorted;
        // Example: counts 3, 7 and 1 come back as 7, 3, 1; Collections.sort is stable, so equal
        // counts keep the map's iteration order.
        if( sortedByCountCache == null )
        {
            sorted = new ArrayList<Client>(this.clientmap.values());
                Collections.sort(sorted, new Comparator() {
                public int compare(Object o1, Object o2) 
                {
                    int time1 = ((Client)o1).getCLCount();
                    int time2 = ((Client)o2).getCLCount();
                    // Values are reversed to sort decending
                    return time2 - time1;
                }
            }); 
        }
        else
        {
            sorted = new ArrayList<Client>(sortedByCountCache);
        }        
        return sorted;
    }
    
}
