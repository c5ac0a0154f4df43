package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.CopyItemComponent;
import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.gui.view.ItemPropertyIcons;
import com.cylavan.EnumeratedProperty;
import com.cylavan.EnumeratedValue;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Label;
import com.cylavan.ObjectProperty;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Server;
import com.cylavan.Trace;
import com.cylavan.Type;
import com.cylavan.User;
import com.cylavan.View;
import com.cylavan.ViewMember;

import java.awt.Component;
import java.awt.Point;
import java.util.Vector;

public class TraceUtils
{
  /**
   *  Copy an item by allowing the user to
   *  change attributes, the file (if included), etc.
   *  and then adding a new trace.
   *  @param hasTrace the parent passed on to the item editor
   **/
  public static Item copyItemAndCreateTrace(
    Object hasTrace,
    Folder destFolder,
    Item source,
    ErrorHandler h)
  {
    // A copy onto another repository counts as cross-server, which changes how object and
    // user-list properties are copied in createNewItem.
    boolean differentServer = (isSameServer(destFolder.getType().getServer(), source) == false);

    CopyItemComponent component = new CopyItemComponent(source, differentServer);
    // Cancelling the copy dialog returns null before any item is created on the destination.
    if (UserInput.okCancelQuestion(h, component) == false)
      return null;

    Item item = TraceUtils.createNewItem(destFolder, source, differentServer);

    // Copy attachments
    AttachmentModel.copyAttachments(source, item, h);

    EditViewMembers buffer = new EditViewMembers(item);
    // The new item sits at index 0 of a one-member buffer; if that edit is not completed, null is
    // returned and item.update() is never reached.
    ItemEditorManager.editItems(hasTrace, buffer, 0, false, false, false, true);
    if (buffer.getEdited(0) == false)
      return null;

    item.update();
    ItemPropertyIcons.folderStates.clear(); //FIXME: GUI-SPECIFIC

    // The COPY trace is created only after update(), and only when the user asked for a link in
    // the copy dialog.
    if (component.getLinkSelection())
    {
      LinkSupport.getDefaultLinkSupport().createTrace(Trace.TraceType.COPY, source, item);
    }

    return item;
  }

