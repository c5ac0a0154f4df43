package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CmdAddUser;
import com.borland.cylavan.impl._private_.CmdGetSingleUserInfo;
import com.borland.cylavan.impl._private_.CmdModifySpecificUser;
import com.borland.cylavan.impl._private_.CmdRemoveUser;
import com.borland.cylavan.impl._private_.CmdUserAdminOp;
import com.borland.cylavan.impl._private_.UserAccountImpl;
import com.borland.cylavan.impl._private_.UserAccount_Data;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A user account on one server. Reads come from the pending copy if one exists, otherwise from the
 * cached object. The first setter call makes that copy, so edits stay local until update() sends
 * them.
 */
public final class UserAccount extends UserAccountImpl
{
    private Server m_server;
    /**
     * Groups this user belongs to. It is kept in step with the group IDs in the data by
     * fixGroupList and resyncGroupIDs. copy() shares this vector with the copy.
     */
    private Vector m_groupList = new Vector();

    //management of new 'pending' object state.
    private UserAccount_Data m_newData = null;

    /**
     * Values for getLicenseType and setLicenseType.
     */
    public static final int LICENSE_TYPE_CYLAVAN = 1;
    public static final int LICENSE_TYPE_LICENSE_SERVER = 2;
    public static final int LICENSE_TYPE_UNASSIGNED = 3;

    /**
     * Values for getAccountStatus and setAccountStatus.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_LOCKED_OUT = 1;
    public static final int STATUS_SUSPENDED = 2;
    public static final int STATUS_PASSWORD_CHANGE_REQUIRED = 3;
    public static final int STATUS_PASSWORD_CHANGE_NOTIFIED = 4;

    /**
     * Values for getAccessPolicy and setAccessPolicy.
     */
    public static final int POLICY_ALWAYS = 0;
    public static final int POLICY_STANDARD = 1;
    public static final int POLICY_CUSTOM = 2;

    /**
     * Values for the day argument of the access time methods, from Sunday (0) through Saturday
     * (6).
     */
    public static final int DAY_SUNDAY = 0;
    public static final int DAY_MONDAY = 1;
    public static final int DAY_TUESDAY = 2;
    public static final int DAY_WEDNESDAY = 3;
    public static final int DAY_THURSDAY = 4;
    public static final int DAY_FRIDAY = 5;
    public static final int DAY_SATURDAY = 6;

    /**
     * Bit flags for the private isEqualTo. SCOPE_ALL has both SELF and PARENT_GROUPS set, so it
     * compares data and group membership.
     */
    private static final int SCOPE_SELF = 1;
    private static final int SCOPE_PARENT_GROUPS = 2;
    private static final int SCOPE_ALL = 0xFFFF;

    UserAccount(Server server, UserAccount_Data data)
    {
        super(data);
        m_server = server;
    }

    /**
     * Pending edits take precedence, so reads see values set since the last update.
     */
    private UserAccount_Data getData()
    {
        if (m_newData == null)
            return (UserAccount_Data)getCachedObject();
        return m_newData;
    }

    /**
     * Copy on write: the first setter clones the current data, and later setters change that same
     * copy until update or copy discards it.
     */
    private UserAccount_Data getNewData()
    {
        if (m_newData == null)
            m_newData = (UserAccount_Data)getData().copy();
        return m_newData;
    }

    /**
     * A new account always needs sending. An existing one is dirty only if it has a pending copy
     * that differs from the cached object.
     */
    private boolean isDirty()
    {
        if (isNew())
            return true;
        if (m_newData == null)
            return false;
        // A pending password counts as a change even if every other field matches the cached
        // object.
        if (!m_newData.isPasswordNull())
            return true;
        return !getNewData().isEqualTo(getCachedObject());
    }

    /**
     * The data is cloned but the group vector is shared. addToGroupAccount on either object
     * appends to both lists. removeFromGroupAccount replaces only the caller's own list.
     */
    public UserAccount copy()
    {
        UserAccount ret = new UserAccount(m_server, (UserAccount_Data)getData().copy());
        ret.m_groupList = m_groupList;
        return ret;
    }

