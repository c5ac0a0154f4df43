/*
 * Ties a component GUID and a routing ordinal to the component's primary Type. The constructor
 * registers the new instance on that type through setComponentInfo, so the type can reach its
 * component info. Static GUID constants identify the built-in components, and getDebugString
 * formats the three values for diagnostics.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Type;

public class ServerComponentInfo {

	//--------------------------------------------------------------------------
	//--------------------------------------------------------------------------

	public static final com.borland.cylavan.impl.util.GUID AUDIT			= new com.borland.cylavan.impl.util.GUID( "8202F933-D901-11d0-95F8-0060976EA26D" );
	public static final com.borland.cylavan.impl.util.GUID CHANGEREQUEST	= new com.borland.cylavan.impl.util.GUID( "8202F935-D901-11d0-95F8-0060976EA26D" );
	public static final com.borland.cylavan.impl.util.GUID FILE			= new com.borland.cylavan.impl.util.GUID( "8202F934-D901-11d0-95F8-0060976EA26D" );
	public static final com.borland.cylavan.impl.util.GUID GENERIC		= new com.borland.cylavan.impl.util.GUID( "38870671-7AF0-11d1-B301-006008929E0F" );
	public static final com.borland.cylavan.impl.util.GUID PROJECT       = new com.borland.cylavan.impl.util.GUID( "8202F931-D901-11d0-95F8-0060976EA26D" );
	public static final com.borland.cylavan.impl.util.GUID TASK			= new com.borland.cylavan.impl.util.GUID( "C52ACFFF-8F06-11d2-9FCF-00805F9B0DF2" );
	public static final com.borland.cylavan.impl.util.GUID TOPIC			= new com.borland.cylavan.impl.util.GUID( "8202F936-D901-11d0-95F8-0060976EA26D" );
	public static final com.borland.cylavan.impl.util.GUID USER			= new com.borland.cylavan.impl.util.GUID( "8202F932-D901-11d0-95F8-0060976EA26D" );

	private com.borland.cylavan.impl.util.GUID m_ID;
	private int m_routingOrdinal;
	private Type m_primaryType;

	public ServerComponentInfo( com.borland.cylavan.impl.util.GUID ID, int routingOrdinal, Type primaryType ){
		m_ID= ID;
		m_routingOrdinal= routingOrdinal;
		m_primaryType= primaryType;
		// Registration happens while the constructor runs, so a null primaryType throws
		// NullPointerException at this line.
		m_primaryType.setComponentInfo(this);
	}

	public com.borland.cylavan.impl.util.GUID getID(){
		return m_ID;
	}

	public int getRoutingOrdinal(){
		return m_routingOrdinal;
	}

	public Type getPrimaryType(){
		return m_primaryType;
	}

	/**
	 * Joins the type's display name, the GUID's string form and the routing ordinal, separated by
	 * ", ". The first 100 characters are only the buffer's starting size.
	 */
	public String getDebugString(){
		StringBuffer sb= new StringBuffer(100);
		sb.append(m_primaryType.getDisplayName());
		sb.append(", ");
		sb.append(m_ID);
		sb.append(", ");
		sb.append(m_routingOrdinal);
		return(sb.toString());
	}
}
