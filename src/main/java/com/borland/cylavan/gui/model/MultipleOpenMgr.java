/*
 * Records servers, projects and views marked as invalid and answers whether a given one was
 * marked. One Hashtable holds all three kinds: a server's description string maps to its
 * ServerInfo, while a Server or Project maps to a Vector of the integer project or view IDs marked
 * under it.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.ServerInfo;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A class managing multiple opens on a server/view conversational
 * session.
 */
public class MultipleOpenMgr
{
   public void             makeInvalidServer( ServerInfo si )
   {
      m_invalidObjects.put( si.getDescription(), si );
   }

   public void             makeInvalidProject( Server s, int projectID )
   {
      Vector v = (Vector)m_invalidObjects.get( s );
      if ( v == null )
      {
         v = new Vector();
         m_invalidObjects.put( s, v );
      }
      // Marking an ID twice stores it twice; contains still matches it by Integer value.
      v.add( new Integer(projectID) );
   }

   public void             makeInvalidView( Project p, int viewID )
   {
      Vector v = (Vector)m_invalidObjects.get( p );
      if ( v == null )
      {
         v = new Vector();
         m_invalidObjects.put( p, v );
      }
      v.add( new Integer(viewID) );
   }

   public boolean          isInvalidServer( ServerInfo si )
   {
      return ( m_invalidObjects.containsKey(si.getDescription()) );
   }

   public boolean          isInvalidProject( Server s, int projectID )
   {
      Vector v = (Vector)m_invalidObjects.get( s );
      if ( v == null )
         return ( false );
      return ( v.contains(new Integer(projectID)) );
   }

   public boolean          isInvalidView( Project p, int viewID )
   {
      Vector v = (Vector)m_invalidObjects.get( p );
      if ( v == null )
         return ( false );
      return ( v.contains(new Integer(viewID)) );
   }

   /**
    * Keys of three kinds share this table, and these methods only ever add entries to it.
    */
   private Hashtable       m_invalidObjects = new Hashtable();
}