    /**
     * Setting the password creates the pending copy at once, so a new account starts with pending
     * data.
     */
    public UserAccount(Server server)
    {
        super(new UserAccount_Data());
        m_server = server;
        setPassword("");
    }

    public int getID()
    {
        return getData().getID();
    }

    public void setID(int id)
    {
        getNewData().setID(id);
    }

    public String getName()
    {
        return getData().getName();
    }

    public void setName(String aName)
    {
        getNewData().setName(aName);
    }

    public String getEmailAddress()
    {
        return getData().getEmailAddress();
    }

    public void setEmailAddress(String emailAddress)
    {
        getNewData().setEmailAddress(emailAddress);
    }

    public String getPostalAddress()
    {
        return getData().getPostalAddress();
    }

    public void setPostalAddress(String postalAddress)
    {
        getNewData().setPostalAddress(postalAddress);
    }

    public String getFaxNumber()
    {
        return getData().getFaxNumber();
    }

    public void setFaxNumber(String faxNumber)
    {
        getNewData().setFaxNumber(faxNumber);
    }

    public String getPagerNumber()
    {
        return getData().getPagerNumber();
    }

    public void setPagerNumber(String pagerNumber)
    {
        getNewData().setPagerNumber(pagerNumber);
    }

    public String getPhoneNumber()
    {
        return getData().getPhoneNumber();
    }

    public void setPhoneNumber(String phoneNumber)
    {
        getNewData().setPhoneNumber(phoneNumber);
    }

    public String getVoiceMailNumber()
    {
        return getData().getVoiceMailNumber();
    }

    public void setVoiceMailNumber(String voiceMailNumber)
    {
        getNewData().setVoiceMailNumber(voiceMailNumber);
    }

    public String getLogOnName()
    {
        return getData().getLogOnName();
    }

    public void setLogOnName(String aLogOnName)
    {
        getNewData().setLogOnName(aLogOnName);
    }

    /**
     * A password set here makes isDirty report a change until update clears it.
     */
    public void setPassword(String aPassword)
    {
        getNewData().setPassword(aPassword);
    }

    protected byte[] getPassword()
    {
        return getData().getPassword();
    }

    public int getAccountStatus()
    {
        return getData().getAccountStatus();
    }

    public void setAccountStatus(int status)
    {
        getNewData().setAccountStatus(status);
    }

    public int getAccessPolicy()
    {
        return getData().getAccessPolicy();
    }

    public void setAccessPolicy(int policy)
    {
        getNewData().setAccessPolicy(policy);
    }

    public int getPolicyTimeZoneShift()
    {
        return getData().getPolicyTimeZoneShift();
    }

    public void setPolicyTimeZoneShift(int shift)
    {
        getNewData().setPolicyTimeZoneShift(shift);
    }

    public int getLogOnCount()
    {
        return getData().getLogOnCount();
    }

    public String[] getWorkstations()
    {
        return getData().getWorkstations();
    }

    public boolean getValidateThroughDirectoryService()
    {
        return getData().getValidateThroughDirectoryService();
    }

    public void setValidateThroughDirectoryService(boolean b)
    {
        getNewData().setValidateThroughDirectoryService(b);
    }

    public String getDistinguishedName()
    {
        return getData().getDistinguishedName();
    }

    public void setDistinguishedName(String distinguishedName)
    {
        getNewData().setDistinguishedName(distinguishedName);
    }

    public boolean getHasFixedLicense()
    {
        return getData().getHasFixedLicense();
    }

    //*************************************************************************
    //*************************************************************************
    //* internal only!!!
    public void setHasFixedLicense(boolean value)
    {
        getNewData().setHasFixedLicense(value);
    }
    //*************************************************************************
    //*************************************************************************

    public int getAccessStartTime1(int day)
    {
        return getData().getAccessStartTime1(day);
    }

    public int getAccessStartTime2(int day)
    {
        return getData().getAccessStartTime2(day);
    }

