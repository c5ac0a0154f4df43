/*
 * Creates items for a server by looking up a factory by the type's component GUID in a registry
 * shared by all instances, which the static block fills with six factories when the class loads.
 * Each lookup method tries that factory first and otherwise falls back to a server or helper
 * default.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.TreeItem;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.GUID;

import java.util.Hashtable;

public class Implementations {
    /**
     * Static and declared above the static block, so the table exists before the built-in
     * factories are installed; it maps a component GUID to its ItemFactory.
     */
    private static Hashtable m_itemImpls = new Hashtable();

    static {
        installItemFactory(new RequirementFactory());
        installItemFactory(new ChangeRequestFactory());
        installItemFactory(new FileFactory());
        installItemFactory(new TopicFactory());
        installItemFactory(new TaskFactory());
        installItemFactory(new AuditFactory());
    }

    public Implementations(Server server) {

        if (server == null)
            Assert.internalError("Implementations.Implementations(), server=null");
        m_server = server;
    }

    // Item implementors can register their factory objects here.
    public static void installItemFactory(ItemFactory factory) {
        // A factory whose GUID is already registered replaces the earlier one, and Hashtable
        // rejects a null GUID with a NullPointerException.
        m_itemImpls.put(factory.getComponentGUID(), factory);
    }


    public Item createItem(Type type, View view) {
        if (type == null)
            Assert.internalError("Implementations.createItem(), type=null");
        if (view == null)
            Assert.internalError("Implementations.createItem(), view=null");

        // Folder types are checked before the GUID lookup, so a folder is never handed to a
        // registered factory.
        if (type instanceof Folder_Type) {
            return m_server.newFolder(m_server, view);
        } else if (type.getComponentGUID() != null) {
            ItemFactory factory =
              (ItemFactory)m_itemImpls.get(type.getComponentGUID());
            if (factory != null) {
                return factory.createItem(type, view);
            }
        }
        return m_server.newGenericItem(type, view);
    }


    public TreeItem createChildItem(TreeItem parent) {
        if (parent == null)
            Assert.internalError("Implementations.createChildItem(), parent=null");

        Type type = parent.getType();
        if (type.getComponentGUID() != null) {
            ItemFactory factory =
              (ItemFactory)m_itemImpls.get(type.getComponentGUID());
            // A factory that can create items but not children does not qualify, since only
            // TreeItemFactory offers createChild.
            if (factory != null && factory instanceof TreeItemFactory) {
                TreeItemFactory treeFactory = (TreeItemFactory)factory;
                return treeFactory.createChild(parent);
            }
        }

        // Reached when the parent's type has no GUID, no registered factory, or a factory without
        // child support.
        Assert.internalError("Implementations.createChildItem(), type=" +
                             parent.getType().getName());
        return null;
    }


    public void addClientProperties(Type type) {
        GUID id = type.getComponentGUID();
        if (id != null) {
            ItemFactory factory = (ItemFactory)m_itemImpls.get(id);
            if (factory != null) {
                factory.initClientProperties(type);
                return;
            }
        }
        ClientPropertyHelper.addClientProperties(type);
    }


    // Package access; not used publicly.
    /* package */ Class FOLDER = loadClass("com.borland.cylavan.impl.Folder");


    /**
     * Used by the FOLDER field initializer, which runs on each construction before the constructor
     * body; a missing class surfaces as NoClassDefFoundError.
     */
    private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException exc) { throw new NoClassDefFoundError(exc.getMessage()); }
    }

    private Server m_server;
}
