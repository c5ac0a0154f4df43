/*
 * Unchecked exception for a type looked up by name or by ID. The public constructors build the
 * message from a single resource format. The package-private ones, which also take a server, pass
 * that message through format, which appends the names of every type the server lists. The getters
 * return whichever of name or ID the chosen constructor set.
 */
package com.cylavan.exceptions;

import com.cylavan.Server;
import com.cylavan.Type;

/**
 * Thrown when a type could not be found.
 */
public final class TypeNotFoundException extends RuntimeException
{
   /**
    * Each constructor sets only one of these fields. Name-based instances report type ID -1, and
    * ID-based instances report a null type name.
    */
   private String d_typeName = null;
   private int d_typeID = -1;

   /**
    * Construct a TypeNotFoundException for the given type name.
    * @param f_typeName A type name.
    */
   public TypeNotFoundException(String f_typeName)
   {
      super(Res.formatKey("NO_SUCH_TYPE_NAME_FMT", new Object[] {
         f_typeName
         }));
      d_typeName = f_typeName;
   }

   /**
    * Construct a TypeNotFoundException for the given type name, listing the types known to the given server.
    * @param f_typeName A type name.
    * @param f_server The server whose types are listed.
    */
   TypeNotFoundException(String f_typeName, Server f_server)
   {
      // format runs before the superclass constructor, which is why it must be static.
      super( format(Res.formatKey("NO_SUCH_TYPE_NAME_FMT", new Object[] {
         f_typeName
         }), f_server));

      d_typeName = f_typeName;
   }

   /**
    * Construct a TypeNotFoundException for the given type ID.
    * @param f_typeID A type ID.
    */
   public TypeNotFoundException(int f_typeID)
   {
      super(Res.formatKey("NO_SUCH_TYPE_ID_FMT", new Object[] {
         new Integer(f_typeID)
         }));
      // Only the ID is recorded; getTypeName stays null for this instance.
      d_typeID = f_typeID;
   }

   /**
    * Construct a TypeNotFoundException for the given type ID, listing the types known to the given server.
    * @param f_typeID A type ID.
    * @param f_server The server whose types are listed.
    */
   TypeNotFoundException(int f_typeID, Server f_server)
   {
      super( format(Res.formatKey("NO_SUCH_TYPE_ID_FMT", new Object[] {
         new Integer(f_typeID)
         }), f_server));

      d_typeID = f_typeID;
   }

   /**
    * With no types the base message is returned unchanged. Names are joined pairwise through
    * LIST_FMT, so types A, B, C become format(format(A, B), C).
    */
   private static String format(String f_baseString, Server f_server)
   {
      // Calls getTypes on the server, so a null server throws NullPointerException while the
      // exception is still being built.
      Type[] types = (Type[]) f_server.getTypes().toArray(new Type[0]);

      String allTypes = "";
      if (types.length > 0)
      {
         // The first name seeds the list, so LIST_FMT is applied types.length - 1 times; a single
         // type yields its name alone.
         allTypes = types[0].getName();
         for (int i = 1; i < types.length; i++)
            allTypes = Res.formatKey("LIST_FMT", new Object[] {allTypes, types[i].getName()});

         // The details format runs only when at least one type exists, and it wraps the base
         // message together with the joined names.
         f_baseString = Res.formatKey("TYPE_NOT_FOUND_DETAILS_FMT", new Object[] {f_baseString, allTypes});
      }

      return f_baseString;
   }

   /**
    * Get the type name of the type that could not be found.
    * @return A type name.
    */
   public String getTypeName()
   {
      return d_typeName;
   }

   /**
    * Get the type ID of the type that could not be found.
    * @return A type ID.
    */
   public int getTypeID()
   {
      return d_typeID;
   }

}
