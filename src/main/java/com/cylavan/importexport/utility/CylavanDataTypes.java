/*
 * Maps the numeric field data type codes to enum constants and, from a code plus a flag word, to
 * the Java class that holds such a field's value and to yes/no checks on the field. Lookups go
 * through objectForValue, so every method taking a type code throws IllegalArgumentException for a
 * code not listed here, such as 3 or 5.
 */
package com.cylavan.importexport.utility;

import java.math.BigDecimal;

public enum CylavanDataTypes {

	eUnknown (0),
	eLong	(1),
	eEnumerated	(2),
	eObjectID	(4),
	eDouble	 (6),
	eTime	(7),
	eText		(8),
	eBinary	 (9),
	eIDArray	 (13),
	eBoolean	 (14),
	eTimeSpan	 (15),
	eInt64	(16),
	eContent	 (17),
	eLinkValue	 (18),
	eMapType	 (19);
	
	private final int m_value;
	/**
	 * isExtendedField compares against this: a text field of size 4000 counts as extended, one of
	 * size 3999 does not.
	 */
	private static int SPILLOVER_THRESHOLD = 3999;
	 
	CylavanDataTypes(int value){
			m_value=value;
	 }
	    
	 public int value(){
		 return m_value;
	 }

	 public static CylavanDataTypes objectForValue(int value){
		 for (CylavanDataTypes dataType : CylavanDataTypes.values())
			 if(value == dataType.value())
				 return dataType;
		 
		throw new IllegalArgumentException("Unknown Cylavan dataType value: "+value);
	}

	 /**
	  * Multi-select enumerated fields map to byte[] and single-select ones to Integer. eUnknown is
	  * a valid code (0) but has no case here, so it ends in the AssertionError.
	  */
	 public static Class<? extends Object> getJavaType(int stFielddataType, int stFlags) {
			
		final CylavanDataTypes dataType = objectForValue(stFielddataType);
		
		switch (dataType)
		{
			case eText:		
				return String.class;
			case eEnumerated:
				return (CylavanDataTypes.isMultiSelectEnumerated(stFlags)) ? byte[].class : Integer.class;				
			case eLinkValue:
				return Object.class;
			case eObjectID:		
			case eLong:	
			case eBoolean:
				return Integer.class;
			case eInt64:
				return Long.class;
			case eTime:
				return BigDecimal.class;
			case eDouble:
			case eTimeSpan:
				return Double.class;
			case eIDArray:
			case eBinary:
			case eContent:
				return byte[].class;
			case eMapType:
				return String.class;
			default:
				throw new AssertionError("Unknown property type: "+ dataType);
		}
	 }


	public static boolean isMultiSelectEnumerated(int stFlags) {
		
		return (stFlags & PropertyFlags.eCustomPerType1.value()) != 0;
	}
	
	public static boolean isUserCustomized(int stFlags) {
		
		return (stFlags & PropertyFlags.eUserCustomized.value()) != 0;
	}
	
	public static boolean isDisabled(int stFlags) {
		
		return (stFlags & PropertyFlags.eDisabled.value()) != 0;
	}
	
	public static boolean isEnumerated(int stfldtype)
	{
		final CylavanDataTypes dataType = objectForValue(stfldtype);
		// Boolean fields count as enumerated here as well.
		return (dataType == eEnumerated || dataType == eBoolean);
	}
	
	public static boolean isExtendedField(int stfldType, int dbSize)
	{
		return CylavanDataTypes.objectForValue(stfldType) == eText && dbSize > SPILLOVER_THRESHOLD;
	}
	
	
}
