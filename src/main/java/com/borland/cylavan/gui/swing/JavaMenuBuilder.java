package com.borland.cylavan.gui.swing;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.model.action.MenuBuilder;
import com.borland.cylavan.gui.model.action.Operation;
import com.borland.cylavan.gui.model.action.Plugin;
import com.borland.cylavan.gui.model.action.Shortcut;
import com.borland.cylavan.gui.model.action.ToggleOperation;
import com.caltalix.cylavan.gui.utility.CylaVanPopupMenu;
import com.cylavan.viewcomparemerge.MergePreview;

import java.awt.Component;
import java.util.Stack;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 Builds Swing menu bars and popup menus from a data model
 containing information about a menu bar or, popup menu.
 */

public class JavaMenuBuilder implements MenuBuilder {

    /**
     * m_logger defined to assist in log4j logging.
     */
    private Log m_logger = LogFactory.getLogger(JavaMenuBuilder.class);
    /**
     * m_context defined to contain the context such as a file,folder component.
     */
    private Object m_context = null;
    /**
     * m_handler defined to contain the handler for error.
     */
    private ErrorHandler m_handler = null;
    /**
     * m_stack defined to contain the menu objects.
     */
    private Stack m_stack = null;//null intially
    /**
     * m_current defined to contain the current menu object.
     */
    private JComponent m_current = null;//null intially
    /**
     * m_isPopup defined to check if it is PopUp.
     */
    private boolean m_isPopup = false;
    /**
     * Holds the submenu made by addRecentProjectsMenu. It stays null until that method runs.
     */
    private JMenu m_recentProjectsMenu = null;

    /**
     * Creates an instance of JavaMenuBuilder.
     *
     * @param context A context for constructing the action.   
     * @param h .
     */
    public JavaMenuBuilder(Object context, ErrorHandler h) {
        m_context = context;
        m_handler = h;
    }

    /**
     * Start a popup menu, must call this before other menu
     * construction operations.
     *
     * @param c A reference to the popup menu.   
     */
    public CylaVanPopupMenu startPopupMenu(Component c) {
        // Popup mode changes two things: separators become JPopupMenu.Separator, and check items
        // get no shortcut. The submenu stack starts empty, so the popup itself is the outermost
        // container.
        CylaVanPopupMenu menu = new CylaVanPopupMenu(c);
        m_stack = new Stack();
        m_current = menu;
        m_isPopup = true;
        return menu;
    }

    /**
     * Set up the current menu construct, must call this before other menu
     * construction operations.
     *
     * @param menu A reference to the popup menu.   
     */
    public void configurePopupMenu(JPopupMenu menu) {
        // Same setup as startPopupMenu, but for a menu the caller already owns, so items are
        // appended after any it already has.
        m_stack = new Stack();
        m_current = menu;
        m_isPopup = true;
    }

    /**
     * Start a menu bar, must call this before other menu
     * construction operations.
     *
     */
    public JMenuBar startMenuBar() {
        // Sets no popup flag; m_isPopup keeps whatever value it had before.
        JMenuBar menu = new JMenuBar();
        m_stack = new Stack();
        m_current = menu;
        return menu;
    }

    /**
     * Set up the current menu construct, must call this before other menu
     * construction operations.
     *
     * @param menu A reference to the menu.   
     */
    public void configureMenuBar(JMenuBar menu) {
        m_stack = new Stack();
        m_current = menu;
    }

    /**
     * Set up the current menu construct, must call this before other menu
     * construction operations.
     *
     * @param menu A reference to the menu.   
     */
    public void configureMenu(JMenu menu) {
        m_stack = new Stack();
        m_current = menu;
    }

