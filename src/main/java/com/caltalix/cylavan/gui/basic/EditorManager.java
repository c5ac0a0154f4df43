package com.caltalix.cylavan.gui.basic;

import com.borland.cylavan.gui.model.BasicClientException;
import com.borland.cylavan.gui.model.IItemEditor;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemEditorFactory;
import com.borland.cylavan.gui.model.ItemEditorManager;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.util.ObjectIterator;
import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.util.ObjectMap;
import com.caltalix.cylavan.Items;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Item;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;
import java.awt.Window;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * This class contains methods to register and access an
 * <a href="EditorFactory.html">EditorFactory</a>.
 * Methods of this class are 
 * <em>not thread-safe</em>.
 * <p>
 * An EditorFactory creates CylaVan item editors and also defines
 * how a group of items will be edited.
 * <p>
 * You may define your own <i>EditorFactory</i> using the callback interface, and then use 
 * method {@link #registerEditorFactory} to activate it.
 * <p>
 * The default Editor Factory can be retrieved with method {@link #getDefaultEditorFactory}.
 * 
 * @see EditorFactory
 */
public class EditorManager
{
    /** The default factory, created on first request. */
    protected static EditorFactory defaultFactory;
    
    /** The factory used to create item editors. */
    protected static EditorFactory customFactory;

    /**
     * Default constructor, private to disallow instantiation.
     */
    private EditorManager() 
    {}
                
    /**
     * Registers an EditorFactory that controls the appearance and
     * behavior of any editor that is displayed. This factory creates those
     * editors and defines how groups of items will be edited together.
     * <p>Note: This method is <i>NOT thread-safe</i> and should be called during the 
     * initialization of the application.
     * <p>
     * EXAMPLE 1:<br>
     * <code>EditorFactory factory = EditorManager.getDefaultEditorFactory();
     * // ... customize the default factory behavior
     * EditorManager.registerEditorFactory(factory);
     * </code>
     * <p>
     * EXAMPLE 2:<br>
     *    If you do not need the default factory, but rather write a new
     *    factory you can define this class as an EditorFactory implementation:
     * <code><p>
     * public class MyEditorFactory implements EditorFactory {}
     * <p>
     * MyEditorFactory instance = new MyEditorFactory();
     * EditorManager.registerEditorFactory(instance);
     * </code></p>
     * @param factory an EditorFactory instance
     * @see EditorFactory
     * @see EditorManager#getDefaultEditorFactory
     */
    static public void registerEditorFactory(EditorFactory factory) 
    {
        // The adapter below reads this static field on every call rather than keeping its own
        // copy. Any later change here therefore affects the adapter already registered.
        customFactory = factory;
        // This adapter turns the model layer's ItemEditorFactory callbacks into calls on the
        // public EditorFactory, converting items between the two APIs.
        ItemEditorFactory cpcFactory = 
            new ItemEditorFactory()
            {
                public IItemEditor getEditor(ViewMember item)
                {
                    // Only com.cylavan.Item members get an editor. Any other kind of view member
                    // returns null.
                    if (item instanceof Item)
                    {
                        ItemEditor basicEditor = customFactory.getEditor();
                        return new WrapItemEditor(basicEditor);
                    }
                    else
                    {
                        return null;
                    }
                }
    
                public boolean editInWindow(Object window, IViewMembers items, int firstItemIndex, boolean forceReadOnly)
                {
                    // The window arrives as a plain Object and is resolved to a Window before
                    // being passed to the public factory.
                    Window parent = UIUtil.findWindow(window);
                    Items sb_items = items.toCaltaLixItems();
                    // An empty selection is never forwarded. Returning false tells the caller that
                    // nothing was edited.
                    if (sb_items.size()>0) 
                    {
                        customFactory.editInWindow(parent, sb_items, firstItemIndex, forceReadOnly);
                        return true;
                    }
                    else
                        return false;
                }
            };
        ItemEditorManager.registerEditorFactory(cpcFactory);
    }

    /**
     * Has no effect.
     */
    static public void registerDefaultEditorFactory(EditorFactory factory)
    {}
    
    /**
     * Retrieves the EditorFactory object presently used to create editors 
     * and define the look and feel.
     * @return the EditorFactory object presently registered, or null if none is registered.
	 */    
    static public EditorFactory getEditorFactory()
    {
        // This returns exactly what registerEditorFactory stored and never falls back to the
        // default factory.
        return customFactory;
    }

    /**
     * Convenience method to retrieve the default Editor Factory. Use this factory
     * when you need to modify a particular behavior, but do not want to code the
     * entire factory from scratch.
     * <p>If you only need to customize some aspects, 
     * you can use the instance returned by this method and then register it with {@link #registerEditorFactory}.
     * 
     * @return the default EditorFactory
     * @see EditorManager#registerEditorFactory
     */
   static public EditorFactory getDefaultEditorFactory()
    {
    	// The default factory is created on the first call and then cached. In line with the class
    	// contract, this is not thread-safe.
    	if (defaultFactory == null)
    	{
            defaultFactory = new EditorFactory() {
            	public void editInWindow(Window parent, Items items, int firstItemIndex, boolean forceReadOnly)
                {
                    // Items that already came from a ViewMemberList reuse that list; any other
                    // Items are copied into a new one.
                    ViewMemberList vmList = (items instanceof ViewMemberList.CaltaLixItems)
                    ? ((ViewMemberList.CaltaLixItems) items).getViewMemberList() : new ViewMemberList(items);
                
                    boolean success = ItemEditorManager.getDefaultFactory().
                        editInWindow(parent, vmList, firstItemIndex, forceReadOnly);
                    if (!success)
                    {
                        // The message names the first item's type. The adapter registered above
                        // only calls in with a non-empty list, so getAt(0) exists on that path.
                        String msg = Res.formatKey(Res.CANNOT_EDIT_ERR,
                            new Object[] { SDKDisplayNames.getTypeDisplayName(vmList.getAt(0).getType()) });
                        throw new BasicClientException(msg);
                    }
                }
                
                public ItemEditor getEditor()
                {
                    // Each call returns a new editor bound to the model's default factory. The
                    // real editor is only built on the first setItem.
                    ItemEditorFactory itemEditorFactory = ItemEditorManager.getDefaultFactory();
                    return new DefaultItemEditor(itemEditorFactory);
                }
            };			
        }
        return defaultFactory;
    }
    
    /**
     * Adapts a model-layer IItemEditor to the public ItemEditor. Until the first setItem there is
     * no underlying editor, so the read-only state and listeners are buffered in fields and
     * replayed at that point.
     */
    private static class DefaultItemEditor implements ItemEditor {
        DefaultItemEditor(ItemEditorFactory factory) {
            m_editorFactory = factory;
        }
        
        public com.caltalix.cylavan.Item getItem() {
            // This needs a prior setItem, because m_editor stays null until then.
            return com.caltalix.cylavan.Item.wrap((com.borland.cylavan.impl.Item)(Object) m_editor.getItem());
        }

        public void setItem(com.caltalix.cylavan.Item oldItem) throws CannotEditItemException {
            Item item = WrapUtils.unwrapItem(oldItem);
            
            // The real editor is created lazily; settings made before are applied here.
            if (m_editor == null) {
                // The editor is chosen by the type of the first item set. Later setItem calls
                // reuse it, whatever the type of the new item.
                m_editor = m_editorFactory.getEditor(item);
                // Called for its side effect: it makes sure m_panel exists before the editor's
                // component is added to it.
                getComponent();
                Object component = m_editor.getComponent();
                if (component instanceof JComponent) {
                    // A component that is not a JComponent is not added, so the panel stays empty.
                    m_panel.add((JComponent) component);
                }
                // The read-only flag is replayed only if setReadOnly was actually called;
                // otherwise the editor keeps its own default.
                if (m_readOnlySet) {
                    m_editor.setReadOnly(m_readOnly);
                }
                if (m_propListenerList != null) {
                    for (ObjectIterator iter = m_propListenerList.iterator(); iter.hasNext(); ) {
                        m_editor.addPropertyChangeListener((PropertyChangeListener) iter.next());
                    }
                    // The buffers are dropped after replay. From here on, every call goes straight
                    // to m_editor.
                    m_propListenerList = null;
                }
                if (m_propListenerMap != null) {
                    for (ObjectIterator iter = m_propListenerMap.keys(); iter.hasNext(); ) {
                        String propertyName = (String) iter.next();
                        m_editor.addPropertyChangeListener(
                            propertyName,
                            (PropertyChangeListener) m_propListenerMap.get(propertyName));
                    }
                    m_propListenerMap = null;
                }
            }   
            m_editor.setItem(item);            
        }

        public boolean apply() {
            return ((m_editor != null) && m_editor.apply());
        }
            
        public void reset() {
            if (m_editor != null) {
                m_editor.reset();
            }
        }
        
        public boolean isDirty() {
            return ((m_editor != null) && m_editor.isDirty());
        }
        
        public void addPropertyChangeListener(PropertyChangeListener listener) {
            if (m_editor != null) {
                m_editor.addPropertyChangeListener(listener);
            }
            else {
                if (m_propListenerList == null) {
                    m_propListenerList = new ObjectList();
                }
                m_propListenerList.add(listener);
            }    
        }

        public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
            if (m_editor != null) {
                m_editor.addPropertyChangeListener(propertyName, listener);
            }
            else {
                if (m_propListenerMap == null) {
                    m_propListenerMap = new ObjectMap();
                }
                // The buffer holds one listener per property name, so a second add for the same
                // name before setItem replaces the first.
                m_propListenerMap.put(propertyName, listener);
            }                        
        }

        public void removePropertyChangeListener(PropertyChangeListener listener) {
            if (m_editor != null) { 
                m_editor.removePropertyChangeListener(listener);
            }
            else if (m_propListenerList != null) {
                m_propListenerList.remove(listener);
            }
        }

        public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
            if (m_editor != null) {
                m_editor.removePropertyChangeListener(propertyName, listener);
            }
            else if (m_propListenerMap != null) {
                // Before the editor exists, this drops whatever listener is buffered under that
                // name, whichever listener was passed in.
                m_propListenerMap.remove(propertyName);
            }
        }

        public void setReadOnly(boolean readonly) {
            if (m_editor != null) {
                m_editor.setReadOnly(readonly);
            }
            else {
                m_readOnly = readonly;
                m_readOnlySet = true;
            }
        }

        public boolean isReadOnly() {
            // Before the editor exists, this reports the buffered value, which is false unless
            // setReadOnly was called.
            return m_editor != null ? m_editor.isReadOnly() : m_readOnly;
        }
        
        public JComponent getComponent() {
        	// The same panel is returned on every call. Callers can place it in a layout before
        	// any item is set; the editor fills it later.
        	if (m_panel == null) {
        		m_panel = new JPanel(new BorderLayout());
        	}
        	return m_panel;
        }
        
        ItemEditorFactory m_editorFactory;
        IItemEditor m_editor;
        boolean m_readOnly;
        boolean m_readOnlySet;
        JPanel m_panel;
        ObjectMap m_propListenerMap;
        ObjectList m_propListenerList;
    }
    
    /**
     * Works in the opposite direction to DefaultItemEditor: it exposes a public ItemEditor to the
     * model layer as an IItemEditor.
     */
    private static class WrapItemEditor implements IItemEditor
    {
        WrapItemEditor(ItemEditor editor) 
        {
            m_editor = editor;
        }
    
        public ViewMember getItem()
         {
            return WrapUtils.unwrapItem(m_editor.getItem());
        }
    
        public void setItem(ViewMember oldItem) throws CannotEditItemException
        {
            // A null item is passed through to clear the editor. View members that are not Items
            // are rejected with CannotEditItemException.
            if (oldItem == null)
                m_editor.setItem(null);
            
            else if (!(oldItem instanceof Item))
                throw new CannotEditItemException(oldItem);
            else {
                com.caltalix.cylavan.Item item = 
                    com.caltalix.cylavan.Item.wrap((com.borland.cylavan.impl.Item)(Object)oldItem);
                m_editor.setItem(item);
            }
        }   

    
        public void setItem(ViewMember oldItem, boolean readOnly) throws CannotEditItemException
        {
            // The read-only state is applied before the item, so the item is loaded with the
            // requested mode already in place.
            setReadOnly(readOnly);
            setItem(oldItem);
        }

        public boolean apply() { return m_editor.apply(); }
    
        public void reset() { m_editor.reset(); }
    
        public boolean isDirty() { return m_editor.isDirty(); }
    
        public void addPropertyChangeListener(PropertyChangeListener listener) {
            m_editor.addPropertyChangeListener(listener);        
        }
    
        public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
            m_editor.addPropertyChangeListener(propertyName, listener);
        }
    
        public void removePropertyChangeListener(PropertyChangeListener listener) {
            m_editor.removePropertyChangeListener(listener);        
        }
    
        public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
            m_editor.removePropertyChangeListener(propertyName, listener);        
        }
    
        /**
         * Errors are never routed to the given handler.
         */
        public void setErrorHandler(com.borland.cylavan.gui.model.ErrorHandler handler) {
            // No-op
        }
    
        public void setReadOnly(boolean readonly) {
            m_editor.setReadOnly(readonly);
        }
    
        public boolean isReadOnly() { return m_editor.isReadOnly(); }    
    
        public Object getComponent() {
            return m_editor.getComponent();
        }
    
        /*
         * Updating of values is not supported by this wrapper.
         */
        public boolean getSupportsUpdateOfValues() {
            // This always reports false, and doUpdateOfValues below does nothing and returns
            // false.
            return false;    
        }
    
        public boolean doUpdateOfValues(ViewMember newerItem) {
            // No-op
            return false;
        }

        ItemEditor m_editor;        
    }
}