  /**
   *   Create a new item on the destination view that is a copy of the provided source item.
   *   @param differentServer controls whether or not properties may be copied
   **/
  public static Item createNewItem(Folder destFolder, Item source, boolean differentServer)
  {
    // Users are matched across servers by name: this maps each active destination user name to
    // that user's destination ID, and a source user with no active namesake is dropped.
    Hashtable userMap = new Hashtable();

    User[] users = destFolder.getServer().getActiveUsers();
    for (int i=0; i < users.length; ++i)
    {
    	userMap.put(users[i].getName(), new Integer(users[i].getID()));
    }

    // find the corresponding item type on the target server
    Type itemType = source.getType();
    String name = itemType.getName();
    // The type is looked up by name; canAcceptDropForCopy checks that a type of this name exists
    // on the destination before a drop reaches here.
    Item.Type it = (Item.Type) destFolder.getServer().getTypes().find(name);
    Item item = it.createItem(destFolder);
    PropertyCollection sourceProperties = itemType.getProperties();
    Property[] targetProperties = (Property[]) it.getProperties().toArray(new Property[0]);

    // Copy values for all properties with the same name on both items
    // that are not computed either on the client or the server
    for (int i=0; i < targetProperties.length; ++i)
    {
      Property targetProperty = targetProperties[i];

      // Get the target prop and source prop with matching names
      String targetPropertyName = targetProperty.getName();
      Property sourceProperty = sourceProperties.find(targetPropertyName);
      // Only properties present by name on both types and calculated on neither side are copied;
      // all others keep the new item's defaults.
      if ((sourceProperty != null) &&
        (targetProperty.isServerCalculated() == false) &&
        (targetProperty.isClientCalculated() == false))
      {
        // Enumerated values survive only if the destination has the same code with the same
        // display name, e.g. source [1 "Open", 2 "Closed"] against destination [1 "Open", 2
        // "Done"] gives [1 "Open"]; a null source array leaves the property unset.
        if (targetProperty instanceof EnumeratedProperty)
        {
          // for enum property, if the target has a value
          // with the same code and display name, it is considered valid
          EnumeratedProperty ep = (EnumeratedProperty)targetProperty;
          EnumeratedValue[] sourceEvs = source.getEnumeratedValues(sourceProperty);
          Vector targetValues = new Vector();
          if (sourceEvs != null)
          {
            for (int j = 0; j < sourceEvs.length; j++)
            {
              EnumeratedValue sourceEv = sourceEvs[j];
              EnumeratedValue match = ep.findValue(sourceEv.getCode());
              if (match != null && match.getDisplayName().equals(sourceEv.getDisplayName()))
              {
                targetValues.add(match);
              }
            }
            EnumeratedValue[] targetEvs = new EnumeratedValue[targetValues.size()];
            targetValues.copyInto(targetEvs);
            item.setValue(targetProperty, targetEvs);
          }
        }
        else if (targetProperty instanceof ObjectProperty && differentServer == true)
        {
          ObjectProperty op = (ObjectProperty)targetProperty;
          Type tov = op.getTypeOfValue();
          int userID;
          User user;

          if (tov instanceof User.Type)
          {
            // map user id and set it into attribute
            if (differentServer == true)
            {
              Object v = source.getValue(sourceProperty);
              if (v != null)
              {
                userID = ((User) v).getID();
                user = source.getServer().findUser(userID);

                if (user != null)
                {
                	String userName = user.getName();
                	Object targetUserID = userMap.get(userName);
                	if (targetUserID != null)
                	{
                		item.setValue(targetProperty, targetUserID);
                	}
                }
              }
            }
          }
          else if (tov instanceof Label.Type)
          {
            // Do nothing; cannot have same label on two different servers
          }
          else
          {
            Object propertyValue = source.getValue(sourceProperty);
            if (propertyValue != null)
            {
              item.setValue(targetProperty, propertyValue);
            }
          }
        }
        else if (targetPropertyName.equals("AttachmentCount") ||
            	 targetPropertyName.equals("AttachmentNames") ||
                 targetPropertyName.equals("AttachmentIDs") ||
                 targetPropertyName.equals("StTaskResourceCount") ||
                 targetPropertyName.equals("ResponsibleCount") ||
                 targetPropertyName.equals("RecipientCount"))
        {
        	// do nothing
        }
        else if (differentServer == true &&
        	(targetPropertyName.equals("StTaskResourceIDs") ||
        	 targetPropertyName.equals("ResponsibleIDs") ||
        	 targetPropertyName.equals("RecipientIDs")))
        {
        	int userID;
	    	User user;
	        int[] sel = source.getIntegerArrayValue(sourceProperty);

	        if (sel != null)
	        {
		    	Vector targetUsers = new Vector();
		    	for (int j = 0; j < sel.length; j++)
		    	{
		    		userID = sel[j];
		    		user = source.getServer().findUser(userID);
		    		if (user != null)
		    		{
			    		String userName = user.getName();
			    		Integer targetUserID = (Integer)userMap.get(userName);
			    		if (targetUserID != null)
			    		{
			    			targetUsers.add(targetUserID);
			    		}
		    		}
		    	}

		    	int[] values = new int[targetUsers.size()];
		    	for (int j = 0; j < targetUsers.size(); j++)
		    	{
		    		values[j] = ((Integer) targetUsers.get(j)).intValue();
		    	}

		    	ItemModel.setIntegerArrayValue(item, targetProperties[i].getName(), values);
	        }
        }
        else
        {
        	// copy the source value as is
        	Object propertyValue = source.getValue(sourceProperty);
        	if (propertyValue != null)
        	{
        		item.setValue(targetProperty, propertyValue);
        	}
        }
      }
    }

    return item;
  }

  /**
  * Asks for confirmation and creates a trace between vm1 and vm2.
  * @param call the Caller's implementation of interface ErrorHandler
  **/
  public static boolean createLinkOrTrace(ViewMember vm1, ViewMember vm2, ErrorHandler call)
  {
    // No prompt is shown when the two members cannot be linked with a trace.
    if (LinkSupport.getDefaultLinkSupport().canLinkWithTrace(vm1, vm2) == false)
    {
      return false;
    }
    String vm1Name = SDKDisplayNames.getItemPrimaryDisplay(vm1);
    String vm2Name = SDKDisplayNames.getItemPrimaryDisplay(vm2);
    String query = Res.formatKey(Res.CREATE_EXTERNAL_LINK_FORMAT,
        new String[] { SDKDisplayNames.getServerName(vm1.getView()), vm1Name, vm2Name });

    if (UserInput.okCancelQuestion(call, query) == false)
      return false;

    LinkSupport.getDefaultLinkSupport().createTrace(Trace.TraceType.MANUAL, vm1, vm2);
    return true;
  }

