/*
 * Declares reading and writing of UserAccount and MyUserAccount objects through a Command, one
 * read and one write method for each type, plus setUserID, which applies an int user ID to an
 * account.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

import com.borland.cylavan.impl.MyUserAccount;
import com.borland.cylavan.impl.UserAccount;
import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;

public interface UserMarshaller
{
  UserAccount readUserAccount(Command command) throws IOException;
  MyUserAccount readMyUserAccount(Command command) throws IOException;
  void writeMyUserAccount(Command command, MyUserAccount userAccount) throws IOException;
  void setUserID(int userID, UserAccount userAccount);
  void writeUserAccount(Command command, UserAccount userAccount) throws IOException;
}