    public int getAccessEndTime1(int day)
    {
        return getData().getAccessEndTime1(day);
    }

    public int getAccessEndTime2(int day)
    {
        return getData().getAccessEndTime2(day);
    }

    /**
     * day takes a DAY_ constant. All four times are stored together in the pending copy.
     */
    public void setAccessTimes(int day, int startTime1, int startTime2, int endTime1, int endTime2)
    {
        getNewData().setAccessTimes(day, startTime1, startTime2, endTime1, endTime2);
    }

    /**
     * Returns cached data indicating whether this object is pending a server add.
     */
    public boolean isNew()
    {
        return getData().isNew();
    }

    /**
     * Returns the user name.
     */
    public String toString()
    {
        return getName();
    }

    //*************************************************************************
    //*************************************************************************
    //* internal only!!!

    void fixGroupList(Hashtable groupTable)
    {
        //reset it ..
        boolean bItemsRemoved = false;
        // Rebuilds the list from the data's group IDs, looking each one up in groupTable by its
        // Integer key. Every group found has this user registered with it.
        m_groupList = new Vector();

        int[] groupIDs = getData().getGroupIDs();
        for (int i = 0; i < groupIDs.length; i++)
        {
            int nGroupID = groupIDs[i];
            GroupAccount member = (GroupAccount)groupTable.get(new Integer(nGroupID));
            if (member != null)
            {
                m_groupList.addElement(member);
                member.addUserAccount(this);
            }
            else
            {
                // IDs with no group in the table are dropped from the list.
                bItemsRemoved = true;
            }
        }

        // Rewriting the IDs goes through the pending copy, so dropped groups count as a change on
        // the next update.
        if (bItemsRemoved)
            resyncGroupIDs();
    }
    //*************************************************************************
    //*************************************************************************

    /**
     * This is used to update the group membership when a group is removed from the group membership list.
     */
    void resyncGroupIDs()
    {
        //make the ids list up to date
        int[] groupIDs = new int[m_groupList.size()];
        // IDs are written in group list order. The write lands in the pending copy and goes to the
        // server only on update.
        for (int i = 0; i < m_groupList.size(); i++)
            groupIDs[i] = ((GroupAccount)m_groupList.elementAt(i)).getID();

        getNewData().setGroupIDs(groupIDs);
    }

    /**
      * Add the user to a GroupAccount. User can be in more than one group.
      */
    public void addToGroupAccount(GroupAccount group)
    {
        if (group == null)
            Assert.nullArgument("GroupAccount");
        
        // A group from a different server is rejected.
        if (m_server != group.getServer())
            throw new IllegalArgumentException(Res.getString(Res.USER_AND_GROUP_NOT_SAME_SERVER));
        
        int nGroupID = group.getID();
        // -1 is the ID of a group not yet added to the server, so it cannot be referenced.
        if (nGroupID == -1)
            throw new IllegalArgumentException(Res.getString(Res.GROUP_IS_NEW));

        // If the user is already a member, nothing happens, so repeated adds are harmless. The
        // group side changes in memory at once; the ID list waits for update.
        if (!getData().hasGroup(nGroupID))
        {
            //so this is a silent form of adding a user account
            m_groupList.addElement(group);
            group.addUserAccount(this);
            getNewData().addGroupID(nGroupID);
        }
    }

    /**
    * Remove user from a group. To make it persisted, you must call update.
    */
    public void removeFromGroupAccount(GroupAccount group)
    {
        if (group == null)
            Assert.nullArgument("GroupAccount");

        if (m_server != group.getServer())
            throw new IllegalArgumentException(Res.getString(Res.USER_AND_GROUP_NOT_SAME_SERVER));

        int nGroupID = group.getID();
        if (nGroupID == -1)
            throw new IllegalArgumentException(Res.getString(Res.GROUP_IS_NEW));

        // Non-members are ignored. Otherwise the list is rebuilt without the group, and the group
        // drops this user.
        if (getData().hasGroup(nGroupID))
        {
            Vector newGroupList = new Vector();
            int numGroupsListMem = m_groupList.size();

            for (int i = 0; i < numGroupsListMem; i++)
            {
                GroupAccount ga = (GroupAccount)m_groupList.elementAt(i);
                int nGroupAccountID = ga.getID();
                if (nGroupAccountID != nGroupID)
                    newGroupList.addElement(ga);
                else
                    ga.removeUserAccount(this);
            }

            m_groupList = newGroupList;
            resyncGroupIDs();
        }
    }

