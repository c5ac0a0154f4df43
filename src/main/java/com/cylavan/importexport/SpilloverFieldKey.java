/*
 * Builds a value key that names one spillover column by table and field SQL name, together with an
 * associated Java class. The constructor upper-cases both names and appends "EXT" unless the name
 * already ends with it. So ("Issue", "size") and ("ISSUEEXT", "SIZEEXT") produce equal keys with
 * the same hash. Equality and hashing use only the two normalized names and ignore javaClass.
 */
package com.cylavan.importexport;

final public class SpilloverFieldKey {

   /**
    * Always stored upper-case and ending in "EXT", as the constructor guarantees.
    */
   private final String fieldSQLName;
   private final String tableSQLName;
   
	/**
	 * Computes 31 * (31 + hash(field)) + hash(table), using the same two fields as equals, which
	 * keeps the two methods consistent for hash-based collections.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((fieldSQLName == null) ? 0 : fieldSQLName.hashCode());
		result = prime * result
				+ ((tableSQLName == null) ? 0 : tableSQLName.hashCode());
		return result;
	}

	/**
	 * The getClass check and the instanceof check give the same result here, because the class is
	 * final and cannot be subclassed.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SpilloverFieldKey other = (SpilloverFieldKey) obj;
		if (fieldSQLName == null)
		{
			if (other.fieldSQLName != null)
				return false;
		}
		else if (!fieldSQLName.equals(other.fieldSQLName))
			return false;
		if (tableSQLName == null)
		{
			if (other.tableSQLName != null)
				return false;
		}
		else if (!tableSQLName.equals(other.tableSQLName))
			return false;
		return true;
	}

	public String getTableSQLName() {
		return tableSQLName;
	}

	public String getFieldSQLName() {
		return fieldSQLName;
	}

	/**
    * @param tableSQLName String which represents the sql name of the table for the spillover field
    * @param fieldSQLName String which represents the sql name of the field
    */
   public SpilloverFieldKey(String tableSQLName, String fieldSQLName, Class<?> javaClass) {
    
	   // A null table name throws a NullPointerException here, so a constructed key never holds a
	   // null table name.
	   if ( ! tableSQLName.toUpperCase().endsWith("EXT"))
	   {
		 this.tableSQLName = tableSQLName.toUpperCase() + "EXT";
	   } else
	   {
		   this.tableSQLName = tableSQLName.toUpperCase();
	   }
	   
	   // The field name gets the same treatment: "size" becomes "SIZEEXT", while "sizeExt" becomes
	   // "SIZEEXT" with no second suffix added.
	   if ( ! fieldSQLName.toUpperCase().endsWith("EXT"))
	   {
		 this.fieldSQLName = fieldSQLName.toUpperCase() + "EXT";
	   } else
	   {
		   this.fieldSQLName = fieldSQLName.toUpperCase();
	   }
	   this.javaClass = javaClass;
   }

   /**
    * Not part of equals or hashCode, so two keys that differ only in class count as the same map
    * key. A HashMap keeps the key object that was inserted first.
    */
   private Class<?> javaClass;
   
   public Class<?> getJavaClass() {
	   return javaClass;
   }
   
}
