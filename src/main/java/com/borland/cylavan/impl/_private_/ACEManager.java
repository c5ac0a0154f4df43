/*
 * Holds one access control entry as three ints (ID, rights bits, flag bits) and moves lists of
 * them between a Command stream and ACE objects. readACL and writeACL share one layout, an entry
 * count followed by ID, rights and flags for each entry, so the two must stay in step. fromRaw and
 * toRaw convert whole arrays between the raw and ACE forms, and they return null when given null.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.ACE;
import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;

public class ACEManager
{
   // ACE flags
   public static final int ACCESS_DENIED  = 0x0001;
   public static final int ACCESS_GRANTED = 0x0002;
   /**
    * The audit and alarm values use bits apart from the access values, so one flags word can
    * combine them, e.g. ACCESS_GRANTED | AUDIT_FAILURE = 0x0042.
    */
   public static final int AUDIT_ALL      = 0x0010;
   public static final int AUDIT_SUCCESS  = 0x0020;
   public static final int AUDIT_FAILURE  = 0x0040;
   public static final int ALARM_FAILURE  = 0x0100;

   public int m_id     = 0;  // The ID of the user or group
   public int m_rights = 0;  // A set of bit flags indicating the permissions
   public int m_flags  = 0;  // A set of bit flags indicating the ACE type
   
   public ACEManager(int id, int rights, int flags)
   {
    m_id = id;
    m_rights = rights;
    m_flags = flags;
   }
   
   public static ACEManager readACE( Command cmd ) throws IOException
   {
      int id =    cmd.readInt();
      int rights =    cmd.readInt();
      int flags =    cmd.readInt();
      return new ACEManager(id, rights, flags );
   }

   public static ACEManager[] readACL( Command cmd ) throws IOException
   {
      int aceCount = cmd.readInt();

      // A count of zero yields an empty array, and a negative count makes this allocation throw
      // NegativeArraySizeException.
      ACEManager[] ace = new ACEManager[aceCount];
      for( int i = 0; i < aceCount; i++ )
      {
         ace[i] = readACE( cmd );
      }
      return ace;
   }   
   
   public static void writeACL(ACEManager[] aceArray, Command cmd) throws IOException
   {
      // A null list is written as a count of zero, which readACL reads back as an empty array
      // rather than null.
      if( aceArray == null )
      {
         aceArray = new ACEManager[0];
      }
             

      int i;
      
      int aceCount = aceArray.length;
      cmd.writeInt(aceCount);
      for(i = 0; i < aceCount; i++)
      {
         // Each entry is written in the same ID, rights, flags order that readACE reads back.
         aceArray[i].write(cmd);
      }         
   }
   public void write(Command cmd) throws IOException
   {
      cmd.writeInt(m_id);
      cmd.writeInt(m_rights);
      cmd.writeInt(m_flags);
   }
   
   public static ACE createFrom(ACEManager rawACE)
   {
      // createACE takes the flags first, unlike the constructor's id, rights, flags order, so the
      // arguments are reordered here.
      return ACEManager.createACE( rawACE.m_flags, rawACE.m_id, rawACE.m_rights );   
   }
   
   public static ACE createACE(int flags, int id, int perms)
   {
      ACE temp = new ACE(id,true);
      temp.setFlags(flags);
      temp.setID(id);
      temp.setPerms(perms);
      return temp;
   }
      
   public static ACE[] fromRaw(ACEManager[] rawACEs)
   {
      if( rawACEs == null )
      {
         return null;
      }

      int count = rawACEs.length;
      ACE[] aces = new ACE[count];
      for( int i = 0; i < count; i++ )
      {
         aces[i] = ACEManager.createFrom( rawACEs[i] );
      }
      
      return aces;
   }
   
   public static ACEManager[] toRaw(ACE[] aces)
   {
      if( aces == null )
      {
         return null;
      }

      int count = aces.length;
      ACEManager[] rawACEs = new ACEManager[count];
      for( int i = 0; i < count; i++ )
      {
         rawACEs[i] = createRaw( aces[i] );
      }

      return rawACEs;
   }
   
   
   /**
    * Reverses createFrom by copying the ACE's ID, permission flags and flags back into raw form.
    */
   protected static ACEManager createRaw(ACE ace) {
      return new ACEManager(ace.getID(), ace.getPermissionFlags(), ace.getFlags());
   }
}
