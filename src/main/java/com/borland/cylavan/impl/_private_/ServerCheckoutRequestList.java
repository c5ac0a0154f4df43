/*
 * A checkout request list whose addRequest wraps each incoming request in a ServerCheckoutRequest
 * copy. The copy is tagged with the server thread ID given to the constructor, and only the copy
 * is stored.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CheckoutManager;

class ServerCheckoutRequestList extends CheckoutRequestList
{

	//----------------------------------------------------------------------
	//----------------------------------------------------------------------

	private int m_nServerThreadID = -1;

	//----------------------------------------------------------------------

	public ServerCheckoutRequestList( CheckoutManagerImpl manager, boolean checkoutByDate, int iServerThreadID ){
		super( (CheckoutManager) manager, checkoutByDate );
		m_nServerThreadID= iServerThreadID; // A thread ID of zero means main thread (default)
	}

	//----------------------------------------------------------------------

	public CheckoutRequest addRequest( CheckoutRequest or )
	{
		// The caller's request is not kept. Later changes must be made on the returned copy to
		// affect what the list holds.
		ServerCheckoutRequest so= new ServerCheckoutRequest( or );
		so.setThreadID( m_nServerThreadID );
		m_requestVector.addElement( so );
		return( so );
	}

}
