/*
 * Represents a server user account as a client-side object that reads cached User_Data and edits a
 * private copy until update() sends it. Getters read getData(), which returns the pending copy
 * during an edit. Setters go through getNewUserData(), which copies the current data on the first
 * change, so isDirty() turns true. update() and remove() send commands, then install the resulting
 * data as the cached object and drop the copy, while account operations such as suspend() go
 * straight to the server. Nested classes supply the wire commands, small ID-based enumerations,
 * the property type, a web cache proxy and the User_Data record with its read and write order.
 */
package com.cylavan;

import com.cylavan.exceptions.NoSuchPropertyException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.UTF8;

import java.io.IOException;
import java.util.Hashtable;

/**
 * A user account on a CylaVan server: personal data, logon name, password, access policy, license
 * and the groups the user belongs to.
 */
public final class User extends Principal
{
    /**
     * Stands for "the user who is logged on" in queries and filters; evaluation replaces its ID by
     * the ID of the logged-on user.
     */
    public final static User LOGGED_IN_USER = new User(null, new User_Data(0x80000002, "", false, null));

    /**
     * Set for a placeholder user that only carries an ID (a mock user).
     */
    private boolean m_isMockUser = false;

    /**
     * Null for LOGGED_IN_USER. The lazy account load, getGroups, update(), remove(), the password
     * getters and the account operations all reach the server through it.
     */
    private Server m_server;

    /**
     * Used by server code to create a User from data read from the server.
     */
    User(Server server, User_Data data)
    {
        // The type is taken only from a non-null, unlocked, logged-on server; otherwise the
        // principal gets a null type, and getPicture and setPicture then find no property.
        super((server != null && !server.isLocked() && server.isLoggedOn()) ? getType(server) : null, data);
        m_server = server;
    }

    /**
     * Creates a new, empty user account attached to the given server; update() stores it.
     */
    public User(Server server)
    {
        // The server must not be null, because newData asks it for the user type. The fresh data
        // has ID -1, so the user counts as new, and therefore dirty, until update() creates it.
        this(server, newData(server));
    }

    private static User_Data newData(Server server)
    {
        com.cylavan.Type type = getType(server);
        type.ensureProperties();
        return new User_Data(type.getTypeData());
    }

    private static com.cylavan.Type getType(Server server)
    {
        return server.getTypes().USER;
    }

    LiveObject.WebCacheLiveObject getProxy(ArtifactCacheManager.Context cntxt)
    {
        return new WebCacheUser(cntxt, this);
    }

    // =====================================================================
    //  Data
    // =====================================================================

    /**
     * The pending copy while the user is being edited, else the cached server data.
     */
    User_Data getData()
    {
        // m_newData is set only by getNewUserData and cleared by update, remove, the three reset
        // methods and on the target of copyInto, so reads see pending edits as soon as the first
        // setter runs.
        return (User_Data) (m_newData == null ? getCachedObject() : m_newData);
    }

    private User_Data getNewUserData()
    {
        if (m_newData == null)
        {
            getMyUserAccountInfo(); // an edit of a user known by its name only sends its whole account
            // The copy is taken after the account load, so an edit starts from the full account
            // rather than from a name-only record; every later setter writes into this same copy.
            m_newData = (User_Data) getData().copy();
        }
        return (User_Data) m_newData;
    }

    public boolean isNew()
    {
        return getData().isNew();
    }

    public boolean isDeleted()
    {
        return getData().isDeleted();
    }

    public boolean isDirty()
    {
        // A new user (ID -1) is always dirty, so update() sends it even if no setter ran. An
        // existing user is dirty once any setter has made the pending copy, even if the values it
        // wrote are unchanged.
        return isNew() || (m_newData != null);
    }

    public Server getServer()
    {
        return m_server;
    }

    void setIsMockUser(boolean mock)
    {
        m_isMockUser = mock;
    }

    boolean isMockUser()
    {
        return m_isMockUser;
    }

    public int getID()
    {
        return getData().getID();
    }

    void setID(int id)
    {
        // Goes through the pending copy, so the changed ID reaches the cached data only when
        // update() or remove() installs the copy.
        getNewUserData().setID(id);
    }

    public int getTenant()
    {
        return getData().m_tenant;
    }

    public String getName()
    {
        return getData().getName();
    }

    public void setName(String name)
    {
        getNewUserData().setName(name);
    }

    public String getDisplayName()
    {
        return getName();
    }

    public String toString()
    {
        return getName();
    }

    public String getLogOnName()
    {
        // Loads the full account first, because a name-only record still holds the default empty
        // logon name.
        getMyUserAccountInfo();
        return getData().m_logonName;
    }

