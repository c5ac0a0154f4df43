package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CacheRef;
import com.borland.cylavan.impl._private_.CmdGetGroupMembershipForUser;
import com.borland.cylavan.impl._private_.Group_Data;
import com.borland.cylavan.impl.util.QuickSort;

public final class Group extends CacheRef
{
   private Server m_server;
   private boolean m_bUserIDsMadePublic = false;

   Group( Server server, Group_Data data )
   {
      super(data);
      m_server = server;
      // The feature flag is read once here. It decides between asking the server for member IDs
      // and deriving them from the loaded user accounts.
      m_bUserIDsMadePublic = m_server.getSupportedFeatures().hasGroupMembers();
   }

   private Group_Data getData()
   {
      return (Group_Data) getCachedObject();
   }

   public Group copy()
   {
      return new Group(m_server, (Group_Data)getData().copy() );
   }

   /**
    * Checks for equality between this object's data and another Group object's
    * data. When comparing two instances of Group, use this test, rather than
    * the equals() method. The equals() method checks for identical references.
    *
    * @param other Group The object with which this object will be compared.
    * @return boolean Whether the two objects' data are the same.
    */
   public boolean isEqualTo( Group other )
   {
      if( other == null )
         return false;

      // Equal data is not enough: the direct member IDs must also match as sets, in any order.
      if( getData().isEqualTo(other.getData()) )
      {
         int[] userIDs = fetchMemberUserIDs( false );
         int[] otherIDs = other.fetchMemberUserIDs( false );
         if( userIDs.length != otherIDs.length )
            return false;

         boolean bDiffers = false;
         int n = userIDs.length;
         for( int i=0; i<n; i++ )
         {
            if( userIDs[i] != otherIDs[i] )
            {
               bDiffers = true;
               break;
            }
         }

         // A cheap positional pass runs first. Only on a mismatch are both arrays sorted, so [3,1]
         // and [1,3] still compare equal.
         if( bDiffers )
         {
            QuickSort.sortInts( userIDs );
            QuickSort.sortInts( otherIDs );

            for( int i=0; i<n; i++ )
            {
               if( userIDs[i] != otherIDs[i] )
                  return false;
            }
            return true;
         }
         return true;
      }
      return false;
   }

   /**
    * Returns the <code>Server</code> that
    * this group belongs to.
    */
   public Server getServer()
   {
      return m_server;
   }
   
   /**
    * Returns an integer identifier for this group that
    * is unique within the <code>Server</code>.
    */
   public int getID()
   {
      return getData().getID();
   }

   private GroupAccount getGroupAccount()
   {
      return m_server.getAdministration().findGroupAccount( getID() );
   }

   public int[] fetchMemberUserIDs( boolean bRecursive )
   {
      // A deleted group reports no members as an empty array, never null.
      if( isDeleted() )
         return new int[0];

      GroupAccount ga = getGroupAccount();
      if( ga != null && !ga.isDeleted() )
      {
         try 
         {
            if( m_bUserIDsMadePublic )
               return ga.fetchMemberUserIDs( bRecursive );
            else
               return ga.getUserIDsFromAccounts( bRecursive );
         } 
         catch( ServerException ex )
         {
            // Only the group-not-found error triggers a refresh of the administration accounts and
            // a retry. The retry looks the group account up again; every other server error is
            // rethrown.
            if( isUserGroupNotFoundException(ex) )
            {
               m_server.getAdministration().refreshAccounts();
               return fetchMemberUserIDs( bRecursive );
            }
            else
               throw ex;
         }
      }
      return new int[0];
   }
   
   static boolean isUserGroupNotFoundException(ServerException ex)
   {
      String className = ex.getClassName();
      int errorCode = ex.getErrorCode();
      // This matches on both the exception class name and the error code. Either one alone does
      // not count.
      return( className.equals("CStSecurityException") && (errorCode == 7) );
   }

   /**
    * Determines whether the provided integer represents the
    * ID of a user who is a member of this group.
    */
   public boolean isMember( int userID )
   {
      Server server = getServer();
      // For the logged-in user, when the server supports the command, the server is asked
      // directly. Other users go through the group account.
      if( userID == server.getLoggedInUserID() && CmdGetGroupMembershipForUser.isSupported(getServer()) )
         return server.isMyAccountMemberOf(this);

      if( isDeleted() || getGroupAccount() == null )
         return false;
      else
         return getGroupAccount().isMember( userID );
   }

   public String getName()
   {
      return getData().getName();
   }

   public boolean isDeleted()
   {
      return getData().isDeleted();
   }

   public String toString()
   {
      return getName();
   }

   String getDebugString()
   {
      return "Group: " + getName()
         + " (id: 0x" + Integer.toHexString(getID())
         + (isDeleted() ? " deleted)" : ")" );
   }
}
