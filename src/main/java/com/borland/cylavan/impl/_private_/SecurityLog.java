/*
 * Fetches a server's security log. getSecurityLog resets shared static buffers and runs
 * Cmd_GetSecurityLog, whose pop callback parses the reply into those buffers through
 * readSecurityEntries. It then links each entry to its workstation and returns the entries as an
 * array. Because the buffers and s_SERVER are static, only one fetch may run at a time, which the
 * synchronized getSecurityLog enforces; parsing relies on that reset having happened first.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.AccessCheckSecLogID;
import com.borland.cylavan.impl.ContainerACLSecLogID;
import com.borland.cylavan.impl.ObjectACLSecLogID;
import com.borland.cylavan.impl.SecurityLogEntry;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.UserGroupSecLogID;
import com.borland.cylavan.impl.Workstation;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SecurityLog
{
	public static synchronized SecurityLogEntry[] getSecurityLog( Server s, int restriction )
	{
		// The reset must come before execute, because the parsing callbacks append to these
		// statics; otherwise entries or workstations from an earlier call would leak into this
		// result.
		s_SEC_LOG_ENTRIES = new Vector();
		s_WORKSTATIONS.clear();
		s_SERVER = s;

		// restriction reaches the request as the event-type int written by push.
		new Cmd_GetSecurityLog( s, restriction ).execute();

		//
		// Post process security log entries to attach the correct workstation to them
		//
		for ( Enumeration e = s_SEC_LOG_ENTRIES.elements(); e.hasMoreElements(); ) {
			SecurityLogEntry entryElement = (SecurityLogEntry)e.nextElement();
			// This cast requires every entry returned by newSecurityLogEntry to also extend
			// SecurityLogEntryImpl, or a ClassCastException follows.
			SecurityLogEntryImpl entryElementImpl = (SecurityLogEntryImpl)entryElement;
			entryElementImpl.setWorkstation( (Workstation)s_WORKSTATIONS.get( new Integer( entryElement.getWorkstationID() ) ) );
		}

		// Copying into a fresh array keeps the result valid after the next call replaces the
		// shared vector.
		SecurityLogEntry[] packagedLog = new SecurityLogEntry[s_SEC_LOG_ENTRIES.size()];
		s_SEC_LOG_ENTRIES.copyInto( (Object[])packagedLog );
		return packagedLog;
	}

	//
	// Everything below here is static data or static methods used to collect the security log
	//
	static void readSecurityEntries( Command pRetData ) throws IOException
	{
		// Reply layout: an entry count and the entries, then a workstation count and the
		// workstation records, then a count of int-and-string pairs.
		int cSecEntries = pRetData.readInt();
		for ( int i = 0; i < cSecEntries; i++ )
			readSecurityLogEntry( pRetData, s_SEC_LOG_ENTRIES, s_SERVER );

		int cWorkstations = pRetData.readInt();
		for ( int i = 0; i < cWorkstations; i++ )
			readWorkstationGuts( pRetData, s_WORKSTATIONS );

		// trailing records are read and discarded
		int cLockedItems = pRetData.readInt();
		for ( int i = 0; i < cLockedItems; i++ ) {
			pRetData.readInt();
			pRetData.readString();
		}
	}

	protected static void readWorkstationGuts( Command pRetData, Hashtable c ) throws IOException
	{
		int id = pRetData.readInt();
		String name = pRetData.readString();
		Workstation w = pRetData.getServer().newWorkstation( id, name );
		c.put( new Integer( id ), w );
	}

	protected static void readSecurityLogEntry( Command pRetData, Vector c, Server s ) throws IOException
	{
		// The leading int is read but not kept; every field must be read in exactly this order to
		// stay aligned with the reply.
		pRetData.readInt();
		int actionType = pRetData.readInt();
		int userID = pRetData.readInt();
		int workstationID = pRetData.readInt();
		DateTime entryDate = new DateTime( pRetData.readTime() );
		boolean bIsAllowed = pRetData.readBoolean();
		String desc = pRetData.readString();

		SecurityLogEntry newItem = null;
		UserGroupSecLogID userGroupSecID = null;
		ContainerACLSecLogID containerACLSecID = null;
		ObjectACLSecLogID objectACLSecID = null;
		AccessCheckSecLogID accessCheckSecID = null;

		// The action type decides how many extra ints follow: one for 256–261, two for 4096–4100,
		// three for 65536–65537, two for 1048576 and none otherwise. For example, action 4097
		// reads two ints into an ObjectACLSecLogID and leaves the other three IDs null.
		switch ( actionType ) {
			case 256:
			case 257:
			case 258:
			case 259:
			case 260:
			case 261:
				userGroupSecID = s.newUserGroupSecLogID( pRetData.readInt() );
				break;

			case 4096:
			case 4097:
			case 4098:
			case 4099:
			case 4100:
				// Java evaluates arguments left to right, so the first int read becomes the first
				// argument.
				objectACLSecID = s.newObjectACLSecLogID( pRetData.readInt(), pRetData.readInt() );
				break;

			case 65536:
			case 65537:
				containerACLSecID = s.newContainerACLSecLogID( pRetData.readInt(), pRetData.readInt(), pRetData.readInt() );
				break;

			case 1048576:
				accessCheckSecID = s.newAccessCheckSecLogID( pRetData.readInt(), pRetData.readInt() );
				break;

			default:
				break;
		}

		newItem = s.newSecurityLogEntry( s, actionType, userID, workstationID, entryDate, bIsAllowed, desc, userGroupSecID, containerACLSecID, objectACLSecID, accessCheckSecID );

		c.addElement( newItem );
	}

	/**
	 * Scratch state shared by getSecurityLog and the parsing callbacks, guarded only by
	 * getSecurityLog's lock.
	 */
	private static Vector s_SEC_LOG_ENTRIES = new Vector();
	private static Hashtable s_WORKSTATIONS = new Hashtable();
	private static Server s_SERVER = null;

	/**
	 * Asks for the security log entries of one event type; the reply is read by
	 * readSecurityEntries.
	 */
	private final static class Cmd_GetSecurityLog extends CmdMacroServerCommand {
		private int m_secEventType;

		public Cmd_GetSecurityLog(Server s, int secEventType) {
			super(s, 0);
			m_secEventType = secEventType;
		}

		public boolean isRetrySupported() {
			return true;
		}

		public void push(Command cmd) throws IOException {
			cmd.writeInt(m_secEventType);
		}

		public void pop(Command cmd) throws IOException {
			readSecurityEntries(cmd);
		}

		private final CommandRoute m_route = new CommandRoute(m_commandRouteFlag, 0,
				2039, "SRVR_CMD_GET_SECURITY_LOG");

		public CommandRoute getCommandRoute() {
			return m_route;
		}
	}
}