    /**
     * A user known by its name only (or marked for reload) takes its account, and its groups, from
     * the administration.
     */
    private void getMyUserAccountInfo()
    {
        // Skipped while dirty, since getData() then returns the pending copy and a new cached
        // object would not be seen, and skipped without a server. Once readUserInfo has set the
        // loaded flag no lookup is made; if the data found still lacks the flag, the next getter
        // that needs it looks again.
        if (!isDirty() && !getData().hasAccountInfoLoaded() && m_server != null)
        {
            // findUser may return this same object, in which case nothing changes; otherwise that
            // user's data becomes this user's cached data.
            User u = m_server.getAdministration().findUser(getID());
            if (u != null && u != this)
                setCachedObject(u.getData());
        }
    }

    public void setLogOnName(String name)
    {
        getNewUserData().m_logonName = name;
    }

    /**
     * Sets the password that update() sends; it is held mangled.
     */
    public void setPassword(String password)
    {
        // A null password is treated as the empty string and mangled like any other, so it differs
        // from the empty no-change password that getNullPassword returns.
        getNewUserData().m_password = User_Data.manglePassword(password == null ? "" : password);
    }

    public String getEmailAddress()
    {
        return getData().m_email;
    }

    public void setEmailAddress(String email)
    {
        getNewUserData().m_email = email;
    }

    public String getPostalAddress()
    {
        return getData().m_address;
    }

    public void setPostalAddress(String address)
    {
        getNewUserData().m_address = address;
    }

    public String getFaxNumber()
    {
        return getData().m_fax;
    }

    public void setFaxNumber(String fax)
    {
        getNewUserData().m_fax = fax;
    }

    public String getPagerNumber()
    {
        return getData().m_pager;
    }

    public void setPagerNumber(String pager)
    {
        getNewUserData().m_pager = pager;
    }

    public String getPhoneNumber()
    {
        return getData().m_phone;
    }

    public void setPhoneNumber(String phone)
    {
        getNewUserData().m_phone = phone;
    }

    public String getVoiceMailNumber()
    {
        return getData().m_voiceMail;
    }

    public void setVoiceMailNumber(String voiceMail)
    {
        getNewUserData().m_voiceMail = voiceMail;
    }

    public Status getAccountStatus()
    {
        // fromID returns null for an ID outside the five known states, so this can return null.
        return Status.fromID(getData().m_accountStatus);
    }

    public LogOnPolicy getAccessPolicy()
    {
        // Likewise null for an ID outside the three known policies.
        return LogOnPolicy.fromID(getData().m_accessPolicy);
    }

    public void setAccessPolicy(LogOnPolicy policy)
    {
        // The policy must not be null; only its ID is stored.
        getNewUserData().m_accessPolicy = policy.getID();
    }

    public int getPolicyTimeZoneShift()
    {
        return getData().m_timeZoneShift;
    }

    public void setPolicyTimeZoneShift(int shift)
    {
        getNewUserData().m_timeZoneShift = shift;
    }

    public int getAccessStartTime1(DayOfWeek day)
    {
        // Low 16 bits of the packed pair; see setAccessTimes.
        return getData().m_times1[day.getID()] & 0xFFFF;
    }

    public int getAccessEndTime1(DayOfWeek day)
    {
        // The unsigned shift brings in zeros from the left, so a stored 66847200 gives 66847200
        // >>> 16 = 1020.
        return getData().m_times1[day.getID()] >>> 16;
    }

    public int getAccessStartTime2(DayOfWeek day)
    {
        return getData().m_times2[day.getID()] & 0xFFFF;
    }

    public int getAccessEndTime2(DayOfWeek day)
    {
        return getData().m_times2[day.getID()] >>> 16;
    }

    /**
     * Each pair of minutes since midnight is kept in one int: start in the low half, end in the
     * high half.
     */
    public void setAccessTimes(DayOfWeek day, int startTime1, int endTime1, int startTime2, int endTime2)
    {
        User_Data data = getNewUserData();
        // Start 480 and end 1020 pack to 480 | (1020 << 16) = 480 + 66846720 = 66847200. The start
        // is masked to 16 bits, and the day's ID, 0 to 6, is the index into the seven slots.
        data.m_times1[day.getID()] = (startTime1 & 0xFFFF) | (endTime1 << 16);
        data.m_times2[day.getID()] = (startTime2 & 0xFFFF) | (endTime2 << 16);
    }

    public int getLogOnCount()
    {
        return getData().m_logOnCount;
    }

    /**
     * The logons of this user through the web, as the server administration reads them.
     */
    public int getWebLogOnCount()
    {
        return getData().m_webLogonCount;
    }

    void setWebLogonCount(int count)
    {
        // Writes into whatever getData() returns, which is the cached data when no edit is open,
        // so it neither starts an edit nor makes the user dirty.
        getData().m_webLogonCount = count;
    }

    public boolean getValidateThroughDirectoryService()
    {
        return getData().m_validateThroughDirectory;
    }

    public void setValidateThroughDirectoryService(boolean b)
    {
        getNewUserData().m_validateThroughDirectory = b;
    }

    public String getDistinguishedName()
    {
        return getData().m_distinguishedName;
    }

    public void setDistinguishedName(String distinguishedName)
    {
        getNewUserData().m_distinguishedName = distinguishedName;
    }

