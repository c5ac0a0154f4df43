/*
 * Records one user's connection history as start/stop TimeSlots, with a running total of connected
 * seconds and a license label. Each User also holds a UserMapZZZ of further Users keyed by name,
 * reached through getUser and getUsersSortedByTimeDec. UserMapZZZ.addSlot creates a User for a new
 * name and passes it each slot, so that User's total grows by the slot's duration.
 */
package com.borland.cylavan.utilities.logparser.mapping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class User
{
    /**
     * Each User builds its own UserMapZZZ when constructed; entries created in it are further
     * Users, each with an empty map of its own.
     */
    public UserMapZZZ users = new UserMapZZZ();
    private ArrayList<TimeSlot> timeSlots = new ArrayList<TimeSlot>();
    private String name = "";
    /**
     * Total connected seconds, summed over all slots added through addSlot.
     */
    private int timeCount = 0;
    private String license = "";
    
    
    /**
     * Neither date may be null, since getTime is called on both.
     */
    public void addSlot(final Date startTime, final Date stopTime, final String ssid)
    {
        // Each slot adds whole seconds: 10:00:00.000 to 10:01:30.500 is 90500 ms, which divides to
        // 90, and a stop before the start subtracts. The += narrows the long quotient to int
        // implicitly.
        this.timeSlots.add(new TimeSlot(startTime, stopTime, ssid));        
        // Accumulated connection time in seconds
        this.timeCount += ((stopTime.getTime() - startTime.getTime()) / 1000);
        
    }
    
    public String getName()
    {
        return this.name;
    }

    public void setName(final String name) 
    {
        this.name = name;
    }

    public int getTimeCount()
    {
        return this.timeCount;
    }

    public void setTimeCount(final int timeCount)
    {
        this.timeCount = timeCount;
    }
    
    public void setLicense(final String inLicense)
    {
        this.license = inLicense;
    }
    
    public String getLicense()
    {
        return this.license;
    }
    
    
    public ArrayList<TimeSlot> getTimeSlots()
    {
        return this.timeSlots;
    }
    
    /**
     * A name-keyed map of Users; as an inner class, each instance belongs to its enclosing User.
     */
    private class UserMapZZZ
    {
        private HashMap<String,User> map = new HashMap<String,User>();
        private ArrayList<User> sortedByTimeDecCache;
        
        public UserMapZZZ()
        {
            
        }
        
        public void addSlot(final String name, final String license, final Date startTime, final Date stopTime, final String ssid)
        {
            // The first record for a name creates the User with the license given here; later
            // records keep that first license.
            if (!contains(name))
            {
                create(name, license);
            }
            
            get(name).addSlot(startTime, stopTime, ssid);
            
        }
        
        public boolean contains(final String key)
        {
            return map.containsKey(key);
        }
        
        public User get(final String name)
        {
            return map.get(name);
        }
        
        public User create(final String name)
        {
            User user = new User();
            user.setName(name);

            // Reset the caches.
            sortedByTimeDecCache = null;
            
            // This overload labels the user n/a, while the two-argument form stores the given
            // license. Both replace any User already under the name and return the earlier
            // mapping, null for a new one.
            user.setLicense("n/a");
            // Create the user
            return map.put(user.getName(), user);
        }
        
        public User create(final String name, final String license)
        {
            User user = new User();
            user.setName(name);

            // Reset the caches.
            sortedByTimeDecCache = null;
            
            user.setLicense(license);
            // Create the user
            return map.put(user.getName(), user);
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
        public List<User> getUsers()
        {
            return new ArrayList<User>(map.values());
        }
        
        public List<User> getUsersSortedByTimeDec()
        {
            ArrayList<User> sorted;
            // Example: totals of 120, 3600 and 45 seconds sort to 3600, 120, 45.
            if( sortedByTimeDecCache == null )
            {
                sorted = new ArrayList<User>(map.values());
                    Collections.sort(sorted, new Comparator() {
                    public int compare(final Object o1, final Object o2) 
                    {
                        int time1 = ((User)o1).getTimeCount();
                        int time2 = ((User)o2).getTimeCount();
                        // Values are reversed to sort decending
                        return time2 - time1;
                    }
                }); 
            }
            else
            {
                sorted = new ArrayList<User>(sortedByTimeDecCache);
            }
            
            return sorted;
        }
    }

    
    /**
     * Lists the Users in this User's own map, not this User's slots.
     */
    public List<User> getUsersSortedByTimeDec()
    {
        return users.getUsersSortedByTimeDec();
    }
    
    /**
     * Returns null when the name has no entry.
     */
    public User getUser(final String name)
    {
        return users.get(name);
    }
    
    public class TimeSlot{
        
        private Date startTime;
        private Date stopTime;
        private String ssid;


        public TimeSlot(final Date startTime, final Date stopTime, final String ssid)
        {
            this.startTime = startTime;
            this.stopTime = stopTime;
            this.ssid = ssid;
        }

        public Date getStartTime()
        {
            return this.startTime;
        }

        public void setStartTime(final Date startTime)
        {
            this.startTime = startTime;
        }

        public Date getStopTime()
        {
            return this.stopTime;
        }

        public void setStopTime(final Date stopTime)
        {
            this.stopTime = stopTime;
        }

        public String getSsid()
        {
            return this.ssid;
        }

        public void setSsid(final String ssid)
        {
            this.ssid = ssid;
        }

        /**
         * Reads the owning User's name at call time, so renaming that User changes what every one
         * of its slots reports.
         */
        public String getName()
        {
            return User.this.name;
        }    

        public String toString()
        {
            return "["+this.ssid+":"+this.startTime+
                   " - "+this.stopTime+"]";
        }

    }
}
