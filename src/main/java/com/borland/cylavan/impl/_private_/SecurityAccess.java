/*
 * Static helpers send security commands to a server and turn the replies into Java values. Access
 * tests return the command's granted flag, ACL getters return ACE arrays or null, setters send raw
 * ACE data, and ownership calls query or take an owner. Server, item, object, container and level
 * calls use the server's connection and session ID, plus the view's session ID when a view is
 * involved. Component variants instead take the server from a Type and address the component by
 * GUID. Each command object is built, executed once and, where there is a reply, read straight
 * after.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.ACE;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.GUID;

public class SecurityAccess
{
	/**
	 * Fixed GUID that getFolderGUID substitutes when a type named "Folder" has no component GUID
	 * of its own.
	 */
	private static GUID folderGUID = new GUID("28DA6561-2510-4904-9640-7CDB00DFA6B7");

	/**
	 * Checks a server-wide right, so the view session argument is 0; the result is whatever
	 * execute left in m_granted.
	 */
	public static boolean accessTest( Server s, int access )
	{
		CmdAccessTest cmdAccessTest = new CmdAccessTest( access );
		cmdAccessTest.execute( s.useConnection(), s.getSession().getID(), 0, 0 );
		return cmdAccessTest.m_granted;
	}

	public static boolean containerAccessTest( Server s, View v, int level, int itemID, String dependentType, int flags )
	{
		// The dependent type is sent as the class ID of the Type that typeForName returns, not as
		// its name, and the check runs in the view's session.
		Type type = s.typeForName( dependentType );
		int classID = type.getClassID();
		CmdContainerAccessTest cmdContainerAccessTest = new CmdContainerAccessTest( level, itemID, classID, flags );
		cmdContainerAccessTest.execute( s.useConnection(), s.getSession().getID(),
									   s.getViewSession( v ).getID(), 0 );
		return cmdContainerAccessTest.m_granted;
	}

	public static boolean itemAccessTest( Server s, View v, int level, int itemID )
	{
		CmdItemAccessTest cmdItemAccessTest = new CmdItemAccessTest( level, itemID );
		cmdItemAccessTest.execute( s.useConnection(), s.getSession().getID(),
								   s.getViewSession( v ).getID(), 0 );
		return cmdItemAccessTest.m_granted;
	}

	public static boolean objectAccessTest( Server s, View v, int level, int objectID, int classID )
	{
		// Unlike its neighbours, this command is given the Server and View and runs with a
		// no-argument execute(), so it picks its own connection and session IDs.
		CmdObjectAccessTest cmdObjectAccessTest = new CmdObjectAccessTest( s, v, level, objectID, classID );
		cmdObjectAccessTest.execute();
		return cmdObjectAccessTest.m_granted;
	}

	public static ACE[] getServerACL( Server s )
	{
		CmdGetServerACL cmdGetServerACL = new CmdGetServerACL();
		cmdGetServerACL.execute( s.useConnection(), s.getSession().getID(), 0, 0 );

		// Null means the reply had m_exists false; otherwise the raw ACL bytes are decoded by
		// ACEManager.fromRaw.
		if ( cmdGetServerACL.m_exists )
			return ACEManager.fromRaw( cmdGetServerACL.m_acl );
		else
			return null;
	}

	public static void setServerACL( Server s, ACE[] access )
	{
		// A null array drops the server ACL through a separate command rather than storing one;
		// any other array, even one of length zero, is encoded with ACEManager.toRaw and stored.
		if ( access == null )
			new CmdDropServerACL().execute( s.useConnection(), s.getSession().getID(), 0, 0 );
		else
			new CmdSetServerACL( ACEManager.toRaw( access ) ).execute( s.useConnection(), s.getSession().getID(), 0, 0 );
	}

	public static ACE[] getObjectACL( Server s, View v, int objID, int classID )
	{
		// Uses the same null-or-decoded reply handling as getServerACL, scoped to one object of
		// the given class in the view's session.
		CmdGetObjectACL cmdGetObjectACL = new CmdGetObjectACL( objID, classID );
		cmdGetObjectACL.execute( s.useConnection(), s.getSession().getID(),
								 s.getViewSession( v ).getID(), 0 );

		if ( cmdGetObjectACL.m_exists )
			return ACEManager.fromRaw( cmdGetObjectACL.m_acl );
		else
			return null;
	}

	public static void setObjectACL( Server s, View v, int objID, int classID, ACE[] access )
	{
		// There is no separate drop branch here: access goes straight to ACEManager.toRaw whatever
		// its value.
		new CmdSetObjectACL( objID, classID, ACEManager.toRaw( access ) ).execute(
			s.useConnection(), s.getSession().getID(), s.getViewSession( v ).getID(), 0 );
	}

	public static ACE[] getItemACL( Server s, View v, int objID )
	{
		// Item ACLs are addressed by ID alone, with no class ID, in the view's session.
		CmdGetItemACL cmdGetItemACL = new CmdGetItemACL( objID );
		cmdGetItemACL.execute( s.useConnection(), s.getSession().getID(),
							   s.getViewSession( v ).getID(), 0 );

		if ( cmdGetItemACL.m_exists )
			return ACEManager.fromRaw( cmdGetItemACL.m_acl );
		else
			return null;
	}

	public static void setItemACL( Server s, View v, int objID, ACE[] access )
	{
		new CmdSetItemACL( objID, ACEManager.toRaw( access ) ).execute(
			s.useConnection(), s.getSession().getID(), s.getViewSession( v ).getID(), 0 );
	}

	public static ACE[] getContainerACL( Server s, View v, int contID, int classID )
	{
		CmdGetContainerACL cmdGetContainerACL = new CmdGetContainerACL( contID, classID );
		cmdGetContainerACL.execute( s.useConnection(), s.getSession().getID(),
									s.getViewSession( v ).getID(), 0 );

		if ( cmdGetContainerACL.m_exists )
			return ACEManager.fromRaw( cmdGetContainerACL.m_acl );
		else
			return null;
	}

	public static void setContainerACL( Server s, View v, int contID, int classID, ACE[] access )
	{
		new CmdSetContainerACL( contID, classID, ACEManager.toRaw( access ) ).execute(
			s.useConnection(), s.getSession().getID(), s.getViewSession( v ).getID(), 0 );
	}

	public static ACE[] getContainerLevelACL( Server s, View v, int levelID, int contID, String classType )
	{
		int classID;
		// "Folder" and "View" match case-insensitively and map to the fixed class IDs -4 and -3
		// without a type lookup. Any other name goes through typeForName, so "folder" gives -4,
		// while "File" gives that Type's getClassID().
		if ( classType.equalsIgnoreCase( "Folder" ) )
			classID = -4;
		else if ( classType.equalsIgnoreCase( "View" ) )
			classID = -3;
		else {
			Type type = s.typeForName( classType );
			classID = type.getClassID();
		}

		CmdGetContainerLevelACL cmdGetContainerLevelACL = new CmdGetContainerLevelACL( levelID, contID, classID );
		cmdGetContainerLevelACL.execute( s.useConnection(), s.getSession().getID(),
										 s.getViewSession( v ).getID(), 0 );

		if ( cmdGetContainerLevelACL.m_exists )
			return ACEManager.fromRaw( cmdGetContainerLevelACL.m_acl );
		else
			return null;
	}

	public static void setContainerLevelACL( Server s, View v, int levelID, int contID, String classType,
											 ACE[] access )
	{
		int classID;
		// Same name-to-class-ID mapping as getContainerLevelACL; the two copies must match, or get
		// and set would address different classes.
		if ( classType.equalsIgnoreCase( "Folder" ) )
			classID = -4;
		else if ( classType.equalsIgnoreCase( "View" ) )
			classID = -3;
		else {
			Type type = s.typeForName( classType );
			classID = type.getClassID();
		}

		new CmdSetContainerLevelACL( levelID, contID, classID, ACEManager.toRaw( access ) ).execute(
			s.useConnection(), s.getSession().getID(), s.getViewSession( v ).getID(), 0 );
	}

	//
	//  Ext ACL
	//
	public static ACE[] getComponentACL( Type type )
	{
		// Each component call takes its server from the Type and resolves the component GUID.
		// getFolderGUID then may substitute the fixed folder GUID or throw, and this all happens
		// before any command is built.
		Server s = type.getServer();
		GUID componentGUID = s.getComponentGUID( type );
		componentGUID = getFolderGUID( type, componentGUID );

		CmdGetComponentACL cmdGetComponentACL = new CmdGetComponentACL( s, componentGUID );
		cmdGetComponentACL.execute();

		if ( cmdGetComponentACL.m_exists )
			return ACEManager.fromRaw( cmdGetComponentACL.m_acl );
		else
			return null;
	}

	public static void setComponentACL( Type type, boolean bInherit, ACE[] access )
	{
		Server s = type.getServer();
		GUID componentGUID = s.getComponentGUID( type );
		componentGUID = getFolderGUID( type, componentGUID );

		// bInherit and the raw ACL go to the server together in one command.
		new CmdSetComponentACL( s, componentGUID, bInherit, ACEManager.toRaw( access ) ).execute();
	}

	public static ACE[] getComponentLevelACL( Type type, int accessLevel )
	{
		Server s = type.getServer();
		GUID componentGUID = s.getComponentGUID( type );
		componentGUID = getFolderGUID( type, componentGUID );

		// accessLevel selects which level's ACL is read; GUID resolution and null handling match
		// getComponentACL.
		CmdGetComponentLevelACL cmdGetComponentLevelACL = new CmdGetComponentLevelACL( s, componentGUID, accessLevel );

		cmdGetComponentLevelACL.execute();

		if ( cmdGetComponentLevelACL.m_exists )
			return ACEManager.fromRaw( cmdGetComponentLevelACL.m_acl );
		else
			return null;
	}

	public static void setComponentLevelACL( Type type, int accessLevel, boolean bInherit, ACE[] access )
	{
		Server s = type.getServer();
		GUID componentGUID = s.getComponentGUID( type );
		componentGUID = getFolderGUID( type, componentGUID );

		new CmdSetComponentLevelACL( s, componentGUID, accessLevel, bInherit, ACEManager.toRaw( access ) ).execute();
	}

	public static ACE[] getComponentObjectACL( Type type, int classID, int objID )
	{
		Server s = type.getServer();
		GUID componentGUID = s.getComponentGUID( type );
		componentGUID = getFolderGUID( type, componentGUID );

		CmdGetComponentObjectACL cmdGetComponentObjectACL = new CmdGetComponentObjectACL( s, componentGUID, classID, objID );
		cmdGetComponentObjectACL.execute();

		if ( cmdGetComponentObjectACL.m_exists )
			return ACEManager.fromRaw( cmdGetComponentObjectACL.m_acl );
		else
			return null;
	}

	public static void setComponentObjectACL( Type type, int classID, int objID, boolean bInherit, ACE[] access )
	{
		Server s = type.getServer();
		GUID componentGUID = s.getComponentGUID( type );
		componentGUID = getFolderGUID( type, componentGUID );

		new CmdSetComponentObjectACL( s, componentGUID, classID, objID, bInherit, ACEManager.toRaw( access ) ).execute();
	}

	public static boolean componentObjectAccessTest( Type type, int classID, int objID, int accessLevel )
	{
		Server s = type.getServer();
		GUID componentGUID = s.getComponentGUID( type );
		componentGUID = getFolderGUID( type, componentGUID );

		// The result is the command's granted flag for one object, named by class and object ID
		// under the component's GUID.
		CmdTestComponentObjectAccess cmdTestComponentObjectAccess = new CmdTestComponentObjectAccess( s, componentGUID,
										classID, objID, accessLevel );
		cmdTestComponentObjectAccess.execute();
		return cmdTestComponentObjectAccess.m_granted;
	}

	public static boolean componentLevelAccessTest( Type type, int accessLevel )
	{
		// Only item types are expected; any other is reported through Assert.internalError with
		// its name. The GUID here is used as getComponentGUID returns it, with no getFolderGUID
		// step.
		if ( !type.isItemType() )
			Assert.internalError( "SecurityAccess.componentLevelAccessTest(), type=\"" + type.getName() + "\"" );

		Server s = type.getServer();
		GUID componentGUID = s.getComponentGUID( type );
		CmdTestComponentLevelAccess cmdTestComponentLevelAccess = new CmdTestComponentLevelAccess( s, componentGUID,
											accessLevel );
		cmdTestComponentLevelAccess.execute();
		return cmdTestComponentLevelAccess.m_granted;
	}

	public static int getItemOwner( Server s, View v, int objID )
	{
		// The server's feature set is checked for object ownership before the command is built;
		// all four ownership methods begin with this check.
		s.getSupportedFeatures().verifyHasObjectOwnership();

		CmdGetItemOwner cmdGetItemOwner = new CmdGetItemOwner( s, v, objID );
		cmdGetItemOwner.execute();
		// The owner is returned as a numeric ID read through getOwnerID.
		return cmdGetItemOwner.getOwnerID();
	}

	public static void acquireItemOwnership( Server s, View v, int objID )
	{
		s.getSupportedFeatures().verifyHasObjectOwnership();

		CmdAcquireItemOwnership cmdAcquireItemOwnership = new CmdAcquireItemOwnership( s, v, objID );
		cmdAcquireItemOwnership.execute();
	}

	public static int getObjectOwner( Server s, View v, int typeID, int objID )
	{
		s.getSupportedFeatures().verifyHasObjectOwnership();

		CmdGetObjectOwner cmdGetObjectOwner = new CmdGetObjectOwner( s, v, typeID, objID );
		cmdGetObjectOwner.execute();
		return cmdGetObjectOwner.getOwnerID();
	}

	public static void acquireObjectOwnership( Server s, View v, int typeID, int objID )
	{
		s.getSupportedFeatures().verifyHasObjectOwnership();

		CmdAcquireObjectOwnership cmdAcquireObjectOwnership = new CmdAcquireObjectOwnership( s, v, typeID, objID );
		cmdAcquireObjectOwnership.execute();
	}

	private static GUID getFolderGUID( Type type, GUID componentGUID )
	{
		// Substitution needs both a null GUID and a type name of exactly "Folder", which is
		// case-sensitive, unlike the level ACL methods. A non-folder type with a null GUID is
		// returned as null unchanged.
		if ( ( componentGUID == null ) && ( type.getName().equals( "Folder" ) ) ) {
			// A server whose features support "1.30" gets the fixed folder GUID; otherwise
			// IllegalArgumentException is thrown, so component calls on folders fail before any
			// command is sent.
			if ( _PrivateMethods_.supports( type.getServer().getSupportedFeatures(), "1.30" ) )
				componentGUID = folderGUID;
			else
				throw new IllegalArgumentException();
		}

		return componentGUID;
	}
}