    public License getLicenseType()
    {
        return License.fromID(getData().m_license);
    }

    public void setLicenseType(License license)
    {
        // The license must not be null; only its ID is stored.
        getNewUserData().m_license = license.getID();
    }

    public boolean getHasFixedLicense()
    {
        return getData().m_hasFixedLicense;
    }

    public void setHasFixedLicense(boolean value)
    {
        getNewUserData().m_hasFixedLicense = value;
    }

    /**
     * The license-server slip that the user's license is drawn from; 0 for none.
     */
    public int getBLSSlipGuid()
    {
        return getData().m_blsSlipGuid;
    }

    public void setBLSSlipGuid(int guid)
    {
        getNewUserData().m_blsSlipGuid = guid;
    }

    public int getTerritory()
    {
        return getData().m_territory;
    }

    public void setTerritory(int territory)
    {
        getNewUserData().m_territory = territory;
    }

    /**
     * The IDs of the groups that the user belongs to directly.
     */
    int[] getGroupIDs()
    {
        // A clone, so callers cannot change the stored list in place.
        return getData().m_groupIDs.clone();
    }

    void setGroupIDs(int[] ids)
    {
        // Cloned on the way in, so later changes to the caller's array do not reach the edit.
        getNewUserData().m_groupIDs = ids.clone();
    }

    /**
     * The groups that the user belongs to directly.
     */
    public Group[] getGroups()
    {
        // Loads the account first, because a name-only record has the default empty group list.
        getMyUserAccountInfo();
        int[] ids = getData().m_groupIDs;
        java.util.Vector groups = new java.util.Vector();
        for (int i = 0; i < ids.length; i++)
        {
            // Only groups already in the server's cache are returned, and an ID without a cached
            // group is skipped, so the array can be shorter than the ID list. A server must be
            // attached.
            Group g = getServer().findCachedGroup(ids[i]);
            if (g != null)
                groups.add(g);
        }
        return (Group[]) groups.toArray(new Group[groups.size()]);
    }

    public boolean isMemberOf(Group group)
    {
        // Loads the account first, then compares only by ID against the user's own group list,
        // with a linear scan.
        getMyUserAccountInfo();
        int[] ids = getData().m_groupIDs;
        for (int i = 0; i < ids.length; i++)
            if (ids[i] == group.getID())
                return true;
        return false;
    }

    /**
     * True if the user is a direct member of the group (not only through a subgroup).
     */
    public boolean isExplicitMemberOf(Group group)
    {
        return isMemberOf(group);
    }

    /**
     * Makes the user a direct member of the group; update() stores it.
     */
    public void addTo(Group group)
    {
        // An existing membership returns before any copy is made, so the user does not become
        // dirty.
        if (isMemberOf(group))
            return;
        // A new array is built, so the array read here is never changed in place. For example, {4,
        // 9} plus group 12 gives {4, 9, 12}.
        int[] ids = getData().m_groupIDs;
        int[] grown = new int[ids.length + 1];
        System.arraycopy(ids, 0, grown, 0, ids.length);
        grown[ids.length] = group.getID();
        getNewUserData().m_groupIDs = grown;
    }

    /**
     * Ends the user's direct membership of the group; update() stores it. Nothing changes, and
     * the user stays clean, if the user is not a member.
     */
    public void removeFrom(Group group)
    {
        if (!isMemberOf(group))
            return;
        int[] ids = getData().m_groupIDs;
        // One slot shorter, and every entry equal to the group's ID is dropped. For example, {4,
        // 9, 12} without group 9 gives {4, 12}.
        int[] shrunk = new int[ids.length - 1];
        for (int i = 0, j = 0; i < ids.length; i++)
            if (ids[i] != group.getID())
                shrunk[j++] = ids[i];
        getNewUserData().m_groupIDs = shrunk;
    }

    public User copy()
    {
        // Copies the current data, pending edits included, as the new user's cached data. The
        // package constructor picks the copy's type from the server's state at this moment.
        User u = new User(m_server, (User_Data) getData().copy());
        u.m_isMockUser = m_isMockUser;
        return u;
    }

    void copyInto(User other)
    {
        // Replaces the other user's cached data with a copy of this user's current data and drops
        // the other user's pending edits, so its reads show this user's values.
        other.setCachedObject((User_Data) getData().copy());
        other.m_newData = null;
    }

    // =====================================================================
    //  Property access
    // =====================================================================

    public Object getValue(Property property) throws NoSuchPropertyException
    {
        // A null property yields null rather than an exception.
        if (property == null)
            return null;
        String name = property.getName();
        // Name and logon name go through their getters, so the logon name triggers the lazy
        // account load; the ID is boxed from the data field, and every other property falls
        // through to getDefaultValue.
        if (Type.NAME_PROPERTY.equals(name))
            return getName();
        if (Type.LOGON_NAME_PROPERTY.equals(name))
            return getLogOnName();
        if ("ID".equals(name))
            return Integer.valueOf(getID());
        return getDefaultValue(property);
    }

