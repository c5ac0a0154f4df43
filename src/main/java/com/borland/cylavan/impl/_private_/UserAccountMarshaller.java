/*
 * Adapts UserAccount and MyUserAccount objects to the UserMarshaller interface. Reads create a new
 * object tied to the held Server and let it fill itself from the Command. Writes and ID setting
 * are passed straight to the account object.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.MyUserAccount;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.UserAccount;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.pickle.UserMarshaller;

public class UserAccountMarshaller implements UserMarshaller
{
	public Server m_server;

	public UserAccountMarshaller(Server server)
	{
		m_server = server;
	}

	public UserAccount readUserAccount(Command cmd) throws java.io.IOException
	{
		UserAccount struct = new UserAccount(m_server);
		struct.readGuts(cmd);
		return struct;
	}

	public void writeUserAccount(Command cmd, UserAccount userStruct) throws java.io.IOException
	{
		userStruct.writeGuts(cmd);
	}

	public void setUserID(int userID, UserAccount userStruct)
	{
		userStruct.setID(userID);
	}

	/**
	 * Unlike readUserAccount, the object comes from the server's newMyUserAccount factory rather
	 * than a constructor.
	 */
	public MyUserAccount readMyUserAccount(Command cmd) throws java.io.IOException
	{
		MyUserAccount struct = m_server.newMyUserAccount(m_server);
		struct.readGuts(cmd);
		return struct;
	}

	public void writeMyUserAccount(Command cmd, MyUserAccount userStruct) throws java.io.IOException
	{
		userStruct.writeGuts(cmd);
	}
}
