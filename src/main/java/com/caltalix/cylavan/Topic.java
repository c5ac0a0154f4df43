/*
 * Wraps an impl topic, a tree item that carries text fields, enumerated settings, recipients and
 * read state. Instances come either from wrap, which goes through Server.cloak, or from the two
 * public constructors, which create a new impl topic under a folder or under a parent topic and
 * store it in m_wrap. Each accessor delegates to unwrapTpc and passes any RuntimeException through
 * Server.wrap. The getPossible methods turn enumerated values into int codes whose text the
 * matching DisplayName methods supply.
 */
package com.caltalix.cylavan;

public class Topic extends TreeItem
{
  static java.lang.Class caltalixTopicClass;

  static java.lang.Class borlandTopicClass;

  /**
   * Takes an existing impl topic; the public constructors below instead rely on the superclass
   * no-argument constructor and assign m_wrap themselves.
   */
  protected Topic(com.borland.cylavan.impl.Topic wrap)
  {
    super(wrap);
  }

  public static Topic wrap(
    com.borland.cylavan.impl.Topic wrap)
  {
    try
    {
      // Null gives null; otherwise the wrapped topic's server and both lazily loaded Class objects
      // go to cloak, and its result is cast to Topic.
      return wrap == null ? null : (Topic) Server
        .cloak(
          Server.wrap(wrap.getServer()),
          caltalixTopicClass == null ? (caltalixTopicClass = loadClass("com.caltalix.cylavan.Topic"))
            : caltalixTopicClass,
          borlandTopicClass == null ? (borlandTopicClass = loadClass("com.borland.cylavan.impl.Topic"))
            : borlandTopicClass, wrap);
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  com.borland.cylavan.impl.Topic unwrapTpc()
  {
    return (com.borland.cylavan.impl.Topic) m_wrap;
  }

  public Topic(Folder folder)
  {
    try
    {
      // A null folder is passed on as null rather than rejected here; the new impl topic is
      // created from the folder's impl object and becomes this wrapper's m_wrap.
      m_wrap = new com.borland.cylavan.impl.Topic(folder == null ? null
        : folder.unwrapFldr());
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public Topic(Topic parenttopic)
  {
    try
    {
      // Works like the folder constructor but builds the new impl topic from a parent topic's impl
      // object.
      m_wrap = new com.borland.cylavan.impl.Topic(
        parenttopic == null ? null : parenttopic.unwrapTpc());
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public int getParentTopic()
  {
    try
    {
      // Returns the impl's int value for the parent, not a Topic wrapper.
      return unwrapTpc().getParentTopic();
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public String getTitle()
  {
    try
    {
      return unwrapTpc().getTitle();
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public void setTitle(String title)
  {
    try
    {
      unwrapTpc().setTitle(title);
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public String getText()
  {
    try
    {
      return unwrapTpc().getText();
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public void setText(String text)
  {
    try
    {
      unwrapTpc().setText(text);
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public int getNumber()
  {
    try
    {
      return unwrapTpc().getNumber();
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public int getChildrenCount()
  {
    try
    {
      return unwrapTpc().getChildrenCount();
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public int getPriority()
  {
    try
    {
      return unwrapTpc().getPriority();
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public void setPriority(int priority)
  {
    try
    {
      unwrapTpc().setPriority(priority);
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public int[] getPossiblePriority()
  {
    try
    {
      // Converts each enumerated priority into its code, keeping order; e.g. values with codes 2
      // and 5 give {2, 5}, and getPriorityDisplayName gives the text for one code.
      EnumeratedValue[] values = EnumeratedValue.wrap(unwrapTpc()
        .getPossiblePriorityValues());
      int[] codes = new int[values.length];
      for (int i = 0; i < values.length; i++)
        codes[i] = values[i].getCode();
      return codes;
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public String getPriorityDisplayName(int priority)
  {
    try
    {
      return unwrapTpc().getPriorityDisplayName(priority);
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public int getStatus()
  {
    try
    {
      return unwrapTpc().getStatus();
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public void setStatus(int status)
  {
    try
    {
      unwrapTpc().setStatus(status);
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public int[] getPossibleStatus()
  {
    try
    {
      // Same code extraction as getPossiblePriority, applied to the status values.
      EnumeratedValue[] values = EnumeratedValue.wrap(unwrapTpc()
        .getPossibleStatusValues());
      int[] codes = new int[values.length];
      for (int i = 0; i < values.length; i++)
        codes[i] = values[i].getCode();
      return codes;
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public String getStatusDisplayName(int status)
  {
    try
    {
      return unwrapTpc().getStatusDisplayName(status);
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public int getRecipientCount()
  {
    try
    {
      return unwrapTpc().getRecipientCount();
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public int[] getRecipients()
  {
    try
    {
      // The array comes straight from the impl topic; this method makes no copy of it.
      return unwrapTpc().getRecipients();
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public void addRecipient(int recipientID)
  {
    try
    {
      unwrapTpc().addRecipient(recipientID);
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public void removeRecipient(int recipientID)
  {
    try
    {
      unwrapTpc().removeRecipient(recipientID);
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public int getAmIRecipient()
  {
    try
    {
      return unwrapTpc().getAmIRecipient();
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public int getReadStatus()
  {
    try
    {
      return unwrapTpc().getReadStatus();
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public void modifyReadStatusForUser(boolean theValue)
  {
    try
    {
      unwrapTpc().modifyReadStatusForUser(theValue);
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public int[] getPossibleReadStatus()
  {
    try
    {
      // Read-status codes are extracted the same way as the priority and status codes.
      EnumeratedValue[] values = EnumeratedValue.wrap(unwrapTpc()
        .getPossibleReadStatusValues());
      int[] codes = new int[values.length];
      for (int i = 0; i < values.length; i++)
        codes[i] = values[i].getCode();
      return codes;
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public String getReadStatusDisplayName(int readStatus)
  {
    try
    {
      return unwrapTpc().getReadStatusDisplayName(readStatus);
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public boolean equals(Object obj)
  {
    try
    {
      if (!(obj instanceof Topic))
        return false;
      Topic theCaltalixObject = (Topic) obj;
      Object theBorlandObject = theCaltalixObject
        .unwrap();
      // Compares impl objects, so two wrappers of equal impl topics are equal and, through
      // hashCode, hash alike.
      return unwrap().equals(theBorlandObject);
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public int hashCode()
  {
    try
    {
      Object theBorlandObject = unwrap();
      return theBorlandObject.hashCode();
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  static java.lang.Class loadClass(String theClassName)
  {
    try
    {
      // A missing class surfaces as NoClassDefFoundError, which the RuntimeException handlers in
      // wrap do not catch.
      return java.lang.Class.forName(theClassName);
    }
    catch (java.lang.ClassNotFoundException exc)
    {
      throw new java.lang.NoClassDefFoundError(exc.getMessage());
    }
  }
}
