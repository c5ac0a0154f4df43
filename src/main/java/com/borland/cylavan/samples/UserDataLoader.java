/*
 * Creates server user accounts from JSON sample data. Each new user gets the name and login name
 * from the data, the fixed password "password" and membership in the "All Users" group. Before
 * creating, checkIfExists returns an existing user whose full name matches.
 */
package com.borland.cylavan.samples;

import com.google.gson.JsonObject;
import com.cylavan.Group;
import com.cylavan.Server;
import com.cylavan.ServerAdministration;
import com.cylavan.TypedResource;
import com.cylavan.User;

public class UserDataLoader extends ArtifactDataLoader 
{
    UserDataLoader(Server s) 
    {
        // Users are loaded with no container resource, unlike traces.
        super(s.getTypes().USER);
    }

    @Override
    void updateTypedResource(TypedResource usr, JsonObject usrData) 
    {
        ((User) usr).update();
    }

    @Override
    TypedResource createAndInitializeArtifactInstance(JsonObject userData) 
    { 
        Server server = getType().getServer();
        ServerAdministration sa = server.getAdministration();
            
        // Look up the "All Users" group, which new users are added to
        Group allUserGroup = null;
        // The match is exact and case-sensitive; if no group is named "All Users", null is later
        // passed to addTo.
        Group[] groups = sa.getGroups();
        for (int i = 0; i < groups.length; i++) 
        {
            if (groups[i].getName().compareTo("All Users") == 0) 
            {
                allUserGroup = groups[i];
                break;
            }
        }

        // The user is given a simple and well-known password
        final String userPassword = "password";
        User user = new User(server);
        String usrName = (String)getArtifactDataValue(userData, "Full_Name");
        String usrLogName = (String)getArtifactDataValue(userData, "LoginName");
        user.setName(usrName);
        user.setLogOnName(usrLogName);
        user.setPassword(userPassword);
        
        // Add the new user to the All Users group
        user.addTo(allUserGroup);
        
        return user;
    }

    @Override
    String getContainerIDProperty() 
    {
        // Null, because users have no container ID in the sample data.
        return null;
    }
    
    @Override
    protected TypedResource checkIfExists(JsonObject userData) 
    {
        // Matches on full name ignoring case, not on login name, and returns the first user found
        // or null if none.
        String usrName = (String)getArtifactDataValue(userData, "Full_Name");
        Server s = getType().getServer();
        User users[] = s.getUsers();
        for (User u : users) {
            if (u.getName().equalsIgnoreCase(usrName)) {
                return u;
            }
        }

        return null;
    }
}
