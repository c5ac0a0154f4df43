package com.borland.cylavan.impl;

/**
 * Topic is a topic item in a Topic view. You can create, and delete Topic items.
 * A topic can have child topics.
 */
public final class Topic extends TreeItem
{
   protected Topic(Server server, View view)
   {
      super("Topic", server, view);
   }

   Topic(Server server, View view, int id)
   {
      super("Topic", server, view, id);
   }

   /**
    * Creates a new Topic item in the subtree of the specified folder. For information about
    * specifying values for an Item object when you create it, see
    * {@link ModifiableItem ModifiableItem}.
    * <P>This topic is a new topic that is created as a topic that
    * can have children itself.</P>
    *
    * @see #Topic(Topic)
    */
   public Topic(Folder folder)
   {
      // A topic created directly under a folder is top-level. Its parent ID is -1, which
      // getTopicType reads as 0.
      super("Topic", folder.getServer(), folder.getView());
      setParentFolder(folder);
      setParentID(-1);
   }

   /**
    * Creates a new Topic item in the subtree of the specified parent Topic. For
    * information about specifying values for an Item object when you create it, see
    * {@link ModifiableItem ModifiableItem}.
    * <P>Use this constructor to create a Topic that can have children itself.</P>
    *
    * @see #Topic(Folder)
    */
   public Topic(Topic parent)
   {
      // Order matters here. The delegated constructor sets the parent ID to -1, and the next line
      // replaces it with the parent topic's ID. The child is placed in the parent's folder.
      this(parent.getParentFolder());
      setParentID(parent.getItemID());
   }

   /**
    * Gets the ID of the parent Topic of this child Topic.
    * <P>You can retrieve this cached property regardless of whether the Topic is locked.</P>
    *
    * @see #getParentID()
    */
   public int getParentTopic()
   {
      // Returns -1 for a top-level topic, the value that Topic(Folder) sets.
      return super.getParentID();
   }
   //======================================================== TreeItem

   /**
    * Gets the Property object that corresponds to the ParentTopicID.
    */
   protected Property getObjectIDProperty()
   {
      // The tree parent link for topics is kept in the ParentTopicID property.
      return getType().propertyForName("ParentTopicID");
   }

   /**
    * Gets the topic's title.
    * <P>You can retrieve this cached property regardless of whether the topic is locked.</P>
    *
    * @see #getText
    */
   public String getTitle()
   {
      // The cached value is cast directly, so it must hold a String or null.
      return (String) getCachedValue("Title");
   }

   /**
    * Sets the topic's title. The ModifiableItem or Notification must be locked.
    *
    * @see #getText
    */
   public void setTitle(String newTitle)
   {
      setValue(getType().propertyForName("Title"), newTitle);
   }

   /**
    * Gets the text of the topic.
    * <P>You can retrieve this cached property regardless of whether the topic is locked.</P>
    *
    * @see #getTitle
    */
   public String getText()
   {
      // The topic text is stored in the Description property; Topic has no separate Text property.
      return (String) getCachedValue("Description");
   }

   /**
    * Sets the text of the topic. The ModifiableItem or Notification
    * must be locked.
    *
    * @see #getText
    */
   public void setText(String newText)
   {
      setValue(getType().propertyForName("Description"), newText);
   }

   /**
    * Gets the number of the topic, which is an internal number assigned by the server.
    * <P>You can retrieve this cached property regardless of whether the topic is locked.</P>
    */
   public int getNumber()
   {
      return getIntegerValue(getType().propertyForName("TopicNumber"));
   }

   /**
    * Gets the number of child topics associated with this topic.
    * <P>You can retrieve this cached property regardless of whether the topic is locked.</P>
    */
   public int getChildrenCount()
   {
      return super.getChildrenCount();
   }

   /**
    * Gets the priority of the topic.
    * <P>You can retrieve this cached property regardless of whether the topic is locked.</P>
    */
   public int getPriority()
   {
      return getIntegerValue(getType().propertyForName(
            "Priority"));
   }

   /**
    * Sets the priority of the topic.
    *
    * @param priority Indicates the priority to assign to this topic.
    */
   public void setPriority(int priority)
   {
      setValue(getType().propertyForName(
            "Priority"), new Integer(priority));
   }

   /**
    * Gets a list of the allowed values for the topic's priority.
    *
    * @return A list of the allowed priority values.
    */
   public EnumeratedValue[] getPossiblePriorityValues()
   {
      return getPossibleValues(getType().propertyForName(
            "Priority"));
   }

   /**
    * Gets the display name associated with the specified priority.
    *
    * @param priority Priority of the topic whose display name you want.
    *
    * @return Display name of the priority.
    * @see #getPossiblePriorityValues
    */
   public String getPriorityDisplayName(int priority)
   {
      return getEnumDisplayName(getType().propertyForName("Priority"), priority);
   }

