package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.model.BasicClientException;
import com.borland.cylavan.gui.model.IItemEditor;
import com.borland.cylavan.gui.model.ItemLockingModel;
import com.borland.cylavan.gui.model.ItemModel;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.util.Hashtable;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.DateTime;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A Commom PropertyChangeSmart class that simplfies the creatation of a ItemEditor.
 * This abstract class provides default properties implementations that a typical editor requires.
 *
 */
public abstract class CPCItemEditor
	extends JPanel
    implements IItemEditor
{
	private static final long serialVersionUID = 1L;
	private static final String EMPTY = "";
	
		//	Hold the current configuration of the edit widget.
	private boolean m_isReadOnly = false;
    
		//	Marks a set value that is skipped when comparing against the initial values.
	protected final static Object nullObject = new Object();
	
		//	Need to maintain a record of the initial values to allow isDirty to check the current
		//  values against.
	protected Hashtable m_initialValues;
	
		//	At the time someone selects an editor, an exception occurred during the doUpdateCall.
	protected boolean m_exceptionDuringUpdate = false;
	
		//	If the current item has been locked for editing
	private boolean m_acquiredLock = false;
	
	//  If the item editor has made a change to the current item
	protected boolean m_currentItemChanged = false;
	
	//  Whether the update validation code is to put the input into the repo.
	private boolean m_updateRepo = true;
	
	/**
	 * Error handler bound to this panel; _setItem passes it to lockForEdit.
	 */
	private ErrorHandlerImpl handler = new ErrorHandlerImpl(this);
		
	/**
	 * The default constructor.
	 */
	public CPCItemEditor()
	{
		this.commonInit();	
	}
	
	private void commonInit()
	{
		this.setLayout( new BorderLayout() );
		
		// Subclasses fill this table through setInitialValues; doUpdateOfValues only checks keys
		// found here.
		m_initialValues = new Hashtable();	
	}
	
	private boolean shouldDiscard( ViewMember item )
	{
		// The item argument is ignored; the answer depends only on whether the editor is
		// read-only.
		return !isReadOnly();
	}
	
	private void discard( ViewMember item )
	{
		item.getCache().discard();
	}
	
	private void refresh( ViewMember item )
	{
		item.getCache().refresh();
	}

	/**
	 * This method will set all editor content to new values.
     * @param item The View Member to update the editor with.
	 */
	protected abstract void setNewValues( ViewMember item );
	
	/**
	 * This is used to notify the subclass when the apply button is pressed (eg verify combo boxes that are active).
	 * @return boolean, true if verification has succedded.
	 */
	protected abstract boolean verifyInput();
	
	/**
	 * Retrieves the item that is set within the editor.
	 * @return The current item.
	 */
	protected abstract ViewMember getCurrentItem();
	
	/**
	 * Initializes the initial values of the CylaVan item.
	 */
	public abstract void setInitialValues();
	
	/**
	 * Retrieves the values that are set with the editor.
	 * @return A Hashtable of values that are currently set within the editor.
	 */
	public abstract Hashtable getSetValues();
	
	/**
	 * Allows the editor to determine what has changed.
	 * @param key The property that has changed values.
	 * @param value The new value of that property.
	 */
	public abstract void setChangedValue( Object key,
										  Object value );
	/**
	 * Sets all changes with the updatItem method of the com.cylavan.ViewMember
	 */
	public abstract boolean updateItem( boolean updatePropertyNames );
	
	/** 
	 * @see com.borland.cylavan.gui.model.IItemEditor#getSupportsUpdateOfValues()
	 */
	public boolean getSupportsUpdateOfValues()
	{
		return true;
	}
	
	/** 
	 * @see com.borland.cylavan.gui.model.IItemEditor#doUpdateOfValues(ViewMember)
	 */
	public boolean doUpdateOfValues(ViewMember item)
	{
		// Runs the comparison against another item without writing to the repository. The finally
		// block restores the previous item and m_updateRepo even when an exception propagates.
		ViewMember prevItem = this.getItem();
		boolean success = false;
		try
		{
			this.setInternalItem(item);
			// Must be set before the call so that doUpdateOfValues returns before updateItem.
			m_updateRepo = false;
			this.doUpdateOfValues(true);
			success = true;
		}
		finally
		{
			this.setInternalItem(prevItem);
			m_updateRepo = true;
		}
		return success;
	}
	
	/**
	 * Does the editor currently hold unsaved values.
	 */
	public abstract boolean isItemDirty();
	
	/**
	 * Sets the item, no validation occurs within this method
	 * @param item
	 */
	public abstract void setInternalItem(ViewMember item);

	/**
	 * This function will set all of the first children components enabled/disabled.
	 * For common text fields that are disabled, we will make setEditable() to false 
	 * and msintain the Disabled text color. This is to do away with the gray
	 * background in these text fields. If the second iteration of children have
	 * also children (Panel) they will be disabled also.
	 * @param enabledSwitch boolean true if children are enabled.
	 */
	protected void setAllChildrenEnabled( boolean enabledSwitch )
	{
		// Only disabling walks the children; passing true leaves every child in its current state.
		if ( !enabledSwitch )
		{
			setChildrenEnabled( this, enabledSwitch );
		}		
	}
	
	/**
	 * This method will set all children of the container to enabled/disabled.
	 * @param container A container containing components to be disabled.
	 * @param enabledSwitch true if the children are enabled.
	 */
	protected void setChildrenEnabled( Container container,
									   boolean  enabledSwitch )
	{
		for ( int i = 0; i < container.getComponentCount(); i++ )
		{		
			Component comp = container.getComponent( i );
			
			// Nested containers are handled depth-first, before the container itself is checked.
			if ( comp instanceof Container )
			{
				this.setChildrenEnabled( (Container) comp, enabledSwitch ); 
			}
			
			// These containers and labels are never enabled or disabled themselves, only their
			// children.
			if ( comp instanceof JLabel || comp instanceof JScrollPane 
					|| comp instanceof JScrollBar || comp instanceof JTabbedPane
					|| comp instanceof JPanel )
			{
				continue;	// no editing is allowed.
			}
			else if ( comp instanceof JTextArea )
			{
				JTextArea tf = (JTextArea) comp;
				if ( !enabledSwitch )
				{
					// The text stays enabled so it can still take focus and keeps its normal
					// background, but it can no longer be edited and is drawn in the disabled
					// colour.
					tf.setEditable( false );
					tf.setForeground( tf.getDisabledTextColor() );	
					tf.setEnabled(true); // ensure the component can be recieving focus
					// The continue moves on to the next sibling in this container.
					continue;
				}
			}
			else if ( comp instanceof JTextField )
			{
				JTextField tf = (JTextField) comp;
				if ( !enabledSwitch )
				{
					tf.setEditable( false );
					tf.setForeground( tf.getDisabledTextColor() );	
					tf.setEnabled(true); // ensure the component can be recieving focus
					continue;
				}
			}
			// Reached by all other components, and by text components when enabling.
			comp.setEnabled( enabledSwitch );
		}			
	}
	
	//--------------------------------------------------------------------------
	/**
	 * @return A <code>com.cylavan.ViewMember</code> the current 
	 * 			<code>ViewMember</code> being viewed. Can be null.
	 */
	public ViewMember getItem()
	{
		return getCurrentItem();
	}
	
	/**
	 * This method must be called to initially set the item and configure all of the
	 * widgets within the editor.
     * @param it The Item to associate with this editor.
	 */
	public void setItem( ViewMember it )
	{
		// Read-only here is derived from m_isReadOnly and ItemModel.isEditable; m_isReadOnly
		// itself is not changed.
		_setItem(it, false, false);	
	}
	
	/**
	 * This method must be called to initially set the item and configure all of the
	 * widgets within the editor.
     * @param it The Item to associate with this editor.
	 */
	public void setItem( ViewMember it, boolean readOnly )
	{
		// Stores readOnly in m_isReadOnly before the widgets are configured.
		_setItem(it, readOnly, true);	
	}

    //--------------------------------------------------------------------------
	private void _setItem(ViewMember it, boolean readOnly, boolean useReadOnly)
	{
		try
		{
			// Releases any lock held through getItem() and clears the lock flags before the new
			// values are loaded; lockForEdit below locks again.
			unlockAfterEdit();
			setNewValues( it );
			if (useReadOnly)
			{
				this.setReadOnly(readOnly);
				// A new folder is always shown disabled, while m_isReadOnly keeps the value passed
				// in.
				if (SDKTypeUtils.isFolder(it.getType()) && it.isNew())
					readOnly = true;
			}
			else
				readOnly = m_isReadOnly || !ItemModel.isEditable(it);
			
			// Locking follows m_isReadOnly, not the local readOnly computed above.
			lockForEdit(handler);
			setAllChildrenEnabled( !readOnly );
			markAsRead( it );

		}
		catch(Exception exc)
		{
			// A failure with a message becomes a BasicClientException carrying only that message;
			// a failure without one is wrapped in a NestedException.
			String msg = exc.getLocalizedMessage();
			if(msg ==  null)
				throw new NestedException(exc);
			else
				throw new BasicClientException(msg);
		}
	}
	//--------------------------------------------------------------------------

    /**
     * Get the JComponent for this editor to use as the work area.
     * @return The component for this editor.
     */
	public JComponent getComponent()
	{
		return this;	
	}
	
    /**
     * This method/action is associated with the ok button.
     * @return Whether or not the apply succeeded.
     */
	public boolean apply()
	{
		// A missing item or a read-only editor counts as a successful apply with nothing written.
		ViewMember item = getItem();
		if ( item == null )
		{
			return true;
		}
		if ( isReadOnly() )
		{
			return true;
		}
		if ( !verifyInput() )
		{
			return false;
		}
		try
		{
			this.setInternalItem(this.getItem());
			this.doUpdateOfValues(true);
			if ( this.shouldDiscard( item ))
			{
				
				// If the refreshed modified time is earlier than the cached one, the server has
				// not yet returned the updated item.
				DateTime beforeRefresh = item.getModifiedTime();
				refresh( item );
				DateTime afterRefresh = item.getModifiedTime();
				if (afterRefresh.isBefore(beforeRefresh))
				{
					// wait for the server to return the updated item
					boolean haveCurrentItem = false;
					// Polls up to 20 times at 100 ms, about 2 seconds in all, discarding the cache
					// before each read. If the item is still stale, the editor becomes read-only
					// and apply fails.
					for (int i = 0; i < 20; i++)
					{
						Thread.sleep(100);
						discard( item );
						afterRefresh = item.getModifiedTime();
						if (!afterRefresh.isBefore(beforeRefresh))
						{
							haveCurrentItem = true;
							break;
						}
					}
					if (!haveCurrentItem)
					{
						setReadOnly( true );
						return false;
					}
				}
			}
			// Reloads the widgets and the lock from the freshly read item.
			setItem( item );
			return true;
		}
		catch ( Exception exc )
		{
			// This also catches the comment-only warning from doUpdateOfValues and an interrupted
			// sleep; apply then reports failure.
			ErrorHandler.showError( this,
								    exc );
			return false;
		}
	}
	
    /**
     * This call backs into the visual component to reset all edit fields
     * to their original values.  This will be called when the reset button is
     * pressed.
     */
	public void reset()
	{
		ViewMember item = getItem();
		if ( item !=  null )
		{
			try
			{
				// Editable saved item: local changes are dropped, the cache is refreshed and the widgets
				// are reloaded.
				if ( shouldDiscard( item ) && !item.isNew() )
				{
					discard( item );
					if ( shouldDiscard( item ))
					{
						refresh( item );
					}
					setItem( item );
				}
				else
				if ( item.isNew() )
				{
					// New item: populated, non-calculated values are copied, the cache
					// is discarded, and the copies are written back. Unpopulated properties stay
					// unset.
					Hashtable table = new Hashtable();
					Property array[] =
						(Property []) item.getType().getProperties().toArray(
							new Property[0] );
					for ( int i = 0; i < array.length; i++ )
					{
						Property p = array[i];
						if ( !p.isClientCalculated() && !p.isServerCalculated() )
						{
							if (item.getCache().isPopulated( new PropertyCollection( new Property[] { p } )))
							{
								table.put( p, item.getValue(p) );
							}
						}
					}
					discard( item );
					for (java.util.Enumeration e = table.keys (); e.hasMoreElements ();)
					{
						Property key = (Property)e.nextElement();
						Object value = table.get( key );
						item.setValue( key, value );
					}
					if ( shouldDiscard( item ) && !item.isNew() )
					{
						refresh( item );
					}
					setItem( item );
				}
			}
			catch ( Exception exc )
			{
				ErrorHandler.showError( this,
									    exc );
			}
		}
	}
	
    /**
     * Is this view panel "dirty"?  
     * <p>If this would return true then the calling code will enable the apply/reset buttons.</p>
     * @return Whether or not the editor's values have changed since they were last retrieved.
     */
	public boolean isDirty()
	{
		// Compares values only. Returns true when only the comment differs.
		return doUpdateOfValues( false );
	}
	
	/**
	 * The configuration widget may change the read-only state of this edit widget.
	 * @param readonly True if the display is for read-only purposes.  The display
	 *                 may be in either read-only or update mode.
	 */
	public void setReadOnly( boolean readonly )
	{
		m_isReadOnly = readonly;
	}
	
	/**
     * @see com.borland.cylavan.gui.model.IItemEditor#isReadOnly()
     */
	public boolean isReadOnly()
	{
		return m_isReadOnly;
	}
	
	/**
	 * These no-op overrides also replace Component's methods, so listeners added to this panel are
	 * not registered.
	 */
	public void addPropertyChangeListener( String propertyName,
										   PropertyChangeListener listener )
	{
	}

	public void addPropertyChangeListener( PropertyChangeListener listener )
	{}
	
	public void removePropertyChangeListener( String               propertyName,
											  java.beans.PropertyChangeListener listener )
	{
	}
	
	public void removePropertyChangeListener( PropertyChangeListener listener )
	{}
	
    /** 
     * @see com.borland.cylavan.gui.model.IItemEditor#setErrorHandler(ErrorHandler)
     */
	public void setErrorHandler(com.borland.cylavan.gui.model.ErrorHandler handler)
	{
	}
	
	/**
	 * This method will change all CylaVan data that has changed to the data within
	 * the fields of the editor.
	 * @return boolean if the values are correctly updated within the CylaVan item.
	 */
	public boolean doUpdateOfValues( boolean doChange )
	{
        String comment = EMPTY;
        String setComment = EMPTY;
		boolean result;
		boolean changed = false;
		Hashtable setValues = this.getSetValues();
		// Only keys recorded as initial values are compared. A set value that is null or
		// nullObject is skipped. Strings are compared with SDKDisplayNames.isCRLFEqual.
		for ( java.util.Enumeration e = m_initialValues.keys();
			  e.hasMoreElements(); )
		{
			Object key = e.nextElement();
			Object setVal = setValues.get(key);
			if ( setVal == null || setVal.equals(nullObject) )
			{
				continue;
			}
			boolean eq = true;
			Object init = m_initialValues.get( key );
			if (setVal instanceof String && init instanceof String)
				eq = SDKDisplayNames.isCRLFEqual((String)setVal, (String)init);
			else
			{
				eq = init.equals(setVal);
			}
			if ( !eq )
			{
				// A changed comment is kept apart and never counts as a change on its own.
				if ( key.equals("Comment") )
				{
					comment = (String)init;
					setComment = (String)setVal;
				}
				else
				{
					if ( doChange )
					{
						this.setChangedValue( key,
											  setVal );	
					}
					changed = true;
				}
			}
		}
		// When comparing against a temporary item, only the comment is set, and the method returns
		// true without calling updateItem.
		if (!m_updateRepo)
		{
			// change internal value only
			//
			this.setChangedValue("Comment", setComment);
			return true;
		}
	    m_exceptionDuringUpdate = false;
			    
		result = false;
		if ( doChange )
		{
			// A changed comment is sent only together with other changes, or when the item already
			// reports itself dirty.
			if (changed || this.isItemDirty())
			{
				// some properties changed or the server considers it dirty
				// so update request data
				//
				if (!comment.equals(setComment))
				{
					// if the comment also changed in the ui, add it to the update request
					//
					this.setChangedValue("Comment", setComment);
				}
			}
			else
			{
				// A comment-only change is refused with a BasicClientException, which apply shows
				// as an error.
				if (!comment.equals(setComment))
				{
					// only the comment changed - show warning that the comment will only
					// be saved when other properties change
					//
					throw new BasicClientException(Res.getString(Res.ITEM_EDITOR_COMMENT_NOT_SAVED_WARNING_MSG));
				}
			}

			// This is called even when nothing changed; the flag tells updateItem whether
			// non-comment properties differ.
			result = this.updateItem( changed );
		}
		else
		{
			// When only comparing, any difference, including one in the comment alone, marks the
			// editor dirty.
			if (!changed && !this.isItemDirty())
			{
				if (!comment.equals(setComment))
				{
					//the only change has been to the comment, so show this component as dirty
					//
					result = true;
				}
				else
				{
					//no change at all
					//
					result = false;
				}
			}
			else
			{
				result = true;
			}
		}
		return result;
	}
		
	/**
	 * This marks the current item as having been read.
	 */
	private void markAsRead( ViewMember item )
	{
		ItemModel.markAsRead( item );	
	}
	
	/**
	 * Locks the current item for edit.
	 */
	private void lockForEdit(ErrorHandlerImpl handle)
	{
		ViewMember item = getItem();
				
		// The lock is tried only when editable. The flag records whether a lock was taken so that
		// unlockAfterEdit can report it.
		m_acquiredLock = !isReadOnly() &&
							ItemLockingModel.lockForEdit(item, handle);
	}

	/**
	 * Unlocks the current item after edit.
	 */
	private void unlockAfterEdit()
	{
		ViewMember item = getItem();
		
		if (!this.isReadOnly())
		{
			// Unlocks only when editable, but both flags are cleared in every case.
			ItemLockingModel.unlockAfterEdit(item, m_acquiredLock, m_currentItemChanged);
		}
		m_currentItemChanged = false;
		m_acquiredLock = false;
	}
}