    /**
      * Returns an array of the group accounts that this user is a member of.
      */
    public GroupAccount[] getGroupAccounts()
    {
        // A fresh array is returned, so changing it does not alter membership.
        GroupAccount[] ret = new GroupAccount[m_groupList.size()];
        m_groupList.copyInto(ret);
        return ret;
    }

    String getDebugString()
    {
        String NEWLINE = System.getProperty("line.separator");
        
        //access debugging info from base class
        StringBuffer buf = new StringBuffer(150);
        buf.append(getData().getDebugString());

        //now append group membership information
        GroupAccount[] grpAccounts = getGroupAccounts();

        buf.append("Groups: " + grpAccounts.length + NEWLINE);
        for (int g = 0; g < grpAccounts.length; g++)
            buf.append("  " + grpAccounts[g].getName() + NEWLINE);

        return buf.toString();
    }

    public void readGuts(Command ioCmd) throws IOException
    {
        getData().readUserInfo(ioCmd);
    }

    public void writeGuts(Command ioCmd) throws IOException
    {
        getData().writeUserInfo(ioCmd);
    }

    /**
     * Updates the server changes. If this UserAccount was new, it is
     * created. Call this to persist changes to the server.
     */
    public void update()
    {
        if (!isDirty())
        {
            // A pending copy that matches the cache is thrown away.
            if (m_newData != null)
                m_newData = null;

            return;
        }
        else if (isNew())
        {
            //we have to mark the password as clean to avoid sending anything
            //but actually, we do want to clear the password that user set
            if (getValidateThroughDirectoryService())
                getData().markPasswordClear();  //but only in this case!

            // The password is marked clear just before this only when validation goes through the
            // directory service. Otherwise the set password is sent with the add.
            new CmdAddUser(m_server, this).execute();

            //communicate new id to the cached groups
            Enumeration groups = m_groupList.elements();
            while (groups.hasMoreElements())
            {
                GroupAccount group = (GroupAccount)groups.nextElement();
                group.removeUserAccountByID(-1);  //remove user account with id of -1
                group.addUserAccount(this);       //add it again with new id
            }

            //must get complete set of user info from server to populate
            //the new 'pending' info
            CmdGetSingleUserInfo cmdAllInfo = new CmdGetSingleUserInfo(m_server, getID());
            // The fetched data becomes the pending copy. The code below then turns it into the
            // cached object.
            cmdAllInfo.execute();
            m_newData = cmdAllInfo.getUserData();
        }
        else
        {
            new CmdModifySpecificUser(m_server, this).execute();
        }

        //make the new info the cached state
        getData().markPasswordClear();
        // getData() returns the pending copy here, and that copy becomes the cache. m_newData is
        // cleared only afterwards; clearing it first would re-cache the old object.
        setCachedObject(getData());
        m_newData = null;
    }

    /**
     * Removes this UseAccount from the server. UserAccount must be in
     * a state not-new before this is called.
     */
    public void remove()
    {
        if (isNew())
            throw new IllegalStateException(Res.getString(Res.USER_IS_NEW));

        // The server removal runs first. If it throws, local group memberships are left as they
        // were.
        new CmdRemoveUser(m_server, getID()).execute();

        //make sure the group accounts no longer hold this user account
        while (m_groupList.size() > 0)
        {
            // Each step rebuilds m_groupList without element 0, so element 0 is always the next
            // group still to process. Groups not in this data's IDs are dropped from a private copy.
            GroupAccount groupAccount = (GroupAccount)m_groupList.elementAt(0);
            if (getData().hasGroup(groupAccount.getID()))
                removeFromGroupAccount(groupAccount);   //autoremoves element.
            else
            {
                groupAccount.removeUserAccount(this);
                Vector rest = (Vector)m_groupList.clone();
                rest.removeElementAt(0);
                m_groupList = rest;
            }
        }
    }

