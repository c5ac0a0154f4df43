/*
 * Sends notification commands to the server for one view and one item type: mark items read, ask
 * whether any new items exist, and list the new items. Each public method builds an anonymous
 * NotifyCommand whose push writes the request arguments and whose pop reads the reply.
 * invokeCommand then runs it over the server connection, passing the session ID, the view's
 * session ID and the type's class ID. Results leave the anonymous classes through one-element
 * arrays, because those classes can only capture final locals.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.NotificationItem;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;

public class NotifyMethods
{
  private View m_view;

  public NotifyMethods(View view)
  {
    this.m_view = view;
  }

  private NotifyMethods()
  {
  }

  public void listSetRead(int[] itemIDs, boolean readStatus, Type type)
    throws IOException
  {
    // Final copies let the anonymous command's push method read the arguments.
    final int[] ids = itemIDs;
    final boolean read = readStatus;
    // The null check runs before the command is built, so push never writes a null array.
    if (itemIDs == null)
      Assert.internalError("NotifyMethods.listSetRead()");
    new NotifyCommand(type)
    {
      public boolean isRetrySupported() {
        return true;
      }

      public void push(Command command) throws IOException {
        // The ID array goes first and the read flag second; the server reads them in that order.
        command.writeIntArray(ids);
        command.writeBoolean(read);
      }

      public void pop(Command command) throws IOException {
      }

      public int getCommandID() {
        return 1014;
      }

      public String getCommandName() {
        return "PROJ_CMD_LIST_SET_READ";
      }
    }
    .invokeCommand();
  }

  public boolean listAnyNewItems(Type type)
  {
    // Stays false unless pop runs and stores the server's reply.
    final boolean[] result = new boolean[1];
    new NotifyCommand(type)
    {
      public boolean isRetrySupported() {
        return true;
      }

      public void push(Command command) throws IOException {
      }

      public void pop(Command command) throws IOException {
        result[0] = command.readBoolean();
      }

      public int getCommandID() {
        return 1020;
      }

      public String getCommandName() {
        return "PROJ_CMD_LIST_ANY_NEWITEMS";
      }
    }
    .invokeCommand();
    return result[0];
  }

  public NotificationItem[] listGetNewItems(Type type)
  {
    // Stays null unless pop runs, so callers may receive null rather than an empty array.
    final NotificationItem[][] result = new NotificationItem[1][];
    new NotifyCommand(type)
    {
      public boolean isRetrySupported() {
        // Unlike the other two commands, retry support here comes from the superclass's
        // edit-command rule rather than a fixed true.
        return super.isRetrySupportedForEditCommand();
      }

      public void push(Command command) throws IOException {
      }

      public void pop(Command command) throws IOException {
        // the reply carries three parallel id arrays, one entry per new item
        int[] ids1 = command.readIntArray();
        int[] ids2 = command.readIntArray();
        int[] ids3 = command.readIntArray();
        // The first array's length sets the item count; a shorter second or third array raises
        // ArrayIndexOutOfBoundsException.
        NotificationItem[] items = new NotificationItem[ids1.length];
        for (int i = 0; i < items.length; i++)
          items[i] = NotifyMethods.this.m_view.getServer().newNotificationItem(NotifyMethods.this.m_view, getType(), ids1[i], ids2[i], ids3[i]);
        result[0] = items;
      }

      public int getCommandID() {
        return 1021;
      }

      public String getCommandName() {
        return "PROJ_CMD_LIST_GET_NEWITEMS";
      }
    }
    .invokeCommand();
    return result[0];
  }

  private abstract class NotifyCommand extends CommandMacro
  {
    private Type m_type = null;

    public NotifyCommand(Type type)
    {
      this.m_type = type;
    }

    public Type getType()
    {
      return this.m_type;
    }

    public void invokeCommand()
    {
      // Every call resolves the connection and both session IDs again from the view's server.
      execute(NotifyMethods.this.m_view.getServer().useConnection(), NotifyMethods.this.m_view.getServer().getSession().getID(), NotifyMethods.this.m_view.getServer().getViewSession(NotifyMethods.this.m_view).getID(), this.m_type.getClassID());
    }

    public void push(Command command)
      throws IOException
    {
    }

    public void pop(Command command) throws IOException
    {
    }

    public abstract int getCommandID();

    public abstract String getCommandName();

    public CommandRoute getCommandRoute()
    {
      // The route is built from the subclass's command ID and name on each call.
      return new CommandRoute(-2147483648, 65536, getCommandID(), getCommandName());
    }
  }
}