    public Object setValue(Property property, Object value) throws NoSuchPropertyException, ClassCastException
    {
        // The old value is read first, through getValue, and returned after the change.
        Object old = getValue(property);
        String name = property.getName();
        // Name and logon name use their setters so the data fields change. Any other name,
        // including ID, is stored by name in the pending copy's property values.
        if (Type.NAME_PROPERTY.equals(name))
            setName((String) value);
        else if (Type.LOGON_NAME_PROPERTY.equals(name))
            setLogOnName((String) value);
        else
            getNewUserData().putByName(name, value);
        return old;
    }

    // =====================================================================
    //  Server changes
    // =====================================================================

    /**
     * Stores the changes on the server; a new user is created.
     */
    public void update()
    {
        // A clean user sends nothing.
        if (!isDirty())
        {
            m_newData = null;
            return;
        }
        // Flag 1 creates the user, and CmdEditUser stores the ID the server returns; flag 2
        // changes it and expects the same ID back. If execute throws, the lines below do not run
        // and the pending edits stay.
        if (isNew())
            new CmdEditUser(m_server, this, 1).execute();
        else
            new CmdEditUser(m_server, this, 2).execute();
        // The data, normally the pending copy, gets the empty no-change password so the mangled
        // one is not kept, and then becomes the cached data.
        User_Data data = getData();
        data.m_password = User_Data.getNullPassword();
        setCachedObject(data);
        m_newData = null;
        m_server.getAdministration();
    }

    /**
     * Drops the pending changes once the cache holds the updated data.
     */
    void clearNewData()
    {
        // Only clears the pending copy and leaves the cached data as it is; markClean and
        // initialize do the same.
        m_newData = null;
    }

    /**
     * Drops the pending changes, as when the data was just read from the server.
     */
    void markClean()
    {
        m_newData = null;
    }

    /**
     * Resets the user to the cached server data.
     */
    void initialize()
    {
        m_newData = null;
    }

    // The password state of the logged-on user, as the server reported it at logon, and the
    // server's minimum length for a new password.
    public boolean getPasswordChangeRequired()
    {
        return m_server.getLoginInfo().getNeedsPasswordChange();
    }

    public int getPasswordDaysRemaining()
    {
        return m_server.getLoginInfo().getPasswordValidDays();
    }

    public int getMinimumPasswordLength()
    {
        // Taken from the administration's policy, so it is the same whichever user it is called
        // on.
        return m_server.getAdministration().getPolicy().getMinimumPasswordLength();
    }

    public int getPresentationID()
    {
        return getData().getPresentationID();
    }

    /**
     * The user's picture: the value of the user type's "Picture" property, or null where the
     * type has none.
     */
    public Content getPicture()
    {
        // A null type, which the package constructor gives when the server was not usable, makes
        // this return null.
        Property p = getType() == null ? null : getType().getProperties().find("Picture");
        return p == null ? null : getContentValue(p);
    }

    public void setPicture(Content picture)
    {
        // Without a type or a "Picture" property the value is not stored, and no error is raised.
        Property p = getType() == null ? null : getType().getProperties().find("Picture");
        if (p != null)
            setContentValue(p, picture);
    }

    // Account operations: sent to the server at once, not through update(); a new user has no
    // server ID yet, so they are refused.
    public void unlock()
    {
        adminOp(1);
    }

    public void reactivate()
    {
        adminOp(2);
    }

    public void suspend()
    {
        adminOp(3);
    }

    public void forcePasswordChange()
    {
        adminOp(4);
    }

    public void forceLogoff()
    {
        adminOp(11);
    }

    private void adminOp(final int operation)
    {
        // Checked before any command is built, so a new user causes no server traffic.
        if (isNew())
            throw new IllegalStateException(Res.getString("USER_IS_NEW"));
        // The anonymous command sends the user ID and the operation code and reads no reply body.
        // No local data changes, so getAccountStatus() keeps returning the cached value.
        new CmdMacroGlobalServiceCommand(m_server, 0)
        {
            protected boolean isRetrySupported()
            {
                return isRetrySupportedForEditCommand();
            }

            protected void push(Command cmd) throws IOException
            {
                cmd.writeInt(getID());
                cmd.writeInt(operation);
            }

            protected void pop(Command cmd) throws IOException
            {
            }

            CommandRoute getCommandRoute()
            {
                return USER_ADMIN_OP;
            }
        }.execute();
    }

    /**
     * One route serves every account operation; the operation code travels in the request body.
     */
    private static final CommandRoute USER_ADMIN_OP = new CommandRoute(0x40000000, 0, 2027, "SRVR_CMD_USER_ADMIN_OP");

    /**
     * Removes the user from the server.
     */
    public void remove()
    {
        if (isNew())
            throw new IllegalStateException(Res.getString("USER_IS_NEW"));
        // The removal on the server runs first; if it throws, no local state changes.
        new CmdRemoveUser(m_server, getID()).execute();
        // Sets the flag on the pending copy, which is made now if no edit was open and then
        // becomes the cached data, so any unsent edits end up in the cache along with the flag.
        getNewUserData().m_deleted = true;
        setCachedObject(getData());
        m_newData = null;
    }

