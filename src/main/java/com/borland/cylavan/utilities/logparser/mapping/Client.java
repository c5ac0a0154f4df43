/*
 * Keeps one client name with a tally of how often it was seen; ClientMap resets the tally to zero
 * on creation and bumps it once per matching record.
 */
package com.borland.cylavan.utilities.logparser.mapping;

import java.util.Date;

public class Client
{
    private String clname = "n/a";
    /**
     * A bare Client starts at 1, but ClientMap.create overwrites this with 0 before the first
     * increment.
     */
    private int clCount = 1;
    
    
    public void addSlot(final Date connTime, final String wsname, final String ssid, final String clname, final String sdkname, final String javaname, final String osname)
    {
        this.clname = clname;
        clCount++;
        
    }

    public void increaseCount()
    {
        this.clCount++;
        
    }
    
    
    
    public String getCLName()
    {
        return this.clname;
    }

    public void setCLName(final String name) 
    {
        this.clname = name;
        
    }

    public int getCLCount()
    {
        return this.clCount;
    }

    public void setCLCount(final int inclCount)
    {
        this.clCount = inclCount;
    }
}
