/*
 * Tracks one SDK name, a list of SDKTimeSlot entries with connection time and ssid, and a count.
 * SdkMap creates it with count zero and calls addSlot once per record, adding a slot and one to
 * the count each time.
 */
package com.borland.cylavan.utilities.logparser.mapping;

import java.util.ArrayList;
import java.util.Date;

public class Sdk
{
    private ArrayList<SDKTimeSlot> sdkSlots = new ArrayList<SDKTimeSlot>();
    private String sdkName = "n/a";
    /**
     * A bare Sdk starts at 1; SdkMap.create sets it to 0 before the first slot.
     */
    private int sdkCount = 1;
    
    public class SDKTimeSlot{
        
        private Date connTime;
        private String sdkName;
        private String ssid;


        /**
         * Parameter order is time, ssid, name.
         */
        public SDKTimeSlot(final Date connTime, final String ssid, final String sdkName)
        {
            this.connTime = connTime;
            this.sdkName = sdkName;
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

        public String getSDKName()
        {
            return this.sdkName;
        }    

        public void setSDKName(final String sdkName)
        {
            this.sdkName = sdkName;
        }
        

        public String toString()
        {
            return "[SDK: "+this.ssid+":"+this.connTime+
                   " - "+this.sdkName+"]";
        }

    }
    
    

    
    /**
     * The slot's name is taken from this Sdk's sdkName field, which SdkMap sets to the map key on
     * creation.
     */
    public void addSlot(final Date connTime, final String jvName, final String ssid)
    {
        this.sdkSlots.add(new SDKTimeSlot(connTime, ssid, sdkName));        
        this.sdkCount++;
    }
    
    public String getSDKName()
    {
        return this.sdkName;
    }

    public void setSDKName(final String name) 
    {
        this.sdkName = name;
    }

    public int getSDKCount()
    {
        return this.sdkCount;
    }

    public void setSDKCount(final int sdkCount)
    {
        this.sdkCount = sdkCount;
    }
    
    /**
     * Returns the live list rather than a copy.
     */
    public ArrayList<SDKTimeSlot> getSDKSlots()
    {
        return this.sdkSlots;
    }

}