  /**
   * Determines whether an item is suitable for copy to a different server and a trace.
   */
  public static boolean isValidForTrace(Type type)
  {
    // Files, folders and audits are never copied with a trace.
    if (SDKTypeUtils.isFile(type) || SDKTypeUtils.isFolder(type) || SDKTypeUtils.isAudit(type))
      return false;
    return true;
  }

  /**
   * Return true if both server and the server of vm are the same.
   */
  public static boolean isSameServer(Server server, ViewMember vm)
  {
    Server otherServer = vm.getServer();
    // The same object or an equal repository ID counts as one server, so two connections to one
    // repository are not treated as different; server must be non-null.
    return (server == otherServer) || server.getRepositoryID().equals(otherServer.getRepositoryID());
  }

  /**
   * Determines whether the active clipboard content can be used in a drop for copy operation.
   */
  public static boolean canAcceptDropForCopy(Type destType, View destView, TransferableObject transfer)
  {
    Object src = transfer.getSource();
    if (src == null)
      return false;

    if (src instanceof IViewMembers)
    {
      IViewMembers col = (IViewMembers)src;
      // Drops of zero or several members are refused.
      if (col.size() == 1) // must be exactly one VM
      {
        ViewMember srcItem = col.getAt(0);

        if (isValidForTrace(srcItem.getType()) == false)
          return false;

        // The source type must exist by name on the destination server, since createNewItem looks
        // it up there.
        if (destView != null)
        {
          // Make sure the type to be added to the drop folder exists in the drop project
          if (destView.getServer().getTypes().find(srcItem.getType().getName()) == null)
            return false;
        }
        if (destView != null)
        {
          // only allowed drops onto external servers
          if (isSameServer(destView.getServer(), srcItem) == false)
            return true;
        }
      }
    }

    return false;
  }

  /**
   * Completes the drop operation by copying the source item and creating a trace.
   */
  public static boolean completeDropForCopy(Component parent, Folder destinationFolder, TransferableObject to, Point dropLocation)
  {
    if (destinationFolder == null)
      return false;

    Object src = to.getSource();
    if (src == null)
      return false;

    if (src instanceof IViewMembers)
    {
      IViewMembers col = (IViewMembers)src;

      ViewMember vm = col.getAt(0);
      // Only a single Item is copied; any other member kind is refused.
      if (col.size() == 1 && vm instanceof Item)
      {
        Item srcItem = (Item) vm;

        if (isValidForTrace(srcItem.getType()) == false)
          return false;

        // need to copy the item to the current project and
        // generate a trace between these.
        TraceUtils.copyItemAndCreateTrace(parent, destinationFolder, srcItem, DialogUtils.createErrorHandler(parent));

        // Once the copy has been attempted, the view is refreshed and true is returned whether or
        // not the user completed the copy.
        CylaVanDesktop frame = DialogUtils.getDesktop(parent);
        if (frame != null)
          frame.refreshActiveView(false, false);
        return true;
      }
    }

    return false;
  }

  /**
   * Determines if an item may be the source for a link.
   * @param dest Destination item to link to
   */
  public static boolean canAcceptDropForLink(ViewMember dest, Object from)
  {
    if (dest == null || from == null)
      return false;

    // Traces are possible only if the destination server supports them.
    boolean canGenerateTraces = LinkSupport.supportsTraces(dest.getServer());

    if (from instanceof IViewMembers)
    {
      IViewMembers col = (IViewMembers) from;
      if (col.size() != 1) // must have only one item here
        return false;

      ViewMember src = col.getAt(0);

      // A member cannot be linked to itself, nor can unsaved members be linked.
      if (dest == src)
        return false;
      if (dest.isNew() || src.isNew())
        return false;

      // Server objects are compared by reference here, so separate connections to one repository
      // take this branch.
      if (dest.getServer() != src.getServer())
      {
        // if the servers are different, enable the link
        // if the destination server can generate traces.
        if (canGenerateTraces)
          return true;
        return false;
      }
      // If they are the same server, make sure they hold different objects.
      else if (dest.getServer().getRepositoryID().equals(src.getServer().getRepositoryID()) &&
               dest.getID() == src.getID())
        return false;
    }
    else
      return false;

    return true;
  }
}