    /**
     * Start a sub menu within a menu or popup menu.
     *
     * @param info A reference to the interface
     *             <code>ActionInfo</code> that contains all of the
     *             information for adding a sub-menu.   
     */
    public void startSubMenu(ActionInfo info) {
        // The parent is pushed before the new submenu becomes current, so endSubMenu returns to
        // it. If the add fails, the failure is only logged. The submenu still becomes current, so
        // later items go into a menu that is not attached anywhere.
        JMenu item = new JMenu();
        ButtonFactory.configureMenu(item, info, null);
        if (m_current != null) {
            m_stack.push(m_current);
            try {
                m_current.add(item);
            } catch (Throwable th) {
                m_logger.debug("problem starting SubMenu " + info.getDisplayText(), th);
            }
            m_current = item;
        } else {
            // With no current container, the submenu becomes a detached root. A matching
            // endSubMenu then finds an empty stack and sets current to null.
            m_stack = new Stack();
            m_current = item;
        }
    }

    /**
     * Start a sub menu within a menu or popup menu.
     *
     * @param info A reference to the interface
     *             <code>ActionInfo</code> that contains all of the
     *             information for adding a sub-menu.   
     */
    public void startSubMenuAt(ActionInfo info, int index) {
        JMenu item = new JMenu();
        ButtonFactory.configureMenu(item, info, null);
        if (m_current != null) {
            m_stack.push(m_current);
            // insert silently skips an out-of-range index. The new submenu is still pushed and
            // made current either way.
            insert(item, index);
            m_current = item;
        } else {
            m_stack = new Stack();
            m_current = item;
        }
    }

    private void insert(JComponent c, int index) {
        if (m_current != null) {
            // An index equal to the child count is accepted and appends. With 3 children, index 3
            // appends and index 4 is ignored.
            if (index < 0 || index > m_current.getComponentCount()) {
                return;
            }
            try {
                m_current.add(c, index);
            } catch (Throwable th) {
                m_logger.debug("problem inserting Menu at " + index, th);
            }

        }
    }

    /**
     * Add a menu separator (line).   
     */
    public void addSeparator() {
        if (m_current != null) {
            try {
                if (m_isPopup) {
                    m_current.add(new JPopupMenu.Separator());
                } else {
                    m_current.add(new JSeparator());
                }
            } catch (Throwable th) {
                m_logger.debug("problem adding Menu Separator", th);
            }
        }
    }

    /**
     * Add menu item to a menu or popup menu.
     *
     * @param name A reference to the <code>ActionInfo</code> 
     *             interface that provides menu text and icon or an accelerator.  
     * @param op   A reference to the <code>Operation</code> 
     *             interface that contains the menu processing logic. 
     * @param shortcut   A reference to the <code>Shortcut</code>
     *                   interface that specifies accelerator and mnemonic keys.
     */
    public void addMenuItem(ActionInfo name, Operation op, Shortcut shortcut) {
        if (m_current != null) {
            JMenuItem item = new OpMenuItem(name, shortcut, op, m_context, m_handler);
            try {
                m_current.add(item);
            } catch (Throwable th) {
                m_logger.debug("problem adding MenuItem " + name.getDisplayText(), th);
            }
        }
    }

    /**
     * Add check menu item to a menu or popup menu.
     *
     * @param name A reference to the <code>ActionInfo</code> 
     *             interface that provides menu text and icon or an accelerator.  
     * @param op   A reference to the <code>ToggleOperation</code> 
     *             interface that contains the menu processing logic. 
     * @param shortcut   A reference to the <code>Shortcut</code>
     *                   interface that specifies accelerator and mnemonic keys.
     */
    public void addCheckMenuItem(ActionInfo name, ToggleOperation op, Shortcut shortcut) {
        if (m_current != null) {
            // Shortcuts are only attached to check items outside popups.
            JMenuItem item = new ToggleOpMenuItem(name, m_isPopup ? null : shortcut, op, m_context, m_handler);
            try {
                m_current.add(item);
            } catch (Throwable th) {
                m_logger.debug("problem adding CheckMenuItem " + name.getDisplayText(), th);
            }
        }
    }

