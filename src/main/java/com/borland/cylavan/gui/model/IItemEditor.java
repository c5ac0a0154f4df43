package com.borland.cylavan.gui.model;

import com.caltalix.cylavan.gui.basic.CannotEditItemException;
import com.cylavan.ViewMember;

import java.beans.PropertyChangeListener;

/**
 * An editor bound to one ViewMember at a time; setItem must be called before apply.
 */
public interface IItemEditor
{
    /**
     * Return the item associated with this editor.
     */
    ViewMember getItem();

    /**
     * Set the item associated with this editor.  Throws CannotEditItemException
     * if this editor cannot be used to edit the item.
     *
     * @param item
     */
    void setItem(ViewMember item) throws CannotEditItemException;
    /**
     * The refresh flag controls whether the editor reloads when the item is set.
     */
    void setItem(ViewMember item, boolean refresh) throws CannotEditItemException;

    /**
     * Return the awt component.  If the component failed to initialize it must handle
     * all property's, i.e.; you must not throw exceptions in the initialization.  The
     * result of the component method will never be called if the initialization failed.
     *
     * @return return *MUST* be an awt widget
     */
    Object getComponent();
    /**
     * Edits are applied to the current item.  The client must call setItem before
     * attempting to call this method.
     *
     * <br>If an error is encountered while applying the values then a honking huge
     * dialog box must be thrown by the implementation of that edit.
     *
     * @return true in the case that all edits succeed, otherwise returns false.  It
     * is the clients responsibility to persist the work to the server.
     */
    boolean apply();

    /**
     * Resets the editor's state.
     */
    void reset();

    /**
     *
     * @return true if state is dirty and user edits should consider saving changes
     */
    boolean isDirty();

    /**
     * Listeners can be registered for all properties or for one named property.
     */
    void addPropertyChangeListener(PropertyChangeListener listener);
    void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
    void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);

    /**
     * Make all fields read only.
     * @param readonly
     */
    void setReadOnly(boolean readonly);
    boolean isReadOnly();

    /**
     * Sets the handler the editor reports errors to.
     */
    void setErrorHandler(ErrorHandler errHandler);

    /**
     * doUpdateOfValues should only be called when getSupportsUpdateOfValues returns true.
     */
    boolean getSupportsUpdateOfValues();
    boolean doUpdateOfValues(ViewMember item);
}
