/*
 * Tracks one Java name, how many connections reported it, and a JavaTimeSlot per connection
 * holding its time and ssid. JavaMap creates it with count zero and then calls addSlot once per
 * log record, so in that flow javaCount equals the size of the slot list.
 */
package com.borland.cylavan.utilities.logparser.mapping;

import java.util.ArrayList;
import java.util.Date;

public class Java
{
    private ArrayList<JavaTimeSlot> javaSlots = new ArrayList<JavaTimeSlot>();
    private String javaName = "n/a";
    /**
     * A bare Java starts at 1; JavaMap.create sets it to 0 so the count matches the number of
     * slots added.
     */
    private int javaCount = 1;
    
    public class JavaTimeSlot{
        
        private Date connTime;
        private String javaName;
        private String ssid;


        /**
         * Takes ssid before the name, the reverse of addSlot's argument order, so callers must not
         * swap them.
         */
        public JavaTimeSlot(final Date connTime, final String ssid, final String javaName)
        {
            this.connTime = connTime;
            this.javaName = javaName;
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

        public String getJavaName()
        {
            return this.javaName;
        }    

        public void setJavaName(final String javaName)
        {
            this.javaName = javaName;
        }
        
        
        public String toString()
        {
            return "[JAVA: "+this.ssid+":"+this.connTime+
                   " - "+this.javaName+"]";
        }

    }
    
    

    
    public void addSlot(final Date connTime, final String javaName, final String ssid)
    {
        this.javaCount++;

        this.javaSlots.add(new JavaTimeSlot(connTime, ssid, javaName));        
    }
    
    public String getJavaName()
    {
        return this.javaName;
    }

    public void setJavaName(final String name) 
    {
        this.javaName = name;
    }

    public int getJavaCount()
    {
        return this.javaCount;
    }

    public void setJavaCount(final int javaCount)
    {
        this.javaCount = javaCount;
    }
    
    /**
     * Returns the live list, so changes a caller makes are seen by this Java.
     */
    public ArrayList<JavaTimeSlot> getJavaSlots()
    {
        return this.javaSlots;
    }

}
