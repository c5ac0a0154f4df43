/*
 * Refreshes a class's property definitions, reusing cached data when nothing has changed. The
 * constructor takes the snapshot time from the previous Type_Data. push sends that time and, when
 * the connection passes the 100/1.9 check, the flag naming the required translation fields. pop
 * compares the returned time: a different time means the full class info follows, while an equal
 * time means the translation cache and properties come from the previous data. The getters give
 * the outcome after pop.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.TranslationCache;

import java.io.IOException;
import java.util.Vector;

/**
 * @exclude
 */
public class CmdRefreshClassInfo
   extends CommandMacro
{
   private final int m_flag;
   private final Type_Data m_prevData;

   private double m_snapshotTime = 0;
   private TranslationCache m_tcache = null;
   private Property_Data[] m_properties;

   public boolean isRetrySupported()
   { return true; }

   public TranslationCache getTranslationCache()
   {
      return m_tcache;
   }

   public Property_Data[] getProperties()
   {
      return m_properties;
   }

   public double getSnapshotTime()
   {
      return m_snapshotTime;
   }

   public void push( Command cmd ) throws IOException {
      cmd.writeTime( m_snapshotTime );
      // The flag is sent under the same protocol check that pop uses before reading the
      // translation cache, so both sides agree on whether the cache follows.
      if ( cmd.supports( (short) 100, "1.9" ))
         cmd.writeInt( m_flag );
   }

   public void pop( Command cmd ) throws IOException {
      double newSnapshot = cmd.readTime();
      if ( newSnapshot != m_snapshotTime ) // changed
      {
         m_snapshotTime = newSnapshot;

         String extendedType = cmd.readString();
         if ( cmd.supports( (short) 100, "1.9" ))
            m_tcache = TranslationCache.read( cmd, m_flag );

         int nProps = cmd.readInt();
         m_properties = new Property_Data[ nProps ];
         for ( int i = 0; i < nProps; ++i )
         {
            // Each property is preceded by a nested count that has to be read first to keep the
            // stream aligned for Property_Data.read.
            int nNestedPropertiesCount = cmd.readInt();
            Property_Data propDesc = Property_Data.read( cmd, m_flag );
            m_properties[ i ] = propDesc;
         }
      }
      else
      {
         m_tcache = m_prevData.getTranslationCache();

         Vector/*<Property_Data>*/ props = m_prevData.getPropertyData();
         int nProps = props.size();
         m_properties = new Property_Data[ nProps ];
         for ( int i = 0; i < nProps; ++i )
            m_properties[ i ] = (Property_Data)(props.elementAt( i ));
      }
   }

   public CommandRoute getCommandRoute() {
      return m_route;
   }
   
   /** create with previous data; flag describes required translation fields */
   public CmdRefreshClassInfo( int flag, Type_Data prevData ) {
      m_flag = flag;
      m_prevData = prevData;
      // With no previous data the time stays 0, so any nonzero reply time triggers a full read.
      if ( m_prevData != null )
         m_snapshotTime = m_prevData.getSnapshotTime();
   }

   private static final CommandRoute m_route = new CommandRoute(
         (int) 0x01000000L, 0x00005 << 16, 1160, "PROJ_CMD_REFRESH_CLASS_INFO" );
}
