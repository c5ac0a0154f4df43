package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CacheRef;
import com.borland.cylavan.impl._private_.User_Data;

/**
* The <code>User</code> class mirrors a user on the Cylavan server.
*/
public final class User extends CacheRef
{
    // local data
	private Server m_server;
    
	

    /* ---------------------------- Managing the User Object ----------------- */
    /**
    * Creates a local user object.
    */
    User(Server server, User_Data data)
    {
    	super(data);
        
        // initialize local data
        m_server = server;
    }

    /**
     * Gets the local data object for this instance.
     */
    private User_Data getData()
    {
    	return (User_Data)getCachedObject();
    }
    
    /**
    * Creates a copy of the User object with a copy of its data.
    */
    public User copy()
    {
        // The copy keeps the same server and gets a copy of the data record, not the shared one.
        return new User(m_server, (User_Data)getData().copy());
    }

    /**
    * @return true only if all the attributes of the objects are equal. 
    */
    public boolean isEqualTo(User rhs)
    {
    	// A null argument compares as unequal rather than throwing.
    	if (rhs == null)
    	{
    		return false;
    	}
    	
		// Only the data records are compared. The server references are not.
		return getData().isEqualTo(rhs.getData());
    }
    
    
    /**
    * @return The server where this object originates.
    */
    public Server getServer()
    {
        return m_server;
    }

    
    /* ---------------------------- Accessors ----------------- */

    /**
    * Gets the user ID
    */
    public int getID()
    {
        return getData().getID();
    }

    /**
    * Gets the name of the user
    */
    public String getName()
    {
        return getData().getName();
    }
    /**
    * Returns true if the user has been deleted
    */
    public boolean isDeleted()
    {
        return getData().isDeleted();
    }


    /** 
     * Returns the username. 
     * 
     * @return A String object containing the username. 
     */
    public String toString()
    {
        // The user name is the whole string form.
        return getName();
    }
}
