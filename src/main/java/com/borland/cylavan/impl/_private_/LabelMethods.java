/*
 * Client-side label operations: each public method builds an anonymous LabelCommand that writes
 * its arguments to a Command in push, reads any reply in pop, and names the server operation
 * through getCommandID and getCommandName. Calling execute on that command does the exchange, and
 * the caller then reads the results captured by pop. Label queries can also ask the server which
 * of the returned labels are deleted (markDeletedLabels), and the resulting Label_Data are wrapped
 * as Label objects by the view's server. Every command is bound to the View given to the
 * constructor.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Label;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewConfiguration;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class provides client-side implementations of methods
 * that operate on labels.
 */
public class LabelMethods
{
   ////////////////////////////////////////////////////////////////////////////
   // Fields
   ////////////////////////////////////////////////////////////////////////////

   private View m_view;

   ////////////////////////////////////////////////////////////////////////////
   // Constructors
   ////////////////////////////////////////////////////////////////////////////

   public LabelMethods(View view)
   {
      // Every command built later takes both its server and its view from this view, so it must
      // not be null before any method is called.
      m_view = view;
   }

   ////////////////////////////////////////////////////////////////////////////
   // Label operations
   ////////////////////////////////////////////////////////////////////////////

   public Label[] getLabels(final int projectID, final int viewID, final int itemID, final boolean includeParent, final boolean includeLatest, final boolean includeDeleted)
   {
      // Converts the raw label data into Label objects; see getLabelsData for the filters.
      return getLabelArray(getLabelsData(projectID, viewID, itemID, includeParent, includeLatest, includeDeleted));
   }

   /**
    * Sends -1 as the label ID so the server filters by project, view and item instead of by a
    * single label.
    */
   public Label_Data[] getLabelsData(final int projectID, final int viewID, final int itemID, final boolean includeParent, final boolean includeLatest, final boolean includeDeleted)
   {
      // Filled by pop, because the anonymous command cannot assign to a local; its contents become
      // the returned array.
      Vector v = new Vector();

      LabelCommand command = new LabelCommand(m_view)
      {
         protected boolean isRetrySupported()
         {
            return true;
         }

         public void push(Command c) throws IOException
         {
            c.writeInt(-1); // label ID
            c.writeInt(projectID);
            c.writeInt(viewID);
            c.writeInt(itemID);
            c.writeBoolean(includeParent);
            c.writeBoolean(includeLatest);
            c.writeBoolean(includeDeleted);
         }

         public void pop(Command c) throws IOException
         {
            // Clears earlier entries so a repeated pop leaves only the labels from the last reply,
            // with no duplicates.
            v.removeAllElements();
            // The reply starts with the server's revision level, which every Label_Data.readGuts
            // call needs to decode its record, followed by the record count.
            final int revisionLevel = c.readInt();
            final int count = c.readInt();
            for(int i=0; i<count; i++)
            {
               Label_Data l_data = new Label_Data();
               l_data.readGuts(c, revisionLevel);
               v.addElement(l_data);
            }
         }

         protected int getCommandID()
         {
            return 10221;
         }

         protected String getCommandName()
         {
            return "PROJ_CMD_LABEL_GET_INFO_EX";
         }
      };

      command.execute();

      // Deleted flags are only checked when deleted labels were asked for, which costs one more
      // server round trip.
      if(includeDeleted)
      {
         markDeletedLabels(v);
      }

      // An empty reply gives a zero-length array, not null.
      Label_Data[] labels = new Label_Data[v.size()];
      v.copyInto(labels);
      return labels;
   }

   public void attachLabel(
         final int labelID,
         final int itemID,
         final int revisionNum,
         final DateTime time,
         final int scope)
   {
      // Scope must be 0, 1 or 2, and time must be non-null, before anything is sent to the server.
      validateScope("attachLabel", scope);
      if(time == null)
         Assert.nullArgument("DateTime");

      LabelCommand command = new LabelCommand(m_view)
      {
         protected boolean isRetrySupported()
         {
            return true;
         }

         public void push(Command c) throws IOException
         {
            c.writeInt(labelID);
            c.writeInt(itemID);
            c.writeInt(revisionNum);
            // Time goes over the wire in OA form, not as a DateTime.
            c.writeTime(time.toOATime());
            c.writeInt(scope);

            // write an empty lock list
            c.writeIntArray(new int[0]);
         }

         protected int getCommandID()
         {
            return 10223;
         }

         protected String getCommandName()
         {
            return "PROJ_CMD_LABEL_ATTACH_EX";
         }
      };

      command.execute();
   }

