package com.caltalix.cylavan;

import java.util.StringTokenizer;

/**
 * This class parses CylaVan URL's.
 */
 public class CylaVanURL {
     /**
      * Get the wrapped object this object represents in the pure implementation layer.
      * @return The wrapped implementation object
      */
     public com.borland.cylavan.impl.CylaVanURL unwrap()
     {
         // Returns the wrapped parser itself, not a copy.
         return m_wrap;
     }
 
     /**
      * This is a reference to the wrapped object this object represents in the pure implementation layer.
      */
     protected com.borland.cylavan.impl.CylaVanURL m_wrap = null;
 
     // MISC wrappers
 
     /**
      * Create a wrapper around the given implementation object.
      * @param obj The implementation object to wrap.
      */
     private CylaVanURL(com.borland.cylavan.impl.CylaVanURL obj)
     {
         // Keeps the given implementation object by reference.
         m_wrap = obj;
     }
 
     /**
      * Wrap the given object.
      * @return The wrapped object, or null if the given object is null.
      */
     public static CylaVanURL wrap(com.borland.cylavan.impl.CylaVanURL obj)
     {
         try
         {
             // A null implementation object maps to null. Otherwise a new wrapper is made on each
             // call.
             if (obj == null)
                 return null;
             else
                 return new CylaVanURL(obj);
         }
         catch (RuntimeException e)
         {
             throw Server.wrap(e);
         }
     }
 
     /**
      * This constructor builds a CylaVanURL object from a managed object's URL.  
      * Using CylaVanURL allows you to quickly serialize to a string the connection parameters 
      * used by a managed object such as Server, Project, View, or Folder.
      * @param url The URL to parse.
      */
     public CylaVanURL(String url) 
     {
         try
         {
             // All parsing happens in the implementation constructor. A malformed URL surfaces as
             // a runtime failure converted by Server.wrap, so no partly built CylaVanURL is
             // returned.
             m_wrap = new com.borland.cylavan.impl.CylaVanURL(url);
         }
         catch (RuntimeException e)
         {
             throw Server.wrap(e);
         }
     }
 
     /**
      * Get the source from the URL.
      * @return The source for the view (if known) else null if not specified.
      */
     public String getSource()
     {
         try
         {
             return unwrap().getSource();
         }
         catch (RuntimeException e)
         {
             throw Server.wrap(e);
         }
     }
 
     /**
      * Get the user name from the URL.
      * @return The user name (if known) else null if not specified.
      */
     public String getUserName()
     {
         try
         {
             return unwrap().getUserName();
         }
         catch (RuntimeException e)
         {
             throw Server.wrap(e);
         }
     }
 
     /**
      * Get the password from the URL.
      * @return The password (if known) else null if not specified.
      */
     public String getPassword()
     {
         try
         {
             // The password is whatever the URL string carried, returned as a String, or null when
             // absent.
             return unwrap().getPassword();
         }
         catch (RuntimeException e)
         {
             throw Server.wrap(e);
         }
     }
 
     /**
      * Get the hostname from the URL.
      * @return The hostname (if known) else null if not specified.
      */
     public String getHostName()
     {
         try
         {
             return unwrap().getHostName();
         }
         catch (RuntimeException e)
         {
             throw Server.wrap(e);
         }
     }
 
     /**
      * Get the port specification from the URL. The port is not interpreted into it's numeric
      * form. It is still in string form which makes using it with Server.connect() easy.
      * @return The port specification (if known) else null if not specified.
      */
     public String getPort()
     {
         try
         {
             // Kept as text so it can go straight to ServerInfo.setEndpoint, which parses it. For
             // example, "49201" becomes port 49201 there.
             return unwrap().getPort();
         }
         catch (RuntimeException e)
         {
             throw Server.wrap(e);
         }
     }
 
     /**
      * Get the protocol from the URL.
      * @return An integer that matches one of the Server.CONNECTION_TYPE's like:
      *   Server.CONNECTION_TYPE_TCPIP, or Server.CONNECTION_TYPE_SOCKS.
      * @see Server.CONNECTION_TYPE
      */
     public int getProtocol()
     {
         try
         {
             // The value is one of the Server connection-type constants and can be passed to
             // ServerInfo.setConnectionType.
             return unwrap().getProtocol();
         }
         catch (RuntimeException e)
         {
             throw Server.wrap(e);
         }
     }
 
     /**
      * Get the project name from the URL.
      * @return The project name or null if not specified.
      */
     public String getProjectName()
     {
         try
         {
             return unwrap().getProjectName();
         }
         catch (RuntimeException e)
         {
             throw Server.wrap(e);
         }
     }
 
     /**
      * Get the path from the URL.
      * <I>NOTE: Use getFolders() to get each folder in the path as a separate entity
      * since the arrow characters between each folder can be variable!</I>
      * @return The path that is entirely normalized, to contain only arrows as
      *   a separator.
      * @see #getFolders
      */
     public String getPath()
     {
         try
         {
             return unwrap().getPath();
         }
         catch (RuntimeException e)
         {
             throw Server.wrap(e);
         }
     }
 
     /**
      * Provides each folder of the path as an individual token.
      * @return The resulting StringTokenizer.
      */
     public StringTokenizer getFolders()
     {
         try
         {
             // The tokenizer comes from the implementation object. Consume it once, since a
             // StringTokenizer cannot be rewound.
             return unwrap().getFolders();
         }
         catch (RuntimeException e)
         {
             throw Server.wrap(e);
         }
     }
 
     /**
      * Get a normalized CylaVan URL.
      * @return The URL
      */
     public String toString()
     {
         try
         {
             // Returns the normalized form, which need not match the text passed to the
             // constructor character for character.
             return unwrap().toString();
         }
         catch (RuntimeException e)
         {
             throw Server.wrap(e);
         }
     }
 
     /**
      * Overrides the default Object equals() method.
      */
     public boolean equals(Object obj)
     {
         try
         {
             if (!(obj instanceof CylaVanURL))
                 return false;
             // Equality and hashCode both delegate to the wrapped parser, so they agree with each
             // other as far as the wrapped class's methods do.
             return unwrap().equals(((CylaVanURL)obj).unwrap());
         }
         catch (RuntimeException e)
         {
             throw Server.wrap(e);
         }
     }
 
     /**
      * Overrides the default Object hashcode().
      * @return Hash code.
      */
     public int hashCode()
     {
         try
         {
             return unwrap().hashCode();
         }
         catch (RuntimeException e)
         {
             throw Server.wrap(e);
         }
     }
 
 }