    /**
     * Sends the whole user record after a flag and reads back one ID; update() builds it with flag
     * 1 or 2.
     */
    private static final class CmdEditUser extends CmdMacroSecureServerCommand
    {
        private final User m_user;
        private final int m_flags;

        CmdEditUser(Server server, User user, int flags)
        {
            super(server, true);
            m_user = user;
            m_flags = flags;
        }

        public boolean isRetrySupported()
        {
            // Only a change reports retry support; an add does not.
            return m_flags == 2;
        }

        public void push(Command cmd) throws IOException
        {
            // 1 adds the user, 2 changes it.
            cmd.writeInt(m_flags);
            // Writes the current data, which during update() is the pending copy with its mangled
            // password.
            m_user.getData().writeUserInfo(cmd);
        }

        public void pop(Command cmd) throws IOException
        {
            int id = cmd.readInt();
            // The reply is one int: the new ID after an add, otherwise an ID that must equal the
            // user's, with a mismatch reported through Assert.internalError.
            if (m_flags == 1)
                m_user.getData().setID(id);
            else if (id != m_user.getID())
                Assert.internalError("CmdEditUser.pop(), id=" + id + ", user=" + m_user.getID());
        }

        private static final CommandRoute m_route = new CommandRoute(0x40000000, 0, 2025, "SRVR_CMD_ADD_EDIT_USER_INFO");

        CommandRoute getCommandRoute()
        {
            return m_route;
        }
    }

    /**
     * Sends only the user ID; the reply has no body, and retries are refused.
     */
    private static final class CmdRemoveUser extends CmdMacroSecureServerCommand
    {
        private final int m_userID;

        CmdRemoveUser(Server server, int userID)
        {
            super(server, true);
            m_userID = userID;
        }

        public boolean isRetrySupported()
        {
            return false;
        }

        public void push(Command cmd) throws IOException
        {
            cmd.writeInt(m_userID);
        }

        public void pop(Command cmd) throws IOException
        {
        }

        private static final CommandRoute m_route = new CommandRoute(0x40000000, 0, 2026, "SRVR_CMD_DROP_USER");

        CommandRoute getCommandRoute()
        {
            return m_route;
        }
    }

    /**
     * Reads the IDs of the groups that a user belongs to.
     */
    static final class CmdGetGroupMembershipForUser extends CmdMacroSecureServerCommand
    {
        private final int m_userID;
        private int[] m_groupIDs = null;

        /** User ID -1: every user in one trip; see getUserGroupsMap. */
        private Hashtable m_userGroupsMap = null;

        CmdGetGroupMembershipForUser(Server server, int userID)
        {
            super(server, true);
            m_userID = userID;
        }

        CmdGetGroupMembershipForUser(Server server)
        {
            // -1 asks for the memberships of every user at once, which fills the map instead of
            // getGroupIDs.
            this(server, -1);
        }

        int[] getGroupIDs()
        {
            // Null until pop has run, and it stays null after a run for all users.
            return m_groupIDs;
        }

        /**
         * User ID (Integer) -> group IDs (int[]) of every user, after a run for all users.
         */
        Hashtable getUserGroupsMap()
        {
            return m_userGroupsMap;
        }

        public boolean isRetrySupported()
        {
            return true;
        }

        public void push(Command c) throws IOException
        {
            c.writeInt(m_userID);
        }

        public void pop(Command c) throws IOException
        {
            // A reply of 2, 7, 1, 3, 8, 0 gives the map {7: [3], 8: []}: two users, user 7 with
            // one group (3) and user 8 with none. A count of zero or less leaves the map empty.
            if (m_userID == -1)
            {
                // a count of users, each as its ID and its group list
                m_userGroupsMap = new Hashtable();
                for (int n = c.readInt(); n > 0; n--)
                {
                    Integer userID = Integer.valueOf(c.readInt());
                    m_userGroupsMap.put(userID, readGroupIDs(c));
                }
            }
            else
                m_groupIDs = readGroupIDs(c);
        }

        private static int[] readGroupIDs(Command c) throws IOException
        {
            // A length-prefixed list; a zero count gives an empty array.
            int[] ids = new int[c.readInt()];
            for (int i = 0; i < ids.length; ++i)
                ids[i] = c.readInt();
            return ids;
        }

        private static final CommandRoute m_route = new CommandRoute(1073741824, 0, 2014, "SRVR_CMD_GET_GROUP_MEMBERSHIP");

        CommandRoute getCommandRoute()
        {
            return m_route;
        }
    }

    // =====================================================================
    //  Value classes
    // =====================================================================

    /**
     * Base of the small enumerations of this class: an ID and the name it was given.
     */
    static abstract class Code
    {
        private final int m_id;
        private final String m_name;

        Code(int id, String name)
        {
            m_id = id;
            m_name = name;
        }

