package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CheckinManager;
import com.borland.cylavan.impl.File;

import java.io.InputStream;

/**
 ******************************************************************************
 * ServerCheckinRequestList contains checkin requests.
 *
 * @see CheckinRequestList
 * @see CheckinRequest
 ******************************************************************************
 */

public class ServerCheckinRequestList extends CheckinRequestList {

	//--------------------------------------------------------------------------
	// Constructor.
	//--------------------------------------------------------------------------

	/**
	 * ServerCheckinRequestList constructor.
	 * @param manager Checkin manager for the request list.
	 */

	public ServerCheckinRequestList( CheckinManager manager ){
		// Starts with the requests the superclass constructor provides.
		super( manager );
	}

	/**
	 * ServerCheckinRequestList constructor.
	 * @param manager Checkin manager for the request list.
	 * @param requests Array of checkin requests.
	 */

	public ServerCheckinRequestList( CheckinManager manager, CheckinRequest[] requests ){
		// The given requests are handed to the superclass as the initial list.
		super( manager, requests );
	}

	//--------------------------------------------------------------------------
	//--------------------------------------------------------------------------

	/**
	 * Adds a checkin request to the list.
	 *
	 * <p>
	 * @param subject Which file to check-in.
	 * @param from Path to local file. Used when w is null.
	 * @param w Stream to read the file contents from. May be null.
	 * @return The CheckinRequest added.
	 */

	public CheckinRequest addRequest( File subject, java.io.File from, InputStream w ){

		CheckinRequest request;

		// A non-null stream takes priority, so from is ignored whenever w is given.
		if( w == null ){
			 request = new CheckinRequest( m_manager, subject, from );
		} else {
			 request = new CheckinRequest( m_manager, subject, w );
		}

		// There is no check for an existing request on the same file; adding it twice gives two
		// entries.
		m_requestVector.addElement( request );
		// The returned request is the same object now stored in the list.
		return request;
	}

}
