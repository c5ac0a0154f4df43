/*
 * Logs a user into the server and collects what the server reports back. push sends the login ID,
 * the lower-cased user name and the mangled password. When the connection supports 1.37 it also
 * sends the name again and the new password. pop reads the user ID, the login info and the product
 * codes, then, depending on protocol support, the server configuration options from which the
 * atomic-behavior bit mask is taken. The getters return these results, which are only filled in
 * after pop.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.LoginInfo;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;

import java.io.IOException;
import java.util.Hashtable;

/**
 * @exclude
 */
public class CmdNewServerLogin
   extends CommandMacro
{
   public int getUserID()
   {
      return m_nUserID;
   }
   public LoginInfo getLoginInfo()
   {
      return m_loginInfo;
   }
   public int[] getProductCodes()
   {
      return m_productCodes;
   }

   public CmdNewServerLogin( int nLoginID, String szUserName, byte[] szMangledPassword )
   {
      m_nLoginID = nLoginID;
      m_UserName = szUserName;
      m_mangledPassword = szMangledPassword;
   }
   public boolean isRetrySupported()
   {
      return true;
   }

   public void setNewPassword( byte[] newTag )
   {
      m_newPassword = newTag;
   }

   public int getAtomicBehavior()
   {
      return m_atomicBehavior;
   }

   public Hashtable getServerCfgOptions()
   {
      return m_serverCfgOptions;
   }

   public void push( Command cmd )
      throws IOException
   {
      // The name is lower-cased once, and the same string goes into both name slots.
      String lowercaseName = m_UserName.toLowerCase();
      cmd.writeInt( m_nLoginID );
      cmd.writeString( lowercaseName );
      cmd.writePassword( m_mangledPassword );
      if ( cmd.supports( "1.37" ))
      {
         cmd.writeString( lowercaseName );
         cmd.writePassword( m_newPassword );
      }
   }
   public void pop( Command cmd )
      throws IOException
   {
      m_nUserID = cmd.readInt();
      m_loginInfo = new LoginInfo();
      m_loginInfo.read( cmd );
      byte[] codes = cmd.readRaw();
      m_productCodes = new int[ codes.length ];
      for ( int i = 0; i < codes.length; ++i )
      {
         // Masking turns each signed byte into 0..255, so a byte of -1 becomes product code 255.
         m_productCodes[ i ] = codes[ i ] & 0xff;
      }
      // The 1.58 check comes first, so a connection passing both checks reads the key/value table
      // rather than the single short.
      if ( cmd.supports( "1.58" ))
      {
         int n = cmd.readInt();
         for ( int i = 0; i < n; ++i )
         {
            String key = cmd.readString();
            Variant value = Variant.read( cmd );
            m_serverCfgOptions.put( key, value );
         }
         if ( m_serverCfgOptions.containsKey( s_ATOMIC_BEHAVIOR ))
         {
            m_atomicBehavior =
               ((Variant)(m_serverCfgOptions.get( s_ATOMIC_BEHAVIOR )))
                  .getInt();
         }
      }
      else if ( cmd.supports( "1.54" ))
      {
         m_atomicBehavior = cmd.readShort();
         Variant value = new Variant( m_atomicBehavior );
         // The short is also stored under the AtomicBehavior key, so getServerCfgOptions holds the
         // value on both protocol paths.
         m_serverCfgOptions.put( s_ATOMIC_BEHAVIOR, value );
      }
   }

   public CommandRoute getCommandRoute()
   {
      return m_route;
   }
   private int m_nUserID;
   private LoginInfo m_loginInfo;
   private int[] m_productCodes;
   private String m_UserName;
   private byte[] m_mangledPassword;
   /**
    * Until setNewPassword is called, the second password slot carries the null password.
    */
   private byte[] m_newPassword = UserAccount_Data.getNullPassword();
   private int m_nLoginID;

   /**
    * Bit flags that combine in the atomic-behavior value: 1, 2, 4 and 8.
    */
   public static final int ATOMIC_BEHAVIOR_DISABLED = 1;
   public static final int ATOMIC_BEHAVIOR_CHECKIN_DISABLED = 1 << 1;
   public static final int ATOMIC_BEHAVIOR_VCM_DISABLED = 1 << 2;
   public static final int ATOMIC_BEHAVIOR_VCM_CLIENT_OPTION = 1 << 3;
   private int m_atomicBehavior = 0;
   private static final String s_ATOMIC_BEHAVIOR =
      "AtomicBehavior";

   private Hashtable /* <String, Variant> */ m_serverCfgOptions =
      new Hashtable();

   private static final CommandRoute m_route = new CommandRoute(
      (int)0x10000000L,
      0x00000 << 16,
      14,
      "SRVR_CMD_SERVER_LOGIN" );
}
