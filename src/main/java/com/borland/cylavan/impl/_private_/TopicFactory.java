/*
 * Creates topic items, handing creation of both top-level topics and child topics to the server
 * reached through the view or the parent item. It also returns a fixed component GUID and adds
 * client properties to a type.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Topic;
import com.borland.cylavan.impl.TreeItem;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.util.GUID;

/**
 * A TopicFactory.
 *
 */
public class TopicFactory implements TreeItemFactory
{
    /**
     * One shared GUID instance, built once per factory and returned by every getComponentGUID
     * call.
     */
    private GUID m_guid = new GUID("8202f936-d901-11d0-95f8-0060976ea26d");

    /**
     * Create a new Topic.
     */
    public Item createItem(Type type, View view)
    {
        return view.getServer().newTopic(view.getServer(), view);
    }

    public GUID getComponentGUID()
    {
        return m_guid;
    }

    static Class topicClass;
    public void initClientProperties(Type type)
    {
        // The class is loaded on the first call only and kept in the static field, so later calls
        // skip the lookup.
        Class c = topicClass != null ? topicClass : (topicClass = loadClass("com.borland.cylavan.impl.Topic"));
        ClientPropertyHelper.addClientProperties(type);
    }

    /**
     * Create a new child topic.
     */
    public TreeItem createChild(TreeItem parent)
    {
        return parent.getServer().newChildTopic((Topic)parent);
    }
    
    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no
     * throws clause.
     */
    static Class loadClass(String s) {
	try {
	    return Class.forName(s);
	} catch (ClassNotFoundException ex) {
	    throw new NoClassDefFoundError(ex.getMessage());
	}
    }

}
