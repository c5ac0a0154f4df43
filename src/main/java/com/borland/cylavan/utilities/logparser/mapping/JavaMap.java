/*
 * Groups Java records by name, with one Java per distinct name in a HashMap. addSlot creates a
 * zero-count Java on the first record for a name and then hands the record to that Java, which
 * stores a slot and adds one to its count. The listing methods return new ArrayLists, so
 * reordering them leaves the map untouched.
 */
package com.borland.cylavan.utilities.logparser.mapping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class JavaMap
{
    private HashMap<String,Java> map = new HashMap<String,Java>();
    private ArrayList<Java> sortedByCountDec;
    

    public JavaMap()
    {
        
    }
    
    public void addSlot(final Date connTime, final String javaName, final String ssid)
    {
        // Example: three records for the same name create one Java and leave it with count 3 and
        // three slots.
        if (!contains(javaName))
        {
            create(javaName);
        }
        get(javaName).addSlot(connTime, javaName, ssid);
        
    }
    
    public boolean contains(String key)
    {
        return map.containsKey(key);
    }
    
    public Java get(String name)
    {
        return map.get(name);
    }
    
    public Java create(String javaName)
    {
        Java jv = new Java();
        
        jv.setJavaName(javaName);
        // put replaces an entry already stored under the name; its return value is the earlier
        // mapping (null for a new name), not the new Java.
        jv.setJavaCount(0);

        // Reset the caches.
        sortedByCountDec = null;
        
        // Register the Java version
        return map.put(jv.getJavaName(), jv);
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
    public List<Java> getJava()
    {
        return new ArrayList<Java>(map.values());
    }
    
    public List<Java> getJavaSortedByCount()
    {
        ArrayList<Java> sorted;
        if( sortedByCountDec == null )
        {
            sorted = new ArrayList<Java>(map.values());
                Collections.sort(sorted, new Comparator() {
                public int compare(Object o1, Object o2) 
                {
                    int time1 = ((Java)o1).getJavaCount();
                    int time2 = ((Java)o2).getJavaCount();
                    // Values are reversed to sort decending
                    return time2 - time1;
                }
            }); 

        }
        else
        {
            sorted = new ArrayList<Java>(sortedByCountDec);
        }        
        return sorted;
    }
}