   public void detachLabel(final int labelID, final int itemID, final int scope)
   {
      validateScope("detachLabel", scope);

      LabelCommand command = new LabelCommand(m_view)
      {
         protected boolean isRetrySupported()
         {
            // Unlike the read commands and the attach commands, which always allow retry, this
            // edit leaves the retry decision to isRetrySupportedForEditCommand.
            return isRetrySupportedForEditCommand();
         }

         public void push(Command c) throws IOException
         {
            c.writeInt(labelID);
            c.writeInt(itemID);
            c.writeInt(scope);

            // write an empty lock list
            c.writeIntArray(new int[0]);
         }

         protected int getCommandID()
         {
            return 10225;
         }

         protected String getCommandName()
         {
            return "PROJ_CMD_LABEL_DETACH_EX";
         }
      };

      command.execute();
   }

   public void attachToItems(final int labelID, final int[] itemIDs, final ViewConfiguration config)
   {
      if(config == null)
         Assert.nullArgument("ViewConfiguration");

      LabelCommand command = new LabelCommand(m_view)
      {
         protected boolean isRetrySupported()
         {
            return true;
         }

         public void push(Command c) throws IOException
         {
            // Request layout: label ID, item ID array, then the serialized view configuration, in
            // that order.
            c.writeInt(labelID);
            c.writeIntArray(itemIDs);
            config.writeGuts(c);
         }

         protected int getCommandID()
         {
            return 10224;
         }

         public String getCommandName()
         {
            return "PROJ_CMD_LABEL_ATTACH_ITEMS";
         }
      };

      command.execute();
   }

   public void detachFromItems(final int labelID, final int[] itemIDs)
   {
      if(itemIDs == null)
         Assert.nullArgument("int[]");

      LabelCommand command = new LabelCommand(m_view)
      {
         protected boolean isRetrySupported()
         {
            return isRetrySupportedForEditCommand();
         }

         public void push(Command c) throws IOException
         {
            c.writeInt(labelID);
            c.writeIntArray(itemIDs);
         }

         protected int getCommandID()
         {
            return 10226;
         }

         protected String getCommandName()
         {
            return "PROJ_CMD_LABEL_DETACH_ITEMS";
         }
      };

      command.execute();
   }

   public int[] getLabeledItems(final int labelID, final int[] itemIDs)
   {
      if(itemIDs == null)
         Assert.nullArgument("int[]");

      // One-element holder so pop can hand the reply array back out of the anonymous class; it
      // stays null if pop never runs.
      final int[][] result = new int[1][];

      LabelCommand command = new LabelCommand(m_view)
      {
         protected boolean isRetrySupported()
         {
            return true;
         }

         public void push(Command c) throws IOException
         {
            c.writeInt(labelID);
            c.writeIntArray(itemIDs);
         }

         public void pop(Command c) throws IOException
         {
            result[0] = c.readIntArray();
         }

         protected int getCommandID()
         {
            return 10229;
         }

         protected String getCommandName()
         {
            return "PROJ_CMD_LABEL_GETITEMIDS";
         }
      };

      command.execute();

      return result[0];
   }

   /**
    * Creates a label with the given name and description at the given time,
    * optionally cloned from an existing label.
    *
    * @return the id of the new label.
    */
   public int createLabel(
         final int cloneLabelID,
         final String name,
         final String desc,
         final boolean isBuild,
         final double time,
         final boolean isRevision,
         final boolean frozen)
   {
      // Holds the new label's ID, set by pop; it stays 0 if no reply is read.
      final int[] result = new int[1];

      if(name == null)
         Assert.nullArgument("String", "name");

      if(desc == null)
         Assert.nullArgument("String", "desc");

      LabelCommand command = new LabelCommand(m_view)
      {
         protected boolean isRetrySupported()
         {
            return isRetrySupportedForEditCommand();
         }

         public void push(Command c) throws IOException
         {
            // The shared label fields go first and the clone source ID last, so the server sees
            // the same layout as writeCreateLabelInfo.
            writeCreateLabelInfo(c, name, desc, isBuild, time, isRevision, frozen);
            c.writeInt(cloneLabelID);
         }

         public void pop(Command c) throws IOException
         {
            result[0] = c.readInt();
         }

         protected int getCommandID()
         {
            return 10222;
         }

         protected String getCommandName()
         {
            return "PROJ_CMD_LABEL_CREATE_EX";
         }
      };

      command.execute();

      return result[0];
   }

   public void getLabelInfo(final Label label)
   {
      LabelCommand command = new LabelCommand(m_view)
      {
         protected boolean isRetrySupported()
         {
            return true;
         }

         public void push(Command c) throws IOException
         {
            c.writeInt(label.getID());
         }

         public void pop(Command c) throws IOException
         {
            // The reply is read straight into the caller's Label, which therefore acts as both
            // input (its ID) and output.
            label.readGuts(c);
         }

         protected int getCommandID()
         {
            return 10202;
         }

         protected String getCommandName()
         {
            return "PROJ_CMD_LABEL_GET_PROPERTIES";
         }
      };

      command.execute();
   }

