/*
 * Supplies a combo-box editor model whose values are user IDs, taken from the server's active
 * users and sorted by name, with -1 standing for an empty choice. getAllPossibleValues builds the
 * ID list, and getValueDisplay turns each ID back into text through findUser. A server must be
 * given through a constructor or setServer before either is called, because the no-argument
 * constructor leaves m_server null.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Server;
import com.cylavan.User;

public class UserPropertyEditorModel extends ComboPropertyEditorModel
{
   private static final String EMPTY_STRING = ""; //$NON-NLS-1$
   
   public UserPropertyEditorModel()
   {
      
   }

   public UserPropertyEditorModel(Server server, int initialValue)
   {
      super(initialValue, false);
      m_server = server;
   }
      
   public UserPropertyEditorModel(Server server, int initialValue, boolean doSort)
   {
      super(initialValue, doSort);
      m_server = server;
   }
   
   public UserPropertyEditorModel(Server server, int initialValue, boolean doSort, boolean showInitialValue)
   {
      super(initialValue, doSort);
      m_server = server;
      m_showInitialValue = showInitialValue;
   }

   public void setServer(Server server)
   {
      m_server = server;
   }

   public User findUser(int userID)
   {
      return m_server.findUser(userID);
   }

   //
   // Overrides for ComboPropertyEditorModel.
   //
   
   public int[] getAllPossibleValues()
   {
      User[] validUsers = m_server.getActiveUsers();
      int cnt = validUsers.length;
      L10N.sort(validUsers, new StringView() {
         public String getText(Object o) { return ((User)o).getName(); }
      });
      int[] result;
      int offset = 0;
      // With the empty choice shown, slot 0 holds -1 and users shift up by one; for example, three
      // active users give [-1, id0, id1, id2].
      if (m_showInitialValue)
      {
         result = new int[cnt + 1];
         result[0] = -1;
         offset = 1;
      }
      else
      {
         result = new int[cnt];
         offset = 0;
      }
      for (int i = 0; i < cnt; i++)
         result[i+offset] = validUsers[i].getID();
      // The initial value is passed to addIfNeeded only in this mode.
      if (m_showInitialValue)
         return addIfNeeded(result, getInitialValue());
      else
         return result;
   }

   protected String getValueDisplay(int value)
   {
      // -1 is the empty-choice marker that getAllPossibleValues puts in slot 0.
      if (value == -1) {
         return EMPTY_STRING;
      }
      else {
         User user = findUser(value);
         if (user != null)
            return user.getName();
         else 
            return Res.formatKey(Res.USER_PROPERTY_EDITOR_VALUE_DISPLAY, new Object[] { new Integer(value) });
      }
   }

   //
   // Members
   //
   private Server m_server = null;
   /**
    * Only the four-argument constructor can turn this off; every other constructor keeps the empty
    * choice.
    */
   private boolean m_showInitialValue = true;
   
}