    /**
     * When creating a menu, add custom menu options.
     */
    public void addCustomMenus() {
        if (m_current != null) {
            if (m_context != null && m_context instanceof ItemsPane) {
                ItemsPane pane = (ItemsPane) m_context;
                // A MergePreview view gets neither custom items nor plugins, because this return
                // comes before addPlugins.
                if (pane.getView() instanceof MergePreview) {
                    return;
                }
                JMenuItem[] items = null;
                try {
                    if (m_isPopup) {
                        items = pane.getElitePopupMenuItems();
                    } else {
                        items = pane.getEliteComponentMenuItems();
                    }
                } catch (Throwable th) {
                    // Any failure while fetching the items is treated as having no items, so menu
                    // building carries on.
                    items = null;
                }
                if (items != null && items.length > 0) {
                    // The separator is added only when at least one custom item follows.
                    addSeparator();
                    for (int i = 0; i < items.length; i++) {
                        m_current.add(items[i]);
                    }
                }

            }
            // Item plugins are still considered when the context is not an ItemsPane; addPlugins
            // checks the context type itself.
            addPlugins("ItemPluginType");
        }
    }

    /**
     * Add Extension Tools plugins to the Tools menu.
     */
    public void addToolExtensions() {
        addPlugins("DesktopPluginType");
    }

    /**
     * A null type means desktop plugins. Plugins are added only when the context matches the type:
     * a CylaVanDesktop for desktop, an ItemContainer for item.
     */
    private void addPlugins(String type) {
        if (type == null)
            type = "DesktopPluginType";
        if (m_current != null) {
            boolean proceed = false;
            if (type.equals("DesktopPluginType") && m_context instanceof CylaVanDesktop) {
                proceed = true;
            } else if (type.equals("ItemPluginType") && m_context instanceof ItemContainer) {
                proceed = true;
            }
            if (proceed) {
                Plugin[] plugins = ToolManager.getPlugins();
                if (plugins.length > 0) {
                    // One separator goes before the first matching plugin. If no plugin matches,
                    // no separator is added.
                    boolean first = true;
                    for (int i = 0; i < plugins.length; i++) {
                        ActionInfo info = (ActionInfo) plugins[i].getValue("ActionInfoKey");
                        Shortcut shortcut = (Shortcut) plugins[i].getValue("ShortcutKey");
                        String pluginType = (String) plugins[i].getValue("PluginTypeKey");
                        // A plugin with no ActionInfoKey is skipped. One with no PluginTypeKey
                        // shows under both types.
                        if (info != null) {//if type has not been set or if it matched what we want
                            if (pluginType == null || pluginType.equals(type)) {
                                if (first) {
                                    addSeparator();
                                    first = false;
                                }
                                // The plugin itself is passed as the Operation run by the menu
                                // item.
                                addMenuItem(info, plugins[i], shortcut);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the component at the specified position from this menu. 
     *
     * @param index Position of the component to be removed.  
     */
    public void removeMenuItemAt(int index) {
        if (m_current != null) {
            // Unlike insert, an index equal to the child count is rejected here, since there is
            // nothing at that position.
            if (index < 0 || index >= m_current.getComponentCount()) {
                return;
            }
            m_current.remove(index);
        }
    }

    /**
     * end the construction of a sub menu.   
     */
    public void endSubMenu() {
        // One of the start or configure methods must have run first, or m_stack is null. Ending
        // the outermost level sets current to null, and all later adds are ignored until a start
        // or configure call.
        if (m_stack.empty()) {
            m_current = null;
        } else {
            m_current = (JComponent) m_stack.pop();
        }
    }

    /**
     * Specifies the context to be used.
     *
     * @param context .  
     */
    public void setContext(Object context) {
        m_context = context;
    }

    /**
     * Removes all components for this menu.  
     */
    public void clear() {
        if (m_current != null) {
            m_current.removeAll();
        }
    }

    public void addRecentProjectsMenu(ActionInfo info) {
        startSubMenu(info);
        // Right after startSubMenu, m_current is the new JMenu. The caller must still call
        // endSubMenu to return to the parent.
        m_recentProjectsMenu = (JMenu) m_current;
    }

    public JMenu getRecentProjectsMenu() {
        return m_recentProjectsMenu;
    }

}