   /**
    * Gets the status of the topic.
    * <P>You can retrieve this cached property regardless of whether the topic is locked.</P>
    */
   public int getStatus()
   {
      return getIntegerValue(getType().propertyForName(
            "Status"));
   }

   /**
    * Sets the status of this topic. The ModifiableItem or Notification
    * must be locked.
    */
   public void setStatus(int newStatus)
   {
      setValue(getType().propertyForName("Status"),
            new Integer(newStatus));
   }

   /**
    * Gets a list of allowed values for the status property of a topic.
    */
   public EnumeratedValue[] getPossibleStatusValues()
   {
      return getPossibleValues(getType().propertyForName(
            "Status"));
   }

   /**
    * Gets the status display name associated with the specified status.
    *
    * @param status Status of the topic whose display name you want.
    *
    * @see #getPossibleStatusValues
    */
   public String getStatusDisplayName(int status)
   {
      return getEnumDisplayName(getType().propertyForName(
            "Status"), status);
   }

   /**
    * Gets the number of recipients currently assigned to the topic.
    * <P>You can retrieve this cached property regardless of whether the topic is locked.</P>
    *
    * @see #getRecipients
    */
   public int getRecipientCount()
   {
      return getIntegerValue(getType().propertyForName(
            "RecipientCount"));
   }

   /**
    * Gets an array of recipient object IDs associated with this topic. The recipients can be either
    * user IDs or view IDs.
    *
    * @return A list of all recipients for this topic, specified by either userid or viewid.
    * @see #getRecipientCount()
    * @see #addRecipient(int)
    */
   public int[] getRecipients()
   {
      // RecipientCount gives the size of the array read from RecipientIDs, so both properties are
      // named together.
      return getIntegerArrayValue("RecipientCount", "RecipientIDs");
   }

   /**
    * Adds an ID to the list of recipients.
    *
    * @param recipientID Specify a userid or viewid value. This value indicates that the
    * user or all members of the view will receive the topic and any replies to it.
    * @see #removeRecipient(int)
    */
   public void addRecipient(int recipientID)
   {
      // The count and the ID list are passed as a pair so that both are updated by the same add.
      addToIntegerArray(getType().propertyForName(
            "RecipientCount"), getType().propertyForName(
                  "RecipientIDs"), recipientID);
   }

   /**
    * Removes an ID from the list of recipients.
    *
    * @param recipientID Specify a userid or viewid value. This value indicates that the
    * user or all members of the view will not receive the topic or any replies to it.
    * @see #addRecipient(int)
    */
   public void removeRecipient(int recipientID)
   {
      // The count and the ID list are passed as a pair so that both are updated by the same
      // remove.
      removeFromIntegerArray(getType().propertyForName(
            "RecipientCount"), getType().propertyForName(
                  "RecipientIDs"), recipientID);
   }

   //======================================================= Extended behavior

   /**
    * Gets the raw value of the topic type, which is used to determine the topic's type.
    *
    * @return 1 if this topic has a parent topic, else 0.
    */
   int getTopicType()
   {
      // Depends only on the parent ID: -1 gives 0, and any other value gives 1.
      return getParentTopic() == -1 ? 0 : 1;
   }

   /**
    * Gets whether you are a recipient of this topic. A value of 1 means you are a
    * recipient, and a value of 0 means you are not a recipient.
    * <P>You can retrieve this cached property regardless of whether the topic is locked.</P>
    */
   public int getAmIRecipient()
   {
      // Returns 1 when the recipient list is empty. Otherwise it returns 1 only if the session
      // user's ID is in the list, and compares against no other ID.
      int[] recipients = getRecipients();
      if (recipients.length == 0)
         return 1; // All are recipients
      int myID = getServer().getSession().getUserID();
      for (int i = 0; i < recipients.length; i++)
         if (recipients[i] == myID)
            return 1;
      return 0;
   }
   //======================================================= TreeItem

   /** The read status of this item.
    */
   public int getReadStatus()
   {
      return super.getReadStatus();
   }

   /**
    * Sets this item's read status to either read or unread.
    */
   public void modifyReadStatusForUser(boolean readIt)
   {
      super.modifyReadStatusForUser(readIt);
   }

   /**
    * Return the possible read status values of this item.
    */
   public EnumeratedValue[] getPossibleReadStatusValues()
   {
      return super.getPossibleReadStatusValues();
   }

   /**
    * Returns the display name for the given read status value.
    *
    * @param status READ for read, UNREAD for unread
    */
   public String getReadStatusDisplayName(int status)
   {
      return super.getReadStatusDisplayName(status);
   }
}