   public void modifyLabel(final Label label)
   {
      LabelCommand command = new LabelCommand(m_view)
      {
         public boolean isRetrySupported()
         {
            return true;
         }

         public void push(Command c) throws IOException
         {
            // The whole label state is serialized from the Label itself, so any edits must already
            // be set on it before this call.
            label.writeGuts(c);
         }

         protected int getCommandID()
         {
            return 10203;
         }

         protected String getCommandName()
         {
            return "PROJ_CMD_LABEL_SET_PROPERTIES";
         }
      };

      command.execute();
   }

   public void deleteLabel(final int labelId)
   {
      LabelCommand command = new LabelCommand(m_view)
      {
         public boolean isRetrySupported()
         {
            return isRetrySupportedForEditCommand();
         }

         public void push(Command c) throws IOException
         {
            c.writeInt(labelId);
         }

         protected int getCommandID()
         {
            return 10206;
         }

         protected String getCommandName()
         {
            return "PROJ_CMD_LABEL_DELETE";
         }
      };

      command.execute();
   }

   ////////////////////////////////////////////////////////////////////////////
   // Helper methods
   ////////////////////////////////////////////////////////////////////////////

   private void writeCreateLabelInfo(Command c,
                                     String name,
                                     String description,
                                     boolean isBuild,
                                     double time,
                                     boolean isRevisionLabel,
                                     boolean frozen) throws IOException
   {
      // -1 stands in the label-ID slot because the label does not exist yet and its ID comes back
      // in the reply.
      c.writeInt(-1); // label ID
      c.writeString(name);
      c.writeString(description);
      c.writeBoolean(isBuild);
      c.writeTime(time);
      c.writeBoolean(isRevisionLabel);

      // the frozen flag is only sent to servers at revision level 55 or later
      if(c.getRevisionLevel() >= 55)
         c.writeBoolean(frozen);
   }

   /**
    * Accepts only 0, 1 and 2; for example scope 3 passed to attachLabel is reported as
    * "LabelMethods.attachLabel(), scope=3".
    */
   private void validateScope(final String methodName, final int scope)
   {
      if(scope != 2 &&
         scope != 1 &&
         scope != 0)
      {
         Assert.internalError("LabelMethods."+methodName+"(), scope="+scope);
      }
   }

   /**
    * Keeps the input order, one Label per entry, each created by the view's server; an empty input
    * gives an empty array.
    */
   public Label[] getLabelArray(Label_Data[] data)
   {
      int count = data.length;
      Label[] labels = new Label[count];

      for(int i = 0; i < count; i++)
         labels[i] = m_view.getServer().newLabel(m_view, data[i]);

      return labels;
   }

   /**
    * Sets each label's deleted flag from a single server query: flags are first reset to false,
    * then set for every ID the server reports as deleted.
    */
   protected void markDeletedLabels(Vector labels)
   {
      int labelCount = labels.size();
      if(labelCount == 0)
         return;
      
      int[] labelIDs = new int[labelCount];
      // Maps each label ID to its Label_Data so the reported IDs can be matched back; if two
      // entries share an ID, only the later one is stored and can be marked.
      Hashtable h = new Hashtable();
      for(int i=0; i<labelCount; i++)
      {
         Label_Data label = (Label_Data)labels.elementAt(i);
         int labelID = label.getID();
         label.setDeleted(false);
         labelIDs[i] = labelID;
         h.put(new Integer(labelID), label);
      }
      Server server = m_view.getServer();
      // The class ID for "Label" tells the server which kind of object the IDs belong to.
      int classID = server.getClassID("Label");
      CmdGetDeletedObjectIDs cmd = new CmdGetDeletedObjectIDs(server, classID, labelIDs);
      cmd.execute();
      
      //now mark the labels as being deleted
      int[] deletedIDs = cmd.getDeletedIDs();
      // IDs with no matching label are skipped. For example, labels 5, 7 and 9 with a reply of [7,
      // 12] mark only label 7; 5 and 9 stay not deleted and 12 is ignored.
      for(int i=0; i<deletedIDs.length; i++)
      {
         Label_Data data = (Label_Data)h.get(new Integer(deletedIDs[i]));
         if(data != null)
            data.setDeleted(true);
      }

   }

   ////////////////////////////////////////////////////////////////////////////
   // Inner classes
   ////////////////////////////////////////////////////////////////////////////

   private abstract class LabelCommand extends CmdMacroProjectSpecificCommand
   {
      /**
       * Base for every command in this class: push and pop do nothing by default, so each subclass
       * overrides only the directions it uses.
       */
      public LabelCommand(View v)
      {
         super(v.getServer(), v);
      }

      public void push(Command c) throws IOException
      {
      }

      public void pop(Command c) throws IOException
      {
      }

      protected abstract int getCommandID();
      protected abstract String getCommandName();

      /**
       * Builds the route from the subclass's ID and name, so those two methods alone decide which
       * server operation execute runs.
       */
      public CommandRoute getCommandRoute()
      {
         return new CommandRoute(0x80000000, 0x0, getCommandID(), getCommandName());
      }
   }
}