        public int getID()
        {
            return m_id;
        }

        public int getCode()
        {
            return m_id;
        }

        public String toString()
        {
            return m_name;
        }

        public boolean equals(Object o)
        {
            // Equal only for the same concrete class and ID, so a Status and a LogOnPolicy that
            // both have ID 0 differ.
            return o != null && o.getClass() == getClass() && ((Code) o).m_id == m_id;
        }

        public int hashCode()
        {
            return m_id;
        }

        static Code find(Code[] all, int id)
        {
            // A linear search in which an unknown ID gives null, which each fromID passes on.
            for (int i = 0; i < all.length; i++)
                if (all[i].m_id == id)
                    return all[i];
            return null;
        }
    }

    /**
     * The state of a user account.
     */
    public static final class Status extends Code
    {
        private Status(int id, String name) { super(id, name); }

        public static final Status NORMAL = new Status(0, "NORMAL");
        public static final Status LOCKED_OUT = new Status(1, "LOCKED_OUT");
        public static final Status SUSPENDED = new Status(2, "SUSPENDED");
        public static final Status PASSWORD_CHANGE_REQUIRED = new Status(3, "PASSWORD_CHANGE_REQUIRED");
        public static final Status PASSWORD_CHANGE_NOTIFIED = new Status(4, "PASSWORD_CHANGE_NOTIFIED");
        static final Status[] ALL = { NORMAL, LOCKED_OUT, SUSPENDED, PASSWORD_CHANGE_REQUIRED, PASSWORD_CHANGE_NOTIFIED };

        public static Status fromID(int id)
        {
            return (Status) find(ALL, id);
        }
    }

    /**
     * When the user may log on.
     */
    public static final class LogOnPolicy extends Code
    {
        private LogOnPolicy(int id, String name) { super(id, name); }

        public static final LogOnPolicy ALWAYS = new LogOnPolicy(0, "ALWAYS");
        public static final LogOnPolicy STANDARD = new LogOnPolicy(1, "STANDARD");
        public static final LogOnPolicy CUSTOM = new LogOnPolicy(2, "CUSTOM");
        static final LogOnPolicy[] ALL = { ALWAYS, STANDARD, CUSTOM };

        public static LogOnPolicy fromID(int id)
        {
            return (LogOnPolicy) find(ALL, id);
        }
    }

    /**
     * The days of the week of the access policy.
     */
    public static final class DayOfWeek extends Code
    {
        private DayOfWeek(int id, String name) { super(id, name); }

        public static final DayOfWeek SUNDAY = new DayOfWeek(0, "SUNDAY");
        public static final DayOfWeek MONDAY = new DayOfWeek(1, "MONDAY");
        public static final DayOfWeek TUESDAY = new DayOfWeek(2, "TUESDAY");
        public static final DayOfWeek WEDNESDAY = new DayOfWeek(3, "WEDNESDAY");
        public static final DayOfWeek THURSDAY = new DayOfWeek(4, "THURSDAY");
        public static final DayOfWeek FRIDAY = new DayOfWeek(5, "FRIDAY");
        public static final DayOfWeek SATURDAY = new DayOfWeek(6, "SATURDAY");
        /**
         * The order follows the IDs 0 to 6, which index the seven access-time slots in User_Data.
         */
        public static final DayOfWeek[] ALL = { SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY };

        public static DayOfWeek fromID(int id)
        {
            return (DayOfWeek) find(ALL, id);
        }
    }

    /**
     * Where the user's license comes from.
     */
    public static final class License extends Code
    {
        private License(int id, String name) { super(id, name); }

        /**
         * IDs start at 1, and User_Data's default license ID of 1 gives CYLAVAN.
         */
        public static final License CYLAVAN = new License(1, "CYLAVAN");
        public static final License LICENSE_SERVER = new License(2, "LICENSE_SERVER");
        public static final License UNASSIGNED = new License(3, "UNASSIGNED");
        static final License[] ALL = { CYLAVAN, LICENSE_SERVER, UNASSIGNED };

        public static License fromID(int id)
        {
            return (License) find(ALL, id);
        }
    }

    // =====================================================================
    //  Type
    // =====================================================================

    public static final class Type extends Principal.Type
    {
        /**
         * Property names that getValue and setValue map to the name and logon name fields.
         */
        static final String NAME_PROPERTY = "Name";
        static final String LOGON_NAME_PROPERTY = "LogOnName";

        protected Type(Server server, com.cylavan.Type.MetaData metaData)
        {
            super(server, metaData);
        }

