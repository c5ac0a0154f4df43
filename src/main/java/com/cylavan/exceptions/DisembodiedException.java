package com.cylavan.exceptions;

import com.cylavan.Item;
import com.cylavan.ViewMember;

/**
 *  DisembodiedException is a <code>RuntimeException</code>
 * that is thrown when a method for an invalid location
 * is invoked on a {@link ViewMember} object.
 */
public final class DisembodiedException extends RuntimeException
{
	
	private static final long serialVersionUID = 2710896848711721119L;
	// not serialized
   private transient ViewMember m_vm = null;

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
   * @param vm The <code>ViewMember</code> object that is
   * creating the exception.
   */
   public DisembodiedException(String message, ViewMember vm)
   {
      super(message);
      m_vm = vm;
   }

   /**
   * Returns the <code>Item</code> object for this exception
   * @return The <code>Item</code> object for this exception
   */
   public Item getItem()
   {
      // Null when the exception has no view member or the member is not an Item.
      if ((m_vm != null) && (m_vm instanceof Item))
         return (Item)m_vm;
      return null;
   }

   /**
   * Returns a <code>ViewMember</code> object for this exception.
   * @return a <code>ViewMember</code> object for this exception.
   */
   public ViewMember getViewMember()
   {
      return m_vm;
   }

}