    /**
     * unlock this user account
     */
    public void unlock()
    {
        // These admin operations go to the server immediately, not through update. A new account
        // has no server ID yet, so they are refused.
        if (isNew())
            throw new IllegalStateException(Res.getString(Res.USER_IS_NEW));

        new CmdUserAdminOp(m_server, getID(), 1).execute();
    }

    /**
     * reactivate this user account from suspended status
     */
    public void reactivate()
    {
        if (isNew())
            throw new IllegalStateException(Res.getString(Res.USER_IS_NEW));

        new CmdUserAdminOp(m_server, getID(), 2).execute();
    }

    /**
     * suspend this user account
     */
    public void suspend()
    {
        if (isNew())
            throw new IllegalStateException(Res.getString(Res.USER_IS_NEW));

        new CmdUserAdminOp(m_server, getID(), 3).execute();
    }

    /**
     * force a password change for this user account
     */
    public void forcePasswordChange()
    {
        if (isNew())
            throw new IllegalStateException(Res.getString(Res.USER_IS_NEW));

        new CmdUserAdminOp(m_server, getID(), 4).execute();
    }

    /**
     * Forces this user to be logged off the server.
     */
    public void forceLogoff()
    {
        if (isNew())
            throw new IllegalStateException(Res.getString(Res.USER_IS_NEW));

        new CmdUserAdminOp(m_server, getID(), 11).execute();
    }

    /**
     * Returns true if this UserAccount is equal to a specified UserAccount.
     * The comparison is done on the account's own data.
     * @param other The UserAccount to be compared to this UserAccount
     * @return True if this UserAccount is equal to specified UserAccount
     * @see #isEqualTo(UserAccount,int)
     */
    public boolean isEqualTo(UserAccount other)
    {
        // Compares data only; group membership is not considered.
        return isEqualTo(other, SCOPE_SELF);
    }

    /**
     * Returns a DateTime that represents the time that this UserAccount was created.
     */
    public DateTime getCreatedTime()
    {
        return getData().getCreatedTime();
    }


    public int getLicenseType()
    {
        return getData().getLicenseType();
    }

    public void setLicenseType(int licenseType)
    {
        getNewData().setLicenseType(licenseType);
    }


    public int getBLSSlipGuid()
    {
        return getData().getBLSSlipGuid();
    }

    public void setBLSSlipGuid(int slipGuid)
    {
        getNewData().setBLSSlipGuid(slipGuid);
    }


    public Server getServer()
    {
        return m_server;
    }

    /**
     * Returns false for null. Each scope bit adds one comparison; with no bits set, any non-null
     * account is equal.
     */
    private boolean isEqualTo(UserAccount other, int scope)
    {
        // If rhs is null, return false
        if (other == null)
            return false;

        UserAccount_Data data1, data2;

        if ((scope & SCOPE_SELF) != 0)
        {
            // Compare to the private fields
            data1 = getData();
            data2 = other.getData();

            if (!data1.isEqualTo(data2))
                return false;
        }

        if ((scope & SCOPE_PARENT_GROUPS) != 0)
        {
            // Get the list of Groups that each UserAccount is member of
            GroupAccount[] members1 = this.getGroupAccounts();

            // Get the list of Groups that the other UserAccount is member of
            GroupAccount[] members2 = other.getGroupAccounts();

            // If length is different, return false
            if ((members1.length != members2.length))
            {
                return false;
            }

            // Verify that each Group ID matches exactly
            for (int i = 0; i < members1.length; i++)
            {
                // Groups are compared by position, so the same groups in a different order count
                // as unequal.
                if (members1[i].getID() != members2[i].getID())
                {
                    return false;
                }
            }
        }

        return true;
    }

} //class UserAccount
