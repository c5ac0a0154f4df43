/*
 * Wraps one User account for editing. Each contact setter writes to the account only when the new
 * value differs from the current one, and then sets a modified flag, so wasAccountModified reports
 * whether anything changed since setMyAccount. updateAccount hands the changes to the account's
 * own update. The model also builds, once per account, a sorted list of the active server groups
 * the user belongs to.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Group;
import com.cylavan.User;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import java.util.Locale;
import java.util.Vector;

/**
 * The main data model for the My Account editor dialog.
 */
public class MyAccountModel
{
   /**
    * Setting a new account clears the cached group list and the modified flag. The other methods,
    * apart from getMembershipGroups, assume an account was set first.
    */
   public void setMyAccount( User account )
   {
      m_account      = account;
      m_membership   = null;
      m_modified     = false;
   }

   public User getMyAccount()
   {
      return ( m_account );
   }

   public int getMinimumPasswordLength()
   {
      return ( m_account.getMinimumPasswordLength() );
   }

   public boolean isBlankAllowed()
   {
      return ( m_account.getMinimumPasswordLength() == 0 );
   }

   public void setName( String name )
   {
       // Compares against the account's current name with equals, so that name must be non-null.
       // An unchanged name leaves the flag as it was.
       if ( !m_account.getName().equals(name) )
       {
          m_account.setName( name );
          m_modified = true;
       }
   }

   public void setEmailAddress( String emailAddress )
   {
      if ( !m_account.getEmailAddress().equals(emailAddress) )
      {
         m_account.setEmailAddress( emailAddress );
         m_modified = true;
      }
   }

   public void setPhoneNumber( String phoneNumber )
   {
      if ( !m_account.getPhoneNumber().equals(phoneNumber) )
      {
         m_account.setPhoneNumber( phoneNumber );
         m_modified = true;
      }
   }

   public void setVoiceMailNumber( String voiceNumber )
   {
      if ( !m_account.getVoiceMailNumber().equals(voiceNumber)  )
      {
         m_account.setVoiceMailNumber( voiceNumber );
         m_modified = true;
      }
   }

   public void setPagerNumber( String pagerNumber )
   {
      if ( !m_account.getPagerNumber().equals(pagerNumber) )
      {
         m_account.setPagerNumber( pagerNumber );
         m_modified = true;
      }
   }

   public void setFaxNumber( String faxNumber )
   {
      if ( !m_account.getFaxNumber().equals(faxNumber) )
      {
         m_account.setFaxNumber( faxNumber );
         m_modified = true;
      }
   }

   public void setPostalAddress( String postalAddress )
   {
      // Postal addresses are compared through SDKDisplayNames.isCRLFEqual instead of equals.
      if ( !SDKDisplayNames.isCRLFEqual(m_account.getPostalAddress(), postalAddress) )
      {
         m_account.setPostalAddress( postalAddress );
         m_modified = true;
      }
   }

   /**
    * This setter does no comparison, so any call, even with the same password, marks the account
    * modified.
    */
   public void setPassword( String pwd )
   {
      m_account.setPassword( pwd );
      m_modified = true;
   }

   /**
    * The modified flag is not reset here; it stays true until setMyAccount runs again.
    */
   public void updateAccount()
   {
      m_account.update();
   }

   public boolean wasAccountModified()
   {
      return ( m_modified );
   }

   public Group[] getMembershipGroups()
   {
      if ( m_account == null )
         return ( null );

      // Built on the first call for an account and cached until setMyAccount clears it.
      if ( m_membership == null )
      {
         Group       active[] = m_account.getServer().getActiveGroups();
         Vector      v        = new Vector();
         for ( int i = 0; i < active.length; i++ )
         {
            Group g = active[i];
            if ( m_account.isMemberOf(g) )
               v.addElement( g );
         }
         m_membership = new Group[v.size()];
         v.copyInto( m_membership );

         // Sorts by lower-cased toString in the default locale, so groups named beta and Alpha
         // come out as Alpha, beta. An account in no active group yields an empty array, not null.
         QuickSort.sortArray( m_membership, new SortCompare()
            {
               public int compare( Object l, Object r )
               {
                  return ( ((Group)l).toString().toLowerCase(Locale.getDefault())
                     .compareTo(((Group)r).toString().toLowerCase(Locale.getDefault())) );
               }
            } );
      }

      return ( m_membership );
   }

   private User      m_account;
   private boolean   m_modified     = false;
   private Group     m_membership[] = null;

   /**
    * The maximum allowed password length.
    */
   public final static int MAX_PASSWORD_LENGTH = 127;
}
