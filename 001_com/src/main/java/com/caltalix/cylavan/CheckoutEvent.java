package com.caltalix.cylavan;

import java.util.EventObject;

/**
 * A CheckoutEvent instance is passed to all Checkout listeners that subscribe
 * to CheckoutProgress events.  Checkout listeners are notified as the checkout
 * operation progresses.  
 */
public class CheckoutEvent extends EventObject
{
	/**
	 * This follows the same delegate pattern as the option classes: the delegate, not the
	 * EventObject base, holds the event state.
	 */
	protected com.borland.cylavan.impl.CheckoutEvent m_wrap = null;
	public com.borland.cylavan.impl.CheckoutEvent unwrap() 
	{ 
		return m_wrap; 
	}
	protected CheckoutEvent(com.borland.cylavan.impl.CheckoutEvent core) 
	{ 
		// EventObject throws IllegalArgumentException for a null source, hence the non-null
		// argument. getSource is overridden below, but the inherited source field still holds this
		// empty string for any subclass that reads it directly.
		super("");
		m_wrap = core; 
	}
	public static CheckoutEvent wrap(com.borland.cylavan.impl.CheckoutEvent core) 
	{
		try 
		{
			return (core == null) ? null : new CheckoutEvent(core);
		} catch (RuntimeException e) 
		{
			throw Server.wrap(e);
		}
	}

	
   public CheckoutManager getCheckoutManager()
   {
      try {
         return CheckoutManager.wrap(unwrap().getCheckoutManager());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * Returns a CheckoutProgress instance that captures the most recent checkout progress
    * when this event is generated.  The copy you get back represents the
    * progress of the checkout <em>when the event is generated.</em>
    */
   public CheckoutProgress getProgress()
   {
      try {
         // The progress is read from the checkout manager when this method is called, then cloned.
         // The returned object stays fixed while the checkout goes on, and two calls can give two
         // different snapshots.
         return CheckoutProgress.wrap((com.borland.cylavan.impl.CheckoutProgress)getCheckoutManager().unwrap().getProgress().clone());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * the most current set of checkout options used by
    * the runtime.  Use care because these options link to a native checkout
    * options structure that is potentially modified later by the runtime.
    * However this is the same object referenced by the checkout manager.
    */
   public CheckoutOptions getOptions()
   {
      try {
         // No copy is made here: the result wraps the delegate's options object directly, so
         // changes made through it reach that object.
         return CheckoutOptions.wrap(unwrap().getOptions());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   /**
    * the index of the checkout thread generating 
    * this event.
    *
    * @return 0 if the event is generated in the primary checkout thread or
    *  1 if the event is generated in an MPXCacheAgent secondary checkout thread.
    */
   public int getCheckoutThreadIndex()
   {
      try {
         // The value is forwarded unchecked. The contract above allows 0 for the primary thread
         // and 1 for an MPXCacheAgent thread.
         return unwrap().getCheckoutThreadIndex();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   /**
    * whether an MPXCacheAgent is being used to fetch the checked out file
    * 
    * @return true if an MPXCacheAgent is being used to fetch the file.
    */
   public boolean isMPXCacheAgentThread()
   {
      try {
         return unwrap().isMPXCacheAgentThread();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * the current file being checked out.
    *
    * @return the current file being checked out.
    */
   public File getCurrentFile()
   {
      try {
         // The current file is built from the delegate's original revision.
         return File.wrap(unwrap().getOriginalRevision());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   /**
    * getCurrentWorkingFile
    *
    * @return the current working file being checked out.
    */
   public java.io.File getCurrentWorkingFile()
   {
      try {
         return unwrap().getCurrentWorkingFile();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * Set the current working file
    *
    * @param value the working file
    */
   public void setCurrentWorkingFile(java.io.File value)
   {
      try {
         unwrap().setCurrentWorkingFile(value);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      } 
   }


   /**
    * the number of bytes of the file expected to be checked out.
    *
    * @return number of bytes expected to be checked out.
    */
   public long getCurrentBytesExpected()
   {
      try {
         // Together with getCurrentBytesSoFar this gives per-file progress; for example, 512 of
         // 2048 bytes is 25 percent. Callers dividing by this value must guard against zero.
         return unwrap().getCurrentBytesExpected();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   /**
    * the number of bytes of the file that have been
    * checked out.
    *
    * @return number of bytes fetched so far during the checkout operation
    */
   public long getCurrentBytesSoFar()
   {
      try {
         return unwrap().getCurrentBytesSoFar();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public boolean isFinished()
   {
      try {
         return unwrap().isFinished();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   
   /**
    * whether the checkout operation was canceled.
    *
    * @return true if the operation was canceled.
    */
   public boolean isCanceled()
   {
      try {
         return unwrap().isCanceled();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * whether the checkout operation was successful.
    *
    * @return true if the operation was successful.
    */
   public boolean isSuccessful()
   {
      try {
         return unwrap().isSuccessful();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   
   /**
    * data associated with the checkout operation.  This
    * value is only set when a checkout process is finished.  If the checkout
    * process is still under way, there is no apparent value to set.
    */
   public CheckOutResult getCheckoutResults()
   {
      try {
         // Reads the delegate's getCheckoutResult; per the contract above it holds a value only
         // once the checkout has finished.
         return CheckOutResult.wrap(unwrap().getCheckoutResult());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public Throwable getError()
   {
      // Unlike the other accessors, this has no try block, so a RuntimeException from the delegate
      // reaches the caller without passing through Server.wrap.
      return unwrap().getError();
   }

   
   /**
    * Overrides EventObject.getSource, so callers get the delegate's source rather than the empty
    * string given to super.
    */
   public Object getSource()
   {
      try {
         return unwrap().getSource();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   // utility methods

   public String toString()
   {
      try {
         return unwrap().toString();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public boolean equals(Object obj)
   {
      try {
         if (!(obj instanceof com.caltalix.cylavan.CheckoutEvent))
            return false;
         // Equality follows the delegates, so wrappers made by separate wrap calls for one event
         // compare equal.
         return unwrap().equals(((CheckoutEvent) obj).unwrap());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public int hashCode()
   {
      try {
         return unwrap().hashCode();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


}