        /**
         * The tracking properties (who created, changed and deleted the account, and when) get
         * their typed classes, as for groups; the others are handled by Principal.Type.
         */
        protected Property getProperty(Property.MetaData metaData)
        {
            // Matched by internal name, case-sensitively, and the first match wins.
            String name = metaData.getInternalName();
            if (name.equals("CreatedUserID"))
                return new LiveObject.Type.CreatedByProperty(this, metaData);
            if (name.equals("CreatedTime"))
                return new LiveObject.Type.CreatedTimeProperty(this, metaData);
            if (name.equals("ModifiedUserID"))
                return new TrackedObject.Type.ModifiedByProperty(this, metaData);
            if (name.equals("ModifiedTime"))
                return new TrackedObject.Type.ModifiedTimeProperty(this, metaData);
            if (name.equals("DeletedUserID"))
                return new LiveObject.Type.DeletedByProperty(this, metaData);
            if (name.equals("DeletedTime"))
                return new LiveObject.Type.DeletedTimeProperty(this, metaData);
            if (name.equals("ID"))
                return new TypedResource.Type.IDProperty(this, metaData);
            return super.getProperty(metaData);
        }
    }

    // =====================================================================
    //  Web cache proxy
    // =====================================================================

    public static class WebCacheUser extends WebCachePrincipal
    {
        WebCacheUser(ArtifactCacheManager.Context cntxt, User user)
        {
            super(cntxt, user);
        }

        /**
         * The cast holds because the constructor receives a User.
         */
        User getUser()
        {
            return (User) m_liveObject;
        }

        public String getLogOnName()
        {
            // Delegates, so asking the proxy for the logon name also triggers the user's lazy
            // account load.
            return getUser().getLogOnName();
        }

        public String getEmailAddress()
        {
            return getUser().getEmailAddress();
        }

        void setIsMockUser(boolean mock)
        {
            getUser().setIsMockUser(mock);
        }
    }

    // =====================================================================
    //  Data
    // =====================================================================

    /**
     * The cached data of a user account, in the order of the wire record: ID, full name, email,
     * address, fax, pager, phone, voice mail, logon name, password, account status, access policy,
     * seven pairs of access times, time zone shift, group IDs, logon count, workstations, created time.
     */
    static final class User_Data extends TypedResource.TypedResource_Data
    {
        /**
         * Fixed size of a mangled password. The last byte holds the length, so at most 127 UTF-8
         * bytes fit.
         */
        private static final int MAX_PASSWORD = 128;

        /**
         * -1 marks a user the server has not created yet. isNew tests it, and CmdEditUser replaces
         * it after an add.
         */
        int m_id = -1;
        String m_name = "";
        boolean m_deleted = false;
        int m_tenant = 0;
        String m_email = "";
        String m_address = "";
        String m_fax = "";
        String m_pager = "";
        String m_phone = "";
        String m_voiceMail = "";
        String m_logonName = "";
        /**
         * The empty no-change password until setPassword stores a mangled one; update() resets it
         * after sending.
         */
        byte[] m_password = getNullPassword();
        int m_accountStatus = 0;
        int m_accessPolicy = 0;
        /**
         * One packed start/end pair per day, indexed by DayOfWeek ID; m_times2 holds the second
         * pair.
         */
        int[] m_times1 = new int[7];
        int[] m_times2 = new int[7];
        int m_timeZoneShift = 0;
        int[] m_groupIDs = new int[0];
        int m_logOnCount = 0;
        int m_webLogonCount = 0;
        String[] m_workstations = new String[0];
        boolean m_validateThroughDirectory = false;
        String m_distinguishedName = "";
        int m_license = 1;
        boolean m_hasFixedLicense = false;
        int m_blsSlipGuid = 0;
        int m_territory = 0;
        /**
         * Set at the end of readUserInfo; while false, User reloads the account on the getters
         * that need it.
         */
        boolean m_accountInfoLoaded = false;
        int m_presentationID = -1;
        int[] m_favoriteProjectIDs = new int[0];

        User_Data(com.cylavan.Type.MetaData metaData)
        {
            super(metaData);
        }

        User_Data(int id, String name, boolean deleted, com.cylavan.Type.MetaData metaData)
        {
            this(metaData);
            m_id = id;
            m_name = name;
            m_deleted = deleted;
        }

        boolean isNew()
        {
            return m_id == -1;
        }

        boolean isDeleted()
        {
            return m_deleted;
        }

        int getID()
        {
            return m_id;
        }

        void setID(int id)
        {
            m_id = id;
            // Mirrored into the property values only when type data is present.
            if (m_typeData != null)
                putByName("ID", Variant.toInteger(id));
        }

        String getName()
        {
            return m_name;
        }

        void setName(String name)
        {
            m_name = name;
            if (m_typeData != null)
                putByName(Type.NAME_PROPERTY, name);
        }

        void setTenant(int tenant)
        {
            m_tenant = tenant;
        }

        int getTenant()
        {
            return m_tenant;
        }

        void setAccountInfoLoaded(boolean v)
        {
            m_accountInfoLoaded = v;
        }

        boolean hasAccountInfoLoaded()
        {
            return m_accountInfoLoaded;
        }

        void setPresentationID(int id)
        {
            m_presentationID = id;
        }

        int getPresentationID()
        {
            return m_presentationID;
        }

        int[] getGroupIDs()
        {
            return m_groupIDs.clone();
        }

