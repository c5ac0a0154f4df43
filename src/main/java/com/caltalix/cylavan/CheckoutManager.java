package com.caltalix.cylavan;

import com.caltalix.cylavan._private_.notify.CheckoutListenerImpl;

import java.io.OutputStream;
import java.util.Hashtable;

/**
 * The CheckoutManager is a facility to create local copies of files and folders in
 * CylaVan views on servers.
 */
public class CheckoutManager
{
    /**
     * Every constructor assigns this, and wrap() never passes null, so it is non-null after
     * construction unless construction threw.
     */
    protected com.borland.cylavan.impl.CheckoutManager m_wrap = null;
    /**
     * Maps each client listener to the adapter registered with the wrapped manager. Removal needs
     * the very same adapter instance. The table is per wrapper, and Hashtable rejects null keys
     * with NullPointerException.
     */
    private Hashtable m_listeners = new Hashtable();

    /**
     * Gets the unwrapped object that this object wraps.
     */
    public com.borland.cylavan.impl.CheckoutManager unwrap()
    {
        return m_wrap;
    }

    /* Private constructor */
    private CheckoutManager(com.borland.cylavan.impl.CheckoutManager obj)
    {
        m_wrap = obj;
    }

    /**
     * Wraps a com.borland.cylavan.impl.CheckoutManager with a new com.caltalix.cylavan.CheckoutManager.
     * Returns null if paramobj is null.
     * <p>
     * @param paramobj  com.borland.cylavan.impl.CheckoutManager to wrap.
     */
    public static CheckoutManager wrap(com.borland.cylavan.impl.CheckoutManager paramobj)
    {
        try
        {
            // Each call makes a new wrapper with an empty listener table, even for the same
            // wrapped manager.
            return paramobj == null ? null : new CheckoutManager(paramobj);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Creates a CheckoutManager on the specified View.
     * <P>
     * This CheckoutManager will perform force checkouts on all items it manipulates.
     * <P>
     * @param view the View to be checked out in a new CheckoutManager.
     * @see #CheckoutManager(View, CheckoutOptions)
     */
    public CheckoutManager(View view)
    {
        try
        {
            // The single-view constructor always turns on force checkout, as its contract states.
            // It does so on the options of the newly created manager.
            this.m_wrap = view.unwrapVw().createCheckoutManager();
            this.m_wrap.getOptions().setForceCheckout(true);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Create a CheckoutManager, specifying the View
     * which it is to be managing, and the CheckoutOptions the Manager
     * will use.
     * <P>
     * If the CheckoutOptions object is null, this CheckoutManager
     * will perform force checkouts on all items it manipulates.
     *
     * @param view    the View to be checked out in a new CheckoutManager.
     * @param options the CheckoutOptions containing the desired options for this
     *                CheckoutManager, or null, for default options.
     * @see CheckoutOptions
     * @see #CheckoutManager(View)
     */
    public CheckoutManager(View view, CheckoutOptions options)
    {
        try
        {
            // A null options object is passed on as null, and the wrapped manager picks its own
            // options.
            this.m_wrap = view.unwrapVw().createCheckoutManager(options == null ? null : options.unwrap());

            // Force checkout is forced on only when no options were given. A caller's options keep
            // their own setting.
            if (options == null)
                this.m_wrap.getOptions().setForceCheckout(true);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Create a CheckoutManager, specifying the View
     * which it is to be managing, and retaining the CheckoutOptions and
     * MPX settings from the passed in CheckoutManager.
     * 
     * @param view                         the View to be checked out in a new CheckoutManager.
     * @param prototype   the CheckoutManager from which options and MPX settings are copied.
     */
    public CheckoutManager(View view, CheckoutManager prototype)
    {
        try
        {
            // Options come from the prototype, but MPX settings do not travel with them. They are
            // copied one by one below. A null prototype ends in an exception wrapped by
            // Server.wrap.
            this.m_wrap = view.unwrapVw().createCheckoutManager(prototype.getOptions().unwrap());
            // The MPX setters write to the server of this manager's view, not to the manager. Any
            // other manager whose view returns the same server sees the change.
            this.setMPXCacheAgentEnabled(prototype.getMPXCacheAgentEnabled());
            this.setMPXCacheAgentPort(prototype.getMPXCacheAgentPort());
            this.setMPXCacheAgentThreadCount(prototype.getMPXCacheAgentThreadCount());
            this.setMPXCacheAgentAddress(prototype.getMPXCacheAgentAddress());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Enables or disables the use of an MPX cache agent.
     * <p>
     * @param enable true will enable the use of the MPX cache agent,
     * false will disable it.
     * @see Server#setMPXCacheAgentEnabled
     */
    public void setMPXCacheAgentEnabled(boolean enable)
    {
        try
        {
            // This is a server-wide setting, reached through the view's server. It is not stored
            // on this CheckoutManager.
            this.unwrap().getView().getServer().setMPXCacheAgentEnabled(enable);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Returns true if the MPX cache agent is enabled.
     * <p>
     * @see Server#setMPXCacheAgentEnabled
     */
    public boolean getMPXCacheAgentEnabled()
    {
        try
        {
            return this.unwrap().getView().getServer().getMPXCacheAgentEnabled();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Specifies a particular MPX Cache Agent to connect to. 
     * <P>
     * @param address the address of the cache agent
     *        <P>
     *        This address is specified in the same manner as a
     *        Server's address, as compared with the port number which
     *        must be specified separately.
     */
    public void setMPXCacheAgentAddress(String address)
    {
        try
        {
            // Address, port and thread count live in the server info obtained through
            // _PrivateMethods_. The enabled flag lives on the server itself.
            com.borland.cylavan.impl._private_._PrivateMethods_.getServerInfo(this.unwrap().getView().getServer())
                .setMPXCacheAgentAddress(address);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the address of the MPX cache agent being used to broker checkouts.
     * <p>
     * @return the address as a string
     * @see #setMPXCacheAgentAddress
     */
    public String getMPXCacheAgentAddress()
    {
        try
        {
            return com.borland.cylavan.impl._private_._PrivateMethods_.getServerInfo(this.unwrap().getView().getServer())
                .getMPXCacheAgentAddress();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Specifies the port an MPX Cache Agent is bound to listen on.
     * <P>
     * @param port the port number, specified as an integer
     */
    public void setMPXCacheAgentPort(int port)
    {
        try
        {
            com.borland.cylavan.impl._private_._PrivateMethods_.getServerInfo(this.unwrap().getView().getServer())
                .setMPXCacheAgentPort(port);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the port that the MPX cache agent is listening on.
     * <p>
     * @return the port as an integer
     * @see #setMPXCacheAgentPort
     */
    public int getMPXCacheAgentPort()
    {
        try
        {
            return com.borland.cylavan.impl._private_._PrivateMethods_.getServerInfo(this.unwrap().getView().getServer())
                .getMPXCacheAgentPort();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Specifies the number of threads that will be used for the cache agent. 
     * <P>
     * @param threadCount the number of threads
     */
    public void setMPXCacheAgentThreadCount(int threadCount)
    {
        try
        {
            com.borland.cylavan.impl._private_._PrivateMethods_.getServerInfo(this.unwrap().getView().getServer())
                .setMPXCacheAgentThreadCount(threadCount);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the number of threads to be used by the cache agent.
     * <P>
     * @return the number of cache threads as an integer
     * @see #setMPXCacheAgentThreadCount
     */
    public int getMPXCacheAgentThreadCount()
    {
        try
        {
            return com.borland.cylavan.impl._private_._PrivateMethods_.getServerInfo(this.unwrap().getView().getServer())
                .getMPXCacheAgentThreadCount();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Cancels the check-out from further processing.
     */
    public void setCanceled()
    {
        try
        {
            // Cancellation is flagged on the wrapped manager. isCanceled() reports it from there
            // as well.
            this.unwrap().setCanceled();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Returns whether the checkout operation has been canceled via {@link #setCanceled setCanceled}.
     * 
     * @return true exactly if the checkout has been canceled, otherwise false.
     */
    public boolean isCanceled()
    {
        try
        {
            return this.unwrap().isCanceled();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Checks out the specified File to its default path in the local file system. 
     * <p>
     * @param fileToCheck the File to checkout.
     * @see #CheckoutManager(View)
     */
    public void checkout(File fileToCheck)
    {
        try
        {
            // A null File is passed on as null. What happens then is up to the wrapped manager.
            this.unwrap().checkout(fileToCheck == null ? null : fileToCheck.unwrapFl());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Checks out the specified File to the given local file.
     * <P>
     * @param fileToCheck the File to be checked out.
     * @param file        the local file that receives checked-out data.
     * @see #CheckoutManager(View)
     */
    public void checkoutTo(File fileToCheck, java.io.File file)
    {
        try
        {
            this.unwrap().checkoutTo(fileToCheck == null ? null : fileToCheck.unwrapFl(), file);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
    
    /**
     * Checks out the specified File to an output stream.
     * <P>
     * @param fileToCheck the File to be checked out.
     * @param stream      the given OutputStream that receives checked-out
     *                    data.
     * @see #CheckoutManager(View)
     */
    public void checkoutTo(File fileToCheck, OutputStream stream)
    {
        try
        {
            this.unwrap().checkoutTo(fileToCheck == null ? null : fileToCheck.unwrapFl(), stream);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Checks out the specified Items to their default paths.
     * <P>
     * @param items an Items set of Items which will be checked out to the default path.
     */
    public void checkout(Items items)
    {
        try
        {
            // Items are converted to the wrapped form through _PrivateMethods_.unwrapItems. Null
            // is passed on as null.
            this.unwrap().checkout(items == null ? null : _PrivateMethods_.unwrapItems(items));
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Checks out the specified Items to their default paths.
     * <P>
     * @param dragItems an array of CylaVan.Item objects which will be checked out.
     */
    public void checkout(Item[] dragItems)
    {
        try
        {
            // The array is converted element by element through Item.unwrap. A null array is
            // passed on as null.
            this.unwrap().checkout(dragItems == null ? null : Item.unwrap(dragItems));
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Checks out the specified Item list.
     * <P>
     * @param dragItems the item list to be checked out
     */
    public void checkout(ItemList dragItems)
    {
        try
        {
            // A null list is not checked here. It throws NullPointerException, which Server.wrap
            // then converts.
            this.unwrap().checkout(dragItems.unwrap());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Checks out the specified Folder to its default path in the
     * local file system.
     * <P>
     * @param folder the Folder to checkout
     * @see com.caltalix.cylavan.CheckoutOptions#setTreeDepth(int)
     */
    public void checkout(Folder folder)
    {
        try
        {
            this.unwrap().checkout(folder == null ? null : folder.unwrapFldr());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Checks out a folder's file tree into the file system
     * to a specified depth, using its default local path.
     * 
     * @param folder a Folder whose files are to be checked out
     * @param depth a numeric value specifying how many levels of subfolders will be checked out.
     */
    public void checkout(Folder folder, int depth)
    {
        try
        {
            // The depth is handed through unchanged. The other folder overload takes depth from
            // the options instead.
            this.unwrap().checkout(folder == null ? null : folder.unwrapFldr(), depth);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Returns whether or not this CheckoutManager has a checkout process still in progress.
     * <P>
     * @return true exactly if the check-out process is still in progress
     */
    public boolean isRunning()
    {
        try
        {
            return this.unwrap().isRunning();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Adds a listener for processing item start and progress notifications.
     * <P>
     * If the listener is already registered with this CheckoutManager the call is ignored.
     * <P>
     * @param listener the listener
     */
    public void addCheckoutListener(CheckoutListener listener)
    {
        try
        {
            // Duplicates are found by the listener's own equals() and hashCode(). Two listeners
            // that are equal by those count as one, and the second add is ignored.
            if (m_listeners.containsKey(listener))
                return;

            // The adapter turns events from the wrapped manager into calls on the client's
            // listener.
            CheckoutListenerImpl newListener = new CheckoutListenerImpl(listener);

            // The adapter is recorded before it is registered, so removeCheckoutListener can hand
            // back this exact instance.
            m_listeners.put(listener, newListener);
            this.unwrap().addCheckoutListener(newListener);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Removes a listener that was previously added with addCheckoutListener().
     * <P>
     * @param listener the listener to remove            
     */
    public void removeCheckoutListener(CheckoutListener listener)
    {
        try
        {
            CheckoutListenerImpl toBeRemoved = null;

            // For a listener that was never added, toBeRemoved stays null and null is passed to
            // the wrapped manager.
            if (m_listeners.containsKey(listener))
                toBeRemoved = (CheckoutListenerImpl) m_listeners.remove(listener);

            this.unwrap().removeCheckoutListener(toBeRemoved);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the string name of this CheckoutManager
     * 
     * @return The string name of this CheckoutManager
     */
    public String toString()
    {
        try
        {
            return this.unwrap().toString();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the CheckoutOptions that apply to this CheckoutManager.
     * @return The CheckoutOptions that apply to this CheckoutManager
     */
    public CheckoutOptions getOptions()
    {
        try
        {
            return CheckoutOptions.wrap(this.unwrap().getOptions());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Sets the CheckoutOptions to use with this CheckoutManager.
     * <p>
     * @param options the CheckoutOptions to use with this CheckoutManager
     */
    public void setOptions(CheckoutOptions options)
    {
        try
        {
            // Unlike the constructors, a null here sets no force-checkout default. Null is passed
            // straight through.
            this.unwrap().setOptions(options == null ? null : options.unwrap());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets a CheckoutProgress object describing the progress of the check-out operation.
     * <P>
     * @return a CheckoutProgress object for this CheckoutManager
     * @see CheckoutProgress
     */
    public CheckoutProgress getProgress()
    {
        try
        {
            // This returns the live progress, not a clone. Its values keep changing while a
            // checkout runs. Clone it for a fixed snapshot.
            return CheckoutProgress.wrap(this.unwrap().getProgress());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Determines if the given object is logically equal to this object.
     * <P>
     * If the other object is also a CheckoutManager it defers to the comparison of its unwrapped object.
     * <P>
     * @param o the object to be compared for equality with this object.
     * @return true exactly if the the unwrapped object returns true, and false otherwise.
     */
    public boolean equals(Object o)
    {
        try
        {
            if ((o instanceof CheckoutManager))
            {
                // Equality looks only at the wrapped manager. Two wrappers can be equal while
                // holding different listener tables.
                return this.unwrap().equals(((CheckoutManager) o).unwrap());
            }
            else
            {
                return false;
            }
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the hash code for this CheckoutManager.
     *
     * @return the hash code of the unwrapped CheckoutManager.
     */
    public int hashCode()
    {
        try
        {
            return this.unwrap().hashCode();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
}
