/*
 * Supplies the topic-specific parts of an ItemTree: a display line, an icon and the property names
 * to request. The constructor slices one image into four icons, and getItemIcon chooses among them
 * by whether the topic is top level and by isItemOrChildrenUnread for its node.
 */
package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.caltalix.cylavan.gui.utility.IconStrip;
import com.cylavan.Item;
import com.cylavan.Server;
import com.cylavan.Topic;
import com.cylavan.Type;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public class TopicTree extends ItemTree {
    private static final String TOPICTREE_ICON_FILE = "/com/caltalix/cylavan/gui/images/TopicTree.gif";
    private Icon m_top = null;
    private Icon m_topUnread = null;
    private Icon m_response = null;
    private Icon m_responseUnread = null;

    public TopicTree(Type type) {
        super(type);
        ImageIcon src = new ImageIcon(getClass().getResource(TOPICTREE_ICON_FILE));
        // Slots 0 to 3 hold top, top unread, response and response unread, which is the order
        // getItemIcon expects.
        m_top = new IconStrip(src, 0, 4, true);
        m_topUnread = new IconStrip(src, 1, 4, true);
        m_response = new IconStrip(src, 2, 4, true);
        m_responseUnread = new IconStrip(src, 3, 4, true);
    }
    /**
     * Always returns the server's TOPIC type, whatever type was passed to the constructor.
     */
    public Type getItemType(Server s) {
        return s.getTypes().TOPIC;
    }

    @Override
    public String getItemDisplay(Item item) {
        Topic topic = (Topic)(Object)item;
        // The format arguments are the topic number, the title, the creator's name and the created
        // time formatted by SDKDisplayNames.
        return Res.formatKey(Res.TOPIC_TREE_ITEM_DISPLAY,
                             new Object[]{
                             new Integer(topic.getNumber()),
                       topic.getTitle(),
                             topic.getCreatedBy().getName(),
                       SDKDisplayNames.getTimeDisplay(topic.getCreatedTime())});
    }

    @Override
    public Icon getItemIcon(DefaultMutableTreeNode node, Item item) {
        Topic topic = (Topic)(Object)item;
        boolean unread = isItemOrChildrenUnread(node);
        // A parent topic of -1 marks a top-level topic; any other value is treated as a response.
        if (topic.getParentTopic() == -1) { // we've got a top level topic
            return unread ? m_topUnread : m_top;
        } else {
            return unread ? m_responseUnread : m_response;
        }
    }

    @Override
    public String[] getRequiredProperties(Type type) {
        // The type argument is ignored, so every call returns the same seven property names.
        return new String[]{"ID", "ReadStatus", "Title", "TopicNumber",
                            "ParentTopicID", "CreatedUserID", "CreatedTime"};
    }
}
