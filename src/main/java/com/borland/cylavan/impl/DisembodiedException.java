package com.borland.cylavan.impl;

/**
 *  DisembodiedException is a <code>RuntimeException</code>
 * that is thrown when a method for an invalid location
 * is invoked on a {@link ViewMember} object.
 */
public final class DisembodiedException extends RuntimeException
{
	
	private static final long serialVersionUID = 2710896848711721119L;
	// not serialized
   private transient VersionedObject m_vm = null;
   private transient Item m_item = null;

   /**
   * Creates an instance of <code>DisembodiedException</code>
   * with no parameters.
   */
   public DisembodiedException()
   {
   }

   /**
   * Creates an instance of <code>DisembodiedException</code>
   * with a message.
   * @param message The message
   */
   public DisembodiedException(String message)
   {
      super(message);
   }

   /**
   * Creates an instance of <code>DisembodiedException</code>
   * with message and a parent.
   * @param message The message
   * @param vm The view member (a <code>VersionedObject</code>) that is
   * creating the exception.
   */
   public DisembodiedException(String message, VersionedObject vm)
   {
      super(message);
      m_vm = vm;
   }

   /**
   * Creates an instance of <code>DisembodiedException</code>
   * with message and the <code>Item</code> that is creating the exception.
   */
   public DisembodiedException(String message, Item item)
   {
      super(message);
      m_item = item;
   }

   /**
   * Returns the <code>Item</code> object for this exception
   * @return The <code>Item</code> object for this exception
   */
   public Item getItem()
   {
      // Null when the exception was made for no Item.
      return m_item;
   }

   /**
   * Returns a <code>ViewMember</code> object for this exception.
   * @return a <code>ViewMember</code> object for this exception.
   */
   public VersionedObject getViewMember()
   {
      return m_vm;
   }

}
