/*
 * An unchecked exception that names a missing type by name or by ID. It holds an impl
 * TypeNotFoundException and passes getMessage, getTypeName, getTypeID, equals and hashCode to that
 * object. wrap returns null for null input.
 */
package com.caltalix.cylavan;

public class TypeNotFoundException extends RuntimeException {
	private static final long serialVersionUID = 2262854785341749234L;

	protected com.borland.cylavan.impl.TypeNotFoundException m_wrap = null;
	public com.borland.cylavan.impl.TypeNotFoundException unwrap() { return m_wrap; }
	/**
	 * No constructor passes a message to RuntimeException, so the text comes only from the
	 * getMessage override below.
	 */
	private TypeNotFoundException(com.borland.cylavan.impl.TypeNotFoundException wrap) { m_wrap = wrap; }
	public static TypeNotFoundException wrap(com.borland.cylavan.impl.TypeNotFoundException wrap) { return wrap == null ? null : new TypeNotFoundException(wrap); }

	public TypeNotFoundException(String typeName) { m_wrap = new com.borland.cylavan.impl.TypeNotFoundException(typeName); }
	public TypeNotFoundException(int typeID) { m_wrap = new com.borland.cylavan.impl.TypeNotFoundException(typeID); }
	public String getTypeName() { return this.unwrap().getTypeName(); }
	public int getTypeID() { return this.unwrap().getTypeID(); }
	/**
	 * Two instances are equal when their wrapped exceptions are equal, which matches hashCode.
	 */
	public boolean equals( Object o ) { if ( o instanceof TypeNotFoundException ) return this.unwrap().equals( ((TypeNotFoundException)o).unwrap() ); else return false; }
	public int hashCode() { return this.unwrap().hashCode(); }
	public String getMessage() { return this.unwrap().getMessage(); }
}