        void markDeleted()
        {
            m_deleted = true;
        }

        void setGroupIDs(int[] ids)
        {
            m_groupIDs = ids.clone();
        }

        void setFavoriteProjectIDs(int[] ids)
        {
            m_favoriteProjectIDs = ids.clone();
        }

        Object copy()
        {
            User_Data d;
            try
            {
                // super.clone copies fields shallowly, so the arrays below are cloned and edits to
                // the copy leave the original alone. Strings are immutable, and in this class the
                // password array is only replaced, never written into, so both can be shared.
                d = (User_Data) super.clone();
            }
            catch (CloneNotSupportedException ex)
            {
                // Rethrown unchecked, so copy() declares no checked exception.
                throw new IllegalStateException(ex.toString());
            }
            d.m_times1 = m_times1.clone();
            d.m_times2 = m_times2.clone();
            d.m_groupIDs = m_groupIDs.clone();
            d.m_workstations = m_workstations.clone();
            d.m_favoriteProjectIDs = m_favoriteProjectIDs.clone();
            return d;
        }

        void readUserInfo(Command cmd) throws IOException
        {
            // setID and setName also update the property values. The field order must match the
            // server's record exactly, because each read takes the next value.
            setID(cmd.readInt());
            setName(cmd.readString());
            m_email = cmd.readString();
            m_address = cmd.readString();
            m_fax = cmd.readString();
            m_pager = cmd.readString();
            m_phone = cmd.readString();
            m_voiceMail = cmd.readString();
            m_logonName = cmd.readString();
            cmd.readString(); // the server never sends a password back
            m_accountStatus = cmd.readInt();
            m_accessPolicy = cmd.readInt();
            // Per day, the first pair comes before the second, starting with Sunday at index 0.
            for (int i = 0; i < 7; i++)
            {
                m_times1[i] = cmd.readInt();
                m_times2[i] = cmd.readInt();
            }
            m_timeZoneShift = cmd.readInt();
            m_groupIDs = new int[cmd.readInt()];
            for (int i = 0; i < m_groupIDs.length; i++)
                m_groupIDs[i] = cmd.readInt();
            m_logOnCount = cmd.readInt();
            m_workstations = new String[cmd.readInt()];
            for (int i = 0; i < m_workstations.length; i++)
                m_workstations[i] = cmd.readString();
            // The created time is always read, but it is kept only in the property values and only
            // when type data is present.
            double created = cmd.readTime();
            if (m_typeData != null)
                putByName("CreatedTime", new com.borland.cylavan.impl.util.DateTime(created));
            // Set last, so a read that fails part way leaves the flag false.
            m_accountInfoLoaded = true;
        }

        void writeUserInfo(Command cmd) throws IOException
        {
            // Writes the record only up to the group IDs; the logon count, workstations and
            // created time are not sent.
            cmd.writeInt(m_id);
            cmd.writeString(m_name);
            cmd.writeString(m_email);
            cmd.writeString(m_address);
            cmd.writeString(m_fax);
            cmd.writeString(m_pager);
            cmd.writeString(m_phone);
            cmd.writeString(m_voiceMail);
            cmd.writeString(m_logonName);
            // Either the empty array for no change or the 128 mangled bytes from setPassword.
            cmd.writePassword(m_password);
            cmd.writeInt(m_accountStatus);
            cmd.writeInt(m_accessPolicy);
            for (int i = 0; i < 7; i++)
            {
                cmd.writeInt(m_times1[i]);
                cmd.writeInt(m_times2[i]);
            }
            cmd.writeInt(m_timeZoneShift);
            cmd.writeInt(m_groupIDs.length);
            for (int i = 0; i < m_groupIDs.length; i++)
                cmd.writeInt(m_groupIDs[i]);
        }

        /**
         * The password as sent to the server: 128 bytes, the UTF-8 bytes XORed with their count,
         * then 0xFF filler, and the count XOR 0xFF in the last byte.
         */
        static byte[] manglePassword(String password)
        {
            // For example, "ab" gives 2 bytes, each XORed with 2, bytes 2 to 126 stay 0xFF, and
            // the last byte is 2 ^ 0xFF = 0xFD. The limit counts UTF-8 bytes, so 127 passes and
            // 128 fails, and a character outside ASCII uses more than one byte.
            byte[] data = UTF8.StringToUtf8(password);
            Assert.isTrue(data.length < MAX_PASSWORD, "maximum password length is 127 characters");
            byte[] mangled = new byte[MAX_PASSWORD];
            java.util.Arrays.fill(mangled, (byte) 0xFF);
            for (int i = 0; i < data.length; i++)
                mangled[i] = (byte) (data[i] ^ data.length);
            mangled[MAX_PASSWORD - 1] = (byte) (data.length ^ 0xFF);
            return mangled;
        }

        /**
         * "No password": sent when the password is not to change.
         */
        static byte[] getNullPassword()
        {
            // A new empty array on each call, so no two callers share it.
            return new byte[0];
        }
    }
}
