/*
 * Tracks one operating-system name, the OSTimeSlot list of connection times and ssids that
 * reported it, and a count of those slots. OSMap creates it with count zero and feeds it one
 * addSlot call per record.
 */
package com.borland.cylavan.utilities.logparser.mapping;

import java.util.ArrayList;
import java.util.Date;

public class OS
{
    private ArrayList<OSTimeSlot> osSlots = new ArrayList<OSTimeSlot>();
    private String osName = "n/a";
    /**
     * Unlike Java and Sdk, this starts at 0, so even a bare OS keeps the count equal to the
     * slot-list size while only addSlot changes it.
     */
    private int osCount = 0;
    
    public class OSTimeSlot{
        
        private Date connTime;
        private String osName;
        private String ssid;


        /**
         * Argument order is time, ssid, name, while addSlot takes time, name, ssid.
         */
        public OSTimeSlot(final Date connTime, final String ssid, final String osName)
        {
            this.connTime = connTime;
            this.osName = osName;
            this.ssid = ssid;
        }

        public Date getConnTime()
        {
            return this.connTime;
        }

        public void setConnTime(final Date connTime)
        {
            this.connTime = connTime;
        }

        public String getSsid()
        {
            return this.ssid;
        }

        public void setSsid(final String ssid)
        {
            this.ssid = ssid;
        }

        public String getOSName()
        {
            return this.osName;
        }    

        public void setOSName(final String osName)
        {
            this.osName = osName;
        }
        

        public String toString()
        {
            return "[OS: "+this.ssid+":"+this.connTime+
                   " - "+this.osName+"]";
        }

    }
    
    

    
    public void addSlot(final Date connTime, final String osName, final String ssid)
    {
        this.osSlots.add(new OSTimeSlot(connTime, ssid, osName));        
        this.osCount++;
    }
    
    public String getOSName()
    {
        return this.osName;
    }

    public void setOSName(final String name) 
    {
        this.osName = name;
    }

    public int getOSCount()
    {
        return this.osCount;
    }

    public void setOSCount(final int osCount)
    {
        this.osCount = osCount;
    }
    
    /**
     * The live list is returned, so edits a caller makes reach this OS.
     */
    public ArrayList<OSTimeSlot> getOSSlots()
    {
        return this.osSlots;
    }

}
