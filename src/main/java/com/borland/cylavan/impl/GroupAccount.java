/*
 * Models an editable group account on a server and its place in a group tree, holding links to its
 * parent, its subgroups and its user accounts, plus a lazily built list of member user IDs. Edits
 * go to a private copy of the cached data, which update() sends to the server with an add or
 * modify command and then makes the cached state. Membership is answered either from member IDs
 * fetched from the server or by walking UserAccount objects, chosen by whether the server reports
 * the group-members feature. Removal, removability and equality checks walk the subgroup tables
 * recursively.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CmdAddGroup;
import com.borland.cylavan.impl._private_.CmdGetGroupMemberIDs;
import com.borland.cylavan.impl._private_.CmdModifyGroup;
import com.borland.cylavan.impl._private_.CmdRemoveGroup;
import com.borland.cylavan.impl._private_.GroupAccountImpl;
import com.borland.cylavan.impl._private_.GroupAccount_Data;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.QuickSort;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class GroupAccount extends GroupAccountImpl
{
   public static final int ID_ALL_USERS = 0x80000000;

   private Server m_server;
   /**
    * Parent in the in-memory tree; null makes this group a root, which update() refuses for a new
    * group.
    */
   private GroupAccount m_parent = null;
   /**
    * Direct subgroups keyed by their Integer ID at the time they were added, so a group whose ID
    * changes must be removed and re-added, as update() does.
    */
   private Hashtable m_subgroups = new Hashtable();
   private Hashtable m_users = new Hashtable();
   /**
    * Integer IDs of direct members, built on first use by getMemberUserIDs and kept in step by
    * addUserAccount and removeUserAccountByID.
    */
   private Vector m_memberUserIDs = null;
   /**
    * Pending edits; null means there are no unsaved changes and reads come from the cached object.
    */
   private GroupAccount_Data m_newData = null;

   GroupAccount( Server server, GroupAccount_Data data )
   {
      super( data );
      m_server = server;
   }

   private GroupAccount_Data getData()
   {
      // Reads prefer the pending copy, so getters show unsaved changes before update() runs.
      return (m_newData == null ? (GroupAccount_Data) getCachedObject() : m_newData);
   }

   private GroupAccount_Data getNewData()
   {
      // Copy on first write: the first setter call clones the cached data, every later setter
      // edits that same copy, and isDirty turns true.
      if (m_newData == null)
      {
         m_newData = (GroupAccount_Data)getData().copy();
      }
      return m_newData;
   }

   private boolean isDirty()
   {
      // A new group counts as dirty even with no edits, so update() sends it to the server.
      return isNew() || m_newData != null;
   }

   public GroupAccount copy()
   {
      // The clone gets its own copy of the data but shares the parent link and the same subgroup,
      // user and member-ID tables, so membership changes made through either instance are seen by
      // both.
      GroupAccount acc = new GroupAccount(m_server, (GroupAccount_Data)getData().copy());
      acc.m_parent = m_parent;
      acc.m_subgroups = m_subgroups;
      acc.m_users = m_users;
      acc.m_memberUserIDs = m_memberUserIDs;
      return acc;
   }

   // Create local new group
   public GroupAccount( Server server )
   {
      super(new GroupAccount_Data());
      // A null server is reported through Assert.nullArgument before the field is set.
      if( server == null )
         Assert.nullArgument("Server");
      m_server = server;
   }  

   private boolean isUserInfoPublic()
   {
      // Read on every call, whereas Group reads the same feature once in its constructor.
      return m_server.getSupportedFeatures().hasGroupMembers();
   }

   public boolean isNew()
   {
      return getData().isNew();
   }

   public boolean isDeleted()
   {
      return getData().isDeleted();
   }
   
   void setDeleted( boolean bDeleted )
   {
      getNewData().setDeleted(bDeleted);
   }
   
   public int getID()
   {
      return getData().getID();
   }

   public void setID( int id )
   {
      getNewData().setID( id );
   }

   public String getName()
   {
      return getData().getName();
   }

   public void setName( String name )
   {
      getNewData().setName( name );
   }

   public String getFullName()
   {
      // Builds a backslash-separated path from the group just below the root down to this one,
      // leaving the root's name out. For a tree Root > A > B, B yields "A\B" and A yields "A".
      String sName = getName();
      GroupAccount ga = getParent();
      if( ga != null && !ga.isRoot() )
         sName = ga.getFullName() + "\\" + sName;
      return sName;
   }
   
   public String getDescription()
   {
      return getData().getDescription();
   }

   public void setDescription( String description )
   {
      getNewData().setDescription( description );
   }

   public boolean isRoot()
   {
      // Root status depends only on the in-memory parent link, not on the stored parent ID.
      return m_parent == null;
   }

   public GroupAccount getParent()
   {
      return m_parent;
   }

   /* package */ int getParentID()
   {
      return getData().getParentID();
   }

   /**
    * Sets this GroupAccount's parent data.
    * @param newParent the new parent to associate this GroupAccount's ParentID with.
    * Pass <code>null</code> to make this a top-level group.
    */
   public void setParent( GroupAccount newParent )
   {
      // Keeps both sides of the link consistent: detaches from the old parent's subgroup table,
      // attaches to the new one, and changes the stored parent ID only when it really differs, so
      // re-linking to the same ID does not make the group dirty. Passing null stores -1.
      if( newParent != m_parent )
      {
         if( m_parent != null )
            m_parent.removeGroupAccount( this );

         m_parent = newParent;

         if( m_parent != null )
         {
            m_parent.addGroupAccount( this );
            if( getParentID() != m_parent.getID() )
            {
               // Only mark dirty if parentID changed.
               getNewData().setParentID( m_parent.getID() );
            }
         }
           
         else if( getParentID() != -1 )
         {
            // Only mark dirty if parentID changed.
            getNewData().setParentID( -1 );
         }
      }
   }

   public int getPermissionsFlags()
   {
      return getData().getPermissionsFlags();
   }

   public boolean hasPermission( int permissionMask )
   {
      return getData().hasPermission( permissionMask );
   }

   /**
    * Adds the given permission to the list of permissions.
    */
   public void addPermission( int permissionMask )
   {
      getNewData().addPermission( permissionMask );
   }

   /**
    * Removes the given permission from the list of permissions.
    */
   public void removePermission( int permissionMask )
   {
      getNewData().removePermission( permissionMask );
   }

   public Server getServer()
   {
      return m_server;
   }

   public GroupAccount[] getSubGroupAccounts()
   {
      // Order follows Hashtable enumeration, not ID or insertion order.
      GroupAccount[] subAccounts = new GroupAccount[m_subgroups.size()];

      int i=0;
      Enumeration enumeration = m_subgroups.elements();
      while( enumeration.hasMoreElements() )
      {
         subAccounts[i++] = (GroupAccount)enumeration.nextElement();
      }

      return subAccounts;
   }

   public UserAccount[] getUserAccounts()
   {
      // Call getUserAccounts to force initialization
      if (! isNew())
         getServer().getAdministration().getUserAccounts();

      // For a new group only the users linked locally through addUserAccount are returned.
      UserAccount[] userAccounts = new UserAccount[m_users.size()];

      int i=0;
      Enumeration enumeration = m_users.elements();
      while( enumeration.hasMoreElements() )
      {
         userAccounts[i++] = (UserAccount)enumeration.nextElement();
      }

      return userAccounts;
   }

   public boolean isMember( int userID )
   {
      // Both paths search this group and every subgroup below it, so a user of a subgroup counts
      // as a member.
      if( isUserInfoPublic() )
         return isMember_USERIDS_MADE_PUBLIC( userID );
      else
         return isMemberOld( userID );
   }

   boolean isMemberOld( int userID )
   {
      UserAccount[] users = getUserAccounts();
      for( int i=0; i<users.length; i++ )
      {
         if( users[i].getID() == userID )
            return true;
      }

      Enumeration enumeration = m_subgroups.elements();
      while( enumeration.hasMoreElements() )
      {
         if( ((GroupAccount)enumeration.nextElement()).isMemberOld( userID ) )
            return true;
      }

      return false;
   }

   boolean isMember_USERIDS_MADE_PUBLIC( int userID )
   {
      // Looks in the lazily built ID list, which with the group-members feature costs one server
      // request per group the first time that group is visited.
      if( getMemberUserIDs().contains( new Integer(userID) ) )
         return true;
      
      Enumeration enumeration = m_subgroups.elements();
      while( enumeration.hasMoreElements() )
      {
         if( ((GroupAccount)enumeration.nextElement()).isMember_USERIDS_MADE_PUBLIC( userID ) )
            return true;
      }

      return false;
   }
   
   public void update() throws IllegalStateException
   {
      if( !isDirty() )
         return;

      // A new group is sent with an add command and must already have a parent; any other dirty
      // group gets a modify command.
      if( isNew() )
      {
         if( isRoot() )
            throw new IllegalStateException( Res.getString(Res.NULL_PARENT_GROUP) );        

          CmdAddGroup cmd = new CmdAddGroup( m_server, this );
          cmd.execute();

          // Update the parent's child group list, dropping the entry stored
          // under ID -1 and adding this group again...
          GroupAccount parent = getParent();
          parent.removeGroupAccountByID( -1 );
          // Re-adding keys the entry by getID() as it stands after the add command has run.
          parent.addGroupAccount(this);         
      }
      else
      {
         CmdModifyGroup cmd = new CmdModifyGroup( m_server, this );
         cmd.execute();
      }   

      // The pending copy becomes the cached object and is dropped, so isDirty is false until the
      // next setter call.
      setCachedObject( getData() );
      m_newData = null;
   }

   public void remove() throws IllegalStateException
   {
      // Refuses new groups, then groups that getCanRemove rejects, with a message saying whether
      // the group is built in or would leave a user with no group.
      if ( isNew() )
         throw new IllegalStateException( Res.getString(Res.GROUP_IS_NEW) );
      else if ( !getCanRemove() )
          if ( isBuiltin() )
             throw new IllegalStateException( Res.getString(Res.GROUP_NO_REMOVE_BUILT_IN) );
          else
             throw new IllegalStateException( Res.getString(Res.GROUP_NO_GROUP_MEMBERSHIP) );

      Vector groupsToClean = new Vector();
      // Lists this group first and then its descendants, so commands go out parent before child.
      findAllGroups( groupsToClean );
      for ( int i = 0; i < groupsToClean.size(); i++ )
      {
         GroupAccount cur = (GroupAccount)groupsToClean.elementAt(i);
         Server server = cur.getServer();
         CmdRemoveGroup cmd = new CmdRemoveGroup( cur.getID() );
         // Each group is removed on the server by its own command, using the server's connection
         // and session ID.
         cmd.execute( server.useConnection(), server.getSession().getID(), 0, 0 );
         cur.setDeleted(true);
         cur.m_parent.removeGroupAccount( cur );         
         // setParent(null) repeats the removal from the old parent, which has no effect on the
         // Hashtable the second time, and stores -1 as the parent ID.
         cur.setParent(null);
         // Users are unlinked from each removed group and every such user is saved at once with
         // update().
         UserAccount[] users = cur.getUserAccounts();
         for( int j=0; j<users.length; j++ )
         {
            UserAccount user = users[j];
            user.removeFromGroupAccount( cur );
            user.update();
         }
      }
   }

   public boolean getCanRemove()
   {
       if ( isBuiltin() )
           return false;

       Vector groupsToClean = new Vector();
       Vector usersToUpdate = new Vector();
       // Gathers this subtree's groups and the direct users of each, every one listed once.
       findAllGroupsAndUsers( groupsToClean, usersToUpdate );
       for ( int i = 0; i < usersToUpdate.size(); i++ )
       {
           UserAccount curUser = (UserAccount)usersToUpdate.elementAt( i );
           // Example: a user in this group and one of its subgroups only would be left with no
           // group, so removal is refused; a user also in a group outside the subtree does not
           // block it.
           if ( wouldOrphanUser( curUser, groupsToClean ) )
               return false;
       }
       return true;
   }

   public boolean isBuiltin()
   {
      return getData().isBuiltin();
   }


   private void findAllGroupsAndUsers( Vector groupsToClean, Vector usersToUpdate )
   {
      if ( !groupsToClean.contains( this ) )
         groupsToClean.addElement( this );
      UserAccount[] users = getUserAccounts();
      for( int i = 0; i < users.length; i++)
      {
         if ( !usersToUpdate.contains( users[i] ) )
            usersToUpdate.addElement( users[i] );
      }
      Enumeration enumeration = m_subgroups.elements();
      while( enumeration.hasMoreElements() )
         ((GroupAccount)enumeration.nextElement()).findAllGroupsAndUsers( groupsToClean, usersToUpdate );      
   }

   private void findAllGroups( Vector groups )
   {
      if ( !groups.contains( this ) )
         groups.addElement( this );

      Enumeration enumeration = m_subgroups.elements();
      while( enumeration.hasMoreElements() )
         ((GroupAccount)enumeration.nextElement()).findAllGroups( groups );
   }

   private boolean wouldOrphanUser( UserAccount userAccount, Vector groupsToClean )
   {
      // True only when every group of the user is in the removal set; a user with no groups at all
      // also counts as orphaned.
      GroupAccount[] usersGroups = userAccount.getGroupAccounts();
      for ( int i = 0; i < usersGroups.length; i++ )
      {
         if ( !groupsToClean.contains( usersGroups[i] ) )
            return false;
      }   
      return true;
   }

   // read from server
   public void readGuts(Command inCmd) throws java.io.IOException
   {
      // Reads into the pending copy when there is one, otherwise straight into the cached data.
      getData().read( inCmd );
   }
   
   // write to server
   public void writeGuts( Command localCommand ) throws IOException
   {
      getData().write( localCommand );
   }

   private void addGroupAccount(GroupAccount ga)
   {
      // Keyed by the ID the group has right now; for a duplicate ID the first entry is kept.
      Integer id = new Integer(ga.getID());
      if( !m_subgroups.containsKey(id) )
         m_subgroups.put(id, ga);
   }

   private boolean hasGroupAccount(GroupAccount ga)
   {
      Integer id = new Integer(ga.getID());
      return m_subgroups.containsKey(id);
   }

   private void removeGroupAccount(GroupAccount ga)
   {
      removeGroupAccountByID(ga.getID());
   }

   void removeGroupAccountByID(int id)
   {
      m_subgroups.remove(new Integer(id));
   }

   void print(int depth)
   {
      StringBuffer sb = new StringBuffer();
      // Four spaces per depth level; users get two extra spaces and a star.
      for( int i=0; i<depth*4; i++ )
      {
         sb.append(" ");
      }
      String indent = sb.toString();

      System.out.println(indent + this.getName());

      UserAccount[] accounts = getUserAccounts();
      for( int i=0; i<accounts.length; i++)
      {
         System.out.println(indent + "  *" + accounts[i].getName());
      }

      Enumeration enumeration = m_subgroups.elements();
      while( enumeration.hasMoreElements() )
      {
         ((GroupAccount)enumeration.nextElement()).print( depth+1 );
      }
   }

   static void printTest( GroupAccount[] accounts )
   {
      for( int i=0; i<accounts.length; i++ )
      {
         GroupAccount ga = accounts[i];
         // Only parentless groups start a tree, since print walks their subgroups itself.
         if( ga.getParent() == null )
            ga.print(0);
      }
   }

   void addUserAccount(UserAccount ua)
   {
      // Adds to both the user table and the ID list without duplicates; touching the ID list may
      // first fetch it from the server.
      Integer id = new Integer(ua.getID());
      if( !m_users.containsKey(id) )
         m_users.put(id, ua);
      if( !getMemberUserIDs().contains( id ) )
         getMemberUserIDs().addElement( id );
   }

   void removeUserAccount(UserAccount ua)
   {
      removeUserAccountByID( ua.getID() );
   }

   void removeUserAccountByID(int id)
   {
      Integer ID = new Integer(id);
      m_users.remove(ID);
      getMemberUserIDs().removeElement( ID );
   }

   private Vector getMemberUserIDs()
   {
      if( m_memberUserIDs == null )
      {
         // With the group-members feature the list starts from a non-recursive server fetch;
         // otherwise it starts empty and grows only through addUserAccount.
         if( isUserInfoPublic() )
            setUserIDs( fetchMemberUserIDs( false ) );
         else
            m_memberUserIDs = new Vector();
      }
      return m_memberUserIDs;
   }

   private void setUserIDs( int[] newUserIDs )
   {
      m_memberUserIDs = new Vector();
      for( int i=0; i<newUserIDs.length; i++ )
         m_memberUserIDs.addElement( new Integer(newUserIDs[i]) );
   }

   /* package */ int[] getUserIDs()
   {
      Vector v = getMemberUserIDs();
      int n = v.size();
      int[] iArray = new int[n];
      Integer[] iaObj = new Integer[n];
      // copyInto needs an Integer array at least as large as the Vector; each element is then
      // unboxed.
      v.copyInto(iaObj);
      for( int i=0; i<n; i++ )
         iArray[i] = iaObj[i].intValue();
      return iArray;
   }

   private int[] getIntArray( Hashtable h )
   {
      int n = h.size();
      Enumeration enumeration = h.elements();
      // Fills from the end, so the result is the table's enumeration order reversed; it reads the
      // values, which the callers store equal to their keys.
      int[] iArray = new int[n];
      while( enumeration.hasMoreElements() )
      {
         iArray[--n] = ((Integer)enumeration.nextElement()).intValue();
      }
      return iArray;
   }

   private void getUserIDsFromAccounts( boolean bRecursive, Hashtable h )
   {
      // Adds this group's direct users, then recurses into each subgroup whatever bRecursive is;
      // the shared table drops duplicates, so a user in a group and in its subgroup appears once.
      int[] ids = getUserIDsFromAccounts(false);
      for( int i=0; i<ids.length; i++ )
      {
         Integer id = new Integer(ids[i]);
         h.put(id, id);
      }

      GroupAccount[] gas = getSubGroupAccounts();
      for( int i=0; i<gas.length; i++ )
         gas[i].getUserIDsFromAccounts(bRecursive, h);
}

   int[] getUserIDsFromAccounts( boolean bRecursive )
   {
      // Recursive gives the user IDs of this group and all descendants, each once; non-recursive
      // gives the direct users in table order.
      if( bRecursive )
      {
         Hashtable h = new Hashtable();
         this.getUserIDsFromAccounts(bRecursive, h);
         return getIntArray(h);
      }
      else
      {
         UserAccount[] accounts = getUserAccounts();
         int[] ids = new int[accounts.length];
         for( int i=0; i<accounts.length; i++ )
         {
            ids[i] = accounts[i].getID();
         }
         return ids;
      }
   }

   private void hashtablePutAll( Hashtable src, Hashtable dest )
   {
      Enumeration enumeration = src.elements();
      while( enumeration.hasMoreElements() )
      {
         Object value = enumeration.nextElement();
         // Each value becomes both key and value in dest, so dest acts as a set.
         dest.put(value, value);
      }
   }

   private void getUserIDsFromFetchedHahstables( boolean bRecursive,
                                                 Hashtable userIDs, Hashtable fetched )
   {
      // Merges this group's member set from the fetched table, then, when recursive, the sets of
      // every subgroup below it.
      hashtablePutAll( (Hashtable)fetched.get(new Integer(this.getID())), userIDs );

      if( !bRecursive )
         return;

      GroupAccount[] subs = getSubGroupAccounts();
      for( int i=0; i<subs.length; i++ )
         subs[i].getUserIDsFromFetchedHahstables(bRecursive, userIDs, fetched);
   }

   /* package */ int[] fetchMemberUserIDs( boolean bRecursive )
   {
      if( bRecursive )
      {
         CmdGetGroupMemberIDs cmd = null;
         int[][] memberIDs = null;
         int[] joinGroupIDs = null;
         Hashtable joinTable;

         try
         {
            // A single request with ID -1, whose reply gives member lists and group IDs as
            // parallel arrays, paired by index below.
            cmd = new CmdGetGroupMemberIDs( m_server, -1 );
            cmd.execute();

            memberIDs = cmd.getMemberIDs();
            joinGroupIDs = cmd.getIDs();
         }
         catch( ServerException ex )
         {
            // On the user-group-not-found error this falls back to one request per group known to
            // the administration, building the same parallel arrays; any other error is rethrown.
            if( Group.isUserGroupNotFoundException(ex) )
            {
               GroupAccount[] groupAccounts = m_server.getAdministration().getGroupAccounts();
               memberIDs = new int[groupAccounts.length][];
               joinGroupIDs = new int[groupAccounts.length];
               for( int i=0; i<groupAccounts.length; i++ )
               {
                  cmd = new CmdGetGroupMemberIDs( m_server, groupAccounts[i].getID() );
                  cmd.execute();
                  memberIDs[i] = cmd.getMemberIDs()[0];
                  joinGroupIDs[i] = groupAccounts[i].getID();
               }
            }
            else
               throw ex;
         }

         // Convert Command data to convenient hashtable form
         joinTable = new Hashtable();
         // Turns the parallel arrays into a table from group ID to its set of user IDs. Example:
         // IDs [10, 20] with lists [[1,2],[2,3]] give 10→{1,2} and 20→{2,3}, and walking group 10
         // with subgroup 20 yields {1,2,3}.
         for( int i=0; i<memberIDs.length; i++ )
         {
            Hashtable memberIDTable = new Hashtable();

            int[] ids = memberIDs[i];
            for( int j=0; j<ids.length; j++ )
            {
               Integer userID = new Integer(ids[j]);
               memberIDTable.put(userID, userID);
            }

            Integer joinGroupID = new Integer( joinGroupIDs[i] );
            joinTable.put(joinGroupID, memberIDTable);
         }

         Hashtable userIDs = new Hashtable();
         getUserIDsFromFetchedHahstables( bRecursive, userIDs, joinTable);
         return getIntArray(userIDs);
      }
      else
      {
         // Non-recursive: one request for this group's own ID, taking the first member list of the
         // reply.
         CmdGetGroupMemberIDs cmd = new CmdGetGroupMemberIDs( m_server, getID() );
         cmd.execute();
         return cmd.getMemberIDs()[0];
      }
   }

   /**
    * Bit flags that choose which parts isEqualTo compares; they can be ORed together, and
    * SCOPE_ALL sets every bit.
    */
   private static final int SCOPE_SELF = 0x1;
   private static final int SCOPE_PARENT_GROUP = 0x2;
   private static final int SCOPE_MEMBER_USERS = 0x4;
   private static final int SCOPE_MEMBER_GROUPS = 0x8;
   private static final int SCOPE_ALL = 0xFFFFFFFF;

   public boolean isEqualTo( GroupAccount other )
   {
       // The public test compares the group's own data only, not its parent, subgroups or users.
       return isEqualTo( other, SCOPE_SELF );
   }

   /**
    * Checks for equality between this object's data and another object's
    * data. When comparing two instances of GroupAccount, use this test, rather than
    * the equals() method. The equals() method checks for identical references.
    *
    * @param other GroupAccount The object with which this object will be compared.
    * @return boolean Whether the two objects' data are the same.
    */
    private boolean isEqualTo( GroupAccount other, int testScopeFlags )
    {
      if( other == null )
         return false;
      if( ((testScopeFlags & SCOPE_SELF) != 0) && !getData().isEqualTo(other.getData()) )
         return false;
      // This step fails only when both groups have a parent and their stored parent IDs differ; a
      // root compared with a non-root passes it.
      if( ((testScopeFlags & SCOPE_PARENT_GROUP) != 0) &&
           this.isRoot() == other.isRoot() && !this.isRoot() &&
           this.getParentID() != other.getParentID() )
         return false;

      GroupAccount[] mySubgroups = null;
      GroupAccount[] otherSubgroups = null;       
      UserAccount[] myUsers = null;
      UserAccount[] otherUsers = null;

      if( (testScopeFlags & SCOPE_MEMBER_GROUPS) != 0 )
      {
          mySubgroups = this.getSubGroupAccounts();
          otherSubgroups = other.getSubGroupAccounts();

          // Counts are compared first so the ID loops below can index both arrays with one length.
          if( mySubgroups.length != otherSubgroups.length )
              return false;
      }

      if( (testScopeFlags & SCOPE_MEMBER_USERS) != 0 )
      {
          myUsers = this.getUserAccounts();
          otherUsers = other.getUserAccounts();

          if( myUsers.length != otherUsers.length )
              return false;
      }

      if( (testScopeFlags & SCOPE_MEMBER_GROUPS) != 0 )
      {
          // Compares IDs by position first; only on a mismatch are both ID lists sorted and
          // compared again, so [3,5] against [5,3] still match.
          boolean bDiffers = false;
          int len = mySubgroups.length;
          for( int i=0; i<len; i++ )
          {
              if( mySubgroups[i].getID() != otherSubgroups[i].getID() )
              {
                  bDiffers = true;
                  break;
              }
          }
          if( bDiffers )
          {
              int[] myIds = new int[len];
              for( int i=0; i<len; i++ )
                  myIds[i] = mySubgroups[i].getID();
              int[] otherIds = new int[len];
              for( int i=0; i<len; i++ )
                  otherIds[i] = otherSubgroups[i].getID();

              QuickSort.sortInts( myIds );
              QuickSort.sortInts( otherIds );
              for( int i=0; i<len; i++ )
              {
                  if( myIds[i] != otherIds[i] )
                      return false;
              }
          }
      }

      if( (testScopeFlags & SCOPE_MEMBER_USERS) != 0 )
      {
          boolean bDiffers = false;
          int len = myUsers.length;
          // User IDs are compared by position, so the same users in a different enumeration order
          // give false here.
          for( int i=0; i<myUsers.length; i++ )
          {
              if( myUsers[i].getID() != otherUsers[i].getID() )
                  return false;
          }
          if( bDiffers )
          {
              int[] myIds = new int[len];
              for( int i=0; i<len; i++ )
                  myIds[i] = myUsers[i].getID();
              int[] otherIds = new int[len];
              for( int i=0; i<len; i++ )
                  otherIds[i] = otherUsers[i].getID();

              QuickSort.sortInts( myIds );
              QuickSort.sortInts( otherIds );
              for( int i=0; i<len; i++ )
              {
                  if( myIds[i] != otherIds[i] )
                      return false;
              }
          }
      }

      return true;
    }
}
