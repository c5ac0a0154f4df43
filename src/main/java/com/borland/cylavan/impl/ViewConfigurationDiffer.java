package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.notify.RefreshEventSource;

/**
 * This class is intended to simplify the job of finding
 * change differences between two configurations of a view.
 */
public final class ViewConfigurationDiffer {

  // Private Data Members
  private View m_view;
  /**
   * m_impl watches m_view, a separate View built from the one passed in, so compare reconfigures
   * that copy and not the argument.
   */
  private RefreshEventSource m_impl;

  /**
   * Build a differ from a <code>View</code>
   */
  public ViewConfigurationDiffer(
    View view
    )
  {
    m_view = null;
    m_impl = null;
            
    // Create a tip view from the one passed in
    m_view = new View(view, ViewConfiguration.createTip());

    // Create the RefreshEventSource
    m_impl = new RefreshEventSource(m_view);
    // Listeners stay off outside compare; only the second refresh inside compare runs with them
    // on.
    m_impl.setListenersEnabled(false);
  }

  // Methods

    /**
     * See <code>View.addFolderUpdateListener</code> for a full description.
     *
     * @see View
     */
  public synchronized void addFolderUpdateListener(FolderUpdateListener l)
  {
    m_impl.addFolderUpdateListener(l);
  }

    /**
     * See <code>View.removeFolderUpdateListener</code> for a full description.
     *
     * @see View
     */
  public synchronized void removeFolderUpdateListener(FolderUpdateListener l)
  {
    m_impl.removeFolderUpdateListener(l);
  }

    /**
     * See <code>View.addItemUpdateListener</code> for a full description.
     *
     * @see View
     */
  public synchronized void addItemUpdateListener(ItemUpdateListener l, Type t)
  {
    m_impl.addItemUpdateListener(l,t);
  }

    /**
     * See <code>View.removeItemUpdateListener</code> for a full description.
     * 
     * @see View
     */
  public synchronized void removeItemUpdateListener(ItemUpdateListener l, Type t)
  {
    m_impl.removeItemUpdateListener(l,t);
  }

  public void addRequiredProperty(Type objectType, Property requiredProperty)
  {
    m_impl.addRequiredPropertyName(objectType, requiredProperty.getName());
  }

  public void addRequiredProperties(Type objectType, Property[] requiredProperties)
  {
    // An empty array passes an empty name array through.
    String[] names = new String[requiredProperties.length];
    for (int i = 0; i < requiredProperties.length; i++)
      names[i] = requiredProperties[i].getName();
    m_impl.addRequiredPropertyNames(objectType, names);
  }    

  public void setAllPropertiesRequired(Type objectType)
  {
    m_impl.setAllPropertyNamesRequired(objectType);
  }    
    

  /**
   * Fires update events for the differences between a pair of configurations.
   */
  public synchronized void compare(
    ViewConfiguration prevConfig, 
    ViewConfiguration currConfig
    )
  {
    // The first refresh loads prevConfig with listeners off, so it only sets the baseline. The
    // refresh against currConfig then records the differences and fireEvents delivers them.
    // Swapping the two configurations reverses every reported change.
    m_impl.setListenersEnabled(false);
    m_view.setConfiguration(prevConfig);
    m_impl.refresh();

    m_view.setConfiguration(currConfig);
    m_impl.setListenersEnabled(true);
    m_impl.refresh();
    m_impl.fireEvents();
    // This returns to the state the constructor leaves, with listeners off between calls.
    m_impl.setListenersEnabled(false);
  }

  /**
   * Releases the folders and items of the view this object keeps for itself.
   */
  public void close()
  {
    m_view.close();
  }
}
